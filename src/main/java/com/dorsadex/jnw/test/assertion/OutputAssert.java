/*
 * AssertJ assertion on an Output that checks the outcome of all its task results and then hands
 * off to a narrower assertion: row assertions for successful outcomes and task-error assertions
 * for failed ones. Each outcome check runs two collection assertions in order, each described by
 * the message that names what went wrong, and throws on the first that fails, so the returned
 * assertion is only built when both hold. The check on each single result is delegated to
 * ResultAssert.
 */
package com.dorsadex.jnw.test.assertion;

import com.dorsadex.jnw.test.assertion.successful.ListRowsAssert;
import com.dorsadex.jnw.test.launch.output.Output;

import java.util.ArrayList;

import org.assertj.core.api.AbstractObjectAssert;
import org.assertj.core.api.Assertions;

public class OutputAssert extends AbstractObjectAssert<OutputAssert, Output> {

    private static final String OUTPUT_NOT_CONTAIN_SUCCESSFUL_RESULTS_MESSAGE = "The Output does not contain successful results.";
    private static final String OUTPUT_NOT_CONTAIN_FAILED_RESULTS_MESSAGE = "The Output does not contain any failed results.";
    private static final String ALL_RESULTS_IN_OUTPUT_SUCCESSFUL_MESSAGE = "All results in Output are successful.";
    private static final String NOT_ALL_RESULTS_IN_OUTPUT_SUCCESSFUL = "Not all results in Output are successful.";
    private static final String NOT_ALL_RESULTS_IN_OUTPUT_FAILED = "Not all results in the Output are failures.";

    public OutputAssert(Output output) {
        super(output, OutputAssert.class);
    }

    public ResultAssert hasSingleTaskResultThat() {
        return asListOfTaskResults().hasSingleTaskResultThat();
    }

    /**
     * An empty result list fails the first anySatisfy, so an Output with no results never counts
     * as successful, even though allSatisfy alone would pass on it.
     */
    public ListRowsAssert isSuccessful() {
        Assertions.assertThat(actual.getAllTaskResults())
                .describedAs(OUTPUT_NOT_CONTAIN_SUCCESSFUL_RESULTS_MESSAGE)
                .anySatisfy(result -> ResultAssert.assertThat(result).isSuccessful());
        Assertions.assertThat(actual.getAllTaskResults())
                .describedAs(NOT_ALL_RESULTS_IN_OUTPUT_SUCCESSFUL)
                .allSatisfy(result -> ResultAssert.assertThat(result).isSuccessful());
        return new ListRowsAssert(actual.getResultRows());
    }

    public ListTaskErrorAssert isFailed() {
        Assertions.assertThat(actual.getAllTaskResults())
                .describedAs(OUTPUT_NOT_CONTAIN_FAILED_RESULTS_MESSAGE)
                .anySatisfy(result -> ResultAssert.assertThat(result).isFailed());
        Assertions.assertThat(actual.getAllTaskResults())
                .describedAs(NOT_ALL_RESULTS_IN_OUTPUT_FAILED)
                .allSatisfy(result -> ResultAssert.assertThat(result).isFailed());
        return new ListTaskErrorAssert(actual.getTaskErrors());
    }

    /**
     * Requires at least one successful and at least one failed result; two successful results and
     * one failed pass, while three successful results fail the second check.
     */
    public ListRowsAssert isPartiallySuccessful() {
        Assertions.assertThat(actual.getAllTaskResults())
                .describedAs(OUTPUT_NOT_CONTAIN_SUCCESSFUL_RESULTS_MESSAGE)
                .anySatisfy(result -> ResultAssert.assertThat(result).isSuccessful());
        Assertions.assertThat(actual.getAllTaskResults())
                .describedAs(ALL_RESULTS_IN_OUTPUT_SUCCESSFUL_MESSAGE)
                .anySatisfy(result -> ResultAssert.assertThat(result).isFailed());
        return new ListRowsAssert(actual.getResultRows());
    }

    /**
     * Runs the same two checks as isPartiallySuccessful and differs only in returning the task
     * errors instead of the result rows.
     */
    public ListTaskErrorAssert isPartiallyFailed() {
        Assertions.assertThat(actual.getAllTaskResults())
                .describedAs(OUTPUT_NOT_CONTAIN_SUCCESSFUL_RESULTS_MESSAGE)
                .anySatisfy(result -> ResultAssert.assertThat(result).isSuccessful());
        Assertions.assertThat(actual.getAllTaskResults())
                .describedAs(ALL_RESULTS_IN_OUTPUT_SUCCESSFUL_MESSAGE)
                .anySatisfy(result -> ResultAssert.assertThat(result).isFailed());
        return new ListTaskErrorAssert(actual.getTaskErrors());
    }

    public OutputAssert hasTaskResultSize(int expected) {
        asListOfTaskResults().hasSize(expected);
        return this;
    }

    /**
     * Wraps a fresh ArrayList copy of the results, which both hasSingleTaskResultThat and
     * hasTaskResultSize build on.
     */
    public ListTaskResultAssert asListOfTaskResults() {
        return new ListTaskResultAssert(new ArrayList<>(actual.getAllTaskResults()));
    }

}
