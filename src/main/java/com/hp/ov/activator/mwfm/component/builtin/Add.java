package com.hp.ov.activator.mwfm.component.builtin;

import com.hp.ov.activator.mwfm.component.WFConfigException;
import com.hp.ov.activator.mwfm.component.WFException;
import com.hp.ov.activator.mwfm.component.WFProcessNode;
import com.hp.ov.activator.mwfmNLS.MsgHandler;

import java.text.MessageFormat;
import java.util.HashMap;
import java.util.Vector;

/** This class is used to add variables or constants and store the sum in a variable.
 *  
 * Use this component like this:
 * 	<pre> 
 * <mwfm:Node class="Add">
 * 	<mwfm:Parameter name="op0" value="[source or sink]" />
 * 	<mwfm:Parameter name="op1" value="[source]" />
 * 	<mwfm:Parameter name="op2" value="[source]" />
 * 	<mwfm:Parameter name="op3" value="[source]" />
 * 	<mwfm:Parameter name="op4" value="[source]" />
 * 	<mwfm:Parameter name="op5" value="[source]" />
 * 	...
 * 	<mwfm:Parameter name="op[n]" value="[source]" />
 * </mwfm:Node>
 * 	</pre>
 * 
 * The first parameter is where the result will be stored. The result of op0 +
 * op1 + op2 + ... + opn is stored in op0. If only op0 is given, it is
 * incremented by one.
 * 
 * The value of an attribute can start with "constant:" if a value is not
 * indented to be used
 * as if it were a variable. Otherwise the context will be asked for the
 * particular attribute.
 *  
 */
public class Add extends WFProcessNode {

    /**
     * Target variable taken from op0. It is also the first operand of the sum.
     */
    private String varToSet = null;

    private Vector attributes;

    /** 
     * Reads the operands op0, op1, op2 ...; op0 is required, must be a
     * variable and receives the result.
     */
    public void init(HashMap params) throws WFConfigException {
        super.init(params);
        attributes = new Vector();
        // Reads op0, op1, ... up to the first missing index. A gap ends the list, so op3 is
        // ignored if op2 is absent.
        for ( int i = 0;; i++) {
            String value = (String) params.get("op" + i);
            if (value == null){
                break;
            }
            if (i == 0) {
                if (value.startsWith("constant:")){
                    throw new WFConfigException(MessageFormat.format(MsgHandler.getString("85", "Parameter {0} must be a variable."), 
                        new Object[] { "op0" }));                    
                } 
                varToSet = value;
            } 
            attributes.addElement(value);
        }
        // Empty only when op0 is missing.
        if (attributes.isEmpty()) {
            throw new WFConfigException(MessageFormat.format(MsgHandler
                    .getString("86", "The parameter {0} must be specified."),
                    new Object[] { "op0" }));
        }
    }

    public void nodeEntered() throws WFException {
        double sum = 0;
        int vectorSize = attributes.size();
        for (int i = 0; i < vectorSize; i++) {
            double number;
            String attributeName = (String) attributes.get(i);
            String value;

            // A "constant:" prefix is parsed literally. Otherwise the variable's current value is
            // parsed through toString.
            if (attributeName.startsWith("constant:")) {
                value = attributeName.substring("constant:".length());
            } else {
                value = context.getAttribute(attributeName).toString();
            }
            try {
                number = Double.parseDouble(value);
            } catch (Exception e) {
                throw new WFException(MessageFormat.format(MsgHandler
                        .getString("577",
                                "The value specified is not numeric: {0}"),
                        new Object[] { value }));
            }
            sum += number;
        }
        // With only op0, the node increments it. For example, 5 becomes 6.
        if (vectorSize == 1){
            sum++;
        }

        // Integer targets get the sum truncated toward zero, so 2.7 stores 2 and -2.7 stores -2.
        // Values are stored as strings.
        if (context.getAttributeType(varToSet).equals("Integer")){
            long result = new Double(sum).longValue();
            context.setAttribute(varToSet, ""+result );
        } else {
            context.setAttribute(varToSet, ""+sum );
        }
        // The log shows the untruncated double sum, even when an Integer target received the
        // truncated value.
        context
                .logDebug2(MessageFormat.format(MsgHandler.getString("578",
                        "new value for variable ''{0}'' is {1}"), new Object[] {
                        varToSet, Double.toString(sum) }));
        
    }

}
