/*
 * Replacement of the outside A2L parser library (com.bosch.calcomp.a2lparser), written from its callers
 * in this project: reads an ASAP2 (A2L) description into the model of com.bosch.calmodel.a2ldata.
 */
package com.bosch.calcomp.a2lparser.a2l;

import java.io.IOException;
import java.nio.ByteBuffer;
import java.nio.charset.CharacterCodingException;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import com.bosch.calcomp.adapter.logger.ILoggerAdapter;
import com.bosch.calcomp.parser.a2l.exception.A2lParserException;
import com.bosch.calmodel.a2ldata.A2LFileInfo;
import com.bosch.calmodel.a2ldata.exception.A2lModelException;
import com.bosch.calmodel.a2ldata.module.Module;
import com.bosch.calmodel.a2ldata.module.axis.AxisDescription;
import com.bosch.calmodel.a2ldata.module.calibration.group.Function;
import com.bosch.calmodel.a2ldata.module.calibration.group.Group;
import com.bosch.calmodel.a2ldata.module.compute.CompuMethod;
import com.bosch.calmodel.a2ldata.module.compute.CompuMethodFormula;
import com.bosch.calmodel.a2ldata.module.compute.CompuMethodIdenticalFunc;
import com.bosch.calmodel.a2ldata.module.compute.CompuMethodLinearFunc;
import com.bosch.calmodel.a2ldata.module.compute.CompuMethodRatFunc;
import com.bosch.calmodel.a2ldata.module.compute.CompuMethodTable;
import com.bosch.calmodel.a2ldata.module.compute.CompuTab;
import com.bosch.calmodel.a2ldata.module.compute.CompuTable;
import com.bosch.calmodel.a2ldata.module.compute.CompuVTabRange;
import com.bosch.calmodel.a2ldata.module.compute.CompuVtab;
import com.bosch.calmodel.a2ldata.module.compute.ConversionType;
import com.bosch.calmodel.a2ldata.module.labels.AxisPts;
import com.bosch.calmodel.a2ldata.module.labels.Characteristic;
import com.bosch.calmodel.a2ldata.module.labels.CharacteristicAscii;
import com.bosch.calmodel.a2ldata.module.labels.CharacteristicCurve;
import com.bosch.calmodel.a2ldata.module.labels.CharacteristicMap;
import com.bosch.calmodel.a2ldata.module.labels.CharacteristicValue;
import com.bosch.calmodel.a2ldata.module.labels.CharacteristicValueBlock;
import com.bosch.calmodel.a2ldata.module.measure.Measurement;
import com.bosch.calmodel.a2ldata.module.memory.layout.RecLayoutPar;
import com.bosch.calmodel.a2ldata.module.memory.layout.RecordLayout;
import com.bosch.calmodel.a2ldata.module.system.constant.SystemConstant;
import com.bosch.calmodel.a2ldata.module.util.A2LDataConstants.LabelType;
import com.bosch.calmodel.a2ldata.ref.concrete.DefCharacteristic;
import com.bosch.calmodel.a2ldata.ref.concrete.RefCharacteristic;

/**
 * Reads an A2L file: splits the text into tokens (dropping comments), nests the /begin ... /end blocks and
 * builds, per MODULE, the labels, measurements, conversions, record layouts, system constants, functions and
 * groups. Blocks the model has no place for are skipped. An unreadable file or malformed text gives an
 * {@link A2lParserException}; a reference to a missing or unknown item gives an {@link A2lModelException}.
 */
public class A2LParser {

