package com.dorsadex.jnw.test.junit;

import com.dorsadex.jnw.test.junit.preprocessor.DefaultJnwTestEnvironmentPreProcessorClass;
import com.dorsadex.jnw.test.preprocessor.TestEnvironmentPreProcessor;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

import org.junit.jupiter.api.extension.ExtendWith;
import org.springframework.core.annotation.AliasFor;
import org.springframework.test.context.BootstrapWith;

/**
 * Use this annotation on jUNIT test classes to run them with {@link JnwTestExtension} and a Spring Boot test context
 * bootstrapped by {@link JnwSpringBootTestContextBootstrapper}.
 */
@ExtendWith(JnwTestExtension.class)
@BootstrapWith(JnwSpringBootTestContextBootstrapper.class)
@BasicJunitConfig
@Retention(RetentionPolicy.RUNTIME)
@Target(ElementType.TYPE)
public @interface JnwJunitConfig {

    /**
     * See the same parameter from {@link BasicJunitConfig}
     */
    @AliasFor(annotation = BasicJunitConfig.class)
    Class<?>[] classes() default {};

    /**
     * See the same parameter from {@link BasicJunitConfig}
     */
    @AliasFor(annotation = BasicJunitConfig.class)
    String[] properties() default {};

    /**
     * See the same parameter from {@link BasicJunitConfig}
     */
    @AliasFor(annotation = BasicJunitConfig.class)
    String[] basePackages() default {};

    /**
     * See the same parameter from {@link BasicJunitConfig}
     */
    @AliasFor(annotation = BasicJunitConfig.class)
    boolean overrideServicesUrlToMock() default true;

    /**
     * See the same parameter from {@link BasicJunitConfig}
     */
    @AliasFor(annotation = BasicJunitConfig.class)
    Class<? extends TestEnvironmentPreProcessor> testEnvironmentPostProcessor() default DefaultJnwTestEnvironmentPreProcessorClass.class;

    /**
     * See the same parameter from {@link BasicJunitConfig}
     */
    @AliasFor(annotation = BasicJunitConfig.class)
    String[] args() default {};
}
