/*
 * Evaluates a single function call inside a math term and returns its result as a string, which is
 * the form getMathTermElement hands to the rest of the term. getMathTermElement splits the
 * functions into one-argument ones, handled by evalUnFunc, and two-argument ones, handled by
 * evalBinaryFunc; both then dispatch per function, and functions outside both lists give an empty
 * string. Arguments are held in the parameter and binParam fields. Numeric arguments are evaluated
 * after constants are substituted through ssdModelUtils, while label arguments are resolved to
 * A2LVariable objects whose calibration data is read. Several evaluators reassign parameter or
 * binParam to copies with brackets and quotes stripped, and errors come back as
 * SSDDataConstants.DBL_DEF_VAL, often with an error code set on ssdModelUtils.
 */
package com.bosch.ssd.datamodel.mathterm;

import com.bosch.calcomp.commonutil.CommonUtils;
import com.bosch.calmodel.a2ldata.module.calibration.group.Function;
import com.bosch.calmodel.a2ldata.module.compute.CompuMethodRatFunc;
import com.bosch.calmodel.a2ldata.module.compute.CompuMethodTable;
import com.bosch.calmodel.a2ldata.module.compute.CompuVTabRange;
import com.bosch.calmodel.a2ldata.module.compute.CompuVtab;
import com.bosch.calmodel.a2ldata.module.labels.Characteristic;
import com.bosch.calmodel.a2ldata.module.labels.CharacteristicCurve;
import com.bosch.calmodel.a2ldata.module.labels.CharacteristicMap;
import com.bosch.calmodel.a2ldata.module.labels.CharacteristicValue;
import com.bosch.calmodel.a2ldata.module.labels.CharacteristicValueBlock;
import com.bosch.calmodel.a2ldata.module.system.constant.SystemConstant;
import com.bosch.calmodel.caldataphy.AtomicValuePhy;
import com.bosch.calmodel.caldataphy.CalDataPhy;
import com.bosch.calmodel.caldataphy.CalDataPhyAscii;
import com.bosch.calmodel.caldataphy.CalDataPhyValue;
import com.bosch.ssd.datamodel.a2lvariable.A2LVariable;
import com.bosch.ssd.datamodel.constant.ConstText;
import com.bosch.ssd.datamodel.constant.ConstValue;
import com.bosch.ssd.datamodel.constant.Constant;
import com.bosch.ssd.datamodel.fceval.FCEVALModel;
import com.bosch.ssd.datamodel.fceval.FCEVALUtils;
import com.bosch.ssd.datamodel.fceval.FunctionComparator;
import com.bosch.ssd.datamodel.util.Axis;
import com.bosch.ssd.datamodel.util.MathFunc;
import com.bosch.ssd.datamodel.util.Operator;
import com.bosch.ssd.datamodel.util.SSDGenericsForRules;
import com.bosch.ssd.datamodel.util.SSDMathUtils;
import com.bosch.ssd.datamodel.util.SSDModelUtils;
import com.bosch.ssd.datamodel.util.SSDStringUtils;
import com.bosch.ssd.datamodel.util.SSDDataConstants;

import java.util.List;
import java.util.Map;

/**
 * Class holds the mathematical functions.
 *
 *
 */
public class MathFunction implements IMathTermElement {

    /**
     * Holds the function name.
     */
    private MathFunc function;

    /**
     * Holds the Unary parameter .
     */
    private MathTerm parameter;

    /**
     * Holds the binary parameter for functions like min,max,bitq.
     */
    private MathTerm binParam;

    /**
     * Holds the bracket count.
     */
    private int bracCnt;

    /**
     * SSD Model Utils.
     */
    private final SSDModelUtils ssdModelUtils;

    /**
     * Constructor.
     *
     * @param modelUtils
     *            SSD Model Utility Instance
     */
    public MathFunction(final SSDModelUtils modelUtils) {
        // All argument fields start null and bracCnt starts at zero. setFunction and setParameter,
        // plus setBinParam for most two-argument functions, must be called before
        // getMathTermElement, which calls function.equals without a null check.
        ssdModelUtils = modelUtils;
        parameter = null;
        function = null;
        binParam = null;
        bracCnt = 0;
    }

    /**
     *
     * @return function.
     */
    public MathFunc getFunction() {
        return function;
    }

    /**
     *
     * @param pFunction
     *            function.
     */
    public void setFunction(final MathFunc pFunction) {
        this.function = pFunction;
    }

    /**
     *
     * @return parameter.
     */
    public MathTerm getParameter() {
        return parameter;
    }

    /**
     *
     * @param pParam
     *            parameter.
     */
    public void setParameter(final MathTerm pParam) {
        this.parameter = pParam;
    }

    /**
     *
     * @return binParam Binary Parameter.
     */
    public MathTerm getBinParam() {
        return binParam;
    }

    /**
     *
     * @param pBinParam
     *            binary Parameter.
     */
    public void setBinParam(final MathTerm pBinParam) {
        this.binParam = pBinParam;
    }

    /**
     *
     * @return bracCnt bracket count.
     */
    public int getBracCnt() {
        return bracCnt;
    }

    /**
     *
     * @param pBracCnt
     *            brac Cnt.
     */
    public void setBracCnt(final int pBracCnt) {
        this.bracCnt = pBracCnt;
    }

