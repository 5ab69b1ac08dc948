// Stand-in for the SPA worker core, so that jnw-test builds and runs without the real product.
package com.dorsadex.spa.core.execution.api.task;

public class TaskResult<T> {

    private final TaskStatus status;
    private final T data;
    private final TaskError error;

    public TaskResult(TaskStatus status, T data, TaskError error) {
        this.status = status;
        this.data = data;
        this.error = error;
    }

    public TaskStatus getStatus() {
        return status;
    }

    public T getData() {
        return data;
    }

    public TaskError getError() {
        return error;
    }
}
