package com.bosch.ssd.datamodel.util;
import com.bosch.calmodel.a2ldata.module.axis.AxisDescription;
import com.bosch.calmodel.a2ldata.module.compute.CompuMethodTable;
import com.bosch.calmodel.a2ldata.module.compute.CompuVTabRange;
import com.bosch.calmodel.a2ldata.module.compute.CompuVtab;
import com.bosch.calmodel.a2ldata.module.labels.Characteristic;
import com.bosch.calmodel.a2ldata.module.system.constant.SystemConstant;
import com.bosch.calmodel.caldata.CalData;
import com.bosch.calmodel.caldataphy.AtomicValuePhy;
import com.bosch.calmodel.caldataphy.CalDataPhy;
import com.bosch.calmodel.caldataphy.CalDataPhyValBlk;
import com.bosch.checkssd.reports.CheckSSDReport;
import com.bosch.ssd.datamodel.SSDFile;
import com.bosch.ssd.datamodel.a2lvariable.A2LData;
import com.bosch.ssd.datamodel.a2lvariable.A2LVariable;
import com.bosch.ssd.datamodel.constant.ConstMatrix;
import com.bosch.ssd.datamodel.constant.ConstText;
import com.bosch.ssd.datamodel.constant.ConstTextArray;
import com.bosch.ssd.datamodel.constant.ConstTextMatrix;
import com.bosch.ssd.datamodel.constant.ConstValue;
import com.bosch.ssd.datamodel.constant.Constant;
import com.bosch.ssd.datamodel.constant.ConstantArray;
import com.bosch.ssd.datamodel.constantfunctions.IFFunc;
import com.bosch.ssd.datamodel.constantfunctions.VblkFunc;
import com.bosch.ssd.datamodel.mathterm.ConstFunctions;
import com.bosch.ssd.datamodel.mathterm.IMathTermElement;
import com.bosch.ssd.datamodel.mathterm.MathFunction;
import com.bosch.ssd.datamodel.mathterm.MathTerm;
import com.bosch.ssd.datamodel.mathterm.SSDNumber;
import com.bosch.ssd.datamodel.mathterm.SSDOperator;
import com.bosch.ssd.datamodel.mathterm.SSDString;
import com.bosch.ssd.datamodel.mathterm.SSDTerm;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * SSDModelUtils provides utility methods for the SSD model, including helper
 * functions for calibration-value processing and A2L label matching.
 */
public class SSDModelUtils {

	/**
	 * Keyed by label name, as looked up in setA2LDataInA2LVar.
	 */
	private Map<String, CalData> calDataMap;

	private SSDFile ssdFileInstance;

	/**
	 * Labels contained in this map are skipped when A2L data is assigned to
	 * the SSD file variables.
	 */
	private Map<String, List<String>> warningFileMap = new HashMap<>();

	/**
	 * This map stores wild card data of ssd file 
	 * as key and matches with all valid lables and system constants
	 */
	private Map<String, List<A2LVariable>> wildCardMap = new HashMap<>();

	private CheckSSDReport rptInstance;

	private SSDGenericsForRules ssdGnrRulesInstance;

	private A2LData a2lData;

