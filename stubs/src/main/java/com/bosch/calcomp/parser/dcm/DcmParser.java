/*
 * Replacement of the outside DCM parser library (com.bosch.calcomp.parser.dcm), written from its callers in
 * this project: reads a DCM 2.0 calibration data file into physical label data.
 */
package com.bosch.calcomp.parser.dcm;

import com.bosch.calcomp.adapter.logger.ILoggerAdapter;
import com.bosch.calcomp.parser.dcm.exception.DCMParserException;
import com.bosch.calmodel.caldata.CalData;
import com.bosch.calmodel.caldataphy.AtomicValuePhy;
import com.bosch.calmodel.caldataphy.CalDataAxis;
import com.bosch.calmodel.caldataphy.CalDataPhy;
import com.bosch.calmodel.caldataphy.CalDataPhyAscii;
import com.bosch.calmodel.caldataphy.CalDataPhyAxisPts;
import com.bosch.calmodel.caldataphy.CalDataPhyCurve;
import com.bosch.calmodel.caldataphy.CalDataPhyMap;
import com.bosch.calmodel.caldataphy.CalDataPhyValBlk;
import com.bosch.calmodel.caldataphy.CalDataPhyValue;

import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * Reads a DCM 2.0 file: FESTWERT, FESTWERTEBLOCK, KENNLINIE, FESTKENNLINIE, GRUPPENKENNLINIE, KENNFELD,
 * FESTKENNFELD, GRUPPENKENNFELD, STUETZSTELLENVERTEILUNG and TEXTSTRING. A label that cannot be read is left
 * out and goes into the warnings map; a file that cannot be read throws.
 */
public class DcmParser {

    private final ILoggerAdapter logger;

    private String fileName;

    private final Map<String, CalData> calDataMap = new LinkedHashMap<>();

    private final Map<String, List<String>> warningsMap = new LinkedHashMap<>();

    /**
     * Creates a parser.
     *
     * @param logger the logger for warnings
     */
    public DcmParser(ILoggerAdapter logger) {
        this.logger = logger;
    }

    /**
     * Sets the DCM file to read.
     *
     * @param fileName the path
     */
    public void setFileName(String fileName) {
        this.fileName = fileName;
    }

    /**
     * Returns the labels read so far, by name; empty (not null) after a failed parse.
     *
     * @return the labels
     */
    public Map<String, CalData> getCalDataMap() {
        return calDataMap;
    }

    /**
     * Returns, for each label that could not be read, its messages.
     *
     * @return label name to messages; never null
     */
    public Map<String, List<String>> getWarningsMap() {
        return warningsMap;
    }

    /**
     * Reads the file.
     *
     * @throws DCMParserException if the file cannot be read or is not DCM
     */
    public void parse() throws DCMParserException {
        List<String> lines;
        try {
            lines = Files.readAllLines(Paths.get(fileName), StandardCharsets.ISO_8859_1);
        } catch (IOException | RuntimeException e) {
            throw new DCMParserException("Cannot read DCM file " + fileName, e);
        }
        int index = 0;
        while (index < lines.size()) {
            List<String> tokens = tokenize(lines.get(index));
            index++;
            if (tokens.isEmpty() || tokens.get(0).startsWith("*") || tokens.get(0).startsWith("!")) {
                continue;
            }
            String keyword = tokens.get(0);
            if ("KONSERVIERUNG_FORMAT".equals(keyword) || "MODULKOPF".equals(keyword)) {
                continue;
            }
            // The body runs up to END.
            List<List<String>> body = new ArrayList<>();
            int start = index;
            while (index < lines.size() && !isEnd(lines.get(index))) {
                body.add(tokenize(lines.get(index)));
                index++;
            }
            if (index >= lines.size()) {
                throw new DCMParserException("Missing END for block starting at line " + start + " of " + fileName,
                        null);
            }
            index++;
            if ("FUNKTIONEN".equals(keyword) || "VARIANTENKODIERUNG".equals(keyword)) {
                continue;
            }
            if (tokens.size() < 2) {
                throw new DCMParserException("Unknown line " + start + " of " + fileName + ": " + lines.get(start - 1),
                        null);
            }
            String name = tokens.get(1);
            try {
                CalDataPhy phy = readLabel(keyword, tokens, body);
                if (phy == null) {
                    logger.warn("Unknown DCM keyword " + keyword + " at line " + start + " of " + fileName
                            + " skipped");
                    continue;
                }
                phy.setName(name);
                calDataMap.put(name, new CalData(phy));
            } catch (IllegalArgumentException e) {
                logger.warn("DCM label " + name + " not read: " + e.getMessage());
                warningsMap.computeIfAbsent(name, k -> new ArrayList<>()).add(" : " + e.getMessage());
            }
        }
    }

