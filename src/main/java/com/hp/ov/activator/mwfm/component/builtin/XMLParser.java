package com.hp.ov.activator.mwfm.component.builtin;

import com.hp.ov.activator.mwfm.component.Util;
import com.hp.ov.activator.mwfm.component.WFConfigException;
import com.hp.ov.activator.mwfm.component.WFException;
import com.hp.ov.activator.mwfm.component.WFInvalidAttributeTypeException;
import com.hp.ov.activator.mwfm.component.WFNoSuchAttributeException;
import com.hp.ov.activator.mwfm.component.WFProcessNode;
import com.hp.ov.activator.mwfm.engine.WorkflowManagerUtils;
import com.hp.ov.activator.mwfm.engine.module.LogModule;
import com.hp.ov.activator.mwfmNLS.MsgHandler;
import com.hp.ov.activator.util.DatabaseMessagesDescriptor;
import com.hp.ov.activator.util.XMLEncoding;
import com.hp.ov.activator.util.xml.XMLHandler;
import com.hp.ov.activator.util.xml.XMLHandlerException;

import java.io.BufferedInputStream;
import java.io.BufferedReader;
import java.io.ByteArrayInputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileReader;
import java.io.IOException;
import java.io.ObjectInputStream;
import java.io.StreamCorruptedException;
import java.text.MessageFormat;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;

/**
 * Implements a node for extracting xpath values from the xml message.
 * 
 */
public class XMLParser extends WFProcessNode
{
    
    /**
     * The name of the parameter for identifying the URL of the
     * xml message for parsing xpaths.
     */
    public static final String MESSAGE_URL = "message_url";
    
    /**
     * The name of the parameter for identifying the flow attribute
     * variable containing the xml message.
     */
    public static final String XML_VAR = "xml_var";
    
    /**
     * The name of the parameter for identifying the URL of the
     * xsd/dtd file which must be used for validating the
     * xml message.
     */
    public static final String DEFINITION_URL = "definition_url";
    
    /**
     * The name of the parameter for identifying if the input xml
     * must be validated or not.
     */
    public static final String VALIDATE = "validate";
    
    
    /**
     * The name of the parameter for identifying if the parser must
     * ignore xpaths which could not be found, and continue extracting
     * the other xpaths specified in the message.
     */
    public static final String IGNORE_MISSING_TAGS = "ignore_missing_tags";
    
    /**
     * The name of the parameter for identifying the type of the
     * dtd/xsd file used for validating the input xml.
     */
    public static final String DEFINITION_LANGUAGE = "defintion_language";
    
    /**
     * The name of the parameter which specifies the xsd file 
     * which must be used for validation.
     */
    public static final String DEFINITION_FILE = "definition_file";
    
    private static final String XPATH_VAL = "xpath";
    
    private static final String NAMESPACE_PREFIX  = "namespace_prefix";
    
    private static final String NAMESPACE_URL  = "namespace_url";
    
    private static final String COMMENT_HEADER = "//";
    
    private static final char SEPARATOR = '=';
    
    private String definitionLanguage;
    
    private String definitionURL;
    
    private boolean validate;
    
    private boolean ignoreMissingTags;
    
    private String definitionFile;
    
    private String messageURL;
    
    private String xmlString;
    
    private String xmlVar;

    private String templateFileName;
    
    HashMap<String, String> xpathVars;
    
    HashMap<String, String> namespacePrefixMap;
    
    HashMap<String, String> xpathVarTypes;

    /*
     * (non-Javadoc)
     * @see com.hp.ov.activator.mwfm.engine.WFNode#init(java.util.HashMap).
     */
    @Override
    public void init(HashMap conf) throws WFConfigException
    {
        //initialize base class
        super.init(conf);
        
        // Check for required parameters
        if (!conf.containsKey(MESSAGE_URL) && !conf.containsKey(XML_VAR)) {
            throw new WFConfigException(MessageFormat.format(
                MsgHandler.getString("714", "Missing {0} or {1} parameter"), 
                    new Object[] {MESSAGE_URL, XML_VAR}));
        }
        if (conf.containsKey(MESSAGE_URL) && conf.containsKey(XML_VAR)) {
            throw new WFConfigException(MessageFormat.format(
                MsgHandler.getString("2316", "Only one among the " +
                		"variables {0} and {1} can be specified."), 
                    new Object[] {MESSAGE_URL, XML_VAR}));
        }
        
        xpathVars     = new HashMap<String, String>();
        namespacePrefixMap = new HashMap<String, String>();
        xpathVarTypes = new HashMap<String, String>();
        
    }
    