	/**
	 * This method crates and returns valid value blocks' arrays.
	 * 
	 * @param charObj
	 * @param calObj
	 * @return 2D value blocks data array
	 */
	public double[][] createVblkArray(Characteristic charObj, CalDataPhy calObj) {
		CalDataPhyValBlk vblkPhy = (CalDataPhyValBlk) calObj;
		// The array has one row per value and a single column. Rows are filled in x, y, z order,
		// so in a 2x3x1 block the value [1][2][0] lands in row 1*3+2 = 5. The loops need
		// getNoOfValues() to be at least the product of the three axis counts, or counter runs
		// past the array end.
		double[][] vblkArr = new double[vblkPhy.getNoOfValues()][1];
		CompuVtab comVtab = null;
		int counter = 0;
		AtomicValuePhy[][][] values = vblkPhy.getAtomicValuePhy();
		CompuVTabRange comVTabRang = null;
		// The cast assumes every text label uses a CompuMethodTable. Only one of comVtab and
		// comVTabRang is set, depending on the kind of table referenced.
		if (calObj.isText()) {
			CompuMethodTable conversion = (CompuMethodTable) charObj
					.getCompuMethodRef().getConversion();
			if (conversion.getCompuTabRef() instanceof CompuVTabRange) {
				comVTabRang = (CompuVTabRange) conversion.getCompuTabRef();
			} else {
				comVtab = (CompuVtab) conversion.getCompuTabRef();
			}
		}

		for (int x = 0; x < vblkPhy.getNoOfXAxisValues(); x++) {
			for (int y = 0; y < vblkPhy.getNoOfYAxisValues(); y++) {
				for (int z = 0; z < vblkPhy.getNoOfZAxisValues(); z++) {
					// counter is the flat row index that matches the loop position.
					getStringOrDoubleValue(calObj, vblkArr, comVtab, counter,
							values, comVTabRang, x, y, z);

					counter++;
				}
			}
		}

		return vblkArr;
	}

	/**
	 * This method adds notation type value into the given double array for
	 * string type labels, and the double value for numeric labels.
	 * 
	 * @param calObj
	 * @param vblkArr
	 * @param comVtab
	 * @param counter
	 * @param values
	 * @param comVTabRang
	 * @param x
	 * @param y
	 * @param z
	 */
	private void getStringOrDoubleValue(CalDataPhy calObj, double[][] vblkArr,
			CompuVtab comVtab, int counter, AtomicValuePhy[][][] values,
			CompuVTabRange comVTabRang, int x, int y, int z) {
		// If neither table is set, the row keeps its default 0.0.
		if (calObj.isText()) {
			if (comVtab != null) {
				vblkArr[counter][0] = comVtab.toInt(values[x][y][z]
						.getSValue());
			} else if (comVTabRang != null) {
				vblkArr[counter][0] = comVTabRang.toInt(values[x][y][z]
						.getSValue());
			}
		} else {
			// add numeric type double values into double array
			vblkArr[counter][0] = values[x][y][z].getDValue();
		}
	}

	/**
	 * This method creates and returns 1D array of string type values.
	 * 
	 * @param calObj
	 * @return 1D string array
	 */
	public String[] createVblkStrArray(CalDataPhy calObj) {
		CalDataPhyValBlk vblkPhy = (CalDataPhyValBlk) calObj;
		// For non-text labels the array keeps its full length, but every entry stays null.
		String[] vblkArr = new String[vblkPhy.getNoOfValues()];

		int counter = 0;
		AtomicValuePhy[][][] values = vblkPhy.getAtomicValuePhy();

		// only text labels get their string values filled into the array
		if (calObj.isText()) {
			for (int i = 0; i < vblkPhy.getNoOfXAxisValues(); i++) {
				for (int j = 0; j < vblkPhy.getNoOfYAxisValues(); j++) {
					for (int k = 0; k < vblkPhy.getNoOfZAxisValues(); k++) {
						vblkArr[counter] = values[i][j][k].getSValue();
						counter++;
					}
				}
			}
		}
		return vblkArr;
	}

	/**
	 * This methods checks label name contains if any curly brackets. If so,
	 * the label name is rebuilt from the constants of the SSD file and the
	 * A2L characteristic, cal data and system constant are looked up again
	 * for the new name.
	 * 
	 * @param a2lVariable
	 * @return {@link A2LVariable} object
	 */
	public A2LVariable checkAndReplaceBraces(A2LVariable a2lVariable) {
		String name = a2lVariable.getLabelName();
		
		if(SSDStringUtils.checkForOpenCloseCurlyBrackets(name)){
			name = constructFidDefName(name, ssdFileInstance.getConstants(), false);
			a2lVariable.setLabelName(name);
			
			// These lookups run after setLabelName, so all three fields follow the rebuilt name.
			// Each one is overwritten even if it was set before.
			a2lVariable.setA2lCharacteristic(getA2LCharacteristic(name,null));
			a2lVariable.setCalDataPhy(getCalData(name));
			
			a2lVariable.setA2lSystemConstant(getA2LSystemConstant(name));
	
		}
		
		return a2lVariable;
	}
	

