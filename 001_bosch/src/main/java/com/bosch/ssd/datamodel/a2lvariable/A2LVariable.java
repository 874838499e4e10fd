/*
 * Represents one label named in an SSD file, bound to its A2L definition: either a characteristic
 * with its calibration value or a system constant. It also carries the check rules, flags and
 * reporting strings gathered while reading. As a math-term element it turns that binding into a
 * number string, using the shared SSDModelUtils for conversions, integer mode and the current use
 * case, and records each resolved label in the report. Cloning copies the rule list and the
 * constant variants deeply, while other references stay shared with the original.
 */
package com.bosch.ssd.datamodel.a2lvariable;

import com.bosch.calmodel.a2ldata.module.compute.CompuMethodRatFunc;
import com.bosch.calmodel.a2ldata.module.compute.CompuMethodTable;
import com.bosch.calmodel.a2ldata.module.compute.CompuVTabRange;
import com.bosch.calmodel.a2ldata.module.compute.CompuVtab;
import com.bosch.calmodel.a2ldata.module.labels.Characteristic;
import com.bosch.calmodel.a2ldata.module.labels.CharacteristicValue;
import com.bosch.calmodel.a2ldata.module.system.constant.SystemConstant;
import com.bosch.calmodel.caldataphy.CalDataPhy;
import com.bosch.calmodel.caldataphy.CalDataPhyValue;
import com.bosch.ssd.datamodel.SSDStatement;
import com.bosch.ssd.datamodel.mathterm.IMathTermElement;
import com.bosch.ssd.datamodel.rule.AsciicountRule;
import com.bosch.ssd.datamodel.rule.AscmpRule;
import com.bosch.ssd.datamodel.rule.BitRule;
import com.bosch.ssd.datamodel.rule.ByteRule;
import com.bosch.ssd.datamodel.rule.CaseRule;
import com.bosch.ssd.datamodel.rule.CheckRule;
import com.bosch.ssd.datamodel.rule.CheckWindowRule;
import com.bosch.ssd.datamodel.rule.DinhRule;
import com.bosch.ssd.datamodel.rule.ErrorRule;
import com.bosch.ssd.datamodel.rule.FIncrDecrRule;
import com.bosch.ssd.datamodel.rule.GMapFMapRule;
import com.bosch.ssd.datamodel.rule.IFRule;
import com.bosch.ssd.datamodel.rule.MapCmpRule;
import com.bosch.ssd.datamodel.rule.MapCurveRule;
import com.bosch.ssd.datamodel.rule.OkMsgRule;
import com.bosch.ssd.datamodel.rule.SimpleRule;
import com.bosch.ssd.datamodel.rule.SrcRule;
import com.bosch.ssd.datamodel.rule.StringcountRule;
import com.bosch.ssd.datamodel.rule.ValVerbRule;
import com.bosch.ssd.datamodel.rule.VblkRule;
import com.bosch.ssd.datamodel.rule.VblkVerbRule;
import com.bosch.ssd.datamodel.util.Axis;
import com.bosch.ssd.datamodel.util.Operator;
import com.bosch.ssd.datamodel.util.SSDGenericsForRules;
import com.bosch.ssd.datamodel.util.SSDModelUtils;
import com.bosch.ssd.datamodel.util.UseCases;
import com.bosch.ssd.datamodel.util.SSDDataConstants;

import java.util.ArrayList;
import java.util.List;

public class A2LVariable extends SSDStatement implements IMathTermElement {

	/**
	 * Set when the label resolves to a system constant; getMathTermElement then returns its value
	 * text unchanged, and isValueSet counts it as a value.
	 */
	private SystemConstant a2lSystemConstant;

	// a2lCharacteristic is the corresponding object to labelName from label
	// section
	private Characteristic a2lCharacteristic;

	/**
	 * Read by getMathTermElement only when a2lCharacteristic is a CharacteristicValue, and then
	 * cast to CalDataPhyValue.
	 */
	private CalDataPhy calDataPhy;

	private List<CheckRule> ruleList = new ArrayList<>();

