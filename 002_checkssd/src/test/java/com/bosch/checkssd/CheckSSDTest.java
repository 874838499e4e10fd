/*
 * Runs the program end to end through CheckSSD.main and reads back from disk the reports it
 * writes. Before each test, fresh copies of the example A2L and data files and a generated rule
 * file are placed in a JUnit temporary folder, and System.out is swapped for an in-memory buffer
 * so that console messages can be asserted. After each test, restore puts back the standard
 * streams and clears CheckSSDCLI.isJunit. Reports are checked by searching the text of the .log,
 * .err, .wrn and _npl.lab files and by opening the Excel workbook with POI. The -V and ? options
 * run in a child JVM, whose exit code 1 is asserted.
 */
package com.bosch.checkssd;

import static org.junit.jupiter.api.Assertions.assertArrayEquals;
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.bosch.checkssd.cli.CheckSSDCLI;
import com.bosch.checkssd.utils.CheckSSDUtils;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.InputStream;
import java.io.PrintStream;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.ArrayList;
import java.util.List;
import java.util.stream.Stream;

import org.apache.poi.ss.usermodel.DataFormatter;
import org.apache.poi.ss.usermodel.Row;
import org.apache.poi.ss.usermodel.Sheet;
import org.apache.poi.xssf.usermodel.XSSFWorkbook;
import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;
import org.junit.jupiter.params.ParameterizedTest;
import org.junit.jupiter.params.provider.ValueSource;

/**
 * The program's command-line jobs through CheckSSD.main: a check by arguments on each data-file kind,
 * the interactive check, -V and ?, and no report selected. The example A2L and data files are copied
 * into a temporary folder; the rule file has rules that hold, one that fails on the data and an ASCII
 * label alone, and its name has capitals, as paths keep their case.
 */
class CheckSSDTest {

    /**
     * The #USECASE header and #ENDUSECASE wrap all four rule lines in one use case. Both the
     * label-only line and the ASCMP line name Eng_swVer_ASC, which is why assertReports expects
     * its string twice in the log.
     */
    private static final String SSD = "#USECASE SSD CONTACT \"A. Person\" RULEINFO \"R001:1\" NODE \"Engine\" "
            + "DEPENDENCY \"-\"\nEng_tqMax_C, <= 300\nEng_rLambda_C, >= 0.7 && <= 1.1\nEng_swVer_ASC\n"
            + "Eng_swVer_ASC, ASCMP (\"V1.*\")\n#ENDUSECASE\n";

    /**
     * The expected sheet order of a single-dataset Excel report. assertEquals on a List compares
     * order, so an added or reordered sheet fails the test.
     */
    private static final List<String> SHEETS = List.of("Log-Message", "General-Err-Messages", "Npl-Messages",
            "Info-Messages", "Warning-Messages", "Lab-Messages");

    /**
     * JUnit creates and deletes this folder for each test, so files written by one test never
     * reach another.
     */
    @TempDir
    Path tmp;

    private final ByteArrayOutputStream out = new ByteArrayOutputStream();

    /**
     * Captured when the instance is built, before copyExamples replaces System.out, so that
     * restore can put the real stream back.
     */
    private final PrintStream stdout = System.out;

    private final InputStream stdin = System.in;

    @BeforeEach
    void copyExamples() throws Exception {
        // The source path is resolved against the working directory, so the tests expect to run
        // from the module folder with the example folder beside it.
        for (String name : List.of("example.a2l", "example.hex", "example.dcm", "example.cdfx")) {
            Files.copy(Path.of("../example", name), tmp.resolve(name));
        }
        // Written after the copies. Tests that need other rules overwrite this file before calling
        // main.
        Files.writeString(tmp.resolve("Rules.ssd"), SSD);
        // Autoflush is true, so each println reaches the buffer before the assertions read it.
        System.setOut(new PrintStream(out, true, StandardCharsets.UTF_8));
    }

    @AfterEach
    void restore() {
        System.setOut(stdout);
        System.setIn(stdin);
        // A static flag set by the interactive test. It is reset here so it does not carry over to
        // later tests in the same JVM.
        CheckSSDCLI.isJunit = false;
    }

