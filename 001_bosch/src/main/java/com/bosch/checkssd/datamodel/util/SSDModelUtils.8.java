package com.bosch.checkssd.datamodel.util;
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
import com.bosch.checkssd.datamodel.a2lvariable.A2LVariable;
import com.bosch.checkssd.datamodel.mathterm.MathTerm;
import com.bosch.checkssd.datamodel.rule.BitRuleModel;
import com.bosch.checkssd.reports.CheckSSDReport;
import com.bosch.checkssd.reports.errorrules.ErrorCode;
import com.bosch.checkssd.reports.errorrules.ErrorRuleModel;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.Set;
import java.util.TreeSet;

public class SSDModelUtils {

	private CheckSSDReport rptInstance;
	private boolean isForFlag = false;
	private SSDGenericsForRules ssdGnrRulesInstance;

	/**
	 * The axis description's own compu method takes precedence; the characteristic's compu method
	 * is used only when no axis description is given.
	 */
	private CalDataAxis getNormAxsDecValues(CalDataAxis calAxis, AxisDescription axsDesc,
			Characteristic charObj, Axis axis) {
		byte dataType = ssdGnrRulesInstance.getDataType(charObj, axis);

		CompuMethod cmpMthd = axsDesc != null ? axsDesc.getCompuMethodRef() : charObj.getCompuMethodRef();

		calAxis.setAtomicValuePhy(getNormValWrtotFuncForAxsDesc(calAxis.getAtomicValuePhy(), cmpMthd, charObj, axis,
				dataType));

		return calAxis;
	}

	private double normValueWrtRatFunc(CompuMethodRatFunc ratFunc, byte dataType, double lblValue) {
		double dVal;
		dVal = ssdGnrRulesInstance.getNormalizedPhysicalValue(lblValue, ratFunc, dataType, Operator.EQ);
		return dVal;
	}

	private double normValueWrtLinFunc(CompuMethodLinearFunc linearFunc, byte dataType, double lblValue) {
		double dVal;
		dVal = ssdGnrRulesInstance.getNormalizedValForLinearType(lblValue, linearFunc, dataType, Operator.EQ);
		return dVal;
	}

	/**
	 * Only conversion type 4 (rational function) and type 6 (linear function) are normalized, into
	 * a new array of the same length. Any other type returns the input array itself, unchanged.
	 */
	private AtomicValuePhy[] getNormValWrtotFuncForAxsDesc(AtomicValuePhy[] oldAxsPtArr, CompuMethod cmpMthd,
			Characteristic charObj, Axis axis, byte dataType) {
		CompuMethodRatFunc ratFunc = null;
		CompuMethodLinearFunc linFunc = null;

		AtomicValuePhy[] newAxsPtArr = new AtomicValuePhy[oldAxsPtArr.length];

		byte convType = cmpMthd.getConversionType();

		if (convType != 4 && convType != 6)
			return oldAxsPtArr;

		if (convType == 4)
			ratFunc = ssdGnrRulesInstance.getRatFunc(charObj, axis);
		else if (convType == 6)
			linFunc = ssdGnrRulesInstance.getLinearFunc(charObj, axis);

		for (int i = 0; i < oldAxsPtArr.length; i++) {
			if (cmpMthd.getConversionType() == 4) {
				double dVal = normValueWrtRatFunc(ratFunc, dataType, oldAxsPtArr[i].getDValue());

				newAxsPtArr[i] = new AtomicValuePhy(dVal);
			} else if (cmpMthd.getConversionType() == 6) {
				double dVal = normValueWrtLinFunc(linFunc, dataType, oldAxsPtArr[i].getDValue());

				newAxsPtArr[i] = new AtomicValuePhy(dVal);
			}
		}
		return newAxsPtArr;
	}

