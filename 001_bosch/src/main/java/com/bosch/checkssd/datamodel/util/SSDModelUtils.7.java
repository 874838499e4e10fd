package com.bosch.checkssd.datamodel.util;
import com.bosch.calmodel.a2ldata.module.compute.CompuMethodLinearFunc;
import com.bosch.calmodel.a2ldata.module.compute.CompuMethodRatFunc;
import com.bosch.calmodel.a2ldata.module.labels.AxisPts;
import com.bosch.calmodel.a2ldata.module.labels.Characteristic;
import com.bosch.calmodel.a2ldata.module.labels.CharacteristicCurve;
import com.bosch.calmodel.a2ldata.module.labels.CharacteristicMap;
import com.bosch.calmodel.a2ldata.module.labels.CharacteristicValue;
import com.bosch.calmodel.a2ldata.module.labels.CharacteristicValueBlock;
import com.bosch.calmodel.caldataphy.AtomicValuePhy;
import com.bosch.calmodel.caldataphy.CalDataAxis;
import com.bosch.calmodel.caldataphy.CalDataPhy;
import com.bosch.calmodel.caldataphy.CalDataPhyAxisPts;
import com.bosch.calmodel.caldataphy.CalDataPhyCurve;
import com.bosch.calmodel.caldataphy.CalDataPhyMap;
import com.bosch.calmodel.caldataphy.CalDataPhyValBlk;
import com.bosch.checkssd.datamodel.SSDStatement;
import com.bosch.checkssd.datamodel.a2lvariable.A2LVariable;
import com.bosch.checkssd.datamodel.constant.ConstMatrix;
import com.bosch.checkssd.datamodel.constant.ConstText;
import com.bosch.checkssd.datamodel.constant.ConstTextArray;
import com.bosch.checkssd.datamodel.constant.ConstTextMatrix;
import com.bosch.checkssd.datamodel.constant.ConstValue;
import com.bosch.checkssd.datamodel.constant.Constant;
import com.bosch.checkssd.datamodel.constant.ConstantArray;
import com.bosch.checkssd.datamodel.constantfunctions.ArrayFunc;
import com.bosch.checkssd.datamodel.constantfunctions.AxsvalFunc;
import com.bosch.checkssd.datamodel.constantfunctions.CaseFunc;
import com.bosch.checkssd.datamodel.constantfunctions.FIncrDecrFunc;
import com.bosch.checkssd.datamodel.constantfunctions.IFFunc;
import com.bosch.checkssd.datamodel.constantfunctions.MPMaxMinFunc;
import com.bosch.checkssd.datamodel.constantfunctions.MatrixFunc;
import com.bosch.checkssd.datamodel.constantfunctions.MaxAxsPtFunc;
import com.bosch.checkssd.datamodel.constantfunctions.MaxMinFunc;
import com.bosch.checkssd.datamodel.constantfunctions.NumFunc;
import com.bosch.checkssd.datamodel.constantfunctions.SearchFctFunction;
import com.bosch.checkssd.datamodel.constantfunctions.SrcFunc;
import com.bosch.checkssd.datamodel.constantfunctions.VblkFunc;
import com.bosch.checkssd.datamodel.control.Control;
import com.bosch.checkssd.datamodel.control.CtrlDinhPool;
import com.bosch.checkssd.datamodel.control.CtrlFidCheck;
import com.bosch.checkssd.datamodel.control.CtrlFor;
import com.bosch.checkssd.datamodel.control.CtrlIf;
import com.bosch.checkssd.datamodel.control.CtrlInclude;
import com.bosch.checkssd.datamodel.control.CtrlLabel;
import com.bosch.checkssd.datamodel.control.Flag;
import com.bosch.checkssd.datamodel.control.InfoStatement;
import com.bosch.checkssd.datamodel.control.UseCaseContactInfo;
import com.bosch.checkssd.datamodel.mathterm.ConstFunctions;
import com.bosch.checkssd.datamodel.mathterm.IMathTermElement;
import com.bosch.checkssd.datamodel.mathterm.MathTerm;
import com.bosch.checkssd.datamodel.mathterm.SSDString;
import com.bosch.checkssd.datamodel.rule.FidDefModel;
import com.bosch.checkssd.reports.CheckSSDReport;
import com.bosch.checkssd.reports.errorrules.ErrorCode;

