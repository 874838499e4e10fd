package com.bosch.checkssd.datamodel.control;

import com.bosch.calmodel.a2ldata.module.Module;
import com.bosch.calmodel.a2ldata.module.labels.CharacteristicValueBlock;
import com.bosch.calmodel.caldata.CalData;
import com.bosch.calmodel.caldataphy.AtomicValuePhy;
import com.bosch.calmodel.caldataphy.CalDataPhyValBlk;
import com.bosch.checkssd.datamodel.SSDFile;
import com.bosch.checkssd.datamodel.rule.FidDefModel;
import com.bosch.checkssd.datamodel.util.SSDModelUtils;
import com.bosch.checkssd.datamodel.util.SSDStringUtils;
import com.bosch.checkssd.datamodel.util.UseCases;
import com.bosch.checkssd.exception.CheckSSDException;

import java.util.ArrayList;
import java.util.Collection;
import java.util.List;
import java.util.Map;
import java.util.Set;

/**
 * This class extends Control ,represents the Discrete Integer Pool Variable
 * Type instance
 */
public class CtrlDinhPool extends Control {

	/**
	 * Name of the discrete variable
	 */
	private String dinhName = "";
	/**
	 * First fid definition statement including the name of the fid
	 */
	private String firstFidName = "";
	/**
	 * The list of values in the discrete pool.
	 */
	private String poolString;
	/**
	 * Each inner list holds fid definitions. Only the first definition of the first inner list
	 * supplies the verb used to locate the label. evalControlStmts casts this field to a List.
	 */
	private Collection<List<FidDefModel>> dinhPoolList;
	private final SSDModelUtils utilInst;

	/** Holds the usecase information for a SSD node */
	private UseCases usecase;
	/** Holds the contact information */
	private String contactInfo;
	/** Holds the rule information */
	private String ruleInfo;
	/** Holds the SSD node information */
	private String ssdNodeInfo;
	
	private String dependencyInfo;
	
	/** Write flag */
	private int writeflag;
	/**
	 * Constructor
	 */
	public CtrlDinhPool(final SSDModelUtils utilInst1) {
		dinhPoolList = new ArrayList<>();
		poolString = "";
		this.writeflag = 0;
		usecase = null;
		contactInfo = null;
		ruleInfo = null;
		ssdNodeInfo = null;
		dependencyInfo = null;
		utilInst = utilInst1;
	}

	/**
	 * @return the ruleInfo
	 */
	public String getRuleInfo() {
		return ruleInfo;
	}

	/**
	 * @param ruleInfo the ruleInfo to set
	 */
	public void setRuleInfo(String ruleInfo) {
		this.ruleInfo = ruleInfo;
	}

	/**
	 * @return the ssdNodeInfo
	 */
	public String getSsdNodeInfo() {
		return ssdNodeInfo;
	}

	/**
	 * @param strTmp the ssdNodeInfo to set
	 */
	public void setSsdNodeInfo(String strTmp) {
		this.ssdNodeInfo = strTmp;
	}

	/**
	 * @return the dependencyInfo
	 */
	public String getDependencyInfo() {
		return dependencyInfo;
	}

	/**
	 * @param dependencyInfo the dependencyInfo to set
	 */
	public void setDependencyInfo(String dependencyInfo) {
		this.dependencyInfo = dependencyInfo;
	}
	public UseCases getUsecase() {
		return usecase;
	}

	public void setUsecase(UseCases usecase) {
		this.usecase = usecase;
	}

	/**
	 * Evaluates the integer pool object; always returns 0.
	 */
	public double evaluate() {
		return 0;
	}

	/**
	 * Method for retrieving the name of the integer pool instance
	 * 
	 * @return integer pool instance name
	 */

	public String getDinhName() {
		return dinhName;
	}

	/**
	 * Method for setting the name of the integer pool instance
	 * 
	 * @param iDinhName
	 *            name of the integer pool instance
	 */
	public void setDinhName(final String iDinhName) {
		this.dinhName = iDinhName;
	}

	/**
	 * Method for retrieving the first fid definition statement including the
	 * name of the fid
	 * 
	 * @return first fid definition statement
	 */
	public String getFirstFidName() {
		return firstFidName;
	}

	/**
	 * Method for setting the first fid definition statement including the name
	 * of the fid
	 * 
	 * @param FirstFidName1
	 *            first fid definition statement
	 */
	public void setFirstFidName(final String FirstFidName1) {
		this.firstFidName = FirstFidName1;
	}

