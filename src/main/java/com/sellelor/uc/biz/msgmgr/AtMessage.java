package com.sellelor.uc.biz.msgmgr;

import com.sellelor.uc.biz.contact.Contacter;

import java.io.Serializable;

/**
 * A message of a group chat that mentions the user: the group (toId), the sender and the message seq.
 */
public class AtMessage implements Serializable {
    private static final long serialVersionUID = 1L;

    public int toId;
    public int fromId;
    public long msgSeq;
    public Contacter contacter;
    public int type;

    /** Mentions are the same when their message seqs are. */
    @Override
    public boolean equals(Object o) {
        return o instanceof AtMessage && ((AtMessage) o).msgSeq == msgSeq;
    }

    @Override
    public int hashCode() {
        return (int) (msgSeq ^ (msgSeq >>> 32));
    }
}
