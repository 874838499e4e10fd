/*
 * Checks the rules parsed for one A2L label and records the results in a shared CheckSSDReport.
 * validateVBLKLabelRules is the entry point. A label whose last rule is a map-compare rule goes to
 * ValidateMPCRVLblRule; otherwise the method walks the rule list, builds one ReportVblkModel per
 * rule, and sends parse errors, DINH verbs, VBLK verbs and field rules to separate handlers. The
 * handlers fill per-term lists of FidDefRptMdl with numeric error codes and set status text and
 * message type (1 for OK, 6 for not OK). They also add the label, and for DINH sometimes its limit
 * label, once to the report's name list. Field-rule outcomes collect in a local Boolean list that
 * is handed to ValidateRuleUtils after the loop.
 */
package com.bosch.ssd.datamodel.validateRules;

import com.bosch.checkssd.reports.CheckSSDReport;
import com.bosch.checkssd.reports.reportMessage.ReportMessages;
import com.bosch.checkssd.reports.reportModel.FidDefRptMdl;
import com.bosch.checkssd.reports.reportModel.ReportMCModel;
import com.bosch.checkssd.reports.reportModel.ReportVblkModel;
import com.bosch.ssd.datamodel.a2lvariable.A2LVariable;
import com.bosch.ssd.datamodel.rule.CheckRule;
import com.bosch.ssd.datamodel.rule.DinhRule;
import com.bosch.ssd.datamodel.rule.FidDefModel;
import com.bosch.ssd.datamodel.rule.MapCmpRule;
import com.bosch.ssd.datamodel.rule.VblkRule;
import com.bosch.ssd.datamodel.rule.VblkVerbRule;
import com.bosch.ssd.datamodel.util.SSDModelUtils;

import java.util.ArrayList;
import java.util.Collection;
import java.util.List;
import java.util.Locale;

public class ValidateVBLKLblRule {

	/**
	 * Single shared validator, created by getInstance on its first call and then reused; the class
	 * keeps no other state, so each call works only on its arguments and the report.
	 */
	private static ValidateVBLKLblRule instance;
	
	private ValidateVBLKLblRule() {
		super();
	}

	public static ValidateVBLKLblRule getInstance() {

		if (instance == null) {
			instance = new ValidateVBLKLblRule();
		}
		
		return instance;
	}	
	
