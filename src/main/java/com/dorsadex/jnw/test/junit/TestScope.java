package com.dorsadex.jnw.test.junit;

import java.lang.reflect.Executable;

import org.junit.jupiter.api.AfterAll;
import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.extension.ParameterContext;

/**
 * Test execution phase of a resolved parameter, derived from the {@link BeforeAll}, {@link AfterAll},
 * {@link BeforeEach} and {@link AfterEach} annotations of the declaring method.
 */
public enum TestScope {
  CLASS,
  EACH_TEST,
  TEST;

  /**
   * The BeforeAll and AfterAll check comes first, so a method with both kinds of annotation counts
   * as CLASS. A method with none of them, such as a test method itself, is TEST.
   */
  static TestScope fromContext(ParameterContext context) {
    Executable executable = context.getDeclaringExecutable();
    if (executable.isAnnotationPresent(BeforeAll.class) || executable.isAnnotationPresent(AfterAll.class)) {
      return CLASS;
    } else if (executable.isAnnotationPresent(BeforeEach.class) || executable.isAnnotationPresent(AfterEach.class)) {
      return EACH_TEST;
    }
    return TEST;
  }

}
