package com.example.extra;

import com.dorsadex.spa.jnative.worker.core.api.TaskInputWithContext;
import com.dorsadex.spa.jnative.worker.core.api.TaskOutputData;
import com.dorsadex.spa.jnative.worker.core.api.TaskOutputRow;
import com.dorsadex.spa.jnative.worker.core.task.ITaskProcessor;
import com.dorsadex.spa.jnative.worker.core.task.TaskProcessor;

import java.util.List;
import java.util.Map;

/**
 * Processor outside the worker's packages, found only where a test adds this package to its scan.
 */
@TaskProcessor(id = "extra")
public class ExtraProcessor implements ITaskProcessor {

    @Override
    public TaskOutputData process(TaskInputWithContext input) {
        // The fixed row lets the scan test see that this processor was found and ran.
        return new TaskOutputData(List.of(new TaskOutputRow(Map.of("found", "yes"))));
    }
}
