package com.bosch.checkssd.datamodel.util;
import com.bosch.calmodel.a2ldata.module.compute.CompuMethodTable;
import com.bosch.calmodel.a2ldata.module.compute.CompuVTabRange;
import com.bosch.calmodel.a2ldata.module.compute.CompuVtab;
import com.bosch.calmodel.a2ldata.module.labels.Characteristic;
import com.bosch.calmodel.a2ldata.module.memory.layout.RecLayoutPar;
import com.bosch.calmodel.a2ldata.module.memory.layout.RecordLayout;
import com.bosch.calmodel.caldataphy.AtomicValuePhy;
import com.bosch.calmodel.caldataphy.CalDataAxis;
import com.bosch.calmodel.caldataphy.CalDataPhy;
import com.bosch.calmodel.caldataphy.CalDataPhyAxisPts;
import com.bosch.calmodel.caldataphy.CalDataPhyCurve;
import com.bosch.calmodel.caldataphy.CalDataPhyMap;
import com.bosch.calmodel.caldataphy.CalDataPhyValBlk;
import java.util.Objects;

/**
 * Moves values between the physical calibration objects and the double[][] layout used by the
 * rules, where the first index is the X axis and the second is Y.
 */
public class SSDGenericsForRules {

	/**
	 * Fills newPhyObj from fldValues ([x][y]) or, if fldValues is null, from the same cells of
	 * calObj. It returns newPhyObj itself. calObj is cast to the type of newPhyObj, so both must
	 * be the same kind. If both inputs are null for a curve or map, every cell stays null.
	 */
	public CalDataPhy setFieldValuesInCalObj(CalDataPhy calObj, CalDataPhy newPhyObj, double fldValues[][], Characteristic charObj) {
		if (newPhyObj instanceof CalDataPhyCurve) {
			CalDataPhyCurve orgCurv = (CalDataPhyCurve) calObj;
			CalDataPhyCurve nwCrv = (CalDataPhyCurve) newPhyObj;
			AtomicValuePhy phyVal[] = new AtomicValuePhy[nwCrv.getNoOfXAxisPts()];
			if (fldValues != null) {
				// This runs once because a curve reads only column 0 of fldValues.
				for (int i = 0; i < 1; i++) {
					for (int j = 0; j < nwCrv.getNoOfXAxisPts(); j++) {
						AtomicValuePhy atmVal = new AtomicValuePhy(fldValues[j][i]);
						phyVal[j] = atmVal;
					}
				}
			} else {
				if (orgCurv != null) {
					for (int i = 0; i < nwCrv.getNoOfXAxisPts(); i++) {
						phyVal[i] = orgCurv.getAtomicValuePhy()[i];
					}
				}
			}
			nwCrv.setAtomicValuePhy(phyVal);
		} else if (newPhyObj instanceof CalDataPhyMap) {
			CalDataPhyMap orgMap = (CalDataPhyMap) calObj;
			CalDataPhyMap nwMap = (CalDataPhyMap) newPhyObj;
			AtomicValuePhy phyVal[][] = new AtomicValuePhy[nwMap.getNoOfYAxisPts()][nwMap.getNoOfXAxisPts()];
			if (fldValues != null) {
				for (int i = 0; i < nwMap.getNoOfYAxisPts(); i++) {
					for (int j = 0; j < nwMap.getNoOfXAxisPts(); j++) {
						// The map stores cells as [y][x] while fldValues is [x][y], so the indices
						// swap here.
						AtomicValuePhy atmVal = new AtomicValuePhy(fldValues[j][i]);
						phyVal[i][j] = atmVal;
					}
				}
			} else {
				if (orgMap != null) {
					for (int i = 0; i < nwMap.getNoOfYAxisPts(); i++) {
						for (int j = 0; j < nwMap.getNoOfXAxisPts(); j++) {
							phyVal[i][j] = orgMap.getAtomicValuePhy()[i][j];
						}
					}
				}
			}
			nwMap.setAtomicValuePhy(phyVal);
		} else if (newPhyObj instanceof CalDataPhyValBlk) {
			CalDataPhyValBlk orgVblk = (CalDataPhyValBlk) calObj;
			CalDataPhyValBlk nwVblk = (CalDataPhyValBlk) newPhyObj;
			// calObj must be non-null for value blocks even when fldValues is given, because the
			// array and the sizes come from it.
			AtomicValuePhy oldPhyArr[][][] = orgVblk.getAtomicValuePhy();
			AtomicValuePhy phyVal[][][] = new AtomicValuePhy[orgVblk.getNoOfXAxisValues()][orgVblk.getNoOfYAxisValues()][orgVblk.getNoOfZAxisValues()];
			if (fldValues != null) {
				RecordLayout recLayoutRef = charObj.getRecordLayoutRef();
				RecLayoutPar[] parameters = recLayoutRef.getParameter();
				boolean isColDir = false;
				int counter = 0;
				for (RecLayoutPar recLayOutpar : parameters) {
					if (recLayOutpar != null) {
						// If any parameter has index mode 10, the fill order switches so that Z
						// runs before Y within each X.
						if (recLayOutpar.getIndexMode() == 10) {
							isColDir = true;
							break;
						}
					}
				}
				// counter walks down column 0 of fldValues, so it needs at least X*Y*Z rows.
				for (int i = 0; i < nwVblk.getNoOfXAxisValues(); i++) {
					if (isColDir) {
						for (int k = 0; k < nwVblk.getNoOfZAxisValues(); k++) {
							for (int j = 0; j < nwVblk.getNoOfYAxisValues(); j++) {
								AtomicValuePhy val = new AtomicValuePhy(fldValues[counter][0]);
								phyVal[i][j][k] = val;
								counter++;
							}
						}
					} else {
						for (int j = 0; j < nwVblk.getNoOfYAxisValues(); j++) {
							for (int k = 0; k < nwVblk.getNoOfZAxisValues(); k++) {
								AtomicValuePhy val = new AtomicValuePhy(fldValues[counter][0]);
								phyVal[i][j][k] = val;
								counter++;
							}
						}
					}
				}
			} else {
				if (oldPhyArr != null) {
					for (int i = 0; i < orgVblk.getNoOfXAxisValues(); i++) {
						for (int j = 0; j < orgVblk.getNoOfYAxisValues(); j++) {
							for (int k = 0; k < orgVblk.getNoOfZAxisValues(); k++) {
								phyVal[i][j][k] = oldPhyArr[i][j][k];
							}
						}
					}
				}
			}
			// The value count is taken from the original, not from the new block.
			nwVblk.setNoOfValues(orgVblk.getNoOfValues());
			nwVblk.setAtomicValuePhy(phyVal);
		}
		return newPhyObj;
	}

