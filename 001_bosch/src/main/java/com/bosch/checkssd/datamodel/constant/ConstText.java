/*
 * Resolves a text constant to a string. getMathTermElement chooses its path by the type of the
 * attached constant function. A value-block function reads one entry by 1-based index. A min/max
 * or source function's numeric result is mapped to the nearest verbal-table text by
 * convDoubleTostr. Other function results pass through unchanged. With no function, it returns the
 * literal text or the current value of a characteristic the text names. Lookups and error
 * reporting go through SSDModelUtils, and each result is appended to resValMap under the
 * constant's name.
 */
package com.bosch.checkssd.datamodel.constant;

import com.bosch.calmodel.a2ldata.module.compute.CompuMethodTable;
import com.bosch.calmodel.a2ldata.module.compute.CompuVTabRange;
import com.bosch.calmodel.a2ldata.module.compute.CompuVtab;
import com.bosch.calmodel.a2ldata.module.labels.Characteristic;
import com.bosch.calmodel.a2ldata.module.labels.CharacteristicAscii;
import com.bosch.calmodel.a2ldata.module.labels.CharacteristicValue;
import com.bosch.calmodel.a2ldata.module.labels.CharacteristicValueBlock;
import com.bosch.calmodel.caldataphy.AtomicValuePhy;
import com.bosch.calmodel.caldataphy.CalDataPhy;
import com.bosch.calmodel.caldataphy.CalDataPhyAscii;
import com.bosch.calmodel.caldataphy.CalDataPhyValBlk;
import com.bosch.calmodel.caldataphy.CalDataPhyValue;
import com.bosch.checkssd.datamodel.a2lvariable.A2LVariable;
import com.bosch.checkssd.datamodel.constantfunctions.ArrayFunc;
import com.bosch.checkssd.datamodel.constantfunctions.MPMaxMinFunc;
import com.bosch.checkssd.datamodel.constantfunctions.MatrixFunc;
import com.bosch.checkssd.datamodel.constantfunctions.SearchFctFunction;
import com.bosch.checkssd.datamodel.constantfunctions.SrcFunc;
import com.bosch.checkssd.datamodel.constantfunctions.VblkFunc;
import com.bosch.checkssd.datamodel.constantfunctions.VersionFunction;
import com.bosch.checkssd.datamodel.mathterm.ConstFunctions;
import com.bosch.checkssd.datamodel.mathterm.IMathTermElement;
import com.bosch.checkssd.datamodel.mathterm.MathTerm;
import com.bosch.checkssd.datamodel.mathterm.SSDString;
import com.bosch.checkssd.datamodel.util.SSDModelUtils;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.TreeSet;

public class ConstText extends Constant {
	private String text;

	private ConstFunctions constFunc;

	/**
	 * Holds the results of getMathTermElement, keyed by constant name. Each call appends one
	 * entry, so the list grows with repeated calls.
	 */
	private Map<String, List<String>> resValMap = null;

	private final SSDModelUtils ssdModelUtils;
	
	public ConstText(final SSDModelUtils ssdModelUtils) {
		// Starts text as empty rather than null, because getMathTermElement calls text.contains
		// without a null check.
		text = "";

		resValMap = new HashMap<String, List<String>>();

		this.ssdModelUtils = ssdModelUtils;
	}

	public String getText() {
		return text;
	}

	public void setText(String text) {
		this.text = text;
	}

