/*
 * Checks field comparisons on CURVE or MAP labels whose X axis attribute is not 1. Each inner list
 * of compTerms holds an index term, [x] for a curve or [x,y] for a map, and either a second
 * comparison term or, if the list has only one term, a comparison element joined to the end of the
 * index term. Index expressions are evaluated after dot and constant substitution and
 * range-checked against the axis point counts. Comparisons go through getCompValue into one
 * RuleValueModel per list, added to fieldCompValuList. The terms are then restored to their
 * unsubstituted form and written back into compTerms, so the rule can run again. Errors set a code
 * and return at once.
 */
package com.bosch.checkssd.datamodel.rule;

import com.bosch.calmodel.a2ldata.module.labels.Characteristic;
import com.bosch.calmodel.a2ldata.module.labels.CharacteristicCurve;
import com.bosch.calmodel.a2ldata.module.labels.CharacteristicMap;
import com.bosch.calmodel.caldataphy.CalDataPhy;
import com.bosch.calmodel.caldataphy.CalDataPhyCurve;
import com.bosch.calmodel.caldataphy.CalDataPhyMap;
import com.bosch.checkssd.datamodel.a2lvariable.A2LVariable;
import com.bosch.checkssd.datamodel.mathterm.IMathTermElement;
import com.bosch.checkssd.datamodel.mathterm.MathTerm;
import com.bosch.checkssd.datamodel.util.Operator;
import com.bosch.checkssd.datamodel.util.SSDMathUtils;
import com.bosch.checkssd.datamodel.util.SSDModelUtils;
import com.bosch.checkssd.exception.CheckSSDException;
import com.bosch.checkssd.logger.SSDLogger;

import java.util.ArrayList;
import java.util.List;
import java.util.Objects;

public class GMapFMapRule extends CheckRule {

	/**
	 * Field List
	 * */
	private List<List<MathTerm>> compTerms;

	/**
	 * Only read and written through its accessors.
	 */
	private int gfMapFlag = 0;

	/**
	 * Null until a qualifying label is evaluated, then rebuilt on each run.
	 */
	private List<RuleValueModel> fieldCompValuList;
	private final SSDModelUtils ssdModelUtils;

	public GMapFMapRule(SSDModelUtils ssdModelUtils) {
		compTerms = new ArrayList<List<MathTerm>>();
		fieldCompValuList = null;
		this.ssdModelUtils = ssdModelUtils;
	}

	public List<List<MathTerm>> getCompTerms() {
		return compTerms;
	}

	public void setCompTerms(List<List<MathTerm>> compTerms) {
		this.compTerms = compTerms;
	}

	public int getGFMapFlag() {
		return gfMapFlag;
	}

	public void setGFMapFlag(int gFMapFlag) {
		this.gfMapFlag = gFMapFlag;
	}

	public List<RuleValueModel> getFieldCompValuList() {
		return fieldCompValuList;
	}

	public void setFieldCompValuList(List<RuleValueModel> fieldCompValuList) {
		this.fieldCompValuList = fieldCompValuList;
	}

