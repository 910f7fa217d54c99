package com.hp.ov.activator.mwfm.engine.module.temip;

import com.hp.ov.activator.log.SimpleLogger;
import com.hp.ov.activator.mwfm.engine.module.temip.messages.DefaultDomRequest;
import com.hp.ov.activator.mwfm.engine.module.temip.messages.DefaultSaxResponse;
import com.hp.ov.activator.mwfm.engine.module.temip.messages.TeMIPMessageException;
import com.hp.ov.activator.mwfm.engine.module.temip.messages.TeMIPMessageFactory;
import com.hp.ov.activator.mwfm.engine.module.temip.messages.TeMIPMessageFactoryException;
import com.hp.ov.activator.mwfm.engine.module.temip.messages.TeMIPResponse;

import java.io.BufferedInputStream;
import java.io.BufferedOutputStream;
import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.EOFException;
import java.io.IOException;
import java.net.InetSocketAddress;
import java.net.Socket;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.LinkedList;
import java.util.List;
import java.util.Map;
import java.util.concurrent.atomic.AtomicLong;
import java.util.function.Predicate;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * Speaks to the TeMIP directors over TCP.
 * <p>
 * Each director added with addListener (cid, host, port) has one connection, opened from the
 * local port (the directors share it), and a listener thread that reads what the director
 * sends. The watch thread that init starts looks at every connection each poll time: it opens
 * again a connection that is down (each keep-alive interval; a request also opens it at once),
 * sends a keep-alive to a director that sent nothing for the keep-alive interval, and closes the
 * connection when the keep-alive is not answered within the keep-alive time-out. When a
 * connection goes down, the queues that wait on it die.
 * <p>
 * Every message is one XML document, sent as its length in UTF-8 bytes (4 bytes, high byte
 * first) followed by the bytes. The adapter sends request documents (the root element named
 * after the request type, built by the request class of the type, with the Handle the adapter
 * gives the request), {@code <KeepAlive/>}, and {@code <Cancel><Handle>h</Handle></Cancel>} for a
 * pending request that is cancelled. The director answers a keep-alive with {@code <KeepAlive/>}
 * and a request with {@code <Confirmation><Handle>h</Handle></Confirmation>}, then with its
 * response: a document named after the request type that carries the Handle and a
 * ResponseNumber, read by the response class of the type.
 * <p>
 * The response to a synchronous request goes to the queue named after its create id, which
 * lives while the request waits; the responses to asynchronous requests go to the queue named
 * after the director's cid. Times are in milliseconds.
 */
public class TeMIPAdapter implements OutgoingRequests {

	private static final String KEEP_ALIVE = "KeepAlive";

	private static final String CONFIRMATION = "Confirmation";

	private static final String CANCEL = "Cancel";

	private static final String HANDLE = "Handle";

	private static final String RESPONSE_NUMBER = "ResponseNumber";

	/**
	 * The name of the root element: the first tag that is not a declaration or a comment.
	 */
	private static final Pattern ROOT = Pattern.compile("<([^?!\\s/>][^\\s/>]*)");

	private TeMIPMessageFactory factory_;

	private SimpleLogger logger_;

	/** How long a request with confirmation waits for the director's confirmation. */
	private int confirmTime_ = 5000;

	/** The period of the watch thread, and the longest a waiting request sleeps between checks. */
	private long pollTime_ = 1000;

	private long defaultTimeout_ = 60000;

	/** Silence after which a keep-alive is sent; 0 sends none. */
	private long keepAliveInterval_ = 30000;

	/** How long the answer to a keep-alive (and a connect) may take. */
	private long keepAliveTimeout_ = 10000;

	/** The directors by cid. */
	private Map<String, Director> directors_ = new HashMap<String, Director>();

	/** The queues by name: each director's (its cid) and each waiting synchronous request's (its create id). */
	private Map<String, Queue> queues_ = new HashMap<String, Queue>();

