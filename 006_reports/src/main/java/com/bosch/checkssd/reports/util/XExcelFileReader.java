package com.bosch.checkssd.reports.util;

import com.bosch.calcomp.commonutil.CommonUtils;
import com.bosch.checkssd.logger.SSDLogger;

import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import javax.xml.stream.XMLInputFactory;
import javax.xml.stream.XMLStreamException;
import javax.xml.stream.XMLStreamReader;

import org.apache.poi.openxml4j.exceptions.OpenXML4JException;
import org.apache.poi.openxml4j.opc.OPCPackage;
import org.apache.poi.openxml4j.opc.PackageAccess;
import org.apache.poi.ss.util.CellReference;
import org.apache.poi.xssf.eventusermodel.ReadOnlySharedStringsTable;
import org.apache.poi.xssf.eventusermodel.XSSFReader;
import org.apache.poi.xssf.eventusermodel.XSSFReader.SheetIterator;
import org.apache.poi.xssf.model.CommentsTable;
import org.apache.poi.xssf.usermodel.XSSFRichTextString;
import org.xml.sax.SAXException;

/**
 * The Class XExcelFileReader.
 */
@SuppressWarnings("all")
public class XExcelFileReader {

	/** The xml reader. */
	private XMLStreamReader xmlReader;
	
	/** The opc pkg. */
	private OPCPackage opcPkg;
	
	/** The strings table. */
	private ReadOnlySharedStringsTable stringsTable;
	
	/** The sheets map. */
	private Map<String, List<String[]>> sheetsMap = new LinkedHashMap<String, List<String[]>>();
	
	/** The sheet comments map. */
	private Map<String, CommentsTable> sheetCommentsMap = new LinkedHashMap<String, CommentsTable>();

	/**
	 * Gets the sheets map.
	 *
	 * @return the sheets map
	 */
	public Map<String, List<String[]>> getSheetsMap() {
		return sheetsMap;
	}

	/**
	 * Sets the sheets map.
	 *
	 * @param sheetsMap the sheets map
	 */
	public void setSheetsMap(Map<String, List<String[]>> sheetsMap) {
		this.sheetsMap = sheetsMap;
	}

