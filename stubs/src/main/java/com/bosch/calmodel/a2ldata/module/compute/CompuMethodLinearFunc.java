/*
 * Replacement of the outside A2L data-model library (com.bosch.calmodel.a2ldata), written from its
 * callers in this project: the LINEAR conversion.
 */
package com.bosch.calmodel.a2ldata.module.compute;

/**
 * LINEAR conversion with COEFFS_LINEAR a b: physical = a * raw + b.
 */
public class CompuMethodLinearFunc extends ConversionType {

    private final double[] binCoeffs;

    /**
     * @param binCoeffs the coefficients a, b
     */
    public CompuMethodLinearFunc(double[] binCoeffs) {
        this.binCoeffs = binCoeffs;
    }

    /**
     * @return the coefficients a, b of physical = a * raw + b
     */
    public double[] getBinCoeffs() {
        return binCoeffs;
    }

    /**
     * @param raw the raw value
     * @return a * raw + b as text
     */
    public String toPhys(double raw) {
        return Double.toString(binCoeffs[0] * raw + binCoeffs[1]);
    }
}
