/*
 * Reads one point value from an axis of a curve, map or axis-points label and returns it as a
 * string. getMathTermElement first evaluates the index term to a 1-based point number. It then
 * resolves the label from variable and gets its axis for the axis field through the generic rules
 * instance. Finally it picks the indexed value, converting text axis values to numbers through the
 * axis's verbal conversion table. Every failure goes through logError, which sets isErr and stores
 * the default value in evaluationStatus; isErr gates the later steps, and evaluationStatus is the
 * returned string.
 */
package com.bosch.checkssd.datamodel.constantfunctions;

import com.bosch.calmodel.a2ldata.module.axis.AxisDescription;
import com.bosch.calmodel.a2ldata.module.compute.CompuMethodTable;
import com.bosch.calmodel.a2ldata.module.compute.CompuVTabRange;
import com.bosch.calmodel.a2ldata.module.compute.CompuVtab;
import com.bosch.calmodel.a2ldata.module.labels.AxisPts;
import com.bosch.calmodel.a2ldata.module.labels.Characteristic;
import com.bosch.calmodel.a2ldata.module.labels.CharacteristicCurve;
import com.bosch.calmodel.a2ldata.module.labels.CharacteristicMap;
import com.bosch.calmodel.caldataphy.AtomicValuePhy;
import com.bosch.calmodel.caldataphy.CalDataAxis;
import com.bosch.calmodel.caldataphy.CalDataPhy;
import com.bosch.checkssd.datamodel.a2lvariable.A2LVariable;
import com.bosch.checkssd.datamodel.mathterm.ConstFunctions;
import com.bosch.checkssd.datamodel.mathterm.IMathTermElement;
import com.bosch.checkssd.datamodel.mathterm.MathTerm;
import com.bosch.checkssd.datamodel.mathterm.SSDString;
import com.bosch.checkssd.datamodel.mathterm.SSDTerm;
import com.bosch.checkssd.datamodel.util.Axis;
import com.bosch.checkssd.datamodel.util.SSDGenericsForRules;
import com.bosch.checkssd.datamodel.util.SSDMathUtils;
import com.bosch.checkssd.datamodel.util.SSDModelUtils;
import com.bosch.checkssd.datamodel.util.SSDDataConstants;

import java.util.List;

public class SrcFunc extends ConstFunctions {
	/**
	 * Term whose first element is the label, either as an A2LVariable or as an SSDString that is
	 * resolved to one.
	 */
	private MathTerm variable;
	/**
	 * Selects which axis of the label to read; it is also used to find the axis description when
	 * converting text values of curves and maps.
	 */
	private Axis axis;
	/**
	 * Term for the 1-based point number; validateIndex replaces this field while evaluating it, so
	 * the stored term changes after the first call.
	 */
	private MathTerm index;
	private final SSDModelUtils ssdModelUtils;
	/**
	 * Set only by logError and reset at the start of each call; once true, the remaining steps of
	 * that call are skipped.
	 */
	private boolean isErr;
	/**
	 * Holds the result of the latest call: the formatted point value on success, or the default
	 * value once an error is logged.
	 */
	private String evaluationStatus = "";

