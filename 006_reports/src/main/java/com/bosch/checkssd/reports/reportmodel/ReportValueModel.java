package com.bosch.checkssd.reports.reportmodel;

import java.io.Serializable;

/**
 * The Double fields let an absent limit or value be told apart from 0.0. Unboxing one that is
 * still null throws NullPointerException.
 */
public class ReportValueModel extends ReportModel implements Serializable {

	private static final long serialVersionUID = 1L;

	private Double lowerLimit;

	private Double upperLimit;

	private Double valueOK;

	/** Containing the value in the GE tag */
	private Double valueGE;

	/** Containing the value in the LE tag */
	private Double valueLE;

	/**
	 * Only valueLE starts at 0.0. The other limits and values stay null until they are set, so
	 * they need a null check before use as numbers.
	 */
	public ReportValueModel() {
		this.lowerLimit = null;
		this.upperLimit = null;
		this.valueOK = null;
		this.valueGE = null;
		this.valueLE = 0.0;
		setError(false);
	}

	/**
	 * @return the lowerLimit
	 */
	public Double getLowerLimit() {
		return lowerLimit;
	}

	/**
	 * @param lowerLimit
	 *            the lowerLimit to set
	 */
	public void setLowerLimit(final Double lowerLimit) {
		this.lowerLimit = lowerLimit;
	}

	/**
	 * @return the upperLimit
	 */
	public Double getUpperLimit() {
		return upperLimit;
	}

	/**
	 * @param upperLimit
	 *            the upperLimit to set
	 */
	public void setUpperLimit(final Double upperLimit) {
		this.upperLimit = upperLimit;
	}

	/**
	 * @return the valueOK
	 */
	public Double getValueOK() {
		return valueOK;
	}

	/**
	 * @param valueOK
	 *            the valueOK to set
	 */
	public void setValueOK(final Double valueOK) {
		this.valueOK = valueOK;
	}

	/**
	 * @return the valueGE
	 */
	public Double getValueGE() {
		return valueGE;
	}

	/**
	 * @param valueGE
	 *            the valueGE to set
	 */
	public void setValueGE(final Double valueGE) {
		this.valueGE = valueGE;
	}

	/**
	 * @return the valueLE
	 */
	public Double getValueLE() {
		return valueLE;
	}

	/**
	 * @param valueLE
	 *            the valueLE to set
	 */
	public void setValueLE(final Double valueLE) {
		this.valueLE = valueLE;
	}

}