    private static final Map<String, Byte> DATA_TYPES = codes("UBYTE SBYTE UWORD SWORD ULONG SLONG FLOAT32_IEEE "
            + "FLOAT64_IEEE A_UINT64 A_INT64", 1);
    private static final Map<String, Byte> INDEX_MODES = codes("COLUMN_DIR ROW_DIR ALTERNATE_CURVES "
            + "ALTERNATE_WITH_X ALTERNATE_WITH_Y", 10);
    private static final Map<String, Byte> CONVERSION_TYPES = codes("TAB_INTP TAB_NOINTP TAB_VERB RAT_FUNC FORM "
            + "LINEAR IDENTICAL", 1);
    private static final Map<String, Byte> AXIS_ATTRIBUTES = codes("STD_AXIS COM_AXIS FIX_AXIS RES_AXIS CURVE_AXIS", 1);
    private static final Map<String, Byte> LAYOUT_TYPES = codes("FNC_VALUES NO_AXIS_PTS_X NO_AXIS_PTS_Y AXIS_PTS_X "
            + "AXIS_PTS_Y", 1);
    /** RECORD_LAYOUT entries with a position, and how many parameters each has. */
    private static final Map<String, Integer> LAYOUT_ENTRIES = new HashMap<>();
    static {
        for (String entry : ("FNC_VALUES:4 AXIS_PTS_X:4 AXIS_PTS_Y:4 AXIS_PTS_Z:4 NO_AXIS_PTS_X:2 NO_AXIS_PTS_Y:2 "
                + "NO_AXIS_PTS_Z:2 SRC_ADDR_X:2 SRC_ADDR_Y:2 SRC_ADDR_Z:2 RIP_ADDR_W:2 RIP_ADDR_X:2 RIP_ADDR_Y:2 "
                + "RIP_ADDR_Z:2 SHIFT_OP_X:2 SHIFT_OP_Y:2 SHIFT_OP_Z:2 OFFSET_X:2 OFFSET_Y:2 OFFSET_Z:2 DIST_OP_X:2 "
                + "DIST_OP_Y:2 DIST_OP_Z:2 NO_RESCALE_X:2 AXIS_RESCALE_X:5 IDENTIFICATION:2 RESERVED:2").split(" ")) {
            LAYOUT_ENTRIES.put(entry.split(":")[0], Integer.valueOf(entry.split(":")[1]));
        }
    }
    private static final String NO_COMPU_METHOD = "NO_COMPU_METHOD";

    private final ILoggerAdapter logger;
    private String fileName;
    private long analyzeTime;
    private A2LFileInfo a2lFileInfo;

    private List<Token> tokens;
    private int pos;

    /**
     * @param logger the logger for progress and skipped items
     */
    public A2LParser(ILoggerAdapter logger) {
        this.logger = logger;
    }

    /**
     * @param fileName the A2L file to read
     */
    public void setFileName(String fileName) {
        this.fileName = fileName;
    }

    /**
     * @return the time the last {@link #parse()} took, in milliseconds
     */
    public long getAnalyzeTime() {
        return analyzeTime;
    }

    /**
     * @return the model built by the last successful {@link #parse()}, else null
     */
    public A2LFileInfo getA2LFileInfo() {
        return a2lFileInfo;
    }

    /**
     * Reads the file set by {@link #setFileName(String)} into a new {@link A2LFileInfo}.
     *
     * @throws A2lParserException when the file cannot be read or its text is malformed
     * @throws A2lModelException when an item refers to a missing or unknown one
     */
    public void parse() {
        long start = System.currentTimeMillis();
        a2lFileInfo = null;
        logger.info("Parsing A2L file " + fileName);
        tokens = tokenize(readText());
        pos = 0;
        Block root = readBlock(null, 0);
        tokens = null;
        A2LFileInfo info = new A2LFileInfo();
        for (Block project : root.children("PROJECT")) {
            for (Block module : project.children("MODULE")) {
                info.getModuleMap().put(module.arg(0), readModule(module));
            }
        }
        if (info.getModuleMap().isEmpty()) {
            throw new A2lParserException(fileName + ": no /begin PROJECT ... /begin MODULE found");
        }
        a2lFileInfo = info;
        analyzeTime = System.currentTimeMillis() - start;
    }

    private String readText() {
        if (fileName == null) {
            throw new A2lParserException("No A2L file name set");
        }
        byte[] bytes;
        try {
            bytes = Files.readAllBytes(Paths.get(fileName));
        } catch (IOException | RuntimeException e) {
            throw new A2lParserException("Cannot read A2L file " + fileName + ": " + e, e);
        }
        String text;
        try {
            text = StandardCharsets.UTF_8.newDecoder().decode(ByteBuffer.wrap(bytes)).toString();
        } catch (CharacterCodingException e) {
            text = new String(bytes, StandardCharsets.ISO_8859_1);
        }
        return text.startsWith("\uFEFF") ? text.substring(1) : text;
    }

