package com.dorsadex.jnw.test.launch.runner;

import com.google.common.collect.Maps;
import com.dorsadex.jnw.test.exception.ProcessorAnnotationException;
import com.dorsadex.spa.jnative.worker.core.task.ITaskProcessor;
import com.dorsadex.spa.jnative.worker.core.task.TaskProcessor;

import java.util.EnumMap;
import java.util.Map;
import java.util.Objects;

import org.junit.platform.commons.util.StringUtils;

/**
 * Self-typed so the fluent setters return the concrete subtype through getInstance().
 */
public abstract class AbstractTaskInstance<T extends AbstractTaskInstance<T>> implements
    BusinessProcessConfiguration<T>,
    TaskConfiguration<T>, StepConfiguration<T> {

  private final Class<? extends ITaskProcessor> processorClass;
  private final String taskName;
  protected final Map<ConfigurationProperties, Object> properties;

  AbstractTaskInstance(Class<? extends ITaskProcessor> processorClass) {
    this.processorClass = processorClass;
    // The task name is the TaskProcessor id. Construction fails if the annotation is absent or its
    // id is blank.
    this.taskName = resolveProcessorId(processorClass);
    this.properties = new EnumMap<>(ConfigurationProperties.class);
  }

  AbstractTaskInstance(Class<? extends ITaskProcessor> processorClass, String taskName,
                       Map<ConfigurationProperties, Object> properties) {
    this.processorClass = processorClass;
    this.taskName = taskName;
    // Copies the given map, so later changes to the caller's map do not reach this instance. The
    // copy is a HashMap, not an EnumMap.
    this.properties = Maps.newHashMap(properties);
  }

  private static String resolveProcessorId(Class<? extends ITaskProcessor> processorClass) {

    TaskProcessor annotation = processorClass.getAnnotation(TaskProcessor.class);

    if (annotation == null || StringUtils.isBlank(annotation.id())) {
      throw new ProcessorAnnotationException(
          String.format("The class %s does not have a TaskProcessor annotation or the 'id' property is empty.",
              processorClass.getSimpleName()));
    }

    return annotation.id();
  }

  /**
   * Getting the task name.
   *
   * @return Task Name
   */
  public String getTaskName() {
    return taskName;
  }

  /**
   * Getting the {@link Class} of the {@link ITaskProcessor}.
   *
   * @return {@link Class} of the {@link ITaskProcessor}.
   */
  public Class<? extends ITaskProcessor> getProcessorClass() {
    return processorClass;
  }

  /**
   * Method provides access to properties inside package.
   *
   * @return instance properties {@link Map<ConfigurationProperties, Object>}.
   */
  Map<ConfigurationProperties, Object> getProperties() {
    return properties;
  }

  /**
   * Stores the value under the given key.
   *
   * @param key   for settings map.
   * @param value settings value.
   * @return this instance.
   * @throws ClassCastException when {@code value} is not of the type of {@code key}
   */
  @Override
  public T updateConfigurationByKey(ConfigurationProperties key, Object value) {
    // isInstance is false for null, so a null value is always rejected with ClassCastException.
    if (key.getType().isInstance(value)) {
      properties.put(key, value);
      return getInstance();
    } else
      throw new ClassCastException(
          String.format(
              "The value under provided key have a different type, the correct type for %s property is %s class.",
              key, key.getType().getSimpleName()));
  }

  /* In the event that it is not possible to receive the value by key, the value by default will be
   * taken {@link ConfigurationProperties#getDefaultValue()}. */
  @Override
  public Object getByKey(ConfigurationProperties key) {
    // A key that was never set falls back to its default.
    return properties.containsKey(key)
        ? properties.get(key)
        : key.getDefaultValue();
  }

  @Override
  public int hashCode() {
    // processorClass is left out, so instances with the same task name and properties are equal
    // even when their processor classes differ.
    return Objects.hash(taskName, properties);
  }

  @Override
  public boolean equals(Object o) {
    if (this == o) return true;
    // Any subclass passes this check, so different concrete types can be equal. EnumMap and
    // HashMap properties compare by content.
    if (!(o instanceof AbstractTaskInstance)) return false;
    AbstractTaskInstance<?> that = (AbstractTaskInstance<?>) o;
    return Objects.equals(taskName, that.taskName) &&
        Objects.equals(properties, that.properties);
  }

  abstract T getInstance();


  @Override
  public String toString() {
    return "AbstractTaskInstance{" +
        "processorClass=" + processorClass +
        ", taskName='" + taskName + '\'' +
        ", properties=" + properties +
        '}';
  }
}
