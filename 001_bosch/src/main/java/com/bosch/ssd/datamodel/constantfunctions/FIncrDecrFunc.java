package com.bosch.ssd.datamodel.constantfunctions;

import com.bosch.calmodel.a2ldata.module.compute.CompuMethodRatFunc;
import com.bosch.ssd.datamodel.a2lvariable.A2LVariable;
import com.bosch.ssd.datamodel.mathterm.ConstFunctions;
import com.bosch.ssd.datamodel.mathterm.IMathTermElement;
import com.bosch.ssd.datamodel.mathterm.MathTerm;
import com.bosch.ssd.datamodel.mathterm.SSDString;
import com.bosch.ssd.datamodel.util.Axis;
import com.bosch.ssd.datamodel.util.Direction;
import com.bosch.ssd.datamodel.util.Operator;
import com.bosch.ssd.datamodel.util.SSDGenericsForRules;
import com.bosch.ssd.datamodel.util.SSDMathUtils;
import com.bosch.ssd.datamodel.util.SSDModelUtils;
import com.bosch.ssd.datamodel.util.SSDDataConstants;

import java.util.ArrayList;
import java.util.List;

/**
 * Evaluates term, clamps it to the hard limits of the variable's characteristic, normalizes it
 * according to dir and then applies getIncDecValue with num and incDecFlag. Every error path
 * returns -12345.678910111214 as a string.
 */
public class FIncrDecrFunc extends ConstFunctions 
{
	private int sepFlag = 0;
	private int incDecFlag = 0;
	private MathTerm term;
	private MathTerm var;
	private int num = 0;
	private Direction dir = null;
	
	/** instance of ssdModelUtils */
	private final SSDModelUtils ssdModelUtils;
	
	public FIncrDecrFunc(final SSDModelUtils ssdModelUtils)
	{
		this.var = null;
		this.term = null;
		this.ssdModelUtils = ssdModelUtils; 
	}
	
	public MathTerm getTerm()
	{
		return term;
	}

	public void setTerm(final MathTerm term) 
	{
		this.term = term;
	}
	
	public MathTerm getVar()
	{
		return var;
	}

	public void setVar(final MathTerm var) 
	{
		this.var = var;
	}	

	public int getNum()
	{
		return num;
	}

	public void setNum(final int num) 
	{
		this.num = num;
	}
	
	public Direction getDir()
	{
		return dir;
	}
	
	public void setDir(final Direction dir)
	{
		this.dir = dir;
	}
	