    /*
     * (non-Javadoc)
     * @see com.hp.ov.activator.mwfm.engine.WFNode#nodeEntered()
     */
    @Override
    public void nodeEntered() throws WFException
    {
        try 
        {
            populateParameters();
            
            // Retrieve the xpath definitions in the template file
            if (templateFileName != null && !"".equals(templateFileName))
            {
                readTemplateFile(xpathVars);
                context.logDebug2("XPath variables in the template file - " + xpathVars);
            }
            
            // retrieve the variables passed thru parameters
            extractVariables(xpathVars);
            context.logDebug2("XPath variables defined for the node - " + xpathVars);

            // retrieve the namespaces passed thru parameters
            extractNamespaces(namespacePrefixMap);
            context.logDebug2("Namespace prefixes and urls defined for the node - " + namespacePrefixMap);

            // to get the type of the variables
            getVariableTypes(xpathVars);
            
            //Get an instance of the XMLHandler.  
            XMLHandler xHandler = null;
            if (com.hp.ov.activator.mwfm.engine.WFManager.getLogger() != null)
            {
                xHandler = new XMLHandler(definitionLanguage, com.hp.ov.activator.mwfm.engine.WFManager.getLogger());
            }
            else
            {
                xHandler = new XMLHandler(definitionLanguage, 4);
            }
            
            xHandler.setValidate(validate);
            xHandler.setIgnoreMissingTags(ignoreMissingTags);
            xHandler.setXmlAsString(xmlString);	
            xHandler.setDefaultDTDLocation(System.getProperty("MWFM_ETC") + 
                File.separator + "config");
            
            if (definitionFile != null) 
            {
                // set the definition file if one has been specified
                xHandler.setDefinitionFile(definitionFile);
            }
            
            // Set the namespace prefixes and urls, if defined
            if (namespacePrefixMap != null)
            {
                xHandler.setNamespacePrefixURLMap(namespacePrefixMap);
                
            }
            
            // Set the xpaths and the corresponding expected values
            xHandler.setXpaths(xpathVars);
            
            // Set the expected datatypes for the variables
            xHandler.setXpathReturnTypes(xpathVarTypes);
            
            
            //Run the validation - if the validate parameter has been set to true
            if (validate)
            {
                xHandler.validate();
                context.logDebug2("The result of the validation against the " +
                    definitionLanguage + " was successful");
            }
            
            // Process the xpaths and return the results
            java.util.HashMap<String, Object> xpathResults = xHandler.processXPath();
            
            // Populate the xpath values to the defined variables
            setResult(xpathResults, xpathVarTypes);
        }
        catch (XMLHandlerException e) 
        {
            throw new WFException(MessageFormat.format(
                MsgHandler.getString("2896", "Exception encountered while in XMLParser node - {0}"), 
                    new Object[] {e.getMessage()}));
        }
    }
    
