/*
 * Replacement of the outside logger-adapter library (com.bosch.calcomp.adapter.logger), written from its
 * callers in this project: the logging interface every part of the program writes through.
 */
package com.bosch.calcomp.adapter.logger;

/**
 * The logger the program writes to.
 */
public interface ILoggerAdapter {

    /**
     * Logs a message at level ERROR.
     *
     * @param msg the message
     */
    void error(String msg);

    /**
     * Logs a message at level ERROR with the stack trace of the throwable.
     *
     * @param msg the message
     * @param t the cause
     */
    void error(String msg, Throwable t);

    /**
     * Logs a message at level FATAL with the stack trace of the throwable.
     *
     * @param msg the message
     * @param t the cause
     */
    void fatal(String msg, Throwable t);

    /**
     * Logs a message at level INFO.
     *
     * @param msg the message
     */
    void info(String msg);

    /**
     * Logs a message at level INFO with parameters ({} placeholders; a trailing throwable is logged
     * with its stack trace).
     *
     * @param msg the message
     * @param params the parameters
     */
    void info(String msg, Object... params);

    /**
     * Logs a message at level WARN.
     *
     * @param msg the message
     */
    void warn(String msg);

    /**
     * Sets the level: 1 DEBUG, 2 INFO, 3 WARN, 4 ERROR, 5 FATAL.
     *
     * @param level the level code
     */
    void setLogLevel(int level);
}