	/**
	 * This rewrites the passed object in place and returns it. The caller must pass a
	 * CharacteristicValue and a CalDataPhyValue, or the casts throw.
	 */
	private CalDataPhy normValTypeValues(CalDataPhy calDataPhy, Characteristic charObj) {
		byte dataType = ssdGnrRulesInstance.getDataType(charObj, Axis.Z);

		byte convType = charObj.getCompuMethodRef().getConversionType();

		CharacteristicValue valObj = (CharacteristicValue) charObj;

		CalDataPhyValue calPhyValObj = (CalDataPhyValue) calDataPhy;

		if (convType == 4 || convType == 6) {
			double dVal = 0;

			if (convType == 4) {
				CompuMethodRatFunc ratFunc = ssdGnrRulesInstance.getRatFunc(valObj, Axis.Z);

				dVal = ssdGnrRulesInstance.getNormalizedPhysicalValue(calPhyValObj.getAtomicValuePhy().getDValue(),
				        ratFunc, dataType, Operator.EQ);
			} else if (convType == 6) {
				CompuMethodLinearFunc linFunc = ssdGnrRulesInstance.getLinearFunc(valObj, Axis.Z);

				dVal = ssdGnrRulesInstance.getNormalizedValForLinearType(calPhyValObj.getAtomicValuePhy().getDValue(),
				        linFunc, dataType, Operator.EQ);
			}

			AtomicValuePhy phyObj = new AtomicValuePhy(dVal);
			calPhyValObj.setAtomicValuePhy(phyObj);
		}

		return calPhyValObj;
	}

	/**
	 * A non-empty plain table is searched first. Otherwise the table is treated as a range table,
	 * so an empty plain table must really be a CompuVTabRange.
	 */
	public double getIntValForVerbalValues(CompuVtab vTabObj, String phyVal) {

		// sentinel returned when the verbal value is not in the table
		double intVal = -12345.678910111214, intValRange = -12345.678910111214;

		if (vTabObj.getCompVTabMap().size() != 0) {

			if (vTabObj.getCompVTabMap().containsValue(phyVal))
				intVal = vTabObj.toInt(phyVal);
		} else {
			CompuVTabRange vTabRangeObj = (CompuVTabRange) (Object) vTabObj;

			if (vTabRangeObj.getCompuVTabRangeMap().containsValue(phyVal))
				intValRange = vTabRangeObj.toInt(phyVal);

			intVal = intValRange;
		}

		return intVal;
	}

	/**
	 * Each key list starts with its lower bound. The result holds these first elements, sorted and
	 * without duplicates, so two ranges with the same start count once. An empty map gives an
	 * empty set.
	 */
	public Set<Double> getIntValVtabRangeMap(Map<List<Double>, String> vTabRangeMap) {
		Iterator<List<Double>> iterator = vTabRangeMap.keySet().iterator();

		List<Double> intValList;

		Map<Double, List<Double>> vTabRangeIntMap = new HashMap<>();

		while (iterator.hasNext()) {
			intValList = iterator.next();
			vTabRangeIntMap.put(intValList.get(0), intValList);
		}

		return new TreeSet<>(vTabRangeIntMap.keySet());
	}

