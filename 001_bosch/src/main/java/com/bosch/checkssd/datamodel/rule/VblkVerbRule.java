package com.bosch.checkssd.datamodel.rule;

import com.bosch.calmodel.a2ldata.module.compute.CompuMethodTable;
import com.bosch.calmodel.a2ldata.module.compute.CompuTable;
import com.bosch.calmodel.a2ldata.module.compute.CompuVTabRange;
import com.bosch.calmodel.a2ldata.module.compute.CompuVtab;
import com.bosch.calmodel.a2ldata.module.labels.Characteristic;
import com.bosch.calmodel.caldataphy.AtomicValuePhy;
import com.bosch.calmodel.caldataphy.CalDataPhy;
import com.bosch.calmodel.caldataphy.CalDataPhyValBlk;
import com.bosch.checkssd.datamodel.SSDFile;
import com.bosch.checkssd.datamodel.a2lvariable.A2LVariable;
import com.bosch.checkssd.datamodel.util.SSDModelUtils;
import com.bosch.checkssd.datamodel.util.SSDStringUtils;
import com.bosch.checkssd.exception.CheckSSDException;
import com.bosch.checkssd.logger.SSDLogger;

import java.util.ArrayList;
import java.util.Collection;
import java.util.List;
import java.util.Map;

/**
 * Value block verb rule Using this rule the fid verbs of VAL_BLK
 * characteristics are evaluated
 * 
 */
public class VblkVerbRule extends CheckRule {

	/**
	 * Fid verb lists of the rule
	 */
	private Collection<List<FidDefModel>> vblkVerbTerm = new ArrayList<List<FidDefModel>>();

	/**
	 * varible Conatining the write NON-SSD verbs flag
	 */
	private int writeNonSSDVerbFlag;

	/**
	 * varible Conatining the write single NON-SSD verbs flag
	 */
	private int singleWrtNonSSDVrbFlag;

	/**
	 * Vblk verb string
	 */
	private String vblkVrbStr = "";

	/**
	 * list containing the Non SSD verbs for a value blk
	 */
	private List<String> noSSDList = new ArrayList<String>();

	private int writeflag = 0;

	/**
	 * Counts the verbs checked against the vtab plus the wildcard matches; checkFidInLabel runs
	 * only when it is above zero.
	 */
	private int validCnt = 0;

	/**
	 * Receives the fresh verb lists for each variable of a wildcard label.
	 */
	private VblkVerbRule refRule;

	private final SSDModelUtils ssdModelUtils;

	/**
	 * Constructor
	 * 
	 * @param utils
	 */
	public VblkVerbRule(final SSDModelUtils utils) {

		this.ssdModelUtils = utils;

	}

	/**
	 * Evaluates rule for a variable. Wild card label names are resolved to
	 * all matching variables, each of which is evaluated.
	 * 
	 * @param variable
	 *            the variable for which validations need to be performed.
	 */
	@Override
	public void evaluateRules(final A2LVariable variable)
			throws CheckSSDException {
		try {
			final Characteristic lblchar = variable.getA2lCharacteristic();
			final CalDataPhy lblPhyVal = variable.getCalDataPhy();
			final String lblName = variable.getLabelName();

			if (lblName.contains("*")) {

				final Map<String, List<A2LVariable>> wldCrdmap = this.ssdModelUtils
						.getWildCardMap();
				// A wildcard label with no resolved variables is skipped without an error.
				if (wldCrdmap == null || wldCrdmap.isEmpty()) {
					return;
				}

				final List<A2LVariable> varList = wldCrdmap.get(lblName);
				if (varList == null || varList.isEmpty()) {
					return;
				}
				// Snapshot the verb lists before any label is evaluated, because evaluation
				// rewrites verbs and removes lists. Each matching variable then starts from a
				// fresh copy of the rule as written.
				final Collection<List<FidDefModel>> refList = new ArrayList<List<FidDefModel>>();
				// copy the existing vblk fid values list to another temp list
				this.addFidDef(this.vblkVerbTerm, refList);

				for (final A2LVariable var : varList) {
					final Collection<List<FidDefModel>> modList = new ArrayList<List<FidDefModel>>();
					this.addFidDef(refList, modList);
					// refRule must be set before a wildcard label is evaluated; a null refRule
					// ends in a CheckSSDException.
					final VblkVerbRule rule = this.refRule;
					rule.setVblkVerbTerm(modList);
					rule.evaluate(var.getA2lCharacteristic(),
							var.getCalDataPhy(), var.getLabelName());
				}
			} else {
				this.evaluate(lblchar, lblPhyVal, lblName);
			}
		} catch (final Exception e) {
			this.ssdModelUtils.setErrLineNo(variable.getLineNo());
			SSDLogger
					.getLogger()
					.error("\n Line No:" + variable.getLineNo() + "^ \n Line :"
							+ variable.getCurLine() + "; ");
			throw new CheckSSDException(e);
		}
	}

