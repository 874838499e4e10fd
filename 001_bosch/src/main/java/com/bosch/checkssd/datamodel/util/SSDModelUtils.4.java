package com.bosch.checkssd.datamodel.util;

import com.bosch.calmodel.a2ldata.module.Module;
import com.bosch.calmodel.a2ldata.module.labels.Characteristic;
import com.bosch.calmodel.a2ldata.module.labels.CharacteristicCurve;
import com.bosch.calmodel.a2ldata.module.labels.CharacteristicMap;
import com.bosch.calmodel.caldata.CalData;
import com.bosch.calmodel.caldataphy.AtomicValuePhy;
import com.bosch.calmodel.caldataphy.CalDataAxis;
import com.bosch.calmodel.caldataphy.CalDataPhy;
import com.bosch.calmodel.caldataphy.CalDataPhyCurve;
import com.bosch.calmodel.caldataphy.CalDataPhyMap;
import com.bosch.calmodel.caldataphy.CalDataPhyValBlk;
import com.bosch.checkssd.datamodel.SSDFile;
import com.bosch.checkssd.datamodel.a2lvariable.A2LData;
import com.bosch.checkssd.datamodel.a2lvariable.A2LVariable;
import com.bosch.checkssd.datamodel.rule.CheckRule;
import com.bosch.checkssd.datamodel.rule.VblkVerbRule;
import com.bosch.checkssd.datamodel.validaterules.ValidateLabelRules;
import com.bosch.checkssd.exception.CheckSSDException;
import com.bosch.checkssd.reports.CheckSSDReport;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

public class SSDModelUtils {

	private Map<String, CalData> calDataMap;

	private A2LData a2lData;

	private CheckSSDReport rptInstance;

	private SSDFile ssdFileInstance;

	private SSDGenericsForRules ssdGnrRulesInstance;

	private Map<String, List<String>> warningFileMap = new HashMap<>();
	private final Map<String, A2LVariable> wclCrdLabMap = new HashMap<>();
	/**
	 * Expands the wildcard label of refVar into one variable per matching A2L label.
	 * Characteristics are searched first; system constants, then axis points, are searched only if
	 * nothing has matched yet. Only characteristic labels listed in warningFileMap are skipped.
	 */
	private void setWildCardValues(Map<String, List<A2LVariable>> wldCrdMap, A2LVariable refVar)
	{
		boolean isValidLabel=false;
		A2LVariable nwVar;
		outerloop:
			for (Map.Entry<String, Module> moduleEntry : a2lData.getModuleMap().entrySet())
			{
				Module module=moduleEntry.getValue();
				for (String labelName : module.getCharacteristicsMap().keySet())
				{
					if(SSDStringUtils.validateWildCrdLbl(refVar.getLabelName(),labelName))
					{
						if(warningFileMap.isEmpty() || !warningFileMap.containsKey(labelName)) {
							nwVar= (createNewA2lVar(refVar));
							if(nwVar!=null)
							{
								nwVar.setA2lCharacteristic(module.getCharacteristicsMap().get(labelName));
								CalData calData = calDataMap.get(labelName);
								if(calData != null) {
									nwVar.setCalDataPhy(calData.getCalDataPhy());
								}
								nwVar.setLabelName(labelName);
								// The last rule of the copied list decides the grouping. The rule
								// list must not be empty, otherwise get(-1) throws
								// IndexOutOfBoundsException.
								CheckRule refRule=nwVar.getRuleList().get(nwVar.getRuleList().size()-1);
								if(refRule instanceof VblkVerbRule)
								{
									populateWldCrdVBLKVRBMap(wldCrdMap,nwVar, refVar.getLabelName());
								}
								else
								{
									populateWldCrdMap(wldCrdMap,nwVar, refVar.getLabelName());
								}
								isValidLabel=true;
							}
						}
					}
				}

				if(!isValidLabel)
				{
					for (String labelName : module.getSystemConstantsMap().keySet())
					{
						if(SSDStringUtils.validateWildCrdLbl(refVar.getLabelName(),labelName))
						{
							nwVar= (createNewA2lVar(refVar));
							if(nwVar!=null)
							{
								nwVar.setA2lSystemConstant(module.getSystemConstantsMap().get(labelName));
								nwVar.setLabelName(labelName);
								CheckRule refRule=nwVar.getRuleList().get(nwVar.getRuleList().size()-1);
								if(refRule instanceof VblkVerbRule)
								{
									populateWldCrdVBLKVRBMap(wldCrdMap,nwVar, refVar.getLabelName());
								}
								else
								{
									populateWldCrdMap(wldCrdMap,nwVar, refVar.getLabelName());
								}
								isValidLabel=true;
							}
						}
					}
				}
				if(!isValidLabel)
				{
					for (String labelName : module.getAxisPtsMap().keySet())
					{
						if(SSDStringUtils.validateWildCrdLbl(refVar.getLabelName(),labelName))
						{
							nwVar= (createNewA2lVar(refVar));
							if(nwVar!=null)
							{
								nwVar.setA2lCharacteristic(module.getAxisPtsMap().get(labelName));
								if(calDataMap.containsKey(labelName)) {
									nwVar.setCalDataPhy(calDataMap.get(labelName).getCalDataPhy());
								}
								nwVar.setLabelName(labelName);
								CheckRule refRule=nwVar.getRuleList().get(nwVar.getRuleList().size()-1);
								if(refRule instanceof VblkVerbRule)
								{
									populateWldCrdVBLKVRBMap(wldCrdMap,nwVar, refVar.getLabelName());
								}
								else
								{
									populateWldCrdMap(wldCrdMap,nwVar, refVar.getLabelName());
								}
								isValidLabel=true;
							}
						}
					}
				}
				// Stops at the first module that yields any match, so matches in later modules are
				// never added.
				if(isValidLabel)
				{
					break outerloop;
				}
			}

	}

