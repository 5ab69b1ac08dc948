/*
 * Collects the InputRows for a task run, with overloads that wrap keys, values, maps and markers
 * into JsonBasedInputRow. Rows can also come from an earlier Output. Each successful result's
 * output rows become new rows linked to the input row that produced them, either as child rows
 * that carry forward the parent's data and markers or as plain StringBasedInputRows holding only
 * the output data. Lookups select rows whose markers contain every requested marker.
 */
package com.dorsadex.jnw.test.launch.input;

import com.dorsadex.jnw.test.launch.output.Output;
import com.dorsadex.spa.core.execution.api.task.TaskResult;
import com.dorsadex.spa.core.execution.api.task.TaskStatus;
import com.dorsadex.spa.jnative.worker.core.api.TaskOutputData;
import com.dorsadex.spa.jnative.worker.core.api.TaskOutputRow;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.function.UnaryOperator;
import java.util.stream.Collectors;

public class Input {

    /**
     * Rows keep the order in which they were added.
     */
    private final List<InputRow> inputRows;

    public Input() {
        this.inputRows = new ArrayList<>();
    }

    public Input(Output output) {
        this(output, false);
    }

    public Input(Output output, boolean isSchemaBased) {
        this();

        addRows(output, isSchemaBased);
    }

    public Input(List<InputRow> inputRows) {
        // The list is used as it is, not copied, so it must be mutable for addRow, and later
        // changes the caller makes show up here.
        this.inputRows = inputRows;
    }

    public Input(InputRow... inputRows) {
        // copied so that rows can still be added afterwards
        this(new ArrayList<>(Arrays.asList(inputRows)));
    }

    public Input(String key, Object value, Set<String> markers) {
        // Goes through the varargs constructor, which copies the row into a mutable ArrayList.
        this(new JsonBasedInputRow(markers).withInputData(key, value));
    }

    public Input(String key, Object value) {
        this(key, value, Collections.emptySet());
    }

    public Input(String key, Object value, String... markers) {
        // Duplicate markers collapse into one entry in the set.
        this(key, value, new HashSet<>(Arrays.asList(markers)));
    }

    public Input(Map<String, Object> input, Set<String> markers) {
        this(new JsonBasedInputRow(markers).withInputData(input));
    }

    public Input(Map<String, Object> input) {
        this(input, Collections.emptySet());
    }

    public Input(Map<String, Object> input, String... markers) {
        this(input, new HashSet<>(Arrays.asList(markers)));
    }

    public Input addRow(String key, Object value, Set<String> markers) {
        this.inputRows.add(new JsonBasedInputRow(key, value, markers));
        
        return this;
    }

    public Input addRow(String key, Object value, String... markers) {
        return addRow(key, value, new HashSet<>(Arrays.asList(markers)));
    }

    public Input addRow(String key, Object value) {
        return addRow(key, value, Collections.emptySet());
    }

    public Input addRow(Map<String, Object> input, Set<String> markers) {
        this.inputRows.add(new JsonBasedInputRow(input, markers));
        
        return this;
    }

    public Input addRow(Map<String, Object> input, String... markers) {
        return addRow(input, new HashSet<>(Arrays.asList(markers)));
    }

    public Input addRow(Map<String, Object> input) {
        return addRow(input, Collections.emptySet());
    }

    public Input addRow(InputRow inputRow) {
        this.inputRows.add(inputRow);
        
        return this;
    }

    public Input addRow(UnaryOperator<JsonBasedInputRow> inputRow) {
        // The operator receives a new empty row, and whatever it returns is what gets added.
        this.inputRows.add(inputRow.apply(new JsonBasedInputRow()));
        
        return this;
    }

    public Input addEmptyRow() {
        return addEmptyRow(Collections.emptySet());
    }

    public Input addEmptyRow(String... markers) {
        return addEmptyRow(new HashSet<>(Arrays.asList(markers)));
    }

    public Input addEmptyRow(Set<String> markers) {
        // An empty row still carries its markers, so getRowsByMarkers can find it.
        return addRow(new JsonBasedInputRow(markers));
    }

    public Input addRows(Output output) {
        return addRows(output, false);
    }

    public Input addRows(Output output, boolean isSchemaBased) {
        // Results whose status is not SUCCESS are skipped, so their rows produce no follow-up
        // input.
        output.getFinalResultMapWithInputs().forEach((inputRow, result) -> {
            if (result.getStatus().equals(TaskStatus.SUCCESS)) {
                result.getData().getData().stream()
                        .map(taskOutputRow -> createNewInputRow(inputRow, taskOutputRow, isSchemaBased))
                        .forEach(row -> {
                            // setParentRow also merges the parent's markers. For a
                            // StringBasedInputRow this is how markers carry over, while child rows
                            // already received them in createChild.
                            row.setParentRow(inputRow);
                            addRow(row);
                        });
            }
        });
        return this;
    }
    
    public List<InputRow> getInputRows() {
        return inputRows;
    }

    public List<InputRow> getRowsByMarkers(Set<String> markers) {
        // containsAll means an empty marker set matches every row, and a row marked {a, b} matches
        // the query {a}.
        return this.inputRows.stream()
                .filter(inputRow -> inputRow.getMarkers().containsAll(markers))
                .collect(Collectors.toList());
    }

    public List<InputRow> getRowsByMarkers(String... markers) {
        return getRowsByMarkers(new HashSet<>(Arrays.asList(markers)));
    }

    public InputRow getSingleRowByMarkers(Set<String> markers) {

        List<InputRow> inputRowsByMarkers = getRowsByMarkers(markers);
        // Example: if two rows are marked {a}, the query {a} throws here. If no row matches,
        // orElseThrow below throws instead.
        if (inputRowsByMarkers.size() > 1) {
            throw new IllegalArgumentException(String.format("The input contains more than one InputRow with [%s] markers.",
                    String.join(" ,", markers)));
        }

        return getRowsByMarkers(markers).stream()
                .findFirst()
                .orElseThrow(() -> new IllegalArgumentException(String.format("There is no InputRow with markers [%s] in the Input.",
                    String.join(", ", markers))));
    }

    public InputRow getSingleRowByMarkers(String... markers) {
        return getSingleRowByMarkers(new HashSet<>(Arrays.asList(markers)));
    }

    private InputRow createNewInputRow(InputRow parentInputRow, TaskOutputRow taskOutputRow, boolean isContextSaved) {
        // isSchemaBased arrives as isContextSaved. When true, createChild keeps the parent's data
        // under the output values. When false, the new row holds only the output row's data.
        return isContextSaved ? parentInputRow.createChild(taskOutputRow.getData())
                : new StringBasedInputRow(taskOutputRow);
    }

}
