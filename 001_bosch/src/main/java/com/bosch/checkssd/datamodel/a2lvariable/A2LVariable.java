/*
 * Represents one variable named in an SSD file, backed either by an A2L characteristic with its
 * physical calibration value or by an A2L system constant, and turns it into a numeric string when
 * it appears in a math term. getMathTermElement picks a conversion by which of those references
 * are set, and reads integer mode, use case and report from the shared SSDModelUtils. It reports
 * each label whose result is not the default placeholder. The variable also carries its parsed
 * check rules, wildcard constant values and status flags, and clone rebuilds the rule and constant
 * lists so a copy can be evaluated without touching the original's lists.
 */
package com.bosch.checkssd.datamodel.a2lvariable;

import com.bosch.calmodel.a2ldata.module.compute.CompuMethodRatFunc;
import com.bosch.calmodel.a2ldata.module.compute.CompuMethodTable;
import com.bosch.calmodel.a2ldata.module.compute.CompuVTabRange;
import com.bosch.calmodel.a2ldata.module.compute.CompuVtab;
import com.bosch.calmodel.a2ldata.module.labels.Characteristic;
import com.bosch.calmodel.a2ldata.module.labels.CharacteristicValue;
import com.bosch.calmodel.a2ldata.module.system.constant.SystemConstant;
import com.bosch.calmodel.caldataphy.CalDataPhy;
import com.bosch.calmodel.caldataphy.CalDataPhyValue;
import com.bosch.checkssd.datamodel.SSDStatement;
import com.bosch.checkssd.datamodel.mathterm.IMathTermElement;
import com.bosch.checkssd.datamodel.rule.AsciicountRule;
import com.bosch.checkssd.datamodel.rule.AscmpRule;
import com.bosch.checkssd.datamodel.rule.BitRule;
import com.bosch.checkssd.datamodel.rule.ByteRule;
import com.bosch.checkssd.datamodel.rule.CaseRule;
import com.bosch.checkssd.datamodel.rule.CheckRule;
import com.bosch.checkssd.datamodel.rule.CheckWindowRule;
import com.bosch.checkssd.datamodel.rule.DinhRule;
import com.bosch.checkssd.datamodel.rule.ErrorRule;
import com.bosch.checkssd.datamodel.rule.FIncrDecrRule;
import com.bosch.checkssd.datamodel.rule.GMapFMapRule;
import com.bosch.checkssd.datamodel.rule.IFRule;
import com.bosch.checkssd.datamodel.rule.MapCmpRule;
import com.bosch.checkssd.datamodel.rule.MapCurveRule;
import com.bosch.checkssd.datamodel.rule.OkMsgRule;
import com.bosch.checkssd.datamodel.rule.SimpleRule;
import com.bosch.checkssd.datamodel.rule.SrcRule;
import com.bosch.checkssd.datamodel.rule.StringcountRule;
import com.bosch.checkssd.datamodel.rule.ValVerbRule;
import com.bosch.checkssd.datamodel.rule.VblkRule;
import com.bosch.checkssd.datamodel.rule.VblkVerbRule;
import com.bosch.checkssd.datamodel.util.Axis;
import com.bosch.checkssd.datamodel.util.Operator;
import com.bosch.checkssd.datamodel.util.SSDGenericsForRules;
import com.bosch.checkssd.datamodel.util.SSDModelUtils;
import com.bosch.checkssd.datamodel.util.UseCases;
import com.bosch.checkssd.datamodel.util.SSDDataConstants;

import java.util.ArrayList;
import java.util.List;

/**
 *
 * Holds the information about A2L variable.It can be either A2L label or System Constant.
 * 
 */
public class A2LVariable extends SSDStatement implements IMathTermElement{
    /**
     * Set for A2L labels. When it is a CharacteristicValue with a physical value,
     * getMathTermElement converts that value; a characteristic of another kind, with no system
     * constant set, ends in evaluation error 3.
     */
    private Characteristic a2lCharacteristic;

    /**
     * Checked only after the characteristic branch fails, so a variable holding both a
     * characteristic value with data and a system constant is converted from the characteristic.
     */
    private SystemConstant a2lSystemConstant;

    private String labelName;

