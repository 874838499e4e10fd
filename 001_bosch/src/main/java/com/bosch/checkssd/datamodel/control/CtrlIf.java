/*
 * Evaluates an #IF control statement of an SSD file: the condition term is reduced to true or
 * false, and then either the IF or the ELSE statement list is handed to SSDModelUtils for
 * evaluation. A condition holding EXISTS or NOTEXISTS is split at its first logical operator, each
 * part becomes 0/1 or a number, and the pieces are joined into one string for ExpressionEvaluator.
 * Any other condition is either evaluated as a math term or, when text is involved, compared as
 * strings on == and !=. Errors go to the report held by modUtilInst and may set isIfElseErr, which
 * stops the normal IF and ELSE evaluation. Afterwards, unless the condition was true and both
 * branch flags are set, the label names used in the condition and in both branches are collected
 * and added to the report.
 */
package com.bosch.checkssd.datamodel.control;

import com.bosch.checkssd.datamodel.SSDFile;
import com.bosch.checkssd.datamodel.SSDStatement;
import com.bosch.checkssd.datamodel.a2lvariable.A2LVariable;
import com.bosch.checkssd.datamodel.constant.ConstText;
import com.bosch.checkssd.datamodel.constant.ConstValue;
import com.bosch.checkssd.datamodel.constant.Constant;
import com.bosch.checkssd.datamodel.mathterm.IMathTermElement;
import com.bosch.checkssd.datamodel.mathterm.MathFunction;
import com.bosch.checkssd.datamodel.mathterm.MathTerm;
import com.bosch.checkssd.datamodel.mathterm.SSDNumber;
import com.bosch.checkssd.datamodel.mathterm.SSDOperator;
import com.bosch.checkssd.datamodel.mathterm.SSDString;
import com.bosch.checkssd.datamodel.mathterm.SSDTerm;
import com.bosch.checkssd.datamodel.rule.CheckRule;
import com.bosch.checkssd.datamodel.rule.SimpleRule;
import com.bosch.checkssd.datamodel.util.Operator;
import com.bosch.checkssd.datamodel.util.SSDMathUtils;
import com.bosch.checkssd.datamodel.util.SSDModelUtils;
import com.bosch.checkssd.datamodel.util.SSDStringUtils;
import com.bosch.checkssd.datamodel.util.UseCases;
import com.bosch.checkssd.datamodel.util.SSDDataConstants;
import com.bosch.checkssd.exception.CheckSSDException;
import com.bosch.checkssd.reports.CheckSSDReport;
import com.bosch.checkssd.reports.errorrules.ErrorCode;
import com.bosch.commontools.evaluator.calculator.ExpressionEvaluator;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;
import java.util.Map;

/**
 * Instances hold mutable evaluation state (error flag, branch flags, report handle), so the
 * outcome of one evalControlStmts call can depend on earlier calls on the same object.
 */
public class CtrlIf extends Control {

	/**
	 * Tags that choose how a statement or term element is searched for label names; a null tag
	 * means nothing is collected from that element.
	 */
	public enum LabelTypeInstance {
		CTRL_IF, A2L_VARIABLE, MATH_FUNCTION, SIMPLE_RULE, SSD_STRING, USE_CASE, VBLK_VERB;
	}

	/**
	 * Both branch lists stay null until set; each use in this class checks for null, and the ELSE
	 * list is also treated as absent when empty.
	 */
	private List<SSDStatement> elseStatements = null;
	private List<SSDStatement> ifStatements = null;
	/**
	 * Condition elements as parsed. A null or empty term is reported as an error, and getCondVal
	 * edits the term in place by removing a leading bracket term.
	 */
	private MathTerm condTerm;
	/**
	 * Set to true when the matching branch is evaluated and never reset in this class, so after
	 * several evaluations both flags can be true.
	 */
	private boolean isIfValidated;
	private boolean isELSEValidated;
	/**
	 * Final list handed out by getRepList; nothing in this class adds to it.
	 */
	private final List<SSDStatement> repList;
	private int ifEndifCnt;
	/**
	 * Set by syntax and lookup failures during condition evaluation and never cleared in this
	 * class. While set, neither branch is run normally, and A2L labels of Compli-type use cases in
	 * the branches are reported as rule errors.
	 */
	private boolean isIfElseErr;
	private final SSDModelUtils modUtilInst;
	/**
	 * Refreshed at the start of evalControlStmts; evalExistTerm and evalNotExistTerm read its
	 * warnings map, so they rely on that call having happened first.
	 */
	private CheckSSDReport rptInstance;
	/**
	 * Supplies contact, dependency and node data to createReportModel; while it is null no report
	 * model is created.
	 */
	private UseCaseContactInfo useCaseInfo;

	/**
	 * The condition starts as an empty MathTerm, so evaluating before setCondTerm only reports the
	 * generic IF error.
	 */
	public CtrlIf(final SSDModelUtils modUtilInst) {
		condTerm = new MathTerm(modUtilInst);
		isIfValidated = false;
		isELSEValidated = false;
		repList = new ArrayList<>();
		ifEndifCnt = 0;
		isIfElseErr = false;
		this.modUtilInst = modUtilInst;
	}

