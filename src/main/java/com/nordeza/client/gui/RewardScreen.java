/*
 * Lets the player pick a reward item by typing an id and a count, then sends that choice to the
 * server and closes. Each edit to either field re-runs refresh, which enables the claim button
 * only while resolve finds a real item. The render pass resolves the id again every frame to draw
 * a preview stack with its name, or a red unknown-item line. Submitting resolves once more and
 * sends the registry's own key, so the server always gets a namespaced id.
 */
package com.nordeza.client.gui;

import com.nordeza.net.DENetwork;
import com.nordeza.net.DEPackets;

import java.util.Locale;

import net.minecraft.ChatFormatting;
import net.minecraft.client.gui.GuiGraphics;
import net.minecraft.client.gui.components.Button;
import net.minecraft.client.gui.components.EditBox;
import net.minecraft.client.gui.screens.Screen;
import net.minecraft.network.chat.Component;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.Items;
import net.minecraftforge.registries.ForgeRegistries;

import org.jetbrains.annotations.Nullable;

/**
 * Lets the player choose a reward item by id and count; a preview of the stack with its name
 * shows beneath the fields.
 */
public class RewardScreen extends Screen {

    private static final int FIELD_WIDTH = 220;

    private EditBox idField;
    private EditBox countField;
    private Button claim;

    public RewardScreen() {
        super(Component.m_237115_("gui.nordeza.reward.title"));
    }

    @Override
    protected void m_7856_() {
        // Centres the 220 px column; the count field (60 px) and claim button (154 px, starting 66
        // px in) share the second row.
        int left = f_96543_ / 2 - FIELD_WIDTH / 2;
        int top = f_96544_ / 2 - 30;

        idField = new EditBox(f_96547_, left, top, FIELD_WIDTH, 20,
                Component.m_237115_("gui.nordeza.reward.item"));
        idField.m_94199_(200);
        idField.m_257771_(Component.m_237113_("minecraft:netherite_ingot").m_130940_(ChatFormatting.DARK_GRAY));
        idField.m_94151_(text -> refresh());
        m_142416_(idField);
        m_264313_(idField);

        countField = new EditBox(f_96547_, left, top + 26, 60, 20,
                Component.m_237115_("gui.nordeza.reward.count"));
        countField.m_94199_(3);
        countField.m_94144_("1");
        // The predicate accepts an empty field or one to three digits, so count() never sees more
        // than 999.
        countField.m_94153_(text -> text.isEmpty() || text.matches("\\d{1,3}"));
        countField.m_94151_(text -> refresh());
        m_142416_(countField);

        claim = Button.m_253074_(Component.m_237115_("gui.nordeza.reward.claim"), b -> submit())
                .m_252987_(left + 66, top + 26, FIELD_WIDTH - 66, 20)
                .m_253136_();
        m_142416_(claim);

        refresh();
    }

    private void refresh() {
        // claim is null until setup has built it, and both field callbacks are attached before the
        // button exists.
        if (claim != null) claim.f_93623_ = resolve() != null;
    }

    /** The item the typed id names, or null if there's no such one, or it is air. */
    @Nullable
    private Item resolve() {
        if (idField == null) return null;
        // Trimmed and lowercased, then given the minecraft namespace when no colon is present: "
        // Diamond " becomes minecraft:diamond.
        String raw = idField.m_94155_().trim().toLowerCase(Locale.ROOT);
        if (raw.isEmpty()) return null;
        ResourceLocation id = ResourceLocation.m_135820_(raw.contains(":") ? raw : "minecraft:" + raw);
        // The parse returns null for text that is not a valid id, such as one with spaces.
        if (id == null) return null;
        Item item = ForgeRegistries.ITEMS.getValue(id);
        return item == null || item == Items.f_41852_ ? null : item;
    }

    private int count() {
        try {
            // An empty field throws and falls back to 1; "0" is raised to 1; "250" stays 250.
            return Math.max(1, Integer.parseInt(countField.m_94155_()));
        } catch (NumberFormatException e) {
            return 1;
        }
    }

    private void submit() {
        Item item = resolve();
        if (item == null) return;
        // Sends the registry key rather than the typed text, so a bare "diamond" goes out fully
        // namespaced.
        ResourceLocation id = ForgeRegistries.ITEMS.getKey(item);
        if (id == null) return;
        DENetwork.toServer(new DEPackets.RewardChoice(id.toString(), count()));
        m_7379_();
    }

    @Override
    public void m_88315_(GuiGraphics graphics, int mouseX, int mouseY, float partialTick) {
        m_280273_(graphics);
        super.m_88315_(graphics, mouseX, mouseY, partialTick);

        graphics.m_280653_(f_96547_, f_96539_, f_96543_ / 2, f_96544_ / 2 - 78, 0xFFDDBBFF);
        graphics.m_280653_(f_96547_,
                Component.m_237115_("gui.nordeza.reward.blurb").m_130940_(ChatFormatting.GRAY),
                f_96543_ / 2, f_96544_ / 2 - 62, 0xFFAAAAAA);
        graphics.m_280653_(f_96547_,
                Component.m_237115_("gui.nordeza.reward.hint").m_130940_(ChatFormatting.DARK_GRAY),
                f_96543_ / 2, f_96544_ / 2 - 50, 0xFF777777);

        Item item = resolve();
        int previewY = f_96544_ / 2 + 8;
        if (item != null) {
            // The preview count is capped by item.m_41459_(), but submit sends the uncapped count;
            // if that cap is 64, typing 100 previews 64 while 100 is sent.
            ItemStack stack = new ItemStack(item, Math.min(count(), item.m_41459_()));
            graphics.m_280480_(stack, f_96543_ / 2 - 8, previewY);
            graphics.m_280370_(f_96547_, stack, f_96543_ / 2 - 8, previewY);
            graphics.m_280653_(f_96547_, stack.m_41786_(), f_96543_ / 2, previewY + 22,
                    0xFF88FF88);
        } else if (!idField.m_94155_().trim().isEmpty()) {
            graphics.m_280653_(f_96547_, Component.m_237115_("gui.nordeza.reward.unknown"),
                    f_96543_ / 2, previewY + 6, 0xFFFF5555);
        }
    }

    @Override
    public boolean m_7043_() {
        return false;
    }
}
