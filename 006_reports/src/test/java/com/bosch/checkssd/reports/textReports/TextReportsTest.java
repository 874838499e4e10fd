/*
 * Creates the four report files for a data file in a temp folder, passing an empty output
 * location, then closes them and reads each one back. The files are closed before they are read,
 * because the assertions only see what closing has flushed.
 */
package com.bosch.checkssd.reports.textReports;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.nio.file.Files;
import java.nio.file.Path;

import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

/**
 * Text reports (P4): without an output location the four files sit next to the data file and take
 * its name without the extension.
 */
class TextReportsTest {

    @TempDir
    Path tmp;

    @Test
    void createFilesWritesHeadersAndCloseFilesFlushesThem() throws Exception {
        String hex = tmp.resolve("prog.hex").toString();
        TextReports reports = new TextReports();

        reports.createFiles(hex, "ecu.a2l", "rules.ssd", "");
        reports.closeFiles();

        // CRLF line ends and the full data file path are expected; the warning file gets no header
        // and the label file only has to start with "[Label]".
        String header = "CHECKSSD V3.12.1  23-June-2023 check specific system data\r\n\r\n"
                + "Hex  file: " + hex + "\r\nAsap file: ecu.a2l\r\nSsd  file: rules.ssd\r\n\r\n";
        assertEquals(header, Files.readString(tmp.resolve("prog.log")));
        assertEquals(header, Files.readString(tmp.resolve("prog.err")));
        assertEquals("", Files.readString(tmp.resolve("prog.wrn")));
        assertTrue(Files.readString(tmp.resolve("prog_npl.lab")).startsWith("[Label]"));
    }
}
