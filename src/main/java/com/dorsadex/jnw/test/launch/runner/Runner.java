/*
 * Contract for runners producing an Output of type T. Implementations supply runWithInput(Input)
 * and runWithOutput(Output, boolean). The default overloads wrap a key/value pair, a map, an
 * InputRow or a JSON row into an Input and delegate.
 */
package com.dorsadex.jnw.test.launch.runner;

import com.dorsadex.jnw.test.launch.input.Input;
import com.dorsadex.jnw.test.launch.input.InputRow;
import com.dorsadex.jnw.test.launch.input.JsonBasedInputRow;
import com.dorsadex.jnw.test.launch.output.ChainTaskOutput;
import com.dorsadex.jnw.test.launch.output.Output;

import java.util.Map;
import java.util.function.UnaryOperator;

public interface Runner<T extends Output> extends BasicTaskRunner<T> {

    T runWithInput(Input input);

    ChainTaskOutput runWithOutput(Output output, boolean isSchemaBased);

    default ChainTaskOutput runWithOutput(Output output) {
        // Without an explicit flag, a run continuing from an earlier output is not schema based.
        return runWithOutput(output, false);
    }

    default T runWithInput(String key, Object value) {
        return runWithInput(new Input(key, value));
    }

    default T runWithInput(Map<String, Object> taskInput) {
        return runWithInput(new Input(taskInput));
    }

    default T runWithInput(InputRow inputRow) {
        return runWithInput(new Input(inputRow));
    }

    default T runWithInput(UnaryOperator<JsonBasedInputRow> input) {
        // The operator fills a new JsonBasedInputRow, which is then wrapped in an Input.
        return runWithInput(new Input(input.apply(new JsonBasedInputRow())));
    }
}
