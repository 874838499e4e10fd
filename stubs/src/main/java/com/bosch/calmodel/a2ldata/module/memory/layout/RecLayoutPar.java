/*
 * Replacement of the outside A2L data-model library (com.bosch.calmodel.a2ldata), written from its
 * callers in this project: one entry of a RECORD_LAYOUT.
 */
package com.bosch.calmodel.a2ldata.module.memory.layout;

/**
 * One positioned entry of a RECORD_LAYOUT, e.g. "FNC_VALUES 1 UWORD ROW_DIR DIRECT".
 * <p>
 * Codes: {@link #getType()} 1 FNC_VALUES, 2 NO_AXIS_PTS_X, 3 NO_AXIS_PTS_Y, 4 AXIS_PTS_X, 5 AXIS_PTS_Y, 0 any
 * other entry; {@link #getDataType()} 1 UBYTE, 2 SBYTE, 3 UWORD, 4 SWORD, 5 ULONG, 6 SLONG, 7 FLOAT32_IEEE,
 * 8 FLOAT64_IEEE, 9 A_UINT64, 10 A_INT64, -1 other; {@link #getIndexMode()} 10 COLUMN_DIR, 11 ROW_DIR,
 * 12 ALTERNATE_CURVES, 13 ALTERNATE_WITH_X, 14 ALTERNATE_WITH_Y, 0 none (axis entries).
 */
public class RecLayoutPar {

    private final String name;
    private final byte type;
    private final int position;
    private final byte dataType;
    private final int indexMode;

    /**
     * @param name the entry's keyword, e.g. FNC_VALUES
     * @param type the entry's kind code
     * @param position the entry's position in the record
     * @param dataType the datatype code
     * @param indexMode the index-mode code
     */
    public RecLayoutPar(String name, byte type, int position, byte dataType, int indexMode) {
        this.name = name;
        this.type = type;
        this.position = position;
        this.dataType = dataType;
        this.indexMode = indexMode;
    }

    /**
     * @return the entry's keyword as written, e.g. FNC_VALUES, AXIS_PTS_X, NO_AXIS_PTS_X
     */
    public String getName() {
        return name;
    }

    /**
     * @return the entry's kind: 1 FNC_VALUES, 2 NO_AXIS_PTS_X, 3 NO_AXIS_PTS_Y, 4 AXIS_PTS_X, 5 AXIS_PTS_Y,
     *         0 other
     */
    public byte getType() {
        return type;
    }

    /**
     * @return the position in the record (entries are stored in this order)
     */
    public int getPosition() {
        return position;
    }

    /**
     * @return the datatype: 1 UBYTE, 2 SBYTE, 3 UWORD, 4 SWORD, 5 ULONG, 6 SLONG, 7 FLOAT32_IEEE,
     *         8 FLOAT64_IEEE, 9 A_UINT64, 10 A_INT64, -1 other
     */
    public byte getDataType() {
        return dataType;
    }

    /**
     * @return the FNC_VALUES index mode in memory: 10 COLUMN_DIR, 11 ROW_DIR, 12 ALTERNATE_CURVES,
     *         13 ALTERNATE_WITH_X, 14 ALTERNATE_WITH_Y; 0 for other entries (map data holds [y][x] in every mode)
     */
    public int getIndexMode() {
        return indexMode;
    }
}
