package com.bosch.ssd.datamodel.util;

import com.bosch.calmodel.a2ldata.module.Module;
import com.bosch.calmodel.a2ldata.module.labels.Characteristic;
import com.bosch.calmodel.a2ldata.module.labels.CharacteristicCurve;
import com.bosch.calmodel.a2ldata.module.labels.CharacteristicMap;
import com.bosch.calmodel.a2ldata.module.system.constant.SystemConstant;
import com.bosch.calmodel.caldata.CalData;
import com.bosch.calmodel.caldataphy.AtomicValuePhy;
import com.bosch.calmodel.caldataphy.CalDataAxis;
import com.bosch.calmodel.caldataphy.CalDataPhy;
import com.bosch.calmodel.caldataphy.CalDataPhyCurve;
import com.bosch.calmodel.caldataphy.CalDataPhyMap;
import com.bosch.calmodel.caldataphy.CalDataPhyValBlk;
import com.bosch.checkssd.exception.CheckSSDException;
import com.bosch.checkssd.reports.CheckSSDReport;
import com.bosch.ssd.datamodel.SSDFile;
import com.bosch.ssd.datamodel.a2lvariable.A2LData;
import com.bosch.ssd.datamodel.a2lvariable.A2LVariable;
import com.bosch.ssd.datamodel.rule.CheckRule;
import com.bosch.ssd.datamodel.rule.VblkVerbRule;
import com.bosch.ssd.datamodel.validaterules.ValidateLabelRules;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

/**
 * <p>
 * The <b>SSDModelUtils</b> Class act as a middle man between the SSD Data Model
 * which stores the A2L data and the SSD Data Model where in data related to SSD
 * Statements are available. The idea is to interact with the A2L data; read
 * A2L's and structure the data is simplified way eliminating the need of
 * sifting through thousands of lines of code.
 * </p>
 */
public class SSDModelUtils {

    /**
     * This stores the warning and relates it to the warning message.
     */
    private Map<String, List<String>>                   warningFileMap               = new HashMap<String, List<String>>();

    /**
     * SSD File instance.
     */
    private SSDFile                                     ssdFileInstance;
    /**
     * CheckSSD Reporter class instance.
     */
    private CheckSSDReport                              rptInstance;

    /**
     * A2L data instance ( labels )
     */
    private A2LData                                     a2lData;
    /**
     * Generic rules helper instance.
     */
    private SSDGenericsForRules                         ssdGnrRulesInstance;
	/**
     * This stores the calibration values as CalData objects.
     */
	private Map<String, CalData> calDataMap;

    /**
     * Wild card labels already resolved, by label name.
     */
    private final Map<String, A2LVariable>              wclCrdLabMap                 = new HashMap<>();