	private void removeLabelFromMap(Map<String, List<A2LVariable>> wldCrdMap, SSDFile ssdFile) {
		Map<String, List<A2LVariable>> varMap = ssdFile.getVarMap();
		// Only one of the two names is handled, and "*Channel" wins when both exist.
		if(varMap.containsKey("*Channel")) {
			removelabel(wldCrdMap, "*Channel", varMap);
		} else if(varMap.containsKey("*Vector")) {
			removelabel(wldCrdMap, "*Vector", varMap);
		}
	}

	/**
	 * Drops the "*Channel" or "*Vector" entry (ignoring case) from varMap only when wildcards were
	 * expanded but none under that name.
	 */
	private void removelabel(Map<String, List<A2LVariable>> wldCrdMap, String lblName,
			Map<String, List<A2LVariable>> varMap) {
		if(!wldCrdMap.isEmpty() && !wldCrdMap.containsKey(lblName)) {
			Iterator<Map.Entry<String, List<A2LVariable>>> it = varMap.entrySet().iterator();
			while (it.hasNext()) {
				Map.Entry<String, List<A2LVariable>> entry = it.next();
				if(entry.getKey().equalsIgnoreCase(lblName)) {
					it.remove();
				}
			}
		}
	}

	private A2LVariable createNewA2lVar(A2LVariable refVar) {
		A2LVariable nwVar=null;
		CheckRule nwRule;
		if(refVar!=null)
		{
			nwVar = new A2LVariable(this);
			for (CheckRule rule: refVar.getRuleList())
			{
				nwRule=createRuleForLoop(rule);

				nwVar.getRuleList().add(nwRule);
			}

			nwVar.setUsecase(refVar.getUsecase());
			nwVar.setContactInfo(refVar.getContactInfo());
			nwVar.setCurLine(refVar.getCurLine());
			nwVar.setLineNo(refVar.getLineNo());
			nwVar.setInteger(refVar.isInteger());
			// A null rule info becomes three spaces.
			String ruleInfo = (refVar.getRuleInfo() != null ? refVar.getRuleInfo(): "   ");
			nwVar.setRuleInfo(ruleInfo);
			nwVar.setSsdNodeInfo(refVar.getSsdNodeInfo());
			nwVar.setDependencyInfo(refVar.getDependencyInfo());
		}

		return nwVar;
	}


