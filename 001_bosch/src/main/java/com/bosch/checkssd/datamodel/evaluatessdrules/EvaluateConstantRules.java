/*
 * Evaluates parsed SSD constant definitions (scalar values, text constants, numeric, verbal and
 * text arrays and matrices) and, on success, stores each result in the SSD file's constants map
 * under its name. evaluateRules dispatches on the constant's runtime type: values are evaluated
 * through their math term and cloned, text constants get their function arguments rebuilt, and
 * array and matrix kinds go through populate methods that compare the declared size with the
 * number of listed values. Problems are written as text into the shared ReportMessages builders
 * and syntax error list, and are signalled by setting eval error 3 on SSDModelUtils. SSDModelUtils
 * also carries the integer, konst and eval-error flags across calls, so evaluateRules sets them
 * before evaluating a value and resets them afterwards.
 */
package com.bosch.checkssd.datamodel.evaluatessdrules;

import com.bosch.calmodel.a2ldata.module.axis.AxisDescription;
import com.bosch.calmodel.a2ldata.module.compute.CompuMethodTable;
import com.bosch.calmodel.a2ldata.module.compute.CompuVtab;
import com.bosch.checkssd.datamodel.SSDFile;
import com.bosch.checkssd.datamodel.a2lvariable.A2LVariable;
import com.bosch.checkssd.datamodel.constant.ConstMatrix;
import com.bosch.checkssd.datamodel.constant.ConstText;
import com.bosch.checkssd.datamodel.constant.ConstTextArray;
import com.bosch.checkssd.datamodel.constant.ConstTextMatrix;
import com.bosch.checkssd.datamodel.constant.ConstValue;
import com.bosch.checkssd.datamodel.constant.ConstVerbArray;
import com.bosch.checkssd.datamodel.constant.ConstVerbMatrix;
import com.bosch.checkssd.datamodel.constant.Constant;
import com.bosch.checkssd.datamodel.constant.ConstantArray;
import com.bosch.checkssd.datamodel.constantfunctions.ArrayFunc;
import com.bosch.checkssd.datamodel.constantfunctions.MPMaxMinFunc;
import com.bosch.checkssd.datamodel.constantfunctions.MatrixFunc;
import com.bosch.checkssd.datamodel.constantfunctions.SearchFctFunction;
import com.bosch.checkssd.datamodel.constantfunctions.SrcFunc;
import com.bosch.checkssd.datamodel.constantfunctions.VblkFunc;
import com.bosch.checkssd.datamodel.constantfunctions.VersionFunction;
import com.bosch.checkssd.datamodel.mathterm.ConstFunctions;
import com.bosch.checkssd.datamodel.mathterm.IMathTermElement;
import com.bosch.checkssd.datamodel.mathterm.MathTerm;
import com.bosch.checkssd.datamodel.mathterm.SSDString;
import com.bosch.checkssd.datamodel.util.Axis;
import com.bosch.checkssd.datamodel.util.SSDMathUtils;
import com.bosch.checkssd.datamodel.util.SSDModelUtils;
import com.bosch.checkssd.datamodel.util.SSDStringUtils;
import com.bosch.checkssd.datamodel.util.SSDDataConstants;
import com.bosch.checkssd.exception.CheckSSDException;
import com.bosch.checkssd.logger.SSDLogger;
import com.bosch.checkssd.reports.reportMessage.ReportMessages;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;
import java.util.Map;

/**
 * Holds no mutable fields of its own; all changing state lives in the SSDFile and SSDModelUtils
 * passed to each call, so one instance can serve any number of constants.
 */
public class EvaluateConstantRules {

	/**
	 * Report format for a text array that cannot be evaluated; its only placeholder is the source
	 * line number.
	 */
	private final static String ERROR_EVALUATION_CONSTANT_TEXTARRAY = "ERROR: evaluation problem at constant TEXTARRAY, line %d\r%n";
	/**
	 * Warning format used when more values are listed than declared; the first %d is the declared
	 * count and the second the listed count, e.g. declared 3 with 5 values gives "number '3' is
	 * lower than the number of values '5'".
	 */
	private final static String WARNING_NO_LOWER = "WARNING: number '%d' is lower than the number of values '%d', line %d\r%n";
	/**
	 * Error format used when fewer values are listed than declared, with the same placeholder
	 * order as the warning: declared count, listed count, line.
	 */
	private final static String ERROR_NO_GREATER = "ERROR: number '%d' is greater than the number of values '%d', line %d \r%n";
	/**
	 * Separator placed between the fields of each report message.
	 */
	private final static String APPEND_VALUE = "\r\n";
	/**
	 * Extra warning line appended after a size warning and before the source line.
	 */
	private final static String MAY_CAUSE_WRONG_CHECK = "         This may cause wrong check results! \r\n";

