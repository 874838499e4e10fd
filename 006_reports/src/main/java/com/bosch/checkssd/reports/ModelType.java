package com.bosch.checkssd.reports;

/** Defines the Enum for all different type of models. */
public enum ModelType {
    /** Label rule model. */
    LABEL_RULE_MODEL,
    /** Value Label model. */
    VALUE_LABEL_MODEL,
    /** MPCRV label model. */
    MPCRV_LABEL,
    /** VBLK label model. */
    VBLK_LABEL
}
