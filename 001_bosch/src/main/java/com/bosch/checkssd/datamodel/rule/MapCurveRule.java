/*
 * Checks a CURVE or MAP label against the terms given for its axes. evaluateRules first checks the
 * label and its type. It then runs the Z term and the X term through
 * SSDGenericsForRules.evaluateLimits, and the Y term as well for CharacteristicMap labels. Each
 * term is written into the RuleValueModel for its axis. On the first failure the method stores an
 * error code and returns. In some cases it also adds a syntax message to the shared report in
 * SSDModelUtils. Each term field is put back after its evaluation, so the same rule can be
 * evaluated again.
 */
package com.bosch.checkssd.datamodel.rule;

import com.bosch.calmodel.a2ldata.module.labels.Characteristic;
import com.bosch.calmodel.a2ldata.module.labels.CharacteristicMap;
import com.bosch.calmodel.caldataphy.CalDataPhy;
import com.bosch.checkssd.datamodel.a2lvariable.A2LVariable;
import com.bosch.checkssd.datamodel.mathterm.MathTerm;
import com.bosch.checkssd.datamodel.mathterm.SSDTerm;
import com.bosch.checkssd.datamodel.util.Axis;
import com.bosch.checkssd.datamodel.util.SSDGenericsForRules;
import com.bosch.checkssd.datamodel.util.SSDModelUtils;
import com.bosch.checkssd.datamodel.util.SSDStringUtils;
import com.bosch.checkssd.datamodel.util.UseCases;
import com.bosch.checkssd.exception.CheckSSDException;
import com.bosch.checkssd.logger.SSDLogger;
import com.bosch.checkssd.reports.CheckSSDReport;
import com.bosch.checkssd.reports.errorrules.ErrorCode;
import com.bosch.checkssd.reports.reportMessage.ReportMessages;

import java.util.Locale;

/**
 * MapCurveRule model class for curve and map rules.
 *
 */
public class MapCurveRule extends CheckRule {

	/**
	 * Term checked on the Z axis; it must be set, and it is rejected when it holds nothing but one
	 * SSDTerm.
	 */
	private MathTerm zCompTerm = null;
	/**
	 * Term checked on the X axis; it is required for curves and maps alike.
	 */
	private MathTerm xRangeTerm = null;
	/**
	 * Term checked on the Y axis; only CharacteristicMap labels read it, and for them a null value
	 * gives error 835.
	 */
	private MathTerm yRangeTerm = null;
	/**
	 * Both flags are only stored and returned here; evaluateRules reads neither.
	 */
	private int sepFlag = 0;
	private int mapFlag = 0;
	/**
	 * evaluateRules gives all three models new instances on each call once the label and type
	 * checks pass, so values from an earlier run are not reused.
	 */
	private RuleValueModel zCompValue = null;
	private RuleValueModel xTermValue = null;
	private RuleValueModel yTermValue = null;

	/**
	 * Shared helper that holds the report, the evaluation error and the loop state read by every
	 * error branch below.
	 */
	private final SSDModelUtils ssdModelUtils;

	public MapCurveRule(final SSDModelUtils ssdModelUtils) {
		this.ssdModelUtils = ssdModelUtils;
	}

	public MathTerm getzCompTerm() {
		return zCompTerm;
	}

	public void setzCompTerm(final MathTerm zCompTerm) {
		this.zCompTerm = zCompTerm;
	}

	public MathTerm getxRangeTerm() {
		return xRangeTerm;
	}

	public void setxRangeTerm(final MathTerm xRangeTerm) {
		this.xRangeTerm = xRangeTerm;
	}

	public MathTerm getyRangeTerm() {
		return yRangeTerm;
	}

	public void setyRangeTerm(final MathTerm yRangeTerm) {
		this.yRangeTerm = yRangeTerm;
	}


	public int getSepFlag() {
		return sepFlag;
	}

	public void setSepFlag(final int sepFlag) {
		this.sepFlag = sepFlag;
	}

	public int getMapFlag() {
		return mapFlag;
	}

	public void setMapFlag(final int mapFlag) {
		this.mapFlag = mapFlag;
	}

	public RuleValueModel getzCompValue() {
		return zCompValue;
	}

