/*
 * Stores a job's case packet variables as rows of RUNNING_JOBS_PARAMS and reads them back as
 * beans. Each row holds the job id, variable name and type, plus five value columns; only the
 * column or columns matching the type get a value and the rest are bound to SQL NULL. insert and
 * update first use checkOkForBatch to split variables into those sent as one JDBC batch and those
 * sent one statement at a time. Both then bind values through fillInPrepareStatementForUpdate,
 * which insert reaches via fillInPrepareStatementForInsert after binding the three key columns.
 * getRunningJobsParamsByJobId builds beans through the private ResultSet constructor, and
 * removeJob deletes a job's rows; the caller owns the Connection, while statements opened here are
 * closed here.
 */
package com.hp.ov.activator.mwfm.engine.module;

import com.hp.ov.activator.db.DBUtils;
import com.hp.ov.activator.mwfm.component.WFException;
import com.hp.ov.activator.mwfm.engine.object.CasePacketVariable;
import com.hp.ov.activator.mwfmNLS.MsgHandler;

import java.io.Serializable;
import java.io.StringReader;
import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.sql.Types;
import java.util.Enumeration;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Vector;

public class RunningJobsParamsBean implements Serializable {
    
    /**
     * Together with cp_name, identifies the row that UPDATE targets.
     */
    private Long job_id = null;
       
    private String cp_name = null;
        
    private String cp_type = null;
        
    /**
     * When written, STRING_VALUE also receives the toString text of Integer, Float and Boolean
     * values, not only String values.
     */
    private String string_Value = null;
        
    private Long integer_value = null;
        
    private Double float_value = null;
        
    private Boolean boolean_value = null;
    
    private Object object_value = null;
    
    private static final String JOB_ID = "JOB_ID";

    private static final String CP_NAME = "CP_NAME";

    private static final String CP_TYPE = "CP_TYPE";

    private static final String STRING_VALUE = "STRING_VALUE";
    
    private static final String INTEGER_VALUE = "INTEGER_VALUE";

    private static final String FLOAT_VALUE = "FLOAT_VALUE";

    private static final String BOOLEAN_VALUE = "BOOLEAN_VALUE";
    
    private static final String OBJECT_VALUE = "OBJECT_VALUE";

    private static final String TABLE_NAME = "RUNNING_JOBS_PARAMS";
    
    private static final String COMMA = ", ";
    
    private static final String QUESTION = "=?";
    
    /**
     * Column list shared by INSERT and SEL_QRY; its order fixes insert parameter positions 1 to 8,
     * which fillInPrepareStatementForInsert relies on.
     */
    private static final String ORDER = JOB_ID + COMMA + CP_NAME + COMMA +
    										CP_TYPE + COMMA + STRING_VALUE + COMMA +
    										INTEGER_VALUE + COMMA + FLOAT_VALUE + COMMA +
    										BOOLEAN_VALUE + COMMA + OBJECT_VALUE;
    
    /**
     * Yields the five value parameters 1 to 5 of UPDATE, ahead of the job id at 6 and the name at
     * 7.
     */
    private static final String UPDATEORDER = STRING_VALUE + QUESTION + COMMA +
    											INTEGER_VALUE + QUESTION + COMMA +
    											FLOAT_VALUE + QUESTION + COMMA +
    											BOOLEAN_VALUE + QUESTION + COMMA +
    											OBJECT_VALUE + QUESTION;
    
    private static final String INSERT = "INSERT INTO " + TABLE_NAME + 
                                         " (" + ORDER + ") VALUES (?,?,?,?,?,?,?,?)";
    
    private static final String UPDATE = "UPDATE " + TABLE_NAME + " SET " + UPDATEORDER + " WHERE " + 
    										JOB_ID + QUESTION + " AND " + CP_NAME + QUESTION;
    
    private static final String SEL_QRY = "SELECT " + ORDER + " FROM " + TABLE_NAME + " WHERE " + JOB_ID + QUESTION; 
    