	public String getMathTermElement() {

		String strVal = "";

		// Strips all double quotes from the stored field itself, not from a local copy, so later
		// getText calls see the unquoted form.
		if (text.contains("\"")) {
			text = text.replace("\"", "");
		}

		if (this.constFunc instanceof VblkFunc) {

			VblkFunc func = (VblkFunc) constFunc;
			A2LVariable label = null;
			CalDataPhyValBlk calDataPhyVblk = null;

			MathTerm variable = func.getVariable();
			MathTerm index = func.getIndex();

			// Only the first element of the variable term is used as the label. An A2LVariable is
			// taken directly, and a name string is looked up through ssdModelUtils.
			if (variable != null && !variable.getMathElement().isEmpty()) {

				IMathTermElement mathElement = variable.getMathElement().get(0);

				if (mathElement instanceof A2LVariable) {
					
					label = (A2LVariable) mathElement;
					if ((label).getCalDataPhy() != null) {

						// Replaces the label's calibration data with its normalized form before
						// the block values are read below.
						label.setCalDataPhy(ssdModelUtils.normalizeValueForfileFormats(label.getCalDataPhy(),
								label.getA2lCharacteristic(), label));
					}
					
				} else if (mathElement instanceof SSDString) {
					
					label = (A2LVariable) ssdModelUtils
							.getA2LValues(mathElement, null);
				}
			}

			else {
				// Error 1472 is raised only when isForFlag is off and no earlier error is set, so
				// the first error on this constant is kept. The same guard repeats for each
				// failure below.
				if (ssdModelUtils.isForFlag() || getError() > 0) {

				} else {
					ssdModelUtils.setDirErrMsg(
							(byte) 2, this.getName(), this,
							1472);
					setError(1472);
				}
			}

			if (label == null) {
				if (ssdModelUtils.isForFlag() || getError() > 0) {

				} else {
					ssdModelUtils.setDirErrMsg(
							(byte) 2, this.getName(), this,
							1472);
					setError(1472);
				}
			} else {
				if (label.getA2lCharacteristic() instanceof CharacteristicValueBlock
						&& label.getCalDataPhy() != null) {
					calDataPhyVblk = (CalDataPhyValBlk) label
							.getCalDataPhy();
					String[] vblkArr = ssdModelUtils
							.createVblkStrArray(calDataPhyVblk);

					// Captures the term before replaceValidConstant substitutes constants, and
					// puts the captured term back into func after evaluation.
					MathTerm tmpTerm = ssdModelUtils.setNewTermData(index);
					index = ssdModelUtils.replaceValidConstant(index);
					// When no index term remains, nothing is read and no error is set, so the
					// result stays empty.
					if (index != null) {
						int pos = (int) index.evaluate();
						func.setIndex(tmpTerm);

						// The index is 1-based. With 4 values, positions 1 to 4 are valid and
						// position 1 reads vblkArr[0]; position 0 or 5 raises error 1472.
						if (pos > 0 && pos <= calDataPhyVblk.getNoOfValues()) {

							// With isKonstFlag set, the block text is turned back into its
							// internal number through the characteristic's verbal table, range or
							// plain. The number is returned as decimal text such as "2.0".
							if (ssdModelUtils.isKonstFlag()) {
								CompuMethodTable conversion = (CompuMethodTable) label
										.getA2lCharacteristic()
										.getCompuMethodRef().getConversion();

								if (conversion.getCompuTabRef() instanceof CompuVTabRange) {
									CompuVTabRange vTabRangeObj = (CompuVTabRange) conversion
											.getCompuTabRef();

									strVal = Double.toString(vTabRangeObj
											.toInt((vblkArr[pos - 1])));
								} else {
									CompuVtab vTabObj = (CompuVtab) conversion
											.getCompuTabRef();

									strVal = Double.toString(vTabObj
											.toInt((vblkArr[pos - 1])));
								}
							} else {
								strVal = vblkArr[pos - 1];
							}
						} else {
							if (ssdModelUtils.isForFlag() || getError() > 0) {

							} else {
								ssdModelUtils
										.setDirErrMsg(
												(byte) 2, this.getName(), this,
												1472);

								setError(1472);
							}
						}
					}

				} else {
					// Reached when the label is not a value block or has no calibration data.
					if (ssdModelUtils.isForFlag() || getError() > 0) {

					} else {
						ssdModelUtils.setDirErrMsg(
								(byte) 2, this.getName(), this,
								1472);
						setError(1472);

					}
				}
			}
		}

		else if (this.constFunc instanceof MPMaxMinFunc) {

			MPMaxMinFunc mpFunc = (MPMaxMinFunc) constFunc;

			A2LVariable label = null;

			// The function's result is taken as a number in text form and replaced by the matching
			// verbal-table text. Text that does not parse as a double, or a missing label, yields
			// "".
			strVal = mpFunc.getMathTermElement();

			IMathTermElement mathElement = mpFunc.getVariable()
					.getMathElement().get(0);

			if (mathElement instanceof SSDString) {
				label = (A2LVariable) ssdModelUtils
						.getA2LValues(mathElement, null);
			} else if (mathElement instanceof A2LVariable) {
				label = (A2LVariable) mathElement;
			}

			if (label != null) {
				try {

					Double dVal = Double.parseDouble(strVal);
					strVal = convDoubleTostr(dVal, label.getA2lCharacteristic());

				} catch (NumberFormatException exe) {
					strVal = "";
				}
			} else {
				strVal = "";
			}
		}

		else if (this.constFunc instanceof SrcFunc) {
			SrcFunc func = (SrcFunc) constFunc;

			A2LVariable label = null;

			strVal = func.getMathTermElement();

			// Unlike the min/max branch, this branch checks for an empty variable term; an empty
			// term leaves the label null and gives "".
			if (func.getVariable() != null
					&& !func.getVariable().getMathElement().isEmpty()) {

				IMathTermElement element = (IMathTermElement) func
						.getVariable().getMathElement().get(0);

				if (element instanceof A2LVariable) {
					label = (A2LVariable) element;
				} else if (element instanceof SSDString) {
					label = (A2LVariable) ssdModelUtils
							.getA2LValues(element, null);
				}
			}

			if (label != null) {

				try {

					Double dVal = Double.parseDouble(strVal);
					strVal = convDoubleTostr(dVal, label.getA2lCharacteristic());

				} catch (NumberFormatException exe) {
					strVal = "";
				}
			} else {
				strVal = "";
			}
		}

		else if (this.constFunc instanceof VersionFunction) {
			// Version, search, array and matrix functions return their own text unchanged.
			VersionFunction func = (VersionFunction) constFunc;

			strVal = func.getMathTermElement();
		} else if (this.constFunc instanceof SearchFctFunction) {
			SearchFctFunction func = (SearchFctFunction) constFunc;

			strVal = func.getMathTermElement();
		} else if (this.constFunc instanceof ArrayFunc) {
			ArrayFunc func = (ArrayFunc) constFunc;

			strVal = func.getMathTermElement();
		} else if (this.constFunc instanceof MatrixFunc) {
			MatrixFunc func = (MatrixFunc) constFunc;

			strVal = func.getMathTermElement();
		} else {

			String trim = text.trim();
			// Text holding * or ? is treated as a wildcard pattern and returned trimmed, without
			// any characteristic lookup.
			if (text.contains("*") || text.contains("?")) {
				strVal = trim;
			} else {
				// A name accepted as an A2L value gives that characteristic's current data: the
				// string value for a scalar value, or the decoded characters for an ASCII one.
				// Other characteristic kinds, or missing data, give "".
				if (ssdModelUtils.checkForValidA2LValue(trim)) {
					Characteristic charObj = ssdModelUtils.getA2LCharacteristic(
							trim, null);

					CalDataPhy calDataObj = ssdModelUtils.getCalData(trim);

					if (charObj instanceof CharacteristicValue
							&& calDataObj != null) {

						strVal = ((CalDataPhyValue) calDataObj)
								.getAtomicValuePhy().getSValue();
					}

					else if (charObj instanceof CharacteristicAscii
							&& calDataObj != null) {
						CalDataPhyAscii asciiPhyVal = (CalDataPhyAscii) calDataObj;
						AtomicValuePhy[] arr = asciiPhyVal
								.getAtomicValuePhy();

						// the last element is the string terminator
						for (int i = 0; i < arr.length - 1; i++) {
							// Each element's double value is cast to a char, so 65.0 becomes 'A'.
							strVal += Character.toString((char) arr[i].getDValue());
						}
					}
				} else {
					// Anything else is returned as the trimmed literal text.
					strVal = trim;
				}
			}
		}

		// Appends the result to this name's history, creating the list on first use.
		List<String> resList = new ArrayList<String>();
		if (resValMap.get(this.getName()) != null) {
			resList = resValMap.get(this.getName());
		}

		resList.add(strVal);
		resValMap.put(this.getName(), resList);

		return strVal;
	}

