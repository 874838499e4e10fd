/*
 * Replacement of the outside hex calibration-data library (com.bosch.calcomp.caldatafromhex), written from its
 * callers in this project: reads an Intel HEX file and decodes the labels of an A2L model from it.
 */
package com.bosch.calcomp.caldatafromhex;

import com.bosch.calcomp.adapter.logger.ILoggerAdapter;
import com.bosch.calcomp.hexparser.exception.HexParserException;
import com.bosch.calmodel.a2ldata.A2LFileInfo;
import com.bosch.calmodel.a2ldata.module.axis.AxisDescription;
import com.bosch.calmodel.a2ldata.module.compute.CompuMethod;
import com.bosch.calmodel.a2ldata.module.compute.CompuMethodFormula;
import com.bosch.calmodel.a2ldata.module.compute.CompuMethodLinearFunc;
import com.bosch.calmodel.a2ldata.module.compute.CompuMethodRatFunc;
import com.bosch.calmodel.a2ldata.module.compute.CompuMethodTable;
import com.bosch.calmodel.a2ldata.module.compute.CompuTab;
import com.bosch.calmodel.a2ldata.module.compute.CompuVtab;
import com.bosch.calmodel.a2ldata.module.labels.AxisPts;
import com.bosch.calmodel.a2ldata.module.labels.Characteristic;
import com.bosch.calmodel.a2ldata.module.labels.CharacteristicAscii;
import com.bosch.calmodel.a2ldata.module.labels.CharacteristicCurve;
import com.bosch.calmodel.a2ldata.module.labels.CharacteristicMap;
import com.bosch.calmodel.a2ldata.module.labels.CharacteristicValue;
import com.bosch.calmodel.a2ldata.module.labels.CharacteristicValueBlock;
import com.bosch.calmodel.a2ldata.module.memory.layout.RecLayoutPar;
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
import java.math.BigDecimal;
import java.math.MathContext;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Comparator;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * Builds the physical data of every CHARACTERISTIC and AXIS_PTS of an A2L model from an Intel HEX file. Each
 * label is decoded at its address with its RECORD_LAYOUT (entries in position order, each aligned to its size,
 * at most 4; byte order of the label; point counts from NO_AXIS_PTS entries, else the maximum; COM_AXIS and
 * RES_AXIS points from the AXIS_PTS_REF label; FIX_AXIS points from the A2L) and converted to physical values
 * with its COMPU_METHOD; verbal tables give text values. Map values are stored COLUMN_DIR (Y runs fastest) or
 * ROW_DIR (X runs fastest). A label that cannot be read goes into the warnings map.
 */
public class CalDataPhyFactory {

    private static final String[] AXIS_TYPES = {"", "STD_AXIS", "COM_AXIS", "FIX_AXIS", "RES_AXIS", "CURVE_AXIS"};

    private static final MathContext PRECISION = new MathContext(15);

    private final ILoggerAdapter logger;

    private final Map<String, List<String>> warningsMap = new LinkedHashMap<>();

    /** The hex file's bytes by address, in pages of 4 KiB; a missing byte is -1. */
    private final Map<Long, short[]> image = new HashMap<>();

