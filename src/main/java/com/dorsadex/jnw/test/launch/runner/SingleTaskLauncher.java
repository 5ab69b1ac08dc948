/*
 * Builds a single TaskInput for one processor and optionally runs it through the router.
 * Configuration comes from the inherited fluent setters. Input data collects in a
 * JsonBasedInputRow and is turned into task input data with the current ObjectMapper at build
 * time.
 */
package com.dorsadex.jnw.test.launch.runner;

import com.fasterxml.jackson.databind.ObjectMapper;
import com.dorsadex.jnw.test.assertion.ObjectMapperFactory;
import com.dorsadex.jnw.test.launch.input.InputRow;
import com.dorsadex.jnw.test.launch.input.JsonBasedInputRow;
import com.dorsadex.spa.core.execution.api.task.TaskInput;
import com.dorsadex.spa.core.execution.api.task.TaskResult;
import com.dorsadex.spa.jnative.worker.core.api.TaskInputWithContext;
import com.dorsadex.spa.jnative.worker.core.api.TaskOutputData;
import com.dorsadex.spa.jnative.worker.core.api.context.DigitalWorkerInfo;
import com.dorsadex.spa.jnative.worker.core.processor.TaskProcessingRouter;
import com.dorsadex.spa.jnative.worker.core.task.ITaskProcessor;

import java.util.Map;

public class SingleTaskLauncher extends BasicTaskInstance<SingleTaskLauncher> {

    private final DigitalWorkerInfo digitalWorkerInfo;
    private final TaskProcessingRouter router;
    private ObjectMapper objectMapper;
    private JsonBasedInputRow inputRow;

    public SingleTaskLauncher(Class<? extends ITaskProcessor> processorClass,
                              TaskProcessingRouter router,
                              DigitalWorkerInfo digitalWorkerInfo) {
        super(processorClass);
        // This is the default mapper. Because withInputRow and build use the mapper at call time,
        // call withObjectMapper before them for it to take effect.
        this.objectMapper = ObjectMapperFactory.objectMapper();
        this.inputRow = new JsonBasedInputRow();
        this.router = router;
        this.digitalWorkerInfo = digitalWorkerInfo;
    }

    public SingleTaskLauncher withObjectMapper(ObjectMapper objectMapper) {
        this.objectMapper = objectMapper;
        return this;
    }

    public SingleTaskLauncher withInputRow(InputRow inputRow) {
        // Replaces the whole current row, so earlier input data is dropped. Every value becomes a
        // string through String.valueOf, so a value of 5 is stored as "5".
        this.inputRow = new JsonBasedInputRow();
        inputRow.getTaskInputData(objectMapper).forEach((key, value) -> withStringInputData(key, String.valueOf(value)));
        return this;
    }

    public SingleTaskLauncher withInputData(Map<String, ?> data) {
        this.inputRow.withInputData(data);
        return this;
    }

    public SingleTaskLauncher withInputData(String key, Object value) {
        this.inputRow.withInputData(key, value);
        return this;
    }

    public SingleTaskLauncher withStringInputData(String key, String value) {
        this.inputRow.withStringInputData(key, value);
        return this;
    }

    public SingleTaskLauncher withStringInputData(Map<String, String> data) {
        this.inputRow.withStringInputData(data);
        return this;
    }

    public TaskInput<TaskInputWithContext> build() {
        // The row is converted now, so input added after build() appears only in a later build.
        return TaskInputBuilder.buildTaskInput(this, inputRow.getTaskInputData(objectMapper), digitalWorkerInfo);
    }

    public TaskResult<TaskOutputData> buildAndRun() {
        // Each call builds a new TaskInput and executes it through the router.
        return router.execute(build());
    }

    @Override
    public SingleTaskLauncher getInstance() {
        // Returns this, so the inherited fluent methods yield SingleTaskLauncher.
        return this;
    }
}
