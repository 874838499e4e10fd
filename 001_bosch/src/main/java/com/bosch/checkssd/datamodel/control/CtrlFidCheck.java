/*
 * Checks FIDCHECK rules against calibration value blocks from the loaded A2L modules.
 * evalControlStmts first resolves curly-bracket keys in ruleDiffMap and fidCheckMap through the
 * file's constants. For each rule key it then takes one of two paths: the DINH path, which pairs
 * FId and Lim blocks, or the plain value-block path. Each label found goes to
 * SSDModelUtils.evalRule. When the DFC flag is set, a final pass evaluates the DINH blocks that
 * list fidName against a NOT(fidName) definition. Labels missing from a module are reported
 * through constructLblNotFnd, and the rule metadata fields set beforehand travel with every
 * evaluation and report.
 */
package com.bosch.checkssd.datamodel.control;

import com.bosch.calmodel.a2ldata.module.Module;
import com.bosch.calmodel.a2ldata.module.labels.CharacteristicValueBlock;
import com.bosch.calmodel.caldata.CalData;
import com.bosch.calmodel.caldataphy.AtomicValuePhy;
import com.bosch.calmodel.caldataphy.CalDataPhyValBlk;
import com.bosch.checkssd.datamodel.SSDFile;
import com.bosch.checkssd.datamodel.a2lvariable.A2LVariable;
import com.bosch.checkssd.datamodel.constant.Constant;
import com.bosch.checkssd.datamodel.rule.FidDefModel;
import com.bosch.checkssd.datamodel.util.SSDModelUtils;
import com.bosch.checkssd.datamodel.util.SSDStringUtils;
import com.bosch.checkssd.datamodel.util.UseCases;
import com.bosch.checkssd.exception.CheckSSDException;
import com.bosch.checkssd.reports.errorrules.ErrorCode;

import java.util.ArrayList;
import java.util.Collection;
import java.util.HashMap;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;

/**
 * This class represents CtrlFidCheck objects and contains
 * the methods for FIDCHECK Rules
 */
public class CtrlFidCheck extends Control
{
	private String fidCheckstring = "";
	
	/**
	 * This variable is used to store fid check rule and list of their respective VCDM_FId_DefKey list.
	 */
	private Map<String, List<List<FidDefModel>>> fidCheckMap = new LinkedHashMap<String, List<List<FidDefModel>>>();
	
	/**
	 * This variable is used to store fid check rule and boolean whether the rule is a DINH rule
	 */
	private Map<String, Boolean> ruleDiffMap = new LinkedHashMap<String, Boolean>();
	
	/**
	 * When true, evalControlStmts runs the DFC pass once, after the loop over rule keys.
	 */
	private boolean isDFCCheck = false;
	
	private int writeflag;
	
	/**
	 * Used as the prefix of the report function name and as the FID text that DFC value-block
	 * entries are matched against, ignoring case.
	 */
	private String fidName = "";
	
	/**
	 * The usecase of the rule
	 */
	private UseCases usecase;
	
	/**
	 * The contact information from the rule
	 */
	private String contactInfo;
	
	/**
	 * The rule information
	 */
	private String ruleInfo;
	
	/**
	 * The location of the root node of the ssd parsed
	 */
	private String ssdNodeInfo;
	
	/**
	 * The Dependency info of the rule
	 */
	private String dependencyInfo;
	
	/**
	 * ssdModelUtils object containing global properties
	 */
	private SSDModelUtils utilInst;

	public CtrlFidCheck(SSDModelUtils utilInst)
	{
		// The stored utility instance is dereferenced without a null check on every path that
		// finds a rule key, for A2L modules, calibration data, sorting and reporting.
		this.setUtilInst(utilInst);
	}

