/*
 * Converts between doubles and raw long encodings selected by a data-type byte, and adds small
 * numeric helpers. toPhy decodes and toInt encodes. Codes 2, 4 and 6 are read as signed over 8, 16
 * or 32 bits, code 7 is an IEEE-754 single and code 8 a double. Their bit fields are packed by
 * f32IEEE2L/f64IEEE2L and unpacked by longToF32IEEE/longToF64IEEE. isEquals gives the exact
 * comparison the encoders use for their zero test, and no member keeps state.
 */
package com.bosch.checkssd.datamodel.util;

import java.math.BigDecimal;
import java.math.BigInteger;

public class SSDMathUtils {

	private SSDMathUtils() {

	}

	/**
	 * Picks a decimal count for data. The first i from 0 to 6 where data*10^i lies within 1e-8 of
	 * a whole number gives the count, at least 1; otherwise factorial clamped to 7..10 is kept.
	 * For example, 0.125 gives 3, 2.5 gives 1, and 1/3 with factorial 3 gives 7.
	 */
	public static int formatDouble(final double data, int factorial) {

		int n = (factorial < 7) ? 7 : factorial;
		// maximum 10 decimal places
		n = (n > 10) ? 10 : n;
		double dec = 1.0;
		for (int i = 0; i < 7; i++) {
			if ((Math.abs(data * dec) % 1.0) <= .00000001 || (Math.abs(data * dec) % 1.0) >= 1.0 - .00000001) {
				n = (i == 0) ? i + 1 : i;
				break;
			} else {
				dec *= 10.0;
			}
		}

		final int newFactorial = n;

		double d = 100000000;
		for (int i = newFactorial; i == 0; i--) {
			d /= 10.0;
		}
		double dd = Math.abs(data);
		int i = newFactorial;
		// From 1e8 up, each power of ten that |data| reaches costs one decimal, never below 0: 5e8
		// gets 1 from the first loop and leaves here with 0.
		while (d <= dd && i > 0) {
			i--;
			d *= 10.0;
		}
		return i;
	}

	/**
	 * Decodes the low 32 bits of value as an IEEE-754 single by hand. For example, 0x3F400000 has
	 * exponent field 126 and fraction 0x400000, giving (1 + 0.5) / 2^1 = 0.75.
	 */
	public static double longToF32IEEE(final Long value) {
		final double bias = 127.0;
		// With the bits above 31 clear, the shift leaves only the sign bit, 0 or 1, and
		// Math.pow(-1, sign) turns it into the factor 1 or -1.
		final double sign = value >> 31;
		// >> binds tighter than &, so this is the 8-bit exponent field (value >> 23) & 0xFF.
		final double exp = value >> 23 & 0xFF;
		final double frac = value & 0x7FFFFF;
		final double bit23 = 8388608.0;
		// Exponent field 255 (infinity or NaN) falls to the ±1e308 branch. Fields 127 to 254 scale
		// up, 1 to 126 scale down, and 0 is subnormal or zero.
		if (exp <= 2 * bias) {
			if (exp >= bias) {
				return Math.pow(-1, sign) * (1 + frac / bit23) * Math.pow(2, exp - bias);
			} else if (exp > 0) {
				return Math.pow(-1, sign) * (1 + frac / bit23) / Math.pow(2, bias - exp);
			} else if (frac > 0) {
				return Math.pow(-1, sign) * frac / bit23 / Math.pow(2, bias - 1);
			} else {
				return 0.0;
			}
		} else {
			return Math.pow(-1, sign) * 1e308;
		}
	}

	/**
	 * Applies the same decoding to a 64-bit double: an 11-bit exponent, bias 1023, and a 52-bit
	 * fraction masked by l1 = 2^52 - 1 and scaled by l2 = 2^52.
	 */
	public static double longToF64IEEE(final Long value) {
		final double bias = 1023.0;
		// For a negative long the arithmetic shift gives -1 rather than 1, and Math.pow(-1, -1) is
		// still -1, so the sign factor comes out as expected.
		final double sign = value >> 63;
		final double exp = value >> 52 & 0x7FF;
		final long l1 = new BigInteger("FFFFFFFFFFFFF", 16).longValue();
		final long l2 = new BigInteger("10000000000000", 16).longValue();
		final double frac = value & l1;

		if (exp <= 2 * bias) {
			if (exp >= bias) {

				return Math.pow(-1, sign) * (1 + frac / l2) * Math.pow(2, exp - bias);

			} else if (exp > 0) {

				return Math.pow(-1, sign) * (1 + frac / l2) / Math.pow(2, bias - exp);

			} else if (frac > 0) {

				return Math.pow(-1, sign) * frac / l2 / Math.pow(2, bias - 1);

			} else {
				return 0.0;
			}
		} else {
			return Math.pow(-1, sign) * 1e308;
		}
	}