	/**
	 * Each inner list holds a bit-position term followed by a bit-value term. An empty inner list
	 * stops the whole evaluation with 1152.
	 */
	public int evaluateBitRule(A2LVariable variable, BitRuleModel ruleModel, int bitFlag,
			List<List<MathTerm>> bitNovalList) {

		String lblName = variable.getLabelName();

		Characteristic lblchar = variable.getA2lCharacteristic();

		int bit;

		int err = 0;

		boolean isErr = false, posErr = false;

		MathTerm term, tmpTermArr[] = new MathTerm[2];
		List<List<MathTerm>> tmpList = new ArrayList<>();

		long lVal = 1;

		variable.setRuleEvaluated(true);

		int bytes = ssdGnrRulesInstance.getDataType(lblchar, Axis.Z);

		bytes = getBytes(bytes);

		ruleModel.setBitBytes(bytes);

		// With bitFlag 0 this gives -1, and the bit string then runs from the top byte downward.
		// With bitFlag 2 it gives 1, which chkBitPosForErr limits to bits 8..15.
		int bitType = bitFlag - 0 - 1;

		int counter;

		for (List<MathTerm> mathTermList : bitNovalList) {

			counter = 0;

			if (mathTermList != null && mathTermList.isEmpty()) {
				return err = 1152;
			}

			for (MathTerm aMathTermList : mathTermList) {
				term = aMathTermList;

				// The term stored here is what goes back into the list at the end, not the term
				// after constant and dot substitution.
				tmpTermArr[counter] = setNewTermData(term);

				term = replaceDotsInMathterm(term, lblName);

				term = replaceValidConstant(term);

				bit = (int) term.evaluate();

				term = tmpTermArr[counter];

				if (bit != -12345.678910111214) {

					if (counter == 0) {
						// The first term of a pair is always the position, and only that term
						// advances counter. Any later term is treated as the value.
						posErr = chkBitPosForErr(bit, bytes, bitType, lblName, variable);

						if (!posErr) {
							/*
							 * bitVal[bitCnt] will have value corresponding to a bit bitNum[bitCnt] will have a
							 * bit position bitMask[bitNum[bit]/8][bitCnt] will have a mask for that bit bitCnt is
							 * the number of bit Rules in a variable
							 */
							setBitNum(ruleModel, bit);
						} else {
							ruleModel.setBitErr(1);
						}

						counter++;

					} else {
						// A value is recorded only for an accepted position. bitCnt grows only in
						// setBitValMaskCnt, so a rejected position leaves no entry.
						if (!posErr) {
							term = setBitValMaskCnt(ruleModel, tmpTermArr, lVal, lblName, bit,
							        counter, term);
						}
					}
				} else {
					StringBuilder tmpBuilder;
					tmpBuilder = new StringBuilder();

					String ruleInfo = variable.getRuleInfo() != null ? variable.getRuleInfo() : "-";

					tmpBuilder.append(ruleInfo + "\\r\\n");

					tmpBuilder.append(String.format(Locale.US, "%-32s", lblchar.getName()) + "\\r\\n");

					tmpBuilder.append("-" + "\r\n");

					tmpBuilder.append("| can't evaluate bit \"%s\" - bits are not checked, line" + variable.getLineNo()
					        + "\r\n");

					getRptInstance().getRptMsgInstance().getDirLogMsgBuilder()
					        .append(tmpBuilder.toString() + "^");
					getRptInstance().getRptMsgInstance().getDirErrMsgBuilder(tmpBuilder.toString());

					getRptInstance().getRptMsgInstance().getSyntaxErrList().add(tmpBuilder.toString());

					err = 2561 + ruleModel.getBitCnt();
					isErr = true;

					String lblUseCase = variable.getUsecase() != null ? variable.getUsecase().getValue() : "";

					if (SSDStringUtils.isCompliUC(lblUseCase) || lblUseCase.equals(UseCases.QSSD.getValue())) {
						populateErrLblMap(variable, lblUseCase, "Syntactical Error");
					}
				}
			}

			// The first two terms are swapped back to the stored terms. Every non-empty inner list
			// therefore needs at least two terms.
			mathTermList.remove(0);
			mathTermList.remove(0);

			mathTermList.add(0, tmpTermArr[0]);
			mathTermList.add(1, tmpTermArr[1]);

			tmpList.add(mathTermList);

		}

		for (int x = 0; x < tmpList.size(); x++) {
			bitNovalList.remove(x);
			bitNovalList.add(x, tmpList.get(x));
		}

		// The bit string is built only when every term could be evaluated.
		if (!isErr) {

			char[][] bitStr = ruleModel.getBitStr();
			int index;

			// Every bit starts as 'x', meaning not checked. Checked positions are overwritten with
			// '0' or '1' below.
			for (index = 0; index < ruleModel.getBitBytes(); index++) {
				for (int j = 0; j < 8; j++) {
					bitStr[index][j] = 'x';
				}
			}

			index = bytes * 8;

			int b = bitType < 0 ? ruleModel.getBitBytes() - 1 : bitType;

			int[] bitChkByt = ruleModel.getBitChkByte();
			int[] bitNum = ruleModel.getBitNum();
			int[] bitVal = ruleModel.getBitVal();

			while (--index >= 0) {
				// With bitFlag 0 the row moves down one byte every 8 bits. For bytes = 2, bits
				// 15..8 land in row 1 and bits 7..0 in row 0.
				if (index % 8 == 7 && index < bytes * 8 - 1 && bitFlag == 0) {
					--b;
				}

				for (int j = 0; j < ruleModel.getBitCnt(); j++) {
					if (index == bitNum[j]) {
						// Column = (row + 1) * 8 - bit - 1, so the high bit of each byte is column
						// 0. For example, bit 15 in row 1 goes to column 0, and bit 8 goes to
						// column 7.
						int pos = b + 1;
						pos = pos * 8;
						pos = pos - index - 1;

						bitStr[b][pos] = bitVal[j] == 1
						        ? Character.forDigit(1, 10)
						        : Character.forDigit(0, 10);
						bitChkByt[b] = 1;
						ruleModel.setBitChkByte(bitChkByt);
					}
				}
			}

			// Column 8 ends each row, so every row of bitStr needs at least 9 columns.
			int cnt = 8;

			for (int k = 0; k < ruleModel.getBitBytes(); k++) {

				for (int j = 0; j < 8; j++) {
					bitStr[k][cnt] = '\0';
				}
			}

			ruleModel.setBitStr(bitStr);

		}

		return err;
	}

