package com.bosch.checkssd.reports.util;

import com.bosch.calcomp.commonutil.CommonUtils;
import com.bosch.checkssd.reports.CheckSSDReport;
import com.bosch.checkssd.reports.errorrules.ErrorRuleModel;

import java.io.File;
import java.text.DateFormat;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Date;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

import org.apache.poi.ss.usermodel.Cell;
import org.apache.poi.ss.usermodel.CellStyle;
import org.apache.poi.ss.util.CellReference;
import org.apache.poi.xssf.streaming.SXSSFRow;
import org.apache.poi.xssf.streaming.SXSSFSheet;
import org.apache.poi.xssf.usermodel.XSSFCellStyle;

/**
 * ReportUtils - This is an Utility class to provide static methods for the
 * excel report
 * 
 */
public class ReportUtils
{
    private static final String SLASH                     = File.separator;

    /**
     * These three fields hold the file names from the most recent setCellData call.
     * setAddressForNoRuleLabels reads them, so they must be assigned before any column-0 cell is
     * written.
     */
    private static String       ssdFileName;

    private static String       hexFileName;

    private static String       a2lFileName;

    /**
     * private constructor
     */
    private ReportUtils()
    {
        // Default constructor
    }

    /**
     * Returns the Excel Report file
     * 
     * @param hexFileWithPath
     * @param rptInstance
     * @param optFileLoc
     * @param isExternalReport
     * @return File
     */
    public static File getFileNameForOneFileRpt(String hexFileWithPath,
            CheckSSDReport rptInstance, String optFileLoc,
            boolean isExternalReport)
    {
        // The name must contain a dot after the last backslash, or substring throws. For example,
        // "C:\data\ecu.hex" gives "ecu" and "C:\data\".
        final int filePathIndex = hexFileWithPath.lastIndexOf(SLASH) + 1;

        // If no backslash is found, filePathIndex = 0
        String dataFileName = hexFileWithPath.substring(filePathIndex,
                hexFileWithPath.lastIndexOf('.'));

        String hexFilePath = hexFileWithPath.substring(0, filePathIndex);

        // A backslash is appended because optFileLoc is expected without a trailing separator.
        // With no location, the hex file's own folder is used.
        String optFilePath = CommonUtils.isNotEmptyString(optFileLoc)
                ? optFileLoc + ReportUtils.SLASH
                : hexFilePath;

        // Four S letters zero-pad the milliseconds. For example, 14:05:09.123 becomes
        // "14_05_09_0123".
        String dateFormat = "HH_mm_ss_SSSS";

        final String fileName = getExcelFileName(optFilePath, dataFileName,
                dateFormat, rptInstance, isExternalReport);
        return new File(fileName);
    }

    /**
     * Returns the Excel Report Name
     * 
     * @param excelFilePath
     * @param optFileLoc
     * @param hexFileWithPath
     * @param a2lFileWithPath
     * @param rptInstance
     * @param isExternalReport
     * @return fileName String
     */
    public static String getFileNameForSmryRpt(String excelFilePath,
            String optFileLoc, String hexFileWithPath, String a2lFileWithPath,
            CheckSSDReport rptInstance, boolean isExternalReport)
    {
        String excelfileName = excelFilePath;
        if (CommonUtils.isEmptyString(excelfileName))
        {
            int filePathIndex = hexFileWithPath.lastIndexOf(SLASH) + 1;

            // If no backslash is found, filePathIndex = 0
            String hexFilePath = hexFileWithPath.substring(0, filePathIndex);

            String optFilePath = CommonUtils.isNotEmptyString(optFileLoc)
                    ? optFileLoc + ReportUtils.SLASH : hexFilePath;

            int beginIndex = a2lFileWithPath.lastIndexOf(SLASH) + 1;
            // Assumes a four-character extension such as ".a2l". For example, "D:\prj\ecu.a2l"
            // gives "ecu", then "CheckSSD_ecu".
            int endIndex = a2lFileWithPath.length() - 4;

            String a2lFileName = a2lFileWithPath.substring(beginIndex,
                    endIndex);
            a2lFileName = CommonUtils.concatenate("CheckSSD_", a2lFileName);

            // Only hours, minutes and seconds are used, so summary reports created in the same
            // second get the same name.
            String dateFormat = "HH_mm_ss";

            return getExcelFileName(optFilePath, a2lFileName, dateFormat,
                    rptInstance, isExternalReport);
        }
        // An explicit Excel path always wins over the generated name.
        return excelfileName;
    }

