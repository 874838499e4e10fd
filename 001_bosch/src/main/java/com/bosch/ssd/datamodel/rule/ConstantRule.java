/*
 * Resolves the constant whose name matches the label from the SSD file's constant map, using the
 * last definition in its list. For a numeric constant, the term is evaluated and the result is
 * kept in value. For a text constant, a new object holding its name and text is built.
 */
package com.bosch.ssd.datamodel.rule;

import com.bosch.ssd.datamodel.a2lvariable.A2LVariable;
import com.bosch.ssd.datamodel.constant.ConstText;
import com.bosch.ssd.datamodel.constant.ConstValue;
import com.bosch.ssd.datamodel.constant.Constant;
import com.bosch.ssd.datamodel.mathterm.MathTerm;
import com.bosch.ssd.datamodel.util.SSDModelUtils;
import com.bosch.ssd.datamodel.util.UseCases;

import java.util.List;
import java.util.Map;

public class ConstantRule extends CheckRule {
    /**
     * Last evaluated numeric constant. It stays 0.0, or keeps the previous result, when no
     * ConstValue with a term is found.
     */
    private double value;
    /**
     * useCase and contactInfo are not touched by evaluateRules; they change only through their
     * setters.
     */
    private UseCases useCase;
    private String contactInfo;
    private final SSDModelUtils ssdModelUtils;

    public ConstantRule(SSDModelUtils ssdModelUtils) {
        this.ssdModelUtils = ssdModelUtils;
    }

    /**
     * Labels with no entry in the map are ignored. The last list element is read, so an empty list
     * makes get(size - 1) throw. Exceptions here are not wrapped into CheckSSDException.
     */
    public void evaluateRules(A2LVariable variable) {
        final String lblName = variable.getLabelName();
        final Map<String, List<Constant>> constmap = this.ssdModelUtils.getSsdFileInstance().getConstants();
        final List<Constant> constList = constmap.get(lblName);
        if (constList != null) {
            if (constList.get(constList.size() - 1) instanceof ConstValue) {
                final ConstValue constValObj = new ConstValue(this.ssdModelUtils);
                constValObj.setName(lblName);
                final ConstValue tmpConst = (ConstValue) constList.get(constList.size() - 1);
                final MathTerm term = tmpConst.getMathTerm();
                // The constant function is copied only when present. The math term object itself
                // is shared, not cloned.
                if (tmpConst.getConstFunc() != null) {
                    constValObj.setConstFunc(tmpConst.getConstFunc());
                }
                constValObj.setMathTerm(term);
                // A ConstValue without a term leaves value unchanged.
                if (term != null) {
                    this.value = term.evaluate();
                    constValObj.setConstValue(this.value);
                }
            } else if (constList.get(constList.size() - 1) instanceof ConstText) {
                // Only the name and text of the last text definition are carried over to the new
                // ConstText.
                final ConstText tmpText = (ConstText) constList.get(constList.size() - 1);
                final ConstText constTxt = new ConstText(this.ssdModelUtils);
                constTxt.setName(tmpText.getName());
                constTxt.setText(tmpText.getText());
            }
        }
    }

    /**
     * @return the value
     */
    public double getValue() {
        return value;
    }

    /**
     * @param value
     *            the value to set
     */
    public void setValue(double value) {
        this.value = value;
    }

    /**
     * @return the contactInfo
     */
    public String getContactInfo() {
        return contactInfo;
    }

    /**
     * @param contactInfo
     *            the contactInfo to set
     */
    public void setContactInfo(String contactInfo) {
        this.contactInfo = contactInfo;
    }

    /**
     * @return the useCase
     */
    public UseCases getUseCase() {
        return useCase;
    }

    /**
     * @param useCase
     *            the useCase to set
     */
    public void setUseCase(UseCases useCase) {
        this.useCase = useCase;
    }
}
