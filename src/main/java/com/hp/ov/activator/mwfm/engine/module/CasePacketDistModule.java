package com.hp.ov.activator.mwfm.engine.module;

import com.hp.ov.activator.mwfm.component.WFConfigException;
import com.hp.ov.activator.mwfm.component.WFException;
import com.hp.ov.activator.mwfm.component.WFLockedException;
import com.hp.ov.activator.mwfm.component.WFMaxWorkListLengthException;
import com.hp.ov.activator.mwfm.component.WFOfflineException;
import com.hp.ov.activator.mwfm.component.WFShutdownInProgressException;
import com.hp.ov.activator.mwfm.component.WFSuspendedException;
import com.hp.ov.activator.mwfm.engine.UserSessionWrapper;
import com.hp.ov.activator.mwfm.engine.WorkflowManagerUtils;
import com.hp.ov.activator.mwfmNLS.MsgHandler;

import java.lang.reflect.Method;
import java.rmi.RemoteException;
import java.text.MessageFormat;
import java.util.Collections;
import java.util.HashMap;
import java.util.Set;
import java.util.Vector;

/**
 * Casepacket based distribution module which allows the distribution of jobs based on case packet values.
 * 
 */
public class CasePacketDistModule extends DistributedWFManagerModule
{

   /**
    * Contains the name with which the case packet is stored in the input arguments.
    */
   private String casePacketName;

   /**
    * Contains the default host name configured.
    */
   private String defaultHost;

   /**
    * Contains the possible values of the case packet.
    */
   private Vector<String> casePacketValues;

   /**
    * Contains the clusternode host names corresponding to the possible values of the case packet.
    */
   private Vector<String> hostNames;
   
   /**
    * Contains the configured delay period before relaying the job request to another host 
    */
   private long jobStartSleepInterval;
   
   /**
    * Parameter names. VALUE and HOSTNAME are used as key prefixes, not exact keys.
    */
   private final String JOBSTART_SLEEP_INTERVAL = "jobstart_sleep_interval";
   private final String CASEPACKET = "casepacket";
   private final String DEFAULT = "default";
   private final String VALUE = "value";
   private final String HOSTNAME = "hostname";
   
   /**
    * Constructor.
    */
   public CasePacketDistModule() {
      super();
      // Zero means no delay before dispatch; only a positive value makes dispatch wait.
      jobStartSleepInterval = 0L;
   }

   
   /**
    * <PRE>
    * 
    * Init method for case packet based distribution, it has two sets of configurable parameters,
    * one set for the case packet based distribution. This set of parameters contain,   
    * - The name of the case packet which will be used for distribution decision.
    * - The default host where the request should be routed in case of errors occur or for calls for non-applicable methods etc.
    * - A list of possible values of the case packet and the corresponding hosts names where the requests should be routed.

    * One more set of configurable parameter is for adjusting wait time period before actual dispatching of job to host.
    * - If this parameter is set, wait before actual job dispatching.
    * - Default mode, this parameter has no effect.
    * </PRE>
    * @param config The module configuration.
    * @exception WFConfigException The module is not correctly configured (value of parameter out of bonds etc.).
    * @exception WFException Other exception during initialisation.
    */
   public void init(HashMap config) throws WFConfigException, WFException
   {
      // let the base class process the configuration
      super.init(config);
      
      // Checked only after super.init has processed the configuration. Null here means
      // casePacketName was never set.
      if (casePacketName == null) { 
         throw new WFConfigException(MessageFormat.format(MsgHandler.getString("1375", "parameter {0} is mandatory"), CASEPACKET));
      }
      
      casePacketValues = new Vector<String>();
      hostNames = new Vector<String>();
      
      loadCasePacketValuesAndHostNames();
      
      // Values and host names are paired by index, so the counts must match. performLoadBalancing
      // reads hostNames at the index of the matching value.
      if (casePacketValues.size() != hostNames.size())
      {
         throw new WFConfigException(MessageFormat.format(MsgHandler.getString("2531", "The number of possible case-packet values {0} and cluster node names {1} do not match"), 
                               new Object[] {new Integer(casePacketValues.size()), new Integer(hostNames.size())}));
      }
   }

