/*
 * Checks several datasets as one batch by calling CheckSSD directly, the way the batch caller
 * does, and then opens the single workbook that results. The shared state is the CheckSSDBatchRun
 * singleton. runBatch clears it, registers one group keyed by the A2L path with an SSD and data
 * path per dataset, and sets the dataset count. Then, before each check, it sets the dataset's
 * 1-based sheet index and whether it is the last one. check, example, sheetNames and cells are
 * package-visible helpers that ReportOptionsTest reuses for its single-dataset runs.
 */
package com.bosch.checkssd;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;

import com.bosch.checkssd.reports.summaryReport.CheckSSDBatchGroup;
import com.bosch.checkssd.reports.summaryReport.CheckSSDBatchRun;
import com.bosch.checkssd.utils.CheckSSDUtils;

import java.awt.image.BufferedImage;
import java.io.FileInputStream;
import java.io.IOException;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.function.Consumer;

import javax.imageio.ImageIO;

import org.apache.poi.ss.usermodel.DataFormatter;
import org.apache.poi.ss.usermodel.FormulaEvaluator;
import org.apache.poi.ss.usermodel.Row;
import org.apache.poi.ss.usermodel.Sheet;
import org.apache.poi.xssf.usermodel.XSSFWorkbook;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

/**
 * Batch runs (J5, J6): several datasets checked one after another into one workbook with a Summary
 * sheet, the caller setting the dataset's place in the batch on CheckSSDBatchRun before each check.
 */
class ReportOptionsBatchTest {

    @Test
    void batchRunWritesOneWorkbookWithSummary(@TempDir Path dir) throws IOException {
        // With switch 1, each dataset gets its own Summary column, headed by its file name.
        try (XSSFWorkbook wb = runBatch(dir, 1, i -> { }, "example.hex", "example.dcm")) {
            assertEquals(List.of("Summary", "Log-1", "Log-2", "General-Err-1", "General-Err-2", "Npl-1", "Npl-2",
                    "Info-1", "Info-2", "Warning-1", "Warning-2", "Lab-1", "Lab-2"), sheetNames(wb));
            assertEquals(List.of("SSD-Label", "example.hex", "example.dcm", "Responsible (RASIC)", "Decision",
                    "Status", "Comment"), cells(wb, wb.getSheet("Summary").getRow(0)));
            // The HEX and DCM example files hold the same value, so both columns show the same
            // result.
            assertEquals(List.of("Eng_tqMax_C", "SSD1", "SSD1"), labelRow(wb, "Eng_tqMax_C"));
        }
    }

    @Test
    void reductionSummaryMergesEqualDatasetsIntoOneGroup(@TempDir Path dir) throws IOException {
        // other.dcm differs from example.dcm only in this one value, which appears in the Summary
        // as a second result for Eng_tqMax_C.
        Files.writeString(dir.resolve("other.dcm"),
                Files.readString(example().resolve("example.dcm")).replace("WERT 350.5", "WERT 600.0"));
        Path image = dir.resolve("disclosure.jpg");
        // A blank 40x20 JPEG is enough, because only the number of shapes on the sheet is checked.
        ImageIO.write(new BufferedImage(40, 20, BufferedImage.TYPE_INT_RGB), "jpg", image.toFile());
        // With switch 2, the HEX and DCM datasets give equal results and merge into Group-1, while
        // other.dcm forms Group-2. Log-1 therefore lists two files and Log-2 lists one.
        try (XSSFWorkbook wb = runBatch(dir, 2, i -> {
            i.setExternalExlReport(true);
            i.setExtlRptImgFilePath(image.toString());
        }, "example.hex", "example.dcm", "other.dcm")) {
            assertEquals(List.of("Summary", "Log-1", "Log-2", "General-Err-1", "General-Err-2", "Npl-1", "Npl-2",
                    "Info-1", "Info-2", "Warning-1", "Warning-2", "Lab-1", "Lab-2"), sheetNames(wb));
            assertEquals(List.of("SSD-Label", "Group-1", "Group-2", "Responsible (RASIC)", "Decision", "Status",
                    "Comment"), cells(wb, wb.getSheet("Summary").getRow(0)));
            assertEquals(List.of("Eng_nIdl_CUR", "SSD1", "SSD1"), labelRow(wb, "Eng_nIdl_CUR"));
            assertEquals(List.of("Eng_tqMax_C", "SSD1", "SSD2"), labelRow(wb, "Eng_tqMax_C"));
            Sheet group1 = wb.getSheet("Log-1");
            // Row indices are 0-based in POI, so these are the sixth and seventh rows, where the
            // group's data files are listed.
            assertEquals(List.of("HEX File 1", dir.resolve("example.hex").toString()), cells(wb, group1.getRow(5)));
            assertEquals(List.of("HEX File 2", dir.resolve("example.dcm").toString()), cells(wb, group1.getRow(6)));
            assertEquals(List.of("HEX File 1", dir.resolve("other.dcm").toString()),
                    cells(wb, wb.getSheet("Log-2").getRow(5)));
        }
        // the external report, written with the internal one, shows the image given
        String external = CheckSSDBatchRun.getInstance().getExternalExlFilePath();
        try (XSSFWorkbook wb = new XSSFWorkbook(new FileInputStream(external))) {
            assertEquals(1, wb.getSheet("Compliance_Explanation").getDrawingPatriarch().getShapes().size());
        }
    }