	/** The requests whose answer is awaited, by handle. */
	private Map<String, Pending> pending_ = new HashMap<String, Pending>();

	private AtomicLong lastHandle_ = new AtomicLong();

	private volatile boolean running_ = false;

	private Thread watch_ = null;

	public TeMIPAdapter(TeMIPMessageFactory factory, SimpleLogger logger) {
		factory_ = factory;
		logger_ = logger;
		AdapterUtils.setLogger(logger);
	}

	public void setConfirmTime(int confirmTime) {
		confirmTime_ = confirmTime;
	}

	public void setPollTime(long pollTime) {
		pollTime_ = pollTime;
	}

	public void setDefaultTimeout(long defaultTimeout) {
		defaultTimeout_ = defaultTimeout;
	}

	public void setKeepAliveInterval(long keepAliveInterval) {
		keepAliveInterval_ = keepAliveInterval;
	}

	public void setKeepAliveTimeout(long keepAliveTimeout) {
		keepAliveTimeout_ = keepAliveTimeout;
	}

	/**
	 * Starts the watch thread over the connections.
	 */
	public synchronized void init() {
		running_ = true;
		watch_ = new Thread(new Runnable() {
			public void run() {
				watch();
			}
		}, "TeMIPAdapter watch");
		watch_.setDaemon(true);
		watch_.start();
		logger_.info("TeMIPAdapter started: confirm time " + confirmTime_ + " ms, poll time " + pollTime_ + " ms, default time-out "
			+ defaultTimeout_ + " ms, keep-alive interval " + keepAliveInterval_ + " ms, keep-alive time-out " + keepAliveTimeout_ + " ms");
	}

	/**
	 * Adds the director and starts its listener. A director that cannot be reached now is tried
	 * again each keep-alive interval and at each request.
	 */
	public void addListener(String cid, int localPort, String host, int port) {
		Director director = new Director(cid, localPort, host, port);
		synchronized (this) {
			directors_.put(cid, director);
			queues_.put(cid, director.queue_);
		}
		director.reconnect();
		Thread listener = new Thread(director, "TeMIPAdapter listener " + cid);
		listener.setDaemon(true);
		listener.start();
	}

	/**
	 * Stops the watch thread and closes every connection.
	 */
	public void stop() {
		running_ = false;
		Director[] directors;
		Thread watch;
		synchronized (this) {
			directors = directors_.values().toArray(new Director[0]);
			watch = watch_;
		}
		if (watch != null) {
			watch.interrupt();
		}
		for (int i = 0; i < directors.length; i++) {
			directors[i].stop();
		}
		logger_.info("TeMIPAdapter stopped");
	}

	public TeMIPResponse makeSynchronousRequest(String directorCid, String requestType, HashMap data)
		throws TeMIPException, TeMIPMessageFactoryException, TeMIPMessageException {
		return makeSynchronousRequest(directorCid, requestType, data, null, defaultTimeout_, false);
	}

	public TeMIPResponse makeSynchronousRequest(String directorCid, String requestType, HashMap data, long timeout)
		throws TeMIPException, TeMIPMessageFactoryException, TeMIPMessageException {
		return makeSynchronousRequest(directorCid, requestType, data, null, timeout, false);
	}

	public TeMIPResponse makeSynchronousRequest(String directorCid, String requestType, HashMap data, String createId)
		throws TeMIPException, TeMIPMessageFactoryException, TeMIPMessageException {
		return makeSynchronousRequest(directorCid, requestType, data, createId, defaultTimeout_, false);
	}

	public TeMIPResponse makeSynchronousRequest(String directorCid, String requestType, HashMap data, String createId, long timeout)
		throws TeMIPException, TeMIPMessageFactoryException, TeMIPMessageException {
		return makeSynchronousRequest(directorCid, requestType, data, createId, timeout, false);
	}

