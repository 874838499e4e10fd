package com.bosch.ssd.datamodel.util;

import com.bosch.checkssd.logger.SSDLogger;

import java.io.BufferedWriter;
import java.io.File;
import java.io.FileWriter;
import java.io.IOException;

/**
 * Class for temporary file creation and clearance.
 * 
 *
 */
public class TempFiles {

	private BufferedWriter forLoopWr, fidConvWr;
	private File forLoopFile, fidConvFile;
	private FileWriter forLoopFilWr, fidConvFilWr;
	private static final String SSDEXT = ".ssd";
	private static final String FORLOOP = "ForLoop";
	private static final String FIDCONV = "FidConv";

	/**
	 * Creation of files if they are not already created.
	 * 
	 * @param hexFilePath
	 */
	public void createSaveSSDTempFiles(String hexFilePath) {

		String filePath = hexFilePath;
		// Keeps everything up to and including the last backslash, so "C:\data\a.hex" gives
		// "C:\data\". With no backslash the prefix is empty and the files go to the working
		// directory.
		filePath = filePath.substring(0, filePath.lastIndexOf('\\') + 1);

		try {

			forLoopFile = new File(filePath + FORLOOP + SSDEXT);
			fidConvFile = new File(filePath + FIDCONV + SSDEXT);

			if (!forLoopFile.exists())
				forLoopFile.createNewFile();

			if (!fidConvFile.exists())
				fidConvFile.createNewFile();

			// If an IOException occurs above, the writers are not created here.
			createForLoopWriters();
			createFidConvWriters();
		} catch (IOException exe) {
			SSDLogger.getLogger().error("Error creating the For Loop/ Fid Conv File ", exe);
		}

	}

	/**
	 * Creation of file writers for ForLoop file.
	 */
	public void createForLoopWriters() {

		try {

			// Without the append flag this truncates the file, so lines from an earlier run are
			// discarded even though the file already existed.
			forLoopFilWr = new FileWriter(forLoopFile.getPath());
			forLoopWr = new BufferedWriter(forLoopFilWr);

		} catch (IOException e) {
			SSDLogger.getLogger().error("Error creating the For Loop File ", e);
		}

	}

	/**
	 * Creation of file writers for fidConv file.
	 */
	public void createFidConvWriters() {

		try {

			fidConvFilWr = new FileWriter(fidConvFile.getPath());
			fidConvWr = new BufferedWriter(fidConvFilWr);

		} catch (IOException e) {
			SSDLogger.getLogger().error("Error creating the Fid Conv File ", e);
		}

	}

	/**
	 * Writes the message into the ForLoop file
	 * 
	 * @param message
	 */
	public void writeInForLoopFile(String message) {

		if (forLoopWr == null)
			return;
		try {
			// Output is buffered and reaches the file only when the buffer fills or the writer is
			// closed.
			forLoopWr.write(message);
			forLoopWr.newLine();
		} catch (IOException e) {
			SSDLogger.getLogger().error("Error writing to the For Loop File ", e);
		}
	}

	/**
	 * Writes the message into the fidConv file
	 * 
	 * @param message
	 */
	public void writeInFidConvFile(String message) {

		if (fidConvWr == null)
			return;
		try {
			fidConvWr.write(message);
			fidConvWr.newLine();
		} catch (IOException e) {
			SSDLogger.getLogger().error("Error writing to the FidConv File ", e);
		}

	}

	/**
	 * Closes all the temp files created
	 */
	public void closeTempFiles() {
		try {

			// Closes Buffered Writers
			try {
				if (forLoopWr != null)
					forLoopWr.close();
			} catch (IOException e) {
				SSDLogger.getLogger().error("Error closing the Temp Files ", e);
			}
			// Closing a BufferedWriter also closes its FileWriter. If the first close fails, the
			// remaining closes still run.
			if (fidConvWr != null)
				fidConvWr.close();

			// Closes FileWriters
			closeWriterFiles();
		} catch (IOException e) {
			SSDLogger.getLogger().error("Error closing the Temp Files ", e);
		}
	}

	/**
	 * Closes writer files
	 */
	private void closeWriterFiles() {

		try {
			// Closes FileWriters
			if (fidConvFilWr != null)
				fidConvFilWr.close();
			if (forLoopFilWr != null)
				forLoopFilWr.close();

		} catch (IOException e) {
			SSDLogger.getLogger().error("Error closing the ForLoop/FidConv Files ", e);
		}

	}
}