   /**
    * Returns null in this case.
    */
   public LoadDescriptor getData() {
      return null;
   }
   
   /**
    * Settor for parameter {@link #jobStartSleepInterval}
    * @throws WFConfigException
    */
    public void setJobstart_sleep_interval(String valueStr) throws WFConfigException {
        // Ensure that a sensible value is supplied
        if (valueStr != null && valueStr.trim().startsWith("-")) {
            throw new WFConfigException(MessageFormat.format(MsgHandler.getString("1156",
                    "''{0}'' is not a valid value for parameter {1}"), valueStr, this.JOBSTART_SLEEP_INTERVAL));
        }        
        // The leading "-" check above also rejects "-0", which parseLong would accept. parseLong
        // does not trim, so " 5" fails, and null fails too; both are reported as config errors.
        // The value is in milliseconds and is used as a wait timeout.
        try {
            this.jobStartSleepInterval = Long.parseLong(valueStr);
        }
        catch (Exception e) {
            throw new WFConfigException(MessageFormat.format(MsgHandler.getString("1156",
                    "''{0}'' is not a valid value for parameter {1}"), valueStr, this.JOBSTART_SLEEP_INTERVAL));
        }
    }
    
   
   /**
    * <PRE>
    * Performs load balancing based on a case packet argument which must be contained in the invocation arguments.
    * 
    * If there is any failure trying to invoke the operation on a host with the name corresponding to the case packet, 
    * then the request is redirected to the default host if one is configured otherwise to the local system session.
    * The same action is done if the case packet value is not found or if the host name corresponding to the case packet
    * is not part of the cluster.
    * 
    * If no case packet is found or is null, the request is redirected to the host with the name specified by the defaultHost.
    * 
    * If the defaultHost is undefined, the request is executed by the local system session of the
    * cluster node serving the request.
    * </PRE> 
    * @param method Method to invoke.
    * @param args Arguments to the method.
    * @param session User session wrapper on which the method is to be invoked.
    * @param cluster All the nodes in the cluster.
    * @param parameters Arguments.
    */
    public DistributedResponseContainer invokeLoadBalanced(final Method method, final Object[] args,
            final UserSessionWrapper session, final Vector<ClusterNodeBean> cluster, HashMap parameters)
            throws RemoteException {

        // dispatch_local decides whether every call stays on this node. The failover variant
        // always passes false.
        return this.performLoadBalancing(method, args, session, cluster, this.isDispatchLocal(), parameters);
    }

   /**
    * <PRE>
    * Performs load balancing based on a case packet argument which must be contained in the invocation arguments.
    * 
    * If there is any failure trying to invoke the operation on a host with the name corresponding to the case packet, 
    * then the request is redirected to the default host if one is configured otherwise to the local system session.
    * The same action is done if the case packet value is not found or if the host name corresponding to the case packet
    * is not part of the cluster.
    * 
    * If no case packet is found or is null, the request is redirected to the host with the name specified by the defaultHost.
    * 
    * If the defaultHost is undefined, the request is executed by the local system session of the
    * cluster node serving the request.
    * </PRE> 
    * @param method Method to invoke.
    * @param args Arguments to the method.
    * @param session User session wrapper on which the method is to be invoked.
    * @param cluster All the nodes in the cluster.
    * @param parameters Arguments.
    * @throws RemoteException If the request cannot be dispatched. 
    */
    public DistributedResponseContainer invokeLoadBalancedFailover(final Method method, final Object[] args,
            final UserSessionWrapper session, final Vector<ClusterNodeBean> cluster, HashMap parameters)
            throws RemoteException {

        // never dispatch locally on failover
        return this.performLoadBalancing(method, args, session, cluster, false, parameters);
    }
    
