/*
 * Evaluates a label block. It resolves the block's label to an A2L variable, then walks the nested
 * statements in order, evaluating constants, A2L variables and nested controls against the shared
 * SSDModelUtils instance. For map and curve labels, consecutive array and matrix constants form a
 * group. The first array becomes the X axis of a fresh calibration object, and a map's second
 * array becomes its Y axis. The group closes with the curve's value array or the map's matrix,
 * whose values are combined through utilInst.adaptMatrix and written back into the constants. A
 * label that cannot be resolved is reported as an unknown-label error instead.
 */
package com.bosch.ssd.datamodel.control;

import com.bosch.calmodel.a2ldata.module.axis.AxisDescription;
import com.bosch.calmodel.a2ldata.module.compute.CompuMethodRatFunc;
import com.bosch.calmodel.a2ldata.module.labels.Characteristic;
import com.bosch.calmodel.a2ldata.module.labels.CharacteristicCurve;
import com.bosch.calmodel.a2ldata.module.labels.CharacteristicMap;
import com.bosch.calmodel.caldataphy.AtomicValuePhy;
import com.bosch.calmodel.caldataphy.CalDataAxis;
import com.bosch.calmodel.caldataphy.CalDataPhy;
import com.bosch.calmodel.caldataphy.CalDataPhyCurve;
import com.bosch.calmodel.caldataphy.CalDataPhyMap;
import com.bosch.checkssd.exception.CheckSSDException;
import com.bosch.checkssd.reports.errorrules.ErrorCode;
import com.bosch.checkssd.reports.reportMessage.ReportMessages;
import com.bosch.ssd.datamodel.SSDFile;
import com.bosch.ssd.datamodel.SSDStatement;
import com.bosch.ssd.datamodel.a2lvariable.A2LVariable;
import com.bosch.ssd.datamodel.constant.ConstMatrix;
import com.bosch.ssd.datamodel.constant.ConstTextArray;
import com.bosch.ssd.datamodel.constant.ConstValue;
import com.bosch.ssd.datamodel.constant.Constant;
import com.bosch.ssd.datamodel.constant.ConstantArray;
import com.bosch.ssd.datamodel.evaluatessdrules.EvaluateSSDRules;
import com.bosch.ssd.datamodel.mathterm.IMathTermElement;
import com.bosch.ssd.datamodel.mathterm.MathTerm;
import com.bosch.ssd.datamodel.mathterm.SSDString;
import com.bosch.ssd.datamodel.rule.CheckRule;
import com.bosch.ssd.datamodel.util.Axis;
import com.bosch.ssd.datamodel.util.Operator;
import com.bosch.ssd.datamodel.util.SSDGenericsForRules;
import com.bosch.ssd.datamodel.util.SSDModelUtils;
import com.bosch.ssd.datamodel.util.SSDStringUtils;
import com.bosch.ssd.datamodel.util.TempFiles;
import com.bosch.ssd.datamodel.util.UseCases;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;
import java.util.Objects;

/**
 * Control structure for label blocks.
 */
public class CtrlLabel extends Control {

  /**
   * Term naming the label; only its first element is read, and evalControlStmts may replace the
   * whole term with a name-only one.
   */
  private MathTerm a2lVariable;
  /**
   * Statements nested in the label block, evaluated in list order; when null, evaluation reports
   * error 3456 instead.
   */
  private List<SSDStatement> ssdStmtList;
  private List<SSDStatement> repList = new ArrayList<>();

  private int lblEndLabelCnt = 0;

  /**
   * Shared helper whose state this class sets and clears during evaluation: map-label mode, the
   * evaluation error code and the for-loop level.
   */
  private SSDModelUtils utilInst;

  public CtrlLabel(SSDModelUtils utilInst) {
    this.utilInst = utilInst;
  }

  /**
   * @return the a2lVariable
   */
  public MathTerm getA2lVariable() {
    return a2lVariable;
  }

  /**
   * @param a2lVariable the a2lVariable to set
   */
  public void setA2lVariable(MathTerm a2lVariable) {
    this.a2lVariable = a2lVariable;
  }

  /**
   * @return the ssdStmtList
   */
  public List<SSDStatement> getSsdStmtList() {
    return ssdStmtList;
  }

  /**
   * @param ssdStmtList the ssdStmtList to set
   */
  public void setSsdStmtList(List<SSDStatement> ssdStmtList) {
    this.ssdStmtList = ssdStmtList;
  }

