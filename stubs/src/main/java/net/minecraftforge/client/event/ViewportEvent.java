// Stand-in for Forge's fog events.
package net.minecraftforge.client.event;

import net.minecraftforge.eventbus.api.Event;

public class ViewportEvent extends Event {
    public static class ComputeFogColor extends ViewportEvent {
        private float red, green, blue;

        public ComputeFogColor(float r, float g, float b) { red = r; green = g; blue = b; }
        public float getRed() { return red; }
        public float getGreen() { return green; }
        public float getBlue() { return blue; }
        public void setRed(float v) { red = v; }
        public void setGreen(float v) { green = v; }
        public void setBlue(float v) { blue = v; }
    }

    /**
     * Forge only applies these distances when the event is cancelled; this stub just stores them.
     */
    public static class RenderFog extends ViewportEvent {
        private float near, far;

        public RenderFog(float near, float far) { this.near = near; this.far = far; }
        public float getNearPlaneDistance() { return near; }
        public float getFarPlaneDistance() { return far; }
        public void setNearPlaneDistance(float v) { near = v; }
        public void setFarPlaneDistance(float v) { far = v; }
    }
}
