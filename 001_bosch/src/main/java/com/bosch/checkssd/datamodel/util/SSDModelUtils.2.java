package com.bosch.checkssd.datamodel.util;

import com.bosch.calcomp.adapter.logger.ILoggerAdapter;
import com.bosch.calmodel.a2ldata.module.Module;
import com.bosch.calmodel.a2ldata.module.axis.AxisDescription;
import com.bosch.calmodel.a2ldata.module.compute.CompuMethodTable;
import com.bosch.calmodel.a2ldata.module.compute.CompuTable;
import com.bosch.calmodel.a2ldata.module.compute.CompuVTabRange;
import com.bosch.calmodel.a2ldata.module.compute.CompuVtab;
import com.bosch.calmodel.a2ldata.module.labels.Characteristic;
import com.bosch.calmodel.a2ldata.module.labels.CharacteristicAscii;
import com.bosch.calmodel.a2ldata.module.labels.CharacteristicCurve;
import com.bosch.calmodel.a2ldata.module.labels.CharacteristicMap;
import com.bosch.calmodel.a2ldata.module.labels.CharacteristicValue;
import com.bosch.calmodel.a2ldata.module.labels.CharacteristicValueBlock;
import com.bosch.calmodel.caldata.CalData;
import com.bosch.calmodel.caldataphy.AtomicValuePhy;
import com.bosch.calmodel.caldataphy.CalDataPhy;
import com.bosch.calmodel.caldataphy.CalDataPhyAscii;
import com.bosch.calmodel.caldataphy.CalDataPhyValBlk;
import com.bosch.calmodel.caldataphy.CalDataPhyValue;
import com.bosch.checkssd.datamodel.SSDFile;
import com.bosch.checkssd.datamodel.SSDStatement;
import com.bosch.checkssd.datamodel.a2lvariable.A2LData;
import com.bosch.checkssd.datamodel.a2lvariable.A2LVariable;
import com.bosch.checkssd.datamodel.constant.ConstText;
import com.bosch.checkssd.datamodel.constant.ConstValue;
import com.bosch.checkssd.datamodel.constant.Constant;
import com.bosch.checkssd.datamodel.mathterm.IMathTermElement;
import com.bosch.checkssd.datamodel.mathterm.MathTerm;
import com.bosch.checkssd.datamodel.mathterm.SSDString;
import com.bosch.checkssd.datamodel.rule.CheckRule;
import com.bosch.checkssd.datamodel.rule.DinhRule;
import com.bosch.checkssd.datamodel.rule.FidDefModel;
import com.bosch.checkssd.datamodel.rule.VblkVerbRule;
import com.bosch.checkssd.exception.CheckSSDException;
import com.bosch.checkssd.reports.CheckSSDReport;

import java.util.ArrayList;
import java.util.Collection;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.TreeSet;

/**
 * This class provides utility methods for the @link{SSDModel} classes.
 */
public class SSDModelUtils
{
    private Map<String, List<String>> warningFileMap = new HashMap<String, List<String>>();

    private CheckSSDReport rptInstance;

    private boolean isMapLabel = false;

    private boolean isSaveSSDSwitch = false;

    private TempFiles tmpFileInstance = new TempFiles();

    private Map<String, CalData> calDataMap;
    private SSDGenericsForRules ssdGnrRulesInstance;
    private ILoggerAdapter ssdLogger;
    private A2LData a2lData;