	public TeMIPResponse makeSynchronousRequest(String directorCid, String requestType, HashMap data, String createId, boolean hasConfirmation)
		throws TeMIPException, TeMIPMessageFactoryException, TeMIPMessageException {
		return makeSynchronousRequest(directorCid, requestType, data, createId, defaultTimeout_, hasConfirmation);
	}

	/**
	 * Sends the request and waits at most timeout for its response, after waiting at most the
	 * confirm time for the director's confirmation when hasConfirmation is set. While it waits,
	 * cancelRequest(createId) ends it; without a create id the request gets one of its own.
	 */
	public TeMIPResponse makeSynchronousRequest(String directorCid, String requestType, HashMap data, String createId, long timeout, boolean hasConfirmation)
		throws TeMIPException, TeMIPMessageFactoryException, TeMIPMessageException {
		Director director = director(directorCid);
		String handle = String.valueOf(lastHandle_.incrementAndGet());
		String xml = requestXml(requestType, data, handle);
		if (createId == null) {
			createId = "TeMIPAdapter#" + handle;
		}
		Queue queue = new Queue(createId, director);
		Pending pending = new Pending(handle, queue);
		synchronized (this) {
			queues_.put(createId, queue);
			pending_.put(handle, pending);
		}
		try {
			director.send(xml);
			if (hasConfirmation) {
				queue.awaitConfirmation(pending, confirmTime_);
			}
			TeMIPResponse response = queue.take(timeout);
			logger_.debug("TeMIPAdapter: request " + createId + " (" + requestType + ", handle " + handle + ") to director " + directorCid
				+ " answered with response number " + response.getValue(RESPONSE_NUMBER));
			return response;
		} finally {
			synchronized (this) {
				pending_.remove(handle);
				if (queues_.get(createId) == queue) {
					queues_.remove(createId);
				}
			}
		}
	}

	public void makeAsyncronousRequest(String directorCid, String requestType, HashMap data)
		throws TeMIPMessageFactoryException, TeMIPMessageException, NoSuchConnectionException {
		makeAsyncronousRequest(directorCid, requestType, data, false);
	}

	public void makeAsyncronousRequest(String directorCid, String requestType) throws NoSuchConnectionException {
		makeAsyncronousRequest(directorCid, requestType, false);
	}

	/**
	 * Sends a request of the type without data. A type without a request class is a programming
	 * error here (IllegalArgumentException).
	 */
	public void makeAsyncronousRequest(String directorCid, String requestType, boolean hasConfirmation) throws NoSuchConnectionException {
		try {
			makeAsyncronousRequest(directorCid, requestType, null, hasConfirmation);
		} catch (TeMIPMessageFactoryException e) {
			throw new IllegalArgumentException(e.getMessage(), e);
		} catch (TeMIPMessageException e) {
			throw new IllegalArgumentException(e.getMessage(), e);
		}
	}

	/**
	 * Sends the request; its response goes to the queue of the director. With hasConfirmation
	 * the call returns once the director confirmed the request, and a director that does not
	 * confirm it within the confirm time counts as no connection.
	 */
	private void makeAsyncronousRequest(String directorCid, String requestType, HashMap data, boolean hasConfirmation)
		throws TeMIPMessageFactoryException, TeMIPMessageException, NoSuchConnectionException {
		Director director = director(directorCid);
		String handle = String.valueOf(lastHandle_.incrementAndGet());
		String xml = requestXml(requestType, data, handle);
		Pending pending = new Pending(handle, director.queue_);
		synchronized (this) {
			pending_.put(handle, pending);
		}
		try {
			director.send(xml);
			if (hasConfirmation) {
				director.queue_.awaitConfirmation(pending, confirmTime_);
			}
		} catch (NoSuchConnectionException e) {
			forget(handle);
			throw e;
		} catch (TeMIPException e) {
			forget(handle);
			throw new NoSuchConnectionException("TeMIP director " + directorCid + " did not confirm the request " + handle + ": " + e.getMessage());
		}
		logger_.debug("TeMIPAdapter: asynchronous request " + requestType + " (handle " + handle + ") sent to director " + directorCid);
	}

