/*
 * AssertJ list assertion over TaskError values that turns each element into a
 * FailedTaskResultAssert; newAbstractIterableAssert copies any derived iterable into a new list,
 * so filtering and other list operations keep this type.
 */
package com.dorsadex.jnw.test.assertion;

import com.dorsadex.jnw.test.assertion.failed.FailedTaskResultAssert;
import com.dorsadex.spa.core.execution.api.task.TaskError;

import java.util.List;

import org.assertj.core.api.AbstractListAssert;
import org.assertj.core.util.Lists;

public class ListTaskErrorAssert extends AbstractListAssert<ListTaskErrorAssert, List<TaskError>, TaskError, FailedTaskResultAssert> {
    protected ListTaskErrorAssert(List<TaskError> taskErrors) {
        super(taskErrors, ListTaskErrorAssert.class);
    }

    @Override
    protected FailedTaskResultAssert toAssert(TaskError value, String description) {
        return new FailedTaskResultAssert(value);
    }

    @Override
    protected ListTaskErrorAssert newAbstractIterableAssert(Iterable<? extends TaskError> iterable) {
        return new ListTaskErrorAssert(Lists.newArrayList(iterable));
    }

    /**
     * Fails unless the list is non-null with exactly one error, then returns an assertion on that
     * single element.
     */
    public FailedTaskResultAssert hasSingleTaskErrorThat() {
        isNotNull().hasSize(1);
        return new FailedTaskResultAssert(actual.get(0));
    }

}
