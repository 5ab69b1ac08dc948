/*
 * An input row whose values are kept either as objects, serialized to JSON text when the task
 * input is built, or as strings passed through unchanged. A later put with the same key replaces
 * the earlier value, whichever side it came from. createChild builds a row that is linked to this
 * one, carries its markers, takes the given string data and inherits every other key of this row.
 */
package com.dorsadex.jnw.test.launch.input;

import com.fasterxml.jackson.core.JsonProcessingException;
import com.fasterxml.jackson.databind.ObjectMapper;
import com.dorsadex.jnw.test.utils.Either;

import java.util.Arrays;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Map;
import java.util.Set;
import java.util.StringJoiner;

public class JsonBasedInputRow extends AbstractInputRow<JsonBasedInputRow> {

    /**
     * The left side holds objects to be serialized, and the right side holds ready strings.
     */
    protected final Map<String,Either<Object, String>> taskInputData = new HashMap<>();

    public JsonBasedInputRow(Map<String, Object> input) {
        withInputData(input);
    }

    public JsonBasedInputRow(Map<String, Object> input, String... markers) {
        this(input, new HashSet<>(Arrays.asList(markers)));
    }

    public JsonBasedInputRow(Map<String, Object> input, Set<String> markers) {
        withInputData(input);
        setMarkers(markers);
    }

    public JsonBasedInputRow(String key, Object value) {
        withInputData(key, value);
    }

    public JsonBasedInputRow(String key, Object value, String... markers) {
        this(key, value, new HashSet<>(Arrays.asList(markers)));
    }

    public JsonBasedInputRow(String key, Object value, Set<String> markers) {
        withInputData(key, value);
        setMarkers(markers);
    }

    public JsonBasedInputRow() {
    }

    public JsonBasedInputRow(String marker) {
        addMarker(marker);
    }

    public JsonBasedInputRow(Set<String> markers) {
        setMarkers(markers);
    }

    public JsonBasedInputRow withInputData(Map<String, ?> data) {
        // Each entry goes through withInputData(String, Object), so its value lands on the object
        // side.
        data.forEach(this::withInputData);
        return this;
    }

    public JsonBasedInputRow withInputData(String key, Object value) {
        // String values also go left, so "x" is serialized to "\"x\"" with quotes. Use
        // withStringInputData when raw text is needed.
        this.taskInputData.put(key, Either.left(value));
        return this;
    }

    public JsonBasedInputRow withStringInputData(String key, String value) {
        this.taskInputData.put(key, Either.right(value));
        return this;
    }

    public JsonBasedInputRow withStringInputData(Map<String, String> data) {
        data.forEach(this::withStringInputData);
        return this;
    }


    @Override
    JsonBasedInputRow getInstance() {
        return this;
    }

    @Override
    public Map<String, Object> getTaskInputData(ObjectMapper objectMapper) {
        // Example: {n: left(5), s: right("x")} becomes {n: "5", s: "x"}. Unlike Collectors.toMap,
        // this put-based collector accepts null values.
        return this.taskInputData.entrySet().stream()
                .collect(HashMap::new, (map, entry) -> map.put(entry.getKey(),
                        entry.getValue().merge(obj -> writeToJson(objectMapper, entry.getKey(), obj), s -> s)), HashMap::putAll);
    }

    private static String writeToJson(ObjectMapper objectMapper, String key, Object value) {
        try {
            return objectMapper.writeValueAsString(value);
        } catch (JsonProcessingException e) {
            String errorMessage = String.format("Failed to convert output property to json. Key: '%s'", key);

            // A serialization failure becomes unchecked, and the message names the key that
            // failed.
            throw new IllegalArgumentException(errorMessage, e);
        }
    }

    @Override
    public InputRow createChild(Map<String, String> data) {

        JsonBasedInputRow child = new JsonBasedInputRow();

        // setParentRow also merges this row's markers into the child, and setMarkers then replaces
        // them with exactly the same set.
        child.setParentRow(this);

        child.setMarkers(getMarkers());

        // The child's own data is written first and stored as strings. Example: a parent {a:
        // left(1), b: right("x")} with data {b: "y"} gives a child {b: right("y"), a: left(1)}.
        child.withStringInputData(data);

        // this line keeps all the data from parents that the child does not set itself
        taskInputData.forEach(child.taskInputData::putIfAbsent);

        return child;

    }

    @Override
    public String toString() {
        // parentRow is printed through its own toString, so the output includes the whole chain of
        // ancestors.
        return new StringJoiner(", ", JsonBasedInputRow.class.getSimpleName() + "[", "]")
                .add("taskInputData=" + taskInputData)
                .add("markers=" + markers)
                .add("parentRow=" + parentRow)
                .toString();
    }
}
