/*
 * Looks up the maximum axis points of a curve, map or axis-points label named by a one-element
 * term and returns the value as text. getMathTermElement resolves that element through
 * ssdModelUtils, swaps the resolved label into the term and normalizes its physical data.
 * getLabelMaxAxisPoint then dispatches on the characteristic type, and for maps the axis field
 * picks X or Y. Each failure prints an error code and yields the default value text.
 */
package com.bosch.checkssd.datamodel.constantfunctions;

import com.bosch.calmodel.a2ldata.module.labels.AxisPts;
import com.bosch.calmodel.a2ldata.module.labels.Characteristic;
import com.bosch.calmodel.a2ldata.module.labels.CharacteristicCurve;
import com.bosch.calmodel.a2ldata.module.labels.CharacteristicMap;
import com.bosch.calmodel.caldataphy.CalDataPhy;
import com.bosch.checkssd.datamodel.a2lvariable.A2LVariable;
import com.bosch.checkssd.datamodel.mathterm.ConstFunctions;
import com.bosch.checkssd.datamodel.mathterm.IMathTermElement;
import com.bosch.checkssd.datamodel.mathterm.MathTerm;
import com.bosch.checkssd.datamodel.mathterm.SSDString;
import com.bosch.checkssd.datamodel.util.Axis;
import com.bosch.checkssd.datamodel.util.SSDModelUtils;
import com.bosch.checkssd.datamodel.util.SSDDataConstants;

import java.util.List;

/**
 * MaxAxsPtFunc class is used in collection of application specific MathTerm
 * elements.
 */
public class MaxAxsPtFunc extends ConstFunctions {
	
	/**
	 * The term must hold exactly one element: either a name string or an A2LVariable that is
	 * already resolved.
	 */
	private MathTerm a2lVariableTerm;
	private Axis axis;
	private final SSDModelUtils ssdModelUtils;

	/**
	 * Constructor for MaxAxsPtFunc.class
	 */
	public MaxAxsPtFunc(SSDModelUtils ssdModelUtils) {
		this.ssdModelUtils = ssdModelUtils;
	}
	
	/**
	 * Gets A2L Variable Object
	 */
	public MathTerm getA2lVarTrm() {
		return a2lVariableTerm;
	}
	/**
	 * Sets the A2L Variable Object
	 * @param a2lVarTrm
	 */
	
	public void setA2lVarTrm(MathTerm a2lVarTrm) {
		this.a2lVariableTerm = a2lVarTrm;
	}
	
	/**
	 * Gets the Axis
	 */
	public Axis getAxis() {
		return axis;
	}
	
	/**
	 * Sets the Axis
	 * @param axis
	 */
	public void setAxis(Axis axis) {
		this.axis = axis;
	}
	
	@Override
	public String getMathTermElement() {
		if (a2lVariableTerm == null) {
			printErrorCodeMessage(ssdModelUtils, 832, (byte) 2);
			return Double.toString(SSDDataConstants.DBL_DEF_VAL);
		}
		double maxAxsPt;
		List<IMathTermElement> a2lMathElement = a2lVariableTerm.getMathElement();
		// Zero elements, or two or more, are rejected with the same code 832 as a missing term.
		if (a2lMathElement.isEmpty() || a2lMathElement.size() >= 2) {
			printErrorCodeMessage(ssdModelUtils, 832, (byte) 2);
			maxAxsPt = SSDDataConstants.DBL_DEF_VAL;
		} else {
			IMathTermElement a2lVariableElement = getLabelMathElement();
			if (a2lVariableElement != null) {
				// The first element is removed and the resolved one is added to the term, so a
				// name string gives way to its label; get(0) then reads that label back.
				a2lMathElement.remove(0);
				a2lVariableTerm.addElement(a2lVariableElement);
				A2LVariable label = (A2LVariable) a2lMathElement.get(0);
				// Normalization runs only when cal data exists. With no cal data,
				// getLabelMaxAxisPoint falls through to error 4032.
				if (label.getCalDataPhy() != null) {
					label.setCalDataPhy(ssdModelUtils.normalizeValueForfileFormats(
							label.getCalDataPhy(), label.getA2lCharacteristic(),
							label));
				}
				maxAxsPt = getLabelMaxAxisPoint(label.getA2lCharacteristic(), label.getCalDataPhy());
			} else {
				printErrorCodeMessage(ssdModelUtils, 704, (byte) 2);
				maxAxsPt = SSDDataConstants.DBL_DEF_VAL;
			}
		}
		return Double.toString(maxAxsPt);
	}
	
	/**
	 * A name string is looked up through getA2LValues and an A2LVariable is used directly. Any
	 * other element gives null, which the caller reports as 704.
	 */
	private IMathTermElement getLabelMathElement() {
		IMathTermElement element = null;
		IMathTermElement a2lVariable = (IMathTermElement) a2lVariableTerm
				.getMathElement().get(0);
		if (a2lVariable instanceof SSDString) {
			element = ssdModelUtils.getA2LValues(a2lVariable, null);
		} else if (a2lVariable instanceof A2LVariable)
			element = a2lVariable;
		return element;
	}
	
	/**
	 * A type other than curve, map or axis points, or null cal data, gives error 4032. The cal
	 * data is only tested for null and is not read here.
	 */
	private double getLabelMaxAxisPoint(Characteristic characteristic, CalDataPhy calDataPhy) {
		double maxAxsPt;
		if (characteristic instanceof CharacteristicCurve
				&& calDataPhy != null) {
			maxAxsPt = getMaxAxisPtOfCurve(characteristic);
		} else if (characteristic instanceof CharacteristicMap
				&& calDataPhy != null) {
			maxAxsPt = getMaxAxisPtOfMap(characteristic);
		} else if (characteristic instanceof AxisPts
				&& calDataPhy != null) {
			maxAxsPt = getMaxAxisPtofAXISPt(characteristic);
		} else {
			printErrorCodeMessage(ssdModelUtils, 4032, (byte) 2);
			maxAxsPt = SSDDataConstants.DBL_DEF_VAL;
		}
		return maxAxsPt;
	}
	
	private double getMaxAxisPtOfCurve(Characteristic characteristic) {
		CharacteristicCurve calCurve = (CharacteristicCurve) characteristic;
		return calCurve.getAxisDescriptionX().getMaxAxisPoints();
	}

	private double getMaxAxisPtOfMap(Characteristic characteristic) {
		CharacteristicMap calMap = (CharacteristicMap) characteristic;
		// For any axis value other than X or Y, including null, 0.0 is returned without an error
		// message.
		if (axis == Axis.X) {
			return calMap.getAxisDescriptionX().getMaxAxisPoints();
		} else if (axis == Axis.Y) {
			return calMap.getAxisDescriptionY().getMaxAxisPoints();
		}
		return 0.0;
	}

	private double getMaxAxisPtofAXISPt(Characteristic characterstic) {
		AxisPts calAxsPt = (AxisPts) characterstic;
		return calAxsPt.getMaxAxisPts();
	}
	
	/**
	 * Only the variable term is copied here; axis and the helper stay as super.clone left them.
	 */
	@Override
	public Object clone() throws CloneNotSupportedException {
		MaxAxsPtFunc mFunc = (MaxAxsPtFunc) super.clone();
		if(a2lVariableTerm != null)
		mFunc.a2lVariableTerm = (MathTerm) a2lVariableTerm.clone();
		return mFunc;
	}

}
