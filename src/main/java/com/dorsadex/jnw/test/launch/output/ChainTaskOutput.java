package com.dorsadex.jnw.test.launch.output;

import com.dorsadex.jnw.test.launch.input.Input;
import com.dorsadex.jnw.test.launch.input.InputRow;
import com.dorsadex.jnw.test.launch.runner.RunnerInfo;
import com.dorsadex.jnw.test.launch.runner.TaskRunner;
import com.dorsadex.spa.core.execution.api.task.TaskError;
import com.dorsadex.spa.core.execution.api.task.TaskResult;
import com.dorsadex.spa.jnative.worker.core.api.TaskOutputData;
import com.dorsadex.spa.jnative.worker.core.api.TaskOutputRow;
import com.dorsadex.spa.jnative.worker.core.task.ITaskProcessor;

import java.util.ArrayList;
import java.util.Collection;
import java.util.Iterator;
import java.util.LinkedHashSet;
import java.util.LinkedList;
import java.util.List;
import java.util.Map;
import java.util.Objects;
import java.util.Set;
import java.util.UUID;
import java.util.function.Predicate;
import java.util.stream.Collectors;

/**
 * Container for the {@link TaskOutput}s received from executing one or several {@link TaskRunner}s.
 * Combined output has {@link Input} from the 1st and results from the last {@link TaskOutput} correspondingly.
 *
 * @see TaskOutput
 */
public class ChainTaskOutput implements Output, InputFilter<ChainTaskOutput> {

    /**
     * Stages in execution order: the first holds the original input and the last holds the final
     * results. Both constructors and addOutput keep this list non-empty, so the getFirst and
     * getLast calls below always find an element.
     */
    private final LinkedList<TaskOutput> outputs = new LinkedList<>();

    /**
     * Creates {@code ChainTaskOutput} from 1st {@link TaskOutput}.
     *
     * @param output 1st {@link TaskOutput}
     */
    public ChainTaskOutput(TaskOutput output) {
        // Seeds the chain with its first stage. Later stages are only ever appended through
        // addOutput.
        outputs.addLast(output);
    }

    /**
     * Creates {@code ChainTaskOutput} from list of {@link TaskOutput}s.
     *
     * @param outputList list of {@link TaskOutput}s
     */
    private ChainTaskOutput(LinkedList<TaskOutput> outputList) {
        // Filtered chains are rebuilt through this constructor, so it rejects an empty list to
        // keep getFirst and getLast valid. Each per-stage filter usually throws first, because
        // TaskOutput itself rejects an empty map.
        if (outputList.isEmpty()) {
            throw new IllegalStateException("ChainTaskOutput must contain at least one TaskOutput.");
        }
        // The given list is copied into this chain's own list. Later addOutput calls on the source
        // chain therefore do not reach derived chains.
        outputs.addAll(outputList);
    }

    /**
     * Returns all {@link TaskResult}s produced by the last {@link TaskRunner}.
     *
     * @return all {@link TaskResult}s produced by the last {@link TaskRunner}
     * @see #getAllTaskResults()
     */
    @Override
    public Collection<TaskResult<TaskOutputData>> getAllTaskResults() {
        // Only the last stage's results are returned. Results from earlier stages are reachable
        // only through the getTaskRunnerOutputBy... lookups.
        return outputs.getLast().getAllTaskResults();
    }

    /**
     * Returns the concatenation of result rows in successful {@link TaskResult}s from the
     * last {@link TaskRunner}.
     * Length of the list will be equal to the sum of successful outputs from all {@code TaskResults}.
     *
     * @return all successfully produced result rows without order in which they were generated
     * @see #getResultRows()
     */
    @Override
    public List<TaskOutputRow> getResultRows() {
        return outputs.getLast().getResultRows();
    }

    /**
     * Returns successful {@link TaskOutputData} from successful {@link TaskResult}s.
     * The length of the list will be the same as the number of InputRows sent in successful executions from
     * the last {@link TaskRunner}.
     *
     * @return successful {@link TaskOutputData} from successful {@link TaskResult}s
     * @see #getSuccessfulTaskOutputData()
     */
    @Override
    public List<TaskOutputData> getSuccessfulTaskOutputData() {
        return outputs.getLast().getSuccessfulTaskOutputData();
    }

    /**
     * Returns errors from all {@link TaskResult}s in all outputs.
     * The length of the list will be the same as the number of failed executions in all outputs.
     *
     * @return errors from all {@link TaskResult}s in all outputs
     * @see #getTaskErrors()
     */
    @Override
    public List<TaskError> getTaskErrors() {
        // Unlike the result getters, this spans every stage, in chain order. A chain of two stages
        // with one failure each yields two errors, and the first stage's error comes first.
        return outputs.stream()
                .map(TaskOutput::getTaskErrors)
                .flatMap(Collection::stream)
                .collect(Collectors.toList());
    }

