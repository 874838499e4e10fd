package com.bosch.checkssd.reports.reportmodel;

/**
 * The String fields here sit beside the inherited Double fields. valLE and valGE are distinct from
 * the inherited valueLE and valueGE, so a value written to one is not seen through the other.
 */
public class FormtdRptValModel extends ReportValueModel {
	private String lwrLimit;
	private String uprLimit;
	private String valOk;
	private String valLE;
	private String valGE;
	private String dimension;

	private String bitIndex;
	private String valNOk;

	public FormtdRptValModel() {
		this.lwrLimit = "";
		this.uprLimit = "";
		this.valOk = "";
		this.valLE = "";
		this.valGE = "";
		this.dimension = "";
		this.bitIndex = "";
		this.valNOk = "";
	}

	public String getLwrLimit() {
		return this.lwrLimit;
	}

	public void setLwrLimit(final String lwrLimit) {
		this.lwrLimit = lwrLimit;
	}

	public String getUprLimit() {
		return this.uprLimit;
	}

	public void setUprLimit(final String uprLimit) {
		this.uprLimit = uprLimit;
	}

	public String getValOk() {
		return this.valOk;
	}

	public void setValOk(final String valOk) {
		this.valOk = valOk;
	}

	/**
	 * @return the valLE
	 */
	public String getValLE() {
		return this.valLE;
	}

	/**
	 * @param valLE
	 *            the valLE to set
	 */
	public void setValLE(final String valLE) {
		this.valLE = valLE;
	}

	/**
	 * @return the valGE
	 */
	public String getValGE() {
		return this.valGE;
	}

	/**
	 * @param valGE
	 *            the valGE to set
	 */
	public void setValGE(final String valGE) {
		this.valGE = valGE;
	}

	/**
	 * @return the dimension
	 */
	public String getDimension() {
		return this.dimension;
	}

	/**
	 * @param dimension
	 *            the dimension to set
	 */
	public void setDimension(final String dimension) {
		this.dimension = dimension;
	}

	/**
	 * @return the bitIndex
	 */
	public String getBitIndex() {
		// Only bitIndex is null-guarded. After setBitIndex(null) this getter stores and returns
		// the empty string, while the other getters return the null they were given.
		if (null == this.bitIndex) {
			this.bitIndex = "";
		}

		return this.bitIndex;
	}

	/**
	 * @param valIndex
	 *            the bitIndex to set
	 */
	public void setBitIndex(final String valIndex) {
		this.bitIndex = valIndex;
	}

	/**
	 * @return the valNOk
	 */
	public String getValNOk() {
		return this.valNOk;
	}

	/**
	 * @param valNOk
	 *            the valNOk to set
	 */
	public void setValNOk(final String valNOk) {
		this.valNOk = valNOk;
	}

}
