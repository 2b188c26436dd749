// Stand-in for Forge's client connection events.
package net.minecraftforge.client.event;

import net.minecraftforge.eventbus.api.Event;

/**
 * No player or connection, unlike Forge's.
 */
public class ClientPlayerNetworkEvent extends Event {
    public static class LoggingIn extends ClientPlayerNetworkEvent {}
    public static class LoggingOut extends ClientPlayerNetworkEvent {}
    public static class Clone extends ClientPlayerNetworkEvent {}
}