    /**
     * Returns map with {@link InputRow} as keys and their corresponding {@link TaskResult}s produced by last {@link TaskRunner}.
     *
     * @return map with {@link InputRow} as keys and their corresponding {@link TaskResult}s produced by last {@link TaskRunner}
     * @see #getFinalResultMapWithInputs()
     */
    @Override
    public Map<InputRow, TaskResult<TaskOutputData>> getFinalResultMapWithInputs() {
        return outputs.getLast().getFinalResultMapWithInputs();
    }

    /**
     * Returns {@link InputRow}s sent to first {@link TaskRunner} in the chain.
     *
     * @return {@link InputRow}s sent to first {@link TaskRunner} in the chain
     * @see #getInputRows()
     */
    @Override
    public Set<InputRow> getInputRows() {
        // Inputs come from the first stage, while results come from the last. The two sets need
        // not have the same rows or size.
        return outputs.getFirst().getInputRows();
    }

    /**
     * Returns {@link Input} used by the first {@link TaskRunner} in the chain.
     *
     * @return {@link Input} used by the first {@link TaskRunner} in the chain
     * @see #getInputRows()
     */
    @Override
    public Input getInput() {
        return outputs.getFirst().getInput();
    }

    /**
     * Returns {@link TaskResult}s with {@link InputRow} that has <b>all of the given markers</b> and was generated in
     * the last {@link TaskRunner}.
     *
     * @param markers markers to search for in output
     *                (all must be present in the set of markers in {@link TaskResult}s {@link InputRow})
     * @return {@link TaskResult}s from the last {@link TaskRunner}
     * @see #getResultByInputMarkers(Set)
     */
    @Override
    public List<TaskResult<TaskOutputData>> getResultByInputMarkers(Set<String> markers) {
        return outputs.getLast().getResultByInputMarkers(markers);
    }

    /**
     * Returns new {@code ChainTaskOutput} object with only the {@link TaskResult}s that have InputRows with <b>all of the given markers</b>.
     *
     * @param markers markers to search for in output (all must be present in the {@link InputRow} set of markers)
     * @return new {@code ChainTaskOutput} with only the {@link TaskResult}s that have InputRows with <b>all of the given markers</b>
     * @see #getOutputByInputMarkers(Set)
     */
    @Override
    public ChainTaskOutput getOutputByInputMarkers(Set<String> markers) {
        // Each stage is filtered on its own InputRow markers; parent rows are not consulted. If
        // any stage has no row with all the markers, the TaskOutput constructor throws
        // IllegalStateException.
        LinkedList<TaskOutput> resultList = new LinkedList<>();
        for (TaskOutput output : outputs) {
            resultList.addLast(output.getOutputByInputMarkers(markers));
        }
        return new ChainTaskOutput(resultList);
    }

    /**
     * Returns new {@code ChainTaskOutput} object with only the {@link TaskResult}s based on input {@link InputRow}
     * and the rows derived from it in the following {@link TaskRunner}s.
     *
     * @param inputRow {@link InputRow} to find in output
     * @return new {@code ChainTaskOutput} with only the {@link TaskResult}s based on input {@link InputRow}
     * @see #getOutputByInputRow(InputRow)
     */
    @Override
    public ChainTaskOutput getOutputByInputRow(InputRow inputRow) {
        LinkedList<TaskOutput> resultList = new LinkedList<>();

        // The chain is trimmed to start at the first stage that received this row. A row first fed
        // to a later stage can therefore be traced too. The trimmed list is never empty, so next()
        // cannot fail.
        Iterator<TaskOutput> iterator = getSubListByFirstInputRow(inputRow).iterator();
        // The starting stage keeps only the exact row.
        resultList.addLast(iterator.next().getOutputByInputRow(inputRow));
        while (iterator.hasNext()) {
            // Each following stage keeps the rows whose direct parent was kept in the previous
            // stage. For example: A in stage 1; B1 and B2 with parent A in stage 2; C with parent
            // B1 in stage 3. A stage with no such child throws IllegalStateException.
            resultList.addLast(getSingleTaskOutputByInputParents(iterator.next(), resultList.getLast().getInputRows()));
        }

        return new ChainTaskOutput(resultList);
    }

