/*
 * Tests the XML utility against a small inline schema where order needs an integer id attribute
 * and may hold only item children. Both tests parse through one helper. One test checks the text
 * written back after an edit and the errors collected for an invalid document; the other checks
 * the bytes written in a declared encoding.
 */
package com.hp.ov.activator.mwfm.engine.module.utils.xml;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import com.hp.ov.activator.mwfm.engine.module.utils.exc.ParseExceptions;
import com.sun.org.apache.xml.internal.serialize.OutputFormat;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.StringWriter;
import java.nio.charset.StandardCharsets;

import org.junit.Test;
import org.w3c.dom.Document;
import org.xml.sax.SAXParseException;

/**
 * A document parsed against a schema, edited and written back; a document that breaks the schema
 * twice is refused with both problems.
 */
public class XMLTest {

    private static final String XSD = "<xs:schema xmlns:xs=\"http://www.w3.org/2001/XMLSchema\">"
        + "<xs:element name=\"order\"><xs:complexType><xs:sequence>"
        + "<xs:element name=\"item\" type=\"xs:string\" maxOccurs=\"unbounded\"/>"
        + "</xs:sequence><xs:attribute name=\"id\" type=\"xs:int\" use=\"required\"/></xs:complexType></xs:element>"
        + "</xs:schema>";

    /**
     * Each call builds new input streams for the document and for XSD, which goes in the third
     * argument, so every parse reads the schema from its start.
     */
    private static Document parse(String xml) throws Exception {
        return XML.parse(new ByteArrayInputStream(xml.getBytes(StandardCharsets.UTF_8)), null,
            new Object[] { new ByteArrayInputStream(XSD.getBytes(StandardCharsets.UTF_8)) }, null);
    }

    @Test
    public void parsesEditsAndWritesADocument() throws Exception {
        Document doc = parse("<order id=\"7\"><item>cable</item></order>");
        // The new item is added under the order element found by the path /order, after the
        // existing cable item.
        XML.addXMLElementWithText(XML.searchFirstXMLNode(doc, "/order"), "item", "plug");
        StringWriter out = new StringWriter();
        XML.write(doc.getDocumentElement(), out);
        // Any leading XML declaration that write emits is removed first, so the comparison covers
        // only the element markup.
        assertEquals("<order id=\"7\"><item>cable</item><item>plug</item></order>",
            out.toString().replaceFirst("^<\\?xml[^>]*\\?>\\s*", ""));

        try {
            parse("<order><box/></order>");
            fail("invalid document parsed");
        } catch (ParseExceptions e) {
            // the missing attribute and the wrong element, both
            assertEquals(2, e.size());
            // The order of the errors matters: the missing id is expected at index 0 and the
            // unexpected box at index 1. e.toString() becomes the assertion message when the check
            // fails.
            assertTrue(e.toString(), ((SAXParseException) e.get(0)).getMessage().contains("'id'")
                && ((SAXParseException) e.get(1)).getMessage().contains("'box'"));
        }
    }

    @Test
    public void writesAStreamInTheEncodingItDeclares() throws Exception {
        Document doc = parse("<order id=\"7\"><item>caf\u00e9</item></order>");
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        // The third OutputFormat argument turns indenting off. The bytes are decoded as
        // ISO-8859-1, so é must come back as its single byte in that encoding.
        XML.write(doc, out, new OutputFormat("xml", "ISO-8859-1", false));
        String text = new String(out.toByteArray(), StandardCharsets.ISO_8859_1);
        assertTrue(text, text.contains("encoding=\"ISO-8859-1\"") && text.contains("<item>caf\u00e9</item>"));
    }
}