    /*
     * (non-Javadoc)
     *
     * @see
     * com.bosch.ssd.datamodel.mathterm.IMathTermElement#getMathTermElement()
     */
    @Override
    public String getMathTermElement() {
        // A function in neither list below falls through and returns this empty string.
        String evalString = "";

        // These eight functions take a single argument in parameter and are handled by evalUnFunc.
        if (function.equals(MathFunc.INT) || function.equals(MathFunc.HIGH) || function.equals(MathFunc.LOW) || function.equals(MathFunc.LN) || function.equals(MathFunc.EXP)
                || function.equals(MathFunc.ABS) || function.equals(MathFunc.MAXMP) || function.equals(MathFunc.MINMP)) {
            evalString = evalUnFunc();
        } else if (function.equals(MathFunc.BITQ) || function.equals(MathFunc.MIN) || function.equals(MathFunc.MAX) || function.equals(MathFunc.SCMP)
                || function.equals(MathFunc.INCR) || function.equals(MathFunc.DECR) || function.equals(MathFunc.FCEVAL) || function.equals(MathFunc.CHECKFID)) {
            // BITQ, MIN, MAX, SCMP, INCR, DECR, FCEVAL and CHECKFID also read binParam; for INCR
            // and DECR it may be null and then defaults to a step of 1.
            evalString = evalBinaryFunc();
        }

        return evalString;
    }

    /**
     * Evaluates Unary functions and returns the value.
     *
     * @return evaluated value as string
     */
    private String evalUnFunc() {

        String evalString = "";
        // The first six functions work on the numeric value of the argument expression, whereas
        // MAXMP and MINMP need the calibration data of a label.
        if (function.equals(MathFunc.INT) || function.equals(MathFunc.HIGH) || function.equals(MathFunc.LOW) || function.equals(MathFunc.LN) || function.equals(MathFunc.EXP)
                || function.equals(MathFunc.ABS)) {
            evalString = evalUnLinearFunc();
        } else if (function.equals(MathFunc.MAXMP) || function.equals(MathFunc.MINMP)) {
            evalString = evalUnNonLinearFunc();
        }
        return evalString;
    }

    /**
     * Evaluates all unary functions except maxmp and minmp.
     *
     * @return evalString
     */
    private String evalUnLinearFunc() {
        double dVal;
        String evalString = "";

        /*
         * Keep a copy of the term to restore it after evaluation.
         */
        MathTerm tmpTerm = ssdModelUtils.setNewTermData(parameter);

        /* Replace the constant value with the value */
        parameter = ssdModelUtils.replaceValidConstant(parameter);
        // Evaluates the term with constants substituted; the copy taken above is restored next, so
        // the field keeps its unreplaced form and later evaluations substitute constants afresh.
        dVal = parameter.evaluate();

        // Without this restore, parameter would keep the result of replaceValidConstant from this
        // call.
        parameter = tmpTerm;

        // DBL_DEF_VAL marks an evaluation error, and in that case every function in this switch
        // returns an empty string rather than a number.
        if (SSDMathUtils.isNotEqual(dVal, SSDDataConstants.DBL_DEF_VAL)) {

            switch (function) {
            case INT:
                // Truncates toward zero through a long and prints the result as a double: 3.7
                // gives "3.0" and -3.7 gives "-3.0".
                evalString = Double.toString((long) dVal);
                break;
            case HIGH:
                // Divides, then casts to int: 1000 / 256.0 = 3.90625, which prints as "3.0".
                dVal = dVal / 256.0;
                evalString = Double.toString((int) dVal);
                break;
            case LOW:
                // Takes the remainder, then casts to int: 1000 % 256.0 = 232.0, printed as
                // "232.0". A negative input keeps its sign, so -1000 gives "-232.0".
                dVal = dVal % 256.0;
                evalString = Double.toString((int) dVal);
                break;
            case LN:
                // Zero and negative inputs leave the result as an empty string.
                if (dVal > 0.0) {
                    evalString = Double.toString(Math.log(dVal));
                }/* else LnVal is not calculated */
                break;
            case EXP:

                evalString = Double.toString(Math.exp(dVal));
                break;
            case ABS:

                evalString = Double.toString(Math.abs(dVal));
                break;
            default:
                break;
            }
        }
        return evalString;
    }

    /**
     * Evaluates maxmp and minmp functions..
     *
     * @return evalString
     */
    private String evalUnNonLinearFunc() {
        Characteristic lblChar;
        CalDataPhy lblPhy;
        String evalString = "";

        // Strips bracket terms and lone quote strings so that the label is the first remaining
        // element.
        parameter = removeBracAndQuotes(parameter);
        /*
         * parameter contains only one element.
         */
        List<IMathTermElement> mathElement = parameter.getMathElement();
        // An argument that is empty after stripping yields an empty string, not the error value.
        if (!(mathElement.isEmpty())) {

            // The resolved label supplies both its characteristic description and its calibration
            // data, which are read below.
            A2LVariable variable = getA2LVariable(mathElement);

            // A null variable means the first element was neither a resolvable label name nor an
            // A2LVariable.
            if (variable != null) {

                lblChar = variable.getA2lCharacteristic();
                lblPhy = variable.getCalDataPhy();

                if (function.equals(MathFunc.MAXMP)) {
                    // The third argument selects the extreme in evaluateMinMaxMp: 2 for the
                    // largest point and 1 for the smallest.
                    evalString = Double.toString(evaluateMinMaxMp(lblPhy, lblChar, 2));
                } else if (function.equals(MathFunc.MINMP)) {
                    evalString = Double.toString(evaluateMinMaxMp(lblPhy, lblChar, 1));
                }

            } else {
                // Error code 3 is recorded only when isForFlag is false, but the error value is
                // returned either way.
                if (!ssdModelUtils.isForFlag()) {
                    ssdModelUtils.setEvalErr(3);
                }
                evalString = Double.toString(SSDDataConstants.DBL_DEF_VAL);
            }
        }
        return evalString;
    }

