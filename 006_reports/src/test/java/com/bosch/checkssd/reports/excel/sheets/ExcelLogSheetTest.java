package com.bosch.checkssd.reports.excel.sheets;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertNull;

import com.bosch.checkssd.reports.rptModel.RowModel;
import com.bosch.checkssd.reports.rptModel.RuleModel;
import com.bosch.checkssd.reports.util.ExcelStyleUtils;

import java.util.Arrays;
import java.util.HashMap;
import java.util.Map;

import org.apache.poi.xssf.streaming.SXSSFWorkbook;
import org.junit.jupiter.api.Test;

/**
 * Predecessor take-over (J8): each current result of a label under a rule takes the next labelled
 * predecessor row of that label and rule; continuation rows (empty label) are skipped and after the
 * last row the walk starts again.
 */
class ExcelLogSheetTest {

    @Test
    void successiveResultsOfALabelTakeSuccessiveLabelledPredecessorRows() {
        RuleModel rule = new RuleModel();
        rule.setRuleID("R1");
        rule.getLabelMap().put("LBL_A", Arrays.asList(row("LBL_A", 10), row("", 11), row("LBL_A", 12)));
        SXSSFWorkbook wb = new SXSSFWorkbook();
        ExcelLogSheet sheet = new ExcelLogSheet("Log-Message", wb, new ExcelStyleUtils(wb));
        Map<String, Integer> counts = new HashMap<>();

        assertNull(sheet.getRowModel(counts, rule, "LBL_A"), "no predecessor sheet matched");
        sheet.setMatchedSheet(true);
        assertEquals(10, sheet.getRowModel(counts, rule, "LBL_A").getRowNum());
        assertEquals(12, sheet.getRowModel(counts, rule, "LBL_A").getRowNum());
        assertEquals(10, sheet.getRowModel(counts, rule, "LBL_A").getRowNum());
        assertNull(sheet.getRowModel(counts, rule, "LBL_B"));
        wb.dispose();
    }

    private static RowModel row(String label, int rowNum) {
        return new RowModel(label, "", "SSD", "NOT OK", "", "", "", "", "", "", "", "", "", "", "", "", "", "", "", "",
                "", "", "", "", "", "R1:2", "", rowNum);
    }
}