    /**
     * For example, arg("ssd=", "Rules.ssd") gives "ssd=" followed by the absolute path of
     * Rules.ssd in the temporary folder.
     */
    private String arg(String key, String file) {
        return key + tmp.resolve(file);
    }

    /** Checks the four text reports and the Excel report of a run on example.* written into dir. */
    private void assertReports(Path dir, String dataFile) throws Exception {
        // The report names come from the data file's base name, and every data file here is called
        // example, so all three data kinds produce the same report names.
        String log = Files.readString(dir.resolve("example.log"));
        String err = Files.readString(dir.resolve("example.err"));
        // The log labels the data path "Hex  file" (two spaces) even for the DCM and CDFX runs.
        assertTrue(log.contains("Hex  file: " + tmp.resolve(dataFile)));
        assertTrue(log.contains("Eng_rLambda_C"));
        // the label-only row and the ASCMP row show the string without its terminator
        assertEquals(2, log.split("\"V1\\.2\\.0\"\\|", -1).length - 1, log);
        // the failed rule: 350.5 is above the limit 300
        assertTrue(err.matches("(?s).*Eng_tqMax_C +\\| SSD .*300\\.0\\| +350\\.5\\|.*"), err);
        assertFalse(err.contains("Eng_rLambda_C"));
        assertTrue(Files.readString(dir.resolve("example.wrn")).contains("Compli Label Check"));
        assertTrue(Files.readString(dir.resolve("example_npl.lab")).contains("Eng_tqMax_C"));

        // Only the prefix is matched because the Excel file name carries a suffix. Exactly one
        // match is required, so a second run into the same folder would fail here.
        File[] excel = dir.toFile().listFiles((d, n) -> n.startsWith("CheckSSD_Excel_Report_"));
        assertEquals(1, excel.length);
        try (XSSFWorkbook book = new XSSFWorkbook(excel[0])) {
            List<String> sheets = new ArrayList<>();
            book.forEach(s -> sheets.add(s.getSheetName()));
            assertEquals(SHEETS, sheets);
            // Because rows joins cells with '|', this string means label, rule type and result in
            // the first three cells.
            assertTrue(rows(book.getSheet("Log-Message")).contains("Eng_tqMax_C|SSD|NOT OK"));
            assertTrue(rows(book.getSheet("Log-Message")).contains("Eng_rLambda_C|SSD|OK"));
            assertTrue(rows(book.getSheet("Npl-Messages")).contains("Eng_tqMax_C"));
        }
    }

    /** The first three cells of each row, joined with '|'. */
    private static List<String> rows(Sheet sheet) {
        // DataFormatter returns the text a cell shows, so numbers come out formatted rather than
        // as raw doubles.
        DataFormatter fmt = new DataFormatter();
        List<String> rows = new ArrayList<>();
        for (Row row : sheet) {
            List<String> cells = new ArrayList<>();
            row.forEach(c -> cells.add(fmt.formatCellValue(c)));
            // Math.min keeps short rows intact. A one-cell row gives just its text, which is how
            // the Npl-Messages row "Eng_tqMax_C" matches.
            rows.add(String.join("|", cells.subList(0, Math.min(3, cells.size()))));
        }
        return rows;
    }

    @ParameterizedTest
    @ValueSource(strings = {"hex=example.hex", "datafile=example.dcm", "datafile=example.cdfx"})
    void checkByArgumentsWritesTextAndExcelReports(String data) throws Exception {
        Path reports = Files.createDirectory(tmp.resolve("reports"));
        // For example, "datafile=example.dcm" splits into "datafile" and "example.dcm". The key is
        // joined back with "=" by arg, and the file name is passed on to assertReports.
        String[] key = data.split("=");

        // output_location sends all reports into the reports subfolder instead of next to the data
        // file.
        CheckSSD.main(new String[] {arg("ssd=", "Rules.ssd"), arg("asap=", "example.a2l"), arg(key[0] + "=", key[1]),
            "output_location=" + reports});

        assertTrue(out.toString().contains("Processing the dataset..."));
        assertReports(reports, key[1]);
    }

