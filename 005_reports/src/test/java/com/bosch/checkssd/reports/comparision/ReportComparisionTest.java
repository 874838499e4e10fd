/*
 * Each test builds a sheet from the rows of header() and result(), writes it with write() and
 * reads it back with getPredecessorRptValues, given the file and the sheet name. For Log-Message,
 * the result map is keyed by the part of the rule id before the colon, the version comes from the
 * part after it, and each label keeps every row that belongs to it, continuation rows included.
 * For Summary, the key is the whole rule id and the value carries a SummaryRowModel. The reader
 * also collects the file rows per sheet in getFilePathMap. A continuation row with its own rule
 * id, or a sheet without the header row, ends the read with a CheckSSDException.
 */
package com.bosch.checkssd.reports.comparision;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertThrows;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.bosch.calcomp.adapter.logger.Log4JLoggerAdapterImpl;
import com.bosch.checkssd.exception.CheckSSDException;
import com.bosch.checkssd.reports.rptModel.RowModel;
import com.bosch.checkssd.reports.rptModel.RuleModel;

import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.nio.file.Path;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashSet;
import java.util.List;
import java.util.Map;

import org.apache.logging.log4j.LogManager;
import org.apache.poi.ss.usermodel.Row;
import org.apache.poi.ss.usermodel.Sheet;
import org.apache.poi.xssf.streaming.SXSSFWorkbook;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

/**
 * Predecessor take-over (J8) reads the Log-Message sheet of an earlier report back into rule models.
 * The workbooks are written with SXSSF in the layout of ExcelLogSheet: version and description rows,
 * file rows, two header rows (the second starts with "SSD-Label", "Rule ID" in column 27, "Cal Data
 * Information" after it), then one row per result.
 */
class ReportComparisionTest {

    /**
     * The header row is therefore 29 cells long, and a result row is 30 cells: the rule id at 27
     * and the cal data in cells 28 and 29.
     */
    private static final int RULE_ID_COL = 27;

    @TempDir
    Path tmp;

    /**
     * JUnit creates a new test instance per method by default, so the file path map gathered by
     * the reader starts empty in each test.
     */
    private final ReportComparision reader =
            new ReportComparision(new Log4JLoggerAdapterImpl(LogManager.getLogger(ReportComparisionTest.class)));

    @Test
    void logSheetRowsAreGroupedByRuleIdThenLabel() throws Exception {
        // The copy is needed because Arrays.asList returns a fixed-size list, and add on it would
        // throw.
        List<String[]> rows = new ArrayList<>(header());
        rows.add(result("LBL_A", "NOT OK", "Smith", "R1:2", "zip1", "zip2"));
        rows.add(result("", "", "", "", "", ""));            // continuation row of LBL_A
        rows.add(new String[] {"LBL_A", "SSD"});              // LBL_A again in a short row: continues it
        rows.add(result("LBL_NORULE", "NOT OK", "", "", "", ""));  // label without rule id: skipped
        rows.add(result("LBL_B", "OK", "", "R2:1", "", ""));
        rows.add(result("LBL_C", "NOT OK", "", "R1:2", "", ""));
        String xlsx = write("Log-Message", rows);

        Map<String, RuleModel> rules = reader.getPredecessorRptValues(xlsx, "Log-Message", null);

        // The key order R1 then R2 follows the order in which each rule id first appears in the
        // sheet.
        assertEquals(Arrays.asList("R1", "R2"), new ArrayList<>(rules.keySet()));
        RuleModel r1 = rules.get("R1");
        assertEquals("2", r1.getVersionNo());
        // LBL_C falls under R1 because it has the same rule id as LBL_A, and LBL_NORULE appears
        // under no rule.
        assertEquals(new HashSet<>(Arrays.asList("LBL_A", "LBL_C")), r1.getLabelMap().keySet());
        List<RowModel> lblA = r1.getLabelMap().get("LBL_A");
        // The three rows are the result row, the blank continuation row and the short repeat row,
        // in sheet order.
        assertEquals(3, lblA.size());
        assertEquals("Smith", lblA.get(0).getDeviationResponsible());
        assertEquals("R1:2", lblA.get(0).getRuleId());
        // the cal data split over the trailing cells is joined again
        assertEquals("zip1zip2", lblA.get(0).getCalDataInfo());
        assertEquals("", lblA.get(1).getLabelName());
        assertEquals("LBL_A", lblA.get(2).getLabelName());
        assertEquals("1", rules.get("R2").getVersionNo());
        // The keys are the first cells of the file rows, trailing space included, and each value
        // is a list of paths.
        assertEquals(Arrays.asList("/d/ecu.a2l"), reader.getFilePathMap().get("Log-Message").get("ASAP File "));
        assertEquals(Arrays.asList("/d/ecu.hex"), reader.getFilePathMap().get("Log-Message").get("HEX File "));
    }