import java.util.ArrayList;
import java.util.Collection;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Common methods which are being used at multiple places in framework are
 * written in this class<br>
 */
public class SSDModelUtils {
    /** The ssd generics for rules instance. */
    private SSDGenericsForRules ssdGnrRulesInstance = null;

    /** The rpt instance. */
    private CheckSSDReport rptInstance;

    /** The warning file map. */
    private Map<String, List<String>> warningFileMap = new HashMap<String, List<String>>();

    /**
     * this method verifies whether dots in the matterm is equivalent to labels
     * if so replaces with label and sets.
     * 
     * @param term
     *            the term
     * @param compLblName
     *            the comp lbl name
     * 
     * @return the math term
     */
    public MathTerm replaceDotsInMathterm(MathTerm term, String compLblName) {
        MathTerm nwTerm = setNewTermData(term);
        for (IMathTermElement element : nwTerm.getMathElement()) {
            if (element instanceof SSDString) {
                String ssdStr = ((SSDString) element).getStrVal();
                if (ssdStr.contains("..")) {
                    // Each dot becomes a regex one-character wildcard. For example, "AB..C" turns
                    // into "AB.{1}.{1}C", which fully matches "ABxyC" but not "ABxC" or "ABxyzC".
                    ssdStr = ssdStr.replace(".", ".{1}");
                    if (compLblName.trim().matches(ssdStr)) {
                        ssdStr = compLblName.trim();
                        ((SSDString) element).setStrVal(ssdStr);
                        // The position is looked up in nwTerm but applied to term, so both element
                        // lists must keep the same order and length.
                        int indexOf = nwTerm.getMathElement().indexOf(element);
                        term.getMathElement().remove(indexOf);
                        term.getMathElement().add(indexOf, element);
                    }
                }
            }
        }
        // The original term is returned with the replaced elements written into it; nwTerm is only
        // scanned.
        return term;
    }

    /**
     * this method will construct the NPL not found message and add it to the
     * no-label list of the report message instance.
     * 
     * @param variable
     *            the variable
     * @param errCode
     *            the err code
     * 
     */
    public void constructLblNotFoundMsg(A2LVariable variable, int errCode) {
        // A null variable leaves the report unchanged.
        if (variable != null) {
            String usecase = SSDStringUtils.getCustomizedUseCase(variable.getUsecase());
            String contact = (variable.getContactInfo() != null) ? variable.getContactInfo() : "-";
            String ruleInfo = (variable.getRuleInfo() != null) ? variable.getRuleInfo() : "-";
            if (variable.isNotEvalVarCodedLbl()) {
                String noLabInfo = new StringBuilder(ruleInfo).append(";").append(variable.getLabelName())
                        .append(";").append(usecase).append(";").append(errCode).append(";")
                        .append(variable.getLineNo()).append(";").append(contact).toString();

                // Entries have the form "ruleInfo;label;usecase;errCode;lineNo;contact", with
                // missing rule info or contact written as "-". For example, error code 3 on line
                // 12 with no rule info gives "-;LBL;UC;3;12;-". The trimmed text is compared, so
                // the same entry is listed once.
                if (!rptInstance.getRptMsgInstance().getNoLabList().contains(noLabInfo.trim())) {
                    rptInstance.getRptMsgInstance().getNoLabList().add(noLabInfo.trim());
                }
            }
            // usecase may be null here, so it is tested before the compli check.
            if (usecase != null && SSDStringUtils.isCompliUC(usecase)) {
                createErrorRuleModel(variable, "Label Not Found Error", ErrorCode.PARSERERR, "");
            }
            // The label goes into the NPL name list for every non-null variable, even when no
            // no-label entry was written above.
            rptInstance.addLabelsInNplNameList(variable.getLabelName());
        }
    }

