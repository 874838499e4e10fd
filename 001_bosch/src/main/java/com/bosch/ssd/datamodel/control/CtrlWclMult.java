package com.bosch.ssd.datamodel.control;

import com.bosch.calcomp.commonutil.CommonUtils;
import com.bosch.calmodel.a2ldata.module.labels.Characteristic;
import com.bosch.calmodel.a2ldata.module.system.constant.SystemConstant;
import com.bosch.checkssd.exception.CheckSSDException;
import com.bosch.ssd.datamodel.SSDFile;
import com.bosch.ssd.datamodel.SSDStatement;
import com.bosch.ssd.datamodel.a2lvariable.A2LVariable;
import com.bosch.ssd.datamodel.constant.ConstMatrix;
import com.bosch.ssd.datamodel.constant.ConstText;
import com.bosch.ssd.datamodel.constant.ConstTextArray;
import com.bosch.ssd.datamodel.constant.ConstTextMatrix;
import com.bosch.ssd.datamodel.constant.ConstValue;
import com.bosch.ssd.datamodel.constant.Constant;
import com.bosch.ssd.datamodel.constant.ConstantArray;
import com.bosch.ssd.datamodel.constantfunctions.ArrayFunc;
import com.bosch.ssd.datamodel.constantfunctions.AxsvalFunc;
import com.bosch.ssd.datamodel.constantfunctions.CaseFunc;
import com.bosch.ssd.datamodel.constantfunctions.FIncrDecrFunc;
import com.bosch.ssd.datamodel.constantfunctions.IFFunc;
import com.bosch.ssd.datamodel.constantfunctions.MPMaxMinFunc;
import com.bosch.ssd.datamodel.constantfunctions.MapFunc;
import com.bosch.ssd.datamodel.constantfunctions.MatrixFunc;
import com.bosch.ssd.datamodel.constantfunctions.MaxAxsPtFunc;
import com.bosch.ssd.datamodel.constantfunctions.MaxMinFunc;
import com.bosch.ssd.datamodel.constantfunctions.NumFunc;
import com.bosch.ssd.datamodel.constantfunctions.SearchFctFunction;
import com.bosch.ssd.datamodel.constantfunctions.SearchFunction;
import com.bosch.ssd.datamodel.constantfunctions.SrcFunc;
import com.bosch.ssd.datamodel.constantfunctions.VblkFunc;
import com.bosch.ssd.datamodel.mathterm.ConstFunctions;
import com.bosch.ssd.datamodel.mathterm.IMathTermElement;
import com.bosch.ssd.datamodel.mathterm.MathFunction;
import com.bosch.ssd.datamodel.mathterm.MathTerm;
import com.bosch.ssd.datamodel.mathterm.SSDNumber;
import com.bosch.ssd.datamodel.mathterm.SSDOperator;
import com.bosch.ssd.datamodel.mathterm.SSDString;
import com.bosch.ssd.datamodel.mathterm.SSDTerm;
import com.bosch.ssd.datamodel.rule.AxsCmpRule;
import com.bosch.ssd.datamodel.rule.BitRule;
import com.bosch.ssd.datamodel.rule.ByteRule;
import com.bosch.ssd.datamodel.rule.CaseRule;
import com.bosch.ssd.datamodel.rule.CheckRule;
import com.bosch.ssd.datamodel.rule.CheckWindowRule;
import com.bosch.ssd.datamodel.rule.DinhRule;
import com.bosch.ssd.datamodel.rule.ErrorRule;
import com.bosch.ssd.datamodel.rule.FIncrDecrRule;
import com.bosch.ssd.datamodel.rule.FidDefModel;
import com.bosch.ssd.datamodel.rule.GMapFMapRule;
import com.bosch.ssd.datamodel.rule.IFRule;
import com.bosch.ssd.datamodel.rule.MapCmpRule;
import com.bosch.ssd.datamodel.rule.MapCurveRule;
import com.bosch.ssd.datamodel.rule.OkMsgRule;
import com.bosch.ssd.datamodel.rule.RuleValueModel;
import com.bosch.ssd.datamodel.rule.SimpleRule;
import com.bosch.ssd.datamodel.rule.SrcRule;
import com.bosch.ssd.datamodel.rule.ValVerbRule;
import com.bosch.ssd.datamodel.rule.VblkRule;
import com.bosch.ssd.datamodel.rule.VblkVerbRule;
import com.bosch.ssd.datamodel.util.MathFunc;
import com.bosch.ssd.datamodel.util.Operator;
import com.bosch.ssd.datamodel.util.SSDModelUtils;
import com.bosch.ssd.datamodel.util.SSDStringUtils;
import com.bosch.ssd.datamodel.util.Terms;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collection;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.Objects;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * This class represents Control WILDCARD MULTIPLE
 */

public class CtrlWclMult extends Control {

	private List<SSDStatement> ssdStmtList;

	/**
	 * The first entry gives the partial strings; all entries are used for joining and replacing
	 * labels.
	 */
	private final List<String> wldCrdStrList;

	private boolean isExclude;

	private List<String> exlParStrList;

	private  int wclEndWclCnt;

	/**
	 * Position path of the statement being handled, with one entry per nesting level; indexer is
	 * the current level.
	 */
	private final List<Integer> indexList;

	private int indexer = 0;

	/**
	 * Entry 0 is for the top level, followed by one entry per enclosing IF branch: 22 for IF and
	 * 23 for ELSE.
	 */
	private final List<Byte> ssdStmtTypeLst;

	/**
	 * Entry i is the copy of ssdStmtList for partial string i.
	 */
	private List<List<SSDStatement>> dupLicateStmtlist;

	/**
	 * Maps each resolved label name to all copied variables using it.
	 */
	private Map<String,List<A2LVariable>> varMap;

	private final SSDModelUtils utilInst;

	/*
	 * set while a ConstValue statement is processed, so its function is read from the math term
	 */
	private boolean isConstValue=false;

	/**
	 * Instantiates a new ctrl wcl mult
	 *
	 * @param utilInst the util inst
	 */
	public CtrlWclMult(SSDModelUtils utilInst) {

		ssdStmtList = new ArrayList<>();
		wldCrdStrList = new ArrayList<>();
		exlParStrList = new ArrayList<>();
		isExclude = false;
		wclEndWclCnt = 0;
		indexList = new ArrayList<>();
		ssdStmtTypeLst = new ArrayList<>();
		setDupLicateStmtlist(new ArrayList<>());
		varMap = new HashMap<>();
		this.utilInst = utilInst;
	}

	/**
	 * Gets the ssd stmt list.
	 *
	 * @return the ssd stmt list
	 */
	public List<SSDStatement> getSsdStmtList() {
		return ssdStmtList;
	}

	/**
	 * Sets the ssd stmt list.
	 *
	 * @param ssdStmtList the new ssd stmt list
	 */
	public void setSsdStmtList(List<SSDStatement> ssdStmtList) {
		this.ssdStmtList = ssdStmtList;
	}

	/**
	 * Gets the wld crd str list.
	 *
	 * @return the wld crd str list
	 */
	public List<String> getWldCrdStrList() {
		return wldCrdStrList;
	}

	/**
	 * Checks if is exclude.
	 *
	 * @return true, if is exclude
	 */
	public boolean isExclude() {
		return isExclude;
	}

	/**
	 * Sets the exclude.
	 *
	 * @param isExclude the new exclude
	 */
	public void setExclude(boolean isExclude) {
		this.isExclude = isExclude;
	}

	/**
	 * Gets the exl par str list.
	 *
	 * @return the exl par str list
	 */
	public List<String> getExlParStrList() {
		return exlParStrList;
	}

	/**
	 * Sets the exl par str list.
	 *
	 * @param exlParStrList the new exl par str list
	 */
	public void setExlParStrList(List<String> exlParStrList) {
		this.exlParStrList = exlParStrList;
	}

	/**
	 * Gets the wcl end wcl cnt.
	 *
	 * @return the wcl end wcl cnt
	 */
	public int getWclEndWclCnt() {
		return wclEndWclCnt;
	}

	/**
	 * Sets the wcl end wcl cnt.
	 *
	 * @param wclEndWclCnt the new wcl end wcl cnt
	 */
	public void setWclEndWclCnt(int wclEndWclCnt) {
		this.wclEndWclCnt = wclEndWclCnt;
	}

	/**
	 * Gets the indexer.
	 *
	 * @return the indexer
	 */
	public int getIndexer() {
		return indexer;
	}

	/**
	 * Sets the indexer.
	 *
	 * @param indexer the new indexer
	 */
	public void setIndexer(int indexer) {
		this.indexer = indexer;
	}

	/**
	 * Gets the dup licate stmtlist.
	 *
	 * @return the dup licate stmtlist
	 */
	public List<List<SSDStatement>> getDupLicateStmtlist() {
		return dupLicateStmtlist;
	}

	/**
	 * Sets the dup licate stmtlist.
	 *
	 * @param dupLicateStmtlist the new dup licate stmtlist
	 */
	public void setDupLicateStmtlist(List<List<SSDStatement>> dupLicateStmtlist) {
		this.dupLicateStmtlist = dupLicateStmtlist;
	}

	/**
	 * Duplicates the statements once per matching partial string, replaces the wildcards in the
	 * duplicates and evaluates them.
	 *
	 * @param ssdFileModel file model represents ssd file with its its statement and metadata
	 * @throws CheckSSDException the check SSD exception
	 */
	@Override
	public void evalControlStmts(SSDFile ssdFileModel) throws CheckSSDException {

		// Nothing is copied or evaluated when no wildcard string was collected. The WCLMULT flag
		// of the util instance is set for the whole evaluation and cleared at the end of this
		// block.
		if (!wldCrdStrList.isEmpty()) {
			utilInst.setWclMult(true);


			// A failed check only adds a warning; evaluation goes on with the partial strings
			// found.
			if (!validateWclStr()) {
				String wrnMsg = String.format(Locale.US, "%s",
						"WCLMULT: There may be wrong results - not all wildcard label with same partial string are defines in a2l-file");
				List<String> warningList = new ArrayList<>();
				warningList.add(wrnMsg);
				utilInst.getRptInstance().getWarningsMap().put("", warningList);
			}

			// All copies are built from the partial strings of the first wildcard string only.
			List<String> matParStrLst = matchedParStrLst(wldCrdStrList.get(0));

			if (!exlParStrList.isEmpty()) {

				for (String excluStr : exlParStrList) {

					// List.remove(Object) drops one occurrence; matchedParStrLst never yields
					// duplicates, so one call removes an excluded string completely. Exclusions
					// that match no partial string are ignored.
					matParStrLst.remove(excluStr);
				}
			}
			// The sort fixes the order of the copies. Copy i in dupLicateStmtlist always belongs
			// to partial string i of this list, and all later lookups by index rely on that
			// pairing.
			Collections.sort(matParStrLst);

			// rebuild the terms of the original statements before they are duplicated
			for (SSDStatement statement : ssdStmtList) {

				try {

					// Only A2L variables, IF, FOR and constants are rebuilt here; other statements
					// keep their terms as parsed.
					if (statement instanceof A2LVariable) {
						A2LVariable a2lVar = (A2LVariable) statement;
						List<CheckRule> ruleList = a2lVar.getRuleList();

						for (CheckRule rule : ruleList) {
							replaceWldCrdInA2lVar(rule);
						}
					}
					else if (statement instanceof CtrlIf) {
						CtrlIf ctrlIf = (CtrlIf) statement;
						replaceWildCardInCtrlIFStatement(ctrlIf);
					}

					// replacing the wildcard string inside FOR loop statement
					else if (statement instanceof CtrlFor) {
						CtrlFor forFlag = (CtrlFor) statement;

						for (SSDStatement stmt : forFlag.getStatements()) {

							replaceWildcardInForStatement(stmt);
						}
					} else if (statement instanceof Constant) {
						replaceWldInConstantFunction(statement);
					}
				} catch (Exception e) {

					throw new CheckSSDException(new StringBuilder("CheckSSD aborted due to unexpected error").append(e.getMessage()).toString(),
							e);
				}
			}

			// One full copy of the statement list is made per partial string. The replace methods
			// take the copy at the original position, so this pairing needs every statement in
			// ssdStmtList to be an A2L variable, a control or a constant. A statement of any other
			// kind is left out of the copy and shifts the positions after it.
			for (int i = 0; i < matParStrLst.size(); i++) {

				// Duplicating the SsdStatement list
				ArrayList<SSDStatement> tmpStmtList = new ArrayList<>();

				for (SSDStatement stmt : ssdStmtList) {

					try {
						if (stmt instanceof A2LVariable) {
							A2LVariable nwVar = (A2LVariable) stmt.clone();

							if (!nwVar.getRuleList().isEmpty()) {
								// Only the first rule of the copy gets a new message model,
								// carrying over just the description. repWcldPtrnInErrOrOkMsgRule
								// later reads the OK-MSG or ERROR rule from the same first
								// position.
								okOrErrMdlCreation((CheckRule) nwVar.getRuleList().get(0));
							}
							tmpStmtList.add(nwVar);
						} else if (stmt instanceof Control) {
							Control ctrlObj = (Control) stmt.clone();

							/*
							 * the OK-MSG and ERROR models inside the control get new instances as well
							 */
							if (ctrlObj instanceof CtrlIf) {
								((CtrlIf) ctrlObj).setIfStatements(
										okOrErrMdlCreationInIfRule(((CtrlIf) ctrlObj).getIfStatements()));
								((CtrlIf) ctrlObj).setElseStatements(
										okOrErrMdlCreationInIfRule(((CtrlIf) ctrlObj).getElseStatements()));
							} else if (ctrlObj instanceof CtrlFor) {
								((CtrlFor) ctrlObj).setStatements(
										okOrErrMdlCreationInIfRule(((CtrlFor) ctrlObj).getStatements()));
							}
							tmpStmtList.add(ctrlObj);

						} else if (stmt instanceof Constant) {
							Constant constObj = (Constant) stmt.clone();
							tmpStmtList.add(constObj);

						}
					} catch (CloneNotSupportedException e) {

						throw new CheckSSDException(new StringBuilder("CheckSSD aborted due to unexpected error").append(e.getMessage()).toString(),
								e);
					}

				}
				// Copies are appended, so copy i pairs with partial string i only when this list
				// is empty on entry, as the constructor leaves it.
				getDupLicateStmtlist().add(tmpStmtList);
			}

			// Entry 0 of the type list belongs to the top level and is never read by
			// getValidSSDStmt. The IF handlers push and pop one entry per nested branch above it.
			ssdStmtTypeLst.add((byte) 40);

			for (int j = 0; j < ssdStmtList.size(); j++) {

				SSDStatement stmt = ssdStmtList.get(j);

				// indexList holds the position of the statement being handled at each nesting
				// level, with indexer as the current level (0 here). The slot for the top level is
				// set to j before the copies are searched.
				if (indexList.isEmpty()) {
					indexList.add(indexer, j);
				} else {
					indexList.remove(indexer);
					indexList.add(indexer, j);
				}

				if (stmt instanceof A2LVariable) {
					// The original statement is only read; all replacements go into the copies at
					// the same position.
					replaceWcldPatternInVar((A2LVariable) stmt, getDupLicateStmtlist(),j, matParStrLst);
				} else if (stmt instanceof Constant) {
					replaceWcldPatternInConstant((Constant) stmt, getDupLicateStmtlist(), matParStrLst);
				} else if (stmt instanceof Control) {
					replaceWcldPatternInControl((Control) stmt, getDupLicateStmtlist(), j, matParStrLst);
				}
			}
			// The concrete labels gathered in varMap get their A2L data before the copies are
			// evaluated.
			utilInst.setA2LDataInA2LVar(ssdFileModel, varMap);
			for (List<SSDStatement> stmtList : dupLicateStmtlist) {

				// Each copy is evaluated as its own statement list, in the sorted order of the
				// partial strings.
				utilInst.evalSSDStatements(stmtList, ssdFileModel, isForFlag());
			}
			utilInst.setWclMult(false);

		}

	}

	/**
	 * Replace wilcard string in FOR statement
	 *
	 * @param stmt the stmt
	 */
	private void replaceWildcardInForStatement(SSDStatement stmt) {
		// Rebuilds the terms of one statement inside a FOR, descending into nested FOR and IF
		// statements; other kinds are left as they are.
		if (stmt instanceof A2LVariable) {
			for (CheckRule rule : ((A2LVariable) stmt).getRuleList()) {

				replaceWldCrdInA2lVar(rule);
			}
		} else if (stmt instanceof Constant) {
			replaceWldInConstantFunction(stmt);
		} else if (stmt instanceof CtrlIf) {
			// handling the IF rule
			CtrlIf statement = (CtrlIf) stmt;
			replaceWildCardInCtrlIFStatement(statement);
		} else if (stmt instanceof CtrlFor) {

			for (SSDStatement forStatement : ((CtrlFor) stmt).getStatements()) {

				// recursive call to handle FOR statement inside FOR
				replaceWildcardInForStatement(forStatement);
			}

		}
	}

