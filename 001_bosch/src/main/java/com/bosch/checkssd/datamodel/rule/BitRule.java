package com.bosch.checkssd.datamodel.rule;

import com.bosch.calmodel.a2ldata.module.labels.CharacteristicValue;
import com.bosch.checkssd.datamodel.a2lvariable.A2LVariable;
import com.bosch.checkssd.datamodel.mathterm.MathTerm;
import com.bosch.checkssd.datamodel.util.SSDModelUtils;
import com.bosch.checkssd.exception.CheckSSDException;

import java.util.ArrayList;
import java.util.List;

/**
 * Bit rule for characteristics of type <code>VALUE</code>.
 */

public class BitRule extends CheckRule {
    /**
     * Each inner list holds the terms of one bit and bit value pair.
     */
    private List<List<MathTerm>> indexAndBitValList = new ArrayList<List<MathTerm>>();
    /**< Store a list of list of all the bit and bit value pairs defined within the function. */
    private int bitFlag = 0;
    /**< Store the size of the characteristic in 32 bit format.*/
    private BitRuleModel ruleModel = null;
    /**< An object of class {@link BitRuleModel}.*/
    private final SSDModelUtils ssdModelUtils;

    public BitRule(SSDModelUtils ssdModelUtils)
    {
        this.ssdModelUtils = ssdModelUtils;
    }
    /**
     * This method returns the list of a list of all the bit and bit value pairs defined.
     * @return List of a list of math terms.
     */
    public List<List<MathTerm>> getIndexAndBitValList() {
        return indexAndBitValList;
    }

    /**
     * This method sets the list of a list of all the bit and bit value pairs defined.
     * @param bitNovalList List of a list of math terms.
     */
    public void setIndexAndBitValList(List<List<MathTerm>> bitNovalList) {
        // The outer list is kept and refilled, and inner lists are shared with the caller. Passing
        // this rule's own list keeps its pairs, because the copy is taken before clear runs.
        final List<List<MathTerm>> bitNovalCopy = new ArrayList<List<MathTerm>>(bitNovalList);
        indexAndBitValList.clear();
        indexAndBitValList.addAll(bitNovalCopy);
    }

    /**
     * This method returns the size of the characteristic in 32 bit format.
     * @return Size of the Characteristic
     */
    public int getBitFlag() {
        return bitFlag;
    }

    /**
     * This method sets the size of the characteristic.
     * @param bitFlag Size of the Characteristic
     */
    public void setBitFlag(int bitFlag) {
        this.bitFlag = bitFlag;
    }

    /**
     * This method gets the store rule model
     * @return An object of {@link BitRuleModel}
     */
    public BitRuleModel getRuleModel() {
        return ruleModel;
    }

    /**
     * This method sets the rule model
     * @param ruleModel : An object of {@link BitRuleModel}
     */
    public void setRuleModel(BitRuleModel ruleModel) {
        this.ruleModel = ruleModel;
    }

    @Override
    public void evaluateRules(A2LVariable variable) throws CheckSSDException {
        try {
            final String lblName = variable.getLabelName();
            // An invalid label name ends the rule without setting an error.
            if (ssdModelUtils.checkForValidA2LValue(lblName)) {
                evaluate(variable);
            }
        } catch (Exception exception)
        {
            int lineNo = variable.getLineNo();
            ssdModelUtils.setErrLineNo(lineNo);
            // The line number is stored before throwing, so the failing configuration line can be
            // reported.
            throw new CheckSSDException("\n Line No:"+lineNo+"^ \n Line :"+variable.getCurLine()+"; ",exception);
        }
    }

    /**
     * This method creates a new {@link BitRuleModel} and calls
     * {@link SSDModelUtils#evaluateBitRule(A2LVariable, BitRuleModel, int, List)} of
     * {@link SSDModelUtils} for characteristics of type <code>VALUE</code>; otherwise an error is set.
     *
     * @param variable
     *            : An object of {@link A2LVariable}.
     */
    private void evaluate(A2LVariable variable) {
        // Only VALUE characteristics are checked; any other type sets error 4928.
        if (variable.getA2lCharacteristic() instanceof CharacteristicValue) {
            // A new model is built per evaluation, so the results of an earlier variable are
            // replaced.
            ruleModel = new BitRuleModel();
            final int err = ssdModelUtils.evaluateBitRule(variable, ruleModel, bitFlag, indexAndBitValList);
            if (err != 0) {
                setError(err);
            }
        } else {
            setError(4928);
        }
    }
    /**
     * This method creates a new object that is a deep copy of object of this class.
     * @return Deep copy of the existing {@link BitRule} object
     */
    @Override
    public Object clone() throws CloneNotSupportedException
    {
    	 // Each term is cloned, so edits to the copy's terms do not reach this rule. ruleModel and
    	 // ssdModelUtils remain shared.
    	 BitRule bRule = (BitRule) super.clone();
         bRule.indexAndBitValList = new ArrayList<List<MathTerm>>();
         List<MathTerm> nwTrmList;

         for(List<MathTerm> trmList:this.getIndexAndBitValList()){
        	 nwTrmList = new ArrayList<MathTerm>();
        	 MathTerm nwTerm;

        	 for(MathTerm term:trmList){
        		 nwTerm = (MathTerm)term.clone();
        		 nwTrmList.add(nwTerm);
        	 }
        	 bRule.indexAndBitValList.add(nwTrmList);
         }
         return bRule;
    }
}
