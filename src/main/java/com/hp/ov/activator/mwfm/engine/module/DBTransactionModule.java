/*
 * Writes workflow job state to two database tables and rebuilds case packets from them. store
 * sends five named system variables through RunningJobsBean and all other persisted variables
 * through RunningJobsParamsBean. The first store inserts every variable and flags the packet, and
 * later stores update only its dirty variables. The getCasePackets variants and getCasePacket read
 * a job row plus its parameter rows and rebuild a packet from the workflow definition's case
 * packet. Methods that take their own system connection release it in finally, and store and
 * removePersistedJob also commit it; methods given a connection leave commit and release to the
 * caller.
 */
package com.hp.ov.activator.mwfm.engine.module;

import com.hp.ov.activator.db.DBUtils;
import com.hp.ov.activator.mwfm.component.WFConfigException;
import com.hp.ov.activator.mwfm.component.WFConnectivityException;
import com.hp.ov.activator.mwfm.component.WFDBException;
import com.hp.ov.activator.mwfm.component.WFException;
import com.hp.ov.activator.mwfm.component.WFInvalidAttributeTypeException;
import com.hp.ov.activator.mwfm.component.WFUniqueWorkflowException;
import com.hp.ov.activator.mwfm.engine.WorkflowManagerUtils;
import com.hp.ov.activator.mwfm.engine.object.CasePacket;
import com.hp.ov.activator.mwfm.engine.object.CasePacketVariable;
import com.hp.ov.activator.mwfm.engine.object.WorkflowDefinition;
import com.hp.ov.activator.mwfmNLS.MsgHandler;

import java.sql.Connection;
import java.sql.SQLException;
import java.text.MessageFormat;
import java.util.Enumeration;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Vector;

public class DBTransactionModule extends TransactionModule {

	public void init(HashMap configParams) throws WFConfigException, WFException {
		super.init(configParams);
		setDBModule();
		setDirtyFlaggingSupport();
	}

	public boolean reconfigure(HashMap configParams) throws WFConfigException {
		return super.reconfigure(configParams);
	}

	/**
	 * Passing a null connection makes store take, commit and release its own system connection.
	 */
	public void store(CasePacket casePacket) throws WFException {
		store(casePacket, null);
	}

