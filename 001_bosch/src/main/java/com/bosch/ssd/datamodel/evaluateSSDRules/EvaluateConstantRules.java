/*
 * Evaluates a parsed constant definition and adds the result to the SSDFile's constant map, which
 * holds a list of constants for each name. evaluateRules picks a path by the concrete Constant
 * subtype. Scalar values have their MathTerm rebuilt and evaluated. Text constants are copied with
 * rebuilt function terms. Arrays and matrices have their size terms evaluated and are then filled
 * from the constant's temporary value list, and text arrays and text matrices also turn each
 * verbal token into an internal number through the conversion table of the variable named by their
 * label. Shared state lives in the SSDModelUtils singleton: its integer, konst and
 * evaluation-error settings frame each scalar evaluation, and every diagnostic goes to its report
 * message builders and syntax error list.
 */
package com.bosch.ssd.datamodel.evaluateSSDRules;

import com.bosch.calmodel.a2ldata.A2LFileInfo;
import com.bosch.calmodel.a2ldata.module.axis.AxisDescription;
import com.bosch.calmodel.a2ldata.module.compute.CompuMethodTable;
import com.bosch.calmodel.a2ldata.module.compute.CompuVtab;
import com.bosch.calmodel.caldata.CalData;
import com.bosch.checkssd.reports.reportMessage.ReportMessages;
import com.bosch.ssd.datamodel.SSDFile;
import com.bosch.ssd.datamodel.a2lvariable.A2LVariable;
import com.bosch.ssd.datamodel.constant.ConstMatrix;
import com.bosch.ssd.datamodel.constant.ConstText;
import com.bosch.ssd.datamodel.constant.ConstTextArray;
import com.bosch.ssd.datamodel.constant.ConstTextMatrix;
import com.bosch.ssd.datamodel.constant.ConstValue;
import com.bosch.ssd.datamodel.constant.Constant;
import com.bosch.ssd.datamodel.constant.ConstantArray;
import com.bosch.ssd.datamodel.constantfunctions.MPMaxMinFunc;
import com.bosch.ssd.datamodel.constantfunctions.SearchFctFunction;
import com.bosch.ssd.datamodel.constantfunctions.SrcFunc;
import com.bosch.ssd.datamodel.constantfunctions.VblkFunc;
import com.bosch.ssd.datamodel.constantfunctions.VersionFunction;
import com.bosch.ssd.datamodel.mathterm.ConstFunctions;
import com.bosch.ssd.datamodel.mathterm.IMathTermElement;
import com.bosch.ssd.datamodel.mathterm.MathTerm;
import com.bosch.ssd.datamodel.mathterm.SSDString;
import com.bosch.ssd.datamodel.util.Axis;
import com.bosch.ssd.datamodel.util.SSDGenericsForRules;
import com.bosch.ssd.datamodel.util.SSDModelUtils;
import com.bosch.ssd.datamodel.util.SSDDataConstants;

import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.Vector;

/**
 * Holds no fields: each method fetches the SSDModelUtils singleton itself, so one instance can
 * evaluate any number of constants in turn.
 */
public class EvaluateConstantRules {

