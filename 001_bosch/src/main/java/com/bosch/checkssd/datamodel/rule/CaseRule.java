/*
 * Evaluates a case-style check on a scalar (VALUE-type) calibration label. The check term is
 * resolved for the label and evaluated, then compared with the first term of each case entry in
 * order. The first entry that matches has its second term written into both bounds of a fresh
 * caseValue, with EQ operators, and the result is then passed through checkBounds. Each term is
 * resolved with the label name and constants, and the stored reference is then reset to what
 * setNewTermData returned before resolution. Failures set an error value, and some use cases also
 * get a parser error rule.
 */
package com.bosch.checkssd.datamodel.rule;

import com.bosch.calmodel.a2ldata.module.labels.Characteristic;
import com.bosch.calmodel.caldataphy.CalDataPhy;
import com.bosch.checkssd.datamodel.a2lvariable.A2LVariable;
import com.bosch.checkssd.datamodel.mathterm.MathTerm;
import com.bosch.checkssd.datamodel.util.Axis;
import com.bosch.checkssd.datamodel.util.Operator;
import com.bosch.checkssd.datamodel.util.SSDGenericsForRules;
import com.bosch.checkssd.datamodel.util.SSDMathUtils;
import com.bosch.checkssd.datamodel.util.SSDModelUtils;
import com.bosch.checkssd.datamodel.util.SSDStringUtils;
import com.bosch.checkssd.datamodel.util.UseCases;
import com.bosch.checkssd.datamodel.util.SSDDataConstants;
import com.bosch.checkssd.exception.CheckSSDException;
import com.bosch.checkssd.logger.SSDLogger;
import com.bosch.checkssd.reports.CheckSSDReport;
import com.bosch.checkssd.reports.errorrules.ErrorCode;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

public class CaseRule extends CheckRule {

	/**
	 * Term evaluated for each label; its result selects the case entry.
	 */
	private MathTerm checkVar;

	/**
	 * One inner list per case entry: index 0 is the comparison term and index 1 is the term
	 * assigned on a match. Entries are tried in list order.
	 */
	private List<List<MathTerm>> compareAssignVarlist;

	/**
	 * Replaced on every evaluation, so no result carries over from a previous label.
	 */
	private RuleValueModel caseValue;

	private final SSDModelUtils ssdModelUtils;

	public CaseRule(final SSDModelUtils ssdModelUtils) {
		super();
		checkVar = null;
		compareAssignVarlist = new ArrayList<>();
		caseValue = null;
		this.ssdModelUtils = ssdModelUtils;
	}

	public MathTerm getCheckVar() {
		return checkVar;
	}

	public void setCheckVar(MathTerm checkVar) {
		this.checkVar = checkVar;
	}

	public List<List<MathTerm>> getCompareAssignVarlist() {
		return compareAssignVarlist;
	}

	public void setCompareAssignVarlist(
			List<List<MathTerm>> compareAssignVarlist) {
		this.compareAssignVarlist = compareAssignVarlist;
	}

	public RuleValueModel getCaseValue() {
		return caseValue;
	}

	public void setCaseValue(RuleValueModel caseValue) {
		this.caseValue = caseValue;
	}

	/**
	 * A label name containing '*' is expanded through the wildcard map, and each listed variable
	 * is evaluated separately. If the map or the list is null or empty, nothing is evaluated and
	 * no error is set.
	 */
	@Override
	public void evaluateRules(A2LVariable variable) throws CheckSSDException {

		final String lblName = variable.getLabelName();

		if (lblName.contains("*")) {
			final Map<String, List<A2LVariable>> wldCrdmap = ssdModelUtils
					.getWildCardMap();
			if ((wldCrdmap != null) && (!wldCrdmap.isEmpty())) {
				final List<A2LVariable> varList = wldCrdmap.get(lblName);
				if ((varList != null) && (!varList.isEmpty())) {
					for (final A2LVariable var : varList) {
						evaluate(var);
					}
				}
			}
		} else {
			evaluate(variable);
		}

	}
	