	/* (non-Javadoc)
	 * @see com.bosch.checkssd.datamodel.control.Control#evalControlStmts()
	 */
	@Override
	public void evalControlStmts(SSDFile ssdFileModel) throws CheckSSDException
	{
		// Both maps are rebuilt before the loop so that keys written with curly-bracket
		// placeholders use resolved names; a rebuilt map is a HashMap, so keys are then visited in
		// no fixed order.
		ruleDiffMap = replaceRuleDiffMapKey(ssdFileModel.getConstants());
		fidCheckMap = replaceFidChkMap(ssdFileModel.getConstants());
		
		for (Map.Entry<String, Boolean> entry : ruleDiffMap.entrySet())
		{
			String key = entry.getKey();
			
			// Resolves a key that still carries curly brackets, so that both lookups below use the
			// same resolved name.
			if (SSDStringUtils.checkForOpenCloseCurlyBrackets(key))
			{
				key = utilInst.constructFidDefName(key, ssdFileModel.getConstants(), false);
			}
			// ruleDiffMap is being iterated here, so only fidCheckMap can be null, which happens
			// when setFidCheckMap was given null.
			if (fidCheckMap != null && ruleDiffMap != null)
			{
				/* Report Specific Code to create fid check function*/
				String fidNameFormap = SSDStringUtils.concatStr(fidName, "_FIDCHECK", String.valueOf(getLineNo()));
				
				Boolean isDINHRule = ruleDiffMap.get(key);
				// A key present in ruleDiffMap but absent from fidCheckMap yields a null
				// definition list, which is passed on unchanged.
				List<List<FidDefModel>> defList = fidCheckMap.get(key);
				
				// Boolean.TRUE.equals treats a null flag as false, so a key with no flag takes the
				// value-block path.
				if (Boolean.TRUE.equals(isDINHRule))
				{
					createAndEvalDinhRule(defList, ssdFileModel, key, fidNameFormap, getLineNo());
				}
				else
				{
					createAndEvalVblkVrbRule(defList, ssdFileModel, key, fidNameFormap, getLineNo());
				}
			}
		}
		
		if (isDFCCheck)
		{
			// The DFC pass uses a function name built the same way as in the loop, from fidName,
			// "_FIDCHECK" and the statement's line number.
			String fidNameFormap = SSDStringUtils.concatStr(fidName, "_FIDCHECK", String.valueOf(getLineNo()));
			evalDFCCheck(ssdFileModel, fidNameFormap);
		}
	}
	
	/**
	 * This method creates dinh label rule and evaluates it
	 * @param modelList
	 * @param ssdFileModel
	 * @throws CheckSSDException 
	 */
	private void createAndEvalDinhRule(List<List<FidDefModel>> modelList, SSDFile ssdFileModel, String fidLblName, String fidNameFormap, int lineNumber) throws CheckSSDException
	{
		// A local copy is needed because the DINH_Lim branch rewrites the name to its DINH_FId
		// form; after the first module the name holds DINH_FId, so later modules take the second
		// branch.
		String fidLabelName = fidLblName;
		CharacteristicValueBlock fidLabel = null;
		CharacteristicValueBlock limLabel = null;
		
		Map<String, Module> moduleMap = utilInst.getA2lData().getModuleMap();
		Module module;
		
		// Each module is searched on its own, so a pair found in several modules is evaluated once
		// per module and a missing FId label is reported once per module.
		for (Map.Entry<String, Module> moduleEntry : moduleMap.entrySet())
		{
			module = moduleEntry.getValue();
			Map<String, CharacteristicValueBlock> characteristicValueBlockMap = module.getCharacteristicValueBlockMap();
			
			if (fidLabelName.contains("DINH_Lim"))
			{
				String limLblName = fidLabelName;
				limLabel = characteristicValueBlockMap.get(limLblName);
				
				fidLabelName = limLblName.replace("DINH_Lim", "DINH_FId");
				fidLabel = characteristicValueBlockMap.get(fidLabelName);
			}
			else if (fidLabelName.contains("DINH_FId"))
			{
				fidLabel = characteristicValueBlockMap.get(fidLabelName);
				
				String limLblName = fidLabelName.replace("DINH_FId", "DINH_Lim");
				limLabel = characteristicValueBlockMap.get(limLblName);
			}
			
			// When the FId block exists but its Lim partner does not, nothing is evaluated and
			// nothing is reported.
			if (fidLabel != null && limLabel != null)
			{
				// The true flag selects DINH evaluation, with the Lim block passed as the second
				// label.
				utilInst.evalRule(ssdFileModel, fidLabel, limLabel, modelList, true, usecase, contactInfo, fidNameFormap, ruleInfo, ssdNodeInfo, dependencyInfo);
			}
			else if (fidLabel == null)
			{
				constructLblNotFnd(fidLabelName, lineNumber);
			}
		}
	}
	
