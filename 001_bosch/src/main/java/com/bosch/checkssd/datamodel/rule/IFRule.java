/*
 * Evaluates an if(condition, trueTerm, falseTerm) rule for a label of type VALUE and stores the
 * chosen branch as a RuleValueModel holding a min/max value pair with one operator per bound.
 * evaluateRules expands a wildcard label into its matched variables and calls evaluate for each
 * one. evaluate resolves the condition through checkForStrValue, which either compares text via
 * getValueFromString or hands the term to the utilities for a numeric result. The selected branch
 * is split at its logical AND into a min term and a max term, and both bounds pass through
 * checkBounds. The three terms are swapped for substituted copies during evaluation and put back
 * afterwards, so the rule can be evaluated again for another variable.
 */
package com.bosch.checkssd.datamodel.rule;

import com.bosch.calmodel.a2ldata.module.labels.Characteristic;
import com.bosch.checkssd.datamodel.SSDFile;
import com.bosch.checkssd.datamodel.a2lvariable.A2LVariable;
import com.bosch.checkssd.datamodel.constant.ConstText;
import com.bosch.checkssd.datamodel.constant.ConstValue;
import com.bosch.checkssd.datamodel.constant.Constant;
import com.bosch.checkssd.datamodel.mathterm.IMathTermElement;
import com.bosch.checkssd.datamodel.mathterm.MathTerm;
import com.bosch.checkssd.datamodel.mathterm.SSDOperator;
import com.bosch.checkssd.datamodel.mathterm.SSDString;
import com.bosch.checkssd.datamodel.util.Axis;
import com.bosch.checkssd.datamodel.util.Operator;
import com.bosch.checkssd.datamodel.util.SSDGenericsForRules;
import com.bosch.checkssd.datamodel.util.SSDMathUtils;
import com.bosch.checkssd.datamodel.util.SSDModelUtils;
import com.bosch.checkssd.datamodel.util.SSDStringUtils;
import com.bosch.checkssd.datamodel.util.SSDDataConstants;
import com.bosch.checkssd.exception.CheckSSDException;
import com.bosch.checkssd.logger.SSDLogger;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

/**
 * Holds the three terms of the if rule and the result of the last evaluation; ssdModelUtils
 * supplies lookups, constants, bound checks and error reporting.
 */
public class IFRule extends CheckRule{

	/*If ()  @compTrem is <term1> within the if(<term1>,<term2>,<term3>)
	 * If (<term1>,<term2>,<term3>) @trueComp is <term2> and @falseComp is <term3> 
	 */
	private MathTerm compTrem;
	private MathTerm trueComp;
	private MathTerm falseComp;
	/**
	 * Only its accessors touch this field; evaluation never reads it.
	 */
	private int sepFlag = 0;
	/**
	 * Replaced by a new model each time a VALUE label is evaluated, so after a wildcard expansion
	 * it holds the result of the last variable only; it is not replaced when the label is not
	 * found or is not of type VALUE.
	 */
	private RuleValueModel ifValue = null;
	private final SSDModelUtils ssdModelUtils;
	
	public IFRule(SSDModelUtils ssdModelUtils) {
		super();
		this.compTrem = null;
		this.trueComp = null;
		this.falseComp = null;
		this.ifValue = null;
		this.ssdModelUtils = ssdModelUtils;
	}

	public MathTerm getCompTrem() {
		return compTrem;
	}

	/**
	 * evaluate swaps this field for a substituted term while computing the condition, then puts
	 * the term from setNewTermData back in its place.
	 */
	public void setCompTrem(MathTerm compTrem) {
		this.compTrem = compTrem;
	}

	public MathTerm getTrueCond() {
		return trueComp;
	}

	public void setTrueCond(MathTerm trueCond) {
		this.trueComp = trueCond;
	}

	public MathTerm getFalseCond() {
		return falseComp;
	}

	public void setFalseCond(MathTerm falseCond) {
		this.falseComp = falseCond;
	}

	public int getSepFlag() {
		return sepFlag;
	}

	public void setSepFlag(int sepFlag) {
		this.sepFlag = sepFlag;
	}

