package com.bosch.checkssd.datamodel.fceval;

/**
 * POJO representing the FCEVAL param. 
 *
 */
public class FCEVALModel {

	/** seperator for first and second block*/
	private static final String BLOCKS	=	"\\_";
	/** seperator for pieces within a block*/
	private static final String PIECES	=	"\\.";
	
	/**lower limit (first block) of the FCEVAL param */
	private FCVersionModel lowerLimitVersion;
	/**upper limit (second block) of the FCEVAL param */
	private FCVersionModel upperLimitVersion;
	
	/**the function version given as the last param of FCEVAL*/
	private FCVersionModel functionVersion;
	
	/**
	 * parses the various blocks!
	 * {@link #createVersionModel(String, boolean)}
	 * @param lowerLimit
	 * @param fnVersion
	 * @param upperLimit
	 */
	public FCEVALModel(String lowerLimit, String fnVersion, String upperLimit) {
		//limits
		setLowerLimitVersion(createVersionModel(lowerLimit, false));
		// Only the function version is parsed with isIpFnVersion true, so only it gets the
		// piece-count validation.
		setFunctionVersion(createVersionModel(fnVersion, true));
		setUpperLimitVersion(createVersionModel(upperLimit, false));
	}
	
	/*****************************************************************************************
	 ************************* creating the FCVersionModels  **********************************
	 **************************************************************************************/
	
	/**
	 *  create a {@link FCVersionModel}
	 * - splits the String values of the block in to alternate, variant and bugfix pieces
	 * - check for two blocks
	 * - use model.secondBlock to split the second block
	 
	 * @param versionInfo input from the FCEVAL 
	 * @param isIpFnVersion input is function type (true) or limits (false)
	 */
	private FCVersionModel createVersionModel(String versionInfo, boolean isIpFnVersion){
		
		FCVersionModel versionModel = new FCVersionModel();
		// A null argument throws here. With one underscore, "1.2_3.4" gives the blocks "1.2" and
		// "3.4". Blocks after the second are ignored.
		if(versionInfo.contains("_")){
			versionModel.setHasTwoBlocks(true);
			// BLOCKS is a regex matching a literal underscore.
			String[] blocks = versionInfo.split(BLOCKS, -1);
			setVersionInformation(blocks[0], versionModel, isIpFnVersion);
			versionModel.setSecondBlockModel(new FCVersionModel());
			setVersionInformation(blocks[1], versionModel.getSecondBlockModel(), isIpFnVersion);
		}
		else {
			setVersionInformation(versionInfo, versionModel, isIpFnVersion);
		}
		
		return  versionModel;
	}
	
	/**
	 * set the alternate, variant, bug fix number and no of pieces for given block
	 * <b>Note:</b>
	 * in case of function version, the input function version is evaluated in {@link FCEVALUtils} for outer limit and invalid (non numeric) characters
	 * 
	 * @param versionInfo block information from the FCEVAL param
	 * @param versionModel instance to be filled with version information
	 * @param isIpFnVersion input is function type (true) or limits (false)
	 */
	private void setVersionInformation (String versionInfo, FCVersionModel versionModel, boolean isIpFnVersion){
		
		// PIECES is a regex matching a literal dot, so "1.2.3" splits into "1", "2" and "3".
		String[] versionArr	=	versionInfo.split(PIECES);
		String alternate	=	null;
		String variant		=	null;
		String bugFix		=	null;
		
		// validate function version
		int versionSize	=	versionArr.length;
		if(isIpFnVersion){
			// A function version with more than three pieces gets 0. Otherwise the count stops at
			// the first piece with a letter, so "1.2a.3" gives 1 and only the alternate number is
			// set.
			versionSize = FCEVALUtils.validateInputFnVersion(versionArr);
		}
		//set number of pieces
		versionModel.setNoOfPieces(versionSize);
		// get the values
		if(versionSize >= 1){
			alternate	=	versionArr[0];
		}
		if(versionSize >= 2){
			variant		=	versionArr[1];
		}
		if(versionSize >= 3){
			bugFix		=	versionArr[2];
		}
		
		//set the values after checking for null or non-numeric
		if(alternate != null && FCEVALUtils.isOnlyNumbers(alternate)){
			versionModel.setAlternateNumber(Integer.parseInt(alternate));
		}
		if(variant != null && FCEVALUtils.isOnlyNumbers(variant)){
			versionModel.setVariantNumber(Integer.parseInt(variant));
		}
		if(bugFix != null && FCEVALUtils.isOnlyNumbers(bugFix)){
			versionModel.setBugFixNumber(Integer.parseInt(bugFix));
		}
	}

	/*****************************************************************************************
	 ************************* Getters and Setters ****************************************
	 **************************************************************************************/
	
	public FCVersionModel getLowerLimitVersion() {
		return lowerLimitVersion;
	}

	public void setLowerLimitVersion(FCVersionModel lowerLimitVersion) {
		this.lowerLimitVersion = lowerLimitVersion;
	}

	public FCVersionModel getUpperLimitVersion() {
		return upperLimitVersion;
	}

	public void setUpperLimitVersion(FCVersionModel upperLimitVersion) {
		this.upperLimitVersion = upperLimitVersion;
	}

	public FCVersionModel getFunctionVersion() {
		return functionVersion;
	}

	public void setFunctionVersion(FCVersionModel fnVersion) {
		this.functionVersion = fnVersion;
	}
	
	
}
