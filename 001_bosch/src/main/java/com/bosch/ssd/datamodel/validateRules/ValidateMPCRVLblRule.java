/*
 * Checks map, curve, axis-point and value-block labels against their check rules and writes each
 * outcome into a CheckSSDReport. validatedMPCRules walks a label's rules and reports parse errors
 * directly. Other rules are sent by class: map/axis compare and map-curve rules go to
 * validateMapRule, field rules to validateFieldRule, source rules to ValidateValueLblRule.
 * validateMapRule inserts the rule's limit values into the label's axes through buildFieldLim and
 * getinterPolValues; for compare rules it also inserts the compared label's axis points. readXY
 * then picks the axis points inside the limits, readZVal tests the field values there, and errorZ
 * formats each failure. The fields ssdCalObj and lblCalObj carry the expanded data out of
 * buildFieldLim, so validateMapRule reads them back right after each call.
 */
package com.bosch.ssd.datamodel.validateRules;

import com.bosch.calmodel.a2ldata.module.compute.CompuMethodIdenticalFunc;
import com.bosch.calmodel.a2ldata.module.compute.CompuMethodLinearFunc;
import com.bosch.calmodel.a2ldata.module.compute.CompuMethodRatFunc;
import com.bosch.calmodel.a2ldata.module.compute.CompuMethodTable;
import com.bosch.calmodel.a2ldata.module.compute.CompuVTabRange;
import com.bosch.calmodel.a2ldata.module.compute.CompuVtab;
import com.bosch.calmodel.a2ldata.module.labels.AxisPts;
import com.bosch.calmodel.a2ldata.module.labels.Characteristic;
import com.bosch.calmodel.a2ldata.module.labels.CharacteristicCurve;
import com.bosch.calmodel.a2ldata.module.labels.CharacteristicMap;
import com.bosch.calmodel.a2ldata.module.labels.CharacteristicValueBlock;
import com.bosch.calmodel.a2ldata.module.memory.layout.RecLayoutPar;
import com.bosch.calmodel.a2ldata.module.memory.layout.RecordLayout;
import com.bosch.calmodel.caldataphy.AtomicValuePhy;
import com.bosch.calmodel.caldataphy.CalDataAxis;
import com.bosch.calmodel.caldataphy.CalDataPhy;
import com.bosch.calmodel.caldataphy.CalDataPhyAxisPts;
import com.bosch.calmodel.caldataphy.CalDataPhyCurve;
import com.bosch.calmodel.caldataphy.CalDataPhyMap;
import com.bosch.calmodel.caldataphy.CalDataPhyValBlk;
import com.bosch.checkssd.reports.CheckSSDReport;
import com.bosch.checkssd.reports.reportMessage.ReportMessages;
import com.bosch.checkssd.reports.reportModel.FormtdMPCrvRptModel;
import com.bosch.checkssd.reports.reportModel.ReportMCModel;
import com.bosch.ssd.datamodel.a2lvariable.A2LVariable;
import com.bosch.ssd.datamodel.rule.AxsCmpRule;
import com.bosch.ssd.datamodel.rule.CheckRule;
import com.bosch.ssd.datamodel.rule.CompareRuleModel;
import com.bosch.ssd.datamodel.rule.GMapFMapRule;
import com.bosch.ssd.datamodel.rule.MapCmpRule;
import com.bosch.ssd.datamodel.rule.MapCurveRule;
import com.bosch.ssd.datamodel.rule.RuleValueModel;
import com.bosch.ssd.datamodel.rule.SrcRule;
import com.bosch.ssd.datamodel.rule.VblkRule;
import com.bosch.ssd.datamodel.util.Axis;
import com.bosch.ssd.datamodel.util.Operator;
import com.bosch.ssd.datamodel.util.SSDGenericsForRules;
import com.bosch.ssd.datamodel.util.SSDModelUtils;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

/**
 * One shared instance holds two working fields that buildFieldLim overwrites, so the result of one
 * buildFieldLim call must be read back before the next call.
 */
public class ValidateMPCRVLblRule {

	/**
	 * Compare-side calibration object: validateMapRule sets it before handleFldLimit, and
	 * buildFieldLim replaces it when it was given SSD field values in map-compare mode.
	 */
	private CalDataPhy ssdCalObj;
	/**
	 * Label-side calibration object: buildFieldLim stores its expanded result here when it had no
	 * SSD field values or was not in map-compare mode, and validateMapRule copies it back into its
	 * working variable.
	 */
	private CalDataPhy lblCalObj;

	private static ValidateMPCRVLblRule instance = null;

	private ValidateMPCRVLblRule() {

	}

	/**
	 * Created on the first call; every later call returns the same object, so all callers share
	 * ssdCalObj and lblCalObj.
	 */
	public static ValidateMPCRVLblRule getInstance() {

		if (instance == null) {
			instance = new ValidateMPCRVLblRule();
		}
		return instance;

	}

	/**
	 * Each rule of the label adds one report model to rptInstance, except source rules, which
	 * ValidateValueLblRule handles. The wildcard flag is copied into every report model.
	 */
	public void validatedMPCRules(A2LVariable label, CheckSSDReport rptInstance, boolean isWldCrdLbl) {

		// One entry per validated map/curve/field rule, true meaning the rule failed;
		// setResultForLoop gets the whole list after the loop.
		List<Boolean> resList = new ArrayList<Boolean>();
		ReportMCModel mcModel;
		// Stays 0 unless a map, curve or field rule ran, in which case 1 is passed to
		// setResultForLoop.
		int modType = 0;

		// For a for-loop label the last rule is removed from the label's own rule list before the
		// loop, so it is neither validated nor counted in the size passed at the end; the size
		// check keeps an empty list from throwing.
		if (label.isForFlag()) {
			if (label.getRuleList().size() > 0)
				label.getRuleList().remove(label.getRuleList().size() - 1);
		}
		for (CheckRule rule : label.getRuleList()) {
			// A new report model per rule, so findings of one rule never mix with another's.
			mcModel = new ReportMCModel();
			mcModel.setLabelName(label.getLabelName());
			mcModel.setWldCrdLbl(isWldCrdLbl);
			
			if (label.getUsecase() != null) {
				mcModel.setUseCaseInfo(SSDModelUtils.getInstance().getUseCsaeString(label.getUsecase()));
			}
			if (label.getContactInfo() != null) {
				mcModel.setContactInfo(label.getContactInfo());
			}

			// A positive error code means the rule could not be parsed: the model is marked with
			// the code and message type 6, and the label name is added to the NPL list only if it
			// is not already there.
			if (rule.getError() > 0) {
				mcModel.setError(true);
				mcModel.setErrCode(rule.getError());
				mcModel.setMessType((byte) 6);
				if (rptInstance.getNplNameList().indexOf(mcModel.getLabelName()) == -1)
					rptInstance.getNplNameList().add(mcModel.getLabelName());
				// Builds one fixed-width report line: line break, label name padded to
				// lblDefLength, the use-case column (or blanks of the same width), then the parse
				// message right-aligned in 14 characters.
				StringBuilder errBuilder = new StringBuilder("");
				errBuilder.append("\r\n"
						+ String.format(Locale.US, "%-" + ReportMessages.lblDefLength + "s", mcModel.getLabelName()));
				if (!mcModel.getUseCaseInfo().isEmpty())
					errBuilder.append("|  " + mcModel.getUseCaseInfo() + " ");
				else
					errBuilder.append("|      ");
				String errMsg = ReportMessages.getParseErrMsg(mcModel.getErrCode(), ReportMessages.pErrArr1,
						ReportMessages.pErrArr2);
				errBuilder.append("|" + String.format(Locale.US, "%14s", errMsg));
				// The first parse-error list gets the line without contact info; the contact text
				// is appended afterwards, so only the second list (index 1) receives the line with
				// it.
				rptInstance.getParseErrList().get(0).add(errBuilder.toString());
				if (!mcModel.getContactInfo().isEmpty()) {
					errBuilder.append("                           |||||| Contact "
							+ String.format(Locale.US, "%14s", mcModel.getContactInfo()));
					
				}
				rptInstance.getParseErrList().get(1).add(errBuilder.toString());
				rptInstance.getMcvModelList().add(mcModel);
			} else {

				// Both compare kinds run validateMapRule with isCmp true, which takes the compared
				// label's axis points and field values from the rule; map-curve rules run with
				// isCmp false and use only the rule's own X, Y and Z limits.
				if (rule instanceof MapCmpRule || rule instanceof AxsCmpRule) {
					validateMapRule(rule, rptInstance, label, true, resList, mcModel);
					modType = 1;
				}

				else if (rule instanceof MapCurveRule) {
					validateMapRule(rule, rptInstance, label, false, resList, mcModel);
					modType = 1;

				}

				else if (rule instanceof GMapFMapRule) {
					validateFieldRule(label, rule, rptInstance, resList, mcModel);
					modType = 1;

				} else if (rule instanceof SrcRule) {
					// Source rules are reported by the other validator, so they add nothing to
					// resList and leave modType unchanged.
					ValidateValueLblRule.getInstance().validateRules(label, rptInstance, rule, isWldCrdLbl);
				}

			}
		}
		// Runs once after all rules, combining the collected pass/fail flags with the rule count.
		ValidateRuleUtils.getInstance().setResultForLoop(label.isForFlag(), 
				resList, rptInstance, label.getRuleList().size(), modType);
	}

