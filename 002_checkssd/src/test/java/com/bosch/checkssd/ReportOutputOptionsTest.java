/*
 * Each test copies the example folder into a fresh temporary directory, points a CheckSSDInfo at
 * the copied a2l and hex files, runs CheckSSD through the run helper and reads the written
 * workbook back with POI. The helpers find rows by their first cell and columns by the header row
 * that starts with "SSD-Label", so the assertions do not depend on fixed positions in the report.
 * The take-over tests run twice. The first report is filled in by assess and then given as
 * predecessor to a second run, whose report must carry the same values. Batch runs go through the
 * CheckSSDBatchRun singleton, which runBatch resets before and after the run. Process-wide state
 * such as a system property or the SSDLogger cancel flag is always restored in a finally block.
 */
package com.bosch.checkssd;

import static org.junit.jupiter.api.Assertions.assertArrayEquals;
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.bosch.checkssd.logger.SSDLogger;
import com.bosch.checkssd.reports.summaryReport.CheckSSDBatchGroup;
import com.bosch.checkssd.reports.summaryReport.CheckSSDBatchRun;
import com.bosch.checkssd.stubs.labelserver.LabelServer;
import com.bosch.checkssd.ws.complilabels.model.RuleDescriptionModel;
import com.sun.net.httpserver.HttpServer;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.stream.Collectors;
import java.util.stream.Stream;

import org.apache.poi.ss.usermodel.Cell;
import org.apache.poi.ss.usermodel.DataFormatter;
import org.apache.poi.ss.usermodel.Row;
import org.apache.poi.ss.usermodel.Sheet;
import org.apache.poi.xssf.usermodel.XSSFWorkbook;
import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

/**
 * The report options a caller sets on CheckSSDInfo and CheckSSD before runCheckSSD (jobs J8, J11 to J16),
 * each run on the example files and checked in the reports it writes.
 */
class ReportOutputOptionsTest {

    /**
     * DataFormatter renders a cell as the text Excel shows, so numeric and string cells compare as
     * strings, and a null cell gives "", which is what text returns for a cell that was never
     * created.
     */
    private static final DataFormatter FORMAT = new DataFormatter();

    /** label whose first row the user assesses in an earlier report */
    private static final String LABEL = "Eng_nIdl_CUR";

    /** an assessment: header to value */
    private static final Map<String, String> ASSESSMENT = new LinkedHashMap<>();

    static {
        // The insertion order matters: assess pairs values() with the columns looked up from
        // keySet() by position, so header and value must stay in the same order.
        ASSESSMENT.put("Responsible (RASIC)", "J. Doe");
        ASSESSMENT.put("Decision", "Cal change accepted");
        ASSESSMENT.put("Comment", "checked with the OEM");
    }

    /**
     * JUnit creates a new directory for every test, so the reports, logs and saved SSD files of
     * one test never meet those of another.
     */
    @TempDir
    Path dir;

    /**
     * Set by copyExamples before every test, as the path of the copied a2l file; hex below is set
     * the same way.
     */
    private String a2l;

    private String hex;

    /**
     * The example folder is resolved against the working directory, which is one level below the
     * folder that holds example; the copy keeps the reports, which are written beside the data
     * files, out of the shared example folder.
     */
    @BeforeEach
    void copyExamples() throws IOException {
        try (Stream<Path> files = Files.list(Paths.get("..", "example"))) {
            // The cast turns the stream into an Iterable so a plain loop can call Files.copy,
            // whose IOException a forEach lambda could not throw.
            for (Path file : (Iterable<Path>) files::iterator) {
                Files.copy(file, this.dir.resolve(file.getFileName()));
            }
        }
        this.a2l = path("example.a2l");
        this.hex = path("example.hex");
    }

