package com.bosch.ssd.datamodel.fceval;

/**
 * The Class FCEVALUtils.
 */
public class FCEVALUtils {

    /** The Constant LIMIT_LESS_THAN_FUNCTION. */
    public static final int LIMIT_LESS_THAN_FUNCTION = 0;

    /** The Constant LIMIT_MORE_THAN_FUNCTION. */
    public static final int LIMIT_MORE_THAN_FUNCTION = 1;

    /** The Constant LIMIT_EQUAL_TO_FUNCTION. */
    public static final int LIMIT_EQUAL_TO_FUNCTION = 2;

    /** The Constant OUTER_LIMIT_RESULT. */
    public static final int OUTER_LIMIT_RESULT = 0;

    /** The Constant VALID_VERSION_RESULT. */
    public static final int VALID_VERSION_RESULT = 1;

    /**
     * Instantiates a new FCEVALUtils object.
     */
    private FCEVALUtils() {

    }

    /**
     * Validate input fn version.
     *
     * @param functionVersionArray
     *            the function version array
     * @return the int
     */
    public static int validateInputFnVersion(String[] functionVersionArray) {
        int fnVersionLength = functionVersionArray.length;
        /*
         * for checking function version with more positions than 3 since
         * version upto only 3 positions (alternate.variant.bugfix) is
         * considered.
         */
        if (fnVersionLength > 3) {
            // Gives 0 pieces, the same count as a function version whose first piece has letters,
            // such as "AB.2.2".
            return OUTER_LIMIT_RESULT;
        } else {
            return getNoOfPiecesOfFnVersion(functionVersionArray,
                    fnVersionLength);
        }
    }

    /**
     * Gets the no of pieces of fn version.
     *
     * @param functionVersionArray
     *            the function version array
     * @param fnVersionLength
     *            the fn version length
     * @return the no of pieces of fn version
     */
    public static int getNoOfPiecesOfFnVersion(String[] functionVersionArray,
            int fnVersionLength) {
        // Counts the leading pieces that contain no ASCII letter, so "1.AB.9" gives 1 and "AB.2.2"
        // gives 0. Pieces after the first lettered one are dropped even if they are numeric.
        for (int i = 0; i < fnVersionLength; i++) {
            boolean hasAlphabets = containsAlphabets(functionVersionArray[i]);
            if (hasAlphabets) {
                return i;
            }
        }
        return fnVersionLength;
    }

    /**
     * Contains alphabets.
     *
     * @param value
     *            the value
     * @return true, if successful
     */
    public static boolean containsAlphabets(String value) {
        if (null == value) {
            return false;
        }
        // matches() must cover the whole string, hence the leading and trailing ".*". Only ASCII
        // letters count.
        String pattern = ".*[a-zA-Z].*";
        return value.matches(pattern);
    }

    /**
     * Checks if is only numbers.
     *
     * @param version
     *            the version
     * @return true, if is only numbers
     */
    public static boolean isOnlyNumbers(String version) {
        // Requires at least one ASCII digit and nothing else, so "", "-1" and "+1" are false. A
        // null version throws NullPointerException.
        return version.matches("[0-9]+");
    }
}
