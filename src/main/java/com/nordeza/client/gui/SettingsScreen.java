/*
 * Edits a copy of the client's settings through difficulty tier buttons, integer sliders and
 * on/off toggles, and sends the result to the server when the screen closes. Every widget writes
 * straight into the shared draft builder through a setter lambda, and the screen's closing method
 * builds that draft, compares it with ClientState.settings and sends it only if it changed and
 * editing is allowed. Widgets are disabled when not editable, so a read-only player can look but
 * never change the draft. The difficulty description is rewrapped whenever the tier changes.
 */
package com.nordeza.client.gui;

import com.nordeza.client.ClientState;
import com.nordeza.config.Difficulty;
import com.nordeza.config.Settings;
import com.nordeza.net.DENetwork;
import com.nordeza.net.DEPackets;

import java.util.ArrayList;
import java.util.List;
import java.util.function.IntConsumer;
import java.util.function.Supplier;

import net.minecraft.ChatFormatting;
import net.minecraft.client.Minecraft;
import net.minecraft.client.gui.GuiGraphics;
import net.minecraft.client.gui.components.AbstractSliderButton;
import net.minecraft.client.gui.components.Button;
import net.minecraft.client.gui.screens.Screen;
import net.minecraft.network.chat.Component;
import net.minecraft.util.FormattedCharSequence;
import net.minecraft.util.Mth;

/**
 * The config screen: difficulty tiers plus finer-grained sliders over the base rules,
 * editing a draft that is sent to the server when the screen closes. Everything is read-only
 * unless the server would take the edit anyway: singleplayer, or permission level 2 on a server.
 */
public class SettingsScreen extends Screen {

    private static final int SLIDER_WIDTH = 152;

    private Settings.Builder draft;
    private boolean editable;
    private final List<Button> difficultyButtons = new ArrayList<>();
    private List<FormattedCharSequence> description = List.of();

    public SettingsScreen() {
        super(Component.m_237115_("gui.nordeza.settings.title"));
    }

    private static final int GAP = 4;
    private static final int PANEL_WIDTH = 308;
    private static final int ROW_HEIGHT = 21;
    private static final int FIRST_ROW = 86;