	/**
	 * This method replaces the SSD Constant element with its corresponding value if its is literal number
	 *  
	 * @param term
	 * @return {@link MathTerm} object
	 */
	public MathTerm replaceValidConstant(MathTerm term) {
		// Indexes are collected first and replaced afterwards, so the element list is never
		// structurally changed while the for-each loop walks it, which would throw
		// ConcurrentModificationException. Each replacement removes and re-adds at the same
		// position, so the list size stays the same and the collected indexes stay valid.
		List<Integer> indexList = new ArrayList<>();
		int counter = 0, index;
		List<IMathTermElement> mathElement;

		// A null term is returned as it is.
		if (term != null) {
			mathElement = term.getMathElement();
			// collects all indexs of SSD Constant elements
			for (IMathTermElement element : mathElement) {
				if (element instanceof Constant) {
					indexList.add(counter);
				}
				counter++;
			}
			// if SSD Constant element exists
			if(!indexList.isEmpty()){
				for (Integer integer : indexList) {
					index = integer;
					modifyMathElement(mathElement, index);

				}
				return term;
			}else{
				return term;
			}
		}
		
		return term;
	}

	/**
	 * This method looks up the latest definition of the Constant at the given
	 * index in the SSD file. An evaluated number Constant is replaced by its
	 * value; array, matrix and text Constants are replaced by their latest
	 * definition when it has the same type.
	 * 
	 * @param mathElement
	 * @param index  of selected {@link Constant} in {@link MathTerm}
	 */
	private void modifyMathElement(List<IMathTermElement> mathElement, int index) {
		Constant constObj = (Constant) mathElement.get(index);
		String constName = constObj.getName();
		Map<String, List<Constant>> constants = ssdFileInstance.getConstants();
		
		// Bracketed names are rebuilt first so that the key matches the entries of the constants
		// map.
		constName = replaceConstNameHavingBrackets(constObj, constName, constants);
		
		List<Constant> constList = constants.get(constName);
		
		if(constList !=null){
			// The last entry of the list is the latest definition of the name. From here on,
			// constObj is that definition while mathElement.get(index) is still the element in the
			// term, so the type checks below compare the two. If the name has no list, constObj
			// stays the element itself.
			constObj = constList.get(constList.size()-1);
		}
		

		// if SSD Constant object is of MathNumber type
		if (constObj instanceof ConstValue) {
			ConstValue valObj = (ConstValue) constObj;

			// if Constant is solved and its value is not default
			if (valObj.isEvaluated()
					&& SSDMathUtils.isNotEqual(valObj.getConstValue(),
							SSDDataConstants.DBL_DEF_VAL)) {
				SSDNumber num = new SSDNumber();
				num.setNumber(valObj.getConstValue());
				// Removing and adding at the same index leaves every other position in the term
				// unchanged.
				mathElement.remove(index);
				mathElement.add(index, num);
			}
		} // if Constant is of SSD Array type
		else if (constObj instanceof ConstantArray
				&& mathElement.get(index) instanceof ConstantArray) {
				addConstantToMathElement(mathElement, index, constObj);

		} else if (constObj instanceof ConstTextArray
				&& mathElement.get(index) instanceof ConstTextArray) {
				addConstantToMathElement(mathElement, index, constObj);

		} else if (constObj instanceof ConstTextMatrix
				&& mathElement.get(index) instanceof ConstTextMatrix) {
				addConstantToMathElement(mathElement, index, constObj);

		} else if (constObj instanceof ConstMatrix
				&& mathElement.get(index) instanceof ConstMatrix) {
				addConstantToMathElement(mathElement, index, constObj);

		} else if (constObj instanceof ConstText
				&& mathElement.get(index) instanceof ConstText) {
	
				addConstantToMathElement(mathElement, index, constObj);
		}

		
	}

