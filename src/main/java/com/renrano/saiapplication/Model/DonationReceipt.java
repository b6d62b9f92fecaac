/*
 * Holds a receipt file as raw bytes plus its type, format and name, filled through setters.
 */
package com.renrano.saiapplication.Model;

public class DonationReceipt {

    /**
     * The getter and setter pass the same array reference, so later changes to it by either side
     * show up in this object.
     */
    private byte[] fileByte;
    private String fileType;
    private String fileFormat;
    private String fileName;

    public byte[] getFileByte() {
        return fileByte;
    }

    public void setFileByte(byte[] fileByte) {
        this.fileByte = fileByte;
    }

    public String getFileType() {
        return fileType;
    }

    public void setFileType(String fileType) {
        this.fileType = fileType;
    }

    public String getFileFormat() {
        return fileFormat;
    }

    public void setFileFormat(String fileFormat) {
        this.fileFormat = fileFormat;
    }

    public String getFileName() {
        return fileName;
    }

    public void setFileName(String fileName) {
        this.fileName = fileName;
    }
}
