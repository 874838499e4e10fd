/*
 * Checks whether the text held in an ASCII label equals a given parameter string, with '*' and '?'
 * patterns allowed on either side. evaluateRules picks the labels to test: either the single
 * variable, or each variable that the wild-card map lists for a pattern name. It hands each one to
 * evaluate, which reads the label text through getStrValFromLabel and compares it. The outcome
 * goes into ascmpVal, which each evaluate call replaces, and into lastMatched, which lets the
 * wild-card loop stop at the first miss. Once an error code is set, later evaluate calls return at
 * once.
 */
package com.bosch.checkssd.datamodel.rule;

import com.bosch.calmodel.a2ldata.module.labels.Characteristic;
import com.bosch.calmodel.caldataphy.AtomicValuePhy;
import com.bosch.calmodel.caldataphy.CalDataPhy;
import com.bosch.calmodel.caldataphy.CalDataPhyAscii;
import com.bosch.calmodel.caldataphy.CalDataPhyValue;
import com.bosch.checkssd.datamodel.a2lvariable.A2LVariable;
import com.bosch.checkssd.datamodel.util.SSDModelUtils;
import com.bosch.checkssd.datamodel.util.SSDStringUtils;
import com.bosch.checkssd.exception.CheckSSDException;
import com.bosch.checkssd.logger.SSDLogger;

import java.util.List;
import java.util.Map;

/**
 * This class is to handle the scenario of checking whether the ASCII value of a label matches the given parameter.
 *
 */
public class AscmpRule extends CheckRule {

    private A2LVariable variable = null;
    /**
     * Comparison string from the rule; double quotes are stripped before comparing, so "\"ABC\""
     * and "ABC" compare the same.
     */
    private String binParameter = null;
    private SSDModelUtils ssdModelUtils;
    /**
     * Result of the most recent evaluate call; its result value is set to 1 only on a match.
     */
    private RuleValueModel ascmpVal = null;
    /**
     * Written by evaluate and read by the wild-card loop in evaluateRules; reset to false at the
     * start of each evaluate call.
     */
    private boolean lastMatched = false;

    /**
     * This constructor creates an instance of AscmpRule class.
     */
    public AscmpRule( SSDModelUtils ssdModelUtils ) {
        this.ssdModelUtils = ssdModelUtils;
    }

    /**
     * Getter for label.
     *
     * @return Label.
     */
    public A2LVariable getVariable() {
        return this.variable;
    }

    /**
     * Setter for label.
     *
     * @param variable : A2LVariable
     */
    public void setVariable( A2LVariable variable ) {
        this.variable = variable;
    }

    /**
     * Getter for binary parameter.
     *
     * @return binary parameter.
     */
    public String getBinparameter() {
        return this.binParameter;
    }

    /**
     * Setter for binary parameter.
     *
     * @param binparameter : Binary parameter.
     */
    public void setBinparameter( String binparameter ) {
        this.binParameter = binparameter;
    }

    /**
     * Getter for SSDModelUtils.
     *
     * @return SSDModelUtils.
     */
    public SSDModelUtils getSsdModelUtils() {
        return ssdModelUtils;
    }

    /**
     * Setter for SSDModelUtils.
     *
     * @param ssdModelUtils : SSDModelUtils
     */
    public void setSsdModelUtils( SSDModelUtils ssdModelUtils ) {
        this.ssdModelUtils = ssdModelUtils;
    }

    @Override
    public void evaluateRules( A2LVariable a2lVariable ) throws CheckSSDException {
        String lblName = a2lVariable.getLabelName();
        // A wild-card name stands for a group of variables already resolved in the model utils
        // map; with no map entry nothing is evaluated and ascmpVal keeps its earlier value.
        if ( lblName.contains( "*" ) || lblName.contains( "?" ) ) {
            Map<String, List<A2LVariable>> wldCrdmap = this.ssdModelUtils.getWildCardMap();
            if ( wldCrdmap != null && !wldCrdmap.isEmpty() ) {
                List<A2LVariable> varList = wldCrdmap.get( lblName );
                if ( varList != null && !varList.isEmpty() ) {
                    for ( A2LVariable matchedVariable : varList ) {
                        // The first variable that does not match decides the result.
                        this.evaluate( matchedVariable );
                        if ( !this.lastMatched ) {
                            break;
                        }
                    }
                }
            }
        } else {
            this.evaluate( a2lVariable );
        }
    }

