// Stand-in for the game's overlay texture.
package net.minecraft.client.renderer.texture;

public final class OverlayTexture {
    private OverlayTexture() {}

    public static final int f_118083_ = 655360;
}
