package com.bosch.checkssd.datamodel.rule;

import com.bosch.calmodel.a2ldata.module.compute.CompuMethodTable;
import com.bosch.calmodel.a2ldata.module.compute.CompuVTabRange;
import com.bosch.calmodel.a2ldata.module.compute.CompuVtab;
import com.bosch.calmodel.a2ldata.module.labels.Characteristic;
import com.bosch.calmodel.caldataphy.AtomicValuePhy;
import com.bosch.calmodel.caldataphy.CalDataPhy;
import com.bosch.calmodel.caldataphy.CalDataPhyBoolean;
import com.bosch.calmodel.caldataphy.CalDataPhyValue;
import com.bosch.checkssd.datamodel.a2lvariable.A2LVariable;
import com.bosch.checkssd.datamodel.util.SSDModelUtils;
import com.bosch.checkssd.exception.CheckSSDException;
import com.bosch.checkssd.logger.SSDLogger;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

public class ValVerbRule extends CheckRule {

    /**
     * Define verbalValues.
     */
    private List<String> verbValList;
    /**
     * Define verbalValues.
     */
    private final List<String> tempVerbValList;
    /**
     * Valverb error .
     */
    private boolean isVerbErr;

    /**
     * Error if valverb fails to process.
     */
    private String valVrbStr;

    /**
     * Value model of the matched verbal value.
     */
    private RuleValueModel vblkValMod;

    /**
     * error check for none.
     */
    private String vrbNone;

    /**
     * Verb count.
     */
    private int vrbCount;

    /**
     * Define ssd model utils object.
     */
    private final SSDModelUtils ssdModelUtils;

    /**
     * Calculate valverb rule.
     */
    public ValVerbRule(final SSDModelUtils ssdModelUtils) {
        // isVerbErr starts true and is cleared only when the label value matches one of the verbal
        // values.
        verbValList = new ArrayList<String>();
        tempVerbValList = new ArrayList<String>();
        isVerbErr = true;
        valVrbStr = "";
        vrbNone = "";
        vrbCount = 0;
        this.ssdModelUtils = ssdModelUtils;
    }

    /**
     * Getter for verbal value list.
     * @return the verbValList
     */
    public List<String> getVerbValList() {
        return verbValList;
    }

    /**
     * Setter for verbal value list.
     * @param verbValList the verbValList to set
     */
    public void setVerbValList(final List<String> verbValList) {
        this.verbValList = verbValList;
    }

    /**
     * Getter for valverb is error.
     * @return the isVerbErr
     */
    public boolean isVerbErr() {
        return isVerbErr;
    }

    /**
     * Setter for whether error.

     * @param isVerbErr the isVerbErr to set
     */
    public void setVerbErr(final boolean isVerbErr) {
        this.isVerbErr = isVerbErr;
    }

    /**
     * Getter for whether error str.
     * @return the valVrbStr
     */
    public String getValVrbStr() {
        return valVrbStr;
    }

    /**
     * Setter for whether error str.
     * @param valVrbStr the valVrbStr to set
     */
    public void setValVrbStr(final String valVrbStr) {
        this.valVrbStr = valVrbStr;
    }

    /**
     * getter for verbvalrule model.
     * @return the vblkValMod
     */
    public RuleValueModel getVblkValMod() {
        return vblkValMod;
    }

    /**
     * setter for verbvalrule model.
     * @param vblkValMod the vblkValMod to set
     */
    public void setVblkValMod(final RuleValueModel vblkValMod) {
        this.vblkValMod = vblkValMod;
    }

    /**
     * getter for error none.
     * @return the vrbNone
     */
    public String getVrbNone() {
        return vrbNone;
    }

    /**
     * setter for error none.
     * @param vrbNone the vrbNone to set
     */
    public void setVrbNone(final String vrbNone) {
        this.vrbNone = vrbNone;
    }

    /**
     * getter for verb count.
     * @return the vrbCount
     */
    public int getVrbCount() {
        return vrbCount;
    }

    /**
     * setter for verb count.
     * @param vrbCount the vrbCount to set
     */
    public void setVrbCount(final int vrbCount) {
        this.vrbCount = vrbCount;
    }

    @Override
    public void evaluateRules(final A2LVariable variable) throws CheckSSDException {
        String lblName = variable.getLabelName();
        // Any name containing "*" is treated as a wildcard. Each matched label writes into the
        // same fields, so vblkValMod and vrbNone end up holding the results of the last label that
        // set them.
        if (lblName.contains("*")) {
            Map<String, List<A2LVariable>> wldCrdmap = ssdModelUtils.getWildCardMap();
            if (wldCrdmap != null && wldCrdmap.size() > 0) {
                List<A2LVariable> varList = wldCrdmap.get(lblName);
                if (varList != null && !varList.isEmpty()) {
                    for (A2LVariable wildCardVariable : varList) {
                        evaluate(wildCardVariable);
                    }
                }
            }
        } else {
            evaluate(variable);
        }

    }

