package com.dorsadex.jnw.test.junit;

import com.dorsadex.jnw.test.utils.DefaultValues;

import java.util.ArrayList;
import java.util.List;

import org.springframework.boot.SpringApplication;
import org.springframework.boot.SpringBootConfiguration;
import org.springframework.boot.test.context.AnnotatedClassFinder;
import org.springframework.boot.test.context.SpringBootContextLoader;
import org.springframework.boot.test.context.SpringBootTestContextBootstrapper;
import org.springframework.context.ApplicationContext;
import org.springframework.context.ConfigurableApplicationContext;
import org.springframework.test.context.ContextCustomizer;
import org.springframework.test.context.ContextCustomizerFactory;
import org.springframework.test.context.ContextLoader;
import org.springframework.test.context.MergedContextConfiguration;
import org.springframework.test.context.TestContextAnnotationUtils;

/**
 * Spring Boot test context bootstrapper of the test configurations. The context is made of the required test
 * configuration class, the classes of the test configuration annotation and the {@link SpringBootConfiguration}
 * of the worker, found from the default package of the test. Its properties are the default values followed by the
 * properties of the annotation, and the {@code args} of {@link BasicJunitConfig} are its application arguments.
 *
 * @param <C> required test configuration class
 */
public abstract class AbstractJnwSpringBootTestContextBootstrapper<C> extends SpringBootTestContextBootstrapper {

    public abstract Class<C> getRequiredTestConfigurationClass();

    protected abstract List<Class<?>> getJunitConfigAnnotationClasses(Class<?> testClass);

    protected abstract boolean getJunitConfigAnnotationOverrideServicesUrlToMockParam(Class<?> testClass);

    protected abstract List<String> getJunitConfigAnnotationProperties(Class<?> testClass);

    protected abstract DefaultValues getDefaultValues();

    protected abstract String getDefaultPackage(Class<?> testClass);

    @Override
    protected Class<?>[] getOrFindConfigurationClasses(MergedContextConfiguration mergedConfig) {
        Class<?> testClass = mergedConfig.getTestClass();
        List<Class<?>> classes = new ArrayList<>();
        // The required test configuration comes first, then the annotation's classes, then the
        // worker's configuration when one is found.
        classes.add(getRequiredTestConfigurationClass());
        classes.addAll(getJunitConfigAnnotationClasses(testClass));
        // The search starts at the default package and walks up its parent packages. A test in
        // com.example.worker.processor finds com.example.worker.WorkerConfiguration. When none is
        // found, the class is left out and nothing fails.
        Class<?> workerConfiguration = new AnnotatedClassFinder(SpringBootConfiguration.class).findFromPackage(getDefaultPackage(testClass));
        if (workerConfiguration != null) {
            classes.add(workerConfiguration);
        }
        return classes.toArray(new Class<?>[0]);
    }

    @Override
    protected String[] getProperties(Class<?> testClass) {
        // Defaults come before the annotation's properties, so an annotation property can replace
        // a default that has the same key.
        List<String> properties = new ArrayList<>(getDefaultValues().getProperties(getJunitConfigAnnotationOverrideServicesUrlToMockParam(testClass)));
        properties.addAll(getJunitConfigAnnotationProperties(testClass));
        return properties.toArray(new String[0]);
    }

    @Override
    protected List<ContextCustomizerFactory> getContextCustomizerFactories() {
        List<ContextCustomizerFactory> factories = new ArrayList<>(super.getContextCustomizerFactories());
        // The test class must carry BasicJunitConfig, directly or as a meta-annotation. Its args
        // travel in a customizer because customizers are part of the context cache key.
        factories.add((testClass, configAttributes) -> new ApplicationArguments(
                List.of(TestContextAnnotationUtils.findMergedAnnotation(testClass, BasicJunitConfig.class).args())));
        return factories;
    }

    @Override
    protected Class<? extends ContextLoader> getDefaultContextLoaderClass(Class<?> testClass) {
        // This loader is what makes the args of BasicJunitConfig reach SpringApplication.run.
        return ArgumentsContextLoader.class;
    }

    /**
     * Application arguments of a test context; contexts with other arguments are not shared.
     */
    private record ApplicationArguments(List<String> args) implements ContextCustomizer {
        /**
         * Does nothing to the context. The record only carries the args to ArgumentsContextLoader,
         * and its record equality keeps contexts with different args apart.
         */
        @Override
        public void customizeContext(ConfigurableApplicationContext context, MergedContextConfiguration mergedConfig) {
        }
    }

    /**
     * {@link SpringBootContextLoader} that runs the application with the arguments of the test context.
     */
    private static class ArgumentsContextLoader extends SpringBootContextLoader {

        /**
         * Starts empty, so a context without ApplicationArguments runs with no arguments.
         */
        private String[] args = new String[0];

        @Override
        public ApplicationContext loadContext(MergedContextConfiguration mergedConfig) throws Exception {
            // Must be set before super.loadContext, because that call builds the SpringApplication
            // whose run reads this field.
            mergedConfig.getContextCustomizers().stream()
                    .filter(ApplicationArguments.class::isInstance)
                    .forEach(customizer -> args = ((ApplicationArguments) customizer).args().toArray(new String[0]));
            return super.loadContext(mergedConfig);
        }

        @Override
        protected SpringApplication getSpringApplication() {
            return new SpringApplication() {
                @Override
                public ConfigurableApplicationContext run(String... ignored) {
                    // Whatever arguments the Spring Boot loader passes are dropped in favour of
                    // the test's args. The ApplicationArguments bean sees these.
                    return super.run(args);
                }
            };
        }
    }
}