    /**
    * Internally dispatch the call using case packet based logic.
    * @param method
    * @param args
    * @param session
    * @param cluster
    * @throws RemoteException
    */
    private DistributedResponseContainer performLoadBalancing(final Method method, final Object[] args,
            final UserSessionWrapper session, final Vector<ClusterNodeBean> cluster, final boolean allowLocal, HashMap parameters)
            throws RemoteException {

        DistributedResponseContainer container = null;
        // With allowLocal the case packet is ignored. The call goes to a node built from the
        // session's own host through invokeMethodOnHost with false, not to the local system
        // session.
        if ( allowLocal ) {
            container = null;
            // There is only the local system session, all methods should go to
            // them
            final String localhost = session.getSessionHost();
            final ClusterNodeBean localNode = new ClusterNodeBean();
            localNode.setHostName(localhost);

            try {
                this.context.logInfo(MessageFormat.format(MsgHandler
                        .getString("2244", "Dispatching request for method call {0} to local host {1} " + 
                                        " since the config parameter {2} is configured to dispatch request to local node only"),
                        new Object[] { method.getName(), localNode.getHostName(), "dispatch_local"}));

                container = session.invokeMethodOnHost(method, args, localNode, false);
            } catch (WFException e) {
                throw new RemoteException(MessageFormat.format(MsgHandler
                        .getString("1378",
                                "Exception when dispatching request to host {0} during call to method {1}  : {2}"),
                        new Object[] { localNode.getHostName(), method.getName(),
                                (e.getCause() != null ? e.getCause().getMessage() : e.getMessage()) }), e);
            }
            
        } else {
            container = null;
            
            //get the argument value of the constructed casepacket.
            HashMap arguments = parameters;
            Object casepacketObject = null;
            
            // The assignment inside the condition runs only when arguments is non-null, so
            // casepacketObject is set before the else branch reads it. The cluster argument is not
            // used here; invokeOnSelectedHost looks up the nodes itself.
            if ( arguments == null || (casepacketObject = arguments.get(casePacketName)) == null )
            {
                if ( arguments == null )
                {
                    // With no arguments at all, a null defaultHost is handled here. The branch
                    // below leaves that case to invokeOnSelectedHost.
                    if ( this.defaultHost != null )
                    {
                        context.logWarning(
                                MessageFormat.format(
                                    MsgHandler.getString(
                                    "2535", "The initial casepacket argument is null hence dispatching request for method call {0} to default host {1}"),
                                    new Object[] {method.getName(), defaultHost}));

                        container = invokeOnSelectedHost(defaultHost, session, method, args, true, null);
                        
                    } else {
                        context.logWarning(
                                MessageFormat.format(
                                    MsgHandler.getString(
                                    "2536", "The initial casepacket argument is null and default host is not specified hence dispatching request for method call {0} to local host {1}"), 
                                    new Object[] {method.getName(), session.getSessionHost()}));
                        
                        container = this.invokeOnLocalSystemSession(session, method, args);
                    }
                }
                else
                {
                    context.logWarning(
                        MessageFormat.format(
                            MsgHandler.getString(
                            "2532", "The casepacket {0} that decides distribution is not found in argument hence dispatching request for method call {1} to default host {2}"), 
                            new Object[] {casePacketName, method.getName(), defaultHost}));
                    
                    // defaultHost may be null here. invokeOnSelectedHost then dispatches to the
                    // local system session.
                    container = invokeOnSelectedHost(defaultHost, session, method, args, true, null);
                }
                
            } else {
                //a matching argument found.
                final String casepacketValue = (String)casepacketObject;
                
                /*
                * Check if there is a matching value that decides the
                * distribution in the list of possible values.
                */ 
                boolean match = false;
                String hostNameForDistribution = null;
                
                // The case packet must be a String, or the cast above throws ClassCastException.
                // Matching is exact, case-sensitive and untrimmed. With duplicate values, the
                // first in sorted key order wins.
                for (int i = 0; i < casePacketValues.size(); i++)
                {
                    if ((casePacketValues.elementAt(i)).equals(casepacketValue))
                    {
                        match = true;
                        // Index i exists in hostNames because init and reconfigure require both
                        // lists to have the same size.
                        hostNameForDistribution = hostNames.elementAt(i);
                        break;
                    }
                }
                
                if (match)
                {
                    // Found a match.
                    context.logInfo(
                        MessageFormat.format(
                            MsgHandler.getString(
                            "2533", "Matching value for the casepacket {0} that decides distribution found, hence dispatching request for method call {1} to configured host {2}"), 
                            new Object[] {casePacketName, method.getName(), hostNameForDistribution}));
                    
                    // isDefaultHost is false, so a failure on this host falls back to the default
                    // host and then to the local system session.
                    container = invokeOnSelectedHost(hostNameForDistribution, session, method, args, false, null);

                }
                else
                {
                    // No match found.
                    context.logWarning(
                        MessageFormat.format(
                            MsgHandler.getString(
                            "2534", "No matching value for the casepacket {0} that decides distribution found in possible values in the module configuration hence dispatching request for method call {1} to default host {2}"), 
                            new Object[] {casePacketName, method.getName(), defaultHost}));

                    container = invokeOnSelectedHost(defaultHost, session, method, args, true, null);
                }
               
            }
        }
        
        return container;
    }