	/**
	 * This method will check the type of Constant Object
	 * and calls the relevant method.
	 * 
	 * @param a2lfileInfo
	 * @param calDataMap
	 * @param ssdFileModel
	 * @param constObj
	 * @param IsCurlyFIDName
	 */
	public void evaluateRules(A2LFileInfo a2lfileInfo,
			Map<String,CalData> calDataMap,
			SSDFile ssdFileModel, 
			Constant constObj,
			boolean IsCurlyFIDName){

		// Scalar branch: the name is swapped for its constructed form while the value is evaluated
		// and stored, then restored at the end so the caller's object keeps its original name.
		if(constObj instanceof ConstValue) {

			ConstValue valObj = (ConstValue)constObj;
			// This fresh object is only a fallback; the clone of valObj replaces it below when
			// cloning succeeds.
			ConstValue nwObj = new ConstValue();
			MathTerm term=null;
		
			MathTerm tmpTerm=null;
			
			// Kept so constObj can get its original name back after the stored copy has taken the
			// constructed one.
			String backUpName=valObj.getName();
			String lblname=backUpName;
			StringBuilder tmpBuilder = new StringBuilder("");

			// Singleton shared by all constants: the integer and konst flags, the evaluation error
			// code and the report builders all live here.
			SSDModelUtils modUtlInst = SSDModelUtils.getInstance();
			
			// valObj and constObj are the same object, so renaming constObj also renames valObj;
			// the error text and the map key below therefore use this constructed name.
			lblname= modUtlInst.ConstructFidDefName(lblname,ssdFileModel);
			
			((ConstValue)constObj).setName(lblname);
			
			//if expression
			term=valObj.getMathTerm();
			
			
			// A trailing SSDString "," is dropped so the term does not end in a separator element.
			// The term must hold at least one element here, because the index used is size()-1.
			if (term.getMathElement().get(term.getMathElement().size()-1) instanceof SSDString){
				SSDString str = (SSDString)term.getMathElement().get(term.getMathElement().size()-1);
				if (str.getStrVal().equals(",")){
					term.getMathElement().remove(term.getMathElement().size()-1);
				}
			}
			
			// setNewTermData builds tmpTerm from term; tmpTerm is what stays on the stored copy,
			// while term is what gets evaluated.
			tmpTerm = modUtlInst.setNewTermData(term);
			
			//FunctionDefinition
			if ((tmpTerm.getMathElement().size() == 1) && 
					(tmpTerm.getMathElement().get(0) == null) && 
					(valObj.getConstFunc() != null)
					){
				// A single null element with a function present means the definition consists only
				// of a function, so the function becomes the sole element and receives the
				// IsCurlyFIDName argument as its for-loop flag.
				tmpTerm.getMathElement().clear();
				tmpTerm.getMathElement().add(0, valObj.getConstFunc());
				valObj.getConstFunc().setForLoopFlag(IsCurlyFIDName);
			}

			// The result of replaceValidConstant is the term that evaluate() works on; tmpTerm is
			// put back on the object after evaluation.
			term = modUtlInst.replaceValidConstant(term,tmpTerm);
			
			valObj.setMathTerm(term);
			// evaluate() runs with these singleton settings, and they are reset right after it so
			// the next constant does not start with this constant's values.
			modUtlInst.setInteger(valObj.isInteger());
			modUtlInst.setKonstFlag(true);
			// -1 means no error; any value above -1 after evaluate() is treated as an error code.
			modUtlInst.setEvalErr(-1);
			
			valObj.evaluate();

			// On error, the message text from ReportMessages.errorText and the source line go to
			// the error builder and the syntax error list. The code is then reset to -1, and the
			// value is still stored below.
			if (modUtlInst.getEvalErr()>-1) {
				
				tmpBuilder.append(String.format(Locale.US,"ERROR : %s in formula of label  %s ,line %d \r\n", ReportMessages.errorText(modUtlInst.getEvalErr()),valObj.getName(),valObj.getLineNo()));
				tmpBuilder.append(valObj.getCurLine() + "\r\n\r\n");
				modUtlInst.getRptInstance().getRptMsgInstance().getDirErrMsgBuilder().append(tmpBuilder.toString());
				modUtlInst.getRptInstance().getRptMsgInstance().getSyntaxErrList().add(tmpBuilder.toString());
				modUtlInst.setEvalErr(-1);
				List<String> constNameList = modUtlInst.getConstNamesList();
				// indexOf keeps each failing name in the singleton's list only once, even when the
				// same name fails several times.
				if (constNameList.indexOf(valObj.getName()) == -1) {
					constNameList.add(valObj.getName());
				}
			}

			// Both flags go back to false whatever the outcome, because later constants read the
			// same singleton.
			modUtlInst.setInteger(false);
			modUtlInst.setKonstFlag(false);
			// The stored copy therefore carries tmpTerm, not the term used for evaluation.
			valObj.setMathTerm(tmpTerm);
			try {
				// Only the clone goes into the map. If clone throws, the empty ConstValue created
				// above is stored instead.
				nwObj = (ConstValue)valObj.clone();
			} catch (CloneNotSupportedException e) {				
			}

			// Stored under the constructed name, which is why the original name is restored only
			// after this call.
			setConstValInMap(nwObj,ssdFileModel);
			((ConstValue)constObj).setName(backUpName);
		}
		else if (constObj instanceof ConstantArray) {
			
			// Unlike the scalar and text branches, the array and matrix helpers rename only names
			// that contain curly braces, and they do not restore the original name.
			ConstantArray array = (ConstantArray)constObj;
			populateConstArray(array,ssdFileModel);
			
		}
		else if (constObj instanceof ConstText) {
			
			// Text branch: a fresh ConstText receives the constructed name and the needed data,
			// and constObj gets its original name back afterwards.
			String lblname = ((ConstText)constObj).getName();
			String backUpNm = lblname;
			SSDModelUtils modUtlInst = SSDModelUtils.getInstance();
			
			lblname = modUtlInst.ConstructFidDefName(lblname,ssdFileModel); 
			
			((ConstText)constObj).setName(lblname);
			ConstText txtObj = new ConstText();
			txtObj.setName(constObj.getName());
			// With a function attached, its argument terms are rebuilt and written back into the
			// same function object, which txtObj then shares with constObj. A function of a type
			// not listed here leaves txtObj with neither function nor text.
			if (((ConstText)constObj).getConstFunc() != null){
				ConstFunctions func = ((ConstText)constObj).getConstFunc();
				//if FunctionDefinition
				if (func instanceof VblkFunc){
					MathTerm index = modUtlInst.setNewTermData(((VblkFunc)func).getIndex());
					MathTerm variable = modUtlInst.setNewTermData(((VblkFunc)func).getVariable());
					((ConstText)constObj).getMathTermElement();
					((VblkFunc)func).setIndex(index);
					((VblkFunc)func).setVariable(variable);
					txtObj.setConstFunc(func);
				}
				//if FunctionDefinition
				else if(func instanceof MPMaxMinFunc){
					// MPMaxMinFunc: the variable and both range terms, x and y, are rebuilt.
					MathTerm variable = modUtlInst.setNewTermData(((MPMaxMinFunc)func).getVariable());
					MathTerm xTerm =modUtlInst.setNewTermData(((MPMaxMinFunc)func).getxRangeTerm());
					MathTerm yTerm =modUtlInst.setNewTermData(((MPMaxMinFunc)func).getyRangeTerm());
					((ConstText)constObj).getMathTermElement();
					((MPMaxMinFunc)func).setVariable(variable);
					((MPMaxMinFunc)func).setxRangeTerm(xTerm);
					((MPMaxMinFunc)func).setyRangeTerm(yTerm);
					txtObj.setConstFunc(func);
				}
				//if FunctionDefinition
				else if(func instanceof SrcFunc){
					// SrcFunc: the variable and index terms are rebuilt.
					MathTerm variable = modUtlInst.setNewTermData(((SrcFunc)func).getVariable());
					MathTerm index = modUtlInst.setNewTermData(((SrcFunc)func).getIndex());
					((ConstText)constObj).getMathTermElement();
					((SrcFunc)func).setIndex(index);
					((SrcFunc)func).setVariable(variable);
					txtObj.setConstFunc(func);
				}
				//if FunctionDefinition
				else if(func instanceof VersionFunction){
					// VersionFunction: only its single function variable is rebuilt.
					MathTerm versionVar = modUtlInst.setNewTermData(((VersionFunction)func).getFuncVariable());
					((ConstText)constObj).getMathTermElement();
					((VersionFunction)func).setFuncVariable(versionVar);
					txtObj.setConstFunc(func);
				}
				//if FunctionDefinition
				else if(func instanceof SearchFctFunction){
					// SearchFctFunction: only the label variable is rebuilt.
					MathTerm srchFctVar = modUtlInst.setNewTermData(((SearchFctFunction)func).getLabelVariable());
					((ConstText)constObj).getMathTermElement();
					((SearchFctFunction)func).setLabelVariable(srchFctVar);
					txtObj.setConstFunc(func);
				}
			}
			else{
				((ConstText)constObj).getMathTermElement();
				// Without a function, only the plain text is carried over.
				txtObj.setText(((ConstText)constObj).getText());
			}
			
			// The result map, source line and line number are copied in every case, so reports
			// about the stored copy point to the original definition.
			txtObj.setResValMap(((ConstText)constObj).getResValMap());
			txtObj.setCurLine(((ConstText)constObj).getCurLine());
			txtObj.setLineNo(((ConstText)constObj).getLineNo());
			
			setConstValInMap(txtObj,ssdFileModel);
			((ConstText)constObj).setName(backUpNm);
		}
		else if (constObj instanceof ConstMatrix) {
			
			ConstMatrix matrix = (ConstMatrix)constObj;
			populateConstMatrix(matrix,ssdFileModel);
	
		}
		else if (constObj instanceof ConstTextArray) {
			
			ConstTextArray constTxtArr = (ConstTextArray)constObj;
			populateConstTextArray(constTxtArr,ssdFileModel);
			
		}
		else if (constObj instanceof ConstTextMatrix) {
			
			ConstTextMatrix constTxtMat = (ConstTextMatrix)constObj;
			populateConstTextMatrix(constTxtMat,ssdFileModel);

		}
	}