	private void populateWldCrdMap(Map<String, List<A2LVariable>> wldCrdMap, A2LVariable nwVar, String reflblName) {
		if(wldCrdMap.get(reflblName) != null) {

			List<A2LVariable> varList = wldCrdMap.get(reflblName);
			A2LVariable var=adaptToLatestWildCrdRules(nwVar);

			varList.add(var);
		}
		else
		{
			A2LVariable var=adaptToLatestWildCrdRules(nwVar);
			List<A2LVariable> varList=new ArrayList<>();
			varList.add(var);
			wldCrdMap.put(reflblName, varList);
		}

	}

	/**
	 * wclCrdLabMap keeps the first variable created for each label. A later wildcard match on the
	 * same label replaces only that variable's first rule and returns the stored object, so one
	 * object can end up in several lists.
	 */
	private A2LVariable adaptToLatestWildCrdRules(A2LVariable nwVar) {
		A2LVariable var = wclCrdLabMap.get(nwVar.getLabelName().trim());
		if (var != null) {
			var.getRuleList().remove(0);
			var.getRuleList().add(0, nwVar.getRuleList().get(0));
		}else{
			var = nwVar;
			wclCrdLabMap.put(nwVar.getLabelName(), nwVar);
		}
		return var;
	}


	/**
	 * A variable with the same label (ignoring case), an equal non-null use case and the same
	 * contact info is merged. Its last rule is appended to the existing variable instead of adding
	 * a second entry. Contact info must be non-null once label and use case match.
	 */
	private void populateWldCrdVBLKVRBMap(Map<String, List<A2LVariable>> wldCrdMap, A2LVariable nwVar, String reflblName) {
		String nwVarName=nwVar.getLabelName();
		String mapKey = getDinhKey(reflblName, nwVarName);

		if(wldCrdMap.get(mapKey) != null) {

			List<A2LVariable> varList = wldCrdMap.get(mapKey);
			for(A2LVariable var:varList) {
				String name = var.getLabelName();
				if(nwVar.getLabelName().equalsIgnoreCase(name) && nwVar.getUsecase()!=null) {
					if(nwVar.getUsecase().equals(var.getUsecase())
							&& nwVar.getContactInfo().equalsIgnoreCase(var.getContactInfo()))
					{
						if(var.getRuleList().get(var.getRuleList().size()-1) instanceof VblkVerbRule
								&& nwVar.getRuleList().get(nwVar.getRuleList().size()-1) instanceof VblkVerbRule) {
							var.setUsecase(nwVar.getUsecase());
						}
						var.getRuleList().add(nwVar.getRuleList().get(nwVar.getRuleList().size()-1));
						return;
					}
				}
			}
			varList.add(nwVar);
		}
		else
		{
			List<A2LVariable> varList=new ArrayList<>();
			varList.add(nwVar);
			wldCrdMap.put(mapKey, varList);
		}

	}

	/**
	 * Groups DINH wildcards under a shared prefix key. For example, "DINH_FId.DSQ_*" gives
	 * "DINH_FId.DSQ_", while "DINH_FId.DFC_Ab*" stays "DINH_FId.DFC_Ab*" because its prefix is
	 * longer. For "DINH_FId.*_CA", a label that is neither DFC nor DSQ gives "".
	 */
	private String getDinhKey(String reflblName, String nwVarName) {
		String mapKey = "";
		if(reflblName.equalsIgnoreCase("DINH_FId.DFC_*")) {
			mapKey = "DINH_FId.DFC_";
		}else if(reflblName.equalsIgnoreCase("DINH_FId.*_CA")) {
			if(nwVarName.contains("DINH_FId.DFC_")) {
				mapKey = "DINH_FId.DFC_";
			} else if(nwVarName.contains("DINH_FId.DSQ_")) {
				mapKey = "DINH_FId.DSQ_";
			}
		} else {
			// With neither '*' nor '?', delim stays "" and indexOf("") is 0. The prefix is then
			// empty and the key is the full reference name.
			String delim="";
			if(reflblName.contains("*")) {
				delim="*";
			} else if(reflblName.contains("?")) {
				delim="?";
			}
			String splitName = reflblName.substring(0, reflblName.indexOf(delim));
			if(splitName.equalsIgnoreCase("DINH_FId.DFC_")) {
				mapKey = "DINH_FId.DFC_";
			} else if(splitName.equalsIgnoreCase("DINH_FId.DSQ_")) {
				mapKey = "DINH_FId.DSQ_";
			} else {
				mapKey = reflblName;
			}
		}
		return mapKey;
	}

