// Stand-in for ProtocolLib (not the real library).
package com.comphenix.protocol.reflect;

public class FieldAccessException extends RuntimeException {
    public FieldAccessException(String message) { super(message); }
}
