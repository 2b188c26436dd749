// Stand-in for the game's random source.
package net.minecraft.util;

import java.util.Random;

public interface RandomSource {
    static RandomSource create() { return new Simple(new Random()); }
    static RandomSource create(long seed) { return new Simple(new Random(seed)); }

    int m_188503_(int bound);
    long m_188505_();
    double m_188500_();
    float m_188501_();
    boolean m_188499_();

    /**
     * Plain java.util.Random, without the game's forking calls.
     */
    final class Simple implements RandomSource {
        private final Random random;
        Simple(Random random) { this.random = random; }
        public int m_188503_(int bound) { return random.nextInt(bound); }
        public long m_188505_() { return random.nextLong(); }
        public double m_188500_() { return random.nextDouble(); }
        public float m_188501_() { return random.nextFloat(); }
        public boolean m_188499_() { return random.nextBoolean(); }
    }
}