	/* (non-Javadoc)
	 * @see IMathTermElement#getMathTermElement()
	 */
	@Override
	public String getMathTermElement() 
	{
		// Starts as the error value so that each early return yields it without further
		// assignment.
		double physicalValue = SSDDataConstants.DBL_DEF_VAL;
		String value = Double.toString(physicalValue);
		MathTerm tmpTerm = null;
		A2LVariable a2lVariable;
		
		 if(term == null)
		{
			printErrorCodeMessage(ssdModelUtils, 2817, (byte) 2);
			return value;
		}
		else
		{
			// term is put back to tmpTerm after evaluation, so the constant replacement applies
			// only to this evaluation.
			tmpTerm=ssdModelUtils.setNewTermData(term);
			term = ssdModelUtils.replaceValidConstant(term);
			physicalValue = term.evaluate();
			term = tmpTerm;
		}

		//if the value is invalid return the invalid value
		if(SSDMathUtils.isEquals(physicalValue, SSDDataConstants.DBL_DEF_VAL) )
		{
			printErrorCodeMessage(ssdModelUtils, 3, (byte) 2);
			return value;
		}	

		// Checked only after term, so a missing or failing term is reported before a missing var.
		if(var == null)
		{
			printErrorCodeMessage(ssdModelUtils, 2819, (byte) 2);
			return value;
		}

		// This call may also rewrite the variable's physical calibration data.
		a2lVariable = getA2LVariable();
		if(a2lVariable != null)
		{
			final SSDGenericsForRules instance = ssdModelUtils.getSsdGenericRulesInstance();
			final List<Integer> sgnd = new ArrayList<Integer>();
			final List<Double> size = new ArrayList<Double>();
			final Long[] intVal = new Long[2];
			final double[] phyVal = new double[2];

			// intVal, phyVal, sgnd and size are filled as out-parameters; only phyVal is read
			// below.
			instance.getHardLimits(intVal, phyVal, a2lVariable.getA2lCharacteristic(), Axis.Z, sgnd, size);

			/*
			*  To Take care of inversely mapped variables.
			*/
			if(phyVal[0] > phyVal[1])
			{
				// Makes phyVal[0] the lower bound, e.g. limits 100 and -20 become -20 and 100.
				double temp = phyVal[0];
				phyVal[0] = phyVal[1];
				phyVal[1] = temp;
			}

			//if the phyVal is less than min limit, set minlimit. If the phyVal is more than max, set max.
			if(physicalValue < phyVal[0])
			{
				// With limits -20 and 100, a value of -30 becomes -20 and 150 becomes 100.
				physicalValue = phyVal[0];
			}
			if(physicalValue > phyVal[1]) 
			{
				physicalValue = phyVal[1];
			}

			// A null dir rounds with Operator.EQ, while UP or DOWN rounds in that direction. Any
			// other direction leaves the clamped value unnormalized.
			if(dir == null)
			{
				final CompuMethodRatFunc ratFunc = instance.getRatFunc(a2lVariable.getA2lCharacteristic(), Axis.Z);
				final byte dataType = instance.getDataType(a2lVariable.getA2lCharacteristic(), Axis.Z);

				physicalValue = instance.getNormalizedPhysicalValue(physicalValue, ratFunc, dataType, Operator.EQ);

			}
			else if(dir.equals(Direction.UP) || dir.equals(Direction.DOWN))
			{
				physicalValue = instance.norm2PhysUpDown(physicalValue, a2lVariable.getA2lCharacteristic(), dir, Axis.Z);
			}

			// The step starts from the clamped, normalized value, and its result is not clamped
			// again.
			physicalValue = instance.getIncDecValue(a2lVariable.getA2lCharacteristic(), num, incDecFlag, Axis.Z, a2lVariable.getA2lSystemConstant(),physicalValue); 
		}
		else
		{
			printErrorCodeMessage(ssdModelUtils, 2818, (byte) 2);

			physicalValue = SSDDataConstants.DBL_DEF_VAL;
		}
		
		value = Double.toString(physicalValue);

		return value;
	}

	/**
	 * for variable in form of IF(A2LVaribale{}[]) is needed to get value from A2LVaribale. The value
	 * is p-FR value from ui. We are normalizing the same to scaling (P) value.
	 * 
	 * @return A2l variable of INCR/DECR function
	 */
	private A2LVariable getA2LVariable()
	{
		A2LVariable a2lVar = null;
		IMathTermElement mathElement;
		// Only the first element of var is used.
		mathElement = (IMathTermElement) var.getMathElement().get(0);
		if(mathElement instanceof A2LVariable)
		{
			a2lVar = (A2LVariable)mathElement;
			if(a2lVar.getCalDataPhy()!=null)
			{
				// Changes the shared A2LVariable in place on every evaluation.
				a2lVar.setCalDataPhy(ssdModelUtils.normalizeValueForfileFormats(a2lVar.getCalDataPhy(),a2lVar.getA2lCharacteristic(),a2lVar));
			}
		}
		else if(mathElement instanceof SSDString)
		{	
			//A null result is reported by getMathTermElement.
			a2lVar =(A2LVariable)ssdModelUtils.getA2LValues(mathElement, null); 
			return a2lVar;
		}
		return a2lVar;

	}

	public int getSepFlag()
	{
		return sepFlag;
	}

	public void setSepFlag(final int sepFlag)
	{
		this.sepFlag = sepFlag;
	}

	public int getIncDecFlag() 
	{
		return incDecFlag;
	}

	public void setIncDecFlag(final int incDecFlag)
	{
		this.incDecFlag = incDecFlag;
	}

	/**
	 * clones the incr/decr function, with deep copies of var and term.
	 * 
	 * A new copy of this object is created and returned
	 * 
	 * @return clone - the cloned object
	 */
	@Override
	public Object clone() throws CloneNotSupportedException
	{
		// Fields not reassigned here keep what super.clone gives; var and term get their own
		// clones so edits to the copy leave this object's terms unchanged.
		final FIncrDecrFunc fIncDecFunc = (FIncrDecrFunc)super.clone();
		if(var!= null)
		{
			fIncDecFunc.var = (MathTerm) var.clone();
		}
		if(term != null)
		{
			fIncDecFunc.term = (MathTerm) term.clone();
		}
		return fIncDecFunc;

	}    
}
