// Stand-in for ProtocolLib's entry point (see README.md).
package com.comphenix.protocol;

public final class ProtocolLibrary {

    private static final ProtocolManager protocolManager = new ProtocolManager();

    public static ProtocolManager getProtocolManager() {
        return protocolManager;
    }
}
