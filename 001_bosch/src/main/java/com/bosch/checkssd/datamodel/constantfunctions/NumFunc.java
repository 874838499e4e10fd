/*
 * Computes a count of points for one label named by a single-element term and returns it as a
 * string. For a curve it counts X axis points; for a map it counts X or Y axis points, depending
 * on the axis field. For a value block it counts values, and for an axis-points label it counts
 * points. A name that resolves to no A2L label is looked up as a measurement, and that path
 * returns the measurement's element count. Failures are reported through printErrorCodeMessage and
 * yield SSDDataConstants.DBL_DEF_VAL, so callers set variable and axis before calling
 * getMathTermElement.
 */
package com.bosch.checkssd.datamodel.constantfunctions;

import com.bosch.calmodel.a2ldata.module.Module;
import com.bosch.calmodel.a2ldata.module.labels.AxisPts;
import com.bosch.calmodel.a2ldata.module.labels.CharacteristicCurve;
import com.bosch.calmodel.a2ldata.module.labels.CharacteristicMap;
import com.bosch.calmodel.a2ldata.module.labels.CharacteristicValueBlock;
import com.bosch.calmodel.a2ldata.module.measure.Measurement;
import com.bosch.calmodel.caldataphy.CalDataPhyAxisPts;
import com.bosch.calmodel.caldataphy.CalDataPhyCurve;
import com.bosch.calmodel.caldataphy.CalDataPhyMap;
import com.bosch.calmodel.caldataphy.CalDataPhyValBlk;
import com.bosch.checkssd.datamodel.a2lvariable.A2LVariable;
import com.bosch.checkssd.datamodel.mathterm.ConstFunctions;
import com.bosch.checkssd.datamodel.mathterm.IMathTermElement;
import com.bosch.checkssd.datamodel.mathterm.MathTerm;
import com.bosch.checkssd.datamodel.mathterm.SSDString;
import com.bosch.checkssd.datamodel.util.Axis;
import com.bosch.checkssd.datamodel.util.SSDModelUtils;
import com.bosch.checkssd.datamodel.util.SSDDataConstants;

import java.util.Map;

public class NumFunc extends ConstFunctions {

	/**
	 * Term whose first and only element names the label or measurement to count.
	 */
	private MathTerm variable;
	/**
	 * Only consulted for maps, to pick the X or Y point count; any other value, including null,
	 * makes a map count 0 and so ends in the zero-count error.
	 */
	private Axis axis;
	private final SSDModelUtils ssdModelUtils;

	public NumFunc(final SSDModelUtils inModelUtils) {
		ssdModelUtils = inModelUtils;
	}

	/**
	 * @return the variable
	 */
	public MathTerm getVariable() {
		return variable;
	}

	/**
	 * @param variable
	 *            the variable to set
	 */
	public void setVariable(final MathTerm variable) {
		this.variable = variable;
	}

	/**
	 * @return the axis
	 */
	public Axis getAxis() {
		return axis;
	}

	/**
	 * @param axis
	 *            the axis to set
	 */
	public void setAxis(final Axis axis) {
		this.axis = axis;
	}

	@Override
	public String getMathTermElement() {

		// Exactly one element is accepted; an empty term, or one with two or more elements, goes
		// straight to the error value.
		if (variable != null && (!variable.getMathElement().isEmpty()) && (variable.getMathElement().size() < 2)) {

			IMathTermElement element = null;
			A2LVariable label = null;

			final IMathTermElement variableTrm = variable.getMathElement().get(0);

			if (variableTrm instanceof SSDString) {

				// Get the A2L label for the given variable name; fall back to
				// a measurement of that name if no label is found.
				element = ssdModelUtils.getA2LValues(variableTrm, null);

				if (element == null) {
					// This path formats with Integer.toString, so a measurement yields for example
					// "24", while label counts come back as "24.0".
					return checkForMeasurementSize(ssdModelUtils, variableTrm.getMathTermElement());
				}
				// The lookup result is cast directly to A2LVariable, so getA2LValues must return
				// that type whenever it returns non-null.
				label = (A2LVariable) element;

			} else if (variableTrm instanceof A2LVariable) {
				// The normalized cal data is written back onto the same label object held in the
				// term, so it stays normalized after this call.
				label = (A2LVariable) variableTrm;
				// Normalize label value for the file format.
				if (label.getCalDataPhy() != null) {
					label.setCalDataPhy(ssdModelUtils.normalizeValueForfileFormats(label.getCalDataPhy(),
							label.getA2lCharacteristic(), label));
				}
			}

			// An element that is neither an SSDString nor an A2LVariable leaves label null, which
			// getMaxAxisPointsFromLabel turns into the error value; a curve with 8 X points gives
			// "8.0".
			final double maxAxsPt = getMaxAxisPointsFromLabel(label);
			return Double.toString(maxAxsPt);
		} else {
			return Double.toString(logError(4608));

		}

	}

