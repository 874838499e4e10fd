/*
 * Reports missing labels, makes copies of SSD statement lists, FID definition lists and constant
 * functions, swaps a "Dummy" string in a math term for a label name, and normalizes physical
 * calibration values for each kind of characteristic. Normalization starts at
 * normalizeValueForfileFormats, which picks a routine by characteristic subtype. Each routine
 * normalizes the axes and then rewrites the values through a rational function (conversion type 4)
 * or a linear function (conversion type 6), both taken from ssdGnrRulesInstance. Curves and maps
 * are then checked for non-monotone axes. Each non-monotone axis adds a text to warningFileMap,
 * and for compliance use cases it also adds a rule-model error. The reporting and normalizing
 * methods dereference rptInstance and ssdGnrRulesInstance without null checks.
 */
package com.bosch.ssd.datamodel.util;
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
import com.bosch.checkssd.reports.CheckSSDReport;
import com.bosch.checkssd.reports.errorrules.ErrorCode;
import com.bosch.ssd.datamodel.SSDStatement;
import com.bosch.ssd.datamodel.a2lvariable.A2LVariable;
import com.bosch.ssd.datamodel.constant.ConstMatrix;
import com.bosch.ssd.datamodel.constant.ConstText;
import com.bosch.ssd.datamodel.constant.ConstTextArray;
import com.bosch.ssd.datamodel.constant.ConstTextMatrix;
import com.bosch.ssd.datamodel.constant.ConstValue;
import com.bosch.ssd.datamodel.constant.Constant;
import com.bosch.ssd.datamodel.constant.ConstantArray;
import com.bosch.ssd.datamodel.constantfunctions.ArrayFunc;
import com.bosch.ssd.datamodel.constantfunctions.AxsvalFunc;
import com.bosch.ssd.datamodel.constantfunctions.CaseFunc;
import com.bosch.ssd.datamodel.constantfunctions.FIncrDecrFunc;
import com.bosch.ssd.datamodel.constantfunctions.IFFunc;
import com.bosch.ssd.datamodel.constantfunctions.MPMaxMinFunc;
import com.bosch.ssd.datamodel.constantfunctions.MatrixFunc;
import com.bosch.ssd.datamodel.constantfunctions.MaxAxsPtFunc;
import com.bosch.ssd.datamodel.constantfunctions.MaxMinFunc;
import com.bosch.ssd.datamodel.constantfunctions.NumFunc;
import com.bosch.ssd.datamodel.constantfunctions.SearchFctFunction;
import com.bosch.ssd.datamodel.constantfunctions.SrcFunc;
import com.bosch.ssd.datamodel.constantfunctions.VblkFunc;
import com.bosch.ssd.datamodel.control.Control;
import com.bosch.ssd.datamodel.control.CtrlDinhPool;
import com.bosch.ssd.datamodel.control.CtrlFidCheck;
import com.bosch.ssd.datamodel.control.CtrlFor;
import com.bosch.ssd.datamodel.control.CtrlIf;
import com.bosch.ssd.datamodel.control.CtrlInclude;
import com.bosch.ssd.datamodel.control.CtrlLabel;
import com.bosch.ssd.datamodel.control.Flag;
import com.bosch.ssd.datamodel.control.InfoStatement;
import com.bosch.ssd.datamodel.control.UseCaseContactInfo;
import com.bosch.ssd.datamodel.mathterm.ConstFunctions;
import com.bosch.ssd.datamodel.mathterm.IMathTermElement;
import com.bosch.ssd.datamodel.mathterm.MathTerm;
import com.bosch.ssd.datamodel.mathterm.SSDString;
import com.bosch.ssd.datamodel.rule.FidDefModel;

