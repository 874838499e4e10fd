package com.bosch.checkssd;

import com.bosch.calcomp.adapter.logger.ILoggerAdapter;
import com.bosch.calcomp.commonutil.CommonUtils;
import com.bosch.calmodel.a2ldata.A2LFileInfo;
import com.bosch.calmodel.a2ldata.exception.A2lModelException;
import com.bosch.calmodel.caldata.CalData;
import com.bosch.checkssd.datamodel.SSDFile;
import com.bosch.checkssd.datamodel.a2lvariable.A2LData;
import com.bosch.checkssd.datamodel.evaluatessdrules.EvaluateSSDRules;
import com.bosch.checkssd.datamodel.util.SSDModelUtils;
import com.bosch.checkssd.exception.CheckSSDException;
import com.bosch.checkssd.logger.SSDLogger;
import com.bosch.checkssd.reports.CheckSSDReport;
import com.bosch.checkssd.reports.excelReports.ExcelReports;
import com.bosch.checkssd.reports.external.excelreports.ExcelReportTypeEnum;
import com.bosch.checkssd.reports.external.excelreports.ExternalExcelReports;
import com.bosch.checkssd.reports.external.excelreports.IExternalExcelReports;
import com.bosch.checkssd.reports.summaryReport.CheckSSDBatchRun;
import com.bosch.checkssd.reports.textReports.TextReports;
import com.bosch.checkssd.reports.util.ExcelUtils;
import com.bosch.checkssd.service.CheckSSDCompliService;
import com.bosch.checkssd.service.CheckSSDOEMService;
import com.bosch.checkssd.service.CheckSSDQSSDService;
import com.bosch.checkssd.service.TULClientInvoker;
import com.bosch.checkssd.utils.CheckSSDUtils;
import com.bosch.checkssd.ws.complilabels.model.OEMRuleDescriptionInput;
import com.bosch.checkssd.ws.complilabels.model.RuleDescriptionModel;
import com.bosch.ssd.parser.ParserSSD;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.TreeSet;
import java.util.UUID;
import java.util.function.Function;
import java.util.regex.Pattern;
import java.util.stream.Collectors;

import org.eclipse.swt.program.Program;

/**
 * This class is used for CheckSSD application processing
 */

public class CheckSSDInfo {

  private A2LFileInfo a2lFileInfo;
  private Map<String, CalData> calDataMap;
  private ILoggerAdapter logger;
  private final String ssdFilePath;
  private String hexFilePath;
  private String a2lFilePath;
  private SSDFile ssdFileModel;
  private final CheckSSDReport rptInstance;
  private int rptTypeFlag;
  private String excelFilePath;
  /**
   * The TreeSet keeps output paths sorted and drops duplicates, for example when the same report
   * path is added by two datasets.
   */
  private final Set<String> outPutFilesPath = new TreeSet<>();

  private int errLineNo;
  private boolean isChkSSDAbrted = false;

  private boolean isBatchRun = false;
  private int grpSwitch;
  private String rptOutputPath = null;
  private Map<String, String> predecessorExlMap;
  private String dataCheckerFilePath;
  private boolean isDataCheckerFlag;
  private byte sheetType;
  private boolean isTkOvrReport;
  private String rptCmpFlag;
  private boolean isResponsibleExcelSelected;
  private boolean isSsdUseCaseInExternalRpt;
  private boolean isRasicSelected;
  private String responsibleFromA2LGrp;
  private Map<String, String> labelRespMap;
  private String responsibleExcelFile;
  private String excelReportName;
  private boolean isSmryTkOvr;
  /**
   * This list is passed to the report instance before both text and Excel generation.
   * addInvalidRuleList changes it in place.
   */
  private final List<List<String>> invalidRuleList;
  /** <code>hasExternalExlRptEnabled</code> to store the external excel report is enabled or not */
  private boolean hasExternalExlRptEnabled;
  /**
   * <code>textRpts</code> instance of class {@link TextReports} to generate the text reports
   */
  private final TextReports textRpts;
  /** <code>hasOpenTextReports</code> true while the text report files are open */
  private boolean hasOpenTextReports;
  /**
   * <code>extlRptImgFilePath</code> String object to hold image file path to get image to logo
   */
  private String extlRptImgFilePath;
  /**
   * <code>compliMapFromIcdm</code> to store complilabels fetched from calling icdm
   */
  private Map<String, String> compliMapFromIcdm;

  /**
   * <code>qualityLblMapFromIcdm</code> to store quality labels fetched from calling icdm
   */
  private Map<String, String> qualityLblMapFromIcdm;

  /**
   * <code>cssdCoreInstances</code> Object for {@link CheckSSDCoreInstances} having the instances of
   * needed entities
   */
  private CheckSSDCoreInstances cssdCoreInstances;
  private final CheckSSDCompliService compliService;
  private final CheckSSDOEMService oemService;
  /**
   * <code>qssdService</code> to hold the instance of {@link CheckSSDQSSDService}
   */
  private final CheckSSDQSSDService qssdService;
  /**
   * <code>hasRespCpyErr</code> a boolean value which is set to true when it has responsible copy
   * number error
   */
  private boolean hasRespCpyErr;
  /**
   * counts the number of Datasets chosen
   */
  private int dataSetCount;
  /**
   * the id of the tool job, useful for identifying runs
   */

  private String tulJobId;

