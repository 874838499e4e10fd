/*
 * Replacement of the outside CDF parser library (com.bosch.calcomp.cdfparser), written from its callers in
 * this project: reads an ASAM CDF 2.0 (CDFX) calibration data file into physical label data.
 */
package com.bosch.calcomp.cdfparser;

import com.bosch.calcomp.adapter.logger.ILoggerAdapter;
import com.bosch.calmodel.caldata.CalData;
import com.bosch.calmodel.caldataphy.AtomicValuePhy;
import com.bosch.calmodel.caldataphy.CalDataAxis;
import com.bosch.calmodel.caldataphy.CalDataPhy;
import com.bosch.calmodel.caldataphy.CalDataPhyAscii;
import com.bosch.calmodel.caldataphy.CalDataPhyAxisPts;
import com.bosch.calmodel.caldataphy.CalDataPhyBoolean;
import com.bosch.calmodel.caldataphy.CalDataPhyCurve;
import com.bosch.calmodel.caldataphy.CalDataPhyMap;
import com.bosch.calmodel.caldataphy.CalDataPhyValBlk;
import com.bosch.calmodel.caldataphy.CalDataPhyValue;

import java.io.File;
import java.io.StringReader;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import javax.xml.XMLConstants;
import javax.xml.parsers.DocumentBuilder;
import javax.xml.parsers.DocumentBuilderFactory;

import org.w3c.dom.Element;
import org.w3c.dom.Node;
import org.w3c.dom.NodeList;
import org.xml.sax.InputSource;

/**
 * Reads the SW-INSTANCEs of a CDFX file: categories VALUE, BOOLEAN, ASCII, VAL_BLK, CURVE, MAP and the axis
 * categories COM_AXIS, CURVE_AXIS, FIX_AXIS, RES_AXIS (as axis points). MAP values come as one VG per X point.
 * Shared axes are taken from the instance an SW-INSTANCE-REF names where the axis holds no values itself.
 * The file is read without fetching its DTD or schema. A label that cannot be read is left out and goes into
 * the warnings map.
 */
public class Cdfparser {

    private final ILoggerAdapter logger;

    private String fileName;

    private final Map<String, List<String>> warningsMap = new LinkedHashMap<>();

    /** Axes still to be filled from the instance they refer to. */
    private final List<PendingAxis> pendingAxes = new ArrayList<>();

    /**
     * Creates a parser.
     *
     * @param logger the logger for warnings
     */
    public Cdfparser(ILoggerAdapter logger) {
        this.logger = logger;
    }

    /**
     * Names the factory of the target model. This reader always builds the CalData model, so the name is
     * not used.
     *
     * @param className the factory class name
     */
    public static void setTargetModelClassName(String className) {
        // the CalData model is built directly
    }

    /**
     * Sets the class loader of the target model factory; not used, see {@link #setTargetModelClassName}.
     *
     * @param classLoader the loader
     */
    public static void setTargetModelClassLoader(ClassLoader classLoader) {
        // the CalData model is built directly
    }

    /**
     * Switches schema validation off. No schema is shipped, so files are never validated against one.
     *
     * @param validationOff true to skip validation
     */
    public void setValidationOff(boolean validationOff) {
        // never validated
    }

