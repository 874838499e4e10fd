package com.bosch.checkssd.logger;

import com.bosch.calcomp.adapter.logger.ILoggerAdapter;
import com.bosch.calcomp.adapter.logger.Log4JLoggerAdapterImpl;

import org.apache.logging.log4j.LogManager;
import org.apache.logging.log4j.core.appender.ConsoleAppender;
import org.apache.logging.log4j.core.layout.PatternLayout;

/**
 * 
 * This is the main class of the logger. It provides the CSSD logger.
 *
 */
public final class SSDLogger {

	private static ILoggerAdapter logger;
	/**
	 * If AppData is unset, getenv returns null and the path starts with the text "null".
	 */
	private static final String BASE_FILE_PATH = System.getenv("AppData") + "\\CSSD";
	private static final String LOG_FILE_PATH = BASE_FILE_PATH + "\\CheckSSD.LOG";
	private static final String LOGGER_PATTERN = "[%-5p] - %d{dd MMM yyyy, HH:mm:ss} - %m%n";
	private static boolean isCanceled = false;
	static {

		// Builds and starts a console appender with the logger pattern
		final PatternLayout patternLayout = PatternLayout.newBuilder().withPattern(LOGGER_PATTERN).build();

		ConsoleAppender.Builder con = ConsoleAppender.newBuilder().setName("CSSD");
		// The cast brings back the ConsoleAppender builder type, so build returns a
		// ConsoleAppender.
		ConsoleAppender console = ((ConsoleAppender.Builder) con.setLayout(patternLayout)).build();

		console.start();
	}

	private SSDLogger() {
		/*
		 * Do nothing
		 */
	}

	/**
	 * This function is used to set the logger to be used. If it is not set,
	 * the default log4j logger is created on first access.
	 *
	 * @param iLogger
	 */
	public static void setLogger(ILoggerAdapter iLogger) {
		// This replaces any logger already in use. Passing null makes the next getLogger build the
		// default again.
		logger = iLogger;

	}

	/**
	 * This function returns ILoggerAdapter
	 *
	 * @return ILoggerAdapter
	 */
	public static ILoggerAdapter getLogger() {
		// The default logger is created on first access. It is then fixed at level 2 until
		// setLogLevel is called again.
		if (logger == null) {
			logger = new Log4JLoggerAdapterImpl(LogManager.getLogger("CSSD"));
			setLogLevel(2);
		}
		return logger;
	}

	/**
	 * This function sets the log level for logger
	 *
	 * @param level
	 */
	public static void setLogLevel(int level) {
		// Calls logger directly, so it fails with a NullPointerException if neither setLogger nor
		// getLogger has run yet.
		logger.setLogLevel(level);
	}

	/**
	 * @return the isCanceled
	 */
	public static boolean isCanceled() {
		return isCanceled;
	}

	/**
	 * @param isCanceled
	 *            the isCanceled to set
	 */
	public static void setCanceled(boolean isCanceled) {
		SSDLogger.isCanceled = isCanceled;
	}

}