  @Override
  public void evalControlStmts(SSDFile ssdFileModel) throws CheckSSDException {
    EvaluateSSDRules evalSSDRules = new EvaluateSSDRules(utilInst);
    SSDGenericsForRules genInstance = utilInst.getSsdGenericRulesInstance();
    boolean isMapCurve = false;
    // Position within the current axis/value group: -1 before the first array or matrix constant,
    // raised by one per such constant and set back to -1 when a group closes. For a curve the X
    // array gives 0 and the value array 1, which is then moved to 2; for a map X gives 0, Y gives
    // 1 and the matrix 2.
    int mapAxis = -1;
    CalDataPhy lblPhyObj = null;
    Double[] arrValues = null;
    Double[][] matvalues = null;
    Double[][] fieldvalues = null;
    // Filled by utilInst.adaptMatrix with value lists matched to tmpList by index; both lists are
    // cleared after each combined group.
    List<List<Double>> combList = new ArrayList<List<Double>>();
    // Array and text array constants of the current group, in the order they were met.
    List<SSDStatement> tmpList = new ArrayList<>();
    String lblName = null;
    
    A2LVariable labelVariable = null;
    
    IMathTermElement a2lMathElement = null;
    // Only the term's first element names the label; a null or empty term leaves labelVariable
    // null and ends in the unknown-label error.
    if (a2lVariable != null && !a2lVariable.getMathElement().isEmpty()) {
      a2lMathElement = a2lVariable.getMathElement().get(0);
    }
    // A label given as a variable is rewritten into a name-only term, so getA2LLabelVariable
    // resolves it by name. This replaces the field for later evaluations too, and lblName holds
    // the label name on this path.
    if(a2lMathElement instanceof A2LVariable) {
    	lblName = ((A2LVariable) a2lMathElement).getLabelName();
    	SSDString ssdString = new SSDString();
    	ssdString.setStrVal(((A2LVariable) a2lMathElement).getLabelName());
    	MathTerm mathTerm = new MathTerm(this.utilInst);
    	mathTerm.addElement(ssdString);
    	a2lVariable = mathTerm;
    	labelVariable = getA2LLabelVariable();
    } else if(a2lVariable != null && !a2lVariable.getMathElement().isEmpty()) {
    	// Any other first element supplies the label name through its term text.
    	lblName = a2lMathElement.getMathTermElement();
    	labelVariable = getA2LLabelVariable();
    }

    if (labelVariable != null && labelVariable.getA2lCharacteristic() != null
        && labelVariable.getCalDataPhy() != null) {

      Characteristic a2lCharacteristic = labelVariable.getA2lCharacteristic();
      // Map-label mode is set while the contained statements are evaluated. It is cleared after
      // the loop and on the early return below.
      utilInst.setMapLabel(true);
      utilInst.setMapLblVariable(labelVariable);
      if (ssdStmtList != null) {
        for (SSDStatement stmt : this.ssdStmtList) {
          if (stmt instanceof Constant) {
            
            evalSSDRules.getEvaluateConstantRule().evaluateRules(ssdFileModel,
                (Constant) stmt, true, utilInst);
            
            // A non-negative evaluation error ends the whole label block; the code is reset to -1
            // and map-label mode switched off first, so later evaluations do not inherit them.
            if (utilInst.getEvalErr() > -1) {

              utilInst.setEvalErr(-1);
              utilInst.setMapLabel(false);
              return;
            }
            
            Constant constObj = (Constant) stmt;
            if (constObj instanceof ConstantArray || constObj instanceof ConstTextArray) {
              
              isMapCurve = isMapCurveVariable(a2lCharacteristic);
              
              arrValues = getValuesOfConstant(constObj);
              
              tmpList.add(stmt);
              mapAxis++;

            } else if (constObj instanceof ConstMatrix) {
              
              isMapCurve = isMapCurveVariable(a2lCharacteristic);

              matvalues = ((ConstMatrix) constObj).getValues();
              matvalues = utilInst.getNormalizedMatValues(matvalues, labelVariable);

              mapAxis++;
            }
            
            // For a curve the second array holds values, not a Y axis, so the counter goes from 1
            // straight to 2 and the switch below runs the combining step. When the value compu
            // method is a rational function, each value is first normalized for the Z axis.
            if (a2lCharacteristic instanceof CharacteristicCurve && mapAxis == 1) {

              mapAxis++;
              if (arrValues != null) {

                // conversion type 4: rational function
                if (a2lCharacteristic.getCompuMethodRef().getConversionType() == 4) {

                  CompuMethodRatFunc ratFunc = genInstance.getRatFunc(a2lCharacteristic, Axis.Z);
                  byte dataType = genInstance.getDataType(a2lCharacteristic, Axis.Z);
                  
                  Double[] tmpArr = new Double[arrValues.length];
                  
                  for (int i = 0; i < arrValues.length; i++) {
                    tmpArr[i] = genInstance.getNormalizedPhysicalValue(arrValues[i], ratFunc,
                        dataType, Operator.EQ);
                  }
                  arrValues = tmpArr;
                }
              }
            }

            // isMapCurve stays false until an array or matrix constant is met, and then only for
            // map or curve characteristics, so other labels skip axis building entirely.
            if (isMapCurve) {
              
              switch (mapAxis) {
                case 0:
                  // Each group starts from a new calibration object derived from the label's
                  // physical data; the first array supplies the X axis.
                  lblPhyObj = genInstance.createNewCalObj(labelVariable.getCalDataPhy());
                  CalDataAxis calAxis = createLblPhyObjAxsPts(Axis.X, arrValues, a2lCharacteristic);
                  setCalDataAxisX(lblPhyObj, labelVariable, calAxis);
                  break;

                case 1:
                  // Only maps reach this case, since a curve's counter was already moved from 1 to
                  // 2 above; the Y axis goes onto the object built at step 0.
                  calAxis = createLblPhyObjAxsPts(Axis.Y, arrValues, a2lCharacteristic);
                  if (lblPhyObj != null) {
                    ((CalDataPhyMap) lblPhyObj).setCalDataAxisY(calAxis);
                  }
                  if (a2lCharacteristic instanceof CharacteristicCurve) {
                    mapAxis = -1;
                  }
                  break;

                case 2:
                  // The group is closed before the conversion check, so the next array starts a
                  // new X axis even when the combination is skipped.
                  mapAxis = -1;
                  if (a2lCharacteristic.getCompuMethodRef().getConversionType() == 3) {
                    break;
                  }
                  
                  // arrValues is the most recent array and matvalues the most recent matrix; the
                  // returned field values and the filled combList drive the two write-backs below.
                  fieldvalues =
                      utilInst.adaptMatrix(combList, labelVariable, arrValues, matvalues, lblPhyObj);

                  // Array sizes and values are updated before the field values are written, and
                  // both lists are then cleared so the next group starts empty.
                  addStatementsToConstantList(ssdFileModel, combList, tmpList);
                  setValuesForConstantArrayMatrix(labelVariable, fieldvalues, tmpList, constObj);
                  tmpList.clear();
                  combList.clear();
                  break;
                default:
                  break;
              }
            }

          } else if (stmt instanceof A2LVariable) {
            
            this.evaluateForA2LVariableStmt(ssdFileModel, stmt);
            
          } else if (stmt instanceof Control) {
            
            evaluateForControlStmt(ssdFileModel, evalSSDRules, stmt);
          }
        }
      } else {
        // A label block without statements is reported as error 3456; map-label mode is still
        // cleared below.
        setError(3456);
      }
      utilInst.setMapLabel(false);

    } else {
      // Reached when the label is unresolved or lacks a characteristic or physical data; lblName
      // is null when the term was empty.
      setWarningAndError(labelVariable, lblName); 
    }
  }

