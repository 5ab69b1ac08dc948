/*
 * Tests the JUnit support end to end. The class's own context must receive the annotation's class,
 * property, scanned package and argument, plus the worker configuration found from the root
 * package. Other tests run nested client classes through the JUnit Platform test kit to check the
 * order of handler hooks, the rewriting of application.yml and the failure caused by a
 * pre-processor that cannot be created. The static calls list carries hook calls from those runs
 * back to the asserting test.
 */
package com.example.worker.processor;

import com.dorsadex.jnw.test.assertion.TaskResultAssert;
import com.dorsadex.jnw.test.exception.ComponentScanUpdateException;
import com.dorsadex.jnw.test.exception.TestEnvironmentPostProcessorInstantiationException;
import com.dorsadex.jnw.test.junit.JnwJunitConfig;
import com.dorsadex.jnw.test.junit.ParameterHandler;
import com.dorsadex.jnw.test.junit.TestScope;
import com.dorsadex.jnw.test.launch.JnwTaskFactory;
import com.dorsadex.jnw.test.preprocessor.DefaultJnwTestEnvironmentPreProcessor;
import com.dorsadex.jnw.test.preprocessor.TestEnvironmentPreProcessor;
import com.dorsadex.jnw.test.preprocessor.componentscan.ComponentScanBasePackagesBuilder;
import com.dorsadex.jnw.test.preprocessor.componentscan.ComponentScanUpdater;
import com.dorsadex.spa.jnative.worker.core.api.TaskOutputRow;
import com.dorsadex.spa.jnative.worker.core.api.context.DigitalWorkerInfo;
import com.example.extra.ExtraProcessor;

import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;
import org.junit.platform.testkit.engine.EngineExecutionResults;
import org.junit.platform.testkit.engine.EngineTestKit;
import org.springframework.context.annotation.Bean;

import static org.assertj.core.api.Assertions.assertThat;
import static org.assertj.core.api.Assertions.assertThatThrownBy;
import static org.junit.platform.engine.discovery.DiscoverySelectors.selectClass;
import static org.junit.platform.testkit.engine.EventConditions.container;
import static org.junit.platform.testkit.engine.EventConditions.event;
import static org.junit.platform.testkit.engine.EventConditions.finishedWithFailure;
import static org.junit.platform.testkit.engine.TestExecutionResultConditions.instanceOf;

/**
 * The test start: this package is scanned, the worker's configuration is found from its root package.
 */
@JnwJunitConfig(
        classes = StartTest.StartConfiguration.class,
        properties = "worker.label=from-properties",
        basePackages = "com.example.extra",
        args = "--worker-name=from-args",
        testEnvironmentPostProcessor = DefaultJnwTestEnvironmentPreProcessor.class)
class StartTest {

    /**
     * Static, so the client methods, the handler bean and the asserting test all write to and read
     * the same list.
     */
    static final List<String> calls = new ArrayList<>();

    @Test
    void theContextGetsThePropertiesArgsClassesAndWorkerConfiguration(JnwTaskFactory factory) {
        // The label comes from the annotation property, the worker from the --worker-name argument
        // read by WorkerConfiguration, and the use case from the StartConfiguration bean.
        TaskResultAssert.assertThat(factory.createTaskRunner(EchoProcessor.class).run()).isSuccessful()
                .singleElement().extracting(TaskOutputRow::getData)
                .satisfies(row -> assertThat(row)
                        .containsEntry("label", "from-properties")
                        .containsEntry("worker", "from-args")
                        .containsEntry("useCase", "start-use-case"));
    }

    @Test
    void basePackagesAreScanned(JnwTaskFactory factory) {
        // ExtraProcessor lies outside the worker's packages, so a successful run shows that the
        // basePackages entry was scanned.
        TaskResultAssert.assertThat(factory.createTaskRunner(ExtraProcessor.class).run()).isSuccessful()
                .extracting(TaskOutputRow::getData).containsExactly(Map.of("found", "yes"));
    }

    @Test
    void scanPackagesComeFromTheTestPackageAndValidBasePackages() throws Exception {
        // A class in com.example.worker.task is expected to yield com.example.worker, while the
        // wildcard package is kept as written.
        assertThat(new ComponentScanBasePackagesBuilder(false)
                .addExecutionTestClassBasePackage(Class.forName("com.example.worker.task.TaskRunnerTest").getPackage())
                .addBasePackages(List.of("com.example.extra.*")).build())
                .containsExactly("com.example.worker", "com.example.extra.*");
        // A package name with an empty segment must be rejected.
        assertThatThrownBy(() -> new ComponentScanBasePackagesBuilder().addBasePackage("com..example"))
                .isInstanceOf(IllegalArgumentException.class);
        // String as the updater's target must raise ComponentScanUpdateException.
        assertThatThrownBy(() -> new ComponentScanUpdater(String.class)).isInstanceOf(ComponentScanUpdateException.class);
    }