	/**
	 * This method populates ConstArray.
	 * @param array
	 * @param ssdFileModel
	 */
	private void populateConstArray(ConstantArray array,SSDFile ssdFileModel){

		// Taken before the rename. chkForValidVarName returns the same object, so this is still
		// the array's own list.
		List<Double> tempValList = array.getTempValList();
		MathTerm xSize=null;
		MathTerm tmpTerm = null;
		
		// A name containing both '{' and '}' is rewritten, and its map entry becomes a one-element
		// list holding this array, even if the size check below fails.
		array = (ConstantArray)chkForValidVarName(array,ssdFileModel);
		
		int xPos=0;
		StringBuilder tmpBuilder = new StringBuilder("");
		SSDModelUtils modUtlInst = SSDModelUtils.getInstance();
		
		
		// Expands a "\..." marker in the source line into the actual values so reports show them;
		// for example, values 1.0 and 2.0 give " 1.0, 2.0, ".
		StringBuilder arrBuilder = new StringBuilder(" ");
		for (Double arrVal : array.getTempValList()) {
			arrBuilder.append(arrVal + ", ");
		}
		
			if (array.getCurLine().contains("\\...")) {
			String str = array.getCurLine();
			str = str.replace("\\...", arrBuilder.toString());
			array.setCurLine(str);
		}
		
		Double[] valArray = array.getValues();
		xSize=array.getxNumber();
		
		// The size term is rebuilt, resolved and then evaluated; the cast to int truncates, so 3.9
		// gives 3. The rebuilt term replaces the stored size term only if the check below passes.
		tmpTerm = modUtlInst.setNewTermData(xSize);
		xSize = modUtlInst.replaceValidConstant(xSize, tmpTerm);
		
		xPos=(int)xSize.evaluate();
		// Fewer values than the size: two errors are logged, error 1792 is set on the array, and
		// it returns before setConstValInMap.
		if (tempValList.size()<xPos) {
			tmpBuilder.append(String.format(Locale.US, "ERROR: number '%d' is greater than the number of values '%d', line %d \r\n", xPos, tempValList.size(), array.getLineNo()));
			tmpBuilder.append(array.getCurLine() + "\r\n\r\n");
			
			modUtlInst.getRptInstance().getRptMsgInstance().getDirLogMsgBuilder().append(tmpBuilder.toString());
			modUtlInst.getRptInstance().getRptMsgInstance().getDirErrMsgBuilder().append(tmpBuilder.toString());
			modUtlInst.getRptInstance().getRptMsgInstance().getSyntaxErrList().add(tmpBuilder.toString());
			
			 tmpBuilder = new StringBuilder("");
			tmpBuilder.append(String.format(Locale.US,"ERROR: evaluation problem at constant ARRAY, line %d \r\n",array.getLineNo()));
			tmpBuilder.append(array.getCurLine() + "\r\n\r\n");
			
			modUtlInst.getRptInstance().getRptMsgInstance().getDirErrMsgBuilder().append(tmpBuilder.toString());
			modUtlInst.getRptInstance().getRptMsgInstance().getSyntaxErrList().add(tmpBuilder.toString());
			array.setError(1792);
			return;
		}
		else if (tempValList.size()>xPos) {
			// More values than the size is only a warning; the extra values are dropped below. For
			// example, size 3 with values 1, 2, 3, 4 stores [1, 2, 3].
			tmpBuilder.append(String.format(Locale.US, "WARNING: number '%d' is lower than the number of values '%d', line %d\r\n", xPos, tempValList.size(), array.getLineNo()));
			tmpBuilder.append("         This may cause wrong check results! \r\n");
			tmpBuilder.append(array.getCurLine() + "\r\n\r\n");
			
			modUtlInst.getRptInstance().getRptMsgInstance().getDirLogMsgBuilder().append(tmpBuilder.toString());
			modUtlInst.getRptInstance().getRptMsgInstance().getDirErrMsgBuilder().append(tmpBuilder.toString());
			modUtlInst.getRptInstance().getRptMsgInstance().getSyntaxErrList().add(tmpBuilder.toString());
		}
		// Exactly xPos values are copied from the front of the list, so a size of 0 stores an
		// empty array.
		valArray=new Double[xPos];
		array.setxNumber(tmpTerm);
		for(int i=0; i<valArray.length;i++) {
			valArray[i]= tempValList.get(i);
		}
		array.setValues(valArray);
		setConstValInMap(array,ssdFileModel);
	}
	
