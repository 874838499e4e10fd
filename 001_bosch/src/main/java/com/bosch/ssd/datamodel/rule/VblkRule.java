/*
 * Checks a VAL_BLK calibration label against rule entries, each pairing an index term with a value
 * term. evaluateRules uses the stored entries, or, when an ALL entry exists, one generated entry
 * per array row. Each index is evaluated and range-checked, and each value is resolved through
 * SSDModelUtils.getCompFieldValue into a RuleValueModel collected in fieldCompValuList. A
 * single-term NOPOS entry hands over to evalVBLKArrValues, which gathers plain values into
 * vblkArrValues instead. Problems are reported as setError codes offset by the entry's position,
 * and exceptions are wrapped in CheckSSDException.
 */
package com.bosch.ssd.datamodel.rule;

import com.bosch.calmodel.a2ldata.module.labels.Characteristic;
import com.bosch.calmodel.caldataphy.CalDataPhy;
import com.bosch.calmodel.caldataphy.CalDataPhyValBlk;
import com.bosch.checkssd.exception.CheckSSDException;
import com.bosch.ssd.datamodel.a2lvariable.A2LVariable;
import com.bosch.ssd.datamodel.mathterm.IMathTermElement;
import com.bosch.ssd.datamodel.mathterm.MathTerm;
import com.bosch.ssd.datamodel.mathterm.SSDNumber;
import com.bosch.ssd.datamodel.mathterm.SSDString;
import com.bosch.ssd.datamodel.util.Operator;
import com.bosch.ssd.datamodel.util.SSDMathUtils;
import com.bosch.ssd.datamodel.util.SSDModelUtils;

import java.util.ArrayList;
import java.util.List;

/**
 * the rule created for key word VBLK. Contains the method to evaluate the
 * mathematical term and compare with the existing a2l data.
 * 
 *
 */
public class VblkRule extends CheckRule {

	// Each entry holds the index term and the value term
	private List<List<MathTerm>> compTerm = new ArrayList<>();
	/**
	 * One model per value term that evaluated without error, appended by getCompValue; in NOPOS
	 * mode the same model object is appended once per term.
	 */
	private List<RuleValueModel> fieldCompValuList = new ArrayList<>();

	private final SSDModelUtils ssdModelUtils;

	/**
	 * Set once a NOPOS entry is reached in evaluateRules; nothing in this class clears it except
	 * the setter.
	 */
	private boolean noPosFlag = false;

	/**
	 * First element of each value result in NOPOS mode, in the order of the compTerm entries and
	 * their terms.
	 */
	private List<Double> vblkArrValues = new ArrayList<>();

	/**
	 * constructor to instantiate the class.
	 * 
	 * @param ssdModelUtils
	 */
	public VblkRule(SSDModelUtils ssdModelUtils) {
		this.ssdModelUtils = ssdModelUtils;
	}

	/**
	 * Getter method for compTerm
	 * 
	 * @return
	 */
	public List<List<MathTerm>> getCompTerm() {
		return compTerm;
	}

	/**
	 * setter method for compTerm
	 * 
	 * @param compTerm
	 */
	public void setCompTerm(List<List<MathTerm>> compTerm) {
		this.compTerm = compTerm;
	}

	/**
	 * getter method for fieldCompValuList
	 * 
	 * @return
	 */
	public List<RuleValueModel> getFieldCompValuList() {
		return fieldCompValuList;
	}

