// Stand-in for ProtocolLib's field access error (see README.md).
package com.comphenix.protocol.reflect;

public class FieldAccessException extends RuntimeException {

    public FieldAccessException(String message) {
        super(message);
    }
}