    /*
     * Populate the init parameters as instance variables for
     * further processing.
     */
    private void populateParameters() throws WFException
    {
        //get the definition_language parameter, if defined
        definitionLanguage = getStringValue(DEFINITION_LANGUAGE, "W3CSchema");
        context.logDebug2("parameter " + DEFINITION_LANGUAGE + " is set to " +
            definitionLanguage);
        
        //get the validate parameter, if defined
        validate = getBoolValue(VALIDATE, true);
        context.logDebug2("parameter " + VALIDATE + " is set to " +
            validate);
        
        //get the ignore_missing_tags parameter, if defined
        ignoreMissingTags = getBoolValue(IGNORE_MISSING_TAGS, true);
        context.logDebug2("parameter " + IGNORE_MISSING_TAGS + " is set to " +
            ignoreMissingTags);
        
        //get the message_url parameter, if defined
        messageURL = getStringValue(MESSAGE_URL, null);
        context.logDebug2("parameter " + MESSAGE_URL + " is set to " +
            messageURL);
        
        //get the xml_var parameter, if defined
        xmlVar = getStringValue(XML_VAR, null);
        context.logDebug2("parameter " + XML_VAR + " is set to the xml string - " +
                xmlVar);
        
        //get the definitionUrl parameter, if defined
        definitionURL = getStringValue(DEFINITION_URL, null);
        context.logDebug2("parameter " + DEFINITION_URL + " is set to " +
            definitionURL);
        
        //get the template parameter, if defined
        templateFileName = getStringValue("template_file", null);
        context.logDebug2("parameter template_file is set to " +
            templateFileName);
        
        
        xmlString = getXMLMessage(validate, messageURL, xmlVar);
        if (validate)
        {
            if (definitionLanguage != null &&
                !definitionLanguage.equalsIgnoreCase("DTD") &&
                    !definitionLanguage.equalsIgnoreCase("W3CSchema")) 
            {
                throw new WFException(MessageFormat.format(
                    MsgHandler.getString("2319", "The parameter definition_language has been defined as {0}." +
                    		"The parameter definition_language can only take either {1} or {2}"), 
                    new Object[] {definitionLanguage, "DTD", "W3CSchema"}));
            }
        }
        
        // Resolve the definition file from the definition url; relative paths
        // are resolved against the config directory.
        if (definitionURL != null && !"".equals(definitionURL)) 
        {
             definitionFile = definitionURL.substring(definitionURL.indexOf(':') + 1);
             File defFileObj = new File(definitionFile);
             if (!defFileObj.isAbsolute())
             {
                 definitionFile = System.getProperty("MWFM_ETC") + File.separator + "config" 
                     + File.separator + defFileObj.getPath();
                 context.logDebug2("definition_url is not absolute hence resolving to the relative path " + definitionFile);
             }
             else
             {
                 context.logDebug2("definition_url is specified as an absolute path.");
             }
        }
    }
    
    /*
     * Populate the results to the variables defined
     */
    private void setResult(HashMap<String, Object> xpathResults, HashMap<String, String> xpathVarTypes) 
            throws WFInvalidAttributeTypeException, WFNoSuchAttributeException
    {
        Iterator iter = xpathResults.keySet().iterator();
        while (iter.hasNext()) 
        {
            String varName = (String) iter.next();
            Object xpathValue = xpathResults.get(varName);
            
            if ("Array".equals(xpathVarTypes.get(varName)))
            {
                List xpathVals = (List) xpathValue;
                if (xpathVals != null)//Accounting for null.
                {
                    String[] arrayVals = new String[xpathVals.size()];
                    xpathVals.toArray(arrayVals);
                    context.setAttribute(varName, arrayVals);
                }
            }
            else
            {
                context.setAttribute(varName, (String) xpathValue);
            }
        }
    }
    
    /*
     * Convert the object represented in bytes to the object
     * which it represents
     */
    private Object convertToObject(byte[] obj) throws XMLHandlerException
    {
        ByteArrayInputStream bIStream = null;
        ObjectInputStream oIStream = null;
        Object object = null;
        
        try {
            bIStream = new ByteArrayInputStream(obj);
            oIStream = new ObjectInputStream(bIStream);
            object = oIStream.readObject();
        }
        catch (StreamCorruptedException e) 
        {
            context.logDebug2("Stream corrupted exception encountered. Trying to see" +
                " if the data is stored as string bytes.");
            object = new String(obj);
        }
        catch (IOException e) 
        {
            throw new XMLHandlerException(MessageFormat.format(
                MsgHandler.getString("2328", "Error while trying to read " +
                        "the message from the db."), 
                    new Object[]{}), e);
        }
        catch (ClassNotFoundException e) 
        {
            throw new XMLHandlerException(MessageFormat.format(
                MsgHandler.getString("2328", "Error while trying to read " +
                        "the message from the db."), 
                    new Object[]{}), e);
        }
        finally 
        {
            try {
                if (bIStream != null) bIStream.close();
                if (oIStream != null) oIStream.close();
            } catch (Exception ex) {
            }
        }
        
        return object;
    }
    
