/*
 * Checks a curve, map or value-block label against a compare label named in the z compare term. It
 * resolves the compare label and requires both labels to be the same kind. It flips any decreasing
 * axes and reorganises the compare label's field values onto the axis grid that getNewAxis builds.
 * It then evaluates the z term at each grid point, with the compare value put in, and checks the x
 * and y range terms against the compare label's end axis points. Results go into compModel;
 * failures set error codes and may write syntax-error messages to the report.
 */
package com.bosch.checkssd.datamodel.rule;

import com.bosch.calmodel.a2ldata.module.labels.Characteristic;
import com.bosch.calmodel.a2ldata.module.labels.CharacteristicCurve;
import com.bosch.calmodel.a2ldata.module.labels.CharacteristicMap;
import com.bosch.calmodel.a2ldata.module.labels.CharacteristicValueBlock;
import com.bosch.calmodel.caldataphy.AtomicValuePhy;
import com.bosch.calmodel.caldataphy.CalDataAxis;
import com.bosch.calmodel.caldataphy.CalDataPhy;
import com.bosch.calmodel.caldataphy.CalDataPhyAxisPts;
import com.bosch.calmodel.caldataphy.CalDataPhyCurve;
import com.bosch.calmodel.caldataphy.CalDataPhyMap;
import com.bosch.calmodel.caldataphy.CalDataPhyValBlk;
import com.bosch.checkssd.datamodel.a2lvariable.A2LVariable;
import com.bosch.checkssd.datamodel.mathterm.IMathTermElement;
import com.bosch.checkssd.datamodel.mathterm.MathTerm;
import com.bosch.checkssd.datamodel.mathterm.SSDNumber;
import com.bosch.checkssd.datamodel.mathterm.SSDString;
import com.bosch.checkssd.datamodel.util.Axis;
import com.bosch.checkssd.datamodel.util.Operator;
import com.bosch.checkssd.datamodel.util.SSDGenericsForRules;
import com.bosch.checkssd.datamodel.util.SSDModelUtils;
import com.bosch.checkssd.datamodel.util.SSDStringUtils;
import com.bosch.checkssd.datamodel.util.UseCases;
import com.bosch.checkssd.exception.CheckSSDException;
import com.bosch.checkssd.logger.SSDLogger;
import com.bosch.checkssd.reports.CheckSSDReport;
import com.bosch.checkssd.reports.errorrules.ErrorCode;
import com.bosch.checkssd.reports.reportMessage.ReportMessages;

import java.util.List;
import java.util.Locale;

/**
 * 
 * Model class for the map compare rule
 * 
 */
public class MapCmpRule extends CheckRule {

	/**
	 * Term whose first string or label element names the compare label; it is evaluated once per
	 * grid point with that element replaced by a number.
	 */
	private MathTerm zCompterm = null;

	/**
	 * Range term for the x axis, evaluated against the compare label's first and last x axis
	 * points.
	 */
	private MathTerm xRangeTerm = null;

	private MathTerm yRangeTerm = null;

	/**
	 * The checked label's calibration data with its decreasing axes inverted, or the label's own
	 * data when no axis needed it.
	 */
	private CalDataPhy invertCalDataPhy = null;

	/**
	 * Replaced by a new model on each evaluation that gets past the kind checks; it collects the
	 * reorganised field values, operators and axis limits.
	 */
	private CompareRuleModel compModel = null;
	
	/**
	 * Supplies the helper instances, the report and the shared evaluation-error state used by
	 * every step of the evaluation.
	 */
	private final SSDModelUtils ssdModelUtils;
	
	public MapCmpRule(final SSDModelUtils ssdModelUtils) {
		this.ssdModelUtils = ssdModelUtils;
	}
		
	
	public MathTerm getzCompterm() {
		return zCompterm;
	}

	public void setzCompterm(MathTerm zCompterm) {
		this.zCompterm = zCompterm;
	}

	public MathTerm getxRangeTerm() {
		return xRangeTerm;
	}

