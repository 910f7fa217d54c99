package com.hp.ov.activator.util;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileReader;
import java.io.IOException;
import java.util.ArrayList;

/**
 * Reads the log filters configured in a stylesheet directory. The file FILTER_FILE there holds
 * one filter per line, "name = stylesheet", the stylesheet relative to the directory; blank lines
 * and lines starting with '#' are skipped.
 */
public class LogFileFilter {

    public static final String FILTER_FILE = "logfilters.txt";

    /**
     * Returns the filters of the given directory, in file order, as LogFileFilterInfo objects.
     * @throws IOException if the filter file cannot be read or a line has no '='.
     */
    public ArrayList<LogFileFilterInfo> getFilterList(String directory) throws IOException {
        File dir = new File(directory);
        ArrayList<LogFileFilterInfo> filters = new ArrayList<LogFileFilterInfo>();
        BufferedReader reader = new BufferedReader(new FileReader(new File(dir, FILTER_FILE)));
        try {
            String line;
            while ((line = reader.readLine()) != null) {
                line = line.trim();
                if (line.length() == 0 || line.startsWith("#"))
                    continue;
                int eq = line.indexOf('=');
                if (eq < 0)
                    throw new IOException("Invalid log filter line in " + FILTER_FILE + ": " + line);
                String name = line.substring(0, eq).trim();
                String stylesheet = line.substring(eq + 1).trim();
                filters.add(new LogFileFilterInfo(name, new File(dir, stylesheet).getPath()));
            }
        } finally {
            reader.close();
        }
        return filters;
    }
}
