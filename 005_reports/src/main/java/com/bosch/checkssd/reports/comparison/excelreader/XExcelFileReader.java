/*
 * Streams an .xlsx workbook with StAX and turns the chosen sheets into lists of string rows keyed
 * by sheet name, and keeps each chosen sheet's comments table as well. readExcelFile opens the
 * package, walks the sheets and moves the shared xmlReader to each chosen sheet's sheetData
 * element. readRows, getDataRow and getCellValue then read from that same cursor, each nested
 * inside the one before, so they only work while readExcelFile has a sheet stream open. Results
 * build up in sheetsMap and sheetCommentsMap across calls, so a reused instance keeps the sheets
 * it read earlier.
 */
package com.bosch.checkssd.reports.comparison.excelreader;

import com.bosch.calcomp.commonutil.CommonUtils;

import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;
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
import org.apache.poi.xssf.model.CommentsTable;
import org.apache.poi.xssf.usermodel.XSSFRichTextString;
import org.xml.sax.SAXException;

public class XExcelFileReader {

    /**
     * This field is set only while readExcelFile runs and is reset to null in its finally block.
     */
    private OPCPackage opcPkg;
    private ReadOnlySharedStringsTable stringsTable;
    /**
     * This is the one stream cursor that readRows, getDataRow and getCellValue all advance, so
     * their calls must stay nested in this order.
     */
    private XMLStreamReader xmlReader;
    /**
     * The LinkedHashMap keeps sheets in the order they were read from the workbook.
     */
    private Map<String, List<String[]>> sheetsMap = new LinkedHashMap<>();
    private Map<String, CommentsTable> sheetCommentsMap = new LinkedHashMap<>();

    public Map<String, List<String[]>> getSheetsMap() {
        return sheetsMap;
    }

    public void setSheetsMap(Map<String, List<String[]>> sheetsMap) {
        this.sheetsMap = sheetsMap;
    }

    /**
     * With an empty sheetName, every sheet whose name contains "Log" or "Summary" is read.
     * Otherwise only the sheet whose name equals sheetName, ignoring case, is read. The
     * accumulated map is returned, and it is the same object that getSheetsMap returns.
     */
    public Map<String, List<String[]>> readExcelFile(String excelPath, String sheetName) throws Exception {
        try {
            opcPkg = OPCPackage.open(excelPath, PackageAccess.READ);
            stringsTable = new ReadOnlySharedStringsTable(opcPkg);
            XSSFReader xssfReader = new XSSFReader(opcPkg);
            XMLInputFactory factory = XMLInputFactory.newInstance();
            // sheet XML never needs DTDs or external entities
            factory.setProperty(XMLInputFactory.SUPPORT_DTD, false);
            factory.setProperty(XMLInputFactory.IS_SUPPORTING_EXTERNAL_ENTITIES, false);

            // The cast to SheetIterator is needed because only it gives the current sheet's name
            // and comments.
            XSSFReader.SheetIterator sheetsData = (XSSFReader.SheetIterator)xssfReader.getSheetsData();

            String curSheetName = "";
            while (sheetsData.hasNext()) {
                try (InputStream inputStream = sheetsData.next()) {
                boolean isProceed = true;
                if (CommonUtils.isEmptyString(sheetName)) {
                    if (CommonUtils.stringContains(sheetsData.getSheetName(), "Log") || CommonUtils.stringContains(sheetsData.getSheetName(), "Summary")) {
                        curSheetName = sheetsData.getSheetName();
                    }
                    else {
                        isProceed = false;
                    }
                }
                else {
                    // Every sheet is compared with the requested name. For example, with sheetName
                    // "Log-Message" and sheets "Summary" and "Log-Message", the check below skips
                    // "Summary" and reads only the second sheet.
                    curSheetName = sheetName;
                }

                if (isProceed && CommonUtils.isEqualIgnoreCase(sheetsData.getSheetName(), curSheetName)) {

                    CommentsTable commentstable = sheetsData.getSheetComments();

                    xmlReader = factory.createXMLStreamReader(inputStream);
                    while (xmlReader.hasNext()) {
                        xmlReader.next();
                        // readRows reads to the end of the sheet stream, so after it returns,
                        // hasNext is false and this loop ends.
                        if ((xmlReader.isStartElement() && "sheetData".equals(xmlReader.getLocalName()))) {
                            sheetsMap.put(curSheetName, readRows());
                        }
                    }
                    xmlReader.close();
                    sheetCommentsMap.put(curSheetName, commentstable);
                    // The name is cleared so that it does not carry over to the next sheet.
                    curSheetName = "";
                }
                }
            }

        }
        catch (OpenXML4JException | IOException | SAXException e) {
            // XMLStreamException and any other Exception pass through unchanged under the throws
            // clause.
            throw e;
        }
        finally {
            if (CommonUtils.isNotNull(opcPkg)) {
                // revert closes the package without saving, which fits a package opened with READ
                // access.
                opcPkg.revert();
                opcPkg = null;
            }
        }
        return sheetsMap;
    }