	public void setxRangeTerm(MathTerm xRangeTerm) {
		this.xRangeTerm = xRangeTerm;
	}

	public MathTerm getyRangeTerm() {
		return yRangeTerm;
	}

	public void setyRangeTerm(MathTerm yRangeTerm) {
		this.yRangeTerm = yRangeTerm;
	}

	@Override
	public void evaluateRules(final A2LVariable variable) throws CheckSSDException {
		try {
			final SSDGenericsForRules ssdGenericinstance = ssdModelUtils.getSsdGenericRulesInstance();
			final Characteristic lblchar = variable.getA2lCharacteristic();
			final CalDataPhy lblPhyVal = variable.getCalDataPhy();
			final String lblName = variable.getLabelName();		
			// A missing use case becomes an empty string, so the compliance and QSSD checks below
			// are false for it.
			final String lblUseCase =  variable.getUsecase()!=null?variable.getUsecase().getValue():"";
			// Used only by the z error report; the x and y error paths each start a new builder.
			StringBuilder tmpBuilder  = new StringBuilder("");
			final CheckSSDReport rptInstance =  ssdModelUtils.getRptInstance();
			if(ssdModelUtils.checkForValidA2LValue(lblName)){
			if (!lblchar.getType().equalsIgnoreCase("MAP") && !lblchar.getType().equalsIgnoreCase("CURVE") && !lblchar.getType().equalsIgnoreCase("VAL_BLK")) {
				 setError(5696);
				 return;
			}
			
			// Returns null when zCompterm is null (after setting 832 there) or has no string or
			// label element; that leads to error 1665 below.
			A2LVariable comVariable = getComplabel();
			
			int err = 0;
			int[] invert=new int[2];
			if (comVariable != null) {
				// The result of checkAndReplaceBraces is assigned back because all later steps
				// must use the variable it returns.
				comVariable = ssdModelUtils.checkAndReplaceBraces(comVariable);
				final Characteristic compLabel = comVariable.getA2lCharacteristic();
				if ((compLabel instanceof CharacteristicCurve && (((CharacteristicCurve) compLabel).getAxisDescriptionX().getAttribute() != 4 && ((CharacteristicCurve) compLabel).getAxisDescriptionX().getAttribute() != 5)|| compLabel instanceof CharacteristicMap && (((CharacteristicMap) compLabel).getAxisDescriptionX().getAttribute() != 4 && ((CharacteristicMap) compLabel).getAxisDescriptionX().getAttribute() != 5)	|| compLabel instanceof CharacteristicValueBlock) && comVariable.getCalDataPhy() != null) {
						compModel = new CompareRuleModel();

						List<List<Double>> axsPointlist = compModel.getAxisPointList();
						
						double[][] fieldValues = compModel.getFieldValues();
						List<Operator> opList = compModel.getOpList();
						compModel.setCompLblName(compLabel.getName());
						//evaluate the z label field value
						MathTerm tmpTerm = null;
						CalDataPhy copyCalObj = null;						
						// Trend checks and axis inversion run on this object built by
						// setValuesInNewCalObj rather than on comVariable's data directly.
						copyCalObj =  ssdGenericinstance.setValuesInNewCalObj(comVariable.getCalDataPhy(), null,comVariable.getA2lCharacteristic());
						
						Axis[] axsCompArr=null;
						Axis[] axsArr = null;
						 // Both labels must be the same kind: curve with curve or value block with
						 // value block uses one axis, map with map uses two, and any other pairing
						 // sets 837.
						 if ((lblchar instanceof CharacteristicCurve && compLabel instanceof CharacteristicCurve) || (lblchar instanceof CharacteristicValueBlock && compLabel instanceof CharacteristicValueBlock) ) {
							axsCompArr = new Axis[1];
							axsArr = new Axis[1];
						} else if (lblchar instanceof CharacteristicMap && compLabel instanceof CharacteristicMap) {
							axsCompArr = new Axis[2];
							axsArr = new Axis[2];
						} else {
							setError(837);
							return;
						}

						// getAxisCount fills axsArr; a count of 0 ends the evaluation here without
						// setting an error.
						int axisCount = ssdModelUtils.getAxisCount(lblPhyVal,axsArr);
						if (axisCount != 0) {
							//checks which axis are increasing decreasing
							for(int i=0;i<axisCount;i++){
								// A result of -1 marks an axis whose trend has to be inverted
								// before the field values are compared.
								invert[i] = ssdGenericinstance.checkaxisTrend(lblPhyVal,axsArr[i],lblchar,ssdModelUtils);	
							}
							int[] compInvert=new int[2];
							axisCount = ssdModelUtils.getAxisCount(comVariable.getCalDataPhy(),axsCompArr);
							if (axsArr.length == axsCompArr.length && axisCount != 0) {
								for( int i=0;i<axisCount;i++){
								 compInvert[i] = ssdGenericinstance.checkaxisTrend(copyCalObj,axsArr[i],compLabel,ssdModelUtils);
								}
							} else {
								return;
							}
							
							
							// For curves and value blocks only invert[0] is written, so invert[1]
							// stays 0 and only the first entry decides.
							if(invert[0] == -1 || invert[1] == -1)
							{
								invertCalDataPhy =   ssdGenericinstance.invertAxisTrend(lblPhyVal, invert,axsArr );
							}else
								invertCalDataPhy = lblPhyVal;
							CalDataPhy tmpCalDataPhy = null;
							if(compInvert[0] == -1 || compInvert[1] == -1)
								tmpCalDataPhy =  ssdGenericinstance.invertAxisTrend(copyCalObj, compInvert,axsCompArr);
							else
								tmpCalDataPhy = copyCalObj;
							
							// getNewAxis fills axsPointlist; entry 0 holds the x points and, for
							// maps, entry 1 holds the y points of the shared grid.
							ssdGenericinstance.getNewAxis(lblchar, comVariable.getA2lCharacteristic(), invertCalDataPhy,
									tmpCalDataPhy, axsPointlist,axsCompArr);
							// Field values come back indexed [x][y]; for one-axis labels only
							// column 0 is used, because endCount is 1.
							fieldValues = ssdGenericinstance.getReorgFieldAxis(comVariable.getA2lCharacteristic(),
									invertCalDataPhy, tmpCalDataPhy, axsPointlist,axsCompArr, fieldValues,ssdModelUtils);
							
							if (zCompterm != null) {
								// zCompterm is set back to tmpTerm on each exit from this block,
								// so the rewrites made by the next two calls do not stay in the
								// field.
								tmpTerm = ssdModelUtils.setNewTermData(zCompterm);
								zCompterm = ssdModelUtils.replaceDotsInMathterm(zCompterm,variable.getLabelName());
								zCompterm = ssdModelUtils.replaceValidConstant(zCompterm);
								// From here tmpCalDataPhy is the generic object, and the x and y
								// range checks read the compare axis points from it.
								tmpCalDataPhy = ssdGenericinstance.getGenericCalObj();
								final int endCount = getEndCountForYAxs(axsPointlist);
								// getIndexForReplacement returns 0 when no element names the
								// compare label, so the first element is then the one replaced.
								final int index = getIndexForReplacement(zCompterm, comVariable);
								if (!axsPointlist.isEmpty()) {
									for (int i = 0; i < axsPointlist.get(0).size(); i++) {

										for (int j = 0; j < endCount; j++) {
											MathTerm term = new MathTerm(ssdModelUtils);
											// Each grid point gets a fresh term built from
											// zCompterm, so one substitution never carries over to
											// the next point.
											copyTerm(zCompterm, term);
											// Example: for elements [B, e1, e2] with compare label
											// B, index is 0, and fieldValues[i][j] = 3.0 gives
											// [3.0, e1, e2].
											term = replaceTerm(term, index, fieldValues[i][j]);
											final RuleValueModel valModel = new RuleValueModel();
											err = ssdGenericinstance.evaluateLimits(lblchar, invertCalDataPhy, term,
												Axis.Z, valModel.getOpList(), valModel.getValue(), false, true,
												null,null, 1,ssdModelUtils);
											if (err > 0) {
												 zCompterm = tmpTerm;
												 // The offset marks a z-term failure: an
												 // evaluateLimits result of 1 becomes error 7, while
												 // the x and y paths below add 2 and 3.
												 setError(err + 6);
												// The message is written only while the shared
												// evaluation-error state is above -1 and the for
												// flag is off; setting it to -1 below makes later
												// failures skip the report.
												if(ssdModelUtils.getEvalErr() > -1 && !ssdModelUtils.isForFlag()){
													String ruleInfo =  variable.getRuleInfo()!=null? variable.getRuleInfo():"-";
													tmpBuilder.append(ruleInfo+"\r\n");
													tmpBuilder.append(variable.getLabelName()+ "\r\n");
													if(variable.getUsecase()!=null)
														tmpBuilder.append(variable.getUsecase().name()+ "\r\n");
													else
														tmpBuilder.append("-"+ "\r\n");
													String errMsg = ReportMessages.syntaxErrorMap.get(err + 6);
													// Fallback text for error codes that have no entry
													// in the syntax error map.
													if(errMsg == null)errMsg="Constant / label used in  function is not appropriate !";
													tmpBuilder.append(String.format(Locale.US,
													"ERROR : %s in formula of label  %s ,line %d",
													errMsg,lblName, variable.getLineNo()));
													tmpBuilder.append("^" + variable.getCurLine() + "\r\n");
													rptInstance.getRptMsgInstance().getDirErrMsgBuilder(
														tmpBuilder.toString());
													rptInstance.getRptMsgInstance().getSyntaxErrList().add(
														tmpBuilder.toString());
													ssdModelUtils.setEvalErr(-1);
													// An error rule model is also created, but only for
													// compliance use cases or QSSD.
													if (SSDStringUtils
														.isCompliUC(lblUseCase)
														|| lblUseCase
														.equals(UseCases.QSSD.getValue())) {
													 ssdModelUtils.createErrorRuleModel(variable,
														"Syntactical Error",ErrorCode.PARSERERR,"");
													}
												}
												return;
											}
											// The evaluated result overwrites the compare value at
											// this grid point; opList keeps only the operators
											// from the last point.
											fieldValues[i][j] = valModel.getValue()[0];
											opList = valModel.getOpList();
										}
									}
									// Stored only after every grid point has evaluated without
									// error.
									compModel.setOpList(opList);
									compModel.setFieldValues(fieldValues);
								} else {
									// No grid points means nothing to compare; the term is
									// restored and evaluation stops without an error code.
									zCompterm = tmpTerm;
									return;
								}
						zCompterm = tmpTerm;
						
						if(xRangeTerm!=null){
							// For a value block this is [1, n], the index range of its n values,
							// rather than axis values.
							double[] compAxsPts =     getCmpAxsPoints(  Axis.X,  tmpCalDataPhy, compLabel);
							//evaluate x axis limits	
							final RuleValueModel xLimit = new RuleValueModel();
							tmpTerm = ssdModelUtils.setNewTermData(xRangeTerm);
							xRangeTerm = ssdModelUtils.replaceDotsInMathterm(xRangeTerm,variable.getLabelName());	
							xRangeTerm = ssdModelUtils.replaceValidConstant(xRangeTerm);
							err = ssdGenericinstance.evaluateLimits(lblchar, invertCalDataPhy, xRangeTerm,
									Axis.X,xLimit.getOpList(),xLimit.getValue(),false,true,compAxsPts,xLimit,1,ssdModelUtils);
							// Restored before the error check, so both the failing and passing
							// paths leave the original term in place.
							xRangeTerm = tmpTerm;
							compModel.setxLimit(xLimit);
							if(err > 0){
								 setError(err+2);
								if(ssdModelUtils.getEvalErr() > -1 && !ssdModelUtils.isForFlag()){
									tmpBuilder = new StringBuilder("");								
									String ruleInfo =variable.getRuleInfo()!=null? variable.getRuleInfo():"-";
									tmpBuilder.append(ruleInfo+"\r\n");
									tmpBuilder.append( variable.getLabelName() + "\r\n");
									if(variable.getUsecase()!=null)
										tmpBuilder.append(variable.getUsecase().name()+ "\r\n");
									else
										tmpBuilder.append("-"+ "\r\n");
									// Unlike the z path, this message always uses the fixed text
									// and puts the current source line in the label position.
									tmpBuilder.append(String.format(Locale.US,
										"ERROR : %s in  %s ,line %d \r%n", "Constant / label used in constant function is not appropriate !",
										variable.getCurLine(), variable.getLineNo()));
									tmpBuilder.append("^" + variable.getCurLine() + "\r\n");
									rptInstance.getRptMsgInstance().getDirErrMsgBuilder(
										tmpBuilder.toString());
									rptInstance.getRptMsgInstance().getSyntaxErrList().add(
										tmpBuilder.toString());
									ssdModelUtils.setEvalErr(-1);
									if (SSDStringUtils
										.isCompliUC(lblUseCase)|| lblUseCase
										.equals(UseCases.QSSD.getValue())) {
									 ssdModelUtils.createErrorRuleModel(variable,
										"Syntactical Error",ErrorCode.PARSERERR,"");
									}
									}
								return;
							}
							//evaluate y axis limits	
							if(yRangeTerm!=null && lblchar instanceof CharacteristicMap){								
								final RuleValueModel yLimit = new RuleValueModel();
								compAxsPts = getCmpAxsPoints(Axis.Y, tmpCalDataPhy, compLabel);
								tmpTerm = ssdModelUtils.setNewTermData(yRangeTerm);
								yRangeTerm = ssdModelUtils.replaceDotsInMathterm(yRangeTerm,variable.getLabelName());
								yRangeTerm = ssdModelUtils.replaceValidConstant(yRangeTerm);
								err = ssdGenericinstance.evaluateLimits( lblchar, invertCalDataPhy, yRangeTerm, Axis.Y,yLimit.getOpList(),yLimit.getValue(), false,true,compAxsPts,yLimit,1,ssdModelUtils);
																													
								yRangeTerm = tmpTerm;
								compModel.setyLimit(yLimit);
								if (err > 0) {
									 setError(err + 3);
									if(ssdModelUtils.getEvalErr() > -1 && !ssdModelUtils.isForFlag()){
										tmpBuilder = new StringBuilder("");									
										String ruleInfo =variable.getRuleInfo()!=null? variable.getRuleInfo():"-";
										tmpBuilder.append(ruleInfo+"\r\n");
										tmpBuilder.append( variable.getLabelName() + "\r\n");
										if(variable.getUsecase()!=null)
											tmpBuilder.append(variable.getUsecase().name()+ "\r\n");
										else
											tmpBuilder.append("-"+ "\r\n");
									tmpBuilder.append(String.format(
											Locale.US,
											"ERROR : %s in  %s ,line %d \r%n",
											"Constant / label used in constant function is not appropriate !",
											variable.getCurLine(), variable.getLineNo()));
									tmpBuilder.append("^" + variable.getCurLine() + "\r\n");
									rptInstance.getRptMsgInstance().getDirErrMsgBuilder(
											tmpBuilder.toString());
									rptInstance.getRptMsgInstance().getSyntaxErrList().add(
											tmpBuilder.toString());
									ssdModelUtils.setEvalErr(-1);
									if (SSDStringUtils
										.isCompliUC(lblUseCase)|| lblUseCase
										.equals(UseCases.QSSD.getValue())) {
									 ssdModelUtils.createErrorRuleModel(variable,
										"Syntactical Error",ErrorCode.PARSERERR,"");
									}
									}
									return;
								}
							}else if(lblchar instanceof CharacteristicMap && yRangeTerm == null){
								 setError(835);
							}
						
						}else{
							// A missing x range term sets 834 for every label kind.
							setError(834);
						}
							} else {
								 // Reached when zCompterm was null at this point.
								 setError(832);
							}
						}

				} else {
					 // A compare label that is not a curve, map or value block, whose X axis is a
					 // RES_AXIS or CURVE_AXIS, or that has no calibration data, sets 1729.
					 setError(1729);
				}

			} else {
				 setError(1665);
			}
		  } else {
			  setError(5696);					
			}
		} catch (Exception e) {
			// The failing line number is recorded and logged before the exception is wrapped, so
			// callers see the location.
			ssdModelUtils.setErrLineNo(variable.getLineNo());
			SSDLogger.getLogger().error("\n Line No:" + variable.getLineNo() + "^ \n Line :" + variable.getCurLine() + "; ");
			throw new CheckSSDException(e);
		}
		}