    /**
     * Evaluating valverb error check.
     */
    private void evaluate(final A2LVariable variable) throws CheckSSDException {
        try {

            Characteristic lblchar = variable.getA2lCharacteristic();
            CalDataPhy lblPhyVal = variable.getCalDataPhy();
            String lblName = variable.getLabelName();
            int counter = 0;

            if (ssdModelUtils.checkForValidA2LValue(lblName)) {
                if (lblchar.getType().equalsIgnoreCase("VALUE")) {
                    // Only conversion type 3 is accepted, which sets 2880 otherwise. Invalid
                    // labels and non-VALUE labels both set 5248.
                    if (lblchar.getCompuMethodRef().getConversionType() == 3) {
                        boolean isCompuVTab = false;
                        CompuMethodTable conversion = (CompuMethodTable) lblchar.getCompuMethodRef().getConversion();
                        // Range tables are searched through their range map and plain tables
                        // through their value map.
                        if (conversion.getCompuTabRef() instanceof CompuVTabRange) {
                            isCompuVTab = false;
                        } else {
                            isCompuVTab = true;
                        }

                        CompuVtab vTab = (CompuVtab) conversion.getCompuTabRef();
                        Map<Double, String> vTabMap = vTab.getCompVTabMap();

                        tempVerbValList.clear();
                        for (String verb : verbValList) {
                            // the last verbal value may still carry the closing bracket
                            if (counter == verbValList.size() - 1) {
                                verb = enusreBrackets(verb);
                            }

                            tempVerbValList.add(verb);
                            if ((isCompuVTab && !vTabMap.containsValue(verb))
                                    || (!isCompuVTab && !((CompuVTabRange) vTab).getCompuVTabRangeMap()
                                            .containsValue(verb))) {
                                // Only the most recent verbal value missing from the table is
                                // kept; earlier misses are overwritten.
                                vrbNone = verb;
                            }	

                            AtomicValuePhy atomicValue = null;
                            // Label data of any other type leaves atomicValue null, so no verbal
                            // value matches and isVerbErr stays true.
                            if (lblPhyVal instanceof CalDataPhyValue) {
                                CalDataPhyValue phyVal = (CalDataPhyValue) lblPhyVal;
                                atomicValue = phyVal.getAtomicValuePhy();
                            } else if (lblPhyVal instanceof CalDataPhyBoolean) {
                                CalDataPhyBoolean phyVal = (CalDataPhyBoolean) lblPhyVal;
                                atomicValue = phyVal.getAtomicValuePhy();
                            }
                            // The match ignores case. The table code is stored as both lower and
                            // upper value, and a later match overwrites an earlier one.
                            if (atomicValue != null && atomicValue.getSValue().equalsIgnoreCase(verb)) {
                                vblkValMod = new RuleValueModel();
                                if (isCompuVTab) {
                                    vblkValMod.getValue()[0] = vblkValMod.getValue()[1] = vTab.toInt(verb);
                                } else {
                                    vblkValMod.getValue()[0] = vblkValMod.getValue()[1] = ((CompuVTabRange) vTab)
                                            .toInt(verb);
                                }
                                isVerbErr = false;
                            }
                            counter++;
                        }
                        // vrbCount is the size of the list as given; after that, the rule holds
                        // the cleaned list with the last closing bracket removed.
                        vrbCount = verbValList.size();
                        verbValList = new ArrayList<String>(tempVerbValList);
                    } else {
                        setError(2880);
                    }
                } else {
                    setError(5248);
                }
            } else {
                setError(5248);
            }
        } catch (Exception e) {
            // The error line number is recorded and the line logged before the exception is
            // wrapped.
            ssdModelUtils.setErrLineNo(variable.getLineNo());
            SSDLogger.getLogger().error("\n Line No:" + variable.getLineNo() + "^ \n Line :" + variable.getCurLine()
                    + "; ");
            throw new CheckSSDException(e);
        }

    }
    
    /**
     * Handling case when single element has been used as a part of static
     * element list For eg., (Bttn_1), (Bttn_2), (Bttn_3).
     * @param verbalStr verbStr
     * @return verbalStr
     */
    private String enusreBrackets(final String verbalStr) {
        // Only one trailing ")" is removed, so "Bttn_3)" becomes "Bttn_3" and "(A))" becomes
        // "(A)"; a leading "(" is kept.
        String verbalString = verbalStr;
        if (verbalString.endsWith(")"))
            verbalString = verbalStr.substring(0, verbalString.length() - 1);
        return verbalString;
    }

    @Override
    public Object clone() throws CloneNotSupportedException {
        // Shallow copy: the lists and vblkValMod are shared with the original.
        return super.clone();
    }

}
