package example;

import com.hp.ov.activator.mwfm.component.WFConfigException;
import com.hp.ov.activator.mwfm.component.WFException;
import com.hp.ov.activator.mwfm.component.WFProcessNode;
import com.hp.ov.activator.mwfm.engine.module.OVISEventHandlerModule;
import com.hp.ov.activator.mwfm.engine.module.OVOMessageModule;

import java.util.HashMap;

/**
 * Example of a custom workflow node, as solution code would write one: it tells operations about
 * a customer's service. It sends the message to the operator's message browser through the OVO
 * message module (opcmsg) and records the service event with the OVIS event handler module,
 * which starts the workflow configured for the event once its delay has passed.
 * <p>
 * Parameters (a case packet variable, or "constant:" and a literal): message, severity
 * (default "warning"), customer, service_group, service_objective; ovo_module and ovis_module
 * name the modules (default ovo_message and ovis_event_handler).
 */
public class NotifyOperations extends WFProcessNode {

    private static final String[] MANDATORY = { "message", "customer", "service_group", "service_objective" };

    public void init(HashMap params) throws WFConfigException {
        super.init(params);
        for (String name : MANDATORY) {
            if (!params.containsKey(name))
                throw new WFConfigException("Missing parameter: " + name);
        }
    }

    public void nodeEntered() throws WFException {
        String severity = getStringValue("severity", "warning");
        String customer = getStringValue("customer");
        String serviceGroup = getStringValue("service_group");
        String serviceObjective = getStringValue("service_objective");

        OVOMessageModule ovo = (OVOMessageModule) module("ovo_module", "ovo_message");
        HashMap<String, String> attributes = new HashMap<String, String>();
        attributes.put(OVOMessageModule.SEVERITY, severity);
        attributes.put(OVOMessageModule.OBJECT, customer);
        attributes.put(OVOMessageModule.SERVICE_ID, serviceGroup + "/" + serviceObjective);
        int exitCode = ovo.sendMessage(getStringValue("message"), attributes);
        if (exitCode != 0)
            throw new WFException("opcmsg failed with exit code " + exitCode);

        OVISEventHandlerModule ovis = (OVISEventHandlerModule) module("ovis_module", "ovis_event_handler");
        ovis.recordEvent(customer, serviceGroup, serviceObjective, severity);
        context.logDebug("Operations told about " + customer + ": " + serviceGroup + "/" + serviceObjective + " " + severity);
    }

    private Object module(String param, String defaultName) throws WFException {
        String name = getStringValue(param, defaultName);
        Object module = context.getModule(name);
        if (module == null)
            throw new WFException("The module " + name + " is not configured");
        return module;
    }
}
