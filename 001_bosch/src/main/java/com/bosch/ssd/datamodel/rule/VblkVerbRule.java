/*
 * Checks the text values of a VAL_BLK label against groups of verbs from a rule, using the label's
 * conversion table as the set of known verbs. evaluateRules either evaluates the label directly
 * or, for a name containing *, copies the verbs into refRule and evaluates refRule for each label
 * in the wildcard map. evaluate runs three steps in order. constructFidModel normalises NOT, IF
 * and bracketed verbs, drops verbs whose IF value is unknown and expands NOT wildcards.
 * populateFidValues fills noSSDList with the label's values, then checkFidInLabel marks verbs
 * present in the label and removes them from noSSDList.
 */
package com.bosch.ssd.datamodel.rule;

import com.bosch.calmodel.a2ldata.module.compute.CompuMethodTable;
import com.bosch.calmodel.a2ldata.module.compute.CompuTable;
import com.bosch.calmodel.a2ldata.module.compute.CompuVTabRange;
import com.bosch.calmodel.a2ldata.module.compute.CompuVtab;
import com.bosch.calmodel.a2ldata.module.labels.Characteristic;
import com.bosch.calmodel.caldataphy.AtomicValuePhy;
import com.bosch.calmodel.caldataphy.CalDataPhy;
import com.bosch.calmodel.caldataphy.CalDataPhyValBlk;
import com.bosch.checkssd.exception.CheckSSDException;
import com.bosch.checkssd.logger.SSDLogger;
import com.bosch.ssd.datamodel.SSDFile;
import com.bosch.ssd.datamodel.a2lvariable.A2LVariable;
import com.bosch.ssd.datamodel.util.SSDModelUtils;
import com.bosch.ssd.datamodel.util.SSDStringUtils;

import java.util.ArrayList;
import java.util.Collection;
import java.util.List;
import java.util.Map;

/**
 * Rule for verbal definition column for Vblk objects. The list of verbs match
 * against the list of verbs in the current label
 * 
 */
public class VblkVerbRule extends CheckRule {
	/**
	 * Groups of verbs; constructFidModel rewrites their text in place, removes entries and appends
	 * one group per wildcard match.
	 */
	private Collection<List<FidDefModel>> vblkVerbTerm;
	private int writeNonSSDVerbFlag;
	private int singleWrtNonSSDVrbFlag;
	private String vblkVrbStr;
	/**
	 * Label values not named by any verb; filled by populateFidValues, trimmed by checkFidInLabel,
	 * and never cleared in this class.
	 */
	private List<String> noSSDList;
	private final SSDModelUtils ssdModelUtils;
	/**
	 * Rule instance used to evaluate each label matched by a wildcard label name; evaluateRules
	 * uses it only on that path.
	 */
	private VblkVerbRule refRule;

	private int writeflag = 0;

	/**
	 * Count of verbs checked against the table plus wildcard matches; checkFidInLabel does nothing
	 * while it is zero or less.
	 */
	private int validCnt = 0;

	/**
	 * Constructor to instantiate variable
	 * 
	 * @param ssdModelUtils
	 */
	public VblkVerbRule(final SSDModelUtils ssdModelUtils) {
		vblkVerbTerm = new ArrayList<>();
		vblkVrbStr = "";
		noSSDList = new ArrayList<>();
		this.ssdModelUtils = ssdModelUtils;
	}

	/**
	 * method to evaluate the rule for Vblk objects
	 */
	@Override
	public void evaluateRules(final A2LVariable variable) throws CheckSSDException {
		try {
			final Characteristic lblchar = variable.getA2lCharacteristic();
			final CalDataPhy lblPhyVal = variable.getCalDataPhy();
			String lblName = variable.getLabelName();
			if (lblName.contains("*")) {
				Map<String, List<A2LVariable>> wldCrdmap = ssdModelUtils.getWildCardMap();
				if (wldCrdmap != null && !wldCrdmap.isEmpty()) {
					List<A2LVariable> varList = wldCrdmap.get(lblName);
					if (varList != null && !varList.isEmpty()) {
						// Each matched label gets its own copy of the verbs, because evaluate
						// rewrites and removes them; copying from refList keeps every copy based
						// on the same starting text.
						Collection<List<FidDefModel>> refList = new ArrayList<List<FidDefModel>>();
						addFidDef(vblkVerbTerm, refList);
						for (A2LVariable var : varList) {
							Collection<List<FidDefModel>> modList = new ArrayList<List<FidDefModel>>();
							addFidDef(refList, modList);
							refRule.setVblkVerbTerm(modList);
							refRule.evaluate(var.getA2lCharacteristic(), var.getCalDataPhy(), var.getLabelName());
						}
					}
				}
			} else {
				evaluate(lblchar, lblPhyVal, lblName);
			}
		} catch (Exception e) {
			// Any failure logs the line number and text, records the line number, and is rethrown
			// wrapped.
			ssdModelUtils.setErrLineNo(variable.getLineNo());
			SSDLogger.getLogger().error(new StringBuilder("\n Line No:").append(variable.getLineNo())
					.append("; \n Line :").append(variable.getCurLine()).append("; ").toString());
			throw new CheckSSDException(e);
		}
	}

