/*
 * An unchecked exception whose detail message is the given error text.
 */
package com.dorsadex.jnw.test.exception;

public class ProcessorAnnotationException extends RuntimeException {

    public ProcessorAnnotationException(String errorMessages) {
        super(errorMessages);
    }
}