  /**
   * @return the labelVariable
   */
  private A2LVariable getA2LLabelVariable() {
    // Needs a non-empty a2lVariable. A name string is looked up through utilInst.getA2LValues; a
    // variable element is used directly, after its physical data is normalized for the file
    // format.
    IMathTermElement mathElement = a2lVariable.getMathElement().get(0);
    A2LVariable labelVariable;
    if (mathElement instanceof SSDString) {
      labelVariable = (A2LVariable) this.utilInst.getA2LValues(mathElement, null);
    } else {
      labelVariable = (A2LVariable) mathElement;
      if (labelVariable.getCalDataPhy() != null) {
        labelVariable.setCalDataPhy(this.utilInst.normalizeValueForfileFormats(
            labelVariable.getCalDataPhy(), labelVariable.getA2lCharacteristic(), labelVariable));
      }
    }
    return labelVariable;
  }

  /**
   * Reports the label as unknown with error 3136. When the warning file map has an entry for the
   * name, the padded name and its first warning go to the directory log, and that same text then
   * prefixes the error, which is added to both the directory error text and the syntax error list.
   */
  private void setWarningAndError(A2LVariable labelVariable, String lblName) {
    String lblUseCase = "";
    if(labelVariable!= null) {
    	UseCases usecase = labelVariable.getUsecase();
    	lblUseCase = usecase != null ? usecase.getValue() : "";
    }
    setError(3136);
    ReportMessages reportMsgInstance = this.utilInst.getRptInstance().getRptMsgInstance();
    StringBuilder stringBuilder = new StringBuilder();
    List<String> warningLabelList = utilInst.getWarningFileMap().get(lblName);
    if (warningLabelList != null) {
      // Left-justifies the name in a field ReportMessages.LBL_DEF_LENGTH characters wide.
      stringBuilder.append(String.format(Locale.US,
          "%-" + ReportMessages.LBL_DEF_LENGTH + "s", lblName));
      stringBuilder.append("|  " + warningLabelList.get(0));
      stringBuilder.append(" - label not available \r\n\r\n");
      reportMsgInstance.getDirLogMsgBuilder().append(stringBuilder.toString());
    }
    stringBuilder.append(
        String.format(Locale.US, "ERROR: unknown label '%s' found in line  %d \r%n",
            lblName, getLineNo()));
    stringBuilder.append("#" + getCurLine() + "\r\n\r\n");
    reportMsgInstance.getDirErrMsgBuilder().append(stringBuilder.toString());
    reportMsgInstance.getSyntaxErrList().add(stringBuilder.toString());
    // An error rule model is created only when SSDStringUtils.isCompliUC accepts the label's use
    // case, which is empty when no variable was found.
    if (SSDStringUtils.isCompliUC(lblUseCase)) {
    	getUtilInst().createErrorRuleModel(labelVariable, "Syntactical Error", ErrorCode.PARSERERR, "");	
	}
  }

