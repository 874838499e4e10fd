package com.bosch.ssd.datamodel.util;

import com.bosch.calcomp.commonutil.CommonUtils;

import java.text.DecimalFormat;
import java.text.DecimalFormatSymbols;
import java.util.Locale;
import java.util.StringJoiner;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * <p>
 * Contains the String utilities that are required for SSD Parser.
 * 
 */
public class SSDStringUtils {
  
  /**
   * Constructor to hide the implicit constructor.
   */
  private SSDStringUtils() {
    
  }

  /**
   * <p>
   * This method would verify whether the given lable name is an wild card lable
   * or Not.
   * 
   * @param labelName
   *          <kbd>String</kbd> to be checked
   * 
   * @return <kbd>boolean</kbd> true if wildCard Label and False If not wildCard
   *         Lable.
   */
  public static boolean isWildCardLabel(String labelName) {

    // One '*' or '?' anywhere makes the whole name a wild-card label; a null name throws.
    if (labelName.contains("*") || labelName.contains("?"))
      return true;
    else
      return false;

  }

  /**
   * <p>
   * This method would take the lablename string and would check the lablename
   * is containg Opening and closing curly brackets in it.
   * 
   * @param lblName
   *          the Label name that needs to be checked for presence of opening
   *          and closing curly brackets in it
   * 
   * @return <kbd>boolean</kbd> true if both opening and closing curly brackets
   *         are present
   */
  public static boolean checkForOpenCloseCurlyBrackets(String lblName) {

    // Only presence is checked, not order or pairing, so "}x{" also returns true.
    if (lblName.contains(SSDDataConstants.OPCURBRACK)
        && lblName.contains(SSDDataConstants.CLCURBRACK))
      return true;
    else
      return false;

  }
  
  
  /**
   * <p>
   * This method would take the lablename string and would check the lablename
   * is containg Opening and closing Square brackets in it.
   * 
   * @param lblName
   *          the Label name that needs to be checked for presence of opening
   *          and closing Square brackets in it
   * 
   * @return <kbd>boolean</kbd> true if both opening and closing Square brackets
   *         are present
   */
  public static boolean checkForOpenCloseSquareBrackets(String lblName) {

    // As with curly brackets, "]x[" also returns true.
    if (lblName.contains(SSDDataConstants.OPSQUAREBRACK)
        && lblName.contains(SSDDataConstants.CLSQUAREBRACK))
      return true;
    else
      return false;

  }

  /**
   * <p>
   * This method would take the lablename string and would check the lablename
   * starts with Opening Curly Brackets and end with closing curly brackets.
   * 
   * @param lblName
   *          the name that needs to be checked for presence of Opening and
   *          closing curly brackets in it and also should start with opening
   *          curly brackets and end with closing curly brackets.
   * 
   * @return <kbd>boolean</kbd> true if the name is present between opening and
   *         closing curly brackets and false when it does't satisfy all the
   *         above conditions
   */
  public static boolean checkForOpenCloseCurlyBracketsAtStrtEnd(String lblName) {

    // The bare "{}" passes too; nothing is required between the brackets, and inner brackets are
    // not checked.
    if (lblName.startsWith(SSDDataConstants.OPCURBRACK)
        && lblName.endsWith(SSDDataConstants.CLCURBRACK))
      return true;
    else
      return false;

  }
  
  
  /**
   * <p>
   * This method would take the lablename string and would check the lablename
   * starts with Opening  Square Brackets and end with closing Square brackets.
   * 
   * @param lblName
   *          the name that needs to be checked for presence of Opening and
   *          closing Square brackets in it and also should start with opening
   *          Square brackets and end with closing Square brackets.
   * 
   * @return <kbd>boolean</kbd> true if the name is present between opening and
   *         closing Square brackets and false when it does't satisfy all the
   *         above conditions
   */
  public static boolean checkForOpenCloseSquareBracketsAtStrtEnd(String lblName) {

    if (lblName.startsWith(SSDDataConstants.OPSQUAREBRACK)
        && lblName.endsWith(SSDDataConstants.CLSQUAREBRACK))
      return true;
    else
      return false;

  }

