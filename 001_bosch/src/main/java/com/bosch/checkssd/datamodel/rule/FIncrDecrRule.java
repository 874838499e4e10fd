/*
 * Checks an increment/decrement rule against a scalar VALUE label. It evaluates the stored term,
 * stripping a leading relational operator first, and resolves a reference variable from the first
 * element of var. It clamps the result to that variable's hard limits, normalizes it and shifts it
 * with getIncDecValue using num and incrDecrFlag. The result is rounded and passed, with the
 * operator if there was one, to evaluateLimits, which fills evalValue. Callers set term and var
 * before evaluateRules; missing or failed parts set an error code and return, and exceptions are
 * logged with the source line and rethrown as CheckSSDException.
 */
package com.bosch.checkssd.datamodel.rule;

import com.bosch.calmodel.a2ldata.module.compute.CompuMethodRatFunc;
import com.bosch.calmodel.a2ldata.module.labels.Characteristic;
import com.bosch.checkssd.datamodel.a2lvariable.A2LVariable;
import com.bosch.checkssd.datamodel.mathterm.IMathTermElement;
import com.bosch.checkssd.datamodel.mathterm.MathTerm;
import com.bosch.checkssd.datamodel.mathterm.SSDNumber;
import com.bosch.checkssd.datamodel.mathterm.SSDOperator;
import com.bosch.checkssd.datamodel.mathterm.SSDString;
import com.bosch.checkssd.datamodel.util.Axis;
import com.bosch.checkssd.datamodel.util.Direction;
import com.bosch.checkssd.datamodel.util.Operator;
import com.bosch.checkssd.datamodel.util.SSDGenericsForRules;
import com.bosch.checkssd.datamodel.util.SSDMathUtils;
import com.bosch.checkssd.datamodel.util.SSDModelUtils;
import com.bosch.checkssd.datamodel.util.SSDDataConstants;
import com.bosch.checkssd.exception.CheckSSDException;
import com.bosch.checkssd.logger.SSDLogger;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

public class FIncrDecrRule extends CheckRule {

	/**
	 * Expression giving the base value; a leading relational operator is removed for evaluation
	 * and put back afterwards, so the stored term keeps its operator.
	 */
	private MathTerm term;
	/**
	 * Only the first element is read, either an A2LVariable or an SSDString that getA2LValues
	 * resolves to one.
	 */
	private MathTerm var;
	/**
	 * Passed unchanged, together with incrDecrFlag, to getIncDecValue.
	 */
	private int num;
	/**
	 * UP or DOWN selects norm2PhysUpDown; null or any other value falls back to EQ normalization.
	 */
	private Direction dir;
	private int sepFlag = 0;
	private int incrDecrFlag = 0;
	/**
	 * Replaced by a fresh model on each run that reaches calibration data, so results never carry
	 * over between labels.
	 */
	private RuleValueModel evalValue;
	private final SSDModelUtils ssdModelUtils;

	public FIncrDecrRule(SSDModelUtils ssdModelUtils) {
		term = null;
		var = null;
		num = 0;
		dir = null;
		evalValue = null;
		this.ssdModelUtils = ssdModelUtils;
	}

