package com.bosch.checkssd.reports.util;

import com.bosch.calcomp.commonutil.CommonUtils;

import org.apache.poi.ss.usermodel.CellStyle;
import org.apache.poi.ss.usermodel.IndexedColors;
import org.apache.poi.xssf.streaming.SXSSFWorkbook;
import org.apache.poi.xssf.usermodel.XSSFCellStyle;
import org.apache.poi.xssf.usermodel.XSSFFont;

/**
 * Utility class to provide Excel style for all the labels used in Excel reports
 * 
 *
 */

public class ExcelStyleUtils {

	/**
	 * The cached styles and fonts below are created once per instance on first use and shared by
	 * every cell given them. Changing a returned object changes all of those cells. Reusing them
	 * also keeps the workbook's cell style count low.
	 */
	private XSSFCellStyle grnColrdCellStyle;
	private XSSFFont grnColrdFont;
	private XSSFCellStyle cenAlignStyle; // Formatted Center alignment Style
	private XSSFCellStyle lefAlignStyle; // Formatted left alignment Style
	private XSSFCellStyle rhtAlignStyle; // Formatted right alignment Style
	private XSSFCellStyle redColrdCellStyle;
	private XSSFCellStyle autoColrdCellStyle;
	private XSSFFont redColrdFont;
	private XSSFFont autoColrdFont;
	/**
	 * Styles and fonts belong to this workbook and cannot be applied to cells of another workbook.
	 */
	private final SXSSFWorkbook cssdWorkBook;

	public ExcelStyleUtils(SXSSFWorkbook sxssfWorkbook) {
		cssdWorkBook = sxssfWorkbook;
	}

	/**
	 * To get GREEN font color
	 * 
	 * @return - Cell style of Green color
	 */
	public XSSFCellStyle getGrnColrdCellStyle() {
		if (CommonUtils.isNull(grnColrdCellStyle)) {
			grnColrdCellStyle = (XSSFCellStyle) cssdWorkBook.createCellStyle();
			grnColrdCellStyle.setAlignment(CellStyle.ALIGN_LEFT);
			// This shares the cached green font, so changing the font also changes this style.
			grnColrdCellStyle.setFont(getGrnColrdFont());
		}
		return grnColrdCellStyle;
	}

	/**
	 * To get GREEN font color
	 * 
	 * @return - Font style of Green color
	 */
	public XSSFFont getGrnColrdFont() {
		if (CommonUtils.isNull(grnColrdFont)) {
			grnColrdFont = (XSSFFont) cssdWorkBook.createFont();
			grnColrdFont.setBoldweight(XSSFFont.BOLDWEIGHT_BOLD);
			grnColrdFont.setColor(IndexedColors.GREEN.getIndex());
		}

		return grnColrdFont;
	}

	/**
	 * Method to get (use) lazy-initialization to getting style for center
	 * alignment
	 * 
	 * @return Cell style for center alignment
	 */
	public XSSFCellStyle getCenAlignStyle() {
		if (CommonUtils.isNull(cenAlignStyle)) {
			cenAlignStyle = (XSSFCellStyle) cssdWorkBook.createCellStyle();
			cenAlignStyle.setAlignment(CellStyle.ALIGN_CENTER);
		}
		return cenAlignStyle;
	}

	/**
	 * Method to get (use) lazy-initialization to getting style for left
	 * alignment
	 * 
	 * @return Cell style for left alignment
	 */
	public XSSFCellStyle getLefAlignStyle() {
		if (CommonUtils.isNull(lefAlignStyle)) {
			lefAlignStyle = (XSSFCellStyle) cssdWorkBook.createCellStyle();
			lefAlignStyle.setAlignment(CellStyle.ALIGN_LEFT);
		}
		return lefAlignStyle;
	}

	/**
	 * Method to get (use) lazy-initialization to getting style for right
	 * alignment
	 * 
	 * @return Cell style for right alignment
	 */
	public XSSFCellStyle getRhtAlignStyle() {
		if (CommonUtils.isNull(rhtAlignStyle)) {
			rhtAlignStyle = (XSSFCellStyle) cssdWorkBook.createCellStyle();
			rhtAlignStyle.setAlignment(CellStyle.ALIGN_RIGHT);
		}
		return rhtAlignStyle;
	}