    private void evaluateA2lVariable(final SSDFile ssdFileModel, final boolean isForFlag, final SSDStatement stmt)
            throws CheckSSDException {

        CheckRule newRule = null;
        A2LVariable variable = (A2LVariable) stmt;
        // The name is taken before getValidLabelBeforeEval can swap in another variable. It is
        // restored after the looped duplicate is built.
        final String backUpname = variable.getLabelName();
        variable.setForFlag(isForFlag);

        if (variable.isNotEvalVarCodedLbl())
        {
            variable = getValidLabelBeforeEval(ssdFileModel, variable);
        }

        if (variable != null)
        {
            final List<CheckRule> ruleList = variable.getRuleList();

            if (!ruleList.isEmpty())
            {
                final UseCases usecase = variable.getUsecase();

                if (usecase != null)
                {
                    addCompliUseCaseLabel(usecase.name(), variable.getLabelName());

                }

                if (variable.isNotEvalVarCodedLbl())
                {
                    rptInstance.addLabelsFrmSSDFile(variable.getLabelName());
                }

                // Only the last rule in the list is evaluated. Appending the loop copy at the end
                // of this method makes that copy the rule the next pass picks up.
                final CheckRule rule = ruleList.get(ruleList.size() - 1);

                // DinhRule and VblkVerbRule are cloned here, before evaluateRules runs, so the
                // copy reflects the rule as it stood before evaluation. Other rule types are
                // copied later through createRuleForLoop, after evaluation.
                if (isForFlag && ((rule instanceof DinhRule) || (rule instanceof VblkVerbRule))) {
                    try {
                        if (rule instanceof DinhRule) {
                            final DinhRule dRule = (DinhRule) rule.clone();
                            newRule = dRule;
                        } else if (rule instanceof VblkVerbRule) {
                            final VblkVerbRule dRule = (VblkVerbRule) rule.clone();
                            newRule = dRule;
                        }
                    } catch (final CloneNotSupportedException e) {
                        ssdLogger.error("Error while rule evaluation", e);
                    }
                }

                // An error is reported if the flag is not set, or if the label has neither a
                // characteristic with cal data nor a system constant. Only the other case is
                // evaluated.
                if (!(((variable.getA2lCharacteristic() != null) && (variable.getCalDataPhy() != null)) || (variable
                        .getA2lSystemConstant() != null)) || !variable.isNotEvalVarCodedLbl())
                {
                    printErrorMessage(variable);
                }
                else
                {
                    rule.evaluateRules(variable);

                    // Every evaluated variable takes the map-label setting currently held by this
                    // instance.
                    variable.setMapLabel(isMapLabel);

                    if (isForFlag)
                    {
                        if (!((rule instanceof DinhRule) || (rule instanceof VblkVerbRule)))
                        {
                            newRule = createRuleForLoop(ruleList.get(ruleList.size() - 1));
                        }

                        // Only a name that held a brace placeholder gets a per-iteration duplicate
                        // in the constant variable list.
                        if (backUpname.contains("{") && backUpname.contains("}"))
                        {
                            final A2LVariable nwVar = new A2LVariable(this);
                            final A2LVariable varNew = duplicateValTypeLblRule(variable, nwVar, rule);

                            varNew.getRuleList().add(newRule);
                            variable.getConstVariableList().add(varNew);
                            variable.setLabelName(backUpname);
                        }
                        ruleList.add(newRule);
                    }
                }
            }
        }
    }

    /**
     * The search covers the value tables of every module. It uses an exact, case-sensitive equals
     * match on the text side and returns on the first hit.
     */
    public boolean isValidVerb(final String verb)
    {
        final Map<String, Module> moduleMap = a2lData.getModuleMap();

        for (final Map.Entry<String, Module> entry : moduleMap.entrySet())
        {
            final Module module = entry.getValue();

            for (final Map.Entry<String, CompuTable> vTabEntry : module.getCompuVtabsMap().entrySet()) {
                final CompuTable value = vTabEntry.getValue();
                if (value instanceof CompuVTabRange) {
                    final Map<List<Double>, String> vTabRangeMap = ((CompuVTabRange) value).getCompuVTabRangeMap();

                    if (vTabRangeMap.containsValue(verb)) {
                        return true;
                    }
                }
                else if (value instanceof CompuVtab) {
                    final Map<Double, String> vTabMap = ((CompuVtab) value).getCompVTabMap();

                    if (vTabMap.containsValue(verb)) {
                        return true;
                    }
                }
            }
        }
        return false;
    }

