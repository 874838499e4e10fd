/*
 * Resolves a text constant to the string it stands for when an expression is rendered, and keeps a
 * history of the strings it produced. getMathTermElement picks its path by the kind of constant
 * function attached. A value-block function returns one element chosen by a 1-based index. Max/min
 * and source functions return a number mapped to its verbal-table text by convDoubleTostr. Version
 * and search functions return their own string. With no function, the result is the literal text
 * or the current value of the calibration label it names. Every result is appended to resValMap
 * under the constant's name, and the SSDModelUtils given to the constructor supplies label
 * lookups, error reporting and the flags that switch conversion and error reporting.
 */
package com.bosch.ssd.datamodel.constant;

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
import com.bosch.ssd.datamodel.a2lvariable.A2LVariable;
import com.bosch.ssd.datamodel.constantfunctions.MPMaxMinFunc;
import com.bosch.ssd.datamodel.constantfunctions.SearchFctFunction;
import com.bosch.ssd.datamodel.constantfunctions.SrcFunc;
import com.bosch.ssd.datamodel.constantfunctions.VblkFunc;
import com.bosch.ssd.datamodel.constantfunctions.VersionFunction;
import com.bosch.ssd.datamodel.mathterm.ConstFunctions;
import com.bosch.ssd.datamodel.mathterm.IMathTermElement;
import com.bosch.ssd.datamodel.mathterm.MathTerm;
import com.bosch.ssd.datamodel.mathterm.SSDString;
import com.bosch.ssd.datamodel.util.SSDModelUtils;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.TreeSet;

/**
 * Text constant definition class.
 * 
 *
 */
public class ConstText extends Constant {
	private final SSDModelUtils ssdModelUtils;
	private String text;
	private ConstFunctions constFunc;
	/**
	 * Maps a constant name to every string getMathTermElement has returned for it, in call order;
	 * a repeated call adds another entry rather than replacing the previous one.
	 */
	private Map<String, List<String>> resValMap = null;

	/**
	 * Constructor. Initializing text to an empty string.
	 */
	public ConstText(final SSDModelUtils ssdModelUtils){
		// Starts empty rather than null so the contains and trim calls in getMathTermElement work
		// before setText is called.
		text = "";
		resValMap = new HashMap<String, List<String>>();
		this.ssdModelUtils = ssdModelUtils;
	}
	
	/**
	 * @return the text
	 */
	public String getText() {
		return text;
	}


	/**
	 * @param text the text to set
	 */
	public void setText(final String text) {
		this.text = text;
	}


