/*
 * Defines each message carried on the DENetwork channel as a small class with a constructor that
 * reads from the buffer, an encode that writes the same fields in the same order, and a handle.
 * Server-to-client messages pass themselves to ClientPacketHandler through DistExecutor, so that
 * class is only touched on the client. Client-to-server messages look up the sending player and
 * drop the packet when there is none. They then act through DEConfig, PossessionManager, or the
 * CorruptedVillagerEntity returned by the sender's m_20202_(). The decoder and encoder must stay
 * in lockstep: a field added to one but not the other misreads every byte after it.
 */
package com.nordeza.net;

import com.nordeza.client.ClientPacketHandler;
import com.nordeza.config.DEConfig;
import com.nordeza.config.Settings;
import com.nordeza.entity.CorruptedVillagerEntity;
import com.nordeza.possession.Possession;
import com.nordeza.possession.PossessionManager;

import java.util.function.Supplier;

import net.minecraft.network.FriendlyByteBuf;
import net.minecraft.network.chat.Component;
import net.minecraft.server.level.ServerPlayer;
import net.minecraftforge.api.distmarker.Dist;
import net.minecraftforge.fml.DistExecutor;
import net.minecraftforge.network.NetworkEvent;

/** All packet message classes. */
public final class DEPackets {

    private DEPackets() {}

    /** Server -> client: complete server settings. */
    public static final class SyncSettings {
        public final Settings settings;

        public SyncSettings(Settings settings) {
            this.settings = settings;
        }

        /**
         * Settings.read must consume exactly what Settings.write produces in encode.
         */
        public SyncSettings(FriendlyByteBuf buf) {
            this(Settings.read(buf));
        }

        public void encode(FriendlyByteBuf buf) {
            settings.write(buf);
        }

        public void handle(Supplier<NetworkEvent.Context> ctx) {
            // The nested supplier means ClientPacketHandler is only resolved once DistExecutor has
            // confirmed the client dist. A dedicated server never loads it.
            DistExecutor.unsafeRunWhenOn(Dist.CLIENT, () -> () -> ClientPacketHandler.onSettings(this));
        }
    }

    /** Client -> server: settings edit (permission-gated). */
    public static final class UpdateSettings {
        public final Settings settings;

        public UpdateSettings(Settings settings) {
            this.settings = settings;
        }

        public UpdateSettings(FriendlyByteBuf buf) {
            this(Settings.read(buf));
        }

        public void encode(FriendlyByteBuf buf) {
            settings.write(buf);
        }

        public void handle(Supplier<NetworkEvent.Context> ctx) {
            ServerPlayer sender = ctx.get().getSender();
            // getSender() yields null when the packet did not arrive from a player on the server
            // side, so there is no one to check or apply for.
            if (sender == null) return;
            if (!DENetwork.mayEditSettings(sender)) {
                sender.m_213846_(Component.m_237115_("message.nordeza.settings.denied"));
                // Resend the current settings so the client drops its rejected edit.
                DENetwork.toPlayer(sender, new SyncSettings(DEConfig.get()));
                return;
            }
            // The settings are stored before the broadcast. Every player, the sender included,
            // then receives the accepted copy, so all clients agree with the server.
            DEConfig.set(settings);
            DENetwork.toAll(new SyncSettings(settings));
        }
    }

    /** Server -> client: possession start / end transitions. */
    public static final class PossessionState {
        public final boolean active;
        public final byte mode;
        public final int remainingTicks;

        public PossessionState(boolean active, Possession.Mode mode, int remainingTicks) {
            this.active = active;
            // The mode is stored as its enum ordinal in one byte. A null mode maps to 0, the same
            // value as the first Mode constant, so the receiver cannot tell the two apart.
            // Reordering Possession.Mode changes what the values sent mean.
            this.mode = (byte) (mode == null ? 0 : mode.ordinal());
            this.remainingTicks = remainingTicks;
        }

