package com.dorsadex.jnw.test.launch.output;

import com.dorsadex.jnw.test.launch.input.InputRow;

import java.util.Arrays;
import java.util.HashSet;
import java.util.Set;

/**
 * Filters outputs based on their inputs.
 */
public interface InputFilter<T extends Output> {

    /**
     * Returns {@link Output} with {@link TaskResult}s that have {@link InputRow} with <b>all of the markers from
     * the input set</b>.
     *
     * @param markers markers to search for in output (all must be present in the {@link InputRow} set of markers)
     * @return {@link Output} with {@link TaskResult}s that have {@link InputRow} with <b>all of the markers from
     * the input set</b>
     */
    T getOutputByInputMarkers(Set<String> markers);

    /**
     * Returns {@link Output} with {@link TaskResult}s that have {@link InputRow} with <b>all of the markers from
     * the input set</b>.
     *
     * @param markers markers to search for in output (all must be present in the {@link InputRow} set of markers)
     * @return {@link Output} with {@link TaskResult}s that have {@link InputRow} with <b>all of the markers from
     * the input set</b>
     */
    default T getOutputByInputMarkers(String... markers) {
        // The varargs are turned into a set, so duplicate markers collapse. With no arguments the
        // set is empty.
        return getOutputByInputMarkers(new HashSet<>(Arrays.asList(markers)));
    }

    /**
     * Returns {@link Output} based on the input {@link InputRow}.
     *
     * @param inputRow input {@link InputRow} which should be found in {@link Output}
     * @return {@link Output} based on the input {@link InputRow}
     */
    T getOutputByInputRow(InputRow inputRow);

}
