/*
 * Evaluates a label block of a check script. It first resolves the block's A2L label, then walks
 * the statements inside it in order, evaluating constants, nested label checks and nested control
 * statements through EvaluateSSDRules. For curve and map labels, consecutive array and matrix
 * constants are read as X axis, Y axis and field values and built into a fresh calibration object.
 * Those values are adapted to the label's data through SSDModelUtils.adaptMatrix and written back
 * into the same constants. While the body runs, the shared SSDModelUtils is flagged as inside a
 * map label and holds the label; the flag is cleared on normal exit and when a constant fails. A
 * label without usable data is reported as a syntax error, and the body is skipped.
 */
package com.bosch.checkssd.datamodel.control;

import com.bosch.calmodel.a2ldata.module.axis.AxisDescription;
import com.bosch.calmodel.a2ldata.module.compute.CompuMethodRatFunc;
import com.bosch.calmodel.a2ldata.module.labels.Characteristic;
import com.bosch.calmodel.a2ldata.module.labels.CharacteristicCurve;
import com.bosch.calmodel.a2ldata.module.labels.CharacteristicMap;
import com.bosch.calmodel.caldataphy.AtomicValuePhy;
import com.bosch.calmodel.caldataphy.CalDataAxis;
import com.bosch.calmodel.caldataphy.CalDataPhy;
import com.bosch.calmodel.caldataphy.CalDataPhyCurve;
import com.bosch.calmodel.caldataphy.CalDataPhyMap;
import com.bosch.checkssd.datamodel.SSDFile;
import com.bosch.checkssd.datamodel.SSDStatement;
import com.bosch.checkssd.datamodel.a2lvariable.A2LVariable;
import com.bosch.checkssd.datamodel.constant.ConstMatrix;
import com.bosch.checkssd.datamodel.constant.ConstTextArray;
import com.bosch.checkssd.datamodel.constant.ConstValue;
import com.bosch.checkssd.datamodel.constant.Constant;
import com.bosch.checkssd.datamodel.constant.ConstantArray;
import com.bosch.checkssd.datamodel.evaluatessdrules.EvaluateSSDRules;
import com.bosch.checkssd.datamodel.mathterm.IMathTermElement;
import com.bosch.checkssd.datamodel.mathterm.MathTerm;
import com.bosch.checkssd.datamodel.mathterm.SSDString;
import com.bosch.checkssd.datamodel.rule.CheckRule;
import com.bosch.checkssd.datamodel.util.Axis;
import com.bosch.checkssd.datamodel.util.Operator;
import com.bosch.checkssd.datamodel.util.SSDGenericsForRules;
import com.bosch.checkssd.datamodel.util.SSDModelUtils;
import com.bosch.checkssd.datamodel.util.SSDStringUtils;
import com.bosch.checkssd.datamodel.util.TempFiles;
import com.bosch.checkssd.datamodel.util.UseCases;
import com.bosch.checkssd.exception.CheckSSDException;
import com.bosch.checkssd.reports.errorrules.ErrorCode;
import com.bosch.checkssd.reports.reportMessage.ReportMessages;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;
import java.util.Objects;

/**
 * <p>
 * Class to evaluate Label statement
 */
public class CtrlLabel extends Control {

	/**
	 * Term naming the label. During evaluation, a term whose first element is an A2LVariable is
	 * replaced by a term holding only its name as an SSDString, so the lookup goes by name.
	 */
	private MathTerm a2lVariable;
	/**
	 * Statements of the label body, walked in order by evalControlStmts; null means there is no
	 * body and raises error 3456.
	 */
	private List<SSDStatement> ssdStmtList;
	private List<SSDStatement> repList = new ArrayList<SSDStatement>();
	private int lblEndLabelCnt = 0;
	/**
	 * Shared utility whose state is read and changed here: the map-label flag, the current map
	 * label, the constant error marker and the for-loop level.
	 */
	private SSDModelUtils utilInst;

