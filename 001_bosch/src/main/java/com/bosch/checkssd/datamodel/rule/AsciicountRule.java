package com.bosch.checkssd.datamodel.rule;

import com.bosch.calmodel.a2ldata.module.labels.Characteristic;
import com.bosch.calmodel.caldataphy.AtomicValuePhy;
import com.bosch.calmodel.caldataphy.CalDataPhy;
import com.bosch.calmodel.caldataphy.CalDataPhyAscii;
import com.bosch.calmodel.caldataphy.CalDataPhyValue;
import com.bosch.checkssd.datamodel.a2lvariable.A2LVariable;
import com.bosch.checkssd.datamodel.mathterm.IMathTermElement;
import com.bosch.checkssd.datamodel.mathterm.MathTerm;
import com.bosch.checkssd.datamodel.mathterm.SSDNumber;
import com.bosch.checkssd.datamodel.mathterm.SSDOperator;
import com.bosch.checkssd.datamodel.util.Operator;
import com.bosch.checkssd.datamodel.util.SSDMathUtils;
import com.bosch.checkssd.datamodel.util.SSDModelUtils;
import com.bosch.checkssd.datamodel.util.SSDStringUtils;
import com.bosch.checkssd.exception.CheckSSDException;

import java.util.EnumSet;
import java.util.List;
import java.util.Map;

/**
 * This class handles the ASCIICOUNT rule type.
 *
 */
public class AsciicountRule extends CheckRule {

    private A2LVariable a2lVariable;
    private MathTerm operatorAndComparsionVal;
    private SSDModelUtils ssdModelUtils;
    private RuleValueModel evaluateRuleStatus;

    /**
     * Creates the rule with the given model utils.
     */
    public AsciicountRule( SSDModelUtils ssdModelUtils ) {
        this.ssdModelUtils = ssdModelUtils;
    }

    /**
    * @return the a2lVariable
    */
    public A2LVariable getA2LVariable() {
        return a2lVariable;
    }

    /**
     * @param a2lVariable the a2lVariable to set
     */
    public void setA2LVariable( A2LVariable a2lVariable ) {
        this.a2lVariable = a2lVariable;
    }

    /**
     * @return the operatorAndValue
     */
    public MathTerm getOperatorAndValue() {
        return operatorAndComparsionVal;
    }

    /**
     * @param mathTerm the operatorAndValue to set
     */
    public void setOperatorAndValue( MathTerm mathTerm ) {
        this.operatorAndComparsionVal = mathTerm;
    }

    /**
     * @return the ssdModelUtils
     */
    public SSDModelUtils getSsdModelUtils() {
        return ssdModelUtils;
    }

    /**
     * @param ssdModelUtils the ssdModelUtils to set
     */
    public void setSsdModelUtils( SSDModelUtils ssdModelUtils ) {
        this.ssdModelUtils = ssdModelUtils;
    }

    /**
     * A wildcard label is checked against every variable mapped to it. A plain label is checked
     * only while no error is set.
     */
    @Override
    public void evaluateRules( A2LVariable a2lVariableInst ) throws CheckSSDException {
        String lblName = a2lVariableInst.getLabelName();

        if ( SSDStringUtils.isWildCardLabel( lblName ) ) {
            this.evaluateRuleOnWildCardLbl( lblName );
        } else {
            if ( getError() == 0 ) {
                this.evaluateAsciiRule( a2lVariableInst );
            }
        }
    }

    /**
     * This method is to evaluate rule on wild card label
     * 
     * @param lblName on which rule is applied.
     */
    private void evaluateRuleOnWildCardLbl( String lblName ) {
        Map<String, List<A2LVariable>> wldCrdLblmap = this.ssdModelUtils.getWildCardMap();

        if ( wldCrdLblmap != null && !wldCrdLblmap.isEmpty() ) {
            List<A2LVariable> a2lVariableList = wldCrdLblmap.get( lblName );

            if ( a2lVariableList != null && !a2lVariableList.isEmpty() ) {

                for ( A2LVariable a2lVariabl : a2lVariableList ) {

                    // Once one matched variable sets an error, the rest of the list is skipped,
                    // though the loop still runs to the end.
                    if ( getError() == 0 ) {
                        this.evaluateAsciiRule( a2lVariabl );
                    }
                }
            }
        }
    }

    /**
     * This method is to evaluate the rule on label.
     * 
     * @param a2lVariableInst
     */
    private void evaluateAsciiRule( A2LVariable a2lVariableInst ) {

        Characteristic lblchar = a2lVariableInst.getA2lCharacteristic();
        String lblName = a2lVariableInst.getLabelName();

        // isAsciiLabel runs first and sets error 5312 for a non-ASCII label. If the rule has no
        // operator, nothing is evaluated and evaluateRuleStatus keeps its previous value.
        if ( this.isAsciiLabel( lblchar, lblName ) && this.isOperatorUsedinRule() ) {

            double labelValue = 0;
            double comparsionValue = 0;
            Operator comparsionOperator = null;

            // The count is the character length of the label text, for example "AB" gives 2.
            labelValue = this.getTextValFromLabel( a2lVariableInst.getCalDataPhy() ).length();

            List<IMathTermElement> operatorComparsionValList = operatorAndComparsionVal.getMathElement();

            // The rule term must be exactly an operator followed by a number, as in ">= 3". Any
            // other shape counts as a failure.
            if ( operatorComparsionValList.size() == 2 && operatorComparsionValList.get( 0 ) instanceof SSDOperator
                    && operatorComparsionValList.get( 1 ) instanceof SSDNumber ) {
                comparsionOperator = ( ( SSDOperator ) operatorComparsionValList.get( 0 ) ).getOp();
                String str = operatorComparsionValList.get( 1 ).getMathTermElement();
                // An SSDNumber string that cannot be parsed throws an unchecked
                // NumberFormatException out of this method.
                comparsionValue = Double.parseDouble( str );
            } else {
                this.setError( 5312 );
            }
            // Runs even after error 5312, so a result object (value 0) is still created for this
            // label.
            this.compareLblValComparsionValue( labelValue, comparsionValue, comparsionOperator );

        }
    }