    /**
     *
     * @param mathElement
     *            MathTermElements of Parameter
     * @return variable
     */
    private A2LVariable getA2LVariable(final List<IMathTermElement> mathElement) {
        A2LVariable variable = null;
        // A bare string is looked up as a label name through getA2LValues. An existing A2LVariable
        // instead has its calibration data normalized through normalizeValueForfileFormats before
        // use. Any other element type gives null.
        if (mathElement.get(0) instanceof SSDString) {
            variable = (A2LVariable) ssdModelUtils.getA2LValues(mathElement.get(0), null);
        } else if (mathElement.get(0) instanceof A2LVariable) {
            variable = (A2LVariable) (mathElement.get(0));
            if (variable.getCalDataPhy() != null) {
                variable.setCalDataPhy(ssdModelUtils.normalizeValueForfileFormats(variable.getCalDataPhy(), variable.getA2lCharacteristic(), variable));
            }
        }
        return variable;
    }

    /**
     * Evaluate MinMapMp.
     *
     * @param calObj
     *            caldata phy
     * @param charObj
     *            Characteristic
     * @param minmax
     *            min/max
     * @return value
     */
    private double evaluateMinMaxMp(final CalDataPhy calObj, final Characteristic charObj, final int minmax) {

        int xAxsCnt = 0;
        int yAxsCnt = 0;
        double value = 0.0;
        double[][] cssdMap = null;
        SSDGenericsForRules genericInstance = ssdModelUtils.getSsdGenericRulesInstance();

        // Only curves, maps, value blocks and single values that have calibration data are
        // handled; any other label type, or null data, returns DBL_DEF_VAL.
        if (((charObj instanceof CharacteristicCurve) || (charObj instanceof CharacteristicMap) || (charObj instanceof CharacteristicValueBlock)
                || (charObj instanceof CharacteristicValue)) && calObj != null) {

            if ((charObj instanceof CharacteristicCurve) || (charObj instanceof CharacteristicMap)) {
                // Curves and maps are turned into a two-dimensional array, and getAxsPntCnt
                // supplies the x and y point counts that bound the scan below.
                cssdMap = genericInstance.convertToCSSDMap(calObj, charObj);
                int[] axsPntCnt = genericInstance.getAxsPntCnt(calObj);
                xAxsCnt = axsPntCnt[0];
                yAxsCnt = axsPntCnt[1];
            } else if (charObj instanceof CharacteristicValueBlock) {

                // A value block becomes an n-by-1 array, so the scan below runs over its n rows
                // with one column each.
                double[][] vblkMap = ssdModelUtils.createVblkArray(charObj, calObj);
                cssdMap = vblkMap;
                xAxsCnt = vblkMap.length;
                yAxsCnt = 1;

            } else if (charObj instanceof CharacteristicValue) {
                // A single value has no extreme to search for, so its value is returned for both
                // MINMP and MAXMP.
                CalDataPhyValue valuePhy = (CalDataPhyValue) calObj;
                /*
                 * If the value is text, return its numeric code from the verbal table
                 */
                if (valuePhy.isText()) {
                    // A text value is mapped back to its numeric code through the label's
                    // conversion table, using toInt on either a range table or a plain table
                    // depending on the reference type.
                    CompuMethodTable comPut = (CompuMethodTable) charObj.getCompuMethodRef().getConversion();
                    if (comPut.getCompuTabRef() instanceof CompuVTabRange) {
                        CompuVTabRange vTabRange = (CompuVTabRange) comPut.getCompuTabRef();
                        value = vTabRange.toInt(valuePhy.getAtomicValuePhy().getSValue());
                    } else {
                        CompuVtab vTab = (CompuVtab) comPut.getCompuTabRef();
                        value = vTab.toInt(valuePhy.getAtomicValuePhy().getSValue());
                    }
                } else {
                    value = valuePhy.getAtomicValuePhy().getDValue();
                }
                return value;
            }
            // The scan starts from 1E10 and -1E10. With zero points neither bound changes, so
            // MINMP gives 1E10 and MAXMP gives -1E10.
            double min = 1E10;
            double max = -1E10;
            for (int i = 0; i < xAxsCnt; i++) {
                for (int j = 0; j < yAxsCnt; j++) {
                    min = min > cssdMap[i][j] ? cssdMap[i][j] : min;
                    max = max < cssdMap[i][j] ? cssdMap[i][j] : max;
                }
            }
            // A selector of 0 is treated like 1 and gives the minimum, and any selector other than
            // 0, 1 or 2 leaves value at 0.0. Example: points 4, -2 and 7 give -2 for selector 1
            // and 7 for selector 2.
            if ((minmax == 1) || (minmax == 0)) {
                value = min;
            } else if (minmax == 2) {
                value = max;
            }
        } else {
            return SSDDataConstants.DBL_DEF_VAL;
        }
        return value;
    }