	/**
	 * Copies only the verb string of each model; the NOT, error and existence flags of the copy
	 * start at their defaults.
	 */
	private void addFidDef(final Collection<List<FidDefModel>> srcList,
			final Collection<List<FidDefModel>> destList) {
		for (final List<FidDefModel> verblist : srcList) {
			final List<FidDefModel> tempList = new ArrayList<FidDefModel>();
			verblist.stream().forEach(fidMod -> {
				final FidDefModel nwFid = new FidDefModel();
				final String str = fidMod.getFidVerb();
				nwFid.setFidVerb(str);
				tempList.add(nwFid);
			});

			destList.add(tempList);

		}

	}

	/**
	 * Evaluates the fid verbs for a value block label against its compu vtab
	 * and its values.
	 * 
	 * @param lblchar
	 *            characteristic of the label
	 * @param lblPhyVal
	 *            physical data of the label
	 * @param lblName
	 *            label name
	 */
	private void evaluate(final Characteristic lblchar,
			final CalDataPhy lblPhyVal, final String lblName) {
		if (this.ssdModelUtils.checkForValidA2LValue(lblName)) {

			if (lblchar.getType().equalsIgnoreCase("VAL_BLK")) {
				boolean isCompuVTab = true;
				final CompuMethodTable ref = (CompuMethodTable) lblchar
						.getCompuMethodRef().getConversion();
				final CompuTable compuTabRef = ref.getCompuTabRef();
				// Plain and range tables are both handled as CompuVtab; isCompuVTab alone selects
				// which map the IF verbs are checked against.
				final CompuVtab vTab = (CompuVtab) compuTabRef;
				if (compuTabRef instanceof CompuVTabRange) {

					isCompuVTab = false;
				}
				final CalDataPhyValBlk vblkModel = (CalDataPhyValBlk) lblPhyVal;

				this.setRuleExecuatble(true);

				// Order matters here. constructFidModel counts the valid verbs, populateFidValues
				// fills noSSDList with every used value, and checkFidInLabel then removes the
				// values named by verbs, leaving only the values no verb covers. Only the first
				// row of atomic values is used.
				this.constructFidModel(vTab, vblkModel, isCompuVTab);

				this.populateFidValues(vblkModel.getAtomicValuePhy()[0][0]);
				this.checkFidInLabel(vblkModel);
			} else {

				this.setError(6272);
			}

		} else {

			this.setError(6272);

		}
	}

