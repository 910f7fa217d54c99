/*
 * Holds one request: an operation name, a parameter map supplied by the caller, and a separate
 * data map that starts empty. The typed getters cast the raw map value. A missing name yields
 * null, or the given default for booleans, and a value of another type throws ClassCastException.
 */
package com.hp.ov.activator.mwfm.engine.module.narequest;

import java.util.Collection;
import java.util.HashMap;
import java.util.Map;

public class NARequest {
  private HashMap<String, Object> parameters;
  private Map<String, Object> data;
  
  private final String operation;
  
  /**
   * The parameter map is kept by reference, so later changes the caller makes to it show through
   * getParameters.
   */
  public NARequest(HashMap<String, Object> parameters, String operation) {
    this.parameters = parameters;
    this.operation = operation;
    this.data = new HashMap<String, Object>();
  }
  
  public NARequest(HashMap<String, Object> parameters, NAOperation operation) {
    // Stores the constant's name, so NAOperation.GET_SNAPSHOT becomes "GET_SNAPSHOT" and both
    // constructors give the same getOperation value.
    this(parameters, operation.toString());
  }
  
  public HashMap<String, Object> getParameters() {
    return parameters;
  }
  
  public boolean getBoolParameter(String name, boolean defaultValue) {
    Boolean value = (Boolean)parameters.get(name);
    if (value == null) {
      return defaultValue;
    }
    // Auto-unboxed here; the null check above keeps an absent entry from throwing.
    return value;
  }
  
  public String getStringParameter(String name) {
    return (String)parameters.get(name);
  }
  
  public void setParameters(HashMap<String, Object> parameters) {
    this.parameters = parameters;
  }
  
  public String getOperation() {
    return operation;
  }
  
  public Integer getIntParameter(String name) {
    return (Integer)parameters.get(name);
  }
  
  public Map getMapParameter(String name) {
    return (Map)parameters.get(name);
  }
  
  public Collection getCollectionParameter(String name) {
    return (Collection)parameters.get(name);
  }
  
  public Map<String, Object> getData() {
    return data;
  }
  
  public void setData(Map<String, Object> data) {
    this.data = data;
  }
  
  public enum NAOperation {
    LIST_DEVICE_ID,
    ADD_CONFIGURATION_CHECK_POLICY,
    ADD_DEVICE_GROUP,
    ADD_DEVICE_TO_GROUP,
    ADD_RULE_TO_POLICY,
    DELETE_DEVICE_GROUP,
    DELETE_POLICY,
    GET_SNAPSHOT,
    REMOVE_DEVICE_FROM_GROUP,
    REMOVE_RULE_FROM_POLICY,
    SHOW_TASK,
    ADD_DEVICE,
    LIST_CONFIG_ID,
    LIST_DEVICE,
    MODIFY_CONDITIONS_ON_RULE,
    RUN_ADVANCED_SCRIPT,
    RUN_COMMAND_SCRIPT,
    RUN_SCRIPT,
    SHOW_CONFIG,
    SHOW_DIAGNOSTIC
  }
  
  public NARule getRuleParameter(String name) {
    return (NARule) parameters.get(name);
  }
}