	/**
	 * Maps the given internal value to the physical text of the nearest verbal table entry.
	 */
	private String convDoubleTostr(final Double dVal, final Characteristic label) {
		// Returns "" unless a characteristic is given whose compu method has conversion type 3. In
		// that case the method is read as a CompuMethodTable holding either a CompuVtab or a
		// CompuVTabRange.
		String rtnStr = "";

		CompuVtab vTabObj = null;
		CompuVTabRange vTabRangeObj = null;
		boolean isCompuVTab = true;

		if (label != null
				&& label.getCompuMethodRef().getConversionType() == 3) {
			final CompuMethodTable conversion = (CompuMethodTable) label
					.getCompuMethodRef().getConversion();
			final Set<Double> sortedSet;

			// Range tables get their sorted internal values from ssdModelUtils, while plain tables
			// sort their map keys with a TreeSet.
			if (conversion.getCompuTabRef() instanceof CompuVTabRange) {
				vTabRangeObj = (CompuVTabRange) conversion
						.getCompuTabRef();

				sortedSet = ssdModelUtils.getIntValVtabRangeMap(vTabRangeObj
						.getCompuVTabRangeMap());
				isCompuVTab = false;
			} else {
				vTabObj = (CompuVtab) conversion.getCompuTabRef();

				sortedSet = new TreeSet<Double>(vTabObj.getCompVTabMap()
						.keySet());
			}

			List<String> mapValues = new ArrayList<String>();
			Map<Double, String> tempOrderedMap = new HashMap<Double, String>();
			int i = 0;
			int j = 0;
			int k = 0;
			// Counts keys strictly below dVal, so i ends at the first key not less than dVal. With
			// keys 0, 1, 2 and dVal 1.4, i stops at 2.
			for (final Double index : sortedSet) {
				if (index < dVal) {
					i++;
				} else {
					break;
				}
			}

			Double arr[] = new Double[sortedSet.size()];
			// Fills arr and mapValues in the same sorted order, so arr[n] and mapValues.get(n)
			// belong to the same table entry.
			for (final Iterator<Double> iter = sortedSet.iterator(); iter
					.hasNext();) {
				arr[j] = iter.next();
				mapValues.add(isCompuVTab ? getPhyVal(isCompuVTab, vTabObj, arr[j])
						: vTabRangeObj.toPhys(arr[j]));
				j++;
			}

			// Values above the largest key select the last entry. For example, dVal 5 with keys 0,
			// 1, 2 gives i = 2.
			if (i >= arr.length) {
				i = arr.length - 1;
			}

			// Steps down when dVal lies below the midpoint of the two neighbours. With keys 1 and
			// 2, dVal 1.4 (midpoint 1.5) picks 1, while 1.5 exactly or 1.6 keep 2. Values below
			// the first key stay at index 0.
			if (i > 0) {
				if ((arr[i] + arr[i - 1]) / 2 > dVal) {
					i--;
				}
			}

			// Pairs each key with its text so the chosen key's text can be fetched.
			for (final Double index : arr) {
				tempOrderedMap.put(index, mapValues.get(k));
				k++;
			}

			rtnStr = tempOrderedMap.get(arr[i]);
		}
		return rtnStr;
	}

