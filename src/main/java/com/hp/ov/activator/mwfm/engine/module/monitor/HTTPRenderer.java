package com.hp.ov.activator.mwfm.engine.module.monitor;

import com.hp.ov.activator.mwfm.component.WFConfigException;
import com.hp.ov.activator.mwfm.component.WFException;
import com.hp.ov.activator.mwfm.engine.QueueManager;
import com.hp.ov.activator.mwfm.engine.Scheduler;
import com.hp.ov.activator.mwfm.engine.StatisticsManager;
import com.hp.ov.activator.mwfm.engine.ThreadManager;
import com.hp.ov.activator.mwfm.engine.WFMEngine;
import com.hp.ov.activator.mwfm.engine.WorkflowStatistics;
import com.hp.ov.activator.mwfm.engine.module.WorkflowManagerModule;
import com.hp.ov.activator.mwfmNLS.MsgHandler;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.io.PrintWriter;
import java.net.InetAddress;
import java.net.ServerSocket;
import java.net.Socket;
import java.net.URLDecoder;
import java.net.URLEncoder;
import java.text.MessageFormat;
import java.text.NumberFormat;
import java.util.Arrays;
import java.util.Date;
import java.util.HashMap;
import java.util.List;

/**
 * Provides information about the current state of the engine via HTTP.
 */
public class HTTPRenderer extends WorkflowManagerModule implements Runnable {
  
  /**
   * Name of the parameter within the configuration file that holds the port
   * number within which the HTTP renderer will be listening for incoming
   * connections. {@value}.
   */
  public static final String PORT = "port";
  /**
   * Path for the image used throughout the page. {@value}.
   */
  public static final String PIXEL = "/pixel.gif";
  /**
   * HTTP path for the server status page. {@value}.
   */
  public static final String SERVER = "/server";
  /**
   * HTTP path for statistics information. {@value}.
   */
  public static final String STATISTICS = "/statistics";
  /**
   * Encoding used for the workflow names in the statistics URLs. {@value}.
   */
  public static final String ENCODING = "UTF-8";
  /**
   * Default port in which the HTTP listener will be listening for requests.
   * {@value}.
   */
  public static final int DEFAULT_PORT = 7070;
  /**
   * Maximum height that can be set for the images presented in the web page.
   * {@value}.
   */
  public static final int MAX_HEIGHT = 150;
  /**
   * Single pixel GIF image used to draw the bar charts of the web interface.
   */
  public static final byte[] PIXEL_IMG = {
      // GIF89a:
      71, 73, 70, 56, 57, 97,
      // Logical Screen Descriptor:
      1, 0, 1, 0, -77, 0, 0,
      // Global Color Table (16 colors):
      0, 0, 0, -128, 0, 0, 0, -128, 0, -128, -128, 0, 0, 0, -128, -128, 0,
          -128, 0, -128, -128, -64, -64, -64,
      -128, -128, -128, -1, 0, 0, 0, -1, 0, -1, -1, 0, 0, 0, -1, -1, 0, -1, 0,
          -1, -1, -1, -1, -1,

      // Image Descriptor:
      44, 0, 0, 0, 0, 1, 0, 1, 0, 0,

      // Image Data and Trailer:
      4, 2, -48, 69, 0, 59};
  
  /**
   * Port on which the HTTP server is listening.
   */
  private int port;
  /**
   * Time at which the module starts its execution. It is used to calculate the
   * total running time of the workflow manager within the uptime report.
   */
  private long startTime;
  
  /**
   * {@inheritDoc}
   */
  public void init(HashMap config) throws WFConfigException, WFException {
    super.init(config);
    try {
      port = Integer.parseInt((String) config.get(PORT));
    }
    catch (Exception ex) {
      port = DEFAULT_PORT;
    }

    // Start the thread
    new Thread(this, "Monitoring HTTP Renderer").start();
  }

