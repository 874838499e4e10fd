package com.bosch.checkssd.datamodel.constantfunctions;

import com.bosch.calmodel.a2ldata.module.compute.CompuMethodRatFunc;
import com.bosch.checkssd.datamodel.a2lvariable.A2LVariable;
import com.bosch.checkssd.datamodel.mathterm.ConstFunctions;
import com.bosch.checkssd.datamodel.mathterm.IMathTermElement;
import com.bosch.checkssd.datamodel.mathterm.MathTerm;
import com.bosch.checkssd.datamodel.mathterm.SSDString;
import com.bosch.checkssd.datamodel.util.Axis;
import com.bosch.checkssd.datamodel.util.Direction;
import com.bosch.checkssd.datamodel.util.Operator;
import com.bosch.checkssd.datamodel.util.SSDGenericsForRules;
import com.bosch.checkssd.datamodel.util.SSDMathUtils;
import com.bosch.checkssd.datamodel.util.SSDModelUtils;
import com.bosch.checkssd.datamodel.util.SSDDataConstants;

import java.util.ArrayList;
import java.util.List;

/**
 * This class represents the FIncr/FDecr Constant-Function.
 */
public class FIncrDecrFunc extends ConstFunctions
{
	private MathTerm	term;
	private MathTerm	var;
	private int			num;
	private Direction	dir;
	private int			sepFlag;
	private int			incDecFlag;
	private final SSDModelUtils ssdModelUtils;

	public FIncrDecrFunc(SSDModelUtils ssdModelUtils)
	{
		this.sepFlag = 0;
		this.incDecFlag = 0;
		this.num = 0;
		this.dir = null;
		this.var = null;
		this.term = null;
		this.ssdModelUtils = ssdModelUtils;
	}

	/**
	 * Returns the value.
	 * 
	 * @return the value.
	 */
	public MathTerm getTerm()
	{
		return term;
	}

	/**
	 * Sets the value.
	 * 
	 * @param term
	 *            is the value to set.
	 */
	public void setTerm(MathTerm term)
	{
		this.term = term;
	}

	/**
	 * Returns the variable.
	 * 
	 * @return the variable.
	 */
	public MathTerm getVar()
	{
		return var;
	}

	/**
	 * Sets the variable.
	 * 
	 * @param var
	 *            is the variable to set.
	 */
	public void setVar(MathTerm var)
	{
		this.var = var;
	}

	/**
	 * Returns the increment.
	 * 
	 * @return the increment.
	 */
	public int getNum()
	{
		return num;
	}

	/**
	 * Sets the increment.
	 * 
	 * @param num
	 *            is the increment to set.
	 */
	public void setNum(int num)
	{
		this.num = num;
	}

	/**
	 * Returns the direction.
	 * 
	 * @return the direction.
	 */
	public Direction getDir()
	{
		return dir;
	}

	/**
	 * Sets the direction.
	 * 
	 * @param dir
	 *            is the direction to set.
	 */
	public void setDir(Direction dir)
	{
		this.dir = dir;
	}

