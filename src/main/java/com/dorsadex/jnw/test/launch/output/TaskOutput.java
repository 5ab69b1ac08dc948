package com.dorsadex.jnw.test.launch.output;

import com.dorsadex.jnw.test.launch.input.Input;
import com.dorsadex.jnw.test.launch.input.InputRow;
import com.dorsadex.jnw.test.launch.runner.RunnerInfo;
import com.dorsadex.jnw.test.launch.runner.TaskRunner;
import com.dorsadex.spa.core.execution.api.task.TaskError;
import com.dorsadex.spa.core.execution.api.task.TaskResult;
import com.dorsadex.spa.core.execution.api.task.TaskStatus;
import com.dorsadex.spa.jnative.worker.core.api.TaskOutputData;
import com.dorsadex.spa.jnative.worker.core.api.TaskOutputRow;
import com.dorsadex.spa.jnative.worker.core.task.ITaskProcessor;

import java.util.Collection;
import java.util.List;
import java.util.Map;
import java.util.Objects;
import java.util.Set;
import java.util.stream.Collectors;

/**
 * Container for the {@link TaskResult}s received from executing a {@link TaskRunner}.
 *
 * @see ChainTaskOutput
 */
public class TaskOutput implements Output, InputFilter<TaskOutput> {

    /**
     * Stored as passed in, not copied. Changes the caller makes to the map show through here and
     * in the views returned below.
     */
    private final Map<InputRow, TaskResult<TaskOutputData>> results;
    private final RunnerInfo runnerInfo;

    /**
     * Creates {@code TaskOutput} from the map of {@link InputRow}s as keys and their corresponding {@link TaskResult}s
     * as values. An {@code IllegalStateException} will be thrown if no {@code TaskResult}s are found.
     *
     * @param results    map of {@link InputRow}s as keys and their corresponding {@link TaskResult}s as values
     * @param runnerInfo {@link RunnerInfo} of {@link TaskRunner} that produced the outputs
     */
    public TaskOutput(Map<InputRow, TaskResult<TaskOutputData>> results, RunnerInfo runnerInfo) {
        // An output is never empty. Every filter that matches nothing therefore ends here with
        // IllegalStateException rather than returning an empty output.
        if (results.isEmpty()) {
            throw new IllegalStateException("TaskOutput must contain at least one <InputRow, TaskResult> pair. " +
                    "Please check your inputs or filters.");
        }
        this.results = results;
        this.runnerInfo = runnerInfo;
    }

    /**
     * Returns all {@link TaskResult}s.
     *
     * @return all {@link TaskResult}s
     * @see #getAllTaskResults()
     */
    @Override
    public Collection<TaskResult<TaskOutputData>> getAllTaskResults() {
        // A live view of the map's values in the map's own iteration order, not a copy.
        return results.values();
    }

    /**
     * Returns the concatenation of result rows in successful {@link TaskResult}s.
     * Length of the list will be equal to the sum of successful outputs from all {@code TaskResults}.
     *
     * @return all successfully produced result rows without order in which they were generated
     * @see #getResultRows()
     */
    @Override
    public List<TaskOutputRow> getResultRows() {
        // Results without data are skipped, so the flatMap never receives a null collection. Two
        // successes with 3 and 2 rows give 5 rows.
        return getAllTaskResults()
                .stream()
                .filter(result -> result.getStatus().equals(TaskStatus.SUCCESS) && result.getData() != null)
                .map(TaskResult::getData)
                .map(TaskOutputData::getData)
                .flatMap(Collection::stream)
                .collect(Collectors.toList());
    }

    /**
     * Returns successful {@link TaskOutputData} from successful {@link TaskResult}s.
     * The length of the list will be the same as the number of InputRows sent in successful executions.
     *
     * @return successful {@link TaskOutputData} from successful {@link TaskResult}s
     * @see #getSuccessfulTaskOutputData()
     */
    @Override
    public List<TaskOutputData> getSuccessfulTaskOutputData() {
        // There is no null check on the data here. A SUCCESS result without data adds a null
        // entry, which keeps the length equal to the number of successful results.
        return getAllTaskResults()
                .stream()
                .filter(result -> result.getStatus().equals(TaskStatus.SUCCESS))
                .map(TaskResult::getData)
                .collect(Collectors.toList());

    }

