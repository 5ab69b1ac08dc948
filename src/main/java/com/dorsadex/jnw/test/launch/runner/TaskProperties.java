package com.dorsadex.jnw.test.launch.runner;

/**
 * Key of a task setting, with the type of its value and the value used when none is set.
 */
public interface TaskProperties {

    Object getDefaultValue();

    /**
     * Type that a value set for this key is expected to have.
     */
    Class<?> getType();
}
