package com.bosch.checkssd.datamodel.util;
import com.bosch.calmodel.a2ldata.module.axis.AxisDescription;
import com.bosch.calmodel.a2ldata.module.compute.CompuMethodFormula;
import com.bosch.calmodel.a2ldata.module.compute.CompuMethodRatFunc;
import com.bosch.calmodel.a2ldata.module.labels.Characteristic;
import com.bosch.calmodel.caldataphy.AtomicValuePhy;
import com.bosch.calmodel.caldataphy.CalDataAxis;
import com.bosch.calmodel.caldataphy.CalDataPhy;
import com.bosch.calmodel.caldataphy.CalDataPhyCurve;
import com.bosch.calmodel.caldataphy.CalDataPhyMap;
import com.bosch.checkssd.datamodel.SSDFile;
import com.bosch.checkssd.datamodel.a2lvariable.A2LVariable;
import com.bosch.checkssd.datamodel.constant.ConstText;
import com.bosch.checkssd.datamodel.mathterm.ConstFunctions;
import com.bosch.checkssd.datamodel.rule.BitRule;
import com.bosch.checkssd.datamodel.rule.ByteRule;
import com.bosch.checkssd.datamodel.rule.CaseRule;
import com.bosch.checkssd.datamodel.rule.CheckRule;
import com.bosch.checkssd.datamodel.rule.DinhRule;
import com.bosch.checkssd.datamodel.rule.FIncrDecrRule;
import com.bosch.checkssd.datamodel.rule.FidDefModel;
import com.bosch.checkssd.datamodel.rule.IFRule;
import com.bosch.checkssd.datamodel.rule.SimpleRule;
import com.bosch.checkssd.datamodel.rule.SrcRule;
import com.bosch.checkssd.datamodel.rule.ValVerbRule;
import com.bosch.checkssd.datamodel.rule.VblkVerbRule;
import com.bosch.checkssd.reports.CheckSSDReport;
import com.bosch.checkssd.reports.reportMessage.ReportMessages;

