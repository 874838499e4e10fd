package com.bosch.ssd.datamodel.rule;

import com.bosch.calmodel.a2ldata.module.labels.Characteristic;
import com.bosch.calmodel.caldataphy.CalDataPhy;
import com.bosch.checkssd.exception.CheckSSDException;
import com.bosch.checkssd.logger.SSDLogger;
import com.bosch.ssd.datamodel.a2lvariable.A2LVariable;
import com.bosch.ssd.datamodel.mathterm.MathTerm;
import com.bosch.ssd.datamodel.util.Axis;
import com.bosch.ssd.datamodel.util.Operator;
import com.bosch.ssd.datamodel.util.SSDGenericsForRules;
import com.bosch.ssd.datamodel.util.SSDMathUtils;
import com.bosch.ssd.datamodel.util.SSDModelUtils;
import com.bosch.ssd.datamodel.util.SSDDataConstants;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

/**
 * BYTE rule for characteristics of type VALUE that have physical data. The evaluated term becomes
 * both the lower and upper bound in valModel, so the check is for an exact value.
 */
public class ByteRule extends CheckRule
{
    private MathTerm term = null;
    private int byteFlag = 0;
    private RuleValueModel valModel = null;
    private final SSDModelUtils ssdModelUtils;

    /**
     * This is constructor of ByteRule, receives object of SSDModelUtils to
     * access methods and parameter from SSDModelUtils
     */
    public ByteRule(SSDModelUtils ssdModelUtils)
    {
        this.ssdModelUtils = ssdModelUtils;
    }

    /**
     * Get method to get Byte Value
     * 
     * @return term
     */
    public MathTerm getByteVal()
    {
        return term;
    }

    /**
     * This is method to set byteval
     * 
     * @param byteVal byte value
     */
    public void setByteVal(MathTerm byteVal)
    {
        this.term = byteVal;
    }

    /**
     * This is method to get ByteFlag
     *
     * @return byteFlag
     */
    public int getByteFlag()
    {
        return byteFlag;
    }

    /**
     * This is method to set ByteFlag
     *
     * @param byteFlag
     */
    public void setByteFlag(int byteFlag)
    {
        this.byteFlag = byteFlag;
    }

    /**
     * Get method to get ValueModel
     * 
     * @return valModel
     */
    public RuleValueModel getModel()
    {
        return valModel;
    }

    /**
     * Set method to set ValueModel
     * 
     * @param valModel valModel
     */
    public void setModel(RuleValueModel valModel)
    {
        this.valModel = valModel;
    }

    /**
     * A label containing "*" is checked against every variable listed under that name in the
     * wildcard map. With no map or no entry, nothing is evaluated and no error is set. valModel
     * then holds the result for the last variable.
     */
    @Override
    public void evaluateRules(A2LVariable variable) throws CheckSSDException
    {
        String lblName = variable.getLabelName();
        if (lblName.contains("*"))
        {
            Map<String, List<A2LVariable>> wldCrdmap = ssdModelUtils.getWildCardMap();
            if (wldCrdmap != null && wldCrdmap.size() > 0)
            {
                List<A2LVariable> varList = wldCrdmap.get(lblName);
                if ((varList != null) && (!varList.isEmpty()))
                {
                    for (A2LVariable var : varList)
                    {
                        evaluate(var);
                    }
                }
            }
        }
        else
        {
            evaluate(variable);
        }
    }

    /**
     * Evaluates the BYTE rule for a single A2L variable
     * 
     * @param A2LVariable
     * @throws CheckSSDException
     */
    private void evaluate(A2LVariable variable) throws CheckSSDException
    {
        CalDataPhy lblPhyVal = null;
        Characteristic lblchar = null;
        try
        {
            lblchar = variable.getA2lCharacteristic();
            lblPhyVal = variable.getCalDataPhy();
            String lblName = variable.getLabelName();
            // Checks whether A2L Variable is an pointer variable from SSDModelUtils.
            if (ssdModelUtils.checkForValidA2LValue(lblName))
            {
                // If no error occurs while validating pointer symbol,it will continue for further evaluation
                if (lblchar.getType().equalsIgnoreCase("VALUE") && null != lblPhyVal)
                {
                    // creating new Value Model
                    valModel = new RuleValueModel();
                    valModel.setDataType((byte) 1);
                    MathTerm tmpTerm = null;
                    List<Operator> tmpList = new ArrayList<Operator>();
                    // rule for BYTE is being applied for this instance
                    variable.setRuleEvaluated(true);
                    // getting instance of SSDGenericsForRules
                    SSDGenericsForRules genInstance = ssdModelUtils.getSsdGenericRulesInstance();
                    // term is replaced for evaluation by versions with dots and constants
                    // resolved, then set back to the term from setNewTermData, so the field does
                    // not keep the replacements.
                    tmpTerm = ssdModelUtils.setNewTermData(term);
                    term = ssdModelUtils.replaceDotsInMathterm(term, lblName);
                    term = ssdModelUtils.replaceValidConstant(term);
                    valModel.getValue()[0] = valModel.getValue()[1] = term.evaluate();
                    term = tmpTerm;
                    // -12345.678910111214 marks a term that could not be evaluated
                    if (SSDMathUtils.isNotEqual(valModel.getValue()[0], SSDDataConstants.DBL_DEF_VAL))
                    {
                        // One EQ operator is added per bound. tmpList passes the first operator to
                        // checkBounds, and lines 739 and 740 put whatever tmpList then holds back
                        // in first position.
                        valModel.getOpList().add(Operator.EQ);
                        valModel.getOpList().add(Operator.EQ);
                        tmpList.add((Operator) valModel.getOpList().get(0));

                        // The value returned by checkBounds is written to both bounds, which keeps
                        // them equal.
                        valModel.getValue()[0] = valModel.getValue()[1] = genInstance
                                .checkBounds(valModel.getValue()[0], tmpList, lblchar, Axis.Z, valModel, lblchar.getCompuMethodRef()
                                        .getConversionType(), true, ssdModelUtils);
                        // Both bounds are the same value, so a warning on either side is mirrored
                        // to the other and both flags end up equal.
                        if (valModel.isLowerWarning())
                        {
                            valModel.setUpperWarning(true);
                        }
                        else
                        {
                            if (valModel.isUpperWarning())
                            {
                                valModel.setLowerWarning(true);
                            }
                        }

                        valModel.getOpList().remove(0);
                        valModel.getOpList().add(0, tmpList.get(0));
                    }
                    else
                    {
                        // Error 1216 is set when the term evaluates to the marker value.
                        setError(1216);
                    }
                }
                else
                {
                    // error calculating for RULE-BYTE ,this Flag can only be
                    // applied to characteristics with data type VALUE
                    setError(1088);
                }
            }
        }
        catch (Exception e)
        {
            // Unlike the bit rules, the line details are logged rather than put into the exception
            // message.
            ssdModelUtils.setErrLineNo(variable.getLineNo());
            SSDLogger.getLogger().error("\n Line No:" + variable.getLineNo() + "; \n Line :" + variable.getCurLine() + "; ");
            throw new CheckSSDException(e);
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
        ByteRule bRule = (ByteRule) super.clone();
        // A null term is left as it is. valModel and ssdModelUtils stay shared with the clone.
        if (term != null)
        {
            bRule.term = (MathTerm) term.clone();
        }
        return bRule;
    }
}