    private static boolean isEnd(String line) {
        List<String> tokens = tokenize(line);
        return !tokens.isEmpty() && "END".equals(tokens.get(0));
    }

    /**
     * Builds the data of one label block; null for an unknown keyword.
     */
    private static CalDataPhy readLabel(String keyword, List<String> header, List<List<String>> body) {
        Block block = new Block(body);
        switch (keyword) {
            case "FESTWERT":
                return readValue(block);
            case "FESTWERTEBLOCK":
                return readValBlk(header, block);
            case "KENNLINIE":
            case "FESTKENNLINIE":
            case "GRUPPENKENNLINIE":
                return readCurve(keyword, header, block);
            case "KENNFELD":
            case "FESTKENNFELD":
            case "GRUPPENKENNFELD":
                return readMap(keyword, header, block);
            case "STUETZSTELLENVERTEILUNG":
                return readAxisPts(header, block);
            case "TEXTSTRING":
                return readAscii(block);
            default:
                return null;
        }
    }

    private static CalDataPhy readValue(Block block) {
        List<AtomicValuePhy> values = block.values("WERT", "TEXT");
        check(values.size() == 1, "1 value expected, " + values.size() + " found");
        CalDataPhyValue phy = new CalDataPhyValue();
        phy.setType("VALUE");
        phy.setUnit(block.unit("EINHEIT_W"));
        phy.setText(block.isText("WERT", "TEXT"));
        phy.setAtomicValuePhy(values.get(0));
        return phy;
    }

    private static CalDataPhy readValBlk(List<String> header, Block block) {
        int noX = count(header, 2);
        int noY = header.size() > 4 && "@".equals(header.get(3)) ? count(header, 4) : 1;
        List<AtomicValuePhy> values = block.values("WERT", "TEXT");
        check(values.size() == noX * noY, noX * noY + " values expected, " + values.size() + " found");
        AtomicValuePhy[][][] array = new AtomicValuePhy[1][noY][noX];
        for (int y = 0; y < noY; y++) {
            for (int x = 0; x < noX; x++) {
                array[0][y][x] = values.get(y * noX + x);
            }
        }
        CalDataPhyValBlk phy = new CalDataPhyValBlk();
        phy.setType("VAL_BLK");
        phy.setUnit(block.unit("EINHEIT_W"));
        phy.setText(block.isText("WERT", "TEXT"));
        phy.setAtomicValuePhy(array);
        phy.setNoOfValues(noX * noY);
        return phy;
    }

    private static CalDataPhy readCurve(String keyword, List<String> header, Block block) {
        int noX = count(header, 2);
        CalDataAxis axisX = block.axis("X", noX, axisType(keyword));
        List<AtomicValuePhy> values = block.values("WERT", "TEXT");
        check(values.size() == noX, noX + " values expected, " + values.size() + " found");
        CalDataPhyCurve phy = new CalDataPhyCurve();
        phy.setType("CURVE");
        phy.setUnit(block.unit("EINHEIT_W"));
        phy.setText(block.isText("WERT", "TEXT"));
        phy.setCalDataAxisX(axisX);
        phy.setAtomicValuePhy(values.toArray(new AtomicValuePhy[0]));
        return phy;
    }

    private static CalDataPhy readMap(String keyword, List<String> header, Block block) {
        int noX = count(header, 2);
        int noY = count(header, 3);
        CalDataAxis axisX = block.axis("X", noX, axisType(keyword));
        CalDataAxis axisY = block.axis("Y", noY, axisType(keyword));
        List<AtomicValuePhy> values = block.values("WERT", "TEXT");
        check(values.size() == noX * noY, noX * noY + " values expected, " + values.size() + " found");
        AtomicValuePhy[][] array = new AtomicValuePhy[noY][noX];
        for (int y = 0; y < noY; y++) {
            for (int x = 0; x < noX; x++) {
                array[y][x] = values.get(y * noX + x);
            }
        }
        CalDataPhyMap phy = new CalDataPhyMap();
        phy.setType("MAP");
        phy.setUnit(block.unit("EINHEIT_W"));
        phy.setText(block.isText("WERT", "TEXT"));
        phy.setCalDataAxisX(axisX);
        phy.setCalDataAxisY(axisY);
        phy.setAtomicValuePhy(array);
        return phy;
    }

    private static CalDataPhy readAxisPts(List<String> header, Block block) {
        int noX = count(header, 2);
        CalDataAxis axis = block.axis("X", noX, "COM_AXIS");
        CalDataPhyAxisPts phy = new CalDataPhyAxisPts();
        phy.setType("AXIS_PTS");
        phy.setUnit(axis.getUnit());
        phy.setText(axis.isText());
        phy.setAtomicValuePhy(axis.getAtomicValuePhy());
        phy.setNoOfAxisPts(noX);
        return phy;
    }