	private double getMaxAxisPointsFromLabel(final A2LVariable label) {
		double maxAxsPt;

		// A label without physical cal data cannot be counted and falls to the error branch, as
		// does any characteristic type outside the four handled ones.
		if ((label != null) && (label.getCalDataPhy() != null)) {

			if (label.getA2lCharacteristic() instanceof CharacteristicCurve) {
				maxAxsPt = getNoAxsPtOfCurve(label);

			} else if (label.getA2lCharacteristic() instanceof CharacteristicMap) {
				maxAxsPt = getNoAxsPtOfMap(label);

			} else if (label.getA2lCharacteristic() instanceof CharacteristicValueBlock) {
				maxAxsPt = getNoAxsPtOfVblk(label);

			} else if (label.getA2lCharacteristic() instanceof AxisPts) {
				maxAxsPt = getNoAxsPtofAXSPt(label);

			} else {
				maxAxsPt = logError(3968);
			}
		} else {
			maxAxsPt = logError(704);
		}

		// A count that truncates to zero is treated as an error, for example a map whose axis is
		// neither X nor Y.
		if ((int) maxAxsPt == 0) {
			maxAxsPt = logError(4224);
		}
		return maxAxsPt;
	}

	/**
	 * Reports the code and hands back the default value, so callers can use the return value
	 * directly as the function result.
	 */
	private double logError(final int errorType) {
		printErrorCodeMessage(ssdModelUtils, errorType, (byte) 2);
		return SSDDataConstants.DBL_DEF_VAL;
	}

	/**
	 * checks for measurement size
	 *
	 * @param modUtilInst
	 *            SSDModelUtils
	 * @param measurementName
	 *            name of the measurement to be found
	 * @return string
	 */
	private String checkForMeasurementSize(final SSDModelUtils modUtilInst, final String measurementName) {
		int matrixDimensionSize = 1;

		// Every module of the A2L data is checked for a measurement of this name; with no modules
		// at all the loop is skipped and "1" is returned.
		final Map<String, Module> moduleMap = modUtilInst.getA2lData().getModuleMap();

		for (final Map.Entry<String, Module> entry : moduleMap.entrySet()) {
			final Module module = entry.getValue();
			final Map<String, Measurement> measurementMap = module.getMeasurementsMap();

			// A module lacking the measurement ends the search at once with the error value; when
			// every module has it, the size from the last module visited is returned.
			if (measurementMap.get(measurementName) == null) {
				final double errValue = logError(4672);
				return Double.toString(errValue);
			} else {

				final Measurement measurement = (Measurement) measurementMap.get(measurementName);
				matrixDimensionSize = getMatrixDimensionSize(measurement);
			}
		}
		return Integer.toString(matrixDimensionSize);
	}

	/**
	 * gets matrix dimension size for measurement
	 *
	 * @param measurement
	 *            Measurement
	 * @return int
	 */
	private int getMatrixDimensionSize(final Measurement measurement) {
		int matrixDimensionSize = 1;
		final int[] matrixDimension = measurement.getMatrixDim();

		// A three-entry matrix dimension gives the product of its entries, e.g. {2, 3, 4} gives
		// 24.
		if ((matrixDimension != null) && (matrixDimension.length == 3)) {
			for (final int element : matrixDimension) {
				matrixDimensionSize = matrixDimensionSize * element;
			}
			return matrixDimensionSize;

		} else if ((matrixDimension == null) || (matrixDimension.length != 3)) {
			// Otherwise the array size is used, and -1 from getArraySize is taken as a single
			// element.
			matrixDimensionSize = measurement.getArraySize();
			if (matrixDimensionSize == -1) {
				matrixDimensionSize = 1;
			}
			return matrixDimensionSize;

		} else {
			return 1;
		}
	}

	private int getNoAxsPtOfCurve(final A2LVariable label) {
		int num = 0;
		final CalDataPhyCurve calCurve = (CalDataPhyCurve) label.getCalDataPhy();

		if (calCurve != null) {
			num = ((CalDataPhyCurve) calCurve).getNoOfXAxisPts();

		}
		return num;
	}

	private int getNoAxsPtOfVblk(final A2LVariable label) {
		int num = 0;
		final CalDataPhyValBlk vblk = (CalDataPhyValBlk) label.getCalDataPhy();

		if (vblk != null) {
			num = (vblk.getNoOfValues());
		}
		return num;
	}

	private int getNoAxsPtOfMap(final A2LVariable label) {

		final CalDataPhyMap calMap = (CalDataPhyMap) label.getCalDataPhy();

		if (calMap != null) {
			// Only the X and Y axes are mapped to a count here; any other axis value falls through
			// to 0.
			if (axis == Axis.X) {
				return calMap.getNoOfXAxisPts();
			} else if (axis == Axis.Y) {
				return calMap.getNoOfYAxisPts();
			}
		}
		return 0;
	}

	private int getNoAxsPtofAXSPt(final A2LVariable label) {
		int num = 0;
		final CalDataPhyAxisPts calAxsPt = (CalDataPhyAxisPts) label.getCalDataPhy();

		if (calAxsPt != null) {
			num = (calAxsPt.getNoOfAxisPts());
		}
		return num;
	}

	@Override
	public Object clone() throws CloneNotSupportedException {
		// The variable term is cloned so that the copy's term can be changed without touching this
		// instance; the other fields are as returned by super.clone.
		final NumFunc nFunc = (NumFunc) super.clone();

		if (variable != null) {
			nFunc.variable = (MathTerm) variable.clone();
		}
		return nFunc;
	}
}
