package com.sellelor.uc.biz.msgmgr;

import java.io.Serializable;

/**
 * A comment on a shared document, as the new-comment broadcast carries it; the broadcast's URI names the
 * comment by its creation time.
 */
public class FileComments implements Serializable {
    private static final long serialVersionUID = 1L;

    public long createTime;
}
