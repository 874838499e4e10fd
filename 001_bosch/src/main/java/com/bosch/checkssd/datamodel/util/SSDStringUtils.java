package com.bosch.checkssd.datamodel.util;

import com.bosch.calcomp.commonutil.CommonUtils;

import java.text.DecimalFormat;
import java.text.DecimalFormatSymbols;
import java.util.Locale;
import java.util.StringJoiner;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class SSDStringUtils {
	private SSDStringUtils() {

	}

	/**
	 * True when the name contains '*' or '?' anywhere.
	 */
	public static boolean isWildCardLabel(final String labelName) {

		if (labelName.contains(SSDDataConstants.STAR_PATTERN) || labelName.contains(SSDDataConstants.QUEST_PATTERN)) {
			return true;
		}
		return false;
	}

	/**
	 * Only presence is checked, not order or pairing: "}a{" also passes.
	 */
	public static boolean checkForOpenCloseCurlyBrackets(final String lblName) {

		if (lblName.contains(SSDDataConstants.OPCURBRACK) && lblName.contains(SSDDataConstants.CLCURBRACK)) {
			return true;
		}
		return false;
	}

	public static boolean checkForOpenCloseSquareBrackets(final String lblName) {
		if (lblName.contains(SSDDataConstants.OPSQUAREBRACK) && lblName.contains(SSDDataConstants.CLSQUAREBRACK)) {
			return true;
		}
		return false;

	}

	public static boolean checkForOpenCloseCurlyBracketsAtStrtEnd(final String lblName) {

		if (lblName.startsWith(SSDDataConstants.OPCURBRACK) && lblName.endsWith(SSDDataConstants.CLCURBRACK)) {
			return true;
		}
		return false;
	}

	public static boolean checkForOpenCloseSquareBracketsAtStrtEnd(final String lblName) {

		if (lblName.startsWith(SSDDataConstants.OPSQUAREBRACK) && lblName.endsWith(SSDDataConstants.CLSQUAREBRACK)) {
			return true;
		}
		return false;
	}

	/**
	 * This method splits the rule info at ':' into its parts.
	 * 
	 * @param ruleInfo
	 *            - Need to give the Rule Info.
	 * @return the parts, or null if the rule info contains no ':'
	 */
	public static String[] getRuleInfo(final String ruleInfo) {

		String[] ruleDetail = null;
		if (CommonUtils.stringContains(ruleInfo, ":")) {
			// Split keeps a leading empty part but drops trailing ones, and the parts are not
			// trimmed, e.g. ":a:b:" gives "", "a", "b".
			ruleDetail = ruleInfo.trim().split(":");
		}
		return ruleDetail;
	}

	public static boolean validateWildCrdLbl(final String wldLabel, final String compLabel) {
		boolean match = false;
		// Without '*' or '?', the result is false even if the labels are identical.
		if (isWildCardLabel(wldLabel)) {
			final String newWldCardLabel = getPatternReplacedWldCrdLbl(wldLabel);
			match = checkStringMatch(compLabel, newWldCardLabel);
		}
		return match;
	}

	/**
	 * Square brackets, parentheses and dots are escaped first, so the dots that ".*" and ".{1}"
	 * bring in stay wildcards, e.g. "DINH_FId.DFC*CA" becomes "DINH_FId[.]{1}DFC.*CA". Other regex
	 * characters pass through unescaped.
	 */
	public static String getPatternReplacedWldCrdLbl(final String rawLabelName) {
		String newWldCardLabel = rawLabelName.replace("[", "\\[").replace("]", "\\]");
		newWldCardLabel = newWldCardLabel.replace("(", "\\(").replace(")", "\\)");
		newWldCardLabel = newWldCardLabel.replace(".", "[.]{1}");
		newWldCardLabel = newWldCardLabel.replace("*", ".*");
		newWldCardLabel = newWldCardLabel.replace("?", ".{1}");

		return newWldCardLabel;
	}

	public static boolean checkStringMatch(final String compLabel, final String newWldCardLabel) {
		// The whole trimmed label must match; the pattern itself is not trimmed.
		return compLabel.trim().matches(newWldCardLabel);
	}

	/**
	 * This method will concatenate multiple strings into one.
	 * 
	 * @param messages
	 *            Strings which to be concatenated
	 * @return String after concatenation
	 */

	public static String concatStr(final String... messages) {

		final StringBuilder strBuilder = new StringBuilder();
		for (final String msg : messages) {
			strBuilder.append(msg);
		}
		return strBuilder.toString();
	}

	/**
	 * This method is used for getting the usecase. Except for CompliSSD, SSD2Rv
	 * and QSSD, the first three characters of the usecase value in upper case
	 * are returned. Without a usecase, four blanks are returned.
	 */
	public static String getCustomizedUseCase(UseCases useCases) {

		// Four blanks without a usecase. Other usecases need a value of at least three characters,
		// or substring throws.
		String usecaseValue = "    ";
		if (useCases != null) {
			usecaseValue = useCases.getValue();
			if (!useCases.equals(UseCases.CompliSSD) && !useCases.equals(UseCases.SSD2Rv)
					&& !useCases.equals(UseCases.QSSD)) {
				usecaseValue = usecaseValue.substring(0, 3).toUpperCase();
			}
		}

		return usecaseValue;
	}

	/**
	 * This Method check whether the given usecase is one of the compli usecase.
	 */
	public static boolean isCompliUC(final String usecase) {
		// This set differs from the exemptions in getCustomizedUseCase: Compli is included and
		// QSSD is not. A null usecase throws.
		if (usecase.equals(UseCases.Compli.getValue()) || usecase.equals(UseCases.SSD2Rv.getValue())
				|| usecase.equals(UseCases.CompliSSD.getValue())) {
			return true;
		}
		return false;
	}

	public static String getVariableNameForFidCheck(final String varName) {
		if (varName.endsWith(SSDDataConstants.UFIDCHECK)) {
			try {
				// 9 is the length of UFIDCHECK, e.g. "ABC_FIDCHECK" gives "ABC".
				return varName.substring(0, varName.length() - 9);
			} catch (final IndexOutOfBoundsException ioobe) {
				return varName;
			}
		}
		return varName;

	}

	/**
	 * No parameters give "", and a null parameter appears as "null".
	 */
	public static String stringJoinWithDelimiter(final String delimiter, final String... parameters) {
		final StringJoiner stringJoiner = new StringJoiner(delimiter);

		for (final String value : parameters) {
			stringJoiner.add(value);
		}

		return stringJoiner.toString();
	}

	public static String formatDecimal(final Double value, final String decimalFormat) {
		// English symbols keep '.' as the decimal separator, whatever the default locale.
		DecimalFormatSymbols symbols = new DecimalFormatSymbols(Locale.ENGLISH);
		final DecimalFormat df = new DecimalFormat(decimalFormat, symbols);
		return df.format(value);
	}

	/**
	 * Removing Curly Braces: every {...} group is replaced by the regex
	 * wildcard ".*".
	 */

	public static String removeCurlyBrace(CharSequence inputCharSeq) {
		// The match is lazy, so each {...} group is replaced on its own: "a{x}b{y}" gives
		// "a.*b.*". Braces do not nest: "{a{b}}" gives ".*}".
		Pattern patt = Pattern.compile("\\{(.*?)\\}");
		Matcher m = patt.matcher(inputCharSeq);
		StringBuffer sb = new StringBuffer(inputCharSeq.length());
		while (m.find()) {
			String text = m.group(1);
			m.appendReplacement(sb, Matcher.quoteReplacement(text));
			// The group text was just appended last, so its last index marks where ".*" goes. An
			// empty group "{}" still yields ".*".
			sb.replace(sb.lastIndexOf(text), sb.length(), ".*");
		}
		m.appendTail(sb);

		return sb.toString();
	}

}
