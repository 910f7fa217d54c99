/*
 * Validates and sends a request to create configuration items and relations through an external
 * request module, then stores the returned map in a case-packet variable. init checks that the
 * indexed ci_* and rel_* parameters form consistent groups starting at index 0. nodeEntered lets
 * the base class resolve the module, builds a UCMDBRequest from the configuration and hands it to
 * the module with this node as the waiter. The module reports back through notifyResponse or the
 * inherited notifyException. nodeExited, which must run after that callback, rethrows a saved
 * exception or writes the response map into the variable named by the response parameter.
 */
package com.hp.ov.activator.mwfm.component.builtin.ucmdb;

import com.hp.ov.activator.mwfm.component.WFConfigException;
import com.hp.ov.activator.mwfm.component.WFException;
import com.hp.ov.activator.mwfm.engine.module.ucmdb.UCMDBException;
import com.hp.ov.activator.mwfm.engine.module.ucmdb.UCMDBRequest;
import com.hp.ov.activator.mwfmNLS.MsgHandler;

import java.text.MessageFormat;
import java.util.HashMap;
import java.util.Map;

public class CreateUCMDBCIsAndRelations extends AbstractUCMDBRequestNode
{
    /**
     * Filled by notifyResponse from the module's callback; it stays null until then, and
     * nodeExited treats null as a failed request.
     */
    private Map<String, String> response = null;
    /**
     * Name of the case-packet variable that receives the response map; nodeEntered reads it from
     * the response parameter and nodeExited uses it.
     */
    private String responseVar;
    public CreateUCMDBCIsAndRelations()
    {
    }