       private A2LVariable createFidVar(final SSDFile ssdFileModel, final CharacteristicValueBlock fidLabel,
            final CharacteristicValueBlock limLabel,
            final Collection<List<FidDefModel>> fidDefList,
            final boolean isDinCheck, final UseCases usecase, final String contactInfo, final String fidNameFormap
            , final String ruleInfo, final String ssdNodeInfo, final String dependencyInfo) {

        final A2LVariable variable = new A2LVariable(this);

        final String labelName = fidLabel.getName();

        variable.setLabelName(labelName);
        variable.setRuleExist(true);

        variable.setA2lCharacteristic(fidLabel);
        final CalData calData = calDataMap.get(labelName);
        if (calData != null)
        {
            variable.setCalDataPhy(calData.getCalDataPhy());
        }

        variable.setUsecase(usecase);
        variable.setContactInfo(contactInfo);
        variable.setRuleInfo(ruleInfo);
        variable.setSsdNodeInfo(ssdNodeInfo);
        variable.setDependencyInfo(dependencyInfo);

        // Add the entry in fidconv, only if the save SSD flag is enabled
        if (isSaveSSDSwitch)
        {
            // This line ends in a continuation marker. createDinCheckRule, called after it, writes
            // the matching "DINHCHECK ( ... )" line, so the order of these two writes matters.
            if (isDinCheck)
            {
                tmpFileInstance.writeInFidConvFile(labelName + ", \\...");
            }
            else
            {
                // The FID is the part before "_FIDCHECK". For example, "ABC_FIDCHECK" writes "LBL,
                // VBLKVERB ("ABC")". A name without that suffix makes substring throw.
                final String fid = fidNameFormap.substring(0, fidNameFormap.indexOf("_FIDCHECK"));
                tmpFileInstance.writeInFidConvFile(labelName + ", VBLKVERB " + "(" + "\"" + fid + "\")");
            }
        }

        final CheckRule rule = isDinCheck ? createDinCheckRule(limLabel, fidDefList) : createVblkRule(fidDefList);
        variable.getRuleList().add(rule);

        // Variables are grouped by FID name, and new ones are appended to an existing group.
        final Map<String, List<A2LVariable>> varMap = ssdFileModel.getVarMap();
        if (varMap.get(fidNameFormap) != null)
        {
            varMap.get(fidNameFormap).add(variable);
        }
        else
        {
            final List<A2LVariable> varList = new ArrayList<A2LVariable>();
            varList.add(variable);
            varMap.put(fidNameFormap, varList);
        }
        return variable;
    }

    public void evalRule(final SSDFile ssdFileModel, final CharacteristicValueBlock label,
            final CharacteristicValueBlock limLabel,
            final Collection<List<FidDefModel>> fidDefList, final boolean isDinCheck, final UseCases usecase
            , final String contactInfo, final String fidNameFormap, final String ruleInfo, final String ssdNodeInfo
            , final String dependencyInfo)
            throws CheckSSDException {

        final A2LVariable variable = createFidVar(ssdFileModel, label, limLabel, fidDefList, isDinCheck, usecase, contactInfo
                , fidNameFormap, ruleInfo, ssdNodeInfo, dependencyInfo);
        // A label without cal data stays registered in the var map but is never evaluated.
        for (final CheckRule rule : variable.getRuleList())
        {
            if (variable.getCalDataPhy() != null)
            {
                rule.evaluateRules(variable);
            }

        }

    }

    private CheckRule createDinCheckRule(final CharacteristicValueBlock limLabel,
            final Collection<List<FidDefModel>> fidDefList) {
        final DinhRule rule = new DinhRule(this);
        final A2LVariable limVariable = new A2LVariable(this);

        final String labelName = limLabel.getName();
        limVariable.setLabelName(labelName);

        limVariable.setA2lCharacteristic(limLabel);
        if (calDataMap.get(labelName) != null)
        {
            limVariable.setCalDataPhy(calDataMap.get(labelName).getCalDataPhy());
        }

        final MathTerm mathTerm = new MathTerm(this);
        mathTerm.addElement(limVariable);

        if (isSaveSSDSwitch)
        {
            // Add the entry in fidconv, only if the save SSD flag is enabled
            tmpFileInstance.writeInFidConvFile("DINHCHECK ( " + labelName + ", " + convFidDefListToStr(fidDefList)
                    + ")" + "\r\n");
        }

        rule.setA2lVar(mathTerm);
        rule.setFidDefList(fidDefList);

        return rule;
    }