	public TeMIPResponse waitForMessage(String queueName) throws TeMIPException {
		return waitForMessage(queueName, defaultTimeout_);
	}

	/**
	 * The next message of the queue, waiting at most timeout for it.
	 */
	public TeMIPResponse waitForMessage(String queueName, long timeout) throws TeMIPException {
		Queue queue;
		synchronized (this) {
			queue = queues_.get(queueName);
		}
		if (queue == null) {
			throw new UnknownQueueException("No TeMIP queue " + queueName);
		}
		return queue.take(timeout);
	}

	public void cancelRequest(final String createId) {
		cancel(new Predicate<String>() {
			public boolean test(String name) {
				return name.equals(createId);
			}
		});
	}

	/**
	 * Cancels every waiting synchronous request whose create id matches the regular expression.
	 */
	public void cancelRequestsGroup(String regexpGroup) {
		final Pattern group = Pattern.compile(regexpGroup);
		cancel(new Predicate<String>() {
			public boolean test(String name) {
				return group.matcher(name).matches();
			}
		});
	}

	/**
	 * Ends the wait of each synchronous request whose create id is chosen and tells its director.
	 */
	private void cancel(Predicate<String> createIds) {
		List<Pending> chosen = new ArrayList<Pending>();
		synchronized (this) {
			for (Iterator<Pending> it = pending_.values().iterator(); it.hasNext();) {
				Pending pending = it.next();
				if (pending.queue_ != pending.queue_.director_.queue_ && createIds.test(pending.queue_.name_)) {
					chosen.add(pending);
				}
			}
		}
		for (Iterator<Pending> it = chosen.iterator(); it.hasNext();) {
			Pending pending = it.next();
			if (!pending.queue_.cancel()) {
				continue;
			}
			Director director = pending.queue_.director_;
			logger_.info("TeMIPAdapter: request " + pending.queue_.name_ + " (handle " + pending.handle_ + ") to director " + director.cid_ + " cancelled");
			try {
				director.send(controlXml(CANCEL, pending.handle_));
			} catch (Exception e) {
				logger_.debug("TeMIPAdapter: the cancel of request " + pending.handle_ + " was not sent to director " + director.cid_ + ": " + e.getMessage());
			}
		}
	}

	private synchronized Director director(String cid) throws NoSuchConnectionException {
		Director director = directors_.get(cid);
		if (director == null) {
			throw new NoSuchConnectionException("No TeMIP director is configured with the cid " + cid);
		}
		return director;
	}

	private synchronized void forget(String handle) {
		pending_.remove(handle);
	}

	/**
	 * The request document of the type, built by its request class from data, with the handle.
	 */
	private String requestXml(String requestType, HashMap data, String handle) throws TeMIPMessageFactoryException, TeMIPMessageException {
		DefaultDomRequest request = factory_.createRequest(requestType);
		request.loadDocument(requestType, data);
		request.addHandle(handle);
		return request.toXml();
	}

	private String controlXml(String tag, String handle) throws TeMIPMessageException {
		DefaultDomRequest message = new DefaultDomRequest();
		message.loadDocument(tag, null);
		if (handle != null) {
			message.addHandle(handle);
		}
		return message.toXml();
	}

