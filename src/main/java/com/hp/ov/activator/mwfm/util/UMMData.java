/*
 * Exports user-management data from a database to an XML file, or imports such a file back into
 * the database. main parses the command-line options into static fields, fills gaps from a data
 * source file, a credentials file and built-in defaults, opens one JDBC connection and calls
 * exportUMMData or importUMMData on it. Each of those initialises the DAO factory and runs its
 * work inside one transaction on that connection. Export reads roles, teams, users and their role,
 * view tree, branch type and operation type assignments through DAOs and writes them under a
 * single UMM root element. Import validates and parses such a file, creates roles, teams and users
 * that are missing, and then replaces the assignments the file lists, in an order where each step
 * relies on records made by the steps before it.
 */
package com.hp.ov.activator.mwfm.util;

import com.hp.ov.activator.mwfm.engine.module.umm.component.BranchTree;
import com.hp.ov.activator.mwfm.engine.module.umm.component.OperationTree;
import com.hp.ov.activator.mwfm.engine.module.umm.component.RoleInfo;
import com.hp.ov.activator.mwfm.engine.module.umm.component.Team;
import com.hp.ov.activator.mwfm.engine.module.umm.component.UserInfo;
import com.hp.ov.activator.mwfm.engine.module.umm.component.ViewTree;
import com.hp.ov.activator.mwfm.engine.module.umm.component.dao.BranchTreeDAO;
import com.hp.ov.activator.mwfm.engine.module.umm.component.dao.ComponentDAOException;
import com.hp.ov.activator.mwfm.engine.module.umm.component.dao.OperationTreeDAO;
import com.hp.ov.activator.mwfm.engine.module.umm.component.dao.RoleDAO;
import com.hp.ov.activator.mwfm.engine.module.umm.component.dao.TeamDAO;
import com.hp.ov.activator.mwfm.engine.module.umm.component.dao.UserDAO;
import com.hp.ov.activator.mwfm.engine.module.umm.component.dao.ViewTreeDAO;
import com.hp.ov.activator.mwfm.engine.module.umm.component.dao.factory.DAOFactory;
import com.hp.ov.activator.mwfm.engine.module.umm.component.dao.factory.DAOFactoryException;
import com.hp.ov.activator.mwfm.engine.module.umm.component.dao.transaction.Transaction;
import com.hp.ov.activator.mwfm.engine.module.umm.component.dao.transaction.TransactionException;
import com.hp.ov.activator.mwfm.engine.module.umm.component.dao.transaction.db.GenericDatabaseTransaction;
import com.hp.ov.activator.mwfmNLS.MsgHandler;
import com.hp.ov.activator.util.ActivatorVersion;
import com.hp.ov.activator.util.DBAccessFileReader;
import com.hp.ov.activator.util.DBUtils;
import com.hp.ov.activator.util.DSDetails;
import com.hp.ov.activator.util.DataSourceReader;
import com.hp.ov.activator.util.EncryptDecryptException;
import com.hp.ov.activator.util.XMLHelper;
import com.hp.ov.activator.util.xml.XMLHandler;
import com.hp.ov.activator.util.xml.XMLHandlerException;

import java.io.File;
import java.io.IOException;
import java.rmi.RemoteException;
import java.sql.Connection;
import java.text.MessageFormat;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.StringTokenizer;
import java.util.Vector;

import javax.xml.parsers.DocumentBuilder;
import javax.xml.parsers.DocumentBuilderFactory;
import javax.xml.parsers.ParserConfigurationException;

import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.Node;
import org.w3c.dom.NodeList;
import org.xml.sax.SAXException;

/**
 * The parsed options live in static fields for the single run that main starts. The parsed import
 * document lives in an instance field. The export and import methods, and the private DAO helpers
 * they call, are instance methods, so main creates one instance to run them.
 */
public class UMMData {

    /**
     * tags and default values
     */
    public static final String DBUSER = "-dbUser";
    public static final String DBPASSWD = "-dbPassword";
    public static final String DBHOST = "-dbHost";
    public static final String DBNAME = "-dbName";
    public static final String FILEWITHPATH ="-filePath";
    public static final String DBPORT = "-dbPort";
    public static final String HELP = "-help";
    public static final String VERBOSE = "-verbose";
    public static final String VERSION = "-version";
    
    /**
     * These are the XML element names, and the lowercase ones further down are attribute names.
     * Export writes them and import looks them up through the same constants, so renaming one
     * changes the file format in both directions and files written before the change no longer
     * match. Lookups through getElementsByTagName match case exactly. The loops over child nodes
     * for RoleName, Team, ViewTreeName, BranchTypeName and OperationTypeName compare ignoring
     * case.
     */
    public static final String NAME = "Name";
    public static final String PASSWORD = "Password";
    public static final String REALNAME = "RealName";
    public static final String COMPANYNAME = "CompanyName";
    public static final String TEAMNAME = "TeamName";
    /**
     * Attribute on a user's Team element. Export sets it to the text "true" or "false", and import
     * reads it back with Boolean.parseBoolean, so a missing or misspelled value counts as false.
     */
    public static final String TEAMADMIN = "teamadmin";
    public static final String BRANCHTYPEASSIGN = "BranchTypeAssignment";
    public static final String BRANCHTYPENAME = "BranchTypeName";
    public static final String OPERATIONTYPEASSIGN = "OperationTypeAssignment";
    public static final String OPERATIONTYPENAME = "OperationTypeName";
    public static final String VIEWTREEASSIGN = "TreeAssignment";
    public static final String USERROLEASSIGN = "UserRoleAssignment";
    public static final String TEAMROLEASSIGN = "TeamRoleAssignment";
    /**
     * Attribute that carries the view tree name on each BranchTypeName and OperationTypeName
     * element. Import joins it into the "~" separated entries that getHashMapofHashMap splits.
     */
    public static final String VIEWTREENAME = "viewtree";
    public static final String VIEWNAME = "ViewTreeName";
    /**
     * Attribute that carries the solution name on ViewTreeName, BranchTypeName and
     * OperationTypeName elements. Export writes an empty string for a null solution, and on import
     * an empty solution ends up as a null map key.
     */
    public static final String SOLUTIONNAME = "solution";
    public static final String ROLENAME = "RoleName";
    public static final String USERNAME = "UserName";
    public static final String ROLE = "Role";
    public static final String TEAM = "Team";
    public static final String TEAMINFO = "TeamInfo";
    public static final String USER = "User";
    public static final String DESCRIPTION = "Description";
    public static final String ROOT = "UMM";
    
    /**
     * Name of the system property that points to the data source file. _checkOptions refuses to
     * run without it and reads host, name, port and driver from that file. TD_COMMAND_LINE appears
     * only in the usage text.
     */
    public final static String TD_DS_CONFIG_FILE = "TD_DS_CONFIG_FILE";
    public final static String TD_COMMAND_LINE = "UMMData";
    /**
     * The two mode switches. _checkOptions requires exactly one of them, so main runs either the
     * export or the import, never both.
     */
    public static final String EXPORTUMM = "-exportUMM";
    public static final String IMPORTUMM = "-importUMM";
    
    /**
     * Team that createRole links every new role to, and that createUser puts a user into when the
     * file names no team. The database must already hold a team with this name for those calls to
     * succeed.
     */
    public static final String DEFAULT_TEAM = "default";
    /**
     * Option values filled by _checkOptions, first from the command line and then from fallbacks,
     * and read by getConnection and main. They are static, so they hold one set of options per JVM
     * run.
     */
    private static String sDbUser = null;
    private static String sDbPassword = null;
    private static String sDbHost = null;
    private static String sDbName = null;
    private static String sDbPort = null;
    private static String sDbDriver = null;
    private static String sInputFileOrPath = null;

    /**
     * Set while scanning the arguments. bVerbose also decides in main whether a failure prints its
     * stack trace.
     */
    private static boolean bVerbose = false;
    private static boolean bExportUMM = false;
    private static boolean bImportUMM = false;

