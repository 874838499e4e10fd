/*
 * Checks a DINH rule. The label being evaluated must be a FID value block, and the rule's DEF term
 * names a second value block, the LIM label, whose entries must line up with it position by
 * position. evaluateRules validates both labels. It then calls checkFidDefInMap, which rewrites
 * every FID and DEF verb through the SSD constants and flags verbs missing from the labels' verbal
 * tables, and only after that checkFidDefInLabel, which matches the rewritten verbs against the
 * first row of both blocks. Results end up on the FidDefModel objects, in noSSDList and
 * limLabelName, in the rule's error code or in the report's syntax-error lists.
 */
package com.bosch.checkssd.datamodel.rule;

import com.bosch.calmodel.a2ldata.module.compute.CompuMethodTable;
import com.bosch.calmodel.a2ldata.module.compute.CompuVTabRange;
import com.bosch.calmodel.a2ldata.module.compute.CompuVtab;
import com.bosch.calmodel.a2ldata.module.labels.Characteristic;
import com.bosch.calmodel.caldataphy.AtomicValuePhy;
import com.bosch.calmodel.caldataphy.CalDataPhy;
import com.bosch.calmodel.caldataphy.CalDataPhyValBlk;
import com.bosch.checkssd.datamodel.a2lvariable.A2LVariable;
import com.bosch.checkssd.datamodel.mathterm.IMathTermElement;
import com.bosch.checkssd.datamodel.mathterm.MathTerm;
import com.bosch.checkssd.datamodel.mathterm.SSDString;
import com.bosch.checkssd.datamodel.util.SSDModelUtils;
import com.bosch.checkssd.datamodel.util.SSDStringUtils;
import com.bosch.checkssd.datamodel.util.UseCases;
import com.bosch.checkssd.exception.CheckSSDException;
import com.bosch.checkssd.logger.SSDLogger;
import com.bosch.checkssd.reports.CheckSSDReport;
import com.bosch.checkssd.reports.errorrules.ErrorCode;

import java.util.ArrayList;
import java.util.Collection;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

/**
 * DINH rule
 * Checks the FID/DEF definitions of a DINH rule against the FID label and the DEF (LIM) label.
 */
public class DinhRule extends CheckRule {

    /**
     * DEF Param
     */
    private MathTerm a2lVar;

    /**
     * FID/DEF definitions
     */
    private Collection<List<FidDefModel>> fidDefList;

    /**
     * NoSSD List
     */
    private List<String> noSSDList;

    /**
     * Din Check String
     */
    private String dinCheckStr;
    /**
     * Only stored and returned through its getter and setter; nothing in this class reads it.
     */
    private int writeflag;

    /**
     * LIM label name specifying the label defined using the DINH keyword
     */
    private String limLabelName;
    /**
     * Every label lookup, calibration-data lookup, SSD constant table and the report instance are
     * reached through this helper given to the constructor.
     */
    private final SSDModelUtils utilInst;

    /**
     * a2lVar starts as null, so evaluateRules does nothing past the FID type check until setA2lVar
     * has supplied the DEF term.
     */
    public DinhRule(final SSDModelUtils utilInst) {
        this.setFidDefList(new ArrayList<List<FidDefModel>>());
        this.noSSDList = new ArrayList<String>();
        this.dinCheckStr = "";
        this.writeflag = 0;
        this.limLabelName = "";
        this.utilInst = utilInst;
    }

    /**
     * Retrieves the value of the DEF parameter
     *
     * @return MathTerm
     */
    public MathTerm getA2lVar() {
        return a2lVar;
    }

    /**
     * Sets the DEF parameter value
     *
     * @param var A2LVar of type MathTerm
     */
    public void setA2lVar(final MathTerm var) {
        a2lVar = var;
    }

    /**
     * Retrieves NoSSDList
     *
     * @return the NoSSDList
     */
    public List<String> getNoSSDList() {
        return noSSDList;
    }

    /**
     * @return the fidDefList
     */
    public Collection<List<FidDefModel>> getFidDefList() {
        return fidDefList;
    }

    /**
     * @param fidDefList the fidDefList to set
     */
    public void setFidDefList(final Collection<List<FidDefModel>> fidDefList) {
        this.fidDefList = fidDefList;
    }

    /**
     * @return the dinCheckStr
     */
    public String getDinCheckStr() {
        return this.dinCheckStr;
    }

    /**
     * @param dinCheckStr the dinCheckStr to set
     */
    public void setDinCheckStr(final String dinCheckStr) {
        this.dinCheckStr = dinCheckStr;
    }

