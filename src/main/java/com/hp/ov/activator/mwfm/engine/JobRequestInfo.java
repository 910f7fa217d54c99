/*
 * Carries one job's pending request to a queue: the workflow and step it belongs to, its
 * attributes with their validator, and the Runnable and engine worker that resume the job once the
 * request is answered. Four constructors fill growing subsets of the fields; anything a shorter
 * constructor leaves out stays null, or 0 for interactionType. convertToJobRequestDescriptor turns
 * the item into a JobRequestDescriptor and picks one of three layouts by interactionType. equals,
 * hashCode and getId rest only on jobId, so two requests for the same job compare equal whatever
 * their step or role.
 */
package com.hp.ov.activator.mwfm.engine;

import com.hp.ov.activator.mwfm.AttributeDescriptor;
import com.hp.ov.activator.mwfm.JobRequestDescriptor;
import com.hp.ov.activator.mwfm.component.Validator;

import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;

public class JobRequestInfo implements WFMessageItem {

    /**
     * The sole identity key: equals, hashCode, getId and toString all read it.
     */
    private final long                    jobId;
    private String                        queue;
    private final String                  workflowName;
    private final AttributeDescriptor[]   attributes;
    private final String                  role;
    private final String                  stepName;
    private final String                  status;
    private final String                  description;
    /**
     * startTime comes from the caller, while every constructor stamps postTime with the current
     * time, so postTime records when this object was built, not when the job began.
     */
    private final Date                    startTime;
    private final Date                    postTime;
    private final Runnable                runnable;
    private final Validator               validator;
    private final WFMEngineWorker         engineWorker;
    /**
     * No constructor sets this; it stays null until setInputValues is called.
     */
    private HashMap                       inputValues;
    private String                        hostName;
    private String                        serviceId;
    private String                        workflowOrderId;
    private String                        workflowType;
    private String                        workflowState;
    private String                        title;
    private String                        dialogLabel;
    private String[]                      dialogData;
    private String                        outputValue;
    private String                        defaultOutputValue;
    private String                        identifier;
    private String[]                      xsls;
    private String[]                      tabNames;
    private String                        variableLabel;
    /**
     * Stays 0 unless one of the longer constructors supplies it, and 0 sends
     * convertToJobRequestDescriptor down its default branch.
     */
    private int                           interactionType=0;
    private String[]                      nodeNames;
    private byte[]                        workflowData;
    private HashMap                       casePacketNamesAndValues;



    /**
     * The shortest form leaves the dialog, output, workflow order, debug and UI-tab fields null
     * and interactionType at 0.
     */
    public JobRequestInfo(long jobId, String workflowName, AttributeDescriptor[] attributes,Validator validator, String role, String stepName, String status, String description, Date startTime, Runnable JobDispatcher, WFMEngineWorker engineWorker, String queue, String hostName, String serviceId, String title)
    {
        this.workflowName   = workflowName;
        this.jobId          = jobId;
        this.attributes     = attributes;
        this.role           = role;
        this.stepName       = stepName;
        this.status         = status;
        this.description    = description;
        this.startTime      = startTime;
        this.postTime       = new Date();
        this.validator      = validator;
        this.runnable       = JobDispatcher;
        this.engineWorker   = engineWorker;
        this.queue          = queue;
        this.hostName       = hostName;
        this.serviceId      = serviceId;
        this.title          = title;
        
    }

    /**
     * Adds the dialog label, output values, interaction type and workflow order fields. nodeNames,
     * the case packet map, workflowData and the UI-tab fields stay null. cloneAndChangeRole builds
     * its copy through this overload.
     */
    public JobRequestInfo(long jobId, String workflowName, AttributeDescriptor[] attributes,Validator validator, String role, String stepName, String status, String description, Date startTime, Runnable JobDispatcher, WFMEngineWorker engineWorker, String queue, String hostName, String serviceId, String title, String dialogLabel, String outputValue, String defaultOutputValue, int interactionType, String workflowOrderId, String workflowType, String workflowState)
    {
        this.workflowName   = workflowName;
        this.jobId          = jobId;
        this.attributes     = attributes;
        this.role           = role;
        this.stepName       = stepName;
        this.status         = status;
        this.description    = description;
        this.startTime      = startTime;
        this.postTime       = new Date();
        this.validator      = validator;
        this.runnable       = JobDispatcher;
        this.engineWorker   = engineWorker;
        this.queue          = queue;
        this.hostName       = hostName;
        this.serviceId      = serviceId;
        this.title          = title;
        this.dialogLabel    = dialogLabel;
        this.outputValue    = outputValue;
        this.defaultOutputValue = defaultOutputValue;
        this.interactionType= interactionType;
        this.workflowOrderId= workflowOrderId;
        this.workflowType   = workflowType;
        this.workflowState  = workflowState;
    }