	/**
	 * A map's X branch always resets Y to the original axis, while the Y branch keeps an X axis
	 * already set. Call X before Y, or an inverted Y is lost.
	 */
	private CalDataPhy invertAxisPoint(CalDataPhy calObj, CalDataPhy tempPhyObj, Axis axis, int invert) {
		if (calObj instanceof CalDataPhyCurve || calObj instanceof CalDataPhyMap) {

			// For a curve the X axis is reversed whatever the value of invert.
			if (axis.equals(Axis.X)) {
				CalDataAxis xClaAxs = new CalDataAxis();
				if (calObj instanceof CalDataPhyCurve) {
					CalDataPhyCurve orgCalObj = (CalDataPhyCurve) calObj;
					CalDataPhyCurve tmpCalObj = (CalDataPhyCurve) tempPhyObj;
					xClaAxs = setInvAxsPt(orgCalObj.getCalDataAxisX(), xClaAxs);
					tmpCalObj.setCalDataAxisX(xClaAxs);
				} else if (calObj instanceof CalDataPhyMap) {
					if (invert == -1) {
						xClaAxs = setInvAxsPt(((CalDataPhyMap) calObj).getCalDataAxisX(), xClaAxs);
						((CalDataPhyMap) tempPhyObj).setCalDataAxisX(xClaAxs);
					} else {
						((CalDataPhyMap) tempPhyObj).setCalDataAxisX(((CalDataPhyMap) calObj).getCalDataAxisX());
					}

					((CalDataPhyMap) tempPhyObj).setCalDataAxisY(((CalDataPhyMap) calObj).getCalDataAxisY());
				}

			} else if (axis.equals(Axis.Y)) {
				CalDataAxis yClaAxs = new CalDataAxis();
				if (calObj instanceof CalDataPhyMap) {
					if (invert == -1) {
						yClaAxs = setInvAxsPt(((CalDataPhyMap) calObj).getCalDataAxisY(), yClaAxs);
						((CalDataPhyMap) tempPhyObj).setCalDataAxisY(yClaAxs);
					} else {
						((CalDataPhyMap) tempPhyObj).setCalDataAxisY(((CalDataPhyMap) calObj).getCalDataAxisY());
					}

					// This keeps an X axis set by an earlier X call and fills it only when it is
					// still null.
					if (((CalDataPhyMap) tempPhyObj).getCalDataAxisX() == null) {
						((CalDataPhyMap) tempPhyObj).setCalDataAxisX(((CalDataPhyMap) calObj).getCalDataAxisX());
					}
				}

			}
		}

		return tempPhyObj;
	}