    private CheckRule createVblkRule(final Collection<List<FidDefModel>> modelList) {
        final VblkVerbRule rule = new VblkVerbRule(this);

        rule.setVblkVerbTerm(modelList);

        return rule;
    }

    public IMathTermElement getA2LValues(final IMathTermElement element, final String replaceStrInWildCard) {
        if (element instanceof SSDString)
        {
            // Handle the A2L labels
            final String str = ((SSDString) element).getStrVal();

            if (checkForValidA2LValue(str))
            {
                return getA2LValue(replaceStrInWildCard, str);
            }
            else
            {
                return null;
            }
        }
        else
        {
            return null;
        }
    }

    private IMathTermElement getA2LValue(final String replaceStrInWildCard, final String str) {
        if (!warningFileMap.isEmpty() && warningFileMap.containsKey(str))
        {
            return null;
        }

        // Create a variable object for the A2l label
        final A2LVariable var = new A2LVariable(this);

        if (getA2LCharacteristic(str, replaceStrInWildCard) != null)
        {
            setA2LVariable(replaceStrInWildCard, str, var);
        }
        else if (getA2LSystemConstant(str) != null)
        {
            var.setA2lSystemConstant(getA2LSystemConstant(str));
            var.setLabelName(var.getA2lSystemConstant().getName());
        }

        // This is checked again after the lookups. A label that has an entry here by now yields
        // null even though the variable was built. A label found neither as characteristic nor as
        // system constant still returns a bare variable, not null.
        if (!warningFileMap.isEmpty() && warningFileMap.containsKey(str))
        {
            return null;
        }
        else
        {
            return var;
        }
    }

    private A2LVariable setA2LVariable(final String replaceStrInWildCard, final String str, final A2LVariable var) {
        var.setA2lCharacteristic(getA2LCharacteristic(str, replaceStrInWildCard));
        final String labelName = var.getA2lCharacteristic().getName();
        final CalDataPhy calData = getCalData(labelName);
        if (calData != null)
        {
            var.setCalDataPhy(calData);
        }

        if (var.getCalDataPhy() != null)
        {
            var.setCalDataPhy(normalizeValueForfileFormats(var.getCalDataPhy(), var.getA2lCharacteristic(), var));
        }
        var.setLabelName(labelName);
        return var;
    }

    /**
     * Maps and curves take the conversion of the given axis, and all other characteristics take
     * their own. The conversion must be a table conversion backed by a value table, or a cast
     * fails.
     */
    public double getDValFrmStr(final String sVal, final Axis axis, final Characteristic charObj) {
        CompuMethodTable conversion;
        double dVal;

        if ((charObj instanceof CharacteristicMap) || (charObj instanceof CharacteristicCurve))
        {
            final AxisDescription axsDesc = ssdGnrRulesInstance.getAxsDesc(charObj, axis);
            conversion = (CompuMethodTable) axsDesc.getCompuMethodRef().getConversion();
        }
        else
        {
            conversion = (CompuMethodTable) charObj.getCompuMethodRef().getConversion();
        }

        final CompuVtab vTabObj = (CompuVtab) conversion.getCompuTabRef();

        if (conversion.getCompuTabRef() instanceof CompuVTabRange)
        {
            dVal = ((CompuVTabRange) vTabObj).toInt(sVal);
        }
        else
        {
            dVal = vTabObj.toInt(sVal);
        }

        return dVal;
    }

    public String getUseCaseString(final UseCases useCase) {
        String useCaseStr;
        // Both C-SSD variants print as "C-SSD". Any value not listed prints as "Virtual", and a
        // null use case throws on the switch.
        switch (useCase)
        {
            case MFT:
                useCaseStr = "MFT";
                break;
            case SSD:
                useCaseStr = "SSD";
                break;
            case APP:
                useCaseStr = "APP";
                break;
            case CAL:
                useCaseStr = "CAL";
                break;
            case Review:
                useCaseStr = "Review";
                break;
            case C_SSD_A:
            case C_SSD_B:
                useCaseStr = "C-SSD";
                break;
            case SSD2Rv:
                useCaseStr = "SSD2Rv";
                break;
            case Q_SSD:
                useCaseStr = "Q-SSD";
                break;
            default:
                useCaseStr = "Virtual";
        }

        return useCaseStr;
    }

