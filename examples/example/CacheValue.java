package example;

import com.hp.ov.activator.mwfm.component.WFException;
import com.hp.ov.activator.mwfm.component.WFProcessNode;
import com.hp.ov.activator.mwfm.engine.module.CacheModule;

/**
 * Example of a custom workflow node, as solution code would write one: it stores a text value in
 * the cache module under a key and reads the key back. With an empty value it only reads, so it
 * gets what an earlier job stored; a key that is not in the cache fails the node.
 * <p>
 * Parameters (a case packet variable, or "constant:" and a literal): key, value; cached names the
 * variable that gets the value read back.
 */
public class CacheValue extends WFProcessNode {

    public void nodeEntered() throws WFException {
        CacheModule cache = (CacheModule) context.getModule("cache");
        String key = getStringValue("key");
        String value = getStringValue("value", "");
        if (value.length() > 0)
            cache.setObject(key, value, null);
        setValue("cached", cache.getObject(key));
    }
}
