package com.bosch.checkssd.reports.external.excelreports;

import com.bosch.calcomp.commonutil.CommonUtils;
import com.bosch.checkssd.exception.CheckSSDException;
import com.bosch.checkssd.logger.SSDLogger;
import com.bosch.checkssd.reports.CheckSSDReport;
import com.bosch.checkssd.reports.util.ExcelUtils;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;

import org.apache.poi.ss.usermodel.ClientAnchor;
import org.apache.poi.ss.usermodel.CreationHelper;
import org.apache.poi.ss.usermodel.Drawing;
import org.apache.poi.ss.usermodel.Picture;
import org.apache.poi.ss.usermodel.Workbook;
import org.apache.poi.util.IOUtils;
import org.apache.poi.xssf.streaming.SXSSFSheet;
import org.apache.poi.xssf.streaming.SXSSFWorkbook;

public interface IExternalExcelReports {

	String generateExcelReport(String hexFileName, String a2lFileName, String ssdFileName, String optionalFileLocation)
			throws CheckSSDException;

	void setModel(CheckSSDReport reportModel);

	String getExcelFilePath();

	String getReportType();

	/**
	 * File name fetched from the server when no image path is configured.
	 */
	static String DISCLOSURE_IMAGE = "disclosure.jpg";

	/**
	 * Adds the disclosure image as a JPEG whose top-left corner sits at column B, row 3
	 * (zero-based column 1, row 2). If the file does not exist, the sheet stays empty. Read errors
	 * are logged, not thrown.
	 */
	default void generateDisclosureSheet(String imgFilePathiCDM, SXSSFWorkbook sxssfWorkbook,
			SXSSFSheet extDisclosureSheet) {
		try {
			File file = new File(getReportFilePath(imgFilePathiCDM));
			if (file.exists()) {
				// Reading the image
				InputStream inputStream = new FileInputStream(file);
				// Converting the image into byte array
				byte[] imageArray = IOUtils.toByteArray(inputStream);

				// Adding the image to the workbook
				int imageIndex = sxssfWorkbook.addPicture(imageArray, Workbook.PICTURE_TYPE_JPEG);
				inputStream.close();

				// Adding the image to the excel workbook
				CreationHelper creationHelper = sxssfWorkbook.getCreationHelper();

				// Creating instance of Drawing class
				Drawing drawing = extDisclosureSheet.createDrawingPatriarch();

				// Creating client anchor with specific coordinates
				ClientAnchor clientAnchor = creationHelper.createClientAnchor();
				clientAnchor.setCol1(1);
				clientAnchor.setRow1(2);

				// Creating picture of the extracted image
				Picture disclosurepicture = drawing.createPicture(clientAnchor, imageIndex);
				// Scales the picture to the image's own size, starting from the anchor cell.
				disclosurepicture.resize();
			} else {
				SSDLogger.getLogger().warn(
						"Disclosure image is not available in toolbase location and failed to fetch from server!!! Please try again!!!");
			}
		} catch (IOException e) {
			SSDLogger.getLogger().error("Error generating Disclosure Sheet ", e);
		}
	}

	/*
	 * Returns the given image path, or fetches the disclosure image from the server
	 */
	default String getReportFilePath(String iCDMPath) {
		// A null or empty path makes this fetch the image from the server on every call.
		if (CommonUtils.isNotEmptyString(iCDMPath) && iCDMPath != null) {
			return iCDMPath;
		} else {
			return ExcelUtils.getFilesFromServer(DISCLOSURE_IMAGE, "external_report");
		}
	}

}
