package com.bosch.ssd.datamodel.rule;

import com.bosch.calmodel.a2ldata.module.labels.Characteristic;
import com.bosch.calmodel.a2ldata.module.labels.CharacteristicCurve;
import com.bosch.calmodel.a2ldata.module.labels.CharacteristicMap;
import com.bosch.calmodel.caldataphy.CalDataPhy;
import com.bosch.calmodel.caldataphy.CalDataPhyCurve;
import com.bosch.calmodel.caldataphy.CalDataPhyMap;
import com.bosch.checkssd.exception.CheckSSDException;
import com.bosch.checkssd.logger.SSDLogger;
import com.bosch.ssd.datamodel.a2lvariable.A2LVariable;
import com.bosch.ssd.datamodel.mathterm.IMathTermElement;
import com.bosch.ssd.datamodel.mathterm.MathTerm;
import com.bosch.ssd.datamodel.util.Operator;
import com.bosch.ssd.datamodel.util.SSDMathUtils;
import com.bosch.ssd.datamodel.util.SSDModelUtils;

import java.util.ArrayList;
import java.util.List;
import java.util.Objects;

/**
 * Check rule for curves and maps. Each inner list of compTerms is one rule. Its first term holds
 * the index: x for a curve, x and y for a map. When the rule has only that one term, the term may
 * end with the comparison partner. Otherwise the second term is the partner.
 */
public class GMapFMapRule extends CheckRule {
	
	// Define a 2D List which contains total of index Rules
	private List<List<MathTerm>> compTerms;
	private int gfMapFlag = 0;
	
	private List<RuleValueModel> fieldCompValuList;
	private final SSDModelUtils ssdModelUtils;
	
	/** Initializes new instance
	 */
	public GMapFMapRule(SSDModelUtils ssdModelUtils) {
		super();
		compTerms = new ArrayList<List<MathTerm>>();
		// Assign to null, generate list equal to the size of the rule list
		fieldCompValuList = null;
		this.ssdModelUtils = ssdModelUtils;
	}

	/**
     * Returns the compTerms
     * @return the compTerms
     */
	public List<List<MathTerm>> getCompTerms() {
		return compTerms;
	}

	/**
     * Sets the compTerms
     * @param compTerms the compTerms to set
     */
	public void setCompTerms(List<List<MathTerm>> compTerms) {
		this.compTerms = compTerms;
	}

	/**
     * Returns the gfMapFlag
     * @return the gfMapFlag
     */
	public int getGFMapFlag() {
		return gfMapFlag;
	}

	/**
     * Sets the gfMapFlag
     * @param gFMapFlag the gfMapFlag to set
     */
	public void setGFMapFlag(int gFMapFlag) {
		this.gfMapFlag = gFMapFlag;
	}
	
	/**
     * Returns the fieldCompValuList
     * @return the fieldCompValuList
     */
	public List<RuleValueModel> getFieldCompValuList() {
		return fieldCompValuList;
	}

	/**
     * Sets the fieldCompValuList
     * @param fieldCompValuList the fieldCompValuList to set
     */
	public void setFieldCompValuList(List<RuleValueModel> fieldCompValuList) {
		this.fieldCompValuList = fieldCompValuList;
	}
	