    /**
     * When the characteristic is a CharacteristicValue this must be a CalDataPhyValue, because
     * getMathTermElement casts it without checking. With no data set, that variable falls back to
     * the default placeholder.
     */
    private CalDataPhy calDataPhy;

    /*
     * rule list to A2LVariable
     */
    private List<CheckRule> ruleList = new ArrayList<>();

    private boolean isRuleExist;

    private UseCases usecase;

    private String contactInfo;

    private boolean isForFlag;

    /**
     * Final and without a setter, so warnings are added through the returned list; clone shares
     * this list with its copy because super.clone copies the reference.
     */
    private final List<String> warnMsgList = new ArrayList<>();

    private boolean isConstant;

    private boolean isRuleEvaluated;

    private boolean isMapLabel;

    private boolean isWldLblValidated;

    /**
     * Deep-copied by clone, unlike most other fields, which the copy shares.
     */
    private List<A2LVariable> constVariableList = new ArrayList<>();

    private boolean isWlcdLbl;

    private String ruleInfo;

    private String ssdNodeInfo;

    private String dependencyInfo;

    /**
     * Shared helper that getMathTermElement relies on for the rule helper, integer mode, current
     * use case, report and error slot; it must be non-null before that method runs.
     */
    private SSDModelUtils ssdModelUtils;
    
    private String replaceStrForWildCard;


    public A2LVariable(SSDModelUtils ssdModelUtils) {
        // Starting as an empty string rather than null keeps the name usable in report calls
        // before setLabelName runs.
        labelName = "";
        this.ssdModelUtils=ssdModelUtils;
    }

    /**
     * Chooses a conversion by what is set. A characteristic value with data is converted from text
     * or number; otherwise a system constant is returned as written; otherwise a variable with no
     * characteristic, or a characteristic value without data, gets the default placeholder.
     * Anything else records error 3 and leaves an empty string.
     */
    @Override
    public String getMathTermElement() {
    	SSDGenericsForRules ssdGenRuleInstance=ssdModelUtils.getSsdGenericRulesInstance();
    	String strVal="";
        if(this.getA2lCharacteristic() != null && this.getA2lCharacteristic() instanceof CharacteristicValue && this.getCalDataPhy() != null){
			CalDataPhyValue value=(CalDataPhyValue) this.getCalDataPhy();
			// Text values are mapped through the characteristic's conversion table, which must be
			// a CompuMethodTable; the number found is printed in double form, so 2 reads "2.0".
			if(value.isText()){
				CompuMethodTable conversion= (CompuMethodTable)a2lCharacteristic.getCompuMethodRef().getConversion();
				// A range table is tried first; any other table reference is cast to CompuVtab.
				if(conversion.getCompuTabRef() instanceof CompuVTabRange){
					CompuVTabRange vTabRangeObj=(CompuVTabRange)conversion.getCompuTabRef();
					strVal=Double.toString(vTabRangeObj.toInt(value.getAtomicValuePhy().getSValue()));
				}else{
					CompuVtab vTabObj=(CompuVtab) conversion.getCompuTabRef();
					strVal=Double.toString(vTabObj.toInt(value.getAtomicValuePhy().getSValue()));
				}
			}else{
				// Numeric values require a rational-function conversion; the data type of the Z
				// axis feeds both the integer and the physical path.
				CompuMethodRatFunc ratFunc=(CompuMethodRatFunc)this.getA2lCharacteristic().getCompuMethodRef().getConversion();
				byte dataType=ssdGenRuleInstance.getDataType(a2lCharacteristic, Axis.Z);
				// In integer mode the physical value is turned into its internal value, cut to a
				// long and printed as a double, so any fraction is dropped and the text always
				// ends in ".0", e.g. 12 reads "12.0".
				if(ssdModelUtils.isInteger()){
					strVal = Double.toString(ssdGenRuleInstance.phys2Int(value.getAtomicValuePhy().getDValue(), dataType, ratFunc.getBinCoeffs(), Operator.EQ).longValue());
				}
				else {
				    // The local value is rebound to the normalized result before conversion; the
				    // calDataPhy field itself is not reassigned here.
				    value=(CalDataPhyValue)ssdModelUtils.normalizeValueForfileFormats(value, this.getA2lCharacteristic(), this);
					strVal= Double.toString(ssdGenRuleInstance.getNormalizedPhysicalValue(value.getAtomicValuePhy().getDValue(), ratFunc, dataType, Operator.EQ));
				}
			}
        }else if(this.getA2lSystemConstant() != null){
        	// The constant's text is returned unchanged, not reformatted as a double.
        	strVal=getA2lSystemConstant().getValue();
        }else if(a2lCharacteristic == null || a2lCharacteristic instanceof CharacteristicValue) {
        	// placeholder value for a variable without a value
        	strVal = Double.toString(SSDDataConstants.DBL_DEF_VAL);
        }
        else {
            // No value can be derived, so error 3 goes to the shared utils and strVal stays empty.
            // Since an empty string differs from the placeholder text, the label is still reported
            // below.
            ssdModelUtils.setEvalErr(3);
        }

        // Labels are reported only when the result is not the placeholder text; a real value that
        // happens to equal DBL_DEF_VAL is skipped too.
        if (!Double.toString(SSDDataConstants.DBL_DEF_VAL).equals(strVal)){
           this.addCompliUseCaseLabel(ssdModelUtils.getCurrentUseCase(),this.labelName);
           ssdModelUtils.getRptInstance().addLabelsFrmSSDFile(this.labelName);
        }

        return strVal;
    }