	@Override
	public void evalControlStmts(final SSDFile ssdFileModel) throws CheckSSDException {
		rptInstance = modUtilInst.getRptInstance();
		boolean isCond;
		// Missing or empty condition: the generic error is reported, isIfElseErr is not set, no
		// branch runs and no labels are collected.
		if (condTerm == null || condTerm.getMathElement().isEmpty()) {
			ctrlIFErr("");
		} else {
			// Evaluation runs on the term returned by replaceValidConstant, which getCondVal
			// changes in place; afterwards condTerm is set back to the term that setNewTermData
			// returned before evaluation.
			final MathTerm tmpTerm = modUtilInst.setNewTermData(condTerm);
			condTerm = modUtilInst.replaceValidConstant(condTerm);
			isCond = evaluateCondition(ssdFileModel);
			condTerm = tmpTerm;
			// An error keeps both normal branches from running even if the condition came out
			// true.
			if (!isIfElseErr && !isCond && elseStatements != null && !elseStatements.isEmpty()) {
				isELSEValidated = true;
				evaluateStmts(elseStatements, ssdFileModel);
			} else if (!isIfElseErr && isCond && ifStatements != null && !ifStatements.isEmpty()) {
				isIfValidated = true;
				evaluateStmts(ifStatements, ssdFileModel);
			} else if (!isCond && ifStatements != null && !ifStatements.isEmpty()) {
				final List<SSDStatement> statements = new ArrayList<>();
				for (final SSDStatement statement : ifStatements) {
					if (statement instanceof A2LVariable
							&& ((A2LVariable) statement).getLabelName().contains("{")
							&& ((A2LVariable) statement).getLabelName().contains("}")) {
						statement.setNotEvalVarCodedLbl(false);
						// Cleared on every hit so each evaluation call receives exactly one
						// statement.
						statements.clear();
						statements.add(statement);
						evaluateStmts(statements, ssdFileModel);
						statement.setNotEvalVarCodedLbl(true);
					}
				}
			}
			// Each call sets at most one of the two flags, so both can be true only after repeated
			// evaluation; only then, with a true condition, is label collection skipped.
			if (!(isCond && isELSEValidated && isIfValidated)) {
				final List<String> label = new ArrayList<>();
				final List<SSDStatement> ssdStmtList = new ArrayList<>();
				if (ifStatements != null) {
					ssdStmtList.addAll(ifStatements);
				}
				if (elseStatements != null && !elseStatements.isEmpty()) {
					ssdStmtList.addAll(elseStatements);
				}
				// For A2L variables this also records IF-error labels when isIfElseErr is set.
				for (final SSDStatement stmt : ssdStmtList) {
					checkTypeInstanceOfStatement(stmt, label);
				}
				// Uses the term put back after evaluation, not the one edited during it.
				updateLabelFromCondTerm(condTerm.getMathElement(), label);
				updateInExcelLabMsgs(label);
			}
		}
	}

