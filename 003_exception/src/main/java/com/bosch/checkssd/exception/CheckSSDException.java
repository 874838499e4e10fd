/*
 * Checked exception that carries an integer error code as well as the usual message and cause; the
 * public constants are the codes callers pass in, and getErrorCode returns whichever one was set.
 */
package com.bosch.checkssd.exception;

public class CheckSSDException extends Exception {
    private static final long serialVersionUID = 1L;
    public static final int UNEXPECTED_ERROR = -999;
    public static final int ERROR_DUE_TO_EVALUATION = -1001;
    public static final int ERROR_DURING_REPORTGENERATION = -1002;
    public static final int ERROR_DURING_LBL_RULES_VALIDATION = -1003;

    /**
     * Stays 0 when built through a constructor that takes no code, which differs from every
     * constant defined here.
     */
    private int errorCode;

    public CheckSSDException(Throwable exception) {
        super(exception);
    }

    public CheckSSDException(final int errorCode, final String message) {
        super(message);
        this.errorCode = errorCode;
    }

    public CheckSSDException(final int errorCode, final Throwable cause) {
        super(cause);
        this.errorCode = errorCode;
    }

    public CheckSSDException(final int errorCode, final String message, final Throwable cause) {
        super(message, cause);
        this.errorCode = errorCode;
    }

    public CheckSSDException(String message) {
        super(message);
    }

    public CheckSSDException(String message, Throwable cause) {
        super(message, cause);
    }

    /**
     * Final, so subclasses cannot change how the code is reported.
     */
    public final int getErrorCode() {
        return this.errorCode;
    }

}
