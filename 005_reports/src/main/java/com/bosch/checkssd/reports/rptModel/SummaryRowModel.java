package com.bosch.checkssd.reports.rptModel;

/**
 * Summary Row Model
 */
public class SummaryRowModel {

    /**
     * One row of a predecessor Summary sheet, fixed at construction. Empty cells are held as "".
     */
    private final String labelName;
    private final String labelCellComment;
    private final String responsible;
    private final String decision;
    private final String status;
    private final String comment;
    private final String ruleId;
    private final int rowNum;

    /**
     * Parameter order follows RowModel: label and its cell comment first, the row index last.
     */
    public SummaryRowModel(String labelName, String labelCellComment, String responsible, String decision, String status,
            String comment, String ruleId, int rowNum) {
        this.labelName = labelName;
        this.labelCellComment = labelCellComment;
        this.responsible = responsible;
        this.decision = decision;
        this.status = status;
        this.comment = comment;
        this.ruleId = ruleId;
        this.rowNum = rowNum;
    }

    /**
     * @return the responsible
     */
    public String getResponsible() {
        return responsible;
    }

    /**
     * @return the decision
     */
    public String getDecision() {
        return decision;
    }

    /**
     * @return the status
     */
    public String getStatus() {
        return status;
    }

    /**
     * @return the comment
     */
    public String getComment() {
        return comment;
    }

}