	/** Validate curve and map rules */
	private void validateMapRule(CheckRule rule, CheckSSDReport rptInstance, A2LVariable label, boolean isCmp,
			List<Boolean> resList, ReportMCModel mcModel) {
		// The label's data is normalized, then the rule's X limit (and Y limit for maps) is merged
		// into its axes. readXY checks every field value whose axis point lies inside the limits.
		// If there is no cal data or a required limit model is missing, the method returns early
		// and adds nothing to resList or the report.
		SSDGenericsForRules ssdGenInst = SSDGenericsForRules.getInstance();
		SSDModelUtils modUtilInst = SSDModelUtils.getInstance();
		RuleValueModel zCompModel = null, xCompModel = null, yCompModel = null;
		Characteristic charObj = label.getA2lCharacteristic();
		CalDataPhy calDataObj = label.getCalDataPhy();
		if (calDataObj == null)
			return;
		ArrayList<Double> axsXPts = new ArrayList<>(), axsYPts = new ArrayList<>();
		List<RuleValueModel> ruleList = new ArrayList<>();
		// Working object built from the label's cal data; every later step expands or inverts this
		// object and never the label's own calDataPhy directly.
		CalDataPhy tmpCalDataPhy = ssdGenInst.setValuesInNewCalObj(calDataObj, null, charObj), tmpSSDCalObj = null;
		ArrayList<Double> xAxsPtFrmRul = null, yAxsPtFrmRul = null;
		CompareRuleModel compModel = new CompareRuleModel(), lblModel = null, ssdModel = null;
		List<Operator> opList = null;
		List<Integer> intList = new ArrayList<Integer>();
		String compLblName = "";

		tmpCalDataPhy = modUtilInst.normalizeValueForfileFormats(tmpCalDataPhy, charObj);

		// Limits are taken by rule type: map-curve rules need X, Y and Z, map compare needs X and
		// Y, axis compare needs X only. For compare rules zCompModel stays null, which makes
		// readZVal compare against the SSD field values.
		if (rule instanceof MapCurveRule) {
			xCompModel = ((MapCurveRule) rule).getxTermValue();
			yCompModel = ((MapCurveRule) rule).getyTermValue();
			zCompModel = ((MapCurveRule) rule).getzCompValue();

			if (xCompModel == null || yCompModel == null || zCompModel == null)
				return;

		} else if (rule instanceof MapCmpRule) {

			/** Get X and Y limits of the comp rule model */
			if (((MapCmpRule) rule).getCompModel() == null)
				return;

			xCompModel = ((MapCmpRule) rule).getCompModel().getxLimit();
			yCompModel = ((MapCmpRule) rule).getCompModel().getyLimit();

			if (xCompModel == null || yCompModel == null)
				return;
		} else if (rule instanceof AxsCmpRule) {
			xCompModel = ((AxsCmpRule) rule).getCompRuleModel().getxLimit();

			if (xCompModel == null)
				return;

		}

		if (isCmp) {
			CalDataPhy invertPhy = null;
			// A map compare rule may carry inverted cal data; if so, the working object is rebuilt
			// from it. The rule's axis point lists hold X at index 0, and Y at index 1 only for
			// maps.
			if (rule instanceof MapCmpRule) {
				invertPhy = ((MapCmpRule) rule).getInvertCalDataPhy();
				ssdModel = ((MapCmpRule) rule).getCompModel();
				opList = ((MapCmpRule) rule).getCompModel().getOpList();
				compLblName = ssdModel.getCompLblName();

				if (invertPhy != null) {
					tmpCalDataPhy = ssdGenInst.setValuesInNewCalObj(invertPhy, null, charObj);
				}
				xAxsPtFrmRul = (ArrayList<Double>) ssdModel.getAxisPointList().get(0);
				if (tmpCalDataPhy instanceof CalDataPhyMap) {
					yAxsPtFrmRul = (ArrayList<Double>) ssdModel.getAxisPointList().get(1);

				}
			} else if (rule instanceof AxsCmpRule) {
				// For axis compare the X axis trend of the label is checked first; a trend of -1
				// makes invertAxisTrend flip the X axis before the compared points are merged in.
				int[] invert = new int[] { 0 };
				Axis[] arr = new Axis[] { Axis.X };
				ssdModel = ((AxsCmpRule) rule).getCompRuleModel();
				opList = ((AxsCmpRule) rule).getCompRuleModel().getOpList();
				compLblName = ssdModel.getCompLblName();
				invert[0] = ssdGenInst.checkaxisTrend(calDataObj, Axis.X, charObj);

				if (invert[0] == -1) {
					invertPhy = ssdGenInst.invertAxisTrend(calDataObj, invert, arr);
					if (invertPhy != null) {
						tmpCalDataPhy = ssdGenInst.setValuesInNewCalObj(invertPhy, null, charObj);

					}

				}
				xAxsPtFrmRul = (ArrayList<Double>) ssdModel.getAxisPointList().get(0);
			}

			/** Get Field values for altered X,Y Map */
			if (!(tmpCalDataPhy instanceof CalDataPhyValBlk)) {
				tmpCalDataPhy = getFieldvalues(xAxsPtFrmRul, tmpCalDataPhy, charObj, Axis.X, true, axsXPts, compModel);
			}
			if (tmpCalDataPhy instanceof CalDataPhyMap) {
				tmpCalDataPhy = getFieldvalues(yAxsPtFrmRul, tmpCalDataPhy, charObj, Axis.Y, true, axsYPts, compModel);
			}

			/** Expand SSD X Axis */

			tmpSSDCalObj = ssdGenInst.setValuesInNewCalObj(tmpCalDataPhy, null, charObj);
			// ssdCalObj is set before handleFldLimit because buildFieldLim may replace it with the
			// expanded object, which is read back into tmpSSDCalObj right after.
			ssdCalObj = tmpSSDCalObj;
			ssdModel = handleFldLimit(ssdModel, tmpSSDCalObj, Axis.X, charObj, label);

			tmpSSDCalObj = ssdCalObj;
			// buildFieldLim is called next with isMapCmp false and so stores the label's expanded
			// object in lblCalObj, which is copied back into tmpCalDataPhy.
			lblCalObj = tmpCalDataPhy;
			/** Expand LBL X Axis */
			lblModel = buildFieldLim(xCompModel, lblCalObj, charObj, Axis.X, false, compModel, label);
			tmpCalDataPhy = lblCalObj;
			// handleFldLimit returns a new CompareRuleModel, so the compared label name, the X/Y
			// limits and the operator list must be set on it again; readZVal reads the operators
			// from it.
			lblModel.setCompLblName(compLblName);
			ssdModel.setxLimit(xCompModel);
			ssdModel.setyLimit(yCompModel);
			ssdModel.setOpList(opList);

		} else {

			// Without a compare rule, only the first two values returned for each axis are
			// compared; when the first is larger, invertAxisTrend with a -1 flag flips that axis
			// before the limits are inserted.
			double[] axsPointsX = ssdGenInst.getAxisPoints(tmpCalDataPhy, Axis.X, charObj);

			// Invert X axis for descending order

			if (axsPointsX[0] > axsPointsX[1]) {
				int[] invertArr = new int[] { -1 };
				Axis[] axisArr = new Axis[] { Axis.X };
				tmpCalDataPhy = ssdGenInst.invertAxisTrend(tmpCalDataPhy, invertArr, axisArr);
			}

			double[] axsPointsY = ssdGenInst.getAxisPoints(tmpCalDataPhy, Axis.Y, charObj);

			// Invert Y axis for descending order

			if (axsPointsY[0] > axsPointsY[1]) {
				int[] invertArr = new int[] { -1 };
				Axis[] axisArr = new Axis[] { Axis.Y };
				tmpCalDataPhy = ssdGenInst.invertAxisTrend(tmpCalDataPhy, invertArr, axisArr);
			}

			// buildFieldLim gets no SSD model here, so it writes its expanded object to lblCalObj,
			// which is read back on the next line.
			lblCalObj = tmpCalDataPhy;
			lblModel = buildFieldLim(xCompModel, tmpCalDataPhy, charObj, Axis.X, false, null, label);
			tmpCalDataPhy = lblCalObj;

		}

		// readXY and readZVal rely on this order: index 0 is the X limit, 1 the Y limit, 2 the Z
		// limit. Y and Z may be null for axis compare and map compare.
		ruleList.add(xCompModel);
		ruleList.add(yCompModel);
		ruleList.add(zCompModel);
		/** Set Warning message for map */

		if (!label.isForFlag() && !(charObj instanceof CharacteristicValueBlock)) {
			// Parse warnings of the label are attached unless it runs in a for-loop or is a value
			// block.
			if (label.getWarnMsgList().size() > 0)
				mcModel.setWarningList(label.getWarnMsgList());
		}

		/** Validate Curve */

		if (charObj instanceof CharacteristicCurve || charObj instanceof AxisPts
				|| charObj instanceof CharacteristicValueBlock) {
			// Curves, axis points and value blocks only need the X pass, with the Y index fixed at
			// 0. readXY returns true when any field value failed, so false produces an OK entry
			// with message type 1.
			if (!readXY(ruleList, lblModel, ssdModel, Axis.X, 0, mcModel, charObj, isCmp, intList, rptInstance)) {
				mcModel.setMessType((byte) 1);
				mcModel.setError(false);
				mcModel.setStatus("OK");
				resList.add(false);
				if (isCmp) {
					mcModel.setCmp(true);
					mcModel.setCompLblName(lblModel.getCompLblName());
				}
			} else {
				mcModel.setStatus("NOT OK");
				resList.add(true);
			}

			// If the X limit raised a lower or upper warning, the warnings stored for this label
			// in the shared warn map replace the list attached earlier.
			if (!label.isForFlag() && (xCompModel.isLowerWarning() || xCompModel.isUpperWarning())) {
				mcModel.setWarningList(modUtilInst.getWarnMap().get(label.getLabelName()));

			}

			/** Validate Map */

		} else if (charObj instanceof CharacteristicMap) {

			// For maps in compare mode the Y axis is expanded on both sides. The label side passes
			// lblModel as its SSD model with isMapCmp true, so the X axis points and field values
			// from the X pass carry over into the Y expansion.
			if (isCmp) {
				ssdModel = handleFldLimit(ssdModel, tmpSSDCalObj, Axis.Y, charObj, label);
				lblModel = buildFieldLim(yCompModel, tmpCalDataPhy, charObj, Axis.Y, true, lblModel, label);
				ssdModel.setxLimit(xCompModel);
				ssdModel.setyLimit(yCompModel);
				ssdModel.setOpList(opList);
				lblModel.setCompLblName(compLblName);
			}

			else {
				/** Build Field Limit for Map Y */
				lblModel = buildFieldLim(yCompModel, tmpCalDataPhy, charObj, Axis.Y, false, lblModel, label);
			}

			if (!label.isForFlag() && label.getWarnMsgList().size() > 0) {
				mcModel.setWarningList(label.getWarnMsgList());
			}

			// The Y pass calls readXY for X once for each Y point inside the Y limits, so every
			// field value inside both limits is checked.
			if (!readXY(ruleList, lblModel, ssdModel, Axis.Y, 0, mcModel, charObj, isCmp, intList, rptInstance)) {
				mcModel.setMessType((byte) 1);
				mcModel.setError(false);
				mcModel.setStatus("OK");
				resList.add(false);
				if (isCmp) {
					mcModel.setCmp(true);
					mcModel.setCompLblName(lblModel.getCompLblName());
				}
			} else {
				mcModel.setStatus("NOT OK");
				resList.add(true);
			}

			// Warnings from the X limit win; the Y limit's warnings are used only when X has none.
			if (!label.isForFlag()) {
				if (!xCompModel.isLowerWarning() && !xCompModel.isUpperWarning()) {
					if (yCompModel.isLowerWarning() || yCompModel.isUpperWarning())
						mcModel.setWarningList(modUtilInst.getWarnMap().get(label.getLabelName()));

				} else
					mcModel.setWarningList(modUtilInst.getWarnMap().get(label.getLabelName()));
			}

		}

		// Reached by every path past the early returns, so each validated map or curve rule adds
		// exactly one report model.
		rptInstance.getMcvModelList().add(mcModel);
	}

