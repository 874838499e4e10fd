/*
 * Stand-in for the tool-usage logging service: no such service exists here, so the usage record is
 * written to the log instead of being posted.
 */
package com.bosch.checkssd.service;

import com.bosch.calcomp.adapter.logger.ILoggerAdapter;
import com.bosch.calcomp.commonutil.CommonUtils;
import com.bosch.checkssd.reports.external.excelreports.ExcelReportTypeEnum;
import com.bosch.checkssd.reports.reportMessage.ReportMessages;

/**
 * Builds the tool-usage record of one dataset run and hands it to the usage log.
 */
public class TULClientInvoker {

  private final String jobId;

  private final String event;

  private final ILoggerAdapter logger;

  /**
   * @param jobId the tool job id shared by the datasets of one run
   * @param event the usage event
   * @param logger the logger
   */
  public TULClientInvoker(final String jobId, final String event, final ILoggerAdapter logger) {
    this.jobId = jobId;
    this.event = event;
    this.logger = logger;
  }

  /**
   * Posts the usage record of one dataset.
   *
   * @param dataSetDetails the files of the dataset
   * @param dataSetCount the number of the dataset in the run
   * @param rptTypeFlag the selected reports
   * @param grpSwitch the Excel report type
   * @param hasExternalExlRptEnabled whether the external Excel report is written
   * @param isTkOvrReport whether the take-over report is written
   */
  public void postToolData(final String dataSetDetails, final int dataSetCount, final int rptTypeFlag,
      final ExcelReportTypeEnum grpSwitch, final boolean hasExternalExlRptEnabled, final boolean isTkOvrReport) {
    this.logger.info(CommonUtils.concatenate("Tool usage: ", ReportMessages.TOOL_NAME, " ",
        ReportMessages.VERSION, " (", ReportMessages.TOOL_CATEGORY, "), job ", this.jobId, ", ", this.event,
        " ", dataSetCount, ": ", dataSetDetails, ", report type ", rptTypeFlag, ", ", grpSwitch,
        ", external report ", hasExternalExlRptEnabled, ", take-over report ", isTkOvrReport));
  }
}
