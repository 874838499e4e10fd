/*
 * Writes a map of label names to types into a fixed label file under the AppData CSSD folder,
 * replacing any earlier file. The first line holds the current timestamp, the second a fixed
 * header, then one name:type line per map entry in the map's iteration order. For example,
 * {A=VALUE, B=MAP} gives the header followed by A:VALUE and B:MAP.
 */
package com.bosch.checkssd.ws.complilabels.utils;

import com.bosch.calcomp.commonutil.CommonUtils;
import com.bosch.checkssd.logger.SSDLogger;

import java.io.BufferedWriter;
import java.io.File;
import java.io.FileWriter;
import java.io.IOException;
import java.nio.file.Files;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Map;
import java.util.Map.Entry;

/**
 * Util class to store the Compli Parameter List
 */
public class CompliLabelCheckUtils {

  /**
   * Base file for storing the Compli Parameter List
   */
  private static final String BASE_FILE_PATH = System.getenv("AppData") + "\\CSSD";

  /**
   * Compli Label file
   */
  private static final String COMPLI_LBL_FILE_PATH = BASE_FILE_PATH + "\\CompliLabels.lab";


  /**
   * Constructor
   */
  private CompliLabelCheckUtils() {
    // Default constructor
  }

  /**
   * @param compliLabelsMap Map to be written into the file
   * @return True on success, False otherwise
   */
  public static boolean writeCompliLabelsinFile(final Map<String, String> compliLabelsMap) throws IOException {
    boolean isSuccess = false;
    String currentDate = getCurrentDate();
    FileWriter fileWriter = null;
    BufferedWriter bufferedWriter = null;
    try {
      // An empty map touches no file, so the method returns false and any earlier file stays in
      // place.
      if (CommonUtils.isNotEmpty(compliLabelsMap)) {
        File file = new File(COMPLI_LBL_FILE_PATH);
        Files.deleteIfExists(file.toPath());
        file.createNewFile();
        fileWriter = new FileWriter(file.getPath());
        bufferedWriter = new BufferedWriter(fileWriter);
        bufferedWriter.write(currentDate);
        bufferedWriter.newLine();
        bufferedWriter.write("[Label:" + "Type]");
        for (Entry<String, String> compliLabel : compliLabelsMap.entrySet()) {
          // Each entry starts with CRLF rather than ending with one, so the file has no trailing
          // line break.
          bufferedWriter.write("\r\n" + compliLabel.getKey() + ":" + compliLabel.getValue());
        }
        isSuccess = true;
      }
    }
    catch (IOException e) {
      SSDLogger.getLogger().error("Error writing the Compliance label file ", e);
      isSuccess = false;
    }
    finally {
      // Closing the buffered writer flushes it and closes the file writer too, so the second close
      // has no further effect.
      if (bufferedWriter != null) {
        bufferedWriter.close();
      }
      if (fileWriter != null) {
        fileWriter.close();
      }
    }
    return isSuccess;
  }

  /**
   * @return Formatted current date
   */
  private static String getCurrentDate() {

    SimpleDateFormat dateFormat = new SimpleDateFormat(WsCommonConstants.DATE_TIME_FORMAT);
    Date date = new Date();

    String currentDate = dateFormat.format(date);

    return currentDate;
  }
}