    /*
     * Retrieve the xml string message from the message url.
     */
    private String getXMLMessage(boolean validate, String msgUrl, String xmlVar) throws WFException 
    {
        Object xml = null;
        String xmlMessage = null;
        
        if (xmlVar != null)
        {
            xmlMessage = xmlVar.trim();   
        }
        else if (msgUrl != null)
        {
            // Get the xml as a string from the URL
            if (msgUrl.startsWith("file:"))  
            {
                String xmlFile = msgUrl.substring(msgUrl.indexOf(':') + 1);   
                
                if (xmlFile.length() > 0) 
                {
                    try {
                        xml = getXML(xmlFile);
                    } catch (XMLHandlerException e) 
                    {
                        throw new WFException(e);
                    }
                    
                    xmlMessage = XMLEncoding.xmlToString((byte[])xml, 
                        ((LogModule)context.getModule("log_manager")).getLogger(), 
                        validate);
                }
                else 
                {
                    throw new WFException(MessageFormat.format(
                        MsgHandler.getString("2329", "Invalid message URL specified"), 
                            new Object[]{}));
                }
            }
            else if (msgUrl.startsWith("db:")) 
            {
                long message_id = 0L;
                try 
                {
                    message_id = Long.valueOf(msgUrl.substring(3)).longValue();
                }
                catch (NumberFormatException e) 
                {
                    throw new WFException(MessageFormat.format(
                        MsgHandler.getString("831", "Error mapping xml message " +
                        "for job # {0}, workflow name #{1} in cluster node {2}: invalid " +
                        "syntax {3} for {4}"), 
                            new Object[]{Long.valueOf(context.getJobId()), context.getWorkflowName(), 
                                WorkflowManagerUtils.getHostName(), msgUrl, MESSAGE_URL}), e);
                }         
                    
                if (message_id > 0) 
                {
                    context.logDebug2("Retrieving the xml from the database with the message id - " + message_id);
                    xmlMessage = getMessageFromDb(message_id);
                    if (xmlMessage == null) 
                    {
                        throw new WFException(MessageFormat.format(
                            MsgHandler.getString("832", "Error when retrieving the message saved in database, " +
                            "message id {0} does not exist"), 
                                new Object[] {Long.valueOf(message_id)}));
                    }
                }
            }
            else 
            {
                // retrieve from WFM var dir
                try {
                    xml = getXML(msgUrl);
                } catch (XMLHandlerException e) 
                {
                    throw new WFException(e);
                }
                xmlMessage = XMLEncoding.xmlToString((byte[])xml, 
                    ((LogModule)context.getModule("log_manager")).getLogger(), 
                    validate);
            }
        }
        else
        {
            try {
                xml = getXML("NoFile");
            } catch (XMLHandlerException e) 
            {
                throw new WFException(e);
            }
        }
        
        return xmlMessage;
    }
    
    /*
     * Retrieve the body of the parameters starting with the word 'variable'. These
     * parameters are assumed to contain information related to an xpath.
     */
    private void extractVariables(HashMap<String, String> xpathVars) throws WFNoSuchAttributeException,
        WFException
    {
        int i = 0;
        while (true) 
        {
            String variable = (String) config.get("variable" + i);
            if (variable == null)
                break;
            
            // remove the "variable:" prefix
            if (variable.startsWith("variable:"))   
                variable = variable.substring("variable:".length());
            
            context.logDebug2("The value of the parameter variable" + i + 
                " is " + variable);

            String xpath = (String) Util.getVariableOrConstant(XPATH_VAL+i, config, context);
            context.logDebug2("The value of the parameter " +
                XPATH_VAL + i + " is "
                + xpath);
            
            // Check for the value of the xpath, convert to string for this
            if (xpath == null) 
            {
                throw new WFException(MessageFormat.format(
                    MsgHandler.getString("2332", "No xpath value defined for " +
                    		"the variable {0}."), 
                        new Object[] {variable}));
            }
            else if (xpath.startsWith(COMMENT_HEADER)) 
            {
                throw new WFException(MessageFormat.format(
                    MsgHandler.getString("2333", "XMLParser does not support " +
                    		"xpaths with relative paths. The xpath specified -  {0} is relative."), 
                        new Object[] {xpath}));
            }
            
            xpathVars.put(variable, xpath);
            i++;
        }
    }
    
