package com.bosch.checkssd.datamodel.validaterules;

import com.bosch.checkssd.reports.CheckSSDReport;
import com.bosch.checkssd.reports.reportmodel.ReportMCModel;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

/**
 * Helpers for rule validation: decimal formatting, parse error texts and merging the report models
 * of a FOR loop.
 */
public class ValidateRuleUtils {
	
	
	/////////////////////////////////////////////////////
	//
	// variables for  formatting
	//
	////////////////////////////////////////////////////
	public static final double DBLFLT = 1E-09;
	public static final int MAX_A_DEC = 7;
	public static final int MAX_B_DEC = 12;
	
	/**
	 * Values for modType; only MAPMOD and MPVBLKMOD pick a report list in getMapList, any other
	 * value gives a new empty list.
	 */
	public static final int MAPMOD =1;
	public static final int MPVBLKMOD =2;
	public static final int MPVBLKWCDMOD =3;
	
	private static final String PARSE_ERROR = "parse error in "; //$NON-NLS-1$
	private static final String CANT_EVALUATE = "can't evaluate "; //$NON-NLS-1$
	private static final String GROUP_FIXED_MAP_STMT = "term of 'group/fixed map' statement"; //$NON-NLS-1$
	private static final String AXISVAL_STMT_TERM = "term of 'axisval' statement";
	private static final String COMP_TERM_BIT_STMT = "comparison term of 'bit' statement";
	
	/**
	 * Both tables hold 52 entries that line up by index, e.g. index 4 has "':' expected in " here
	 * and the 'case' comparison term there; add to both at the same position.
	 */
	protected static final String[] pErrArr1 = { "", PARSE_ERROR, "syntax error in 'if/else' statement",
	PARSE_ERROR, "':' expected in ", "unknown label in 'case' statement", "syntax error in 'case' statement", "no match found in 'case' constants", "invalid entry axis for map/curve", //$NON-NLS-1$
			"invalid entry number for map/curve", PARSE_ERROR, "unknown label in 'src' statement", "syntax error in 'group/fixed map' statement", PARSE_ERROR, "unknown label in 'map' statement", PARSE_ERROR, //$NON-NLS-1$ //$NON-NLS-2$ //$NON-NLS-3$ //$NON-NLS-4$ //$NON-NLS-5$ //$NON-NLS-6$
			"error in relational expression of 'if' statement ", "invalid table type for comparison term", "':' expected in ", PARSE_ERROR, "invalid entry axis in ", "invalid entry number in ", PARSE_ERROR, "unknown label in 'value block' statement", //$NON-NLS-1$ //$NON-NLS-2$ //$NON-NLS-3$ //$NON-NLS-4$ //$NON-NLS-5$
			"invalid byte number in ", "invalid position number in ", "unknown label in ", "invalid table type in ", "wrong number of elements", "unkown label in 'matrix' statement", CANT_EVALUATE, CANT_EVALUATE, "invalid entry number for 'matrix'", //$NON-NLS-1$
			PARSE_ERROR, "invalid entry axis in ", "field value out of range in ", "integer limit out of range", "no sense in ", "no sense in ", "can't evaluate bit pos in ", "can't evaluate bit in ", "number of axis points is not equal - ", "unknown label in ", //$NON-NLS-1$
			CANT_EVALUATE, PARSE_ERROR, "Not Supported conversion type for label", "Label Rules cannot be applied for Constants", "Invalid label index in 'BITVBLK' statement", "Function  name not available in asap file", "parse error in", "parse error in", "Not a valid DINHCHECK rule" }; //$NON-NLS-1$
	
	protected static final String[] pErrArr2 = { "", "comparison term", "" , "comparison term of 'case' statement", "comparison term of 'case' statement", "", "", "", "", "", //$NON-NLS-1$ //$NON-NLS-2$ //$NON-NLS-3$ //$NON-NLS-4$ //$NON-NLS-5$ //$NON-NLS-6$ //$NON-NLS-7$ //$NON-NLS-8$ //$NON-NLS-9$ //$NON-NLS-10$
			"comparison term of 'src' statement", "", "", "comparison term of 'map' statement", "", "comparison term of 'if' statement", "", "", //$NON-NLS-1$ //$NON-NLS-2$ //$NON-NLS-3$ //$NON-NLS-4$ //$NON-NLS-5$ //$NON-NLS-6$ //$NON-NLS-7$
			COMP_TERM_BIT_STMT, "comparison term of 'byte' statement", GROUP_FIXED_MAP_STMT, GROUP_FIXED_MAP_STMT, GROUP_FIXED_MAP_STMT, "", "term of 'value block' statement", "term of 'value block' statement", "term of 'map cmp' statement", "term of 'map cmp' statement", "", "", //$NON-NLS-1$ //$NON-NLS-2$ //$NON-NLS-3$ //$NON-NLS-4$ //$NON-NLS-5$ //$NON-NLS-6$ //$NON-NLS-7$ //$NON-NLS-8$ //$NON-NLS-9$ //$NON-NLS-10$ //$NON-NLS-11$ //$NON-NLS-12$
			"element of 'array'-field", "element of 'matrix'-field", "", AXISVAL_STMT_TERM, AXISVAL_STMT_TERM, AXISVAL_STMT_TERM, "", "minmax range term / wrong relational operators", "minmax range term / minlimit > maxlimit", COMP_TERM_BIT_STMT, COMP_TERM_BIT_STMT, "at function 'axispts cmp'", "term of 'axispts cmp' statement", //$NON-NLS-1$
			"term of 'minof / maxof' statement", "parameter of 'fincr / fdecr' statement", "", "", "", "", "second comparison term", "comparison term", ""  }; //$NON-NLS-1$ //$NON-NLS-2$ //$NON-NLS-3$ //$NON-NLS-4$ //$NON-NLS-5$ //$NON-NLS-6$ //$NON-NLS-7$ //$NON-NLS-8$
	
	
	