	/**
	 * Rebuilds the constant name when the constant name contains curly brackets.
	 * 
	 * @param constObj
	 * @param constName
	 * @param constants
	 * @return updated constant name
	 */
	private String replaceConstNameHavingBrackets(Constant constObj,	String constName, Map<String, List<Constant>> constants) {
		
		// When the name has no brackets, it is returned unchanged.
		String updatedConstName = constName;
		if(SSDStringUtils.checkForOpenCloseCurlyBrackets(constObj.getName())){
			
			updatedConstName = constructFidDefName(updatedConstName, constants, false) ;
		}
		return updatedConstName;
	}

	/**
	 * Replaces the element at the given index with the given Constant.
	 * 
	 * @param mathElement
	 * @param index
	 * @param constObj
	 */
	private void addConstantToMathElement(List<IMathTermElement> mathElement,
			int index, Constant constObj) {
		mathElement.remove(index);
		mathElement.add(index, constObj);
	}

	/**
	 * this method generates the new {@link MathTerm} with given {@link MathTerm} 
	 * this method will not hold the reference of old {@link MathTerm}
	 * @param term
	 * @return new {@link MathTerm}
	 */

	public MathTerm setNewTermData(MathTerm term) {
		// A null term gives an empty new MathTerm, never null.
		MathTerm newTerm = new MathTerm(this);
		if (term != null) {
			for (IMathTermElement element : term.getMathElement()) {
				// Elements of a type not handled below come back null and are added to the new
				// term as null.
				IMathTermElement newElement = createNewIMathEle(element);
				newTerm.addElement(newElement);
			}
			return newTerm;
		}
		return newTerm;
	}

	/**this method generates new {@link IMathTermElement} based on the given {@link IMathTermElement}
	 * this method won't hold refernce of old {@link IMathTermElement}
	 * @param mathTermElement
	 * @return new element, or null for an unknown element type
	 */
	private IMathTermElement createNewIMathEle(
			IMathTermElement mathTermElement) {
		// Only the element object is new. The values handed to its setters are the ones read from
		// the old element.
		IMathTermElement newMathElement = null;
		if (mathTermElement instanceof SSDTerm) {
			newMathElement = new SSDTerm();
			((SSDTerm) newMathElement).setSsdTerm(((SSDTerm) mathTermElement)
					.getSsdTerm());
		} else if (mathTermElement instanceof SSDString) {
			newMathElement = new SSDString();
			((SSDString) newMathElement).setStrVal(((SSDString) mathTermElement)
					.getStrVal());
		} else if (mathTermElement instanceof SSDNumber) {
			newMathElement = new SSDNumber();
			((SSDNumber) newMathElement).setNumber(((SSDNumber) mathTermElement)
					.getNumber());
		} else if (mathTermElement instanceof MathFunction) {
			MathFunction oldFunc = (MathFunction) mathTermElement;
			newMathElement = new MathFunction(this);
			((MathFunction) newMathElement).setFunction(oldFunc.getFunction());
			((MathFunction) newMathElement).setParameter(setNewTermDataForLoop(oldFunc
					.getParameter()));

			// The binary parameter is copied only when present, so a null binary parameter stays
			// unset on the copy.
			if (oldFunc.getBinParam() != null)
				((MathFunction) newMathElement).setBinParam(setNewTermDataForLoop(oldFunc
						.getBinParam()));

		} else if (mathTermElement instanceof SSDOperator) {
			newMathElement = new SSDOperator();
			((SSDOperator) newMathElement).setOp(((SSDOperator) mathTermElement)
					.getOp());
		} else if (mathTermElement instanceof A2LVariable) {
			A2LVariable oldVariable = (A2LVariable) mathTermElement;
			newMathElement = new A2LVariable(this);
			((A2LVariable) newMathElement).setLabelName(oldVariable
					.getLabelName());
			((A2LVariable) newMathElement).setA2lCharacteristic(oldVariable
					.getA2lCharacteristic());
			((A2LVariable) newMathElement).setA2lSystemConstant(oldVariable
					.getA2lSystemConstant());
			((A2LVariable) newMathElement).setCalDataPhy(oldVariable
					.getCalDataPhy());
			((A2LVariable) newMathElement).setForFlag(oldVariable.isForFlag());
			((A2LVariable) newMathElement).setUsecase(oldVariable.getUsecase());
			((A2LVariable) newMathElement).setContactInfo(oldVariable
					.getContactInfo());
			((A2LVariable) newMathElement)
					.setRuleList(oldVariable.getRuleList());
			((A2LVariable) newMathElement)
					.setRuleInfo(oldVariable.getRuleInfo());
			((A2LVariable) newMathElement).setSsdNodeInfo(oldVariable
					.getSsdNodeInfo());
			((A2LVariable) newMathElement).setDependencyInfo(oldVariable
					.getDependencyInfo());

		} else if (mathTermElement instanceof Constant) {
			// Constant subclasses not handled in createNewConstElement give null.
			newMathElement = createNewConstElement(mathTermElement);

		}

		return newMathElement;
	}