	/**
	 * Clones the A2L variables of the given statements whose first rule is an OK-MSG or ERROR rule
	 * and gives them a new message model; other statements are taken over unchanged.
	 *
	 * @param ifStatements the if statements
	 * @return the new list of SSD statements
	 * @throws CheckSSDException the check SSD exception
	 */
	private List<SSDStatement> okOrErrMdlCreationInIfRule(List<SSDStatement> ifStatements)
			throws CheckSSDException {
		// Returns a new list, empty for a null or empty input. Only the A2L variables whose first
		// rule is an OK-MSG or ERROR rule are replaced by a clone. All other statements, including
		// nested IF and FOR statements, go in as the same objects, so this reaches one level only.
		List<SSDStatement> newIfStatements = new ArrayList<>();

		if ((ifStatements != null) && (!ifStatements.isEmpty())) {
			for (SSDStatement ifStmt : ifStatements) {

				try {
					if (ifStmt instanceof A2LVariable) {
						A2LVariable nwVar = (A2LVariable) ifStmt.clone();

						if (!nwVar.getRuleList().isEmpty()
								&& (nwVar.getRuleList().get(0) instanceof OkMsgRule
										|| nwVar.getRuleList().get(0) instanceof ErrorRule)) {

							okOrErrMdlCreation((CheckRule) nwVar.getRuleList().get(0));
							ifStmt = nwVar;
						}
						newIfStatements.add(ifStmt);
					}
					else {

						newIfStatements.add(ifStmt);
					}

				} catch (CloneNotSupportedException e) {

					throw new CheckSSDException(new StringBuilder("CheckSSD aborted due to unexpected error").append(e.getMessage()).toString(),
							e);
				}
			}
		}
		return newIfStatements;
	}


	/**
	 * Ok(err) Msg Rule and Okerrmsg model Creation
	 *
	 * @param checkRule the check rule
	 */
	private void okOrErrMdlCreation(CheckRule checkRule) {
		// The copy gets a fresh RuleValueModel holding only the old description, so the
		// description rewritten for one copy lands in that copy's own model. Rules of other types
		// are left alone.
		if (checkRule instanceof ErrorRule) {

			ErrorRule errorRule = (ErrorRule) checkRule;
			String des = errorRule.getErrMsgRuleMdl().getErrDescription();

			errorRule.setErrMsgRuleMdl(new RuleValueModel());
			errorRule.getErrMsgRuleMdl().setErrDescription(des);
		}
		else if (checkRule instanceof OkMsgRule) {

			OkMsgRule errorRule = (OkMsgRule) checkRule;
			String des = errorRule.getOkMsgRuleMdl().getOkMsgDescription();

			errorRule.setOkMsgRuleMdl(new RuleValueModel());
			errorRule.getOkMsgRuleMdl().setOkMsgDescription(des);
		}
	}

	/**
	 * Replace wild card in constant.
	 *
	 * @param statement the constant statement
	 */
	private void replaceWldInConstantFunction(SSDStatement statement) {
		// A ConstValue goes through all its function kinds; for a ConstText only a VBLK function
		// is rebuilt.
		if (statement instanceof ConstValue) {

			ConstFunctions constantFunc = ((ConstValue)statement).getConstFunc();
			replaceWildCardInConst(constantFunc);
		}

		else if (statement instanceof ConstText) {

			ConstFunctions constantFunc = ((ConstText)statement).getConstFunc();

			if (constantFunc instanceof VblkFunc) {
				MathTerm variableTerm = ((VblkFunc) constantFunc).getVariable();
				MathTerm modifiedMathTerm = replaceWldInVBLKFunc(variableTerm);
				((VblkFunc) constantFunc).setVariable(modifiedMathTerm);

			}
		}
	}


	private void replaceWildCardInConst(ConstFunctions constantFunc) {
		 // Functions of other kinds keep their terms as parsed.
		 if (constantFunc instanceof FIncrDecrFunc) {
			replaceWldInFINCRFunc(constantFunc);
		} else if (constantFunc instanceof MPMaxMinFunc) {

			replaceWldInMPMINFunc(constantFunc);
		} else if (constantFunc instanceof AxsvalFunc) {

			replaceWldInAXSVALFunc(constantFunc);
		} else if (constantFunc instanceof VblkFunc) {

			MathTerm variableTerm = ((VblkFunc) constantFunc).getVariable();
			MathTerm modifiedMathTerm = replaceWldInVBLKFunc(variableTerm);
			((VblkFunc) constantFunc).setVariable(modifiedMathTerm);
		} else if (constantFunc instanceof SearchFunction) {
			replaceWldInSEARCHFunc(constantFunc);
		} else if (constantFunc instanceof IFFunc) {

			replaceWldInIFFunc(constantFunc);
		} else if (constantFunc instanceof MaxMinFunc) {
			replaceWldInMaxMinFunc(constantFunc);
		}
	}

	/**
	 * Replace wld in max min func.
	 *
	 * @param constantFunc the constant func
	 */
	private void replaceWldInMaxMinFunc(ConstFunctions constantFunc) {
		// Terms with more than one element are rebuilt, single-element terms are kept as they are,
		// and terms without elements are dropped from the new list. A null or empty term list is
		// left unchanged.
		List<MathTerm> termLists = ((MaxMinFunc) constantFunc).getTermsList();
		List<MathTerm> newTermLists = new ArrayList<>();
		if(CommonUtils.isNotEmpty(termLists)) {
			for(MathTerm term : termLists) {
				if(term.getMathElement().size() > 1) {
					MathTerm modifiedMathTerm = replaceTerms(term);
					newTermLists.add(modifiedMathTerm);
				}
				else if(term.getMathElement().size() == 1 ){
					newTermLists.add(term);
				}
			}
			((MaxMinFunc) constantFunc).setTermsList(newTermLists);
		}
	}

	/**
	 * Replace wld in if func.
	 *
	 * @param constantFunc the constant func
	 */
	private void replaceWldInIFFunc(ConstFunctions constantFunc) {
		MathTerm variableTerm = ((IFFunc) constantFunc).getCondition();
		if(variableTerm != null) {
			MathTerm modifiedMathTerm = replaceTerms(variableTerm);
			((IFFunc) constantFunc).setCondition(modifiedMathTerm);
		}
	}

	/**
	 * Replace wld in search func.
	 *
	 * @param constantFunc the constant func
	 */
	private void replaceWldInSEARCHFunc(ConstFunctions constantFunc) {
		MathTerm variableTerm = ((SearchFunction) constantFunc).getLabelVariable();
		if(variableTerm != null) {
			MathTerm modifiedMathTerm = replaceTerms(variableTerm);
			((SearchFunction) constantFunc).setLabelVariable(modifiedMathTerm);
		}
	}

	/**
	 * Replace wld in vblk func.
	 *
	 * @param variable the variable
	 * @return the math term
	 */
	private MathTerm replaceWldInVBLKFunc(MathTerm variable) {
		// Joins the texts of all elements into one string element, so a label split into several
		// elements is one label again. Example: elements with the texts "AB", "*" and "_C" give
		// one SSDString "AB*_C". A term with a single element is returned as the same object.
		MathTerm modifiedMatherm = variable;
		if (variable.getMathElement().size() > 1) {
			StringBuilder vblkVariable = new StringBuilder();
			for (IMathTermElement mathTerm : variable.getMathElement()) {
				vblkVariable.append(mathTerm.getMathTermElement());
			}
			modifiedMatherm = new MathTerm(utilInst);
			SSDString strVal = new SSDString();
			strVal.setStrVal(vblkVariable.toString());
			modifiedMatherm.addElement(strVal);
		}
		return modifiedMatherm;
	}

	/**
	 * Replace wld in MPMIN func.
	 *
	 * @param constantFunc the constant func
	 */
	private void replaceWldInMPMINFunc(ConstFunctions constantFunc) {
		// When the x range term holds a bracket term, the elements before the first "(" still
		// belong to the variable. They are appended to the variable term, which is then rebuilt,
		// and the elements after it make up the new x range term. Example: x elements e1, e2, "(",
		// e3 put e1 and e2 behind the variable and leave e3 as the x range. Every "(" element is
		// dropped from the x range.
		MathTerm variableTerm = ((MPMaxMinFunc) constantFunc).getVariable();
		MathTerm xMathTerm = ((MPMaxMinFunc) constantFunc).getxRangeTerm();
		MathTerm yMathTerm = ((MPMaxMinFunc) constantFunc).getyRangeTerm();
		List<IMathTermElement> xMathTermElement = xMathTerm.getMathElement();

		boolean isVariableTermComplete =false;

		boolean isSSDTermAvl = isSSDTermAvailable(xMathTermElement);

		if(isSSDTermAvl) {

			xMathTerm = new MathTerm(utilInst);

			for(IMathTermElement mathTerm : xMathTermElement) {

				if(mathTerm.getMathTermElement().equals("(")) {

					isVariableTermComplete = true;

					// Rebuilt when the first "(" is reached, after all elements in front of it
					// were appended.
					MathTerm modifiedVariable = replaceTerms(variableTerm);

					((MPMaxMinFunc)constantFunc).setVariable(modifiedVariable);
				}

				if(!isVariableTermComplete) {

					variableTerm.addElement(mathTerm);
				}
				else {

					if(!mathTerm.getMathTermElement().equals("(")) {

						xMathTerm.addElement(mathTerm);
					}
				}


			}

		}

		MathTerm modifiedXMathTerm = replaceTerms(xMathTerm);
		((MPMaxMinFunc) constantFunc).setxRangeTerm(modifiedXMathTerm);

		// The y range term is optional; the x range term is always rebuilt.
		if(yMathTerm != null) {

			MathTerm modifiedYMathTerm = replaceTerms(yMathTerm);
			((MPMaxMinFunc) constantFunc).setyRangeTerm(modifiedYMathTerm);
		}


	}

	/**
	 * Replace wld in AXSVAL func.
	 *
	 * @param constantFunc the constant func
	 */
	private void replaceWldInAXSVALFunc(ConstFunctions constantFunc) {
		// Same split as for MPMAXMIN: field elements before the first "(" are appended to the
		// variable term, and the rest without any "(" becomes the new field term.
		MathTerm variableTerm = ((AxsvalFunc) constantFunc).getVariable();
		MathTerm fieldMathTerm = ((AxsvalFunc) constantFunc).getFieldMathTerm();
		List<IMathTermElement> fieldMathTermElement = fieldMathTerm.getMathElement();

		boolean isVariableTermComplete =false;

		boolean isSSDTermAvl = isSSDTermAvailable(fieldMathTermElement);

		if(isSSDTermAvl) {

			fieldMathTerm = new MathTerm(utilInst);

			for(IMathTermElement mathTerm : fieldMathTermElement) {

				if(mathTerm.getMathTermElement().equals("(")) {

					isVariableTermComplete = true;

					MathTerm modifiedVariable = replaceTerms(variableTerm);

					((AxsvalFunc)constantFunc).setVariable(modifiedVariable);
				}

				if(!isVariableTermComplete) {

					variableTerm.addElement(mathTerm);
				}
				else {

					if(!mathTerm.getMathTermElement().equals("(")) {

						fieldMathTerm.addElement(mathTerm);
					}
				}


			}

		}

		MathTerm modifiedXMathTerm = replaceTerms(fieldMathTerm);

		((AxsvalFunc) constantFunc).setFieldMathTerm(modifiedXMathTerm);
	}

	/**
	 * Checks if is ssd term available.
	 *
	 * @param xMathTermElements the term elements
	 * @return true, if is ssd term available
	 */
	private boolean isSSDTermAvailable(List<IMathTermElement> xMathTermElements) {
		for(IMathTermElement mathTerm : xMathTermElements) {

			if(mathTerm instanceof SSDTerm) {
				return true;
			}
		}
		return false;
	}

	/**
	 * Replace wld in FINCR func.
	 *
	 * @param constantFunc the constant func
	 */
	private void replaceWldInFINCRFunc(ConstFunctions constantFunc) {

		if (((FIncrDecrFunc) constantFunc).getVar() != null) {

			MathTerm modifiedMathTerm = replaceTerms(((FIncrDecrFunc) constantFunc).getVar());

			((FIncrDecrFunc) constantFunc).setVar(modifiedMathTerm);
		}
	}

	/**
	 * Replace wld crd in a2l var.
	 *
	 * @param rule the rule
	 */
	private void replaceWldCrdInA2lVar(CheckRule rule) {
		// Only FINCR/FDECR and IF rules have their terms rebuilt before copying; other rules keep
		// their parsed terms.
		if (rule instanceof FIncrDecrRule) {

			replaceWildCardInFIncrDecrStatment((FIncrDecrRule) rule);
		} else if (rule instanceof IFRule) {
			replaceWildCardInIFStatement((IFRule) rule);
		}
	}

	/**
	 * Replace wild card in F incr decr statment.
	 *
	 * @param rule the rule
	 */
	private void replaceWildCardInFIncrDecrStatment(FIncrDecrRule rule) {

		if (rule.getVar() != null) {

			MathTerm modifiedMathTerm = replaceTerms(rule.getVar());

			rule.setVar(modifiedMathTerm);
		}
	}

	/**
	 * Replace wild card in ctrl IF statement.
	 *
	 * @param rule the rule
	 */
	private void replaceWildCardInCtrlIFStatement(CtrlIf rule) {

		MathTerm compterm = rule.getCondTerm();
		MathTerm modifiedCompTerm = null;

		if (compterm != null) {

			// The branch is chosen by searching the raw line text, so a line that holds one of
			// these function names anywhere, also inside a label, is handled as a function call.
			// These functions are checked before SCMP, so a line holding both goes to this branch.
			if (rule.getCurLine() != null && ( rule.getCurLine().contains(MathFunc.BITQ.toString())
					|| rule.getCurLine().contains(MathFunc.MIN.toString())
					|| rule.getCurLine().contains(MathFunc.MAX.toString())
					|| rule.getCurLine().contains(MathFunc.INCR.toString())
					|| rule.getCurLine().contains(MathFunc.DECR.toString())
					|| rule.getCurLine().contains(MathFunc.CHECKFID.toString())))
			{
				/*
				 * BITQ(, MIN( ,MAX(, INCR(, DECR( AND CHECKFID( functions
				 */
				modifiedCompTerm = replaceTermsInMathematicalFn(compterm);
				rule.setCondTerm(modifiedCompTerm);

			} else if (rule.getCurLine() != null && rule.getCurLine().contains(MathFunc.SCMP.toString())) {

				/*
				 * SCMP(a,b) has two parameters which are both rebuilt
				 */
				modifiedCompTerm =  replaceTermInSCMPFn(compterm);

				rule.setCondTerm(modifiedCompTerm);
			}
			else {
				/*
				 * condition without a mathematical function
				 */
				modifiedCompTerm = replaceTerms(compterm);

				rule.setCondTerm(modifiedCompTerm);
			}
		}

		// The IF and ELSE statements are visited even when the condition is null.
		iterateIfStmtsToReplaceWildcard(rule.getIfStatements());
		iterateIfStmtsToReplaceWildcard(rule.getElseStatements());
	}

	/**
	 * Replace term in SCMP fn.
	 *
	 * @param compterm the compterm
	 * @return the math term
	 */
	private MathTerm replaceTermInSCMPFn(MathTerm compterm) {

		// Builds a new condition from the first element of the old condition followed by one SCMP
		// function whose two parameters are rebuilt. If a parameter holds a constant, or joining
		// gives no element, setModifiedTermInSCMP hands back the old condition instead.
		List<String> duplicateMathElements = new ArrayList<>();
		int counter = 0;
		IMathTermElement termElement = null;

		boolean isProceed = true;

		boolean isParameter = true;

		MathTerm modifiedSCMPMathTerm = new MathTerm(utilInst);

		MathFunction mathFunc = new MathFunction(utilInst);

		// Setting the inner function parameter
		mathFunc.setParameter(new MathTerm(utilInst));
		// Setting the binarycommand parameter
		mathFunc.setBinParam(new MathTerm(utilInst));

		List<IMathTermElement> mathElement = compterm.getMathElement();

		for (counter = 0; counter < mathElement.size(); counter++) {

			termElement = mathElement.get(counter);

			if (((termElement instanceof MathFunction))
					&& (((MathFunction) termElement).getFunction().name().equals(MathFunc.SCMP.name()))) {
				mathFunc.setFunction(((MathFunction) termElement).getFunction());
				MathTerm term = ((MathFunction) termElement).getParameter();

				isProceed = getSCMPParameter(duplicateMathElements, term);

				// updating the 1st term
				modifiedSCMPMathTerm.addElement(mathElement.get(0));

				// adding inner MathFunction into uppermost bin command function
				modifiedSCMPMathTerm = setModifiedTermInSCMP(compterm, duplicateMathElements, isProceed, isParameter,
						modifiedSCMPMathTerm,
						mathFunc, mathElement);

				duplicateMathElements.clear();

				MathTerm binTerm = ((MathFunction) termElement).getBinParam();
				isProceed = getSCMPParameter(duplicateMathElements, binTerm);
				// setting the second parameter of bin command function
				isParameter = false;

				modifiedSCMPMathTerm = setModifiedTermInSCMP(compterm, duplicateMathElements, isProceed, isParameter,
						modifiedSCMPMathTerm,
						mathFunc, mathElement);
				if (modifiedSCMPMathTerm == compterm) {
					return compterm;
				}
			}
		}

		modifiedSCMPMathTerm.addElement(mathFunc);

		return modifiedSCMPMathTerm;
	}