	/**
	 * Resolves the fid verbs of the rule. Negated verbs with WILDCARD chars
	 * are matched against the values of the value block.
	 * 
	 * @param vTab
	 *            compu table
	 * @param vblkModel
	 *            the value block data.
	 * @param isCompuVtab
	 *            flag to tell whether the compu is of plain vtab type (not
	 *            vtab range)
	 */
	private void constructFidModel(final CompuVtab vTab,
			final CalDataPhyValBlk vblkModel, final boolean isCompuVtab) {

		final Map<Double, String> vTabMap = vTab.getCompVTabMap();

		final List<String> wldList = new ArrayList<String>();
		final List<Integer> remIndexList = new ArrayList<Integer>();
		final List<FidDefModel> tmpList = new ArrayList<FidDefModel>();

		final Collection<List<FidDefModel>> remArrList = new ArrayList<List<FidDefModel>>();
		final SSDFile ssdFileInstance = this.ssdModelUtils.getSsdFileInstance();

		for (final List<FidDefModel> verblist : this.getVblkVerbTerm()) {
			int count = 0;
			tmpList.clear();
			remIndexList.clear();
			for (final FidDefModel fidDefModel : verblist) {

				String fidVerb = fidDefModel.getFidVerb();
				boolean isIfFlag = true;
				boolean isWrcdFlag = false;

				boolean isNotFlag = false;
				// contains matches NOT anywhere in the verb, and replace drops every occurrence;
				// the same holds for IF below. A NOT verb may wrap an IF verb.
				if (fidVerb.contains("NOT")) {
					fidVerb = fidVerb.replace("NOT", "");
					fidVerb = this.removeBrackets(fidVerb);
					fidDefModel.setFidVerb(fidVerb);
					isNotFlag = true;

					if (fidVerb.contains("IF")) {
						fidVerb = fidVerb.replace("IF", "");
						fidVerb = this.removeBrackets(fidVerb);
						if (fidVerb.contains("{")) {
							fidVerb = this.ssdModelUtils.constructFidDefName(
									fidVerb, ssdFileInstance.getConstants(),
									false);
						}
						fidDefModel.setFidVerb(fidVerb);

						if (isCompuVtab) {
							// if verb is NOT IF check for existence in the
							// vtab map when the compu vtab is not of vtabrange
							if (!vTabMap.containsValue(fidVerb)) {
								isIfFlag = false;
							}
						} else {
							if (!((CompuVTabRange) vTab).getCompuVTabRangeMap()
									.containsValue(fidVerb)) {
								isIfFlag = false;
							}
						}

					}

				} else if (fidVerb.contains("IF")) {
					fidVerb = fidVerb.replace("IF", "");
					fidVerb = this.removeBrackets(fidVerb);

					if (fidVerb.contains("{")) {
						fidVerb = this.ssdModelUtils.constructFidDefName(
								fidVerb, ssdFileInstance.getConstants(), false);
					}

					fidDefModel.setFidVerb(fidVerb);
					if (isCompuVtab) {
						// if verb is IF check for existence in the vtab map
						// when the compu vtab is not of vtabrange
						if (!vTabMap.containsValue(fidVerb)) {
							isIfFlag = false;
						}
					} else {
						if (!((CompuVTabRange) vTab).getCompuVTabRangeMap()
								.containsValue(fidVerb)) {
							isIfFlag = false;
						}
					}

				}

				if (fidVerb.contains("{")) {

					fidVerb = this.ssdModelUtils.constructFidDefName(fidVerb,
							ssdFileInstance.getConstants(), false);
				}

				fidVerb = this.ssdModelUtils.chkForBrack(fidVerb);
				fidDefModel.setFidVerb(fidVerb);
				// Negated verbs with * or ? are not checked here. They are collected in wldList,
				// removed from their list and later expanded against the label values.
				if ((fidVerb.contains("*") || fidVerb.contains("?"))
						&& isNotFlag) {
					wldList.add(fidVerb);
					isWrcdFlag = true;
					remIndexList.add(count);

				} else {
					// Verbs that pass the IF check are checked against the vtab and counted in
					// validCnt; verbs whose IF name is absent from the table are dropped.
					if (!isWrcdFlag && isIfFlag) {

						fidDefModel.setFidVerb(fidVerb);

						fidDefModel.setNotFlag(isNotFlag);

						this.checkFidInMap(vTabMap, fidDefModel);
						this.validCnt++;

					} else if (!isIfFlag) {
						tmpList.add(fidDefModel);
					}
				}
				count++;

			}

			// Removal happens after the loop over verblist, so the list is not changed while it is
			// iterated. Lists that become empty are removed from vblkVerbTerm once all lists are
			// done.
			if (!remIndexList.isEmpty()) {
				for (int i = remIndexList.size() - 1; i >= 0; i--) {
					if (!verblist.isEmpty()) {
						verblist.remove(remIndexList.get(i).intValue());
					}
				}
			}

			if (!tmpList.isEmpty()) {
				for (final FidDefModel mod : tmpList) {
					verblist.remove(mod);
					if (verblist.isEmpty()) {
						remArrList.add(verblist);
					}
				}
			}
		}

		if (!remArrList.isEmpty()) {
			remArrList.forEach(this.vblkVerbTerm::remove);
		}
		this.addWcdFidInList(wldList, this.vblkVerbTerm, vblkModel);

	}