	public void populateErrLblMap(A2LVariable variable, String useCaseInfo, String errType) {
		Map<String, ErrorRuleModel> errorRuleModelMap = new HashMap<String, ErrorRuleModel>();

		ErrorRuleModel ruleModel = new ErrorRuleModel();

		String labelName = variable.getLabelName();

		String ruleInfo = variable.getRuleInfo() != null ? variable.getRuleInfo() : "-";

		ruleModel.setErrorCode(ErrorCode.PARSERERR);
		ruleModel.setErrorType(errType);
		ruleModel.setLineNo(Integer.toString(variable.getLineNo()));
		ruleModel.setLabelName(labelName);
		ruleModel.setContactInfo(variable.getContactInfo());
		ruleModel.setSsdRuleDependencyInfo(variable.getDependencyInfo());
		ruleModel.setSsdNodeInfo(variable.getSsdNodeInfo());
		ruleModel.setUseCase(useCaseInfo);

		errorRuleModelMap.put(ruleInfo, ruleModel);

		addToErrorRuleModelMap(ruleModel);
	}

	private MathTerm setBitValMaskCnt(BitRuleModel ruleModel, MathTerm[] tmpTermArr, long lVal,
			String lblName, int bit, int counter, MathTerm term) {

		int[] bitVal = ruleModel.getBitVal();

		tmpTermArr[counter] = setNewTermData(term);

		term = replaceDotsInMathterm(term, lblName);

		replaceValidConstant(term);

		bitVal[ruleModel.getBitCnt()] = bit; /*
												 * setting row bit gets the val at each
												 * iteration
												 */

		ruleModel.setBitVal(bitVal);

		int[] bitNum = ruleModel.getBitNum();

		int num = bitNum[ruleModel.getBitCnt()] / 8;

		long[][] bitMask = ruleModel.getBitMask();

		// lVal is 1 here. For bit 10 this sets 0x400 in mask row 10 / 8 = 1, in the column of the
		// current rule.
		bitMask[num][ruleModel.getBitCnt()] |= (long) lVal << bitNum[ruleModel.getBitCnt()];

		ruleModel.setBitMask(bitMask);

		// The value is stored before bitCnt advances, so bitNum and bitVal at the same index
		// describe one rule.
		ruleModel.setBitCnt(ruleModel.getBitCnt() + 1);

		return term;
	}

	private void setBitNum(BitRuleModel ruleModel, int bit) {

		int[] bitNum = ruleModel.getBitNum();

		bitNum[ruleModel.getBitCnt()] = bit; /*
												 * setting row bit gets the val at each
												 * iteration
												 */

		ruleModel.setBitNum(bitNum);
	}