    /**
     * A null use case is ignored, and the name is matched against the CompliSSD and SSD2Rv enum
     * names without regard to case, so "compliSSD" also counts.
     */
    private void addCompliUseCaseLabel(String useCase,String name){
        if(useCase != null && (useCase.equalsIgnoreCase(UseCases.CompliSSD.name()) 
                || useCase.equalsIgnoreCase(UseCases.SSD2Rv.name()))){
            ssdModelUtils.getRptInstance().addLabelsWithCompliUseCaseFrmSSDFile(name);
        }
    }

    /**
     * This method used to identify the a2lVariable is A2l label or not.
     * 
     * @return
     */
    public boolean isCharacteristic() {
        // Only the characteristic reference decides, so a variable can report true here and still
        // be unset by isValueSet.
        if (this.getA2lCharacteristic() != null) {
            return true;
        }
        return false;
    }

    /**
     * This method used to identify the a2lVariable is System constant or not.
     * 
     * @return
     */
    public boolean isSystemConstant() {
        if (this.getA2lSystemConstant() != null) {
            return true;
        }
        return false;

    }

    /**
     * This method used to identify the a2lVariable have phy value or not.
     * 
     * @return
     */
    public boolean isValueSet() {
        // True when either a physical value or a system constant is present; a characteristic
        // without calDataPhy counts as unset.
        if (this.getCalDataPhy() == null && this.getA2lSystemConstant() == null) {
            return false;
        }
        return true;
    }

    /**
     * This method used to get the a2l characteristic.
     * 
     * @return
     */
    public Characteristic getA2lCharacteristic() {
        return a2lCharacteristic;
    }

    /**
     * This method used to set the a2l characteristic.
     * 
     * @param a2lCharacteristic
     */
    public void setA2lCharacteristic(final Characteristic a2lCharacteristic) {

        this.a2lCharacteristic = a2lCharacteristic;

    }

    /**
     * This method used to get the a2l label name.
     * 
     * @return
     */
    public String getLabelName() {
        return labelName;
    }

    /**
     * This method used to set the a2l label name.
     * 
     * @param labelName
     */
    public void setLabelName(final String labelName) {
        this.labelName = labelName;
    }

    /**
     * This method gives the A2L System constant.
     * 
     * @return
     */
    public SystemConstant getA2lSystemConstant() {
        return a2lSystemConstant;
    }

    /**
     * This method set the A2L System Constant
     * 
     * @param a2lSystemConstant
     */
    public void setA2lSystemConstant(final SystemConstant a2lSystemConstant) {
        this.a2lSystemConstant = a2lSystemConstant;
    }

    /**
     * This method gives the Physical Value of A2LVariable.
     * 
     * @return
     */
    public CalDataPhy getCalDataPhy() {
        return calDataPhy;
    }

    /**
     * This method set the physical value of A2LVariable
     * 
     * @param calDataPhy
     */
    public void setCalDataPhy(final CalDataPhy calDataPhy) {
        this.calDataPhy = calDataPhy;
    }

    public boolean isRuleExist() {
        return isRuleExist;
    }