        public PossessionState(FriendlyByteBuf buf) {
            this.active = buf.readBoolean();
            this.mode = buf.readByte();
            // The reads follow encode's write order: boolean, byte, then the m_130242_ value.
            this.remainingTicks = buf.m_130242_();
        }

        public void encode(FriendlyByteBuf buf) {
            buf.writeBoolean(active);
            buf.writeByte(mode);
            buf.m_130130_(remainingTicks);
        }

        /**
         * Compares the raw byte with HUNTER's ordinal. If HUNTER were ordinal 0, a null mode sent
         * by the server would also test true here.
         */
        public boolean isHunter() {
            return mode == Possession.Mode.HUNTER.ordinal();
        }

        public void handle(Supplier<NetworkEvent.Context> ctx) {
            DistExecutor.unsafeRunWhenOn(Dist.CLIENT, () -> () -> ClientPacketHandler.onPossessionState(this));
        }
    }

    /** Server -> client: look and movement input for possession control. */
    public static final class PossessionControl {
        /**
         * Bit masks for flags, combined with | and tested with &. For example, jump plus sprint is
         * 1 | 4 = 5, and 5 & FLAG_SNEAK is 0.
         */
        public static final byte FLAG_JUMP = 1;
        public static final byte FLAG_SNEAK = 1 << 1;
        public static final byte FLAG_SPRINT = 1 << 2;

        public final float yaw;
        public final float pitch;
        /**
         * forward and strafe are sent as signed bytes, so each ranges from -128 to 127.
         */
        public final byte forward;
        public final byte strafe;
        public final byte flags;

        public PossessionControl(float yaw, float pitch, byte forward, byte strafe, byte flags) {
            this.yaw = yaw;
            this.pitch = pitch;
            this.forward = forward;
            this.strafe = strafe;
            this.flags = flags;
        }

        public PossessionControl(FriendlyByteBuf buf) {
            // Java evaluates constructor arguments left to right. This reads yaw, pitch, forward,
            // strafe and flags in the same order that encode writes them.
            this(buf.readFloat(), buf.readFloat(), buf.readByte(), buf.readByte(), buf.readByte());
        }

        public void encode(FriendlyByteBuf buf) {
            buf.writeFloat(yaw);
            buf.writeFloat(pitch);
            buf.writeByte(forward);
            buf.writeByte(strafe);
            buf.writeByte(flags);
        }

        public void handle(Supplier<NetworkEvent.Context> ctx) {
            DistExecutor.unsafeRunWhenOn(Dist.CLIENT, () -> () -> ClientPacketHandler.onPossessionControl(this));
        }
    }

    /** Server -> client: exposure fraction. */
    public static final class Exposure {
        /**
         * Sent as a full float. Neither encode nor decode limits its range.
         */
        public final float fraction;

        public Exposure(float fraction) {
            this.fraction = fraction;
        }

        public Exposure(FriendlyByteBuf buf) {
            this(buf.readFloat());
        }

        public void encode(FriendlyByteBuf buf) {
            buf.writeFloat(fraction);
        }

        public void handle(Supplier<NetworkEvent.Context> ctx) {
            DistExecutor.unsafeRunWhenOn(Dist.CLIENT, () -> () -> ClientPacketHandler.onExposure(this));
        }
    }

    /** Client -> server: attempt to snatch the blindfold. */
    public static final class SnatchBlindfold {
        /**
         * Carries no data. The server decides everything from the sender alone in attemptSnatch.
         */
        public SnatchBlindfold() {}

        public SnatchBlindfold(FriendlyByteBuf buf) {}

        public void encode(FriendlyByteBuf buf) {}

        public void handle(Supplier<NetworkEvent.Context> ctx) {
            ServerPlayer sender = ctx.get().getSender();
            if (sender != null) PossessionManager.get().attemptSnatch(sender);
        }
    }

