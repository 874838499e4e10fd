package com.bosch.checkssd.datamodel.constantfunctions;

import com.bosch.calcomp.calutil.tools.CalFileReaderException;
import com.bosch.calmodel.a2ldata.module.labels.Characteristic;
import com.bosch.calmodel.a2ldata.module.measure.Measurement;
import com.bosch.checkssd.datamodel.mathterm.ConstFunctions;
import com.bosch.checkssd.datamodel.mathterm.IMathTermElement;
import com.bosch.checkssd.datamodel.mathterm.MathTerm;
import com.bosch.checkssd.datamodel.mathterm.SSDString;
import com.bosch.checkssd.datamodel.util.SSDModelUtils;
import com.bosch.checkssd.datamodel.util.SSDDataConstants;

/**
 * This is the Constant function class, all constants underneath the Constant
 * function e.g <tt>&lt;@&gt;</tt> are handled in this class to get the Math
 * String.
 */

public class AddressFunction extends ConstFunctions {
	/**
	 * if the constant is &lt;@Label&gt; it contains the MathTerm of the Label 
	 * otherwise it contains the <tt>null</tt> reference 
	 */
	private MathTerm labelName;
	/**
	 * Supplies both the A2L lookups and the error reporting, so it must be set at construction.
	 */
	private final SSDModelUtils ssdModelUtils;

	public AddressFunction(SSDModelUtils ssdModelUtils) {
	    this.ssdModelUtils = ssdModelUtils;
	}
	

	
	/** 
	 * Returns the ECU address of the label given in the Constant function
	 * - @ as stored in the A2L data (characteristic or measurement).
	 * 
	 * <p> If it is an array element (<tt>name[n]</tt>) the address is
	 * calculated from the address of the array name plus <tt>n</tt> times
	 * the size of the data type of the array, and returned as hex string
	 * with a leading <tt>0x</tt>.
	 * 
	 * <p> If no label is given, the array index is out of range or the label
	 * is not found, an error is printed and "-12345.678910111214" is returned.
	 */
	@Override
	public String getMathTermElement() {
		String address = null;
		// Without a label, error 2400 is printed and the sentinel -12345.678910111214 is returned
		// as text.
		if (labelName != null) {
			address = getAddress();
		} else {
			printErrorCodeMessage(ssdModelUtils, 2400, (byte) 2);
			address = Double.toString(SSDDataConstants.DBL_DEF_VAL);
		}

		return address;
	}

	private String getAddress() {
		String addressVal = "";
		// Only the first element of the label term is inspected.
		IMathTermElement mathElement = labelName.getMathElement().get(0);

		// Lookup order matters. A characteristic is tried first, then a measurement with the plain
		// name, then an array element "name[n]".
		if (mathElement instanceof SSDString && ssdModelUtils.checkForValidA2LValue(mathElement.getMathTermElement())) {
			Characteristic a2lCharacteristics = ssdModelUtils.getA2LCharacteristic((mathElement.getMathTermElement()), "");
			addressVal = a2lCharacteristics.getAddress();
		} else if ((mathElement instanceof SSDString) && 
				(ssdModelUtils.getA2lData().getMeasurements().contains(mathElement.getMathTermElement()))) {
			Measurement a2lMeasurement = ssdModelUtils.getA2LMeasurement((mathElement.getMathTermElement()));
			addressVal = a2lMeasurement.getEcuAddr();
		} else if ((mathElement instanceof SSDString)
				&& (mathElement.getMathTermElement().contains("[")) && 
				(mathElement.getMathTermElement().contains("]")))
		{

			String originalName = mathElement.getMathTermElement();
			// For "speed[3]", measurementName is "speed" and index is "3".
			String measurementName = (originalName).substring(0,
					(originalName).indexOf('['));
			Measurement a2lMeasurement = ssdModelUtils.getA2LMeasurement(measurementName);

			String datatype = a2lMeasurement.getDataType();
			String index = (originalName).substring(
					(originalName).indexOf('[') + 1,
					(originalName).indexOf(']'));

			// The index must parse as an int, otherwise parseInt throws. It must also be below the
			// measurement's array size.
			if(Integer.parseInt(index)<a2lMeasurement.getArraySize())		
			{ 
				// If the base name is not in the measurement list, no error is printed and
				// addressVal stays "".
				if (ssdModelUtils.getA2lData().getMeasurements()
						.contains(measurementName))
				{
					// The first two characters of the ECU address, such as "0x", are skipped and
					// the rest is parsed as unsigned hex.
					Long hexValue = Long.parseUnsignedLong(a2lMeasurement
							.getEcuAddr().substring(2), 16);
					// Example: base 0x1000, UWORD, index 3 gives 0x1000 + 2 * 3 = 0x1006, returned
					// as "0x1006".
					Long calculatedValue = (long) (getSize(datatype) * (Integer.parseInt(index)));
					hexValue += calculatedValue;
					String newHexValue = Long.toHexString(hexValue);
					addressVal = "0x" + newHexValue;
				}
			}
			else {
				printErrorCodeMessage(ssdModelUtils, 2440, (byte) 2);
				addressVal = Double.toString(SSDDataConstants.DBL_DEF_VAL);
			}
		}	else {
			// The element is not a string, or it matched no characteristic, measurement or array
			// pattern.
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
	 * Get the size according to Data Type.
	 * 
	 * @param binDataType
	 *            is a constant value of various data types
	 * @return returns the size in bytes according to the data type
	 * 
	 *         <BR>
	 *         <ul>
	 *         Types are: <strong>
	 *         <li>UBYTE / BYTE / SBYTE -> 1</li>
	 *         <li>UWORD / WORD / SWORD -> 2</li>
	 *         <li>ULONG / LONG / SLONG -> 4</li>
	 *         <li>FLOAT32_IEEE -> 4</li>
	 *         <li>UINT64 / INT64 -> 8</li>
	 *         <li>FLOAT64_IEEE -> 8</li>
	 *         <li>default -> throws CalFileReaderException</li>
	 *         </strong>
	 *         </ul>
	 * 
	 */
	private int getSize(String binDataType) {
		// An unknown data type throws CalFileReaderException, and getAddress does not catch it.
		switch (binDataType) {
		case "UBYTE":
		case "BYTE":
		case "SBYTE":
			return 1;
		case "UWORD":
		case "WORD":
		case "SWORD":
			return 2;
		case "ULONG":
		case "LONG":
		case "SLONG":
		case "FLOAT32_IEEE":
			return 4;
		case "UINT64":
		case "INT64":
			return 8;
		case "FLOAT64_IEEE":
			return 8;
		default:
			throw new CalFileReaderException("wrong datatype in getSize");
		}
	}

}
