package com.bosch.ssd.datamodel.util;

import java.math.BigDecimal;
import java.math.BigInteger;

/**
 * <p>
 * Contains the mathematical methods that would be related to parsing of the
 * Data
 * 
 */
public class SSDMathUtils {

  private static final int MAX_ALLOWED_DECIMALS = 7;
  private static final int MAX_ALLOWED_DIGITS = 10;
  private static final double ONE_E_8 = 0.00000001;

  private SSDMathUtils() {
  }

  /**
   * <p>
   * Determines the number of decimal places for the given number, limited by
   * the magnitude of the number.
   * 
   * @param num
   *          the number to be checked
   * @param factorial
   *          the decimal length which needs to be validated against
   * @return number of decimal places within the limit
   */

  public static int formatDouble(double num, int factorial) {
    int newFactorial = factorial;
    int count = newFactorial;
    // The requested length is clamped to 7..10 and only survives when the number has no exact fit
    // within six decimals.
    if (newFactorial < MAX_ALLOWED_DECIMALS)
      newFactorial = MAX_ALLOWED_DECIMALS;
    if (newFactorial > MAX_ALLOWED_DIGITS)
      newFactorial = MAX_ALLOWED_DIGITS;
    count = newFactorial;
    double precision = 1;
    // Finds the fewest decimals that make num whole, within 1e-8: 0.125 gives 3, 1.5 gives 1, and
    // a whole number also gives 1. For 1.0/3 nothing fits, so a request of 5 comes back as 7.
    for (int i = 0; i < MAX_ALLOWED_DECIMALS; i++) {
      if (Math.abs(num * precision) % 1 <= ONE_E_8 || Math.abs(num * precision) % 1 >= 1 - ONE_E_8) {
        count = (i == 0) ? i + 1 : i;
        break;
      }
      precision *= 10;
    }
    newFactorial = count;
    double max = 100000000;
    while (count == 0) {
      max /= 10;
      count--;
    }
    double to_compare_data = Math.abs(num);
    // From 1e8 up, one decimal is dropped per extra integer digit. 123456789.5 first gets 1
    // decimal, then 1e8 <= it removes that one, giving 0.
    while (max <= to_compare_data && (newFactorial > 0)) {
      max *= 10;
      newFactorial--;
    }
    return newFactorial;
  }

  /**
   * Converts the value from long to F32 IEEE.
   * @param value long value
   * @return converted value
   */
  public static double longToF32IEEE(Long value) {
    // value must hold the 32-bit pattern in its low 32 bits; any higher bit would shift into s.
    // Example: 0x3FC00000 gives s 0, e 127 and f 4194304, which is 1.5.
    double signExp = 127.0;
    double s = value >> 31;
    double e = ((value >> 23) & 0xFF);
    double f = (value & 0x7FFFFF);
    double bit23 = 8388608.0;
    // Exponent 255, the IEEE 754 code for infinity and NaN, is returned as plus or minus 1.0E308.
    if (e <= 2.0 * signExp) {
      if (e >= signExp) {
        return Math.pow(-1, s) * (1.0 + (f / bit23)) * Math.pow(2, e - signExp);
      } else if (e > 0.0) {
        return Math.pow(-1, s) * (1.0 + (f / bit23)) / Math.pow(2, signExp - e);
      } else if (f > 0.0) {
        // Exponent 0 is the subnormal case: there is no implicit leading 1, and the value is
        // scaled by 2^-126.
        return Math.pow(-1, s) * (f / bit23) / Math.pow(2, signExp - 1.0);
      } else {
        return 0.0;
      }
    } else {
      return Math.pow(-1, s) * 1.0E+308;
    }
  }

