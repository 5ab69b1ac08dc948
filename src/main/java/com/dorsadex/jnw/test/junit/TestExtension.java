/*
 * Ties test classes to the Spring test context. beforeAll creates the pre-processor class chosen
 * for the test class through its no-argument constructor and runs it. Parameters are then resolved
 * from the application context that SpringExtension holds: the task factory type and the custom
 * types come straight from beans, and any other type goes to the first ParameterHandler bean whose
 * type is equal to it. The three after callbacks forward to every handler bean of that context.
 */
package com.dorsadex.jnw.test.junit;

import com.dorsadex.jnw.test.exception.TestEnvironmentPostProcessorInstantiationException;
import com.dorsadex.jnw.test.preprocessor.TestEnvironmentPreProcessor;

import java.util.Collection;
import java.util.List;
import java.util.Optional;

import org.junit.jupiter.api.extension.AfterAllCallback;
import org.junit.jupiter.api.extension.AfterEachCallback;
import org.junit.jupiter.api.extension.AfterTestExecutionCallback;
import org.junit.jupiter.api.extension.BeforeAllCallback;
import org.junit.jupiter.api.extension.ExtensionContext;
import org.junit.jupiter.api.extension.ParameterContext;
import org.junit.jupiter.api.extension.ParameterResolver;
import org.springframework.test.context.junit.jupiter.SpringExtension;

/**
 * JUnit extension of the test configurations: prepares the test environment before all tests and resolves
 * test method parameters with the task factory, the custom parameter types and the {@link ParameterHandler}s
 * of the test context.
 *
 * @param <F> task factory type
 */
public abstract class TestExtension<F> implements BeforeAllCallback, ParameterResolver,
        AfterTestExecutionCallback, AfterEachCallback, AfterAllCallback {

    protected abstract List<Class<?>> getCustomParametersTypes();

    protected abstract Class<F> getTaskFactoryClass();

    protected abstract Class<? extends TestEnvironmentPreProcessor> getTestEnvironmentPreProcessor(Class<?> testClass);

    @Override
    public void beforeAll(ExtensionContext context) {
        Class<? extends TestEnvironmentPreProcessor> preProcessorClass = getTestEnvironmentPreProcessor(context.getRequiredTestClass());
        TestEnvironmentPreProcessor preProcessor;
        try {
            // An abstract class, a missing no-argument constructor or a throwing constructor all
            // surface as ReflectiveOperationException, which is wrapped below and fails the whole
            // test class.
            preProcessor = preProcessorClass.getDeclaredConstructor().newInstance();
        } catch (ReflectiveOperationException e) {
            throw new TestEnvironmentPostProcessorInstantiationException(
                    String.format("The test environment pre-processor %s can not be created.", preProcessorClass.getName()), e);
        }
        preProcessor.executePreProcessor(context);
    }

    @Override
    public boolean supportsParameter(ParameterContext parameterContext, ExtensionContext extensionContext) {
        Class<?> type = parameterContext.getParameter().getType();
        // The match is exact class equality, so a subtype or supertype of a handler's type is not
        // supported.
        return isContextBean(type) || findHandler(type, extensionContext).isPresent();
    }

    @Override
    public Object resolveParameter(ParameterContext parameterContext, ExtensionContext extensionContext) {
        Class<?> type = parameterContext.getParameter().getType();
        if (isContextBean(type)) {
            // Fetched by type, so more than one bean of that type makes getBean throw.
            return SpringExtension.getApplicationContext(extensionContext).getBean(type);
        }
        // The handler gets a scope built from the parameter's context, and its return value is
        // injected as is.
        return findHandler(type, extensionContext).orElseThrow().resolve(TestScope.fromContext(parameterContext));
    }

    @Override
    public void afterTestExecution(ExtensionContext context) {
        // Every handler is told about every test execution, not only the tests that used its type.
        getHandlers(context).forEach(ParameterHandler::afterTest);
    }

    @Override
    public void afterEach(ExtensionContext context) {
        getHandlers(context).forEach(ParameterHandler::afterEach);
    }

    @Override
    public void afterAll(ExtensionContext context) {
        // SpringExtension.getApplicationContext loads the context if it is not loaded yet, so this
        // hook can load a context even when beforeAll failed.
        getHandlers(context).forEach(ParameterHandler::afterAll);
    }

    private boolean isContextBean(Class<?> type) {
        // True for the task factory type or any listed custom type, compared by equality.
        return type.equals(getTaskFactoryClass()) || getCustomParametersTypes().contains(type);
    }

    private Optional<ParameterHandler> findHandler(Class<?> type, ExtensionContext context) {
        // If several handlers declare the same type, the first in the map's iteration order wins.
        return getHandlers(context).stream()
                .filter(handler -> handler.getType().equals(type))
                .findFirst();
    }

    private Collection<ParameterHandler> getHandlers(ExtensionContext context) {
        // Looked up on each call rather than cached, so each callback sees the handler beans of
        // the current test's context.
        return SpringExtension.getApplicationContext(context).getBeansOfType(ParameterHandler.class).values();
    }
}