  private final Map<String, Map<String, RuleDescriptionModel>> oemDataMap;
  /** <code>isFromUi</code> boolean flag to indicate whether CheckSSD run from UI or not */
  private boolean isFromUi;
  /** <code>isOpenExlRptSelected</code> open External Excel Report after generation */
  private boolean isOpenExlRptSelected;

  /**
   * Constructor to initialize with ssdFile path and OEM data map
   */
  public CheckSSDInfo(final String ssdFilePath,
      final Map<String, Map<String, RuleDescriptionModel>> oemDataMap) {

    this.ssdFilePath = ssdFilePath;
    this.rptInstance = new CheckSSDReport();
    this.a2lFilePath = "";
    this.invalidRuleList = new ArrayList<>();
    this.textRpts = new TextReports();
    this.oemDataMap = oemDataMap;
    this.compliService = new CheckSSDCompliService(this.rptInstance);
    // The OEM service works on the same map passed into this constructor, not on a copy made here.
    this.oemService = new CheckSSDOEMService(this.rptInstance, this.oemDataMap);
    this.qssdService = new CheckSSDQSSDService(this.rptInstance);

  }

  /**
   * Constructor to initialize with ssdFile path
   */
  public CheckSSDInfo(final String ssdFilePath) {
    this.ssdFilePath = ssdFilePath;
    this.rptInstance = new CheckSSDReport();
    this.a2lFilePath = "";
    this.invalidRuleList = new ArrayList<>();
    this.textRpts = new TextReports();
    // Without an OEM data map, the OEM service starts from an empty map.
    this.oemDataMap = new HashMap<>();
    this.compliService = new CheckSSDCompliService(this.rptInstance);
    this.oemService = new CheckSSDOEMService(this.rptInstance, this.oemDataMap);
    this.qssdService = new CheckSSDQSSDService(this.rptInstance);
    if ((null != this.getSsdFileModel()) && (null != this.getSsdFileModel().getFeatureValueMap())) {
      this.rptInstance.getFeatureValueMap().putAll(this.getSsdFileModel().getFeatureValueMap());
    }
  }

  /**
   * This method parses the ssd file and a2l file passed and generates {@link CheckSSDReport}
   * 
   * @throws CheckSSDException
   */
  public void runCheckSSD() throws CheckSSDException {

    // cssdCoreInstances must be set before runCheckSSD is called.
    SSDModelUtils utilInst = this.cssdCoreInstances.getSsdModelUtilsInstance();

    // The logger set through setLogger is used directly throughout the run, so it must be
    // configured first.
    utilInst.setSsdLogger(this.logger);
    this.rptInstance.setSsdLogger(this.logger);
    EvaluateSSDRules evalSSDRules = new EvaluateSSDRules(utilInst);


    // getValidFileName splits its argument, so hexFilePath must be set before this call. Unlike
    // a2lFilePath, which the constructors set to an empty string, it has no default.
    String a2lFileName = getValidFileName(this.a2lFilePath);
    String hexFileName = getValidFileName(this.hexFilePath);
    String ssdFileName = getValidFileName(this.ssdFilePath);


    String dataSetDetails = CheckSSDUtils.joinString("ASAP File ", a2lFileName, " ", "HEX File ",
        " ", hexFileName, " ", "SSD File ", ssdFileName);
    // A new tool job id is generated only when this is the first dataset (count 1). For any other
    // count, the id passed to setToolLoggerJobId is kept, so every dataset of one run posts under
    // the same id. If no id was set and the count is not 1, the id stays null.
    this.tulJobId = this.dataSetCount == 1 ? UUID.randomUUID().toString() : this.tulJobId;
    String event = "Run Dataset";
    TULClientInvoker tulClient = new TULClientInvoker(this.tulJobId, event, this.logger);
    tulClient.postToolData(dataSetDetails, this.dataSetCount, this.rptTypeFlag,
        this.rptInstance.getGrpSwitch(), this.hasExternalExlRptEnabled, this.isTkOvrReport);

    // Both calDataMap and a2lFileInfo must be set. Otherwise the report instance is cleared, the
    // run is marked aborted with errors, and the SSD file is never parsed.
    if ((CommonUtils.isNotNull(this.calDataMap)) && (CommonUtils.isNotNull(this.a2lFileInfo))) {

      createTextReportFiles();

      try {
        doParseAndSSDModel(utilInst);
      } catch (CheckSSDException e) {
        closeOpenTextReports();
        throw e;
      }
      try {
        // On success the A2L file info is released. Calling runCheckSSD again on this instance
        // therefore fails the null check above unless setA2lFileInfo is called again. If the
        // A2LData constructor throws, the info is kept.
        A2LData a2lData = new A2LData(this.a2lFileInfo);
        // the A2L file info is no longer needed once the A2L data is built
        setA2lFileInfo(null);
        utilInst.setA2lData(a2lData);
        utilInst.setCalDataMap(this.calDataMap);
        utilInst.setSsdFileInstance(this.ssdFileModel);
        this.rptInstance.setExternalReport(this.hasExternalExlRptEnabled);
        utilInst.setRptInstance(this.rptInstance);
        utilInst.populateGroupMap();
        List<String> characteristicLabels = a2lData.getCharacteriscticLables();
        this.compliService.setCharacteristicLabels(characteristicLabels);
        this.compliService.setCompliMapFromIcdm(this.compliMapFromIcdm);
        this.qssdService.setCharacteristicLabels(characteristicLabels);
        this.qssdService.setQualityLblMapFromIcdm(this.qualityLblMapFromIcdm);
        if (null != this.getSsdFileModel()) {
          this.rptInstance.getFeatureValueMap()
              .putAll(this.getSsdFileModel().getFeatureValueMap());
          CheckSSDUtils.getMaxLabLength(this.getSsdFileModel().getVarMap().keySet());
          setWarningMap(utilInst);
          // The compli and quality label lookups run on their own threads. They are started before
          // the A2L data is set and the rules are evaluated, so the fetching overlaps that work.
          Thread readCompliThread = readCompliLabels();
          Thread readQualityLblsThread = readQualityLabels();
          this.logger.info("Setting A2L data");
          utilInst.setA2LDataInA2LVar(this.getSsdFileModel(), this.getSsdFileModel().getVarMap());
          this.logger.info("Set A2L Data");
          this.logger.info("Evaluation of SSD Rules has been started");
          evalSSDRules.evaluateRules(this.getSsdFileModel());
          this.logger.info("Evaluation of SSD Rules has been completed");
          this.getSsdFileModel().setVarMap(utilInst.validateVarMap());
          // Both label threads are joined before lblRulesValidation, so validation starts only
          // after both lookups have ended. An interruption while waiting reaches the generic
          // Exception handler and aborts the run.
          readCompliThread.join();
          readQualityLblsThread.join();
          utilInst.lblRulesValidation(this.getSsdFileModel());
          this.logger.info("Validation of SSD Rules has been completed");
          // The OEM data thread is joined only when Excel reports are produced (flag 1 or 2). For
          // text-only runs nothing waits for it.
          Thread readOEMDataThread =
              this.oemService.getOEMData(utilInst.getSsdRuleInfos(), this.ssdFilePath);
          // The A2L data, cal data and SSD model references are dropped from utilInst before any
          // report is generated. Report generation cannot reach them through utilInst.
          clearA2LData(utilInst);
          generateReports(readOEMDataThread);
          this.compliService.showNoCompliRuleLabelsInConsole();
        } else {
          printWarningInWarnFile();
        }
      } catch (CheckSSDException exe) {
        // The report error flags are set for every CheckSSDException, whether it ends as an abort
        // or as a cancellation.
        setErrorInRptInstance(true);
        setErrorBasedOnErrorCode(utilInst, exe);
        throw new CheckSSDException("Processing of CheckSSD has been cancelled", exe);
      } catch (A2lModelException e) {
        this.rptInstance.setErrFound(true);
        setChkSSDAbrted(true);
        this.logger.error(e.getMessage());
        throw new CheckSSDException("CheckSSD aborted due to unexpected error", e);
      } catch (Exception e) {
        this.rptInstance.setErrFound(true);
        setChkSSDAbrted(true);
        this.logger.error(e.getMessage());
        throw new CheckSSDException("CheckSSD aborted due to unexpected error", e);
      } finally {
        // This runs after success as well as failure. Anything the reports take from rptInstance
        // must be used inside the try block, before the instance is cleared.
        closeOpenTextReports();
        clearResources();
      }
    } else {
      clearResources();
      setChkSSDAbrted(true);
      setErrorInRptInstance(true);
      throw new CheckSSDException("SSD file is not parsed because of invalid Calcomponents parsing");
    }
  }

