package com.bosch.checkssd.service;

import com.bosch.calcomp.commonutil.CommonUtils;
import com.bosch.checkssd.logger.SSDLogger;
import com.bosch.checkssd.reports.CheckSSDReport;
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
import java.util.Date;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

/**
 * <p>
 * This class provides the service to the given class {@link CheckSSDReport}.
 * </p>
 */
public class CheckSSDCompliService {

  /**
   * Map key of the compli labels list
   */
  private static final String COMPLI_LABELS = "CompliLabels";

  /**
   * Report shell Instance
   */
  private final CheckSSDReport rptInstance;

  private List<String> characteristicLabels;

  /**
   * Compli labels from iCDM
   */
  private Map<String, String> compliMapFromIcdm;

  /**
   * @param rptInstance report instance
   */
  public CheckSSDCompliService(final CheckSSDReport rptInstance) {
    this.rptInstance = rptInstance;
  }

  /**
   * This method reads the compliance labels and updates the compli message in a new thread.
   *
   * @return Thread
   */
  public Thread readCompliLabels() {
    // The load runs asynchronously. The returned thread lets the caller join before it reads the
    // warnings map or the compli labels stored in the report.
    final Thread readCompliThread = new Thread(this::readCompliLabelsAndUpdateCompliMsg);
    readCompliThread.start();
    return readCompliThread;
  }

  /**
   * Read and set the Compli labels and compli message in warning sheet
   */
  private void readCompliLabelsAndUpdateCompliMsg() {
    try {
      String compliUpdateMsg;
      boolean addInErrSheet = false;
      // Data from iCDM takes precedence. The label file is read only when the iCDM map is null or
      // empty.
      boolean hasNoDataFromIcdm = CommonUtils.isNullOrEmpty(getCompliMapFromIcdm());
      Map<String, List<String>> compliLabelsMapWithDate;
      if (hasNoDataFromIcdm) {
        compliLabelsMapWithDate = readCompliLabelsFromFile();
      }
      else {
        compliLabelsMapWithDate = readComplilabelsFromIcdmMap(getCompliMapFromIcdm());
      }

      // A null result from the file reader counts as no labels. That covers a missing file, a read
      // error and an unparsable line, and it produces the network-issue message below.
      if (CommonUtils.isNotEmpty(compliLabelsMapWithDate)) {// Labels available
        // The label list is narrowed in place to characteristicLabels and then stored in the
        // report, so characteristicLabels must be set before this thread runs.
        compliUpdateMsg = setCompliLabelsAndUpdateMsg(compliLabelsMapWithDate);
      }
      else {
        // No labels available
        compliUpdateMsg =
            "Online Compliance Label update not possible due to network issue. Possible that some labels have been "
                + "updated to Compliance and have not been taken into account!";
        // Only this failure message also goes to the error sheet. A date parse failure appears in
        // the warning sheet only.
        addInErrSheet = true;
      }
      addCompliMsgInReqSheets(compliUpdateMsg, addInErrSheet);

    }
    catch (final Exception e) {
      // Any other exception is only logged, and the warning sheet gets no compli entry for this
      // run.
      rptInstance.getSsdLogger().error("Error in reading Compliance Label data", e);
    }
  }


  /**
   * Invokes the compliance web service and then reads and sets the compli labels in a new thread.
   *
   * @return the started thread
   */
  public Thread callCompliWSDirectFrDCHK() {
    Thread compliThreadDCHK = new Thread(() -> {
      // The web service call completes on this thread before the labels are read.
      CSSDWebServiceClient.getWSClientInstance().getCompliParams();
      // read compli labels and display date in warning sheet
      readCompliLabelsAndUpdateCompliMsg();
    });

    compliThreadDCHK.start();
    return compliThreadDCHK;
  }

  /**
   * @param compliUpdateMsg Compli message to be displayed
   * @param addInErrSheet addInErrSheet to handle few exceptions occurred while taking compli labels. If true, message
   *        will be logged in error sheet.
   */
  private void addCompliMsgInReqSheets(final String compliUpdateMsg, final boolean addInErrSheet) {
    // add compli update msg for display in warning sheet.
    rptInstance.getWarningsMap().put("Compli Label Check",
        new ArrayList<>(Arrays.asList(compliUpdateMsg)));
    // add valid error message (if any) for display in error sheet.
    if (addInErrSheet) {
      rptInstance.getCompliChkMessList().add(compliUpdateMsg);
    }
  }