	/** Get all field valuse for Invert SSD CalObj */
	private CalDataPhy getFieldvalues(ArrayList<Double> axisPoints, CalDataPhy caldataObj, Characteristic charObj,
			Axis axis, boolean isMapCmp, ArrayList<Double> axsPts, CompareRuleModel compModel) {

		// Each axis point from the rule is inserted in turn, and each call's result becomes the
		// input of the next. With an empty point list nothing is inserted and null is returned.
		int endCount = 0, counter = 0;
		boolean first = true;
		double[][] fldValues = null;
		CalDataPhy enlargePhyObj = null;

		// Only a Y expansion in map-compare mode passes the number of points as endCount.
		if (axis.equals(Axis.Y) && isMapCmp)
			endCount = axisPoints.size();

		for (double phyVal : axisPoints) {

			if (enlargePhyObj != null)
				caldataObj = enlargePhyObj;

			if (counter != 0) {
				first = false;
			}
			// The first X point is inserted without field values. Later points, and every Y point,
			// reuse the field values that the previous getinterPolValues call stored in compModel.
			if (!first || axis.equals(Axis.Y)) {
				fldValues = compModel.getFieldValues();
			}

			enlargePhyObj = getinterPolValues(phyVal, caldataObj, charObj, axis, true, axsPts, endCount, fldValues,
					compModel);
			counter++;

		}
		return enlargePhyObj;

	}