	/**
	 * Only the verb text is carried into the new FidDefModel objects; flags set on the source
	 * models are not copied.
	 */
	private void addFidDef(Collection<List<FidDefModel>> srcList, Collection<List<FidDefModel>> destList) {
		for (List<FidDefModel> verblist : srcList) {
			List<FidDefModel> tempList = new ArrayList<>();
			verblist.stream().forEach(fidMod -> {
				FidDefModel nwFid = new FidDefModel();
				String str = fidMod.getFidVerb();
				nwFid.setFidVerb(str);
				tempList.add(nwFid);
			});
			destList.add(tempList);
		}
	}

	private void evaluate(Characteristic lblchar, CalDataPhy lblPhyVal, String lblName) {
		if (ssdModelUtils.checkForValidA2LValue(lblName)) {
			if (lblchar.getType().equalsIgnoreCase("VAL_BLK")) {
				boolean isCompuVTab = true;
				// The conversion must be a table method whose table casts to CompuVtab, otherwise
				// the cast throws and evaluateRules wraps the exception; a CompuVTabRange switches
				// IF lookups to its range map.
				CompuTable compuTabRef = ((CompuMethodTable) lblchar.getCompuMethodRef().getConversion())
						.getCompuTabRef();
				CompuVtab vTab = (CompuVtab) compuTabRef;
				if (compuTabRef instanceof CompuVTabRange) {
					isCompuVTab = false;
				}
				CalDataPhyValBlk vblkModel = (CalDataPhyValBlk) lblPhyVal;
				// Order matters: populateFidValues must fill noSSDList before checkFidInLabel
				// removes matched verbs from it, and the validCnt left by constructFidModel
				// decides whether checkFidInLabel runs.
				setRuleExecuatble(true);
				constructFidModel(vTab, vblkModel, isCompuVTab);
				populateFidValues(vblkModel.getAtomicValuePhy()[0][0]);
				checkFidInLabel(vblkModel);
			} else {
				setError(1088);
			}
		} else {
			setError(1088);
		}

	}