    // ---------------------------------------------------------------- text to tokens to blocks

    /** A word or a quoted string, with the line it starts on. */
    private record Token(String text, boolean quoted, int line) {
    }

    private List<Token> tokenize(String text) {
        List<Token> list = new ArrayList<>();
        int line = 1;
        int i = 0;
        int n = text.length();
        while (i < n) {
            char c = text.charAt(i);
            char next = i + 1 < n ? text.charAt(i + 1) : ' ';
            if (c == '\n') {
                line++;
                i++;
            } else if (Character.isWhitespace(c)) {
                i++;
            } else if (c == '/' && next == '*') {
                int end = text.indexOf("*/", i + 2);
                if (end < 0) {
                    throw syntax(line, "comment /* not closed");
                }
                line += text.substring(i, end).chars().filter(ch -> ch == '\n').count();
                i = end + 2;
            } else if (c == '/' && next == '/') {
                while (i < n && text.charAt(i) != '\n') {
                    i++;
                }
            } else if (c == '"') {
                int startLine = line;
                StringBuilder sb = new StringBuilder();
                i++;
                while (true) {
                    if (i >= n) {
                        throw syntax(startLine, "string not closed");
                    }
                    c = text.charAt(i++);
                    if (c == '\\' && i < n) {
                        char escaped = text.charAt(i++);
                        sb.append(escaped == '"' || escaped == '\\' ? "" : "\\").append(escaped);
                    } else if (c == '"' && i < n && text.charAt(i) == '"') {
                        sb.append('"');
                        i++;
                    } else if (c == '"') {
                        break;
                    } else {
                        line += c == '\n' ? 1 : 0;
                        sb.append(c);
                    }
                }
                list.add(new Token(sb.toString(), true, startLine));
            } else {
                int start = i;
                while (i < n && !Character.isWhitespace(text.charAt(i)) && text.charAt(i) != '"'
                        && !(i > start && text.startsWith("/*", i)) && !(i > start && text.startsWith("//", i))) {
                    i++;
                }
                list.add(new Token(text.substring(start, i), false, line));
            }
        }
        return list;
    }

    /** One /begin KEYWORD ... /end KEYWORD block: its plain parameters and its inner blocks. */
    private final class Block {
        private final String keyword;
        private final int line;
        private final List<Token> args = new ArrayList<>();
        private final List<Block> children = new ArrayList<>();

        Block(String keyword, int line) {
            this.keyword = keyword;
            this.line = line;
        }

        /** The i-th parameter. */
        String arg(int i) {
            if (i >= args.size()) {
                throw syntax(line, "/begin " + keyword + " has too few parameters");
            }
            return args.get(i).text();
        }

        double num(int i) {
            return number(arg(i), args.get(i).line());
        }

        /** Index of the keyword among the parameters from index from on, else -1. */
        int find(String word, int from) {
            for (int i = from; i < args.size(); i++) {
                if (!args.get(i).quoted() && args.get(i).text().equals(word)) {
                    return i;
                }
            }
            return -1;
        }

        /** The parameter offset places after the keyword, else null. */
        String opt(String word, int from, int offset) {
            int i = find(word, from);
            return i < 0 ? null : arg(i + offset);
        }

        List<Block> children(String word) {
            List<Block> found = new ArrayList<>();
            for (Block child : children) {
                if (child.keyword.equals(word)) {
                    found.add(child);
                }
            }
            return found;
        }

        Block child(String word) {
            List<Block> found = children(word);
            return found.isEmpty() ? null : found.get(0);
        }

        String where() {
            return fileName + " line " + line + ", " + keyword + " " + (args.isEmpty() ? "" : arg(0));
        }
    }

    private Block readBlock(String keyword, int line) {
        Block block = new Block(keyword, line);
        while (pos < tokens.size()) {
            Token token = tokens.get(pos++);
            boolean begin = !token.quoted() && token.text().equals("/begin");
            if (begin || !token.quoted() && token.text().equals("/end")) {
                if (pos >= tokens.size()) {
                    throw syntax(token.line(), token.text() + " without a keyword");
                }
                Token word = tokens.get(pos++);
                if (begin) {
                    block.children.add(readBlock(word.text(), word.line()));
                } else if (word.text().equals(keyword)) {
                    return block;
                } else {
                    throw syntax(word.line(), "/end " + word.text() + (keyword == null ? " without /begin"
                            : " does not close /begin " + keyword + " of line " + line));
                }
            } else {
                block.args.add(token);
            }
        }
        if (keyword != null) {
            throw syntax(line, "/begin " + keyword + " is not closed");
        }
        return block;
    }