	public RuleValueModel getIfValue() {
		return ifValue;
	}

	public void setIfValue(RuleValueModel ifValue) {
		this.ifValue = ifValue;
	}

	@Override
	public void evaluateRules(A2LVariable a2lVariable) throws CheckSSDException {
		String a2lVarLblNm = a2lVariable.getLabelName();
		// A label containing "*" is never evaluated itself; it is the key into the wildcard map,
		// and each variable listed under it is evaluated in turn. A missing or empty map or entry
		// evaluates nothing and sets no error.
		if (a2lVarLblNm.contains("*")) {
			final Map<String, List<A2LVariable>> wildCardMap = ssdModelUtils
					.getWildCardMap();
			if (wildCardMap != null && wildCardMap.size() > 0) {
				List<A2LVariable> a2lsVarList = wildCardMap.get(a2lVarLblNm);
				if (a2lsVarList != null && !a2lsVarList.isEmpty()) {
					for (A2LVariable a2lVar : a2lsVarList) {
						evaluate(a2lVar);
					}
				}
			}
		} else {
			evaluate(a2lVariable);
		}
	}

	/**
	 * Picks the branch from the condition value (1.0 true, 0.0 false, the default value meaning
	 * unresolved), turns that branch into min/max values and operators, then checks both bounds.
	 * Any exception is logged with the source line and rethrown as CheckSSDException.
	 */
	private void evaluate(A2LVariable a2lVariable) throws CheckSSDException {
		try {
			final Characteristic lblchar = a2lVariable.getA2lCharacteristic();
			final String lblName = a2lVariable.getLabelName();
			boolean isMinMax = false;
				if (ssdModelUtils.checkForValidA2LValue(lblName)) {
					if (lblchar.getType().equalsIgnoreCase("VALUE")) {

						// A fresh model per call, so values and operators from a previous variable
						// never leak into this one.
						ifValue = new RuleValueModel();
						final double[] valArray = ifValue.getValue();
						double condition = SSDDataConstants.DBL_DEF_VAL;
						final List<Operator> opList = ifValue.getOpList();
						final List<Operator> tmpList = new ArrayList<Operator>();
						ifValue.setDataType((byte) 1);

						final SSDGenericsForRules genInstance = ssdModelUtils
								.getSsdGenericRulesInstance();
						// Kept so the field can be restored once dots, dummies and constants have
						// been substituted for this label.
						MathTerm tmpTerm = ssdModelUtils
								.setNewTermData(this.compTrem);

						//Replace Dots in mathTerm
						compTrem = ssdModelUtils.replaceDotsInMathterm(compTrem, lblName);
										
						// Validate constants
						compTrem = ssdModelUtils.checkForDummy(this.compTrem,
								lblchar);
						compTrem = ssdModelUtils.replaceValidConstant(compTrem);

						condition = checkForStrValue(this.compTrem);

						this.compTrem = tmpTerm;

						if (SSDMathUtils.isEquals(condition, 1.0)) {

							tmpTerm = ssdModelUtils.setNewTermData(this.trueComp);
							//Replace Dots in mathTerm
							trueComp = ssdModelUtils.replaceDotsInMathterm(trueComp, lblName);
							this.trueComp = ssdModelUtils.checkForDummy(this.trueComp,
									lblchar);
							this.trueComp = ssdModelUtils.replaceValidConstant(this.trueComp);

							// A leading operator applies to both min and max
							if (this.trueComp != null
									&& this.trueComp.getMathElement().get(0) instanceof SSDOperator) {
								SSDOperator op = (SSDOperator) this.trueComp
										.getMathElement().get(0);
								// The leading operator fills both slots, e.g. ">5 && <10" first
								// gives [GT, GT] and leaves "5 && <10" to be split.
								opList.add(0, op.getOp());
								opList.add(1, op.getOp());
								this.trueComp.getMathElement().remove(0);
							}
							final List<MathTerm> trmList = splitTermByANDOP(this.trueComp);

							if (trmList != null && !trmList.isEmpty()) {
								// With no AND both bounds take the same value, e.g. "5" gives [5,
								// 5].
								valArray[0] = valArray[1] = trmList
										.get(0).evaluate();
								if (trmList.size() > 1) {
									MathTerm term2 = trmList.get(1);
									isMinMax = true;
									// An operator in front of the max term replaces the max operator
									if (term2.getMathElement().get(0) instanceof SSDOperator) {
										SSDOperator op = (SSDOperator) term2
												.getMathElement().get(0);
										// No leading operator: the min gets EQ and the max gets
										// this operator, so "5 && <10" gives [EQ, LT] with values
										// [5, 10].
										if (opList.isEmpty()) {
											opList.add(0, Operator.EQ);
										} else {
											// Slot 1 came from the leading operator; it is
											// replaced, so ">5 && <10" ends as [GT, LT].
											opList.remove(1);
										}
										opList.add(1, op.getOp());
										term2.getMathElement().remove(0);
									}
									valArray[1] = term2.evaluate();
									ifValue.setMinMax(true);
								}
							}

							this.trueComp = tmpTerm;

							// A plain value with no operator at all is an equality on both bounds,
							// giving [EQ, EQ].
							if (SSDMathUtils.isNotEqual(valArray[0],
									SSDDataConstants.DBL_DEF_VAL) && opList.isEmpty()) {
								opList.add(0, Operator.EQ);
								opList.add(1, Operator.EQ);
							} else if (SSDMathUtils.isEquals(valArray[0],
									SSDDataConstants.DBL_DEF_VAL)
									|| SSDMathUtils.isEquals(valArray[1],
											SSDDataConstants.DBL_DEF_VAL)) {
								// A bound still at the default value means the term could not be
								// evaluated; error 961 is reported under codes 1 and 3, and the
								// return skips the bound checks and the setValue and setOpList
								// calls.
								setError(961);
								ssdModelUtils.setDirErrMsg((byte) 1, a2lVariable
										.getLabelName(), a2lVariable,
										961);
								ssdModelUtils.setDirErrMsg((byte) 3, a2lVariable
										.getLabelName(), a2lVariable,
										961);
								return;
							}

						} else if (SSDMathUtils.isEquals(condition, 0.0)) {

							// A false condition with no third term cannot give a value, so error
							// 1024 is reported instead.
							if (this.falseComp == null) {
								ssdModelUtils.setDirErrMsg((byte) 3, a2lVariable
										.getLabelName(), a2lVariable,
										1024);
								setError(1024);
								return;
							}

							// Same steps as the true branch, applied to the third term; failure
							// reports error 962.
							tmpTerm = ssdModelUtils.setNewTermData(this.falseComp);
							//Replace Dots in mathTerm
							falseComp = ssdModelUtils.replaceDotsInMathterm(falseComp, lblName);
							this.falseComp = ssdModelUtils.checkForDummy(
									this.falseComp, lblchar);
							this.falseComp = ssdModelUtils.replaceValidConstant(this.falseComp);

							// A leading operator applies to both min and max
							if (this.falseComp != null
									&& this.falseComp.getMathElement().get(0) instanceof SSDOperator) {
								SSDOperator op = (SSDOperator) this.falseComp
										.getMathElement().get(0);
								opList.add(0, op.getOp());
								opList.add(1, op.getOp());
								this.falseComp.getMathElement().remove(0);
							}
							final List<MathTerm> trmList = splitTermByANDOP(this.falseComp);

							if (trmList != null && !trmList.isEmpty()) {
								valArray[0] = valArray[1] = trmList
										.get(0).evaluate();
								if (trmList.size() > 1) {
									MathTerm term2 = trmList.get(1);
									isMinMax = true;
									// An operator in front of the max term replaces the max operator
									if (term2.getMathElement().get(0) instanceof SSDOperator) {
										SSDOperator op = (SSDOperator) term2
												.getMathElement().get(0);
										if (opList.isEmpty()) {
											opList.add(0, Operator.EQ);
										} else {
											opList.remove(1);
										}
										opList.add(1, op.getOp());
										term2.getMathElement().remove(0);
									}

									valArray[1] = term2.evaluate();
									ifValue.setMinMax(true);
								}
							}

							this.falseComp = tmpTerm;

							if (SSDMathUtils.isNotEqual(valArray[0],
									SSDDataConstants.DBL_DEF_VAL) && opList.isEmpty()) {
								opList.add(0, Operator.EQ);
								opList.add(1, Operator.EQ);
							} else if (SSDMathUtils.isEquals(valArray[0],
									SSDDataConstants.DBL_DEF_VAL)
									|| SSDMathUtils.isEquals(valArray[1],
											SSDDataConstants.DBL_DEF_VAL)) {
								setError(962);
								ssdModelUtils.setDirErrMsg((byte) 1, a2lVariable
										.getLabelName(), a2lVariable,
										962);
								ssdModelUtils.setDirErrMsg((byte) 3, a2lVariable
										.getLabelName(), a2lVariable,
										962);
								return;
							}

						} else if (SSDMathUtils.isEquals(condition, SSDDataConstants.DBL_DEF_VAL
								)) {
							// The condition could not be resolved to a value, so no branch is
							// chosen.
							ssdModelUtils.setDirErrMsg((byte) 3, a2lVariable
									.getLabelName(), a2lVariable,
									1024);
							setError(1024);
							return;
						}

						// checkBounds gets the operator in a one-element list and the list is read
						// back afterwards, so whatever operator checkBounds leaves in it replaces
						// slot 0.
						tmpList.add(opList.get(0));
						valArray[0] = genInstance.checkBounds(
								valArray[0], tmpList, lblchar, Axis.Z,
								ifValue, lblchar.getCompuMethodRef()
										.getConversionType(), true,ssdModelUtils);

						opList.remove(0);
						opList.add(0, tmpList.get(0));
						// Only with two terms is the max checked separately; a single value copies
						// the checked min value and its operator into slot 1.
						if (isMinMax) {
							tmpList.clear();
							tmpList.add(opList.get(1));
							valArray[1] = genInstance.checkBounds(
									valArray[1], tmpList, lblchar,
									Axis.Z, ifValue, lblchar.getCompuMethodRef()
											.getConversionType(), true,ssdModelUtils);

							opList.remove(1);
							opList.add(1, tmpList.get(0));
						} else {
							valArray[1] = valArray[0];
							opList.remove(1);
							opList.add(1, tmpList.get(0));
						}
						// Warnings are mirrored, so a warning on either bound ends with both flags
						// set.
						if (ifValue.isLowerWarning()) {
							ifValue.setUpperWarning(true);
						} else if (ifValue.isUpperWarning()) {
							ifValue.setLowerWarning(true);
						}

						ifValue.setValue(valArray);
						ifValue.setOpList(opList);

					} else
						setError(5184);
				} else
					ssdModelUtils.constructLblNotFoundMsg(a2lVariable, 0);
		} catch (Exception e) {
			// Records the line number before wrapping, so the failure can be traced to the rule
			// line.
			ssdModelUtils.setErrLineNo(a2lVariable.getLineNo());
			SSDLogger.getLogger().error(
					new StringBuilder().append("\n Line No:").append(
							a2lVariable.getLineNo()).append("^ \n Line :")
							.append(a2lVariable.getCurLine()).append("; ")
							.toString());
			throw new CheckSSDException(e);
		}

	}