	private MathTerm setModifiedTermInSCMP(MathTerm compterm, List<String> duplicateMathElements, boolean isProceed,
			boolean isParameter,
			MathTerm modifiedSCMPMathTerm, MathFunction mathFunc, List<IMathTermElement> mathElement) {
		// isParameter true fills the first parameter of the new function, false the second
		// (binParam).
		MathTerm parameter = null;

		if (isProceed) {

			List<String> validMathTermElements = validateForMutliOperator(duplicateMathElements);

			if (validMathTermElements.isEmpty()) {

				return compterm;
			}

			// adding two parameter of bincommand function
			if (isParameter) {
				parameter = mathFunc.getParameter();
			} else {
				parameter = mathFunc.getBinParam();
			}

			addMathTermElement(validMathTermElements, parameter);

		} else {

			return compterm;
		}
		return modifiedSCMPMathTerm;
	}

	private boolean getSCMPParameter(List<String> duplicateMathElements, MathTerm term) {
		// Collects the text of each parameter element, using the label name for an A2L variable.
		// Returns false at the first constant; the texts gathered before it stay in the list,
		// which the caller clears before the second parameter.
		List<IMathTermElement> elements = term.getMathElement();

		String elementTerm ="";
		boolean isProceed = true;
		for (IMathTermElement element : elements) {

			elementTerm = element.getMathTermElement();

			if (isInstanceOfConst(element)) {
				isProceed = false;
				break;
			}

			if (element instanceof A2LVariable) {

				elementTerm = ((A2LVariable) element).getLabelName();
			}

			duplicateMathElements.add(elementTerm);
		}
		return isProceed;
	}

	/**
	 * Added to iterate on inner statement of IF and ELSE rule
	 *
	 * @param ifElseStmts the if else stmts
	 */

	private void iterateIfStmtsToReplaceWildcard(List<SSDStatement> ifElseStmts) {

		// Null branches are skipped; FOR and other controls inside a branch are not visited here.
		if (ifElseStmts != null) {

			for (SSDStatement stmt : ifElseStmts) {

				if (stmt instanceof CtrlIf) {
					// handling the IF rule
					CtrlIf statement = (CtrlIf) stmt;

					// recursive call to iterate inside IF
					replaceWildCardInCtrlIFStatement(statement);
				} else if (stmt instanceof A2LVariable) {

					for (CheckRule rule : ((A2LVariable) stmt).getRuleList()) {

						replaceWldCrdInA2lVar(rule);
					}
				} else if (stmt instanceof Constant) {

					replaceWldInConstantFunction(stmt);
				}
			}
		}
	}

	/**
	 * Rebuilds the parameter of the mathematical function in the condition, so that wildcard
	 * labels split into several elements become one element.
	 *
	 * @param compterm  the compterm
	 * @return  the math term
	 */
	private MathTerm replaceTermsInMathematicalFn(MathTerm compterm) {

		// Collects the parameter texts of every function element of the condition into one list.
		// An A2L variable or a constant in any parameter keeps the whole condition unchanged.
		List<String> duplicateMathElements = new ArrayList<>();

		IMathTermElement termElement = null;

		boolean isProceed = true;

		List<IMathTermElement> mathElement = compterm.getMathElement();
		int lastFuncIdx = -1;
		for (int counter = 0; counter < mathElement.size(); counter++) {

			termElement = mathElement.get(counter);

			if (termElement instanceof MathFunction) {

				lastFuncIdx = counter;
				MathTerm term = ((MathFunction) termElement).getParameter();
				List<IMathTermElement> elements = term.getMathElement();

				for (IMathTermElement element : elements) {
					if (isInstanceOfConst(element) || (element instanceof A2LVariable)) {
						// The break leaves only the current parameter; isProceed stays false for
						// the rest.
						isProceed = false;
						break;
					}
					duplicateMathElements.add(element.getMathTermElement());
				}

			}
		}

		MathTerm modifiedMathTerm = new MathTerm(utilInst);
		MathFunction mathFunc = new MathFunction(utilInst);
		mathFunc.setParameter(new MathTerm(utilInst));

		if (isProceed) {

			List<String> validMathTermElements = validateForMutliOperator(duplicateMathElements);

			if (validMathTermElements.isEmpty()) {

				return compterm;
			}

			// 1st term
			modifiedMathTerm.addElement(mathElement.get(0));

			// The kind and bin parameter come from the last function element; the elements after
			// it follow the new function.
			if (lastFuncIdx >= 0) {

				mathFunc.setBinParam(((MathFunction) mathElement.get(lastFuncIdx)).getBinParam());

				mathFunc.setFunction(((MathFunction) mathElement.get(lastFuncIdx)).getFunction());
			}
			MathTerm parameter = mathFunc.getParameter();

			addMathTermElement(validMathTermElements, parameter);

			modifiedMathTerm.addElement(mathFunc);
			for (int k = lastFuncIdx + 1; (lastFuncIdx >= 0) && (k < mathElement.size()); k++) {
				modifiedMathTerm.addElement(mathElement.get(k));
			}
		} else {
			modifiedMathTerm = compterm;
		}
		return modifiedMathTerm;
	}

	/**
	 * Adds the math term element.
	 *
	 * @param validMathTermElements the valid math term elements
	 * @param parameter the parameter
	 */
	private void addMathTermElement(List<String> validMathTermElements, MathTerm parameter) {
		// The order of the checks matters. Operators come before numbers, so "-" is an operator
		// while "-5" is a number, and a lone "*" becomes a multiplication operator, not a string.
		// This is why wildcard labels are joined into one string before they get here. "(" and "["
		// both become an opening bracket, and ")" and "]" both a closing one. Anything else,
		// including a joined wildcard label, becomes an SSDString.
		for (String element : validMathTermElements) {
			if (isOperator(element)) {
				SSDOperator oper = new SSDOperator(getOperatorStr(element));
				parameter.addElement(oper);
			} else if (isNumeric(element)) {
				SSDNumber number = new SSDNumber();
				number.setNumber(Double.parseDouble(element));
				parameter.addElement(number);
			} else if((element.equals("(")) || (element.equals("["))) {

					SSDTerm ssdTermObj = new SSDTerm();
					ssdTermObj.setSsdTerm(Terms.OPBRACK);
					parameter.addElement(ssdTermObj);
			}
			else if((element.equals(")")) || (element.equals("]"))) {

				SSDTerm ssdTermObj = new SSDTerm();
				ssdTermObj.setSsdTerm(Terms.CLBRACK);
				parameter.addElement(ssdTermObj);
			}
			else {
				SSDString strVal = new SSDString();
				strVal.setStrVal(element);
				parameter.addElement(strVal);
			}
		}
	}

	/*
	 * joins consecutive elements that together form one of the wildcard strings; elements that
	 * start no wildcard string are taken over one by one
	 */
	private List<String> validateForMutliOperator(List<String> duplicateMathElements) {

		// Example with the wildcard string "AB*C" and elements "AB", "*", "C", "+", "1": the
		// prefixes "AB" and "AB*" are carried along. "AB*C" then equals the wildcard string and is
		// kept as one element. "+" and "1" are taken over one by one, so the result is "AB*C",
		// "+", "1". The comparison is case-sensitive. Elements still forming an open prefix when
		// the list ends are added one by one.
		String mathElementString = "";
		List<String> tempMathTermElement = new ArrayList<>();
		List<String> validMathTermElements = new ArrayList<>();

		int i = 0;
		int j = 0;
		while (i < duplicateMathElements.size()) {

			tempMathTermElement.add(duplicateMathElements.get(i));

			mathElementString = mathElementString + (duplicateMathElements.get(i));

			if (startsWith(mathElementString)) {

				j++;

				if(isContains(mathElementString)) {

					if (!"".equals(mathElementString)) {

						validMathTermElements.add(mathElementString);
					}
					mathElementString = "";

					j = 0;

					tempMathTermElement.clear();

				}
			} else {

				// A prefix that stops matching is dropped: its first element is kept alone and the
				// scan goes on from its second element. Example: "AB", "X" against "AB*C" give
				// "ABX", which no wildcard string starts with, so "AB" is kept and the scan
				// restarts at "X". j counts the elements carried in the prefix.
				mathElementString = "";
				validMathTermElements.add(tempMathTermElement.get(0));
				tempMathTermElement.clear();

				// restart after the first element of the dropped prefix
				i =i-j;
				j=0;

			}
			i++;
		}
		validMathTermElements.addAll(tempMathTermElement);
		return validMathTermElements;
	}

	/**
	 * Replace wcld pattern in var.
	 *
	 * @param variable the variable
	 * @param dupStmts the dup stmts
	 * @param orgStmtIndex the org stmt index
	 * @param matParStrLst the mat par str lst
	 */
	private void replaceWcldPatternInVar(A2LVariable variable, List<List<SSDStatement>> dupStmts, int orgStmtIndex,
			List<String> matParStrLst) {
		A2LVariable dupVariable = null;

		// Only a variable whose own label is a wildcard label is processed; rules of other
		// variables are not touched, even if their terms hold wildcards.
		if (SSDStringUtils.isWildCardLabel(variable.getLabelName())) {

			for (int i = 0; i < dupStmts.size(); i++) {

				// The copy is found through the current index path, not through orgStmtIndex; copy
				// i is paired with partial string i.
				dupVariable = (A2LVariable) getValidSSDStmt(dupStmts.get(i), ssdStmtTypeLst);
				if (Objects.nonNull(dupVariable)) {
					dupVariable.setLabelName(replaceWcldPtrn(dupVariable.getLabelName(), matParStrLst.get(i)));
					// The partial string is kept on the copy, where the OK-MSG and ERROR handling
					// reads it, so this loop runs before the rule loop below.
					dupVariable.setReplaceStrForWildCard(matParStrLst.get(i));

					String labelName = dupVariable.getLabelName();
					// Only fully resolved labels go into varMap; several copies with the same
					// label share one list.
					if(!labelName.contains("*") && !labelName.contains("?")) {

						List<A2LVariable> varList;
						if(varMap.get(labelName) != null ) {

							varList = varMap.get(labelName);
						}
						else
						{
							varList = new ArrayList<>();
						}

						varList.add(dupVariable);
						varMap.put(labelName,varList);
					}
				}


			}
			// The rule index is passed on so each handler reads the rule at the same position in
			// the copy.
			for (int i = 0; i < variable.getRuleList().size(); i++) {

				CheckRule rule = variable.getRuleList().get(i);

				if (rule instanceof IFRule) {
					repWcldPtrnInIFRule((IFRule) rule, i, matParStrLst, null);
				} else if (rule instanceof CaseRule) {
					repWcldPtrnIncaseRule((CaseRule) rule, i, matParStrLst, null);
				} else if (rule instanceof ByteRule) {
					repWcldPtrnInByteRule((ByteRule) rule, i, matParStrLst);
				} else if (rule instanceof SimpleRule) {
					repWcldPtrnInSimpleRule((SimpleRule) rule, i, matParStrLst);
				} else if (rule instanceof SrcRule) {
					repWcldPtrnInSrcRule((SrcRule) rule, i, matParStrLst, null);
				} else if (rule instanceof BitRule) {
					repWcldPtrnInBitRule((BitRule) rule, i, matParStrLst);
				} else if (rule instanceof MapCurveRule) {
					repWcldPtrnInMapRule((MapCurveRule) rule, i, dupStmts, matParStrLst, null);
				} else if (rule instanceof MapCmpRule) {
					repWcldPtrnInMapCmpRule((MapCmpRule) rule, i, matParStrLst);
				} else if (rule instanceof FIncrDecrRule) {
					repWcldPtrnInFIncrDecrule((FIncrDecrRule) rule, i, matParStrLst, null);
				} else if (rule instanceof GMapFMapRule) {
					repWcldPtrnInGFMapRule((GMapFMapRule) rule, i, matParStrLst);
				} else if (rule instanceof VblkRule) {
					repWcldPtrnInVblkRule((VblkRule) rule, i, matParStrLst);
				} else if (rule instanceof VblkVerbRule) {
					repWcldPtrnInVblkVerbRule((VblkVerbRule) rule, i, dupStmts, matParStrLst);
				} else if (rule instanceof DinhRule) {
					repWcldPtrnInDinhChkRule((DinhRule) rule, i, orgStmtIndex, dupStmts, matParStrLst);
				} else if (rule instanceof AxsCmpRule) {
					repWcldPtrnInAxsCmpRule((AxsCmpRule) rule, i, matParStrLst);
				}

				else if (rule instanceof ValVerbRule) {
					repWcldPtrnInValVerbRule((ValVerbRule) rule, i, orgStmtIndex, dupStmts, matParStrLst);
				} else if (rule instanceof CheckWindowRule) {
					repWcldPtrnInCheckWindowRule((CheckWindowRule) rule, i, matParStrLst);
				} else if (rule instanceof ErrorRule) {
					repWcldPtrnInErrOrOkMsgRule(false);
				} else if (rule instanceof OkMsgRule) {
					repWcldPtrnInErrOrOkMsgRule(true);
				}

			}

		}
	}

	/**
	 *
	 * Replace wcld pattern in the description of the OK-MSG or ERROR rule of the duplicates
	 *
	 * @param isOkMsgRule  the is ok msg rule
	 */
	private void repWcldPtrnInErrOrOkMsgRule(boolean isOkMsgRule) {

		// Reads the OK-MSG or ERROR rule from position 0 of each copy, where okOrErrMdlCreation
		// put the new message model. Only descriptions holding '?' or '*' are rewritten.
		for (int i = 0; i < dupLicateStmtlist.size(); i++) {
			String okOrErrDescription = "";
			RuleValueModel ruleModel = null;

			A2LVariable dupStmt = (A2LVariable) getValidSSDStmt(dupLicateStmtlist.get(i), ssdStmtTypeLst);

			if (Objects.nonNull(dupStmt)) {

				if (isOkMsgRule) {

					OkMsgRule rule = (OkMsgRule) dupStmt.getRuleList().get(0);
					ruleModel = rule.getOkMsgRuleMdl();
					okOrErrDescription= ruleModel.getOkMsgDescription();

				}
				else {

					ErrorRule rule = (ErrorRule) dupStmt.getRuleList().get(0);
					ruleModel = rule.getErrMsgRuleMdl();
					okOrErrDescription = ruleModel.getErrDescription();

				}

				if(!(okOrErrDescription.isEmpty()) &&
						(okOrErrDescription.contains("?") || okOrErrDescription.contains("*") )) {

					replaceDescInOkOrErrMsgRule(isOkMsgRule, okOrErrDescription, ruleModel, dupStmt);

				}

			}
		}

	}

	/**
	 * Replace desc in ok or err msg rule.
	 *
	 * @param isOkMsgRule the is ok msg rule
	 * @param decsription the description
	 * @param ruleModel the rule model
	 * @param duplicateStmt the duplicate stmt
	 */
	private void replaceDescInOkOrErrMsgRule(boolean isOkMsgRule, String decsription, RuleValueModel ruleModel,
			A2LVariable duplicateStmt) {

		String descriptionStr;

		String tempDescription = decsription;

		// Leading and trailing whitespace is removed from the stored description; spacing between
		// words is kept.
		tempDescription = tempDescription.replaceAll("^\\s+", "");
		tempDescription = tempDescription.replaceAll("\\s+$", "");

		String[] descriptionArray = tempDescription.split("\\s+");

		for (String description : descriptionArray) {

			descriptionStr = description;

			if (!descriptionStr.isEmpty() && (descriptionStr.contains("?") || descriptionStr.contains("*"))) {

				// Each word with a wildcard character is replaced everywhere in the text, but only
				// if it equals a wildcard string. Example: "AB*C out of range" with the wildcard
				// string "AB*C" and partial string "12" becomes "AB12C out of range".
				tempDescription = tempDescription.replace(descriptionStr,
						replaceWcldPtrn(descriptionStr, duplicateStmt.getReplaceStrForWildCard()));
			}
		}

		if(isOkMsgRule) {

			ruleModel.setOkMsgDescription(tempDescription);
		}
		else {
			ruleModel.setErrDescription(tempDescription);
		}

	}

	/**
	 * Replace wcld pattern in check window rule.
	 *
	 * @param checkWindowrule the check windowrule
	 * @param ruleIndex the rule index
	 * @param matParStrLst the mat par str lst
	 */
	private void repWcldPtrnInCheckWindowRule(CheckWindowRule checkWindowrule, int ruleIndex,
			List<String> matParStrLst) {
		// i and j are passed as the x and y index, so the same cell is taken in the copy's rule.
		for (int i = 0; i < checkWindowrule.getMinMaxValues().size(); i++) {
			List<MathTerm> trmList = checkWindowrule.getMinMaxValues().get(i);
			for (int j = 0; j < trmList.size(); j++) {
				MathTerm term = trmList.get(j);
				replaceMathTermInRule(ruleIndex, matParStrLst, term, "CHECKWINDOW",
						(byte) 70, i, j, (byte) 52);
			}
		}

	}

