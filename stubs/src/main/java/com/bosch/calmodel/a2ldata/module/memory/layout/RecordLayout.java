/*
 * Replacement of the outside A2L data-model library (com.bosch.calmodel.a2ldata), written from its
 * callers in this project: a RECORD_LAYOUT block.
 */
package com.bosch.calmodel.a2ldata.module.memory.layout;

/**
 * A RECORD_LAYOUT: its positioned entries.
 */
public class RecordLayout {

    private final String name;
    private final RecLayoutPar[] parameter;

    /**
     * @param name the layout's name
     * @param parameter the entries, ordered by position
     */
    public RecordLayout(String name, RecLayoutPar[] parameter) {
        this.name = name;
        this.parameter = parameter;
    }

    /**
     * @return the layout's name
     */
    public String getName() {
        return name;
    }

    /**
     * @return the entries, ordered by position
     */
    public RecLayoutPar[] getParameter() {
        return parameter;
    }
}