    /**
     * Clone external stmt list.
     * 
     * @param extStmtList
     *            the ext stmt list
     * 
     * @return the list
     * 
     * @throws CloneNotSupportedException
     *             the clone not supported exception
     */
    public List<SSDStatement> cloneSSDStmtList(List<SSDStatement> extStmtList) throws CloneNotSupportedException {
        List<SSDStatement> nwStmtLst = new ArrayList<SSDStatement>();
        // Statements of types not listed below are not copied, so the result can be shorter than
        // the input. Copied statements keep their input order.
        for (SSDStatement stmt : extStmtList) {
            if (stmt instanceof A2LVariable) {
                SSDStatement clnStmt = (SSDStatement) stmt.clone();
                A2LVariable nwVar = (A2LVariable) clnStmt;
                nwStmtLst.add(nwVar);
            } else if (stmt instanceof Constant) {
                Constant constObj = (Constant) stmt;

                if (constObj instanceof ConstValue) {
                    SSDStatement clnStmt = (SSDStatement) constObj.clone();
                    nwStmtLst.add((ConstValue) clnStmt);
                }

                else if (constObj instanceof ConstText) {
                    SSDStatement clnStmt = (SSDStatement) constObj.clone();
                    nwStmtLst.add((ConstText) clnStmt);
                }

                else if (constObj instanceof ConstantArray) {
                    SSDStatement clnStmt = (SSDStatement) constObj.clone();
                    nwStmtLst.add((ConstantArray) clnStmt);
                }

                else if (constObj instanceof ConstMatrix || constObj instanceof ConstTextArray) {
                    SSDStatement clnStmt = (SSDStatement) constObj.clone();
                    nwStmtLst.add((ConstTextArray) clnStmt);
                }

                else if (constObj instanceof ConstTextMatrix) {
                    SSDStatement clnStmt = (SSDStatement) constObj.clone();
                    nwStmtLst.add((ConstTextMatrix) clnStmt);
                }

            } else if (stmt instanceof Control) {
                Control cnTrlObj = (Control) stmt;

                if (cnTrlObj instanceof CtrlIf) {
                    SSDStatement clnStmt = (SSDStatement) cnTrlObj.clone();
                    nwStmtLst.add((CtrlIf) clnStmt);
                }

                else if (cnTrlObj instanceof CtrlFor) {
                    SSDStatement clnStmt = (SSDStatement) cnTrlObj.clone();
                    nwStmtLst.add((CtrlFor) clnStmt);
                }

                else if (cnTrlObj instanceof CtrlLabel) {
                    SSDStatement clnStmt = (SSDStatement) cnTrlObj.clone();
                    nwStmtLst.add((CtrlLabel) clnStmt);
                }

                else if (cnTrlObj instanceof InfoStatement) {
                    SSDStatement clnStmt = (SSDStatement) cnTrlObj.clone();
                    nwStmtLst.add((InfoStatement) clnStmt);
                }

                else if (cnTrlObj instanceof CtrlDinhPool) {
                    SSDStatement clnStmt = (SSDStatement) cnTrlObj.clone();
                    nwStmtLst.add((CtrlDinhPool) clnStmt);
                }

                else if (cnTrlObj instanceof CtrlFidCheck) {
                    SSDStatement clnStmt = (SSDStatement) cnTrlObj.clone();
                    nwStmtLst.add((CtrlFidCheck) clnStmt);
                }

                else if (cnTrlObj instanceof CtrlInclude) {
                    SSDStatement clnStmt = (SSDStatement) cnTrlObj.clone();
                    nwStmtLst.add((CtrlInclude) clnStmt);
                }

                else if (cnTrlObj instanceof Flag) {
                    SSDStatement clnStmt = (SSDStatement) cnTrlObj.clone();
                    nwStmtLst.add((Flag) clnStmt);
                }

                else if (cnTrlObj instanceof UseCaseContactInfo) {
                    SSDStatement clnStmt = (SSDStatement) cnTrlObj.clone();
                    nwStmtLst.add((UseCaseContactInfo) clnStmt);
                }
            }
        }
        return nwStmtLst;
    }