	/**
	 * @param casePacket Job's current interim CasePacket
	 * @param useConn connection to use; if null, a system connection is obtained, committed and released here
	 * @throws WFConnectivityException If the DB connection is lost
	 * @throws WFException If the persistence data cannot be written
	 */
	public void store(CasePacket casePacket, Connection useConn) throws WFException
	{
		// A null packet is a no-op: nothing is written, flagged or cleared.
		if (casePacket == null)
			return;

		boolean isInsert = true;

		boolean useExternalConn = false;

		if (useConn != null)
			useExternalConn = true;

		Iterator dirtyVariables;
		HashMap systemVariables = new HashMap();
		HashMap otherVariables = new HashMap();
		String casePacketName = null;

		if (!casePacket.isDirtyPersisting()) {
			// first store: persist all variables, later stores only the dirty ones
			dirtyVariables = casePacket.getKeyset().iterator();
		}
		else {
			// After the first successful store the rows already exist, so only the variables named
			// as dirty are rewritten with updates.
			isInsert = false;
			dirtyVariables = casePacket.getDirtyCasePacketNames().iterator();
		}
		casePacketName = "";

		while (dirtyVariables.hasNext()) {
			casePacketName = (String)dirtyVariables.next();
			CasePacketVariable cpv = casePacket.getCPVariable(casePacketName);
			String parameterName = cpv.getName();
			// A variable with persistence disabled is left out of both the insert and the update
			// path.
			if (cpv.persistenceDisabled())
				continue;

			// Only the five listed names, when they are system variables and not typed Object, go
			// to the running-jobs row; every other variable goes to the params table. For example,
			// a system variable WORKFLOW_NAME of type String goes to systemVariables, while a
			// START_TIME variable, whether system or not, goes to otherVariables and is later read
			// back as a parameter row.
			if (cpv.isSystemVariable() && !cpv.getType().equals("Object")) {
				if (parameterName.equals("UNIQUE_WORKFLOW") ||
					parameterName.equals("WORKFLOW_NAME") ||
					parameterName.equals("JOB_ID") ||
					parameterName.equals("HOST_NAME") ||
					parameterName.equals("WORKFLOW_VERSION"))
					systemVariables.put(casePacketName, cpv);
				else
					otherVariables.put(casePacketName, cpv);
			}
			else
				otherVariables.put(casePacketName, cpv);
		}

		String message = "";

		// When nothing qualifies (no dirty names, or all disabled), no connection is taken, but
		// the flagging and clearing below still happen.
		if ((systemVariables.size() > 0) || (otherVariables.size() > 0)) {
			long jobID = casePacket.getJobId();
			Connection c = null;
			try {
				if (!useExternalConn)
					c = DBUtils.getSystemDBConnection(false);
				else
					c = useConn;

				// This return skips setDirtyPersistence and clearDirtyVariables, so the same
				// variables are considered again on the next store, and the caller sees no
				// exception.
				if (c == null) {
					message = MessageFormat.format(MsgHandler.getString("1172", "Could not get database connection!"), new Object[] {
						WorkflowManagerUtils.getHostName()});
					context.logError(message);
					return;
				}

				// Both tables are written on the same connection, so one commit, or the caller's
				// own commit, covers the job row and its parameters together.
				if (systemVariables.size() > 0) {
					if (isInsert) {
						RunningJobsBean.insert(c, systemVariables);
					} else
						RunningJobsBean.update(c, jobID, systemVariables);
				}

				if (otherVariables.size() > 0)
				{
					if (isInsert)
						RunningJobsParamsBean.insert(c, jobID, otherVariables);
					else
						RunningJobsParamsBean.update(c, jobID, otherVariables);
				}

				// With a caller's connection nothing is committed here; the caller must commit or
				// roll back.
				if (c != null && !useExternalConn)
				{
					try {
						c.commit();
					}
					catch (SQLException sqlex) {
						if (DBUtils.isDBConnectionFailure(sqlex)) {
							message = MessageFormat.format(MsgHandler.getString("1173", "DB Connection Lost during commit of persistence data: {0}"), new Object[] {
								sqlex.getMessage()});
							context.logError(message);
							throw new WFConnectivityException(message);
						}
						else {
							message = MessageFormat.format(MsgHandler.getString("1174", "SQL Exception during commit of persistence data: {0}"), new Object[] {
								sqlex.getMessage()});
							context.logError(message);
							throw new WFDBException(message);
						}
					}
				}
			} catch (SQLException se) {
				// A lost connection is reported before any rollback is tried, since rolling back
				// on a dead connection would fail as well.
				if (DBUtils.isDBConnectionFailure(se)) {
					message = MessageFormat.format(MsgHandler.getString("1175", "Lost Connection to DB. Cannot insert/update persistence data for job_id {0} : {1}"), new Object[] {
						Long.valueOf(jobID),
						se.getMessage()});
					context.logError(message);
					throw new WFConnectivityException(message);
				}
				// Any other SQL exception.

				if (c != null && !useExternalConn)
				{
					try {
						c.rollback();
					}
					catch (SQLException sqlex) {
						String errMessage = null;
						if (DBUtils.isDBConnectionFailure(sqlex)) {
							errMessage = MessageFormat.format(MsgHandler.getString("1176", "DB Connection Lost during rollback of persistence data: {0}"), new Object[] {
								sqlex.getMessage()});
							context.logError(errMessage);
							throw new WFConnectivityException(errMessage);
						}
						else {
							errMessage = MessageFormat.format(MsgHandler.getString("1177", "SQL Exception during rollback of persistence data: {0}"), new Object[] {
								sqlex.getMessage()});
							context.logError(errMessage);
							throw new WFDBException(errMessage);
						}
					}
				}

				// The UNIQUE_WORKFLOW value is cast to Long. A value of 0 together with a
				// unique-constraint violation is reported as WFUniqueWorkflowException naming the
				// workflow; any other value, or any other SQL error, becomes WFDBException.
				CasePacketVariable cpv = casePacket.getCPVariable("UNIQUE_WORKFLOW");
				long unqWF = ((Long)cpv.getValue()).longValue();
				if (unqWF == 0 && DBUtils.isUniqueConstraintViolation(se)) {
					message = MessageFormat.format(MsgHandler.getString("149", "A job is already running for the workflow \"{0}\".  It was defined to be unique."), new Object[] {
						casePacket.getWorkflowName()});
					context.logError(message);
					throw new WFUniqueWorkflowException(message);
				} else {
					message = MessageFormat.format(MsgHandler.getString("1178", "Could not insert/update persistence data for job_id {0} : {1}"), new Object[] {
						Long.valueOf(jobID),
						se.getMessage()});
					context.logError(message);
					throw new WFDBException(message);
				}
			} finally {
				// Only a connection taken here is released; a caller's connection stays open.
				if (c != null && !useExternalConn)
					DBUtils.releaseSystemDBConnection(c);
			}
		}
		// The flag is set only after the write succeeded, so the next store takes the update path;
		// the dirty set is cleared on both paths.
		if (isInsert)
			casePacket.setDirtyPersistence(true);
		casePacket.clearDirtyVariables();
	}

