/*
 * Turns raw calibration values into normalised physical values, maps verbal table entries to
 * internal numbers, and checks bit rules for labels. For axis points and single values, the compu
 * method's conversion type picks a path: type 4 uses a rational function, type 6 uses a linear
 * one, and any other type leaves the values as they are. Bit rules are handled by evaluateBitRule.
 * It evaluates each pair of terms as a bit position and a bit value, checks the position against
 * the label's byte width, and records the position, value and mask in the BitRuleModel at the
 * index bitCnt. If every term evaluated, it then builds the per-byte bit pattern. Errors are
 * written to the report held in rptInstance. The normalisation methods need ssdGnrRulesInstance
 * set, and checkIfValidMeasurement needs a2lData set.
 */
package com.bosch.ssd.datamodel.util;

import com.bosch.calmodel.a2ldata.module.Module;
import com.bosch.calmodel.a2ldata.module.axis.AxisDescription;
import com.bosch.calmodel.a2ldata.module.compute.CompuMethod;
import com.bosch.calmodel.a2ldata.module.compute.CompuMethodLinearFunc;
import com.bosch.calmodel.a2ldata.module.compute.CompuMethodRatFunc;
import com.bosch.calmodel.a2ldata.module.compute.CompuVTabRange;
import com.bosch.calmodel.a2ldata.module.compute.CompuVtab;
import com.bosch.calmodel.a2ldata.module.labels.Characteristic;
import com.bosch.calmodel.a2ldata.module.labels.CharacteristicValue;
import com.bosch.calmodel.caldataphy.AtomicValuePhy;
import com.bosch.calmodel.caldataphy.CalDataAxis;
import com.bosch.calmodel.caldataphy.CalDataPhy;
import com.bosch.calmodel.caldataphy.CalDataPhyValue;
import com.bosch.checkssd.reports.CheckSSDReport;
import com.bosch.checkssd.reports.errorrules.ErrorCode;
import com.bosch.checkssd.reports.errorrules.ErrorRuleModel;
import com.bosch.checkssd.reports.reportMessage.ReportMessages;
import com.bosch.ssd.datamodel.a2lvariable.A2LData;
import com.bosch.ssd.datamodel.a2lvariable.A2LVariable;
import com.bosch.ssd.datamodel.mathterm.IMathTermElement;
import com.bosch.ssd.datamodel.mathterm.MathTerm;
import com.bosch.ssd.datamodel.mathterm.SSDTerm;
import com.bosch.ssd.datamodel.rule.BitRuleModel;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.Set;
import java.util.TreeSet;

public class SSDModelUtils {

	private CheckSSDReport	rptInstance;
	private boolean			isForFlag			= false;
	/**
	 * Supplies the data type, the rational and linear functions and the normalised values; every
	 * normalisation and bit-rule path dereferences it.
	 */
	private SSDGenericsForRules ssdGnrRulesInstance;
	/**
	 * Source of the module map that checkIfValidMeasurement scans.
	 */
	private A2LData				a2lData;
	
	/**
	 * Normalises the axis point values of the given axis with respect to its compu method.
	 */
	private CalDataAxis getNormAxsDecValues(CalDataAxis calAxis, AxisDescription axsDesc, Characteristic charObj, Axis axis) {
		byte dataType = ssdGnrRulesInstance.getDataType(charObj,axis);
		// Uses the axis description's own compu method when there is one, otherwise the
		// characteristic's; only its conversion type is read later.
		CompuMethod cmpMthd = axsDesc != null ? axsDesc.getCompuMethodRef() : charObj.getCompuMethodRef();
		// Writes the result back into the same calAxis object, which is then returned.
		calAxis.setAtomicValuePhy(getNormValWrtotFuncForAxsDesc(calAxis.getAtomicValuePhy(), cmpMthd, charObj, axis, dataType));
		return calAxis;
	}

