/*
 * Runs single-dataset checks through ReportOptionsBatchTest.check, each one setting a single
 * report option, and then opens the workbooks written to assert sheet names, images and cell
 * texts. column maps each label in the Log-Message result table to the text in a chosen column,
 * which is how the responsible values are read back. The tests share no state except the system
 * properties set by the external-report test, which are cleared in finally.
 */
package com.bosch.checkssd;

import static com.bosch.checkssd.ReportOptionsBatchTest.cells;
import static com.bosch.checkssd.ReportOptionsBatchTest.check;
import static com.bosch.checkssd.ReportOptionsBatchTest.sheetNames;
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.bosch.checkssd.logger.SSDLogger;
import com.bosch.checkssd.utils.CheckSSDUtils;

import java.awt.image.BufferedImage;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.List;
import java.util.Map;
import java.util.TreeMap;

import javax.imageio.ImageIO;

import org.apache.poi.ss.usermodel.DataFormatter;
import org.apache.poi.ss.usermodel.Row;
import org.apache.poi.xssf.usermodel.XSSFSheet;
import org.apache.poi.xssf.usermodel.XSSFWorkbook;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;
import org.junit.jupiter.params.ParameterizedTest;
import org.junit.jupiter.params.provider.CsvSource;

/**
 * Report options of one check: the external report (J7), the responsible assignment (J9) and the
 * data-checker workbook (J10).
 */
class ReportOptionsTest {

    @Test
    void externalReportHasTheDisclosureImageAndTheResponsibleFromTheA2LGroup(@TempDir Path dir)
            throws IOException {
        // The image is placed in the file store's external_report folder. After the check, the
        // test expects it to have been copied into the tool folder.
        Path image = Files.createDirectories(dir.resolve("store/cssd/external_report")).resolve("disclosure.jpg");
        ImageIO.write(new BufferedImage(40, 20, BufferedImage.TYPE_INT_RGB), "jpg", image.toFile());
        Path toolFolder = Files.createDirectories(dir.resolve("toolbase/3.12.1"));
        // The properties are set only around the check and cleared in finally, so they do not
        // reach other tests even when the check fails.
        System.setProperty("cssd.filestore", dir.resolve("store").toString());
        System.setProperty("cssd.toolbase", dir.resolve("toolbase").toString());
        CheckSSDInfo info;
        try {
            info = check(dir, "example.hex", i -> {
                i.setExternalExlReport(true);
                i.setSsdUseCaseInExternalRpt(true);
                i.setRasicSelected(true);
                i.setResponsibleFromA2LGrp("Engine");
            });
        } finally {
            System.clearProperty("cssd.filestore");
            System.clearProperty("cssd.toolbase");
        }
        assertTrue(Files.exists(toolFolder.resolve("disclosure.jpg")));
        // Of the files written, the external report is the one whose path contains "_External_".
        String external = info.getOutPutFilesPath().stream().filter(p -> p.contains("_External_")).findFirst()
                .orElseThrow();
        try (XSSFWorkbook wb = new XSSFWorkbook(new FileInputStream(external))) {
            assertEquals(List.of("Compliance_Explanation", "Log-Message", "Lab-Messages"), sheetNames(wb));
            assertEquals(1, ((XSSFSheet) wb.getSheet("Compliance_Explanation")).getDrawingPatriarch().getShapes()
                    .size());
            // Row 10 holds the result table header. Since cells skips blanks, get(3) is its fourth
            // non-empty text.
            assertEquals("Responsible (RASIC)", cells(wb, wb.getSheet("Log-Message").getRow(10)).get(3));
        }
        Map<String, String> responsible = column(external, 3);
        // Taking the responsible from A2L group "Engine" gives each label the name of its
        // subgroup.
        assertEquals("EngBase", responsible.get("Eng_tqMax_C"));
        assertEquals("EngCool", responsible.get("Eng_facCool_CUR"));
    }