	/**
	 * Starts as an empty string rather than null; getMathTermElement records this name in the
	 * report once a value is resolved.
	 */
	private String labelName;
	/**
	 * Flag to indicate whether the label has atleast one rule associated with
	 * it.
	 */
	private boolean isRuleExist;

	/**
	 * role of the label in SSD file. Like checkcalid and etc.
	 */
	private UseCases usecase;

	private String contactInfo;

	// #VAR.ISFOR0
	/**
	 * Flag is set to true if ISFOR0 is set.
	 */
	private boolean isForFlag;

	/**
	 * This list contains the messages generated for a label.
	 */
	private final List<String> warnMsgList = new ArrayList<>();

	private boolean isConstant;

	/**
	 * Flag is set when ever this variable is already been evaluated.
	 */
	private boolean isRuleEvaluated;

	/**
	 * Flag is set to true if this object is created for a #MAP_LABEL.
	 */
	private boolean isMapLabel;

	/**
	 * Flag is set to true if wild card labels are validated against particular
	 * object
	 */
	private boolean isWldLblValidated;

	/**
	 * All possible objects are stored inside this list only for constant
	 * objects.
	 */
	private List<A2LVariable> constVariableList = new ArrayList<>();

	/**
	 * Flag is set to true for #FUNCTION_LABEL.
	 */
	private boolean isWlcdLbl;

	/**
	 * This field is used to store the last read Rule details of this label from
	 * SSD file. This field is used for reporting purpose.
	 */
	private String ruleInfo;

	/**
	 * This field is used to store the last read current SSD line with in which
	 * this label is used. This field is used for reporting purpose.
	 */
	private String ssdNodeInfo;

	/**
	 * This field is used to store the dependency information of this label with
	 * other label like in #DINH and #DGPG rules. This field is used for
	 * reporting purpose.
	 */
	private String dependencyInfo;

	/**
	 * Supplies the rule helpers, the integer flag, the current use case, the report and the
	 * evaluation error; clone copies the reference, so copies use the same helper.
	 */
	private SSDModelUtils ssdModelUtils;

	private String replaceStrForWildCard;

	/**
	 * All fields except labelName keep their defaults. A fresh variable therefore has no
	 * characteristic, constant or value, and getMathTermElement returns the default-value string
	 * for it.
	 */
	public A2LVariable(SSDModelUtils ssdModelUtils) {
		labelName = "";
		this.ssdModelUtils = ssdModelUtils;
	}