	/**
	 * Validates the rules for Vblk and Vblk related verbs
	 * @param label
	 * @param rptInstance
	 */
	public void validateVBLKLabelRules(A2LVariable label,CheckSSDReport rptInstance,boolean iswldCrdLbl) {
		
	 	// Receives the Boolean outcomes of the field-rule checks made through validateFieldRule;
	 	// it stays empty unless the label has VblkRule entries.
	 	List<Boolean> resList = new ArrayList<Boolean>();
	 	
	 	int modType = 0;
	 	
		// A MapCmpRule as the last rule sends the whole label to the map-compare validator and
		// none of the code below runs, so the label's other rules are not reported here.
		if (label.getRuleList().size()>0 && label.getRuleList().get(label.getRuleList().size()-1) instanceof MapCmpRule)
		{
			ValidateMPCRVLblRule.getInstance().validatedMPCRules(label, rptInstance,iswldCrdLbl);
		}
		else {
			// For a for-flagged label the last rule is removed from the label's own list before
			// the loop, so the caller's list is changed and the count later passed to
			// setResultForLoop is one smaller; an empty list is left alone.
			if (label.isForFlag() && label.getRuleList().size()>0)
				label.getRuleList().remove(label.getRuleList().size()-1);
			
			for (CheckRule rule: label.getRuleList())
			{
				// A fresh report model is made for each rule, even for field rules, which report
				// through a ReportMCModel instead and drop this one.
				ReportVblkModel vblkModel = new ReportVblkModel();
    			vblkModel.setLabelName(label.getLabelName());
    			vblkModel.setWldCrdLbl(iswldCrdLbl);
    			
    			if (label.getUsecase()!=null)
    			{
    				vblkModel.setUseCaseInfo(SSDModelUtils.getInstance().getUseCsaeString(label.getUsecase()));
    			}
    			
    			
    			if (label.getContactInfo()!=null)
    			{
    				vblkModel.setContactInfo(label.getContactInfo());
    			}
    			
    			// if label having parsing error
	 			if (rule.getError()>0)
	 			{
	 				StringBuilder Esb;
	 	    		
	    			vblkModel.setMessType((byte) 6);    		
	    						    			
	    			// The name list holds each label once; indexOf makes this check a linear scan
	    			// of the list.
	    			if (rptInstance.getNplNameList().indexOf(vblkModel.getLabelName())==-1)   			
	    				rptInstance.getNplNameList().add(vblkModel.getLabelName());
	    			
	    			vblkModel.setError(true);
	    			
	    			vblkModel.setErrCode(rule.getError());

	    			Esb= new StringBuilder("");
	    			
	    			// Builds the report row: a line break, the label left-aligned and padded to
	    			// ReportMessages.lblDefLength characters, the use-case text, then the parse
	    			// message right-aligned in 14 characters; Locale.US keeps the formatting
	    			// independent of the default locale.
	    			Esb.append(new StringBuilder("\r\n").append(String.format(Locale.US,new StringBuilder("%-").append(ReportMessages.lblDefLength).append("s").toString(),vblkModel.getLabelName())).toString());
	    			    				    			
	    			Esb.append(new StringBuilder("|  ").append(vblkModel.getUseCaseInfo()).append(" ").toString());

					String emsg = ReportMessages.getParseErrMsg(vblkModel.getErrCode(), ReportMessages.pErrArr1, ReportMessages.pErrArr2);
	    			
	    			Esb.append(new StringBuilder("|").append(String.format(Locale.US,"%14s", emsg)).toString());
	    			
	    			// Index 0 of the parse-error list gets the row without contact details. For a
	    			// wildcard label's VblkRule a row is skipped when the most recent entry
	    			// already starts with the same text, so back-to-back repeats collapse, while a
	    			// repeat separated by another row is still added.
	    			if (rule instanceof VblkRule && iswldCrdLbl)
	    			{
	    				if (((ArrayList<String>)rptInstance.getParseErrList().get(0)).size()>0)
						{
							String msg = ((ArrayList<String>)rptInstance.getParseErrList().get(0)).get(((ArrayList<String>)rptInstance.getParseErrList().get(0)).size()-1);
							
							if (!msg.startsWith(Esb.toString()))
								((ArrayList<String>)rptInstance.getParseErrList().get(0)).add(Esb.toString());
						}
						else
						{
							((ArrayList<String>)rptInstance.getParseErrList().get(0)).add(Esb.toString());
						}	
	    			}	    					
					else
					{
						((ArrayList<String>)rptInstance.getParseErrList().get(0)).add(Esb.toString());
					}		   
					
					// The contact part is appended only after the index-0 row was stored, so only
					// the index-1 row carries it.
					if (!vblkModel.getContactInfo().isEmpty())
		    		{
		    			Esb.append(new StringBuilder("                            |||||| Contact ").append(String.format(Locale.US,"%14s", vblkModel.getContactInfo())).toString());
		    		}
	    			
	    				    			
	    			// Index 1 gets the row with contact details, with the same wildcard duplicate
	    			// check as index 0; the model is added to the report only when its row is
	    			// added, so a skipped duplicate leaves no extra model.
	    			if (rule instanceof VblkRule && iswldCrdLbl)
	    			{
	    				if (((ArrayList<String>)rptInstance.getParseErrList().get(1)).size()>0)
						{
							String msg = ((ArrayList<String>)rptInstance.getParseErrList().get(1)).get(((ArrayList<String>)rptInstance.getParseErrList().get(1)).size()-1);
													
							if (!msg.startsWith(Esb.toString()))
							{
								((ArrayList<String>)rptInstance.getParseErrList().get(1)).add(Esb.toString());
								rptInstance.getVblkModelList().add(vblkModel);
							}	    						    							
						}
						else
						{
							((ArrayList<String>)rptInstance.getParseErrList().get(1)).add(Esb.toString());	
							rptInstance.getVblkModelList().add(vblkModel);
						}	
	    			}	    					
					else
					{
						((ArrayList<String>)rptInstance.getParseErrList().get(1)).add(Esb.toString());		
						rptInstance.getVblkModelList().add(vblkModel);	
					}	    			    			
	    			
	 			}
	 			else
	 			{	 				
	 			
	 				
	 				// DINH and VBLK verb models are always added to the report after their handler
	 				// runs, even when the handler returned without changes because the rule is not
	 				// executable; dinhCheck records which of the two handlers filled the model.
	 				if (rule instanceof DinhRule) // if dinh verb
	 				{
	 					validateDinhRule((DinhRule)rule,vblkModel,rptInstance);
	 					
	 					vblkModel.setDinhCheck(true);
	 					rptInstance.getVblkModelList().add(vblkModel);
	 				}
	 				else if (rule instanceof VblkVerbRule) // if vblk verb
	 				{
	 					validateVblkVrbRule((VblkVerbRule)rule,vblkModel,rptInstance);
	 					
	 					vblkModel.setDinhCheck(false);
	 					rptInstance.getVblkModelList().add(vblkModel);
	 				}
	 				
	 				else  if (rule instanceof VblkRule)
	 				{
	 					// Field rules report through a ReportMCModel filled with the same label
	 					// data; validateFieldRule appends its outcome to resList, and the
	 					// vblkModel built above is not added to the report.
	 					ReportMCModel mcModel = new ReportMCModel();

	 					mcModel.setLabelName(label.getLabelName());
	 					mcModel.setWldCrdLbl(iswldCrdLbl);
	 					
	 					if (label.getUsecase()!=null)
	 					{
	 						mcModel.setUseCaseInfo(SSDModelUtils.getInstance().getUseCsaeString(label.getUsecase()));
	 					}
	 	    			if (label.getContactInfo()!=null)
	 	    			{
	 	    				mcModel.setContactInfo(label.getContactInfo());
	 	    			}
	 					ValidateMPCRVLblRule.getInstance().validateFieldRule(label,rule, rptInstance,resList,mcModel);
	 					
	 				}
	 				else 
	 				{
	 					//Write Report message for Other command 
	 					vblkModel.setError(true);
	 					// Any other rule type without a parse error is still reported as not OK;
	 					// its error code is copied from the rule, which on this branch is zero or
	 					// less.
	 					vblkModel.setMessType((byte) 6);
	 					
	 					if (rptInstance.getNplNameList().indexOf(vblkModel.getLabelName())==-1) 
	 		    		{
	 		    			rptInstance.getNplNameList().add(vblkModel.getLabelName());
	 		    		
	 		    		}
	 					vblkModel.setErrCode(rule.getError());
	 					
	 					rptInstance.getVblkModelList().add(vblkModel);
	 					
	 				}
	 				
	 			}
			}
			
			// After the loop, a label whose last remaining rule is a VblkRule has its collected
			// field results passed on with modType 2 and the current rule count; for example three
			// rules on a for-flagged label leave a count of 2 after the removal above.
			if ((label.getRuleList()!=null && label.getRuleList().size()>0) && label.getRuleList().get(label.getRuleList().size()-1) instanceof VblkRule)
			{
				modType =2;
				ValidateRuleUtils.getInstance().setResultForLoop(label.isForFlag(),resList,rptInstance,label.getRuleList().size(),modType);
			}
		}		
	}
	
