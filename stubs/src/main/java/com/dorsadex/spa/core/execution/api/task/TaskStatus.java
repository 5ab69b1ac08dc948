// Stand-in for the SPA worker core, so that jnw-test builds and runs without the real product.
package com.dorsadex.spa.core.execution.api.task;

public enum TaskStatus {
    SUCCESS,
    FAILED
}
