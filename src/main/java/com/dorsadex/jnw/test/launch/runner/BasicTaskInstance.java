package com.dorsadex.jnw.test.launch.runner;

import com.dorsadex.jnw.test.exception.ProcessorAnnotationException;
import com.dorsadex.spa.jnative.worker.core.task.ITaskProcessor;
import com.dorsadex.spa.jnative.worker.core.task.TaskProcessor;

import java.util.Map;

import org.junit.platform.commons.util.StringUtils;

abstract class BasicTaskInstance<T extends BasicTaskInstance<T>>
        extends AbstractTaskInstance<T, ITaskProcessor, ConfigurationProperties>
        implements BusinessProcessConfiguration<T>, TaskConfiguration<T>, StepConfiguration<T> {

    protected BasicTaskInstance(Class<? extends ITaskProcessor> processorClass) {
        super(processorClass);
    }

    protected BasicTaskInstance(Class<? extends ITaskProcessor> processorClass,
                                String taskName,
                                Map<ConfigurationProperties, Object> properties) {
        super(processorClass, taskName, properties);
    }

    protected String resolveProcessorId(Class<? extends ITaskProcessor> processorClass) {
        var taskProcessorAnnotation = processorClass.getAnnotation(TaskProcessor.class);
        if (taskProcessorAnnotation != null && StringUtils.isNotBlank(taskProcessorAnnotation.id())) {
            return taskProcessorAnnotation.id();
        }
        throw new ProcessorAnnotationException(String.format("The class %s does not have a TaskProcessor annotation or the 'id' property is empty.", processorClass.getSimpleName()));
    }
}