import java.util.ArrayList;
import java.util.Collection;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class SSDModelUtils {
	
	
	private SSDFile ssdFileInstance;
	
	private Map<String,List<String>> warnMap = new HashMap<>();
	private Map<String,List<String>> warningFileMap = new HashMap<>();
	private Map<String,List<A2LVariable>> wildCardMap = new HashMap<>();
	
	private CheckSSDReport rptInstance;
	
	
	
	private final List<CheckRule> forLoopRefRule = new ArrayList<>();
	private int loopCounter = 0;
	private boolean isMapLabel = false;
	private boolean isForMinZero = false;
	
	private Map<String,List<A2LVariable>> dummyVblkWcdMap = new HashMap<>();
	
	private boolean isInteger = false;
	private boolean isKonstFlag = false;
	private boolean isSaveSSDSwitch = false;
	
	private final List<String> constNamesList =  new ArrayList<>();
	private SSDGenericsForRules ssdGnrRulesInstance;

	/**
	 * Every entry must be a VblkVerbRule. A rule whose verb lists each hold at most one model is
	 * folded into the last kept entry; any rule with a longer list is kept as its own entry.
	 */
	private List<CheckRule> getWldCrdVblkRuleList(List<CheckRule> ruleList) {
		
		List<CheckRule> wldCrdList = new ArrayList<>();
		
		for (CheckRule rule : ruleList) {
			
			VblkVerbRule vblkRul = (VblkVerbRule) rule;
			boolean isMerge = true;
			Collection<List<FidDefModel>> verbList = vblkRul.getVblkVerbTerm();

			for (List<FidDefModel> fidDefModelList : verbList) {
				if(fidDefModelList.size() > 1) {
					isMerge = false;
					break;
				}
			}
			
			if(isMerge){
				if(wldCrdList.isEmpty()) {
					wldCrdList.add(vblkRul);
				} else {
					// This mutates the verb-term collection of the last kept rule in place,
					// whichever kind of rule that was.
					VblkVerbRule rule1 = (VblkVerbRule) wldCrdList.get(wldCrdList.size() -1);
					Collection<List<FidDefModel>> baseList = rule1.getVblkVerbTerm();
					for (List<FidDefModel> addList : verbList) {
						// Empty lists are skipped because checkRedundantFid reads element 0 of the
						// list it is given.
						if(!addList.isEmpty()) {
							if(!checkRedundantFid(baseList, addList)) {
								baseList.add(addList);
							}
						}
					}
				}
			} else if(!isMerge) {
				wldCrdList.add(vblkRul);
			}
		}
		return wldCrdList;
	}

	
	/**
	 * Only the first model of the list is compared, case-insensitively, against every verb already
	 * in the base lists. The list must not be empty.
	 */
	private boolean checkRedundantFid(Collection<List<FidDefModel>> baseList, List<FidDefModel> list) {
		boolean isRedundant = false;
		FidDefModel refModel = list.get(0);

		loop:
		for (List<FidDefModel> modList : baseList) {
			for (FidDefModel fidDefModel : modList) {
				if(fidDefModel.getFidVerb().equalsIgnoreCase(refModel.getFidVerb())) {
					isRedundant = true;
					break loop;
				}
			}
		}
		
		return isRedundant;
	}
	
	/**
	 * Builds a copy of a VblkVerbRule or DinhRule with fresh FidDefModel lists and appends it to
	 * forLoopRefRule. Later edits to the copy do not touch the source rule's lists.
	 */
	public void createDinhVblkVrbRefRule(CheckRule rule) {

		Collection<List<FidDefModel>> orgList = null;
		CheckRule nwRule = null;

		boolean isDinhCheck = false;
		
		if (rule instanceof VblkVerbRule) {
			nwRule = new VblkVerbRule(this);
			orgList = ((VblkVerbRule) rule).getVblkVerbTerm();

		} else if (rule instanceof DinhRule) {
			isDinhCheck = true;
			nwRule = new DinhRule(this);
			orgList = ((DinhRule) rule).getFidDefList();
			((DinhRule)nwRule).setA2lVar(setNewTermDataForLoop(((DinhRule)rule).getA2lVar()));

		}
		
		// Def verbs are copied only for DinhRule, the only case where isDinhCheck is true.
		Collection<List<FidDefModel>> refList = createFidDefList(orgList, isDinhCheck);

		if (nwRule != null) {
			if (rule instanceof VblkVerbRule) {
				((VblkVerbRule) nwRule).setVblkVerbTerm(refList);
			} else if (rule instanceof DinhRule) {
				((DinhRule) nwRule).setFidDefList(refList);
			}
		}
		forLoopRefRule.add(nwRule);
	}
	/**
	 * Counter 0 takes the reference, text flag and unit from the X axis of a curve or map. Any
	 * other counter reads the Y axis, so calObj must then be a CalDataPhyMap.
	 */
	public CalDataAxis createNewCalAxis(List<Double> axsPtList, CalDataPhy calObj, int counter) {
	
		CalDataAxis axis = new CalDataAxis();
		// Set input values to Axis
		AtomicValuePhy[] phyAxsArr = new AtomicValuePhy[axsPtList.size()];
		for (int i = 0; i < axsPtList.size(); i++) {
			AtomicValuePhy phyVal = new AtomicValuePhy(axsPtList.get(i));
			phyAxsArr[i] = phyVal;
		}
		axis.setAtomicValuePhy(phyAxsArr);
		axis.setNoOfAxisPts(phyAxsArr.length);
	
		// Set text, unit , ref
		if (counter == 0 && calObj instanceof CalDataPhyCurve) {
			axis.setAxisPtsRef(((CalDataPhyCurve) calObj).getCalDataAxisX().getAxisPtsRef());
			axis.setText(((CalDataPhyCurve) calObj).getCalDataAxisX().isText());
			axis.setUnit(((CalDataPhyCurve) calObj).getCalDataAxisX().getUnit());
		} else if (counter == 0 && calObj instanceof CalDataPhyMap) {
			axis.setAxisPtsRef(((CalDataPhyMap) calObj).getCalDataAxisX().getAxisPtsRef());
			axis.setText(((CalDataPhyMap) calObj).getCalDataAxisX().isText());
			axis.setUnit(((CalDataPhyMap) calObj).getCalDataAxisX().getUnit());
		} else {
			axis.setAxisPtsRef(((CalDataPhyMap) calObj).getCalDataAxisY().getAxisPtsRef());
			axis.setText(((CalDataPhyMap) calObj).getCalDataAxisY().isText());
			axis.setUnit(((CalDataPhyMap) calObj).getCalDataAxisY().getUnit());
		}
	
	
		return axis;
	}
	/**
	 * Copies the label fields of oldVar onto nwVar. nwVar receives only the given rule, appended
	 * to its own list, rather than oldVar's rule list.
	 */
	public A2LVariable duplicateValTypeLblRule(A2LVariable oldVar, A2LVariable nwVar, CheckRule rule) {
		
		nwVar.setLabelName(oldVar.getLabelName()); 
		nwVar.setA2lCharacteristic(oldVar.getA2lCharacteristic());
		nwVar.setA2lSystemConstant(oldVar.getA2lSystemConstant());
		nwVar.setCalDataPhy(oldVar.getCalDataPhy());
		nwVar.setUsecase(oldVar.getUsecase());
		nwVar.setContactInfo(oldVar.getContactInfo());
		nwVar.setConstant(oldVar.isConstant());
		nwVar.setForFlag(oldVar.isForFlag());
		nwVar.setInteger(oldVar.isInteger());
		nwVar.setMapLabel(oldVar.isMapLabel());
		nwVar.setRuleEvaluated(oldVar.isRuleEvaluated());
		nwVar.setRuleExist(oldVar.isRuleExist());
		nwVar.setWldLblValidated(oldVar.isWldLblValidated());
		nwVar.setError(oldVar.getError());
		nwVar.setLineNo(oldVar.getLineNo());
		nwVar.getRuleList().add(rule);
		nwVar.setSsdNodeInfo(oldVar.getSsdNodeInfo());
		nwVar.setDependencyInfo(oldVar.getDependencyInfo());
		
		// A null rule info becomes three spaces.
		String ruleInfo = oldVar.getRuleInfo() != null ? oldVar.getRuleInfo() : "   ";
		nwVar.setRuleInfo(ruleInfo);
		
	
		return nwVar;
	}

	public boolean isValTypeLblRule(CheckRule rule) {

		if(rule instanceof SimpleRule || rule instanceof IFRule || rule instanceof CaseRule || rule instanceof FIncrDecrRule  
				|| rule instanceof SrcRule || rule instanceof ValVerbRule || rule instanceof BitRule || rule instanceof ByteRule) {
			return true;
		}
		
		return false;
	}

	/**
	 * The outer collection is always an ArrayList, whatever the input type. Each model gets only
	 * its verb, plus a copied def-verb list when isDinhCheck is set and the source list is
	 * non-empty.
	 */
	public Collection<List<FidDefModel>> createFidDefList(Collection<List<FidDefModel>> orgList, boolean isDinhCheck){

		Collection<List<FidDefModel>> refList = new ArrayList<>();

		for (List<FidDefModel> verblist : orgList) {

			List<FidDefModel> list = new ArrayList<>();

			for (FidDefModel fidMod : verblist) {
				FidDefModel nwFid = new FidDefModel();
				String str = fidMod.getFidVerb();
				nwFid.setFidVerb(str);
				list.add(nwFid);
				if(isDinhCheck && !fidMod.getDefVerbList().isEmpty()) {
					List<String> nwDefVrbList = new ArrayList<>();
					for (String defVerb : fidMod.getDefVerbList()) {
						nwDefVrbList.add(defVerb);
					}
					nwFid.setDefVerbList(nwDefVrbList);
				}
			}
			refList.add(list);
		}
		return refList;
	}

	
	public boolean isInteger() {
		return isInteger;
	}


	public void setInteger(boolean isInteger) {
		this.isInteger = isInteger;
	}
	

	public  Map<String, List<A2LVariable>> getWildCardMap() {
		return wildCardMap;
	}

	public  void setWildCardMap(Map<String, List<A2LVariable>> wildCardMap) {
		this.wildCardMap = wildCardMap;
	}

	
	
	public SSDFile getSsdFileInstance() {
		return ssdFileInstance;
	}


	public Map<String, List<String>> getWarnMap() {
		return warnMap;
	}


	public void setWarnMap(Map<String, List<String>> warnMap) {
		this.warnMap = warnMap;
	}

	
	public  Map<String, List<String>> getWarningFileMap() {
		return warningFileMap;
	}


	public  void setWarningFileMap(Map<String, List<String>> warningFileMap) {
		this.warningFileMap = warningFileMap;
	}


	public void setSsdFileInstance(SSDFile ssdFileInstance) {
		this.ssdFileInstance = ssdFileInstance;
	}


	
	
	public List<CheckRule> getForLoopRefRule() {
		return forLoopRefRule;
	}

	public int getLoopCounter() {
		return loopCounter;
	}


	public void setLoopCounter(int loopCounter) {
		this.loopCounter = loopCounter;
	}


	public boolean isMapLabel() {
		return isMapLabel;
	}


	public void setMapLabel(boolean isMapLabel) {
		this.isMapLabel = isMapLabel;
	}


	public boolean isForMinZero() {
		return isForMinZero;
	}


	public void setForMinZero(boolean isForMinZero) {
		this.isForMinZero = isForMinZero;
	}


	// Quicksort of the labels between left and right by their names
	public <T extends Characteristic> List<T>  getSortedList(List<T> modelList, int left, int right) {
		// Bounds are inclusive, so call with 0 and size - 1. A range of one element or none
		// returns null, not the list. Sorting happens in place, and names are compared
		// case-sensitively.
		if (left >= right) {
			return null;
		}

		// The middle element becomes the pivot at left. For names [C, A, B] with bounds 0..2, A is
		// moved to index 0, nothing sorts below it, and recursion continues on 1..2.
		swap(modelList, left, (left + right) / 2);
		int lastVal = left;

		for (int i = left + 1; i <= right; i++) {
			if (compLblname(modelList.get(i), modelList.get(left)) < 0) {
				lastVal = lastVal + 1;
				swap(modelList, lastVal, i);
			}
		}
		// The pivot is placed after the last smaller element, and both sides are then sorted
		// without it.
		swap(modelList, left, lastVal);
		getSortedList(modelList, left, lastVal - 1);
		getSortedList(modelList, lastVal + 1, right);

		return modelList;
	}

	private <T extends Characteristic> List<T> swap(List<T> modelList, int left, int right) {

		Collections.swap(modelList, left, right);

		return modelList;
	}

	private int compLblname(Characteristic label1, Characteristic label2) {
		return label1.getName().compareTo(label2.getName());
	}

	

	public Map<String, List<A2LVariable>> getDummyVblkWcdMap() {
		return dummyVblkWcdMap;
	}

	
	public void setDummyVblkWcdMap(Map<String, List<A2LVariable>> dummyVblkWcdMap) {
		this.dummyVblkWcdMap = dummyVblkWcdMap;
	}

	
	public boolean isKonstFlag() {
		return isKonstFlag;
	}

	
	public void setKonstFlag(boolean isKonstFlag) {
		this.isKonstFlag = isKonstFlag;
	}

	
	public boolean isSaveSSDSwitch() {
		return isSaveSSDSwitch;
	}

	
	public void setSaveSSDSwitch(boolean isSaveSSDSwitch) {
		this.isSaveSSDSwitch = isSaveSSDSwitch;
	}

	/**
	 * Outer lists are separated by a comma and a continued line. Within a list, the second verb is
	 * joined with " || " and later verbs start a continued line. For [[a, b, c]] this gives "a" ||
	 * "b", then a continuation, then || "c".
	 */
	public String convFidDefListToStr(Collection<List<FidDefModel>> fidDefList) {

		StringBuilder fidConvBuilder = new StringBuilder("");
		int fidDefCnt=0;
		
		
		for (List<FidDefModel> fidDefArrList : fidDefList) {
			
			if (fidDefCnt > 0) fidConvBuilder.append(",\\... \r\n                               || ");
			
			int modelCnt = 0;
			
			for (FidDefModel model : fidDefArrList) {
				
				if (modelCnt > 1) fidConvBuilder.append("\\... \r\n                               || ");
				else if(modelCnt > 0) fidConvBuilder.append(" || ");
				
				fidConvBuilder.append("\"" + model.getFidVerb() +"\"");
				
				int defVrbCnt =0;
				
				// Def verbs follow their verb directly with no separator, and are joined to each
				// other with " || ".
				for (String defVerb : model.getDefVerbList()) {
					if(defVrbCnt > 0) fidConvBuilder.append(" || ");
					fidConvBuilder.append("(\""+ defVerb +"\")");
					defVrbCnt++;
				}
				modelCnt++;
			}
			fidDefCnt++;
			
			
		}
		
		
		
		return fidConvBuilder.toString();
	}
	
	
	
	public void setDirErrMsg(byte messageType, String name, Object variable , int errorCode){
		
		int lineNo = 0;
		String curLine = " ";
		String ruleInfo = " ";
		String usecase = " ";
		
		
		// For any other variable type, line 0 and blank texts are used.
		if (variable instanceof A2LVariable) {
			
			A2LVariable var = (A2LVariable) variable;
			lineNo = var.getLineNo();
			curLine = var.getCurLine();
			ruleInfo = var.getRuleInfo() != null ? var.getRuleInfo() : "-";
			usecase = var.getUsecase() != null ? var.getUsecase().name() : "-";
			
		} else if(variable instanceof ConstFunctions) {
			
			ConstFunctions var = (ConstFunctions) variable;
			lineNo = var.getLineNo();
			curLine = var.getCurLine();
			ruleInfo = "-";
			usecase = "-";
			
			
		} else if(variable instanceof ConstText) {
			
			ConstText var = (ConstText) variable;
			lineNo = var.getLineNo();
			curLine = var.getCurLine();
			ruleInfo = "-";
			usecase = "-";
			
		}
		
		
		final String errString =  
			(String) ReportMessages.syntaxErrorMap.get(errorCode);
	    
			// Error codes not in syntaxErrorMap fall back to a generic message.
			String str =  errString == null ? "Rule syntax is not proper or Label type is not approriate for this function" : 
			errString;
		
		StringBuilder tmpbuilder = new StringBuilder("");
		tmpbuilder.append(ruleInfo + "\r\n");
		tmpbuilder.append(name+"\r\n");
		tmpbuilder.append(usecase +"\r\n");
		// The caret line follows the message with no line break, and each entry ends with a blank
		// line.
		tmpbuilder.append("Line no : "+ lineNo + ", "+ str); 
		tmpbuilder.append("^"+curLine + "\r\n\r\n");
		// The same text goes to both the message builder and the syntax error list.
		rptInstance.getRptMsgInstance().getDirErrMsgBuilder(tmpbuilder.toString());
		rptInstance.getRptMsgInstance().getSyntaxErrList().add(tmpbuilder.toString());
	}


	public List<String> getConstNamesList() {
		return constNamesList;
	}

	/**
	 * Names stay unique, matched case-sensitively.
	 */
	public void addInConstNameList(String lblName ) {
		if(constNamesList.indexOf(lblName) == -1) {
			constNamesList.add(lblName);
		}
	}
	private CalDataAxis createLblPhyObjAxsPts(Axis axis, Double[] values, Characteristic charObj) {
		
		CalDataAxis calAxis = new CalDataAxis();
		AtomicValuePhy[] phyValArr = new AtomicValuePhy[values.length];
		
		CompuMethodRatFunc ratFunc = null;
		byte dataType = 0;
		AxisDescription axsDesc = this.ssdGnrRulesInstance.getAxsDesc(charObj, axis);
		 
		// Only conversion type 4 is normalized through the rational function; with any other type
		// the axis keeps the raw values.
		if(axsDesc.getCompuMethodRef().getConversionType() == 4) {
			  ratFunc = this.ssdGnrRulesInstance.getRatFunc(charObj, axis);
			  dataType = this.ssdGnrRulesInstance.getDataType(charObj, axis);
		}
		// Only the points are set here; no reference, unit or text flag is set.
		calAxis.setNoOfAxisPts(values.length);
		
		for (int i = 0; i < values.length; i++) {
			double numVal = values[i];
			if(ratFunc != null) {
				numVal = this.ssdGnrRulesInstance.getNormalizedPhysicalValue(numVal, ratFunc, dataType,Operator.EQ);
			}
			AtomicValuePhy phyVal = new AtomicValuePhy(numVal);
			phyValArr[i] = phyVal;
		}
		
		calAxis.setAtomicValuePhy(phyValArr);		
		return calAxis;
	}

	private Double[] resetAxisPoints(List<Double> modAxsPt) {
		
		Double[] oldAxsPt = new Double[modAxsPt.size()];
		
		for (int i = 0; i < oldAxsPt.length; i++) {
			oldAxsPt[i] = modAxsPt.get(i);
		}
		
		return oldAxsPt;
	}
	
	private Double[] convertToSingDim(Double[][] fldValues) {
		
		Double[] arr = new Double[fldValues.length];
		
		for (int j = 0; j < fldValues[0].length ; j++) {
			for (int i = 0; i < fldValues.length; i++) {
				arr[i] = fldValues[i][j];
			}
		}
		return arr;
	}

	// Removes one unmatched bracket from the string
	public String chkForBrack(String resultStr) {

		String sub;

		// At most one bracket is removed per call: the first '(' when there are more opens, or the
		// last ')' when there are more closes. "f(a(b)" becomes "fa(b)", and "a)b)" becomes "a)b".
		// Strings with equal counts are returned unchanged.
		if (resultStr.contains("(") && resultStr.contains(")")) {
			int openBracCnt = countOfOpenCloseBrac(resultStr, '(');
			int closeBracCnt = countOfOpenCloseBrac(resultStr, ')');

			if (openBracCnt > closeBracCnt) {

				sub = resultStr.substring(0, resultStr.indexOf('('));
				resultStr = resultStr.substring(resultStr.indexOf('(') + 1, resultStr.length());

				resultStr = sub + resultStr;
			}

			if (closeBracCnt > openBracCnt) {

				sub = resultStr.substring(resultStr.lastIndexOf(')') + 1, resultStr.length());
				resultStr = resultStr.substring(0, resultStr.lastIndexOf(')'));

				resultStr = resultStr + sub;

			}

		} else if (resultStr.contains("(") && !resultStr.contains(")")) {
			sub = resultStr.substring(0, resultStr.indexOf('('));
			resultStr = resultStr.substring(resultStr.indexOf('(') + 1, resultStr.length());

			resultStr = sub + resultStr;
		} else if (resultStr.contains(")") && !resultStr.contains("(")) {

			sub = resultStr.substring(resultStr.lastIndexOf(')') + 1, resultStr.length());
			resultStr = resultStr.substring(0, resultStr.lastIndexOf(')'));

			resultStr = resultStr + sub;
		}

		return resultStr;
	}

	private int countOfOpenCloseBrac(String resultStr, char brack) {

		int cnt = 0;
		for (char c : resultStr.toCharArray()) {

			if (c == brack) {
				cnt++;
			}
		}
		return cnt;
	}
	/**
	 * Each row is assumed to be as long as row 0, and matValues needs at least one row. Type 4
	 * uses the rational function and type 5 the formula, both with Z-axis settings.
	 */
	public Double[][] getNormalizedMatValues(Double[][] matValues, A2LVariable label) {
		
		Double[][] fldValues = new Double[matValues.length][matValues[0].length];
		
		Characteristic charObj = label.getA2lCharacteristic();
		
		if(charObj.getCompuMethodRef().getConversionType() == 4) {
			  CompuMethodRatFunc ratFunc = this.ssdGnrRulesInstance.getRatFunc(charObj, Axis.Z);
			  Byte dataType = this.ssdGnrRulesInstance.getDataType(charObj, Axis.Z);
			  
			  for (int i = 0; i < matValues.length; i++) {
				  for (int j = 0; j < matValues[0].length; j++) {
					  fldValues[i][j] = this.ssdGnrRulesInstance.getNormalizedPhysicalValue(matValues[i][j], ratFunc, dataType,Operator.EQ); 
				}
			}
			  
			  return fldValues;
			  
		} else if(charObj.getCompuMethodRef().getConversionType() == 5){
			
			CompuMethodFormula form = this.ssdGnrRulesInstance.getFormFunc(charObj, Axis.Z);
			Byte dataType = this.ssdGnrRulesInstance.getDataType(charObj, Axis.Z);
			
			for (int i = 0; i < matValues.length; i++) {
				  for (int j = 0; j < matValues[0].length; j++) {
					  fldValues[i][j] = this.ssdGnrRulesInstance.getNormalizedValForFormula(matValues[i][j], form, dataType,Operator.EQ); 
				}
			}
			  
			  return fldValues;
			
		}
		
		// For other conversion types the input array itself is returned, not a copy.
		fldValues=  matValues;
		return fldValues;
		
	}
}