	/**
	 * Read excel file.
	 *
	 * @param excelPath the excel path
	 * @param sheetName the sheet name
	 * @return the map
	 * @throws Exception the exception
	 */
	@SuppressWarnings("resource")
	public Map<String, List<String[]>> readExcelFile(String excelPath, String sheetName)
			throws Exception {
		Iterator<InputStream> sheetsData = null;
		Map<String, List<String[]>> sheetMap = null;

		try {

			this.opcPkg = OPCPackage.open(excelPath, PackageAccess.READ);
			this.stringsTable = new ReadOnlySharedStringsTable(opcPkg);
			XSSFReader xssfReader = new XSSFReader(opcPkg);
			XMLInputFactory factory = XMLInputFactory.newInstance();
			// Sheet XML needs no DTDs; disable them and external entities
			factory.setProperty(XMLInputFactory.SUPPORT_DTD, false);
			factory.setProperty(XMLInputFactory.IS_SUPPORTING_EXTERNAL_ENTITIES, false);
			sheetsData = xssfReader.getSheetsData();

			String curSheetName = "";
			sheetMap = new LinkedHashMap<String, List<String[]>>();
			while (sheetsData.hasNext()) {
				InputStream inputStream = sheetsData.next();
				try {
				// Sheets are read only when the requested name is "PAL", ignoring case; any other
				// name returns an empty map.
				if (CommonUtils.isEqualIgnoreCase("PAL", sheetName)) {
					curSheetName = ((SheetIterator) sheetsData).getSheetName();
					if (CommonUtils.isEqualIgnoreCase(((SheetIterator) sheetsData).getSheetName(), curSheetName)) {
						CommentsTable commentstable = ((SheetIterator) sheetsData).getSheetComments();
						this.xmlReader = factory.createXMLStreamReader(inputStream);

						while (this.xmlReader.hasNext()) {
							xmlReader.next();

							if (this.xmlReader.isStartElement() && "sheetData".equals(xmlReader.getLocalName())) {
								// Keyed by sheet name; the LinkedHashMap keeps sheets in workbook
								// order.
								sheetMap.put(curSheetName, readRows());
							}

						}
						this.sheetCommentsMap.put(curSheetName, commentstable);
					}
				}
				} finally {
					if (CommonUtils.isNotNull(this.xmlReader)) {
						this.xmlReader.close();
						this.xmlReader = null;
					}
					inputStream.close();
				}
			}
		} catch (OpenXML4JException | IOException | SAXException e) {
			SSDLogger.getLogger().error("Exception in reading the excel file " + excelPath + e);
			// Logged and rethrown. XMLStreamException is not caught here and propagates without
			// this log entry.
			throw e;
		} finally {
			if (CommonUtils.isNotNull(this.opcPkg)) {
				this.opcPkg.revert();
				this.opcPkg = null;
			}
		}
		return sheetMap;
	}

	
	/**
	 * Read rows.
	 *
	 * @return the list
	 * @throws XMLStreamException the XML stream exception
	 */
	public List<String[]> readRows() throws XMLStreamException {

		String elementName = "row";
		List<String[]> dataRows = new ArrayList<String[]>();
		// Consumes the reader to the end of the sheet stream, so the caller's loop ends once this
		// returns.
		while (xmlReader.hasNext()) {
			xmlReader.next();
			if (xmlReader.isStartElement()) {
				if (this.xmlReader.getLocalName().equals(elementName)) {
					dataRows.add(getDataRow());
				}
			}
		}
		return dataRows;
	}

	
	/**
	 * Gets the data row.
	 *
	 * @return the data row
	 * @throws XMLStreamException the XML stream exception
	 */
	private String[] getDataRow() throws XMLStreamException {
		List<String> rowValues = new ArrayList<String>();	
		
		while(xmlReader.hasNext()) {
			xmlReader.next();
			if (xmlReader.isStartElement()) {
				if ("c".equals(xmlReader.getLocalName())) {
					CellReference cellReference = new CellReference(xmlReader.getAttributeValue(null, "r"));
					// Pads skipped columns with "" so that array index equals column index.
					// Example: a row with cells A1 and C1 gives ["a", "", "c"], because C has
					// column index 2.
					while(rowValues.size() < cellReference.getCol()){
						rowValues.add("");
					}
					String cellType = xmlReader.getAttributeValue(null, "t");
					rowValues.add(getCellValue(cellType));
				}

			} else if (this.xmlReader.isEndElement()) {
				if (CommonUtils.isEquals(this.xmlReader.getLocalName(), "row")) {
					// Stops at the closing row tag so the caller resumes with the next row.
					break;
				}
			}

		}
		// Rows can differ in length, since empty cells after the last stored cell are not padded.
		return rowValues.toArray(new String[rowValues.size()]);
	}

	
	/**
	 * Gets the cell value.
	 *
	 * @param cellType the cell type
	 * @return the cell value
	 * @throws XMLStreamException the XML stream exception
	 */
	private String getCellValue(String cellType) throws XMLStreamException {
		while(xmlReader.hasNext()) {
			xmlReader.next();
			if (xmlReader.isStartElement()) {

				// "v" holds plain and shared-string values; "t" holds the text of inline strings.
				if ("v".equals(xmlReader.getLocalName()) || "t".equals(xmlReader.getLocalName())) {
					if(CommonUtils.isEquals(cellType, "s")){
						// For shared-string cells, the value is an index into the workbook's
						// shared strings table.
						int idx = Integer.parseInt(xmlReader.getElementText());
						return new XSSFRichTextString(stringsTable.getEntryAt(idx)).toString();						
					}
					else if(CommonUtils.isEquals(cellType, "inlineStr")){
						return xmlReader.getElementText();
					}
					else{
						return xmlReader.getElementText();
					}
				}

			} else if (xmlReader.isEndElement()) {
				if ("c".equals(xmlReader.getLocalName())) {
					break;
				}
			}

		}
		// A cell with no value or text element before its closing tag reads as "".
		return "";
	}

	
	/**
	 * Finalize.
	 *
	 * @throws Throwable the throwable
	 */
	@Override
	protected void finalize() throws Throwable {
		// Closes the package if it is still open.
		if(CommonUtils.isNotNull(opcPkg)){
			opcPkg.close();	
		}
		super.finalize();
	}

	/**
	 * Gets the sheet comments map.
	 *
	 * @return the sheet comments map
	 */
	public Map<String, CommentsTable> getSheetCommentsMap() {
		return sheetCommentsMap;
	}

	
	/**
	 * Sets the sheet comments map.
	 *
	 * @param sheetCommentsMap the sheet comments map
	 */
	public void setSheetCommentsMap(Map<String, CommentsTable> sheetCommentsMap) {
		this.sheetCommentsMap = sheetCommentsMap;
	}
	
}
