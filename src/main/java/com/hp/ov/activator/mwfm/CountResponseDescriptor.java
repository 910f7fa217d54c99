/*
 * Response descriptor holding a count that starts at zero or at the given value. setResponseCount
 * adds each partial count to the running total rather than replacing it.
 */
package com.hp.ov.activator.mwfm;

public class CountResponseDescriptor extends ResponseDescriptor {
	private int responseCount = 0;
	public CountResponseDescriptor() {
		responseCount=0;
	}
	
	public CountResponseDescriptor(int count) {
		responseCount=count;
	}
	
	public int getResponseCount() {
		return responseCount;
	}
	
	public void setResponseCount (int partialCount) {
		responseCount+=partialCount;
		return;
	}
}
