package com.bosch.checkssd.datamodel.fceval;

/**
 * this model represents one version (eg: 1.2.3_4.5) of the FCEVAL param 
 * This class is instantiated for function, first and third limits of the params
 * and for the second block of a two block version
 *
 */
public class FCVersionModel {

	/**true if the version consists of two blocks, false otherwise*/
	private boolean hasTwoBlocks;
    
    /** first piece of the version block*/
    private Integer alternateNumber;
    
    /** second piece of the version block*/
    private Integer variantNumber;
    
    /** third piece of the version block*/
    private Integer bugFixNumber;
    
    /** numeric pieces in given block of FCEVAL (limits or fnversion)*/
    private int noOfPieces;
    
    /** model set ONLY WHEN hasTwoBlocks=true*/
    private FCVersionModel secondBlockModel;
	
    /*****************************************************************************************
	 ************************* Getters and Setters ****************************************
	 **************************************************************************************/
    
	public boolean isHasTwoBlocks() {
		// This is true when the version text contained an underscore. Only then is
		// secondBlockModel set.
		return hasTwoBlocks;
	}

	public void setHasTwoBlocks(boolean hasTwoBlocks) {
		this.hasTwoBlocks = hasTwoBlocks;
	}

	public Integer getAlternateNumber() {
		// The three numbers are null when that piece is missing or not all digits. The comparator
		// treats null as equal to anything.
		return alternateNumber;
	}

	public void setAlternateNumber(Integer alternateNumber) {
		this.alternateNumber = alternateNumber;
	}

	public Integer getVariantNumber() {
		return variantNumber;
	}

	public void setVariantNumber(Integer variantNuber) {
		this.variantNumber = variantNuber;
	}

	public Integer getBugFixNumber() {
		return bugFixNumber;
	}

	public void setBugFixNumber(Integer bugFixNumber) {
		this.bugFixNumber = bugFixNumber;
	}

	public FCVersionModel getSecondBlockModel() {
		// This is null unless hasTwoBlocks is true. A second-block model never has a second block
		// of its own.
		return secondBlockModel;
	}

	public void setSecondBlockModel(FCVersionModel secondBlockModel) {
		this.secondBlockModel = secondBlockModel;
	}

	public int getNoOfPieces() {
		// For limits this is the raw piece count. For the function version it is the validated
		// count, which can be 0.
		return noOfPieces;
	}

	public void setNoOfPieces(int noOfPieces) {
		this.noOfPieces = noOfPieces;
	}

	
    
}
