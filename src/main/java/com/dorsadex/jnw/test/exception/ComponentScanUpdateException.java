/*
 * Unchecked exception raised when a class lacks ComponentScan or its ComponentScan annotation
 * cannot be replaced.
 */
package com.dorsadex.jnw.test.exception;

public class ComponentScanUpdateException extends RuntimeException {
    public ComponentScanUpdateException(String errorMessage) {
        super(errorMessage);
    }

    public ComponentScanUpdateException(String errorMessage, Throwable throwable) {
        super(errorMessage, throwable);
    }
}
