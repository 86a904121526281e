/*
 * Wraps a download's network stream and passes every call through unchanged.
 */
package com.sellelor.uc.base.file;

import java.io.FilterInputStream;
import java.io.InputStream;

/** 
 * 下载时读取网络数据的输入流
 */
public class FlushedInputStream extends FilterInputStream
{
    public FlushedInputStream(InputStream in)
    {
        super(in);
    }
}