    /**
     * Returns errors from all {@link TaskResult}s.
     * The length of the list will be the same as the number of failed executions.
     *
     * @return errors from all {@link TaskResult}s
     * @see #getTaskErrors()
     */
    @Override
    public List<TaskError> getTaskErrors() {
        // Only FAILED results are counted. A result whose status is neither SUCCESS nor FAILED
        // appears in neither this list nor the success lists.
        return getAllTaskResults()
                .stream()
                .filter(result -> result.getStatus().equals(TaskStatus.FAILED))
                .map(TaskResult::getError)
                .collect(Collectors.toList());
    }

    /**
     * Returns map with {@link InputRow} as keys and their corresponding {@link TaskResult}s.
     *
     * @return map with {@link InputRow} as keys and their corresponding {@link TaskResult}s
     * @see #getFinalResultMapWithInputs()
     */
    @Override
    public Map<InputRow, TaskResult<TaskOutputData>> getFinalResultMapWithInputs() {
        // Returns the stored map itself, not a copy.
        return results;
    }

    /**
     * Returns {@link InputRow}s sent to the {@link TaskRunner} to produce outputs.
     *
     * @return {@link InputRow}s sent to the {@link TaskRunner} to produce outputs
     * @see #getInputRows()
     */
    @Override
    public Set<InputRow> getInputRows() {
        // A live key view of the stored map.
        return results.keySet();
    }

    /**
     * Returns {@link Input} used by the {@link TaskRunner}.
     *
     * @return {@link Input} used by the {@link TaskRunner}
     * @see #getInput()
     */
    @Override
    public Input getInput() {
        // A new Input is built on every call, with rows in the map's iteration order.
        return new Input(getInputRows().toArray(new InputRow[0]));
    }

    /**
     * Returns {@link TaskResult}s with {@link InputRow} that has <b>all of the given markers</b>.
     *
     * @param markers markers to search for in output
     *                (all must be present in the set of markers in {@link TaskResult}s {@link InputRow})
     * @return {@link TaskResult}s with {@link InputRow} that has <b>all of the given markers</b>
     * @see #getResultByInputMarkers(Set)
     */
    @Override
    public List<TaskResult<TaskOutputData>> getResultByInputMarkers(Set<String> markers) {
        // Uses containsAll, so an empty marker set matches every row.
        return results.entrySet()
                .stream()
                .filter(entry -> entry.getKey().getMarkers().containsAll(markers))
                .map(Map.Entry::getValue)
                .collect(Collectors.toList());
    }

    /**
     * Returns new {@code TaskOutput} object with only the {@link TaskResult}s that have InputRows with <b>all of the given markers</b>.
     *
     * @param markers markers to search for in output (all must be present in the {@link InputRow} set of markers)
     * @return {@link TaskOutput} with {@link TaskResult}s that have {@link InputRow} with <b>all of the markers from
     * the input set</b>
     */
    @Override
    public TaskOutput getOutputByInputMarkers(Set<String> markers) {
        // Keys come from one map, so Collectors.toMap never meets a duplicate key. If nothing
        // matches, the constructor throws.
        return new TaskOutput(results.entrySet()
                .stream()
                .filter(entry -> entry.getKey().getMarkers().containsAll(markers))
                .collect(Collectors.toMap(Map.Entry::getKey, Map.Entry::getValue)), runnerInfo);
    }

    /**
     * Returns new {@code TaskOutput} object with only one outputted {@link TaskResult} based on input {@link InputRow}.
     *
     * @param inputRow {@link InputRow} to find in output
     * @return new {@code TaskOutput} with only one outputted {@link TaskResult} based on input {@link InputRow}
     * @see #getOutputByInputRow(InputRow)
     */
    @Override
    public TaskOutput getOutputByInputRow(InputRow inputRow) {
        // Keeps at most one entry. If the row is absent, this throws IllegalStateException, while
        // getResultByInputRow throws IllegalArgumentException.
        return new TaskOutput(
                results.entrySet()
                        .stream()
                        .filter(entry -> entry.getKey().equals(inputRow))
                        .collect(Collectors.toMap(Map.Entry::getKey, Map.Entry::getValue)),
                runnerInfo
        );
    }

