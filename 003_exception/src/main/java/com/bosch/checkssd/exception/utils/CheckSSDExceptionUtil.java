/*
 * Static helper that walks an exception's cause chain down to its deepest throwable.
 */
package com.bosch.checkssd.exception.utils;

public final class CheckSSDExceptionUtil {
    
    private CheckSSDExceptionUtil() {
    }
    
    public static Throwable getCause(Throwable e) {
        Throwable cause = null;
        Throwable result = e;

        // Stops at a null or self-referencing cause; for example, A caused by B caused by C yields
        // C.
        while ((cause = result.getCause()) != null && (result != cause)) {
            result = cause;
        }
        return result;
    }

}