  /**
   * Prepares shared state around a nested control. A for loop runs at loop level 0, and the level
   * is set back to -1 afterwards. When the save switch is on, CtrlFor and CtrlFidCheck statements
   * get their temporary writers created before the control rules are evaluated.
   */
  private void evaluateForControlStmt(SSDFile ssdFileModel, EvaluateSSDRules evalSSDRules,
      SSDStatement stmt) throws CheckSSDException {
    TempFiles tmpFileInst = utilInst.getTmpFileInstance();
    if (stmt instanceof CtrlFor) {
      utilInst.setForLooplevel(0);
      
      if (utilInst.isSaveSSDSwitch()) {
        
    	tmpFileInst.createForLoopWriters();
      }
    } else if (stmt instanceof CtrlFidCheck) {
      
      if (utilInst.isSaveSSDSwitch()) {
    	  
        tmpFileInst.createFidConvWriters();
      }
    }

    evalSSDRules.getEvalControlRule().evaluateRules(ssdFileModel, (Control) stmt, utilInst);

    if (stmt instanceof CtrlFor) {
      utilInst.setForLooplevel(-1);
    }
  }

  /**
   * Evaluates a validated variable with the last rule in its list; a null variable or empty rule
   * list does nothing. Inside a for loop a rule derived from that last rule is appended, so the
   * next evaluation uses the new rule. A variable with neither a characteristic plus physical data
   * nor a system constant only gets an error message.
   */
  private void evaluateForA2LVariableStmt(SSDFile ssdFileModel, SSDStatement stmt)
      throws CheckSSDException {
    A2LVariable variable = (A2LVariable) stmt;

    variable = utilInst.getValidLabelBeforeEval(ssdFileModel, variable);
    if (variable != null) {

      List<CheckRule> ruleList = variable.getRuleList();

      if (!ruleList.isEmpty()) {
        CheckRule rule = ruleList.get(ruleList.size() - 1);
        if ((variable.getA2lCharacteristic() != null && variable.getCalDataPhy() != null)
            || variable.getA2lSystemConstant() != null) {
          rule.evaluateRules(variable);

          variable.setForFlag(isForFlag());
          if (isForFlag()) {
            CheckRule newRule = null;
            newRule = utilInst.createRuleForLoop(ruleList.get(ruleList.size() - 1));
            ruleList.add(newRule);
          }
        } else {
          utilInst.printErrorMessage(variable);
        }
      }
    }
  }

