/*
 * Evaluates an element lookup in a constant array or matrix. The index terms are evaluated to
 * integers, and the first element of the matrix term selects one of four container kinds. The
 * 1-based position is then checked against sizes that are also evaluated from size terms. The
 * result is always a decimal string: setup errors give DBL_DEF_VAL, while an out-of-range index
 * gives "0.0". Callers set matrix and xIndex through the setters, plus yIndex for the two matrix
 * kinds, before calling getMathTermElement.
 */
package com.bosch.ssd.datamodel.constantfunctions;

import com.bosch.ssd.datamodel.constant.ConstMatrix;
import com.bosch.ssd.datamodel.constant.ConstTextArray;
import com.bosch.ssd.datamodel.constant.ConstTextMatrix;
import com.bosch.ssd.datamodel.constant.ConstantArray;
import com.bosch.ssd.datamodel.mathterm.ConstFunctions;
import com.bosch.ssd.datamodel.mathterm.MathTerm;
import com.bosch.ssd.datamodel.util.SSDModelUtils;
import com.bosch.ssd.datamodel.util.SSDDataConstants;

public class MatrixFunc extends ConstFunctions {

	/**
	 * Its first element must be a ConstantArray, ConstTextArray, ConstMatrix or ConstTextMatrix.
	 * getMathTermElement replaces this field with the term returned by replaceValidConstant and
	 * does not restore it.
	 */
	private MathTerm matrix = null;

	private MathTerm xIndex = null;

	/**
	 * Only the two matrix kinds need this; for arrays it is evaluated but never range-checked.
	 */
	private MathTerm yIndex = null;

	private int sepFlag = 0;

	private final SSDModelUtils ssdModelUtils;

	public MatrixFunc(final SSDModelUtils ssdModelUtils) {
		this.matrix = null;
		this.xIndex = null;
		this.yIndex = null;
		this.ssdModelUtils = ssdModelUtils;
	}

	public MathTerm getMatrix() {
		return this.matrix;
	}

	public void setMatrix(final MathTerm matrix) {
		this.matrix = matrix;
	}

	public MathTerm getXIndex() {
		return this.xIndex;
	}

	public void setXIndex(final MathTerm x) {
		this.xIndex = x;
	}

	public MathTerm getYIndex() {
		return this.yIndex;
	}

	public void setYIndex(final MathTerm y) {
		this.yIndex = y;
	}

	public int getSepFlag() {
		return this.sepFlag;
	}

	public void setSepFlag(final int sepFlag) {
		this.sepFlag = sepFlag;
	}