    @Test
    void predecessorAssessmentsAreTakenOver() throws Exception {
        // The first run uses the default settings; its report becomes the predecessor whose
        // Log-Message row for LABEL is then assessed by hand.
        String previous = run(new CheckSSD(), info("example.ssd"), "example.ssd").getExcelFilePath();
        assess(previous, "Log-Message");
        byte[] assessed = Files.readAllBytes(Paths.get(previous));
        // The copy is taken after the assessment, so both predecessors hold the same values and
        // are listed as two separate files.
        Path copy = Files.write(this.dir.resolve("copy.xlsx"), assessed);
        Thread.sleep(2000); // a rewrite of the predecessor would give its zip entries another time
        CheckSSDInfo second = info("example.ssd");
        second.setRptCmpFlag("ON");
        Map<String, String> predecessors = new LinkedHashMap<>();
        predecessors.put(previous, "Log-Message");
        predecessors.put(copy.toString(), "Log-Message");
        second.setPredecessorExlMap(predecessors);
        second.setTkOvrReport(true);
        // The new name keeps the second report apart from the predecessor it reads.
        second.setExcelReportName("second");

        try (XSSFWorkbook wb = open(run(new CheckSSD(), second, "example.ssd").getExcelFilePath())) {
            Sheet log = wb.getSheet("Log-Message");
            assertAssessed(log, "Responsible (RASIC)", "Decision", "Comment");
            // columns(...)[0] is the index of the Predecessor header, and the same index is read
            // from LABEL's row.
            assertEquals("No Change", text(rowOf(log, LABEL), columns(log, "Predecessor")[0]));
            // both predecessor files are listed
            Row details = rowOf(log, "Predecessor Excel Details ");
            // Each predecessor appears as "path - sheet" in column 1, starting in the row labelled
            // "Predecessor Excel Details " and continuing in the row below it, in the order of the
            // LinkedHashMap.
            assertEquals(previous + " - Log-Message", text(details, 1));
            assertEquals(copy + " - Log-Message", text(log.getRow(details.getRowNum() + 1), 1));
            // columns gives -1 for a missing header, so > 0 proves the column exists and is not
            // the first column.
            assertTrue(columns(log, "Cal Data Information")[0] > 0);
        }
        // the predecessor is only read, also when its reader is finalized
        System.gc();
        System.runFinalization();
        // A byte-for-byte match shows that the predecessor file was not written again, neither by
        // the run nor when it was finalized.
        assertArrayEquals(assessed, Files.readAllBytes(Paths.get(previous)));
    }

    @Test
    void summaryAssessmentsAreTakenOver() throws IOException {
        // The predecessor is a batch report, because only runBatch produces the Summary sheet that
        // is assessed here.
        String previous = runBatch(info("example.ssd"));
        assess(previous, "Summary");
        CheckSSDInfo second = info("example.ssd");
        second.setRptCmpFlag("ON");
        // Map.of is enough here because a single predecessor needs no order.
        second.setPredecessorExlMap(Map.of(previous, "Log-1"));
        second.setSmryTkOvr(true);
        second.setExcelReportName("second");

        try (XSSFWorkbook wb = open(runBatch(second))) {
            assertAssessed(wb.getSheet("Summary"), "Responsible (RASIC)", "Decision", "Comment");
        }
    }

    @Test
    void summaryTakesTheResponsibleFromTheA2LGroup() throws IOException {
        String previous = runBatch(info("example.ssd"));
        CheckSSDInfo second = info("example.ssd");
        second.setRptCmpFlag("ON");
        second.setPredecessorExlMap(Map.of(previous, "Log-1"));
        second.setSmryTkOvr(true);
        // No assessment is made in this test, so the Responsible value checked below can only come
        // from the A2L group named here; the expected value is the subgroup name.
        second.setResponsibleFromA2LGrp("Engine");
        second.setExcelReportName("second");

        try (XSSFWorkbook wb = open(runBatch(second))) {
            Sheet summary = wb.getSheet("Summary");
            // Eng_tqMax_C is in the subgroup EngBase of the group Engine
            assertEquals("EngBase", text(rowOf(summary, "Eng_tqMax_C"), columns(summary, "Responsible (RASIC)")[0]));
        }
    }

    /** a single-dataset batch run with a Summary sheet */
    private String runBatch(CheckSSDInfo info) {
        // Clearing before getInstance gives a fresh singleton, so no batch group or counter from
        // another test reaches this run.
        CheckSSDBatchRun.clearInstance();
        CheckSSDBatchRun batch = CheckSSDBatchRun.getInstance();
        batch.setSheetIndex(1);
        batch.setDataSetCnt(1);
        batch.setLastDataset(true);
        CheckSSDBatchGroup group = new CheckSSDBatchGroup();
        group.setA2lfilepath(this.a2l);
        group.getSsdfilepath().add(path("example.ssd"));
        group.getDatafilepath().add(this.hex);
        // A single group under key "1" holds the copied a2l, ssd and hex files; this is one
        // dataset, and it is also the last one.
        batch.getBatchGroups().put("1", group);
        info.setFromUi(true);
        info.setBatchRun(true);
        info.setGrpSwitch(1);
        try {
            return run(new CheckSSD(), info, "example.ssd").getExcelFilePath();
        } finally {
            // Cleared again in finally, so a failing run or a failing assertFalse in run still
            // leaves no batch state for later tests.
            CheckSSDBatchRun.clearInstance();
        }
    }

