package com.bosch.checkssd.datamodel.util;

import com.bosch.calmodel.a2ldata.module.axis.AxisDescription;
import com.bosch.calmodel.a2ldata.module.compute.CompuMethodFormula;
import com.bosch.calmodel.a2ldata.module.compute.CompuMethodLinearFunc;
import com.bosch.calmodel.a2ldata.module.compute.CompuMethodRatFunc;
import com.bosch.calmodel.a2ldata.module.labels.AxisPts;
import com.bosch.calmodel.a2ldata.module.labels.Characteristic;
import com.bosch.checkssd.datamodel.a2lvariable.A2LVariable;
import com.bosch.checkssd.datamodel.rule.RuleValueModel;
import java.util.ArrayList;
import java.util.List;
import java.util.Locale;
import java.util.Map;

/**
 * Clamps rule limit values to axis points and to hard bounds built from the data type range, the
 * conversion method and the EXT limits, turning strict operators into inclusive ones and recording
 * a warning for each clamp.
 */
public class SSDGenericsForRules 
{
	
	/**
	 * this method will return bound values of a axis in double array,limValues and axpoints may have more than two values
	 * as X,Y and Z axis may have different values and their paired rule operator. So it needs to be decided on the basis
	 * of trend and lower or upper.
	 * @param trend
	 * @param limValues
	 * @param axspoints
	 * @param opList
	 * @param axis
	 * @return
	 */
	public double []reduceBounds(int trend,double []limValues,double axspoints[],List<Operator>opList,Axis axis,
			Characteristic lblChar,A2LVariable variable,SSDModelUtils modUtilInst){
		String axsStr="";
		String limit,axsPt,wrnMsg="";
		int adec,bdec;
		Integer factorials[];
		// Map labels are returned unchanged, without a warning.
		if(variable.isMapLabel())
			return limValues;

		if(axis.equals(Axis.X))
			axsStr="X-";
		else if(axis.equals(Axis.Y))
			axsStr="Y-";

		// Index 0 gives the field width and index 1 the decimal count; when missing, they default
		// to 12 and 7.
		factorials=modUtilInst.getADecFactorial(lblChar,axis);
		//Default values if not available
		if(factorials[0]==null)
			factorials[0]=12;

		if(factorials[1]==null)
			factorials[1]=7;

		adec=factorials[1];
		bdec=factorials[0];
		// In a rising trend axspoints[0] is the lowest point and axspoints[1] the highest.
		// limValues and opList pair index 0 with the lower limit and index 1 with the upper.
		if(trend==1){//if trend is rising
			if(limValues[0]<axspoints[0]){//reduce the lower bound with lower axis point
				// The width grows by 2 on each clamp. "%-w.df" left-justifies the number, and
				// Locale.US keeps '.' as the separator; with the defaults and one clamp, the width
				// is 14.
				bdec+=2;
				adec=SSDMathUtils.formatDouble(limValues[0], adec)+1;
				limit=String.format(Locale.US, "%-"+bdec+"."+adec+"f", limValues[0]);
				adec=SSDMathUtils.formatDouble(axspoints[0], adec)+1;
				axsPt=String.format(Locale.US, "%-"+bdec+"."+adec+"f", axspoints[0]);

				// The clamped limit now equals the axis point, so a strict operator would exclude
				// that point; GT and LT become GE and LE. limValues is changed in place as well as
				// returned.
				limValues[0]=axspoints[0];
				if(opList.get(0).equals(Operator.GT)){
					opList.remove(0);
					opList.add(0,Operator.GE);
				}
				else if(opList.get(0).equals(Operator.LT)){
					opList.remove(0);
					opList.add(0,Operator.LE);
				}
				wrnMsg="lower "+axsStr+" axis limit "+limit+" is limited to lower "+axsStr+" axis bound "+axsPt;
			}
			if(limValues[1]>axspoints[1]){//reduce the upper bound with upper axis point
				bdec+=2;
				adec=SSDMathUtils.formatDouble(limValues[1], adec)+1;
				limit=String.format(Locale.US,"%-"+bdec+"."+adec+"f", limValues[1]);
				adec=SSDMathUtils.formatDouble(axspoints[1], adec)+1;
				axsPt=String.format(Locale.US, "%-"+bdec+"."+adec+"f", axspoints[1]);
				limValues[1]=axspoints[1];
				if(opList.get(1).equals(Operator.GT)){
					opList.remove(1);
					opList.add(1,Operator.GE);
				}
				else if(opList.get(1).equals(Operator.LT)){
					opList.remove(1);
					opList.add(1,Operator.LE);
				}
				wrnMsg="upper "+axsStr+" axis limit "+limit+" is limited to upper "+axsStr+" axis bound "+axsPt;
			}
		}
		//if trend is falling

		else if(trend==-1){

			// In a falling trend axspoints[1] is the lowest point, so the lower limit is clamped
			// to it and the upper limit to axspoints[0].
			if(limValues[0]<axspoints[1]){//last point is lowest point in Fall trend
				bdec+=2;
				adec=SSDMathUtils.formatDouble(limValues[0], adec)+1;
				limit=String.format(Locale.US, "%-"+bdec+"."+adec+"f", limValues[0]);
				adec=SSDMathUtils.formatDouble(axspoints[1], adec)+1;
				axsPt=String.format(Locale.US, "%-"+bdec+"."+adec+"f", axspoints[1]);
				limValues[0]=axspoints[1];

				if(opList.get(0).equals(Operator.GT)){
					opList.remove(0);
					opList.add(0,Operator.GE);
				}
				else if(opList.get(0).equals(Operator.LT)){
					opList.remove(0);
					opList.add(0,Operator.LE);
				}
				wrnMsg="lower "+axsStr+" axis limit "+limit+" is limited to lower "+axsStr+" axis bound "+axsPt;
			}
			if(limValues[1]>axspoints[0]){
				bdec=SSDMathUtils.formatDouble(limValues[1], adec)+1;
				limit=String.format(Locale.US,"%-"+bdec+"."+adec+"f", limValues[1]);
				bdec=SSDMathUtils.formatDouble(axspoints[0], adec)+1;
				axsPt=String.format(Locale.US, "%-"+bdec+"."+adec+"f", axspoints[0]);
				limValues[1]=axspoints[0];
				if(opList.get(1).equals(Operator.GT)){
					opList.remove(1);
					opList.add(1,Operator.GE);
				}
				else if(opList.get(1).equals(Operator.LT)){
					opList.remove(1);
					opList.add(1,Operator.LE);
				}
				wrnMsg="upper "+axsStr+" axis limit "+limit+" is limited to upper "+axsStr+" axis bound "+axsPt;
			}
		}
		// Warnings are added to the variable's own list, and an identical text is added only once.
		List<String> wrnList=variable.getWarnMsgList();
		if(!wrnMsg.isEmpty() && !wrnList.contains(wrnMsg))
			wrnList.add(wrnMsg);

		return limValues;
	}
	
	
	/**
	 * Only GT and LT are changed, in place at the given index; other operators are left as they
	 * are.
	 */
	public void resetOp(int index,List<Operator> opList){
		if(opList.get(index).equals(Operator.GT))
		{
			opList.set(index,Operator.GE);
		}
		else if(opList.get(index).equals(Operator.LT))
		{
			opList.set(index,Operator.LE);
		}
	}
	
