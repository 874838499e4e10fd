package com.bosch.checkssd.datamodel.util;
import com.bosch.calmodel.a2ldata.module.axis.AxisDescription;
import com.bosch.calmodel.a2ldata.module.labels.Characteristic;
import com.bosch.calmodel.a2ldata.module.system.constant.SystemConstant;
import com.bosch.calmodel.caldata.CalData;
import com.bosch.calmodel.caldataphy.AtomicValuePhy;
import com.bosch.calmodel.caldataphy.CalDataPhy;
import com.bosch.calmodel.caldataphy.CalDataPhyValBlk;
import com.bosch.checkssd.datamodel.SSDFile;
import com.bosch.checkssd.datamodel.a2lvariable.A2LData;
import com.bosch.checkssd.datamodel.a2lvariable.A2LVariable;
import com.bosch.checkssd.datamodel.constant.ConstMatrix;
import com.bosch.checkssd.datamodel.constant.ConstText;
import com.bosch.checkssd.datamodel.constant.ConstTextArray;
import com.bosch.checkssd.datamodel.constant.ConstTextMatrix;
import com.bosch.checkssd.datamodel.constant.ConstValue;
import com.bosch.checkssd.datamodel.constant.ConstVerbArray;
import com.bosch.checkssd.datamodel.constant.ConstVerbMatrix;
import com.bosch.checkssd.datamodel.constant.Constant;
import com.bosch.checkssd.datamodel.constant.ConstantArray;
import com.bosch.checkssd.datamodel.constantfunctions.IFFunc;
import com.bosch.checkssd.datamodel.constantfunctions.VblkFunc;
import com.bosch.checkssd.datamodel.mathterm.ConstFunctions;
import com.bosch.checkssd.datamodel.mathterm.IMathTermElement;
import com.bosch.checkssd.datamodel.mathterm.MathFunction;
import com.bosch.checkssd.datamodel.mathterm.MathTerm;
import com.bosch.checkssd.datamodel.mathterm.SSDNumber;
import com.bosch.checkssd.datamodel.mathterm.SSDOperator;
import com.bosch.checkssd.datamodel.mathterm.SSDString;
import com.bosch.checkssd.datamodel.mathterm.SSDTerm;
import com.bosch.checkssd.reports.CheckSSDReport;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Utility methods that convert SSD terms and constants, resolve A2L labels and
 * system constants for variables, and build copies of math term elements.
 */
public class SSDModelUtils {
    /**
     * instance of SSDFile
     */
    private SSDFile ssdFileInstance;
    
    
    /**
     * List of Warning in SSD File.
     */
    private Map<String, List<String>> warningFileMap = new HashMap<String, List<String>>();
    
    
    /**
     * map of CalData with the label name as key.
     */
    private Map<String, CalData> calDataMap;
    
    
    /**
     * check SSD Rules Instance.
     */
    private SSDGenericsForRules ssdGnrRulesInstance;
    
    /**
     * map will contains info of wild card label.
     */
    private Map<String, List<A2LVariable>> wildCardMap = new HashMap<String, List<A2LVariable>>();
    
    /**
     * report instance.
     */
    private CheckSSDReport rptInstance;
    
    /**
     * instance of A2L
     */
    private A2LData a2lData;
    