	/**
	 * Method for retrieving the list of values in the discrete pool.
	 * 
	 * @return list of values in the discrete pool.
	 */
	public String getPoolString() {
		return poolString;
	}

	/**
	 * Method for setting the list of values in the discrete pool.
	 * 
	 * @param ipoolStr
	 *            list of values in the discrete pool.
	 */
	public void setPoolString(final String ipoolStr) {
		this.poolString = ipoolStr;
	}

	/**
	 * Method for retrieving the pool list
	 * 
	 * @return dinhPoolList
	 */
	public Collection<List<FidDefModel>> getDinhPoolList() {
		return dinhPoolList;
	}

	@Override
	public void evalControlStmts(final SSDFile ssdFileModel) throws CheckSSDException {
		String defVerbName = "";
		// Variant criteria are never applied when resolving the verb here.
		boolean isVarientCriteria = false;

		// With an empty pool the verb is never read from the list, and isValidVerb decides whether
		// evaluation runs at all. A non-empty pool whose first inner list is empty fails on
		// get(0).
		if (!dinhPoolList.isEmpty()) {
				defVerbName = ((List<List<FidDefModel>>) dinhPoolList).get(0).get(0).getFidVerb();
		}

		// Braces mark constant placeholders, which are resolved against the constants of the SSD
		// file.
		if (defVerbName.contains("{") && defVerbName.contains("}")) {
					defVerbName = utilInst.constructFidDefName(defVerbName,
								ssdFileModel.getConstants(), isVarientCriteria);
			}

		if(utilInst.isValidVerb(defVerbName)) {
			evalCtrlDinhpool(dinhName, utilInst, defVerbName, ssdFileModel);
		}
	}

	/***********************************************************************************
	 * <b>Description : </b> Evaluates CheckDiscInt pool values
	 *
	 * @param wldCrdLbl    Label name
	 * @param modelUtils   handle for SSDModelUtils
	 * @param fidVerb      Verb name
	 * @param ssdFileModel SSDFile model
	 * @throws CheckSSDException 
	 *
	 **********************************************************************************/
	private void evalCtrlDinhpool(final String wldCrdLbl, final SSDModelUtils modelUtils,
			final String fidVerb, SSDFile ssdFileModel) throws CheckSSDException {
		boolean isLabelfound = false;
		CharacteristicValueBlock label = null;
		final Map<String, Module> moduleMap = modelUtils.getA2lData()
				.getModuleMap();
		Set<String> vblkmapKeys;
		String limLabelName = "";
		String defLblName = "";
		String mapName = "";
		List<List<FidDefModel>> fidDeflist = null;
		CharacteristicValueBlock limLbl = null;
		CalDataPhyValBlk vblkPhy = null;
		Map<String, CalData> calDataMap = utilInst.getCalDataMap();

		for (final Map.Entry<String, Module> entrySet : moduleMap.entrySet()) {
			final Module module = entrySet.getValue();

			// A name containing "*" is matched against every value block of every module, so
			// several blocks can each trigger a rule evaluation.
			if (wldCrdLbl.contains("*")) {
				vblkmapKeys = module.getCharacteristicValueBlockMap().keySet();

				for (final String vblkLbl : vblkmapKeys) {
					if (SSDStringUtils.validateWildCrdLbl(wldCrdLbl, vblkLbl)) {

						// Every matched block name must have an entry in the cal data map. Blocks
						// without physical data or without text values are skipped.
						vblkPhy = (CalDataPhyValBlk) calDataMap.get(vblkLbl).getCalDataPhy();
						if ((vblkPhy == null) || (!vblkPhy.isText())) {
							continue;
						}
					// Only the values at index [0][0] are compared with the verb, ignoring case.
					AtomicValuePhy[] vblkPhyVal = vblkPhy
								.getAtomicValuePhy()[0][0];
						for (final AtomicValuePhy val : vblkPhyVal) {
							if (val.getSValue().equalsIgnoreCase(fidVerb)) {
								label = (CharacteristicValueBlock) module
										.getCharacteristicValueBlockMap().get(
												vblkLbl);
								isLabelfound = true;
								defLblName = vblkLbl;
								break;
							}
						}

						if (isLabelfound) {
							isLabelfound = false;
							limLabelName = defLblName;
							// The limit block name is derived by replacing every "FId" with "Lim",
							// e.g. "X_FIdTab" becomes "X_LimTab". Without "FId" in the name or a
							// matching limit block, no rule is evaluated.
							if (limLabelName.contains("FId")) {
								limLabelName = limLabelName.replace("FId",
										"Lim");
								limLbl = (CharacteristicValueBlock) module
										.getCharacteristicValueBlockMap().get(
												limLabelName);
								if (limLbl != null) {
									// The map name joins the pool name, "_DINHPOOL" and this
									// statement's line number, e.g. "P" on line 12 gives
									// "P_DINHPOOL12".
									mapName = dinhName + "_DINHPOOL"
											+ (this.getLineNo());
									// A fresh copy is built for each evaluation, so the stored
									// pool keeps its unresolved placeholders.
									fidDeflist = constrctList(ssdFileModel);
									modelUtils
									.evalRule(ssdFileModel, label,
											limLbl, fidDeflist,
											true ,usecase,contactInfo,
											mapName, ruleInfo, ssdNodeInfo, dependencyInfo);
									isLabelfound = false;
								}

							}
						}

					}
				}

			} else if (module.getCharacteristicValueBlockMap().containsKey(
					wldCrdLbl)) {
				isLabelfound = true;
				defLblName = wldCrdLbl;
				label = (CharacteristicValueBlock) module
						.getCharacteristicValueBlockMap().get(defLblName);
				limLabelName = defLblName;
				if (limLabelName.contains("FId")) {
					limLabelName = limLabelName.replace("FId", "Lim");
					limLbl = (CharacteristicValueBlock) module
							.getCharacteristicValueBlockMap().get(limLabelName);
					if (limLbl != null) {
						mapName = dinhName + "_DINHPOOL" + (this.getLineNo());

						fidDeflist = constrctList(ssdFileModel);
						modelUtils
						.evalRule(ssdFileModel, label,
								limLbl, fidDeflist,true ,usecase,contactInfo, 
								mapName, ruleInfo, ssdNodeInfo, dependencyInfo);
						isLabelfound = false;
					}
				}
				break;

			}

		}

	}

