package com.bosch.checkssd.datamodel.rule;

import com.bosch.calmodel.a2ldata.module.labels.Characteristic;
import com.bosch.calmodel.caldataphy.CalDataPhy;
import com.bosch.calmodel.caldataphy.CalDataPhyValBlk;
import com.bosch.checkssd.datamodel.a2lvariable.A2LVariable;
import com.bosch.checkssd.datamodel.mathterm.IMathTermElement;
import com.bosch.checkssd.datamodel.mathterm.MathTerm;
import com.bosch.checkssd.datamodel.mathterm.SSDNumber;
import com.bosch.checkssd.datamodel.mathterm.SSDString;
import com.bosch.checkssd.datamodel.util.Operator;
import com.bosch.checkssd.datamodel.util.SSDMathUtils;
import com.bosch.checkssd.datamodel.util.SSDModelUtils;
import com.bosch.checkssd.exception.CheckSSDException;

import java.util.ArrayList;
import java.util.List;

/**
 * VBLK rule Using this rule all the rules for value blk characteristics are
 * evaluated
 * 
 */
public class VblkRule extends CheckRule {

	/**
	 * Compound term to be evaluated This is the arraylist of mathterm list It
	 * contains index as first element and the value term as next element in
	 * the same array
	 */

	private List<List<MathTerm>> compTerm = new ArrayList<List<MathTerm>>();

	/**
	 * array list containing the value block Field name and its value It
	 * contains RulValueModel class element in the array
	 */
	private List<RuleValueModel> fieldCompValuList = new ArrayList<RuleValueModel>();

	/** flag denoting whether the no value field NOPOS is present in the rule */
	private boolean noPosFlag = false;

	/** list containing all the array values of the value block */
	private List<Double> vblkArrValues = new ArrayList<Double>();

	private final SSDModelUtils ssdModelUtils;

	/**
	 * @param mUtil
	 */
	public VblkRule(final SSDModelUtils mUtil) {
		this.ssdModelUtils = mUtil;

	}

	/**
	 * @return the compTerm
	 */
	public List<List<MathTerm>> getCompTerm() {
		return this.compTerm;
	}

	/**
	 * @param compTerm
	 *            the compTerm to set
	 */
	public void setCompTerm(List<List<MathTerm>> compTerm) {
		this.compTerm = compTerm;
	}

	/**
	 * @return the fieldCompValuList
	 */
	public List<RuleValueModel> getFieldCompValuList() {
		return this.fieldCompValuList;
	}

