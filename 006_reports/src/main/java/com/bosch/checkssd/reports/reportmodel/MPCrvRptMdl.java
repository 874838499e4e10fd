package com.bosch.checkssd.reports.reportmodel;

/**
 * Numeric base for FormtdRptMPCrvModel. Everything starts at zero or an empty string, so an unset
 * point reads as 0.0 rather than as absent.
 */
public class MPCrvRptMdl {

	private double lblVal;
	private double minRuleLim;
	private double maxRuleLim;
	private double xAxsPt;
	private double yAxsPt;
	private String comPlblName;
	private String compOp1;
	private String compOp2;
	private int mapErrCode;
	private int pos1;
	private int pos2;

	/**
	 * Zero is both the default and a usable value. A zero lblVal, limit, position or mapErrCode
	 * cannot show whether its setter was ever called.
	 */
	public MPCrvRptMdl() {
		this.lblVal = 0.0;
		this.minRuleLim = 0.0;
		this.maxRuleLim = 0.0;
		this.xAxsPt = 0.0;
		this.yAxsPt = 0.0;
		this.comPlblName = "";
		this.compOp1 = "";
		this.compOp2 = "";
		this.mapErrCode = 0;
		this.pos1 = 0;
		this.pos2 = 0;
	}

	/**
	 * @return the lblVal
	 */
	public double getLblVal() {
		return this.lblVal;
	}

	/**
	 * @param lblVal the lblVal to set
	 */
	public void setLblVal(final double lblVal) {
		this.lblVal = lblVal;
	}

	/**
	 * @return the minRuleLim
	 */
	public double getMinRuleLim() {
		return this.minRuleLim;
	}

	/**
	 * @param minRuleLim the minRuleLim to set
	 */
	public void setMinRuleLim(final double minRuleLim) {
		this.minRuleLim = minRuleLim;
	}

	/**
	 * @return the maxRuleLim
	 */
	public double getMaxRuleLim() {
		return this.maxRuleLim;
	}

	/**
	 * @param maxRuleLim the maxRuleLim to set
	 */
	public void setMaxRuleLim(final double maxRuleLim) {
		this.maxRuleLim = maxRuleLim;
	}

	/**
	 * @return the xAxsPt
	 */
	public double getxAxsPt() {
		// The accessors keep a lowercase letter after get and set, as in getxAxsPt and setyAxsPt.
		// JavaBeans introspection derives the property names xAxsPt and yAxsPt from them, so
		// renaming changes those names.
		return this.xAxsPt;
	}

	/**
	 * @param xAxsPt the xAxsPt to set
	 */
	public void setxAxsPt(final double xAxsPt) {
		this.xAxsPt = xAxsPt;
	}

	/**
	 * @return the yAxsPt
	 */
	public double getyAxsPt() {
		return this.yAxsPt;
	}

	/**
	 * @param yAxsPt the yAxsPt to set
	 */
	public void setyAxsPt(final double yAxsPt) {
		this.yAxsPt = yAxsPt;
	}

	/**
	 * @return the comPlblName
	 */
	public String getComPlblName() {
		return this.comPlblName;
	}

	/**
	 * @param comPlblName the comPlblName to set
	 */
	public void setComPlblName(final String comPlblName) {
		this.comPlblName = comPlblName;
	}

	/**
	 * @return the compOp1
	 */
	public String getCompOp1() {
		return this.compOp1;
	}

	/**
	 * @param compOp1 the compOp1 to set
	 */
	public void setCompOp1(final String compOp1) {
		this.compOp1 = compOp1;
	}

	/**
	 * @return the compOp2
	 */
	public String getCompOp2() {
		return this.compOp2;
	}

	/**
	 * @param compOp the compOp2 to set
	 */
	public void setCompOp2(final String compOp) {
		this.compOp2 = compOp;
	}

	/**
	 * @return the pos1
	 */
	public int getPos1() {
		return this.pos1;
	}

	/**
	 * @param pos1 the pos1 to set
	 */
	public void setPos1(final int pos1) {
		this.pos1 = pos1;
	}

	/**
	 * @return the pos2
	 */
	public int getPos2() {
		return this.pos2;
	}

	/**
	 * @param pos2 the pos2 to set
	 */
	public void setPos2(final int pos2) {
		this.pos2 = pos2;
	}

	/**
	 * @return the mapErrCode
	 */
	public int getMapErrCode() {
		return this.mapErrCode;
	}

	/**
	 * @param mapErrCode the mapErrCode to set
	 */
	public void setMapErrCode(final int mapErrCode) {
		this.mapErrCode = mapErrCode;
	}

}