	@Override
	public String getMathTermElement() {
		double matValue = 0;
		int err = 0;
		int[] lblCnt = null;
		int[] pos = null;
		MathTerm tmpTerm = null;

		// Without an x index nothing is looked up, error 1856 is printed and DBL_DEF_VAL is
		// returned.
		if (this.xIndex != null) {
			if (this.yIndex != null) {
				pos = new int[2];
				// The term from setNewTermData is put back into the field after evaluation, so the
				// field ends up holding it rather than the term replaceValidConstant returned;
				// xIndex is handled the same way below. The int cast truncates, so an index
				// evaluating to 2.9 becomes 2.
				tmpTerm = this.ssdModelUtils.setNewTermData(this.yIndex);
				this.yIndex = this.ssdModelUtils.replaceValidConstant(this.yIndex);
				pos[1] = (int) this.yIndex.evaluate();
				this.yIndex = tmpTerm;
			} else {
				pos = new int[1];
			}
			tmpTerm = this.ssdModelUtils.setNewTermData(this.xIndex);
			this.xIndex = this.ssdModelUtils.replaceValidConstant(this.xIndex);
			pos[0] = (int) this.xIndex.evaluate();
			this.xIndex = tmpTerm;
			Double[][] intMat = null;
			Double[] intArr = null;
			boolean isArr = false;
			// This check comes after both index terms have already been evaluated and restored.
			if (null == this.matrix) {
				printErrorCodeMessage(this.ssdModelUtils, 64, (byte) 2);
				return Double.toString(SSDDataConstants.DBL_DEF_VAL);
			}

			this.matrix = this.ssdModelUtils.replaceValidConstant(this.matrix);
			// Only the first element of the matrix term decides the container kind; the array
			// kinds fill lblCnt with one size and the matrix kinds with two.
			if (this.matrix.getMathElement().get(0) instanceof ConstantArray) {
				final ConstantArray constArr = (ConstantArray) this.matrix.getMathElement().get(0);
				if (constArr.getError() > 0 || null == constArr.getValues()) {
					printErrorCodeMessage(this.ssdModelUtils, 19457, (byte) 2);
					return Double.toString(SSDDataConstants.DBL_DEF_VAL);
				}

				lblCnt = new int[1];
				lblCnt[0] = computeLblIndex(constArr.getxNumber());
				intArr = constArr.getValues();
				isArr = true;
			} else if (this.matrix.getMathElement().get(0) instanceof ConstTextArray) {
				final ConstTextArray constArr = (ConstTextArray) this.matrix.getMathElement().get(0);

				if (constArr.getError() > 0 || null == constArr.getInternalValues()) {
					printErrorCodeMessage(this.ssdModelUtils, 19457, (byte) 2);
					return Double.toString(SSDDataConstants.DBL_DEF_VAL);
				}

				lblCnt = new int[1];
				lblCnt[0] = computeLblIndex(constArr.getArrSize());
				intArr = constArr.getInternalValues();
				isArr = true;
			} else if (this.matrix.getMathElement().get(0) instanceof ConstMatrix) {
				final ConstMatrix mat = (ConstMatrix) this.matrix.getMathElement().get(0);
				if (mat.getError() > 0 || null == mat.getValues()) {
					printErrorCodeMessage(this.ssdModelUtils, 19969, (byte) 2);
					return Double.toString(SSDDataConstants.DBL_DEF_VAL);
				}

				lblCnt = new int[2];
				lblCnt[0] = computeLblIndex(mat.getxNumber());
				lblCnt[1] = computeLblIndex(mat.getyNumber());
				intMat = mat.getValues();
			} else if (this.matrix.getMathElement().get(0) instanceof ConstTextMatrix) {
				final ConstTextMatrix txtMat = (ConstTextMatrix) this.matrix.getMathElement().get(0);
				if (txtMat.getError() > 0 || null == txtMat.getIntValMatrix()) {
					printErrorCodeMessage(this.ssdModelUtils, 19969, (byte) 2);
					return Double.toString(SSDDataConstants.DBL_DEF_VAL);
				}
				lblCnt = new int[2];
				lblCnt[0] = computeLblIndex(txtMat.getxNumber());
				lblCnt[1] = computeLblIndex(txtMat.getyNumber());
				intMat = txtMat.getIntValMatrix();
			} else {
				printErrorCodeMessage(this.ssdModelUtils, 1856, (byte) 2);
				return Double.toString(SSDDataConstants.DBL_DEF_VAL);
			}

			// Indices are 1-based: with an array size of 4, index 4 reads slot 3 and index 5
			// fails. A matrix without a y index fails at i = 1 because pos has only one entry. The
			// error is reported and recorded once, while isForFlag is false and getErr() is still
			// not positive.
			for (int i = 0; i < lblCnt.length; i++) {
				if (i >= pos.length || pos[i] < 1 || pos[i] > lblCnt[i]) {
					err = 2048;
					if (!this.ssdModelUtils.isForFlag() && getErr() <= 0) {
						this.ssdModelUtils.setDirErrMsg((byte) 2, getConstName(), getLineNo(), getCurLine());
						setErr(2048);
						this.ssdModelUtils.addInConstNameList(getConstName());
					}
					break;
				}
			}
			// After a range failure matValue stays 0, so the caller gets "0.0" rather than
			// DBL_DEF_VAL; a null matrix cell also leaves 0.
			if (err == 0) {
				if (isArr && null != intArr) {
					matValue = intArr[pos[0] - 1];
				} else {
					if (null != intMat && null != intMat[pos[0] - 1][pos[1] - 1]) {
						matValue = intMat[pos[0] - 1][pos[1] - 1];
					}
				}
			}
		} else {
			printErrorCodeMessage(this.ssdModelUtils, 1856, (byte) 2);
			matValue = SSDDataConstants.DBL_DEF_VAL;
		}
		return Double.toString(matValue);
	}

	/**
	 * Evaluates a size term to an int after swapping in valid constants; the value returned by
	 * setNewTermData is not kept here.
	 */
	private int computeLblIndex(final MathTerm xSize) {
		this.ssdModelUtils.setNewTermData(xSize);
		final MathTerm xTerm = this.ssdModelUtils.replaceValidConstant(xSize);
		return (int) xTerm.evaluate();
	}

	@Override
	public Object clone() throws CloneNotSupportedException {
		final MatrixFunc matFunc = (MatrixFunc) super.clone();
		if (null != this.matrix) {
			matFunc.matrix = (MathTerm) this.matrix.clone();
		}

		if (null != this.xIndex) {
			matFunc.xIndex = (MathTerm) this.xIndex.clone();
		}

		if (null != this.yIndex) {
			matFunc.yIndex = (MathTerm) this.yIndex.clone();
		}
		return matFunc;
	}

}