	/**
	 * Picks a branch by what is bound. A CharacteristicValue with a value is converted to a
	 * number, and a system constant yields its own text. A characteristic of any other kind sets
	 * evaluation error 3 and leaves the result empty. Anything else, including a
	 * CharacteristicValue whose calDataPhy is still null, ends in the default-value string unless
	 * a system constant is set.
	 */
	@Override
	public String getMathTermElement() {

		SSDGenericsForRules ssdGenRuleInstance = ssdModelUtils.getSsdGenericRulesInstance();

		// Keeps this empty value only in the branch that sets evaluation error 3; every other
		// branch assigns a result.
		String strVal = "";
		if (getA2lCharacteristic() != null && (getA2lCharacteristic() instanceof CharacteristicValue)
				&& getCalDataPhy() != null) {

			CalDataPhyValue value = (CalDataPhyValue) getCalDataPhy();

			// ComputeTable,vTab,VTABRANGE

			if (value.isText()) {

				// Text values are expected to use a CompuMethodTable conversion, and the cast
				// fails for any other conversion kind; its table reference decides how the text
				// maps back to a number.
				CompuMethodTable conversion = (CompuMethodTable) a2lCharacteristic.getCompuMethodRef().getConversion();

				// A range table and a plain verbal table both map the text through toInt, and
				// Double.toString then renders that number, so a text mapped to 2 yields "2.0".
				if (conversion.getCompuTabRef() instanceof CompuVTabRange) {
					CompuVTabRange vTabRangeObj = (CompuVTabRange) conversion.getCompuTabRef();
					strVal = Double.toString(vTabRangeObj.toInt(value.getAtomicValuePhy().getSValue()));
				} else {

					CompuVtab vTabObj = (CompuVtab) conversion.getCompuTabRef();
					strVal = Double.toString(vTabObj.toInt(value.getAtomicValuePhy().getSValue()));
				}

			} else {
				// Numeric values use the rational-function coefficients of the characteristic's
				// conversion, with the data type taken for the Z axis.
				CompuMethodRatFunc ratFunc = (CompuMethodRatFunc) getA2lCharacteristic().getCompuMethodRef()
						.getConversion();

				/*
				 * Get the data type as uint , sint and so on.
				 */
				byte dataType = ssdGenRuleInstance.getDataType(a2lCharacteristic, Axis.Z);

				// In integer mode the physical value becomes its raw integer under an EQ
				// comparison, and longValue keeps only a whole number, so a raw 42 is rendered as
				// "42.0".
				if (ssdModelUtils.isInteger()) {
					strVal = Double
							.toString(ssdGenRuleInstance.phys2Int(value.getAtomicValuePhy().getDValue(), dataType,
									ratFunc.getBinCoeffs(), Operator.EQ).longValue());
				} else {
					// Otherwise the value is first normalised for the file format, and value is
					// replaced by the returned object before the physical value is normalised
					// against the conversion and data type.
					value = (CalDataPhyValue) ssdModelUtils.normalizeValueForfileFormats(value, getA2lCharacteristic(),
							this);
					// Normlaize with format specification.
					strVal = Double.toString(ssdGenRuleInstance.getNormalizedPhysicalValue(
							value.getAtomicValuePhy().getDValue(), ratFunc, dataType, Operator.EQ));
				}
			}

		} else if (getA2lSystemConstant() != null) {
			// The constant's text is passed on without parsing or conversion.
			strVal = getA2lSystemConstant().getValue();

		} else if (a2lCharacteristic != null && !(a2lCharacteristic instanceof CharacteristicValue)) {
			/*
			 * This variable is set when the value for a label from SSD file
			 * couldn't be calculated in #VAR.varName statement.
			 */
			ssdModelUtils.setEvalErr(3);

		} else {
			// Reached when neither a characteristic nor a system constant is bound, or when a
			// CharacteristicValue has no value yet.
			strVal = Double.toString(SSDDataConstants.DBL_DEF_VAL);
		}

		// Compares by string form, so any result other than the default-value text marks the label
		// as read from the SSD file. For the matching use cases, it is also recorded as a
		// compliance label.
		if (!Double.toString(SSDDataConstants.DBL_DEF_VAL).equals(strVal)) {

			addCompliUseCaseLabel(this.ssdModelUtils.getCurrentUseCase(), labelName);
			this.ssdModelUtils.getRptInstance().addLabelsFrmSSDFile(labelName);
		}

		return strVal;

	}

	/**
	 * Records the name only when the use case, compared without case, is CompliSSD or SSD2Rv; a
	 * null use case records nothing.
	 */
	private void addCompliUseCaseLabel(String useCase, String name) {
		if (useCase != null && (useCase.equalsIgnoreCase(UseCases.CompliSSD.name())
				|| useCase.equalsIgnoreCase(UseCases.SSD2Rv.name()))) {
			this.ssdModelUtils.getRptInstance().addLabelsWithCompliUseCaseFrmSSDFile(name);
		}
	}

	/**
	 * True for any bound characteristic, whether or not a value is loaded.
	 */
	public boolean isCharacteristic() {
		if (getA2lCharacteristic() != null) {
			return true;
		}
		return false;
	}

	public boolean isSystemConstant() {
		if (getA2lSystemConstant() != null) {
			return true;
		}
		return false;
	}

	/**
	 * True when either a physical value or a system constant is present; a characteristic without
	 * calDataPhy does not count.
	 */
	public boolean isValueSet() {
		if (getCalDataPhy() == null && getA2lSystemConstant() == null) {
			return false;
		}
		return true;

	}

	public Characteristic getA2lCharacteristic() {
		return a2lCharacteristic;
	}

	public void setA2lCharacteristic(final Characteristic a2lCharacteristic) {
		this.a2lCharacteristic = a2lCharacteristic;
	}

	public String getLabelName() {
		return labelName;
	}

	public void setLabelName(final String labelName) {
		this.labelName = labelName;
	}

