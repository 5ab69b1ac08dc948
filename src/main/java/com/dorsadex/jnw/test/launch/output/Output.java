package com.dorsadex.jnw.test.launch.output;

import com.dorsadex.jnw.test.launch.input.Input;
import com.dorsadex.jnw.test.launch.input.InputRow;
import com.dorsadex.spa.core.execution.api.task.TaskError;
import com.dorsadex.spa.core.execution.api.task.TaskResult;
import com.dorsadex.spa.jnative.worker.core.api.TaskOutputData;
import com.dorsadex.spa.jnative.worker.core.api.TaskOutputRow;

import java.util.Arrays;
import java.util.Collections;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

/**
 * Used for getting results of {@link TaskRunner}'s execution.
 */
public interface Output extends BasicTaskOutput<TaskResult<TaskOutputData>> {

    /**
     * Returns the concatenation of result rows in successful {@link TaskResult}s.
     * Length of the list will be equal to the sum of successful outputs from all {@code TaskResults}.
     *
     * @return all successfully produced result rows without order in which they were generated
     * @see #getResultRows()
     */
    List<TaskOutputRow> getResultRows();

    /**
     * Returns successful {@link TaskOutputData} from successful {@link TaskResult}s.
     * The length of the list will be the same as the number of InputRows sent in successful executions.
     *
     * @return successful {@link TaskOutputData} from successful {@link TaskResult}s
     * @see #getSuccessfulTaskOutputData()
     */
    List<TaskOutputData> getSuccessfulTaskOutputData();

    /**
     * Returns errors from all {@link TaskResult}s.
     * The length of the list will be the same as the number of failed executions.
     *
     * @return errors from all {@link TaskResult}s
     * @see #getTaskErrors()
     */
    List<TaskError> getTaskErrors();

    /**
     * Returns map with {@link InputRow} as keys and their corresponding {@link TaskResult}s.
     *
     * @return map with {@link InputRow} as keys and their corresponding {@link TaskResult}s
     * @see #getFinalResultMapWithInputs()
     */
    Map<InputRow, TaskResult<TaskOutputData>> getFinalResultMapWithInputs();

    /**
     * Returns {@link InputRow}s used to produced results in this {@code TaskOutput}.
     *
     * @return {@link InputRow}s used to produced results in this {@code TaskOutput}
     * @see #getInputRows()
     */
    Set<InputRow> getInputRows();

    /**
     * Return {@link Input} used by the {@link TaskRunner} that produced this {@code TaskOutput}.
     *
     * @return {@link Input} used by the {@link TaskRunner} that produced this {@code TaskOutput}
     * @see #getInput()
     */
    Input getInput();

    /**
     * Returns all {@link TaskResult}s with {@link InputRow} that has <b>all of the given markers</b>.
     *
     * @param markers markers to search for in output
     *                (all must be present in the set of markers in {@link TaskResult}s {@link InputRow})
     * @return {@link TaskResult}s with {@link InputRow} that has <b>all of the given markers</b>
     * @see #getResultByInputMarkers(Set)
     */
    List<TaskResult<TaskOutputData>> getResultByInputMarkers(Set<String> markers);

    /**
     * Returns all {@link TaskResult}s with {@link InputRow} that has <b>all of the given markers</b>.
     *
     * @param markers markers to search for in output
     *                (all must be present in the set of markers in {@link TaskResult}s {@link InputRow})
     * @return {@link TaskResult}s with {@link InputRow} that has <b>all of the given markers</b>
     * @see #getResultByInputMarker(String)
     */
    default List<TaskResult<TaskOutputData>> getResultByInputMarkers(String... markers) {
        // Duplicates collapse into the set. With no arguments the set is empty, and in TaskOutput
        // an empty set matches every row.
        return getResultByInputMarkers(new HashSet<>(Arrays.asList(markers)));
    }

    /**
     * Returns all {@link TaskResult}s with {@link InputRow} that has the given marker.
     *
     * @param marker marker to search for in output
     * @return {@link TaskResult}s with {@link InputRow} that has the given marker
     * @see #getResultByInputMarkers(Set)
     */
    default List<TaskResult<TaskOutputData>> getResultByInputMarker(String marker) {
        // Same as passing a set that holds only this marker.
        return getResultByInputMarkers(Collections.singleton(marker));
    }

    /**
     * Returns one {@link TaskResult} by {@link InputRow} markers.
     *
     * @param markers markers to search for in output
     *                (all must be present in the set of markers in {@link TaskResult}s {@link InputRow})
     * @return one {@link TaskResult} by {@link InputRow} markers
     * @see #getSingleResultByInputMarkers(Set)
     */
    default TaskResult<TaskOutputData> getSingleResultByInputMarkers(Set<String> markers) {
        // Exactly one match is required. Zero matches and several matches both raise
        // IllegalArgumentException.
        List<TaskResult<TaskOutputData>> taskResultsByMarkers = getResultByInputMarkers(markers);
        // Checked before the empty case. With an empty marker set, every row of a TaskOutput
        // matches, so this throws unless the output holds a single row.
        if (taskResultsByMarkers.size() > 1) {
            throw new IllegalArgumentException(String.format("More than one TaskResult with InputRow that has markers [%s] was found.",
                    String.join(", ", markers)));
        }
        return taskResultsByMarkers.stream()
                .findFirst()
                .orElseThrow(() -> new IllegalArgumentException(String.format("No information about executing InputRows with markers [%s].",
                        String.join(", ", markers))));
    }

    /**
     * Returns one {@link TaskResult} by {@link InputRow} markers.
     * Throws an exception if {@link TaskOutput} contains results for more than one {@link InputRow} that has the same set of {@code markers}.
     *
     * @param markers markers to search for in output
     *                (all must be present in the set of markers in {@link TaskResult}s {@link InputRow})
     * @return one {@link TaskResult} by {@link InputRow} markers
     * @see #getSingleResultByInputMarkers(Set)
     */
    default TaskResult<TaskOutputData> getSingleResultByInputMarkers(String... markers) {
        // Duplicate markers collapse into one before the lookup.
        return getSingleResultByInputMarkers(new HashSet<>(Arrays.asList(markers)));
    }

}
