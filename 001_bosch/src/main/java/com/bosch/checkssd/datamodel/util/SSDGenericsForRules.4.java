package com.bosch.checkssd.datamodel.util;

import com.bosch.calmodel.a2ldata.module.axis.AxisDescription;
import com.bosch.calmodel.a2ldata.module.compute.CompuMethodFormula;
import com.bosch.calmodel.a2ldata.module.compute.CompuMethodIdenticalFunc;
import com.bosch.calmodel.a2ldata.module.compute.CompuMethodLinearFunc;
import com.bosch.calmodel.a2ldata.module.compute.CompuMethodRatFunc;
import com.bosch.calmodel.a2ldata.module.labels.AxisPts;
import com.bosch.calmodel.a2ldata.module.labels.Characteristic;
import com.bosch.calmodel.a2ldata.module.labels.CharacteristicCurve;
import com.bosch.calmodel.a2ldata.module.labels.CharacteristicMap;
import com.bosch.calmodel.a2ldata.module.labels.CharacteristicValue;
import com.bosch.calmodel.a2ldata.module.labels.CharacteristicValueBlock;
import com.bosch.calmodel.a2ldata.module.memory.layout.RecLayoutPar;
import com.bosch.calmodel.a2ldata.module.memory.layout.RecordLayout;
import com.bosch.calmodel.caldataphy.AtomicValuePhy;
import com.bosch.calmodel.caldataphy.CalDataPhy;
import com.bosch.calmodel.caldataphy.CalDataPhyAxisPts;
import com.bosch.calmodel.caldataphy.CalDataPhyCurve;
import com.bosch.calmodel.caldataphy.CalDataPhyMap;
import com.bosch.calmodel.caldataphy.CalDataPhyValBlk;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public class SSDGenericsForRules {

	/**
	 * Collects the distinct axis values in first-seen order. They are normalised only when
	 * isNormalized is set and an axis description exists whose attribute is not 2.
	 */
	private ArrayList<Double> createMapForRatLinFunc(CalDataPhy caldataObj, Axis axis, Characteristic charObj, boolean isNormalized, byte convType) {
		ArrayList<Double> axsPtsMap = new ArrayList<>();
		AtomicValuePhy[] values = getAtomicValuesForAxsPt(caldataObj, axis);
		Double dVal = 0.0;
		AxisDescription axsDesc = getAxsDesc(charObj, axis);
		byte dataType = getDataType(charObj, axis);
		for (AtomicValuePhy phyVal : values) {
			if (isNormalized && axsDesc != null && axsDesc.getAttribute() != 2) {
				if (convType == 4) {
					CompuMethodRatFunc ratFunc = getRatFunc(charObj, axis);
					dVal = getNormalizedPhysicalValue(phyVal.getDValue(), ratFunc, dataType, Operator.EQ);
				} else if (convType == 6) {
					CompuMethodLinearFunc linFunc = getLinearFunc(charObj, axis);
					dVal = getNormalizedValForLinearType(phyVal.getDValue(), linFunc, dataType, Operator.EQ);
				} else if (convType == 5) {
					CompuMethodFormula formFunc = getFormFunc(charObj, axis);
					dVal = getNormalizedValForFormula(phyVal.getDValue(), formFunc, dataType, Operator.EQ);
				}
			} else
				dVal = phyVal.getDValue();

			if (!axsPtsMap.contains(dVal))
				axsPtsMap.add(dVal);
		}
		return axsPtsMap;
	}

	/**
	 * Same distinct, first-seen collection as above but without normalisation. Null values give an
	 * empty list.
	 */
	private ArrayList<Double> createMapForConv(CalDataPhy caldataObj, Axis axis) {
		ArrayList<Double> axsPtsMap = new ArrayList<>();
		AtomicValuePhy[] values = getAtomicValuesForAxsPt(caldataObj, axis);
		if (values != null) {
			for (AtomicValuePhy phyVal : values) {
				if (!axsPtsMap.contains(phyVal.getDValue()))
					axsPtsMap.add(phyVal.getDValue());
			}
		}
		return axsPtsMap;
	}

	/**
	 * A value block uses its [0][0] row. Any other type, or a map asked for an axis other than X
	 * or Y, yields null.
	 */
	private AtomicValuePhy[] getAtomicValuesForAxsPt(CalDataPhy caldataObj, Axis axis) {
		AtomicValuePhy axisPts[] = null;
		if (caldataObj instanceof CalDataPhyCurve) {
			CalDataPhyCurve cur = (CalDataPhyCurve) caldataObj;
			axisPts = cur.getCalDataAxisX().getAtomicValuePhy();
		} else if (caldataObj instanceof CalDataPhyMap) {
			CalDataPhyMap map = (CalDataPhyMap) caldataObj;
			if (axis.equals(Axis.X))
				axisPts = map.getCalDataAxisX().getAtomicValuePhy();
			else if (axis.equals(Axis.Y))
				axisPts = map.getCalDataAxisY().getAtomicValuePhy();
		} else if (caldataObj instanceof CalDataPhyValBlk) {
			axisPts = ((CalDataPhyValBlk) caldataObj).getAtomicValuePhy()[0][0];
		} else if (caldataObj instanceof CalDataPhyAxisPts) {
			axisPts = ((CalDataPhyAxisPts) caldataObj).getCalDataAxis().getAtomicValuePhy();
		}
		return axisPts;
	}

	/**
	 * Inserts minMaxAxsPt into its sorted position, sorting axsPtsList in place first. If the
	 * value is already present, the list is returned unchanged and unsorted. Example: [3, 1, 5]
	 * with 4 becomes [1, 3, 4, 5].
	 */
	public List<Double> insertElements(List<Double> axsPtsList, double minMaxAxsPt) {
		if (!axsPtsList.contains(minMaxAxsPt)) {
			Collections.sort(axsPtsList);
			for (Double axsPt : axsPtsList) {
				if (axsPt > minMaxAxsPt) {
					int index = axsPtsList.indexOf(axsPt);
					axsPtsList.add(index, minMaxAxsPt);
					// The break must follow the add, because the for-each iterator fails once the
					// list has been modified.
					break;
				}
			}
			// Nothing was larger than the value, so it goes at the end.
			if (!axsPtsList.contains(minMaxAxsPt))
				axsPtsList.add(minMaxAxsPt);
		}
		return axsPtsList;
	}

	/**
	 * Resamples the value grid onto modAxsPtList along one axis. For X, each column at a fixed Y
	 * index is interpolated. For Y, each row at a fixed X index is interpolated. A non-null
	 * fldValues replaces the values read from calDataObj. The grid is indexed [x][y].
	 */
	public double[][] buildAxis(List<Double> actAxsPtList, List<Double> modAxsPtList, Axis axis, CalDataPhy calDataObj,
			Characteristic charObj, int endval, boolean isMapCmp, double[][] fldValues, int noXAxsPts, int noYAxsPts) {
		boolean isMap = false;
		int endCount = 0, cnt1 = 0, cnt2 = 0;
		double[] tempBuffer = new double[modAxsPtList.size()];

		if (calDataObj instanceof CalDataPhyMap)
			isMap = true;

		double[][] cssdVal;
		if (fldValues == null) {
			cssdVal = convertToCSSDMap(calDataObj, charObj);
		} else {
			cssdVal = fldValues;
		}

		double[][] interpolatedVals;

		// A curve or other non-map has a single column, so the loop runs once with i = 0.
		if (!isMap) {
			endCount = 1;
			if (modAxsPtList.size() != noXAxsPts)
				cnt1 = modAxsPtList.size();
			else
				cnt1 = noXAxsPts;
			interpolatedVals = new double[cnt1][endCount];
		} else {
			if (axis.equals(Axis.X)) {
				cnt2 = noYAxsPts;
				endCount = noYAxsPts;
				if (modAxsPtList.size() != actAxsPtList.size()) {
					cnt1 = modAxsPtList.size();
				} else
					cnt1 = actAxsPtList.size();
			} else if (axis.equals(Axis.Y)) {
				cnt1 = noXAxsPts;
				if (isMapCmp) {
					cnt2 = endval;
				} else if (modAxsPtList.size() != actAxsPtList.size()) {
					cnt2 = modAxsPtList.size();
				} else
					cnt2 = noYAxsPts;
				endCount = noXAxsPts;
			}
			interpolatedVals = new double[cnt1][cnt2];
		}
		for (int i = 0; i < endCount; i++) {
			double[] phyValue = null;
			if (axis.equals(Axis.X)) {
				phyValue = new double[noXAxsPts];
				for (int k = 0; k < noXAxsPts; k++) {
					phyValue[k] = cssdVal[k][i];
				}
			} else if (axis.equals(Axis.Y)) {
				phyValue = new double[noYAxsPts];
				for (int k = 0; k < noYAxsPts; k++) {
					phyValue[k] = cssdVal[i][k];
				}
			}
			for (int j = 0; j < modAxsPtList.size(); j++) {
				tempBuffer[j] = interpolation(modAxsPtList.get(j), actAxsPtList, phyValue, actAxsPtList.size(), 1);
			}

			for (int k = 0; k < modAxsPtList.size(); k++) {
				if (axis.equals(Axis.X)) {
					interpolatedVals[k][i] = tempBuffer[k];
				} else if (axis.equals(Axis.Y)) {
					interpolatedVals[i][k] = tempBuffer[k];
				}
			}
		}
		return interpolatedVals;
	}

	/**
	 * Returns null unless calDataObj is a curve.
	 */
	public AtomicValuePhy[] getAtomicValueForCurv(CalDataPhy calDataObj) {
		CalDataPhyCurve curv = null;
		if (calDataObj instanceof CalDataPhyCurve)
			curv = (CalDataPhyCurve) calDataObj;

		return curv != null ? curv.getAtomicValuePhy() : null;
	}

	/**
	 * Returns null unless calDataObj is a map.
	 */
	public AtomicValuePhy[][] getAtomicValueForMap(CalDataPhy calDataObj) {
		CalDataPhyMap map = null;
		if (calDataObj instanceof CalDataPhyMap)
			map = (CalDataPhyMap) calDataObj;

		return map != null ? map.getAtomicValuePhy() : null;
	}

	/**
	 * Evaluates a Lagrange polynomial of the given order through order + 1 neighbouring axis
	 * points. actAxsPtList must be sorted ascending, and order must stay below 10 because tempBuff
	 * has 10 slots. Example with axis [0, 10, 20], values [1, 3, 5], order 1 and modVal 15: nStart
	 * is 1, the result is 3 * 0.5 + 5 * 0.5 = 4.0.
	 */
	private double interpolation(Double modVal, List<Double> actAxsPtList, double[] phyValues, int axisCount,
			int order) {
		Double modValue = modVal;
		double[] tempBuff = new double[10];

		double interPolVal = 0.0;
		// Values outside the axis are clamped to the first or last point, so this never
		// extrapolates.
		if (modValue < actAxsPtList.get(0)) {
			modValue = actAxsPtList.get(0);
		} else if (modValue > actAxsPtList.get(actAxsPtList.size() - 1)) {
			modValue = actAxsPtList.get(actAxsPtList.size() - 1);
		}

		int nPts = order + 1;// Number of points for the chosen order
		int n2 = nPts >> 1;
		int nHigh = axisCount - n2 - 1; // Upper index for the point
										// determining the half-interval
		if (actAxsPtList.size() == 1) {
			interPolVal = actAxsPtList.get(0);
			return interPolVal;
		}
		int iLow;
		int nStart; // starting point
		int nStop; // stopping point+1

		// For points at the extremities use extreme sub-intervals
		if (modValue <= actAxsPtList.get(n2)) {
			nStart = 0;
		} else if (modValue >= actAxsPtList.get(nHigh)) {
			nStart = (axisCount - nPts);
		} else // Bisection to find the interval
		{
			iLow = n2;
			int iHigh = nHigh;
			/* Do bisection */
			while (iHigh - iLow > 1) {
				int i = (iHigh + iLow) >> 1;
				if (actAxsPtList.get(i) > modValue) {
					iHigh = i;
				} else {
					iLow = i;
				}
			}
			nStart = iHigh - n2;
		}
		nStop = nStart + nPts;
		int j;
		/* Compute temp distances */
		for (j = 0; j < nPts; j++) {
			tempBuff[j] = modValue - actAxsPtList.get(j + nStart);
		}
		for (int i = nStart; i < nStop; i++) {
			double phyVal = phyValues[i];
			j = 0;
			for (int k = nStart; k < nStop; k++) {
				if (k != i) {
					double temp = actAxsPtList.get(i) - actAxsPtList.get(k);
					// When two axis points are equal, this factor is skipped instead of dividing
					// by zero.
					if (SSDMathUtils.isNotEqual(temp, 0.0))
						phyVal *= tempBuff[j] / temp;
				}
				j++;
			}
			interPolVal += phyVal;
		}
		return interPolVal;
	}
	
	/**
	 * intValue and phyVal need at least two slots, for the lower and upper bound. One signedness
	 * flag and one range size are appended to signedArray and dsize. For any other convType,
	 * nothing is filled in and 0 is returned.
	 */
	public int getHardLimits(Long[] intValue, double[] phyVal, Characteristic lblChar, Axis axis,
			List<Integer> signedArray, List<Double> dsize) {
		Long[] intVal = intValue;
		byte convType = getConvType(lblChar, axis);
		double[] binCoeff = null;
		CompuMethodRatFunc ratFunc = null;
		CompuMethodIdenticalFunc identicalFunc = null;
		CompuMethodLinearFunc linearFunc = null;
		int trend = 0;

		double lwrExtLimit = 0.0;
		double uprExtLimit = 0.0;
		boolean isExtLmtExist = false;
		CompuMethodFormula formFunc = null;
		byte dataType = getDataType(lblChar, axis);

		if (convType == 4 || convType == 6
				|| convType == 7 || convType == 23 || convType == 5) {
			if (convType == 4) {
				ratFunc = getRatFunc(lblChar, axis);
				binCoeff = ratFunc.getBinCoeffs();
			} else if (convType == 6) {
				linearFunc = getLinearFunc(lblChar, axis);
				binCoeff = getBinCoffForLinFunc(linearFunc);
			} else if (convType == 23 || convType == 7) {
				identicalFunc = getIdenticalFunc(lblChar, axis);
				binCoeff = getBinCoffForIdenticalFunc();
			} else if (convType == 5) {
				formFunc = getFormFunc(lblChar, axis);
				binCoeff = getBinCoffForIdenticalFunc();
			}
			// Data types 2, 4 and 6 are recorded as signed.
			if (dataType == 2 || dataType == 4
					|| dataType == 6) {
				signedArray.add(1);
			} else {
				signedArray.add(0);
			}

			intVal[0] = getIntValForByte(dataType, 1);
			intVal[1] = getIntValForByte(dataType, 2);

			// The range size is the sum of the two integer bounds plus one; for example, 0 and 255
			// give 256.
			double size = intVal[0] + intVal[1] + 1.0;

			dsize.add(size);

			intVal = changeIntValues(intVal, binCoeff);

			if (convType == 4 || convType == 6
					|| convType == 7 || convType == 23) {
				phyVal[0] = int2Phy(intVal[0], binCoeff, dataType);
				phyVal[1] = int2Phy(intVal[1], binCoeff, dataType);
			} else if (convType == 5) {
				phyVal[0] = int2PhyForm(intVal[0], formFunc, dataType);
				phyVal[1] = int2PhyForm(intVal[1], formFunc, dataType);
			}

			// For data type 7, the trend is found by converting two adjacent raw values near
			// physical 1.0. It is 1 if the physical value rises and -1 otherwise.
			if (dataType == 7) {
				double phyVal1 = 1.0;
				double phyVal2 = 0.0;
				Long intVal1 = null, intVal2 = null;
				if (convType == 4 || convType == 6
						|| convType == 7 || convType == 23) {
					intVal1 = phys2Int(phyVal1, dataType, binCoeff, Operator.EQ);
					intVal2 = intVal1 + 1;
					phyVal1 = int2Phy(intVal1, binCoeff, dataType);
					phyVal2 = int2Phy(intVal2, binCoeff, dataType);
				} else if (convType == 5) {
					intVal1 = phys2IntForm(phyVal1, dataType, formFunc, Operator.EQ);
					intVal2 = intVal1 + 1;
					phyVal1 = int2PhyForm(intVal1, formFunc, dataType);
					phyVal2 = int2PhyForm(intVal2, formFunc, dataType);
				}
				trend = phyVal2 > phyVal1 ? 1 : -1;
			} else {
				// This reads the first flag, which is the one just added only when signedArray
				// arrived empty.
				trend = getTrend(intVal, phyVal, signedArray.get(0));
			}
			
			AxisDescription axsDesc = getAxsDesc(lblChar, axis);

			// If an axis description exists, its limits are used and the characteristic's own
			// limits are ignored. Both bounds must be non-empty, or no clamping happens. A
			// non-numeric limit makes parseDouble throw NumberFormatException.
			if (axsDesc != null) {
				if ((axsDesc.getExtLowerLimit() != null && !axsDesc.getExtLowerLimit().isEmpty())
						&& (axsDesc.getExtUpperLimit() != null && !axsDesc.getExtUpperLimit().isEmpty())) {
					lwrExtLimit = Double.parseDouble(axsDesc.getExtLowerLimit());
					uprExtLimit = Double.parseDouble(axsDesc.getExtUpperLimit());
					isExtLmtExist = true;
				}
			} else {
				if ((lblChar.getExtLowerLimit() != null && !lblChar.getExtLowerLimit().isEmpty())
						&& (lblChar.getExtUpperLimit() != null && !lblChar.getExtUpperLimit().isEmpty())) {
					lwrExtLimit = Double.parseDouble(lblChar.getExtLowerLimit());
					uprExtLimit = Double.parseDouble(lblChar.getExtUpperLimit());
					isExtLmtExist = true;
				}
			}

			if (isExtLmtExist) {
				if (convType == 4) {
					lwrExtLimit = getNormalizedPhysicalValue(lwrExtLimit, ratFunc, dataType, Operator.EQ);
					uprExtLimit = getNormalizedPhysicalValue(uprExtLimit, ratFunc, dataType, Operator.EQ);
				} else if (convType == 6) {
					lwrExtLimit = getNormalizedValForLinearType(lwrExtLimit, linearFunc, dataType, Operator.EQ);
					uprExtLimit = getNormalizedValForLinearType(uprExtLimit, linearFunc, dataType, Operator.EQ);
				} else if (convType == 7
						|| convType == 23) {
					lwrExtLimit = getNormalizedValForIdenticalType(lwrExtLimit, dataType, Operator.EQ);
					uprExtLimit = getNormalizedValForIdenticalType(uprExtLimit, dataType, Operator.EQ);
				} else if (convType == 5) {
					lwrExtLimit = getNormalizedValForFormula(lwrExtLimit, formFunc, dataType, Operator.EQ);
					uprExtLimit = getNormalizedValForFormula(uprExtLimit, formFunc, dataType, Operator.EQ);
				}

				double tmp1 = phyVal[0];
				double tmp2 = phyVal[1];

				// A falling conversion can give phyVal[0] > phyVal[1], so the comparison runs on
				// the ordered pair.
				if ((dataType < 7) && (phyVal[0] > phyVal[1])) {
					double temp = tmp1;
					tmp1 = tmp2;
					tmp2 = temp;
				}

				if (tmp1 < lwrExtLimit)
					phyVal[0] = lwrExtLimit;
				if (tmp2 > uprExtLimit)
					phyVal[1] = uprExtLimit;

				if (convType == 4 || convType == 6
						|| convType == 7 || convType == 23) {
					intVal[0] = phys2Int(phyVal[0], dataType, binCoeff, Operator.EQ);
					intVal[1] = phys2Int(phyVal[1], dataType, binCoeff, Operator.EQ);
				} else if (convType == 5) {
					intVal[0] = phys2IntForm(phyVal[0], dataType, formFunc, Operator.EQ);
					intVal[1] = phys2IntForm(phyVal[1], dataType, formFunc, Operator.EQ);
				}
			}
		}
		return trend;
	}
	
	/**
	 * The Z axis reads parameter type 1 from the characteristic's own layout. An axis with an
	 * AxisPts reference reads from that reference's layout. If nothing matches, the result falls
	 * back to 1.
	 */
	public byte getDataType(Characteristic lblChar, Axis axis) {
		// -1 marks a data type not found in the record layout
		byte dataType = -1;
		if (lblChar instanceof CharacteristicCurve || lblChar instanceof CharacteristicMap) {
			byte axisByte = getAxisByte(axis);
			AxisDescription axsDecs = getAxsDesc(lblChar, axis);
			if (axis.equals(Axis.Z) || axsDecs.getAxisPtsRef() == null) {

				if (axis.equals(Axis.Z)) {
					axisByte = 1;
				}
				dataType = getRecLayOut(lblChar, axisByte);
				if (dataType == -1) {
					dataType = getValidLblDataType(axis, lblChar);
				}
			} else {
				AxisPts axsPtRef = axsDecs.getAxisPtsRef();
				dataType = getRecLayOut(axsPtRef, axisByte);
				if (dataType == -1) {
					dataType = getValidLblDataType(axis, axsPtRef);
				}
			}
		} else if (lblChar instanceof AxisPts) {
			dataType = getRecLayOut(lblChar, (byte) 4);
			if (dataType == -1) {
				dataType = getValidLblDataType(Axis.X, lblChar);
			}
		} else if (lblChar instanceof CharacteristicValue || lblChar instanceof CharacteristicValueBlock) {
			dataType = getRecLayOut(lblChar, (byte) 1);
		}
		if (dataType == -1) {
			dataType = 1;
		}
		return dataType;
	}
	
	private byte getAxisByte(Axis axis) {
		if (axis.equals(Axis.X)) {
			return 4;
		} else if (axis.equals(Axis.Y)) {
			return 5;
		}
		return 0;
	}
	
	/**
	 * The Y axis tries parameter type 4 before 1; every other axis uses 1 only.
	 */
	private byte getValidLblDataType(Axis axis, Characteristic lblChar) {
		byte dataType = -1;
		if (axis.equals(Axis.Y)) {
			dataType = getRecLayOut(lblChar, (byte) 4);
			if (dataType == -1) {
				dataType = getRecLayOut(lblChar, (byte) 1);
			}
		} else {
			dataType = getRecLayOut(lblChar, (byte) 1);
		}
		return dataType;
	}
	
	/**
	 * Takes the first non-null parameter whose type matches, or returns -1 if there is none.
	 */
	private byte getRecLayOut(Characteristic lblChar, byte type) {
		byte dataType = -1;
		RecLayoutPar[] parameters;
		RecordLayout recLayoutRef = lblChar.getRecordLayoutRef();
		parameters = recLayoutRef.getParameter();
		for (RecLayoutPar recLayOutpar : parameters) {
			if (recLayOutpar != null && recLayOutpar.getType() == type) {
				dataType = recLayOutpar.getDataType();
				break;
			}
		}
		return dataType;
	}
}