	/**
	 * Resolves the compare label from the first string or label element of the z compare term.
	 */
	private A2LVariable getComplabel() {
		// Only the first string or label element is used; the loop stops there even if that
		// element resolves to null.
		A2LVariable compVariable = null;
		if (zCompterm != null) {
			for (final IMathTermElement element : zCompterm.getMathElement()) {
				if (element instanceof SSDString || element instanceof A2LVariable) {

					if (element instanceof SSDString) {
						// A plain string is resolved to a label through getA2LValues, and the
						// result is cast to A2LVariable.
						compVariable = (A2LVariable) ssdModelUtils.getA2LValues(element, null);
					} else if (element instanceof A2LVariable) {
						compVariable = (A2LVariable) element;
						if (compVariable.getCalDataPhy() != null) {
							// The label's calibration data is normalised in place on the term's
							// own element, so the normalised data stays on that element after this
							// call.
							compVariable.setCalDataPhy(ssdModelUtils.normalizeValueForfileFormats(compVariable.getCalDataPhy(), compVariable.getA2lCharacteristic(), compVariable));
						}
					}
					break;
				}
			}

		} else {
			 setError(832);
		}
		return compVariable;
	}

	/**
	 * Replaces the element at the given index with a number holding the given value.
	 */
	private MathTerm replaceTerm(MathTerm term, final int index,final double replaceValue) {
		// A negative index leaves the term unchanged; getIndexForReplacement never returns one.
		if (index >= 0) {
			final SSDNumber number = new SSDNumber();
			number.setNumber(replaceValue);
			// Removing and then adding at the same index keeps the term's size and element order,
			// so only that one element changes.
			term.getMathElement().remove(index);
			term.getMathElement().add(index, number);
		}
		return term;
	}

