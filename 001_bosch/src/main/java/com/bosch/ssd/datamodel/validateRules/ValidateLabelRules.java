/*
 * Turns the parsed SSD statement tree into report entries in a CheckSSDReport.
 * validateSSDStatement drives it: iterateOverSSDStmts and validateCtrlStmt recurse through nested
 * control blocks, report constants and rule-free A2L labels directly, and pass labels that have
 * rules to validate, which expands wildcard patterns through maps held by the SSDModelUtils
 * singleton. The names of labels reached through a pattern collect in one list that is shared
 * across the whole recursion. After the walk, segregateWldLblFromNormLbl moves those labels'
 * models into the wildcard lists, and the sorted erroneous constant names are appended. The parse
 * error list must be created before the walk, because constant handling writes into it.
 */
package com.bosch.ssd.datamodel.validateRules;

import com.bosch.calmodel.a2ldata.module.compute.CompuMethodLinearFunc;
import com.bosch.calmodel.a2ldata.module.compute.CompuMethodRatFunc;
import com.bosch.calmodel.a2ldata.module.compute.CompuMethodTable;
import com.bosch.calmodel.a2ldata.module.compute.CompuVTabRange;
import com.bosch.calmodel.a2ldata.module.compute.CompuVtab;
import com.bosch.calmodel.caldataphy.AtomicValuePhy;
import com.bosch.calmodel.caldataphy.CalDataPhyAscii;
import com.bosch.calmodel.caldataphy.CalDataPhyValue;
import com.bosch.checkssd.exception.CheckSSDException;
import com.bosch.checkssd.logger.SSDLogger;
import com.bosch.checkssd.reports.CheckSSDReport;
import com.bosch.checkssd.reports.reportMessage.ReportMessages;
import com.bosch.checkssd.reports.reportModel.FormtdRptValModel;
import com.bosch.checkssd.reports.reportModel.ReportMCModel;
import com.bosch.checkssd.reports.reportModel.ReportValueModel;
import com.bosch.checkssd.reports.reportModel.ReportVblkModel;
import com.bosch.ssd.datamodel.SSDFile;
import com.bosch.ssd.datamodel.SSDStatement;
import com.bosch.ssd.datamodel.a2lvariable.A2LVariable;
import com.bosch.ssd.datamodel.constant.ConstText;
import com.bosch.ssd.datamodel.constant.ConstValue;
import com.bosch.ssd.datamodel.constant.Constant;
import com.bosch.ssd.datamodel.control.Control;
import com.bosch.ssd.datamodel.control.CtrlDinhPool;
import com.bosch.ssd.datamodel.control.CtrlFidCheck;
import com.bosch.ssd.datamodel.control.CtrlFor;
import com.bosch.ssd.datamodel.control.CtrlIf;
import com.bosch.ssd.datamodel.control.CtrlLabel;
import com.bosch.ssd.datamodel.control.CtrlWclMult;
import com.bosch.ssd.datamodel.control.Flag;
import com.bosch.ssd.datamodel.control.InfoStatement;
import com.bosch.ssd.datamodel.control.UseCaseContactInfo;
import com.bosch.ssd.datamodel.rule.BitRule;
import com.bosch.ssd.datamodel.rule.CheckRule;
import com.bosch.ssd.datamodel.rule.GMapFMapRule;
import com.bosch.ssd.datamodel.rule.MapCmpRule;
import com.bosch.ssd.datamodel.rule.MapCurveRule;
import com.bosch.ssd.datamodel.rule.SimpleRule;
import com.bosch.ssd.datamodel.rule.VblkRule;
import com.bosch.ssd.datamodel.rule.VblkVerbRule;
import com.bosch.ssd.datamodel.util.Axis;
import com.bosch.ssd.datamodel.util.Operator;
import com.bosch.ssd.datamodel.util.SSDGenericsForRules;
import com.bosch.ssd.datamodel.util.SSDModelUtils;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.Vector;

/**
 * Singleton entry point for label validation; it keeps no per-run state in fields, since every
 * call receives its SSDFile and report as arguments.
 */
public class ValidateLabelRules {

	private ValidateLabelRules(){
		
	}
	/**
	 * Created on the first getInstance call and reused for every later call.
	 */
	private static ValidateLabelRules validateLblRules;
	
	public static ValidateLabelRules getInstance(){
		if(validateLblRules==null){
			validateLblRules = new ValidateLabelRules();
		}
		
		return validateLblRules;
		
	}
	public final static double DBLFLT = 1.0e-09;  
	/**
	 * Starting fraction-digit count handed to ValidateRuleUtils.formatDouble. The returned count
	 * goes into a "%12.Nf" pattern; for example, if it returns 3, the pattern is %12.3f and 2.5
	 * prints as a 12-wide right-aligned 2.500.
	 */
	public static final int MAX_A_DEC = 7;
	/**
	 * Field width of the numeric pattern above.
	 */
	public static final int MAX_B_DEC = 12;
	