	/**
	 * Control statements are handled in this function.
	 *
	 * @param cntrl the cntrl
	 * @param dupStmts the dup stmts
	 * @param orgStmtIndex the org stmt index
	 * @param matParStrLst the mat par str lst
	 */
	private void replaceWcldPatternInControl(Control cntrl, List<List<SSDStatement>> dupStmts, int orgStmtIndex,
			List<String> matParStrLst) {
		// IF, FOR and LABEL descend into their bodies, while DINHPOOL, FIDCHECK and INFO have
		// their own strings replaced. Other controls stay as copied.
		if (cntrl instanceof CtrlIf) {
			repWcdPtrnInCtrlIFRule((CtrlIf) cntrl, dupStmts, matParStrLst);
		}
		else if (cntrl instanceof CtrlFor) {
			repWcdPtrnInCtrlForRule((CtrlFor) cntrl, dupStmts, matParStrLst);
		}
		else if (cntrl instanceof CtrlLabel) {
			repWcdPtrnInCtrlLblRule((CtrlLabel) cntrl, dupStmts, matParStrLst);
		} else if (cntrl instanceof CtrlDinhPool) {
			repWcdPtrnInDinhpoolRule((CtrlDinhPool) cntrl, dupStmts, orgStmtIndex, matParStrLst);
		} else if (cntrl instanceof CtrlFidCheck) {
			repWcdPtrnInFidChkRule((CtrlFidCheck) cntrl, dupStmts, orgStmtIndex, matParStrLst);
		} else if (cntrl instanceof InfoStatement) {
			repWcdPtrnInInfoRule((InfoStatement) cntrl, dupStmts, matParStrLst);
		}

	}

	/**
	 * Value and Value array statements (Constants) are handled in this function.
	 *
	 * @param constObj the const obj
	 * @param dupStmts the dup stmts
	 * @param matParStrLst the mat par str lst
	 */
	private void replaceWcldPatternInConstant(Constant constObj, List<List<SSDStatement>> dupStmts,
			List<String> matParStrLst) {

		if (constObj instanceof ConstValue) {
			// The flag makes replaceMathTermInRule take the function of the copy from the last
			// element of its math term. It must be cleared right after, since the CONSTVBLK case
			// for a ConstText reads it to choose where the function comes from.
			isConstValue = true;
			repWcdPtrnConstValRule((ConstValue) constObj, matParStrLst,dupStmts);
			isConstValue = false;
		} else if (constObj instanceof ConstantArray) {
			repWcdPtrnConstArrayRule((ConstantArray) constObj, matParStrLst);
		}
		else if (constObj instanceof ConstMatrix) {
			repWcdPtrnConstMatRule((ConstMatrix) constObj, matParStrLst);
		}
		else if (constObj instanceof ConstTextMatrix) {
			repWcdPtrnConstTxtMatRule((ConstTextMatrix) constObj, dupStmts, matParStrLst);
		} else if (constObj instanceof ConstTextArray) {
			repWcdPtrnConstTxtArrRule((ConstTextArray) constObj, dupStmts, matParStrLst);
		}
		else if (constObj instanceof ConstText) {
			repWcdPtrnConstTxRule((ConstText) constObj, matParStrLst);
		}
	}

	/**
	 * IF rule is handled in this function.
	 *
	 * @param orgRule     the org rule
	 * @param ruleIndex the rule index
	 * @param matParStrLst the mat par str lst
	 * @param ifFunObj the if function
	 */
	private void repWcldPtrnInIFRule(IFRule orgRule, int ruleIndex, List<String> matParStrLst, IFFunc ifFunObj) {

		MathTerm term = null;
		// Called either for an IF rule of an A2L variable (statement type 52, real rule index) or
		// for an IF function of a constant (type 51, index -1). The term keys 3, 1 and 2 select
		// the condition, true term and false term in the matching case of replaceMathTermInRule.
		if (orgRule != null) {

			term = orgRule.getCompTrem();
			replaceMathTermInRule(ruleIndex, matParStrLst, term, "IF",
					(byte) 3, -1, -1, (byte) 52);

		} else if (ifFunObj != null) {

			term = ifFunObj.getCondition();
			replaceMathTermInRule(-1, matParStrLst, term, "IF", (byte) 3, -1,
					-1, (byte) 51);

		}
		if (orgRule != null) {

			term = orgRule.getTrueCond();
			replaceMathTermInRule(ruleIndex, matParStrLst, term, "IF",
					(byte) 1, -1, -1, (byte) 52);

		} else if (ifFunObj != null) {

			term = ifFunObj.getTrueTerm();
			replaceMathTermInRule(-1, matParStrLst, term, "IF", (byte) 1, -1,
					-1, (byte) 51);

		}
		if (orgRule != null) {

			term = orgRule.getFalseCond();
			replaceMathTermInRule(ruleIndex, matParStrLst, term, "IF",
					(byte) 2, -1, -1, (byte) 52);

		} else if (ifFunObj != null) {

			term = ifFunObj.getFalseTerm();
			replaceMathTermInRule(-1, matParStrLst, term, "IF", (byte) 2,
					-1, -1, (byte) 51);

		}

	}

	/**
	 * Byte rule is handled in this function.
	 *
	 * @param orgRule the org rule
	 * @param ruleIndex the rule index
	 * @param matParStrLst the mat par str lst
	 */
	private void repWcldPtrnInByteRule(ByteRule orgRule, int ruleIndex, List<String> matParStrLst) {

		MathTerm term = orgRule.getByteVal();
		replaceMathTermInRule(ruleIndex, matParStrLst, term, "BYTE", (byte) 5, -1,
				-1, (byte) 52);

	}

	/**
	 * Simple rule is handled in this function.
	 *
	 * @param orgRule the org rule
	 * @param ruleIndex the rule index
	 * @param matParStrLst the mat par str lst
	 */
	private void repWcldPtrnInSimpleRule(SimpleRule orgRule, int ruleIndex, List<String> matParStrLst) {

		MathTerm term = orgRule.getMinLimit();
		replaceMathTermInRule(ruleIndex, matParStrLst, term, "SIMPLE", (byte) 6,
				-1, -1, (byte) 52);
		term = orgRule.getMaxLimit();
		replaceMathTermInRule(ruleIndex, matParStrLst, term, "SIMPLE",
				(byte) 7, -1, -1, (byte) 52);

	}

	/**
	 * Src rule is handled in this function.
	 *
	 * @param orgRule the org rule
	 * @param ruleIndex the rule index
	 * @param matParStrLst the mat par str lst
	 * @param srcFunObj the src function
	 */
	private void repWcldPtrnInSrcRule(SrcRule orgRule, int ruleIndex, List<String> matParStrLst, SrcFunc srcFunObj) {

		// For a function of a constant, the variable term is replaced under the same key 8 that
		// the rule uses for its compare term.
		if (orgRule != null) {

			MathTerm term = orgRule.getCompTerm();
			replaceMathTermInRule(ruleIndex, matParStrLst, term, "SRC", (byte) 8,
					-1, -1, (byte) 52);

		} else if (srcFunObj != null) {

			MathTerm term = srcFunObj.getVariable();
			replaceMathTermInRule(-1, matParStrLst, term, "SRC", (byte) 8, -1,
					-1, (byte) 51);

		}
		if (orgRule != null) {

			MathTerm term = orgRule.getIndex();
			replaceMathTermInRule(ruleIndex, matParStrLst, term, "SRC", (byte) 9,
					-1, -1, (byte) 52);

		} else if (srcFunObj != null) {

			MathTerm term = srcFunObj.getIndex();
			replaceMathTermInRule(-1, matParStrLst, term, "SRC", (byte) 9,
					-1, -1, (byte) 51);

		}

	}

	/**
	 * FINCR/FDECR rule is handled in this function.
	 *
	 * @param orgRule the org rule
	 * @param ruleIndex the rule index
	 * @param matParStrLst the mat par str lst
	 * @param funcObj the FINCR/FDECR function
	 */
	private void repWcldPtrnInFIncrDecrule(FIncrDecrRule orgRule, int ruleIndex, List<String> matParStrLst,
			FIncrDecrFunc funcObj) {

		if (orgRule != null) {

			MathTerm term = orgRule.getTerm();
			replaceMathTermInRule(ruleIndex, matParStrLst, term, "FINCR", (byte) 10,
					-1, -1, (byte) 52);

		} else if (funcObj != null) {

			MathTerm term = funcObj.getTerm();
			replaceMathTermInRule(-1, matParStrLst, term, "FINCR", (byte) 10,
					-1, -1, (byte) 51);

		}
		if (orgRule != null) {

			MathTerm term = orgRule.getVar();
			replaceMathTermInRule(ruleIndex, matParStrLst, term, "FINCR", (byte) 11,
					-1, -1, (byte) 52);

		} else if (funcObj != null) {

			MathTerm term = funcObj.getVar();
			replaceMathTermInRule(-1, matParStrLst, term, "FINCR", (byte) 11,
					-1, -1, (byte) 51);

		}


	}

	/**
	 * MAP rule is handled in this function.
	 *
	 * @param orgRule the org rule
	 * @param ruleIndex the rule index
	 * @param dupStmts the dup stmts
	 * @param matParStrLst the mat par str lst
	 * @param funcObj the map function
	 */
	private void repWcldPtrnInMapRule(MapCurveRule orgRule, int ruleIndex, List<List<SSDStatement>> dupStmts,
			List<String> matParStrLst, MapFunc funcObj) {

		if (orgRule != null) {

			// Only the rule has a z compare term; the function has no counterpart under key 12.
			MathTerm term = orgRule.getzCompTerm();
			replaceMathTermInRule(ruleIndex, matParStrLst, term, "MAP", (byte) 12,
					-1, -1, (byte) 52);

		} else if (funcObj != null) {

			A2LVariable var = funcObj.getVariable();
			// A MAP function holds the variable itself, not a term, so its label is replaced
			// directly in each copy. The copy is looked up as a ConstValue whose function is a
			// MapFunc.
			if (var.getLabelName().contains("?") || var.getLabelName().contains("*")) {
				// replacing wildcard strings in the duplicate statements
				for (int i = 0; i < dupStmts.size(); i++) {
					ConstValue valObj = (ConstValue) getValidSSDStmt(dupStmts.get(i), ssdStmtTypeLst);

					if (Objects.nonNull(valObj)) {
						MapFunc dupFuncObj = (MapFunc) valObj.getConstFunc();

						dupFuncObj.getVariable().setLabelName(
								replaceWcldPtrn(dupFuncObj.getVariable().getLabelName(), matParStrLst.get(i)));
					}
				}
			}

		}
		if (orgRule != null) {

			MathTerm term = orgRule.getxRangeTerm();
			replaceMathTermInRule(ruleIndex, matParStrLst, term, "MAP", (byte) 13,
					-1, -1, (byte) 52);

		} else if (funcObj != null) {

			MathTerm term = funcObj.getxTerm();
			replaceMathTermInRule(-1, matParStrLst, term, "MAP", (byte) 13,
					-1, -1, (byte) 51);

		}
		if (orgRule != null) {

			MathTerm term = orgRule.getyRangeTerm();
			replaceMathTermInRule(ruleIndex, matParStrLst, term, "MAP", (byte) 14,
					-1, -1, (byte) 52);

		} else if (funcObj != null) {

			MathTerm term = funcObj.getyTerm();
			replaceMathTermInRule(-1, matParStrLst, term, "MAP", (byte) 14,
					-1, -1, (byte) 51);

		}
	}

	/**
	 * MAPCMP rule is handled in this function.
	 *
	 * @param orgRule the org rule
	 * @param ruleIndex the rule index
	 * @param matParStrLst the mat par str lst
	 */
	private void repWcldPtrnInMapCmpRule(MapCmpRule orgRule, int ruleIndex, List<String> matParStrLst) {

		MathTerm term = orgRule.getzCompterm();
		replaceMathTermInRule(ruleIndex, matParStrLst, term, "MAPCMP",
				(byte) 12, -1, -1, (byte) 52);

		term = orgRule.getxRangeTerm();
		replaceMathTermInRule(ruleIndex, matParStrLst, term, "MAPCMP",
				(byte) 13, -1, -1, (byte) 52);

		term = orgRule.getyRangeTerm();
		replaceMathTermInRule(ruleIndex, matParStrLst, term, "MAPCMP",
				(byte) 14, -1, -1, (byte) 52);

	}

	/**
	 * AXISCMP rule is handled in this function.
	 *
	 * @param orgRule the org rule
	 * @param ruleIndex the rule index
	 * @param matParStrLst the mat par str lst
	 */
	private void repWcldPtrnInAxsCmpRule(AxsCmpRule orgRule, int ruleIndex, List<String> matParStrLst) {

		MathTerm term = orgRule.getAxsPtCmpTerm();
		replaceMathTermInRule(ruleIndex, matParStrLst, term, "AXISCMP",
				(byte) 4, -1, -1, (byte) 52);

	}

	/**
	 * CASE rule is handled in this function.
	 *
	 * @param orgRule the org rule
	 * @param ruleIndex the rule index
	 * @param matParStrLst the mat par str lst
	 * @param funcObj the case function
	 */
	private void repWcldPtrnIncaseRule(CaseRule orgRule, int ruleIndex, List<String> matParStrLst,
			CaseFunc funcObj) {

		List<List<MathTerm>> comAssList = null;

		if (orgRule != null) {

			comAssList = orgRule.getCompareAssignVarlist();

		} else if (funcObj != null) {

			comAssList = funcObj.getCompareAssignVarlist();

		}

		if (comAssList != null) {

			// Each cell i, j is replaced at the same position in the copy.
			for (int i = 0; i < comAssList.size(); i++) {
				List<MathTerm> trmList = comAssList.get(i);
				for (int j = 0; j < trmList.size(); j++) {

					MathTerm term = trmList.get(j);
					if (orgRule != null) {

						replaceMathTermInRule(ruleIndex, matParStrLst, term, "CASE",
								(byte) 15, i, j, (byte) 52);

					} else {

						replaceMathTermInRule(-1, matParStrLst, term, "CASE",
								(byte) 15, i, j, (byte) 51);

					}
				}
			}
		}

		if (orgRule != null) {

			MathTerm term = orgRule.getCheckVar();
			replaceMathTermInRule(ruleIndex, matParStrLst, term, "CASE",
					(byte) 16, -1, -1, (byte) 52);

		} else if (funcObj != null) {

			MathTerm term = funcObj.getCheckVar();
			replaceMathTermInRule(-1, matParStrLst, term, "CASE", (byte) 16,
					-1, -1, (byte) 51);

		}
	}

	/**
	 * BIT rule is handled in this function.
	 *
	 * @param orgRule the org rule
	 * @param ruleIndex the rule index
	 * @param matParStrLst the mat par str lst
	 */
	private void repWcldPtrnInBitRule(BitRule orgRule, int ruleIndex, List<String> matParStrLst) {

		for (int i = 0; i < orgRule.getIndexAndBitValList().size(); i++) {
			List<MathTerm> trmList = orgRule.getIndexAndBitValList().get(i);
			for (int j = 0; j < trmList.size(); j++) {
				MathTerm term = trmList.get(j);
				replaceMathTermInRule(ruleIndex, matParStrLst, term, "BIT",
						(byte) 17, i, j, (byte) 52);
			}
		}

	}

	/**
	 * GMAP/FMAP rule is handled in this function.
	 *
	 * @param orgRule the org rule
	 * @param ruleIndex the rule index
	 * @param matParStrLst the mat par str lst
	 */
	private void repWcldPtrnInGFMapRule(GMapFMapRule orgRule, int ruleIndex, List<String> matParStrLst) {

		for (int i = 0; i < orgRule.getCompTerms().size(); i++) {
			List<MathTerm> trmList = orgRule.getCompTerms().get(i);
			for (int j = 0; j < trmList.size(); j++) {
				MathTerm term = trmList.get(j);
				replaceMathTermInRule(ruleIndex, matParStrLst, term, "GMAP",
						(byte) 18, i, j, (byte) 52);
			}
		}
	}

	/**
	 * Vblk rule is handled in this function.
	 *
	 * @param orgRule the org rule
	 * @param ruleIndex the rule index
	 * @param matParStrLst the mat par str lst
	 */
	private void repWcldPtrnInVblkRule(VblkRule orgRule, int ruleIndex, List<String> matParStrLst) {

		for (int i = 0; i < orgRule.getCompTerm().size(); i++) {
			List<MathTerm> trmList = orgRule.getCompTerm().get(i);
			for (int j = 0; j < trmList.size(); j++) {
				MathTerm term = trmList.get(j);
				replaceMathTermInRule(ruleIndex, matParStrLst, term, "VBLK",
						(byte) 19, i, j, (byte) 52);
			}
		}
	}