	/**
	 * <p>
	 * constructor
	 * 
	 * @param utilInst
	 *            {@code SSDModelUtils}
	 */
	public CtrlLabel(SSDModelUtils utilInst) {
		super();
		this.utilInst = utilInst;
	}

	/**
	 * <p>
	 * return instance of Math Term class
	 * <p>
	 * 
	 * @return {@code MathTerm}
	 */
	public MathTerm getA2lVariable() {
		return a2lVariable;
	}

	/**
	 * <p>
	 * set Math Term class object
	 * <p>
	 * 
	 * @param a2lVariable
	 *            {@code MathTerm}
	 */
	public void setA2lVariable(MathTerm a2lVariable) {
		this.a2lVariable = a2lVariable;
	}

	/**
	 * <p>
	 * returns list of SSDstatements in label
	 * <p>
	 * 
	 * @return {@code List<SSDStatement>}
	 */
	public List<SSDStatement> getSsdStmtList() {
		return ssdStmtList;
	}

	/**
	 * <p>
	 * set list of SSDstatements in label
	 * <p>
	 * 
	 * @param ssdStmtList
	 *            {@code List<SSDStatement>}
	 */
	public void setSsdStmtList(List<SSDStatement> ssdStmtList) {
		this.ssdStmtList = ssdStmtList;
	}

