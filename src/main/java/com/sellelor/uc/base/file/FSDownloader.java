package com.sellelor.uc.base.file;

/** 
 * 文件服务器下载器：把URL指向的文件保存到本地
 */
public interface FSDownloader
{
    /** 
     * @return 0 when the file is saved at saveFullPath, -1 otherwise
     */
    int download(String urlString, String saveFullPath);
}
