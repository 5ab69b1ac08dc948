/*
 * Entry point that tests use to execute task processors. It holds the TaskProcessingRouter and
 * DigitalWorkerInfo given at construction and passes both to every launcher, runner and chain
 * builder it creates, so all of them route through the same router. run hands a prepared TaskInput
 * straight to the router. The class-based createTaskRunner overloads wrap the class in a new
 * TaskInstance, which the configuration overload first passes through its function, and then
 * delegate to the TaskInstance overload, which builds the TaskRunner.
 */
package com.dorsadex.jnw.test.launch;

import com.dorsadex.jnw.test.launch.runner.ChainTaskRunnerBuilder;
import com.dorsadex.jnw.test.launch.runner.Runner;
import com.dorsadex.jnw.test.launch.runner.SingleTaskLauncher;
import com.dorsadex.jnw.test.launch.runner.TaskInstance;
import com.dorsadex.jnw.test.launch.runner.TaskRunner;
import com.dorsadex.spa.core.execution.api.task.TaskInput;
import com.dorsadex.spa.core.execution.api.task.TaskResult;
import com.dorsadex.spa.jnative.worker.core.api.TaskInputWithContext;
import com.dorsadex.spa.jnative.worker.core.api.TaskOutputData;
import com.dorsadex.spa.jnative.worker.core.api.context.DigitalWorkerInfo;
import com.dorsadex.spa.jnative.worker.core.processor.TaskProcessingRouter;
import com.dorsadex.spa.jnative.worker.core.task.ITaskProcessor;

import java.util.function.UnaryOperator;

public class JnwTaskFactory implements BasicTaskFactory<ITaskProcessor, Runner<?>, TaskInstance>{

    private final DigitalWorkerInfo digitalWorkerInfo;
    private final TaskProcessingRouter router;

    public JnwTaskFactory(TaskProcessingRouter router,
                          DigitalWorkerInfo digitalWorkerInfo) {
        this.router = router;
        this.digitalWorkerInfo = digitalWorkerInfo;
    }

    public SingleTaskLauncher fromClass(Class<? extends ITaskProcessor> processorClass) {
        // Returns a SingleTaskLauncher rather than a TaskRunner, and it takes no TaskInstance
        // configuration.
        return new SingleTaskLauncher(processorClass, router, digitalWorkerInfo);
    }

    public TaskResult<TaskOutputData> run(TaskInput<TaskInputWithContext> task) {
        return router.execute(task);
    }

    @Override
    public TaskRunner createTaskRunner(Class<? extends ITaskProcessor> processorClass) {
        return createTaskRunner(new TaskInstance(processorClass));
    }

    @Override
    public TaskRunner createTaskRunner(TaskInstance taskInstance) {
        return new TaskRunner(taskInstance, router, digitalWorkerInfo);
    }

    @Override
    public TaskRunner createTaskRunner(Class<? extends ITaskProcessor> processorClass, UnaryOperator<TaskInstance> configuration) {
        // The operator's return value is used rather than the original instance, so the operator
        // may return a different TaskInstance.
        return createTaskRunner(configuration.apply(new TaskInstance(processorClass)));
    }

    public ChainTaskRunnerBuilder getChainTaskRunnerBuilder() {
        // A new builder on each call, so separately built chains share no builder state here.
        return new ChainTaskRunnerBuilder(router, digitalWorkerInfo);
    }
}