  /**
   * Converts the value from long to F64 IEEE.
   * @param value long value
   * @return converted value
   */
  public static double longToF64IEEE(Long value) {
    double signExp = 1023.0;
    // The arithmetic shift yields -1 rather than 1 when the sign bit is set; Math.pow(-1, -1) is
    // still -1, so the sign comes out right.
    double s = value >> 63;
    double e = ((value >> 52) & 0x7FFL);
    // l1 masks the 52 fraction bits and l2 is 2^52, the weight of the implicit leading 1. Example:
    // 0x3FF8000000000000 decodes to 1.5.
    long l1 = new BigInteger("FFFFFFFFFFFFF", 16).longValue();
    long l2 = new BigInteger("10000000000000", 16).longValue();
    double f = value & l1;
    // Exponent 2047 returns plus or minus 1.0E308 instead of infinity or NaN.
    if (e <= 2.0 * signExp) {
      if (e >= signExp) {
        return Math.pow(-1, s) * (1.0 + (f / l2)) * Math.pow(2, e - signExp);
      } else if (e > 0.0) {
        return Math.pow(-1, s) * (1.0 + (f / l2)) / Math.pow(2, signExp - e);
      } else if (f > 0.0) {
        return Math.pow(-1, s) * (f / l2) / Math.pow(2, signExp - 1.0);
      } else {
        return 0.0;
      }
    } else {
      return Math.pow(-1, s) * 1.0E+308;
    }
  }

