package com.bosch.checkssd.reports.util;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.bosch.checkssd.reports.CheckSSDReport;

import org.junit.jupiter.api.Test;

/**
 * Naming of the Excel reports (J11). Data and A2L files are given without a folder, so the names do
 * not depend on the path separator.
 */
class ReportUtilsTest {

    private static final String TIME = "\\d\\d_\\d\\d_\\d\\d";

    @Test
    void oneFileReportNameFollowsReportNameOptions() {
        CheckSSDReport rpt = new CheckSSDReport();
        assertName("CheckSSD_Excel_Report_" + TIME + "_\\d{4}\\.xlsx", rpt, false);

        rpt.setExcelReportName("sameAsHexFilename!!_Val");
        assertName("ecu_Val_" + TIME + "_\\d{4}\\.xlsx", rpt, false);
        assertName("ecu_Val_External_" + TIME + "_\\d{4}\\.xlsx", rpt, true);

        rpt.setExcelReportName("MyRun");
        assertName("MyRun_" + TIME + "_\\d{4}\\.xlsx", rpt, false);

        // the data checker's workbook path is used unchanged when no report name is given
        rpt.setExcelReportName("");
        rpt.setDataCheckerFilePath("checker.xlsx");
        assertName("checker\\.xlsx", rpt, false);
    }

    @Test
    void summaryReportNameComesFromTheA2lFileUnlessAPathIsGiven() {
        CheckSSDReport rpt = new CheckSSDReport();
        rpt.setExcelReportName("sameAsA2LFilename!!_Smry");
        String name = ReportUtils.getFileNameForSmryRpt("", "", "ecu.hex", "proj.a2l", rpt, false);
        assertTrue(name.matches("CheckSSD_proj_Smry_" + TIME + "\\.xlsx"), name);

        // later datasets of a batch reuse the workbook path of the first one
        assertEquals("first.xlsx", ReportUtils.getFileNameForSmryRpt("first.xlsx", "", "ecu.hex", "proj.a2l", rpt, false));
    }

    private static void assertName(String regex, CheckSSDReport rpt, boolean external) {
        String name = ReportUtils.getFileNameForOneFileRpt("ecu.hex", rpt, "", external).getPath();
        assertTrue(name.matches(regex), name);
    }
}