	/**this method creates the new {@link IMathTermElement} based on the type of given {@link IMathTermElement}
	 *  If oldElement is instance of Constant it creates new Constant based on its inner data i.e it will not 
	 *  hold the reference of old Constant element  
	 *  
	 * @param ele - this is the responsible object which needs to be created new 
	 * @return new Constant element, or null for an unknown Constant type
	 */
	private IMathTermElement createNewConstElement(IMathTermElement ele) {
		IMathTermElement mathElement = null;


		if (ele instanceof ConstValue) {
			ConstValue old = (ConstValue) ele;
			mathElement = new ConstValue(this);
			((ConstValue) mathElement).setName(old.getName());
			((ConstValue) mathElement).setConstFunc(old.getConstFunc());
			((ConstValue) mathElement).setMathTerm(old.getMathTerm());
			((ConstValue) mathElement).setConstValue(old.getConstValue());
			((ConstValue) mathElement).setLineNo(old.getLineNo());
		} else if (ele instanceof ConstantArray) {
			ConstantArray old = (ConstantArray) ele;
			mathElement = new ConstantArray();
			((ConstantArray) mathElement).setName(old.getName());
			((ConstantArray) mathElement).setError(old.getError());
			((ConstantArray) mathElement).setLineNo(old.getLineNo());
			((ConstantArray) mathElement).setTempValList(old.getTempValList());
			((ConstantArray) mathElement).setValues(old.getValues());
			((ConstantArray) mathElement).setxNumber(old.getxNumber());
		} else if (ele instanceof ConstMatrix) {
			ConstMatrix old = (ConstMatrix) ele;
			mathElement = new ConstMatrix();
			((ConstMatrix) mathElement).setName(old.getName());
			((ConstMatrix) mathElement).setError(old.getError());
			((ConstMatrix) mathElement).setLineNo(old.getLineNo());
			((ConstMatrix) mathElement).setTempValList(old.getTempValList());
			((ConstMatrix) mathElement).setValues(old.getValues());
			((ConstMatrix) mathElement).setxNumber(old.getxNumber());
			((ConstMatrix) mathElement).setyNumber(old.getyNumber());
		} else if (ele instanceof ConstTextArray) {
			ConstTextArray old = (ConstTextArray) ele;
			mathElement = new ConstTextArray();
			((ConstTextArray) mathElement).setName(old.getName());
			((ConstTextArray) mathElement).setError(old.getError());
			((ConstTextArray) mathElement).setLineNo(old.getLineNo());
			((ConstTextArray) mathElement).setAxis(old.getAxis());
			((ConstTextArray) mathElement).setTempValList(old.getTempValList());
			((ConstTextArray) mathElement).setInternalValues(old.getInternalValues());
			((ConstTextArray) mathElement).setArrSize(old.getArrSize());
			((ConstTextArray) mathElement).setLabel(old.getLabel());
			((ConstTextArray) mathElement).setTxtArrayVal(old.getTxtArrayVal());
			
		} else if (ele instanceof ConstTextMatrix) {
			ConstTextMatrix old = (ConstTextMatrix) ele;
			mathElement = new ConstTextMatrix();
			((ConstTextMatrix) mathElement).setName(old.getName());
			((ConstTextMatrix) mathElement).setError(old.getError());
			((ConstTextMatrix) mathElement).setLineNo(old.getLineNo());
			((ConstTextMatrix) mathElement).setTempValList(old.getTempValList());
			((ConstTextMatrix) mathElement).setIntValMatrix(old.getIntValMatrix());
			((ConstTextMatrix) mathElement).setxNumber(old.getxNumber());
			((ConstTextMatrix) mathElement).setyNumber(old.getyNumber());
			((ConstTextMatrix) mathElement).setLabel(old.getLabel());
			((ConstTextMatrix) mathElement).setTxtArrayVal(old.getTxtArrayVal());
		} else if (ele instanceof ConstText) {

			ConstText old = (ConstText) ele;
			mathElement = new ConstText(this);
			((ConstText) mathElement).setName(old.getName());
			((ConstText) mathElement).setConstFunc((ConstFunctions) createNewConstFumc(old.getConstFunc()));
			((ConstText) mathElement).setText(old.getText());
		}

		return mathElement;
	}