	/**
	 * Returns a new CompareRuleModel whose field values are interpolated at the rule's limit
	 * values on one axis. When model is null the limit comes from ssdValModel (the handleFldLimit
	 * path). Side effect: the reduced limits are written back into the limit model, and readXY
	 * later reads them from it. The expanded cal object goes to lblCalObj or ssdCalObj, not to the
	 * return value.
	 */
	public CompareRuleModel buildFieldLim(RuleValueModel model, CalDataPhy caldataObj, Characteristic charObj,
			Axis axis, boolean isMapCmp, CompareRuleModel ssdValModel, A2LVariable label) {

		double limVal = 0;
		CompareRuleModel compModel = new CompareRuleModel();
		double[][] interPoledValues = null, ssdFldValues = null;
		ArrayList<Double> axsPts = new ArrayList<Double>(), tmpList;
		double[] minMaxAxsPt;
		int endCount = 0, trend = 1;
		CalDataPhy scndBckUpObj = null;
		minMaxAxsPt = new double[2];

		// A null limit model means the limits are taken from the SSD model's limit for the
		// requested axis.
		if (model == null) {
			if (axis.equals(Axis.X))
				model = ssdValModel.getxLimit();
			else {
				model = ssdValModel.getyLimit();
			}
		}
		List<Operator> opList = model.getOpList();
		double[] limit = new double[2];
		limit[0] = model.getValue()[0];
		limit[1] = model.getValue()[1];

		// The SSD model supplies field values and axis points. Its first and last point give the
		// range, and in map-compare mode the Y point count becomes endCount.
		if (ssdValModel != null) {
			ssdFldValues = ssdValModel.getFieldValues();
			if (axis.equals(Axis.X)) {
				if (ssdValModel.getAxisPointList().size() > 0) {
					axsPts = (ArrayList<Double>) ssdValModel.getAxisPointList().get(0);
				}
			} else if (axis.equals(Axis.Y)) {
				axsPts = (ArrayList<Double>) ssdValModel.getAxisPointList().get(1);
				if (isMapCmp)
					endCount = axsPts.size();
			}
			if (axsPts.size() > 0) {
				minMaxAxsPt[0] = axsPts.get(0);
				minMaxAxsPt[1] = axsPts.get(axsPts.size() - 1);
			}
		} else if (!isMapCmp) {
			minMaxAxsPt = SSDGenericsForRules.getInstance().getAxisPoints(caldataObj, axis, charObj);

		}

		// Descending axis, e.g. first point 100 and last 0 gives trend -1; reduceBounds receives
		// this trend with the range.
		if (minMaxAxsPt[0] > minMaxAxsPt[1])
			trend = -1;

		limit = SSDGenericsForRules.getInstance().reduceBounds(trend, limit, minMaxAxsPt, model.getOpList(), axis,
				charObj, label);

		// Value blocks have no real axis, so positions 1..n stand in for axis points, e.g. 4
		// values give 1.0, 2.0, 3.0, 4.0. Without SSD field values the limits are reduced again
		// from the model's values against that position range.
		if (caldataObj instanceof CalDataPhyValBlk) {
			CalDataPhyValBlk vblkPhyObj = (CalDataPhyValBlk) caldataObj;

			if (axsPts.size() == 0)
				for (int i = 1; i <= vblkPhyObj.getNoOfValues(); i++)
					axsPts.add((double) i);

			if (ssdFldValues != null) {

				compModel.setFieldValues(ssdFldValues);

			}

			else {
				minMaxAxsPt[0] = axsPts.get(0);
				minMaxAxsPt[1] = axsPts.get(axsPts.size() - 1);
				if (minMaxAxsPt[0] > minMaxAxsPt[1])
					trend = -1;
				limit = model.getValue();
				limit = SSDGenericsForRules.getInstance().reduceBounds(trend, limit, minMaxAxsPt, model.getOpList(),
						axis, charObj, label);
				interPoledValues = SSDModelUtils.getInstance().createVblkArray(charObj, caldataObj);
				compModel.setFieldValues(interPoledValues);
			}

			compModel.getAxisPointList().add(0, axsPts);

		} else {

			// One limit is inserted first: the lower one when the first operator is NE, GT, GE or
			// EQ, otherwise the upper one. For "> 20 and < 80", 20 is inserted first.
			if (opList.get(0).equals(Operator.NE) || opList.get(0).equals(Operator.GT)
					|| opList.get(0).equals(Operator.GE) || opList.get(0).equals(Operator.EQ)) {
				limVal = limit[0];
			} else {
				limVal = limit[1];
			}

			// Backup of the object before the first insertion, used to restart the second
			// insertion for an X axis of a label without a compare model.
			scndBckUpObj = SSDGenericsForRules.getInstance().setValuesInNewCalObj(caldataObj, null, charObj);

			caldataObj = getinterPolValues(limVal, caldataObj, charObj, axis, isMapCmp, axsPts, endCount, ssdFldValues,
					compModel);

			// Range rules (GE, GT or NE followed by LE or LT) also get their upper limit inserted,
			// e.g. 80 after 20.
			if ((opList.get(1).equals(Operator.LE) || opList.get(1).equals(Operator.LT))
					&& (opList.get(0).equals(Operator.GE) || opList.get(0).equals(Operator.GT)
							|| opList.get(0).equals(Operator.NE))) {
				limVal = limit[1];

				if (axis.equals(Axis.X) && !isMapCmp && ssdValModel == null) {
					caldataObj = scndBckUpObj;
				}

				// Apart from axis points, the field values and axis point list are rebuilt from
				// the object the second insertion starts from, normalized in map-compare mode.
				if (!(caldataObj instanceof CalDataPhyAxisPts)) {
					ssdFldValues = SSDGenericsForRules.getInstance().convertToCSSDMap(caldataObj, charObj);
					boolean isNormalized = false;
					if (isMapCmp)
						isNormalized = true;
					axsPts = SSDGenericsForRules.getInstance().createMap(caldataObj, axis, charObj, isNormalized);
				}

				caldataObj = getinterPolValues(limVal, caldataObj, charObj, axis, isMapCmp, axsPts, endCount,
						ssdFldValues, compModel);
				// For Y the list stored at index 1 is also inserted at index 0, shifting the lists
				// already there.
				if (axis.equals(Axis.Y)) {
					tmpList = (ArrayList<Double>) compModel.getAxisPointList().get(1);
					compModel.getAxisPointList().add(0, tmpList);
				}

			}

		}

		// Writes the reduced limits into the rule's limit model; readXY later tests axis points
		// against these values, so this must happen before readXY runs.
		model.setValue(limit);

		// Destination of the expanded object: the label side when there are no SSD field values or
		// when not in map-compare mode, otherwise the compare side.
		if (ssdFldValues == null) {
			lblCalObj = caldataObj;
		} else if (ssdFldValues != null && !isMapCmp) {
			lblCalObj = caldataObj;
		} else
			ssdCalObj = caldataObj;

		// To Normizlize Value for RAT Fun
		if (charObj.getCompuMethodRef().getConversionType() == 4) {

			// Conversion type 4 takes the branch that normalizes every field value through the
			// rational function of the characteristic.
			interPoledValues = getNormzlizedFldVal(compModel.getFieldValues(), axis, caldataObj, charObj);
		} else
			interPoledValues = compModel.getFieldValues();

		compModel.setFieldValues(interPoledValues);

		// The other axis's point list is attached so the model holds X at index 0 and, for maps, Y
		// at index 1; readXY and errorZ read it that way.
		if (ssdValModel != null) {
			if (axis.equals(Axis.Y))
				compModel.getAxisPointList().add(0, (ArrayList<Double>) ssdValModel.getAxisPointList().get(0));
			else if (axis.equals(Axis.X) && charObj instanceof CharacteristicMap) {
				compModel.getAxisPointList().add(1, (ArrayList<Double>) ssdValModel.getAxisPointList().get(1));
			}
		} else if (!isMapCmp) {
			if (axis.equals(Axis.Y)) {
				ArrayList<Double> xPtList = SSDGenericsForRules.getInstance().createMap(caldataObj, Axis.X, charObj,
						false);
				compModel.getAxisPointList().add(0, xPtList);
			} else if (axis.equals(Axis.X) && caldataObj instanceof CalDataPhyMap) {
				ArrayList<Double> yPtList = SSDGenericsForRules.getInstance().createMap(caldataObj, Axis.Y, charObj,
						false);
				compModel.getAxisPointList().add(1, yPtList);
			}

		}
		return compModel;
	}

	private CompareRuleModel handleFldLimit(CompareRuleModel ruleModel, CalDataPhy calObj, Axis axis,
			Characteristic charObj, A2LVariable label) {
		// Passes a null limit model so buildFieldLim takes the limit from ruleModel for this axis,
		// and always runs in map-compare mode.
		return buildFieldLim(null, calObj, charObj, axis, true, ruleModel, label);
	}