	@Override
	public void evaluateRules(A2LVariable variable) throws CheckSSDException {
		try {
			Characteristic lblchar = variable.getA2lCharacteristic();
			String labelName = variable.getLabelName();
			// Labels that fail this check are skipped without setting an error.
			if (!ssdModelUtils.checkForValidA2LValue(labelName))
				return;

			if (variable.getCalDataPhy() != null) {

				// Only scalar VALUE labels are accepted; curves and maps get error 5568.
				if (!lblchar.getType().equalsIgnoreCase("VALUE")) {
					setError(5568);
					return;
				}

				evalValue = new RuleValueModel();
				SSDGenericsForRules instance = ssdModelUtils.getSsdGenericRulesInstance();
				Long intVal[] = new Long[2];
				double phyVal[] = new double[2];
				A2LVariable a2lVar = null;
				MathTerm tmpTerm = null;
				SSDOperator ssdOp = null;
				variable.setRuleEvaluated(true);
				if (term == null) {
					setError(2817);
					return;
				}
				List<IMathTermElement> termMathElement = term.getMathElement();
				// Removing the relational operator lets evaluate see plain arithmetic; the same
				// operator object is reinserted at index 0 afterwards and placed ahead of the
				// number in nterm.
				if (termMathElement.get(0) instanceof SSDOperator) {
					ssdOp = (SSDOperator) termMathElement.get(0);
					if (ssdModelUtils.checkForRelationalOperator(ssdOp)) {
						termMathElement.remove(0);
					} else {
						ssdOp = null;
					}
				}

				// term is reassigned from the replace calls, so the value kept here in tmpTerm is
				// what term holds after evaluation, before any dot or constant substitution.
				tmpTerm = ssdModelUtils.setNewTermData(term);
				term = ssdModelUtils.replaceDotsInMathterm(term, labelName);
				term = ssdModelUtils.replaceValidConstant(term);

				// Evaluate Total Mathterm value
				double physicalValue = term.evaluate();
				term = tmpTerm;
				if (ssdOp != null) {
					term.getMathElement().add(0, ssdOp);
				}
				// A result equal to DBL_DEF_VAL is treated as a failed evaluation.
				if (SSDMathUtils.isEquals(physicalValue, SSDDataConstants.DBL_DEF_VAL)) {
					setError(2818);
					return;
				}

				if (var == null) {
					setError(2819);
					return;
				}

				IMathTermElement iMathTermElement = var.getMathElement().get(0);
				if (iMathTermElement instanceof A2LVariable) {
					a2lVar = (A2LVariable) iMathTermElement;
					// The reference variable's calibration data is normalized for its file format
					// before limits are read from it.
					if (a2lVar.getCalDataPhy() != null) {
						a2lVar.setCalDataPhy(ssdModelUtils
								.normalizeValueForfileFormats(
										a2lVar.getCalDataPhy(),
										a2lVar.getA2lCharacteristic(), a2lVar));
					}

				} else if (iMathTermElement instanceof SSDString) {
					a2lVar = (A2LVariable) ssdModelUtils.getA2LValues(
							iMathTermElement, null);
				}
				if ((a2lVar != null)
						&& (!ssdModelUtils.checkForValidA2LValue(a2lVar.getLabelName()) 
								&& a2lVar.getCalDataPhy() != null)) {
					setError(2819);
					return;
				}
				if (a2lVar != null) {
					List<Integer> sgnd = new ArrayList<Integer>();
					List<Double> size = new ArrayList<Double>();
					instance.getHardLimits(intVal, phyVal,
							a2lVar.getA2lCharacteristic(), Axis.Z, sgnd, size);

					// Orders the limits so index 0 is the lower bound; for example, 100 and -50
					// become -50 and 100.
					if (phyVal[0] > phyVal[1]) {
						double tmp = phyVal[0];
						phyVal[0] = phyVal[1];
						phyVal[1] = tmp;
					}

					// Clamp the incoming value to the hard limits
					if (physicalValue < phyVal[0])
						physicalValue = phyVal[0];
					// With limits -50 and 100, an input of 120 becomes 100 and -70 becomes -50.
					if (physicalValue > phyVal[1])
						physicalValue = phyVal[1];

					physicalValue = getNormalizedPhysicalValue(instance, physicalValue, a2lVar);

					// The clamped and normalized value is shifted by num steps in the direction
					// given by incrDecrFlag for the Z axis.
					physicalValue = instance.getIncDecValue(a2lVar
							.getA2lCharacteristic(), num, incrDecrFlag, Axis.Z,
							a2lVar.getA2lSystemConstant(), physicalValue);
					Double number;
					// if the value is less than 1e-08, it is displayed as 000.000... and hence added an extra case to display value
					if(Math.abs(physicalValue) > 0 && Math.abs(physicalValue) < 1e-08) {
						number = Double.parseDouble(String.format(Locale.US, "%.15e", physicalValue));
					} else {
						// Rounds to 15 decimals; for example 0.30000000000000004 becomes 0.3.
						number = Double.parseDouble(String.format(Locale.US, "%.15f", physicalValue));
					}

					if (SSDMathUtils.isEquals(physicalValue, phyVal[0])) {
						evalValue.setLowerWarning(true);
					}
					if (SSDMathUtils.isEquals(physicalValue, phyVal[1])) {
						evalValue.setLowerWarning(true);
					}

					// to create Math Term to perform operations
					SSDNumber ssdNum = new SSDNumber();
					ssdNum.setNumber(number);
					MathTerm nterm = new MathTerm(ssdModelUtils);
					if (ssdOp != null) {
						nterm.addElement(ssdOp);
					}
					nterm.addElement(ssdNum);

					// Compares the reference variable's calibration data against nterm on the Z
					// axis, collecting operators, values and warnings into evalValue.
					instance.evaluateLimits(a2lVar.getA2lCharacteristic(),
							a2lVar.getCalDataPhy(), nterm, Axis.Z,
							evalValue.getOpList(), evalValue.getValue(), false, false, null, evalValue, 1, ssdModelUtils);
					if (evalValue.isLowerWarning()) {
						evalValue.setUpperWarning(true);
					} else if (evalValue.isUpperWarning()) {
						evalValue.setLowerWarning(true);
					}
				} else {
					// Reached when var's first element is neither a variable nor a string that
					// resolves to one.
					setError(2820);
				}
			}
		}

		catch (Exception e) {
			// The line number is recorded and logged before wrapping, so the caller can point to
			// the rule line that failed.
			ssdModelUtils.setErrLineNo(variable.getLineNo());
			SSDLogger.getLogger().error(
					"\n Line No:" + variable.getLineNo() + "^"
							+ " \n Line :" + variable.getCurLine() + "; ");
			throw new CheckSSDException(e);
		}

	}

