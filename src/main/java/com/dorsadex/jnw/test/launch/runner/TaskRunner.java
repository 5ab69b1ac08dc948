package com.dorsadex.jnw.test.launch.runner;

import com.fasterxml.jackson.databind.ObjectMapper;
import com.dorsadex.jnw.test.assertion.ObjectMapperFactory;
import com.dorsadex.jnw.test.launch.input.Input;
import com.dorsadex.jnw.test.launch.input.InputRow;
import com.dorsadex.jnw.test.launch.output.ChainTaskOutput;
import com.dorsadex.jnw.test.launch.output.Output;
import com.dorsadex.jnw.test.launch.output.TaskOutput;
import com.dorsadex.spa.core.execution.api.task.TaskResult;
import com.dorsadex.spa.core.execution.api.task.TaskStatus;
import com.dorsadex.spa.jnative.worker.core.api.TaskOutputData;
import com.dorsadex.spa.jnative.worker.core.api.context.DigitalWorkerInfo;
import com.dorsadex.spa.jnative.worker.core.processor.TaskProcessingRouter;
import com.dorsadex.spa.jnative.worker.core.task.ITaskProcessor;

import java.util.Map;
import java.util.UUID;
import java.util.function.UnaryOperator;
import java.util.stream.Collectors;

/**
 * Represents a test runner for launching digital worker instances.
 * It provides methods for running a digital worker with specified input data or with the current configuration.
 * <p>
 * To configure the input data for execution, provide an {@link Input} instance to the {@link #runWithInput(Input)} method,
 * or use the {@link #run()} method, which executes the digital worker without any input.
 * </p>
 * <p>
 * The runner methods return an instance of {@link TaskOutput}, which can be used for performing assertions or preparing input for the runner of another task.
 * It is important to note that the created runner instance can be used multiple times with different input data.
 * </p>
 */
