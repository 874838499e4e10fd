/*
 * Replacement of the outside application-event logging client (com.bosch.caltool.application.log.client),
 * written from its caller in this project (CheckSSD.runCheckSSD). Stand-in for the application-event
 * logging service: it sends nothing and writes one log line instead.
 */
package com.bosch.caltool.application.log.client;

import org.apache.logging.log4j.LogManager;
import org.apache.logging.log4j.Logger;

/**
 * Records application events (e.g. the start of a check) as log lines.
 */
public final class ApplicationEvent {

    private static final Logger LOGGER = LogManager.getLogger(ApplicationEvent.class);

    private ApplicationEvent() {
    }

    /**
     * Writes one log line for an application event.
     *
     * @param application the application, e.g. "CheckSSD"
     * @param event the event, e.g. "ApplicationStart"
     * @param version the application version, e.g. "V3.12.1"
     */
    public static void logApplicationEvent(String application, String event, String version) {
        LOGGER.info("Application event: {} {} {}", application, event, version);
    }
}