	private double normValueWrtRatFunc(CompuMethodRatFunc ratFunc, byte dataType, double lblValue) {

		return ssdGnrRulesInstance.getNormalizedPhysicalValue(lblValue, ratFunc, dataType, Operator.EQ);
	}

	private double normValueWrtLinFunc(CompuMethodLinearFunc linearFunc, byte dataType, double lblValue) {

		return ssdGnrRulesInstance.getNormalizedValForLinearType(lblValue, linearFunc, dataType, Operator.EQ);

	}

	/**
	 * Returns a new array of the same length for conversion types 4 and 6, and the input array
	 * itself for any other type; an empty input gives an empty result.
	 */
	private AtomicValuePhy[] getNormValWrtotFuncForAxsDesc(AtomicValuePhy[] oldAxsPtArr, CompuMethod cmpMthd, Characteristic charObj,
			Axis axis, byte dataType) {
		CompuMethodRatFunc ratFunc = null;
		CompuMethodLinearFunc linFunc = null;
		AtomicValuePhy newAxsPtArr[] = new AtomicValuePhy[oldAxsPtArr.length];

		byte convType = cmpMthd.getConversionType();
		if (convType == 4 || convType == 6) {

			if (convType == 4) {
				// The functions come from the helper keyed by characteristic and axis, not from
				// cmpMthd, so cmpMthd only decides which branch runs.
				ratFunc = ssdGnrRulesInstance.getRatFunc(charObj,axis);

			} else if (convType == 6) {
				linFunc = ssdGnrRulesInstance.getLinearFunc(charObj,axis);
			}
			for (int i = 0; i < oldAxsPtArr.length; i++) {
				// Re-reads the conversion type on each point; it is the same value as convType, so
				// every point takes the same branch.
				if (cmpMthd.getConversionType() == 4) {
					double dVal = normValueWrtRatFunc(ratFunc, dataType, oldAxsPtArr[i].getDValue());
					newAxsPtArr[i] = new AtomicValuePhy(dVal);

				} else if (cmpMthd.getConversionType() == 6) {
					double dVal = normValueWrtLinFunc(linFunc, dataType, oldAxsPtArr[i].getDValue());
					newAxsPtArr[i] = new AtomicValuePhy(dVal);
				}
			}
			return newAxsPtArr;
		} else {
			return oldAxsPtArr;

		}
	}

	/**
	 * Casts both arguments, so a characteristic that is not a CharacteristicValue, or data that is
	 * not a CalDataPhyValue, throws ClassCastException. The value is replaced in place only for
	 * types 4 and 6.
	 */
	private CalDataPhy normValTypeValues(CalDataPhy calDataPhy, Characteristic charObj) {
		double dVal = 0;

		byte dataType = ssdGnrRulesInstance.getDataType(charObj,Axis.Z);
		byte convType = charObj.getCompuMethodRef().getConversionType();
		
		CharacteristicValue valObj = (CharacteristicValue) charObj;
		CalDataPhyValue calPhyValObj = (CalDataPhyValue) calDataPhy;

		if (convType == 4 || convType == 6) {
			if (convType == 4) {
				CompuMethodRatFunc ratFunc = ssdGnrRulesInstance.getRatFunc(valObj, Axis.Z);
				dVal = ssdGnrRulesInstance.getNormalizedPhysicalValue(calPhyValObj.getAtomicValuePhy().getDValue(), ratFunc, dataType,
						Operator.EQ);

			} else if (convType == 6) {
				CompuMethodLinearFunc linFunc = ssdGnrRulesInstance.getLinearFunc(valObj, Axis.Z);
				dVal = ssdGnrRulesInstance.getNormalizedValForLinearType(calPhyValObj.getAtomicValuePhy().getDValue(), linFunc, dataType,
						Operator.EQ);
			}

			// dVal is always assigned here, because the enclosing check admits only types 4 and 6.
			AtomicValuePhy phyObj = new AtomicValuePhy(dVal);
			calPhyValObj.setAtomicValuePhy(phyObj);
		}
		return calPhyValObj;
	}

