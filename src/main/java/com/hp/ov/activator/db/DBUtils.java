/*
 * Hands out and takes back connections from the workflow manager's "db" module, and parks threads
 * that need a connection while the database is unreachable. getSystemDBConnection fails at once
 * with WFConnectivityException when no connection is available.
 * getSystemDBConnectionAndWaitforResume instead loops: on each pass it blocks in
 * waitUntilResumeToRun on a per-thread Lock held in the shared waitingThreadLocks table. Another
 * thread ends the wait by calling resumeAllWaitingThreads, after which the waiter retries, or
 * killAllWaitingThreads, after which the waiter gets WFThreadKilledException.
 * releaseSystemDBConnection resets auto-commit to true and gives the connection back to the
 * module.
 */
package com.hp.ov.activator.db;

import com.hp.ov.activator.mwfm.component.WFConnectivityException;
import com.hp.ov.activator.mwfm.component.WFThreadKilledException;
import com.hp.ov.activator.mwfm.engine.WFManager;
import com.hp.ov.activator.mwfm.engine.WorkflowManagerUtils;
import com.hp.ov.activator.mwfm.engine.module.DatabaseModule;
import com.hp.ov.activator.mwfm.engine.module.WorkflowManagerModuleManager;
import com.hp.ov.activator.mwfmNLS.MsgHandler;
import com.hp.ov.activator.util.Lock;

import java.sql.Connection;
import java.sql.SQLException;
import java.text.MessageFormat;
import java.util.Enumeration;
import java.util.Hashtable;

public class DBUtils extends com.hp.ov.activator.util.DBUtils {

    /**
     * Maps a waiting thread's id to the Lock it sleeps on. waitUntilResumeToRun adds entries, and
     * resumeAllWaitingThreads and killAllWaitingThreads remove them. Hashtable synchronizes each
     * put, get and remove, so the waiting threads and the waking thread can touch it concurrently.
     */
    private static Hashtable<Long, Lock> waitingThreadLocks = new  Hashtable<Long, Lock>();

    /**
     * A missing module manager and a missing "db" module both raise the same message 382. A null
     * connection raises message 383 with the local host name. On success the returned connection
     * already has the requested auto-commit mode.
     */
    public static Connection getSystemDBConnection(boolean autoCommit) throws WFConnectivityException {
        WorkflowManagerModuleManager mmgr = WFManager.getModuleManager();
        if (mmgr == null) {
            String errMsg = MessageFormat.format(MsgHandler.getString("382", "Unable to locate database module: {0}"), "db");
            WorkflowManagerUtils.logError(errMsg, "DBUtils");
            throw new WFConnectivityException(errMsg);
        }
        DatabaseModule dbm = (DatabaseModule)mmgr.getModule("db");
        if (dbm == null) {
            String errMsg = MessageFormat.format(MsgHandler.getString("382", "Unable to locate database module: {0}"), "db");
            WorkflowManagerUtils.logError(errMsg, "DBUtils");
            throw new WFConnectivityException(errMsg);
        }

        Connection conn = dbm.getConnection();
        if (conn == null) {
            String errMsg = MessageFormat.format(MsgHandler.getString("383", "Could not get database connection from host {0}!"), WorkflowManagerUtils.getHostName());
            if (!dbm.isErrorLogged()) {
                WorkflowManagerUtils.logError(errMsg, "DBUtils");
                dbm.setErrorLogged(true);
            }
            throw new WFConnectivityException(errMsg);
        } else {
            if (dbm.isErrorLogged()) {
                dbm.setErrorLogged(false);
            }
        }
        try {
            conn.setAutoCommit(autoCommit);
        } catch (SQLException e) {
            String errMsg = MessageFormat.format(MsgHandler.getString("383", "Could not get database connection from host {0}!"), WorkflowManagerUtils.getHostName());
            WorkflowManagerUtils.logError(errMsg, "DBUtils");
            // The caller never receives this connection, so it is handed back to the module before
            // throwing; otherwise it would not be released.
            dbm.releaseConnection(conn);
            throw new WFConnectivityException(errMsg);
        }
        return conn;
    }

