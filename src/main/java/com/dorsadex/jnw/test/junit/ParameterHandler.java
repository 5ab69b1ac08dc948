package com.dorsadex.jnw.test.junit;

/**
 * Supplies a value for a test method parameter of one type, with hooks to release it after each
 * test phase.
 */
public interface ParameterHandler {

  /**
   * Parameter type Class to resolve.
   *
   * @return Class of type to resolve
   */
  Class<?> getType();

  /**
   * @param testScope test context scope wrapper.
   * @return Parameter value.
   */
  Object resolve(TestScope testScope);

  /*
   * Default methods, in cases when method parameter does not require
   * clean up after that or some initialization in the context of some test execution phase.
   */
  default void afterAll() {}

  default void afterEach() {}

  default void afterTest() {}
}