    /**
     * Collects one array for each row element, in document order. Rows missing from the XML are
     * not padded, so list positions need not match sheet row numbers.
     */
    public List<String[]> readRows() throws XMLStreamException {
        String elementName = "row";
        List<String[]> dataRows = new ArrayList<>();
        while (xmlReader.hasNext()) {
            xmlReader.next();
            if ((xmlReader.isStartElement() && CommonUtils.isEquals(xmlReader.getLocalName(), elementName))) {
                dataRows.add(getDataRow());
            }
        }
        return dataRows;
    }

    /**
     * Cells missing from the XML become empty strings, placed by the column of each cell's r
     * reference. For example, cells at A5 and D5 give ["a", "", "", "d"], since the column of D is
     * 3. Trailing empty cells are never added, so array lengths differ from row to row.
     */
    private String[] getDataRow() throws XMLStreamException {
        List<String> rowValues = new ArrayList<>();
        while (xmlReader.hasNext()) {
            xmlReader.next();
            if (xmlReader.isStartElement()) {
                if (CommonUtils.isEquals(xmlReader.getLocalName(), "c")) {
                    CellReference cellReference = new CellReference(xmlReader.getAttributeValue(null, "r"));
                    while (rowValues.size() < (cellReference.getCol())) {
                        rowValues.add("");
                    }
                    String cellType = xmlReader.getAttributeValue(null, "t");
                    rowValues.add(getCellValue(cellType));
                }
            }
            else if (xmlReader.isEndElement()) {
                if (CommonUtils.isEquals(xmlReader.getLocalName(), "row")) {
                    break;
                }
            }
        }
        return rowValues.toArray(new String[rowValues.size()]);
    }

    /**
     * For type "s", the v element holds an index into the shared strings table. For inlineStr, the
     * text is read from the t element. Any other type returns the raw v text, and a formula
     * element is passed over because only v and t are matched. A cell with neither element returns
     * "" once its closing c tag is reached.
     */
    private String getCellValue(String cellType) throws XMLStreamException {
        while (xmlReader.hasNext()) {
            xmlReader.next();
            if (xmlReader.isStartElement()) {
                if ((CommonUtils.isEquals(xmlReader.getLocalName(), "v")) || (CommonUtils.isEquals(xmlReader.getLocalName(), "t"))) {
                    if (CommonUtils.isEquals(cellType, "s")) {
                        //cellvalue index value is stored in v tag
                        int idx = Integer.parseInt(xmlReader.getElementText());
                        return new XSSFRichTextString(stringsTable.getEntryAt(idx)).toString();
                    }
                    else if (CommonUtils.isEquals(cellType, "inlineStr")) {
                        return xmlReader.getElementText();
                    }
                    else {
                        return xmlReader.getElementText();
                    }
                }
            }
            else if (xmlReader.isEndElement()) {
                if (CommonUtils.isEquals(xmlReader.getLocalName(), "c")) {
                    break;
                }
            }
        }
        return "";
    }

    /**
     * The package, opened read-only by readExcelFile, is released when that read ends; this only
     * closes it if it is still open when the reader is finalized.
     */
    @Override
    protected void finalize() throws Throwable {
        if (CommonUtils.isNotNull(opcPkg)) {
            opcPkg.close();
        }
        super.finalize();
    }

	/**
	 * Comment tables are keyed by the same sheet names as sheetsMap.
	 */
	public Map<String, CommentsTable> getSheetCommentsMap() {
		return this.sheetCommentsMap;
	}

	public void setSheetCommentsMap(final Map<String, CommentsTable> sheetCommentsMap) {
		this.sheetCommentsMap = sheetCommentsMap;
	}
}
