/*
 * Evaluates a parsed #IF control block: the condition term is resolved against constants, A2L data
 * and measurements, and then the IF or the ELSE statement list is handed to the model utilities
 * for evaluation. Conditions that contain EXIST or NOTEXIST are split at logical operators into
 * 0/1 parts, and ExpressionEvaluator computes the joined text. Other conditions are evaluated
 * numerically by the term itself, or by case-insensitive == and != text comparisons when strings
 * appear. Failures write messages to the report's error and syntax lists and set an error flag
 * that the later label step reads. Unless the condition held with both validated flags set, label
 * names from both branches and from the condition are collected recursively and registered with
 * the report.
 */
package com.bosch.ssd.datamodel.control;

import com.bosch.checkssd.exception.CheckSSDException;
import com.bosch.checkssd.reports.CheckSSDReport;
import com.bosch.checkssd.reports.errorrules.ErrorCode;
import com.bosch.commontools.evaluator.calculator.ExpressionEvaluator;
import com.bosch.ssd.datamodel.SSDFile;
import com.bosch.ssd.datamodel.SSDStatement;
import com.bosch.ssd.datamodel.a2lvariable.A2LVariable;
import com.bosch.ssd.datamodel.constant.ConstText;
import com.bosch.ssd.datamodel.constant.ConstValue;
import com.bosch.ssd.datamodel.constant.Constant;
import com.bosch.ssd.datamodel.mathterm.IMathTermElement;
import com.bosch.ssd.datamodel.mathterm.MathFunction;
import com.bosch.ssd.datamodel.mathterm.MathTerm;
import com.bosch.ssd.datamodel.mathterm.SSDNumber;
import com.bosch.ssd.datamodel.mathterm.SSDOperator;
import com.bosch.ssd.datamodel.mathterm.SSDString;
import com.bosch.ssd.datamodel.mathterm.SSDTerm;
import com.bosch.ssd.datamodel.rule.CheckRule;
import com.bosch.ssd.datamodel.rule.SimpleRule;
import com.bosch.ssd.datamodel.util.Operator;
import com.bosch.ssd.datamodel.util.SSDMathUtils;
import com.bosch.ssd.datamodel.util.SSDModelUtils;
import com.bosch.ssd.datamodel.util.SSDStringUtils;
import com.bosch.ssd.datamodel.util.UseCases;
import com.bosch.ssd.datamodel.util.SSDDataConstants;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;
import java.util.Map;

/**
 * The Class for control IF elements.
 */
public class CtrlIf extends Control {

	/** The else statements. */
	private List<SSDStatement> elseStatements = null;

	/** The if statements. */
	private List<SSDStatement> ifStatements = null;

	/** The condition tree. */
	// the Math Term items
	private MathTerm condTerm;

	/** Flag if IF part was validated. */
	private boolean isIfValidated;

	/** Flag if ELSE part was validated. */
	private boolean isELSEValidated;

	/** The replacement list. */
	private final List<SSDStatement> repList;

	/** Counter if-endif. */
	private int ifEndifCnt;

	/** Flag for an error in the IF condition. */
	private boolean isIfElseErr;

	/**
	 * Shared helper used for every lookup, evaluation and report call, and passed to each new
	 * MathTerm and to the statement-list cloning.
	 */
	private final SSDModelUtils modUtilInst;

	/**
	 * Refreshed from modUtilInst at the start of evalControlStmts; evalExistTerm, evalNotExistTerm
	 * and checkTypeInstanceOfStatement read this field, so they rely on that refresh having
	 * happened first.
	 */
	private CheckSSDReport rptInstance;

	/**
	 * Use-case context read by createReportModel; while it is null, a failed EXIST lookup adds no
	 * error rule even when the name is in the warnings map.
	 */
	private UseCaseContactInfo useCaseInfo;

	/**
	 * Instantiates a new ctrl if.
	 *
	 * @param modUtilInst the mod util inst
	 */
	public CtrlIf(SSDModelUtils modUtilInst) {
		// The condition starts as an empty term, so evalControlStmts reports an unevaluable
		// condition unless setCondTerm supplies elements.
		this.condTerm = new MathTerm(modUtilInst);

		this.isIfValidated = false;
		this.isELSEValidated = false;
		this.repList = new ArrayList<>();
		this.ifEndifCnt = 0;
		this.isIfElseErr = false;
		this.modUtilInst = modUtilInst;

	}

	/**
	 * Checks the condition and decides which statements are evaluated.
	 *
	 * @param ssdFileModel the ssd file model
	 * @throws CheckSSDException the CheckSSD exception
	 */
	@Override
	public void evalControlStmts(SSDFile ssdFileModel) throws CheckSSDException {

		rptInstance = modUtilInst.getRptInstance();
		// A missing or empty condition is reported with an empty message, which takes the error
		// path saying the statements will not be evaluated; no branch runs and no labels are
		// collected.
		if ((condTerm == null) || (condTerm.getMathElement().isEmpty())) {
			ctrlIFErr("");
		} else {// Evaluate the condition statements of a "IF" statement and
				// determine the Result
			MathTerm tmpTerm = modUtilInst.setNewTermData(condTerm);
			// Evaluation changes the term it works on: getCondVal removes a leading bracket
			// element, and the EXIST helpers strip quotes from strings in place. The term obtained
			// from setNewTermData is put back as condTerm right after evaluation, so the label
			// collection below reads the condition as parsed.
			this.condTerm = modUtilInst.replaceValidConstant(condTerm);
			
			boolean isCond = evaluateCondition(ssdFileModel);
			this.condTerm = tmpTerm;

			// The ELSE list runs only for a false condition with no flagged error and a non-empty
			// list, and the IF list only for a true condition under the same rules; after an error
			// neither list runs here.
			if (((!isIfElseErr) && (!isCond))
					&& ((elseStatements != null) && (!elseStatements.isEmpty()))) {
				isELSEValidated = true;
				evaluateStmts(elseStatements, ssdFileModel);
			} else if ((!isIfElseErr) && (isCond)
					&& ((ifStatements != null) && (!ifStatements.isEmpty()))) {
				isIfValidated = true;
				evaluateStmts(ifStatements, ssdFileModel);
			} else if ((!isCond) && ((ifStatements != null) && (!ifStatements.isEmpty()))) {
				List<SSDStatement> statements = new ArrayList<>();
				for (SSDStatement statement : ifStatements) {
					if (statement instanceof A2LVariable) {
						if (((A2LVariable) statement).getLabelName().contains("{")
								&& ((A2LVariable) statement).getLabelName().contains("}")) {
							statement.setNotEvalVarCodedLbl(false);
							statements.clear();
							statements.add(statement);
							evaluateStmts(statements, ssdFileModel);
							statement.setNotEvalVarCodedLbl(true);
						}
					}

				}
			}

			// Skipped only when the condition held and both validated flags are already true.
			// These flags are set here and never reset in this class, so a repeated evaluation of
			// the same object sees earlier values.
			if ((!isCond) || ((!isELSEValidated) || (!isIfValidated))) {
				List<String> label = new ArrayList<>();
				List<SSDStatement> ssdStmtList = new ArrayList<>();
				// Labels come from both branches whichever one ran, then from the condition, and
				// are finally sent to the report.
				if (ifStatements != null) {
					ssdStmtList.addAll(ifStatements);

				}
				if ((elseStatements != null) && (!elseStatements.isEmpty())) {
					ssdStmtList.addAll(elseStatements);
				}

				for (SSDStatement stmt : ssdStmtList) {
					checkTypeInstanceOfStatement(stmt, label);

				}

				updateLabelFromCondTerm(condTerm.getMathElement(), label);

				updateInExcelLabMsgs(label);

			}

		}
	}