	/**
	 * This method is used to evaluate the given constant and to store it in
	 * the constants map of the SSD file
	 *
	 * @param ssdFileModel
	 *            : Instance of SSDFile
	 * @param constObj
	 *            : Instance of Constant
	 * @param isForFlag
	 *            : boolean value indicating whether the constant is part of for
	 *            loop
	 * @param ssdModelUtils
	 *            : ssdModelUtils
	 * @throws CheckSSDException
	 */
	public void evaluateRules(SSDFile ssdFileModel, Constant constObj,
			boolean isForFlag, SSDModelUtils ssdModelUtils)
			throws CheckSSDException {
		// Any exception from any branch is caught below, so the constant's line number is recorded
		// and the failure leaves as a CheckSSDException.
		try {
			// Exactly one branch runs per constant; a constant of a type not listed here is left
			// unevaluated and unstored without any message.
			if (constObj instanceof ConstValue) {
				ConstValue valObj = (ConstValue) constObj;
				String backUpLblName = valObj.getName();
				StringBuilder tmpBuilder = new StringBuilder();
				// The parsed name is replaced for the duration of evaluation by the name
				// constructFidDefName builds against the current constants map; the clone stored
				// later carries this built name, and the original in backUpLblName is restored on
				// the parsed object at the end.
				String lblname = ssdModelUtils.constructFidDefName(
						backUpLblName, ssdFileModel.getConstants(), false);
				((ConstValue) constObj).setName(lblname);
				MathTerm term = valObj.getMathTerm();
				if (term != null) {
					List<IMathTermElement> mathElement = term
							.getMathElement();
					// Assumes the term has at least one element; an empty element list makes
					// get(-1) throw, which the outer catch turns into a CheckSSDException.
					int lastElement = mathElement.size() - 1;
					if (mathElement.get(lastElement) instanceof SSDString) {
						SSDString str = (SSDString) mathElement
								.get(lastElement);
						// A trailing "," string left by parsing is dropped so the term ends on a
						// value.
						if (",".equals(str.getStrVal())) {
							mathElement.remove(lastElement);
						}
					}
				}

				// tmpTerm is built from the term before replaceValidConstant runs; it is put back
				// on valObj after evaluation, so the stored clone carries this term rather than
				// the substituted one.
				MathTerm tmpTerm = ssdModelUtils.setNewTermData(term);
				List<IMathTermElement> tmpMathElement = tmpTerm
						.getMathElement();
				ConstFunctions constFunc = valObj.getConstFunc();
				// A term that reduces to a single null element but has a constant function gets
				// the function as its only element, so the stored term refers to the function.
				if (tmpMathElement.size() == 1 && tmpMathElement.get(0) == null
						&& constFunc != null) {
					tmpMathElement.clear();
					tmpMathElement.add(0, constFunc);
					// Set for loop flag for constant functions
					constFunc.setForLoopFlag(isForFlag);
				}
				// The term handed to evaluate is the result of replaceValidConstant, which is why
				// setMathTerm runs before evaluate.
				term = ssdModelUtils.replaceValidConstant(term);
				valObj.setMathTerm(term);
				// These flags live on the shared SSDModelUtils and steer evaluate; eval error -1
				// means no error, so a value above -1 afterwards means evaluation failed.
				ssdModelUtils.setInteger(valObj.isInteger());
				ssdModelUtils.setKonstFlag(true);
				ssdModelUtils.setEvalErr(-1);
				valObj.evaluate();
				// An evaluation error is reported as a syntax error
				if (ssdModelUtils.getEvalErr() > -1) {
					ReportMessages rptMsgInstance = ssdModelUtils
							.getRptInstance().getRptMsgInstance();
					// Message fields in order: rule info, original label name, use case name or
					// "-", then the line text; the "^" separates the message from the source line.
					tmpBuilder.append(valObj.getRuleInfo() + APPEND_VALUE);
					tmpBuilder.append(backUpLblName + APPEND_VALUE);
					if (valObj.getUsCase() != null) {
						tmpBuilder.append(valObj.getUsCase().name()
								+ APPEND_VALUE);
					} else {
						tmpBuilder.append("-" + APPEND_VALUE);
					}
					tmpBuilder
							.append("Line no : "
									+ valObj.getLineNo()
									+ ", Constant / label used in constant function is not appropriate !^"
									+ valObj.getCurLine());
					rptMsgInstance.getDirErrMsgBuilder(tmpBuilder.toString());
					rptMsgInstance.getSyntaxErrList().add(
							tmpBuilder.toString());
					// Reset to -1 so the next constant does not inherit this failure.
					ssdModelUtils.setEvalErr(-1);
					ssdModelUtils.addInConstNameList(backUpLblName);
				}
				// Both flags are cleared again so later evaluations through the same utils do not
				// run in integer or konst mode.
				ssdModelUtils.setInteger(false);
				ssdModelUtils.setKonstFlag(false);
				valObj.setMathTerm(tmpTerm);
				// A clone of valObj is stored, not valObj itself; if cloning is unsupported the
				// stored object is a fresh ConstValue without valObj's data.
				ConstValue nwObj = cloneConstantVal(valObj, ssdModelUtils);
				setConstValInMap(nwObj, ssdFileModel);
				((ConstValue) constObj).setName(backUpLblName);
			} else if (constObj instanceof ConstantArray) {
				// Numeric arrays are checked against their declared size and stored inside
				// populateConstArray.
				ConstantArray array = (ConstantArray) constObj;
				populateConstArray(array, ssdFileModel, ssdModelUtils);
			}

			else if (constObj instanceof ConstText) {
				// As in the value branch the parsed name is swapped temporarily, but the stored
				// object is the new txtObj created with the original name, so this kind is keyed
				// by backUpNm, not by the built name.
				String lblname = ((ConstText) constObj).getName();
				String backUpNm = lblname;
				lblname = ssdModelUtils.constructFidDefName(lblname,
						ssdFileModel.getConstants(), false);
				((ConstText) constObj).setName(lblname);
				ConstText txtObj = new ConstText(ssdModelUtils);
				txtObj.setName(backUpNm);
				ConstFunctions constFunc = ((ConstText) constObj)
						.getConstFunc();
				// For each known function kind the term arguments are rebuilt with setNewTermData
				// and written back into the same function object, which txtObj then shares; a
				// function of any other kind leaves txtObj with neither function nor text.
				if (constFunc != null) {
					ConstFunctions func = constFunc;
					if (func instanceof VblkFunc) {
						VblkFunc vblkFunc = (VblkFunc) func;
						MathTerm index = ssdModelUtils.setNewTermData(vblkFunc
								.getIndex());
						MathTerm variable = ssdModelUtils
								.setNewTermData(vblkFunc.getVariable());
						((ConstText) constObj).getMathTermElement();
						vblkFunc.setIndex(index);
						vblkFunc.setVariable(variable);
						txtObj.setConstFunc(func);
					} else if (func instanceof MPMaxMinFunc) {
						MPMaxMinFunc mpMinMaxFunc = (MPMaxMinFunc) func;
						MathTerm variable = ssdModelUtils
								.setNewTermData(mpMinMaxFunc.getVariable());
						MathTerm xTerm = ssdModelUtils
								.setNewTermData(mpMinMaxFunc.getxRangeTerm());
						MathTerm yTerm = ssdModelUtils
								.setNewTermData(mpMinMaxFunc.getyRangeTerm());
						((ConstText) constObj).getMathTermElement();
						mpMinMaxFunc.setVariable(variable);
						mpMinMaxFunc.setxRangeTerm(xTerm);
						mpMinMaxFunc.setyRangeTerm(yTerm);
						txtObj.setConstFunc(func);
					} else if (func instanceof SrcFunc) {
						SrcFunc srcFunc = (SrcFunc) func;
						MathTerm variable = ssdModelUtils
								.setNewTermData(srcFunc.getVariable());
						MathTerm index = ssdModelUtils.setNewTermData(srcFunc
								.getIndex());
						((ConstText) constObj).getMathTermElement();
						srcFunc.setIndex(index);
						srcFunc.setVariable(variable);
						txtObj.setConstFunc(func);
					} else if (func instanceof VersionFunction) {
						MathTerm VersionVar = ssdModelUtils
								.setNewTermData(((VersionFunction) func)
										.getFuncVariable());
						((ConstText) constObj).getMathTermElement();
						((VersionFunction) func).setFuncVariable(VersionVar);
						txtObj.setConstFunc(func);
					} else if (func instanceof SearchFctFunction) {
						MathTerm srchFctVar = ssdModelUtils
								.setNewTermData(((SearchFctFunction) func)
										.getLabelVariable());
						((ConstText) constObj).getMathTermElement();
						((SearchFctFunction) func).setLabelVariable(srchFctVar);
						txtObj.setConstFunc(func);
					} else if (func instanceof ArrayFunc) {
						ArrayFunc arrayFunc = (ArrayFunc) func;
						MathTerm index = ssdModelUtils.setNewTermData(arrayFunc
								.getIndex());
						MathTerm array = ssdModelUtils.setNewTermData(arrayFunc
								.getArray());
						((ConstText) constObj).getMathTermElement();
						arrayFunc.setIndex(index);
						arrayFunc.setArray(array);
						txtObj.setConstFunc(func);
					} else if (func instanceof MatrixFunc) {
						MatrixFunc matrixFunc = (MatrixFunc) func;
						MathTerm xIndex = ssdModelUtils
								.setNewTermData(matrixFunc.getXIndex());
						MathTerm yIndex = ssdModelUtils
								.setNewTermData(matrixFunc.getYIndex());
						MathTerm matrix = ssdModelUtils
								.setNewTermData(matrixFunc.getMatrix());
						((ConstText) constObj).getMathTermElement();
						matrixFunc.setXIndex(xIndex);
						matrixFunc.setYIndex(yIndex);
						matrixFunc.setMatrix(matrix);
						txtObj.setConstFunc(func);
					}
				} else {
					((ConstText) constObj).getMathTermElement();
					// Without a function the literal text is copied instead.
					txtObj.setText(((ConstText) constObj).getText());
				}

				// Result map, source line and line number are copied so messages produced from the
				// stored object point at the definition.
				txtObj.setResValMap(((ConstText) constObj).getResValMap());
				txtObj.setCurLine(((ConstText) constObj).getCurLine());
				txtObj.setLineNo(((ConstText) constObj).getLineNo());

				setConstValInMap(txtObj, ssdFileModel);
				((ConstText) constObj).setName(backUpNm);
			} else if (constObj instanceof ConstMatrix) {
				ConstMatrix matrix = (ConstMatrix) constObj;
				// Numeric matrices are checked against x times y and stored inside
				// populateConstMatrix.
				populateConstMatrix(matrix, ssdFileModel, ssdModelUtils);
			} else if (constObj instanceof ConstVerbArray) {
				ConstVerbArray array = (ConstVerbArray) constObj;
				populateConstVerbArray(array, ssdFileModel, ssdModelUtils);
			} else if (constObj instanceof ConstVerbMatrix) {
				ConstVerbMatrix matrix = (ConstVerbMatrix) constObj;
				populateConstVerbMatrix(matrix, ssdFileModel, ssdModelUtils);
			} else if (constObj instanceof ConstTextArray) {
				ConstTextArray constTxtArr = (ConstTextArray) constObj;
				populateConstTextArray(constTxtArr, ssdFileModel,
						ssdModelUtils);
			} else if (constObj instanceof ConstTextMatrix) {
				ConstTextMatrix constTxtMat = (ConstTextMatrix) constObj;
				populateConstTextMatrix(constTxtMat, ssdFileModel,
						ssdModelUtils);
			}

		} catch (Exception e) {
			// The line number is recorded on the utils before rethrowing so the caller can report
			// where evaluation stopped.
			ssdModelUtils.setErrLineNo(constObj.getLineNo());
			SSDLogger.getLogger().error(
					new StringBuilder("\n Line No:").append(constObj.getLineNo()).append("^ \n Line :").append(constObj.getCurLine()).append("; ").toString());
			throw new CheckSSDException(e);
		}
	}

