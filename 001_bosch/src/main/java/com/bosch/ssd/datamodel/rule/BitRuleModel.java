package com.bosch.ssd.datamodel.rule;

/**
 * Holds the result of one bit rule evaluation. It has room for 32 bit entries and 4 rows of masks
 * and strings.
 */
public class BitRuleModel
{
    private int bitCnt = 0;
    private int[] bitNum = new int[32];
    private int[] bitVal = new int[32];
    private long[][] bitMask = new long[4][32];
    /**
     * Each row has 33 characters, one more than the 32 bit entries.
     */
    private char[][] bitStr = new char[4][33];
    private int bitBytes = 0;
    private int[] bitChkByte = new int[4];
    private int bitErr = 0;
    private int lblValIndex = 0;

    /**
     * This is get method of BitCount
     * @return BitCount
     */
    public int getBitCnt()
    {
        return bitCnt;
    }

    /**
     * This is set method of BitCount
     * @param bitCnt BitCount
     */
    public void setBitCnt(int bitCnt)
    {
        this.bitCnt = bitCnt;
    }

    /**
     * This is get method of BitNum
     * @return bitnum array
     */
    public int[] getBitNum()
    {
        // The getters and setters for the one-dimensional arrays copy them, so callers cannot
        // change the stored array. Passing null to a setter throws NullPointerException.
        return bitNum.clone();
    }

    /**
     * This is set method of BitNum
     * @param bitNum 
     */
    public void setBitNum(int[] bitNum)
    {
        this.bitNum = bitNum.clone();
    }

    /**
     * This is get method of BitValue
     * @return bitval array
     */
    public int[] getBitVal()
    {
        return bitVal.clone();
    }

    /**
     * This is set method of BitValue
     * @param bitVal
     */
    public void setBitVal(int[] bitVal)
    {
        this.bitVal = bitVal.clone();
    }

    /**
     * This is get method of bitMask 
     * @return bitmask 
     */
    public long[][] getBitMask()
    {
        // clone on a two-dimensional array copies only the outer array. The rows are shared, so
        // writing into a returned row changes this model.
        return bitMask.clone();
    }

    /**
     * This is set method of BitMask
     * @param bitMask 
     */
    public void setBitMask(long[][] bitMask)
    {
        // As with the getter, only the outer array is copied, so the rows stay shared with the
        // caller's array.
        this.bitMask = bitMask.clone();
    }

    /**
     * This is get method for Bit String
     * @return bit string
     */
    public char[][] getBitStr()
    {
        return bitStr.clone();
    }

    /**
     * This is set method of BitString
     * @param bitStr 
     */
    public void setBitStr(char[][] bitStr)
    {
        this.bitStr = bitStr.clone();
    }

    /**
     * This is get method for BitBytes
     * @return byte 
     */
    public int getBitBytes()
    {
        return bitBytes;
    }

    /**
     * This is set method of BitByte
     * @param bitBytes
     */
    public void setBitBytes(int bitBytes)
    {
        this.bitBytes = bitBytes;
    }

    /**
     * This is get method for BitCheckByte
     * @return bitcheckbyte
     */
    public int[] getBitChkByte()
    {
        return bitChkByte.clone();
    }

    /**
     * This is set method of BitCheckByte
     * @param bitChkByte
     */
    public void setBitChkByte(int[] bitChkByte)
    {
        this.bitChkByte = bitChkByte.clone();
    }

    /**
     * This is get method of bitError
     * @return bitError
     */
    public int getBitErr()
    {
        return bitErr;
    }

    /**
     * This is set method of BitErr
     * @param bitErr
     */
    public void setBitErr(int bitErr)
    {
        this.bitErr = bitErr;
    }

    /**
     * This is get method of Label value index
     * @return lbl value index
     */
    public int getLblValIndex()
    {
        return lblValIndex;
    }

    /**
     * This is set method of LabelValueIndex
     * @param lblValIndex
     */
    public void setLblValIndex(int lblValIndex)
    {
        this.lblValIndex = lblValIndex;
    }
}
