package com.dorsadex.jnw.test.launch.runner;

/**
 * Runs a task and returns its output.
 *
 * @param <T> output type
 */
public interface BasicTaskRunner<T> {

    /**
     * Executes the task without any input.
     *
     * @return output of the execution
     */
    T run();
}
