/*
 * Converts calibration data objects (curves, maps, value blocks, axis points) to and from plain
 * double grids, and builds copies with axis points or values in reverse order. convertToCSSDMap
 * flattens values into a [x][y] double array. setFieldValuesInCalObj takes such an array, or the
 * source object's values when the array is null, and writes AtomicValuePhy arrays into a target
 * object of the same kind. The private helpers invertAxisPoint and invertFieldValues fill a
 * caller-supplied target from a source, with setInvAxsPt reversing a single axis. No fields are
 * kept; each method mutates and returns its target argument or returns a new array.
 */
package com.bosch.ssd.datamodel.util;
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

public class SSDGenericsForRules {

	/**
	 * Returns newPhyObj with its values filled; it must be a curve, map or value block of the same
	 * kind as calObj, and any other type is returned unchanged. fldValues uses the [x][y] layout
	 * produced by convertToCSSDMap. When fldValues is null, element references are copied from
	 * calObj. When both are null for a curve or map, an array of nulls is stored.
	 */
	public CalDataPhy setFieldValuesInCalObj(CalDataPhy calObj, CalDataPhy newPhyObj, double[][] fldValues,
			Characteristic charObj) {

		if ((newPhyObj instanceof CalDataPhyCurve)) {
			
			CalDataPhyCurve orgCurv = (CalDataPhyCurve) calObj;
			CalDataPhyCurve nwCrv = (CalDataPhyCurve) newPhyObj;
			// Sized by the new curve's point count, so fldValues needs at least that many rows;
			// only column 0 is read.
			AtomicValuePhy[] phyVal = new AtomicValuePhy[nwCrv.getNoOfXAxisPts()];

			if (fldValues != null) {
				// Runs once with i = 0, matching the single y column that convertToCSSDMap gives a
				// curve.
				for (int i = 0; i < 1; i++) {
					for (int j = 0; j < nwCrv.getNoOfXAxisPts(); j++) {
						AtomicValuePhy atmVal = new AtomicValuePhy(fldValues[j][i]);						
						phyVal[j] = atmVal;
					}
				}
			} else if (orgCurv != null) {

				// The original must have at least as many points as the new curve.
				for (int i = 0; i < nwCrv.getNoOfXAxisPts(); i++) {
					phyVal[i] = ((CalDataPhyCurve) orgCurv).getAtomicValuePhy()[i];
				}
			}
			nwCrv.setAtomicValuePhy(phyVal);

		} else if ((newPhyObj instanceof CalDataPhyMap)) {

			CalDataPhyMap orgMap = (CalDataPhyMap) calObj;
			CalDataPhyMap nwMap = (CalDataPhyMap) newPhyObj;
			// The target is stored [y][x] while fldValues is [x][y], so the read transposes. With
			// 3 x points and 2 y points, fldValues[2][1] lands in phyVal[1][2].
			AtomicValuePhy[][] phyVal = new AtomicValuePhy[nwMap.getNoOfYAxisPts()][nwMap.getNoOfXAxisPts()];
			if (fldValues != null) {
				for (int i = 0; i < nwMap.getNoOfYAxisPts(); i++) {
					for (int j = 0; j < nwMap.getNoOfXAxisPts(); j++) {
						AtomicValuePhy atmVal = new AtomicValuePhy(fldValues[j][i]);
						
						phyVal[i][j] = atmVal;
					}
				}
			} else if (orgMap != null) {

				for (int i = 0; i < nwMap.getNoOfYAxisPts(); i++) {
					for (int j = 0; j < nwMap.getNoOfXAxisPts(); j++) {
						phyVal[i][j] = ((CalDataPhyMap) orgMap).getAtomicValuePhy()[i][j];
					}
				}
			}

			nwMap.setAtomicValuePhy(phyVal);

		} else if ((newPhyObj instanceof CalDataPhyValBlk)) {

			CalDataPhyValBlk orgVblk = (CalDataPhyValBlk) calObj;
			CalDataPhyValBlk nwVblk = (CalDataPhyValBlk) newPhyObj;

			// The original's array, sizes and count are read before any null check, so calObj must
			// be a non-null value block here. The result is sized from the original but filled
			// using the new block's sizes.
			AtomicValuePhy[][][] oldPhyArr = orgVblk.getAtomicValuePhy();
			AtomicValuePhy[][][] phyVal = new AtomicValuePhy[orgVblk.getNoOfXAxisValues()][orgVblk
					.getNoOfYAxisValues()][orgVblk.getNoOfZAxisValues()];

			if (fldValues != null) {

				// charObj is only read in this branch and must carry a record layout.
				RecordLayout recLayoutRef = charObj.getRecordLayoutRef();
				RecLayoutPar[] parameters = recLayoutRef.getParameter();
				boolean isColDir = false;
				// Here fldValues is a single column read in sequence; counter runs across all x
				// slices, so it needs X*Y*Z rows.
				int counter = 0;
				
				// The first non-null parameter with index mode 10 switches to column order;
				// otherwise row order is kept.
				for (RecLayoutPar recLayOutpar : parameters) {

					if (recLayOutpar != null) {
						// index mode 10: values are stored in column direction
						if (recLayOutpar.getIndexMode() == 10) {
						isColDir = true;
						break;
						}
					}
				}

				for (int i = 0; i < nwVblk.getNoOfXAxisValues(); i++) {

					if (isColDir) {
						// Column order varies j fastest. With Y=2 and Z=3, successive rows go to
						// [i][0][0], [i][1][0], [i][0][1] and so on. The row order below varies k
						// fastest: [i][0][0], [i][0][1], [i][0][2], [i][1][0].
						for (int k = 0; k < nwVblk.getNoOfZAxisValues(); k++) {
							for (int j = 0; j < nwVblk.getNoOfYAxisValues(); j++) {
								AtomicValuePhy val = new AtomicValuePhy(fldValues[counter][0]);
								phyVal[i][j][k] = (AtomicValuePhy) val;
								counter++;
							}
						}

					} else {
						for (int j = 0; j < nwVblk.getNoOfYAxisValues(); j++) {

							for (int k = 0; k < nwVblk.getNoOfZAxisValues(); k++) {
								AtomicValuePhy val = new AtomicValuePhy(fldValues[counter][0]);
								phyVal[i][j][k] = (AtomicValuePhy) val;
								counter++;
							}

						}
					}

				}

			} else if (oldPhyArr != null) {
				for (int i = 0; i < orgVblk.getNoOfXAxisValues(); i++) {

					for (int j = 0; j < orgVblk.getNoOfYAxisValues(); j++) {

						for (int k = 0; k < orgVblk.getNoOfZAxisValues(); k++) {
							phyVal[i][j][k] = oldPhyArr[i][j][k];
						}
					}
				}

			}
			// The value count comes from the original in both branches.
			nwVblk.setNoOfValues(orgVblk.getNoOfValues());
			nwVblk.setAtomicValuePhy(phyVal);

		}

		return newPhyObj;
	}