	/**
	 * Converts a value to its physical form for the variable. An UP or DOWN direction uses
	 * directional normalization; otherwise it uses the data type and rational function of the Z
	 * axis with EQ.
	 */
	private double getNormalizedPhysicalValue(SSDGenericsForRules instance, double pValue, A2LVariable a2lVar) {
		if ((dir != null && dir.equals(Direction.UP))
				|| (dir != null && dir.equals(Direction.DOWN))) {
			return instance.norm2PhysUpDown(pValue,
					a2lVar.getA2lCharacteristic(), dir, Axis.Z);
		}

		byte dataType = instance.getDataType(a2lVar.getA2lCharacteristic(), Axis.Z);
		CompuMethodRatFunc ratFunc = instance
				.getRatFunc(a2lVar.getA2lCharacteristic(), null);
		return instance.getNormalizedPhysicalValue(pValue, ratFunc, dataType, Operator.EQ);
	}

	@Override
	public Object clone() throws CloneNotSupportedException {
		// term and var are cloned so edits during evaluation do not reach the original rule; the
		// other fields are as super.clone returned them.
		FIncrDecrRule fRule = (FIncrDecrRule) super.clone();
		if (term != null)
			fRule.term = (MathTerm) term.clone();
		if (var != null)
			fRule.var = (MathTerm) var.clone();
		return fRule;
	}

	public MathTerm getTerm() {
		return term;
	}

	public void setTerm(MathTerm term) {
		this.term = term;
	}

	public MathTerm getVar() {
		return var;
	}

	public void setVar(MathTerm var) {
		this.var = var;
	}

	public int getNum() {
		return num;
	}

	public void setNum(int num) {
		this.num = num;
	}

	public Direction getDir() {
		return dir;
	}

	public void setDir(Direction dir) {
		this.dir = dir;
	}

	public int getSepFlag() {
		return sepFlag;
	}

	public void setSepFlag(int sepFlag) {
		this.sepFlag = sepFlag;
	}

	public int getIncrDecrFlag() {
		return incrDecrFlag;
	}

	public void setIncrDecrFlag(int incrDecrFlag) {
		this.incrDecrFlag = incrDecrFlag;
	}

	public RuleValueModel getEvalValue() {
		return evalValue;
	}

	public void setEvalValue(RuleValueModel evalValue) {
		this.evalValue = evalValue;
	}

}