    /**
     * Evaluates the Binary operators like max,min,bitq etc..
     *
     * @return evalString
     */
    private String evalBinaryFunc() {
        String evalString = "";

        // Each case hands off to a helper that reads parameter and binParam. MIN and MAX share
        // evalMinMax, and INCR and DECR share evalIncDec; each pair is told apart by the flag
        // argument.
        switch (function) {
        case MIN:
            evalString = evalMinMax(1);
            break;
        case MAX:
            evalString = evalMinMax(2);
            break;
        case BITQ:
            evalString = evalBitQ();
            break;
        case SCMP:
            evalString = evalStrComp();
            break;
        case INCR:
            evalString = evalIncDec(1);
            break;
        case DECR:
            evalString = evalIncDec(0);
            break;
        case FCEVAL:
            evalString = evalFCEVAL();
            break;
        case CHECKFID:
            evalString = evalCheckFid();
            break;
        default:
            break;
        }
        return evalString;
    }

    /**
     * Evaluate Check Function version.
     *
     * @return result
     */
    private String evalCheckFid() {
        double result = 0.0;

        // Unlike the other two-argument helpers, this one makes no null or empty check, so both
        // terms must hold at least one element after stripping.
        parameter = removeBracAndQuotes(parameter);
        binParam = removeBracAndQuotes(binParam);
        String labelName = "";

        // The label name comes either from a raw string or from an already resolved A2LVariable;
        // any other first element leaves it as the empty string.
        if (parameter.getMathElement().get(0) instanceof SSDString) {
            labelName = parameter.getMathElement().get(0).getMathTermElement();
        } else if (parameter.getMathElement().get(0) instanceof A2LVariable) {

            A2LVariable a2lVariable = (A2LVariable) parameter.getMathElement().get(0);
            labelName = a2lVariable.getLabelName();
        }
        // The printed form of the second argument's first element is taken as the name passed to
        // CheckFIDCond.
        String fidName = binParam.getMathElement().get(0).getMathTermElement();

        CheckFIDCond checkFID = new CheckFIDCond(ssdModelUtils);

        // CheckFIDCond performs the check, and its double result is returned as a string.
        result = checkFID.evaluate(labelName, fidName);

        return Double.toString(result);
    }

    /**
     * Evaluate FCEVAL.
     *
     * @return result
     */
    private String evalFCEVAL() {
        double result = 0.0;

        parameter = removeBracAndQuotes(parameter);
        binParam = removeBracAndQuotes(binParam);
        // Only a function name given as a string is evaluated; otherwise result stays 0.0 and
        // "0.0" is returned.
        if (parameter.getMathElement().get(0) instanceof SSDString) {
            String functionName = parameter.getMathElement().get(0).getMathTermElement();
            // The name is looked up among all functions of the loaded A2L data, and an unknown
            // name gives DBL_DEF_VAL.
            Map<String, Function> allFunctions = ssdModelUtils.getA2lData().getAllFunctions();

            if (allFunctions.containsKey(functionName)) {
                // get the current function version from A2l
                String strA2lFuncVer = allFunctions.get(functionName).getFunctionVersion();
                // binParam must hold at least two elements: the first is the lower version limit
                // and the second is the upper.
                String strLowerLimit = binParam.getMathElement().get(0).getMathTermElement();
                String strUpperLimit = binParam.getMathElement().get(1).getMathTermElement();
                result = validateFceVal(strA2lFuncVer, strLowerLimit, strUpperLimit);
            } else {
                result = SSDDataConstants.DBL_DEF_VAL;
            }

        }

        return Double.toString(result);
    }

    /**
     * Validates FCEVAL.
     *
     * @param strA2lFuncVer
     *            A2L Function version
     * @param strLowerLimit
     *            Lower Limit Function Version
     * @param strUpperLimit
     *            Upper Limit Function Version
     * @return i or Error Value.
     */
    public double validateFceVal(final String strA2lFuncVer, final String strLowerLimit, final String strUpperLimit) {
        double i = 0;
        // If any of the three version strings is empty, the error value is returned before the
        // versions are parsed.
        if (CommonUtils.isEmptyString(strA2lFuncVer) || CommonUtils.isEmptyString(strLowerLimit) || CommonUtils.isEmptyString(strUpperLimit)) {
            return SSDDataConstants.DBL_DEF_VAL;
        } else if (FCEVALUtils.containsAlphabets(strLowerLimit) || FCEVALUtils.containsAlphabets(strUpperLimit)) {
            return SSDDataConstants.DBL_DEF_VAL;
        }
        FCEVALModel model = new FCEVALModel(strLowerLimit, strA2lFuncVer, strUpperLimit);
        // The two limits must have the same number of pieces; otherwise the comparisons below are
        // not attempted.
        if (model.getLowerLimitVersion().getNoOfPieces() != model.getUpperLimitVersion().getNoOfPieces()) {
            return SSDDataConstants.DBL_DEF_VAL;
        } else {
            FunctionComparator comparator = new FunctionComparator();
            // A lower-limit result of 0 returns 0 at once, a result of 1 or 2 leads on to the
            // upper-limit check, and any other result gives the error value.
            int lowerLimitResult = comparator.compare(model.getLowerLimitVersion(), model.getFunctionVersion());
            if (lowerLimitResult == 0) {
                return i;
            } else if (lowerLimitResult == 2 || lowerLimitResult == 1) {
                // After the lower check has passed, an upper-limit result of 0 gives 1, a result
                // of 1 or 2 gives 0, and anything else gives DBL_DEF_VAL. So the method returns 1
                // only when the lower comparison gives 1 or 2 and the upper comparison gives 0.
                int upperLimitResult = comparator.compare(model.getUpperLimitVersion(), model.getFunctionVersion());
                if (upperLimitResult == 1 || upperLimitResult == 2) {
                    i = 0;
                } else if (upperLimitResult == 0) {
                    i = 1;
                } else {
                    i = SSDDataConstants.DBL_DEF_VAL;
                }
            } else {
                i = SSDDataConstants.DBL_DEF_VAL;
            }
        }
        return i;
    }

