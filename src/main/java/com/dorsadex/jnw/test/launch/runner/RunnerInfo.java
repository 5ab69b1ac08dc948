/*
 * Describes one TaskRunner: its processor class, processor name, UUID and a reference back to the
 * runner. All fields are final and set in the package-private constructor. Equality and hashing
 * compare all four fields.
 */
package com.dorsadex.jnw.test.launch.runner;

import com.dorsadex.spa.jnative.worker.core.task.ITaskProcessor;

import java.util.Objects;
import java.util.UUID;

public class RunnerInfo {

    private final Class<? extends ITaskProcessor> processorClass;
    private final String processorName;
    private final TaskRunner taskRunner;
    private final UUID taskRunnerUuid;

    RunnerInfo(TaskRunner taskRunner, Class<? extends ITaskProcessor> processorClass, UUID taskRunnerUuid) {
        this.taskRunner = taskRunner;
        // The name is read from the runner once, at construction. A name the runner reports later
        // is not reflected here.
        this.processorName = taskRunner.getTaskName();
        this.processorClass = processorClass;
        this.taskRunnerUuid = taskRunnerUuid;
    }

    public String getProcessorName() {
        return processorName;
    }

    public Class<? extends ITaskProcessor> getProcessorClass() {
        return processorClass;
    }

    public UUID getTaskRunnerUuid() {
        return taskRunnerUuid;
    }

    public TaskRunner getTaskRunner() {
        return taskRunner;
    }

    @Override
    public int hashCode() {
        // The hash includes the runner itself, so it also depends on TaskRunner's own hashCode.
        return Objects.hash(processorName, processorClass, taskRunnerUuid, taskRunner);
    }

    @Override
    public boolean equals(Object o) {
        if (this == o) return true;
        if (!(o instanceof RunnerInfo that)) return false;
        return Objects.equals(processorName, that.processorName)
                && Objects.equals(processorClass, that.processorClass)
                && Objects.equals(taskRunnerUuid, that.taskRunnerUuid)
                && Objects.equals(taskRunner, that.taskRunner);
    }

    @Override
    public String toString() {
        // Leaves the taskRunner reference out of the text and prints only the name, class and
        // UUID.
        return "RunnerInfo{" +
                "processorName='" + processorName + '\'' +
                ", processorClass=" + processorClass +
                ", taskRunnerUuid=" + taskRunnerUuid +
                '}';
    }
}