	/**
	 * Tags each condition element for getLabelFromMathTermElement; elements other than SSDString
	 * and MathFunction get a null tag and add nothing.
	 */
	private void updateLabelFromCondTerm(List<IMathTermElement> mathTermElement, List<String> label) {

		for (IMathTermElement element : mathTermElement) {
			LabelTypeInstance lblTypeInst = null;
			if (element instanceof SSDString) {
				lblTypeInst = LabelTypeInstance.SSD_STRING;
			} else if (element instanceof MathFunction) {
				lblTypeInst = LabelTypeInstance.MATH_FUNCTION;
			}
			getLabelFromMathTermElement(lblTypeInst, element, label);
		}

	}

	/**
	 * Refetches the report on every pass and registers each collected name; the list holds no
	 * duplicates because the SSD_STRING path checks before adding.
	 */
	private void updateInExcelLabMsgs(List<String> label) {

		for (String labelName : label) {
			rptInstance = modUtilInst.getRptInstance();
			rptInstance.addLabelsFrmSSDFile(labelName);
		}

	}

	/**
	 * For an A2L variable with a label, when the IF condition failed and the use case is Compli,
	 * SSD2Rv or CompliSSD, records an invalid-rule error and adds the label to the report's list
	 * of compliance labels with IF errors. The statement's labels are collected afterwards whether
	 * or not this happens.
	 */
	private void checkTypeInstanceOfStatement(SSDStatement stmt, List<String> label) {
		LabelTypeInstance typeInst = null;

		if (stmt instanceof CtrlIf) {
			typeInst = LabelTypeInstance.CTRL_IF;
		} else if (stmt instanceof A2LVariable) {
			A2LVariable a2lVariable = (A2LVariable) stmt;
			String labelName = a2lVariable.getLabelName();
			if ((labelName != null) && isIfElseErr) {
				UseCases usecase = a2lVariable.getUsecase();
				if ((usecase != null)
						&& (usecase.equals(UseCases.Compli) || usecase.equals(UseCases.SSD2Rv)
								|| usecase.equals(UseCases.CompliSSD))) {
					modUtilInst.createErrorRuleModel(a2lVariable, "", ErrorCode.INVALIDRULEERR,
							"Error due to failure in IF condition/ non- monotonous axis-pts");
					rptInstance.getCompliLblsWithIfRuleErr().add(labelName);
				}
			}

			typeInst = LabelTypeInstance.A2L_VARIABLE;
		} else if (stmt instanceof UseCaseContactInfo) {
			typeInst = LabelTypeInstance.USE_CASE;
		}

		getLabelFromSSDStmt(typeInst, label, stmt);

	}

	/**
	 * MATH_FUNCTION looks only at the direct SSDString parameters of the function and routes them
	 * through SSD_STRING. SSD_STRING adds the element's text unless it is EXIST or EXISTS in any
	 * case. Example: the condition EXISTS ( ABC ) contributes only ABC.
	 */
	private void getLabelFromMathTermElement(LabelTypeInstance typeInst, IMathTermElement element,
			List<String> labelList) {
		if (typeInst != null) {
			switch (typeInst) {
			case MATH_FUNCTION:

				for (IMathTermElement mathFuncElement : ((MathFunction) element).getParameter()
						.getMathElement()) {
					if ((mathFuncElement instanceof SSDString)) {
						if (!"EXISTS".equalsIgnoreCase(((SSDString) mathFuncElement).getStrVal())
								&& !"EXIST".equalsIgnoreCase(((SSDString) mathFuncElement).getStrVal())) {
							LabelTypeInstance lblTypeInst = LabelTypeInstance.SSD_STRING;
							getLabelFromMathTermElement(lblTypeInst, mathFuncElement, labelList);
						}
					}
				}

				break;

			case SSD_STRING:

				if (!"EXISTS".equalsIgnoreCase(((SSDString) element).getStrVal())
						&& !"EXIST".equalsIgnoreCase(((SSDString) element).getStrVal())) {

					if (!labelList.contains(element.getMathTermElement())) {
						labelList.add(element.getMathTermElement());
					}
				}

				break;

			default:
				break;
			}
		}

	}

	/**
	 * Only SimpleRule rules add labels, taken from the strings and functions of their min-limit
	 * term; any other rule gets a null tag and is ignored.
	 */
	private void getlabelFromCheckRule(LabelTypeInstance typeInst, List<String> labelList, CheckRule rule) {

		if (typeInst != null) {

			if (typeInst.equals(LabelTypeInstance.SIMPLE_RULE)) {
				updateLabelFromCondTerm(((SimpleRule) rule).getMinLimit().getMathElement(), labelList);
			}
		}

	}