	/**
	 * This method creates value block rule and evaluates it
	 * @param modelList
	 * @param ssdFileModel
	 * @throws CheckSSDException 
	 */
	private void createAndEvalVblkVrbRule(List<List<FidDefModel>> modelList, SSDFile ssdFileModel, String fidLblName, String fidNameFormap, int lineNumber) throws CheckSSDException
	{
		CharacteristicValueBlock fidLabel = null;
		
		Map<String, Module> moduleMap = utilInst.getA2lData().getModuleMap();
		Module module;
		
		for (Map.Entry<String, Module> moduleEntry : moduleMap.entrySet())
		{
			module = moduleEntry.getValue();
			fidLabel = module.getCharacteristicValueBlockMap().get(fidLblName);
			
			if (fidLabel != null)
			{
				utilInst.evalRule(ssdFileModel, fidLabel, null, modelList, false, usecase, contactInfo, fidNameFormap, ruleInfo, ssdNodeInfo, dependencyInfo);
			}
			else if (!fidLblName.equals(")") && !fidLblName.equals("("))
			{
				constructLblNotFnd(fidLblName, lineNumber);
			}
		}
	}

	/**
	 * Collects DINH value blocks from all modules that meet three conditions: they are not already
	 * rule keys, they have calibration data, and they list fidName among their text values. The
	 * result holds no duplicates.
	 */
	private List<CharacteristicValueBlock> createDinhDFCLblList()
	{
		List<CharacteristicValueBlock> dinhDFCList = new ArrayList<CharacteristicValueBlock>();

		Map<String, Module> moduleMap = utilInst.getA2lData().getModuleMap();
		Module module;

		for (Map.Entry<String, Module> moduleEntry : moduleMap.entrySet())
		{
			module = moduleEntry.getValue();

			for (Map.Entry<String, CharacteristicValueBlock> vblkMapEntry : module.getCharacteristicValueBlockMap().entrySet())
			{
				String vblkLblName = vblkMapEntry.getKey();

				if (isDinhLabel(vblkLblName))
				{
					// Labels already named by a rule key are handled by the per-rule loop, so they
					// are not added here.
					if (!checkValidNameForDFC(fidCheckMap.keySet(), vblkLblName))
					{
						Map<String, CalData> calDataMap = utilInst.getCalDataMap();

						if (calDataMap.get(vblkLblName) != null)
						{
							// The cast assumes the physical data of such a label is a value block;
							// any other type throws ClassCastException.
							CalDataPhyValBlk vblkPhy = (CalDataPhyValBlk) calDataMap.get(vblkLblName).getCalDataPhy();

							processDFCList(dinhDFCList, vblkMapEntry, vblkPhy);
						}
					}
				}
			}
		}
		return dinhDFCList;
	}

	private boolean isDinhLabel(String vblkLblName)
	{
		// Accepts three kinds of name: one containing "DINH_FId.DFC", one that validateWildCrdLbl
		// matches against "DINH_FId.DSQ*CA", or a DSQ name that the same check matches against
		// "DINH_FId.DFC*CA".
		if ((vblkLblName.contains("DINH_FId.DFC") || 
			(vblkLblName.contains("DINH_FId.DSQ") && SSDStringUtils.validateWildCrdLbl("DINH_FId.DFC*CA", vblkLblName)) || SSDStringUtils.validateWildCrdLbl("DINH_FId.DSQ*CA", vblkLblName)))
		{
			return true;
		}
		return false;
	}

	private void processDFCList(List<CharacteristicValueBlock> dinhDFCList, Map.Entry<String, CharacteristicValueBlock> vblkMapEntry, CalDataPhyValBlk vblkPhy)
	{
		// Non-text or null data adds nothing. Only the text array at index [0][0] is scanned, and
		// the block is added at the first entry equal to fidName, ignoring case.
		if (vblkPhy != null && vblkPhy.isText())
		{
			AtomicValuePhy[] values = vblkPhy.getAtomicValuePhy()[0][0];

			for (AtomicValuePhy fid : values)
			{
				if (fid.getSValue().equalsIgnoreCase(fidName))
				{
					CharacteristicValueBlock vblkObj = vblkMapEntry.getValue();
					
					// If the block is already listed, the scan carries on but adds nothing more.
					if (!dinhDFCList.contains(vblkObj))
					{
						dinhDFCList.add(vblkObj);
						return;
					}
				}
			}
		}
	}
	
