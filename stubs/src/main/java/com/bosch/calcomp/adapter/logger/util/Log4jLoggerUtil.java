/*
 * Replacement of the outside logger-adapter library (com.bosch.calcomp.adapter.logger.util), written
 * from its callers in this project.
 */
package com.bosch.calcomp.adapter.logger.util;

import org.apache.logging.log4j.core.config.Configurator;

/**
 * Configures log4j 2.
 */
public final class Log4jLoggerUtil {

    private Log4jLoggerUtil() {
    }

    /**
     * Configures log4j 2 from a log4j2.xml file.
     *
     * @param classLoader the class loader of the logging classes
     * @param configFilePath the configuration file
     */
    public static void configureProperties(ClassLoader classLoader, String configFilePath) {
        Configurator.initialize(null, classLoader, configFilePath);
    }
}