	/**
	 * CTRL_IF walks a nested IF's branch lists and then its condition, so nesting of any depth is
	 * followed. A2L_VARIABLE reads the variable's rules, and USE_CASE walks the use case's
	 * statement list.
	 */
	private void getLabelFromSSDStmt(LabelTypeInstance typeInst, List<String> labelList, SSDStatement statement) {
		if (typeInst != null) {
			switch (typeInst) {

			case CTRL_IF:
				List<SSDStatement> stmtList = new ArrayList<>();
				List<SSDStatement> ifList = ((CtrlIf) statement).getIfStatements();
				if (ifList != null) {
					stmtList.addAll(ifList);
				}
				List<SSDStatement> elseList = ((CtrlIf) statement).getElseStatements();
				if (elseList != null) {
					stmtList.addAll(elseList);
				}

				updateLabelListFromSSDStmtList(stmtList, labelList);
				updateLabelFromCondTerm(((CtrlIf) statement).getCondTerm().getMathElement(), labelList);

				break;
			case A2L_VARIABLE:

				for (CheckRule rule : ((A2LVariable) statement).getRuleList()) {
					LabelTypeInstance lblTypeInst = null;
					if (rule instanceof SimpleRule) {
						lblTypeInst = LabelTypeInstance.SIMPLE_RULE;
					}
					getlabelFromCheckRule(lblTypeInst, labelList, rule);
				}

				break;
			case USE_CASE:

				List<SSDStatement> useCaseStmtList = new ArrayList<>();
				List<SSDStatement> stmtListUseCase = ((UseCaseContactInfo) statement).getStmtList();
				if (stmtListUseCase != null) {
					useCaseStmtList.addAll(stmtListUseCase);
				}
				updateLabelListFromSSDStmtList(useCaseStmtList, labelList);

				break;
			default:
				break;
			}

		}

	}

	/**
	 * Only CtrlIf and A2LVariable entries get a tag here; any other statement in the list, a use
	 * case included, gets a null tag and contributes nothing.
	 */
	private void updateLabelListFromSSDStmtList(List<SSDStatement> stmtList, List<String> labelList) {
		for (SSDStatement ifStmt : stmtList) {
			LabelTypeInstance lblTypeInst = null;
			if (ifStmt instanceof CtrlIf) {
				lblTypeInst = LabelTypeInstance.CTRL_IF;
			} else if (ifStmt instanceof A2LVariable) {
				lblTypeInst = LabelTypeInstance.A2L_VARIABLE;
			}
			getLabelFromSSDStmt(lblTypeInst, labelList, ifStmt);

		}
	}

	/**
	 * At this point condTerm holds the result of replaceValidConstant, not the term kept for
	 * restoring.
	 */
	private boolean evaluateCondition(SSDFile ssdFileModel) {
		return getCondVal(condTerm, ssdFileModel);
	}

	/**
	 * Returns 1 when the first operand after the EXIST keyword is present and 0 otherwise,
	 * including when the term has a single element.
	 */
	private int evalExistTerm(MathTerm term, Map<String, List<Constant>> constantsMap) {
		int isCond = 0;
		MathTerm tempTerm = new MathTerm(modUtilInst);
		boolean isQuoteFlag = false;
		int exstIndex = -1;

		if (term.getMathElement().size() > 1) {
			for (IMathTermElement element : term.getMathElement()) {
				if ((element instanceof SSDString)) {
					SSDString str = (SSDString) element;
					if ("EXISTS".equalsIgnoreCase(str.getStrVal())
							|| "EXIST".equalsIgnoreCase(str.getStrVal())) {
						exstIndex = term.getMathElement().indexOf(element);

						break;
					}
				}
			}

			// The element after the keyword must be a bracket term; otherwise a syntax error is
			// reported, the IF error flag is set and the condition counts as false.
			if ((exstIndex != -1)
					&& (!(term.getMathElement().get(exstIndex + 1) instanceof SSDTerm))) {
				String message = String.format(Locale.US,
						"ERROR: wrong syntax in #IF line - no brackets after EXISTS, line %d \r%n",
						getLineNo());
				message = message + getCurLine() + "\r\n\r\n";
				modUtilInst.getRptInstance().getRptMsgInstance().getDirErrMsgBuilder()
						.append(message);
				modUtilInst.getRptInstance().getRptMsgInstance().getSyntaxErrList().add(message);
				this.isIfElseErr = true;
				return isCond;
			}
			// Collects the operands without brackets or keywords. A quoted string has its quotes
			// removed in place on the shared element, and the whole term is then checked in verb
			// mode.
			for (IMathTermElement element : term.getMathElement()) {
				if ((element instanceof SSDTerm)) {
					// brackets are skipped
				} else if ((element instanceof SSDString)) {
					if (((SSDString) element).getStrVal().contains("\"")) {
						isQuoteFlag = true;
						String str = ((SSDString) element).getStrVal();
						str = str.replace("\"", "");
						((SSDString) element).setStrVal(str);
					} else if ("EXISTS".equalsIgnoreCase(((SSDString) element).getStrVal())
							|| "EXIST".equalsIgnoreCase(((SSDString) element).getStrVal())) {
						continue;
					}

					tempTerm.addElement(element);
				} else {
					tempTerm.addElement(element);

				}
			}

			// Only the first remaining element decides the result; any elements after it are
			// ignored.
			IMathTermElement mathTermElement = tempTerm.getMathElement().get(0);

			if ((mathTermElement instanceof SSDString)) {
				SSDString ssdStr = (SSDString) mathTermElement;

				String name = ssdStr.getStrVal();
				// Names containing curly brackets are first resolved through constructFidDefName
				// with the constants map.
				if (SSDStringUtils.checkForOpenCloseCurlyBrackets(name)) {
					name = modUtilInst.constructFidDefName(name, constantsMap, false);

				}
				// Unquoted names are true when they are a valid A2L value or measurement; quoted
				// names are true only when isValidVerb accepts them. Example: EXISTS ( X ) checks
				// X as a label or measurement, while EXISTS ( "X" ) checks X as a verb.
				if ((modUtilInst.checkForValidA2LValue(name)
						|| modUtilInst.checkIfValidMeasurement(name.trim())) && !isQuoteFlag) {
					isCond = 1;
				} else if (modUtilInst.isValidVerb(name) && isQuoteFlag) {
					isQuoteFlag = false;
					isCond = 1;
				} else {
					isCond = 0;
				}

				// A false result for a name that appears in the report's warnings map adds an
				// error rule through createReportModel.
				if ((isCond == 0) && rptInstance.getWarningsMap().containsKey(name)) {
					createReportModel(name);
				}

			} else if ((mathTermElement instanceof Constant)) {
				Constant co = (Constant) mathTermElement;

				// Matching uses list membership of this Constant object, not its name.
				if (isConstantDefined(co, constantsMap)) {
					isCond = 1;
				} else {
					isCond = 0;
				}
			} else if ((mathTermElement instanceof A2LVariable)) {
				A2LVariable variable = (A2LVariable) mathTermElement;
				String name = variable.getLabelName();

				if (SSDStringUtils.checkForOpenCloseCurlyBrackets(name)) {
					name = modUtilInst.constructFidDefName(name, constantsMap, false);

				}
				boolean isCondTrue = (modUtilInst.checkForValidA2LValue(name)
						|| modUtilInst.checkIfValidMeasurement(name.trim())) && !isQuoteFlag;
				isCond = isCondTrue ? 1 : 0;
			} else if ((mathTermElement instanceof SSDNumber)) {
				SSDNumber num = (SSDNumber) mathTermElement;
				// A number counts only when strictly positive, so 0 and negative values give 0.
				isCond = (num.getNumber() > 0.0D) ? 1 : 0;
			}
		}

		return isCond;
	}

