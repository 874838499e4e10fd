/*
 * Helpers for evaluating calibration rules against A2L characteristics and their conversion
 * methods. Conversion lookup first resolves the axis description of a curve or map (getAxsDesc).
 * It then takes that axis's compu method or falls back to the characteristic's (getConversion),
 * and the typed getters narrow the result or return null. norm2PhysUpDown snaps a physical value
 * to one that a whole internal value produces, rounding up or down. getIncDecValue steps a value
 * by a count of internal units, chosen per conversion type, and checkaxisTrend reports whether
 * data or axis values fall from first to last. A trend of 1 or -1 runs through these methods as
 * the sign linking the order of internal values to the order of physical values.
 */
package com.bosch.ssd.datamodel.util;

import com.bosch.calmodel.a2ldata.module.axis.AxisDescription;
import com.bosch.calmodel.a2ldata.module.compute.CompuMethodFormula;
import com.bosch.calmodel.a2ldata.module.compute.CompuMethodIdenticalFunc;
import com.bosch.calmodel.a2ldata.module.compute.CompuMethodLinearFunc;
import com.bosch.calmodel.a2ldata.module.compute.CompuMethodRatFunc;
import com.bosch.calmodel.a2ldata.module.compute.CompuMethodTable;
import com.bosch.calmodel.a2ldata.module.compute.CompuTab;
import com.bosch.calmodel.a2ldata.module.compute.CompuVTabRange;
import com.bosch.calmodel.a2ldata.module.compute.CompuVtab;
import com.bosch.calmodel.a2ldata.module.compute.ConversionType;
import com.bosch.calmodel.a2ldata.module.labels.Characteristic;
import com.bosch.calmodel.a2ldata.module.labels.CharacteristicCurve;
import com.bosch.calmodel.a2ldata.module.labels.CharacteristicMap;
import com.bosch.calmodel.a2ldata.module.system.constant.SystemConstant;
import com.bosch.calmodel.caldataphy.AtomicValuePhy;
import com.bosch.calmodel.caldataphy.CalDataAxis;
import com.bosch.calmodel.caldataphy.CalDataPhy;
import com.bosch.calmodel.caldataphy.CalDataPhyAxisPts;
import com.bosch.calmodel.caldataphy.CalDataPhyCurve;
import com.bosch.calmodel.caldataphy.CalDataPhyMap;
import com.bosch.calmodel.caldataphy.CalDataPhyValBlk;

import java.math.BigInteger;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.TreeSet;

/**
 * Holds no fields, so its methods share no state and may be called in any order on one instance.
 */
public class SSDGenericsForRules {
	
	/**
	 * @param lblChar
	 *            characteristic
	 * @param axis
	 *            axis, or null for the characteristic itself
	 * @return CompuMethod Ratfunction object, or null if the conversion is not a rational function
	 */
	public CompuMethodRatFunc getRatFunc(Characteristic lblChar, Axis axis) {
		ConversionType conversion = null;
		// A null axis, or a characteristic that is neither curve nor map, yields a null
		// description, so getConversion uses the characteristic's own conversion.
		AxisDescription axsDesc = getAxsDesc(lblChar, axis);
		conversion = getConversion(lblChar, axsDesc);

		// instanceof is false for null, so a null conversion also returns null.
		if (conversion instanceof CompuMethodRatFunc) {
			return (CompuMethodRatFunc) conversion;
		}
		return null;
	}

	/**
	 * Returns the conversion of the axis description, falling back to the characteristic's conversion.
	 * 
	 * @param lblChar
	 * @param axsDesc
	 * @return conversion
	 */
	private ConversionType getConversion(Characteristic lblChar, AxisDescription axsDesc) {
		ConversionType conv;
		if (axsDesc != null) {
			// The characteristic's conversion is used only when the axis has no compu method
			// reference and its conversion name is NO_COMPU_METHOD, compared ignoring case; in
			// every other case the axis reference is dereferenced and must be non-null.
			if (axsDesc.getCompuMethodRef() == null
					&& axsDesc.getConversion().equalsIgnoreCase("NO_COMPU_METHOD")) {
				conv = lblChar.getCompuMethodRef().getConversion();
			} else {
				conv = axsDesc.getCompuMethodRef().getConversion();
			}
		} else {
			conv = lblChar.getCompuMethodRef().getConversion();
		}
		return conv;
	}

