package com.hp.ov.activator.mwfm.engine.module.temip.messages;

/**
 * The "2" and "3" variants write the same key, so whichever runs last wins. Each call replaces the
 * stored value rather than appending to it.
 */
public class DefaultSaxResponse extends SaxResponse {
	
    /**
     * Stores the character data of the Handle element.
     */
    public void processCdata2Handle(char[] chars, int start, int length) {
    	parseResults.put("Handle", new String(chars, start, length));
    }
    
    /**
     * Stores the character data of the Handle element.
     */
    public void processCdata3Handle(char[] chars, int start, int length) {
    	parseResults.put("Handle", new String(chars, start, length));
    }
    
    /**
     * Stores the character data of the ResponseNumber element.
     */
    public void processCdata2ResponseNumber(char[] chars, int start, int length) {
    	parseResults.put("ResponseNumber", new String(chars, start, length));
    }
    
    /**
     * Stores the character data of the ResponseNumber element.
     */
    public void processCdata3ResponseNumber(char[] chars, int start, int length) {
    	parseResults.put("ResponseNumber", new String(chars, start, length));
    }

}