	/**
	 * <p>
	 * evaluate a label
	 * <p>
	 * {@inheritDoc}
	 */
	@Override
	public void evalControlStmts(SSDFile ssdFileModel) throws CheckSSDException {

		EvaluateSSDRules evalSSDRules = new EvaluateSSDRules(this.utilInst);
		A2LVariable labelVariable;
		boolean isMapCurve = false;
		// Position inside the current group of axis and field constants: -1 before the first, 0
		// for the X axis, 1 for the Y axis and 2 for the field values, after which it returns to
		// -1.
		int mapAxis = -1;
		CalDataPhy lblPhyObj = null;
		SSDGenericsForRules genInstance = utilInst.getSsdGenericRulesInstance();
		Double[] arrValues = null;
		Double[][] matvalues = null;
		Double[][] fieldvalues = null;
		// combList receives the adapted point lists from adaptMatrix. tmpList collects the group's
		// array constants in order, so index i of both lists refers to the same constant.
		List<List<Double>> combList = new ArrayList<List<Double>>();
		List<SSDStatement> tmpList = new ArrayList<SSDStatement>();
		String lblName = null;
		Characteristic a2lCharacteristic;
		labelVariable = null;

		if (a2lVariable != null) {
			IMathTermElement a2lMathElement = a2lVariable.getMathElement().get(0);

			// A resolved variable is reduced to its name and looked up again through
			// getA2LLabelVariable, which goes through getA2LValues for an SSDString.
			if (a2lMathElement instanceof A2LVariable) {
				SSDString ssdString = new SSDString();
				ssdString.setStrVal(((A2LVariable) a2lMathElement).getLabelName());
				lblName = ((A2LVariable) a2lMathElement).getLabelName();
				MathTerm mathTerm = new MathTerm(utilInst);
				mathTerm.addElement(ssdString);
				this.a2lVariable = mathTerm;
				labelVariable = getA2LLabelVariable();
			} else if (a2lVariable != null && !a2lVariable.getMathElement().isEmpty()) {

				// lblName stays null when the term has no name; it is used only in
				// the error messages.
				lblName = a2lMathElement.getMathTermElement();
				labelVariable = getA2LLabelVariable();

			}
		}

		// A label without a characteristic or calibration data can't be checked, so it is reported
		// and the whole body is skipped.
		if ((labelVariable == null || labelVariable.getA2lCharacteristic() == null
				|| labelVariable.getCalDataPhy() == null)) {
			// Throw Warning and Error for label and return
			setWarningAndError(labelVariable, lblName);
			return;

		}
		a2lCharacteristic = labelVariable.getA2lCharacteristic();
		// Set before the body runs so that the constant and rule evaluations below can tell they
		// are inside a map label; it is cleared at each normal exit below.
		utilInst.setMapLabel(true);
		utilInst.setMapLblVariable(labelVariable);
		if (ssdStmtList != null) {
			for (SSDStatement stmt : ssdStmtList) {

				if (stmt instanceof Constant) {

					// evaluate a constant
					evalSSDRules.getEvaluateConstantRule().evaluateRules(ssdFileModel, (Constant) stmt, true,
							utilInst);
					// An error marker above -1 means the constant failed. The marker is reset to
					// -1 so later evaluations start clean, and the rest of the body is abandoned.
					if (utilInst.getEvalErr() > -1) {
						utilInst.setEvalErr(-1);
						utilInst.setMapLabel(false);
						return;
					}
					Constant constObj = (Constant) stmt;
					// Arrays hold axis points, or the values of a curve; they are kept in tmpList
					// because the adaptation step rewrites them.
					if (constObj instanceof ConstantArray || constObj instanceof ConstTextArray) {
						isMapCurve = isMapCurveVariable(a2lCharacteristic);
						arrValues = getValuesOfConstant(constObj);
						tmpList.add(stmt);
						mapAxis++;
					} else if (constObj instanceof ConstMatrix) {
						isMapCurve = isMapCurveVariable(a2lCharacteristic);
						matvalues = ((ConstMatrix) constObj).getValues();
						matvalues = utilInst.getNormalizedMatValues(matvalues, labelVariable);
						mapAxis++;
					}

					// A curve has no Y axis, so its second array jumps straight to the field step.
					// Example: the first array moves mapAxis from -1 to 0 (X axis); the second
					// moves it from 0 to 1 and then here to 2.
					if (a2lCharacteristic instanceof CharacteristicCurve && mapAxis == 1) {
						mapAxis++;
						// conversion type 4: rational function
						if (arrValues != null && a2lCharacteristic.getCompuMethodRef().getConversionType() == 4) {
							CompuMethodRatFunc ratFunc = genInstance.getRatFunc(a2lCharacteristic, Axis.Z);
							byte dataType = genInstance.getDataType(a2lCharacteristic, Axis.Z);
							Double[] tmpArr = new Double[arrValues.length];

							for (int i = 0; i < arrValues.length; i++) {
								tmpArr[i] = genInstance.getNormalizedPhysicalValue(arrValues[i], ratFunc, dataType,
										Operator.EQ);
							}
							arrValues = tmpArr;
						}
					}

					// For other label kinds, constants are only evaluated and are not grouped into
					// axes.
					if (isMapCurve) {
						switch (mapAxis) {
						// The first axis starts a new calibration object built from the label's
						// data and attaches the X axis made from the array.
						case 0:
							lblPhyObj = genInstance.createNewCalObj(labelVariable.getCalDataPhy());
							CalDataAxis calAxis = createLblPhyObjAxsPts(Axis.X, arrValues, a2lCharacteristic);
							setCalDataAxisX(lblPhyObj, labelVariable, calAxis);
							break;
						// Only maps reach this with a Y axis, which is why the object is cast to a
						// map.
						case 1:
							CalDataAxis calAxisY = createLblPhyObjAxsPts(Axis.Y, arrValues, a2lCharacteristic);
							if (lblPhyObj != null)
								((CalDataPhyMap) lblPhyObj).setCalDataAxisY(calAxisY);
							if (a2lCharacteristic instanceof CharacteristicCurve) {
								mapAxis = -1;
							}
							break;
						// The field step ends the group and resets the counter. Labels whose
						// conversion type is 3 skip the adaptation.
						case 2:
							mapAxis = -1;
							if (a2lCharacteristic.getCompuMethodRef().getConversionType() == 3) {
								continue;
							}
							// adaptMatrix fills combList with adapted points for the collected
							// arrays and returns the adapted field. For a curve, arrValues holds
							// the values array; for a map, matvalues holds the field.
							fieldvalues = utilInst.adaptMatrix(combList, labelVariable, arrValues, matvalues,
									lblPhyObj);
							// The adapted axis points and any changed size constants are written
							// back first, then the field values. Clearing the lists lets the next
							// group start empty.
							addStatementsToConstantList(ssdFileModel, combList, tmpList);
							setValuesForConstantArrayMatrix(labelVariable, fieldvalues, tmpList, constObj);
							tmpList.clear();
							combList.clear();
							break;
						default:
							break;
						}
					}
				} else if (stmt instanceof A2LVariable) {
					evaluateForA2LVariableStmt(ssdFileModel, stmt);

				} else if (stmt instanceof Control) {
					evaluateForControlStmt(ssdFileModel, evalSSDRules, stmt);
				}
			}
		} else {
			setError(3456);
		}
		// Leaving map-label mode lets statements after the block be evaluated normally.
		utilInst.setMapLabel(false);
	}

