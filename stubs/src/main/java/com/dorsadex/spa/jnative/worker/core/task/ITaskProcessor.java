// Stand-in for the SPA worker core, so that jnw-test builds and runs without the real product.
package com.dorsadex.spa.jnative.worker.core.task;

import com.dorsadex.spa.jnative.worker.core.api.TaskInputWithContext;
import com.dorsadex.spa.jnative.worker.core.api.TaskOutputData;

/**
 * A task processor of the worker: it gets one input row with its context and returns the rows it computed.
 */
public interface ITaskProcessor {

    TaskOutputData process(TaskInputWithContext input);
}