  /**
   * This method would get the Rule information.
   * 
   * @param ruleInfo
   *          The rule information string to be parsed
   * 
   * @return String array that contains the string in the name:value format
   */
  public static String[] getRuleInfo(final String ruleInfo) {
    String[] ruleDetail = null;
    // Returns null, not an empty array, when there is no ':'. Only the whole string is trimmed, so
    // " a : b " gives "a " and " b". Trailing empty parts are dropped, so "a:b:" gives two parts.
    if (CommonUtils.stringContains(ruleInfo, ":"))
      ruleDetail = ruleInfo.trim().split(":");

    return ruleDetail;
  }

  /**
   * <p>
   * This method would validate whether the given wild card label and the string
   * matches or not.
   * 
   * @param wldLabel
   *          The wild card Lablel that needs to be compared against the label
   *          passed
   * 
   * @param compLabel
   *          the label that needs to be compared
   * 
   * 
   * @return <kbd>boolean</kbd> true if the specified labels are equal and false
   *         when it doesn't
   */
  public static boolean validateWildCrdLbl(String wldLabel, String compLabel) {

    // A label without '*' or '?' never matches here, not even an identical label.
    if (isWildCardLabel(wldLabel)) {
      String newWldCardLabel = getPatternReplacedWldCrdLbl(wldLabel);
      return checkStringMatch(compLabel, newWldCardLabel);
    }

    else
      return false;

  }

  /**
   * <p>
   * This method would replace the wild card label pattern to match the string
   * during the compare.<br>
   * 1. Replace any "." to "[.]{1}"<br>
   * 2. Replace any "*" to ".*"<br>
   * 3. Replace any "?" to ".{1}"<br>
   * 
   * @param rawLabelName
   *          The raw label name that needs to be converted such that it can be
   *          used for compare with a string label
   * 
   * @return <kbd>String</kbd> The converted String
   */
  public static String getPatternReplacedWldCrdLbl(String rawLabelName) {

    // Square brackets, parentheses and '.' must be escaped first; done later, the dot escape would
    // also catch the dots inserted for '*' and '?'. Example: "DFC_*.x?" becomes
    // "DFC_.*[.]{1}x.{1}". Other regex characters pass through unescaped.
    String newWldCardLabel = rawLabelName.replace("[", "\\[").replace("]", "\\]");
    newWldCardLabel = newWldCardLabel.replace("(", "\\(").replace(")", "\\)");
    newWldCardLabel = newWldCardLabel.replace(".", "[.]{1}");
    newWldCardLabel = newWldCardLabel.replace("*", ".*");
    newWldCardLabel = newWldCardLabel.replace("?", ".{1}");

    return newWldCardLabel;
  }

  /**
   * <p>
   * This method would do string match value with the pattern replaced label
   * name.
   * 
   * @param compLabel
   *          The String that needs to be compared
   * @param newWldCardLabel
   *          The pattern replaced label name against which the passed string
   *          would be compared
   * 
   * @return <kbd>boolean</kbd> True if the labels are equal and false when it
   *         doesn't.
   */
  public static boolean checkStringMatch(String compLabel,
      String newWldCardLabel) {
    // matches() needs the whole trimmed label to fit the pattern; the pattern itself is not
    // trimmed.
    return compLabel.trim().matches(newWldCardLabel);
  }
  
  /**
   * method for concatenating given input strings.
   * @param messages
   *          strings to be concatenated
   * @return concatenated message
   */
  public static String concatStr(String... messages) {
      // A null element is appended as the text "null", and no arguments give an empty string.
      StringBuilder strBuilder = new StringBuilder();
      for (String msg : messages) {
        strBuilder.append(msg);
      }
      return strBuilder.toString();
  }
  
