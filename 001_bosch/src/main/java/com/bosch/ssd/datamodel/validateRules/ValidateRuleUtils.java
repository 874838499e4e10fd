package com.bosch.ssd.datamodel.validateRules;

import com.bosch.calmodel.a2ldata.module.labels.Characteristic;
import com.bosch.checkssd.reports.CheckSSDReport;
import com.bosch.checkssd.reports.reportModel.ReportMCModel;
import com.bosch.ssd.datamodel.util.Axis;
import com.bosch.ssd.datamodel.util.SSDModelUtils;

import java.util.ArrayList;
import java.util.List;

/**
 * Utility methods for rule validation
 */
public class ValidateRuleUtils
{
	/**
	 * Tolerance for comparing doubles*/
	public static final double DBLFLT = 0.000000001;
	
	/**
	 * Constant for Max Decimal Point*/
	public static final int MAX_A_DEC = 7;
	/**
	 * Same values as in SSDDataConstants; change both together.
	 */
	public static final int MAX_B_DEC = 12;
	
	/**
	 * Constants for MAP Module type*/
	public static final int MAPMOD = 1;
	public static final int MPVBLKMOD = 2;
	public static final int MPVBLKWCDMOD = 3;
	
	/**
	 * Private static object of ValidateRuleUtils to make it a singleton instance
	 */
	private static ValidateRuleUtils valRuleUtilIns;
	
	/**
	 * Private constructor
	 */
	private ValidateRuleUtils()
	{
	
	}
	
	/**
	 * Getter method for ValidateRuleUtils instance
	 * @return instance of ValidateRuleUtils
	 */
	public static ValidateRuleUtils getInstance()
	{
		if(valRuleUtilIns == null)
		{
			valRuleUtilIns = new ValidateRuleUtils();
		}
		
		return valRuleUtilIns;
	}
	
