/*
 * Models a FOR loop statement and runs its body once for each counter value. evalControlStmts
 * evaluates the lower bound, the optional increment and the upper bound. It registers the loop
 * variable under its name in the file's constants and sets its value on each pass. Each body
 * statement is then evaluated in order, and rules are added to labels as the loop goes. State is
 * shared through SSDModelUtils: the eval error code, the for flag, the loop counter, the loop
 * level and the save switch. clone copies the loop variable, the limit terms and the body
 * statements.
 */
package com.bosch.ssd.datamodel.control;

import com.bosch.checkssd.exception.CheckSSDException;
import com.bosch.ssd.datamodel.SSDFile;
import com.bosch.ssd.datamodel.SSDStatement;
import com.bosch.ssd.datamodel.a2lvariable.A2LVariable;
import com.bosch.ssd.datamodel.constant.ConstValue;
import com.bosch.ssd.datamodel.constant.Constant;
import com.bosch.ssd.datamodel.evaluatessdrules.EvaluateSSDRules;
import com.bosch.ssd.datamodel.mathterm.MathTerm;
import com.bosch.ssd.datamodel.mathterm.SSDNumber;
import com.bosch.ssd.datamodel.rule.CheckRule;
import com.bosch.ssd.datamodel.rule.DinhRule;
import com.bosch.ssd.datamodel.rule.ErrorRule;
import com.bosch.ssd.datamodel.rule.OkMsgRule;
import com.bosch.ssd.datamodel.rule.VblkVerbRule;
import com.bosch.ssd.datamodel.util.SSDModelUtils;
import com.bosch.ssd.datamodel.util.TempFiles;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;
import java.util.Vector;

/**
 * <b>File Name </b>: CtrlFor.java <br>
 * <b> Description </b>: It creates a template for the FOR_DO keyword. And
 * identifies for FOR_DO begin, end and the keyword for_end.
 */

public class CtrlFor extends Control {

	/**
	 * called for initializations and constructors
	 */
	public CtrlFor(SSDModelUtils utilInst) {
		// The body list stays null until setStatements is called, and evalControlStmts iterates it
		// without a check, so it must be set before evaluation.
		this.variable = new ConstValue(utilInst);
		this.statements = null;
		this.replaceSSDStmtList = new ArrayList<SSDStatement>();
		// Holds either two terms (lower, upper) or three terms (lower, increment, upper);
		// evalControlStmts picks between them by this size.
		this.limitList = new ArrayList<MathTerm>();
		this.forEndForCnt = 0;
		this.ssdModelUtils = utilInst;
	}

	/**
	 * It identifies which type of statements are found between the FOR_DO begin
	 * and end. List of statements are initialized in CtrlFor Class
	 */
	private List<SSDStatement> statements;
	/**
	 * Loop variable of the iterations
	 */
	private ConstValue variable;

	/**
	 * List of the lower bound, optional increment and upper bound in the for
	 * loop
	 */
	private List<MathTerm> limitList;

	/**
	 * Cleared at the start of each loop run and otherwise only exposed through its getter.
	 */
	private final List<SSDStatement> replaceSSDStmtList;

	private int forEndForCnt;
	private SSDModelUtils ssdModelUtils;

	/**
	 * @return the statements
	 */
	public List<SSDStatement> getStatements() {
		return (statements);
	}

	/**
	 * @param statements
	 *            the statements to set
	 */
	public void setStatements(List<SSDStatement> statements) {
		this.statements = statements;
	}

	/**
	 * @return the limitList
	 */
	public List<MathTerm> getLimitList() {
		return (limitList);
	}

	/**
	 * @param limitList
	 *            the limitList to set
	 */
	public void setLimitList(List<MathTerm> limitList) {
		this.limitList = limitList;
	}

	/**
	 * @return the variable
	 */
	public ConstValue getVariable() {
		return variable;
	}

	/**
	 * @param variable
	 *            the variable to set
	 */
	public void setVariable(ConstValue variable) {
		this.variable = variable;
	}

