/*
 * Holds up to eight load values for a node, four ints and four Strings, each paired with its own
 * flag that records whether a setter has been called for that slot. The getters return the stored
 * value whether or not it was set. The persistability queries return the flag. The setters are the
 * only code that changes a flag, and they only turn it on. No method clears a flag, so an object
 * only ever gains persistable slots.
 */
package com.hp.ov.activator.mwfm.engine.module;

/**
 * The load figure a distribution module reports for its node with each heartbeat. Setting a
 * value marks it persistable; ClusterNodeBean writes the first persistable one, in the order
 * extraInt1 to extraInt4, then extraStr1 to extraStr4.
 */
public class LoadDescriptor {

    /**
     * Unset int slots read 0 and unset String slots read null, so the paired flag, not the value,
     * tells whether a slot was set.
     */
    private int extraInt1;
    private int extraInt2;
    private int extraInt3;
    private int extraInt4;
    private String extraStr1;
    private String extraStr2;
    private String extraStr3;
    private String extraStr4;
    /**
     * Every flag starts false and nothing sets it back to false, so once a slot is set it stays
     * persistable for the life of the object.
     */
    private boolean extraInt1Persistable;
    private boolean extraInt2Persistable;
    private boolean extraInt3Persistable;
    private boolean extraInt4Persistable;
    private boolean extraStr1Persistable;
    private boolean extraStr2Persistable;
    private boolean extraStr3Persistable;
    private boolean extraStr4Persistable;

    public int getExtraInt1() {
        return extraInt1;
    }

    public void setExtraInt1(int value) {
        extraInt1 = value;
        // The flag is set whatever the value, so setExtraInt1(0) makes slot 1 persistable even
        // though getExtraInt1() still returns the default-looking 0.
        extraInt1Persistable = true;
    }

    public boolean isExtraInt1Persistable() {
        return extraInt1Persistable;
    }

    public int getExtraInt2() {
        return extraInt2;
    }

    public void setExtraInt2(int value) {
        extraInt2 = value;
        extraInt2Persistable = true;
    }

    public boolean isExtraInt2Persistable() {
        return extraInt2Persistable;
    }

    public int getExtraInt3() {
        return extraInt3;
    }

    public void setExtraInt3(int value) {
        extraInt3 = value;
        extraInt3Persistable = true;
    }

    public boolean isExtraInt3Persistable() {
        return extraInt3Persistable;
    }

    public int getExtraInt4() {
        return extraInt4;
    }

    public void setExtraInt4(int value) {
        extraInt4 = value;
        extraInt4Persistable = true;
    }

    public boolean isExtraInt4Persistable() {
        return extraInt4Persistable;
    }

    public String getExtraStr1() {
        return extraStr1;
    }

    public void setExtraStr1(String value) {
        // The String setters accept null and still set the flag, so setExtraStr1(null) leaves a
        // persistable slot whose getter returns null.
        extraStr1 = value;
        extraStr1Persistable = true;
    }

    public boolean isExtraStr1Persistable() {
        return extraStr1Persistable;
    }

    public String getExtraStr2() {
        return extraStr2;
    }

    public void setExtraStr2(String value) {
        extraStr2 = value;
        extraStr2Persistable = true;
    }

    public boolean isExtraStr2Persistable() {
        return extraStr2Persistable;
    }

    public String getExtraStr3() {
        return extraStr3;
    }

    public void setExtraStr3(String value) {
        extraStr3 = value;
        extraStr3Persistable = true;
    }

    public boolean isExtraStr3Persistable() {
        return extraStr3Persistable;
    }

    public String getExtraStr4() {
        return extraStr4;
    }

    public void setExtraStr4(String value) {
        // Calling a setter again overwrites the value; the flag is already true and stays true.
        extraStr4 = value;
        extraStr4Persistable = true;
    }

    public boolean isExtraStr4Persistable() {
        return extraStr4Persistable;
    }
}