	/*
	 * Iterate all the SSDStatements and add the labels to valueModelList,
	 * move the validated wild card labels to their own lists
	 * and add the erroneous constants to the report.
	 */
	public void validateSSDStatement(SSDFile ssdFileModel, CheckSSDReport rptInstance )throws CheckSSDException {
		
		// Names of labels already validated through a wildcard pattern. Every recursive call
		// shares this list, so a label matched by several patterns is validated only once, and
		// segregation later knows which report models to move.
		List<String> wldCrdList = new Vector<String>();
		SSDModelUtils modUtilInst  = SSDModelUtils.getInstance();
	
		// Must run before the walk: addConstToReportModel adds rows to entries 0 and 1 of the
		// parse error list.
		rptInstance.instantiateParseErrList();
		
		iterateOverSSDStmts(ssdFileModel.getStatements(),ssdFileModel,rptInstance,wldCrdList);
		// Runs only after the whole tree is walked, so every wildcard-validated label already has
		// its model in the value or VBLK list.
		segregateWldLblFromNormLbl(wldCrdList,rptInstance);
		
		if(modUtilInst.getConstNamesList().size()>0){
			List<String> constErrNmList = modUtilInst.getConstNamesList();
			List<String> sortedList = null;
			// Sorts the shared list in place. The result is null when the list has a single name
			// (left >= right), in which case the unsorted reference is used; one name is already
			// in order.
			sortedList=getSortedListForErrConst(constErrNmList,0,constErrNmList.size()-1);
			if(sortedList==null){
				sortedList = constErrNmList;
			}
			validateErronoeusConstants(sortedList,ssdFileModel,rptInstance);
		}
		
	}
	/**
	 * Recursive walk, re-entered from validateCtrlStmt for each nested block. A null or empty list
	 * does nothing.
	 */
	private void iterateOverSSDStmts(List<SSDStatement> stmtList,SSDFile ssdFileModel,CheckSSDReport rptInstance,List<String> wldCrdList)throws CheckSSDException {
		if(stmtList!=null && stmtList.size()>0){
			for(SSDStatement stmt:stmtList){
				// Checked before every statement, including those in nested blocks, so a cancel
				// stops the run part-way with a CheckSSDException.
				if(SSDLogger.isCanceled)
					throw new CheckSSDException();

				// Plain Constant statements produce nothing here; constants reach the report only
				// through A2LVariable entries marked as constant.
				if( stmt instanceof Constant){
					continue;
				}else if( stmt instanceof A2LVariable ){
					A2LVariable variable = (A2LVariable)stmt;
					//this is for constant values
					if(variable.isConstant()){
						// A flag-bound constant with expanded variables reports each expanded
						// variable instead of itself.
						if (variable.isForFlag() && variable.getConstVariableList().size()>0) {
							for(A2LVariable var: variable.getConstVariableList()){
								addConstToReportModel(rptInstance, ssdFileModel, var);
							}
						} else {
							addConstToReportModel(rptInstance, ssdFileModel, variable);
						}
					} else if (variable.getLabelName().contains("{")
							&& variable.getLabelName().contains("}")) {
						// A name with both braces is never validated itself; only its expanded
						// constant variables that carry at least one rule are validated.
						if (variable.isForFlag()
								&& variable.getConstVariableList().size() > 0) {
							for (A2LVariable var : variable.getConstVariableList()) {
								if(var.getRuleList().size()>0)
									validate(ssdFileModel, rptInstance, var,
											wldCrdList);
							}
						}
					} else if( ( ( variable.getA2lCharacteristic()!=null &&
							  variable.getCalDataPhy()!=null ) || 
							  variable.getA2lSystemConstant()!=null ) &&
							  variable.getRuleList().size()==0){
						
						/*
						 * For variables added with a2l and no rules defined then the variable is directly added to ReportValueModel.
						 */
						FormtdRptValModel rprValModel = new FormtdRptValModel();			
						// Labels that have A2L data but no rules get an entry at once, with no
						// error set and the value taken from the A2L data.
						rprValModel.setLabelName(variable.getLabelName());	
						rprValModel.setError(false);
						// Message type 1 is also what addConstToReportModel sets for constants
						// reported without error.
						rprValModel.setMessType((byte)1);
						int aDec = MAX_A_DEC;
						int bDec = MAX_B_DEC;
						
						if(variable.getUsecase()!=null){
							rprValModel.setUseCaseInfo(SSDModelUtils.getInstance().getUseCsaeString(variable.getUsecase()));
						}					
						
						if(variable.getContactInfo()!=null)
							rprValModel.setContactInfo(variable.getContactInfo().toString());
						
						// The type check is case-insensitive here, unlike the exact switch in
						// validateRulesBasedOnLblType.
						if(variable.getA2lCharacteristic()!=null && 
						   variable.getA2lCharacteristic().getType().equalsIgnoreCase("VALUE")){
							CalDataPhyValue phyVal = null;
							double lblValue = 0;
							if(variable.getCalDataPhy()!=null){
							    phyVal = (CalDataPhyValue) variable.getCalDataPhy();
								
							    rprValModel.setDimension("["+phyVal.getUnit()+"]");
								
							    /*
							     * If text then get the corresponding numeric value by comapring
							     * with the Conversion table.
							     */
							    if(phyVal.isText()){
							    	 // Text values are converted only when the conversion type is
							    	 // 3. The conversion is then cast to CompuMethodTable and the
							    	 // text mapped through its VTab or VTab range. For any other
							    	 // conversion type, lblValue stays 0.
							    	 if(variable.getA2lCharacteristic().getCompuMethodRef().getConversionType() == 3){
											CompuMethodTable conversion=(CompuMethodTable)variable.getA2lCharacteristic().getCompuMethodRef().getConversion();
											/*
											 * If range then convert from CompuVTabRange obj.
											 */
											if(conversion.getCompuTabRef() instanceof CompuVTabRange){
												CompuVTabRange vTabRangeObj = (CompuVTabRange) conversion.getCompuTabRef();
												lblValue = vTabRangeObj.toInt(phyVal.getAtomicValuePhy().getSValue());
											} else {
												CompuVtab vTabObj = (CompuVtab)conversion.getCompuTabRef();
												lblValue = vTabObj.toInt(phyVal.getAtomicValuePhy().getSValue());
											}									
									 }
							    }else{
							    	
							    	// Numeric values start from the raw double. Only conversion
							    	// types 4 and 6 replace it with a normalized value.
							    	lblValue =  phyVal.getAtomicValuePhy().getDValue();
							    	
							    	CompuMethodRatFunc ratFunc = null;
							    	CompuMethodLinearFunc linFunc = null;
							    	SSDGenericsForRules genInstance = SSDGenericsForRules.getInstance();
							    	
							    	byte convType = variable.getA2lCharacteristic().getCompuMethodRef().getConversionType();
							    	
							    	// The Z-axis data type of the characteristic is passed to both
							    	// normalizers along with the rational or linear function.
							    	byte dataType = genInstance.getDataType(variable.getA2lCharacteristic(),Axis.Z);
							    	
							    	if(convType== 4 || convType==6){
							    		if(convType == 4){
							    			ratFunc = genInstance.getRatFunc(variable.getA2lCharacteristic(),Axis.Z);
							    			lblValue = genInstance.getNormalizedPhyValue(phyVal.getAtomicValuePhy().getDValue(), ratFunc, dataType, Operator.EQ);
							    		} else if(convType == 6){
							    			linFunc = genInstance.getLinearFunc(variable.getA2lCharacteristic(),Axis.Z);
							    			lblValue = genInstance.getNormalizedValForLinearType(phyVal.getAtomicValuePhy().getDValue(), linFunc, dataType, Operator.EQ);
							    			
							    		}
							    	} else{
							    		lblValue = phyVal.getAtomicValuePhy().getDValue();
							    	}								    	
							    	
							    }
							    
							    // Returns the fraction-digit count used in the pattern on the next
							    // line.
							    aDec = ValidateRuleUtils.getInstance().formatDouble(lblValue,aDec);
								
								rprValModel.setValOk(String.format(Locale.US,"%"+bDec+"."+aDec+"f",lblValue));
							}							
						} else if(variable.getA2lSystemConstant()!=null){
							// A system constant whose value does not parse as a double is reported
							// as 0, formatted like any other number.
							double lblValue = 0;
							rprValModel.setDimension("SystemConstant");
							try{
								lblValue = Double.parseDouble(variable.getA2lSystemConstant().getValue());
							}catch(NumberFormatException execption){
								lblValue = 0;
							}
							
							aDec = ValidateRuleUtils.getInstance().formatDouble(lblValue,aDec);
							
							rprValModel.setValOk(String.format(Locale.US,"%"+bDec+"."+aDec+"f",lblValue));
						}else if(variable.getA2lCharacteristic().getType().equalsIgnoreCase("ASCII")){
							// Each atomic value's double is cast to a char, but the loop stops
							// before the last element. For example, values 72, 105, 0 give "Hi".
							// The result is trimmed and wrapped in double quotes.
							CalDataPhyAscii asciiPhyval = (CalDataPhyAscii) variable.getCalDataPhy();
							String acsiiStr = "";
							AtomicValuePhy[] arr = asciiPhyval.getAtomicValuePhy();
							
							for(int i=0;i<arr.length-1;i++){
								acsiiStr+=String.valueOf((char)(arr[i].getDValue()));
							}
							rprValModel.setDimension("["+asciiPhyval.getUnit()+"]");
							rprValModel.setValOk("\""+acsiiStr.trim()+"\"");
						}
								
							
						    // OK only when a value string was produced; an empty value marks the
						    // entry NOT OK.
						    if(rprValModel.getValOk().isEmpty()){
						    	rprValModel.setStatus("NOT OK");
						    }else{
						    	rprValModel.setStatus("OK");
						    }
							// Added to the plain value list; rule-free labels are never moved by
							// segregation.
							rptInstance.getValueModelList().add(rprValModel);
					} else if(variable.getRuleList().size()>0){
						// Only variables with at least one rule are validated; a variable matching
						// none of the branches produces no entry.
						validate(ssdFileModel, rptInstance, variable, wldCrdList);
					}
				} else if( stmt instanceof Control ){
					// Control statements recurse into their child statement lists or variable
					// lists.
					validateCtrlStmt((Control)stmt, wldCrdList,ssdFileModel,rptInstance);
				}
			 }	
		}		
	}
	/*
	 * validate the wild card labels and normal labels as per the rule associated with them.
	 */
	private void validate(SSDFile ssdFileModel, CheckSSDReport rptInstance,
			A2LVariable variable, List<String> wldCrdList) {
		// Both maps come from the SSDModelUtils singleton and are keyed by the pattern label name.
		// Their lists hold the concrete labels that match each pattern.
		Map<String, List<A2LVariable>> wldCrdMap = SSDModelUtils.getInstance().getWildCardMap();
		Map<String, List<A2LVariable>> vblkVrbWcdmap = SSDModelUtils.getInstance().getDummyVblkWcdMap();
		Map<String, List<A2LVariable>> map = null;
		
		boolean isWldCrdLbl = false;
		// The last rule in the list decides the handling. get(size-1) throws
		// IndexOutOfBoundsException when the list is empty.
		CheckRule refRule = variable.getRuleList().get(variable.getRuleList().size() - 1);
		List<A2LVariable> varList = null;
		
		// A '*' or '?' marks a pattern. Map, curve, map-compare and GMap/FMap patterns are left
		// out here completely.
		if( variable.getLabelName().contains("*") || variable.getLabelName().contains("?")){
			if( refRule instanceof MapCurveRule || 
				refRule instanceof MapCmpRule || 
				refRule instanceof GMapFMapRule){
				return;
			}
			
			isWldCrdLbl = true;
			// Replaces this pattern's list in the shared map with a copy sorted by name, so the
			// matched VBLK labels are validated in name order, here and in any later lookup.
			if( refRule instanceof VblkRule)
				wldCrdMap =	sortVBLKWldCardRule( wldCrdMap, variable.getLabelName());
			
			// Verbatim VBLK patterns look their labels up in the dummy VBLK map; every other
			// pattern uses the wildcard map.
			if( refRule instanceof VblkVerbRule ){
				map = vblkVrbWcdmap;
			}else {
				map = wldCrdMap;
			}
			
			if(map!=null && map.size()>0){
				
				if(refRule instanceof VblkVerbRule){
					varList = getWcdVblkVrbRuleVarList(variable, vblkVrbWcdmap);						
				}else{							
					varList = map.get(variable.getLabelName());
				}
				
				if(varList!=null && varList.size()>0){
					for( A2LVariable lbl: varList){
						lbl.setWlcdLbl(true);
						// Under a VBLK rule, a label already in the shared list but not marked
						// validated loses its MC VBLK model and its list entry, which lets it be
						// validated again under this pattern.
						if((refRule instanceof VblkRule || refRule instanceof VblkVerbRule ) &&
						    wldCrdList.contains(lbl.getLabelName()) &&
						    !lbl.isWldLblValidated()){
							removeModelFromList(rptInstance,lbl.getLabelName());
							wldCrdList.remove(lbl.getLabelName());
						}
						// A matched label is validated when its own last rule is verbatim VBLK or
						// no variable of that name has been evaluated yet, and only if no earlier
						// pattern took it. Its name is added before validation and the flag is set
						// after. So if X_* and X_? both match X_1, only the first pattern
						// validates it.
						if((lbl.getRuleList().get(lbl.getRuleList().size()-1) instanceof VblkVerbRule ||
						    !isRuleEvaluated(lbl.getLabelName())) &&
						    !wldCrdList.contains(lbl.getLabelName()) &&
						    !lbl.isWldLblValidated()){
							wldCrdList.add(lbl.getLabelName());							
							validateRulesBasedOnLblType(rptInstance, lbl, isWldCrdLbl);						
							lbl.setWldLblValidated(true);
						}
					}
				}else{
					// A pattern with no matching labels adds nothing to the report.
					return;
				}
			}				
		} else {				
			// Names without wildcards are validated directly and are not marked as wildcard
			// labels.
			validateRulesBasedOnLblType(rptInstance, variable,isWldCrdLbl);				
		}		
	}
	/*
	 * Collect the labels for a VBLK verbatim wild card rule; the DINH_FId "*_CA" patterns
	 * combine the DFC_ and DSQ_ entries.
	 */
	private List<A2LVariable> getWcdVblkVrbRuleVarList(A2LVariable variable,Map<String, List<A2LVariable>> vblkVrbWcdmap) {
		
		String lblName = variable.getLabelName();
		List<A2LVariable> varList = null;
		
		// These two patterns are matched case-insensitively. Any other name is an exact key
		// lookup, and the map's own list is returned, not a copy.
		if(lblName.equalsIgnoreCase("DINH_FId.DFC_*_CA") ||
		   lblName.equalsIgnoreCase("DINH_FId.*_CA")){
			// For both patterns, the DSQ_ entries are appended to a copy of the list that the map
			// holds under DINH_FId.DFC_, when that key exists. They go into a new list only when it
			// is absent. Returns null if neither key is present.
			if(vblkVrbWcdmap.containsKey("DINH_FId.DFC_")){
				varList = new ArrayList<A2LVariable>(vblkVrbWcdmap.get("DINH_FId.DFC_"));
			}
			if(vblkVrbWcdmap.containsKey("DINH_FId.DSQ_")){
				if(varList==null){
					varList = new ArrayList<A2LVariable>();
				}
				for( A2LVariable loopVar : vblkVrbWcdmap.get("DINH_FId.DSQ_")){
					varList.add(loopVar);
				}
			}
		}else{
			if(vblkVrbWcdmap.containsKey(lblName)){
				varList = vblkVrbWcdmap.get(lblName);
			}
		}			
		
		return varList;
	}
	/*
	 * segregate valid wild card labels from valueModelList and vblkList to their respective list in CheckSSDReport obj.
	 */
	private void segregateWldLblFromNormLbl(List<String> wldCrdList,CheckSSDReport rptInstance) {
		
		// Each name moves at most one model: the first value model with that name
		// (case-insensitive) that is flagged as wildcard, or else the first such VBLK model.
		if(wldCrdList.size()>0){
			List<ReportValueModel> valModList = rptInstance.getValueModelList();
			List<ReportValueModel> wldValueLblList = rptInstance.getWildCardValLblList();
			List<ReportVblkModel>  vblkModList = rptInstance.getVblkModelList();
			List<ReportVblkModel> wldVblkList = rptInstance.getWildCardVblkLblList();
			boolean isFoundInValModel = false;
			
			for( String lblName: wldCrdList){
				isFoundInValModel = false;
				if(valModList.size()>0){
					for(ReportValueModel model:valModList){
						if(model.getLabelName().equalsIgnoreCase(lblName) &&
						   model.isWldCrdLbl()){
							wldValueLblList.add(model);
							// The model is removed from the list being iterated, so the break
							// right after it is needed; advancing the for-each iterator after
							// removal would throw ConcurrentModificationException.
							valModList.remove(model);
							isFoundInValModel = true;
							break;
						}
					}
				}
				// The VBLK list is searched only when no value model matched.
				if(!isFoundInValModel && vblkModList.size()>0){
					for(ReportVblkModel model:vblkModList){
						if(model.getLabelName().equalsIgnoreCase(lblName) &&
						   model.isWldCrdLbl()){
							wldVblkList.add(model);
							vblkModList.remove(model);
							break;
						}
					}
				}
			}
		}
	}
	/*
	 * Add the constants to the valueModelList in CheckSSDReport.
	 */
	private void addConstToReportModel(CheckSSDReport rptInstance,SSDFile ssdFileModel,A2LVariable variable) {
		// Nothing is reported for a name missing from the file's constant map. When a name has
		// several definitions, the last one is used.
		if(ssdFileModel.getConstants().containsKey(variable.getLabelName())){
			List<Constant> constList = ssdFileModel.getConstants().get(variable.getLabelName());
			boolean isParseErr = false;
			if(constList!=null && constList.size()>0){
				Constant constObj = constList.get(constList.size()-1);
				FormtdRptValModel rprValModel = new FormtdRptValModel();
				rprValModel.setLabelName(constObj.getName());
				// A SimpleRule with an error above zero uses that code, and a BitRule always uses
				// code 2944; both take the parse error path. Any other rule type leaves the entry
				// error-free.
				if(variable.getRuleList().size()>0){
					CheckRule rule = variable.getRuleList().get(variable.getRuleList().size()-1);
					if(rule instanceof SimpleRule){
						if(rule.getError()>0){
							rprValModel.setError(true);					
							rprValModel.setErrCode(rule.getError());
							isParseErr = true;
						}						
					} else if(rule instanceof BitRule){
						rprValModel.setError(true);					
						rprValModel.setErrCode(2944);	
						isParseErr = true;
					}					
				} else {
					// With no rules, a constant whose own error is above zero produces no entry
					// here.
					if(constObj.getError()>0)
						return;
					rprValModel.setError(false);
				}
				
				rprValModel.setDimension("Constant");
				
				if(variable.getUsecase()!=null){
					rprValModel.setUseCaseInfo(SSDModelUtils.getInstance().getUseCsaeString(variable.getUsecase()));
				}					
				
				if(variable.getContactInfo()!=null)
					rprValModel.setContactInfo(variable.getContactInfo().toString());
				
				if(!isParseErr){
					// A value constant with an error above zero, on its function when it has one
					// or on itself otherwise, is dropped without an entry.
					if(constObj instanceof ConstValue){
						if(((ConstValue)constObj).getConstFunc()!=null){
							if(((ConstValue)constObj).getConstFunc().getErr()>0){
								return;
							}
						} else {
							if(((ConstValue)constObj).getError()>0){
								return;
							}
						}
						double lblVal = ((ConstValue)constObj).getConstValue();
						int aDec = MAX_A_DEC;
						int bDec = MAX_B_DEC;
						aDec = ValidateRuleUtils.getInstance().formatDouble(lblVal,aDec);				
						rprValModel.setValOk(String.format(Locale.US,"%"+bDec+"."+aDec+"f",lblVal));
					} else if(constObj instanceof ConstText){
						ConstText txtObj = (ConstText)constObj;
						String txtVal="";
						// A text constant's value is the last result stored under its own name, or
						// empty if there is none. Even empty, the quotes and trailing space make
						// the value non-empty, so text constants are always marked OK.
						if(txtObj.getResValMap().containsKey(txtObj.getName())){
							List<String> txtList = (List<String>) txtObj.getResValMap().get(txtObj.getName());
							txtVal = txtList.get(txtList.size()-1);
						}
						rprValModel.setValOk("\""+txtVal+"\" ");
					}
					
					rprValModel.setMessType((byte)1);
					if(rprValModel.getValOk().isEmpty()){
				    	rprValModel.setStatus("NOT OK");
				    }else{
				    	rprValModel.setStatus("OK");
				    }
					
					rptInstance.getValueModelList().add(rprValModel);
					
				} else {
					// Parse-error constants get message type 6 and a row in both parse error
					// lists.
					rprValModel.setMessType((byte)6);
					StringBuilder builder = new StringBuilder("");
					String errMsg = "";
					errMsg = ReportMessages.getParseErrMsg(rprValModel.getErrCode(),
				                                           ReportMessages.pErrArr1,
				                                           ReportMessages.pErrArr2);
					
					// Row layout: the label left-aligned to lblDefLength, then the use case, then
					// the message right-aligned in 14 characters.
					builder.append("\r\n"+String.format(Locale.US,"%-"+ReportMessages.lblDefLength+"s", rprValModel.getLabelName()));
					builder.append("|  "+rprValModel.getUseCaseInfo()+" ");
					builder.append("|"+String.format(Locale.US,"%14s", errMsg));
					((ArrayList<String>)rptInstance.getParseErrList().get(0)).add(builder.toString());
					// Entry 0 has already received the row's text, so the contact suffix appended
					// here reaches only the row added to entry 1.
					if(!rprValModel.getContactInfo().isEmpty()){
						builder.append("                            "+
								"|||||| "+"Contact "
								+String.format(Locale.US,"%14s", rprValModel.getContactInfo()));					
					}
					((ArrayList<String>)rptInstance.getParseErrList().get(1)).add(builder.toString());
					
					// The erroneous constant is also added to the value list, alongside its parse
					// error rows.
					rptInstance.getValueModelList().add(rprValModel);
				}				
			}
		}
	}
	