	/**
	 * Validate Dinh verb
	 * @param rule
	 * @param rptInstance 
	 */
	private void validateDinhRule(DinhRule rule,ReportVblkModel vblkModel, CheckSSDReport rptInstance){
		
		// Checks each term of a DINH rule; a rule that is not executable leaves the model
		// untouched. noFidExtCnt counts the parameters of one term whose fid does not exist and is
		// reset for every term.
		int noFidExtCnt = 0;
		
		boolean isErr =false;
		
		if (rule.isRuleExeCuatble()) // if rule executable
		{
			// Each term adds one FidDefRptMdl list to the model's collection, an empty one when
			// the term had no errors, so the collection gets one entry per term.
			Collection<ArrayList<FidDefRptMdl>> vblkRptList = vblkModel.getVblkRptModel();
						
			for (ArrayList<FidDefModel> fidDefList : rule.getFidDefList())
			{
				noFidExtCnt=0;
				
				ArrayList<FidDefRptMdl> fdLst = new ArrayList<FidDefRptMdl>();
				
				for (FidDefModel model : fidDefList)
				{
					if (!model.isFidExist())
						noFidExtCnt++;
				}
				
				// All parameters missing marks the whole term as an error and writes one entry per
				// parameter. An empty term also passes this test (0 equals 0), so it sets the
				// error flag while adding no entries.
				if (noFidExtCnt==fidDefList.size()) // if all def params are not exist here this
				{
					
					int cnt =0;
					vblkModel.setError(true);				
					vblkModel.setMessType((byte) 6);
					vblkModel.setStatus("NOT OK");		
					vblkModel.setLimLblName(rule.getLimLabelName());
					
					// The limit label name is added only when the label itself is new to the list,
					// so no limit label is added for a label that is already listed.
					if (rptInstance.getNplNameList().indexOf(vblkModel.getLabelName())==-1)  
		    		{
		    			rptInstance.getNplNameList().add(vblkModel.getLabelName());
		    			
		    			if (!rule.getLimLabelName().isEmpty() && rptInstance.getNplNameList().indexOf(rule.getLimLabelName())==-1) 
		    				rptInstance.getNplNameList().add(rule.getLimLabelName());
		    		}
					
					for (FidDefModel model : fidDefList)
					{
						FidDefRptMdl fdRptMod = new FidDefRptMdl();
						fdRptMod.setFidVrbName(model.getFidVerb());
						
						// A single-parameter term gets code 2 when its fid verb has an error, else
						// 3.
						if (fidDefList.size()==1)
						{			
							if (model.isFidVerbErr())
							{
								fdRptMod.setFidErrCode(2);									
							}
							else
								fdRptMod.setFidErrCode(3);								
							
							fdRptMod.setMsgType((byte) 6);
							vblkModel.setStatus("NOT OK");
							isErr =true;
						}
						else
						{
							// In a multi-parameter term the codes are sums: 4 for the first
							// parameter, 9 for the rest, plus 20 for a fid verb error and plus 21
							// for any parameter after the first. For example the second parameter
							// with a verb error gets 9 + 20 + 21 = 50, and the first gets 4 + 20 =
							// 24.
							if(cnt==0)
								fdRptMod.setFidErrCode(4);
							else
								fdRptMod.setFidErrCode(9);
							
							if (model.isFidVerbErr())
							{
								fdRptMod.setFidErrCode(fdRptMod.getFidErrCode() + 20);
							}
							
							if (cnt>0)
							{
								fdRptMod.setFidErrCode(fdRptMod.getFidErrCode() + 21);
							}
																	
							vblkModel.setMessType((byte) 6);
							fdRptMod.setMsgType((byte) 6);
							vblkModel.setStatus("NOT OK");
							isErr =true;
							vblkModel.setLimLblName(rule.getLimLabelName());
							
							if (rptInstance.getNplNameList().indexOf(vblkModel.getLabelName())==-1)  
				    		{
				    			rptInstance.getNplNameList().add(vblkModel.getLabelName());
				    			
				    			if (!rule.getLimLabelName().isEmpty() && rptInstance.getNplNameList().indexOf(rule.getLimLabelName())==-1) 
				    				rptInstance.getNplNameList().add(rule.getLimLabelName());
				    		}								 
						}
						
						cnt++;
						
						fdLst.add(fdRptMod);
						
					}
				}
				else
				{
					// Otherwise only parameters whose fid exists but whose definition verbs have
					// errors are reported, with code 1 and one map entry per definition verb: 5
					// where getDefVerbErr flags that verb, 7 where it does not.
					for (FidDefModel model : fidDefList)
					{
						if (model.isFidExist() && model.isDefVblkErr())
						{
							FidDefRptMdl fdRptMod = new FidDefRptMdl();
							fdRptMod.setFidVrbName(model.getFidVerb());
							fdRptMod.setFidErrCode(1);
							
							for (String defVal : model.getDefVerbList())
							{
								if (model.getDefVerbErr().get(defVal))
									fdRptMod.getDefMap().put(defVal, 5);
								else
									fdRptMod.getDefMap().put(defVal, 7);
							}
							fdLst.add(fdRptMod);
							vblkModel.setError(true);
							isErr =true;
							vblkModel.setMessType((byte) 6);	
							fdRptMod.setMsgType((byte) 6);
							vblkModel.setStatus("NOT OK");
							vblkModel.setLimLblName(rule.getLimLabelName());
							
							if (rptInstance.getNplNameList().indexOf(vblkModel.getLabelName())==-1)  
				    		{
								
				    			rptInstance.getNplNameList().add(vblkModel.getLabelName());
				    			
				    			if (!rule.getLimLabelName().isEmpty() && rptInstance.getNplNameList().indexOf(rule.getLimLabelName())==-1)   
				    				rptInstance.getNplNameList().add(rule.getLimLabelName());
				    		}
							
						}
					}
				}
				vblkRptList.add(fdLst);
			}
			
			// adding nossd list
			
			if ((rule.getWriteflag()==1 || rule.getWriteflag()==2) && rule.getNoSSDList().size()>0)
			{
				// A write flag of 1 or 2 with a non-empty no-SSD list marks the model not OK and
				// passes both values to the report; other flag values are ignored here.
				vblkModel.setNoSSDList(rule.getNoSSDList());
				vblkModel.setWriteFlag(rule.getWriteflag());
				vblkModel.setError(true);
				vblkModel.setMessType((byte) 6);
				vblkModel.setStatus("NOT OK");
				
				if (rptInstance.getNplNameList().indexOf(vblkModel.getLabelName())==-1) 
	    		{
	    			rptInstance.getNplNameList().add(vblkModel.getLabelName());		
	    			if (!rule.getLimLabelName().isEmpty() && rptInstance.getNplNameList().indexOf(rule.getLimLabelName())==-1)  
	    				rptInstance.getNplNameList().add(rule.getLimLabelName());
	    		}
				isErr =true;
			}
			
			// Status follows the model's error flag, which may already have been set before this
			// call; isErr then forces message type 6 and the name-list entry for errors found in
			// this method.
			if (!vblkModel.isError())
			{
				vblkModel.setMessType((byte) 1);
				vblkModel.setStatus("OK");
			}
			else {
				vblkModel.setStatus("NOT OK");
			}
			
			if (isErr) {

				vblkModel.setMessType((byte) 6);	
				
				if (rptInstance.getNplNameList().indexOf(vblkModel.getLabelName())==-1)  
	    		{
	    			rptInstance.getNplNameList().add(vblkModel.getLabelName());
	    			
	    			if (!rule.getLimLabelName().isEmpty() && rptInstance.getNplNameList().indexOf(rule.getLimLabelName())==-1)   
	    				rptInstance.getNplNameList().add(rule.getLimLabelName());
	    		}
				
			}

			
		}
		
				
	}
	