    /**
     * Clone fidlist.
     * 
     * @param fidDefLst
     *            the fid def lst
     * 
     * @return the list of cloned fid def model lists
     */
    public List<List<FidDefModel>> cloneFidDefModLst(Collection<List<FidDefModel>> fidDefLst) {
        List<List<FidDefModel>> nwFidDefList = new ArrayList<List<FidDefModel>>();
        for (List<FidDefModel> modList : fidDefLst) {
            List<FidDefModel> nwModList = new ArrayList<FidDefModel>();
            for (FidDefModel fidMod : modList) {
                FidDefModel nwFid = new FidDefModel();
                String fidVerb = fidMod.getFidVerb();
                nwFid.setFidVerb(fidVerb);
                nwModList.add(nwFid);
                // When the source list is empty the setter is not called and the new model keeps
                // its own default list. Only the verb and the def-verb list are carried over.
                if (!fidMod.getDefVerbList().isEmpty()) {
                    List<String> nwDefVrbList = new ArrayList<String>();
                    for (String defVerb : fidMod.getDefVerbList()) {
                        // The strings are shared but the list is new, so changing one clone's list
                        // leaves the source list as it was.
                        nwDefVrbList.add(defVerb);
                    }
                    nwFid.setDefVerbList(nwDefVrbList);
                }
            }
            nwFidDefList.add(nwModList);
        }
        return nwFidDefList;
    }

    /**
     * Clone constfunctions.
     * 
     * @param constFunc
     *            the const func
     * 
     * @return the cloned const function
     * 
     * @throws CloneNotSupportedException
     *             the clone not supported exception
     */
    public ConstFunctions cloneConstfunctions(ConstFunctions constFunc) throws CloneNotSupportedException {
        ConstFunctions func = null;
        // A null input or an unlisted type fails every check and yields null. When types overlap,
        // the first matching check wins.
        if (constFunc instanceof ArrayFunc) {
            func = (ArrayFunc) constFunc.clone();
        } else if (constFunc instanceof AxsvalFunc) {
            func = (AxsvalFunc) constFunc.clone();
        } else if (constFunc instanceof CaseFunc) {
            func = (CaseFunc) constFunc.clone();
        } else if (constFunc instanceof FIncrDecrFunc) {
            func = (FIncrDecrFunc) constFunc.clone();
        } else if (constFunc instanceof MatrixFunc) {
            func = (MatrixFunc) constFunc.clone();
        } else if (constFunc instanceof MaxAxsPtFunc) {
            func = (MaxAxsPtFunc) constFunc.clone();
        } else if (constFunc instanceof MaxMinFunc) {
            func = (MaxMinFunc) constFunc.clone();
        } else if (constFunc instanceof MPMaxMinFunc) {
            func = (MPMaxMinFunc) constFunc.clone();
        } else if (constFunc instanceof NumFunc) {
            func = (NumFunc) constFunc.clone();
        } else if (constFunc instanceof SrcFunc) {
            func = (SrcFunc) constFunc.clone();
        } else if (constFunc instanceof VblkFunc) {
            func = (VblkFunc) constFunc.clone();
        } else if (constFunc instanceof IFFunc) {
            func = (IFFunc) constFunc.clone();
        } else if (constFunc instanceof SearchFctFunction) {
            func = (SearchFctFunction) constFunc.clone();
        }
        return func;
    }

