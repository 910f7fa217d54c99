/*
 * Carries the data used to register a parent job. The constructor fixes the variables and their
 * display metadata (labels, descriptions, editable and required flags, possible values), along
 * with the queue, validator, timeout, role and title. The parent job ID, child job IDs, waiting
 * condition, child wait count, swap flag and context are filled in afterwards through setters.
 * Every getter returns the stored reference itself, so the caller shares the arrays, the map and
 * the vector.
 */
package com.hp.ov.activator.mwfm.engine.object;

import com.hp.ov.activator.mwfm.component.Validator;
import com.hp.ov.activator.mwfm.component.WFContext;

import java.util.HashMap;
import java.util.Vector;

public class ParentRegistrationBean
{
	private WFContext context;
	private String[] vars;
	private String[] labels;
	private String[] descriptions;
	private boolean[] editable;
	private boolean[] required;
	private HashMap possibleValues;
	private String queue;
	private long timeout;
	private String role;
	private Validator validator;
	private Long parentJobID;
	private Vector<Long> childJobsVec;	
	private String parentWaitingCondition;
	private int childWaitCount;
	private boolean swap;
	private String title;
	
	public ParentRegistrationBean(String vars[], String queue)
	{
		// Minimal form: only the variables and the queue are set, every other reference is null
		// and the timeout is 0.
		this(vars, null, null, null, null, null, queue, null, 0, null, null);
	}
	
	/**
	 * Each argument is stored as given, with no check or copy. Fields not set here keep their Java
	 * defaults (null, 0, false) until their setter runs.
	 */
	public ParentRegistrationBean(String vars[], String labels[], String descriptions[], boolean editable[], boolean required[], HashMap possibleValues, String queue, 
	                              Validator validator, long timeout, String role, String title)
	{
		super();
		this.vars = vars;
		this.labels = labels;
		this.descriptions = descriptions;
		this.editable = editable;
		this.required = required;
		this.queue = queue;
		this.validator = validator;
		this.timeout = timeout;
		this.role = role;
		this.possibleValues = possibleValues;
		this.title = title;
	}

	public String[] getVars()
	{
		return vars;
	}

	public String[] getLabels()
	{
		return labels;
	}

	public String[] getDescriptions()
	{
		return descriptions;
	}

	public boolean[] getEditable()
	{
	    return editable;
	}

	public boolean[] getRequired()
	{
	    return required;
	}

	public String getQueueName()
	{
		return queue;
	}

	public Validator getValidator()
	{
	    return validator;
	}
	
	public long getTimeout()
	{
	    return timeout;
	}

	public String getRole()
	{
	    return role;
	}

	public HashMap getPossibleValues()
	{
	    return possibleValues;
	}

	public void setJobId(Long parentJobID) {
	    this.parentJobID = parentJobID;
	}

	public void setParentWaitingCondition(String parentWaitingCondition) {
	    this.parentWaitingCondition = parentWaitingCondition;
	}

	public void setChildWaitCount(int childWaitCount) {
	    this.childWaitCount = childWaitCount;
	}

	/**
	 * The vector is kept by reference, so later changes made by the caller show through
	 * getChildJobs.
	 */
	public void setChildJobs(Vector<Long> childJobsVec) {
	    this.childJobsVec = childJobsVec;
	}
	 
	public Long getJobId() {
	    return parentJobID;
    }
	
    public String  getParentWaitingCondition() {
	    return parentWaitingCondition;
    }
    
    public int getChildWaitCount() {
	    return childWaitCount;
    }
    
    public Vector<Long> getChildJobs() {
	    return childJobsVec;
    }

    public void setContext(WFContext context) {
	    this.context = context;
	}

    public WFContext getContext() {
	    return context;
	}

    public boolean isSwap() {
        return swap;
    }

    public void setSwap(boolean swap) {
        this.swap = swap;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

}