	/**
	 * Creates a new bold cell style, optionally filled with a solid grey
	 * background
	 * 
	 * @param isbackGrndColor
	 * @return bold cell style
	 */
	public XSSFCellStyle createBoldCellStyle(boolean isbackGrndColor) {

		// Nothing here is cached: each call adds a new font and a new style to the workbook. Call
		// it once per kind of header, not once per cell.
		XSSFCellStyle currentCellStyle = getCellStyleBold();
		if (isbackGrndColor) {
			// The grey foreground colour only shows because a solid fill pattern is also set.
			currentCellStyle.setFillForegroundColor(IndexedColors.GREY_25_PERCENT.getIndex());
			currentCellStyle.setFillPattern(CellStyle.SOLID_FOREGROUND);
		}
		return currentCellStyle;
	}

	/**
	 * Creates a new cell style with a bold font
	 * 
	 * @return bold cell style
	 */
	private XSSFCellStyle getCellStyleBold() {

		XSSFFont font = (XSSFFont) cssdWorkBook.createFont();
		font.setBoldweight(XSSFFont.BOLDWEIGHT_BOLD);
		XSSFCellStyle boldCellStyle = (XSSFCellStyle) cssdWorkBook.createCellStyle();
		boldCellStyle.setFont(font);

		return boldCellStyle;
	}

	/**
	 * 
	 * @param boldCellStyle
	 * @return returns cellstyle with borders
	 */
	public XSSFCellStyle setBorderTopRightBottom(XSSFCellStyle boldCellStyle) {
		// Changes the given style in place and returns the same object, so every cell already
		// using it gets the borders. The left border is not changed.
		boldCellStyle.setBorderBottom(CellStyle.BORDER_MEDIUM);
		boldCellStyle.setBorderTop(CellStyle.BORDER_MEDIUM);
		boldCellStyle.setBorderRight(CellStyle.BORDER_MEDIUM);
		return boldCellStyle;
	}

	public XSSFFont getAutoColrdFont() {
		if (CommonUtils.isNull(autoColrdFont)) {
			autoColrdFont = (XSSFFont) cssdWorkBook.createFont();
			autoColrdFont.setBoldweight(XSSFFont.BOLDWEIGHT_BOLD);
			autoColrdFont.setColor(IndexedColors.BLACK.getIndex());
		}

		return autoColrdFont;
	}

	public XSSFCellStyle getAutoColrdCellStyle() {

		if (CommonUtils.isNull(autoColrdCellStyle)) {
			autoColrdCellStyle = (XSSFCellStyle) cssdWorkBook.createCellStyle();
			autoColrdCellStyle.setAlignment(CellStyle.ALIGN_LEFT);
			autoColrdCellStyle.setFont(getAutoColrdFont());
		}

		return autoColrdCellStyle;
	}

	public XSSFCellStyle getRedColrdCellStyle() {

		if (CommonUtils.isNull(redColrdCellStyle)) {
			redColrdCellStyle = (XSSFCellStyle) cssdWorkBook.createCellStyle();
			redColrdCellStyle.setAlignment(CellStyle.ALIGN_LEFT);
			redColrdCellStyle.setFont(getRedColrdFont());
		}
		return redColrdCellStyle;
	}

	public XSSFFont getRedColrdFont() {

		if (CommonUtils.isNull(redColrdFont)) {
			redColrdFont = (XSSFFont) cssdWorkBook.createFont();
			redColrdFont.setBoldweight(XSSFFont.BOLDWEIGHT_BOLD);
			redColrdFont.setColor(IndexedColors.RED.getIndex());
		}

		return redColrdFont;
	}

	/**
	 * Method to Clear (remove) the XSSFCellStyle object for right alignment
	 * style
	 */
	public void clearRhtAlignStyle() {
		// This only drops the reference. The old style stays in the workbook, and the next getter
		// call adds another one.
		rhtAlignStyle = null;
	}

	/**
	 * Method to Clear (remove) the XSSFCellStyle object for left alignment
	 * style
	 */
	public void clearLefAlignStyle() {
		lefAlignStyle = null;
	}

	/**
	 * Method to Clear (remove) the XSSFCellStyle object for center alignment
	 * style
	 */
	public void clearCenAlignStyle() {
		cenAlignStyle = null;
	}

	/**
	 * Clears the cached green style and font, the alignment styles and the red
	 * and auto coloured cell styles
	 */
	public void clearAllStyles() {
		// The red and auto fonts are kept, so red and auto styles created later reuse those cached
		// fonts.
		grnColrdCellStyle = null;
		grnColrdFont = null;
		clearAlignStyles();
		redColrdCellStyle = null;
		autoColrdCellStyle = null;
	}

	/**
	 * Clears the cached center, left and right alignment styles
	 */
	public void clearAlignStyles() {
		cenAlignStyle = null;
		lefAlignStyle = null;
		rhtAlignStyle = null;
	}
}
