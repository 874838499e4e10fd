/*
 * Looks up the label's constant definitions in the SSD file's constant map and uses only the last
 * definition for that name. For a value constant, the term is evaluated when it is present, and
 * the result is stored in value, which getValue returns. A text constant does not change value.
 */
package com.bosch.checkssd.datamodel.rule;

import com.bosch.checkssd.datamodel.a2lvariable.A2LVariable;
import com.bosch.checkssd.datamodel.constant.ConstText;
import com.bosch.checkssd.datamodel.constant.ConstValue;
import com.bosch.checkssd.datamodel.constant.Constant;
import com.bosch.checkssd.datamodel.mathterm.MathTerm;
import com.bosch.checkssd.datamodel.util.SSDModelUtils;
import com.bosch.checkssd.datamodel.util.UseCases;

import java.util.List;
import java.util.Map;

public class ConstantRule extends CheckRule {

	/**
	 * Keeps the last evaluated result. It is 0.0 before any evaluation and is unchanged when a
	 * call finds nothing to evaluate.
	 */
	private double value;

	private UseCases useCase;

	private String contactInfo;

	private final SSDModelUtils ssdModelUtils;

	public ConstantRule(SSDModelUtils ssdModelUtils) {
		super();
		this.ssdModelUtils = ssdModelUtils;
	}

	@Override
	public void evaluateRules(A2LVariable variable) {
		
		final String lblName = variable.getLabelName();

		final Map<String, List<Constant>> constmap = 
				ssdModelUtils.getSsdFileInstance().getConstants();

		final List<Constant> constList = constmap.get(lblName);

		// A label with no constants leaves every field as it was.
		if (constList != null) {
			// The last definition wins: with three entries for a name, only index 2 is used.
			if (constList.get(constList.size() - 1) instanceof ConstValue) {
				ConstValue constValObj = new ConstValue(ssdModelUtils);
				constValObj.setName(lblName);
				ConstValue tmpConst = (ConstValue) constList.get(constList
						.size() - 1);
				MathTerm term = tmpConst.getMathTerm();
				if(tmpConst.getConstFunc() != null){
					constValObj.setConstFunc(tmpConst.getConstFunc());
				}
				constValObj.setMathTerm(term);
				// A value constant without a term leaves value unchanged.
				if (term != null) {
					value = term.evaluate();
					constValObj.setConstValue(value);
				}
			} else if (constList.get(constList.size() - 1) instanceof ConstText) {
				ConstText tmpText = (ConstText) constList
						.get(constList.size() - 1);
				ConstText constTxt = new ConstText(ssdModelUtils);
				constTxt.setName(tmpText.getName());
				constTxt.setText(tmpText.getText());
			}
		}

	}

	public double getValue() {
		return value;
	}

	public void setValue(double value) {
		this.value = value;
	}

	public String getContactInfo() {
		return contactInfo;
	}

	public void setContactInfo(String contactInfo) {
		this.contactInfo = contactInfo;
	}

	public UseCases getUseCase() {
		return useCase;
	}

	public void setUseCase(UseCases useCase) {
		this.useCase = useCase;
	}

}
