/*
 * Returns, as a decimal string, the maximum number of axis points declared for a calibration
 * label. The single element of the term is resolved to an A2LVariable and its physical data is
 * normalized. The maximum is then read from the characteristic's axis description, depending on
 * whether it is a curve, a map or an axis-points object. For maps the axis field picks X or Y.
 * Each failure prints an error code and yields DBL_DEF_VAL.
 */
package com.bosch.ssd.datamodel.constantfunctions;

import com.bosch.calmodel.a2ldata.module.labels.AxisPts;
import com.bosch.calmodel.a2ldata.module.labels.Characteristic;
import com.bosch.calmodel.a2ldata.module.labels.CharacteristicCurve;
import com.bosch.calmodel.a2ldata.module.labels.CharacteristicMap;
import com.bosch.calmodel.caldataphy.CalDataPhy;
import com.bosch.ssd.datamodel.a2lvariable.A2LVariable;
import com.bosch.ssd.datamodel.mathterm.ConstFunctions;
import com.bosch.ssd.datamodel.mathterm.IMathTermElement;
import com.bosch.ssd.datamodel.mathterm.MathTerm;
import com.bosch.ssd.datamodel.mathterm.SSDString;
import com.bosch.ssd.datamodel.util.Axis;
import com.bosch.ssd.datamodel.util.SSDModelUtils;
import com.bosch.ssd.datamodel.util.SSDDataConstants;

import java.util.List;

public class MaxAxsPtFunc extends ConstFunctions {

	private MathTerm a2lVariableTerm;

	/**
	 * Read only for maps; a value other than X or Y makes the result 0 with no error printed.
	 */
	private Axis axis;

	private final SSDModelUtils ssdModelUtils;

	public MaxAxsPtFunc(final SSDModelUtils ssdModelUtils) {
		this.ssdModelUtils = ssdModelUtils;
	}

	public MathTerm getA2lVarTrm() {
		return this.a2lVariableTerm;
	}

	public void setA2lVarTrm(final MathTerm a2lVarTrm) {
		this.a2lVariableTerm = a2lVarTrm;
	}

	public Axis getAxis() {
		return this.axis;
	}

	public void setAxis(final Axis axis) {
		this.axis = axis;
	}

	@Override
	public String getMathTermElement() {
		double maxAxsPt;

		if (null == this.a2lVariableTerm) {
			printErrorCodeMessage(this.ssdModelUtils, 832, (byte) 2);
			return Double.toString(SSDDataConstants.DBL_DEF_VAL);
		}

		final List<IMathTermElement> a2lMathElement = this.a2lVariableTerm.getMathElement();

		// The term must hold exactly one element; an empty or multi-element term gives error 832.
		if (!a2lMathElement.isEmpty() && a2lMathElement.size() < 2) {
			final IMathTermElement a2lVariableElement = getLabelMathElement();

			if (a2lVariableElement != null) {

				// Swaps the original element for the resolved label, so the term holds the
				// A2LVariable from then on; the label is then read back from position 0.
				a2lMathElement.remove(0);
				this.a2lVariableTerm.addElement(a2lVariableElement);
				final A2LVariable label = (A2LVariable) a2lMathElement.get(0);
				// Normalization runs only when physical data is present, and its result replaces
				// the label's previous CalDataPhy.
				if (label.getCalDataPhy() != null) {
					label.setCalDataPhy(this.ssdModelUtils.normalizeValueForfileFormats(label.getCalDataPhy(), label.getA2lCharacteristic(),
							label));
				}
				maxAxsPt = getLabelMaxAxisPoint(label.getA2lCharacteristic(), label.getCalDataPhy());
			} else {
				// Reached when the element is neither an SSDString that getA2LValues resolves nor
				// an A2LVariable.
				printErrorCodeMessage(this.ssdModelUtils, 704, (byte) 2);
				maxAxsPt = SSDDataConstants.DBL_DEF_VAL;
			}
		} else {
			printErrorCodeMessage(this.ssdModelUtils, 832, (byte) 2);
			maxAxsPt = SSDDataConstants.DBL_DEF_VAL;
		}

		return Double.toString(maxAxsPt);
	}

	private IMathTermElement getLabelMathElement() {
		IMathTermElement element = null;
		final IMathTermElement a2lVariable = this.a2lVariableTerm.getMathElement().get(0);

		// A name is resolved through getA2LValues; an element of any other type yields null.
		if (a2lVariable instanceof SSDString) {
			element = this.ssdModelUtils.getA2LValues(a2lVariable, null);
		} else if (a2lVariable instanceof A2LVariable) {
			element = a2lVariable;
		}
		return element;
	}

	private double getLabelMaxAxisPoint(final Characteristic characteristic, final CalDataPhy calDataPhy) {
		double maxAxsPt;

		// Physical data must be present for every kind; if it is missing, or the characteristic is
		// of another kind, error 1088 is printed.
		if (characteristic instanceof CharacteristicCurve && calDataPhy != null) {
			maxAxsPt = getMaxAxisPtOfCurve(characteristic);
		} else if (characteristic instanceof CharacteristicMap && calDataPhy != null) {
			maxAxsPt = getMaxAxisPtOfMap(characteristic);
		} else if (characteristic instanceof AxisPts && calDataPhy != null) {
			maxAxsPt = getMaxAxisPtofAXISPt(characteristic);
		} else {
			printErrorCodeMessage(this.ssdModelUtils, 1088, (byte) 2);
			maxAxsPt = SSDDataConstants.DBL_DEF_VAL;
		}
		return maxAxsPt;
	}

	private double getMaxAxisPtOfCurve(final Characteristic characteristic) {
		final CharacteristicCurve calCurve = (CharacteristicCurve) characteristic;
		return calCurve.getAxisDescriptionX().getMaxAxisPoints();
	}

	private double getMaxAxisPtOfMap(final Characteristic characteristic) {
		final CharacteristicMap calMap = (CharacteristicMap) characteristic;

		if (this.axis == Axis.X) {
			return calMap.getAxisDescriptionX().getMaxAxisPoints();
		} else if (this.axis == Axis.Y) {
			return calMap.getAxisDescriptionY().getMaxAxisPoints();
		}
		return 0;
	}

	private double getMaxAxisPtofAXISPt(final Characteristic characteristic) {

		final AxisPts calAxsPt = (AxisPts) characteristic;
		return calAxsPt.getMaxAxisPts();
	}

	@Override
	public Object clone() throws CloneNotSupportedException {
		// Only the term is cloned; axis stays as super.clone() set it.
		final MaxAxsPtFunc mFunc = (MaxAxsPtFunc) super.clone();

		if (null != this.a2lVariableTerm) {
			mFunc.a2lVariableTerm = (MathTerm) this.a2lVariableTerm.clone();
		}

		return mFunc;
	}
}