  /**
   * This method calls readQualityLabels() of {@link CheckSSDQSSDService} to read the quality
   * labels.
   * 
   * @return {@link Thread}
   */
  private Thread readQualityLabels() {
    return this.qssdService.readQualityLabels();
  }

  /**
   * If DataChecker is enabled then DataChecker WS to fetch the Compli labels else directly calls
   * the WS to fetch complilabels
   * 
   * @return {@link Thread}
   */
  private Thread readCompliLabels() {
    // With the data checker enabled, the compli labels come from the data checker call instead of
    // the regular lookup. Either way a thread is returned and joined later.
    return this.isDataCheckerFlag ? this.compliService.callCompliWSDirectFrDCHK()
        : this.compliService.readCompliLabels();
  }

  /**
   * Only error codes -1001, -1002 and -1003 record the error line from utilInst, mark the run
   * aborted and rethrow here. Any other code returns, and the caller wraps it as a cancellation
   * without the abort flag.
   */
  private void setErrorBasedOnErrorCode(SSDModelUtils utilInst, CheckSSDException exe)
      throws CheckSSDException {
    if ((exe.getErrorCode() == -1001) || (exe.getErrorCode() == -1002)
        || (exe.getErrorCode() == -1003)) {
      this.errLineNo = utilInst.getErrLineNo();
      setChkSSDAbrted(true);
      throw new CheckSSDException("CheckSSD aborted due to unexpected error", exe);
    }
  }

  private void doParseAndSSDModel(SSDModelUtils utilInst) throws CheckSSDException {
    try {
      // A model already present on this instance is treated as a cancellation, so one instance
      // parses its SSD file only once unless the model is reset with setSsdFileModel(null). A
      // cancel request on SSDLogger stops the run here as well.
      if (SSDLogger.isCanceled() || !CommonUtils.isNull(this.getSsdFileModel())) {
        throw new CheckSSDException("Processing of CheckSSD has been cancelled");
      }
      setSsdFileModel(parseSSDFile(utilInst));
    } catch (CheckSSDException exe) {
      throw new CheckSSDException("Processing of CheckSSD has been cancelled", exe);
    } catch (Exception e) {
      setChkSSDAbrted(true);
      setErrorInRptInstance(true);
      throw new CheckSSDException(
          "CheckSSD aborted due to unexpected error in SSDParser  :  " + e.getMessage(), e);
    }
    // Only a parsed model without statements counts as an error here. A null model passes, and
    // runCheckSSD then takes the warning-file branch.
    if (CommonUtils.isNotNull(this.getSsdFileModel())
        && CommonUtils.isNullOrEmpty(this.getSsdFileModel().getStatements())) {
      setErrorInRptInstance(true);
      throw new CheckSSDException("No valid rule found in SSD file");
    }
  }