	/**
	 * Returns SSDDataConstants.DBL_DEF_VAL when phyVal is not a value in the table.
	 */
	public double getIntValForVerbalValues(CompuVtab vTabObj, String phyVal) {

		double intVal = SSDDataConstants.DBL_DEF_VAL;
		if (vTabObj.getCompVTabMap().size() != 0) {
			if (vTabObj.getCompVTabMap().containsValue(phyVal)) {

				intVal = vTabObj.toInt(phyVal);
			}

		} else {

			// An empty plain table is taken to mean the object is a range table, and it is looked
			// up through the range map instead.
			CompuVTabRange vTabRangeObj = (CompuVTabRange)(Object)vTabObj;
			if (vTabRangeObj.getCompuVTabRangeMap().containsValue(phyVal)) {
				intVal = vTabRangeObj.toInt(phyVal);

			}
		}
		return intVal;
	}

	/**
	 * Collects the first element of each range key, sorted ascending with duplicates merged; for
	 * keys [0.0, 4.0] and [5.0, 9.0] the result is {0.0, 5.0}. Only the keys of the intermediate
	 * map are used.
	 */
	public Set<Double> getIntValVtabRangeMap(Map<List<Double>, String> vTabRangeMap) {
		Iterator<List<Double>> iterator = vTabRangeMap.keySet().iterator();
		Map<Double, List<Double>> vTabRangeIntMap = new HashMap<Double, List<Double>>();
		while (iterator.hasNext()) {
			List<Double> intValList = iterator.next();
			vTabRangeIntMap.put(intValList.get(0), intValList);
		}
		Set<Double> intValSet = new TreeSet<Double>(vTabRangeIntMap.keySet());
		return intValSet;
	}
	
