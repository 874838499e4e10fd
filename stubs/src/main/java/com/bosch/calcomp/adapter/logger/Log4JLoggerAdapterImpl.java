/*
 * Replacement of the outside logger-adapter library (com.bosch.calcomp.adapter.logger), written from its
 * callers in this project: an ILoggerAdapter that hands every call on to log4j 2.
 */
package com.bosch.calcomp.adapter.logger;

import org.apache.logging.log4j.Level;
import org.apache.logging.log4j.LogManager;
import org.apache.logging.log4j.Logger;
import org.apache.logging.log4j.core.LoggerContext;
import org.apache.logging.log4j.core.appender.FileAppender;
import org.apache.logging.log4j.core.config.Configuration;
import org.apache.logging.log4j.core.config.Configurator;
import org.apache.logging.log4j.core.config.LoggerConfig;
import org.apache.logging.log4j.core.layout.PatternLayout;

/**
 * ILoggerAdapter on a log4j 2 logger.
 */
public class Log4JLoggerAdapterImpl implements ILoggerAdapter {

    private final Logger logger;

    /**
     * Wraps a log4j 2 logger.
     *
     * @param logger the logger
     */
    public Log4JLoggerAdapterImpl(Logger logger) {
        this.logger = logger;
    }

    /**
     * Creates a logger that writes to a file with the given layout pattern.
     *
     * @param logFilePath the log file
     * @param pattern the log4j layout pattern
     */
    public Log4JLoggerAdapterImpl(String logFilePath, String pattern) {
        LoggerContext ctx = (LoggerContext) LogManager.getContext(false);
        Configuration config = ctx.getConfiguration();
        String name = "file:" + logFilePath;
        FileAppender appender = FileAppender.newBuilder().setName(name).withFileName(logFilePath)
                .setLayout(PatternLayout.newBuilder().withPattern(pattern).withConfiguration(config).build())
                .setConfiguration(config).build();
        appender.start();
        config.addAppender(appender);
        LoggerConfig loggerConfig = new LoggerConfig(name, Level.INFO, false);
        loggerConfig.addAppender(appender, null, null);
        config.addLogger(name, loggerConfig);
        ctx.updateLoggers();
        this.logger = LogManager.getLogger(name);
    }

    @Override
    public void error(String msg) {
        logger.error(msg);
    }

    @Override
    public void error(String msg, Throwable t) {
        logger.error(msg, t);
    }

    @Override
    public void fatal(String msg, Throwable t) {
        logger.fatal(msg, t);
    }

    @Override
    public void info(String msg) {
        logger.info(msg);
    }

    @Override
    public void info(String msg, Object... params) {
        logger.info(msg, params);
    }

    @Override
    public void warn(String msg) {
        logger.warn(msg);
    }

    @Override
    public void setLogLevel(int level) {
        Level[] levels = { Level.DEBUG, Level.INFO, Level.WARN, Level.ERROR, Level.FATAL };
        if (level >= 1 && level <= levels.length) {
            Configurator.setLevel(logger.getName(), levels[level - 1]);
        }
    }
}