    /**
     * Check for dummy.
     * 
     * @param term
     *            the term
     * @param label
     *            the label
     * 
     * @return the math term
     */
    public MathTerm checkForDummy(MathTerm term, Characteristic label) {
        SSDString ssdStr;
        IMathTermElement element;
        int index = -1;
        // A null term is returned as null and label is not touched.
        if (term != null) {
            for (IMathTermElement element1 : term.getMathElement()) {
                if (element1 instanceof SSDString) {
                    String strVal = ((SSDString) element1).getStrVal();
                    if ("Dummy".equalsIgnoreCase(strVal)) {
                        // index is overwritten on every match, so only the last "Dummy" found
                        // (case-insensitive) is replaced and earlier ones stay in the term.
                        index = term.getMathElement().indexOf(element1);
                    }
                }
            }
            // label must be non-null whenever a "Dummy" element exists, since its name is read
            // here.
            if (index >= 0) {
                term.getMathElement().remove(index);
                ssdStr = new SSDString();
                ssdStr.setStrVal(label.getName());
                element = ssdStr;
                term.getMathElement().add(index, element);
            }
            return term;
        }
        return term;
    }

    /**
     * Normalize value for file formats.
     * 
     * @param calDataPhy
     *            the cal data phy
     * @param charObj
     *            the char obj
     * @param variable
     *            the variable
     * 
     * @return the cal data phy
     */
    public CalDataPhy normalizeValueForfileFormats(CalDataPhy calDataPhy, Characteristic charObj, A2LVariable variable) {
        // Curves and maps are checked for monotone axes after normalization, so the check sees the
        // normalized axes. The passed object is changed and returned, not copied.
        if (charObj instanceof CharacteristicCurve) {
            normCurvValues(calDataPhy, charObj);
            checkIsMonotone(calDataPhy, variable);
        } else if (charObj instanceof CharacteristicMap) {
            normMapValues(calDataPhy, charObj);
            checkIsMonotone(calDataPhy, variable);
        } else if (charObj instanceof AxisPts) {
            normAxsPtValues(calDataPhy, charObj);
        } else if (charObj instanceof CharacteristicValueBlock) {
            normValueBlockValues(calDataPhy, charObj);
        } else if (charObj instanceof CharacteristicValue) {
            normValTypeValues(calDataPhy, charObj);
        }
        return calDataPhy;
    }

    /**
     * Check whether X and Y axes are Monotone or not.
     * 
     * @param currentCalDataPhy
     *            the current cal data phy
     * @param variable
     *            the variable
     */
    public void checkIsMonotone(CalDataPhy currentCalDataPhy, A2LVariable variable) {
        // variable must be non-null. A missing use case is passed on as "", which then goes to the
        // compli check.
        String lblUseCase = (variable.getUsecase() != null) ? variable.getUsecase().getValue() : "";
        if (currentCalDataPhy instanceof CalDataPhyCurve) {
            CalDataPhyCurve curPhyObj = (CalDataPhyCurve) currentCalDataPhy;
            if (!curPhyObj.getCalDataAxisX().isMonotone()) {
                addWarnForNonMonotoneAxis(variable, lblUseCase, curPhyObj.getName(), "X-Axis");
            }
        } else if (currentCalDataPhy instanceof CalDataPhyMap) {
            CalDataPhyMap mapPhyObj = (CalDataPhyMap) currentCalDataPhy;
            String calDataPhyname = mapPhyObj.getName();
            if (!mapPhyObj.getCalDataAxisX().isMonotone()) {
                addWarnForNonMonotoneAxis(variable, lblUseCase, calDataPhyname, "X-Axis");
            }
            // X and Y are checked separately, so one map can receive two warnings.
            if (!mapPhyObj.getCalDataAxisY().isMonotone()) {
                addWarnForNonMonotoneAxis(variable, lblUseCase, calDataPhyname, "Y-Axis");
            }
        }
    }

    /**
     * Adds the warn for non monotone axis.
     * 
     * @param variable
     *            the variable
     * @param lblUseCase
     *            the lbl use case
     * @param calDataPhyname
     *            the cal data phyname
     * @param axis
     *            the axis
     * 
     */
    private void addWarnForNonMonotoneAxis(A2LVariable variable, String lblUseCase, String calDataPhyname, String axis) {
        // Produces for example "non-continuous monotonous X-Axis", stored under the calibration
        // data name.
        String errorType = new StringBuilder("non-continuous monotonous ").append(axis).toString();
        addWarning(calDataPhyname, errorType);
        if (SSDStringUtils.isCompliUC(lblUseCase)) {
            createErrorRuleModel(variable, errorType, ErrorCode.PARSERERR, "");
        }
    }

