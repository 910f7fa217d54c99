package com.hp.ov.activator.util;

import com.hp.ov.activator.log.Logger;

import java.nio.ByteBuffer;
import java.nio.charset.CharacterCodingException;
import java.nio.charset.Charset;
import java.nio.charset.CodingErrorAction;
import java.nio.charset.IllegalCharsetNameException;
import java.nio.charset.StandardCharsets;
import java.nio.charset.UnsupportedCharsetException;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * Turns an XML document's bytes into text with the encoding the document names: a byte order
 * mark, else the encoding of its XML declaration, else UTF-8.
 */
public class XMLEncoding
{
    private static final Pattern DECLARED = Pattern.compile("^<\\?xml[^>]*?encoding\\s*=\\s*[\"']([A-Za-z][A-Za-z0-9._:-]*)[\"']");

    private XMLEncoding()
    {
    }

    /**
     * The document as text, without a byte order mark. With strict true, bytes that are not
     * valid in the encoding are reported to the logger as an error; either way they become
     * U+FFFD. An encoding the JVM does not know is reported and UTF-8 is used.
     */
    public static String xmlToString(byte[] xml, Logger logger, boolean strict)
    {
        Charset charset = StandardCharsets.UTF_8;
        int skip = 0;
        if (xml.length >= 3 && (xml[0] & 0xFF) == 0xEF && (xml[1] & 0xFF) == 0xBB && (xml[2] & 0xFF) == 0xBF)
        {
            skip = 3;
        }
        else if (xml.length >= 2 && (xml[0] & 0xFF) == 0xFE && (xml[1] & 0xFF) == 0xFF)
        {
            charset = StandardCharsets.UTF_16BE;
            skip = 2;
        }
        else if (xml.length >= 2 && (xml[0] & 0xFF) == 0xFF && (xml[1] & 0xFF) == 0xFE)
        {
            charset = StandardCharsets.UTF_16LE;
            skip = 2;
        }
        else
        {
            // the declaration is ASCII in every encoding this reads
            String head = new String(xml, 0, Math.min(xml.length, 200), StandardCharsets.ISO_8859_1);
            Matcher m = DECLARED.matcher(head);
            if (m.find())
            {
                try
                {
                    charset = Charset.forName(m.group(1));
                }
                catch (IllegalCharsetNameException | UnsupportedCharsetException e)
                {
                    log(logger, 1, "Unknown XML encoding " + m.group(1) + ", reading the message as UTF-8");
                }
            }
        }

        ByteBuffer bytes = ByteBuffer.wrap(xml, skip, xml.length - skip);
        if (strict)
        {
            try
            {
                return charset.newDecoder().onMalformedInput(CodingErrorAction.REPORT)
                    .onUnmappableCharacter(CodingErrorAction.REPORT).decode(bytes).toString();
            }
            catch (CharacterCodingException e)
            {
                log(logger, 0, "The XML message is not valid " + charset.name() + ": " + e);
                bytes = ByteBuffer.wrap(xml, skip, xml.length - skip);
            }
        }
        return charset.decode(bytes).toString();
    }

    private static void log(Logger logger, int level, String message)
    {
        if (logger != null)
            logger.enqueue(level, 0, "XMLEncoding", -1, null, message);
    }
}
