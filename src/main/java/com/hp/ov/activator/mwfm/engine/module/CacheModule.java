package com.hp.ov.activator.mwfm.engine.module;

import com.hp.ov.activator.mwfm.component.WFConfigException;
import com.hp.ov.activator.mwfm.component.WFConnectivityException;
import com.hp.ov.activator.mwfm.component.WFException;
import com.hp.ov.activator.mwfm.engine.object.EventDescriptor;
import com.hp.ov.activator.mwfmNLS.MsgHandler;

import java.rmi.RemoteException;
import java.text.MessageFormat;
import java.util.HashMap;
import java.util.NoSuchElementException;
import java.util.concurrent.ConcurrentHashMap;

/**
 * Keeps key/value pairs in memory on each node, each with its own lifetime. A thread started by
 * init sweeps expired entries. Deletes are sent to this module on all other nodes.
 */
public class CacheModule extends WorkflowManagerModule implements Runnable {

    private Object waitObject = new Object();

    /** CACHE_INITIAL_CAPACITY - initial capacity of the cache map */
    private final int CACHE_INITIAL_CAPACITY = 1600;
    /**
     * Keys must be non-null because ConcurrentHashMap rejects null keys. Values may be null
     * because each one is wrapped in a CacheBean.
     */
    private ConcurrentHashMap<Object, CacheBean> cache = new ConcurrentHashMap<Object, CacheBean>(CACHE_INITIAL_CAPACITY);

    private static final String PARAM_TIMEOUT = "timeout";
    private long timeout;
    private static final String PARAM_CHECK_INTERVAL = "check_interval";
    private long check_interval;

    private static final int CACHE_EVENT_DELETE = 1;
    private static final String CACHE_PARAM_EvD_DELETE_ALL = "delete_all";
    private static final String CACHE_PARAM_EvD_KEY = "key";

    public CacheModule() {

    }

    public void run() {
        boolean executing = true;

        while (executing)
        {
            // ConcurrentHashMap iteration is weakly consistent, so removing entries inside this
            // loop does not throw ConcurrentModificationException.
            for (Object key: cache.keySet()) {

                CacheBean bean = cache.get(key);
                if(bean != null && bean.hasExpired()) {
                    cache.remove(key);
                }
            }

            // wait until the next check
            synchronized (this) {
                try {
                    // check_interval is in milliseconds here. A value of 0 makes wait(0) block
                    // until the module is notified instead of sweeping again. An interrupt just
                    // starts the next sweep.
                    this.wait(check_interval);
                }
                catch (InterruptedException e) {} // do nothing
            }
        }
    }

    /**
     * Looks up the configuration parameters, and starts a thread that removes timed-out cache entries.
     */
    public void init(HashMap config) throws WFConfigException, WFException {
        super.init(config);

        String timeoutStr = (String) this.config.get(PARAM_TIMEOUT);
        if (timeoutStr == null) {
            throw new WFException(MessageFormat.format(MsgHandler.getString("3711", "{0} parameter is mandatory"), PARAM_TIMEOUT));
        }
        // A non-numeric value escapes as NumberFormatException rather than WFException. timeout is
        // in seconds; CacheBean converts it to milliseconds.
        timeout = new Long(timeoutStr).longValue();
        if (timeout < 0) {
            throw new WFException(MessageFormat.format(MsgHandler.getString("3712", "{0} parameter must be >= 0"), PARAM_TIMEOUT));
        }

        String checkIntervalStr = (String) this.config.get(PARAM_CHECK_INTERVAL);
        if (checkIntervalStr == null) {
            throw new WFException(MessageFormat.format(MsgHandler.getString("3711", "{0} parameter is mandatory"), PARAM_CHECK_INTERVAL));
        }
        // Configured in seconds and stored in milliseconds, so check_interval 60 becomes 60000.
        check_interval = (new Long(checkIntervalStr)).longValue() * 1000;
        if (check_interval < 0) {
            throw new WFException(MessageFormat.format(MsgHandler.getString("3712", "{0} parameter must be >= 0"), PARAM_CHECK_INTERVAL));
        }

        // The sweeper starts only after both parameters pass their checks, so run never sees an
        // unset interval.
        new Thread(this, context.getModuleName()).start();
    }

    /**
     * Caches a key-value pair, with the set timeout.
     */
    public boolean setObject(Object key, Object value, Long overriddenTimeout) {
        // overriddenTimeout is in seconds like timeout and has no range check. A negative value
        // gives an entry that is already expired.
        if (cache.put(key, new CacheBean(value, (overriddenTimeout == null) ? timeout : overriddenTimeout.longValue())) != null) {
            return true; // an existing entry was replaced
        }
        return false; // new entry added
    }

    /**
     * Gets from the cache the object of the key, and return it.
     */
    public Object getObject(Object key) throws NoSuchElementException {
        // Reads do not check expiry, so an expired entry stays readable until the next sweep, up
        // to check_interval after it expired.
        CacheBean bean = cache.get(key);
        if (bean != null) {
            return bean.getResult();
        }
        else {
            throw new NoSuchElementException();
        }
    }