    /**
     * Initializes the node. This required the following parameters to be
     * specified:(x indicates ranging from 0-n).
	 * <dl>
	 * <dt><b>ci_idx</b></dt>
	 * <dd>Id of the ci object.</dd>
	 * <dt><b>ci_typex</b></dt>
     * <dd>Contains the ci type of the ci object.</dd>
     * <dt><b>ci_prop_namex/</b></dt>
	 * <dd>name of the property.</dd>
	 * <dt><b>ci_prop_valuex</b></dt>
	 * <dd>Value of the property.</dd>
	 * <dt><b>ci_prop_typex</b></dt>
	 * <dd>Type of the property.</dd>
	 * <dt><b>rel_idx</b></dt>
	 * <dd>Id of the relation.</dd>
	 * <dt><b>rel_typex</b></dt>
     * <dd>Type of the relation.</dd>
	 * <dt><b>rel_end1_idx/rel_end2_idx</b></dt>
	 * <dd>Ends of the relation.</dd>
     * <dt><b>rel_prop_namex/</b></dt>
	 * <dd>name of the property.</dd>
	 * <dt><b>rel_prop_valuex</b></dt>
	 * <dd>Value of the property.</dd>
	 * <dt><b>rel_prop_typex</b></dt>
	 * <dd>Type of the property.</dd>
	 * <dt><b>response</b></dt>
	 * <dd>Name of the variable which the query response wil be stored as.</dd>
	 * </dl>
     */
    public void init(HashMap config) throws WFConfigException
    {
	   super.init(config);
	   // Only the presence of the key is checked here; the declared type of the named variable is
	   // checked later in nodeEntered.
	   if(!config.containsKey("response")){
		   throw new WFConfigException(MessageFormat.format(MsgHandler.getString("2340","Missing {0}  parameter"),"response"));
	   }
	   // At least one group must start at index 0, because the loops below stop at the first
	   // missing index and would never find a list that starts at ci_id1 or rel_id1.
	   if(!config.containsKey("ci_id0") && !config.containsKey("rel_id0")){
		   throw new WFConfigException(MessageFormat.format(
                    MsgHandler.getString("2341", "Either one of the parameters {0}/{1} should be present."),
                "ci_id", "rel_id"));
	   }
   	   // Walks ci groups 0, 1, 2 and so on until an index has neither ci_id nor ci_type. Each
   	   // ci_id needs a ci_type, and the three property keys must be all present or all absent. For
   	   // example, ci_id0, ci_type0 and ci_id1 without ci_type1 fails, naming ci_type1 and ci_id1.
   	   int i = 0;
	   // validate ci information 
	   while(true){
		   String ci_id = "ci_id"+i;
		   String ci_type = "ci_type"+i;
		   String ci_prop_name = "ci_prop_name"+i;
		   String ci_prop_value = "ci_prop_value"+i;
		   String ci_prop_value_type = "ci_prop_type"+i;
		   if(config.containsKey(ci_id)){
			   // The counter moves on here, but the key names above were already built for the
			   // current index, so the checks below still test that index.
			   i++;
			   if(!config.containsKey(ci_type)){
				   throw new WFConfigException(MessageFormat.format(
                           MsgHandler.getString("2342", "The number of occurences of the parameter :{0} should match the number of occurences of the parameter : {1}."),   
                   ci_type, ci_id));   
			   }
			   // A property name needs both its value and its type.
			   if(config.containsKey(ci_prop_name)){
				   if(!config.containsKey(ci_prop_value)){
					   throw new WFConfigException(MessageFormat.format(
                               MsgHandler.getString("2342", "The number of occurences of the parameter :{0} should match the number of occurences of the parameter : {1}."),   
                              ci_prop_value, ci_prop_name));
				   }
				   if(!config.containsKey(ci_prop_value_type)){
					   throw new WFConfigException(MessageFormat.format(
                               MsgHandler.getString("2342", "The number of occurences of the parameter :{0} should match the number of occurences of the parameter : {1}."),   
                       ci_prop_value_type, ci_prop_name));
				   }
			   }
			   else if(config.containsKey(ci_prop_value)){
					   // A property value without a matching property name is rejected as well.
					   throw new WFConfigException(MessageFormat.format(
                               MsgHandler.getString("2342", "The number of occurences of the parameter :{0} should match the number of occurences of the parameter : {1}."),   
                       ci_prop_value, ci_prop_name));
			   }
			   else if(config.containsKey(ci_prop_value_type)){
				   // A property type without a matching property name is rejected too.
				   throw new WFConfigException(MessageFormat.format(
                           MsgHandler.getString("2342", "The number of occurences of the parameter :{0} should match the number of occurences of the parameter : {1}."),   
                   ci_prop_value_type, ci_prop_name));
			   }
		   }
		else if(config.containsKey(ci_type)){
			// A ci_type whose ci_id is missing is reported as an error rather than quietly ending
			// the loop.
			throw new WFConfigException(MessageFormat.format(
                    MsgHandler.getString("2342", "The number of occurences of the parameter :{0} should match the number of occurences of the parameter : {1}."),   
            ci_type, ci_id));   
		}
	   else
		   break;
	   }
	   
	   
	   // validate relation information   
	   i = 0;
	   // Declared outside the loop so that, once the loop stops, these names still refer to the
	   // first index with no rel_id, for the checks after the loop.
	   String rel_id;
	   String rel_type;
	   String rel_end1_id;
	   String rel_end2_id;
	   String rel_prop_name;
	   String rel_prop_value;
	   String rel_prop_value_type;
	   while(true){
		   rel_id = "rel_id"+i;
		   rel_type = "rel_type"+i;
		   rel_end1_id = "rel_end1_id"+i;
		   rel_end2_id = "rel_end2_id"+i;
		   rel_prop_name = "rel_prop_name"+i;
		   rel_prop_value = "rel_prop_value"+i;
		   rel_prop_value_type = "rel_prop_type"+i;
		   // The relation loop ends at the first missing rel_id; unlike the ci loop, it does not
		   // look at rel_type before stopping.
		   if(!config.containsKey(rel_id)){
			   break;
		   }
		   else{
			   i++;
			   // Each relation needs a type and both end ids. Its property keys follow the same
			   // all-or-nothing rule as the ci groups.
			   if(!config.containsKey(rel_type)){
				   throw new WFConfigException(MessageFormat.format(
                           MsgHandler.getString("2342", "The number of occurences of the parameter :{0} should match the number of occurences of the parameter : {1}."),   
                   rel_type, rel_id));
			   }
			   if(!config.containsKey(rel_end1_id)){
				   throw new WFConfigException(MessageFormat.format(
                           MsgHandler.getString("2342", "The number of occurences of the parameter :{0} should match the number of occurences of the parameter : {1}."),   
                   rel_end1_id, rel_id));
			   }
			   if(!config.containsKey(rel_end2_id)){
				   throw new WFConfigException(MessageFormat.format(
                           MsgHandler.getString("2342", "The number of occurences of the parameter :{0} should match the number of occurences of the parameter : {1}."),   
                   rel_end2_id, rel_id));
			   }
			   
			   if(config.containsKey(rel_prop_name)){
				   if(!config.containsKey(rel_prop_value)){
					   throw new WFConfigException(MessageFormat.format(
                               MsgHandler.getString("2342", "The number of occurences of the parameter :{0} should match the number of occurences of the parameter : {1}."),   
                              rel_prop_value, rel_prop_name));
				   }
				   if(!config.containsKey(rel_prop_value_type)){
					   throw new WFConfigException(MessageFormat.format(
                               MsgHandler.getString("2342", "The number of occurences of the parameter :{0} should match the number of occurences of the parameter : {1}."),   
                       rel_prop_value_type, rel_prop_name));
				   }
			   }
			   else if(config.containsKey(rel_prop_value)){
					   throw new WFConfigException(MessageFormat.format(
                               MsgHandler.getString("2342", "The number of occurences of the parameter :{0} should match the number of occurences of the parameter : {1}."),   
                       rel_prop_value, rel_prop_name));
			   }
			   else if(config.containsKey(rel_prop_value_type)){
				   throw new WFConfigException(MessageFormat.format(
                           MsgHandler.getString("2342", "The number of occurences of the parameter :{0} should match the number of occurences of the parameter : {1}."),   
                   rel_prop_value_type, rel_prop_name));
			   }
			   
		   }
	   }

	   // Any relation key left at the stopping index has no rel_id. For example, with rel_id0 and
	   // rel_id1 present the loop stops at index 2, and a rel_type2 or rel_prop_name2 fails here,
	   // naming rel_id2.
	   if(config.containsKey(rel_type)){
		   throw new WFConfigException(MessageFormat.format(
                   MsgHandler.getString("2342", "The number of occurences of the parameter :{0} should match the number of occurences of the parameter : {1}."),   
           rel_type, rel_id));
	   }

	   if(config.containsKey(rel_end1_id)){
		   throw new WFConfigException(MessageFormat.format(
                   MsgHandler.getString("2342", "The number of occurences of the parameter :{0} should match the number of occurences of the parameter : {1}."),   
           rel_end1_id, rel_id));
	   }
	   if(config.containsKey(rel_end2_id)){
		   throw new WFConfigException(MessageFormat.format(
                   MsgHandler.getString("2342", "The number of occurences of the parameter :{0} should match the number of occurences of the parameter : {1}."),   
           rel_end2_id, rel_id));
	   }
	   
	   if(config.containsKey(rel_prop_name)){
		   throw new WFConfigException(MessageFormat.format(
                   MsgHandler.getString("2342", "The number of occurences of the parameter :{0} should match the number of occurences of the parameter : {1}."),   
           rel_prop_name, rel_id));
	   }
	   if(config.containsKey(rel_prop_value)){
		   throw new WFConfigException(MessageFormat.format(
                   MsgHandler.getString("2342", "The number of occurences of the parameter :{0} should match the number of occurences of the parameter : {1}."),   
           rel_prop_value, rel_id));
	   }
	   if(config.containsKey(rel_prop_value_type)){
		   throw new WFConfigException(MessageFormat.format(
                   MsgHandler.getString("2342", "The number of occurences of the parameter :{0} should match the number of occurences of the parameter : {1}."),   
           rel_prop_value_type, rel_id));
	   }
		
    }

    
    public void nodeEntered() throws WFException
    {
        // Resolves and stores module from module_name. This must run first because the request is
        // sent through module at the end of this method.
        super.nodeEntered();

        responseVar = (String)config.get("response");
    	// The property-type keys of the ci groups and then the relation groups go to the shared
    	// utility under their prefixes before any request is built.
    	UCMDBRequestNodeUtil.checkPropTypeValues("ci_prop_type", config, context);
    	UCMDBRequestNodeUtil.checkPropTypeValues("rel_prop_type", config, context);
    	String responseVarName = (String)config.get("response");
    	context.logDebug2(MessageFormat.format(MsgHandler.getString("2343",
				  "The response variable name defined is  -{0} and the variable type is - {1}"), responseVarName, context.getAttributeType(responseVarName)));
    	// The variable must be declared with type Object because nodeExited stores a Map in it.
    	// Any other type ends the node before the request is sent.
    	if(!"Object".equals(context.getAttributeType(responseVarName)))
    	{
    			throw new WFException(MessageFormat.format(MsgHandler.getString("2344",
                "The case-packet variable - {0} should be of type Object"), responseVarName));
    	}
    	// The request is assembled from the same indexed ci and relation parameters that init
    	// validated.
    	UCMDBRequest request = UCMDBRequestNodeUtil.constructCIsAndRelationsObjects(context, config);
		request.setRequestType(1);
	    // This node is passed as the RequestWaiter, so the module reports its result back through
	    // notifyResponse or notifyException, which nodeExited then acts on.
	    module.performRequest(request, context, this, context.getJobId(), context.getWorkflowName(), true);
		
    }

  public void nodeExited() throws WFException
  {
     // The base class rethrows any exception saved by notifyException, so the checks below run
     // only when none was reported.
     super.nodeExited();
     // When no exception and no response arrived, response is still null; that case is reported as
     // a receive error instead of storing null.
     if (response == null) {
     	throw new UCMDBException(MessageFormat.format(MsgHandler.getString("2345", 
                  "Error receiving response from UCMDB."), new Object[0]));
     }
     else
     {
     	// Stored under the name captured in nodeEntered, which was checked there to be an Object
     	// variable.
     	context.setAttribute(responseVar, response);
     }
  }
  
	/**
	 * This method is called by the External Request module to return the
	 * results.
	 *
	 * @param response -
	 *            response received from the invoked method.
	 */
	public void notifyResponse(Object response)
	{
    	// The cast is unchecked. A non-Map response fails here with ClassCastException, and a null
    	// response leaves the field null for nodeExited.
    	this.response = (Map<String, String>)response;
	}	
}
