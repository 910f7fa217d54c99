package com.hp.ov.activator.mwfm.component.builtin;

import com.hp.ov.activator.mwfm.component.Util;
import com.hp.ov.activator.mwfm.component.WFConfigException;
import com.hp.ov.activator.mwfm.component.WFException;
import com.hp.ov.activator.mwfm.component.WFProcessNode;
import com.hp.ov.activator.mwfmNLS.MsgHandler;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.InputStreamReader;
import java.nio.charset.Charset;
import java.nio.charset.IllegalCharsetNameException;
import java.text.MessageFormat;
import java.util.HashMap;

/**
 * This class implements the ReadFile built-in. It is used to read in text files into workflow variable.
 */
public class ReadFile extends WFProcessNode
{

    /**
     * File param
     */
    private static final String FILE = "file";

    /**
     * Destination param
     */
    private static final String DESTINATION = "destination";

    /**
     * The value of this parameter will be used to decode the file read.
     */
    private static final String PARAM_CHARSET = "encoding_charset";

    /**
     * File parameter.
     */
    private String fileparm;

    /**
     * Boolean indicating whether the file parameter is constant or not.
     */
    private boolean fileconst = false;

    /**
     * A character set value used for decoding the data retrieved from the file.
     */
    private String charset;

    /**
     * The file parameter names a workflow attribute that holds the path, unless it starts with
     * "constant:". With that prefix, the rest is used as a literal path; for example,
     * "constant:/tmp/a.txt" gives "/tmp/a.txt".
     */
    @Override
    public void init(HashMap config) throws WFConfigException
    {
        super.init(config);
        String emsg = MsgHandler.getString("17", "Missing parameter: ");
        fileparm = (String) config.get(FILE);
        if (fileparm == null)
        {
            throw new WFConfigException(emsg + FILE);
        }
        else if (!config.containsKey(DESTINATION))
        {
            throw new WFConfigException(emsg + DESTINATION);
        }

        if (fileparm.startsWith("constant:"))
        {
            fileconst = true;
            fileparm = fileparm.substring("constant:".length());
        }
    }

    @Override
    public void nodeEntered() throws WFException
    {
        String filename;
        String dest;

        // Get the encoding charset.
        if( config.containsKey(PARAM_CHARSET))
        {
            charset = (String)Util.getVariableOrConstant(PARAM_CHARSET, config, context);
            context.logDebug2(MessageFormat.format(MsgHandler.getString("2887", "ReadFile.nodeEntered():charset configured is - {0}."),charset));
        }
        else
        {
        	// Without a configured charset, the file is decoded as US-ASCII.
        	charset = "US-ASCII";
            context.logDebug2(MessageFormat.format(MsgHandler.getString("2888", "ReadFile.nodeEntered():No charset configured."),charset));
        }

		// Validate the charset.
		try
		{
			if (!Charset.isSupported(charset))
			{
				throw new WFException(MessageFormat.format(MsgHandler.getString("2885", "The specified character set: {0} is not supported"),charset));
			}
		}
		catch (IllegalCharsetNameException e)
		{
			throw new WFException(MessageFormat.format(MsgHandler.getString("2886", "The specified character set: {0} is invalid"),charset));
		}

        if (!fileconst)
        {
            filename = (String) context.getAttribute(fileparm);
        }
        else
        {
            filename = fileparm;
        }

        if (filename != null)
        {
            // A listener module's message_url ("file:<path>") names the file after its prefix.
            if (filename.startsWith("file:"))
            {
                filename = filename.substring("file:".length());
            }
            // Check if the file is relative to workspace.
            File testFile = new File(filename);            
            // A relative path is resolved against the MWFM_VAR configuration value; for example,
            // "data/x.txt" becomes MWFM_VAR + separator + "data/x.txt".
            if (!testFile.isAbsolute())
            {
                // Get the file relative to workspace and use that instead.
                
                // Get the WFM base directory.
                Object wfm = config.get("MWFM_VAR");

                // Prefix the WFM base directory to the file to get the absolute path.
                filename = wfm + File.separator + filename;
            }
                        
            dest = (String) config.get(DESTINATION);
            BufferedReader br = null;
            try
            {
                StringBuffer buffy = new StringBuffer();
                String line;

				// Read and open failures are logged and give return value 1 instead of throwing,
				// so the workflow continues either way.
				br = new BufferedReader(new InputStreamReader(new FileInputStream(filename),charset));

                // readLine() strips each line terminator and one "\n" is appended per line, so
                // CRLF files come out with LF line endings. A last line without a newline gains
                // one, and an empty file yields "".
                while ((line = br.readLine()) != null)
                {
                    buffy.append(line + "\n");
                }

                context.setAttribute(dest, buffy.toString());

                setReturnValue(0);
            }
            catch (FileNotFoundException e)
            {
                context.logWarning("Unable to find file: " + filename);
                setReturnValue(1);
                return;
            }
            catch (Exception e)
            {
                context.logError("Exception reading file: " + filename + " (" + e.getMessage() + ")");
                setReturnValue(1);
                return;
            }
            finally
            {
                // A failure while closing is ignored, so it cannot replace the return value
                // already set.
                try
                {
                    if (br != null)
                    {
                    	br.close();
                    }
                }
                catch (Exception e)
                {
                }
            }
        }
        else
        {
            // A file attribute with no value gives return value 1 rather than an exception.
            context.logError("Value of file equals null");
            setReturnValue(1);
        }
    }

}