    /**
     * Adds the warning in a map.
     * 
     * @param label
     *            the label
     * @param warningText
     *            the warning text
     */
    private void addWarning(String label, String warningText) {
        // Warnings accumulate per label across calls on this instance, and repeated texts are
        // kept.
        List<String> warnings = new ArrayList<String>();
        if (warningFileMap.get(label) != null) {
            warnings = warningFileMap.get(label);
        } else {
            this.warningFileMap.put(label, warnings);
        }
        warnings.add(warningText);
    }

    /**
     * Normalize curve values wrt axis description.
     * 
     * @param calDataPhy
     *            the cal data phy
     * @param charObj
     *            the char obj
     * 
     * @return the cal data phy
     */
    private CalDataPhy normCurvValues(CalDataPhy calDataPhy, Characteristic charObj) {
        // ssdGnrRulesInstance must be set before any normalization, as it is dereferenced here
        // without a check.
        byte dataType = ssdGnrRulesInstance.getDataType(charObj, Axis.Z);
        CharacteristicCurve curvObj = (CharacteristicCurve) charObj;
        CalDataPhyCurve calPhyCurvObj = (CalDataPhyCurve) calDataPhy;
        CalDataAxis calXAxis = calPhyCurvObj.getCalDataAxisX();

        // With X axis attribute 2 the curve is left unchanged. Otherwise the X axis is normalized,
        // and the values are recomputed only for conversion types 4 (rational function) and 6
        // (linear function).
        if (curvObj.getAxisDescriptionX().getAttribute() != 2) {
            getNormAxsDecValues(calXAxis, curvObj.getAxisDescriptionX(), curvObj, Axis.X);
            if (curvObj.getCompuMethodRef().getConversionType() == 4
                    || curvObj.getCompuMethodRef().getConversionType() == 6) {
                calPhyCurvObj.setAtomicValuePhy(getNormValWrtotFuncForAxsDesc(calPhyCurvObj.getAtomicValuePhy(),
                        curvObj.getCompuMethodRef(), curvObj, Axis.Z, dataType));
            }
        }

        // Sets back the same axis object that was read above.
        calPhyCurvObj.setCalDataAxisX(calXAxis);
        return calPhyCurvObj;
    }

    /**
     * Normalize map values wrt axis description.
     * 
     * @param calDataPhy
     *            the cal data phy
     * @param charObj
     *            the char obj
     * 
     * @return the cal data phy
     */
    private CalDataPhy normMapValues(CalDataPhy calDataPhy, Characteristic charObj) {

        CompuMethodRatFunc ratFunc = null;
        CompuMethodLinearFunc linFunc = null;
        // The data type and conversion type of the value axis are fetched before the attribute
        // check, so they are read even when nothing is normalized.
        byte dataType = ssdGnrRulesInstance.getDataType(charObj, Axis.Z);
        byte conType = charObj.getCompuMethodRef().getConversionType();
        CalDataPhyMap calPhyMapObj = (CalDataPhyMap) calDataPhy;
        CalDataAxis calXAxis = calPhyMapObj.getCalDataAxisX();
        CalDataAxis calYAxis = calPhyMapObj.getCalDataAxisY();
        AtomicValuePhy[][] phyOldMap = calPhyMapObj.getAtomicValuePhy();
        // phyOldMap[0] fails on a map with no rows, and every row is assumed to be as long as the
        // first.
        AtomicValuePhy[][] phyNewMap = new AtomicValuePhy[phyOldMap.length][phyOldMap[0].length];
        CharacteristicMap mapObj = (CharacteristicMap) charObj;

        // If either axis description has attribute 2, neither the axes nor the field values are
        // normalized and the old map is kept.
        if (!(mapObj.getAxisDescriptionX().getAttribute() == 2)
                && !(mapObj.getAxisDescriptionY().getAttribute() == 2)) {
            getNormAxsDecValues(calXAxis, mapObj.getAxisDescriptionX(), mapObj, Axis.X);
            getNormAxsDecValues(calYAxis, mapObj.getAxisDescriptionY(), mapObj, Axis.Y);
            phyNewMap = getNormMapFieldValues(ratFunc, linFunc, dataType, conType, phyOldMap, phyNewMap, mapObj);
        } else {
            phyNewMap = phyOldMap;
        }
        // In the unnormalized case this stores the old array again, so the map's values stay as
        // they were.
        calPhyMapObj.setAtomicValuePhy(phyNewMap);
        calPhyMapObj.setCalDataAxisX(calXAxis);
        calPhyMapObj.setCalDataAxisY(calYAxis);
        return calPhyMapObj;
    }