  /**
   * This method returns the first three letter Upper case of the use case.
   * @param useCases
   *          UseCases
   * @return use case
   */
  public static String getCustomizedUseCase(UseCases useCases) {
    String usecaseValue;
    // Null gives four spaces, one wider than the three-letter codes. The three use cases excluded
    // below keep their full value.
    if (useCases != null) {
      usecaseValue = useCases.getValue();
      if (!useCases.equals(UseCases.CompliSSD) && !useCases.equals(UseCases.SSD2Rv) 
          && !useCases.equals(UseCases.QSSD)){
        // Needs a value of at least three characters; substring throws otherwise.
        usecaseValue = usecaseValue.substring(0, 3).toUpperCase();
      }
    } else {
      usecaseValue = "    ";
    }    
    return usecaseValue;
  }
    
  /**
   * This method returns true if the use case is SSD2Rv or Compli or CompliSSD.
   * @param usecase
   *          UseCases
   * @return true, if compli use case
   */
  public static boolean isCompliUC(String usecase) {
    // Exact, case-sensitive comparison with each use case value; a null usecase throws.
    if (usecase.equals(UseCases.Compli.getValue())
        || usecase.equals(UseCases.SSD2Rv.getValue())
        || usecase.equals(UseCases.CompliSSD.getValue())) {
      return true;
    } else {
      return false;
    }
  }
  
  /**
   * This method is to get the original Variable name for the changed FID_CHECK
   * parameter name in Pcom SSD.
   * 
   * @param varName
   *          the input variable
   * @return actual name of the variable
   */
  public static String getVariableNameForFidCheck(String varName) {
    
    // Strips the "_FIDCHECK" suffix from the variable name, if present.
    if (varName.endsWith(SSDDataConstants.UFIDCHECK)) {
      try {
        // Only one suffix is stripped and case matters, so "A_FIDCHECK_FIDCHECK" gives
        // "A_FIDCHECK".
        varName = varName.substring(0, varName.length() - SSDDataConstants.UFIDCHECK.length());
        return varName;
      } catch (IndexOutOfBoundsException ex) {
        return varName;
      }
    } else {
      return varName;
    }
  }

  /**
   * applies the delimiter between the Strings
   * @param delimiter String
   * @param parameters String
   * @return String
   */
  public static String stringJoinWithDelimiter(String delimiter, 
      String... parameters) {
    // No parameters give an empty string, and nulls are added as "null". Example: "," with "a" and
    // "b" gives "a,b".
    StringJoiner stringJoiner = new StringJoiner(delimiter);
    for (String value : parameters) {
      stringJoiner.add(value);
    }
    return stringJoiner.toString();
  }
  /**
   * This method groups the numbers per input format by replacing comma with dot
   * which should be always there in SSD Reference values under Functions
   * @param value
   *          Decimal value to be formatted
   * @param decimalFormat
   *          the format in which the decimal needs to be embedded
   * @return the formatted value in string
   *         
   */
  public static String formatDecimal(Double value, String decimalFormat){
    // English symbols fix '.' as the decimal separator whatever the default locale, so 2.5 with
    // "0.00" gives "2.50".
    DecimalFormatSymbols symbols = new DecimalFormatSymbols(Locale.ENGLISH);
    DecimalFormat df = new DecimalFormat(decimalFormat, symbols);    
    return df.format(value);
  }
  
  /**
   * this method is used to remove curly brace.
   * @param inputCharSeq
   *          input string
   * @return the input with each part in curly braces replaced by ".*"
   */
  public static String removeCurlyBrace(CharSequence inputCharSeq) {
    // The lazy group takes the shortest span to the next '}', so "A{x}B{yz}" becomes "A.*B.*".
    Pattern patt = Pattern.compile("\\{(.*?)\\}");
    Matcher m = patt.matcher(inputCharSeq);
    StringBuffer sb = new StringBuffer(inputCharSeq.length());

    while (m.find()) {
      String text = m.group(1);
      // quoteReplacement keeps '$' and '\' in the group text literal instead of reading them as
      // group references.
      m.appendReplacement(sb, Matcher.quoteReplacement(text));
      // The group text was just appended at the end and no later full copy fits, so lastIndexOf
      // finds it and replacing from there swaps it for ".*". For an empty "{}", lastIndexOf points
      // at the end, so ".*" is simply appended.
      sb.replace(sb.lastIndexOf(text), sb.length(), ".*");
    }
    m.appendTail(sb);

    return sb.toString();
  }

}
