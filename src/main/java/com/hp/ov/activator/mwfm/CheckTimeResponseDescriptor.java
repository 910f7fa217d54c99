package com.hp.ov.activator.mwfm;

import java.util.HashMap;

/**
 * Holds the time check results per host.
 */
public class CheckTimeResponseDescriptor extends ResponseDescriptor {
    
    /**
     * Keyed by host name. Setting the same host again replaces its earlier result.
     */
    private HashMap<String, CheckTimeDescriptor> response;
    /**
     * Stays null until setHostnameAgainstTimeCheckDone is called.
     */
    private String hostnameAgainstTimeCheckDone = null;
    

    public CheckTimeResponseDescriptor() {
        super();
        response = new HashMap<String, CheckTimeDescriptor>();
    }

    /**
     * @param hostname the host name
     * @param o CheckTimeDescriptor
     */
    public void setStatusResponse(String hostname, CheckTimeDescriptor o) {
         response.put(hostname, o);
    }
    /**
     * @return HashMap on Status Response
     */
    public HashMap<String, CheckTimeDescriptor> getStatusResponse() {
         // Returns the live map, so changes made by the caller alter this response.
         return this.response;
    }
    /**
     * @param hostname the host name
     * @return GetStatusResponse from he hash map
     */
    public CheckTimeDescriptor getStatusResponse(String hostname) {
          // Returns null for a host with no recorded result.
          CheckTimeDescriptor tempCheckTimeDescriptor = null;
          tempCheckTimeDescriptor = response.get(hostname);
          return tempCheckTimeDescriptor;
     }
    
    /**
     * sets which hostname is used to compare time of MWFM against.
     * @param host 
     */
    public void setHostnameAgainstTimeCheckDone( String host)
    {
        hostnameAgainstTimeCheckDone = host;
    }
    
    /**
     * get the host name against which the time was checked
     * @return 
     */
    public String getHostnameAgainstTimeCheckDone()
    {
        return hostnameAgainstTimeCheckDone;
    }
   
    
}