	/**
	 * Builds an A2L variable named after the missing label that carries the use case's rule,
	 * contact, dependency and node info and this line number. It becomes an invalid-rule error
	 * only for the three listed use cases.
	 */
	private void createReportModel(String name) {
		if (getUseCaseInfo() != null) {
			UseCases useCaseInst = getUseCaseInfo().getUseCase();
			String useCase = (useCaseInst != null) ? useCaseInst.getValue() : null;
			A2LVariable errorVariable = new A2LVariable(modUtilInst);
			errorVariable.setLabelName(name);
			errorVariable.setRuleInfo(getUseCaseInfo().getRuleInfo());
			errorVariable.setContactInfo(getUseCaseInfo().getContactInfo());
			errorVariable.setDependencyInfo(getUseCaseInfo().getDependencyInfo());
			errorVariable.setSsdNodeInfo(getUseCaseInfo().getSsdNodeInfo());
			errorVariable.setUsecase(getUseCaseInfo().getUseCase());
			errorVariable.setLineNo(getLineNo());

			// useCase is non-null here because it was derived from the same getUseCase value
			// tested first.
			if ((getUseCaseInfo().getUseCase() != null)
					&& (useCase.equals(UseCases.Compli.getValue())
							|| useCase.equals(UseCases.SSD2Rv.getValue())
							|| useCase.equals(UseCases.CompliSSD.getValue()))) {
				modUtilInst.createErrorRuleModel(errorVariable, "", ErrorCode.INVALIDRULEERR,
						"Error due to failure in IF condition/ non- monotonous axis-pts");
			}

		}
	}

	/**
	 * Passes this control's for-flag so the helper evaluates the branch in the same loop context.
	 */
	private void evaluateStmts(List<SSDStatement> stmtList, SSDFile ssdFileModel)
			throws CheckSSDException {

		modUtilInst.evalSSDStatements(stmtList, ssdFileModel, this.isForFlag());
	}

	/**
	 * Returns true for an empty term. Otherwise it picks the EXIST, NOTEXIST or plain evaluation
	 * path, and a result above 0 counts as true.
	 */
	private boolean getCondVal(MathTerm term, SSDFile ssdFileModel) {
		boolean isCond = true;
		if (!term.getMathElement().isEmpty()) {
			// Removes the leading bracket from the term itself; without one, the same warning goes
			// to the log, error and syntax lists, but evaluation continues.
			if ((term.getMathElement().get(0) instanceof SSDTerm)) {
				term.getMathElement().remove(0);
			} else {
				StringBuilder tmpBuilder = new StringBuilder("");
				tmpBuilder.append(String.format(Locale.US,
						"WARNING, #IF Syntax is without open bracket '(' or closing bracket ')' in line %d \r%n",
						getLineNo()));
				tmpBuilder.append(getCurLine() + "\r\n\r\n");
				String message = tmpBuilder.toString();
				modUtilInst.getRptInstance().getRptMsgInstance().getDirLogMsgBuilder()
						.append(message);
				modUtilInst.getRptInstance().getRptMsgInstance().getDirErrMsgBuilder()
						.append(message);
				modUtilInst.getRptInstance().getRptMsgInstance().getSyntaxErrList().add(message);
			}

			// Only exact EXIST or EXISTS matches here, so NOTEXISTS does not trigger this path; a
			// term holding both keywords goes to checkForExistTrm.
			if (isExistFound(term)) {
				StringBuilder resBuilder = new StringBuilder("");
				double result = checkForExistTrm(term, ssdFileModel.getConstants(), resBuilder);
				isCond = result > 0.0D;
			} else if (isNotExistFound(term)) {
				StringBuilder resBuilder = new StringBuilder("");
				double result = checkForNotExistTrm(term, ssdFileModel.getConstants(), resBuilder);
				isCond = result > 0.0D;
			} else {
				// Plain conditions get their constants replaced once more before the
				// string-or-number evaluation.
				MathTerm newTerm = modUtilInst.replaceValidConstant(term);
				double result = checkForStrValue(newTerm);

				isCond = result > 0.0D;
			}
		}
		return isCond;

	}

	/**
	 * Gets the condition tree.
	 *
	 * @return the condition tree
	 */
	public MathTerm getCondTerm() {
		return condTerm;
	}

	/**
	 * Sets the condition tree.
	 *
	 * @param condTerm the new condition tree
	 */
	public void setCondTerm(MathTerm condTerm) {
		this.condTerm = condTerm;
	}