	/**
	 * Returns 0 on success, 1152 when a term list is empty, or 2561 plus the current bit count
	 * when a term cannot be evaluated. The model's bitNum, bitVal, bitMask and bitCnt are updated
	 * as pairs are read.
	 */
	public int evaluateBitRule(A2LVariable variable,
			BitRuleModel ruleModel,
			int             bitFlag,
			List<List<MathTerm>> bitNovalList)
	{

		String              lblName  = variable.getLabelName();
		Characteristic lblchar  = variable.getA2lCharacteristic();
		
		MathTerm term;
		
		int err=0;
		boolean isErr = false;
		boolean posErr = false;
		MathTerm tmpTermArr[] = new MathTerm[2];
		List<List<MathTerm>> tmpList = new  ArrayList<List<MathTerm>> ();
		long lVal = 1;
		
		// Marked before any check, so an early return still leaves the variable flagged as
		// evaluated.
		variable.setRuleEvaluated ( true );
		
		int bytes  = ssdGnrRulesInstance.getDataType(lblchar,Axis.Z );
		
		// Converts the data type code to a byte count; it bounds the range check in
		// chkBitPosForErr and the number of bits walked when bitStr is built.
		bytes = getBytes(bytes);
		
		ruleModel.setBitBytes ( bytes );
		
		// A bitFlag of 0 gives -1. That picks the last byte at the start of the bitStr walk and
		// lets the walk step down one byte at each boundary.
		int bitType = bitFlag - 0 - 1;
		Iterator<List<MathTerm>> bitExpItr = bitNovalList.iterator();
		while (bitExpItr.hasNext ( )) {
			List<MathTerm> termList = (List<MathTerm>)bitExpItr.next ( );
			// A null list passes this check; only an empty one ends the evaluation.
			if ( termList != null && termList.isEmpty ( ) )
			{
				err = 1152; 
				return err;
			}
			int counter = 0;
			for ( MathTerm term1 : termList )
			{
				term = term1;
				// Keeps a copy of the term before dots and constants are substituted, so the list
				// can later get back its unsubstituted terms.
				tmpTermArr[counter] = setNewTermData ( term );
				term1 = replaceDotsInMathterm ( term1,lblName );
				term1 = replaceValidConstant ( term1 );
				double bitValue = term1.evaluate ( );
				// Truncates the evaluated double toward zero to get the bit number or bit value.
				int bit = (int) bitValue;
				
				term1 = tmpTermArr[counter];
				// DBL_DEF_VAL is the result that marks a term as not evaluable.
				if (SSDMathUtils.isNotEqual(bitValue, SSDDataConstants.DBL_DEF_VAL))
				{
					// The first evaluated term of a pair is the bit position and the second is its
					// value. counter only advances when the first term evaluates, so after a
					// failure the next term is read as a position again.
					if ( counter == 0)
					{
						posErr = chkBitPosForErr(bit,bytes,bitType,lblName, variable);
						if (!posErr)
						{
							//Getting bit index
							int[] bitNum = ruleModel.getBitNum ( );
							// Stored at index bitCnt, which only moves on after the matching value
							// is stored, so a position and its value share an index.
							bitNum[ruleModel.getBitCnt ( )] = bit;
							ruleModel.setBitNum ( bitNum );
						}
						else
						{
							ruleModel.setBitErr( 1 );
						}

						
						counter++;
					}
					else
					{
						if (!posErr)
						{
							int [] bitVal  = ruleModel.getBitVal ( );
							tmpTermArr[counter] = setNewTermData ( term1 );
							term1 = replaceDotsInMathterm ( term1,lblName );
							term1 = replaceValidConstant ( term1 );
							// Stores the bit computed from the term above; the repeated
							// substitution here does not change it.
							bitVal[ruleModel.getBitCnt ( )] = bit;
							term1 = tmpTermArr[counter];
							ruleModel.setBitVal ( bitVal );
							
							
							//	Getting bit mask
							int []  bitNum  = ruleModel.getBitNum ( );					
							// The byte row is the position divided by 8; for position 11 this is
							// row 1, and 1L << 11 (2048) is ORed into bitMask[1][bitCnt].
							int b = bitNum[ruleModel.getBitCnt ( )] / 8;
							long[][] bitMask = ruleModel.getBitMask ( );
							bitMask[b][ruleModel.getBitCnt ( )] = bitMask[b][ruleModel.getBitCnt ( )] | ( lVal << bitNum[ruleModel.getBitCnt ( )] ) ;
							ruleModel.setBitMask ( bitMask );
							
							// Advancing the count closes the pair, so the next position and value
							// go into the next slot.
							ruleModel.setBitCnt ( ruleModel.getBitCnt ( ) + 1 );
						
						}
					}
				}
				else
				{
					// The label is padded to 32 characters, and the failing term's elements are
					// joined to show the expression in the message.
					StringBuilder tmpBuilder = new StringBuilder();
					tmpBuilder.append (String.format ( Locale.US,"%-32s" ,lblchar.getName ( ) ) );
					tmpBuilder.append (String.format ( Locale.US, "| can't evaluate bit \"%s\" - bits are not checked, line \r\n\r\n",
							term1.getMathElement ( ).stream ( ).map ( IMathTermElement::getMathTermElement )
									.collect ( java.util.stream.Collectors.joining ( ) ) ) );
					getRptInstance().getRptMsgInstance ( ).getDirLogMsgBuilder ( ).append (tmpBuilder.toString ( ) );
					getRptInstance().getRptMsgInstance ( ).getDirErrMsgBuilder ( ).append (tmpBuilder.toString ( ) );
					getRptInstance().getRptMsgInstance ( ).getSyntaxErrList ( ).add (tmpBuilder.toString ( ) );

					err = 2561 + ruleModel.getBitCnt ( );
					// Setting isErr skips building bitStr, but later pairs are still read.
					isErr = true;
					// populate the labels to missing labels map which have Exceptions,Error and exp.
					String lblUseCase = variable.getUsecase ( ) != null ? variable.getUsecase ( ).getValue ( ) : "";
					// An error rule model is recorded only for use cases accepted by
					// SSDStringUtils.isCompliUC or for QSSD.
					if (SSDStringUtils.isCompliUC(lblUseCase) || lblUseCase.equals(UseCases.QSSD.getValue())){
						populateErrLblMap(variable, lblUseCase, "Syntactical Error");
					}
				}
			}
			// Replaces the first two elements with the saved copies taken before substitution.
			termList.remove(0);termList.remove(0);
			termList.add(0, tmpTermArr[0]);
			termList.add(1, tmpTermArr[1]);
			tmpList.add(termList);
		
		}
		for (int x = 0; x < tmpList.size(); x ++){
			// Puts each processed list back at its position in the caller's list.
			bitNovalList.remove(x);
			bitNovalList.add(x, (List<MathTerm>)tmpList.get(x));
		}
		

		if (!isErr) 
		{

		//	Setting BitStr
		
			
			char[][] bitStr = ruleModel.getBitStr ( );
			int i;
			for (i = 0; i < ruleModel.getBitBytes ( ); i++)
			{
				for (int j = 0; j < 8; j++)
				{
					// 'x' marks a bit as not checked; every byte row starts fully unchecked.
					bitStr[i][j] = 'x';
				}
			}
			 i = bytes * 8;
			 // A negative bitType starts at the last byte; otherwise the row is fixed at bitType.
			 int b = (bitType < 0 ? ruleModel.getBitBytes ( ) - 1 : bitType);
			 
			 //Getting BitChkByte	

			 int []  bitChkByt =  ruleModel.getBitChkByte ( );
			 int bitnNum[] =  ruleModel.getBitNum ( );
			 int bitVal[] = ruleModel.getBitVal ( );
			        
			// Walks bit indexes from bytes*8-1 down to 0. With bitFlag 0 and 2 bytes, indexes
			// 15..8 use row 1 and indexes 7..0 use row 0.
			while (--i >= 0)
			{
				if ((i % 8 == 7) && i < (bytes * 8 - 1) && (bitFlag == 0))
					b--;

				for (int j = 0; j < ruleModel.getBitCnt ( ); j++) 
				{

					if (i == bitnNum[j])
					{
						int pos = b;
						pos ++ ;
						pos *= 8;
						// Gives the column with the highest bit of the byte on the left: row 1,
						// bit 11 gives (1+1)*8-11-1 = 4, so the value goes into bitStr[1][4].
						pos = pos - i - 1;
						bitStr[b][pos] = (bitVal[j] == 1 ? Character.forDigit(1, 10) : Character.forDigit(0, 10));
						// Marks the row as having at least one checked bit.
						bitChkByt[b] = 1;
						ruleModel.setBitChkByte ( bitChkByt );
					}
				}	
			}

			int cnt = 8;
		
			for ( int k = 0; k < ruleModel.getBitBytes ( ) ; k++)
			{
				for ( int j = 0; j < 8; j++ )
					bitStr[k][cnt] = 0 ;  //terminate
		
			}
			ruleModel.setBitStr ( bitStr );
		}
		
		return ( err );
	}