	public SystemConstant getA2lSystemConstant() {
		return a2lSystemConstant;
	}

	public void setA2lSystemConstant(final SystemConstant a2lSystemConstant) {
		this.a2lSystemConstant = a2lSystemConstant;
	}

	public CalDataPhy getCalDataPhy() {
		return calDataPhy;
	}

	public void setCalDataPhy(final CalDataPhy calDataPhy) {
		this.calDataPhy = calDataPhy;
	}

	public boolean isRuleExist() {
		return isRuleExist;
	}

	public void setRuleExist(final boolean isRuleExist) {
		this.isRuleExist = isRuleExist;
	}

	public List<CheckRule> getRuleList() {
		return ruleList;
	}

	public void setRuleList(final List<CheckRule> ruleList) {
		this.ruleList = ruleList;
	}

	public UseCases getUsecase() {
		return usecase;
	}

	public void setUsecase(final UseCases usecase) {
		this.usecase = usecase;
	}

	public String getContactInfo() {
		return contactInfo;
	}

	public void setContactInfo(final String contactInfo) {
		this.contactInfo = contactInfo;
	}

	public boolean isForFlag() {
		return isForFlag;
	}

	public void setForFlag(final boolean isForFlag) {
		this.isForFlag = isForFlag;
	}

	/**
	 * The list is final and returned live; clone copies this reference, so an original and its
	 * copies add to the same message list.
	 */
	public List<String> getWarnMsgList() {
		return warnMsgList;
	}

	public boolean isConstant() {
		return isConstant;
	}

	public void setConstant(final boolean isConstant) {
		this.isConstant = isConstant;
	}

	public boolean isRuleEvaluated() {
		return isRuleEvaluated;
	}

	public void setRuleEvaluated(final boolean isRuleEvaluated) {
		this.isRuleEvaluated = isRuleEvaluated;
	}

	public boolean isMapLabel() {
		return isMapLabel;
	}

	public void setMapLabel(final boolean isMapLabel) {
		this.isMapLabel = isMapLabel;
	}

	public boolean isWldLblValidated() {
		return isWldLblValidated;
	}

	public void setWldLblValidated(final boolean isWldLblValidated) {
		this.isWldLblValidated = isWldLblValidated;
	}

	/**
	 * clone copies each entry through A2LVariable.clone, so every variant's own rules and variants
	 * are copied too.
	 */
	public List<A2LVariable> getConstVariableList() {
		return constVariableList;
	}

	public void setConstVariableList(final List<A2LVariable> constVariableList) {
		this.constVariableList = constVariableList;
	}

	public boolean isWlcdLbl() {
		return isWlcdLbl;
	}

	public void setWlcdLbl(final boolean isWlcdLbl) {
		this.isWlcdLbl = isWlcdLbl;
	}

	public String getRuleInfo() {
		return ruleInfo;
	}

	public void setRuleInfo(final String ruleInfo) {
		this.ruleInfo = ruleInfo;
	}

	public String getSsdNodeInfo() {
		return ssdNodeInfo;
	}

	public void setSsdNodeInfo(final String ssdNodeInfo) {
		this.ssdNodeInfo = ssdNodeInfo;
	}

	public String getDependencyInfo() {
		return dependencyInfo;
	}

	public void setDependencyInfo(final String dependencyInfo) {
		this.dependencyInfo = dependencyInfo;
	}

