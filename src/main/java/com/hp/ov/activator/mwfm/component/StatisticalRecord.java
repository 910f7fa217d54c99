/*
 * Holds timing statistics for one job's workflow run as nullable Long totals, along with the job
 * id, workflow name, event type and host. A record is built at block start with all totals zeroed,
 * or rebuilt from stored values. The add methods then accumulate activation, duration, processing,
 * persistence and idle time. setWaitTime is called last: it derives wait time from the other
 * totals and stamps the end time.
 */
package com.hp.ov.activator.mwfm.component;

import com.hp.ov.activator.mwfm.engine.WorkflowManagerUtils;

import java.io.Serializable;

/**
 * This class implements the StatisticalRecord class.<br>
 * This object will be used to keep statistical data in the db.
 * 
 */
public class StatisticalRecord implements Serializable { 
    
    /**
     * Set by the field initializer in both constructors, and this class has no setter for it.
     */
    private String hostname = WorkflowManagerUtils.getHostName();
	private Long jobId;
	private String workflowName;
	private String eventType;
    private Long eventTimeStamp;

    // time elapsed in the block
    private Long statEndTime;    
    private Long statActivationTime;    
    private Long statDurationTime;    
    private Long statProcessingTime;    
    private Long statPersistenceTime;
    private Long statWaitTime;
    private Long statIdleTime;

    /**
     * constructor
     */
	public StatisticalRecord(Long jobId, String workflowName) {   	
  		// Zeroes all six totals, so later adds and setWaitTime start from 0. eventType and
  		// statEndTime stay null until setEventType and setWaitTime are called.
  		this.jobId=jobId;
		this.workflowName=workflowName;
        this.eventTimeStamp = new Long(System.currentTimeMillis());       
        // called to start the block so all statistical variables must be set to Zero
        // and eventType, statEndTime set to null
        statActivationTime=new Long(0);    
        statDurationTime=new Long(0);    
        statProcessingTime=new Long(0);    
        statPersistenceTime=new Long(0);
        statIdleTime=new Long(0);
        statWaitTime=new Long(0);
 	}

    /**
     * constructor
     */
    public StatisticalRecord(Long jobId, String workflowName, String eventType,
                Long eventTimeStamp, Long statEndTime, Long statActivationTime, Long statDurationTime, 
                Long statProcessingTime, Long statPersistenceTime, Long statIdleTime, Long statWaitTime) {   	
        // Stores every value as given, nulls included. The add methods cope with a null total, but
        // setWaitTime and getStatActivationTime need non-null values.
        this.jobId=jobId;
        this.workflowName=workflowName;
        this.eventType=eventType;
        this.eventTimeStamp=eventTimeStamp;
        this.statEndTime=statEndTime;
        this.statActivationTime=statActivationTime;
        this.statDurationTime=statDurationTime;
        this.statProcessingTime=statProcessingTime;
        this.statPersistenceTime=statPersistenceTime;
        this.statIdleTime=statIdleTime;
        this.statWaitTime=statWaitTime;
    }

    public String toString() {    	
        String returnString=
            " hostname = " +hostname +"\n" +          
			" job_id = " +jobId+ "\n"+
			" workflow_name = " +workflowName+ "\n"+
			" eventType = " +eventType+ "\n"+
            " eventTimeStamp = " +eventTimeStamp+ "\n"+
            // time elapsed in the block
            " statEndTime = " + statEndTime+ "\n"+ 
            " statActivationTime = " + statActivationTime+ "\n"+ 
            " statDurationTime = " +statDurationTime+ "\n"+ 
            " statProcessingTime = " +statProcessingTime+ "\n"+ 
            " statPersistenceTime = " +statPersistenceTime+ "\n"+
            " statIdleTime = " +statIdleTime+ "\n"+
			" statWaitTime = " +statWaitTime;
    	return returnString;
    	
    }
    

    /**
     * return host name
     */
    public String getHostName() {
       	return hostname;    	
    }
  
    /**
     * return job id
     */
    public Long getJobId() {
    	return jobId;    	
    }
  
    /**
     * return workflow name
     */
    public String getWorkflowName() {
    	return workflowName;    	
    }
   
    /**
     * return event type
     */
    public String getEventType() {
    	return eventType;    	
    }
  
    /**
     * return timeStamp
     */
    public Long getEventTimeStamp() {
        return eventTimeStamp;    	
    }

    /**
     * return statEndTime
     */
    public Long getStatEndTime() {
        return statEndTime;    	
    }

    /**
     * return statActivationTime, or null if it is zero
     */
    public Long getStatActivationTime() {
          
        // Only this getter turns a zero total into null; every other getter returns 0 unchanged.
        return prepareValue(statActivationTime);    	
    }
  
    /**
     * return statDurationTime
     */
    public Long getStatDurationTime() {
    	return statDurationTime;    	
    }
   
    /**
     * return statProcessingTime
     */
    public Long getStatProcessingTime() {
    	return statProcessingTime;    	
    }

    /**
     * return statPersistenceTime
     */
    public Long getStatPersistenceTime() {
        return statPersistenceTime;     
    }

    /**
     * return statIdleTime
     */
    public Long getStatIdleTime() {
        return statIdleTime;        
    }

    /**
     * return statWaitTime
     */
    public Long getStatWaitTime() {
        return statWaitTime;        
    }

    public void addActivationTime(long amount) {
        
        this.statActivationTime=addLong(this.statActivationTime,amount);
        
    }

    public void addDurationTime(long amount) {
        
        this.statDurationTime=addLong(this.statDurationTime,amount);
            
    }

    public void addProcessingTime(long amount) {
        
        this.statProcessingTime=addLong(this.statProcessingTime,amount);
            
    }

    public void addPersistenceTime(long amount) {
        
        this.statPersistenceTime=addLong(this.statPersistenceTime,amount);
            
    }

    /**
     * Wait time is whatever part of the duration the other totals leave unaccounted for. Example:
     * duration 100, idle 20, processing 90, activation 10, persistence 0 gives -20. The wait time
     * then becomes 40, and duration grows by 20 to 120. All five input totals must be non-null
     * here.
     */
    public void setWaitTime() {
        // compute wait time            
        statWaitTime = new Long(this.statDurationTime.longValue() - this.statIdleTime.longValue() - 
           this.statProcessingTime.longValue() - this.statActivationTime.longValue() - this.statPersistenceTime.longValue());    
           
        if (statWaitTime<0) {
            // negative wait time: use twice its magnitude and add the
            // magnitude to the duration
            statWaitTime = new Long(statWaitTime*(-2));
            this.addDurationTime(statWaitTime/2);
        }    

        // This is the only place statEndTime is set after construction.
        statEndTime = new Long(System.currentTimeMillis());

    }

    public void addIdleTime(long amount) {
        
        this.statIdleTime=addLong(this.statIdleTime,amount);
            
    }
    
    public void setEventType(String eventType) {
        this.eventType=eventType;
        
    }

    /**
     * A null total counts as zero, so the first add just stores the amount. Each add creates a new
     * Long.
     */
    private static Long addLong(Long var,long amount) {
        
        if (var==null) {
            return new Long(amount);
        }
        else {
            return new Long(var.longValue() + amount);
        }
       
    }

    /**
     * The argument must be non-null, because it is unboxed before the zero test.
     */
    private static Long prepareValue(Long var) {
        
        if (var.longValue()==0) {
            return null;
        }
        else {
            return var;
        }
       
    }

}