	/** Function to Create an Inverted axis Point **
	 * @param calObj 
	 * @param tempPhyObj
	 * @param axis 
	 * @param invert
	 * @return
	 */
	private CalDataPhy invertAxisPoint(CalDataPhy calObj, CalDataPhy tempPhyObj, Axis axis, int invert) {

		// Only curves and maps are handled; for other types tempPhyObj is returned untouched. On a
		// curve the X axis is reversed whatever invert is, while a map reverses only when invert
		// is -1.
		if ((calObj instanceof CalDataPhyCurve) || (calObj instanceof CalDataPhyMap)) {

			if (axis.equals(Axis.X)) {

				// The reversed axis is a new object with a new array, though its elements are the
				// source's references.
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

				// A Y request has an effect only on maps.
				CalDataAxis yClaAxs = new CalDataAxis();
				if (calObj instanceof CalDataPhyMap) {
					if (invert == -1) {
						yClaAxs = setInvAxsPt(((CalDataPhyMap) calObj).getCalDataAxisY(), yClaAxs);
						((CalDataPhyMap) tempPhyObj).setCalDataAxisY(yClaAxs);
					} else {
						((CalDataPhyMap) tempPhyObj).setCalDataAxisY(((CalDataPhyMap) calObj).getCalDataAxisY());
					}

					// Keeps an X axis set by an earlier X call and fills from the source only when
					// none is set. The X branch always overwrites Y with the source axis, so a
					// call for X must come before the call for Y to keep both results.
					if (((CalDataPhyMap) tempPhyObj).getCalDataAxisX() == null) {
						((CalDataPhyMap) tempPhyObj).setCalDataAxisX(((CalDataPhyMap) calObj).getCalDataAxisX());
					}

				}

			}
		}
		return tempPhyObj;
	}

