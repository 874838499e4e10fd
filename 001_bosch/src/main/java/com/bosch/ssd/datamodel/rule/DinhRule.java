package com.bosch.ssd.datamodel.rule;

import com.bosch.calmodel.a2ldata.module.compute.CompuMethodTable;
import com.bosch.calmodel.a2ldata.module.compute.CompuVTabRange;
import com.bosch.calmodel.a2ldata.module.compute.CompuVtab;
import com.bosch.calmodel.a2ldata.module.labels.Characteristic;
import com.bosch.calmodel.caldataphy.AtomicValuePhy;
import com.bosch.calmodel.caldataphy.CalDataPhy;
import com.bosch.calmodel.caldataphy.CalDataPhyValBlk;
import com.bosch.checkssd.exception.CheckSSDException;
import com.bosch.checkssd.logger.SSDLogger;
import com.bosch.checkssd.reports.CheckSSDReport;
import com.bosch.checkssd.reports.errorrules.ErrorCode;
import com.bosch.ssd.datamodel.a2lvariable.A2LVariable;
import com.bosch.ssd.datamodel.mathterm.IMathTermElement;
import com.bosch.ssd.datamodel.mathterm.MathTerm;
import com.bosch.ssd.datamodel.mathterm.SSDString;
import com.bosch.ssd.datamodel.util.SSDModelUtils;
import com.bosch.ssd.datamodel.util.SSDStringUtils;
import com.bosch.ssd.datamodel.util.UseCases;

import java.util.ArrayList;
import java.util.Collection;
import java.util.List;
import java.util.Map;

/**
 * This class represents the rule for "fid_def_in_vblk".
 * 
 */
public class DinhRule extends CheckRule {

	/** The particular fid_def_in_vblk from which the fid and def has to be extracted. */
	private MathTerm a2lVar;
	
	/** The list of populated fid and def verbs. */
	private Collection<List<FidDefModel>> fidDefList;
	
	/** This will hold the list of fid that are not defined in SSD. */
	private List<String> noSSDList;
	
	/** The line where the def_in_fid is declared. */
	private String dinCheckStr;

	/** The write flag. */
	private int writeflag;
	
	/** The lim label name. */
	private String limLabelName;
	
	/** model util instance **/
	private final SSDModelUtils utilInst ;

	/**
	 * Instantiates a new dinh rule.
	 *
	 * @param utilInst the util inst
	 */
	public DinhRule(final SSDModelUtils utilInst) {
		super();
		setFidDefList(new ArrayList<List<FidDefModel>>());
		this.noSSDList = new ArrayList<String>();
		this.dinCheckStr = "";
		this.writeflag = 0;
		this.limLabelName = "";
		this.utilInst = utilInst ;
	}
	/**
	 * Gets the dinh AST node.
	 *
	 * @return the a2l var
	 */
	public MathTerm getA2lVar() {
		return a2lVar;
	}

	/**
	 * Sets the dinh AST node.
	 *
	 * @param a2lVar the new a2l var
	 */
	public void setA2lVar(MathTerm a2lVar) {
		this.a2lVar = a2lVar;
	}

	/**
	 * Gets the no ssd list.
	 *
	 * @return the no ssd list
	 */
	public List<String> getNoSSDList() {
		return noSSDList;
	}

	/**
	 * Gets the fid def list.
	 *
	 * @return the fid def list
	 */
	public Collection<List<FidDefModel>> getFidDefList() {
		return fidDefList;
	}

	/**
	 * Sets the fid def list.
	 *
	 * @param fidDefList the new fid def list
	 */
	public void setFidDefList(final Collection<List<FidDefModel>> fidDefList) {
		this.fidDefList = fidDefList;
	}

	/**
	 * Gets the din check str.
	 *
	 * @return the din check str
	 */
	public String getDinCheckStr() {
		return dinCheckStr;
	}

	/**
	 * Sets the din check str.
	 *
	 * @param dinCheckStr the new din check str
	 */
	public void setDinCheckStr(final String dinCheckStr) {
		this.dinCheckStr = dinCheckStr;
	}