	/**
	 * Overridden super method {@inheritDoc}.
	 * 
	 * @see com.bosch.ssd.datamodel.mathterm.IMathTermElement#getMathTermElement()
	 */
	public String getMathTermElement() {
		
		String strVal = "";
		CalDataPhyValBlk calDataPhyVblk; 
		
		if(text.contains("\"")){
			// Quotes are removed from the stored field itself, so later calls and getText see the
			// unquoted text.
			text = text.replace("\"", "");
		}
		
		if(constFunc instanceof VblkFunc){
			final VblkFunc func = (VblkFunc) constFunc;
			A2LVariable label = null;
			final MathTerm variable = func.getVariable();
			MathTerm index = func.getIndex();
			// Only the first element of the variable term is taken as the label.
			if((variable != null) && !variable.getMathElement().isEmpty()){
				final IMathTermElement mathElement = (IMathTermElement) variable.getMathElement().get(0);
				if(mathElement instanceof A2LVariable){
					label = (A2LVariable) mathElement;
					if(label.getCalDataPhy() != null){
						// The label's calibration data is normalized for the file format and
						// written back onto the label before any value is read from it.
						label.setCalDataPhy(ssdModelUtils.normalizeValueForfileFormats(label.getCalDataPhy(), label.getA2lCharacteristic(), label));
					}
				} else if(mathElement instanceof SSDString){
					label = (A2LVariable)ssdModelUtils.getA2LValues(mathElement, null);
				}
			} else if(!ssdModelUtils.isForFlag() && (getError() <= 0)){
				ssdModelUtils.setDirErrMsg((byte)2, getName(), getLineNo(), getCurLine());
				setError(1472);
			}
			
			if(label != null){
				if((label.getA2lCharacteristic() instanceof CharacteristicValueBlock) && (label.getCalDataPhy() != null)){
					
					calDataPhyVblk = (CalDataPhyValBlk) label.getCalDataPhy();
					final String[] vblkArr = ssdModelUtils.createVblkStrArray(calDataPhyVblk);
					// The index is evaluated after replaceValidConstant rewrites its constants,
					// and the function then gets back the term setNewTermData returned beforehand
					// instead of the rewritten one.
					final MathTerm tmpTerm = ssdModelUtils.setNewTermData(index);
					
					index = ssdModelUtils.replaceValidConstant(index);
					int pos = (int)index.evaluate();
					func.setIndex(tmpTerm);
					 
					// The index is 1-based: with 4 values, positions 1 to 4 select vblkArr[0] to
					// vblkArr[3], while 0 or 5 falls to the error branch.
					if((pos > 0) && (pos <= calDataPhyVblk.getNoOfValues())){
						// With the konst flag set, the selected text is turned back into its
						// internal number through the label's verbal table and returned as a
						// double string such as "2.0".
						if(ssdModelUtils.isKonstFlag()){
							final CompuMethodTable conversion = (CompuMethodTable) label.getA2lCharacteristic().getCompuMethodRef().getConversion();
							if(conversion.getCompuTabRef() instanceof CompuVTabRange){
								final CompuVTabRange vTabRangeObj = (CompuVTabRange) conversion.getCompuTabRef();
								strVal = Double.toString(vTabRangeObj.toInt(vblkArr[pos-1]));
							} else {
								final CompuVtab vTabObj = (CompuVtab) conversion.getCompuTabRef();
								strVal = Double.toString(vTabObj.toInt(vblkArr[pos-1]));
							}
						}else {
							strVal = vblkArr[pos - 1];
						}
					} else if(!ssdModelUtils.isForFlag() && (getError() <= 0)){
						ssdModelUtils.setDirErrMsg((byte)2, getName(), getLineNo(), getCurLine());
						setError(1472);
					}
				} else if(!ssdModelUtils.isForFlag() && (getError() <= 0)){
					ssdModelUtils.setDirErrMsg((byte)2, getName(), getLineNo(), getCurLine());
					setError(1472);
				}
			} else if(!ssdModelUtils.isForFlag() && (getError() <= 0)){
				ssdModelUtils.setDirErrMsg((byte)2, getName(), getLineNo(), getCurLine());
				setError(1472);
			}
		} else if(constFunc instanceof MPMaxMinFunc){
			
			final MPMaxMinFunc mpFunc = (MPMaxMinFunc) constFunc;
			A2LVariable label = null;
			strVal = mpFunc.getMathTermElement();
			
			// Only the first element of the function's variable identifies the label whose verbal
			// table is used.
			final IMathTermElement mathElement = (IMathTermElement) mpFunc.getVariable().getMathElement().get(0);
			if(mathElement instanceof SSDString){
				label = (A2LVariable) ssdModelUtils.getA2LValues(mathElement, null);				
			}else if(mathElement instanceof A2LVariable){
				label = (A2LVariable) mathElement;
			}
			
			if(label != null){
				
				// A function result that does not parse as a number, or a missing label, yields an
				// empty string.
				try{
					final Double dVal = Double.parseDouble(strVal);
					strVal = convDoubleTostr(dVal, label.getA2lCharacteristic());
				}catch(NumberFormatException exe){
					strVal = "";
				}
			} else{
				strVal = "";
			}
		} else if(constFunc instanceof SrcFunc){
			
			final SrcFunc func = (SrcFunc) constFunc;
			A2LVariable label = null;
			strVal = func.getMathTermElement();
						
			// The variable term is checked for null and emptiness before its first element is
			// read.
			if((func.getVariable() != null) && !func.getVariable().getMathElement().isEmpty()){
				final IMathTermElement element = (IMathTermElement) func.getVariable().getMathElement().get(0);
				if(element instanceof A2LVariable){
					label = (A2LVariable) element;
				} else if(element instanceof SSDString){
					label = (A2LVariable)ssdModelUtils.getA2LValues(element, null);
				}
			}

			if(label != null){
				try{
					final Double dVal = Double.parseDouble(strVal);
					strVal = convDoubleTostr(dVal, label.getA2lCharacteristic());
				}catch(NumberFormatException exe){
					strVal = "";
				}
			} else{
				strVal = "";
			}
		} else if(constFunc instanceof VersionFunction){
			
			final VersionFunction func = (VersionFunction) constFunc;
			strVal = func.getMathTermElement();
				
		} else if(constFunc instanceof SearchFctFunction){
			
			final SearchFctFunction func = (SearchFctFunction) constFunc;
			strVal = func.getMathTermElement();
			
		} else {
			final String trim = text.trim();
			// Text containing a * or ? wildcard is returned trimmed, without any label lookup.
			if(!text.contains("*") && !text.contains("?")){
				
				if(ssdModelUtils.checkForValidA2LValue(trim)){
					final Characteristic charObj = ssdModelUtils.getA2LCharacteristic(trim, null);
					final CalDataPhy calDataObj = ssdModelUtils.getCalData(trim);
					if((charObj instanceof CharacteristicValue) && (null != calDataObj)){
						
						final CalDataPhyValue value = (CalDataPhyValue) calDataObj;
						strVal = value.getAtomicValuePhy().getSValue();
						
					} else if((charObj instanceof CharacteristicAscii) && (null != calDataObj)){
						
						final CalDataPhyAscii asciiPhyVal = (CalDataPhyAscii) calDataObj;
						final AtomicValuePhy[] arr = asciiPhyVal.getAtomicValuePhy();
						// The last element is skipped
						for(int i = 0; i < arr.length - 1 ; i++){
							strVal += Character.toString((char)(int)arr[i].getDValue());
						}
					}
				} else {
					strVal = trim;
				}
			} else {
				strVal = trim;
			}
		}
		//Add values to result map
		List<String> resList = new ArrayList<String>();
		// The existing list for this name is reused so earlier results are kept; a name seen for
		// the first time starts a fresh list.
		if(resValMap.get(getName()) != null){
				resList = resValMap.get(getName());		
		}		
		resList.add(strVal);
		resValMap.put(getName(), resList);	
		
		return strVal;
	}