  /**
   * Converts the value from internal value to physical value.
   * @param internalValue internal value
   * @param dataType data type
   * @return physical value
   */
  public static double toPhy(Long internalValue, byte dataType) {
    double phyVal = 0.0;
    // Even types 2, 4 and 6 are read as two's complement, so type 2 with 200 gives 200 - 256 =
    // -56. Odd types get range 0 and pass through unchanged; types above 8 give 0.0.
    if (dataType < 7) {
      double range = getValueBasedOnDataType(dataType);
      double dVal = range * (internalValue >= (range / 2.0) ? 1 : 0);
      phyVal = internalValue - dVal;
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
   * Converts physical value to internal value.
   * @param dVal physical value
   * @param dataType data type
   * @return internal value
   */
  public static Long toInt(double dVal, byte dataType) {
    Double phyVal = dVal;
    // Types 7 and 8 are encoded as float and double bit patterns; all other types become unsigned
    // patterns of 8, 16 or 32 bits.
    if (dataType == 7 || dataType == 8) {
      return toIntFloatDT(dataType, phyVal);
    } else {
      double range = getValueBasedOnDataType(dataType);
      phyVal = phyVal - ((phyVal >= (range / 2.0) ? 1 : 0) * range);
    }
    return toIntOtherDT(dataType, phyVal);
  }

  /**
   * To Integer for others Data types
   *
   * @param dataType
   *          Data type
   * @param dVal
   *          physical value
   * @return internal value
   */
  public static Long toIntOtherDT(byte dataType, Double dVal) {
    Long intVal = null;
    Double phyVal = dVal;
    // Values are truncated toward zero, clamped only at the top, then masked, so negatives wrap:
    // type 4 with -1.0 gives 65535. Types outside 1 to 6 leave the result null.
    if (dataType == 1 || dataType == 2) {
      if (phyVal > 255) {
        phyVal = 255.0;
      }
      intVal = new BigInteger("FF", 16).longValue();
      intVal = phyVal.byteValue() & intVal;
    } else if (dataType == 3 || dataType == 4) {
      if (phyVal > 65535) {
        phyVal = 65535.0;
      }
      intVal = new BigInteger("FFFF", 16).longValue();
      intVal = phyVal.intValue() & intVal;
    } else if (dataType == 5
      || dataType == 6) {
      if (phyVal > 4294967295.0) {
        phyVal = 4294967295.0;
      }
      intVal = new BigInteger("FFFFFFFF", 16).longValue();
      intVal = phyVal.longValue() & intVal;
    }
    return intVal;
  }

  /**
   * To Integer for Floating point types
   *
   * @param dataType
   *          Data type
   * @param dVal
   *          physical value
   * @return internal value
   */
  public static Long toIntFloatDT(byte dataType, Double dVal) {
    Double phyVal = dVal;
    Long intVal;
    double f32Phy1 = 0.0;
    double f32Phy2 = 0.0;
    Long rf32Int1 = 0L;
    Long rf32Int2 = 0L;
    // Encodes twice, once with the mantissa rounded (flag 1) and once truncated (flag 0), then
    // keeps whichever decodes closer to the input; on a tie the truncated one wins.
    if (dataType == 7) {
      rf32Int1 = f32IEEE2L(phyVal, 1);
      f32Phy1 = longToF32IEEE(rf32Int1);
      rf32Int2 = f32IEEE2L(phyVal, 0);
      f32Phy2 = longToF32IEEE(rf32Int2);
    } else if (dataType == 8) {
      rf32Int1 = f64IEEE2L(phyVal, 1);
      f32Phy1 = longToF64IEEE(rf32Int1);
      rf32Int2 = f64IEEE2L(phyVal, 0);
      f32Phy2 = longToF64IEEE(rf32Int2);
    }
    if (rf32Int1 != rf32Int2) {
      if ((Math.abs(phyVal - f32Phy1) < (Math.abs(phyVal - f32Phy2)))) {
        intVal = rf32Int1;
      } else {
        intVal = rf32Int2;
      }
    } else {
      intVal = rf32Int1;
    }
    return intVal;
  }

  /**
   * Converts the value from F32 IEEE to Long.
   * @param phyVal physical value
   * @param rFlag flag
   * @return converted value
   */
  public static Long f32IEEE2L(double phyVal, int rFlag) {
    long f32Int = 0;
    double s = 0.0;
    double signExp = 127.0;
    double e;
    double f;
    double Nl = 0.0;
    double Nl_i = 0.0;
    double N = phyVal;
    // The sign is split off first, so the loops below only see a non-negative magnitude.
    if (N < 0.0) {
      s = 1.0;
      N *= (-1);
    }
    if (isEquals(N, 0.0)) {
      e = 0.0;
      f = 0.0;
    } else if (N < 1.0) {
      double div = 1.0;
      int cnt = -1;
      do {
        Nl = (long) (N * div);
        Nl_i = N * div - Nl;
        div *= 2.0;
        cnt++;
      } while (Nl < 1 && cnt < (signExp - 1.0));
      e = (signExp - cnt);
      f = (Nl_i - (cnt == (signExp - 1.0) && isNotEqual(Nl_i, 0.0) ? 1 : 0)) * 8388608.0;
    } else {
      // From 1 up, the value is halved until its integer part is at most 1. 1.5 needs none, giving
      // e 127 and f 0.5 * 2^23 = 4194304, the pattern 0x3FC00000.
      double div = 1.0;
      int cnt = -1;
      do {
        Nl = (long) (N / div);
        Nl_i = N / div - Nl;
        div *= 2.0;
        cnt++;
      } while (Nl > 1);
      e = (signExp + cnt);
      f = (Nl_i - (cnt == (signExp - 1.0) && isNotEqual(Nl_i, 0.0) ? 1 : 0)) * 8388608.0;
    }
    // Adding 0.5 before the cast to long turns truncation of the mantissa into rounding to
    // nearest.
    f += (0.5 * rFlag);
    // The result is an unsigned 32-bit pattern held in a long, the form longToF32IEEE reads back.
    f32Int = ((long) s << 31) + ((long) e << 23) + (long) f;
    return f32Int;
  }

  /**
   * Converts the value from F64 IEEE to Long.
   * @param phyVal physical value
   * @param rFlag flag
   * @return converted value
   */
  public static Long f64IEEE2L(double phyVal, int rFlag) {
    long f64Int = 0;
    double s = 0.0;
    double signExp = 1023.0;
    double e;
    double f;
    double Nl = 0.0;
    double Nl_i = 0.0;
    double N = phyVal;
    if (N < 0.0) {
      s = 1.0;
      N *= (-1);
    }
    // Same scheme as f32IEEE2L, with bias 1023 and a 52-bit fraction scaled by 2^52; cnt stops at
    // 1022.
    if (isEquals(N, 0.0)) {
      e = 0.0;
      f = 0.0;
    } else if (N < 1.0) {
      double div = 1.0;
      int cnt = -1;
      do {
        Nl = (long) (N * div);
        Nl_i = N * div - Nl;
        div *= 2.0;
        cnt++;
      } while (Nl < 1 && cnt < (signExp - 1.0));
      e = (signExp - cnt);
      BigInteger f64Sig = new BigInteger("10000000000000", 16);
      long lng = f64Sig.longValue();
      f = (Nl_i - (cnt == (signExp - 1.0) && isNotEqual(Nl_i, 0.0) ? 1 : 0)) * lng;
    } else {
      double div = 1.0;
      int cnt = -1;
      do {
        Nl = (long) (N / div);
        Nl_i = N / div - Nl;
        div *= 2.0;
        cnt++;
      } while (Nl > 1);
      e = (signExp + cnt);
      BigInteger f64Sig = new BigInteger("10000000000000", 16);
      long lng = f64Sig.longValue();
      f = (Nl_i - (cnt == (signExp - 1.0) && isNotEqual(Nl_i, 0.0) ? 1 : 0)) * lng;
    }
    f += (0.5 * rFlag);
    f64Int = ((long) s << 63) + ((long) e << 52) + (long) f;
    return f64Int;
  }

  /**
   * this method is used to get value based on data type.
   * @param dataType
   *          data type
   * @return Value Based on data type
   */
  public static double getValueBasedOnDataType(byte dataType) {
    // The even type codes are the signed ones and return their full unsigned range of 2^8, 2^16 or
    // 2^32. Every other code gets 0.0, meaning no two's-complement shift.
    if (dataType == 2) {
      return 256.0;
    } else if (dataType == 4) {
      return 65536.0;
    } else if (dataType == 6) {
      return 4294967296.0;
    } else {
      return 0.0;
    }
  }

  /**
   * this method is used to get DC Value.
   * @param operator
   *          operator
   * @param dVal value
   * @return DC value
   */
  public static double getDCValue(Operator operator, Double dVal) {
    // Truncates toward zero, then GT adds one and LT subtracts one. So 2.7 with GT gives 3, -2.7
    // with LT gives -3, and 2.0 with GT also gives 3.
    double dc = 0.0;
    if (dVal > 0.0)
      dc = Math.floor(dVal);
    if (dVal < 0.0)
      dc = Math.ceil(dVal);
    if (operator.equals(Operator.GT))
      dc += 1;
    else if (operator.equals(Operator.LT))
      dc -= 1;
    return dc;
  }

  /**
   * this method returns true if the two double values are equal.
   * @param val1
   *          first value
   * @param val2
   *          second value
   *
   * @return return true if the two values are equal
   */
  public static boolean isEquals(double val1, double val2) {
    // BigDecimal.valueOf works from the Double.toString text, so 0.1 + 0.2 is not equal to 0.3,
    // while 0.0 and -0.0 compare equal. NaN and infinities make valueOf throw, so they are never
    // equal, even to themselves.
    try {
      if (BigDecimal.valueOf(val1).compareTo(BigDecimal.valueOf(val2)) == 0) {
        return true;
      } else {
        return false;
      }
    } catch (NumberFormatException nfe) {
      return false;
    }
  }

  /**
   * this method returns true if the two double values are not equal.
   * @param val1
   *          first value
   * @param val2
   *          second value
   *
   * @return return true if the two values are not equal
   */
  public static boolean isNotEqual(double val1, double val2) {
    // Any NaN or infinite argument therefore makes this true.
    return !isEquals(val1, val2);
  }

}