	/**
	 * Checks one limit against the hard bounds when the conversion is a rational function or a
	 * formula. Only opList index 0 is read and rewritten.
	 */
	private double checkBndsForRATFunc(double minMaxval,List<Operator> opList,Characteristic charObj,Axis axisObj,RuleValueModel model,boolean isLowerLimit,
			Map<String,List<String>> warnMap){
		Axis axis=axisObj;

		double minMaxvalue=minMaxval,minPhyVal=0.0,maxPhyVal=0.0,lowerExtLimit=0.0,upperExtLimit=0.0;
		CompuMethodRatFunc ratFunc = null;
		CompuMethodFormula formula=null;
		double[] binCoeff=null;
		Operator op;
		byte dataType;
		AxisDescription axsDesc=null;
		boolean isExtLimitExist=false;
		Axis tmpAxis=axis;
		op=opList.get(0);
		// An AxisPts takes its data type from the X axis. The caller's axis is restored afterwards
		// so the description lookup still uses it.
		if(charObj instanceof AxisPts){
			axis=Axis.X;
		}
		dataType=getDataType(charObj,axis);
		axis=tmpAxis;

		// The Z axis has no axis description, so the characteristic's own conversion applies.
		if(!axis.equals(Axis.Z))
			axsDesc=getAxsDesc(charObj,axis);

		//conversion type 4 is a rational function, 5 a formula
		if(axsDesc!=null){
			// An axis with NO_COMPU_METHOD and no reference falls back to the characteristic's
			// conversion. Types other than 4 or 5 set neither ratFunc nor formula.
			if(axsDesc.getCompuMethodRef()==null && axsDesc.getConversion().equalsIgnoreCase("NO_COMPU_METHOD"))
			{
				if(charObj.getCompuMethodRef().getConversionType()==4)
				{
					ratFunc=charObj.getCompuMethodRef().getConversion();
				}else if(charObj.getCompuMethodRef().getConversionType()==5) {
					formula=charObj.getCompuMethodRef().getConversion();
				}
			}
			else
			{
				if(axsDesc.getCompuMethodRef().getConversionType()==4)
				{
					ratFunc=axsDesc.getCompuMethodRef().getConversion();
				}else if(axsDesc.getCompuMethodRef().getConversionType()==5) {
					formula=axsDesc.getCompuMethodRef().getConversion();
				}
			}
		}
		else
		{
			if(charObj.getCompuMethodRef().getConversionType()==4)
			{
				ratFunc=charObj.getCompuMethodRef().getConversion();
			}else if(charObj.getCompuMethodRef().getConversionType()==5) {
				formula=charObj.getCompuMethodRef().getConversion();

			}

		}
		if(ratFunc!=null)
			binCoeff=ratFunc.getBinCoeffs();
		//Hard bounds from the integer range of the data type
		if(dataType<7){
			Long intMinCal=getIntValForByte(dataType,1);
			Long intMaxCal=getIntValForByte(dataType,2);

			if(ratFunc!=null)
			{
				// The minimum raw value is raised to the smallest integer strictly above
				// |binCoeff[1]/binCoeff[4]|, and never below 1. For example, 0.4 gives 1, 2.5
				// gives 3 and 3.0 gives 4.
				if(binCoeff!=null && SSDMathUtils.isNotEqual(binCoeff[4],0.0))
				{
					double absoluteValue=Math.abs(binCoeff[1]/binCoeff[4]);	
					if( absoluteValue>=0 && absoluteValue<1 ){
						intMinCal=1L;
					}else if(absoluteValue>=1){												
						if(SSDMathUtils.isEquals(absoluteValue,Math.ceil(absoluteValue)))
							intMinCal=((long)Math.ceil(absoluteValue))+1;							
						else
							intMinCal=(long)Math.ceil(absoluteValue);
					}
				}	
			}


			//Max and Min hard limit value is findout by applying conversion methods
			if(ratFunc!=null){
				minPhyVal=int2Phy(intMinCal,ratFunc.getBinCoeffs(),dataType);
				maxPhyVal=int2Phy(intMaxCal,ratFunc.getBinCoeffs(),dataType);	
			}
			else if(formula!=null)
			{
				minPhyVal=int2PhyForm(intMinCal,formula,dataType);
				maxPhyVal=int2PhyForm(intMaxCal,formula,dataType);
			}
			// A decreasing conversion maps the raw minimum to the larger physical value, so the
			// two are swapped to keep min <= max.
			if(minPhyVal>maxPhyVal){
				double tmp=minPhyVal;
				minPhyVal=maxPhyVal;
				maxPhyVal=tmp;
			}
			// EXT limits are taken from the referenced AXIS_PTS first, then from the axis
			// description, and from the characteristic only when there is no description. Both
			// ends must be present, and a non-numeric text throws NumberFormatException.
			if(axsDesc!=null)
			{
				if(axsDesc.getAxisPtsRef()!=null)
				{
					AxisPts axsPt=axsDesc.getAxisPtsRef();
					if(axsPt.getExtLowerLimit()!=null && axsPt.getExtUpperLimit()!=null){
						lowerExtLimit=Double.parseDouble(axsPt.getExtLowerLimit());
						upperExtLimit=Double.parseDouble(axsPt.getExtUpperLimit());
						isExtLimitExist=true;
					}
					else if(axsDesc.getExtLowerLimit()!=null && axsDesc.getExtUpperLimit()!=null){
						lowerExtLimit=Double.parseDouble(axsDesc.getExtLowerLimit());
						upperExtLimit=Double.parseDouble(axsDesc.getExtUpperLimit());
						isExtLimitExist=true;
					}
				}
				else if(axsDesc.getExtLowerLimit()!=null && axsDesc.getExtUpperLimit()!=null){
					lowerExtLimit=Double.parseDouble(axsDesc.getExtLowerLimit());
					upperExtLimit=Double.parseDouble(axsDesc.getExtUpperLimit());
					isExtLimitExist=true;
				}
			}
			else if(charObj.getExtLowerLimit()!=null && charObj.getExtUpperLimit()!=null)
			{
				lowerExtLimit=Double.parseDouble(charObj.getExtLowerLimit());
				upperExtLimit=Double.parseDouble(charObj.getExtUpperLimit());
				isExtLimitExist=true;
			}
			if(isExtLimitExist){ //Hard limits are narrowed to the EXT_LIMITS
				minPhyVal=lowerExtLimit>minPhyVal?lowerExtLimit:minPhyVal;
				maxPhyVal=upperExtLimit<maxPhyVal?upperExtLimit:maxPhyVal;
			}
			if(ratFunc!=null){
				// The bounds are normalized with EQ so that they are compared as representable
				// values.
				minPhyVal=getNormalizedPhysicalValue(minPhyVal,ratFunc,dataType,Operator.EQ);
				maxPhyVal=getNormalizedPhysicalValue(maxPhyVal,ratFunc,dataType,Operator.EQ);	
			}
			else if(formula!=null)
			{
				minPhyVal=getNormalizedValForFormula(minPhyVal,formula,dataType,Operator.EQ);
				maxPhyVal=getNormalizedValForFormula(maxPhyVal,formula,dataType,Operator.EQ);
			}


			// A value above the maximum, or equal to it under GT, cannot be met. It is set to the
			// bound, and the strict operator becomes inclusive.
			if(minMaxvalue>maxPhyVal || (SSDMathUtils.isEquals(minMaxvalue,maxPhyVal) && op.equals(Operator.GT))){
				StringBuilder wrnMsg=new StringBuilder();
				wrnMsg.append("limit ")
				.append(String.format(Locale.US,"% .6f",minMaxvalue))
				.append(" is set to upper hard bound ")
				.append(String.format(Locale.US,"% .6f",maxPhyVal));
				addMsgInWarningMap(charObj.getName(),warnMap,wrnMsg.toString());
				setWarningForHardLimit(model,isLowerLimit);
				minMaxvalue=maxPhyVal;
				if(op.equals(Operator.GT))
				{
					opList.remove(0);
					opList.add(0,Operator.GE);
				}else if(op.equals(Operator.LT)){
					opList.remove(0);
					opList.add(0,Operator.LE);
				}
			}
			else if(minMaxvalue<minPhyVal || (SSDMathUtils.isEquals(minMaxvalue,minPhyVal) && op.equals(Operator.LT))){
				StringBuilder wrnMsg=new StringBuilder();
				wrnMsg.append("limit ")
				.append(String.format(Locale.US,"% .6f",minMaxvalue))
				.append(" is set to lower hard bound ")
				.append(String.format(Locale.US,"% .6f",minPhyVal));

				addMsgInWarningMap(charObj.getName(),warnMap,wrnMsg.toString());
				setWarningForHardLimit(model,isLowerLimit);
				minMaxvalue=minPhyVal;
				addOperatorInListForHL(opList, op);
			}

		}
		// The clamp may have replaced the operator, and normalization depends on it, so it is read
		// again.
		op=opList.get(0);
		if(ratFunc!=null)
			minMaxvalue=getNormalizedPhysicalValue(minMaxvalue,ratFunc,dataType,op);
		else if(formula!=null)
		{
			minMaxvalue=getNormalizedValForFormula(minMaxvalue,formula,dataType,op);
		}

		if(dataType<7 && (minMaxvalue<minPhyVal || minMaxvalue>maxPhyVal))
			minMaxvalue=100;


		return minMaxvalue;
	}
	/**
	 * adds the warning message to the list stored for the label in the warning map
	 * @param labelName
	 * @param warnMap
	 * @param wrnMsg
	 */
	private void addMsgInWarningMap(String labelName,Map<String,List<String>> warnMap,String wrnMsg) {
		// A list is created on the first warning for a label. Unlike reduceBounds, repeated
		// messages are kept.
		List<String> warningMsgList=new ArrayList<String>();
		if(warnMap.get(labelName)!=null)
			warningMsgList=warnMap.get(labelName);				
		warningMsgList.add(wrnMsg);				
		warnMap.put(labelName,warningMsgList);
	}