    /**
     * Evaluate Bit Q function.
     *
     * @return result
     */
    private String evalBitQ() {
        // intVal stays 0 when the label is not a VALUE with data, so the bit test then always
        // yields 0.
        Long intVal = 0L;
        Long result = 0L;
        boolean isValidValue = false;
        ConstValue constValObj = null;
        // lVal is a long, so the shift below covers bit positions up to 63; Java takes long shift
        // distances modulo 64.
        long lVal = 1;
        SSDGenericsForRules ssdGenInstance = ssdModelUtils.getSsdGenericRulesInstance();
        // If either argument is null, the method returns "0" without evaluating anything.
        if (parameter != null && binParam != null) {
            A2LVariable variable = null;
            parameter = removeBracAndQuotes(parameter);
            binParam = removeBracAndQuotes(binParam);

            // Terms that are empty after stripping also return "0".
            if (!(parameter.getMathElement().isEmpty()) && !(binParam.getMathElement().isEmpty())) {

                // The first argument may be a label name, a resolved A2LVariable or a ConstValue.
                // Any other element, or a name that does not resolve, returns DBL_DEF_VAL.
                if (parameter.getMathElement().get(0) instanceof SSDString) {
                    variable = (A2LVariable) ssdModelUtils.getA2LValues(parameter.getMathElement().get(0), null);
                    if (variable != null) {
                        isValidValue = true;
                    }
                } else if (parameter.getMathElement().get(0) instanceof A2LVariable) {
                    variable = (A2LVariable) (parameter.getMathElement().get(0));
                    if (variable.getCalDataPhy() != null) {
                        variable.setCalDataPhy(ssdModelUtils.normalizeValueForfileFormats(variable.getCalDataPhy(), variable.getA2lCharacteristic(), variable));
                    }
                    isValidValue = true;
                } else if (parameter.getMathElement().get(0) instanceof ConstValue) {
                    constValObj = (ConstValue) parameter.getMathElement().get(0);
                    isValidValue = true;
                }

                if (!isValidValue) {
                    return Double.toString(SSDDataConstants.DBL_DEF_VAL);
                }

                if (variable != null) {

                    /*
                     * The first parameter should be VALUE and not VAL_BLK or
                     * ARRAY, function is not specific for MAP, CURVE or AXIS
                     */
                    if (variable.getA2lCharacteristic() instanceof CharacteristicValue && variable.getCalDataPhy() != null) {
                        // A text value is read as its code from the verbal conversion table; a
                        // numeric value is converted by phys2Int.
                        CalDataPhyValue calPhyVal = (CalDataPhyValue) variable.getCalDataPhy();
                        if (calPhyVal.isText()) {
                            CompuMethodTable conversion = (CompuMethodTable) variable.getA2lCharacteristic().getCompuMethodRef().getConversion();
                            double dVal;
                            if (conversion.getCompuTabRef() instanceof CompuVTabRange) {
                                CompuVTabRange vTabRangeObj = (CompuVTabRange) conversion.getCompuTabRef();
                                dVal = vTabRangeObj.toInt(calPhyVal.getAtomicValuePhy().getSValue());
                            } else {
                                CompuVtab vTabObj = (CompuVtab) conversion.getCompuTabRef();
                                dVal = vTabObj.toInt(calPhyVal.getAtomicValuePhy().getSValue());
                            }
                            // The table code is rounded to the nearest long before the bit test.
                            intVal = Math.round(dVal);

                        } else {
                            // phys2Int receives the label's rational function coefficients and its
                            // Z-axis data type, so the bits tested are those of the converted
                            // integer, not of the physical value.
                            CompuMethodRatFunc ratFunc = ssdGenInstance.getRatFunc(variable.getA2lCharacteristic(), null);
                            byte dataType = ssdGenInstance.getDataType(variable.getA2lCharacteristic(), Axis.Z);
                            double dVal = calPhyVal.getAtomicValuePhy().getDValue();
                            intVal = ssdGenInstance.phys2Int(dVal, dataType, ratFunc.getBinCoeffs(), Operator.EQ);

                        }
                    } else {
                        // Any label other than a VALUE with data records error code 3 here, but
                        // evaluation continues with intVal at 0.
                        ssdModelUtils.setEvalErr(3);
                    }
                } else if (constValObj != null) {
                    // The constant's definitions are taken from the SSD file, and the last entry
                    // in the list is used. Its stored value is taken unless it equals DBL_DEF_VAL,
                    // in which case the constant is evaluated instead.
                    List<Constant> constList = ssdModelUtils.getSsdFileInstance().getConstants().get(constValObj.getName());
                    ConstValue tmpObj = (ConstValue) constList.get(constList.size() - 1);
                    double dVal;
                    if (SSDMathUtils.isNotEqual(tmpObj.getConstValue(), SSDDataConstants.DBL_DEF_VAL)) {
                        dVal = tmpObj.getConstValue();
                    } else {
                        dVal = tmpObj.evaluate();
                    }
                    intVal = Math.round(dVal);
                }

                double tmpVal;
                MathTerm tmpTerm = ssdModelUtils.setNewTermData(binParam);
                /*
                 * Check for constants given as the argument, if yes replace
                 * them, if not evaluate it
                 */
                binParam = ssdModelUtils.replaceValidConstant(binParam);
                // The bit position is evaluated with constants substituted, and binParam is
                // restored to its saved copy afterwards, as in evalUnLinearFunc.
                tmpVal = binParam.evaluate();

                binParam = tmpTerm;

                if (SSDMathUtils.isNotEqual(tmpVal, SSDDataConstants.DBL_DEF_VAL)) {
                    // The position is truncated to int. Example: intVal 5 (binary 101) with
                    // position 2 gives mask 4, and 5 & 4 = 4, so the result is "1"; position 1
                    // gives mask 2, and 5 & 2 = 0, so the result is "0".
                    int bitPos = (int) tmpVal;
                    if ((intVal & (lVal << bitPos)) == (lVal << bitPos)) {
                        result = 1L;
                    } else {
                        result = 0L;
                    }
                } else {
                    // An error value for the position returns DBL_DEF_VAL printed as a double,
                    // whereas normal results are printed as the longs "0" or "1".
                    return Double.toString(SSDDataConstants.DBL_DEF_VAL);
                }

            }
        }
        return Long.toString(result);
    }

