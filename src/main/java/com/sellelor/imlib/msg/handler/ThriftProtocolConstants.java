/*
 * Shared Thrift binary factory: non-strict reads, strict writes, strings capped at 2 * 1024 * 1024
 * = 2097152 bytes, container size unlimited (-1).
 */
package com.sellelor.imlib.msg.handler;

import org.apache.thrift.protocol.TBinaryProtocol;
import org.apache.thrift.protocol.TProtocolFactory;

public interface ThriftProtocolConstants {
    static final TProtocolFactory PROTOCOL_FACTORY = new TBinaryProtocol.Factory(false, true,
            2 * 1024 * 1024L, -1L);
}