    /**
     * This method returns the Excel file name
     * 
     * @param optFilePath
     * @param fileName
     * @param format
     * @param rptInstance
     * @param isExternalReport
     * @return the excel file name
     */
    private static String getExcelFileName(String optFilePath, String fileName,
            String format, CheckSSDReport rptInstance, boolean isExternalReport)
    {
        DateFormat dateFormat = new SimpleDateFormat(format);
        Date date = new Date();
        String formatDate = dateFormat.format(date);

        final String excelReportName = rptInstance.getExcelReportName();
        String rptForExternal = isExternalReport ? "External_" : "";
        if (CommonUtils.isNotEmptyString(excelReportName))
        {
            if (CommonUtils.stringContains(excelReportName, "sameAsHexFilename!!")
                    || CommonUtils.stringContains(excelReportName, "sameAsA2LFilename!!"))
            {
                // The text after the first "!!" is appended to the hex- or A2L-based name,
                // whichever marker is present. For example, "sameAsHexFilename!!_Val" gives
                // "C:\out\ecu_Val_External_14_05_09_0123.xlsx" for an external report.
                int startIndex = excelReportName.indexOf("!!") + 2;
                int lastIndex = excelReportName.length();
                String valOrSmry = excelReportName.substring(startIndex,
                        lastIndex);
                return CommonUtils.concatenate(optFilePath, fileName, valOrSmry,
                        "_", rptForExternal, formatDate, ".xlsx");
            }
            return CommonUtils.concatenate(optFilePath, excelReportName, "_",
                    rptForExternal, formatDate, ".xlsx");
        }
        else if (CommonUtils.isNotEmptyString(rptInstance.getDataCheckerFilePath()))
        {
            // The data checker path is returned unchanged, without the output folder or a
            // timestamp.
            return rptInstance.getDataCheckerFilePath();
        }
        else
        {
            return CommonUtils.concatenate(optFilePath,
                    "CheckSSD_Excel_Report", "_", rptForExternal, formatDate,
                    ".xlsx");
        }
    }

    /**
     * Checks whether the label is not validated and has an IF rule error or
     * a warning
     * 
     * @param notValidatedLbls
     * @param rptInstance
     * @param labelName
     * @return true/false
     */
    public static boolean checkIfErrRuleLbl(List<String> notValidatedLbls,
            CheckSSDReport rptInstance, String labelName)
    {
        List<String> compliLabWithIfRuleErr = rptInstance.getCompliLblsWithIfRuleErr();
        // Looks up the plain label name, not the "Compli Label:" or "Quality Label:" keys that
        // addLblInWrnMap stores.
        boolean isErrorLbl = rptInstance.getWarningsMap().containsKey(labelName);

        // True only for a not-validated label that also has an IF-rule error or a warnings entry.
        if (CommonUtils.listContains(notValidatedLbls, labelName)
                && (CommonUtils.listContains(compliLabWithIfRuleErr, labelName)
                        || isErrorLbl))
        {
            return true;
        }
        return false;
    }

    /**
     * Add Compliance & Quality labels in label warning map
     * 
     * @param rptInstance
     * @param labelName
     * @param classType
     */
    public static void addLblInWrnMap(CheckSSDReport rptInstance,
            String labelName, byte classType)
    {
        Map<String, List<String>> warningMap = rptInstance.getWarningsMap();
        // Class types other than 'C' and 'Q' add nothing.
        if (classType == 'C')
        {
            String key = CommonUtils.concatenate("Compli Label:", labelName);
            String message = CommonUtils.concatenate(labelName,
                    " is a COMPLIANCE label in SSD database. This label MUST be checked with a C-SSD/SSD2Rv use case rule.");
            addWarningforLbl(message, warningMap, key);
        }
        else if (classType == 'Q')
        {
            String key = CommonUtils.concatenate("Quality Label:", labelName);
            String message = CommonUtils.concatenate(labelName,
                    " is a Quality label in SSD database. This label MUST be checked with a Q-SSD use case rule.");
            addWarningforLbl(message, warningMap, key);
        }
    }