	/**
	 * This method will implement the rule.
	 * 
	 * @param variable
	 *            a2lvariable for checking
	 * 
	 * @throws CheckSSDException
	 *             Checkssd Exception
	 */
	@Override
	public void evaluateRules(final A2LVariable variable) throws CheckSSDException {
		try {

			setRuleExecuatble(true);
			final Characteristic lblchar = variable.getA2lCharacteristic();
			final CalDataPhy lblPhyVal = variable.getCalDataPhy();
			final String lblName = variable.getLabelName();
			// The use case is an empty string when the variable has none.
			final String lblUseCase = variable.getUsecase() != null ? variable.getUsecase().getValue() : "";
			final CheckSSDReport rptInstance = utilInst.getRptInstance();
			final String replaceStrInWildCard = variable.getReplaceStrForWildCard();
			if (utilInst.checkForValidA2LValue(lblName)) {
				final String types = "VAL_BLK";
				if (lblchar.getType().equalsIgnoreCase(types) && lblPhyVal != null) {
					if (a2lVar != null) {
						A2LVariable var = null;
						if (a2lVar.getMathElement().get(0) instanceof A2LVariable) {
							var = (A2LVariable) a2lVar.getMathElement().get(0);
							if (var.getCalDataPhy() != null) {
								// The referenced value is normalized before it is compared with
								// the fid label.
								var.setCalDataPhy(utilInst.normalizeValueForfileFormats(var.getCalDataPhy(), var.getA2lCharacteristic(), var));
							}
						}
						else if (a2lVar.getMathElement().get(0) instanceof SSDString) {
							// A string element is resolved to a label, with the wildcard
							// replacement applied.
							var = (A2LVariable) utilInst.getA2LValues((IMathTermElement) a2lVar.getMathElement().get(0), replaceStrInWildCard);
						}
						if (var != null) {
							String defLblName = var.getLabelName();
							// A name containing braces holds constants. A new variable is built
							// from the resolved name, and its cal data is attached only when
							// present.
							if (defLblName.contains("{") && defLblName.contains("}")) {
								// Evaluate the constant names defined within { and }
								defLblName = utilInst.constructFidDefName(defLblName, utilInst.getSsdFileInstance().getConstants(), false);
								var = new A2LVariable(utilInst);
								var.setA2lCharacteristic(utilInst.getA2LCharacteristic(defLblName, null));

								if (utilInst.getCalData(var.getA2lCharacteristic().getName()) != null) {
									var.setCalDataPhy(utilInst.getCalData(var.getA2lCharacteristic().getName()));
								}

								var.setLabelName(defLblName);
							}
							// check the A2l values
							if (utilInst.checkForValidA2LValue(var.getLabelName())) {
								// populate an instance to validate the necessary a2l values
								final Characteristic defLabel = var.getA2lCharacteristic();
								this.limLabelName = defLabel.getName();

								// check for the necessary labels definition
								if (defLabel.getType().equalsIgnoreCase(types) && var.getCalDataPhy() != null) {
									this.limLabelName = defLabel.getName();

									boolean isFidCompuVTab = true;
									// Both labels must use a table conversion whose table is a
									// CompuVtab, or the cast throws. The exception is rethrown as
									// CheckSSDException.
									final CompuVtab fidTab = (CompuVtab) ((CompuMethodTable) lblchar.getCompuMethodRef().getConversion())
										.getCompuTabRef();
									final CompuVtab defTab = (CompuVtab) ((CompuMethodTable) defLabel.getCompuMethodRef().getConversion())
										.getCompuTabRef();
									// The table kind is taken from the fid label only, and
									// checkFidDefInMap applies it to the def table as well. The
									// def label must therefore use the same kind.
									if (((CompuMethodTable) lblchar.getCompuMethodRef().getConversion()).getCompuTabRef() instanceof CompuVTabRange) {
										isFidCompuVTab = false;
									}
									if (!this.fidDefList.isEmpty()) {
										// Fid verbs must be resolved here before
										// checkFidDefInLabel runs, because that check compares the
										// rewritten fid and def verb names against the label
										// values.
										checkFidDefInMap(fidTab, defTab, isFidCompuVTab);
										final CalDataPhyValBlk fidVblk = (CalDataPhyValBlk) lblPhyVal;
										final CalDataPhyValBlk defVblk = (CalDataPhyValBlk) var.getCalDataPhy();
										checkFidDefInLabel(fidVblk, defVblk);
									}
									else {
										setError(3264);
									}
								}
								else {
									setError(1088);
								}

							}
							else if (getError() != 0) {
								final StringBuilder tmpBuilder = new StringBuilder("");
								tmpBuilder.append(new StringBuilder("ERROR:%s in formula of label ,")
									.append(variable.getLabelName()).append(" ,").append(" line ").append(variable.getLineNo())
									.append("  \n").append(variable.getCurLine()).append("\n").toString());
								rptInstance.getRptMsgInstance().getDirLogMsgBuilder().append(tmpBuilder.toString());
								rptInstance.getRptMsgInstance().getDirErrMsgBuilder().append(tmpBuilder.toString());
								rptInstance.getRptMsgInstance().getSyntaxErrList().add(tmpBuilder.toString());
								if (SSDStringUtils.isCompliUC(lblUseCase) || lblUseCase.equals(UseCases.QSSD.getValue())) {
									utilInst.createErrorRuleModel(variable, "Syntactical Error", ErrorCode.PARSERERR, "");
                                 }

							}
						}
					}
				}
				else {
					setError(1088);
				}

			}
			else if (getError() != 0) {
				final StringBuilder tmpBuilder = new StringBuilder("");
				tmpBuilder.append(new StringBuilder("ERROR:%s in formula of label ,").append(variable.getLabelName()).append(" ,")
					.append(" line ").append(variable.getLineNo()).append("  \n").append(variable.getCurLine()).append("\n").toString());
				rptInstance.getRptMsgInstance().getDirLogMsgBuilder().append(tmpBuilder.toString());
				rptInstance.getRptMsgInstance().getDirErrMsgBuilder().append(tmpBuilder.toString());
				rptInstance.getRptMsgInstance().getSyntaxErrList().add(tmpBuilder.toString());
				if (lblUseCase != null && (SSDStringUtils.isCompliUC(lblUseCase) || lblUseCase.equals(UseCases.QSSD.getValue()))) {
					utilInst.createErrorRuleModel(variable, "Syntactical Error", ErrorCode.PARSERERR, "");
                 }

			}
		}
		catch (final Exception e) {
			// set global variable with present line no
			utilInst.setErrLineNo(variable.getLineNo());
			SSDLogger.getLogger().error(new StringBuilder("\n Line No:").append(variable.getLineNo()).append(";")
				.append(" \n Line :").append(variable.getCurLine()).append("; ").toString());

			// Any failure, including cast failures, is logged with the current line number and
			// then rethrown.
			throw new CheckSSDException(e);
		}

	}
	