	private void setBitStr(BitRuleModel ruleModel, int bitFlag, int bytes, int bitType) {

		char[][] bitStr = ruleModel.getBitStr();
		int index;

		for (index = 0; index < ruleModel.getBitBytes(); index++) {
			for (int j = 0; j < 8; j++) {
				bitStr[index][j] = 'x';
			}
		}

		index = bytes * 8;

		int b = bitType < 0 ? ruleModel.getBitBytes() - 1 : bitType;

		// Set the BitChkByte
		setBitChkByte(ruleModel, bitFlag, bytes, b, index, bitStr);

		int cnt = 8;

		for (int k = 0; k < ruleModel.getBitBytes(); k++) {

			for (int j = 0; j < 8; j++) {
				bitStr[k][cnt] = '\0';
			}
		}

		ruleModel.setBitStr(bitStr);

	}

	private void setBitChkByte(BitRuleModel ruleModel, int bitFlag, int bytes, int counter,
			int index, char[][] bitStr) {
		int b = counter;

		int[] bitChkByt = ruleModel.getBitChkByte();
		int[] bitNum = ruleModel.getBitNum();
		int[] bitVal = ruleModel.getBitVal();

		while (--index >= 0) {
			if (index % 8 == 7 && index < bytes * 8 - 1 && bitFlag == 0) {
				--b;
			}

			for (int j = 0; j < ruleModel.getBitCnt(); j++) {
				if (index == bitNum[j]) {
					int pos = b + 1;
					pos = pos * 8;
					pos = pos - index - 1;

					bitStr[b][pos] = bitVal[j] == 1
					        ? Character.forDigit(1, 10)
					        : Character.forDigit(0, 10);
					bitChkByt[b] = 1;
					ruleModel.setBitChkByte(bitChkByt);
				}
			}
		}

	}

	/**
	 * Worked values: 1 gives 1, 2 gives 2, and 4 gives 4 / 2 + 1 = 3 plus 1, which is 4.
	 */
	private int getBytes(int bytes) {
		int tmpByt = bytes;
		int tmp1 = 0, tmp2 = 0;

		bytes = bytes / 2 + 1;

		if (bytes == 3)
			tmp1++;

		if (tmpByt == 8) {
			tmp2 = 1;
			tmp2 *= 4;
		}

		bytes = bytes + tmp1 + tmp2;

		return bytes;
	}

	/**
	 * The message is assembled for every call but is reported only when the position is out of
	 * range. Positions must stay below bytes * 8. bitType 0 also allows only 0..7, type 1 allows
	 * 8..15, type 2 allows 16..23, and type 3 allows 24..31.
	 */
	private boolean chkBitPosForErr(int bitPos, int bytes, int bitType, String lblName,
			A2LVariable variable) {

		boolean isBitErr = false;

		String ruleInfo = variable.getRuleInfo() != null ? variable.getRuleInfo() : "-";

		StringBuilder tmpBuilder = new StringBuilder(ruleInfo + "\r\n");

		tmpBuilder.append(String.format(Locale.US, "%-32s", lblName) + "\r\n ");

		if (variable.getUsecase() != null)
			tmpBuilder.append(variable.getUsecase().name() + "\r\n ");
		else
			tmpBuilder.append(" ");

		if (bitPos >= bytes * 8) {
			tmpBuilder.append(
			        String.format("\r\n bit[%d] is out of range of integer value - bit is not checked%n%n", bitPos));
			isBitErr = true;
		} else if (bitType == 0 && bitPos > 7) {
			tmpBuilder.append(String.format(
			        "\r\n  bit[%d] is out of range of 8/16 bit lowbyte - bit is not checked%n%n", bitPos));
			isBitErr = true;
		} else if (bitType == 1 && (bitPos < 8 || bitPos >= 16)) {
			tmpBuilder.append(String.format(
			        "\r\n  bit[%d] is out of range of 16 bit highbyte - bit is not checked%n%n", bitPos));
			isBitErr = true;
		} else if (bitType == 2 && (bitPos < 16 || bitPos >= 24)) {
			tmpBuilder.append(String.format(
			        "\r\n  bit[%d] is out of range of 32 bit lowbyte - bit is not checked%n%n", bitPos));
			isBitErr = true;
		} else if (bitType == 3 && (bitPos < 24 || bitPos > 31)) {
			tmpBuilder.append(String.format(
			        "\r\n  bit[%d] is out of range of 32 bit highbyte - bit is not checked%n%n", bitPos));
			isBitErr = true;
		}

		if (isBitErr) {

			tmpBuilder.append("\r\n");

			String message = tmpBuilder.toString();

			getRptInstance().getRptMsgInstance().getDirLogMsgBuilder()
			        .append(message + "^");
			getRptInstance().getRptMsgInstance().getDirErrMsgBuilder(message);
			getRptInstance().getRptMsgInstance().getSyntaxErrList().add(message);

			String lblUseCase = variable.getUsecase() != null ? variable.getUsecase().getValue() : "";

			if (SSDStringUtils.isCompliUC(lblUseCase) || lblUseCase.equals(UseCases.QSSD.getValue())) {

				createErrorRuleModel(variable, "Syntactical Error", ErrorCode.PARSERERR, "");
			}
		}

		return isBitErr;
	}

