/*
 * Fills in a text template from workflow context attributes and writes the result either to an
 * attribute or to a file. init reads the node configuration once: it locates the template (a file,
 * or numbered template_var entries), the output target, and whether names carry a "constant:"
 * prefix. nodeEntered then opens the template, validates its % placeholder syntax, picks a writer,
 * and lets doSubstitution replace each placeholder line by line. Outcome is reported through the
 * return value: 0 on success, 1 after any exception, which is logged.
 */
package com.hp.ov.activator.mwfm.component.builtin;

import com.hp.ov.activator.mwfm.component.Util;
import com.hp.ov.activator.mwfm.component.WFConfigException;
import com.hp.ov.activator.mwfm.component.WFException;
import com.hp.ov.activator.mwfm.component.WFNoSuchAttributeException;
import com.hp.ov.activator.mwfm.component.WFProcessNode;
import com.hp.ov.activator.mwfmNLS.MsgHandler;
import com.hp.ov.activator.workflow.WorkflowGenerator;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileReader;
import java.io.FileWriter;
import java.io.IOException;
import java.io.PrintWriter;
import java.io.StringReader;
import java.io.StringWriter;
import java.text.MessageFormat;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Vector;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class ComposeMessage extends WFProcessNode {
    /**
     * Configuration key prefix; the numbered keys built from it (template_var0, template_var1,
     * ...) each name a context attribute holding template text.
     */
    private static final String TEMPLATE_VAR = "template_var";

    // this is the tag that says there is a default value to be used for this variable
    private static final String TEMPLATE_TAG_DEF = ">";

    // placeholders are enclosed between two of these characters
    private final static char TEMPLATE_TAG_CHAR = '%';

    // separates the variable name from its default value inside a placeholder
    private static final String DEFAULT_VALUE_TAG = ">";

    private final static String OUTPUT_FILE = "output_file";
    private final static String OUTPUT_VAR = "output_var";
    private final static String COMPOSE_FILE_DIR = "tmp";

    private String templateFile;
    /**
     * True when the template_file value had the "constant:" prefix, so it is a literal file name;
     * otherwise it names the context attribute that holds the file name.
     */
    private boolean templateFileconst = false;
    private String templateVar;
    private String outputFileParm;
    private boolean outputFileconst = false;
    private String outputVar;
    /**
     * Number of configured keys that start with template_var and are longer than it; nodeEntered
     * reads template_var0 up to template_var(count-1), so the keys must be numbered contiguously
     * from 0.
     */
    int count = 0;

    public ComposeMessage() {
    }

    public void init(HashMap c) throws WFConfigException {
        super.init(c);
        boolean templateVarFound = false;

        templateFile = (String) c.get("template_file");
        // Counts the numbered template_var keys, for example template_var0 and template_var1 give
        // count 2.
        for (Iterator i = c.keySet().iterator(); i.hasNext();) {
            String key = (String) i.next();
            if (!key.startsWith(TEMPLATE_VAR)) continue;
            // the base one without an extension is not counted
            if (key.equals(TEMPLATE_VAR)) continue;
            count++;
            if (!templateVarFound) templateVarFound = true;
        }

        // throws WFConfigException
        if (templateFile == null) {
            // Configuration is rejected only when neither a template file nor any numbered
            // template variable is given; if both exist, the file wins in nodeEntered.
            if (!templateVarFound) {
                throw new WFConfigException(MessageFormat.format(MsgHandler.getString("84", "Missing parameter: either {0} or {1} must be specified"), new Object[]{"template_file", TEMPLATE_VAR}));
            }
        }

        outputFileParm = (String) c.get(OUTPUT_FILE);
        outputVar = (String) c.get(OUTPUT_VAR);

        // Strips the "constant:" prefix and records it, so later code can tell a literal value
        // from the name of an attribute to look up.
        if (templateFile != null && templateFile.startsWith("constant:")) {
            templateFileconst = true;
            templateFile = templateFile.substring("constant:".length());
        }

        if (outputFileParm != null && outputFileParm.startsWith("constant:")) {
            outputFileconst = true;
            outputFileParm = outputFileParm.substring("constant:".length());
        }

    }

    public void nodeEntered() throws WFException {

        context.logDebug("Composer - entering. " + templateFile);

        BufferedReader fr = null;
        PrintWriter pw = null;
        String compFilePath = null;
        boolean generatedFile = false;
        String ompsError = "";
        try {
            StringWriter out = null;
            HashMap allAtts = new HashMap();

            // Wraps every non-null context attribute in a descriptor keyed by its name; an
            // attribute whose text is empty gets an empty value vector.
            String vars[] = context.getAttributeNames();
            if (vars != null) {
                for (int i = 0; i < vars.length; ++i) {
                    Object o = context.getAttribute(vars[i]);
                    if (o != null) {
                        Vector oo = new Vector();
                        WorkflowGenerator.Descriptor d = new WorkflowGenerator.Descriptor(vars[i], null, 0, oo);

                        if (!o.toString().equals("")) {
                            oo.addElement(o);
                        }
                        allAtts.put(vars[i], d);
                    }
                }
            }

            if (templateFile != null) {
                String tfFileName = templateFile;
                if (!templateFileconst) {
                    context.logDebug("ComposeMessage. template file comes from var: " + templateFile);
                    tfFileName = (String) context.getAttribute(templateFile);
                }
                String templateFilePath;
                String templateDir;
                // Template directory is solution_template_dir when configured (read as a variable
                // or constant), else MWFM_ETC/template_files.
                if (config.containsKey("solution_template_dir")) {
                    String solutionTemplatePath = (String) Util.getVariableOrConstant("solution_template_dir", config, context);

                    context.logDebug(MessageFormat.format(MsgHandler.getString("2868", "Trying to retrieve the file from the solution template file directory: {0}"), new Object[] {solutionTemplatePath}));
                    if (solutionTemplatePath == null) {

                        throw new WFException(MessageFormat.format(MsgHandler.getString("2869", "Invalid path specified."), new Object[]{}));
                    } else {
                        templateDir = solutionTemplatePath;
                        templateFilePath = solutionTemplatePath + File.separator + tfFileName.trim();
                    }
                } else {
                    templateDir = (String) config.get("MWFM_ETC") + File.separator + "template_files";
                    templateFilePath = templateDir + File.separator + tfFileName.trim();
                }
                // A template name taken from an attribute must resolve inside the template
                // directory, so names such as "../x" are refused; literal constant names skip this
                // check.
                if (!templateFileconst && !isInsideDir(templateDir, templateFilePath)) {
                    throw new WFException(MessageFormat.format(MsgHandler.getString("2869", "Invalid path specified."), new Object[]{}));
                }
                context.logDebug("ComposeMessage. template file is: " + templateFilePath);
                // The file is read twice: first to validate every line, then reopened because
                // validation consumed the first reader.
                fr = new BufferedReader(new FileReader(templateFilePath));

                // check that each template variable is properly enclosed between % characters before substituting
                checkIfPlaceHolderSyntaxInTemplateIsValid(fr);
                fr.close();

                fr = new BufferedReader(new FileReader(templateFilePath));
            } else {
                context.logDebug("ComposeMessage. composing message using case-packet variables mapped to template_var's");
                StringBuffer templatesFile = new StringBuffer();

                // Template texts are appended with no separator, so template_var0 and
                // template_var1 form one continuous template; each piece is validated on its own
                // before joining.
                for (int j = 0; j < count; j++) {
                    templateVar = (String) config.get(TEMPLATE_VAR + j);
                    String templateMsg = context.getAttribute(templateVar).toString();
                    checkIfPlaceHolderSyntaxIsValid(templateMsg);
                    templatesFile.append(templateMsg);
                }
                StringReader sr = new StringReader(new String(templatesFile));
                fr = new BufferedReader(sr);
            }
            // An output variable takes precedence over any output file setting.
            if (outputVar != null) {
                context.logDebug("ComposeMessage. out to var: " + outputVar);
                out = new StringWriter();
                pw = new PrintWriter(out);
            } else if (outputFileParm != null || outputVar != null) {
                String filePath;
                if (!outputFileconst) {
                    filePath = (String) context.getAttribute(outputFileParm);
                } else
                    filePath = outputFileParm;

                File file = new File(filePath);
                // Relative paths are placed under MWFM_VAR: "out.txt" becomes
                // MWFM_VAR/tmp/out.txt, while a path with a separator such as "a/b.txt" becomes
                // MWFM_VAR/a/b.txt.
                if (!file.isAbsolute()) {
                    if (file.getPath().indexOf(File.separator) != -1)
                        filePath = config.get("MWFM_VAR") + File.separator + filePath;
                    else filePath = config.get("MWFM_VAR") + File.separator + COMPOSE_FILE_DIR + File.separator + filePath;
                }
                pw = new PrintWriter(new FileWriter(filePath));
                compFilePath = filePath;
            } else {
                // With no output configured, the result goes to MWFM_VAR/tmp under a name made
                // from the current time in milliseconds; its path is published as the output_file
                // attribute on success.
                String filePath = config.get("MWFM_VAR") + File.separator + COMPOSE_FILE_DIR + File.separator + System.currentTimeMillis();
                generatedFile = true;
                pw = new PrintWriter(new FileWriter(filePath));
                compFilePath = filePath;
            }
            if (outputVar == null)
                context.logDebug("ComposeMessage. out to file: " + compFilePath);

            Vector messages = new Vector();
            ompsError = doSubstitution(fr, pw, messages);
            if (messages.size() > 0) {
                for (int i = 0; i < messages.size(); i++)
                    context.logWarning(messages.elementAt(i) + "");
            }
            pw.flush();
            // The composed text is trimmed before being stored, which drops the line break println
            // adds after the last line.
            if (outputVar != null)
                context.setAttribute(outputVar, out.getBuffer().toString().trim());
        } catch (Exception e) {
            context.logError(MessageFormat.format(MsgHandler.getString("620", "Error composing message : {0}"), new Object[]{e.getMessage()}));
            // Any failure, including validation and missing-attribute errors, turns into a
            // non-null error text, which selects return value 1 below.
            ompsError = "" + e;
        } finally {
            try {
                if (fr != null) fr.close();
                if (pw != null) pw.close();
            } catch (Exception suppressException) {
            }
        }
        // doSubstitution returns null when it completes, so null here means success and replaces
        // the initial empty-string value.
        if (ompsError == null) {
            setReturnValue(0);
            if (generatedFile == true)
                context.setAttribute(OUTPUT_FILE, compFilePath);

        } else {
            setReturnValue(1);
            context.logError(ompsError);
        }
    }


    /**
     * Compares canonical paths, so "." and ".." segments are resolved first; the trailing
     * separator on the prefix keeps a sibling like templates2 from passing as inside templates.
     */
    private static boolean isInsideDir(String baseDir, String filePath) throws IOException {
        String base = new File(baseDir + File.separator).getCanonicalPath();
        String path = new File(filePath).getCanonicalPath();
        String prefix = base.endsWith(File.separator) ? base : base + File.separator;
        return path.startsWith(prefix);
    }

    private void checkIfPlaceHolderSyntaxInTemplateIsValid(BufferedReader fr) throws IOException, WFException {
        // Validates line by line, matching doSubstitution, which also matches placeholders within
        // single lines only.
        String line = null                                                                    ;        while ( (line = fr.readLine()) != null ) {

            checkIfPlaceHolderSyntaxIsValid(line);

        }
    }


    /**
     * Rejects a placeholder that opens with "%%", an odd number of % signs, and spaces inside a
     * placeholder that has no ">" default separator.
     */
    private void checkIfPlaceHolderSyntaxIsValid(String templateMessage) throws WFException {
        //templates cannot be supplied in this way %variable%%%
        int noOfPercentChars = 0;
        for(int i = 0; i < templateMessage.length(); i++){
            if(templateMessage.charAt(i) == TEMPLATE_TAG_CHAR){
                noOfPercentChars++;

                //check whether two percent signs follow in succession.
                //if the current % char is preceded by another % char, then we do nothing
                if(i + 1 < templateMessage.length()){
                    // An odd running count means this % opens a placeholder; if another % follows
                    // immediately the placeholder is empty. In "%a%%%" the % at index 3 is the
                    // third one and is followed by %, so it throws.
                    if(templateMessage.charAt(i + 1) == TEMPLATE_TAG_CHAR && noOfPercentChars % 2 != 0){
                        throw new WFException(MessageFormat.format(MsgHandler.getString("2266", "Error: Invalid template {0} found. Templates cannot be specified in the form %variable%%%"), new Object[]{templateMessage}));
                    }
                }
            }
        }

        if(noOfPercentChars > 0){
            if(noOfPercentChars % 2 != 0){
                throw new WFException(MessageFormat.format(MsgHandler.getString("2268", "Error: Invalid template {0} found. Check if the placeholders(%) are properly closed"), new Object[]{templateMessage}));
            }else{
                // Records every % position so consecutive positions can be paired as opening and
                // closing marks.
                Vector percentCharacterPositionIndexes = new Vector();
                for(int i = 0; i < templateMessage.length(); i++){
                    if(templateMessage.charAt(i) == TEMPLATE_TAG_CHAR){
                        percentCharacterPositionIndexes.addElement(new Integer(i));
                    }
                }

                String placeHolder = null;
                int posOfSpaceInString = 0;
                int posOfSpaceInMsg = 0;
                for(int i = 0; i < percentCharacterPositionIndexes.size(); i++){
                    // Pairs positions (0,1), (2,3) and so on; for "%a% and %b > x%" the positions
                    // 0,2,8,14 give placeholders "a" and "b > x", the second allowed because it
                    // contains ">".
                    placeHolder = templateMessage.substring(((Integer)percentCharacterPositionIndexes.elementAt(i)).intValue() + 1,
                            ((Integer)percentCharacterPositionIndexes.elementAt(i+1)).intValue());
                    //spaces are not allowed in plain % style placeholders, but allowed in %var > default msg%
                    if(placeHolder.indexOf(" ") > -1){
                        if(placeHolder.indexOf(DEFAULT_VALUE_TAG) == -1){
                            throw new WFException(MessageFormat.format(MsgHandler.getString("2267", "Error: Invalid template {0} found. The syntax within placeholder must be %variable2% OR %variable2 > defaultmessage% OR %variable2>defaultmessage%"), new Object[]{templateMessage}));
                        }
                    }

                    // Together with the loop increment this advances by two, keeping i on an
                    // opening position; the even count guarantees i+1 exists.
                    i++;
                }
            }
        }//end of noOfPercentChars > 0
    }
    private String doSubstitution(BufferedReader fr, PrintWriter pw, Vector messages) throws IOException, WFException {
        // This is the pattern used to recognize template variable names (match them)
        Pattern templatePattern = Pattern.compile(TEMPLATE_TAG_CHAR + "[a-zA-Z0-9$_." + TEMPLATE_TAG_DEF + "^\\s#\\[\\]{}\"]*" + TEMPLATE_TAG_CHAR);
        String line = null;
        StringBuffer newLine = null;
        String globalVarOrDef = null;
        String septVarName = null;
        String septVarDef = null;
        String pref0 = null;
        String suff0 = null;

        while ((line = fr.readLine()) != null) {
            newLine = new StringBuffer();
            Matcher matcher = templatePattern.matcher(line);
            while (matcher.find()) {
                globalVarOrDef = matcher.group();
                // Strips the surrounding % signs; text after the first ">" is a trimmed default
                // value and the trimmed text before it is the attribute name.
                globalVarOrDef = globalVarOrDef.substring(1, globalVarOrDef.length() - 1);
                int idxOfDefTag = globalVarOrDef.indexOf(TEMPLATE_TAG_DEF);
                if (idxOfDefTag < 0) {
                    septVarName = globalVarOrDef;
                    septVarDef = null;
                } else {
                    septVarName = globalVarOrDef.substring(0, idxOfDefTag).trim();
                    septVarDef = globalVarOrDef.substring(idxOfDefTag + 1).trim();
                }
                try {
                    // the context value is used if set, otherwise the default value (or nothing)
                    Object  value = context.getAttribute(septVarName);
                    // A non-empty attribute value wins: "Hello %name > guest%!" becomes "Hello
                    // Bob!" when name is Bob, and "Hello guest!" when name is empty or null.
                    if (value != null && !value.toString().equals("")) {
                        // quoteReplacement keeps $ and backslash in values from being read as
                        // group references.
                        matcher.appendReplacement(newLine, Matcher.quoteReplacement(value.toString()));
                    } else {
                        // An empty or null value only adds a warning; with no default the
                        // placeholder is removed, whereas an attribute absent from the context
                        // aborts with an exception.
                        messages.addElement(MessageFormat.format(MsgHandler.getString("621", "Warning: no values for attribute {0}."), new Object[]{septVarName}));
                        if (septVarDef == null)
                            matcher.appendReplacement(newLine, "");
                        else
                            matcher.appendReplacement(newLine, Matcher.quoteReplacement(septVarDef));
                    }
                } catch (WFNoSuchAttributeException e) {
                    throw new WFException(MessageFormat.format(MsgHandler.getString("622", "Error: no attribute {0} found."), new Object[]{septVarName}));
                }
            }
            // Copies the text after the last match, so lines with no placeholders are written
            // unchanged.
            matcher.appendTail(newLine);
            pw.println(newLine.toString());
        }

        return null;
    }

}