	private boolean checkValidNameForDFC(Set<String> defLabelList, String labelName)
	{
		// Exact membership test against the rule keys, so names that differ only in case do not
		// match.
		return defLabelList.contains(labelName);
	}

	private void evalDFCCheck(SSDFile ssdFileModel, String fidNameFormap) throws CheckSSDException
	{
		List<CharacteristicValueBlock> dinhDFCList = createDinhDFCLblList();
		Collection<List<FidDefModel>> refList = null;
		List<CharacteristicValueBlock> sortedList = null;
		
		// getSortedList takes inclusive bounds 0 to size-1, so it is skipped for an empty list,
		// where the upper bound would be -1.
		if (!dinhDFCList.isEmpty())
		{
			sortedList = utilInst.getSortedList(dinhDFCList, 0, dinhDFCList.size() - 1);
		}

		// A null sort result falls back to the unsorted list.
		sortedList = sortedList == null ? dinhDFCList : sortedList;

		// The template holds one group with one entry whose verb is NOT(fidName); for example,
		// fidName "F1" gives "NOT(F1)".
		List<List<FidDefModel>> list = new ArrayList<List<FidDefModel>>();
		List<FidDefModel> subList = new ArrayList<FidDefModel>();
		FidDefModel fidModel = new FidDefModel();

		String fidVerb = SSDStringUtils.concatStr("NOT(", fidName, ")");
		fidModel.setFidVerb(fidVerb);

		subList.add(fidModel);
		list.add(subList);

		for (CharacteristicValueBlock fidLl : sortedList)
		{
			// The definition collection is built again from the same template before each label is
			// evaluated.
			refList = utilInst.createFidDefList(list, false);
			utilInst.evalRule(ssdFileModel, fidLl, null, refList, false, usecase, contactInfo, fidNameFormap, ruleInfo, ssdNodeInfo, dependencyInfo);
		}
	}
	
	private Map<String, Boolean> replaceRuleDiffMapKey(Map<String, List<Constant>> constantsMap)
	{
		// A null or empty map is returned as it is. Otherwise curly-bracket keys move into a new
		// HashMap under their resolved names, and the remaining keys are copied only where no
		// resolved name already took them. A resolved entry therefore wins over a plain key of the
		// same name, and when two keys resolve alike the later one wins.
		if (ruleDiffMap != null && !ruleDiffMap.isEmpty())
		{
			String name = "";
			Map<String, Boolean> tmpMap = new HashMap<String, Boolean>();
			
			Iterator<Map.Entry<String, Boolean>> it = ruleDiffMap.entrySet().iterator();
			while(it.hasNext())
			{
				Map.Entry<String, Boolean> entry = it.next();
				String key = entry.getKey();
				
				if (SSDStringUtils.checkForOpenCloseCurlyBrackets(key))
				{
					name = replaceValidlblName(key, constantsMap);
					// Removal goes through the iterator so entries can be dropped mid-iteration
					// without ConcurrentModificationException. This also strips those keys from
					// the map object that setRuleDiffMap stored by reference.
					it.remove();
					tmpMap.put(name, entry.getValue());
				}
			}
			
			if (!ruleDiffMap.isEmpty())
			{
				for (Map.Entry<String, Boolean> entry : ruleDiffMap.entrySet())
				{
					if (!tmpMap.containsKey(entry.getKey()))
					{
						tmpMap.put(entry.getKey(), entry.getValue());
					}
				}
			}
			
			ruleDiffMap = tmpMap;
		}
		
		return ruleDiffMap;
	}
	