  /**
   * Starts the execution of the HTTP server. First checks that the Monitor
   * component is present and if so it spawns an HTTP server listening on the
   * configured port to serve the status web pages and wait for incoming
   * requests.
   */
  public void run() {
    if (((Monitor) context.getModule("Monitor")) == null) {
      throw new RuntimeException(MessageFormat.format(
          MsgHandler.getString("1673",
              "required workflow module not found ({0}) in HTTP renderer."),
          "Monitor"));
    }
    startTime = System.currentTimeMillis();

    try {

      // Start serving
      context.logInfo(MessageFormat.format(
          MsgHandler.getString("1674", "Starting HTTP renderer on port {0}..."),
          Integer.toString(port)));

      ServerSocket ss = new ServerSocket(port);
      while (true) {
        final Socket client = ss.accept();
        new Thread(new Runnable() {
          public void run() {
            _do(client);
          }
        }, "Monitoring HTTP Client").start();
      }

    }
    catch (Exception ex) {
      context.logError(MessageFormat.format(MsgHandler.getString("1675",
          "HTTP Renderer: {0}"), ex));
    }
  }

  /**
   * Manages the interaction with an HTTP client. Reads its client stream,
   * determine from the URI which kind of content it should serve and provide
   * that content to the client stream.
   */
  private void _do(Socket s) {
    try {

      String what = _read(s.getInputStream());

      if (what.equals(PIXEL)) {
        _printImage(s.getOutputStream());
      }
      else if (what.equals(SERVER)) {
        PrintWriter ps = new PrintWriter(s.getOutputStream());
        _serverStatus(ps);
        ps.flush();
      }
      else if (what.startsWith(STATISTICS)) {
        PrintWriter ps = new PrintWriter(s.getOutputStream());
        _statistics(what, ps);
        ps.flush();
      }

    }
    catch (Exception ex) {
      context.logError(MessageFormat.format(MsgHandler.getString("1676",
          "HTTP Renderer client processing: {0}"), ex));

    }
    finally {
      try {
        s.close();
      }
      catch (Exception ex) {
      }
    }
  }

  /**
   * Serves the status web page. The status page is constituted by the details
   * of the ThreadManager, the QueueManager, the Scheduler and the engine
   * contexts. Not to mention the main statistical graphs showing how the
   * engine is performing. These statistical graphs are generated based on the
   * samples taken by the Monitor and the page refreshes itself every sample
   * time.
   * 
   * @see Monitor
   */
  private void _serverStatus(PrintWriter ps) throws Exception {
    Monitor m = (Monitor) context.getModule("Monitor");
    ps.print("HTTP/1.0 200 OK\r\n");
    ps.print("Content-Type: text/html\r\n");
    ps.print("\r\n");

    ps
        .println("<html><head>"
            + " <meta http-equiv=\"refresh\" content=\""
            + m.getQuantum()
            + "; url="
            + "http://"
            + InetAddress.getLocalHost().getHostAddress()
            + ":"
            + port
            + "/server"
            + "\">\n"
            + "<title>"
            + "Micro-Workflow Manager"
            + " Server Status</title></head><body><center>");

    ps.println("<h1>" + "Micro-Workflow Manager"
        + " Server Status</h1><hr>");

    _generalData(ps);

    _printMeasures(ps, ((Monitor) context.getModule("Monitor")).getMeasures());

    // Print component status
    _printServerStatus(ps);

    ps.println("<p><hr></center><small>Monitoring Service</small></body>"
        + "</html>");
  }

