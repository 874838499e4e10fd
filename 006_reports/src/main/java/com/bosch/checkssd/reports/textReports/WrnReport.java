package com.bosch.checkssd.reports.textReports;

import com.bosch.calcomp.commonutil.CommonUtils;
import com.bosch.checkssd.exception.CheckSSDException;
import com.bosch.checkssd.logger.SSDLogger;
import com.bosch.checkssd.reports.CheckSSDReport;
import com.bosch.checkssd.reports.reportMessage.ReportMessages;

import java.io.BufferedWriter;
import java.io.File;
import java.io.FileWriter;
import java.io.IOException;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.TreeSet;

public class WrnReport {

	/**
	 * Stays null until createWrnFile succeeds, so closeWriter and writeMsg need that call first.
	 */
	private BufferedWriter wrnBrWr = null;

	protected WrnReport() {

	}

	/**
	 * @return the wrnBrWr
	 */
	public BufferedWriter getWrnBrWr() {
		return wrnBrWr;
	}

	/**
	 * Method to close writer for warning file
	 * 
	 * @throws IOException
	 */
	public void closeWriter() throws IOException {
		getWrnBrWr().close();
	}

	/**
	 * Creates warning file (.wrn) and opens a writer on it
	 * 
	 * @param outputFileLoc
	 * @return name of the created warning file
	 * @throws CheckSSDException
	 */
	public String createWrnFile(String outputFileLoc) throws CheckSSDException {
		// For example, "out/run1" gives "out/run1.wrn". A null location gives "null.wrn" through
		// String.valueOf.
		String wrnFileName = new StringBuilder(String.valueOf(outputFileLoc)).append(".wrn").toString();
		File wrnFile = new File(wrnFileName);
		try {
			if (CommonUtils.isFileNotExists(wrnFile)) {
				wrnFile.createNewFile();
			}
			if (!wrnFile.canWrite()) {
				throw new CheckSSDException("Error while generating Wrn Text reports : Access is denied "); //$NON-NLS-1$
			}
			// FileWriter without append truncates an existing file, so each run replaces the
			// earlier warnings. It uses the platform default charset.
			FileWriter errFilWr = new FileWriter(wrnFile.getPath());
			wrnBrWr = new BufferedWriter(errFilWr);
			return wrnFileName;
		} catch (IOException e) {
			SSDLogger.getLogger().error("Error while generating Wrn Text reports."); //$NON-NLS-1$
			throw new CheckSSDException(e);
		}

	}

	/**
	 * Writes a "message" in warning file
	 * 
	 * @param msg
	 * @throws IOException
	 */

	public void writeMsg(String msg) throws IOException {
		if (msg != null) {
			getWrnBrWr().write(msg);
		}
	}

	/**
	 * Writes warnings per label, sorted by label name, in warning .wrn file
	 * 
	 * @param rptInstance
	 * @throws IOException
	 */
	public void printWarningFileInfo(CheckSSDReport rptInstance) throws IOException {
		if (CommonUtils.isNotEmpty(rptInstance.getWarningsMap())) {
			Map<String, List<String>> warnMap = rptInstance.getWarningsMap();
			// TreeSet sorts labels in case-sensitive natural order, so uppercase names come before
			// lowercase ones.
			TreeSet<String> labelNames = new TreeSet<>(warnMap.keySet());
			for (String key : labelNames) {
				String lblName;
				// An empty label writes only a line break, so its messages follow without a name
				// column.
				if (key.isEmpty()) {
					lblName = "\r\n"; //$NON-NLS-1$
				} else {
					// Pads the label with trailing spaces to at least LBL_DEF_LENGTH characters
					// and does not cut longer names. Locale.US keeps the output independent of the
					// default locale.
					lblName = new StringBuilder("\r\n").append( //$NON-NLS-1$
							String.format(Locale.US, new StringBuilder("%-").append(ReportMessages.LBL_DEF_LENGTH). //$NON-NLS-1$
									append("s").toString(),key)).toString(); //$NON-NLS-1$
				}
				writeMsg(lblName);
				List<String> messages = warnMap.get(key);
				for (String msg : messages) {
					// Every bracket is removed, so "[a, b]" is written as "|  a, b". No line break
					// is added after a message.
					msg = msg.replace("[", "");//$NON-NLS-1$ //$NON-NLS-2$
					msg = msg.replace("]", "");//$NON-NLS-1$ //$NON-NLS-2$
					msg = new StringBuilder("|  ").append(msg).toString(); //$NON-NLS-1$
					writeMsg(msg);
				}
			}
		}
	}
}
