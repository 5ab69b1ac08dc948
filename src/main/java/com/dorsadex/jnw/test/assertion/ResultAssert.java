/*
 * AssertJ assertion on a task result that checks the status and then hands off to a narrower
 * assertion: isSuccessful continues with the output rows, isFailed with the task error. Both first
 * call isNotNull, so a null result fails before its status is read.
 */
package com.dorsadex.jnw.test.assertion;

import com.dorsadex.jnw.test.assertion.failed.FailedTaskResultAssert;
import com.dorsadex.jnw.test.assertion.successful.ListRowsAssert;
import com.dorsadex.spa.core.execution.api.task.TaskResult;
import com.dorsadex.spa.core.execution.api.task.TaskStatus;
import com.dorsadex.spa.jnative.worker.core.api.TaskOutputData;

import java.util.Collections;

import org.assertj.core.api.AbstractObjectAssert;

public class ResultAssert extends AbstractObjectAssert<ResultAssert, TaskResult<TaskOutputData>> {

    public ResultAssert(TaskResult<TaskOutputData> actual) {
        super(actual, ResultAssert.class);
    }

    public static ResultAssert assertThat(TaskResult<TaskOutputData> actual) {
        return new ResultAssert(actual);
    }

    public ListRowsAssert isSuccessful() {
        isNotNull();
        // failWithMessage throws an AssertionError, so the follow-up assertion is only built when
        // the status matches.
        if (actual.getStatus() != TaskStatus.SUCCESS) {
            failWithMessage("Expected the TaskResult to be successful, but it is %s.", actual.getStatus());
        }
        // A result with no data gives an empty row list rather than null, so checks such as
        // isEmpty still work.
        return new ListRowsAssert(actual.getData() == null ? Collections.emptyList() : actual.getData().getData());
    }

    public FailedTaskResultAssert isFailed() {
        isNotNull();
        if (actual.getStatus() != TaskStatus.FAILED) {
            failWithMessage("Expected the TaskResult to be failed, but it is %s.", actual.getStatus());
        }
        return new FailedTaskResultAssert(actual.getError());
    }
}