    @Override
    public void evaluateRules(final A2LVariable variable) throws CheckSSDException {
        try {
            // Marked executable before any check, so the flag stays set even when a later step
            // sets an error or throws.
            this.setRuleExecuatble(true);
            final Characteristic lblchar = variable.getA2lCharacteristic();
            final CalDataPhy lblPhyVal = variable.getCalDataPhy();
            final String lblName = variable.getLabelName();
            // A missing use case becomes "" so that the equals calls in both report branches never
            // see null.
            final String lblUseCase = variable.getUsecase() != null ? variable.getUsecase().getValue() : "";
            final CheckSSDReport rptInstance = this.utilInst.getRptInstance();
            final String replaceStrInWildCard = variable.getReplaceStrForWildCard();

            A2LVariable var = null;
            // An invalid FID label produces a report only when an error code is already nonzero;
            // otherwise the method returns silently.
            if (this.utilInst.checkForValidA2LValue(lblName)) {
                if (lblchar.getType().equalsIgnoreCase("VAL_BLK") && (null != lblPhyVal)) {
                    // A null DEF term, or a first math element of any other type, leaves var null,
                    // and nothing is checked or reported.
                    if (null != a2lVar) {
                        // Only the first element of the DEF term is used; a direct A2LVariable
                        // gets its calibration data normalized in place before the comparison.
                        if (a2lVar.getMathElement().get(0) instanceof A2LVariable) {
                            var = (A2LVariable) a2lVar.getMathElement().get(0);
                            if (var.getCalDataPhy() != null) {
                                var.setCalDataPhy(this.utilInst.normalizeValueForfileFormats(var.getCalDataPhy(),
                                        var.getA2lCharacteristic(), var));
                            }
                        }
                        else if (a2lVar.getMathElement().get(0) instanceof SSDString) {
                            // A string DEF term is resolved to a label through getA2LValues, with
                            // the wildcard replacement text of the current variable.
                            var = (A2LVariable) this.utilInst.getA2LValues((IMathTermElement) a2lVar.getMathElement().get(0),
                                    replaceStrInWildCard);
                        }
                        if (null != var) {
                            /*
                             * Supports LIM value given as a combination
                             * of a string and a constant
                             */
                            String defLblName = var.getLabelName();
                            // When the name holds both braces, it is rebuilt through
                            // constructFidDefName with the SSD file constants, and a fresh
                            // A2LVariable is built for the rebuilt name, so its characteristic and
                            // data come from fresh lookups rather than from the parsed term.
                            if (defLblName.contains("{") && defLblName.contains("}")) {
                                defLblName = this.utilInst.constructFidDefName(defLblName,
                                        this.utilInst.getSsdFileInstance().getConstants(), false);
                                var = new A2LVariable(this.utilInst);
                                var.setA2lCharacteristic(this.utilInst.getA2LCharacteristic(defLblName, null));
                                // Calibration data is attached only when the lookup finds some;
                                // otherwise it stays null and the VAL_BLK check below sets error
                                // 5504.
                                if (this.utilInst.getCalData(var.getA2lCharacteristic().getName()) != null) {
                                    var.setCalDataPhy(this.utilInst.getCalData(var.getA2lCharacteristic().getName()));
                                }
                                var.setLabelName(defLblName);
                            }

                            if (this.utilInst.checkForValidA2LValue(var.getLabelName())) {
                                final Characteristic defLabel = var.getA2lCharacteristic();
                                // Recorded as soon as the DEF label is valid, even if the DEF
                                // label then fails the VAL_BLK check.
                                this.limLabelName = defLabel.getName();
                                if (defLabel.getType().equalsIgnoreCase("VAL_BLK") && (null != var.getCalDataPhy())) {
                                    this.limLabelName = defLabel.getName();
                                    boolean isFidCompuVTab = true;
                                    // Both labels must use table conversions; any other conversion
                                    // fails these casts, and the catch block rethrows the failure
                                    // as CheckSSDException.
                                    final CompuVtab fidTab = (CompuVtab) ((CompuMethodTable) lblchar.getCompuMethodRef()
                                            .getConversion()).getCompuTabRef();
                                    final CompuVtab defTab = (CompuVtab) ((CompuMethodTable) defLabel.getCompuMethodRef()
                                            .getConversion()).getCompuTabRef();
                                    // The table kind is decided from the FID label only, and the
                                    // same flag later decides how the DEF table is read.
                                    if (((CompuMethodTable) lblchar.getCompuMethodRef()
                                            .getConversion()).getCompuTabRef() instanceof CompuVTabRange) {
                                        isFidCompuVTab = false;

                                    }
                                    // The map check must come first because it rewrites the FID
                                    // and DEF verbs on the models, and the block comparison then
                                    // matches those rewritten names against the block values.
                                    if (!this.fidDefList.isEmpty()) {
                                        this.checkFidDefInMap(fidTab, defTab, isFidCompuVTab);
                                        // Both blocks were checked above to be VAL_BLK with
                                        // non-null data before these casts.
                                        final CalDataPhyValBlk fidVblk = (CalDataPhyValBlk) lblPhyVal;
                                        final CalDataPhyValBlk defVblk = (CalDataPhyValBlk) var.getCalDataPhy();

                                        this.checkFidDefInLabel(fidVblk, defVblk);
                                    }
                                    else /*
                                     *
                                     * Fid Definitions are missing */ {
                                        // No FID/DEF definitions were parsed for this rule.
                                        this.setError(3264);
                                    }
                                }
                                else /*
                                 *
                                 * Def Characteristic is Not Valid */ {
                                    this.setError(5504);
                                }
                            }
                            else if (this.getError() != 0) {
                                // Reached when the resolved DEF label is not valid and an error
                                // code is already set; the entry holds rule info, label, use case
                                // (or "-") and an error line that joins line number and line text
                                // with "^".
                                StringBuilder tmpBuilder = new StringBuilder("");
                                final String ruleInfo = variable.getRuleInfo() != null ? variable.getRuleInfo() : "-";

                                tmpBuilder.append(ruleInfo + "\r\n");
                                tmpBuilder.append(variable.getLabelName() + "\r\n");
                                if (null != variable.getUsecase()) {
                                    tmpBuilder.append(variable.getUsecase().name() + "\r\n");
                                }
                                else {
                                    tmpBuilder.append("-" + "\r\n");
                                }
                                tmpBuilder.append("ERROR:%s in formula of label ," + variable.getLabelName()
                                + " ," + " line " + variable.getLineNo() + "^" + variable.getCurLine() + "\r\n");
                                // The same text goes to the directory log builder (followed by
                                // "^"), to the directory error builder and to the syntax-error
                                // list.
                                rptInstance.getRptMsgInstance().getDirLogMsgBuilder().append(tmpBuilder.toString() + "^");
                                rptInstance.getRptMsgInstance().getDirErrMsgBuilder(tmpBuilder.toString());
                                rptInstance.getRptMsgInstance().getSyntaxErrList().add(tmpBuilder.toString());
                                /* Check for Compliance or QSSD Report */
                                if (SSDStringUtils.isCompliUC(lblUseCase) || lblUseCase.equals(UseCases.QSSD.getValue())) {
                                    this.utilInst.createErrorRuleModel(variable, "Syntactical Error", ErrorCode.PARSERERR,
                                            "");
                                }
                            }
                        }
                    }
                }
                else /*
                 *
                 * Label Characteristic is Not Valid */ {
                    // The FID label is not a VAL_BLK or has no calibration data.
                    this.setError(5504);
                }
            }
            else if (this.getError() != 0) {
                // Same report as the DEF branch above, except that the line number and the line
                // text are separated by two spaces and a newline instead of "^".
                StringBuilder tmpBuilder = new StringBuilder("");
                final String ruleInfo = variable.getRuleInfo() != null ? variable.getRuleInfo() : "-";

                tmpBuilder.append(ruleInfo + "\r\n");
                tmpBuilder.append(variable.getLabelName() + "\r\n");
                if (null != variable.getUsecase()) {
                    tmpBuilder.append(variable.getUsecase().name() + "\r\n");
                }
                else {
                    tmpBuilder.append("-" + "\r\n");
                }
                tmpBuilder.append("ERROR:%s in formula of label ," + variable.getLabelName() + " ," + " line "
                        + variable.getLineNo() + "  \n" + variable.getCurLine() + "\r\n");
                rptInstance.getRptMsgInstance().getDirLogMsgBuilder().append(tmpBuilder.toString() + "^");
                rptInstance.getRptMsgInstance().getDirErrMsgBuilder(tmpBuilder.toString());
                rptInstance.getRptMsgInstance().getSyntaxErrList().add(tmpBuilder.toString());
                /* Check for Compliance or QSSD Report */
                if (lblUseCase != null
                        && (SSDStringUtils.isCompliUC(lblUseCase) || lblUseCase.equals(UseCases.QSSD.getValue()))) {
                    this.utilInst.createErrorRuleModel(variable, "Syntactical Error", ErrorCode.PARSERERR, "");
                }
            }

            return;
        }
        catch (final Exception e) {
            // Any failure records the line number on the helper and is logged and rethrown; flags
            // already written to the models and limLabelName are not rolled back.
            this.utilInst.setErrLineNo(variable.getLineNo());
            SSDLogger.getLogger()
            .error(new StringBuilder("\n Line No:").append(variable.getLineNo()).append("^ \n Line :")
                    .append(variable.getCurLine()).append("; ").toString());
            throw new CheckSSDException(e);
        }
    }

