/*
 * Checks the task-result assertions against three outputs of the square processor: one
 * all-successful run, one failed run, and one mixed run built from a positive and a negative row.
 * The first test walks each assertion chain on an output it should accept. The second gives each
 * assertion an output it should reject and expects an AssertionError every time.
 */
package com.example.worker.task;

import com.dorsadex.jnw.test.assertion.ResultAssert;
import com.dorsadex.jnw.test.assertion.TaskResultAssert;
import com.dorsadex.jnw.test.junit.JnwJunitConfig;
import com.dorsadex.jnw.test.launch.JnwTaskFactory;
import com.dorsadex.jnw.test.launch.input.Input;
import com.dorsadex.jnw.test.launch.output.TaskOutput;
import com.dorsadex.jnw.test.launch.runner.TaskRunner;
import com.dorsadex.spa.core.execution.api.task.TaskError;
import com.dorsadex.spa.jnative.worker.core.api.TaskOutputRow;
import com.example.worker.processor.SquareProcessor;

import java.util.List;
import java.util.Map;

import org.assertj.core.api.ThrowableAssert.ThrowingCallable;
import org.junit.jupiter.api.Test;

import static org.assertj.core.api.Assertions.assertThatThrownBy;

@JnwJunitConfig
class AssertionTest {

    @Test
    void successfulFailedAndMixedOutputsPassTheirAssertions(JnwTaskFactory factory) {
        TaskRunner square = factory.createTaskRunner(SquareProcessor.class);
        // The key and value form of runWithInput sends one row, so this output holds a single
        // result for 3.
        TaskOutput successful = square.runWithInput("number", 3);
        // Input starts with one row and addRow appends a second, so one run gives two results: 3
        // succeeds and -3 fails, which is what makes this output mixed.
        TaskOutput mixed = square.runWithInput(new Input("number", 3).addRow("number", -3));

        // Result data values come back as strings, so the square of 3 is expected as the text "9",
        // not the number.
        TaskResultAssert.assertThat(successful).hasTaskResultSize(1).hasSingleTaskResultThat().isSuccessful()
                .extracting(TaskOutputRow::getData).containsExactly(Map.of("square", "9"));
        // A single negative row gives a failed result whose error message quotes the number, here
        // negative number -3.
        TaskResultAssert.assertThat(square.runWithInput("number", -3)).isFailed().hasSingleTaskErrorThat()
                .extracting(TaskError::getMessage).isEqualTo("negative number -3");
        // isPartiallySuccessful narrows to the successful results only, so the failed -3 row adds
        // nothing to the extracted data.
        TaskResultAssert.assertThat(mixed).isPartiallySuccessful()
                .extracting(TaskOutputRow::getData).containsExactly(Map.of("square", "9"));
        TaskResultAssert.assertThat(mixed).isPartiallyFailed().hasSingleTaskErrorThat()
                .extracting(TaskError::getMessage).isEqualTo("negative number -3");
        // getAllTaskResults keeps every result, one per input row, so the mixed run gives 2.
        TaskResultAssert.assertThat(mixed.getAllTaskResults()).hasSize(2);
    }

    @Test
    void eachAssertionFailsOnAnOutputThatDoesNotMatch(JnwTaskFactory factory) {
        TaskRunner square = factory.createTaskRunner(SquareProcessor.class);
        TaskOutput successful = square.runWithInput("number", 3);
        TaskOutput failed = square.runWithInput("number", -3);
        TaskOutput mixed = square.runWithInput(new Input("number", 3).addRow("number", -3));

        // Each assertion is wrapped in a lambda rather than called directly so that its
        // AssertionError is caught by assertThatThrownBy. If any one of them passed when it should
        // not, only that entry fails the test.
        List.<ThrowingCallable>of(
                () -> TaskResultAssert.assertThat(mixed).isSuccessful(),
                () -> TaskResultAssert.assertThat(mixed).isFailed(),
                () -> TaskResultAssert.assertThat(successful).isPartiallySuccessful(),
                () -> TaskResultAssert.assertThat(failed).isPartiallyFailed(),
                () -> TaskResultAssert.assertThat(mixed).hasSingleTaskResultThat(),
                () -> TaskResultAssert.assertThat(successful).hasTaskResultSize(2),
                () -> TaskResultAssert.assertThat(mixed.getAllTaskResults()).hasSingleTaskResultThat(),
                () -> ResultAssert.assertThat(failed.getAllTaskResults().iterator().next()).isSuccessful(),
                () -> ResultAssert.assertThat(successful.getAllTaskResults().iterator().next()).isFailed())
                .forEach(assertion -> assertThatThrownBy(assertion).isInstanceOf(AssertionError.class));
    }
}