	/** Curve Interpolation and Lbl Limit expansion */
	public CalDataPhy getinterPolValues(double limit, CalDataPhy caldataObj, Characteristic charObj, Axis axis,
			boolean isMapCmp, ArrayList<Double> axsPts, int endCount, double[][] fldvalues, CompareRuleModel compModel) {
		// Inserts one limit value into the axis point list, enlarges the cal object to the new
		// grid, and interpolates its field values. The new axis and field values are written back
		// into the object and into compModel's field values and axis point list, and the updated
		// object is returned.
		SSDGenericsForRules genericInstance = SSDGenericsForRules.getInstance();
		ArrayList<Double> modAxisPts = null;
		double[][] interPoledValues = null;
		int[] axsPntCnt = genericInstance.getAxsPntCnt(caldataObj);
		CalDataPhy enlargeCalObj = null;

		// When the axis has a rational-function conversion, the limit is passed through
		// getNormalizedPhyValue with the data type of that axis before it is inserted.
		CompuMethodRatFunc ratFunc = genericInstance.getRatFunc(charObj, axis);

		byte dataType = getValidDataType(charObj, axis);
		boolean isNormalized = false;
		if (isMapCmp)
			isNormalized = true;

		// An empty point list is rebuilt from the cal object, normalized in map-compare mode.
		if (axsPts.size() == 0)
			axsPts = genericInstance.createMap(caldataObj, axis, charObj, isNormalized);

		if (ratFunc != null) {
			dataType = genericInstance.getDataType(charObj, axis);
			limit = genericInstance.getNormalizedPhyValue(limit, ratFunc, dataType, Operator.EQ);
		}

		// A new list, so the list from the caller is not the one passed to insertElements.
		modAxisPts = new ArrayList<Double>(axsPts);
		modAxisPts = genericInstance.insertElements(modAxisPts, limit);
		endCount = modAxisPts.size();
		enlargeCalObj = genericInstance.enlargeValues(caldataObj, axis, modAxisPts, fldvalues, charObj);

		// enlargeValues may return null. Otherwise the enlarged object replaces the input, and its
		// axis points, point counts and field values are refreshed before interpolation.
		if (enlargeCalObj != null) {
			caldataObj = enlargeCalObj;
			axsPts = genericInstance.createMap(caldataObj, axis, charObj, isNormalized);
			modAxisPts = genericInstance.insertElements(modAxisPts, limit);
			axsPntCnt = genericInstance.getAxsPntCnt(caldataObj);
			fldvalues = genericInstance.convertToCSSDMap(caldataObj, charObj);
		}

		// With at least two points buildAxis interpolates the field values. With one point, X
		// reads the field values from the object and Y keeps the values passed in.
		if (modAxisPts.size() > 1)
			interPoledValues = genericInstance.buildAxis(axsPts, modAxisPts, axis, caldataObj, charObj, endCount,
					isMapCmp, fldvalues, axsPntCnt[0], axsPntCnt[1]);
		else {

			if (axis.equals(Axis.X)) {
				interPoledValues = genericInstance.convertToCSSDMap(caldataObj, charObj);
			} else if (axis.equals(Axis.Y)) {
				interPoledValues = fldvalues;
			}

		}

		// X points go to index 0, shifting any earlier lists back; Y points go to index 1 unless
		// the list is still empty.
		compModel.setFieldValues(interPoledValues);
		if (axis.equals(Axis.X)) {
			compModel.getAxisPointList().add(0, modAxisPts);
		} else if (axis.equals(Axis.Y)) {
			if (compModel.getAxisPointList().size() == 0) {
				compModel.getAxisPointList().add(0, modAxisPts);
			} else
				compModel.getAxisPointList().add(1, modAxisPts);
		}
		// The extended axis points are wrapped as physical values so they can be stored in the
		// object's axis.
		AtomicValuePhy[] modPhyValArr = new AtomicValuePhy[modAxisPts.size()];
		AtomicValuePhy phyVal;
		int i = 0;
		for (double modVal : modAxisPts) {
			phyVal = new AtomicValuePhy(modVal);
			modPhyValArr[i] = phyVal;
			i++;
		}

		CalDataAxis calAxis = genericInstance.getCalDataAxis(caldataObj, axis);

		if (caldataObj instanceof CalDataPhyCurve || caldataObj instanceof CalDataPhyMap) {

			calAxis.setAtomicValuePhy(modPhyValArr);
			calAxis.setNoOfAxisPts(modPhyValArr.length);

			// Set the extended axis and field values into the cal object

			if (caldataObj instanceof CalDataPhyCurve) {
				((CalDataPhyCurve) caldataObj).setCalDataAxisX(calAxis);

			} else if (caldataObj instanceof CalDataPhyMap) {
				if (axis.equals(Axis.X)) {
					((CalDataPhyMap) caldataObj).setCalDataAxisX(calAxis);
				} else if (axis.equals(Axis.Y)) {
					((CalDataPhyMap) caldataObj).setCalDataAxisY(calAxis);
				}

			}

			caldataObj = genericInstance.setFieldValuesInCalObj(null, caldataObj, interPoledValues, charObj);
			// The field values are now numeric, so the text flag is cleared.
			caldataObj.setText(false);

		} else if (caldataObj instanceof CalDataPhyAxisPts) {

			((CalDataPhyAxisPts) caldataObj).setAtomicValuePhy(modPhyValArr);
			((CalDataPhyAxisPts) caldataObj).setNoOfAxisPts(modPhyValArr.length);

		}

		return caldataObj;
	}

	public double[][] getNormzlizedFldVal(double[][] interPoledValues, Axis axis, CalDataPhy caldataObj,
			Characteristic charObj) {

		// Axis-point labels take the X data type, all others the Z data type.
		SSDGenericsForRules genericInstance = SSDGenericsForRules.getInstance();
		CompuMethodRatFunc ratFunc = null;
		byte dataType = 0;
		if (charObj instanceof AxisPts) {
			dataType = genericInstance.getDataType(charObj, Axis.X);
		} else
			dataType = genericInstance.getDataType(charObj, Axis.Z);

		int xCnt = 0, yCnt = 1;
		ratFunc = (CompuMethodRatFunc) charObj.getCompuMethodRef().getConversion();

		// Each stored value is normalized in place within the label's counts: a curve has X points
		// by one column, a map X by Y, and value blocks use their Z count. The same array is
		// returned.
		if (ratFunc != null) {

			if (charObj instanceof CharacteristicCurve) {
				xCnt = ((CalDataPhyCurve) caldataObj).getNoOfXAxisPts();
			} else if (charObj instanceof CharacteristicMap) {
				xCnt = ((CalDataPhyMap) caldataObj).getNoOfXAxisPts();
				yCnt = ((CalDataPhyMap) caldataObj).getNoOfYAxisPts();
			} else if (charObj instanceof AxisPts) {
				xCnt = ((CalDataPhyAxisPts) caldataObj).getNoOfAxisPts();
			} else if (charObj instanceof CharacteristicValueBlock) {
				xCnt = ((CalDataPhyValBlk) caldataObj).getNoOfZAxisValues();
			}

			for (int i = 0; i < xCnt; i++) {
				for (int j = 0; j < yCnt; j++) {
					interPoledValues[i][j] = genericInstance.getNormalizedPhyValue(interPoledValues[i][j], ratFunc,
							dataType, Operator.EQ);
				}

			}
		}
		return interPoledValues;
	}

	/** Compare Rule Value with Label value and get index */
	public boolean readXY(List<RuleValueModel> ruleList, CompareRuleModel lblModel, CompareRuleModel ssdModel,
			Axis axis, int yCnt, ReportMCModel rptModel, Characteristic charObj, boolean isCmp, List<Integer> errlist,
			CheckSSDReport rptInstance) {
		// Returns true when any field value failed. For each point on the requested axis that lies
		// inside that axis's limits, X checks the field value at [point][yCnt] and Y calls readXY
		// for X with yCnt set to the Y point. errlist is shared through the recursion.
		double axsPt = 0.0;
		RuleValueModel limModel = null;
		boolean isErr = false;
		ArrayList<Double> axsPtLst = new ArrayList<>();
		if (axis.equals(Axis.X)) {
			axsPtLst = (ArrayList<Double>) lblModel.getAxisPointList().get(0);
			limModel = ruleList.get(0);
		} else if (axis.equals(Axis.Y)) {
			axsPtLst = (ArrayList<Double>) lblModel.getAxisPointList().get(1);
			limModel = ruleList.get(1);
		}
		double[] ruleLimits = limModel.getValue();
		List<Operator> limOpList = limModel.getOpList();

		for (int i = 0; i < axsPtLst.size(); i++) {
			axsPt = axsPtLst.get(i);

			// A point is inside when the first operator's ordinal is not below the second's and
			// either EQ matches the lower limit within 1e-9, GE/GT has the point at or above the
			// lower limit, or LE/LT has it at or below the upper limit. For GE/GT with LE/LT the
			// point must lie in [lower, upper]; e.g. ">= 20, <= 80" accepts 50 and rejects 90.
			if (((limOpList.get(0).ordinal() >= limOpList.get(1).ordinal())
					&& ((limOpList.get(0).equals(Operator.EQ) && (Math.abs(axsPt - ruleLimits[0]) < 1e-9))
							|| ((limOpList.get(0).equals(Operator.GE) || limOpList.get(0).equals(Operator.GT))
									&& (axsPt >= ruleLimits[0]))
							|| ((limOpList.get(0).equals(Operator.LE) || limOpList.get(0).equals(Operator.LT))
									&& (axsPt <= ruleLimits[1]))))
					|| ((limOpList.get(0).equals(Operator.GE) || limOpList.get(0).equals(Operator.GT))
							&& (limOpList.get(1).equals(Operator.LE) || limOpList.get(1).equals(Operator.LT))
							&& (axsPt >= ruleLimits[0]) && (axsPt <= ruleLimits[1]))) {
				if (axis.equals(Axis.X)) {
					if (readZVal(ruleList.get(2), axis, lblModel, i, yCnt, rptModel, charObj, ssdModel, isCmp,
							rptInstance)) {
						isErr = true;
						errlist.add(1);
					}
				} else if (axis.equals(Axis.Y)) {
					// isErr is replaced on every Y point, so the errlist check below keeps an
					// earlier failure from being lost.
					isErr = readXY(ruleList, lblModel, ssdModel, Axis.X, i, rptModel, charObj, isCmp, errlist,
							rptInstance);
				}

			}

		}
		// One recorded error anywhere in the shared list makes every level of the recursion return
		// true.
		if (errlist.size() >= 1) {
			isErr = true;
		}
		return isErr;
	}