	/**
	 * Elements before the first LOGAND form the first term; everything after it forms the second,
	 * and every LOGAND is dropped. [a, &&, b, &&, c] gives [a] and [b c]. A null term gives an
	 * empty list; otherwise the first term is always present, even when empty, and the second only
	 * when non-empty.
	 */
	private List<MathTerm> splitTermByANDOP(MathTerm term) {

		final List<MathTerm> trmList = new ArrayList<MathTerm>();

		boolean isANDOp = false;
		MathTerm term1 = new MathTerm(ssdModelUtils);
		MathTerm term2 = new MathTerm(ssdModelUtils);

		if (term != null) {
			for (IMathTermElement mathElement : term.getMathElement()) {
				if (mathElement instanceof SSDOperator) {
					SSDOperator ssdOp = (SSDOperator) mathElement;
					if (ssdOp.getOp().equals(Operator.LOGAND)) {
						isANDOp = true;
						continue;
					}
				}

				if (!isANDOp) {
					term1.addElement(mathElement);
				} else {
					term2.addElement(mathElement);
				}
			}
			trmList.add(term1);
			if (!term2.getMathElement().isEmpty()) {
				trmList.add(term2);
			}
		}

		return trmList;

	}

	/**
	 * The three terms get their own clones because evaluate replaces and mutates them; ifValue and
	 * ssdModelUtils stay as super.clone() sets them.
	 */
	@Override
	public Object clone() throws CloneNotSupportedException {

		final IFRule ifRule = (IFRule) super.clone();

		if (this.compTrem != null)
			ifRule.compTrem = (MathTerm) this.compTrem.clone();

		if (this.trueComp != null)
			ifRule.trueComp = (MathTerm) this.trueComp.clone();

		if (this.falseComp != null)
			ifRule.falseComp = (MathTerm) this.falseComp.clone();

		return ifRule;
	}
	