    /**
     * This method comparing two strings then return the status
     * 
     * @param msg1
     * @param msg2
     * @return (0-If both the string equal /<0- If msg1 < msg2 /> 0- if msg1 >
     *         msg2)
     */
    public static int compareValues(String msg1, String msg2)
    {
        // A null msg2 throws NullPointerException.
        return msg1.compareTo(msg2);
    }

    /**
     * Add the warning for a label if the key is not present yet
     * 
     * @param message
     * @param warningMap
     * @param key
     */
    private static void addWarningforLbl(String message,
            Map<String, List<String>> warningMap, String key)
    {
        // The first message stored for a key wins, and later ones are dropped. The stored list is
        // fixed-size, so appending to it throws UnsupportedOperationException.
        if (!warningMap.containsKey(key))
        {
            List<String> errList = Arrays.asList(message);
            warningMap.put(key, errList);
        }
    }

    /* To get A2L labels based on No rule labels present */
    public static List<String> getA2LLabelsBasedOnLblType(String labelType,
            Map<String, List<String>> labelMap)
    {
        List<String> labelList = new ArrayList<String>();
        if (CommonUtils.isNotEmpty(labelMap))
        {
            // Returns null when the map has no entry for labelType. An empty map yields an empty
            // list.
            labelList = labelMap.get(labelType);
        }
        return labelList;
    }

    /**
     * Add Compliance & Quality labels in label warning map
     * 
     * @param map
     * @param labelName
     * @param message
     * @param classType
     */
    public static void addLblInWrnMap(Map<String, List<String>> map,
            String labelName, String message, byte classType)
    {
        if (classType == 'C')
        {
            String key = CommonUtils.concatenate("Compli Label:", labelName);
            addWarningforLbl(message, map, key);
        }
        else if (classType == 'Q')
        {
            String key = CommonUtils.concatenate("Quality Label:", labelName);
            addWarningforLbl(message, map, key);
        }
    }

