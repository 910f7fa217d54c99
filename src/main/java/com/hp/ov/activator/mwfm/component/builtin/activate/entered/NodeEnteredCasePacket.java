/*
 * Case packet view for the node-entered step, adding skip settings and an optional uploaded-data
 * variable. The skip getters never throw: a missing, null or wrongly typed attribute yields the
 * default, which is false for the flag and 0 for both codes. validate extends the base check by
 * requiring that a named uploaded-data variable exists and has type Object.
 */
package com.hp.ov.activator.mwfm.component.builtin.activate.entered;

import com.hp.ov.activator.mwfm.component.WFContext;
import com.hp.ov.activator.mwfm.component.WFNoSuchAttributeException;
import com.hp.ov.activator.mwfm.component.builtin.activate.context.CasePacket;
import com.hp.ov.activator.mwfm.component.builtin.activate.context.ValidationException;
import com.hp.ov.activator.mwfmNLS.MsgHandler;

import java.text.MessageFormat;

public class NodeEnteredCasePacket extends CasePacket {
    
    private static final Long DEFAULT_SKIP_MAJOR_CODE = new Long(0L);
    private static final Long DEFAULT_SKIP_MINOR_CODE = new Long(0L);
    public  static final boolean DEFAULT_SKIP_ACTIVATION = false;

    private static final String SKIP_ACTIVATION = "skip_activation";
    private static final String SKIP_ACTIVATION_MAJOR_CODE = "skip_activation_major_code";
    private static final String SKIP_ACTIVATION_MINOR_CODE = "skip_activation_minor_code";
    
    private final String uploadedDataVarName;

    public NodeEnteredCasePacket(WFContext context, String uploadedDataVarName) {
        super(context);
        this.uploadedDataVarName = uploadedDataVarName;
    }

    /**
     * ValidationException covers both a missing attribute and a non-Boolean value, so either case
     * means activation is not skipped.
     */
    public boolean isSkip() {
        try {
            Object value = getAttributeAndValidate(SKIP_ACTIVATION, Boolean.class);
            return (value == null) ? DEFAULT_SKIP_ACTIVATION : ((Boolean) value).booleanValue();
        } catch (ValidationException e) {
            return DEFAULT_SKIP_ACTIVATION;
        }
    }

    /**
     * For example, a skip_activation_major_code holding a String instead of a Long is reported as
     * 0 rather than as an error.
     */
    public Long getSkipActivationMajorCode() {
        try {
            Object value = getAttributeAndValidate(SKIP_ACTIVATION_MAJOR_CODE, Long.class);
            return (value == null) ? DEFAULT_SKIP_MAJOR_CODE : (Long) value;
        } catch (ValidationException e) {
            return DEFAULT_SKIP_MAJOR_CODE;
        }
    }

    public Long getSkipActivationMinorCode() {
        try {
            Object value = getAttributeAndValidate(SKIP_ACTIVATION_MINOR_CODE, Long.class);
            return (value == null) ? DEFAULT_SKIP_MINOR_CODE : (Long) value;
        } catch (ValidationException e) {
            return DEFAULT_SKIP_MINOR_CODE;
        }
    }

    /**
     * The base class's major code check runs first, so its failure is reported before any
     * uploaded-data problem.
     */
    public void validate() throws ValidationException {
        super.validate();
        
        // With no uploaded-data variable configured there is nothing further to check.
        if (uploadedDataVarName == null) {
            return;
        }
        
        try {
            String type = super.getAttributeType(uploadedDataVarName);
            // The type name is compared exactly, so any declared type other than "Object" is
            // rejected with message 312.
            if (!type.equals("Object")) {
                throwInvalidType(type);
            }
        }
        catch (WFNoSuchAttributeException e) {
            throw new ValidationException(MsgHandler.getString("311", "Uploaded Data case packet variable missing."), e);
        }
    }

    private void throwInvalidType(String type) throws ValidationException {
    	String message = MessageFormat.format(MsgHandler.getString("312", "Expected Type  {0}  for case packet variable  {1}  but was type  {2} ."),
        		new Object[] { "Object", uploadedDataVarName, type });
        throw new ValidationException(message);
    }
}
