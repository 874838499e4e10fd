/*
 * Checks a CURVE or MAP label against a rule made of three math terms: a z term for the values and
 * x and y terms for the axis ranges. evaluateRules first rejects an invalid label, a wrong type or
 * a missing term with a fixed error code. It then evaluates z, then x, and for maps only y, each
 * through the shared limit evaluator into a fresh RuleValueModel. Each term is rewritten only for
 * its own evaluation, and the field gets back the value that setNewTermData returned. The first
 * failing axis ends the run, and a syntax error on it is reported according to state held in
 * SSDModelUtils.
 */
package com.bosch.ssd.datamodel.rule;

import com.bosch.calmodel.a2ldata.module.labels.Characteristic;
import com.bosch.calmodel.a2ldata.module.labels.CharacteristicMap;
import com.bosch.calmodel.caldataphy.CalDataPhy;
import com.bosch.checkssd.exception.CheckSSDException;
import com.bosch.checkssd.logger.SSDLogger;
import com.bosch.checkssd.reports.CheckSSDReport;
import com.bosch.checkssd.reports.errorrules.ErrorCode;
import com.bosch.checkssd.reports.reportMessage.ReportMessages;
import com.bosch.ssd.datamodel.a2lvariable.A2LVariable;
import com.bosch.ssd.datamodel.mathterm.MathTerm;
import com.bosch.ssd.datamodel.mathterm.SSDTerm;
import com.bosch.ssd.datamodel.util.Axis;
import com.bosch.ssd.datamodel.util.SSDGenericsForRules;
import com.bosch.ssd.datamodel.util.SSDModelUtils;
import com.bosch.ssd.datamodel.util.SSDStringUtils;
import com.bosch.ssd.datamodel.util.UseCases;

import java.util.Locale;

/**
 * Rules for Map/Curve characteristics with x, y and z terms.
 * 
 */
public class MapCurveRule extends CheckRule {

	/**
	 * Required for every label; if it is null, evaluateRules sets error 833 before any other term
	 * is checked.
	 */
	private MathTerm zCompTerm = null;
	/**
	 * Required for both curves and maps; if it is null and zCompTerm is set, the error is 834.
	 */
	private MathTerm xRangeTerm = null;
	/**
	 * Read only when the characteristic is a CharacteristicMap; a missing term then gives error
	 * 835.
	 */
	private MathTerm yRangeTerm = null;
	private int sepFlag = 0;
	private int mapFlag = 0;
	/**
	 * Replaced with a new model on each evaluateRules call that passes the label checks; its
	 * operator list and value array are handed to evaluateLimits for the z axis.
	 */
	private RuleValueModel zCompValue = null;
	private RuleValueModel xTermValue = null;
	private RuleValueModel yTermValue = null;

	/**
	 * common place to hold modal objects.
	 */
	private final SSDModelUtils ssdModelUtils;

	/**
	 * The SSDModelUtils instance supplies the report, the limit evaluator and the error state
	 * (evalErr, the loop values), all of which this rule reads and changes.
	 */
	public MapCurveRule(final SSDModelUtils ssdModelUtils) {
		super();
		this.ssdModelUtils = ssdModelUtils;
	}

	/**
	 * @return the zCompTerm
	 */
	public MathTerm getzCompTerm() {
		return zCompTerm;
	}

	/**
	 * @param zCompTerm
	 *            the zCompTerm to set
	 */
	public void setzCompTerm(final MathTerm zCompTerm) {
		this.zCompTerm = zCompTerm;
	}

	/**
	 * @return the xRangeTerm
	 */
	public MathTerm getxRangeTerm() {
		return xRangeTerm;
	}

	/**
	 * @param xRangeTerm
	 *            the xRangeTerm to set
	 */
	public void setxRangeTerm(final MathTerm xRangeTerm) {
		this.xRangeTerm = xRangeTerm;
	}

	/**
	 * @return the yRangeTerm
	 */
	public MathTerm getyRangeTerm() {
		return yRangeTerm;
	}

	/**
	 * @param yRangeTerm
	 *            the yRangeTerm to set
	 */
	public void setyRangeTerm(final MathTerm yRangeTerm) {
		this.yRangeTerm = yRangeTerm;
	}

	/**
	 * @return the sepFlag
	 */
	public int getSepFlag() {
		return sepFlag;
	}