    /**
     * This method is used to set cell values for error labels
     * 
     * @param map
     * @param message
     * @param errLblInfo
     * @param classType
     * @param logShtRow
     * @param excelStyleUtils
     * @param a2lFile
     * @param hexFile
     * @param ssdFile
     * @param isExternal
     */
    public static void setCellDataForErrLbls(Map<String, List<String>> map,
            String message, ErrorRuleModel errLblInfo, byte classType,
            SXSSFRow logShtRow, ExcelStyleUtils excelStyleUtils, String a2lFile,
            String hexFile, String ssdFile, boolean isExternal)
    {
        // Must run before the column loop, because case 0 builds the no-rule address from these
        // fields.
        ReportUtils.ssdFileName = ssdFile;
        ReportUtils.hexFileName = hexFile;
        ReportUtils.a2lFileName = a2lFile;
        CellStyle style = excelStyleUtils.getLefAlignStyle();

        Map<String, Set<String>> noCompliRuleA2lLabels = new HashMap<String, Set<String>>();
        Map<String, Set<String>> noQualityRuleA2lLabels = new HashMap<String, Set<String>>();

        if (isExternal)
        {
            // The no-rule address is added to whichever map the getter returns, so external and
            // internal reports record addresses separately.
            noCompliRuleA2lLabels = CheckSSDReport.getNoCompliRuleA2lLabelsForExt();
            noQualityRuleA2lLabels = CheckSSDReport.getNoQualityRuleA2lLabelsForExt();
        }
        else
        {
            noCompliRuleA2lLabels = CheckSSDReport.getNoCompliRuleA2lLabels();
            noQualityRuleA2lLabels = CheckSSDReport.getNoQualityRuleA2lLabels();
        }

        // The style variable carries over between iterations: after column 2 turns it red, columns
        // 3 to 18 inherit that style, and column 19 resets it to left alignment. For external
        // reports, columns 20 to 22 keep the column-19 style and get no value.
        for (int i = 0; i < 23; i++)
        {
            Cell cell = logShtRow.createCell(i);
            String labelName = errLblInfo.getLabelName();

            switch (i)
            {
                case 0:
                    cell.setCellValue(labelName);
                    // Remember the cell address of labels without compliance/quality rule
                    if (classType == 'C')
                    {
                        setAddressForNoRuleLabels(labelName, cell,
                                noCompliRuleA2lLabels);
                    }
                    else if (classType == 'Q')
                    {
                        setAddressForNoRuleLabels(labelName, cell,
                                noQualityRuleA2lLabels);
                    }
                    break;
                case 1:
                    // The check is case-sensitive: a use case "IF Rule" becomes "Error IF Rule",
                    // while "error x" also gets the prefix.
                    if (!errLblInfo.getUseCase().contains("Error"))
                    {
                        cell.setCellValue(
                                CommonUtils.concatenate("Error ", errLblInfo.getUseCase()));
                    }
                    else
                    {
                        cell.setCellValue(errLblInfo.getUseCase());
                    }
                    style = excelStyleUtils.getLefAlignStyle();
                    break;
                case 2:
                    String lblMsg = labelName + message;
                    addLblInWrnMap(map, labelName, lblMsg, classType);
                    cell.setCellValue("NOT OK");
                    // Column 0 already exists at this point because case 0 created it in an
                    // earlier iteration. Without it, getCell(0) would have no cell to restyle.
                    style = setRedColorForCellText(logShtRow, excelStyleUtils);
                    break;
                case 19:
                    style = excelStyleUtils.getLefAlignStyle();
                    cell.setCellValue(errLblInfo.getErrorType());
                    break;
                case 20:
                    if (!isExternal)
                    {
                        style = excelStyleUtils.getLefAlignStyle();
                        cell.setCellValue(errLblInfo.getContactInfo());
                    }
                    break;
                case 21:
                    if (!isExternal)
                    {
                        style = excelStyleUtils.getLefAlignStyle();
                        cell.setCellValue(errLblInfo.getSsdNodeInfo());
                    }
                    break;
                case 22:
                    if (!isExternal)
                    {
                        style = excelStyleUtils.getLefAlignStyle();
                        cell.setCellValue(errLblInfo.getSsdRuleDependencyInfo());
                    }
                    break;
                /* Other columns stay empty */
                default:
                    cell.setCellValue("");
                    break;
            }
            cell.setCellStyle(style);
        }
    }

    /**
     * Applies the red coloured style to the first cell and the row
     * 
     * @param logShtRow
     * @param excelStyleUtils
     * @return the red coloured cell style
     */
    private static XSSFCellStyle setRedColorForCellText(SXSSFRow logShtRow,
            ExcelStyleUtils excelStyleUtils)
    {
        XSSFCellStyle cellStyle = excelStyleUtils.getRedColrdCellStyle();
        logShtRow.getCell(0)
                .setCellStyle(cellStyle);
        // Also sets the row style, so cells created later in the row without their own style fall
        // back to red.
        logShtRow.setRowStyle(cellStyle);
        return cellStyle;
    }

    /**
     * Stores the cell address together with the file names for the label
     * 
     * @param labelName
     * @param cell
     * @param noRuleLblsMap
     */
    private static void setAddressForNoRuleLabels(String labelName, Cell cell,
            Map<String, Set<String>> noRuleLblsMap)
    {
        // The entry is the cell reference, then "::", then the A2L, SSD and hex names joined with
        // no separator. The set per label drops an identical address and file combination.
        final String addressWithVal = getCellAddress(cell) + "::" + a2lFileName
                + ssdFileName + hexFileName;
        if (noRuleLblsMap.containsKey(labelName))
        {
            noRuleLblsMap.get(labelName).add(addressWithVal);
        }
        else
        {
            noRuleLblsMap.put(labelName,
                    new HashSet<String>(Arrays.asList(addressWithVal)));
        }
    }

