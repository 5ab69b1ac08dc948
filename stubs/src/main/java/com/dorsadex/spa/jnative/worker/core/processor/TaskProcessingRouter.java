// Stand-in for the SPA worker core, so that jnw-test builds and runs without the real product.
package com.dorsadex.spa.jnative.worker.core.processor;

import com.dorsadex.spa.core.execution.api.task.TaskError;
import com.dorsadex.spa.core.execution.api.task.TaskInput;
import com.dorsadex.spa.core.execution.api.task.TaskResult;
import com.dorsadex.spa.core.execution.api.task.TaskStatus;
import com.dorsadex.spa.jnative.worker.core.api.TaskInputWithContext;
import com.dorsadex.spa.jnative.worker.core.api.TaskOutputData;
import com.dorsadex.spa.jnative.worker.core.task.ITaskProcessor;
import com.dorsadex.spa.jnative.worker.core.task.TaskProcessor;

import org.springframework.beans.factory.ObjectProvider;
import org.springframework.core.annotation.AnnotationUtils;
import org.springframework.stereotype.Component;
import org.springframework.util.ClassUtils;

/**
 * Sends a task input to the {@link ITaskProcessor} bean whose {@link TaskProcessor#id()} is the input's task name.
 */
@Component
public class TaskProcessingRouter {

    private final ObjectProvider<ITaskProcessor> processors;

    public TaskProcessingRouter(ObjectProvider<ITaskProcessor> processors) {
        this.processors = processors;
    }

    public TaskResult<TaskOutputData> execute(TaskInput<TaskInputWithContext> taskInput) {
        try {
            ITaskProcessor processor = processors.stream()
                    .filter(candidate -> {
                        TaskProcessor annotation = AnnotationUtils.findAnnotation(ClassUtils.getUserClass(candidate), TaskProcessor.class);
                        return annotation != null && annotation.id().equals(taskInput.getTaskName());
                    })
                    .findFirst()
                    .orElseThrow(() -> new IllegalStateException(
                            String.format("No task processor with id '%s'.", taskInput.getTaskName())));
            return new TaskResult<>(TaskStatus.SUCCESS, processor.process(taskInput.getPayload()), null);
        } catch (RuntimeException e) {
            return new TaskResult<>(TaskStatus.FAILED, null, new TaskError(e.getMessage()));
        }
    }
}
