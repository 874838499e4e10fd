package com.bosch.checkssd.datamodel.rule;

import com.bosch.calmodel.a2ldata.module.labels.CharacteristicValueBlock;
import com.bosch.checkssd.datamodel.a2lvariable.A2LVariable;
import com.bosch.checkssd.datamodel.mathterm.MathTerm;
import com.bosch.checkssd.datamodel.util.SSDModelUtils;
import com.bosch.checkssd.exception.CheckSSDException;

import java.util.ArrayList;
import java.util.List;

/**
 * Bit rule for characteristics of type <code>VAL_BLK</code>.
 */
public class BitVBLKRule extends CheckRule {
	private List<List<MathTerm>> indexAndBitValList = new ArrayList<List<MathTerm>>();
	/**< Store a list of list of all the bit and bit value pairs defined within the function*/
	private int bitFlag = 0;
	/**<  Store the size of the characteristic in 32 bit format.*/
	private BitRuleModel ruleModel = null;
	/**< An object of class {@link BitRuleModel}.*/
	private MathTerm index = null;
	/**<  Index of the characteristic of type <Code>VAL_BLK</Code>.*/
	private final SSDModelUtils ssdModelUtils;

	public BitVBLKRule(SSDModelUtils ssdModelUtils)
    {
        // The index starts as an empty term, so a rule without an index reaches error 3008 rather
        // than failing.
        index = new MathTerm(ssdModelUtils);
        this.ssdModelUtils = ssdModelUtils;
    }

	/**
	 * This method gets the Math Term for the index of the label.
	 * @return The Math Term for the index.
	 */
	public MathTerm getIndex() {
		return index;
	}
	/**
	 * This method sets the Math Term for the index.
	 * @param index Math Term for the index.
	 */
	public void setIndex(MathTerm index) {
		this.index = index;
	}
	/**
	 * This method returns the flag for bit size.
	 * @return The flag for bit size.
	 */
	public int getBitFlag() {
		return bitFlag;
	}
	/**
	 * This method sets the bitFlag according to size.
	 * @param bitFlag The flag for bit size.
	 */
	public void setBitFlag(int bitFlag) {
		this.bitFlag = bitFlag;
	}
	/**
	 * This method returns the object of the stored rule model.
	 * @return The object of the stored rule model.
	 */
	public BitRuleModel getRuleModel() {
		return ruleModel;
	}
	/**
	 * This method sets the rule model.
	 * @param ruleModel The rule model.
	 */
	public void setRuleModel(BitRuleModel ruleModel) {
		this.ruleModel = ruleModel;
	}
	/**
	 * This method gets the list of a list of all the bit and bit value pairs defined.
	 * @return The list of a list of all the bit and bit value pairs defined.
	 */
	public List<List<MathTerm>> getIndexAndBitValList() {
		return indexAndBitValList;
	}
	/**
	 *  This method sets the list of a list of all the bit and bit value pairs defined.
	 * @param indexAndBitValList The list of a list of all the bit and bit value pairs defined.
	 */
	public void setIndexAndBitValList(List<List<MathTerm>> indexAndBitValList) {
		// The outer list is kept and refilled. Passing this rule's own list keeps its pairs,
		// because the copy is taken before clear runs.
		final List<List<MathTerm>> indexAndBitValCopy = new ArrayList<List<MathTerm>>(indexAndBitValList);
		this.indexAndBitValList.clear();
		this.indexAndBitValList.addAll(indexAndBitValCopy);
	}

	@Override
	public void evaluateRules(A2LVariable variable) throws CheckSSDException {
		try
		{
			final String lblName = variable.getLabelName();
			// An invalid label name ends the rule without setting an error.
			if (ssdModelUtils.checkForValidA2LValue(lblName)) {
				evaluate(variable);
			}
		}catch (Exception exception)
        {
			ssdModelUtils.setErrLineNo(variable.getLineNo());
            throw new CheckSSDException("\n Line No:"+variable.getLineNo()+"^ \n Line :"+variable.getCurLine()+"; ",exception);
        }
	}
	/**
	 * This method first checks whether the characteristic in context is of type <code>VAL_BLK</code>.
	 * If so, {@link SSDModelUtils#evaluateBitRule(A2LVariable, BitRuleModel, int, List)}
	 * of {@link SSDModelUtils} is called to perform the actual validation; otherwise an error is set.
	 * @param variable An object of class {@link A2LVariable} containing all datapoints a2l characteristic and calibration data.
	 */
	private void evaluate(A2LVariable variable){
		if (variable.getA2lCharacteristic() instanceof CharacteristicValueBlock) {

			// The model must exist before setLabelValueIndex runs, because that method writes the
			// index into it.
			ruleModel = new BitRuleModel();
			//Set the label value index from the index term.
			setLabelValueIndex();
			// This runs even when error 3008 was set. The index then stays at its default of 0.
			final int err = ssdModelUtils.evaluateBitRule(variable, ruleModel, bitFlag, indexAndBitValList);
			if (err != 0) {
				setError(err);
			}
		}else{
			setError(4992);
		}
	}
	/**
	 * This method maps the value of the {@link BitRuleModel#lblValIndex} with the evaluated
	 * index term, which will then determine the index values to be considered for the
	 * current characteristic.
	 */
	private void setLabelValueIndex() {
		MathTerm tmpTerm = null;

		if (index != null && !index.getMathElement().isEmpty()) {
			// The term is copied before constants are replaced and restored afterwards. The stored
			// index therefore keeps its unresolved form for later evaluations and clones.
			tmpTerm = ssdModelUtils.setNewTermData(index);
			index = ssdModelUtils.replaceValidConstant(index);
			// The cast truncates toward zero, e.g. 2.7 becomes index 2.
			ruleModel.setLblValIndex((int) index.evaluate());
			index = tmpTerm;
		} else {
			setError(3008);
		}
	}
	/**
	 * This method creates a new object that is a deep copy of object of this class.
	 * @return Deep copy of the existing {@link BitVBLKRule} object
	 */
	@Override
	public Object clone() throws CloneNotSupportedException
	{
		// Bit pair terms are cloned for the copy. The index term and ruleModel are shared with it.
		BitVBLKRule bitVblkRule = (BitVBLKRule)super.clone();
	    bitVblkRule.indexAndBitValList = new ArrayList<List<MathTerm>>();
	    List<MathTerm> nwTrmList;

	    for(List<MathTerm> trmList:this.getIndexAndBitValList()){
	    	nwTrmList = new ArrayList<MathTerm>();
	    	MathTerm nwTerm;

	    	for(MathTerm term:trmList){
	    		nwTerm = (MathTerm)term.clone();
	    		nwTrmList.add(nwTerm);
	    	}
	    	bitVblkRule.indexAndBitValList.add(nwTrmList);
	    }
	    return bitVblkRule;
	}
}