	public void shutdown() {
		super.shutdown();
	}

	/**
	 * Rebuilds every persisted running job, but only when this host has a cluster node row whose
	 * takeover value is null; otherwise it returns null before reading any jobs.
	 */
	public CasePacket[] getCasePackets() throws WFException {
		Connection c = null;
		String errMessage = "";
		Vector casePackets =  new Vector();
		try {
			ClusterNodeBean cnb = null;
			c = DBUtils.getSystemDBConnection(false);

			cnb = ClusterNodeBean.getSpecificClusterNode(c,
				WorkflowManagerUtils.getHostName(),
				false);

			if (cnb == null)
				return null;

			if (cnb.getTakeover() != null)
				return null;

			// Each job needs one more query for its parameters, so n jobs cost n + 1 reads on this
			// single connection.
			Vector vRunningJobs = RunningJobsBean.getAllRunningJobs(c);
			if (vRunningJobs == null)
				return null;
			Enumeration enumJobs = vRunningJobs.elements();
			while (enumJobs.hasMoreElements()) {
				RunningJobsBean rjb = (RunningJobsBean)enumJobs.nextElement();
				// Null job rows are skipped, but a null from createCasePacketFromBeans is added as
				// is, so the returned array can hold null entries.
				if (rjb != null) {
					Vector vParams = RunningJobsParamsBean.getRunningJobsParamsByJobId(c, rjb.getJob_id().longValue());
					CasePacket casePacket =			createCasePacketFromBeans(rjb, vParams);
					casePackets.add(casePacket);
				}
			}
		}
		catch(SQLException sqlex)
		{
			if (DBUtils.isDBConnectionFailure(sqlex)) {
				errMessage = MessageFormat.format(MsgHandler.getString("1179", "DB Connection Lost while fetching persisted jobs data, jobs will not be restored! : {0}"),
					new Object[] { sqlex.getMessage()});
				context.logError(errMessage);
				throw new WFConnectivityException(errMessage);
			}
			else {
				errMessage = MessageFormat.format(MsgHandler.getString("1180", "SQL Exception while fetching persisted jobs data, jobs will not be restored! : {0}"),
					new Object[] { sqlex.getMessage()});
				context.logError(errMessage);
				throw new WFDBException(errMessage);
			}
		} finally {
			if (c != null)
				DBUtils.releaseSystemDBConnection(c);
		}
		// No restored packets yields null rather than an empty array; the other getCasePackets
		// variants behave the same way.
		if (casePackets.size() > 0)
			return (CasePacket[])casePackets.toArray(new CasePacket[casePackets.size()]);
		return null;
	}

