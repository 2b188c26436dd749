// Stand-in for the game's options.
package net.minecraft.client;

public class Options {
    public boolean f_92062_;
    public final KeyMapping f_92089_ = new KeyMapping("key.jump", 32, "key.categories.movement");
    public final KeyMapping keyAttack = new KeyMapping("key.attack", -100, "key.categories.gameplay");
    public final KeyMapping keyUse = new KeyMapping("key.use", -99, "key.categories.gameplay");
}
