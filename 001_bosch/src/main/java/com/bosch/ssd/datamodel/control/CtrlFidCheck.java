package com.bosch.ssd.datamodel.control;

import com.bosch.calmodel.a2ldata.module.Module;
import com.bosch.calmodel.a2ldata.module.labels.CharacteristicValueBlock;
import com.bosch.calmodel.caldata.CalData;
import com.bosch.calmodel.caldataphy.AtomicValuePhy;
import com.bosch.calmodel.caldataphy.CalDataPhyValBlk;
import com.bosch.checkssd.exception.CheckSSDException;
import com.bosch.checkssd.reports.errorrules.ErrorCode;
import com.bosch.ssd.datamodel.SSDFile;
import com.bosch.ssd.datamodel.a2lvariable.A2LVariable;
import com.bosch.ssd.datamodel.constant.Constant;
import com.bosch.ssd.datamodel.rule.FidDefModel;
import com.bosch.ssd.datamodel.util.SSDModelUtils;
import com.bosch.ssd.datamodel.util.SSDStringUtils;
import com.bosch.ssd.datamodel.util.UseCases;

import java.util.ArrayList;
import java.util.Collection;
import java.util.HashMap;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;

/**
 * Class which holds the attributes of the control statement model FIDCHCK.
 *
 */
public class CtrlFidCheck extends Control {

    /** String value for FID Check Control Statement in SSD File. */
    private String fidCheckstring = "";

    /** List of FID Definition For the control statement model FIDCHCK. */
    private Map<String, List<List<FidDefModel>>> fidCheckMap = new LinkedHashMap<String, List<List<FidDefModel>>>();

    /** Map of label names to whether they are DINH rules. */
    private Map<String, Boolean> ruleDiffMap = new LinkedHashMap<String, Boolean>();

    /** Boolean for DFC check. */
    private boolean isDFCCheck = false;

    /** Write flag of the FID check. */
    private int writeflag;

    /** FID Name For the control statement model FIDCHCK. */
    private String fidName = "";

    /** Parent use case for A2L label. */
    private UseCases usecase;

    /** Contact value of the SSDFile under consideration. */
    private String contactInfo;

    /** String value of Rule Info of the active Control Statement. */
    private String ruleInfo;

    /** String value of SSD Node Info of the active Control Statement. */
    private String ssdNodeInfo;

    /** String value of Dependency of the active Control Statement. */
    private String dependencyInfo;

    /** Reference of the model utility class. */
    private SSDModelUtils utilInst;

    /**
     * Constructor for CtrlFidCheck object.
     *
     * @param utilInst
     *            : {@link #utilInst} Variable.
     */
    public CtrlFidCheck(final SSDModelUtils utilInst) {
        setUtilInst(utilInst);
    }

    /**
     * {@inheritDoc}
     */
    @Override
    public void evalControlStmts(final SSDFile ssdFileModel) throws CheckSSDException {
        // Both maps must be renamed before the loop, so that the resolved keys used at the lookups
        // below match in ruleDiffMap and fidCheckMap.
        ruleDiffMap = replaceRuleDiffMapKey(ssdFileModel.getConstants());
        fidCheckMap = replaceFidChkMap(ssdFileModel.getConstants());
        for (Map.Entry<String, Boolean> entry : ruleDiffMap.entrySet()) {
            String key = entry.getKey();
            // A key that still holds curly brackets is resolved again, so the lookups use the
            // resolved name.
            if (SSDStringUtils.checkForOpenCloseCurlyBrackets(key)) {
                key = utilInst.constructFidDefName(key, ssdFileModel.getConstants(), false);
            }
            if (fidCheckMap != null && ruleDiffMap != null) {
                // The report name is built from fidName, the suffix _FIDCHECK and this statement's
                // line number, so checks that share an FID name stay apart.
                String fidNameFormap = SSDStringUtils.concatStr(fidName, "_FIDCHECK", String.valueOf(getLineNo()));
                Boolean isDINHRule = ruleDiffMap.get(key);
                List<List<FidDefModel>> defList = fidCheckMap.get(key);
                // A key missing from ruleDiffMap, or mapped to null, is treated as not DINH and
                // goes to the value/curve/map branch.
                if (Boolean.TRUE.equals(isDINHRule)) {
                    createAndEvalDinhRule(defList, ssdFileModel, key, fidNameFormap);
                } else {
                    createAndEvalVblkVrbRule(defList, ssdFileModel, key, fidNameFormap);
                }
            }
        }
        // The DFC check runs after all label-based rules and does not depend on whether either map
        // had entries.
        if (isDFCCheck) {
            final String fidNameFormap = SSDStringUtils.concatStr(fidName, "_FIDCHECK", String.valueOf(getLineNo()));

            evalDFCCheck(ssdFileModel, fidNameFormap);
        }
    }

