/*
 * Parses an A2L file on demand through a single enum instance. Each call builds a fresh parser
 * with its own named logger, parses the given path, logs the analysis time and returns the
 * resulting file info.
 */
package com.bosch.checkssd.providers;

import com.bosch.calcomp.a2lparser.a2l.A2LParser;
import com.bosch.calcomp.adapter.logger.ILoggerAdapter;
import com.bosch.calcomp.adapter.logger.Log4JLoggerAdapterImpl;
import com.bosch.calmodel.a2ldata.A2LFileInfo;
import com.bosch.checkssd.logger.SSDLogger;

import org.apache.logging.log4j.LogManager;

/**
 * This class is to get the A2L File Info
 */
public enum A2LFileInfoProvider {

	INSTANCE;

	private final ILoggerAdapter ssdLogger = SSDLogger.getLogger();

	public A2LFileInfo getA2LModel(final String a2lFilePath) {

		ILoggerAdapter a2lParserLogger4J = new Log4JLoggerAdapterImpl(
				LogManager.getLogger("A2L_Parser"));

		A2LParser a2lParser = new A2LParser(a2lParserLogger4J);
		a2lParser.setFileName(a2lFilePath);

		a2lParser.parse();

		// The analysis time is read after parse() returns, so it covers that whole run.
		long parseA2LTime = a2lParser.getAnalyzeTime();
		ssdLogger.info("analyze time A2L in milli seconds: " + parseA2LTime);

		return a2lParser.getA2LFileInfo();
	}

}