    /**
     * This method populates wild card labels to the A2LModel. It front loads
     * the label at the time of initialization and can used for comparison
     *
     * @param wldCrdMap
     *            This stores all the labels for which there are no wildcards
     * @param refVar
     *            Referred WildCard variable.
     */
    private void setWildCardValues(Map<String, List<A2LVariable>> wldCrdMap, A2LVariable refVar) {

        boolean isValidLabel = false;

        for (Map.Entry<String, Module> apptil : a2lData.getModuleMap().entrySet()) {
            Module modulMp = apptil.getValue();
            for (String newLabel : modulMp.getCharacteristicsMap().keySet()) {
                if (SSDStringUtils.validateWildCrdLbl(refVar.getLabelName(), newLabel)) {
                    // Labels listed in warningFileMap are skipped here only; system constants and
                    // axis points are not checked against it.
                    if (!warningFileMap.isEmpty() && warningFileMap.containsKey(newLabel)) {
                        continue;
                    }
                    final A2LVariable nwVar = createNewA2lVar(refVar);
                    if (nwVar != null) {
                        nwVar.setA2lCharacteristic((Characteristic) modulMp.getCharacteristicsMap().get(newLabel));
                        // Labels without calibration data keep no physical value.
                        final CalData calData = calDataMap.get(newLabel);
                        if (calData != null) {
                            nwVar.setCalDataPhy(calData.getCalDataPhy());
                        }
                        nwVar.setLabelName(newLabel);
                        // The copied rule list must hold at least one rule, or this get throws;
                        // its last rule picks the map to fill.
                        final CheckRule refRule = nwVar.getRuleList().get(nwVar.getRuleList().size() - 1);
                        if (refRule instanceof VblkVerbRule) {
                            populateWldCrdVBLKVRBMap(wldCrdMap, nwVar, refVar.getLabelName());
                        } else {
                            populateWldCrdMap(wldCrdMap, nwVar, refVar.getLabelName());
                        }
                        isValidLabel = true;
                    }
                }
            }

            // System constants are searched only when no characteristic matched, and axis points
            // only when neither matched.
            if (!isValidLabel) {
                for (String newLabel : modulMp.getSystemConstantsMap().keySet()) {
                    if (SSDStringUtils.validateWildCrdLbl(refVar.getLabelName(), newLabel)) {
                        final A2LVariable nwVar = createNewA2lVar(refVar);
                        if (nwVar != null) {
                            nwVar.setA2lSystemConstant((SystemConstant) modulMp.getSystemConstantsMap().get(newLabel));
                            nwVar.setLabelName(newLabel);
                            final CheckRule refRule = nwVar.getRuleList().get(nwVar.getRuleList().size() - 1);
                            if (refRule instanceof VblkVerbRule) {
                                populateWldCrdVBLKVRBMap(wldCrdMap, nwVar, refVar.getLabelName());
                            } else {
                                populateWldCrdMap(wldCrdMap, nwVar, refVar.getLabelName());
                            }
                            isValidLabel = true;
                        }
                    }
                }
            }

            if (!isValidLabel) {
                for (String newLabel : modulMp.getAxisPtsMap().keySet()) {
                    if (SSDStringUtils.validateWildCrdLbl(refVar.getLabelName(), newLabel)) {
                        final A2LVariable nwVar = createNewA2lVar(refVar);
                        if (nwVar != null) {
                            nwVar.setA2lCharacteristic((Characteristic) modulMp.getAxisPtsMap().get(newLabel));

                            if (calDataMap.containsKey(newLabel)) {
                                nwVar.setCalDataPhy(calDataMap.get(newLabel).getCalDataPhy());
                            }
                            nwVar.setLabelName(newLabel);
                            final CheckRule refRule = nwVar.getRuleList().get(nwVar.getRuleList().size() - 1);
                            if (refRule instanceof VblkVerbRule) {
                                populateWldCrdVBLKVRBMap(wldCrdMap, nwVar, refVar.getLabelName());
                            } else {
                                populateWldCrdMap(wldCrdMap, nwVar, refVar.getLabelName());
                            }
                            isValidLabel = true;
                        }
                    }
                }
            }
            // Only the first module with any match contributes; later modules are not searched
            // once a label has been resolved.
            if (isValidLabel) {
                break;
            }
        }
    }

    /**
     * This method is used to remove the labels from the SSD Map
     *
     * @param wldCrdMap
     *            This stores all the labels for which there are no wildcards
     * @param ssdFile
     *            SSD file whose variable map is adapted
     */
    private void removeLabelFromMap(Map<String, List<A2LVariable>> wldCrdMap, SSDFile ssdFile) {
        final Map<String, List<A2LVariable>> varMap = ssdFile.getVarMap();
        // "*Channel" takes precedence; "*Vector" is handled only when no "*Channel" entry exists.
        if (varMap.containsKey("*Channel")) {
            removelabel(wldCrdMap, "*Channel", varMap);
        } else if (varMap.containsKey("*Vector")) {
            removelabel(wldCrdMap, "*Vector", varMap);
        }
    }