	// Returns tmpCalAxs filled with the points of calAxs in reverse order
	private CalDataAxis setInvAxsPt(CalDataAxis calAxs, CalDataAxis tmpCalAxs) {
		// calAxs and its point array must be non-null. For example, [a,b,c] becomes [c,b,a], and
		// an empty axis yields an empty array with count 0.
		AtomicValuePhy[] valPhy = calAxs.getAtomicValuePhy();
		AtomicValuePhy[] tmpPhy = new AtomicValuePhy[valPhy.length];
		int cnt = valPhy.length - 1;
		for (int i = 0; i < valPhy.length; i++) {
			tmpPhy[i] = valPhy[cnt];
			cnt--;
		}
		tmpCalAxs.setAtomicValuePhy(tmpPhy);
		tmpCalAxs.setNoOfAxisPts(tmpPhy.length);
		return tmpCalAxs;
	}

	/*** Function Creates inverted field values **
	 * @param calObj
	 * @param tempPhyObj
	 * @param axisArr
	 * @param invert
	 * @return CalDataPhy
	 */
	private CalDataPhy invertFieldValues(CalDataPhy calObj, CalDataPhy tempPhyObj, Axis[] axisArr, int[] invert) {

		// iCnt and jCnt are the outer and inner loop bounds, chosen per axis below.
		int xCnt = 0, yCnt = 0, iCnt = 0, jCnt = 0;

		AtomicValuePhy[][][] tmpVblkValues = null;
		AtomicValuePhy[][] mapValues = null, tempMapValues = null, tmpArr = null;
		AtomicValuePhy[] curvVlaues = null, tmpCurValues = null;

		// A curve is treated as a map with a single row (yCnt 1).
		if ((calObj instanceof CalDataPhyCurve) || (calObj instanceof CalDataPhyMap)) {
			if ((calObj instanceof CalDataPhyCurve)) {
				curvVlaues = ((CalDataPhyCurve) calObj).getAtomicValuePhy();
				xCnt = ((CalDataPhyCurve) calObj).getNoOfXAxisPts();
				yCnt = 1;
				tmpCurValues = new AtomicValuePhy[xCnt];
			} else if ((calObj instanceof CalDataPhyMap)) {
				mapValues = ((CalDataPhyMap) calObj).getAtomicValuePhy();
				xCnt = ((CalDataPhyMap) calObj).getNoOfXAxisPts();
				yCnt = ((CalDataPhyMap) calObj).getNoOfYAxisPts();
				tempMapValues = new AtomicValuePhy[yCnt][xCnt];
				// tmpArr keeps the X-reversed map so that a later Y pass can read it.
				tmpArr = new AtomicValuePhy[yCnt][xCnt];
			}

			// Each axis in axisArr is applied in turn to the same target arrays, so X must precede
			// Y for the combined reversal.
			for (Axis element : axisArr) {
				int x, y;
				if (element.equals(Axis.X)) { // outer loop over the y points, inner loop reverses along x
					iCnt = yCnt;
					jCnt = xCnt;
				} else if (element.equals(Axis.Y)) { // outer loop over the x points, inner loop reverses along y
					iCnt = xCnt;
					jCnt = yCnt;
				}
				for (int i = 0; i < iCnt; i++) {
					// x and y restart at the last index for every outer step, so each row or
					// column is reversed independently.
					x = (xCnt - 1);
					y = (yCnt - 1);
					for (int j = 0; j < jCnt; j++) {

						/* If Axis is First Axis */
						if (element.equals(Axis.X)) {
							if (calObj instanceof CalDataPhyCurve) {
								// For a 4-point curve, tmpCurValues[0] takes curvVlaues[3] and
								// tmpCurValues[3] takes curvVlaues[0].
								tmpCurValues[j] = curvVlaues[x];
							} else if ((calObj instanceof CalDataPhyMap) && (Objects.nonNull(mapValues))) {
								tempMapValues[i][j] = mapValues[i][x];
								tmpArr[i][j] = mapValues[i][x];
							}
							x--;
						} else if (element.equals(Axis.Y)) { /* If Axis is Second Axis */
							// When both invert entries are -1, the source is the X-reversed
							// tmpArr; otherwise the Y pass rewrites every cell from the source.
							// For a 2x2 map [[a,b],[c,d]], the X pass gives [[b,a],[d,c]] and then
							// this pass gives [[d,c],[b,a]]. For a curve this branch writes
							// nothing, since both map arrays are null.
							if (invert.length > 1 && invert[0] == -1 && invert[1] == -1 && Objects.nonNull(tmpArr)) {
								tempMapValues[j][i] = tmpArr[y][i];
							} else if (Objects.nonNull(mapValues)) {
								tempMapValues[j][i] = mapValues[y][i];
							}
							y--;
						}

					}

				}

			}

		} else if ((calObj instanceof CalDataPhyValBlk)) {

			AtomicValuePhy[][][] vblkValues = ((CalDataPhyValBlk) calObj).getAtomicValuePhy();

			// A value block ignores axisArr and invert and reverses all three dimensions together.
			// Sizes are read from [0] and [0][0], so each level needs at least one element.
			xCnt = vblkValues.length;
			yCnt = vblkValues[0].length;
			int zCnt = vblkValues[0][0].length;
			tmpVblkValues = new AtomicValuePhy[vblkValues.length][vblkValues[0].length][vblkValues[0][0].length];

			int x = (xCnt - 1);
			for (int i = 0; i < vblkValues.length; i++) {
				int y = (yCnt - 1);
				for (int j = 0; j < vblkValues[0].length; j++) {
					int z = (zCnt - 1);
					for (int k = 0; k < vblkValues[0][0].length; k++) {

						// With sizes 2,1,2, tmp[0][0][0] takes v[1][0][1] and tmp[1][0][1] takes
						// v[0][0][0].
						tmpVblkValues[i][j][k] = vblkValues[x][y][z];
						z--;
					}
					y--;
				}
				x--;
			}
		}
		// For a value block target, the count is also copied from calObj, which must then be a
		// value block.
		if ((tempPhyObj instanceof CalDataPhyCurve)) {
			((CalDataPhyCurve) tempPhyObj).setAtomicValuePhy(tmpCurValues);
		} else if ((tempPhyObj instanceof CalDataPhyMap)) {
			((CalDataPhyMap) tempPhyObj).setAtomicValuePhy(tempMapValues);
		} else if ((tempPhyObj instanceof CalDataPhyValBlk)) {
			((CalDataPhyValBlk) tempPhyObj).setAtomicValuePhy(tmpVblkValues);
			((CalDataPhyValBlk) tempPhyObj).setNoOfValues(((CalDataPhyValBlk) calObj).getNoOfValues());

		}

		return tempPhyObj;
	}

