package com.dorsadex.jnw.test.junit;

import com.dorsadex.jnw.test.preprocessor.DefaultJnwTestEnvironmentPreProcessor;
import com.dorsadex.jnw.test.preprocessor.TestEnvironmentPreProcessor;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

import org.junit.jupiter.api.extension.ExtendWith;
import org.springframework.test.context.junit.jupiter.SpringExtension;

/**
 * Meta-annotation of the JUnit test configurations: runs the test with the {@link SpringExtension} and holds
 * the parameters of the test context.
 */
@ExtendWith(SpringExtension.class)
@Retention(RetentionPolicy.RUNTIME)
@Target(ElementType.ANNOTATION_TYPE)
public @interface BasicJunitConfig {

    /**
     * Classes that join the test context.
     */
    Class<?>[] classes() default {};

    /**
     * Properties of the test context, in the form {@code key=value}.
     */
    String[] properties() default {};

    /**
     * Packages scanned for components, beside the package of the test.
     */
    String[] basePackages() default {};

    /**
     * Whether the default properties that point service URLs to mocks are added.
     */
    boolean overrideServicesUrlToMock() default true;

    /**
     * Prepares the test environment before the test context is created.
     */
    Class<? extends TestEnvironmentPreProcessor> testEnvironmentPostProcessor() default DefaultJnwTestEnvironmentPreProcessor.class;

    /**
     * Application arguments of the test context.
     */
    String[] args() default {};
}
