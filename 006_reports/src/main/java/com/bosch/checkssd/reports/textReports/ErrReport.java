package com.bosch.checkssd.reports.textReports;

import com.bosch.calcomp.commonutil.CommonUtils;
import com.bosch.checkssd.exception.CheckSSDException;
import com.bosch.checkssd.reports.CheckSSDReport;

import java.io.BufferedWriter;
import java.io.File;
import java.io.FileWriter;
import java.io.IOException;

/**
 * The Class ErrReport.
 */
public class ErrReport {

	/** The err br wr. */
	private BufferedWriter errBrWr = null;

	/**
	 * Instantiates a new err report.
	 */
	protected ErrReport() {

	}

	/**
	 * Gets the err br wr.
	 *
	 * @return the err br wr
	 */
	public BufferedWriter getErrBrWr() {
		// Null until createErrFile has succeeded, so closeWriter, writeMsg and dirErrMsg all need
		// that call first.
		return errBrWr;
	}

	/**
	 * Close writer.
	 *
	 * @throws IOException
	 *             Signals that an I/O exception has occurred.
	 */
	public void closeWriter() throws IOException {
		getErrBrWr().close();
	}

	/**
	 * Create Err text report file Header
	 * 
	 * @param outputFileLoc
	 * @return err report file FullPath
	 * @throws CheckSSDException
	 */
	public String createErrFile(String outputFileLoc) throws CheckSSDException {
		String errFileName = outputFileLoc + ".err";
		File errFile = new File(errFileName);
		try {
			if (CommonUtils.isFileNotExists(errFile)) {
				errFile.createNewFile();
			}
			if (!errFile.canWrite()) {
				throw new CheckSSDException("Error while generating Err Text reports : Access is denied ");
			}
			// FileWriter without append truncates an existing .err file, so each run starts again
			// from the header.
			FileWriter errFilWr = new FileWriter(errFile.getPath());
			errBrWr = new BufferedWriter(errFilWr);
			getErrBrWr().write("CHECKSSD V3.12.1  23-June-2023 check specific system data\r\n\r\n");
		} catch (final IOException e) {
			throw new CheckSSDException("Error while generating Err Text reports. Error-", e);
		}
		return errFileName;

	}

	/**
	 * Write Err message
	 * 
	 * @param msg
	 * @throws IOException
	 */
	public void writeMsg(String msg) throws IOException {
		if (msg != null) {
			// Each message ends with a bare "\n", while the header uses "\r\n".
			getErrBrWr().write(msg + "\n");
		}
	}

	/**
	 * Writes the errMsg into the err report file
	 * 
	 * @param rptInstance
	 * @throws IOException
	 */
	public void dirErrMsg(CheckSSDReport rptInstance) throws IOException {

		if (rptInstance.getRptMsgInstance().getDirErrMsgBuilder("").length() > 0) {
			// The flag is set before writing, so it stays set even if the write fails.
			rptInstance.setErrFound(true);
			writeMsg(rptInstance.getRptMsgInstance().getDirErrMsgBuilder("").toString());

		}
	}
}
