/*
 * Counts how many points or values a calibration label or a measurement holds and returns the
 * count as a string. The single element of the variable term is either an A2LVariable or a name. A
 * name that getA2LValues cannot resolve is looked up as a measurement across every module of the
 * A2L data. For labels the count comes from the physical data according to the characteristic
 * kind, with axis choosing X or Y for maps. Errors print a code and yield DBL_DEF_VAL, and a count
 * of zero is also reported as an error.
 */
package com.bosch.ssd.datamodel.constantfunctions;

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
import com.bosch.ssd.datamodel.a2lvariable.A2LVariable;
import com.bosch.ssd.datamodel.mathterm.ConstFunctions;
import com.bosch.ssd.datamodel.mathterm.IMathTermElement;
import com.bosch.ssd.datamodel.mathterm.MathTerm;
import com.bosch.ssd.datamodel.mathterm.SSDString;
import com.bosch.ssd.datamodel.util.Axis;
import com.bosch.ssd.datamodel.util.SSDModelUtils;
import com.bosch.ssd.datamodel.util.SSDDataConstants;

import java.util.Map;

public class NumFunc extends ConstFunctions {

	private MathTerm variable;

	private Axis axis;

	private final SSDModelUtils ssdModelUtils;

	public NumFunc(final SSDModelUtils ssdModelUtils) {
		this.ssdModelUtils = ssdModelUtils;
	}

	public MathTerm getVariable() {
		return this.variable;
	}

	public void setVariable(final MathTerm variable) {
		this.variable = variable;
	}

	public Axis getAxis() {
		return this.axis;
	}

	public void setAxis(final Axis axis) {
		this.axis = axis;
	}

	@Override
	public String getMathTermElement() {
		// The term must hold exactly one element; otherwise error 832 is printed.
		if (null == this.variable || this.variable.getMathElement().isEmpty() || this.variable.getMathElement().size() >= 2) {
			return Double.toString(logError(832));
		}
		IMathTermElement element = null;
		A2LVariable label = null;
		final IMathTermElement variableTrm = this.variable.getMathElement().get(0);

		// A resolved name is used as returned; only a label stored directly in the term has its
		// physical data normalized. An element of any other type leaves label null, which leads to
		// error 704.
		if (variableTrm instanceof SSDString) {
			element = this.ssdModelUtils.getA2LValues(variableTrm, null);
			if (null == element) {
				// This path returns an integer string such as "12", while the label paths return a
				// double string such as "12.0".
				return checkForMeasurementSize(this.ssdModelUtils, variableTrm.getMathTermElement());
			} else {
				label = (A2LVariable) element;
			}
		} else if (variableTrm instanceof A2LVariable) {
			label = (A2LVariable) variableTrm;
			if (label.getCalDataPhy() != null) {
				label.setCalDataPhy(this.ssdModelUtils.normalizeValueForfileFormats(label.getCalDataPhy(), label.getA2lCharacteristic(),
						label));
			}
		}
		final double maxAxsPt = getMaxAxisPointsFromLabel(label);
		return Double.toString(maxAxsPt);
	}

	private double logError(final int errorType) {
		printErrorCodeMessage(this.ssdModelUtils, errorType, (byte) 2);
		
		return SSDDataConstants.DBL_DEF_VAL;
		
	}