	/**
	 * The label is added to the report whenever the wildcard matches. The use-case entry is added
	 * only when a use case is present.
	 */
	private void validateAndAddLblsInSSDFile(String varName, UseCases usecase, String name) {

		if (SSDStringUtils.validateWildCrdLbl(varName, name)) {

			if(usecase!=null) {
			addCompliUseCaseLabel(usecase.name(), name);
			
			}
			rptInstance.addLabelsFrmSSDFile(name);
		}
	}
	
	public void printErrorMessage(A2LVariable variable) {
		 if (variable != null) {
			String labelName = variable.getLabelName();
			// A label that is a known constant is reported only outside a for context.
			if (getSsdFileInstance().getConstants().containsKey(labelName)) {
				if (!isForFlag()) {
					setEvalErr(3);

					String ruleInfo = variable.getRuleInfo() != null ? variable.getRuleInfo() : "-";

					StringBuilder tmpBuilder = new StringBuilder(ruleInfo + "\r\n");
					tmpBuilder.append(labelName + "\r\n");

					if (variable.getUsecase() != null)
						tmpBuilder.append(variable.getUsecase().name() + "\r\n");
					else
						tmpBuilder.append("-" + "\r\n");

					tmpBuilder.append(String.format(Locale.US,
					        "ERROR : %s in " + " %s " + "," + "line %d", "  Constant / label used in constant function is not appropriate !",
					        variable.getCurLine(), variable.getLineNo()) + ";");

					rptInstance.getRptMsgInstance().getDirErrMsgBuilder(tmpBuilder.toString());
					rptInstance.getRptMsgInstance().getSyntaxErrList().add(tmpBuilder.toString());
					setEvalErr(-1);
				}
			} else if (variable.isNotEvalVarCodedLbl()) {

				UseCases useCaseVal = variable.getUsecase();

				String usecase = SSDStringUtils.getCustomizedUseCase(useCaseVal);

				String ruleInfo = variable.getRuleInfo() != null ? variable.getRuleInfo() : "-";

				String contact = variable.getContactInfo() != null ? variable.getContactInfo() : "-";

				int errcode = getErrorCode(variable);
				// Error code 0 is reported as a missing label, and any other code as a missing
				// calibration value.
				String errType = errcode == 0 ? "Label Not Found Error": "No Calibration value Found Error";

				// Semicolon-separated record. The same trimmed record is added to the list only
				// once.
				String noLabInfo = ruleInfo + ";" + labelName + ";" + usecase + ";" + errcode + ";"
				        + variable.getLineNo() + ";" + contact;

				if (!rptInstance.getRptMsgInstance().getNoLabList().contains(noLabInfo.trim())) {
					rptInstance.getRptMsgInstance().getNoLabList().add(noLabInfo.trim());
				}
				if (usecase != null && SSDStringUtils.isCompliUC(usecase)) {
					createErrorRuleModel(variable, errType, ErrorCode.PARSERERR, "");
				}

			}
		}

	}

}
