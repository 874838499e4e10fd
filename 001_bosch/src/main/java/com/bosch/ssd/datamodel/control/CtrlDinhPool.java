package com.bosch.ssd.datamodel.control;

import com.bosch.calmodel.a2ldata.module.Module;
import com.bosch.calmodel.a2ldata.module.labels.CharacteristicValueBlock;
import com.bosch.calmodel.caldata.CalData;
import com.bosch.calmodel.caldataphy.AtomicValuePhy;
import com.bosch.calmodel.caldataphy.CalDataPhyValBlk;
import com.bosch.checkssd.exception.CheckSSDException;
import com.bosch.ssd.datamodel.SSDFile;
import com.bosch.ssd.datamodel.rule.FidDefModel;
import com.bosch.ssd.datamodel.util.SSDModelUtils;
import com.bosch.ssd.datamodel.util.SSDStringUtils;
import com.bosch.ssd.datamodel.util.UseCases;

import java.util.ArrayList;
import java.util.Collection;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

/**
 * Holds a pool of FId/Def verb lists and evaluates it against an FId value block label and the Lim
 * label with the matching name.
 */
public class CtrlDinhPool extends Control {

	/** Stores the dinh pool name **/
	private String dinhName="";
	/** Stores the first fid name **/
	private String firstFidName = "";
	/** Stores the pool string **/
	private String poolString="";
	/** Stores the checkerId List**/
	private Collection<List<FidDefModel>> dinhPoolList;
	/** Stores the Check or Write Flag **/
	private int writeflag =0;

	/**
	 * Final and copied by reference in clone, so every clone shares the same utilities.
	 */
	private final SSDModelUtils utilInst;

	/** Stores the use cases for all checker id's **/
	private UseCases usecase = null;
	/** Stores the contact information for the rule **/
	private String contactInfo = null;
	/** Stores the constructed rule information **/
	private String ruleInfo = null;

	/** Stores the ssd node information for the rule */
	private String ssdNodeInfo = null;

	/** Stores the dependency information for the rule */
	private String dependencyInfo = null;




	public CtrlDinhPool(SSDModelUtils inputUtil){
		super();
		// Starts empty and is filled through the live list that getDinhPoolList returns, so
		// evaluation never sees null.
		this.dinhPoolList = new ArrayList<List<FidDefModel>>();
		this.utilInst=inputUtil;
	}

	public String getRuleInfo() {
		return ruleInfo;
	}

	public void setRuleInfo(String ruleInfo) {
		this.ruleInfo = ruleInfo;
	}

	public String getSsdNodeInfo() {
		return ssdNodeInfo;
	}

	public void setSsdNodeInfo(String ssdNodeInfo) {
		this.ssdNodeInfo = ssdNodeInfo;
	}

	public String getDependencyInfo() {
		return dependencyInfo;
	}

	public void setDependencyInfo(String dependencyInfo) {
		this.dependencyInfo = dependencyInfo;
	}

	/**
	 * @return the usecase
	 */
	public UseCases getUsecase() {
		return usecase;
	}

	/**
	 * @param usecase the usecase to set
	 */
	public void setUsecase(UseCases usecase) {
		this.usecase = usecase;
	}

	/**
	 * This method does not have any implementation
	 * It will not be used for Dinh Pool control
	 * @return Will always return value as 0
	 */
	public double evaluate() {

		return 0;
	}

	/**
	 * @return the dinhName
	 */
	public String getDinhName() {
		return dinhName;
	}

	/**
	 * @param dinhName the dinhName to set
	 */
	public void setDinhName(String dinhName) {
		this.dinhName = dinhName;
	}

	/**
	 * @return the firstFidName
	 */
	public String getFirstFidName() {
		return firstFidName;
	}

	/**
	 * @param firstFidName the firstFidName to set
	 */
	public void setFirstFidName(String firstFidName) {
		this.firstFidName = firstFidName;
	}