	/**
	 * Checks a verbal array against its declared count and stores it: fewer listed values than
	 * declared is an error and nothing is stored; more is a warning and only the first xNumber
	 * values are kept. Example: xNumber 3 with values a, b, c, d warns "number '3' is lower than
	 * the number of values '4'" and stores a, b, c. Both cases set error 1792 and eval error 3.
	 */
	private void populateConstVerbArray(ConstVerbArray array,
			SSDFile ssdFileModel, SSDModelUtils modUtlInst) {
		List<String> tempValList = array.getTempValList();
		// Names with curly brackets are rebuilt and registered in the map here, before the size
		// check.
		chkForValidVarName(array, ssdFileModel, modUtlInst);
		String arrayCurLine = array.getCurLine();
		StringBuilder tmpBuilder = new StringBuilder("");
		StringBuilder arrBuilder = new StringBuilder(" ");
		ReportMessages rptInstance = modUtlInst.getRptInstance()
				.getRptMsgInstance();

		StringBuilder dirLogMsgBuilder = rptInstance.getDirLogMsgBuilder();
		List<String> syntaxErrList = rptInstance.getSyntaxErrList();
		// Three "-" fields take the positions where the value branch writes rule info, label name
		// and use case.
		tmpBuilder.append("-" + APPEND_VALUE);
		tmpBuilder.append("-" + APPEND_VALUE);
		tmpBuilder.append("-" + APPEND_VALUE);
		for (String arrVal : array.getTempValList()) {
			arrBuilder.append(arrVal + ", ");
		}
		// A source line holding the literal "\..." gets it replaced by the listed values, each
		// followed by ", " after a leading space; values a and b give " a, b, ".
		if (arrayCurLine.contains("\\...")) {
			String str = arrayCurLine;
			str = str.replace("\\...", arrBuilder.toString());
			array.setCurLine(str);
		}
		MathTerm xSize = array.getxNumber();
		// The size term as written is kept in tmpTerm and put back on the array at setxNumber,
		// after the substituted copy has been evaluated.
		MathTerm tmpTerm = modUtlInst.setNewTermData(xSize);
		xSize = modUtlInst.replaceValidConstant(xSize);
		// If replaceValidConstant yields null, the array is neither stored nor reported.
		if (xSize != null) {
			// The cast truncates toward zero, so a size evaluating to 3.7 gives 3; a negative
			// result makes the array allocation below throw, which evaluateRules catches.
			int xPos = (int) xSize.evaluate();
			int arrayLineNo = array.getLineNo();
			int tmpValsize = tempValList.size();
			if (tmpValsize < xPos) {
				tmpBuilder.append(String
						.format(Locale.US, ERROR_NO_GREATER, xPos, tmpValsize,
								arrayLineNo));
				tmpBuilder.append(arrayCurLine + APPEND_VALUE);
				String message = tmpBuilder.toString();

				// Error text goes to three places: the log builder with a trailing "^", the error
				// builder through getDirErrMsgBuilder, and the syntax error list.
				dirLogMsgBuilder.append(message + "^");
				rptInstance.getDirErrMsgBuilder(message);
				syntaxErrList.add(message);
				array.setError(1792);
				modUtlInst.setEvalErr(3);
				return;
			} else if (tmpValsize > xPos) {
				tmpBuilder.append(String.format(Locale.US, WARNING_NO_LOWER,
						xPos, tmpValsize, arrayLineNo));
				tmpBuilder.append(MAY_CAUSE_WRONG_CHECK);
				tmpBuilder.append(arrayCurLine + APPEND_VALUE);
				String message = tmpBuilder.toString();
				dirLogMsgBuilder.append(message);
				modUtlInst.getRptInstance().getRptMsgInstance()
						.getDirErrMsgBuilder(tmpBuilder.toString());
				syntaxErrList.add(message);
				array.setError(1792);
				modUtlInst.setEvalErr(3);
			}
			// At this point the list holds at least xPos values, so get(i) stays in range and any
			// extras are dropped.
			String[] valArray = new String[xPos];
			array.setxNumber(tmpTerm);
			for (int i = 0; i < valArray.length; i++) {
				valArray[i] = tempValList.get(i);
			}
			array.setValues(valArray);
			setConstValInMap(array, ssdFileModel);
		}
	}

