// Stand-in for the game's synced-data serializer.
package net.minecraft.network.syncher;

public interface EntityDataSerializer<T> {}