	/**
	 * Like getCasePackets(), but selects jobs by the given host name and skips the cluster-node
	 * and takeover check.
	 */
	public CasePacket[] getCasePackets(String hostname) throws WFException {
		Connection c = null;
		String errMessage = "";
		Vector casePackets =  new Vector();
		try {
			c = DBUtils.getSystemDBConnection(false);
			Vector vRunningJobs = RunningJobsBean.getRunningJobsByHostName(c, hostname);
			if (vRunningJobs == null)
				return null;
			Enumeration enumJobs = vRunningJobs.elements();
			while (enumJobs.hasMoreElements()) {
				RunningJobsBean rjb = (RunningJobsBean)enumJobs.nextElement();
				if (rjb != null) {
					Vector vParams = RunningJobsParamsBean.getRunningJobsParamsByJobId(c, rjb.getJob_id().longValue());
					CasePacket casePacket =			createCasePacketFromBeans(rjb, vParams);
					casePackets.add(casePacket);
				}
			}
		}
		catch(SQLException sqlex)
		{
			if (DBUtils.isDBConnectionFailure(sqlex)) {
				errMessage = MessageFormat.format(MsgHandler.getString("1179", "DB Connection Lost while fetching persisted jobs data, jobs will not be restored! : {0}"),
					new Object[] { sqlex.getMessage()});
				context.logError(errMessage);
				throw new WFConnectivityException(errMessage);
			}
			else {
				errMessage = MessageFormat.format(MsgHandler.getString("1180", "SQL Exception while fetching persisted jobs data, jobs will not be restored! : {0}"),
					new Object[] { sqlex.getMessage()});
				context.logError(errMessage);
				throw new WFDBException(errMessage);
			}
		} finally {
			if (c != null)
				DBUtils.releaseSystemDBConnection(c);
		}
		if (casePackets.size() > 0)
			return (CasePacket[])casePackets.toArray(new CasePacket[casePackets.size()]);
		return null;
	}


	/**
	 * Reads through the caller's connection, which is neither committed nor released here; limit
	 * and timeout are passed unchanged to RunningJobsBean.
	 */
	public CasePacket[] getCasePackets(Connection conn, String hostname, int limit, int timeout) throws WFException {
		String errMessage = "";
		Vector casePackets =  new Vector();
		try {
			Vector vRunningJobs = RunningJobsBean.getRunningJobsByHostName(conn, hostname, limit, timeout);
			if (vRunningJobs == null)
				return null;
			Enumeration enumJobs = vRunningJobs.elements();
			while (enumJobs.hasMoreElements()) {
				RunningJobsBean rjb = (RunningJobsBean)enumJobs.nextElement();
				if (rjb != null) {
					Vector vParams = RunningJobsParamsBean.getRunningJobsParamsByJobId(conn, rjb.getJob_id().longValue());
					CasePacket casePacket =			createCasePacketFromBeans(rjb, vParams);
					casePackets.add(casePacket);
				}
			}
		}

		catch(SQLException sqlex)
		{
			if (DBUtils.isDBConnectionFailure(sqlex)) {
				errMessage = MessageFormat.format(MsgHandler.getString("1179", "DB Connection Lost while fetching persisted jobs data, jobs will not be restored! : {0}"),
					new Object[] { sqlex.getMessage()});
				context.logError(errMessage);
				throw new WFConnectivityException(errMessage);
			}
			else {
				errMessage = MessageFormat.format(MsgHandler.getString("1180", "SQL Exception while fetching persisted jobs data, jobs will not be restored! : {0}"),
					new Object[] { sqlex.getMessage()});
				context.logError(errMessage);
				throw new WFDBException(errMessage);
			}
		}
		if (casePackets.size() > 0)
			return (CasePacket[])casePackets.toArray(new CasePacket[casePackets.size()]);
		return null;
	}