    /**
     * Set by the private importUMMData to the parsed input file. Export builds its own local
     * document and does not use this field.
     */
    private Document doc = null;
    /**
     * Method to start this program
     * @param args
     * @throws Exception
     */
    public static void main(String[] args) throws Exception {
    	
    	// Control flow: validate the options, connect, run the chosen mode with state true so the
    	// called method commits or undoes and ends the transaction itself, and close the
    	// connection in every case.
    	UMMData UMMDataObj = null;
    	
    	// With no arguments at all the usage text goes to standard error and the JVM exits with
    	// status 0 without touching the database.
    	if (args.length == 0) {
    		_printUsage();
    		System.exit(0);
    	}
        // Declared outside the try so that the finally block can close it even when the catch
        // block returns early.
        Connection con = null;
        try {
    		// Check options
        	_checkOptions(args);
        	// Connects only after _checkOptions has passed. Its defaults and fallbacks have filled
        	// every value that getConnection reads, except that the driver comes only from the
        	// data source file.
        	con = getConnection();
        	UMMDataObj = new UMMData();
        	// _checkOptions throws unless exactly one mode flag is set, so exactly one of these
        	// two calls runs.
        	if (bExportUMM) UMMDataObj.exportUMMData(con, sInputFileOrPath, true);
        	if (bImportUMM) UMMDataObj.importUMMData(con, sInputFileOrPath, true);
        	
    	} catch (Exception e) {    		
    		// Any exception that can't be handled ends up here and its error message is shown to the user.
    		String sMsg = MessageFormat.format(MsgHandler.getString("3441",
					"ERROR occured in export/import UMM data: {0}"), e.getMessage());
    		// All failures, from option parsing, connecting, export or import, end up here as one
    		// printed line. main then returns instead of rethrowing, so this text is the only
    		// report of the failure. The stack trace is printed only with -verbose.
    		System.out.println(sMsg);
            System.out.println("Exit!");    		
            if (bVerbose) {
                e.printStackTrace();
            }
            return;
    	} finally {
            if (con != null) {
                // Runs after the catch block's return as well. An exception from close propagates
                // out of main, which declares throws Exception.
                con.close();
            }
    	}
    }
    
    
    /**
     * Validates the arguments in stages. A missing system property, a missing option value, an
     * unknown option or an import file that does not exist throws at once. The mode-count,
     * credential, database-name and file-path checks only print their message and set isError, so
     * the user sees all of them before the single exception at the end.
     */
    private static void _checkOptions(String[] args) throws Exception {
    	int index = 0;
    	int iErrorCount = 0;
        // This is checked before the arguments are read. Without the property even -help fails,
        // although main shows the usage when there are no arguments at all.
        String sSystemPropertyValue = System.getProperty(TD_DS_CONFIG_FILE);
        if (sSystemPropertyValue == null || sSystemPropertyValue.trim().equals("")) {
        	String sMsg = MessageFormat.format(MsgHandler.getString("3442", "ERROR: Unable to get system property: \"{0}\"."),
        			                             TD_DS_CONFIG_FILE);
            throw new Exception(sMsg);
        }


    	// Combined with option value validation and option type validation
    	HashMap options = new HashMap();
		// The map is used only through containsKey, to refuse an option name as the value of the
		// option before it. The check is case-sensitive and -version is not a key. For example,
		// "-dbUser -verbose" fails, while "-dbUser -VERBOSE" or "-dbUser -version" stores that
		// text as the user name.
		options.put(DBUSER, "");
		options.put(DBPASSWD, "");
		options.put(DBHOST, "");
		options.put(DBNAME, "");
		options.put(DBPORT, "");
		options.put(EXPORTUMM, "");
		options.put(IMPORTUMM, "");
		options.put(HELP, "");
		options.put(VERBOSE, "");
		options.put(FILEWITHPATH, "");


		String sMsg = "";
		// Parsing stops at the first argument that does not start with "-", and every argument
		// after it is ignored, later options included. For example, in "-exportUMM out.xml -dbUser
		// u", -dbUser is never read.
		while (index < args.length && args[index].startsWith("-")) {
    		if (args[index].equalsIgnoreCase(VERSION)){
    			// Printing the version does not stop the run. Parsing continues and the chosen
    			// export or import still takes place.
    			_printVersion();
    		} else if (args[index].equalsIgnoreCase(HELP)){
    			_printUsage();
    			// -help exits with status 0 at once. Options parsed before it have no effect and
    			// the ones after it are never read.
    			System.exit(0);
    		} else if (args[index].equalsIgnoreCase(VERBOSE)) {
            	bVerbose = true;
            } else if (args[index].equalsIgnoreCase(EXPORTUMM)){
            	bExportUMM = true;
            } else if (args[index].equalsIgnoreCase(IMPORTUMM)){
                bImportUMM = true;
            } else if (args[index].equalsIgnoreCase(DBUSER)) {
    			// A value is accepted when another argument follows and that argument is not an
    			// exact option key. ++index consumes the value, and the index++ at the bottom of
    			// the loop then moves past it. A repeated option overwrites the earlier value, and
    			// a value may start with "-", for example the password "-x".
    			if (index + 1 < args.length && !options.containsKey(args[index + 1])) {
    				sDbUser = args[++index];
    			} else {
    				sMsg = MessageFormat.format(MsgHandler.getString("3443",
					"ERROR: Please specify value for option {0}"), DBUSER);
                    System.out.println(sMsg);
                    throw new Exception(sMsg);
    			}
    		} else if (args[index].equalsIgnoreCase(DBPASSWD)) {
    			if (index + 1 < args.length && !options.containsKey(args[index + 1])) {
    				sDbPassword = args[++index];
    			} else {
    				sMsg = MessageFormat.format(MsgHandler.getString("3443",
					"ERROR: Please specify value for option {0}"), DBPASSWD);
                    System.out.println(sMsg);
                    throw new Exception(sMsg);
    			}
    		} else if (args[index].equalsIgnoreCase(DBHOST)) {
    			if (index + 1 < args.length && !options.containsKey(args[index + 1])) {
    				sDbHost = args[++index];
    			} else {
    				sMsg = MessageFormat.format(MsgHandler.getString("3443",
					"ERROR: Please specify value for option {0}"), DBHOST);
                    System.out.println(sMsg);
                    throw new Exception(sMsg);
    			}
    		} else if (args[index].equalsIgnoreCase(DBNAME)) {
    			if (index + 1 < args.length && !options.containsKey(args[index + 1])) {
    				sDbName = args[++index];
    			} else {
    				sMsg = MessageFormat.format(MsgHandler.getString("3443",
					"ERROR: Please specify value for option {0}"), DBNAME);
                    System.out.println(sMsg);
                    throw new Exception(sMsg);
    			}
    		} else if (args[index].equalsIgnoreCase(DBPORT)) {
    			if (index + 1 < args.length && !options.containsKey(args[index + 1])) {
    				sDbPort = args[++index];
    			} else {
    				sMsg = MessageFormat.format(MsgHandler.getString("3443",
					"ERROR: Please specify value for option {0}"), DBPORT);
                    System.out.println(sMsg);
                    throw new Exception(sMsg);
    			}
    		} else if (args[index].equalsIgnoreCase(FILEWITHPATH)) {
    			if (index + 1 < args.length && !options.containsKey(args[index + 1])) {
    				sInputFileOrPath = args[++index];
    			} else {
    				sMsg = MessageFormat.format(MsgHandler.getString("3443",
					"ERROR: Please specify value for option {0}"), FILEWITHPATH);
                    System.out.println(sMsg);
                    throw new Exception(sMsg);
    			}
    		}	else {
    			// An unknown option, matched ignoring case against the known names, aborts the
    			// parse immediately, before the combined error report further down.
    			sMsg = MessageFormat.format(MsgHandler.getString("3444",
				"ERROR: Unrecognized option: {0}"), args[index]);
    			System.out.println(sMsg);
                throw new Exception(sMsg);
    		} 
			index++;
    	}
		
		// If error happened, this flag has to be set to true. It is used to make sure that user can see all errors before the command stops.
		boolean isError = false;
		
		// Check option type dependency of -exportUMM and -importUMM
		iErrorCount = 0;
		// Need one and only one of above two option
		if (bExportUMM){
			// Counts the mode flags. The results 0 and 2 are the two error cases, and only 1
			// passes.
			iErrorCount ++;
		}
		if (bImportUMM){
			iErrorCount ++;
		}
		if (iErrorCount == 0){
			sMsg = MessageFormat.format(MsgHandler.getString("3445",
			"ERROR: Please atleast specify one of the following options: {0}, {1}"), EXPORTUMM, IMPORTUMM);
			System.out.println(sMsg);
			isError = true;
		}
		if (iErrorCount>1){
			sMsg = MessageFormat.format(MsgHandler.getString("3446",
			"ERROR: Please only specify one of the following options: {0}, {1}"), EXPORTUMM, IMPORTUMM);
			System.out.println(sMsg);
			isError = true;
		}
        
        // System property and options checking find
    	DataSourceReader dsFileReader = DataSourceReader.getDataSourceDetails(sSystemPropertyValue);
		if (sDbHost == null) {
			sDbHost = dsFileReader.getDbHost();
		}
		if (sDbName == null) {
			sDbName = dsFileReader.getDbName();
		}
		if (sDbPort == null) {
			sDbPort = dsFileReader.getDbPort();
		}
		if (sDbDriver == null) {
			sDbDriver = dsFileReader.getDbDriver();
		}

		
		// If ACTIVATOR_ETC is unset, the string concatenation produces a path that begins with
		// "null", relative to the working directory, so the credentials file is normally not
		// found.
		String dbAccessFile = System.getProperty("ACTIVATOR_ETC") + File.separator + "config" + File.separator + "dbAccess.cfg";
		File afile = new File(dbAccessFile);
		// The credentials file is read only when the value is missing and the file exists. When
		// both user and password are missing, the file is read twice, once for each value.
		if (sDbUser == null && afile.exists()){
			DBAccessFileReader fileReader = DBAccessFileReader.getDBAccessCredentials(dbAccessFile);
        	sMsg = MessageFormat.format(MsgHandler.getString("3447",
        	"Info: Option {0} is not specified, try to get its value from file {1} ..."), DBUSER, dbAccessFile);
        	System.out.println(sMsg);
        	sDbUser = fileReader.getDbUsername();
		}
		if (sDbPassword == null && afile.exists()){
			DBAccessFileReader fileReader = DBAccessFileReader.getDBAccessCredentials(dbAccessFile);
        	sMsg = MessageFormat.format(MsgHandler.getString("3447",
        	"Info: Option {0} is not specified, try to get its value from file {1} ..."), DBPASSWD, dbAccessFile);
        	System.out.println(sMsg);
            sDbPassword = fileReader.getDbPassword();
		}
		// This is reached only after both the command line and the credentials file have failed to
		// give a value. The error is recorded and not thrown, so the remaining checks still run.
		if (sDbUser == null) {
        	sMsg = MessageFormat.format(MsgHandler.getString("3448",
        	"ERROR: Please specify db user by using {0} option  or directly set its value in file {1} as: username=hpsauser"), DBUSER, dbAccessFile);
        	System.out.println(sMsg);
        	isError = true;
		}
		if (sDbPassword == null) {
			sMsg = MessageFormat.format(MsgHandler.getString("3449",
			                   "ERROR: Please specify db user password by using {0} option or directly set value in file {1} as: password=hpsauserpassword"), DBPASSWD, dbAccessFile);
	        System.out.println(sMsg);
			isError = true;
		}
		if (sDbHost == null) {
			// Final fallbacks. Host and port missing from both the command line and the data
			// source file become localhost and 1521, each with a printed notice. The database name
			// has no such default.
			sDbHost = "localhost";
			sMsg = MessageFormat.format(MsgHandler.getString("3450",
			                   "Using localhost as the db host because {0} option is not specified."), DBHOST);
		    System.out.println(sMsg);
		}
		if (sDbPort == null) {
			sDbPort = "1521";
			sMsg = MessageFormat.format(MsgHandler.getString("3451",
	                           "Using 1521 as the default db port because {0} option is not specified."), DBPORT);
			System.out.println(sMsg);
		}
		if (sDbName == null) {
			sMsg = MessageFormat.format(MsgHandler.getString("3452",
			                                                 "ERROR: Please specify oracle db instance name by using {0} option."), DBNAME);
			System.out.println(sMsg);
			isError = true;
        }
		// Both modes need a file path: export writes to it and import reads from it. A missing
		// path is only recorded here.
		if (sInputFileOrPath == null) {
			sMsg = MessageFormat.format(MsgHandler.getString("3453",
			                                                 "ERROR: Please specify file with path by using {0} option."), FILEWITHPATH,sInputFileOrPath);
			System.out.println(sMsg);
			isError = true;
		}
		// Only import needs the file to exist beforehand. This throws at once, so errors already
		// recorded in isError are printed but never summed up. Export creates or overwrites the
		// file when it writes.
		if (bImportUMM && sInputFileOrPath != null && !(new File (sInputFileOrPath)).exists()) {
			sMsg = MessageFormat.format(MsgHandler.getString("3454",
			                                                 "ERROR: Current specified input file name to associate roles does not exists in the path: {0}."),sInputFileOrPath);
			throw new Exception(sMsg);
		}
		// If any error occurs, command should be stopped here.
		if (isError){
			// One exception for all recorded errors. Their individual messages were already
			// printed above.
			sMsg = MsgHandler.getString("3455", "ERROR occured during option validation.");
			throw new Exception(sMsg);
		}
	}

    
    /**
     * Method to get connection to database
     * @return
     * @throws Exception
     */
    private static Connection getConnection() throws Exception {
        // Builds the connection from the static option fields, so it must run after _checkOptions.
        // Connection failures propagate to main's catch block.
        Connection con = null;
        DSDetails dsd = new DSDetails();
        dsd.driver = sDbDriver;
        dsd.databaseHost = sDbHost;
        dsd.port = sDbPort;
        dsd.instance = sDbName;
        dsd.username = sDbUser;
        dsd.password = sDbPassword;
        con = DBUtils.getDBConnection(dsd);
        return con;
    }
    private static void _printUsage(){
    	// Prints the current property values into the notes, so an unset property shows as "null".
    	// The output goes to standard error, while errors and progress go to standard output.
    	String dbFile = System.getProperty(TD_DS_CONFIG_FILE);
    	String dbAccessFile = System.getProperty("ACTIVATOR_ETC") + File.separator + "config" + File.separator + "dbAccess.cfg";
    	System.err.println("Usage: " + TD_COMMAND_LINE + " <options> <target file>");
    	System.err.println(" where <options> include:");
    	System.err.println("  " + EXPORTUMM + "\tExports the View Tree, Branch and Operation Types along with role assocation to local file system with the specified file name");
    	System.err.println("  " + IMPORTUMM + "\tImports specified UMM data definition file to database");
    	System.err.println("  " + VERBOSE + "\tPrint out detail information including the exception");
    	System.err.println("  " + VERSION + "\tPrint out version information");
    	System.err.println("  " + HELP + "\t\tShow how to use this command line tool");
    	System.err.println("  " + DBHOST + " <DBHOST>\tName of the database host, default is localhost");  
    	System.err.println("  " + DBNAME + " <DB>\t\tName of the database instance");  
    	System.err.println("  " + DBPORT + " <DBPORT>\tOracle database port, default is 1521");  
    	System.err.println("  " + DBUSER + " <DBUSER>\tUser name of the database instance");  
    	System.err.println("  " + DBPASSWD + " <DBPASSWORD>\tPassword of db user name");   
    	System.err.println("  " + FILEWITHPATH + " <FILEWITHPATH>\t File name with full path ");
    	System.err.println("\nNotes: ");
    	System.err.println("  1.  Must specify : "+ EXPORTUMM + " or "+IMPORTUMM + " option.");
    	System.err.println("  2.  Must specify : "+ FILEWITHPATH +" the full path and the name of the file option.");
    	System.err.println("  3.  Must specify " + DBUSER + " and " + DBPASSWD + " options for anyone of above 4 options mentioned in Notes 1.");
    	System.err.println("  4.  Value of " + DBHOST + ", " + DBNAME + " and " + DBPORT + " options will be read from " + dbFile + " if they are not specified in command line.");
    	System.err.println("  5.  Value of " + DBUSER + " and " + DBPASSWD + " options will be read from file " + dbAccessFile + " if they are not specified in command line and meanwhile the file exists.");
    	System.err.println("  6.  Suggests to add " + VERBOSE + " to see detail information (including error message).");
        System.err.println("  7. All options are non case sensitive.");
        System.err.println("\nExamples: ");
        System.err.println("  1. " + TD_COMMAND_LINE + " " + IMPORTUMM + " " + DBHOST + " <DBHOST> " + DBNAME + " <DB> " + DBPORT + " <DBPORT> " + DBUSER +" <DBUSER>" + " " + DBPASSWD + " <DBPASSWORD> " + FILEWITHPATH + " <FILENAMEWITHDIR> ");
        System.err.println("  2. " + TD_COMMAND_LINE + " " + EXPORTUMM + " " + DBHOST + " <DBHOST> " + DBNAME + " <DB> " + DBPORT + " <DBPORT> " + DBUSER +" <DBUSER>" + " " + DBPASSWD + " <DBPASSWORD> " + FILEWITHPATH + " <FILENAMEWITHDIR> ");
    	
    }
  