	/**
	 * Method to convert double value to string value.
	 * 
	 * @param dVal double value.
	 * @param label label.
	 * @return string value.
	 */
	private String convDoubleTostr(final Double dVal, final Characteristic label) {
		String rtnStr = "";
		CompuVtab vTabObj = null;
		CompuVTabRange vTabRangeObj = null;
		Map<Double, String> tempOrderedMap;
		int i = 0;
		int j = 0;
		int k = 0;
		boolean isCompuVTab = true;
		Set<Double> sortedSet;
		
		// Only conversion type 3 is handled, where the conversion is a table; any other type, or a
		// null label, returns an empty string.
		if((null != label) && (label.getCompuMethodRef().getConversionType() == 3)){
			final CompuMethodTable conversion = (CompuMethodTable) label.getCompuMethodRef().getConversion();
			if(conversion.getCompuTabRef() instanceof CompuVTabRange){
				vTabRangeObj = (CompuVTabRange) conversion.getCompuTabRef();
				// For a range table the sorted keys come from getIntValVtabRangeMap and the texts
				// from toPhys; for a plain table the map's keys are sorted through a TreeSet.
				sortedSet = ssdModelUtils.getIntValVtabRangeMap(vTabRangeObj.getCompuVTabRangeMap());
				isCompuVTab = false;
			} else{
				vTabObj = (CompuVtab) conversion.getCompuTabRef();
				sortedSet = new TreeSet<Double>(vTabObj.getCompVTabMap().keySet());
			}
			final List<String> mapValues = new ArrayList<String>();
			tempOrderedMap = new HashMap<Double, String>();
			// i ends as the number of keys below dVal, which is the position of the first key that
			// is not below it.
			for(final double index: sortedSet){
				if(index < dVal){
					i++;
				}else{
					break;
				}
			}
			final Double[] arr = new Double[sortedSet.size()];
			Iterator<Double> iter;
			
			iter = sortedSet.iterator();
			while(iter.hasNext()){
				
				arr[j] = iter.next();
				mapValues.add(isCompuVTab ? getPhyVal(isCompuVTab, vTabObj, arr[j]) : vTabRangeObj.toPhys(arr[j]));
				j++;
			}
			
			// Values above the largest key map to the last entry
			if ((i > 0) && (i == arr.length)) {
				i = i - 1;
			}
			//Fixing index based on value.
			if ((i > 0) && (((arr[i] + arr[i - 1]) / 2) > dVal)) {
				// Steps back to the lower neighbour when dVal lies below the midpoint. With keys
				// 0, 1, 2 and dVal 1.4, i is 2 and the midpoint 1.5 exceeds 1.4, so i becomes 1. A
				// dVal of 1.5 or 1.6 keeps 2, and a dVal below 0 keeps 0.
				i = i - 1;
			}
			
			// Each sorted key is paired with the text collected in the same order, and the chosen
			// key's text is returned.
			for (final Double index : arr){
				tempOrderedMap.put(index, mapValues.get(k));
				k++;
			}
			rtnStr = tempOrderedMap.get(arr[i]);
		}
		return rtnStr;
	}