	/**
	 * Number of y axis points, or 1 if there is no y axis.
	 */
	private int getEndCountForYAxs(final List<List<Double>> axsPtList) {
		// Example: [[0, 10, 20], [1, 2]] gives 2, while [[0, 10, 20]] or an empty list gives 1, so
		// one-axis labels run a single y column.
		int endCount = 0;
		if (axsPtList.size() > 1) {
			endCount = axsPtList.get(1).size();
		} else {
			endCount = 1;
		}
		return endCount;
	}

	
	/**
	 * Returns the first and last axis point of the compare object for the given axis.
	 */
	private double[] getCmpAxsPoints(final Axis axis,final CalDataPhy calObj,final Characteristic charObj) {
		final double[] comAxsPts = new double[2];
		final SSDGenericsForRules genericRuleInstance = ssdModelUtils.getSsdGenericRulesInstance();
		AtomicValuePhy minPhyVal = null;
		AtomicValuePhy maxPhyVal = null;
		CalDataAxis calAxis = null;
		// For curves and maps the axis must have at least one point, because the last index is the
		// point count minus 1.
		if (calObj instanceof CalDataPhyCurve || calObj instanceof CalDataPhyMap) {
			calAxis = genericRuleInstance.getCalDataAxis(calObj,axis);
			minPhyVal = calAxis.getAtomicValuePhy() [0] ;
			maxPhyVal = calAxis.getAtomicValuePhy()[calAxis.getNoOfAxisPts() - 1];
		} else if (calObj instanceof CalDataPhyAxisPts) {
			final CalDataPhyAxisPts calAxsPt = (CalDataPhyAxisPts)calObj;
			minPhyVal = calAxsPt.getAtomicValuePhy()[0];
			maxPhyVal = calAxsPt.getAtomicValuePhy()[calAxsPt.getNoOfAxisPts()-1];
		} else if(calObj instanceof CalDataPhyValBlk){
			final CalDataPhyValBlk vblkPhyVal = (CalDataPhyValBlk) calObj;
			// A value block yields the 1-based index range; for example, 8 values give [1, 8].
			comAxsPts[0] = 1;
			comAxsPts[1] = vblkPhyVal.getNoOfValues();
		}
		if (!(calObj instanceof CalDataPhyValBlk) && minPhyVal != null && maxPhyVal != null) {
			// Text axis points are turned into numbers through getDValFrmStr; any other
			// calibration type leaves both entries at 0.
			if (calAxis!=null && calAxis.isText()) {
				comAxsPts[0] = ssdModelUtils.getDValFrmStr(minPhyVal.getSValue(),axis, charObj);
				comAxsPts[1] = ssdModelUtils.getDValFrmStr(maxPhyVal.getSValue(),axis, charObj);
			} else {
				comAxsPts[0] = minPhyVal.getDValue();
				comAxsPts[1] = maxPhyVal.getDValue();
			}
		}
		return comAxsPts;
	}
	