	/**
	 * Resolves the label. A name (SSDString) is looked up through getA2LValues; an A2LVariable
	 * keeps its object, but its calibration data is normalized for the file format first.
	 */
	private A2LVariable getA2LLabelVariable() {
		A2LVariable labelVariable;
		IMathTermElement mathElement = a2lVariable.getMathElement().get(0);
		if (mathElement instanceof SSDString) {
			labelVariable = (A2LVariable) utilInst.getA2LValues(mathElement, null);
		} else {
			labelVariable = (A2LVariable) mathElement;
			if (labelVariable.getCalDataPhy() != null) {
				labelVariable.setCalDataPhy(utilInst.normalizeValueForfileFormats(labelVariable.getCalDataPhy(),
						labelVariable.getA2lCharacteristic(), labelVariable));
			}
		}
		return labelVariable;
	}

	/**
	 * Reports an unknown label. One builder collects the rule info ("-" if none), the use case
	 * name ("-" if none), the warning-file line when present, and then the error line with the
	 * line number plus "^#" and the source line. The error text therefore also carries the earlier
	 * parts. A null lblName is printed as "null".
	 */
	private void setWarningAndError(A2LVariable labelVariable, String lblName) {
		String lblUseCase = "";
		if (labelVariable != null) {
			UseCases usecase = labelVariable.getUsecase();
			lblUseCase = usecase != null ? usecase.getValue() : "";
		}
		setError(3136);
		ReportMessages reportMsgInstance = utilInst.getRptInstance().getRptMsgInstance();

		StringBuilder stringBuilder = new StringBuilder();
		// Warning-file entries for this label name. When present, the padded name, the first entry
		// and "/label not available" go to the directory log, ending in "^".
		List<String> warningLabelList = utilInst.getWarningFileMap().get(lblName);

		if (labelVariable != null) {
			String ruleInfo = labelVariable.getRuleInfo() != null ? labelVariable.getRuleInfo() : "-";

			stringBuilder.append("\r\n " + ruleInfo);
		} else {
			stringBuilder.append("\r\n ");
		}

		if (labelVariable != null && labelVariable.getUsecase() != null) {
			stringBuilder.append("\r\n " + labelVariable.getUsecase().name());
		} else {
			stringBuilder.append("\r\n -");
		}

		if (warningLabelList != null) {

			stringBuilder.append("\r\n "
					+ String.format(Locale.US, "%-" + ReportMessages.LBL_DEF_LENGTH + "s", lblName));
			stringBuilder.append(warningLabelList.get(0));
			stringBuilder.append("/label not available ");
			reportMsgInstance.getDirLogMsgBuilder().append(stringBuilder.toString() + "^");
		}

		stringBuilder.append("\r\n " + String.format(Locale.US, "ERROR: unknown label '%s' found in line  %d",
				lblName, this.getLineNo()));
		stringBuilder.append("^#" + this.getCurLine());
		reportMsgInstance.getDirErrMsgBuilder(stringBuilder.toString());
		reportMsgInstance.getSyntaxErrList().add(stringBuilder.toString());
		// add to error list model if use case compliant
		if (SSDStringUtils.isCompliUC(lblUseCase)) {
			// An error model entry is made only for use cases that isCompliUC accepts; a missing
			// label gives an empty use case.
			getUtilInst().createErrorRuleModel(labelVariable, "Syntactical Error", ErrorCode.PARSERERR, "");
		}

	}

