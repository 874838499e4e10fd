/*
 * The same example calibration data is stored as HEX, DCM and CDFX, and each is read against one
 * a2l model through the CalDataProvider singleton, then compared label by label on physical
 * values. Damaged files of every kind make the provider return null. A DCM value that cannot be
 * read drops only that label and records it in the warning map of the SSDModelUtils instance
 * passed in.
 */
package com.bosch.checkssd.providers;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.bosch.calmodel.a2ldata.A2LFileInfo;
import com.bosch.calmodel.caldata.CalData;
import com.bosch.checkssd.datamodel.util.SSDModelUtils;
import com.bosch.checkssd.utils.CheckSSDConstants;

import java.nio.file.Files;
import java.nio.file.Path;
import java.util.Map;

import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

/**
 * Calibration data of the three data-file kinds, read through CalDataProvider as a check reads them.
 */
class CalDataProviderTest {

    private static final String A2L = "../example/example.a2l";

    /**
     * The model is built per test instance from the shared example a2l, resolved against the
     * module's working directory, and every read uses it.
     */
    private final A2LFileInfo a2l = A2LFileInfoProvider.INSTANCE.getA2LModel(A2L);

    @TempDir
    Path tmp;

    /**
     * Each call gets its own SSDModelUtils, so the warnings recorded by one read can be checked
     * apart from the others.
     */
    private Map<String, CalData> read(String file, int flag, SSDModelUtils utils) {
        return CalDataProvider.INSTANCE.getCalDataModel(a2l, file, flag, utils);
    }

    @Test
    void hexDcmAndCdfxExamplesGiveEqualValuesForEveryLabel() {
        Map<String, CalData> hex = read("../example/example.hex", CheckSSDConstants.HEX_FLAG, new SSDModelUtils());
        Map<String, CalData> dcm = read("../example/example.dcm", CheckSSDConstants.DCM_FLAG, new SSDModelUtils());
        Map<String, CalData> cdfx = read("../example/example.cdfx", CheckSSDConstants.CDFX_FLAG, new SSDModelUtils());

        // Without the check that the HEX data is not empty, empty key sets would compare equal and
        // the loop would prove nothing.
        assertFalse(hex.isEmpty());
        assertEquals(hex.keySet(), dcm.keySet());
        assertEquals(hex.keySet(), cdfx.keySet());
        for (String label : hex.keySet()) {
            assertEquals(hex.get(label).getCalDataPhy(), dcm.get(label).getCalDataPhy(), label + " (DCM)");
            assertEquals(hex.get(label).getCalDataPhy(), cdfx.get(label).getCalDataPhy(), label + " (CDFX)");
        }
    }

    @Test
    void damagedFilesAreCaught() throws Exception {
        // HEX with a wrong checksum, CDFX that is no XML and DCM whose last block lacks its END: the
        // parser exception is logged, no data
        String dcmText = Files.readString(Path.of("../example/example.dcm"));
        Path hex = Files.writeString(tmp.resolve("bad.hex"), ":0200000480007B\n");
        Path cdfx = Files.writeString(tmp.resolve("bad.cdfx"), "<MSRSW><SW-SYSTEMS>");
        // Cutting at the last "END" removes that keyword and everything after it, so only the
        // final block is left open.
        Path noEnd = Files.writeString(tmp.resolve("noend.dcm"), dcmText.substring(0, dcmText.lastIndexOf("END")));
        assertNull(read(hex.toString(), CheckSSDConstants.HEX_FLAG, new SSDModelUtils()));
        assertNull(read(cdfx.toString(), CheckSSDConstants.CDFX_FLAG, new SSDModelUtils()));
        assertNull(read(noEnd.toString(), CheckSSDConstants.DCM_FLAG, new SSDModelUtils()));

        // DCM with an unreadable value: that label is left out and goes into the warnings
        Path dcm = Files.writeString(tmp.resolve("bad.dcm"), dcmText.replace("WERT 350.5", "WERT abc"));
        SSDModelUtils utils = new SSDModelUtils();
        Map<String, CalData> data = read(dcm.toString(), CheckSSDConstants.DCM_FLAG, utils);
        assertFalse(data.containsKey("Eng_tqMax_C"));
        assertTrue(data.containsKey("Eng_stMode_C"));
        assertTrue(utils.getWarningFileMap().containsKey("Eng_tqMax_C"));
    }
}