    /** the user fills the assessment columns of the label's first row */
    private static void assess(String xlsx, String sheetName) throws IOException {
        // open reads the workbook into memory and closes its stream, so the same file can be
        // overwritten below while the workbook is still open.
        try (XSSFWorkbook wb = open(xlsx)) {
            Sheet sheet = wb.getSheet(sheetName);
            int[] cols = columns(sheet, ASSESSMENT.keySet().toArray(new String[0]));
            int i = 0;
            for (String value : ASSESSMENT.values()) {
                // createCell replaces any cell already at that index; a missing header gives
                // column -1, which makes createCell fail and so fails the test.
                rowOf(sheet, LABEL).createCell(cols[i++]).setCellValue(value);
            }
            try (OutputStream out = new FileOutputStream(xlsx)) {
                wb.write(out);
            }
        }
    }

    private static void assertAssessed(Sheet sheet, String... headers) {
        int[] cols = columns(sheet, headers);
        for (int i = 0; i < headers.length; i++) {
            // The header is passed as the failure message, so a mismatch names the column that did
            // not match.
            assertEquals(ASSESSMENT.get(headers[i]), text(rowOf(sheet, LABEL), cols[i]), headers[i]);
        }
    }

    @Test
    void reportNameAndPlace() throws IOException {
        Path out = Files.createDirectory(this.dir.resolve("out"));
        CheckSSDInfo named = info("example.ssd");
        // Report type 2 together with an output folder puts both the report and the log file into
        // that folder instead of beside the data.
        named.setRptTypeFlag(2);
        named.setOptFileLocForRpts(out.toString());
        named.setExcelReportName("Release");
        String path = run(new CheckSSD(), named, "example.ssd").getExcelFilePath();
        assertEquals(out.toString(), new File(path).getParent());
        // The given name becomes a prefix, followed by four underscore-separated groups of digits
        // and .xlsx.
        assertTrue(new File(path).getName().matches("Release_\\d\\d_\\d\\d_\\d\\d_\\d{4}\\.xlsx"), path);
        assertTrue(Files.exists(out.resolve("example.log")));

        // both forms name a single report after the data file; without a place it goes beside it
        for (String name : new String[] { "sameAsHexFilename!!_Val", "sameAsA2LFilename!!_Val" }) {
            CheckSSDInfo sameAs = info("example.ssd");
            sameAs.setExcelReportName(name);
            path = run(new CheckSSD(), sameAs, "example.ssd").getExcelFilePath();
            assertEquals(this.dir.toString(), new File(path).getParent());
            // Both placeholders give "example", because the hex and a2l copies share that base
            // name; the part after "!!" is kept as a suffix.
            assertTrue(new File(path).getName().matches("example_Val_[\\d_]+\\.xlsx"), path);
        }
    }

    @Test
    void oemDescriptionsFromCacheMapAndProvider() throws IOException {
        Map<String, Map<String, RuleDescriptionModel>> cache = new HashMap<>();
        // The cache is keyed by the SSD path and then by "ruleId:revision"; the provider below
        // builds the same key, so both routes feed the row of Eng_tqMax_C.
        cache.put(path("example.ssd"), Map.of("R001:1", description("cached reason", "cached internal")));
        // The two-argument constructor does not go through info(), so assertDescription sets the
        // a2l, hex and report type itself.
        CheckSSDInfo cached = new CheckSSDInfo(path("example.ssd"), cache);
        assertDescription(cached, "cached reason", "cached internal");

        CheckSSDInfo provided = info("example.ssd");
        provided.setRuleDescProvider(inputs -> inputs.stream().collect(Collectors.toMap(
                in -> in.getRuleId() + ":" + in.getRevision(), in -> description("provided reason", "provided internal"))));
        assertDescription(provided, "provided reason", "provided internal");
    }

