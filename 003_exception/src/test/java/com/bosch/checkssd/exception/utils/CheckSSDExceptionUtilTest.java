/*
 * A root cause is wrapped two levels deep inside a CheckSSDException, and getCause must return
 * that root itself; an exception built only from a message has no cause and comes back unchanged.
 */
package com.bosch.checkssd.exception.utils;

import static org.junit.jupiter.api.Assertions.assertSame;

import com.bosch.checkssd.exception.CheckSSDException;

import org.junit.jupiter.api.Test;

/**
 * The abort path reports the deepest cause of a failed check.
 */
class CheckSSDExceptionUtilTest {

    @Test
    void getCauseReturnsTheDeepestCauseOrTheExceptionItself() {
        IllegalStateException root = new IllegalStateException("root");
        CheckSSDException wrapped = new CheckSSDException(CheckSSDException.UNEXPECTED_ERROR,
                new RuntimeException(root));
        assertSame(root, CheckSSDExceptionUtil.getCause(wrapped));

        CheckSSDException alone = new CheckSSDException(CheckSSDException.UNEXPECTED_ERROR, "alone");
        assertSame(alone, CheckSSDExceptionUtil.getCause(alone));
    }
}