	private void constructFidModel(CompuVtab vTab, final CalDataPhyValBlk vblkModel, boolean isCompuVtab) {
		Map<Double, String> vTabMap = vTab.getCompVTabMap();
		List<String> wldList = new ArrayList<>();
		List<FidDefModel> remIndexList = new ArrayList<>();
		List<FidDefModel> tmpList = new ArrayList<>();
		Collection<List<FidDefModel>> remArrList = new ArrayList<>();
		SSDFile ssdFileInstance = ssdModelUtils.getSsdFileInstance();
		for (List<FidDefModel> verblist : getVblkVerbTerm()) {
			int count = 0;
			tmpList.clear();
			remIndexList.clear();
			for (FidDefModel fidDefModel : verblist) {
				String fidVerb = fidDefModel.getFidVerb();
				boolean isIfFlag = true;
				boolean isWrcdFlag = false;
				boolean isNotFlag = false;
				// For example, NOT(IF(ABC)) becomes (IF(ABC)), then IF(ABC) once the outer
				// brackets go, then (ABC) and finally ABC, with isNotFlag set; isIfFlag turns
				// false when ABC is not a value of the table.
				if (fidVerb.contains("NOT")) {
					fidVerb = fidVerb.replace("NOT", "");
					fidVerb = removeBrackets(fidVerb);
					fidDefModel.setFidVerb(fidVerb);
					isNotFlag = true;
					if (fidVerb.contains("IF")) {
						fidVerb = fidVerb.replace("IF", "");
						fidVerb = removeBrackets(fidVerb);
						// Text with a brace is resolved against the SSD file's constants before
						// the table lookup.
						if (fidVerb.contains("{")) {
							fidVerb = ssdModelUtils.constructFidDefName(fidVerb, ssdFileInstance.getConstants(), false);
						}
						fidDefModel.setFidVerb(fidVerb);
						if (isCompuVtab) {
							if (!vTabMap.containsValue(fidVerb)) {
								isIfFlag = false;
							}
						} else {
							if (!(((CompuVTabRange) vTab).getCompuVTabRangeMap().containsValue(fidVerb))) {
								isIfFlag = false;
							}
						}
					}
				} else if (fidVerb.contains("IF")) {
					fidVerb = fidVerb.replace("IF", "");
					fidVerb = removeBrackets(fidVerb);
					if (fidVerb.contains("{")) {
						fidVerb = ssdModelUtils.constructFidDefName(fidVerb, ssdFileInstance.getConstants(), false);
					}
					fidDefModel.setFidVerb(fidVerb);
					if (isCompuVtab) {
						if (!vTabMap.containsValue(fidVerb)) {
							isIfFlag = false;
						}
					} else {
						if (!(((CompuVTabRange) vTab).getCompuVTabRangeMap().containsValue(fidVerb))) {
							isIfFlag = false;
						}
					}
				}
				if (fidVerb.contains("{")) {
					fidVerb = ssdModelUtils.constructFidDefName(fidVerb, ssdFileInstance.getConstants(), false);
				}
				fidVerb = ssdModelUtils.chkForBrack(fidVerb);
				fidDefModel.setFidVerb(fidVerb);
				// A NOT verb with * or ? is taken out of its group and later replaced by one group
				// per matching label value. A verb whose IF value is unknown is removed. Any other
				// verb gets its NOT flag and error flag and is counted in validCnt.
				if ((fidVerb.contains("*") || fidVerb.contains("?")) && isNotFlag) {
					wldList.add(fidVerb);
					isWrcdFlag = true;
					remIndexList.add(fidDefModel);
				} else if (!isWrcdFlag && isIfFlag) {
					fidDefModel.setFidVerb(fidVerb);
					fidDefModel.setNotFlag(isNotFlag);
					checkFidInMap(vTabMap, fidDefModel);
					validCnt++;
				} else if (!isIfFlag) {
					tmpList.add(fidDefModel);
				}
				count++;
			}
			// Removal waits until the group's loop ends so the list is not changed while it is
			// iterated; a group emptied this way is collected for removal from vblkVerbTerm.
			if (!tmpList.isEmpty()) {
				for (FidDefModel mod : tmpList) {
					verblist.remove(mod);
					if (verblist.isEmpty()) {
						remArrList.add(verblist);
					}
				}
			}
			if (!remIndexList.isEmpty()) {
				for (FidDefModel wcdMod : remIndexList) {
					if (verblist.isEmpty()) {
						continue;
					} else {
						// Removal is by object, so earlier removals do not shift the target.
						verblist.remove(wcdMod);
					}

				}
			}

		}

		// Emptied groups are removed only after all groups have been visited, for the same reason.
		if (!remArrList.isEmpty()) {
			remArrList.forEach(vblkVerbTerm::remove);
		}
		addWcdFidInList(wldList, vblkVerbTerm, vblkModel);
	}

	private void addWcdFidInList(List<String> wcdLst, Collection<List<FidDefModel>> vblkList,
			CalDataPhyValBlk vblkModel) {
		// Only the values at [0][0] of the label's value array are searched, here and in the other
		// label checks.
		AtomicValuePhy[] lblValList = vblkModel.getAtomicValuePhy()[0][0];
		for (String wcdFid : wcdLst) {
			for (AtomicValuePhy lblVal : lblValList) {
				// Each label value accepted by validateWildCrdLbl becomes a new single-verb group
				// with the NOT flag set, so one pattern can add several groups.
				if (SSDStringUtils.validateWildCrdLbl(wcdFid, lblVal.getSValue())) {
					List<FidDefModel> fdList = new ArrayList<>();
					FidDefModel fidMod = new FidDefModel();
					fidMod.setFidVerb(lblVal.getSValue());
					validCnt++;
					fidMod.setNotFlag(true);
					fdList.add(fidMod);
					vblkList.add(fdList);
				}
			}
		}
	}

	/**
	 * Only a leading ( triggers stripping, followed by a trailing ) if there is one: (A) gives A,
	 * (A gives A, and A) stays unchanged.
	 */
	private String removeBrackets(String fidStr) {
		if (fidStr.startsWith("(")) {
			fidStr = fidStr.substring(1);
			if (fidStr.endsWith(")")) {
				fidStr = fidStr.substring(0, fidStr.lastIndexOf(')'));
			}
		}
		return fidStr;
	}

	private void checkFidInMap(Map<Double, String> vTabMap, FidDefModel fidDefModel) {
		// A verb containing * is always flagged as an error; any other verb is flagged when it is
		// not a value of vTabMap.
		boolean checkFid = fidDefModel.getFidVerb().contains("*") ? true
				: !vTabMap.containsValue(fidDefModel.getFidVerb());
		fidDefModel.setFidVerbErr(checkFid);
	}