	/**
	 * Limits the factorial to the range 0 .. min(axis decimals of the label, MAX_A_DEC)
	 * @return limited factorial
	 */
	public int calFactorial(Characteristic lblChar, int fact, Axis axis)
	{
		SSDModelUtils modelUtilsIns = null;
		Integer aDec;
		
		modelUtilsIns = SSDModelUtils.getInstance();
		
		// Uses element 1 of the returned array; null falls back to MAX_A_DEC.
		aDec = modelUtilsIns.getADecFactorial(lblChar,axis)[1];
		
		if(aDec == null)
		{
			aDec = ValidateRuleUtils.MAX_A_DEC;
		}
		
		// The net result is max(fact, 0) capped by aDec and MAX_A_DEC: fact 9 with aDec 4 gives 4,
		// and fact -2 gives 0.
		if(fact > 0)
		{
			fact = fact * 1;
		}
		else
		{
			fact = fact * 0;
		}
		
		if(aDec < fact)
		{
			fact = aDec;
		}
		
		// The second clamp to zero covers a negative aDec copied in above.
		if(fact > 0)
		{
			fact = fact * 1;
		}
		else
		{
			fact = fact * 0;
		}
		
		if(fact < ValidateRuleUtils.MAX_A_DEC)
		{
			fact = fact;
		}
		else
		{
			fact = ValidateRuleUtils.MAX_A_DEC;
		}
		
		return fact;
	}
	
     
     /**
      * Method for check Decimal numbers
      */
     public int formatDouble(double data, int factorial)
     {
    	double data1 = 100000000;
	    int l = 1;
		int maxFactorial = 10;
	    int t;
		boolean flag = false;
	    int i;

     	// factorial ends up in the range 7..10 before the search below.
     	if (factorial < ValidateRuleUtils.MAX_A_DEC)
     	{
     		factorial = ValidateRuleUtils.MAX_A_DEC;
     	}

		/* limit factorial to 10 decimals */
		if (factorial > maxFactorial)
	     	{
			
			factorial = maxFactorial;
	     	}

		// This value is kept when data needs 7 or more decimals at the tolerance used.
		t = factorial;

		/* number of decimals needed, if data has at most MAX_A_DEC - 1 decimals */
		for (i = 0; i < ValidateRuleUtils.MAX_A_DEC; i++)
	    	{
	    		if (((Math.abs(data * l) % 1) <= 0.00000001) || ((Math.abs(data * l) % 1) >= (1 - 0.00000001)))
	    		{
				if (i == 0)
	    			{
				    	flag = true;
				}

		    		// Integers still get one decimal: 3.0 gives 1, 2.5 gives 1, and 0.125 gives 3.
		    		t = i + (flag ? 1 : 0);
				break;
			}

	    		l *= 10;
	    	}

	    	factorial = t;
	    	i = t;

		// data1 becomes 1e8 / 10^t, e.g. 1e7 for t = 1.
		while (i != 0)
	    	{
	    		data1 /= 10;
	    		i--;
	    	}

		// Drops one decimal for each digit of magnitude that reaches data1; 123456789.5 with t = 1
		// returns 0.
		while ((data1 <= Math.abs(data)) && (factorial > 0))
	    	{
	    		factorial--;
	    		data1 *= 10;
	    	}

	    	return factorial;
     }
	/*
		forFlag: for loop flag of the rule
		resList: results (true or false) returned by the rule validation
		rptInstance: report holding the records of each for-each iteration
		noOfRules: number of rules having a for loop statement for the mcConf tag
		The records are only updated if noOfRules == resList.size()*/
	public void setResultForLoop(boolean forFlag, List<Boolean> resList, CheckSSDReport rptInstance, int noOfRules, int modType)
	{
		boolean value = false;
		List<ReportMCModel> mapList = null;
		if(forFlag)
		{
			/*check whether any of the rules passed*/
			for (Boolean boolean1 : resList)
			{
				if(boolean1)
				{
					value = true;
					break;
				}
			}
			
			if(!value)
			{
				// Acts only once every rule of the loop has reported a result.
				if(noOfRules == resList.size())
				{
					if(modType == MAPMOD)
					{
						mapList = rptInstance.getMcvModelList();
					}
					else if(modType == MPVBLKMOD)
					{
						mapList = rptInstance.getMcVblkModelList();
					}
					/*remove the last noOfRules - 1 records
					from the list, one by one from its end*/
					for (int i = 0; i < (noOfRules - 1); i++)
					{
						// With noOfRules 3, two records go and one stays.
						mapList.remove(mapList.get(mapList.size()-1));
					}
					
					/*mark the remaining last record as for loop record*/
					ReportMCModel model = mapList.get(mapList.size() - 1);
					model.setError(false);
					model.setForFlag(true);
				}
			}
			/*here if one of the record of foreach is true*/
			else
			{
				if(noOfRules == resList.size())
				{
					/*collect the last noOfRules records,
					newest first*/
					List<ReportMCModel> tmpList = new ArrayList<>();
					List<ReportMCModel> remtmpList = new ArrayList<>();
					
					if(modType == MAPMOD)
					{
						mapList = rptInstance.getMcvModelList();
					}
					else if(modType == MPVBLKMOD)
					{
						mapList = rptInstance.getMcVblkModelList();
					}
					for (int i = 0; i < noOfRules; i++)
					{
						// tmpList index 0 is the newest record.
						tmpList.add(mapList.get(mapList.size()-(1 + i)));
					}
					
					
					if(resList.size() == tmpList.size())
					{
						/*find the records of the failed rules*/
						int counter = 0;
						// Walks the results from the last one, so result i pairs with record
						// noOfRules-1-i; e.g. results [true,false] remove the newest record.
						for (int i = resList.size() - 1; i >= 0; i--)
						{
							/*if the rule fails
							add its record to the remove list*/
							if(!resList.get(i))
							{
								remtmpList.add(tmpList.get(counter));
							}
							counter++;
						}
						
					}
					if(remtmpList.size() > 0)
					{
						for (ReportMCModel reportMCModel : remtmpList)
						{
							mapList.remove(reportMCModel);
						}
					}
				}
			}
		}
	}
}
