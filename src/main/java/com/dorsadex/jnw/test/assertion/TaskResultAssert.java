/*
 * ResultAssert subtype that adds static assertThat entry points: one wraps an Output in an
 * OutputAssert, the other copies a collection of task results into a list for
 * ListTaskResultAssert.
 */
package com.dorsadex.jnw.test.assertion;

import com.dorsadex.jnw.test.launch.output.Output;
import com.dorsadex.spa.core.execution.api.task.TaskResult;
import com.dorsadex.spa.jnative.worker.core.api.TaskOutputData;

import java.util.ArrayList;
import java.util.Collection;

public class TaskResultAssert extends ResultAssert {

    public TaskResultAssert(TaskResult<TaskOutputData> actual) {
        super(actual);
    }

    public static OutputAssert assertThat(Output actual) {
        return new OutputAssert(actual);
    }

    public static ListTaskResultAssert assertThat(Collection<TaskResult<TaskOutputData>> taskResults) {
        return new ListTaskResultAssert(new ArrayList<>(taskResults));
    }

}