	/**
	 * Method to validate the specified file
	 * @param ssdFile ssd file to be validated
	 * @throws CheckSSDException checked exception to be thrown
	 */
	public void lblRulesValidation(SSDFile ssdFile) throws CheckSSDException {
		ValidateLabelRules valLblRules = new ValidateLabelRules(this);
		valLblRules.validateSSDStatement(ssdFile, rptInstance);
	}

	/**
	 * Method to modify variableMap for multiple ruleLists
	 * 
	 * @return the variable map, each list keeping only the variables named like its key
	 */
	public Map<String, List<A2LVariable>> validateVarMap() {
		Map<String, List<A2LVariable>> varMap = ssdFileInstance.getVarMap();
		for (Map.Entry<String, List<A2LVariable>> entry : varMap.entrySet()) {
			String lblName = entry.getKey();
			// Entries whose key contains _FIDCHECK or _DINHPOOL keep their list as it is. Every
			// other list is cut down to variables whose name equals the key, ignoring case.
			if (!lblName.contains("_FIDCHECK") && !lblName.contains("_DINHPOOL")) {
				List<A2LVariable> oldVarList = entry.getValue();
				List<A2LVariable> newVarList = new ArrayList<A2LVariable>();
				for (A2LVariable variable : oldVarList) {
					if (variable.getLabelName().equalsIgnoreCase(lblName)) {
						newVarList.add(variable);
					}
				}
				varMap.put(lblName, newVarList);
			}
		}
		return varMap;
	}

