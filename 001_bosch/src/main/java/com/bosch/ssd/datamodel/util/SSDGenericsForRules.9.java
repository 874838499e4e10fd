package com.bosch.ssd.datamodel.util;

import com.bosch.calmodel.a2ldata.module.axis.AxisDescription;
import com.bosch.calmodel.a2ldata.module.compute.CompuMethod;
import com.bosch.calmodel.a2ldata.module.compute.CompuMethodFormula;
import com.bosch.calmodel.a2ldata.module.compute.CompuMethodRatFunc;
import com.bosch.calmodel.a2ldata.module.compute.CompuTab;
import com.bosch.calmodel.a2ldata.module.compute.CompuVTabRange;
import com.bosch.calmodel.a2ldata.module.compute.CompuVtab;
import com.bosch.calmodel.a2ldata.module.compute.ConversionType;
import com.bosch.calmodel.a2ldata.module.labels.AxisPts;
import com.bosch.calmodel.a2ldata.module.labels.Characteristic;
import com.bosch.calmodel.a2ldata.module.labels.CharacteristicCurve;
import com.bosch.calmodel.a2ldata.module.labels.CharacteristicMap;
import com.bosch.calmodel.a2ldata.module.labels.CharacteristicValueBlock;
import com.bosch.calmodel.caldataphy.AtomicValuePhy;
import com.bosch.calmodel.caldataphy.CalDataAxis;
import com.bosch.calmodel.caldataphy.CalDataPhy;
import com.bosch.calmodel.caldataphy.CalDataPhyAxisPts;
import com.bosch.calmodel.caldataphy.CalDataPhyCurve;
import com.bosch.calmodel.caldataphy.CalDataPhyMap;
import com.bosch.calmodel.caldataphy.CalDataPhyValBlk;
import java.util.Map;
import java.util.TreeSet;

public class SSDGenericsForRules 
{ 
	private CalDataPhy genericCalObj = null;
	