  /**
   * Prints general data from the engine: host, sample time, start-up time,
   * minimum, maximum and current number of worker threads, current time and
   * execution time.
   * @param ps Stream of the current HTTP client to print to.
   */
  private void _generalData(PrintWriter ps) throws Exception {
    Monitor m = (Monitor) context.getModule("Monitor");

    ps.println("<table border=1>");
    ps.println("<tr><th align=center colspan=2 bgcolor=black>"
        + "<font color=white>General Data</font></th></tr>");
    ps.println("<tr><th align=left>Host</th><td>"
        + InetAddress.getLocalHost() + "</td></tr>");
    ps.println("<tr><th align=left>Sample time</th><td>" + m.getQuantum()
        + " s</td></tr>");
    ps.println("<tr><th align=left>Start-up time</th><td>" + new Date(startTime)
        + "</td></tr>");
    ps.println("<tr><th align=left>Minimum Threads</th><td>"
        + ThreadManager.getMinWorkers() + "</td></tr>");
    ps.println("<tr><th align=left>Maximum Threads</th><td>"
        + ThreadManager.getMaxWorkers() + "</td></tr>");
    ps.println("<tr><th align=left>Current Threads</th><td>"
        + ThreadManager.getCurrentWorkers() + "</td></tr>");
    ps.println("<tr><th align=left>Current time</th><td>" + new Date()
        + "</td></tr>");

    long time = (System.currentTimeMillis() - startTime) / 1000;
    ps.println("<tr><th>Execution time</th><td>" + time / 3600 + ":"
        + time % 3600 / 60 + ":" + (time % 3600 % 60) + "</td></tr>");

    ps.println("</table>");
  }

  /**
   * Prints detailed information about the ThreadManager, the QueueManager,
   * the engine and the Scheduler.
   */
  private void _printServerStatus(PrintWriter ps) throws Exception {
    ps.println("<hr><pre>");
    ThreadManager.dump(ps, "MONITOR");
    ps.println("</pre>");

    ps.println("<hr><pre>");
    QueueManager.dump(ps, "MONITOR");
    ps.println("</pre>");

    ps.println("<hr><pre>");
    WFMEngine.dump(ps);
    ps.println("</pre>");

    ps.println("<hr><pre>");
    Scheduler.dump(ps);
    ps.println("</pre>");
  }

  /**
   * Prints different statistics graphs based on the retrieved measures. It
   * generates a graph for the memory consumption, for the processes running in
   * the engine, for the total started processes and for the thread history.
   * @param measures sample history of each measure, keyed by measure name.
   * @see Monitor#getMeasures()
   */
  private void _printMeasures(PrintWriter ps, HashMap measures) throws Exception {
    synchronized (measures) {

      _printMeasure(ps, "Memory Consumption", "KB", "memory", measures, 1024,
          Monitor.getCurrentMemory());
      _printMeasure(ps, "Number of Processes", "", "processes", measures, 1,
          Monitor.getCurrentProcesses());
      _printMeasure(ps, "Total Started Processes", "", "total_processes",
          measures, 1, Monitor.getCurrentTotalProcesses());
      _printMeasure(ps, "Thread History", "", "threads", measures, 1,
          ThreadManager.getCurrentWorkers());
    }
  }

  /**
   * Prints the HTML that represents the bars chart with the sample data
   * obtained. The data presented is the minimum sample value, the maximum, the
   * last sample taken, and the current value.
   */
  private void _printMeasure(PrintWriter ps, String name, String unit,
      String measure, HashMap measures, int convertTo, long current) {

    List l = (List) measures.get(measure);

    ps.println("<hr>");
    ps.println("<table border=0 cellspacing=0>");
    ps.println("<tr><th colspan=" + l.size()
        + " bgcolor=black><font color=white>" + name + "</font></th></tr>");

    long minmaxlast[] = _getMinMax(l);

    ps.println("<tr><td colspan="
        + l.size() + " >" + "<b>Minimum</b>: " + (minmaxlast[0] / convertTo)
        + " " + unit + ". " + " <b>Maximum</b>: " + (minmaxlast[1] / convertTo)
        + " " + unit + ". " + " <b>Last Sample</b>: "
        + (minmaxlast[2] / convertTo) + " " + unit + ". " + " <b>Current</b>: "
        + (current / convertTo) + " " + unit + "." + "</td></tr>");

    ps.println("<tr>");
    int[] p = _normalize(l, minmaxlast[1]);
    for (int i = 0; i < p.length; i++) {
      ps.println("<td valign=bottom>" + "<img src=pixel.gif"
          + " valign=bottom width=5 height=" + p[i]
          + MsgHandler.getString("104", "></td>"));
    }

    // Values
    ps.println("<tr>");
    for (int i = 0; i < l.size(); i += 10) {
      if (i == 0) {
        ps.println("<td colspan=5><small>" + (((Long) l.get(i)).longValue()
            / convertTo) + "</td>");
      }
      else {
        ps.println("<td colspan=" + (i == 10 ? 5 : 10)
            + " align=right><small>"
            + (((Long) l.get(i)).longValue() / convertTo) + "</small></td>");
      }
    }

    ps.println("</table>");
  }