	/**
	 * Builds a PARSERERR rule model from the variable's label, line, contact, dependency and node
	 * details, and hands it to addToErrorRuleModelMap.
	 */
	public void populateErrLblMap(A2LVariable variable, String useCaseInfo, String errType) {
		Map<String, ErrorRuleModel> errorRuleModelMap = new HashMap<String, ErrorRuleModel> ();
		ErrorRuleModel ruleModel = new ErrorRuleModel();
		String labelName = variable.getLabelName();
		String ruleInfo = variable.getRuleInfo();
		ruleModel.setErrorCode(ErrorCode.PARSERERR);
		ruleModel.setErrorType(errType);
		// The line number is kept as a string in the model.
		ruleModel.setLineNo(Integer.toString(variable.getLineNo()));
		ruleModel.setLabelName(labelName);
		ruleModel.setContactInfo(variable.getContactInfo());
		ruleModel.setSsdRuleDependencyInfo(variable.getDependencyInfo());
		ruleModel.setSsdNodeInfo(variable.getSsdNodeInfo());
		ruleModel.setUseCase(useCaseInfo); 
		errorRuleModelMap.put(ruleInfo,ruleModel);
		addToErrorRuleModelMap(ruleModel);
	}

	/**
	 * Does the same work as the value branch of evaluateBitRule: it stores the bit at index
	 * bitCnt, ORs 1L << position into mask row position/8, increments bitCnt, and saves the
	 * original term in tmpTermArr[counter]. It must follow setBitNum for the same index.
	 */
	private MathTerm setBitValMaskCnt(BitRuleModel ruleModel, MathTerm tmpTermArr[], long lVal, String lblName, int bit, int counter,
			MathTerm term1) {
		int [] bitVal  = ruleModel.getBitVal ( );
		tmpTermArr[counter] = setNewTermData ( term1 );
		term1 = replaceDotsInMathterm ( term1,lblName );
		replaceValidConstant ( term1 );
		bitVal[ruleModel.getBitCnt ( )] = bit;
		ruleModel.setBitVal ( bitVal );
		
		
//		Getting bit mask
		int []  bitNum  = ruleModel.getBitNum ( );					
		int num = bitNum[ruleModel.getBitCnt ( )] / 8;
		long[][] bitMask = ruleModel.getBitMask ( );
		bitMask[num][ruleModel.getBitCnt ( )] = bitMask[num][ruleModel.getBitCnt ( )] | ( lVal << bitNum[ruleModel.getBitCnt ( )] ) ;
		ruleModel.setBitMask ( bitMask );
		
		ruleModel.setBitCnt ( ruleModel.getBitCnt ( ) + 1 );
		return term1;
	}
	
