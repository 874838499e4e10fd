/*
 * Adds an info text to the report during evaluation. Non-empty text is appended to the report's
 * info statement list, after any references in curly brackets are resolved against the model's
 * constants, while the stored text stays as written for later evaluations.
 */
package com.bosch.ssd.datamodel.control;

import com.bosch.checkssd.reports.CheckSSDReport;
import com.bosch.ssd.datamodel.SSDFile;
import com.bosch.ssd.datamodel.util.SSDModelUtils;
import com.bosch.ssd.datamodel.util.SSDStringUtils;

/**
 * This class implements the &amp;INFO control structure
 */
public class InfoStatement extends Control {

  /**
   * Starts empty, so an info statement whose text is never set is skipped at evaluation.
   */
  private String infoText = "";
  private final SSDModelUtils utilInst;


  public InfoStatement(SSDModelUtils utilInst) {
    this.utilInst = utilInst;
  }


  public String getInfoText() {
    return this.infoText;
  }

  public void setInfoText(String infoText) {
    this.infoText = infoText;
  }

  @Override
  public void evalControlStmts(SSDFile ssdFileModel) {
    String tempInfoTxt;
    CheckSSDReport rptInstance;
    // Empty text adds nothing to the report.
    if (!this.infoText.isEmpty()) {
      tempInfoTxt = this.infoText;
      rptInstance = this.utilInst.getRptInstance();
      // resolve references in curly brackets before reporting; the original text is restored afterwards
      if (SSDStringUtils.checkForOpenCloseCurlyBrackets(infoText)) {
    	  this.infoText = this.utilInst.constructFidDefName(this.infoText, ssdFileModel.getConstants(), false);
      }
      rptInstance.getInfoStmtList().add(this.infoText);
      this.infoText = tempInfoTxt;
    }
  }


  @Override
  public Object clone() throws CloneNotSupportedException {
    return super.clone();
  }

}