    public void setRuleExist(final boolean isRuleExist) {
        this.isRuleExist = isRuleExist;
    }

    /**
     * @return list of rules
     */
    public List<CheckRule> getRuleList() {
        return ruleList;
    }

    /**
     * @param ruleList ---> list of rules
     */
    public void setRuleList(final List<CheckRule> ruleList) {
        // Replaces the list reference; clone uses this to give its copy a fresh list before adding
        // cloned rules.
        this.ruleList = ruleList;
    }

    /**
     * @return usecase
     */
    public UseCases getUsecase() {
        return usecase;
    }

    /**
     * @param usecase ---> usecase
     */
    public void setUsecase(final UseCases usecase) {
        this.usecase = usecase;
    }

    /**
     * @return contactInfo
     */
    public String getContactInfo() {
        return contactInfo;
    }

    /**
     * @param contactInfo ---> contactInfo
     */
    public void setContactInfo(final String contactInfo) {
        this.contactInfo = contactInfo;
    }

    /**
     * @return isForFlag ---> whether the variable is for or not
     */
    public boolean isForFlag() {
        return isForFlag;
    }

    /**
     * @param isForFlag ---> whether the variable is for or not
     */
    public void setForFlag(final boolean isForFlag) {
        this.isForFlag = isForFlag;
    }

    /**
     * This method gives all warning messages of this a2lvariable
     * 
     * @return
     */
    public List<String> getWarnMsgList() {
        return warnMsgList;
    }

    /**
     * @return true --->this a2lVar is whether a constant (eg:5) or variable (eg:As)
     */
    public boolean isConstant() {
        return isConstant;
    }

    /**
     * @param isConstant --->this a2lVar is whether a constant (eg:5) or variable (eg:As)
     */
    public void setConstant(final boolean isConstant) {
        this.isConstant = isConstant;
    }

    /**
     * @return true --> if rule for the current a2lVar is evaluated once else false
     */
    public boolean isRuleEvaluated() {
        return isRuleEvaluated;
    }

    /**
     * @param isRuleEvaluated--> if rule for the current a2lVar is evaluated once else false
     */
    public void setRuleEvaluated(final boolean isRuleEvaluated) {
        this.isRuleEvaluated = isRuleEvaluated;
    }

    public boolean isMapLabel() {
        return isMapLabel;
    }

    public void setMapLabel(final boolean isMapLabel) {
        this.isMapLabel = isMapLabel;
    }

    /**
     * @return true --> If wildcard label exist in label database else false
     */
    public boolean isWldLblValidated() {
        return isWldLblValidated;
    }

    /**
     * @param isWldLblValidated --> If wildcard label exist in label database else false
     */
    public void setWldLblValidated(final boolean isWldLblValidated) {
        this.isWldLblValidated = isWldLblValidated;
    }

    /**
     * @return constVariableList --> constant values corresponding to wild card label  
     */
    public List<A2LVariable> getConstVariableList() {
        return constVariableList;
    }

    /**
     * @param constVariableList-->  constant values corresponding to wild card label
     */
    public void setConstVariableList(final List<A2LVariable> constVariableList) {
        // Same pattern as setRuleList: clone installs an empty list here and fills it with copies.
        this.constVariableList = constVariableList;
    }

    /**
     * @return true--> Whether a2l variable is wildcard label or not.
     */
    public boolean isWlcdLbl() {
        return isWlcdLbl;
    }

    /**
     * @param isWlcdLbl--> Whether a2l variable is wildcard label or not.
     */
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