    @Test
    void responsibleExcelFillsTheResponsibleColumn(@TempDir Path dir) throws IOException {
        Path respExcel = dir.resolve("responsible.xlsx");
        try (XSSFWorkbook wb = new XSSFWorkbook(); OutputStream out = Files.newOutputStream(respExcel)) {
            // A PAL sheet with a header row and label-to-responsibility rows, in the two columns
            // readResponsibleExcel reads.
            XSSFSheet pal = wb.createSheet("PAL");
            String[][] rows = { { "Label", "Responsibilities" }, { "Eng_tqMax_C", "R: Miller" },
                { "Eng_facCorr_C", "A: Smith" } };
            for (int r = 0; r < rows.length; r++) {
                pal.createRow(r).createCell(0).setCellValue(rows[r][0]);
                pal.getRow(r).createCell(1).setCellValue(rows[r][1]);
            }
            wb.write(out);
        }
        Map<String, String> labelRespMap = CheckSSDUtils.readResponsibleExcel(respExcel.toString(),
                SSDLogger.getLogger());
        CheckSSDInfo info = check(dir, "example.hex", i -> {
            i.setLabelRespMap(labelRespMap);
            i.setResponsibleExcelSelected(true);
            i.setResponsibleExcelFile(respExcel.toString());
        });
        Map<String, String> responsible = column(info.getOutPutFilesPath().iterator().next(), 3);
        assertEquals("R: Miller", responsible.get("Eng_tqMax_C"));
        assertEquals("A: Smith", responsible.get("Eng_facCorr_C"));
        // A label with no entry in the PAL sheet gets empty text rather than a missing cell.
        assertEquals("", responsible.get("Eng_nIdl_CUR"));
    }

    @Test
    void responsibleExcelWithoutPalSheetIsNotRead(@TempDir Path dir) throws IOException {
        Path respExcel = dir.resolve("responsible.xlsx");
        try (XSSFWorkbook wb = new XSSFWorkbook(); OutputStream out = Files.newOutputStream(respExcel)) {
            wb.createSheet("Labels").createRow(0).createCell(0).setCellValue("Label");
            wb.write(out);
        }
        // Without a PAL sheet, null is returned instead of a map.
        assertNull(CheckSSDUtils.readResponsibleExcel(respExcel.toString(), SSDLogger.getLogger()));
    }

    @Test
    void a2lGroupGivesTheResponsibleSubGroup(@TempDir Path dir) throws IOException {
        CheckSSDInfo info = check(dir, "example.hex", i -> i.setResponsibleFromA2LGrp("Engine"));
        Map<String, String> responsible = column(info.getOutPutFilesPath().iterator().next(), 3);
        assertEquals("EngBase", responsible.get("Eng_tqMax_C"));
        assertEquals("EngCool", responsible.get("Eng_facCool_CUR"));
    }

    @ParameterizedTest
    @CsvSource({ "1, SSD Check Result Log-Messages, SSD Check Lab-Messages",
        "2, ICDM Check Result Log-Messages, ICDM Check Lab-Messages",
        "3, Additional SSD Chk Result Log-M, Additional SSD Chk Lab-Messages" })
    void dataCheckerWorkbookGetsTheCheckSheets(byte sheetType, String logSheet, String labSheet, @TempDir Path dir)
            throws IOException {
        Path dataChecker = dir.resolve("datachecker.xlsx");
        try (XSSFWorkbook wb = new XSSFWorkbook(); OutputStream out = Files.newOutputStream(dataChecker)) {
            wb.createSheet("Data Check");
            wb.write(out);
        }
        CheckSSDInfo info = check(dir, "example.hex", i -> {
            i.setDataCheckerFlag(true);
            i.setDataCheckerFilePath(dataChecker.toString());
            i.setSheetType(sheetType);
        });
        // The workbook is written into the data checker file, which is the only output.
        assertEquals(List.of(dataChecker.toString()), List.copyOf(info.getOutPutFilesPath()));
        try (XSSFWorkbook wb = new XSSFWorkbook(new FileInputStream(dataChecker.toFile()))) {
            List<String> names = sheetNames(wb);
            // Seven sheets: the existing Data Check sheet plus six check sheets, with the log
            // sheet second and the lab sheet last.
            assertEquals(7, names.size());
            assertEquals(List.of("Data Check", logSheet), names.subList(0, 2));
            assertEquals(labSheet, names.get(6));
            assertEquals("Eng_facCorr_C", cells(wb, wb.getSheet(labSheet).getRow(3)).get(0));
        }
    }

    /** Label (first column) to the text of the given column of a log sheet, from the label's first row. */
    private static Map<String, String> column(String workbook, int col) throws IOException {
        // A TreeMap keeps labels sorted, and putIfAbsent keeps the text from a label's first row
        // when the label spans several rows.
        Map<String, String> values = new TreeMap<>();
        try (XSSFWorkbook wb = new XSSFWorkbook(new FileInputStream(workbook))) {
            boolean isResultRow = false;
            for (Row row : wb.getSheet("Log-Message")) {
                String label = new DataFormatter().formatCellValue(row.getCell(0));
                // Rows above and including the "SSD-Label" header are skipped, because the flag is
                // tested before this row can set it.
                if (isResultRow && !label.isEmpty()) {
                    values.putIfAbsent(label, new DataFormatter().formatCellValue(row.getCell(col)));
                }
                // Once the header has been seen, |= keeps the flag true.
                isResultRow |= label.equals("SSD-Label");
            }
        }
        return values;
    }
}