	/**
	 * This method will populate the constMatrix.
	 * 
	 * @param matrix
	 * @param ssdFileModel
	 */
	private void populateConstMatrix(ConstMatrix matrix,SSDFile ssdFileModel){

		MathTerm xTerm = null;
		MathTerm yTerm = null;
		MathTerm tmpTerm = null;
		SSDModelUtils modUtlInst = SSDModelUtils.getInstance();
		
	
		// Both dimensions are evaluated the same way as the array size, but the rebuilt terms are
		// written back at once, so they stay on the matrix even if the count check fails.
		xTerm = matrix.getxNumber();

		tmpTerm = modUtlInst.setNewTermData(xTerm);
		xTerm = modUtlInst.replaceValidConstant(xTerm, tmpTerm);
		int xIndex=(int)xTerm.evaluate();
		matrix.setxNumber(tmpTerm);
		

		yTerm = matrix.getyNumber();
		tmpTerm = modUtlInst.setNewTermData(yTerm);
		yTerm = modUtlInst.replaceValidConstant(yTerm, tmpTerm);
		int yIndex=(int)yTerm.evaluate();
		matrix.setyNumber(tmpTerm);

		StringBuilder tmpBuilder = new StringBuilder("");
		int xCounter = 0,yCounter=0,listIndex=0;
		// Taken before the rename; chkForValidVarName returns the same object.
		List<Double> tempValList = matrix.getTempValList();
		
		//Check for Validity of Constant Name and change it and add to SSDModel (merged Constant)
		matrix = (ConstMatrix)chkForValidVarName(matrix,ssdFileModel);
		
		
		StringBuilder arrBuilder = new StringBuilder(" ");
		for (Double arrVal : matrix.getTempValList()) {
			arrBuilder.append(arrVal + ", ");
		}
		
		
		// Same "\..." expansion as for arrays, so the reported line lists the values.
		if (matrix.getCurLine().contains("\\...")) {
			String str = matrix.getCurLine();
			str = str.replace("\\...", arrBuilder.toString());
			matrix.setCurLine(str);
		}
		
		// The expected count is xIndex*yIndex. For a 2 by 3 matrix, 5 values give an error that
		// returns with code 1792 and nothing stored; 7 values give a warning and the first 6 are
		// used.
		if (tempValList.size() < (xIndex*yIndex)){
			tmpBuilder.append(String.format(Locale.US, "ERROR: number '%d' is greater than the number of values '%d', line %d \r\n", (xIndex*yIndex), tempValList.size(), matrix.getLineNo()));
			tmpBuilder.append(matrix.getCurLine() + "\r\n\r\n");

			modUtlInst.getRptInstance().getRptMsgInstance().getDirLogMsgBuilder().append(tmpBuilder.toString());
			modUtlInst.getRptInstance().getRptMsgInstance().getDirErrMsgBuilder().append(tmpBuilder.toString());
			modUtlInst.getRptInstance().getRptMsgInstance().getSyntaxErrList().add(tmpBuilder.toString());
			tmpBuilder = new StringBuilder("");
			tmpBuilder.append(String.format(Locale.US,"ERROR: evaluation problem at constant MATRIX, line %d \r\n",matrix.getLineNo()));
			tmpBuilder.append(matrix.getCurLine() + "\r\n\r\n");

			modUtlInst.getRptInstance().getRptMsgInstance().getDirErrMsgBuilder().append(tmpBuilder.toString());
			modUtlInst.getRptInstance().getRptMsgInstance().getSyntaxErrList().add(tmpBuilder.toString());
			matrix.setError(1792);
			return;
		}
		else if (tempValList.size() > (xIndex*yIndex)){
			tmpBuilder.append(String.format(Locale.US, "WARNING: number '%d' is lower than the number of values '%d', line %d\r\n", (xIndex*yIndex), tempValList.size(),matrix.getLineNo()));
			tmpBuilder.append("         This may cause wrong check results! \r\n");
			tmpBuilder.append(matrix.getCurLine() + "\r\n\r\n");

			modUtlInst.getRptInstance().getRptMsgInstance().getDirLogMsgBuilder().append(tmpBuilder.toString());
			modUtlInst.getRptInstance().getRptMsgInstance().getDirErrMsgBuilder().append(tmpBuilder.toString());
			modUtlInst.getRptInstance().getRptMsgInstance().getSyntaxErrList().add(tmpBuilder.toString());
		}
		
		Double[][] valMatrix = matrix.getValues();
		// Values fill the matrix column by column, with x changing fastest. With x=2, y=3 and
		// values a to f: [0][0]=a, [1][0]=b, [0][1]=c, [1][1]=d, [0][2]=e, [1][2]=f.
		valMatrix = new Double[xIndex][yIndex];
		
		for (yCounter=0;yCounter<yIndex;yCounter++){
			for (xCounter=0; xCounter< xIndex; xCounter++){
				valMatrix[xCounter][yCounter] = tempValList.get(listIndex);
				listIndex++;
			}
		}
		
				
		matrix.setValues(valMatrix);
		setConstValInMap(matrix,ssdFileModel);
	}
	
