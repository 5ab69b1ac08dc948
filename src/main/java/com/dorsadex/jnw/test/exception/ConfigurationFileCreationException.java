/*
 * Unchecked wrapper for the IOException raised when the default application.yml cannot be copied.
 */
package com.dorsadex.jnw.test.exception;

public class ConfigurationFileCreationException extends RuntimeException {
    public ConfigurationFileCreationException(String errorMessage, Throwable throwable) {
        super(errorMessage, throwable);
    }
}