	/**
	 * For codes below 7, an even code's value has 2^8, 2^16 or 2^32 subtracted once it reaches
	 * half that range, so code 2 with 200 gives 200 - 256 = -56. Odd codes get offset 0 and pass
	 * through, codes 7 and 8 decode IEEE bits, and codes above 8 return 0.0.
	 */
	public static double toPhy(final Long internalValue, final byte dataType) {

		double phyVal = 0.0;

		if (dataType < 7) {
			final double p6 = getValueBasedOnDataType(dataType);
			final double b = (internalValue >= p6 / 2.0 ? 1 : 0) * p6;
			phyVal = internalValue - b;
		} else if (dataType >= 7) {

			if (dataType == 7) {
				phyVal = longToF32IEEE(internalValue);
			} else if (dataType == 8) {
				phyVal = longToF64IEEE(internalValue);
			}
		}

		return phyVal;
	}

	/**
	 * Reverses toPhy. Codes 7 and 8 go to the nearest IEEE encoding; the others are masked to
	 * their width by toIntOtherDT, so -56 with code 2 comes back as 200.
	 */
	public static Long toInt(final double phyVal, final byte dataType) {

		Double dVal = phyVal;
		if (dataType != 7 && dataType != 8) {

			final double p6 = getValueBasedOnDataType(dataType);
			dVal = dVal - (dVal >= p6 / 2.0 ? 1 : 0) * (long) p6;
			return SSDMathUtils.toIntOtherDT(dataType, dVal);
		} else {
			return SSDMathUtils.toIntFloatDT(dataType, dVal);
		}
	}

	/**
	 * Caps the value at the width's maximum, then masks it to 8, 16 or 32 bits. Negatives wrap to
	 * two's complement (-1 with code 3 gives 65535), and 300 with code 1 gives 255. Any code
	 * outside 1 to 6 returns null.
	 */
	public static Long toIntOtherDT(final byte dataType, final Double dVal) {

		Long intVal = null;
		Double newDVal = dVal;
		if (dataType == 1 || dataType == 2) {

			if (newDVal > 255) {
				newDVal = (double) 0xFF;
			}
			intVal = new BigInteger("FF", 16).longValue();
			// byteValue narrows through int, so 255.0 becomes the byte -1, which the 0xFF mask
			// turns back into 255.
			intVal = Integer.valueOf(newDVal.byteValue()) & intVal;
		} else if (dataType == 3 || dataType == 4) {

			if (newDVal > 65535) {
				newDVal = 65535.0;
			}
			intVal = new BigInteger("FFFF", 16).longValue();
			intVal = newDVal.intValue() & intVal;
		} else if (dataType == 5 || dataType == 6) {
			if (newDVal > 4294967295.0) {
				newDVal = 4294967295.0;
			}
			intVal = new BigInteger("FFFFFFFF", 16).longValue();
			intVal = newDVal.longValue() & intVal;
		}
		return intVal;
	}

	/**
	 * Encodes twice, rounded (rFlag 1) and truncated (rFlag 0), decodes both, and keeps the one
	 * whose value lies nearer dVal. A tie keeps the truncated ll2, and codes other than 7 and 8
	 * return 0.
	 */
	public static Long toIntFloatDT(final byte dataType, final Double dVal) {

		Long ll1 = 0L;
		Long ll2 = 0L;
		double dVal1 = 0.0;
		double dVal2 = 0.0;

		if (dataType == 7) {

			ll1 = SSDMathUtils.f32IEEE2L(dVal, 1);
			dVal1 = longToF32IEEE(ll1);
			ll2 = SSDMathUtils.f32IEEE2L(dVal, 0);
			dVal2 = longToF32IEEE(ll2);
		} else if (dataType == 8) {

			ll1 = SSDMathUtils.f64IEEE2L(dVal, 1);
			dVal1 = longToF64IEEE(ll1);
			ll2 = SSDMathUtils.f64IEEE2L(dVal, 0);
			dVal2 = longToF64IEEE(ll2);
		}

		final Long intVal;

		if (ll1 != ll2) {

			intVal = (Math.abs(dVal - dVal1) < Math.abs(dVal - dVal2)) ? ll1 : ll2;
		} else {
			intVal = ll1;
		}

		return intVal;
	}