    /**
     * Evaluate Min Max function.
     *
     * @param minMax
     *            Minimum or Maximum
     * @return value
     */
    private String evalMinMax(final int minMax) {
        // If either argument is null, the result is "0.0" rather than the error value.
        double result = 0.0;
        if (parameter != null && binParam != null) {
            double dVal1;
            double dVal2;
            // Both arguments are evaluated with constants substituted, and each field is restored
            // to its saved copy afterwards so that repeated calls see the original terms.
            MathTerm tmpTerm = ssdModelUtils.setNewTermData(parameter);

            /* Replace the constant value with the value */
            parameter = ssdModelUtils.replaceValidConstant(parameter);
            dVal1 = parameter.evaluate();

            parameter = tmpTerm;

            MathTerm tmpBTerm = ssdModelUtils.setNewTermData(binParam);
            /* Replace the constant value with the value */
            binParam = ssdModelUtils.replaceValidConstant(binParam);
            dVal2 = binParam.evaluate();

            binParam = tmpBTerm;

            result = getResult(minMax, dVal1, dVal2);
        }
        return Double.toString(result);
    }

    /**
     * Calculates max or min values.
     *
     * @param minMax
     *            min Max
     * @param dVal1
     *            Double Value 1
     * @param dVal2
     *            Double Value 2
     * @return result
     */
    private double getResult(final int minMax, final double dVal1, final double dVal2) {
        double result = 0.0;

        // If either side evaluated to DBL_DEF_VAL, the error value is returned instead of a
        // comparison. Example: min(3, 5) gives 3.0 and max(3, 5) gives 5.0.
        if (SSDMathUtils.isNotEqual(dVal1, SSDDataConstants.DBL_DEF_VAL) && SSDMathUtils.isNotEqual(dVal2, SSDDataConstants.DBL_DEF_VAL)) {
            if (minMax == 1) {
                result = dVal1 < dVal2 ? dVal1 : dVal2;
            } else if (minMax == 2) {
                result = dVal1 > dVal2 ? dVal1 : dVal2;
            }
        } else {
            result = SSDDataConstants.DBL_DEF_VAL;
        }
        return result;
    }

    /**
     * Evaluates the scmp function.
     *
     * @return scmpVal
     */
    private String evalStrComp() {
        double scmpVal = 0.0;
        String strVal1 = "";
        String strVal2 = "";

        // Null arguments skip everything below: error code -1 is set and the error value is
        // returned.
        if (parameter != null && binParam != null) {

            parameter = removeBracAndQuotes(parameter);
            binParam = removeBracAndQuotes(binParam);

            // If either term is empty after stripping, scmpVal stays 0 and "0.0" is returned
            // without an error code.
            if (!(parameter.getMathElement().isEmpty()) && !(binParam.getMathElement().isEmpty())) {

                strVal1 = getStringVal(parameter);
                strVal2 = getStringVal(binParam);
                // getStringVal returns an empty string for an unresolvable name or a multi-element
                // term, and this method treats that as an error.
                if (strVal1.isEmpty() || strVal2.isEmpty()) {
                    ssdModelUtils.setEvalErr(-1);
                    return Double.toString(SSDDataConstants.DBL_DEF_VAL);
                }
                // A label whose data is neither text nor ASCII comes back as the printed error
                // value, which is detected here by comparing strings.
                if (strVal1.equalsIgnoreCase(Double.toString(SSDDataConstants.DBL_DEF_VAL)) || strVal2.equalsIgnoreCase(Double.toString(SSDDataConstants.DBL_DEF_VAL))) {
                    /* Return ERROR Value */
                    ssdModelUtils.setEvalErr(-1);
                    scmpVal = SSDDataConstants.DBL_DEF_VAL;
                } else {
                    // Every double quote is removed, not only the leading and trailing ones.
                    strVal1 = strVal1.replace("\"", "");
                    strVal2 = strVal2.replace("\"", "");

                    // When exactly one side contains ? or *, that side is passed first to
                    // validateWildCrdLbl and matched against the other side. The wildcard side is
                    // trimmed in the second branch but not in the first.
                    if ((strVal1.contains("?") || strVal1.contains("*")) && (!strVal2.contains("?") && !strVal2.contains("*"))) {
                        /* String 1 contains Wild Card characters */
                        if (SSDStringUtils.validateWildCrdLbl(strVal1, strVal2)) {
                            scmpVal = 1;
                        }
                    } else if ((strVal2.contains("?") || strVal2.contains("*")) && (!strVal1.contains("?") && !strVal1.contains("*"))) {
                        /* String 2 contains Wild Card characters */
                        if (SSDStringUtils.validateWildCrdLbl(strVal2.trim(), strVal1)) {
                            scmpVal = 1;
                        }
                    } else if (strVal1.trim().equalsIgnoreCase(strVal2.trim())) {
                        scmpVal = 1;
                    }

                }

            }
            // The result is "1.0" for a match and "0.0" otherwise.
            return Double.toString(scmpVal);
        }
        ssdModelUtils.setEvalErr(-1);
        return Double.toString(SSDDataConstants.DBL_DEF_VAL);
    }

