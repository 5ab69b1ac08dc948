package com.dorsadex.jnw.test.launch.output;

import java.util.Collection;

/**
 * Results received from executing a runner.
 *
 * @param <R> result type
 */
public interface BasicTaskOutput<R> {

    /**
     * Returns all results.
     *
     * @return all results
     */
    Collection<R> getAllTaskResults();
}