	private void evaluate(final A2LVariable variable)throws CheckSSDException{
		try {

			boolean isMatched = false;

			final Characteristic lblchar = variable.getA2lCharacteristic();
			final CalDataPhy lblPhyVal = variable.getCalDataPhy();
			final String lblName = variable.getLabelName();
			StringBuilder tmpBuilder = new StringBuilder("");

			final CheckSSDReport rptInstance = ssdModelUtils.getRptInstance();

			// Labels that fail the validity check are skipped with no error and no report.
			if (ssdModelUtils.checkForValidA2LValue(lblName)) {
				if ((lblchar.getType().equalsIgnoreCase("VALUE")
						&& (lblPhyVal != null))) {

					setCaseValue(new RuleValueModel());

					final double[] valArray = getCaseValue().getValue();
					final List<Operator> opList = getCaseValue().getOpList();

					final List<Operator> tmpOpList = new ArrayList<>();

					caseValue.setDataType((byte) 1);

					int pos = 0;

					MathTerm term = null;

					MathTerm tmpTerm1 = null;

					List<List<MathTerm>> tmpList = new ArrayList<>();

					// The variable is flagged before any check, so failing paths also leave it
					// marked as evaluated.
					variable.setRuleEvaluated(true);

					if (checkVar != null) {

						MathTerm tmpTerm = ssdModelUtils.setNewTermData(checkVar);

						checkVar = ssdModelUtils.replaceDotsInMathterm(checkVar, lblName);

						checkVar = ssdModelUtils.replaceValidConstant(checkVar);

						double checkVariable = checkVar.evaluate();

						checkVar = tmpTerm;

						// -12345.678910111214 marks a term that could not be evaluated
						if (SSDMathUtils.isNotEqual(checkVariable,
								SSDDataConstants.DBL_DEF_VAL)) {

							// pos is the 1-based index of the entry being tried, so the third
							// entry gives pos 3.
							for (List<MathTerm> termList : compareAssignVarlist) {

								pos++;

								term = termList.get(0);

								tmpTerm = ssdModelUtils.setNewTermData(term);

								term = ssdModelUtils.replaceDotsInMathterm(term, lblName);

								term = ssdModelUtils.replaceValidConstant(term);

								double compVal = term.evaluate();

								term = tmpTerm;

								// The entry's reference at index 0 is swapped for the term
								// returned before resolution, keeping the stored entry reusable
								// for the next label.
								termList.remove(0);

								termList.add(0, term);

								if (SSDMathUtils.isEquals(compVal,
										SSDDataConstants.DBL_DEF_VAL)) {

									// Error value 257 plus pos, for example 259 for the third
									// entry. The method returns before caseValue is filled or the
									// entries are written back.
									setError(257
											+ pos);

									String ruleInfo = variable.getRuleInfo() != null ? variable.getRuleInfo() : "-";
									String lblUseCase = variable.getUsecase() != null ? variable.getUsecase().getValue() : "";
									if( SSDStringUtils.isCompliUC(lblUseCase) || lblUseCase.equals(UseCases.QSSD.getValue())){
										ssdModelUtils.createErrorRuleModel(variable, "Syntactical Error", ErrorCode.PARSERERR, "");
									}
									return;
								}
								if (SSDMathUtils.isEquals(checkVariable,
										compVal)) {

									// A matching entry with no assignment term gives 193 plus pos.
									if (termList.size() < 2) {
										setError(193
												+ pos);
										return;
									}

									term = termList.get(1);

									tmpTerm1 = ssdModelUtils.setNewTermData(term);

									term = ssdModelUtils.replaceDotsInMathterm(term, lblName);

									term = ssdModelUtils.replaceValidConstant(term);

									// Both bounds take the same assigned value, so the window is a
									// single point.
									valArray[0] = valArray[1] = term.evaluate();

									term = tmpTerm1;

									termList.remove(1);

									termList.add(1, term);

									if (!SSDMathUtils.isNotEqual(valArray[0],
											SSDDataConstants.DBL_DEF_VAL)) {
										// Error 193 plus pos is set, but there is no break, so
										// later entries are still tried and may still match.
										setError(193
												+ pos);
									} else {
										// Operators at index 0 and index 1 mark both bounds as
										// equality. The break stops at the first match, so later
										// entries are not evaluated.
										opList.add(0, Operator.EQ);
										opList.add(1, Operator.EQ);
										isMatched = true;
										break;
									}
								}

								// Only entries that were tried without a successful match are
								// collected, at indices 0..n-1 matching their original positions.
								tmpList.add(termList);

							}

							// When nothing matches, a message is built: the variable, a blank
							// line, the use case name or "-", and the error text with the line
							// number. It goes to the log builder with a "^" suffix, to the
							// directory error builder and to the syntax error list. Error 448 is
							// then set and the method returns.
							if (!isMatched) {
								tmpBuilder = new StringBuilder("");

								tmpBuilder.append(variable
										+ "\r\n");

								tmpBuilder
										.append(" "
												+ "\r\n");

								if (variable.getUsecase() != null) {

									tmpBuilder
											.append((variable.getUsecase()
													.name())
													+ "\r\n");

								} else {
									tmpBuilder
											.append("-"
													+ "\r\n");
								}

								tmpBuilder
										.append("ERROR: no match found in case-constants at label "
												+ variable.getLabelName()
												+ " , line "
												+ variable.getLineNo()
												+ "^"
												+ variable.getCurLine());

								tmpBuilder.append(";"
										+ variable.getCurLine()
										+ "\r\n");

								rptInstance.getRptMsgInstance()
										.getDirLogMsgBuilder()
										.append(tmpBuilder.toString()
												+ "^");

								rptInstance.getRptMsgInstance()
										.getDirErrMsgBuilder(
												tmpBuilder.toString());

								rptInstance.getRptMsgInstance()
										.getSyntaxErrList()
										.add(tmpBuilder.toString());

								setError(448);

								return;
							}

							// Writes the collected entries back at the same indices. Each entry is
							// the same list object, already modified in place above.
							for (int x = 0; x < tmpList.size(); x++) {

								compareAssignVarlist.remove(x);

								compareAssignVarlist.add(x, tmpList.get(x));
							}

							// checkBounds receives a one-element list holding the EQ operator. Its
							// returned value replaces both bounds, and whatever tmpOpList holds
							// afterwards becomes operator 0.
							tmpOpList.add(opList.get(0));

							final SSDGenericsForRules ssdGenRuleInstance = ssdModelUtils
									.getSsdGenericRulesInstance();

							valArray[0] = valArray[1] = ssdGenRuleInstance
									.checkBounds(valArray[0], tmpOpList,
											lblchar, Axis.Z, caseValue,
											lblchar.getCompuMethodRef()
													.getConversionType(),
											true, ssdModelUtils);

							opList.remove(0);

							opList.add(0, tmpOpList.get(0));

							// Both bounds share one value, so a warning on either side is mirrored
							// to the other.
							if (caseValue.isLowerWarning()) {
								caseValue.setUpperWarning(true);
							} else if (caseValue.isUpperWarning()) {
								caseValue.setLowerWarning(true);
							}

							getCaseValue().setOpList(opList);

							getCaseValue().setValue(valArray);

						} else {
							setError(3840);
						}
					} else {
						setError(321);
					}
				} else {
					setError(5120);
				}

				// For the Compli, SSD2Rv, CompliSSD and QSSD use cases, a nonzero error also
				// records a parser error rule for the variable.
				if (getError() != 0) {

					String lblUseCase = null;

					if (variable.getUsecase() != null) {
						lblUseCase = variable.getUsecase().getValue();
					}

					if (lblUseCase != null
							&& (lblUseCase.equals(UseCases.Compli.getValue())
									|| lblUseCase.equals(UseCases.SSD2Rv
											.getValue())
									|| lblUseCase.equals(UseCases.CompliSSD
											.getValue()) || lblUseCase
									.equals(UseCases.QSSD.getValue()))) {
						ssdModelUtils.createErrorRuleModel(variable,
								tmpBuilder.toString(), ErrorCode.PARSERERR,
								"");
					}
				}
			}
		} catch (Exception e) {
			// Any exception records the line number, logs the line, and is rethrown wrapped in
			// CheckSSDException.
			ssdModelUtils.setErrLineNo(variable.getLineNo());
			SSDLogger.getLogger().error(
					"\n Line No:" + variable.getLineNo() + "^"
							+ " \n Line :" + variable.getCurLine()
							+ "; ");
			throw new CheckSSDException(e);
		}
	}

	/**
	 * The check term and every entry term are cloned into new lists, so evaluating the clone does
	 * not touch this rule's entries. Fields not reassigned here keep what super.clone gives them.
	 */
	@Override
	public Object clone() throws CloneNotSupportedException {

		CaseRule caseRule = (CaseRule) super.clone();

		if (checkVar != null) {
			caseRule.checkVar = (MathTerm) checkVar.clone();
		}

		caseRule.compareAssignVarlist = new ArrayList<>();

		for (List<MathTerm> trmList : this.getCompareAssignVarlist()) {

			List<MathTerm> nwTrmList = new ArrayList<>();

			for (MathTerm term : trmList) {

				MathTerm nwTerm = (MathTerm) term.clone();

				nwTrmList.add(nwTerm);
			}

			caseRule.compareAssignVarlist.add(nwTrmList);
		}

		return caseRule;

	}
}
