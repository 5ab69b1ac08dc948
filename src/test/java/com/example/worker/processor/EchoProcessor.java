/*
 * Test processor that copies everything it receives into a single row of strings: the input
 * entries, the injected worker name, the worker.label property and the fields of the task context.
 * Tests use it to check which values reached the context. Spring supplies both constructor
 * arguments.
 */
package com.example.worker.processor;

import com.dorsadex.spa.jnative.worker.core.api.TaskInputContext;
import com.dorsadex.spa.jnative.worker.core.api.TaskInputWithContext;
import com.dorsadex.spa.jnative.worker.core.api.TaskOutputData;
import com.dorsadex.spa.jnative.worker.core.api.TaskOutputRow;
import com.dorsadex.spa.jnative.worker.core.api.context.InstanceConfiguration;
import com.dorsadex.spa.jnative.worker.core.task.ITaskProcessor;
import com.dorsadex.spa.jnative.worker.core.task.TaskProcessor;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.springframework.core.env.Environment;

/**
 * Returns one row with its input, its settings and the worker's name and label.
 */
@TaskProcessor(id = "echo")
public class EchoProcessor implements ITaskProcessor {

    private final Environment environment;
    private final String workerName;

    public EchoProcessor(Environment environment, String workerName) {
        this.environment = environment;
        this.workerName = workerName;
    }

    @Override
    public TaskOutputData process(TaskInputWithContext input) {
        TaskInputContext context = input.getContext();
        InstanceConfiguration variation = context.getInstanceConfiguration();
        // A HashMap, so null context values such as a missing username can be stored, where Map.of
        // would reject them.
        Map<String, String> row = new HashMap<>();
        // Values go through String.valueOf, so a null input value becomes "null". The fixed keys
        // below overwrite input keys with the same name; for example, an input named worker is
        // replaced.
        input.getInputData().getInput().forEach((key, value) -> row.put(key, String.valueOf(value)));
        row.put("worker", workerName);
        // A property that is not set becomes the text "null".
        row.put("label", String.valueOf(environment.getProperty("worker.label")));
        row.put("configuration", String.valueOf(input.getInputData().getTaskConfiguration()));
        row.put("username", context.getUsername());
        row.put("tenant", context.getTenantId());
        row.put("bpExecution", context.getBpExecutionUuid());
        // With no instance configuration this is "none"; otherwise it is the configuration id and
        // its JSON data, separated by a space.
        row.put("variation", variation == null ? "none" : variation.getConfigurationId() + " " + variation.getConfigurationJsonData());
        // Nine step fields joined by single spaces in a fixed order; String.join writes any null
        // element as "null".
        row.put("step", String.join(" ", context.getStepName(), String.valueOf(context.getStepExecutionId()),
                context.getStepExecutionUuid(), String.valueOf(context.getStepDefinitionId()), context.getStepDefinitionUuid(),
                String.valueOf(context.getStepExecutionRetryLimit()), String.valueOf(context.getStepExecutionAttemptCount()),
                String.valueOf(context.getStepExecutionCustomAttributes()), String.valueOf(context.getInputTaskId())));
        row.put("next", context.getNext() == null ? "none" : context.getNext().getTaskName());
        // StartTest supplies "start-use-case" here through its DigitalWorkerInfo bean.
        row.put("useCase", context.getDwInfo().getUseCaseCode());
        return new TaskOutputData(List.of(new TaskOutputRow(row)));
    }
}