    /**
     * Deletes a value from the cache of all nodes
     */
    public void delete(Object key) {

        this.deleteCacheEntryInAllNodes(key);
    }

    /**
     * Deletes the entire cache
     */
    public void deleteAll() {

        this.deleteAllCacheInAllNodes();
    }

    /**
     * Receives notification of a delete operation.
     */
    public EventDescriptor receiveEvent(EventDescriptor event) {

        /**
         * Receive an event and perform an action based on the parameters in the event.
         */

        EventDescriptor aRetEvent = event;

        if (event == null)
        {
            context.logDebug(MsgHandler.getString("3686", "null event received"));
            aRetEvent= new EventDescriptor();
            aRetEvent.errorStatus = 1;
            aRetEvent.exception = new Exception("EventDescriptor Object is null");
        }
        else {
            context.logDebug(MsgHandler.getString("3687", "event received"));
            switch (event.eventType) {
                case CacheModule.CACHE_EVENT_DELETE:

                    // If we have to delete the entire cache
                    if ((Boolean) event.varBindings.get(CacheModule.CACHE_PARAM_EvD_DELETE_ALL)) {
                        this.deleteAll_local();
                    }

                    // If we have to delete an object
                    else {
                        this.delete_local(event.varBindings.get(CacheModule.CACHE_PARAM_EvD_KEY));
                    }
                    break;
            }
        }
        return aRetEvent;
    }

    /**
     * Deletes the entire cache in all nodes
     */
    private void deleteAllCacheInAllNodes() {

        EventDescriptor deleteEvent = new EventDescriptor();
        // eventId 10 marks delete-all and 11 marks a single-key delete; both use eventType
        // CACHE_EVENT_DELETE.
        deleteEvent.eventId = 10;
        deleteEvent.eventType = CACHE_EVENT_DELETE;
        HashMap hMap = new HashMap();
        hMap.put(CacheModule.CACHE_PARAM_EvD_DELETE_ALL, true);
        deleteEvent.varBindings = hMap;

        try {
            this.context.logDebug(MsgHandler.getString("3713", "deleteAllCacheInAllNodes"));

            // first delete in local node, and then send to all others. so that the
            // getObject of local node will return NoSuchElementException
            this.deleteAll_local();

            // A broadcast failure is only logged. The local delete stands even if other nodes keep
            // their entries.
            context.getRemoteInterface().informAllModules(context.getModuleName(), deleteEvent);
        } catch (RemoteException e) {
            this.context.logError(e.getMessage());
        } catch (WFConnectivityException e) {
            this.context.logError(e.getMessage());
        }
    }

    /**
     * Delete a value from all nodes
     */
    private void deleteCacheEntryInAllNodes(Object key) {

        EventDescriptor deleteEvent = new EventDescriptor();
        deleteEvent.eventId = 11;
        deleteEvent.eventType = CACHE_EVENT_DELETE;
        HashMap hMap = new HashMap();
        hMap.put(CacheModule.CACHE_PARAM_EvD_DELETE_ALL, false);
        hMap.put(CacheModule.CACHE_PARAM_EvD_KEY, key);
        deleteEvent.varBindings = hMap;

        try {
            this.context.logDebug(MsgHandler.getString("3714", "deleteCacheEntryInAllNodes"));

            // first delete in local node, and then send to all others. so that the
            // getObject of local node will return NoSuchElementException
            this.delete_local(key);

            context.getRemoteInterface().informAllModules(context.getModuleName(), deleteEvent);
        } catch (RemoteException e) {
            this.context.logError(e.getMessage());
        } catch (WFConnectivityException e) {
            this.context.logError(e.getMessage());
        }
    }

    /**
     * Deletes one item from the cache
     *
     * @param key
     */
    private void delete_local(Object key) {

        this.cache.remove(key);
    }

    /**
     * Deletes the entire cache
     */
    private void deleteAll_local() {

        // This replaces the map instead of clearing it. Code that already read the old reference,
        // such as a sweep in progress, keeps working on the old map.
        this.cache = new ConcurrentHashMap<Object, CacheBean>(CACHE_INITIAL_CAPACITY);
    }

    /**
     * Cached value with its expiration time
     */
    public class CacheBean {
        private Object result; // result to be stored
        private long expiration_time; // expiration time in milliseconds

        public CacheBean(Object result, long overriddenTimeout) {
            this.result = result;
            // timeout is in seconds: an entry put at t ms with timeout 30 expires at t + 30000.
            this.expiration_time = System.currentTimeMillis() + overriddenTimeout * 1000;
        }

        public Object getResult() {
            return this.result;
        }

        public boolean hasExpired() {
            // The comparison is strictly greater, so a timeout of 0 expires once the clock moves
            // past the put time.
            return System.currentTimeMillis() > expiration_time;
        }
    }
}
