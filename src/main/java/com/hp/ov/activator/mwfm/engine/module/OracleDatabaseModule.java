/*
 * Obtains a JNDI DataSource whose name is read from an XML descriptor in the directory given by
 * the JBOSS_DEPLOY system property, then hands out and closes connections from it. init parses the
 * file named by datasource_name, checks max-pool-size, requires a jndi-name and looks up the
 * DataSource. getConnection and releaseConnection depend on that lookup having succeeded. Parse
 * failures are only printed, so they show up as the missing-jndi-name error that follows.
 */
package com.hp.ov.activator.mwfm.engine.module;

import com.hp.ov.activator.mwfm.component.WFConfigException;
import com.hp.ov.activator.mwfm.component.WFConnectivityException;
import com.hp.ov.activator.mwfm.component.WFDBException;
import com.hp.ov.activator.mwfm.component.WFException;
import com.hp.ov.activator.mwfmNLS.MsgHandler;
import com.hp.ov.activator.util.XMLHelper;

import java.io.File;
import java.io.IOException;
import java.sql.Connection;
import java.sql.SQLException;
import java.text.MessageFormat;
import java.util.HashMap;

import javax.naming.InitialContext;
import javax.naming.NamingException;
import javax.sql.DataSource;

import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.xml.sax.SAXException;
import org.xml.sax.SAXParseException;

public class OracleDatabaseModule extends DatabaseModule {
    private final String JNDINAME = "jndi_name";
    private final String MAXPOOLSIZE = "max-pool-size";
    private final static String DATASOURCE_FILE_NAME = "datasource_name";
    private String JBOSS_DEPLOY = "JBOSS_DEPLOY";
    private String jndiName;
    private String maxPoolSize;
    private String dataSourcename;
    
    private boolean isActive = false;
    private DataSource dataSource = null;
    /**
     * Read once when the module object is constructed, before init runs.
     */
    private String JbossDeployDir = System.getProperty(JBOSS_DEPLOY);
    
    /**
     * Reads jndi-name and max-pool-size from the data source file in the JBoss deploy directory
     * and uses this jndiName for the JNDI lookup of the data source.
     */
    public void init(HashMap paramMap) throws WFConfigException, WFException {
        super.init(paramMap);
        
        dataSourcename = (String) paramMap.get(DATASOURCE_FILE_NAME);
        // Without datasource_name nothing is parsed, so jndiName stays null and init throws the
        // mandatory-parameter error below.
        if (dataSourcename != null) {
        	String path = JbossDeployDir + File.separator + dataSourcename ;
        	File file = new File(path);
        	try {
                Document document = XMLHelper.parse(file, false, null, null);
                // Only the first jndi-name and first max-pool-size elements are used, and each
                // value is the text of that element's first child node.
                Element jndi = (Element) document.getElementsByTagName("jndi-name").item(0);
                Element maxsize = (Element) document.getElementsByTagName("max-pool-size").item(0);
                if(maxsize!= null){
                	maxPoolSize = maxsize.getFirstChild().getNodeValue();
                }
               
                if(jndi != null){
                	jndiName = jndi.getFirstChild().getNodeValue();
                }
                
            } catch (IOException e) {
                String msg = MessageFormat.format( MsgHandler.getString("1405", "The {0} parameter was not found  because of the following error: {1}"), new Object[]{JNDINAME, e.getMessage()});
                System.out.println(msg);
            } catch (SAXParseException e) {
                String msg = MessageFormat.format( MsgHandler.getString("1405", "The {0} parameter was not found  because of the following error: {1}"), new Object[]{JNDINAME, e.getMessage()});
                System.out.println(msg);
            } catch (SAXException e) {
                String msg = MessageFormat.format( MsgHandler.getString("1405", "The {0} parameter was not found  because of the following error: {1}"), new Object[]{JNDINAME, e.getMessage()});
                System.out.println(msg);
            }
        }

        // A pool size below 8 is rejected: for example, 5 throws WFConfigException while 8 or 20
        // passes. When the element is absent, no check is made.
        if (maxPoolSize != null) {
            int dbMaxPoolSize = Integer.parseInt(maxPoolSize);
            if (dbMaxPoolSize < 8) {
                String msg = MessageFormat.format(MsgHandler.getString("1406", "The {0} parameter is less than {1}."), new Object[]{MAXPOOLSIZE, Integer.valueOf(8) });
                throw new WFConfigException(msg);
            }
        }
        
        if ( jndiName == null ) {
            String msg = MessageFormat.format(MsgHandler.getString("331", "The {0} parameter was not found and is mandatory."), new Object[]{JNDINAME});
            throw new WFConfigException(msg);
        }
        
        try {
            // The trimmed name gets a java: prefix, so a descriptor value of " OracleDS " is
            // looked up as "java:OracleDS".
            dataSource = (DataSource)new InitialContext().lookup("java:"+jndiName.trim());
        } catch (NamingException e) {
                
            throw new WFConfigException(MessageFormat.format(MsgHandler.getString("1407", "Error: Unable to lookup database name. {0}"), new Object[]{ e } ));
        }
    }
    
    public boolean reconfigure(HashMap paramMap) throws WFConfigException, WFConnectivityException, WFDBException {
        
        boolean result = super.reconfigure(paramMap);
        // The read-only check sits to the left of &&, so it is evaluated even when the superclass
        // reconfigure returned false; the combined result is true only if both are true.
        result = checkReadOnlyParameter(paramMap, JNDINAME, jndiName) && result;
        
        return result;
    }
  
    public boolean isActive() {
        return isActive;
    }
    
    
    public void shutdown() {
    }

    int counter = 0;
    /**
     * Returns null instead of throwing when the DataSource cannot supply a connection, so callers
     * must check for null. The error is logged only when isErrorLogged() returns false.
     */
    public Connection getConnection() {
    	try {
            return dataSource.getConnection();
            
        } catch (SQLException e) {
        	if (!isErrorLogged()) {
        		String errorMsg = MessageFormat.format(MsgHandler.getString("1408","Unable to get a connection to database because of the following error: {0}"), new Object[]{ e.getMessage()});
            	context.logError(errorMsg);
        	}
            return null;
        }
    }
    
    public void releaseConnection(Connection conn) {

        try {
            conn.close();
            conn = null;
        } catch (SQLException e) {
            context.logError(e.toString());
        }
    }

    /**
     * Only the stored name changes; the DataSource already looked up in init is kept.
     */
    public void setDatasource_name(String dsName) throws WFConfigException {
    	this.dataSourcename = dsName;
        context.logDebug("datasource_name set to " + dataSourcename );
    }
}