	/**
	 * Resolves a text array: evaluates its size, checks it against the token count, then decodes
	 * each token into an internal value through the verbal table of the label's variable, and
	 * stores both the text array and the numeric array.
	 */
	private void populateConstTextArray(ConstTextArray constTxtArr,SSDFile ssdFileModel){

		int counter = 0, xCnt = 0;
		int err = 0;
		List<String> tmpValList = constTxtArr.getTempValList();
		SSDModelUtils ssdModUtilInst = SSDModelUtils.getInstance();
		
		String[] valArray = constTxtArr.getTxtArrayVal();
		Double[] intArr = constTxtArr.getInternalValues();

		String token="";
		// Passed to getAxsDesc to look for an axis-specific conversion; when none is found, the
		// characteristic's own conversion is used.
		Axis axis= constTxtArr.getAxis();

		CompuVtab vTabObj = null;
		AxisDescription axsDesc =  null;
		MathTerm xTerm = null;
		MathTerm tmpTerm = null;

		List<String> tempValList = constTxtArr.getTempValList();
		SSDModelUtils modUtlInst = SSDModelUtils.getInstance();
		
		
		//Check for Validity of Constant Name and change it and add to SSDModel (merged Constant)
		constTxtArr = (ConstTextArray)chkForValidVarName(constTxtArr,ssdFileModel);

		
		StringBuilder arrBuilder = new StringBuilder(" ");
		StringBuilder tmpBuilder = new StringBuilder();
		for (String arrVal : constTxtArr.getTempValList()) {
			arrBuilder.append(arrVal + ", ");
		}
		if (constTxtArr.getCurLine().contains("\\...")) {
			String str = constTxtArr.getCurLine();
			str = str.replace("\\...", arrBuilder.toString());
			constTxtArr.setCurLine(str);
		}
		
		// The size is evaluated like the matrix dimensions, and the rebuilt term is stored before
		// the count is checked.
		xTerm = constTxtArr.getArrSize();
		tmpTerm = modUtlInst.setNewTermData(xTerm);
		xTerm = modUtlInst.replaceValidConstant(xTerm, tmpTerm);
		
		xCnt = (int)xTerm.evaluate();
		constTxtArr.setArrSize(tmpTerm);
		
		// A shortage aborts with two errors and error 1792; a surplus only warns, and the extra
		// tokens are ignored by the loop below.
		if (tempValList.size() < xCnt){
			tmpBuilder.append(String.format(Locale.US, "ERROR: number '%d' is greater than the number of values '%d', line %d \r\n", xCnt, tempValList.size(),constTxtArr.getLineNo()));
			tmpBuilder.append(constTxtArr.getCurLine() + "\r\n\r\n");

			modUtlInst.getRptInstance().getRptMsgInstance().getDirLogMsgBuilder().append(tmpBuilder.toString());
			modUtlInst.getRptInstance().getRptMsgInstance().getDirErrMsgBuilder().append(tmpBuilder.toString());
			modUtlInst.getRptInstance().getRptMsgInstance().getSyntaxErrList().add(tmpBuilder.toString());
			tmpBuilder = new StringBuilder();
			tmpBuilder.append(String.format(Locale.US,"ERROR: evaluation problem at constant TEXTARRAY, line %d \r\n",constTxtArr.getLineNo()));
			tmpBuilder.append(constTxtArr.getCurLine() + "\r\n\r\n");

			modUtlInst.getRptInstance().getRptMsgInstance().getDirErrMsgBuilder().append(tmpBuilder.toString());
			modUtlInst.getRptInstance().getRptMsgInstance().getSyntaxErrList().add(tmpBuilder.toString());
			constTxtArr.setError(1792);
			return;
		}
		else if (tempValList.size() > xCnt){
			tmpBuilder.append(String.format(Locale.US, "WARNING: number '%d' is lower than the number of values '%d', line %d\r\n", xCnt, tempValList.size(),constTxtArr.getLineNo()));
			tmpBuilder.append("         This may cause wrong check results! \r\n");
			tmpBuilder.append(constTxtArr.getCurLine() + "\r\n\r\n");

			modUtlInst.getRptInstance().getRptMsgInstance().getDirLogMsgBuilder().append(tmpBuilder.toString());
			modUtlInst.getRptInstance().getRptMsgInstance().getDirErrMsgBuilder().append(tmpBuilder.toString());
			modUtlInst.getRptInstance().getRptMsgInstance().getSyntaxErrList().add(tmpBuilder.toString());
		}

		// A size of zero or less stores nothing and adds no further message.
		if (xCnt> 0){
			valArray = new String[xCnt];
			intArr = new Double[xCnt];

			// The first element of the label names the variable whose conversion table decodes the
			// tokens. Without a label, an evaluation error is reported and nothing is stored.
			if (constTxtArr.getLabel() != null){
				A2LVariable variable=null;
				// A string element is looked up via getA2LValues. Any other element is cast to
				// A2LVariable, and its physical calibration data is normalised for the file format
				// first.
				if (constTxtArr.getLabel().getMathElement().get(0) instanceof SSDString){
					variable = (A2LVariable)ssdModUtilInst.getA2LValues((IMathTermElement)constTxtArr.getLabel().getMathElement().get(0));
				}
				else{
					variable = (A2LVariable)constTxtArr.getLabel().getMathElement().get(0);
					variable.setCalDataPhy(modUtlInst.normalizeValueForfileFormats(variable.getCalDataPhy(),variable.getA2lCharacteristic()));
				}
				if (variable != null){
					variable = ssdModUtilInst.gatValidVariable(variable);
					// getCount repeats the count comparison with y fixed at 1. The shortage case
					// already returned above, so here it returns 0.
					err=getCount(xCnt,1, tmpValList.size(), constTxtArr.getLineNo());

					if (err == 0){
						axsDesc = SSDGenericsForRules.getInstance().getAxsDesc(variable.getA2lCharacteristic(), axis);

						CompuMethodTable conversion=null;
						if (axsDesc != null){
							// Both paths cast the conversion to CompuMethodTable and its table
							// reference to CompuVtab, so the chosen conversion has to be a verbal
							// table.
							conversion = (CompuMethodTable)axsDesc.getCompuMethodRef().getConversion();

							vTabObj = (CompuVtab)conversion.getCompuTabRef();
						}
						else{
							vTabObj = (CompuVtab)((CompuMethodTable)variable.getA2lCharacteristic().getCompuMethodRef().getConversion()).getCompuTabRef();
						}
						counter = 0;
						// Walks exactly xCnt tokens; tokens beyond the size are never read.
						while(counter<(xCnt*1)) {
							
							token =  tmpValList.get(counter);

							// One layer of enclosing parentheses or brackets is stripped before
							// lookup, so "(ON)" and "[ON]" both become "ON".
							if (token.startsWith("(") && token.endsWith(")")) {
								token = token.substring(1,token.lastIndexOf(")"));
							}
							else if (token.startsWith("[") && token.endsWith("]")){
								token = token.substring(1,token.lastIndexOf("]"));
							}
							// DBL_DEF_VAL marks a token that the table could not resolve.
							double iVal = modUtlInst.getIntValForVerbalValues(vTabObj, token);
							if (iVal != SSDDataConstants.DBL_DEF_VAL){
								intArr[counter] = iVal;
								valArray[counter] = token;
								counter++;
							}
							else{
								// An unresolved token longer than one character aborts the whole
								// array with two errors and stores nothing. A one-character token
								// leaves null at its index in both arrays.
								if (token.length() > 1){
								
									tmpBuilder = new StringBuilder();
									tmpBuilder.append(String.format(Locale.US, "ERROR: can't evaluate verbal value \"%s\", line %d\r\n", token, constTxtArr.getLineNo()));
									tmpBuilder.append(constTxtArr.getCurLine() + "\r\n\r\n");

									modUtlInst.getRptInstance().getRptMsgInstance().getDirLogMsgBuilder().append(tmpBuilder.toString());
									modUtlInst.getRptInstance().getRptMsgInstance().getDirErrMsgBuilder().append(tmpBuilder.toString());
									modUtlInst.getRptInstance().getRptMsgInstance().getSyntaxErrList().add(tmpBuilder.toString());
									
									 tmpBuilder = new StringBuilder();
									tmpBuilder.append(String.format(Locale.US,"ERROR: evaluation problem at constant TEXTARRAY, line %d\r\n",constTxtArr.getLineNo()));
									tmpBuilder.append(constTxtArr.getCurLine() + "\r\n\r\n");

									modUtlInst.getRptInstance().getRptMsgInstance().getDirErrMsgBuilder().append(tmpBuilder.toString());
									modUtlInst.getRptInstance().getRptMsgInstance().getSyntaxErrList().add(tmpBuilder.toString());
									return;
								}
								// skip short unresolved tokens so the loop keeps advancing
								counter++;
							}
						}
						// Reached only when every token resolved or was skipped; both arrays are
						// set before the array is added to the map.
						constTxtArr.setTxtArrayVal(valArray);
						constTxtArr.setInternalValues(intArr);
						setConstValInMap(constTxtArr,ssdFileModel);
					}
					else{
						// Reported without the source line, unlike the size-check errors above.
						tmpBuilder = new StringBuilder();
						tmpBuilder.append(String.format(Locale.US,"ERROR: evaluation problem at constant TEXTARRAY, line %d\r\n",constTxtArr.getLineNo()));
						modUtlInst.getRptInstance().getRptMsgInstance().getDirLogMsgBuilder().append(tmpBuilder.toString());
						modUtlInst.getRptInstance().getRptMsgInstance().getDirErrMsgBuilder().append(tmpBuilder.toString());
						modUtlInst.getRptInstance().getRptMsgInstance().getSyntaxErrList().add(tmpBuilder.toString());
						return;
					}
				}
				else{
					
					// The label's element did not resolve to a variable, so nothing can be
					// decoded.
					tmpBuilder = new StringBuilder();
					tmpBuilder.append(String.format(Locale.US,"ERROR: evaluation problem at constant TEXTARRAY, line %d\r\n",constTxtArr.getLineNo()));
					tmpBuilder.append(constTxtArr.getCurLine() + "\r\n\r\n");

					modUtlInst.getRptInstance().getRptMsgInstance().getDirErrMsgBuilder().append(tmpBuilder.toString());
					modUtlInst.getRptInstance().getRptMsgInstance().getSyntaxErrList().add(tmpBuilder.toString());
					return;
				}
			}else{
				
				tmpBuilder = new StringBuilder();
				tmpBuilder.append(String.format(Locale.US,"ERROR: evaluation problem at constant TEXTARRAY, line %d\r\n",constTxtArr.getLineNo()));
				tmpBuilder.append(constTxtArr.getCurLine() + "\r\n\r\n");

				modUtlInst.getRptInstance().getRptMsgInstance().getDirErrMsgBuilder().append(tmpBuilder.toString());
				modUtlInst.getRptInstance().getRptMsgInstance().getSyntaxErrList().add(tmpBuilder.toString());
				return;
			}
		}
	}
	