	/**
	 * Same size rules as the verbal array, with x times y as the expected count, except that more
	 * values than expected also returns without storing and sets error 1793 instead of 1792.
	 */
	private void populateConstVerbMatrix(ConstVerbMatrix matrix,
			SSDFile ssdFileModel, SSDModelUtils modUtlInst) {
		// Creating math term for xNumber
		MathTerm xTerm = matrix.getxNumber();
		MathTerm tmpTerm = modUtlInst.setNewTermData(xTerm);
		xTerm = modUtlInst.replaceValidConstant(xTerm);
		// Both sizes are evaluated before the name check and with no null check; a null from
		// replaceValidConstant throws, which evaluateRules catches.
		int xIndex = (int) xTerm.evaluate();
		matrix.setxNumber(tmpTerm); // Setting the xNumber for the matrix
		// Creating math term for yNumber
		MathTerm yTerm = matrix.getyNumber();
		tmpTerm = modUtlInst.setNewTermData(yTerm);
		yTerm = modUtlInst.replaceValidConstant(yTerm);
		int yIndex = (int) yTerm.evaluate();
		matrix.setyNumber(tmpTerm); // Setting the yNumber for the matrix
		// Getting list of values
		StringBuilder tmpBuilder = new StringBuilder("");
		StringBuilder arrBuilder = new StringBuilder(" ");
		int listIndex = 0;
		List<String> tempValList = matrix.getTempValList();
		int tmpValLstSize = tempValList.size();
		chkForValidVarName(matrix, ssdFileModel, modUtlInst);

		for (String arrVal : matrix.getTempValList()) {
			arrBuilder.append(arrVal + ", ");
		}
		if (matrix.getCurLine().contains("\\...")) {
			String str = matrix.getCurLine();
			str = str.replace("\\...", arrBuilder.toString());
			matrix.setCurLine(str);
		}

		ReportMessages rptInstance = modUtlInst.getRptInstance()
				.getRptMsgInstance();
		StringBuilder dirLogMsgBuilder = rptInstance.getDirLogMsgBuilder();
		StringBuilder dirErrMsgBuilder = rptInstance.getDirErrMsgBuilder("");
		List<String> syntaxErrList = rptInstance.getSyntaxErrList();
		int matrixLineNo = matrix.getLineNo();
		// Expected value count, e.g. x 2 and y 3 expects 6 values.
		int xyIndex = xIndex * yIndex;
		String matrixCurLine = matrix.getCurLine();
		// The second field is empty here, while array messages use "-" in all three.
		tmpBuilder.append("-" + APPEND_VALUE);
		tmpBuilder.append(APPEND_VALUE);
		tmpBuilder.append("-" + APPEND_VALUE);
		if (tmpValLstSize < xyIndex) {
			tmpBuilder.append(String.format(Locale.US,
					"ERROR: evaluation problem at constant CONSTVERBMATRIX, line %d \r%n",
					matrixLineNo));
			tmpBuilder.append(matrixCurLine + APPEND_VALUE);
			String message1 = tmpBuilder.toString();

			dirLogMsgBuilder.append(message1 + "^");
			rptInstance.getDirErrMsgBuilder(message1);
			syntaxErrList.add(message1);

			tmpBuilder.append(String.format(Locale.US,
					"ERROR: evaluation problem at constant CONSTVERBMATRIX, line %d \r%n",
					matrixLineNo));
			tmpBuilder.append(matrixCurLine + APPEND_VALUE);
			String message2 = tmpBuilder.toString();
			dirErrMsgBuilder.append(message2);
			syntaxErrList.add(message2);

			matrix.setError(1792);
			modUtlInst.setEvalErr(3);
			return;
		} else if (tmpValLstSize > xyIndex) {
			tmpBuilder.append(String.format(Locale.US, WARNING_NO_LOWER,
					xyIndex, tmpValLstSize, matrixLineNo));
			tmpBuilder.append(MAY_CAUSE_WRONG_CHECK);
			tmpBuilder.append(matrixCurLine + APPEND_VALUE);
			String message = tmpBuilder.toString();

			dirLogMsgBuilder.append(message + "^");
			rptInstance.getDirErrMsgBuilder(message);
			syntaxErrList.add(message);
			matrix.setError(1793);
			modUtlInst.setEvalErr(3);
			return;
		}
		// Values fill the matrix column by column with x varying fastest: for x 2 and y 3, v0..v5
		// land at [0][0], [1][0], [0][1], [1][1], [0][2], [1][2].
		String[][] valMatrix = new String[xIndex][yIndex];
		for (int yCounter = 0; yCounter < yIndex; yCounter++) {
			for (int xCounter = 0; xCounter < xIndex; xCounter++) {
				valMatrix[xCounter][yCounter] = tempValList.get(listIndex);
				listIndex++;
			}
		}
		matrix.setValues(valMatrix);
		setConstValInMap(matrix, ssdFileModel);
	}

	/**
	 * Returns a clone of valObj; on CloneNotSupportedException it returns a new ConstValue built
	 * from ssdModelUtils only.
	 */
	private ConstValue cloneConstantVal(ConstValue valObj,
			SSDModelUtils ssdModelUtils) {
		ConstValue nwObj;
		try {
			nwObj = (ConstValue) valObj.clone();
		} catch (CloneNotSupportedException e) {
			nwObj = new ConstValue(ssdModelUtils);
		}
		return nwObj;
	}

	/**
	 * This method is used to populate the ConstantArray object
	 *
	 * @param array
	 *            : Constant Array
	 * @param ssdFileModel
	 *            : SSDFile instance
	 * @param modUtlInst
	 *            : ssdModelUtils
	 */
	private void populateConstArray(ConstantArray array, SSDFile ssdFileModel,
			SSDModelUtils modUtlInst) {
		// Follows the same steps and size rules as populateConstVerbArray, over Double values:
		// fewer values is an error with nothing stored, more is a warning and the array is
		// truncated to the declared count.
		List<Double> tempValList = array.getTempValList();
		chkForValidVarName(array, ssdFileModel, modUtlInst);
		String arrayCurLine = array.getCurLine();
		StringBuilder tmpBuilder = new StringBuilder("");
		StringBuilder arrBuilder = new StringBuilder(" ");
		ReportMessages rptInstance = modUtlInst.getRptInstance()
				.getRptMsgInstance();

		StringBuilder dirLogMsgBuilder = rptInstance.getDirLogMsgBuilder();
		List<String> syntaxErrList = rptInstance.getSyntaxErrList();
		tmpBuilder.append("-" + APPEND_VALUE);
		tmpBuilder.append("-" + APPEND_VALUE);
		tmpBuilder.append("-" + APPEND_VALUE);
		for (Double arrVal : array.getTempValList()) {
			arrBuilder.append(arrVal + ", ");
		}
		if (arrayCurLine.contains("\\...")) {
			String str = arrayCurLine;
			str = str.replace("\\...", arrBuilder.toString());
			array.setCurLine(str);
		}
		MathTerm xSize = array.getxNumber();
		MathTerm tmpTerm = modUtlInst.setNewTermData(xSize);
		xSize = modUtlInst.replaceValidConstant(xSize);
		if (xSize != null) {
			// Truncating cast as in the verbal array; 2.9 becomes 2.
			int xPos = (int) xSize.evaluate();
			int arrayLineNo = array.getLineNo();

			int tmpValsize = tempValList.size();

			if (tmpValsize < xPos) {
				tmpBuilder.append(String
						.format(Locale.US, ERROR_NO_GREATER, xPos, tmpValsize,
								arrayLineNo));
				tmpBuilder.append(arrayCurLine + APPEND_VALUE);
				String message = tmpBuilder.toString();

				dirLogMsgBuilder.append(message + "^");
				rptInstance.getDirErrMsgBuilder(message);
				syntaxErrList.add(message);
				array.setError(1792);
				modUtlInst.setEvalErr(3);
				return;
			} else if (tmpValsize > xPos) {
				tmpBuilder.append(String.format(Locale.US, WARNING_NO_LOWER,
						xPos, tmpValsize, arrayLineNo));
				tmpBuilder.append(MAY_CAUSE_WRONG_CHECK);
				tmpBuilder.append(arrayCurLine + APPEND_VALUE);
				String message = tmpBuilder.toString();
				dirLogMsgBuilder.append(message);
				modUtlInst.getRptInstance().getRptMsgInstance()
						.getDirErrMsgBuilder(tmpBuilder.toString());
				syntaxErrList.add(message);
				array.setError(1792);
				modUtlInst.setEvalErr(3);
			}
			// The list holds at least xPos values here, so the copy never reads past its end.
			Double[] valArray = new Double[xPos];
			array.setxNumber(tmpTerm);
			for (int i = 0; i < valArray.length; i++) {
				valArray[i] = tempValList.get(i);
			}
			array.setValues(valArray);
			setConstValInMap(array, ssdFileModel);
		}
	}

