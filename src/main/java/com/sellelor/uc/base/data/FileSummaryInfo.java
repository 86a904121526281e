/*
 * Row type for the file_summary_info table, with at most one row per distinct fs_url because of
 * the unique index, and file_id generated by the database. The no-argument constructor plus a
 * getter and setter for every private field are what Room uses to read and write the columns.
 */
package com.sellelor.uc.base.data;

import android.arch.persistence.room.ColumnInfo;
import android.arch.persistence.room.Entity;
import android.arch.persistence.room.Index;
import android.arch.persistence.room.PrimaryKey;
import android.support.annotation.Keep;

@Keep
@Entity(tableName = "file_summary_info", indices = {@Index(value = "fs_url", unique = true)})
public class FileSummaryInfo {
    // With autoGenerate, a fileId of 0 counts as unset on insert, and SQLite assigns the next id.
    @PrimaryKey(autoGenerate = true)
    @ColumnInfo(name = "file_id")
    private int fileId;
    @ColumnInfo(name = "fs_url")
    private String fsUrl;
    @ColumnInfo(name = "file_name")
    private String fileName;
    @ColumnInfo(name = "file_suffix")
    private String fileSuffix;
    @ColumnInfo(name = "count")
    private int count;

    public FileSummaryInfo() {
    }

    public FileSummaryInfo(int id, String fsUrl, String fileName, String fileSuffix, int count) {
        // Only positive ids are copied, so an id of 0 or -1 leaves fileId at 0 and the database
        // assigns an id on insert.
        if (id > 0) {
            this.fileId = id;
        }
        this.fsUrl = fsUrl;
        this.fileName = fileName;
        this.fileSuffix = fileSuffix;
        this.count = count;
    }

    public int getFileId() {
        return fileId;
    }

    public void setFileId(int fileId) {
        this.fileId = fileId;
    }

    public String getFsUrl() {
        return fsUrl;
    }

    public void setFsUrl(String fsUrl) {
        this.fsUrl = fsUrl;
    }

    public String getFileName() {
        return fileName;
    }

    public void setFileName(String fileName) {
        this.fileName = fileName;
    }

    public String getFileSuffix() {
        return fileSuffix;
    }

    public void setFileSuffix(String fileSuffix) {
        this.fileSuffix = fileSuffix;
    }

    public int getCount() {
        return count;
    }

    public void setCount(int count) {
        this.count = count;
    }
}