  /**
   * Writes the combined field values back. For a curve they go, flattened by convertToSingDim,
   * into the second collected array, the value array. For a map they go into the matrix constant
   * that closed the group. Null field values leave everything unchanged.
   */
  private void setValuesForConstantArrayMatrix(A2LVariable labelVariable, Double[][] fieldvalues,
      List<SSDStatement> tmpList, Constant constObj) {
    if (fieldvalues != null) {
      
      if (labelVariable.getA2lCharacteristic() instanceof CharacteristicCurve) {
        
        if (tmpList.size() > 1) {
          if (tmpList.get(1) instanceof ConstantArray) {
            ConstantArray arr = (ConstantArray) tmpList.get(1);
            Double[] nwArr = convertToSingDim(fieldvalues);

            arr.setValues(nwArr);
          }
        }
      } else if (labelVariable.getA2lCharacteristic() instanceof CharacteristicMap) {
        ((ConstMatrix) constObj).setValues(fieldvalues);
      }
    }
  }

  /**
   * Writes each combList entry into the array at the same index in tmpList, so combList must not
   * be longer than tmpList. When an array's size term no longer matches its new count, each named
   * constant in that term that also appears in this block is set to the new count; e.g. size term
   * N evaluating to 3 with 5 combined values sets N to 5.
   */
  private void addStatementsToConstantList(SSDFile ssdFileModel, List<List<Double>> combList,
      List<SSDStatement> tmpList) {
    for (int i = 0; i < combList.size(); i++) {
      SSDStatement ssdStatement = tmpList.get(i);

      if (ssdStatement instanceof ConstantArray || ssdStatement instanceof ConstTextArray) {

        MathTerm index = getArrayIndex(combList, i, ssdStatement);
        
        if (Objects.nonNull(index)
            && combList.get(i).size() != (int) index.evaluate()) {
          List<IMathTermElement> matList = index.getMathElement();
          for (IMathTermElement iMathTermElement : matList) {
            if (iMathTermElement instanceof ConstValue) {
              for (SSDStatement tempStatement : this.ssdStmtList) {
                if (tempStatement instanceof ConstValue) {
                  if (((ConstValue) tempStatement).getName()
                      .equalsIgnoreCase(((ConstValue) iMathTermElement).getName())) {
                    ((ConstValue) tempStatement).setConstValue(combList.get(i).size());
                    // The updated constant is appended to the model's list under its name, after
                    // the entries already there.
                    List<Constant> constList =
                        ssdFileModel.getConstants().get(((ConstValue) tempStatement).getName());
                    constList.add((Constant) tempStatement);
                  }
                }
              }
            }
          }
        }
      }
    }
  }

  private void setCalDataAxisX(CalDataPhy lblPhyObj, A2LVariable labelVariable,
      CalDataAxis calAxis) {
    if (labelVariable.getA2lCharacteristic() instanceof CharacteristicCurve) {
      ((CalDataPhyCurve) lblPhyObj).setCalDataAxisX(calAxis);
    } else if (labelVariable.getA2lCharacteristic() instanceof CharacteristicMap) {
      ((CalDataPhyMap) lblPhyObj).setCalDataAxisX(calAxis);
    }
  }

  /**
   * Besides returning the size term, it overwrites the array's values with the combined list:
   * numeric values for ConstantArray, internal values for ConstTextArray. Other statements give
   * null.
   */
  private MathTerm getArrayIndex(List<List<Double>> combList, int i, SSDStatement ssdStatement) {
    MathTerm index = null;
    if (ssdStatement instanceof ConstantArray) {
      ConstantArray arr = (ConstantArray) ssdStatement;
      arr.setValues(resetAxisPoints(combList.get(i)));
      index = arr.getxNumber();
    } else if (ssdStatement instanceof ConstTextArray) {
      ConstTextArray arr = (ConstTextArray) ssdStatement;
      arr.setInternalValues(resetAxisPoints(combList.get(i)));
      index = arr.getArrSize();
    }

    return index;
  }

  private boolean isMapCurveVariable(Characteristic a2lCharacteristic) {
    if (a2lCharacteristic instanceof CharacteristicMap
        || a2lCharacteristic instanceof CharacteristicCurve) {
      return true;
    }
    return false;
  }