	public void setzCompValue(final RuleValueModel zCompValue) {
		this.zCompValue = zCompValue;
	}

	public RuleValueModel getxTermValue() {
		return xTermValue;
	}

	public void setxTermValue(final RuleValueModel xTermValue) {
		this.xTermValue = xTermValue;
	}

	public RuleValueModel getyTermValue() {
		return yTermValue;
	}

	public void setyTermValue(final RuleValueModel yTermValue) {
		this.yTermValue = yTermValue;
	}

	@Override
	public void evaluateRules(final A2LVariable a2lVariable) throws CheckSSDException {
		try {
			final Characteristic lblChar = a2lVariable.getA2lCharacteristic();
			final CalDataPhy lblPhyVal = a2lVariable.getCalDataPhy();
			final String lblName = a2lVariable.getLabelName();
			// An empty string stands in for a missing use case, so the equals checks further down
			// are never made on null.
			final String lblUseCase = a2lVariable.getUsecase() != null ? a2lVariable.getUsecase().getValue() : "";
			StringBuilder tmpBuilder = new StringBuilder();

			final CheckSSDReport rptInstance = this.ssdModelUtils.getRptInstance();
			int err = 0;
			// An invalid label stops the rule with 5760 before its type is even read.
			if (!this.ssdModelUtils.checkForValidA2LValue(lblName)) {
				setError(5760);
				return;
			}

			final String type = lblChar.getType();
			// The comparison ignores case, so a type of "map" or "Curve" also passes.
			if (!type.equalsIgnoreCase("CURVE") && !type.equalsIgnoreCase("MAP")) {
				setError(5760);
				return;
			}

			this.zCompValue = new RuleValueModel();
			this.xTermValue = new RuleValueModel();
			this.yTermValue = new RuleValueModel();

			final SSDGenericsForRules instance = this.ssdModelUtils.getSsdGenericRulesInstance();
			MathTerm tmpTerm = null;
			// The checks run in a fixed order before anything is evaluated: a null Z term gives
			// 833, a Z term that is one SSDTerm gives 836, and a null X term gives 834.
			if (this.zCompTerm == null) {
				setError(833);
				return;
			}

			if (this.zCompTerm.getMathElement().size() == 1 && this.zCompTerm.getMathElement().get(0) instanceof SSDTerm) {
				setError(836);
				return;
			}

			if (this.xRangeTerm == null) {
				setError(834);
				return;
			}

			// The term is evaluated on a copy of its expanded form, then the original term is restored
			tmpTerm = this.ssdModelUtils.setNewTermData(this.zCompTerm);
			this.zCompTerm = this.ssdModelUtils.replaceDotsInMathterm(this.zCompTerm, a2lVariable.getLabelName());
			this.zCompTerm = this.ssdModelUtils.replaceValidConstant(this.zCompTerm);
			// The model's operator list and value array are passed together with the model itself;
			// a positive result means the evaluation failed.
			err = instance.evaluateLimits(lblChar, lblPhyVal, this.zCompTerm, Axis.Z, this.zCompValue.getOpList(), this.zCompValue.getValue(), false, false, null, this.zCompValue, 1,
					ssdModelUtils);
			// The term is put back before err is tested, so the field is reset even when the Z
			// evaluation fails and the method returns.
			this.zCompTerm = tmpTerm;
			if (err > 0) {
				// Z failures are offset by one: a result of 20 is stored as error 21, and the same
				// key 21 picks the message text.
				setError(err + 1);
				if (this.ssdModelUtils.getEvalErr() == 3) {
					// A message is only written when the evaluation error is 3 and either the for
					// flag is off, or it is on and the loop counter is 0 with isForMinZero, or 1
					// without it.
					if (!this.ssdModelUtils.isForFlag() || this.ssdModelUtils.isForFlag()
							&& (this.ssdModelUtils.isForMinZero() && this.ssdModelUtils.getLoopCounter() == 0 || !this.ssdModelUtils.isForMinZero() && this.ssdModelUtils.getLoopCounter() == 1)) {
						String ruleInfo = a2lVariable.getRuleInfo() != null ? a2lVariable.getRuleInfo() : "-";
						tmpBuilder.append(ruleInfo + "\r\n");

						tmpBuilder.append(lblName + "\r\n");
						if (a2lVariable.getUsecase() != null) {
							tmpBuilder.append(a2lVariable.getUsecase().name() + "\r\n");
						} else {
							tmpBuilder.append("-\r\n");
						}
						final String errText = ReportMessages.syntaxErrorMap.get(err + 1);
						tmpBuilder.append(new StringBuilder("Line no : ").append(a2lVariable.getLineNo()).append(",")
								.append(errText == null ? "Constant / label used in " + " function is not appropriate !" : errText).toString());
						tmpBuilder.append("^" + a2lVariable.getCurLine() + "\r\n");
						rptInstance.getRptMsgInstance().getDirErrMsgBuilder(tmpBuilder.toString());
						rptInstance.getRptMsgInstance().getSyntaxErrList().add(tmpBuilder.toString());
						// The shared evaluation error is set back to -1 once the message has been
						// queued.
						this.ssdModelUtils.setEvalErr(-1);
						// Only use cases passing isCompliUC, and QSSD, also get an error rule
						// model; all others get only the report text.
						if (SSDStringUtils.isCompliUC(lblUseCase) || lblUseCase.equals(UseCases.QSSD.getValue())) {
							this.ssdModelUtils.createErrorRuleModel(a2lVariable, "Syntactical Error", ErrorCode.PARSERERR, "");
						}
					}
				}
				return;
			}
			tmpTerm = this.ssdModelUtils.setNewTermData(this.xRangeTerm);
			this.xRangeTerm = this.ssdModelUtils.replaceDotsInMathterm(this.xRangeTerm, a2lVariable.getLabelName());
			this.xRangeTerm = this.ssdModelUtils.replaceValidConstant(this.xRangeTerm);
			err = instance.evaluateLimits(lblChar, lblPhyVal, this.xRangeTerm, Axis.X, this.xTermValue.getOpList(), this.xTermValue.getValue(), false, false, null, this.xTermValue, 1,
					ssdModelUtils);
			// The raw X result is stored first; when it is positive, the next branch overwrites it
			// with err + 2, so 20 becomes 22, and when it is 0 the error is left at 0.
			setError(err);
			this.xRangeTerm = tmpTerm;

			if (err > 0) {
				setError(err + 2);
				if (this.ssdModelUtils.getEvalErr() == 3) {
					if (!this.ssdModelUtils.isForFlag() || this.ssdModelUtils.isForFlag()
							&& (this.ssdModelUtils.isForMinZero() && this.ssdModelUtils.getLoopCounter() == 0 || !this.ssdModelUtils.isForMinZero() && this.ssdModelUtils.getLoopCounter() == 1)) {
						tmpBuilder = new StringBuilder("");
						String ruleInfo = a2lVariable.getRuleInfo() != null ? a2lVariable.getRuleInfo() : "-";
						tmpBuilder.append(ruleInfo + "\r\n");

						tmpBuilder.append(a2lVariable.getLabelName() + "\r\n");
						if (a2lVariable.getUsecase() != null) {
							tmpBuilder.append(a2lVariable.getUsecase().name() + "\r\n");
						} else {
							tmpBuilder.append("-\r\n");
						}
						// Unlike the Z branch, the X message uses fixed text instead of a lookup
						// in syntaxErrorMap.
						tmpBuilder.append(String.format(Locale.US, "ERROR : %s in  %s ,line %d \r%n", "Constant / label used in " + "constant function is not appropriate !",
								a2lVariable.getCurLine(), a2lVariable.getLineNo()));
						tmpBuilder.append("^" + a2lVariable.getCurLine() + "\r\n");
						rptInstance.getRptMsgInstance().getDirErrMsgBuilder(tmpBuilder.toString());
						rptInstance.getRptMsgInstance().getSyntaxErrList().add(tmpBuilder.toString());
						this.ssdModelUtils.setEvalErr(-1);
						if (SSDStringUtils.isCompliUC(lblUseCase) || lblUseCase.equals(UseCases.QSSD.getValue())) {
							this.ssdModelUtils.createErrorRuleModel(a2lVariable, "Syntactical Error", ErrorCode.PARSERERR, "");
						}
					}
				}
				return;
			}

			// Curves end here, after the X term; only CharacteristicMap labels go on to the Y
			// term.
			if (!(lblChar instanceof CharacteristicMap)) {
				return;
			}

			if (this.yRangeTerm == null) {
				setError(835);
				return;
			}

			tmpTerm = this.ssdModelUtils.setNewTermData(this.yRangeTerm);
			this.yRangeTerm = this.ssdModelUtils.replaceDotsInMathterm(this.yRangeTerm, a2lVariable.getLabelName());
			this.yRangeTerm = this.ssdModelUtils.replaceValidConstant(this.yRangeTerm);

			err = instance.evaluateLimits(lblChar, lblPhyVal, this.yRangeTerm, Axis.Y, this.yTermValue.getOpList(), this.yTermValue.getValue(), false, false, null, this.yTermValue, 1,
					ssdModelUtils);
			this.yRangeTerm = tmpTerm;
			if (err > 0) {
				// Y failures are offset by three, so a result of 20 is stored as 23.
				setError(err + 3);
				if (this.ssdModelUtils.getEvalErr() == 3) {
					if (!this.ssdModelUtils.isForFlag() || this.ssdModelUtils.isForFlag()
							&& (this.ssdModelUtils.isForMinZero() && this.ssdModelUtils.getLoopCounter() == 0 || !this.ssdModelUtils.isForMinZero() && this.ssdModelUtils.getLoopCounter() == 1)) {
						tmpBuilder = new StringBuilder("");

						// In this branch the fallback is "  -", a blank line takes the place of
						// the label name, and the text comes from errorText of the current
						// evaluation error.
						String ruleInfo = a2lVariable.getRuleInfo() != null ? a2lVariable.getRuleInfo() : "  -";
						tmpBuilder.append(ruleInfo + "\r\n");

						tmpBuilder.append(" \r\n");

						if (a2lVariable.getUsecase() != null) {
							tmpBuilder.append(a2lVariable.getUsecase().name());
						} else {
							tmpBuilder.append("-");
						}
						tmpBuilder.append("\r\n");
						tmpBuilder.append(String.format(Locale.US, "ERROR : %s in formula of label  %s ,line %d \r%n", ReportMessages.errorText(this.ssdModelUtils.getEvalErr()),
								lblName, a2lVariable.getLineNo()));

						tmpBuilder.append("^" + a2lVariable.getCurLine() + "\r\n");
						rptInstance.getRptMsgInstance().getDirErrMsgBuilder(tmpBuilder.toString());
						rptInstance.getRptMsgInstance().getSyntaxErrList().add(tmpBuilder.toString());
						this.ssdModelUtils.setEvalErr(-1);
						// Here the use cases are listed one by one instead of being tested with
						// isCompliUC.
						if (lblUseCase.equals(UseCases.Compli.getValue()) || lblUseCase.equals(UseCases.SSD2Rv.getValue()) || lblUseCase.equals(UseCases.CompliSSD.getValue())
								|| lblUseCase.equals(UseCases.QSSD.getValue())) {
							this.ssdModelUtils.createErrorRuleModel(a2lVariable, "Syntactical Error", ErrorCode.PARSERERR, "");
						}

					}
				}
			}
			// Reached after a map's Y term is evaluated, whether or not it failed; the error set
			// above stays in place.
			return;
		} catch (final Exception e) {
			// Any exception, for example from a null characteristic, stores the line number in the
			// helper, is logged with the line text, and is thrown again wrapped in
			// CheckSSDException.
			this.ssdModelUtils.setErrLineNo(a2lVariable.getLineNo());
			SSDLogger.getLogger().error(new StringBuilder("\n Line No:").append(a2lVariable.getLineNo()).append("; \n Line :").append(a2lVariable.getCurLine()).append("; ").toString());
			throw new CheckSSDException(e);
		}
	}

	@Override
	public Object clone() throws CloneNotSupportedException {
		final MapCurveRule mpRule = (MapCurveRule) super.clone();

		// Only the three terms are copied, so changing a clone's terms does not affect the
		// original; the value models stay as super.clone returned them.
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