	/** @param: phyObj - the calibration object whose field is to be enlarged
	 *  @param: value - the value of the new axis point
    * @param: addDirection - whether the field is to be enlarged in left (0) or right (1) direction.
	 *  @param: axis - whether the field is to be enlarged on X axis or on Y axis 
	 *  @param: fldValues - the field values
    * @param: charObj - the characteristic of the calibration object 
    * return: the enlarged calibration object .
    */
	public CalDataPhy enlargeFldAxsAndvalues(CalDataPhy phyObj, double value, int addDirection, Axis axis,
			double[][] fldValues,Characteristic charObj) {
		// Builds the enlarged copy by adding one axis point and repeating the edge values next to
		// it. For a curve with axis [10,20,30] and values [a,b,c], adding 5 on the left gives
		// [5,10,20,30] and [a,a,b,c]; adding 40 on the right gives [10,20,30,40] and [a,b,c,c].
		AtomicValuePhy [] phyValArr=null;
		AtomicValuePhy [] newAxsPtArr=null;
		AtomicValuePhy [] newPhyValArr=null;
		AtomicValuePhy [] axsArr=null;
		CalDataAxis calAxis=null;
		AtomicValuePhy [][] phyValMatrix=null;
		AtomicValuePhy [][] newPhyValMat=null;
		AtomicValuePhy newVal=new AtomicValuePhy(value);
		
		int iCnt=0, jCnt=0;
		/*
		 * Function to set the new axis points and their values got by enlarging the field according to the new axis points
		 */
		CalDataPhy newCalObj=setValuesInNewCalObj(phyObj, fldValues,charObj);
			
		if(newCalObj instanceof CalDataPhyCurve)
		{
			calAxis=((CalDataPhyCurve)newCalObj).getCalDataAxisX();
			phyValArr=((CalDataPhyCurve)newCalObj).getAtomicValuePhy();
			axsArr=calAxis.getAtomicValuePhy();
			newPhyValArr=new AtomicValuePhy[phyValArr.length+1];
			newAxsPtArr=new AtomicValuePhy[calAxis.getNoOfAxisPts()+1]; 
		}
		else if(newCalObj instanceof CalDataPhyAxisPts)
		{
			calAxis=((CalDataPhyAxisPts)newCalObj).getCalDataAxis();
			axsArr=calAxis.getAtomicValuePhy();
			newAxsPtArr=new AtomicValuePhy[calAxis.getNoOfAxisPts()+1];
		}
		else if(newCalObj instanceof CalDataPhyMap)
		{
			int xSize=0,ySize=0;
			CalDataPhyMap map=((CalDataPhyMap)newCalObj);
			if(axis.equals(Axis.X))
			{	
				calAxis=(map).getCalDataAxisX();
				xSize=calAxis.getNoOfAxisPts()+1;
				ySize=map.getNoOfYAxisPts();
			}
			else if(axis.equals(Axis.Y))
			{
				calAxis=((CalDataPhyMap)newCalObj).getCalDataAxisY();
				xSize=map.getNoOfXAxisPts();
				ySize=calAxis.getNoOfAxisPts()+1;
			}
			phyValMatrix=((CalDataPhyMap)newCalObj).getAtomicValuePhy();
			axsArr=calAxis.getAtomicValuePhy();
			newPhyValMat=new AtomicValuePhy[ySize][xSize];
			newAxsPtArr=new AtomicValuePhy[calAxis.getNoOfAxisPts()+1]; 
		}
		
		if(addDirection==0) /*for left increment flag received from UI*/
		{	
			/* setting the enlarged value to the first position in the axis points array of the new field*/
			int i=0;
			newAxsPtArr[i]=newVal;
			
			// Walks backwards so each original point lands one slot to the right. Slot 0 already
			// holds the new value.
			for(i=axsArr.length;i>0;i--)/*appending the orginal axis points*/
			{
				newAxsPtArr[i]=axsArr[i-1];
				
				if(newCalObj instanceof CalDataPhyCurve)/*appending the orginal phys values*/
				{
					newPhyValArr[i]=phyValArr[i-1];
					// When i reaches 1, the first original value is also written to slot 0, so the
					// new left column repeats it.
					if(i-1==0)/*appending the keuX orginal phys values*/
					{
						if(newCalObj instanceof CalDataPhyCurve)
							newPhyValArr[i-1]=phyValArr[i-1];		
					}
				}
			}
			
			if(newCalObj instanceof CalDataPhyMap)
			{
				CalDataPhyMap map = (CalDataPhyMap)newCalObj;
			
				// The counts read here are still the pre-enlargement ones, because the axis count
				// is raised only after all copying. Moving that increment earlier would shift
				// every index by one.
				if(axis.equals(Axis.X))
				{
					iCnt=map.getNoOfYAxisPts();
					jCnt=map.getNoOfXAxisPts();
				}
				else if(axis.equals(Axis.Y))
				{
					iCnt=map.getNoOfXAxisPts();
					jCnt=map.getNoOfYAxisPts();
				}
				
				// The matrix is indexed [y][x]. For X, each row shifts one column right; for Y,
				// each column shifts one row down. Index 0 keeps the old edge value.
				for(i=0;i<iCnt;i++)
				{
					for(int j=jCnt;j>0;j--)
					{
						if(phyValMatrix!=null)
						{	
							if(axis.equals(Axis.X))
							{
								newPhyValMat[i][j]=phyValMatrix[i][j-1];
								if(j-1==0)/*appending the keuX orginal phys values*/
									newPhyValMat[i][0]=phyValMatrix[i][0];
							}
							else if(axis.equals(Axis.Y))
							{
								newPhyValMat[j][i]=phyValMatrix[j-1][i];
								if(j-1==0)/*appending the keuX orginal phys values*/
									newPhyValMat[0][i]=phyValMatrix[0][i];
							}
						}
					}
				}			
			}
		}
		else if(addDirection==1)/*for right increment flag received from UI*/
		{	
			newAxsPtArr[newAxsPtArr.length-1]=newVal; 	/* setting the enlarged value to the last position in the axis points array of the new field*/
			for(int i=0;i<axsArr.length;i++)/*appending the orginal axis points*/
				newAxsPtArr[i]=axsArr[i];
			
			if(newCalObj instanceof CalDataPhyCurve)
			{
				CalDataPhyCurve crv=(CalDataPhyCurve)newCalObj;
				
				for(int i=0;i<crv.getNoOfXAxisPts();i++) /*appending the orginal phys values*/
						newPhyValArr[i]=phyValArr[i];
				
				// The new last value repeats the old last one.
				newPhyValArr[phyValArr.length]=phyValArr[phyValArr.length-1];
			}

			
			if(newCalObj instanceof CalDataPhyMap)
			{
				CalDataPhyMap map=(CalDataPhyMap)newCalObj;				
				if(axis.equals(Axis.X))
				{
					iCnt=map.getNoOfYAxisPts();
					jCnt=map.getNoOfXAxisPts();
				}
				else if(axis.equals(Axis.Y))
				{
					iCnt=map.getNoOfXAxisPts();
					jCnt=map.getNoOfYAxisPts();
				}
				
				// Copies the whole original matrix first. The loop below then fills only the added
				// column (X) or row (Y) with the old edge values.
				for(int i=0;i<map.getNoOfYAxisPts();i++) /*appending the orginal phys values*/
				{
					for(int j=0;j<map.getNoOfXAxisPts();j++)
					{
						newPhyValMat[i][j]=phyValMatrix[i][j];
					}
				}
			
				for(int i=0;i<iCnt;i++)
				{
					if(axis.equals(Axis.X))
						newPhyValMat[i][jCnt]=phyValMatrix[i][jCnt-1];
					else if(axis.equals(Axis.Y))
						newPhyValMat[jCnt][i]=phyValMatrix[jCnt-1][i];
				}
			}
		}
		
		// for map,curve
		if(newCalObj instanceof CalDataPhyCurve||newCalObj instanceof CalDataPhyMap) 
		{
			/*setting the new no. of axis points to the new field*/
			calAxis.setNoOfAxisPts(calAxis.getNoOfAxisPts()+1) ;
			calAxis.setAtomicValuePhy(newAxsPtArr);
		}
		
		if(newCalObj instanceof CalDataPhyCurve) 
		{
			CalDataPhyCurve curv=(CalDataPhyCurve)newCalObj;
			curv.setCalDataAxisX(calAxis);
			curv.setAtomicValuePhy(newPhyValArr);
		}
		else if(newCalObj instanceof CalDataPhyAxisPts)
		{
			// Axis points carry no values, so only the axis array and its count are replaced.
			CalDataPhyAxisPts axsPts=(CalDataPhyAxisPts)newCalObj;
			axsPts.setAtomicValuePhy(newAxsPtArr);
			axsPts.setNoOfAxisPts(newAxsPtArr.length);
		}
		else if(newCalObj instanceof CalDataPhyMap)
		{
			CalDataPhyMap map=(CalDataPhyMap)newCalObj;
			
			if(axis.equals(Axis.X))
				map.setCalDataAxisX(calAxis);
			else if(axis.equals(Axis.Y))
				map.setCalDataAxisY(calAxis);
			
			map.setAtomicValuePhy(newPhyValMat);
		}
			
		return newCalObj;
	}
	