	/** Validate MAP Value */
	public boolean readZVal(RuleValueModel zModel, Axis axis, CompareRuleModel lblModel, int xCnt, int yCnt,
			ReportMCModel rptModel, Characteristic charObj, CompareRuleModel ssdModel, boolean isCmp,
			CheckSSDReport rptInstance) {

		// The label's value at this grid point. Without a Z model, both limits are the SSD field
		// value at the same index and the operators come from the SSD model, e.g. SSD 5.0 with
		// GE/LE rejects a label value of 4.9.
		double compLblValue = lblModel.getFieldValues()[xCnt][yCnt];
		Operator minOp = null, maxOp = null;
		double[] ruleLim = null;
		List<Operator> opList = null;
		boolean isErr = false;
		if (zModel != null) {
			ruleLim = zModel.getValue();
			opList = zModel.getOpList();
		}

		else {
			ruleLim = new double[2];
			ruleLim[0] = ruleLim[1] = ssdModel.getFieldValues()[xCnt][yCnt];
			opList = ssdModel.getOpList();
		}
		minOp = opList.get(0);
		maxOp = opList.get(1);

		// All comparisons allow 1e-9 of tolerance: GT/GE fails only below the lower limit, LT/LE
		// only above the upper one, EQ fails on a difference and NE on a match. So a value of
		// exactly 10 passes "> 10", and 9.5 fails ">= 10".
		if (((minOp.equals(Operator.GT) || minOp.equals(Operator.GE)) && (compLblValue <= ruleLim[0] - 1e-9))
				|| ((maxOp.equals(Operator.LT) || maxOp.equals(Operator.LE)) && (compLblValue >= ruleLim[1] + 1e-9))
				|| (minOp.equals(Operator.EQ) && (Math.abs(compLblValue - ruleLim[0]) > 1e-9))
				|| (minOp.equals(Operator.NE) && (Math.abs(compLblValue - ruleLim[0]) < 1e-9))
				|| ((minOp.equals(Operator.GT) || minOp.equals(Operator.GE))
						&& ((maxOp.equals(Operator.LT) || minOp.equals(Operator.LE))
								&& ((compLblValue <= ruleLim[0] - 1e-9) || (compLblValue >= ruleLim[1] + 1e-9))))) {
			isErr = true;
			errorZ(ruleLim, opList, axis, lblModel, xCnt, yCnt, rptModel, charObj, isCmp, rptInstance);
		}
		return isErr;
	}

	/** Error processing for MAP Value */
	public void errorZ(double[] ruleLim, List<Operator> opList, Axis axis, CompareRuleModel lblModel, int xCnt,
			int yCnt, ReportMCModel rptMode, Characteristic charObj, boolean isCmp, CheckSSDReport rptInstance) {
		// Fills one formatted report row for a failed field value. Decimals come from
		// getADecFactorial (7 when missing) and are adjusted by formatDouble per value. The error
		// code is 10 for range rules, 20 with an X point, 30 for axis points; a map adds 1 and
		// compare mode adds 2, e.g. single limit, map, compare gives 23.
		int aDec = 0, bDec = 9;
		Operator minOp = opList.get(0), maxOp = opList.get(1);
		double minLim = ruleLim[0], maxLim = ruleLim[1], cmpVal = lblModel.getFieldValues()[xCnt][yCnt];
		FormtdMPCrvRptModel fmtdMdl;
		String[] ncmpinfo = { "==", ">=", "> ", "<>", "< ", "<=" };// inverted operators for range rules
		String[] compinfo = { "==", "< ", "<=", "<>", ">=", "> " };

		Integer[] factorial = new Integer[2];
		ValidateRuleUtils validateUtils = ValidateRuleUtils.getInstance();
		fmtdMdl = new FormtdMPCrvRptModel();
		rptMode.setError(true);
		rptMode.setMessType((byte) 5);

		// The label name is listed only once, however many of its values fail.
		if (rptInstance.getNplNameList().indexOf(rptMode.getLabelName()) == -1)
			rptInstance.getNplNameList().add(rptMode.getLabelName());

		if ((minOp.equals(Operator.NE) || minOp.equals(Operator.GE) || minOp.equals(Operator.GT))
				&& (maxOp.equals(Operator.LE) || maxOp.equals(Operator.LT))) {

			// Range rules use a width of 7 for the value and both limits, and the operator text
			// comes from ncmpinfo; both arrays are indexed by operator ordinal.
			bDec -= 2;
			factorial = SSDModelUtils.getInstance().getADecFactorial(charObj, null);

			if (factorial[1] == null)
				factorial[1] = 7;

			aDec = factorial[1];

			aDec = validateUtils.formatDouble(cmpVal, aDec);
			// Left-justified fixed width, e.g. width 7 with 3 decimals turns 1.5 into "1.500  ".
			fmtdMdl.setStrLblVal(String.format(Locale.US, "%-" + bDec + "." + aDec + "f", cmpVal));
			fmtdMdl.setLblVal(cmpVal);
			fmtdMdl.setCompOp1(ncmpinfo[minOp.ordinal()]);
			aDec = validateUtils.formatDouble(minLim, factorial[1]);
			fmtdMdl.setStrMinRuleLim(String.format(Locale.US, "%-" + bDec + "." + aDec + "f", minLim));
			fmtdMdl.setMinRuleLim(minLim);
			fmtdMdl.setCompOp2(ncmpinfo[maxOp.ordinal()]);
			aDec = validateUtils.formatDouble(maxLim, factorial[1]);
			fmtdMdl.setStrMaxRuleLim(String.format(Locale.US, "%-" + bDec + "." + aDec + "f", maxLim));
			fmtdMdl.setMaxRuleLim(maxLim);

			bDec = 9;
			factorial = SSDModelUtils.getInstance().getADecFactorial(charObj, Axis.X);
			if (factorial[1] == null)
				factorial[1] = 7;

			aDec = factorial[1];

			aDec = validateUtils.formatDouble((double) (((ArrayList<Double>) lblModel.getAxisPointList().get(0))
					.get(xCnt)), aDec);

			fmtdMdl.setStrXAxsPt(String.format(Locale.US, "%-" + bDec + "." + aDec + "f",
					((ArrayList<Double>) lblModel.getAxisPointList().get(0)).get(xCnt)));
			fmtdMdl.setxAxsPt((double) (((ArrayList<Double>) lblModel.getAxisPointList().get(0)).get(xCnt)));
			fmtdMdl.setMapErrCode(10);
		}

		else {
			bDec = 9;
			factorial = SSDModelUtils.getInstance().getADecFactorial(charObj, null);
			if (factorial[1] == null)
				factorial[1] = 7;
			aDec = factorial[1];
			aDec = validateUtils.formatDouble(cmpVal, aDec);
			fmtdMdl.setStrLblVal(String.format(Locale.US, "%-" + bDec + "." + aDec + "f", cmpVal));
			fmtdMdl.setLblVal(cmpVal);
			fmtdMdl.setCompOp1(compinfo[minOp.ordinal()]);
			aDec = validateUtils.formatDouble(minLim, factorial[1]);
			fmtdMdl.setStrMinRuleLim(String.format(Locale.US, "%-" + bDec + "." + aDec + "f", minLim));
			fmtdMdl.setMinRuleLim(minLim);

			if (!(charObj instanceof AxisPts)) {

				factorial = SSDModelUtils.getInstance().getADecFactorial(charObj, Axis.X);

				if (factorial[1] == null)
					factorial[1] = 7;

				aDec = factorial[1];
				aDec = validateUtils.formatDouble(
						((ArrayList<Double>) lblModel.getAxisPointList().get(0)).get(xCnt), aDec);

				fmtdMdl.setStrXAxsPt(String.format(Locale.US, "%-" + bDec + "." + aDec + "f",
						((ArrayList<Double>) lblModel.getAxisPointList().get(0)).get(xCnt)));
				fmtdMdl.setxAxsPt(((ArrayList<Double>) lblModel.getAxisPointList().get(0)).get(xCnt));
				fmtdMdl.setMapErrCode(20);
			} else
				fmtdMdl.setMapErrCode(30);

		}

		// Maps also report the Y axis point of the failing value, using the Y axis decimals.
		if (charObj instanceof CharacteristicMap) {
			bDec = 9;
			factorial = SSDModelUtils.getInstance().getADecFactorial(charObj, Axis.Y);
			if (factorial[1] == null)
				factorial[1] = 7;
			aDec = factorial[1];
			aDec = validateUtils.formatDouble(
					((ArrayList<Double>) lblModel.getAxisPointList().get(1)).get(yCnt), aDec);
			fmtdMdl.setStrYyAxsPt(String.format(Locale.US, "%-" + bDec + "." + aDec + "f",
					((ArrayList<Double>) lblModel.getAxisPointList().get(1)).get(yCnt)));
			fmtdMdl.setMapErrCode(fmtdMdl.getMapErrCode() + 1);

		}
		
		if (isCmp)
			{
			fmtdMdl.setComPlblName(lblModel.getCompLblName());
			fmtdMdl.setMapErrCode(fmtdMdl.getMapErrCode() + 2);
			}
		// The Excel columns are filled from the operator before the row joins the report model.
		populateDataForExlRpt(fmtdMdl);
		rptMode.getModList().add(fmtdMdl);
	}