    /**
     * To create the DINH rule and evaluate it.
     *
     * @param modelList
     *            : ModelList.
     * @param ssdFileModel
     *            : FileModel.
     * @param fidLblName
     *            : Label name.
     * @param fidNameFormap
     *            : FID Name.
     * @throws CheckSSDException
     *             : Custom Exception class.
     */
    private void createAndEvalDinhRule(final List<List<FidDefModel>> modelList, final SSDFile ssdFileModel,
            final String fidLblName, final String fidNameFormap) throws CheckSSDException {
        String fidLabelName = fidLblName;
        CharacteristicValueBlock fidLabel = null;
        CharacteristicValueBlock limLabel = null;
        String limLblName;
        final Map<String, Module> moduleMap = utilInst.getA2lData().getModuleMap();
        for (final Map.Entry<String, Module> moduleEntry : moduleMap.entrySet()) {
            Module module = moduleEntry.getValue();
            Map<String, CharacteristicValueBlock> characteristicValueBlockMap = module.getCharacteristicValueBlockMap();

            // DINH rules need both the FId label and its Lim partner. Given either name, the
            // partner is found by swapping the substring; String.replace swaps every occurrence.
            // If the name holds neither substring, both labels stay null and it is reported as not
            // found in every module.
            if (fidLabelName.contains("DINH_Lim")) {
                limLblName = fidLabelName;
                limLabel = characteristicValueBlockMap.get(limLblName);
                // fidLabelName is reassigned here, so in later modules the DINH_FId branch is
                // taken. It yields the same pair of names.
                fidLabelName = limLblName.replace("DINH_Lim", "DINH_FId");
                fidLabel = characteristicValueBlockMap.get(fidLabelName);
            } else if (fidLabelName.contains("DINH_FId")) {
                fidLabel = characteristicValueBlockMap.get(fidLabelName);
                limLblName = fidLabelName.replace("DINH_FId", "DINH_Lim");
                limLabel = characteristicValueBlockMap.get(limLblName);
            }
            // The rule is evaluated once for every module holding both labels. A missing Lim label
            // alone is not reported.
            if (fidLabel != null && limLabel != null) {
                utilInst.evalRule(ssdFileModel, fidLabel, limLabel, modelList, true, usecase, contactInfo,
                        fidNameFormap, ruleInfo, ssdNodeInfo, dependencyInfo);
            } else {
                if (fidLabel == null) {
                    constructLblNotFnd(fidLabelName);
                }

            }
        }
    }

    /**
     * To create the Value or Curve or Map rule and to evaluate it.
     *
     * @param modelList
     *            : ModelList.
     * @param ssdFileModel
     *            : FileModel.
     * @param fidLblName
     *            : Label name.
     * @param fidNameFormap
     *            : FID Name.
     * @throws CheckSSDException
     *             : Custom Exception class.
     */
    private void createAndEvalVblkVrbRule(final List<List<FidDefModel>> modelList, final SSDFile ssdFileModel,
            final String fidLblName, final String fidNameFormap) throws CheckSSDException {
        CharacteristicValueBlock fidLabel = null;
        final Map<String, Module> moduleMap = utilInst.getA2lData().getModuleMap();
        for (final Map.Entry<String, Module> moduleEntry : moduleMap.entrySet()) {
            Module module = moduleEntry.getValue();
            fidLabel = module.getCharacteristicValueBlockMap().get(fidLblName);
            if (fidLabel != null) {
                utilInst.evalRule(ssdFileModel, fidLabel, null, modelList, false, usecase, contactInfo, fidNameFormap,
                        ruleInfo, ssdNodeInfo, dependencyInfo);
            } else {
                // Bare parenthesis keys are never reported as missing labels. A real label missing
                // from a module is reported once for each such module.
                if (!fidLblName.equals(")") && !fidLblName.equals("(")) {
                    constructLblNotFnd(fidLblName);
                }
            }
        }
    }

