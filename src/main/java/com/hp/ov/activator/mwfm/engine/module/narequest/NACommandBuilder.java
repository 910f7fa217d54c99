/*
 * Builds a command line in one mutable string. The constructor sets the base text, and each add
 * call appends to it, so options appear in the order the calls are made. Valued options are
 * written as -key "value" with escaping, and flags as -key. The map helpers look a value up and
 * skip the option when it is absent or null.
 */
package com.hp.ov.activator.mwfm.engine.module.narequest;

import java.text.MessageFormat;
import java.util.HashMap;
import java.util.Map;

public class NACommandBuilder {
  private String command;
  
  public NACommandBuilder(String command) {
    this.command = command;
  }
  
  public void addParameterFromMap(Map map, String key) {
    addParameterFromMap(map, key, key);
  }
  
  /**
   * mapKey selects the map entry and key names the option; a value of any type is written through
   * toString().
   */
  void addParameterFromMap(Map map, String key, String mapKey) {
    Object value = map.get(mapKey);
    if (value != null) {
      addParameter(key, value.toString());
    }
  }
  
  public void addParametersFromMap(HashMap<String, Object> map, String[] keys) {
    addParametersFromMap(map, keys, keys);
  }
  
  /**
   * Keys are paired by index and the loop runs over mapKeys, so keys must be at least as long.
   */
  void addParametersFromMap(HashMap<String, Object> map, String[] keys, String[] mapKeys) {
    for (int i = 0; i < mapKeys.length; i++) {
      addParameterFromMap(map, keys[i], mapKeys[i]);
    }
  }
  
  public String getCommand() {
    return command;
  }
  
  public void addParameterFromMapIfTrue(HashMap<String, Object> map, String key) {
    addParameterFromMapIfTrue(map, key, key);
  }
  
  public void addParameterFromMapIfTrue(HashMap<String, Object> map, String key, String mapKey) {
    // The value must be a Boolean; a missing or null value adds nothing.
    Boolean value = (Boolean) map.get(mapKey);
    addParameterIfTrue(key, Boolean.TRUE.equals(value));
  }
  
  public void addParameterIfTrue(String key, boolean value) {
    if (value) {
      command += " -" + key;
    }
  }
  
  /**
   * Add a parameter to the command if <pre>value != null</pre>
   */
  public void addParameter(String key, String value) {
    if (value != null) {
      command += MessageFormat.format(" -{0} \"{1}\"", key, escapeQuoted(value));
    }
  }
  
  /**
   * Puts a backslash before each backslash and double quote so the value cannot close the quotes
   * early; for example, a"b\c becomes a\"b\\c.
   */
  private static String escapeQuoted(String value) {
    StringBuilder sb = new StringBuilder(value.length());
    for (int i = 0; i < value.length(); i++) {
      char c = value.charAt(i);
      if (c == '\\' || c == '"') {
        sb.append('\\');
      }
      sb.append(c);
    }
    return sb.toString();
  }
  
  @Override
  public String toString() {
    return "NA Command: " + getCommand();
  }
  
  public void addParameter(String key, Integer value) {
    if (value != null) {
      // toString() avoids MessageFormat's locale grouping, which would print 1000 as 1,000.
      command += MessageFormat.format(" -{0} \"{1}\"", key, value.toString());
    }
  }
  
}