	/**
	 * @param sepFlag
	 *            the sepFlag to set
	 */
	public void setSepFlag(final int sepFlag) {
		this.sepFlag = sepFlag;
	}

	/**
	 * @return the mapFlag
	 */
	public int getMapFlag() {
		return mapFlag;
	}

	/**
	 * @param mapFlag
	 *            the mapFlag to set
	 */
	public void setMapFlag(final int mapFlag) {
		this.mapFlag = mapFlag;
	}

	/**
	 * @return the zCompValue
	 */
	public RuleValueModel getzCompValue() {
		return zCompValue;
	}

	/**
	 * @param zCompValue
	 *            the zCompValue to set
	 */
	public void setzCompValue(final RuleValueModel zCompValue) {
		this.zCompValue = zCompValue;
	}

	/**
	 * @return the xTermValue
	 */
	public RuleValueModel getxTermValue() {
		return xTermValue;
	}

	/**
	 * @param xTermValue
	 *            the xTermValue to set
	 */
	public void setxTermValue(final RuleValueModel xTermValue) {
		this.xTermValue = xTermValue;
	}

	/**
	 * @return the yTermValue
	 */
	public RuleValueModel getyTermValue() {
		return yTermValue;
	}

	/**
	 * @param yTermValue
	 *            the yTermValue to set
	 */
	public void setyTermValue(final RuleValueModel yTermValue) {
		this.yTermValue = yTermValue;
	}