	// Field Rule For X/Y
	public void validateFieldRule(A2LVariable label, CheckRule rule, CheckSSDReport rptInstance, List<Boolean> resList,
			ReportMCModel mcModel) {

		// Returns early without a report entry or result when the rule has no field list or the
		// label has no cal data. Value-block rules go to the value-block report list and others to
		// the main list.
		List<RuleValueModel> modList = null;

		if (rule instanceof GMapFMapRule) {
			if (((GMapFMapRule) rule).getFieldCompValuList() == null) {
				return;
			}
		} else if (rule instanceof VblkRule) {
			if (((VblkRule) rule).getFieldCompValuList() == null) {
				return;
			}
		}

		if (label.getCalDataPhy() == null)
			return;

		mcModel.setError(false);
		mcModel.setVblk(true);

		if (rule instanceof VblkRule) {
			modList = ((VblkRule) rule).getFieldCompValuList();
			// A value-block rule without positions is checked by membership only and returns
			// before readFieldData, so no entry is added to resList.
			if (((VblkRule) rule).isNoPosFlag()) {
				validateVBLKArrValuesForNoPos(label, rule, rptInstance, mcModel);
				return;
			}

		} else if (rule instanceof GMapFMapRule) {
			modList = ((GMapFMapRule) rule).getFieldCompValuList();
		}

		readFieldData(modList, label.getCalDataPhy(), label.getA2lCharacteristic(), mcModel, resList, label.isForFlag(),
				rptInstance);
	
		if (rule instanceof VblkRule)
			rptInstance.getMcVblkModelList().add(mcModel);
		else
			rptInstance.getMcvModelList().add(mcModel);

	}


	/**
	 * Each entry names a 1-based position and one operator. The label value there is read,
	 * converted from a text table or normalized, and tested by validateValues. Any failure sets
	 * NOT OK and true in resList, otherwise OK and false.
	 */
	private void readFieldData(List<RuleValueModel> modList, CalDataPhy lblPhyVal, Characteristic lblChar,
			ReportMCModel rptModel, List<Boolean> resList, boolean isForLoop, CheckSSDReport rptInstance) {
		int xIndex = 0, yIndex = 0;
		double lblval = 0;
		Operator op = null;
		AtomicValuePhy phyVal = null;
		CompuVtab vTab = null;
		boolean isText = false, isErr = false;
		CompuMethodRatFunc ratFunc = null;
		CompuMethodLinearFunc linFunc = null;
		CompuMethodIdenticalFunc idenFunc = null;

		SSDGenericsForRules genericInst = SSDGenericsForRules.getInstance();
		CompuVTabRange vTabRangeObj = null;
		boolean isCompuVtab = true;

		// Text labels store strings; the conversion table (plain or range table) chosen here turns
		// them into numbers for comparison.
		if (lblPhyVal.isText()) {
			CompuMethodTable conversion = (CompuMethodTable) lblChar.getCompuMethodRef().getConversion();
			if (conversion.getCompuTabRef() instanceof CompuVTabRange) {
				vTabRangeObj = (CompuVTabRange) conversion.getCompuTabRef();
				isCompuVtab = false;
			} else {

				vTab = (CompuVtab) conversion.getCompuTabRef();
			}
		}

		if (modList != null && modList.size() > 0) {

			for (RuleValueModel model : modList) {

				// Rule positions are 1-based, e.g. x index 1 reads element 0.
				xIndex = model.getxIndex() - 1;
				yIndex = model.getyIndex() - 1;
				op = model.getOpList().get(0);

				switch (lblChar.getType()) {

				case "MAP":
					RecordLayout recLayoutRef = lblChar.getRecordLayoutRef();
					RecLayoutPar[] parameters = recLayoutRef.getParameter();
					for (RecLayoutPar recLayOutpar : parameters) {
						// The first non-null record layout parameter with index mode 10 reads the
						// map as [y][x], and with mode 11 as [x][y].
						if (recLayOutpar != null && recLayOutpar.getIndexMode() == 10) {
							phyVal = ((CalDataPhyMap) lblPhyVal).getAtomicValuePhy()[yIndex][xIndex];
							break;
						} else if (recLayOutpar != null && recLayOutpar.getIndexMode() == 11) {
							phyVal = ((CalDataPhyMap) lblPhyVal).getAtomicValuePhy()[xIndex][yIndex];
							break;
						}
					}
					if (((CalDataPhyMap) lblPhyVal).isText()) {
						isText = true;
					}
					break;

				case "CURVE":
					phyVal = ((CalDataPhyCurve) lblPhyVal).getAtomicValuePhy()[xIndex];
					if (((CalDataPhyCurve) lblPhyVal).isText()) {
						isText = true;
					}
					break;

				case "VAL_BLK":
					// Value blocks read column 0 of the array from createVblkArray and are
					// normalized here when the conversion type is 4.
					lblval = SSDModelUtils.getInstance().createVblkArray(lblChar, lblPhyVal)[xIndex][0];

					if (lblChar.getCompuMethodRef().getConversionType() == 4) {
						ratFunc = genericInst.getRatFunc(lblChar, Axis.Z);
						byte dataType = genericInst.getDataType(lblChar, Axis.Z);
						lblval = genericInst.getNormalizedPhyValue(lblval, ratFunc, dataType, Operator.EQ);
					}

					break;

				default:
					break;

				}

				// Value blocks already have their number; curves and maps convert text through the
				// table or take the double value.
				if (!lblChar.getType().equalsIgnoreCase("VAL_BLK")) {
					if (isText) {
						String phyStr = phyVal.getSValue();
						if (isCompuVtab) {
							lblval = vTab.toInt(phyStr);
						} else {
							lblval = vTabRangeObj.toInt(phyStr);
						}
					}

					else {
						lblval = phyVal.getDValue();

						if (lblChar.getCompuMethodRef().getConversionType() == 4) {
							ratFunc = genericInst.getRatFunc(lblChar, Axis.Z);
							byte dataType = genericInst.getDataType(lblChar, Axis.Z);
							lblval = genericInst.getNormalizedPhyValue(lblval, ratFunc, dataType, Operator.EQ);
						}
					}
				}

				// Any failing entry marks the whole rule as failed, but every entry is still
				// checked and reported.
				if (validateValues(lblval, op, model.getValue(), rptModel, lblChar, xIndex, yIndex, rptInstance))
					isErr = true;

			}
		}

		if (!isErr) {
			rptModel.setMessType((byte) 1);
			rptModel.setError(false);
			rptModel.setStatus("OK");
			resList.add(false);
			if (isForLoop)
				rptModel.setForFlag(true);
		} else {
			resList.add(true);
			rptModel.setStatus("NOT OK");
			if (isForLoop)
				rptModel.setForFlag(true);
		}
	}

	private boolean validateValues(Double lblValue, Operator op, double[] ruleLimits, ReportMCModel rptModel,
			Characteristic charObj, int xIndex, int yIndex, CheckSSDReport rptInstance) {

		boolean isErr = false;
		// GT needs a value above the lower limit, GE at or above it, EQ within 1e-9 of it. LT and
		// LE test the upper limit in index 1, and NE fails only on exact equality. E.g. LE with
		// upper limit 100 rejects 100.5.
		if (((op.equals(Operator.GT) && lblValue <= ruleLimits[0])
				|| (op.equals(Operator.GE) && lblValue < ruleLimits[0])
				|| (op.equals(Operator.EQ) && Math.abs(lblValue - ruleLimits[0]) > 1e-9)
				|| (op.equals(Operator.LT) && lblValue >= ruleLimits[1])
				|| (op.equals(Operator.LE) && lblValue > ruleLimits[1])
				|| (op.equals(Operator.NE) && lblValue == ruleLimits[0]))) {
			isErr = true;
			errorField(lblValue, op, ruleLimits, charObj, rptModel, xIndex, yIndex, rptInstance);
		}
		return isErr;
	}

