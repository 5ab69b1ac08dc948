package com.dorsadex.jnw.test.launch;

import java.util.function.UnaryOperator;

/**
 * Creates runners for task processors.
 *
 * @param <P> task processor type
 * @param <R> runner type
 * @param <I> task instance type used to configure a runner
 */
public interface BasicTaskFactory<P, R, I> {

    R createTaskRunner(Class<? extends P> processorClass);

    R createTaskRunner(I taskInstance);

    /**
     * The operator adjusts the task instance built for the processor class before the runner is
     * created.
     */
    R createTaskRunner(Class<? extends P> processorClass, UnaryOperator<I> configuration);
}