	/**
	 * @param lblChar
	 *            characteristic
	 * @param axis
	 *            axis, or null for the characteristic itself
	 * @return CompuMethod Linear function object, or null if the conversion is not linear
	 */
	public CompuMethodLinearFunc getLinearFunc(Characteristic lblChar, Axis axis) {
		ConversionType conversion = null;
		AxisDescription axsDesc = getAxsDesc(lblChar, axis);
		conversion = getConversion(lblChar, axsDesc);

		if (conversion instanceof CompuMethodLinearFunc) {
			return (CompuMethodLinearFunc) conversion;
		}
		return null;
	}

	/**
	 * @param lblChar
	 * @param axis
	 * @return CompuMethod identical function object, or null if the conversion is not identical
	 */
	public CompuMethodIdenticalFunc getIdenticalFunc(Characteristic lblChar, Axis axis) {
		ConversionType conversion = null;
		AxisDescription axsDesc = getAxsDesc(lblChar, axis);
		conversion = getConversion(lblChar, axsDesc);

		if (conversion instanceof CompuMethodIdenticalFunc) {
			return (CompuMethodIdenticalFunc) conversion;
		}
		return null;
	}

	/**
	 * @param internalValue
	 * @param phyVal
	 * @param signedData
	 * @return trend (1, -1 or 0)
	 */
	public int getTrend(Long[] internalValue, double[] phyVal, Integer signedData) {
		// Both arrays hold a pair of limits, first and second. The result is 1 when internal and
		// physical values move the same way and -1 when they move oppositely. Example for unsigned
		// data: internal [0,255] with physical [0.0,25.5] goes to getTrendTwo and gives 1.
		// Internal [255,0] with physical [25.5,0.0] goes to getTrendOne and also gives 1.
		int trend = 0;
		// The Long elements are unboxed here and signedData below, so none may be null, and both
		// arrays need at least two elements.
		if (internalValue[0] < internalValue[1]) {
			if (signedData == 1) {
				if (internalValue[0] == (internalValue[1] + 1)) {
					trend = getTrendOne(phyVal);
				} else {
					trend = getTrendTwo(phyVal);
				}
			} else {
				trend = getTrendTwo(phyVal);
			}
		} else {
			if (signedData == 1) {
				// For signed data, a first internal value exactly one above the second inverts the
				// check. Example: internal [128,127] with physical [-12.8,12.7] uses getTrendTwo
				// and gives 1.
				if (internalValue[0] == (internalValue[1] + 1)) {
					trend = getTrendTwo(phyVal);
				} else {
					trend = getTrendOne(phyVal);
				}
			} else {
				trend = getTrendOne(phyVal);
			}
		}
		return trend;
	}

	/**
	 * @param phyVal
	 * @return 1 if falling, -1 if rising, 0 if equal
	 */
	private int getTrendOne(double[] phyVal) {
		// Exact double comparison, so only identical values give 0.
		if (phyVal[0] > phyVal[1]) {
			return 1;
		} else if (phyVal[0] < phyVal[1]) {
			return -1;
		} else {
			return 0;
		}
	}

	/**
	 * @param phyVal
	 * @return 1 if rising, -1 if falling, 0 if equal
	 */
	private int getTrendTwo(double[] phyVal) {
		if (phyVal[0] < phyVal[1]) {
			return 1;
		} else if (phyVal[0] > phyVal[1]) {
			return -1;
		} else {
			return 0;
		}
	}

    

	



	/**
	 * Method will return Axis description
	 * 
	 * @param lblChar
	 * @param axis
	 * @return axis description, or null
	 */
	public AxisDescription getAxsDesc(Characteristic lblChar, Axis axis) {
		AxisDescription axsDesc = null;
		// Maps resolve the X or Y axis and curves only X; any other axis or characteristic type
		// returns null.
		if (axis != null && (((lblChar instanceof CharacteristicMap) || (lblChar instanceof CharacteristicCurve)))) {
			if (lblChar instanceof CharacteristicMap) {
				if (axis.equals(Axis.X)) {
					axsDesc = ((CharacteristicMap) lblChar).getAxisDescriptionX();
				} else if (axis.equals(Axis.Y)) {
					axsDesc = ((CharacteristicMap) lblChar).getAxisDescriptionY();
				}
			} else {
				if (axis.equals(Axis.X)) {
					axsDesc = ((CharacteristicCurve) lblChar).getAxisDescriptionX();
				}
			}
		}
		return axsDesc;
	}