	/**
	 * Builds the condition as text while checking whether any part is non-numeric text. If so, the
	 * text is compared by getValueFromString; otherwise the numeric result comes from
	 * getIFCondValue on compTrem. Unresolvable names return the default value at once. Example:
	 * ["\"abc\"", "==", "\"ABC\""] builds "abc==ABC" and returns 1.0.
	 */
	private double checkForStrValue(MathTerm term){
		final StringBuilder stringBuilder = new StringBuilder();
		String value = "";
		boolean isStr = false;
		final SSDFile ssdFileInst = ssdModelUtils.getSsdFileInstance();
		
		for (IMathTermElement mathElement : term.getMathElement()) {
			if(mathElement instanceof SSDString) {
				SSDString ssdStr = (SSDString) mathElement;
				// The backslash-dots marker is skipped and adds nothing to the text.
				if(!ssdStr.getStrVal().equals("\\...")){
					// A quoted string is taken as text with its quotes removed.
					if (ssdStr.getStrVal().startsWith("\"")
							&& ssdStr.getStrVal().endsWith("\"")) {
						isStr = true;
						value = ssdStr.getStrVal();
						value = value.replace("\"", "");
						stringBuilder.append(value);
						continue;
					} 
					else{
						// A name in curly brackets is resolved against the file's constants; if
						// brackets remain, it cannot be resolved.
						if (SSDStringUtils.checkForOpenCloseCurlyBrackets(ssdStr.getStrVal())) {
							String strVal = ssdModelUtils.constructFidDefName(ssdStr.getStrVal(), ssdFileInst.getConstants(), false);
							if(SSDStringUtils.checkForOpenCloseCurlyBrackets(strVal)){
								return SSDDataConstants.DBL_DEF_VAL;
							}
							else{
								try{
									Double.parseDouble(strVal);
									// Numeric names are skipped
									continue;
								}catch(NumberFormatException e){
									List<Constant> constList = ssdFileInst.getConstants().get(strVal);
									if(constList!=null){
										// The last entry in the constant list is the one used.
										final Constant constObj = constList.get(constList.size() - 1);
										if (constObj instanceof ConstValue) {
											if(SSDMathUtils.isNotEqual(((ConstValue) constObj).getConstValue(),
													SSDDataConstants.DBL_DEF_VAL)){
												value = Double.toString(((ConstValue) constObj).getConstValue());
											}else{
												// A constant holding the default value is read as
												// 0.0.
												value = Double.toString(0.0);
											}
										} else {
											// A text constant is appended as text and marks the
											// condition as a string comparison.
											stringBuilder.append(((ConstText) constObj).getMathTermElement());
											isStr = true;
											continue;
										}
									}else{
										// Not a constant, so the resolved name is looked up as an
										// A2L value; no value or an empty value means unresolved.
										ssdStr.setStrVal(strVal);
										IMathTermElement a2lValue = ssdModelUtils.getA2LValues(mathElement, null);
										if (a2lValue == null) {
											return SSDDataConstants.DBL_DEF_VAL;
										}
										value = a2lValue.getMathTermElement();
										if(value.isEmpty()){
											return SSDDataConstants.DBL_DEF_VAL;
										}
									}
								}
							}
						} else {
							IMathTermElement a2lValue = ssdModelUtils.getA2LValues(mathElement, null);
							if (a2lValue == null) {
								return SSDDataConstants.DBL_DEF_VAL;
							}
							value = a2lValue.getMathTermElement();
							if(value.isEmpty()){
								return SSDDataConstants.DBL_DEF_VAL;
							}
						}
					}
				}
				else{
					continue;
				}				
			}else{
				// Any other element contributes its own text; an A2L variable with no
				// characteristic, calibration data or system constant contributes the default
				// value instead.
				value = mathElement.getMathTermElement();
				if(mathElement instanceof A2LVariable){
					A2LVariable a2lVar = (A2LVariable) mathElement;
					if (a2lVar.getA2lCharacteristic() == null
							&& a2lVar.getCalDataPhy() == null
							&& a2lVar.getA2lSystemConstant() == null){
						value = Double.toString(SSDDataConstants.DBL_DEF_VAL);
					}
				}
			}
			// Operators and brackets are never treated as text; any other part that does not parse
			// as a number turns on string comparison.
			if(!validateValueForOperator(value)){
				try{
					Double.parseDouble(value);	
				}catch(NumberFormatException ex){
					isStr = true;
				}
			}
			stringBuilder.append(value);
		}
		
		return isStr?getValueFromString(stringBuilder.toString()):ssdModelUtils.getIFCondValue(this.compTrem);
	}
	
