/*
 * Abstract base that joins AbstractTaskInstance with the business-process, task and step
 * configuration interfaces. Because T names the concrete subclass, every inherited fluent setter
 * returns that subclass. Both constructors pass their arguments straight to the parent.
 */
package com.dorsadex.jnw.test.launch.runner;

import com.dorsadex.spa.jnative.worker.core.task.ITaskProcessor;

import java.util.Map;

abstract class BasicTaskInstance<T extends BasicTaskInstance<T>>
        extends AbstractTaskInstance<T>
        implements BusinessProcessConfiguration<T>, TaskConfiguration<T>, StepConfiguration<T> {

    protected BasicTaskInstance(Class<? extends ITaskProcessor> processorClass) {
        super(processorClass);
    }

    protected BasicTaskInstance(Class<? extends ITaskProcessor> processorClass,
                                String taskName,
                                Map<ConfigurationProperties, Object> properties) {
        super(processorClass, taskName, properties);
    }
}