	public ConstFunctions getConstFunc() {
		return constFunc;
	}

	public void setConstFunc(ConstFunctions constFunc) {
		this.constFunc = constFunc;
	}

	@Override
	public double evaluate() {
		return 0;
	}

	public Map<String, List<String>> getResValMap() {
		return resValMap;
	}

	public void setResValMap(Map<String, List<String>> resValMap) {
		this.resValMap = resValMap;
	}

	/**
	 * The attached constant function is replaced in the copy by one made with
	 * ssdModelUtils.cloneConstfunctions.
	 */
	public Object clone() throws CloneNotSupportedException {
		ConstText txtObj = (ConstText) super.clone();

		if (constFunc != null) {
			txtObj.constFunc = this.ssdModelUtils
					.cloneConstfunctions(this.constFunc);
		}
		return txtObj;
	}
	
	/**
	 * In this class it is called only with isCompuVTab true, so it looks up the text stored under
	 * the internal value directly. A value absent from the map gives null.
	 */
	private String getPhyVal(final boolean isCompuVTab, final CompuVtab vTabObj, final double intVal) {
		final String phyVal;
		if (isCompuVTab) {
			phyVal = vTabObj.getCompVTabMap().get(intVal);
		} else {
			phyVal = ((CompuVTabRange) vTabObj).toPhys((intVal));
		}
		
		return phyVal;
	}
	
}
