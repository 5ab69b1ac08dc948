/*
 * Test processor that reads a count from the input and returns one row per number up to it, each
 * number as text under the key number.
 */
package com.example.worker.processor;

import com.dorsadex.spa.jnative.worker.core.api.TaskInputWithContext;
import com.dorsadex.spa.jnative.worker.core.api.TaskOutputData;
import com.dorsadex.spa.jnative.worker.core.api.TaskOutputRow;
import com.dorsadex.spa.jnative.worker.core.task.ITaskProcessor;
import com.dorsadex.spa.jnative.worker.core.task.TaskProcessor;

import java.util.Map;
import java.util.stream.Collectors;
import java.util.stream.LongStream;

/**
 * Returns one row for each number from 1 to the input {@code count}.
 */
@TaskProcessor(id = "range")
public class RangeProcessor implements ITaskProcessor {

    @Override
    public TaskOutputData process(TaskInputWithContext input) {
        // The value passes through String.valueOf, so a number or a numeric string both work; a
        // missing key gives "null", and parseLong throws NumberFormatException.
        long count = Long.parseLong(String.valueOf(input.getInputData().getInput().get("count")));
        // rangeClosed includes both ends: a count of 3 gives rows 1, 2 and 3, while a count of 0
        // or less gives no rows.
        return new TaskOutputData(LongStream.rangeClosed(1, count)
                .mapToObj(number -> new TaskOutputRow(Map.of("number", String.valueOf(number))))
                .collect(Collectors.toList()));
    }
}