	/**
	 * Constructs a copy of the pool list with constants in the verb names
	 * resolved.
	 * 
	 * @param ssdFileModel
	 *            SSDFile model
	 * @return copied list of fid definitions
	 */
	public List<List<FidDefModel>> constrctList(
			SSDFile ssdFileModel) {

		// Builds a new list of new FidDefModel objects carrying only the verb and the definition
		// verbs. Placeholders in both are resolved, and variant criteria are not applied. The
		// nesting of the pool is preserved.
		final List<List<FidDefModel>> fidDefList = new ArrayList<>();
		
		for(List<FidDefModel> subList : dinhPoolList) {
		final List<FidDefModel> tmpModelList = new ArrayList<>();

		for(FidDefModel model : subList) {
			FidDefModel copyModel = new FidDefModel();
			
			String fidVerb = model.getFidVerb();
			if(fidVerb.contains("{") && fidVerb.contains("}")) {
				fidVerb = utilInst.constructFidDefName(fidVerb,  ssdFileModel.getConstants(), false);
			}
			copyModel.setFidVerb(fidVerb);
			
			final List<String> tmpDefList = new ArrayList<>();
			for(String DefVerb : model.getDefVerbList()) {
				if(DefVerb.contains("{") && DefVerb.contains("}")) {
					DefVerb = utilInst.constructFidDefName(DefVerb,  ssdFileModel.getConstants(), false);
				}
				tmpDefList.add(DefVerb);
			}
			
			copyModel.setDefVerbList(tmpDefList);
			tmpModelList.add(copyModel);
		}
		
		fidDefList.add(tmpModelList);
		}
		return fidDefList;
	}

	/**
	 * Gets the write flag
	 */
	public int getWriteflag() {
		return writeflag;
	}

	/**
	 * Sets the write flag
	 */
	public void setWriteflag(final int isWriteflag) {
		this.writeflag = isWriteflag;
	}

	/**
	 * @return the contactInfo
	 */
	public String getContactInfo() {
		return contactInfo;
	}

	/**
	 * @param contactInfo the contactInfo to set
	 */
	public void setContactInfo(String contactInfo) {
		this.contactInfo = contactInfo;
	}

	@Override
	public Object clone() throws CloneNotSupportedException {
		final CtrlDinhPool dinhPoolObj = (CtrlDinhPool) super.clone();
		// The pool list is deep-copied so changes to the clone's definitions do not reach this
		// object. The remaining reference fields stay shared.
		dinhPoolObj.dinhPoolList = utilInst.cloneFidDefModLst(dinhPoolList);
		return dinhPoolObj;
	}

		
}
