package com.hp.ov.activator.mwfm.engine.module;

import com.hp.ov.activator.mwfm.component.WFConfigException;
import com.hp.ov.activator.mwfm.component.WFException;
import com.hp.ov.activator.mwfm.engine.object.CasePacket;
import com.hp.ov.activator.mwfmNLS.MsgHandler;

import java.sql.Connection;
import java.text.MessageFormat;
import java.util.HashMap;
import java.util.Vector;

/**
 *  Base class for all TransactionModule modules implemented for persistent storage
 *  of workflow jobs.
 */
public abstract class TransactionModule extends WorkflowManagerModule
{
	/**
	* Variables to check what type of dirty marking the backend DB
	* implements.
	*/
	private static boolean supportsDirtyFlaggnig = false;
	/**
	 * Both flags are static, so they are shared by every TransactionModule subclass and instance.
	 * The setters can only switch them on, and nothing here switches them back off.
	 */
	private static boolean isDBModule = false;

  
	/**
	 *  Reconfigure the TransactionModule; logs the given parameters.
	 *  @param      values The new configuration values for the module
	 *  @return     always true
	 *  @throws WFConfigException
	 *      configuation error has occured
	 */
   public boolean reconfigure(HashMap values) throws WFConfigException 
   {
   	   // Nothing is applied here. Subclasses that need live reconfiguration must override this
   	   // method.
   	   context.logInfo(MessageFormat.format( MsgHandler.getString("1152","Reconfiguring with params {0}" ) , values ) );
	   return true;
   }

    /**
     *  Called to store a CasePacket 
     *  @param      casePacket containing the workflow object
     *  @return     Nothing
     *  @throws WFException
     *      TransactionModuleException is thrown if storage mechanism failed
     */
	public abstract void store(CasePacket casePacket) throws WFException;


	/**
	 * Called to store a {@link CasePacket}, using the provided {@link Connection} to the backend database.
	 * @param casePacket Packet to store
	 * @param connection {@link Connection} to use for storing the {@link CasePacket}
	 * @throws WFException This exception is thrown if the storage mechanism failed.
	 */
	public abstract void store(CasePacket casePacket,Connection connection) throws WFException;


    /**
     *  Called to get all stored CasePackets 
     *  @return     Array of CasePacket object
     *  @throws WFException
     *      TransactionModuleException is thrown if manager failed to obtain CasePackets
     */
	public abstract CasePacket[] getCasePackets() throws WFException;

    /**
     *  Called to get all stored CasePackets
     *  @param      queue name
     *  @return     Array of CasePacket object
     *  @throws WFException
     *      TransactionModuleException is thrown if manager failed to obtain CasePackets
     */
	public CasePacket[] getCasePackets( String queue ) throws WFException { return null; };

	/**
	* Called to remove all CasePackets associated with the given job id 
	* @param id Job we want to remove
	* @return Nothing 
	* @throws WFException
	*     TransactionModuleException is thrown if job cant be removed
	*/
	public void remove(long id) throws WFException {
	} ;

    /**
     *  Called to get a specified stored CasePacket 
     *  @param      id of the CasePacket, e.g ID of the root job 
     *  @return     CasePacket object
     *  @throws WFException
     *      TransactionModuleException is thrown if manager failed to obtain the CasePacket
     */	
     public abstract CasePacket getCasePacket(long id) throws WFException;
    
	/**
	*  Called to REMOVE a job from the store.
	*  @param  id Job we wish ot remove
	*/
	public void removePersistedJob( long id ) throws WFException { remove(id); };

	/**
	*  Called to REMOVE a job from the store.
	*  @param connection Connection to use to update Case Packet information
	*  @param  id Job we wish ot remove
	*/
	public void removePersistedJob( long id, Connection connection ) throws WFException { remove(id); };

	/***
	 * Returns if the BackEnd is a DB backend
	 */
	public static boolean isDBModule() { return isDBModule; }

	/***
	 * sets the backend to be a DB backend
	 */
	public static void setDBModule() { isDBModule = true; }


	/**
	 * Returns if the used BackEnd implements the dirty flagging support
	 */
	public static boolean getDirtyFlaggingSupport() { return supportsDirtyFlaggnig ; }

	/**
	 * sets the used BackEnd if it implement the dirty flagging support
	 */
	public static void setDirtyFlaggingSupport() { supportsDirtyFlaggnig = true; }
	
	/**
	 * Return a batch of CasePackets from the specified queue, between [offset,offset+length-1]
	 *
	 * @param con
	 * @param queue
	 * @param offset
	 * @param length
	 * @return CasePackets in specified range
	 * @throws WFException
	 */
	public CasePacket[] getCasePackets( Connection con, String queue, int offset, int length ) throws WFException { return null; };

	/***
     * Get the last jobId that must be recovered, for a specific queueName
     * @param queueName
     * @return
     * @throws WFException
     */
    public abstract long getMaxJobIdToBeRecovered(String queueName) throws WFException;

	
	/**
	 * Return a batch of CasePackets with jobId >= closureOldestJobToBeRecovered
	 * 
	 * @param con			existing DB connection
	 * @param queue		    queue name
	 * @param maxToBeRecovered		the set of ALL CasePackets with those jobId will be retrieved
	 * @param batchSize		batchSize. Set to 0 to have no limit
	 * @return CasePackets
	 */
	public abstract CasePacket[] getCasePackets( Connection con, String queue, long closureOldestJobToBeRecovered, long maxToBeRecovered, int  batchSize) throws WFException;

    /***
     * Check if the jobId exists in the backEnd table.
     * @param jobId
     * @return
     * @throws WFException
     */
    public abstract boolean jobExists(long jobId) throws WFException;

    /**
     * Return all jobIds to be recovered for the specific queue
     *
     * @param queue
     * @throws WFException
     */
    public abstract Vector<Long> getJobIdsToBeRecovered(String queue) throws WFException;
}