	@Override
	public void evaluateRules(A2LVariable variable) throws CheckSSDException {

		try {
			Characteristic lblchar = variable.getA2lCharacteristic();
			CalDataPhy lblPhyVal = variable.getCalDataPhy();
			// Labels failing the check are skipped silently, with no error set.
			if (ssdModelUtils.checkForValidA2LValue(variable.getLabelName())) {
				// var type MAP or CURVE, X axis attribute other than 1
				if ((("CURVE".equalsIgnoreCase(lblchar.getType())
						&& ((CharacteristicCurve) lblchar)
								.getAxisDescriptionX().getAttribute() != 1)

						|| ("MAP".equalsIgnoreCase(lblchar.getType())
								&& ((CharacteristicMap) lblchar)
										.getAxisDescriptionX().getAttribute() != 1))) {
					fieldCompValuList = new ArrayList<RuleValueModel>();
					// Position of the current comparison list, added to error codes; for example,
					// a failure in the third list (incCnt 2) reports 1411.
					int incCnt = 0;
					List<List<MathTerm>> tmpList = new ArrayList<List<MathTerm>>();
					if (!compTerms.isEmpty()) {
						for (List<MathTerm> list : compTerms) {
							int counter = 0;
							RuleValueModel valModel = new RuleValueModel();
							boolean isValid = false;
							MathTerm nwTrm = null;
							MathTerm tmpTrm1 = null;
							MathTerm tmpTerm = null;
							MathTerm t1 = null;
							MathTerm t2 = null;
							for (MathTerm term : list) {
								// The first term of a list is always the index term; counter only
								// rises here, so every later term goes to the comparison branch.
								if (counter == 0) {
									int xIndex = 0;
									int yIndex = 0;
									if (lblchar.getType().equalsIgnoreCase("CURVE")) {
										CalDataPhyCurve curvePhy = (CalDataPhyCurve) lblPhyVal;
										// Check for curve axis point something
										// like
										// MAP[1]
										if (!term.getMathElement().isEmpty()
												&& term.getMathElement().size() < 2) {
											isValid = true;
										} else {
											// With more than one element and no second term, the
											// last element is split off as the comparison; for
											// example, [ix, cmp] leaves [ix] in term and [cmp] in
											// nwTrm.
											if (term.getMathElement().size() > 1
													&& list.size() == 1) {
												IMathTermElement element = term
														.getMathElement().get(
																term.getMathElement().size() - 1);
												nwTrm = new MathTerm(ssdModelUtils);
												nwTrm.addElement(element);
												term.getMathElement().remove(
														term.getMathElement().size() - 1);
												isValid = true;
												tmpTerm = ssdModelUtils.setNewTermData(nwTrm);
												nwTrm = ssdModelUtils.replaceDotsInMathterm(
														nwTrm,
														variable.getLabelName());
												nwTrm = ssdModelUtils.replaceValidConstant(nwTrm);

												if (getCompValue(nwTrm,
														lblchar, lblPhyVal,
														valModel, incCnt, variable)) {
													return;
												} else {
													nwTrm = tmpTerm;
												}
											} else {
												// Several elements plus a separate comparison term
												// cannot be read as a curve index.
												setError(1345);
												return;
											}
										}
										if (isValid) {
											tmpTrm1 = ssdModelUtils.setNewTermData(term);
											term = ssdModelUtils.replaceDotsInMathterm(
															term,
															variable.getLabelName());
											term = ssdModelUtils.replaceValidConstant(term);

											// The cast truncates, so 2.7 becomes 2; valid indices
											// run from 1 to the number of X axis points.
											xIndex = (int) term.evaluate();
											if (xIndex <= 0
													|| xIndex > curvePhy
															.getNoOfXAxisPts()) {
												setError(1346);
												return;
											} else {
												valModel.setxIndex(xIndex);
												// The evaluated content is replaced by the
												// unsubstituted first element, and the split-off
												// comparison is added back, so the stored term keeps
												// its written form.
												term.getMathElement().clear();
												term.getMathElement().add(
														tmpTrm1.getMathElement()
																.get(0));
												// to clean unwanted expressions
												// after ,
												if (list.size() == 1
														&& Objects
																.nonNull(nwTrm)) {

													term.getMathElement().add(
															nwTrm.getMathElement()
																	.get(0));
												}
												t1 = term;

											}

										}

									} else if ("MAP".equalsIgnoreCase(lblchar.getType())) {
										CalDataPhyMap mapPhyMap = (CalDataPhyMap) lblPhyVal;
										// Check for curve axis point something
										// like
										// MAP[1,2]
										if (!(term.getMathElement().size() > 1
												&& term.getMathElement()
														.size() < 3)) {
											if (term.getMathElement().size() > 2
													&& list.size() == 1) {

												IMathTermElement element = term
														.getMathElement().get(
																term.getMathElement().size() - 1);
												nwTrm = new MathTerm(ssdModelUtils);
												nwTrm.addElement(element);
												term.getMathElement().remove(
														term.getMathElement().size() - 1);
												isValid = true;
												tmpTerm = ssdModelUtils.setNewTermData(nwTrm);
												nwTrm = ssdModelUtils.replaceDotsInMathterm(nwTrm,
																variable.getLabelName());
												nwTrm = ssdModelUtils.replaceValidConstant(nwTrm);

												if (getCompValue(nwTrm, lblchar,
														lblPhyVal, valModel,
														incCnt, variable)) {
													return;
												} else {
													nwTrm = tmpTerm;
												}
											} else {
												setError(1347);
												return;
											}

										} else {
											isValid = true;
										}
										if (isValid) {
											try {

												MathTerm xTerm = new MathTerm(ssdModelUtils);
												MathTerm yTerm = new MathTerm(ssdModelUtils);
												MathTerm tmpTerm1 = null;
												xTerm.addElement(term.getMathElement().get(0));
												tmpTerm1 = ssdModelUtils
														.setNewTermData(xTerm);
												xTerm = ssdModelUtils
														.replaceDotsInMathterm(
																xTerm,
																variable.getLabelName());
												xTerm = ssdModelUtils
														.replaceValidConstant(xTerm);

												// x and y are substituted and evaluated separately,
												// then each is replaced by its copy taken before
												// substitution.
												xIndex = (int) xTerm
														.evaluate();
												xTerm = tmpTerm1;

												yTerm.addElement(term
														.getMathElement().get(
																1));
												tmpTerm1 = ssdModelUtils
														.setNewTermData(yTerm);

												yTerm = ssdModelUtils
														.replaceDotsInMathterm(
																yTerm,
																variable.getLabelName());
												yTerm = ssdModelUtils
														.replaceValidConstant(yTerm);
												yIndex = (int) yTerm
														.evaluate();

												yTerm = tmpTerm1;
												term.getMathElement().clear();
												term.getMathElement().add(
														xTerm.getMathElement()
																.get(0));
												term.getMathElement().add(
														yTerm.getMathElement()
																.get(0));
												if (list.size() == 1
														&& Objects.nonNull(nwTrm)) {
													term.getMathElement()
															.add(nwTrm
																	.getMathElement()
																	.get(0));
												}
											} catch (NumberFormatException ex) {
												setError(1346);
												return;
											}
											t1 = term;
											// Both indices are 1-based and must not exceed the
											// map's X and Y axis point counts.
											if (xIndex <= 0
													|| yIndex <= 0
													|| xIndex > mapPhyMap
															.getNoOfXAxisPts()
													|| yIndex > mapPhyMap
															.getNoOfYAxisPts()) {
												setError(1346);
												return;
											} else {
												valModel.setxIndex(xIndex);
												valModel.setyIndex(yIndex);
											}

										}

									}
									counter++;
								} else {
									// Later terms are comparison values; each is substituted,
									// evaluated into valModel, then replaced by its unsubstituted
									// copy.
									tmpTerm = ssdModelUtils
											.setNewTermData(term);

									term = ssdModelUtils
											.replaceDotsInMathterm(
													term,
													variable.getLabelName());
									term = ssdModelUtils
											.replaceValidConstant(term);

									if (getCompValue(term, lblchar, lblPhyVal,
											valModel, incCnt, variable)) {
										return;
									} else {
										term = tmpTerm;
										t2 = term;
									}
								}
							}
							// to clean unwanted expressions after ,
							if (list.size() == 1) {
								list.remove(0);
								list.add(t1);
							} else if (list.size() == 2) {
								list.remove(0);
								list.remove(0);
								list.add(0, t1);
								list.add(1, t2);
							}
							tmpList.add(list);
							// A model is kept only if its indices were set and the comparison
							// produced operators; otherwise the list fails with 1409 plus incCnt.
							if (lblchar instanceof CharacteristicCurve) {
								if (valModel.getxIndex() > 0
										&& !valModel.getOpList().isEmpty()) {
									fieldCompValuList.add(valModel);
								} else {
									isValid = false;
								}
							} else if (lblchar instanceof CharacteristicMap) {
								if (valModel.getxIndex() > 0
										&& valModel.getyIndex() > 0
										&& !valModel.getOpList().isEmpty()) {
									fieldCompValuList.add(valModel);
								} else {
									isValid = false;
								}
							}
							if (!isValid) {
								setError(1409 + incCnt);
								return;
							}

							incCnt++;
						}
						// tmpList holds the same list objects as compTerms, so this puts each one
						// back at its original position.
						for (int i = 0; i < tmpList.size(); i++) {
							compTerms.remove(i);
							compTerms.add(i, tmpList.get(i));
						}

					} else {
						// A label with no comparison lists gets error 1410.
						setError(1410);
						return;
					}

				} else {

					// Reached for label types other than CURVE or MAP, or when the X axis
					// attribute is 1.
					setError(5632);
					return;

				}

			}

		} catch (Exception e) {
			ssdModelUtils.setErrLineNo(variable.getLineNo());
			SSDLogger.getLogger().error(
					"\n Line No:" + variable.getLineNo() + "^"
							+ " \n Line :" + variable.getCurLine() + "; ");
			throw new CheckSSDException(e);
		}

	}