	/**
	 * Writes the reversed points into tmpCalAxs and returns that same instance. For example, [1,
	 * 5, 9] becomes [9, 5, 1] with a count of 3.
	 */
	private CalDataAxis setInvAxsPt(CalDataAxis calAxs, CalDataAxis tmpCalAxs) {
		CalDataAxis cda = tmpCalAxs;
		AtomicValuePhy valPhy[] = calAxs.getAtomicValuePhy();
		AtomicValuePhy tmpPhy[] = new AtomicValuePhy[valPhy.length];
		int cnt = valPhy.length - 1;
		for (int i = 0; i < valPhy.length; i++) {
			tmpPhy[i] = valPhy[cnt];
			cnt--;
		}
		cda.setAtomicValuePhy(tmpPhy);
		cda.setNoOfAxisPts(tmpPhy.length);
		return cda;
	}

	// Invert the field values
	private CalDataPhy invertFieldValues(CalDataPhy calObj, CalDataPhy tempPhyObj, Axis axisArr[], int invert[]) {
		AtomicValuePhy[][][] vblkValues;
		AtomicValuePhy[][] mapValues = null;
		AtomicValuePhy[][] tempMapValues = null;
		AtomicValuePhy[][] tmpArr = null;
		AtomicValuePhy[] curvVlaues = null;
		AtomicValuePhy[] tmpCurValues = null;
		AtomicValuePhy tmpVblkValues[][][] = null;
		int iCnt = 0, jCnt = 0;
		int xCnt = 0, yCnt = 0;
		if (calObj instanceof CalDataPhyCurve || calObj instanceof CalDataPhyMap) {
			if (calObj instanceof CalDataPhyCurve) {
				curvVlaues = ((CalDataPhyCurve) calObj).getAtomicValuePhy();
				xCnt = ((CalDataPhyCurve) calObj).getNoOfXAxisPts();
				yCnt = 1;
				tmpCurValues = new AtomicValuePhy[xCnt];
			} else if (calObj instanceof CalDataPhyMap) {
				mapValues = ((CalDataPhyMap) calObj).getAtomicValuePhy();
				xCnt = ((CalDataPhyMap) calObj).getNoOfXAxisPts();
				yCnt = ((CalDataPhyMap) calObj).getNoOfYAxisPts();
				tempMapValues = new AtomicValuePhy[yCnt][xCnt];

				tmpArr = new AtomicValuePhy[yCnt][xCnt];
			}

			// With both axes inverted, X must come before Y in axisArr, because the Y pass reads
			// the X-flipped cells from tmpArr.
			for (Axis element : axisArr) {
				if (element.equals(Axis.X)) {
					iCnt = yCnt;
					jCnt = xCnt;
				} else if (element.equals(Axis.Y)) {
					iCnt = xCnt;
					jCnt = yCnt;
				}

				for (int i = 0; i < iCnt; i++) {
					// x and y restart for every row, so each row or column is mirrored on its own.
					int x = xCnt - 1;
					int y = yCnt - 1;
					for (int j = 0; j < jCnt; j++) {
						if (element.equals(Axis.X)) {
							if (calObj instanceof CalDataPhyCurve) {
								tmpCurValues[j] = curvVlaues[x];
							} else if (calObj instanceof CalDataPhyMap && Objects.nonNull(mapValues)) {
								tempMapValues[i][j] = mapValues[i][x];
								tmpArr[i][j] = mapValues[i][x];
							}
							x--;
						} else if (element.equals(Axis.Y)) {
							// Only when both invert entries are -1 does Y flip the X-flipped
							// result. Otherwise it flips the original values and drops any X flip.
							if (invert.length > 1 && invert[0] == -1 && invert[1] == -1 && Objects.nonNull(tmpArr)) {
								tempMapValues[j][i] = tmpArr[y][i];
							} else {
								if (Objects.nonNull(mapValues))
									tempMapValues[j][i] = mapValues[y][i];
							}

							y--;
						}
					}

				}

			}

		} else if (calObj instanceof CalDataPhyValBlk) {
			int zCnt;
			vblkValues = ((CalDataPhyValBlk) calObj).getAtomicValuePhy();
			// The sizes come from the first sub-array, so every dimension must have at least one
			// entry. The invert argument is ignored for value blocks.
			xCnt = vblkValues.length;
			yCnt = vblkValues[0].length;
			zCnt = vblkValues[0][0].length;
			tmpVblkValues = new AtomicValuePhy[vblkValues.length][vblkValues[0].length][vblkValues[0][0].length];
			// copy every value from the mirrored position on all three axes
			int x = xCnt - 1;
			for (int i = 0; i < vblkValues.length; i++) {
				int y = yCnt - 1;
				for (int j = 0; j < vblkValues[0].length; j++) {
					int z = zCnt - 1;
					for (int k = 0; k < vblkValues[0][0].length; k++) {
						// For example, in a 2x1x3 block, cell [0][0][0] takes [1][0][2].
						tmpVblkValues[i][j][k] = vblkValues[x][y][z];
						z--;
					}
					y--;
				}
				x--;
			}
		}

		// set the field values in copy objects
		if (tempPhyObj instanceof CalDataPhyCurve) {
			((CalDataPhyCurve) tempPhyObj).setAtomicValuePhy(tmpCurValues);
		} else if (tempPhyObj instanceof CalDataPhyMap) {
			((CalDataPhyMap) tempPhyObj).setAtomicValuePhy(tempMapValues);
		} else if (tempPhyObj instanceof CalDataPhyValBlk) {
			((CalDataPhyValBlk) tempPhyObj).setAtomicValuePhy(tmpVblkValues);
			((CalDataPhyValBlk) tempPhyObj).setNoOfValues(((CalDataPhyValBlk) calObj).getNoOfValues());
		}

		return tempPhyObj;
	}