	/**
	 * this method will check hard limits for linear function
	 * @param minMaxval
	 * @param opList
	 * @param charObj
	 * @param axisObj
	 * @param model
	 * @param isLowerLimit
	 * @param warnMap
	 * @return
	 */
	private double checkBndsForLinear(double minMaxval,List<Operator> opList,Characteristic charObj,Axis axisObj,
			RuleValueModel model,boolean isLowerLimit,Map<String,List<String>> warnMap){
		double minMaxvalue=minMaxval;
		Axis axis=axisObj;
		double minPhyVal=0,maxPhyVal=0,lowerExtLimit=0,upperExtLimit=0;
		byte dataType;
		Operator op;
		AxisDescription axsDesc=null;

		boolean isExtLimitExist=false;
		Axis tmpAxis=axis;
		op=opList.get(0);
		if(charObj instanceof AxisPts){
			axis=Axis.X;
		}
		dataType=getDataType(charObj,axis);		
		axis=tmpAxis;		
		if(!axis.equals(Axis.Z))
			axsDesc=getAxsDesc(charObj,axis);

		CompuMethodLinearFunc linearFunc=getLinearFunction(charObj,axsDesc);
		if(dataType<7){
			Long intMinCal=getIntValForByte(dataType,1);
			Long intMaxCal=getIntValForByte(dataType,2);
			//Max and Min hard limit value is findout by applying conversion methods
			minPhyVal=Double.parseDouble(linearFunc.toPhys(intMinCal));
			maxPhyVal=Double.parseDouble(linearFunc.toPhys(intMaxCal));
			if(minPhyVal>maxPhyVal){
				double tmp=minPhyVal;
				minPhyVal=maxPhyVal;
				maxPhyVal=tmp;
			}
			if(axsDesc!=null)
			{
				if(axsDesc.getAxisPtsRef()!=null)
				{
					AxisPts axsPt=axsDesc.getAxisPtsRef();
					if(axsPt.getExtLowerLimit()!=null && axsPt.getExtUpperLimit()!=null){
						lowerExtLimit=Double.parseDouble(axsPt.getExtLowerLimit());
						upperExtLimit=Double.parseDouble(axsPt.getExtUpperLimit());
						isExtLimitExist=true;
					}
					else if(axsDesc.getExtLowerLimit()!=null && axsDesc.getExtUpperLimit()!=null){
						lowerExtLimit=Double.parseDouble(axsDesc.getExtLowerLimit());
						upperExtLimit=Double.parseDouble(axsDesc.getExtUpperLimit());
						isExtLimitExist=true;
					}
				}
				else if(axsDesc.getExtLowerLimit()!=null && axsDesc.getExtUpperLimit()!=null){
					lowerExtLimit=Double.parseDouble(axsDesc.getExtLowerLimit());
					upperExtLimit=Double.parseDouble(axsDesc.getExtUpperLimit());
					isExtLimitExist=true;
				}
			}
			else if(charObj.getExtLowerLimit()!=null && charObj.getExtUpperLimit()!=null)
			{
				lowerExtLimit=Double.parseDouble(charObj.getExtLowerLimit());
				upperExtLimit=Double.parseDouble(charObj.getExtUpperLimit());
				isExtLimitExist=true;
			}
			if(isExtLimitExist){ //Hard limits are narrowed to the EXT_LIMITS
				minPhyVal=lowerExtLimit>minPhyVal?lowerExtLimit:minPhyVal;
				maxPhyVal=upperExtLimit<maxPhyVal?upperExtLimit:maxPhyVal;
			}
			// Unlike the rational variant, the bounds here are normalized with the caller's
			// operator rather than EQ.
			minPhyVal=getNormalizedValForLinearType(minPhyVal,linearFunc,dataType,op);
			maxPhyVal=getNormalizedValForLinearType(maxPhyVal,linearFunc,dataType,op);

			if(minMaxvalue>maxPhyVal || (SSDMathUtils.isEquals(minMaxvalue,maxPhyVal) && op.equals(Operator.GT) )){
				
				StringBuilder wrnMsg=new StringBuilder();
				wrnMsg.append("limit ")
				.append(String.format(Locale.US,"% .6f",minMaxvalue))
				.append(" is set to upper hard bound ")
				.append(String.format(Locale.US,"% .6f",maxPhyVal));
				
				addMsgInWarningMap(charObj.getName(),warnMap,wrnMsg.toString());

				setWarningForHardLimit(model,isLowerLimit);
				minMaxvalue=maxPhyVal;
				addOperatorInListForHL(opList, op);
			}
			else if(minMaxvalue<minPhyVal || (SSDMathUtils.isEquals(minMaxvalue,minPhyVal) && op.equals(Operator.LT))){
				StringBuilder wrnMsg=new StringBuilder();
				wrnMsg.append("limit ")
				.append(String.format(Locale.US,"% .6f",minMaxvalue))
				.append(" is set to lower hard bound ")
				.append(String.format(Locale.US,"% .6f",minPhyVal));
				
				addMsgInWarningMap(charObj.getName(),warnMap,wrnMsg.toString());
				setWarningForHardLimit(model,isLowerLimit);
				minMaxvalue=minPhyVal;
				addOperatorInListForHL(opList, op);

			}
		}
		op=opList.get(0);
		minMaxvalue=getNormalizedValForLinearType(minMaxvalue,linearFunc,dataType,op);

		if(dataType<7 && (minMaxvalue<minPhyVal || minMaxvalue>maxPhyVal))
			minMaxvalue=100;

		return minMaxvalue;
	}
	
	/**
	 * Only GT and LT are handled. With a one-element list, this replaces the operator; otherwise
	 * the new one is appended at the end.
	 */
	private void addOperatorInListForHL(List<Operator> opList,Operator op){
		if(op.equals(Operator.GT))
		{
			opList.remove(0);
			opList.add(Operator.GE);
		}else if(op.equals(Operator.LT)){
			opList.remove(0);
			opList.add(Operator.LE);
		}
	}
}