	/**
	 * VALUE VERB rule is handled in this function.
	 *
	 * @param orgRule the org rule
	 * @param ruleIndex the rule index
	 * @param orgIndex the org index
	 * @param dupStmts the dup stmts
	 * @param matParStrLst the mat par str lst
	 */
	private void repWcldPtrnInValVerbRule(ValVerbRule orgRule, int ruleIndex, int orgIndex,
			List<List<SSDStatement>> dupStmts, List<String> matParStrLst) {

		String orgVal;
		String dupVal;

		for (int i = 0; i < orgRule.getVerbValList().size(); i++) {

			orgVal = orgRule.getVerbValList().get(i);

			// Values are replaced per copy at the same list position; remove and add at i keep the
			// order of the list. The copy is found through the current index path, and its rule
			// at ruleIndex.
			if (!orgVal.isEmpty() && (orgVal.contains("*") || orgVal.contains("?"))) {

				for (int j = 0; j < dupStmts.size(); j++) {

					A2LVariable dupVariable = (A2LVariable) getValidSSDStmt(dupStmts.get(j), ssdStmtTypeLst);
					ValVerbRule valVrbRul = (ValVerbRule) dupVariable.getRuleList().get(ruleIndex);
					dupVal = valVrbRul.getVerbValList().get(i);

					if (!dupVal.isEmpty() && (dupVal.contains("*") || dupVal.contains("?"))) {
						valVrbRul.getVerbValList().remove(i);
						valVrbRul.getVerbValList().add(i, replaceWcldPtrn(dupVal, matParStrLst.get(j)));
					}
				}
			}
		}

	}

	/**
	 * VblkVerb rule is handled in this function.
	 *
	 * @param orgRule the org rule
	 * @param orgIndex the org index
	 * @param dupStmts the dup stmts
	 * @param matParStrLst the mat par str lst
	 */
	private void repWcldPtrnInVblkVerbRule(VblkVerbRule orgRule, int orgIndex, List<List<SSDStatement>> dupStmts,
			List<String> matParStrLst) {

		// orgIndex holds the rule's position here, as passed in from replaceWcldPatternInVar, and
		// is used as the rule index.
		repFidDefModel(orgIndex, dupStmts, matParStrLst, orgRule.getVblkVerbTerm(), "VBLKVERB",
				(byte) 52, null);

	}

	/**
	 * DinhCheck rule is handled in this function.
	 *
	 * @param orgRule the org rule
	 * @param ruleIndex the rule index
	 * @param orgIndex the org index
	 * @param dupStmts the dup stmts
	 * @param matParStrLst the mat par str lst
	 */
	private void repWcldPtrnInDinhChkRule(DinhRule orgRule, int ruleIndex, int orgIndex,
			List<List<SSDStatement>> dupStmts, List<String> matParStrLst) {

		repFidDefModel(ruleIndex, dupStmts, matParStrLst, orgRule.getFidDefList(), "DINHCHECK",
				(byte) 52, null);
		MathTerm term = orgRule.getA2lVar();
		replaceMathTermInRule(ruleIndex, matParStrLst, term, "DINHCHECK",
				(byte) 20, -1, -1, (byte) 52);

	}

	/**
	 * CTRL IF is handled in this function.
	 *
	 * @param ctrlIFObj
	 *            the ctrl IF obj
	 * @param dupStmts
	 *            the dup stmts
	 * @param matParStrLst
	 *            the mat par str lst
	 */
	private void repWcdPtrnInCtrlIFRule(CtrlIf ctrlIFObj, List<List<SSDStatement>> dupStmts,
			List<String> matParStrLst) {

		MathTerm term = ctrlIFObj.getCondTerm();
		replaceMathTermInRule(-1, matParStrLst, term, "CTRLIF", (byte) 21,
				-1, -1, (byte) 50);

		if (ctrlIFObj.getIfStatements() != null && !ctrlIFObj.getIfStatements().isEmpty()) {
			// Opens a nesting level: indexer moves down one level, and 22 tells getValidSSDStmt to
			// follow the IF statements of the copy.
			indexer++;
			ssdStmtTypeLst.add((byte) 22);
			for (int i = 0; i < ctrlIFObj.getIfStatements().size(); i++) {
				SSDStatement ifStmt = ctrlIFObj.getIfStatements().get(i);

				addIndexValue(i);
				if (ifStmt instanceof Constant) {

					// Constants take the copies from the field, which is the same list that
					// arrives here as dupStmts.
					replaceWcldPatternInConstant((Constant) ifStmt, getDupLicateStmtlist(), matParStrLst);
				} else if (ifStmt instanceof Control) {

					replaceWcldPatternInControl((Control) ifStmt, dupStmts, i, matParStrLst);
				} else if (ifStmt instanceof A2LVariable) {

					replaceWcldPatternInVar((A2LVariable) ifStmt, dupStmts, i, matParStrLst);
				}
			}
			// Closes the level opened above: indexer, the index entry added by addIndexValue and
			// the type entry. Leaving any of them behind would make getValidSSDStmt walk into the
			// wrong statement for the rest of the block.
			indexer--;
			indexList.remove(indexList.size() - 1);
			ssdStmtTypeLst.remove(ssdStmtTypeLst.size() - 1);
		}
		if (ctrlIFObj.getElseStatements() != null && !ctrlIFObj.getElseStatements().isEmpty()) {
			indexer++;
			// 23 makes getValidSSDStmt follow the ELSE statements of the copy at this level.
			ssdStmtTypeLst.add((byte) 23);
			for (int i = 0; i < ctrlIFObj.getElseStatements().size(); i++) {
				SSDStatement ifStmt = ctrlIFObj.getElseStatements().get(i);

				addIndexValue(i);

				if (ifStmt instanceof Constant) {
					replaceWcldPatternInConstant((Constant) ifStmt, getDupLicateStmtlist(), matParStrLst);
				} else if (ifStmt instanceof Control) {
					replaceWcldPatternInControl((Control) ifStmt, dupStmts, i, matParStrLst);
				} else if (ifStmt instanceof A2LVariable) {
					replaceWcldPatternInVar((A2LVariable) ifStmt, dupStmts, i, matParStrLst);
				}
			}
			indexer--;
			indexList.remove(indexList.size() - 1);
			ssdStmtTypeLst.remove(ssdStmtTypeLst.size() - 1);
		}

	}

	/**
	 * CTRL FOR is handled in this function.
	 *
	 * @param ctrlforObj
	 *            the ctrlfor obj
	 * @param dupStmts
	 *            the dup stmts
	 * @param matParStrLst
	 *            the mat par str lst
	 */
	private void repWcdPtrnInCtrlForRule(CtrlFor ctrlforObj, List<List<SSDStatement>> dupStmts,
			List<String> matParStrLst) {
		if (ctrlforObj.getStatements() != null && !ctrlforObj.getStatements().isEmpty()) {
			// Unlike the IF handler, no type entry is pushed, because getValidSSDStmt follows a
			// FOR body without reading the type list.
			indexer++;
			for (int i = 0; i < ctrlforObj.getStatements().size(); i++) {
				SSDStatement ifStmt = ctrlforObj.getStatements().get(i);
				addIndexValue(i);

				if (ifStmt instanceof Constant) {
					replaceWcldPatternInConstant((Constant) ifStmt, getDupLicateStmtlist(), matParStrLst);
				} else if (ifStmt instanceof Control) {
					replaceWcldPatternInControl((Control) ifStmt, dupStmts, i, matParStrLst);
				} else if (ifStmt instanceof A2LVariable) {
					replaceWcldPatternInVar((A2LVariable) ifStmt, dupStmts, i, matParStrLst);
				}
			}
			indexer--;
			indexList.remove(indexList.size() - 1);
		}
	}

	/**
	 * This method replaces the index in a List with the passed value
	 *
	 * @param index
	 *            - Index to be set
	 */
	private void addIndexValue(int index) {
		// Sets the position for the current nesting level, growing the list by one when the level
		// is new. Example: with indexList [2] and indexer 1, index 0 gives [2, 0]. Index 1 then
		// finds size 2 = indexer + 1, drops the 0 and gives [2, 1]. The caller removes the last
		// entry when it leaves the level. On an empty list this works only while indexer is 0.
		if (indexList.isEmpty()) {
			indexList.add(indexer, index);
		} else {
			if (indexList.size() == indexer + 1) {
				indexList.remove(indexer);
			}
			indexList.add(indexer, index);
		}
	}

	/**
	 * CTRL LABEL is handled in this function.
	 *
	 * @param ctrlLblObj
	 *            the ctrl lbl obj
	 * @param dupStmts
	 *            the dup stmts
	 * @param matParStrLst
	 *            the mat par str lst
	 */
	private void repWcdPtrnInCtrlLblRule(CtrlLabel ctrlLblObj, List<List<SSDStatement>> dupStmts,
			List<String> matParStrLst) {

		if (ctrlLblObj.getSsdStmtList() != null && !ctrlLblObj.getSsdStmtList().isEmpty()) {

			// Same level handling as for FOR: no type entry, and indexer and the index entry are
			// restored at the end.
			indexer++;

			for (int i = 0; i < ctrlLblObj.getSsdStmtList().size(); i++) {

				SSDStatement ifStmt = ctrlLblObj.getSsdStmtList().get(i);

				addIndexValue(i);

				if (ifStmt instanceof Constant) {
					replaceWcldPatternInConstant((Constant) ifStmt, getDupLicateStmtlist(), matParStrLst);
				}

				else if (ifStmt instanceof Control) {
					replaceWcldPatternInControl((Control) ifStmt, dupStmts, i, matParStrLst);
				} else if (ifStmt instanceof A2LVariable) {
					replaceWcldPatternInVar((A2LVariable) ifStmt, dupStmts, i, matParStrLst);
				}
			}
			indexer--;
			indexList.remove(indexList.size()-1);

		}

	}

	/**
	 * Info rule is handled in this function.
	 *
	 * @param infStmtObj
	 *            the inf stmt obj
	 * @param dupStmts
	 *            the dup stmts
	 * @param matParStrLst
	 *            the mat par str lst
	 */
	private void repWcdPtrnInInfoRule(InfoStatement infStmtObj, List<List<SSDStatement>> dupStmts,
			List<String> matParStrLst) {
		String infoStr = infStmtObj.getInfoText();
		String infDupStr;

		if (!infoStr.isEmpty()) {
			// Works like the message rules: the copy's text is trimmed, and every
			// whitespace-separated word that is a wildcard label is replaced everywhere in the
			// text. An empty info text is left alone.
			if (SSDStringUtils.isWildCardLabel(infoStr)) {

				for (int i = 0; i < dupStmts.size(); i++) {

					InfoStatement infDupStmt = (InfoStatement) getValidSSDStmt(dupStmts.get(i), ssdStmtTypeLst);

					if (Objects.nonNull(infDupStmt)) {

						infDupStr = infDupStmt.getInfoText();

						if (!infDupStr.isEmpty()) {
							if (SSDStringUtils.isWildCardLabel(infDupStr)) {

								infDupStr = infDupStr.replaceAll("^\\s+", "");
								infDupStr = infDupStr.replaceAll("\\s+$", "");
								String[] infoWords = infDupStr.split("\\s+");

								for (String str : infoWords) {

									if (!str.isEmpty()) {
										if (SSDStringUtils.isWildCardLabel(str)) {
											infDupStr = infDupStr.replace(str,
													replaceWcldPtrn(str, matParStrLst.get(i)));
										}
									}
								}
								infDupStmt.setInfoText(infDupStr);
							}
						}
					}
				}
			}
		}
	}

	/**
	 * DINHPOOL rule is handled in this function.
	 *
	 * @param dinhPoolObj
	 *            the dinh pool obj
	 * @param dupStmts
	 *            the dup stmts
	 * @param orgStmtIndex
	 *            the org stmt index
	 * @param matParStrLst
	 *            the mat par str lst
	 */
	private void repWcdPtrnInDinhpoolRule(CtrlDinhPool dinhPoolObj, List<List<SSDStatement>> dupStmts, int orgStmtIndex,
			List<String> matParStrLst) {

		CtrlDinhPool dupDinhPoolObj;
		String dinhName = dinhPoolObj.getDinhName();

		// The pool name is replaced in each copy, then the FID definitions of the pool.
		if (!dinhName.isEmpty() && (dinhName.contains("?") || dinhName.contains("*"))) {
			// replacing wildcard strings in the duplicate statements
			for (int i = 0; i < dupStmts.size(); i++) {
				dupDinhPoolObj = (CtrlDinhPool) getValidSSDStmt(dupStmts.get(i), ssdStmtTypeLst);

				if (Objects.nonNull(dupDinhPoolObj)) {

					dupDinhPoolObj.setDinhName(replaceWcldPtrn(dupDinhPoolObj.getDinhName(), matParStrLst.get(i)));
				}
			}
		}

		repFidDefModel(orgStmtIndex, dupStmts, matParStrLst, dinhPoolObj.getDinhPoolList(),
				"DINHPOOL", (byte) 50, null);

	}

	/**
	 * FIDCHECK rule is handled in this function.
	 *
	 * @param fidChkObj
	 *            the fid chk obj
	 * @param dupStmts
	 *            the dup stmts
	 * @param orgStmtIndex
	 *            the org stmt index
	 * @param matParStrLst
	 *            the mat par str lst
	 */
	private void repWcdPtrnInFidChkRule(CtrlFidCheck fidChkObj, List<List<SSDStatement>> dupStmts, int orgStmtIndex,
										List<String> matParStrLst) {

		Map<String, List<List<FidDefModel>>> fidChkMap = fidChkObj.getFidCheckMap();

		// Keys are read from the original map while the copies' maps are renamed.
		for (String key : fidChkMap.keySet()) {

			// The FID definitions are replaced first because repFidDefModel finds the copy's entry
			// by the original key. Renaming the key in the copy first would make that lookup fail.
			repFidDefModel(orgStmtIndex, dupStmts, matParStrLst, fidChkMap.get(key), "FIDCHECK",
					(byte) 50, key);


			if (key.contains("?") || key.contains("*")) {
				// replacing wildcard strings in the keys of the duplicate statements
				for (int i = 0; i < dupStmts.size(); i++) {
					CtrlFidCheck dupFidChkObj =
							(CtrlFidCheck) getValidSSDStmt(dupStmts.get(i), ssdStmtTypeLst);

					Map<String, List<List<FidDefModel>>> dupFidChkMap = dupFidChkObj.getFidCheckMap();

					Map<String,Boolean> dupResMap = dupFidChkObj.getRuleDiffMap();

					String dupKey = "";
					if (dupFidChkMap.get(key) != null) {
						List<List<FidDefModel>> modList = dupFidChkMap.get(key);
						// The copy's entry moves from the wildcard key to the resolved key, and
						// the result map entry follows under the same new key.
						dupFidChkMap.remove(key);

						dupKey = replaceWcldPtrn(key, matParStrLst.get(i));
						dupFidChkMap.put(dupKey, modList);

					}

					if(dupResMap.get(key) != null) {

						Boolean bVal = dupResMap.get(key);

						dupResMap.remove(key);
						dupResMap.put(dupKey,bVal);


					}
				}
			}
		}

	}

	/**
	 * CONST ARRAY rule is handled in this function.
	 *
	 * @param constArrObj
	 *            the const arr obj
	 * @param matParStrLst
	 *            the mat par str lst
	 */
	private void repWcdPtrnConstArrayRule(ConstantArray constArrObj, List<String> matParStrLst) {

		MathTerm term = constArrObj.getxNumber();
		replaceMathTermInRule(-1, matParStrLst, term, "CONSTARRAY", (byte) 40, -1,
				-1, (byte) 51);

	}

	/**
	 * CONST MATRIX rule is handled in this function.
	 *
	 * @param constMatObj
	 *            the const mat obj
	 * @param matParStrLst
	 *            the mat par str lst
	 */
	private void repWcdPtrnConstMatRule(ConstMatrix constMatObj, List<String> matParStrLst) {

		MathTerm term = constMatObj.getxNumber();
		replaceMathTermInRule(-1, matParStrLst, term, "CONSTMATRIX",
				(byte) 25, -1, -1, (byte) 51);
		term = constMatObj.getyNumber();
		replaceMathTermInRule(-1, matParStrLst, term, "CONSTMATRIX",
				(byte) 26, -1, -1, (byte) 51);

	}

