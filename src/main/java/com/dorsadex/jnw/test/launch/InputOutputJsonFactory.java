/*
 * Holds one shared Jackson ObjectMapper and hands out ObjectReader and ObjectWriter views of it,
 * which are immutable and can be reused across threads.
 */
package com.dorsadex.jnw.test.launch;

import com.fasterxml.jackson.databind.DeserializationFeature;
import com.fasterxml.jackson.databind.ObjectMapper;
import com.fasterxml.jackson.databind.ObjectReader;
import com.fasterxml.jackson.databind.ObjectWriter;

public class InputOutputJsonFactory {

  /**
   * Extra JSON fields are skipped instead of raising an error.
   */
  private static final ObjectMapper jsonMapper = new ObjectMapper()
      .configure(DeserializationFeature.FAIL_ON_UNKNOWN_PROPERTIES, false);

  private InputOutputJsonFactory() {
  }

  public static ObjectReader reader() {
    return jsonMapper.reader();
  }

  public static ObjectWriter writer() {
    return jsonMapper.writer();
  }
}