    @Test
    void checkPhysValConstantGivesTheResultOfItsCheck() throws Exception {
        // CHECKPHYSVAL gives 1 when Eng_tqMax_C (350.5) lies in its limits, so the upper limit is 400
        Files.writeString(tmp.resolve("Rules.ssd"),
                "#CONSTANT Chk = CHECKPHYSVAL(Eng_tqMax_C, >= 0 && <= 500)\nEng_tqMax_C, <= 400 * Chk\n");

        // With only the text reports selected and no output location, the reports land next to the
        // data file in the temporary folder.
        CheckSSD.main(new String[] {arg("ssd=", "Rules.ssd"), arg("asap=", "example.a2l"), arg("hex=", "example.hex"),
            "excelreportsgeneration=n"});

        // The log shows the computed limit: 400 times Chk, which is 1, gives 400.0, and 350.5
        // stays under it.
        assertTrue(Files.readString(tmp.resolve("example.log")).contains("400.0"));
        assertFalse(Files.readString(tmp.resolve("example.err")).contains("Eng_tqMax_C"));
    }

    @Test
    void ifBlockChecksTheBranchOfItsCondition() throws Exception {
        // The example data meets the condition, so the #IF branch runs. Its Eng_rLambda_C limit of
        // 1.0 fails and shows up in the error report, while the #ELSE rule never appears in the
        // log.
        Files.writeString(tmp.resolve("Rules.ssd"), "#IF (Eng_tqMax_C > 300 && SY_CYLNUM == 4)\n"
                + "Eng_rLambda_C, <= 1.0\n#ELSE\nEng_facCorr_C, <= 0\n#ENDIF\n");

        CheckSSD.main(new String[] {arg("ssd=", "Rules.ssd"), arg("asap=", "example.a2l"), arg("hex=", "example.hex"),
            "excelreportsgeneration=n"});

        assertTrue(Files.readString(tmp.resolve("example.err")).contains("Eng_rLambda_C"));
        assertFalse(Files.readString(tmp.resolve("example.log")).contains("Eng_facCorr_C"));
    }

    @Test
    void textReportsShowAFailedShapeCheckTheMessageOfAValueBlockAndAMissingLabel() throws Exception {
        // Three rules: a window check on a curve, a value block rule that only carries an ERROR
        // message, and a label that the A2L file does not contain.
        Files.writeString(tmp.resolve("Rules.ssd"), "Eng_nIdl_CUR, CHECKWINDOW (-40, 150, 5, 7)\n"
                + "Eng_facTab_VB, ERROR \"vb bad\"\nEng_missing_C, >= 0\n");

        CheckSSD.main(new String[] {arg("ssd=", "Rules.ssd"), arg("asap=", "example.a2l"), arg("hex=", "example.hex"),
            "excelreportsgeneration=n"});

        String err = Files.readString(tmp.resolve("example.err"));
        assertTrue(err.contains("| Shape Check : Failed , No. of Windows : 1"), err);
        assertTrue(err.contains("NOT OK Message: \"vb bad\""), err);
        assertTrue(Files.readString(tmp.resolve("example_npl.lab")).contains("Eng_nIdl_CUR"));
        // the label missing from the A2L file is reported once on its row
        for (String report : List.of(err, Files.readString(tmp.resolve("example.log")))) {
            // The number of occurrences is the number of parts minus one. The -1 limit keeps
            // trailing empty parts, so a match at the very end is still counted.
            assertEquals(1, report.split("Label not found in asap file", -1).length - 1, report);
        }
    }

    @Test
    void textReportsOfARuleFileWithoutRulesAreWritten() throws Exception {
        // The file holds only a comment line, so no rules are checked, yet the log header with the
        // data file path is still written.
        Files.writeString(tmp.resolve("Rules.ssd"), "// nothing\n");

        CheckSSD.main(new String[] {arg("ssd=", "Rules.ssd"), arg("asap=", "example.a2l"), arg("hex=", "example.hex"),
            "excelreportsgeneration=n"});

        assertTrue(Files.readString(tmp.resolve("example.log")).contains("Hex  file: " + tmp.resolve("example.hex")));
    }