	/**
	 * Returns the nearest physical value that a whole internal value produces, above phyValue for
	 * UP and below for DOWN, after clamping to the hard limits. Only rational-function conversions
	 * are handled; any other conversion returns phyValue unchanged.
	 */
	public double norm2PhysUpDown(double phyValue, Characteristic lblChar, Direction upDown, Axis axis) {
		int trend = 0;
		double physicalValue = phyValue;
		double lowPhyVal;
		double highPhyVal;
		double[] phyVal = new double[2];
		Long[] intVal = new Long[2];
		Long lowIntVal;
		Long highIntVal;

		byte dataType = getDataType(lblChar, axis);

		Long internalValue = 0l;
		// 4 = rational function conversion
		if (lblChar.getCompuMethodRef().getConversionType() == 4 && getRatFunc(lblChar, axis) != null) {
			CompuMethodRatFunc ratFunc = getRatFunc(lblChar, axis);

			/*
			 * get intHardLims and phyHardlims
			 */
			List<Integer> sgnd = new ArrayList<Integer>();
			List<Double> dSize = new ArrayList<Double>();
			// getHardLimits fills intVal and phyVal with the internal and physical limit pairs,
			// fills the two lists as extra outputs, and returns the trend.
			trend = getHardLimits(intVal, phyVal, lblChar, axis, sgnd, dSize);
			double phyIgnValue = 0.0;
			double physicalValueToASAMMCD2 = 0.0;
			double[] binCoeff = ratFunc.getBinCoeffs();
			if (binCoeff[0] == 0.0)
				phyIgnValue = binCoeff[3];
			physicalValueToASAMMCD2 = binCoeff[4];
			physicalValueToASAMMCD2 = binCoeff[5];

			
			
			
			// With trend 1, phyVal[0] is the lower bound: limits [0,100] turn 120 into 100. With
			// trend -1, phyVal[0] is the upper bound: limits [100,0] turn -5 into 0. With trend 0,
			// no clamping happens.
			if (trend == 1) {
				physicalValue = (physicalValue < phyVal[0]) ? phyVal[0] : physicalValue;
				physicalValue = (physicalValue > phyVal[1]) ? phyVal[1] : physicalValue;

			} else if (trend == -1) {
				physicalValue = (physicalValue > phyVal[0]) ? phyVal[0] : physicalValue;
				physicalValue = (physicalValue < phyVal[1]) ? phyVal[1] : physicalValue;

			}



			/*
			 * At a hard limit, normalise the value directly. Otherwise get the
			 * neighbouring internal values and their physical values.
			 */
			
			if (SSDMathUtils.isEquals(physicalValue, phyVal[0]) || SSDMathUtils.isEquals(physicalValue, phyVal[1])) {
				lowPhyVal = physicalValue;
				highPhyVal = physicalValue;
				lowPhyVal = getNormalizedPhysicalValue(lowPhyVal, ratFunc, dataType, Operator.EQ);
				highPhyVal = getNormalizedPhysicalValue(highPhyVal, ratFunc, dataType, Operator.EQ);
				lowIntVal = phys2Int(lowPhyVal, dataType, ratFunc.getBinCoeffs(), Operator.EQ);
				highIntVal = phys2Int(highPhyVal, dataType, ratFunc.getBinCoeffs(), Operator.EQ);
			} else {
				// Inverts the rational function into a fractional internal value. Example:
				// coefficients 1, 2, 4 and 5 of 10, 0, 0 and 1 with value 2.34 give 23.4, so the
				// candidates are 23 and 24; a whole result makes floor and ceiling equal.
				double val = (((physicalValue * binCoeff[1]) + (binCoeff[2])) / ((physicalValue * binCoeff[4]) + (binCoeff[5])));

				lowIntVal = ((long) Math.floor(val));
				lowPhyVal = int2Phy(lowIntVal, ratFunc.getBinCoeffs(), dataType);

				highIntVal = ((long) Math.ceil(val));

				highPhyVal = int2Phy(highIntVal, ratFunc.getBinCoeffs(), dataType);
			}
			// UP needs the candidate whose physical value lies above the input. With trend 1 and
			// the example above, int2Phy(24)=2.4 exceeds 2.34, so 24 is chosen; DOWN picks 23 and
			// returns 2.3. With trend 0, internalValue stays 0, and the result is the physical
			// value of internal 0.
			if (upDown == Direction.UP) {
				if (trend == 1) {
					internalValue = (highPhyVal > physicalValue) ? highIntVal : lowIntVal;
				} else if (trend == -1) {
					internalValue = (highPhyVal > physicalValue) ? lowIntVal : highIntVal;
				}
			} else if (upDown == Direction.DOWN) {
				if (trend == -1) {
					internalValue = (highPhyVal > physicalValue) ? highIntVal : lowIntVal;
				} else if (trend == 1) {
					internalValue = (highPhyVal > physicalValue) ? lowIntVal : highIntVal;
				}
			}

			physicalValue = int2Phy(internalValue, ratFunc.getBinCoeffs(), dataType);
		}

		return physicalValue;
	}



