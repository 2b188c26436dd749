// Stand-in for the game's screen: init at a window size, widgets, render, close.
package net.minecraft.client.gui.screens;

import net.minecraft.client.Minecraft;
import net.minecraft.client.gui.Font;
import net.minecraft.client.gui.GuiGraphics;
import net.minecraft.client.gui.components.AbstractWidget;
import net.minecraft.network.chat.Component;

import java.util.ArrayList;
import java.util.List;

public abstract class Screen {
    protected final Component f_96539_;
    protected int f_96543_;
    protected int f_96544_;
    protected Font f_96547_;
    private final List<AbstractWidget> widgets = new ArrayList<>();

    protected Screen(Component title) { this.f_96539_ = title; }

    public Component getTitle() { return f_96539_; }
    public List<AbstractWidget> widgets() { return widgets; }

    public void init(Minecraft mc, int width, int height) {
        f_96547_ = mc.f_91062_;
        f_96543_ = width;
        f_96544_ = height;
        m_232761_();
    }

    protected void m_7856_() {}
    protected void m_232761_() { widgets.clear(); m_7856_(); }
    protected <T extends AbstractWidget> T m_142416_(T widget) { widgets.add(widget); return widget; }
    /**
     * Focus is not set by this stub, unlike the game's screen.
     */
    protected void m_264313_(AbstractWidget widget) {}
    /**
     * Draws no backdrop here, unlike the game's screen.
     */
    public void m_280273_(GuiGraphics graphics) {}
    public void m_88315_(GuiGraphics graphics, int mouseX, int mouseY, float partialTick) { for (AbstractWidget w : widgets) w.render(graphics); }
    public void m_7379_() { Minecraft.m_91087_().m_91152_(null); }
    public boolean m_7043_() { return true; }
}
