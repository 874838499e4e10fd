/*
 * Evaluates an index lookup into an array or matrix constant and returns the selected cell as
 * text. getMathTermElement evaluates the x index and the optional y index through ssdModelUtils,
 * resolves the matrix term and picks the element kind from its first math element. It then
 * range-checks the 1-based positions against the evaluated dimension sizes and reads the cell.
 * Numeric cells come back as Double.toString text and verb-matrix cells as their own string; a
 * failure returns the default value text after printErrorCodeMessage.
 */
package com.bosch.checkssd.datamodel.constantfunctions;

import com.bosch.checkssd.datamodel.constant.ConstMatrix;
import com.bosch.checkssd.datamodel.constant.ConstTextArray;
import com.bosch.checkssd.datamodel.constant.ConstTextMatrix;
import com.bosch.checkssd.datamodel.constant.ConstVerbMatrix;
import com.bosch.checkssd.datamodel.constant.ConstantArray;
import com.bosch.checkssd.datamodel.mathterm.ConstFunctions;
import com.bosch.checkssd.datamodel.mathterm.MathTerm;
import com.bosch.checkssd.datamodel.util.SSDModelUtils;
import com.bosch.checkssd.datamodel.util.SSDDataConstants;

/** * MatrixFunc class Used in collection of application specific MathTerm
 * elements. */

public class MatrixFunc extends ConstFunctions {

	private MathTerm matrix;
	private MathTerm xIndex;
	private MathTerm yIndex;
	private int sepFlag =0;
	private final SSDModelUtils ssdModelUtils;

	/**
	 * All three terms start null, so evaluating before setXIndex reports 1856, and evaluating
	 * before setMatrix reports 64.
	 */
	public MatrixFunc(SSDModelUtils ssdModelUtils) {
		matrix = null;
		xIndex = null;
		yIndex = null;
		this.ssdModelUtils = ssdModelUtils;
	}

	/**
	 * Gets the Matrix
	 */
	public MathTerm getMatrix() {
		return matrix;
	}

	/**
	 * Sets the Matrix
	 * 
	 * @param matrix
	 */
	public void setMatrix(MathTerm matrix) {
		this.matrix = matrix;
	}

	/**
	 * Gets the X Index Object
	 */
	public MathTerm getXIndex() {
		return xIndex;
	}

	/**
	 * Sets the X Index
	 * 
	 * @param x
	 */
	public void setXIndex(MathTerm x) {
		xIndex = x;
	}

	/**
	 * Gets the Y Index Object
	 */
	public MathTerm getYIndex() {
		return yIndex;
	}

	/**
	 * Sets the Y Index
	 * 
	 * @param y
	 */
	public void setYIndex(MathTerm y) {
		yIndex = y;
	}	 
	 
	/**
	 * Gets sepFlag
	 */
	public int getSepFlag() {
		return sepFlag;
	}
	/**
	 * Sets the sepFlag
	 * @param sepFlag
	 */
	public void setSepFlag(int sepFlag) {
		this.sepFlag = sepFlag;
	}