	/**
	 * CONST TXT MAT rule is handled in this function.
	 *
	 * @param constTxtMat
	 *            the const txt mat
	 * @param dupStmts
	 *            the dup stmts
	 * @param matParStrLst
	 *            the mat par str lst
	 */
	private void repWcdPtrnConstTxtMatRule(ConstTextMatrix constTxtMat, List<List<SSDStatement>> dupStmts,
			List<String> matParStrLst) {
		MathTerm term = constTxtMat.getxNumber();
		replaceMathTermInRule(-1, matParStrLst, term, "CONSTTXTMATRIX",
				(byte) 25, -1, -1, (byte) 51);
		term = constTxtMat.getyNumber();
		replaceMathTermInRule(-1, matParStrLst, term, "CONSTTXTMATRIX",
				(byte) 26, -1, -1, (byte) 51);

		term = constTxtMat.getLabel();
		replaceMathTermInRule(-1, matParStrLst, term, "CONSTTXTMATRIX",
				(byte) 27, -1, -1, (byte) 51);

		for (int i = 0; i < constTxtMat.getTempValList().size(); i++) {

			String val = constTxtMat.getTempValList().get(i);
			// Text values with a wildcard character are replaced in every copy at the same list
			// position i.
			if (!val.isEmpty() && (val.contains("?") || val.contains("*"))) {

				for (int j = 0; j < dupStmts.size(); j++) {

					ConstTextMatrix dupConTxtMatObj = (ConstTextMatrix) getValidSSDStmt(dupStmts.get(j),
							ssdStmtTypeLst);
					if (Objects.nonNull(dupConTxtMatObj)) {
						String dupVal = dupConTxtMatObj.getTempValList().get(i);
						dupVal = dupVal.replace(dupVal, replaceWcldPtrn(dupVal, matParStrLst.get(j)));
						dupConTxtMatObj.getTempValList().remove(i);
						dupConTxtMatObj.getTempValList().add(i, dupVal);
					}

				}
			}
		}

	}

	/**
	 * CONST TXT ARR rule is handled in this function.
	 *
	 * @param constTxtArr
	 *            the const txt arr
	 * @param dupStmts
	 *            the dup stmts
	 * @param matParStrLst
	 *            the mat par str lst
	 */
	private void repWcdPtrnConstTxtArrRule(ConstTextArray constTxtArr, List<List<SSDStatement>> dupStmts,
			List<String> matParStrLst) {

		MathTerm term = constTxtArr.getArrSize();
		replaceMathTermInRule(-1, matParStrLst, term, "CONSTTEXTARRAY",
				(byte) 25, -1, -1, (byte) 51);

		term = constTxtArr.getLabel();
		replaceMathTermInRule(-1, matParStrLst, term, "CONSTTEXTARRAY",
				(byte) 27, -1, -1, (byte) 51);

		// Text values with a wildcard character are replaced in every copy at the same list
		// position i.
		for (int i = 0; i < constTxtArr.getTempValList().size(); i++) {

			String val = constTxtArr.getTempValList().get(i);
			if (!val.isEmpty() && (val.contains("?") || val.contains("*"))) {

				for (int j = 0; j < dupStmts.size(); j++) {

					ConstTextArray dupConTxtArrObj = (ConstTextArray) getValidSSDStmt(dupStmts.get(j),
							ssdStmtTypeLst);
					if (Objects.nonNull(dupConTxtArrObj)) {

						String dupVal = dupConTxtArrObj.getTempValList().get(i);
						dupVal = dupVal.replace(dupVal, replaceWcldPtrn(dupVal, matParStrLst.get(j)));
						dupConTxtArrObj.getTempValList().remove(i);
						dupConTxtArrObj.getTempValList().add(i, dupVal);
					}
				}
			}
		}

	}

	/**
	 * CONST TXT rule is handled in this function.
	 *
	 * @param constTxtObj
	 *            the const txt obj
	 * @param matParStrLst
	 *            the mat par str lst
	 */
	private void repWcdPtrnConstTxRule(ConstText constTxtObj, List<String> matParStrLst) {

		MathTerm mathTerm = null;
		ConstFunctions constFunc = constTxtObj.getConstFunc();

		if (constFunc instanceof VblkFunc) {

			VblkFunc maxFuncObj = (VblkFunc) constFunc;

			mathTerm = maxFuncObj.getVariable();
			replaceMathTermInRule(-1, matParStrLst, mathTerm, "CONSTVBLK",
					(byte) 27, -1, -1, (byte) 51);

			mathTerm = maxFuncObj.getIndex();
			replaceMathTermInRule(-1, matParStrLst, mathTerm, "CONSTVBLK",
					(byte) 25, -1, -1, (byte) 51);

		} else if (constFunc instanceof SearchFctFunction) {

			SearchFctFunction searchFctFuncObj = (SearchFctFunction) constFunc;

			mathTerm = searchFctFuncObj.getLabelVariable();
			replaceMathTermInRule(-1, matParStrLst, mathTerm, "SEARCHFCT",
					(byte) 27, -1, -1, (byte) 51);
		}
	}

	/**
	 * CONST rule is handled in this function.
	 *
	 * @param constValObj
	 *            the const val obj
	 * @param matParStrLst
	 *            the mat par str lst
	 * @param dupStmts
	 *            the dup stmts
	 */
	private void repWcdPtrnConstValRule(ConstValue constValObj, List<String> matParStrLst,
			List<List<SSDStatement>> dupStmts) {

		// The constant's own math term is replaced first, then the terms inside its function.
		MathTerm term = constValObj.getMathTerm();
		replaceMathTermInRule(-1, matParStrLst, term, "CONSTANT", (byte) 40, -1, -1,
				(byte) 51);

		ConstFunctions func;

		if (constValObj.getConstFunc() != null) {

			func = constValObj.getConstFunc();

			if (func instanceof IFFunc) {

				repWcldPtrnInIFRule(null, -1, matParStrLst, (IFFunc) func);

			} else if (func instanceof CaseFunc) {

				repWcldPtrnIncaseRule(null, -1, matParStrLst, (CaseFunc) func);

			} else if ((func instanceof NumFunc) || (func instanceof MaxAxsPtFunc)) {

				repWcdPtrnConstNumMaxFunc(func, matParStrLst);

			} else if (func instanceof MaxMinFunc) {

				repWcdPtrnConstMinMaxFunc((MaxMinFunc) func, matParStrLst);

			} else if (func instanceof FIncrDecrFunc) {

				repWcldPtrnInFIncrDecrule(null, -1, matParStrLst, (FIncrDecrFunc) func);

			} else if (func instanceof SrcFunc) {

				repWcldPtrnInSrcRule(null, -1, matParStrLst, (SrcFunc) func);

			} else if (func instanceof MPMaxMinFunc) {

				repWcdPtrnConstMPMinMaxFunc(func, matParStrLst);

			}

			else if (func instanceof VblkFunc) {

				repWcdPtrnConstVBLKFunc(func, matParStrLst);

			} else if (func instanceof ArrayFunc) {
				// nothing to replace
			}

			else if (func instanceof AxsvalFunc) {

				repWcdPtrnConstAxsvalFunc(func,matParStrLst);

			} else if (func instanceof MatrixFunc) {
				// nothing to replace
			} else if (func instanceof MapFunc) {

				repWcldPtrnInMapRule(null, -1, dupStmts, matParStrLst, (MapFunc) func);

			}
			else if(func instanceof SearchFunction) {

				repWcdPtrnConstSearchFunc(func, matParStrLst);
			}

		}
	}

	/**
	 * SEARCH function of a constant is handled in this function.
	 *
	 * @param func the func
	 * @param matParStrLst the mat par str lst
	 */
	private void repWcdPtrnConstSearchFunc(ConstFunctions func, List<String> matParStrLst) {

		SearchFunction mpMinMaxFuncObj = (SearchFunction) func;

		MathTerm term = mpMinMaxFuncObj.getLabelVariable();
		replaceMathTermInRule(-1, matParStrLst, term, "SEARCH", (byte) 40, -1, -1,
				(byte) 51);
	}

	/**
	 * AXSVAL function of a constant is handled in this function.
	 *
	 * @param func the func
	 * @param matParStrLst the mat par str lst
	 */
	private void repWcdPtrnConstAxsvalFunc(ConstFunctions func,List<String> matParStrLst) {

		AxsvalFunc mpMinMaxFuncObj = (AxsvalFunc) func;

		MathTerm term = mpMinMaxFuncObj.getVariable();
		replaceMathTermInRule(-1, matParStrLst, term, "AXSVAL", (byte) 40, -1, -1,
				(byte) 51);

		term = mpMinMaxFuncObj.getFieldMathTerm();
		replaceMathTermInRule(-1, matParStrLst, term, "AXSVAL", (byte) 73, -1, -1,
				(byte) 51);

		term = mpMinMaxFuncObj.getAxisMathTerm();
		replaceMathTermInRule(-1, matParStrLst, term, "AXSVAL", (byte) 74, -1, -1,
				(byte) 51);
	}

	/**
	 * CONST MP MINMAX rule is handled in this function.
	 * MPMAXMIN
	 * @param func
	 *            the func
	 * @param matParStrLst
	 *            the mat par str lst
	 */
	private void repWcdPtrnConstMPMinMaxFunc(ConstFunctions func, List<String> matParStrLst) {

		MPMaxMinFunc mpMinMaxFuncObj = (MPMaxMinFunc) func;

		MathTerm term = mpMinMaxFuncObj.getVariable();
		replaceMathTermInRule(-1, matParStrLst, term, "MPMAXMIN", (byte) 40, -1,
				-1, (byte) 51);

		term = mpMinMaxFuncObj.getxRangeTerm();
		replaceMathTermInRule(-1, matParStrLst, term, "MPMAXMIN", (byte) 25,
				-1, -1, (byte) 51);

		term = mpMinMaxFuncObj.getyRangeTerm();
		replaceMathTermInRule(-1, matParStrLst, term, "MPMAXMIN", (byte) 26,
				-1, -1, (byte) 51);

	}

	/**
	 * CONST NUM MAXAXISPT rule is handled in this function.
	 *
	 * @param conFunc
	 *            the con func
	 * @param matParStrLst
	 *            the mat par str lst
	 */
	private void repWcdPtrnConstNumMaxFunc(ConstFunctions conFunc, List<String> matParStrLst) {

		if (conFunc instanceof NumFunc) {

			NumFunc numFuncObj = (NumFunc) conFunc;
			MathTerm term = numFuncObj.getVariable();
			replaceMathTermInRule(-1, matParStrLst, term, "NUM", (byte) 40, -1, -1,
					(byte) 51);

		} else if (conFunc instanceof MaxAxsPtFunc) {

			MaxAxsPtFunc maxFuncObj = (MaxAxsPtFunc) conFunc;
			MathTerm term = maxFuncObj.getA2lVarTrm();
			replaceMathTermInRule(-1, matParStrLst, term, "MAXAXISPT",
					(byte) 40, -1, -1, (byte) 51);

		}

	}

	/**
	 * CONST MINMAXOF rule is handled in this function.
	 *
	 * @param funcObj
	 *            the max min func
	 * @param matParStrLst
	 *            the mat par str lst
	 */
	private void repWcdPtrnConstMinMaxFunc(MaxMinFunc funcObj, List<String> matParStrLst) {

		List<MathTerm> termList = funcObj.getTermsList();
		for (int i = 0; i < termList.size(); i++) {
			replaceMathTermInRule(-1, matParStrLst, termList.get(i), "MAXMINOF",
					(byte) 40, i, -1, (byte) 51);
		}

	}

	/**
	 * CONST VBLK rule is handled in this function.
	 *
	 * @param conFunc
	 *            the con func
	 * @param matParStrLst
	 *            the mat par str lst
	 */
	private void repWcdPtrnConstVBLKFunc(ConstFunctions conFunc, List<String> matParStrLst) {

		if (conFunc instanceof ArrayFunc) {
			// nothing to replace
		} else if (conFunc instanceof VblkFunc) {

			VblkFunc vblkFuncObj = (VblkFunc) conFunc;
			MathTerm term = vblkFuncObj.getVariable();
			replaceMathTermInRule(-1, matParStrLst, term, "CONSTVBLK", (byte) 27,
					-1, -1, (byte) 51);

			term = vblkFuncObj.getIndex();
			replaceMathTermInRule(-1, matParStrLst, term, "CONSTVBLK", (byte) 25, -1,
					-1, (byte) 51);

		}
	}

