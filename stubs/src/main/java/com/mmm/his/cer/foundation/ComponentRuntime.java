/*
 * Stand-in for the foundation library, which no registry here serves: only the members that this
 * project calls.
 */
package com.mmm.his.cer.foundation;

import java.util.HashMap;
import java.util.Map;

/**
 * Runtime options of a component, keyed by the constants of an enum.
 *
 * @param <K> the option keys
 */
public class ComponentRuntime<K extends Enum<K>> {

  private final Map<K, Object> options = new HashMap<>();

  public void put(K key, Object value) {
    options.put(key, value);
  }

  @SuppressWarnings("unchecked")
  public <T> T get(K key) {
    return (T) options.get(key);
  }
}