    /**
     * Returns all successful and failed {@link TaskResult}s for the input {@link InputRow}.
     *
     * @param inputRow {@link InputRow} to find in output
     * @return all successful and failed {@link TaskResult}s for the input {@link InputRow}
     * @see #getResultByInputRow(InputRow)
     */
    public List<TaskResult<TaskOutputData>> getResultByInputRow(InputRow inputRow) {
        // The results are copied into a new list, so the caller may modify it.
        return new ArrayList<>(getOutputByInputRow(inputRow).getAllTaskResults());
    }

    /**
     * Returns {@link TaskOutput} that corresponds to the {@link TaskRunner} with the specified {@link RunnerInfo}.
     * Returns the first matching output or throws an exception if there is none.
     *
     * @param runnerInfo {@link RunnerInfo} of {@link TaskOutput} to find
     * @return {@link TaskOutput} that corresponds to the {@link TaskRunner} with specified {@link RunnerInfo}
     * @see #getTaskRunnerOutputByRunnerInfo(RunnerInfo)
     */
    public TaskOutput getTaskRunnerOutputByRunnerInfo(RunnerInfo runnerInfo) {
        // Returns the first stage in chain order whose RunnerInfo is equal. The exception is
        // thrown only when no stage matches.
        return getTaskRunnerOutputByFunction(output -> output.getRunnerInfo().equals(runnerInfo),
                String.format("ChainTaskOutput has no result for TaskRunner with '%s' RunnerInfo.", runnerInfo));
    }

    /**
     * Returns {@link TaskOutput} that corresponds to the {@link TaskRunner} produced by {@link ITaskProcessor} with
     * specified {@link ITaskProcessor#getName()}.
     * Returns the first matching output or throws an exception if there is none.
     *
     * @param processorName processor name of {@link RunnerInfo} of {@link TaskOutput} to find
     * @return {@link TaskOutput} that corresponds to the {@link TaskRunner} produced by {@link ITaskProcessor} with
     * specified {@link ITaskProcessor#getName()}
     * @see #getTaskRunnerOutputByProcessorName(String)
     */
    public TaskOutput getTaskRunnerOutputByProcessorName(String processorName) {
        return getTaskRunnerOutputByFunction(output -> output.getRunnerInfo().getProcessorName().equals(processorName),
                String.format("ChainTaskOutput has no result for TaskRunner with '%s' processor name.", processorName));
    }

    /**
     * Returns {@link TaskOutput} that corresponds to the {@link TaskRunner} created from specified {@link ITaskProcessor}
     * class.
     * <p>
     * <b>PLEASE NOTE</b> : use results obtained from this method carefully, different {@link TaskOutput}s that were produced
     * by {@link TaskRunner}s with the same {@link ITaskProcessor} implementation will not be shown correctly.
     * </p>
     * In that case, use {@link #getTaskRunnerOutputByRunnerInfo(RunnerInfo)} or {@link #getTaskRunnerOutputByRunner(TaskRunner)}.
     *
     * @param processorClass {@link ITaskProcessor} implementation class of {@link RunnerInfo} of {@link TaskOutput} to find
     * @return {@link TaskOutput} that corresponds to the {@link TaskRunner} created from specified {@link ITaskProcessor}
     * class; may be unreliable
     * @see #getTaskRunnerOutputByRunnerInfo(RunnerInfo)
     * @see #getTaskRunnerOutputByRunner(TaskRunner)
     */
    public TaskOutput getTaskRunnerOutputByProcessorClass(Class<? extends ITaskProcessor> processorClass) {
        // Several stages can share a processor class, but only the earliest one is returned.
        return getTaskRunnerOutputByFunction(output -> output.getRunnerInfo().getProcessorClass().equals(processorClass),
                String.format("ChainTaskOutput has no result for TaskRunner based on class %s.", processorClass));
    }

    /**
     * Returns {@link TaskOutput} that corresponds to the {@link TaskRunner} based on {@link UUID}.
     * Returns the first matching output or throws an exception if there is none.
     *
     * @param uuid {@link UUID} of {@link RunnerInfo} of {@link TaskOutput} to find
     * @return {@link TaskOutput} that corresponds to the {@link TaskRunner} based on {@link UUID}
     * @see #getTaskRunnerOutputByRunnerUuid(UUID)
     */
    public TaskOutput getTaskRunnerOutputByRunnerUuid(UUID uuid) {
        return getTaskRunnerOutputByFunction(output -> output.getRunnerInfo().getTaskRunnerUuid().equals(uuid),
                String.format("ChainTaskOutput has no result for TaskRunner with '%s' uuid.", uuid));
    }