  /**
   * @param compliLabelsMap Map containing compli label list with label created date
   * @return Compli message to be displayed
   */
  private String setCompliLabelsAndUpdateMsg(final Map<String, List<String>> compliLabelsMap) {
    // Get valid compli labels
    getValidCompliLablesForA2L(compliLabelsMap);
    // Set new compli labels to SSD
    rptInstance.setCompliLabelsInA2L(compliLabelsMap);
    // get compli labels created date
    String compliUpdateMsg =
        getCompliLastUpdatedDate(rptInstance.getCompliLabelsInA2L().get("DATE").get(0));
    // The first DATE entry must match the pattern in getCompliLastUpdatedDate. Otherwise the
    // returned text is the read error message.
    return compliUpdateMsg;
  }

  /**
   * @param dateInFile created date of compli labels
   * @return formatted date or Error message
   */
  private String getCompliLastUpdatedDate(final String dateInFile) {
    // A new formatter is created on each call because SimpleDateFormat is not thread-safe and this
    // runs on worker threads. The pattern is day-month-two-digit-year, then hours-minutes-seconds,
    // all separated by hyphens. The message shows Date.toString(), not the file text.
    final SimpleDateFormat dateFormat = new SimpleDateFormat("dd-MM-yy HH-mm-ss");
    try {
      if (dateInFile == null) {
        throw new ParseException("No created date in compliance file", 0);
      }
      final Date createdDate = dateFormat.parse(dateInFile);
      return "COMPLIANCE Labels last updated on " + createdDate;
    }
    catch (final ParseException e) {
      rptInstance.getSsdLogger()
          .error("Compliance file read error " + e.getMessage(), e);
      return "Compliance file read error ";
    }
  }


  /**
   * @param compliLabelsMap get valid compli labels
   */
  private void getValidCompliLablesForA2L(final Map<String, List<String>> compliLabelsMap) {
    // get the compli labels which are used in SSD
    compliLabelsMap.get(COMPLI_LABELS).retainAll(characteristicLabels);
  }


  /**
   * Prints the compli labels which do not have a compli rule while creating report.
   */
  public void showNoCompliRuleLabelsInConsole() {
    final Set<String> noCompliRuleLabels = CheckSSDReport.getNoCompliRuleA2lLabels().keySet();

    StringBuilder errorMsg = new StringBuilder();

    // Each label is followed by a comma with no space, for example "A,B,". The list is joined
    // directly after "database.".
    if (CommonUtils.isNotEmpty(noCompliRuleLabels)) {
      for (String label : noCompliRuleLabels) {
        errorMsg.append(label).append(',');
      }
      rptInstance.getSsdLogger()
          .info("Following labels has been updated as COMPLIANCE labels in SSD database." + errorMsg.toString()
              + "These labels MUST be checked with a COMPLI/SSD2Rv use case rule.");
      // The blank placeholder key is added only when the shared map had no labels.
      return;
    }
    // No labels found: add a blank placeholder entry to the map
    CheckSSDReport.getNoCompliRuleA2lLabels().put(" ", new HashSet<>());

  }