	/**
	 * Returns null when no running-job row exists for jobId, and also when the workflow definition
	 * cannot be found during rebuilding.
	 */
	public CasePacket getCasePacket(long jobId) throws WFException {
		Connection c = null;
		String errMessage = "";
		try {
			c = DBUtils.getSystemDBConnection(false);
			RunningJobsBean rjb = RunningJobsBean.getRunningJobByJobId(c, jobId);
			if (rjb == null)
				return null;
			Vector vParams = RunningJobsParamsBean.getRunningJobsParamsByJobId(c, rjb.getJob_id());
			return createCasePacketFromBeans(rjb, vParams);
		}
		catch(SQLException sqlex)
		{
			if (DBUtils.isDBConnectionFailure(sqlex)) {
				errMessage = MessageFormat.format(MsgHandler.getString("1179", "DB Connection Lost while fetching persisted jobs data, jobs will not be restored! : {0}"),
					new Object[] { sqlex.getMessage()});
				context.logError(errMessage);
				throw new WFConnectivityException(errMessage);
			}
			else {
				errMessage = MessageFormat.format(MsgHandler.getString("1180", "SQL Exception while fetching persisted jobs data, jobs will not be restored! : {0}"),
					new Object[] { sqlex.getMessage()});
				context.logError(errMessage);
				throw new WFDBException(errMessage);
			}
		} finally {
			if (c != null)
				DBUtils.releaseSystemDBConnection(c);
		}
	}

	/**
	 * Deletes the job's rows and commits them on a system connection of its own. A WFDBException
	 * from the delete or the commit triggers a rollback and is then rethrown; if the rollback
	 * itself fails, the rollback error is thrown instead.
	 */
	public void removePersistedJob(long jobId) throws WFException {
		Connection c = null;
		try {
			c = DBUtils.getSystemDBConnection(false);

			removePersistedJob(jobId, c);

			try {
				c.commit();
			}
			catch (SQLException sqlex) {
				if (DBUtils.isDBConnectionFailure(sqlex))
					throw new WFConnectivityException(sqlex.getMessage());
				else
					throw new WFDBException(sqlex.getMessage());
			}
		}
		catch (WFDBException wdbex) {
			String errMessage = null;
			try {
				c.rollback();
			}
			catch (SQLException sqlex) {
				if (DBUtils.isDBConnectionFailure(sqlex)) {
					errMessage = MessageFormat.format(MsgHandler.getString("1181", "Lost DB Connection while deleting persisted job data for job {0} rollback: {1}"),
						new Object[] { Long.valueOf(jobId), sqlex.getMessage()});
					context.logError(errMessage);
					throw new WFConnectivityException(errMessage);
				}
				else {
					errMessage = MessageFormat.format(MsgHandler.getString("1182", "Got SQLException while deleting persisted job data for job {0} rollback: {1}"),
						new Object[] { Long.valueOf(jobId), sqlex.getMessage()});
					context.logError(errMessage);
					throw new WFDBException(errMessage);
				}
			}
			throw wdbex;
		} finally {
			if (c != null)
				DBUtils.releaseSystemDBConnection(c);
		}
	}

	/**
	 * Deletes the job row and then its parameter rows on the given connection without committing,
	 * so the caller decides whether both deletions stand.
	 */
	public void removePersistedJob(long jobId, Connection useConn) throws WFException {

		String message = "";
		try {
			RunningJobsBean.removeJob(useConn, jobId);
			RunningJobsParamsBean.removeJob(useConn, jobId);
			return;
		}
		catch(SQLException sqlex) {
			if (DBUtils.isDBConnectionFailure(sqlex)) {
				message = MessageFormat.format(MsgHandler.getString("1183", "Lost DB Connection while deleting persisted job data for job {0} : {1}"),
					new Object[] { Long.valueOf(jobId), sqlex.getMessage() } );
				context.logError(message);
				throw new WFConnectivityException(message);
			}
			else {
				message = MessageFormat.format(MsgHandler.getString("1184", "SQL Exception while deleting persisted job data for job {0} : {1}"),
					new Object[] { Long.valueOf(jobId), sqlex.getMessage() } );
				context.logError(message);
				throw new WFDBException(message);
			}
		}
	}