    /**
     * Method to create the DINH_DFC list.
     *
     * @return Returns the list of DINH labels
     */
    private List<CharacteristicValueBlock> createDinhDFCLblList() {

        List<CharacteristicValueBlock> dinhDFCList = new ArrayList<CharacteristicValueBlock>();
        final Map<String, Module> moduleMap = utilInst.getA2lData().getModuleMap();
        for (final Map.Entry<String, Module> moduleEntry : moduleMap.entrySet()) {
            Module module = moduleEntry.getValue();
            for (final Map.Entry<String, CharacteristicValueBlock> vblkMapEntry : module
                    .getCharacteristicValueBlockMap().entrySet()) {
                String vblkLblName = vblkMapEntry.getKey();

                if (isDinhLabel(vblkLblName)) {
                    // Labels that already have an explicit FID definition are skipped, so the DFC
                    // check does not evaluate them a second time.
                    if (!checkValidNameForDFC(fidCheckMap.keySet(), vblkLblName)) {
                        Map<String, CalData> calDataMap = utilInst.getCalDataMap();
                        if ((calDataMap.get(vblkLblName) != null)) {
                            // The cast assumes the cal data of a DINH label is a value block; any
                            // other CalDataPhy type throws ClassCastException.
                            CalDataPhyValBlk vblkPhy = (CalDataPhyValBlk) calDataMap.get(vblkLblName).getCalDataPhy();
                            processDFCList(dinhDFCList, vblkMapEntry, vblkPhy);
                        }
                    }
                }
            }
        }
        return dinhDFCList;
    }

    /**
     * Method to check if the label is DINH DFC or DSQ.
     *
     * @param vblkLblName
     *            Label Name
     *
     * @return boolean
     */

    private boolean isDinhLabel(final String vblkLblName) {
        // Accepted labels either contain DINH_FId.DFC, or contain DINH_FId.DSQ and also match the
        // DFC*CA pattern, or match the DSQ*CA pattern.
        return vblkLblName.contains("DINH_FId.DFC")
                || (vblkLblName.contains("DINH_FId.DSQ") && SSDStringUtils
                        .validateWildCrdLbl("DINH_FId.DFC*CA", vblkLblName))
                || SSDStringUtils.validateWildCrdLbl("DINH_FId.DSQ*CA", vblkLblName);
    }

    /**
     * Method to process the DFC list.
     *
     * @param dinhDFCList
     *            DINH DFC list
     * @param vblkMapEntry
     *            Label Map Entry
     * @param vblkPhy
     *            Physical value block
     */

    private void processDFCList(final List<CharacteristicValueBlock> dinhDFCList,
            final Map.Entry<String, CharacteristicValueBlock> vblkMapEntry, final CalDataPhyValBlk vblkPhy) {
        // Only text value blocks can hold FID names. A null or numeric block adds nothing.
        if (vblkPhy == null || !vblkPhy.isText()) {
            return;
        }
        // Only the first row of the first dimension is scanned for the FID name.
        AtomicValuePhy[] calDat = vblkPhy.getAtomicValuePhy()[0][0];

        for (AtomicValuePhy fid : calDat) {
            // Matching ignores case. The block is added at most once, and the scan ends at the
            // first match that adds it.
            if (fid.getSValue().equalsIgnoreCase(this.fidName)) {
                CharacteristicValueBlock vblkObj = vblkMapEntry.getValue();
                if (!dinhDFCList.contains(vblkObj)) {
                    dinhDFCList.add(vblkObj);
                    return;
                }
            }
        }
    }

    /**
     * Checks if the FID Label name exists in FID Definition list.
     * 
     * @param defLabelList
     *            : set of labelName.
     * @param labelName
     *            : label Name.
     * @return true : if exists otherwise false.
     */
    private boolean checkValidNameForDFC(final Set<String> defLabelList, final String labelName) {
        // Exact, case-sensitive membership test against the fidCheckMap keys.
        return defLabelList.contains(labelName);
    }

