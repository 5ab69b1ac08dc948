// Stand-in for the SPA worker core, so that jnw-test builds and runs without the real product.
package com.dorsadex.spa.jnative.worker.core.api;

import java.util.Map;

public class TaskOutputRow {

    private final Map<String, String> data;

    public TaskOutputRow(Map<String, String> data) {
        this.data = data;
    }

    public Map<String, String> getData() {
        return data;
    }
}