	/**
	 * Resolves a text matrix: evaluates both dimensions, checks the token count, then decodes
	 * tokens column by column through the label variable's verbal table into a text matrix and an
	 * internal-value matrix.
	 */
	private void populateConstTextMatrix(ConstTextMatrix constTxtMat,SSDFile ssdFileModel){

		MathTerm xTerm = null;
		MathTerm yTerm = null;
		MathTerm tmpTerm = null;
		SSDModelUtils modUtlInst = SSDModelUtils.getInstance();
		
	
		// Dimensions are evaluated as for ConstMatrix, and the rebuilt terms are stored before any
		// validation.
		xTerm = constTxtMat.getxNumber();
		tmpTerm = modUtlInst.setNewTermData(xTerm);
		xTerm = modUtlInst.replaceValidConstant(xTerm, tmpTerm);
		int xIndex=(int)xTerm.evaluate();
		constTxtMat.setxNumber(tmpTerm);
		

		yTerm = constTxtMat.getyNumber();
		tmpTerm = modUtlInst.setNewTermData(yTerm);
		yTerm = modUtlInst.replaceValidConstant(yTerm, tmpTerm);
		int yIndex=(int)yTerm.evaluate();
		constTxtMat.setyNumber(tmpTerm);

		
		
		StringBuilder arrBuilder = new StringBuilder(" ");
		StringBuilder tmpBuilder = new StringBuilder("");
		for (String arrVal : constTxtMat.getTempValList()) {
			arrBuilder.append(arrVal + ", ");
		}
		// Same "\..." expansion of the source line as for the other collection types.
		if (constTxtMat.getCurLine().contains("\\...")) {
			String str = constTxtMat.getCurLine();
			str = str.replace("\\...", arrBuilder.toString());
			constTxtMat.setCurLine(str);
		}
		int xCounter = 0,yCounter=0,listIndex=0;
		int err = 0;
		String token="";
		String errMsg ="";
		List<String> tmpValList = constTxtMat.getTempValList();
		String[][] valMatrix = constTxtMat.getTxtArrayVal();
		
		Double[][] intMat = constTxtMat.getIntValMatrix();
		// Both result matrices are sized from the evaluated dimensions before the count check;
		// cells stay null unless filled below.
		valMatrix = new String[xIndex][yIndex];
		intMat= new Double[xIndex][yIndex];
		
		//Check for Validity of Constant Name and change it and add to SSDModel (merged Constant) 
		constTxtMat = (ConstTextMatrix)chkForValidVarName(constTxtMat,ssdFileModel);
		CompuVtab vTabObj = null;
		SSDModelUtils ssdModUtilInst = SSDModelUtils.getInstance();
		
		// A shortage against xIndex*yIndex aborts with code 1792; a surplus only warns, and the
		// extra tokens are never read.
		if (tmpValList.size() < (xIndex*yIndex)){
			tmpBuilder.append(String.format(Locale.US, "ERROR: number '%d' is greater than the number of values '%d', line %d \r\n", (xIndex*yIndex), tmpValList.size(), constTxtMat.getLineNo()));
			tmpBuilder.append(constTxtMat.getCurLine() + "\r\n \r\n");

			modUtlInst.getRptInstance().getRptMsgInstance().getDirLogMsgBuilder().append(tmpBuilder.toString());
			modUtlInst.getRptInstance().getRptMsgInstance().getDirErrMsgBuilder().append(tmpBuilder.toString());
			modUtlInst.getRptInstance().getRptMsgInstance().getSyntaxErrList().add(tmpBuilder.toString());
			tmpBuilder = new StringBuilder("");
			tmpBuilder.append(String.format(Locale.US,"ERROR: evaluation problem at constant TEXTMATRIX, line %d \r\n",constTxtMat.getLineNo()));
			tmpBuilder.append(constTxtMat.getCurLine() + "\r\n\r\n");

			modUtlInst.getRptInstance().getRptMsgInstance().getDirErrMsgBuilder().append(tmpBuilder.toString());
			modUtlInst.getRptInstance().getRptMsgInstance().getSyntaxErrList().add(tmpBuilder.toString());
			constTxtMat.setError(1792);
			return;
		}
		else if (tmpValList.size() > (xIndex*yIndex)){
			tmpBuilder.append(String.format(Locale.US, "WARNING: number '%d' is lower than the number of values '%d', line %d\r\n", (xIndex*yIndex), tmpValList.size(),constTxtMat.getLineNo()));
			tmpBuilder.append("         This may cause wrong check results! \r\n");
			tmpBuilder.append(constTxtMat.getCurLine() + "\r\n\r\n");

			modUtlInst.getRptInstance().getRptMsgInstance().getDirLogMsgBuilder().append(tmpBuilder.toString());
			modUtlInst.getRptInstance().getRptMsgInstance().getDirErrMsgBuilder().append(tmpBuilder.toString());
			modUtlInst.getRptInstance().getRptMsgInstance().getSyntaxErrList().add(tmpBuilder.toString());
		}
		
		if (constTxtMat.getLabel() != null){
			MathTerm label = constTxtMat.getLabel();
			A2LVariable variable=null;
			// Unlike the text array, a first element that is neither an SSDString nor an
			// A2LVariable leaves variable null and takes the error branch.
			if (label.getMathElement().get(0) instanceof SSDString){
				variable = (A2LVariable)ssdModUtilInst.getA2LValues((IMathTermElement)label.getMathElement().get(0));
			}
			else if (label.getMathElement().get(0) instanceof A2LVariable){
				variable = (A2LVariable)label.getMathElement().get(0);
				variable.setCalDataPhy(modUtlInst.normalizeValueForfileFormats(variable.getCalDataPhy(),variable.getA2lCharacteristic()));
			}
			if (variable !=null){
				variable = ssdModUtilInst.gatValidVariable(variable);
				err=getCount(xIndex,yIndex, tmpValList.size(),constTxtMat.getLineNo());
				
				if (err == 0){
					// Tokens are decoded only when the conversion type equals 3. For any other
					// type, both matrices are stored with every cell null.
					if (variable.getA2lCharacteristic().getCompuMethodRef().getConversionType() == 3){
						vTabObj = (CompuVtab)((CompuMethodTable)variable.getA2lCharacteristic().getCompuMethodRef().getConversion()).getCompuTabRef();
						listIndex=0;
						// Walks the token list with x changing fastest, the same layout as
						// ConstMatrix; listIndex runs from 0 to xIndex*yIndex-1.
						for (yCounter=0; yCounter < yIndex; yCounter++){
							for (xCounter = 0 ; xCounter < xIndex; xCounter++){
								token = tmpValList.get(listIndex);
								if (token.startsWith("(") && token.endsWith(")")) {
									token = token.substring(1,token.lastIndexOf(")"));
								}
								else if (token.startsWith("[") && token.endsWith("]")){
									token = token.substring(1,token.lastIndexOf("]"));
								}
								double iVal = modUtlInst.getIntValForVerbalValues(vTabObj, token);
								if (iVal != SSDDataConstants.DBL_DEF_VAL){
									intMat[xCounter][yCounter] = iVal;
									valMatrix[xCounter][yCounter] = token;
								}
								else if (token.length() >1){
									tmpBuilder = new StringBuilder("");
									tmpBuilder.append(String.format(Locale.US,"ERROR: can't evaluate verbal value \"%s\", line %d\n", token, constTxtMat.getLineNo()));
									tmpBuilder.append(String.format(Locale.US,"ERROR: evaluation problem at constant TEXTMATRIX, line %d\n",constTxtMat.getLineNo()));
									modUtlInst.getRptInstance().getRptMsgInstance().getDirLogMsgBuilder().append(tmpBuilder.toString());
									modUtlInst.getRptInstance().getRptMsgInstance().getDirErrMsgBuilder().append(tmpBuilder.toString());
									modUtlInst.getRptInstance().getRptMsgInstance().getSyntaxErrList().add(tmpBuilder.toString());
									return;
								}
								listIndex++;
							}
						}
					}
					// Stored only after the whole walk finishes, or after it is skipped because
					// the conversion type is not 3.
					constTxtMat.setTxtArrayVal(valMatrix);
					constTxtMat.setIntValMatrix(intMat);
					setConstValInMap(constTxtMat,ssdFileModel);
				}
				else{
					tmpBuilder = new StringBuilder("");
					tmpBuilder.append(String.format(Locale.US,"ERROR: evaluation problem at constant TEXTMATRIX, line %d\r\n",constTxtMat.getLineNo()));
					modUtlInst.getRptInstance().getRptMsgInstance().getDirLogMsgBuilder().append(tmpBuilder.toString());
					modUtlInst.getRptInstance().getRptMsgInstance().getDirErrMsgBuilder().append(tmpBuilder.toString());
					modUtlInst.getRptInstance().getRptMsgInstance().getSyntaxErrList().add(tmpBuilder.toString());
					return;
				}
			}
			else{
				// The label's element did not resolve to a variable.
				tmpBuilder = new StringBuilder("");
				tmpBuilder.append(String.format(Locale.US,"ERROR: evaluation problem at constant TEXTMATRIX, line %d\r\n",constTxtMat.getLineNo()));
				modUtlInst.getRptInstance().getRptMsgInstance().getDirLogMsgBuilder().append(tmpBuilder.toString());
				modUtlInst.getRptInstance().getRptMsgInstance().getDirErrMsgBuilder().append(tmpBuilder.toString());
				modUtlInst.getRptInstance().getRptMsgInstance().getSyntaxErrList().add(tmpBuilder.toString());
				return;
			}
		}else{
			// Without a label there is no table to decode tokens with, so only an error is logged.
			tmpBuilder = new StringBuilder("");
			tmpBuilder.append(String.format(Locale.US,"ERROR: evaluation problem at constant TEXTMATRIX, line %d \r\n",constTxtMat.getLineNo()));
			modUtlInst.getRptInstance().getRptMsgInstance().getDirLogMsgBuilder().append(tmpBuilder.toString());
			modUtlInst.getRptInstance().getRptMsgInstance().getDirErrMsgBuilder().append(tmpBuilder.toString());
			modUtlInst.getRptInstance().getRptMsgInstance().getSyntaxErrList().add(tmpBuilder.toString());
			return;
		}
	
	}
	
