package com.hp.ov.activator.mwfm.engine.module.ejb.factory;

import com.hp.ov.activator.mwfm.engine.module.ejb.log.EJBLogger;
import com.hp.ov.activator.mwfmNLS.MsgHandler;
import com.hp.ov.activator.resmgr.ejb.ServiceActivation;

import java.rmi.RemoteException;
import java.text.MessageFormat;

import javax.ejb.CreateException;
import javax.naming.NamingException;

/**
 * Implementation of EJBFactory which pings the ServiceActivation
 * interface before returning it to the caller, retrying on failure.
 * 
 * If there is still an exception once the retries are used up,
 * it is rethrown.
 *
*/
public class ValidatingEJBFactory implements EJBFactory
{
    /**
     * delegate responsible for generating the EJBs
     */
    private EJBFactory factory;
    
    /**
     * number of times to retry
     */
    private int retryCount;
    
    /**
     * number of seconds to sleep between attempts
     */
    private int sleepTimeSecs;
    
    /**
     * Create.
     * @param factory for allocating EJBs.
     * @param retryCount number of times to retry the allocation
     * @param sleepTimeSecs length of time to wait in between attempts.
     */
	public ValidatingEJBFactory(final EJBFactory factory, final int retryCount, final int sleepTimeSecs)
	{
        this.factory = factory;
        this.retryCount = retryCount;
        this.sleepTimeSecs = sleepTimeSecs;
    }
	
	/**
	 * Makes at most retryCount + 1 attempts; with retryCount 3 and sleepTimeSecs 5, that is up to
	 * 4 attempts and 15 seconds of sleep.
	 */
	public ServiceActivation getEJB(final EJBLogger logger)
    throws NamingException, RemoteException, CreateException
    {
        ServiceActivation sa = null;
        
        boolean retry;
        int attempts;
        
        Exception e;
        
        retry = false;
        attempts = 0;
        e = null;
        // Leaves the loop either with a pinged interface or by throwing the exception from the
        // last attempt.
        while(true)
        {
            retry = false;
            
            try
            {
                sa = factory.getEJB(logger);
                
                // A freshly obtained interface can still be unusable, so the ping is part of the
                // attempt; a failure here is retried like a lookup failure.
                sa.ping();
            }
            catch (NamingException ne)
            {
                retry = true;
                e = ne;
            }
            catch (RemoteException re)
            {
                retry = true;
                e = re;
            }
            catch (CreateException ce)
            {
                retry = true;
                e = ce;
            }
            
            if (!retry)
            {
                break;
            }
            
            logger.logError(
                MsgHandler.getString(
                    "1670",
                    "Error accessing EJB.  The app server may not be running, or may not be fully initialized yet.  App server could also be overloaded, preventing a timely response."));
            
            // attempts counts the retries already made, so the first failure with retryCount 0
            // gives up at once.
            if (attempts >= retryCount)
            {
                logger.logError(
                    MsgHandler.getString(
                        "1672",
                        "Out of retries, giving up"));
                
                if (e instanceof NamingException)
                {
                    throw (NamingException)e;
                }
                else if (e instanceof RemoteException)
                {
                    throw (RemoteException)e;
                }
                else if (e instanceof CreateException)
                {
                    throw (CreateException)e;
                }
                else
                {
                    // Runtime exceptions are not caught above and propagate without any retry.
                    return null;
                }
            }
            else
            {
                logger.logInfo(
                    MessageFormat.format(
                        MsgHandler.getString("1671", "Will retry in {0} seconds."),
                        Integer.toString(sleepTimeSecs)));
                
                // sleep for a bit, then try again
                try
                {
                    // An interrupt only cuts this sleep short; the retry still goes ahead.
                    Thread.sleep(sleepTimeSecs * 1000);
                }
                catch (InterruptedException ie)
                {
                    // assume intentional
                }
                
                // Runs after the sleep, so the next attempt works from state cleared just before
                // it starts.
                invalidateFactoryState();
                ++attempts;
            }
        }
        
        return sa;
    }
    
    /**
     * By default, this one is a no-op
     */
    public void invalidateFactoryState()
    {
        
    }
}