	/**
	 * Returns {x count, y count}. Non-map kinds report 1 for y, and an unrecognised kind returns
	 * {0,0}.
	 */
	public int[] getAxsPntCnt(CalDataPhy calObj) {
		int[] axsPntcnt=new int[2];
		
		if(calObj instanceof CalDataPhyCurve)
		{
			axsPntcnt[0]=((CalDataPhyCurve)calObj).getNoOfXAxisPts();
			axsPntcnt[1]=1;
		}
		else if(calObj instanceof CalDataPhyAxisPts)
		{
			axsPntcnt[0]=((CalDataPhyAxisPts)calObj).getNoOfAxisPts();
			axsPntcnt[1]=1;
		}
		else if(calObj instanceof CalDataPhyValBlk)
		{
			axsPntcnt[0]=((CalDataPhyValBlk)calObj).getNoOfValues();
			axsPntcnt[1]=1;
		}
		else if(calObj instanceof CalDataPhyMap)
		{
			axsPntcnt[0]=((CalDataPhyMap)calObj).getNoOfXAxisPts();
			axsPntcnt[1]=((CalDataPhyMap)calObj).getNoOfYAxisPts();
		}
		return axsPntcnt;
	}
	
	/** @return: genericCalObj - returns calibration object.
	*/
	public CalDataPhy getGenericCalObj() {
		return genericCalObj;
	}