	/**
	 * This method will return the error code, based on the given values.
	 * @param xCnt
	 * @param yCnt
	 * @param arrMatSize
	 * @param lineNo
	 * @return 1792 if there are fewer values than expected, otherwise 0
	 */
	private int getCount(int xCnt, int yCnt, int arrMatSize, int lineNo){
		// The expected count is xCnt*yCnt. For 2 by 3: 5 values log an error and return 1792, 7
		// log a warning and return 0, 6 log nothing. Unlike the callers' own checks, these
		// messages leave out the source line.
		int err = 0;
		StringBuilder tmpBuilder = new StringBuilder("");
		SSDModelUtils modUtlInst = SSDModelUtils.getInstance();
		
		if (arrMatSize < (xCnt*yCnt)){
			tmpBuilder.append(String.format(Locale.US, "ERROR: number '%d' is greater than the number of values '%d', line %d\r\n", (xCnt*yCnt), arrMatSize, lineNo));

			modUtlInst.getRptInstance().getRptMsgInstance().getDirLogMsgBuilder().append(tmpBuilder.toString());
			modUtlInst.getRptInstance().getRptMsgInstance().getDirErrMsgBuilder().append(tmpBuilder.toString());
			modUtlInst.getRptInstance().getRptMsgInstance().getSyntaxErrList().add(tmpBuilder.toString());
			err=1792;
		}
		else if (arrMatSize > (xCnt*yCnt)){
			tmpBuilder.append(String.format(Locale.US, "WARNING: number '%d' is lower than the number of values '%d', line %d\r\n", (xCnt*yCnt), arrMatSize, lineNo));

			modUtlInst.getRptInstance().getRptMsgInstance().getDirLogMsgBuilder().append(tmpBuilder.toString());
			modUtlInst.getRptInstance().getRptMsgInstance().getDirErrMsgBuilder().append(tmpBuilder.toString());
			modUtlInst.getRptInstance().getRptMsgInstance().getSyntaxErrList().add(tmpBuilder.toString());
		}
		return err;
	}
	
