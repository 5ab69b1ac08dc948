package com.dorsadex.jnw.test.configuration;

import com.fasterxml.jackson.databind.DeserializationFeature;
import com.fasterxml.jackson.databind.ObjectMapper;

/**
 * The ConfigurationJsonBuilder class builds configuration JSON content from path-value pairs.
 * <p>
 * The class provides {@code .add()} method which takes a dot-separated path to a configuration key and a value.
 * <p>
 * You can add more pairs path-value before calling the {@code .build()} method. In that case, the final {@code .build()}
 * will return json which will contain all added keys and values.
 */
public class ConfigurationJsonBuilder {

    private final ConfigurationModel configurationModel;
    private final ObjectMapper objectMapper;

    public ConfigurationJsonBuilder(ObjectMapper objectMapper) {
        this.objectMapper = objectMapper;
        this.configurationModel = new ConfigurationModel(objectMapper);
    }

    public ConfigurationJsonBuilder() {
        this(new ObjectMapper());
        // The model already holds this same mapper instance, so it also ignores unknown properties
        // on deserialization.
        objectMapper.configure(DeserializationFeature.FAIL_ON_UNKNOWN_PROPERTIES, false);
    }

    /**
     * Returns this so calls can be chained. A later add with the same path replaces the earlier
     * value.
     */
    public ConfigurationJsonBuilder add(String path, Object value) {
        configurationModel.addNode(path, value);
        return this;
    }

    /**
     * Building clears the collected pairs. A second build with no adds in between returns "{}".
     */
    public String build() {
        return configurationModel.getJson();
    }

}
