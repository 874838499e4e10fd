package com.bosch.ssd.datamodel.constantfunctions;

import com.bosch.ssd.datamodel.mathterm.ConstFunctions;
import com.bosch.ssd.datamodel.mathterm.IMathTermElement;
import com.bosch.ssd.datamodel.mathterm.MathTerm;
import com.bosch.ssd.datamodel.mathterm.SSDString;
import com.bosch.ssd.datamodel.util.SSDMathUtils;
import com.bosch.ssd.datamodel.util.SSDModelUtils;
import com.bosch.ssd.datamodel.util.SSDDataConstants;

import java.util.ArrayList;
import java.util.List;

/**
 * Class CaseFunc represents the function CASE().
 * <p>
 * This class is responsible for the evaluation of {@code CASE()} constant
 * function and is implemented inside {@code getMathTermElement} method.
 * <p>
 * This method firstly checks for label or mathterm type present in
 * checkVariable.The compareAssignVarlist object stores the list of comparisons
 * and the corresponding values.
 * <p>
 * The value of checkVariable is compared with each comparison value; on the
 * first match the corresponding assigned value is evaluated and returned as a
 * double value.
 */

public class CaseFunc extends ConstFunctions {

    private final SSDModelUtils ssdModelUtils;
    private MathTerm checkVariable;
    /**
     * Each inner list holds a comparison term at index 0 and its assigned term at index 1.
     */
    private List<List<MathTerm>> compareAssignVarlist = new ArrayList<>();

    public CaseFunc(SSDModelUtils ssdModelUtils) {
        super();
        this.ssdModelUtils = ssdModelUtils;
    }

    @Override
    public String getMathTermElement() {
        String caseValue = "";
        double assginVal = SSDDataConstants.DBL_DEF_VAL;
        double outputValue;
        double compareValue;
        boolean isValidVariable = true;
        if (checkVariable != null) {
            List<IMathTermElement> mathElement = checkVariable.getMathElement();
            // Only a single-element checkVariable is evaluated. Empty or longer terms return an
            // empty string without any error message.
            if (!mathElement.isEmpty() && mathElement.size() < 2) {
                isValidVariable = checkIfLabel(mathElement);
            } else {
                return caseValue;
            }

            if (isValidVariable) {
                MathTerm tmpTerm = ssdModelUtils.setNewTermData(checkVariable);
                checkVariable = ssdModelUtils.replaceValidConstant(checkVariable);
                outputValue = checkVariable.evaluate();
                checkVariable = tmpTerm;
                MathTerm term = null;
                List<List<MathTerm>> tmpList = new ArrayList<>();
                for (List<MathTerm> termList : compareAssignVarlist) {
                    boolean isErrFlag = true;
                    // While isForFlag() is set or an error is already recorded, short entries are
                    // not reported as errors 193 or 194.
                    if(ssdModelUtils.isForFlag() || getErr() > 0) {
                        isErrFlag = false;
                    }
                    if (termList.isEmpty() && isErrFlag) {
                        setEvaluationError(193);
                        setErrorForDefaultValue(assginVal);
                        return Double.toString(assginVal);
                    } else if (termList.size() == 1 && isErrFlag) {
                        setEvaluationError(194);
                        setErrorForDefaultValue(assginVal);
                        return Double.toString(assginVal);
                    } else if (termList.isEmpty()) {
                        tmpList.add(termList);
                    } else {
                        term = termList.get(0);
                        // Each term is evaluated with constants substituted, and the saved term is
                        // put back at the same list position. This keeps the stored lists
                        // unsubstituted for the next evaluation.
                        tmpTerm = ssdModelUtils.setNewTermData(term);
                        term = ssdModelUtils.replaceValidConstant(term);
                        compareValue = term.evaluate();
                        term = tmpTerm;
                        termList.remove(0);
                        termList.add(0, term);
                        // The first match wins, and later entries are not evaluated.
                        if (termList.size() > 1 && SSDMathUtils.isEquals(outputValue, compareValue)) {
                            term = termList.get(1);
                            tmpTerm = ssdModelUtils.setNewTermData(term);
                            term = ssdModelUtils.replaceValidConstant(term);
                            assginVal = term.evaluate();
                            term = tmpTerm;
                            termList.remove(1);
                            termList.add(1, term);
                            break;
                        }
                        // Only entries before the match reach tmpList.
                        tmpList.add(termList);
                    }
                }
                // Writes the visited lists back at their original positions. They are the same
                // list objects, so order is kept.
                replicateDataForLoop(tmpList);

            } else {
                printErrorCodeMessage(ssdModelUtils, 3136, (byte) 2);
                return caseValue;
            }

        } else {
            printErrorCodeMessage(ssdModelUtils, 320, (byte) 2);
            return Double.toString(assginVal);

        }
        // If no entry matched, assginVal is still -12345.678910111214, which reports error 448
        // here.
        setErrorForDefaultValue(assginVal);
        caseValue = Double.toString(assginVal);
        return caseValue;
    }