    /**
     * Method to create the DFC Check using the DINH_DFC label list.
     *
     * @param ssdFileModel
     *            Model of the SSD File
     * @param fidNameFormap
     *            Name of FID
     *
     * @throws CheckSSDException
     *             : Custom Exception class.
     */
    private void evalDFCCheck(final SSDFile ssdFileModel, final String fidNameFormap) throws CheckSSDException {

        List<CharacteristicValueBlock> dinhDFCList = createDinhDFCLblList();
        Collection<List<FidDefModel>> refList = null;
        List<CharacteristicValueBlock> sortedList = null;
        // Sorting is skipped for an empty list, because the range end would be -1. A null result
        // from getSortedList falls back to the unsorted list.
        if (!dinhDFCList.isEmpty()) {
            sortedList = utilInst.getSortedList(dinhDFCList, 0, dinhDFCList.size() - 1);
        }
        sortedList = (sortedList == null) ? dinhDFCList : sortedList;
        List<List<FidDefModel>> list = new ArrayList<List<FidDefModel>>();
        List<FidDefModel> subList = new ArrayList<FidDefModel>();
        FidDefModel fidModel = new FidDefModel();
        // Each collected DINH label is checked against a single rule, this FID name wrapped in
        // NOT(...).
        String fidVerb = SSDStringUtils.concatStr("NOT(", fidName, ")");
        fidModel.setFidVerb(fidVerb);
        // Create the NOT-fidName rule
        subList.add(fidModel);
        list.add(subList);
        for (CharacteristicValueBlock fidLl : sortedList) {
            // The definition list is built again for every label from the same single-entry list.
            refList = utilInst.createFidDefList(list, false);
            utilInst.evalRule(ssdFileModel, fidLl, null, refList, false, usecase, contactInfo, fidNameFormap, ruleInfo,
                    ssdNodeInfo, dependencyInfo);
        }
    }

    /**
     * Replaces the rule diff map key.
     * 
     * @param constantsMap
     *            : holds the all constants for the SSDFile.
     * @return Map.
     */
    private Map<String, Boolean> replaceRuleDiffMapKey(final Map<String, List<Constant>> constantsMap) {

		if (ruleDiffMap != null && !ruleDiffMap.isEmpty()) {
			String name = "";
			Map<String, Boolean> tmpMap = new HashMap<String, Boolean>();
			Iterator<Map.Entry<String, Boolean>> it = ruleDiffMap.entrySet().iterator();
			// Keys with curly brackets are resolved through the SSD constants and removed through
			// the iterator, which avoids a ConcurrentModificationException. A null or empty map is
			// returned unchanged.
			while (it.hasNext()) {
				Map.Entry<String, Boolean> entry = it.next();
				String key = entry.getKey();

				if (SSDStringUtils.checkForOpenCloseCurlyBrackets(key)) {
					name = replaceValidlblName(key, constantsMap);
					it.remove();
					tmpMap.put(name, entry.getValue());
				}
			}
			// Plain keys are copied only if no resolved name already equals them, so a resolved
			// key's value wins over a plain key of the same name.
			if (!ruleDiffMap.isEmpty()) {
				for (Map.Entry<String, Boolean> entry : ruleDiffMap.entrySet()) {
					if (!tmpMap.containsKey(entry.getKey())) {
						tmpMap.put(entry.getKey(), entry.getValue());
					}
				}
			}
			// The rebuilt map is a HashMap, so after the first evaluation the loop over
			// ruleDiffMap no longer follows the insertion order of the original LinkedHashMap.
			ruleDiffMap = tmpMap;
		}

		return ruleDiffMap;
	}