    @Override
    protected void m_7856_() {
        // The draft is created only once, so running the widget setup again keeps unsaved edits
        // instead of re-reading the client settings.
        if (draft == null) draft = ClientState.settings.toBuilder();
        Minecraft mc = Minecraft.m_91087_();
        // Editable in singleplayer, or on a server when the local player has permission level 2.
        editable = mc.m_91091_() || (mc.f_91074_ != null && mc.f_91074_.m_20310_(2));

        // Cleared first so list index i keeps matching Difficulty.values()[i] when setup runs
        // again; selectDifficulty relies on that match.
        difficultyButtons.clear();
        int centre = f_96543_ / 2;
        int column = centre - PANEL_WIDTH / 2;

        // Difficulty tiers.
        int buttonW = 78;
        for (int i = 0; i < Difficulty.values().length; i++) {
            Difficulty diff = Difficulty.values()[i];
            // The row is centred for three buttons of 78 px with 4 px gaps: at a width of 400 the
            // buttons start at 79, 161 and 243.
            int bx = centre - (buttonW * 3 + GAP * 2) / 2 + i * (buttonW + GAP);
            Button btn = Button.m_253074_(Component.m_237115_(diff.translationKey()),
                            b -> selectDifficulty(diff))
                    .m_252987_(bx, 28, buttonW, 20)
                    .m_253136_();
            // The selected tier's button is disabled, which marks it as the current choice.
            btn.f_93623_ = editable && draft.difficulty != diff;
            difficultyButtons.add(btn);
            m_142416_(btn);
        }

        // Each column is (308 - 4) / 2 = 152 px, the slider width, and the right column starts 156
        // px after the left.
        int halfW = (PANEL_WIDTH - GAP) / 2;
        int left = column;
        int right = column + halfW + GAP;

        // Base rules.
        addSlider(left, row(0), "gui.nordeza.spawnchance", 1, 100,
                draft.spawnChance, v -> draft.spawnChance = v);
        // The slider works in seconds while the draft stores ticks: 30 on the slider stores 600,
        // and a stored 130 ticks shows as 6 after integer division.
        addSlider(left, row(1), "gui.nordeza.spawninterval", 5, 600,
                draft.spawnInterval / 20, v -> draft.spawnInterval = v * 20);
        addSlider(left, row(2), "gui.nordeza.exposure", 5, 200,
                draft.exposureTicks, v -> draft.exposureTicks = v);
        addSlider(left, row(3), "gui.nordeza.viewdistance", 4, 96,
                draft.viewDistance, v -> draft.viewDistance = v);
        addSlider(left, row(4), "gui.nordeza.knockoff", 0, 100,
                draft.mobSnatchChance, v -> draft.mobSnatchChance = v);

        // Hunter, blindfold and village rules.
        addSlider(right, row(0), "gui.nordeza.huntertime", 1, 60,
                draft.hunterMinutes, v -> draft.hunterMinutes = v);
        addSlider(right, row(1), "gui.nordeza.grace", 5, 300,
                draft.blindfoldGraceSeconds, v -> draft.blindfoldGraceSeconds = v);
        addSlider(right, row(2), "gui.nordeza.breakchance", 0, 100,
                draft.blindfoldBreakChance, v -> draft.blindfoldBreakChance = v);
        addSlider(right, row(3), "gui.nordeza.villagechance", 0, 100,
                draft.corruptedVillageChance, v -> draft.corruptedVillageChance = v);

        // Toggles.
        int toggleY = row(5) + 2;
        // Three toggles of (308 - 8) / 3 = 100 px each, 4 px apart, on the row below the five
        // slider rows (y = 191 + 2).
        int toggleW = (PANEL_WIDTH - GAP * 2) / 3;
        addToggle(column, toggleY, toggleW, this::possessionLabel,
                () -> draft.possessionEnabled = !draft.possessionEnabled);
        addToggle(column + toggleW + GAP, toggleY, toggleW, this::chatterLabel,
                () -> draft.chatter = !draft.chatter);
        addToggle(column + (toggleW + GAP) * 2, toggleY, toggleW, this::corruptedLabel,
                () -> draft.corruptedVillagers = !draft.corruptedVillagers);

        // Actions.
        int actionsY = toggleY + 26;
        int buttonHalf = (PANEL_WIDTH - GAP) / 2;
        // The draft is swapped for defaults before m_232761_ runs, so any widgets rebuilt read the
        // defaults; the null check at setup keeps this new draft.
        Button reset = Button.m_253074_(Component.m_237115_("gui.nordeza.reset"),
                        b -> { draft = Settings.defaults().toBuilder(); m_232761_(); })
                .m_252987_(column, actionsY, buttonHalf, 20)
                .m_253136_();
        reset.f_93623_ = editable;
        m_142416_(reset);
        m_142416_(Button.m_253074_(Component.m_237115_("gui.done"), b -> m_7379_())
                .m_252987_(column + buttonHalf + GAP, actionsY, buttonHalf, 20)
                .m_253136_());

        refreshDescription();
    }

    /** y of a row in the two-column grid. */
    private int row(int i) {
        // Row 0 is at y 86 and each row adds 21, so row 5 lands at 191.
        return FIRST_ROW + i * ROW_HEIGHT;
    }

    private void addToggle(int x, int y, int width, Supplier<Component> label, Runnable flip) {
        Button button = Button.m_253074_(label.get(), b -> {
                    flip.run();
                    // The label is read again after the flip because each label supplier reads the
                    // draft's current value.
                    b.m_93666_(label.get());
                })
                .m_252987_(x, y, width, 20)
                .m_253136_();
        button.f_93623_ = editable;
        m_142416_(button);
    }

    private Component possessionLabel() {
        return Component.m_237110_("gui.nordeza.possession", onOff(draft.possessionEnabled));
    }