	@Override
	public void evalControlStmts(SSDFile ssdFileModel) throws CheckSSDException {
		// An empty limit list skips the loop entirely and records error 3392 instead.
		if (!this.limitList.isEmpty()) {

			// Defaults are a step of 1 and backTrack 0, which means counting upward.
			int incrVal = 1;
			int minLim = 0;
			int maxLim = 0;
			int backTrack = 0;

			// The last entry of this list is the reference for new DINH and VBLK_VERB rules
			// created in the body.
			List<CheckRule> forLoopRefRule = ssdModelUtils.getForLoopRefRule();

			boolean isSaveSSD = ssdModelUtils.isSaveSSDSwitch();
			EvaluateSSDRules ssdRule = new EvaluateSSDRules(ssdModelUtils);

			TempFiles tmpFileInst = null;
			if (isSaveSSD) {
				tmpFileInst = ssdModelUtils.getTmpFileInstance();

			}

			// Each limit is evaluated after its constants are replaced, and the term from
			// setNewTermData is put back at the same index. Later runs of this loop therefore
			// start again from that stored term.
			MathTerm term = this.limitList.get(0);
			MathTerm temp = ssdModelUtils.setNewTermData(term);
			term = ssdModelUtils.replaceValidConstant(term);

			minLim = (int) term.evaluate();
			this.limitList.remove(0);
			this.limitList.add(0, temp);
			// An evaluation result of -12345 makes the lower bound 1, and an eval error of 3 is
			// reset to -1.
			if (minLim == -12345) {
				if (ssdModelUtils.getEvalErr() == 3) {
					ssdModelUtils.setEvalErr(-1);
				}

				minLim = 1;
			}
			term = this.limitList.get(1);
			temp = ssdModelUtils.setNewTermData(term);
			term = ssdModelUtils.replaceValidConstant(term);
			// With two terms the second is the upper bound; with three it is the increment and the
			// third is the upper bound.
			if (this.limitList.size() == 2) {
				maxLim = (int) term.evaluate();
				this.limitList.remove(1);
				this.limitList.add(1, temp);
			} else if (this.limitList.size() == 3) {
				incrVal = (int) term.evaluate();

				this.limitList.remove(1);
				this.limitList.add(1, temp);

				// The warning list is read from the report, created if absent and put back.
				// Several bad loops therefore collect their messages under the same key.
				if (incrVal <= 0) {
					// a negative increment is used by its magnitude, a zero increment steps by 1
					incrVal = (incrVal == 0) ? 1 : -incrVal;
					List<String> warnList = ssdModelUtils.getRptInstance()
							.getWarningsMap().get(" ForLoopError");
					if (null == warnList)
						warnList = new ArrayList<String>();
					warnList.add("The For Loop at Line No:" + this.getLineNo()
							+ " contains wrong increment value");
					ssdModelUtils.getRptInstance().getWarningsMap()
							.put(" ForLoopError", warnList);

				}

				term = this.limitList.get(2);
				temp = ssdModelUtils.setNewTermData(term);
				term = ssdModelUtils.replaceValidConstant(term);

				maxLim = (int) term.evaluate();

				this.limitList.remove(2);
				this.limitList.add(2, temp);

			}
			
			// The upper bound gets the same -12345 fallback to 1 as the lower bound.
			if(maxLim==-12345){
				if (ssdModelUtils.getEvalErr() == 3) {
					ssdModelUtils.setEvalErr(-1);
				}

				maxLim = 1;

			}
			int loopCounter;

			// A negative upper bound skips the loop, including the flag reset after it.
			if (maxLim >= 0) {

				ssdModelUtils.setForMinZero((minLim == 0) ? true : false);
				// A lower bound above the upper bound counts downward; with limits 5, 2, 1 the
				// counter takes 5, 3, 1.
				if (minLim > maxLim) {
					backTrack = 1;
				}

				SSDNumber ssdNum = new SSDNumber();
				MathTerm mathTerm = this.variable.getMathTerm();
				// A math term is created if missing so that it can be cleared and refilled with
				// the counter on each pass.
				if (mathTerm == null) {
					mathTerm = new MathTerm(ssdModelUtils);
					this.variable.setMathTerm(mathTerm);
				}
				List<Constant> constantList = null;

				// The loop variable is appended to the constants stored under its name, and a
				// Vector is created if the name is new.
				if (ssdFileModel.getConstants().containsKey(
						this.variable.getName()))
					constantList = ssdFileModel.getConstants().get(
							this.variable.getName());
				else
					constantList = new Vector<Constant>();

				constantList.add(this.variable);
				ssdFileModel.getConstants().put(this.variable.getName(),
						constantList);

				loopCounter = minLim;

				this.replaceSSDStmtList.clear();

				// Both bounds are inclusive, whether counting up or down.
				while ((backTrack == 0) ? loopCounter <= maxLim
						: loopCounter >= maxLim) {

					// One SSDNumber instance is reused and refilled for every counter value.
					ssdNum.setNumber(loopCounter);

					constantList = ssdFileModel.getConstants().get(
							this.variable.getName());

					// Each pass takes the last constant stored under the name, sets it to the
					// counter and appends it again, so the list grows by one entry per pass.
					this.variable = (ConstValue) constantList.get(constantList.size() - 1);

					this.variable.getMathTerm().getMathElement().clear();
					this.variable.getMathTerm().getMathElement().add(ssdNum);
					this.variable.setConstValue(loopCounter);

					this.variable.setEvaluated(true);

					constantList.add(this.variable);
					ssdFileModel.getConstants().put(this.variable.getName(),
							constantList);

					// This is true when the next step would pass maxLim; counting down with 5, 2,
					// 1 it holds at 1, since 1 - 2 = -1 < 1.
					boolean lastLoop = (backTrack == 0) ? loopCounter + incrVal > maxLim
							: loopCounter - incrVal < maxLim;
					// The counter is published to the utilities before any body statement of this
					// pass is evaluated.
					ssdModelUtils.setLoopCounter(loopCounter);
					if (isSaveSSD) {

						// The @LASTLOOP marker is written on the last iteration, after which the
						// counter passes maxLim. With limits 1, 2, 6 it is written at 5.
						if (lastLoop) {
							String FORLOOPLEVEL = "@LASTLOOP @LEVEL %d";
							String tmpStr = String.format(Locale.US,
									FORLOOPLEVEL,
									ssdModelUtils.getForLooplevel());
							tmpFileInst.writeInForLoopFile(tmpStr);

						}
						String tmpStr = "KONSTANTE  " + this.variable.getName()
								+ " " + loopCounter;
						tmpFileInst.writeInForLoopFile(tmpStr);
					}

					// The for flag is set before each statement, so nested evaluation sees it even
					// after an inner loop clears it.
					for (SSDStatement statement : this.statements) {
						ssdModelUtils.setForFlag(true);

						if (statement instanceof Constant) {
							ssdRule.getEvaluateConstantRule().evaluateRules(
									ssdFileModel, (Constant) statement, true , ssdModelUtils);

							// Any eval error from a constant rule resets the flags and ends the
							// whole loop, skipping the remaining statements and counter values.
							if (ssdModelUtils.getEvalErr() > -1) {
								ssdModelUtils.setEvalErr(-1);
								ssdModelUtils.setForFlag(false);
								ssdModelUtils.setWriteErr(false);
								return;
							}

							// On the last pass the marker is written before every saved line, not
							// just once.
							if (isSaveSSD) {
								if (lastLoop) {
									String FORLOOPLEVEL = "@LASTLOOP @LEVEL %d";
									String tmpStr = String.format(Locale.US,
											FORLOOPLEVEL,
											ssdModelUtils.getForLooplevel());
									tmpFileInst.writeInForLoopFile(tmpStr);

								}
								String tmpStr = statement.getCurLine();
								tmpFileInst.writeInForLoopFile(tmpStr);
							}

						} else if (statement instanceof A2LVariable) {
							A2LVariable varStmt = (A2LVariable) statement;
							// The label name is saved before getValidLabelBeforeEval. It is used
							// below to detect braces and to restore the name after duplication.
							String backUpname = varStmt.getLabelName();
							if (isSaveSSD) {
								if (lastLoop) {
									String FORLOOPLEVEL = "@LASTLOOP @LEVEL %d";
									String tmpStr = String.format(Locale.US,
											FORLOOPLEVEL,
											ssdModelUtils.getForLooplevel());
									tmpFileInst.writeInForLoopFile(tmpStr);

								}
								String tmpStr = statement.getCurLine();
								tmpFileInst.writeInForLoopFile(tmpStr);

							}

							varStmt.setForFlag(true);

							varStmt = ssdModelUtils
									.getValidLabelBeforeEval(ssdFileModel,
											varStmt);

							// A null result skips this label for the current counter value only.
							if (varStmt != null) {
								if (ssdModelUtils.isMapLabel()) {
									varStmt.setMapLabel(ssdModelUtils
											.isMapLabel());
								}

								List<CheckRule> ruleList = varStmt
										.getRuleList();

								if (!ruleList.isEmpty()) {

									// Only the last rule of the label is evaluated. Because each
									// pass appends a new rule, later passes use the rule built on
									// the pass before.
									CheckRule rule = ruleList
											.get(ruleList.size() - 1);
									// The reference rule for DINH or VBLK_VERB is created only on
									// the first counter value.
									if (isDinhOrVblkVerbRuleInst(rule)
											&& loopCounter == minLim) {
										ssdModelUtils
												.createDinhVblkVrbRefRule(rule);
									}

									// Rules run only for a characteristic with physical
									// calibration data or for a system constant; any other label
									// gets an error message printed.
									if ((varStmt.getA2lCharacteristic() != null && varStmt
											.getCalDataPhy() != null)
											|| varStmt.getA2lSystemConstant() != null) {

										if (rule instanceof OkMsgRule) {
											String desc = ((OkMsgRule) rule)
													.getOkMsgRuleMdl()
													.getOkMsgDescription();

											// The quoted description becomes the statement's
											// current line before the rule is evaluated.
											desc = encloseQuotes(desc);
											varStmt.setCurLine(desc);
											rule.evaluateRules(varStmt);
										} else if (rule instanceof ErrorRule) {
											String desc = ((ErrorRule) rule)
													.getErrMsgRuleMdl()
													.getErrDescription();
											desc = encloseQuotes(desc);
											varStmt.setCurLine(desc);
											rule.evaluateRules(varStmt);
										}

										else {
											rule.evaluateRules(varStmt);
										}
									}

									else {

										ssdModelUtils
												.printErrorMessage(varStmt);

									}

									// This always holds inside the loop, counting up or down.
									if ((backTrack == 0) ? loopCounter <= maxLim
											: loopCounter >= maxLim) {
										// DINH and VBLK_VERB rules are rebuilt from the latest
										// reference rule; other rules are rebuilt from the label's
										// last rule.
										CheckRule newRule = null;
										if (isDinhOrVblkVerbRuleInst(rule)) {
											newRule = ssdModelUtils
													.createRuleForLoop(forLoopRefRule
															.get(forLoopRefRule
																	.size() - 1));
										} else {
											newRule = ssdModelUtils
													.createRuleForLoop(ruleList
															.get(ruleList.size() - 1));
										}

										// For a braced label name, a duplicate label carrying the
										// new rule is added to the const variable list. The braced
										// name is then restored on the label.
										if (backUpname.contains("{")
												&& backUpname.contains("}")) {
											A2LVariable nwVar = new A2LVariable(
													ssdModelUtils);

											nwVar = ssdModelUtils
													.duplicateValTypeLblRule(
															varStmt, nwVar,
															rule);

											nwVar.getRuleList().add(newRule);
											varStmt.getConstVariableList().add(
													nwVar);
											varStmt.setLabelName(backUpname);
										}

										ruleList.add(newRule);

									}
								}

							}

						} else if (statement instanceof Control) {
							((Control) statement).setForFlag(true);

							ssdRule.getEvalControlRule().evaluateRules(
									ssdFileModel, (Control) statement,ssdModelUtils);

							// Nested CtrlFor statements are not written themselves; the
							// forLooplevel is raised after each one is evaluated.
							if (isSaveSSD && !(statement instanceof CtrlFor)) {
								if (lastLoop) {
									String FORLOOPLEVEL = "@LASTLOOP @LEVEL %d";
									String tmpStr = String.format(
											Locale.US,
											FORLOOPLEVEL,
											ssdModelUtils.getForLooplevel());
									tmpFileInst.writeInForLoopFile(tmpStr);

								}
								String tmpStr = statement.getCurLine();
								tmpFileInst.writeInForLoopFile(tmpStr);
							} else if (statement instanceof CtrlFor) {
								// nested loops are not written here, only the level is raised
								ssdModelUtils
										.setForLooplevel((ssdModelUtils
												.getForLooplevel() + 1));
							}
						}

						// forMinZero is set again from this loop's lower bound after every
						// statement, because nested evaluation can change it.
						if (minLim == 0) {
							ssdModelUtils.setForMinZero(true);
						} else {
							ssdModelUtils.setForMinZero(false);
						}
					}

					loopCounter = (backTrack == 0) ? loopCounter + incrVal
							: loopCounter - incrVal;

					if (isSaveSSD) {
						// An empty line separates the iterations in the loop file.
						tmpFileInst.writeInForLoopFile("");
					}

				}

				// These flags are cleared only when the loop finishes normally; the early return
				// above clears them itself.
				ssdModelUtils.setForFlag(false);
				ssdModelUtils.setWriteErr(false);
			}

		} else {
			this.setError(3392);
		}

	}

