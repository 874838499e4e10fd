package com.bosch.checkssd.reports.textReports;

import com.bosch.calcomp.commonutil.CommonUtils;
import com.bosch.checkssd.exception.CheckSSDException;
import com.bosch.checkssd.reports.CheckSSDReport;

import java.io.BufferedWriter;
import java.io.File;
import java.io.FileWriter;
import java.io.IOException;

/**
 * The Class LogReport.
 */
public class LogReport {

	/** The log br wr. */
	private BufferedWriter logBrWr = null;

	/**
	 * Instantiates a new log report.
	 */
	protected LogReport() {

	}

	/**
	 * Gets the log br wr.
	 *
	 * @return the log br wr
	 */
	public BufferedWriter getLogBrWr() {
		// Null until createLogFile has succeeded, so every write and closeWriter need that call
		// first.
		return logBrWr;
	}

	/**
	 * Close writer.
	 *
	 * @throws IOException
	 *             Signals that an I/O exception has occurred.
	 */
	public void closeWriter() throws IOException {
		getLogBrWr().close();
	}

	/**
	 * Create Log text report file Header
	 * 
	 * @param outputFileLoc
	 * @return Log report file FullPath
	 * @throws CheckSSDException
	 */
	public String createLogFile(String outputFileLoc) throws CheckSSDException {
		String logFileName = outputFileLoc + ".log";
		File logFile = new File(logFileName);
		try {
			if (CommonUtils.isFileNotExists(logFile)) {
				logFile.createNewFile();
			}
			if (!logFile.canWrite()) {
				throw new CheckSSDException("Error while generating Log Text reports : Access is denied ");
			}
			// Opening without append truncates a .log file left from an earlier run.
			FileWriter logFilWr = new FileWriter(logFile.getPath());
			logBrWr = new BufferedWriter(logFilWr);
			getLogBrWr().write("CHECKSSD V3.12.1  23-June-2023 check specific system data\r\n\r\n");
		} catch (final IOException e) {
			throw new CheckSSDException(
					new StringBuilder("Error while generating Log Text reports. Error-").append(e.getMessage())
							.toString(),
					e);
		}
		return logFileName;

	}

	/**
	 * Write Log message
	 * 
	 * @param msg
	 * @throws IOException
	 */
	public void writeMsg(String msg) throws IOException {
		if (msg != null) {
			// The break comes before the message, so each message starts on a new line after the
			// header and the file ends without a trailing break.
			getLogBrWr().write("\n" + msg);
		}
	}

	/**
	 * Writes the LogMsg into the log report file
	 * 
	 * @param rptInstance
	 * @throws IOException
	 */
	public void dirLogMsg(CheckSSDReport rptInstance) throws IOException {

		if (rptInstance.getRptMsgInstance().getDirLogMsgBuilder().length() > 0) {
			// Any directory log text marks the report as having errors.
			rptInstance.setErrFound(true);
			// line breaks inside a message become spaces, '^' marks a new line
			writeMsg(rptInstance.getRptMsgInstance().getDirLogMsgBuilder().toString()
					.replaceAll("\r\n", "     ").replaceAll("\\^", "\r\n"));

		}
	}

}