	/**
	 * Compares the text on each side of "==", or of "!=" when there is no "==", ignoring case.
	 * "abc==ABC" gives 1.0 and "a!=b" gives 1.0. replace removes every copy of the delimiter, so
	 * the loop ends on its next pass. No delimiter gives 0.0. Comparisons joined by "||" or "&&"
	 * are compared one by one: one match is enough for "||", "&&" needs all.
	 */
	private double getValueFromString(String formula){
		// "||" is handled before "&&", so "&&" binds tighter: "a==b&&c==d||e==f" splits first into
		// "a==b&&c==d" and "e==f". split takes a regex, hence the escaped pipes.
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
		boolean isEqual = formula.contains("==");
		boolean isNotEqual = formula.contains("!=");
		// When both "==" and "!=" appear, "==" is used as the delimiter.
		while (isEqual || isNotEqual) {
			delim = isEqual ? "==" : "!=";
			int delimIndex = formula.indexOf(delim);
			if(delimIndex==-1){
				break;
			}
			if (!delim.isEmpty()
					&& delimIndex != formula.length()) {
				
				// Each side is the whole text around the delimiter, with no trimming, so spaces
				// count in the comparison.
				String str1 = formula.substring(0,delimIndex);
				String str2 = formula.substring(delimIndex+2, formula.length());
				String sub = formula.substring(delimIndex, delimIndex+2);
				formula = formula.replace(sub, "");
				if (isEqual && str1.equalsIgnoreCase(str2)) {
					num = 1.0;
				}
				if(isNotEqual && !str1.equalsIgnoreCase(str2)){
					num = 1.0;
				}
			}
		}
		return num;
	}
	
	/**
	 * Returns true for operator and bracket tokens, so checkForStrValue keeps them out of the
	 * non-numeric text test.
	 */
	private boolean validateValueForOperator(String str){
		if ("+".equals(str)
				|| "-".equals(str)
				|| "*".equals(str) 
				|| "/".equals(str)
				|| "%".equals(str)
				|| ">".equals(str) 
				|| ">=".equals(str) 
				|| "<"
						.equals(str) 
				|| "<=".equals(str)
				|| "==".equals(str)
				|| "!="
						.equals(str) 
				|| "&&".equals(str) 
				|| "||".equals(str)
				|| "|^".equals(str)
				|| "|".equals(str)
				|| "&".equals(str)
				|| "^".equals(str)
				|| ">>".equals(str)
				|| "<<".equals(str)
				|| ")".equals(str)
				|| "("
						.equals(str)) {
			return true;
		}	
		return false;
	}
}
