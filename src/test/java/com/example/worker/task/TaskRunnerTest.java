/*
 * Tests single runners built from a processor class. Each input row gives one result, and a
 * processor that throws gives a failed result carrying its message. Results and narrowed outputs
 * can be found by input markers or rows. The tests also cover the ways to create a runner and give
 * it input, and how modify, which returns a changed runner, differs from update, which changes the
 * runner in place.
 */
package com.example.worker.task;

import com.dorsadex.jnw.test.assertion.ResultAssert;
import com.dorsadex.jnw.test.assertion.TaskResultAssert;
import com.dorsadex.jnw.test.exception.ProcessorAnnotationException;
import com.dorsadex.jnw.test.junit.JnwJunitConfig;
import com.dorsadex.jnw.test.launch.JnwTaskFactory;
import com.dorsadex.jnw.test.launch.input.Input;
import com.dorsadex.jnw.test.launch.input.InputRow;
import com.dorsadex.jnw.test.launch.input.JsonBasedInputRow;
import com.dorsadex.jnw.test.launch.output.TaskOutput;
import com.dorsadex.jnw.test.launch.runner.TaskInstance;
import com.dorsadex.jnw.test.launch.runner.TaskRunner;
import com.dorsadex.spa.core.execution.api.task.TaskError;
import com.dorsadex.spa.jnative.worker.core.api.TaskOutputRow;
import com.dorsadex.spa.jnative.worker.core.task.ITaskProcessor;
import com.example.worker.processor.EchoProcessor;
import com.example.worker.processor.SquareProcessor;

import java.util.List;
import java.util.Map;

import org.junit.jupiter.api.Test;

import static org.assertj.core.api.Assertions.assertThat;
import static org.assertj.core.api.Assertions.assertThatThrownBy;

@JnwJunitConfig
class TaskRunnerTest {

    @Test
    void runsTheProcessorOnEachRow(JnwTaskFactory factory) {
        // Two rows, 3 and 4, give two results, squared to 9 and 16 in any order.
        TaskOutput output = factory.createTaskRunner(SquareProcessor.class)
                .runWithInput(new Input("number", 3).addRow("number", 4));

        TaskResultAssert.assertThat(output).hasTaskResultSize(2).isSuccessful()
                .extracting(TaskOutputRow::getData)
                .containsExactlyInAnyOrder(Map.of("square", "9"), Map.of("square", "16"));
    }

    @Test
    void createsRunnersFromATaskInstanceOrAConfiguration(JnwTaskFactory factory) {
        // A runner can be made from a prepared TaskInstance or from a class plus a function that
        // configures the instance, and both pass the user name to the processor.
        assertThat(echoed(factory.createTaskRunner(new TaskInstance(EchoProcessor.class).withUserName("ann")).run(), "username"))
                .isEqualTo("ann");
        assertThat(echoed(factory.createTaskRunner(EchoProcessor.class, instance -> instance.withUserName("bob")).run(), "username"))
                .isEqualTo("bob");
        // The processor interface itself is rejected with ProcessorAnnotationException.
        assertThatThrownBy(() -> factory.createTaskRunner(ITaskProcessor.class)).isInstanceOf(ProcessorAnnotationException.class);
    }

    @Test
    void runSendsOneEmptyRowAndEachRunWithInputFormSendsItsRow(JnwTaskFactory factory) {
        // run() with no input sends one row without data, so echo's result has no number key.
        TaskOutput empty = factory.createTaskRunner(EchoProcessor.class).run();
        assertThat(empty.getResultRows()).singleElement().extracting(row -> row.getData().containsKey("number")).isEqualTo(false);

        TaskRunner square = factory.createTaskRunner(SquareProcessor.class);
        // All four input forms send number 2 and give square 4. The string "2" from the string row
        // is accepted just like the number.
        List.of(square.runWithInput("number", 2),
                        square.runWithInput(Map.of("number", 2)),
                        square.runWithInput(new JsonBasedInputRow("number", 2)),
                        square.runWithInput(row -> row.withStringInputData("number", "2")))
                .forEach(output -> TaskResultAssert.assertThat(output).isSuccessful()
                        .extracting(TaskOutputRow::getData).containsExactly(Map.of("square", "4")));
    }

    @Test
    void aProcessorThatThrowsGivesAFailedResultWithItsMessage(JnwTaskFactory factory) {
        // The failed result's error message is the one the processor threw with.
        TaskResultAssert.assertThat(factory.createTaskRunner(SquareProcessor.class).runWithInput("number", -2))
                .isFailed().hasSingleTaskErrorThat().extracting(TaskError::getMessage).isEqualTo("negative number -2");
    }

    @Test
    void findsResultsAndOutputsByInputMarkersAndRows(JnwTaskFactory factory) {
        // Row 5 has no markers, so it can be reached only by its instance.
        InputRow five = new JsonBasedInputRow("number", 5);
        TaskOutput output = factory.createTaskRunner(SquareProcessor.class).runWithInput(new Input(five)
                .addRow("number", 2, "even", "small")
                .addRow("number", 4, "even"));

        // Rows 2 and 4 both carry even.
        assertThat(output.getResultByInputMarkers("even")).hasSize(2);
        ResultAssert.assertThat(output.getSingleResultByInputMarkers("even", "small")).isSuccessful()
                .extracting(TaskOutputRow::getData).containsExactly(Map.of("square", "4"));
        // Two matches for even and none for odd both throw for a single-result lookup.
        assertThatThrownBy(() -> output.getSingleResultByInputMarkers("even")).isInstanceOf(IllegalArgumentException.class);
        assertThatThrownBy(() -> output.getSingleResultByInputMarkers("odd")).isInstanceOf(IllegalArgumentException.class);
        // The output narrowed to even rows holds the squares of 2 and 4.
        assertThat(output.getOutputByInputMarkers("even").getResultRows()).extracting(TaskOutputRow::getData)
                .containsExactlyInAnyOrder(Map.of("square", "4"), Map.of("square", "16"));
        assertThat(output.getOutputByInputRow(five).getResultRows()).extracting(TaskOutputRow::getData)
                .containsExactly(Map.of("square", "25"));
    }

    @Test
    void modifyLeavesTheRunnerAsItWasAndUpdateChangesIt(JnwTaskFactory factory) {
        TaskRunner runner = factory.createTaskRunner(EchoProcessor.class);

        // modify returns a new runner with the change, and the original keeps its own settings.
        TaskRunner modified = runner.modify(instance -> instance.withUserName("ann"));
        assertThat(echoed(modified.run(), "username")).isEqualTo("ann");
        // With no user name set, the default is the text username.
        assertThat(echoed(runner.run(), "username")).isEqualTo("username");

        // update changes this runner itself, so later runs use bob.
        runner.update(instance -> instance.withUserName("bob"));
        assertThat(echoed(runner.run(), "username")).isEqualTo("bob");
    }

    /**
     * Reads one key from the first result row, so the output must hold at least one row.
     */
    static String echoed(TaskOutput output, String key) {
        return output.getResultRows().get(0).getData().get(key);
    }
}