    /**
     * @param hostNameForDistribution
     * @param session
     * @param method
     * @param args
     * @param isDefaultHost
     * @param cluster the cluster nodes already looked up by a previous call, or null to look them up
     * @return  the response of the method call.  
     * @throws RemoteException
     */
    private DistributedResponseContainer invokeOnSelectedHost(String hostNameForDistribution,
                                    UserSessionWrapper session,
                                    Method method,
                                    Object[] args,
                                    boolean isDefaultHost,
                                    Vector<ClusterNodeBean> cluster) throws RemoteException 
    {
        // Fallback chain: matching host, then default host, then local system session. Recursion
        // happens only when isDefaultHost is false and always passes true, so the depth is at most
        // two.
        ClusterNodeBean targetNode = null;
        
        final Vector<ClusterNodeBean> activeClusterNodes;
        DistributedResponseContainer container = null;
        
        boolean found = false;
        if ( hostNameForDistribution != null ) 
        {
            // Only the default host gets this shortcut. A matching host equal to the session host
            // still goes through invokeMethodOnHost.
            if ( isDefaultHost && hostNameForDistribution.equals(session.getSessionHost())) {
                /* 
                 * We are about to redirect to the local system session. No need to do an RMI call.
                 * This is the case when the default host is the local host where
                 * the service request is received.
                 */
                
                context.logWarning( 
                    MessageFormat.format(
                        MsgHandler.getString(
                        "2537", "The default host {0} configured and local host are the same hence dispatching request for method call {1} to local host {2}"), 
                        new Object[] {hostNameForDistribution, method.getName(), session.getSessionHost()}));
            
                container = invokeOnLocalSystemSession(session, method, args);
                return container;
            } 
            
            // When falling back, the node list from the first attempt is reused, so no second
            // lookup is made.
            activeClusterNodes = (cluster!= null) ? cluster : this.getOperationSpecificClusterNodes(5);
            
            if ( activeClusterNodes != null && activeClusterNodes.size() > 0) 
            {
                for (int i=0; i< activeClusterNodes.size(); i++) {
                    targetNode = activeClusterNodes.elementAt(i);
                    if ( targetNode.getHostName().equals(hostNameForDistribution))
                    {
                        found = true;
                        break;
                    } 
                    else if ( !found ) 
                    {
                        // Reset so targetNode is null unless a node matched; break leaves it at
                        // the match.
                        targetNode = null;
                    }
                }
                
                if ( found ) {
                    //found matching node
                    try {
                        // The delay applies before every dispatch attempt, including fallbacks.
                        // With 2000 configured, a call that fails on the matching and default
                        // hosts waits 2000 ms three times before running locally.
                        if ( jobStartSleepInterval > 0 )
                        {
                          context.logInfo(MessageFormat.format(
                              MsgHandler.getString("1410", "Attempting to distribute job to cluster node {0} by cluster node {1}"), 
                              new Object[]{targetNode.getHostName(), WorkflowManagerUtils.getHostName()}
                              ));
                          
                          final Object obj = new Object(); 
                          synchronized(obj){                         
                          try
                          {
                              // Nothing else can reach obj, so this wait ends only on timeout or
                              // interrupt. The interrupt is swallowed and dispatch goes ahead.
                              obj.wait(jobStartSleepInterval);
                          }
                          catch (InterruptedException ie)
                          {
                              //do nothing
                          }}
                        }
                        
                        // Only the exception types listed below trigger fallback. Any other
                        // exception stays in the container and is returned to the caller.
                        container = session.invokeMethodOnHost(method, args, targetNode, false);
                        
                        // check if the execution was successful
                        if (container.exception != null && (
                                container.exception instanceof WFSuspendedException || 
                                container.exception instanceof WFLockedException ||
                                container.exception instanceof WFMaxWorkListLengthException || 
                                container.exception instanceof RemoteException || 
                                container.exception instanceof WFShutdownInProgressException || 
                                container.exception instanceof WFOfflineException ) ) {   
                            // error executing the method
                            if(isDefaultHost) {
                               context.logError(
                                   MessageFormat.format(
                                       MsgHandler.getString(
                                       "2538", "The default host {0} encountered an error {1} hence dispatching request for method call {2} to local host {3}"),
                                       new Object[] {hostNameForDistribution, container.exception, method.getName(), session.getSessionHost()}));
                               
                               // A failure on the default host goes straight to the local system
                               // session, which ends the chain.
                               container = this.invokeOnLocalSystemSession(session, method, args);
                            } else {
                               context.logError(
                                       MessageFormat.format(
                                           MsgHandler.getString(
                                           "2539", "The matching host {0} encountered an error {1} hence dispatching request for method call {2} to default host {3}"), 
                                           new Object[] {hostNameForDistribution, container.exception, method.getName(), defaultHost}));

                               container = invokeOnSelectedHost(defaultHost, session, method, args, true, activeClusterNodes);
                            }
                            return container;
                        } else {
                            // we return response received from executed method
                            return container;
                        }
                    } catch (WFException e) {
                        // the invocation on the selected host failed
                        if(isDefaultHost) {
                            context.logWarning(
                                 MessageFormat.format(
                                     MsgHandler.getString(
                                     "2538", "The default host {0} encountered an error {1} hence dispatching request for method call {2} to local host {3}"), 
                                     new Object[] {hostNameForDistribution, e, method.getName(), session.getSessionHost()}));
                            
                            container = this.invokeOnLocalSystemSession(session, method, args);
                            return container;
                        } else {
                            context.logWarning(
                                        MessageFormat.format(
                                            MsgHandler.getString(
                                            "2539", "The matching host {0} encountered an error {1} hence dispatching request for method call {2} to default host {3}"),
                                            new Object[] {hostNameForDistribution, e, method.getName(), defaultHost}));

                            container = invokeOnSelectedHost(defaultHost, session, method, args, true, activeClusterNodes);
                            return container;
                        }
                    }
                } else {
                    // A configured host that is not among the active nodes is handled like a
                    // failure: a matching host falls back to the default host, and the default
                    // host falls back to local.
                    if(isDefaultHost) {
                        context.logWarning(
                             MessageFormat.format(
                                 MsgHandler.getString(
                                 "2540", "The default host {0} is not found in the cluster hence dispatching request for method call {1} to local host {2}"),
                                  new Object[] {hostNameForDistribution, method.getName(), session.getSessionHost()}));
                        
                        container = this.invokeOnLocalSystemSession(session, method, args);
                        return container;
                    } else {
                        context.logWarning(
                                    MessageFormat.format(
                                        MsgHandler.getString(
                                        "2541", "The matching host {0} is not found in the cluster hence dispatching request for method call {1} to default host {2}"), 
                                        new Object[] {hostNameForDistribution, method.getName(), defaultHost}));

                        container = invokeOnSelectedHost(defaultHost, session, method, args, true, activeClusterNodes);
                        return container;
                    }
                }
            } else {
                // With no active nodes the default host cannot be checked, so the call runs
                // locally.
                context.logWarning(
                     MessageFormat.format(
                         MsgHandler.getString(
                         "2542", "There are no active nodes in the cluster hence dispatching request for method call {0} to local host {1}"), 
                         new Object[] {method.getName(), session.getSessionHost()}));
                
                container = this.invokeOnLocalSystemSession(session, method, args);
            }
        }
        else 
        {
            context.logWarning(
                    MessageFormat.format(
                        MsgHandler.getString(
                        "2543", "The default host for executing the job is not defined hence dispatching request for method call {0} to local host {1}"), 
                        new Object[] {method.getName(), session.getSessionHost()}));
            
            container = this.invokeOnLocalSystemSession(session, method, args);
        }
        
        return container;
    }

