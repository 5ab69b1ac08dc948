package com.dorsadex.jnw.test.launch.runner;

import com.dorsadex.jnw.test.configuration.ConfigurationJsonBuilder;
import com.dorsadex.spa.jnative.worker.core.api.context.DigitalWorkerInfo;

import jakarta.annotation.Nullable;

import java.util.HashMap;
import java.util.Map;
import java.util.function.UnaryOperator;

import static com.dorsadex.jnw.test.launch.runner.ConfigurationProperties.DIGITAL_WORKER_INFO;
import static com.dorsadex.jnw.test.launch.runner.ConfigurationProperties.INPUT_TASK_ID;
import static com.dorsadex.jnw.test.launch.runner.ConfigurationProperties.TASK_CONFIGURATION;
import static com.dorsadex.jnw.test.launch.runner.ConfigurationProperties.TASK_META_DATA;

/**
 * Represents the task configuration interface for setting and retrieving various task settings.
 *
 * @param <T> {@link BasicTaskInstance} implementation.
 */
interface TaskConfiguration<T extends Configuration<T, ConfigurationProperties>>
        extends Configuration<T, ConfigurationProperties> {

    /**
     * Specifies the task id.
     *
     * @param inputTaskId the task id to set.
     * @return the modified task instance.
     */
    default T withInputTaskId(Long inputTaskId) {
        return updateConfigurationByKey(INPUT_TASK_ID, inputTaskId);
    }

    /**
     * Sets task metadata.
     *
     * @param data metadata map to add.
     * @return the modified task instance.
     */
    default T withTaskMetaData(Map<String, Object> data) {
        // Replaces the whole metadata map. Entries set earlier are dropped.
        return updateConfigurationByKey(TASK_META_DATA, data);
    }

    /**
     * Adds a single key-value pair to the task metadata.
     *
     * @param key   the key of the metadata entry.
     * @param value the value of the metadata entry.
     * @return the modified task instance.
     */
    default T withTaskMetaData(String key, Object value) {
        // Copies into a new HashMap so an unmodifiable or shared stored map is never mutated. If
        // no metadata is set, the copy constructor throws NullPointerException. Example: {a=1}
        // plus ("b", 2) gives {a=1, b=2}, and an existing key is overwritten.
        Map<String, Object> data = new HashMap<>(getTaskMetadata());
        data.put(key, value);
        return updateConfigurationByKey(TASK_META_DATA, data);
    }

    /**
     * Specifies the task configuration.
     *
     * @param configuration the task configuration to set.
     * @return the modified task instance.
     */
    default T withTaskConfiguration(String configuration) {
        return updateConfigurationByKey(TASK_CONFIGURATION, configuration);
    }

    /**
     * Specifies the task configuration using a {@link ConfigurationJsonBuilder}.
     *
     * @param builder the builder to create the task configuration.
     * @return the modified task instance.
     */
    default T withTaskConfiguration(UnaryOperator<ConfigurationJsonBuilder> builder) {
        // Each call starts from a fresh ConfigurationJsonBuilder. The result replaces any earlier
        // configuration instead of merging with it.
        return updateConfigurationByKey(TASK_CONFIGURATION, builder.apply(new ConfigurationJsonBuilder()).build());
    }

    /**
     * Specifies the task configuration JSON.
     *
     * @param json the task configuration JSON.
     * @return the modified task instance.
     */
    default T withTaskConfigurationJson(String json) {
        // Every single quote becomes a double quote, including any inside values. Example:
        // "'limit': 5" becomes "{ \"limit\": 5 }".
        json = json.replace('\'', '"');
        // The check has no trim, so input with leading whitespace before "{" is wrapped in braces
        // a second time.
        if (!json.startsWith("{")) {
            json = "{ " + json + " }";
        }
        return updateConfigurationByKey(TASK_CONFIGURATION, json);
    }

    /**
     * Specifies the digital worker information.
     *
     * @param digitalWorkerInfo the digital worker information to set.
     * @return the modified task instance.
     */
    default T withDigitalWorkerInfo(DigitalWorkerInfo digitalWorkerInfo) {
        return updateConfigurationByKey(DIGITAL_WORKER_INFO, digitalWorkerInfo);
    }

    /**
     * Retrieves the input task ID from the settings.
     *
     * @return the input task ID.
     */
    default Long getInputTaskId() {
        return getByKey(INPUT_TASK_ID, Long.class);
    }

    /**
     * Gets task metadata from the settings.
     *
     * @return the task metadata map.
     */
    default Map<String, Object> getTaskMetadata() {
        return (Map<String, Object>) getByKey(TASK_META_DATA, Map.class);
    }

    /**
     * Retrieves the task configuration from the settings.
     *
     * @return the task configuration.
     */
    @Nullable
    default String getTaskConfiguration() {
        // May be null. It is handed to TaskInputData as is.
        return getByKey(TASK_CONFIGURATION, String.class);
    }

    /**
     * Retrieves the digital worker information from the settings.
     *
     * @return the digital worker information.
     */
    default DigitalWorkerInfo getDigitalWorkerInfo() {
        // May be null. TaskInputBuilder then falls back to the runner's own digital worker info.
        return getByKey(DIGITAL_WORKER_INFO, DigitalWorkerInfo.class);
    }

}
