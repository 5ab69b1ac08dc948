// Stand-in for the SPA worker core, so that jnw-test builds and runs without the real product.
package com.dorsadex.spa.jnative.worker.core.api;

public class TaskInputWithContext {

    private final TaskInputData inputData;
    private final TaskInputContext context;

    public TaskInputWithContext(TaskInputData inputData, TaskInputContext context) {
        this.inputData = inputData;
        this.context = context;
    }

    public TaskInputData getInputData() {
        return inputData;
    }

    public TaskInputContext getContext() {
        return context;
    }
}
