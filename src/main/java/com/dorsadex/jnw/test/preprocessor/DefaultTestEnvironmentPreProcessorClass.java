package com.dorsadex.jnw.test.preprocessor;

import java.nio.file.Path;

/**
 * Does what {@link DefaultJnwTestEnvironmentPreProcessor} does for the required test configuration class of a kind
 * of worker, and copies the optional files of that kind to the test output folder.
 *
 * @param <C> required test configuration class
 */
public abstract class DefaultTestEnvironmentPreProcessorClass<C> extends DefaultJnwTestEnvironmentPreProcessor {

  /**
   * Redeclared abstract so that each kind of worker must name its own configuration class.
   */
  @Override
  public abstract Class<C> getRequiredTestConfigurationClass();

  /**
   * Each kind of worker names its own optional files.
   */
  @Override
  protected abstract void copyOptionalFiles(Path target);
}