    /**
     * Gets the norm map field values.
     * 
     * @param ratFunc
     *            the rat func
     * @param linFunc
     *            the lin func
     * @param dataType
     *            the data type
     * @param conType
     *            the con type
     * @param phyOldMap
     *            the phy old map
     * @param phyNewMap
     *            the phy new map
     * @param mapObj
     *            the map obj
     * @return the norm map field values
     */
    private AtomicValuePhy[][] getNormMapFieldValues(CompuMethodRatFunc ratFunc, CompuMethodLinearFunc linFunc,
            byte dataType, byte conType, AtomicValuePhy[][] phyOldMap, AtomicValuePhy[][] phyNewMap,
            CharacteristicMap mapObj) {
        // Any other conversion type returns the old map array itself, not a copy.
        if (conType == 4 || conType == 6) {

            if (conType == 4) {
                // Only the function matching the conversion type is fetched; the other stays null
                // and is never used in the loop.
                ratFunc = ssdGnrRulesInstance.getRatFunc(mapObj, Axis.Z);
            } else if (conType == 6) {
                linFunc = ssdGnrRulesInstance.getLinearFunc(mapObj, Axis.Z);
            }

            for (int i = 0; i < phyOldMap.length; i++) {
                // The column count is taken from the first row for every row.
                for (int j = 0; j < phyOldMap[0].length; j++) {
                    if (conType == 4) {
                        double dVal = normValueWrtRatFunc(ratFunc, dataType, phyOldMap[i][j].getDValue());
                        phyNewMap[i][j] = new AtomicValuePhy(dVal);
                    } else if (conType == 6) {
                        double dVal = normValueWrtLinFunc(linFunc, dataType, phyOldMap[i][j].getDValue());
                        phyNewMap[i][j] = new AtomicValuePhy(dVal);
                    }
                }
            }
        } else {
            phyNewMap = phyOldMap;
        }
        return phyNewMap;
    }

    /**
     * Normalize axis point values wrt axis description.
     * 
     * @param calDataPhy
     *            the cal data phy
     * @param charObj
     *            the char obj
     * 
     * @return the cal data phy
     */
    private CalDataPhy normAxsPtValues(CalDataPhy calDataPhy, Characteristic charObj) {
        AxisPts axsPtObj = (AxisPts) charObj;
        CalDataPhyAxisPts calPhyAxsPtpObj = (CalDataPhyAxisPts) calDataPhy;
        CalDataAxis calXAxis = calPhyAxsPtpObj.getCalDataAxis();
        // An axis-points object has no axis description, so null is passed along with Axis.Z.
        getNormAxsDecValues(calXAxis, null, axsPtObj, Axis.Z);
        // The value array is taken from the axis after normalization, so the data object and its
        // axis refer to the same values.
        calPhyAxsPtpObj.setAtomicValuePhy(calXAxis.getAtomicValuePhy());
        return calPhyAxsPtpObj;
    }