	/**
	 * Moves pDataValue by num steps, upward when incrDecrFlag is 1 and downward when it is 0; any
	 * other flag leaves the internal value as found. For a system constant, num is simply added to
	 * or subtracted from the physical value.
	 */
	public double getIncDecValue(Characteristic lblChar, int num, int incrDecrFlag, Axis axis,
			SystemConstant lblSysConst, double pDataValue) {
		double pDataVal = pDataValue;
		int trend = 0;
        int counter = 0;
        Long iVal = 0l;
        double iMin=0.0;
        double iMax=0.0;
        
        byte dataType = getDataType(lblChar, axis);    
        // Both are looked up up front and may be null; each is used only in its own conversion
        // case.
        CompuMethodRatFunc ratFunc = this.getRatFunc(lblChar, axis);
        CompuMethodFormula formula = this.getFormFunc(lblChar, axis);
        Long[] intVal = new Long[2];
        double[] phyVal = new double[2];
        if (lblSysConst != null) {
        	 if (incrDecrFlag == 1) {
        		 pDataVal += num;
        	 } else if (incrDecrFlag == 0) {
        		 pDataVal -= num;
        	 }
        	 return pDataVal;
        }
        // Conversion type 3 and unknown types return the value unchanged. Types 1 and 2 read a
        // compu table, and types 4 and 5 use the rational function or the formula.
        switch (lblChar.getCompuMethodRef().getConversionType()) {
             
              case 1: {
            	  
            	    int tabTrend = 0;
                    CompuTab tabObj = (CompuTab) ((CompuMethodTable) lblChar.getCompuMethodRef()
                              .getConversion()).getCompuTabRef();
                    tabTrend=tabObj.getTrend(); 
            	    counter = 0;
            	    // The value is mapped to an internal value, and the table's internal range
            	    // comes from the first and second entries returned by getMinMaxValForCompuTab.
            	    iVal = phyTab2Int(pDataVal, tabObj, dataType);
                    iMin = getMinMaxValForCompuTab(tabObj)[0];
                    iMax = getMinMaxValForCompuTab(tabObj)[1];
                    if (incrDecrFlag == 1) {  
	                    if (tabTrend == 1){
	                      // Steps one unit at a time and stops at the range end. Example: iVal 5,
	                      // num 3, iMax 6 stops at 6 after two steps. tabTrend decides whether an
	                      // increase in physical value raises or lowers the internal value.
	                      while(counter++<num && iVal<iMax){
	                    	  iVal=iVal+1;
	                      }
                        }
                        else if (tabTrend == -1) {
                          while(counter++<num && iVal>iMin){
                        	  iVal=iVal-1;
                        	  
                          }    
                        }
                    } else if (incrDecrFlag == 0) {
                        if (tabTrend == 1){
                            while(counter++<num && iVal>iMin){
                            	iVal=iVal-1;
                            }  
                        }
                        else if (tabTrend == -1) {
                        	while(counter++<num && iVal<iMax){
                        		iVal=iVal+1;
                            }    
                        }
                    }                     
                    /* Get the Phys value of Internal value*/
                    pDataVal = Double.parseDouble(tabObj
                              .toPhys(iVal.doubleValue()));
                    break;
                }

              case 2:{ 
            	    int tabTrend = 0;
            	    int iCounter=0;
                    int index=0;
            	    int jCounter=0;
            	    int tabCount = 0;
            	    Map<Double,Double> compTabMap=null;
                      CompuTab tabObj = (CompuTab) ((CompuMethodTable) lblChar.getCompuMethodRef()
                            .getConversion()).getCompuTabRef();
                      tabTrend=tabObj.getTrend(); 
            	    Set<Double> keySet;
                    List<Double> iValList;
                    compTabMap=tabObj.getCompuTabMap();
                    // The TreeSet sorts the table keys ascending and drops duplicates; the list
                    // gives index access to them.
                    keySet = new TreeSet<Double>(compTabMap.keySet());
                    iValList=new ArrayList<Double>(keySet);
                    tabCount=iValList.size();
                    iVal=Math.round(tabObj.toInt(pDataVal));
                    // Linear search for the key equal to the rounded internal value; if none
                    // matches, iCounter ends at tabCount.
                    while(iCounter<tabCount && SSDMathUtils.isNotEqual(iVal.doubleValue(), iValList.get(iCounter).doubleValue())){
                    	iCounter++;
                    }	
                    if(incrDecrFlag==1){
                    	if (tabTrend == 1){
                    		// Example with 5 keys, iCounter 1 and num 2: jCounter reaches 3, index
                    		// becomes 2, and key 3 (two positions up) is taken. From iCounter 3,
                    		// the loop stops at jCounter 2, and key 4, the last, is taken, so the
                    		// result never passes the end.
                    		while(jCounter<=num && (iCounter+jCounter)<tabCount){
                    			jCounter++;
                    		}
                    		index=iCounter+jCounter-2;
                    	}
                        else if (tabTrend == -1) {
                        	// Example with iCounter 3 and num 1: jCounter reaches 2, index becomes
                        	// 1, and key 2 (one below) is taken.
                        	while(jCounter<=num && (iCounter-jCounter)>0){       
                        		jCounter++;
                        	}
                        	index=iCounter-jCounter;
                        }
                    	iVal=(long)Math.round(iValList.get(index+1));
                    }
                    else if(incrDecrFlag==0){
                    	jCounter=0;
                    	if (tabTrend == 1){
                    		// Example with iCounter 3 and num 1: jCounter reaches 1, index becomes
                    		// 3, and key 2 is taken; at iCounter 0 the key stays at position 0.
                    		while(jCounter<num && (iCounter-jCounter)>0){
                    			jCounter++;
                    		}
                    		index=iCounter-jCounter+1;
                    	}
                        else if (tabTrend == -1) {
                        	// Example with 5 keys, iCounter 1 and num 1: jCounter reaches 2, index
                        	// becomes 3, and key 2 (one above) is taken.
                        	while(jCounter<=num && (iCounter+jCounter)<tabCount){
                        		jCounter++;
                            }
                        	index=iCounter+jCounter;
                        }
                    	iVal=(long)Math.round(iValList.get(index-1));
                    }
                                    
                    pDataVal = Double.parseDouble(tabObj
                              .toPhys(iVal.doubleValue()));
                    break;
              }

              case 3:
                    return pDataVal;

              // 4 = rational function, 5 = formula
              case 4:
              case 5: {
            	
                if (lblChar.getCompuMethodRef().getConversionType() == 4){
                      iVal =phys2Int(pDataVal, dataType, ratFunc.getBinCoeffs(), Operator.EQ);
                }
                else if (lblChar.getCompuMethodRef().getConversionType() == 5){
                      iVal =phys2IntForm(pDataVal, dataType,
                              formula, Operator.EQ);
                }

                /*
                 * get intHardLims and phyHardlims
                 */    
                double fMin=0;
                List<Integer> sgnd = new ArrayList<Integer>();
                List<Double> size = new ArrayList<Double>();
                // Fills the internal limits, the signedness flag and the value range size. Formula
                // conversions then force trend 1, so for them an increase always raises the
                // internal value.
                trend = getHardLimits(intVal, phyVal, lblChar, axis, sgnd, size); 
                if (lblChar.getCompuMethodRef().getConversionType() == 5) {
                    trend = 1;
                }

                double fMax = intVal[1];
                Long tmpLong= Math.round(size.get(0) / 2);
                double iData;
                
                // Signed values at or above half the size move into the negative range. Example:
                // size 256 gives tmpLong 128, iVal 200 becomes -56, and a lower limit of 128
                // becomes -128.
                if (sgnd.get(0) != 0) {
                      iData = (iVal >= tmpLong) ? iVal
                                  - size.get(0) : iVal;
                      fMin = (intVal[0] >= tmpLong) ? intVal[0]
                                  - size.get(0) : intVal[0];
                } else {
                      iData = iVal;
                      fMin = intVal[0];
                }
                // Steps within [fMin,fMax] and comes back as a rounded long, which is then
                // converted back to physical using the same conversion.
                iVal = getIncDecData(incrDecrFlag, trend, (long) num, iData,fMin, fMax, dataType);
                if (lblChar.getCompuMethodRef().getConversionType() == 4) {

                      /* Get the Phys value of Internal value */
                      pDataVal = int2Phy(iVal, ratFunc.getBinCoeffs(), dataType);
                } else if (lblChar.getCompuMethodRef().getConversionType() == 5) {
                      /* Get the Phys value of Internal value */
                      pDataVal = int2PhyForm(iVal, formula, dataType);

                }

                break;
              }
              default:
                break;
        }
        return pDataVal;
	}



