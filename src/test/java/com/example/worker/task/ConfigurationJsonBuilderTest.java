/*
 * Checks the configuration JSON builder: dotted paths nest into one object, and a bracketed,
 * quoted segment keeps a dot inside a key. It also checks that build() starts the builder afresh
 * and that bad paths throw.
 */
package com.example.worker.task;

import com.dorsadex.jnw.test.configuration.ConfigurationJsonBuilder;

import org.junit.jupiter.api.Test;

import static org.assertj.core.api.Assertions.assertThat;
import static org.assertj.core.api.Assertions.assertThatThrownBy;

class ConfigurationJsonBuilderTest {

    @Test
    void pathsBuildOneNestedJsonAndBuildStartsAfresh() {
        ConfigurationJsonBuilder builder = new ConfigurationJsonBuilder();

        // source.table and source.['key.name'] share one source object holding both keys, and 10
        // stays a JSON number.
        assertThat(builder.add("source.table", "orders").add("source.['key.name']", "id").add("limit", 10).build())
                .isEqualTo("{\"source\":{\"table\":\"orders\",\"key.name\":\"id\"},\"limit\":10}");
        // Only limit 5 appears, so the earlier build() dropped everything added before it.
        assertThat(builder.add("limit", 5).build()).isEqualTo("{\"limit\":5}");
    }

    @Test
    void malformedPathsAndPathsThroughAValueAreRejected() {
        ConfigurationJsonBuilder builder = new ConfigurationJsonBuilder().add("source.table", "orders");

        // An empty segment between two dots is rejected.
        assertThatThrownBy(() -> builder.add("source..table", 1)).isInstanceOf(IllegalArgumentException.class);
        // table already holds a string, so a path going through it throws ClassCastException.
        assertThatThrownBy(() -> builder.add("source.table.name", 1)).isInstanceOf(ClassCastException.class)
                .hasMessageStartingWith("The 'table' node already contains a value");
    }
}
