// Stand-in for the SPA worker core, so that jnw-test builds and runs without the real product.
package com.dorsadex.spa.jnative.worker.core.api;

import com.dorsadex.spa.jnative.worker.core.api.context.DigitalWorkerInfo;
import com.dorsadex.spa.jnative.worker.core.api.context.InstanceConfiguration;

import java.util.Map;

public class TaskInputContext {

    private String taskName;
    private String username;
    private String tenantId;
    private Long inputTaskId;
    private Long stepExecutionId;
    private String stepExecutionUuid;
    private Long stepDefinitionId;
    private String stepDefinitionUuid;
    private String stepName;
    private String bpExecutionUuid;
    private int stepExecutionRetryLimit;
    private int stepExecutionAttemptCount;
    private Map<String, Object> stepExecutionCustomAttributes;
    private DigitalWorkerInfo dwInfo;
    private InstanceConfiguration instanceConfiguration;
    private TaskInputContext next;

    public String getTaskName() {
        return taskName;
    }

    public String getUsername() {
        return username;
    }

    public String getTenantId() {
        return tenantId;
    }

    public Long getInputTaskId() {
        return inputTaskId;
    }

    public Long getStepExecutionId() {
        return stepExecutionId;
    }

    public String getStepExecutionUuid() {
        return stepExecutionUuid;
    }

    public Long getStepDefinitionId() {
        return stepDefinitionId;
    }

    public String getStepDefinitionUuid() {
        return stepDefinitionUuid;
    }

    public String getStepName() {
        return stepName;
    }

    public String getBpExecutionUuid() {
        return bpExecutionUuid;
    }

    public int getStepExecutionRetryLimit() {
        return stepExecutionRetryLimit;
    }

    public int getStepExecutionAttemptCount() {
        return stepExecutionAttemptCount;
    }

    public Map<String, Object> getStepExecutionCustomAttributes() {
        return stepExecutionCustomAttributes;
    }

    public DigitalWorkerInfo getDwInfo() {
        return dwInfo;
    }

    public InstanceConfiguration getInstanceConfiguration() {
        return instanceConfiguration;
    }

    public TaskInputContext getNext() {
        return next;
    }

    public static class TaskInputContextBuilder {

        private final TaskInputContext context = new TaskInputContext();

        private TaskInputContextBuilder(String taskName) {
            context.taskName = taskName;
        }

        public static TaskInputContextBuilder create(String taskName) {
            return new TaskInputContextBuilder(taskName);
        }

        public TaskInputContextBuilder withUsername(String username) {
            context.username = username;
            return this;
        }

        public TaskInputContextBuilder withTenantId(String tenantId) {
            context.tenantId = tenantId;
            return this;
        }

        public TaskInputContextBuilder withInputTaskId(Long inputTaskId) {
            context.inputTaskId = inputTaskId;
            return this;
        }

        public TaskInputContextBuilder withStepExecutionId(Long stepExecutionId) {
            context.stepExecutionId = stepExecutionId;
            return this;
        }

        public TaskInputContextBuilder withStepExecutionUuid(String stepExecutionUuid) {
            context.stepExecutionUuid = stepExecutionUuid;
            return this;
        }

        public TaskInputContextBuilder withStepDefinitionId(Long stepDefinitionId) {
            context.stepDefinitionId = stepDefinitionId;
            return this;
        }

        public TaskInputContextBuilder withStepDefinitionUuid(String stepDefinitionUuid) {
            context.stepDefinitionUuid = stepDefinitionUuid;
            return this;
        }

        public TaskInputContextBuilder withStepName(String stepName) {
            context.stepName = stepName;
            return this;
        }

        public TaskInputContextBuilder withBpExecutionUuid(String bpExecutionUuid) {
            context.bpExecutionUuid = bpExecutionUuid;
            return this;
        }

        public TaskInputContextBuilder withStepExecutionRetryLimit(int stepExecutionRetryLimit) {
            context.stepExecutionRetryLimit = stepExecutionRetryLimit;
            return this;
        }

        public TaskInputContextBuilder withStepExecutionAttemptCount(int stepExecutionAttemptCount) {
            context.stepExecutionAttemptCount = stepExecutionAttemptCount;
            return this;
        }

        public TaskInputContextBuilder withStepExecutionCustomAttributes(Map<String, Object> stepExecutionCustomAttributes) {
            context.stepExecutionCustomAttributes = stepExecutionCustomAttributes;
            return this;
        }

        public TaskInputContextBuilder withDwInfo(DigitalWorkerInfo dwInfo) {
            context.dwInfo = dwInfo;
            return this;
        }

        public TaskInputContextBuilder withInstanceConfiguration(InstanceConfiguration instanceConfiguration) {
            context.instanceConfiguration = instanceConfiguration;
            return this;
        }

        public TaskInputContextBuilder withNext(TaskInputContext next) {
            context.next = next;
            return this;
        }

        public TaskInputContext build() {
            return context;
        }
    }
}