  private void setPredecessorExcelMap() {
    if (CommonUtils.isNotEmpty(this.predecessorExlMap)) {
      this.rptInstance.setPredecessorExlMap(this.predecessorExlMap);
    }

  }

  private void addDataSetInList() {
    String dfInfo =
        CommonUtils.concatenate(new Object[] { this.a2lFilePath, this.ssdFilePath, this.hexFilePath });
    List<String> dfInfoList = CheckSSDBatchRun.getInstance().getDatasetInfoList();
    // Duplicates are detected on the concatenated a2l, SSD and hex paths, so the same triple is
    // listed only once per batch.
    if (!dfInfoList.contains(dfInfo)) {
      dfInfoList.add(dfInfo);
    }
  }

  /**
   * The two report error flags and hasRespCpyErr are always set together, to the same value.
   */
  private void setErrorInRptInstance(boolean status) {

    this.rptInstance.setErrFound(status);
    this.rptInstance.setErrorInRptCmp(status);
    this.hasRespCpyErr = status;
  }

  public SSDFile parseSSDFile(final SSDModelUtils utilInst) throws CheckSSDException {
    ParserSSD parser = new ParserSSD(utilInst);
    SSDFile ssdModel =
        parser.parseSSDFile(this.ssdFilePath, this.logger, this.rptInstance.getRptMsgInstance());
    return ssdModel;
  }

  /** @throws CheckSSDException */
  private void printWarningInWarnFile() throws CheckSSDException {
    // Only runs with text reports (flag 0 or 2) have open files to write the warnings into and
    // close. The clearResources call here is followed by a second one in runCheckSSD's finally
    // block.
    if ((this.rptTypeFlag == 0) || (this.rptTypeFlag == 2)) {
      this.textRpts.printWarningFileInfo(this.rptInstance);
      try {
        this.hasOpenTextReports = false;
        this.textRpts.closeFiles();
      } catch (IOException e) {
        setErrorInRptInstance(true);
        throw new CheckSSDException("CheckSSD Report creation failed", e);
      } finally {
        clearResources();
      }

    }
  }

  /**
   * This method creates the text report files.
   * 
   * @throws CheckSSDException
   */
  private void createTextReportFiles() throws CheckSSDException {
    // The text report files are created here, before the SSD file is parsed. Flag 3 only logs that
    // no report was selected.
    if ((this.rptTypeFlag == 0) || (this.rptTypeFlag == 2)) {
      try {
        this.textRpts.createFiles(this.hexFilePath, this.a2lFilePath, this.ssdFilePath,
            this.rptOutputPath);
        this.hasOpenTextReports = true;
      } catch (CheckSSDException e) {
        throw new CheckSSDException("Error while creating text report. Error- " + e.getMessage(), e);
      }
    }
    if (this.rptTypeFlag == 3) {

      this.logger.info("No report is being selected for generation!");
    }
  }

  /**
   * This method generates the text report
   * 
   * @throws CheckSSDException
   */
  private void generateTextReports() throws CheckSSDException {

    if (!SSDLogger.isCanceled()) {
      generateTextualReports();
      closeTextReports();
    } else {
      throw new CheckSSDException("Processing of CheckSSD has been cancelled");
    }
  }

  /**
   * This method generates textual reports
   * 
   * @throws CheckSSDException
   */
  private void generateTextualReports() throws CheckSSDException {

    try {
      this.rptInstance.setInvalidRuleList(this.invalidRuleList);
      this.textRpts.generateTextReports(this.rptInstance, this.a2lFilePath, this.hexFilePath);
      addOutputFilePath(this.textRpts.getOptFilePaths());
    } catch (IOException e) {
      SSDLogger.getLogger().error(e.getMessage());
      // Error code -1002 makes runCheckSSD record the error line and mark the run aborted.
      throw new CheckSSDException(-1002, e);
    }
  }

  /**
   * This method closes the text reports
   * 
   * @throws CheckSSDException
   */
  private void closeTextReports() throws CheckSSDException {
    try {
      this.hasOpenTextReports = false;
      this.textRpts.closeFiles();
      this.logger.info("Text reports generated successfully");
    } catch (IOException e) {
      setErrorInRptInstance(true);
      throw new CheckSSDException("CheckSSD Report creation failed " + e.getMessage(), e);
    }
  }

  /**
   * This method closes the text report files if they are still open
   */
  private void closeOpenTextReports() {
    if (this.hasOpenTextReports) {
      this.hasOpenTextReports = false;
      try {
        this.textRpts.closeFiles();
      } catch (IOException e) {
        this.logger.error(e.getMessage());
      }
    }
  }

