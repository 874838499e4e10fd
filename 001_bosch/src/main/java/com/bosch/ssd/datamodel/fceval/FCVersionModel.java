package com.bosch.ssd.datamodel.fceval;

/**
 * The Class FCVersionModel.
 */
public class FCVersionModel {

    /** The has two blocks. */
    private boolean hasTwoBlocks;

    /** The alternate number. */
    private Integer alternateNumber;

    /** The variant number. */
    private Integer variantNumber;

    /** The bug fix number. */
    private Integer bugFixNumber;

    /**
     * For a function version this counts the leading letter-free pieces, and is 0 above three
     * pieces. For a limit it is the raw piece count. FunctionComparator treats versions with
     * different counts as out of limit.
     */
    private int noOfPieces;

    /** The second block model. */
    private FCVersionModel secondBlockModel;

    /**
     * Checks if is checks for two blocks.
     *
     * @return true, if is checks for two blocks
     */
    public boolean isHasTwoBlocks() {
        return hasTwoBlocks;
    }

    /**
     * Sets the checks for two blocks.
     *
     * @param hasTwoBlocks
     *            the new checks for two blocks
     */
    public void setHasTwoBlocks(boolean hasTwoBlocks) {
        this.hasTwoBlocks = hasTwoBlocks;
    }

    /**
     * Gets the alternate number.
     *
     * @return the alternate number
     */
    public Integer getAlternateNumber() {
        // Null means the piece is absent or not all digits, and FunctionComparator treats a null
        // number on either side as equal. Variant and bug fix numbers follow the same rule.
        return alternateNumber;
    }

    /**
     * Sets the alternate number.
     *
     * @param alternateNumber
     *            the new alternate number
     */
    public void setAlternateNumber(Integer alternateNumber) {
        this.alternateNumber = alternateNumber;
    }

    /**
     * Gets the variant number.
     *
     * @return the variant number
     */
    public Integer getVariantNumber() {
        return variantNumber;
    }

    /**
     * Sets the variant number.
     *
     * @param variantNuber
     *            the new variant number
     */
    public void setVariantNumber(Integer variantNuber) {
        this.variantNumber = variantNuber;
    }

    /**
     * Gets the bug fix number.
     *
     * @return the bug fix number
     */
    public Integer getBugFixNumber() {
        return bugFixNumber;
    }

    /**
     * Sets the bug fix number.
     *
     * @param bugFixNumber
     *            the new bug fix number
     */
    public void setBugFixNumber(Integer bugFixNumber) {
        this.bugFixNumber = bugFixNumber;
    }

    /**
     * Gets the second block model.
     *
     * @return the second block model
     */
    public FCVersionModel getSecondBlockModel() {
        // Null unless hasTwoBlocks is true. FCEVALModel sets both together for input that contains
        // an underscore.
        return secondBlockModel;
    }

    /**
     * Sets the second block model.
     *
     * @param secondBlockModel
     *            the new second block model
     */
    public void setSecondBlockModel(FCVersionModel secondBlockModel) {
        this.secondBlockModel = secondBlockModel;
    }

    /**
     * Gets the no of pieces.
     *
     * @return the no of pieces
     */
    public int getNoOfPieces() {
        return noOfPieces;
    }

    /**
     * Sets the no of pieces.
     *
     * @param noOfPieces
     *            the new no of pieces
     */
    public void setNoOfPieces(int noOfPieces) {
        this.noOfPieces = noOfPieces;
    }

}