    /**
     * This method removes the label from the SSD variable map when the wild
     * card map is filled but holds no entry for it
     *
     * @param wldCrdMap
     *            : A2L Wild card map
     * @param lblName
     *            : label to the removed from ssd file
     * @param varMap
     *            : SSD variable map
     */
    private void removelabel(final Map<String, List<A2LVariable>> wldCrdMap, String lblName,
            Map<String, List<A2LVariable>> varMap) {
        // Nothing is removed while the wild card map is empty or already holds the label under
        // exactly this spelling.
        if (wldCrdMap.isEmpty() || wldCrdMap.containsKey(lblName)) {
            return;
        }
        // Removal goes through the iterator so the map can shrink while being traversed.
        final Iterator<Map.Entry<String, List<A2LVariable>>> it = varMap.entrySet().iterator();
        while (it.hasNext()) {
            final Map.Entry<String, List<A2LVariable>> entry = it.next();
            // Keys are matched ignoring case, so every spelling of the label is dropped.
            if (entry.getKey().equalsIgnoreCase(lblName)) {
                it.remove();
            }
        }
    }

    /**
     * This method create A2LVariable for repeatable rule
     *
     * @param refVar
     *            : A2LVariable
     * @return new A2LVariable
     */
    private A2LVariable createNewA2lVar(A2LVariable refVar) {
        A2LVariable nwVar = null;
        // A null reference yields null, and callers skip it. Label name, characteristic and cal
        // data are left for the caller to set.
        if (refVar != null) {
            nwVar = new A2LVariable(this);
            // Each rule goes through createRuleForLoop rather than being shared with the reference
            // variable.
            for (CheckRule rule : refVar.getRuleList()) {
                final CheckRule nwRule = createRuleForLoop(rule);
                nwVar.getRuleList().add(nwRule);
            }
            nwVar.setUsecase(refVar.getUsecase());
            nwVar.setContactInfo(refVar.getContactInfo());
            nwVar.setCurLine(refVar.getCurLine());
            nwVar.setLineNo(refVar.getLineNo());
            nwVar.setInteger(refVar.isInteger());
            nwVar.setRuleInfo(refVar.getRuleInfo());
            nwVar.setSsdNodeInfo(refVar.getSsdNodeInfo());
            nwVar.setDependencyInfo(refVar.getDependencyInfo());
        }
        return nwVar;
    }

    /**
     * This method populates the wild card map
     *
     * @param wldCrdMap
     * @param nwVar
     * @param reflblName
     */
    private void populateWldCrdMap(Map<String, List<A2LVariable>> wldCrdMap, A2LVariable nwVar, String reflblName) {
        A2LVariable var;
        List<A2LVariable> varList;
        // The first variable for a reference label creates its list.
        if (wldCrdMap.get(reflblName) != null) {
            varList = wldCrdMap.get(reflblName);
            var = adaptToLatestWildCrdRules(nwVar);
            varList.add(var);
        } else {
            var = adaptToLatestWildCrdRules(nwVar);
            varList = new ArrayList<>();
            varList.add(var);
            wldCrdMap.put(reflblName, varList);
        }

    }

    /**
     * This method adapts to the latest check rules for the label
     *
     * @param nwVar
     * @return
     */
    private A2LVariable adaptToLatestWildCrdRules(A2LVariable nwVar) {
        // The lookup uses the trimmed name, but the entry is stored under the name as given. When
        // a cached variable is found, only its first rule is swapped for the new first rule. The
        // cached object is returned and may be added to more than one list. Both rule lists must
        // be non-empty, or remove(0) and get(0) throw.
        A2LVariable var = wclCrdLabMap.get(nwVar.getLabelName().trim());
        if (var != null) {
            var.getRuleList().remove(0);
            var.getRuleList().add(0, nwVar.getRuleList().get(0));
        } else {
            var = nwVar;
            wclCrdLabMap.put(nwVar.getLabelName(), nwVar);
        }
        return var;
    }