    private static void _printVersion(){
    	System.out.println("HP Service Activator UMM Export/Import tool " + ActivatorVersion.getVersion());
    }
    
    /**
     * Method to export UMM data from database to specified file
     * @param con
     * @param filename
     * @param state
     * @throws Exception
     */

	public void exportUMMData(Connection con, String filename, boolean state) throws Exception {
		// With state true this method owns the transaction: it commits on success, undoes on
		// failure and always ends it. With state false it still begins a transaction on con but
		// leaves commit, undo and end to the caller. init must run first because every DAO helper
		// obtains DAOFactory.getDAOFactory().
		String sMsg = null;
		init();
		Transaction tx = null;
		try {
			tx = new GenericDatabaseTransaction(con);
			tx.beginTransaction();
			exportUMMData(tx, filename);
			if (state)
				tx.commitTransaction();
		} catch (Exception e) {
			// Whether or not the undo itself fails, the caller gets a new plain Exception with
			// only the original message. The undo's own exception, the original type and the
			// original stack trace are dropped.
			try {
				if (tx != null && state) {
					tx.undoTransaction();
				}
			} catch (Exception e2) {
				throw new Exception(sMsg = e.getMessage());
			}
			throw new Exception(sMsg = e.getMessage());
		} finally {
			if (tx != null && state) {
				try {
					// Ending the transaction happens in finally, after a commit or an undo. A
					// failure here is only printed, so it never replaces the method's result or
					// its exception.
					tx.endTransaction();
				} catch (TransactionException e) {
					e.printStackTrace();
				}
			}
		}
	}

	/**
	 * Collects the whole file in memory and writes it only at the end, so a failure in any section
	 * leaves the target file untouched. The sections are written in this order: roles, teams, team
	 * roles, users, user roles, view trees, branch types, operation types.
	 */
	private void exportUMMData(Transaction tx, String filename) throws Exception {
		Document doc = null;
		Element root = null;
		doc = XMLHelper.newDocument();
		// The root element is created by this document but never appended to it. It is handed
		// directly to XMLHelper.write at the end.
		root = doc.createElement(ROOT);
		try {
			// 1. Write Roles to XML
			RoleInfo[] roleInfos = getAllRoles(tx);
			if (roleInfos != null && roleInfos.length > 0) {
				RoleInfo ri = null;
				for (int i = 0; i < roleInfos.length; i++) {
					Element subRoot = null;
					ri = roleInfos[i]; 
					subRoot = doc.createElement(ROLE);
					root.appendChild(subRoot);
					Element subNode = doc.createElement(NAME);
					subNode.appendChild(doc.createTextNode(ri.getName()));
					Element subNode1 = doc.createElement(DESCRIPTION);
					subNode1.appendChild(doc.createTextNode(ri.getDescription()));
					subRoot.appendChild(subNode);
					subRoot.appendChild(subNode1);
				}
			}
			System.out.println("Roles Constructed...");
			
			// 2. Write Teams  to XML
			Team[] teamInfos = getAllTeams(tx);
			if (teamInfos != null && teamInfos.length > 0) {
				Team ti = null;
				for (int i = 0; i < teamInfos.length; i++) {
					Element subRoot = null;
					ti = teamInfos[i]; 
					subRoot = doc.createElement(TEAMINFO);
					root.appendChild(subRoot);
					Element subNode = doc.createElement(NAME);
					subNode.appendChild(doc.createTextNode(ti.getName()));
					Element subNode1 = doc.createElement(DESCRIPTION);
					subNode1.appendChild(doc.createTextNode(ti.getDescription()));
					subRoot.appendChild(subNode);
					subRoot.appendChild(subNode1);
					
				}
			}
			System.out.println("Teams Constructed...");
			
			// 3. Write Team Role Assignment
			if (teamInfos != null && teamInfos.length > 0) {
				Team ti = null;
				for (int i = 0; i < teamInfos.length; i++) {
					RoleInfo[] roleInfosByTeam = null;
					ti = teamInfos[i]; 
					roleInfosByTeam = getTeamRoles(tx, ti.getName());
					if (roleInfosByTeam != null && roleInfosByTeam.length > 0) {
						Element subRoot = null;
						subRoot = doc.createElement(TEAMROLEASSIGN);
						root.appendChild(subRoot);
						
						Element subNode = doc.createElement(TEAMNAME);
						subNode.appendChild(doc.createTextNode(ti.getName()));
						subRoot.appendChild(subNode);
						
						
						for (int j = 0; j < roleInfosByTeam.length; j ++) {
							String roleName = roleInfosByTeam[j].getName();
							if (roleName == null) roleName = "";
							Element subNode2 = doc.createElement(ROLENAME);
							subNode2.appendChild(doc.createTextNode(roleName));
							subRoot.appendChild(subNode2);
						}
					}
				}
			}
			System.out.println("Team Roles Constructed...");
			
			// 4. Write Users to XML  (User user info + User belong to team)
			UserInfo[] userInfos = getAllUsers(tx);
			if (userInfos != null && userInfos.length > 0) {
				UserInfo ui = null;
				for (int i = 0; i < userInfos.length; i++) {
					Element subRoot = null;
					ui = userInfos[i]; 
					subRoot = doc.createElement(USER);
					root.appendChild(subRoot);
					
					Element subNode = doc.createElement(NAME);
					subNode.appendChild(doc.createTextNode(ui.getName()));
					Element subNode1 = doc.createElement(PASSWORD);
					// Writes the value getPassword returns as it is, encrypted. On import this text
					// goes to createUser, which stores it as it is.
					subNode1.appendChild(doc.createTextNode(ui.getPassword()));
					Element subNode2 = doc.createElement(REALNAME);
					subNode2.appendChild(doc.createTextNode(ui.getRealname()));
					Element subNode3 = doc.createElement(DESCRIPTION);
					subNode3.appendChild(doc.createTextNode(ui.getDescription()));
					Element subNode4 = doc.createElement(COMPANYNAME);
					subNode4.appendChild(doc.createTextNode(ui.getCompanyname()));
					
					Team team = getUserTeam(tx, ui.getName());
					Element subNode5 = doc.createElement(TEAM);
					boolean userTeamAdmin = isUserTeamAdmin(tx, ui.getName(), team.getName());
					// Concatenating with "" turns the boolean into the text "true" or "false",
					// which Boolean.parseBoolean reads back on import.
					subNode5.setAttribute(TEAMADMIN, userTeamAdmin + "");
					subNode5.appendChild(doc.createTextNode(team.getName()));
					
					
					subRoot.appendChild(subNode);
					subRoot.appendChild(subNode1);
					subRoot.appendChild(subNode2);
					subRoot.appendChild(subNode3);
					subRoot.appendChild(subNode4);
					subRoot.appendChild(subNode5);
					
				}
			}
			System.out.println("Users Constructed...");
			
			// 5. Write User Role Assignment
			if (userInfos != null && userInfos.length > 0) {
				UserInfo ui = null;
				for (int i = 0; i < userInfos.length; i++) {
					RoleInfo[] roleInfosByUser = null;
					ui = userInfos[i]; 
					roleInfosByUser = getUserRoles(tx, ui.getName());
					if (roleInfosByUser != null && roleInfosByUser.length > 0) {
						Element subRoot = null;
						subRoot = doc.createElement(USERROLEASSIGN);
						root.appendChild(subRoot);
						
						Element subNode = doc.createElement(USERNAME);
						subNode.appendChild(doc.createTextNode(ui.getName()));
						subRoot.appendChild(subNode);
						
						
						for (int j = 0; j < roleInfosByUser.length; j ++) {
							String roleName = roleInfosByUser[j].getName();
							if (roleName == null) roleName = "";
							Element subNode2 = doc.createElement(ROLENAME);
							subNode2.appendChild(doc.createTextNode(roleName));
							subRoot.appendChild(subNode2);
						}
					}
				}
			}
			System.out.println("Users Roles Constructed...");
			
			// 6. Write AssignViewTrees to XML
			if (roleInfos != null && roleInfos.length > 0) {
				RoleInfo ri = null;
				for (int i = 0; i < roleInfos.length; i++) {
					ViewTree[] vtrees = null;
					ri = roleInfos[i]; 
					vtrees = getRoleViewTrees(tx, ri.getName());
					if (vtrees != null && vtrees.length > 0) {
						Element subRoot = null;
						subRoot = doc.createElement(VIEWTREEASSIGN);
						root.appendChild(subRoot);
						
						Element subNode = doc.createElement(ROLENAME);
						subNode.appendChild(doc.createTextNode(ri.getName()));
						subRoot.appendChild(subNode);
						
						for (int j = 0; j < vtrees.length; j ++) {
							ViewTree vt = vtrees[j];
							String solution = vt.getSolution();
							if (solution == null) {
								solution = "";
							}
							Element subNode3 = doc.createElement(VIEWNAME);
							subNode3.setAttribute(SOLUTIONNAME, solution);
							subNode3.appendChild(doc.createTextNode(vt.getName()));
							subRoot.appendChild(subNode3);
						}
					}
				}
			}
			System.out.println("View Trees Constructed...");
			
			// 7. Write AssignBranchTypes to XML
			if (roleInfos != null && roleInfos.length > 0) {
				RoleInfo ri = null;
				for (int i = 0; i < roleInfos.length; i++) {
					ViewTree[] vtrees = null;
					String roleName = null;
					ri = roleInfos[i]; 
					vtrees = getRoleViewTrees(tx, ri.getName());
					roleName = ri.getName();
					if (vtrees != null && vtrees.length > 0) {
						for (int j = 0; j < vtrees.length; j ++) {
							BranchTree[] roleBranchTypes = null;
							ViewTree vt = vtrees[j];
							String viewName = vt.getName();
							String solution = vt.getSolution();
							// The lookup gets the solution exactly as the view tree returned it,
							// possibly null. The null-to-"" replacement inside the inner loop only
							// affects the attribute that is written.
							roleBranchTypes = getRoleBranchTrees(tx, viewName, solution, roleName);
							if (roleBranchTypes != null && roleBranchTypes.length > 0) {
								Element subRoot = null;
								subRoot = doc.createElement(BRANCHTYPEASSIGN);
								root.appendChild(subRoot);
								
								Element subNode = doc.createElement(ROLENAME);
								subNode.appendChild(doc.createTextNode(roleName));
								subRoot.appendChild(subNode);
								
								for (int k = 0; k < roleBranchTypes.length; k ++) {
									String branchName = roleBranchTypes[k].getName();
									if (solution == null) {
										solution = "";
									}
									Element subNode2 = doc.createElement(BRANCHTYPENAME);
									subNode2.setAttribute(SOLUTIONNAME, solution);
									subNode2.setAttribute(VIEWTREENAME, viewName);
									subNode2.appendChild(doc.createTextNode(branchName));
									subRoot.appendChild(subNode2);
								}
								
							}
						}
					}
				}
			}
			System.out.println("Branch Type Constructed...");
			
			// 8. Write AssignOperationTypes to XML
			if (roleInfos != null && roleInfos.length > 0) {
				RoleInfo ri = null;
				for (int i = 0; i < roleInfos.length; i++) {
					ViewTree[] vtrees = null;
					ri = roleInfos[i]; 
					vtrees = getRoleViewTrees(tx, ri.getName());
					String roleName = ri.getName();
					if (vtrees != null && vtrees.length > 0) {
						for (int j = 0; j < vtrees.length; j ++) {
							OperationTree[] roleOperationTypes = null;
							ViewTree vt = vtrees[j];
							String viewName = vt.getName();
							String solution = vt.getSolution();
							roleOperationTypes = getRoleOperationTrees(tx, viewName, solution, roleName);
							if (roleOperationTypes != null && roleOperationTypes.length > 0) {
								Element subRoot = null;
								subRoot = doc.createElement(OPERATIONTYPEASSIGN);
								root.appendChild(subRoot);
								
								Element subNode = doc.createElement(ROLENAME);
								subNode.appendChild(doc.createTextNode(roleName));
								subRoot.appendChild(subNode);
								
								for (int k = 0; k < roleOperationTypes.length; k ++) {
									String operationName = roleOperationTypes[k].getName();
									if (solution == null) {
										solution = "";
									}
									Element subNode2 = doc.createElement(OPERATIONTYPENAME);
									subNode2.setAttribute(SOLUTIONNAME, solution);
									subNode2.setAttribute(VIEWTREENAME, viewName);
									subNode2.appendChild(doc.createTextNode(operationName));
									subRoot.appendChild(subNode2);
								}
								
							}
						}
					}
				}
			}
			System.out.println("Operation Type Constructed...");
			// The true argument is passed through to XMLHelper.write unchanged. This is the only
			// point where the file is written.
			XMLHelper.write(root, new File(filename), true);
		} catch (Exception e) {
			throw e;
		}
	}


