/*
 * Wraps the list of the user's uploaded files, each entry pairing a file type name with a download
 * location. The list is stored and returned as given, so a null or empty list passes through
 * unchanged.
 */
package tech.mango.mvp.beans;

import java.util.List;

/** The files that the user has uploaded, one per file type. */
public class RecordFilesResponse {

    private List<RecordFile> files;

    public RecordFilesResponse(List<RecordFile> files) {
        this.files = files;
    }

    public List<RecordFile> getFiles() {
        return files;
    }

    /** One uploaded file: its type (such as KTP_PHOTO) and where to download it. */
    public static class RecordFile {

        private String fileType;
        private String url;

        public RecordFile(String fileType, String url) {
            this.fileType = fileType;
            this.url = url;
        }

        public String getFileType() {
            return fileType;
        }

        public String getUrl() {
            return url;
        }
    }
}
