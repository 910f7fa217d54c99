package com.hp.ov.activator.mwfm.engine.module.temip.messages;

/**
 * A message a TeMIP director sent back: the values its message class read from the document.
 */
public interface TeMIPResponse {

    /**
     * The value read under the name (for example "Handle" or "ResponseNumber"), or null.
     */
    String getValue(String name);
}