	/**
	* Method to import UMM data to database from specified file
     * @param con
     * @param filename
     * @param state
     * @throws Exception
     */

	public void importUMMData(Connection con, String filename, boolean state) throws Exception {
		// Has the same transaction contract as the public exportUMMData: state true commits or
		// undoes and ends the transaction here, and state false leaves those steps to the caller.
		// Because every import step runs in the one transaction, a failure in any step with state
		// true undoes all steps.
		String sMsg = null;
		init();
		Transaction tx = null;
		try {
			tx = new GenericDatabaseTransaction(con);
			tx.beginTransaction();
			// Start updating
			importUMMData(tx, filename);
			if (state) tx.commitTransaction();
		} catch (Exception e) {
			try {
				if (tx != null && state) {
					tx.undoTransaction();
				}
			} catch (Exception e2) {
				throw new Exception(sMsg = e.getMessage());
			}
			throw new Exception(sMsg = e.getMessage());
		} finally {
	            if (tx != null && state) {
	                try {
	                    tx.endTransaction();
	                } catch (TransactionException ex) {
	                    ex.printStackTrace();
	                }
	            }
	    }
	}
	
	private void importUMMData(Transaction tx, String filename) throws Exception {
		// Import also needs ACTIVATOR_ETC, to find the schema. Unlike the credentials path in
		// _checkOptions, an unset value stops the import here.
		String xsdLoc = System.getProperty("ACTIVATOR_ETC");
		if (xsdLoc == null || xsdLoc.trim().equals("")) {
			String sMsg = MsgHandler.getString("3456", "ERROR: Unable to get system property: \"ACTIVATOR_ETC\"."); 
	        throw new Exception(sMsg);
		}
		xsdLoc += File.separatorChar + "config" + File.separatorChar + "ummData.xsd";
		File checkForExistance = new File(xsdLoc);
		// When the schema file is absent, xsdLoc becomes null, no notice is printed, and the null
		// still goes to validateXML as the definition file.
		if (!checkForExistance.exists()) {
			xsdLoc = null;
		} else {
			String sMsg = MessageFormat.format(MsgHandler.getString(
				       "3457", "Using system provided ummData.xsd to validate xml file: {0}."), filename);
			System.out.println(sMsg);
		}
		doc = parserXML(new File(filename), xsdLoc);
		
		// Each list holds matching elements at any depth, in document order. The step order below
		// matters and not the element order in the file: roles and teams first, then team roles,
		// users (which need their team), user roles, and the assignments of view trees, branch
		// types and operation types to roles.
		NodeList roleNodes = doc.getElementsByTagName(ROLE); 
		NodeList teamInfoNodes = doc.getElementsByTagName(TEAMINFO);
		NodeList userNodes = doc.getElementsByTagName(USER);
		NodeList teamRoleAssignNodes = doc.getElementsByTagName(TEAMROLEASSIGN);
		NodeList userRoleAssignNodes = doc.getElementsByTagName(USERROLEASSIGN);
		NodeList viewTreeAssignNodes = doc.getElementsByTagName(VIEWTREEASSIGN);
		NodeList branchTypeAssignNodes = doc.getElementsByTagName(BRANCHTYPEASSIGN);
		NodeList operationTypeAssignNodes = doc.getElementsByTagName(OPERATIONTYPEASSIGN);
		
		// These working variables are shared by all sections. Each section resets the ones it uses
		// at the start of every element.
		String roleName = "";
		String roleDescription = "";
		String teamName = "";
		String teamDescription = "";
		String userName = "";
		String userDescription = "";
		String userPassword = "";
		String userRealName = "";
		String userCompanyName = "";
		String teamTeamName = "";
		String teamTeamAdminText = "";
		String viewTreeAssignRoleName = "";
		String branchTypeAssignRoleName = "";
		String operationTypeAssignRoleName = "";
		
		// Until the view tree step sets it, this is only used inside error messages, where it
		// shows as null.
		String solutionName = null;
		try {
			
            // 1. Find out what roles we need to create and create them
			if (roleNodes != null) {
				for (int i = 0; i < roleNodes.getLength(); i++) {
					roleName = null;
					roleDescription = null;
					// The first Name descendant is used only if it is a direct child of this Role
					// element. Otherwise roleName stays null, and createRole later rejects the
					// null name as mandatory.
					Node n1 = ((Element) roleNodes.item(i)).getElementsByTagName(
							NAME).item(0);
					if (n1 != null && n1.getParentNode() == roleNodes.item(i)){
						roleName = "";
						// An empty Name or Description element aborts the whole import.
						if (n1.getFirstChild() == null){
							String sMsg = MessageFormat.format(MsgHandler.getString("3458",
									"ERROR: Tag <{0}> under tag <{1}> in Solution \"{2}\" can not be empty"), NAME, ROLENAME, solutionName);
							throw new Exception(sMsg);
						}
						// Takes only the value of the first child node. If the text is split, for
						// example by a comment, the rest is dropped.
						roleName = n1.getFirstChild().getNodeValue();
					}
					
					Node n2 = ((Element) roleNodes.item(i)).getElementsByTagName(
							DESCRIPTION).item(0);
					if (n2 != null && n2.getParentNode() == roleNodes.item(i)) {
						roleDescription = "";
						if (n2.getFirstChild() == null){
							String sMsg = MessageFormat.format(MsgHandler.getString("3458",
									"ERROR: Tag <{0}> under tag <{1}> in Solution \"{2}\" can not be empty"), NAME, ROLENAME, solutionName);
							throw new Exception(sMsg);
						}
						roleDescription = n2.getFirstChild().getNodeValue();
					}
					// Create role only if it does not exist
					if (!roleExists(tx, roleName)) {
						// Create role
						createRole(tx, roleName, roleDescription);
					}
				}
			}
			System.out.println("Created Non Existent Roles...");
			
			// 2. Find out what Teams we need to create and create them
			if (teamInfoNodes != null) {
				for (int i = 0; i < teamInfoNodes.getLength(); i++) {
					teamName = null;
					teamDescription = null;
					Node n1 = ((Element) teamInfoNodes.item(i)).getElementsByTagName(
							NAME).item(0);
					if (n1 != null && n1.getParentNode() == teamInfoNodes.item(i)){
						teamName = "";
						if (n1.getFirstChild() == null){
							String sMsg = MessageFormat.format(MsgHandler.getString("3531",
									"ERROR: Tag <{0}> under tag <{1}> can not be empty"), NAME, TEAM);
							throw new Exception(sMsg);
						}
						teamName = n1.getFirstChild().getNodeValue();
					}
					
					Node n2 = ((Element) teamInfoNodes.item(i)).getElementsByTagName(
							DESCRIPTION).item(0);
					// As with roles, an empty Description element aborts the import.
					if (n2 != null && n2.getParentNode() == teamInfoNodes.item(i)) {
						teamDescription = "";
						if (n2.getFirstChild() == null){
							String sMsg = MessageFormat.format(MsgHandler.getString("3458",
									"ERROR: Tag <{0}> under tag <{1}> in Solution \"{2}\" can not be empty"), NAME, ROLENAME, solutionName);
							throw new Exception(sMsg);
						}
						teamDescription = n2.getFirstChild().getNodeValue();
					}
					// Create team only if it does not exist
					if (!teamExists(tx, teamName)) {
						// Create team
						createTeam(tx, teamName, teamDescription);
					}
				}
			}
			System.out.println("Created Non Existent Teams...");
			
			// 3. Find out what role we need to assign to team 
			Team existingTeam = null;
			if (teamRoleAssignNodes != null) {
				for (int i = 0; i < teamRoleAssignNodes.getLength(); i++) {
					teamName = null;
					existingTeam = null;
					ArrayList<String> team_assign_role_arr = new ArrayList<String>();
					Node n = (Element) teamRoleAssignNodes.item(i);
					Node n1 = ((Element) teamRoleAssignNodes.item(i)).getElementsByTagName(
							TEAMNAME).item(0);
					if (n1 != null && n1.getParentNode() == teamRoleAssignNodes.item(i)){
						teamName = "";
						if (n1.getFirstChild() == null){
							String sMsg = MessageFormat.format(MsgHandler.getString("3531",
									"ERROR: Tag <{0}> under tag <{1}> can not be empty"), TEAMNAME, TEAMROLEASSIGN);
							throw new Exception(sMsg);
						}
						teamName = n1.getFirstChild().getNodeValue();
					}
					// Collects the full text of every direct RoleName child, in any letter case.
					// Nested RoleName elements deeper in the tree are not collected.
					NodeList kidNodes = n.getChildNodes();
					int kidMax = kidNodes.getLength(); 
					for(int j=0; j<kidMax; j++) {
						if(kidNodes.item(j).getNodeName().equalsIgnoreCase(ROLENAME)){
							team_assign_role_arr.add( ((Element) kidNodes.item(j)).getTextContent()  );
						}
					}
					
					// An element with no RoleName children makes no call at all, so that team's
					// roles stay as they are. With at least one name, assignTeamRoles replaces the
					// team's entire role set, including the default-team links added by createRole
					// in step 1.
					if (team_assign_role_arr.size() > 0){
						assignTeamRoles(tx, teamName, team_assign_role_arr);
					}
				}
			}
			System.out.println("Assigned Team Roles...");
					
			// 4. Find out what users we need to create and create them
			if (userNodes != null) {
				for (int i = 0; i < userNodes.getLength(); i++) {
					userName = null;
					userDescription = null;
					userPassword = null;
					teamTeamName = null;
					// An absent teamadmin attribute, or a user without a Team child, leaves this
					// empty, and Boolean.parseBoolean turns it into false.
					teamTeamAdminText = "";
					Node n1 = ((Element) userNodes.item(i)).getElementsByTagName(
									NAME).item(0);
					if (n1 != null && n1.getParentNode() == userNodes.item(i)){
						userName = "";
						if (n1.getFirstChild() == null){
							String sMsg = MessageFormat.format(MsgHandler.getString("3531",
									"ERROR: Tag <{0}> under tag <{1}> can not be empty"), NAME, USERNAME);
							throw new Exception(sMsg);
						}
						userName = n1.getFirstChild().getNodeValue();
					}
							
					Node n2 = ((Element) userNodes.item(i)).getElementsByTagName(
									DESCRIPTION).item(0);
					// Unlike roles and teams, an empty Description for a user becomes null instead
					// of aborting. RealName and CompanyName below are handled the same way.
					if (n2 != null && n2.getParentNode() == userNodes.item(i)) {
						userDescription = "";
						if (n2.getFirstChild() == null){
							userDescription = null;
						} else {
							userDescription = n2.getFirstChild().getNodeValue();
						}
					}
					
					Node n3 = ((Element) userNodes.item(i)).getElementsByTagName(
								PASSWORD).item(0);
					if (n3 != null && n3.getParentNode() == userNodes.item(i)) {
						userPassword = "";
						if (n3.getFirstChild() == null){
							String sMsg = MessageFormat.format(MsgHandler.getString("3531",
									"ERROR: Tag <{0}> under tag <{1}> can not be empty"), PASSWORD, USERNAME);
							throw new Exception(sMsg);
						}
						userPassword = n3.getFirstChild().getNodeValue();
					}
					
					Node n4 = ((Element) userNodes.item(i)).getElementsByTagName(
							REALNAME).item(0);
					if (n4 != null && n4.getParentNode() == userNodes.item(i)) {
						userRealName = "";
						if (n4.getFirstChild() == null){
							userRealName = null;
						} else {
							userRealName = n4.getFirstChild().getNodeValue();
						}
						
					}
					
					Node n5 = ((Element) userNodes.item(i)).getElementsByTagName(
							COMPANYNAME).item(0);
					if (n5 != null && n5.getParentNode() == userNodes.item(i)) {
						userCompanyName = "";
						if (n5.getFirstChild() == null){
							userCompanyName = null;
						} else {
							userCompanyName = n5.getFirstChild().getNodeValue();
						}
						
					}
					
					NodeList teamChildNodes = ((Element) userNodes.item(i)).getChildNodes();
					int teamChildMax = teamChildNodes.getLength();
					// When a user has several Team children, the last one wins. With no Team
					// child, teamTeamName stays null and createUser puts the user into the default
					// team.
					for(int j=0; j<teamChildMax; j++) {
						if(teamChildNodes.item(j).getNodeName().equalsIgnoreCase(TEAM)){
							teamTeamAdminText = ((Element) teamChildNodes.item(j)).getAttribute(TEAMADMIN);
							teamTeamName = ((Element) teamChildNodes.item(j)).getTextContent();
						}
					}
					// Create user only if it does not exist
					if (!userExists(tx, userName)) {
						// Create user
						createUser(tx, userName, userPassword, userDescription, userRealName, userCompanyName, teamTeamName, Boolean.parseBoolean(teamTeamAdminText), false, false, false, true, true);
					}
				}
			}
			System.out.println("Created Non Existent Users...");
					
			// 5. Find out what role we need to assign to user and assign
			UserInfo existingUser = null;
			// Has the same rules as the team-role step: users and roles must already exist, an
			// element without RoleName children changes nothing, and any other element replaces
			// the user's roles.
			if (userRoleAssignNodes != null) {
				for (int i = 0; i < userRoleAssignNodes.getLength(); i++) {
					userName = null;
					existingUser = null;
					ArrayList<String> assign_role_arr = new ArrayList<String>();
					Node n = (Element) userRoleAssignNodes.item(i);
					Node n1 = ((Element) userRoleAssignNodes.item(i)).getElementsByTagName(
							USERNAME).item(0);
					if (n1 != null && n1.getParentNode() == userRoleAssignNodes.item(i)){
						userName = "";
						if (n1.getFirstChild() == null){
							String sMsg = MessageFormat.format(MsgHandler.getString("3531",
									"ERROR: Tag <{0}> under tag <{1}> can not be empty"), USERNAME, USERROLEASSIGN);
							throw new Exception(sMsg);
						}
						userName = n1.getFirstChild().getNodeValue();
					}
					NodeList kidNodes = n.getChildNodes();
					int kidMax = kidNodes.getLength(); 
					for(int j=0; j<kidMax; j++) {
						if(kidNodes.item(j).getNodeName().equalsIgnoreCase(ROLENAME)){
							assign_role_arr.add( ((Element) kidNodes.item(j)).getTextContent()  );
						}
					}
					
					if (assign_role_arr.size() > 0){
						assignUserRoles(tx, userName, assign_role_arr);
					}
				}
			}
			System.out.println("Assigned User Roles...");
			
			
			Element[] viewTreeRootNodes = null;
			RoleInfo existingRole = null;
			String existingSolution = null;
			if (viewTreeAssignNodes != null) {
				for (int i = 0; i < viewTreeAssignNodes.getLength(); i++) {
					existingRole = null;
					roleName = null;
					existingSolution = null;
					viewTreeAssignRoleName = null;
					solutionName = null;
					ArrayList<String> assign_viewTree_arr = new ArrayList<String>();

					Node n = (Element) viewTreeAssignNodes.item(i);
					Node n1 = ((Element) viewTreeAssignNodes.item(i)).getElementsByTagName(
							ROLENAME).item(0);
					if (n1 != null && n1.getParentNode() == viewTreeAssignNodes.item(i)){
						viewTreeAssignRoleName = "";
						if (n1.getFirstChild() == null){
							String sMsg = MessageFormat.format(MsgHandler.getString("3458",
									"ERROR: Tag <{0}> under tag <{1}> in Solution \"{2}\" can not be empty"), NAME, ROLENAME, solutionName);
							throw new Exception(sMsg);
						}
						viewTreeAssignRoleName = n1.getFirstChild().getNodeValue();
					}
					
					NodeList kidNodes2 = n.getChildNodes();
					int kidMax2 = kidNodes2.getLength();
					// Builds one "viewTree~solution" entry for each ViewTreeName child. For
					// example, <ViewTreeName solution="solA">vt1</ViewTreeName> gives "vt1~solA".
					// A missing attribute gives "" from getAttribute, so the entry becomes "vt1~".
					for(int k=0; k<kidMax2; k++) {
						if(kidNodes2.item(k).getNodeName().equalsIgnoreCase(VIEWNAME)){
							solutionName = ((Element) kidNodes2.item(k)).getAttribute(SOLUTIONNAME);
							roleName = ((Element) kidNodes2.item(k)).getTextContent();
							assign_viewTree_arr.add( roleName + "~" + solutionName);
						}
					}
					// There is one call for each element, and each call first clears all of the
					// role's view trees. When two elements name the same role, only the later
					// element's trees remain, unlike the branch and operation steps, which merge
					// all elements for a role.
					if (assign_viewTree_arr.size() > 0){
						assignRoleViewTrees(tx, viewTreeAssignRoleName, getHashMap(assign_viewTree_arr));
					}
				}
			}
			System.out.println("Assigned View Trees...");
			
			Element[] branchTypeRootNodes = null;
			BranchTree[] branchTypesToBeAssigned = null;
			String existingviewTree = null;
			// Maps a role name to the entries from all of its BranchTypeAssignment elements.
			// Export writes one element for each view tree, so merging them here keeps all of
			// them.
			HashMap<String, ArrayList<String>> roleBranchTypeEntries = new HashMap<String, ArrayList<String>>();
			if (branchTypeAssignNodes != null) {
				for (int i = 0; i < branchTypeAssignNodes.getLength(); i++) {
					branchTypesToBeAssigned = null;
					existingRole = null;
					existingSolution = null;
					branchTypeAssignRoleName = null;
					solutionName = null;
					ArrayList<String> assign_branchType_arr = new ArrayList<String>();

					Node n = (Element) branchTypeAssignNodes.item(i);
					Node n1 = ((Element) branchTypeAssignNodes.item(i)).getElementsByTagName(
							ROLENAME).item(0);
					if (n1 != null && n1.getParentNode() == branchTypeAssignNodes.item(i)){
						branchTypeAssignRoleName = "";
						if (n1.getFirstChild() == null){
							String sMsg = MessageFormat.format(MsgHandler.getString("3458",
									"ERROR: Tag <{0}> under tag <{1}> in Solution \"{2}\" can not be empty"), NAME, ROLENAME, solutionName);
							throw new Exception(sMsg);
						}
						branchTypeAssignRoleName = n1.getFirstChild().getNodeValue();
					}
					
					NodeList kidNodes2 = n.getChildNodes();
					int kidMax2 = kidNodes2.getLength();
					for(int k=0; k<kidMax2; k++) {
						if(kidNodes2.item(k).getNodeName().equalsIgnoreCase(BRANCHTYPENAME)){
							solutionName = ((Element) kidNodes2.item(k)).getAttribute(SOLUTIONNAME);
							existingviewTree = ((Element) kidNodes2.item(k)).getAttribute(VIEWTREENAME);
							String branchTypeName = ((Element) kidNodes2.item(k)).getTextContent();
							// Entries take the form "branch~viewTree~solution", for example
							// "b1~vt1~solA". getHashMapofHashMap splits them on "~".
							assign_branchType_arr.add(branchTypeName + "~" + existingviewTree + "~" + solutionName);
						}
					}
					if (assign_branchType_arr.size() > 0){
						// A role element without a RoleName child is stored under the null key.
						// assignRoleBranchTrees then throws "Role name is mandatory".
						if (!roleBranchTypeEntries.containsKey(branchTypeAssignRoleName)) {
							roleBranchTypeEntries.put(branchTypeAssignRoleName, new ArrayList<String>());
						}
						roleBranchTypeEntries.get(branchTypeAssignRoleName).addAll(assign_branchType_arr);
					}
				}
				// Entries of all elements for one role are assigned together, because the
				// assignment replaces the role's branch types.
				Iterator<String> branchRoleItr = roleBranchTypeEntries.keySet().iterator();
				// The roles are processed in HashMap iteration order, which is not the file order.
				// Each call replaces that role's branch types in full.
				while (branchRoleItr.hasNext()) {
					String branchRoleName = branchRoleItr.next();
					assignRoleBranchTrees(tx, branchRoleName, getHashMapofHashMap(roleBranchTypeEntries.get(branchRoleName)));
				}
			}
			System.out.println("Assigned Branch Types...");
			
			Element[] operationTypeRootNodes = null;
			OperationTree[] operationTypesToBeAssigned = null;
			// Same grouping as for branch types, applied to OperationTypeAssignment elements.
			HashMap<String, ArrayList<String>> roleOperationTypeEntries = new HashMap<String, ArrayList<String>>();
			if (operationTypeAssignNodes != null) {
				for (int i = 0; i < operationTypeAssignNodes.getLength(); i++) {
					operationTypesToBeAssigned = null;
					existingRole = null;
					existingSolution = null;
					operationTypeAssignRoleName = null;
					solutionName = null;
					ArrayList<String> assign_operationType_arr = new ArrayList<String>();

					Node n = (Element) operationTypeAssignNodes.item(i);
					Node n1 = ((Element) operationTypeAssignNodes.item(i)).getElementsByTagName(
							ROLENAME).item(0);
					if (n1 != null && n1.getParentNode() == operationTypeAssignNodes.item(i)){
						operationTypeAssignRoleName = "";
						if (n1.getFirstChild() == null){
							String sMsg = MessageFormat.format(MsgHandler.getString("3458",
									"ERROR: Tag <{0}> under tag <{1}> in Solution \"{2}\" can not be empty"), NAME, ROLENAME, solutionName);
							throw new Exception(sMsg);
						}
						operationTypeAssignRoleName = n1.getFirstChild().getNodeValue();
					}
					
					NodeList kidNodes2 = n.getChildNodes();
					int kidMax2 = kidNodes2.getLength();
					for(int k=0; k<kidMax2; k++) {
						if(kidNodes2.item(k).getNodeName().equalsIgnoreCase(OPERATIONTYPENAME)){
							solutionName = ((Element) kidNodes2.item(k)).getAttribute(SOLUTIONNAME);
							existingviewTree = ((Element) kidNodes2.item(k)).getAttribute(VIEWTREENAME);
							String operationTypeName = ((Element) kidNodes2.item(k)).getTextContent();
							assign_operationType_arr.add(operationTypeName + "~" + existingviewTree + "~" + solutionName);
						}
					}
					if (assign_operationType_arr.size() > 0){
						if (!roleOperationTypeEntries.containsKey(operationTypeAssignRoleName)) {
							roleOperationTypeEntries.put(operationTypeAssignRoleName, new ArrayList<String>());
						}
						roleOperationTypeEntries.get(operationTypeAssignRoleName).addAll(assign_operationType_arr);
					}
				}
				// Entries of all elements for one role are assigned together, because the
				// assignment replaces the role's operation types.
				Iterator<String> operationRoleItr = roleOperationTypeEntries.keySet().iterator();
				while (operationRoleItr.hasNext()) {
					String operationRoleName = operationRoleItr.next();
					assignRoleOperationTrees(tx, operationRoleName, getHashMapofHashMap(roleOperationTypeEntries.get(operationRoleName)));
				}
			}
			System.out.println("Assigned Operation Types...");
			
		} catch (Exception e) {
			throw e;
		}
	}
	
