package com.hp.ov.activator.util;

import java.nio.charset.StandardCharsets;

/**
 * Shortens text to a number of UTF-8 bytes without cutting a character in two.
 */
public class Truncate {

    /**
     * Returns Pair(text, Pair(truncated, original length in bytes)). The text is unchanged when
     * its UTF-8 form has at most maxBytes bytes.
     */
    public static Pair<String, Pair<Boolean, Integer>> byteTruncate(String text, int maxBytes) {
        int length = text.getBytes(StandardCharsets.UTF_8).length;
        if (length <= maxBytes) {
            return new Pair<String, Pair<Boolean, Integer>>(text, new Pair<Boolean, Integer>(Boolean.FALSE, length));
        }
        int bytes = 0;
        int end = 0;
        while (end < text.length()) {
            int cp = text.codePointAt(end);
            int n = new String(Character.toChars(cp)).getBytes(StandardCharsets.UTF_8).length;
            if (bytes + n > maxBytes)
                break;
            bytes += n;
            end += Character.charCount(cp);
        }
        return new Pair<String, Pair<Boolean, Integer>>(text.substring(0, end), new Pair<Boolean, Integer>(Boolean.TRUE, length));
    }
}