	public SrcFunc(final SSDModelUtils inModelUtils) {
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

	/**
	 * @return the index
	 */
	public MathTerm getIndex() {
		return index;
	}

	/**
	 * @param index
	 *            the index to set
	 */
	public void setIndex(final MathTerm index) {
		this.index = index;
	}

	@Override
	public String getMathTermElement() {
		double axsPoint = 0.D;
		A2LVariable label = null;
		// Each call starts without the error of an earlier one, e.g. of another #FOR pass.
		isErr = false;
		final int indexValue = validateIndex();

		// An index of zero or below is reported, including the 0 that validateIndex returns after
		// a missing or empty index term.
		if (indexValue <= 0 || SSDMathUtils.isEquals(indexValue, SSDDataConstants.DBL_DEF_VAL)) {
			logError(578);
			axsPoint = SSDDataConstants.DBL_DEF_VAL;
		}

		// Once an error is logged in this call, evaluation is skipped and the error value returned.
		if (!isErr) {
			label = getLabelInfo();
			if ((label != null) && (!isErr)) {
				final SSDGenericsForRules genRuleInstance = ssdModelUtils.getSsdGenericRulesInstance();
				final CalDataAxis calAxis = genRuleInstance.getCalDataAxis(label.getCalDataPhy(), axis);

				if (calAxis != null) {
					// An index above the point count is reported and gives the error value.
					final AtomicValuePhy physicalValue = getLabelPhysicalValue(indexValue, calAxis);
					// When getLabelPhysicalValue has already failed, the value is null and isErr
					// is set, so this returns 0 and the status keeps the error value.
					axsPoint = getAxisPointValue(label.getA2lCharacteristic(), calAxis, physicalValue);
					if (!isErr) {
						evaluationStatus = Double.toString(axsPoint);
					}
				} else {
					// The label resolved, but the generic rules instance supplied no axis for the
					// chosen axis.
					logError(576);
				}
			}
		}
		return evaluationStatus;
	}

	private int validateIndex() {

		int indexValue = 0;

		if (index != null) {

			// The term is rebuilt without its SSDTerm elements before evaluation, and this
			// stripped term stays in the field.
			index = removeBrackets();

			if (index.getMathElement().isEmpty()) {
				logError(579);

			} else {
				ssdModelUtils.calculateTopIndex(index);
				// Set Token
				final MathTerm tmpTerm = ssdModelUtils.setNewTermData(index);
				// Set Variables
				index = ssdModelUtils.replaceValidConstant(index);
				// The evaluated value is truncated to an int, so 2.9 selects point 2.
				indexValue = (int) index.evaluate();

				// The field ends up holding the term returned by setNewTermData, not the one with
				// constants replaced.
				index = tmpTerm;
			}
		} else {
			logError(577);
		}

		return indexValue;
	}

	private AtomicValuePhy getLabelPhysicalValue(final int indexValue, final CalDataAxis calDataAxis) {
		AtomicValuePhy physicalValue = null;

		// index 255 selects the maximum axis value
		if (indexValue == 255) {
			physicalValue = calDataAxis.getMaxAxisValue();

		} else if (indexValue > calDataAxis.getNoOfAxisPts()) {
			// With 5 points, index 6 is reported here and null is returned; index 3 reads array
			// element 2.
			logError(580);

		} else {
			physicalValue = calDataAxis.getAtomicValuePhy()[indexValue - 1];
		}
		return physicalValue;
	}

	private A2LVariable getLabelInfo() {
		A2LVariable label = null;

		if ((variable != null) && (!variable.getMathElement().isEmpty())) {
			final IMathTermElement element = variable.getMathElement().get(0);
			label = getA2lVariable(element);

			if (label != null) {
				// A resolved label is still rejected if it is not a curve, map or axis-points
				// label, or if it has no physical cal data.
				if (!isCorrectLabelType(label.getA2lCharacteristic(), label.getCalDataPhy())) {
					logError(4544);
				}
			} else {
				logError(4800);
			}
		} else {
			logError(64);
		}

		return label;
	}

	private A2LVariable getA2lVariable(final IMathTermElement element) {

		A2LVariable label = null;

		if (element instanceof A2LVariable) {
			label = (A2LVariable) element;

			if (label.getCalDataPhy() != null) {
				// The normalized cal data is written back onto the label object held in the term.
				label.setCalDataPhy(ssdModelUtils.normalizeValueForfileFormats(label.getCalDataPhy(),
						label.getA2lCharacteristic(), label));
			}

		} else if (element instanceof SSDString) {
			// The lookup result is cast directly, so getA2LValues must return an A2LVariable or
			// null; null leads to the missing-label error in getLabelInfo.
			label = (A2LVariable) ssdModelUtils.getA2LValues(element, null);
		}
		return label;
	}

	private boolean isCorrectLabelType(final Characteristic characteristic, final CalDataPhy calDataPhy) {
		if ((characteristic instanceof CharacteristicCurve) || (characteristic instanceof CharacteristicMap)
				|| (characteristic instanceof AxisPts)) {
			return calDataPhy != null;
		}

		return false;
	}

	private double getPhysicalVaueForTextualType(final Characteristic characteristic,
			final AtomicValuePhy physicalValue) {
		double axsPoint = 0.D;

		final CompuMethodTable compuTab = getCompuMethodTable(characteristic);

		// A range-based verbal table and a plain verbal table both map the text of the value to
		// its number; without a table the result is 0.
		if ((compuTab != null) && (compuTab.getCompuTabRef() instanceof CompuVTabRange)) {
			final CompuVTabRange vTabRangeObj = (CompuVTabRange) compuTab.getCompuTabRef();
			axsPoint = vTabRangeObj.toInt(physicalValue.getSValue());

		} else if (compuTab != null) {
			// Any table reference other than a range table is cast to CompuVtab.
			final CompuVtab compuVTab = (CompuVtab) compuTab.getCompuTabRef();
			axsPoint = compuVTab.toInt(physicalValue.getSValue());
		}
		return axsPoint;
	}

	private double getAxisPointValue(final Characteristic characteristic, final CalDataAxis calAxis,
			final AtomicValuePhy physicalValue) {
		double axsPoint = 0.D;
		if ((!isErr) && (physicalValue != null)) {
			// Numeric axes give the double value directly; text axes need the conversion table to
			// turn the label text into a number.
			if (calAxis.isText()) {
				axsPoint = getPhysicalVaueForTextualType(characteristic, physicalValue);
			} else {
				axsPoint = physicalValue.getDValue();
			}
		}
		return axsPoint;
	}

	private CompuMethodTable getCompuMethodTable(final Characteristic a2lCharacteristics) {
		CompuMethodTable compuTab;

		// Axis-points labels carry their own conversion; curves and maps take it from the axis
		// description of the chosen axis.
		if (a2lCharacteristics instanceof AxisPts) {
			compuTab = (CompuMethodTable) a2lCharacteristics.getCompuMethodRef().getConversion();
		} else {
			final SSDGenericsForRules genRuleInstance = ssdModelUtils.getSsdGenericRulesInstance();
			final AxisDescription axsDesc = genRuleInstance.getAxsDesc(a2lCharacteristics, axis);
			compuTab = (CompuMethodTable) axsDesc.getCompuMethodRef().getConversion();
		}
		return compuTab;
	}

	private void logError(final int errorNumber) {
		isErr = true;
		printErrorCodeMessage(ssdModelUtils, errorNumber, (byte) 2);
		// The status is overwritten here, so later successful steps in the same call do not
		// replace it, because isErr stays set.
		evaluationStatus = Double.toString(SSDDataConstants.DBL_DEF_VAL);
	}

	private MathTerm removeBrackets() {
		final List<IMathTermElement> mathTermList = index.getMathElement();
		final MathTerm nwTerm = new MathTerm(ssdModelUtils);

		for (final IMathTermElement element : mathTermList) {
			// Every SSDTerm element is dropped and all other elements are kept in their original
			// order.
			if (!(element instanceof SSDTerm)) {
				nwTerm.addElement(element);
			}
		}
		return nwTerm;
	}

	@Override
	public Object clone() throws CloneNotSupportedException {
		// Index and variable are cloned so that validateIndex on the copy does not replace this
		// instance's terms; isErr and evaluationStatus are copied as they stand.
		final SrcFunc sFunc = (SrcFunc) super.clone();

		if (index != null) {
			sFunc.index = (MathTerm) index.clone();
		}
		if (variable != null) {
			sFunc.variable = (MathTerm) variable.clone();
		}
		return sFunc;
	}

}
