package com.hp.ov.activator.util;

import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.Properties;

/**
 * Reads the database credentials of $ACTIVATOR_ETC/config/dbAccess.cfg, a properties file with
 * the lines username=... and password=... (the password in plain text). A key that is missing
 * gives null.
 */
public class DBAccessFileReader {

    private final Properties properties;

    private DBAccessFileReader(Properties properties) {
        this.properties = properties;
    }

    public static DBAccessFileReader getDBAccessCredentials(String fileName) throws IOException {
        Properties properties = new Properties();
        try (InputStream in = new FileInputStream(fileName)) {
            properties.load(in);
        }
        return new DBAccessFileReader(properties);
    }

    public String getDbUsername() {
        return properties.getProperty("username");
    }

    public String getDbPassword() {
        return properties.getProperty("password");
    }
}
