// Stand-in for the game's text field: max length, hint, filter and responder.
package net.minecraft.client.gui.components;

import net.minecraft.client.gui.Font;
import net.minecraft.client.gui.GuiGraphics;
import net.minecraft.network.chat.Component;

import java.util.function.Consumer;
import java.util.function.Predicate;

public class EditBox extends AbstractWidget {
    private String value = "";
    private int maxLength = 32;
    private Component hint;
    private Predicate<String> filter = s -> true;
    private Consumer<String> responder;

    public EditBox(Font font, int x, int y, int w, int h, Component message) { super(x, y, w, h, message); }

    /**
     * The cut passes through the filter here, so a rejecting filter leaves the text too long; the
     * game's field cuts without the filter.
     */
    public void m_94199_(int max) { maxLength = max; if (value.length() > max) m_94144_(value.substring(0, max)); }
    public void m_257771_(Component hint) { this.hint = hint; }
    public void m_94153_(Predicate<String> filter) { this.filter = filter; }
    public void m_94151_(Consumer<String> responder) { this.responder = responder; }
    public String m_94155_() { return value; }

    public void m_94144_(String text) {
        if (!filter.test(text)) return;
        value = text.length() > maxLength ? text.substring(0, maxLength) : text;
        if (responder != null) responder.accept(value);
    }

    /** Typing replaces the text, as select-all and type would. */
    public void type(String text) { m_94144_(text); }

    @Override
    public void render(GuiGraphics graphics) {
        graphics.drawn.add("field \"" + getMessage().getString() + "\" = \"" + value + "\"" + (value.isEmpty() && hint != null ? " (hint: " + hint.getString() + ")" : ""));
    }
}