	/**
	 * This Method is to get Field Component values based on Math Term ,
	 * Operator List and store it in RuleValue Model
	 * */
	private boolean getCompValue(MathTerm term, Characteristic lblchar,
			CalDataPhy lblPhyVal, RuleValueModel model, int cnt,
			A2LVariable variable) {
		// getCompFieldValue may fill this operator list while computing the values.
		List<Operator> list = model.getOpList();
		boolean isErr = false;
		double fieldValArray[] = ssdModelUtils.getCompFieldValue(term, lblchar, lblPhyVal, list, model,
				false, variable);

		// A first value of 1409 or 16897 signals an error, which is reported offset by the list
		// position; for example, 16897 with cnt 1 reports 16898. The method returns true only when
		// such an error was set.
		if (SSDMathUtils.isEquals(fieldValArray[0], 1409)) {
			setError(1409 + cnt);
			isErr = true;
		} else if (SSDMathUtils.isEquals(fieldValArray[0], 16897)) {
			setError(16897 + cnt);
			isErr = true;
		}
		if (!isErr) {
			// On success the operator list and computed values are stored in the model the caller
			// later adds to fieldCompValuList.
			model.setOpList(list);
			model.setValue(fieldValArray);
		}
		return isErr;
	}

	@Override
	public Object clone() throws CloneNotSupportedException {
		GMapFMapRule gRule = (GMapFMapRule) super.clone();
		// compTerms is rebuilt with cloned terms so the in-place edits made by evaluateRules do
		// not reach the original rule; fieldCompValuList is left as super.clone returned it.
		gRule.compTerms = new ArrayList<List<MathTerm>>();
		for (List<MathTerm> trmList : getCompTerms()) {
			ArrayList<MathTerm> nwTrmList = new ArrayList<MathTerm>();
			for (MathTerm term : trmList) {
				MathTerm nwTerm = (MathTerm) term.clone();
				nwTrmList.add(nwTerm);
			}
			gRule.compTerms.add(nwTrmList);
		}

		return gRule;
	}
}
