/*
 * An input row holding only string values, which go to the task as they are with no JSON step, so
 * the ObjectMapper argument is ignored. Input.addRows uses the package-private TaskOutputRow
 * constructor to turn an earlier task's output row into an input row with no markers and no
 * parent. createChild works like the JsonBasedInputRow version: the child is linked to this row,
 * carries its markers, takes the given data first and inherits the remaining keys.
 */
package com.dorsadex.jnw.test.launch.input;

import com.fasterxml.jackson.databind.ObjectMapper;
import com.dorsadex.spa.jnative.worker.core.api.TaskOutputRow;

import java.util.Arrays;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Map;
import java.util.Set;
import java.util.StringJoiner;

public class StringBasedInputRow extends AbstractInputRow<StringBasedInputRow> {
    
    /**
     * A HashMap, so key order is not kept.
     */
    protected final Map<String,String> taskInputData = new HashMap<>();

    public StringBasedInputRow(Map<String, String> input) {
        withInputData(input);
    }

    public StringBasedInputRow(Map<String, String> input, String... markers) {
        this(input, new HashSet<>(Arrays.asList(markers)));
    }

    public StringBasedInputRow(Map<String, String> input, Set<String> markers) {
        withInputData(input);
        setMarkers(markers);
    }

    public StringBasedInputRow(String key, String value) {
        withInputData(key, value);
    }

    public StringBasedInputRow(String key, String value, String... markers) {
        this(key, value, new HashSet<>(Arrays.asList(markers)));
    }

    public StringBasedInputRow(String key, String value, Set<String> markers) {
        withInputData(key, value);
        setMarkers(markers);
    }

    public StringBasedInputRow() {
    }

    public StringBasedInputRow(String marker) {
        addMarker(marker);
    }

    public StringBasedInputRow(Set<String> markers) {
        setMarkers(markers);
    }

    StringBasedInputRow(TaskOutputRow taskOutputRow) {
        this();
        // Copies every entry of the output row's data.
        taskOutputRow.getData()
                .forEach(this::withInputData);
    }

    public StringBasedInputRow withInputData(Map<String, String> data) {
        data.forEach(this::withInputData);
        return this;
    }

    public StringBasedInputRow withInputData(String key, String value) {
        // An existing value for the same key is replaced.
        this.taskInputData.put(key, value);
        return this;
    }

    @Override
    StringBasedInputRow getInstance() {
        return this;
    }

    @Override
    public Map<String, Object> getTaskInputData(ObjectMapper objectMapper) {
        // Returns a copy, so changes to the returned map do not reach this row.
        return new HashMap<>(this.taskInputData);
    }

    @Override
    public InputRow createChild(Map<String, String> data) {

        StringBasedInputRow child = new StringBasedInputRow();

        child.setParentRow(this);

        child.setMarkers(getMarkers());

        // Written before the inherit step, so the given data wins: a parent {a: "1", b: "2"} with
        // data {b: "3"} gives {b: "3", a: "1"}.
        child.withInputData(data);

        // this line keeps all the data from parents that the child does not set itself
        taskInputData.forEach(child.taskInputData::putIfAbsent);

        return child;
    }

    @Override
    public String toString() {
        // parentRow is printed through its own toString, which includes every ancestor row.
        return new StringJoiner(", ", StringBasedInputRow.class.getSimpleName() + "[", "]")
                .add("taskInputData=" + taskInputData)
                .add("markers=" + markers)
                .add("parentRow=" + parentRow)
                .toString();
    }
}