    /**
     * Resolves the FID and DEF verbs of the FIDDEFList and checks them against
     * the verbal tables of the FID and DEF labels.
     * Set the respective flags, if there is a deviation in data
     *
     * @param fidTab
     * @param defTab
     * @param isFidCompuVTab
     */
    private void checkFidDefInMap(final CompuVtab fidTab, final CompuVtab defTab,
            final boolean isFidCompuVTab) {
        // Both maps go from a numeric value to its verbal text; only the texts are searched.
        final Map<Double, String> fidVTabMap = fidTab.getCompVTabMap();
        final Map<Double, String> defVTabMap = defTab.getCompVTabMap();
        String fidVarb = "";

        for (final List<FidDefModel> fidDefModelList : this.getFidDefList()) {
            for (final FidDefModel model : fidDefModelList) {
                // The rewritten verb is stored back on the model, so the models are changed in
                // place and the later block comparison sees the rewritten name.
                fidVarb = this.utilInst.constructFidDefName(model.getFidVerb(),
                        this.utilInst.getSsdFileInstance().getConstants(), false);
                model.setFidVerb(fidVarb);
                if (isFidCompuVTab) {
                    // Error flags are only ever set to true here and never cleared, so a flag from
                    // an earlier evaluation of the same model stays set.
                    if (!fidVTabMap.containsValue(fidVarb)) {
                        model.setFidVerbErr(true);
                    }
                }
                else {
                    if (!((CompuVTabRange) fidTab).getCompuVTabRangeMap().containsValue(fidVarb)) {
                        model.setFidVerbErr(true);
                    }
                }
                final List<String> tmpList = new ArrayList<String>();
                // Each DEF verb is rewritten the same way; the error map is keyed by the rewritten
                // verb, with true meaning it is absent from the DEF table, and duplicate verbs
                // share one entry.
                for (String defVerb : model.getDefVerbList()) {
                    defVerb = this.utilInst.constructFidDefName(defVerb,
                            this.utilInst.getSsdFileInstance().getConstants(), false);
                    tmpList.add(defVerb);
                    final Map<String, Boolean> defErrMap = model.getDefVerbErr();
                    if (isFidCompuVTab) {
                        defErrMap.put(defVerb, !defVTabMap.containsValue(defVerb));
                    }
                    else {
                        // When the FID table is a range table, the DEF table is read as a range
                        // table too.
                        final CompuVTabRange vtabRangeObj = (CompuVTabRange) defTab;
                        defErrMap.put(defVerb, !vtabRangeObj.getCompuVTabRangeMap().containsValue(defVerb));
                    }
                }
                // The rewritten list has the same length and order as the original DEF verbs.
                model.setDefVerbList(tmpList);
            }
        }
    }