	/**
	 * Checkseach values in fid def is present in fid and def compuTab.
	 *
	 * @param fidTab the fid tab
	 * @param defTab the def tab
	 * @param isFidCompuVTab if fid compu V tab.
	 */
	private void checkFidDefInMap(final CompuVtab fidTab, final CompuVtab defTab, boolean isFidCompuVTab) {
		final Map<Double, String> fidVTabMap = fidTab.getCompVTabMap();
		final Map<Double, String> defVTabMap = defTab.getCompVTabMap();
		String fidVarb = "";

		for (final List<FidDefModel> fidDefModelList : getFidDefList()) {
			for (final FidDefModel model : fidDefModelList) {
				// The model's fid verb is overwritten with the name after constants are resolved.
				fidVarb = utilInst.constructFidDefName(model.getFidVerb(), utilInst.getSsdFileInstance().getConstants(), false);
				model.setFidVerb(fidVarb);
				if(isFidCompuVTab){
					if (!fidVTabMap.containsValue(fidVarb)) {
						model.setFidVerbErr(true);
					}
				}else{
					if(!((CompuVTabRange) fidTab).getCompuVTabRangeMap().containsValue(fidVarb)){
						model.setFidVerbErr(true);
					}
				}
				final List<String> tmpList = new ArrayList<String>();

				for (String defVerb : model.getDefVerbList()) {
					defVerb = utilInst.constructFidDefName(defVerb, utilInst.getSsdFileInstance().getConstants(), false);
					tmpList.add(defVerb);
					final Map<String, Boolean> defErrMap = model.getDefVerbErr();
					if(isFidCompuVTab){
						// The value true means the def verb is missing from the def table.
						// Duplicate def verbs share one map entry.
						defErrMap.put(defVerb, !defVTabMap.containsValue(defVerb));
					}else{
					   final CompuVTabRange vtabRangeObj = (CompuVTabRange) defTab;
					   defErrMap.put(defVerb, !vtabRangeObj.getCompuVTabRangeMap().containsValue(defVerb));
					}
					
				}
				// The def verbs are replaced by their resolved names, in the same order.
				model.setDefVerbList(tmpList);
			}
		}
	}