    /**
     * @param array
     * @return
     */
    private HashMap<String, String[]> getHashMap(ArrayList<String> array) {
    	// Turns "viewTree~solution" entries into a map from solution to an array of view tree
    	// names. For example, ["vt1~solA", "vt2~solA", "vt3~"] gives {solA: [vt1, vt2], null:
    	// [vt3]}, since HashMap accepts a null key. An empty or null list gives an empty map.
    	HashMap<String, String[]> hashMap = null;
    	String val1, val2;
    	String[] values = null;
    	int count = 0;
    	String key        = null;
    	String value      = null;
    	String solution   = null;
    	hashMap = new HashMap<String, String[]> ();
    	if (array!= null && array.size()> 0){
    		int arrSize = array.size();
	    	for (int i=0; i < arrSize; i++){
	    		values = null;
	    		String keyValueSolution = array.get(i);
	    		// StringTokenizer drops empty tokens, so each entry needs a non-empty view tree
	    		// name; a missing solution is taken as null. A '~' inside a name would
	    		// split it into extra tokens, and only the first two would be used.
	    		StringTokenizer st = new StringTokenizer(keyValueSolution, "~");
	        	values = new String[st.countTokens()];
	    		count = 0;
	    		while (st.hasMoreTokens()) {
	    			values[count++] = st.nextToken();
	    		}
	    		key     = values[0];
	    		solution = values.length > 1 ? values[1] : null;
	    		// Each repeat of a solution copies the array into one that is one slot longer. The
	    		// view tree names therefore keep the order of the input entries, and duplicates
	    		// are kept.
	    		if (hashMap.containsKey(solution)){
	    			String[] oldValues  = hashMap.get(solution);
	    			String[] freshValue = new String[oldValues.length + 1];
	    			System.arraycopy(oldValues, 0, freshValue, 0, oldValues.length);
	    			freshValue[freshValue.length-1] = key;
	    			hashMap.put(solution, freshValue);
	    		} else {
	    			hashMap.put(solution, new String[]{key});
	    		}
	    	}
    	}
    	return hashMap;
    }
    
