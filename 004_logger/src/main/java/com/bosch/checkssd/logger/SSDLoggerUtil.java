/*
 * Configures log4j from the bundle's config/log4j2.xml and stores a log file path in the shared
 * LogFileInfo settings. A missing resource or file leaves log4j unconfigured without any message.
 */
package com.bosch.checkssd.logger;

import com.bosch.calcomp.adapter.logger.util.Log4jLoggerUtil;

import java.io.File;
import java.io.IOException;
import java.net.URL;

import org.eclipse.core.runtime.FileLocator;

public final class SSDLoggerUtil {

    private SSDLoggerUtil()

    {
        /*
         * do nothing
         */
    }

    /**
     * This function configures log4j from the log4j2.xml config file of the
     * bundle
     * 
     * @param webServiceConfigPath
     */
    public static void initialise(String webServiceConfigPath) {

        initClient();
    }

    private static void initClient() {
        File log4jProperties = null;

        URL url = Activator.getDefault().getBundle().getResource("/config/log4j2.xml");
        
        try {

            if (url != null) {

                // FileLocator.toFileURL turns the bundle URL into a file URL, extracting the entry
                // to disk if needed.
                log4jProperties = new File(FileLocator.toFileURL(url).getFile());
                if (log4jProperties.exists()) {

                    Log4jLoggerUtil.configureProperties(SSDLogger.class.getClassLoader(),
                            log4jProperties.getAbsolutePath());
                }
            }

        } catch (IOException e1) {
            // getLogger creates the default log4j adapter at level 2 if none was set.
            SSDLogger.getLogger().error("Could not find log4j properties ." + e1.getMessage(), e1);

        }

    }

    
    private static void printErrorMessageToConsole(String message) {
        System.err.println(message);
    }

  	
	public static void setLogFile(String logFilePath) {
		// Only records the path; no appender is reconfigured here.
		LogFileInfo.getInstance().setLogFilePath(logFilePath); 
	}

}
