/*
 * AssertJ list assertion over TaskResult values carrying TaskOutputData that maps each element to
 * a ResultAssert; newAbstractIterableAssert copies any derived iterable into a new list, so
 * chained list operations return this type.
 */
package com.dorsadex.jnw.test.assertion;

import com.dorsadex.spa.core.execution.api.task.TaskResult;
import com.dorsadex.spa.jnative.worker.core.api.TaskOutputData;

import java.util.List;

import org.assertj.core.api.AbstractListAssert;
import org.assertj.core.util.Lists;

public class ListTaskResultAssert extends AbstractListAssert<ListTaskResultAssert, List<TaskResult<TaskOutputData>>, TaskResult<TaskOutputData>, ResultAssert> {
    protected ListTaskResultAssert(List<TaskResult<TaskOutputData>> taskResults) {
        super(taskResults, ListTaskResultAssert.class);
    }

    @Override
    protected ResultAssert toAssert(TaskResult<TaskOutputData> value, String description) {
        return new ResultAssert(value);
    }

    @Override
    protected ListTaskResultAssert newAbstractIterableAssert(Iterable<? extends TaskResult<TaskOutputData>> iterable) {
        return new ListTaskResultAssert(Lists.newArrayList(iterable));
    }

    /**
     * The non-null and size-one checks run before indexing, so get(0) is never reached on an empty
     * list.
     */
    public ResultAssert hasSingleTaskResultThat() {
        isNotNull().hasSize(1);
        return new ResultAssert(actual.get(0));
    }
}
