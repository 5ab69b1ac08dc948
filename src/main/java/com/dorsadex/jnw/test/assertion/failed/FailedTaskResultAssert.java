/*
 * AssertJ object assertion on the error of a failed task result, with only the standard object
 * checks.
 */
package com.dorsadex.jnw.test.assertion.failed;

import com.dorsadex.spa.core.execution.api.task.TaskError;

import org.assertj.core.api.AbstractObjectAssert;

public class FailedTaskResultAssert extends AbstractObjectAssert<FailedTaskResultAssert, TaskError> {
    public FailedTaskResultAssert(TaskError taskError) {
        super(taskError, FailedTaskResultAssert.class);
    }
}
