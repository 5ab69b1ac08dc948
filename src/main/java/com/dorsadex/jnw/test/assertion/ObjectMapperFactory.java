package com.dorsadex.jnw.test.assertion;

import com.fasterxml.jackson.databind.ObjectMapper;

public class ObjectMapperFactory {

    private ObjectMapperFactory() {
    }

    /**
     * Returns a new {@link ObjectMapper} that writes the JSON values of task inputs.
     *
     * @return new {@link ObjectMapper}
     */
    public static ObjectMapper objectMapper() {
        // Each call builds its own mapper, so settings changed by one caller stay with that
        // caller.
        return new ObjectMapper();
    }
}
