/*
 * Writes a map of quality label names to types into a fixed label file under the AppData CSSD
 * folder, in the same layout as the compliance label file. That layout is a timestamp line, a
 * fixed header, then one name:type line per entry.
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
 * Utility class for storing the Quality Parameter List
 */
public class QualityLabelCheckUtils {

  /**
   * Base file for storing the Quality Parameter List
   */
  private static final String BASE_FILE_PATH = System.getenv("AppData") + "\\CSSD";

  /**
   * Quality Label file
   */
  private static final String QUALITY_LBL_FILE_PATH = BASE_FILE_PATH + "\\QualityLabels.lab";


  /**
   * Default constructor
   */
  private QualityLabelCheckUtils() {
    // Default constructor
  }

  /**
   * @param qualityLabelsMap Map to be written into the file
   * @return True on success, False otherwise
   */
  public static boolean writeQualityLabelsinFile(final Map<String, String> qualityLabelsMap) throws IOException {
    boolean isSuccess = false;
    String currentDate = getCurrentDate();
    File file = new File(QUALITY_LBL_FILE_PATH);
    // The old file is deleted and a new one created before the map is checked, so an empty map
    // leaves an empty file and returns false. IOExceptions from these two calls propagate instead
    // of being logged.
    Files.deleteIfExists(file.toPath());
    boolean isFileCreated = file.createNewFile();
    // createNewFile returns false if the file exists again by this point, and then nothing is
    // written and false is returned.
    if (isFileCreated) {
      try (FileWriter fileWriter = new FileWriter(file.getPath());
          BufferedWriter bufferedWriter = new BufferedWriter(fileWriter);) {
        if (CommonUtils.isNotEmpty(qualityLabelsMap)) {
          bufferedWriter.write(currentDate);
          bufferedWriter.newLine();
          bufferedWriter.write("[Label:" + "Type]");
          for (Entry<String, String> qualityLbl : qualityLabelsMap.entrySet()) {
            bufferedWriter.write("\r\n" + qualityLbl.getKey() + ":" + qualityLbl.getValue());
          }
          isSuccess = true;
        }

      }
      catch (IOException e) {
        SSDLogger.getLogger().error("Error writing the Quality label file ", e);
        isSuccess = false;
      }
    }
    return isSuccess;
  }

  /**
   * @return Formatted current date
   */
  private static String getCurrentDate() {

    // A new formatter per call yields day-month-two-digit-year, then hour-minute-second on a
    // 24-hour clock, with parts separated by hyphens.
    SimpleDateFormat dateFormat = new SimpleDateFormat(WsCommonConstants.DATE_TIME_FORMAT);
    Date date = new Date();

    String currentDate = dateFormat.format(date);

    return currentDate;
  }

}