  /**
   * Traverses the list containing sample data to extract the maximum, the
   * minimum, and the last sample taken.
   * @return an array with the min, max and last sample values.
   */
  private long[] _getMinMax(List l) {
    long max = 0, min = Long.MAX_VALUE, tmp;
    for (int i = 0; i < l.size(); i++) {
      tmp = ((Long) l.get(i)).longValue();
      max = tmp > max ? tmp : max;
      min = tmp < min ? tmp : min;
    }
    return new long[]{min, max, ((Long) l.get(l.size() - 1)).longValue()};
  }

  /**
   * Calculates the height in pixels for the different bar charts presented in
   * the web interface.
   * @param l list with sample data.
   * @param max maximum sample value, drawn with the maximum height.
   * @return an array with the height in pixels of each chart bar.
   */
  private int[] _normalize(List l, long max) {
    int[] r = new int[l.size()];
    for (int i = 0; i < l.size(); i++) {
      r[i] = (int) (((double) ((Long) l.get(i)).longValue() / max) * MAX_HEIGHT);
    }
    return r;
  }

  /**
   * Reads the input stream from the client to obtain the information pointed
   * by the HTTP URI passed.
   */
  private String _read(InputStream is) throws IOException {

    BufferedReader br = new BufferedReader(new InputStreamReader(is));
    String firstLine = br.readLine();
    int spc = firstLine.indexOf(" ");
    String what = firstLine.substring(spc + 1, firstLine.indexOf(" ", spc + 1));
    String line;
    while ((line = br.readLine()).length() > 0)
      ;

    return what;
  }

  /**
   * Outputs the single pixel image used to draw the bar charts.
   */
  private void _printImage(OutputStream os) throws IOException {
    os.write("HTTP/1.0 200 OK\r\n".getBytes());
    os.write("Content-Type: image/gif\r\n".getBytes());
    os.write("\r\n".getBytes());
    os.write(PIXEL_IMG);
  }
  
