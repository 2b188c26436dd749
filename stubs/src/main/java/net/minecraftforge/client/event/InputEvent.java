// Stand-in for Forge's input events.
package net.minecraftforge.client.event;

import net.minecraft.client.KeyMapping;
import net.minecraftforge.eventbus.api.Event;

public class InputEvent extends Event {
    /**
     * Carries no hand or mouse button, unlike Forge's event.
     */
    public static class InteractionKeyMappingTriggered extends InputEvent {
        private final KeyMapping key;
        private boolean swingHand = true;

        public InteractionKeyMappingTriggered(KeyMapping key) { this.key = key; }
        public KeyMapping getKeyMapping() { return key; }
        public void setSwingHand(boolean swing) { swingHand = swing; }
        public boolean shouldSwingHand() { return swingHand; }
    }

    public static class MouseScrollingEvent extends InputEvent {
        private final double delta;

        public MouseScrollingEvent(double delta) { this.delta = delta; }
        public double getScrollDelta() { return delta; }
    }
}