	/**
	 * This operation determines the number of decimal places to be used for
	 * the given value. The requested precision is limited to the range 7 to 10
	 * and reduced when the value has fewer decimal places or a larger integer
	 * part.
	 * 
	 * @param data The value to be verified
	 * @param b The requested precision
	 * 
	 * @return int - The number of decimal places
	 */
	public static int formatDouble(double data, int b) {
		int maxpos = b;
		double p = 1;
		double a = 100000000.0;
		if (maxpos < MAX_A_DEC)
			maxpos = MAX_A_DEC;
		if (maxpos > 10)
			maxpos = 10;
		int n = maxpos;
		// Probes 0 to 6 decimal places (p = 10^j) for the first that makes the value whole; if
		// none does, the clamped precision stays. Example: 3.25 is whole at j = 2, giving 2.
		for (int j = 0; j < MAX_A_DEC; j++, p = 10 * p) {
			if (Math.abs(data * p ) % 1 <= 1E-08 || Math.abs(data * p ) % 1 >= 1 - 1E-08) {
				// Whole numbers still get one decimal, e.g. 5.0 gives 1.
				n = j + (j == 0 ? 1 : 0);
				break;
			}
		}
		b = n;
		// a becomes 10^(8 - n); one decimal is dropped each time a <= |data|, so integer digits
		// plus decimals stay at most 8 until b reaches 0. Example: 1234567.123456789 with b = 8
		// returns 1.
		while (n != 0) {
			a = a / 10;
			n--;
		}
		while (a <= Math.abs(data)) {
			if (b <= 0)
				break;
			a = 10 * a;
			b--;
		}
	
		return b;
	
	}
	
	/**
	 * This operation identifies whether a FOR-LOOP is present in the SSD rule
	 * and if present sets the forLoop error details
	 */
	public void setResultForLoop(final boolean forFlag,final List<Boolean> resList,final CheckSSDReport rptInstance,final int noOfRules,final int modType) {
		
		// resList holds one result per loop rule, in the order their models were appended to the
		// report list. Nothing changes when forFlag is false or resList.size() differs from
		// noOfRules.
		List<ReportMCModel> tmpList = null;
		List<ReportMCModel> remtmpList = null;
		List<ReportMCModel> mapList = null;
		ReportMCModel model = null;
		boolean value = false;
		
		/**
		 * This block verifies if the SSD rule has FOR-LOOP and creates a group
		 * model for error generation
		 */
		if(forFlag) {
			/**
			 * Check if the Final Status is True or False
			 */
			for (final Iterator<Boolean> iter=resList.iterator(); iter.hasNext() ; ) {
				Boolean boolValue = iter.next();
				
				// Null entries count as false in this check.
				if(Boolean.TRUE.equals(boolValue)) {
					value = true;
					break;
				}
			}
			if( !(value) ) {
			
			/**
			 * If all results are false then group the loop's report models and mark the group as a For Loop result without error
			 */
				if(noOfRules == resList.size()) {
					
					// Takes the last noOfRules models newest first; the report list must hold at
					// least that many.
					tmpList = new ArrayList<ReportMCModel>();
					mapList = this.getMapList(rptInstance,modType);
					for (int i=0;i<noOfRules;i++) {
						tmpList.add(mapList.get(mapList.size()-(1+i)));
					}
					if(!tmpList.isEmpty()) {
						this.getGroupingInfos(tmpList,mapList);
					}
					// The last entry is now the merged model; with noOfRules 0 the previous last
					// entry is marked instead.
					model = mapList.get(mapList.size()-1);
					model.setError(false);
					model.setForFlag(true);
				
				} else {
					return;
				}
				
			} else {
				/**
				 * This block gets executed if the Final Status is not false. This block deletes all children values
				 * which result in false and updates the list post deletion
				 */
				if(noOfRules == resList.size()) {
					tmpList = new ArrayList<ReportMCModel>();
					remtmpList = new ArrayList<ReportMCModel>();
					mapList = this.getMapList(rptInstance,modType);
					for (int i=0;i<noOfRules;i++) {
						tmpList.add(mapList.get(mapList.size()-(1+i)));
					}
					
					if(resList.size() == tmpList.size()) {
						int counter = 0;
						// Walking resList backwards pairs each result with its model: for models
						// m1, m2, m3 and results [T, F, T], only m2 is removed. Entries are
						// unboxed here, so none may be null.
						for (int i=resList.size() - 1; i>=0;i--) {
							if(!resList.get(i)) {
								remtmpList.add(tmpList.get(counter));
							}
							counter++;
						}
					}
					if(!remtmpList.isEmpty()) {
						for(final ReportMCModel reportMCModel: remtmpList) {
							mapList.remove(reportMCModel);
							tmpList.remove(reportMCModel);
						}
					}
					if(!tmpList.isEmpty()) {
						this.getGroupingInfos(tmpList,mapList);
					}
				} else {
					return;
				}
			}
		}
	}
	
