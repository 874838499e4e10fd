/*
 * Reads the "Log-Message" sheet of one fixed workbook through a ReportComparision built with a
 * null argument, and prints the stack trace of any CheckSSDException it throws.
 */
package com.bosch.checkssd.reports.comparision;

import com.bosch.checkssd.exception.CheckSSDException;

/**
 * Main class for Report Comparision
 */
public class RptComparisionMain {

    public static void main(String[] args) {
        ReportComparision rptComparsion = new ReportComparision(null);
        try {
            rptComparsion.getPredecessorRptValues("C:\\Project_Stuffs\\CheckSSD_Proj\\CheckSSD_Excel_Report\\report_comparison\\sample_user\\CheckSSD_Excel_Report_16_55_55.xlsx", "Log-Message", null);
        }
        catch (CheckSSDException e1) {
            e1.printStackTrace();
        }
    }
}
