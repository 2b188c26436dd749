// Stand-in for the game's mutable chat component.
package net.minecraft.network.chat;

import net.minecraft.ChatFormatting;

import java.util.ArrayList;
import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class MutableComponent implements Component {
    private static final Pattern ARG = Pattern.compile("%(?:(\\d+)\\$)?([sd%])");

    private final String text;
    private final Object[] args;
    private final boolean translatable;
    private final List<ChatFormatting> style = new ArrayList<>();

    MutableComponent(String text, Object[] args, boolean translatable) {
        this.text = text; this.args = args; this.translatable = translatable;
    }

    public MutableComponent m_130940_(ChatFormatting format) { style.add(format); return this; }
    public MutableComponent m_130944_(ChatFormatting... formats) { style.addAll(List.of(formats)); return this; }
    public List<ChatFormatting> style() { return style; }
    public String key() { return text; }
    public Object[] args() { return args; }

    @Override
    public String getString() {
        if (!translatable) return text;
        String pattern = Language.getInstance().getOrDefault(text);
        Matcher m = ARG.matcher(pattern);
        StringBuilder out = new StringBuilder();
        int next = 0;
        while (m.find()) {
            String replacement;
            if ("%".equals(m.group(2))) {
                replacement = "%";
            } else {
                int index = m.group(1) != null ? Integer.parseInt(m.group(1)) - 1 : next++;
                replacement = index < args.length ? asString(args[index]) : m.group();
            }
            m.appendReplacement(out, Matcher.quoteReplacement(replacement));
        }
        m.appendTail(out);
        return out.toString();
    }

    private static String asString(Object arg) { return arg instanceof Component c ? c.getString() : String.valueOf(arg); }

    /**
     * Gives the resolved text here, whereas the game's component prints a debug form of its
     * contents and style.
     */
    @Override public String toString() { return getString(); }
}
