/*
 * Replacement of the outside shape-analysis library (com.bosch.calcomp.shapeanalysis.VO), written from its
 * caller in this project (ValidateMPCRVLblRule, rule CHECKWINDOW on CURVE labels): the window analysis of
 * a curve.
 *
 * Definition used here. The curve's points are (x, y) = (X axis value, curve value); the 5-argument form
 * keeps only the points with xMin <= x <= xMax. A segment joins two neighbouring points and has the slope
 * (y2 - y1) / (x2 - x1).
 * - With gradient limits (deltaP1, deltaP2 not both 0.0), every slope must lie in
 *   [min(deltaP1, deltaP2), max(deltaP1, deltaP2)]; a window is a maximal run of neighbouring segments
 *   whose slopes lie outside.
 * - Without them (1-argument form, or both 0.0, which the caller passes when the rule gave only the x
 *   range), the curve must run in one direction: the sign of last y - first y, or, when they are equal,
 *   the direction of its first rising or falling segment. A window is a maximal run of segments, none
 *   going in that direction, that contains at least one segment going against it (flat segments do not
 *   end a window).
 * No window means the curve has the expected shape.
 */
package com.bosch.calcomp.shapeanalysis.VO;

import com.bosch.calmodel.caldataphy.AtomicValuePhy;
import com.bosch.calmodel.caldataphy.CalDataAxis;
import com.bosch.calmodel.caldataphy.CalDataPhy;
import com.bosch.calmodel.caldataphy.CalDataPhyCurve;

/**
 * Window analysis of a curve, run when the object is created (see the definition at the top of the
 * file).
 */
public class WindowAnalysisVO {

    /**
     * Why the analysis could not run.
     */
    public enum ErrorState {
        /** The data is not a curve. */
        NOT_A_CURVE,
        /** The curve's values or axis points are texts. */
        TEXT_VALUES,
        /** The axis or the values are missing, or their counts differ. */
        MISSING_VALUES,
        /** The axis points do not strictly increase. */
        AXIS_NOT_INCREASING,
        /** Fewer than two points lie in the analysed x range. */
        TOO_FEW_POINTS
    }

    private ErrorState errorState;

    private String errorText;

    private int windows;

    /**
     * Analyses the whole curve for windows against its direction.
     *
     * @param calDataPhy the curve
     */
    public WindowAnalysisVO(CalDataPhy calDataPhy) {
        analyse(calDataPhy, Double.NEGATIVE_INFINITY, Double.POSITIVE_INFINITY, 0.0, 0.0);
    }

    /**
     * Analyses the curve in the x range [xMin, xMax], against the gradient limits when they are not both
     * 0.0, else against its direction.
     *
     * @param calDataPhy the curve
     * @param xMin range start
     * @param xMax range end
     * @param deltaP1 gradient limit 1
     * @param deltaP2 gradient limit 2
     */
    public WindowAnalysisVO(CalDataPhy calDataPhy, double xMin, double xMax, double deltaP1, double deltaP2) {
        analyse(calDataPhy, xMin, xMax, deltaP1, deltaP2);
    }

    /**
     * @return true when the analysis could not run
     */
    public boolean hasError() {
        return errorState != null;
    }

    /**
     * @return why the analysis could not run, null when it ran
     */
    public ErrorState getErrorState() {
        return errorState;
    }

    /**
     * @return the error message, null when the analysis ran
     */
    public String getErrorText() {
        return errorText;
    }

    /**
     * @return the number of windows found (0 when the curve has the expected shape)
     */
    public int numWindows() {
        return windows;
    }

    private void analyse(CalDataPhy calDataPhy, double xMin, double xMax, double deltaP1, double deltaP2) {
        if (!(calDataPhy instanceof CalDataPhyCurve)) {
            setError(ErrorState.NOT_A_CURVE, "not a curve");
            return;
        }
        CalDataPhyCurve curve = (CalDataPhyCurve) calDataPhy;
        CalDataAxis axis = curve.getCalDataAxisX();
        if (curve.isText() || (axis != null && axis.isText())) {
            setError(ErrorState.TEXT_VALUES, "the curve holds texts, not numbers");
            return;
        }
        AtomicValuePhy[] values = curve.getAtomicValuePhy();
        AtomicValuePhy[] points = axis == null ? null : axis.getAtomicValuePhy();
        if (values == null || points == null || values.length != points.length) {
            setError(ErrorState.MISSING_VALUES, "the axis points or values are missing or differ in number");
            return;
        }
        int count = 0;
        double[] x = new double[points.length];
        double[] y = new double[points.length];
        for (int i = 0; i < points.length; i++) {
            double pointX = points[i].getDValue();
            if (i > 0 && pointX <= points[i - 1].getDValue()) {
                setError(ErrorState.AXIS_NOT_INCREASING, "the axis points do not strictly increase");
                return;
            }
            if (pointX >= xMin && pointX <= xMax) {
                x[count] = pointX;
                y[count] = values[i].getDValue();
                count++;
            }
        }
        if (count < 2) {
            setError(ErrorState.TOO_FEW_POINTS, "less than two points in the x range [" + xMin + ", " + xMax + "]");
            return;
        }
        if (deltaP1 == 0.0 && deltaP2 == 0.0) {
            windows = countWindowsAgainstDirection(y, count);
        } else {
            windows = countWindowsOutsideGradients(x, y, count, Math.min(deltaP1, deltaP2), Math.max(deltaP1, deltaP2));
        }
    }

    /**
     * Counts the runs of segments whose slope lies outside [low, high].
     */
    private static int countWindowsOutsideGradients(double[] x, double[] y, int count, double low, double high) {
        int result = 0;
        boolean inWindow = false;
        for (int i = 1; i < count; i++) {
            double slope = (y[i] - y[i - 1]) / (x[i] - x[i - 1]);
            boolean outside = slope < low || slope > high;
            if (outside && !inWindow) {
                result++;
            }
            inWindow = outside;
        }
        return result;
    }

    /**
     * Counts the runs of segments going against the curve's direction; flat segments do not end a run.
     */
    private static int countWindowsAgainstDirection(double[] y, int count) {
        double direction = Math.signum(y[count - 1] - y[0]);
        for (int i = 1; i < count && direction == 0.0; i++) {
            direction = Math.signum(y[i] - y[i - 1]);
        }
        int result = 0;
        boolean inWindow = false;
        for (int i = 1; i < count; i++) {
            double step = Math.signum(y[i] - y[i - 1]);
            if (step == -direction && step != 0.0) {
                if (!inWindow) {
                    result++;
                }
                inWindow = true;
            } else if (step == direction) {
                inWindow = false;
            }
        }
        return result;
    }

    private void setError(ErrorState state, String text) {
        errorState = state;
        errorText = text;
    }
}