    /**
     * Reads the row at the result set's current position; the caller must already have advanced
     * the cursor. Long text goes through DBUtils.getStringFromLong and the blob through
     * DBUtils.getObjectFromBlob.
     */
    private RunningJobsParamsBean(ResultSet rs) throws SQLException {
    	this.job_id = new Long(rs.getLong(JOB_ID));
    	this.cp_name = rs.getString(CP_NAME);
    	this.cp_type = rs.getString(CP_TYPE); 
    	this.string_Value = DBUtils.getStringFromLong(rs.getCharacterStream(STRING_VALUE));
    	this.integer_value = new Long(rs.getLong(INTEGER_VALUE));
    	this.float_value = new Double(rs.getDouble(FLOAT_VALUE));
    	this.boolean_value = new Boolean(rs.getBoolean(BOOLEAN_VALUE));
    	this.object_value = DBUtils.getObjectFromBlob(rs.getBlob(OBJECT_VALUE));
    }
    
    /**
     * Binds job id, name and type at positions 1 to 3, then passes start 3 so the value columns
     * land at 4 to 8. A null name or type throws WFException; the job id is already bound by then.
     */
    private static void fillInPrepareStatementForInsert(String cpName, 
														String cpType, 
														Object value,
														PreparedStatement st,
														long jobId) throws SQLException, WFException {
    	
    	st.setLong(1, jobId);

    	if (cpName == null)
            throw new WFException(MsgHandler.getString("1412", "Cannot handle persistence of CP with no name!"));

    	st.setString(2, cpName);
        
    	if (cpType == null)
            throw new WFException(MsgHandler.getString("1413", "Cannot handle persistence of CP with no type!"));
        
        st.setString(3, cpType);
        
        fillInPrepareStatementForUpdate(cpName, cpType, value, st, 3);
    }
    