	/**
	 * This method is used to populate the ConstMatrix object
	 *
	 * @param matrix
	 *            : Constant Matrix
	 * @param ssdFileModel
	 *            : SSDFile instance
	 * @param modUtlInst
	 *            : ssdModelUtils
	 */
	private void populateConstMatrix(ConstMatrix matrix, SSDFile ssdFileModel,
			SSDModelUtils modUtlInst) {
		// Creating math term for xNumber
		MathTerm xTerm = matrix.getxNumber();
		// The unsubstituted size term is kept and restored after evaluation, for x here and for y
		// below.
		MathTerm tmpTerm = modUtlInst.setNewTermData(xTerm);
		xTerm = modUtlInst.replaceValidConstant(xTerm);
		// No null check on the substituted term; a null throws and is handled by evaluateRules.
		int xIndex = (int) xTerm.evaluate();
		matrix.setxNumber(tmpTerm); // Setting the xNumber for the matrix
		// Creating math term for yNumber
		MathTerm yTerm = matrix.getyNumber();
		tmpTerm = modUtlInst.setNewTermData(yTerm);
		yTerm = modUtlInst.replaceValidConstant(yTerm);
		int yIndex = (int) yTerm.evaluate();
		matrix.setyNumber(tmpTerm); // Setting the yNumber for the matrix
		// Getting list of values
		StringBuilder tmpBuilder = new StringBuilder("");
		StringBuilder arrBuilder = new StringBuilder(" ");
		int listIndex = 0;
		List<Double> tempValList = matrix.getTempValList();
		int tmpValLstSize = tempValList.size();
		chkForValidVarName(matrix, ssdFileModel, modUtlInst);

		for (Double arrVal : matrix.getTempValList()) {
			arrBuilder.append(arrVal + ", ");
		}
		if (matrix.getCurLine().contains("\\...")) {
			String str = matrix.getCurLine();
			str = str.replace("\\...", arrBuilder.toString());
			matrix.setCurLine(str);
		}
		tmpBuilder.append("-" + APPEND_VALUE);
		tmpBuilder.append(APPEND_VALUE);
		tmpBuilder.append("-" + APPEND_VALUE);

		ReportMessages rptInstance = modUtlInst.getRptInstance()
				.getRptMsgInstance();
		StringBuilder dirLogMsgBuilder = rptInstance.getDirLogMsgBuilder();
		List<String> syntaxErrList = rptInstance.getSyntaxErrList();
		int matrixLineNo = matrix.getLineNo();
		// Example: a 3 by 4 matrix expects 12 values.
		int xyIndex = xIndex * yIndex;
		String matrixCurLine = matrix.getCurLine();
		// Fewer values than x times y reports the size error and then a MATRIX evaluation error,
		// sets error 1792 and returns without storing.
		if (tmpValLstSize < xyIndex) {
			tmpBuilder.append(String
					.format(Locale.US, ERROR_NO_GREATER, xyIndex,
							tmpValLstSize, matrixLineNo));
			tmpBuilder.append(matrixCurLine + APPEND_VALUE);
			String message1 = tmpBuilder.toString();

			dirLogMsgBuilder.append(message1 + "^");
			rptInstance.getDirErrMsgBuilder(message1);
			syntaxErrList.add(message1);

			tmpBuilder.append(String.format(Locale.US,
					"ERROR: evaluation problem at constant MATRIX, line %d \r%n",
					matrixLineNo));
			tmpBuilder.append(matrixCurLine + APPEND_VALUE);
			String message2 = tmpBuilder.toString();
			rptInstance.getDirErrMsgBuilder(message2);
			syntaxErrList.add(message2);

			matrix.setError(1792);
			modUtlInst.setEvalErr(3);
			return;
		} else if (tmpValLstSize > xyIndex) {
			tmpBuilder.append(String.format(Locale.US, WARNING_NO_LOWER,
					xyIndex, tmpValLstSize, matrixLineNo));
			tmpBuilder.append(MAY_CAUSE_WRONG_CHECK);
			tmpBuilder.append(matrixCurLine + APPEND_VALUE);
			String message = tmpBuilder.toString();

			dirLogMsgBuilder.append(message + "^");
			rptInstance.getDirErrMsgBuilder(message);
			syntaxErrList.add(message);
			matrix.setError(1793);
			modUtlInst.setEvalErr(3);
			return;
		}
		// Column-by-column fill with x fastest, matching the verbal matrix layout.
		Double[][] valMatrix = new Double[xIndex][yIndex];
		for (int yCounter = 0; yCounter < yIndex; yCounter++) {
			for (int xCounter = 0; xCounter < xIndex; xCounter++) {
				valMatrix[xCounter][yCounter] = tempValList.get(listIndex);
				listIndex++;
			}
		}
		matrix.setValues(valMatrix);
		setConstValInMap(matrix, ssdFileModel);
	}