	/**
	 * To evaluate the rules for the Vblk
	 */
	@Override
	public void evaluateRules(A2LVariable variable) throws CheckSSDException {
		try {
			final Characteristic lblchar = variable.getA2lCharacteristic();
			final CalDataPhy lblPhyVal = variable.getCalDataPhy();
			String lblName = variable.getLabelName();
			if (ssdModelUtils.checkForValidA2LValue(lblName)) {
				if (lblchar != null && lblchar.getType().equalsIgnoreCase("VAL_BLK")) {
					final CalDataPhyValBlk vblkPhyVal = (CalDataPhyValBlk) lblPhyVal;
					int incCnt = 0;
					MathTerm tmpTrm1 = null;
					MathTerm tmpTerm2 = null;
					List<List<MathTerm>> tmpList = new ArrayList<>();

					/**
					 * check for ALL keyword
					 * present in the reference rule.
					 */
					List<List<MathTerm>> allKwdList = chkForALLKwd(variable);
					// chkForALLKwd returns null when no ALL entry exists, so the stored entries
					// are then used as they are.
					List<List<MathTerm>> nwList = null;
					if (allKwdList == null) {
						nwList = compTerm;
					} else {
						nwList = allKwdList;
					}
					for (List<MathTerm> list : nwList) {
						int counter = 0;
						RuleValueModel model = new RuleValueModel();
						// A one-term entry is accepted only as a NOPOS marker; anything else,
						// including a null term, sets 16897 plus the entry position (16898 for the
						// second entry) and stops the evaluation.
						if (list.size() < 2) {
							MathTerm tTerm = list.get(0);
							if (tTerm != null && !tTerm.getMathElement().isEmpty()
									&& tTerm.getMathElement().get(0) instanceof SSDString) {

								SSDString ssdStr = (SSDString) tTerm.getMathElement().get(0);
								if ("NOPOS".equalsIgnoreCase(ssdStr.getStrVal())) {
									noPosFlag = true;
									evalVBLKArrValues(variable);
									return;
								}
								setError(16897 + incCnt);
								return;
							}
							setError(16897 + incCnt);
							return;
						}

						// The first term of the entry is the index, and every later term is
						// compared as a value against that index's model.
						for (MathTerm term : list) {
							if (counter == 0) {
								// The term returned before dot and constant substitution is kept
								// so the entry can be put back after evaluation.
								tmpTrm1 = ssdModelUtils.setNewTermData(term);
								term = ssdModelUtils.replaceDotsInMathterm(term, variable.getLabelName());
								term = ssdModelUtils.replaceValidConstant(term);
								// The cast truncates the evaluated double, so 2.7 selects index 2;
								// with 5 values, 0 and 6 are rejected, and 3 sets x index 3 and y
								// index 1.
								int index = (int) term.evaluate();
								term = tmpTrm1;
								if (index > 0 && index <= vblkPhyVal.getNoOfValues()) {
									model.setxIndex(index);
									model.setyIndex(1);
								} else if (index <= 0 || index > vblkPhyVal.getNoOfValues()) {
									setError(16897 + incCnt);
									return;
								}
								counter++;
								continue;
							} else {
								tmpTerm2 = ssdModelUtils.setNewTermData(term);
								term = ssdModelUtils.replaceDotsInMathterm(term, variable.getLabelName());
								term = ssdModelUtils.replaceValidConstant(term);

								// A true result means getCompValue already set an error, so the
								// remaining entries are skipped.
								if (getCompValue(term, lblchar, lblPhyVal, model, incCnt, variable)) {
									return;
								}
								term = tmpTerm2;
							}
						}
						// The first two terms are swapped back to the terms kept before
						// substitution, so later runs see the rule text rather than the replaced
						// values.
						list.remove(0);
						list.remove(0);
						list.add(0, tmpTrm1);
						list.add(1, tmpTerm2);
						tmpList.add(list);
						incCnt++;
					}

					// Each processed entry is written back at its own position in the list that
					// was iterated, which is either compTerm or the generated ALL list.
					for (int i = 0; i < tmpList.size(); i++) {
						nwList.remove(i);
						nwList.add(i, tmpList.get(i));
					}
				} else {
					setError(1088);
				}
			} else {
				setError(1088);
			}
		} catch (Exception e) {
			ssdModelUtils.setErrLineNo(variable.getLineNo());
			throw new CheckSSDException(100,
					new StringBuilder("\n Line No:").append(variable.getLineNo()).append("; \n Line :")
							.append(variable.getCurLine()).append("; ").toString(),
					e);
		}
	}

	/**
	 * @param term
	 * @param lblchar
	 * @param lblPhyVal
	 * @param model
	 * @param cnt
	 * @param variable
	 * @return true if an error was set
	 */
	private boolean getCompValue(MathTerm term, final Characteristic lblchar, final CalDataPhy lblPhyVal,
			final RuleValueModel model, final int cnt, A2LVariable variable) {

		// getCompFieldValue fills the model's operator list and returns the values; a first
		// element equal to 1409 or 16897 signals an error, which is reported as that code plus
		// cnt.
		final List<Operator> list = model.getOpList();
		boolean isErr = false;
		double[] fieldValArray = ssdModelUtils.getCompFieldValue(term, lblchar, lblPhyVal, list, model, true,
				variable.getLabelName(), variable.getCurLine(), variable.getLineNo());

		if (SSDMathUtils.isEquals(fieldValArray[0], 1409.0)) {
			setError(1409 + cnt);
			isErr = true;
		} else if (SSDMathUtils.isEquals(fieldValArray[0], 16897.0)) {
			setError(16897 + cnt);
			isErr = true;
		}
		if (!isErr) {
			model.setOpList(list);
			model.setValue(fieldValArray);
			getFieldCompValuList().add(model);
		}
		return isErr;
	}

	public boolean isNoPosFlag() {
		return noPosFlag;
	}

	public void setNoPosFlag(final boolean noPosFlag) {
		this.noPosFlag = noPosFlag;
	}

	public List<Double> getVblkArrValues() {
		return vblkArrValues;
	}