    /**
     * start is an offset: start+1 is STRING_VALUE, +2 INTEGER_VALUE, +3 FLOAT_VALUE, +4
     * BOOLEAN_VALUE, +5 OBJECT_VALUE. For UPDATE start is 0, giving 1 to 5; for INSERT it is 3,
     * giving 4 to 8. Each branch binds all five, so no value from an earlier row survives in a
     * reused or batched statement. cpType must be non-null, and value is cast to the class
     * matching cpType.
     */
    private static void fillInPrepareStatementForUpdate(String cpName, 
														String cpType, 
														Object value,
														PreparedStatement st,
														int start) throws SQLException {
    	
    	if (cpType.equals("String")) {
            String stringValue = (String) value;
            
            if (stringValue != null) {
            	// A 5000-char string is bound as a character stream of length 5000, while a
            	// 4000-char string uses setString; checkOkForBatch keeps the longer ones out of
            	// batches.
            	if (stringValue.length() > 4000)
            		st.setCharacterStream(start+1, new StringReader( stringValue ), stringValue.length());
	            else
	            	st.setString(start+1, stringValue);
            }
            else {
            	st.setNull(start+1, Types.VARCHAR);
            }
            st.setNull(start+2, Types.NUMERIC);
            st.setNull(start+3, Types.NUMERIC);
            st.setNull(start+4, Types.NUMERIC);
            st.setNull(start+5, Types.BLOB);
        }
        else if (cpType.equals("Integer")) {
            Long integerValue = (Long) value;

            if (integerValue != null) {
            	// The integer is stored twice, for example 42L as the text "42" and as the number
            	// 42.
            	st.setString(start+1, integerValue.toString());
            	st.setLong(start+2, integerValue.longValue());
            }
            else {
            	st.setNull(start+1, Types.VARCHAR);
            	st.setNull(start+2, Types.NUMERIC);
            }
            st.setNull(start+3, Types.NUMERIC);
            st.setNull(start+4, Types.NUMERIC);
            st.setNull(start+5, Types.BLOB);
        }
        else if (cpType.equals("Float")) {
            Double floatValue = (Double) value;
            
            if (floatValue != null) {
            	st.setString(start+1, floatValue.toString());
            	// The double goes to start+3, the FLOAT_VALUE slot, leaving INTEGER_VALUE null.
            	st.setDouble(start+3, floatValue.doubleValue());
            }
            else {
            	st.setNull(start+1, Types.VARCHAR);
            	st.setNull(start+3, Types.NUMERIC);
            }
            st.setNull(start+2, Types.NUMERIC);
            st.setNull(start+4, Types.NUMERIC);
            st.setNull(start+5, Types.BLOB);
        }
        else if (cpType.equals("Boolean")) {
            Boolean booleanValue = (Boolean) value;
            
            if (booleanValue != null) {
            	st.setString(start+1, booleanValue.toString());
            	// The boolean goes to start+4, the BOOLEAN_VALUE slot.
            	st.setBoolean(start+4, booleanValue.booleanValue());
            }
            else {
            	st.setNull(start+1, Types.VARCHAR);
            	st.setNull(start+4, Types.NUMERIC);
            }
            st.setNull(start+2, Types.NUMERIC);
            st.setNull(start+3, Types.NUMERIC);
            st.setNull(start+5, Types.BLOB);
        }
        else if (cpType.equals("Object")) {
            // Only the blob column gets a value, written by DBUtils.setObjectStream; the four
            // other columns are nulled.
            st.setNull(start+1, Types.VARCHAR);
            st.setNull(start+2, Types.NUMERIC);
            st.setNull(start+3, Types.NUMERIC);
            st.setNull(start+4, Types.NUMERIC);
            DBUtils.setObjectStream( start+5, st, value);
        } 
        else {
            // An unrecognised type leaves all five value columns null, so the row carries only its
            // key columns.
            st.setNull(start+1, Types.VARCHAR);
            st.setNull(start+2, Types.NUMERIC);
            st.setNull(start+3, Types.NUMERIC);
            st.setNull(start+4, Types.NUMERIC);
            st.setNull(start+5, Types.BLOB);
        }
    }
    
/**
 * @param connection - database connection
 * @param processInstanceId - job id
 * 
 * This method inserts db rows for a process with the specified id.
 */
    public static void insert(Connection connection,
    							long processInstanceId,
    							HashMap<String,CasePacketVariable> vars) throws SQLException, WFException {
    	// A null or empty map returns after the statement is prepared, and the finally block still
    	// closes it.
    	PreparedStatement st = null;
    	try {
            st = connection.prepareStatement(INSERT);
            if (vars == null || vars.size() == 0)
            	return;
            
            Vector<CasePacketVariable> okInBatch = new Vector<CasePacketVariable>();
            Vector<CasePacketVariable> notOkInBatch = new Vector<CasePacketVariable>();
            // Batchable variables run first, and the rest follow one row at a time on the same
            // statement.
            checkOkForBatch(vars, okInBatch, notOkInBatch);
            
            if (!okInBatch.isEmpty()) {
	            Enumeration<CasePacketVariable> en = okInBatch.elements();
	        	while( en.hasMoreElements()) {
	        		CasePacketVariable cpv =  en.nextElement();
	        		if (cpv == null)
	        			continue;
	        		fillInPrepareStatementForInsert(cpv.getName(), cpv.getType(), cpv.getValue(), st, processInstanceId);
	        		// With several batchable variables each one is added to the batch and one
	        		// executeBatch runs them all. With exactly one, its parameters stay bound and
	        		// executeUpdate runs it, e.g. 3 variables give 3 addBatch calls, while 1 gives
	        		// a single executeUpdate.
	        		if (okInBatch.size() > 1)
	        			st.addBatch();	
	        	}
	            if (okInBatch.size() > 1)
	            	st.executeBatch();
	            else
	            	st.executeUpdate();
            }
            
            // variables not suitable for batching (long strings, objects, other types) are inserted row by row
            if (!notOkInBatch.isEmpty()) {
	            Enumeration<CasePacketVariable> en = notOkInBatch.elements();
	        	while( en.hasMoreElements()) {
	        		CasePacketVariable cpv =  en.nextElement();
	        		// Every parameter is rebound for each variable before executing, so earlier
	        		// bindings never leak into this row.
	        		fillInPrepareStatementForInsert(cpv.getName(), cpv.getType(), cpv.getValue(), st, processInstanceId);
	        		st.executeUpdate();
	        	}
	        }
        } finally {
            if (st != null) {
            	st.close();
            }
        }
    }