public class TaskRunner implements Runner<TaskOutput>,
        BusinessProcessConfiguration<TaskRunner>,
        TaskConfiguration<TaskRunner>,
        StepConfiguration<TaskRunner> {

    private final DigitalWorkerInfo digitalWorkerInfo;
    private final TaskProcessingRouter router;
    private final RunnerInfo runnerInfo;
    private final UUID runnerUuid;
    /**
     * Changed in place by withObjectMapper, unlike configuration setters. Runners created by
     * modify start again from the factory default.
     */
    private ObjectMapper objectMapper = ObjectMapperFactory.objectMapper();
    private TaskInstance taskInstance;

    public TaskRunner(TaskInstance taskInstance, TaskProcessingRouter router, DigitalWorkerInfo digitalWorkerInfo) {
        this.taskInstance = taskInstance;
        this.router = router;
        // Each runner gets its own UUID. Runners produced by modify or configuration setters
        // therefore carry a different UUID and RunnerInfo.
        this.runnerUuid = UUID.randomUUID();
        this.runnerInfo = new RunnerInfo(this, taskInstance.getProcessorClass(), runnerUuid);
        this.digitalWorkerInfo = digitalWorkerInfo;
    }

    public TaskRunner withObjectMapper(ObjectMapper objectMapper) {
        this.objectMapper = objectMapper;
        return this;
    }

    /**
     * Executes the digital worker without any input.
     */
    @Override
    public TaskOutput run() {
        return runWithInput(new Input());
    }

    /**
     * Executes the digital worker with given {@link Input} parameter.
     *
     * @param input instance of {@link Input} that will be used.
     */
    @Override
    public TaskOutput runWithInput(Input input) {
        // An empty Input gets one empty row, so the processor still runs exactly once. This
        // mutates the caller's Input.
        if (input.getInputRows().isEmpty()) {
            input.addEmptyRow();
        }
        return new TaskOutput(executeInput(input), runnerInfo);
    }

    /**
     * Executes the digital worker with output data from the previous task runner.
     *
     * @param output instance of {@link Output} containing the output of the previous task runner.
     */
    @Override
    public ChainTaskOutput runWithOutput(Output output, boolean isSchemaBased) {
        // Proceeds when at least one result is not FAILED. An output with no results also fails
        // this check, because allMatch on an empty stream is true.
        if (!output.getAllTaskResults().stream()
                .map(TaskResult::getStatus)
                .allMatch(s -> s.equals(TaskStatus.FAILED))) {

            // An existing chain is extended rather than wrapped again. Any other output is assumed
            // to be a TaskOutput, and the cast throws otherwise.
            ChainTaskOutput taskOutput = output instanceof ChainTaskOutput castedOutput
                    ? castedOutput
                    : new ChainTaskOutput((TaskOutput) output);
            return taskOutput.addOutput(runWithInput(new Input(output, isSchemaBased)));
        }
        throw new IllegalStateException("The output contains only failed results and cannot be executed in the current step.");
    }

    /**
     * Applies the specified unary operator to the task instance of the current executor
     * and forms a new {@link TaskRunner} object with the updated {@link TaskInstance}
     * while preserving the state of the current executor's {@link TaskInstance}.
     * <p>
     * This method is used to modify the task instance without affecting the original executor object.
     * It is possible to specify modifications to be performed on the task instance using the provided
     * unary operator.
     * </p>
     *
     * @param taskInstanceUnaryOperator the unary operator specifying modifications to be performed
     *                                  on the task instance.
     * @return a new {@link TaskRunner} object with the updated {@link TaskInstance}.
     */
    public TaskRunner modify(UnaryOperator<TaskInstance> taskInstanceUnaryOperator) {
        // The instance is copied before the operator runs, so this runner's instance stays
        // untouched. The new runner shares the router and worker info but not a custom object
        // mapper.
        return new TaskRunner(
                taskInstanceUnaryOperator.apply(new TaskInstance(taskInstance)),
                router,
                digitalWorkerInfo);
    }

    /**
     * Applies the specified unary operator to modify the {@link TaskInstance} associated with the
     * current executor.
     * <p>
     * This method allows updating the existing {@link TaskInstance} within the executor using the
     * provided unary operator.
     * It returns the modified executor object.
     * </p>
     *
     * @param taskInstanceUnaryOperator the unary operator specifying modifications to be performed
     *                                  on the task instance.
     * @return the modified executor object.
     */
    public TaskRunner update(UnaryOperator<TaskInstance> taskInstanceUnaryOperator) {
        // Mutates this runner in place and keeps its UUID and RunnerInfo, unlike modify.
        this.taskInstance = taskInstanceUnaryOperator.apply(this.taskInstance);
        return this;
    }

    public String getTaskName() {
        return taskInstance.getTaskName();
    }

    public Class<? extends ITaskProcessor> getProcessorClass() {
        return taskInstance.getProcessorClass();
    }

    public UUID getRunnerUuid() {
        return runnerUuid;
    }

    public RunnerInfo getRunnerInfo() {
        return runnerInfo;
    }

    @Override
    public String toString() {
        return "TaskRunner{" +
                "runnerInfo=" + runnerInfo +
                ", runnerUuid=" + runnerUuid +
                ", taskInstance=" + taskInstance +
                '}';
    }

    @Override
    public TaskRunner updateConfigurationByKey(ConfigurationProperties key, Object value) {
        // Every configuration setter on the runner goes through modify, so each call returns a new
        // runner and the receiver keeps its old settings.
        return modify(newTaskInstance -> newTaskInstance.updateConfigurationByKey(key, value));
    }

    @Override
    public Object getByKey(ConfigurationProperties key) {
        return taskInstance.getByKey(key);
    }

    /**
     * Rows run one after another, in stream order. Collectors.toMap throws IllegalStateException
     * if two rows are equal and NullPointerException if the router returns null. The map makes no
     * ordering guarantee.
     */
    private Map<InputRow, TaskResult<TaskOutputData>> executeInput(Input input) {
        return input.getInputRows().stream()
                .collect(Collectors.toMap(
                        inputRow -> inputRow,
                        inputRow -> router.execute(TaskInputBuilder.buildTaskInput(taskInstance,
                                inputRow.getTaskInputData(objectMapper),
                                digitalWorkerInfo))
                ));
    }

}
