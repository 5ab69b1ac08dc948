package com.dorsadex.jnw.test.launch.runner;

import com.dorsadex.spa.jnative.worker.core.api.TaskInputContext;

import jakarta.annotation.Nullable;

import java.util.Map;
import java.util.UUID;

import static com.dorsadex.jnw.test.launch.runner.ConfigurationProperties.NEXT;
import static com.dorsadex.jnw.test.launch.runner.ConfigurationProperties.STEP_DEFINITION_ID;
import static com.dorsadex.jnw.test.launch.runner.ConfigurationProperties.STEP_DEFINITION_UUID;
import static com.dorsadex.jnw.test.launch.runner.ConfigurationProperties.STEP_EXECUTION_ATTEMPT_COUNT;
import static com.dorsadex.jnw.test.launch.runner.ConfigurationProperties.STEP_EXECUTION_CUSTOM_ATTRIBUTES;
import static com.dorsadex.jnw.test.launch.runner.ConfigurationProperties.STEP_EXECUTION_ID;
import static com.dorsadex.jnw.test.launch.runner.ConfigurationProperties.STEP_EXECUTION_RETRY_LIMIT;
import static com.dorsadex.jnw.test.launch.runner.ConfigurationProperties.STEP_EXECUTION_UUID;
import static com.dorsadex.jnw.test.launch.runner.ConfigurationProperties.STEP_NAME;

/**
 * Provides an API for configuring step settings.
 *
 * @param <T> {@link BasicTaskInstance} implementation
 */
interface StepConfiguration<T extends Configuration<T, ConfigurationProperties>>
        extends Configuration<T, ConfigurationProperties> {

    /**
     * Specifies step execution id.
     *
     * @param stepExecutionId the step execution ID to set.
     * @return the modified task instance
     */
    default T withStepExecutionId(Long stepExecutionId) {
        // Callers must keep the returned object. On TaskRunner this returns a new runner and
        // leaves the receiver unchanged.
        return updateConfigurationByKey(STEP_EXECUTION_ID, stepExecutionId);
    }

    /**
     * Specifies step definition id.
     *
     * @param stepDefinitionId the step definition ID to set.
     * @return the modified task instance
     */
    default T withStepDefinitionId(Long stepDefinitionId) {
        return updateConfigurationByKey(STEP_DEFINITION_ID, stepDefinitionId);
    }

    /**
     * Specifies step definition UUID.
     *
     * @param stepDefinitionUuid the step definition UUID to set.
     * @return the modified task instance
     */
    default T withStepDefinitionUuid(UUID stepDefinitionUuid) {
        // Must be set before a run: TaskInputBuilder calls toString() on this UUID with no null
        // check.
        return updateConfigurationByKey(STEP_DEFINITION_UUID, stepDefinitionUuid);
    }

    /**
     * Specifies step name.
     *
     * @param stepName the step name to set.
     * @return the modified task instance
     */
    default T withStepName(String stepName) {
        return updateConfigurationByKey(STEP_NAME, stepName);
    }

    /**
     * Specifies step execution UUID.
     *
     * @param stepExecutionUuid the step execution UUID to set.
     * @return the modified task instance
     */
    default T withStepExecutionUuid(UUID stepExecutionUuid) {
        // Must be set before a run: TaskInputBuilder calls toString() on this UUID with no null
        // check.
        return updateConfigurationByKey(STEP_EXECUTION_UUID, stepExecutionUuid);
    }

    /**
     * Specifies the maximum number of retry attempts set at the step level.
     *
     * @param stepExecutionRetryLimit the maximum number of retry attempts to set.
     * @return the modified task instance
     */
    default T withStepExecutionRetryLimit(int stepExecutionRetryLimit) {
        // Passed through to the task input context unchecked. Zero or negative values are not
        // rejected here.
        return updateConfigurationByKey(STEP_EXECUTION_RETRY_LIMIT, stepExecutionRetryLimit);
    }

    /**
     * Sets the current step execution attempt count to the settings.
     *
     * @param stepExecutionAttemptCount the step execution attempt count value set.
     * @return the modified task instance
     */
    default T withStepExecutionAttemptCount(int stepExecutionAttemptCount) {
        // Stored as given, with no check against the retry limit, so a count above the limit is
        // accepted.
        return updateConfigurationByKey(STEP_EXECUTION_ATTEMPT_COUNT, stepExecutionAttemptCount);
    }

    /**
     * Sets the custom attributes at the step level to the settings.
     *
     * @param stepExecutionCustomAttributes the map of custom attributes to set.
     * @return the modified task instance
     */
    default T withStepExecutionCustomAttributes(Map<String, Object> stepExecutionCustomAttributes) {
        return updateConfigurationByKey(STEP_EXECUTION_CUSTOM_ATTRIBUTES, stepExecutionCustomAttributes);
    }

    /**
     * Sets the next task input context to the settings.
     *
     * @param next the next task input context.
     * @return the modified task instance.
     */
    default T withNext(TaskInputContext next) {
        return updateConfigurationByKey(NEXT, next);
    }

    /**
     * Retrieves the step execution ID from the settings.
     *
     * @return step execution ID.
     */
    default Long getStepExecutionId() {
        return getByKey(STEP_EXECUTION_ID, Long.class);
    }

    /**
     * Retrieves the step definition ID from the settings.
     *
     * @return step definition ID.
     */
    default Long getStepDefinitionId() {
        return getByKey(STEP_DEFINITION_ID, Long.class);
    }

    /**
     * Retrieves the step definition UUID from the settings.
     *
     * @return step definition UUID.
     */
    default UUID getStepDefinitionUuid() {
        return getByKey(STEP_DEFINITION_UUID, UUID.class);
    }

    /**
     * Retrieves the step name from the settings.
     *
     * @return step name.
     */
    default String getStepName() {
        return getByKey(STEP_NAME, String.class);
    }

    /**
     * Retrieves the step execution UUID from the settings.
     *
     * @return step execution UUID.
     */
    default UUID getStepExecutionUuid() {
        return getByKey(STEP_EXECUTION_UUID, UUID.class);
    }

    /**
     * Retrieves the maximum number of retry attempts set at the step level from the settings.
     *
     * @return the maximum number of retry attempts.
     */
    default int getStepExecutionRetryLimit() {
        // The stored Integer is auto-unboxed to int. If the lookup yields null, this throws
        // NullPointerException rather than returning 0.
        return getByKey(STEP_EXECUTION_RETRY_LIMIT, Integer.class);
    }

    /**
     * Retrieves the current step execution attempt count from the settings.
     *
     * @return the step execution attempt count.
     */
    default int getStepExecutionAttemptCount() {
        // The stored Integer is auto-unboxed to int. A null lookup throws NullPointerException
        // here as well.
        return getByKey(STEP_EXECUTION_ATTEMPT_COUNT, Integer.class);
    }

    /**
     * Retrieves the custom attributes at the step level from the settings.
     *
     * @return the map of custom attributes.
     */
    default Map<String, Object> getStepExecutionCustomAttributes() {
        // Unchecked cast through raw Map.class. Key and value types are not verified, so a wrongly
        // typed entry only fails where it is read.
        return (Map<String, Object>) getByKey(STEP_EXECUTION_CUSTOM_ATTRIBUTES, Map.class);
    }

    /**
     * Retrieves the next task input context from the settings.
     *
     * @return the next task input context or null.
     */
    @Nullable
    default TaskInputContext getNext() {
        // Null when never set. TaskInputBuilder only applies "next" to the context when this is
        // non-null.
        return getByKey(NEXT, TaskInputContext.class);
    }

}