	/**
	 * Evaluates the rules
	 * 
	 * @param variable
	 *            the variable object
	 * @throws CheckSSDException
	 *             if any error occurs
	 */
	@Override
	public void evaluateRules(final A2LVariable variable) throws CheckSSDException {
		try {
			final Characteristic lblchar = variable.getA2lCharacteristic();
			final CalDataPhy lblPhyVal = variable.getCalDataPhy();
			final String lblName = variable.getLabelName();

			// Falls back to an empty string, so the use-case equals checks below never run on
			// null.
			final String lblUseCase = variable.getUsecase() != null ? variable.getUsecase().getValue() : "";
			StringBuilder tmpBuilder = new StringBuilder("");
			final CheckSSDReport rptInstance = this.ssdModelUtils.getRptInstance();
			int err = 0;

			// The label name is checked before the type, so an invalid name gives 1088 even for a
			// CURVE or MAP.
			if (!this.ssdModelUtils.checkForValidA2LValue(lblName)) {
				setError(1088);
				return;
			}

			// The type string is compared ignoring case, so "map" or "Curve" also pass; any other
			// type gives 1088.
			if (!lblchar.getType().equalsIgnoreCase("CURVE") && !lblchar.getType().equalsIgnoreCase("MAP")) {
				setError(1088);
				return;
			}

			// New models on each call keep operators and values from an earlier label out of this
			// evaluation.
			this.zCompValue = new RuleValueModel();
			this.xTermValue = new RuleValueModel();
			this.yTermValue = new RuleValueModel();

			final SSDGenericsForRules instance = this.ssdModelUtils.getSsdGenericRulesInstance();
			MathTerm tmpTerm = null;
			if (this.zCompTerm == null) {
				setError(833);
				return;
			}

			// A z term made of a single variable only is rejected
			if (this.zCompTerm.getMathElement().size() == 1) {
				// A single element that is not an SSDTerm is allowed through to evaluation.
				if (this.zCompTerm.getMathElement().get(0) instanceof SSDTerm) {
					setError(836);
					return;
				}
			}
			if (this.xRangeTerm == null) {
				setError(834);
				return;
			}
			if (this.zCompTerm != null && this.xRangeTerm != null) {

				// The value from setNewTermData is saved before the dot and constant rewrites, so
				// the field can be set back to it after evaluation.
				tmpTerm = this.ssdModelUtils.setNewTermData(this.zCompTerm);
				this.zCompTerm = this.ssdModelUtils.replaceDotsInMathterm(this.zCompTerm, variable.getLabelName());
				this.zCompTerm = this.ssdModelUtils.replaceValidConstant(this.zCompTerm);
				// Check for Z component
				err = instance.evaluateLimits(lblchar, lblPhyVal, this.zCompTerm, Axis.Z, this.zCompValue.getOpList(),
						this.zCompValue.getValue(), false, false, null, this.zCompValue, (byte) 1,
						this.ssdModelUtils);
				// The term is restored before err is checked, so a failing z check also leaves
				// zCompTerm without the rewrites.
				this.zCompTerm = tmpTerm;

				// Any positive result counts as a failure; for example, a return of 5 on z is
				// stored as error 6, and x and y are never evaluated.
				if (err > 0) {
					// error codes are offset per axis: z +1, x +2, y +3
					setError(err + 1);
					// Only evalErr 3 produces a report entry; any other positive result just
					// records the offset error code.
					if (this.ssdModelUtils.getEvalErr() == 3) {
						// If isForFlag is false, the message is always written; otherwise it is
						// written only when the loop counter is 0 with isForMinZero set, or 1 with
						// it clear.
						if (!this.ssdModelUtils.isForFlag() || this.ssdModelUtils.isForFlag()
								&& (this.ssdModelUtils.isForMinZero() && this.ssdModelUtils.getLoopCounter() == 0
										|| !this.ssdModelUtils.isForMinZero()
												&& this.ssdModelUtils.getLoopCounter() == 1)) {
							// The message is a header line with the error text, label name and
							// source line number, followed by the raw source line; the same text
							// goes into both the direct error builder and the syntax error list.
							tmpBuilder.append(String.format(Locale.US,
									"ERROR : %s in formula of label  %s ,line %d \r%n",
									ReportMessages.errorText(this.ssdModelUtils.getEvalErr()), lblName,
									variable.getLineNo()));
							tmpBuilder.append(variable.getCurLine() + "\r\n");
							rptInstance.getRptMsgInstance().getDirErrMsgBuilder().append(tmpBuilder.toString());
							rptInstance.getRptMsgInstance().getSyntaxErrList().add(tmpBuilder.toString());

							// Resetting evalErr to -1 keeps later checks from seeing the 3 that
							// was just reported.
							this.ssdModelUtils.setEvalErr(-1);
							// A parser-error rule model is created only for compliance-type use
							// cases and QSSD.
							if (SSDStringUtils.isCompliUC(lblUseCase) || lblUseCase.equals(UseCases.QSSD.getValue())) {
								this.ssdModelUtils.createErrorRuleModel(variable, "Syntactical Error",
										ErrorCode.PARSERERR, "");
							}
						}
					}
					// Returns after a z failure whether or not a message was written.
					return;
				}

				// Check for X Componet
				tmpTerm = this.ssdModelUtils.setNewTermData(this.xRangeTerm);
				// The same save, rewrite, evaluate and restore steps as for z, now on the x term.
				this.xRangeTerm = this.ssdModelUtils.replaceDotsInMathterm(this.xRangeTerm, variable.getLabelName());
				this.xRangeTerm = this.ssdModelUtils.replaceValidConstant(this.xRangeTerm);

				err = instance.evaluateLimits(lblchar, lblPhyVal, this.xRangeTerm, Axis.X, this.xTermValue.getOpList(),
						this.xTermValue.getValue(), false, false, null, this.xTermValue, (byte) 1,
						this.ssdModelUtils);
				// On success this records 0; on failure it is overwritten with err + 2 just below.
				setError(err);
				this.xRangeTerm = tmpTerm;

				if (err > 0) {
					setError(err + 2);
					if (this.ssdModelUtils.getEvalErr() == 3) {
						if (!this.ssdModelUtils.isForFlag() || this.ssdModelUtils.isForFlag()
								&& (this.ssdModelUtils.isForMinZero() && this.ssdModelUtils.getLoopCounter() == 0
										|| !this.ssdModelUtils.isForMinZero()
												&& this.ssdModelUtils.getLoopCounter() == 1)) {
							// A new builder is used here so the text of the z message cannot be
							// carried into the x message.
							tmpBuilder = new StringBuilder("");
							tmpBuilder.append(String.format(Locale.US,
									"ERROR : %s in formula of label  %s ,line %d \r%n",
									ReportMessages.errorText(this.ssdModelUtils.getEvalErr()), lblName,
									variable.getLineNo()));
							tmpBuilder.append(variable.getCurLine() + "\r\n");
							rptInstance.getRptMsgInstance().getDirErrMsgBuilder().append(tmpBuilder.toString());
							rptInstance.getRptMsgInstance().getSyntaxErrList().add(tmpBuilder.toString());

							this.ssdModelUtils.setEvalErr(-1);
							if (SSDStringUtils.isCompliUC(lblUseCase) || lblUseCase.equals(UseCases.QSSD.getValue())) {
								this.ssdModelUtils.createErrorRuleModel(variable, "Syntactical Error",
										ErrorCode.PARSERERR, "");
							}
						}
					}
					return;
				}

			}
			// Curves end here once z and x pass; the y check runs only on a CharacteristicMap
			// instance, not on the type string tested earlier.
			if (!(lblchar instanceof CharacteristicMap)) {
				return;
			}

			if (this.yRangeTerm == null) {
				setError(835);
				return;
			}
			// Check for Y component

			tmpTerm = this.ssdModelUtils.setNewTermData(this.yRangeTerm);
			this.yRangeTerm = this.ssdModelUtils.replaceDotsInMathterm(this.yRangeTerm, variable.getLabelName());
			this.yRangeTerm = this.ssdModelUtils.replaceValidConstant(this.yRangeTerm);

			err = instance.evaluateLimits(lblchar, lblPhyVal, this.yRangeTerm, Axis.Y, this.yTermValue.getOpList(),
					this.yTermValue.getValue(), false, false, null, this.yTermValue, (byte) 1,
					this.ssdModelUtils);
			// Restored before the error check, as for the other two terms.
			this.yRangeTerm = tmpTerm;
			// No return follows this block, because y is the last step.
			if (err > 0) {
				setError(err + 3);
				if (this.ssdModelUtils.getEvalErr() == 3) {
					if (!this.ssdModelUtils.isForFlag() || this.ssdModelUtils.isForFlag()
							&& (this.ssdModelUtils.isForMinZero() && this.ssdModelUtils.getLoopCounter() == 0
									|| !this.ssdModelUtils.isForMinZero()
											&& this.ssdModelUtils.getLoopCounter() == 1)) {
						tmpBuilder = new StringBuilder("");
						tmpBuilder.append(String.format(Locale.US, "ERROR : %s in formula of label  %s ,line %d \r%n",
								ReportMessages.errorText(this.ssdModelUtils.getEvalErr()), lblName,
								variable.getLineNo()));
						tmpBuilder.append(variable.getCurLine() + "\r\n");
						rptInstance.getRptMsgInstance().getDirErrMsgBuilder().append(tmpBuilder.toString());
						rptInstance.getRptMsgInstance().getSyntaxErrList().add(tmpBuilder.toString());

						this.ssdModelUtils.setEvalErr(-1);
						// Here the use cases are listed one by one: Compli, SSD2Rv, CompliSSD and
						// QSSD.
						if (lblUseCase.equals(UseCases.Compli.getValue()) || lblUseCase.equals(UseCases.SSD2Rv.getValue())
								|| lblUseCase.equals(UseCases.CompliSSD.getValue()) || lblUseCase.equals(UseCases.QSSD.getValue())) {
							this.ssdModelUtils.createErrorRuleModel(variable, "Syntactical Error", ErrorCode.PARSERERR,
									"");
						}
					}
				}
			}

		} catch (final Exception e) {
			// Any exception, including one from the evaluator, stores the line number, logs the
			// line number and its text, and is rethrown wrapped in a CheckSSDException.
			this.ssdModelUtils.setErrLineNo(variable.getLineNo());
			SSDLogger.getLogger().error(
					new StringBuilder("\n Line No:").append(variable.getLineNo()).append("; \n Line :")
							.append(variable.getCurLine()).append("; ").toString());
			throw new CheckSSDException(e);
		}
	}

	@Override
	public Object clone() throws CloneNotSupportedException {
		// Each non-null term is replaced by its own clone, so rewriting terms in the copy does not
		// touch this rule; all other fields keep whatever super.clone gives them.
		final MapCurveRule mpRule = (MapCurveRule) super.clone();
		if (this.zCompTerm != null) {
			mpRule.zCompTerm = (MathTerm) this.zCompTerm.clone();
		}
		if (this.xRangeTerm != null) {
			mpRule.xRangeTerm = (MathTerm) this.xRangeTerm.clone();
		}
		if (this.yRangeTerm != null) {
			mpRule.yRangeTerm = (MathTerm) this.yRangeTerm.clone();
		}
		return mpRule;
	}
}