	/**
	 * This method is used to populate the ConstantTextArray object
	 *
	 * @param constTxtArr
	 *            : Constant TextArray
	 * @param ssdFileModel
	 *            : SSDFile instance
	 * @param ssdModUtilInst
	 *            : ssdModelUtils
	 */
	private void populateConstTextArray(ConstTextArray constTxtArr,
			SSDFile ssdFileModel, SSDModelUtils ssdModUtilInst) {
		// The list reference is taken before the name check; chkForValidVarName returns the same
		// object, so the cast back always succeeds.
		List<String> tmpValList = constTxtArr.getTempValList();
		Axis axis = constTxtArr.getAxis();
		constTxtArr = (ConstTextArray) chkForValidVarName(constTxtArr,
				ssdFileModel, ssdModUtilInst);
		// Create curLine for values
		StringBuilder arrBuilder = new StringBuilder(" ");
		StringBuilder tmpBuilder = new StringBuilder();
		for (String arrVal : constTxtArr.getTempValList()) {
			arrBuilder.append(arrVal + ", ");
		}
		if (constTxtArr.getCurLine().contains("\\...")) {
			String str = constTxtArr.getCurLine();
			str = str.replace("\\...", arrBuilder.toString());
			constTxtArr.setCurLine(str);
		}

		// Header fields "-", empty, "-" precede every size message for this text array.
		tmpBuilder.append("-" + APPEND_VALUE);
		tmpBuilder.append(APPEND_VALUE);
		tmpBuilder.append("-" + APPEND_VALUE);
		MathTerm xTerm = constTxtArr.getArrSize();
		MathTerm tmpTerm = ssdModUtilInst.setNewTermData(xTerm);
		xTerm = ssdModUtilInst.replaceValidConstant(xTerm);
		// The array size term is evaluated after substitution and the unsubstituted term is
		// restored on the array.
		int xCnt = (int) xTerm.evaluate();
		constTxtArr.setArrSize(tmpTerm);
		int tempValLstSize = constTxtArr.getTempValList().size();
		ReportMessages rptInstance = ssdModUtilInst.getRptInstance()
				.getRptMsgInstance();
		List<String> syntaxErrList = rptInstance.getSyntaxErrList();
		StringBuilder dirLogMsgBuilder = rptInstance.getDirLogMsgBuilder();
		int constTxtArrLineNo = constTxtArr.getLineNo();
		String constTxtArrCurLine = constTxtArr.getCurLine();
		// Fewer values than declared reports the size error and a TEXTARRAY evaluation error, sets
		// error 1792 and returns without storing.
		if (tempValLstSize < xCnt) {
			tmpBuilder.append(String
					.format(Locale.US, ERROR_NO_GREATER, xCnt, tempValLstSize,
							constTxtArrLineNo));
			tmpBuilder.append(constTxtArrCurLine + APPEND_VALUE);
			String message = tmpBuilder.toString();

			dirLogMsgBuilder.append(message + "^");
			rptInstance.getDirErrMsgBuilder(message);
			syntaxErrList.add(message);

			tmpBuilder.append(String.format(Locale.US,
					"ERROR: evaluation problem at constant TEXTARRAY, line %d \r%n",
					constTxtArrLineNo));
			tmpBuilder.append(constTxtArrCurLine + APPEND_VALUE);
			String message2 = tmpBuilder.toString();
			rptInstance.getDirErrMsgBuilder(message2);
			syntaxErrList.add(message2);
			constTxtArr.setError(1792);
			ssdModUtilInst.setEvalErr(3);
			return;
		} else if (tempValLstSize > xCnt) {
			tmpBuilder.append(String.format(Locale.US, WARNING_NO_LOWER, xCnt,
					tempValLstSize, constTxtArrLineNo));
			tmpBuilder.append(MAY_CAUSE_WRONG_CHECK);
			tmpBuilder.append(constTxtArrCurLine + APPEND_VALUE);
			String message = tmpBuilder.toString();

			dirLogMsgBuilder.append(message + "^");
			rptInstance.getDirErrMsgBuilder(message);
			syntaxErrList.add(message);
			constTxtArr.setError(1792);
			ssdModUtilInst.setEvalErr(3);
			return;
		}
		// A declared size of 0 with an empty list passes both checks and stores nothing and
		// reports nothing.
		if (xCnt > 0) {
			String[] valArray = new String[xCnt];
			Double[] intArr = new Double[xCnt];
			// The label's first element names the characteristic whose verbal table converts the
			// tokens; an SSDString is looked up with getA2LValues, any other element is cast to
			// A2LVariable and its physical calibration data normalized.
			MathTerm constTxtArrLabel = constTxtArr.getLabel();
			if (constTxtArrLabel != null) {
				IMathTermElement iMathTermElement = constTxtArrLabel
						.getMathElement().get(0);
				A2LVariable variable;
				if (iMathTermElement instanceof SSDString) {
					variable = (A2LVariable) ssdModUtilInst.getA2LValues(
							iMathTermElement, null);
				} else {
					variable = (A2LVariable) iMathTermElement;
					if (variable.getCalDataPhy() != null) {
						variable.setCalDataPhy(ssdModUtilInst
								.normalizeValueForfileFormats(variable
										.getCalDataPhy(), variable
										.getA2lCharacteristic(), variable));
					}
				}
				if (variable != null) {
					variable = ssdModUtilInst.checkAndReplaceBraces(variable);
					// Rechecks the count with y fixed at 1; a result above 0 reports a TEXTARRAY
					// evaluation error and returns without storing.
					int err = getCount(xCnt, 1, tmpValList.size(),
							constTxtArrLineNo, ssdModUtilInst);
					if (err > 0) {
						tmpBuilder.append(String.format(Locale.US,
								ERROR_EVALUATION_CONSTANT_TEXTARRAY,
								constTxtArrLineNo));
						String message = tmpBuilder.toString();
						dirLogMsgBuilder.append(message + "^");
						rptInstance.getDirErrMsgBuilder(message);
						syntaxErrList.add(message);
						ssdModUtilInst.setEvalErr(3);
						return;
					}
					// The axis description for the characteristic decides which compu method
					// supplies the verbal table: the axis's own when found, otherwise the
					// characteristic's; both paths cast to a table conversion.
					AxisDescription axsDesc = ssdModUtilInst
							.getSsdGenericRulesInstance().getAxsDesc(
									variable.getA2lCharacteristic(), axis);
					CompuVtab vTabObj;
					if (axsDesc != null) {
						CompuMethodTable conversion = (CompuMethodTable) axsDesc
								.getCompuMethodRef().getConversion();
						vTabObj = (CompuVtab)conversion
								.getCompuTabRef();
					} else {
						vTabObj = (CompuVtab)((CompuMethodTable)variable
								.getA2lCharacteristic().getCompuMethodRef()
								.getConversion()).getCompuTabRef();
					}
					// Each token is stripped of one outer bracket pair and looked up; a match
					// fills the text and internal arrays at the same index, e.g. "(ON)" is looked
					// up as "ON".
					for (int counter = 0; counter < xCnt * 1; counter++) {
						String token = tmpValList.get(counter);
						token = formatString(token);
						double iVal = ssdModUtilInst.getIntValForVerbalValues(
								vTabObj, token);
						// A result equal to DBL_DEF_VAL is treated as no match.
						if (SSDMathUtils.isNotEqual(iVal, SSDDataConstants.DBL_DEF_VAL)) {
							intArr[counter] = iVal;
							valArray[counter] = token;
						} else {
							// An unmatched token longer than one character reports two errors and
							// returns without storing; an unmatched token of one character leaves
							// both slots null and the loop goes on.
							if (token.length() > 1) {
								// A fresh builder keeps earlier header and size text out of this
								// message.
								tmpBuilder = new StringBuilder();
								tmpBuilder.append("-" + APPEND_VALUE);
								tmpBuilder.append(APPEND_VALUE);
								tmpBuilder.append("-" + APPEND_VALUE);
								tmpBuilder.append(String.format(Locale.US,
										"ERROR: can't evaluate verbal value \"%s\", line %d\r%n",
										token, constTxtArrLineNo));
								tmpBuilder.append(constTxtArrCurLine
										+ APPEND_VALUE);
								String message = tmpBuilder.toString();

								dirLogMsgBuilder
										.append(message + "^");
								rptInstance.getDirErrMsgBuilder(message);
								syntaxErrList.add(message);
								tmpBuilder = new StringBuilder();
								tmpBuilder.append("-" + APPEND_VALUE);
								tmpBuilder.append(APPEND_VALUE);
								tmpBuilder.append("-" + APPEND_VALUE);
								tmpBuilder.append(String.format(Locale.US,
										ERROR_EVALUATION_CONSTANT_TEXTARRAY,
										constTxtArrLineNo));
								tmpBuilder.append(constTxtArrCurLine
										+ APPEND_VALUE);
								String message2 = tmpBuilder.toString();
								rptInstance.getDirErrMsgBuilder(message2);
								syntaxErrList.add(message2);
								ssdModUtilInst.setEvalErr(3);
								return;
							}
						}
					}
					// Display tokens and internal values are stored side by side under the same
					// index.
					constTxtArr.setTxtArrayVal(valArray);
					constTxtArr.setInternalValues(intArr);
					setConstValInMap(constTxtArr, ssdFileModel);
				} else {
					// A label that resolves to no variable reports an evaluation error and stores
					// nothing.
					tmpBuilder.append(String.format(Locale.US,
							ERROR_EVALUATION_CONSTANT_TEXTARRAY,
							constTxtArrLineNo));
					tmpBuilder.append(constTxtArrCurLine + APPEND_VALUE);
					String message = tmpBuilder.toString();
					rptInstance.getDirErrMsgBuilder(message);
					syntaxErrList.add(message);
					ssdModUtilInst.setEvalErr(3);
					return;
				}
			} else {
				// A text array without a label cannot be converted, so it is reported and not
				// stored.
				tmpBuilder.append(String.format(Locale.US,
						ERROR_EVALUATION_CONSTANT_TEXTARRAY, constTxtArrLineNo));
				tmpBuilder.append(constTxtArrCurLine + APPEND_VALUE);
				String message = tmpBuilder.toString();
				rptInstance.getDirErrMsgBuilder(message);
				syntaxErrList.add(message);
				ssdModUtilInst.setEvalErr(3);
				return;
			}
		}
	}