	private Map<String, List<List<FidDefModel>>> replaceFidChkMap(Map<String, List<Constant>> constantsMap)
	{
		// Applies the same rebuild as replaceRuleDiffMapKey to the definition lists; both must
		// resolve keys identically for the lookups in evalControlStmts to pair up.
		if (fidCheckMap != null && !fidCheckMap.isEmpty())
		{
			String name = "";
			Map<String, List<List<FidDefModel>>> tmpMap = new HashMap<String, List<List<FidDefModel>>>();
			
			Iterator<Map.Entry<String, List<List<FidDefModel>>>> it = fidCheckMap.entrySet().iterator();
			while(it.hasNext())
			{
				Map.Entry<String, List<List<FidDefModel>>> entry = it.next();
				String key = entry.getKey();
				
				if (SSDStringUtils.checkForOpenCloseCurlyBrackets(key))
				{
					name = replaceValidlblName(key, constantsMap);
					it.remove();
					tmpMap.put(name, entry.getValue());
				}
			}
			
			if (!fidCheckMap.isEmpty())
			{
				for (Map.Entry<String, List<List<FidDefModel>>> entry : fidCheckMap.entrySet())
				{
					if (!tmpMap.containsKey(entry.getKey()))
					{
						tmpMap.put(entry.getKey(), entry.getValue());
					}
				}
			}
			
			fidCheckMap = tmpMap;
		}
		
		return fidCheckMap;
		
	}
	
	private String replaceValidlblName(String lblName, Map<String, List<Constant>> constants)
	{
		// Names without curly brackets come back unchanged; the resolved form comes from
		// constructFidDefName.
		if (SSDStringUtils.checkForOpenCloseCurlyBrackets(lblName))
		{
			return utilInst.constructFidDefName(lblName, constants, false);
		}
		return lblName;
	}

	@Override
	public Object clone() throws CloneNotSupportedException
	{
		// super.clone copies fields shallowly, so both maps get new LinkedHashMap copies here,
		// while utilInst and the other fields stay shared.
		CtrlFidCheck fidObj = (CtrlFidCheck) super.clone();
		fidObj.fidCheckMap = new LinkedHashMap<String, List<List<FidDefModel>>>(fidCheckMap);
		fidObj.ruleDiffMap = ruleDiffMap == null ? null : new LinkedHashMap<String, Boolean>(ruleDiffMap);
		// put on keys that already exist only replaces values, which is not a structural change,
		// so iterating the key set stays valid.
		for (String key : fidObj.fidCheckMap.keySet())
		{
			// clone Fid Def List
			List<List<FidDefModel>> nwFidDefModList = utilInst.cloneFidDefModLst(fidCheckMap.get(key));
			
			// Create Object clone
			fidObj.fidCheckMap.put(key, nwFidDefModList);
		}
		return fidObj;
	}
	
	private void constructLblNotFnd(String fidLblName, int lineNo)
	{
		// Missing rule or contact info is written as "-" so that the record keeps a fixed field
		// layout.
		String useCase = SSDStringUtils.getCustomizedUseCase(this.getUsecase());
		String contact = this.getContactInfo() != null ? this.getContactInfo() : "-";
		String ruleInformation = this.getRuleInfo() != null ? this.getRuleInfo() : "-";
		int errCode = 0;
		
		// The record is rule info;label;use case;error code;line;contact, and the error code
		// written is always 0.
		String message = SSDStringUtils.stringJoinWithDelimiter(";", ruleInformation, fidLblName, useCase, Integer.toString(errCode), Integer.toString(lineNo), contact);
		utilInst.getRptInstance().getRptMsgInstance().getNoLabList().add(message);
		
		// Only a non-null use case that isCompliUC accepts also raises a "Label Not Found Error"
		// parser error model.
		if (useCase != null && SSDStringUtils.isCompliUC(useCase))
		{
			A2LVariable errorVariable = new A2LVariable(utilInst);
			errorVariable.setLabelName(fidLblName);
			errorVariable.setRuleInfo(this.getRuleInfo());
			errorVariable.setContactInfo(contact);
			errorVariable.setDependencyInfo(dependencyInfo);
			errorVariable.setSsdNodeInfo(ssdNodeInfo);
			errorVariable.setUsecase(usecase);
			// The error model takes the object's own line number, while the report record above
			// uses the lineNo argument; callers here pass the same value.
			errorVariable.setLineNo(this.getLineNo());
			utilInst.createErrorRuleModel(errorVariable, "Label Not Found Error", ErrorCode.PARSERERR, "");
		}
		
		// Every missing label is also added to the report's name list, whatever the use case.
		utilInst.getRptInstance().addLabelsInNplNameList(fidLblName);
	}

	public String getFidCheckstring()
	{
		return fidCheckstring;
	}

	public void setFidCheckstring(String fidCheckstring)
	{
		this.fidCheckstring = fidCheckstring;
	}

