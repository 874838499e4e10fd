/*
 * Replacement of the outside common-utilities library (com.bosch.calcomp.commonutil), written from its
 * callers in this project: null-safe string, collection and file helpers.
 */
package com.bosch.calcomp.commonutil;

import java.io.File;
import java.util.Collection;
import java.util.List;
import java.util.Map;

/**
 * Null-safe helpers.
 */
public final class CommonUtils {

    private CommonUtils() {
    }

    /**
     * Joins the text of each part, with no separator.
     *
     * @param parts the parts
     * @return the joined text
     */
    public static String concatenate(Object... parts) {
        StringBuilder builder = new StringBuilder();
        for (Object part : parts) {
            builder.append(part);
        }
        return builder.toString();
    }

    /**
     * Returns the user's application-data folder: APPDATA where it is set, else the home folder.
     *
     * @return the folder
     */
    public static String getSystemUserAppDataPath() {
        String appData = System.getenv("APPDATA");
        return appData != null ? appData : System.getProperty("user.home");
    }

    /**
     * @param s the text
     * @return true when s is null, empty or only white space
     */
    public static boolean isEmptyString(String s) {
        return s == null || s.trim().isEmpty();
    }

    /**
     * @param s the text
     * @return true when s is neither null nor empty
     */
    public static boolean isNotEmptyString(String s) {
        return !isEmptyString(s);
    }

    /**
     * @param a first text, may be null
     * @param b second text, may be null
     * @return true when both are null or equal ignoring case
     */
    public static boolean isEqualIgnoreCase(String a, String b) {
        return a == null ? b == null : a.equalsIgnoreCase(b);
    }

    /**
     * @param a first text, may be null
     * @param b second text, may be null
     * @return the negation of {@link #isEqualIgnoreCase(String, String)}
     */
    public static boolean isNotEqualIgnoreCase(String a, String b) {
        return !isEqualIgnoreCase(a, b);
    }

    /**
     * @param a first text, may be null
     * @param b second text, may be null
     * @return true when both are null or equal
     */
    public static boolean isEquals(String a, String b) {
        return a == null ? b == null : a.equals(b);
    }

    /**
     * @param file the file
     * @return true when file is null or does not exist
     */
    public static boolean isFileNotExists(File file) {
        return file == null || !file.exists();
    }

    /**
     * @param file the folder
     * @return true when file is null or not a folder
     */
    public static boolean isNotValidDirectory(File file) {
        return file == null || !file.isDirectory();
    }

    /**
     * @param o a collection, map or array
     * @return true when o is not null and holds at least one element
     */
    public static boolean isNotEmpty(Object o) {
        if (o instanceof Collection) {
            return !((Collection<?>) o).isEmpty();
        }
        if (o instanceof Map) {
            return !((Map<?, ?>) o).isEmpty();
        }
        if (o instanceof Object[]) {
            return ((Object[]) o).length > 0;
        }
        return o != null;
    }

    /**
     * @param o a collection, map or array
     * @return true when o is null or holds no element
     */
    public static boolean isNullOrEmpty(Object o) {
        return !isNotEmpty(o);
    }

    /**
     * @param o the object
     * @return true when o is not null
     */
    public static boolean isNotNull(Object o) {
        return o != null;
    }

    /**
     * @param o the object
     * @return true when o is null
     */
    public static boolean isNull(Object o) {
        return o == null;
    }

    /**
     * @param list the list, may be null
     * @param s the element
     * @return true when the list holds s
     */
    public static boolean listContains(List<String> list, String s) {
        return list != null && list.contains(s);
    }

    /**
     * @param list the list, may be null
     * @param s the element
     * @return the negation of {@link #listContains(List, String)}
     */
    public static boolean listNotContains(List<String> list, String s) {
        return !listContains(list, s);
    }

    /**
     * @param s the text, may be null
     * @param part the part
     * @return true when s holds part
     */
    public static boolean stringContains(String s, String part) {
        return s != null && part != null && s.contains(part);
    }

    /**
     * @param s the text, may be null
     * @param part the part
     * @return the negation of {@link #stringContains(String, String)}
     */
    public static boolean stringNotContains(String s, String part) {
        return !stringContains(s, part);
    }

    /**
     * @param s the text, may be null
     * @param suffix the end
     * @return true unless s ends with suffix
     */
    public static boolean stringNotEndsWith(String s, String suffix) {
        return !(s != null && suffix != null && s.endsWith(suffix));
    }

    /**
     * @param s the text, may be null
     * @param prefix the start
     * @return true when s starts with prefix
     */
    public static boolean stringStartsWith(String s, String prefix) {
        return s != null && prefix != null && s.startsWith(prefix);
    }
}