	@Override
	public String getMathTermElement() {
		double matValue = 0;
		String matVerbValue = null;
		int err = 0;
		int[] lblCnt = null;
		int[] pos = null;
		MathTerm tmpTerm =null;
		if (xIndex != null) { // validate XIndex Term evaluation
			if (yIndex != null) { // validate YIndex Term evaluation
				// Two indices mean a two-dimensional lookup: pos[1] holds the y position and
				// pos[0] the x position.
				pos = new int[2];	
				// The result of setNewTermData is kept so the field can be reset after
				// replaceValidConstant, and the substituted term does not stay in yIndex. The cast
				// truncates, so an index evaluating to 2.7 becomes position 2.
				tmpTerm = ssdModelUtils.setNewTermData(yIndex);
				yIndex = ssdModelUtils.replaceValidConstant(yIndex);
				pos[1] = (int) yIndex.evaluate();
				yIndex = tmpTerm;
			} else
				pos = new int[1];
			// The x index goes through the same snapshot, substitute, evaluate and restore steps
			// as the y index, filling pos[0].
			tmpTerm = ssdModelUtils.setNewTermData(xIndex);
			xIndex = ssdModelUtils.replaceValidConstant(xIndex);
			pos[0] = (int) xIndex.evaluate();
			xIndex = tmpTerm;
			Double[][] intMat = null;
			String[][] intVerbMat = null;
			Double[] intArr = null;
			boolean isArr = false;
			if (matrix == null) { // validate terms for matrix
				printErrorCodeMessage(ssdModelUtils, 64, (byte) 2);
				return Double.toString(SSDDataConstants.DBL_DEF_VAL);
			} else {
				// Unlike the indices, the term with its constants replaced is kept in the matrix
				// field.
				matrix = ssdModelUtils.replaceValidConstant(matrix);
			}
			// Only the first math element decides the kind. The two array kinds give one dimension
			// size and fill intArr; the matrix kinds give two sizes and fill intMat, or intVerbMat
			// for verb matrices.
			if ((matrix.getMathElement().get(0) instanceof ConstantArray)) { // CHECK
				// ARR
				ConstantArray constArr = (ConstantArray) matrix
						.getMathElement().get(0);
				if (constArr.getError() > 0 || constArr.getValues() == null) {
					printErrorCodeMessage(ssdModelUtils, 20481, (byte) 2);
					return Double.toString(SSDDataConstants.DBL_DEF_VAL);
				}
				lblCnt = new int[1];
				lblCnt[0] = computeLblIndex(constArr.getxNumber());
				intArr = constArr.getValues();
				isArr = true;
			} else if ((matrix.getMathElement().get(0) instanceof ConstTextArray)) { // CHECK
																					// TXTARR
				ConstTextArray constArr = (ConstTextArray) matrix
						.getMathElement().get(0);
				if (constArr.getError() > 0
						|| constArr.getInternalValues() == null) {
					printErrorCodeMessage(ssdModelUtils, 20481, (byte) 2);
					return Double.toString(SSDDataConstants.DBL_DEF_VAL);
				}
				lblCnt = new int[1];
				lblCnt[0] = computeLblIndex(constArr.getArrSize());
				intArr = constArr.getInternalValues();
				isArr = true;
			} else if ((matrix.getMathElement().get(0) instanceof ConstMatrix)) { // CHECK
																				// MAT
				ConstMatrix mat = (ConstMatrix) matrix.getMathElement().get(0);
				if (mat.getError() > 0 || mat.getValues() == null) {
					printErrorCodeMessage(ssdModelUtils, 19969, (byte) 2);
					return Double.toString(SSDDataConstants.DBL_DEF_VAL);
				}
				lblCnt = new int[2];
				lblCnt[0] = computeLblIndex(mat.getxNumber());
				lblCnt[1] = computeLblIndex(mat.getyNumber());
				intMat = mat.getValues();
			} else if ((matrix.getMathElement().get(0) instanceof ConstTextMatrix)) { // CHECK
																						// TXTMAT
				ConstTextMatrix txtMat = (ConstTextMatrix) matrix
						.getMathElement().get(0);
				if (txtMat.getError() > 0 || txtMat.getIntValMatrix() == null) {
					printErrorCodeMessage(ssdModelUtils, 19969, (byte) 2);
					return Double.toString(SSDDataConstants.DBL_DEF_VAL);
				}
				lblCnt = new int[2];
				lblCnt[0] = computeLblIndex(txtMat.getxNumber());
				lblCnt[1] = computeLblIndex(txtMat.getyNumber());
				intMat = txtMat.getIntValMatrix();
			} else if ((matrix.getMathElement().get(0) instanceof ConstVerbMatrix)) { // CHECK
				// VERB
				// MAT
				ConstVerbMatrix mat = (ConstVerbMatrix) matrix.getMathElement()
						.get(0);
				// Here an error value of 1 still passes; only values above 1 are rejected.
				if (mat.getError() > 1 || mat.getValues() == null) {
					printErrorCodeMessage(ssdModelUtils, 19969, (byte) 2);
					return Double.toString(SSDDataConstants.DBL_DEF_VAL);
				}
				lblCnt = new int[2];
				lblCnt[0] = computeLblIndex(mat.getxNumber());
				lblCnt[1] = computeLblIndex(mat.getyNumber());
				intVerbMat = mat.getValues();
			} else {
				printErrorCodeMessage(ssdModelUtils, 1856, (byte) 2);
				return Double.toString(SSDDataConstants.DBL_DEF_VAL);
			}
			// Each dimension that has a position must satisfy 1 <= pos[i] <= size. For a 3 by 4
			// matrix with pos {2, 5}, lblCnt is {3, 4}, and 5 > 4 sets err to 2048 and ends the
			// loop. When an array kind gets two positions, only pos[0] is checked.
			for (int i = 0; i < lblCnt.length; i++) { // check label
														// positions for 
														// array indices
				if (i < pos.length && ((pos[i] < 1) || (pos[i] > lblCnt[i]))) {
					err = 2048;
					// The message, the error field and the name list entry are recorded only
					// outside for-flag mode and only if no error is set yet. err is set either
					// way, so the result falls back to "0.0".
					if(!ssdModelUtils.isForFlag() && getErr() <= 0){
						ssdModelUtils.setDirErrMsg((byte) 2, getConstName(), this, 2048);
						setErr(2048);
						ssdModelUtils.addInConstNameList(getConstName());
					}
					break;
				}
			}
			if (err == 0) {
				if ((isArr) && (intArr != null)) { // get array values according to position
					// Positions are 1-based, so pos[0] = 1 reads intArr[0].
					matValue = intArr[pos[0]-1];
				} else {
					// A matrix read needs both indices. With only an x index, or with a null cell,
					// matValue stays 0 and the result is "0.0".
					if (intMat != null && pos.length > 1
							&& intMat[pos[0] - 1][pos[1] - 1] != null) {
						matValue = intMat[pos[0]-1][pos[1]-1];
					}
					if (intVerbMat != null && pos.length > 1
							&& intVerbMat[pos[0] - 1][pos[1] - 1] != null) {
						matVerbValue = intVerbMat[pos[0]-1][pos[1]-1];
					}
				}
			}
		} else {
			printErrorCodeMessage(ssdModelUtils, 1856, (byte) 2);
			// error code added because xIndex is mandatory
			matValue = SSDDataConstants.DBL_DEF_VAL;
		}
		// A verb matrix cell takes precedence and is returned as it is; otherwise the number is
		// formatted, so 7 becomes "7.0".
		if (matVerbValue != null)
			return matVerbValue; // return string value
		return Double.toString(matValue); // return double value
	}

	/**
	 * Evaluates a dimension-size term after constant substitution and truncates it to int, so a
	 * size evaluating to 4.9 allows positions 1 to 4.
	 */
	private int computeLblIndex(MathTerm xSize){
		ssdModelUtils.setNewTermData(xSize);
		xSize = ssdModelUtils
				.replaceValidConstant(xSize);
		return (int) xSize.evaluate();
	}

	/**
	 * Each non-null term is cloned, so the copy and the original do not share term objects in
	 * later evaluations.
	 */
	@Override
	public Object clone() throws CloneNotSupportedException {
		MatrixFunc matFunc = (MatrixFunc) super.clone();
		if (matrix != null)
			matFunc.matrix = (MathTerm) matrix.clone();
		if (xIndex != null)
			matFunc.xIndex = (MathTerm) xIndex.clone();
		if (yIndex != null)
			matFunc.yIndex = (MathTerm) yIndex.clone();
		return matFunc;

	}
}