  /**
   * This method generates the excel report only
   * 
   * @throws CheckSSDException
   */
  private void generateExcelReports() throws CheckSSDException {
    if (!SSDLogger.isCanceled()) {
      try {
        this.rptInstance.setDataCheckerFilePath(this.dataCheckerFilePath);
        this.rptInstance.setDataCheckerFlag(this.isDataCheckerFlag);
        this.rptInstance.setSheetType(getSheetType());
        setPredecessorExcelMap();
        this.rptInstance.setTkOvrReport(this.isTkOvrReport);
        this.rptInstance.setSmryTkOvr(this.isSmryTkOvr);
        this.rptInstance.setExcelReportName(this.excelReportName);
        this.rptInstance.setRptCmpFlag(this.rptCmpFlag);
        this.rptInstance.setResponsibleExcelSelected(this.isResponsibleExcelSelected);
        this.rptInstance.setLabelRespMap(this.labelRespMap);
        this.rptInstance.setResponsibleExcelFileName(this.responsibleExcelFile);
        this.rptInstance.setResponsibleFromA2LGrp(this.responsibleFromA2LGrp);
        this.rptInstance.setInvalidRuleList(this.invalidRuleList);
        this.rptInstance.setSsdUseCaseInExternalRpt(this.isSsdUseCaseInExternalRpt);
        this.rptInstance.setExtlRptImgFilePath(this.extlRptImgFilePath);
        this.rptInstance.setRASICSelected(this.isRasicSelected);
        if (this.isBatchRun) {
          addDataSetInList();
        }
        this.logger.info("Excel reports generation started");

        this.excelFilePath = createCheckSSDExcelReport();
        this.outPutFilesPath.add(this.excelFilePath);
        this.logger.info("Excel reports generated successfully - " + this.excelFilePath);
        // In ONEFILECHECK mode the report is opened right away. In the summary modes it is opened
        // only when the batch reports its last dataset, so the shared summary file is opened once.
        if (isOpenExlRptSelected() && ((this.rptInstance.getGrpSwitch() == ExcelReportTypeEnum.ONEFILECHECK)
            || ((this.rptInstance.getGrpSwitch() != ExcelReportTypeEnum.ONEFILECHECK)
                && CheckSSDBatchRun.getInstance().isLastDataset()))) {
          Program.launch(this.excelFilePath);
        }
      } catch (Exception e) {

        // Any failure here, including a failed launch of the finished file, becomes error code
        // -1002, which runCheckSSD treats as an abort.
        throw new CheckSSDException(-1002, e);

      }
    } else {
      SSDLogger.getLogger().error("Processing of CheckSSD has been cancelled");
      throw new CheckSSDException("Processing of CheckSSD has been cancelled");
    }


  }

  /**
   * create CheckSSD Excel Report
   * 
   * @return excelfilepath
   * @throws CheckSSDException
   */
  public String createCheckSSDExcelReport() throws CheckSSDException {
    ExcelReports exlRpt =
        new ExcelReports(CheckSSDReport.getNotOklabelsMapFromLogSheet());
    // Batch runs share the ExcelUtils singleton across datasets and produce the summary report. A
    // single run gets a fresh ExcelUtils each time.
    if (this.isBatchRun) {
      ExcelUtils excelUtils = ExcelUtils.getInstance();
      return exlRpt.generateSummaryExcelReport(this.hexFilePath, this.a2lFilePath, this.ssdFilePath,
          this.rptInstance, this.rptOutputPath, excelUtils);
    }
    ExcelUtils excelUtils = new ExcelUtils();
    return exlRpt.generateExcelReport(this.hexFilePath, this.a2lFilePath, this.ssdFilePath,
        this.rptInstance, this.rptOutputPath, excelUtils);
  }

  /**
   * This will generate external Excel Reports
   * 
   * @throws CheckSSDException
   */
  private void generateExternalExcelReport() throws CheckSSDException {
    try {
      if (this.hasExternalExlRptEnabled) {
        this.logger.info("External Excel report generated started");
        String externalExcelFilePath = createExternalExcelReport();
        // In SINGLEFILEWITHREDUCTIONSUMMARY mode, createExternalExcelReport returns an empty path
        // without writing anything. The path recorded and opened is the one held by rptInstance
        // instead.
        if (this.rptInstance.getGrpSwitch() == ExcelReportTypeEnum.SINGLEFILEWITHREDUCTIONSUMMARY) {
          externalExcelFilePath = this.rptInstance.getExternalReportPath();
        }
        this.outPutFilesPath.add(externalExcelFilePath);
        this.logger
            .info("External Excel report generated successfully - " + externalExcelFilePath);
        if (isOpenExlRptSelected() && ((this.rptInstance.getGrpSwitch() == ExcelReportTypeEnum.ONEFILECHECK)
            || ((this.rptInstance.getGrpSwitch() != ExcelReportTypeEnum.ONEFILECHECK)
                && CheckSSDBatchRun.getInstance().isLastDataset()))) {
          Program.launch(externalExcelFilePath);
        }
      }
    } catch (CheckSSDException e) {
      throw new CheckSSDException(e.getMessage(), e);
    }
  }

  /**
   * This method generates the different types of reports based on rpt type flag
   * 
   * @param readOEMDataThread
   * @throws CheckSSDException
   */
  private void generateReports(final Thread readOEMDataThread) throws CheckSSDException {
    // rptTypeFlag selects the reports: 0 gives text only, 1 gives Excel and external Excel, 2
    // gives both, 3 gives none. Any other value produces no reports.
    if ((this.rptTypeFlag == 0) || (this.rptTypeFlag == 2)) {
      generateTextReports();
    }
    if ((this.rptTypeFlag == 1) || (this.rptTypeFlag == 2)) {
      joinOEMThread(readOEMDataThread);
      generateExcelReports();
      generateExternalExcelReport();
    }
  }