    /**
     * Adds the variable under its DINH key; a variable with the same label,
     * use case and contact only gets the new rule appended.
     */
    private void populateWldCrdVBLKVRBMap(Map<String, List<A2LVariable>> wldCrdMap, A2LVariable nwVar,
            String reflblName) {
        String nwVarName = nwVar.getLabelName();
        // Variables whose wild card labels map to the same key share one list.
        String mapKey = getDinhKey(reflblName, nwVarName);

        List<A2LVariable> varList;
        if (wldCrdMap.get(mapKey) != null) {
            varList = wldCrdMap.get(mapKey);

            for (A2LVariable var : varList) {
                String name = var.getLabelName();
                if (nwVar.getLabelName().equalsIgnoreCase(name)) {
                    // A variable only merges when its use case is non-null and equal and the
                    // contacts match ignoring case. It then gets just the new last rule appended,
                    // and nwVar itself is not added to the list.
                    if (nwVar.getUsecase() != null && nwVar.getUsecase().equals(var.getUsecase())
                            && nwVar.getContactInfo().equalsIgnoreCase(var.getContactInfo())) {
                        if ((var.getRuleList()
                                .get(var.getRuleList().size() - 1) instanceof VblkVerbRule)
                                && (nwVar.getRuleList()
                                        .get(nwVar.getRuleList().size() - 1) instanceof VblkVerbRule)) {
                            var.setUsecase(nwVar.getUsecase());
                        }
                        var.getRuleList()
                                .add(nwVar.getRuleList().get(nwVar.getRuleList().size() - 1));
                        return;
                    }
                }
            }
            varList.add(nwVar);
        } else {
            varList = new ArrayList<A2LVariable>();
            varList.add(nwVar);
            wldCrdMap.put(mapKey, varList);
        }
    }

    /**
     * Returns the map key for the referred wild card label.
     *
     * @param reflblName
     * @param nwVarName
     * @return
     */
    private String getDinhKey(String reflblName, String nwVarName) {
        String mapKey = "";
        if (reflblName.equalsIgnoreCase("DINH_FId.DFC_*")) {
            mapKey = "DINH_FId.DFC_";
        } else if (reflblName.equalsIgnoreCase("DINH_FId.*_CA")) {
            // A name holding neither prefix leaves the key empty, so such labels all share one
            // empty key.
            if (nwVarName.contains("DINH_FId.DFC_")) {
                mapKey = "DINH_FId.DFC_";
            } else if (nwVarName.contains("DINH_FId.DSQ_")) {
                mapKey = "DINH_FId.DSQ_";
            }
        } else {
            String delim = "";
            if (reflblName.contains("*")) {
                delim = "*";
            } else if (reflblName.contains("?")) {
                delim = "?";
            }
            // Takes the text before the first '*', or before the first '?' when there is no '*',
            // so "A?B*" yields "A?B". With neither wildcard the prefix is empty and the key is the
            // reference name itself. Example: "DINH_FId.DSQ_*X" gives "DINH_FId.DSQ_", while
            // "ABC_?x" gives "ABC_?x".
            String splitName = reflblName.substring(0, reflblName.indexOf(delim));
            if (splitName.equalsIgnoreCase("DINH_FId.DFC_")) {
                mapKey = "DINH_FId.DFC_";
            } else if (splitName.equalsIgnoreCase("DINH_FId.DSQ_")) {
                mapKey = "DINH_FId.DSQ_";
            } else {
                mapKey = reflblName;
            }
        }
        return mapKey;
    }

    /**
     * This method validates the rules corresponding to the label with respect
     * to the A2L data (Does validation use cases.)
     *
     * @param ssdFile
     *            Instance of the SSD File.
     * @throws CheckSSDException
     */
    public void lblRulesValidation(SSDFile ssdFile) throws CheckSSDException {
        final ValidateLabelRules valLblRules = new ValidateLabelRules(this);
        valLblRules.validateSSDStatement(ssdFile, rptInstance);

    }