    private A2lParserException syntax(int line, String message) {
        return new A2lParserException(fileName + " line " + line + ": " + message);
    }

    private double number(String text, int line) {
        try {
            String digits = text.startsWith("-") || text.startsWith("+") ? text.substring(1) : text;
            if (digits.startsWith("0x") || digits.startsWith("0X")) {
                double value = Long.parseUnsignedLong(digits.substring(2), 16);
                return text.startsWith("-") ? -value : value;
            }
            return Double.parseDouble(text);
        } catch (NumberFormatException e) {
            throw syntax(line, "number expected instead of '" + text + "'");
        }
    }

    // ---------------------------------------------------------------- blocks to model

    /** The named items of one module that labels refer to. */
    private final class Refs {
        private final Map<String, Block> compuMethodBlocks = new HashMap<>();
        private final Map<String, CompuMethod> compuMethods = new HashMap<>();
        private final Map<String, CompuTable> compuTables = new HashMap<>();
        private final Map<String, RecordLayout> recordLayouts = new HashMap<>();
        private final CompuMethod noCompuMethod = new CompuMethod(NO_COMPU_METHOD, (byte) 23,
                new CompuMethodIdenticalFunc(), "");

        CompuMethod compuMethod(String name, Block user) {
            if (NO_COMPU_METHOD.equals(name)) {
                return noCompuMethod;
            }
            CompuMethod method = compuMethods.get(name);
            if (method == null) {
                Block block = compuMethodBlocks.get(name);
                if (block == null) {
                    throw new A2lModelException(user.where() + ": COMPU_METHOD " + name + " not found");
                }
                method = readCompuMethod(block, this);
                compuMethods.put(name, method);
            }
            return method;
        }

        RecordLayout recordLayout(String name, Block user) {
            RecordLayout layout = recordLayouts.get(name);
            if (layout == null) {
                throw new A2lModelException(user.where() + ": RECORD_LAYOUT " + name + " not found");
            }
            return layout;
        }
    }

    private Module readModule(Block block) {
        Block common = block.child("MOD_COMMON");
        String byteOrder = byteOrder(common == null ? null : common.opt("BYTE_ORDER", 1, 1));
        Module module = new Module(block.arg(0), byteOrder == null ? "MSB_LAST" : byteOrder);
        Refs refs = new Refs();
        for (Block modPar : block.children("MOD_PAR")) {
            for (int i = modPar.find("SYSTEM_CONSTANT", 1); i >= 0; i = modPar.find("SYSTEM_CONSTANT", i + 3)) {
                module.getSystemConstantsMap().put(modPar.arg(i + 1), new SystemConstant(modPar.arg(i + 1),
                        modPar.arg(i + 2)));
            }
        }
        readCompuTables(block, module, refs);
        for (Block method : block.children("COMPU_METHOD")) {
            refs.compuMethodBlocks.put(method.arg(0), method);
        }
        for (Block layout : block.children("RECORD_LAYOUT")) {
            refs.recordLayouts.put(layout.arg(0), readRecordLayout(layout));
        }
        for (Block axisPts : block.children("AXIS_PTS")) {
            AxisPts label = new AxisPts(axisPts.arg(0), address(axisPts, 2),
                    refs.recordLayout(axisPts.arg(4), axisPts), refs.compuMethod(axisPts.arg(6), axisPts),
                    axisPts.arg(8), axisPts.arg(9), axisPts.arg(3), (int) axisPts.num(7));
            readLabelOptions(axisPts, 10, label, module);
            module.getAxisPtsMap().put(label.getName(), label);
        }
        for (Block characteristic : block.children("CHARACTERISTIC")) {
            Characteristic label = readCharacteristic(characteristic, module, refs);
            if (label != null) {
                readLabelOptions(characteristic, 9, label, module);
                module.getCharacteristicsMap().put(label.getName(), label);
                if (label instanceof CharacteristicValueBlock) {
                    module.getCharacteristicValueBlockMap().put(label.getName(), (CharacteristicValueBlock) label);
                }
            }
        }
        for (Block measurement : block.children("MEASUREMENT")) {
            Measurement value = new Measurement(measurement.arg(2));
            int ecuAddress = measurement.find("ECU_ADDRESS", 8);
            value.setEcuAddr(ecuAddress < 0 ? null : address(measurement, ecuAddress + 1));
            int arraySize = measurement.find("ARRAY_SIZE", 8);
            value.setArraySize(arraySize < 0 ? -1 : (int) measurement.num(arraySize + 1));
            value.setMatrixDim(matrixDim(measurement, 8));
            module.getMeasurementsMap().put(measurement.arg(0), value);
        }
        for (Block function : block.children("FUNCTION")) {
            module.getFunctionsMap().put(function.arg(0), readFunction(function, module));
        }
        for (Block group : block.children("GROUP")) {
            Group value = new Group(group.arg(0));
            value.setRoot(group.find("ROOT", 2) >= 0);
            group.children("SUB_GROUP").forEach(b -> b.args.forEach(t -> value.getLabelList(LabelType.SUB_GROUP)
                    .add(t.text())));
            group.children("REF_CHARACTERISTIC").forEach(b -> b.args.forEach(t -> value
                    .getLabelList(LabelType.REF_CHARACTERISTIC).add(t.text())));
            module.getGroupsMap().put(value.getName(), value);
        }
        return module;
    }