	@Override
	public void evaluateRules(A2LVariable variable) throws CheckSSDException {
		
		try{
			
			Characteristic lblchar = variable.getA2lCharacteristic();
			CalDataPhy lblPhyVal = variable.getCalDataPhy();
			// Check valid variable
			if(this.ssdModelUtils.checkForValidA2LValue(variable.getLabelName())){
				// Only a curve or a map whose x-axis attribute is not FIX_AXIS is supported
				if (!(("CURVE".equalsIgnoreCase(lblchar.getType()) && 
						((CharacteristicCurve)lblchar).getAxisDescriptionX().getAttribute() != 
							1) ||
					("MAP".equalsIgnoreCase(lblchar.getType()) && 
							((CharacteristicMap)lblchar).getAxisDescriptionX().getAttribute() != 
														1))){
					this.setError(1088);
					return;
				}
				
				// Rebuilt on each evaluation, with one entry per rule that passes.
				this.fieldCompValuList = new ArrayList<RuleValueModel>();
				int incCnt = 0;
				// Create terms list to assign the incremented values
				List<List<MathTerm>> tmpList = new ArrayList<List<MathTerm>>();
				// Check list of index Math term
				if(!this.compTerms.isEmpty()){
					// Iterate the rule list
					for(List<MathTerm> list : this.compTerms){
						// Counter to identify the first term of the rule
						int counter = 0;
						RuleValueModel valModel = new RuleValueModel();
						boolean isValid = false;
						// Temp. (New) restore math term		
						MathTerm nwTrm = null;
						// Restore math term
						MathTerm tmpTrm1 = null;
						MathTerm tmpTerm = null;
						// Temp. term to hold the first compare element
						MathTerm t1 = null;
						MathTerm t2 = null;
						// iterate all the terms in a rule
						for(MathTerm term : list){
							
							// if this is the first element in the rule
							if(counter==0){
								
								int xIndex = 0;
								int yIndex = 0;
								// Check the label charac type
								if(lblchar.getType().equalsIgnoreCase("CURVE")){
									CalDataPhyCurve curvePhy = (CalDataPhyCurve) lblPhyVal;
									// A curve index term must hold exactly one element. More
									// elements are allowed only in a single-term rule, where the
									// last element is split off as the comparison partner. An
									// empty term, or extra elements alongside a second term, sets
									// error 1345.
									if(term.getMathElement().isEmpty() || 
											term.getMathElement().size() > 1){
										// More than the index: the last element is
										// taken as rule comparison
										
										if (term.getMathElement().size() > 1 && list.size()==1) {
											// Get last element
											IMathTermElement element = term.getMathElement().get(term.getMathElement().size() -1);
											// Create new temp math term
											nwTrm = new MathTerm(this.ssdModelUtils);
											nwTrm.addElement(element);
											// Remove the element from the last
											term.getMathElement().remove(term.getMathElement().size() -1);
											// set valid flag to true
											isValid = true;
											// Backup the term
											tmpTerm = this.ssdModelUtils.setNewTermData(nwTrm);
											// Replace the dot constant with variables
											nwTrm = this.ssdModelUtils.replaceDotsInMathterm(nwTrm, variable.getLabelName());
											nwTrm = this.ssdModelUtils.replaceValidConstant(nwTrm);						
											// compare partner as direction value
											if(this.getCompValue(nwTrm, lblchar, lblPhyVal, valModel, incCnt, variable)){
												// Errors, if the current comparator partner has errors
												return;
											}
											// Restore the actual term
											nwTrm = tmpTerm;
										}
										else{
											// Invalid index element
											this.setError(1345);
											return;
										}
									}
									else{
										isValid = true;
									}
									// If the index element is valid
									if(isValid){		
										// Temp variable holder
										tmpTrm1 = this.ssdModelUtils.setNewTermData(term);
										term = this.ssdModelUtils.replaceDotsInMathterm(term, variable.getLabelName());
										term = this.ssdModelUtils.replaceValidConstant(term);
										// Evaluate the math term
										xIndex = (int)term.evaluate();		
										if(xIndex <= 0 || xIndex > curvePhy.getNoOfXAxisPts()){
											this.setError(1346);
											return;
										}
										valModel.setxIndex(xIndex);
										// clear the term list
										term.getMathElement().clear();
										term.getMathElement().add(tmpTrm1.getMathElement().get(0));
										// Check if the new term is added to the comparator term as
										// identified as direction value
										if(list.size() == 1 && Objects.nonNull(nwTrm)) {																				
											term.getMathElement().add(nwTrm.getMathElement().get(0));
										}
										t1 = term;
									}									
								}
								else if("MAP".equalsIgnoreCase(lblchar.getType())){
									CalDataPhyMap mapPhyMap = (CalDataPhyMap) lblPhyVal;
									// if the condition has exactly 2 elements
									if(term.getMathElement().size() > 1 
											&& term.getMathElement().size() < 3){
										isValid = true;
									}
									else{
										if (term.getMathElement().size() > 2 && list.size()==1) {
											// Get last element
											IMathTermElement element = term.getMathElement().get(term.getMathElement().size() -1);
											// Create new temp math term
											nwTrm = new MathTerm(this.ssdModelUtils);
											nwTrm.addElement(element);
											// Remove the element from the last
											term.getMathElement().remove(term.getMathElement().size() -1);
											// set valid flag to true
											isValid = true;
											// Backup the term
											tmpTerm = this.ssdModelUtils.setNewTermData(nwTrm);
											// Replace the dot constant with variables
											nwTrm = this.ssdModelUtils.replaceDotsInMathterm(nwTrm, variable.getLabelName());
											nwTrm = this.ssdModelUtils.replaceValidConstant(nwTrm);						
											// compare partner as direction value
											if(this.getCompValue(nwTrm, lblchar, lblPhyVal, valModel, incCnt, variable)){
												// Errors, if the current comparator partner has errors
												return;
											}
											// Restore the actual term
											nwTrm = tmpTerm;
										} 
										else {
											// Invalid if there are less than 2 elements
											this.setError(1347);
											return;
										}
									}
									// If the index elements are valid
									if(isValid){
										// Only a NumberFormatException becomes error 1346 here.
										// Any other exception goes to the outer catch.
										try {
											// get x value
											MathTerm xTerm = new MathTerm(this.ssdModelUtils); 
											MathTerm yTerm = new MathTerm(this.ssdModelUtils);
											MathTerm tmpTerm1 = null;
											// Math term
											xTerm.addElement(term.getMathElement().get(0));
											// Backup the term
											tmpTerm1 = this.ssdModelUtils.setNewTermData(xTerm);
											xTerm = this.ssdModelUtils.replaceDotsInMathterm(xTerm, variable.getLabelName());
											xTerm = this.ssdModelUtils.replaceValidConstant(xTerm);
											// Evaluate the math term
											xIndex = (int)xTerm.evaluate();	
											// Restore
											xTerm = tmpTerm1;
											// y value
											yTerm.addElement(term.getMathElement().get(1));
											// Backup the term
											tmpTerm1 = this.ssdModelUtils.setNewTermData(yTerm);
											yTerm = this.ssdModelUtils.replaceDotsInMathterm(yTerm, variable.getLabelName());
											yTerm = this.ssdModelUtils.replaceValidConstant(yTerm);
											// Evaluate the math term
											yIndex = (int)yTerm.evaluate();
											// Restore
											yTerm = tmpTerm1;
											
											// clear the term list
											term.getMathElement().clear();
											// get value
											term.getMathElement().add(xTerm.getMathElement().get(0));
											term.getMathElement().add(yTerm.getMathElement().get(0));
											// Check if the new term is added to the comparator term as
											// identified as direction value
											if(list.size() == 1 && nwTrm != null) {
												term.getMathElement().add(nwTrm.getMathElement().get(0));
											}
										} catch (NumberFormatException ex) {
											this.setError(1346);
											return;
										}
										t1 = term;
										// If x and y index not inside the array boundary
										if (xIndex <= 0 || yIndex <= 0 ||
												xIndex > mapPhyMap.getNoOfXAxisPts() || yIndex > mapPhyMap.getNoOfYAxisPts()){
											this.setError(1346);
											return;
										}
										valModel.setxIndex(xIndex);
										valModel.setyIndex(yIndex);
									}
								}
							}
							else{
								// Compare other index elements
								// Temp variable holder
								tmpTerm = this.ssdModelUtils.setNewTermData(term);
								// The partner term is evaluated with dots and constants
								// substituted, then restored so the rule keeps its original form.
								term = this.ssdModelUtils.replaceDotsInMathterm(term, variable.getLabelName());
								term = this.ssdModelUtils.replaceValidConstant(term);
								if(this.getCompValue(term, lblchar, lblPhyVal, valModel, incCnt, variable)){
									// Errors, if the current value has errors
									return;
								}
								// Restore the actual term
								term = tmpTerm;
								t2 = term;
							}
							counter++;
						} // Iteration of a rule  
						
						// remove first element (x index) and insert valid index
						if (list.size() == 1) {
							list.remove(0);
							list.add(t1);
						} else if (list.size() == 2) {
							list.remove(0);
							list.remove(0);
							list.add(0, t1);
							list.add(1, t2);
						}
						// Replace back the list after increment
						tmpList.add(list);
						
						
						// A rule counts only if it has a positive index and at least one operator.
						// Without a comparison partner the operator list stays empty, and the rule
						// fails with error 1409 plus its zero-based position. For example, the
						// third rule fails with 1411.
						if (lblchar instanceof CharacteristicCurve) {
							if (valModel.getxIndex() > 0 && !valModel.getOpList().isEmpty()) {
								this.fieldCompValuList.add(valModel);
							} else {
								isValid = false;
							}
						} else if (lblchar instanceof CharacteristicMap) {
							if (valModel.getxIndex() > 0 && valModel.getyIndex() > 0 && !valModel.getOpList().isEmpty()) {
								this.fieldCompValuList.add(valModel);
							} else {
								isValid = false;
							}
						}
						// if no valid index or comparison value was found
						if (!isValid) {
							// add error code List
							this.setError(1409 + incCnt);
							return;
						}						
						incCnt++;
					}
					// Replace actual value with incremented list
					for(int i=0; i< tmpList.size(); i++){
						this.compTerms.remove(i);
						this.compTerms.add(i, tmpList.get(i));
					}
				}
				else{
					// A rule with no comparison terms sets error 1410.
					this.setError(1410);
					return;
				}
			}
		}catch (Exception e) {
			this.ssdModelUtils.setErrLineNo(variable.getLineNo());
			SSDLogger.getLogger().error("\n Line No:" + variable.getLineNo() + "; \n" +
								" Line :" + variable.getCurLine() + "; ");
			throw new CheckSSDException(e);
		}
	}
	