    @Test
    void summaryRowsWithoutRuleIdAreSkipped() throws Exception {
        List<String[]> rows = new ArrayList<>(header());
        rows.add(result("LBL_A", "NOT OK", "Smith", "R1:2", "", ""));
        rows.add(new String[] {"LBL_B", "SSD"});      // a short row without rule id
        rows.add(new String[] {"Non-compliant A2L labels"});  // the closing row is not read
        String xlsx = write("Summary", rows);

        Map<String, RuleModel> rules = reader.getPredecessorRptValues(xlsx, "Summary", null);

        // The short LBL_B row has no rule id and gives no entry, so only the full id of LBL_A
        // remains as a key.
        assertEquals(Arrays.asList("R1:2"), new ArrayList<>(rules.keySet()));
        assertEquals("Smith", rules.get("R1:2").getSummaryRowModel().getResponsible());
    }

    @Test
    void continuationRowWithItsOwnRuleIdIsRejected() throws Exception {
        List<String[]> rows = new ArrayList<>(header());
        rows.add(result("LBL_A", "NOT OK", "", "R1:2", "", ""));
        // A blank label marks a continuation of LBL_A, but this row brings its own rule id, R9:1,
        // which the reader refuses.
        rows.add(result("", "", "", "R9:1", "", ""));
        String xlsx = write("Log-Message", rows);

        CheckSSDException e = assertThrows(CheckSSDException.class,
                () -> reader.getPredecessorRptValues(xlsx, "Log-Message", null));
        assertTrue(e.getMessage().contains("while fetching the ruleID"), e.getMessage());
    }

    @Test
    void sheetWithoutSsdLabelHeaderCannotBeCompared() throws Exception {
        // The first five rows keep the version, description and three file rows but drop the
        // "SSD-Label" header row.
        String xlsx = write("Log-Message", header().subList(0, 5));

        CheckSSDException e = assertThrows(CheckSSDException.class,
                () -> reader.getPredecessorRptValues(xlsx, "Log-Message", null));
        assertTrue(e.getMessage().contains("Report comparison cannot be performed"), e.getMessage());
    }

    /** Rows 0-8 of a Log-Message sheet, ending with the "SSD-Label" header row. */
    private static List<String[]> header() {
        // Every cell is filled with "" rather than left out, so the header row has 29 written
        // cells, the last two being the Rule ID and Cal Data Information.
        String[] hdr = new String[RULE_ID_COL + 2];
        Arrays.fill(hdr, "");
        String[] names = {"SSD-Label", "Case", "Status", "Responsible (RASIC)", "Decision", "Comment", "Predecessor"};
        System.arraycopy(names, 0, hdr, 0, names.length);
        hdr[RULE_ID_COL] = "Rule ID";
        hdr[RULE_ID_COL + 1] = "Cal Data Information";
        // new String[0] writes a row with no cells, and the row after it carries the column-group
        // title above the header.
        return Arrays.asList(new String[] {"CHECKSSD V3.12.1  23-June-2023 check specific system data"},
                new String[] {"", "This sheet shows all the SSD-Check results"},
                new String[] {"ASAP File ", "/d/ecu.a2l"}, new String[] {"SSD File ", "/d/rules.ssd"},
                new String[] {"HEX File ", "/d/ecu.hex"}, new String[] {"", ""}, new String[0],
                new String[] {"", "Use", "", "Check SSD Deviation Assesment (not valid for C-SSD and SSD2rv)"}, hdr);
    }

    /** One result row: label, status, responsible, rule id and the cal data in two trailing cells. */
    private static String[] result(String label, String status, String resp, String ruleId, String cal1, String cal2) {
        String[] row = new String[RULE_ID_COL + 3];
        Arrays.fill(row, "");
        row[0] = label;
        // A continuation row leaves the Case cell blank as well, so only the fields passed in are
        // set.
        row[1] = label.isEmpty() ? "" : "SSD";
        row[2] = status;
        row[3] = resp;
        row[RULE_ID_COL] = ruleId;
        row[RULE_ID_COL + 1] = cal1;
        row[RULE_ID_COL + 2] = cal2;
        return row;
    }

    private String write(String sheetName, List<String[]> rows) throws IOException {
        // Every call writes to the same file name, so each test reads only the workbook it has
        // just written.
        Path file = tmp.resolve("pred.xlsx");
        SXSSFWorkbook wb = new SXSSFWorkbook();
        Sheet sheet = wb.createSheet(sheetName);
        for (int r = 0; r < rows.size(); r++) {
            Row row = sheet.createRow(r);
            for (int c = 0; c < rows.get(r).length; c++) {
                // Every cell is written as a string, so the version read back, e.g. "2" from
                // "R1:2", is text.
                row.createCell(c).setCellValue(rows.get(r)[c]);
            }
        }
        try (OutputStream out = new FileOutputStream(file.toFile())) {
            wb.write(out);
        }
        // dispose deletes the temporary files that SXSSF uses to stream rows; it is done once the
        // workbook is written.
        wb.dispose();
        return file.toString();
    }
}
