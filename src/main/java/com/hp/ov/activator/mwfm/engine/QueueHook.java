/*
 * A callback for queue events: one method receives asynchronous messages, the other synchronous
 * job requests along with their queue name.
 */
package com.hp.ov.activator.mwfm.engine;

import com.hp.ov.activator.mwfm.JobRequestDescriptor;
import com.hp.ov.activator.mwfm.MessageDescriptor;

public interface QueueHook
{
	public void newAsynchronousMessage(MessageDescriptor messageDescriptor);
	public void newSynchronousMessage(String queue, JobRequestDescriptor jobRequestDescriptor);
}
