/*
 * Covers how rows become task input. Object values are written as JSON and string values go as
 * they are. Rows made from an output carry the successful data along with their parent and
 * markers, and markers can be set, removed, inherited and used for lookups. The shared JSON reader
 * and writer are checked on their own. The tests use echo's result data to see the values as they
 * were sent.
 */
package com.example.worker.task;

import com.dorsadex.jnw.test.junit.JnwJunitConfig;
import com.dorsadex.jnw.test.launch.InputOutputJsonFactory;
import com.dorsadex.jnw.test.launch.JnwTaskFactory;
import com.dorsadex.jnw.test.launch.input.Input;
import com.dorsadex.jnw.test.launch.input.InputRow;
import com.dorsadex.jnw.test.launch.input.JsonBasedInputRow;
import com.dorsadex.jnw.test.launch.input.StringBasedInputRow;
import com.dorsadex.jnw.test.launch.output.TaskOutput;
import com.dorsadex.jnw.test.launch.runner.TaskRunner;
import com.dorsadex.spa.jnative.worker.core.api.TaskOutputRow;
import com.example.worker.processor.EchoProcessor;
import com.example.worker.processor.RangeProcessor;
import com.example.worker.processor.SquareProcessor;
import com.fasterxml.jackson.databind.ObjectMapper;

import java.util.List;
import java.util.Map;
import java.util.Set;

import org.junit.jupiter.api.Test;

import static org.assertj.core.api.Assertions.assertThat;
import static org.assertj.core.api.Assertions.assertThatThrownBy;

@JnwJunitConfig
class InputTest {

    @Test
    void objectValuesAreSentAsJsonAndStringValuesAsTheyAre(JnwTaskFactory factory) {
        // withInputData writes the value as JSON, so the list becomes [1,2] and the string a keeps
        // its quotes. withStringInputData puts b in unchanged.
        Map<String, String> row = factory.createTaskRunner(EchoProcessor.class).runWithInput(input -> input
                .withInputData("numbers", List.of(1, 2))
                .withInputData("text", "a")
                .withStringInputData("raw", "b")).getResultRows().get(0).getData();

        assertThat(row).containsEntry("numbers", "[1,2]").containsEntry("text", "\"a\"").containsEntry("raw", "b");
    }

    @Test
    void aStringValueThatIsNullIsSentAsNull(JnwTaskFactory factory) {
        TaskRunner echo = factory.createTaskRunner(EchoProcessor.class);

        // A null string value arrives as the text null rather than as a missing key, both in the
        // builder form and in StringBasedInputRow.
        assertThat(echo.runWithInput(input -> input.withStringInputData("raw", null)).getResultRows().get(0).getData())
                .containsEntry("raw", "null");
        assertThat(echo.runWithInput(new StringBasedInputRow("raw", null)).getResultRows().get(0).getData())
                .containsEntry("raw", "null");
    }

    @Test
    void anOutputGivesNextStepRowsFromItsSuccessfulResultsOnly(JnwTaskFactory factory) {
        // The marker kept lets the test check that a row built from this output inherits it from
        // its parent.
        InputRow three = new JsonBasedInputRow("number", 3, "kept");
        TaskOutput output = factory.createTaskRunner(SquareProcessor.class).runWithInput(new Input(three).addRow("number", -3));

        // new Input(output) takes only successful results, so -3 gives no row. The single row left
        // holds the square result data and points back to the row it came from.
        assertThat(new Input(output).getInputRows()).singleElement().satisfies(row -> {
            assertThat(row.getTaskInputData(new ObjectMapper())).isEqualTo(Map.of("square", "9"));
            assertThat(row.getParent()).isSameAs(three);
            assertThat(row.getMarkers()).containsExactly("kept");
        });
    }

    @Test
    void markersAreSetRemovedAndInherited() {
        JsonBasedInputRow row = new JsonBasedInputRow("number", 1, "a", "b");

        // Removing a marker the row does not have throws rather than being ignored.
        assertThatThrownBy(() -> row.removeMarker("c")).isInstanceOf(IllegalArgumentException.class);
        // setMarkers replaces a and b entirely rather than adding c to them.
        row.setMarkers(Set.of("c"));
        assertThat(row.getMarkers()).containsExactly("c");
        // A child of a JSON row merges the parent's data with the new data and copies the parent's
        // markers as they are at that moment.
        InputRow child = row.createChild(Map.of("square", "1"));
        assertThat(child.getMarkers()).containsExactly("c");
        assertThat(child.getTaskInputData(new ObjectMapper())).isEqualTo(Map.of("number", "1", "square", "1"));
        // Where parent and child share a key, the child's value wins: number 1 becomes 2.
        assertThat(new StringBasedInputRow("number", "1").createChild(Map.of("number", "2")).getTaskInputData(new ObjectMapper()))
                .isEqualTo(Map.of("number", "2"));
    }

    @Test
    void rowsAreFoundByMarkers() {
        // The rows are 1 with odd and small, 3 with odd, and 2 with no markers.
        Input input = new Input("number", 1, "odd", "small").addRow("number", 3, "odd").addRow("number", 2);

        assertThat(input.getRowsByMarkers("odd")).hasSize(2);
        // A row matches when it has all the given markers, even if it carries more, as here with
        // odd.
        assertThat(input.getSingleRowByMarkers("small").getMarkers()).containsExactlyInAnyOrder("odd", "small");
        // odd matches two rows and even matches none, and both cases throw for a single-row
        // lookup.
        assertThatThrownBy(() -> input.getSingleRowByMarkers("odd")).isInstanceOf(IllegalArgumentException.class);
        assertThatThrownBy(() -> input.getSingleRowByMarkers("even")).isInstanceOf(IllegalArgumentException.class);
    }

    @Test
    void inputJsonIsReadAndWritten(JnwTaskFactory factory) throws Exception {
        Map<String, Object> input = InputOutputJsonFactory.reader().forType(Map.class).readValue("{\"count\": 2}");
        // The unknown field is skipped rather than failing the read.
        Count count = InputOutputJsonFactory.reader().forType(Count.class).readValue("{\"count\": 2, \"unknown\": 1}");

        assertThat(count.count()).isEqualTo(2);
        // The writer gives compact JSON with no spaces.
        assertThat(InputOutputJsonFactory.writer().writeValueAsString(input)).isEqualTo("{\"count\":2}");
        // Range with count 2 gives numbers 1 and 2, in that order and as strings.
        assertThat(factory.createTaskRunner(RangeProcessor.class).runWithInput(input).getResultRows())
                .extracting(TaskOutputRow::getData).containsExactly(Map.of("number", "1"), Map.of("number", "2"));
    }

    /**
     * Serves only as a read target to show how the reader handles an extra key.
     */
    record Count(int count) {
    }
}