	/*
	 * validate the labels as per their types. 
	 */
	public void validateRulesBasedOnLblType(CheckSSDReport rptInstance,A2LVariable var,boolean isWldCrdLbl){
		
		// Dispatches on the exact, case-sensitive characteristic type. Any other type adds
		// nothing, and a null type makes the switch throw NullPointerException.
		if(var!=null && var.getA2lCharacteristic()!=null){
			String type = var.getA2lCharacteristic().getType();
			switch(type){
				case "VALUE":
					ValidateValueLblRule valLblRulIns = ValidateValueLblRule.getInstance();
					valLblRulIns.validateValueLblRules(var,rptInstance,isWldCrdLbl);
					break;
				case "AXIS_PTS":
				case "MAP":
				case "CURVE":
					ValidateMPCRVLblRule instance = ValidateMPCRVLblRule.getInstance();
					instance.validatedMPCRules(var,rptInstance,isWldCrdLbl);
					break;
					
				case "VAL_BLK":					
					ValidateVBLKLblRule isntance = ValidateVBLKLblRule.getInstance();
					isntance.validateVBLKLabelRules(var,rptInstance,isWldCrdLbl);
					break;
			}
		} else if(var.getA2lSystemConstant()!=null &&
				  var.getA2lCharacteristic()==null){
			ValidateValueLblRule valLblRulIns = ValidateValueLblRule.getInstance();
			valLblRulIns.validateValueLblRules(var,rptInstance,isWldCrdLbl);
		}		
	}
	
