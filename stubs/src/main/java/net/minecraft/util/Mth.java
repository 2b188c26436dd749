// Stand-in for the game's maths helpers.
package net.minecraft.util;

public final class Mth {
    private Mth() {}

    /**
     * Exact Math.sin and Math.cos here, where the game reads a lookup table.
     */
    public static float m_14031_(float v) { return (float) Math.sin(v); }
    public static float m_14089_(float v) { return (float) Math.cos(v); }
    public static double m_14136_(double y, double x) { return Math.atan2(y, x); }
    public static double m_14008_(double v, double min, double max) { return v < min ? min : Math.min(v, max); }
    public static float m_14036_(float v, float min, float max) { return v < min ? min : Math.min(v, max); }
    public static int m_14045_(int v, int min, int max) { return Math.min(Math.max(v, min), max); }
    public static float m_14179_(float delta, float start, float end) { return start + delta * (end - start); }
    public static double m_14139_(double delta, double start, double end) { return start + delta * (end - start); }
    public static int m_14167_(float v) { return (int) Math.ceil(v); }
    public static float m_14177_(float degrees) {
        float f = degrees % 360.0F;
        if (f >= 180.0F) f -= 360.0F;
        if (f < -180.0F) f += 360.0F;
        return f;
    }
    public static float m_14118_(float a, float b) { return m_14177_(b - a); }
    public static float m_14121_(float value, float target, float step) {
        step = Math.abs(step);
        return value < target ? m_14036_(value + step, value, target) : m_14036_(value - step, target, value);
    }
    public static float m_14148_(float value, float target, float step) {
        float diff = m_14118_(value, target);
        return m_14121_(value, value + diff, step);
    }
}