	/**
	 * Returns the value of this function.
	 *@return String value of this function
	 */
	@Override
	public String getMathTermElement()
	{
		/* Initialise newValue */
		double newValue = SSDDataConstants.DBL_DEF_VAL;
		// -12345.678910111214 is the error marker here: every failure path assigns exactly this
		// literal, and it is what gets returned.
		MathTerm tmpTerm = null;
		/* Calculate physical value for term */
		if (null == term)
		{
			/* ERROR_CODE_2817 */
			printErrorCodeMessage(ssdModelUtils, 2817, (byte) 2);

			newValue = SSDDataConstants.DBL_DEF_VAL;

		} else {
			// term is swapped for its constant-substituted form only for evaluate(), then set back
			// to what setNewTermData returned, so later calls start from the unsubstituted term.
			tmpTerm = ssdModelUtils.setNewTermData(term);
			term = ssdModelUtils.replaceValidConstant(term);
			double val = term.evaluate();
			term = tmpTerm;
			// The fuzzy compare maps a result near the marker to the exact literal, which lets the
			// plain != test below work.
			if (SSDMathUtils.isEquals(val , SSDDataConstants.DBL_DEF_VAL))
			{
				/* ERROR_CODE_2821 */
				printErrorCodeMessage(ssdModelUtils, 2821, (byte) 2);

				newValue = SSDDataConstants.DBL_DEF_VAL;
			} else
			{
				newValue = val;
			}
		}
		if (SSDDataConstants.DBL_DEF_VAL != newValue)
		{
			if (var != null)
			{
				// var must hold at least one element, because getA2LVariable reads element 0.
				A2LVariable a2lVariable = getA2LVariable();

				if (a2lVariable != null) {
					SSDGenericsForRules instance = ssdModelUtils.getSsdGenericRulesInstance();

					/* Get hard limits */
					List<Integer> sgnd = new ArrayList<Integer>();
					List<Double> size = new ArrayList<Double>();
					Long[] intVal = new Long[2];
					double[] phyVal = new double[2];
		
					// Fills intVal and phyVal with the Z-axis hard limits of the characteristic.
					instance.getHardLimits(intVal, phyVal, a2lVariable.getA2lCharacteristic(), Axis.Z, sgnd, size);

					/* Swapping, if needed */
					if (phyVal[0] > phyVal[1]) {
						// Ensures phyVal[0] <= phyVal[1] whatever order the limits came in, so
						// clamping works. For example, limits {10, -5} become {-5, 10}, and then
						// 12 clamps to 10.
						double tmp = phyVal[0];
						phyVal[0] = phyVal[1];
						phyVal[1] = tmp;
					}
		
					/* Restrict value to hard limits */
					if (newValue < phyVal[0]) {
						newValue = phyVal[0];
					}
		
					if (newValue > phyVal[1]) {
						newValue = phyVal[1];
					}

					// With no direction, the value is normalized with EQ; UP and DOWN round
					// through norm2PhysUpDown, and any other direction skips normalization.
					if (dir == null) { /* No Up/Down */
						CompuMethodRatFunc ratFunc = instance.getRatFunc(a2lVariable.getA2lCharacteristic(), Axis.Z);
						final byte dataType = instance.getDataType(a2lVariable.getA2lCharacteristic(), Axis.Z);
						newValue = instance.getNormalizedPhysicalValue(newValue, ratFunc, dataType, Operator.EQ);
					} else if (dir.equals(Direction.UP) || dir.equals(Direction.DOWN)) { /* Up/Down */
						newValue = instance.norm2PhysUpDown(newValue, a2lVariable.getA2lCharacteristic(), dir, Axis.Z);
					}

					/* Do Increment / Decrement */
					newValue = instance.getIncDecValue(a2lVariable.getA2lCharacteristic(), num, incDecFlag, Axis.Z, a2lVariable.getA2lSystemConstant(), newValue);
				} else
				{
					/* ERROR_CODE_2818 */
					printErrorCodeMessage(ssdModelUtils, 2818, (byte) 2);
					newValue = SSDDataConstants.DBL_DEF_VAL;
				}
			} else
			{
				/* ERROR_CODE_2819 */
				printErrorCodeMessage(ssdModelUtils, 2819, (byte) 2);
				newValue = SSDDataConstants.DBL_DEF_VAL;
			}
		}

		return Double.toString(newValue);
	}

	/**
	 * This method is Extract the A2L Variables from local MathTerm. 
	 * @return Return A2L Variable. 
	 */
	private A2LVariable getA2LVariable() {
		IMathTermElement mathElement = (IMathTermElement) var.getMathElement().get(0);
		A2LVariable a2lVar = null;
		if (mathElement instanceof A2LVariable)
		{
			a2lVar = (A2LVariable) mathElement;
			// The cal data is renormalized and stored back on the variable on every call.
			if (a2lVar.getCalDataPhy() != null) {
				a2lVar.setCalDataPhy(ssdModelUtils.normalizeValueForfileFormats(a2lVar.getCalDataPhy(),
						a2lVar.getA2lCharacteristic(), a2lVar));
			}
		} else if (mathElement instanceof SSDString)
		{
			a2lVar = (A2LVariable) ssdModelUtils.getA2LValues(mathElement, null);
		}

		return a2lVar;

	}

	/**
	 * getter for the separator flag.
	 * 
	 * @return the flag
	 */
	public int getSepFlag()
	{
		return sepFlag;
	}

	/**
	 * setter for the separator flag.
	 * 
	 * @param sepFlag
	 *            the flag to set
	 */
	public void setSepFlag(int sepFlag)
	{
		this.sepFlag = sepFlag;
	}

	/**
	 * getter for the increase/decrease flag.
	 * 
	 * @return the increase/decrease flag
	 */
	public int getIncDecFlag()
	{
		return incDecFlag;
	}

	/**
	 * setter for the increase/decrease flag.
	 * 
	 * @param incDecFlag
	 *            the flag to set
	 */
	public void setIncDecFlag(int incDecFlag)
	{
		this.incDecFlag = incDecFlag;
	}


	/**
	 * This method used to clone the object.
	 */
	@Override
	public Object clone() throws CloneNotSupportedException
	{
		FIncrDecrFunc fIncDecFunc = (FIncrDecrFunc) super.clone();

		// The clone gets its own copies of var and term, because getMathTermElement reassigns
		// term.
		if (var != null) fIncDecFunc.var = (MathTerm) var.clone();
		if (term != null) fIncDecFunc.term = (MathTerm) term.clone();
		return fIncDecFunc;
	}
}