    /**
     * @param session
     * @param method
     * @param args 
     * @return
     * @throws RemoteException
     */
    private DistributedResponseContainer invokeOnLocalSystemSession(UserSessionWrapper session, Method method, Object[] args) throws RemoteException {
        
        DistributedResponseContainer container = null;
        
        try {
            // The same delay as for remote hosts, so a local fallback also waits
            // jobStartSleepInterval milliseconds.
            if (jobStartSleepInterval > 0)
            {
              context.logInfo(MessageFormat.format(
                  MsgHandler.getString("2544", "Attempting to dispatch job to local cluster node {0}"), 
                  new Object[]{session.getSessionHost()}
                  ));
              
              final Object obj = new Object(); 
              synchronized(obj){                         
              try
              {
                  obj.wait(jobStartSleepInterval);
              }
              catch (InterruptedException ie)
              {
                  //do nothing
              }}
            }   

            // A null node with true is what this module uses to reach the local system session.
            container = session.invokeMethodOnHost(method, args, null, true);

        } catch (WFException e) {
            
            String msg =  MessageFormat.format(
                    MsgHandler.getString("2246",
                            "Exception when dispatching request to system session on host {0} during call to method {1}  : {2}"),
                            new Object[] { session.getSessionHost(), method.getName(), e});
            
            context.logError(msg);
            
            // The local system session is the end of the chain, so its failure is raised to the
            // caller as RemoteException.
            throw new RemoteException(msg, e);
        }
        
        return container;
    }
    