    /**
     * Compares the data available in FIDDEFList with data available in both
     * FID and DEF label.
     * Set the respective flags, if there is a deviation in data
     *
     * @param fidLblPhyVal
     * @param defLblPhyVal
     */
    private void checkFidDefInLabel(final CalDataPhyValBlk fidLblPhyVal, final CalDataPhyValBlk defLblPhyVal) {
        // Only the first row ([0][0]) of each value block is compared.
        final AtomicValuePhy[] fidValues = fidLblPhyVal.getAtomicValuePhy()[0][0];
        final AtomicValuePhy[] defValues = defLblPhyVal.getAtomicValuePhy()[0][0];

        String fid = "";
        boolean isValFound = false;
        boolean isFidExist = false;
        int count = 0;
        List<String> nwDefVerbs = null;

        /*
         * Populate the noSSDList, Ignore the values if its unused or not_used
         */
        this.populateFidValues(fidValues);
        // Holds the reduced inner lists; an inner list that is empty is skipped here and is not
        // carried into it.
        final Collection<List<FidDefModel>> fidDuplValues = new ArrayList<List<FidDefModel>>();
        for (final List<FidDefModel> fidDefList1 : this.getFidDefList()) {
            if (!fidDefList1.isEmpty()) {
                final List<FidDefModel> modList = new ArrayList<FidDefModel>();
                for (final FidDefModel model : fidDefList1) {
                    /* Check for FID Verb exist in FID Value Block */
                    count = 0;
                    fid = model.getFidVerb();
                    isFidExist = false;
                    nwDefVerbs = new ArrayList<String>();
                    int index = 0;
                    // Labelled so that a positional match ends the scan of the FID block at once.
                    fidMatch: {
                        for (final AtomicValuePhy fidAtmVal : fidValues) {
                            // If a FID value appears several times, the scan goes on past an
                            // occurrence whose DEF position does not match, so index ends at the
                            // last occurrence seen.
                            if (fid.equals(fidAtmVal.getSValue())) {
                                index = count;
                                model.setFidExist(true);
                                isFidExist = true;
                                /*
                                 * Remove the fid from noSSDList
                                 */
                                if (this.getNoSSDList().contains(fid)) {
                                    // List.remove drops only the first equal entry, so a FID value
                                    // listed twice in the block leaves one copy in noSSDList.
                                    this.getNoSSDList().remove(fid);
                                }
                                /*
                                 * Check for all the Def value presence in Def
                                 * Vblk
                                 */
                                nwDefVerbs = new ArrayList<String>();
                                for (final String defVerb : model.getDefVerbList()) {
                                    // When the FID block is longer than the DEF block, no DEF verb
                                    // can match, and every model is flagged.
                                    if ((fidValues.length <= defValues.length)) {
                                        // Example: FID block [A,B,C] and DEF block [x,y,z]; a
                                        // model with FID verb B and DEF verbs [y] matches at
                                        // position 1, while DEF verbs [z] do not, because only y
                                        // sits at position 1.
                                        if (defVerb.equals(defValues[count].getSValue())) {
                                            isValFound = true;
                                            modList.add(model);
                                            nwDefVerbs.add(defVerb);
                                            break fidMatch;
                                        }
                                    }
                                }
                            }
                            count++;
                        }
                    }
                    // The first matching model ends the loop over its inner list; models after it
                    // are neither matched nor flagged.
                    if (isValFound) {
                        isValFound = false;
                        break;
                    }
                    else if (!(isFidExist && !nwDefVerbs.isEmpty())) {
                        // Every model without a positional match is flagged, recording the DEF
                        // value at index, if the DEF block has one, as its LIM verb.
                        model.setDefVblkErr(true);
                        // index is still 0 when the FID verb was not found, so the LIM verb is
                        // then the first DEF value; the bound check covers an empty DEF block.
                        if (index < defValues.length) {
                            model.setLimverb(defValues[index].getSValue());
                        }
                    }
                }
                // A list with a match is reduced to its single matched model; otherwise the
                // original list is kept unchanged.
                if (!modList.isEmpty()) {
                    fidDuplValues.add(modList);
                }
                else {
                    fidDuplValues.add(fidDefList1);
                }
            }

        }
        // The definitions are replaced only when at least one non-empty inner list was seen.
        if (!fidDuplValues.isEmpty()) {
            this.fidDefList = fidDuplValues;
        }
    }

