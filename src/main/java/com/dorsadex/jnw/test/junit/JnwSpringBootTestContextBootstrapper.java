/*
 * Supplies the JnwJunitConfig-specific settings to the abstract bootstrapper. It reads classes,
 * properties and overrideServicesUrlToMock from the annotation on the test class. It names
 * RequiredTestConfiguration as the required configuration class and JnwDefaultValues as the
 * defaults, and it derives a default package from the test class's package.
 */
package com.dorsadex.jnw.test.junit;

import com.dorsadex.jnw.test.RequiredTestConfiguration;
import com.dorsadex.jnw.test.utils.DefaultValues;

import java.util.Arrays;
import java.util.List;
import java.util.stream.Collectors;

/**
 * {@link JnwSpringBootTestContextBootstrapper} added automatically with annotation {@link JnwJunitConfig}
 * Default configuration for TestContext for Jnw JUNIT tests.
 * Configurable parameters from {@link JnwJunitConfig} will be taken into account;
 */
public class JnwSpringBootTestContextBootstrapper extends AbstractJnwSpringBootTestContextBootstrapper<RequiredTestConfiguration> {
    @Override
    public Class<RequiredTestConfiguration> getRequiredTestConfigurationClass() {
        return RequiredTestConfiguration.class;
    }

    @Override
    protected List<Class<?>> getJunitConfigAnnotationClasses(Class<?> testClass) {
        // Requires JnwJunitConfig directly on the test class. The annotation is not marked
        // @Inherited, so getAnnotation finds none on a subclass, and the dereference below would
        // then throw.
        JnwJunitConfig annotation = testClass.getAnnotation(JnwJunitConfig.class);
        return Arrays.stream(annotation.classes()).collect(Collectors.toList());
    }

    @Override
    protected boolean getJunitConfigAnnotationOverrideServicesUrlToMockParam(Class<?> testClass) {
        JnwJunitConfig annotation = testClass.getAnnotation(JnwJunitConfig.class);
        return annotation.overrideServicesUrlToMock();
    }

    @Override
    protected List<String> getJunitConfigAnnotationProperties(Class<?> testClass) {
        JnwJunitConfig annotation = testClass.getAnnotation(JnwJunitConfig.class);
        return Arrays.stream(annotation.properties()).collect(Collectors.toList());
    }

    @Override
    protected DefaultValues getDefaultValues() {
        return new JnwDefaultValues();
    }

    @Override
    protected String getDefaultPackage(Class<?> testClass) {
        // Drops the last package segment only if it contains "task" or "processor"
        // (case-sensitive): com.acme.worker.taskprocessors becomes com.acme.worker, while
        // com.acme.tasks.impl stays as it is because \w cannot span a dot.
        return testClass.getPackage().getName().replaceAll("[.]\\w*(task|processor)\\w*$", "");
    }
}