	private void setBitNum(BitRuleModel ruleModel, int bit) {
		//	Getting bit index
		int[] bitNum = ruleModel.getBitNum ( );
		// Writes into the slot at the current bitCnt; the count is not advanced here.
		bitNum[ruleModel.getBitCnt ( )] = bit;
		ruleModel.setBitNum ( bitNum );
	}
	
	/**
	 * Builds the bit pattern the same way as the inline block in evaluateBitRule: rows set to 'x',
	 * checked bits written by setBitChkByte, then char 0 at column 8.
	 */
	private void setBitStr(BitRuleModel ruleModel, int bitFlag,int bytes, int bitType)
	{
		char[][] bitStr = ruleModel.getBitStr ( );
		int i;
		for (i = 0; i < ruleModel.getBitBytes ( ); i++)
		{
			for (int j = 0; j < 8; j++)
			{
				bitStr[i][j] = 'x';
			}
		}
		 i = bytes * 8;
		 int b = (bitType < 0 ? ruleModel.getBitBytes ( ) - 1 : bitType);
		 //	Setting BitStr
		 setBitChkByte(ruleModel, bitFlag, bytes, b, i, bitStr);
		 int cnt = 8;
		
		for ( int k = 0; k < ruleModel.getBitBytes ( ) ; k++)
		{
			for ( int j = 0; j < 8; j++ )
				bitStr[k][cnt] = 0 ;  //terminate
		
		}
		 ruleModel.setBitStr ( bitStr );
	}
	
