package example;

import com.hp.ov.activator.mwfm.component.WFException;
import com.hp.ov.activator.mwfm.component.WFSwitch;

/**
 * Example of a switch component, as solution code would write one: it takes the Switch case that
 * the variable named by its parameter "variable" holds, once: it empties the variable, so that the
 * next pass through the switch takes the Default. An empty variable takes the Default.
 */
public class VariableSwitch extends WFSwitch {

    public String evalKey() throws WFException {
        String key = getStringValue("variable");
        setValue("variable", "");
        return key;
    }
}
