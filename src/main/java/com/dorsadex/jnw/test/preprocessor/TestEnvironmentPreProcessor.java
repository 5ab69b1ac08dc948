/*
 * Base type for steps that prepare the test environment from the JUnit extension context.
 */
package com.dorsadex.jnw.test.preprocessor;

import org.junit.jupiter.api.extension.ExtensionContext;

public abstract class TestEnvironmentPreProcessor {

  protected TestEnvironmentPreProcessor() {
  }

  public abstract void executePreProcessor(ExtensionContext context);

}