	/**
	 * Walks the elements, building text from their values. Quoted literals, text constants or any
	 * non-numeric value switch to string mode, which compares the text. Otherwise the term itself
	 * is evaluated numerically. Lookup failures flag the IF error and return 0.
	 */
	private double checkForStrValue(MathTerm term) {
		StringBuilder result = new StringBuilder();
		boolean isStr = false;
		SSDFile ssdFileInst = modUtilInst.getSsdFileInstance();
		for (IMathTermElement mathElement : term.getMathElement()) {
			String value;
			if ((mathElement instanceof SSDString)) {

				SSDString ssdStr = (SSDString) mathElement;
				// The label-construct marker contributes nothing to the text.
				if ("\\...".equals(ssdStr.getStrVal())) {
					// Label Name Constructs
					continue;
				} else if (ssdStr.getStrVal().startsWith("\"") && ssdStr.getStrVal().endsWith("\"")) {
					// A quoted literal is appended without its quotes and forces string
					// comparison.
					isStr = true;
					String value1 = ssdStr.getStrVal();
					value1 = value1.replace("\"", "");
					result.append(value1);
					continue;
				} else if (chkForRuleKeyWord(ssdStr.getStrVal())) {
					// A rule keyword such as MAP or BIT inside the condition makes it false at
					// once, without flagging an error.
					return 0d;

				} else {
					String labelString = "Label ";

					// Names in curly brackets are resolved with the current file's constants; if
					// brackets remain after resolving, the condition fails with an error.
					if (SSDStringUtils.checkForOpenCloseCurlyBrackets(ssdStr.getStrVal())) {
						String strVal = modUtilInst.constructFidDefName(ssdStr.getStrVal(),
								ssdFileInst.getConstants(), false);
						if (SSDStringUtils.checkForOpenCloseCurlyBrackets(strVal)) {
							return setIfElseError("");
						}
						// from String a2lData(by fetching value)/
						// Constant(fetching last value) get double value
						try {
							// A resolved name that parses as a number is skipped, so it adds no
							// text.
							Double.parseDouble(strVal);
							continue;
						} catch (NumberFormatException exe) {

							// Otherwise the resolved name is looked up as a constant using the
							// last definition in its list. A text constant switches to string
							// mode, and a value constant is appended as a number, with the default
							// marker value replaced by 0.0.
							List<Constant> constList = ssdFileInst.getConstants().get(strVal);
							if (constList != null) {
								Constant constObj = constList.get(constList.size() - 1);

								if (!(constObj instanceof ConstValue)) {
									result.append(((ConstText) constObj).getMathTermElement());
									isStr = true;
									continue;
								} else {
									if (SSDMathUtils.isNotEqual(((ConstValue) constObj).getConstValue(),
											SSDDataConstants.DBL_DEF_VAL)) {

										value = Double.toString((((ConstValue) constObj).getConstValue()));
									} else {
										value = Double.toString(0.0D);
									}
								}
							} else {
								((SSDString) mathElement).setStrVal(strVal);
								// When it is not a constant, the element is renamed in place to
								// the resolved name and its value is fetched from A2L data; a
								// missing or empty value flags the error and returns 0.
								IMathTermElement a2lValue = modUtilInst.getA2LValues(mathElement, null);
								if (a2lValue == null) {
									return setIfElseError(labelString + ((SSDString) mathElement).getStrVal()
											+ " defined in IF rule  is not available in A2L File");
								}
								value = a2lValue.getMathTermElement();
								if (value.isEmpty()) {
									return setIfElseError(labelString + ((SSDString) mathElement).getStrVal()
											+ " defined in IF rule is doesn't have value");
								}

							}
						}
					} else {
						// from String a2lData(by fetching value)/ Constant(fetching last value)
						IMathTermElement a2lValue = modUtilInst.getA2LValues(mathElement, null);
						// Names without brackets go straight to the A2L lookup, with the same
						// failure handling.
						if (a2lValue == null) {
							return setIfElseError(labelString + ((SSDString) mathElement).getStrVal()
									+ " defined in IF rule is not available in A2L File");
						}
						value = a2lValue.getMathTermElement();
						if (value.isEmpty()) {
							return setIfElseError(labelString + ((SSDString) mathElement).getStrVal()
									+ " defined in IF rule is doesn't have value");
						}

					}
				}
			} else {
				// Non-string elements contribute their own text; an A2L variable with no
				// characteristic, physical data or system constant contributes the default marker
				// value instead.
				value = mathElement.getMathTermElement();
				if ((mathElement instanceof A2LVariable)) {
					A2LVariable variable = (A2LVariable) mathElement;
					if ((variable.getA2lCharacteristic() == null) && (variable.getCalDataPhy() == null)
							&& (variable.getA2lSystemConstant() == null)) {
						value = Double.toString(SSDDataConstants.DBL_DEF_VAL);
					}

				}

			}
			// Operator and bracket tokens never switch modes; any other value that does not parse
			// as a double turns on string comparison.
			if (!validateValueForOperator(value)) {
				try {
					Double.parseDouble(value);
				} catch (NumberFormatException ex) {
					isStr = true;
				}
			}
			result.append(value);

		}
		double dVal;
		// In numeric mode the built text is not used; term.evaluate() decides. A default-marker
		// result is reported with an empty message and flags the IF error.
		if (isStr) {
			dVal = getValueFromString(result.toString());
			return dVal;
		} else {
			dVal = term.evaluate();
			if (SSDMathUtils.isEquals(dVal, SSDDataConstants.DBL_DEF_VAL)) {
				ctrlIFErr("");
				this.isIfElseErr = true;
			}
			return dVal;
		}

	}

	/**
	 * Reports the message, flags the IF error and returns 0, so the calling condition becomes
	 * false.
	 */
	private double setIfElseError(String error) {
		ctrlIFErr(error);
		this.isIfElseErr = true;
		return 0.0D;
	}

	/**
	 * Returns 1 if any == or != comparison in the text holds, compared case-insensitively, else 0.
	 * Example: "ABC==abc&&X!=Y" compares ABC with abc (match, num=1), leaves "ABCabc&&X!=Y", then
	 * compares X with Y (differ, != holds); the result is 1.
	 */
	private double getValueFromString(String formula) {
		String delim = "";
		double num = 0.0D;

		// Each pass removes one delimiter, so the loop ends; every == is handled before any !=.
		while ((formula.contains("==")) || (formula.contains("!="))) {

			if (formula.contains("==")) {
				delim = "==";
			} else if (formula.contains("!=")) {
				delim = "!=";
			}
			// compare the operands left and right of the delimiter
			if ((!delim.isEmpty()) && (formula.indexOf(delim) != formula.length())) {
				int indexOfDelimiter = formula.indexOf(delim);
				// The left operand starts just after the nearest && or || before the delimiter, or
				// at 0; the right operand ends at the nearest && or || after it, or at the end of
				// the text.
				int start = Math.max(formula.lastIndexOf("&&", indexOfDelimiter),
						formula.lastIndexOf("||", indexOfDelimiter));
				start = (start < 0) ? 0 : (start + 2);
				int andIdx = formula.indexOf("&&", indexOfDelimiter + 2);
				int orIdx = formula.indexOf("||", indexOfDelimiter + 2);
				int end = formula.length();
				if (andIdx >= 0) {
					end = andIdx;
				}
				if ((orIdx >= 0) && (orIdx < end)) {
					end = orIdx;
				}
				String str1 = formula.substring(start, indexOfDelimiter);
				String str2 = formula.substring(indexOfDelimiter + 2, end);
				// only the delimiter at indexOfDelimiter is removed.
				formula = formula.substring(0, indexOfDelimiter) + formula.substring(indexOfDelimiter + 2);

				if ((("==".equals(delim)) && (str1.equalsIgnoreCase(str2)))
						|| (("!=".equals(delim)) && (!str1.equalsIgnoreCase(str2)))) {
					// num never goes back to 0, so the result is 1 as soon as one comparison
					// holds, whichever logical operator joins them.
					num = 1.0D;
				}
			}
		}
		return num;
	}

