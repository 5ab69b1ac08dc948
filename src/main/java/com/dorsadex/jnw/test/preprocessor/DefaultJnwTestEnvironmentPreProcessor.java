/*
 * Prepares the test environment for a test class in three ordered steps. First it points the
 * ComponentScan of a configuration class at the default packages, the test class's package and the
 * packages listed in its JnwJunitConfig. Then it ensures target/test-classes holds an
 * application.yml. Last it calls a hook that copies extra files. Subclasses can supply another
 * configuration class and fill in copyOptionalFiles.
 */
package com.dorsadex.jnw.test.preprocessor;

import com.dorsadex.jnw.test.exception.ConfigurationFileCreationException;
import com.dorsadex.jnw.test.junit.JnwJunitConfig;
import com.dorsadex.jnw.test.preprocessor.componentscan.ComponentScanBasePackagesBuilder;
import com.dorsadex.jnw.test.preprocessor.componentscan.ComponentScanUpdater;
import com.dorsadex.jnw.test.utils.DefaultValues;
import com.dorsadex.jnw.test.utils.ResourceUtils;

import java.io.File;
import java.io.IOException;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.util.Arrays;
import java.util.List;

import org.apache.commons.io.FileUtils;
import org.junit.jupiter.api.extension.ExtensionContext;

public class DefaultJnwTestEnvironmentPreProcessor extends TestEnvironmentPreProcessor {

  @Override
  public void executePreProcessor(ExtensionContext context) {
    // The updater's constructor rejects a class without ComponentScan, so that failure happens
    // before any file is written.
    new ComponentScanUpdater(getRequiredTestConfigurationClass())
        .update(prepareComponentScan(context.getRequiredTestClass()));
    createDefaultConfigurationIfNotExist();
    // The empty first segment makes the path relative to the working directory.
    copyOptionalFiles(Paths.get("", "target", "test-classes"));
  }

  protected Class<?> getRequiredTestConfigurationClass() {
    return DefaultValues.REQUIRE_TEST_CONFIGURATION_CLASS;
  }

  /**
   * Copies files that the tests need to the test output folder.
   *
   * @param target test output folder
   */
  protected void copyOptionalFiles(Path target) {
  }

  private List<String> prepareComponentScan(Class<?> testClass) {

    // The test class must carry JnwJunitConfig, or getAnnotation returns null and the chain throws
    // NullPointerException. A trailing package segment containing "task" is stripped, so
    // com.acme.flows.emailtask becomes com.acme.flows. Each listed package that fails the
    // package-name pattern raises IllegalArgumentException.
    return new ComponentScanBasePackagesBuilder()
        .addExecutionTestClassBasePackage(testClass.getPackage())
        .addBasePackages(Arrays.asList(testClass.getAnnotation(JnwJunitConfig.class).basePackages()))
        .build();

  }

  private void createDefaultConfigurationIfNotExist() {
    File target = Paths.get("", "target", "test-classes", "application.yml").toFile();
    // An existing application.yml is left untouched, so a test's own file wins over the bundled
    // default.
    if (!target.exists()) {
      try {
        FileUtils.copyInputStreamToFile(ResourceUtils.readResourceAsInputStream("default-application.yml"), target);
      } catch (IOException e) {
        throw new ConfigurationFileCreationException("application.yml file can not be created in target/test-classes folder.", e);
      }
    }
  }
}
