/*
 * Resolves external XML entities by opening a file with the same name in the workflows directory
 * under the configured etc path.
 */
package com.hp.ov.activator.mwfm;

import java.io.File;
import java.io.FileReader;
import java.io.IOException;

import org.xml.sax.EntityResolver;
import org.xml.sax.InputSource;
import org.xml.sax.SAXException;

public class DTDEntityResolver implements EntityResolver {
    private String etc = null;

    public DTDEntityResolver(String etc) {
       this.etc = etc;
    }

    public InputSource resolveEntity (String publicID,String systemID) throws SAXException, IOException
    {
       String workflowDir = etc + File.separator + "workflows"+File.separator;
       File systemIDFile = new File (systemID);
       // only the file name is used; entities are always read from the workflows directory
       String pathLessEntityNameWithExt  = systemIDFile.getName();
       // If the file is missing, FileReader throws FileNotFoundException, an IOException, which
       // goes back to the parser. publicID is never consulted.
       InputSource returnValue = new InputSource(new FileReader(workflowDir+pathLessEntityNameWithExt));
       return returnValue;
    }

}
