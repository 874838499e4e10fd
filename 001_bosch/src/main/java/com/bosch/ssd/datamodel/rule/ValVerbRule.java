package com.bosch.ssd.datamodel.rule;

import com.bosch.calmodel.a2ldata.module.compute.CompuMethodTable;
import com.bosch.calmodel.a2ldata.module.compute.CompuVTabRange;
import com.bosch.calmodel.a2ldata.module.compute.CompuVtab;
import com.bosch.calmodel.a2ldata.module.labels.Characteristic;
import com.bosch.calmodel.caldataphy.AtomicValuePhy;
import com.bosch.calmodel.caldataphy.CalDataPhy;
import com.bosch.calmodel.caldataphy.CalDataPhyBoolean;
import com.bosch.calmodel.caldataphy.CalDataPhyValue;
import com.bosch.checkssd.exception.CheckSSDException;
import com.bosch.checkssd.logger.SSDLogger;
import com.bosch.ssd.datamodel.a2lvariable.A2LVariable;
import com.bosch.ssd.datamodel.util.SSDModelUtils;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

/**
 * <p>
 * Title: ValVerbRule
 * </p>
 * <p>
 * Description: Class for storing Verbal value rule details;
 * </p>
 */
public class ValVerbRule extends CheckRule {

    /**
     * list to store verbal value
     */
    private List<String> verbValList;
    /**
     * Refilled on each evaluate call; after a completed evaluation it is the same list object as
     * verbValList.
     */
    private final List<String> tempVerbValList;
    /**
     * Starts true and is cleared only when one of the verbal values matches the label's value.
     */
    private boolean isVerbErr = true;

    /**
     * String variable to store verbal value string
     */
    private String valVrbStr;

    /**
     * Value block model to store related values
     */
    private RuleValueModel vblkValMod;

    /**
     * String variable to store value which is not to found in verbal value list
     */
    private String vrbNone;

    /**
     * Size of the verbal list before it is replaced by the trimmed entries.
     */
    private int vrbCount;

    private final SSDModelUtils ssdModelUtils;

    public ValVerbRule(SSDModelUtils ssdModelUtils){
        verbValList = new ArrayList<String>();
        tempVerbValList = new ArrayList<String>();
        valVrbStr = "";
        vrbNone = "";
        vrbCount = 0;
        this.ssdModelUtils = ssdModelUtils;
    }

    /**
     * Function to get the list of verbal statements
     *
     * @return the verbValList
     */
    public List<String> getVerbValList() {
        return verbValList;
    }

    /**
     * Function to set the list of verbal statements
     *
     * @param verbValList the verbValList to set
     */
    public void setVerbValList(List<String> verbValList) {
        this.verbValList = verbValList;
    }

    /**
     * Function to get if verbal error
     *
     * @return the isVerbErr
     */
    public boolean isVerbErr() {
        return isVerbErr;
    }

    /**
     * Function to set if verbal error
     *
     * @param isVerbErr the isVerbErr to set
     */
    public void setVerbErr(boolean isVerbErr) {
        this.isVerbErr = isVerbErr;
    }

    /**
     * Function to get the verbal value string
     *
     * @return the valVrbStr
     */
    public String getValVrbStr() {
        return valVrbStr;
    }

    /**
     * Function to set the verbal value string
     *
     * @param valVrbStr the valVrbStr to set
     */
    public void setValVrbStr(String valVrbStr) {
        this.valVrbStr = valVrbStr;
    }

    /**
     * Function to get the Block of related values
     *
     * @return the vblkValMod
     */
    public RuleValueModel getVblkValMod() {
        return vblkValMod;
    }

    /**
     * Function to set the Block of related values
     *
     * @param vblkValMod the vblkValMod to set
     */
    public void setVblkValMod(RuleValueModel vblkValMod) {
        this.vblkValMod = vblkValMod;
    }

    /**
     * Function to get the string which is not to found in verbal value list
     *
     * @return the vrbNone
     */
    public String getVrbNone() {
        return vrbNone;
    }

    /**
     * Function to set the string which is not to found in verbal value list
     *
     * @param vrbNone the vrbNone to set
     */
    public void setVrbNone(String vrbNone) {
        this.vrbNone = vrbNone;
    }

    /**
     * @return the vrbCount
     */
    public int getVrbCount() {
        return vrbCount;
    }

    /**
     * @param vrbCount the vrbCount to set
     */
    public void setVrbCount(int vrbCount) {
        this.vrbCount = vrbCount;
    }

    @Override
    public void evaluateRules(A2LVariable variable) throws CheckSSDException {
        String lblName = variable.getLabelName();

        // If the wildcard map or the label's list is missing or empty, nothing is evaluated and no
        // error is set.
        if (lblName.contains("*")) {
            Map<String, List<A2LVariable>> wldCrdmap = ssdModelUtils
                    .getWildCardMap();
            if (wldCrdmap != null && wldCrdmap.size() > 0) {
                List<A2LVariable> varList = wldCrdmap.get(lblName);
                if (varList != null && !varList.isEmpty()) {
                    for (A2LVariable var : varList) {
                        evaluate(var);
                    }
                    return;
                }
            }
        } else {
            evaluate(variable);
        }

    }

