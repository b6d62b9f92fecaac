package com.renrano.saiapplication.Model;

import android.net.Uri;

/**
 * A document picked for upload on the temple and vendor registration forms. fileName is the
 * name of the document slot (the button that picked it); two picks for the same slot are equal,
 * so a new pick replaces the earlier one in the list.
 */
public class FileUpload {

    private String fileName;
    private String filePath;
    private Uri fileUri;
    private String fieldName;

    public FileUpload(String fileName, String filePath, Uri fileUri) {
        this(fileName, filePath, fileUri, null);
    }

    public FileUpload(String fileName, String filePath, Uri fileUri, String fieldName) {
        this.fileName = fileName;
        this.filePath = filePath;
        this.fileUri = fileUri;
        this.fieldName = fieldName;
    }

    public String getFileName() {
        return fileName;
    }

    public String getFilePath() {
        return filePath;
    }

    public String getFieldName() {
        return fieldName;
    }

    @Override
    public boolean equals(Object o) {
        if (this == o) {
            return true;
        }
        if (!(o instanceof FileUpload)) {
            return false;
        }
        FileUpload other = (FileUpload) o;
        return fileName == null ? other.fileName == null : fileName.equals(other.fileName);
    }

    @Override
    public int hashCode() {
        return fileName == null ? 0 : fileName.hashCode();
    }
}
