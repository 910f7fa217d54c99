/*
 * Declares the TeMIP module's interface for sending requests: six blocking overloads that differ
 * only in which of createId, timeout and hasConfirmation they take, three overloads that only
 * send, two ways to read a queue and two ways to cancel. Each failure has its own exception type,
 * so a caller can tell a missing or broken connection, a time-out, an unreadable message and a
 * cancelled request apart.
 */
package com.hp.ov.activator.mwfm.engine.module.temip;

import com.hp.ov.activator.mwfm.engine.module.temip.messages.TeMIPMessageException;
import com.hp.ov.activator.mwfm.engine.module.temip.messages.TeMIPMessageFactoryException;
import com.hp.ov.activator.mwfm.engine.module.temip.messages.TeMIPResponse;

import java.util.HashMap;

/**
 * Requests to TeMIP directors, named by their cid. A synchronous request waits for its response
 * (and first for the director's confirmation when hasConfirmation is set) and can be cancelled
 * through its createId while it waits. The responses to asynchronous requests go to the queue
 * named after the director's cid, read with waitForMessage. Time-outs are in milliseconds; the
 * default time-out applies where none is given.
 */
public interface OutgoingRequests {

	/**
	 * The shortest form: it gives no createId to cancel the request by and waits for the default
	 * time-out.
	 */
	public TeMIPResponse makeSynchronousRequest(String directorCid, String requestType, HashMap data)
		throws TeMIPException, TeMIPMessageFactoryException, TeMIPMessageException, CommunicationProtocolException,
			NoSuchConnectionException, OutOfTimeoutException, QueueIsDeadException, QueueIsCancelledException;

	/**
	 * The timeout, in milliseconds, applies to this request in place of the default.
	 */
	public TeMIPResponse makeSynchronousRequest(String directorCid, String requestType, HashMap data, long timeout)
		throws TeMIPException, TeMIPMessageFactoryException, TeMIPMessageException, CommunicationProtocolException,
			NoSuchConnectionException, OutOfTimeoutException, QueueIsDeadException, QueueIsCancelledException;

	/**
	 * The createId is the key that cancelRequest takes to end this wait early.
	 */
	public TeMIPResponse makeSynchronousRequest(String directorCid, String requestType, HashMap data, String createId)
		throws TeMIPException, TeMIPMessageFactoryException, TeMIPMessageException, CommunicationProtocolException,
			NoSuchConnectionException, OutOfTimeoutException, QueueIsDeadException, QueueIsCancelledException;

	public TeMIPResponse makeSynchronousRequest(String directorCid, String requestType, HashMap data, String createId, long timeout)
		throws TeMIPException, TeMIPMessageFactoryException, TeMIPMessageException, CommunicationProtocolException,
			NoSuchConnectionException, OutOfTimeoutException, QueueIsDeadException, QueueIsCancelledException;

	/**
	 * With hasConfirmation set, the call waits first for the director's confirmation and then for
	 * the response, both under the default time-out.
	 */
	public TeMIPResponse makeSynchronousRequest(String directorCid, String requestType, HashMap data, String createId, boolean hasConfirmation)
		throws TeMIPException, TeMIPMessageFactoryException, TeMIPMessageException, CommunicationProtocolException,
			NoSuchConnectionException, OutOfTimeoutException, QueueIsDeadException, QueueIsCancelledException;

	public TeMIPResponse makeSynchronousRequest(String directorCid, String requestType, HashMap data, String createId, long timeout, boolean hasConfirmation)
		throws TeMIPException, TeMIPMessageFactoryException, TeMIPMessageException, CommunicationProtocolException,
			NoSuchConnectionException, OutOfTimeoutException, QueueIsDeadException, QueueIsCancelledException;

	/**
	 * Returns once the request is sent; its response comes later on the queue named after
	 * directorCid, read with waitForMessage.
	 */
	public void makeAsyncronousRequest(String directorCid, String requestType, HashMap data)
		throws TeMIPMessageFactoryException, TeMIPMessageException, NoSuchConnectionException;

	/**
	 * Sends the request type with no data.
	 */
	public void makeAsyncronousRequest(String directorCid, String requestType) throws NoSuchConnectionException;

	public void makeAsyncronousRequest(String directorCid, String requestType, boolean hasConfirmation) throws NoSuchConnectionException;

	public TeMIPResponse waitForMessage(String queueName)
		throws TeMIPException, OutOfTimeoutException, UnknownQueueException, QueueIsDeadException, QueueIsCancelledException,
			CommunicationProtocolException;

	public TeMIPResponse waitForMessage(String queueName, long timeout)
		throws TeMIPException, OutOfTimeoutException, UnknownQueueException, QueueIsDeadException, QueueIsCancelledException,
			CommunicationProtocolException;

	/**
	 * A blocked synchronous call with this createId ends with QueueIsCancelledException.
	 */
	public void cancelRequest(String createId);

	/**
	 * Cancels a group of requests in one call, chosen by the pattern regexpGroup, where
	 * cancelRequest cancels one.
	 */
	public void cancelRequestsGroup(String regexpGroup);
}