    /**
     * A name wholly wrapped in braces is resolved as one unit. Otherwise the last brace group is
     * replaced on each pass. For example, "FID_{N}" with N a text constant "A" gives "FID_A".
     * Resolution stops at the first group that nothing substitutes.
     */
    public String constructFidDefName(final String fidDefName, final Map<String, List<Constant>> constMap,
            boolean isInfo) {
        String subStr = "";
        String updatedFidName = fidDefName;
        if (SSDStringUtils.checkForOpenCloseCurlyBracketsAtStrtEnd(fidDefName)) {
            updatedFidName = getExtractedStringValue(constMap, subStr, updatedFidName);
        }
        else if (SSDStringUtils.checkForOpenCloseCurlyBrackets(fidDefName)) {
            String copyStr = updatedFidName;
            for (int i = 0; i < updatedFidName.length(); i++) {
                if (updatedFidName.charAt(i) == '{') {
                    subStr = copyStr.substring(copyStr.lastIndexOf("{"), copyStr.lastIndexOf('}') + 1);
                    if (isInfo) {
                        if (updatedFidName.charAt(i - 1) == '[') {
                            // a '[' before the brace turns off the info formatting
                            isInfo = false;
                        }
                    }
                            String tmpSubStr = subStr;
                            subStr = subStr.substring(1, subStr.length() - 1);
                            final String backUp = subStr;
                    if (!(SSDStringUtils.checkForOpenCloseCurlyBrackets(subStr))) {

                        subStr = substituteConstVal(subStr, constMap, isInfo);
                        // Substitution returns its input unchanged when no constant or label
                        // matches. That unchanged result is how no-match is detected here.
                        if (backUp.equalsIgnoreCase(subStr)) {
                            // Nothing substituted, keep the name in braces
                            copyStr = "{" + subStr + "}";
                            break;
                        }
                        else {
                            copyStr = copyStr.replace(tmpSubStr, subStr);
                        }
                    }
                    else {
                        // Need to evaluate for the looping constants
                        constructFidDefName(updatedFidName, constMap, isInfo);
                    }
                }
            }
            updatedFidName = copyStr;

        }
        else
        {
            return updatedFidName;
        }
        return updatedFidName;
    }

    private String getExtractedStringValue(final Map<String, List<Constant>> constMap, String subStr,
            final String fidName) {
        String updatedFidName = fidName;
        // This strips the outer braces, e.g. "{N}" becomes "N".
        updatedFidName = updatedFidName.substring(1, updatedFidName.length() - 1);
        final String tmpSubStr = updatedFidName;
        if (SSDStringUtils.checkForOpenCloseCurlyBrackets(updatedFidName))
        {
            this.constructFidDefName(updatedFidName, constMap, false);
        }
        else
        {
            updatedFidName = this.substituteConstVal(updatedFidName, constMap, false);
            if (tmpSubStr.equalsIgnoreCase(updatedFidName)) {
                updatedFidName = SSDStringUtils.concatStr("{", subStr, "}");
            }
        }
        return updatedFidName;
    }



    private String substituteConstVal(final String str, final Map<String, List<Constant>> constants,
            final boolean isInfo)
    {

        List<Constant> constList;

        String tempStr = str;
        // Only a plain name, with no braces, is looked up. Constants take priority over A2L
        // labels, and an unknown name comes back unchanged.
        if (!tempStr.contains("{") && !tempStr.contains("}"))
        {
            constList = constants.get(tempStr);
            if (constList != null)
            {

                tempStr = getEquivalentConstValue(tempStr, constList, isInfo);
            }
            else if (checkForValidA2LValue(tempStr))
            {
                // Substitute the A2L label

                tempStr = getEquivalentLblValue(tempStr);
            }
        }

        return tempStr;
    }

