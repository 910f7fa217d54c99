/*
 * Gives activation components the workflow context's five log levels without handing them the
 * context itself; each method forwards the message unchanged to the matching context call.
 */
package com.hp.ov.activator.mwfm.component.builtin.activate.context;

import com.hp.ov.activator.mwfm.component.WFContext;

public class WFManagerLogger extends WFContextComponent {

    public WFManagerLogger(WFContext context) {
        super(context);
    }
    
    public void logInfo(String message) {
        context.logInfo(message);
    }

    public void logWarning(String message) {
        context.logWarning(message);
    }

    public void logDebug(String message) {
        context.logDebug(message);
    }

    public void logDebug2(String message) {
        context.logDebug2(message);
    }
    
    public void logError(String message) {
        context.logError(message);
    }
}
