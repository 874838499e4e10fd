/*
 * Evaluates an index term and a term that must resolve to a constant number array or text array,
 * then returns the element at that 1-based index as a double string. Each term is snapshotted, has
 * its constants replaced, is evaluated, and is then restored from the snapshot, so the stored
 * terms remain reusable for later evaluations. An invalid index, a missing or faulty array, or a
 * term of the wrong type reports an error code and returns the default value.
 */
package com.bosch.ssd.datamodel.constantfunctions;

import com.bosch.ssd.datamodel.constant.ConstTextArray;
import com.bosch.ssd.datamodel.constant.ConstantArray;
import com.bosch.ssd.datamodel.mathterm.ConstFunctions;
import com.bosch.ssd.datamodel.mathterm.MathTerm;
import com.bosch.ssd.datamodel.util.SSDModelUtils;
import com.bosch.ssd.datamodel.util.SSDDataConstants;

/**
 * Represents the array access constant function.
 *
 */
public class ArrayFunc extends ConstFunctions {

    /**
     * Used for term snapshots, constant replacement and error reporting.
     */
    private final SSDModelUtils ssdModelUtils;
    /**
     * to store the array term.
     */
    private MathTerm array = null;
    /**
     * to store index number - mathterm.
     */
    private MathTerm index = null;

    public ArrayFunc(SSDModelUtils ssdModelUtils) {
        super();
        this.ssdModelUtils = ssdModelUtils;
    }

    public MathTerm getIndex() {
        return index;
    }

    public void setIndex(MathTerm index) {
        this.index = index;
    }

    public MathTerm getArray() {
        return array;
    }

    public void setArray(MathTerm arrayName) {
        this.array = arrayName;
    }

    /**
     * Returns after Evaluating of index part and Storing value of ArrayType and
     * check error code if any.
     */

    @Override
    public String getMathTermElement() {
        String arrVal = "";
        if (index != null) {

            // Keeps a copy so the index can be put back after replaceValidConstant substitutes
            // values into it.
            MathTerm tmpTerm = ssdModelUtils.setNewTermData(index);
            index = ssdModelUtils.replaceValidConstant(index);
            // The cast truncates, so an index that evaluates to 2.7 becomes 2.
            int pos = (int) index.evaluate();

            index = tmpTerm;

            // This result is reported with 2048, the same code that out-of-range positions get.
            if (pos == -12345) {
                arrVal = getError(2048);
                return arrVal;
            }

            if (array == null) {
                arrVal = getError(19457);
                return arrVal;
            }

            // tmpTerm now holds the array snapshot; every return path after this point restores
            // array from it.
            tmpTerm = ssdModelUtils.setNewTermData(array);
            array = ssdModelUtils.replaceValidConstant(array);
            int lblCnt;


            if (array.getMathElement().get(0) instanceof ConstantArray) {

                ConstantArray constArr = (ConstantArray) (array.getMathElement().get(0));
                // An array that carries an error or has no values is rejected with 19457, as a
                // missing array is.
                if (constArr.getError() > 0 || constArr.getValues() == null) {
                    array = tmpTerm;
                    arrVal = getError(19457);
                    return arrVal;
                } else {
                    lblCnt = constArr.getValues().length;
                }
            } else if (array.getMathElement().get(0) instanceof ConstTextArray) {

                ConstTextArray constArr = (ConstTextArray) (array.getMathElement().get(0));
                if (constArr.getError() > 0 || constArr.getInternalValues() == null) {
                    array = tmpTerm;
                    arrVal = getError(19457);
                    return arrVal;
                } else {
                    lblCnt = constArr.getInternalValues().length;
                }
            } else {
                // A first element that is neither kind of array is reported as 1088.
                array = tmpTerm;
                arrVal = getError(1088);
                return arrVal;
            }

            // Positions are 1-based: a three-element array accepts 1, 2 and 3.
            if (pos < 1 || pos > lblCnt) {

                array = tmpTerm;
                arrVal = getError(2048);
            } else {

                // Receives the snapshot so that it can restore array after reading the element.
                arrVal = getArrayValue(tmpTerm, pos);
            }
        } else {

            arrVal = getError(1856);
        }

        return arrVal;
    }

    /**
     * Reads the element from the substituted array first and only then restores the stored term;
     * swapping that order would read from the unsubstituted term.
     */
    private String getArrayValue(MathTerm tmpTerm, int pos) {
        String arrVal ="";
        if (array.getMathElement().get(0) instanceof ConstantArray) {
            Double[] arr = ((ConstantArray) (array.getMathElement().get(0))).getValues();

            array = tmpTerm;
            // pos - 1 converts the 1-based position to an array index.
            arrVal = Double.toString(arr[pos - 1].doubleValue());
        } else if (array.getMathElement().get(0) instanceof ConstTextArray) {
            Double[] strArr = ((ConstTextArray) (array.getMathElement().get(0))).getInternalValues();

            array = tmpTerm;
            arrVal = Double.toString(strArr[pos - 1].doubleValue());
        }
        return arrVal;
    }

    /**
     * Reports the code at level 2 and returns the default value as text, which every error path
     * uses as its result.
     */
    private String getError(int reportMessage) {
        printErrorCodeMessage(ssdModelUtils, reportMessage, (byte) 2);
        String arrVal = Double.toString(SSDDataConstants.DBL_DEF_VAL);
        return arrVal;

    }

    /**
     * returns the clone object of this class {@link ArrayFunc}.
     */
    @Override
    public Object clone() throws CloneNotSupportedException {
        // Gives the copy its own array and index terms, so that evaluating one instance does not
        // alter the terms of another.
        ArrayFunc arrFunc = (ArrayFunc) super.clone();
        if (array != null) {
            arrFunc.array = (MathTerm) array.clone();
        }
        if (index != null) {
            arrFunc.index = (MathTerm) index.clone();
        }
        return arrFunc;
    }
}