  /**
   * Serves the statistics web page. Without a query the page lists the
   * workflows with available statistics, with their history size and total
   * started count, each linking to its detail page. With a workflow name as
   * query the detail page shows the general averages of that workflow, a
   * table with several performance indicators for each of its nodes, and
   * graphs illustrating how the times are distributed among its nodes.
   * <p>
   * The following is the complete list of different indicators on the table
   * presented in the statistics web page:
   * <ul>
   * <li>Average CPU time of the node.
   * <li>Standard deviation of the average CPU time of the node.
   * <li>Percentage of the average CPU time of the node in relation with the
   * other nodes average CPU time.
   * <li>Average wait time of the node.
   * <li>Standard deviation of the average wait time of the node.
   * <li>Percentage of the average wait time of the node in relation with the
   * other nodes average wait time.
   * <li>Average total time of the node.
   * <li>Standard deviation of the average total time of the node.
   * <li>Percentage of the average total time of the node in relation with the
   * other nodes average total time.
   * </ul>
   * There are then three graphics presented to illustrate the percentage in
   * average CPU usage by node, as well as the percentage in average wait
   * times, and the percentage in total average times.
   * @see com.hp.ov.activator.mwfm.engine.StatisticsManager
   * @param what the current HTTP request pointing to pages within the 
   * statistics section. 
   * @param ps PrintWriter attached to the HTTP client stream.
   */
  public void _statistics(String what, PrintWriter ps) throws Exception {
    Monitor m = (Monitor) context.getModule("Monitor");

    ps.print("HTTP/1.0 200 OK\r\n");
    ps.print("Content-Type: text/html\r\n");
    ps.print("\r\n");

    int qmark;
    if ((qmark = what.indexOf("?")) >= 0) {
      String workflow = URLDecoder.decode(what.substring(qmark + 1), ENCODING);
      ps.println("<html><head><title>Statistics for " + _escape(workflow)
          + "</title></head>");
      ps.println("<body bgcolor=white><center>");

      StatisticsManager statsManager = Monitor.getStatisticsManager();
      WorkflowStatistics stats = statsManager.getWorkflowStatistics(workflow);
      if (stats != null) {
        ps.println("<h1>Statistics for workflow <i>" + _escape(workflow)
            + "</i></h1><hr>");

        ps.println("<table border=1>"
            + "<tr><th bgcolor=black colspan=2><font color=white>General</font></th>");
        ps.println("<tr><th align=left>History size</th><td>"
            + statsManager.getHistory(workflow) + "</td>");
        ps.println("<tr><th align=left>Total started</th><td>"
            + stats.getTotal() + "</td>");
        ps.println("<tr><th align=left>Average total time</th><td>"
            + stats.getAvgTotalTime() + " ms</td>");
        ps.println("<tr><th align=left>Average CPU time</th><td>"
            + stats.getAvgCPUTime() + " ms</td>");
        ps.println("<tr><th align=left>Average wait time</th><td>"
            + stats.getAvgWaitTime() + " ms</td>");
        ps.println("<tr><th align=left>Average IO time</th><td>"
            + stats.getAvgIOTime() + " ms</td>");
        ps.println("<tr><th align=left>Average engine time</th><td>"
            + (stats.getAvgTotalTime() - stats.getAvgCPUTime() - stats.getAvgWaitTime()) + " ms</td>");
        ps.println("</table>");

        ps.println("<hr><h2>Statistics per node</h2>");
        HashMap info = stats.getNodeInfo();
        String[] names = (String[]) info.keySet().toArray(new String[0]);
        Arrays.sort(names);

        ps.println("<table border=1>"
            + "<tr><th bgcolor=black><font color=white>#</font></th>"
            + "<th bgcolor=black><font color=white>Node</font></th>"
            + "<th bgcolor=black><font color=white>Avg CPU Time</font></th>"
            + "<th bgcolor=black><font color=white>SD CPU Time</font></th>"
            + "<th bgcolor=black><font color=white>% CPU Time</font></th>"
            + "<th bgcolor=black><font color=white>Avg Wait Time</font></th>"
            + "<th bgcolor=black><font color=white>SD Wait Time</font></th>"
            + "<th bgcolor=black><font color=white>% Wait Time</font></th>"
            + "<th bgcolor=black><font color=white>Avg Total Time</font></th>"
            + "<th bgcolor=black><font color=white>SD Total Time</font></th>"
            + "<th bgcolor=black><font color=white>% Total Time</font></th>");
        
        long tcpu, twait, ttotal;
        tcpu = twait = ttotal = 0;
        for (int i = 0; i < names.length; i++) {
          long data[] = (long[]) info.get(names[i]);
          tcpu += data[0];
          twait += data[2];
          ttotal += data[4];
        }
        NumberFormat nf = NumberFormat.getInstance();
        nf.setMaximumFractionDigits(2);
        HashMap nvalid = new HashMap();
        for (int i = 0, id = 1; i < names.length; i++) {
          long data[] = (long[]) info.get(names[i]);
          // only nodes with at least one positive value are shown
          boolean all0 = false;
          for (int j = 0; j < data.length && !all0; j++) {
            all0 = data[j] > 0;
          }
          if (all0) {
            nvalid.put(new Long(i), null);
            ps.println("<tr><td>" + (id++) + "</td><td>" + _escape(names[i]) + "</td>"
                + "<td>" + data[0] + "</td>" 
                + "<td>" + nf.format(Math.sqrt(data[1])) + "</td>"
                + "<td>" + nf.format(((double) data[0] / tcpu) * 100) + "</td>"
                + "<td>" + data[2] + "</td>" 
                + "<td>" + nf.format(Math.sqrt(data[3])) + "</td>"
                + "<td>" + nf.format(((double) data[2] / twait) * 100) + "</td>"
                + "<td>" + data[4] + "</td>" 
                + "<td>" + nf.format(Math.sqrt(data[5])) + "</td>"
                + "<td>" + nf.format(((double) data[4] / ttotal) * 100) + "</td>");
          }
        }
        ps.println("</table>");

        String title = "CPU Times";
        _printGraphic(ps, title, names, info, tcpu, 0, nvalid);
        title = "Wait Times";
        _printGraphic(ps, title, names, info, twait, 2, nvalid);
        title = "Total Times";
        _printGraphic(ps, title, names, info, ttotal, 4, nvalid);
      }
    }
    else {
      ps.println("<html><head><title>Statistics</title></head>");
      ps.println("<body bgcolor=white><center>");

      ps.println("<h1>Available workflow statistics</h1><hr>");

      StatisticsManager statsManager = Monitor.getStatisticsManager();
      String names[] = statsManager.getWorkflows();

      if (names != null && names.length > 0) {
        ps.println("<table border=1>");
        ps.println("<tr><th bgcolor=black><font color=white>Workflow name</font></th>"
            + "<th bgcolor=black><font color=white>History size</font></th><th bgcolor=black><font color=white>Total started</font></th>");
        for (int i = 0; i < names.length; i++) {
          ps.println("<tr><td><b><i><a href=\"/statistics?"
              + URLEncoder.encode(names[i], ENCODING) + "\">" + _escape(names[i])
              + "</a></td><td>" + statsManager.getHistory(names[i])
              + "</td><td>" + statsManager.getTotal(names[i]));
        }
        ps.println("</table>");
      }
      else {
        ps.println("No statistics available");
      }
    }
    ps.println("<p></center><hr></body></html>");

  }