    @Test
    void oemDescriptionsFromLabelServer() throws IOException {
        // Port 0 lets the system choose a free port; the stub serves the labelserver.txt file
        // copied from the example folder, and the texts expected below come from that file.
        HttpServer server = LabelServer.start(this.dir.resolve("labelserver.txt"), 0);
        try {
            // The run reads the server address from this property, built from the address and port
            // the stub actually bound.
            System.setProperty("ICDM_PRO_SERVER", "http://" + server.getAddress().getAddress().getHostAddress() + ":"
                    + server.getAddress().getPort() + "/");
            assertDescription(info("example.ssd"), "Engine torque and idle limits agreed with the OEM",
                    "Limits taken from the engine data sheet");
        } finally {
            // The property is process-wide, so it is cleared even when the run or an assertion
            // fails, before later tests run.
            System.clearProperty("ICDM_PRO_SERVER");
            server.stop(0);
        }
    }

    private void assertDescription(CheckSSDInfo info, String reason, String internal) throws IOException {
        // Calling setFiles twice is harmless for instances from info(); it is needed for the
        // cached instance, which has no files set.
        setFiles(info);
        try (XSSFWorkbook wb = open(run(new CheckSSD(), info, "example.ssd").getExcelFilePath())) {
            Sheet log = wb.getSheet("Log-Message");
            Row row = rowOf(log, "Eng_tqMax_C");
            int[] cols = columns(log, "Reason for OEM", "Internal Data Description");
            assertEquals(reason, text(row, cols[0]));
            assertEquals(internal, text(row, cols[1]));
        }
    }

    @Test
    void compliAndQualityLabelMapsForOneRun() throws IOException {
        CheckSSDInfo info = info("control.ssd");
        // The maps give a label type per label; the run reports such labels in column 1 of
        // Lab-Messages and adds a "Compli Label Check" row to Warning-Messages.
        info.setCompliMapFromIcdm(Map.of("Eng_tqLim_MAP", "MAP"));
        info.setQualityLblMapFromIcdm(Map.of("Eng_nIdl_CUR", "CURVE"));
        try (XSSFWorkbook wb = open(run(new CheckSSD(), info, "control.ssd").getExcelFilePath())) {
            Sheet lab = wb.getSheet("Lab-Messages");
            assertEquals("Compli label", text(rowOf(lab, "Eng_tqLim_MAP"), 1));
            assertEquals("Quality label", text(rowOf(lab, "Eng_nIdl_CUR"), 1));
            Sheet warn = wb.getSheet("Warning-Messages");
            assertTrue(text(rowOf(warn, "Compli Label Check"), 1).startsWith("COMPLIANCE Labels last updated on"));
        }
    }

    @Test
    void saveSsdWritesExpandedForLoop() throws IOException {
        CheckSSD chk = new CheckSSD();
        // With the SAVESSD switch, the run also writes intermediate SSD files beside control.ssd:
        // the expanded for loop and FidConv.ssd.
        chk.setSwitchMap(Map.of("SAVESSD", Boolean.TRUE));
        run(chk, info("control.ssd"), "control.ssd");
        String forLoop = Files.readString(this.dir.resolve("ForLoop.ssd"));
        // The expanded loop starts with the constant i set to 1 and also reaches 4, so the loop
        // body was written once for each value.
        assertTrue(forLoop.startsWith("KONSTANTE  i 1"), forLoop);
        assertTrue(forLoop.contains("KONSTANTE  i 4"), forLoop);
        assertTrue(Files.exists(this.dir.resolve("FidConv.ssd")));
    }

    @Test
    void cancelledRunWritesNoExcelReport() {
        // The run helper is not used here, because it asserts that the check was not aborted.
        CheckSSD chk = new CheckSSD();
        CheckSSDInfo info = info("example.ssd");
        chk.setChkSSDInfo(info);
        // The cancel flag is static, so it is reset in finally before any other test runs a check.
        SSDLogger.setCanceled(true);
        try {
            chk.runCheckSSD(new String[] { path("example.ssd"), this.a2l, this.hex });
        } finally {
            SSDLogger.setCanceled(false);
        }
        assertTrue(chk.isChkSSDAbrtd());
        // An aborted run records no output file at all, not even a partial report.
        assertTrue(info.getOutPutFilesPath().isEmpty());
    }

