package com.bosch.ssd.datamodel.rule;

import com.bosch.checkssd.exception.CheckSSDException;
import com.bosch.ssd.datamodel.a2lvariable.A2LVariable;
import com.bosch.ssd.datamodel.util.SSDModelUtils;
import com.bosch.ssd.datamodel.util.SSDStringUtils;

/**
 * The Class ErrorRule.
 */
public class ErrorRule extends CheckRule {
	
	/** The error message. */
	private RuleValueModel errMsgRuleMdl=new RuleValueModel();
	
	
	
	
	
	
	/** The ssd model utils. */
	private final SSDModelUtils ssdModelUtils;
	
	/**
	 * Instantiates a new error rule.
	 *
	 * @param ssdModelUtils the ssd model utils
	 */
	public ErrorRule(final SSDModelUtils ssdModelUtils){
		super();
		this.ssdModelUtils = ssdModelUtils;
	}



	/**
	 * This method will implement the rule.
	 * 
	 * @param variable
	 *            a2lvariable for checking
	 * 
	 * @throws CheckSSDException
	 *             Checkssd Exception
	 */
	@Override
	public void evaluateRules(final A2LVariable variable) throws CheckSSDException {
	    final String errDescription = variable.getCurLine();
	    String description = errDescription;
	    // Continuation lines and lines containing tabs or newlines are rebuilt from the
	    // description already stored in errMsgRuleMdl, not from the current line.
	    if(errDescription.endsWith("\\...")|| errDescription.endsWith("\\..") || errDescription.contains("\t") || errDescription.contains("\n")){
			  description=checkForThreeDots();
			
	  }else{
		  if(errDescription.contains("\"")){
			  // With a single quote, the text runs from the quote to the end. With two or more, it
			  // runs from the first quote through the last, e.g. x "a" "b" y gives "a" "b".
			  if(errDescription.indexOf('\"')==errDescription.lastIndexOf('\"')){
				  description =errDescription.substring(errDescription.indexOf('\"'),errDescription.length());
			  }else{
				  description =errDescription.substring(errDescription.indexOf('\"'),errDescription.lastIndexOf('\"')+1);
			  }
		  }
	  }
	    setCurLine(description);
	    description =ssdModelUtils.getRuleDescription(description);
	    description = replaceWildCardStr(description,variable.getReplaceStrForWildCard());
	    errMsgRuleMdl.setErrDescription(description);
	    // With an error already set, the description is still stored, but the label check is
	    // skipped and the variable's line is left unchanged.
	    if (getError() > 0) {
			  return;
		}
	    //checking for syntax
	    final String lblName = variable.getLabelName();
	    if(ssdModelUtils.checkForValidA2LValue(lblName)){
	    	variable.setRuleEvaluated(true);
	    	setError(0);
	    	ssdModelUtils.setEvalErr(-1);
	    	
	    }
	    variable.setCurLine(description);
	}
	
	private String checkForThreeDots(){
		String desc= errMsgRuleMdl.getErrDescription();
		desc=desc.replaceAll("\n", "");
		// These remove the literal continuation markers \... and then \..; the longer marker
		// goes first so it is removed whole.
		desc=desc.replace("\\...", "");
		desc=desc.replace("\\..", "");
		desc=desc.replaceAll("\t", "");
		desc=desc.replaceAll("\\\\", "");
		final StringBuilder description = new StringBuilder();
		description.append("\"");
		description.append(desc);
		description.append("\"");
		return description.toString();
	}
	
	@Override
	public Object clone() throws CloneNotSupportedException {
		final ErrorRule rule = (ErrorRule) super.clone();
		if(this.errMsgRuleMdl!=null){
			// The clone shares the same RuleValueModel instance as the original.
			rule.setErrMsgRuleMdl(this.errMsgRuleMdl);
		}
		
		return rule;
	}
	/**
	 * Replaces * in limit label with wild card string specified
	 * in the use case
	 * @param errDesc - Error desciption
	 * @param replaceStrInWildCard - wild card string from UC
	 * @return the error description with wild card value replaced
	 */
	public String replaceWildCardStr(final String errDesc, final String replaceStrInWildCard){
		String description  = errDesc;

		// A null replacement leaves the description unchanged.
		if(SSDStringUtils.isWildCardLabel(description) && replaceStrInWildCard != null){
			for(final String word : description.split(" ")) {
				if(SSDStringUtils.isWildCardLabel(word)){
					// Each run of asterisks becomes one copy of the replacement, e.g. LIM_**_X
					// with AB gives LIM_AB_X.
					final String modifiedStr = word.replaceAll("\\*+", replaceStrInWildCard);
					description = description.replace(word, modifiedStr);
				}
			}
		}
		return description;

	}


	
	/**
	 * Gets the error msg rule mdl.
	 *
	 * @return the errMsgRuleMdl
	 */
	public RuleValueModel getErrMsgRuleMdl() {
		return errMsgRuleMdl;
	}



	/**
	 * Sets the error msg rule mdl.
	 *
	 * @param errorRuleMdl the errMsgRuleMdl to set
	 */
	public void setErrMsgRuleMdl(final RuleValueModel errorRuleMdl) {
		this.errMsgRuleMdl = errorRuleMdl;
	}
}