	/**
	 * Evaluates the value block rule for a variable. Each index/value pair of
	 * the rule is checked against the value block of the variable.
	 * 
	 * @param variable
	 *            A description of the parameter.
	 * 
	 * @throws CheckSSDException
	 */
	@Override
	public void evaluateRules(final A2LVariable variable)
			throws CheckSSDException {
		try {
			final Characteristic lblchar = variable.getA2lCharacteristic();
			final CalDataPhy lblPhyVal = variable.getCalDataPhy();
			final String lblName = variable.getLabelName();
			if (this.ssdModelUtils.checkForValidA2LValue(lblName)) {

				if (lblchar != null
						&& lblchar.getType().equalsIgnoreCase("VAL_BLK")) {

					// A VAL_BLK characteristic is expected to carry CalDataPhyValBlk data;
					// otherwise the cast fails and is reported as code 100.
					final CalDataPhyValBlk vblkPhyVal = (CalDataPhyValBlk) lblPhyVal;
					MathTerm tmpTrm1 = null;
					MathTerm tmpTerm2 = null;
					final List<List<MathTerm>> tmpList = new ArrayList<List<MathTerm>>();
					// get the ALL keyword if present in the rule.
					int index = -1;
					final List<List<MathTerm>> allKwdList = this
							.chkForALLKwd(variable);
					List<List<MathTerm>> nwList = null;
					// When ALL is present, its generated pairs replace compTerm entirely for this
					// evaluation, and the other entries are not evaluated.
					if (allKwdList != null) {
						nwList = allKwdList;
					} else {
						nwList = this.compTerm;
					}
					for (final List<MathTerm> list : nwList) {
						int counter = 0;
						final RuleValueModel model = new RuleValueModel();
						// An entry with fewer than two terms is valid only as the NOPOS keyword;
						// anything else ends evaluation with 16898 or 16899. An empty entry makes
						// get(0) throw, which the catch below reports as code 100.
						if (list.size() < 2) {

							final MathTerm tTerm = list.get(0);

							if (tTerm != null
									&& !tTerm.getMathElement().isEmpty()
									&& tTerm.getMathElement().get(0) instanceof SSDString) {
								final SSDString ssdStr = (SSDString) tTerm
										.getMathElement().get(0);
								if ("NOPOS".equalsIgnoreCase(ssdStr.getStrVal())) {
									this.noPosFlag = true;
									this.evalVBLKArrValues(variable);
									// NOPOS ends the pair evaluation at once, and
									// evalVBLKArrValues reads the remaining entries as plain
									// values. Entries built for ALL always hold two terms, so this
									// branch is reached only through compTerm.
									return;
								} else {
									this.setError(16898);
									return;
								}
							} else {
								this.setError(16899);
								return;
							}
						}
						// index
						for (MathTerm term : list) {
							if (counter == 0) {
								tmpTrm1 = this.ssdModelUtils
										.setNewTermData(term);
								term = this.ssdModelUtils
										.replaceDotsInMathterm(term,
												variable.getLabelName());

								term = this.ssdModelUtils
										.replaceValidConstant(term);
								index = (int) term.evaluate();
								term = tmpTrm1;
								// Indices are 1-based. For a block of 5 values, 1 to 5 are
								// accepted and 0, 6 or a negative index give 16900.
								if (index > 0
										&& index <= vblkPhyVal
												.getNoOfValues()) {
									model.setxIndex(index);
									model.setyIndex(1);
								} else {
									this.setError(16900);
									return;
								}
								counter++;
							} else {

								tmpTerm2 = this.ssdModelUtils
										.setNewTermData(term);
								term = this.ssdModelUtils
										.replaceDotsInMathterm(term,
												variable.getLabelName());

								term = this.ssdModelUtils
										.replaceValidConstant(term);
								if (this.getCompValue(term, lblchar, lblPhyVal,
										model, variable)) {
									return;
								}
								term = tmpTerm2;
							}
						}
						// Put back the index and value terms saved by setNewTermData before dot
						// and constant substitution, so compTerm keeps the rule as written and can
						// be evaluated again for another label.
						list.remove(0);
						list.remove(0);
						list.add(0, tmpTrm1);
						list.add(1, tmpTerm2);
						tmpList.add(list);
					}

					// recopying
					for (int i = 0; i < tmpList.size(); i++) {
						nwList.remove(i);
						nwList.add(i, tmpList.get(i));
					}

				} else {
					this.setError(5888);
				}
			} else {
				this.setError(5888);
			}
		} catch (final Exception e) {
			this.ssdModelUtils.setErrLineNo(variable.getLineNo());
			throw new CheckSSDException(100,
					"\n Line No:" + variable.getLineNo() + "^ \n Line :"
							+ variable.getCurLine() + "; ", e);
		}
	}

	/**
	 * 
	 * @param term
	 *            mathterm to be evaluated
	 * @param lblchar
	 *            characteristic element corresponding to the variable
	 * @param lblPhyVal
	 *            calDataphy element corresponding to the variable
	 * @param model
	 *            RuleValueModel class object
	 * @return true/ false error boolean
	 */
	private boolean getCompValue(final MathTerm term,
			final Characteristic lblchar, final CalDataPhy lblPhyVal,
			final RuleValueModel model, final A2LVariable variable) {
		final List<Operator> list = model.getOpList();
		boolean isErr = false;
		final double[] fieldValArray = this.ssdModelUtils.getCompFieldValue(
				term, lblchar, lblPhyVal, list, model, true, variable);
		// getCompFieldValue signals failure through sentinel values in the first element. These
		// map to the rule errors 1413 and 16902, and the model is then not recorded.
		if (SSDMathUtils.isEquals(fieldValArray[0], 1409.0D)) {
			this.setError(1413);
			isErr = true;
		} else if (SSDMathUtils.isEquals(fieldValArray[0], 16897.0D)) {
			this.setError(16902);
			isErr = true;
		}

		if (!isErr) {
			model.setOpList(list);
			model.setValue(fieldValArray);
			this.getFieldCompValuList().add(model);
		}
		return isErr;

	}

	/**
	 * @return the noPosFlag
	 */
	public boolean isNoPosFlag() {
		return this.noPosFlag;
	}

	/**
	 * @param noPosFlag
	 *            the noPosFlag to set
	 */
	public void setNoPosFlag(final boolean noPosFlag) {
		this.noPosFlag = noPosFlag;
	}

	/**
	 * @return the vblkArrValues
	 */
	public List<Double> getVblkArrValues() {
		return this.vblkArrValues;
	}

