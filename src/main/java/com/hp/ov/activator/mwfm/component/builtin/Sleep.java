/*
 * Pauses the job by requesting an internal interaction that answers itself with a single TIMEOUT
 * response once the delay runs out. The delay comes from the "time" parameter, defaults to 1000 ms
 * and is raised to at least 100 ms.
 */
package com.hp.ov.activator.mwfm.component.builtin;

import com.hp.ov.activator.mwfm.component.WFConfigException;
import com.hp.ov.activator.mwfm.component.WFException;
import com.hp.ov.activator.mwfm.component.WFProcessNode;
import com.hp.ov.activator.mwfmNLS.MsgHandler;

import java.text.MessageFormat;
import java.util.HashMap;

public class Sleep extends WFProcessNode
{
	private final static String TIME = "time";
	private final static long DEFAULT_SLEEP_TIME = 1000; //msec

	private final static String SWAP_PRAM = "swap";

	public Sleep ()
	{
	}

	public void init (HashMap config) throws WFConfigException
	{
		super.init(config);
	}

	public void nodeEntered () throws WFException
	{
		long sleeptime = DEFAULT_SLEEP_TIME;
		// "time" is either "constant:<milliseconds>" or the name of a job attribute holding a
		// Long.
		String sleepStr = (String)config.get(TIME);

		if (sleepStr != null) {
			// A non-numeric constant raises error 281; an attribute that is absent or not a Long
			// fails at the cast.
			if (sleepStr.startsWith("constant:")) {
				/* sleep - int */
				String intStr = sleepStr.substring("constant:".length());
				try {
					sleeptime = Long.parseLong(intStr);
				}
				catch (Exception e) {
					throw new WFException(MessageFormat.format(MsgHandler.getString("281","Invalid integer value for parameter {0}: {1}"),
									      new Object[] {TIME,intStr}));
				}
			}
			else {
				/* sleep - from global variable */
				sleeptime = ((Long)context.getAttribute(sleepStr)).longValue();
			}
		}

		// Values below 100 are raised to 100, for example "constant:20" or a negative value both
		// sleep 100 ms.
		if (sleeptime < 100) {
			sleeptime = 100L;
		}
		// The optional swap flag is passed on as the request's isSync argument.
		boolean swap = getBoolValue(SWAP_PRAM, false);

		context.logDebug2("Sleep node: sleeping for " + sleeptime + " ms...");

		String[] events = new String[1];
		events[0] = "TIMEOUT";

		// The one response, TIMEOUT, is marked for auto-reply, and the sleep time is passed as the
		// timeout, so the interaction completes on its own after the delay.
		context.requestUserInteraction(/*resps*/events, /*links*/null,
						    /*atts*/null, /*autoReplies*/new boolean[] {true},
						    /*validator*/null, null, /*name*/"Internal-Timeout-Queue",
						    /*id*/null, /*timeout*/sleeptime,
						    /*source*/"internal", /*isSync*/swap,
						    /*cpn*/null, /*syncStm*/null,
						    /*syncMMStm*/null, /*syncResultTable*/null,
						    /*oOrder*/null, /*CPTable*/null,
						    /*tableSize*/null, /*functionName*/null,
						    /*scriptName*/null, /*module*/null, null,
						    /*imperativeTimeout*/0, /*userNote*/true);
	}
}
