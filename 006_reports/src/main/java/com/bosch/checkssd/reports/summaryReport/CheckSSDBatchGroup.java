package com.bosch.checkssd.reports.summaryReport;

import java.util.ArrayList;
import java.util.List;

/**
 * The Class CheckSSDBatchGroup stores Batch run file information.
 */
public class CheckSSDBatchGroup {

    /** The a 2 L file. */
    private String a2lfilepath = "";

    /** The ssd files. */
    private final List<String> ssdfilepath = new ArrayList<>();

    /** The data files. */
    private final List<String> datafilepath = new ArrayList<>();

    /**
     * Gets the a 2 L file path.
     *
     * @return the a2lfilepath
     */
    public String getA2lfilepath() {
        return a2lfilepath;
    }

    /**
     * Sets the a2lfilepath.
     *
     * @param a2lfilepath
     *            the new a2lfilepath
     */
    public void setA2lfilepath(String a2lfilepath) {
        this.a2lfilepath = a2lfilepath;
    }

    /**
     * Gets the ssdfilepath.
     *
     * @return the ssdfilepath
     */
    public List<String> getSsdfilepath() {
        // Returns the live list, not a copy; there is no setter, so callers fill in SSD paths by
        // adding to this list directly.
        return ssdfilepath;
    }

    /**
     * Gets the datafilepath.
     *
     * @return the datafilepath
     */
    public List<String> getDatafilepath() {
        // The same holds for data file paths: the list is created once per group and only changes
        // through this reference.
        return datafilepath;
    }

}
