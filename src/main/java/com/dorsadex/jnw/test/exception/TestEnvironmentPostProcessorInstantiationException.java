/*
 * Unchecked exception whose only constructor always takes both a message and a cause.
 */
package com.dorsadex.jnw.test.exception;

public class TestEnvironmentPostProcessorInstantiationException extends RuntimeException {
    public TestEnvironmentPostProcessorInstantiationException(String errorMessage, Throwable throwable) {
        super(errorMessage, throwable);
    }
}