    /**
     * Adds the debug payload (nodeNames, casePacketNamesAndValues, workflowData) to the previous
     * form. dialogData, identifier, xsls, tabNames and variableLabel stay null.
     */
    public JobRequestInfo(long jobId, String workflowName, AttributeDescriptor[] attributes,Validator validator, String role, String stepName, String status, String description, Date startTime, Runnable JobDispatcher, WFMEngineWorker engineWorker, String queue, String hostName, String serviceId, String title, String dialogLabel, String outputValue, String defaultOutputValue, String[] nodeNames, HashMap casePacketNamesAndValues, byte[] workflowData, int interactionType, String workflowOrderId, String workflowType, String workflowState)
    {
        this.workflowName   = workflowName;
        this.jobId          = jobId;
        this.attributes     = attributes;
        this.role           = role;
        this.stepName       = stepName;
        this.status         = status;
        this.description    = description;
        this.startTime      = startTime;
        this.postTime       = new Date();
        this.validator      = validator;
        this.runnable       = JobDispatcher;
        this.engineWorker   = engineWorker;
        this.queue          = queue;
        this.hostName       = hostName;
        this.serviceId      = serviceId;
        this.title          = title;
        this.dialogLabel    = dialogLabel;
        this.outputValue    = outputValue;
        this.defaultOutputValue = defaultOutputValue;
        this.nodeNames      = nodeNames;
        this.casePacketNamesAndValues = casePacketNamesAndValues;
        this.workflowData   = workflowData;
        this.interactionType= interactionType;
        this.workflowOrderId= workflowOrderId;
        this.workflowType   = workflowType;
        this.workflowState  = workflowState;
    }



    /**
     * The fullest form, and the only one that sets dialogData, identifier, xsls, tabNames and
     * variableLabel, which getJobRequestDescriptorForUIDialog passes on.
     */
    public JobRequestInfo(long jobId, String workflowName, AttributeDescriptor[] attributes,Validator validator, String role, String stepName, String status, String description, Date startTime, Runnable JobDispatcher, WFMEngineWorker engineWorker, String queue, String hostName, String serviceId, String title, String dialogLabel, String dialogData[], String outputValue, String defaultOutputValue, String[] nodeNames, HashMap casePacketNamesAndValues, byte[] workflowData, int interactionType, String workflowOrderId, String workflowType, String workflowState, String identifier, String[] xsls, String[] tabNames,String variableLabel)
    {
        this.workflowName   = workflowName;
        this.jobId          = jobId;
        this.attributes     = attributes;
        this.role           = role;
        this.stepName       = stepName;
        this.status         = status;
        this.description    = description;
        this.startTime      = startTime;
        this.postTime       = new Date();
        this.validator      = validator;
        this.runnable       = JobDispatcher;
        this.engineWorker   = engineWorker;
        this.queue          = queue;
        this.hostName       = hostName;
        this.serviceId      = serviceId;
        this.title          = title;
        this.dialogLabel    = dialogLabel;
        this.dialogData    = dialogData;        
        this.outputValue    = outputValue;
        this.defaultOutputValue = defaultOutputValue;
        this.nodeNames      = nodeNames;
        this.casePacketNamesAndValues = casePacketNamesAndValues;
        this.workflowData   = workflowData;
        this.interactionType= interactionType;
        this.workflowOrderId= workflowOrderId;
        this.workflowType   = workflowType;
        this.workflowState  = workflowState;
        this.identifier     = identifier;
        this.xsls           = xsls;
        this.tabNames       = tabNames;
        this.variableLabel  = variableLabel;
    }