    /**
     * Walks the map in HashMap iteration order, so the caller's order is not kept, and skips null
     * entries. Boolean, Integer, Float, null or up to 4000-char String, and null Object are
     * batchable; for example a 4001-char string, a non-null Object or any other type, including a
     * null type, goes to notOkInBatch.
     */
    private static void checkOkForBatch(HashMap<String,CasePacketVariable> vars, 
    							Vector<CasePacketVariable> okInBatch, 
    							Vector<CasePacketVariable> notOkInBatch) {
    	
    	if (vars == null || vars.size() == 0)
    		return;
    	Iterator<String> keys = vars.keySet().iterator();
    	while(keys.hasNext()) {
    		String key = keys.next();
    		CasePacketVariable cpv = vars.get(key);
    		if (cpv == null) 
    			continue;
    		
    		String type = cpv.getType();
    		if ("Boolean".equals(type))
    			okInBatch.add(vars.get(key));
    		else if ("Integer".equals(type))
    			okInBatch.add(vars.get(key));
    		else if ("Float".equals(type))
    			okInBatch.add(vars.get(key));
    		else if ("String".equals(type)) {
    			// A non-null value of type String must really be a String, or the cast throws
    			// ClassCastException.
    			if (cpv.getValue() == null) 
    				okInBatch.add(vars.get(key));
        		else if (((String)cpv.getValue()).length() > 4000)
    				notOkInBatch.add(vars.get(key));
    			else
    				okInBatch.add(vars.get(key));
        	} else if ("Object".equals(type)) {
        		if (cpv.getValue() == null)
        			okInBatch.add(vars.get(key));
        		else
        			notOkInBatch.add(vars.get(key));	
        	}
        	else
        		notOkInBatch.add(vars.get(key));
    	}
    }
 
    /**
     * The method is for update existing case packet variables, not for creating new. 
     */
    public static void update(Connection connection,
    							long processInstanceId,
    							HashMap<String,CasePacketVariable> vars) throws SQLException, WFException {
        PreparedStatement st = null;
        try {
            
            st = connection.prepareStatement(UPDATE);

            // check_if_okInBatch
            Vector<CasePacketVariable> okInBatch = new Vector<CasePacketVariable>();
            Vector<CasePacketVariable> notOkInBatch = new Vector<CasePacketVariable>();
            checkOkForBatch(vars, okInBatch, notOkInBatch);
            
            if (!okInBatch.isEmpty()) {
	            Enumeration<CasePacketVariable> en = okInBatch.elements();
	        	while( en.hasMoreElements()) {
	        		CasePacketVariable cpv =  en.nextElement();
	        		if (cpv == null)
	        			continue;
	            	// start 0 puts values at 1 to 5; job id and name are then bound at 6 and 7 for
	            	// the WHERE clause.
	            	fillInPrepareStatementForUpdate(cpv.getName(), cpv.getType(), cpv.getValue(), st, 0);
	            	st.setLong(6, processInstanceId);
	            	if (cpv.getName() == null)
	                    throw new WFException(MsgHandler.getString("1414", "Not able to update CP for persistence - CP name is null!"));
	            	st.setString(7, cpv.getName());
	            	// Same batching rule as insert: addBatch only when more than one batchable
	            	// variable exists, otherwise a single executeUpdate.
	            	if (okInBatch.size() > 1)
	        			st.addBatch();	
	        	}
	        	if (okInBatch.size() > 1)
	        		st.executeBatch();
	        	else
	        		st.executeUpdate();
            }
            
            // variables not suitable for batching are updated row by row
            if (!notOkInBatch.isEmpty()) {
	            Enumeration<CasePacketVariable> en = notOkInBatch.elements();
	        	while( en.hasMoreElements()) {
	        		CasePacketVariable cpv =  en.nextElement();
	        		if (cpv == null)
	        			continue;
	        		
	            	fillInPrepareStatementForUpdate(cpv.getName(), cpv.getType(), cpv.getValue(), st, 0);
	            	st.setLong(6, processInstanceId);
	            	if (cpv.getName() == null)
	                    throw new WFException(MsgHandler.getString("1414", "Not able to update CP for persistence - CP name is null!"));
	            	st.setString(7, cpv.getName());
	        			st.executeUpdate();
	        	}
	        }
        } finally {
            if (st != null) {
            	st.close();
            }
        }
    }