    public String[] createVblkStrArray(CalDataPhy calObj) {
        CalDataPhyValBlk vblkPhy = (CalDataPhyValBlk) calObj ;
        
        // The array length comes from getNoOfValues, so the x, y and z counts must multiply to at
        // most that number.
        String[] vblkArr = new String[vblkPhy.getNoOfValues()];
        int counter = 0;
        AtomicValuePhy[][][] values = vblkPhy.getAtomicValuePhy();
        if (calObj.isText()) {
            // Values are laid out with x outermost and z innermost. For 2 x 3 x 1 values,
            // [i][j][0] lands at index i * 3 + j.
            for (int i = 0; i < vblkPhy.getNoOfXAxisValues(); i++) {
                for (int j = 0; j < vblkPhy.getNoOfYAxisValues(); j++) {
                    for (int k = 0; k < vblkPhy.getNoOfZAxisValues(); k++) {
                        vblkArr[counter] = values[i][j][k].getSValue();
                        counter ++;
                    }
                }
            }   
            return vblkArr;
        } else {
            // For non-text blocks the array keeps its full length, but every entry is null.
            return vblkArr;
        }
    }
    /**
     * Method to check if the label is associated with curly braces.
     * @param a2lVariable A2L variable
     * @return the variable, updated if its name had curly braces
     */
    public A2LVariable checkAndReplaceBraces(A2LVariable a2lVariable) {
        
        String name = a2lVariable.getLabelName();
        if (SSDStringUtils.checkForOpenCloseCurlyBrackets(name)) {
           // The braces are resolved against the SSD file's constants. The characteristic,
           // calibration data and system constant are then looked up again under the resolved
           // name. A name without braces leaves the variable unchanged, and the same instance is
           // returned.
           name = constructFidDefName(name, ssdFileInstance.getConstants(), false);
            a2lVariable.setLabelName(name);
            a2lVariable.setA2lCharacteristic(getA2LCharacteristic(name, null));
            a2lVariable.setCalDataPhy(getCalData(name));
            a2lVariable.setA2lSystemConstant(getA2LSystemConstant(name));
        }
        return a2lVariable;
    }
    /**
     * Method to replace a valid constant from MathTerm.
     * @param term MathTerm variable
     * @return MathTerm.
     */
    public MathTerm replaceValidConstant(MathTerm term) {
        // Indices are collected first and the list is changed afterwards. Changing the list inside
        // the for-each loop would throw ConcurrentModificationException.
        List<Integer> indexList = new ArrayList<Integer>();
        int counter = 0;
        if (term != null) {
            List<IMathTermElement> mathElement = term.getMathElement();
            for (IMathTermElement element : mathElement) {
                if (element instanceof Constant) {
                    indexList.add(counter);
                }
                counter++;
            }
            // Each replacement swaps one element at one index, so the term keeps its length and
            // its operators stay in order.
            if (!indexList.isEmpty()) {
                for (Integer integer : indexList) {
                    int index = integer;
                    modifyMathElement(mathElement, index);
                }
                return term;
            }
            return term;
        } else {
            return term;
        }
    }
    /**
     *   Method to modify, Math Elements in SSD File.
     * @param mathElement Indexed Math Term Element.
     * @param index Index of Math Element which is to get changed.
     */
    private void modifyMathElement(List<IMathTermElement> mathElement, int index) {
        Constant constObj = (Constant) mathElement.get(index);
        String constName = constObj.getName();
        Map<String, List<Constant>> constants = ssdFileInstance.getConstants();
        constName = replaceConstNameHavingBrackets(constObj, constName, constants);
        List<Constant> constList = constants.get(constName);
        if (constList != null) {
            // When a name has several definitions, the last one in the list is used, so the latest
            // definition wins. If the name is not in the map, constObj stays the element itself.
            constObj = constList.get(constList.size() - 1);
        }
        if (constObj instanceof ConstValue) {
            ConstValue valObj = (ConstValue) constObj;
            if (valObj.isEvaluated()) {
                // -12345.678910111214 marks an invalid constant value
                if (SSDMathUtils.isNotEqual(valObj.getConstValue(), -12345.678910111214)) {
                    SSDNumber num = new SSDNumber();
                    num.setNumber(valObj.getConstValue());
                    mathElement.remove(index);
                    mathElement.add(index, num);
                }
            }
        } else if (constObj instanceof ConstantArray && mathElement.get(index) instanceof ConstantArray) {
            addConstantToMathElement(mathElement, index, constObj);
        } else if (constObj instanceof ConstTextArray && mathElement.get(index) instanceof ConstTextArray) {
            addConstantToMathElement(mathElement, index, constObj);
        } else if (constObj instanceof ConstTextMatrix && mathElement.get(index) instanceof ConstTextMatrix) {
            addConstantToMathElement(mathElement, index, constObj);
        } else if (constObj instanceof ConstMatrix && mathElement.get(index) instanceof ConstMatrix) {
            addConstantToMathElement(mathElement, index, constObj);
        } else if (constObj instanceof ConstText && mathElement.get(index) instanceof ConstText) {
            addConstantToMathElement(mathElement, index, constObj);
        }
    }
    /**
     * Resolves the constant name if it contains curly brackets.
     * @param constObj constant Object
     * @param name Name of Constant
     * @param constMap Map of Constants
     * @return String constName
     */
    private String replaceConstNameHavingBrackets(Constant constObj,
                                    String name, Map<String, List<Constant>> constMap) {
        String updatedConstName = name;
        if (SSDStringUtils.checkForOpenCloseCurlyBrackets(constObj.getName())) {
            updatedConstName = constructFidDefName(updatedConstName, constMap, false);
        }
        return updatedConstName;
    }
    