	/** Sets Calibration Object
	* @param: genericCalObj - provides calibration Object
	*/
	public void setGenericCalObj(CalDataPhy genericCalObj) {
		this.genericCalObj = genericCalObj;
	}
	
	/**
	 * 
	 * @param iVal internal value
	 * @param binCoeff
	 * @return double value 
	 */
	private double int2Phy(Long iVal, double[] binCoeff, byte dataType) {
		// Integer types (below 7) subtract dataTypeValue when the raw value is at or above half of
		// it, so the upper half reads as negative. If it were 256, then 200 becomes -56. Then phy
		// = (c2 - c5*i) / (c4*i - c1).
		double phyVal = 0;
		double dataTypeValue = 0;

		if (dataType < 7) {
			dataTypeValue = SSDMathUtils.getValueBasedOnDataType(dataType);
			int tmp = (iVal >= dataTypeValue / 2) ? 1 : 0;
			if (tmp == 0) 
			 {dataTypeValue = tmp * dataTypeValue;}
			if (binCoeff[4] * (iVal - dataTypeValue) - binCoeff[1] == 0d)
				phyVal = 0d;
			else
				phyVal = (binCoeff[2] - binCoeff[5] * (iVal - dataTypeValue))
					/ (binCoeff[4] * (iVal - dataTypeValue) - binCoeff[1]);

		} else if (dataType >= 7) {
			// Types 7 and 8 take the raw bits as a 32- or 64-bit IEEE float before the rational
			// function is applied.
			if (dataType == 7)
				phyVal = SSDMathUtils.longToF32IEEE(iVal);
			else if (dataType == 8)
				phyVal = SSDMathUtils.longToF64IEEE(iVal);
			
			if (binCoeff[4] * phyVal - binCoeff[1] == 0d)
				phyVal = 0d;
			else
				phyVal = (binCoeff[2] - binCoeff[5] * phyVal)
						/ (binCoeff[4] * phyVal - binCoeff[1]);
		}

		// Adding +0.0 turns a -0.0 result into +0.0.
		return (phyVal + 0d);
	}
	
	
	private double getMinMaxAxsPtBsdOnType(byte ruleType,CalDataAxis calAxis,boolean isMinVal,
			CompuVtab vTab,CompuTab compTab,boolean isCompuVTab)
	{
		// Rule types 4, 5, 6, 7 and 23 use the axis limits as they are. Type 3 maps the limit text
		// through the verbal table, types 1 and 2 go through the compu table, and any other type
		// yields 0.
		double minMaxVal=0;
		
		if(ruleType==4 || ruleType==6 || 
				ruleType==7||ruleType==23 
			||ruleType==5)
		{
			if(isMinVal)
				minMaxVal=calAxis.getMinAxisValue().getDValue();
			else
				minMaxVal=calAxis.getMaxAxisValue().getDValue();
		}
		else if(ruleType==3)
		{
			if(isMinVal)
			{	
				if(isCompuVTab)
					minMaxVal=vTab.toInt(calAxis.getMinAxisValue().getSValue());
				else
					minMaxVal=((CompuVTabRange)(Object)vTab).toInt(calAxis.getMinAxisValue().getSValue());
			}	
			else
			{	
				if(isCompuVTab)
					minMaxVal=vTab.toInt(calAxis.getMaxAxisValue().getSValue());
				else
					minMaxVal=((CompuVTabRange)(Object)vTab).toInt(calAxis.getMaxAxisValue().getSValue());
			}	
		}
		else if(ruleType==1 || ruleType==2 )
		{
			if(isMinVal)
				minMaxVal=compTab.toInt(calAxis.getMinAxisValue().getDValue());
			else
				minMaxVal=compTab.toInt(calAxis.getMaxAxisValue().getDValue());
		}
		return minMaxVal;
	}
	