	/**
	 * Adds one single-verb list with notFlag set for each label value that matches a negated
	 * wildcard. A value matching two wildcards is added twice, and every match raises validCnt.
	 */
	private void addWcdFidInList(final List<String> wcdLst,
			final Collection<List<FidDefModel>> vblkList,
			final CalDataPhyValBlk vblkModel) {
		final AtomicValuePhy[] lblValList = vblkModel.getAtomicValuePhy()[0][0];

		for (final String wcdFid : wcdLst) {
			for (final AtomicValuePhy lblVal : lblValList) {

				if (SSDStringUtils.validateWildCrdLbl(wcdFid,
						lblVal.getSValue())) {
					final List<FidDefModel> fdList = new ArrayList<FidDefModel>();
					final FidDefModel fidMod = new FidDefModel();
					fidMod.setFidVerb(lblVal.getSValue()); // add the matching
															// fid
					this.validCnt++;

					fidMod.setNotFlag(true);
					fdList.add(fidMod);
					vblkList.add(fdList);

				}
			}
		}

	}

	/**
	 * Strips one leading '(' and, only then, a trailing ')': '(A)' becomes 'A', '(A' becomes 'A',
	 * and 'A)' stays unchanged.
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

	/**
	 * Marks the fid as erroneous if it contains a wildcard or is not present
	 * in the compu vtab
	 * 
	 * @param vTabMap
	 *            compu vtab table
	 * @param fidDefModel
	 *            fid rule model
	 */
	private void checkFidInMap(final Map<Double, String> vTabMap,
			final FidDefModel fidDefModel) {

		// Matching is against the text values of the vtab and is exact and case-sensitive.
		boolean checkFid = false;

		if (fidDefModel.getFidVerb().contains("*")
				|| !vTabMap.containsValue(fidDefModel.getFidVerb())) {
			checkFid = true;
		}

		fidDefModel.setFidVerbErr(checkFid);

	}

	/**
	 * Check if the fid values are present in the label and update the
	 * corresponding data structure containing list
	 * 
	 * @param lblPhyVal
	 *            label model
	 */
	private void checkFidInLabel(final CalDataPhyValBlk lblPhyVal) {

		final AtomicValuePhy[] values = lblPhyVal.getAtomicValuePhy()[0][0];

		// if there are verbs present in the vblk SSD verb rule
		if (this.validCnt > 0) {
			for (final List<FidDefModel> fidList : this.vblkVerbTerm) {
				for (final FidDefModel model : fidList) {
					final String fidVerb = model.getFidVerb();
					for (final AtomicValuePhy phyVal : values) {
						if (phyVal.getSValue().equals(fidVerb)) {
							model.setFidExist(true);
							// populateFidValues adds a value once per occurrence, so every copy is
							// removed.
							while (this.getNoSSDList().contains(fidVerb)) {
								this.getNoSSDList().remove(fidVerb);
							}
							break;
						}
					} // verb loop end;
				}
			}
		}

	}

	/**
	 * Adds the vblk fids to the non SSD list unless they are marked as unused
	 * or not_used.
	 */
	private void populateFidValues(final AtomicValuePhy[] fidValues) {

		for (final AtomicValuePhy value : fidValues) {
			// The unused/not_used test ignores case, but the value is stored with its original
			// case so checkFidInLabel can remove it by exact match.
			final String fidName = value.getSValue().toLowerCase();
			if (!fidName.contains("unused") && !fidName.contains("not_used")) {
				this.getNoSSDList().add(value.getSValue());
			}
		}

	}

