package com.example.worker.task;

import com.dorsadex.jnw.test.assertion.TaskResultAssert;
import com.dorsadex.jnw.test.junit.JnwJunitConfig;
import com.dorsadex.jnw.test.launch.JnwTaskFactory;
import com.dorsadex.jnw.test.launch.input.Input;
import com.dorsadex.jnw.test.launch.output.TaskOutput;
import com.dorsadex.spa.jnative.worker.core.api.TaskOutputRow;
import com.example.worker.processor.SquareProcessor;

import java.util.Map;

import org.junit.jupiter.api.Test;

@JnwJunitConfig
class TaskRunnerTest {

    @Test
    void runsTheProcessorOnEachRow(JnwTaskFactory factory) {
        TaskOutput output = factory.createTaskRunner(SquareProcessor.class)
                .runWithInput(new Input("number", 3).addRow("number", 4));

        TaskResultAssert.assertThat(output).isSuccessful()
                .extracting(TaskOutputRow::getData)
                .containsExactlyInAnyOrder(Map.of("square", "9"), Map.of("square", "16"));
    }
}
