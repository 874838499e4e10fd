/*
 * Replacement of the outside calibration-data model library (com.bosch.calmodel.caldataphy), written from
 * its callers in this project: a string label.
 */
package com.bosch.calmodel.caldataphy;

import java.util.Arrays;

/**
 * Physical data of an ASCII label: one value per character (its code as number), followed by a 0 terminator.
 */
public class CalDataPhyAscii extends CalDataPhy {

    private static final long serialVersionUID = 1L;

    private AtomicValuePhy[] atomicValuePhy;

    private int noOfCharacter;

    /**
     * Returns the character codes, terminator last.
     *
     * @return the codes
     */
    public AtomicValuePhy[] getAtomicValuePhy() {
        return atomicValuePhy;
    }

    /**
     * Returns the number of characters, without the terminator.
     *
     * @return the count
     */
    public int getNoOfCharacter() {
        return noOfCharacter;
    }

    /**
     * Builds the data of a string: its characters and a 0 terminator.
     *
     * @param value the string
     */
    public void setString(String value) {
        atomicValuePhy = new AtomicValuePhy[value.length() + 1];
        for (int i = 0; i < value.length(); i++) {
            atomicValuePhy[i] = new AtomicValuePhy(value.charAt(i));
        }
        atomicValuePhy[value.length()] = new AtomicValuePhy(0);
        noOfCharacter = value.length();
    }

    @Override
    public boolean equals(Object obj) {
        return super.equals(obj) && noOfCharacter == ((CalDataPhyAscii) obj).noOfCharacter
                && Arrays.equals(atomicValuePhy, ((CalDataPhyAscii) obj).atomicValuePhy);
    }

    @Override
    public int hashCode() {
        return 31 * super.hashCode() + Arrays.hashCode(atomicValuePhy);
    }
}