	/**
	 * @return the constFunc
	 */
	public ConstFunctions getConstFunc() {
		return constFunc;
	}


	/**
	 * @param constFunc the constFunc to set
	 */
	public void setConstFunc(final ConstFunctions constFunc) {
		this.constFunc = constFunc;
	}


	/**
	 * Overridden super method {@inheritDoc}.
	 * 
	 * @see com.bosch.ssd.datamodel.constant.Constant#evaluate()
	 */
	public double evaluate() {
		// A text constant has no numeric value, so this always returns 0.
		return 0;
	}

	/**
	 * @return the resValMap
	 */
	public Map<String, List<String>> getResValMap() {
		return resValMap;
	}

	/**
	 * @param resValMap the resValMap to set
	 */
	public void setResValMap(final Map<String, List<String>> resValMap) {
		this.resValMap = resValMap;
	}
	
	/**
	 * Creates and returns a clone of this object {@inheritDoc}.
	 * @see com.bosch.ssd.datamodel.mathterm.IMathTermElement#clone()
	 */
	public Object clone() throws CloneNotSupportedException {
		final ConstText txtObj;
		txtObj = (ConstText)super.clone();
		if(null != constFunc){
			// The constant function is copied through ssdModelUtils so the clone does not share it
			// with this object.
			txtObj.constFunc = ssdModelUtils.cloneConstfunctions(constFunc);
		}
		return txtObj;
	}

	/**
	 * Method to identify and return appropriate physical value.
	 * 
	 * @param isCompuVTab flag for compu method type.
	 * @param vTabObj compu Table object.
	 * @param intVal double value.
	 * @return physical value.
	 */
	private String getPhyVal(final boolean isCompuVTab, final CompuVtab vTabObj, final double intVal) {
		final String phyVal;
		if(isCompuVTab){
			// The only caller passes true, so the text is read straight from the plain table's map
			// by its key.
			phyVal = (String) vTabObj.getCompVTabMap().get(intVal);
		}else{
			final CompuVTabRange vTabRangeObj = (CompuVTabRange) vTabObj;
			phyVal = vTabRangeObj.toPhys(intVal);
		}
		return phyVal;
	}

}
