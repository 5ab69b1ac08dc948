package com.dorsadex.jnw.test.launch.runner;

interface Configuration<T, K extends TaskProperties> {

  /**
   * Adds or updates a settings value.
   *
   * @param key   for settings map.
   * @param value settings value.
   * @return the updated configuration.
   */
  T updateConfigurationByKey(K key, Object value);

  /**
   * Value typed according to the type of settings.
   *
   * @param key for settings map.
   * @return Value typed according to the type of settings.
   */
  Object getByKey(K key);

  /**
   * Cast to type of processor settings value.
   *
   * @param <V>   Type of wanted settings.
   * @param key   for settings map.
   * @param clazz Type of wanted settings.
   * @return Value typed according to the type of settings.
   * @throws ClassCastException when incorrect pair of {@code key} and {@code clazz}
   */
  default <V> V getByKey(K key, Class<V> clazz) {
    // Checks the key's declared type, not the stored value. clazz must be that type or a
    // supertype, e.g. Object works for every key, while a subtype is rejected.
    if (clazz.isAssignableFrom(key.getType())) {
      return clazz.cast(getByKey(key));
    } else
      throw new ClassCastException(
          String.format(
              "The value under provided key have a different type, the correct type for %s property is %s class.",
              key, key.getType().getSimpleName()));
  }
}