	/**
	 * This method is used to populate the ConstantTextMatrix object
	 *
	 * @param constTxtMat
	 *            : Constant TextMatrix
	 * @param ssdFileModel
	 *            : SSDFile instance
	 * @param modUtlInst
	 *            : ssdModelUtils
	 */
	private void populateConstTextMatrix(ConstTextMatrix constTxtMat,
			SSDFile ssdFileModel, SSDModelUtils modUtlInst) {
		// Creating math term for xNumber
		MathTerm xTerm = constTxtMat.getxNumber();
		// Sizes are evaluated after substitution and the unsubstituted terms restored, as in the
		// other matrices.
		MathTerm tmpTerm = modUtlInst.setNewTermData(xTerm);
		xTerm = modUtlInst.replaceValidConstant(xTerm);
		int xIndex = (int) xTerm.evaluate();
		constTxtMat.setxNumber(tmpTerm); // Setting the xNumber for the matrix
		// Creating math term for yNumber
		MathTerm yTerm = constTxtMat.getyNumber();
		tmpTerm = modUtlInst.setNewTermData(yTerm);
		yTerm = modUtlInst.replaceValidConstant(yTerm);
		int yIndex = (int) yTerm.evaluate();
		constTxtMat.setyNumber(tmpTerm); // Setting the yNumber for the matrix
		StringBuilder arrBuilder = new StringBuilder(" ");
		StringBuilder tmpBuilder = new StringBuilder("");
		// Create curLine for values
		for (String arrVal : constTxtMat.getTempValList()) {
			arrBuilder.append(arrVal + ", ");
		}
		if (constTxtMat.getCurLine().contains("\\...")) {
			String str = constTxtMat.getCurLine();
			str = str.replace("\\...", arrBuilder.toString());
			constTxtMat.setCurLine(str);
		}
		List<String> tmpValList = constTxtMat.getTempValList();
		// Result matrices are allocated before the size check; slots that no token fills stay null
		// in the stored object.
		String[][] valMatrix = new String[xIndex][yIndex];
		Double[][] intMat = new Double[xIndex][yIndex];
		constTxtMat = (ConstTextMatrix) chkForValidVarName(constTxtMat,
				ssdFileModel, modUtlInst);
		ReportMessages rptInstance = modUtlInst.getRptInstance()
				.getRptMsgInstance();

		StringBuilder dirLogMsgBuilder = rptInstance.getDirLogMsgBuilder();
		List<String> syntaxErrList = rptInstance.getSyntaxErrList();
		int xyIndex = xIndex * yIndex;
		int tmpValLstSize = tmpValList.size();
		int constTxtMatLineNo = constTxtMat.getLineNo();
		// The source line with a trailing "^" is used as the last field of each size message.
		String curLine = constTxtMat.getCurLine() + "^";
		tmpBuilder.append("-" + APPEND_VALUE);
		tmpBuilder.append(APPEND_VALUE);
		tmpBuilder.append("-" + APPEND_VALUE);
		// Too few values reports errors, sets error 1792 and returns without storing.
		if (tmpValLstSize < xyIndex) {
			tmpBuilder.append(String
					.format(Locale.US, ERROR_NO_GREATER, xyIndex,
							tmpValLstSize, constTxtMatLineNo) + APPEND_VALUE);
			tmpBuilder.append(curLine);
			String message1 = tmpBuilder.toString();

			dirLogMsgBuilder.append(message1 + "^");
			rptInstance.getDirErrMsgBuilder(message1);
			syntaxErrList.add(message1);
			tmpBuilder.append(String.format(Locale.US,
					"ERROR: evaluation problem at constant TEXTMATRIX, line %d \r%n",
					constTxtMatLineNo));
			tmpBuilder.append(curLine + APPEND_VALUE);
			String message2 = tmpBuilder.toString();
			rptInstance.getDirErrMsgBuilder(message2);
			syntaxErrList.add(message2);
			constTxtMat.setError(1792);
			modUtlInst.setEvalErr(3);
			return;
		} else if (tmpValLstSize > xyIndex) {
			tmpBuilder.append(String.format(Locale.US, WARNING_NO_LOWER,
					xyIndex, tmpValLstSize, constTxtMatLineNo));
			tmpBuilder.append(MAY_CAUSE_WRONG_CHECK);
			tmpBuilder.append(curLine + APPEND_VALUE);
			String message = tmpBuilder.toString();

			dirLogMsgBuilder.append(message + "^");
			rptInstance.getDirErrMsgBuilder(message);
			syntaxErrList.add(message);
		}
		// The label's first element selects the characteristic: an SSDString is looked up, an
		// A2LVariable is used directly with its physical data normalized, and any other element
		// leaves variable null.
		if (constTxtMat.getLabel() != null) {
			MathTerm label = constTxtMat.getLabel();
			A2LVariable variable = null;
			if (label.getMathElement().get(0) instanceof SSDString) {
				variable = (A2LVariable) modUtlInst.getA2LValues(label
						.getMathElement().get(0), null);
			} else if (label.getMathElement().get(0) instanceof A2LVariable) {
				variable = (A2LVariable) label.getMathElement().get(0);
				if (variable.getCalDataPhy() != null) {
					variable.setCalDataPhy(modUtlInst
							.normalizeValueForfileFormats(variable
									.getCalDataPhy(), variable
									.getA2lCharacteristic(), variable));
				}
			}
			if (variable != null) {
				variable = modUtlInst.checkAndReplaceBraces(variable);
				int err = getCount(xIndex, yIndex, tmpValLstSize,
						constTxtMatLineNo, modUtlInst);
				if (err > 0) {
					errMsgForConMatrix(dirLogMsgBuilder, syntaxErrList,
							constTxtMatLineNo, modUtlInst);
				}
				// Only conversion type 3 triggers the verbal table lookup; type 4 sets error 19969
				// and reports an evaluation error, and any other type leaves the matrices
				// unfilled; in each case the matrix is still stored below.
				if (variable.getA2lCharacteristic().getCompuMethodRef()
						.getConversionType() == 3) {
					CompuVtab vTabObj = (CompuVtab)((CompuMethodTable)variable
							.getA2lCharacteristic().getCompuMethodRef()
							.getConversion()).getCompuTabRef();
					int listIndex = 0;
					// Walks the values in the same column-by-column order used for numeric
					// matrices, so listIndex tracks the position in the flat list.
					for (int yCounter = 0; yCounter < yIndex; yCounter++) {
						for (int xCounter = 0; xCounter < xIndex; xCounter++) {
							String token = tmpValList.get(listIndex);
							token = formatString(token);
							double iVal = modUtlInst.getIntValForVerbalValues(
									vTabObj, token);
							if (SSDMathUtils.isNotEqual(iVal, SSDDataConstants.DBL_DEF_VAL)) {
								intMat[xCounter][yCounter] = iVal;
								valMatrix[xCounter][yCounter] = token;
							} else {
								// An unmatched token longer than one character reports an error
								// and returns without storing; a one-character token leaves its
								// slots null.
								if (token.length() > 1) {
									tmpBuilder
											.append(String
													.format(
															Locale.US,
															"ERROR: can't evaluate verbal value \"%s\", line %d%n",
															token,
															constTxtMatLineNo));
									tmpBuilder
											.append(String
													.format(
															Locale.US,
															"ERROR: evaluation problem at constant TEXTMATRIX, line %d%n",
															constTxtMatLineNo));
									String message = tmpBuilder.toString();
									dirLogMsgBuilder.append(message + "^");
									rptInstance.getDirErrMsgBuilder(message);
									syntaxErrList.add(message);
									modUtlInst.setEvalErr(3);
									return;
								}
							}
							listIndex++;
						}
					}
				} else if (variable.getA2lCharacteristic()
						.getCompuMethodRef().getConversionType() == 4) {
					constTxtMat.setError(19969);
					errMsgForConMatrix(dirLogMsgBuilder, syntaxErrList,
							constTxtMatLineNo, modUtlInst);
				}
			} else {
				// An unresolved label sets error 19969 and reports, but the matrix is still
				// stored.
				constTxtMat.setError(19969);
				errMsgForConMatrix(dirLogMsgBuilder, syntaxErrList,
						constTxtMatLineNo, modUtlInst);
			}
		} else {
			// A missing label is reported and the matrix is still stored with all slots null.
			errMsgForConMatrix(dirLogMsgBuilder, syntaxErrList,
					constTxtMatLineNo, modUtlInst);
		}

		// Reached after every path that did not return, including those that reported errors, so
		// stored slots may be partly or wholly null.
		constTxtMat.setTxtArrayVal(valMatrix);
		constTxtMat.setIntValMatrix(intMat);

		setConstValInMap(constTxtMat, ssdFileModel);
	}

