package com.hp.ov.activator.util;

import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.Properties;

/**
 * Reads a data source file (the file the system property TD_DS_CONFIG_FILE names): a properties
 * file with the keys dbHost, dbPort, dbName (the instance) and dbDriver (the JDBC driver class).
 * A key that is missing gives null.
 */
public class DataSourceReader {

    private final Properties properties;

    private DataSourceReader(Properties properties) {
        this.properties = properties;
    }

    public static DataSourceReader getDataSourceDetails(String fileName) throws IOException {
        Properties properties = new Properties();
        try (InputStream in = new FileInputStream(fileName)) {
            properties.load(in);
        }
        return new DataSourceReader(properties);
    }

    public String getDbHost() {
        return value("dbHost");
    }

    public String getDbPort() {
        return value("dbPort");
    }

    public String getDbName() {
        return value("dbName");
    }

    public String getDbDriver() {
        return value("dbDriver");
    }

    /** The trimmed value, or null when the key is missing or empty. */
    private String value(String key) {
        String value = properties.getProperty(key);
        return (value == null || value.trim().equals("")) ? null : value.trim();
    }
}
