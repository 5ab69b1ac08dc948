// Stand-in for the SPA worker core, so that jnw-test builds and runs without the real product.
package com.dorsadex.spa.jnative.worker.core.api;

import java.util.Map;

public class TaskInputData {

    private final Map<String, Object> input;
    private final String taskConfiguration;

    public TaskInputData(Map<String, Object> input, String taskConfiguration) {
        this.input = input;
        this.taskConfiguration = taskConfiguration;
    }

    public Map<String, Object> getInput() {
        return input;
    }

    public String getTaskConfiguration() {
        return taskConfiguration;
    }
}