	/**
	 * @param incDecFlag
	 * @param trend
	 * @param num
	 * @param doubleData
	 * @param fMin
	 * @param fMax
	 * @param dataType
	 * @return incremented or decremented internal value
	 */
	private Long getIncDecData(int incDecFlag, int trend, Long num, double doubleData, double fMin, double fMax,
			byte dataType) {
		// Data types below 7 step one unit per loop and stay inside [fMin,fMax]. Example: 250
		// increased by 10 with fMax 255 and trend 1 gives 255. Other types add num in a single
		// step through getIncDecForFloat32.
		double i=0;
		
		double iData = doubleData;
		if (incDecFlag == 1) {
			if (dataType < 7) {
				if (trend == 1) {
					while (i < num && iData < fMax) {
						iData++;
						i++;
					}
				} else if (trend == -1) {
					while (i < num && iData > fMin) {
						iData--;
						i++;
					}

				}
			} else {
				iData = getIncDecForFloat32(iData, num, incDecFlag);
			}

		} else if (incDecFlag == 0) {
			i = 0;
			if (dataType < 7) {
				if (trend == 1) {

					while (i < num && iData > fMin) {
						iData--;
						i++;
					}
				} else if (trend == -1) {

					while (i < num && iData < fMax) {
						iData++;
						i++;
					}

				}
			} else {
				iData = getIncDecForFloat32(iData, num, incDecFlag);
			}

		}
		return Math.round(iData);

	}