    /**
     * Normalize value block values wrt axis description.
     * 
     * @param calDataPhy
     *            the cal data phy
     * @param charObj
     *            the char obj
     * 
     * @return the cal data phy
     */
    private CalDataPhy normValueBlockValues(CalDataPhy calDataPhy, Characteristic charObj) {
        CompuMethodRatFunc ratFunc = null;
        CompuMethodLinearFunc linFunc = null;
        byte dataType = ssdGnrRulesInstance.getDataType(charObj, Axis.Z);
        byte convType = charObj.getCompuMethodRef().getConversionType();
        CharacteristicValueBlock vblkObj = (CharacteristicValueBlock) charObj;
        CalDataPhyValBlk calPhyVblkObj = (CalDataPhyValBlk) calDataPhy;
        AtomicValuePhy[][][] oldVblkArr = calPhyVblkObj.getAtomicValuePhy();
        AtomicValuePhy[][][] nwVblkArr;
        // Value blocks are normalized without any axis attribute check, unlike curves and maps.
        if (convType == 4 || convType == 6) {

            if (vblkObj.getCompuMethodRef().getConversionType() == 4) {
                ratFunc = ssdGnrRulesInstance.getRatFunc(vblkObj, Axis.Z);
            } else if (vblkObj.getCompuMethodRef().getConversionType() == 6) {
                linFunc = ssdGnrRulesInstance.getLinearFunc(vblkObj, Axis.Z);
            }
            nwVblkArr = getNormValBlkValBasedOnConvType(ratFunc, linFunc, dataType, vblkObj, oldVblkArr, calPhyVblkObj);

        } else {
            // Other conversion types keep the original array unchanged.
            nwVblkArr = oldVblkArr;
        }
        calPhyVblkObj.setAtomicValuePhy(nwVblkArr);
        return calPhyVblkObj;
    }

    /**
     * Gets the norm val blk values based on conv type.
     * 
     * @param ratFunc
     *            the rat func
     * @param linFunc
     *            the lin func
     * @param dataType
     *            the data type
     * @param vblkObj
     *            the vblk obj
     * @param oldVblkArr
     *            the old vblk arr
     * @param calPhyVblkObj
     *            the cal phy vblk obj
     * @return the norm val blk values based on conv type
     */
    private AtomicValuePhy[][][] getNormValBlkValBasedOnConvType(CompuMethodRatFunc ratFunc,
            CompuMethodLinearFunc linFunc, byte dataType, CharacteristicValueBlock vblkObj,
            AtomicValuePhy[][][] oldVblkArr, CalDataPhyValBlk calPhyVblkObj) {
        double dVal = 0.0;

        int noOfXAxisValues = calPhyVblkObj.getNoOfXAxisValues();
        int noOfYAxisValues = calPhyVblkObj.getNoOfYAxisValues();
        int noOfZAxisValues = calPhyVblkObj.getNoOfZAxisValues();

        // Dimensions come from the stored axis counts, not from oldVblkArr, so the old array must
        // be at least this large in every direction or indexing fails.
        AtomicValuePhy[][][] nwVblkArr = new AtomicValuePhy[noOfXAxisValues][noOfYAxisValues][noOfZAxisValues];
        for (int i = 0; i < noOfXAxisValues; i++) {
            for (int j = 0; j < noOfYAxisValues; j++) {
                for (int k = 0; k < noOfZAxisValues; k++) {
                    if (vblkObj.getCompuMethodRef().getConversionType() == 4) {
                        dVal = normValueWrtRatFunc(ratFunc, dataType, oldVblkArr[i][j][k].getDValue());
                    } else if (vblkObj.getCompuMethodRef().getConversionType() == 6) {
                        dVal = normValueWrtLinFunc(linFunc, dataType, oldVblkArr[i][j][k].getDValue());
                    }
                    // Only conversion types 4 and 6 reach this method, so dVal is always computed
                    // for the current cell. Each cell becomes a new AtomicValuePhy built from the
                    // double alone.
                    nwVblkArr[i][j][k] = new AtomicValuePhy(dVal);
                }
            }
        }

        return nwVblkArr;
    }
}
