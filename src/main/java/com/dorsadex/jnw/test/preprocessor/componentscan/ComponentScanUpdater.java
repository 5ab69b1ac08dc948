/*
 * Replaces the ComponentScan annotation that reflection reports for a configuration class with one
 * listing given base packages. The constructor rejects classes without ComponentScan. Then update
 * builds a MockComponentScan and puts it into the map the JDK keeps of the class's declared
 * annotations, reached through the private Class method getDeclaredAnnotationMap. Later lookups of
 * ComponentScan on that class in the same JVM see the substitute.
 */
package com.dorsadex.jnw.test.preprocessor.componentscan;

import com.dorsadex.jnw.test.exception.ComponentScanUpdateException;

import java.lang.annotation.Annotation;
import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.util.List;
import java.util.Map;

import org.springframework.context.annotation.ComponentScan;

public class ComponentScanUpdater {

  private final Class<?> configurationClass;

  public ComponentScanUpdater(Class<?> configurationClass) {
    this.configurationClass = configurationClass;
    // Validation runs at construction, so update is never reached for a class lacking the
    // annotation.
    validateConfigurationClassToContainComponentScanAnnotation();
  }

  /**
   * Method update ComponentScan annotation. The private method 'java.lang.Class#getDeclaredAnnotationMap' is used
   * to replace the ComponentScan annotation of the configuration class.
   *
   * @param basePackages list of base packages that should be used in ComponentScan annotation.
   */
  public void update(List<String> basePackages) {

    ComponentScan newAnnotation = new MockComponentScan(basePackages);
    try {

      Method method = Class.class.getDeclaredMethod("getDeclaredAnnotationMap");
      // The method is private, so access must be opened before invoking it on the configuration
      // class.
      method.setAccessible(true);
      Map<Class<? extends Annotation>, Annotation> annotationMap = (Map<Class<? extends Annotation>, Annotation>) method
          .invoke(configurationClass);

      // Putting under the ComponentScan key overwrites the original entry instead of adding a
      // second one.
      annotationMap.put(ComponentScan.class, newAnnotation);
    } catch (NoSuchMethodException | IllegalAccessException | InvocationTargetException e) {
      // Each of the three reflection failures is wrapped with its cause kept.
      throw new ComponentScanUpdateException("The ComponentScan annotation cannot be updated correctly.", e);
    }
  }

  private void validateConfigurationClassToContainComponentScanAnnotation() {
    if (configurationClass.getAnnotation(ComponentScan.class) == null) {
      throw new ComponentScanUpdateException(
          String.format("Class '%s' do not contain ComponentScan annotation.",
              configurationClass.getSimpleName()));
    }
  }
}