	/**
	 * Returns whatever RunningJobsBean reports for the cluster node; the 0 initial value is
	 * returned only if that call returns 0.
	 */
	public long getMaxJobIdToBeRecovered(String clusterNodeName) throws WFException {

		Connection c = null;
		String errMessage = "";
		long maxJobIDPerSEID = 0;

		try {
			c = DBUtils.getSystemDBConnection(true);
			maxJobIDPerSEID = RunningJobsBean.getMaxJobIdToBeRecovered(clusterNodeName, c);
		}
		catch(SQLException sqlex)
		{
			if (DBUtils.isDBConnectionFailure(sqlex)) {
				errMessage = MessageFormat.format(MsgHandler.getString("2546", "Lost DB Connection while retrieving job id for last job to be recovered for cluster node {0} : {1}"), new Object[] {
					clusterNodeName,
					sqlex.getMessage()} );
				context.logError(errMessage);
				throw new WFConnectivityException(errMessage);
			}
			else {
				errMessage = MessageFormat.format(MsgHandler.getString("2547", "SQL Exception while retrieving job id for last job to be recovered for cluster node {0} : {1}"), new Object[] { clusterNodeName, sqlex.getMessage() } );
				context.logError(errMessage);
				throw new WFDBException(errMessage);
			}
		}
		 finally {
			if (c != null) {
				DBUtils.releaseSystemDBConnection(c);
			}
		}

		return maxJobIDPerSEID;
	}

	/**
	 * Loads jobs for a host within the lowId to highId bounds and the nJobsForRecovery count, all
	 * passed unchanged to RunningJobsBean, using the caller's connection without committing or
	 * releasing it.
	 */
	public CasePacket[] getCasePackets(Connection conn, String hostName, long lowId, long highId,  int nJobsForRecovery) throws WFException {

		Vector casePackets =  new Vector();
		String errMessage = null;
		try {
			Vector vRunningJobs = RunningJobsBean.getRunningJobsByHostName(conn, hostName, lowId, highId, nJobsForRecovery);
			if (vRunningJobs == null)
				return null;
			Enumeration enumJobs = vRunningJobs.elements();
			while (enumJobs.hasMoreElements()) {
				RunningJobsBean rjb = (RunningJobsBean)enumJobs.nextElement();
				if (rjb != null) {
					Vector vParams = RunningJobsParamsBean.getRunningJobsParamsByJobId(conn, rjb.getJob_id().longValue());
					CasePacket casePacket = createCasePacketFromBeans(rjb, vParams);
					casePackets.add(casePacket);
				}
			}
		}

		catch(SQLException sqlex)
		{
			if (DBUtils.isDBConnectionFailure(sqlex)) {
				errMessage = MessageFormat.format(MsgHandler.getString("1179", "DB Connection Lost while fetching persisted jobs data, jobs will not be restored! : {0}"),
					new Object[] { sqlex.getMessage()});
				context.logError(errMessage);
				throw new WFConnectivityException(errMessage);
			}
			else {
				errMessage = MessageFormat.format(MsgHandler.getString("1180", "SQL Exception while fetching persisted jobs data, jobs will not be restored! : {0}"),
					new Object[] { sqlex.getMessage()});
				context.logError(errMessage);
				throw new WFDBException(errMessage);
			}
		}

		if (casePackets.size() > 0)
			return (CasePacket[])casePackets.toArray(new CasePacket[casePackets.size()]);
		return null;
	}

	/**
	 * Takes its own system connection, asks RunningJobsBean whether a row exists for jobId, and
	 * releases the connection even when the check throws.
	 */
	public boolean jobExists(long jobId) throws WFException {

		Connection c = null;
		String message = null;
		boolean jobPresent = false;
		try {
			c = DBUtils.getSystemDBConnection(true);
			jobPresent = RunningJobsBean.jobExists(c, jobId);
			return jobPresent;
		}
		catch(SQLException sqlex) {
			if (DBUtils.isDBConnectionFailure(sqlex)) {
				message = MessageFormat.format(MsgHandler.getString("2548", "Lost DB Connection while checking if job id {0} exists in the database: {1}"), new Object[] {Long.valueOf(jobId), sqlex.getMessage() } );
				context.logError(message);
				throw new WFConnectivityException(message);
			}
			else {
				message = MessageFormat.format(MsgHandler.getString("2549", "SQL Exception while checking if job id {0} exists in the database: {1}"), new Object[] {Long.valueOf(jobId), sqlex.getMessage() } );
				context.logError(message);
				throw new WFDBException(message);
			}
		}
		 finally {
			 if (c != null) {
				 DBUtils.releaseSystemDBConnection(c);
			 }
		 }
	}

