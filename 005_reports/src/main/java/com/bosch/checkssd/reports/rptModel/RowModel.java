/*
 * Holds the cell texts of one report row, together with its deviation assessment, cell comments,
 * rule id, row number and comparison details. Equality depends only on the row's check data
 * (label, use case, status, axes, values, limits, type, result, statement and contact) plus the
 * rule id. The deviation fields, comments, row number, reasons and calibration info are left out
 * of equality. As a result, rows from two reports match even when their assessments or positions
 * differ. hashCode uses the same fields except the rule id.
 */
package com.bosch.checkssd.reports.rptModel;

import com.bosch.calcomp.commonutil.CommonUtils;

import java.util.Objects;

/**
 * Row Model
 */
public class RowModel {

    /**
     * The check data is final, while the deviation and comment fields have setters and can be
     * replaced after the row is built.
     */
    private final String labelName;
    private String labelCellComment;
    private final String useCase;
    private final String status;
    /**
     * The deviation fields are not part of equals or hashCode, so replacing them never changes
     * whether two rows match.
     */
    private String deviationResponsible;
    private String deviationRespComment;
    private String deviationStatus;
    private String deviationStatusComment;
    private String deviationComment;
    private String deviationCommentCellComment;
    private final String indexX;
    private final String indexY;
    private final String valueX;
    private final String valueY;
    private final String valLesser;
    private final String lowerLmt;
    private final String valOk;
    private final String valNE;
    private final String upperLmt;
    private final String valGreater;
    private final String type;
    private final String mcResult;
    private final String verbalStmt;
    private final String contact;
    /**
     * ruleId is mutable and takes part in equals but not in hashCode. Changing it never changes
     * the hash, but it can change which rows count as equal.
     */
    private String ruleId;
    /**
     * The row number is left out of equality, so the same row found at different positions still
     * matches.
     */
    private int rowNum;
    /**
     * The constructor does not set this, so it is null until setComparisionComment is called.
     */
    private String comparisionComment;
    private String reasons;
    private String calDataInfo;

    /**
     * The parameter order differs from the field order. reasons comes right after
     * devCommentCellComment, and calDataInfo comes just before rowNum, so positional callers must
     * follow this signature.
     */
    public RowModel(String lblName, String labelCellComment, String useCase, String status, String deviationResponsible, String deviationRespComment,
            String deviationStatus, String deviationStatusComment, String deviationComment, String devCommentCellComment, String reasons, String indexX, String indexY,
            String valueX, String valueY, String valLesser, String lowerLmt, String valOk, String valNE, String upperLmt, String valGreater, String type,
            String mcResult, String verbalStmt, String contact, String ruleId, String calDataInfo, int rowNum) {
        this.labelName = lblName;
        this.labelCellComment = labelCellComment;
        this.useCase = useCase;
        this.status = status;
        this.deviationResponsible = deviationResponsible;
        this.deviationRespComment = deviationRespComment;
        this.deviationStatus = deviationStatus;
        this.deviationStatusComment = deviationStatusComment;
        this.deviationComment = deviationComment;
        this.deviationCommentCellComment = devCommentCellComment;
        this.indexX = indexX;
        this.indexY = indexY;
        this.valueX = valueX;
        this.valueY = valueY;
        this.valLesser = valLesser;
        this.lowerLmt = lowerLmt;
        this.valOk = valOk;
        this.valNE = valNE;
        this.upperLmt = upperLmt;
        this.valGreater = valGreater;
        this.type = type;
        this.mcResult = mcResult;
        this.verbalStmt = verbalStmt;
        this.contact = contact;
        this.ruleId = ruleId;
        this.rowNum = rowNum;
        setReasons(reasons);
        this.calDataInfo = calDataInfo;
    }

    public String getDeviationResponsible() {
        return deviationResponsible;
    }

    public void setDeviationResponsible(String deviationResponsible) {
        this.deviationResponsible = deviationResponsible;
    }

    public String getDeviationRespComment() {
        return deviationRespComment;
    }

    public void setDeviationRespComment(String deviationRespComment) {
        this.deviationRespComment = deviationRespComment;
    }

    public String getDeviationStatus() {
        return deviationStatus;
    }

    public void setDeviationStatus(String deviationStatus) {
        this.deviationStatus = deviationStatus;
    }

    public String getDeviationStatusComment() {
        return deviationStatusComment;
    }

    public void setDeviationStatusComment(String deviationStatusComment) {
        this.deviationStatusComment = deviationStatusComment;
    }

    public String getDeviationComment() {
        return deviationComment;
    }

    public void setDeviationComment(String deviationComment) {
        this.deviationComment = deviationComment;
    }

    public String getDeviationCommentCellComment() {
        return deviationCommentCellComment;
    }