    /**
     * Creates a factory.
     *
     * @param logger the logger for warnings
     */
    public CalDataPhyFactory(ILoggerAdapter logger) {
        this.logger = logger;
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
     * Reads the hex file and decodes every CHARACTERISTIC and AXIS_PTS of the model.
     *
     * @param a2lFileInfo the A2L model
     * @param hexFile the Intel HEX file
     * @return the labels by name
     * @throws CalDataPhyFactoryException if there is no A2L model
     * @throws HexParserException if the hex file cannot be read
     */
    public Map<String, CalData> getCalData(A2LFileInfo a2lFileInfo, String hexFile)
            throws CalDataPhyFactoryException, HexParserException {
        if (a2lFileInfo == null) {
            throw new CalDataPhyFactoryException("No A2L model to read the hex file " + hexFile + " with");
        }
        readHex(hexFile);
        Map<String, CalData> calDataMap = new LinkedHashMap<>();
        for (Characteristic label : a2lFileInfo.getAllModulesLabels().values()) {
            try {
                CalDataPhy phy = readLabel(label);
                phy.setName(label.getName());
                phy.setType(label.getType());
                calDataMap.put(label.getName(), new CalData(phy));
            } catch (RuntimeException e) {
                logger.warn("Label " + label.getName() + " not read from " + hexFile + ": " + e.getMessage());
                warningsMap.computeIfAbsent(label.getName(), k -> new ArrayList<>()).add(" : " + e.getMessage());
            }
        }
        return calDataMap;
    }

    // ---------------------------------------------------------------- Intel HEX

    private void readHex(String hexFile) throws HexParserException {
        List<String> lines;
        try {
            lines = Files.readAllLines(Paths.get(hexFile), StandardCharsets.ISO_8859_1);
        } catch (IOException | RuntimeException e) {
            throw new HexParserException("Cannot read hex file " + hexFile, e);
        }
        long base = 0;
        for (int i = 0; i < lines.size(); i++) {
            String line = lines.get(i).trim();
            if (line.isEmpty()) {
                continue;
            }
            int[] bytes = record(line, hexFile, i + 1);
            int type = bytes[3];
            if (type == 0) {
                long address = base + (bytes[1] << 8 | bytes[2]);
                for (int j = 0; j < bytes[0]; j++) {
                    put(address + j, bytes[4 + j]);
                }
            } else if (type == 1) {
                break;
            } else if (type == 2) {
                base = (long) (bytes[4] << 8 | bytes[5]) << 4;
            } else if (type == 4) {
                base = (long) (bytes[4] << 8 | bytes[5]) << 16;
            }
        }
    }

    /** The bytes of one record ":LLAAAATT..CC" after checking its length and checksum. */
    private static int[] record(String line, String hexFile, int lineNo) throws HexParserException {
        String where = hexFile + " line " + lineNo;
        if (line.charAt(0) != ':' || line.length() < 11 || line.length() % 2 == 0) {
            throw new HexParserException("Not an Intel HEX record in " + where, null);
        }
        int[] bytes = new int[(line.length() - 1) / 2];
        int sum = 0;
        try {
            for (int i = 0; i < bytes.length; i++) {
                bytes[i] = Integer.parseInt(line.substring(1 + 2 * i, 3 + 2 * i), 16);
                sum += bytes[i];
            }
        } catch (NumberFormatException e) {
            throw new HexParserException("Not a hex digit in " + where, e);
        }
        if (bytes[0] != bytes.length - 5 || (sum & 0xFF) != 0) {
            throw new HexParserException("Wrong length or checksum in " + where, null);
        }
        return bytes;
    }

    private void put(long address, int value) {
        short[] page = image.computeIfAbsent(address >>> 12, k -> {
            short[] empty = new short[4096];
            Arrays.fill(empty, (short) -1);
            return empty;
        });
        page[(int) (address & 0xFFF)] = (short) value;
    }

    private int get(long address) {
        short[] page = image.get(address >>> 12);
        int value = page == null ? -1 : page[(int) (address & 0xFFF)];
        if (value < 0) {
            throw new IllegalArgumentException("address 0x" + Long.toHexString(address).toUpperCase()
                    + " not in hex file");
        }
        return value;
    }

    // ---------------------------------------------------------------- labels

    private CalDataPhy readLabel(Characteristic label) {
        Reader reader = new Reader(label);
        CompuMethod method = label.getCompuMethodRef();
        if (label instanceof CharacteristicValue) {
            reader.read(1);
            CalDataPhyValue phy = new CalDataPhyValue();
            setValues(phy, method);
            phy.setAtomicValuePhy(toPhys(method, reader.values[0]));
            return phy;
        }
        if (label instanceof CharacteristicAscii) {
            int number = label.getNumber();
            check(number > 0, "NUMBER missing");
            reader.read(number);
            StringBuilder text = new StringBuilder();
            for (int i = 0; i < number && reader.values[i] != 0; i++) {
                text.append((char) reader.values[i]);
            }
            CalDataPhyAscii phy = new CalDataPhyAscii();
            phy.setUnit(unit(method));
            phy.setString(text.toString());
            return phy;
        }
        if (label instanceof CharacteristicValueBlock) {
            return readValBlk(label, reader, method);
        }
        if (label instanceof CharacteristicCurve) {
            AxisDescription axisX = ((CharacteristicCurve) label).getAxisDescriptionX();
            reader.read(0);
            CalDataAxis x = axis(axisX, reader.axisX);
            check(reader.values.length == x.getNoOfAxisPts(), "values do not fit the axis");
            CalDataPhyCurve phy = new CalDataPhyCurve();
            setValues(phy, method);
            phy.setCalDataAxisX(x);
            phy.setAtomicValuePhy(toPhys(method, reader.values));
            return phy;
        }
        if (label instanceof CharacteristicMap) {
            return readMap((CharacteristicMap) label, reader, method);
        }
        if (label instanceof AxisPts) {
            reader.read(0);
            CalDataPhyAxisPts phy = new CalDataPhyAxisPts();
            setValues(phy, method);
            phy.setAtomicValuePhy(toPhys(method, reader.axisX));
            phy.setNoOfAxisPts(reader.axisX.length);
            return phy;
        }
        throw new IllegalArgumentException("label kind " + label.getType() + " not supported");
    }

    private CalDataPhy readValBlk(Characteristic label, Reader reader, CompuMethod method) {
        int[] dims = label.getMatrixDim();
        int noX = dims != null && dims.length > 0 ? dims[0] : label.getNumber();
        int noY = dims != null && dims.length > 1 ? Math.max(dims[1], 1) : 1;
        int noZ = dims != null && dims.length > 2 ? Math.max(dims[2], 1) : 1;
        check(noX > 0, "NUMBER or MATRIX_DIM missing");
        reader.read(noX * noY * noZ);
        AtomicValuePhy[] values = toPhys(method, reader.values);
        // X runs fastest in memory; stored as [z][y][x] so that a block of N values is [1][1][N].
        AtomicValuePhy[][][] array = new AtomicValuePhy[noZ][noY][noX];
        for (int i = 0; i < values.length; i++) {
            array[i / (noX * noY)][i / noX % noY][i % noX] = values[i];
        }
        CalDataPhyValBlk phy = new CalDataPhyValBlk();
        setValues(phy, method);
        phy.setAtomicValuePhy(array);
        phy.setNoOfValues(values.length);
        return phy;
    }

    private CalDataPhy readMap(CharacteristicMap label, Reader reader, CompuMethod method) {
        reader.read(0);
        CalDataAxis x = axis(label.getAxisDescriptionX(), reader.axisX);
        CalDataAxis y = axis(label.getAxisDescriptionY(), reader.axisY);
        int noX = x.getNoOfAxisPts();
        int noY = y.getNoOfAxisPts();
        check(reader.values.length == noX * noY, "values do not fit the axes");
        AtomicValuePhy[] values = toPhys(method, reader.values);
        boolean rowDir = reader.indexMode == 11;
        AtomicValuePhy[][] array = new AtomicValuePhy[noY][noX];
        for (int i = 0; i < values.length; i++) {
            if (rowDir) {
                array[i / noX][i % noX] = values[i];
            } else {
                array[i % noY][i / noY] = values[i];
            }
        }
        CalDataPhyMap phy = new CalDataPhyMap();
        setValues(phy, method);
        phy.setCalDataAxisX(x);
        phy.setCalDataAxisY(y);
        phy.setAtomicValuePhy(array);
        return phy;
    }

    /**
     * Builds an axis: STD_AXIS points from the record, COM_AXIS and RES_AXIS from the referenced AXIS_PTS,
     * FIX_AXIS from the A2L.
     */
    private CalDataAxis axis(AxisDescription description, double[] ownPoints) {
        int attribute = description.getAttribute();
        CompuMethod method = description.getCompuMethodRef();
        double[] raw;
        CalDataAxis axis = new CalDataAxis();
        if (attribute == 2 || attribute == 4) {
            AxisPts ref = description.getAxisPtsRef();
            check(ref != null, "AXIS_PTS_REF missing");
            Reader refReader = new Reader(ref);
            refReader.read(0);
            raw = refReader.axisX;
            method = ref.getCompuMethodRef();
            axis.setAxisPtsRef(ref.getName());
        } else if (attribute == 3) {
            raw = description.getFixAxisPoints();
            check(raw != null, "FIX_AXIS_PAR missing");
        } else {
            check(attribute == 1 && ownPoints != null, AXIS_TYPES[Math.max(0, Math.min(attribute, 5))]
                    + " not supported or AXIS_PTS entry missing");
            raw = ownPoints;
        }
        axis.setAxisType(AXIS_TYPES[attribute]);
        axis.setUnit(unit(method));
        axis.setText(isVerbal(method));
        axis.setAtomicValuePhy(toPhys(method, raw));
        axis.setNoOfAxisPts(raw.length);
        return axis;
    }

    // ---------------------------------------------------------------- conversion

    private static void setValues(CalDataPhy phy, CompuMethod method) {
        phy.setUnit(unit(method));
        phy.setText(isVerbal(method));
    }

    private static String unit(CompuMethod method) {
        return method == null || method.getUnit() == null ? "" : method.getUnit();
    }

    private static boolean isVerbal(CompuMethod method) {
        return method != null && method.getConversionType() == 3;
    }

    private static AtomicValuePhy[] toPhys(CompuMethod method, double[] raw) {
        AtomicValuePhy[] values = new AtomicValuePhy[raw.length];
        for (int i = 0; i < raw.length; i++) {
            values[i] = toPhys(method, raw[i]);
        }
        return values;
    }

    /** Converts one raw value with the COMPU_METHOD (none or IDENTICAL: unchanged). */
    private static AtomicValuePhy toPhys(CompuMethod method, double raw) {
        if (method == null) {
            return new AtomicValuePhy(raw);
        }
        String phys;
        switch (method.getConversionType()) {
            case 1:
            case 2:
                phys = ((CompuTab) ((CompuMethodTable) method.getConversion()).getCompuTabRef()).toPhys(raw);
                break;
            case 3:
                String text = ((CompuVtab) ((CompuMethodTable) method.getConversion()).getCompuTabRef()).toPhys(raw);
                check(text != null, "raw value " + raw + " not in verbal table of " + method.getName());
                return new AtomicValuePhy(text, raw);
            case 4:
                phys = ((CompuMethodRatFunc) method.getConversion()).toPhys(raw);
                break;
            case 5:
                phys = ((CompuMethodFormula) method.getConversion()).toPhys(raw);
                break;
            case 6:
                phys = ((CompuMethodLinearFunc) method.getConversion()).toPhys(raw);
                break;
            default:
                return new AtomicValuePhy(raw);
        }
        // Rounded to 15 digits so that e.g. 3 * 0.1 gives 0.3, as written in a DCM or CDF file.
        double value = Double.parseDouble(phys);
        return new AtomicValuePhy(Double.isFinite(value) ? new BigDecimal(value).round(PRECISION).doubleValue()
                : value);
    }

    private static void check(boolean condition, String message) {
        if (!condition) {
            throw new IllegalArgumentException(message);
        }
    }

    /**
     * Reads the record of one label from the image, entry by entry in position order.
     */
    private final class Reader {

        private final Characteristic label;

        private final boolean bigEndian;

        private long address;

        private int noX = -1;

        private int noY = -1;

        private double[] axisX;

        private double[] axisY;

        private double[] values;

        private int indexMode;

        Reader(Characteristic label) {
            this.label = label;
            this.bigEndian = "MSB_FIRST".equals(label.getByteOrder());
            String text = label.getAddress();
            check(text != null && text.toLowerCase().startsWith("0x"), "address missing");
            this.address = Long.parseLong(text.substring(2), 16);
        }

        /** Reads all entries; FNC_VALUES holds count values, or as many as the axes give when count is 0. */
        void read(int count) {
            check(label.getRecordLayoutRef() != null, "RECORD_LAYOUT missing");
            RecLayoutPar[] entries = label.getRecordLayoutRef().getParameter().clone();
            Arrays.sort(entries, Comparator.comparingInt(RecLayoutPar::getPosition));
            for (RecLayoutPar entry : entries) {
                byte type = entry.getType();
                byte dataType = entry.getDataType();
                if (type == 2) {
                    noX = (int) next(dataType);
                } else if (type == 3) {
                    noY = (int) next(dataType);
                } else if (type == 4) {
                    axisX = next(dataType, noX >= 0 ? noX : maxPoints(true));
                } else if (type == 5) {
                    axisY = next(dataType, noY >= 0 ? noY : maxPoints(false));
                } else if (type == 1) {
                    indexMode = entry.getIndexMode();
                    values = next(dataType, count > 0 ? count : points(true) * points(false));
                } else if (dataType > 0) {
                    next(dataType);
                } else {
                    throw new IllegalArgumentException("RECORD_LAYOUT entry " + entry.getName() + " not supported");
                }
            }
            check(values != null || label instanceof AxisPts, "FNC_VALUES missing in RECORD_LAYOUT");
        }

        /** The number of points along X (or Y; 1 where the label has no such axis) for FNC_VALUES. */
        private int points(boolean xAxis) {
            AxisDescription description = null;
            if (label instanceof CharacteristicCurve && xAxis) {
                description = ((CharacteristicCurve) label).getAxisDescriptionX();
            } else if (label instanceof CharacteristicMap) {
                description = xAxis ? ((CharacteristicMap) label).getAxisDescriptionX()
                        : ((CharacteristicMap) label).getAxisDescriptionY();
            }
            if (description == null) {
                return 1;
            }
            double[] own = xAxis ? axisX : axisY;
            if (description.getAttribute() == 1 && own != null) {
                return own.length;
            }
            return axis(description, own).getNoOfAxisPts();
        }

        private int maxPoints(boolean xAxis) {
            if (label instanceof AxisPts) {
                return ((AxisPts) label).getMaxAxisPts();
            }
            if (label instanceof CharacteristicCurve) {
                return ((CharacteristicCurve) label).getAxisDescriptionX().getMaxAxisPoints();
            }
            CharacteristicMap map = (CharacteristicMap) label;
            return (xAxis ? map.getAxisDescriptionX() : map.getAxisDescriptionY()).getMaxAxisPoints();
        }

        private double[] next(byte dataType, int count) {
            double[] read = new double[count];
            for (int i = 0; i < count; i++) {
                read[i] = next(dataType);
            }
            return read;
        }

        /** Reads one value of the datatype at the next address aligned to its size (at most 4). */
        private double next(byte dataType) {
            int size = dataType <= 2 ? 1 : dataType <= 4 ? 2 : dataType <= 7 ? 4 : 8;
            check(dataType >= 1 && dataType <= 10, "datatype code " + dataType + " not supported");
            int alignment = Math.min(size, 4);
            address = (address + alignment - 1) / alignment * alignment;
            long bits = 0;
            for (int i = 0; i < size; i++) {
                int value = get(address + (bigEndian ? i : size - 1 - i));
                bits = bits << 8 | value;
            }
            address += size;
            switch (dataType) {
                case 2:
                    return (byte) bits;
                case 4:
                    return (short) bits;
                case 6:
                    return (int) bits;
                case 7:
                    return Double.parseDouble(Float.toString(Float.intBitsToFloat((int) bits)));
                case 8:
                    return Double.longBitsToDouble(bits);
                case 9:
                    return bits >= 0 ? bits : bits + 0x1p64;
                default:
                    return bits;
            }
        }
    }
}
