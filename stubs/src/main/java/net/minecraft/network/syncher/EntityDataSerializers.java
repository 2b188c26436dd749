// Stand-in for the game's synced-data serializers.
package net.minecraft.network.syncher;

public final class EntityDataSerializers {
    private EntityDataSerializers() {}

    public static final EntityDataSerializer<Float> f_135029_ = new EntityDataSerializer<>() {};
}