    @Test
    void reductionSummaryWithResponsibleExcelWritesTheExternalReport(@TempDir Path dir) throws IOException {
        try (XSSFWorkbook wb = runBatch(dir, 2, i -> {
            i.setExternalExlReport(true);
            i.setResponsibleExcelSelected(true);
            i.setLabelRespMap(Map.of("Eng_tqMax_C", "R: Miller"));
        }, "example.hex", "example.dcm")) {
            // the two equal datasets keep one set of sheets, in the external report as well
            assertEquals(List.of("Summary", "Log-1", "General-Err-1", "Npl-1", "Info-1", "Warning-1", "Lab-1"),
                    sheetNames(wb));
        }
        String external = CheckSSDBatchRun.getInstance().getExternalExlFilePath();
        try (XSSFWorkbook wb = new XSSFWorkbook(new FileInputStream(external))) {
            // With a responsible Excel selected, the external report keeps the
            // Compliance_Explanation, Summary, Log and Lab sheets.
            assertEquals(List.of("Compliance_Explanation", "Summary", "Log-1", "Lab-1"), sheetNames(wb));
        }
    }

    /**
     * Checks the data files as one batch of the given group switch and further options, as the batch
     * caller does, and opens the workbook written.
     */
    private static XSSFWorkbook runBatch(Path dir, int grpSwitch, Consumer<CheckSSDInfo> options, String... dataFiles)
            throws IOException {
        // Without clearing, groups and counters from an earlier test would still be in the
        // singleton and leak into this batch.
        CheckSSDBatchRun.clearInstance();
        CheckSSDBatchRun run = CheckSSDBatchRun.getInstance();
        CheckSSDBatchGroup group = new CheckSSDBatchGroup();
        group.setA2lfilepath(dir.resolve("example.a2l").toString());
        for (String data : dataFiles) {
            // Adding one SSD entry per dataset keeps both lists the same length, so index k-1
            // pairs the SSD path with data file k.
            group.getSsdfilepath().add(dir.resolve("example.ssd").toString());
            group.getDatafilepath().add(dir.resolve(data).toString());
        }
        run.getBatchGroups().put(group.getA2lfilepath(), group);
        run.setDataSetCnt(dataFiles.length);
        String workbook = null;
        for (int k = 1; k <= dataFiles.length; k++) {
            // For example, with three files k runs 1 to 3 and lastDataset is true only at k = 3.
            // Both values must be set before that dataset's check.
            run.setSheetIndex(k);
            run.setLastDataset(k == dataFiles.length);
            CheckSSDInfo info = check(dir, dataFiles[k - 1], i -> {
                i.setFromUi(true);
                i.setBatchRun(true);
                i.setGrpSwitch(grpSwitch);
                options.accept(i);
            });
            // Each check reports the workbook path. Only the one from the last check is kept and
            // opened, after the last dataset has been written.
            workbook = info.getOutPutFilesPath().iterator().next();
        }
        return new XSSFWorkbook(new FileInputStream(workbook));
    }

    /**
     * Checks one dataset of the example files copied into dir with the Excel report only, as a caller
     * does, after the options are set; the check must not abort.
     */
    static CheckSSDInfo check(Path dir, String dataFile, Consumer<CheckSSDInfo> options) throws IOException {
        // Only missing files are copied, so a file the test prepared earlier, such as other.dcm,
        // is kept, and repeated calls into the same folder do not fail on existing targets.
        for (String name : new String[] { "example.ssd", "example.a2l", dataFile }) {
            if (Files.notExists(dir.resolve(name))) {
                Files.copy(example().resolve(name), dir.resolve(name));
            }
        }
        String ssd = dir.resolve("example.ssd").toString();
        String a2l = dir.resolve("example.a2l").toString();
        String data = dir.resolve(dataFile).toString();
        CheckSSD chkSSD = new CheckSSD();
        CheckSSDInfo info = new CheckSSDInfo(ssd);
        info.setA2lFilePath(a2l);
        info.setHexFilePath(data);
        info.setRptTypeFlag(1);
        info.setOptFileLocForRpts(dir.toString());
        // The consumer runs after the defaults above, so a test can override any of them.
        options.accept(info);
        chkSSD.setChkSSDInfo(info);
        // The data file kind is derived from the data path and must be set before runCheckSSD.
        chkSSD.setDataFileFlag(CheckSSDUtils.setDataFileTypeForProcessing(data));
        chkSSD.runCheckSSD(new String[] { ssd, a2l, data });
        assertFalse(chkSSD.isChkSSDAbrtd());
        return info;
    }

    /** The example folder of the project. */
    static Path example() {
        // Resolved against the working directory, so the tests must run from the module folder.
        return Paths.get("..", "example");
    }

    /** The names of the workbook's sheets in their order. */
    static List<String> sheetNames(XSSFWorkbook wb) {
        List<String> names = new ArrayList<>();
        wb.forEach(sheet -> names.add(sheet.getSheetName()));
        return names;
    }

    /** The non-empty cell texts of the Summary row of a label. */
    private static List<String> labelRow(XSSFWorkbook wb, String label) {
        for (Row row : wb.getSheet("Summary")) {
            // Rows whose first cell is absent are skipped before the label is compared.
            if (row.getCell(0) != null && label.equals(row.getCell(0).getStringCellValue())) {
                return cells(wb, row);
            }
        }
        // An empty list when the label has no row, so assertEquals shows the mismatch rather than
        // throwing.
        return List.of();
    }

    /** The non-empty cell texts of a row, formulas evaluated. */
    static List<String> cells(XSSFWorkbook wb, Row row) {
        // The evaluator makes formula cells yield their computed text instead of the formula.
        FormulaEvaluator evaluator = wb.getCreationHelper().createFormulaEvaluator();
        List<String> texts = new ArrayList<>();
        row.forEach(cell -> {
            // Blank cells are dropped, so positions shift. A row with a label, a blank and SSD1
            // gives [label, SSD1].
            String text = new DataFormatter().formatCellValue(cell, evaluator).trim();
            if (!text.isEmpty()) {
                texts.add(text);
            }
        });
        return texts;
    }
}