	/**
	 * Appends one TEXTMATRIX evaluation error to the log builder, the error builder and the syntax
	 * list and sets eval error 3; it sets no error code on the constant and does not stop the
	 * caller.
	 */
	private void errMsgForConMatrix(StringBuilder dirLogMsgBuilder,
			List<String> syntaxErrList, int constTxtMatLineNo,
			SSDModelUtils modUtlInst) {
		// Reports an evaluation error for the text matrix
		StringBuilder tmpBuilder = new StringBuilder("");
		tmpBuilder.append("-" + APPEND_VALUE);
		tmpBuilder.append("-" + APPEND_VALUE);
		tmpBuilder.append("-" + APPEND_VALUE);
		ReportMessages rptMsgInstance = modUtlInst.getRptInstance()
				.getRptMsgInstance();
		tmpBuilder.append(String.format(Locale.US,
				"ERROR: evaluation problem at constant TEXTMATRIX, line %d\r%n",
				constTxtMatLineNo));
		String message = tmpBuilder.toString();
		dirLogMsgBuilder.append(message);
		rptMsgInstance.getDirErrMsgBuilder(message);
		syntaxErrList.add(message);
		modUtlInst.setEvalErr(3);
	}

	/**
	 * This method is used to remove enclosing round or square brackets from
	 * the token
	 *
	 * @param token
	 *            : token
	 * @return String value of the token.
	 */
	private String formatString(String token) {
		// Strips exactly one enclosing pair only when both ends match: "(a)" gives "a", "[x]"
		// gives "x", "()" gives an empty string and "(a]" is returned unchanged.
		if (token.startsWith("(") && token.endsWith(")")) {
			token = token.substring(1, token.lastIndexOf(')'));
		} else if (token.startsWith("[") && token.endsWith("]")) {
			token = token.substring(1, token.lastIndexOf(']'));
		}
		return token;
	}

	/**
	 * This method is used to check for the error code and message for text
	 * Array
	 *
	 * @param xCnt
	 *            : xIndex value
	 * @param yCnt
	 *            : yIndex value
	 * @param arrMatSize
	 *            : Array/Matrix Size
	 * @param lineNo
	 *            : line no.
	 * @param modUtlInst
	 *            : ssdModelUtils
	 * @return errcode.
	 */
	private int getCount(int xCnt, int yCnt, int arrMatSize, int lineNo,
			SSDModelUtils modUtlInst) {
		// Returns 1792 when fewer values are listed than x times y, otherwise 0; the error goes to
		// the log, error builder and syntax list, while a warning for extra values goes only to
		// the log and syntax list.
		int err = 0;

		StringBuilder tmpBuilder = new StringBuilder("");
		ReportMessages rptMsgInstance = modUtlInst.getRptInstance()
				.getRptMsgInstance();
		StringBuilder dirLogMsgBuilder = rptMsgInstance.getDirLogMsgBuilder();
		List<String> syntaxErrList = rptMsgInstance.getSyntaxErrList();
		// For a text array the caller passes y 1, so the expected count is just x.
		int xyCount = xCnt * yCnt;
		tmpBuilder.append("-" + APPEND_VALUE);
		tmpBuilder.append(APPEND_VALUE);
		tmpBuilder.append("-" + APPEND_VALUE);
		if (arrMatSize < xyCount) {
			tmpBuilder.append(String.format(Locale.US,
					"ERROR: number '%d' is greater than the number of values '%d', line %d",
					xyCount, arrMatSize, lineNo));
			String message = tmpBuilder.toString();
			dirLogMsgBuilder.append(message + "^");
			rptMsgInstance.getDirErrMsgBuilder(tmpBuilder.toString());
			syntaxErrList.add(message);
			err = 1792;
		} else if (arrMatSize > xyCount) {
			tmpBuilder.append(String.format(Locale.US, WARNING_NO_LOWER,
					xyCount, arrMatSize, lineNo));
			String message = tmpBuilder.toString();
			dirLogMsgBuilder.append(message);
			syntaxErrList.add(message);
		}
		return err;
	}

	/**
	 * This method is used to populate the constant in the constants map
	 *
	 * @param constObj
	 *            : Instance of Constant
	 * @param fileInstance
	 *            : SSDFile instance
	 */
	private void setConstValInMap(Constant constObj, SSDFile fileInstance) {
		// Appends to the list already stored under the name, so repeated definitions accumulate;
		// e.g. two constants named K leave a list of two under K.
		List<Constant> constList = new ArrayList<Constant>();
		Map<String, List<Constant>> constants = fileInstance.getConstants();
		// The key is the name at the time of the call, so callers that rename a constant
		// temporarily control which key it lands under.
		String constObjName = constObj.getName();
		if (constants.containsKey(constObjName)) {
			constList = constants.get(constObjName);
		}
		constList.add(constObj);
		constants.put(constObjName, constList);
	}

	/**
	 * This method is used for constant Arrays and matrices
	 *
	 * @param constObj
	 *            : Instance of Constant
	 * @param fileInstance
	 *            : SSDFile instance
	 */
	private Constant chkForValidVarName(Constant constObj,
			SSDFile fileInstance, SSDModelUtils modUtlInst) {
		// Only names that checkForOpenCloseCurlyBrackets accepts are rebuilt with
		// constructFidDefName; the object then takes the new name and is put under it as a
		// one-element list, replacing any list already stored there.
		String constName = constObj.getName();
		List<Constant> list;
		if (SSDStringUtils.checkForOpenCloseCurlyBrackets(constName)) {
			constName = modUtlInst.constructFidDefName(constName, fileInstance
					.getConstants(), false);
			list = new ArrayList<Constant>();
			constObj.setName(constName);
			list.add(constObj);
			fileInstance.getConstants().put(constName, list);
		}
		// Always returns the object it was given, renamed or not.
		return constObj;
	}
}
