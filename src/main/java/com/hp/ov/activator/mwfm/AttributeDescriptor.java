package com.hp.ov.activator.mwfm;

import java.io.Serializable;

/**
 * Serializable description of one attribute shown to the client. The fields are public, so the
 * getters and setters are not the only way in.
 */
public class AttributeDescriptor implements Serializable {
    public String name;
    public String label;
    public String type;
    public String value;
    public String description;
    public String[] possibleValues;
    public boolean editable;
    public boolean required;
    /**
     * Left at 0 by constructors that do not take a category type.
     */
    public int attributeCategoryType;

    /**
     * All fields stay null, false or 0. Note that editable is false here, while the other
     * constructors default it to true.
     */
    public AttributeDescriptor() {
    }

    /**
     * Constructs an attribute descripter
     * @param name the attribute identifier, as known to the system
     * @param type the attribute type
     * @param value current value of the attribute
     */
    public AttributeDescriptor(String name, String type, String value) {
        // label defaults to name, editable to true and required to false.
        this.name = name;
        this.label = name;
        this.type = type;
        this.value = value;
        this.description = null;
        this.possibleValues = null;
        this.editable = true;
        this.required = false;
    }


    /**
     * Same defaults as the three-argument constructor, plus a description.
     */
    public AttributeDescriptor(String name, String type, String value, String description) {
        this.name = name;
        this.label = name;
        this.type = type;
        this.value = value;
        this.description = description;
        this.possibleValues = null;
        this.editable = true;
        this.required = false;
    }

    /**
     * Constructs an attribute descripter with extended information
     * @param name the attribute identifier, as known to the system
     * @param type the attribute type
     * @param value current value of the attribute
     * @param description the attribute description; this is used by the client
     * to generate help labels
     * @param possibleValues is used to generate a list box for the user to choose a
     * value from; if null or empty, the client will use a text field to get the value
     * @param editable flag that indicates whether the user can modify the field
     */
    public AttributeDescriptor(String name, String type, String value, String description, String[] possibleValues, boolean editable) {
        // The possibleValues array is stored as given, and required is always false.
        this.name = name;
        this.label = name;
        this.type = type;
        this.value = value;
        this.description = description;
        this.possibleValues = possibleValues;
        this.editable = editable;
        this.required = false;
    }

    /**
     * A null label falls back to name.
     */
    public AttributeDescriptor(String name, String label, String type, String value, String description, String[] possibleValues, boolean editable, boolean required) {
        this.name = name;
        this.label = label != null ? label : name;
        this.type = type;
        this.value = value;
        this.description = description;
        this.possibleValues = possibleValues;
        this.editable = editable;
        this.required = required;
    }

    /**
    * Constructs an attribute descripter
    * @param name the attribute identifier, as known to the system
    * @param type the attribute type
    * @param value current value of the attribute
    * @param possibleValues is used to generate a list box for the user to choose a
    * value from; if null or empty, the client will use a text field to get the value
    * @param editable flag that indicates whether the user can modify the field
    */
    public AttributeDescriptor(String name, String type, String value, String[] possibleValues, boolean editable) {
        this.name = name;
        this.label = name;
        this.type = type;
        // A null value leaves the field null.
        if (value != null) {
            this.value = value.toString();
        }
        this.description = null;
        this.possibleValues = possibleValues;
        this.editable = editable;
        this.required = false;
    }

    /**
     * Constructs an attribute descripter
     * @param name the attribute identifier, as known to the system
     * @param type the attribute type
     * @param value current value of the attribute
     */
    public AttributeDescriptor(String name, String type, String value, int attrCategoryType) {
        // Same defaults as the three-argument constructor, plus the category type.
        this.name = name;
        this.label = name;
        this.type = type;
        this.value = value;
        this.description = null;
        this.possibleValues = null;
        this.editable = true;
        this.required = false;
        this.attributeCategoryType = attrCategoryType;
    }

    /**
     * Constructs an attribute descripter
     * @param name the attribute identifier, as known to the system
     * @param type the attribute type
     * @param value current value of the attribute
     */
    public AttributeDescriptor(String name, String label, String type, String value, boolean editable, int attrCategoryType) {
        // Unlike the other constructors, a null label falls back to value, not name. For example,
        // name "a", value "b" and a null label give the label "b".
        this.name = name;
        this.value = value;
        this.label = label != null ? label : value;
        this.type = type;
        this.editable = editable;
        this.description = null;
        this.possibleValues = null;
        this.required = false;
        this.attributeCategoryType = attrCategoryType;
    }

    /**
  * Constructs an attribute descripter with extended information
  * @param name the attribute identifier, as known to the system
  * @param type the attribute type
  * @param value current value of the attribute
  * @param description the attribute description; this is used by the client
  * to generate help labels
  * @param possibleValues is used to generate a list box for the user to choose a
  * value from; if null or empty, the client will use a text field to get the value
  * @param editable flag that indicates whether the user can modify the field
  */
    public AttributeDescriptor(String name, String label, String type, String value, String description,
            String[] possibleValues, boolean editable, boolean required, int attrCategoryType) {
        // A null label falls back to name. This is the only constructor that sets every field.
        this.name = name;
        this.label = label != null ? label : name;
        this.type = type;
        this.value = value;
        this.description = description;
        this.possibleValues = possibleValues;
        this.editable = editable;
        this.required = required;
        this.attributeCategoryType = attrCategoryType;
    }

    /**
     * Gets the attribute identifier, as known to the system
     * @return the attribute identifier, as known to the system
     */
    public String getName() {
        return name;
    }

    /**
     * Gets the attribute type
     * @return the attribute type
     */
    public String getType() {
        return type;
    }

    /**
     * Gets the current attribute value
     * @return the current attribute value
     */
    public String getValue() {
        return value;
    }

    /**
     * Gets the possible values for the attribute
     * @return an array of the possible values for the attribute
     */
    public String[] getPossibleValues() {
        return possibleValues;
    }

    /**
     * Sets the current attribute value
     * @param value the current attribute value
     */
    public void setValue(String value) {
        this.value = value;
    }

    /**
     * Sets the possible values for the attribute
     * @param possibleValues an array of the possible values for the attribute
     */
    public void setPossibleValues(String[] possibleValues) {
        // The array is stored by reference, so later changes made by the caller show through.
        this.possibleValues = possibleValues;
    }

    /**
     * Sets the attribute identifier, as known to the system
     * @param name the attribute identifier, as known to the system
     */
    public void setName(String name) {
        this.name = name;
    }

    /**
     * Sets the attribute type
     * @param type the attribute type
     */
    public void setType(String type) {
        this.type = type;
    }

    /**
     * Gets whether the attribute is editable by the Client
     * @return a flag indicating whether the user can modify the attribute
     */
    public boolean isEditable() {
        return editable;
    }

    /**
     * Sets whether the attribute is editable by the client
     * @param editable the flag indicating whether the user can modify the attribute
     */
    public void setEditable(boolean editable) {
        this.editable = editable;
    }


    /**
     * Gets the attribute Category type
     * @return the attribute category type
     */
    public int getAttributeCategoryType() {
        return attributeCategoryType;
    }

    /**
     * Sets the attribute category type
     * @param type the attribute category type
     */
    public void setAttributeCategoryType(int type) {
        this.attributeCategoryType = type;
    }
}
