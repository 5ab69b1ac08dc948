// Stand-in for the SPA worker core, so that jnw-test builds and runs without the real product.
package com.dorsadex.spa.jnative.worker.core.api;

import java.util.List;

public class TaskOutputData {

    private final List<TaskOutputRow> data;

    public TaskOutputData(List<TaskOutputRow> data) {
        this.data = data;
    }

    public List<TaskOutputRow> getData() {
        return data;
    }
}