	/**
	 * Index of the element in the term that names the given label, or 0 if none does.
	 */
	private int getIndexForReplacement(MathTerm term,
			A2LVariable variable) {
		int index = 0;
		if (term != null && !term.getMathElement().isEmpty()) {
			for (int i = 0; i < term.getMathElement().size(); i++) {
				if (term.getMathElement().get(i) instanceof SSDString
						|| term.getMathElement().get(i) instanceof A2LVariable) {
					final IMathTermElement element = term.getMathElement()
							.get(i);
					String str = "";
					if (element instanceof SSDString) {
						str = ((SSDString) (term.getMathElement().get(i)))
								.getStrVal();
					} else if (element instanceof A2LVariable) {
						str = ((A2LVariable) element).getLabelName();
					}
					// The match ignores case, and the first match wins.
					if (str.equalsIgnoreCase(variable.getLabelName())) {
						index = i;
						break;
					}

				}
			}

		}
		return index;
	}

	/**
	 * Adds all elements of the source term to the destination term.
	 */
	private void copyTerm(final MathTerm src,final MathTerm dst) {
		if (src != null) {
			for (final IMathTermElement element : src.getMathElement()) {
				// Elements are added in source order; a null source leaves dst empty.
				dst.addElement(element);
			}
		}
	}

	// Getters and Setters

	public CalDataPhy getInvertCalDataPhy() {
		return invertCalDataPhy;
	}

	public void setInvertCalDataPhy(CalDataPhy invertCalDataPhy) {
		this.invertCalDataPhy = invertCalDataPhy;
	}

	public CompareRuleModel getCompModel() {
		return compModel;
	}

	public void setCompModel(CompareRuleModel compModel) {
		this.compModel = compModel;
	}
	@Override
	public Object clone() throws CloneNotSupportedException{

		MapCmpRule mpRule = null;
		// The three terms are cloned one by one below so the copy does not share them;
		// invertCalDataPhy, compModel and ssdModelUtils keep whatever super.clone gives them.
		mpRule = (MapCmpRule)super.clone();

		if(zCompterm!=null)
		mpRule.zCompterm = (MathTerm)zCompterm.clone();
		
		if(xRangeTerm!=null)
		mpRule.xRangeTerm =  (MathTerm)xRangeTerm.clone();
		
		if(yRangeTerm!=null)
			mpRule.yRangeTerm =  (MathTerm)yRangeTerm.clone();
	
		return mpRule;

	}

}