    /**
     * Any interactionType other than 1 or 2, including the default 0, yields a descriptor with the
     * attributes unsplit and none of the debug or UI-tab fields. For example, a request built with
     * the shortest constructor has type 0 and takes that last branch.
     */
    public JobRequestDescriptor convertToJobRequestDescriptor()
    {
        // interaction type 2: debug, 1: UI dialog
        if (interactionType == 2)
            return this.getJobRequestDescriptorForDebug();
        else if (interactionType == 1)
            return this.getJobRequestDescriptorForUIDialog();
        else
            return(new JobRequestDescriptor(jobId, workflowName, queue, attributes, role, stepName, status, description, startTime, postTime, hostName, serviceId, title, dialogLabel, outputValue, defaultOutputValue, interactionType, workflowOrderId, workflowType, workflowState));
    }
    

    public long getJobId()
    {
        return(jobId);
    }


    /**
     * Boxes jobId as a Long so the item can be keyed generically as a WFMessageItem. Each call
     * allocates a new Long, so compare results with equals, not ==.
     */
    public Object getId()
    {
        return(new Long(jobId));
    }


    public String getHostName()
    {
        return(hostName);
    }


    public String getWorkflowName()
    {
        return(workflowName);
    }


    public String getStepName()
    {
        return(stepName);
    }


    public String getDescription()
    {
        return(description);
    }


    public Date getPostDate()
    {
        return(postTime);
    }


    public Date getStartTime()
    {
        return(startTime);
    }


    public String getStatus()
    {
        return(status);
    }


    public String getRole()
    {
        return(role);
    }


    public void setInputValues(HashMap inputValues)
    {
        this.inputValues = inputValues;
    }


    public HashMap getInputValues()
    {
        return(inputValues);
    }


    public AttributeDescriptor[] getAttributes()
    {
        return(attributes);
    }

    public Validator getValidator()
    {
        return(validator);
    }


    public Runnable getRunnable()
    {
        return(runnable);
    }


    public String getQueue()
    {
        return(queue);
    }


    public WFMEngineWorker getEngineWorker()
    {
        return engineWorker;
    }


    /**
     * A linear scan by name: the first matching attribute decides, and an unknown name returns
     * false. attributes must be non-null here, unlike in the UI-dialog conversion, which handles
     * null.
     */
    public boolean isEditable(String attributeName)
    {
        for(int i = 0; i < attributes.length; i++)
            if(attributes[i].name.equals(attributeName))
                return(attributes[i].editable);

        return(false);
    }


    /**
     * Equal when both are JobRequestInfo with the same jobId; step, role, queue and every other
     * field are ignored.
     */
    public boolean equals(Object obj)
    {
        JobRequestInfo otherJob;

        if((obj == null) || !(obj instanceof JobRequestInfo))
            return(false);

        otherJob = (JobRequestInfo)obj;

        return(jobId == otherJob.jobId);
    }

    /**
     * Folds the high 32 bits of jobId into the low 32 so that the hash agrees with equals. For
     * example, jobId 0x100000002 gives 0x100000002 ^ 0x1 = 0x100000003, which truncates to the int
     * 3.
     */
    public int hashCode()
    {
        return((int)(jobId ^ (jobId >>> 32)));
    }
    
    public String toString()
    {
    	return("JOB ID: " + jobId + ". STEPNAME: " + stepName);
    }

    /**
     * The copy goes through the 22-argument constructor, so nodeNames, casePacketNamesAndValues,
     * workflowData, dialogData, identifier, xsls, tabNames, variableLabel and inputValues are not
     * carried over, and postTime is restamped with the current time. attributes, validator,
     * runnable and engineWorker are shared by reference with the original.
     */
    public WFMessageItem cloneAndChangeRole(String newRole)
	{
		return new JobRequestInfo(this.jobId, this.workflowName, this.attributes, this.validator, newRole, this.stepName, this.status, this.description, this.startTime, this.runnable, this.engineWorker, this.queue, this.hostName, this.serviceId, this.title, this.dialogLabel, this.outputValue, this.defaultOutputValue, this.interactionType, this.workflowOrderId, this.workflowType, this.workflowState);
	}


    public String getTitle()
    {
        return(title);
    }


    /**
     * After construction, only title, dialogData and inputValues can change through setters.
     */
    public void setTitle(String title)
    {
        this.title = title;
    }


    public String getOutputValue()
    {
	return(outputValue);
    }


    public String getDefaultOutputValue()
    {
	return(defaultOutputValue);
    }


	public int getInteractionType() 
	{
		return interactionType;
	}

        public String getWorkflowOrderId()
        {
                return workflowOrderId;
        }


        public String getWorkflowType()
        {
                return workflowType;
        }