    /**
     * Turns "name~viewTree~solution" entries into solution → view tree → array of names. For
     * example, ["b1~vt1~solA", "b2~vt1~solA", "b3~vt2~solA"] gives {solA: {vt1: [b1, b2], vt2:
     * [b3]}}.
     */
    private HashMap<String, HashMap<String, String[]>> getHashMapofHashMap(ArrayList<String> array) {
    	HashMap<String, HashMap<String, String[]>> hashMapMain = null;
    	String val1, val2;
    	String[] values = null;
    	int count = 0;
    	String key        = null;
    	String value      = null;
    	String solution   = null;
    	hashMapMain = new HashMap<String, HashMap<String, String[]>> ();
    	HashMap<String, String[]> hashMap = null;
    	if (array!= null && array.size()> 0){
    		int arrSize = array.size();
    		for (int i=0; i < arrSize; i++){
    			values = null;
    			String keyValueSolution = array.get(i);
    			// StringTokenizer drops empty tokens and treats consecutive '~' as one delimiter.
    			// Each entry therefore needs a non-empty name and view tree, and no part may
    			// contain '~'; a missing solution is taken as null. Otherwise values[1] is
    			// missing or holds a different part than expected.
    			StringTokenizer st = new StringTokenizer(keyValueSolution, "~");
    			values = new String[st.countTokens()];
    			count = 0;
    			while (st.hasMoreTokens()) {
    				values[count++] = st.nextToken();
    			}
    			key     = values[0];
    			value   = values[1];
    			solution = values.length > 2 ? values[2] : null;

    			// The outer map is keyed by solution, and a null solution is a valid key. The
    			// inner maps are created the first time their solution is seen.
    			if (hashMapMain.containsKey(solution)){
    				hashMap = hashMapMain.get(solution);
    				
    			} else {
    				hashMap = new HashMap<String, String[]> ();
    				hashMapMain.put(solution, hashMap);
    			}
        		// The inner map is keyed by view tree name. Its arrays grow by copying, so names
        		// keep their input order and duplicates stay.
        		if (hashMap.containsKey(value)){
        			String[] oldValues  = hashMap.get(value);
        			String[] freshValue = new String[oldValues.length + 1];
        			System.arraycopy(oldValues, 0, freshValue, 0, oldValues.length);
        			freshValue[freshValue.length-1] = key;
        			hashMap.put(value, freshValue);
        		} else {
        			hashMap.put(value, new String[]{key});
        		}
    		}
    	}
    	return hashMapMain;
    }
    
	/**
	 * The file is read twice: first by validateXML against the schema, then by the DOM parser. An
	 * invalid file therefore fails before any parsing into a Document.
	 */
	private Document parserXML(File xmlFile, String xsdLoc)
			throws Exception {
		System.out.println("Parsing XML file... " + xmlFile);
		org.w3c.dom.Document doc = null;
		DocumentBuilderFactory builderFactory = DocumentBuilderFactory
				.newInstance();
		try {
			// Do not resolve external entities of the input file
			builderFactory.setFeature("http://xml.org/sax/features/external-general-entities", false);
			builderFactory.setFeature("http://xml.org/sax/features/external-parameter-entities", false);
			builderFactory.setExpandEntityReferences(false);
			DocumentBuilder docBuilder = builderFactory.newDocumentBuilder();
			validateXML(xmlFile, xsdLoc);
			doc = docBuilder.parse(xmlFile);
		} catch (ParserConfigurationException pce) {
			// Each of the three catch blocks prints a short category line and rethrows the same
			// exception unchanged. Other exceptions, such as the wrapped validation error, pass
			// through without that line.
			System.out.println("Wrong parser configuration: " + pce.getMessage());
			throw pce;
		} catch (SAXException se) {
			System.out.println("Wrong XML file structure: " + se.getMessage());
			throw se;
		} catch (IOException ioe) {
			System.out.println("Could not read source file: " + ioe.getMessage());
			throw ioe;
		}
		System.out.println("XML file parsed");
		return doc;
	}
	
	private void validateXML(File conf, String xsdLocation)
			throws Exception {
		XMLHandler xmlValidator = null;
		try {
			// The arguments "W3CSchema" and 2 go to XMLHandler unchanged. The definition file is
			// the schema path, or null when import found no schema file.
			xmlValidator = new XMLHandler("W3CSchema", 2);
			xmlValidator.setValidate(true);
			xmlValidator.setXmlFile(conf);
			xmlValidator.setDefinitionFile(xsdLocation);
			xmlValidator.validate();
		} catch (XMLHandlerException e) {

			// Unlike the DAO helpers, this wrapper keeps the XMLHandlerException as the cause.
			throw new Exception(MessageFormat.format(
	                    MsgHandler.getString("3459", "Error parsing the XML. The error message is: \"{0}\"."), e.getMessage()), e);
		}
	}
	/**
	 * Method to initialize the DAO layer
	 * @throws Exception
	 */
	private void init() throws Exception {
		// Configures the DAO factory with factory_type "DB". Both public entry points call this
		// before any helper calls DAOFactory.getDAOFactory().
		HashMap properties = new HashMap();
		properties.put("factory_type", "DB");
		DAOFactory.init(properties);
	}
	
	/**
	 * Method to get view tree for corresp role
	 * @param tx
	 * @param roleName
	 * @return
	 * @throws Exception
	 */
	private ViewTree[] getRoleViewTrees(Transaction tx, String roleName) throws Exception {
        // Like the other DAO helpers below, this gets the DAO bound to the given transaction and
        // turns any failure into a plain Exception with a localized message, keeping only the
        // original message text. The array is returned as the DAO gave it, and callers check it
        // for null and for zero length.
        ViewTree[] vtrees = null;
        try {
        	DAOFactory daoFactory = DAOFactory.getDAOFactory();
			ViewTreeDAO viewTreeDAO = (ViewTreeDAO) daoFactory.getDAO(DAOFactory.COMPONENTS.VIEWTREE, tx);
			vtrees = viewTreeDAO.findByRole(roleName);
		} catch (Exception e) {
			String sMsg = MessageFormat.format(MsgHandler.getString("1943",
			"Unexpected error getting role tree views: {0}"), e.getMessage());
			throw new Exception(sMsg);
		}        
        return vtrees;
    }
	
	/**
	 * Method to get role/s assigned to corresp user
	 * @param tx
	 * @param userName
	 * @return
	 * @throws Exception
	 */
	private RoleInfo[] getUserRoles(Transaction tx, String userName) throws Exception {
        // Returns the user's roles as the DAO lists them. Export uses them for the
        // UserRoleAssignment elements, and assignUserRoles makes the same DAO call before clearing
        // those roles.
        RoleInfo[] roleInfos = null;
        try {
        	DAOFactory daoFactory = DAOFactory.getDAOFactory();
        	RoleDAO roleDAO = (RoleDAO)daoFactory.getDAO(DAOFactory.COMPONENTS.ROLE, tx);
        	roleInfos = roleDAO.findByUser(userName);
		} catch (Exception e) {
			String sMsg = MessageFormat.format(MsgHandler.getString("3532",
			"Unexpected error getting roles for user: {0}"), e.getMessage());
			throw new Exception(sMsg);		}        
        return roleInfos;
    }
	
	/**
	 * Method to get role/s assigned to corresp team
	 * @param tx
	 * @param teamName
	 * @return
	 * @throws Exception
	 */
	private RoleInfo[] getTeamRoles(Transaction tx, String teamName) throws Exception {
        // Used by export for TeamRoleAssignment elements and mirrored by the findByTeam call in
        // assignTeamRoles.
        RoleInfo[] roleInfos = null;
        try {
                DAOFactory daoFactory = DAOFactory.getDAOFactory();
                RoleDAO roleDAO = (RoleDAO)daoFactory.getDAO(DAOFactory.COMPONENTS.ROLE, tx);
                roleInfos = roleDAO.findByTeam(teamName);
        } catch (Exception e) {
            String sMsg = MessageFormat.format(MsgHandler.getString("3533",
            "Unexpected error getting roles for team: {0}"), e.getMessage());
                throw new Exception(sMsg);
        }
        return roleInfos;
    }
	
	/**
	 * Method to check where user is in teamadmin or not
	 * @param tx
	 * @param userName
	 * @param teamName
	 * @return
	 * @throws Exception
	 */
	private boolean isUserTeamAdmin(Transaction tx, String userName, String teamName) throws Exception {
        // Returns the DAO's answer directly. Export writes it as the teamadmin attribute for the
        // user's team.
        int assignedTeamCount = 0;
        try {
        	DAOFactory daoFactory = DAOFactory.getDAOFactory();
        	UserDAO userDAO = (UserDAO)daoFactory.getDAO(DAOFactory.COMPONENTS.USER, tx);
        	return userDAO.isTeamAdmin(userName, teamName);
		} catch (Exception e) {
			String sMsg = MessageFormat.format(MsgHandler.getString("3534",
			"Unexpected error getting isUserTeamAdmin for user: {0}"), e.getMessage());
			throw new Exception(sMsg);		}        
    }
	
	/**
	 * Returns the team the DAO reports for the user. Export writes that team's name as the user's
	 * Team text.
	 */
	private Team getUserTeam(Transaction tx, String userName) throws Exception {
		Team team = null;
		try {
			DAOFactory daoFactory = DAOFactory.getDAOFactory();
			TeamDAO teamDAO = (TeamDAO) daoFactory.getDAO(DAOFactory.COMPONENTS.TEAM, tx);
			team = teamDAO.findByUser(userName);
		} catch (Exception e) {
			String sMsg = MessageFormat.format(MsgHandler.getString("3534",
					"Unexpected error getting isUserTeamAdmin for user: {0}"),
					e.getMessage());
			throw new Exception(sMsg);
		}
		return team;
	}

	/**
	 * Method to get branch trees of corresp role
	 * @param tx
	 * @param roleName
	 * @return
	 * @throws Exception
	 */

	private BranchTree[] getRoleBranchTrees(Transaction tx, String viewTreeName, String solutionName, String roleName) throws Exception {
        // Takes the view tree before the solution, but the DAO receives role, view tree and
        // solution in that order.
        BranchTree[] branchTrees = null;
        try {
        	DAOFactory daoFactory = DAOFactory.getDAOFactory();
			BranchTreeDAO branchTreeDAO = (BranchTreeDAO) daoFactory.getDAO(DAOFactory.COMPONENTS.BRANCHTREE, tx);
			branchTrees = branchTreeDAO.findByRoleAndView( roleName, viewTreeName, solutionName);
        } catch (Exception e) {
            String sMsg = MessageFormat.format(MsgHandler.getString("1950",
                                                                    "Unexpected error getting operation trees: {0}"), e.getMessage());
            throw new Exception(sMsg);
        }
        return branchTrees;
    }
	
	/**
	 * Mirrors getRoleBranchTrees for operation types and has the same argument order.
	 */
	private OperationTree[] getRoleOperationTrees(Transaction tx, String viewTreeName, String solutionName, String roleName) throws Exception {
        OperationTree[] operationTrees = null;
        try {
        	DAOFactory daoFactory = DAOFactory.getDAOFactory();
			OperationTreeDAO operationTreeDAO = (OperationTreeDAO) daoFactory.getDAO(DAOFactory.COMPONENTS.OPERATIONTREE, tx);
			operationTrees = operationTreeDAO.findByRoleAndView( roleName, viewTreeName, solutionName);
        } catch (Exception e) {
            String sMsg = MessageFormat.format(MsgHandler.getString("1944",
                                                                    "Unexpected error getting role operation trees: {0}"), e.getMessage());
            throw new Exception(sMsg);
        }
        return operationTrees;
    }
	