	private double getNormPhyValBsdConvType(AtomicValuePhy atmPhyVal,CompuVtab vtab,byte convType,boolean iscompuVTab)
	{
		double phyVal=0;
		// Conversion type 3 maps the text value to its table number, types 1 and 2 use the numeric
		// value, and anything else yields 0.
		if(convType==3)
		{
			if(iscompuVTab)
				phyVal=vtab.toInt(atmPhyVal.getSValue());
			else
				phyVal=((CompuVTabRange)(Object)vtab).toInt(atmPhyVal.getSValue());
		}
		else if(convType==1 || convType==2)	
			phyVal=atmPhyVal.getDValue();

		return phyVal;
	}
	
	
	private double getNormValForFileFormat(Characteristic charObj,double val,Axis axis)
	{
		// The axis description is looked up before a value block switches to Z. Only conversion
		// type 4 changes the value; all others return it unchanged.
		AxisDescription axesDesc=getAxsDesc(charObj, axis);		
		CompuMethod compMthd=null;
		
		if(charObj instanceof CharacteristicValueBlock)
			axis = Axis.Z;
		
		compMthd=getCompuMethod(charObj, axis, axesDesc);
		if(compMthd!=null && compMthd.getConversionType()==4)
		{
			CompuMethodRatFunc ratfun=getRatFunc(charObj, axis);
			byte dataType=getDataType(charObj, axis);
			
			val=getNormalizedPhysicalValue(val, ratfun, dataType,Operator.EQ);
		}
		
		return val;
	}
	
	private CompuMethod getCompuMethod(Characteristic charObj,Axis axis,AxisDescription axesDesc)
	{
		if(axis==Axis.X || axis==Axis.Y)
			return axesDesc != null ? axesDesc.getCompuMethodRef() : charObj.getCompuMethodRef();
		else if(axis==Axis.Z)
			return charObj.getCompuMethodRef();
		else
			return null;
	}

	/** Function performs bound check for Int values of curve 
     *  @param: intVal - Array of Integer Values .
	 *  @param: binCoeff - To get calibration object properties 
     * @return: Array of Integer values after the bound check .
     */
	public Long[] changeIntValues(Long [] intVal,double[] binCoeff){
		// Sets intVal[0] to the smallest whole number strictly above |c1/c4|, and never below 1.
		// For example, 0.4 gives 1, 2.5 gives 3 and 3.0 gives 4. The array is changed in place and
		// also returned. When c4 is 0, it is left as it is.
		if(binCoeff[4] != 0d)
		{
			double absoluteValue = Math.abs(binCoeff[1] / binCoeff[4]); //This bin coefficient is used for checking 
			if(absoluteValue >= 0 && absoluteValue < 1){
				intVal[0] = 1l;
				
			}else if(absoluteValue >= 1){
				
				if(absoluteValue == Math.ceil(absoluteValue)){
					intVal[0] = (long)Math.ceil(absoluteValue) + 1;						
				}else{
					intVal[0] = (long)Math.ceil(absoluteValue);
				}							
			}
		}		
		return intVal;
	}
	