    private void readCompuTables(Block block, Module module, Refs refs) {
        for (Block table : block.children("COMPU_TAB")) {
            Map<Double, Double> pairs = new LinkedHashMap<>();
            int count = (int) table.num(3);
            for (int i = 0; i < count; i++) {
                pairs.put(table.num(4 + 2 * i), table.num(5 + 2 * i));
            }
            refs.compuTables.put(table.arg(0), new CompuTab(pairs, "TAB_INTP".equals(table.arg(2))));
        }
        for (Block table : block.children("COMPU_VTAB")) {
            Map<Double, String> pairs = new LinkedHashMap<>();
            int count = (int) table.num(3);
            for (int i = 0; i < count; i++) {
                pairs.put(table.num(4 + 2 * i), table.arg(5 + 2 * i));
            }
            CompuVtab vtab = new CompuVtab(pairs, table.opt("DEFAULT_VALUE", 4 + 2 * count, 1));
            refs.compuTables.put(table.arg(0), vtab);
            module.getCompuVtabsMap().put(table.arg(0), vtab);
        }
        for (Block table : block.children("COMPU_VTAB_RANGE")) {
            Map<List<Double>, String> triples = new LinkedHashMap<>();
            int count = (int) table.num(2);
            for (int i = 0; i < count; i++) {
                triples.put(List.of(table.num(3 + 3 * i), table.num(4 + 3 * i)), table.arg(5 + 3 * i));
            }
            CompuVTabRange range = new CompuVTabRange(triples, table.opt("DEFAULT_VALUE", 3 + 3 * count, 1));
            refs.compuTables.put(table.arg(0), range);
            module.getCompuVtabsMap().put(table.arg(0), range);
        }
    }

    private CompuMethod readCompuMethod(Block block, Refs refs) {
        Byte type = CONVERSION_TYPES.get(block.arg(2));
        if (type == null) {
            throw new A2lModelException(block.where() + ": conversion type " + block.arg(2) + " not known");
        }
        ConversionType conversion;
        switch (type) {
        case 1:
        case 2:
        case 3:
            String tableName = block.opt("COMPU_TAB_REF", 5, 1);
            CompuTable table = refs.compuTables.get(tableName);
            if (table == null) {
                throw new A2lModelException(block.where() + ": COMPU_TAB_REF " + tableName + " not found");
            }
            conversion = new CompuMethodTable(table);
            break;
        case 4:
            conversion = new CompuMethodRatFunc(coefficients(block, "COEFFS", 6));
            break;
        case 5:
            Block formula = block.child("FORMULA");
            if (formula == null) {
                throw new A2lModelException(block.where() + ": FORMULA missing");
            }
            conversion = new CompuMethodFormula(formula.arg(0), formula.opt("FORMULA_INV", 1, 1));
            break;
        case 6:
            conversion = new CompuMethodLinearFunc(coefficients(block, "COEFFS_LINEAR", 2));
            break;
        default:
            conversion = new CompuMethodIdenticalFunc();
        }
        return new CompuMethod(block.arg(0), type, conversion, block.arg(4));
    }

