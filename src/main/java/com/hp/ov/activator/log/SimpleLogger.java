package com.hp.ov.activator.log;

/**
 * A logger with one method per level, for code that logs through something else.
 */
public interface SimpleLogger {

    void error(String s);

    void warning(String s);

    void info(String s);

    void debug(String s);

    void debug2(String s);
}