	/** 
	 * Check each values in fid def is present in fid and def label within the fid_def_in_vblk.
	 *
	 * @param fidLblPhyVal this is the fid label of fid_def_in_vblk
	 * @param defLblPhyVal this is the def label of fid_def_in_vblk
	 */
	private void checkFidDefInLabel(final CalDataPhyValBlk fidLblPhyVal, final CalDataPhyValBlk defLblPhyVal) {
        // Only the values at [0][0] of the value blocks are compared.
        final AtomicValuePhy[] fidValues = fidLblPhyVal.getAtomicValuePhy()[0][0];
		final AtomicValuePhy[] defValues = defLblPhyVal.getAtomicValuePhy()[0][0];
		String fid = "";
		boolean isValFound = false;
		boolean isFidExist = false;
		int count = 0;
		List<String> nwDefVerbs = null;
		int index = 0;
		
		// Every fid value not marked unused is listed first, and each one referenced by a model is
		// removed below. What remains are fids with no SSD entry. remove drops only one
		// occurrence, so a repeated fid value stays listed.
		populateFidValues(fidValues);
		final Collection<List<FidDefModel>> fidDuplValues = new ArrayList<List<FidDefModel>>();
		for (final List<FidDefModel> fidDefList1 : this.getFidDefList()) {
			if (!fidDefList1.isEmpty()) {
				final List<FidDefModel> modList = new ArrayList<FidDefModel>();
				for (final FidDefModel model : fidDefList1) {
					count = 0;
					fid = model.getFidVerb();
					isFidExist = false;
					nwDefVerbs = new ArrayList<String>();
					index = 0;
					for (final AtomicValuePhy fidAtmVal : fidValues) {
						// Fid and def blocks are paired by position. count is the index of the
						// matching fid value, and the def value at that same index is the one
						// compared.
						if (fid.equals(fidAtmVal.getSValue())) {
							index = count;
							model.setFidExist(true);
							isFidExist = true;
							if (this.getNoSSDList().contains(fid)) {
								this.getNoSSDList().remove(fid);
							}
							nwDefVerbs = new ArrayList<String>();
							for (final String defVerb : model
									.getDefVerbList()) {
								// The length guard keeps defValues[count] in range: count stays
								// below fidValues.length, so the def block must hold at least as
								// many values as the fid block.
								if (fidValues.length <= defValues.length
										&& defVerb
												.equals(defValues[count].getSValue())) {
									isValFound = true;
									modList.add(model);
									nwDefVerbs.add(defVerb);
									break;
								}
							}
						}
						if (isValFound) {
							break;
						}
						else {
							count++;
						}
					}
					// Once one model in a group matches, the rest of that group is not examined,
					// so modList holds at most that single model.
					if (isValFound) {
						isValFound = false;
						break;
					}
					else if (!isFidExist || nwDefVerbs.isEmpty()) {
						model.setDefVblkErr(true);
						if (index < defValues.length) {
							model.setLimverb(defValues[index].getSValue());
						}
					}
				}
				// A group with a match is reduced to the matching model. A group without one is
				// kept whole, with its error flags set.
				if (!modList.isEmpty()) {
					fidDuplValues.add(modList);
				}
				else {
					fidDuplValues.add(fidDefList1);
				}
			}
		}
		// The list is replaced only when at least one non-empty group was processed.
		if (!fidDuplValues.isEmpty()) {
			this.fidDefList = fidDuplValues;
		}

	}

	/**
	 * Adds the fid values whose name does not contain unused or not_used to the no SSD list.
	 *
	 * @param fidValues the fid values
	 */
	private void populateFidValues(final AtomicValuePhy[] fidValues) {
		for (final AtomicValuePhy value : fidValues) {
			// The unused markers are matched case-insensitively, but the value is stored in its
			// original case.
			final String fidName = value.getSValue().toLowerCase();
			if (!fidName.contains("unused") && !fidName.contains("not_used")) {
				this.getNoSSDList().add(value.getSValue());
			}
		}
	}

	/**
	 * Gets the writeflag.
	 *
	 * @return the writeflag
	 */
	public int getWriteflag() {
		return writeflag;
	}

	/**
	 * Sets the writeflag.
	 *
	 * @param writeflag the new writeflag
	 */
	public void setWriteflag(int writeflag) {
		this.writeflag = writeflag;
	}

	/**
	 * Gets the lim label name.
	 *
	 * @return the lim label name
	 */
	public String getLimLabelName() {
		return limLabelName;
	}

	/**
	 * Sets the lim label name.
	 *
	 * @param limLabelName the new lim label name
	 */
	public void setLimLabelName(String limLabelName) {
		this.limLabelName = limLabelName;
	}

	/* (non-Javadoc)
	 * @see com.bosch.ssd.datamodel.rule.CheckRule#clone()
	 */
	@Override
	public Object clone() throws CloneNotSupportedException {
		final DinhRule dRule = (DinhRule) super.clone();
		// The fid def models and noSSDList are copied for the clone because the checks modify them.
		dRule.fidDefList = this.utilInst.cloneFidDefModLst(this.fidDefList);
		dRule.noSSDList = new ArrayList<String>(this.noSSDList);
		return dRule;
	}
}
