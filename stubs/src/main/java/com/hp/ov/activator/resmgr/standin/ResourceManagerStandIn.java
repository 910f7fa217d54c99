package com.hp.ov.activator.resmgr.standin;

import com.hp.ov.activator.resmgr.ActivationResult;
import com.hp.ov.activator.resmgr.ConcreteActivationResult;
import com.hp.ov.activator.resmgr.ConcreteImmutableExecutionDescriptor;
import com.hp.ov.activator.resmgr.ImmutableExecutionDescriptor;
import com.hp.ov.activator.resmgr.ResourceManager;
import com.hp.ov.activator.resmgr.UploadedData;
import com.hp.ov.activator.resmgr.ejb.activation.ActivationTask;

import java.io.File;
import java.net.URI;
import java.rmi.RemoteException;
import java.rmi.registry.LocateRegistry;
import java.rmi.registry.Registry;
import java.rmi.server.UnicastRemoteObject;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import javax.xml.parsers.DocumentBuilderFactory;

import org.w3c.dom.NodeList;

/**
 * Stand-in for the resource manager, the activation server of the activator modules. It runs in
 * the workflow manager's JVM, started by the first JNDI lookup (ResourceManagerContextFactory),
 * serves the activation bean (ServiceActivationStandIn) and binds itself, the remote
 * ResourceManager of WFManager.getHpiaRM(), at the Resource-Manager-URL of $MWFM_ETC/mwfm.xml in
 * an RMI registry of its own.
 * <p>
 * It knows three tasks, named alone or after a namespace ("GLOBAL.echo"):
 * echo (stdout: the parameters joined by blanks), upload (each parameter name=value becomes an
 * uploaded data entry) and wait (waits the milliseconds of its parameter, stdout names the job's
 * priority at the end; a kill stops it). The tasks of an activation run in order until one fails;
 * the result has the last task's major and minor code (0 done; 1 failed, minor 1 unknown task,
 * 2 stopped by a kill, 3 bad parameter), the stdout and stderr of all tasks run, one line each, and the
 * descriptor of each task.
 */
public class ResourceManagerStandIn extends UnicastRemoteObject implements ResourceManager
{
    private static ResourceManagerStandIn instance = null;

    /**
     * The registry the stand-in is bound in, held for as long as the JVM runs.
     */
    private static Registry registry = null;

    private final ServiceActivationStandIn.Home home = new ServiceActivationStandIn.Home(this);

    /**
     * The activations running now, by job id.
     */
    private final Map<String, Activation> running = new HashMap<String, Activation>();

    private ResourceManagerStandIn() throws RemoteException
    {
        super(0);
    }

    /**
     * The stand-in of this JVM; the first call starts it and binds it at the Resource-Manager-URL
     * of $MWFM_ETC/mwfm.xml when one is configured there. When that fails, it says so on
     * System.err and serves the activation bean only.
     */
    public static synchronized ResourceManagerStandIn get() throws RemoteException
    {
        if (instance == null)
        {
            instance = new ResourceManagerStandIn();
            String url = null;
            try
            {
                File config = new File(System.getProperty("MWFM_ETC", "etc"), "mwfm.xml");
                NodeList urls = DocumentBuilderFactory.newInstance().newDocumentBuilder().parse(config)
                    .getElementsByTagName("Resource-Manager-URL");
                if (urls.getLength() > 0)
                {
                    url = urls.item(0).getTextContent().trim();
                    URI uri = URI.create("rmi:" + url);
                    registry = LocateRegistry.createRegistry(uri.getPort());
                    registry.rebind(uri.getPath().substring(1), instance);
                    System.out.println("Resource manager stand-in bound at " + url);
                }
            }
            catch (Exception e)
            {
                System.err.println("Resource manager stand-in not bound at " + url + ": " + e);
            }
        }
        return instance;
    }

    public ServiceActivationStandIn.Home getHome()
    {
        return home;
    }

    /**
     * The stand-in has no configuration beyond its URL, which it keeps; there is nothing to reread.
     */
    public Boolean reloadConfiguration()
    {
        return Boolean.TRUE;
    }

    /**
     * A running activation of the job gets the new priority; otherwise nothing changes.
     */
    public void changePriority(long jobId, int priority)
    {
        Activation activation;
        synchronized (running)
        {
            activation = running.get(String.valueOf(jobId));
        }
        if (activation != null)
        {
            activation.setPriority(priority);
        }
    }

    /**
     * Stops the running activation of the job: 2 when there was one, 1 when there was none.
     */
    public int killJob(long jobId)
    {
        Activation activation;
        synchronized (running)
        {
            activation = running.get(String.valueOf(jobId));
        }
        if (activation == null)
        {
            return 1;
        }
        activation.kill();
        return 2;
    }