    /**
     * Set Constant Value to MathElement
     * @param mathElement mathElement
     * @param index Index
     * @param constObj Constant Object
     */
    private void addConstantToMathElement(List<IMathTermElement> mathElement, int index, Constant constObj) {
        // Remove and add at the same index keeps the list size and the order of the other
        // elements, so indices collected earlier by replaceValidConstant stay valid.
        mathElement.remove(index);
        mathElement.add(index, constObj);
    }
    /**
     *  Set new Data for Term.
     * @param term Term
     */
    public MathTerm setNewTermData(MathTerm term) {
        // A null term still yields a new, empty MathTerm, so callers never receive null from this
        // method.
        MathTerm newTerm = new MathTerm(this);
        if (term != null) {
            List<IMathTermElement> tmpMathElement = term.getMathElement();
            for (IMathTermElement element : tmpMathElement) {
                IMathTermElement newElement = createNewIMathEle(element);
                newTerm.addElement(newElement);
            }
            return newTerm;
        } else {
            return newTerm;
        }
    }
    /**
     *  creating new IMathTermElement.
     * @param mathTermElement Old variable of IMathTermElement
     * @return New Value of IMathTermElement
     */
    private IMathTermElement createNewIMathEle(IMathTermElement mathTermElement) {
        // Element types not listed here produce null, and that null is added to the new term.
        IMathTermElement newMathElement = null;
        if (mathTermElement instanceof SSDTerm) {
            newMathElement = new SSDTerm();
            ((SSDTerm) newMathElement).setSsdTerm(((SSDTerm) mathTermElement).getSsdTerm());
        } else if (mathTermElement instanceof SSDString) {
            newMathElement = new SSDString();
            ((SSDString) newMathElement).setStrVal(((SSDString) mathTermElement).getStrVal());
        } else if (mathTermElement instanceof SSDNumber) {
            newMathElement = new SSDNumber();
            ((SSDNumber) newMathElement).setNumber(((SSDNumber) mathTermElement).getNumber());
        } else if (mathTermElement instanceof MathFunction) {
            MathFunction oldFunc = (MathFunction) mathTermElement;
            newMathElement = new  MathFunction(this);
            ((MathFunction) newMathElement).setFunction(oldFunc.getFunction());
            ((MathFunction) newMathElement).setParameter(setNewTermDataForLoop(oldFunc.getParameter()));
            if (oldFunc.getBinParam() != null) {
                ((MathFunction) newMathElement).setBinParam(setNewTermDataForLoop(oldFunc.getBinParam()));
            }
        } else if (mathTermElement instanceof SSDOperator) {
            newMathElement = new SSDOperator();
            ((SSDOperator) newMathElement).setOp(((SSDOperator) mathTermElement).getOp());
        } else if (mathTermElement instanceof A2LVariable) {
            A2LVariable oldVariable = (A2LVariable) mathTermElement;
            newMathElement = new A2LVariable(this);
            ((A2LVariable) newMathElement).setLabelName(oldVariable.getLabelName());
            ((A2LVariable) newMathElement).setA2lCharacteristic(oldVariable.getA2lCharacteristic());
            ((A2LVariable) newMathElement).setA2lSystemConstant(oldVariable.getA2lSystemConstant());
            ((A2LVariable) newMathElement).setCalDataPhy(oldVariable.getCalDataPhy());
            ((A2LVariable) newMathElement).setForFlag(oldVariable.isForFlag());
            ((A2LVariable) newMathElement).setUsecase(oldVariable.getUsecase());
            ((A2LVariable) newMathElement).setContactInfo(oldVariable.getContactInfo());
            ((A2LVariable) newMathElement).setRuleList(oldVariable.getRuleList());
            // A missing rule info becomes three spaces, so the copy never carries a null rule
            // info.
            String ruleInfo = oldVariable.getRuleInfo() != null ? oldVariable.getRuleInfo() : "   ";
            ((A2LVariable) newMathElement).setRuleInfo(ruleInfo);
            ((A2LVariable) newMathElement).setSsdNodeInfo(oldVariable.getSsdNodeInfo());
            ((A2LVariable) newMathElement).setDependencyInfo(oldVariable.getDependencyInfo());
        } else if (mathTermElement instanceof Constant) {
            // Constants are checked last, after the term, string, number, function, operator and
            // variable types.
            newMathElement = createNewConstElement(mathTermElement);
        }
        return newMathElement;
    }
    /**
     *  method to create new const Element.
     * @param ele Old Constant Array
     * @return New Constant Element
     */
    private IMathTermElement createNewConstElement(IMathTermElement ele) {
        IMathTermElement mathElement = null;
        if (ele instanceof ConstValue) {
            ConstValue old = (ConstValue) ele;
            mathElement = new ConstValue(this);
            ((ConstValue) mathElement).setName(old.getName());
            ((ConstValue) mathElement).setConstFunc(old.getConstFunc());
            ((ConstValue) mathElement).setMathTerm(old.getMathTerm());
            ((ConstValue) mathElement).setConstValue(old.getConstValue());
            ((ConstValue) mathElement).setLineNo(old.getLineNo());
        } else if (ele instanceof ConstantArray) {
            ConstantArray old = (ConstantArray) ele;
            mathElement = new ConstantArray();
            ((ConstantArray) mathElement).setName(old.getName());
            ((ConstantArray) mathElement).setError(old.getError());
            ((ConstantArray) mathElement).setLineNo(old.getLineNo());
            ((ConstantArray) mathElement).setTempValList(old.getTempValList());
            ((ConstantArray) mathElement).setValues(old.getValues());
            ((ConstantArray) mathElement).setxNumber(old.getxNumber());
        } else if (ele instanceof ConstMatrix) {
            ConstMatrix old = (ConstMatrix) ele;
            mathElement = new ConstMatrix();
            ((ConstMatrix) mathElement).setName(old.getName());
            ((ConstMatrix) mathElement).setError(old.getError());
            ((ConstMatrix) mathElement).setLineNo(old.getLineNo());
            ((ConstMatrix) mathElement).setTempValList(old.getTempValList());
            ((ConstMatrix) mathElement).setValues(old.getValues());
            ((ConstMatrix) mathElement).setxNumber(old.getxNumber());
            ((ConstMatrix) mathElement).setyNumber(old.getyNumber());
        } else if (ele instanceof ConstVerbArray) {
            ConstVerbArray old = (ConstVerbArray) ele;
            mathElement = new ConstVerbArray();
            ((ConstVerbArray) mathElement).setName(old.getName());
            ((ConstVerbArray) mathElement).setError(old.getError());
            ((ConstVerbArray) mathElement).setLineNo(old.getLineNo());
            ((ConstVerbArray) mathElement).setTempValList(old.getTempValList());
            ((ConstVerbArray) mathElement).setValues(old.getValues());
            ((ConstVerbArray) mathElement).setxNumber(old.getxNumber());
        } else if (ele instanceof ConstVerbMatrix) {
            ConstVerbMatrix old = (ConstVerbMatrix) ele;
            mathElement = new ConstVerbMatrix();
            ((ConstVerbMatrix) mathElement).setName(old.getName());
            ((ConstVerbMatrix) mathElement).setError(old.getError());
            ((ConstVerbMatrix) mathElement).setLineNo(old.getLineNo());
            ((ConstVerbMatrix) mathElement).setTempValList(old.getTempValList());
            ((ConstVerbMatrix) mathElement).setValues(old.getValues());
            ((ConstVerbMatrix) mathElement).setxNumber(old.getxNumber());
            ((ConstVerbMatrix) mathElement).setyNumber(old.getyNumber());
        } else if (ele instanceof ConstTextArray) {
            ConstTextArray old = (ConstTextArray) ele;
            mathElement = new ConstTextArray();
            ((ConstTextArray) mathElement).setName(old.getName());
            ((ConstTextArray) mathElement).setError(old.getError());
            ((ConstTextArray) mathElement).setLineNo(old.getLineNo());
            ((ConstTextArray) mathElement).setAxis(old.getAxis());
            ((ConstTextArray) mathElement).setTempValList(old.getTempValList());
            ((ConstTextArray) mathElement).setInternalValues(old.getInternalValues());
            ((ConstTextArray) mathElement).setArrSize(old.getArrSize());
            ((ConstTextArray) mathElement).setLabel(old.getLabel());
            ((ConstTextArray) mathElement).setTxtArrayVal(old.getTxtArrayVal());
        } else if (ele instanceof ConstTextMatrix) {
            ConstTextMatrix old = (ConstTextMatrix) ele;
            mathElement = new ConstTextMatrix();
            ((ConstTextMatrix) mathElement).setName(old.getName());
            ((ConstTextMatrix) mathElement).setError(old.getError());
            ((ConstTextMatrix) mathElement).setLineNo(old.getLineNo());
            ((ConstTextMatrix) mathElement).setTempValList(old.getTempValList());
            ((ConstTextMatrix) mathElement).setIntValMatrix(old.getIntValMatrix());
            ((ConstTextMatrix) mathElement).setxNumber(old.getxNumber());
            ((ConstTextMatrix) mathElement).setyNumber(old.getyNumber());
            ((ConstTextMatrix) mathElement).setLabel(old.getLabel());
            ((ConstTextMatrix) mathElement).setTxtArrayVal(old.getTxtArrayVal());
        } else if (ele instanceof ConstText) {
            ConstText old = (ConstText) ele;
            mathElement = new ConstText(this);
            ((ConstText) mathElement).setName(old.getName());
            ((ConstText) mathElement).setConstFunc((ConstFunctions) createNewConstFumc(old.getConstFunc()));
            ((ConstText) mathElement).setText(old.getText());
        }
        return mathElement;
    }
    /**
     *  create new Constant Function.
     * @param ele old IMathTermElement
     * @return newly created Element
     */
    private IMathTermElement createNewConstFumc(IMathTermElement ele) {
        // Returns null for null input and for any element that is neither IFFunc nor VblkFunc.
        IMathTermElement mathElement = null;
        if (ele instanceof IFFunc) {
            IFFunc oldFunc = (IFFunc) ele;
            IFFunc nwFunc = new IFFunc(this);
            nwFunc.setCondition(oldFunc.getCondition());
            nwFunc.setTrueTerm(oldFunc.getTrueTerm());
            nwFunc.setFalseTerm(oldFunc.getFalseTerm());
            mathElement = nwFunc;
        } else if (ele instanceof VblkFunc) {
            VblkFunc oldFunc = (VblkFunc) ele;
            mathElement = new VblkFunc(this);
            ((VblkFunc) mathElement).setIndex(oldFunc.getIndex());
            ((VblkFunc) mathElement).setVariable(oldFunc.getVariable());
            ((VblkFunc) mathElement).setLineNo(oldFunc.getLineNo());
            ((VblkFunc) mathElement).setConstName(oldFunc.getConstName());
            ((VblkFunc) mathElement).setForLoopFlag(oldFunc.isForLoopFlag());
        }
        return mathElement;
    }
    
    
    /**
     * get the digit counts from the format of the axis or the label.
     * @param lblChar label characteristic
     * @param axis axis
     * @return digits before and after the decimal point
     */
    public Integer[] getADecFactorial(Characteristic lblChar, Axis axis) {
        // Index 0 holds the digits before the decimal point and index 1 the digits after it.
        // Either entry can stay null.
        Integer[] factorial = new Integer[2];
        AxisDescription axsDesc = ssdGnrRulesInstance.getAxsDesc(lblChar, axis);
        // The axis format is used when an axis description exists; otherwise the label's format is
        // used. Example: "%8.3" gives {8, 3} and "%5" gives {5, null}. A null or empty format
        // leaves both entries null.
        String format = (axsDesc != null) ? axsDesc.getFormat() : lblChar.getFormat();
        if (format != null && !format.isEmpty()) {
            if (format.contains("%")) {
            	// All '%' signs are removed before the format is split. Integer.parseInt throws
            	// NumberFormatException on any other non-digit text.
            	format = format.replaceAll("%", "").trim();
            }
            if (format.contains(".")) {
                String[] forArr = format.split("\\.");
                if (forArr.length > 0) {
                	factorial[1] = Integer.parseInt(forArr[1]);
                	factorial[0] = Integer.parseInt(forArr[0]);
                }
            } else {
            	factorial[0] = Integer.parseInt(format);
            }
        }
        return factorial;
    }
    /**
     *  Set Characteristic from hash map to Variable.
     * @param ssdFile SSDFile
     * @param variableMap map of A2L variables
     */
    public void setA2LDataInA2LVar(SSDFile ssdFile, Map<String, List<A2LVariable>> variableMap) {
        Map<String, Characteristic> allModulesLabels = a2lData.getAllModulesLabels();
        Map<String, SystemConstant> allModulesSystemCons = a2lData.getAllModulesSystemConstant();
        // Label names come first, then system constant names. The list is built once and reused
        // for every wildcard variable.
        List<String> lblsAndSystemConstants = new ArrayList<String>(allModulesLabels.keySet());
        lblsAndSystemConstants.addAll(allModulesSystemCons.keySet());
        for (Map.Entry<String, List<A2LVariable>> variableListEntry : variableMap.entrySet()) {
            List<A2LVariable> varList = variableListEntry.getValue();
            for (A2LVariable variable : varList) {
                String varName = variable.getLabelName();
                if (SSDStringUtils.isWildCardLabel(varName)) {
                    validateAndAddWildCardLabelsOfSSD(variable, varName, lblsAndSystemConstants);
                } else if (varName.contains("{")) {
                    continue;
                } else { 
                    if (variable.getUsecase() != null) {
                        addCompliUseCaseLabel(variable.getUsecase().name(), varName);
                    }
                    rptInstance.addLabelsFrmSSDFile(varName);
                    // Names present in warningFileMap are still reported and counted for their use
                    // case, but they get no characteristic or system constant.
                    if (warningFileMap.isEmpty() || !warningFileMap.containsKey(varName)) {
                        // Lookups use the FID-check form of the name, and calDataMap is keyed by
                        // the same form.
                        varName = SSDStringUtils.getVariableNameForFidCheck(varName);
                        if (allModulesLabels.get(varName) != null) {
                            variable.setA2lCharacteristic(allModulesLabels.get(varName));
                            if (calDataMap.get(varName) != null) {
                                variable.setCalDataPhy(calDataMap.get(varName).getCalDataPhy());
                            }
                            // A label match ends the work for this variable, so a characteristic
                            // always takes precedence over a system constant with the same name.
                            continue;
                        }
                        if (allModulesSystemCons.get(varName) != null) {
                            variable.setA2lSystemConstant(allModulesSystemCons.get(varName));
                        }                        
                    }
                }
            }
        }
        // This runs only after every variable has been processed, so all wildcard matches are in
        // wildCardMap by then.
        removeLabelFromMap(wildCardMap, ssdFile);
    }
    /**
     *  set wild card labels.
     * @param variable A2L Variable
     * @param varName Name of variable
     * @param getAllLblSysConst All Labels and Sys Constants.
     */
    private void validateAndAddWildCardLabelsOfSSD(A2LVariable variable, String varName, List<String> getAllLblSysConst) {
        UseCases usecase = variable.getUsecase();
        // Every known label and system constant name is tried against the wildcard, so the cost
        // grows with the A2L size times the number of wildcard variables.
        for (String name : getAllLblSysConst) {
            validateAndAddLblsInSSDFile(varName, usecase, name);
        }       
    }
}
