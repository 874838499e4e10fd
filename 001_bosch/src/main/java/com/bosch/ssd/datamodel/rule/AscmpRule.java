package com.bosch.ssd.datamodel.rule;

import com.bosch.calmodel.a2ldata.module.labels.Characteristic;
import com.bosch.calmodel.caldataphy.AtomicValuePhy;
import com.bosch.calmodel.caldataphy.CalDataPhy;
import com.bosch.calmodel.caldataphy.CalDataPhyAscii;
import com.bosch.calmodel.caldataphy.CalDataPhyValue;
import com.bosch.checkssd.exception.CheckSSDException;
import com.bosch.checkssd.logger.SSDLogger;
import com.bosch.ssd.datamodel.a2lvariable.A2LVariable;
import com.bosch.ssd.datamodel.util.SSDModelUtils;
import com.bosch.ssd.datamodel.util.SSDStringUtils;

import java.util.List;
import java.util.Map;

public class AscmpRule extends CheckRule {
    /**
     * Variable which holds for which ASCII label the ASCMP rule has placed.
     */
    private A2LVariable variable = null;

    /**
     * Variable which holds the value of the ACSMP is compared to
     */
    private String binParameter = null;

    /**
     * Variable which holds the instance of SSDModelUtils
     */
    private SSDModelUtils ssdModelUtils;

    /**
     * Variable which holds the boolean informations about successfully passed an ACSMP rule.
     */
    private RuleValueModel ascmpVal = null;

    /**
     * Constructor of the ASCMP rule class
     *
     * @param ssdModelUtils instance of SSDModelUtils
     */
    public AscmpRule(final SSDModelUtils ssdModelUtils) {
        this.ssdModelUtils = ssdModelUtils;
    }

    /**
     * Returns the variable
     *
     * @return the variable
     */
    public A2LVariable getVariable() {
        return variable;
    }

    /**
     * Set the variable of the ACSMP rule
     *
     * @param variable the variable to set
     */
    public void setVariable(final A2LVariable variable) {
        this.variable = variable;
    }

    /**
     * Returns the binParameter of the ASCMP rule
     *
     * @return the binParameter
     */
    public String getBinparameter() {
        return binParameter;
    }

    /**
     * Set the binParameter of the ASCMP rule
     *
     * @param binparameter the binParameter to set
     */
    public void setBinparameter(final String binparameter) {
        this.binParameter = binparameter;
    }

    /**
     * Returns the ssdModelUtils instance
     *
     * @return the ssdModelUtils
     */
    public SSDModelUtils getSsdModelUtils() {
        return ssdModelUtils;
    }

    /**
     * Set the ssdModelUtils variable
     *
     * @param ssdModelUtils the ssdModelUtils to set
     */
    public void setSsdModelUtils(final SSDModelUtils ssdModelUtils) {
        this.ssdModelUtils = ssdModelUtils;

    }

    /**
     * Set the ASCMP rule error variable by comparing the value of the variables
     *
     * @param a2lVariable A2LVariable type variable
     * @throws CheckSSDException if occurs while checking the rule
     */
    @Override
    public void evaluateRules(final A2LVariable a2lVariable) throws CheckSSDException {
        String lblName = a2lVariable.getLabelName();
        if (!lblName.contains("*") && !lblName.contains("?")) {
            evaluate(a2lVariable);
        } else {
            // wildcard label
            Map<String, List<A2LVariable>> wldCrdmap = ssdModelUtils.getWildCardMap();
            if (wldCrdmap != null && !wldCrdmap.isEmpty()) {
                List<A2LVariable> varList = wldCrdmap.get(lblName);
                if (varList != null && !varList.isEmpty()) {
                    for (A2LVariable wildCardVariable : varList) {
                        // The first match that does not compare equal decides the outcome.
                        evaluate(wildCardVariable);
                        if (ascmpVal == null || ascmpVal.getResultVal() != 1) {
                            break;
                        }
                    }
                }
            }
        }
    }

