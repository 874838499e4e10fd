package com.bosch.ssd.datamodel.rule;

import com.bosch.calmodel.a2ldata.module.labels.CharacteristicValueBlock;
import com.bosch.checkssd.exception.CheckSSDException;
import com.bosch.ssd.datamodel.a2lvariable.A2LVariable;
import com.bosch.ssd.datamodel.mathterm.MathTerm;
import com.bosch.ssd.datamodel.util.SSDModelUtils;

import java.util.ArrayList;
import java.util.List;

/**
 * Bit rule for VAL_BLK characteristics. An index term is evaluated to an int and stored in the
 * model as lblValIndex before the bit check runs.
 */
public class BitVBLKRule extends CheckRule
{
  private List<List<MathTerm>> indexAndBitValList = new ArrayList<List<MathTerm>>();
  private int bitFlag = 0;
  private BitRuleModel ruleModel = null;
  private MathTerm index;
  private final SSDModelUtils ssdModelUtils;

  /**
   * This is the constructor of BitVBLKRule, receives Object of SSDModelUtils to
   * access methods and parameter from SSDModelUtils
   */
  public BitVBLKRule(SSDModelUtils ssdModelUtils)
  {
    // index starts as an empty term. Unless it is replaced, evaluation reports error 3008.
    this.index = new MathTerm(ssdModelUtils);
    this.ssdModelUtils = ssdModelUtils;
  }

  /**
   * This is method to get index
   * 
   * @return index
   */
  public MathTerm getIndex()
  {
    return index;
  }

  /**
   * This is setter method to set index
   * 
   * @param index Index
   */
  public void setIndex(MathTerm index)
  {
    this.index = index;
  }

  /**
   * This is method to get bitflag
   * 
   * @return BitFlag of current instance
   */
  public int getBitFlag()
  {
    return bitFlag;
  }

  /**
   * This is method to set Bitflag
   * 
   * @param bitFlag of current instance
   */
  public void setBitFlag(int bitFlag)
  {
    this.bitFlag = bitFlag;
  }

  /**
   * This is method to get BitruleModel
   * 
   * @return BitruleModel
   */
  public BitRuleModel getRuleModel()
  {
    return ruleModel;
  }

  /**
   * This is method to set BitruleModel
   * 
   * @param ruleModel Bitrulemodel
   */
  public void setRuleModel(BitRuleModel ruleModel)
  {
    this.ruleModel = ruleModel;
  }

  /**
   * This is getter method to get list of bit number and flag value
   * 
   * @return IndexAndBitValList
   */
  public List<List<MathTerm>> getIndexAndBitValList()
  {
    return indexAndBitValList;
  }

  /**
   * This is setter method to set list of bit number and flag value
   * 
   * @param indexAndBitValList
   */
  public void setIndexAndBitValList(List<List<MathTerm>> indexAndBitValList)
  {
    this.indexAndBitValList.clear();
    // Only the outer list is copied. The inner term lists stay shared with the caller.
    this.indexAndBitValList.addAll(new ArrayList<List<MathTerm>>(indexAndBitValList));
  }

  /**
   * This is implemented method from abstract class CheckRule,evaluates
   * conditions&rules for BitVBLKRule
   * 
   * @param A2LVariable
   * @throws CheckSSDException
   */
  @Override
  public void evaluateRules(A2LVariable variable) throws CheckSSDException
  {
    // Any exception is wrapped with the source line number and text and rethrown as
    // CheckSSDException.
    try
    {
      // Checks whether A2L Variable is an pointer variable from
      // SSDModelUtils.
      if (ssdModelUtils.checkForValidA2LValue(variable.getLabelName()))
      {
        // If no error occurs while
        // validating pointer symbol,it will continue for further
        // evaluation
        evaluate(variable);
      }
    }
    catch (Exception e)
    {
      ssdModelUtils.setErrLineNo(variable.getLineNo());
      StringBuilder builder = new StringBuilder().append("\n Line No:").append(variable.getLineNo())
          .append("; \n Line :").append(variable.getCurLine()).append("; ");
      throw new CheckSSDException(builder.toString(), e);
    }
  }

  /**
   * This method is to evaluate RULE-BITVBLK
   * 
   * @param Variable
   */
  private void evaluate(A2LVariable variable)
  {
    // check datatype of the variable
    if (variable.getA2lCharacteristic() instanceof CharacteristicValueBlock)
    {
      // creating new Bit Rule Model
      ruleModel = new BitRuleModel();
      // This must follow the creation of the new model because it writes into ruleModel.
      // Evaluation continues even if it sets error 3008.
      setLabelValueIndex();
      // calling method from SSDModelUtils to evaluate for Bit Rule
      int err = ssdModelUtils.evaluateBitRule(variable, ruleModel, bitFlag, indexAndBitValList);
      if (err != 0)
      {
        setError(err);
      }
    }
    else
    {
      // setting error no for type mismatch for BIT_VB_LK
      setError(1088);
    }
  }

  /**
   * This method evaluates the index term and stores it as label value index
   */
  private void setLabelValueIndex()
  {
    // If the index is null or has no elements, error 3008 is set and lblValIndex keeps its default
    // of 0.
    if (index != null && !index.getMathElement().isEmpty())
    {
      // The term from setNewTermData is put back into index afterwards, so the field does not keep
      // the version with constants replaced.
      MathTerm tmpTerm = ssdModelUtils.setNewTermData(index);
      index = ssdModelUtils.replaceValidConstant(index);
      // The cast truncates toward zero, so 2.9 gives 2 and -0.5 gives 0.
      ruleModel.setLblValIndex((int) index.evaluate());
      index = tmpTerm;
    }
    else
    {
      // setting error no for empty math term
      setError(3008);
    }
  }

  /**
   * only clone method
   * 
   * @throws CloneNotSupportedException
   */
  @Override
  public Object clone() throws CloneNotSupportedException
  {

    // index is not cloned, so the clone and the original share the same index term.
    BitVBLKRule bitVblkRule = (BitVBLKRule) super.clone();
    bitVblkRule.indexAndBitValList = new ArrayList<List<MathTerm>>();
    for (List<MathTerm> trmList : getIndexAndBitValList())
    {
      List<MathTerm> nwTrmList = new ArrayList<MathTerm>();
      for (MathTerm term : trmList)
      {
        MathTerm nwTerm = (MathTerm) term.clone();
        nwTrmList.add(nwTerm);
      }
      bitVblkRule.indexAndBitValList.add(nwTrmList);
    }
    return bitVblkRule;
  }
}