    /** Server -> client: grace countdown tick. */
    public static final class GraceCountdown {
        public final int ticksLeft;

        public GraceCountdown(int ticksLeft) {
            this.ticksLeft = ticksLeft;
        }

        public GraceCountdown(FriendlyByteBuf buf) {
            this(buf.m_130242_());
        }

        public void encode(FriendlyByteBuf buf) {
            buf.m_130130_(ticksLeft);
        }

        public void handle(Supplier<NetworkEvent.Context> ctx) {
            DistExecutor.unsafeRunWhenOn(Dist.CLIENT, () -> () -> ClientPacketHandler.onGraceCountdown(this));
        }
    }

    /** Server -> client: abduction state and progress. */
    public static final class AbductionState {
        public final boolean active;
        public final int progress;
        public final int required;

        public AbductionState(boolean active, int progress, int required) {
            this.active = active;
            this.progress = progress;
            this.required = required;
        }

        public AbductionState(FriendlyByteBuf buf) {
            // Arguments are read left to right: active, then progress, then required, matching
            // encode.
            this(buf.readBoolean(), buf.m_130242_(), buf.m_130242_());
        }

        public void encode(FriendlyByteBuf buf) {
            buf.writeBoolean(active);
            buf.m_130130_(progress);
            buf.m_130130_(required);
        }

        public void handle(Supplier<NetworkEvent.Context> ctx) {
            DistExecutor.unsafeRunWhenOn(Dist.CLIENT, () -> () -> ClientPacketHandler.onAbductionState(this));
        }
    }

    /** Client -> server: struggle outcome, reported by the client. */
    public static final class StruggleResult {
        /**
         * Set by the client and handed unchanged to the captor's onStruggleResult.
         */
        public final boolean success;

        public StruggleResult(boolean success) {
            this.success = success;
        }

        public StruggleResult(FriendlyByteBuf buf) {
            this(buf.readBoolean());
        }

        public void encode(FriendlyByteBuf buf) {
            buf.writeBoolean(success);
        }

        public void handle(Supplier<NetworkEvent.Context> ctx) {
            ServerPlayer sender = ctx.get().getSender();
            // Acts only when the sender's m_20202_() is a CorruptedVillagerEntity, which the
            // pattern binds as captor. Otherwise the packet is silently ignored.
            if (sender != null && sender.m_20202_() instanceof CorruptedVillagerEntity captor) {
                captor.onStruggleResult(sender, success);
            }
        }
    }

    /** Server -> client: open the reward screen. */
    public static final class OpenReward {
        public OpenReward() {}

        public OpenReward(FriendlyByteBuf buf) {}

        public void encode(FriendlyByteBuf buf) {}

        public void handle(Supplier<NetworkEvent.Context> ctx) {
            // Here the supplier returns a method reference rather than a nested lambda.
            // DistExecutor still invokes it only on the client.
            DistExecutor.unsafeRunWhenOn(Dist.CLIENT, () -> ClientPacketHandler::onOpenReward);
        }
    }

    /** Client -> server: player picked a reward. */
    public static final class RewardChoice {
        /**
         * Passed to both the write and read calls together with the limit 256. Keep the two limits
         * in step so a written value can always be read back.
         */
        public final String itemId;
        public final int count;

        public RewardChoice(String itemId, int count) {
            this.itemId = itemId;
            this.count = count;
        }

        public RewardChoice(FriendlyByteBuf buf) {
            this(buf.m_130136_(256), buf.m_130242_());
        }

        public void encode(FriendlyByteBuf buf) {
            buf.m_130072_(itemId, 256);
            buf.m_130130_(count);
        }

        public void handle(Supplier<NetworkEvent.Context> ctx) {
            ServerPlayer sender = ctx.get().getSender();
            // itemId and count arrive from the client as sent. They go, together with the sender,
            // unchanged to claimReward.
            if (sender != null) PossessionManager.get().claimReward(sender, itemId, count);
        }
    }
}
