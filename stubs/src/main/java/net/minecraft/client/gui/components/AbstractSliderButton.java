// Stand-in for the game's slider.
package net.minecraft.client.gui.components;

import net.minecraft.network.chat.Component;

public abstract class AbstractSliderButton extends AbstractWidget {
    protected double f_93577_;

    public AbstractSliderButton(int x, int y, int w, int h, Component message, double value) { super(x, y, w, h, message); this.f_93577_ = value; }

    protected abstract void m_5695_();
    protected abstract void m_5697_();

    /** Dragging the slider to a fraction of its width. */
    public void setValue(double value) {
        if (!f_93623_) return;
        f_93577_ = Math.max(0, Math.min(1, value));
        m_5697_();
        m_5695_();
    }
}