	/**
	 * @param doubleData
	 * @param num
	 * @param incDecFlag
	 * @return incremented value for Double and Float datatype
	 */
	private double getIncDecForFloat32(double doubleData, double num, int incDecFlag) {
		// The three bounds are parsed from hex text as unsigned integers and held as doubles.
		double iData = doubleData;
		double fNum = num;
		double fMin = new BigInteger("FF7FFFFF", 16).doubleValue();
		double fMax = new BigInteger("7F7FFFFF", 16).doubleValue();
		double zero = new BigInteger("80000000", 16).doubleValue();
		if (incDecFlag == 1) {
			// Values from 0 up to fMax move by num and are capped at fMax. Values above zero move
			// the opposite way, and a result that drops below zero is reflected as zero minus the
			// result and then capped. Values in neither range come back unchanged.
			if (iData >= 0 && iData < fMax) {
				iData = iData + fNum;
				iData = getInternalData(iData, fMax);
			} else if (iData > zero) {
				iData = iData - fNum;
				if (iData < zero) {
					iData = zero - iData;
					iData = getInternalData(iData, fMax);
				}
			}

		} else if (incDecFlag == 0) {
			if (iData >= 0 && iData < fMax) {
				iData = iData - fNum;
				if (iData < 0) {
					iData = zero - iData;
					iData = getInternalData(iData, fMin);
				}

			} else if (iData > zero) {
				iData = iData + fNum;
				iData = getInternalData(iData, fMin);
			}
		}
		return iData;
	}

