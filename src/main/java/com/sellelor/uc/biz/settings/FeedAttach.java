/*
 * Parcelable attachment descriptor with a name, a type and a path. writeToParcel and the Parcel
 * constructor must keep the same field order. Equality and hashing rest on fileName alone.
 */
package com.sellelor.uc.biz.settings;

import android.os.Parcel;
import android.os.Parcelable;

public class FeedAttach implements android.os.Parcelable{
    public String fileName;
    public int fileType;
    public String filePath;
    
    public FeedAttach(String fileName, String filePath, int fileType) {
        super();
        this.fileName = fileName;
        this.fileType = fileType;
        this.filePath = filePath;
    }
    
    @Override
    public int describeContents()
    {
        return 0;
    }
    
    /**
     * Only fileName and fileType are written, so an object rebuilt through CREATOR has a null
     * filePath.
     */
    @Override
    public void writeToParcel(android.os.Parcel dest, int flags)
    {
        // 注意，此处的写顺序，必须与FeedAttach(Parcel)中的读取顺序一致
        dest.writeString(fileName);
        dest.writeInt(fileType);
    }
    
    /**
     * Android uses this to rebuild instances and arrays from a Parcel. It delegates to the
     * protected Parcel constructor.
     */
    public static final Creator<FeedAttach> CREATOR = new Creator<FeedAttach>() {
        
        @Override
        public FeedAttach[] newArray(int size)
        {
            return new FeedAttach[size];
        }
        
        @Override
        public FeedAttach createFromParcel(Parcel source)
        {
            return new FeedAttach(source);
        }
    };
    
    public FeedAttach() {
    }
    
    /** 构造函数，通过Parcel对象创建实例 */
    protected FeedAttach(Parcel in){
        // 注意，此处的读顺序，必须与writeToParcel()中的写入顺序一致
        this.fileName = in.readString();
        this.fileType = in.readInt();
    }
    
    /**
     * Two attachments with equal names are equal whatever their type or path, and two null names
     * are also equal. In a HashSet, such attachments collapse to one entry.
     */
    @Override
    public boolean equals(Object o) {
        if (this == o) {
            return true;
        }
        if (!(o instanceof FeedAttach)) {
            return false;
        }
        
        FeedAttach that = (FeedAttach) o;
        
        boolean result = true;
        if (fileName != null) {
            result = fileName.equals(that.fileName);
        } else if (that.fileName != null) {
            result = false;
        }
        
        return result;
    }
    
    /**
     * Matches equals: equal names give equal hashes, and a null name hashes to 0.
     */
    @Override
    public int hashCode() {
        return fileName != null ? fileName.hashCode() : 0;
    }
}
