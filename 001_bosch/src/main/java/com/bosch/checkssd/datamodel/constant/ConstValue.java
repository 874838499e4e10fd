/*
 * Holds a numeric constant defined by a math term. evaluate computes the term, stores the result,
 * and records an error when the result equals the default sentinel DBL_DEF_VAL. getMathTermElement
 * then renders the stored number as text. An attached constant function receives the line number
 * before evaluation and supplies the error code on failure.
 */
package com.bosch.checkssd.datamodel.constant;

import com.bosch.checkssd.datamodel.mathterm.ConstFunctions;
import com.bosch.checkssd.datamodel.mathterm.MathTerm;
import com.bosch.checkssd.datamodel.util.SSDMathUtils;
import com.bosch.checkssd.datamodel.util.SSDModelUtils;
import com.bosch.checkssd.datamodel.util.SSDDataConstants;

public class ConstValue extends Constant {
	private MathTerm mathTerm;

	// -12345.678910111214 marks a value that is not (yet) evaluated or could not be evaluated
	private double constantValue;

	private ConstFunctions constFunc;

	/**
	 * Set by evaluate and read by getMathTermElement to decide how the stored value is rendered.
	 */
	private boolean isEvaluated;

	private final SSDModelUtils ssdModelUtils;
	
	public ConstValue(final SSDModelUtils ssdModelUtils) {
		constantValue = SSDDataConstants.DBL_DEF_VAL;

		this.ssdModelUtils = ssdModelUtils;
	}
	
	@Override
	public double evaluate() {
		// Marked evaluated even when no term is set. In that case the sentinel is returned and
		// constantValue is left unchanged.
		isEvaluated = true;

		if (null != mathTerm) {
			if(null != getConstFunc()) {
				// Done before evaluation so the function already holds the line number while the
				// term runs.
				getConstFunc().setLineNo(getLineNo());
			}
			setConstValue(mathTerm.evaluate());

			if (SSDMathUtils.isEquals(getConstValue(), SSDDataConstants.DBL_DEF_VAL)) {

				if (getConstFunc() != null) {
					setError(getConstFunc().getErr());
				} else {
					// The shared evaluation error is set to 3 only while it is still -1, so an
					// earlier code is kept. This constant's own error is always 3 here.
					if (ssdModelUtils.getEvalErr() == -1) {
						ssdModelUtils
								.setEvalErr(3);
					}

					setError(3);
				}
			}
			return getConstValue();
		}
		return SSDDataConstants.DBL_DEF_VAL;
	}

	public void setMathTerm(MathTerm mathTerm) {
		this.mathTerm = mathTerm;
	}

	public MathTerm getMathTerm() {
		return mathTerm;
	}

	public double getConstValue() {
		return constantValue;
	}

	public void setConstValue(double constValue) {
		this.constantValue = constValue;
	}

	public ConstFunctions getConstFunc() {
		return constFunc;
	}

	public void setConstFunc(ConstFunctions constFunc) {
		this.constFunc = constFunc;
	}

	@Override
	public String getMathTermElement() {
		String value = "";
		// Gives the decimal text of constantValue, including the sentinel. When evaluated, a value
		// that is not the sentinel is written only if isNotEqual also reports it as different;
		// otherwise the result is "".
		if (isEvaluated) {
			if (!SSDMathUtils.isEquals(constantValue, SSDDataConstants.DBL_DEF_VAL)) {
				if (SSDMathUtils.isNotEqual(constantValue, SSDDataConstants.DBL_DEF_VAL)) {
					value = Double.toString(constantValue);
				}
			} else {
				value = Double.toString(constantValue);

				return value;
			}
		}
		else {
			return Double.toString(constantValue);
		}
		return value;
	}

	public boolean isEvaluated() {
		return isEvaluated;
	}

	public void setEvaluated(boolean isEvaluated) {
		this.isEvaluated = isEvaluated;
	}

	public Object clone() throws CloneNotSupportedException {
		ConstValue valObj = (ConstValue) super.clone();

		if (mathTerm != null) {
			valObj.mathTerm = (MathTerm) mathTerm.clone();
		}

		if (null != constFunc) {
			valObj.constFunc = this.ssdModelUtils
					.cloneConstfunctions(this.constFunc);
		}
		return valObj;
	}
}