    /**
     * This method is used to set cell values for labels based on the
     * logShtHeader
     * 
     * @param map
     * @param errorType
     * @param message
     * @param labelName
     * @param classType
     * @param ifErrRule
     * @param loopCount
     * @param logShtRow
     * @param excelStyleUtils
     * @param a2lFile
     * @param ssdFile
     * @param hexFile
     * @param isExternal
     */
    public static void setCellDataForLbls(Map<String, List<String>> map,
            String errorType, String message, String labelName, byte classType,
            boolean ifErrRule, int loopCount, SXSSFRow logShtRow,
            ExcelStyleUtils excelStyleUtils, String a2lFile, String ssdFile,
            String hexFile, boolean isExternal)
    {
        ReportUtils.ssdFileName = ssdFile;
        ReportUtils.hexFileName = hexFile;
        ReportUtils.a2lFileName = a2lFile;
        CellStyle style = excelStyleUtils.getLefAlignStyle();

        Map<String, Set<String>> noCompliRuleA2lLabels = new HashMap<String, Set<String>>();
        Map<String, Set<String>> noQualityRuleA2lLabels = new HashMap<String, Set<String>>();

        if (isExternal)
        {
            noCompliRuleA2lLabels = CheckSSDReport.getNoCompliRuleA2lLabelsForExt();
            noQualityRuleA2lLabels = CheckSSDReport.getNoQualityRuleA2lLabelsForExt();
        }
        else
        {
            noCompliRuleA2lLabels = CheckSSDReport.getNoCompliRuleA2lLabels();
            noQualityRuleA2lLabels = CheckSSDReport.getNoQualityRuleA2lLabels();
        }

        // Column 2 only runs when loopCount is above 2, and column 19 only when it is above 19.
        for (int i = 0; i < loopCount; i++)
        {
            Cell cell = logShtRow.createCell(i);
            switch (i)
            {
                case 0:
                    cell.setCellValue(labelName);
                    // Remember the cell address of labels without compliance/quality rule
                    if (classType == 'C')
                    {
                        setAddressForNoRuleLabels(labelName, cell,
                                noCompliRuleA2lLabels);
                    }
                    else if (classType == 'Q')
                    {
                        setAddressForNoRuleLabels(labelName, cell,
                                noQualityRuleA2lLabels);
                    }
                    break;
                case 1:
                    // Compliance and quality labels get an "Error " prefix unless the type is "No
                    // Compli Rule" or "No Quality Rule" (any case) or already contains "Error".
                    // Other class types show errorType unchanged.
                    if (((classType == 'C')
                            || (classType == 'Q'))
                            && !(errorType.equalsIgnoreCase("No Compli Rule")
                                    || errorType.equalsIgnoreCase("No Quality Rule")))
                    {
                        if (!errorType.contains("Error"))
                        {
                            cell.setCellValue(
                                    CommonUtils.concatenate("Error ", errorType));
                        }
                        else
                        {
                            cell.setCellValue(errorType);
                        }
                    }
                    else
                    {
                        cell.setCellValue(errorType);
                    }

                    style = excelStyleUtils.getLefAlignStyle();
                    break;
                case 2:
                    String lblMsg = labelName + message;
                    addLblInWrnMap(map, labelName, lblMsg, classType);
                    cell.setCellValue("NOT OK");
                    style = setRedColorForCellText(logShtRow, excelStyleUtils);
                    break;
                case 19:
                    // Columns after 19, up to loopCount - 1, inherit this centred style.
                    style = excelStyleUtils.getCenAlignStyle();
                    if (ifErrRule)
                    {
                        cell.setCellValue(
                                "Error due to failure in IF condition/ non- monotonous axis-pts");
                    }
                    break;
                /* Other columns stay empty */
                default:
                    cell.setCellValue("");
                    break;
            }
            cell.setCellStyle(style);
        }
    }

    /**
     * This method will get the address of current cell
     * 
     * @param cell
     * @return String
     */
    private static String getCellAddress(Cell cell)
    {
        return new CellReference(cell).formatAsString();
    }