    @Test
    void openedReportIsHandedToTheDesktopHandler() throws Exception {
        // the XDG folders of the test JVM (surefire configuration) make a script the handler of .xlsx files
        String xlsx = "application/vnd.openxmlformats-officedocument.spreadsheetml.sheet";
        Path opened = this.dir.resolve("opened.txt");
        // The script writes to a .part file and then renames it, so the polling loop never reads a
        // half-written path.
        Path handler = Files.writeString(this.dir.resolve("open.sh"),
                "#!/bin/sh\necho \"$1\" > " + opened + ".part && mv " + opened + ".part " + opened + "\n");
        assertTrue(handler.toFile().setExecutable(true));
        // Both XDG variables must be set in the environment; Paths.get with a null first part
        // would throw.
        Path apps = Files.createDirectories(Paths.get(System.getenv("XDG_DATA_HOME"), "applications"));
        Files.writeString(apps.resolve("checkssd-test.desktop"), "[Desktop Entry]\nType=Application\nName=Test\nExec="
                + handler + " %f\nMimeType=" + xlsx + ";\n");
        Path config = Files.createDirectories(Paths.get(System.getenv("XDG_CONFIG_HOME")));
        // mimeapps.list makes the desktop entry above the default application for the .xlsx MIME
        // type.
        Files.writeString(config.resolve("mimeapps.list"), "[Default Applications]\n" + xlsx + "=checkssd-test.desktop\n");
        CheckSSDInfo info = info("example.ssd");
        info.setOpenExlRptSelected(true);

        String report = run(new CheckSSD(), info, "example.ssd").getExcelFilePath();
        // The handler runs asynchronously, so the test polls at most 100 times 100 ms, about ten
        // seconds, for the file.
        for (int i = 0; i < 100 && !Files.exists(opened); i++) {
            Thread.sleep(100);
        }
        assertEquals(report, Files.readString(opened).trim());
    }

    /**
     * Every test builds its info here, with the copied SSD file, the a2l and hex files, and report
     * type 1 unless the test overrides it.
     */
    private CheckSSDInfo info(String ssd) {
        CheckSSDInfo info = new CheckSSDInfo(path(ssd));
        setFiles(info);
        return info;
    }

    private void setFiles(CheckSSDInfo info) {
        info.setA2lFilePath(this.a2l);
        info.setHexFilePath(this.hex);
        info.setRptTypeFlag(1);
    }

    /**
     * The arguments are passed as SSD, a2l and hex paths in that order; the checker is returned so
     * the caller can read the report path from it.
     */
    private CheckSSD run(CheckSSD chk, CheckSSDInfo info, String ssd) {
        chk.setChkSSDInfo(info);
        chk.runCheckSSD(new String[] { path(ssd), this.a2l, this.hex });
        assertFalse(chk.isChkSSDAbrtd());
        return chk;
    }

    private String path(String name) {
        return this.dir.resolve(name).toString();
    }

    private static RuleDescriptionModel description(String reason, String internal) {
        RuleDescriptionModel model = new RuleDescriptionModel();
        model.setDataDescription(reason);
        model.setInternalAdaptionDescription(internal);
        return model;
    }

    /**
     * The whole workbook is loaded and the stream is closed before returning, so the file is not
     * held open by the workbook that is returned.
     */
    private static XSSFWorkbook open(String xlsx) throws IOException {
        try (InputStream in = new FileInputStream(xlsx)) {
            return new XSSFWorkbook(in);
        }
    }

    /** first row whose first cell is the given text */
    private static Row rowOf(Sheet sheet, String first) {
        // Only rows that exist in the sheet are visited, and the first match wins, e.g. rowOf(log,
        // "SSD-Label") returns the header row that columns relies on.
        for (Row row : sheet) {
            if (first.equals(text(row, 0))) {
                return row;
            }
        }
        // An AssertionError instead of null makes a missing row fail the test with the text and
        // the sheet name.
        throw new AssertionError(first + " not in " + sheet.getSheetName());
    }

    private static Row notOkRow(Sheet log) {
        for (Row row : log) {
            if ("NOT OK".equals(text(row, 2))) {
                return row;
            }
        }
        throw new AssertionError("no NOT OK row");
    }

    /** column indexes of the given headers in the row starting with SSD-Label */
    private static int[] columns(Sheet log, String... headers) {
        Row header = rowOf(log, "SSD-Label");
        int[] cols = new int[headers.length];
        for (int i = 0; i < headers.length; i++) {
            // -1 marks a header that is missing; the loop has no break, so if a header occurs
            // twice, e.g. in cells 4 and 9, the later index 9 is kept.
            cols[i] = -1;
            for (Cell cell : header) {
                if (headers[i].equals(FORMAT.formatCellValue(cell))) {
                    cols[i] = cell.getColumnIndex();
                }
            }
        }
        return cols;
    }

    private static String text(Row row, int col) {
        // getCell gives null for a cell that was never created, which the formatter turns into "".
        return FORMAT.formatCellValue(row.getCell(col));
    }
}
