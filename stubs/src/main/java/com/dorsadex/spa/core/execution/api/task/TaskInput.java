// Stand-in for the SPA worker core, so that jnw-test builds and runs without the real product.
package com.dorsadex.spa.core.execution.api.task;

import java.util.HashMap;
import java.util.Map;

public class TaskInput<T> {

    private final String source;
    private final String taskName;
    private final T payload;
    private final Map<String, Object> metadata = new HashMap<>();
    private boolean schemaBased;

    public TaskInput(String source, String taskName, T payload) {
        this.source = source;
        this.taskName = taskName;
        this.payload = payload;
    }

    public String getTaskName() {
        return taskName;
    }

    public T getPayload() {
        return payload;
    }

    public boolean isSchemaBased() {
        return schemaBased;
    }

    public void setSchemaBased(boolean schemaBased) {
        this.schemaBased = schemaBased;
    }

    public Map<String, Object> getMetadata() {
        return metadata;
    }

    public void addMetadata(String key, Object value) {
        metadata.put(key, value);
    }
}
