package com.bosch.checkssd;

import com.bosch.calcomp.adapter.logger.ILoggerAdapter;
import com.bosch.calcomp.commonutil.CommonUtils;
import com.bosch.calcomp.parser.a2l.exception.A2lParserException;
import com.bosch.calmodel.a2ldata.A2LFileInfo;
import com.bosch.calmodel.a2ldata.exception.A2lModelException;
import com.bosch.calmodel.caldata.CalData;
import com.bosch.caltool.application.log.client.ApplicationEvent;
import com.bosch.checkssd.cli.CheckSSDCLI;
import com.bosch.checkssd.datamodel.util.SSDModelUtils;
import com.bosch.checkssd.exception.CheckSSDException;
import com.bosch.checkssd.exception.utils.CheckSSDExceptionUtil;
import com.bosch.checkssd.logger.SSDLogger;
import com.bosch.checkssd.providers.A2LFileInfoProvider;
import com.bosch.checkssd.providers.CalDataProvider;

import java.util.HashMap;
import java.util.Map;

/**
 * 
 * CheckSSD starts the SSD file check.
 *
 */
public class CheckSSD {

  private ILoggerAdapter ssdLogger;

  private int dataFileFlag;

  private Map<String, Boolean> switchMap = new HashMap<>();

  /**
   * Never created in this class, so it must be set through setChkSSDInfo before runCheckSSD or any
   * getter that reads it, or a NullPointerException follows.
   */
  private CheckSSDInfo chkSSDInfo;

  private CheckSSDCoreInstances cssdCoreInstances = new CheckSSDCoreInstances();

  /**
   * Taken once from cssdCoreInstances in the constructor, so a later setCssdCoreInstances does not
   * change this reference.
   */
  private final SSDModelUtils ssdMdlUtilInst;

  /**
   * Default Constructor
   */

  public CheckSSD() {

    this.ssdLogger = SSDLogger.getLogger();
    this.ssdMdlUtilInst = this.cssdCoreInstances.getSsdModelUtilsInstance();
    this.dataFileFlag = 0;
  }

  /**
   * @param args - String[]: SSD file path, A2L file path, data file path
   */
  public void runCheckSSD(final String[] args) {

    ApplicationEvent.logApplicationEvent("CheckSSD", "ApplicationStart", "V3.12.1");

    // Only the presence of the SAVESSD key is checked; its Boolean value is not read.
    if (null != this.switchMap.get("SAVESSD")) {
      this.ssdMdlUtilInst.setSaveSSDSwitch(true);
    }

    // args needs at least three entries (0 SSD, 1 A2L, 2 data file); fewer throws
    // ArrayIndexOutOfBoundsException outside the try block, so it is not caught here.
    this.ssdMdlUtilInst.setHexFilePath(args[2]);
    this.ssdMdlUtilInst.setA2lFilePath(args[1]);
    this.ssdMdlUtilInst.setSsdFilepath(args[0]);
    this.ssdMdlUtilInst.setSsdLogger(getSsdLogger());

    try {

      // Create Model instances
      A2LFileInfo a2lFileInfo = A2LFileInfoProvider.INSTANCE.getA2LModel(args[1]);
      getChkSSDInfo().setA2lFileInfo(a2lFileInfo);
      // The A2L model is loaded first because the data model is built from it.
      Map<String, CalData> calDataMap =
          CalDataProvider.INSTANCE.getCalDataModel(a2lFileInfo, args[2], this.dataFileFlag, this.ssdMdlUtilInst);
      getChkSSDInfo().setCalDataMap(calDataMap);

      getChkSSDInfo().setLogger(getSsdLogger());
      getChkSSDInfo().addInvalidRuleList(this.ssdMdlUtilInst.getInvalidRuleList());
      getChkSSDInfo().setCssdCoreInstances(this.cssdCoreInstances);


      // Setting number of data files.
      getChkSSDInfo().setDataSetCount(1);


      // Group switch is forced to 0 only outside the UI; a UI caller keeps its own value.
      if (!getChkSSDInfo().isFromUi()) {
        getChkSSDInfo().setGrpSwitch(0);
      }

      // Start checking the ssd file
      getChkSSDInfo().runCheckSSD();

    }

    catch (CheckSSDException exception) {
      // Failures are logged and flagged, not rethrown; callers read isChkSSDAbrtd to detect them.
      getChkSSDInfo().setChkSSDAbrted(true);
      Throwable exp = CheckSSDExceptionUtil.getCause(exception);
      this.ssdLogger.error(exception.getMessage(), exp);
    }
    catch (A2lModelException | A2lParserException e) {
      getChkSSDInfo().setChkSSDAbrted(true);
      ssdLogger.error(e.getMessage());
    }
  }

  /**
   * Main Method for CheckSSD
   * 
   * @param args - String []
   */
  public static void main(final String[] args) {
    CheckSSD chkSSD = new CheckSSD();
    // With arguments the check runs directly; with none the interactive command line is started.
    if (CommonUtils.isNotEmpty(args)) {
      CheckSSDCLI.runCheckSSDAsJar(args, chkSSD);
    }
    else {
      CheckSSDCLI.runCheckSSDInCLI(chkSSD);

    }

  }

  /**
   * @return the dataFileFlag
   */
  public int getDataFileFlag() {
    return this.dataFileFlag;
  }


  /**
   * @param dataFileFlag the dataFileFlag to set
   */
  public void setDataFileFlag(final int dataFileFlag) {
    this.dataFileFlag = dataFileFlag;
  }


  /**
   * @return Excel File path
   */
  public String getExcelFilePath() {

    return getChkSSDInfo().getExcelFilePath();
  }

  /**
   * @return the chkSSDInfo
   */
  public CheckSSDInfo getChkSSDInfo() {
    return this.chkSSDInfo;
  }

  /**
   * @param chkSSDInfo the chkSSDInfo to set
   */
  public void setChkSSDInfo(final CheckSSDInfo chkSSDInfo) {
    this.chkSSDInfo = chkSSDInfo;
  }

  /**
   * @return the switchMap
   */
  public Map<String, Boolean> getSwitchMap() {
    return this.switchMap;
  }

  /**
   * @param switchMap the switchMap to set
   */
  public void setSwitchMap(final Map<String, Boolean> switchMap) {
    this.switchMap = switchMap;
  }

  /**
   * @return int - the errLine number if error is found
   */
  public int getErrLineNo() {
    return this.chkSSDInfo.getErrLineNo();
  }

  /**
   * @return boolean - true if SSD is aborted
   */
  public boolean isChkSSDAbrtd() {
    return this.chkSSDInfo.isChkSSDAbrted();
  }

  /**
   * @return the ssdLogger
   */
  public ILoggerAdapter getSsdLogger() {
    return this.ssdLogger;
  }


  /**
   * @param ssdLogger the ssdLogger to set
   */
  public void setSsdLogger(final ILoggerAdapter ssdLogger) {
    this.ssdLogger = ssdLogger;
  }

  /**
   * @return the CheckSSDCoreInstances
   */
  public CheckSSDCoreInstances getCssdCoreInstances() {
    return this.cssdCoreInstances;
  }

  /**
   * @param cssdCoreInstances the CheckSSDCoreInstances to set
   */
  public void setCssdCoreInstances(final CheckSSDCoreInstances cssdCoreInstances) {
    this.cssdCoreInstances = cssdCoreInstances;
  }

  /**
   * @return the ssdMdlUtilInst
   */
  public SSDModelUtils getSsdMdlUtilInst() {
    return this.ssdMdlUtilInst;
  }


}
