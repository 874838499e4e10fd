package com.bosch.ssd.datamodel.fceval;

/**
 * The Class FCEVALModel. This class holds the data model for Function Version
 * Compare with ASC File.
 */
public class FCEVALModel {

    /** The Constant BLOCKS. */
    private static final String BLOCKS = "\\_";

    /** The Constant PIECES. */
    private static final String PIECES = "\\.";

    /** The lower limit version. */
    private FCVersionModel lowerLimitVersion;

    /** The upper limit version. */
    private FCVersionModel upperLimitVersion;

    /** The function version. */
    private FCVersionModel functionVersion;

    /**
     * Instantiates a new FCEVALModel object.
     *
     * @param startNumber
     *            the start number
     * @param inputNumber
     *            the input number
     * @param endNumber
     *            the end number
     */
    public FCEVALModel(String startNumber, String inputNumber,
            String endNumber) {
        // Only the function version goes through the letter check in validateInputFnVersion. The
        // two limits keep every piece, so a limit piece with letters is still counted but its
        // number is left null.
        this.setLowerLimitVersion(createVersionModel(startNumber, false));
        this.setFunctionVersion(createVersionModel(inputNumber, true));
        this.setUpperLimitVersion(createVersionModel(endNumber, false));
    }

    /**
     * This method will create the Model Information for functions enclosed in
     * quotes
     *
     * @param versionInfo
     *            the version info
     * @param isIpFnVersion
     *            the is ip fn version
     * @return the FC version model
     */
    private FCVersionModel createVersionModel(String versionInfo,
            boolean isIpFnVersion) {
        FCVersionModel versionModel = new FCVersionModel();
        // check if number is having only one block or two blocks
        if (versionInfo.contains("_")) {
            versionModel.setHasTwoBlocks(true);
            // BLOCKS and PIECES are regexes for String.split, so an unescaped "." would match
            // every character. Only the first two blocks are read, so "1.2_3.4_5" ignores "5".
            // With a trailing underscore, as in "1.2_", the second block is empty.
            String[] blocks = versionInfo.split(BLOCKS, -1);
            setVersionInformation(blocks[0], versionModel, isIpFnVersion);
            versionModel.setSecondBlockModel(new FCVersionModel());
            setVersionInformation(blocks[1],
                    versionModel.getSecondBlockModel(), isIpFnVersion);
        } else {
            setVersionInformation(versionInfo, versionModel, isIpFnVersion);
        }
        return versionModel;
    }

    /**
     * Sets the version information.
     *
     * @param versionInfo
     *            the version info
     * @param versionModel
     *            the version model
     * @param isIpFnVersion
     *            the is ip fn version
     */
    private void setVersionInformation(String versionInfo,
            FCVersionModel versionModel, boolean isIpFnVersion) {
        // For One Block
        String versionArr[] = versionInfo.split(PIECES);
        String alternate = null;
        String variant = null;
        String bugFix = null;

        /*
         * If one or more position of the function version contains alphabets
         * Eg. 1.2.AB, 1.AB.9, AB.2.2 we must not consider such positions for
         * comparison
         */
        int versionSize = versionArr.length;
        // For input "1.2.AB", the function version gets noOfPieces 2 (alternate 1, variant 2),
        // while a limit "1.2.AB" gets 3 with bugFix left null. A function version with more than
        // three pieces gets 0 and no numbers are set.
        if (isIpFnVersion) {
            versionSize = FCEVALUtils.validateInputFnVersion(versionArr);
        }
        // The count is kept even where a piece's number stays null, because FunctionComparator
        // rejects versions whose counts differ.
        versionModel.setNoOfPieces(versionSize);

        // A limit with more than three pieces uses only the first three.
        if (versionSize >= 1) {
            alternate = versionArr[0];
        }

        if (versionSize >= 2) {
            variant = versionArr[1];
        }

        if (versionSize >= 3) {
            bugFix = versionArr[2];
        }

        // A piece that is not all digits stays null and later compares as equal; this includes the
        // empty piece in "1..2". A digit run beyond int range makes parseInt throw
        // NumberFormatException.
        if (alternate != null && FCEVALUtils.isOnlyNumbers(alternate)) {
            versionModel.setAlternateNumber(Integer.parseInt(alternate));
        }

        if (variant != null && FCEVALUtils.isOnlyNumbers(variant)) {
            versionModel.setVariantNumber(Integer.parseInt(variant));
        }

        if (bugFix != null && FCEVALUtils.isOnlyNumbers(bugFix)) {
            versionModel.setBugFixNumber(Integer.parseInt(bugFix));
        }
    }

    /**
     * Gets the lower limit version.
     *
     * @return the lower limit version
     */
    public FCVersionModel getLowerLimitVersion() {
        return lowerLimitVersion;
    }

    /**
     * Sets the lower limit version.
     *
     * @param lowerLimitVersion
     *            the new lower limit version
     */
    public void setLowerLimitVersion(FCVersionModel lowerLimitVersion) {
        this.lowerLimitVersion = lowerLimitVersion;
    }

    /**
     * Gets the upper limit version.
     *
     * @return the upper limit version
     */
    public FCVersionModel getUpperLimitVersion() {
        return upperLimitVersion;
    }

    /**
     * Sets the upper limit version.
     *
     * @param upperLimitVersion
     *            the new upper limit version
     */
    public void setUpperLimitVersion(FCVersionModel upperLimitVersion) {
        this.upperLimitVersion = upperLimitVersion;
    }

    /**
     * Gets the function version.
     *
     * @return the function version
     */
    public FCVersionModel getFunctionVersion() {
        return functionVersion;
    }

    /**
     * Sets the function version.
     *
     * @param functionVersion
     *            the new function version
     */
    public void setFunctionVersion(FCVersionModel functionVersion) {
        this.functionVersion = functionVersion;
    }
}
