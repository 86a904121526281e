package com.sellelor.uc.base.file;

/**
 * 文件服务器下载器
 */
public interface FSDownloader
{
    /**
     * 下载urlString指定的文件, 保存到saveFullPath
     * @return 0 成功, -1 失败
     */
    int download(String urlString, String saveFullPath);
    
} // end of FSDownloader interface