    private String getEquivalentLblValue(final String extractedStr) {
        String tempStr = extractedStr;
        StringBuilder tempStrBldr;
        CalDataPhyAscii asciiObj;
        AtomicValuePhy[] arr;

        // Without cal data the name is returned unchanged. A value label yields its string value.
        // An ASCII label yields its character codes as text.
        final Characteristic lbl = getA2LCharacteristic(tempStr, null);
        final CalDataPhy phyObj = getCalData(tempStr);
        if (phyObj != null)
        {
            if (lbl instanceof CharacteristicValue)
            {
                final CalDataPhyValue valObj = (CalDataPhyValue) phyObj;
                tempStr = valObj.getAtomicValuePhy().getSValue();
            }
            else if (lbl instanceof CharacteristicAscii)
            {
                asciiObj = (CalDataPhyAscii) phyObj;
                arr = asciiObj.getAtomicValuePhy();
                tempStrBldr = new StringBuilder(" ");

                // The last element is not appended, and the result starts with the builder's
                // initial space.
                for (int i = 0; i < arr.length - 1; i++)
                {
                    tempStrBldr.append(Character.toString((char) arr[i].getDValue()));
                }
                tempStr = tempStrBldr.toString();
            }
        }
        return tempStr;
    }

    private String getEquivalentConstValue(final String extractedStr, final List<Constant> constList,
            final boolean isInfo) {
        String infoValue;
        String tempStr = extractedStr;

        Constant constObj;
        ConstText constTxtObj;

        // When a name has several definitions, only the last one in the list counts.
        constObj = constList.get(constList.size() - 1);

        if (constObj instanceof ConstValue)
        {
            // The stored number is printed only when it differs from this fixed value. Otherwise
            // the constant's own math-term text is used, and that text goes through the same
            // decimal handling below.
            if (SSDMathUtils.isNotEqual(((ConstValue) constObj).getConstValue(), -12345.678910111214))
            {
                tempStr = Double.toString(((ConstValue) constObj).getConstValue());
            }
            else
            {
                tempStr = constObj.getMathTermElement();
            }
            if (tempStr.contains("."))
            {
                final double value = Double.parseDouble(tempStr);
                if (isInfo)
                {
                    infoValue = Double.toString(value);
                }
                else
                {
                    infoValue = SSDStringUtils.formatDecimal(value, "0.00");
                }
                final String fractionalValue = infoValue.substring(infoValue.indexOf('.') + 1,
                        infoValue.length());

                // Double.toString never yields a fraction of exactly "00", so in info mode the
                // full double text is kept ("3.0" stays "3.0"). Only the formatted path can drop
                // the fraction: if formatting gives "00", the text before the dot is kept, e.g.
                // "5.0" becomes "5".
                if ("00".equals(fractionalValue))
                {
                    tempStr = tempStr.substring(0, tempStr.indexOf('.'));
                }
                else
                {
                    tempStr = infoValue;
                }
            }
        }
        else if (constObj instanceof ConstText)
        {
            constTxtObj = (ConstText) constObj;
            tempStr = constTxtObj.getMathTermElement();
        }

        return tempStr;
    }

    /**
     * This returns {smallest key, largest key} of the table. An empty table makes TreeSet.first
     * throw NoSuchElementException. With isCompuVTab false, vTab must be a CompuVTabRange.
     */
    public double[] getMinMaxIntVal(final CompuVtab vTab, final boolean isCompuVTab)
    {
        final double[] minMaxArr = new double[2];
        TreeSet<Double> keySet;
        Map<Double, String> vTabMap;
        Map<List<Double>, String> vTabRangeMap;

        if (isCompuVTab)
        {
            vTabMap = vTab.getCompVTabMap();
            keySet = new TreeSet<Double>(vTabMap.keySet());
        }
        else
        {
            vTabRangeMap = ((CompuVTabRange) vTab).getCompuVTabRangeMap();
            keySet = (TreeSet<Double>) getIntValVtabRangeMap(vTabRangeMap);
        }
        minMaxArr[0] = keySet.first().doubleValue();
        minMaxArr[1] = keySet.last().doubleValue();

        return minMaxArr;
    }