	/**
	 * This method will set the constant into List Map.
	 * @param constObj
	 * @param fileInstance
	 */
	private void setConstValInMap(Constant constObj, SSDFile fileInstance){
		
		// Constants are kept as a list for each name, so repeated definitions accumulate in call
		// order; a new name starts a fresh Vector. The put is needed only for a new list and
		// rewrites the same reference for an existing one.
		List<Constant> constList = null;
		
		if (fileInstance.getConstants().containsKey(constObj.getName())){
			constList = (List<Constant>)fileInstance.getConstants().get(constObj.getName());
		}
		else{
			constList = new Vector<>();
		}
		
		constList.add(constObj);
		fileInstance.getConstants().put(constObj.getName(), constList);
	}
	
	/**
	 * This will check the Constant is in the form of FID and returns the Constant after check.
	 * 
	 * @param constObj
	 * @param fileInstance
	 * @return
	 */
	private Constant chkForValidVarName(Constant constObj, SSDFile fileInstance){
		
		// Only names containing both '{' and '}' are rewritten by ConstructFidDefName; other names
		// pass through unchanged. For a rewritten name, the map entry is replaced by a new list
		// holding just this constant, so any earlier entries under that name are dropped, and a
		// later setConstValInMap call appends to this list. The same object is returned.
		String constName=constObj.getName();
		
		if (constName.contains("{") && (constName.contains("}"))){
			
			constName = SSDModelUtils.getInstance().ConstructFidDefName(constName,fileInstance);
			List<Constant> list = new Vector<>();
			
			constObj.setName(constName);
			list.add(constObj);
			fileInstance.getConstants().put(constName, list);
		}
		return constObj;
	}
}
