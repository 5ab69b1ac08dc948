package com.dorsadex.jnw.test.launch.runner;

import com.dorsadex.spa.jnative.worker.core.task.ITaskProcessor;

/**
 * Represents a test instance of a digital worker that can be used to configure a task for execution.
 * Configuration methods are provided by the {@link TaskConfiguration} and {@link StepConfiguration} interfaces.
 */
public class TaskInstance extends BasicTaskInstance<TaskInstance> {

    /**
     * Creates a new instance with specified task processor class.
     *
     * @param processorClass a class that extends {@link ITaskProcessor}, for which an instance has
     *                       to be registered.
     */
    public TaskInstance(Class<? extends ITaskProcessor> processorClass) {
        super(processorClass);
    }

    /**
     * Used by TaskRunner.modify so the operator works on a separate instance instead of the
     * runner's own.
     */
    TaskInstance(TaskInstance taskInstance) {
        super(taskInstance.getProcessorClass(), taskInstance.getTaskName(), taskInstance.getProperties());
    }

    @Override
    public String toString() {
        return super.toString();
    }

    /**
     * Lets the fluent methods in the base class return the concrete TaskInstance type.
     */
    @Override
    protected TaskInstance getInstance() {
        return this;
    }

}