	/**
	 * Method to assign role/s to corresp user
	 * @param tx
	 * @param userName
	 * @param roleNames
	 * @throws Exception
	 */
	private void assignUserRoles(Transaction tx, String userName, ArrayList<String> roleNames) throws Exception {
    	// Works in three stages so that a bad input changes nothing: first it checks the user and
    	// resolves every role name, then it removes all of the user's current roles, then it
    	// assigns the resolved roles. A blank user name throws before the try, so that message is
    	// not wrapped.
    	String sErrMsg = null;
        // validate username
        if (userName == null || userName.trim().equals("")) {
            throw new Exception(MsgHandler.getString("1822", "User name is mandatory"));
        }
        
        try {
        	DAOFactory daoFactory = DAOFactory.getDAOFactory();
        	UserDAO userDAO = (UserDAO) daoFactory.getDAO(DAOFactory.COMPONENTS.USER, tx);
			UserInfo user = userDAO.findByName(userName);
			if (user == null) {
			    sErrMsg = MessageFormat.format(MsgHandler.getString("3140",
			            "Cannot get user info from db by name: {0}"), new Object[] { userName });
			    throw new Exception(sErrMsg);
			}
			
			
			RoleDAO roleDAO = (RoleDAO) daoFactory.getDAO(DAOFactory.COMPONENTS.ROLE, tx);
            Vector<RoleInfo> vRoleInfos = new Vector<RoleInfo>();
            if (roleNames != null && roleNames.size() > 0) {
                for (int i = 0; i < roleNames.size(); i++) {
                    // One unknown role name throws before any removal. Since it is thrown inside
                    // the try, it reaches the caller wrapped in the "granting User Role
                    // Permissions" message.
                    RoleInfo ri = roleDAO.findByName(roleNames.get(i));
                    if (ri == null) {
                        sErrMsg = MessageFormat.format(MsgHandler.getString("3149",
                                "Cannot get role info from db by name: {0}"), new Object[] { roleNames.get(i) });
                        throw new RemoteException(sErrMsg);
                    }
                    vRoleInfos.add(ri);
                }
            }
            // Removes every current role, not only those missing from the list, so the final set
            // is exactly roleNames.
            RoleInfo[] roleInfos = roleDAO.findByUser(userName);
            if(roleInfos != null && roleInfos.length > 0) {
            	for(int i=0; i<roleInfos.length; i++) {
            		roleDAO.excludeOfUser(roleInfos[i].getName(), userName);
            	}
            }

            // Assigns in list order. A role listed twice is passed to assignToUser twice.
            for (int j = 0; j < vRoleInfos.size(); j++) {
                roleDAO.assignToUser((vRoleInfos.get(j)).getName(), userName);
            }                
        } catch (Exception e) {
        	String sMsg = MessageFormat.format(MsgHandler.getString("3535",
            "Unexpected error granting User Role Permissions: {0}"), e.getMessage());
            throw new Exception(sMsg);
        }
	}    
	    
	    /**
		 * Method to assign role/s to corresp team
		 * @param tx
		 * @param teamName
		 * @param roleNames
		 * @throws Exception
		 */
	    private void assignTeamRoles(Transaction tx, String teamName, ArrayList<String> roleNames) throws Exception {
	    	// Follows the same three stages as assignUserRoles, for a team: check the team,
	    	// resolve all role names, remove the team's current roles, then assign the list. The
	    	// result is that the team has exactly the listed roles.
	    	String sErrMsg = null;
	        // validate team name
	        if (teamName == null || teamName.trim().equals("")) {
	            throw new Exception(MsgHandler.getString("3326", "Team name is mandatory"));
	        }
	        
	        try {
	        	DAOFactory daoFactory = DAOFactory.getDAOFactory();
	        	TeamDAO teamDAO = (TeamDAO) daoFactory.getDAO(DAOFactory.COMPONENTS.TEAM, tx);
				Team team = teamDAO.findByName(teamName);
				if (team == null) {
				    sErrMsg = MessageFormat.format(MsgHandler.getString("3228",
				            "Cannot get team info from db by name: {0}"), new Object[] { teamName });
				    throw new Exception(sErrMsg);
				}
				
				
				RoleDAO roleDAO = (RoleDAO) daoFactory.getDAO(DAOFactory.COMPONENTS.ROLE, tx);
	            Vector<RoleInfo> vRoleInfos = new Vector<RoleInfo>();
	            if (roleNames != null && roleNames.size() > 0) {
	                for (int i = 0; i < roleNames.size(); i++) {
	                    RoleInfo ri = roleDAO.findByName(roleNames.get(i));
	                    if (ri == null) {
	                        sErrMsg = MessageFormat.format(MsgHandler.getString("3149",
	                                "Cannot get role info from db by name: {0}"), new Object[] { roleNames.get(i) });
	                        throw new RemoteException(sErrMsg);
	                    }
	                    vRoleInfos.add(ri);
	                }
	            }

	            RoleInfo[] roleInfos = roleDAO.findByTeam(teamName);
	            if(roleInfos != null && roleInfos.length > 0) {
	            	for(int i=0; i<roleInfos.length; i++) {
	            		roleDAO.excludeOfTeam(roleInfos[i].getName(), teamName);
	            	}
	            }
	            for (int j = 0; j < vRoleInfos.size(); j++) {
	                roleDAO.assignToTeam((vRoleInfos.get(j)).getName(), teamName);
	            }                
	        } catch (Exception e) {
	        	String sMsg = MessageFormat.format(MsgHandler.getString("3536",
	            "Unexpected error granting Team Role Permissions: {0}"), e.getMessage());
	            throw new Exception(sMsg);
	        }
		}
	    
	    /**
	     * Replaces all of a role's view tree links with those in the map. Every listed view tree
	     * name must match the name of some view tree in the database, and any mismatch throws
	     * after the old links have been removed. Restoring them then depends on the caller undoing
	     * the transaction.
	     */
	    private void assignRoleViewTrees(Transaction tx, String roleName, HashMap<String, String[]> viewTrees)
        throws Exception {
    	String sErrMsg = null;
    	if (roleName == null || roleName.trim().equals("")) {
    		throw new Exception(MsgHandler.getString("1930", "Role name is mandatory"));
    	}
    
    	try {
    		DAOFactory daoFactory = DAOFactory.getDAOFactory();
    		RoleDAO roleDAO = (RoleDAO) daoFactory.getDAO(
			   DAOFactory.COMPONENTS.ROLE, tx);
    		ViewTreeDAO viewTreeDAO = (ViewTreeDAO) daoFactory.getDAO(DAOFactory.COMPONENTS.VIEWTREE, tx);
			
    		// Only names are collected, so a view tree name counts as known even if it exists only
    		// under a different solution.
    		ViewTree[] viewInfos = viewTreeDAO.findAll();
    		ArrayList<String> dbViewTreeNames = new ArrayList<String>(viewInfos.length);
    		// Found array out of all view trees currently present in db
    		for (int i = 0; i < viewInfos.length; i++) {
    			dbViewTreeNames.add((viewInfos[i]).getName());
    		}
    		
    		// Exclude role from all previously assigned view trees names
    		roleDAO.excludeOfAllViewTrees(roleName);
    		
    		// Start actual assignments 
    		// 1. The map has solution names as keys
    		// 2. And each value is an array of view tree names
    		if(viewTrees != null && !viewTrees.isEmpty()) {
    			Iterator viewTreeItr = (viewTrees.keySet()).iterator();
    			while (viewTreeItr.hasNext()) {
    				// As getHashMap builds the map, viewTreeName actually holds a solution name
    				// and solutionNames holds view tree names. The existence check therefore tests
    				// view tree names, and assignToViewTree receives the role, then the view tree
    				// name, then the solution.
    				String viewTreeName = (String) viewTreeItr.next();
    				String[] solutionNames = viewTrees.get(viewTreeName);
    				if(solutionNames != null && solutionNames.length > 0) {
    					for(int i=0; i<solutionNames.length; i++) {
    						if(!dbViewTreeNames.contains(solutionNames[i])) {
    							throw new Exception("View Tree Name does not exists");}
    						roleDAO.assignToViewTree(roleName, solutionNames[i], viewTreeName);
    					}
    				}
    			}
    		}    		  
    		
    	} catch (Exception e) {
    		String sMsg = MessageFormat.format(MsgHandler.getString("1952",
			"Unexpected error granting RoleViewTree Permissions: {0}"), e
			.getMessage());
    		throw new Exception(sMsg);
    	}
    }
    
    /**
     * Replaces all of a role's operation type links with those in the nested map. Every name must
     * match an operation type in the database, and a mismatch throws after earlier links in this
     * call have already been changed.
     */
    private void assignRoleOperationTrees(Transaction tx, String roleName, HashMap<String, HashMap<String, String[]>> operationTreeInfos) throws Exception {
    	if (roleName == null || roleName.trim().equals("")) {
    		throw new Exception(MsgHandler.getString("1930", "Role name is mandatory"));
    	}
    	try {
    		DAOFactory daoFactory = DAOFactory.getDAOFactory();
    		RoleDAO roleDAO = (RoleDAO) daoFactory.getDAO(DAOFactory.COMPONENTS.ROLE, tx);
			
    		OperationTreeDAO operationTreeDAO = (OperationTreeDAO) daoFactory
			.getDAO(DAOFactory.COMPONENTS.OPERATIONTREE, tx);

    		// Find out what we have in db
    		OperationTree[] operationTreeArr = operationTreeDAO.findAll();
    		ArrayList<String> dbOperTreeNames = new ArrayList<String>(operationTreeArr.length);
    		for (int i = 0; i < operationTreeArr.length; i++) {
    			dbOperTreeNames.add(operationTreeArr[i].getName());
    		}
    		
    		// Exclude role from all previously assigned operation names
    		roleDAO.excludeOfAllOperationTrees(roleName);
    		
    		// Start actual assignments here 
    		// three level nested data here -> 1. solution level 2. viewtree level 3. operation names
    		if(operationTreeInfos != null && !operationTreeInfos.isEmpty()) {
    			Iterator<String> viewTreeItr = (operationTreeInfos.keySet()).iterator();
    			while (viewTreeItr.hasNext()) {
    				// As getHashMapofHashMap builds the map, the outer key named viewTreeName
    				// holds a solution and the inner key named solutionName holds a view tree.
    				// assignToRole therefore receives the operation name, the view tree, the
    				// solution and the role, in that order.
    				String viewTreeName = viewTreeItr.next();
    				
    				HashMap<String, String[]> solutionOperationsHM = operationTreeInfos.get(viewTreeName);
    				if(solutionOperationsHM != null && !solutionOperationsHM.isEmpty()) {
    					Iterator<String> solutionItr = (solutionOperationsHM.keySet()).iterator();
        				while (solutionItr.hasNext()) {
        					String solutionName = solutionItr.next();
        					String[] operationTypeNames = solutionOperationsHM.get(solutionName);
        					if(operationTypeNames != null && operationTypeNames.length > 0){
        						for(int i=0; i<operationTypeNames.length; i++) {
        							if(!dbOperTreeNames.contains(operationTypeNames[i])) {
        								throw new Exception("Operation Name does not exists"); }
	        						operationTreeDAO.assignToRole(operationTypeNames[i], solutionName, viewTreeName, roleName);
	        					}
        					}
        				}
    				}
    			}
    		}
    	} catch (Exception e) {
			String sMsg = MessageFormat.format(MsgHandler.getString("1954",
			"Unexpected error assigning RoleOperationTree permissions: {0}"), e.getMessage());
			throw new Exception(sMsg);
		}
    }
    /**
     * Follows the same steps as assignRoleOperationTrees, for branch types, and also passes name,
     * view tree, solution and role to assignToRole in that order. An empty map prints a notice,
     * but the role has already been cleared by then.
     */
    private void assignRoleBranchTrees(Transaction tx, String roleName, HashMap<String, HashMap<String, String[]>> branchTreesInfos) throws Exception {
    	if (roleName == null || roleName.trim().equals("")) {
    		throw new Exception(MsgHandler.getString("1930", "Role name is mandatory"));
    	}
    	try {
    		DAOFactory daoFactory = DAOFactory.getDAOFactory();
    		RoleDAO roleDAO = (RoleDAO) daoFactory.getDAO(DAOFactory.COMPONENTS.ROLE, tx);
			
    		BranchTreeDAO branchTreeDAO = (BranchTreeDAO) daoFactory
			.getDAO(DAOFactory.COMPONENTS.BRANCHTREE, tx);
    		BranchTree[] branchTreeArr = branchTreeDAO.findAll();
    		ArrayList<String> dbBranchTreeNames = new ArrayList<String>(branchTreeArr.length);
    		for (int i = 0; i < branchTreeArr.length; i++) {
    			dbBranchTreeNames.add(branchTreeArr[i].getName());
    		}
    		
    		// Exclude role from all previously assigned branch names
    		roleDAO.excludeOfAllBranchTrees(roleName);
    		
    		// Start actual assignments here 
    		// three level nested data here -> 1. solution level 2. viewtree level 3. branch names
    		if(branchTreesInfos != null && !branchTreesInfos.isEmpty()) {
    			Iterator<String> viewTreeItr = (branchTreesInfos.keySet()).iterator();
    			while (viewTreeItr.hasNext()) {
    				String viewTreeName = viewTreeItr.next();
    				
    				HashMap<String, String[]> solutionBranchesHM = branchTreesInfos.get(viewTreeName);
    				if(solutionBranchesHM != null && !solutionBranchesHM.isEmpty()) {
    					Iterator<String> solutionItr = (solutionBranchesHM.keySet()).iterator();
        				while (solutionItr.hasNext()) {
        					String solutionName = solutionItr.next();
        					String[] branchTypeNames = solutionBranchesHM.get(solutionName);
        					if(branchTypeNames != null && branchTypeNames.length > 0) {
        						for(int i=0; i<branchTypeNames.length; i++) {
        							if(!dbBranchTreeNames.contains(branchTypeNames[i])) {
        								throw new Exception("Branch Name does not exists"); }
	        						branchTreeDAO.assignToRole(branchTypeNames[i], solutionName, viewTreeName, roleName);
	        					}
        					}
        				}
    				}
    			}
    		} else {
    			System.out.println("No Branch Types to be assinged...");
    		}
    	} catch (Exception e) {
			String sMsg = MessageFormat.format(MsgHandler.getString("1956",
			"Unexpected error assigning RoleBranchTree permissions: {0}"), e.getMessage());
			throw new Exception(sMsg);
		}
    }
    