    /**
     * This method is to evaluate the rule.
     * 
     * @param a2lVariable : A2LVariable
     * @throws CheckSSDException
     */
    private void evaluate( A2LVariable a2lVariable ) throws CheckSSDException {

        try {

            // Cleared first so that an early return or an error leaves it false, which ends the
            // wild-card loop.
            this.lastMatched = false;
            Characteristic lblchar = a2lVariable.getA2lCharacteristic();
            String lblName = a2lVariable.getLabelName();
            // Any earlier error code, including one raised for a previous variable in the loop,
            // skips the comparison.
            if ( this.getError() > 0 ) {
                return;
            }

            // A label with no characteristic is still compared; only a characteristic of another
            // type is rejected.
            if ( this.ssdModelUtils.checkForValidA2LValue( lblName )
                    && ( lblchar == null || lblchar.getType().equalsIgnoreCase( "ASCII" ) ) ) {
                this.ascmpVal = new RuleValueModel();
                if ( lblName != null && binParameter != null && !lblName.isEmpty() && !binParameter.isEmpty() ) {
                    String strVal1 = this.getStrValFromLabel( a2lVariable );
                    String strVal2 = binParameter;
                    // Error 65 is recorded, but the comparison below still runs on the empty
                    // value.
                    if ( strVal1.isEmpty() || strVal2.isEmpty() ) {
                        this.setError( 65 );// error
                    }
                    strVal1 = strVal1.replace( "\"", "" );
                    strVal2 = strVal2.replace( "\"", "" );
                    // The side holding '*' or '?' is passed first as the pattern; if both sides
                    // hold wild cards, the plain comparison further down is used.
                    if ( ( strVal1.contains( "?" ) || strVal1.contains( "*" ) ) && !strVal2.contains( "?" ) && !strVal2.contains( "*" ) ) {
                        if ( SSDStringUtils.validateWildCrdLbl( strVal1, strVal2 ) ) {
                            this.ascmpVal.setResultVal( 1 );
                            this.lastMatched = true;
                        }
                    } else if ( ( strVal2.contains( "?" ) || strVal2.contains( "*" ) ) && !strVal1.contains( "?" ) && !strVal1.contains( "*" ) ) {
                        if ( SSDStringUtils.validateWildCrdLbl( strVal2.trim(), strVal1 ) ) {
                            this.ascmpVal.setResultVal( 1 );
                            this.lastMatched = true;
                        }
                    } else {
                        // Case and outer spaces are ignored, so "abc " equals "ABC".
                        if ( strVal1.trim().equalsIgnoreCase( strVal2.trim() ) ) {
                            this.ascmpVal.setResultVal( 1 );
                            this.lastMatched = true;
                        }
                    }
                }
            } else {
                // Label is not valid or its type is not ASCII
                this.setError( 0x1300 );
            }
        } catch ( Exception e ) {
            // Any exception is reported with the label's line number and line text, then rethrown
            // wrapped in CheckSSDException.
            this.ssdModelUtils.setErrLineNo( a2lVariable.getLineNo() );
            SSDLogger
                    .getLogger()
                    .error(
                            new StringBuilder().append( "\n Line No:" ).append( a2lVariable.getLineNo() ).append( "^ \n Line :" )
                                    .append( a2lVariable.getCurLine() ).append( "; " ).toString() );
            throw new CheckSSDException( e );
        }
    }

    /**
     * This method is to return the label value in string format.
     *  
     * @param a2lVariable : A2LVariable
     * @return evaluated value.
     */
    private String getStrValFromLabel( A2LVariable a2lVariable ) {
        StringBuilder evalVal = new StringBuilder();
        CalDataPhy phy = a2lVariable.getCalDataPhy();
        if ( phy != null ) {
            if ( phy instanceof CalDataPhyValue && phy.isText() ) {
                evalVal.append( ( ( CalDataPhyValue ) phy ).getAtomicValuePhy().getSValue() );
            } else if ( ( Object ) phy instanceof CalDataPhyAscii ) {
                CalDataPhyAscii valObj = ( CalDataPhyAscii ) ( Object ) phy;
                AtomicValuePhy[] phyValArr = valObj.getAtomicValuePhy();
                // Reads exactly getNoOfCharacter values, each a character code; the double is
                // narrowed to int before the char cast, so 65.0 becomes 'A'.
                for ( int i = 0; i < valObj.getNoOfCharacter(); i++ ) {
                    evalVal.append( Character.toString( ( char ) ( int ) phyValArr[i].getDValue() ) );
                }
            }
        }
        // Empty when there is no data or the data is neither text nor ASCII, which makes evaluate
        // set error 65.
        return evalVal.toString();
    }

    /**
     * @return the ascmpVal
     */
    public RuleValueModel getAscmpVal() {
        return ascmpVal;
    }

    /**
     * @param ascmpVal : the ascmpVal to set
     */
    public void setAscmpVal( RuleValueModel ascmpVal ) {
        this.ascmpVal = ascmpVal;
    }

    @Override
    public Object clone() throws CloneNotSupportedException {
        return super.clone();
    }
}