	/**
	 * Evaluates a nested control statement. A for loop runs at loop level 0, with loop writers
	 * when SSD saving is on, and the level is set back to -1 afterwards. A FID check gets its own
	 * writers when saving is on.
	 */
	private void evaluateForControlStmt(SSDFile ssdFileModel, EvaluateSSDRules evalSSDRules, SSDStatement stmt)
			throws CheckSSDException {
		TempFiles tmpFileInst = utilInst.getTmpFileInstance();

		if (stmt instanceof CtrlFor) {
			utilInst.setForLooplevel(0);
			if (utilInst.isSaveSSDSwitch()) {
				tmpFileInst.createForLoopWriters();
			}
		} else if (stmt instanceof CtrlFidCheck && utilInst.isSaveSSDSwitch()) {
			tmpFileInst.createFidConvWriters();
		}
		evalSSDRules.getEvalControlRule().evaluateRules(ssdFileModel, ((Control) stmt), utilInst);
		if (stmt instanceof CtrlFor) {
			utilInst.setForLooplevel(-1);
		}
	}

	/**
	 * Evaluates a nested label check by running only the last rule of the validated variable. The
	 * rule runs only when the variable has a characteristic and calibration data, or is a system
	 * constant; otherwise an error is printed. A null variable or an empty rule list does nothing.
	 */
	private void evaluateForA2LVariableStmt(SSDFile ssdFileModel, SSDStatement stmt) throws CheckSSDException {
		A2LVariable variable = (A2LVariable) stmt;
		variable = utilInst.getValidLabelBeforeEval(ssdFileModel, variable);
		if (variable != null) {
			List<CheckRule> ruleList = variable.getRuleList();
			if (!ruleList.isEmpty()) {
				CheckRule rule = ruleList.get(ruleList.size() - 1);
				if ((variable.getA2lCharacteristic() != null && variable.getCalDataPhy() != null)
						|| variable.getA2lSystemConstant() != null) {
					rule.evaluateRules(variable);
					// Inside a for loop, a loop copy of the rule is appended, so it becomes the
					// last rule the next time this variable is evaluated.
					variable.setForFlag(this.isForFlag());
					if (this.isForFlag()) {
						CheckRule newRule = null;
						newRule = utilInst.createRuleForLoop(ruleList.get(ruleList.size() - 1));
						ruleList.add(newRule);
					}
				} else {
					utilInst.printErrorMessage(variable);
				}
			}
		}
	}

	/**
	 * Writes the adapted field back. For a curve, the values array is the second collected array
	 * (tmpList index 1) and gets one column of the field (see convertToSingDim). For a map, the
	 * matrix being evaluated gets the whole field. Null fieldvalues changes nothing.
	 */
	private void setValuesForConstantArrayMatrix(A2LVariable labelVariable, Double[][] fieldvalues,
			List<SSDStatement> tmpList, Constant constObj) {
		Double nwArr[];
		ConstantArray arr;
		if (fieldvalues != null) {
			if (labelVariable.getA2lCharacteristic() instanceof CharacteristicCurve) {
				if (tmpList.size() > 1 && tmpList.get(1) instanceof ConstantArray) {
					arr = ((ConstantArray) tmpList.get(1));
					nwArr = convertToSingDim(fieldvalues);
					arr.setValues(nwArr);
				}

			} else if (labelVariable.getA2lCharacteristic() instanceof CharacteristicMap) {
				((ConstMatrix) constObj).setValues(fieldvalues);
			}
		}
	}