    /**
     * Replaces fid check map.
     *
     * @param constantsMap
     *            : holds the all constants for the SSDFile.
     *
     * @return Map.
     */
    private Map<String, List<List<FidDefModel>>> replaceFidChkMap(final Map<String, List<Constant>> constantsMap) {

        if (fidCheckMap != null && !fidCheckMap.isEmpty()) {
            String name = "";
            Map<String, List<List<FidDefModel>>> tmpMap = new HashMap<String, List<List<FidDefModel>>>();
            Iterator<Map.Entry<String, List<List<FidDefModel>>>> it = fidCheckMap.entrySet().iterator();
            // Same two-pass rename as for ruleDiffMap: resolved curly-bracket keys first, then
            // plain keys that do not clash. The result is a HashMap, so definition order is not
            // kept.
            while (it.hasNext()) {
                Map.Entry<String, List<List<FidDefModel>>> entry = it.next();
                String key = entry.getKey();

                if (SSDStringUtils.checkForOpenCloseCurlyBrackets(key)) {
                    name = replaceValidlblName(key, constantsMap);
                    it.remove();
                    tmpMap.put(name, entry.getValue());
                }
            }
            if (!fidCheckMap.isEmpty()) {
                for (Map.Entry<String, List<List<FidDefModel>>> entry : fidCheckMap.entrySet()) {
                    if (!tmpMap.containsKey(entry.getKey())) {
                        tmpMap.put(entry.getKey(), entry.getValue());
                    }
                }
            }
            fidCheckMap = tmpMap;
        }

        return fidCheckMap;
    }

    /**
     * Method to replace the FID rule Name with a Valid Label Name.
     *
     * @param lblName
     *            Label Name
     * @param constants
     *            : holds the all constants for the SSDFile.
     *
     * @return String
     */
    private String replaceValidlblName(final String lblName, final Map<String, List<Constant>> constants) {

        // Names without curly brackets are returned unchanged.
        if (SSDStringUtils.checkForOpenCloseCurlyBrackets(lblName)) {
            return utilInst.constructFidDefName(lblName, constants, false);
        }
        return lblName;
    }

    /**
     * {@inheritDoc}
     */
    @Override
    public Object clone() throws CloneNotSupportedException {

        // Each key's list is copied with cloneFidDefModLst into a new map of the clone, so the
        // two objects do not share their maps.
        CtrlFidCheck fidObj = (CtrlFidCheck) super.clone();
        fidObj.fidCheckMap = new LinkedHashMap<String, List<List<FidDefModel>>>();
        fidObj.ruleDiffMap = (ruleDiffMap == null) ? null : new LinkedHashMap<String, Boolean>(ruleDiffMap);
        for (String key : fidCheckMap.keySet()) {
            List<List<FidDefModel>> nwFidDefModList = utilInst.cloneFidDefModLst(fidCheckMap.get(key));
            fidObj.fidCheckMap.put(key, nwFidDefModList);
        }
        return fidObj;
    }

    /**
     * Handle Label Not Found.
     * 
     * @param fidLblName
     *            : FID Label Name.
     * 
     */
    private void constructLblNotFnd(final String fidLblName) {

        final String useCase = SSDStringUtils.getCustomizedUseCase(getUsecase());
        // A null contact becomes two spaces, so the joined message always has all three fields.
        final String contact = (getContactInfo() != null) ? getContactInfo() : "  ";
        // The message has the form label;useCase;contact and goes to the not-found list.
        final String message = SSDStringUtils.stringJoinWithDelimiter(";", fidLblName, useCase,
                contact);
        utilInst.getRptInstance().getRptMsgInstance().getNoLabList().add(message);
        // An error rule model is only created for use cases that isCompliUC accepts. The label is
        // added to the NPL name list in every case.
        if (useCase != null && SSDStringUtils.isCompliUC(useCase)) {
            A2LVariable errorVariable = new A2LVariable(utilInst);
            errorVariable.setLabelName(fidLblName);
            errorVariable.setRuleInfo(getRuleInfo());
            errorVariable.setContactInfo(contact);
            errorVariable.setDependencyInfo(dependencyInfo);
            errorVariable.setSsdNodeInfo(ssdNodeInfo);
            errorVariable.setUsecase(usecase);
            errorVariable.setLineNo(getLineNo());
            utilInst.createErrorRuleModel(errorVariable, "Label Not Found Error", ErrorCode.PARSERERR,
                    "");
        }
        utilInst.getRptInstance().addLabelsInNplNameList(fidLblName);
    }

    /**
     * Gets the fidCheckstring.
     * 
     * @return String
     */
    public String getFidCheckstring() {
        return fidCheckstring;
    }

    /**
     * Sets the fidCheckstring.
     * 
     * @param fidCheckstring
     *            : fidCheckstring.
     */
    public void setFidCheckstring(final String fidCheckstring) {
        this.fidCheckstring = fidCheckstring;
    }

    /**
     * {@inheritDoc}
     */
    @Override
    public void finalize() throws Throwable {
        super.finalize();
    }

