// Stand-in for Forge's movement input event.
package net.minecraftforge.client.event;

import net.minecraft.client.player.Input;
import net.minecraftforge.eventbus.api.Event;

/**
 * Carries no player, unlike Forge's.
 */
public class MovementInputUpdateEvent extends Event {
    private final Input input;

    public MovementInputUpdateEvent(Input input) { this.input = input; }
    public Input getInput() { return input; }
}