    private double[] coefficients(Block block, String word, int count) {
        int i = block.find(word, 5);
        if (i < 0) {
            throw new A2lModelException(block.where() + ": " + word + " missing");
        }
        double[] values = new double[count];
        for (int k = 0; k < count; k++) {
            values[k] = block.num(i + 1 + k);
        }
        return values;
    }

    private RecordLayout readRecordLayout(Block block) {
        List<RecLayoutPar> parameters = new ArrayList<>();
        for (int i = 1; i < block.args.size(); i++) {
            String word = block.arg(i);
            Integer count = block.args.get(i).quoted() ? null : LAYOUT_ENTRIES.get(word);
            if (count != null) {
                Byte type = LAYOUT_TYPES.get(word);
                Byte dataType = DATA_TYPES.get(block.arg(i + 2));
                Byte indexMode = "FNC_VALUES".equals(word) ? INDEX_MODES.get(block.arg(i + 3)) : null;
                parameters.add(new RecLayoutPar(word, type == null ? 0 : type, (int) block.num(i + 1),
                        dataType == null ? -1 : dataType, indexMode == null ? 0 : indexMode));
                i += count;
            }
        }
        parameters.sort((a, b) -> Integer.compare(a.getPosition(), b.getPosition()));
        return new RecordLayout(block.arg(0), parameters.toArray(new RecLayoutPar[0]));
    }

    private Characteristic readCharacteristic(Block block, Module module, Refs refs) {
        String name = block.arg(0);
        String address = address(block, 3);
        RecordLayout layout = refs.recordLayout(block.arg(4), block);
        CompuMethod method = refs.compuMethod(block.arg(6), block);
        String lower = block.arg(7);
        String upper = block.arg(8);
        List<Block> axes = block.children("AXIS_DESCR");
        switch (block.arg(2)) {
        case "VALUE":
            return new CharacteristicValue(name, address, layout, method, lower, upper);
        case "VAL_BLK":
            return new CharacteristicValueBlock(name, address, layout, method, lower, upper);
        case "ASCII":
            return new CharacteristicAscii(name, address, layout, method, lower, upper);
        case "CURVE":
            if (axes.isEmpty()) {
                throw new A2lModelException(block.where() + ": CURVE without AXIS_DESCR");
            }
            return new CharacteristicCurve(name, address, layout, method, lower, upper,
                    readAxis(axes.get(0), module, refs));
        case "MAP":
            if (axes.size() < 2) {
                throw new A2lModelException(block.where() + ": MAP without two AXIS_DESCR");
            }
            return new CharacteristicMap(name, address, layout, method, lower, upper,
                    readAxis(axes.get(0), module, refs), readAxis(axes.get(1), module, refs));
        default:
            logger.warn(block.where() + ": CHARACTERISTIC type " + block.arg(2) + " not supported, skipped");
            return null;
        }
    }

