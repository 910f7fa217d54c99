package com.hp.ov.activator.mwfm;

import java.io.Serializable;

/**
 * Serializable result of one host time check: the WFM clock just before the RMI call, the host's
 * reported time and a sync flag. They default to 0, 0 and false.
 */
public class CheckTimeDescriptor implements Serializable{

	
	private long timestampBeforeRmiCallToHost = 0;	//timestamp on WFM but before calling RMI to host
	private long timestampRecdFromHost = 0;			//timestamp recd from host
	private boolean timeSyncStatus = false;			//a boolean value to show that host and wfm time are synchronised or not.
			

    /**
     * @param l value for timestampBeforeRmiCallToHost
     */
    public void setTimestampBeforeRmiCallToHost(long l) {
        timestampBeforeRmiCallToHost = l;
    }
    /**
     * 
     * @param rmt value for timestampRecdFromHost
     */
    public void setTimestampRecdFromHost(long rmt) {
        timestampRecdFromHost = rmt;
    }
    /**
     * @param ts time Sync Status for the host 
     */
    public void setTimeSyncStatus(boolean ts) {
        // The flag is stored as given. This class does not derive it from the two timestamps.
        timeSyncStatus = ts;
    }
    /**
     * @return The time on the wfm just before the rmi to the host
     */
    public long getTimestampBeforeRmiCallToHost() {
        return timestampBeforeRmiCallToHost;
    }
    /**
     * @return The time recd from the host
     */
    public long getTimestampRecdFromHost() {
        return timestampRecdFromHost;
    }
    /**
     * @return The timeSyncStatus of the host 
     */
    public boolean getTimeSyncStatus() {
        return timeSyncStatus;
    }


}
