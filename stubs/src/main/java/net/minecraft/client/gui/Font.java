// Stand-in for the game's font: six pixels a character, splitting on words.
package net.minecraft.client.gui;

import net.minecraft.network.chat.Component;
import net.minecraft.util.FormattedCharSequence;

import java.util.ArrayList;
import java.util.List;

public class Font {
    /**
     * Every character counts six pixels here; the game's font measures each glyph's own width.
     */
    public int width(String text) { return text.length() * 6; }

    public List<FormattedCharSequence> m_92923_(Component text, int width) {
        List<FormattedCharSequence> lines = new ArrayList<>();
        StringBuilder line = new StringBuilder();
        for (String word : text.getString().split(" ")) {
            if (line.length() > 0 && width(line + " " + word) > width) { lines.add(FormattedCharSequence.of(line.toString())); line.setLength(0); }
            line.append(line.length() > 0 ? " " : "").append(word);
        }
        if (line.length() > 0) lines.add(FormattedCharSequence.of(line.toString()));
        return lines;
    }
}