	private double getMaxAxisPointsFromLabel(final A2LVariable label) {
		double maxAxsPt;
		// Each helper casts the physical data to the class for its characteristic kind, so a
		// CharacteristicCurve must carry CalDataPhyCurve, a map CalDataPhyMap, and so on.
		if (label == null || label.getCalDataPhy() == null) {
			maxAxsPt = logError(704);
		} else if (label.getA2lCharacteristic() instanceof CharacteristicCurve) {
			maxAxsPt = getNoAxsPtOfCurve(label);
		} else if (label.getA2lCharacteristic() instanceof CharacteristicMap) {
			maxAxsPt = getNoAxsPtOfMap(label);
		} else if (label.getA2lCharacteristic() instanceof CharacteristicValueBlock) {
			maxAxsPt = getNoAxsPtOfVblk(label);
		} else if (label.getA2lCharacteristic() instanceof AxisPts) {
			maxAxsPt = getNoAxsPtofAXSPt(label);
		} else {
			maxAxsPt = logError(1088);
		}
		// A zero count from any branch, including a map whose axis is neither X nor Y, is reported
		// as error 1472.
		if ((int) maxAxsPt == 0) {
			maxAxsPt = logError(1472);
		}
		return maxAxsPt;
	}
	/**
	 * Every module must list the measurement: the first module without it ends the search with
	 * error 3136. Otherwise the size from the last module visited is returned, and an empty module
	 * map gives "1".
	 */
	private String checkForMeasurementSize(final SSDModelUtils modUtilInst, final String measurementName) {
		int matrixDimensionSize = 1;
		final Map<String, Module> moduleMap = modUtilInst.getA2lData().getModuleMap();
		
		for (Map.Entry<String, Module> entry : moduleMap.entrySet()) {
			final Module module = entry.getValue();
			final Map<String, Measurement> measurementMap = module.getMeasurementsMap();
			if (measurementMap.get(measurementName) == null) {
				final double errValue = logError(3136);
				return Double.toString(errValue);
			} else {
				final Measurement measurement = measurementMap.get(measurementName);
				matrixDimensionSize = getMatrixDimensionSize(measurement);
			}
		}
		return Integer.toString(matrixDimensionSize);
	}
	
	private int getMatrixDimensionSize(final Measurement measurement) {
		int matrixDimensionSize = 1;
		int actualMatrixSize = 1;
		final int[] matrixDimension = measurement.getMatrixDim();
		// A three-entry dimension is multiplied out, so {2, 3, 4} gives 24; otherwise the array
		// size is used, and -1 falls back to 1.
		if (matrixDimension != null && matrixDimension.length == 3) {
			for (final int element : matrixDimension) {
				matrixDimensionSize *= element;
			}
			actualMatrixSize = matrixDimensionSize;
		} else if (matrixDimension != null && matrixDimension.length != 3) {
			matrixDimensionSize = measurement.getArraySize();
			if ((matrixDimensionSize) != -1) {
				actualMatrixSize = matrixDimensionSize;
			}
		} else {
			matrixDimensionSize = measurement.getArraySize();
			if ((matrixDimensionSize) != -1) {
				actualMatrixSize = matrixDimensionSize;
			}
		}
		return actualMatrixSize;
	}

	private int getNoAxsPtOfCurve(final A2LVariable label) {
		final CalDataPhyCurve calCurve = (CalDataPhyCurve) label.getCalDataPhy();
		int num = 0;
		if (calCurve != null) {
			num = calCurve.getNoOfXAxisPts();

		}
		return num;
	}

	private int getNoAxsPtOfVblk(final A2LVariable label) {
		final CalDataPhyValBlk vblk = (CalDataPhyValBlk) label.getCalDataPhy();
		int num = 0;
		if (vblk != null) {
			num = vblk.getNoOfValues();
		}

		return num;
	}

	private int getNoAxsPtOfMap(final A2LVariable label) {
		final CalDataPhyMap calMap = (CalDataPhyMap) label.getCalDataPhy();
		if (calMap != null) {
			if (this.axis == Axis.X) {
				return calMap.getNoOfXAxisPts();
			} else if (this.axis == Axis.Y) {
				return calMap.getNoOfYAxisPts();
			}
		}
		return 0;
	}

	private int getNoAxsPtofAXSPt(final A2LVariable label) {
		final CalDataPhyAxisPts calAxsPt = (CalDataPhyAxisPts) label.getCalDataPhy();
		int num = 0;
		if (calAxsPt != null) {
			num = calAxsPt.getNoOfAxisPts();
		}
		return num;
	}

	@Override
	public Object clone() throws CloneNotSupportedException {
		// Only the variable term is cloned; axis stays as super.clone() set it.
		final NumFunc nFunc = (NumFunc) super.clone();

		if (null != this.variable) {
			nFunc.variable = (MathTerm) this.variable.clone();
		}

		return nFunc;
	}
}
