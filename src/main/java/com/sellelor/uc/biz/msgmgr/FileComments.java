package com.sellelor.uc.biz.msgmgr;

import java.io.Serializable;

/**
 * A comment on a shared file, as the new-comment broadcast carries it; createTime keys the
 * document it belongs to in the broadcast's address.
 */
public class FileComments implements Serializable {

    private static final long serialVersionUID = 1L;

    public long createTime;
}