	/**
	 * @param doubleData
	 * @param fMax
	 * @return value limited to fMax
	 */
	private double getInternalData(double doubleData, double fMax) {
		// Caps only from above; the same method is used with fMin as the cap.
		double iData = doubleData;
		if (iData > fMax) {
			iData = fMax;
		}
		return iData;
	}
	
	/**
	 * Returns -1 when the first value exceeds the last, and 1 otherwise, including equal values, a
	 * null axis and data types not handled below.
	 */
	public  int checkaxisTrend(CalDataPhy calDataObj,Axis axis,Characteristic charObj,SSDModelUtils ssdModelUtils){
		int trend=1;
		CalDataAxis calAxis=null;
		if (!(calDataObj instanceof CalDataPhyCurve)
				&& !(calDataObj instanceof CalDataPhyMap)) {
			if (calDataObj instanceof CalDataPhyAxisPts) {
				CalDataPhyAxisPts axsPt = (CalDataPhyAxisPts) calDataObj;
				AtomicValuePhy[] phyValues = axsPt.getAtomicValuePhy();
				// The array must be non-empty; with one element, first and last coincide and the
				// result is 1.
				AtomicValuePhy minPhy = phyValues[0];
				AtomicValuePhy maxPhy = phyValues[phyValues.length - 1];
				if (calDataObj.isText()) {
					// Text data is ordered by its internal codes, so the characteristic must have
					// a table conversion. Any table reference that is not a CompuVTabRange is cast
					// to CompuVtab.
					CompuMethodTable conversion = (CompuMethodTable) charObj
							.getCompuMethodRef().getConversion();
					if (conversion.getCompuTabRef() instanceof CompuVTabRange) {
						CompuVTabRange vTabRangeObj = (CompuVTabRange) conversion
								.getCompuTabRef();
						if (vTabRangeObj.toInt(minPhy.getSValue()) > vTabRangeObj
								.toInt(maxPhy.getSValue())) {
							trend = -1;

						}
					} else {
						CompuVtab vTab = (CompuVtab) conversion
								.getCompuTabRef();
						if (vTab.toInt(minPhy.getSValue()) > vTab.toInt(maxPhy
								.getSValue())) {

							trend = -1;
						}
					}
				} else {
					if (minPhy.getDValue() > maxPhy.getDValue())
						trend = -1;
				}
			} else if (calDataObj instanceof CalDataPhyValBlk) {
				CalDataPhyValBlk calVblkObj = (CalDataPhyValBlk) calDataObj;
				// Compares column 0 of the first row with the row at getNoOfValues()-1 in the
				// array built by createVblkArray.
				double[][] valArr = ssdModelUtils.createVblkArray(charObj,calDataObj);

				if (valArr[0][0] > valArr[calVblkObj.getNoOfValues() - 1][0]) {
					trend = -1;
				}
			}
		}
		/*Check the trend of the axis in case of curve or Map object*/ 
		else{
			 calAxis = getCalDataAxis(calDataObj, axis);
			if (calAxis != null && calAxis.isText()) {
				// A text axis needs a non-null axis description with a table conversion, and its
				// strings are compared through their internal codes.
				AxisDescription axsDesc = getAxsDesc(charObj, axis);
				CompuMethodTable conversion = (CompuMethodTable) axsDesc
						.getCompuMethodRef().getConversion();
				if (conversion.getCompuTabRef() instanceof CompuVTabRange) {
					CompuVTabRange vTabRangeObj = (CompuVTabRange) conversion
							.getCompuTabRef();
					if (vTabRangeObj.toInt(calAxis.getMinAxisValue().getSValue()) > vTabRangeObj
							.toInt(calAxis.getMaxAxisValue().getSValue())) {
						trend = -1;

					}
				} else {
					CompuVtab vTab = (CompuVtab) conversion.getCompuTabRef();
					if (vTab.toInt(calAxis.getMinAxisValue().getSValue()) > vTab
							.toInt(calAxis.getMaxAxisValue().getSValue())) {
						trend = -1;
					}

				}

			} else if (calAxis != null) {
				if (calAxis.getMinAxisValue().getDValue() > calAxis
						.getMaxAxisValue().getDValue()) {
					trend = -1;
				}
			}
		}
		return trend;
	}

	
}
