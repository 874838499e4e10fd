/*
 * Loads calibration data into a map of CalData keyed by string, choosing among hex, CDFX and DCM
 * readers by an integer flag. Each reader builds its own parser with a logger and, on success,
 * stores the parser's warnings in the supplied SSDModelUtils instance. Failures are logged and
 * turned into a null result rather than thrown.
 */
package com.bosch.checkssd.providers;

import com.bosch.calcomp.adapter.logger.ILoggerAdapter;
import com.bosch.calcomp.adapter.logger.Log4JLoggerAdapterImpl;
import com.bosch.calcomp.caldatafromhex.CalDataPhyFactory;
import com.bosch.calcomp.caldatafromhex.CalDataPhyFactoryException;
import com.bosch.calcomp.cdfparser.Cdfparser;
import com.bosch.calcomp.cdftocaldata.factory.impl.CDFCalDataModelAdapterFactory;
import com.bosch.calcomp.hexparser.exception.HexParserException;
import com.bosch.calcomp.parser.a2l.exception.A2lParserException;
import com.bosch.calcomp.parser.dcm.DcmParser;
import com.bosch.calcomp.parser.dcm.exception.DCMParserException;
import com.bosch.calmodel.a2ldata.A2LFileInfo;
import com.bosch.calmodel.caldata.CalData;
import com.bosch.checkssd.logger.SSDLogger;
import com.bosch.checkssd.datamodel.util.SSDModelUtils;

import java.util.Map;

import org.apache.logging.log4j.LogManager;

public enum CalDataProvider {

	INSTANCE;

	private final ILoggerAdapter ssdLogger = SSDLogger.getLogger();

	/**
	 * Flag values: 0 reads a hex file and also needs the parsed A2L info, 1 reads CDFX, and 2
	 * reads DCM. Any other value returns null, as can each reader on failure, so callers must
	 * check for null.
	 */
	public Map<String, CalData> getCalDataModel(A2LFileInfo a2lFileInfo,
			final String dataFile, final int dataFlag,
			SSDModelUtils ssdMdlUtilInst) {

		if (dataFlag == 0) {
			return getCalDataFromHex(dataFile, a2lFileInfo, ssdMdlUtilInst);
		} else if (dataFlag == 1) {
			return getCalDataFromCdfx(dataFile, ssdMdlUtilInst);
		} else if (dataFlag == 2) {
			return getCalDataFromDCM(dataFile, ssdMdlUtilInst);
		}
		return null;
	}

	private Map<String, CalData> getCalDataFromDCM(final String dcmFile,
			SSDModelUtils ssdMdlUtilInst) {
		ILoggerAdapter dcmParserLogger4J = new Log4JLoggerAdapterImpl(
				LogManager.getLogger("DCM_Parser"));

		DcmParser dcmParser = new DcmParser(dcmParserLogger4J);

		try {
			dcmParser.setFileName(dcmFile);
			dcmParser.parse();
		} catch (DCMParserException e) {
			ssdLogger.error("DCMParserException : " + e.getMessage(), e);
			// Parser failures are logged; the caller gets null and the warning map is not
			// updated.
			return null;
		}

		// Reached only when parsing succeeded; the map and warnings come from the parser.
		Map<String, CalData> calDataMap = dcmParser.getCalDataMap();
		ssdMdlUtilInst.setWarningFileMap(dcmParser.getWarningsMap());
		return calDataMap;
	}

	private Map<String, CalData> getCalDataFromCdfx(final String cdfxFile,
			SSDModelUtils ssdMdlUtilInst) {
		ILoggerAdapter cdfParserLogger4J = new Log4JLoggerAdapterImpl(
				LogManager.getLogger("CDF_Parser"));
		Cdfparser cdfParser = new Cdfparser(cdfParserLogger4J);
		cdfParser.setValidationOff(true);

		final ClassLoader classLoader = CDFCalDataModelAdapterFactory.class
				.getClassLoader();

		// These setters are static, so the target model settings apply to the Cdfparser class as a
		// whole rather than to this instance, and they are set before parse() runs.
		Cdfparser.setTargetModelClassName(CDFCalDataModelAdapterFactory.class
				.getName());
		Cdfparser.setTargetModelClassLoader(classLoader);

		Map<String, CalData> calDataMap = null;
		try {
			cdfParser.setFileName(cdfxFile);

			calDataMap = cdfParser.parse();
			ssdMdlUtilInst.setWarningFileMap(cdfParser.getWarningsMap());
		} catch (Exception e) {
			ssdLogger.fatal("Error while parsing the CDF file: " + e.getMessage(), e);
		}
		return calDataMap;
	}

	public Map<String, CalData> getCalDataFromHex(final String hexFile,
			A2LFileInfo a2lFileInfo, SSDModelUtils ssdMdlUtilInst) {
		Map<String, CalData> calDataMap = null;
		final ILoggerAdapter logger = new Log4JLoggerAdapterImpl(
				LogManager.getLogger());
		try {
			final CalDataPhyFactory calDataFactory = new CalDataPhyFactory(
					logger);
			calDataMap = calDataFactory.getCalData(a2lFileInfo, hexFile);
			ssdMdlUtilInst.setWarningFileMap(calDataFactory.getWarningsMap());
		} catch (CalDataPhyFactoryException | HexParserException | A2lParserException e) {
			ssdLogger.fatal(e.getMessage(), e);
		}
		return calDataMap;
	}

}