	/**
	 * Method to adapt the given values to the axes of the variable's characteristic
	 * 
	 * @return the reorganised field values
	 */
	public Double[][] adaptMatrix(List<List<Double>> comBinedPointlist, A2LVariable variable, Double[] axsPtArr, Double[][] valMatrix, CalDataPhy matrixLab) {
		// A curve only sets index 0, so index 1 stays 0 and never triggers an inversion.
		int[] invert = new int[2];
		int[] invert1 = new int[2];
		Characteristic charObj;
		CalDataPhy copyCalObj, invertCalDataPhy, calObj, invrtMatPhy;
		Axis[] axsArr = null;
		charObj = variable.getA2lCharacteristic();
		calObj = variable.getCalDataPhy();
		copyCalObj = ssdGnrRulesInstance.setValuesInNewCalObj(calObj, null, charObj);
		double[][] fieldValues = null;
		int xCnt;
		int yCnt;

		// Fill the matrix label's values from the axis points (curve) or the value matrix (map)
		if (matrixLab instanceof CalDataPhyCurve) {
			xCnt = ((CalDataPhyCurve) matrixLab).getCalDataAxisX().getNoOfAxisPts();
			AtomicValuePhy[] phyArr = new AtomicValuePhy[xCnt];
			// axsPtArr must hold at least as many values as the X axis has points.
			for (int i = 0; i < xCnt; i++)
			{
				AtomicValuePhy value = new AtomicValuePhy(axsPtArr[i]);
				phyArr[i] = value;
			}
			((CalDataPhyCurve) matrixLab).setAtomicValuePhy(phyArr);
		} else if (matrixLab instanceof CalDataPhyMap) {
			xCnt = ((CalDataPhyMap) matrixLab).getCalDataAxisX().getNoOfAxisPts();
			yCnt = ((CalDataPhyMap) matrixLab).getCalDataAxisY().getNoOfAxisPts();
			// valMatrix is indexed [x][y] and phyMat [y][x]. With xCnt=3 and yCnt=2,
			// valMatrix[2][1] goes to phyMat[1][2].
			AtomicValuePhy[][] phyMat = new AtomicValuePhy[yCnt][xCnt];
			for (int j = 0; j < xCnt; j++)
			{
				for (int i = 0; i < yCnt; i++)
				{
					AtomicValuePhy value = new AtomicValuePhy(valMatrix[j][i]);
					phyMat[i][j] = value;
				}
			}
			((CalDataPhyMap) matrixLab).setAtomicValuePhy(phyMat);
		}
		if (charObj instanceof CharacteristicCurve) {
			axsArr = new Axis[1];
		} else if (charObj instanceof CharacteristicMap) {
			axsArr = new Axis[2];
		}
		int axsCnt = getAxisCount(copyCalObj, axsArr);

		for (int i = 0; i < axsCnt; i++) {
			invert[i] = ssdGnrRulesInstance.checkaxisTrend(copyCalObj,axsArr[i], charObj, this);
		}
		// This reuses axsArr and overwrites the axes found for the variable with those of
		// matrixLab.
		axsCnt = getAxisCount(matrixLab, axsArr);

		for (int i = 0; i < axsCnt; i++) {
			invert1[i] = ssdGnrRulesInstance.checkaxisTrend(matrixLab, axsArr[i], charObj,this);
		}
		// invert the axes whose trend check returned -1
		if(invert[0] == -1 || invert[1] == -1) {
			invertCalDataPhy = ssdGnrRulesInstance.invertAxisTrend(copyCalObj, invert, axsArr);
		}else {
			invertCalDataPhy = copyCalObj;
		}
		if(invert1[0] == -1 || invert1[1] == -1) {
			invrtMatPhy = ssdGnrRulesInstance.invertAxisTrend(matrixLab, invert1, axsArr);
		}else {
			invrtMatPhy = matrixLab;
		}
		ssdGnrRulesInstance.getNewAxis(charObj, charObj,invertCalDataPhy, invrtMatPhy,comBinedPointlist,axsArr);
		fieldValues = ssdGnrRulesInstance.getReorgFieldAxis(charObj, invertCalDataPhy, invrtMatPhy, comBinedPointlist, axsArr, fieldValues, this);
		boolean isFldValNull = false;
		// If no reorganised field exists, a given valMatrix is returned unchanged. Otherwise the
		// axis points become a single column, for example 4 points give a 4x1 result.
		if (fieldValues == null) {
			if (valMatrix != null) {
				return valMatrix;
			}
			xCnt = axsPtArr.length;
			yCnt = 1;
			isFldValNull = true;
		} else {
			xCnt = fieldValues.length;
			yCnt = fieldValues[0].length;
		}

		Double[][] fldValues = new Double[xCnt][yCnt];
		double fieldVal;
		for (int i = 0; i < xCnt; i++) {
			for (int j = 0; j < yCnt; j++) {

				if(isFldValNull) {
					if(valMatrix == null) {
						fldValues[i][j] = axsPtArr[i];
					}
				}else {
					fieldVal = fieldValues[i][j];
					fldValues[i][j] = fieldVal;
				}
			}
		}
		return fldValues;
	}

	/**
	 * Method to get Axis Count
	 * 
	 * @return the number of axes found, which are also stored in axsArr
	 */
	public int getAxisCount(CalDataPhy lblPhyVal, Axis[] axsArr) {
		int axisCount = 0;
		CalDataAxis calXAxis = null;
		CalDataAxis calYAxis = null;
		if (lblPhyVal instanceof CalDataPhyCurve || lblPhyVal instanceof CalDataPhyMap) {
			if (lblPhyVal instanceof CalDataPhyCurve) {
				calXAxis = ((CalDataPhyCurve) lblPhyVal).getCalDataAxisX();
			} else if (lblPhyVal instanceof CalDataPhyMap) {
				calXAxis = ((CalDataPhyMap) lblPhyVal).getCalDataAxisX();
				calYAxis = ((CalDataPhyMap) lblPhyVal).getCalDataAxisY();
				
				if(calYAxis==null) {
					return axisCount;
				}
			}
			if (calXAxis != null) {
				axisCount++;
				axsArr[0] = Axis.X;
			}else {
				return axisCount;
			}
			if (calYAxis != null) {
				axisCount++;
				axsArr[1] = Axis.Y;
			}
		} else if (lblPhyVal instanceof CalDataPhyValBlk) {
			axsArr[0] = Axis.X;
			axisCount++;
		}

		return axisCount;

	}

}