    /**
     * Sets the CDFX file to read.
     *
     * @param fileName the path
     */
    public void setFileName(String fileName) {
        this.fileName = fileName;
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
     * @return the labels by name
     * @throws Exception if the file cannot be read or is not well-formed XML
     */
    public Map<String, CalData> parse() throws Exception {
        DocumentBuilderFactory factory = DocumentBuilderFactory.newInstance();
        factory.setFeature(XMLConstants.FEATURE_SECURE_PROCESSING, true);
        factory.setFeature("http://apache.org/xml/features/nonvalidating/load-external-dtd", false);
        factory.setValidating(false);
        factory.setExpandEntityReferences(false);
        DocumentBuilder builder = factory.newDocumentBuilder();
        builder.setEntityResolver((publicId, systemId) -> new InputSource(new StringReader("")));
        Element root = builder.parse(new File(fileName)).getDocumentElement();

        Map<String, CalDataPhy> labels = new LinkedHashMap<>();
        NodeList instances = root.getElementsByTagName("SW-INSTANCE");
        for (int i = 0; i < instances.getLength(); i++) {
            Element instance = (Element) instances.item(i);
            String name = childText(instance, "SHORT-NAME");
            try {
                CalDataPhy phy = readInstance(instance, name);
                if (phy != null) {
                    labels.put(name, phy);
                }
            } catch (IllegalArgumentException e) {
                warn(name, e.getMessage());
            }
        }
        for (PendingAxis pending : pendingAxes) {
            resolveAxis(pending.owner(), pending.axis(), labels);
        }
        Map<String, CalData> calDataMap = new LinkedHashMap<>();
        for (Map.Entry<String, CalDataPhy> entry : labels.entrySet()) {
            String problem = checkSizes(entry.getValue());
            if (problem != null) {
                warn(entry.getKey(), problem);
            } else if (!warningsMap.containsKey(entry.getKey())) {
                calDataMap.put(entry.getKey(), new CalData(entry.getValue()));
            }
        }
        return calDataMap;
    }

    private void warn(String name, String message) {
        logger.warn("CDF label " + name + " not read: " + message);
        warningsMap.computeIfAbsent(name, k -> new ArrayList<>()).add(" : " + message);
    }

    /**
     * Builds the data of one SW-INSTANCE.
     */
    private CalDataPhy readInstance(Element instance, String name) {
        String category = childText(instance, "CATEGORY");
        Element valueCont = firstElement(instance, "SW-VALUE-CONT");
        List<Element> axisConts = new ArrayList<>();
        Element axisContsElement = firstElement(instance, "SW-AXIS-CONTS");
        if (axisContsElement != null) {
            axisConts = children(axisContsElement, "SW-AXIS-CONT");
        }
        CalDataPhy phy;
        switch (category) {
            case "VALUE":
            case "BOOLEAN":
                phy = readValue(valueCont, "BOOLEAN".equals(category));
                break;
            case "ASCII":
                phy = readAscii(valueCont);
                break;
            case "VAL_BLK":
                phy = readValBlk(valueCont);
                break;
            case "CURVE":
                phy = readCurve(valueCont, axisConts, name);
                break;
            case "MAP":
                phy = readMap(valueCont, axisConts, name);
                break;
            case "COM_AXIS":
            case "CURVE_AXIS":
            case "FIX_AXIS":
            case "RES_AXIS":
                phy = readAxisPts(valueCont, axisConts);
                break;
            default:
                throw new IllegalArgumentException("category " + category + " not supported");
        }
        phy.setName(name);
        phy.setType(category.endsWith("_AXIS") ? "AXIS_PTS" : category);
        if (!(phy instanceof CalDataPhyAxisPts)) {
            phy.setUnit(unit(valueCont));
        }
        return phy;
    }

    private CalDataPhy readValue(Element valueCont, boolean isBoolean) {
        List<AtomicValuePhy> values = values(valueCont, isBoolean);
        check(values.size() == 1, "1 value expected, " + values.size() + " found");
        CalDataPhyValue phy = isBoolean ? new CalDataPhyBoolean() : new CalDataPhyValue();
        phy.setText(hasText(valueCont));
        phy.setAtomicValuePhy(values.get(0));
        return phy;
    }

    private CalDataPhy readAscii(Element valueCont) {
        List<AtomicValuePhy> values = values(valueCont, false);
        check(values.size() == 1, "1 text expected, " + values.size() + " found");
        CalDataPhyAscii phy = new CalDataPhyAscii();
        phy.setString(values.get(0).getSValue());
        return phy;
    }

    private CalDataPhy readValBlk(Element valueCont) {
        List<AtomicValuePhy> values = values(valueCont, false);
        int noX = values.size();
        int noY = 1;
        Element arraySize = firstElement(valueCont, "SW-ARRAYSIZE");
        if (arraySize != null) {
            List<Element> sizes = children(arraySize, "V");
            noX = (int) number(sizes.get(0));
            for (int i = 1; i < sizes.size(); i++) {
                noY *= (int) number(sizes.get(i));
            }
        }
        check(values.size() == noX * noY, noX * noY + " values expected, " + values.size() + " found");
        AtomicValuePhy[][][] array = new AtomicValuePhy[1][noY][noX];
        for (int y = 0; y < noY; y++) {
            for (int x = 0; x < noX; x++) {
                array[0][y][x] = values.get(y * noX + x);
            }
        }
        CalDataPhyValBlk phy = new CalDataPhyValBlk();
        phy.setText(hasText(valueCont));
        phy.setAtomicValuePhy(array);
        phy.setNoOfValues(noX * noY);
        return phy;
    }

    private CalDataPhy readCurve(Element valueCont, List<Element> axisConts, String name) {
        check(!axisConts.isEmpty(), "axis missing");
        CalDataPhyCurve phy = new CalDataPhyCurve();
        phy.setText(hasText(valueCont));
        phy.setCalDataAxisX(axis(axisConts.get(0), name));
        phy.setAtomicValuePhy(values(valueCont, false).toArray(new AtomicValuePhy[0]));
        return phy;
    }

    private CalDataPhy readMap(Element valueCont, List<Element> axisConts, String name) {
        check(axisConts.size() >= 2, "axis missing");
        CalDataPhyMap phy = new CalDataPhyMap();
        phy.setText(hasText(valueCont));
        phy.setCalDataAxisX(axis(axisConts.get(0), name));
        phy.setCalDataAxisY(axis(axisConts.get(1), name));
        // One VG per X point, each holding the values along Y; stored as [y][x].
        List<Element> groups = children(firstElement(valueCont, "SW-VALUES-PHYS"), "VG");
        int noX = groups.size();
        int noY = noX == 0 ? 0 : readValues(groups.get(0), false).size();
        AtomicValuePhy[][] array = new AtomicValuePhy[noY][noX];
        for (int x = 0; x < noX; x++) {
            List<AtomicValuePhy> column = readValues(groups.get(x), false);
            check(column.size() == noY, "value groups of different length");
            for (int y = 0; y < noY; y++) {
                array[y][x] = column.get(y);
            }
        }
        phy.setAtomicValuePhy(array);
        return phy;
    }

    private CalDataPhy readAxisPts(Element valueCont, List<Element> axisConts) {
        Element source = valueCont;
        if (source == null || firstElement(source, "SW-VALUES-PHYS") == null) {
            check(!axisConts.isEmpty(), "values missing");
            source = axisConts.get(0);
        }
        List<AtomicValuePhy> values = values(source, false);
        CalDataPhyAxisPts phy = new CalDataPhyAxisPts();
        phy.setUnit(unit(source));
        phy.setText(hasText(source));
        phy.setAtomicValuePhy(values.toArray(new AtomicValuePhy[0]));
        phy.setNoOfAxisPts(values.size());
        return phy;
    }

    /**
     * Builds the axis of an SW-AXIS-CONT; an axis without values is filled later from the instance it
     * refers to.
     */
    private CalDataAxis axis(Element axisCont, String owner) {
        CalDataAxis axis = new CalDataAxis();
        axis.setAxisType(childText(axisCont, "CATEGORY"));
        axis.setUnit(unit(axisCont));
        String ref = childText(axisCont, "SW-INSTANCE-REF");
        if (!ref.isEmpty()) {
            axis.setAxisPtsRef(ref);
        }
        if (firstElement(axisCont, "SW-VALUES-PHYS") != null) {
            List<AtomicValuePhy> points = values(axisCont, false);
            axis.setText(hasText(axisCont));
            axis.setAtomicValuePhy(points.toArray(new AtomicValuePhy[0]));
            axis.setNoOfAxisPts(points.size());
        } else {
            check(!ref.isEmpty(), "axis without values and without SW-INSTANCE-REF");
            pendingAxes.add(new PendingAxis(owner, axis));
        }
        return axis;
    }

    private void resolveAxis(String owner, CalDataAxis axis, Map<String, CalDataPhy> labels) {
        CalDataPhy target = labels.get(axis.getAxisPtsRef());
        AtomicValuePhy[] points = null;
        if (target instanceof CalDataPhyAxisPts) {
            points = ((CalDataPhyAxisPts) target).getAtomicValuePhy();
        } else if (target instanceof CalDataPhyCurve) {
            points = ((CalDataPhyCurve) target).getAtomicValuePhy();
        }
        if (points == null) {
            warn(owner, "axis " + axis.getAxisPtsRef() + " not found");
            return;
        }
        axis.setAtomicValuePhy(points);
        axis.setNoOfAxisPts(points.length);
        axis.setText(target.isText());
        if (axis.getUnit().isEmpty()) {
            axis.setUnit(target.getUnit());
        }
    }

    /**
     * Returns why the values do not fit the axes, or null if they do.
     */
    private static String checkSizes(CalDataPhy phy) {
        if (phy instanceof CalDataPhyCurve) {
            CalDataPhyCurve curve = (CalDataPhyCurve) phy;
            if (curve.getAtomicValuePhy().length != curve.getNoOfXAxisPts()) {
                return curve.getNoOfXAxisPts() + " values expected, " + curve.getAtomicValuePhy().length + " found";
            }
        } else if (phy instanceof CalDataPhyMap) {
            CalDataPhyMap map = (CalDataPhyMap) phy;
            AtomicValuePhy[][] values = map.getAtomicValuePhy();
            if (values.length != map.getNoOfYAxisPts()
                    || (values.length > 0 && values[0].length != map.getNoOfXAxisPts())) {
                return map.getNoOfXAxisPts() + " x " + map.getNoOfYAxisPts() + " values expected";
            }
        }
        return null;
    }

    /** The values of the SW-VALUES-PHYS in the element, groups flattened in order. */
    private static List<AtomicValuePhy> values(Element parent, boolean isBoolean) {
        Element phys = firstElement(parent, "SW-VALUES-PHYS");
        check(phys != null, "SW-VALUES-PHYS missing");
        return readValues(phys, isBoolean);
    }

    private static List<AtomicValuePhy> readValues(Element parent, boolean isBoolean) {
        List<AtomicValuePhy> values = new ArrayList<>();
        for (Node node = parent.getFirstChild(); node != null; node = node.getNextSibling()) {
            if (node.getNodeType() != Node.ELEMENT_NODE) {
                continue;
            }
            String tag = node.getNodeName();
            if ("V".equals(tag)) {
                values.add(new AtomicValuePhy(number((Element) node)));
            } else if ("VT".equals(tag)) {
                String text = node.getTextContent();
                double stand = isBoolean && "true".equalsIgnoreCase(text.trim()) ? 1 : 0;
                values.add(new AtomicValuePhy(text, stand));
            } else if ("VG".equals(tag)) {
                values.addAll(readValues((Element) node, isBoolean));
            }
        }
        return values;
    }

    private static boolean hasText(Element parent) {
        Element phys = parent == null ? null : firstElement(parent, "SW-VALUES-PHYS");
        return phys != null && phys.getElementsByTagName("VT").getLength() > 0;
    }

    private static String unit(Element parent) {
        return parent == null ? "" : childText(parent, "UNIT-DISPLAY-NAME");
    }

    private static double number(Element element) {
        String text = element.getTextContent().trim();
        try {
            return Double.parseDouble(text);
        } catch (NumberFormatException e) {
            throw new IllegalArgumentException("not a number: " + text);
        }
    }

    private static void check(boolean condition, String message) {
        if (!condition) {
            throw new IllegalArgumentException(message);
        }
    }

    /** The trimmed text of the first direct child with the tag, "" if none. */
    private static String childText(Element parent, String tag) {
        List<Element> found = children(parent, tag);
        return found.isEmpty() ? "" : found.get(0).getTextContent().trim();
    }

    private static List<Element> children(Element parent, String tag) {
        List<Element> found = new ArrayList<>();
        if (parent != null) {
            for (Node node = parent.getFirstChild(); node != null; node = node.getNextSibling()) {
                if (node.getNodeType() == Node.ELEMENT_NODE && tag.equals(node.getNodeName())) {
                    found.add((Element) node);
                }
            }
        }
        return found;
    }

    /** The first element with the tag below parent (direct child first), or null. */
    private static Element firstElement(Element parent, String tag) {
        if (parent == null) {
            return null;
        }
        List<Element> direct = children(parent, tag);
        if (!direct.isEmpty()) {
            return direct.get(0);
        }
        NodeList all = parent.getElementsByTagName(tag);
        return all.getLength() == 0 ? null : (Element) all.item(0);
    }

    /**
     * An axis of the label owner that refers to another instance for its points.
     */
    private record PendingAxis(String owner, CalDataAxis axis) {
    }
}