  /**
   * This method will wait till the OEM data thread is completed
   * 
   * @param readOEMDataThread
   */
  private void joinOEMThread(final Thread readOEMDataThread) {
    if (CommonUtils.isNotNull(readOEMDataThread)) {
      try {
        // If the wait is interrupted, the error is logged and Excel generation goes on without
        // waiting any further for the OEM data.
        readOEMDataThread.join();
      } catch (InterruptedException e) {
        this.logger.error("Error while fetching OEM Data ", e);
      }
    }
  }

  /**
   * to create External Excel Report
   * 
   * @return the external excel report path
   * @throws CheckSSDException
   */
  private String createExternalExcelReport() throws CheckSSDException {
    try {
      ExternalExcelReports externalExclRpt = new ExternalExcelReports();
      // This mode writes no separate external report at this point; the caller takes the path from
      // rptInstance.
      if (this.rptInstance.getGrpSwitch() == ExcelReportTypeEnum.SINGLEFILEWITHREDUCTIONSUMMARY) {
        return "";
      }
      IExternalExcelReports report = externalExclRpt.getInstance(this.rptInstance.getGrpSwitch());
      report.setModel(this.rptInstance);
      return report.generateExcelReport(this.hexFilePath, this.a2lFilePath, this.ssdFilePath,
          this.rptOutputPath);
    } catch (Exception e) {
      throw new CheckSSDException(
          "Error while generating External Excel Report.Error-" + e.getMessage(), e);
    }
  }

  /**
   * @param filePathsSet void
   */
  private void addOutputFilePath(final Set<String> filePathsSet) {
    this.outPutFilesPath.addAll(filePathsSet.stream().collect(Collectors.toSet()));
  }

  public int getErrLineNo() {
    return this.errLineNo;
  }

  public void setErrLineNo(final int errLineNo) {
    this.errLineNo = errLineNo;
  }

  public String getResponsibleFromA2LGrp() {
    return this.responsibleFromA2LGrp;
  }

  public void setResponsibleFromA2LGrp(final String responsibleFromA2LGrp) {
    this.responsibleFromA2LGrp = responsibleFromA2LGrp;
  }

  public void setA2lFileInfo(final A2LFileInfo a2lFileInfo) {
    this.a2lFileInfo = a2lFileInfo;
  }


  public Map<String, CalData> getCalDataMap() {
    return this.calDataMap;
  }


  public void setCalDataMap(final Map<String, CalData> calDataMap) {
    this.calDataMap = calDataMap;
  }


  public ILoggerAdapter getLogger() {
    return this.logger;
  }

  public void setLogger(final ILoggerAdapter logger) {
    this.logger = logger;
    // The logger is also stored in the static SSDLogger, so the instance configured last sets it
    // for all instances.
    SSDLogger.setLogger(this.logger);
  }


  public String getSsdFilePath() {
    return this.ssdFilePath;
  }


  public String getHexFilePath() {
    return this.hexFilePath;
  }


  public String getA2lFilePath() {
    return this.a2lFilePath;
  }


  public SSDFile getSsdFileModel() {
    return this.ssdFileModel;
  }

  public void setA2lFilePath(final String a2lFilePath) {
    this.a2lFilePath = a2lFilePath;
  }

  public void setHexFilePath(final String hexFilePath) {
    this.hexFilePath = hexFilePath;
  }

  public boolean isChkSSDAbrted() {
    return this.isChkSSDAbrted;
  }

  public void setChkSSDAbrted(final boolean isChkSSDAbrted) {
    this.isChkSSDAbrted = isChkSSDAbrted;
  }

  public boolean isBatchRun() {
    return this.isBatchRun;
  }

  public void setBatchRun(final boolean isBatchRun) {
    this.isBatchRun = isBatchRun;
  }


  public void setSsdFileModel(final SSDFile ssdFileModel) {
    this.ssdFileModel = ssdFileModel;
  }

  public int getGrpSwitch() {
    return this.grpSwitch;
  }

  public void setGrpSwitch(final int grpSwitch) {
    // 0, 1 and 2 select ONEFILECHECK, SINGLEFILEWITHSUMMARY and SINGLEFILEWITHREDUCTIONSUMMARY.
    // Any other value falls back to ONEFILECHECK. Only rptInstance receives the value.
    switch (grpSwitch) {
      case 0:
        this.rptInstance.setGrpSwitch(ExcelReportTypeEnum.ONEFILECHECK);
        break;
      case 1:
        this.rptInstance.setGrpSwitch(ExcelReportTypeEnum.SINGLEFILEWITHSUMMARY);
        break;
      case 2:
        this.rptInstance.setGrpSwitch(ExcelReportTypeEnum.SINGLEFILEWITHREDUCTIONSUMMARY);
        break;

      default:
        this.rptInstance.setGrpSwitch(ExcelReportTypeEnum.ONEFILECHECK);
        break;
    }

  }

  /**
   * @return the optFileLoc
   */
  public String getOptFileLocForRpts() {
    return this.rptOutputPath;
  }

  /**
   * @param optFileLocForRpts the optFileLoc to set
   */
  public void setOptFileLocForRpts(final String optFileLocForRpts) {
    this.rptOutputPath = optFileLocForRpts;
  }

  /**
   * @return the predecessorExlMap
   */
  public Map<String, String> getPredecessorExlMap() {
    return this.predecessorExlMap;
  }

  /**
   * @param predecessorExlMap the predecessorExlMap to set
   */
  public void setPredecessorExlMap(final Map<String, String> predecessorExlMap) {
    this.predecessorExlMap = predecessorExlMap;
  }