	/**
	 * Entry i of combList is written to tmpList.get(i), so tmpList needs at least combList.size()
	 * entries. When the new point count differs from the array's size term, each ConstValue in
	 * that term is matched by name (ignoring case) in the body, set to the new count and added to
	 * the file model's constant list of that name. Example: an axis sized N=5 that is adapted to 7
	 * points sets N to 7.
	 */
	private void addStatementsToConstantList(SSDFile ssdFileModel, List<List<Double>> combList,
			List<SSDStatement> tmpList) {
		for (int i = 0; i < combList.size(); i++) {
			SSDStatement ssdStatement = tmpList.get(i);
			if (ssdStatement instanceof ConstantArray || ssdStatement instanceof ConstTextArray) {
				MathTerm index = getArrayIndex(combList, i, ssdStatement);
				if (Objects.nonNull(index)) {
					if (combList.get(i).size() != (int)index.evaluate()) {
						List<IMathTermElement> matList = index.getMathElement();
						for (IMathTermElement iMathTermElement : matList) {
							if (iMathTermElement instanceof ConstValue) {
								for (SSDStatement tempStatement : ssdStmtList) {
									if (tempStatement instanceof ConstValue && (((ConstValue) tempStatement).getName()
											.equalsIgnoreCase(((ConstValue) iMathTermElement).getName()))) {
										((ConstValue) tempStatement).setConstValue(combList.get(i).size());
										List<Constant> constList = ssdFileModel.getConstants()
												.get(((ConstValue) tempStatement).getName());
										constList.add((ConstValue) tempStatement);
									}
								}
							}
						}
					}
				}
			}
		}
	}

	private void setCalDataAxisX(CalDataPhy lblPhyObj, A2LVariable labelVariable, CalDataAxis calAxis) {
		if (labelVariable.getA2lCharacteristic() instanceof CharacteristicCurve) {
			((CalDataPhyCurve) lblPhyObj).setCalDataAxisX(calAxis);
		} else if (labelVariable.getA2lCharacteristic() instanceof CharacteristicMap) {
			((CalDataPhyMap) lblPhyObj).setCalDataAxisX(calAxis);
		}
	}

	/**
	 * Copies the adapted points into the array, or into the internal values of a text array, and
	 * returns its size term; other statements give null.
	 */
	private MathTerm getArrayIndex(List<List<Double>> combList, int i, SSDStatement ssdStatement) {
		MathTerm index = null;
		if (ssdStatement instanceof ConstantArray) {
			ConstantArray arr = (ConstantArray) ssdStatement;
			arr.setValues(resetAxisPoints(combList.get(i)));
			index = arr.getxNumber();
		} else if (ssdStatement instanceof ConstTextArray) {
			ConstTextArray arr = (ConstTextArray) ssdStatement;
			arr.setInternalValues(resetAxisPoints(combList.get(i)));
			index = arr.getArrSize();
		}
		return index;
	}

	private boolean isMapCurveVariable(Characteristic a2lCharacteristic) {
		boolean isMapCurve = false;
		if ((a2lCharacteristic instanceof CharacteristicMap) || a2lCharacteristic instanceof CharacteristicCurve) {
			isMapCurve = true;
		}
		return isMapCurve;
	}

	private Double[] getValuesOfConstant(Constant constObj) {
		Double[] arrValues = null;
		if (constObj instanceof ConstantArray) {
			arrValues = ((ConstantArray) constObj).getValues();
		} else if (constObj instanceof ConstTextArray) {
			arrValues = ((ConstTextArray) constObj).getInternalValues();
		}
		return arrValues;
	}

