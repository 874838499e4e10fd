package com.bosch.checkssd.datamodel.rule;

/**
 * Holds the working data of one bit rule evaluation. The 32-entry arrays cover bit numbers 0 to
 * 31. bitMask, bitStr and bitChkByte have four rows, and each bitStr row has 33 slots, one more
 * than the 32 bit positions.
 */
public class BitRuleModel {
	private int bitCnt = 0;
	/**< Count of entered bit value*/
	private int[] bitNum = new int[32];
	/**< Bit Number (0-31)*/
	private int[] bitVal = new int[32];
	/**< Value of BIT corresponding to the particular bit Number*/
	private long[][] bitMask = new long[4][32];
	/**< Mask for bit in 4 Byte */
	private char[][] bitStr = new char[4][33];
	/**< Binary representation of the characters in physical value*/
	private int bitBytes = 0;
	/**< No. of Bytes for bit mask*/
	private int[] bitChkByte = new int[4];
	/**< No. of Bytes to be checked Corresponding to Addr Offset*/
	private int bitErr;
	/**< Bit Rule Err */
	private int lblValIndex;
	/**< In Case of VAL_BLK Labels*/



	/**
	 * This method provides the number of bits defined in
	 * the bit rule.
	 *
	 * @return <code>int</code> - The bit count.
	 */
	public int getBitCnt() {
		return bitCnt;
	}
	/**
	 * This method sets the number of bits defined in the bit rule.
	 *
	 * @param bitCnt
	 *            <code>int</code> - Bit Count.
	 */
	public void setBitCnt(int bitCnt) {
		this.bitCnt = bitCnt;
	}
	/**
	 * This method provides the the bit numbers defined in the bit rule.
	 *
	 * @return <code>int[]</code> - The array of bit numbers.
	 */
	public int[] getBitNum() {
		// Getters and setters copy the arrays, so callers cannot change this model's
		// one-dimensional arrays. A null argument to a setter throws NullPointerException.
		return bitNum.clone();
	}
	/**
	 * This method sets the bit numbers defined in the bit rule.
	 *
	 * @param bitNum
	 *            <code>int[]</code> - Array of bit numbers.
	 */
	public void setBitNum(int[] bitNum) {
		this.bitNum = bitNum.clone();
	}
	/**
	 * This method provides the bit values defined in the bit rule.
	 *
	 * @return <code>int[]</code> - The array of bit values.
	 */
	public int[] getBitVal() {
		return bitVal.clone();
	}
	/**
	 * This method sets the bit values defined in the bit rule.
	 *
	 * @param bitVal
	 *            <code>int[]</code> - Array of bit values.
	 */
	public void setBitVal(int[] bitVal) {
		this.bitVal = bitVal.clone();
	}
	/**
	 * This method provides the bit masks.
	 *
	 * @return <code>long[][]</code> - Bit masks.
	 */
	public long[][] getBitMask() {
		// clone on a two-dimensional array copies only the outer array, so the rows stay shared
		// with the caller.
		return bitMask.clone();
	}
	/**
	 * This method sets the bit masks.
	 *
	 * @param bitMask
	 *            <code>long[][]</code> - Bit masks
	 */
	public void setBitMask(long[][] bitMask) {
		// The rows of the passed array are shared here as well, so later changes to them show up
		// in this model.
		this.bitMask = bitMask.clone();
	}
	/**
	 * This method provides the bit string.
	 *
	 * @return <code>char[][]</code> - Bit string
	 */
	public char[][] getBitStr() {
		return bitStr.clone();
	}
	/**
	 * This method sets the bit string.
	 *
	 * @param bitStr
	 *            <code>char[][]</code> - Bit string.
	 */
	public void setBitStr(char[][] bitStr) {
		this.bitStr = bitStr.clone();
	}
	/**
	 * This method provides the number of byte that has been defined for the bit rule.
	 *
	 * @return <code>int</code> - Number of bytes to check.
	 */
	public int getBitBytes() {
		return bitBytes;
	}
	/**
	 * This method sets the number of bytes that has been defined for the bit rule.
	 *
	 * @param bitBytes
	 *            <code>int</code> - Number of bytes to check.
	 */
	public void setBitBytes(int bitBytes) {
		this.bitBytes = bitBytes;
	}
	/**
	 * This method provides a list of bytes corresponding to the bits defined in the
	 * bit rule.
	 *
	 * @return <code>int[]</code> - The list of bytes.
	 */
	public int[] getBitChkByte() {
		return bitChkByte.clone();
	}
	/**
	 * This method sets a list of bytes corresponding to the bits defined in the
	 * bit rule.
	 *
	 * @param bitChkByte
	 *            <code>int[]</code> - List of bytes.
	 */
	public void setBitChkByte(int[] bitChkByte) {
		this.bitChkByte = bitChkByte.clone();
	}
	/**
	 * This method provides the bit rule error.
	 *
	 * @return <code>int</code> - Error number.
	 */
	public int getBitErr() {
		return bitErr;
	}
	/**
	 * This method sets the bit rule error.
	 *
	 * @param bitErr
	 *            <code>int</code> - Error Number.
	 */
	public void setBitErr(int bitErr) {
		this.bitErr = bitErr;
	}
	/**
	 * This method provides the index for Characteristic in case
	 * of VAL_BLK.
	 *
	 * @return <code>int</code> - The label value index.
	 */
	public int getLblValIndex() {
		return lblValIndex;
	}
	/**
	 * This method sets the index for Characteristic in case
	 * of VAL_BLK.
	 *
	 * @param lblValIndex
	 *            <code>int</code> - The label value index.
	 */
	public void setLblValIndex(int lblValIndex) {
		this.lblValIndex = lblValIndex;
	}
}