    @Test
    void shortFileNamesWithoutExtensionGetOne() {
        String[] names = {"ab", "x", "d.hex"};

        // The array is changed in place. As expected below, the first name without an extension
        // gets .ssd and the second gets .a2l, while d.hex already has one and is left alone.
        CheckSSDUtils.getA2LAndSSDFiles(names);

        assertArrayEquals(new String[] {"ab.ssd", "x.a2l", "d.hex"}, names);
    }

    @Test
    void noReportSelectedProcessesNothing() {
        CheckSSD.main(new String[] {arg("ssd=", "Rules.ssd"), arg("asap=", "example.a2l"), arg("hex=", "example.hex"),
            "excelreportsgeneration=n", "textreportsgeneration=n"});

        assertTrue(out.toString().contains("No reports has been selected for generation, Files won't be processed."));
        // No dataset is processed, so not even the log file is created.
        assertFalse(Files.exists(tmp.resolve("example.log")));
    }

    @Test
    void interactiveCheckAsksAgainForAnEmptyFileName() throws Exception {
        String names = tmp.resolve("Rules.ssd") + "\n" + tmp.resolve("example.a2l") + "\n"
                + tmp.resolve("example.dcm") + "\n";
        // The first answer to the SSD prompt is an empty line, followed by A2L and HEX. That round
        // is rejected and the prompts start over, answered by names with the DCM file. The two
        // final empty lines answer the later prompts, which then select both report kinds.
        System.setIn(terminal("\n" + tmp.resolve("example.a2l") + "\n" + tmp.resolve("example.hex") + "\n"
                + names + "\n\n"));
        // Set only for this run; restore clears it again.
        CheckSSDCLI.isJunit = true;

        CheckSSD.main(new String[0]);

        String console = out.toString();
        assertTrue(console.contains("Please enter valid files"));
        // The SSD prompt appears twice: once in the rejected round and once in the accepted one.
        assertEquals(2, console.split("_ssdfile : ", -1).length - 1);
        assertTrue(console.contains("Both text and excel report has been selected for generation"));
        // a DCM file is read as DCM; without an output location the reports sit next to it
        assertReports(tmp, "example.dcm");
    }

    @Test
    void versionAndUsageEndTheProgram() throws Exception {
        for (String option : List.of("-V", "?")) {
            // The child uses the same JDK and class path as the test, so it finds the program's
            // classes and libraries.
            String javaCmd = Path.of(System.getProperty("java.home"), "bin", "java").toString();
            // Merging stderr into stdout lets a single read capture the output, whichever stream
            // the program writes to.
            Process java = new ProcessBuilder(javaCmd, "-cp", System.getProperty("java.class.path"),
                    CheckSSD.class.getName(), option).redirectErrorStream(true).start();
            // All output is read before waitFor, so the child cannot block on a full pipe.
            String output = new String(java.getInputStream().readAllBytes(), StandardCharsets.UTF_8);

            assertEquals(1, java.waitFor(), output);
            assertTrue(output.contains("V3.12.1  23-June-2023"), output);
            // -V prints the tool name line and ? prints the usage line.
            assertTrue(output.contains("-V".equals(option) ? "CHECKSSDA" : "USAGE CHECKSSD  SSD="), output);
        }
    }

    /** Input as a terminal gives it: one line per read, so each prompt's new Scanner gets its own line. */
    private static InputStream terminal(String lines) {
        return new ByteArrayInputStream(lines.getBytes(StandardCharsets.UTF_8)) {
            @Override
            public synchronized int read(byte[] b, int off, int len) {
                // With "a\nb\n", the first call returns the 2 bytes 'a' and '\n', the next returns
                // 'b' and '\n', and the one after that returns -1.
                int n = 0;
                int c;
                while (n < len && (c = read()) >= 0) {
                    b[off + n++] = (byte) c;
                    if (c == '\n') {
                        break;
                    }
                }
                // Returns -1 only when nothing was read at end of input. Per the InputStream
                // contract, returning 0 for len > 0 would not mean end of stream.
                return n == 0 ? -1 : n;
            }

            @Override
            public synchronized int available() {
                // Reporting nothing as available keeps a reader from counting on buffered bytes
                // and reading past the current line.
                return 0;
            }
        };
    }
}