    public ActivationResult executeAtomicTask(String taskName, String[] parameters, String jobId,
                                              String workflowName, String priority, String serviceId,
                                              String workflowOrderId, String workflowType,
                                              String workflowState)
    {
        return activate(jobId, priority, Collections.singletonList(new ActivationTask(taskName, parameters)));
    }

    /**
     * Runs the tasks for the job, in order, until one fails.
     */
    ActivationResult activate(String jobId, String priority, List<ActivationTask> tasks)
    {
        Activation activation = new Activation(Integer.parseInt(priority));
        synchronized (running)
        {
            running.put(jobId, activation);
        }
        try
        {
            UploadedData uploadedData = new UploadedData();
            List<ImmutableExecutionDescriptor> done = new ArrayList<ImmutableExecutionDescriptor>();
            StringBuilder stdout = new StringBuilder();
            StringBuilder stderr = new StringBuilder();
            ImmutableExecutionDescriptor last = null;
            for (ActivationTask task : tasks)
            {
                last = activation.isKilled() ? stopped(task) : run(task, activation, uploadedData);
                done.add(last);
                append(stdout, last.getStdout());
                append(stderr, last.getStderr());
                if (last.getMajorCode() != 0)
                {
                    break;
                }
            }
            ImmutableExecutionDescriptor result = new ConcreteImmutableExecutionDescriptor(
                (last == null) ? 0 : last.getMajorCode(), (last == null) ? 0 : last.getMinorCode(),
                stdout.toString(), stderr.toString(),
                (last == null || last.getMajorCode() == 0) ? done.size() + " task(s) done" : last.getDescription());
            return new ConcreteActivationResult(result, uploadedData.isEmpty() ? null : uploadedData,
                done.toArray(new ImmutableExecutionDescriptor[done.size()]));
        }
        finally
        {
            synchronized (running)
            {
                running.remove(jobId);
            }
        }
    }

    private ImmutableExecutionDescriptor run(ActivationTask task, Activation activation, UploadedData uploadedData)
    {
        String name = task.getName().substring(task.getName().indexOf('.') + 1);
        String[] parameters = task.getParameters();
        if (name.equals("echo"))
        {
            return new ConcreteImmutableExecutionDescriptor(0, 0, String.join(" ", parameters), "", task + " done");
        }
        if (name.equals("upload"))
        {
            for (String parameter : parameters)
            {
                int equals = parameter.indexOf('=');
                uploadedData.put((equals < 0) ? parameter : parameter.substring(0, equals),
                                 (equals < 0) ? "" : parameter.substring(equals + 1));
            }
            return new ConcreteImmutableExecutionDescriptor(0, 0, "uploaded " + parameters.length, "", task + " done");
        }
        if (name.equals("wait"))
        {
            long millis;
            try
            {
                millis = Long.parseLong(parameters[0]);
            }
            catch (RuntimeException e)
            {
                return new ConcreteImmutableExecutionDescriptor(1, 3, "", "not a number of milliseconds: " + e.getMessage(),
                                                                task + " failed: bad parameter");
            }
            if (!activation.waitFor(millis))
            {
                return stopped(task);
            }
            return new ConcreteImmutableExecutionDescriptor(0, 0, "waited " + millis + " ms at priority " + activation.getPriority(),
                                                            "", task + " done");
        }
        return new ConcreteImmutableExecutionDescriptor(1, 1, "", "unknown task " + task.getName(),
                                                        task + " failed: unknown task");
    }

    private ImmutableExecutionDescriptor stopped(ActivationTask task)
    {
        return new ConcreteImmutableExecutionDescriptor(1, 2, "", "stopped", task + " stopped before its end");
    }

    private static void append(StringBuilder text, String line)
    {
        if (line.length() > 0)
        {
            text.append((text.length() > 0) ? "\n" : "").append(line);
        }
    }

    /**
     * The priority and kill state of one job's activation.
     */
    private static class Activation
    {
        private int priority;

        private boolean killed = false;

        Activation(int priority)
        {
            this.priority = priority;
        }

        synchronized int getPriority()
        {
            return priority;
        }

        synchronized void setPriority(int priority)
        {
            this.priority = priority;
        }

        synchronized boolean isKilled()
        {
            return killed;
        }

        synchronized void kill()
        {
            killed = true;
            notifyAll();
        }

        /**
         * Waits the time unless killed or interrupted first; false when stopped so.
         */
        synchronized boolean waitFor(long millis)
        {
            long end = System.currentTimeMillis() + millis;
            try
            {
                for (long left = millis; !killed && left > 0; left = end - System.currentTimeMillis())
                {
                    wait(left);
                }
            }
            catch (InterruptedException e)
            {
                Thread.currentThread().interrupt();
                return false;
            }
            return !killed;
        }
    }
}