	/**
	 * Hands a message of the director to the request of its handle: a confirmation, or the
	 * response (to the request's queue).
	 */
	private void received(Director director, String xml) {
		Matcher root = ROOT.matcher(xml);
		String type = root.find() ? root.group(1) : "";
		if (type.equals(KEEP_ALIVE)) {
			return;
		}
		DefaultSaxResponse response;
		try {
			response = factory_.createResponse(type);
		} catch (TeMIPMessageFactoryException e) {
			logger_.error("TeMIPAdapter: message of director " + director.cid_ + " dropped: " + e.getMessage());
			return;
		}
		TeMIPMessageException failure = null;
		try {
			response.parse(xml);
		} catch (TeMIPMessageException e) {
			failure = e;
		}
		String handle = response.getValue(HANDLE);
		Pending pending;
		synchronized (this) {
			pending = handle == null ? null : pending_.get(handle);
		}
		if (pending == null) {
			logger_.debug("TeMIPAdapter: director " + director.cid_ + " sent a message for no waiting request: " + xml);
			return;
		}
		if (failure != null) {
			pending.queue_.put(new CommunicationProtocolException("TeMIP director " + director.cid_ + " sent an unreadable message for the request "
				+ handle + ": " + failure.getMessage()));
		} else if (type.equals(CONFIRMATION)) {
			pending.queue_.confirm(pending);
			return;
		} else if (response.getValue(RESPONSE_NUMBER) == null) {
			pending.queue_.put(new CommunicationProtocolException("TeMIP director " + director.cid_ + " answered the request " + handle
				+ " without a ResponseNumber"));
		} else {
			pending.queue_.put(response);
		}
		if (pending.queue_ == director.queue_) {
			// an asynchronous request is done with its response
			forget(handle);
		}
	}

	/**
	 * The queues waiting on the director die; its asynchronous requests are forgotten.
	 */
	private void connectionLost(Director director, String reason) {
		List<Queue> dead = new ArrayList<Queue>();
		synchronized (this) {
			for (Iterator<Pending> it = pending_.values().iterator(); it.hasNext();) {
				Pending pending = it.next();
				if (pending.queue_.director_ == director) {
					dead.add(pending.queue_);
					if (pending.queue_ == director.queue_) {
						it.remove();
					}
				}
			}
		}
		director.queue_.die(reason);
		for (Iterator<Queue> it = dead.iterator(); it.hasNext();) {
			it.next().die(reason);
		}
	}

	private void watch() {
		while (running_) {
			Director[] directors;
			synchronized (this) {
				directors = directors_.values().toArray(new Director[0]);
			}
			for (int i = 0; i < directors.length; i++) {
				directors[i].check();
			}
			try {
				Thread.sleep(pollTime_);
			} catch (InterruptedException e) {
				return;
			}
		}
	}

	/**
	 * A request whose answer is awaited.
	 */
	private static class Pending {

		private String handle_;

		private Queue queue_;

		/** Set once the director confirmed the request; guarded by the queue. */
		private boolean confirmed_ = false;

		Pending(String handle, Queue queue) {
			handle_ = handle;
			queue_ = queue;
		}
	}

	/**
	 * The messages that came for a director or for one synchronous request, with the state of
	 * the wait: cancelled, or dead with the connection.
	 */
	private class Queue {

		private String name_;

		private Director director_;

		/** TeMIPResponse objects, or the CommunicationProtocolException of a message that broke the protocol. */
		private LinkedList<Object> messages_ = new LinkedList<Object>();

		private boolean cancelled_ = false;

		/** Why the connection went down, while it is down. */
		private String dead_ = null;

		Queue(String name, Director director) {
			name_ = name;
			director_ = director;
		}

		synchronized void put(Object message) {
			messages_.add(message);
			notifyAll();
		}

		synchronized void confirm(Pending pending) {
			pending.confirmed_ = true;
			notifyAll();
		}

		/**
		 * False when the queue was cancelled already.
		 */
		synchronized boolean cancel() {
			if (cancelled_) {
				return false;
			}
			cancelled_ = true;
			notifyAll();
			return true;
		}

		synchronized void die(String reason) {
			dead_ = reason;
			notifyAll();
		}

		synchronized void revive() {
			dead_ = null;
		}

		synchronized TeMIPResponse take(long timeout) throws TeMIPException {
			await(null, timeout);
			Object message = messages_.removeFirst();
			if (message instanceof CommunicationProtocolException) {
				throw (CommunicationProtocolException) message;
			}
			return (TeMIPResponse) message;
		}

