// Stand-in for the game's widget.
package net.minecraft.client.gui.components;

import net.minecraft.client.gui.GuiGraphics;
import net.minecraft.network.chat.Component;

public abstract class AbstractWidget {
    public boolean f_93623_ = true;
    protected int x, y, width, height;
    private Component message;

    protected AbstractWidget(int x, int y, int width, int height, Component message) {
        this.x = x; this.y = y; this.width = width; this.height = height; this.message = message;
    }

    public void m_93666_(Component message) { this.message = message; }
    public Component getMessage() { return message; }
    public void onClick() {}
    /**
     * Only records a line naming the message, marked if inactive; the game's widget draws itself.
     */
    public void render(GuiGraphics graphics) { graphics.drawn.add("widget \"" + message.getString() + "\"" + (f_93623_ ? "" : " (inactive)")); }
}
