/*
 * Represents a flag control whose evaluation does nothing: evalControlStmts is empty and evaluate
 * always yields 0.0. It therefore only carries the local-flag setting and the helper instance
 * given at construction.
 */
package com.bosch.ssd.datamodel.control;

import com.bosch.ssd.datamodel.SSDFile;
import com.bosch.ssd.datamodel.util.SSDModelUtils;

/**
 * This class implements the &amp;FLAG control structure
 */
public class Flag extends Control {

  /**
   * False unless changed through setLocalFlag.
   */
  private boolean isLocalFlag = false;
  private SSDModelUtils utilInst;

  public Flag(SSDModelUtils utilInst) {
    setUtilInst(utilInst);
  }


  public double evaluate() {
    return 0.0;
  }

  @Override
  public void evalControlStmts(SSDFile ssdFileModel) {}

  public boolean isLocalFlag() {
    return this.isLocalFlag;
  }

  public void setLocalFlag(boolean isLocalFlag) {
    this.isLocalFlag = isLocalFlag;
  }

  @Override
  public Object clone() throws CloneNotSupportedException {
    return super.clone();
  }

  /**
   * @return the utilInst
   */
  public SSDModelUtils getUtilInst() {
    return utilInst;
  }

  /**
   * @param utilInst the utilInst to set
   */
  public void setUtilInst(SSDModelUtils utilInst) {
    this.utilInst = utilInst;
  }

}