    /**
     * This method is used to validate the varMap - for wildcard case.
     *
     * @return varMap
     *
     */
    public Map<String, List<A2LVariable>> validateVarMap() {
        final Map<String, List<A2LVariable>> varMap = ssdFileInstance.getVarMap();
        for (Map.Entry<String, List<A2LVariable>> entry : varMap.entrySet()) {
            final String lblName = entry.getKey();
            // Entries for these keys keep all their variables.
            if (lblName.contains("_FIDCHECK") || lblName.contains("_DINHPOOL")) {
                continue;
            }
            final List<A2LVariable> oldVarList = entry.getValue();
            final List<A2LVariable> newVarList = new ArrayList<>();
            for (A2LVariable Variable : oldVarList) {
                // Keeps only variables whose label equals the map key ignoring case.
                if (Variable.getLabelName().equalsIgnoreCase(lblName)) {
                    newVarList.add(Variable);
                }
            }
            // Replaces the value of a key already present, so the iteration is not structurally
            // changed. The map of the SSD file is modified in place and then returned.
            varMap.put(lblName, newVarList);
        }
        return varMap;
    }

    /**
     * This method Adapt values to new field values
     *
     * @param comBinedPointlist
     * @param variable
     *            A2l Variable
     * @param axsPtArr
     *            y-axis values
     * @param valMatrix
     *            field values
     * @param matrixLab
     *            Cal data Phy object
     * @return adapted 2d matrix
     */
    public Double[][] adaptMatrix(List<List<Double>> comBinedPointlist, A2LVariable variable, Double[] axsPtArr,
            Double[][] valMatrix, CalDataPhy matrixLab) {
        // Two slots cover a map's X and Y trend. For a curve the second slot stays 0, so only a
        // trend of -1 on a real axis triggers inversion.
        final int[] invert = new int[2];
        final int[] invert1 = new int[2];
        Axis[] axsArr = null;
        final Characteristic charObj = variable.getA2lCharacteristic();
        final CalDataPhy calObj = variable.getCalDataPhy();
        final CalDataPhy copyCalObj = ssdGnrRulesInstance.setValuesInNewCalObj(calObj, null, charObj);
        double[][] fieldValues = null;

        // Fill the matrix label with the given axis points or field values
        if (matrixLab instanceof CalDataPhyCurve) {
            // axsPtArr must hold at least as many points as the curve's X axis.
            int xCnt = ((CalDataPhyCurve) matrixLab).getCalDataAxisX().getNoOfAxisPts();
            AtomicValuePhy[] aVar = new AtomicValuePhy[xCnt];
            for (int i = 0; i < xCnt; i++) {
                AtomicValuePhy axsPt = new AtomicValuePhy(axsPtArr[i]);
                aVar[i] = axsPt;
            }
            ((CalDataPhyCurve) matrixLab).setAtomicValuePhy(aVar);
        } else if (matrixLab instanceof CalDataPhyMap) {
            int xCnt = ((CalDataPhyMap) matrixLab).getCalDataAxisX().getNoOfAxisPts();
            int yCnt = ((CalDataPhyMap) matrixLab).getCalDataAxisY().getNoOfAxisPts();
            // The result is indexed [y][x] while valMatrix is read as [x][y], so the values are
            // transposed. With 3 x-points and 2 y-points, valMatrix is 3x2 and aVar is 2x3.
            AtomicValuePhy aVar[][] = new AtomicValuePhy[yCnt][xCnt];
            AtomicValuePhy axsPt;
            for (int j = 0; j < xCnt; j++) {
                for (int i = 0; i < yCnt; i++) {
                    axsPt = new AtomicValuePhy(valMatrix[j][i]);
                    aVar[i][j] = axsPt;
                }
            }
            ((CalDataPhyMap) matrixLab).setAtomicValuePhy(aVar);

        }

        // axsArr stays null for other characteristic types, while getAxisCount writes into it, so
        // only curves and maps are expected here.
        if (charObj instanceof CharacteristicCurve) {
            axsArr = new Axis[1];
        } else if (charObj instanceof CharacteristicMap) {
            axsArr = new Axis[2];
        }

        int axsCnt = this.getAxisCount(copyCalObj, axsArr);
        for (int i = 0; i < axsCnt; i++) {
            invert[i] = ssdGnrRulesInstance.checkaxisTrend(copyCalObj, axsArr[i], charObj, this);
        }
        axsCnt = this.getAxisCount(matrixLab, axsArr);
        for (int i = 0; i < axsCnt; i++) {
            invert1[i] = ssdGnrRulesInstance.checkaxisTrend(matrixLab, axsArr[i], charObj, this);
        }

        CalDataPhy invertCalDataPhy;
        if (invert[0] == -1 || invert[1] == -1) {
            invertCalDataPhy = ssdGnrRulesInstance.invertAxisTrend(copyCalObj, invert, axsArr);
        } else {
            invertCalDataPhy = copyCalObj;
        }
        CalDataPhy invrtMatPhy;
        if (invert1[0] == -1 || invert1[1] == -1) {
            invrtMatPhy = ssdGnrRulesInstance.invertAxisTrend(matrixLab, invert1, axsArr);
        } else {
            invrtMatPhy = matrixLab;
        }
        ssdGnrRulesInstance.getNewAxis(charObj, charObj, invertCalDataPhy, invrtMatPhy, comBinedPointlist, axsArr);
        fieldValues = ssdGnrRulesInstance.getReorgFieldAxis(charObj, invertCalDataPhy, invrtMatPhy, comBinedPointlist,
                axsArr, fieldValues, this);
        int xMax = 0;
        int yMax = 0;
        boolean isFldValNull = false;
        // Without reorganised field values, a given valMatrix is returned unchanged. Otherwise the
        // axis points become a single column, so {1.0, 2.0, 3.0} gives {{1.0}, {2.0}, {3.0}}.
        if (fieldValues == null) {
            if (valMatrix != null) {
                return valMatrix;
            }
            xMax = axsPtArr.length;
            yMax = 1;
            isFldValNull = true;
        } else {
            xMax = fieldValues.length;
            // fieldValues must hold at least one row here.
            yMax = fieldValues[0].length;
        }

        Double[][] fldValues = new Double[xMax][yMax];
        for (int i = 0; i < xMax; i++) {
            for (int j = 0; j < yMax; j++) {
                if (isFldValNull) {
                    if (valMatrix == null) {
                        fldValues[i][j] = axsPtArr[i];
                    }
                } else {
                    fldValues[i][j] = fieldValues[i][j];
                }
            }
        }
        return fldValues;
    }