	/**
	 * {@inheritDoc}
	 */
	@Override
	public Object clone() throws CloneNotSupportedException {

		final VblkVerbRule vRule = (VblkVerbRule) super.clone();
		// Verb lists are copied so that evaluating the clone cannot change the original's verbs.
		// noSSDList is copied as well, so the clone keeps its own list.
		vRule.noSSDList = new ArrayList<String>(this.noSSDList);
		vRule.vblkVerbTerm = new ArrayList<List<FidDefModel>>();
		for (final List<FidDefModel> modList : this.vblkVerbTerm) {
			final List<FidDefModel> nwModList = new ArrayList<FidDefModel>();
			for (final FidDefModel fidMod : modList) {
				final FidDefModel nwFid = new FidDefModel();
				final String str = fidMod.getFidVerb();
				nwFid.setFidVerb(str);
				nwModList.add(nwFid);
			}
			vRule.vblkVerbTerm.add(nwModList);
		}
		return vRule;
	}

	/**
	 * @return the writeflag
	 */
	public int getWriteflag() {
		return this.writeflag;
	}

	/**
	 * @param writeflag
	 *            the writeflag to set
	 */
	public void setWriteflag(final int writeflag) {
		this.writeflag = writeflag;
	}

	/**
	 * @return the validCnt
	 */
	public int getValidCnt() {
		return this.validCnt;
	}

	/**
	 * @param validCnt
	 *            the validCnt to set
	 */
	public void setValidCnt(final int validCnt) {
		this.validCnt = validCnt;
	}

	/**
	 * @return the refRule
	 */
	public VblkVerbRule getRefRule() {
		return this.refRule;
	}

	/**
	 * @param refRule
	 *            the refRule to set
	 */
	public void setRefRule(final VblkVerbRule refRule) {
		this.refRule = refRule;
	}

	/**
	 * @return the writeNonSSDVerbFlag
	 */
	public int getWriteNonSSDVerbFlag() {
		return this.writeNonSSDVerbFlag;
	}

	/**
	 * @param writeNonSSDVerbFlag
	 *            the writeNonSSDVerbFlag to set
	 */
	public void setWriteNonSSDVerbFlag(final int writeNonSSDVerbFlag) {
		this.writeNonSSDVerbFlag = writeNonSSDVerbFlag;
	}

	/**
	 * @return the singleWrtNonSSDVrbFlag
	 */
	public int getSingleWrtNonSSDVrbFlag() {
		return this.singleWrtNonSSDVrbFlag;
	}

	/**
	 * @param singleWrtNonSSDVrbFlag
	 *            the singleWrtNonSSDVrbFlag to set
	 */
	public void setSingleWrtNonSSDVrbFlag(final int singleWrtNonSSDVrbFlag) {
		this.singleWrtNonSSDVrbFlag = singleWrtNonSSDVrbFlag;
	}

	/**
	 * @return the noSSDList
	 */
	public List<String> getNoSSDList() {
		return this.noSSDList;
	}

	/**
	 * @return the vblkVerbTerm
	 */
	public Collection<List<FidDefModel>> getVblkVerbTerm() {
		return this.vblkVerbTerm;
	}

	/**
	 * @param vblkVerbTerm
	 *            the vblkVerbTerm to set
	 */
	public void setVblkVerbTerm(final Collection<List<FidDefModel>> vblkVerbTerm) {
		this.vblkVerbTerm = vblkVerbTerm;
	}

	/**
	 * @return the vblkVrbStr
	 */
	public String getVblkVrbStr() {
		return this.vblkVrbStr;
	}

	/**
	 * @param vblkVrbStr
	 *            the vblkVrbStr to set
	 */
	public void setVblkVrbStr(final String vblkVrbStr) {
		this.vblkVrbStr = vblkVrbStr;
	}

}