	/**this method creates the new {@link IMathTermElement} based on the given IMathTermElement
	 *i.e it won't hold the reference of old IMathTermElement  
	 * 
	 * @param ele - oldElement 
	 * @return new function element
	 */
	private IMathTermElement createNewConstFumc(IMathTermElement ele) {
		IMathTermElement mathElement = null;

		if (ele instanceof IFFunc) {

			IFFunc oldFunc = (IFFunc) ele;

			IFFunc nwFunc = new IFFunc(this);

			nwFunc.setCondition(oldFunc.getCondition());
			nwFunc.setTrueTerm(oldFunc.getTrueTerm());
			nwFunc.setFalseTerm(oldFunc.getFalseTerm());
			mathElement = nwFunc;

		} else if (ele instanceof VblkFunc) {

			VblkFunc oldFunc = (VblkFunc) ele;

			mathElement = new VblkFunc(this);

			((VblkFunc) mathElement).setIndex(oldFunc.getIndex());
			((VblkFunc) mathElement).setVariable(oldFunc.getVariable());
			((VblkFunc) mathElement).setLineNo(oldFunc.getLineNo());
			((VblkFunc) mathElement).setConstName(oldFunc.getConstName());
			((VblkFunc) mathElement).setForLoopFlag(oldFunc.isForLoopFlag());

		}

		return mathElement;
	}

