/*
 * Binds the generic TestExtension to JnwTaskFactory and declares no custom parameter types. It
 * takes the environment pre-processor class from the testEnvironmentPostProcessor attribute of the
 * test class's JnwJunitConfig.
 */
package com.dorsadex.jnw.test.junit;

import com.dorsadex.jnw.test.launch.JnwTaskFactory;
import com.dorsadex.jnw.test.preprocessor.TestEnvironmentPreProcessor;

import java.util.ArrayList;
import java.util.List;

public class JnwTestExtension extends TestExtension<JnwTaskFactory> {

    protected List<Class<?>> getCustomParametersTypes() {
        // A new empty list on each call, so nothing extra is resolved as a test parameter.
        return new ArrayList<>();
    }

    protected Class<JnwTaskFactory> getTaskFactoryClass() {
        return JnwTaskFactory.class;
    }

    protected Class<? extends TestEnvironmentPreProcessor> getTestEnvironmentPreProcessor(Class<?> testClass) {
        JnwJunitConfig annotation = testClass.getAnnotation(JnwJunitConfig.class);
        return annotation.testEnvironmentPostProcessor();
    }
}