        public String getWorkflowState()
        {
                return workflowState;
        }


	public String[] getNodeNames()
	{
		return(this.nodeNames);
	}


	public byte[] getWorkflowData()
	{
		return(this.workflowData);
	}


	public HashMap getCasePacketNamesAndValues()
	{
		return(this.casePacketNamesAndValues);
	}
	
	
	/**
	 * For debugging only. 
	 * When converting from JobRequestInfo to JobRequestDescriptor the attributes are split
	 * into system (reserved) variables and user variables; BREAK_POINT is skipped.
	 */
	private JobRequestDescriptor getJobRequestDescriptorForDebug()
	{
        ArrayList al = new ArrayList();
        ArrayList userVariables = new ArrayList();
        
        String attributeName = null;
        AttributeDescriptor attribute = null;
        AttributeDescriptor[] systemVariables = null;
        AttributeDescriptor[] userVariablesArray = null;
        
        // This path checks neither attributes nor engineWorker for null; both must be set.
        for(int i = 0; i < attributes.length; i++)
        {
            attribute = attributes[i];
            attributeName = attribute.name;
            if(attributeName.equals("BREAK_POINT"))
                continue;

            // Each attribute is classified by looking its name up in the current case packet of
            // the worker's workflow definition. The result is dereferenced directly, so the lookup
            // must return a variable for every attribute other than BREAK_POINT.
            if(engineWorker.getWorkflowDefinition().currentCasePacket.getCPVariable(attributeName).isSystemVariable())
            	al.add(attribute);
            else
            	userVariables.add(attribute);
        }
        
        // Empty groups become zero-length arrays here, whereas the UI-dialog path passes null. For
        // example, attributes [A (system), BREAK_POINT, B (user)] give systemVariables [A] and
        // userVariablesArray [B].
        systemVariables= (AttributeDescriptor[]) al.toArray(new AttributeDescriptor[0]);
        userVariablesArray= (AttributeDescriptor[]) userVariables.toArray(new AttributeDescriptor[0]);
        
    	return(new JobRequestDescriptor(jobId, workflowName, queue, systemVariables, userVariablesArray, role, stepName, status, description, startTime, postTime, hostName, serviceId, title, dialogLabel, outputValue, defaultOutputValue, nodeNames, workflowData, casePacketNamesAndValues, interactionType));
    }




	/**
	 * Splits the attributes by category type into UI elements (type 1) and
	 * UI variables (type 0). An empty group is passed on as null.
	 */
	private JobRequestDescriptor getJobRequestDescriptorForUIDialog()
	{
        ArrayList uiElements = new ArrayList();
        ArrayList uiVariables = new ArrayList();
        AttributeDescriptor[] uiElementsArray = null;
        AttributeDescriptor[] uiVariablesArray = null;


        // A null attributes array yields null for both groups instead of failing.
        if (this.attributes != null)
        {
            for(int i=0; i<this.attributes.length; i++)
            {
                AttributeDescriptor attribute = attributes[i];

                // Attributes with a category type other than 0 or 1 are left out of the
                // descriptor. For example, types [1, 0, 2, 1] give two UI elements and one UI
                // variable, and the type-2 attribute is omitted.
                if(attribute.attributeCategoryType == 1)
		uiElements.add(attribute);
                else if(attribute.attributeCategoryType == 0)
	        uiVariables.add(attribute);
           }
            if (!uiElements.isEmpty())
	        uiElementsArray = (AttributeDescriptor[]) uiElements.toArray(new AttributeDescriptor[0]);
          
            if (!uiVariables.isEmpty())
		uiVariablesArray = (AttributeDescriptor[]) uiVariables.toArray(new AttributeDescriptor[0]);
        }
       
        // Unlike the debug descriptor, this one carries dialogData, identifier, xsls, tabNames and
        // variableLabel, but not nodeNames, workflowData or the case packet map.
        return(new JobRequestDescriptor(jobId, workflowName, queue, uiElementsArray, uiVariablesArray, role, stepName, status, description, startTime, postTime, hostName, serviceId, title, dialogLabel, dialogData, outputValue, defaultOutputValue, identifier, xsls, tabNames, variableLabel, interactionType));
    }





 public String[] getDialogData()
    {
        return dialogData;
    }

    public void setDialogData(String[] dialogData)
    {
        this.dialogData = dialogData;
    }
	
}