	/**
	 * common function which handles the A2LVariable, Constant with its sub objects
	 *
	 * @param ruleIndex
	 *            - rule index of the A2lVariable Rule
	 * @param matParStrLst
	 *            - partial wild card string
	 * @param term
	 *            - MathTerm object that is to be replaced with the partial string
	 * @param ruleKWord
	 *            - the rule name of the A2lVariable or Control or Constant
	 * @param trmKWord
	 *            - the term name of rules that can have only one MathTerm
	 * @param xIndex
	 *            - the x index in a matrix in a given rule
	 * @param yIndex
	 *            - the y index in a matrix in a given rule
	 * @param ssdStmtType
	 *            - represents the different between A2LVariable rule, Control and
	 *            Constant
	 */
	private void replaceMathTermInRule(int ruleIndex, List<String> matParStrLst, MathTerm term, String ruleKWord,
									   byte trmKWord, int xIndex, int yIndex, byte ssdStmtType) {

		// Replaces the counterpart of term in every copy. ruleKWord and trmKWord pick the term of
		// the copied rule, control or constant, and xIndex and yIndex pick the cell in
		// list-of-list terms. ssdStmtType picks the copy lookup: 52 an A2L variable, 50 a control,
		// 51 a constant. A null term does nothing.
		A2LVariable dupVariable = null;
		Control dupCntrl = null;
		Constant dupConst = null;

		MathTerm dupTerm = null;
		boolean isWildCard = false;
		IMathTermElement mathTermElement = null;

		if (term != null) {

			// Element i of the original is checked and element i of the copy is changed. The
			// copied term must therefore have the same element layout as the original; the rebuild
			// before copying gives both the same layout.
			for (int i = 0; i < term.getMathElement().size(); i++) {
				if (term.getMathElement().get(i) instanceof SSDString) {
					String strVal = ((SSDString) term.getMathElement().get(i)).getStrVal();
					if (strVal.contains("*") || strVal.contains("?")) {
						isWildCard = true;
					}
				} else if (term.getMathElement().get(i) instanceof A2LVariable) {
					A2LVariable var = (A2LVariable) term.getMathElement().get(i);

					if (var.getLabelName().contains("*") || var.getLabelName().contains("?")) {
						isWildCard = true;
					}
				} else if(term.getMathElement().get(i) instanceof MathFunction) {

					// A function element is always handled, since the strings in its parameter may
					// hold wildcards.
					isWildCard = true;
				}

				// isWildCard is never reset, so once one element qualifies every later position is
				// handled as well. Strings that equal no wildcard string come back unchanged from
				// replaceWcldPtrn.
				if (isWildCard) {
					for (int j = 0; j < dupLicateStmtlist.size(); j++) {

						if (ssdStmtType == 52) {
							dupVariable =
									(A2LVariable) getValidSSDStmt(dupLicateStmtlist.get(j),
									ssdStmtTypeLst);
						} else if (ssdStmtType == 50) {
							dupCntrl = (Control) getValidSSDStmt(dupLicateStmtlist.get(j),
									ssdStmtTypeLst);
						} else if(ssdStmtType == 51) {
							dupConst = (Constant) getValidSSDStmt(dupLicateStmtlist.get(j),
									ssdStmtTypeLst);
							/*
							 * for a ConstValue the function is the last element of its math term
							 */
							if(isConstValue) {

								// The loop leaves mathTermElement at the last element of the
								// copy's math term, which is where a ConstValue keeps its
								// function. An empty math term leaves the value from before.
								MathTerm mathTerm = ((ConstValue)dupConst).getMathTerm();

								for(int k=0;k<mathTerm.getMathElement().size();k++) {

									mathTermElement = mathTerm.getMathElement().get(k);
								}
							}
						}
						switch (ruleKWord) {
							case "IF":
								IFRule dupRule = null;
								IFFunc dupFunc = null;

								if (ssdStmtType == 52 && dupVariable != null) {
									dupRule = (IFRule) dupVariable.getRuleList().get(ruleIndex);
								} else if (ssdStmtType == 51 && mathTermElement != null) {
									dupFunc = (IFFunc) mathTermElement;
								}

								if (trmKWord == 3) {
									if (ssdStmtType == 52 && dupRule != null) {
										dupTerm = dupRule.getCompTrem();
									} else if (ssdStmtType == 51 && dupFunc != null) {
										dupTerm = dupFunc.getCondition();
									}
								} else if (trmKWord == 1) {
									if (ssdStmtType == 52 && dupRule != null) {
										dupTerm = dupRule.getTrueCond();
									} else if (ssdStmtType == 51 && dupFunc != null) {
										dupTerm = dupFunc.getTrueTerm();
									}
								} else if (trmKWord == 2) {
									if (ssdStmtType == 52 && dupRule != null) {
										dupTerm = dupRule.getFalseCond();
									} else if (ssdStmtType == 51 && dupFunc != null) {
										dupTerm = dupFunc.getFalseTerm();
									}
								}
								break;

							case "SIMPLE":
								if (!Objects.nonNull(dupVariable))
									break;
								SimpleRule dupRule1 = (SimpleRule) dupVariable.getRuleList().get(ruleIndex);
								if (trmKWord == 6) {
									dupTerm = dupRule1.getMinLimit();
								} else if (trmKWord == 7) {
									dupTerm = dupRule1.getMaxLimit();
								}
								break;

							case "BYTE":
								if (!Objects.nonNull(dupVariable))
									break;
								ByteRule dupRule2 = (ByteRule) dupVariable.getRuleList().get(ruleIndex);
								dupTerm = dupRule2.getByteVal();
								break;

							case "SRC":
								SrcRule dupRule3 = null;
								SrcFunc dupFunc2 = null;

								if (ssdStmtType == 52 && dupVariable != null) {
									dupRule3 = (SrcRule) dupVariable.getRuleList().get(ruleIndex);
								} else if (ssdStmtType == 51 && mathTermElement != null) {
									dupFunc2 = (SrcFunc) mathTermElement;
								}
								if (trmKWord == 8) {
									if (ssdStmtType == 52 && dupRule3 != null) {
										dupTerm = dupRule3.getCompTerm();
									} else if (ssdStmtType == 51 && dupFunc2 != null) {
										dupTerm = dupFunc2.getVariable();
									}
								} else if (trmKWord == 9) {
									if (ssdStmtType == 52 && dupRule3 != null) {
										dupTerm = dupRule3.getIndex();
									} else if (ssdStmtType == 51 && dupFunc2 != null) {
										dupTerm = dupFunc2.getIndex();
									}
								}
								break;

							case "BIT":
								if (!Objects.nonNull(dupVariable))
									break;
								BitRule dupRule4 = (BitRule) dupVariable.getRuleList().get(ruleIndex);
								if (trmKWord == 17) {
									dupTerm = dupRule4.getIndexAndBitValList().get(xIndex).get(yIndex);
								}
								break;

							case "FINCR":
								FIncrDecrRule dupRule5 = null;
								FIncrDecrFunc dupFunc3 = null;

								if (ssdStmtType == 52 && dupVariable != null) {
									dupRule5 = (FIncrDecrRule) dupVariable.getRuleList().get(ruleIndex);
								} else if (ssdStmtType == 51 && mathTermElement != null) {
									dupFunc3 = (FIncrDecrFunc) mathTermElement;
								}
								if (trmKWord == 10) {
									if (ssdStmtType == 52 && dupRule5 != null) {
										dupTerm = dupRule5.getTerm();
									} else if (ssdStmtType == 51 && dupFunc3 != null) {
										dupTerm = dupFunc3.getTerm();
									}
								} else if (trmKWord == 11) {
									if (ssdStmtType == 52 && dupRule5 != null) {
										dupTerm = dupRule5.getVar();
									} else if (ssdStmtType == 51 && dupFunc3 != null) {
										dupTerm = dupFunc3.getVar();
									}
								}
								break;

							case "MAP":
								MapCurveRule dupRule6 = null;
								MapFunc dupFunc4 = null;

								if (ssdStmtType == 52 && dupVariable != null) {
									dupRule6 = (MapCurveRule) dupVariable.getRuleList().get(ruleIndex);
								} else if (ssdStmtType == 51 && mathTermElement != null) {
									dupFunc4 = (MapFunc) mathTermElement;
								}
								if (trmKWord == 12) {
									if (dupRule6 != null) {
										dupTerm = dupRule6.getzCompTerm();
									}

								} else if (trmKWord == 13) {
									if (ssdStmtType == 52 && dupRule6 != null) {
										dupTerm = dupRule6.getxRangeTerm();
									} else if (ssdStmtType == 51 && dupFunc4 != null) {
										dupTerm = dupFunc4.getxTerm();
									}
								} else if (trmKWord == 14) {
									if (ssdStmtType == 52 && dupRule6 != null) {
										dupTerm = dupRule6.getyRangeTerm();
									} else if (ssdStmtType == 51 && dupFunc4 != null) {
										dupTerm = dupFunc4.getyTerm();
									}
								}
								break;

							case "MAPCMP":
								if (!Objects.nonNull(dupVariable))
									break;
								MapCmpRule dupRule7 = (MapCmpRule) dupVariable.getRuleList().get(ruleIndex);

								if (trmKWord == 12) {
									dupTerm = dupRule7.getzCompterm();
								} else if (trmKWord == 13) {
									dupTerm = dupRule7.getxRangeTerm();
								} else if (trmKWord == 14) {
									dupTerm = dupRule7.getyRangeTerm();
								}
								break;

							case "AXISCMP":
								if (!Objects.nonNull(dupVariable))
									break;
								AxsCmpRule dupRule8 = (AxsCmpRule) dupVariable.getRuleList().get(ruleIndex);
								if (trmKWord == 4) {
									dupTerm = dupRule8.getAxsPtCmpTerm();
								}
								break;

							case "CASE":
								CaseRule dupRule9 = null;
								CaseFunc dupFunc6 = null;

								if (ssdStmtType == 52 && dupVariable != null) {
									dupRule9 = (CaseRule) dupVariable.getRuleList().get(ruleIndex);
								} else if (ssdStmtType == 51 && mathTermElement != null) {
									dupFunc6 = (CaseFunc) mathTermElement;
								}

								if (trmKWord == 15) {
									if (ssdStmtType == 52 && dupRule9 != null) {
										dupTerm = dupRule9.getCompareAssignVarlist().get(xIndex).get(yIndex);
									} else if (ssdStmtType == 51 && dupFunc6 != null) {
										dupTerm = dupFunc6.getCompareAssignVarlist().get(xIndex).get(yIndex);
									}
								} else if (trmKWord == 16) {
									if (ssdStmtType == 52 && dupRule9 != null) {
										dupTerm = dupRule9.getCheckVar();
									} else if (ssdStmtType == 51 && dupFunc6 != null) {
										dupTerm = dupFunc6.getCheckVar();
									}
								}
								break;
							case "VBLK":

								if (!Objects.nonNull(dupVariable))
									break;
								VblkRule dupRule10 = (VblkRule) dupVariable.getRuleList().get(ruleIndex);
								if (trmKWord == 19) {
									dupTerm = dupRule10.getCompTerm().get(xIndex).get(yIndex);
								}
								break;

							case "GMAP":
								if (!Objects.nonNull(dupVariable))
									break;
								GMapFMapRule dupRule11 = (GMapFMapRule) dupVariable.getRuleList().get(ruleIndex);
								if (trmKWord == 18) {
									dupTerm = dupRule11.getCompTerms().get(xIndex).get(yIndex);
								}
								break;

							case "CONSTANT":
								if (dupConst == null)
									break;
								ConstValue valObj = (ConstValue) dupConst;
								dupTerm = valObj.getMathTerm();
								break;

							case "CONSTARRAY":
								if (dupConst == null)
									break;
								ConstantArray conArrObj = (ConstantArray) dupConst;
								dupTerm = conArrObj.getxNumber();
								break;

							case "CONSTMATRIX":
								ConstMatrix conMatObj = (ConstMatrix) dupConst;
								if (conMatObj != null) {
									if (trmKWord == 25) {
										dupTerm = conMatObj.getxNumber();
									} else if (trmKWord == 26) {
										dupTerm = conMatObj.getyNumber();
									}
								}
								break;

							case "CONSTTXTMATRIX":
								ConstTextMatrix conTxtMat = (ConstTextMatrix) dupConst;
								if (conTxtMat != null) {
									if (trmKWord == 25) {
										dupTerm = conTxtMat.getxNumber();
									} else if (trmKWord == 26) {
										dupTerm = conTxtMat.getyNumber();
									} else if (trmKWord == 27) {
										dupTerm = conTxtMat.getLabel();
									}
								}
								break;

							case "CONSTTEXTARRAY":
								ConstTextArray conTxtArr = (ConstTextArray) dupConst;
								if (conTxtArr != null) {
									if (trmKWord == 25) {
										dupTerm = conTxtArr.getArrSize();
									} else if (trmKWord == 27) {
										dupTerm = conTxtArr.getLabel();
									}
								}
								break;

							case "CONSTVBLK":
								VblkFunc dupFunc7 = null;
								if (dupConst != null && !isConstValue) {

									ConstText constTxtObj = (ConstText) dupConst;
									dupFunc7 = (VblkFunc) constTxtObj.getConstFunc();
								}else if(mathTermElement !=null  && isConstValue) {

									//getting from constant value
									dupFunc7 = (VblkFunc) mathTermElement;
								}

								if (dupFunc7 != null) {
									if (trmKWord == 27) {
										dupTerm = dupFunc7.getVariable();
									} else if (trmKWord == 25) {
										dupTerm = dupFunc7.getIndex();
									}
								}
								break;

							case "SEARCHFCT":
								if (dupConst == null)
									break;
								SearchFctFunction dupFunc8 = null;
								ConstText txtObj = (ConstText) dupConst;
								dupFunc8 = (SearchFctFunction) txtObj.getConstFunc();

								if (trmKWord == 27) {
									dupTerm = dupFunc8.getLabelVariable();
								}
								break;
							case "SEARCH":
								if (mathTermElement != null) {
									SearchFunction dupFunc5 = (SearchFunction) mathTermElement;
									dupTerm = dupFunc5.getLabelVariable();
								}
								break;
							case "MAXMINOF":
								MaxMinFunc dupFunc9 = null;
								if (mathTermElement != null) {
									dupFunc9 = (MaxMinFunc) mathTermElement;
									dupTerm = dupFunc9.getTermsList().get(xIndex);
								}
								break;
							case "NUM":
								NumFunc dupFunc10 = null;
								if (mathTermElement != null) {
									dupFunc10 = (NumFunc) mathTermElement;
									dupTerm = dupFunc10.getVariable();
								}
								break;
							case "MAXAXISPT":
								MaxAxsPtFunc dupFunc11 = null;
								if (mathTermElement != null) {
									dupFunc11 = (MaxAxsPtFunc) mathTermElement;
									dupTerm = dupFunc11.getA2lVarTrm();
								}
								break;
							case "MPMAXMIN":
								MPMaxMinFunc dupFunc12 = null;
								if (mathTermElement != null) {
									dupFunc12 = (MPMaxMinFunc) mathTermElement;
									dupTerm = dupFunc12.getVariable();
									// The variable term is the default; key 25 selects the x range
									// and 26 the y range instead.
									if (trmKWord == 25) {
										dupTerm = dupFunc12.getxRangeTerm();
									}
									else if (trmKWord == 26) {
										dupTerm = dupFunc12.getyRangeTerm();
									}
								}
								break;
							case "AXSVAL":

								AxsvalFunc dupFunc13 = null;
								if (mathTermElement != null) {
									dupFunc13 = (AxsvalFunc) mathTermElement;
									dupTerm = dupFunc13.getVariable();
									// Key 73 selects the field term and 74 the axis term; other
									// keys keep the variable term.
									if(trmKWord == 73 ) {

										dupTerm = dupFunc13.getFieldMathTerm();
									}
									else if(trmKWord == 74 ) {

										dupTerm = dupFunc13.getAxisMathTerm();
									}

								}
								break;
							case "CTRLIF":
								if (dupCntrl == null)
									break;
								CtrlIf ctrlIfObj = (CtrlIf) dupCntrl;
								dupTerm = ctrlIfObj.getCondTerm();
								break;
							case "CHECKWINDOW":
								if (!Objects.nonNull(dupVariable))
									break;
								CheckWindowRule dupRule16 = (CheckWindowRule) dupVariable.getRuleList().get(ruleIndex);
								if (trmKWord == 70) {
									dupTerm = dupRule16.getMinMaxValues().get(xIndex).get(yIndex);
								}
								break;
							default:
								break;
						}

						if (dupTerm != null) {
							if (dupTerm.getMathElement().get(i) instanceof SSDString) {
								SSDString ssdStr = (SSDString) dupTerm.getMathElement().get(i);

								// Only the string case checks that a partial string exists for
								// copy j.
								if (matParStrLst.size() > j) {
									ssdStr.setStrVal(replaceWcldPtrn(ssdStr.getStrVal(), matParStrLst.get(j)));
								}
							} else if (dupTerm.getMathElement().get(i) instanceof A2LVariable) {
								A2LVariable v1 = (A2LVariable) dupTerm.getMathElement().get(i);
								v1.setLabelName(replaceWcldPtrn(v1.getLabelName(), matParStrLst.get(j)));
								List<A2LVariable> varList;
								// Resolved labels are collected for setA2LDataInA2LVar, grouped by
								// label name.
								if(!v1.getLabelName().contains("*") && !v1.getLabelName().contains("?")) {

									if(varMap.containsKey(v1.getLabelName())) {

										varList = varMap.get(v1.getLabelName());
									}
									else {

										varList = new ArrayList<>();
									}

									varList.add(v1);
									//Adding the A2L data in A2L variable map
									varMap.put(v1.getLabelName(), varList);
								}
							}

							// the strings in the parameter of a math function are replaced
							else if (dupTerm.getMathElement().get(i) instanceof MathFunction) {

								MathTerm param = ((MathFunction) dupTerm.getMathElement().get(i)).getParameter();

								// Only the string elements of the function's first parameter are
								// replaced.
								for (int k = 0; k <= param.getMathElement().size() - 1; k++) {

									if (param.getMathElement().get(k) instanceof SSDString) {

										SSDString ssdStr = (SSDString) param.getMathElement().get(k);

										ssdStr.setStrVal(replaceWcldPtrn(ssdStr.getStrVal(), matParStrLst.get(j)));
									}
								}

							}
						}
					}
				}
			}
		}
	}

	/**
	 * DINHCHECK, DINHPOOL, FIDCHECK and VBLKVERB handle the same model
	 *
	 * @param ruleIndex
	 *            - rule index of A2lVariable Rule
	 * @param dupStmts
	 *            - the variable containing the statements of A2lVariable or Control
	 *            or Constant
	 * @param matParStrLst
	 *            - partial wild card string
	 * @param vblkVerbTerm
	 *            -FIDDefinition collection
	 * @param ruleKWord
	 *            - the name of rule
	 * @param ssdStmtType
	 *            - represents the difference between A2LVariable rule, Control and
	 *            Constant
	 * @param fidLblName
	 *            - the FIDCHECK key
	 */
	private void repFidDefModel(int ruleIndex, List<List<SSDStatement>> dupStmts, List<String> matParStrLst,
								Collection<List<FidDefModel>> vblkVerbTerm, String ruleKWord, byte ssdStmtType, String fidLblName) {

		A2LVariable dupVariable = null;
		Control dupCntrl = null;
		Collection<List<FidDefModel>> dupFidDefModList = null;

		// For every FID definition at position i of every list, a wildcard FID verb is replaced in
		// each copy at the same position i of every list in the copy's collection. A wildcard
		// default verb is replaced at the same position k. The copy lists must therefore be at
		// least as long as the original ones. ruleIndex is read as a rule position only for
		// DINHCHECK and VBLKVERB.
		for (List<FidDefModel> modList : vblkVerbTerm) {
			for (int i = 0; i < modList.size(); i++) {

				FidDefModel model = modList.get(i);
				if (!model.getFidVerb().isEmpty() && SSDStringUtils.isWildCardLabel(model.getFidVerb())) {

					for (int j = 0; j < dupStmts.size(); j++) {

						if (ssdStmtType == 52) {

							dupVariable =
									(A2LVariable) getValidSSDStmt(dupStmts.get(j),
											ssdStmtTypeLst);

						} else if (ssdStmtType == 50) {

							dupCntrl =
									(Control) getValidSSDStmt(dupStmts.get(j),
											ssdStmtTypeLst);

						}

						switch (ruleKWord) {

							case "FIDCHECK":
								if (dupCntrl == null)
									break;
								CtrlFidCheck fidChkObj = (CtrlFidCheck) dupCntrl;
								Map<String, List<List<FidDefModel>>> fidChkMap = fidChkObj.getFidCheckMap();
								// The copy's FID map is looked up by the original key, which is
								// why FIDCHECK keys are renamed only after this call.
								if (fidChkMap.containsKey(fidLblName)) {
									dupFidDefModList = fidChkMap.get(fidLblName);
								}
								break;

							case "DINHCHECK":
								if (dupVariable == null)
									break;
								DinhRule dinhRule = (DinhRule) dupVariable.getRuleList().get(ruleIndex);
								dupFidDefModList = dinhRule.getFidDefList();
								break;

							case "VBLKVERB":
								if (dupVariable == null)
									break;
								VblkVerbRule vblkRule = (VblkVerbRule) dupVariable.getRuleList().get(ruleIndex);
								dupFidDefModList = vblkRule.getVblkVerbTerm();
								break;

							case "DINHPOOL":
								if (dupCntrl == null)
									break;
								CtrlDinhPool poolObj = (CtrlDinhPool) dupCntrl;
								dupFidDefModList = poolObj.getDinhPoolList();
								break;

							default:
								break;
						}

						if (dupFidDefModList != null) {
							for (List<FidDefModel> dupModList : dupFidDefModList) {
								FidDefModel dupModel = dupModList.get(i);
								if (!dupModel.getFidVerb().isEmpty()
										&& (dupModel.getFidVerb().contains("*") || dupModel.getFidVerb().contains("?"))) {
									dupModel.setFidVerb(replaceWcldPtrn(dupModel.getFidVerb(), matParStrLst.get(j)));
								}
							}
						}
					}
				}
				if (!model.getDefVerbList().isEmpty()) {
					for (int k = 0; k < model.getDefVerbList().size(); k++) {
						String defVrbStr = model.getDefVerbList().get(k);
						if (!defVrbStr.isEmpty() && (defVrbStr.contains("*") || defVrbStr.contains("?"))) {
							for (int j = 0; j < dupStmts.size(); j++) {

								if (ssdStmtType == 52) {
									dupVariable = (A2LVariable) getValidSSDStmt(dupStmts.get(j), ssdStmtTypeLst);
								} else if (ssdStmtType == 50) {
									dupCntrl = (Control) getValidSSDStmt(dupStmts.get(j), ssdStmtTypeLst);
								}

								switch (ruleKWord) {
									case "FIDCHECK":
										if (dupCntrl == null)
											break;
										CtrlFidCheck fidChkObj = (CtrlFidCheck) dupCntrl;
										Map<String, List<List<FidDefModel>>> fidChkMap = fidChkObj.getFidCheckMap();
										if (fidChkMap.containsKey(fidLblName)) {
											dupFidDefModList = fidChkMap.get(fidLblName);
										}
										break;
									case "DINHCHECK":
										if (dupVariable == null)
											break;
										DinhRule dinhRule = (DinhRule) dupVariable.getRuleList().get(ruleIndex);
										dupFidDefModList = dinhRule.getFidDefList();
										break;

									case "VBLKVERB":
										if (dupVariable == null)
											break;
										VblkVerbRule vblkRule = (VblkVerbRule) dupVariable.getRuleList().get(ruleIndex);
										dupFidDefModList = vblkRule.getVblkVerbTerm();
										break;

									case "DINHPOOL":
										if (dupCntrl == null)
											break;
										CtrlDinhPool poolObj = (CtrlDinhPool) dupCntrl;
										dupFidDefModList = poolObj.getDinhPoolList();
										break;

									default:
										break;
								}
								if (dupFidDefModList != null) {
									for (List<FidDefModel> dupModList : dupFidDefModList) {
										FidDefModel dupModel = dupModList.get(i);
										String dupDefVerb = dupModel.getDefVerbList().get(k);
										if (!dupDefVerb.isEmpty()
												&& (dupDefVerb.contains("*") || dupDefVerb.contains("?"))) {
											dupModel.getDefVerbList().remove(k);
											dupModel.getDefVerbList().add(k,
													replaceWcldPtrn(dupDefVerb, matParStrLst.get(j)));
										}
									}
								}
							}
						}
					}
				}
			}
		}
	}

