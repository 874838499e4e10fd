package com.bosch.ssd.datamodel.fceval;

import java.util.Comparator;

/**
 * The Class FunctionComparator.
 */
public class FunctionComparator implements Comparator<FCVersionModel> {

    /**
     * {@inheritDoc}
     */
    @Override
    public int compare(FCVersionModel limitVersion,
            FCVersionModel functionVersion) {

        // Results are the FCEVALUtils codes 0, 1 and 2, not the usual negative, zero or positive
        // Comparator contract. OUTER_LIMIT_RESULT and LIMIT_LESS_THAN_FUNCTION are both 0.
        int result = FCEVALUtils.LIMIT_EQUAL_TO_FUNCTION;

        /*
         * If the limit which is to be compared with function version has a
         * different number of positions than function version eg. if Limit is
         * 1.20.103 and function version is 2.7 then it is definitely not
         * valid. So return as outer limitter
         */
        if (limitVersion.getNoOfPieces() != functionVersion.getNoOfPieces()) {
            // Only the first block's noOfPieces is compared here.
            return FCEVALUtils.OUTER_LIMIT_RESULT;
        }

        result = compareTwoVersions(limitVersion, functionVersion);

        /*
         * For supporting two blocks of but in One Part
         */
        if (result == FCEVALUtils.LIMIT_EQUAL_TO_FUNCTION
                && limitVersion.isHasTwoBlocks()) {
            // The second block is consulted only when the limit has two blocks. A two-block
            // function version against a one-block limit is decided by the first block alone.
            result = compareSecondBlock(limitVersion, functionVersion);
        }
        return result;
    }

    /**
     * Compare second block.
     *
     * @param limitVersion
     *            the limit version
     * @param functionVersion
     *            the function version
     * @return the int
     */
    private int compareSecondBlock(FCVersionModel limitVersion,
            FCVersionModel functionVersion) {
        // Second-block piece counts are not compared, and null pieces there still count as equal.
        if (limitVersion.isHasTwoBlocks()
                && !functionVersion.isHasTwoBlocks()) {
            return FCEVALUtils.OUTER_LIMIT_RESULT;
        }
        return compareTwoVersions(limitVersion.getSecondBlockModel(),
                functionVersion.getSecondBlockModel());
    }

    /**
     * Evaluate versions.
     *
     * @param limitVersion
     *            the limit version
     * @param functionVersion
     *            the function version
     * @return the int
     */
    private int evaluateVersions(Integer limitVersion,
            Integer functionVersion) {
        // if at least one is empty by default it is true
        if (functionVersion == null || limitVersion == null) {
            return FCEVALUtils.LIMIT_EQUAL_TO_FUNCTION;
        }
        // A larger function number yields LIMIT_MORE_THAN_FUNCTION (1), and a smaller one yields
        // LIMIT_LESS_THAN_FUNCTION (0).
        if (functionVersion > limitVersion) {
            return FCEVALUtils.LIMIT_MORE_THAN_FUNCTION;
        } else if (functionVersion < limitVersion) {
            return FCEVALUtils.LIMIT_LESS_THAN_FUNCTION;
        }
        return FCEVALUtils.LIMIT_EQUAL_TO_FUNCTION;
    }

    /**
     * Compare two versions.
     *
     * @param limitVersion
     *            the limit version
     * @param functionVersion
     *            the function version
     * @return the int
     */
    private int compareTwoVersions(FCVersionModel limitVersion,
            FCVersionModel functionVersion) {
        /*
         * check the alternate numbers
         */
        Integer alternateVersionResult = evaluateVersions(
                limitVersion.getAlternateNumber(),
                functionVersion.getAlternateNumber());
        // Alternate, variant and then bug fix are compared, and the first unequal piece decides.
        // For example, limit 1.2.3 against function 1.2.5 gives LIMIT_MORE_THAN_FUNCTION.
        if (alternateVersionResult == FCEVALUtils.LIMIT_EQUAL_TO_FUNCTION) {
            /*
             * check the variant numbers
             */
            Integer variantVersionResult = evaluateVersions(
                    limitVersion.getVariantNumber(),
                    functionVersion.getVariantNumber());
            if (variantVersionResult == FCEVALUtils.LIMIT_EQUAL_TO_FUNCTION) {
                /*
                 * check the bugfix numbers
                 */
                return evaluateVersions(limitVersion.getBugFixNumber(),
                        functionVersion.getBugFixNumber());
            } else {
                return variantVersionResult;
            }
        } else {
            return alternateVersionResult;
        }
    }

}
