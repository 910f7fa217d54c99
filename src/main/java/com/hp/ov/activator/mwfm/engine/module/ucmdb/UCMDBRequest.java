package com.hp.ov.activator.mwfm.engine.module.ucmdb;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

/**
 * A request to the UCMDB server: its type and the CIs and relations it carries. Each CI and
 * relation has the id the workflow gives it; a relation end names a CI of the same request by
 * that id, or a CI already in the UCMDB by its UCMDB id.
 */
public class UCMDBRequest implements Serializable {

  private static final long serialVersionUID = 1L;

  /** Creates the CIs and relations and answers with the UCMDB id of each. */
  public static final int CREATE_CIS_AND_RELATIONS = 1;

  private int requestType;

  private final List<CI> cis = new ArrayList<CI>();

  private final List<Relation> relations = new ArrayList<Relation>();

  public int getRequestType() {
    return requestType;
  }

  public void setRequestType(int requestType) {
    this.requestType = requestType;
  }

  public CI addCI(String id, String type) {
    CI ci = new CI(id, type);
    cis.add(ci);
    return ci;
  }

  public Relation addRelation(String id, String type, String end1, String end2) {
    Relation relation = new Relation(id, type, end1, end2);
    relations.add(relation);
    return relation;
  }

  public List<CI> getCIs() {
    return cis;
  }

  public List<Relation> getRelations() {
    return relations;
  }

  public String toString() {
    return "UCMDBRequest " + requestType + ": CIs " + cis + ", relations " + relations;
  }

  /**
   * A CI: its id in the request, its CI type and its properties.
   */
  public static class CI implements Serializable {

    private static final long serialVersionUID = 1L;

    private final String id;

    private final String type;

    private final List<Property> properties = new ArrayList<Property>();

    CI(String id, String type) {
      this.id = id;
      this.type = type;
    }

    public String getId() {
      return id;
    }

    public String getType() {
      return type;
    }

    public List<Property> getProperties() {
      return properties;
    }

    public void addProperty(String name, String type, String value) {
      properties.add(new Property(name, type, value));
    }

    public String toString() {
      return id + "(" + type + ")" + properties;
    }
  }

  /**
   * A relation of a type between the CIs end1 and end2, with its properties.
   */
  public static class Relation extends CI {

    private static final long serialVersionUID = 1L;

    private final String end1;

    private final String end2;

    Relation(String id, String type, String end1, String end2) {
      super(id, type);
      this.end1 = end1;
      this.end2 = end2;
    }

    public String getEnd1() {
      return end1;
    }

    public String getEnd2() {
      return end2;
    }

    public String toString() {
      return super.toString() + " " + end1 + "->" + end2;
    }
  }

  /**
   * A property: its name, its type (one of the types UCMDBRequestNodeUtil accepts) and its value
   * as text.
   */
  public static class Property implements Serializable {

    private static final long serialVersionUID = 1L;

    private final String name;

    private final String type;

    private final String value;

    Property(String name, String type, String value) {
      this.name = name;
      this.type = type;
      this.value = value;
    }

    public String getName() {
      return name;
    }

    public String getType() {
      return type;
    }

    public String getValue() {
      return value;
    }

    public String toString() {
      return name + "=" + value;
    }
  }
}