    @Override
    public Object clone() throws CloneNotSupportedException {
        // super.clone copies every field by reference, so characteristic, value, helper, warning
        // list and the two lists start out shared with this object until replaced below.
        A2LVariable var = (A2LVariable) super.clone();
        // A fresh list is installed first; without it, adding to var.getRuleList() would append
        // the cloned rules to this object's own list.
        var.setRuleList(new ArrayList<CheckRule>());
        // Each rule is cloned through the first matching type check, in this order; a rule of a
        // type not named in the chain is not carried into the copy.
        for(CheckRule rule : ruleList){
            if(rule instanceof SimpleRule ){
                SimpleRule sRule=(SimpleRule)rule.clone();
                var.getRuleList().add(sRule);
            }
            else if(rule instanceof IFRule){
                IFRule ifRule=(IFRule) rule.clone();
                var.getRuleList().add(ifRule);
            }
            else if(rule instanceof CaseRule){
                CaseRule ruleObj=(CaseRule)rule.clone();
                var.getRuleList().add(ruleObj);
            }
            else if(rule instanceof FIncrDecrRule){
                FIncrDecrRule ruleObj=(FIncrDecrRule)rule.clone();
                var.getRuleList().add(ruleObj);
            }
            else if(rule instanceof SrcRule){
                SrcRule ruleObj=(SrcRule)rule.clone();
                var.getRuleList().add(ruleObj);
            }
            else if(rule instanceof ValVerbRule){
                ValVerbRule ruleObj=(ValVerbRule)rule.clone();
                var.getRuleList().add(ruleObj);
            }
            else if(rule instanceof StringcountRule){
                StringcountRule ruleObj=(StringcountRule)rule.clone();
                var.getRuleList().add(ruleObj);
            }
            else if(rule instanceof AsciicountRule){
                AsciicountRule ruleObj=(AsciicountRule)rule.clone();
                var.getRuleList().add(ruleObj);
            }
            else if(rule instanceof AscmpRule){
                AscmpRule ruleObj=(AscmpRule)rule.clone();
                var.getRuleList().add(ruleObj);
            }
            else if(rule instanceof VblkRule){
                VblkRule ruleObj=(VblkRule)rule.clone();
                var.getRuleList().add(ruleObj);
            }
            else if(rule instanceof GMapFMapRule){
                GMapFMapRule ruleObj=(GMapFMapRule)rule.clone();
                var.getRuleList().add(ruleObj);
            }
            else if(rule instanceof MapCurveRule){
                MapCurveRule ruleObj=(MapCurveRule)rule.clone();
                var.getRuleList().add(ruleObj);
            }
            else if(rule instanceof MapCmpRule){
                MapCmpRule ruleObj=(MapCmpRule)rule.clone();
                var.getRuleList().add(ruleObj);
            }
            else if(rule instanceof DinhRule){
                DinhRule ruleObj=(DinhRule)rule.clone();
                var.getRuleList().add(ruleObj);
            }
            else if(rule instanceof VblkVerbRule){
                VblkVerbRule ruleObj=(VblkVerbRule)rule.clone();
                var.getRuleList().add(ruleObj);
            }
            else if(rule instanceof BitRule){
                BitRule ruleObj=(BitRule)rule.clone();
                var.getRuleList().add(ruleObj);
            }
            else if(rule instanceof ByteRule){
                ByteRule ruleObj=(ByteRule)rule.clone();
                var.getRuleList().add(ruleObj);
            }
            else if(rule instanceof CheckWindowRule){
                CheckWindowRule ruleObj=(CheckWindowRule)rule.clone();
                var.getRuleList().add(ruleObj);
            }
            else if(rule instanceof ErrorRule){
                ErrorRule ruleobj=(ErrorRule)rule.clone();
                var.getRuleList().add(ruleobj);
            }
            else if(rule instanceof OkMsgRule){
                OkMsgRule ruleobj=(OkMsgRule)rule.clone();
                var.getRuleList().add(ruleobj);
            }
        }
        // Wildcard constant values get the same treatment: a new list, then a clone of each entry.
        var.setConstVariableList(new ArrayList<A2LVariable>());
        for(A2LVariable constVar:constVariableList){
            // The recursive clone gives each nested variable its own rule and constant lists as
            // well.
            A2LVariable nwVar=(A2LVariable) constVar.clone();
            var.getConstVariableList().add(nwVar);
        }
        return var;
    }

    public SSDModelUtils getSsdModelUtils() {
        return ssdModelUtils;
    }

    /**
     * Swaps the helper that getMathTermElement uses; copies made earlier by clone keep the helper
     * they held.
     */
    public void setSsdModelUtils(SSDModelUtils ssdModelUtils) {
        this.ssdModelUtils = ssdModelUtils;
    }

    public String getReplaceStrForWildCard() {
        return replaceStrForWildCard;
    }

    /**
     * Only stored here; no method in this class reads it.
     */
    public void setReplaceStrForWildCard(String replaceStrForWildCard) {
        this.replaceStrForWildCard = replaceStrForWildCard;
    }


}