  /**
   * Escapes the HTML special characters of a text taken from the request.
   */
  private static String _escape(String text) {
    if (text == null) {
      return null;
    }
    StringBuilder sb = new StringBuilder(text.length());
    for (int i = 0; i < text.length(); i++) {
      char c = text.charAt(i);
      switch (c) {
        case '&': sb.append("&amp;"); break;
        case '<': sb.append("&lt;"); break;
        case '>': sb.append("&gt;"); break;
        case '"': sb.append("&quot;"); break;
        case '\'': sb.append("&#39;"); break;
        default: sb.append(c);
      }
    }
    return sb.toString();
  }

  /**
   * Prints a particular graph on average measures of importance on a node
   * basis.
   * @param ps PrintWrinter attached to the HTTP client stream.
   * @param title Title of the graph to present.
   * @param names Names of the different GWF nodes.
   * @param info HashMap of workflow statistics containing all the nodes
   * statistics.
   * @param total Normalize average number, which can be either the total
   * CPU times of the GWF (the 100%), the total wait times, or the total
   * execution times.
   * @param column Which average number must be selected for the graph.
   * @param valid Valid nodes which should be presented in the graph.  
   */
  private void _printGraphic(PrintWriter ps, String title, String[] names,
      HashMap info, long total, int column, HashMap valid) {
    ps.println("<table border=0 height=190>");
    ps.println("<tr><th align=center colspan=" + names.length + ">" + title
        + "</th></tr><tr>");
    for (int i = 0; i < names.length; i++) {
      if (valid.containsKey(new Long(i))) {
        long data[] = (long[]) info.get(names[i]);
        ps.println("<td valign=bottom align=right>"
            + "<img src=pixel.gif valign=bottom width=5 height="
            + (int) (((double) data[column] / total) * MAX_HEIGHT)
            + MsgHandler.getString("104", "></td>"));
      }
    }
    ps.println("</tr><tr>");
    for (int i = 0, id = 1; i < names.length; i++) {
      if (valid.containsKey(new Long(i))) {
        ps.println("<td align=right>" + (id++) + "</td>");
      }
    }
    ps.println("</tr></table>");
  }  
  
  public static void main(String args[]) throws Exception {
    HTTPRenderer d = new HTTPRenderer();
    d.init(new HashMap());
  }
}
