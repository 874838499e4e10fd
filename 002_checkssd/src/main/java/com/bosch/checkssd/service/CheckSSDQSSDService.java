package com.bosch.checkssd.service;

import com.bosch.calcomp.commonutil.CommonUtils;
import com.bosch.checkssd.logger.SSDLogger;
import com.bosch.checkssd.reports.CheckSSDReport;
import com.bosch.checkssd.reports.reportMessage.ReportMessages;
import com.bosch.checkssd.utils.CheckSSDConstants;
import com.bosch.checkssd.utils.CheckSSDUtils;
import com.bosch.checkssd.ws.complilabels.CSSDWebServiceClient;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileReader;
import java.io.IOException;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * <p>
 * This class provides the quality label service to the given class {@link CheckSSDReport}: the
 * counterpart of {@link CheckSSDCompliService} for the quality (Q-SSD) labels.
 * </p>
 */
public class CheckSSDQSSDService {

  /**
   * Report shell Instance
   */
  private final CheckSSDReport rptInstance;

  private List<String> characteristicLabels;

  /**
   * Quality labels from iCDM
   */
  private Map<String, String> qualityLblMapFromIcdm;

  /**
   * @param rptInstance report instance
   */
  public CheckSSDQSSDService(final CheckSSDReport rptInstance) {
    this.rptInstance = rptInstance;
  }

  /**
   * This method reads the quality labels and updates the quality message in a new thread.
   *
   * @return the started thread
   */
  public Thread readQualityLabels() {
    final Thread readQualityThread = new Thread(this::readQualityLabelsAndUpdateMsg);
    readQualityThread.start();
    return readQualityThread;
  }

  /**
   * Read and set the quality labels and the quality message in the warning sheet
   */
  private void readQualityLabelsAndUpdateMsg() {
    try {
      Map<String, List<String>> qualityLabelsMapWithDate;
      if (CommonUtils.isNullOrEmpty(this.qualityLblMapFromIcdm)) {
        qualityLabelsMapWithDate = readQualityLabelsFromFile();
      }
      else {
        qualityLabelsMapWithDate = new HashMap<>();
        qualityLabelsMapWithDate.put("DATE", new ArrayList<>(Arrays.asList(CheckSSDUtils.getCurrentDate())));
        qualityLabelsMapWithDate.put(ReportMessages.Q_LABELS, new ArrayList<>(this.qualityLblMapFromIcdm.keySet()));
      }
      String qualityUpdateMsg;
      if (CommonUtils.isNotEmpty(qualityLabelsMapWithDate)) {
        qualityLabelsMapWithDate.get(ReportMessages.Q_LABELS).retainAll(this.characteristicLabels);
        this.rptInstance.addQualityLabelsInA2L(qualityLabelsMapWithDate);
        qualityUpdateMsg = getQualityLastUpdatedDate(qualityLabelsMapWithDate.get("DATE").get(0));
      }
      else {
        qualityUpdateMsg = ReportMessages.QUALITY_UPDATE_NETWORK_ISSUE;
        this.rptInstance.addQualityChkMessList(qualityUpdateMsg);
      }
      this.rptInstance.getWarningsMap().put(ReportMessages.QUALITY_LABEL_CHECK,
          new ArrayList<>(Arrays.asList(qualityUpdateMsg)));
    }
    catch (final Exception e) {
      this.rptInstance.getSsdLogger().error("Error in reading Quality Label data", e);
    }
  }

  /**
   * @param dateInFile created date of the quality labels
   * @return the message with the formatted date, or the read error message
   */
  private String getQualityLastUpdatedDate(final String dateInFile) {
    try {
      if (dateInFile == null) {
        throw new ParseException("No created date in quality file", 0);
      }
      return ReportMessages.QUALITY_LABELS_LAST_UPDATED_ON
          + new SimpleDateFormat(CheckSSDConstants.DATE_FORMAT).parse(dateInFile);
    }
    catch (final ParseException e) {
      this.rptInstance.getSsdLogger().error(ReportMessages.QUALITY_FILE_READ_ERROR + e.getMessage(), e);
      return ReportMessages.QUALITY_FILE_READ_ERROR;
    }
  }

  /**
   * Reads the quality label list file: a date line, a header line, then one label:type line each.
   *
   * @return quality label map with created date, or null when there is no readable file
   */
  private static Map<String, List<String>> readQualityLabelsFromFile() {
    final File file = new File(CheckSSDConstants.QUALITY_LBL_FILE_PATH);
    if (!file.exists()) {
      return null;
    }
    try (BufferedReader reader = new BufferedReader(new FileReader(file))) {
      final Map<String, List<String>> qualityLabelsMap = new HashMap<>();
      qualityLabelsMap.put("DATE", new ArrayList<>(Arrays.asList(reader.readLine())));
      // skip the header line
      reader.readLine();
      final List<String> qualityLabelsList = new ArrayList<>();
      String line = reader.readLine();
      while (CommonUtils.isNotNull(line)) {
        qualityLabelsList.add(line.split(":")[0]);
        line = reader.readLine();
      }
      qualityLabelsMap.put(ReportMessages.Q_LABELS, qualityLabelsList);
      return qualityLabelsMap;
    }
    catch (IOException ioException) {
      SSDLogger.getLogger().error("Error reading the Quality label file " + ioException.getLocalizedMessage(),
          ioException);
      return null;
    }
  }

  /**
   * Creates the CSSD folder if needed and calls the quality web service in a new thread.
   */
  public static void runQualityWSThread() {
    Thread qualityThread = new Thread(() -> {
      try {
        File dir = new File(CommonUtils.getSystemUserAppDataPath() + "\\CSSD");
        if (CommonUtils.isNotValidDirectory(dir)) {
          dir.mkdir();
        }
        CSSDWebServiceClient.getWSClientInstance().getQssdParams();
      }
      catch (Exception e) {
        SSDLogger.getLogger().error(
            "Interupption in Web Service call to update Quality labels" + e.getMessage(), e);
        System.out.println("Interupption in Web Service call to update Quality labels.");
      }
    });
    qualityThread.start();
  }

  /**
   * @param characteristicLabels the characteristic labels of the A2L file
   */
  public void setCharacteristicLabels(List<String> characteristicLabels) {
    this.characteristicLabels = characteristicLabels;
  }

  /**
   * @param qualityLblMapFromIcdm the quality labels given by iCDM for this run
   */
  public void setQualityLblMapFromIcdm(Map<String, String> qualityLblMapFromIcdm) {
    this.qualityLblMapFromIcdm = qualityLblMapFromIcdm;
  }
}