    /**
     * Method to evaluate the Increment and Decrement.
     *
     * @param idFlag
     *            Flag to identify if it is increment or decrement
     * @return dVal
     */
    private String evalIncDec(final int idFlag) {
        SSDGenericsForRules ssdGeneInst = ssdModelUtils.getSsdGenericRulesInstance();
        double dVal = 0;
        A2LVariable variable = null;
        // if binParam is null, add 1 to binParam
        if (binParam == null) {
            // The default step of 1 is stored in the binParam field itself, so it remains there
            // after this call.
            binParam = new MathTerm(ssdModelUtils);
            SSDNumber ssdNum = new SSDNumber();
            ssdNum.setNumber(1);
            binParam.addElement(ssdNum);
        }
        // If parameter is null, nothing is evaluated and "0.0" is returned.
        if (parameter != null) {
            parameter = removeBracAndQuotes(parameter);

            if (!parameter.getMathElement().isEmpty() && !binParam.getMathElement().isEmpty()) {

                // A name is resolved to a label. A name that does not resolve leaves variable
                // null, and the method then returns "0.0" once the step has been evaluated.
                if (parameter.getMathElement().get(0) instanceof SSDString) {
                    variable = (A2LVariable) ssdModelUtils.getA2LValues(parameter.getMathElement().get(0), null);
                } else if (parameter.getMathElement().get(0) instanceof A2LVariable) {
                    variable = (A2LVariable) (parameter.getMathElement().get(0));
                    if (variable.getCalDataPhy() != null) {
                        variable.setCalDataPhy(ssdModelUtils.normalizeValueForfileFormats(variable.getCalDataPhy(), variable.getA2lCharacteristic(), variable));
                    }
                }
                int num;

                MathTerm tmpTerm = ssdModelUtils.setNewTermData(binParam);
                /*
                 * Check for constants given as the argument, if yes replace
                 * them, if not evaluate it
                 */
                binParam = ssdModelUtils.replaceValidConstant(binParam);
                // The step is evaluated with constants substituted and truncated to int, so 2.7
                // steps by 2; binParam is restored to its saved copy afterwards.
                double stepVal = binParam.evaluate();
                num = (int) stepVal;
                binParam = tmpTerm;
                // The second argument gives the step; the error value is rejected.
                if (!SSDMathUtils.isNotEqual(stepVal, SSDDataConstants.DBL_DEF_VAL)) {
                    return Double.toString(SSDDataConstants.DBL_DEF_VAL);
                }
                CalDataPhy phyVal;
                Characteristic lblChar;
                SystemConstant syConst;

                if (variable != null) {
                    lblChar = variable.getA2lCharacteristic();
                    phyVal = variable.getCalDataPhy();
                    syConst = variable.getA2lSystemConstant();

                    // Sources are tried in this order: the label's system constant, then a
                    // constant of the same name in the SSD file, then a VALUE characteristic's
                    // calibration data. The first source that applies decides the result.
                    if (syConst != null) {
                        try {
                            // A system constant that is not a number yields 0.0, not the error
                            // value. Example: "10" with INCR and step 2 gives 12.0.
                            dVal = Double.parseDouble(syConst.getValue());
                            if (idFlag == 1) {
                                dVal += num;
                            } else if (idFlag == 0) {
                                dVal -= num;
                            }
                        } catch (NumberFormatException exe) {
                            dVal = 0.0;
                        }
                    } else if (ssdModelUtils.getSsdFileInstance().getConstants().containsKey(variable.getLabelName())) {
                        List<Constant> constList = ssdModelUtils.getSsdFileInstance().getConstants().get(variable.getLabelName());
                        // The last definition of the constant is used, and its stored value is
                        // shifted directly by the step without being evaluated.
                        dVal = ((ConstValue) constList.get(constList.size() - 1)).getConstValue();
                        if (idFlag == 1) {
                            dVal += num;
                        } else if (idFlag == 0) {
                            dVal -= num;
                        }
                    } else if (lblChar != null && phyVal != null && "VALUE".equalsIgnoreCase(variable.getA2lCharacteristic().getType())) {
                        CalDataPhyValue valObj = (CalDataPhyValue) phyVal;
                        if (!valObj.isText()) {
                            dVal = valObj.getAtomicValuePhy().getDValue();
                            // A numeric value is stepped by getIncDecValue, which receives the
                            // label, step, direction flag, Z axis and system constant, instead of
                            // by the plain addition used for the other sources.
                            dVal = ssdGeneInst.getIncDecValue(variable.getA2lCharacteristic(), num, idFlag, Axis.Z, variable.getA2lSystemConstant(), dVal);
                        } else {
                            // A text VALUE steps its verbal table code.
                            CompuMethodTable conversion = (CompuMethodTable) lblChar.getCompuMethodRef().getConversion();
                            if (conversion.getCompuTabRef() instanceof CompuVTabRange) {
                                CompuVTabRange vTabRangeObj = (CompuVTabRange) conversion.getCompuTabRef();
                                // A text value steps its numeric code from the conversion table,
                                // so the result is that code plus or minus the step, not a new
                                // text.
                                dVal = vTabRangeObj.toInt(valObj.getAtomicValuePhy().getSValue());
                            } else {
                                CompuVtab vTabObj = (CompuVtab) conversion.getCompuTabRef();
                                dVal = vTabObj.toInt(valObj.getAtomicValuePhy().getSValue());
                            }
                            if (idFlag == 1) {
                                dVal += num;
                            } else if (idFlag == 0) {
                                dVal -= num;
                            }
                        }
                    }
                }
            }
        }
        return Double.toString(dVal);
    }