    /**
     * Gets the fidCheckMap.
     * 
     * @return Map.
     */
    public Map<String, List<List<FidDefModel>>> getFidCheckMap() {
        return fidCheckMap;
    }

    /**
     * Sets the fidCheckMap.
     * 
     * @param fidCheckMap
     *            : fidCheckMap.
     */
    public void setFidCheckMap(final Map<String, List<List<FidDefModel>>> fidCheckMap) {
        this.fidCheckMap = fidCheckMap;
    }

    /**
     * Gets the ruleDiffMap.
     * 
     * @return Map.
     */
    public Map<String, Boolean> getRuleDiffMap() {
        return ruleDiffMap;
    }

    /**
     * Sets the ruleDiffMap.
     * 
     * @param ruleDiffMap
     *            : ruleDiffMap.
     */
    public void setRuleDiffMap(final Map<String, Boolean> ruleDiffMap) {
        this.ruleDiffMap = ruleDiffMap;
    }

    /**
     * @return the isDFCCheck
     */
    public boolean isDFCCheck() {
        return isDFCCheck;
    }

    /**
     * @param isDFCCheck
     *            the isDFCCheck to set
     */
    public void setDFCCheck(boolean isDFCCheck) {
        this.isDFCCheck = isDFCCheck;
    }

    /**
     * Gets the writeflag.
     * 
     * @return int.
     */
    public int getWriteflag() {
        return writeflag;
    }

    /**
     * Sets the writeflag.
     * 
     * @param writeflag
     *            : writeflag.
     */
    public void setWriteflag(final int writeflag) {
        this.writeflag = writeflag;
    }

    /**
     * Gets the fidName.
     * 
     * @return String.
     */
    public String getFidName() {
        return fidName;
    }

    /**
     * Sets the fidName.
     * 
     * @param fidName
     *            : fidName.
     */
    public void setFidName(final String fidName) {
        this.fidName = fidName;
    }

    /**
     * Gets the usecase.
     * 
     * @return UseCases.
     */
    public UseCases getUsecase() {
        return usecase;
    }

    /**
     * Sets the usecase.
     * 
     * @param usecase
     *            : usecase.
     */
    public void setUsecase(final UseCases usecase) {
        this.usecase = usecase;
    }

    /**
     * Gets the contactInfo.
     * 
     * @return String.
     */
    public String getContactInfo() {
        return contactInfo;
    }

    /**
     * Sets the contactInfo.
     * 
     * @param contactInfo
     *            : contactInfo.
     */
    public void setContactInfo(final String contactInfo) {
        this.contactInfo = contactInfo;
    }

    /**
     * Gets the ruleInfo.
     * 
     * @return String.
     */
    public String getRuleInfo() {
        return ruleInfo;
    }

    /**
     * Sets the ruleInfo.
     * 
     * @param ruleInfo
     *            : ruleInfo.
     */
    public void setRuleInfo(final String ruleInfo) {
        this.ruleInfo = ruleInfo;
    }

    /**
     * Gets the ssdNodeInfo.
     * 
     * @return String.
     */
    public String getSsdNodeInfo() {
        return ssdNodeInfo;
    }

    /**
     * Sets the ssdNodeInfo.
     * 
     * @param ssdNodeInfo
     *            : ssdNodeInfo.
     */
    public void setSsdNodeInfo(final String ssdNodeInfo) {
        this.ssdNodeInfo = ssdNodeInfo;
    }

    /**
     * Gets the dependencyInfo.
     * 
     * @return String.
     */
    public String getDependencyInfo() {
        return dependencyInfo;
    }

    /**
     * Sets the dependencyInfo.
     * 
     * @param dependencyInfo
     *            : dependencyInfo.
     */
    public void setDependencyInfo(final String dependencyInfo) {
        this.dependencyInfo = dependencyInfo;
    }

    /**
     * Gets the utilInst.
     * 
     * @return SSDModelUtils.
     */
    public SSDModelUtils getUtilInst() {
        return utilInst;
    }

    /**
     * Sets the utilInst.
     * 
     * @param utilInst
     *            : utilInst.
     */
    public void setUtilInst(final SSDModelUtils utilInst) {
        this.utilInst = utilInst;
    }
}
