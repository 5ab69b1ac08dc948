/*
 * AssertJ list assertion over the output rows of a successful task, so row lists get list checks
 * such as singleElement, extracting and containsExactly.
 */
package com.dorsadex.jnw.test.assertion.successful;

import com.dorsadex.spa.jnative.worker.core.api.TaskOutputRow;

import java.util.List;

import org.assertj.core.api.AbstractListAssert;
import org.assertj.core.api.ObjectAssert;
import org.assertj.core.util.Lists;

public class ListRowsAssert extends AbstractListAssert<ListRowsAssert, List<TaskOutputRow>, TaskOutputRow, ObjectAssert<TaskOutputRow>> {
    public ListRowsAssert(List<TaskOutputRow> rows) {
        super(rows, ListRowsAssert.class);
    }

    @Override
    protected ObjectAssert<TaskOutputRow> toAssert(TaskOutputRow value, String description) {
        // Each row picked out, for example by singleElement, gets a plain object assertion.
        return new ObjectAssert<>(value);
    }

    @Override
    protected ListRowsAssert newAbstractIterableAssert(Iterable<? extends TaskOutputRow> iterable) {
        // Copies the iterable into a new list so that derived assertions, such as after filtering,
        // keep this type.
        return new ListRowsAssert(Lists.newArrayList(iterable));
    }
}