    private void evaluate(A2LVariable variable) throws CheckSSDException {
        try {
            Characteristic lblchar = variable.getA2lCharacteristic();
            CalDataPhy lblPhyVal = variable.getCalDataPhy();
            String lblName = variable.getLabelName();
            int counter = 0;

            // Error 1088 is set for an invalid label or a non-VALUE type, and 2880 when the
            // conversion type is not 3.
            if (ssdModelUtils.checkForValidA2LValue(lblName)) {
                if (lblchar.getType().equalsIgnoreCase("VALUE")) {
                    if (lblchar.getCompuMethodRef().getConversionType() == 3) {

                        boolean isCompuVTab = false;
                        // Conversion type 3 is taken to carry a CompuMethodTable; any other
                        // conversion throws a ClassCastException, which is wrapped in
                        // CheckSSDException below.
                        CompuMethodTable conversion = (CompuMethodTable) lblchar
                                .getCompuMethodRef()
                                .getConversion();
                        // Both kinds pass through the CompuVtab cast below; the flag only picks
                        // which map and which toInt are used.
                        if (conversion.getCompuTabRef() instanceof CompuVTabRange) {
                            isCompuVTab = false;
                        } else {
                            isCompuVTab = true;
                        }

                        CompuVtab vTab = (CompuVtab) conversion.getCompuTabRef();
                        Map<Double, String> vTabMap = vTab.getCompVTabMap();

                        List<String> srcVerbValList = new ArrayList<String>(verbValList);
                        tempVerbValList.clear();
                        for (String verb : srcVerbValList) {
                            // Only the last verbal value loses a trailing ")", so ["OFF", "ON)"]
                            // is checked as ["OFF", "ON"].
                            if (counter == (srcVerbValList.size() - 1)) {
                                verb = enusreBrackets(verb);
                            }
                            tempVerbValList.add(verb);

                            if ((isCompuVTab
                                    && !vTabMap.containsValue(verb))
                                    || ((!isCompuVTab
                                    && !((CompuVTabRange) vTab)
                                    .getCompuVTabRangeMap()
                                    .containsValue(verb)))) {
                                // Only the last unmatched value is kept; earlier ones are
                                // overwritten.
                                vrbNone = verb;
                            }

                            AtomicValuePhy atomicValue = null;
                            if (lblPhyVal instanceof CalDataPhyValue) {
                                CalDataPhyValue phyVal = (CalDataPhyValue) lblPhyVal;
                                atomicValue = phyVal.getAtomicValuePhy();
                            } else if (lblPhyVal instanceof CalDataPhyBoolean) {
                                CalDataPhyBoolean phyVal = ((CalDataPhyBoolean) lblPhyVal);
                                atomicValue = phyVal.getAtomicValuePhy();
                            }

                            // The match ignores case. Data other than CalDataPhyValue or
                            // CalDataPhyBoolean leaves atomicValue null and never matches.
                            if (atomicValue != null && atomicValue
                                    .getSValue()
                                    .equalsIgnoreCase(verb)) {
                                // Both value entries get the same number, so the block holds a
                                // single value; if several verbs match, the last one wins.
                                vblkValMod = new RuleValueModel();
                                if (isCompuVTab) {
                                    vblkValMod
                                            .getValue()[0] = vblkValMod
                                            .getValue()[1] = vTab
                                            .toInt(verb);
                                } else {
                                    vblkValMod
                                            .getValue()[0] = vblkValMod
                                            .getValue()[1] = ((CompuVTabRange) vTab)
                                            .toInt(verb);
                                }
                                isVerbErr = false;
                            }
                            counter++;
                        }
                        vrbCount = verbValList.size();
                        // From here verbValList and tempVerbValList are the same list, holding the
                        // trimmed entries.
                        verbValList = tempVerbValList;
                    } else {
                        setError(2880);
                    }
                } else {
                    setError(1088);
                }
            } else {
                setError(1088);
            }
        } catch (Exception e) {
            // The line is recorded and logged before wrapping, since the thrown exception carries
            // only the cause.
            ssdModelUtils.setErrLineNo(variable.getLineNo());
            SSDLogger.getLogger().error(new StringBuilder("\n Line No:").append(variable.getLineNo()).append("; \n" +
                    " Line :")
                    .append(variable.getCurLine()).append("; ").toString());
            throw new CheckSSDException(e);
        }
    }

    /**
     * Removes at most one trailing ")": "A))" becomes "A)", and a string without one is returned
     * unchanged.
     */
    private String enusreBrackets(String verbalStr) {
        String verbalString = verbalStr;
        if (verbalString.endsWith(")")) {
                verbalString = verbalStr.substring(0, verbalString.length() - 1);
        }
        return verbalString;
    }

    @Override
    public Object clone() throws CloneNotSupportedException {
        // Unlike SrcRule, no field is given a new instance here.
        ValVerbRule vRule = (ValVerbRule) super.clone();
        return vRule;
    }
}