  /**
   * @return the isDataCheckerFlag
   */
  public boolean isDataCheckerFlag() {
    return this.isDataCheckerFlag;
  }

  /**
   * @param isDataCheckerFlag the isDataCheckerFlag to set
   */
  public void setDataCheckerFlag(final boolean isDataCheckerFlag) {
    this.isDataCheckerFlag = isDataCheckerFlag;
  }

  /**
   * @return the dataCheckerFilePath
   */
  public String getDataCheckerFilePath() {
    return this.dataCheckerFilePath;
  }

  /**
   * @param dataCheckerFilePath the dataCheckerFilePath to set
   */
  public void setDataCheckerFilePath(final String dataCheckerFilePath) {
    this.dataCheckerFilePath = dataCheckerFilePath;
  }

  /**
   * @return the isTkOvrReport
   */
  public boolean isTkOvrReport() {
    return this.isTkOvrReport;
  }

  /**
   * @param isTkOvrReport the isTkOvrReport to set
   */
  public void setTkOvrReport(final boolean isTkOvrReport) {
    this.isTkOvrReport = isTkOvrReport;
  }

  /**
   * @return the isResponsibleExcelSelected
   */
  public boolean isResponsibleExcelSelected() {
    return this.isResponsibleExcelSelected;
  }

  /**
   * @param isResponsibleExcelSelected the isResponsibleExcelSelected to set
   */
  public void setResponsibleExcelSelected(final boolean isResponsibleExcelSelected) {
    this.isResponsibleExcelSelected = isResponsibleExcelSelected;
  }

  /**
   * @return the labelRespMap
   */
  public Map<String, String> getLabelRespMap() {
    return this.labelRespMap;
  }

  /**
   * @param labelRespMap the labelRespMap to set
   */
  public void setLabelRespMap(final Map<String, String> labelRespMap) {
    this.labelRespMap = labelRespMap;
  }

  /**
   * @return the responsibleExcelFile
   */
  public String getResponsibleExcelFile() {
    return this.responsibleExcelFile;
  }

  /**
   * @param responsibleExcelFile the responsibleExcelFile to set
   */
  public void setResponsibleExcelFile(final String responsibleExcelFile) {
    this.responsibleExcelFile = responsibleExcelFile;
  }

  /**
   * @return the rptCmpFlag
   */
  public String getRptCmpFlag() {
    return this.rptCmpFlag;
  }

  /**
   * @param rptCmpFlag the rptCmpFlag to set
   */
  public void setRptCmpFlag(final String rptCmpFlag) {
    this.rptCmpFlag = rptCmpFlag;
  }

  /**
   * @return the isSmryTkOvr
   */
  public boolean isSmryTkOvr() {
    return this.isSmryTkOvr;
  }

  /**
   * @param isSmryTkOvr the isSmryTkOvr to set
   */
  public void setSmryTkOvr(final boolean isSmryTkOvr) {
    this.isSmryTkOvr = isSmryTkOvr;
  }

  /**
   * @return the excelReportName
   */
  public String getExcelReportName() {
    return this.excelReportName;
  }

  /**
   * @param excelReportName the excelReportName to set
   */
  public void setExcelReportName(final String excelReportName) {
    this.excelReportName = excelReportName;
  }

  /**
   * This method returns true if external excel report is enabled else false
   * 
   * @return boolean
   */
  public boolean hasExternalExlRptEnabled() {
    return this.hasExternalExlRptEnabled;
  }

  /**
   * This method sets the external excel report flag
   * 
   * @param hasExternalExlRptEnabled
   */
  public void setExternalExlReport(final boolean hasExternalExlRptEnabled) {
    this.hasExternalExlRptEnabled = hasExternalExlRptEnabled;
  }

  /**
   * Getter for cssdCoreInstances
   * 
   * @return the cssdCoreInstances
   */
  public CheckSSDCoreInstances getCssdCoreInstances() {
    return this.cssdCoreInstances;
  }

  /**
   * Setter method for cssdCoreInstances
   * 
   * @param cssdCoreInstances
   */
  public void setCssdCoreInstances(final CheckSSDCoreInstances cssdCoreInstances) {
    this.cssdCoreInstances = cssdCoreInstances;
  }

  /**
   * @return {@link #rptInstance}
   */
  public CheckSSDReport getRptInstance() {
    return this.rptInstance;
  }

  public Set<String> getOutPutFilesPath() {
    // Returns a sorted snapshot that callers may modify. getOptFilesPath returns the live set
    // instead.
    return new LinkedHashSet<>(this.outPutFilesPath);
  }

  public int getRptTypeFlag() {
    return this.rptTypeFlag;
  }

  public void setRptTypeFlag(final int rptTypeFlag) {
    this.rptTypeFlag = rptTypeFlag;
  }

  public void setExcelFilePath(final String excelFilePath) {
    this.excelFilePath = excelFilePath;
  }

  public String getExcelFilePath() {
    return this.excelFilePath;
  }

  /**
   * @return the invalidRuleList
   */
  public List<List<String>> getInvalidRuleList() {
    return this.invalidRuleList;
  }

  /**
   * @param ruleList the rules replacing the content of invalidRuleList
   */
  public void addInvalidRuleList(final List<List<String>> ruleList) {
    // Replaces the contents instead of appending. The list object itself stays the same one handed
    // to the report instance. A null argument throws NullPointerException after the list has
    // already been cleared.
    this.invalidRuleList.clear();
    this.invalidRuleList.addAll(ruleList);
  }

