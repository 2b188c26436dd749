// Stand-in for Forge's server lifecycle hooks.
package net.minecraftforge.server;

import net.minecraft.server.MinecraftServer;

public final class ServerLifecycleHooks {
    private ServerLifecycleHooks() {}

    private static MinecraftServer current;

    public static MinecraftServer getCurrentServer() { return current; }
    /**
     * Forge has no such setter and records the server itself as it starts.
     */
    public static void setCurrentServer(MinecraftServer server) { current = server; }
}