  /**
   * Method used to read the compliance label list file
   *
   * @return Compliance Label map with created date
   */
  private static Map<String, List<String>> readCompliLabelsFromFile() throws IOException {
    // Read compliance labels and its created date from file
    final File file = new File(CheckSSDConstants.COMPLI_LBL_FILE_PATH);
    // A missing file returns null, which the caller reports as no labels.
    if (!file.exists()) {
      return null;
    }
    try (FileReader fileInput = new FileReader(file.getPath())) {
      try (BufferedReader reader = new BufferedReader(fileInput)) {
        final Map<String, List<String>> compliLabelsMap = new HashMap<>();
        final List<String> compliLabelsList = new ArrayList<>();
        // first line has created date
        String date = reader.readLine();
        final List<String> dateInCompliFile = new ArrayList<>();
        // On an empty file, date is null and becomes the single DATE entry.
        dateInCompliFile.add(date);
        compliLabelsMap.put("DATE", dateInCompliFile);
        // skip second line
        reader.readLine();
        // read compli labels
        String key = reader.readLine();
        while (CommonUtils.isNotNull(key)) {
          // Only the text before the first colon is kept, so "ABC:xyz" gives "ABC". Splitting ":"
          // yields an empty array, and the else branch then discards the whole file by returning
          // null.
          String[] compliLabel = key.split(":");
          if (CommonUtils.isNotEmpty(compliLabel)) {
            String label = compliLabel[0];
            compliLabelsList.add(label);
          }
          else {
            return null;
          }
          key = reader.readLine();
        }
        // add labels to map
        compliLabelsMap.put(COMPLI_LABELS, compliLabelsList);
        return compliLabelsMap;

      }
    }
    catch (IOException ioException) {
      SSDLogger.getLogger().error("Error reading the Compliance label file " +
          ioException.getLocalizedMessage(), ioException);
      // A read error is logged, and the null result leads the caller to the network-issue message.
      return null;
    }

  }

  /**
   * Creates the CSSD folder if needed and calls the compliance web service in a new thread.
   */
  public static void runCompliWSThread() {
    Thread compliThread = new Thread(() -> {
      try {
        // The folder path uses a backslash separator under the user app-data path.
        String dsFolderPath = CommonUtils.getSystemUserAppDataPath() + "\\CSSD";
        File dir = new File(dsFolderPath);
        if (CommonUtils.isNotValidDirectory(dir)) {
          // mkdir creates only the last folder level, and its result is not checked.
          dir.mkdir();
        }
        CSSDWebServiceClient.getWSClientInstance().getCompliParams();
      }
      catch (Exception e) {
        // Failures are logged and printed only. No thread is returned, so callers cannot wait for
        // this call.
        SSDLogger.getLogger().error(
            "Interupption in Web Service call to update Compli labels" + e.getMessage(), e);
        System.out.println("Interupption in Web Service call to update Compli labels.");
      }
    });

    compliThread.start();
  }


  private static Map<String, List<String>> readComplilabelsFromIcdmMap(
      Map<String, String> compliMapFromIcdm) {
    Map<String, List<String>> compliLabelsMapWithDate = new HashMap<>();
    // The current date stands in for the file's created date. It must fit the pattern parsed in
    // getCompliLastUpdatedDate.
    compliLabelsMapWithDate.put("DATE", getDisplayDateInWarSheet());
    compliLabelsMapWithDate.put(COMPLI_LABELS, getCompliLblFromIcdmMap(compliMapFromIcdm));
    return compliLabelsMapWithDate;
  }

  private static List<String> getCompliLblFromIcdmMap(Map<String, String> compliMapFromIcdm) {
    List<String> compliLabels = new ArrayList<>();
    // Only the keys become labels; the map values are ignored.
    for (String compliLabel : compliMapFromIcdm.keySet()) {
      compliLabels.add(compliLabel);
    }
    return compliLabels;
  }


  private static List<String> getDisplayDateInWarSheet() {
    List<String> displayDateInWarSheet = new ArrayList<>();
    displayDateInWarSheet.add(CheckSSDUtils.getCurrentDate());
    return displayDateInWarSheet;
  }


  /**
   * @return the characteristicLabels
   */
  public List<String> getCharacteristicLabels() {
    return characteristicLabels;
  }


  /**
   * @param characteristicLabels the characteristicLabels to set
   */
  public void setCharacteristicLabels(List<String> characteristicLabels) {
    this.characteristicLabels = characteristicLabels;
  }


  /**
   * @return the compliMapFromIcdm
   */
  public Map<String, String> getCompliMapFromIcdm() {
    return compliMapFromIcdm;
  }


  /**
   * @param compliMapFromIcdm the compliMapFromIcdm to set
   */
  public void setCompliMapFromIcdm(Map<String, String> compliMapFromIcdm) {
    this.compliMapFromIcdm = compliMapFromIcdm;
  }

}