	/*
	 * Control obj from the SSDStatement.
	 */
	private void validateCtrlStmt(Control stmt,List<String> wldCrdList,SSDFile ssdFileModel,CheckSSDReport rptInstance)throws CheckSSDException {
		if(stmt instanceof CtrlIf){
			CtrlIf ctrlIfObj=(CtrlIf)stmt;
			// Only branches already marked as validated are walked, so statements in an unselected
			// IF or ELSE branch never reach the report.
			if(ctrlIfObj.isIfValidated()){
				iterateOverSSDStmts(ctrlIfObj.getIfStatements(),ssdFileModel,rptInstance,wldCrdList);
			}
			if(ctrlIfObj.isELSEValidated() && ctrlIfObj.getElseStatements()!=null){	
				iterateOverSSDStmts(ctrlIfObj.getElseStatements(),ssdFileModel,rptInstance,wldCrdList);
			}
		} else if( stmt instanceof CtrlFor	){
			CtrlFor ctrlForObj=(CtrlFor)stmt;
			// The loop body is walked once here, not once per iteration.
			iterateOverSSDStmts(ctrlForObj.getStatements(),ssdFileModel,rptInstance,wldCrdList);
				
		} else if( stmt instanceof UseCaseContactInfo ){
			UseCaseContactInfo uCObj=(UseCaseContactInfo)stmt;
			iterateOverSSDStmts(uCObj.getStmtList(),ssdFileModel,rptInstance,wldCrdList);
		} else if( stmt instanceof CtrlLabel ){
			CtrlLabel lblObj=(CtrlLabel)stmt;
			iterateOverSSDStmts(lblObj.getSsdStmtList(),ssdFileModel,rptInstance,wldCrdList);	
		}else if( stmt instanceof CtrlFidCheck ){
			CtrlFidCheck fidObj=(CtrlFidCheck) stmt;
			String fidKey = fidObj.getFidName() + "_FIDCHECK" + fidObj.getLineNo();
			List<A2LVariable> fidVariableList = null;
			if(ssdFileModel.getVarMap().containsKey(fidKey)){
				fidVariableList = ssdFileModel.getVarMap().get(fidKey);
				
				for(A2LVariable var: fidVariableList){
					validate(ssdFileModel,rptInstance,var,wldCrdList);
				}				
			}
		} else if( stmt instanceof CtrlDinhPool ){
			CtrlDinhPool dinhObj = (CtrlDinhPool)stmt;
			String poolKey = dinhObj.getDinhName() + "_DINHPOOL" + dinhObj.getLineNo();
			List<A2LVariable> varList = null;
			if(ssdFileModel.getVarMap().containsKey(poolKey)){
				varList = ssdFileModel.getVarMap().get(poolKey);
				
				for(A2LVariable var: varList){
					validate(ssdFileModel,rptInstance,var,wldCrdList);
				}
			}
		} else if( stmt instanceof CtrlWclMult ){
			CtrlWclMult wclMultObj = (CtrlWclMult)stmt;
			// Each duplicated statement list is walked in turn, so its labels are validated once
			// per copy, subject to the wildcard de-duplication.
			for(ArrayList<SSDStatement> stmtList: wclMultObj.getDupLicateStmtlist()){
				iterateOverSSDStmts(stmtList,ssdFileModel,rptInstance,wldCrdList);
			}
		} else if( stmt instanceof InfoStatement || stmt instanceof Flag){
			return;
		}		
	}
	
