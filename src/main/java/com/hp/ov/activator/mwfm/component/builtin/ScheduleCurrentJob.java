/*
 * Puts the running job back on the schedule so that it resumes at a point in time. That time comes
 * either from an absolute schedule_time or from a relative sleep_time given in seconds. init
 * requires exactly one of the two to be configured. nodeEntered reads the values, turns a
 * sleep_time into an absolute millisecond time and gathers the optional group, description and
 * status. It then passes a ScheduleInfo to the engine worker that is running the job, and the
 * return value becomes 0 only if that scheduling call returns normally.
 */
package com.hp.ov.activator.mwfm.component.builtin;

import com.hp.ov.activator.mwfm.ScheduleInfo;
import com.hp.ov.activator.mwfm.component.WFConfigException;
import com.hp.ov.activator.mwfm.component.WFException;
import com.hp.ov.activator.mwfm.component.WFProcessNode;
import com.hp.ov.activator.mwfm.component.WFRetryException;
import com.hp.ov.activator.mwfm.engine.WFMEngineWorker;
import com.hp.ov.activator.mwfmNLS.MsgHandler;

import java.text.MessageFormat;
import java.util.HashMap;

public class ScheduleCurrentJob extends WFProcessNode
{

	private final String SCHEDULE_TIME      = "schedule_time";
	private final String SLEEP_TIME         = "sleep_time";
	private final String GROUP_ID           = "group_id";
	private final String DESCRIPTION        = "description";
	private final String STATUS             = "status";

	public ScheduleCurrentJob () {
	}

	public void init (HashMap config) throws WFConfigException {
		super.init(config);

		// The two checks together reject both "neither set" and "both set", so after init exactly
		// one of schedule_time and sleep_time is configured.
		if (config.get(SCHEDULE_TIME) == null && config.get(SLEEP_TIME) == null)
			throw new WFConfigException (
				MessageFormat.format(MsgHandler.getString("746",
					"Must be set only one of these parameters - "
					+ "''{0}'', ''{1}''"),
					new Object[] {SCHEDULE_TIME, SLEEP_TIME}));
		else {
			if (config.get(SCHEDULE_TIME) != null && config.get(SLEEP_TIME) != null)
				throw new WFConfigException (
					MessageFormat.format(MsgHandler.getString("747",
						"Must be set one of these parameters - "
						+ "''{0}'', ''{1}''"),
						new Object[] {SCHEDULE_TIME, SLEEP_TIME}));
		}
	}

	public void nodeEntered () throws WFException {
		// Starts as failure, so every exception path below leaves 1; only a completed scheduling
		// call switches it to 0.
		setReturnValue(1);

		long sleeptime = 0;
		long scheduleTime = 0;
		String groupId = null;
		String description = null;
		String status = null;

		try {
			// schedule_time is passed on unchanged, in the same slot that a sleep-based time fills
			// with epoch milliseconds, so it is expected in that unit.
			scheduleTime = config.get(SCHEDULE_TIME) != null ? getLongValue(SCHEDULE_TIME) : 0;
		} catch (WFException ex) {
			throw new WFException(MessageFormat.format (MsgHandler.getString("654",
				"Unexpected error while getting parameter ''{0}'': {1}"),
				new Object[] { SCHEDULE_TIME, ex.getMessage()}));
		}

		try {
			// sleep_time is in seconds and is scaled to milliseconds here, for example 30 becomes
			// 30000.
			sleeptime = config.get(SLEEP_TIME) != null ? getLongValue(SLEEP_TIME) * 1000 : 0;
		} catch (WFException ex) {
			throw new WFException(MessageFormat.format (MsgHandler.getString("654",
				"Unexpected error while getting parameter ''{0}'': {1}"),
				new Object[] { SLEEP_TIME, ex.getMessage()}));
		}

		// The job id is only used in the final error message; the cast assumes JOB_ID holds a
		// Long, so an absent attribute fails with a NullPointerException.
		long jobId = ((Long)context.getAttribute("JOB_ID")).
			longValue ();

		if (sleeptime != 0) {
			if (sleeptime < 0)
				throw new WFException (MessageFormat.format(MsgHandler.getString("683",
					"Attribute ''{0}'' must have positive integer value"),
					new Object[] {SLEEP_TIME}));

			// For example, sleep_time 30 with the clock at 1,000,000 gives a schedule time of
			// 1,030,000. A nonzero sleep_time replaces any schedule_time value, although init
			// allows only one of them.
			scheduleTime = sleeptime + System.currentTimeMillis();
		}

		try {
			// group_id, description and status are optional and stay null when not configured;
			// their values must be Strings or the cast fails.
			groupId = config.get (GROUP_ID) != null ? (String) getVariableOrConstant(GROUP_ID) : null;
		} catch (WFException ex) {
			throw new WFException (MessageFormat.format (MsgHandler.getString("654",
				"Unexpected error while getting parameter ''{0}'': {1}"),
				new Object[] { GROUP_ID, ex.getMessage()}));
		}

		try {
			description = config.get (DESCRIPTION) != null ? (String) getVariableOrConstant(DESCRIPTION) : null;
		} catch (WFException ex) {
			throw new WFException(MessageFormat.format (MsgHandler.getString("654",
				"Unexpected error while getting parameter ''{0}'': {1}"),
				new Object[] { DESCRIPTION, ex.getMessage()}));
		}

		try {
			status = config.get (STATUS) != null ? (String) getVariableOrConstant(STATUS) : null;
		} catch (WFException ex) {
			throw new WFException(MessageFormat.format (MsgHandler.getString("654",
				"Unexpected error while getting parameter ''{0}'': {1}"),
				new Object[] { STATUS, ex.getMessage()}));
		}

		// Catches a schedule_time of zero or less, and also a sleep_time of 0, which leaves
		// scheduleTime at 0.
		if (scheduleTime <= 0)
			throw new WFException(
				MessageFormat.format (MsgHandler.getString("748",
					"Attribute ''{0}'' or ''{1}'' must be set and have positive integer value"),
					new Object[] {
						SCHEDULE_TIME,
						SLEEP_TIME}));

		ScheduleInfo info = new ScheduleInfo(scheduleTime, 0, 0, 0, groupId,
			description, status, true);

		try {
			// A result of 1 only produces a warning; the node still counts as successful.
			if(((WFMEngineWorker) context).scheduleRunningJob(info) == 1)
				context.logWarning(MsgHandler.getString("749",
					"Schedule current job node have no " +
					"point to be last node in WF"));

			setReturnValue(0);
		} catch (WFRetryException re) {
			// Retry exceptions are rethrown unchanged so the engine can retry the node; any other
			// failure is wrapped with the job id.
			throw re;
		} catch (Exception ex) {
			throw new WFException (MessageFormat.format (MsgHandler.getString("750",
				"Unexpected exception trying to schedule job #{0}: {1}"),
				new Object [] { String.valueOf(jobId), ex.getMessage() } ) );
		}
	}
}