	/**
	 * @return the poolString
	 */
	public String getPoolString() {
		return poolString;
	}

	/**
	 * @param poolString the poolString to set
	 */
	public void setPoolString(String poolString) {
		this.poolString = poolString;
	}

	/**
	 * @return the dinhPoolList
	 */
	public Collection<List<FidDefModel>> getDinhPoolList() {
		return dinhPoolList;
	}


	/**
	 * Evaluates the dinh pool using the first fid verb of the pool
	 * @param fileModel the SSD file model
	 * @throws CheckSSDException 
	 */
	@Override
	public void evalControlStmts(SSDFile fileModel) throws CheckSSDException {
		String fidName ="";
		if( ! dinhPoolList.isEmpty()){
			// The first verb of the first sub-list decides which label is used, so each sub-list
			// is expected to hold at least one entry.
			fidName = ((List<List<FidDefModel>>) dinhPoolList).get(0).get(0).getFidVerb();
		}
		// Verbs that contain braces are resolved against the file constants before they are
		// validated.
		if(fidName.contains("{") && fidName.contains("}") ){
			fidName= utilInst.constructFidDefName(fidName,fileModel.getConstants(),false);
		}
		// Nothing is evaluated unless isValidVerb accepts the resolved verb.
		if( utilInst.isValidVerb(fidName) ){
			evalCtrlDinhpool(this.dinhName,utilInst,fidName,fileModel);
		}
	}

	/**
	 * Finds the FId value block label (wildcard or exact) and evaluates the rule
	 * against its matching Lim label
	 * @param wldCrdLbl label name, may contain wildcards
	 * @param model the model utilities
	 * @param fidVerb the fid verb to search for
	 * @param fileModel the SSD file model
	 * @throws CheckSSDException 
	 */
	private void evalCtrlDinhpool(String wldCrdLbl, SSDModelUtils model, String fidVerb, SSDFile fileModel) throws CheckSSDException {
		CharacteristicValueBlock label=null;
		CalDataPhyValBlk vblkPhy=null;
		boolean isLabelfound = false;
		Map<String,Module> moduleMap = model.getA2lData().getModuleMap();
		String limLabelName="";
		String defLblName="";
		String mapName="";
		List<List<FidDefModel>> fidDeflist = null;
		Map<String, CalData> calDataMap = utilInst.getCalDataMap();

		// A wildcard name searches every module and can evaluate several labels. An exact name
		// stops at the first module that contains it.
		for(Map.Entry<String, Module> entrySet:moduleMap.entrySet()){
			Module module = entrySet.getValue();

			if(wldCrdLbl.contains("*")){

				for(String vblkLbl : module.getCharacteristicValueBlockMap().keySet() ){

					if(SSDStringUtils.validateWildCrdLbl(wldCrdLbl, vblkLbl)){
						// Every value block label that matches the wildcard is expected to have an
						// entry in the cal data map.
						vblkPhy =(com.bosch.calmodel.caldataphy.CalDataPhyValBlk) calDataMap.get(vblkLbl).getCalDataPhy();

						if(vblkPhy!=null && vblkPhy.isText()){
							AtomicValuePhy[][][] vblkPhyVal = vblkPhy.getAtomicValuePhy();
							// Only the first row of text values is compared, case-insensitively,
							// and the scan stops at the first match.
							for (AtomicValuePhy val : vblkPhyVal[0][0]) {

								if(val.getSValue().equalsIgnoreCase(fidVerb)){
									label = (CharacteristicValueBlock) module.getCharacteristicValueBlockMap().get(vblkLbl);
									isLabelfound = true;
									defLblName = vblkLbl;
									break;
								}
							}
							if(isLabelfound){
								isLabelfound = false;
								limLabelName = defLblName;
								// the limit label shares the FId label's name with "FId" replaced by "Lim"
								if(limLabelName.contains("FId")){
									// Every occurrence is replaced, so "A_FId_B" becomes
									// "A_Lim_B". Labels without "FId" are never evaluated.
									limLabelName = limLabelName.replace("FId", "Lim");
									CharacteristicValueBlock limLbl = (CharacteristicValueBlock) module.getCharacteristicValueBlockMap().get(limLabelName);
									if(limLbl!=null){
										// A dinhName of "X*" at line 12 gives "X*_DINHPOOL12", the
										// same map name for every label the wildcard matches.
										mapName = this.dinhName + "_DINHPOOL" + getLineNo();
										// A fresh copy is built for each evaluation, so evalRule
										// never receives the stored pool.
										fidDeflist = constrctList(fileModel);
										model.evalRule(fileModel,label, limLbl,fidDeflist,true,usecase,contactInfo,mapName, ruleInfo, ssdNodeInfo, dependencyInfo);
										isLabelfound = false;
									}

								}
							}
						}
					}
				}
			}
			else if(module.getCharacteristicValueBlockMap().containsKey(wldCrdLbl)){
				isLabelfound = true;
				defLblName = wldCrdLbl;
				label = (CharacteristicValueBlock) module.getCharacteristicValueBlockMap().get(defLblName);
				limLabelName = defLblName;
				if(limLabelName.contains("FId")){
					limLabelName = limLabelName.replace("FId", "Lim");
					CharacteristicValueBlock limLbl = (CharacteristicValueBlock) module.getCharacteristicValueBlockMap().get(limLabelName);
					if(limLbl!=null){
						mapName = this.dinhName + "_DINHPOOL" + getLineNo();
						fidDeflist = constrctList(fileModel);
						model.evalRule(fileModel,label, limLbl,fidDeflist,true,usecase,contactInfo,mapName, ruleInfo, ssdNodeInfo, dependencyInfo);
						isLabelfound = false;
					}
				}
				// An exact label is evaluated at most once, even if later modules also contain it.
				break;
			}
		}
	}

