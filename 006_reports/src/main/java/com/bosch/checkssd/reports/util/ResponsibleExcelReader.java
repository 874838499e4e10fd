/*
 * Reads the "PAL" sheet of a spreadsheet into a map from label name to responsible person.
 * readExcel loads the sheet as rows of cell strings, findColumnIndex locates the header row and
 * both columns, and readDetails then collects the data rows below the header. The column indexes
 * and the map are kept as fields between these steps.
 */
package com.bosch.checkssd.reports.util;

import com.bosch.calcomp.commonutil.CommonUtils;
import com.bosch.checkssd.exception.CheckSSDException;

import java.io.IOException;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.apache.poi.EncryptedDocumentException;
import org.apache.poi.openxml4j.exceptions.InvalidFormatException;

public class ResponsibleExcelReader {

	private static final String PAL_SHEET = "PAL";

	private Map<String, String> labelRespMap;
	private int labelNameColumnIndex;
	private int responsibleColumnIndex;
	private int headerRowIndex;

	/**
	 * When isReadDetails is false, the sheet is still checked for both columns, but the returned
	 * map is the one from an earlier call on this instance, or null if there was none.
	 */
	public Map<String, String> readExcel(String excelFileName, boolean isReadDetails) throws CheckSSDException {

		final XExcelFileReader reader = new XExcelFileReader();
		try {
			Map<String, List<String[]>> sheetsData = reader.readExcelFile(excelFileName, PAL_SHEET);
			if (!sheetsData.containsKey(PAL_SHEET)) {
				throw new CheckSSDException(CommonUtils.concatenate(PAL_SHEET, " Sheet is not found in the excel File"));
			}
			findColumnIndex(sheetsData);
			if (isReadDetails) {
				readDetails(sheetsData);
			}
		} catch (EncryptedDocumentException | InvalidFormatException | IOException e) {
			throw new CheckSSDException(e);
		} catch (Exception e) {
			throw new CheckSSDException(e);
		}
		return labelRespMap;

	}

	private void readDetails(Map<String, List<String[]>> sheetsData) {
		labelRespMap = new HashMap<>();
		List<String[]> detailsList = sheetsData.get(PAL_SHEET);
		// Only rows after the header are read. A row too short for a column counts as empty there,
		// and rows lacking either value are skipped. A repeated label keeps the last row's
		// responsible.
		for (String[] row : detailsList.subList(headerRowIndex + 1, detailsList.size())) {
			String labelName = "";
			String responsibleName = "";
			if (row.length > labelNameColumnIndex) {
				labelName = row[labelNameColumnIndex];
			}
			if (row.length > responsibleColumnIndex) {
				responsibleName = row[responsibleColumnIndex];
			}
			if (CommonUtils.isNotEmptyString(labelName) && CommonUtils.isNotEmptyString(responsibleName)) {
				labelRespMap.put(labelName, responsibleName);
			}
		}

	}

	private void findColumnIndex(Map<String, List<String[]>> sheetsData) throws CheckSSDException {
		labelNameColumnIndex = -1;
		responsibleColumnIndex = -1;
		boolean columnFoundFlag = false;

		// the header row is the first row holding a label or responsibilities column
		List<String[]> detailsList = sheetsData.get(PAL_SHEET);
		// Only the first row holding either header is checked. If the label header is in row 2 and
		// "Responsibilities" in row 5, the search stops at row 2 and the missing column causes an
		// exception. If a row repeats a header, its last occurrence wins.
		for (int rowNum = 0; rowNum < detailsList.size(); rowNum++) {
			String[] rowCells = detailsList.get(rowNum);
			for (int cellNum = 0; cellNum < rowCells.length; cellNum++) {
				if (("Label name").equalsIgnoreCase(rowCells[cellNum])
						|| ("Labelname").equalsIgnoreCase(rowCells[cellNum])
						|| ("Label").equalsIgnoreCase(rowCells[cellNum])) {
					labelNameColumnIndex = cellNum;
					columnFoundFlag = true;
					// Skipping to the next cell means a cell already matched as the label column
					// is not also compared with the responsibilities header.
					continue;
				} 
				
				if (CommonUtils.isEqualIgnoreCase("Responsibilities", rowCells[cellNum])) {
					responsibleColumnIndex = cellNum;
					columnFoundFlag = true;
				}
				
			}
			if (columnFoundFlag) {
				headerRowIndex = rowNum;
				break;
			}
		}
		// An empty sheet leaves both indexes at -1, so this check fails first.
		if (labelNameColumnIndex == -1) {
			throw new CheckSSDException("Label Column not found in the Responsible Excel file");
		}
		if (responsibleColumnIndex == -1) {
			throw new CheckSSDException("Responsibilities Column not found in the Responsible Excel file");
		}
	}

}