	// Converts curve, map and axis point values into a [x][y] double array; text values are mapped via the compu table
	public double[][] convertToCSSDMap(CalDataPhy calDataObj, Characteristic charObj) {

		// For a null or other type of object both sizes stay 0, giving an empty array.
		int xAxsPt = 0;
		int yAxsPt = 0;

		AtomicValuePhy[][] map = null;
		AtomicValuePhy[] curve = null;
		AtomicValuePhy[] axsPtCrv = null;

		CompuVtab vTabObj = null;
		CompuVTabRange vTabRangeObj = null;
		boolean isCompuVtab = true;

		// For text data, the characteristic's conversion must be a CompuMethodTable. A
		// CompuVTabRange selects range lookup; anything else is cast to CompuVtab.
		if ((calDataObj != null) && (calDataObj.isText())) {

			CompuMethodTable conversion = (CompuMethodTable) charObj.getCompuMethodRef().getConversion();

			if ((conversion.getCompuTabRef()) instanceof CompuVTabRange) {
				vTabRangeObj = (CompuVTabRange) conversion.getCompuTabRef();
				isCompuVtab = false;
			} else {
				vTabObj = (CompuVtab) conversion.getCompuTabRef();
				isCompuVtab = true;
			}

		}

		if (calDataObj instanceof CalDataPhyCurve) {

			xAxsPt = ((CalDataPhyCurve) calDataObj).getNoOfXAxisPts();
			yAxsPt = 1;
			curve = ((CalDataPhyCurve) calDataObj).getAtomicValuePhy();

		} else if ((calDataObj instanceof CalDataPhyMap)) {

			xAxsPt = ((CalDataPhyMap) calDataObj).getNoOfXAxisPts();
			yAxsPt = ((CalDataPhyMap) calDataObj).getNoOfYAxisPts();
			map = ((CalDataPhyMap) calDataObj).getAtomicValuePhy();

		} else if ((calDataObj instanceof CalDataPhyAxisPts)) {

			xAxsPt = ((CalDataPhyAxisPts) calDataObj).getNoOfAxisPts();
			yAxsPt = 1;
			axsPtCrv = ((CalDataPhyAxisPts) calDataObj).getAtomicValuePhy();
		}

		// The layout is [x][y], transposed from the map's own [y][x]; curves and axis points fill
		// a single column.
		double[][] cssdMap = new double[xAxsPt][yAxsPt];

		for (int i = 0; i < yAxsPt; i++) {

			for (int j = 0; j < xAxsPt; j++) {

				if (calDataObj instanceof CalDataPhyCurve && Objects.nonNull(curve)) {
					if (calDataObj.isText()) {
						double dVal;
						// A positive numeric value is used as is; zero or below falls back to
						// converting the text value with toInt.
						if (curve[j].getDValue() > 0) {
							dVal = curve[j].getDValue();
						} else {
							if (isCompuVtab) {
								dVal = (double) vTabObj.toInt(curve[j].getSValue());
							} else {
								dVal = (double) vTabRangeObj.toInt(curve[j].getSValue());
							}
						}
						cssdMap[j][i] = dVal;
					} else {
						cssdMap[j][i] = curve[j].getDValue();
					}
				} else if (calDataObj instanceof CalDataPhyMap && Objects.nonNull(map)) {

					if (calDataObj.isText()) {
						double dVal;
						if (map[i][j].getDValue() > 0) {
							dVal = map[i][j].getDValue();
						} else {
							if (isCompuVtab) {
								dVal = (double) vTabObj.toInt(map[i][j].getSValue());
							} else {
								dVal = (double) vTabRangeObj.toInt(map[i][j].getSValue());
							}
						}
						cssdMap[j][i] = dVal;
					} else {
						// Null cells in numeric maps leave the default 0.0.
						if (map[i][j] != null)
							cssdMap[j][i] = map[i][j].getDValue();
					}
				} else if (calDataObj instanceof CalDataPhyAxisPts && Objects.nonNull(axsPtCrv)) {
					if (calDataObj.isText()) {
						double dVal;
						if (axsPtCrv[j].getDValue() > 0) {
							dVal = axsPtCrv[j].getDValue();
						} else {
							if (isCompuVtab) {
								dVal = (double) vTabObj.toInt(axsPtCrv[j].getSValue());
							} else {
								dVal = (double) vTabRangeObj.toInt(axsPtCrv[j].getSValue());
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
