/*
 * Pairs a result object with the name of the operation it answers and a type tag for the result's
 * shape. Operation and type are fixed at construction, while setResponse can replace the result.
 */
package com.hp.ov.activator.mwfm.engine.module.narequest;

public class NAResponse {
  private final String operation;
  private final NAResponseType type;
  private Object response;
  
  public NAResponse(NARequest.NAOperation operation, NAResponseType type, Object response) {
    this(operation.toString(), type, response);
  }
  
  public NAResponse(String operation, NAResponseType type, Object response) {
    this.operation = operation;
    this.type = type;
    this.response = response;
  }
  
  public Object getResponse() {
    return response;
  }
  
  public void setResponse(Object response) {
    this.response = response;
  }
  
  public String getOperation() {
    return operation;
  }
  
  public NAResponseType getType() {
    return type;
  }
  
  /**
   * The no-argument form leaves all three fields null.
   */
  public NAResponse() {
    operation = null;
    type = null;
    response = null;
  }
  
  public enum NAResponseType {
    STRING,
    STRINGS,
    MAP,
    MAPS, OK
  }
}