  /**
   * Text arrays contribute their internal numeric values, so both array kinds feed the same axis
   * logic.
   */
  private Double[] getValuesOfConstant(Constant constObj) {
    Double[] arrValues = null;
    if (constObj instanceof ConstantArray) {
      arrValues = ((ConstantArray) constObj).getValues();
    } else if (constObj instanceof ConstTextArray) {
      arrValues = ((ConstTextArray) constObj).getInternalValues();
    }
    return arrValues;
  }

  /**
   * Builds an axis with one physical point per value. Rational-function normalization applies only
   * when the axis description's compu method has conversion type 4 and its attribute is not 2;
   * otherwise raw values are kept. Null values give an axis with no points set.
   */
  private CalDataAxis createLblPhyObjAxsPts(Axis axis, Double[] values, Characteristic charObj) {

    CalDataAxis calAxis = new CalDataAxis();
    if (values != null) {
      SSDGenericsForRules genInstance = utilInst.getSsdGenericRulesInstance();
      int length = values.length;
      AtomicValuePhy[] phyValArr = new AtomicValuePhy[length];
      CompuMethodRatFunc ratFunc = null;
      byte dataType = 0;

      AxisDescription axsDesc = genInstance.getAxsDesc(charObj, axis);
      if (axsDesc.getCompuMethodRef().getConversionType() == 4) {
        ratFunc = genInstance.getRatFunc(charObj, axis);
        dataType = genInstance.getDataType(charObj, axis);
      }

      calAxis.setNoOfAxisPts(length);

      for (int i = 0; i < length; i++) {
        double numVal = values[i];
        if (ratFunc != null) {
          if (axsDesc.getAttribute() != 2) {
            numVal = genInstance.getNormalizedPhysicalValue(numVal, ratFunc, dataType, Operator.EQ);
          }
        }
        AtomicValuePhy phyVal = new AtomicValuePhy(numVal);
        phyValArr[i] = phyVal;
      }
      calAxis.setAtomicValuePhy(phyValArr);
      return calAxis;
    }

    return calAxis;
  }

  /**
   * Copies the list into a new array in the same order.
   */
  private Double[] resetAxisPoints(List<Double> modAxsPt) {
    Double[] oldAxsPt = new Double[modAxsPt.size()];
    for (int i = 0; i < oldAxsPt.length; i++) {
      oldAxsPt[i] = modAxsPt.get(i);
    }
    return oldAxsPt;
  }

  /**
   * The result has one slot per row, and each pass of the column loop rewrites every slot, so the
   * last column remains; e.g. {{1,2},{3,4}} gives {2,4}. A field with no rows fails on
   * fldValues[0].
   */
  private Double[] convertToSingDim(Double[][] fldValues) {
    Double[] arr = new Double[fldValues.length];
    for (int j = 0; j < fldValues[0].length; j++) {
      for (int i = 0; i < fldValues.length; i++) {
        arr[i] = fldValues[i][j];
      }
    }
    return arr;
  }


  /**
   * @return the repList
   */
  public List<SSDStatement> getRepList() {
    return repList;
  }

  /**
   * @param repList the repList to set
   */
  public void setRepList(List<SSDStatement> repList) {
    this.repList = repList;
  }

  /**
   * @return the lblEndLabelCnt
   */
  public int getLblEndLabelCnt() {
    return lblEndLabelCnt;
  }

  /**
   * @param lblEndLabelCnt the lblEndLabelCnt to set
   */
  public void setLblEndLabelCnt(int lblEndLabelCnt) {
    this.lblEndLabelCnt = lblEndLabelCnt;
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

  /**
   * Gives the copy its own a2lVariable, made by MathTerm.clone, and its own statement list, made
   * by cloneSSDStmtList; other fields are as super.clone leaves them.
   */
  @Override
  public Object clone() throws CloneNotSupportedException {
    CtrlLabel lblObj = (CtrlLabel) super.clone();

    if (this.a2lVariable != null) {
      lblObj.a2lVariable = (MathTerm) a2lVariable.clone();
    }

    if (this.ssdStmtList != null) {
      lblObj.ssdStmtList = this.utilInst.cloneSSDStmtList(this.ssdStmtList);
    }

    return lblObj;
  }

}