    /**
     * Returns the string values inside the quotes.
     *
     * @param term
     *            Math Term
     * @return evalVal
     */
    private String getStringVal(final MathTerm term) {
        String evalVal = "";
        A2LVariable variable;
        IMathTermElement matElement;
        // Only terms with at most one element are read; callers pass only non-empty terms, and a
        // longer term yields the empty string.
        if (term.getMathElement().size() <= 1) {
            matElement = term.getMathElement().get(0);

            if (matElement instanceof SSDString) {

                evalVal = ((SSDString) matElement).getStrVal();

                // A quoted literal is used as its text with every quote removed, while an unquoted
                // string is treated as a label name.
                if (evalVal.startsWith("\"") && evalVal.endsWith("\"")) {
                    /* remove the quotes */
                    evalVal = evalVal.replace("\"", "");
                } else {
                    /*
                     * Check for the A2L Value and if not a valid a2l variable,
                     * then return an empty string as the value is invalid
                     */

                    if (ssdModelUtils.checkForValidA2LValue(evalVal)) {
                        // The label's data is normalized before its text is extracted, just as in
                        // getA2LVariable.
                        variable = (A2LVariable) (ssdModelUtils.getA2LValues(matElement, null));
                        if (variable.getCalDataPhy() != null) {
                            variable.setCalDataPhy(ssdModelUtils.normalizeValueForfileFormats(variable.getCalDataPhy(), variable.getA2lCharacteristic(), variable));
                        }
                        evalVal = getStrValFromLabel(variable);
                    } else {
                        evalVal = "";
                    }
                }
            } else if (matElement instanceof ConstText) {
                // A text constant supplies its own printed form.
                evalVal = ((ConstText) matElement).getMathTermElement();
            } else if (matElement instanceof A2LVariable) {
                /*
                 * No Quotes, instead its a measurement variable
                 */
                evalVal = getStrValFromLabel((A2LVariable) matElement);
            }
        }
        return evalVal;
    }

    /**
     * Method returns the String Value from a VALUE label or an ASCII label.
     *
     * @param variable
     *            A2L Variable.
     * @return evalVal
     */
    private String getStrValFromLabel(final A2LVariable variable) {
        StringBuilder evalVal = new StringBuilder();

        CalDataPhy phy = variable.getCalDataPhy();
        // Missing calibration data gives an empty string, which evalStrComp treats as an error.
        if (phy != null) {
            if (phy instanceof CalDataPhyValue && phy.isText()) {
                CalDataPhyValue phyVal = (CalDataPhyValue) phy;
                // A text VALUE contributes its stored string.
                evalVal.append(phyVal.getAtomicValuePhy().getSValue());
            } else if (phy instanceof CalDataPhyAscii) {
                CalDataPhyAscii valObj = (CalDataPhyAscii) phy;
                AtomicValuePhy[] phyValArr = valObj.getAtomicValuePhy();
                // An ASCII label holds one numeric value per character, and each of the first
                // getNoOfCharacter values is cast to a char and appended. Example: values 72 and
                // 105 give "Hi".
                for (int i = 0; i < valObj.getNoOfCharacter(); i++) {
                    evalVal.append(Character.toString((char) phyValArr[i].getDValue()));
                }
            } else {
                // Numeric labels are not strings, so error code -1 is set and the printed error
                // value is returned for evalStrComp to recognize.
                ssdModelUtils.setEvalErr(-1);
                evalVal.append(Double.toString(SSDDataConstants.DBL_DEF_VAL));
            }
        }
        return evalVal.toString();
    }

    /**
     * Removes brackets and quotes.
     *
     * @param term
     *            Math Term
     * @return nwTerm term
     */
    private MathTerm removeBracAndQuotes(final MathTerm term) {
        /*
         * Removing the brackets and quotes.
         */
        MathTerm nwTerm = new MathTerm(ssdModelUtils);

        // Builds a new term from the elements of the input; the input term is only read.
        for (IMathTermElement element : term.getMathElement()) {

            // Drops every SSDTerm element and every SSDString whose text is a single double quote,
            // while all other elements keep their order.
            if (!((element instanceof SSDTerm) || ((element instanceof SSDString) && "\"".equals(((SSDString) element).getStrVal())))) {
                nwTerm.addElement(element);
            }
        }
        return nwTerm;
    }

    /*
     * (non-Javadoc)
     *
     * @see java.lang.Object#clone()
     */
    @Override
    public Object clone() throws CloneNotSupportedException {
        // super.clone copies fields shallowly, so function, bracCnt and ssdModelUtils carry over.
        // The two terms are then cloned when present, so the copy holds its own MathTerm objects;
        // null terms stay null.
        MathFunction mFuncObj = (MathFunction) super.clone();

        if (parameter != null) {
            mFuncObj.parameter = (MathTerm) parameter.clone();
        }
        if (binParam != null) {
            mFuncObj.binParam = (MathTerm) binParam.clone();
        }
        return mFuncObj;
    }

}
