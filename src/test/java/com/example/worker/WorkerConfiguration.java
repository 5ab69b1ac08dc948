package com.example.worker;

import org.springframework.boot.ApplicationArguments;
import org.springframework.boot.SpringBootConfiguration;
import org.springframework.context.annotation.Bean;

/**
 * Configuration of the example worker, found by the test context from the worker's root package.
 */
@SpringBootConfiguration
public class WorkerConfiguration {

    /**
     * Name of the worker: the {@code --worker-name} application argument, or {@code example-worker}.
     */
    @Bean
    public String workerName(ApplicationArguments arguments) {
        // Only the first value of the option counts. For example, --worker-name=from-args gives
        // from-args.
        return arguments.containsOption("worker-name") ? arguments.getOptionValues("worker-name").get(0) : "example-worker";
    }
}
