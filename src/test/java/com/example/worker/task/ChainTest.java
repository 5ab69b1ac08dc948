/*
 * Exercises chains of runners in which the successful result rows of each step become the input
 * rows of the next. The tests build chains from a builder, then check how data, markers and
 * parents carry through the steps. They also look up runners and their outputs by name, class,
 * UUID or runner info, continue a lone runner from an earlier output, and check which misuse of
 * the builder and lookups throws.
 */
package com.example.worker.task;

import com.dorsadex.jnw.test.assertion.TaskResultAssert;
import com.dorsadex.jnw.test.junit.JnwJunitConfig;
import com.dorsadex.jnw.test.launch.JnwTaskFactory;
import com.dorsadex.jnw.test.launch.input.Input;
import com.dorsadex.jnw.test.launch.input.InputRow;
import com.dorsadex.jnw.test.launch.input.JsonBasedInputRow;
import com.dorsadex.jnw.test.launch.output.ChainTaskOutput;
import com.dorsadex.jnw.test.launch.output.TaskOutput;
import com.dorsadex.jnw.test.launch.runner.ChainTaskRunner;
import com.dorsadex.jnw.test.launch.runner.ChainTaskRunnerBuilder;
import com.dorsadex.jnw.test.launch.runner.TaskRunner;
import com.dorsadex.spa.jnative.worker.core.api.TaskOutputRow;
import com.example.worker.processor.EchoProcessor;
import com.example.worker.processor.RangeProcessor;
import com.example.worker.processor.SquareProcessor;

import java.util.Map;
import java.util.Set;

import org.junit.jupiter.api.Test;

import static org.assertj.core.api.Assertions.assertThat;
import static org.assertj.core.api.Assertions.assertThatThrownBy;

@JnwJunitConfig
class ChainTest {

    @Test
    void eachProcessorRunsOnTheRowsOfThePreviousOne(JnwTaskFactory factory) {
        // Range turns the one row with count 2 into rows with numbers 1 and 2. Echo then runs once
        // per such row, with the user name ann set on its own instance only.
        ChainTaskOutput output = factory.getChainTaskRunnerBuilder()
                .addProcessor(RangeProcessor.class)
                .addProcessor(EchoProcessor.class, instance -> instance.withUserName("ann"))
                .build()
                .runWithInput(new Input("count", 2, "first"));

        // The echo step's data has no count, so the concatenation prints null. This differs from
        // the schema-based chain below, where count stays 2.
        TaskResultAssert.assertThat(output).isSuccessful()
                .extracting(row -> row.getData().get("number") + " " + row.getData().get("count") + " " + row.getData().get("username"))
                .containsExactlyInAnyOrder("1 null ann", "2 null ann");
        // The keys of the final map are input rows of the last step, and each still carries the
        // marker first from the row that started the chain.
        assertThat(output.getFinalResultMapWithInputs().keySet()).allSatisfy(row -> assertThat(row.getMarkers()).containsExactly("first"));
    }

    @Test
    void schemaBasedChainsGiveChildRowsWithTheParentsDataAndMarkers(JnwTaskFactory factory) {
        // With isSchemaBased(true) on the echo step, its rows merge the parent's data with the
        // range output. So count stays 2 while number 0 is replaced by 1 and 2.
        ChainTaskOutput output = factory.getChainTaskRunnerBuilder()
                .addProcessor(RangeProcessor.class)
                .addProcessor(EchoProcessor.class, instance -> instance.isSchemaBased(true))
                .build()
                .runWithInput(new Input(Map.of("count", 2, "number", 0), "first"));

        assertThat(output.getResultRows()).extracting(row -> row.getData().get("number") + " " + row.getData().get("count"))
                .containsExactlyInAnyOrder("1 2", "2 2");
        assertThat(output.getFinalResultMapWithInputs().keySet()).allSatisfy(row -> {
            // Rows in a schema-based chain are JSON-based rows and keep the first row's marker.
            assertThat(row).isInstanceOf(JsonBasedInputRow.class);
            assertThat(row.getMarkers()).containsExactly("first");
        });
    }

    @Test
    void theOutputFollowsOneFirstStepRowThroughTheChain(JnwTaskFactory factory) {
        // The row is kept in a variable so that this same instance can later serve as the lookup
        // key for its part of the output.
        InputRow two = new JsonBasedInputRow("count", 2);
        ChainTaskOutput output = factory.getChainTaskRunnerBuilder()
                .addProcessor(RangeProcessor.class)
                .addProcessor(SquareProcessor.class)
                .build()
                .runWithInput(new Input(two).addRow("count", 3));

        // Count 2 gives two range rows and count 3 gives three, so the square step runs five
        // times.
        assertThat(output.getResultRows()).hasSize(5);
        // Narrowed to rows descended from the count 2 row, only 1 and 2 squared remain.
        assertThat(output.getOutputByInputRow(two).getResultRows()).extracting(TaskOutputRow::getData)
                .containsExactlyInAnyOrder(Map.of("square", "1"), Map.of("square", "4"));
    }

