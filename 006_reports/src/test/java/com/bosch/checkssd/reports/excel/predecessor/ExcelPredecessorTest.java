/*
 * Writes a small Log-Message workbook into a temp folder with the streaming POI workbook, runs
 * ExcelPredecessor on it and checks what lands in the NOT OK label map of CheckSSDReport. That map
 * comes from a static getter and is filled across calls, so it is cleared after every test, and
 * takeOver wraps it in an ExcelReports before reading the sheet. writeLogSheet lays out the rows
 * and row builds each row as a fixed-width array. The third test reads through the predecessor
 * file map instead and checks the rule-keyed result.
 */
package com.bosch.checkssd.reports.excel.predecessor;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.bosch.calcomp.adapter.logger.Log4JLoggerAdapterImpl;
import com.bosch.checkssd.reports.CheckSSDReport;
import com.bosch.checkssd.reports.excelReports.ExcelReports;
import com.bosch.checkssd.reports.reportmodel.SummaryValuesModel;

import java.io.FileOutputStream;
import java.io.OutputStream;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.Arrays;
import java.util.HashSet;
import java.util.LinkedHashMap;
import java.util.Map;

import org.apache.logging.log4j.LogManager;
import org.apache.poi.ss.usermodel.Row;
import org.apache.poi.xssf.streaming.SXSSFSheet;
import org.apache.poi.xssf.streaming.SXSSFWorkbook;
import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

/**
 * Summary take-over (J8): the NOT OK labels of a predecessor Log-Message sheet are collected for the
 * new Summary sheet, one entry per label; each further NOT OK row of the label adds its responsible.
 * Of several predecessor files, the first that has the selected sheet is read.
 */
class ExcelPredecessorTest {

    /**
     * Index of the Rule ID column, so every row array has 28 cells and the rule id is the last of
     * them.
     */
    private static final int RULE_ID_COL = 27;

    @TempDir
    Path tmp;

    @AfterEach
    void clearStatics() {
        // The map is reached without an instance and outlives a test, so labels from one test
        // would otherwise show up in the next.
        CheckSSDReport.getNotOklabelsMapFromLogSheet().clear();
    }

    @Test
    void notOkLabelsOfPredecessorLogSheetAreCollectedWithAllResponsibles() throws Exception {
        Map<String, SummaryValuesModel> notOk = takeOver(false);

        // LBL_B is OK and is left out, and the two NOT OK rows of LBL_A give a single key.
        assertEquals(new HashSet<>(Arrays.asList("LBL_A")), notOk.keySet());
        // Smith comes from the first LBL_A row and Jones from the third, although that row has
        // another rule id (R2:1).
        assertEquals(new HashSet<>(Arrays.asList("Smith", "Jones")), notOk.get("LBL_A").getResponsible());
    }

    @Test
    void secondNotOkRowAddsItsResponsibleEvenWhenTheFirstSetNone() throws Exception {
        // with a responsible Excel selected the first row leaves the responsible set untouched
        Map<String, SummaryValuesModel> notOk = takeOver(true);

        // Only membership is checked, because with the responsible Excel selected Smith need not
        // be in the set.
        assertTrue(notOk.get("LBL_A").getResponsible().contains("Jones"));
    }

    @Test
    void anEarlierPredecessorFileWithTheSheetIsUsed() throws Exception {
        // The copy has the same Log-Message sheet, so only the sheet names in the map below tell
        // the two files apart.
        String xlsx = writeLogSheet(row("LBL_A", "NOT OK", "Smith", "R1:2"));
        Path other = Files.copy(Path.of(xlsx), tmp.resolve("other.xlsx"));
        // LinkedHashMap keeps insertion order, so the file whose sheet exists is the first one
        // tried.
        Map<String, String> files = new LinkedHashMap<>();
        files.put(xlsx, "Log-Message");
        files.put(other.toString(), "Log-2"); // a sheet that file lacks
        CheckSSDReport rpt = new CheckSSDReport();
        rpt.setSsdLogger(new Log4JLoggerAdapterImpl(LogManager.getLogger(ExcelPredecessorTest.class)));
        rpt.setRptCmpFlag("ON");
        rpt.setPredecessorExlMap(files);

        // The result is keyed by the rule id without its version, so "R1:2" is found as "R1".
        assertTrue(new ExcelPredecessor().getPredecessorDataForLogSheet(rpt, null).containsKey("R1"));
    }

    private Map<String, SummaryValuesModel> takeOver(boolean responsibleExcel) throws Exception {
        // Three result rows: two NOT OK rows of LBL_A with different responsibles and one OK row
        // of LBL_B in between.
        String xlsx = writeLogSheet(
                row("LBL_A", "NOT OK", "Smith", "R1:2"),
                row("LBL_B", "OK", "Brown", "R1:2"),
                row("LBL_A", "NOT OK", "Jones", "R2:1"));
        CheckSSDReport rpt = new CheckSSDReport();
        rpt.setSsdLogger(new Log4JLoggerAdapterImpl(LogManager.getLogger(ExcelPredecessorTest.class)));
        rpt.setSmryTkOvr(true);
        rpt.setResponsibleExcelSelected(responsibleExcel);
        // Built before the sheet is read and given the same map the test reads afterwards; the
        // object itself is not kept.
        new ExcelReports(CheckSSDReport.getNotOklabelsMapFromLogSheet());

        assertTrue(new ExcelPredecessor().getPredecessorValues(xlsx, "Log-Message", rpt, null));
        return CheckSSDReport.getNotOklabelsMapFromLogSheet();
    }

    private static String[] row(String label, String status, String responsible, String ruleId) {
        // Every column gets a blank cell, so only the cells set below carry text.
        String[] row = new String[RULE_ID_COL + 1];
        Arrays.fill(row, "");
        row[0] = label;
        row[1] = "SSD";
        row[2] = status;
        row[3] = responsible;
        row[RULE_ID_COL] = ruleId;
        return row;
    }

    /** A Log-Message sheet as ExcelLogSheet lays it out: description rows, file rows, header rows, results. */
    private String writeLogSheet(String[]... results) throws Exception {
        // The header reuses the result layout, with "Case" in column 1 where results have "SSD".
        String[] header = row("SSD-Label", "Status", "Responsible (RASIC)", "Rule ID");
        header[1] = "Case";
        // Seven rows come before the header, so the header is row 7 and the results start at row
        // 8.
        String[][] top = {{"CHECKSSD V3.12.1  23-June-2023 check specific system data"},
            {"", "This sheet shows all the SSD-Check results"}, {"ASAP File ", "ecu.a2l"}, {"SSD File ", "rules.ssd"},
            {"HEX File ", "ecu.hex"}, {"", ""}, {"", "Use"}, header};
        SXSSFWorkbook wb = new SXSSFWorkbook();
        SXSSFSheet sheet = wb.createSheet("Log-Message");
        int r = 0;
        // One row counter runs over both blocks, so the results follow the header without a gap.
        for (String[][] block : new String[][][] {top, results}) {
            for (String[] cells : block) {
                Row row = sheet.createRow(r++);
                for (int c = 0; c < cells.length; c++) {
                    row.createCell(c).setCellValue(cells[c]);
                }
            }
        }
        // Every call writes the same pred.xlsx, replacing any earlier one in the temp folder.
        Path file = tmp.resolve("pred.xlsx");
        try (OutputStream out = new FileOutputStream(file.toFile())) {
            wb.write(out);
        }
        // Removes the temporary files the streaming workbook keeps, once the workbook has been
        // written.
        wb.dispose();
        return file.toString();
    }
}