	private void setBitChkByte(BitRuleModel ruleModel, int bitFlag,int bytes, int b, int i, char[][] bitStr)
	{
		int []  bitChkByt =  ruleModel.getBitChkByte ( );
		 int bitnNum[] =  ruleModel.getBitNum ( );
		 int bitVal[] = ruleModel.getBitVal ( );
		        
		while (--i >= 0)
		{
			// Steps down one row at each byte boundary below the top byte, but only when bitFlag
			// is 0; otherwise b stays where the caller put it.
			if ((i % 8 == 7) && i < (bytes * 8 - 1) && (bitFlag == 0))
				b--;

			for (int j = 0; j < ruleModel.getBitCnt ( ); j++) 
			{

				if (i == bitnNum[j])
				{
					int pos = b;
					pos ++ ;
					pos *= 8;
					pos = pos - i - 1;
					bitStr[b][pos] = (bitVal[j] == 1 ? Character.forDigit(1, 10) : Character.forDigit(0, 10));
					bitChkByt[b] = 1;
					ruleModel.setBitChkByte ( bitChkByt );
				}
			}	
		}
	}
	/**
	 * Computes n/2+1, adds 1 when that is 3, and adds 4 when the input is 8. Input 2 gives 2, 4
	 * gives 4, 8 gives 9 and 0 gives 1.
	 */
	private int getBytes(int bytes)
	{
		int tmpByt = bytes, tmp1 = 0 , tmp2 = 0;
		bytes = ((bytes / 2) + 1);
		if ( bytes == 3 ) {
			tmp1++;
		}
		if ( tmpByt == 8 ){
			tmp2 = 1;
			tmp2 *= 4;
		}
        
		bytes +=tmp1;  			 
		bytes += tmp2;  
		return bytes;
	}
	
	/**
	 * Returns true and reports when the position is outside the byte width. It also reports when
	 * the position is outside the range for bitType: 0 allows 0–7, 1 allows 8–15, 2 allows 16–23,
	 * 3 allows 24–31, and other values are checked only against the width.
	 */
	private boolean chkBitPosForErr(int bitPos, int bytes, int bitType,String lblName, A2LVariable variable )
	{
		boolean isBitErr = false;
		StringBuilder tmpBuilder = new StringBuilder (String.format ( Locale.US,"%-32s" ,lblName ) );
		name:
		{
			// With bytes 2, position 16 fails here, because the highest valid index is 15.
			if ( bitPos >= (bytes * 8))
			{
				tmpBuilder.append ( String.format ( "| bit[%d] is out of range of integer value - bit is not checked%n%n",bitPos ));
				isBitErr = true;
				// Leaves the labelled block at the first failing check, so only one message is
				// built.
				break name;
			}
			else if ((bitType == 0) && (bitPos > 7))
			{
				tmpBuilder.append (String.format ( "| bit[%d] is out of range of 8/16 bit lowbyte - bit is not checked%n%n",bitPos ));
				isBitErr = true;
				break name;
			}
			else if ((bitType == 1) && (bitPos < 8 || bitPos >= 16))
			{
				tmpBuilder.append (String.format ( "| bit[%d] is out of range of 16 bit highbyte - bit is not checked%n%n",bitPos ));
				isBitErr = true;
				break name;
			}
			else if ((bitType == 2) && (bitPos < 16 || bitPos >= 24))
			{
				tmpBuilder.append (String.format ( "| bit[%d] is out of range of 32 bit lowbyte - bit is not checked%n%n",bitPos ));
				isBitErr = true;
				break name;
			}
			else if ((bitType == 3) && (bitPos < 24 || bitPos > 31))
			{
				tmpBuilder.append (String.format ( "| bit[%d] is out of range of 32 bit highbyte - bit is not checked%n%n",bitPos ));
				isBitErr = true;
				break name;
			}
		}

		if ( isBitErr )
		{
			String message = tmpBuilder.toString ( );
			getRptInstance().getRptMsgInstance ( ).getDirLogMsgBuilder ( ).append (message);
			getRptInstance().getRptMsgInstance ( ).getDirErrMsgBuilder ( ).append (message);
			getRptInstance().getRptMsgInstance ( ).getSyntaxErrList ( ).add (message);
			String lblUseCase = variable.getUsecase ( ) != null ? variable.getUsecase ( ).getValue ( ) : "";
			if (SSDStringUtils.isCompliUC(lblUseCase) || lblUseCase.equals(UseCases.QSSD.getValue())){
				// Uses the same use-case filter as evaluateBitRule before recording the rule
				// model.
				createErrorRuleModel(variable, "Syntactical Error", ErrorCode.PARSERERR, "");
			}
		}
		
		return isBitErr;
		
	}
	/***
	 * Validate wild chars label and add it to SSDFile instance.
	 */
	private void validateAndAddLblsInSSDFile(String varName, UseCases usecase, String name) {
		// Only labels that pass the wildcard check are recorded; the use-case entry is added only
		// when a use case is given.
		if (SSDStringUtils.validateWildCrdLbl(varName, name)) {
			if (usecase != null) {
				addCompliUseCaseLabel(usecase.name(), name);
			}
			rptInstance.addLabelsFrmSSDFile(name);
		}
	}