	private void checkFidInLabel(CalDataPhyValBlk lblPhyVal) {
		AtomicValuePhy[] values = lblPhyVal.getAtomicValuePhy()[0][0];
		// Zero or fewer validated verbs means no verb is marked as present, and noSSDList keeps
		// every value.
		if (validCnt <= 0) {
			return;
		}
		for (List<FidDefModel> fidList : vblkVerbTerm) {
			for (FidDefModel model : fidList) {
				String fidVerb = model.getFidVerb();
				for (AtomicValuePhy phyVal : values) {
					// Matching is exact and case-sensitive; the first equal value marks the verb,
					// and the while loop removes every copy of it from noSSDList, since
					// populateFidValues can add duplicates.
					if (phyVal.getSValue().equals(fidVerb)) {
						model.setFidExist(true);
						while (getNoSSDList().contains(fidVerb)) {
							getNoSSDList().remove(fidVerb);
						}
						break;
					}
				}
			}
		}
	}

	private void populateFidValues(AtomicValuePhy[] fidValues) {
		for (AtomicValuePhy value : fidValues) {
			// Names containing unused or not_used in any letter case, such as Not_Used_3, are left
			// out of noSSDList; other values keep their original spelling.
			String fidName = value.getSValue().toLowerCase();
			if (fidName.contains("unused") || fidName.contains("not_used")) {
				continue;
			} else {
				getNoSSDList().add(value.getSValue());
			}
		}
	}

	/**
	 * method to clone Vblk verb rule
	 */
	@Override
	public Object clone() throws CloneNotSupportedException {
		// Verb text and noSSDList are copied into new lists; flags start fresh, and other fields
		// stay as super.clone() left them.
		final VblkVerbRule vRule = (VblkVerbRule) super.clone();
		vRule.noSSDList = new ArrayList<>(noSSDList);
		vRule.vblkVerbTerm = new ArrayList<List<FidDefModel>>();
		for (List<FidDefModel> modList : vblkVerbTerm) {
			List<FidDefModel> nwModList = new ArrayList<FidDefModel>();
			for (FidDefModel fidMod : modList) {
				FidDefModel nwFid = new FidDefModel();
				String str = fidMod.getFidVerb();
				nwFid.setFidVerb(str);
				nwModList.add(nwFid);
			}
			vRule.vblkVerbTerm.add(nwModList);
		}
		return vRule;
	}

	/**
	 * getter method for write flag
	 * 
	 * @return
	 */
	public int getWriteflag() {
		return writeflag;
	}

	/**
	 * setter method for write flag
	 * 
	 * @param writeflag
	 */
	public void setWriteflag(final int writeflag) {
		this.writeflag = writeflag;
	}

	/**
	 * getter method for validity count
	 * 
	 * @return
	 */
	public int getValidCnt() {
		return validCnt;
	}

	/**
	 * setter method for validity count
	 * 
	 * @param fidGoodCnt
	 */
	public void setValidCnt(final int fidGoodCnt) {
		this.validCnt = fidGoodCnt;
	}

	/**
	 * getter method for VblkVerbRule
	 * 
	 * @return
	 */
	public VblkVerbRule getRefRule() {
		return refRule;
	}

	/**
	 * setter method for refrule
	 * 
	 * @param refRule
	 */
	public void setRefRule(VblkVerbRule refRule) {
		// Must be set before evaluateRules runs on a label name containing *.
		this.refRule = refRule;
	}

	public int getWriteNonSSDVerbFlag() {
		return writeNonSSDVerbFlag;
	}

	public void setWriteNonSSDVerbFlag(final int writeNonSSDVerbFlag) {
		this.writeNonSSDVerbFlag = writeNonSSDVerbFlag;
	}

	public int getSingleWrtNonSSDVrbFlag() {
		return singleWrtNonSSDVrbFlag;
	}

	public void setSingleWrtNonSSDVrbFlag(final int singleWrtNonSSDVrbFlag) {
		this.singleWrtNonSSDVrbFlag = singleWrtNonSSDVrbFlag;
	}

	public List<String> getNoSSDList() {
		return noSSDList;
	}

	public Collection<List<FidDefModel>> getVblkVerbTerm() {
		return vblkVerbTerm;
	}

	public void setVblkVerbTerm(Collection<List<FidDefModel>> vblkVerbTerm) {
		this.vblkVerbTerm = vblkVerbTerm;
	}

	public String getVblkVrbStr() {
		return vblkVrbStr;
	}

	public void setVblkVrbStr(final String vblkVerbStr) {
		this.vblkVrbStr = vblkVerbStr;
	}

}
