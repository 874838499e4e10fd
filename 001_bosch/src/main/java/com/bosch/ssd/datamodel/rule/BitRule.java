package com.bosch.ssd.datamodel.rule;

import com.bosch.calmodel.a2ldata.module.labels.CharacteristicValue;
import com.bosch.checkssd.exception.CheckSSDException;
import com.bosch.ssd.datamodel.a2lvariable.A2LVariable;
import com.bosch.ssd.datamodel.mathterm.MathTerm;
import com.bosch.ssd.datamodel.util.SSDModelUtils;

import java.util.ArrayList;
import java.util.List;

/**
 * Bit rule for characteristics of type VALUE. The result is stored in ruleModel, and failures are
 * reported through setError.
 */
public class BitRule extends CheckRule
{
    private List<List<MathTerm>> indexAndBitValList = new ArrayList<List<MathTerm>>();
    private int bitFlag = 0;
    private BitRuleModel ruleModel = null;
    private final SSDModelUtils ssdModelUtils;

    /**
     * This is constructor of BitRule, receives object of SSDModelUtils to access
     * methods and parameter from SSDModelUtils
     */
    public BitRule(SSDModelUtils ssdModelUtils)
    {
        this.ssdModelUtils = ssdModelUtils;
    }

    /**
     * This is get method for getIndexAndBitVal
     * 
     * @return indexAndBitVal
     */
    public List<List<MathTerm>> getIndexAndBitValList()
    {
        return indexAndBitValList;
    }

    /**
     * This is method to set list of bit number and flag value
     * 
     * @param bitNovalList IndexAndBitValList
     */
    public void setIndexAndBitValList(List<List<MathTerm>> bitNovalList)
    {
        final List<List<MathTerm>> bitNovalCopy = new ArrayList<List<MathTerm>>(bitNovalList);
        this.indexAndBitValList.clear();
        // Only the outer list is copied, so later changes to the caller's outer list do not affect
        // this rule. The inner term lists are still shared with the caller.
        this.indexAndBitValList.addAll(bitNovalCopy);
    }

    /**
     * This is get method of BitFlag to get type of bit (set,reset or tolerate)
     * 
     * @return BitFlag of current instance
     */
    public int getBitFlag()
    {
        return bitFlag;
    }

    /**
     * This is set method to set bitflag (Type of Bit)
     * 
     * @param bitFlag of current instance
     */
    public void setBitFlag(int bitFlag)
    {
        this.bitFlag = bitFlag;
    }

    /**
     * This is get method for BitRuleModel object
     * 
     * @return BitRuleModel object
     */
    public BitRuleModel getRuleModel()
    {
        return ruleModel;
    }

    /**
     * This is set method for BitRuleModel object
     * 
     * @param ruleModel BitRuleModel
     */
    public void setRuleModel(BitRuleModel ruleModel)
    {
        this.ruleModel = ruleModel;
    }

    /**
     * This is implemented method from abstract class CheckRule,evaluates
     * conditions&rules for BitRule
     * 
     * @param A2LVariable
     * @throws CheckSSDException
     */
    @Override
    public void evaluateRules(A2LVariable variable) throws CheckSSDException
    {
        // Any exception from validation or evaluation is wrapped with the source line number and
        // line text, so the report points at the rule line.
        try
        {
            // Checks whether A2L Variable is an pointer variable from
            // SSDModelUtils.
            if (ssdModelUtils.checkForValidA2LValue(variable.getLabelName()))
            {
                // If no error occurs while
                // validating pointer symbol,it will continue for further
                // evaluation
                evaluate(variable);
            }
        }
        catch (Exception e)
        {
            int lineNo = variable.getLineNo();
            // The line number is recorded in ssdModelUtils before the exception is rethrown.
            ssdModelUtils.setErrLineNo(lineNo);
            StringBuilder builder = new StringBuilder().append("\n Line No:").append(lineNo)
                    .append("; \n Line :").append(variable.getCurLine()).append("; ");
            throw new CheckSSDException(builder.toString(), e);
        }
    }

    /**
     * evaluate bit rule
     * 
     * @param Variable
     */
    private void evaluate(A2LVariable variable)
    {
        // check datatype of the variable
        if (variable.getA2lCharacteristic() instanceof CharacteristicValue)
        {
            // creating new Bit Rule Model
            ruleModel = new BitRuleModel();
            // calling method from SSDModelUtils to evaluate for Bit Rule
            int err = ssdModelUtils.evaluateBitRule(variable, ruleModel, bitFlag,
                    indexAndBitValList);
            // Zero from evaluateBitRule means success. Any other value is kept as this rule's
            // error code.
            if (err != 0)
            {
                setError(err);
            }
        }
        else
        {
            // setting error no for type mismatch for BIT
            setError(1088);
        }
    }

    /**
     * only clone method
     * 
     * @throws CloneNotSupportedException
     */
    @Override
    public Object clone() throws CloneNotSupportedException
    {

        // super.clone copies fields shallowly, so the term lists are rebuilt here with cloned
        // terms. ruleModel and ssdModelUtils stay shared with the original.
        BitRule bRule = (BitRule) super.clone();
        bRule.indexAndBitValList = new ArrayList<List<MathTerm>>();
        for (List<MathTerm> trmList : getIndexAndBitValList())
        {
            List<MathTerm> nwTrmList = new ArrayList<MathTerm>();
            for (MathTerm term : trmList)
            {
                MathTerm nwTerm = (MathTerm) term.clone();
                nwTrmList.add(nwTerm);
            }
            bRule.indexAndBitValList.add(nwTrmList);
        }
        return bRule;
    }
}