    /**
     * Returns null, not an empty Vector, when the job has no rows; rows come in database order
     * because the query has no ORDER BY.
     */
    public static Vector<RunningJobsParamsBean> getRunningJobsParamsByJobId(Connection conn, long jobId) throws SQLException {
    	PreparedStatement st = null;
        ResultSet rs = null;

        try {
        	 st = conn.prepareStatement(SEL_QRY);
             st.setLong (1, jobId);
             rs = st.executeQuery();
             // The first next() both tests for rows and positions the cursor, so the loop is a
             // do-while that builds the first bean before advancing.
             if (rs != null && rs.next()) {
            	 Vector<RunningJobsParamsBean> result = new Vector<RunningJobsParamsBean>();
	             do {
	             	result.add(new RunningJobsParamsBean(rs));
	             } while (rs.next());
	             return result;
             }
             else 
            	 return null;
         } finally {
        	 // The result set is closed before its statement.
        	 if (rs != null)
        		 rs.close();
        	 if (st != null)
        		 st.close();
         }
    }

    /**
     * Deletes every variable of the job.
     */
    public static void removeJob(Connection conn, long jobId) throws SQLException {
        // prepareStatement sits outside the try, so a failing prepare leaves nothing to close.
        PreparedStatement st = conn.prepareStatement("DELETE FROM " + TABLE_NAME + " WHERE " + JOB_ID + " = ?");
        try {
            st.setLong(1, jobId);
            st.executeUpdate();
        } finally {
            st.close();
        }
    }

	/**
	 * Constructor of class RunningJobsParamsBean
	 */
	public RunningJobsParamsBean() {
		super();
	}

	/**
	 * Getter for boolean_value
	 * @return Returns the boolean_value.
	 */
	public Boolean getBoolean_value() {
		return this.boolean_value;
	}

	/**
	 * Setter for boolean_value
	 * @param boolean_value The boolean_value to set.
	 */
	public void setBoolean_value(Boolean boolean_value) {
		this.boolean_value = boolean_value;
	}

	/**
	 * Getter for cp_name
	 * @return Returns the cp_name.
	 */
	public String getCp_name() {
		return this.cp_name;
	}

	/**
	 * Setter for cp_name
	 * @param cp_name The cp_name to set.
	 */
	public void setCp_name(String cp_name) {
		this.cp_name = cp_name;
	}

	/**
	 * Getter for cp_type
	 * @return Returns the cp_type.
	 */
	public String getCp_type() {
		return this.cp_type;
	}

	/**
	 * Setter for cp_type
	 * @param cp_type The cp_type to set.
	 */
	public void setCp_type(String cp_type) {
		this.cp_type = cp_type;
	}

	/**
	 * Getter for float_value
	 * @return Returns the float_value.
	 */
	public Double getFloat_value() {
		return this.float_value;
	}

	/**
	 * Setter for float_value
	 * @param float_value The float_value to set.
	 */
	public void setFloat_value(Double float_value) {
		this.float_value = float_value;
	}

	/**
	 * Getter for integer_value
	 * @return Returns the integer_value.
	 */
	public Long getInteger_value() {
		return this.integer_value;
	}

	/**
	 * Setter for integer_value
	 * @param integer_value The integer_value to set.
	 */
	public void setInteger_value(Long integer_value) {
		this.integer_value = integer_value;
	}

	/**
	 * Getter for job_id
	 * @return Returns the job_id.
	 */
	public Long getJob_id() {
		return this.job_id;
	}

	/**
	 * Setter for job_id
	 * @param job_id The job_id to set.
	 */
	public void setJob_id(Long job_id) {
		this.job_id = job_id;
	}

	/**
	 * Getter for object_value
	 * @return Returns the object_value.
	 */
	public Object getObject_value() {
		return this.object_value;
	}

	/**
	 * Setter for object_value
	 * @param object_value The object_value to set.
	 */
	public void setObject_value(Object object_value) {
		this.object_value = object_value;
	}

	/**
	 * Getter for string_Value
	 * @return Returns the string_Value.
	 */
	public String getString_Value() {
		return this.string_Value;
	}

	/**
	 * Setter for string_Value
	 * @param string_Value The string_Value to set.
	 */
	public void setString_Value(String string_Value) {
		this.string_Value = string_Value;
	}

}