    private AxisDescription readAxis(Block block, Module module, Refs refs) {
        Byte attribute = AXIS_ATTRIBUTES.get(block.arg(0));
        if (attribute == null) {
            throw new A2lModelException(block.where() + ": axis attribute not known");
        }
        AxisDescription axis = new AxisDescription(attribute, block.arg(1), block.arg(2),
                refs.compuMethod(block.arg(2), block), (int) block.num(3), block.arg(4), block.arg(5));
        int ext = block.find("EXTENDED_LIMITS", 6);
        if (ext >= 0) {
            axis.setExtLimits(block.arg(ext + 1), block.arg(ext + 2));
        }
        axis.setFormat(block.opt("FORMAT", 6, 1));
        String axisPtsName = block.opt("AXIS_PTS_REF", 6, 1);
        if (axisPtsName != null) {
            AxisPts axisPts = module.getAxisPtsMap().get(axisPtsName);
            if (axisPts == null) {
                throw new A2lModelException(block.where() + ": AXIS_PTS_REF " + axisPtsName + " not found");
            }
            axis.setAxisPtsRef(axisPts);
        }
        int par = Math.max(block.find("FIX_AXIS_PAR", 6), block.find("FIX_AXIS_PAR_DIST", 6));
        Block list = block.child("FIX_AXIS_PAR_LIST");
        if (par >= 0) {
            double offset = block.num(par + 1);
            double step = block.arg(par).equals("FIX_AXIS_PAR") ? Math.pow(2, block.num(par + 2)) : block.num(par + 2);
            double[] points = new double[(int) block.num(par + 3)];
            for (int i = 0; i < points.length; i++) {
                points[i] = offset + i * step;
            }
            axis.setFixAxisPoints(points);
        } else if (list != null) {
            axis.setFixAxisPoints(list.args.stream().mapToDouble(t -> number(t.text(), t.line())).toArray());
        }
        return axis;
    }

    /** EXTENDED_LIMITS, FORMAT, NUMBER, MATRIX_DIM and BYTE_ORDER of a CHARACTERISTIC or AXIS_PTS. */
    private void readLabelOptions(Block block, int from, Characteristic label, Module module) {
        int ext = block.find("EXTENDED_LIMITS", from);
        if (ext >= 0) {
            label.setExtLimits(block.arg(ext + 1), block.arg(ext + 2));
        }
        label.setFormat(block.opt("FORMAT", from, 1));
        int number = block.find("NUMBER", from);
        label.setNumber(number < 0 ? -1 : (int) block.num(number + 1));
        label.setMatrixDim(matrixDim(block, from));
        String byteOrder = byteOrder(block.opt("BYTE_ORDER", from, 1));
        label.setByteOrder(byteOrder == null ? module.getByteOrder() : byteOrder);
    }

    private int[] matrixDim(Block block, int from) {
        int i = block.find("MATRIX_DIM", from);
        if (i < 0) {
            return null;
        }
        List<Integer> sizes = new ArrayList<>();
        for (int k = i + 1; k < block.args.size() && k <= i + 3 && block.arg(k).matches("\\d+"); k++) {
            sizes.add(Integer.valueOf(block.arg(k)));
        }
        return sizes.stream().mapToInt(Integer::intValue).toArray();
    }

    private Function readFunction(Block block, Module module) {
        Function function = new Function(block.arg(0));
        function.setFunctionVersion(block.opt("FUNCTION_VERSION", 2, 1));
        for (Block defs : block.children("DEF_CHARACTERISTIC")) {
            for (Token token : defs.args) {
                function.getDefCharRefList().add(new DefCharacteristic(token.text()));
                Characteristic label = module.getCharacteristicsMap().get(token.text());
                label = label == null ? module.getAxisPtsMap().get(token.text()) : label;
                if (label != null && label.getDefFunction() == null) {
                    label.setDefFunction(function);
                }
            }
        }
        for (Block refs : block.children("REF_CHARACTERISTIC")) {
            refs.args.forEach(token -> function.getRefCharRefList().add(new RefCharacteristic(token.text())));
        }
        return function;
    }

    /** The i-th parameter as "0x"-prefixed hex text (hex text is kept as written). */
    private String address(Block block, int i) {
        long address = (long) block.num(i);
        String text = block.arg(i);
        return text.startsWith("0x") || text.startsWith("0X") ? text : "0x" + Long.toHexString(address);
    }

    /** MSB_FIRST or MSB_LAST (BIG_ENDIAN and LITTLE_ENDIAN mapped to them), other orders as written, or null. */
    private static String byteOrder(String text) {
        return "BIG_ENDIAN".equals(text) ? "MSB_FIRST" : "LITTLE_ENDIAN".equals(text) ? "MSB_LAST" : text;
    }

    private static Map<String, Byte> codes(String words, int first) {
        Map<String, Byte> map = new HashMap<>();
        String[] split = words.split(" ");
        for (int i = 0; i < split.length; i++) {
            map.put(split[i], (byte) (first + i));
        }
        return map;
    }
}
