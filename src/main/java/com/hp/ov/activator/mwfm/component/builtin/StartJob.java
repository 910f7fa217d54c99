/*
 * Starts a child job of a named workflow without waiting for it. The child receives parent
 * attributes copied through numbered variable/destination pairs, plus a break-point marker and
 * some propagated identifiers. Transient engine conditions are turned into WFRetryException so the
 * node is retried, and the child's job id can be stored in a parent attribute.
 */
package com.hp.ov.activator.mwfm.component.builtin;

import com.hp.ov.activator.mwfm.component.WFConfigException;
import com.hp.ov.activator.mwfm.component.WFConnectivityException;
import com.hp.ov.activator.mwfm.component.WFException;
import com.hp.ov.activator.mwfm.component.WFLockedException;
import com.hp.ov.activator.mwfm.component.WFMaxWorkListLengthException;
import com.hp.ov.activator.mwfm.component.WFOfflineException;
import com.hp.ov.activator.mwfm.component.WFProcessNode;
import com.hp.ov.activator.mwfm.component.WFRetryException;
import com.hp.ov.activator.mwfm.component.WFShutdownInProgressException;
import com.hp.ov.activator.mwfm.component.WFSuspendedException;
import com.hp.ov.activator.mwfmNLS.MsgHandler;

import java.rmi.RemoteException;
import java.text.MessageFormat;
import java.util.HashMap;

public class StartJob extends WFProcessNode
{
  private static final String WORKFLOW_NAME = "workflow_name";
  private static final String DESTINATION = "destination";
  private static final String OUT_JOB_ID_VAR = "output_job_id_variable";


  public StartJob()
  {
  }

  public void init( HashMap config ) throws WFConfigException
  {
    super . init( config );

    if ( config . get( WORKFLOW_NAME ) == null )
      throw new WFConfigException (MessageFormat.format(
    		  MsgHandler.getString("290",
    				  "Missing parameter: {0}"),
    				  new Object[] {WORKFLOW_NAME}));
  }


  public void nodeEntered() throws WFException
  {
    String workflowName;
    String workflowNameStr = ( String )config . get( WORKFLOW_NAME );

    // "constant:" gives the workflow name literally; otherwise the value names a job attribute
    // holding it.
    if ( workflowNameStr . startsWith( "constant:" ) )
      workflowName = workflowNameStr .
        substring( "constant:" . length() );
    else
      workflowName = (String)context . getAttribute( workflowNameStr );

    HashMap vars = new HashMap();

    int i = 0;
    String var, destination;

    // Reads variable0/destination0, variable1/destination1 and so on, stopping at the first
    // missing index; for example, variable0 and variable2 without variable1 copy only variable0.
    while ( ( var = (String)config . get( "variable" + i ) )
      != null )
    {
      destination = ( String )config . get(DESTINATION + i);

      if ( destination == null )
        destination = var;

      context . logDebug( "StartJob. setting var " + destination +
        " in child from var " + var );
      // The parent attribute value is put into the map as is, even when it is null.
      vars . put( destination, context . getAttribute( var ) );
      ++i;
    }

    Object breakPointRaw = context . getAttribute ( "BREAK_POINT" );
    String breakPoint = null;
    if ( breakPointRaw != null )
      breakPoint = ( String ) breakPointRaw;

    // Any non-empty BREAK_POINT in the parent makes the child stop in its first node.
    if ( breakPoint != null && ! breakPoint . equals ( "" ) )
      vars . put( "BREAK_POINT", "STOP IN FIRST NODE" );


    // Propagate attributes to the child job
    String serviceId       = ( String ) context . getAttribute( "SERVICE_ID" );
    String workflowOrderId = ( String ) context . getAttribute( "WORKFLOW_ORDER_ID" );
    String workflowType    = ( String ) context . getAttribute( "WORKFLOW_TYPE" );
    String workflowState   = ( String ) context . getAttribute( "WORKFLOW_STATE" );

    // Each of the four attributes is propagated only when it is non-empty and not already set by
    // an explicit mapping, so explicit mappings take precedence.
    if ( serviceId != null && ! serviceId . equals ( "" ) &&
          ! vars.containsKey("SERVICE_ID") )
      vars . put( "SERVICE_ID", serviceId );

    if ( workflowOrderId != null && ! workflowOrderId . equals ( "" ) &&
          ! vars.containsKey("WORKFLOW_ORDER_ID") )
      vars . put( "WORKFLOW_ORDER_ID", workflowOrderId );

    if ( workflowType != null && ! workflowType . equals ( "" ) &&
          ! vars.containsKey("WORKFLOW_TYPE") )
      vars . put( "WORKFLOW_TYPE", workflowType );

    if ( workflowState != null && ! workflowState . equals ( "" ) &&
         ! vars.containsKey("WORKFLOW_STATE") )
      vars . put( "WORKFLOW_STATE", workflowState );


    long jobId; // job Id of the started job

    try
    {
      jobId = context . getRemoteInterface(). startJob( workflowName, vars );
    }

    catch ( WFConnectivityException wfce )
    {
      // Connectivity, suspended, locked, shutdown, full work list and offline conditions all
      // become retries.
      throw new WFRetryException( wfce.getMessage() );
    }

    catch( WFSuspendedException wfse )
    {
      throw new WFRetryException( wfse.getMessage() );
    }

    catch( WFLockedException wfle )
    {
      throw new WFRetryException( wfle.getMessage() );
    }

    catch( WFShutdownInProgressException wfsipe )
    {
      throw new WFRetryException( wfsipe.getMessage() );
    }

    catch( WFMaxWorkListLengthException wfmwllae )
    {
      throw new WFRetryException( wfmwllae.getMessage() );
    }

    catch( WFOfflineException wfoe )
    {
      throw new WFRetryException( wfoe.getMessage() );
    }

    catch( WFConfigException wfce )
    {
      // Configuration errors are not retried; they fail the node.
      throw new WFException( wfce.getMessage() );
    }

    catch ( RemoteException re )
    {
      throw new WFException( MessageFormat.format(MsgHandler.getString("33","Unexpected exception trying to start workflow {0}: {1}")
                                                  , new Object[] {workflowName, re.getMessage()}));
    }

    // When configured, the child's id is stored as a Long in the named parent attribute.
    String outJobIdVar = (String)config . get( OUT_JOB_ID_VAR );
    if ( outJobIdVar != null )
      context . setAttribute( outJobIdVar, new Long( jobId ) );

  }
}