    /**
     * This method will write the feature value list to FV excel sheet
     * 
     * @param featureValueMap
     * @param rowCount
     * @param cssdLogSheet
     * @param boldStyle
     * @return the next row number
     */
    public static int writeFeatureValueList(
            Map<String, String> featureValueMap, int rowCount,
            SXSSFSheet cssdLogSheet, CellStyle boldStyle)
    {

        int rowNumber = rowCount;
        SXSSFRow logShtRow;

        if (!featureValueMap.isEmpty())
        {
            List<List<String>> featureValList = createSubFVList(
                    featureValueMap.keySet());

            // For groupRow
            logShtRow = cssdLogSheet.createRow(rowNumber);

            int startRow = logShtRow.getRowNum();
            // lastRow counts the data rows of the first chunk: 40 features starting at row 0
            // give a grouped range of rows 1 to 15.
            int lastRow = startRow + featureValList.get(0).size();
            int columnVal = 0;
            for (int grouping = 0; grouping < featureValList.size(); grouping++)
            {
                // Each chunk gets a Feature/Value header pair plus one blank spacer column.
                createCell(logShtRow, "Feature", columnVal++, true, boldStyle);
                createCell(logShtRow, "Value", columnVal++, true, boldStyle);
                columnVal++;
            }
            rowNumber++;
            /**
             * Based on the FV list size, columns and rows will created in a
             * single sheet
             */
            // key increment
            int keyIncr = 0;
            // declare index for column creation
            int columnIndex = 0;
            // create row
            logShtRow = cssdLogSheet.createRow(rowNumber);
            // featureValList has at least one chunk here because the map is not empty.
            int actualSize = featureValList.get(0).size();

            // Each inner pass writes one sheet row: entry keyIncr of every chunk, side by side.
            // Fifteen passes cover a full chunk.
            for (int innerloop = 0; innerloop < 15; innerloop++)
            {
                columnIndex = 0;
                int index = columnIndex;
                for (int loop = 0; loop < featureValList.size(); loop++)
                {
                    // The extra step skips the blank column between pairs, so chunk 0 uses columns
                    // 0-1 and chunk 1 uses columns 3-4. Only the last chunk can run short, so a
                    // skipped pair never shifts a later one.
                    if (loop != 0)
                    {
                        index = index + 1;
                    }

                    List<String> featureList = featureValList.get(loop);
                    if ((keyIncr < featureList.size())
                            && (featureList.get(keyIncr) != null))
                    {
                        String key = featureList.get(keyIncr);
                        // Data cells get no style. boldStyle is used only for headers.
                        createCell(logShtRow, key, index++, false, boldStyle);
                        createCell(logShtRow, featureValueMap.get(key),
                                index++, false, boldStyle);
                    }
                }
                // A new row is created only for the first actualSize passes. With 40 features from
                // row 0, data fills rows 1 to 15, row 16 is created empty, and 16 is returned.
                if (actualSize > innerloop)
                {
                    rowNumber++;
                    // create row
                    logShtRow = cssdLogSheet.createRow(rowNumber);
                }
                keyIncr++;
            }

            cssdLogSheet.groupRow(startRow + 1, lastRow);
            cssdLogSheet.setRowGroupCollapsed(startRow + 1, true);
            // Freezes everything above the first data row, keeping the Feature/Value header
            // visible.
            cssdLogSheet.createFreezePane(0, startRow + 1, 0, startRow + 1);
            return rowNumber;
        }
        return rowNumber;
    }

    /**
     * This method will create feature and value list for FV sheet
     * 
     * @param featureSet
     * @return featureValueLists
     */
    private static List<List<String>> createSubFVList(Set<String> featureSet)
    {
        List<String> featureList = new ArrayList<String>(featureSet);

        List<List<String>> featureValueLists = new ArrayList<List<String>>();

        int subListSize = 15;
        // Keys are cut into views of 15 in key-set iteration order. For example, 40 keys give
        // chunks of 15, 15 and 10.
        for (int startIndex = 0; startIndex < featureList
                .size(); startIndex += subListSize)
        {
            int end = Math.min(startIndex + subListSize, featureList.size());
            List<String> sublist = featureList.subList(startIndex, end);
            featureValueLists.add(sublist);
        }

        return featureValueLists;
    }

    /**
     * This method will create the cell values
     * 
     * @param logShtRow
     * @param cellValue
     * @param cellNumber
     * @param isBold
     * @param boldStyle
     * @return featureValCell
     */
    private static Cell createCell(SXSSFRow logShtRow, String cellValue,
            int cellNumber, boolean isBold, CellStyle boldStyle)
    {
        Cell featureValCell = logShtRow.createCell(cellNumber);
        featureValCell.setCellValue(cellValue);
        if (isBold)
        {
            featureValCell.setCellStyle(boldStyle);
        }
        return featureValCell;
    }
}
