// Stand-in for the game's trade offer.
package net.minecraft.world.item.trading;

public class MerchantOffer {
    private int uses;

    public int m_45371_() { return uses; }
    public void increaseUses() { uses++; }
}
