/*
 * Resolves the label held in a math term to an ECU address string. A characteristic yields its A2L
 * address and a listed measurement yields its ECU address. A name of the form name[i] yields the
 * measurement's base address plus the element size times i. When there is no label, or the name
 * cannot be resolved, an error code is reported and the default value is returned as text.
 */
package com.bosch.ssd.datamodel.constantfunctions;

import com.bosch.calcomp.calutil.tools.CalFileReaderException;
import com.bosch.calmodel.a2ldata.module.labels.Characteristic;
import com.bosch.calmodel.a2ldata.module.measure.Measurement;
import com.bosch.ssd.datamodel.mathterm.ConstFunctions;
import com.bosch.ssd.datamodel.mathterm.IMathTermElement;
import com.bosch.ssd.datamodel.mathterm.MathTerm;
import com.bosch.ssd.datamodel.mathterm.SSDString;
import com.bosch.ssd.datamodel.util.SSDModelUtils;
import com.bosch.ssd.datamodel.util.SSDDataConstants;

/**
 * This class deals with handling of the address constant function
 */

public class AddressFunction extends ConstFunctions {

    /**
     * Gives access to the A2L data and to the error reporting that the lookups and messages use.
     */
    private final SSDModelUtils ssdModelUtils;
    /**
     * Set by the caller before evaluation; a null label makes evaluation report error 2400.
     */
    private MathTerm labelName;


    public AddressFunction(SSDModelUtils ssdModelUtils) {
        super();
        this.ssdModelUtils = ssdModelUtils;
    }

    @Override
    public String getMathTermElement() {
        String address = null;

        if (labelName != null) {

            address = getAddress();
        } else {
            printErrorCodeMessage(ssdModelUtils, 2400, (byte) 2);
            address = Double.toString(SSDDataConstants.DBL_DEF_VAL);
        }
        return address;
    }

    /**
     * Only the first element of the label term is inspected. A characteristic is tried first, then
     * an exact measurement name, then the indexed name[i] form.
     */
    private String getAddress() {
        String addressVal = "";
        IMathTermElement mathElement = labelName.getMathElement().get(0);
        if (mathElement instanceof SSDString && ssdModelUtils.checkForValidA2LValue(mathElement.getMathTermElement())) {

            Characteristic a2lCharacteristics = ssdModelUtils.getA2LCharacteristic(mathElement.getMathTermElement(), "");
            addressVal = a2lCharacteristics.getAddress();

        } else if (mathElement instanceof SSDString && ssdModelUtils.getA2lData().getMeasurements().contains(mathElement.getMathTermElement())) {
            Measurement a2lMeasurement = ssdModelUtils.getA2LMeasurement(mathElement.getMathTermElement());
            addressVal = a2lMeasurement.getEcuAddr();
        } else if (mathElement instanceof SSDString && mathElement.getMathTermElement().contains("[") && mathElement.getMathTermElement().contains("]")) {
            String originalName = mathElement.getMathTermElement();
            // Everything before the first '[' is the measurement name, so "sig[3]" gives "sig".
            String measurementName = originalName.substring(0, originalName.indexOf('['));
            Measurement a2lMeasurement = ssdModelUtils.getA2LMeasurement(measurementName);
            String datatype = a2lMeasurement.getDataType();
            // The text between the brackets is taken as the index, e.g. "3" for "sig[3]".
            String index = originalName.substring(originalName.indexOf('[') + 1, originalName.indexOf(']'));
            // parseIndex turns non-numeric text into -1, so a bad index falls through to error
            // 2440, as does an index at or beyond the array size.
            if (parseIndex(index) >= 0 && Integer.parseInt(index) < a2lMeasurement.getArraySize()) {
                // When the base name is not in the measurement list, addressVal stays the empty
                // string and no error is reported.
                if (ssdModelUtils.getA2lData().getMeasurements().contains(measurementName)) {
                    // element address = base address + element size * index
                    Long hexValue = Long.parseUnsignedLong(a2lMeasurement.getEcuAddr().substring(2), 16);
                    Long calculatedValue = (long) (getSize(datatype) * Integer.parseInt(index));
                    hexValue = hexValue + calculatedValue;
                    // Long.toHexString writes lowercase digits with no leading zeros.
                    String newHexValue = Long.toHexString(hexValue);
                    addressVal = "0x" + newHexValue;
                }
            } else {
                printErrorCodeMessage(ssdModelUtils, 2440, (byte) 2);
                addressVal = Double.toString(SSDDataConstants.DBL_DEF_VAL);
            }
        } else {
            printErrorCodeMessage(ssdModelUtils, 2440, (byte) 2);
            addressVal = Double.toString(SSDDataConstants.DBL_DEF_VAL);
        }

        return addressVal;

    }

    public MathTerm getLabelName() {
        return labelName;
    }

    public void setLabelName(MathTerm label) {
        this.labelName = label;
    }

    /**
     * Returns -1 for text that is not an integer, which the range check then rejects.
     */
    private int parseIndex(String index) {
        try {
            return Integer.parseInt(index);
        } catch (NumberFormatException e) {
            return -1;
        }
    }

    /**
     * Maps an A2L data type name to its width in bytes; any other name throws
     * CalFileReaderException.
     */
    private int getSize(String binDataType) {
        switch (binDataType) {
            case "UBYTE":
            case "SBYTE":
                return 1;

            case "UWORD":
            case "SWORD":
                return 2;

            case "ULONG":
            case "SLONG":
            case "FLOAT32_IEEE":
                return 4;

            case "FLOAT64_IEEE":
            case "UINT64":
                return 8;

            case "BYTE":
                return 1;
            case "WORD":
                return 2;
            case "LONG":
                return 4;

            case "INT64":
                return 8;
            default:
                throw new CalFileReaderException("wrong datatype in getSize");
        }
    }


}
