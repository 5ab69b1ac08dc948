/*
 * Test processor that returns one row holding the square of the input number as text, and throws
 * IllegalArgumentException for a negative number.
 */
package com.example.worker.processor;

import com.dorsadex.spa.jnative.worker.core.api.TaskInputWithContext;
import com.dorsadex.spa.jnative.worker.core.api.TaskOutputData;
import com.dorsadex.spa.jnative.worker.core.api.TaskOutputRow;
import com.dorsadex.spa.jnative.worker.core.task.ITaskProcessor;
import com.dorsadex.spa.jnative.worker.core.task.TaskProcessor;

import java.util.List;
import java.util.Map;

/**
 * Squares the input {@code number}; a negative number is an error.
 */
@TaskProcessor(id = "square")
public class SquareProcessor implements ITaskProcessor {

    @Override
    public TaskOutputData process(TaskInputWithContext input) {
        // Parsed through String.valueOf and parseLong, so a missing or non-numeric value throws
        // NumberFormatException.
        long number = Long.parseLong(String.valueOf(input.getInputData().getInput().get("number")));
        if (number < 0) {
            throw new IllegalArgumentException("negative number " + number);
        }
        // For example, 12 gives "144". The product is plain long arithmetic, so it wraps once it
        // passes Long.MAX_VALUE.
        return new TaskOutputData(List.of(new TaskOutputRow(Map.of("square", String.valueOf(number * number)))));
    }
}