	/**
	 * True only for single operator or bracket tokens, so their text never switches
	 * checkForStrValue to string mode.
	 */
	private boolean validateValueForOperator(String str) {
		if ("+".equals(str) || "-".equals(str) || "*".equals(str) || "/".equals(str) || "%".equals(str)
				|| ">".equals(str) || ">=".equals(str) || "<".equals(str) || "<=".equals(str)
				|| "==".equals(str) || "!=".equals(str) || "&&".equals(str) || "||".equals(str)
				|| "|^".equals(str) || "|".equals(str) || "&".equals(str) || "^".equals(str)
				|| ">>".equals(str) || "<<".equals(str) || ")".equals(str) || "(".equals(str)) {
			return true;
		}
		return false;
	}

	/**
	 * Splits the term at its first && or ||. The left part becomes a 0/1 EXIST or NOTEXIST result
	 * or a numeric value; the operator text and the right part's value are appended to resBuilder,
	 * and ExpressionEvaluator computes the whole text. Example: EXISTS ( A ) && EXISTS ( B )
	 * builds "1", the operator, then recurses on the right part to append "1" before evaluating.
	 */
	private double checkForExistTrm(MathTerm term, Map<String, List<Constant>> constantsMap, StringBuilder resBuilder) {
		boolean isLogOperator = false;
		MathTerm minTerm = new MathTerm(modUtilInst);
		MathTerm maxTerm = new MathTerm(modUtilInst);
		List<SSDOperator> logOp = new ArrayList<>();

		for (IMathTermElement element : term.getMathElement()) {
			// The first logical operator is not added to maxTerm because it is still empty; later
			// operators stay inside maxTerm for the recursive call.
			if (((element instanceof SSDOperator)
					&& ((((SSDOperator) element).getOp().equals(Operator.LOGAND))
							|| (((SSDOperator) element).getOp().equals(Operator.LOGOR))))) {
				isLogOperator = true;
				logOp.add((SSDOperator) element);
				if (!(maxTerm.getMathElement().isEmpty())) {
					maxTerm.addElement(element);
				}
				continue;
			}

			if (!isLogOperator) {
				minTerm.addElement(element);
			} else {
				maxTerm.addElement(element);
			}

		}

		if (isExistFound(minTerm)) {
			Integer fTerm = evalExistTerm(minTerm, constantsMap);
			resBuilder.append(fTerm.toString());
		} else if (isNotExistFound(minTerm)) {
			Integer fTerm = evalNotExistTerm(minTerm, constantsMap);
			resBuilder.append(fTerm.toString());
		} else {
			double val = minTerm.evaluate();
			// A default-marker value is reported with the part's text but does not set the IF
			// error flag.
			logErrorIfInvalidValue(val, minTerm);
			resBuilder.append(Double.toString(val));

		}

		// Only the first logical operator is appended here; later ones are handled inside maxTerm.
		if (!(logOp.isEmpty())) {
			resBuilder.append(logOp.get(0).getMathTermElement());
			logOp.remove(0);

		}

		// When the right part still holds an EXIST or NOTEXIST keyword, the recursive call appends
		// to the same builder and its result is returned directly.
		if (!(maxTerm.getMathElement().isEmpty())) {
			if (isExistFound(maxTerm)) {
				double rtnVal = checkForExistTrm(maxTerm, constantsMap, resBuilder);
				return rtnVal;
			} else if (isNotExistFound(maxTerm)) {
				double rtnVal = checkForNotExistTrm(maxTerm, constantsMap, resBuilder);
				return rtnVal;
			} else {
				double val = maxTerm.evaluate();
				logErrorIfInvalidValue(val, maxTerm);
				resBuilder.append(Double.toString(val));
			}
		}

		ExpressionEvaluator evaluator = new ExpressionEvaluator();
		// Text that ExpressionEvaluator cannot reduce to a number yields the default marker value.
		String rtnStr = evaluator.evaluate(resBuilder.toString());
		double rtnVal;
		try {
			rtnVal = Double.parseDouble(rtnStr);

		} catch (NumberFormatException exe) {
			rtnVal = SSDDataConstants.DBL_DEF_VAL;
		}

		return rtnVal;

	}

	/**
	 * Same splitting and combining as checkForExistTrm; getCondVal only uses it when no EXIST
	 * keyword is present, and the right part may go to either method.
	 */
	private double checkForNotExistTrm(MathTerm term, Map<String, List<Constant>> constantsMap,
			StringBuilder resBuilder) {
		boolean isLogOperator = false;
		MathTerm minTerm = new MathTerm(modUtilInst);
		MathTerm maxTerm = new MathTerm(modUtilInst);
		List<SSDOperator> logOp = new ArrayList<>();
		for (IMathTermElement element : term.getMathElement()) {
			if (((element instanceof SSDOperator)
					&& ((((SSDOperator) element).getOp().equals(Operator.LOGAND))
							|| (((SSDOperator) element).getOp().equals(Operator.LOGOR))))) {
				isLogOperator = true;
				logOp.add((SSDOperator) element);
				if (!(maxTerm.getMathElement().isEmpty())) {
					maxTerm.addElement(element);
				}
				continue;
			}

			if (!isLogOperator) {
				minTerm.addElement(element);
			} else {
				maxTerm.addElement(element);
			}

		}

		if (isExistFound(minTerm)) {
			Integer fTerm = evalExistTerm(minTerm, constantsMap);
			resBuilder.append(fTerm.toString());
		} else if (isNotExistFound(minTerm)) {
			Integer fTerm = evalNotExistTerm(minTerm, constantsMap);
			resBuilder.append(fTerm.toString());
		} else {
			double val = minTerm.evaluate();
			logErrorIfInvalidValue(val, minTerm);
			resBuilder.append(Double.toString(val));
		}

		if (!(logOp.isEmpty())) {
			resBuilder.append(logOp.get(0).getMathTermElement());
			logOp.remove(0);

		}

		if (!(maxTerm.getMathElement().isEmpty())) {
			if (isExistFound(maxTerm)) {
				double rtnVal = checkForExistTrm(maxTerm, constantsMap, resBuilder);
				return rtnVal;
			} else if (isNotExistFound(maxTerm)) {
				double rtnVal = checkForNotExistTrm(maxTerm, constantsMap, resBuilder);
				return rtnVal;
			} else {
				double val = maxTerm.evaluate();
				logErrorIfInvalidValue(val, maxTerm);
				resBuilder.append(Double.toString(val));
			}
		}

		ExpressionEvaluator evaluator = new ExpressionEvaluator();
		String rtnStr = evaluator.evaluate(resBuilder.toString());
		double rtnVal;
		try {
			rtnVal = Double.parseDouble(rtnStr);

		} catch (NumberFormatException exe) {
			rtnVal = SSDDataConstants.DBL_DEF_VAL;
		}

		return rtnVal;
	}