    /**
     * Evaluate the ASCMP rule on the given A2LVariable instance
     *
     * @param a2lVariable given A2LVariable instance
     * @throws CheckSSDException if occurs while checking the rule
     */
    private void evaluate(final A2LVariable a2lVariable) throws CheckSSDException {
        try {
            Characteristic lblchar = a2lVariable.getA2lCharacteristic();
            String lblName = a2lVariable.getLabelName();
            // After any error, further variables, including wildcard matches, return without
            // evaluation.
            if (getError() > 0)
                return;
            // A missing characteristic is accepted here. Only a present characteristic whose type
            // is not ASCII fails, with error 1088.
            if (ssdModelUtils.checkForValidA2LValue(lblName)
                    && (lblchar == null || lblchar.getType().equalsIgnoreCase("ASCII"))) {
                // A fresh model is created for each evaluated variable. The result is set to 1
                // only when a match is found below.
                ascmpVal = new RuleValueModel();
                if (lblName != null && binParameter != null && !lblName.isEmpty() && !binParameter.isEmpty()) {
                    String strVal1 = getStrValFromLabel(a2lVariable);
                    String strVal2 = binParameter;
                    // An empty side sets error 65, but the comparison below still runs.
                    if (strVal1.isEmpty() || strVal2.isEmpty()) {
                        setError(65);
                    }
                    // Double quotes are stripped from both sides, so the label text ABC matches
                    // the parameter "ABC".
                    strVal1 = strVal1.replace("\"", "");
                    strVal2 = strVal2.replace("\"", "");

                    // The side that holds * or ? is used as the pattern. For example, "AB*"
                    // matches "ABC". If both sides or neither side contain wildcards, plain
                    // equality is used.
                    if ((strVal1.contains("?")
                            || strVal1.contains("*"))
                            && !(strVal2.contains("?")
                                    || strVal2.contains("*"))) {
                        // Only the label text is trimmed in this branch.
                        if (SSDStringUtils.validateWildCrdLbl(strVal1.trim(), strVal2)) {
                            ascmpVal.setResultVal(1);
                        }
                    } else if ((strVal2.contains("?")
                            || strVal2.contains("*"))
                            && !(strVal1.contains("?")
                                    || strVal1.contains("*"))) {
                        // Both the pattern and the label text are trimmed here.
                        if (SSDStringUtils.validateWildCrdLbl(strVal2.trim(), strVal1.trim())) {
                            ascmpVal.setResultVal(1);
                        }
                    } else if (strVal1.trim().equalsIgnoreCase(strVal2.trim())) {
                        ascmpVal.setResultVal(1);
                    }
                }
            } else {
                setError(1088);
            }
        } catch (Exception e) {
            // Any failure records the line number and logs the source line before it is rethrown
            // wrapped in CheckSSDException.
            ssdModelUtils.setErrLineNo(a2lVariable.getLineNo());
            SSDLogger.getLogger().error(
                    "\n Line No:" + a2lVariable.getLineNo() + "; " + "\n Line :" + a2lVariable.getCurLine() + "; ");
            throw new CheckSSDException(e);
        }
    }

    /**
     * Returns the String value of the given label(A2LVariable instance)
     *
     * @param a2lVariable given A2LVariable instance
     * @return String value of the given label(A2LVariable instance)
     */
    private String getStrValFromLabel(final A2LVariable a2lVariable) {
        StringBuilder evalVal = new StringBuilder();
        CalDataPhy phy = a2lVariable.getCalDataPhy();
        if (phy != null) {
            if (phy instanceof CalDataPhyValue && phy.isText()) {
                evalVal.append(((CalDataPhyValue) phy).getAtomicValuePhy().getSValue());
            } else if (phy instanceof CalDataPhyAscii) {
                CalDataPhyAscii valObj = (CalDataPhyAscii) phy;
                AtomicValuePhy[] phyValArr = valObj.getAtomicValuePhy();
                // Only getNoOfCharacter() entries are read, so the array must be at least that
                // long. Each double is narrowed straight to char.
                for (int i = 0; i < valObj.getNoOfCharacter(); i++) {
                    evalVal.append(Character.toString((char) phyValArr[i].getDValue()));
                }
            }
        }
        return evalVal.toString();
    }

    /**
     * Returns the ASCMP value
     *
     * @return the ASCMP value
     */
    public RuleValueModel getAscmpVal() {
        return ascmpVal;
    }

    /**
     * Set the ASCMP value
     *
     * @param ascmpVal
     */
    public void setAscmpVal(final RuleValueModel ascmpVal) {
        this.ascmpVal = ascmpVal;
    }

    /**
     * Clone the AscmpRule object
     */
    @Override
    public Object clone() throws CloneNotSupportedException {
        // Shallow copy: the copy shares the variable, binParameter, utils and ascmpVal with this
        // rule.
        AscmpRule aSCMPRule = (AscmpRule) super.clone();
        return aSCMPRule;
    }
}
