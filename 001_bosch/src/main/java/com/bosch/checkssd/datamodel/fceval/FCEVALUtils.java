package com.bosch.checkssd.datamodel.fceval;

/**
 * Utility class which takes care of validation for {@link FunctionComparator}
 *
 */
public class FCEVALUtils {

	/** not instantiable */
	private FCEVALUtils(){}
	
	/*****************************************************************************************
	 ************************* Constants ****************************************
	 **************************************************************************************/
	public static final int LIMIT_LESS_THAN_FUNCTION	=	0;
	/**
	 * OUTER_LIMIT_RESULT and LIMIT_LESS_THAN_FUNCTION are both 0, so a caller cannot tell a
	 * piece-count mismatch from "function less than limit".
	 */
	public static final int LIMIT_MORE_THAN_FUNCTION	=	1;
	public static final int LIMIT_EQUAL_TO_FUNCTION		=	2;
	public static final int OUTER_LIMIT_RESULT			=	0;
	public static final int VALID_VERSION_RESULT 		=	1;
	
	/*****************************************************************************************
	 ************************* Validations ****************************************
	 **************************************************************************************/
	
    /**
     * Validates the pieces of the function version.
     * <ul>
     * <li>returns {@link #OUTER_LIMIT_RESULT} if there are <b>more than 3</b> pieces in the function version
     * <li>otherwise returns the number of leading pieces without alphabets
     * </ul>
     * 
     * @param functionVersionArray array of pieces from the function version
     * @return int constant result of evaluation
     */
    public static int validateInputFnVersion(String[] functionVersionArray){
    	
    	int fnVersionLength = functionVersionArray.length;
    	
    	if (fnVersionLength > 3)
    		return OUTER_LIMIT_RESULT;
    	else
    		return getNoOfPiecesOfFnVersion(functionVersionArray, fnVersionLength);
    	
    }
    
    /** returns the number of pieces in given version before the first piece containing alphabets
     * @param functionVersionArray array of pieces from the function version
     * @param fnVersionLength length of the functionversion array
     * @return number of leading pieces without alphabets
     */
    public static int getNoOfPiecesOfFnVersion(String[] functionVersionArray, int fnVersionLength){
    	
    	// Counting stops at the first piece containing a letter. "a.1" gives 0 and "1.2b" gives 1.
    	// Pieces with other non-digit characters, such as "-", are still counted.
    	for (int i = 0; i < fnVersionLength; i++) {
			
	    	boolean hasAlphabets	=	containsAlphabets(functionVersionArray[i]);
	    	if(hasAlphabets)
	    		return i;
		}
    	
    	return fnVersionLength;
    }
    
    /**
     * Function version pieces are evaluated using this api
     * <ul>
     * <li><b>NOTE:</b> <i>validations regarding non-numeric and outer limits are not taken care here.</i>
     * Check {@link FCEVALUtils#validateInputFnVersion(String[])} for that
     * </ul>
     * @param value
     * @return true if contains alphabets, false otherwise
     */
    public static boolean containsAlphabets(String value) {

		// A null piece counts as containing no letters.
		if (value == null) 
			return false;
		
		String pattern	=	".*[a-zA-Z].*";
		// matches() needs the whole string to match, so the leading and trailing .* find a letter
		// anywhere. Only ASCII letters are detected.
		return value.matches(pattern);
	}
    
    /**
	 * check if the given string is only numeric
	 * @param version block in the FCEVAL param (either function verion or limits)
	 * @return true if only numeric, false otherwise
	 */
	public static boolean isOnlyNumbers(String version){
		// This rejects the empty string and anything but ASCII digits. A null argument throws, so
		// callers check for null first.
		return version.matches("[0-9]+");
	}

}