    /**
     * This method will return the count of axis for a given label
     *
     * @param lblPhyVal:
     *            CalDataPhy object
     * @param axsArr:
     *            array of axis
     * @return count of axis
     */
    public int getAxisCount(CalDataPhy lblPhyVal, Axis[] axsArr) {
        CalDataAxis calXAxis = null;
        CalDataAxis calYAxis = null;
        int axisCount = 0;

        // Other types return 0 and leave axsArr untouched. For a map, axsArr must hold two slots.
        if (lblPhyVal instanceof CalDataPhyCurve || lblPhyVal instanceof CalDataPhyMap) {
            if (lblPhyVal instanceof CalDataPhyCurve) {
                calXAxis = ((CalDataPhyCurve) lblPhyVal).getCalDataAxisX();
            } else if (lblPhyVal instanceof CalDataPhyMap) {
                calXAxis = ((CalDataPhyMap) lblPhyVal).getCalDataAxisX();
                calYAxis = ((CalDataPhyMap) lblPhyVal).getCalDataAxisY();
                // A map without a Y axis counts as zero axes, even if it has an X axis.
                if (calYAxis == null) {
                    return axisCount;
                }
            }
            if (calXAxis != null) {
                axisCount++;
                axsArr[0] = Axis.X;
                if (calYAxis != null) {
                    axisCount++;
                    axsArr[1] = Axis.Y;
                }
            }
        } else if (lblPhyVal instanceof CalDataPhyValBlk) {
            axsArr[0] = Axis.X;
            axisCount++;
        }
        return axisCount;
    }

}