	/**
	 * Evaluates every term after the NOPOS entry as a plain value and appends each result to
	 * vblkArrValues in order. It skips the compTerm entries up to and including the NOPOS entry,
	 * the first entry with fewer than two terms.
	 * One model is reused, so each value is read right after it is evaluated. It stops at the
	 * first term that fails.
	 */
	private void evalVBLKArrValues(final A2LVariable variable) {
		final RuleValueModel model = new RuleValueModel();
		MathTerm tmpTerm2 = null;
		int start = 0;
		while (this.compTerm.get(start).size() >= 2) {
			start++;
		}
		int incCnt = 0;
		for (final List<MathTerm> list : this.compTerm.subList(start + 1,
				this.compTerm.size())) {
			for (MathTerm term : list) {
				tmpTerm2 = this.ssdModelUtils.setNewTermData(term);
				term = this.ssdModelUtils.replaceDotsInMathterm(term,
						variable.getLabelName());
				term = this.ssdModelUtils.replaceValidConstant(term);
				if (this.getCompValue(term, variable.getA2lCharacteristic(),
						variable.getCalDataPhy(), model, variable)) {
					return;
				}

				this.vblkArrValues.add(model.getValue()[0]);
				term = tmpTerm2;
			}
			incCnt++;
		}
	}

	/**
	 * {@inheritDoc}
	 */
	@Override
	public Object clone() throws CloneNotSupportedException {
		final VblkRule vRule = (VblkRule) super.clone();

		// compTerm is rebuilt from cloned terms because evaluation removes and replaces entries.
		// fieldCompValuList and vblkArrValues are copied into new lists, since super.clone is
		// shallow.
		vRule.compTerm = new ArrayList<List<MathTerm>>();
		vRule.fieldCompValuList = new ArrayList<RuleValueModel>(
				this.fieldCompValuList);
		vRule.vblkArrValues = new ArrayList<Double>(this.vblkArrValues);

		for (final List<MathTerm> trmList : this.getCompTerm()) {
			final List<MathTerm> nwTrmList = new ArrayList<MathTerm>();
			for (final MathTerm term : trmList) {
				final MathTerm nwTerm = (MathTerm) term.clone();
				nwTrmList.add(nwTerm);
			}
			vRule.compTerm.add(nwTrmList);

		}

		return vRule;
	}

	/**
	 * Checks for ALL keyword within the vblk rule. If present, it gives a list
	 * of all values to be processed. The keyword can exist along with other
	 * indices.
	 * 
	 * @param variable
	 *            a2l variable.
	 * @return list of new term list containing new indices and values.
	 */
	private List<List<MathTerm>> chkForALLKwd(final A2LVariable variable) {

		// Returns null when no two-term entry has ALL as its index, which tells the caller to use
		// compTerm. Only the first ALL entry is used.
		List<List<MathTerm>> indexValList = null;
		boolean isAllFound = false;
		MathTerm valueTerm = null;
		for (final List<MathTerm> list : this.compTerm) {
			if (list.size() != 2) {
				continue;
			}
			final MathTerm indexTerm = list.get(0);

			if (indexTerm != null && !indexTerm.getMathElement().isEmpty()
					&& indexTerm.getMathElement().get(0) instanceof SSDString) {
				final String keyWrd = ((SSDString) indexTerm.getMathElement()
						.get(0)).getStrVal();
				if ("ALL".equalsIgnoreCase(keyWrd)) {
					isAllFound = true;
					valueTerm = list.get(1);
					break;
				}
			}

		}

		if (isAllFound) {
			final CalDataPhyValBlk phyObj = (CalDataPhyValBlk) variable
					.getCalDataPhy();

			final double[][] vblkArr = this.ssdModelUtils.createVblkArray(
					variable.getA2lCharacteristic(), phyObj);
			indexValList = new ArrayList<List<MathTerm>>();
			// One pair is built per row of the value block, with 1-based indices: 3 rows give
			// indices 1, 2 and 3. Each value term receives the same element objects as the ALL
			// value term, or stays null if that term is null.
			for (int i = 1; i <= vblkArr.length; i++) {

				final ArrayList<MathTerm> listTerm = new ArrayList<MathTerm>();
				final MathTerm indexTerm = new MathTerm(this.ssdModelUtils);
				final SSDNumber index = new SSDNumber();
				index.setNumber(i);
				indexTerm.addElement(index);
				MathTerm valTerm = null;
				if (valueTerm != null) {
					valTerm = new MathTerm(this.ssdModelUtils);
					for (final IMathTermElement ele : valueTerm
							.getMathElement()) {
						valTerm.addElement(ele);
					}
				}

				listTerm.add(indexTerm);
				listTerm.add(valTerm);
				indexValList.add(listTerm);
			}
			return indexValList;
		}
		return indexValList;
	}

}