	/**
	 * Builds an axis from raw points; null values give an empty axis with no point count. With a
	 * rational-function conversion, points are converted unless the axis attribute is 2. Example:
	 * {0.0, 10.0} gives a two-point axis.
	 */
	private CalDataAxis createLblPhyObjAxsPts(Axis axis, Double[] values, Characteristic charObj) {
		AxisDescription axsDesc;
		AtomicValuePhy phyValArr[];
		CalDataAxis calAxis = new CalDataAxis();
		if (values != null) {
			SSDGenericsForRules genInstance = utilInst.getSsdGenericRulesInstance();
			int length = values.length;
			phyValArr = new AtomicValuePhy[length];
			int i;
			CompuMethodRatFunc ratFunc = null;
			byte dataType = (byte) 0x00;

			axsDesc = genInstance.getAxsDesc(charObj, axis);
			// conversion type 4: rational function
			if (axsDesc.getCompuMethodRef().getConversionType() == 4) {
				ratFunc = genInstance.getRatFunc(charObj, axis);
				dataType = genInstance.getDataType(charObj, axis);
			}
			calAxis.setNoOfAxisPts(length);
			for (i = 0; i < length; i++) {
				double numVal = values[i];
				if (ratFunc != null) {
					if (axsDesc.getAttribute() != 2) {
						numVal = genInstance.getNormalizedPhysicalValue(numVal, ratFunc, dataType, Operator.EQ);
					}

				}
				AtomicValuePhy phyVal = new AtomicValuePhy(numVal);
				phyValArr[i] = phyVal;
			}
			calAxis.setAtomicValuePhy(phyValArr);
		}
		return calAxis;

	}

	/**
	 * Copies the list into an array in the same order.
	 */
	private Double[] resetAxisPoints(List<Double> modAxsPt) {
		Double[] oldAxsPt;
		oldAxsPt = new Double[modAxsPt.size()];
		for (int i = 0; i < oldAxsPt.length; i++) {
			oldAxsPt[i] = modAxsPt.get(i);
		}
		return oldAxsPt;
	}

	/**
	 * The output has one entry per row, and each column pass overwrites it, so the result is the
	 * last column. Example: {{1,2},{3,4},{5,6}} gives {2,4,6}.
	 */
	private Double[] convertToSingDim(Double[][] fldValues) {
		Double[] arr = new Double[fldValues.length];
		for (int j = 0; j < fldValues[0].length; j++) {
			for (int i = 0; i < fldValues.length; i++) {
				arr[i] = fldValues[i][j];
			}
		}
		return arr;
	}

	/**
	 * <p>
	 * return list of SSD statements inside a label
	 * <p>
	 * 
	 * @return {@code List<SSDStatement>}
	 * 
	 */
	public List<SSDStatement> getRepList() {
		return repList;
	}

	/**
	 * <p>
	 * set list of SSD statements inside a label
	 * <p>
	 * 
	 * @param repList
	 *            {@code List<SSDStatement>}
	 */
	public void setRepList(List<SSDStatement> repList) {
		this.repList = repList;
	}

	/**
	 * <p>
	 * return label end counter
	 * <p>
	 * 
	 * @return {@code integer}
	 */
	public int getLblEndLabelCnt() {
		return lblEndLabelCnt;
	}

	/**
	 * <p>
	 * set label end counter
	 * <p>
	 * 
	 * @param lblEndLabelCnt
	 */
	public void setLblEndLabelCnt(int lblEndLabelCnt) {
		this.lblEndLabelCnt = lblEndLabelCnt;
	}

	/**
	 * <p>
	 * utility instance
	 * <p>
	 * 
	 * @return {@code SSDModelUtils}
	 */
	public SSDModelUtils getUtilInst() {
		return utilInst;
	}

	/**
	 * <p>
	 * set utility instance
	 * <p>
	 * 
	 * @param utilInst
	 *            {@code SSDModelUtils}
	 */
	public void setUtilInst(SSDModelUtils utilInst) {
		this.utilInst = utilInst;
	}

	/**
	 * <p>
	 * Deep Cloning of the object
	 * <p>
	 * 
	 * @return {@code Control}
	 */
	@Override
	public Object clone() throws CloneNotSupportedException {
		// Copies the label term and, through utilInst, the body statements, so evaluating the
		// clone, which replaces its term, leaves the original intact. Other fields stay as
		// super.clone returns them.
		CtrlLabel lblObj = (CtrlLabel) super.clone();
		if (a2lVariable != null) {
			lblObj.a2lVariable = (MathTerm) this.a2lVariable.clone();
		}
		if (ssdStmtList != null) {
			lblObj.ssdStmtList = utilInst.cloneSSDStmtList(ssdStmtList);
		}
		return lblObj;
	}
}
