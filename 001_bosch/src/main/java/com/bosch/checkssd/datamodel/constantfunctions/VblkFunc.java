package com.bosch.checkssd.datamodel.constantfunctions;

import com.bosch.calmodel.a2ldata.module.labels.CharacteristicValueBlock;
import com.bosch.calmodel.caldataphy.CalDataPhyValBlk;
import com.bosch.checkssd.datamodel.a2lvariable.A2LVariable;
import com.bosch.checkssd.datamodel.mathterm.ConstFunctions;
import com.bosch.checkssd.datamodel.mathterm.IMathTermElement;
import com.bosch.checkssd.datamodel.mathterm.MathTerm;
import com.bosch.checkssd.datamodel.mathterm.SSDString;
import com.bosch.checkssd.datamodel.util.SSDModelUtils;
import com.bosch.checkssd.datamodel.util.SSDDataConstants;

/**
 * Represents VBLK[x,y] function in Math Term. This class provides method to
 * return the value which is in a particular position of a Value Block.
 * 
 * 
 */
public class VblkFunc extends ConstFunctions {
	/** Variable MathTerm */
	private MathTerm variable;
	/** Index MathTerm */
	private MathTerm index;
	/** Separator */
	private int sepFlag = 0;

    private SSDModelUtils ssdModelUtils;
	/**
	 * Creates Vblkfunc object with no variable and no index.
	 */
	public VblkFunc(SSDModelUtils ssdModelUtils1) {
		variable = null;
		index = null;
		ssdModelUtils = ssdModelUtils1;
	}

	/**
	 * Method for getting variable of the VblkFunc object.
	 * 
	 * @return variable MathTerm
	 */
	public MathTerm getVariable() {
		return variable;
	}

	/**
	 * Method for setting variable of VblkFunc object.
	 * 
	 * @param variable
	 *            MathTerm
	 */
	public void setVariable(final MathTerm variable) {
		this.variable = variable;
	}

	/**
	 * Method for getting index of VblkFunc object.
	 * 
	 * @return index MathTerm
	 */
	public MathTerm getIndex() {
		return index;
	}

	/**
	 * Method for setting index of VblkFunc.
	 * 
	 * @param index
	 *            MathTerm
	 */
	public void setIndex(final MathTerm index) {
		this.index = index;
	}

	/**
	 * Method for getting separator of VblkFunc object.
	 * 
	 * @return separator
	 */
	public int getSepFlag() {
		return sepFlag;
	}

	/**
	 * Method for setting separator for VblkFunc .
	 * 
	 * @param separator
	 *            int
	 */
	public void setSepFlag(final int separator) {
		this.sepFlag = separator;
	}

	/**
	 * Returns the value at the given index of the value block, or the error
	 * value if it cannot be determined.
	 */
	@Override
	public String getMathTermElement() {
		A2LVariable label = null;
		MathTerm tmpTerm = null;
		String rtnStr = "";

		// A missing or empty variable term is reported as error 1472. The method then returns the
		// text of the sentinel -12345.678910111214 instead of a value.
		if(variable == null || variable.getMathElement().size() <= 0) {
			printErrorCodeMessage(ssdModelUtils, 1472, (byte) 2);
			return Double.toString(SSDDataConstants.DBL_DEF_VAL);
		}

		// The first element is either an A2L variable, whose physical data is normalised before
		// use, or a string naming the label, which is resolved through getA2LValues.
		if (variable.getMathElement().get(0) instanceof A2LVariable) {
			label = (A2LVariable) variable.getMathElement().get(0);
			if(label.getCalDataPhy() != null) {
				label.setCalDataPhy(ssdModelUtils.normalizeValueForfileFormats(label.getCalDataPhy(), label.getA2lCharacteristic(), label));
			}
		} else if (variable.getMathElement().get(0) instanceof SSDString) {
			label = (A2LVariable) ssdModelUtils.getA2LValues(
					(IMathTermElement) variable.getMathElement().get(0), null);
		}

		if(label == null) {
			printErrorCodeMessage(ssdModelUtils, 1472, (byte) 2);
			return Double.toString(SSDDataConstants.DBL_DEF_VAL);
		}

		// Only value-block characteristics that carry physical data are read. Anything else
		// reports error 4160.
		if (label.getA2lCharacteristic() instanceof CharacteristicValueBlock && label.getCalDataPhy() != null) {
				final CalDataPhyValBlk calDataPhyVblk = (CalDataPhyValBlk) label.getCalDataPhy();
				final double[][] vblkArr = ssdModelUtils.createVblkArray(label.getA2lCharacteristic(), calDataPhyVblk);
				// The index term is copied before constant replacement so that it can be put back
				// after evaluation. This keeps the replacement from persisting between calls.
				tmpTerm = ssdModelUtils.setNewTermData(index);

				if(index != null) {
					index = ssdModelUtils.replaceValidConstant(index);
					// The cast truncates toward zero, so an index evaluating to 2.9 reads position
					// 2.
					final int pos  = (int) index.evaluate();
					// restore the index term as it was before constant replacement
					index = tmpTerm;
					 // The position is 1-based and only column 0 is read. For a block of 4 values,
					 // position 1 reads vblkArr[0][0] and position 4 reads vblkArr[3][0]. Zero,
					 // negative or larger positions report error 1537.
					 if((pos > 0) && (pos <= calDataPhyVblk.getNoOfValues())) {
						try {
							rtnStr = Double.toString(vblkArr[pos - 1][0]);
						} catch (NumberFormatException exe) {
							rtnStr = "";
						}
						return rtnStr;
					 } else{
						 printErrorCodeMessage(ssdModelUtils, 1537, (byte) 2);
						return Double.toString(SSDDataConstants.DBL_DEF_VAL);
					}
				} else{
					// A missing index term reports error 1536.
					printErrorCodeMessage(ssdModelUtils, 1536, (byte) 2);
					return Double.toString(SSDDataConstants.DBL_DEF_VAL);
				}
		} else{
			printErrorCodeMessage(ssdModelUtils, 4160, (byte) 2);
			return Double.toString(SSDDataConstants.DBL_DEF_VAL);
		}
	}

    @Override
    public Object clone() throws CloneNotSupportedException {

       // The index and variable terms are deep-copied so the clone never shares them with this
       // object. The utils handle stays shared.
       final VblkFunc vFunc = (VblkFunc) super.clone();
        
       if(index != null)
        {
            vFunc.index = (MathTerm) index.clone();
        }
        if(variable != null)
        {
        	vFunc.variable = (MathTerm) variable.clone();
        }
            
        return vFunc;
    }
 
}
