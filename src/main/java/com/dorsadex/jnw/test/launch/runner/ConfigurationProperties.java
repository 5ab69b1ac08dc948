/*
 * Configuration keys, each with a default value and an expected type. There are three
 * constructors. One takes both value and type explicitly. One infers the type from the value's
 * runtime class, so 100L gives Long and 10 gives Integer. One takes only a type and leaves the
 * default null.
 */
package com.dorsadex.jnw.test.launch.runner;

import com.dorsadex.spa.jnative.worker.core.api.TaskInputContext;
import com.dorsadex.spa.jnative.worker.core.api.context.DigitalWorkerInfo;

import java.util.HashMap;
import java.util.Map;
import java.util.UUID;

public enum ConfigurationProperties implements TaskProperties {

    INPUT_TASK_ID(100L),
    /**
     * The type is given explicitly because the value's runtime class would be HashMap rather than
     * Map. This one map is created once when the enum loads.
     */
    TASK_META_DATA(new HashMap<>(), Map.class),
    TASK_CONFIGURATION(String.class),
    USERNAME("username"),
    TENANT_ID("tenant"),

    /**
     * nameUUIDFromBytes yields the same name-based UUID on every run, so the default is stable.
     */
    BP_EXECUTION_UUID(UUID.nameUUIDFromBytes("bpExecutionUuid".getBytes())),
    VARIATION_ID(Long.class),
    VARIATION_JSON_CONFIG(String.class),
    STEP_EXECUTION_ID(10L),
    STEP_DEFINITION_ID(10L),
    STEP_DEFINITION_UUID(UUID.nameUUIDFromBytes("stepDefinitionUuid".getBytes())),
    STEP_EXECUTION_UUID(UUID.nameUUIDFromBytes("stepExecutionUuid".getBytes())),
    STEP_NAME("TestStep"),
    STEP_EXECUTION_RETRY_LIMIT(10),
    STEP_EXECUTION_ATTEMPT_COUNT(5),
    STEP_EXECUTION_CUSTOM_ATTRIBUTES(new HashMap<>(), Map.class),

    NEXT(TaskInputContext.class),
    SCHEMA_BASED(false),
    DIGITAL_WORKER_INFO(DigitalWorkerInfo.class);

    private final Object defaultValue;
    private final Class<?> type;

    ConfigurationProperties(Object defaultValue, Class<?> type) {
        this.defaultValue = defaultValue;
        this.type = type;
    }

    ConfigurationProperties(Object defaultValue) {
        this.defaultValue = defaultValue;
        // This constructor needs a non-null default, since it calls getClass on it.
        this.type = defaultValue.getClass();
    }

    ConfigurationProperties(Class<?> type) {
        this.defaultValue = null;
        this.type = type;
    }

    public Object getDefaultValue() {
        return defaultValue;
    }

    public Class<?> getType() {
        return type;
    }
}