	/**
	 * This method returns the string by replacing the wild card string with partial
	 * string
	 *
	 * @param wcldStr
	 *            String of wildcard label
	 * @param parStr
	 *            String of partial string
	 * @return resultant string after concatenation
	 */
	private String replaceWcldPtrn(String wcldStr, String parStr) {

		// Returns the string unchanged unless it equals one of the wildcard strings, ignoring
		// case; only the first equal wildcard string counts. A string holding '?' has its '?' run
		// replaced and any '*' kept; otherwise every '*' is replaced. Examples with partial string
		// "12": "AB??C" gives "AB12C" and "AB*C" gives "AB12C".
		String rtnStr = wcldStr;
		String strtIndexCnt;

		for (String wStr : wldCrdStrList) {
			if (wStr.equalsIgnoreCase(wcldStr)) {

				if (wcldStr.contains("?")) {

					int[] indxCntArr = new int[2];

					int index = wcldStr.indexOf("?");
					int strtIndex = -1;
					List<String> strList = new ArrayList<>();
					strList.add(wStr);
					strList.add(wcldStr);
					strtIndex = index;
					index++;

					// Counts the '?' run starting at the first '?' in both the wildcard string and
					// the given string. The two are equal ignoring case, so the runs have the same
					// length.
					for (int i = 0; i < strList.size(); i++) {

						indxCntArr[i] = 1;

						while (index < strList.get(i).length() && strList.get(i).charAt(index) == '?') {
							indxCntArr[i] = indxCntArr[i] + 1;
							index++;
						}
						index = strtIndex;
						index++;
					}

					if (indxCntArr[0] == indxCntArr[1]) {

						strtIndexCnt = wcldStr.substring(strtIndex, strtIndex + indxCntArr[0]);
						// String.replace changes every occurrence of the run, not only the first
						// one.
						wcldStr = wcldStr.replace(strtIndexCnt, parStr);
						rtnStr = wcldStr;
					}
				} else if (wcldStr.contains("*")) {

					wcldStr = wcldStr.replace("*", parStr);
					rtnStr = wcldStr;
				}
				break;
			}
		}
		return rtnStr;
	}

	/**
	 * This method generates list of matched partial label.
	 *
	 * @param wildCardString    the wild card string
	 * @return the list
	 */
	private List<String> matchedParStrLst(String wildCardString) {

		// Partial strings from characteristics come first, then those from system constants.
		// indexOf keeps each partial string once, so the list never holds duplicates. Its order
		// follows the maps and is sorted by the caller.
		List<String> matchingPartialStringList = new ArrayList<>();

		Map<String, Characteristic> characteristicsMap = utilInst.getA2lData().getAllModulesLabels();
		Map<String, SystemConstant> systemConstantsMap = utilInst.getA2lData().getAllModulesSystemConstant();

		String partialString;

		for (String labelName : characteristicsMap.keySet()) {
			if (SSDStringUtils.validateWildCrdLbl(wildCardString, labelName)) {
				partialString = getPartialString(wildCardString, labelName);
				if (matchingPartialStringList.indexOf(partialString) == -1) {
					matchingPartialStringList.add(partialString);
				}
			}
		}

		for (String name : systemConstantsMap.keySet()) {

			if (SSDStringUtils.validateWildCrdLbl(wildCardString, name)) {

				partialString = getPartialString(wildCardString, name);

				if (matchingPartialStringList.indexOf(partialString) == -1) {

					matchingPartialStringList.add(partialString);
				}
			}
		}
		return matchingPartialStringList;
	}

	/**
	 * This method evaluates the partial label by comparing it with A2l data.
	 *
	 * @return boolean value true if data is valid
	 */
	private boolean validateWclStr() {

		// Empty wildcard strings are skipped. The result is false as soon as one string is not
		// accepted by checkForValidA2LValue.
		boolean isValidWclStr = true;

		for (String wclStr : wldCrdStrList) {

			if (!wclStr.isEmpty()) {

				if (!utilInst.checkForValidA2LValue(wclStr)) {

					isValidWclStr = false;
					break;

				}
			}

		}

		return isValidWclStr;
	}

	/**
	 * This method calculate the partial string.
	 *
	 * @param wildCardString         the wild card string
	 * @param lblName                the lbl name
	 * @return the partial string
	 */
	private String getPartialString(String wildCardString, String lblName) {
		String partialString = "";
		String delim = "*";
		String sqOpenBr = "(";
		String srCloseBr = ")";
		int strtIndexCnt;
		int qIndex = -1;
		int sIndex = -1;

		// Brackets and parentheses of the label are escaped, so only the groups added below capture.
		wildCardString = wildCardString.replace("[", "\\[").replace("]", "\\]").replace("(", "\\(").replace(")", "\\)");

		if (wildCardString.contains("?")) {
			qIndex = wildCardString.indexOf('?');
		}

		if (wildCardString.contains("*")) {
			sIndex = wildCardString.indexOf('*');
		}

		// The partial string is taken at the first '*' unless the first '?' comes after it. With
		// no '*' (index -1) any '?' wins; with no '?' the '*' is used.
		if (qIndex > sIndex) {
			delim = "?";
		}

		// delim only ever holds one of these two literals, and the == comparison relies on that.
		if (delim == "*") {

			// Every '*' is put in brackets; group 1 of the pattern is the first of them.
			wildCardString = wildCardString.replace("*", sqOpenBr + "*" + srCloseBr);

		} else if (delim == "?") {

			strtIndexCnt = qIndex;
			qIndex++;

			// Finds the end of the '?' run, and the whole run becomes the group; String.replace
			// brackets every equal run.
			while (qIndex < wildCardString.length() && wildCardString.charAt(qIndex) == '?') {
				qIndex++;
			}

			String subStr = wildCardString.substring(strtIndexCnt, qIndex);
			wildCardString = wildCardString.replace(subStr, sqOpenBr + subStr + srCloseBr);
		}

		// The dots are escaped before '*' and '?' turn into ".*" and ".{1}", so the dots those
		// bring in stay wildcards. Example: "AB*.C" becomes "AB(.*)[.]{1}C", which on the label
		// "ABX1.C" gives the partial string "X1". Likewise "AB??C" becomes "AB(.{1}.{1})C", which
		// on "AB12C" gives "12".
		wildCardString = wildCardString.replace(".", "[.]{1}");
		wildCardString = wildCardString.replace("*", ".*");
		wildCardString = wildCardString.replace("?", ".{1}");

		Pattern pattern = Pattern.compile(wildCardString);

		Matcher matcher = pattern.matcher(lblName);

		// find is not anchored. The group of the last match is kept, and the result is empty when
		// nothing matches.
		while (matcher.find()) {

			partialString = matcher.group(1);
		}
		return partialString;
	}

	/**
	 * Gets the duplicate statement at the current nesting position given by the index list.
	 *
	 * @param dupStmtList  the dup stmt list
	 * @param stmtTypeLst  the stmt type lst
	 * @return the valid SSD stmt
	 */
	private SSDStatement getValidSSDStmt(List<SSDStatement> dupStmtList, List<Byte> stmtTypeLst) {

		SSDStatement rtnStmt = null;
		CtrlIf ifObj;
		CtrlFor forObj;
		CtrlLabel lblObj;
		int cntr = 1;
		byte type = 0;

		// Walks the copy from the top level down along indexList, which has one entry per nesting
		// level. Example: indexList [3, 1] and type list [40, 23] take statement 3 of the copy,
		// which is an IF. The walk then switches to its ELSE statements and returns statement 1
		// there. If an index is past the end of the list at some level, the statement found at the
		// level above is kept. An empty indexList gives null.
		for (int index = 0; index < indexList.size(); index++) {

			// Checking if dupStmtList contains the index for the SSD statement type
			if(dupStmtList.size() > indexList.get(index)) {
				rtnStmt = dupStmtList.get(indexList.get(index));
			}

			// With a single level, the top-level statement is returned at once without looking at
			// its type.
			if (indexList.size()==1) {
				return rtnStmt;
			} else if (index != indexList.size() - 1) {
				if (rtnStmt instanceof CtrlIf) {
					ifObj = (CtrlIf) rtnStmt;

					// cntr starts at 1 because entry 0 of the type list belongs to the top level
					// and is never read. It moves on only at IF levels, since FOR and LABEL levels
					// push no type entry. Type 22 follows the IF statements and 23 the ELSE
					// statements; any other value keeps the current list.
					type = stmtTypeLst.get(cntr);
					if (type == 22) {
						dupStmtList = ifObj.getIfStatements();
					} else if (type == 23) {
						dupStmtList = ifObj.getElseStatements();
					}
					cntr++;
				}

				else if (rtnStmt instanceof CtrlFor) {
					// FOR and LABEL bodies are followed directly; they need no entry in the type
					// list.
					forObj = (CtrlFor) rtnStmt;
					dupStmtList = forObj.getStatements();
				} else if (rtnStmt instanceof CtrlLabel) {
					lblObj = (CtrlLabel) rtnStmt;
					dupStmtList = lblObj.getSsdStmtList();
				}
			}
		}
		return rtnStmt;
	}

	public Map<String, List<A2LVariable>> getVarMap() {
		return varMap;
	}

	public void setVarMap(Map<String, List<A2LVariable>> varMap) {
		this.varMap = varMap;
	}

	private void replaceWildCardInIFStatement(IFRule rule) {
		MathTerm compterm = rule.getCompTrem();
		if (compterm != null) {
			MathTerm modifiedCompTerm = replaceTerms(compterm);
			rule.setCompTrem(modifiedCompTerm);

		}

		MathTerm trueTerm = rule.getTrueCond();
		if (trueTerm != null) {
			MathTerm modifiedTrueTerm = replaceTerms(trueTerm);

			rule.setTrueCond(modifiedTrueTerm);
		}

		MathTerm falseTerm = rule.getFalseCond();
		if (falseTerm != null) {
			MathTerm modifiedFalseTerm = replaceTerms(falseTerm);

			rule.setFalseCond(modifiedFalseTerm);
		}

	}

	/**
	 * Checks whether the term element is a constant.
	 *
	 * @param termElement the term element
	 * @return true, if the element is a constant
	 */
	private boolean isInstanceOfConst(IMathTermElement termElement) {

		if(termElement instanceof ConstValue || termElement instanceof ConstantArray
				|| termElement instanceof ConstText || termElement instanceof ConstTextArray
				|| termElement instanceof ConstTextMatrix || termElement instanceof Constant) {

			return true;
		}
		return false;
	}

	private MathTerm replaceTerms(MathTerm compterm) {

		IMathTermElement termElement;

		List<String> duplicateMathElements = new ArrayList<>();

		boolean isProceed = true;

		// Joins the element texts into wildcard labels and builds a new term from them. Example:
		// texts "AB", "*", "C" with the wildcard string "AB*C" give one SSDString "AB*C" instead
		// of a multiplication. A term holding a constant or an A2L variable is returned as the
		// same object.
		for (int co = 0; co < compterm.getMathElement().size(); co++) {

			termElement = compterm.getMathElement().get(co);

			if (isInstanceOfConst(termElement) || (termElement instanceof A2LVariable)) {

				isProceed = false;
				break;
			}
			duplicateMathElements.add(termElement.getMathTermElement());
		}

		MathTerm modifiedTerm = new MathTerm(utilInst);

		if (isProceed) {

			List<String> validMathTermElements = validateForMutliOperator(duplicateMathElements);

			addMathTermElement(validMathTermElements, modifiedTerm);

		} else {

			modifiedTerm = compterm;
		}

		return modifiedTerm;
	}

	/**
	 * Checks whether the string is a number.
	 *
	 * @param str the string
	 * @return true, if the string is a number
	 */
	private boolean isNumeric(String str)
	{
		// Example: "12" and "-0.5" match; "1.", ".5" and "1e3" do not and become strings.
		return str.matches("-?\\d+(\\.\\d+)?");  //match a number with optional '-' and decimal.
	}

	/**
	 * Checks whether one of the wildcard strings starts with the given string.
	 *
	 * @param labelName the string
	 * @return true, if a wildcard string starts with it
	 */
	private boolean startsWith(String labelName) {

		// Case-sensitive, unlike the comparison in replaceWcldPtrn.
		for(String wildCardString : wldCrdStrList) {

			if(wildCardString.startsWith(labelName)) {

				return true;
			}
		}
		return false;
	}

	/**
	 * Checks whether one of the wildcard strings equals the given string.
	 *
	 * @param labelName the string
	 * @return true, if a wildcard string equals it
	 */
	private boolean isContains(String labelName) {

		for(String wildCardString : wldCrdStrList) {

			if(wildCardString.equals(labelName)) {

				return true;
			}
		}
		return false;
	}

	/**
	 * Checks whether the string is an operator.
	 *
	 * @param operStr the string
	 * @return true, if the string is an operator
	 */
	private boolean isOperator(String operStr) {

		// Must list the same strings as getOperatorStr; a string listed here but missing there
		// would give a null operator.
		List<String> opers = Arrays.asList("+", "-", "*", "/", "%", "<", ">", "<=", ">=", "==", "|", "&", "|^", "&&",
				"||", "<<", ">>", "^", "!=");

		return opers.contains(operStr);

	}

	private Operator getOperatorStr(String operator) {

		Operator opr = null;

		// Returns null for any other string; "|^" maps to bit XOR and "^" to the power operator.
		switch (operator) {

		case "+":

			opr = Operator.PLUS;
			break;

		case "-":

			opr = Operator.MINUS;
			break;

		case "*":

			opr = Operator.MULTI;
			break;
		case "/":

			opr = Operator.DIV;
			break;
		case "%":
			opr = Operator.MOD;
			break;
		case "<":
			opr = Operator.LT;
			break;
		case ">":
			opr = Operator.GT;
			break;
		case "<=":
			opr = Operator.LE;
			break;
		case ">=":
			opr = Operator.GE;
			break;
		case "==":
			opr = Operator.EQ;
			break;
		case "|":
			opr = Operator.BITOR;
			break;
		case "&":
			opr = Operator.BITAND;
			break;
		case "|^":
			opr = Operator.BITXOR;
			break;
		case "&&":
			opr = Operator.LOGAND;
			break;
		case "||":
			opr = Operator.LOGOR;
			break;
		case "<<":
			opr = Operator.SL;
			break;
		case ">>":
			opr = Operator.SR;
			break;
		case "^":
			opr = Operator.POWER;
			break;
		case "!=":
			opr = Operator.NE;
			break;
		default:
			break;

		}

		return opr;

	}
}
