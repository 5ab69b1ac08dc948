/*
 * Hand-built ComponentScan instance whose base packages come from a list and whose other
 * attributes return fixed values. A class implementing an annotation interface gets no defaults,
 * so every attribute is written out. annotationType reports ComponentScan, so reflection treats
 * the instance as that annotation.
 */
package com.dorsadex.jnw.test.preprocessor.componentscan;

import java.lang.annotation.Annotation;
import java.util.List;

import org.springframework.beans.factory.support.BeanNameGenerator;
import org.springframework.context.annotation.AnnotationScopeMetadataResolver;
import org.springframework.context.annotation.ComponentScan;
import org.springframework.context.annotation.ScopeMetadataResolver;
import org.springframework.context.annotation.ScopedProxyMode;

public class MockComponentScan implements ComponentScan {

  final String[] basePackages;

  public MockComponentScan(List<String> basePackages) {
    // The list is copied into an array once. Later changes to the list do not reach the
    // annotation, and value returns this same array on each call.
    this.basePackages = basePackages.toArray(new String[0]);
  }

  @Override
  public String[] value() {
    return basePackages;
  }

  @Override
  public String[] basePackages() {
    // value and basePackages are aliases in ComponentScan, so both give the same packages.
    return value();
  }

  @Override
  public Class<?>[] basePackageClasses() {
    return new Class[0];
  }

  @Override
  public Class<? extends BeanNameGenerator> nameGenerator() {
    // The interface itself matches ComponentScan's default, meaning the scanner's own name
    // generator is used.
    return BeanNameGenerator.class;
  }

  @Override
  public Class<? extends ScopeMetadataResolver> scopeResolver() {
    return AnnotationScopeMetadataResolver.class;
  }

  @Override
  public ScopedProxyMode scopedProxy() {
    return ScopedProxyMode.DEFAULT;
  }

  @Override
  public String resourcePattern() {
    // Matches every class file under each base package.
    return "**/*.class";
  }

  @Override
  public boolean useDefaultFilters() {
    // Keeps default detection of component-annotated classes.
    return true;
  }

  @Override
  public Filter[] includeFilters() {
    return new Filter[0];
  }

  @Override
  public Filter[] excludeFilters() {
    return new Filter[0];
  }

  @Override
  public boolean lazyInit() {
    return false;
  }

  @Override
  public Class<? extends Annotation> annotationType() {
    return ComponentScan.class;
  }
}