    /**
     * If the manager or module is missing, the method only logs and returns, and the connection is
     * not released. A null conn is ignored silently.
     */
    public static void releaseSystemDBConnection(Connection conn) {
        WorkflowManagerModuleManager mmgr = WFManager.getModuleManager();
        if (mmgr == null) {
            WorkflowManagerUtils.logError(MessageFormat.format(MsgHandler.getString("384", "Cannot release DB connection - no Module Manager exists: {0}"), "db"), "DBUtils");
            return;
        }
        DatabaseModule dbm = (DatabaseModule)mmgr.getModule("db");
        if (dbm == null) {
            WorkflowManagerUtils.logError(MessageFormat.format(MsgHandler.getString("385", "Cannot release DB connection - no Database Module exists: {0}"), "db"), "DBUtils");
            return;
        }
        if (conn != null) {
            try {
                // The connection goes back in auto-commit mode whatever mode the borrower chose. A
                // failure here is only logged, and the connection is still released on the next
                // line.
                conn.setAutoCommit(true);
            } catch (SQLException e) {
                WorkflowManagerUtils.logError(MessageFormat.format(MsgHandler.getString("386", "Cannot set autoCommit to true during release connection on host {0}!"), WorkflowManagerUtils.getHostName()), "DBUtils");
            }
            dbm.releaseConnection(conn);
        }
    }

    /**
     * Gets a system database connection, blocking the current thread until the
     * connection is restored if the database is unavailable.
     */
   public static Connection getSystemDBConnectionAndWaitforResume(boolean autoCommit) throws WFConnectivityException, WFThreadKilledException {
       WorkflowManagerModuleManager mmgr = WFManager.getModuleManager();
       if (mmgr == null) {
           String errMsg = MessageFormat.format(MsgHandler.getString("382", "Unable to locate database module: {0}"), "db");
           WorkflowManagerUtils.logError(errMsg, "DBUtils");
           throw new WFConnectivityException(errMsg);
       }
       DatabaseModule dbm = (DatabaseModule)mmgr.getModule("db");
       if (dbm == null) {
           String errMsg = MessageFormat.format(MsgHandler.getString("382", "Unable to locate database module: {0}"), "db");
           WorkflowManagerUtils.logError(errMsg, "DBUtils");
           throw new WFConnectivityException(errMsg);
       }

       Connection conn = dbm.getConnection();
       // Unlike getSystemDBConnection, the error is logged on every call, with no errorLogged
       // check. The method then waits instead of throwing.
       if (conn == null) {
           String errMsg = MessageFormat.format(MsgHandler.getString("383", "Could not get database connection from host {0}!"), WorkflowManagerUtils.getHostName());
           WorkflowManagerUtils.logError(errMsg, "DBUtils");
           String infoMsg = MsgHandler.getString("387", "Waiting till database connection is restored");
           WorkflowManagerUtils.logInfo(infoMsg, "DBUtils");

           // Each pass blocks until another thread resumes or kills the waiters. A kill surfaces
           // as WFThreadKilledException, which leaves the loop and the method without a
           // connection.
           while (conn == null) {
               Thread currentThread = Thread.currentThread();
               waitUntilResumeToRun(currentThread);
               conn = dbm.getConnection();
           }
       }
       try {
               conn.setAutoCommit(autoCommit);
       } catch (SQLException e) {
      
               String errMsg = MessageFormat.format(MsgHandler.getString("388", "Could not get database connection from host {0} : {1}!"), WorkflowManagerUtils.getHostName(), e);
               WorkflowManagerUtils.logError(errMsg, "DBUtils");
               // The inherited isDBConnectionFailure splits the SQLException into two cases. Other
               // errors release the connection and throw. Connection failures release it and fall
               // into the wait-and-retry loop below.
               if (!isDBConnectionFailure(e)) {
                   errMsg = MessageFormat.format(MsgHandler.getString("388", "Could not get database connection from host {0} : {1}!"), WorkflowManagerUtils.getHostName(), e);
                   dbm.releaseConnection(conn);
                   throw new WFConnectivityException(errMsg);
               }
               else {
                   String infoMsg = MsgHandler.getString("387", "Waiting till database connection is restored");
                   WorkflowManagerUtils.logInfo(infoMsg, "DBUtils");

                   dbm.releaseConnection(conn);
                   conn = null;
                   // Repeats wait, getConnection and setAutoCommit until a connection accepts the
                   // auto-commit mode. A further connection failure releases that connection and
                   // waits again. Any other SQLException releases it and throws with message 389.
                   while (conn == null) {
                       Thread currentThread = Thread.currentThread();
                       waitUntilResumeToRun(currentThread);
                       conn = dbm.getConnection();
                       if (conn == null) {
                           // A null connection means the database is still down, so the loop goes
                           // back to waiting without touching conn.
                           continue;
                       }
                       try {
                       conn.setAutoCommit(autoCommit);
                       } catch (SQLException se) {
                           if (isDBConnectionFailure(se)) {
                           dbm.releaseConnection(conn);
                           conn = null;
                           }
                           else {
                               errMsg = MessageFormat.format(MsgHandler.getString("389", "Could not get database connection from host {0}! : {1}"), WorkflowManagerUtils.getHostName(), se);
                               dbm.releaseConnection(conn);
                               throw new WFConnectivityException(errMsg);
                           }
                       }
                   }
               }


           } 
       return conn;
      
   }