	/**
	 * prints error message for label not found.
	 * 
	 * @param variable
	 */
	public void printErrorMessage(A2LVariable variable) {
		String labelName = variable.getLabelName();
		
		// A constant is reported as a formula error unless isForFlag() is true. The error code is
		// set to 3 only to build the message text, then reset to -1.
		if (getSsdFileInstance().getConstants().containsKey(labelName)) {


			if (!isForFlag()) {
				setEvalErr ( 3 );
		        StringBuilder         tmpBuilder   = new StringBuilder(String.format ( Locale.US,"ERROR : %s in formula of constant  %s ,line %d \r%n" , ReportMessages.errorText ( getEvalErr ( ) ) , labelName,variable.getLineNo ( )));
		        tmpBuilder.append ( variable.getCurLine ( ) + "\r\n\r\n" );   
		        rptInstance.getRptMsgInstance ( ).getDirErrMsgBuilder ( ).append (tmpBuilder.toString () );
		        rptInstance.getRptMsgInstance ( ).getSyntaxErrList ( ).add (tmpBuilder.toString() );
				setEvalErr ( -1 );
	        }
		} else if (variable.isNotEvalVarCodedLbl()) { 
			UseCases useCaseVal = variable.getUsecase();
			String usecase = SSDStringUtils.getCustomizedUseCase(useCaseVal);
			// A missing contact is written as two spaces so the semicolon-separated entry keeps
			// its fields.
			String contact = variable.getContactInfo() != null ? variable.getContactInfo() : "  ";
			String errType ;
			// An error code of 0 means the label was not found; any other code means it has no
			// calibration value. The code is also appended as the last field of the entry.
			int errcode = getErrorCode(variable);
			if (errcode == 0 ) {
				errType = "Label Not Found Error";
			} else {
				errType = "No Calibration value Found Error";
			}
			
			rptInstance.getRptMsgInstance().getNoLabList().add(labelName + ";" + usecase + ";" + contact+";"+errcode);
			// A rule model is created only for use cases accepted by isCompliUC.
			if (usecase != null ){
				if(SSDStringUtils.isCompliUC(usecase)) {
				createErrorRuleModel(variable, errType, ErrorCode.PARSERERR, "");
				}
			}

		}
	}
	
	/*
	 * checks if the Name string is a valid measurement or not.
	 * returns true, if the string is any one among the measurement in map
	 */
	
	public boolean checkIfValidMeasurement(final String name) {
		Module module;
		boolean isValidMeasurement = false;
		Map<String,Module> mMap = a2lData.getModuleMap(); 
		// Scans every module without stopping early; the result is true if any module's
		// measurement map has an entry for the name.
		for(Map.Entry<String,Module> entrySet : mMap.entrySet()) {
			module = entrySet.getValue();
			if (module.getMeasurementsMap().get(name)!=null)
				isValidMeasurement = true;
		}
		return isValidMeasurement;
	}

	/**
	 * Removes a leading and a trailing bracket element from the term.
	 */
	public MathTerm trimBrackets(MathTerm term) {
		List<IMathTermElement> mathElement = term.getMathElement();
		// The first element is read without a size check, so the term must not be empty.
		if (mathElement.get(0) instanceof SSDTerm)
			mathElement.remove(0);
		int size = mathElement.size();
		// Checking the size again keeps a one-element term that lost its only element from being
		// indexed at -1.
		if(size > 0 && mathElement.get(size-1) instanceof SSDTerm) 
			mathElement.remove(size-1);
		return term;
	}

}
