/*
 * Replacement of the outside A2L data-model library (com.bosch.calmodel.a2ldata), written from its
 * callers in this project: a MEASUREMENT block.
 */
package com.bosch.calmodel.a2ldata.module.measure;

/**
 * A MEASUREMENT: datatype, ECU address and array dimensions.
 */
public class Measurement {

    private final String dataType;
    private String ecuAddr;
    private int arraySize = -1;
    private int[] matrixDim;

    /**
     * @param dataType the datatype keyword, e.g. UWORD
     */
    public Measurement(String dataType) {
        this.dataType = dataType;
    }

    /**
     * @return the datatype keyword, e.g. UBYTE, SWORD, FLOAT32_IEEE
     */
    public String getDataType() {
        return dataType;
    }

    /**
     * @return ECU_ADDRESS as "0x"-prefixed hex text, or null when absent
     */
    public String getEcuAddr() {
        return ecuAddr;
    }

    /**
     * @param ecuAddr ECU_ADDRESS as "0x"-prefixed hex text
     */
    public void setEcuAddr(String ecuAddr) {
        this.ecuAddr = ecuAddr;
    }

    /**
     * @return ARRAY_SIZE, or -1 when absent
     */
    public int getArraySize() {
        return arraySize;
    }

    /**
     * @param arraySize ARRAY_SIZE
     */
    public void setArraySize(int arraySize) {
        this.arraySize = arraySize;
    }

    /**
     * @return MATRIX_DIM, or null when absent
     */
    public int[] getMatrixDim() {
        return matrixDim;
    }

    /**
     * @param matrixDim MATRIX_DIM
     */
    public void setMatrixDim(int[] matrixDim) {
        this.matrixDim = matrixDim;
    }
}