    private void setErrorForDefaultValue(double assginVal) {
        if (SSDMathUtils.isEquals(assginVal, SSDDataConstants.DBL_DEF_VAL)) {
            printErrorCodeMessage(ssdModelUtils, 448, (byte) 2);
        }
    }

    private void replicateDataForLoop(List<List<MathTerm>> tmpList) {
        for (int x = 0; x < tmpList.size(); x++) {
            compareAssignVarlist.remove(x);
            compareAssignVarlist.add(x, tmpList.get(x));
        }
    }

    /**
     * A string element is resolved through the A2L data and replaces the original element of
     * checkVariable, so the substitution persists across calls. An unresolvable name returns
     * false, which leads to error 3136. Other element types pass unchanged.
     */
    private boolean checkIfLabel(List<IMathTermElement> mathElement) {
        IMathTermElement mathTermElement = mathElement.get(0);
        if (mathTermElement instanceof SSDString) {
            IMathTermElement element = ssdModelUtils.getA2LValues(mathTermElement, null);
            if (element == null) {
                return false;
            } else {
                mathElement.remove(0);
                checkVariable.addElement(element);
            }
        }
        return true;
    }

    /**
     * The evaluation error state is 3 only while the directive message is produced and is reset to
     * -1 afterwards. The constant name is then recorded in the name list.
     */
    private void setEvaluationError(int err) {
        ssdModelUtils.setEvalErr(3);
        ssdModelUtils.setDirErrMsg((byte) 1, getConstName(), getLineNo(), getCurLine());
        setErr(err);
        ssdModelUtils.setEvalErr(-1);
        ssdModelUtils.addInConstNameList(getConstName());
    }

    /**
     * This method is used to create the clone object of this class.
     */
    @Override
    public Object clone() throws CloneNotSupportedException {
        // Every term in every inner list is cloned because evaluation replaces list entries in
        // place. Shared terms would let a clone's evaluation alter the original.
        CaseFunc caseFunction = (CaseFunc) super.clone();
        if (checkVariable != null) {
            caseFunction.checkVariable = (MathTerm) checkVariable.clone();
        }
        caseFunction.setCompareAssignVarlist(new ArrayList<>());
        for (List<MathTerm> trmList : compareAssignVarlist) {
            // create a new list to store the clone of original list
            List<MathTerm> nwList = new ArrayList<>();
            for (MathTerm term : trmList) {
                MathTerm nwTerm = (MathTerm) term.clone();
                nwList.add(nwTerm);
            }
            caseFunction.compareAssignVarlist.add(nwList);
        }
        return caseFunction;
    }

    /**
     * This method returns checkVariable that is used to retrieve a specific
     * value.
     */
    public MathTerm getCheckVar() {
        return checkVariable;
    }

    /**
     * This method sets the condition checkVar() with checkVariable object.
     *
     * @param checkVar the term whose value is compared
     */
    public void setCheckVar(MathTerm checkVar) {
        checkVariable = checkVar;
    }

    /**
     * This method gets the list of mathTermelements.
     */

    public List<List<MathTerm>> getCompareAssignVarlist() {
        return compareAssignVarlist;
    }

    /**
     * This method sets the list of mathTermelements.
     */

    public void setCompareAssignVarlist(List<List<MathTerm>> compareAssignVarlist) {
        this.compareAssignVarlist = compareAssignVarlist;
    }

}