	/**
	 * Builds single-precision bits by halving or doubling the magnitude until its integer part is
	 * 1. For example, 1.0 stops at once with cnt 0, exponent 127 and fraction 0, giving
	 * 0x3F800000.
	 */
	public static Long f32IEEE2L(final double phyVal, final int rFlag) {

		double exp;
		double frac;
		double iPart;
		double fraction;
		double sign;
		double modf;
		int num = 0;
		int num1 = 0;
		int num2 = 0;
		double newPhyVal = phyVal;

		sign = 0.0;
		// Negative input sets the sign bit and works on the magnitude; -0.0 is not below 0.0, so
		// it encodes with sign 0.
		if (newPhyVal < 0.0) {
			sign = 1.0;
			newPhyVal *= -1.0;
		}
		if (isEquals(newPhyVal, 0.0)) {
			frac = exp = 0.0;
		} else {
			double bias = 127.0;
			int cnt = -1;
			double e = 1.0;
			// Below 1 the value is doubled until its integer part reaches 1, in at most 127
			// passes, which leaves exponent 1. For example, 0.75 needs one doubling to 1.5, giving
			// exponent 126 and fraction 0.5.
			if (newPhyVal < 1.0) {

				do {
					modf = newPhyVal * e;
					iPart = (long) modf;
					fraction = modf - iPart;
					e *= 2.0;
					cnt++;
				} while (iPart < 1.0 && cnt < bias - 1.0);

				exp = bias - cnt;
			} else {

				// At 1 or above the value is halved until its integer part is at most 1; the first
				// pass divides by 1, so cnt counts the halvings.
				do {
					modf = newPhyVal / e;
					iPart = (long) modf;
					fraction = modf - iPart;
					e *= 2.0;
					cnt++;
				} while (iPart > 1.0);

				exp = bias + cnt;
			}

			num = cnt == (long) bias - 1 ? 1 : 0;
			num1 = isNotEqual(fraction, 0.0) ? 1 : 0;
			num2 = num > 0 && num1 > 0 ? 1 : 0;

			final double bit23 = 8388608.0;
			frac = (fraction - num2) * bit23;

			// rFlag 1 adds half a unit so the cast below rounds to nearest. If that reaches 2^23,
			// the carry lands in the exponent, because the fields are summed rather than ORed.
			frac += 0.5 * rFlag;
		}
		return ((long) sign << 31) + ((long) exp << 23) + (long) frac;
	}

	/**
	 * Uses the same algorithm for doubles, with bias 1023, at most 1023 doublings and a 52-bit
	 * fraction; the fields are added at bits 63, 52 and 0.
	 */
	public static Long f64IEEE2L(final double phyVal, final int rFlag) {

		double numerator;
		double fraction;
		double ipart;
		double exp;
		double frac;
		double sign;
		int num = 0;
		int num1 = 0;
		int num2 = 0;
		double newPhyVal = phyVal;
		sign = 0.0;
		if (newPhyVal < 0.0) {
			sign = 1.0;
			newPhyVal *= -1.0;
		}
		if (isEquals(newPhyVal, 0.0)) {
			frac = exp = 0.0;
		} else {
			int cnt = -1;
			double bias = 1023.0;
			double e = 1.0;
			if (newPhyVal < 1.0) {

				do {
					numerator = newPhyVal * e;
					ipart = (long) numerator;
					fraction = numerator - ipart;
					e *= 2.0;
					cnt++;
				} while (ipart < 1.0 && cnt < bias - 1.0);

				exp = bias - cnt;
			} else {

				do {
					numerator = newPhyVal / e;
					ipart = (long) numerator;
					fraction = numerator - ipart;
					e *= 2.0;
					cnt++;
				} while (ipart > 1.0);

				exp = bias + cnt;
			}

			num = cnt == (long) bias - 1 ? 1 : 0;
			num1 = isNotEqual(fraction, 0.0) ? 1 : 0;
			num2 = num > 0 && num1 > 0 ? 1 : 0;

			long bit52 = new BigInteger("10000000000000", 16).longValue();
			frac = (fraction - num2) * bit52;
			frac += 0.5 * rFlag;
		}
		return ((long) sign << 63) + ((long) exp << 52) + (long) frac;
	}

	/**
	 * Returns the range size 2^8, 2^16 or 2^32 for codes 2, 4 and 6, which toPhy and toInt use as
	 * the signed offset. Every other code gets 0, so no offset applies.
	 */
	public static double getValueBasedOnDataType(final byte dataType) {

		double val = 0.0;
		if (dataType == 2) {
			val = 256.0;
		}

		if (dataType == 4) {
			val = 65536.0;
		}

		if (dataType == 6) {
			val = 4294967296.0;
		}

		return val;
	}

	/**
	 * Turns dVal into a whole bound. It is truncated toward zero, then GT adds 1 and LT subtracts
	 * 1, so GT with 2.7 gives 3 and LT with -2.3 gives -3. Other operators keep the truncated
	 * value, and a null op or dVal throws NullPointerException.
	 */
	public static double getDCValue(Operator op, Double dVal) {

		double dc = 0;

		if (dVal > 0) {
			dc = Math.floor(dVal);
		}
		if (dVal < 0) {
			dc = Math.ceil(dVal);
		}
		if (op.equals(Operator.GT)) {
			dc += 1;
		} else if (op.equals(Operator.LT)) {
			dc -= 1;
		}
		return dc;
	}

	/**
	 * Compares exactly, with no tolerance. BigDecimal.valueOf goes through Double.toString and
	 * compareTo ignores scale, so 0.0 and -0.0 count as equal. NaN or infinity makes valueOf throw
	 * NumberFormatException, which yields false.
	 */
	public static boolean isEquals(final double value1, final double value2) {
		try {
			if (BigDecimal.valueOf(value1).compareTo(BigDecimal.valueOf(value2)) == 0) {
				return true;
			} else {
				return false;
			}
		} catch (NumberFormatException ne) {
			return false;
		}
	}

	/**
	 * As a result, NaN counts as not equal to everything, itself included.
	 */
	public static boolean isNotEqual(final double value1, final double value2) {
		return !isEquals(value1, value2);
	}

}
