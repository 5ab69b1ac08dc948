package com.dorsadex.jnw.test.utils;

import com.dorsadex.jnw.test.RequiredTestConfiguration;

import java.util.List;
import java.util.Map;
import java.util.stream.Collectors;

import org.springframework.context.annotation.ComponentScan;

/**
 * Default values of the test environment: the required test configuration, the packages it scans,
 * and the properties every test context gets.
 */
public abstract class DefaultValues {

    public static final Class<?> REQUIRE_TEST_CONFIGURATION_CLASS = RequiredTestConfiguration.class;

    /**
     * Read once, when this class loads, from the ComponentScan annotation of
     * RequiredTestConfiguration. Without that annotation, getAnnotation returns null and class
     * loading fails.
     */
    public static final List<String> DEFAULT_COMPONENT_SCAN_BASE_PACKAGES =
            List.of(REQUIRE_TEST_CONFIGURATION_CLASS.getAnnotation(ComponentScan.class).value());

    /**
     * Returns the properties of this kind of worker.
     *
     * @param includeUrlProperties whether the properties that point service URLs to mocks are included
     * @return properties by name
     */
    protected abstract Map<String, String> getSpecificProperties(boolean includeUrlProperties);

    /**
     * Returns the default properties of the test context, in the form {@code key=value}.
     *
     * @param includeUrlProperties whether the properties that point service URLs to mocks are included
     * @return properties in the form {@code key=value}
     */
    public List<String> getProperties(boolean includeUrlProperties) {
        // Each entry becomes key=value in the map's iteration order. For example, the entry
        // server.port with value 0 gives server.port=0.
        return getSpecificProperties(includeUrlProperties).entrySet().stream()
                .map(property -> property.getKey() + "=" + property.getValue())
                .collect(Collectors.toList());
    }
}
