package com.bosch.ssd.datamodel.rule;

import com.bosch.ssd.datamodel.util.Operator;

import java.util.ArrayList;
import java.util.List;

/**
 * Holder for compare-rule data: axis points, operators, x/y limits, field values and the compared
 * label name.
 */
public class CompareRuleModel {
    private final List<List<Double>> axisPointList = new ArrayList<List<Double>>();
    private List<Operator> opList = new ArrayList<Operator>();
    private RuleValueModel xLimit = new RuleValueModel();
    private RuleValueModel yLimit = new RuleValueModel();
    /**
     * fieldValues stays null until set. compLblName starts empty, and both limits start as new
     * empty models.
     */
    private double[][] fieldValues = null;
    private String compLblName = "";

    /**
     * @return the axisPointList
     */
    public List<List<Double>> getAxisPointList() {
        // There is no setter; callers fill this list through the returned reference.
        return axisPointList;
    }

    /**
     * @return the opList
     */
    public List<Operator> getOpList() {
        return opList;
    }

    /**
     * @param opList
     *            the opList to set
     */
    public void setOpList(List<Operator> opList) {
        this.opList = opList;
    }

    /**
     * @return the xLimit
     */
    public RuleValueModel getxLimit() {
        return xLimit;
    }

    /**
     * @param xLimit
     *            the xLimit to set
     */
    public void setxLimit(RuleValueModel xLimit) {
        this.xLimit = xLimit;
    }

    /**
     * @return the yLimit
     */
    public RuleValueModel getyLimit() {
        return yLimit;
    }

    /**
     * @param yLimit
     *            the yLimit to set
     */
    public void setyLimit(RuleValueModel yLimit) {
        this.yLimit = yLimit;
    }

    /**
     * @return the fieldValues
     */
    public double[][] getFieldValues() {
        return fieldValues;
    }

    /**
     * @param fieldValues
     *            the fieldValues to set
     */
    public void setFieldValues(double[][] fieldValues) {
        this.fieldValues = fieldValues;
    }

    /**
     * @return the compLblName
     */
    public String getCompLblName() {
        return compLblName;
    }

    /**
     * @param compLblName
     *            the compLblName to set
     */
    public void setCompLblName(String compLblName) {
        this.compLblName = compLblName;
    }
}