  /**
   * This method returns true if there is any error found in the report instance else false
   * 
   * @return boolean
   */
  public boolean isErrFound() {
    return this.rptInstance.isErrFound();
  }

  /**
   * @return boolean
   */
  public boolean isRptCmpErr() {
    return this.rptInstance.isErrorInRptCmp();
  }

  /**
   * @return Map<String, List<Integer>
   */
  public Map<String, List<Integer>> rptCmpErrMap() {
    return this.rptInstance.getErrorRptCmpMap();
  }

  /**
   * @return Map<String, List<Integer>
   */
  public Map<String, List<Integer>> respCpyErrMap() {
    return this.rptInstance.getErrorCpyRespMap();
  }

  /**
   * this method clears resources allocated for report instance entity
   */
  private void clearResources() {
    this.rptInstance.clear();

  }

  /**
   * Getter for extlRptImgFilePath
   * 
   * @return extlRptImgFilePath
   */
  public String getExtlRptImgFilePath() {
    return this.extlRptImgFilePath;
  }

  /**
   * Setter method for extlRptImgFilePath
   * 
   * @param extlRptImgFilePath
   */
  public void setExtlRptImgFilePath(final String extlRptImgFilePath) {
    this.extlRptImgFilePath = extlRptImgFilePath;
  }

  /**
   * Setter for compliMapFromIcdm
   * 
   * @param compliMapFromIcdm
   */
  public void setCompliMapFromIcdm(final Map<String, String> compliMapFromIcdm) {
    this.compliMapFromIcdm = compliMapFromIcdm;
  }

  /**
   * @param utilInst
   */
  private void clearA2LData(SSDModelUtils utilInst) {
    utilInst.setA2lData(null);
    utilInst.setCalDataMap(null);
    utilInst.setSsdFileInstance(null);

  }

  /**
   * this method sets the warning map frm util instance to report instance warning map
   * 
   * @param utilInst
   */
  private void setWarningMap(final SSDModelUtils utilInst) {
    if (CommonUtils.isNotEmpty(utilInst.getWarningFileMap())) {
      this.rptInstance.setWarningsMap(utilInst.getWarningFileMap());
    }

  }

  /**
   * Setter for qualityLblMapFromIcdm
   * 
   * @param qualityLblMapFromIcdm the qualityLblMapFromIcdm to set
   */
  public void setQualityLblMapFromIcdm(final Map<String, String> qualityLblMapFromIcdm) {
    this.qualityLblMapFromIcdm = qualityLblMapFromIcdm;
  }

  /** @return the outPutFilesPath */
  public Set<String> getOptFilesPath() {
    return this.outPutFilesPath;
  }

  /** @return the hasRespCpyErr */
  public boolean hasRespCpyErr() {
    return this.hasRespCpyErr;
  }

  /**
   * The provider is handed to the OEM service, which uses it when getOEMData runs after rule
   * validation.
   */
  public void setRuleDescProvider(Function<List<OEMRuleDescriptionInput>, Map<String, RuleDescriptionModel>> ruleDescProvider) {
    this.oemService.setRuleDescProvider(ruleDescProvider);
  }

  /** @return the sheetType */
  public byte getSheetType() {
    return this.sheetType;
  }

  /** @param sheetType the sheetType to set */
  public void setSheetType(byte sheetType) {
    this.sheetType = sheetType;
  }

  /** @param isSsdUseCaseInExternalRpt the isSsdUseCaseInExternalRpt to set */
  public void setSsdUseCaseInExternalRpt(boolean isSsdUseCaseInExternalRpt) {
    this.isSsdUseCaseInExternalRpt = isSsdUseCaseInExternalRpt;
  }

  /** @return the isRasicSelected */
  public boolean isRasicSelected() {
    return this.isRasicSelected;
  }

  /** @param isRasicSelected the isRasicSelected to set */
  public void setRasicSelected(boolean isRasicSelected) {
    this.isRasicSelected = isRasicSelected;
  }

  /**
   * @param dataSetCount
   */
  public void setDataSetCount(int dataSetCount) {
    this.dataSetCount = dataSetCount;
  }


  /**
   * @param toolLoggerJobId void
   */
  public void setToolLoggerJobId(String toolLoggerJobId) {
    this.tulJobId = toolLoggerJobId;
  }

  /**
   * Returns the last separator-separated part of the given path
   * 
   * @param filePath
   * @return the file name
   */
  private String getValidFileName(String filePath) {
    // Splits at the platform's separator. For example, /in/a.ssd gives "a.ssd", and a path
    // without a separator is returned whole. Trailing empty parts are dropped by split, so
    // /in/ gives "in". A null path throws NullPointerException.
    String[] parts = filePath.split(Pattern.quote(File.separator));
    String fileName = null;
    for (String part : parts) {
      fileName = part;
    }
    return fileName;
  }

  /** @return the isFromUi */
  public boolean isFromUi() {
    return this.isFromUi;
  }

  /** @param isFromUi the isFromUi to set */
  public void setFromUi(boolean isFromUi) {
    this.isFromUi = isFromUi;
  }

  /**
   * @return the isOpenExlRptSelected
   */
  public boolean isOpenExlRptSelected() {
    return this.isOpenExlRptSelected;
  }

  /**
   * @param isOpenExlRptSelected the isOpenExlRptSelected to set
   */
  public void setOpenExlRptSelected(boolean isOpenExlRptSelected) {
    this.isOpenExlRptSelected = isOpenExlRptSelected;
  }

}
