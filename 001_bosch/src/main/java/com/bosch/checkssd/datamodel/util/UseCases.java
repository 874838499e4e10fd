package com.bosch.checkssd.datamodel.util;

/**
 * Use cases of the SSD rule blocks. The value is the text the reports show and compare, e.g.
 * "C-SSD", "SSD2Rv" or "Q-SSD". Except for CompliSSD, SSD2Rv and QSSD the reports use the first
 * three characters of the value in upper case, so every value has at least three characters.
 * C_SSD_A, C_SSD_B and Q_SSD are the names the use-case switch knows for the C-SSD and Q-SSD
 * use cases; the rest of the code uses CompliSSD and QSSD.
 */
public enum UseCases {

	MFT("MFT"),
	SSD("SSD"),
	APP("AppChk"),
	CAL("Cal4Comp"),
	Review("Review"),
	C_SSD_A("C-SSD"),
	C_SSD_B("C-SSD"),
	SSD2Rv("SSD2Rv"),
	Q_SSD("Q-SSD"),
	Compli("Compli"),
	CompliSSD("C-SSD"),
	QSSD("Q-SSD");

	/**
	 * The display text of the use case.
	 */
	private final String value;

	private UseCases(final String value) {
		this.value = value;
	}

	/**
	 * @return the display text of the use case, e.g. "C-SSD"
	 */
	public String getValue() {
		return this.value;
	}
}
