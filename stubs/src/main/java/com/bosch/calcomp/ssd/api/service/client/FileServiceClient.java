/*
 * Replacement of the outside file-service client (com.bosch.calcomp.ssd.api.service.client), written from
 * its caller in this project (ExcelUtils.getFilesFromServer). Stand-in for the file server: the files are
 * read from a local folder, the store, named by the system property cssd.filestore and laid out as
 * <store>/<tool>/<folder>/<file>.
 */
package com.bosch.calcomp.ssd.api.service.client;

import java.io.IOException;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.nio.file.StandardCopyOption;
import java.util.Arrays;

/**
 * Fetches files from the file store.
 */
public class FileServiceClient {

    /** System property naming the store folder. */
    public static final String FILE_STORE_PROPERTY = "cssd.filestore";

    /**
     * Creates a client of the store named by the system property cssd.filestore.
     */
    public FileServiceClient() {
        // the store is looked up on each request
    }

    /**
     * Copies {@code <store>/<tool>/<folder>/<file>} to the local path when the local file is missing or
     * its contents differ.
     *
     * @param tool the tool's folder in the store, e.g. "cssd"
     * @param folder the folder, e.g. "external_report"
     * @param file the file name, e.g. "disclosure.jpg"
     * @param localPath where the file goes
     * @return true when the file was copied; false when the contents are the same, no store is set or the
     *         store has no such file
     * @throws IOException when the file cannot be read or written
     */
    public boolean getFileIfDifferent(String tool, String folder, String file, String localPath)
            throws IOException {
        String store = System.getProperty(FILE_STORE_PROPERTY);
        if (store == null || store.isEmpty()) {
            return false;
        }
        Path source = Paths.get(store, tool, folder, file);
        if (!Files.isRegularFile(source)) {
            return false;
        }
        Path target = Paths.get(localPath);
        byte[] contents = Files.readAllBytes(source);
        if (Files.isRegularFile(target) && Arrays.equals(contents, Files.readAllBytes(target))) {
            return false;
        }
        Files.copy(source, target, StandardCopyOption.REPLACE_EXISTING);
        return true;
    }
}
