package com.bosch.checkssd.datamodel.util;

import com.bosch.checkssd.logger.SSDLogger;

import java.io.BufferedWriter;
import java.io.File;
import java.io.FileWriter;
import java.io.IOException;

/**
 * This class creates the temporary For Loop and Fid Conv files next to the
 * given file. The extension is .ssd
 *
 */
public class TempFiles {

	/**
	 * private variable to store the extension of the temp files
	 */
	private static final String SSDEXT = ".ssd";
	/**
	 * private variable to store the For Loop File name
	 */
	private static final String FORLOOP = "ForLoop";
	/**
	 * private variable to store the Fid Conv File name
	 */
	private static final String FIDCONV = "FidConv";
	
	private File forLoopFile;
	private File fidConvFile;
	
	private BufferedWriter forLoopWr;
	private BufferedWriter fidConvWr;
	
	private FileWriter fidConvFilWr;
	private FileWriter forLoopFilWr;

	/** evaluations that opened the files: an INCLUDE is evaluated inside the including file's */
	private int openCount;

	/**
	 * This operation is to create the temp files and open their writers
	 */
	public void createSaveSSDTempFiles(String hexFilePath) {
		// An included file keeps the files of the including file open instead of emptying them.
		if (this.openCount++ > 0) {
			return;
		}
		String filePath = hexFilePath;
		// With no separator lastIndexOf gives -1, the prefix becomes empty and both files resolve
		// against the working directory.
		filePath = filePath.substring(0, filePath.lastIndexOf(File.separatorChar)+1);
		try {
			

			this.forLoopFile = new File(new StringBuilder(
					filePath).append(FORLOOP)
					.append(SSDEXT).toString());
			this.fidConvFile = new File(new StringBuilder(
					filePath).append(FIDCONV)
					.append(SSDEXT).toString());
			
			// An existing file is kept here, but the FileWriter opened afterwards truncates it, so
			// each run starts with empty files.
			if (!forLoopFile.exists() && forLoopFile.createNewFile()) {
			}
			if (!fidConvFile.exists() && fidConvFile.createNewFile()) {
			}
			
			createForLoopWriters();
			createFidConvWriters();	
		
		} catch (IOException exe) {
			SSDLogger.getLogger().error("Error creating the For Loop/ Fid Conv File ", exe); //$NON-NLS-1$
		} 
	}
	
	public void createForLoopWriters() {
		try {
			this.forLoopFilWr = new FileWriter(this.forLoopFile.getPath());
			this.forLoopWr = new BufferedWriter(this.forLoopFilWr);
		} catch (IOException e) {
			SSDLogger.getLogger().error("Error creating the For Loop File ", e); //$NON-NLS-1$
		}
	}
	
	public void createFidConvWriters() {
		try {
			this.fidConvFilWr = new FileWriter(this.fidConvFile.getPath());
			this.fidConvWr = new BufferedWriter(this.fidConvFilWr);
		} catch (IOException e) {
			SSDLogger.getLogger().error("Error creating the Fid Conv File ", e); //$NON-NLS-1$
		}
	}
	
	/**
	 * Call only after the writers are created; each message becomes one line ended by the platform
	 * line separator.
	 */
	public void writeInForLoopFile(String message) {
		if (this.forLoopWr == null) {
			return;
		}
		try {	
			this.forLoopWr.write(message);
			this.forLoopWr.newLine();
		} catch (IOException e) {
			SSDLogger.getLogger().error("Error writing to the For Loop File ", e); //$NON-NLS-1$
		}
	}
	
	public void writeInFidConvFile(String message) {
		if (this.fidConvWr == null) {
			return;
		}
		try {
			this.fidConvWr.write(message);
			this.fidConvWr.newLine();
		} catch (IOException e) {
			SSDLogger.getLogger().error("Error writing to the FidConv File ", e); //$NON-NLS-1$
		}
	}

	public void closeTempFiles() {
		if (--this.openCount > 0) {
			return;
		}
		try {
			// Closing a buffered writer flushes its pending lines to the file.
			if (this.forLoopWr != null) {
				this.forLoopWr.close();
			}
		} catch (IOException e) {
			SSDLogger.getLogger().error("Error closing the Temp Files ", e); //$NON-NLS-1$
		}
		try {
			if (this.fidConvWr != null) {
				this.fidConvWr.close();
			}
		} catch (IOException e) {
			SSDLogger.getLogger().error("Error closing the Temp Files ", e); //$NON-NLS-1$
		}
		this.closeWriterFiles();
		
	}
	
	private void closeWriterFiles() {
		try {
			// The buffered writers already closed these; under the Closeable contract a second
			// close has no effect.
			if (this.fidConvFilWr != null) {
				this.fidConvFilWr.close();
			}
			if (this.forLoopFilWr != null) {
				this.forLoopFilWr.close();
			}
		} catch (IOException e) {
			SSDLogger.getLogger().error("Error closing the ForLoop/FidConv Files ", e); //$NON-NLS-1$
		}
	}

	
}
