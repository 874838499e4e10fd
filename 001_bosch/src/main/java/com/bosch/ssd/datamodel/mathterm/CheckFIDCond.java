package com.bosch.ssd.datamodel.mathterm;

import com.bosch.calmodel.a2ldata.module.compute.CompuMethodTable;
import com.bosch.calmodel.a2ldata.module.compute.CompuVtab;
import com.bosch.calmodel.a2ldata.module.labels.Characteristic;
import com.bosch.calmodel.caldataphy.AtomicValuePhy;
import com.bosch.calmodel.caldataphy.CalDataPhy;
import com.bosch.calmodel.caldataphy.CalDataPhyValBlk;
import com.bosch.ssd.datamodel.a2lvariable.A2LVariable;
import com.bosch.ssd.datamodel.util.SSDModelUtils;
import com.bosch.ssd.datamodel.util.SSDStringUtils;
import com.bosch.ssd.datamodel.util.SSDDataConstants;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.stream.Collectors;

/**
 * This class holds the logic to check the FID name present in an VBLK
 * characteristic corresponding to a label in SSD
 */
public class CheckFIDCond {

    private final SSDModelUtils ssdModelUtils;

    /**
     * Constructor
     *
     * @param ssdModelUtils
     *            the ssd model utilities instance
     */
    public CheckFIDCond(SSDModelUtils ssdModelUtils) {
        this.ssdModelUtils = ssdModelUtils;
    }

    /**
     * Evaluate.
     *
     * @param labelName
     *            the label name
     * @param fidName
     *            the fid name
     * @return the double
     */
    protected double evaluate(final String labelName, final String fidName) {
        List<A2LVariable> labelList =
                ssdModelUtils.getA2LVariableListForVblkLabel(labelName);
        // Locale.ENGLISH keeps lowercasing independent of the default locale. Under a Turkish
        // locale "FID" would become "fıd" and fail the prefix test. A null fidName throws
        // NullPointerException.
        String fidNameLC = fidName.toLowerCase(Locale.ENGLISH);
        // An empty label list also takes the error branch and is reported with the same "should
        // start with FId" message.
        if (fidNameLC.startsWith("fid") && !labelList.isEmpty()) {
            return checkFidInLabels(labelList, fidNameLC);
        } else {
            String message = SSDStringUtils.concatStr(
                    "Error in CHECKFID Syntax: ",
                    "FId name should start with \"FId\"");
            ssdModelUtils.getRptInstance().getRptMsgInstance()
                    .getSyntaxErrList().add(message);
            // This is the error result, and callers must tell it apart from the 1 or 0 returned by
            // checkFidInLabels.
            return SSDDataConstants.DBL_DEF_VAL;
        }
    }

    /**
     * Check fid in labels.
     *
     * @param labelList
     *            the label list
     * @param fidName
     *            the fid name
     * @return the double
     */
    private double checkFidInLabels(List<A2LVariable> labelList,
            String fidName) {
        // checks the FID in verb table for each A2L
        // check the corresponding var
        for (A2LVariable a2lVariable : labelList) {
            // A label matches only if the FID is in both its verbal table and its value row, and
            // the first such label returns 1. Failed checks on earlier labels are reported but do
            // not stop the loop.
            boolean isFidAvblInTabVerb = checkFidInCompuTab(fidName,
                    a2lVariable);
            if (isFidAvblInTabVerb && a2lVariable.getCalDataPhy() != null) {
                boolean isFidAvblInLabel = checkFidInCalDataPhy(fidName,
                        a2lVariable.getCalDataPhy());
                if (isFidAvblInLabel) {
                    return 1;
                }
            }
        }
        return 0;
    }

    /**
     * Check fid in cal data phy.
     *
     * @param fidName
     *            the fid name
     * @param calDataPhy
     *            the cal data phy
     * @return true, if successful
     */
    private boolean checkFidInCalDataPhy(String fidName,
            CalDataPhy calDataPhy) {
        try {
            // A label that is not a VBLK fails this cast, so the error is reported and the label
            // counts as not matching.
            CalDataPhyValBlk vblkModel = (CalDataPhyValBlk) calDataPhy;
            final AtomicValuePhy[][][] values =
                    vblkModel.getAtomicValuePhy();
            // the values of the VBLK label are read from the first row
            AtomicValuePhy[] phys = values[0][0];
            // Only the first row values[0][0] is searched, ignoring case. Only ClassCastException
            // is caught, so an empty value array or a null string value propagates as a runtime
            // exception.
            for (AtomicValuePhy phyVal : phys) {
                if (phyVal.getSValue().equalsIgnoreCase(fidName)) {
                    return true;
                }
            }
        } catch (ClassCastException e) {
            // Report the error message
            String message = SSDStringUtils.concatStr(
                    "Error in CHECKFID Syntax: ", calDataPhy.getName(),
                    " is not a VBLK label");
            ssdModelUtils.getRptInstance().getRptMsgInstance()
                    .getSyntaxErrList().add(message);
        }
        return false;
    }

    /**
     * Check fid in verb table.
     *
     * @param fidName
     *            the fid name
     * @param a2lVariable
     *            the a2 l variable
     * @return true, if successful
     */
    private boolean checkFidInCompuTab(String fidName,
            A2LVariable a2lVariable) {
        Characteristic lblChar = a2lVariable.getA2lCharacteristic();
        try {
            // The casts go through Object, so they compile whatever the declared return types are.
            // A table of another kind fails at runtime with ClassCastException, which is reported,
            // and the label is skipped before its values are read.
            CompuMethodTable cMTab =
                    (CompuMethodTable) lblChar.getCompuMethodRef()
                            .getConversion();
            CompuVtab vTab = (CompuVtab) cMTab.getCompuTabRef();
            final Map<Double, String> vTabMap = vTab.getCompVTabMap();
            // Table texts are lowercased to match the already lowercased fidName, so the lookup
            // ignores case but otherwise needs an exact match.
            final List<String> fidsInVTabMap = new ArrayList<>(vTabMap.values()
                    .stream().map(s -> s.toLowerCase(Locale.ENGLISH))
                    .collect(Collectors.toList()));

            return fidsInVTabMap.contains(fidName);
        } catch (ClassCastException e) {
            // Report the error message
            String message = SSDStringUtils.concatStr(
                    "Error in CHECKFID Syntax: ",
                    "Verbal conversion table  in ", a2lVariable.getLabelName(),
                    " is not valid for the given FId:", fidName);
            ssdModelUtils.getRptInstance().getRptMsgInstance()
                    .getSyntaxErrList().add(message);
            return false;
        }
    }

}