	/**
	 * Validate VblkVerb Rule
	 * @param rule
	 * @param rptInstance 
	 */
	private void validateVblkVrbRule(VblkVerbRule rule,ReportVblkModel vblkModel, CheckSSDReport rptInstance){
		// Applies the same term checks as for DINH verbs, with extra handling for negated
		// parameters (isNotFlag); here the name list receives only the label, never a limit label.
		int noFidExtCnt = 0;
		Collection<ArrayList<FidDefRptMdl>> vblkRptList =  vblkModel.getVblkRptModel();
		boolean isErr =false;
		
		
		// An executable rule with a valid count of zero is reported OK without looking at its
		// terms, but the write-flag check can still turn it into NOT OK. A non-executable rule
		// returns with the model unchanged.
		if (rule.getValidCnt()==0 && rule.isRuleExeCuatble())
		{
			vblkModel.setMessType((byte) 1);
			vblkModel.setError(false);
			vblkModel.setStatus("OK");
			
			isErr = checkWriteFlagForVBLKVerb(rule,vblkModel,rptInstance,isErr);
					
			return;
		}
		else if (!rule.isRuleExeCuatble()) // if rule is not executable
		{
			return;
		}		
		else {
						
			for ( ArrayList<FidDefModel> fidDefList : rule.getVblkVerbTerm())
			{
				
				noFidExtCnt =0;
				
				ArrayList<FidDefRptMdl> fdLst = new ArrayList<FidDefRptMdl>();
				
				// Empty terms are skipped and add no list, unlike in validateDinhRule.
				if (fidDefList.size()>0)
				{
					for (FidDefModel model : fidDefList) {

						if (!model.isFidExist()) { // if fid does not exist 
							noFidExtCnt++;
						}

					}	
					
					// if all fid not exist then it is nott exist rule
					
					if (noFidExtCnt==fidDefList.size())
					{
						
						int cnt =0;

						// The error flag is set for every term whose parameters are all missing,
						// including the negated case below that is reported OK.
						vblkModel.setError(true);
						
						// if any vblk verb have fidverb and other field params not exist 
						for (FidDefModel model : fidDefList)
						{
							FidDefRptMdl fdRptMod = new FidDefRptMdl();
							fdRptMod.setFidVrbName(model.getFidVerb());					
							
							if (fidDefList.size()==1)
							{
								// A single missing parameter is an error, with code 2 when its
								// verb has an error and 3 otherwise, unless it is negated and its
								// verb is free of errors.
								if (!model.isNotFlag() || model.isNotFlag() && model.isFidVerbErr())
								{

									if (model.isFidVerbErr())
										fdRptMod.setFidErrCode(2);									
									else
										fdRptMod.setFidErrCode(3);								
									
									vblkModel.setMessType((byte) 6);
									fdRptMod.setMsgType((byte) 6);
									vblkModel.setStatus("NOT OK");
									isErr =true;
									
									if (rptInstance.getNplNameList().indexOf(vblkModel.getLabelName())==-1)  
						    		{
						    			rptInstance.getNplNameList().add(vblkModel.getLabelName());
						    		}	
									
								}
								else if (model.isNotFlag() && !model.isFidVerbErr())
								{
									// Since the error flag was already set, the final check of
									// this method does not reset the status, so this OK stays only
									// if no other term and no write-flag check sets isErr.
									fdRptMod.setFidErrCode(11);
									vblkModel.setMessType((byte) 1);
									fdRptMod.setMsgType((byte) 1);
									vblkModel.setStatus("OK");
									
								}
								
							}
							else
							{
								// Multi-parameter codes use the same sums as in validateDinhRule,
								// so a third parameter without a verb error gets 9 + 21 = 30;
								// negation is not considered here.
								if(cnt==0)
									fdRptMod.setFidErrCode(4);
								else
									fdRptMod.setFidErrCode(9);
								
								if (model.isFidVerbErr())
								{
									fdRptMod.setFidErrCode(fdRptMod.getFidErrCode() + 20);
								}
								
								if (cnt>0)
								{
									fdRptMod.setFidErrCode(fdRptMod.getFidErrCode() + 21);
								}
																		
								vblkModel.setMessType((byte) 6);
								fdRptMod.setMsgType((byte) 6);
								vblkModel.setStatus("NOT OK");
								
								 if (rptInstance.getNplNameList().indexOf(vblkModel.getLabelName())==-1)  
					    		{
					    			rptInstance.getNplNameList().add(vblkModel.getLabelName());
					    		}							
								
								
								isErr = true;
							}
							cnt++;
							
							fdLst.add(fdRptMod);
						}
					}
					else  // if any field exist and if all not field exist then
					{
						for ( FidDefModel model : fidDefList)
						{

							// When some fids exist, only negated parameters whose fid does exist
							// are reported, with code 10; all other parameters add nothing.
							if (model.isFidExist() && model.isNotFlag()) // if field exists and is negated
							{
								FidDefRptMdl fdRptMod = new FidDefRptMdl();
								fdRptMod.setFidVrbName(model.getFidVerb());
								fdRptMod.setFidErrCode(10);
								fdLst.add(fdRptMod);
								vblkModel.setError(true);
								vblkModel.setMessType((byte) 6);
								fdRptMod.setMsgType((byte) 6);
								vblkModel.setStatus("NOT OK");
								isErr =true;
								
								if (rptInstance.getNplNameList().indexOf(vblkModel.getLabelName())==-1)  
					    		{
					    			rptInstance.getNplNameList().add(vblkModel.getLabelName());
					    		}
							}
							
						}
						
					}
					vblkRptList.add(fdLst);
				}		
				
			}		
			
			// The write-flag check runs after all terms, so its NOT OK outcome combines with the
			// term errors through isErr.
			isErr = checkWriteFlagForVBLKVerb(rule,vblkModel,rptInstance,isErr);
						
			
			// OK is set only when the model carries no error flag; isErr then overrides status and
			// message type.
			if (!vblkModel.isError())
			{
				vblkModel.setMessType((byte) 1);
				vblkModel.setStatus("OK");
			}
			
			if (isErr)
			{
				vblkModel.setStatus("NOT OK");
				vblkModel.setMessType((byte) 6);
				
				if (rptInstance.getNplNameList().indexOf(vblkModel.getLabelName())==-1)  
	    		{
	    			rptInstance.getNplNameList().add(vblkModel.getLabelName());
	    		}
			}									
		}	
			
	}

	/**
	 * Marks the model not OK when the write flag is 1 or 2 and the no-SSD list is non-empty,
	 * adding only the label to the name list; in that case it returns true, otherwise it returns
	 * isErr unchanged.
	 */
	private boolean checkWriteFlagForVBLKVerb(VblkVerbRule rule, ReportVblkModel vblkModel,CheckSSDReport rptInstance, boolean isErr) {
		
		if ((rule.getWriteflag()==1 || rule.getWriteflag()==2) && rule.getNoSSDList().size()>0)
		{
			vblkModel.setNoSSDList(rule.getNoSSDList());
			vblkModel.setWriteFlag(rule.getWriteflag());
			vblkModel.setError(true);
			vblkModel.setMessType((byte) 6);	
			vblkModel.setStatus("NOT OK");
			
			if (rptInstance.getNplNameList().indexOf(vblkModel.getLabelName())==-1) 
    		{
    			rptInstance.getNplNameList().add(vblkModel.getLabelName());
    		}
			
			isErr =true;
		}
		return isErr;
	}
}