	/**
	 * Method to check where role is existing in db or not
	 * @param tx
	 * @param name
	 * @return
	 * @throws Exception
	 */
    private boolean roleExists(Transaction tx, String name) throws Exception{
    	// A role counts as existing when findByName returns something other than null. Lookup
    	// failures are wrapped rather than treated as absence.
    	boolean result = false;
    	try {
    		DAOFactory daoFactory = DAOFactory.getDAOFactory();
    		RoleDAO roleDAO = (RoleDAO) daoFactory.getDAO(DAOFactory.COMPONENTS.ROLE, tx);
    		if(roleDAO.findByName(name)!=null){
    			result = true;
    		}
    	} catch (Exception e) {
    		String sMsg = MessageFormat.format(MsgHandler.getString("1941",
			                 "Unexpected error getting role: {0}"), e.getMessage());
    		throw new Exception(sMsg);
    	}
        return result;
    }
    
    /**
     * Used by the team step of the import to create only missing teams. It follows the same null
     * test and the same wrapping as roleExists.
     */
    private boolean teamExists(Transaction tx, String name) throws Exception{
    	boolean result = false;
    	try {
    		DAOFactory daoFactory = DAOFactory.getDAOFactory();
    		TeamDAO teamDAO = (TeamDAO) daoFactory.getDAO(DAOFactory.COMPONENTS.TEAM, tx);
    		if(teamDAO.findByName(name)!=null){
    			result = true;
    		}
    	} catch (Exception e) {
    		String sMsg = MessageFormat.format(MsgHandler.getString("3537",
			                 "Unexpected error getting Team: {0}"), e.getMessage());
    		throw new Exception(sMsg);
    	}
        return result;
    }
    
    /**
	 * Method to check where user is existing in db or not
	 * @param tx
	 * @param name
	 * @return
	 * @throws Exception
	 */
    private boolean userExists(Transaction tx, String name) throws Exception{
    	// The import creates a user only when this returns false. Existing users keep all their
    	// data.
    	boolean result = false;
    	try {
    		DAOFactory daoFactory = DAOFactory.getDAOFactory();
    		UserDAO userDAO = (UserDAO) daoFactory.getDAO(DAOFactory.COMPONENTS.USER, tx);
    		if(userDAO.findByName(name)!=null){
    			result = true;
    		}
    	} catch (Exception e) {
    		String sMsg = MessageFormat.format(MsgHandler.getString("1833",
			                 "Unexpected error getting user: {0}"), e.getMessage());
    		throw new Exception(sMsg);
    	}
        return result;
    }
    
    /**
     * Method to add roles to db
     * @param tx
     * @param roleName
     * @param roleDescription
     * @throws Exception
     */
    private void createRole(Transaction tx, String roleName, String roleDescription) throws Exception {
        // validate role name
        if(roleName == null || roleName.trim().equals("")) {
        	throw new Exception(MsgHandler.getString("1930", "Role name is mandatory"));
        }
        try {
			DAOFactory daoFactory = DAOFactory.getDAOFactory();
			// Stores the role, then links it to the default team. If that team does not exist, the
			// failure is wrapped as a role creation error and the import stops.
			createRoleLocally(tx, roleName, roleDescription);
			TeamDAO teamDAO = (TeamDAO) daoFactory.getDAO(DAOFactory.COMPONENTS.TEAM, tx);
			teamDAO.assignToRole(DEFAULT_TEAM, roleName);
			
        } catch (RuntimeException e) {
			// Runtime exceptions pass through unwrapped. Checked ones get the "creating roles"
			// message.
			throw e;
		} catch (Exception e) {
			String sMsg = MessageFormat.format(MsgHandler.getString("1932", "Unexpected error creating roles: {0}"), e.getMessage());
		    throw new Exception(sMsg);
		}
    }
    
    /**
     * Stores a new team with the given name and description after rejecting a blank name.
     * teamExists has already ensured that no team of that name exists.
     */
    private void createTeam(Transaction tx, String teamName, String teamDescription) throws Exception {
    	// validate team name
        if(teamName == null || teamName.trim().equals("")) {
        	throw new Exception(MsgHandler.getString("3326", "Team name is mandatory"));
        }
        Team team = new Team();
        team.setName(teamName);
        team.setDescription(teamDescription);
        
        try {
        	DAOFactory daoFactory = DAOFactory.getDAOFactory();
        	TeamDAO teamDAO = (TeamDAO) daoFactory.getDAO(DAOFactory.COMPONENTS.TEAM, tx);
        	teamDAO.store(team);
        	
        } catch (RuntimeException e) {
			throw e;
		} catch (Exception e) {
			String sMsg = MessageFormat.format(MsgHandler.getString("3538", "Unexpected error creating Team: {0}"), e.getMessage());
		    throw new Exception(sMsg);
		}
    }
    
    /**
     * Stores the user through createUserLocally, then places it in the named team, or in the
     * default team when the name is null or blank, with the given team-admin flag. The superuser,
     * system, restricted, firstTime and enabled arguments are not passed on; createUserLocally
     * gets fixed values instead.
     */
    private void createUser(Transaction tx, String username, String password, String description,
			String realname, String company, String teamName, boolean teamAdmin, boolean superuser,
			boolean system, boolean restricted, boolean firstTime, boolean enabled)
			 throws Exception {

		if (username == null || username.trim().equals("")) {
			throw new Exception(MsgHandler.getString("1822", "User name is mandatory"));
		}

		// A blank password aborts the whole import, just as an empty Password element does while
		// parsing.
		if (password == null || password.trim().equals("")) {
			throw new Exception(MsgHandler.getString("3539", "Password is mandatory"));
		}

		try {
				DAOFactory daoFactory = DAOFactory.getDAOFactory();

				// create new user in database
				createUserLocally(tx, username, password, description, realname, company, false, false, false, true, true);

				// assign user to a team
				if (teamName != null && !teamName.trim().equals("")) {
					TeamDAO teamDAO = (TeamDAO) daoFactory.getDAO(DAOFactory.COMPONENTS.TEAM, tx);
					// The team must already exist, which is why teams are imported before users.
					// The user has been stored by then, so this failure relies on the transaction
					// undo.
					if (teamDAO.findByName(teamName) == null) {
						throw new Exception(MsgHandler.getString("3540", "Team not found"));
					}
					teamDAO.assignToUser(teamName, username, teamAdmin);
				} else {
					TeamDAO teamDAO = (TeamDAO) daoFactory.getDAO(DAOFactory.COMPONENTS.TEAM, tx);
					// With no team named, the user goes into the default team, and the teamadmin
					// flag from the file still applies there.
					teamDAO.assignToUser(DEFAULT_TEAM, username, teamAdmin);
				}

		} catch (RuntimeException e) {
				throw e;
		} catch (Exception e) {
				String sMsg = MessageFormat.format(MsgHandler.getString("3541", "Unexpected error creating users: {0}"), e.getMessage());
				throw new Exception(sMsg);
		}
	}
    /**
     * Export starts from this list of roles and reuses it for the view tree, branch type and
     * operation type sections.
     */
    private RoleInfo[] getAllRoles(Transaction tx) throws Exception {
    	RoleInfo[] roleInfos = null;
    	try{
    		DAOFactory daoFactory = DAOFactory.getDAOFactory();
    		RoleDAO roleDAO = (RoleDAO) daoFactory.getDAO(DAOFactory.COMPONENTS.ROLE, tx);
    		roleInfos = roleDAO.findAll();
    	} catch (Exception e) {
    		String sMsg = MessageFormat.format(MsgHandler.getString("1940",
			                 "Unexpected error getting all roles: {0}"), e.getMessage());
    		throw new Exception(sMsg);
    	}
    	return roleInfos;
    }
    
    /**
     * Export lists every team returned here, and calls getTeamRoles for each one.
     */
    private Team[] getAllTeams(Transaction tx) throws Exception {
    	Team[] teamInfos = null;
    	try{
    		DAOFactory daoFactory = DAOFactory.getDAOFactory();
    		TeamDAO teamDAO = (TeamDAO) daoFactory.getDAO(DAOFactory.COMPONENTS.TEAM, tx);
    		teamInfos = teamDAO.findAll();
    	} catch (Exception e) {
    		String sMsg = MessageFormat.format(MsgHandler.getString("3263",
			                 "Unexpected error getting all teams: {0}"), e.getMessage());
    		throw new Exception(sMsg);
    	}
    	return teamInfos;
    }
    
    /**
     * Export writes one User element for each user returned here and then looks up each user's
     * team, admin flag and roles.
     */
    private UserInfo[] getAllUsers(Transaction tx) throws Exception {
    	UserInfo[] userInfos = null;
    	try{
    		DAOFactory daoFactory = DAOFactory.getDAOFactory();
    		UserDAO userDAO = (UserDAO) daoFactory.getDAO(DAOFactory.COMPONENTS.USER, tx);
    		userInfos = userDAO.findAll();
    	} catch (Exception e) {
    		String sMsg = MessageFormat.format(MsgHandler.getString("1832",
			                 "Unexpected error getting all users: {0}"), e.getMessage());
    		throw new Exception(sMsg);
    	}
    	return userInfos;
    }
    
    /**
     * create role in local DB only
     *
     * @param name    the name of the role
     * @param description the description of the role
     */
    private void createRoleLocally(Transaction tx, String name, String description)
            throws ComponentDAOException, TransactionException, DAOFactoryException {
        // Performs no validation and no wrapping. createRole has already rejected blank names, and
        // it wraps whatever this throws.
        RoleInfo roleInfo = new RoleInfo();
        roleInfo.setName(name);
        roleInfo.setDescription(description);
        DAOFactory daoFactory = DAOFactory.getDAOFactory();
        RoleDAO roleDAO = (RoleDAO)daoFactory.getDAO(DAOFactory.COMPONENTS.ROLE, tx);
        roleDAO.store(roleInfo);
    }
    
    /**
     * create user in local DB only
     *
     * @param username    the name of the user
     * @param password    the password of the user
     */
    private void createUserLocally(Transaction tx, String username, String password,
                                   String description, String realname, String company, boolean superuser
                                   , boolean restricted, boolean firstTimeLogin, boolean neverExpire, boolean enable)
            throws DAOFactoryException, ComponentDAOException, TransactionException, EncryptDecryptException {
        // Builds the UserInfo from the arguments, with the system-user flag always false, and
        // stores it through the DAO in the given transaction.
        UserInfo userInfo = new UserInfo();
        userInfo.setName(username);
        // The password comes from the export file, already encrypted.
        userInfo.setPassword(password);
        userInfo.setDescription(description);
        userInfo.setRealname(realname);
        userInfo.setCompanyname(company);
        userInfo.setSuperuser(superuser);
        userInfo.setSystemuser(false);
        userInfo.setRestricteduser(restricted);
        // This is overwritten three lines below by setEnable(enable), so the final value is the
        // argument.
        userInfo.setEnable(true);
        userInfo.setFirsttimelogin(firstTimeLogin);
        // A superuser never expires, whatever neverExpire says. With the values createUser passes
        // (superuser false, neverExpire true), the result is true.
        userInfo.setNeverexpire(superuser?true:neverExpire);
        userInfo.setEnable(enable);
        
        DAOFactory daoFactory = DAOFactory.getDAOFactory();
        UserDAO userDAO = (UserDAO)daoFactory.getDAO(DAOFactory.COMPONENTS.USER, tx);
        userDAO.store(userInfo);
    }
}