    /**
     * This method will compare the label value and comparison value based on the operator in the rule and set the result.
     * 
     * @param labelValue as double
     * @param comparsionValue as double
     * @param comparsionOperator
     */
    private void compareLblValComparsionValue( double labelValue, double comparsionValue, Operator comparsionOperator ) {

        // A fresh result is made for each evaluated label. With a wildcard list, only the last
        // label's result remains.
        this.evaluateRuleStatus = new RuleValueModel();
        this.evaluateRuleStatus.setResultVal( 0 ); // error case
        // Skipped when 5312 is set, including when a label checked earlier set it. Other error
        // codes do not block the comparison.
        if ( this.getError() != 5312 && comparsionOperator != null ) {
            boolean isGreaterThanEqualSucceed = comparsionOperator.equals( Operator.GE ) && labelValue >= comparsionValue;
            boolean isGreaterThanSucceed = comparsionOperator.equals( Operator.GT ) && labelValue > comparsionValue;
            boolean isGreaterOperatorSucceed = isGreaterThanEqualSucceed || isGreaterThanSucceed;
            boolean isLesserThanEqualSucceed = comparsionOperator.equals( Operator.LE ) && labelValue <= comparsionValue;
            boolean isLesserThanSucceed = comparsionOperator.equals( Operator.LT ) && labelValue < comparsionValue;
            boolean isLesserOpertorSucceed = isLesserThanEqualSucceed || isLesserThanSucceed;
            // EQ goes through SSDMathUtils.isEquals instead of ==. Only GE, GT, LE, LT and EQ can
            // succeed; any other operator sets 5312.
            boolean isEqualOperatorSucceed = comparsionOperator.equals( Operator.EQ ) && SSDMathUtils.isEquals( labelValue, comparsionValue );

            if ( isGreaterOperatorSucceed || isEqualOperatorSucceed || isLesserOpertorSucceed ) {
                this.evaluateRuleStatus.setResultVal( 1 );
            } else if ( !EnumSet.of( Operator.GE, Operator.GT, Operator.LE, Operator.LT, Operator.EQ ).contains( comparsionOperator ) ) {
                this.setError( 5312 );
            }
        }
    }

    /**
     * This method will check whether an operator is used in the rule or not.
     *  
     * @return true if operator is used is the rule else false.
     */
    private boolean isOperatorUsedinRule() {
        if ( operatorAndComparsionVal != null && !operatorAndComparsionVal.getMathElement().isEmpty() ) {
            return true;
        }
        return false;
    }

    /**
     * To validate whether its ASCII label or not.
     * 
     * @param lblchar
     * @param lblName
     */
    private boolean isAsciiLabel( Characteristic lblchar, String lblName ) {

        // Short-circuit order matters: getType is called only after lblchar is known to be
        // non-null.
        boolean isAsciiLbl = lblName != null && !lblName.isEmpty() && this.ssdModelUtils.checkForValidA2LValue( lblName ) && lblchar != null
                && lblchar.getType().equalsIgnoreCase( "ASCII" );

        if ( !isAsciiLbl ) {
            this.setError( 5312 );
        }

        return isAsciiLbl;
    }

    /**
     * This method gets the TEXT value from the labels.
     *
     * @param calDataPhy
     * @return
     */
    private String getTextValFromLabel( CalDataPhy calDataPhy ) {
        StringBuilder evaluatedValue = new StringBuilder();

        if ( calDataPhy != null ) {
            if ( calDataPhy instanceof CalDataPhyValue && calDataPhy.isText() ) {
                evaluatedValue.append( ( ( CalDataPhyValue ) calDataPhy ).getAtomicValuePhy().getSValue() );
            }
            else if ( ( Object ) calDataPhy instanceof CalDataPhyAscii ) {
                CalDataPhyAscii asciiCalDataPhy = ( CalDataPhyAscii ) ( Object ) calDataPhy;
                AtomicValuePhy[] atomicValueArray = asciiCalDataPhy.getAtomicValuePhy();

                // Each value holds one character code; the terminator is not counted.
                for ( int i = 0; i < asciiCalDataPhy.getNoOfCharacter(); i++ ) {
                    evaluatedValue.append( ( char ) atomicValueArray[i].getDValue() );
                }
            }
        }
        return evaluatedValue.toString();
    }

    /**
     * @return the evaluteRuleStatus
     */
    public RuleValueModel getEvaluteRuleStatus() {
        return evaluateRuleStatus;
    }

    /**
     * @param evaluateRuleStatus the evaluteRuleStatus to set
     */
    public void setEvaluateRuleStatus( RuleValueModel evaluateRuleStatus ) {
        this.evaluateRuleStatus = evaluateRuleStatus;
    }

    @Override
    public Object clone() throws CloneNotSupportedException {

        AsciicountRule asciiCountRule = ( AsciicountRule ) super.clone();

        if ( operatorAndComparsionVal != null ) {
            // super.clone already copied this reference, so the clone shares the same MathTerm
            // instance.
            asciiCountRule.setOperatorAndValue( operatorAndComparsionVal );
        }
        return asciiCountRule;
    }
}