    /**
     * Returns {@link TaskOutput} with the {@link TaskResult}s that were received from exact input row, or whose
     * {@link InputRow} has the input {@code inputRow} in its chain of {@link InputRow} parents.
     *
     * @param inputRow {@link InputRow} to find in {@link TaskOutput}
     * @return {@link TaskOutput} with the {@link TaskResult}s that were received from exact input row, or whose
     * {@link InputRow} has the input {@code inputRow} in its chain of {@link InputRow} parents
     */
    public TaskOutput getOutputByInputRowWithParent(InputRow inputRow) {
        // Keeps the exact row plus rows descending from it at any depth, unlike ChainTaskOutput,
        // which checks only direct parents.
        return new TaskOutput(
                results.entrySet()
                        .stream()
                        .filter(entry -> inputRowEqualOrHasParent(entry.getKey(), inputRow))
                        .collect(Collectors.toMap(Map.Entry::getKey, Map.Entry::getValue)),
                runnerInfo
        );
    }

    /**
     * Returns {@link TaskResult} that has the exact same {@link InputRow} as input {@code inputRow}.
     * An {@link IllegalArgumentException} will be thrown if no such {@code TaskResult} is found.
     *
     * @param inputRow {@link InputRow} to find in {@link TaskOutput}
     * @return {@link TaskResult} that has the exact same {@link InputRow} as input {@code inputRow}
     */
    public TaskResult<TaskOutputData> getResultByInputRow(InputRow inputRow) {
        // Matches by equals in a scan over all entries. With no matching row it throws
        // IllegalArgumentException.
        return results.entrySet()
                .stream()
                .filter(entry -> entry.getKey().equals(inputRow))
                .map(Map.Entry::getValue)
                .findFirst()
                .orElseThrow(() -> new IllegalArgumentException(String.format("TaskOutput has no execution information " +
                        "for %s.", inputRow)));
    }

    /**
     * @return {@link RunnerInfo} of the {@link TaskRunner} that produced this {@code TaskOutput}
     * @see #getRunnerInfo()
     */
    public RunnerInfo getRunnerInfo() {
        return runnerInfo;
    }

    /**
     * @return {@link ITaskProcessor#getName()} of the {@link TaskRunner} that produced this {@code TaskOutput}
     * @see #getProcessorName()
     */
    public String getProcessorName() {
        return runnerInfo.getProcessorName();
    }

    /**
     * @return {@link ITaskProcessor} implementation class of the {@link TaskRunner} that produced this {@code TaskOutput}
     * @see #getProcessorClass()
     */
    public Class<? extends ITaskProcessor> getProcessorClass() {
        return runnerInfo.getProcessorClass();
    }

    /**
     * @return {@link TaskRunner} that produced this {@code TaskOutput}
     * @see #getTaskRunner()
     */
    public TaskRunner getTaskRunner() {
        return runnerInfo.getTaskRunner();
    }

    @Override
    public int hashCode() {
        // Covers the map's contents. Changes to the caller's map change the hash.
        return Objects.hash(results, runnerInfo);
    }

    @Override
    public boolean equals(Object o) {
        if (this == o) {
            return true;
        }
        if (!(o instanceof TaskOutput)) {
            return false;
        }
        TaskOutput that = (TaskOutput) o;
        return Objects.equals(results, that.results) &&
                Objects.equals(runnerInfo, that.runnerInfo);
    }

    /**
     * Checks whether {@code current} equals {@code parent} or has it in its chain of parents.
     *
     * @param current {@link InputRow} to check
     * @param parent  {@link InputRow} to look for
     * @return true if {@code current} equals {@code parent} or descends from it
     */
    private boolean inputRowEqualOrHasParent(InputRow current,
                                             InputRow parent) {

        // Walks up the parent links until a root with a null parent. For example, with C's parent
        // B and B's parent A, searching for A checks C, then B, then A, which returns true.
        if (current.equals(parent)) {
            return true;
        }

        return current.getParent() != null && inputRowEqualOrHasParent(current.getParent(), parent);
    }

}