	/* (non-Javadoc)
	 * @see java.lang.Object#finalize()
	 */
	@Override
	public void finalize() throws Throwable
	{
		super.finalize();
	}

	/**
	 * @return the fidCheckMap
	 */
	public Map<String, List<List<FidDefModel>>> getFidCheckMap()
	{
		return fidCheckMap;
	}

	/**
	 * @param fidCheckMap the fidCheckMap to set
	 */
	public void setFidCheckMap(Map<String, List<List<FidDefModel>>> fidCheckMap)
	{
		// The map is kept by reference; evalControlStmts later removes curly-bracket keys from it
		// and replaces the field with a rebuilt map.
		this.fidCheckMap = fidCheckMap;
	}

	/**
	 * @return the ruleDiffMap
	 */
	public Map<String, Boolean> getRuleDiffMap()
	{
		return ruleDiffMap;
	}

	/**
	 * @param ruleDiffMap the ruleDiffMap to set
	 */
	public void setRuleDiffMap(Map<String, Boolean> ruleDiffMap)
	{
		// Kept by reference like the FIDCHECK map, and rebuilt the same way during evaluation.
		this.ruleDiffMap = ruleDiffMap;
	}

	/**
	 * @return the isDFCCheck
	 */
	public boolean isDFCCheck()
	{
		return isDFCCheck;
	}

	/**
	 * @param isDFCCheck the isDFCCheck to set
	 */
	public void setDFCCheck(boolean isDFCCheck)
	{
		this.isDFCCheck = isDFCCheck;
	}

	/**
	 * @return the writeflag
	 */
	public int getWriteflag()
	{
		return writeflag;
	}

	/**
	 * @param writeflag the writeflag to set
	 */
	public void setWriteflag(int writeflag)
	{
		this.writeflag = writeflag;
	}

	/**
	 * @return the fidName
	 */
	public String getFidName()
	{
		return fidName;
	}

	/**
	 * @param fidName the fidName to set
	 */
	public void setFidName(String fidName)
	{
		// Read during evaluation for the function name, the DFC text match and the NOT verb, so a
		// later change affects only subsequent runs.
		this.fidName = fidName;
	}

	/**
	 * @return the usecase
	 */
	public UseCases getUsecase()
	{
		return usecase;
	}

	/**
	 * Sets the value of the field usecase with the parameter
	 * @param usecase the usecase for this rule
	 */
	public void setUsecase(UseCases usecase)
	{
		this.usecase = usecase;
	}

	/**
	 * @return the contactInfo
	 */
	public String getContactInfo()
	{
		return contactInfo;
	}

	/**
	 * Sets the value of the field contactInfo with the parameter
	 * @param contactInfo contactInformation for the rule
	 */
	public void setContactInfo(String contactInfo)
	{
		this.contactInfo = contactInfo;
	}

	/**
	 * @return the ruleInfo
	 */
	public String getRuleInfo()
	{
		return ruleInfo;
	}

	/**
	 * Sets the value of the field ruleInfo with the parameter
	 * @param ruleInfo the parsed rule
	 */
	public void setRuleInfo(String ruleInfo)
	{
		this.ruleInfo = ruleInfo;
	}

	/**
	 * @return the ssdNodeInfo
	 */
	public String getSsdNodeInfo()
	{
		return ssdNodeInfo;
	}

	public void setSsdNodeInfo(String ssdNodeInfo)
	{
		this.ssdNodeInfo = ssdNodeInfo;
	}

	/**
	 * @return the dependencyInfo
	 */
	public String getDependencyInfo()
	{
		return dependencyInfo;
	}

	/**
	 * Sets the value of the field dependencyInfo with the parameter
	 * @param dependencyInfo dependency parsed from the rule
	 */
	public void setDependencyInfo(String dependencyInfo)
	{
		this.dependencyInfo = dependencyInfo;
	}

	/**
	 * @return the utilInst
	 */
	public SSDModelUtils getUtilInst()
	{
		return utilInst;
	}

	/**
	 * Sets the utility instance
	 * @param utilInst the used utility instance
	 */
	public void setUtilInst(SSDModelUtils utilInst)
	{
		// Replacing the utility instance redirects A2L lookups, calibration data, sorting, cloning
		// and reporting for all later calls.
		this.utilInst = utilInst;
	}

}