	/**
	 * Object.clone first copies every field by reference. Only ruleList and constVariableList are
	 * then replaced, so the characteristic, value, helper and warning list stay shared with the
	 * original.
	 */
	@Override
	public Object clone() throws CloneNotSupportedException {

		A2LVariable variable = (A2LVariable) super.clone();
		// Without a fresh list, the copy would add its cloned rules into the original's list.
		variable.setRuleList(new ArrayList<>());
		/*
		 * Clone all the CheckRules in the list.
		 */

		for (CheckRule rule : ruleList) {

			// Each rule is cloned and cast to its own type. A CheckRule subtype not named in this
			// chain is left out of the copy, so a new rule type needs its own branch here.
			if (rule instanceof SimpleRule) {
				SimpleRule sRule = (SimpleRule) rule.clone();
				variable.getRuleList().add(sRule);
			} else if (rule instanceof IFRule) {
				IFRule ifRule = (IFRule) rule.clone();
				variable.getRuleList().add(ifRule);
			} else if (rule instanceof CaseRule) {
				CaseRule ruleObj = (CaseRule) rule.clone();
				variable.getRuleList().add(ruleObj);
			} else if (rule instanceof FIncrDecrRule) {
				FIncrDecrRule ruleObj = (FIncrDecrRule) rule.clone();
				variable.getRuleList().add(ruleObj);
			} else if (rule instanceof SrcRule) {
				SrcRule ruleObj = (SrcRule) rule.clone();
				variable.getRuleList().add(ruleObj);
			} else if (rule instanceof ValVerbRule) {
				ValVerbRule ruleObj = (ValVerbRule) rule.clone();
				variable.getRuleList().add(ruleObj);
			} else if (rule instanceof StringcountRule) {
				StringcountRule ruleObj = (StringcountRule) rule.clone();
				variable.getRuleList().add(ruleObj);
			} else if (rule instanceof AsciicountRule) {
				AsciicountRule ruleObj = (AsciicountRule) rule.clone();
				variable.getRuleList().add(ruleObj);
			} else if (rule instanceof AscmpRule) {
				AscmpRule ruleObj = (AscmpRule) rule.clone();
				variable.getRuleList().add(ruleObj);
			} else if (rule instanceof VblkRule) {
				VblkRule ruleObj = (VblkRule) rule.clone();
				variable.getRuleList().add(ruleObj);
			} else if (rule instanceof GMapFMapRule) {
				GMapFMapRule ruleObj = (GMapFMapRule) rule.clone();
				variable.getRuleList().add(ruleObj);
			} else if (rule instanceof MapCurveRule) {
				MapCurveRule ruleObj = (MapCurveRule) rule.clone();
				variable.getRuleList().add(ruleObj);
			} else if (rule instanceof MapCmpRule) {
				MapCmpRule ruleObj = (MapCmpRule) rule.clone();
				variable.getRuleList().add(ruleObj);
			} else if (rule instanceof DinhRule) {
				DinhRule ruleObj = (DinhRule) rule.clone();
				variable.getRuleList().add(ruleObj);
			} else if (rule instanceof VblkVerbRule) {
				VblkVerbRule ruleObj = (VblkVerbRule) rule.clone();
				variable.getRuleList().add(ruleObj);
			} else if (rule instanceof BitRule) {
				BitRule ruleObj = (BitRule) rule.clone();
				variable.getRuleList().add(ruleObj);
			} else if (rule instanceof ByteRule) {
				ByteRule ruleObj = (ByteRule) rule.clone();
				variable.getRuleList().add(ruleObj);
			} else if (rule instanceof CheckWindowRule) {
				CheckWindowRule ruleObj = (CheckWindowRule) rule.clone();
				variable.getRuleList().add(ruleObj);
			} else if (rule instanceof ErrorRule) {
				ErrorRule ruleobj = (ErrorRule) rule.clone();
				variable.getRuleList().add(ruleobj);
			} else if (rule instanceof OkMsgRule) {
				OkMsgRule ruleobj = (OkMsgRule) rule.clone();
				variable.getRuleList().add(ruleobj);
			}

		}// for each

		/*
		 * Clone all constVariableList.
		 */
		variable.setConstVariableList(new ArrayList<A2LVariable>());
		// Each variant is cloned through this same method, so nested rules and variants are copied
		// as well.
		for (A2LVariable var : constVariableList) {
			A2LVariable nwVar = (A2LVariable) var.clone();
			variable.getConstVariableList().add(nwVar);
		}

		return variable;

	}

	public SSDModelUtils getSsdModelUtils() {
		return ssdModelUtils;
	}

	public void setSsdModelUtils(SSDModelUtils ssdModelUtils) {
		this.ssdModelUtils = ssdModelUtils;
	}

	public String getReplaceStrForWildCard() {
		return replaceStrForWildCard;
	}

	public void setReplaceStrForWildCard(String replaceStrForWildCard) {
		this.replaceStrForWildCard = replaceStrForWildCard;
	}

}