	/**
	 * Checks whether the rule is a DINH or VBLK_VERB rule.
	 */
	private boolean isDinhOrVblkVerbRuleInst(CheckRule rule) {
		if (rule instanceof DinhRule || rule instanceof VblkVerbRule) {
			return true;
		}
		return false;
	}

	/**
	 * Encloses the description in double quotes if it contains none.
	 */
	private String encloseQuotes(String desc) {
		String descp = desc;
		// Any double quote anywhere blocks the wrapping, so abc becomes "abc" while a"b is left as
		// it is.
		if (!descp.contains("\"")) {
			StringBuilder description = new StringBuilder();

			description.append("\"");
			description.append(descp);
			description.append("\"");
			descp = description.toString();
		}
		return descp;
	}

	/**
	 * @return the replaceSSDStmtList
	 */
	public List<SSDStatement> getReplaceSSDStmtList() {
		return replaceSSDStmtList;
	}

	/**
	 * @return the forEndForCnt
	 */
	public int getForEndForCnt() {
		return forEndForCnt;
	}

	/**
	 * @param forEndForCnt
	 *            the forEndForCnt to set
	 */
	public void setForEndForCnt(int forEndForCnt) {
		this.forEndForCnt = forEndForCnt;
	}

	@Override
	public Object clone() throws CloneNotSupportedException {
		CtrlFor forObj = (CtrlFor) super.clone();

		// The loop variable and each limit term are cloned. The body statements are copied through
		// cloneSSDStmtList only when the list is set.
		forObj.variable = (ConstValue) this.variable.clone();

		if (!(this.limitList.isEmpty())) {
			forObj.limitList = new ArrayList<MathTerm>();
			for (MathTerm term : this.limitList) {
				MathTerm nwTerm = (MathTerm) term.clone();
				forObj.limitList.add(nwTerm);
			}
		}

		if (this.statements != null) {
			forObj.statements = ssdModelUtils.cloneSSDStmtList(this.statements);

		}

		return forObj;
	}

	/**
	 * @return the utilInst
	 */
	public SSDModelUtils getUtilInst() {
		return ssdModelUtils;
	}

	/**
	 * @param utilInst
	 *            the utilInst to set
	 */
	public void setUtilInst(SSDModelUtils utilInst) {
		this.ssdModelUtils = utilInst;
	}

}