		synchronized void awaitConfirmation(Pending pending, long timeout) throws TeMIPException {
			await(pending, timeout);
		}

		/**
		 * Waits for a message, or for the confirmation of the pending request.
		 */
		private void await(Pending pending, long timeout) throws TeMIPException {
			long end = System.currentTimeMillis() + timeout;
			while (pending == null ? messages_.isEmpty() : !pending.confirmed_) {
				if (cancelled_) {
					throw new QueueIsCancelledException("The TeMIP request " + name_ + " was cancelled");
				}
				if (dead_ != null) {
					throw new QueueIsDeadException("The connection to TeMIP director " + director_.cid_ + " of queue " + name_ + " is down: " + dead_);
				}
				long left = end - System.currentTimeMillis();
				if (left <= 0) {
					throw new OutOfTimeoutException(pending == null ? "No message in TeMIP queue " + name_ + " within " + timeout + " ms"
						: "TeMIP director " + director_.cid_ + " did not confirm the request " + pending.handle_ + " within " + timeout + " ms");
				}
				try {
					wait(Math.min(left, pollTime_));
				} catch (InterruptedException e) {
					Thread.currentThread().interrupt();
					throw new TeMIPException("Interrupted while waiting on TeMIP queue " + name_);
				}
			}
		}
	}

	/**
	 * A director, its connection and its listener.
	 */
	private class Director implements Runnable {

		private String cid_;

		private int localPort_;

		private String host_;

		private int port_;

		/** The queue of the responses to asynchronous requests. */
		private Queue queue_;

		private Socket socket_ = null;

		private DataInputStream in_ = null;

		private DataOutputStream out_ = null;

		/** When the connection was last opened or lost, or an open failed. */
		private long lastAttempt_ = 0;

		/** An open failed and was logged; cleared once the connection opens. */
		private boolean failing_ = false;

		private volatile long lastReceived_ = 0;

		/** When the keep-alive that is not answered yet was sent; 0 when none is out. */
		private volatile long keepAliveSent_ = 0;

		Director(String cid, int localPort, String host, int port) {
			cid_ = cid;
			localPort_ = localPort;
			host_ = host;
			port_ = port;
			queue_ = new Queue(cid, this);
			queue_.die("not connected yet");
		}

		/**
		 * Opens the connection unless it is open.
		 */
		private synchronized void connect() throws IOException {
			if (socket_ != null) {
				return;
			}
			lastAttempt_ = System.currentTimeMillis();
			Socket socket = new Socket();
			try {
				// the connections to all directors leave from the one local port
				socket.setReuseAddress(true);
				socket.bind(new InetSocketAddress(localPort_));
				socket.connect(new InetSocketAddress(host_, port_), (int) keepAliveTimeout_);
				socket.setTcpNoDelay(true);
				in_ = new DataInputStream(new BufferedInputStream(socket.getInputStream()));
				out_ = new DataOutputStream(new BufferedOutputStream(socket.getOutputStream()));
			} catch (IOException e) {
				socket.close();
				throw e;
			}
			socket_ = socket;
			lastReceived_ = System.currentTimeMillis();
			keepAliveSent_ = 0;
			failing_ = false;
			queue_.revive();
			logger_.info("TeMIPAdapter: connected to director " + cid_ + " at " + host_ + ":" + port_ + " from local port " + localPort_);
			// the listener waits for a connection
			notifyAll();
		}

		/**
		 * Opens the connection; a failure is logged as a warning once until it opens.
		 */
		void reconnect() {
			try {
				connect();
			} catch (IOException e) {
				String message = "TeMIPAdapter: cannot connect to director " + cid_ + " at " + host_ + ":" + port_ + " from local port "
					+ localPort_ + ": " + e.getMessage();
				boolean first;
				synchronized (this) {
					first = !failing_;
					failing_ = true;
				}
				if (first) {
					logger_.warning(message);
				} else {
					logger_.debug2(message);
				}
			}
		}