    private Component chatterLabel() {
        return Component.m_237110_("gui.nordeza.chatter", onOff(draft.chatter));
    }

    private Component corruptedLabel() {
        return Component.m_237110_("gui.nordeza.corrupted", onOff(draft.corruptedVillagers));
    }

    private static Component onOff(boolean on) {
        return Component.m_237115_(on ? "options.on" : "options.off");
    }

    private void selectDifficulty(Difficulty difficulty) {
        draft.difficulty = difficulty;
        for (int i = 0; i < difficultyButtons.size(); i++) {
            // Re-enables every tier except the chosen one, and keeps them all disabled when the
            // screen is read-only.
            difficultyButtons.get(i).f_93623_ = editable && Difficulty.values()[i] != difficulty;
        }
        refreshDescription();
    }

    private void refreshDescription() {
        // Wrapped to the panel width; render draws the lines from y 52 down, 10 px apart.
        description = f_96547_.m_92923_(
                Component.m_237115_(draft.difficulty.descriptionKey()).m_130940_(ChatFormatting.GRAY),
                PANEL_WIDTH);
    }

    private void addSlider(int x, int y, String key, int min, int max, int value, IntConsumer setter) {
        IntSlider slider = new IntSlider(x, y, SLIDER_WIDTH, 20, key, min, max, value, setter);
        slider.f_93623_ = editable;
        m_142416_(slider);
    }

    @Override
    public void m_88315_(GuiGraphics graphics, int mouseX, int mouseY, float partialTick) {
        m_280273_(graphics);
        super.m_88315_(graphics, mouseX, mouseY, partialTick);

        graphics.m_280653_(f_96547_, f_96539_, f_96543_ / 2, 12, 0xFFCCBBFF);
        int y = 52;
        for (FormattedCharSequence line : description) {
            graphics.m_280364_(f_96547_, line, f_96543_ / 2, y, 0xFFAAAAAA);
            y += 10;
        }
        if (!editable) {
            graphics.m_280653_(f_96547_,
                    Component.m_237115_("gui.nordeza.readonly").m_130940_(ChatFormatting.RED),
                    f_96543_ / 2, f_96544_ - 20, 0xFFFF5555);
        }
    }

    @Override
    public void m_7379_() {
        Settings built = draft.build();
        // Nothing is sent when read-only or when the built settings equal the current ones; on a
        // change the local copy is replaced too, so reopening starts from the sent values.
        if (editable && !built.equals(ClientState.settings)) {
            DENetwork.toServer(new DEPackets.UpdateSettings(built));
            ClientState.settings = built;
        }
        super.m_7379_();
    }

    /**
     * Maps the slider's 0 to 1 position onto an integer range, shows it through the translation
     * key and hands each applied value to the setter.
     */
    private static final class IntSlider extends AbstractSliderButton {

        private final String key;
        private final int min;
        private final int max;
        private final IntConsumer setter;

        IntSlider(int x, int y, int width, int height, String key, int min, int max, int value, IntConsumer setter) {
            // The start value is normalised to the range: spawn chance 50 in 1..100 gives 49 / 99,
            // about 0.495.
            super(x, y, width, height, Component.m_237119_(), (value - min) / (double) (max - min));
            this.key = key;
            this.min = min;
            this.max = max;
            this.setter = setter;
            // Called here to set the first label, since the message starts empty.
            m_5695_();
        }

        private int intValue() {
            // Rounds the scaled position and clamps it to the range: 0.495 × 99 rounds to 49,
            // giving 50, and a draft value above max starts past 1 but still reads as max.
            return Mth.m_14045_(min + (int) Math.round(f_93577_ * (max - min)), min, max);
        }

        @Override
        protected void m_5695_() {
            // key is still null if this runs during the super constructor, before the fields are
            // assigned.
            if (key == null) return;
            m_93666_(Component.m_237110_(key, intValue()));
        }

        @Override
        protected void m_5697_() {
            // Writes straight into the screen's draft through the lambda given in addSlider.
            setter.accept(intValue());
        }
    }
}
