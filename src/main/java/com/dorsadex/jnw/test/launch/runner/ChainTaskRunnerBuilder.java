/*
 * Builds a ChainTaskRunner step by step. Processor classes are wrapped into TaskRunners, and all
 * of them share the router and DigitalWorkerInfo given at construction. A runner already in the
 * chain is rejected. build() hands over the finished chain and starts a fresh one.
 */
package com.dorsadex.jnw.test.launch.runner;

import com.dorsadex.spa.jnative.worker.core.api.context.DigitalWorkerInfo;
import com.dorsadex.spa.jnative.worker.core.processor.TaskProcessingRouter;
import com.dorsadex.spa.jnative.worker.core.task.ITaskProcessor;

import java.util.function.UnaryOperator;

public class ChainTaskRunnerBuilder {

    private final DigitalWorkerInfo digitalWorkerInfo;
    private final TaskProcessingRouter router;
    private ChainTaskRunner chainTaskRunner = new ChainTaskRunner();

    public ChainTaskRunnerBuilder(TaskProcessingRouter router, DigitalWorkerInfo digitalWorkerInfo) {
        this.router = router;
        this.digitalWorkerInfo = digitalWorkerInfo;
    }

    public ChainTaskRunnerBuilder addTaskRunner(TaskRunner taskRunner) {
        // Duplicate detection relies on the set's contains, so it follows the TaskRunner's equals
        // and hashCode.
        if (chainTaskRunner.containsTaskRunner(taskRunner)) {
            throw new IllegalArgumentException(String.format("%s already exists in ChainTaskRunner.", taskRunner));
        }
        chainTaskRunner.addTaskRunner(taskRunner);
        return this;
    }

    public ChainTaskRunnerBuilder addTaskRunner(TaskRunner taskRunner, UnaryOperator<TaskInstance> modifyBuilder) {
        // The modification is applied first, so the duplicate check sees the modified runner.
        return addTaskRunner(taskRunner.modify(modifyBuilder));
    }

    public ChainTaskRunnerBuilder addProcessor(Class<? extends ITaskProcessor> processorClass) {
        return addTaskRunner(new TaskRunner(new TaskInstance(processorClass), router, digitalWorkerInfo));
    }

    public ChainTaskRunnerBuilder addProcessor(Class<? extends ITaskProcessor> processorClass, UnaryOperator<TaskInstance> builder) {
        // The operator receives a new TaskInstance for the class, and the instance it returns is
        // the one wrapped.
        return addTaskRunner(new TaskRunner(builder.apply(new TaskInstance(processorClass)), router, digitalWorkerInfo));
    }

    public ChainTaskRunner build() {
        var result = chainTaskRunner;
        // Swapping in a fresh chain means later additions to this builder don't change the chain
        // already returned.
        chainTaskRunner = new ChainTaskRunner();
        return result;
    }
}