	/**
	 * Returns the bean's id vector unchanged, including null if the bean returns null.
	 */
	public Vector<Long> getJobIdsToBeRecovered(String clusterNodeName) throws WFException {
		Connection c = null;
		String message = null;
		Vector<Long> idList = null;
		try {
			c = DBUtils.getSystemDBConnection(true);
			idList = RunningJobsBean.getJobIdsToBeRecovered(clusterNodeName, c);
		}
		catch (SQLException sqlex) {
			if (DBUtils.isDBConnectionFailure(sqlex)) {
				message = MessageFormat.format(MsgHandler.getString("2938", "Lost DB Connection while retrieving job ids for jobs to be recovered for cluster node {0} : {1}"), new Object [] { clusterNodeName, sqlex.getMessage() });
				context.logError(message);
				throw new WFConnectivityException(message);
			}
			else {
				message = MessageFormat.format(MsgHandler.getString("2939", "SQL Exception while retrieving job ids for jobs to be recovered for cluster node {0} : {1}"), new Object[] { clusterNodeName, sqlex.getMessage() });
				context.logError(message);
				throw new WFDBException(message);
			}
		}
		finally {
			if (c != null) {
				DBUtils.releaseSystemDBConnection(c);
			}
		}
		return idList;
	}

	/**
	 * Starts from a clone of the workflow definition's current case packet, so any variable
	 * without a stored row keeps the definition's value. The four job-row fields then overwrite
	 * their system variables, and each parameter row overwrites the variable it names.
	 */
	private CasePacket createCasePacketFromBeans(RunningJobsBean rjb, Vector<RunningJobsParamsBean> vParams)
		throws WFConnectivityException, WFDBException, WFInvalidAttributeTypeException {
		if (rjb == null)
			return null;

		// An unknown workflow name or version yields null, and callers pass that null on
		// unchanged.
		WorkflowDefinition def = this.context.getRemoteInterface().getWorkflowDefinition(rjb.getWorkflow(), rjb.getWorkflow_version());
		if (def == null)
			return null;
		CasePacket casePacket = (CasePacket)def.currentCasePacket.clone();
		if (casePacket == null)
			return null;

		casePacket.setCPVariableValue("JOB_ID", rjb.getJob_id());
		casePacket.setCPVariableValue("HOST_NAME", rjb.getHost_name());
		casePacket.setCPVariableValue("WORKFLOW_NAME", rjb.getWorkflow());
		casePacket.setCPVariableValue("WORKFLOW_VERSION", rjb.getWorkflow_version());

		if (vParams != null) {
			Enumeration enumParams = vParams.elements();
			while (enumParams.hasMoreElements()) {
				RunningJobsParamsBean rjpb = (RunningJobsParamsBean)enumParams.nextElement();
				if (rjpb != null) {
					String cpType = rjpb.getCp_type();
					// Rows with a null type, or a type other than String, Integer, Float, Boolean
					// or Object, are ignored. For example, an Integer row named START_TIME sets
					// both the variable and the packet's start time.
					if (cpType != null) {
						if (cpType.equals("String")) {
							casePacket.setCPVariableValue(rjpb.getCp_name(), rjpb.getString_Value());
						} else if (cpType.equals("Integer")) {
							casePacket.setCPVariableValue(rjpb.getCp_name(), rjpb.getInteger_value());
							if (rjpb.getCp_name().equals("START_TIME"))
								casePacket.setStartTime(rjpb.getInteger_value());
						} else if (cpType.equals("Float"))
							casePacket.setCPVariableValue(rjpb.getCp_name(), rjpb.getFloat_value());
						else if (cpType.equals("Boolean"))
							casePacket.setCPVariableValue(rjpb.getCp_name(), rjpb.getBoolean_value());
						else if (cpType.equals("Object"))
							casePacket.setCPVariableValue(rjpb.getCp_name(), rjpb.getObject_value());
					}
				}
			}
		}
		// The job id is set on the packet itself, in addition to the JOB_ID variable above.
		casePacket.setJobId(rjb.getJob_id().longValue());
		return casePacket;
	}
}
