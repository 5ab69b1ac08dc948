/*
 * Turns a configured task instance plus one row of input into the TaskInput that is handed on for
 * execution. The main overload copies the instance's identity, step and process settings into a
 * TaskInputContext. It pairs the input map with the task configuration string as TaskInputData and
 * wraps both in a TaskInput that also carries the task name, schema flag and metadata. The
 * JSON-row overload only converts the row to a map with the given ObjectMapper and then delegates.
 * Nothing is stored between calls.
 */
package com.dorsadex.jnw.test.launch.runner;

import com.fasterxml.jackson.databind.ObjectMapper;
import com.dorsadex.jnw.test.launch.input.JsonBasedInputRow;
import com.dorsadex.spa.core.execution.api.task.TaskInput;
import com.dorsadex.spa.jnative.worker.core.api.TaskInputContext;
import com.dorsadex.spa.jnative.worker.core.api.TaskInputData;
import com.dorsadex.spa.jnative.worker.core.api.TaskInputWithContext;
import com.dorsadex.spa.jnative.worker.core.api.context.DigitalWorkerInfo;

import java.util.Map;
import java.util.Optional;

/**
 * Builds task input instance based on a task instance and input data.
 */
public class TaskInputBuilder {

    /**
     * Holds only static methods, so it is never instantiated.
     */
    private TaskInputBuilder() {
    }

    static <T extends BasicTaskInstance<T>> TaskInput<TaskInputWithContext> buildTaskInput(T taskInstance,
                                                                                           Map<String, Object> input,
                                                                                           DigitalWorkerInfo digitalWorkerInfo) {

        // The step execution, step definition and business process UUIDs are converted with
        // toString, so all three must be set on the instance before this call. A worker info set
        // on the instance takes precedence; the digitalWorkerInfo argument is used only when the
        // instance has none.
        TaskInputContext.TaskInputContextBuilder taskInputContextBuilder = TaskInputContext.TaskInputContextBuilder.create(taskInstance.getTaskName())
                .withUsername(taskInstance.getUserName())
                .withTenantId(taskInstance.getTenantId())
                .withInputTaskId(taskInstance.getInputTaskId())
                .withStepExecutionId(taskInstance.getStepExecutionId())
                .withStepExecutionUuid(taskInstance.getStepExecutionUuid().toString())
                .withStepDefinitionId(taskInstance.getStepDefinitionId())
                .withStepDefinitionUuid(taskInstance.getStepDefinitionUuid().toString())
                .withStepName(taskInstance.getStepName())
                .withBpExecutionUuid(taskInstance.getBpExecutionUuid().toString())
                .withStepExecutionRetryLimit(taskInstance.getStepExecutionRetryLimit())
                .withStepExecutionAttemptCount(taskInstance.getStepExecutionAttemptCount())
                .withStepExecutionCustomAttributes(taskInstance.getStepExecutionCustomAttributes())
                .withDwInfo(Optional.ofNullable(taskInstance.getDigitalWorkerInfo()).orElse(digitalWorkerInfo));
        // Instance configuration and the next context are passed to the builder only when present,
        // so a null never replaces what the builder already holds.
        if (taskInstance.getInstanceConfiguration() != null) {
            taskInputContextBuilder.withInstanceConfiguration(taskInstance.getInstanceConfiguration());
        }
        if (taskInstance.getNext() != null) {
            taskInputContextBuilder.withNext(taskInstance.getNext());
        }

        TaskInputWithContext inputWithContext = new TaskInputWithContext(
                new TaskInputData(input, taskInstance.getTaskConfiguration()),
                taskInputContextBuilder.build()
        );

        // The source name is fixed to "controltower", and the task name comes from the instance.
        TaskInput<TaskInputWithContext> taskInput = new TaskInput<>("controltower", taskInstance.getTaskName(), inputWithContext);
        taskInput.setSchemaBased(taskInstance.isSchemaBased());
        // Each metadata entry is added one by one, and the instance must hold a non-null metadata
        // map or forEach throws.
        taskInstance.getTaskMetadata().forEach(taskInput::addMetadata);

        return taskInput;
    }

    static <T extends BasicTaskInstance<T>> TaskInput<TaskInputWithContext> buildTaskInput(T taskInstance,
                                                                                           JsonBasedInputRow input,
                                                                                           ObjectMapper objectMapper,
                                                                                           DigitalWorkerInfo digitalWorkerInfo) {

        // The row is first converted to a plain map, so both overloads produce the same structure.
        return buildTaskInput(taskInstance, input.getTaskInputData(objectMapper), digitalWorkerInfo);
    }

}