    /*
     *   Extract Namespace Prefix and URI 
     */
    private void extractNamespaces(HashMap<String, String> nsPrefixMap) throws WFException
    {
        int i = 0;
        while (true)
        {
            String prefix = getStringValue(NAMESPACE_PREFIX+i, null);
            context.logDebug2("The value of the parameter " +
                NAMESPACE_PREFIX + i + " is "
                + prefix);
            if (prefix == null)
                break;
            
            String nsURI = getStringValue(NAMESPACE_URL + i, null);
            context.logDebug2("The value of the parameter " +
                NAMESPACE_URL + i + " is "
                + nsURI);
            
            if (nsURI == null)
            {
                throw new WFException(MessageFormat.format(MsgHandler.getString("2334",
                        "No namespace url value defined for the prefix {0}."), new Object[] {prefix}));
            }
            nsPrefixMap.put(prefix, nsURI);
            i++;
        }
    }
    
    
    
    /*
     * Get the types of the variables - Object typed attributes are
     * treated as arrays, everything else as strings.
     */
    private void getVariableTypes (HashMap<String, String> xpathVars) 
            throws WFNoSuchAttributeException
    {
        Iterator iter = xpathVars.keySet().iterator();
        while (iter.hasNext()) {
            String variable = (String) iter.next();
            String variableType = context.getAttributeType(variable);
            String type = "String";
            if ("Object".equals(variableType))
            {
                type = "Array";
            }
            xpathVarTypes.put(variable, type);
        }
    }

    private java.io.File getTemplateFile(String mapperName)
    {
        File mapStylesheet = null;

        String mapFileName = mapperName;
        if (mapFileName != null)
        {
            mapStylesheet = new File(mapFileName);

            // check if the path is relative and resolve against ETC/template_files
            if (!mapStylesheet.isAbsolute())
            {
                String newMappingFileName =
                        config.get("MWFM_ETC") + File.separator + "template_files" + File.separator
                                + mapFileName.trim();
                mapStylesheet = new File(newMappingFileName);
            }
        }
        context.logDebug2("Mapper file= " + mapStylesheet.getAbsolutePath());
        return mapStylesheet;
    }
    
    private byte[] getXML(String url) throws XMLHandlerException 
    {
        //form the full path from the relative path 
        File xmlF = new File(url);
        if (!xmlF.isAbsolute()) 
        {
            String newfilename = config.get("MWFM_VAR") + 
                    File.separator + xmlF.getPath();
            context.logDebug2("The File path specified is not an absolute path. " +
            "Hence resolving relative to ACTIVATOR_VAR.");
            xmlF = new File(newfilename);
        }
        return readXMLFile(xmlF);
    }
    
    /**
     * read the file - from file system - and return as byte array
     * @param xmlFile file
     * @return byte[] file as byte array
     */ 
    private byte[] readXMLFile(File xmlFile) throws XMLHandlerException 
    {
        int i = (int)xmlFile.length();
        int offset = 0;

        FileInputStream fIStream = null;
        BufferedInputStream bIStream = null;
        try 
        {
            byte[] obj = new byte[i];
            fIStream = new FileInputStream(xmlFile);
            bIStream = new BufferedInputStream(fIStream);
            while( i > 0) 
            {
                int nRead = bIStream.read(obj, offset, i);
                i -= nRead;
                offset += nRead;
            }
            return obj;
            
        } catch(Exception e) 
        {
            throw new XMLHandlerException(MessageFormat.format(MsgHandler.getString
                    ("837", "Cannot read XML file: {0}"), new Object[] {xmlFile.getAbsolutePath()}), e);
        } 
        finally
        {
            if (bIStream != null) 
            {
                try 
                {
                    bIStream.close();
                } 
                catch (Exception e) {
                    // do nothing
                }                    
            }
            if (fIStream != null) 
            {
                try 
                {
                    fIStream.close();
                } 
                catch (Exception e) {
                    // do nothing
                }                    
            }
        }
    }
    