	/**
	 * Only SSDString and MathFunction elements yield names; other element types get a null tag and
	 * are ignored.
	 */
	private void updateLabelFromCondTerm(final List<IMathTermElement> mathTermElement, final List<String> label) {
		for (final IMathTermElement element : mathTermElement) {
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
	 * The list holds no duplicates, because every name enters it through the contains check in
	 * getLabelFromMathTermElement. The report is fetched anew for each name.
	 */
	private void updateInExcelLabMsgs(final List<String> label) {
		for (final String labelName : label) {
			rptInstance = modUtilInst.getRptInstance();
			rptInstance.addLabelsFrmSSDFile(labelName);
		}
	}

	private void checkTypeInstanceOfStatement(final SSDStatement stmt, final List<String> label) {
		LabelTypeInstance typeInst = null;
		if (stmt instanceof CtrlIf) {
			typeInst = LabelTypeInstance.CTRL_IF;
		} else if (stmt instanceof A2LVariable) {
			final A2LVariable a2lVariable = (A2LVariable) stmt;
			final String labelName = a2lVariable.getLabelName();
			// Only while an IF error is flagged: for use cases Compli, SSD2Rv and CompliSSD the
			// label gets an INVALIDRULEERR rule model and is added to the Compli labels with IF
			// rule errors. Variables nested deeper, reached through getLabelFromSSDStmt, do not
			// pass this check.
			if ((labelName != null && isIfElseErr)) {
				final UseCases usecase = a2lVariable.getUsecase();
				if ((usecase != null && (usecase.equals(UseCases.Compli) || usecase.equals(UseCases.SSD2Rv)
						|| usecase.equals(UseCases.CompliSSD)))) {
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

	private void getLabelFromMathTermElement(final LabelTypeInstance typeInst, final IMathTermElement element,
			final List<String> labelList) {
		if (typeInst != null) {
			switch (typeInst) {
			case MATH_FUNCTION:
				// Only the function's direct parameters are scanned, and only SSDString parameters
				// recurse, so a function nested inside a parameter adds no names.
				for (final IMathTermElement mathFuncElement : ((MathFunction) element).getParameter().getMathElement()) {
					if (mathFuncElement instanceof SSDString
							&& !("EXISTS").equalsIgnoreCase(((SSDString) mathFuncElement).getStrVal())
							&& !("EXIST").equalsIgnoreCase(((SSDString) mathFuncElement).getStrVal())) {
						final LabelTypeInstance lblTypeInst = LabelTypeInstance.SSD_STRING;
						getLabelFromMathTermElement(lblTypeInst, mathFuncElement, labelList);
					}
				}
				break;
			case SSD_STRING:
				// The keyword test uses getStrVal but the stored name is getMathTermElement();
				// only EXISTS and EXIST are excluded here.
				if (!"EXISTS".equalsIgnoreCase(((SSDString) element).getStrVal())
						&& !("EXIST").equalsIgnoreCase(((SSDString) element).getStrVal())
						&& !labelList.contains(element.getMathTermElement())) {
					labelList.add(element.getMathTermElement());
				}
				break;
			default:
				break;
			}
		}
	}

	/**
	 * Only the min-limit term of a SimpleRule is scanned; other rule types add nothing.
	 */
	private void getlabelFromCheckRule(final LabelTypeInstance typeInst, final List<String> labelList,
			final CheckRule rule) {
		if (typeInst != null && typeInst.equals(LabelTypeInstance.SIMPLE_RULE)) {
			updateLabelFromCondTerm(((SimpleRule) rule).getMinLimit().getMathElement(), labelList);
		}
	}

	/**
	 * Recursive walk: nested IFs give their branch lists and condition term, A2L variables their
	 * SimpleRule limits, use-case blocks their statements.
	 */
	private void getLabelFromSSDStmt(final LabelTypeInstance typeInst, final List<String> labelList,
			final SSDStatement statement) {
		if (typeInst != null) {
			switch (typeInst) {
			case CTRL_IF:
				final List<SSDStatement> stmtList = new ArrayList<>();
				final List<SSDStatement> ifList = ((CtrlIf) statement).getIfStatements();
				if (ifList != null) {
					stmtList.addAll(ifList);
				}
				final List<SSDStatement> elseList = ((CtrlIf) statement).getElseStatements();
				if (elseList != null) {
					stmtList.addAll(elseList);
				}
				updateLabelListFromSSDStmtList(stmtList, labelList);
				updateLabelFromCondTerm(((CtrlIf) statement).getCondTerm().getMathElement(), labelList);
				break;
			case A2L_VARIABLE:
				for (final CheckRule rule : ((A2LVariable) statement).getRuleList()) {
					LabelTypeInstance lblTypeInst = null;
					if (rule instanceof SimpleRule) {
						lblTypeInst = LabelTypeInstance.SIMPLE_RULE;
					}
					getlabelFromCheckRule(lblTypeInst, labelList, rule);
				}
				break;
			case USE_CASE:
				// The block's statements go through updateLabelListFromSSDStmtList, which
				// recognises only IFs and A2L variables, so a use-case block nested inside adds
				// nothing.
				final List<SSDStatement> useCaseStmtList = new ArrayList<>();
				final List<SSDStatement> stmtListUseCase = ((UseCaseContactInfo) statement).getStmtList();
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
	 * Statements that are neither CtrlIf nor A2LVariable get a null tag and contribute no labels.
	 */
	private void updateLabelListFromSSDStmtList(final List<SSDStatement> stmtList, final List<String> labelList) {
		for (final SSDStatement ifStmt : stmtList) {
			LabelTypeInstance lblTypeInst = null;
			if (ifStmt instanceof CtrlIf) {
				lblTypeInst = LabelTypeInstance.CTRL_IF;
			} else if (ifStmt instanceof A2LVariable) {
				lblTypeInst = LabelTypeInstance.A2L_VARIABLE;
			}
			getLabelFromSSDStmt(lblTypeInst, labelList, ifStmt);
		}
	}

	private boolean evaluateCondition(final SSDFile ssdFileModel) {
		return getCondVal(condTerm, ssdFileModel);
	}

	/**
	 * Returns 1 when the operand after EXISTS is found and 0 otherwise, including on any syntax
	 * error.
	 */
	private int evalExistTerm(final MathTerm term, final Map<String, List<Constant>> constantsMap) {
		int isCond = 0;
		MathTerm tempTerm = new MathTerm(modUtilInst);
		boolean isQuoteFlag = false;
		// Find the exists keyword element and next element should be bracket term.
		int exstIndex = -1;
		// A term of one element cannot hold both keyword and operand, so it yields 0.
		if (term.getMathElement().size() > 1) {
			for (final IMathTermElement element : term.getMathElement()) {
				if (!(element instanceof SSDString)) {
					continue;
				}
				final SSDString str = (SSDString) element;
				if (("EXISTS").equalsIgnoreCase(str.getStrVal()) || ("EXIST").equalsIgnoreCase(str.getStrVal())) {
					exstIndex = term.getMathElement().indexOf(element);
					break;
				}
			}
			// The keyword must be followed by a bracket term; otherwise a syntax error is
			// recorded, isIfElseErr is set and 0 is returned.
			if (exstIndex != -1 && !(term.getMathElement().get(exstIndex + 1) instanceof SSDTerm)) {
				final StringBuilder tmpBuilder = new StringBuilder("");
				tmpBuilder.append("-\r\n");
				tmpBuilder.append(" \r\n");
				tmpBuilder.append("-\r\n");
				final String message = "ERROR: wrong syntax in #IF line - no brackets after EXISTS";
				tmpBuilder.append(String.format(Locale.US, "ERROR : %s in line %d", message, getLineNo()));
				tmpBuilder.append("^" + getCurLine() + "\r\n");
				modUtilInst.getRptInstance().getRptMsgInstance().getDirErrMsgBuilder(message);
				modUtilInst.getRptInstance().getRptMsgInstance().getSyntaxErrList().add(message);
				isIfElseErr = true;
				return isCond;
			}
			// Builds the operand list: bracket terms and the keyword are dropped, and quote marks
			// are removed from strings in place, which also changes the caller's term, with
			// isQuoteFlag noting it.
			for (final IMathTermElement element : term.getMathElement()) {
				if (element instanceof SSDTerm) {
					continue;
				} else if (element instanceof SSDString) {
					if (((SSDString) element).getStrVal().contains("\"")) {
						isQuoteFlag = true;
						String str = ((SSDString) element).getStrVal();
						str = str.replace("\"", "");
						((SSDString) element).setStrVal(str);
					} else if (("EXISTS").equalsIgnoreCase(((SSDString) element).getStrVal())
							|| ("EXIST").equalsIgnoreCase(((SSDString) element).getStrVal())) {
						continue;
					}
				}
				tempTerm.addElement(element);
			}
			// Only the first kept element decides the result. With elements EXISTS, a bracket
			// term, a name and a bracket term, that name is the operand.
			final IMathTermElement mathTermElement = tempTerm.getMathElement().get(0);
			if (mathTermElement instanceof SSDString) {
				final SSDString ssdStr = (SSDString) mathTermElement;
				String name = ssdStr.getStrVal();
				if (SSDStringUtils.checkForOpenCloseCurlyBrackets(name)) {
					name = modUtilInst.constructFidDefName(name, constantsMap, false);
				}
				// An unquoted name must be a valid A2L value or measurement; a quoted name must be
				// a valid verb. So "X" passes only through isValidVerb, X only through the A2L and
				// measurement checks.
				if ((modUtilInst.checkForValidA2LValue(name) || modUtilInst.checkIfValidMeasurement(name.trim()))
						&& !isQuoteFlag) {
					isCond = 1;
				} else if (modUtilInst.isValidVerb(name) && isQuoteFlag) {
					isQuoteFlag = false;
					isCond = 1;
				} else {
					isCond = 0;
				}
				// A name that was not found but has an entry in the report's warnings map is
				// handed to createReportModel.
				if (isCond == 0 && rptInstance.getWarningsMap().containsKey(name)) {
					createReportModel(name);
				}
			} else if (mathTermElement instanceof Constant) {
				// Defined means an equal Constant sits in any list of the constants map.
				if (isConstantDefined(mathTermElement, constantsMap)) {
					isCond = 1;
				} else {
					isCond = 0;
				}
			} else if (mathTermElement instanceof A2LVariable) {
				final A2LVariable variable = (A2LVariable) mathTermElement;
				String name = variable.getLabelName();
				if (SSDStringUtils.checkForOpenCloseCurlyBrackets(name)) {
					name = modUtilInst.constructFidDefName(name, constantsMap, false);
				}
				final boolean isCondTrue = (modUtilInst.checkForValidA2LValue(name)
						|| modUtilInst.checkIfValidMeasurement(name.trim())) && !isQuoteFlag;
				isCond = isCondTrue ? 1 : 0;
			} else if (mathTermElement instanceof SSDNumber) {
				final SSDNumber num = (SSDNumber) mathTermElement;
				isCond = num.getNumber() > 0 ? 1 : 0;
			}
		}
		return isCond;
	}

	/**
	 * Builds an A2LVariable error record for a name missing in an EXISTS test, carrying the
	 * current use-case context and this statement's line.
	 */
	private void createReportModel(final String name) {
		if (getUseCaseInfo() != null) {
			final UseCases useCaseInst = getUseCaseInfo().getUseCase();
			final String useCase = useCaseInst != null ? useCaseInst.getValue() : null;
			final A2LVariable errorVariable = new A2LVariable(modUtilInst);
			errorVariable.setLabelName(name);
			// The new variable's own rule info is kept if it has any, otherwise "-" is used.
			final String ruleInfo = errorVariable.getRuleInfo() != null ? errorVariable.getRuleInfo() : "-";
			errorVariable.setRuleInfo(ruleInfo);
			errorVariable.setContactInfo(getUseCaseInfo().getContactInfo());
			errorVariable.setDependencyInfo(getUseCaseInfo().getDependencyInfo());
			errorVariable.setSsdNodeInfo(getUseCaseInfo().getSsdNodeInfo());
			errorVariable.setUsecase(getUseCaseInfo().getUseCase());
			errorVariable.setLineNo(getLineNo());
			// Only the Compli, SSD2Rv and CompliSSD use cases produce the error rule model; for
			// others the variable is built but nothing is recorded.
			if (getUseCaseInfo().getUseCase() != null
					&& (useCase.equals(UseCases.Compli.getValue()) || useCase.equals(UseCases.SSD2Rv.getValue())
							|| useCase.equals(UseCases.CompliSSD.getValue()))) {
				modUtilInst.createErrorRuleModel(errorVariable, "", ErrorCode.INVALIDRULEERR,
						"Error due to failure in IF condition/ non- monotonous axis-pts");
			}
		}
	}

	private void evaluateStmts(final List<SSDStatement> stmtList, final SSDFile ssdFileModel)
			throws CheckSSDException {
		// Passes isForFlag() along, so nested statements are evaluated with this statement's flag.
		modUtilInst.evalSSDStatements(stmtList, ssdFileModel, isForFlag());

	}

	/**
	 * Returns true for an empty term; otherwise true only when the chosen evaluation gives a value
	 * above 0.0, so 0.0 and negative results are false.
	 */
	private boolean getCondVal(final MathTerm term, final SSDFile ssdFileModel) {
		boolean isCond = true;
		if (term.getMathElement().isEmpty()) {
			return isCond;
		}
		// A leading bracket term is removed in place. Without one, a bracket warning goes to the
		// log, the error builder and the syntax error list, but evaluation still goes on.
		if (term.getMathElement().get(0) instanceof SSDTerm) {
			term.getMathElement().remove(0);
		} else {
			final StringBuilder tmpBuilder = new StringBuilder("");
			tmpBuilder.append("-\r\n");
			tmpBuilder.append("\r\n");
			tmpBuilder.append("-\r\n");
			tmpBuilder.append(String.format(Locale.US,
					"WARNING, #IF Syntax is without open bracket '(' or closing bracket ')' in line %d", getLineNo()));
			tmpBuilder.append("^" + getCurLine() + "\r\n");
			final String message = tmpBuilder.toString();
			modUtilInst.getRptInstance().getRptMsgInstance().getDirLogMsgBuilder()
			.append(message + "^");
			modUtilInst.getRptInstance().getRptMsgInstance().getDirErrMsgBuilder(message);
			modUtilInst.getRptInstance().getRptMsgInstance().getSyntaxErrList().add(message);

		}
		// EXISTS anywhere takes precedence over NOTEXISTS when choosing the path; both paths still
		// route each segment by its own keyword.
		if (isExistFound((term))) {
			final StringBuilder resBuilder = new StringBuilder("");
			isCond = checkForExistTrm(term, ssdFileModel.getConstants(), resBuilder) > 0.0;
		} else if (isNotExistFound((term))) {
			final StringBuilder resBuilder = new StringBuilder("");
			isCond = checkForNotExistTrm(term, ssdFileModel.getConstants(), resBuilder) > 0.0;
		} else {
			final MathTerm newTerm = modUtilInst.replaceValidConstant(term);
			isCond = checkForStrValue(newTerm) > 0.0;
		}
		return isCond;
	}

	public MathTerm getCondTerm() {
		return condTerm;
	}

	public void setCondTerm(final MathTerm condTerm) {
		this.condTerm = condTerm;
	}

	/**
	 * Turns each element into a string value and appends it to result, noting whether any value is
	 * text. Example: "ABC" == Lbl, where Lbl's A2L value is abc, builds ABC==abc, which
	 * getValueFromString rates 1.0.
	 */
	private double checkForStrValue(final MathTerm term) {
		final StringBuilder result = new StringBuilder();
		boolean isStr = false;
		final SSDFile ssdFileInst = modUtilInst.getSsdFileInstance();
		for (final IMathTermElement mathElement : term.getMathElement()) {
			String value;
			if (mathElement instanceof SSDString) {
				final SSDString ssdStr = (SSDString) mathElement;
				// This token is skipped and adds nothing to the result.
				if ("\\...".equals(ssdStr.getStrVal())) {
					continue;
				} else if (ssdStr.getStrVal().startsWith("\"") && ssdStr.getStrVal().endsWith("\"")) {
					isStr = true;
					String value1 = ssdStr.getStrVal();
					value1 = value1.replace("\"", "");
					result.append(value1);
					continue;
				} else if (chkForRuleKeyWord(ssdStr.getStrVal())) {
					return 0.0;
				}
				final String labelString = "Label \"";
				if (SSDStringUtils.checkForOpenCloseCurlyBrackets(ssdStr.getStrVal())) {
					final String strVal = modUtilInst.constructFidDefName(ssdStr.getStrVal(),
							ssdFileInst.getConstants(), false);
					// Braces left after resolution mean the name could not be built: error and
					// 0.0.
					if (SSDStringUtils.checkForOpenCloseCurlyBrackets((strVal))) {
						return setIfElseError("");
					}
					try {
						// A resolved name that parses as a number is skipped and adds nothing to
						// result.
						Double.parseDouble(strVal);
						continue;
					} catch (final NumberFormatException e) {
						final List<Constant> constList = ssdFileInst.getConstants().get(strVal);
						if (constList != null) {
							// The last definition of the constant is used; any type other than
							// ConstValue is read as ConstText and appended as text.
							final Constant constObj = constList.get(constList.size() - 1);
							if (!(constObj instanceof ConstValue)) {
								result.append(((ConstText) constObj).getMathTermElement());
								isStr = true;
								continue;
							} else if (SSDMathUtils.isNotEqual(((ConstValue) constObj).getConstValue(), SSDDataConstants.DBL_DEF_VAL)) {
								value = Double.toString(((ConstValue) constObj).getConstValue());
							} else {
								value = Double.toString(0.0);
							}
						} else {
							((SSDString) mathElement).setStrVal(strVal);
							final IMathTermElement var = modUtilInst.getA2LValues(mathElement, null);
							if (var == null) {
								return setIfElseError(
										labelString + ((SSDString) mathElement).getStrVal() + "\" defined in IF rule "
												+ " is not available in A2L File");
							} else {
								value = var.getMathTermElement();
								if (value.isEmpty()) {
									return setIfElseError(labelString + ((SSDString) mathElement).getStrVal()
											+ "\" defined in IF rule " + "is doesn't have value");
								}
							}
						}
					}
				} else {
					// A plain name is looked up as an A2L label with the same error handling as
					// resolved names.
					final IMathTermElement var = modUtilInst.getA2LValues(mathElement, null);
					if (var == null) {
						return setIfElseError(labelString + ((SSDString) mathElement).getStrVal()
								+ "\" defined in IF rule " + "is not available in A2L File");
					} else {
						value = var.getMathTermElement();
						if (value.isEmpty()) {
							return setIfElseError(labelString + ((SSDString) mathElement).getStrVal()
									+ "\" defined in IF rule " + "is doesn't have value");
						}
					}
				}
			} else {
				value = mathElement.getMathTermElement();
				if (mathElement instanceof A2LVariable) {
					final A2LVariable variable = (A2LVariable) mathElement;
					// A variable without characteristic, calibration data or system constant is
					// given DBL_DEF_VAL as its value.
					if (variable.getA2lCharacteristic() == null && variable.getCalDataPhy() == null
							&& variable.getA2lSystemConstant() == null) {
						value = Double.toString(SSDDataConstants.DBL_DEF_VAL);
					}
				}
			}
			// Operator tokens never count as text; any other value that does not parse as a double
			// marks the whole condition as text. For example ABC is text, while 3.5 and == are
			// not.
			if (!validateValueForOperator(value)) {
				try {
					Double.parseDouble(value);
				} catch (final NumberFormatException ex) {
					isStr = true;
				}
			}
			result.append(value);
		}
		double dVal;
		// Text conditions are compared as strings; numeric ones are evaluated from the term
		// itself, so result is only used in the text case. A DBL_DEF_VAL outcome is reported and
		// flags an error.
		if (isStr == true) {
			dVal = getValueFromString(result.toString());
		} else {
			dVal = term.evaluate();
			if (SSDMathUtils.isEquals(dVal, SSDDataConstants.DBL_DEF_VAL)) {
				ctrlIFErr("");
				isIfElseErr = true;
			}
		}
		return dVal;
	}

	/**
	 * Returns 0.0 so the condition reads false; ctrlIFErr logs error 962 for a non-empty message,
	 * 961 for an empty one.
	 */
	private double setIfElseError(final String error) {
		ctrlIFErr(error);
		isIfElseErr = true;
		return 0.0;
	}

	/**
	 * Compares the text on both sides of the first "==" (checked before "!=") ignoring case, then
	 * removes every occurrence of that delimiter. A match sets the result to 1.0 and nothing
	 * resets it to 0.0. For example, "ABC==abc" gives 1.0; "A==B==A" compares "A" with "B==A",
	 * gives 0.0, then becomes "ABA" and the loop ends. Comparisons joined by "||" or "&&" are
	 * compared one by one: one match is enough for "||", "&&" needs all.
	 */
	private double getValueFromString(final String formula) {
		// || is split first, so it binds looser than &&: A==A&&B==C||X==X gives 0.0 for the left
		// part and 1.0 for the right, hence 1.0.
		if (formula.contains("||")) {
			for (final String part : formula.split("\\|\\|")) {
				if (SSDMathUtils.isEquals(getValueFromString(part), 1.0)) {
					return 1.0;
				}
			}
			return 0.0;
		}
		if (formula.contains("&&")) {
			for (final String part : formula.split("&&")) {
				if (SSDMathUtils.isEquals(getValueFromString(part), 0.0)) {
					return 0.0;
				}
			}
			return 1.0;
		}
		String delim = "";
		double num = 0.0;
		String formula1 = formula;
		String str1, str2;
		// == is always taken before !=: A!=B==C first compares A!=B with C (no match), becomes
		// A!=BC, then compares A with BC, which differ, giving 1.0.
		while (formula1.contains("==") || formula1.contains("!=")) {
			if (formula1.contains("==")) {
				delim = "==";
			} else if (formula1.contains("!=")) {
				delim = "!=";
			}

			if (!delim.isEmpty()) {
				if (formula1.indexOf(delim) == formula1.length()) {
					continue;
				}
				final int indexOfDelimiter = formula1.indexOf(delim);
				str1 = formula1.substring(0, indexOfDelimiter);
				str2 = formula1.substring(indexOfDelimiter + 2, formula1.length());
				formula1 = formula1.replace(formula1.substring(indexOfDelimiter, indexOfDelimiter + 2), "");
				if (("==").equals(delim) && str1.equalsIgnoreCase(str2)) {
					num = 1.0;
				} else if (("!=").equals(delim) && !(str1.equalsIgnoreCase(str2))) {
					num = 1.0;
				}
			}
		}
		return num;
	}

	/**
	 * Operator and bracket tokens, which checkForStrValue must not take for text.
	 */
	private boolean validateValueForOperator(final String str) {
		if ("+".equals(str) || "-".equals(str) || "*".equals(str) || "/".equals(str) || "%".equals(str)
				|| ">".equals(str) || ">=".equals(str) || "<".equals(str) || "<=".equals(str) || ("==").equals(str)
				|| ("!=").equals(str) || ("&&").equals(str) || ("||").equals(str) || ("|^").equals(str)
				|| ("|").equals(str) || ("&").equals(str) || ("^").equals(str) || (">>").equals(str)
				|| ("<<").equals(str) || (")").equals(str) || ("(").equals(str)) {
			return true;
		}
		return false;
	}

	/**
	 * Evaluates a chain holding EXISTS or NOTEXISTS by building a string of 0/1 flags, numbers and
	 * logical operators, which ExpressionEvaluator computes once at the end.
	 */
	private double checkForExistTrm(final MathTerm term, final Map<String, List<Constant>> constantsMap,
			final StringBuilder resBuilder) {
		boolean isLogOperator = false;
		final MathTerm minTerm = new MathTerm(modUtilInst);
		final MathTerm maxTerm = new MathTerm(modUtilInst);
		final List<SSDOperator> logOp = new ArrayList<>();
		// Elements before the first && or || go to minTerm; that operator is held in logOp only,
		// and everything after it, including later logical operators, goes to maxTerm.
		for (final IMathTermElement element : term.getMathElement()) {
			if (element instanceof SSDOperator && (((SSDOperator) element).getOp().equals(Operator.LOGAND)
					|| ((SSDOperator) element).getOp().equals(Operator.LOGOR))) {
				isLogOperator = true;
				logOp.add(((SSDOperator) element));
				if (maxTerm.getMathElement().isEmpty()) {
					continue;
				}
			}
			if (!isLogOperator) {
				minTerm.addElement(element);
			} else {
				maxTerm.addElement(element);
			}
		}
		// A keyword segment becomes 1 or 0; any other segment is evaluated as a number, and a
		// DBL_DEF_VAL result is reported.
		if (isExistFound((minTerm))) {
			final Integer fTerm = evalExistTerm(minTerm, constantsMap);
			resBuilder.append(fTerm.toString());
		} else if (isNotExistFound((minTerm))) {
			final Integer fTerm = evalNotExistTerm(minTerm, constantsMap);
			resBuilder.append(fTerm.toString());
		} else {
			final double val = minTerm.evaluate();
			logErrorIfInvalidValue(val, minTerm);
			resBuilder.append(Double.toString(val));
		}
		// Only the first logical operator is written here; later ones stay in maxTerm and are
		// written by the recursive call.
		if (!logOp.isEmpty()) {
			resBuilder.append(logOp.get(0).getMathTermElement());
			logOp.remove(0);
		}
		// If the rest holds another keyword, the recursive call appends to the same builder and
		// its result for the whole string is returned. Example: EXISTS(A) || EXISTS(B) && X gives
		// A's 0/1, then ||, then the recursion adds B's 0/1, && and X's value before evaluating.
		if (!maxTerm.getMathElement().isEmpty()) {
			if (isExistFound((maxTerm))) {
				final double rtnVal = checkForExistTrm(maxTerm, constantsMap, resBuilder);
				return rtnVal;
			} else if (isNotExistFound((maxTerm))) {
				final double rtnVal = checkForNotExistTrm(maxTerm, constantsMap, resBuilder);
				return rtnVal;
			}
			final double val = maxTerm.evaluate();
			logErrorIfInvalidValue(val, maxTerm);
			resBuilder.append(Double.toString(val));
		}
		// A result that is not a number becomes DBL_DEF_VAL, which getCondVal tests against 0.0
		// like any other value.
		final ExpressionEvaluator evaluator = new ExpressionEvaluator();
		final String rtnStr = evaluator.evaluate(resBuilder.toString());
		double rtnVal;
		try {
			rtnVal = Double.parseDouble(rtnStr);
		} catch (final NumberFormatException exe) {
			rtnVal = SSDDataConstants.DBL_DEF_VAL;
		}
		return rtnVal;
	}

	/**
	 * Same steps as checkForExistTrm; getCondVal takes this path only when no EXISTS keyword is
	 * present.
	 */
	private double checkForNotExistTrm(final MathTerm term, final Map<String, List<Constant>> constantsMap,
			final StringBuilder resBuilder) {
		boolean isLogOperator = false;
		final MathTerm minTerm = new MathTerm(modUtilInst);
		final MathTerm maxTerm = new MathTerm(modUtilInst);
		final List<SSDOperator> logOp = new ArrayList<>();
		for (final IMathTermElement element : term.getMathElement()) {
			if (element instanceof SSDOperator && (((SSDOperator) element).getOp().equals(Operator.LOGAND)
					|| ((SSDOperator) element).getOp().equals(Operator.LOGOR))) {
				isLogOperator = true;
				logOp.add(((SSDOperator) element));
				if (maxTerm.getMathElement().isEmpty()) {
					continue;
				}
			}
			if (!isLogOperator) {
				minTerm.addElement(element);
			} else {
				maxTerm.addElement(element);
			}
		}
		if (isExistFound((minTerm))) {
			final Integer fTerm = evalExistTerm(minTerm, constantsMap);
			resBuilder.append(fTerm.toString());
		} else if (isNotExistFound((minTerm))) {
			final Integer fTerm = evalNotExistTerm(minTerm, constantsMap);
			resBuilder.append(fTerm.toString());
		} else {
			final double val = minTerm.evaluate();
			logErrorIfInvalidValue(val, minTerm);
			resBuilder.append(Double.toString(val));
		}
		if (!logOp.isEmpty()) {
			resBuilder.append(logOp.get(0).getMathTermElement());
			logOp.remove(0);
		}
		if (!maxTerm.getMathElement().isEmpty()) {
			if (isExistFound((maxTerm))) {
				final double rtnVal = checkForExistTrm(maxTerm, constantsMap, resBuilder);
				return rtnVal;
			} else if (isNotExistFound((maxTerm))) {
				final double rtnVal = checkForNotExistTrm(maxTerm, constantsMap, resBuilder);
				return rtnVal;
			}
			final double val = maxTerm.evaluate();
			logErrorIfInvalidValue(val, maxTerm);
			resBuilder.append(Double.toString(val));
		}
		final ExpressionEvaluator evaluator = new ExpressionEvaluator();
		final String rtnStr = evaluator.evaluate(resBuilder.toString());
		double rtnVal;
		try {
			rtnVal = Double.parseDouble(rtnStr);
		} catch (final NumberFormatException exe) {
			rtnVal = SSDDataConstants.DBL_DEF_VAL;
		}
		return rtnVal;
	}

	/**
	 * Mirror of evalExistTerm with inverted outcomes: 1 when the name, constant or variable is not
	 * found, 0 when it is or on a syntax error.
	 */
	private Integer evalNotExistTerm(final MathTerm term, final Map<String, List<Constant>> constantsMap) {
		int isCond = 0;
		MathTerm tempTerm = new MathTerm(modUtilInst);
		boolean isQuoteFlag = false;
		// Find the not exists keyword element and next element should be bracket term.
		int notExstIndex = -1;
		if (term.getMathElement().size() > 1) {
			for (final IMathTermElement element : term.getMathElement()) {
				if (!(element instanceof SSDString)) {
					continue;
				}
				final SSDString str = (SSDString) element;
				if (("NOTEXISTS").equalsIgnoreCase(str.getStrVal()) || ("NOTEXIST").equalsIgnoreCase(str.getStrVal())) {
					notExstIndex = term.getMathElement().indexOf(element);
					break;
				}
			}
			if (notExstIndex != -1 && !(term.getMathElement().get(notExstIndex + 1) instanceof SSDTerm)) {
				final String message = "ERROR: wrong syntax in #IF line - no brackets after NOT EXISTS";
				final StringBuilder tmpBuilder = new StringBuilder("");
				tmpBuilder.append("-\r\n");
				tmpBuilder.append(" \r\n");
				tmpBuilder.append("-\r\n");
				tmpBuilder.append(String.format(Locale.US, "ERROR : %s in line %d", message, getLineNo()));
				tmpBuilder.append("^" + getCurLine() + "\r\n");
				modUtilInst.getRptInstance().getRptMsgInstance().getDirErrMsgBuilder(message);
				modUtilInst.getRptInstance().getRptMsgInstance().getSyntaxErrList().add(message);
				isIfElseErr = true;
				return isCond;
			}
			for (final IMathTermElement element : term.getMathElement()) {
				if (element instanceof SSDTerm) {
					continue;
				} else if (element instanceof SSDString) {
					if (((SSDString) element).getStrVal().contains("\"")) {
						isQuoteFlag = true;
						String str = ((SSDString) element).getStrVal();
						str = str.replace("\"", "");
						((SSDString) element).setStrVal(str);
					} else if (("NOTEXISTS").equalsIgnoreCase(((SSDString) element).getStrVal())
							|| ("NOTEXIST").equalsIgnoreCase(((SSDString) element).getStrVal())) {
						continue;
					}
				}
				tempTerm.addElement(element);
			}
			final IMathTermElement mathTermElement = tempTerm.getMathElement().get(0);
			if (mathTermElement instanceof SSDString) {
				final SSDString ssdStr = (SSDString) mathTermElement;
				String name = ssdStr.getStrVal();
				if (SSDStringUtils.checkForOpenCloseCurlyBrackets(name)) {
					name = modUtilInst.constructFidDefName(name, constantsMap, false);
				}
				// An unquoted name gives 1 only when it is neither a valid A2L value nor a
				// measurement; a quoted name gives 1 when it is not a valid verb.
				if (!modUtilInst.checkForValidA2LValue(name) && !modUtilInst.checkIfValidMeasurement(name.trim())
						&& !isQuoteFlag) {
					isCond = 1;
				} else if (!modUtilInst.isValidVerb(name) && isQuoteFlag) {
					isCond = 1;
				} else {
					isCond = 0;
				}
				// A result of 0 here means the name was found; if it also has a warnings map
				// entry, createReportModel is called.
				if (isCond == 0 && rptInstance.getWarningsMap().containsKey(name)) {
					createReportModel(name);
				}

			} else if (mathTermElement instanceof Constant) {
				if (!isConstantDefined(mathTermElement, constantsMap)) {
					isCond = 1;
				} else {
					isCond = 0;
				}
			} else if (mathTermElement instanceof A2LVariable) {
				final A2LVariable variable = (A2LVariable) mathTermElement;
				String name = variable.getLabelName();
				if (SSDStringUtils.checkForOpenCloseCurlyBrackets(name)) {
					name = modUtilInst.constructFidDefName(name, constantsMap, false);
				}
				final boolean isCondTrue = !modUtilInst.checkForValidA2LValue(name)
						&& !modUtilInst.checkIfValidMeasurement(name.trim()) && !isQuoteFlag;
				isCond = isCondTrue ? 1 : 0;
			} else if (mathTermElement instanceof SSDNumber) {
				final SSDNumber num = (SSDNumber) mathTermElement;
				isCond = num.getNumber() > 0 ? 1 : 0;
			}
		}
		return isCond;
	}

	/**
	 * True when any SSDString in the term equals NOTEXISTS or NOTEXIST, ignoring case.
	 */
	private boolean isNotExistFound(final MathTerm minTerm) {
		boolean isNotExstFnd = false;
		for (final IMathTermElement element : minTerm.getMathElement()) {
			if (!(element instanceof SSDString)) {
				continue;
			}
			final SSDString ssdStr = (SSDString) element;
			if (("NOTEXISTS").equalsIgnoreCase(ssdStr.getStrVal()) || ("NOTEXIST").equalsIgnoreCase(ssdStr.getStrVal())) {
				isNotExstFnd = true;
				break;
			}
		}
		return isNotExstFnd;
	}

	/**
	 * Reports the segment's element texts when evaluation gave DBL_DEF_VAL; unlike setIfElseError
	 * it does not set isIfElseErr.
	 */
	private void logErrorIfInvalidValue(final double val, final MathTerm minTerm) {
		if (SSDMathUtils.isEquals(val, SSDDataConstants.DBL_DEF_VAL) == true) {
			final StringBuilder errorStr = new StringBuilder("");
			for (final IMathTermElement mathElement : minTerm.getMathElement()) {
				errorStr.append(mathElement.getMathTermElement());
			}
			ctrlIFErr(errorStr.toString());
			return;
		}
	}

	/**
	 * True for the listed rule keywords, ignoring case; checkForStrValue then rates the condition
	 * 0.0.
	 */
	private boolean chkForRuleKeyWord(final String str) {
		if (!str.equalsIgnoreCase("IF") && !str.equalsIgnoreCase("CASE") && !str.equalsIgnoreCase("BIT")
				&& !str.equalsIgnoreCase("LBIT") && !str.equalsIgnoreCase("HBIT") && !str.equalsIgnoreCase("LBIT32")
				&& !str.equalsIgnoreCase("HBIT32") && !str.equalsIgnoreCase("FINCR") && !str.equalsIgnoreCase("FDCR")
				&& !str.equalsIgnoreCase("MAP") && !str.equalsIgnoreCase("MAPCMP") && !str.equalsIgnoreCase("VBLK")
				&& !str.equalsIgnoreCase("SRC") && !str.equalsIgnoreCase("VBLKVERB") && !str.equalsIgnoreCase("VALVERB")
				&& !str.equalsIgnoreCase("AXISCMP") && !str.equalsIgnoreCase("GMAP") && !str.equalsIgnoreCase("FMAP")) {
			return false;
		}
		return true;
	}

	/**
	 * A null or empty message gives the generic text and error 961, anything else error 962. It
	 * only reports; setting isIfElseErr is left to callers.
	 */
	private void ctrlIFErr(final String msg) {
		final StringBuilder tmpBuilder = new StringBuilder("");
		tmpBuilder.append("-\r\n");
		tmpBuilder.append(" \r\n");
		tmpBuilder.append("-\r\n");
		String errMsg = "";
		if (msg == null || msg.isEmpty()) {
			errMsg = "Label/Constant used in IF rule is not proper! ";
			setError(961);
		} else {
			setError(962);
		}
		errMsg = errMsg + "^!!! The following statements will not be evaluated and will be set to false !!!^";
		tmpBuilder.append("ERROR: " + msg + errMsg + "IF rule in line no " + getLineNo() + ":" + getCurLine()
				+ "\r\n");
		final String message = tmpBuilder.toString();
		modUtilInst.getRptInstance().getRptMsgInstance().getDirErrMsgBuilder(message);
		modUtilInst.getRptInstance().getRptMsgInstance().getSyntaxErrList().add(message);
	}

	/**
	 * True when any SSDString in the term equals EXISTS or EXIST, ignoring case.
	 */
	private boolean isExistFound(final MathTerm term) {
		boolean isExstFnd = false;
		for (final IMathTermElement element : term.getMathElement()) {
			if (!(element instanceof SSDString)) {
				continue;
			}
			final SSDString ssdStr = (SSDString) element;
			if (("EXISTS").equalsIgnoreCase(ssdStr.getStrVal()) || ("EXIST").equalsIgnoreCase(ssdStr.getStrVal())) {
				isExstFnd = true;
				break;
			}
		}
		return isExstFnd;
	}

	/**
	 * Searches every list regardless of its key, so a constant counts as defined under any name;
	 * null lists are skipped.
	 */
	private boolean isConstantDefined(final IMathTermElement element, final Map<String, List<Constant>> constantsMap) {
		for (final List<Constant> constList : constantsMap.values()) {
			if (constList != null && constList.contains(element)) {
				return true;
			}
		}
		return false;
	}

	/**
	 * Only the condition term and the two branch lists are replaced by copies here; other fields
	 * keep what super.clone gives them.
	 */
	@Override
	public Object clone() throws CloneNotSupportedException {
		final CtrlIf ifRule = (CtrlIf) super.clone();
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

	public boolean isIfValidated() {
		return isIfValidated;
	}

	public void setIfValidated(final boolean isIfValidated) {
		this.isIfValidated = isIfValidated;
	}

	public boolean isELSEValidated() {
		return isELSEValidated;
	}

	public void setELSEValidated(final boolean isELSEValidated) {
		this.isELSEValidated = isELSEValidated;
	}

	/**
	 * Returns the internal list itself, so changes by callers affect this object.
	 */
	public List<SSDStatement> getRepList() {
		return repList;
	}

	public int getIfEndifCnt() {
		return ifEndifCnt;
	}

	public void setIfEndifCnt(final int ifEndifCnt) {
		this.ifEndifCnt = ifEndifCnt;
	}

	/**
	 * Returns the stored list, not a copy; may be null.
	 */
	public List<SSDStatement> getElseStatements() {
		return elseStatements;
	}

	public void setElseStatements(final List<SSDStatement> elseStatements) {
		this.elseStatements = elseStatements;
	}

	/**
	 * Returns the stored list, not a copy; may be null.
	 */
	public List<SSDStatement> getIfStatements() {
		return ifStatements;
	}

	public void setIfStatements(final List<SSDStatement> ifStatements) {
		this.ifStatements = ifStatements;
	}

	public UseCaseContactInfo getUseCaseInfo() {
		return useCaseInfo;
	}

	public void setUseCaseInfo(final UseCaseContactInfo useCaseInfo) {
		this.useCaseInfo = useCaseInfo;
	}

}
