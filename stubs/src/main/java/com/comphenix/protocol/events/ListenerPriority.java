// Stand-in for ProtocolLib's listener priority (see README.md).
package com.comphenix.protocol.events;

public enum ListenerPriority {
    NORMAL
}
