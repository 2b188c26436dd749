// Stand-in for the game's position interface.
package net.minecraft.core;

public interface Position {
    double x();
    double y();
    double z();
}