	/** Function Checks the behavior of the conversion and returns the conversion type
    *  @param: lblChar - Characteristic object to get the labels property.
    *  @param: axis - the axis whose conversion type is asked for.
    * @return: byte type value .
    */
	public byte getConvType(Characteristic lblChar,Axis axis)
	{
		// Any other characteristic kind or axis returns 0.
		byte convType=0;
		if(axis.equals(Axis.X) || axis.equals(Axis.Y))
		{
			if((lblChar instanceof CharacteristicCurve) || (lblChar instanceof CharacteristicMap))
			{	
				AxisDescription axsDesc=getAxsDesc(lblChar,axis);
				convType=axsDesc.getCompuMethodRef().getConversionType();
			}	
			else if((lblChar instanceof AxisPts))
				convType=lblChar.getCompuMethodRef().getConversionType();
		}
		else if(axis.equals(Axis.Z))
			convType=lblChar.getCompuMethodRef().getConversionType();
		return convType;
	}
	
	public Long phys2IntForm(double phyVal,byte dataType,CompuMethodFormula formula,Operator op)
	{
		Double dVal=formula.toInt(phyVal);
		return phyToInt(dataType, op,dVal);
	}
	
	/**
	 * For integer types this rounds half away from zero before the operator-specific step. For
	 * example, 2.3 becomes 2.8 and -2.3 becomes -2.8. Results at or above half of dataTypeValue
	 * then wrap down by it. Float types 7 and 8 skip both steps.
	 */
	private Long phyToInt(byte dataType,Operator op,Double dVal)
	{
		double offset=0.5;
		/*checking if it is not a floating point data type*/
		if(!(dataType == 7 || dataType == 8))
		{
			dVal+=offset-1.0*((dVal<0)?1:0);
			double dc=SSDMathUtils.getDCValue(op, dVal);
			double dataTypeValue=SSDMathUtils.getValueBasedOnDataType(dataType);
			
			dc=dc-((dc >= dataTypeValue / 2) ? 1 : 0) * dataTypeValue;
			
			return SSDMathUtils.toIntOtherDT(dataType, dc);
		}
		else
			return SSDMathUtils.toIntFloatDT(dataType, dVal);
	}
	
	public double int2PhyForm(Long iVal,CompuMethodFormula formula,byte dataType)
	{
		try
		{
			// An output from toPhys that does not parse as a number is reported as 0.
			return Double.parseDouble(formula.toPhys(SSDMathUtils.toPhy(iVal,dataType)));
		}
		catch(NumberFormatException ex)
		{  
			return 0;
		}
	}
	
	public double getNormalizedValForFormula(double boundPhyVal,CompuMethodFormula formula,byte dataType,Operator op)
	{
		// A round trip through the internal value gives the physical value that the stored integer
		// really represents.
		Long lVal=phys2IntForm(boundPhyVal,dataType,formula,op);

		return int2PhyForm(lVal,formula,dataType);
	}
	
	public CompuMethodFormula getFormFunc(Characteristic lblChar,Axis axis)
	{
		AxisDescription axsDesc=getAxsDesc(lblChar,axis);
		ConversionType conv=getConversion(lblChar,axsDesc);
		// Returns null when the conversion is not a formula.
		if((Object)conv instanceof CompuMethodFormula)
			return (CompuMethodFormula)(Object)conv;
		return null;
	}	
	
	
	private double[] getMinMaxValForCompuTab(CompuTab compTab)
	{
		double minMaxArr[]=new double[2];
		Map<Double, Double> cTabMap=compTab.getCompuTabMap();
		
		// The TreeSet sorts the keys, so index 0 holds the smallest key and index 1 the largest.
		// An empty table throws NoSuchElementException.
		TreeSet<Double> keySet=new TreeSet<Double> (cTabMap.keySet());
		minMaxArr[0]=keySet.first();
		minMaxArr[1]=keySet.last();
		
		return minMaxArr;
	}
	
	private double[] getPhyValForCompTab(CompuTab compTab)
	{
		double minMaxArr[]=new double[2];
		Map<Double, Double> cTabMap=compTab.getCompuTabMap();
		
		TreeSet<Double> keySet=new TreeSet<Double> (cTabMap.keySet());
		// These are the values stored at the smallest and largest keys, which need not be the
		// smallest and largest values.
		minMaxArr[0]=cTabMap.get(keySet.first());
		minMaxArr[1]=cTabMap.get(keySet.last());
		
		return minMaxArr;
	}
	
}
