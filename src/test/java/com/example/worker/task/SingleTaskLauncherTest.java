/*
 * Checks the single-task launcher. It builds one task input from a processor class, input data and
 * settings, and that input can be inspected before it is run either by buildAndRun or by passing
 * it to the factory's run.
 */
package com.example.worker.task;

import com.dorsadex.jnw.test.assertion.ResultAssert;
import com.dorsadex.jnw.test.junit.JnwJunitConfig;
import com.dorsadex.jnw.test.launch.JnwTaskFactory;
import com.dorsadex.jnw.test.launch.input.JsonBasedInputRow;
import com.dorsadex.jnw.test.launch.runner.SingleTaskLauncher;
import com.dorsadex.spa.core.execution.api.task.TaskInput;
import com.dorsadex.spa.jnative.worker.core.api.TaskInputWithContext;
import com.dorsadex.spa.jnative.worker.core.api.TaskOutputRow;
import com.example.worker.processor.EchoProcessor;
import com.example.worker.processor.SquareProcessor;

import java.util.Map;

import org.junit.jupiter.api.Test;

import static org.assertj.core.api.Assertions.assertThat;

@JnwJunitConfig
class SingleTaskLauncherTest {

    @Test
    void buildsTheTaskInputAndRunsIt(JnwTaskFactory factory) {
        // Values given through withInputData reach the input as strings, so 2 becomes "2", while
        // withStringInputData keeps its text as is.
        SingleTaskLauncher launcher = factory.fromClass(EchoProcessor.class)
                .withInputData(Map.of("number", 2))
                .withStringInputData("text", "as is")
                .withUserName("ann");

        TaskInput<TaskInputWithContext> taskInput = launcher.build();
        // The task name follows from the processor class, here echo.
        assertThat(taskInput.getTaskName()).isEqualTo("echo");
        assertThat(taskInput.getPayload().getInputData().getInput()).isEqualTo(Map.of("number", "2", "text", "as is"));
        assertThat(taskInput.getPayload().getContext().getUsername()).isEqualTo("ann");

        ResultAssert.assertThat(launcher.buildAndRun()).isSuccessful().singleElement()
                .extracting(row -> row.getData().get("number") + " " + row.getData().get("username")).isEqualTo("2 ann");
        // The task input built once can be run again through the factory, apart from the launcher.
        ResultAssert.assertThat(factory.run(taskInput)).isSuccessful().singleElement()
                .extracting(row -> row.getData().get("text")).isEqualTo("as is");
    }

    @Test
    void anInputRowGivesTheLauncherItsValues(JnwTaskFactory factory) {
        // withInputRow takes its values from the row, so 7 squared gives 49.
        ResultAssert.assertThat(factory.fromClass(SquareProcessor.class).withInputRow(new JsonBasedInputRow("number", 7)).buildAndRun())
                .isSuccessful().extracting(TaskOutputRow::getData).containsExactly(Map.of("square", "49"));
    }
}
