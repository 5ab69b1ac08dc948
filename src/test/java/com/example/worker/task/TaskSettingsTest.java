/*
 * Checks that settings made on a task instance reach the processor or the built task input. Echo
 * turns each setting into a result value, so each test reads those values back. The tests set
 * every setting at once, read the defaults when nothing is set, give task configuration JSON in
 * three forms, and set metadata and the schema flag. They also check type errors on configuration
 * keys.
 */
package com.example.worker.task;

import com.dorsadex.jnw.test.junit.JnwJunitConfig;
import com.dorsadex.jnw.test.launch.JnwTaskFactory;
import com.dorsadex.jnw.test.launch.runner.ConfigurationProperties;
import com.dorsadex.jnw.test.launch.runner.TaskInstance;
import com.dorsadex.jnw.test.launch.runner.TaskRunner;
import com.dorsadex.spa.core.execution.api.task.TaskInput;
import com.dorsadex.spa.jnative.worker.core.api.TaskInputContext;
import com.dorsadex.spa.jnative.worker.core.api.TaskInputWithContext;
import com.dorsadex.spa.jnative.worker.core.api.context.DigitalWorkerInfo;
import com.example.worker.processor.EchoProcessor;

import java.util.Map;
import java.util.UUID;

import org.junit.jupiter.api.Test;

import static com.example.worker.task.TaskRunnerTest.echoed;
import static org.assertj.core.api.Assertions.assertThat;
import static org.assertj.core.api.Assertions.assertThatThrownBy;

@JnwJunitConfig
class TaskSettingsTest {

    @Test
    void settingsReachTheProcessor(JnwTaskFactory factory) {
        // Random UUIDs ensure that the values seen by the processor come from this test and not
        // from defaults.
        UUID bpExecution = UUID.randomUUID();
        UUID stepExecution = UUID.randomUUID();
        UUID stepDefinition = UUID.randomUUID();
        // The worker info is given whole, so its use case replaces the default usecase-code.
        DigitalWorkerInfo digitalWorkerInfo = new DigitalWorkerInfo();
        digitalWorkerInfo.setUseCaseCode("own-use-case");

        // withVariation sets both the id and its JSON, which echo joins with a space.
        Map<String, String> row = factory.createTaskRunner(EchoProcessor.class, instance -> instance
                .withTaskConfiguration("{\"mode\":\"fast\"}")
                .withUserName("ann")
                .withTenantId("acme")
                .withBpExecutionUuid(bpExecution)
                .withVariation(7L, "{\"level\":2}")
                .withStepName("load")
                .withStepExecutionId(3L)
                .withStepExecutionUuid(stepExecution)
                .withStepDefinitionId(4L)
                .withStepDefinitionUuid(stepDefinition)
                .withStepExecutionRetryLimit(2)
                .withStepExecutionAttemptCount(1)
                .withStepExecutionCustomAttributes(Map.of("zone", "eu"))
                .withInputTaskId(9L)
                .withNext(TaskInputContext.TaskInputContextBuilder.create("next-task").build())
                .withDigitalWorkerInfo(digitalWorkerInfo)).run().getResultRows().get(0).getData();

        // The step value joins, in order, the name, execution id, execution UUID, definition id,
        // definition UUID, retry limit, attempt count, custom attributes in Map form and input
        // task id.
        assertThat(row)
                .containsEntry("configuration", "{\"mode\":\"fast\"}")
                .containsEntry("username", "ann")
                .containsEntry("tenant", "acme")
                .containsEntry("bpExecution", bpExecution.toString())
                .containsEntry("variation", "7 {\"level\":2}")
                .containsEntry("step", "load 3 " + stepExecution + " 4 " + stepDefinition + " 2 1 {zone=eu} 9")
                .containsEntry("next", "next-task")
                .containsEntry("useCase", "own-use-case");
    }

    @Test
    void unsetSettingsHaveTheirDefaults(JnwTaskFactory factory) {
        TaskRunner runner = factory.createTaskRunner(EchoProcessor.class);
        Map<String, String> row = runner.run().getResultRows().get(0).getData();

        // Unset values come back as null configuration, tenant, none for variation and next, and
        // usecase-code.
        assertThat(row)
                .containsEntry("configuration", "null")
                .containsEntry("tenant", "tenant")
                .containsEntry("variation", "none")
                .containsEntry("next", "none")
                .containsEntry("useCase", "usecase-code");
        // An id with no JSON gives the id followed by a space and nothing, here 5 and a space.
        assertThat(echoed(runner.withVariationId(5L).run(), "variation")).isEqualTo("5 ");
        // Setting only the JSON through the builder gives variation id 1 with that JSON, not the 5
        // set just above.
        assertThat(echoed(runner.withVariationJsonConfig(builder -> builder.add("level", 1)).run(), "variation"))
                .isEqualTo("1 {\"level\":1}");
    }

    @Test
    void taskConfigurationComesFromABuilderOrShortJson(JnwTaskFactory factory) {
        TaskRunner runner = factory.createTaskRunner(EchoProcessor.class);

        // The builder form gives compact nested JSON.
        assertThat(echoed(runner.withTaskConfiguration(builder -> builder.add("source.table", "orders")).run(), "configuration"))
                .isEqualTo("{\"source\":{\"table\":\"orders\"}}");
        // Short JSON without braces gets them added with spaces inside, and its single quotes
        // become double.
        assertThat(echoed(runner.withTaskConfigurationJson("'mode': 'fast'").run(), "configuration"))
                .isEqualTo("{ \"mode\": \"fast\" }");
        // When the braces are already there, only the quotes change and the spacing stays as
        // typed.
        assertThat(echoed(runner.withTaskConfigurationJson("{'mode': 'slow'}").run(), "configuration"))
                .isEqualTo("{\"mode\": \"slow\"}");
    }

    @Test
    void metadataAndTheSchemaBasedFlagReachTheTaskInput(JnwTaskFactory factory) {
        // build() returns the task input without running it, so metadata and the schema flag can
        // be checked directly.
        TaskInput<TaskInputWithContext> taskInput = factory.fromClass(EchoProcessor.class)
                .withTaskMetaData("source", "test")
                .withTaskMetaData("attempt", 1)
                .isSchemaBased(true)
                .build();

        // Metadata values keep their types, so attempt stays the integer 1.
        assertThat(taskInput.getMetadata()).isEqualTo(Map.of("source", "test", "attempt", 1));
        assertThat(taskInput.isSchemaBased()).isTrue();
    }

    @Test
    void aValueOfTheWrongTypeForItsKeyIsRejected() {
        TaskInstance instance = new TaskInstance(EchoProcessor.class);

        // USERNAME holds a string, so storing an int under it or reading it as Long throws
        // ClassCastException.
        assertThatThrownBy(() -> instance.updateConfigurationByKey(ConfigurationProperties.USERNAME, 5))
                .isInstanceOf(ClassCastException.class);
        assertThatThrownBy(() -> instance.getByKey(ConfigurationProperties.USERNAME, Long.class))
                .isInstanceOf(ClassCastException.class);
    }
}