    /**
     * Populate Fid values from Limit Label
     *
     * @param fidValues
     */
    private void populateFidValues(final AtomicValuePhy[] fidValues) {
        // Names are tested in lower case, so "Unused", "NOT_USED" or any name containing those
        // words are skipped, while the kept names are added with their original case.
        for (final AtomicValuePhy value : fidValues) {
            final String fidName = value.getSValue().toLowerCase();
            if (!fidName.contains("unused") && !fidName.contains("not_used")) {
                // The list is only appended to; nothing in this class clears it between
                // evaluations of the same instance.
                this.getNoSSDList().add(value.getSValue());
            }
        }
    }

    public int getWriteflag() {
        return writeflag;
    }

    public void setWriteflag(final int writeflag) {
        this.writeflag = writeflag;
    }

    /**
     * Gets the Limit Label Name specifying the Label defined using the DINH
     * keyword
     *
     * @return the limLabel
     */
    public String getLimLabelName() {
        return this.limLabelName;
    }

    /**
     * Sets the Limit Label Name specifying the Label defined using the DINH
     * keyword
     *
     * @param limLabelName the limLabel to set
     */
    public void setLimLabelName(final String limLabelName) {
        this.limLabelName = limLabelName;
    }

    /*
     *(non-Javadoc)
     *@see java.lang.Object#clone()
     *
     */
    @Override
    public Object clone() throws CloneNotSupportedException {
        // Evaluation rewrites verbs and flags on the models and replaces the list, so fidDefList
        // gets its own copy. noSSDList gets its own copy too.
        final DinhRule dRule = (DinhRule) super.clone();
        dRule.fidDefList = this.utilInst.cloneFidDefModLst(this.fidDefList);
        dRule.noSSDList = new ArrayList<String>(this.noSSDList);
        return dRule;
    }
}