	/*
	 * Replace the labels of a VBLK wild card rule by a copy sorted by label name.
	 */
	private Map<String, List<A2LVariable>> sortVBLKWldCardRule(Map<String, List<A2LVariable>> map,String labelName){
		// Sorts a copy, not the stored list. A list with fewer than two labels makes the sort
		// return null, and the original list is put back.
		if(map.containsKey(labelName)){
			List<A2LVariable> varList = map.get(labelName);
			List<A2LVariable> sortedList = new ArrayList<A2LVariable>(varList);
			sortedList = getSortedList(sortedList, 0, sortedList.size()-1);
			if(sortedList==null){
				sortedList = varList;
			}
			map.put(labelName, sortedList);
		}
		return map;
	}
	
	/**
	 * In-place quicksort by label name. The middle element is swapped to the left as pivot,
	 * smaller names are gathered behind lastval, and the pivot then moves to lastval. It returns
	 * null for ranges under two elements, which matters only to the top-level caller. Equal names
	 * may be reordered.
	 */
	private <T extends A2LVariable> List<T> getSortedList(List<T> modelList,int left,int right){
		int lastval = 0;
		if(left >= right){
			return null;
		}	
		swap(modelList, left, (left + right)/2);	
		lastval = left;
		
		for(int i=left+1; i<=right; i++){			
			if(compLblname(modelList.get(i),modelList.get(left)) < 0){
				swap(modelList, ++lastval, i);			
			}      
		}
		swap(modelList, left, lastval);		
		getSortedList(modelList, left, lastval-1);
		getSortedList(modelList, lastval+1, right);		
		return modelList;
	}
	