	/**
	 * Returns true when an error was set. An error is signalled by the first returned value being
	 * 1409 or 16897, and the rule position is added to it. For example, position 2 gives 1411 or
	 * 16899. On error the model keeps its earlier operators and values.
	 */
	private boolean getCompValue(MathTerm term, Characteristic lblchar, CalDataPhy lblPhyVal,
								RuleValueModel model, int cnt, A2LVariable variable){
		List<Operator> list = model.getOpList();
		boolean isErr = false;
		double[] fieldValArray = null;
		// check the comparator partners and get the values
		fieldValArray = this.ssdModelUtils.getCompFieldValue(term, lblchar, lblPhyVal, list, model, 
							false, variable.getLabelName(), 
							variable.getCurLine(), variable.getLineNo());
		if(SSDMathUtils.isEquals(fieldValArray[0], 1409)){
			this.setError(1409 + cnt);
			isErr = true;
		}
		else if(SSDMathUtils.isEquals(fieldValArray[0], 16897)){
			this.setError(16897 + cnt);
			isErr = true;
		}
		if(!isErr){
			model.setOpList(list);
			model.setValue(fieldValArray);
		}
		return isErr;
	}
	
	@Override
	public Object clone() throws CloneNotSupportedException {
		// compTerms is copied as new lists of cloned terms, so the clone's index rewriting does
		// not change this rule. fieldCompValuList is not copied here.
		GMapFMapRule gRule = (GMapFMapRule) super.clone();
		gRule.compTerms = new ArrayList<List<MathTerm>>();
        for (List<MathTerm> trmList : this.getCompTerms()) {
			ArrayList<MathTerm> nwTrmList = new ArrayList<MathTerm>();
			for (MathTerm term:trmList) {
				MathTerm nwTerm = (MathTerm)term.clone();
				nwTrmList.add(nwTerm);
			}
			gRule.compTerms.add(nwTrmList);
		}
		return gRule;
	}
	

}
