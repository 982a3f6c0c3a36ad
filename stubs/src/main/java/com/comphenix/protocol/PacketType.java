// Stand-in for ProtocolLib's packet types (see README.md): the one packet the stand-in server receives.
package com.comphenix.protocol;

public class PacketType {

    public static class Play {

        public static class Client {

            public static final PacketType TAB_COMPLETE = new PacketType();
        }
    }
}