    /*
     * Retrieve the xml message from the db
     */
    private String getMessageFromDb(long message_id) throws WFException
    {
        String xmlMessage = null;
        byte[] dbMsg = null;
        try 
        {
            DatabaseMessagesDescriptor msg = context.getDBMsgByMessageId(message_id, null);                    
            if (msg != null)
            {
                dbMsg = msg.getDatabaseMessage();
                 
                if (msg.getMessageIsObject()) 
                {
                    Object object = null;
                    try 
                    {
                        object = convertToObject(dbMsg);
                    } catch (XMLHandlerException e) 
                    {
                        throw new WFException(e);
                    }
                    xmlMessage = object.toString();
               
                }
                else 
                {
                    xmlMessage = XMLEncoding.xmlToString(dbMsg, 
                        ((LogModule)context.getModule("log_manager")).getLogger(), false);
                }
                
            }
        } catch (ClassNotFoundException e) 
        {
            throw new WFException(e);
        }
        catch (IOException e) 
        {
            throw new WFException(e);
        }
        return xmlMessage;
    }
    
    /**
     * Populate the xpath variables from a line of the template file, in the
     * format given below:
     *  <VARIABLE NAME>=<XPATH>
     * Lines without a separator, or with a comment header before the separator,
     * are skipped.
     * @param xpathLine The Line from the template file.
     * @param xpathVars  The map to capture the values.
     */
    public void populateXpathVarsFromTemplateFile(String xpathLine,
            HashMap<String, String> xpathVars)
    {
        int sep = xpathLine.indexOf(SEPARATOR);
        if (sep < 0) return;
        int startComment = xpathLine.indexOf(COMMENT_HEADER);
        if (startComment >= 0 && startComment < sep) return;
        
        String xpathVar = xpathLine.substring(0, sep);
        String xpathValue = xpathLine.substring(sep+1);
        context.logDebug2("XPath defined in the template file: variable name - " + xpathVar +
                ",  xpath - " + xpathValue);
        xpathVars.put(xpathVar, xpathValue);
    }
    
    /*
     * Read the xpaths from the template file.
     */
    private void readTemplateFile(HashMap<String, String> xpathVars)
            throws WFException
    {
        File templateFile = getTemplateFile(templateFileName);
        if (!templateFile.canRead()) 
        {
            throw new WFException(MessageFormat.format(
                    MsgHandler.getString("2337","The specified template file {0} could not be read"),
                    new Object[] {templateFileName}));
        }
        
        FileReader fileReader = null;
        BufferedReader bufReader = null;
        try 
        {
            fileReader = new FileReader(templateFile);
            bufReader = new BufferedReader(fileReader);
        }
        catch (FileNotFoundException e) 
        {
            throw new WFException(MessageFormat.format(
                    MsgHandler.getString("2338","The specified template file {0} could not be found."),
                    new Object[] {templateFileName}), e);
        }
        
        String xpathLine = null;
        while (true)
        {
            try {
                xpathLine = bufReader.readLine();
            } catch (IOException e) {
                try {
                    bufReader.close();
                } catch (IOException ex) {
                    // do nothing
                }
                throw new WFException(MessageFormat.format(
                        MsgHandler.getString("2337", "The specified template file {0} could not be read"),
                        new Object[] {templateFileName}), e);
            }
            if (xpathLine == null)
                break;
            
            context.logDebug2("Line read from the template file - " + xpathLine);
            
            populateXpathVarsFromTemplateFile(xpathLine, xpathVars);
        }
        try {
            fileReader.close();
        } catch (IOException e) {
            throw new WFException(MessageFormat.format(
                    MsgHandler.getString("2337", "The specified template file {0} could not be read"),
                    new Object[] {templateFileName}), e);
        }
    }

}