    @Test
    void parameterHandlersResolveTheirTypeWithTheScopeAndRunTheirAfterHooks() {
        // Cleared because other runs of HandlerClient, such as the application.yml test, also add
        // to the list.
        calls.clear();
        run(HandlerClient.class).testEvents().assertStatistics(stats -> stats.succeeded(1));
        // The static BeforeAll method receives the class scope, BeforeEach receives the each-test
        // scope and the test receives the test scope. The single handler's hooks then run once
        // each, in the order afterTest, afterEach, afterAll.
        assertThat(calls).containsExactly("beforeAll CLASS", "beforeEach EACH_TEST", "test TEST",
                "afterTest", "afterEach", "afterAll");
    }

    @Test
    void aMissingApplicationYmlIsWritten() throws Exception {
        // Resolved against the working directory, so the tests must run from the project root.
        Path applicationYml = Paths.get("target", "test-classes", "application.yml");
        // Files.delete throws NoSuchFileException if the file is absent, so this test relies on an
        // earlier build or run having written it.
        Files.delete(applicationYml);
        run(HandlerClient.class).testEvents().assertStatistics(stats -> stats.succeeded(1));
        assertThat(applicationYml).hasSameTextualContentAs(Paths.get("src", "main", "resources", "default-application.yml"));
    }

    @Test
    void aPreProcessorThatCannotBeCreatedFailsTheClass() {
        // Exactly one container event of the client class must fail, carrying the exception that
        // beforeAll wraps.
        run(UncreatableClient.class).containerEvents().assertThatEvents().haveExactly(1,
                event(container(UncreatableClient.class),
                        finishedWithFailure(instanceOf(TestEnvironmentPostProcessorInstantiationException.class))));
    }

    private static EngineExecutionResults run(Class<?> testClass) {
        // Runs the class in a separate Jupiter engine run, so its failures are recorded as events
        // instead of failing this test.
        return EngineTestKit.engine("junit-jupiter").selectors(selectClass(testClass)).execute();
    }

    /**
     * Joins contexts only through the classes attribute; it provides the use case bean and the
     * scope handler.
     */
    static class StartConfiguration {

        @Bean
        DigitalWorkerInfo digitalWorkerInfo() {
            DigitalWorkerInfo digitalWorkerInfo = new DigitalWorkerInfo();
            digitalWorkerInfo.setUseCaseCode("start-use-case");
            return digitalWorkerInfo;
        }

        @Bean
        ParameterHandler scopeHandler() {
            // Returns the scope unchanged so the client methods can record which scope they got,
            // and records each after hook in calls.
            return new ParameterHandler() {
                @Override
                public Class<?> getType() {
                    return TestScope.class;
                }

                @Override
                public Object resolve(TestScope testScope) {
                    return testScope;
                }

                @Override
                public void afterAll() {
                    calls.add("afterAll");
                }

                @Override
                public void afterEach() {
                    calls.add("afterEach");
                }

                @Override
                public void afterTest() {
                    calls.add("afterTest");
                }
            };
        }
    }

    /**
     * Run only through the test kit; each of its three methods records the scope it received.
     */
    @JnwJunitConfig(classes = StartConfiguration.class)
    static class HandlerClient {

        @BeforeAll
        static void beforeAll(TestScope scope) {
            calls.add("beforeAll " + scope);
        }

        @BeforeEach
        void beforeEach(TestScope scope) {
            calls.add("beforeEach " + scope);
        }

        @Test
        void test(TestScope scope) {
            calls.add("test " + scope);
        }
    }

    // its own property keeps the context that its after-all hook loads apart from the other tests' contexts
    @JnwJunitConfig(testEnvironmentPostProcessor = UncreatablePreProcessor.class, properties = "worker.label=uncreatable")
    static class UncreatableClient {

        @Test
        void test() {
        }
    }

    /**
     * Abstract, so creating it through reflection throws InstantiationException, which the
     * extension wraps.
     */
    abstract static class UncreatablePreProcessor extends TestEnvironmentPreProcessor {
    }
}