		/**
		 * Sends the document, opening the connection first if it is down.
		 */
		void send(String xml) throws NoSuchConnectionException {
			byte[] bytes = xml.getBytes(StandardCharsets.UTF_8);
			Socket socket = null;
			IOException failure;
			synchronized (this) {
				try {
					connect();
					socket = socket_;
					out_.writeInt(bytes.length);
					out_.write(bytes);
					out_.flush();
					logger_.debug2("TeMIPAdapter: to director " + cid_ + ": " + xml);
					return;
				} catch (IOException e) {
					failure = e;
				}
			}
			close(socket, failure.toString());
			throw new NoSuchConnectionException("No connection to TeMIP director " + cid_ + " at " + host_ + ":" + port_ + ": " + failure.getMessage());
		}

		/**
		 * Closes the connection if it is still the given one.
		 */
		void close(Socket socket, String reason) {
			synchronized (this) {
				if (socket == null || socket_ != socket) {
					return;
				}
				socket_ = null;
				in_ = null;
				out_ = null;
				lastAttempt_ = System.currentTimeMillis();
			}
			try {
				socket.close();
			} catch (IOException e) {
				// closed anyway
			}
			if (running_) {
				logger_.warning("TeMIPAdapter: connection to director " + cid_ + " at " + host_ + ":" + port_ + " lost: " + reason);
			}
			connectionLost(this, reason);
		}

		void stop() {
			Socket socket;
			synchronized (this) {
				socket = socket_;
				notifyAll();
			}
			close(socket, "the adapter stopped");
		}

		/**
		 * Run by the watch thread: opens the connection again once the keep-alive interval has
		 * passed since it went down, sends a keep-alive after the keep-alive interval without a
		 * message, and closes the connection when the keep-alive is not answered in time.
		 */
		void check() {
			Socket socket;
			long lastAttempt;
			synchronized (this) {
				socket = socket_;
				lastAttempt = lastAttempt_;
			}
			long now = System.currentTimeMillis();
			if (socket == null) {
				if (now - lastAttempt >= (keepAliveInterval_ > 0 ? keepAliveInterval_ : pollTime_)) {
					reconnect();
				}
				return;
			}
			if (keepAliveInterval_ <= 0) {
				return;
			}
			if (keepAliveSent_ == 0) {
				if (now - lastReceived_ >= keepAliveInterval_) {
					keepAliveSent_ = now;
					try {
						send(controlXml(KEEP_ALIVE, null));
					} catch (Exception e) {
						logger_.debug("TeMIPAdapter: keep-alive to director " + cid_ + " not sent: " + e.getMessage());
					}
				}
			} else if (now - keepAliveSent_ >= keepAliveTimeout_) {
				close(socket, "no answer to the keep-alive within " + keepAliveTimeout_ + " ms");
			}
		}

		/**
		 * The listener: reads the messages of the director while the connection is open.
		 */
		public void run() {
			while (running_) {
				Socket socket;
				DataInputStream in;
				synchronized (this) {
					while (socket_ == null && running_) {
						try {
							wait();
						} catch (InterruptedException e) {
							return;
						}
					}
					socket = socket_;
					in = in_;
				}
				if (socket == null) {
					return;
				}
				try {
					int length = in.readInt();
					if (length < 0) {
						throw new IOException("bad message length " + length);
					}
					byte[] bytes = new byte[length];
					in.readFully(bytes);
					lastReceived_ = System.currentTimeMillis();
					keepAliveSent_ = 0;
					String xml = new String(bytes, StandardCharsets.UTF_8);
					logger_.debug2("TeMIPAdapter: from director " + cid_ + ": " + xml);
					received(this, xml);
				} catch (IOException e) {
					close(socket, e instanceof EOFException ? "closed by the director" : e.toString());
				}
			}
		}
	}
}