	// Return the values as a double array indexed [x][y]
	public double[][] convertToCSSDMap(CalDataPhy calDataObj, Characteristic charObj) {
		double cssdMap[][] = null;
		int xAxsPt = 0, yAxsPt = 0;
		AtomicValuePhy map[][] = null;
		AtomicValuePhy curve[] = null;
		AtomicValuePhy axsPtCrv[] = null;
		CompuVtab vTabObj = null;
		CompuVTabRange vTabRangeObj = null;
		boolean isCompuVtab = true;
		if (calDataObj != null && calDataObj.isText()) {
			// Text characteristics need a compu method whose conversion is a table with a VTab or
			// VTabRange reference. Any other type fails these casts.
			CompuMethodTable conversion = (CompuMethodTable) (Object) charObj.getCompuMethodRef().getConversion();
			if ((Object) conversion.getCompuTabRef() instanceof CompuVTabRange) {
				vTabRangeObj = (CompuVTabRange) (Object) conversion.getCompuTabRef();
				isCompuVtab = false;
			} else {
				vTabObj = (CompuVtab) (Object) conversion.getCompuTabRef();
				isCompuVtab = true;
			}
		}

		if (calDataObj instanceof CalDataPhyCurve) {
			xAxsPt = ((CalDataPhyCurve) calDataObj).getNoOfXAxisPts();
			yAxsPt = 1;
			curve = ((CalDataPhyCurve) calDataObj).getAtomicValuePhy();
		} else if (calDataObj instanceof CalDataPhyMap) {
			xAxsPt = ((CalDataPhyMap) calDataObj).getNoOfXAxisPts();
			yAxsPt = ((CalDataPhyMap) calDataObj).getNoOfYAxisPts();
			map = ((CalDataPhyMap) calDataObj).getAtomicValuePhy();
		} else if (calDataObj instanceof CalDataPhyAxisPts) {
			xAxsPt = ((CalDataPhyAxisPts) calDataObj).getNoOfAxisPts();
			yAxsPt = 1;
			axsPtCrv = ((CalDataPhyAxisPts) calDataObj).getAtomicValuePhy();
		}

		// Any other type gives an empty 0x0 array. A curve or axis gives [n][1].
		cssdMap = new double[xAxsPt][yAxsPt];

		for (int i = 0; i < yAxsPt; i++) {
			for (int j = 0; j < xAxsPt; j++) {
				if (calDataObj instanceof CalDataPhyCurve && Objects.nonNull(curve)) {
					if (calDataObj.isText()) {
						double dVal = 0;
						// A positive numeric value is used directly. Zero or negative values are
						// looked up from the string through the table.
						if (curve[j].getDValue() > 0) {
							dVal = curve[j].getDValue();
						} else {
							if (isCompuVtab) {
								dVal = vTabObj.toInt(curve[j].getSValue());
							} else {
								dVal = vTabRangeObj.toInt(curve[j].getSValue());
							}
						}
						cssdMap[j][i] = dVal;
					} else {
						cssdMap[j][i] = curve[j].getDValue();
					}

				} else if (calDataObj instanceof CalDataPhyMap && Objects.nonNull(map)) {
					if (calDataObj.isText()) {
						double dVal = 0;
						// The map source is [y][x], and the result is written transposed to
						// [x][y].
						if (map[i][j].getDValue() > 0) {
							dVal = map[i][j].getDValue();
						} else {
							if (isCompuVtab) {
								dVal = vTabObj.toInt(map[i][j].getSValue());
							} else {
								dVal = vTabRangeObj.toInt(map[i][j].getSValue());
							}
						}
						cssdMap[j][i] = dVal;
					} else {
						// Null cells are left at 0.0 in the result.
						if (map[i][j] != null) {
							cssdMap[j][i] = map[i][j].getDValue();
						}
					}

				} else if (calDataObj instanceof CalDataPhyAxisPts && Objects.nonNull(axsPtCrv)) {
					if (calDataObj.isText()) {
						double dVal = 0;
						if (axsPtCrv[j].getDValue() > 0) {
							dVal = axsPtCrv[j].getDValue();
						} else {
							if (isCompuVtab) {
								dVal = vTabObj.toInt(axsPtCrv[j].getSValue());
							} else {
								dVal = vTabRangeObj.toInt(axsPtCrv[j].getSValue());
							}

						}
						cssdMap[j][i] = dVal;
					} else {
						cssdMap[j][i] = axsPtCrv[j].getDValue();
					}

				}
			}
		}

		return cssdMap;
	}
}