    /**
     * Blocks the given thread until it is resumed or killed.
     */
   private static void waitUntilResumeToRun( Thread currentThread) throws WFThreadKilledException{
            // A fresh Lock is made on each call. put replaces any earlier entry for the same
            // thread id, so each thread has at most one entry.
            Lock lock = new Lock();
            waitingThreadLocks.put(new Long(currentThread.getId()), lock);

            try {
                synchronized (lock){
                    // The wait is in a loop so that a spurious wakeup, or a notify without the
                    // flag cleared, sends the thread back to waiting. It exits only once isBlocked
                    // reports false.
                    while (lock.isBlocked()){
                        lock.wait();
                    }
                }
                // killAllWaitingThreads sets the killed flag before clearing blocked. This turns
                // the wakeup into an exception instead of another connection attempt.
                if (lock.isKilled()){
                    String errMsg = MessageFormat.format(MsgHandler.getString("390", "Could not get database connection from host {0} as the thread {1} was killed!"), WorkflowManagerUtils.getHostName(), currentThread);
                    throw new WFThreadKilledException(errMsg);
                }
            } catch (InterruptedException ie) {
                // The interrupt status is restored before converting to WFThreadKilledException,
                // so code further up can still see that the thread was interrupted.
                Thread.currentThread().interrupt();
                String errMsg = MessageFormat.format(MsgHandler.getString("390", "Could not get database connection from host {0} as the thread {1} was killed!"), WorkflowManagerUtils.getHostName(), currentThread);
                throw new WFThreadKilledException(errMsg);
          
            }
   }

  /**
   * Wakes every registered waiter and removes its entry. Each woken thread retries getConnection.
   * If that still yields null, the thread registers a new Lock and waits for the next resume.
   */
  public static void resumeAllWaitingThreads() {

        Enumeration enumForWaitingThreadsLocks =   waitingThreadLocks.keys();
        while (enumForWaitingThreadsLocks.hasMoreElements()){
            Long threadId = (Long)enumForWaitingThreadsLocks.nextElement();
            Lock resumeThreadLock = waitingThreadLocks.get(threadId);
            // setBlocked and notify must run while holding the lock's monitor: notify needs the
            // monitor, and the waiter must see the cleared flag when it wakes. Only the creating
            // thread waits on each Lock, so a single notify is enough.
            synchronized (resumeThreadLock) {
               resumeThreadLock.setBlocked(false);
               resumeThreadLock.notify();
               waitingThreadLocks.remove(threadId);
            }
        }
  }
  
/**
 * Works like resumeAllWaitingThreads, but also marks each lock killed. Every waiter then throws
 * WFThreadKilledException instead of retrying.
 */
public static void killAllWaitingThreads() {
    Enumeration enumForWaitingThreadsLocks =   waitingThreadLocks.keys();
    while (enumForWaitingThreadsLocks.hasMoreElements()){
        Long threadId = (Long)enumForWaitingThreadsLocks.nextElement();
        Lock resumeThreadLock = waitingThreadLocks.get(threadId);
        synchronized (resumeThreadLock) {
               resumeThreadLock.setBlocked(false);
               resumeThreadLock.setKilled(true);
               resumeThreadLock.notify();
               waitingThreadLocks.remove(threadId);
        }
    }
}
		
		
}