    /**
     * Returns {@link TaskOutput} that corresponds to the {@link TaskRunner}.
     *
     * @param taskRunner {@link TaskRunner} object that produced the searched {@link TaskOutput}
     * @return {@link TaskOutput} that corresponds to the {@link TaskRunner}
     * @see #getTaskRunnerOutputByRunner(TaskRunner)
     */
    public TaskOutput getTaskRunnerOutputByRunner(TaskRunner taskRunner) {
        // Matches on equals of the TaskRunner. If a runner is used in several stages, only its
        // first stage is returned.
        return getTaskRunnerOutputByFunction(output -> output.getRunnerInfo().getTaskRunner().equals(taskRunner),
                String.format("ChainTaskOutput has no result for '%s' TaskRunner.", taskRunner));
    }

    /**
     * Returns {@link TaskOutput} satisfying the {@link Predicate} function.
     *
     * @param predicate {@link Predicate} function to test in {@link TaskOutput}s
     * @return {@link TaskOutput} satisfying the {@link Predicate} function
     * @see #getTaskRunnerOutputByFunction(Predicate)
     */
    public TaskOutput getTaskRunnerOutputByFunction(Predicate<TaskOutput> predicate) {
        // Fixed message for caller-supplied predicates. The named lookups pass their own message
        // instead.
        return getTaskRunnerOutputByFunction(predicate, "ChainTaskOutput does not have a result corresponding to your custom function.");
    }

    /**
     * Adds one {@link TaskOutput} to the existing {@code ChainTaskOutput} object and returns updated object.
     * {@code ChainTaskOutput} must contain at least one {@code TaskOutput} object on creation
     *
     * @param output {@link TaskOutput} object to add
     * @return updated {@code ChainTaskOutput} object
     */
    public ChainTaskOutput addOutput(TaskOutput output) {
        // Mutates this chain in place and returns it for call chaining. Because of this, hashCode
        // and equals change after every call.
        outputs.addLast(output);
        return this;
    }

    /**
     * Returns all {@link TaskRunner} objects that were used to generate these {@link TaskOutput}s.
     * The order of the returned {@link TaskRunner}s stays the same.
     *
     * @return all {@link TaskRunner} objects that were used to generate these {@link TaskOutput}s
     */
    public Set<TaskRunner> getRunnersChain() {
        // LinkedHashSet keeps chain order. A runner used in several stages appears once, at its
        // first position.
        return outputs.stream()
                .map(taskOutput -> taskOutput.getRunnerInfo().getTaskRunner())
                .collect(Collectors.toCollection(LinkedHashSet::new));
    }
    
    @Override
    public int hashCode() {
        // The hash covers the whole ordered list of stages. It changes when addOutput appends, so
        // do not keep a chain as a hash key while still adding to it.
        return Objects.hash(outputs);
    }
    
    @Override
    public boolean equals(Object o) {
        if (this == o) {
            return true;
        }
        if (!(o instanceof ChainTaskOutput)) {
            return false;
        }
        ChainTaskOutput that = (ChainTaskOutput) o;
        // Equal only when both chains hold equal stages in the same order.
        return Objects.equals(outputs, that.outputs);
    }

    /**
     * Stops at the first match in chain order. The error message is built by the caller before the
     * search starts.
     */
    private TaskOutput getTaskRunnerOutputByFunction(Predicate<TaskOutput> function,
                                                     String errorMessage) {
        return outputs.stream()
                .filter(function)
                .findFirst()
                .orElseThrow(() -> new IllegalArgumentException(errorMessage));
    }

    /**
     * Keeps the rows whose direct parent is in the given set; grandparents are not checked. Each
     * result comes from the same fullOutput, so the lookup always finds its row.
     */
    private TaskOutput getSingleTaskOutputByInputParents(TaskOutput fullOutput,
                                                         Set<InputRow> parents) {
        return new TaskOutput(
                fullOutput.getInputRows()
                        .stream()
                        .filter(inputRow -> parents.contains(inputRow.getParent()))
                        .collect(Collectors.toMap(inputRow -> inputRow, fullOutput::getResultByInputRow)),
                fullOutput.getRunnerInfo()
        );
    }

    /**
     * Works on a copy, so dropping leading stages never changes this chain.
     */
    private LinkedList<TaskOutput> getSubListByFirstInputRow(InputRow inputRow) {
        LinkedList<TaskOutput> result = new LinkedList<>(outputs);

        // Drops stages from the front until one whose inputs contain the row.
        while (!result.isEmpty() && !result.getFirst()
                .getInputRows()
                .contains(inputRow)) {
            result.removeFirst();
        }

        if (!result.isEmpty()) {
            return result;
        }

        // Thrown when no stage received the row at all.
        throw new IllegalArgumentException(String.format("ChainTaskResult did not execute %s.", inputRow));
    }

}
