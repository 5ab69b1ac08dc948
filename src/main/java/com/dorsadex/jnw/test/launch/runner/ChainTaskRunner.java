/*
 * Runs an ordered chain of TaskRunners, passing each runner's output to the next and returning the
 * last output. The LinkedHashSet holds the shared state: its insertion order is the execution
 * order. A runWithInput entry starts the chain from raw input, and a runWithOutput entry continues
 * from an earlier output. The lookup methods find one runner by UUID, task name or processor
 * class.
 */
package com.dorsadex.jnw.test.launch.runner;

import com.dorsadex.jnw.test.launch.input.Input;
import com.dorsadex.jnw.test.launch.output.ChainTaskOutput;
import com.dorsadex.jnw.test.launch.output.Output;
import com.dorsadex.spa.jnative.worker.core.task.ITaskProcessor;

import java.util.LinkedHashSet;
import java.util.Set;
import java.util.UUID;
import java.util.function.UnaryOperator;
import java.util.stream.Collectors;

public class ChainTaskRunner implements Runner<ChainTaskOutput> {

    private static final String TASK_RUNNERS_IS_EMPTY_ERROR_MESSAGE = "ChainTaskRunner does not contain any TaskRunners, add one or more and try running it again.";

    /**
     * Insertion order decides execution order. Adding a runner equal to one already present
     * changes nothing here, and ChainTaskRunnerBuilder rejects such duplicates outright.
     */
    private final LinkedHashSet<TaskRunner> taskRunners = new LinkedHashSet<>();

    @Override
    public ChainTaskOutput run() {
        return runWithInput(new Input());
    }

    @Override
    public ChainTaskOutput runWithInput(Input input) {
        // If any single runner is schema based, the whole chain runs with the flag set to true.
        return taskRunners.stream().anyMatch(TaskRunner::isSchemaBased) ? runWithInput(input, true) : runWithInput(input, false);
    }

    @Override
    public ChainTaskOutput runWithOutput(Output output, boolean isSchemaBased) {
        // This check is needed because iterator.next() below would otherwise throw
        // NoSuchElementException on an empty chain.
        if (taskRunners.isEmpty()) {
            throw new IllegalStateException(TASK_RUNNERS_IS_EMPTY_ERROR_MESSAGE);
        }
        var iterator = taskRunners.iterator();
        // With runners A, B and C: A takes the given output and gives o1, B takes o1 and gives o2,
        // and C takes o2, whose result is returned.
        var chainOutput = iterator.next().runWithOutput(output, isSchemaBased);
        while (iterator.hasNext()) {
            chainOutput = iterator.next().runWithOutput(chainOutput, isSchemaBased);
        }
        return chainOutput;
    }

    public ChainTaskOutput runWithInput(Input input, boolean isSchemaBased) {
        if (taskRunners.isEmpty()) {
            throw new IllegalStateException(TASK_RUNNERS_IS_EMPTY_ERROR_MESSAGE);
        }
        var iterator = taskRunners.iterator();
        // The first runner gets the raw input without the schema flag, and its result is wrapped
        // in a ChainTaskOutput. Only the runners after it receive isSchemaBased.
        var chainOutput = new ChainTaskOutput(iterator.next().runWithInput(input));
        while (iterator.hasNext()) {
            chainOutput = iterator.next().runWithOutput(chainOutput, isSchemaBased);
        }
        return chainOutput;
    }

    public boolean containsTaskRunner(TaskRunner taskRunner) {
        return taskRunners.contains(taskRunner);
    }

    public ChainTaskRunner addTaskRunner(TaskRunner taskRunner) {
        taskRunners.add(taskRunner);
        return this;
    }

    public ChainTaskRunner addTaskRunner(TaskRunner taskRunner, UnaryOperator<TaskInstance> taskInstance) {
        // The runner returned by modify is what gets stored, not the runner that was passed in.
        taskRunners.add(taskRunner.modify(taskInstance));
        return this;
    }

    /**
     * Returns the first runner whose UUID matches, or throws IllegalArgumentException if none
     * matches.
     */
    public TaskRunner getTaskRunnerByUuid(UUID uuid) {
        return taskRunners.stream()
                .filter(taskRunner -> taskRunner.getRunnerUuid().equals(uuid))
                .findFirst()
                .orElseThrow(() -> new IllegalArgumentException(String.format("The chain does not contain TaskRunner with UUID %s.", uuid)));
    }

    public TaskRunner getTaskRunnerByProcessorName(String processorName) {
        // Matches by task name and collects into a set. More than one match throws an error that
        // points to the UUID lookup, and no match throws as well.
        final Set<TaskRunner> taskRunnersByProcessorName = taskRunners.stream()
                .filter(taskRunner -> taskRunner.getTaskName().equals(processorName))
                .collect(Collectors.toSet());
        if (taskRunnersByProcessorName.size() > 1) {
            throw new IllegalArgumentException(String.format("The chain contains more than one TaskRunner with processor name %s. Try using the UUID to find the correct TaskRunner.", processorName));
        }
        return taskRunnersByProcessorName.stream()
                .findFirst()
                .orElseThrow(() -> new IllegalArgumentException(String.format("The chain does not contain TaskRunner with %s processor name.", processorName)));
    }

    public TaskRunner getTaskRunnerByProcessorClass(Class<? extends ITaskProcessor> processorClass) {
        // Works the same way as the name lookup, but compares the processor class kept in each
        // runner's RunnerInfo.
        final Set<TaskRunner> taskRunnersByProcessorClass = taskRunners.stream()
                .filter(taskRunner -> taskRunner.getRunnerInfo().getProcessorClass().equals(processorClass))
                .collect(Collectors.toSet());
        if (taskRunnersByProcessorClass.size() > 1) {
            throw new IllegalArgumentException(String.format("The chain contains more than one TaskRunner with processor class %s. Try using the UUID to find the correct TaskRunner.", processorClass.getSimpleName()));
        }
        return taskRunnersByProcessorClass.stream()
                .findFirst()
                .orElseThrow(() -> new IllegalArgumentException(String.format("The chain does not contain TaskRunner with %s processor class.", processorClass.getSimpleName())));
    }

    /**
     * Hands out the internal set itself, so changes made by the caller change this chain.
     */
    public Set<TaskRunner> getChainOfTaskRunners() {
        return taskRunners;
    }
}