	/**
	 * Swaps two positions in place; the list is returned only to allow chaining.
	 */
	private <T extends A2LVariable> List<T> swap(List<T> modelList,int left,int right){
		Collections.swap(modelList, left, right);
		return modelList;
	}
	
	/**
	 * Case-sensitive String.compareTo, so "DFC_Z" sorts before "dfc_a".
	 */
	private int compLblname(A2LVariable label1,A2LVariable label2){
		return (label1.getLabelName().compareTo(label2.getLabelName()));
	}	
	
	/**
	 * Removes only the first MC VBLK model whose name matches case-insensitively. The index is
	 * collected first and removed after the loop, so the list is never changed while it is being
	 * iterated.
	 */
	private CheckSSDReport removeModelFromList(CheckSSDReport rptInstance, String lblName) {
		
		List<ReportMCModel> mcVblkModelList = rptInstance.getMcVblkModelList();
		
		List<Integer> removeList = new ArrayList<Integer>();
		int counter=0;
		
		for (ReportMCModel model : mcVblkModelList) {
			if(model.getLabelName().equalsIgnoreCase(lblName)){
				removeList.add(counter);
				break;
			}
			
			counter++;
		}
		
		if(removeList.size()>0){
			for(Integer intVal: removeList){
				// intValue() selects remove(int), removing by position; passing the Integer object
				// would call remove(Object) instead.
				mcVblkModelList.remove(intVal.intValue());
			}
		}
		return rptInstance;
	}
	/**
	 * Each name found in the constant map becomes an error entry with error code 1 and message
	 * type 5, using the use case and contact of the last definition. A name is added to the NPL
	 * list only once, and names missing from the map are skipped.
	 */
	private void validateErronoeusConstants(List<String> constNamelist,SSDFile ssdFileInst,CheckSSDReport rptInstance){
		List<Constant> constList =null;
		for(String name:constNamelist){
			
			if(ssdFileInst.getConstants().containsKey(name)){
				constList = ssdFileInst.getConstants().get(name);
					Constant constObj = constList.get(constList.size()-1);					
					
					FormtdRptValModel rprValModel = new FormtdRptValModel();
					rprValModel.setLabelName(name);	
					rprValModel.setError(true);
					if(constObj.getUsCase()!=null){
						rprValModel.setUseCaseInfo(SSDModelUtils.getInstance().getUseCsaeString(constObj.getUsCase()));
					}					
					
					if(constObj.getContactInfo()!=null)
						rprValModel.setContactInfo(constObj.getContactInfo());						
					
					rprValModel.setErrCode(1);
					rprValModel.setMessType((byte)5);
					
					if(rptInstance.getNplNameList().indexOf(rprValModel.getLabelName()) == -1){
						rptInstance.getNplNameList().add(rprValModel.getLabelName());
					}
					
					rptInstance.getValueModelList().add(rprValModel);
									
			}			
		}		
		
	}
	