    /**
     * Settor for parameter {@link #casePacketName}
     * @throws WFConfigException
     */
    public void setCasepacket(final String casepacket) throws WFConfigException
    {
       // Ensure that a sensible value is supplied      
       String valueStr = casepacket;
       
       if (valueStr == null) {
           throw new WFConfigException(MessageFormat.format(MsgHandler.getString("1156", 
               "''{0}'' is not a valid value for parameter {1}"), valueStr, this.CASEPACKET));
       }
       
       if (valueStr != null)
       {
           // The name must be a Java identifier. "order_id" and "$x" pass; "1id" and "order-id"
           // are rejected.
           if (valueStr.length() == 0 || !Character.isJavaIdentifierStart(valueStr.charAt(0))) {
               throw new WFConfigException(MessageFormat.format(MsgHandler.getString("1156", 
                   "''{0}'' is not a valid value for parameter {1}"), valueStr, this.CASEPACKET));
           }
           for (int i = 1; i < valueStr.length(); i++) {
               if (!Character.isJavaIdentifierPart(valueStr.charAt(i))) {
                   throw new WFConfigException(MessageFormat.format(MsgHandler.getString("1156", 
                       "''{0}'' is not a valid value for parameter {1}"), valueStr, this.CASEPACKET));
               }
           }
       }
       this.casePacketName= valueStr;
    }
    
    /**
     * Settor for parameter {@link #defaultHost}
     * @throws WFConfigException
     */
    public void setDefault(final String defaulthost) throws WFConfigException
    {
       // Ensure that a sensible value is supplied      
       String valueStr = defaulthost;
       
       // Null is accepted and means no default host, which sends fallbacks to the local system
       // session. Only the empty string is rejected.
       if(valueStr != null) {
           if (valueStr.length() == 0) {
               throw new WFConfigException(MessageFormat.format(MsgHandler.getString("1156", 
                   "''{0}'' is not a valid value for parameter {1}"), valueStr, this.DEFAULT));
           }
       }
       this.defaultHost = valueStr;
    }
    
