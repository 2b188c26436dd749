// Stand-in for Forge's event bus.
package net.minecraftforge.eventbus.api;

import java.util.function.Consumer;

public interface IEventBus {
    <T extends Event> void addListener(Consumer<T> listener);
    void register(Object target);
    /** Posts to every listener of the event's type; true when the event ends canceled. */
    boolean post(Event event);
}