	/**
	 * The same in-place quicksort applied to plain names. It reorders the SSDModelUtils list
	 * itself, so the error entries come out in ascending name order.
	 */
	private List<String> getSortedListForErrConst(List<String> modelList,int left,int right){
		int lastval = 0;
		if(left >= right){
			return null;
		}
		
		swapErrConst(modelList, left, (left + right)/2);		
		lastval = left;
		
		for(int i=left+1; i<=right; i++){			
			if(compLblnameErrConst(modelList.get(i),modelList.get(left)) < 0){
				swapErrConst(modelList, ++lastval, i);			
			}      
		}
		swapErrConst(modelList, left, lastval);	
		
		getSortedListForErrConst(modelList, left, lastval-1);
		getSortedListForErrConst(modelList, lastval+1, right);
		
		return modelList;
	}
	
	private List<String> swapErrConst(List<String> modelList,int left,int right){
		Collections.swap(modelList, left, right);
		return modelList;
	}
	
	/**
	 * Case-sensitive comparison, the same ordering used for the label sort.
	 */
	private int compLblnameErrConst(String label1,String label2){
		return (label1.compareTo(label2));
	}
	
	/**
	 * True when any variable stored under that name in the SSDModelUtils file instance is marked
	 * as evaluated. A missing key gives false.
	 */
	private boolean isRuleEvaluated(String compLblname){
		
		boolean isRuleEval = false;
		
		Map<String,List<A2LVariable>> varMap = SSDModelUtils.getInstance().getSsdFileInstance().getVarMap();
		
		if(varMap.containsKey(compLblname)){
			List<A2LVariable> varList = varMap.get(compLblname);
			
			for( A2LVariable var: varList){
				if(var.isRuleEvaluated()){
					isRuleEval = true;
					break;
				}					
			}									
		}
		
		return isRuleEval;
	}
}