    public void setDeviationCommentCellComment(String deviationCommentCellComment) {
        this.deviationCommentCellComment = deviationCommentCellComment;
    }

    public String getComparisionComment() {
        return comparisionComment;
    }

    public void setComparisionComment(String comparisionComment) {
        this.comparisionComment = comparisionComment;
    }

    public String getLabelName() {
        return labelName;
    }

    public String getLabelCellComment() {
        return labelCellComment;
    }

    public void setLabelCellComment(String labelCellComment) {
        this.labelCellComment = labelCellComment;
    }

    public String getUseCase() {
        return useCase;
    }

    public String getStatus() {
        return status;
    }

    public String getIndexX() {
        return indexX;
    }

    public String getIndexY() {
        return indexY;
    }

    public String getValueX() {
        return valueX;
    }

    public String getValueY() {
        return valueY;
    }

    public String getValLesser() {
        return valLesser;
    }

    public String getLowerLmt() {
        return lowerLmt;
    }

    public String getValOk() {
        return valOk;
    }

    public String getValNE() {
        return valNE;
    }

    public String getUpperLmt() {
        return upperLmt;
    }

    public String getValGreater() {
        return valGreater;
    }

    public String getType() {
        return type;
    }

    public String getMcResult() {
        return mcResult;
    }

    public String getVerbalStmt() {
        return verbalStmt;
    }

    public String getContact() {
        return contact;
    }

    public String getRuleId() {
        return ruleId;
    }

    public void setRuleId(String ruleId) {
        this.ruleId = ruleId;
    }

    public int getRowNum() {
        return rowNum;
    }

    public String getReasons() {
        return reasons;
    }

    public void setReasons(String reasons) {
        this.reasons = reasons;
    }

    public String getCalDataInfo() {
        return calDataInfo;
    }

    public void setCalDataInfo(String calDataInfo) {
        this.calDataInfo = calDataInfo;
    }

    public void setRowNum(int rowNum) {
        this.rowNum = rowNum;
    }

    @Override
    public boolean equals(Object obj) {
        if (Objects.isNull(obj)) {
            return false;
        }
        // The exact class check means a subclass instance never equals a RowModel.
        if (getClass() != obj.getClass()) {
            return false;
        }

        RowModel cNewModel = (RowModel)obj;

        if (checkRowValues(cNewModel)) {
            return true;
        }

        return false;
    }

    /**
     * All eighteen fields must be equal, and the first mismatch ends the check.
     */
    private boolean checkRowValues(RowModel cNewModel) {
        if (CommonUtils.isEquals(this.getLabelName(), cNewModel.getLabelName()) && CommonUtils.isEquals(this.getUseCase(), cNewModel.getUseCase())
                && CommonUtils.isEquals(this.getStatus(), cNewModel.getStatus()) && CommonUtils.isEquals(this.getIndexX(), cNewModel.getIndexX())
                && CommonUtils.isEquals(this.getIndexY(), cNewModel.getIndexY()) && CommonUtils.isEquals(this.getValueX(), cNewModel.getValueX())
                && CommonUtils.isEquals(this.getValueY(), cNewModel.getValueY()) && CommonUtils.isEquals(this.getValLesser(), cNewModel.getValLesser())
                && CommonUtils.isEquals(this.getLowerLmt(), cNewModel.getLowerLmt()) && CommonUtils.isEquals(this.getValOk(), cNewModel.getValOk())
                && CommonUtils.isEquals(this.getValNE(), cNewModel.getValNE()) && CommonUtils.isEquals(this.getUpperLmt(), cNewModel.getUpperLmt())
                && CommonUtils.isEquals(this.getValGreater(), cNewModel.getValGreater()) && CommonUtils.isEquals(this.getType(), cNewModel.getType())
                && CommonUtils.isEquals(this.getMcResult(), cNewModel.getMcResult()) && CommonUtils.isEquals(this.getVerbalStmt(), cNewModel.getVerbalStmt())
                && CommonUtils.isEquals(this.getContact(), cNewModel.getContact()) && CommonUtils.isEquals(this.getRuleId(), cNewModel.getRuleId())) {
            return true;
        }
        return false;
    }

    @Override
    public int hashCode() {
        // The rule id is left out here, so this hash uses a subset of the fields in equals. Equal
        // rows therefore always hash alike. Any field added to this hash must also be compared in
        // checkRowValues.
        return Objects.hash(this.labelName, this.useCase, this.status, this.indexX, this.indexY, this.valueX, this.valueY, this.valLesser,
                this.lowerLmt, this.valOk, this.valNE, this.upperLmt, this.valGreater, this.type, this.mcResult, this.verbalStmt, this.contact);
    }

}