import java.util.ArrayList;
import java.util.Collection;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class SSDModelUtils {

    /**
     * Warning texts keyed by calibration data name. Texts are appended in call order and
     * duplicates are kept. Only addWarning writes to this map.
     */
    private Map<String, List<String>>           warningFileMap          = new HashMap<String, List<String>>();

    /**
     * Report that receives the no-label records and the names of labels that were not found.
     */
    private CheckSSDReport                      rptInstance;

    /**
     * Supplies the data types and the rational or linear conversion functions used during
     * normalization.
     */
    private SSDGenericsForRules                 ssdGnrRulesInstance;

    /**
     * Reports a label that was not found
     * 
     * @param variable
     * @param errCode
     */
    public void constructLblNotFoundMsg(final A2LVariable variable, final int errCode) {
        // A null variable reports nothing and adds no name.
        if (variable != null) {
            // Can be null; the compliance check below guards for that. If it is null, the report
            // record gets the text "null" from string concatenation.
            final String usecase = SSDStringUtils.getCustomizedUseCase(variable.getUsecase());
            // Three spaces stand in for a missing contact so that the semicolon-separated record
            // always has four fields.
            final String contact = variable.getContactInfo() != null ? variable.getContactInfo() : "   ";
            // Appends missing labels to the list
            if (variable.isNotEvalVarCodedLbl()) {
                // Record layout is label;usecase;contact;code. For example, label LBL_A, use case
                // UC1, no contact and code 3 give "LBL_A;UC1;   ;3".
                rptInstance.getRptMsgInstance().getNoLabList().add(variable.getLabelName() + ";" + usecase + ";" + contact + ";" + errCode);
            }
            // RuleEngine to add parser error for UseCases containing CompliUC
            if ((usecase != null) && (SSDStringUtils.isCompliUC(usecase))) {
                // Only compliance use cases get a PARSERERR rule-model entry; other use cases are
                // only listed in the report.
                createErrorRuleModel(variable, "Label Not Found Error", ErrorCode.PARSERERR, "");
            }

            // The name is added even when the no-label record above was skipped.
            rptInstance.addLabelsInNplNameList(variable.getLabelName());

        }
    }

    /**
     * Method for cloning SSDStatement
     * 
     * @param extStmtList
     * @return cloned SSDStatement
     * @throws CloneNotSupportedException
     */
    public List<SSDStatement> cloneSSDStmtList(final List<SSDStatement> extStmtList) throws CloneNotSupportedException {
        // Builds a new list and leaves the input list unchanged. A null input throws
        // NullPointerException in the loop.
        List<SSDStatement> nwStmtLst = new ArrayList<SSDStatement>();
        // Keeps input order. A statement whose type matches no branch is not added, so the result
        // can be shorter than the input.
        for (SSDStatement stmt : extStmtList) {
            if (stmt instanceof A2LVariable) {
                // How deep the copy goes depends on each class's own clone implementation.
                A2LVariable nwVar = (A2LVariable) ((A2LVariable) stmt).clone();
                nwStmtLst.add(nwVar);
            } else if (stmt instanceof Constant) {
                // Subtypes are tested in order and the first match wins. This matters if one
                // constant class extends another.
                Constant constObj = (Constant) stmt;
                if (constObj instanceof ConstValue) {
                    nwStmtLst.add((ConstValue) ((ConstValue) constObj).clone());
                } else if (constObj instanceof ConstText) {
                    nwStmtLst.add((ConstText) ((ConstText) constObj).clone());
                } else if (constObj instanceof ConstantArray) {
                    nwStmtLst.add((ConstantArray) ((ConstantArray) constObj).clone());
                } else if ((constObj instanceof ConstMatrix) || (constObj instanceof ConstTextArray)) {
                    nwStmtLst.add((ConstTextArray) ((ConstTextArray) constObj).clone());
                } else if (constObj instanceof ConstTextMatrix) {
                    nwStmtLst.add((ConstTextMatrix) ((ConstTextMatrix) constObj).clone());
                }
            } else if (stmt instanceof Control) {
                // Control subtypes are tested in order as well; a control of an unlisted subtype
                // is left out of the result.
                Control cnTrlObj = (Control) stmt;
                if (cnTrlObj instanceof CtrlIf) {
                    nwStmtLst.add((CtrlIf) ((CtrlIf) cnTrlObj).clone());
                } else if (cnTrlObj instanceof CtrlFor) {
                    nwStmtLst.add((CtrlFor) ((CtrlFor) cnTrlObj).clone());
                } else if (cnTrlObj instanceof CtrlLabel) {
                    nwStmtLst.add((CtrlLabel) ((CtrlLabel) cnTrlObj).clone());
                } else if (cnTrlObj instanceof InfoStatement) {
                    nwStmtLst.add((InfoStatement) ((InfoStatement) cnTrlObj).clone());
                } else if (cnTrlObj instanceof CtrlDinhPool) {
                    nwStmtLst.add((CtrlDinhPool) ((CtrlDinhPool) cnTrlObj).clone());
                } else if (cnTrlObj instanceof CtrlFidCheck) {
                    nwStmtLst.add((CtrlFidCheck) ((CtrlFidCheck) cnTrlObj).clone());
                } else if (cnTrlObj instanceof CtrlInclude) {
                    nwStmtLst.add((CtrlInclude) ((CtrlInclude) cnTrlObj).clone());
                } else if (cnTrlObj instanceof Flag) {
                    nwStmtLst.add((Flag) ((Flag) cnTrlObj).clone());
                } else if (cnTrlObj instanceof UseCaseContactInfo) {
                    nwStmtLst.add((UseCaseContactInfo) ((UseCaseContactInfo) cnTrlObj).clone());
                }
            }
        }
        return nwStmtLst;
    }

    /**
     * Method for cloning of FidDefModel instance
     * 
     * @param fidDefLst
     * @return cloned list
     */
    public List<List<FidDefModel>> cloneFidDefModLst(final Collection<List<FidDefModel>> fidDefLst) {
        // Outer lists are copied in the collection's iteration order. A null collection or a null
        // inner list throws NullPointerException.
        List<List<FidDefModel>> nwFidDefList = new ArrayList<List<FidDefModel>>();
        for (List<FidDefModel> modList : fidDefLst) {
            List<FidDefModel> nwModList = new ArrayList<FidDefModel>();
            for (FidDefModel fidMod : modList) {
                // Only the fid verb and the def verb list go into the new model; any other fields
                // keep the constructor's defaults. The strings themselves are shared, which is
                // harmless because they are immutable.
                FidDefModel nwFid = new FidDefModel();
                String str = fidMod.getFidVerb();
                nwFid.setFidVerb(str);
                nwModList.add(nwFid);
                // When the source list is empty, the setter is not called, so the copy keeps
                // whatever list FidDefModel creates by default.
                if (!fidMod.getDefVerbList().isEmpty()) {
                    List<String> nwDefVrbList = new ArrayList<String>();
                    for (String defVerb : fidMod.getDefVerbList()) {
                        // The list is copied element by element, so later edits to the copy's list
                        // do not reach the source model.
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
     * Method for cloning a constant function
     * 
     * @param constFunc
     * @return cloned function, null if the type is not handled
     * @throws CloneNotSupportedException
     */
    public ConstFunctions cloneConstfunctions(final ConstFunctions constFunc) throws CloneNotSupportedException {
        // Stays null when constFunc is null or matches none of the types, since instanceof is
        // false for null. No exception is thrown in either case.
        ConstFunctions func = null;
        // The first matching type wins. Each cast only checks the type; the copy itself comes from
        // ConstFunctions.clone.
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
     * Checks for case where SSDString ELEMENT is having value "Dummy"
     * In this case replace SSDString ELEMENT with the label name.
     * 
     * @param term
     *        MathTerm
     * @param label
     * @return term if Dummy replaced else Term
     */
    public MathTerm checkForDummy(final MathTerm term, final Characteristic label) {
        // A value of -1 means no placeholder was found.
        int index = -1;

        if (term != null) {
            // The loop does not break. Each match overwrites index with indexOf of that element,
            // so at most one placeholder is replaced per call.
            for (IMathTermElement element : term.getMathElement()) {
                if (element instanceof SSDString) {
                    final String str = ((SSDString) element).getStrVal();

                    // The match is case-insensitive, so "DUMMY" and "dummy" both match. A null
                    // string value simply fails the test.
                    if ("Dummy".equalsIgnoreCase(str)) {
                        index = term.getMathElement().indexOf(element);
                    }
                }
            }
            // if dummy is present
            if (index >= 0) {
                // Removing and then inserting at the same index keeps the new element in the
                // placeholder's position. The term is changed in place, and the same object is
                // returned.
                term.getMathElement().remove(index);
                final SSDString ssdStr = new SSDString();
                // label is dereferenced only when a placeholder was found. A null label then
                // throws NullPointerException.
                ssdStr.setStrVal(label.getName());
                IMathTermElement element = ssdStr;
                term.getMathElement().add(index, element);
            }
            return term;
        }

        // Reached only when term is null, so a null term returns null.
        return term;
    }

    /**
     * Starting place for normalizing values based on characteristics type
     * 
     * @param calDataPhy
     * @param charObj
     * @param variable
     * @return calDataPhy
     */
    public CalDataPhy normalizeValueForfileFormats(final CalDataPhy calDataPhy, final Characteristic charObj,
            final A2LVariable variable) {
        // calDataPhy must be the CalDataPhy subclass that matches the characteristic, or the
        // routine's cast throws ClassCastException. Other characteristic types come back
        // unchanged.
        if (charObj instanceof CharacteristicCurve) {
            normCurvValues(calDataPhy, charObj);
            // The monotonicity check runs after normalization. The routines modify calDataPhy
            // itself, which is why their return values are ignored here.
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
        // Always the same object that was passed in.
        return calDataPhy;
    }

    /**
     * Check for monotone failure for axis on the characteristic value
     * 
     * @param currentCalDataPhy
     * @param variable
     */
    public void checkIsMonotone(final CalDataPhy currentCalDataPhy, final A2LVariable variable) {

        // A null use case becomes an empty string before the compliance check.
        final String lblUseCase = variable.getUsecase() != null ? variable.getUsecase().getValue() : "";
        // Only curves and maps are checked. A curve is checked on X; a map is checked on X and Y
        // separately, so one map can produce two warnings.
        if (currentCalDataPhy instanceof CalDataPhyCurve) {
            CalDataPhyCurve curPhyObj = (CalDataPhyCurve) currentCalDataPhy;
            if (!curPhyObj.getCalDataAxisX().isMonotone()) {
                addWarnForNonMonotoneAxis(variable, lblUseCase, curPhyObj.getName(), "X-Axis");
            }
        }
        else if (currentCalDataPhy instanceof CalDataPhyMap) {
            CalDataPhyMap mapPhyObj = (CalDataPhyMap) currentCalDataPhy;
            String calDataPhyname = mapPhyObj.getName();
            if (!mapPhyObj.getCalDataAxisX().isMonotone()) {
                addWarnForNonMonotoneAxis(variable, lblUseCase, calDataPhyname, "X-Axis");
            }
            if (!mapPhyObj.getCalDataAxisY().isMonotone()) {
                addWarnForNonMonotoneAxis(variable, lblUseCase, calDataPhyname, "Y-Axis");
            }
        }
    }

    /**
     * Method to add warn for non monotone axis in characteristic
     * @param variable
     * @param lblUseCase
     * @param calDataPhyname
     * @param axis
     */
    private void addWarnForNonMonotoneAxis(final A2LVariable variable, final String lblUseCase, final String calDataPhyname, String axis) {
        // For example, axis "Y-Axis" gives "non-continuous monotonous Y-Axis".
        final String errorType = "non-continuous monotonous " + axis;
        // The warning is keyed by the calibration data name, not by the variable's label.
        addWarning(calDataPhyname, errorType);
        if (SSDStringUtils.isCompliUC(lblUseCase)) {
            createErrorRuleModel(variable, errorType, ErrorCode.PARSERERR, "");
        }
    }

    /**
     * @param label
     * @param warningText
     */
    private void addWarning(String label, String warningText) {
        // A fresh list is stored only when the label has no entry yet. Later calls append to the
        // stored list, so the warnings for one label stay together.
        List<String> warnings = new ArrayList<String>();
        if (warningFileMap.get(label) != null) {
            warnings = warningFileMap.get(label);
        } else {
            warningFileMap.put(label, warnings);
        }
        warnings.add(warningText);
    }

    /**
     * Normalize Value of the Label Name based on the Curve
     * 
     * @param calDataPhy
     * @param charObj
     * @return
     */
    private CalDataPhy normCurvValues(final CalDataPhy calDataPhy, final Characteristic charObj) {
        // The data type of the value (Z) axis is looked up before the attribute check and is used
        // when converting the curve values.
        byte dataType = ssdGnrRulesInstance.getDataType(charObj, Axis.Z);
        CharacteristicCurve curvObj = (CharacteristicCurve) charObj;
        CalDataPhyCurve calPhyCurvObj = (CalDataPhyCurve) calDataPhy;
        CalDataAxis calXAxis = calPhyCurvObj.getCalDataAxisX();
        // When the X axis description attribute equals 2, neither the axis nor the values are
        // normalized.
        if (curvObj.getAxisDescriptionX().getAttribute() != 2) {
            // Normalizes the X axis values in place on calXAxis.
            getNormAxsDecValues(calXAxis, curvObj.getAxisDescriptionX(), curvObj, Axis.X);

            // Only conversion types 4 and 6 change the curve values; any other type leaves them as
            // they are.
            if ((curvObj.getCompuMethodRef().getConversionType() == 4)
                    || (curvObj.getCompuMethodRef().getConversionType() == 6)) {
                calPhyCurvObj.setAtomicValuePhy(getNormValWrtotFuncForAxsDesc(calPhyCurvObj.getAtomicValuePhy(),
                        curvObj.getCompuMethodRef(), curvObj, Axis.Z, dataType));
            }
        }
        // Puts back the same axis object, now holding the normalized values.
        calPhyCurvObj.setCalDataAxisX(calXAxis);
        return calPhyCurvObj;
    }

    /**
     * Normalize Value of the Label Name based on the Map
     * 
     * @param calDataPhy
     * @param charObj
     * @return
     */
    private CalDataPhy normMapValues(final CalDataPhy calDataPhy, final Characteristic charObj) {
        // Left null here; getNormMapFieldValues fetches the one that the conversion type needs.
        CompuMethodRatFunc ratFunc = null;
        CompuMethodLinearFunc linFunc = null;
        byte dataType = ssdGnrRulesInstance.getDataType(charObj, Axis.Z);
        byte conType = charObj.getCompuMethodRef().getConversionType();
        CalDataPhyMap calPhyMapObj = (CalDataPhyMap) calDataPhy;
        CalDataAxis calXAxis = calPhyMapObj.getCalDataAxisX();
        CalDataAxis calYAxis = calPhyMapObj.getCalDataAxisY();
        AtomicValuePhy[][] phyOldMap = calPhyMapObj.getAtomicValuePhy();
        // Sized from the first row, so the map must have at least one row and all rows are assumed
        // to be the same length. An empty outer array throws ArrayIndexOutOfBoundsException.
        AtomicValuePhy[][] phyNewMap = new AtomicValuePhy[phyOldMap.length][phyOldMap[0].length];
        CharacteristicMap mapObj = (CharacteristicMap) charObj;
        // If either axis description has attribute 2, the whole map is kept unchanged, including
        // the other axis.
        if ((mapObj.getAxisDescriptionX().getAttribute() == 2)
                || (mapObj.getAxisDescriptionY().getAttribute() == 2)) {
            phyNewMap = phyOldMap;
        } else {
            getNormAxsDecValues(calXAxis, mapObj.getAxisDescriptionX(), mapObj, Axis.X);
            getNormAxsDecValues(calYAxis, mapObj.getAxisDescriptionY(), mapObj, Axis.Y);
            // For conversion types other than 4 and 6, this returns the old array itself, and the
            // array allocated above is discarded.
            phyNewMap = getNormMapFieldValues(ratFunc, linFunc, dataType, conType, phyOldMap, phyNewMap, mapObj);
        }
        calPhyMapObj.setAtomicValuePhy(phyNewMap);
        calPhyMapObj.setCalDataAxisX(calXAxis);
        calPhyMapObj.setCalDataAxisY(calYAxis);
        return calPhyMapObj;
    }

    /**
     * Returns normalise vlaues of Map fields
     * 
     * @param ratFunc
     * @param linFunc
     * @param dataType
     * @param conType
     * @param phyOldMap
     * @param phyNewMap
     * @param mapObj
     * @return
     */
    private AtomicValuePhy[][] getNormMapFieldValues(CompuMethodRatFunc ratFunc, CompuMethodLinearFunc linFunc,
            byte dataType, byte conType, AtomicValuePhy[][] phyOldMap, AtomicValuePhy[][] phyNewMap, CharacteristicMap mapObj) {
        // Type 4 uses the rational function and type 6 uses the linear function. The function is
        // fetched once for the whole map, for the Z axis.
        if ((conType == 4) || (conType == 6)) {
            if (conType == 4) {
                ratFunc = ssdGnrRulesInstance.getRatFunc(mapObj, Axis.Z);
            } else if (conType == 6) {
                linFunc = ssdGnrRulesInstance.getLinearFunc(mapObj, Axis.Z);
            }
            // Each cell becomes a new AtomicValuePhy that holds only the converted double; nothing
            // else from the old cell is carried over.
            for (int i = 0; i < phyOldMap.length; i++) {
                // Every row is scanned to the first row's length, so the map must be rectangular.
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
            // No conversion applies, so the caller gets the original array back.
            phyNewMap = phyOldMap;
        }
        return phyNewMap;
    }

    /**
     * Normalize Value of the Label Name based on the AxisPts
     * 
     * @param calDataPhy
     * @param charObj
     * @return
     */
    private CalDataPhy normAxsPtValues(final CalDataPhy calDataPhy, final Characteristic charObj) {
        // AxisPts values live in its single axis, which is normalized with no axis description and
        // as Axis.Z.
        AxisPts axsPtObj = (AxisPts) charObj;
        CalDataPhyAxisPts calPhyAxsPtpObj = (CalDataPhyAxisPts) calDataPhy;
        CalDataAxis calXAxis = calPhyAxsPtpObj.getCalDataAxis();
        getNormAxsDecValues(calXAxis, null, axsPtObj, Axis.Z);
        // Copies the normalized axis values into the atomic values, so both views hold the same
        // data.
        calPhyAxsPtpObj.setAtomicValuePhy(calXAxis.getAtomicValuePhy());
        return calPhyAxsPtpObj;
    }

    /**
     * Normalize Value of the Label Name based on the ValueBlock
     * 
     * @param calDataPhy
     * @param charObj
     * @return
     */
    private CalDataPhy normValueBlockValues(final CalDataPhy calDataPhy, final Characteristic charObj) {
        CompuMethodRatFunc ratFunc = null;
        CompuMethodLinearFunc linFunc = null;
        // Value type of the block's Z axis, used for every element conversion.
        byte dataType = ssdGnrRulesInstance.getDataType(charObj, Axis.Z);
        byte convType = charObj.getCompuMethodRef().getConversionType();
        CharacteristicValueBlock vblkObj = (CharacteristicValueBlock) charObj;
        CalDataPhyValBlk calPhyVblkObj = (CalDataPhyValBlk) calDataPhy;
        AtomicValuePhy[][][] oldVblkArr = calPhyVblkObj.getAtomicValuePhy();
        AtomicValuePhy[][][] nwVblkArr;
        // Other conversion types keep the old array, so the block is unchanged.
        if ((convType == 4) || (convType == 6)) {
            // Reads the same conversion type as convType, so exactly one of the two functions is
            // fetched.
            if (vblkObj.getCompuMethodRef().getConversionType() == 4) {
                ratFunc = ssdGnrRulesInstance.getRatFunc(vblkObj, Axis.Z);
            } else if (vblkObj.getCompuMethodRef().getConversionType() == 6) {
                linFunc = ssdGnrRulesInstance.getLinearFunc(vblkObj, Axis.Z);
            }
            nwVblkArr = getNormValBlkValBasedOnConvType(ratFunc, linFunc, dataType, vblkObj, oldVblkArr, calPhyVblkObj);
        } else {
            nwVblkArr = oldVblkArr;
        }
        calPhyVblkObj.setAtomicValuePhy(nwVblkArr);
        return calPhyVblkObj;
    }

    /**
     * Method to get normaised values of value block
     * 
     * @param ratFunc
     * @param linFunc
     * @param dataType
     * @param vblkObj
     * @param oldVblkArr
     * @param calPhyVblkObj
     * @return
     */
    private AtomicValuePhy[][][] getNormValBlkValBasedOnConvType(CompuMethodRatFunc ratFunc, CompuMethodLinearFunc linFunc,
            byte dataType, CharacteristicValueBlock vblkObj, AtomicValuePhy[][][] oldVblkArr, CalDataPhyValBlk calPhyVblkObj) {
        // Assigned on every iteration, because normValueBlockValues only calls this method for
        // types 4 and 6.
        double dVal = 0;
        // The output dimensions come from the counts stored on calPhyVblkObj, and oldVblkArr is
        // indexed with them. Those counts must therefore not exceed the old array's lengths.
        int noOfXAxisValues = calPhyVblkObj.getNoOfXAxisValues();
        int noOfYAxisValues = calPhyVblkObj.getNoOfYAxisValues();
        int noOfZAxisValues = calPhyVblkObj.getNoOfZAxisValues();
        AtomicValuePhy nwVblkArr[][][] = new AtomicValuePhy[noOfXAxisValues][noOfYAxisValues][noOfZAxisValues];
        for (int i = 0; i < noOfXAxisValues; i++) {
            for (int j = 0; j < noOfYAxisValues; j++) {
                for (int k = 0; k < noOfZAxisValues; k++) {
                    if (vblkObj.getCompuMethodRef().getConversionType() == 4) {
                        dVal = normValueWrtRatFunc(ratFunc, dataType, oldVblkArr[i][j][k].getDValue());
                    } else if (vblkObj.getCompuMethodRef().getConversionType() == 6) {
                        dVal = normValueWrtLinFunc(linFunc, dataType, oldVblkArr[i][j][k].getDValue());
                    }
                    // Each element becomes a new AtomicValuePhy that carries only the converted
                    // double.
                    nwVblkArr[i][j][k] = new AtomicValuePhy(dVal);
                }
            }
        }
        // The caller stores this as the block's new value array, replacing the old one.
        return nwVblkArr;
    }

}