	/**
	 * Builds a copy of the pool with the same nesting and order, with brace placeholders in FId
	 * and Def verbs resolved from the file constants. An empty pool gives an empty list.
	 */
	public List<List<FidDefModel>> constrctList(SSDFile fileModel){
		List<List<FidDefModel>> fidDefList = new ArrayList<List<FidDefModel>>();
		FidDefModel model=null;
		FidDefModel copyModel=null;
		String fidVerb="";
		String DefVerb="";

		for(List<FidDefModel> subList : dinhPoolList){
			List<FidDefModel > tmpModelList = new ArrayList<FidDefModel>();
			for(Iterator<FidDefModel> itr = subList.iterator(); itr.hasNext();){
				model = itr.next();
				copyModel = new FidDefModel();
				fidVerb = model.getFidVerb();
				if(fidVerb.contains("{") && fidVerb.contains("}")){
					fidVerb= utilInst.constructFidDefName(fidVerb,fileModel.getConstants(),false);
				}
				copyModel.setFidVerb(fidVerb);
				List<String> tmpDefList = new ArrayList<String>();
				for(Iterator<String> defItr = model.getDefVerbList().iterator();defItr.hasNext();){
					DefVerb = defItr.next();
					if(DefVerb.contains("{") && DefVerb.contains("}")){
						DefVerb= utilInst.constructFidDefName(DefVerb,fileModel.getConstants(),false);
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

	public int getWriteflag() {
		return writeflag;
	}

	public void setWriteflag(int writeflag) {
		this.writeflag = writeflag;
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


	/* (non-Javadoc)
	 * @see com.bosch.ssd.datamodel.control.Control#clone()
	 */
	@Override
	public Object clone() throws CloneNotSupportedException {
		CtrlDinhPool dinhPoolObj = (CtrlDinhPool) super.clone();
		// Gives the clone its own pool copy so that changes to one pool do not reach the other.
		dinhPoolObj.dinhPoolList = utilInst.cloneFidDefModLst(this.dinhPoolList);
		return dinhPoolObj;
	}



}