	private void errorField(Double lblValue, Operator op, double[] ruleLimits, Characteristic charObj,
			ReportMCModel rptModel, int xIndex, int yIndex, CheckSSDReport rptInstance) {
		String[] compinfo = { "==", "< ", "<=", "<>", ">=", "> " };
		Integer factorial[] = null;
		int aDec = 0, bDec = 0;
		ValidateRuleUtils validateUtils = ValidateRuleUtils.getInstance();
		factorial = SSDModelUtils.getInstance().getADecFactorial(charObj, null);

		// Missing decimal and width settings default to 7 and 12.
		if (factorial[1] == null)
			factorial[1] = 7;

		if (factorial[0] == null)
			factorial[0] = 12;

		aDec = factorial[1];
		// One extra decimal beyond what formatDouble returns; if that yields 0, at least one
		// decimal is kept. The width is the setting plus 2, e.g. 12 gives 14.
		aDec = validateUtils.formatDouble(lblValue, aDec) + 1;
		bDec = factorial[0] + 2;

		if (aDec == 0)
			aDec = 1;

		FormtdMPCrvRptModel fmtdMdl = new FormtdMPCrvRptModel();
		rptModel.setError(true);
		rptModel.setMessType((byte) 6);

		if (rptInstance.getNplNameList().indexOf(rptModel.getLabelName()) == -1)
			rptInstance.getNplNameList().add(rptModel.getLabelName());

		fmtdMdl.setStrLblVal(String.format(Locale.US, "%-" + bDec + "." + aDec + "f", lblValue));

		fmtdMdl.setLblVal(lblValue);
		fmtdMdl.setCompOp1(compinfo[op.ordinal()]);
		aDec = factorial[1];
		aDec = validateUtils.formatDouble(ruleLimits[0], aDec) + 1;
		fmtdMdl.setStrMinRuleLim(String.format(Locale.US, "%-" + bDec + "." + aDec + "f", ruleLimits[0]));
		fmtdMdl.setMinRuleLim(ruleLimits[0]);

		// Positions are reported 1-based again, with a second position and code 8 for maps and
		// code 7 otherwise.
		fmtdMdl.setStrPos1(String.format(Locale.US, "%d", xIndex + 1));
		if (charObj instanceof CharacteristicMap) {
			fmtdMdl.setStrPos2(String.format(Locale.US, "%d", yIndex + 1));
			fmtdMdl.setMapErrCode(8);
		} else
			fmtdMdl.setMapErrCode(7);

		populateDataForExlRpt(fmtdMdl);
		rptModel.getModList().add(fmtdMdl);

	}

	/** Get the data type of axis points or values from the record layout */
	private byte getValidDataType(Characteristic lblChar, Axis axis) {
		// X and Y take the data type of the first non-null layout parameter of type 4, Z that of
		// type 1. When no match is found the result is 0; an axis other than X, Y or Z without a
		// match keeps 1.
		byte dataType = 1;
		boolean isAxsPt = false;
		boolean isVal = false;
		RecordLayout recLayoutRef = lblChar.getRecordLayoutRef();
		RecLayoutPar[] parameters = recLayoutRef.getParameter();
		for (RecLayoutPar recLayOutpar : parameters) {
			if (axis.equals(Axis.X) || axis.equals(Axis.Y)) {
				if (recLayOutpar != null && recLayOutpar.getType() == 4) {
					dataType = recLayOutpar.getDataType();
					isAxsPt = true;
					break;
				}
			} else {
				if (recLayOutpar != null && recLayOutpar.getType() == 1) {
					dataType = recLayOutpar.getDataType();
					isVal = true;
					break;
				}
			}
		}

		if (axis.equals(Axis.X) || axis.equals(Axis.Y)) {
			if (!isAxsPt)
				dataType = 0;
		} else {
			if (axis.equals(Axis.Z)) {
				if (!isVal)
					dataType = 0;
			}
		}

		return dataType;
	}

	/** VBLK ARRAY NO POSITION RULE */

	private void validateVBLKArrValuesForNoPos(A2LVariable label, CheckRule rule, CheckSSDReport rptInstance,
			ReportMCModel mcModel) {
		// Every value listed in the rule must appear somewhere in the label, at any position.
		// Missing values are kept as 2-decimal strings, e.g. rule [1.0, 3.0] against label [1, 2,
		// 4] records "3.00 " with code 15 and NOT OK.
		CalDataPhyValBlk vblkPhyObj = (CalDataPhyValBlk) label.getCalDataPhy();
		VblkRule vblkrul = (VblkRule) rule;
		boolean isErr = false;
		int aDec = 2, bDec = 5;
		mcModel.setVBLKNoPos(true);
		mcModel.setMessType((byte) 1);
		List<Double> phyValues = vblkPhyValues(vblkPhyObj, (CharacteristicValueBlock) label.getA2lCharacteristic());
		for (double arrVal : vblkrul.getVblkArrValues()) {

			// contains compares Double objects, so only an exact match counts.
			if (!phyValues.contains(arrVal)) {
				String val = String.format(Locale.US, "%-" + bDec + "." + aDec + "f", arrVal);
				mcModel.getVblkNPErrvalues().add(val);
				isErr = true;
			}
		}
		if (!isErr) {
			mcModel.setVblkNoPosErrCode(14);
			mcModel.setStatus("OK");
		} else {
			mcModel.setVblkNoPosErrCode(15);
			mcModel.setStatus("NOT OK");
		}

		rptInstance.getMcVblkModelList().add(mcModel);

	}

	private List<Double> vblkPhyValues(CalDataPhyValBlk vblkPhyObj, CharacteristicValueBlock vblkCharObj) {

		// Flattens the three-dimensional value array in x, y, z order into one list, turning text
		// values into numbers through the label's table.
		List<Double> phyValues = new ArrayList<Double>();
		AtomicValuePhy[][][] values = vblkPhyObj.getAtomicValuePhy();

		CompuVtab vTab = null;
		CompuVTabRange vTabRangeObj = null;
		boolean isCompuVTab = true;

		if (vblkPhyObj.isText()) {
			CompuMethodTable conversion = (CompuMethodTable) vblkCharObj.getCompuMethodRef().getConversion();
			if (conversion.getCompuTabRef() instanceof CompuVTabRange) {
				vTabRangeObj = (CompuVTabRange) conversion.getCompuTabRef();
				isCompuVTab = false;
			} else {
				vTab = (CompuVtab) conversion.getCompuTabRef();
			}
		}
		for (int i = 0; i < vblkPhyObj.getNoOfXAxisValues(); i++) {
			for (int j = 0; j < vblkPhyObj.getNoOfYAxisValues(); j++) {
				for (int k = 0; k < vblkPhyObj.getNoOfZAxisValues(); k++) {

					if (vblkPhyObj.isText()) {
						if (isCompuVTab)
							phyValues.add((double) vTab.toInt(values[i][j][k].getSValue()));
						else
							phyValues.add((double) vTabRangeObj.toInt(values[i][j][k].getSValue()));
					} else {

						phyValues.add(values[i][j][k].getDValue());
					}
				}
			}
		}

		return phyValues;
	}

	private void populateDataForExlRpt(FormtdMPCrvRptModel fmtdMdl) {

		// The operator is trimmed because the operator strings are padded. A "<" or "<=" row fills
		// the lower-limit and LE columns, ">" or ">=" fills the upper-limit and GE columns, "=="
		// fills OK, and "<>" fills not-equal. Any other text leaves the columns empty.
		switch (fmtdMdl.getCompOp1().trim()) {

		case "<":
		case "<=":
			fmtdMdl.setValLwrLimit(fmtdMdl.getStrMinRuleLim());
			fmtdMdl.setValLE(fmtdMdl.getStrLblVal());
			break;

		case ">":
		case ">=":
			fmtdMdl.setValUpLimit(fmtdMdl.getStrMinRuleLim());
			fmtdMdl.setValGE(fmtdMdl.getStrLblVal());
			break;

		case "==":
			fmtdMdl.setValLwrLimit(fmtdMdl.getStrMinRuleLim());
			fmtdMdl.setValOK(fmtdMdl.getStrLblVal());
			break;

		case "<>":
			fmtdMdl.setValLwrLimit(fmtdMdl.getStrMinRuleLim());
			fmtdMdl.setValNotEq(fmtdMdl.getStrLblVal());
			break;

		}
	}
}
