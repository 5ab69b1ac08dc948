/*
 * The contract for one row of task input. A row turns its data into a map for the task using a
 * given ObjectMapper, holds a set of string markers that are used to pick rows, may have a parent
 * row, and builds child rows from string data.
 */
package com.dorsadex.jnw.test.launch.input;

import com.fasterxml.jackson.databind.ObjectMapper;

import java.util.Arrays;
import java.util.HashSet;
import java.util.Map;
import java.util.Set;

public interface InputRow {

    Map<String, Object> getTaskInputData(ObjectMapper objectMapper);

    InputRow getParent();

    void setParentRow(InputRow parentRow);

    Set<String> getMarkers();

    InputRow addMarker(String marker);

    void removeMarker(String marker);

    InputRow addAllMarkers(Set<String> markers);

    default InputRow addAllMarkers(String... marker) {
        return addAllMarkers(new HashSet<>(Arrays.asList(marker)));
    }

    default InputRow setMarkers(Set<String> markers){
        // The argument must not be this row's own marker set, which cleanUpMarkers would empty
        // before it is added back.
        cleanUpMarkers();
        return addAllMarkers(markers);
    }

    default void removeMarkers(String... marker) {
        // Stops at the first absent marker, and the markers removed before it stay removed.
        Arrays.stream(marker).forEach(this::removeMarker);
    }

    default void cleanUpMarkers(){
        // Iterates over a copy because removeMarker changes the live set, and changing a HashSet
        // while iterating it would throw ConcurrentModificationException.
        new HashSet<>(getMarkers()).forEach(this::removeMarker);
    }

    InputRow createChild(Map<String, String> data);

}