    /**
     * Load the values and the corresponding hostnames from module configuration.
     */
    private void loadCasePacketValuesAndHostNames() throws WFConfigException
    {
       Vector valueKeys = new Vector();
       Vector hostNameKeys = new Vector();
       
       // Keys are matched by prefix, so "value", "value1" and "valueA" all count. "default" and
       // "casepacket" match neither prefix.
       for (final String key: (Set<String>)this.config.keySet()) {
           if (key.startsWith(this.VALUE)) {
               valueKeys.addElement(key);
           }
           else if (key.startsWith(this.HOSTNAME)) {
               hostNameKeys.addElement(key);
           }
       }

       if (valueKeys.size() > 0) {
           // Values and hosts are paired by lexicographic order, not numeric order. value1,
           // value10 and value2 line up with hostname1, hostname10 and hostname2 only when both
           // sets use the same suffixes.
           Collections.sort(valueKeys);
           Object valueObject = null;

           for (int i = 0; i < valueKeys.size(); i++) {
               final String key = (String) valueKeys.elementAt(i);
               valueObject = this.config.get(key);
               if (valueObject == null) {
                   throw new WFConfigException(MessageFormat.format(MsgHandler.getString("1156",
                                   "''{0}'' is not a valid value for parameter {1}"),
                           valueObject, key));
               }
               final String valueStr = (String) valueObject;

               // Need to keep the string untrimmed, because of meaningful whitespaces 
               if (valueStr == null || valueStr.length() == 0) {
                   throw new WFConfigException(MessageFormat.format(MsgHandler.getString("1156",
                                   "''{0}'' is not a valid value for parameter {1}"),
                           valueStr, key));
               }

               this.casePacketValues.add(valueStr);
           }
       }

       if (hostNameKeys.size() > 0) {
           Collections.sort(hostNameKeys);
           Object valueObject = null;

           for (int i = 0; i < hostNameKeys.size(); i++) {
               final String key = (String) hostNameKeys.elementAt(i);
               valueObject = this.config.get(key);
               if (valueObject == null) {
                   throw new WFConfigException(MessageFormat.format(MsgHandler.getString("1156",
                                   "''{0}'' is not a valid value for parameter {1}"),
                           valueObject, key));
               }
               final String hostnameStr = (String) valueObject;

               // Need to keep the string untrimmed, because of meaningful whitespaces 
               if (hostnameStr == null || hostnameStr.length() == 0) {
                   throw new WFConfigException(MessageFormat.format(MsgHandler.getString("1156",
                                   "''{0}'' is not a valid value for parameter {1}"),
                           hostnameStr, key));
               }
               
               this.hostNames.add(hostnameStr);
           }
       }
   }
    
    public boolean reconfigure(final HashMap config) throws WFConfigException
    {
        boolean result = true;
        
        // Set parameters
        if (config.containsKey("dispatch_local")) {
            // dispatch_local falls back to false when absent. casepacket and default keep their
            // previous values when absent.
            this.setDispatch_local((String)config.get("dispatch_local"));
        } else {
            this.setDispatch_local(String.valueOf(false));
        }
        
        if (config.containsKey(this.CASEPACKET)) {
            this.setCasepacket((String)config.get(this.CASEPACKET));
        }
        
        if (config.containsKey(this.DEFAULT)) {
            this.setDefault((String)config.get(this.DEFAULT));
        }
        
        // Load values and hostname specific
        this.casePacketValues = new Vector<String>();
        // The lists are recreated so that loading does not append onto the previous entries.
        this.hostNames = new Vector<String>();
               
        this.loadCasePacketValuesAndHostNames();
        
        if (this.casePacketValues.size() != this.hostNames.size())
        {
           throw new WFConfigException(MessageFormat.format(MsgHandler.getString("2531", "The number of possible case-packet values {0} and cluster node names {1} do not match"), 
                                 new Object[] {new Integer(this.casePacketValues.size()), new Integer(this.hostNames.size())}));
        }
        return result;
    }
}
