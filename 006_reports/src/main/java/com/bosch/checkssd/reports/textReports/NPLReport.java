package com.bosch.checkssd.reports.textReports;

import com.bosch.calcomp.commonutil.CommonUtils;
import com.bosch.checkssd.exception.CheckSSDException;
import com.bosch.checkssd.reports.CheckSSDReport;

import java.io.BufferedWriter;
import java.io.File;
import java.io.FileWriter;
import java.io.IOException;
import java.util.List;

/**
 * The Class NPLReport.
 */
public class NPLReport {

	/** The npl brwr. */
	private BufferedWriter nplBrwr = null;

	/**
	 * Instantiates a new NPL report.
	 */
	protected NPLReport() {

	}

	/**
	 * Gets the npl brwr.
	 *
	 * @return the npl brwr
	 */
	public BufferedWriter getNplBrwr() {
		return nplBrwr;
	}

	/**
	 * Close writer.
	 *
	 * @throws IOException
	 */
	public void closeWriter() throws IOException {
		getNplBrwr().close();
	}

	/**
	 * Create NPL text report file
	 * 
	 * @param outputFileLoc
	 * @return nplFileName
	 * @throws CheckSSDException
	 */
	public String createNPLFile(String outputFileLoc) throws CheckSSDException {
		// The NPL file name is the output location plus "_npl.lab"; an existing file is truncated.
		String nplFileName = outputFileLoc + "_npl.lab";
		File nplFile = new File(nplFileName);
		try {
			if (CommonUtils.isFileNotExists(nplFile)) {
				nplFile.createNewFile();
			}
			if (!nplFile.canWrite()) {
				throw new CheckSSDException("Error while generating NPL Text reports : Access is denied ");
			}
			FileWriter nplFilWr = new FileWriter(nplFile.getPath());
			nplBrwr = new BufferedWriter(nplFilWr);
			nplBrwr.write("[Label]");
			// newLine uses the platform separator, and each name below is prefixed with "\r\n",
			// which leaves one empty line before the first name.
			nplBrwr.newLine();
		} catch (IOException e) {
			throw new CheckSSDException(
					new StringBuilder("Error while generating NPL Text reports. Error-").append(e.getMessage())
							.toString(),
					e);
		}
		return nplFileName;

	}

	/**
	 * Write NPL message
	 * 
	 * @param msg
	 * @throws IOException
	 */
	public void writeMsg(String msg) throws IOException {
		if (msg != null) {
			getNplBrwr().write(msg);
		}
	}

	/**
	 * Writes NPL sheet names
	 * 
	 * @param rptInstance
	 * @throws IOException
	 */
	public void printNplReport(CheckSSDReport rptInstance) throws IOException {

		List<String> nplNameList = rptInstance.getNplNameList();
		if (CommonUtils.isNotEmpty(nplNameList)) {
			// The last index passed is size - 1; for three names that is 0 to 2.
			List<String> sortedList = rptInstance.getRptMsgInstance().getSortedPErrList(nplNameList, 0,
					nplNameList.size() - 1);
			if (sortedList == null) {
				// With no sorted result the names keep their list order.
				sortedList = nplNameList;
			}
			for (String nplName : sortedList) {
				// Each name starts on its own line, so the file ends without a trailing break.
				nplBrwr.write(CommonUtils.concatenate(new Object[] { "\r\n", nplName }));
			}

		}

	}

}