	private List<ReportMCModel> getMapList(final CheckSSDReport rptInstance, final int modType) {
		
		List<ReportMCModel> mapList = new ArrayList<ReportMCModel>();
		
		if(modType == MAPMOD) {
			mapList = rptInstance.getMcvModelList();
		} else if(modType == MPVBLKMOD){
			mapList = rptInstance.getMcVblkModelList();
		}
		return mapList;
	}
	

	
	
	/**
	 * Lexicographic String.compareTo; string1 must not be null.
	 */
	public static int compareStr(final String string1, final String string2) {
		int retVal = string1.compareTo(string2);
		
		return retVal;
	}
	
	
	/**
	 * Replaces the models in tmpList with one new model appended to mapList, its fields taken from
	 * tmpList[0], the newest model.
	 */
	private void getGroupingInfos(final List<ReportMCModel> tmpList,final List<ReportMCModel> mapList) {
		
		ReportMCModel nwModel = new ReportMCModel();
		
		ReportMCModel oldModel = tmpList.get(0);
		
		nwModel.setBound(oldModel.getBound()); 
		nwModel.setCaldataphy(oldModel.getCaldataphy());
		nwModel.setCellAddress(oldModel.getCellAddress());
		nwModel.setCmp(oldModel.isCmp());
		nwModel.setCompLblName(oldModel.getCompLblName());
		nwModel.setContactInfo(oldModel.getContactInfo());
		nwModel.setDependencyInfo(oldModel.getDependencyInfo());
		nwModel.setErrCode(oldModel.getErrCode());
		nwModel.setError(oldModel.isError());
		nwModel.setForFlag(oldModel.isForFlag());
		nwModel.setFunctionName(oldModel.getFunctionName());
		nwModel.setFunctionVersion(oldModel.getFunctionVersion());
		nwModel.setLabelName(oldModel.getLabelName());
		nwModel.setLowerLimit(oldModel.getLowerLimit());
		nwModel.setMessType(oldModel.getMessType());
		nwModel.setRuleInfo(oldModel.getRuleInfo());
		nwModel.setRuleId(oldModel.getRuleId());
		nwModel.setRuleVersion(oldModel.getRuleVersion());
		nwModel.setSsdNodeInfo(oldModel.getSsdNodeInfo());
		nwModel.setStatus(oldModel.getStatus());
		nwModel.setUpperLimit(oldModel.getUpperLimit());
		nwModel.setUseCaseInfo(oldModel.getUseCaseInfo());
		nwModel.setVblk(oldModel.isVblk());
		nwModel.setVBLKNoPos(oldModel.isVBLKNoPos());
		nwModel.setVblkNoPosErrCode(oldModel.getVblkNoPosErrCode());
		nwModel.setVblkNPErrvalues(oldModel.getVblkNPErrvalues());
		nwModel.setWarningList(oldModel.getWarningList());
		nwModel.setWldCrdLbl(oldModel.isWldCrdLbl());
		nwModel.setA2lResponsibleGrp(oldModel.getA2lResponsibleGrp());
		
		// Going from the end visits the oldest model first, so the merged mod list keeps insertion
		// order.
		for(int k=tmpList.size()-1; k>=0; k--) {
			
			final ReportMCModel reportMCModel = tmpList.get(k);
			nwModel.getModList().addAll(reportMCModel.getModList());
			if(mapList.contains(reportMCModel)) {
			mapList.remove(reportMCModel);
			}
		
		}
		
		mapList.add(nwModel);
	}
	
	

}
