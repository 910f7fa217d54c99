package com.hp.ov.activator.util;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;

/**
 * Drains one output stream of a started process on its own thread, which starts in the
 * constructor, and keeps the text read; join the thread before reading output().
 */
public class reader extends Thread {

    private final InputStream in;

    private final StringBuffer text = new StringBuffer();

    /**
     * @param in the stream to read until its end
     * @param name the name of the stream, given to the thread (STDOUT, STDERR)
     */
    public reader(InputStream in, String name) {
        super(name);
        this.in = in;
        setDaemon(true);
        start();
    }

    public void run() {
        try {
            BufferedReader lines = new BufferedReader(new InputStreamReader(in));
            String line;
            while ((line = lines.readLine()) != null) {
                if (text.length() > 0)
                    text.append('\n');
                text.append(line);
            }
            lines.close();
        } catch (IOException e) {
            text.append(text.length() > 0 ? "\n" : "").append(getName()).append(" not read to its end: ").append(e.getMessage());
        }
    }

    /**
     * The lines read so far, without their line ends.
     */
    public String output() {
        return text.toString();
    }
}
