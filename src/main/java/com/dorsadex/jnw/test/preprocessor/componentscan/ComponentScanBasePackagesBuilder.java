package com.dorsadex.jnw.test.preprocessor.componentscan;

import com.dorsadex.jnw.test.utils.DefaultValues;

import java.util.ArrayList;
import java.util.List;
import java.util.regex.Pattern;

public class ComponentScanBasePackagesBuilder {

  private final List<String> basePackages;

  public ComponentScanBasePackagesBuilder() {
    this(true);
  }

  /**
   * Constructor to create {@link ComponentScanBasePackagesBuilder}.
   *
   * @param defaultBasePackages Flag to determine if default packages should be used.
   */
  public ComponentScanBasePackagesBuilder(boolean defaultBasePackages) {
    // The defaults are copied, so adding entries never changes the shared default list.
    this.basePackages = defaultBasePackages ?
        new ArrayList<>(DefaultValues.DEFAULT_COMPONENT_SCAN_BASE_PACKAGES) : new ArrayList<>();
  }

  /**
   * Add base package of test class to ComponentScan annotation.
   *
   * @return {@link ComponentScanBasePackagesBuilder} instance.
   */
  public ComponentScanBasePackagesBuilder addExecutionTestClassBasePackage(Package testPackage) {
    // Drops a last package segment that contains "task", e.g. com.acme.app.mytasks becomes
    // com.acme.app. This bypasses the format check in addBasePackage.
    basePackages.add(testPackage.getName().replaceAll("[.]\\w*task\\w*$", ""));
    return this;
  }

  /**
   * Add base package name to ComponentScan annotation.
   *
   * @param basePackage Package name string.
   * @return {@link ComponentScanBasePackagesBuilder} instance.
   */
  public ComponentScanBasePackagesBuilder addBasePackage(String basePackage) {

    // Accepts dotted names with an optional trailing ".*", e.g. a.b.c or a.b.*. Empty names and
    // leading, trailing or doubled dots are rejected. Duplicates are kept.
    if (Pattern.compile("^([\\w]+[.])*(\\w+)([.][*])?$").matcher(basePackage).matches()) {
      basePackages.add(basePackage);
    } else {
      throw new IllegalArgumentException(String.format("%s could not be recognized as a package path.", basePackage));
    }
    return this;
  }

  /**
   * Add a list of base packages to ComponentScan annotation.
   *
   * @param basePackagesList {@link List<String>} of package names.
   * @return {@link ComponentScanBasePackagesBuilder} instance.
   */
  public ComponentScanBasePackagesBuilder addBasePackages(List<String> basePackagesList) {
    basePackagesList.forEach(this::addBasePackage);
    return this;
  }

  /**
   * Generates and return base packages {@link List<String>}.
   *
   * @return {@link List<String>} of base packages.
   */
  public List<String> build() {
    // Returns the live list, so later additions through this builder also show in it.
    return basePackages;
  }

}