    @Test
    void runnersAndTheirOutputsAreFoundInTheChain(JnwTaskFactory factory) {
        ChainTaskRunner chain = factory.getChainTaskRunnerBuilder()
                .addProcessor(RangeProcessor.class)
                .addProcessor(SquareProcessor.class)
                .build();
        // Range with count 2 gives two rows, which is the size checked below for the range step's
        // output.
        ChainTaskOutput output = chain.runWithInput("count", 2);
        TaskRunner square = chain.getTaskRunnerByProcessorClass(SquareProcessor.class);

        // Steps are named range and square, and a name or class that is not in the chain throws
        // IllegalArgumentException.
        assertThat(chain.getTaskRunnerByProcessorName("range").getProcessorClass()).isEqualTo(RangeProcessor.class);
        assertThat(chain.getTaskRunnerByUuid(square.getRunnerUuid())).isSameAs(square);
        assertThat(output.getTaskRunnerOutputByProcessorName("range").getResultRows()).hasSize(2);
        assertThat(output.getTaskRunnerOutputByProcessorClass(SquareProcessor.class).getTaskRunner()).isSameAs(square);
        // The output for a runner is the same object whether it is found by the runner or by the
        // runner's UUID.
        assertThat(output.getTaskRunnerOutputByRunner(square)).isSameAs(output.getTaskRunnerOutputByRunnerUuid(square.getRunnerUuid()));
        assertThat(output.getTaskRunnerOutputByRunnerInfo(square.getRunnerInfo()).getProcessorName()).isEqualTo("square");
        assertThatThrownBy(() -> output.getTaskRunnerOutputByProcessorName("echo")).isInstanceOf(IllegalArgumentException.class);
        assertThatThrownBy(() -> chain.getTaskRunnerByProcessorClass(EchoProcessor.class)).isInstanceOf(IllegalArgumentException.class);
    }

    @Test
    void aRunnerRunsOnAnEarlierOutput(JnwTaskFactory factory) {
        InputRow two = new JsonBasedInputRow("count", 2);
        // Two first rows, count 2 and count 1, give range rows 1, 2 and 1.
        TaskOutput ranged = factory.createTaskRunner(RangeProcessor.class).runWithInput(new Input(two).addRow("count", 1));
        TaskRunner echo = factory.createTaskRunner(EchoProcessor.class);

        // runWithOutput feeds the earlier output to this runner and returns a chain output whose
        // input rows are those of the earlier run.
        ChainTaskOutput output = echo.runWithOutput(ranged);

        assertThat(output.getInputRows()).isEqualTo(ranged.getInputRows());
        // getOutputByInputRowWithParent keeps only rows descended from the count 2 row, so the
        // count 1 row's number 1 is left out and 1 and 2 remain.
        assertThat(output.getTaskRunnerOutputByRunner(echo).getOutputByInputRowWithParent(two).getResultRows())
                .extracting(row -> row.getData().get("number")).containsExactlyInAnyOrder("1", "2");
    }

    @Test
    void chainErrors(JnwTaskFactory factory) {
        ChainTaskRunnerBuilder builder = factory.getChainTaskRunnerBuilder();
        TaskRunner square = factory.createTaskRunner(SquareProcessor.class);

        assertThatThrownBy(() -> builder.build().run()).isInstanceOf(IllegalStateException.class);
        assertThatThrownBy(() -> builder.addTaskRunner(square).addTaskRunner(square)).isInstanceOf(IllegalArgumentException.class);
        assertThatThrownBy(() -> builder.addProcessor(EchoProcessor.class).build().runWithInput("number", -1))
                .isInstanceOf(IllegalStateException.class);
        // Two steps with the same processor make a lookup by its name ambiguous, which throws
        // IllegalArgumentException. A fresh builder keeps this case apart from the shared one
        // above.
        assertThatThrownBy(() -> factory.getChainTaskRunnerBuilder().addProcessor(SquareProcessor.class)
                .addProcessor(SquareProcessor.class).build().getTaskRunnerByProcessorName("square"))
                .isInstanceOf(IllegalArgumentException.class);
    }
}
