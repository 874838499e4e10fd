/*
 * Holds an address, a count, a transform method and an increment that callers set and read back.
 * Its evaluation computes nothing from them and returns an empty string.
 */
package com.bosch.ssd.datamodel.constantfunctions;

import com.bosch.ssd.datamodel.mathterm.ConstFunctions;
import com.bosch.ssd.datamodel.util.TransMethod;

public class BytesFunc extends ConstFunctions {

    private String address;
    private int num;
    private TransMethod transformMethod;
    private int increament;

    public String getAddress() {
        return address;
    }

    public void setAddress(String address) {
        this.address = address;
    }

    public void setNum(int num) {
        this.num = num;
    }

    public void setTransformMethod(TransMethod transformMethod) {
        this.transformMethod = transformMethod;
    }

    public void setIncreament(int increament) {
        this.increament = increament;
    }

    public int getNum() {
        return this.num;
    }

    public TransMethod getTransformMethod() {
        return this.transformMethod;
    }

    public int getIncreament() {
        return this.increament;
    }

    /**
     * Always yields the empty string, whatever the stored fields hold.
     */
    @Override
    public String getMathTermElement() {

        return "";
    }

}
