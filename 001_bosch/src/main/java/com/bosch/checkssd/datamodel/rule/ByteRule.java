package com.bosch.checkssd.datamodel.rule;

import com.bosch.calmodel.a2ldata.module.labels.Characteristic;
import com.bosch.calmodel.caldataphy.CalDataPhy;
import com.bosch.checkssd.datamodel.a2lvariable.A2LVariable;
import com.bosch.checkssd.datamodel.mathterm.MathTerm;
import com.bosch.checkssd.datamodel.util.Operator;
import com.bosch.checkssd.datamodel.util.SSDMathUtils;
import com.bosch.checkssd.datamodel.util.SSDModelUtils;
import com.bosch.checkssd.datamodel.util.SSDDataConstants;
import com.bosch.checkssd.exception.CheckSSDException;
import com.bosch.checkssd.logger.SSDLogger;

import java.util.List;
import java.util.Map;

/**
 * @class ByteRule
 * Stores various attributes of BYTE rule defined in different functions.
 */
public class ByteRule extends CheckRule {
    /**< Value of a BYTE.*/
    private MathTerm term = null;
    /**< Flag for byte*/
    private int byteFlag = 0;	
    /**< Object of Rule Value Model.*/
    private RuleValueModel valModel = null;
    /**<  An object of {@link SSDModelUtils} providing utility methods for various operation inside CheckSSD*/
    private final SSDModelUtils ssdModelUtils;
    
    public ByteRule(SSDModelUtils ssdModelUtils)
    {
        this.ssdModelUtils = ssdModelUtils;
    }

    /**
     * This method gets the value of a BYTE saved as a <code>MathTerm</code> object.
     * @return A {@link MathTerm} object reprsenting a <code>BYTE</code> value.
     */
    public MathTerm getByteVal() {
        return term;
    }

    /**
     * This method sets the value of a BYTE saved as a <code>MathTerm</code> object.
     * @param byteVal A {@link MathTerm} object reprsenting a <code>BYTE</code> value.
     */
    public void setByteVal(MathTerm byteVal) {
        term = byteVal;
    }

    /**
     * This method provides the flag that has been embedded with the <code>#BYTE</code>
     * tag in the CFG file.
     * @return An <code>integer</code> signifying the {@link #byteFlag} value.
     */
    public int getByteFlag() {
        return byteFlag;
    }

    /**
     * This method allows to set the value of the {@link #byteFlag} value listed in the 
     * <code>#BYTE</code> tag in the CFG file.
     * @param byteFlag An <code>integer</code> signifying the {@link #byteFlag} value.
     */
    public void setByteFlag(int byteFlag) {
        this.byteFlag = byteFlag;
    }

    /**
     * This method returns the stored {@link #valModel} object.
     * @return An object of {@link RuleValueModel}.
     */
    public RuleValueModel getModel() {
        return valModel;
    }

    /**
     * This method sets the stored {@link #valModel} object.
     * @param valModel An object of {@link RuleValueModel}
     */
    public void setModel(RuleValueModel valModel) {
        this.valModel = valModel;
    }

	@Override
	public void evaluateRules(A2LVariable variable) throws CheckSSDException {	
		
		final String lblName = variable.getLabelName();
		
		// A name with '*' is evaluated for each variable mapped to it in the wildcard map; the
		// passed variable itself is not. With no map entry, nothing is checked and no error is
		// set.
		if (lblName.contains("*")) {
			final Map<String, List<A2LVariable>> wldCrdmap = ssdModelUtils.getWildCardMap();
			if (wldCrdmap != null && wldCrdmap.size() > 0) {
				final List<A2LVariable> varList = wldCrdmap.get(lblName);
				if (varList != null && !(varList.isEmpty())) {					
					
					// Each call replaces valModel, so only the last variable's model remains
					// afterwards.
					for (A2LVariable var : varList) {
						evaluate(var);
					}

				}
			}
		} else {
			evaluate(variable);
		}	
	}
	
	/**
	 * 
	 * This method first checks whether the characteristic in context is of type <code>VALUE</code>.
	 * After proper validations has been done, {@link SSDMathUtils#isNotEqual(double, double)}
	 * of {@link SSDMathUtils} is used as a comparator method to validate whether a value has been
	 * defined to be compared with the considered characteristic's value or not. If no value has
	 * been defined, an error is set.
	 * 
	 * @param variable An object of class {@link A2LVariable} containing all datapoints a2l characteristic and calibration data.
	 * @throws CheckSSDException This may occur if there is some unwanted system error.
	 */
	private void evaluate(A2LVariable variable) throws CheckSSDException{
		try
		{
			final Characteristic lblchar = variable.getA2lCharacteristic();
			final CalDataPhy lblPhyVal = variable.getCalDataPhy();
		final String               lblName               = variable.getLabelName();
		// An invalid label name ends the check without an error.
		if (ssdModelUtils.checkForValidA2LValue(lblName)) {
			// Only VALUE characteristics with calibration data are checked; otherwise error 5056
			// is set.
			if (lblchar.getType().equalsIgnoreCase("VALUE") && lblPhyVal != null ) {
				valModel = new RuleValueModel();
				valModel.setDataType((byte) 1);

				MathTerm tmpTerm = null;

				// The variable is marked evaluated before the value check, so the flag stays true
				// when error 1216 is set.
				variable.setRuleEvaluated(true);

				// The term is copied before dots and constants are replaced, then restored after
				// evaluation. The next wildcard variable therefore starts from the unresolved
				// term.
				tmpTerm = ssdModelUtils.setNewTermData(term);
				
				/**< Replacing dots in mathterm with actual labels*/
				term = ssdModelUtils.replaceDotsInMathterm(term,lblName);
				term = ssdModelUtils.replaceValidConstant(term);
				
				// Lower and upper bound take the same value, e.g. a term of 5 gives [5, 5].
				valModel.getValue()[0] = valModel.getValue()[1] = (double) term.evaluate();
				term = tmpTerm;

				// This value marks that no value has been defined.
				if (SSDMathUtils.isNotEqual(valModel.getValue()[0], SSDDataConstants.DBL_DEF_VAL)) {
					// The byte value is compared as it is, not within the label's physical bounds.
					valModel.getOpList().add(Operator.EQ);
					valModel.getOpList().add(Operator.EQ);

				} else {
					setError(1216);
				}
			} else {
				setError(5056);
			}
		
		} 
		}catch (Exception e) {
			
			// The line number is stored and logged before the wrap, so the failing line can be
			// reported.
			ssdModelUtils.setErrLineNo(variable.getLineNo());
			SSDLogger.getLogger().error("\n Line No:"+variable.getLineNo()+"^ \n Line :"+variable.getCurLine()+"; ");
			
			 throw new CheckSSDException(e);
		}
	}	
	
	/**
	 * This method provides an Object clone of the existing {@link ByteRule} object.
	 * @return Deep copy of the existing {@link ByteRule} object
	 */
	@Override
	public Object clone() throws CloneNotSupportedException
    {
    	ByteRule bRule = (ByteRule)super.clone();

		// Only the term is deep-copied. valModel and ssdModelUtils are shared with the copy.
		if(term != null){
			bRule.term = (MathTerm)term.clone();
		}
		return bRule;
    }
}