	private void evalVBLKArrValues(A2LVariable variable) {
		// One model is reused for every term, so each successful term overwrites its value and
		// adds the same object to fieldCompValuList again.
		RuleValueModel model = new RuleValueModel();
		MathTerm tmpTerm2 = null;
		// Skips the entry holding the NOPOS marker; the remaining entries are
		// plain value terms.
		int incCnt = 0;
		for (List<MathTerm> list : compTerm) {
			if (isNoPosEntry(list)) {
				continue;
			}
			for (MathTerm term : list) {
				tmpTerm2 = ssdModelUtils.setNewTermData(term);
				term = ssdModelUtils.replaceDotsInMathterm(term, variable.getLabelName());
				term = ssdModelUtils.replaceValidConstant(term);
				if (getCompValue(term, variable.getA2lCharacteristic(), variable.getCalDataPhy(), model, incCnt,
						variable)) {
					return;
				}

				// Only the first value of each term's result is kept.
				vblkArrValues.add(model.getValue()[0]);
				term = tmpTerm2;
			}
			// Advances only after a whole entry passes and offsets the error codes for the next
			// entry, so a failure in the second value entry reports 1410 or 16898.
			incCnt++;
		}
	}

	private boolean isNoPosEntry(List<MathTerm> list) {
		// An empty entry is not a marker; otherwise the first element of the first term must be
		// the string NOPOS, in any letter case.
		MathTerm tTerm = list.isEmpty() ? null : list.get(0);
		return tTerm != null && !tTerm.getMathElement().isEmpty()
				&& tTerm.getMathElement().get(0) instanceof SSDString
				&& "NOPOS".equalsIgnoreCase(((SSDString) tTerm.getMathElement().get(0)).getStrVal());
	}

	@Override
	public Object clone() throws CloneNotSupportedException {
		final VblkRule vRule = (VblkRule) super.clone();
		// compTerm gets new lists and cloned terms, and the result lists start empty; other
		// fields stay as super.clone() left them.
		vRule.fieldCompValuList = new ArrayList<>();
		vRule.vblkArrValues = new ArrayList<>();
		vRule.compTerm = new ArrayList<>();
		for (List<MathTerm> trmList : getCompTerm()) {
			final List<MathTerm> nwTrmList = new ArrayList<>();
			for (MathTerm term : trmList) {
				final MathTerm nwTerm = (MathTerm) term.clone();
				nwTrmList.add(nwTerm);
			}
			vRule.compTerm.add(nwTrmList);
		}
		return vRule;
	}

	/**
	 * Returns null unless some two-term entry starts with the string ALL in any letter case; the
	 * first such entry wins, and its value term is repeated for every row of the VAL_BLK array.
	 */
	private List<List<MathTerm>> chkForALLKwd(A2LVariable variable) {
		List<List<MathTerm>> indexValList = null;
		boolean isAllFound = false;
		MathTerm valueTerm = null;
		for (List<MathTerm> list : compTerm) {
			if (list.size() != 2) {
				continue;
			}
			MathTerm indexTerm = list.get(0);
			if (indexTerm != null && !indexTerm.getMathElement().isEmpty()
					&& indexTerm.getMathElement().get(0) instanceof SSDString) {
				String keyWrd = ((SSDString) indexTerm.getMathElement().get(0)).getStrVal();
				if ("ALL".equalsIgnoreCase(keyWrd)) {
					isAllFound = true;
					valueTerm = list.get(1);
					break;
				}

			}
		}

		if (isAllFound) {
			final CalDataPhyValBlk phyObj = ((CalDataPhyValBlk) variable.getCalDataPhy());
			final double[][] vblkArr = ssdModelUtils.createVblkArray(variable.getA2lCharacteristic(), phyObj);
			indexValList = new ArrayList<>();

			// Indices run from 1 to the number of rows, so a 4-row array yields entries (1, v) to
			// (4, v), matching the 1-based range check in evaluateRules.
			for (int i = 1; i <= vblkArr.length; i++) {
				ArrayList<MathTerm> termList = new ArrayList<>();
				MathTerm indexTerm = new MathTerm(ssdModelUtils);
				SSDNumber index = new SSDNumber();
				index.setNumber(i);
				indexTerm.addElement(index);
				MathTerm valTerm = null;
				if (valueTerm != null) {
					valTerm = new MathTerm(ssdModelUtils);
					// The new value term holds the same element objects as the ALL entry's value
					// term; a null value term stays null in every generated entry.
					for (IMathTermElement ele : valueTerm.getMathElement()) {
						valTerm.addElement(ele);
					}
				}
				termList.add(indexTerm);
				termList.add(valTerm);

				indexValList.add(termList);
			}
			return indexValList;
		}
		return indexValList;

	}
}