	/**
	 * This method is used to get label Axis description from A2L file
	 * and return the array of decimal format of x and y axis.
	 * @param lblChar
	 * @param axis
	 * @return decimal format of x and y axis of label
	 */
	public Integer[] getADecFactorial(Characteristic lblChar, Axis axis) {
		// Index 0 holds the digits before the point and index 1 the digits after it. Both stay
		// null when no format is found. For example, "%8.3" becomes "8.3" and gives [8, 3], and
		// "%5" gives [5, null].
		Integer[] factorial = new Integer[2];
		AxisDescription axsDesc = ssdGnrRulesInstance.getAxsDesc(lblChar, axis);
		String format =null;
		// The axis description's format takes precedence over the characteristic's own format.
		if(axsDesc!=null){
			format = axsDesc.getFormat();
		}
		else{
			format =  lblChar.getFormat();
		}
		if (format != null && !format.isEmpty()) {
			if (format.contains("%")) {
				format = format.replaceAll("%", "").trim();

			}
			if(format.contains(".")){
			// split takes a regular expression, so the dot is escaped.
			String[] forArr = format.split("\\.");

			if (forArr.length > 0) {
				// parseInt throws NumberFormatException for any part that is not a plain integer.
				factorial[1] = Integer.parseInt(forArr[1]);
				factorial[0] = Integer.parseInt(forArr[0]);

			}}else {
				factorial[0] = Integer.parseInt(format);
			}
		}
		return factorial;
	}
	/**
	 * This method gets the all map of A2L labels and system constants  and matches with labels and constants
	 * present in SSD file and sets A2L details of labels/system constants in {@link A2LVariable} object present in
	 * map.
	 * @param SSDfile
	 * @param allVarsMap
	 * 
	 */
	public void setA2LDataInA2LVar(SSDFile SSDfile,Map<String, List<A2LVariable>> allVarsMap) {
		Map<String, Characteristic> allModulesLabels = null;
		Map<String, SystemConstant> allModulesSystemCons = null;
		
		allModulesLabels = a2lData.getAllModulesLabels();
		allModulesSystemCons = a2lData.getAllModulesSystemConstant();

		// Label names come first and system constants follow. A name present in both maps appears
		// twice.
		List<String> lblsAndSystemConstants = new ArrayList<>(
				allModulesLabels.keySet());
	
		lblsAndSystemConstants.addAll(allModulesSystemCons.keySet());

		for (Map.Entry<String, List<A2LVariable>> variableListEntry : allVarsMap
				.entrySet()) {
		
			List<A2LVariable> varList = variableListEntry.getValue();
			
			for (A2LVariable variable : varList) {
				String varName = variable.getLabelName();

				// Wildcard names are tested against every A2L name, and other names are looked up
				// directly.
				if (SSDStringUtils.isWildCardLabel(varName)) {
					validateAndAddWildCardLabelsOfSSD(variable, varName,
							lblsAndSystemConstants);
				} else {
						// Names still holding a '{' get no A2L data here and are not reported from
						// this loop.
						if(varName.contains("{"))
						continue;
						if(variable.getUsecase() != null){
							//add all complience usecase labels
							String usecase = variable.getUsecase().name();
							addCompliUseCaseLabel(usecase, varName) ;
						}
					// The label is reported before the warning-file check, so names listed in
					// warningFileMap still reach the report but get no A2L data.
					rptInstance.addLabelsFrmSSDFile(varName);
					if(!warningFileMap.isEmpty()){
						if(warningFileMap.containsKey(varName)){
							continue;
						}
					}
					// The lookups use the name returned by getVariableNameForFidCheck, while the
					// variable keeps its original label name.
					varName = SSDStringUtils.getVariableNameForFidCheck(varName);
					
					// A characteristic wins over a system constant of the same name. Cal data is
					// set only when calDataMap holds that name.
					if (allModulesLabels.get(varName) != null) {
						variable.setA2lCharacteristic(allModulesLabels
								.get(varName));
						
						
						if(calDataMap.get(varName)!=null){
						variable.setCalDataPhy(calDataMap.get(varName).getCalDataPhy());
						}
						
					}	else if (allModulesSystemCons.get(varName) != null) {
							variable.setA2lSystemConstant(allModulesSystemCons
									.get(varName));
						}
					
					
				}
			}
		}
		//remove all the labels which are matched with wildcards
		//using wildCardMap
		removeLabelFromMap(wildCardMap, SSDfile);
		
	}

	
	/**
	 * This Method adds WildCard A2L labels of SSD file into A2LVariableList with Wildcard
	 * structure. 
	 * @param variable
	 * @param varName
	 * @param getAllLblSysConst
	 */
	private void validateAndAddWildCardLabelsOfSSD(A2LVariable variable,String varName, List<String> getAllLblSysConst) {
			//usecase of the SSD section the variable belongs to, may be null
			UseCases usecase = variable.getUsecase(); 
			
			// Every A2L name is tested for each wildcard variable, so the cost grows with the
			// number of labels and system constants.
			for (String name : getAllLblSysConst) {
				validateAndAddLblsInSSDFile(varName, usecase, name);
			}
	
	}
	
}
