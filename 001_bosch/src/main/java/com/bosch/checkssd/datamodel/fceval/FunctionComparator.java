package com.bosch.checkssd.datamodel.fceval;

import java.util.Comparator;

/**
 * this class implements the result evaluation of the limits and function
 * version as given in the param of the <b>ssd.FCEVALDB(lowerlimit, function version, upper limit)</b>
 * comparator to compare values in the {@link FCEVALModel}
 *
 */			
public class FunctionComparator implements Comparator<FCVersionModel> {

	/*
	 * return values of compare method
	 * 1 - function is more than limit
	 * 0 - function is less than limit, or number of pieces differ
	 * 2 - limit is equal to function
	 */

	/**
	 * compares the two versions and returns the result of evaluation(int) <br>
	 * two {@link FCVersionModel} are given for comparison eg: [1.2.3 - 9.8.0]
	 * @return 	<ul>
	 * 	<li><b>1:</b> function is more than limit
	 * <li><b>0:</b> function is less than limit, or number of pieces differ
	 * <li><b>2:</b> limit is equal to function
	 * </ul>
	 * @param limitVersion
	 * @param functionVersion
	 * 
	 */
	@Override
	public int compare(FCVersionModel limitVersion, FCVersionModel functionVersion){
		
		// compare number of pieces for outer limit result (do nothing)
		if(limitVersion.getNoOfPieces() != functionVersion.getNoOfPieces()){
			// A mismatch returns 0 before any value is compared. For example, limit "1.2" against
			// function "1.2.3" gives 0, the same as "less than". The results are codes, not a sign
			// ordering, so this does not fit sorting.
			return FCEVALUtils.OUTER_LIMIT_RESULT;
		}
		// comparison of first block of limits with function version
		int result	=	compareTwoVersions(limitVersion, functionVersion);

        // compare second block only if the value of first block is equal
        if(result == FCEVALUtils.LIMIT_EQUAL_TO_FUNCTION && limitVersion.isHasTwoBlocks()){
            // If only the function has a second block, this step is skipped and the result stays
            // 2.
            result	=	compareSecondBlock(limitVersion, functionVersion);
        }
        return result;
	}
	
	/**
	 * comparing second blocks. 
	 * @param limitVersion {@link FCVersionModel} for double block from the param
	 * @param functionVersion {@link FCVersionModel} for double block from the param
	 * @return <ul>
	 * 	<li><b>0:</b> if the limit has two blocks but the function version hasn't
	 * <li><b>else</b> return value from {@link #compareTwoVersions(FCVersionModel, FCVersionModel)}
	 * </ul>
	 */
	private int compareSecondBlock(FCVersionModel limitVersion, FCVersionModel functionVersion){
		
		if(limitVersion.isHasTwoBlocks() && !functionVersion.isHasTwoBlocks()){
			// A two-block limit against a one-block function version gives 0, which avoids reading
			// its null second block.
			return FCEVALUtils.OUTER_LIMIT_RESULT;
		}
		return compareTwoVersions(limitVersion.getSecondBlockModel(), functionVersion.getSecondBlockModel());
	}

	/**
	 * compares the Alternate, Variant and Bug Fix pieces of given FCEVAL param one after another
	 * using {@link #evaluateVersions(Integer, Integer)}; the next piece is only compared if the previous ones are equal
     * <b>Note:</b> non numeric pieces are ignored
     * 
	 * @param limitVersion FCVersionModel generated for any limit or function of the fceval param
	 * @param functionVersion
	 * @return result of evaluation from individual pieces.
	 * @see #evaluateVersions(Integer, Integer) for more information regarding return values from this method
	 */
	private int compareTwoVersions(FCVersionModel limitVersion, FCVersionModel functionVersion){
		
		// The pieces are compared in order: alternate, then variant, then bug fix. Limit 1.2.3
		// against function 1.3.0 is decided by the variant and gives 1.
		Integer alternateVersionResult = evaluateVersions(limitVersion.getAlternateNumber(), functionVersion.getAlternateNumber());
		
		if(alternateVersionResult.intValue() == FCEVALUtils.LIMIT_EQUAL_TO_FUNCTION){
			Integer variantVersionResult = evaluateVersions(limitVersion.getVariantNumber(), functionVersion.getVariantNumber());
			
			if(variantVersionResult.intValue() == FCEVALUtils.LIMIT_EQUAL_TO_FUNCTION){
				return evaluateVersions(limitVersion.getBugFixNumber(), functionVersion.getBugFixNumber());
			}
			else{
                return variantVersionResult;
            }
		}
		else{
            return alternateVersionResult;
        }
	}
	
	/**
	 * evaluate function comparison between two integers
	 * @param limitVersion
	 * @param functionVersion
	 * @return <ul>
	 * 	<li><i>0:</i> function < limit
	 * 	<li><i>1:</i> function > limit
	 * 	<li><i>2:</i> limit = function, or one of them is missing
	 * @see #compare(FCVersionModel, FCVersionModel)
	 */
	private int evaluateVersions(Integer limitVersion, Integer functionVersion){
		
        // condition for non-numeric = empty string in second block/ or in double limits
        if(functionVersion == null || limitVersion == null){
            // A missing or non-numeric piece on either side counts as equal. Limit "1.x" against
            // function "1.5" gives 2 when the piece counts match.
            return FCEVALUtils.LIMIT_EQUAL_TO_FUNCTION;
        }
        else {
        	if (functionVersion.intValue() > limitVersion.intValue()) {
        		
        		// function is more than limit
        		return 1;
        	}
        	else if (functionVersion.intValue() < limitVersion.intValue()) {
        		
        		// function is less than limit
        		return 0;
        	}
        }
        return FCEVALUtils.LIMIT_EQUAL_TO_FUNCTION;
	}


}
