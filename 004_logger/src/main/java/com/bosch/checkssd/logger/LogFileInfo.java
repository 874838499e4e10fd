/*
 * Holds the logging settings in one mutable enum constant, so all callers share the same config
 * path, pattern, log file path and file name through INSTANCE or getInstance.
 */
package com.bosch.checkssd.logger;

public enum LogFileInfo {

    INSTANCE;

    private String configFilePath = "log4j.properties";

    private String logPattern = "%%iCDM [%-5p] - %d{dd MMM yyyy, HH:mm:ss} - %m%n";

    private final String BASE_FILE_PATH = System.getenv("AppData") + "\\CSSD";

    /**
     * Must come after BASE_FILE_PATH, since an initialiser cannot read a later instance field; if
     * AppData is unset, getenv returns null and this path begins with "null".
     */
    private String logFilePath = BASE_FILE_PATH + "\\CheckSSD.LOG";

    private String logFileName = "CheckSSD.LOG";

    /**
     * @return the instance
     */
    public static LogFileInfo getInstance() {
        return INSTANCE;
    }

    /**
     * @return the configFilePath
     */
    public String getConfigFilePath() {
        return configFilePath;
    }

    /**
     * @param configFilePath
     *            the configFilePath to set
     */
    public void setConfigFilePath(String configFilePath) {
        this.configFilePath = configFilePath;
    }

    /**
     * @return the logFilePath
     */
    public String getLogFilePath() {
        return logFilePath;
    }

    /**
     * Changes only the path; logFileName is not updated to match.
     */
    public void setLogFilePath(String path) {
        this.logFilePath = path;
    }

    public String getLogFileName() {
        return logFileName;
    }

    public void setLogFileName(String fileName) {
        this.logFileName = fileName;
    }

    public void setLogPattern(String pattern) {
        this.logPattern = pattern;
    }

    public String getLogPattern() {
        return this.logPattern;
    }

}