    private static CalDataPhy readAscii(Block block) {
        List<String> texts = block.words("TEXT");
        check(texts.size() == 1, "1 text expected, " + texts.size() + " found");
        CalDataPhyAscii phy = new CalDataPhyAscii();
        phy.setType("ASCII");
        phy.setUnit(block.unit("EINHEIT_W"));
        phy.setString(Block.unquote(texts.get(0)));
        return phy;
    }

    private static String axisType(String keyword) {
        if (keyword.startsWith("FEST")) {
            return "FIX_AXIS";
        }
        return keyword.startsWith("GRUPPEN") ? "COM_AXIS" : "STD_AXIS";
    }

    private static int count(List<String> header, int position) {
        try {
            return Integer.parseInt(header.get(position));
        } catch (IndexOutOfBoundsException | NumberFormatException e) {
            throw new IllegalArgumentException("size missing in header " + String.join(" ", header));
        }
    }

    private static void check(boolean condition, String message) {
        if (!condition) {
            throw new IllegalArgumentException(message);
        }
    }

    /**
     * Splits a line into words; a quoted text is one word without its quotes.
     */
    private static List<String> tokenize(String line) {
        List<String> tokens = new ArrayList<>();
        int i = 0;
        while (i < line.length()) {
            char c = line.charAt(i);
            if (Character.isWhitespace(c)) {
                i++;
            } else if (c == '"') {
                int end = line.indexOf('"', i + 1);
                end = end < 0 ? line.length() : end;
                tokens.add("\"" + line.substring(i + 1, end));
                i = end + 1;
            } else {
                int end = i;
                while (end < line.length() && !Character.isWhitespace(line.charAt(end))) {
                    end++;
                }
                tokens.add(line.substring(i, end));
                i = end;
            }
        }
        return tokens;
    }

    /**
     * The lines of one label block, by keyword.
     */
    private static final class Block {

        private final List<List<String>> lines;

        Block(List<List<String>> lines) {
            this.lines = lines;
        }

        /** The words after every line starting with one of the keywords, in order. */
        List<String> words(String... keywords) {
            List<String> words = new ArrayList<>();
            for (List<String> line : lines) {
                for (String keyword : keywords) {
                    if (!line.isEmpty() && line.get(0).equals(keyword)) {
                        words.addAll(line.subList(1, line.size()));
                    }
                }
            }
            return words;
        }

        /** True if the block holds texts under the text keyword and no numbers. */
        boolean isText(String numberKeyword, String textKeyword) {
            return words(numberKeyword).isEmpty() && !words(textKeyword).isEmpty();
        }

        /** The numbers under numberKeyword, or else the texts under textKeyword. */
        List<AtomicValuePhy> values(String numberKeyword, String textKeyword) {
            List<AtomicValuePhy> values = new ArrayList<>();
            if (isText(numberKeyword, textKeyword)) {
                for (String word : words(textKeyword)) {
                    values.add(new AtomicValuePhy(unquote(word), 0));
                }
            } else {
                for (String word : words(numberKeyword)) {
                    try {
                        values.add(new AtomicValuePhy(Double.parseDouble(word)));
                    } catch (NumberFormatException e) {
                        throw new IllegalArgumentException("not a number: " + word);
                    }
                }
            }
            return values;
        }

        /** The unit under the keyword, "" if absent. */
        String unit(String keyword) {
            List<String> words = words(keyword);
            return words.isEmpty() ? "" : unquote(words.get(0));
        }

        /** The axis of a direction (X or Y) from ST/, ST_TX/, EINHEIT_ and *SST lines. */
        CalDataAxis axis(String direction, int size, String axisType) {
            List<AtomicValuePhy> points = values("ST/" + direction, "ST_TX/" + direction);
            check(points.size() == size, size + " " + direction + " axis points expected, " + points.size()
                    + " found");
            CalDataAxis axis = new CalDataAxis();
            axis.setAxisType(axisType);
            axis.setUnit(unit("EINHEIT_" + direction));
            axis.setText(isText("ST/" + direction, "ST_TX/" + direction));
            axis.setAtomicValuePhy(points.toArray(new AtomicValuePhy[0]));
            axis.setNoOfAxisPts(size);
            List<String> ref = words("*SST" + direction);
            if (!ref.isEmpty()) {
                axis.setAxisPtsRef(ref.get(0));
            }
            return axis;
        }

        private static String unquote(String word) {
            return word.startsWith("\"") ? word.substring(1) : word;
        }
    }
}
