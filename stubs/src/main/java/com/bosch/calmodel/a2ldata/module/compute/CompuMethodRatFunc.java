/*
 * Replacement of the outside A2L data-model library (com.bosch.calmodel.a2ldata), written from its
 * callers in this project: the RAT_FUNC conversion.
 */
package com.bosch.calmodel.a2ldata.module.compute;

/**
 * RAT_FUNC conversion with COEFFS a b c d e f: raw = (a p^2 + b p + c) / (d p^2 + e p + f), p physical.
 */
public class CompuMethodRatFunc extends ConversionType {

    private final double[] binCoeffs;

    /**
     * @param binCoeffs the coefficients a to f
     */
    public CompuMethodRatFunc(double[] binCoeffs) {
        this.binCoeffs = binCoeffs;
    }

    /**
     * @return the coefficients a to f
     */
    public double[] getBinCoeffs() {
        return binCoeffs;
    }

    /**
     * @param phys the physical value
     * @return the raw value (not rounded)
     */
    public double toInt(double phys) {
        double[] c = binCoeffs;
        return (c[0] * phys * phys + c[1] * phys + c[2]) / (c[3] * phys * phys + c[4] * phys + c[5]);
    }

    /**
     * Solves raw = (a p^2 + b p + c) / (d p^2 + e p + f) for p; of two roots the larger one.
     *
     * @param raw the raw value
     * @return the physical value as text
     */
    public String toPhys(double raw) {
        double[] c = binCoeffs;
        double qa = c[0] - c[3] * raw;
        double qb = c[1] - c[4] * raw;
        double qc = c[2] - c[5] * raw;
        double phys = qa == 0.0 ? -qc / qb : (-qb + Math.sqrt(qb * qb - 4 * qa * qc)) / (2 * qa);
        return Double.toString(phys);
    }
}