	/**
	 * Mirror of evalExistTerm that returns 1 when the first operand is absent. It returns 0 for
	 * single-element terms and on a missing bracket after the keyword.
	 */
	private Integer evalNotExistTerm(MathTerm term, Map<String, List<Constant>> constantsMap) {
		int isCond = 0;
		MathTerm tempTerm = new MathTerm(modUtilInst);
		boolean isQuoteFlag = false;
		int notExstIndex = -1;
		if (term.getMathElement().size() > 1) {
			for (IMathTermElement element : term.getMathElement()) {
				if ((element instanceof SSDString)) {
					SSDString str = (SSDString) element;
					if ("NOTEXISTS".equalsIgnoreCase(str.getStrVal())
							|| "NOTEXIST".equalsIgnoreCase(str.getStrVal())) {
						notExstIndex = term.getMathElement().indexOf(element);
						break;
					}
				}
			}
			if ((notExstIndex != -1)
					&& (!(term.getMathElement().get(notExstIndex + 1) instanceof SSDTerm))) {
				String message = String.format(Locale.US,
						"ERROR: wrong syntax in #IF line - no brackets after NOT EXISTS, line %d \r%n",
						getLineNo());
				message = message + getCurLine() + "\r\n\r\n";
				modUtilInst.getRptInstance().getRptMsgInstance().getDirErrMsgBuilder()
						.append(message);
				modUtilInst.getRptInstance().getRptMsgInstance().getSyntaxErrList().add(message);
				this.isIfElseErr = true;
				return isCond;
			}

			for (IMathTermElement element : term.getMathElement()) {
				if ((element instanceof SSDTerm)) {
					// brackets are skipped
				} else if ((element instanceof SSDString)) {
					if (((SSDString) element).getStrVal().contains("\"")) {
						isQuoteFlag = true;
						String str = ((SSDString) element).getStrVal();
						str = str.replace("\"", "");
						((SSDString) element).setStrVal(str);
					} else if ("NOTEXISTS".equalsIgnoreCase(((SSDString) element).getStrVal())
							|| "NOTEXIST".equalsIgnoreCase(((SSDString) element).getStrVal())) {
						continue;
					}

					tempTerm.addElement(element);

				} else {
					tempTerm.addElement(element);
				}
			}

			IMathTermElement mathTermElement = tempTerm.getMathElement().get(0);

			if ((mathTermElement instanceof SSDString)) {

				SSDString ssdStr = (SSDString) mathTermElement;
				String name = ssdStr.getStrVal();

				boolean notExists;

				if (SSDStringUtils.checkForOpenCloseCurlyBrackets(name)) {
					name = modUtilInst.constructFidDefName(name, constantsMap, false);
				}
				notExists = (!modUtilInst.checkForValidA2LValue(name))
						&& !modUtilInst.checkIfValidMeasurement(name.trim()) && !isQuoteFlag;

				// Because && binds tighter than ||, this reads notExists || (!isValidVerb(name) &&
				// isQuoteFlag). An unquoted name gives 1 when it is neither an A2L value nor a
				// measurement, and a quoted name gives 1 when it is not a valid verb.
				if ((notExists) || (!modUtilInst.isValidVerb(name))
						&& (isQuoteFlag)) {
					isCond = 1;
				} else {
					isCond = 0;
				}
				if ((isCond == 0) && (rptInstance.getWarningsMap().containsKey(name))) {
					createReportModel(name);
				}

			} else if ((mathTermElement instanceof Constant)) {
				Constant co = (Constant) mathTermElement;

				// As in the EXIST case, membership is by this Constant object, not by its name.
				if (!(isConstantDefined(co, constantsMap))) {
					isCond = 1;
				} else {
					isCond = 0;
				}
			} else if ((mathTermElement instanceof A2LVariable)) {
				A2LVariable variable = (A2LVariable) mathTermElement;
				String name = variable.getLabelName();

				if (SSDStringUtils.checkForOpenCloseCurlyBrackets(name)) {
					name = modUtilInst.constructFidDefName(name, constantsMap, false);
				}
				boolean isCondTrue = !modUtilInst.checkForValidA2LValue(name)
						&& !modUtilInst.checkIfValidMeasurement(name.trim()) && !isQuoteFlag;
				isCond = isCondTrue ? 1 : 0;
			} else if ((mathTermElement instanceof SSDNumber)) {
				SSDNumber num = (SSDNumber) mathTermElement;
				isCond = (num.getNumber() > 0.0D) ? 1 : 0;
			}
		}

		return isCond;
	}

	/**
	 * Searches every constant list in the map, skipping null lists.
	 */
	private boolean isConstantDefined(Constant co, Map<String, List<Constant>> constantsMap) {
		for (List<Constant> constList : constantsMap.values()) {
			if ((constList != null) && constList.contains(co)) {
				return true;
			}
		}
		return false;
	}

	/**
	 * Detects NOTEXIST or NOTEXISTS in any case anywhere in the term.
	 */
	private boolean isNotExistFound(MathTerm minTerm) {
		boolean isNotExstFnd = false;
		for (IMathTermElement element : minTerm.getMathElement()) {
			if ((element instanceof SSDString)) {
				SSDString ssdStr = (SSDString) element;
				if ("NOTEXISTS".equalsIgnoreCase(ssdStr.getStrVal())
						|| "NOTEXIST".equalsIgnoreCase(ssdStr.getStrVal())) {
					isNotExstFnd = true;
					break;
				}
			}
		}
		return isNotExstFnd;
	}

	/**
	 * Reports the part's element texts through ctrlIFErr, which takes the non-empty-message path;
	 * the IF error flag is not set, so branch choice still follows the computed value.
	 */
	private void logErrorIfInvalidValue(double val, MathTerm minTerm) {
		if (SSDMathUtils.isEquals(val, SSDDataConstants.DBL_DEF_VAL)) {
			StringBuilder errorStr = new StringBuilder("");
			for (IMathTermElement mathElement : minTerm.getMathElement()) {
				errorStr.append(mathElement.getMathTermElement());
			}
			ctrlIFErr(errorStr.toString());
		}
	}