    /**
     * This mutates and returns the given list, which must be modifiable. Results: a single GE/GT
     * becomes [op, NE] for flag 1 or [op, LE] for flag 2, and stays single for any other flag. A
     * single LE/LT/NE becomes [op, op]. EQ becomes [EQ, EQ]. An empty list becomes [EQ, EQ] for
     * flag 1 or [NE, LE] for flag 2. Lists with two or more entries are returned untouched.
     */
    public List<Operator> setOperator(final List<Operator> opList, final int minMaxFlag) {
        if (opList.size() == 1) {

            if (opList.get(0).equals(Operator.GE) || opList.get(0).equals(Operator.GT)) {
                // For ">,>=" operator, add the second operator depending on the flag
                if (minMaxFlag == 1) {
                    opList.add(1, Operator.NE);
                }
                else if (minMaxFlag == 2) {
                    opList.add(1, Operator.LE);
                }
            }
            else if (opList.get(0).equals(Operator.LE) || opList.get(0).equals(Operator.LT)
                    || opList.get(0).equals(Operator.NE)) {
                // For "<,<=,!=" operator, use the same operator at both indices
                final Operator op = opList.get(0);
                // After add, remove and add, the same operator sits at both index 0 and index 1.
                opList.add(1, op);
                opList.remove(0);
                opList.add(0, op);
            }
            else if (opList.get(0).equals(Operator.EQ))
            {
                // For "==", add "==" at 1st index
                opList.add(1, Operator.EQ);
            }
        }
        else if (opList.isEmpty()) {
            // if no operator is present
            if (minMaxFlag == 1) {
                opList.add(Operator.EQ);
                opList.add(Operator.EQ);
            }
            else if (minMaxFlag == 2) {
                opList.add(0, Operator.NE);
                opList.add(1, Operator.LE);
            }
        }
        return opList;
    }

    public double[][] createVblkArray(final Characteristic charObj, final CalDataPhy calObj)
    {
        final CalDataPhyValBlk vblkPhy = (CalDataPhyValBlk) calObj;
        double[][] vblkArr;

        CompuMethodTable conversion;
        vblkArr = new double[vblkPhy.getNoOfValues()][1];
        CompuVtab vTab = null;
        CompuVTabRange vTabRangeObj = null;
        int counter = 0;
        AtomicValuePhy[][][] values;
        values = vblkPhy.getAtomicValuePhy();

        // Text blocks are turned into numbers through the characteristic's value table. Range
        // tables are kept apart from plain tables so the matching toInt is called.
        if (calObj.isText())
        {
            conversion = (CompuMethodTable) charObj.getCompuMethodRef().getConversion();

            if (conversion.getCompuTabRef() instanceof CompuVTabRange)
            {
                vTabRangeObj = (CompuVTabRange) conversion.getCompuTabRef();
            }
            else
            {
                vTab = (CompuVtab) conversion.getCompuTabRef();
            }
        }

        // Cells are visited with z fastest, so a cell's row is x*ny*nz + y*nz + z. For example,
        // with 2×3×1 axes, x=1, y=2 lands in row 5. The product of the axis counts must not exceed
        // getNoOfValues, or the array index overflows.
        for (int x = 0; x < vblkPhy.getNoOfXAxisValues(); x++)
            for (int y = 0; y < vblkPhy.getNoOfYAxisValues(); y++)
                for (int z = 0; z < vblkPhy.getNoOfZAxisValues(); z++)
                {
                    getStringOrDoubleValue(calObj, vblkArr, vTab, counter, values, vTabRangeObj, x, y, z);
                    counter++;
                }

        return vblkArr;
    }

    private void getStringOrDoubleValue(final CalDataPhy calObj, final double[][] vblkArr, final CompuVtab vTab,
            final int counter, final AtomicValuePhy[][][] values, final CompuVTabRange vTabRangeObj, final int x,
            final int y, final int z) {
        if (calObj.isText())
        {
            // If neither table is set, the row keeps its default 0.0.
            if (vTab != null)
            {
                vblkArr[counter][0] = vTab.toInt(values[x][y][z].getSValue());
            }
            else if (vTabRangeObj != null)
            {
                vblkArr[counter][0] = vTabRangeObj.toInt(values[x][y][z].getSValue());
            }
        }
        else
        {
            vblkArr[counter][0] = values[x][y][z].getDValue();
        }
    }

}