	/**
	 * Case-insensitive exact match against the rule keyword list; substrings do not match.
	 */
	private boolean chkForRuleKeyWord(String str) {
		if (str.equalsIgnoreCase("IF") || str.equalsIgnoreCase("CASE")
				|| str.equalsIgnoreCase("BIT") || str.equalsIgnoreCase("LBIT")
				|| str.equalsIgnoreCase("HBIT") || str.equalsIgnoreCase("LBIT32")
				|| str.equalsIgnoreCase("HBIT32") || str.equalsIgnoreCase("FINCR")
				|| str.equalsIgnoreCase("FDCR") || str.equalsIgnoreCase("MAP")
				|| str.equalsIgnoreCase("MAPCMP") || str.equalsIgnoreCase("VBLK")
				|| str.equalsIgnoreCase("SRC") || str.equalsIgnoreCase("VBLKVERB")
				|| str.equalsIgnoreCase("VALVERB") || str.equalsIgnoreCase("AXISCMP")
				|| str.equalsIgnoreCase("GMAP") || str.equalsIgnoreCase("FMAP")) {
			return true;
		}
		return false;
	}

	/**
	 * An empty or null message records error code 961 and says the statements will not be
	 * evaluated; any other message records 962 and says they will be set to false. Both variants
	 * go to the error builder and the syntax error list.
	 */
	private void ctrlIFErr(String msg) {
		String ssdFileName = modUtilInst.getSsdFilepath();
		StringBuilder tmpBuilder = new StringBuilder("");
		tmpBuilder.append(String.format(Locale.US,
				"ERROR: can't evaluate #if-condition in file %s, line %d \r%n", ssdFileName,
				getLineNo()));
		if ((msg != null) && (!msg.isEmpty())) {
			setError(962);
			tmpBuilder.append(String.format(Locale.US,
					"!!! The following statements will not be evaluated and will be set to false !!! \r%n"));
			tmpBuilder.append(msg + " \n IF rule : " + getCurLine() + "\r\n\r\n");
		} else {
			setError(961);
			tmpBuilder.append(String.format(Locale.US,
					"!!! The following statements will not be evaluated !!! \r%n"));
			tmpBuilder.append("#" + getCurLine() + "\r\n\r\n");
		}
		String message = tmpBuilder.toString();
		modUtilInst.getRptInstance().getRptMsgInstance().getDirErrMsgBuilder().append(message);
		modUtilInst.getRptInstance().getRptMsgInstance().getSyntaxErrList().add(message);
	}

	/**
	 * Detects EXIST or EXISTS in any case anywhere in the term.
	 */
	private boolean isExistFound(MathTerm term) {
		boolean isExstFnd = false;
		for (IMathTermElement element : term.getMathElement()) {
			if ((element instanceof SSDString)) {
				SSDString ssdStr = (SSDString) element;
				if ("EXISTS".equalsIgnoreCase(ssdStr.getStrVal())
						|| "EXIST".equalsIgnoreCase(ssdStr.getStrVal())) {
					isExstFnd = true;
					break;
				}
			}
		}
		return isExstFnd;
	}

	/**
	 * The condition term and both statement lists are replaced by clones; repList and the other
	 * fields come from super.clone, so the clone refers to the same repList.
	 */
	@Override
	public Object clone() throws CloneNotSupportedException {
		CtrlIf ifRule = (CtrlIf) super.clone();

		if (condTerm != null) {
			ifRule.condTerm = (MathTerm) condTerm.clone();
		}
		if (ifStatements != null) {
			ifRule.ifStatements = modUtilInst.cloneSSDStmtList(ifStatements);
		}
		if (elseStatements != null) {
			ifRule.elseStatements = modUtilInst.cloneSSDStmtList(elseStatements);
		}
		return ifRule;
	}

	/**
	 * Gets the checks if is if validated.
	 *
	 * @return the checks if is if validated
	 */
	public boolean isIfValidated() {
		return isIfValidated;
	}

	/**
	 * Sets the checks if is if validated.
	 *
	 * @param isIfValidated the new checks if is if validated
	 */
	public void setIfValidated(boolean isIfValidated) {
		this.isIfValidated = isIfValidated;
	}

	/**
	 * Gets the checks if is ELSE validated.
	 *
	 * @return the checks if is ELSE validated
	 */
	public boolean isELSEValidated() {
		return isELSEValidated;
	}

	/**
	 * Sets the checks if is ELSE validated.
	 *
	 * @param isELSEValidated the new checks if is ELSE validated
	 */
	public void setELSEValidated(boolean isELSEValidated) {
		this.isELSEValidated = isELSEValidated;
	}

	/**
	 * Gets the replacement list.
	 *
	 * @return the replacement list
	 */
	public List<SSDStatement> getRepList() {
		// Only stored and exposed here; nothing in this class adds to it.
		return repList;
	}

	/**
	 * Gets the if endif cnt.
	 *
	 * @return the if endif cnt
	 */
	public int getIfEndifCnt() {
		return ifEndifCnt;
	}

	/**
	 * Sets the if endif cnt.
	 *
	 * @param ifEndifCnt the new if endif cnt
	 */
	public void setIfEndifCnt(int ifEndifCnt) {
		// Only stored here; evaluation in this class does not read it.
		this.ifEndifCnt = ifEndifCnt;
	}

	/**
	 * Gets the else part of the condition.
	 *
	 * @return the else statements
	 */
	public List<SSDStatement> getElseStatements() {
		return elseStatements;
	}

	/**
	 * Sets the else part of the condition.
	 *
	 * @param elseStatements the new else statements
	 */
	public void setElseStatements(List<SSDStatement> elseStatements) {
		this.elseStatements = elseStatements;
	}

	/**
	 * Gets the if statements.
	 *
	 * @return the if statements
	 */
	public List<SSDStatement> getIfStatements() {
		return ifStatements;
	}

	/**
	 * Sets the if statements.
	 *
	 * @param ifStatements the new if statements
	 */
	public void setIfStatements(List<SSDStatement> ifStatements) {
		this.ifStatements = ifStatements;
	}

	/**
	 * @return the useCaseInfo
	 */
	public UseCaseContactInfo getUseCaseInfo() {
		return useCaseInfo;
	}

	/**
	 * @param useCaseInfo the useCaseInfo to set
	 */
	public void setUseCaseInfo(UseCaseContactInfo useCaseInfo) {
		this.useCaseInfo = useCaseInfo;
	}

	/**
	 * Tags chosen by instanceof checks to route label collection in the switch statements above.
	 */
	public enum LabelTypeInstance {
		CTRL_IF,
		A2L_VARIABLE,
		MATH_FUNCTION,
		SIMPLE_RULE,

		SSD_STRING,
		USE_CASE,
		VBLK_VERB
	}

}
