/*
 * Tracks every possessed player and drives them from the server tick. Possession records live in
 * the active map keyed by player UUID; tick walks a copy of its keys, drops or releases entries
 * that no longer qualify, then runs either the lethal driver or the hunter countdown, and
 * afterwards advances grace timers, pending rewards and the batched exposure values in that order.
 * In lethal mode a wander phase hands over to a tactic state machine: chooseTactic picks a tactic
 * and target, updateProgress and shouldGiveUp decide when to replace it, and driveTowardTarget,
 * tickGrip or tickSkyfall turn it into a control frame that sendControl forwards. Hunter mode
 * counts a deadline down, while attemptSnatch and creditNearbyHunter release a hunter and open a
 * reward offer that claimReward settles or tickRewards expires. All state sits in plain HashMaps
 * on the one shared instance returned by get.
 */
package com.nordeza.possession;

import com.nordeza.NordeZa;
import com.nordeza.config.DEConfig;
import com.nordeza.config.Settings;
import com.nordeza.entity.DarkMistEntity;
import com.nordeza.item.BlindfoldItem;
import com.nordeza.net.DENetwork;
import com.nordeza.net.DEPackets;
import com.nordeza.registry.ModDamageTypes;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.Random;
import java.util.UUID;

import net.minecraft.ChatFormatting;
import net.minecraft.core.particles.ParticleTypes;
import net.minecraft.network.chat.Component;
import net.minecraft.network.protocol.game.ClientboundSetSubtitleTextPacket;
import net.minecraft.network.protocol.game.ClientboundSetTitleTextPacket;
import net.minecraft.network.protocol.game.ClientboundSetTitlesAnimationPacket;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.server.MinecraftServer;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.sounds.SoundEvents;
import net.minecraft.sounds.SoundSource;
import net.minecraft.util.Mth;
import net.minecraft.util.RandomSource;
import net.minecraft.world.entity.EquipmentSlot;
import net.minecraft.world.entity.monster.Monster;
import net.minecraft.world.entity.player.Abilities;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.Items;
import net.minecraft.world.phys.Vec3;
import net.minecraftforge.registries.ForgeRegistries;

import org.jetbrains.annotations.Nullable;

/**
 * Owns possession state and intelligence.
 *
 * <p>In lethal mode the vessel first wanders, then hunts: each tick the current
 * tactic is turned into a control frame (aim, forward, strafe and flags) that
 * is delivered to the vessel's client, with flight granted and revoked as the
 * tactic needs it. In hunter mode the vessel has a deadline and may snatch a
 * blindfold from another player to be released and rewarded.</p>
 *
 * <p>Control changes are delivered only when they differ from the last sent
 * frame (plus a periodic keepalive).</p>
 */
public final class PossessionManager {

  /**
   * The only instance; the constructor is private, so all callers share these maps through get().
   */
  private static final PossessionManager INSTANCE = new PossessionManager();

  // tactic watchdog thresholds (ticks)
  private static final int TACTIC_TIMEOUT = 600;
  /**
   * stuckTicks and stallTicks grow by 4 on every fourth tick, so these limits read as ticks: 80 is
   * reached after about 80 ticks with no progress.
   */
  private static final int STUCK_LIMIT = 80;    // barely moving
  private static final int STALL_LIMIT = 80;    // moving, but not getting anywhere
  /**
   * Applies only while the sky-drop is still climbing; once falling, the tactic ends through the
   * landing check in tickSkyfall instead.
   */
  private static final int CLIMB_TIMEOUT = 500;  // sky-drop: target out of reach
  private static final int SEEK_TIMEOUT = 800;

  // seek / radius expansion
  private static final double SEEK_ARRIVAL = 3.5;
  /**
   * Once this many give-ups happen in a row, chooseTactic stops offering SCENERY and goes straight
   * to the seek and sky-drop fallbacks.
   */
  private static final int FAILURES_BEFORE_RELOCATING = 4;
  private static final int MAX_SEEKS = 5;
  /**
   * Indexed by radiusTier and clamped to the last entry, so successive seeks widen the search 24,
   * 40, 56, 72 and then stay at 72.
   */
  private static final int[] SEARCH_RADII = {24, 40, 56, 72};
  /**
   * Past this many possession ticks, chooseTactic picks GRIP no matter what else is available.
   */
  private static final int HARD_CAP = 10800;     // 9 minutes

  // human-like wandering
  private static final int WANDER_MIN = 2000;
  /**
   * wanderUntil adds a random offset bounded by the 800-tick span to WANDER_MIN, so the hunt
   * starts somewhere between 2000 and 2799 ticks.
   */
  private static final int WANDER_MAX = 2800;
  private static final int WANDER_RADIUS = 22;
  private static final int MONSTER_PROVOKE_RANGE = 36;
  /**
   * The next stroll decision comes 100 ticks plus an offset bounded by 80 after the previous one.
   */
  private static final int WANDER_MOVE_MIN = 100;
  private static final int WANDER_MOVE_MAX = 180;
  private static final int LOOK_CHANGE_MIN = 30;
  private static final int LOOK_CHANGE_MAX = 90;
  private static final int WANDER_STUCK_LIMIT = 60;

  // navigation flight: terrain obstacles the walking pathfinder can't beat
  private static final int NAV_FLIGHT_STUCK = 60;
  private static final int NAV_FLIGHT_STALL = 120;
  private static final int NAV_FLIGHT_DURATION = 160;

  // snatch / debrief
  private static final double SNATCH_RANGE = 3.5;
  /**
   * The victim's facing vector dotted with the unit direction toward the hunter must be at most
   * this: directly behind gives -1 and passes, directly in front gives 1 and fails, exactly to the
   * side gives 0 and also fails.
   */
  private static final double BEHIND_DOT = -0.15;
  /**
   * Compared as a squared distance, 1600, against each hunter's distance to the new victim.
   */
  private static final double HUNTER_CREDIT_RANGE = 40.0;

  /**
   * Ages in pendingReward are ticks; the offer screen is reopened at ages 200, 400 and so on until
   * age 6000 expires the offer.
   */
  private static final int REWARD_REMINDER = 200;
  private static final int REWARD_EXPIRY = 6000;


  private static final EquipmentSlot[] ARMOUR_SLOTS = {
      EquipmentSlot.HEAD, EquipmentSlot.CHEST, EquipmentSlot.LEGS, EquipmentSlot.FEET};

  /**
   * One record per possessed player; presence here is what isPossessed and possessionOf report.
   */
  private final Map<UUID, Possession> active = new HashMap<>();
  private final Map<UUID, Integer> unmasked = new HashMap<>();    // victim -> grace ticks
  /**
   * Player UUID to the age in ticks of an unclaimed reward offer, starting at 0 when offered.
   */
  private final Map<UUID, Integer> pendingReward = new HashMap<>();

  /** Tick-scratch: strongest exposure reported this tick. */
  private final Map<UUID, Float> exposureThisTick = new HashMap<>();
  /** Last exposure value sent to each player. */
  private final Map<UUID, Float> exposureSent = new HashMap<>();

  private PossessionManager() {
  }

  public static PossessionManager get() {
    return INSTANCE;
  }

  public boolean isPossessed(Player player) {
    return active.containsKey(player.m_20148_());
  }

  @Nullable
  public Possession possessionOf(Player player) {
    return active.get(player.m_20148_());
  }

  // ------------------------------------------------------------------ lifecycle

  public void possess(ServerPlayer player) {
    // Players already in the map, or failing either of the two player checks, are left untouched,
    // so repeated calls change nothing.
    if (active.containsKey(player.m_20148_()) || player.m_5833_() || !player.m_6084_()) return;

    Settings cfg = DEConfig.get();
    // Two or more players on the server list give hunter mode; a lone player, or a missing server,
    // gives lethal mode.
    boolean multiplayer = player.m_20194_() != null
        && player.m_20194_().m_6846_().m_11314_().size() >= 2;
    Possession.Mode mode = multiplayer ? Possession.Mode.HUNTER : Possession.Mode.LETHAL;

    // The deadline is configured minutes converted to ticks at 20 per second, e.g. 5 minutes gives
    // 6000; only tickHunter counts it down.
    Possession po = new Possession(mode, cfg.hunterMinutes * 60 * 20);
    Abilities abilities = player.m_150110_();
    // The prior flight ability and flying state are kept so restoreFlight can put them back on
    // release.
    po.couldFly = abilities.f_35936_;
    po.wasFlying = abilities.f_35935_;
    po.wanderUntil = WANDER_MIN + player.m_217043_().m_188503_(WANDER_MAX - WANDER_MIN);
    active.put(player.m_20148_(), po);
    // Sends a zero to the client only if a nonzero exposure had been sent before.
    clearExposure(player);

    player.m_5810_();
    player.m_6858_(false);

    ServerLevel level = (ServerLevel) player.m_9236_();
    // Lethal vessels lose their armour and are granted flight without flying; hunters keep both.
    if (mode == Possession.Mode.LETHAL) {
      stripArmour(player, level);
      setFlight(player, true, false);
    }

    level.m_5594_(null, player.m_20183_(), SoundEvents.f_11880_,
        SoundSource.HOSTILE, 0.9f, 0.55f);
    level.m_8767_(ParticleTypes.f_123765_, player.m_20185_(), player.m_20186_() + 1, player.m_20189_(),
        60, 0.5, 1.0, 0.5, 0.02);

    // Title fade-in, stay and fade-out, in ticks.
    player.f_8906_.m_9829_(new ClientboundSetTitlesAnimationPacket(5, 45, 20));
    player.f_8906_.m_9829_(new ClientboundSetTitleTextPacket(
        Component.m_237115_("message.nordeza.taken.title").m_130940_(ChatFormatting.DARK_RED)));
    player.f_8906_.m_9829_(new ClientboundSetSubtitleTextPacket(
        Component.m_237115_(mode == Possession.Mode.HUNTER
            ? "message.nordeza.taken.subtitle.hunter"
            : "message.nordeza.taken.subtitle.lethal")
            .m_130940_(ChatFormatting.GRAY)));

    sendState(player, po);
    // Becoming possessed counts as a catch for the nearest possessed hunter, which is released and
    // rewarded; the victim itself is skipped in that search.
    creditNearbyHunter(player);
  }

  /** Moves worn armour into the inventory, dropping whatever doesn't fit. */
  private void stripArmour(ServerPlayer player, ServerLevel level) {
    // Tracks whether any slot held armour, so the sound, inventory update and message happen once
    // and only when something was removed.
    boolean taken = false;
    for (EquipmentSlot slot : ARMOUR_SLOTS) {
      ItemStack worn = player.m_6844_(slot);
      if (worn.m_41619_()) continue;
      // The slot is emptied first and a copy of the stack is inserted; whatever the insert refuses
      // is dropped instead.
      player.m_8061_(slot, ItemStack.f_41583_);
      ItemStack drop = worn.m_41777_();
      if (!player.m_150109_().m_36054_(drop)) {
        player.m_36176_(drop, false);
      }
      taken = true;
    }
    if (!taken) return;
    player.m_150109_().m_6596_();
    level.m_5594_(null, player.m_20183_(), SoundEvents.f_11678_,
        SoundSource.PLAYERS, 0.8f, 0.6f);
    player.m_213846_(Component.m_237115_("message.nordeza.stripped")
        .m_130940_(ChatFormatting.DARK_GRAY));
  }

  /**
   * Grants or revokes flight; creative and spectator players always keep the
   * ability to fly. Abilities are only resent when something changed.
   */
  private void setFlight(ServerPlayer player, boolean allowed, boolean wings) {
    Abilities abilities = player.m_150110_();
    // Requesting no flight still leaves the ability on when either of the two player checks holds;
    // actual flying needs both wings and the ability.
    boolean mayFly = allowed || player.m_7500_() || player.m_5833_();
    boolean flying = wings && mayFly;
    // Called every tick by the sky-drop and navigation bursts, so the early exit avoids resending
    // unchanged abilities.
    if (abilities.f_35936_ == mayFly && abilities.f_35935_ == flying) return;
    abilities.f_35936_ = mayFly;
    abilities.f_35935_ = flying;
    player.m_6885_();
  }

  /**
   * Unlike setFlight this always resends abilities, and it zeroes f_19789_ so the released player
   * starts from a clean value.
   */
  private void restoreFlight(ServerPlayer player, Possession po) {
    Abilities abilities = player.m_150110_();
    boolean mayFly = po.couldFly || player.m_7500_() || player.m_5833_();
    abilities.f_35936_ = mayFly;
    abilities.f_35935_ = mayFly && po.wasFlying;
    player.m_6885_();
    player.f_19789_ = 0.0f;
  }

  /**
   * Removing the record first makes release a no-op on a second call; grace timers and reward
   * offers for the player are not touched here.
   */
  public void release(ServerPlayer player) {
    Possession po = active.remove(player.m_20148_());
    if (po == null) return;
    restoreFlight(player, po);
    clearExposure(player);
    DENetwork.toPlayer(player, new DEPackets.PossessionState(false, null, 0));
  }

  /** Drops all state for the player, restoring flight first if they were possessed. */
  public void forget(ServerPlayer player) {
    // Flight is restored while the record still exists, before the UUID overload deletes it.
    Possession po = active.get(player.m_20148_());
    if (po != null) restoreFlight(player, po);
    forget(player.m_20148_());
  }

  /**
   * Usable without a player object, so it only clears maps and sends nothing; pending reward
   * offers are kept.
   */
  public void forget(UUID playerId) {
    active.remove(playerId);
    unmasked.remove(playerId);
    exposureThisTick.remove(playerId);
    exposureSent.remove(playerId);
  }

  private void sendState(ServerPlayer player, Possession po) {
    // Carries the remaining deadline, which tickHunter resends every 20 ticks so the client
    // countdown stays in step.
    DENetwork.toPlayer(player, new DEPackets.PossessionState(true, po.mode, po.deadline));
  }

  /**
   * Records an exposure value for this tick. Several reports in one tick are
   * combined, keeping the strongest, before anything is transmitted.
   */
  public void reportExposure(ServerPlayer player, float fraction) {
    // Keeps the maximum of this tick's reports, e.g. 0.2 then 0.6 then 0.4 leaves 0.6 until
    // flushExposure runs.
    exposureThisTick.merge(player.m_20148_(), fraction, Math::max);
  }

  private void clearExposure(ServerPlayer player) {
    exposureThisTick.remove(player.m_20148_());
    if (exposureSent.remove(player.m_20148_()) != null) {
      DENetwork.toPlayer(player, new DEPackets.Exposure(0.0f));
    }
  }

  /**
   * Sends each player the strongest exposure recorded this tick when it
   * differs noticeably from the last value sent, or when it has dropped to zero.
   */
  private void flushExposure(MinecraftServer server) {
    // Covers every online player, not only possessed ones, since exposure is reported
    // independently of possession.
    for (ServerPlayer player : server.m_6846_().m_11314_()) {
      UUID id = player.m_20148_();
      float current = exposureThisTick.getOrDefault(id, 0f);
      float sent = exposureSent.getOrDefault(id, 0f);
      // Small changes are suppressed: sent 0.50 and current 0.52 sends nothing, while 0.54 is
      // sent; a drop to zero is always sent, even from 0.02.
      if (Math.abs(current - sent) > 0.03f || (current == 0f && sent != 0f)) {
        DENetwork.toPlayer(player, new DEPackets.Exposure(current));
        // exposureSent only holds positive values, so a missing entry means zero was last sent.
        if (current <= 0f) exposureSent.remove(id);
        else exposureSent.put(id, current);
      }
    }
    // The scratch map is emptied so each tick starts with no reports and a silent player decays to
    // zero on the next flush.
    exposureThisTick.clear();
  }

  // ------------------------------------------------------------------ tick

  public void tick(MinecraftServer server) {
    if (!active.isEmpty()) {
      // Iterates a copy because release and tickHunter remove entries from active during the loop.
      for (UUID id : List.copyOf(active.keySet())) {
        ServerPlayer player = server.m_6846_().m_11259_(id);
        Possession po = active.get(id);
        // Without a player object flight cannot be restored, so the record is simply dropped.
        if (player == null || po == null) {
          active.remove(id);
          continue;
        }
        if (!player.m_6084_() || player.m_5833_() || !DEConfig.get().possessionEnabled) {
          release(player);
          continue;
        }
        // Incremented before the mode handler, so the first handled tick is 1 and the modulo
        // checks below run on that count.
        po.ticks++;
        if (po.mode == Possession.Mode.LETHAL) {
          tickLethal(player, po);
        } else {
          tickHunter(player, po);
        }
      }
    }
    tickUnmasked(server);
    tickRewards(server);
    flushExposure(server);
  }

  // ------------------------------------------------------------------ lethal: agency

  private void tickLethal(ServerPlayer player, Possession po) {
    ServerLevel level = (ServerLevel) player.m_9236_();

    // --- phase 1: the unnoticed wanderer ---
    if (po.phase == Possession.Phase.WANDER) {
      tickWander(player, po, level);
      return;
    }

    // --- hunt state machine ---
    if (po.tactic == null) chooseTactic(player, po);
    po.tacticTicks++;
    // Progress counters are updated before the arrival and give-up checks so they see this tick's
    // movement.
    updateProgress(player, po);

    // arrived at the seek destination: pick the next tactic from here
    if (po.tactic == Tactic.SEEK && po.target != null
        && player.m_20182_().m_82557_(po.target) < SEEK_ARRIVAL * SEEK_ARRIVAL) {
      // Reaching a seek destination counts as success, so the failure streak resets and SCENERY is
      // offered again from the new spot.
      po.consecutiveFailures = 0;
      chooseTactic(player, po);
    } else if (shouldGiveUp(po)) {
      // Each give-up extends the failure streak; four in a row stops the SCENERY attempt in
      // chooseTactic.
      po.consecutiveFailures++;
      chooseTactic(player, po);
    } else if (po.tacticTicks % 20 == 0) {
      // Every 20 tactic ticks the target is recomputed at the current search radius; a null result
      // is treated like a give-up.
      Vec3 fresh = Tactics.refresh(player, po.tactic, po.target, searchRadius(po));
      if (fresh == null) {
        po.consecutiveFailures++;
        chooseTactic(player, po);
      } else {
        po.target = fresh;
      }
    }

    // --- drive: act on the current tactic ---
    switch (po.tactic) {
      case GRIP -> {
        tickGrip(player, po, level);
        // GRIP keeps the vessel's current orientation with no movement or flags.
        sendControl(player, po, player.m_146908_(), player.m_146909_(), (byte) 0, (byte) 0, (byte) 0);
      }
      case SKYFALL -> tickSkyfall(player, po, level);
      default -> {
        // FEED re-provokes a nearby monster on every tick before steering toward the target.
        if (po.tactic == Tactic.FEED) provoke(player);
        driveTowardTarget(player, po, level);
      }
    }

    // Masking with 7 emits the particles every 8th tick.
    if ((po.ticks & 7) == 0) {
      level.m_8767_(ParticleTypes.f_123762_, player.m_20185_(), player.m_20186_() + 1.2, player.m_20189_(),
          4, 0.35, 0.5, 0.35, 0.0);
    }
  }

  /**
   * Phase 1: the vessel strolls to random nearby spots, freezes now and then
   * and looks around on its own cadence until the hunt begins.
   */
  private void tickWander(ServerPlayer player, Possession po, ServerLevel level) {
    // At the wander deadline the hunt phase begins and a first tactic is chosen immediately.
    if (po.ticks >= po.wanderUntil) {
      po.phase = Possession.Phase.HUNT;
      player.m_213846_(Component.m_237115_("message.nordeza.wander.over")
          .m_130940_(ChatFormatting.DARK_RED));
      level.m_5594_(null, player.m_20183_(), SoundEvents.f_215762_,
          SoundSource.HOSTILE, 1.2f, 0.5f);
      chooseTactic(player, po);
      return;
    }

    RandomSource random = player.m_217043_();

    // the itch: stop dead for a moment
    if (po.freezeTicks > 0) {
      // While frozen the countdown runs and no new stroll decision is made, even if nextWanderMove
      // has passed.
      po.freezeTicks--;
    } else if (po.ticks >= po.nextWanderMove) {
      po.nextWanderMove = po.ticks + WANDER_MOVE_MIN + random.m_188503_(WANDER_MOVE_MAX - WANDER_MOVE_MIN);
      // One draw in four freezes the vessel for 40 to 99 ticks; otherwise a stroll target is
      // searched within WANDER_RADIUS, falling back to the current position, which makes walking
      // false.
      if (random.m_188503_(4) == 0) {
        po.freezeTicks = 40 + random.m_188503_(60);
      } else {
        Vec3 stroll = Tactics.find(player, Tactic.SEEK, WANDER_RADIUS);
        po.target = stroll != null ? stroll : player.m_20182_();
      }
    }

    // head behaviour changes on a human cadence
    if (po.ticks >= po.nextLookChange) {
      // Look changes come every 30 to 89 ticks, independently of the stroll decisions.
      po.nextLookChange = po.ticks + LOOK_CHANGE_MIN + random.m_188503_(LOOK_CHANGE_MAX - LOOK_CHANGE_MIN);
      po.wanderYaw = random.m_188501_() * 360f - 180f;
      // Three of ten roll values point the head up, two point it down, and the remaining five keep
      // it near level.
      int roll = random.m_188503_(10);
      po.wanderPitch = roll < 3 ? -55f - random.m_188501_() * 30f  // up at the sky
          : roll < 5 ? 45f + random.m_188501_() * 35f             // down at the floor
          : random.m_188501_() * 24f - 12f;                       // roughly level
    }

    // Walking needs no freeze and more than 1.5 blocks to the target, as the squared distance is
    // compared with 2.25.
    boolean walking = po.freezeTicks <= 0
        && po.target != null && player.m_20182_().m_82557_(po.target) > 2.25;
    if (!walking) {
      sendControl(player, po, po.wanderYaw, po.wanderPitch, (byte) 0, (byte) 0, (byte) 0);
      // Clearing lastPos makes updateProgress take a fresh baseline, so standing still is not
      // counted as being stuck.
      po.lastPos = null;
      return;
    }

    updateProgress(player, po);
    PossessionSteering.Frame frame = PossessionSteering.toward(player, level, po, po.target);
    // Wandering never flies: a target that needs flight or leaves the vessel stuck simply triggers
    // a new stroll decision next tick.
    if (frame.wantFlight || po.stuckTicks > WANDER_STUCK_LIMIT) {
      // unreachable on foot: pick a new stroll target next tick
      po.nextWanderMove = po.ticks;
      po.stuckTicks = 0;
      po.bestDistance = Double.MAX_VALUE;
    }
    // The wander pitch replaces the steering pitch so the head cadence continues while walking.
    sendControl(player, po, frame.yaw, po.wanderPitch, frame.forward, frame.strafe, frame.flags);
    if ((po.ticks & 15) == 0) {
      level.m_8767_(ParticleTypes.f_123762_, player.m_20185_(), player.m_20186_() + 1.2, player.m_20189_(),
          3, 0.35, 0.5, 0.35, 0.0);
    }
  }

  private boolean shouldGiveUp(Possession po) {
    // the grip never gives up
    if (po.tactic == Tactic.GRIP) return false;
    // The climb gives up after CLIMB_TIMEOUT ticks; once falling, shouldGiveUp never ends the
    // sky-drop.
    if (po.tactic == Tactic.SKYFALL) return !po.falling && po.tacticTicks > CLIMB_TIMEOUT;
    if (po.tactic == Tactic.SEEK) {
      // SEEK gets a longer overall timeout but the same stuck and stall limits as the other
      // tactics.
      return po.tacticTicks > SEEK_TIMEOUT || po.stuckTicks > STUCK_LIMIT || po.stallTicks > STALL_LIMIT;
    }
    return po.tacticTicks > TACTIC_TIMEOUT || po.stuckTicks > STUCK_LIMIT || po.stallTicks > STALL_LIMIT;
  }

  private int searchRadius(Possession po) {
    // A tier beyond the table uses the widest radius, e.g. tier 6 clamps to index 3 and gives 72.
    return SEARCH_RADII[Math.min(po.radiusTier, SEARCH_RADII.length - 1)];
  }

  private void chooseTactic(ServerPlayer player, Possession po) {
    Tactic last = po.tactic;
    // Progress counters are reset before any branch so every new tactic starts its timers fresh.
    po.resetTacticProgress();

    if (po.ticks > HARD_CAP) {
      setTactic(player, po, Tactic.GRIP, player.m_20182_());
      return;
    }

    if (po.consecutiveFailures < FAILURES_BEFORE_RELOCATING) {
      // only SCENERY is offered here; other tactics come from the fallbacks below
      List<Tactic> options = new ArrayList<>(List.of(Tactic.SCENERY));
      // Shuffled with a Random seeded from the vessel's own random source; with a single option
      // the order cannot change.
      Collections.shuffle(options, new Random(player.m_217043_().m_188505_()));
      for (Tactic pick : options) {
        // The tactic that just ended is skipped, so SCENERY never follows SCENERY directly and a
        // SCENERY give-up moves on to seeking.
        if (pick == last) continue;
        Vec3 target = Tactics.find(player, pick, searchRadius(po));
        if (target != null) {
          setTactic(player, po, pick, target);
          return;
        }
      }
    }

    // At most five seeks per possession; each one also raises the radius tier and clears the
    // failure streak.
    if (po.seeks < MAX_SEEKS) {
      Vec3 seek = Tactics.find(player, Tactic.SEEK, searchRadius(po));
      if (seek != null) {
        po.seeks++;
        po.radiusTier++;
        po.consecutiveFailures = 0;
        setTactic(player, po, Tactic.SEEK, seek);
        return;
      }
    }

    // A sky-drop never directly follows another sky-drop.
    if (last != Tactic.SKYFALL) {
      Vec3 sky = Tactics.find(player, Tactic.SKYFALL, 0);
      if (sky != null) {
        setTactic(player, po, Tactic.SKYFALL, sky);
        return;
      }
    }

    // GRIP is the final fallback when nothing else yields a target.
    setTactic(player, po, Tactic.GRIP, player.m_20182_());
  }

  private void setTactic(ServerPlayer player, Possession po, Tactic tactic, Vec3 target) {
    po.tactic = tactic;
    po.target = target;
    // The vessel is told which tactic took over through that tactic's message key.
    player.m_213846_(Component.m_237115_(tactic.messageKey())
        .m_130940_(ChatFormatting.DARK_GRAY));
  }

  private void updateProgress(ServerPlayer player, Possession po) {
    Vec3 current = player.m_20182_();
    // The first call only records a baseline, so counters start on the following sample.
    if (po.lastPos == null) {
      po.lastPos = current;
      return;
    }
    // Samples every fourth tick, which is why the counters move in steps of 4.
    if ((po.ticks & 3) != 0) return;

    // stuck: barely moving between samples
    if (current.m_82557_(po.lastPos) < 0.02) {
      // A squared move under 0.02, about 0.14 blocks, counts as stuck; moving again removes 8,
      // e.g. 40 drops to 32, never below zero.
      po.stuckTicks += 4;
    } else {
      po.stuckTicks = Math.max(0, po.stuckTicks - 8);
    }
    po.lastPos = current;

    // stalled: moving, but the target isn't getting closer (circling terrain)
    if (po.target != null) {
      double dist = current.m_82557_(po.target);
      // Distances are squared and must improve by more than 0.5 to reset the stall count; with
      // bestDistance at Double.MAX_VALUE the first sample always counts.
      if (dist < po.bestDistance - 0.5) {
        po.bestDistance = dist;
        po.stallTicks = 0;
      } else {
        po.stallTicks += 4;
      }
    }
  }

  /** Steers the vessel toward the current tactic's target. */
  private void driveTowardTarget(ServerPlayer player, Possession po, ServerLevel level) {
    Vec3 target = po.target;
    if (target == null) {
      sendControl(player, po, player.m_146908_(), player.m_146909_(), (byte) 0, (byte) 0, (byte) 0);
      return;
    }

    double horizontal = target.m_82546_(player.m_20182_()).m_165924_();

    PossessionSteering.Frame frame =
        PossessionSteering.toward(player, level, po, target);
    float yaw = frame.yaw;
    float pitch = frame.pitch;
    byte forward = frame.forward;
    byte strafe = frame.strafe;
    byte flags = frame.flags;
    // Navigation flight is updated before the tactic overrides so the PLUNGE check below sees the
    // current burst counter.
    updateNavigationFlight(player, po, frame);

    // PLUNGE always sprints and is never stopped by the closeness check below.
    if (po.tactic == Tactic.PLUNGE) flags |= DEPackets.PossessionControl.FLAG_SPRINT;
    // the plunge's drop must hurt: no flight outside a navigation burst
    if (po.tactic == Tactic.PLUNGE && po.navFlightTicks <= 0) setFlight(player, false, false);

    // The DROWN override replaces all flags with sneak, halves horizontal velocity and forces a
    // downward component of -0.22.
    if (po.tactic == Tactic.DROWN && player.m_20069_()) {
      // in the water: look down and push the vessel under
      pitch = 80f;
      forward = 1;
      flags = DEPackets.PossessionControl.FLAG_SNEAK;
      player.m_20334_(player.m_20184_().f_82479_ * 0.5, -0.22,
          player.m_20184_().f_82481_ * 0.5);
      player.f_19864_ = true;
    } else if (po.tactic == Tactic.BURN && player.m_20077_()) {
      // already in the lava: stay put
      forward = 0;
    } else if (po.tactic == Tactic.FEED && horizontal < 2.2) {
      // close enough: wait for the mob
      forward = 0;
    } else if (horizontal < 0.6 && po.tactic != Tactic.PLUNGE) {
      // Any other tactic stops walking within 0.6 horizontal blocks of its target.
      forward = 0;
    }

    // stuck without flight: set flag 1 and weave side to side to break free
    if (po.stuckTicks > 30 && po.navFlightTicks <= 0) {
      // Applied after the tactic overrides, so even a stopped vessel jumps and weaves while stuck.
      flags |= DEPackets.PossessionControl.FLAG_JUMP;
      // Strafe flips every 20 ticks: ticks 0 to 19 give 1, 20 to 39 give -1, and so on.
      strafe = (byte) ((po.ticks / 20) % 2 == 0 ? 1 : -1);
    }

    sendControl(player, po, yaw, pitch, forward, strafe, flags);
  }

  /**
   * Sky-drop: fly up until the target height is reached, then revoke flight
   * and fall looking down. Landing well below the target moves on to the
   * fallback tactics.
   */
  private void tickSkyfall(ServerPlayer player, Possession po, ServerLevel level) {
    Vec3 target = po.target;
    if (target == null) {
      chooseTactic(player, po);
      return;
    }

    if (!po.falling) {
      // climb: flight on, keep rising until the target height is reached
      setFlight(player, true, true);
      // f_19789_ is zeroed every climbing tick so the ascent starts the fall from a cleared value.
      player.f_19789_ = 0.0f;
      Vec3 velocity = player.m_20184_();
      // Horizontal velocity is damped to 55% and the vertical component is held at 0.5 or more, so
      // the climb continues even against downward motion.
      player.m_20334_(velocity.f_82479_ * 0.55, Math.max(velocity.f_82480_, 0.5), velocity.f_82481_ * 0.55);
      player.f_19864_ = true;
      sendControl(player, po, player.m_146908_(), -70f, (byte) 0, (byte) 0, DEPackets.PossessionControl.FLAG_JUMP);

      // The fall starts once the vessel is within one block below the target height.
      if (player.m_20186_() >= target.f_82480_ - 1.0) {
        po.falling = true;
        setFlight(player, false, false);
        level.m_5594_(null, player.m_20183_(), SoundEvents.f_11880_,
            SoundSource.HOSTILE, 0.8f, 1.7f);
        player.m_213846_(Component.m_237115_("message.nordeza.tactic.skyfall.release")
            .m_130940_(ChatFormatting.DARK_RED));
      }
      return;
    }

    // fall: flight off, head aimed down
    setFlight(player, false, false);
    // Flight is revoked again each falling tick in case anything re-granted it.
    sendControl(player, po, player.m_146908_(), 85f, (byte) 0, (byte) 0, (byte) 0);

    if (player.m_20096_() && player.m_20186_() < target.f_82480_ - 8.0) {
      // landed well below the target: skip straight to the fallback tactics
      po.consecutiveFailures = FAILURES_BEFORE_RELOCATING;
      po.seeks = MAX_SEEKS;
      chooseTactic(player, po);
    }
  }

  /**
   * Starts a timed burst of flight when steering asks for it or the vessel is
   * stuck or stalled, and revokes flight again when the burst ends.
   */
  private void updateNavigationFlight(ServerPlayer player, Possession po, PossessionSteering.Frame frame) {
    // sky-drop manages its own flight
    if (po.tactic == Tactic.SKYFALL) return;

    // Being stuck triggers flight at 60 while stalling needs 120, compared with the give-up limits
    // of 80.
    boolean stuck = po.stuckTicks > NAV_FLIGHT_STUCK || po.stallTicks > NAV_FLIGHT_STALL;
    if (po.navFlightTicks <= 0 && (frame.wantFlight || stuck)) {
      // A burst lasts 160 ticks, and the counters are cleared so the burst does not retrigger
      // itself.
      po.navFlightTicks = NAV_FLIGHT_DURATION;
      po.stuckTicks = 0;
      po.stallTicks = 0;
    }

    if (po.navFlightTicks > 0) {
      po.navFlightTicks--;
      // On the burst's last tick the ability stays on but flying is switched off, the same state
      // set when lethal possession began.
      setFlight(player, true, po.navFlightTicks > 0);
      if (po.navFlightTicks <= 0) {
        // burst over: reset progress tracking
        po.stuckTicks = 0;
        po.stallTicks = 0;
        po.bestDistance = Double.MAX_VALUE;
      }
    }
  }

  /** FEED: turns the nearest monster in range against the vessel. */
  private void provoke(ServerPlayer player) {
    Monster mob = Tactics.nearestMonster(player, MONSTER_PROVOKE_RANGE);
    // A monster found within 36 blocks is only provoked when its squared distance is under 32
    // squared, i.e. within 32 blocks.
    if (mob != null && mob.m_20280_(player) < 32 * 32) {
      mob.m_6710_(player);
      mob.m_6703_(player);
    }
  }

  // ------------------------------------------------------------------ lethal: grip

  private void tickGrip(ServerPlayer player, Possession po, ServerLevel level) {
    po.gripTicks++;
    // escalating damage every 15 ticks
    if (po.gripTicks % 15 == 0) {
      // Damage grows with grip time: at 15 ticks it is 3.1, at 150 it is 4.0, at 1500 it is 13.0.
      player.m_6469_(ModDamageTypes.darkGrip(level), 3.0f + po.gripTicks / 150.0f);
    }
    if (po.gripTicks % 4 == 0) {
      level.m_8767_(ParticleTypes.f_123765_, player.m_20185_(), player.m_20186_() + 1, player.m_20189_(),
          8, 0.4, 0.7, 0.4, 0.01);
    }
  }

  /**
   * Sends a control frame only when it differs noticeably from the last one
   * sent, or every 10 ticks as a keepalive.
   */
  private void sendControl(ServerPlayer player, Possession po, float yaw, float pitch,
                           byte forward, byte strafe, byte flags) {
    // Only changes beyond 1.5 degrees in yaw or pitch count, and the stored values update only
    // when a frame is sent, so a yaw drifting 1 degree per tick is sent every second tick.
    boolean changed = Math.abs(Mth.m_14118_(po.yaw, yaw)) > 1.5f
        || Math.abs(po.pitch - pitch) > 1.5f
        || po.forward != forward || po.strafe != strafe || po.flags != flags;
    // Every tenth possession tick the frame is resent regardless, as a keepalive.
    if (!changed && po.ticks % 10 != 0) return;

    po.yaw = yaw;
    po.pitch = pitch;
    po.forward = forward;
    po.strafe = strafe;

    po.flags = flags;
    DENetwork.toPlayer(player, new DEPackets.PossessionControl(yaw, pitch, forward, strafe, flags));
  }

  // ------------------------------------------------------------------ hunter mode

  private void tickHunter(ServerPlayer player, Possession po) {
    ServerLevel level = (ServerLevel) player.m_9236_();
    // Hunter mode sends no control frames; it only counts the deadline down, one per tick.
    po.deadline--;

    if (po.ticks % 20 == 0) sendState(player, po);
    if (po.ticks % 6 == 0) {
      level.m_8767_(ParticleTypes.f_123762_, player.m_20185_(), player.m_20186_() + 1.4, player.m_20189_(),
          3, 0.3, 0.4, 0.3, 0.0);
    }

    // Exact equality fires the one-minute warning once, at 1200 ticks remaining.
    if (po.deadline == 1200) {
      player.m_213846_(Component.m_237115_("message.nordeza.hunter.oneminute")
          .m_130940_(ChatFormatting.DARK_RED));
    }
    if (po.deadline <= 0) {
      // The record is removed and flight restored before the lethal damage, so the possession ends
      // regardless of how the damage resolves.
      active.remove(player.m_20148_());
      restoreFlight(player, po);
      DENetwork.toPlayer(player, new DEPackets.PossessionState(false, null, 0));
      level.m_8767_(ParticleTypes.f_123765_, player.m_20185_(), player.m_20186_() + 1, player.m_20189_(),
          80, 0.5, 1.0, 0.5, 0.05);
      player.m_6469_(ModDamageTypes.darkGrip(level), Float.MAX_VALUE);
    }
  }

  /** When a player is taken, the nearest possessed hunter in range is released and rewarded. */
  private void creditNearbyHunter(ServerPlayer victim) {
    ServerPlayer hunter = null;
    double bestDist = HUNTER_CREDIT_RANGE * HUNTER_CREDIT_RANGE;
    // Only players in the victim's level are considered; the strict comparison keeps the first of
    // two equally near hunters.
    for (ServerPlayer other : ((ServerLevel) victim.m_9236_()).m_6907_()) {
      if (other == victim) continue;
      Possession po = active.get(other.m_20148_());
      if (po == null || po.mode != Possession.Mode.HUNTER) continue;
      double dist = other.m_20280_(victim);
      if (dist < bestDist) {
        bestDist = dist;
        hunter = other;
      }
    }
    if (hunter != null) {
      hunter.m_213846_(Component.m_237110_("message.nordeza.hunter.success",
          victim.m_5446_()).m_130940_(ChatFormatting.DARK_PURPLE));
      // The hunter is released before the offer, so it no longer counts as possessed while
      // choosing a reward.
      release(hunter);
      offerReward(hunter);
    }
  }

  // ------------------------------------------------------------------ snatch

  /**
   * A possessed hunter standing behind a nearby blindfolded player pulls the
   * blindfold off, then is released and rewarded.
   */
  public void attemptSnatch(ServerPlayer sender) {
    Possession po = active.get(sender.m_20148_());
    if (po == null || po.mode != Possession.Mode.HUNTER) {
      sender.m_5661_(Component.m_237115_("message.nordeza.snatch.notpossessed")
          .m_130940_(ChatFormatting.DARK_GRAY), true);
      return;
    }

    ServerLevel level = (ServerLevel) sender.m_9236_();
    ServerPlayer victim = null;
    // Set for any eligible blindfolded player in range, even one facing the hunter, so the message
    // can tell a facing victim apart from an empty area.
    boolean seenAtAll = false;
    double bestDist = SNATCH_RANGE * SNATCH_RANGE;
    for (ServerPlayer other : level.m_6907_()) {
      if (other == sender || !other.m_6084_() || other.m_5833_() || isPossessed(other)
          || !BlindfoldItem.isWearing(other)) {
        continue;
      }
      double dist = other.m_20280_(sender);
      // bestDist shrinks as victims are found, so later candidates must be nearer than the current
      // pick.
      if (dist > bestDist) continue;
      seenAtAll = true;
      Vec3 toSender = sender.m_20182_().m_82546_(other.m_20182_());
      double len = toSender.m_82553_();
      // Positions that coincide have no usable direction, and dividing by a near-zero length would
      // blow up the vector.
      if (len < 1.0e-4) continue;
      if (other.m_20154_().m_82526_(toSender.m_82490_(1.0 / len)) > BEHIND_DOT) continue;
      bestDist = dist;
      victim = other;
    }

    if (victim == null) {
      sender.m_5661_(Component.m_237115_(seenAtAll
          ? "message.nordeza.snatch.facing" : "message.nordeza.snatch.nobody")
          .m_130940_(ChatFormatting.DARK_GRAY), true);
      return;
    }

    // The head slot is emptied outright; the removed stack is not dropped or handed back.
    victim.m_8061_(EquipmentSlot.HEAD, ItemStack.f_41583_);
    level.m_5594_(null, victim.m_20183_(), SoundEvents.f_12639_,
        SoundSource.PLAYERS, 1.0f, 0.7f);
    level.m_8767_(ParticleTypes.f_123765_, victim.m_20185_(), victim.m_20188_(), victim.m_20189_(),
        20, 0.3, 0.2, 0.3, 0.01);

    // Grace is counted in ticks, e.g. 10 configured seconds gives 200, and the victim's client is
    // told the starting value.
    int gracePeriod = DEConfig.get().blindfoldGraceSeconds * 20;
    unmasked.put(victim.m_20148_(), gracePeriod);
    DENetwork.toPlayer(victim, new DEPackets.GraceCountdown(gracePeriod));
    victim.m_213846_(Component.m_237110_("message.nordeza.unmasked",
        DEConfig.get().blindfoldGraceSeconds).m_130940_(ChatFormatting.DARK_RED));

    sender.m_213846_(Component.m_237110_("message.nordeza.hunter.success",
        victim.m_5446_()).m_130940_(ChatFormatting.DARK_PURPLE));
    release(sender);
    offerReward(sender);
  }

  // ------------------------------------------------------------------ unmasked grace

  private void tickUnmasked(MinecraftServer server) {
    // Iterates a copy of the keys because entries are removed inside the loop.
    if (unmasked.isEmpty()) return;
    for (UUID id : List.copyOf(unmasked.keySet())) {
      ServerPlayer player = server.m_6846_().m_11259_(id);
      if (player == null || !player.m_6084_()) {
        unmasked.remove(id);
        continue;
      }
      // Putting a blindfold back on cancels the countdown; -1 tells the client to clear it.
      if (BlindfoldItem.isWearing(player)) {
        unmasked.remove(id);
        DENetwork.toPlayer(player, new DEPackets.GraceCountdown(-1));
        player.m_213846_(Component.m_237115_("message.nordeza.remasked")
            .m_130940_(ChatFormatting.GRAY));
        continue;
      }
      int remaining = unmasked.get(id) - 1;
      if (remaining <= 0) {
        unmasked.remove(id);
        DENetwork.toPlayer(player, new DEPackets.GraceCountdown(-1));
        showMist(player);
      } else {
        unmasked.put(id, remaining);
        // With 200 ticks of grace the client is updated at 180, 160 and so on, not every tick.
        if (remaining % 20 == 0) {
          DENetwork.toPlayer(player, new DEPackets.GraceCountdown(remaining));
        }
      }
    }
  }

  /** Spawns a mist in front of a player whose grace period ran out. */
  private void showMist(ServerPlayer player) {
    ServerLevel level = (ServerLevel) player.m_9236_();
    // The mist is placed 3.5 blocks ahead of the eye position along the facing vector and one
    // block lower, lasting 400 ticks.
    Vec3 point = player.m_146892_().m_82549_(player.m_20154_().m_82490_(3.5));
    DarkMistEntity mist = new DarkMistEntity(level);
    mist.m_6034_(point.f_82479_, point.f_82480_ - 1.0, point.f_82481_);
    mist.setFocus(player.m_20148_());
    mist.setLifetime(400);
    mist.forceVictim(player.m_20148_(), 40);
    level.m_7967_(mist);
    level.m_5594_(null, player.m_20183_(), SoundEvents.f_11689_.get(), SoundSource.HOSTILE, 1.0f, 0.5f);
  }

  // ------------------------------------------------------------------ reward

  private void offerReward(ServerPlayer player) {
    // Resets the age to 0, so a second offer while one is pending restarts its clock.
    pendingReward.put(player.m_20148_(), 0);
    DENetwork.toPlayer(player, new DEPackets.OpenReward());
  }

  private void tickRewards(MinecraftServer server) {
    if (pendingReward.isEmpty()) return;
    for (UUID id : List.copyOf(pendingReward.keySet())) {
      int age = pendingReward.get(id) + 1;
      ServerPlayer player = server.m_6846_().m_11259_(id);
      // Offline players are skipped before the age is stored, so time offline does not count
      // toward expiry.
      if (player == null) continue;
      if (age > REWARD_EXPIRY) {
        pendingReward.remove(id);
        player.m_213846_(Component.m_237115_("message.nordeza.reward.expired")
            .m_130940_(ChatFormatting.GRAY));
      } else {
        pendingReward.put(id, age);
        if (age % REWARD_REMINDER == 0) {
          DENetwork.toPlayer(player, new DEPackets.OpenReward());
        }
      }
    }
  }

  /** Called when the hunter types their reward item into the offer screen. */
  public void claimReward(ServerPlayer player, String itemId, int count) {
    // Claims without a pending offer are ignored, so an offer can be redeemed once.
    if (!pendingReward.containsKey(player.m_20148_())) return;
    ResourceLocation id = ResourceLocation.m_135820_(itemId.trim().toLowerCase(Locale.ROOT));
    Item item = id == null ? null : ForgeRegistries.ITEMS.getValue(id);
    // An unparsable id, an unregistered item or Items.f_41852_ rejects the claim, keeps the offer
    // and reopens the screen.
    if (id == null || item == null || item == Items.f_41852_) {
      player.m_213846_(Component.m_237110_("message.nordeza.reward.unknown", itemId)
          .m_130940_(ChatFormatting.RED));
      DENetwork.toPlayer(player, new DEPackets.OpenReward());
      return;
    }

    pendingReward.remove(player.m_20148_());
    // The count is clamped to at least 1 and at most the item's m_41459_ value, e.g. a request of
    // 0 or less gives 1.
    ItemStack reward = new ItemStack(item, Math.max(1, Math.min(count, item.m_41459_())));
    // A copy is taken before insertion because the insert call may change the reward stack, while
    // the message and log need the granted count.
    ItemStack granted = reward.m_41777_();
    if (!player.m_150109_().m_36054_(reward)) player.m_36176_(reward, false);
    player.m_213846_(Component.m_237110_("message.nordeza.reward.granted",
        granted.m_41613_(), granted.m_41786_()).m_130940_(ChatFormatting.LIGHT_PURPLE));
    NordeZa.LOGGER.info("Dark Entity granted {} x{} to {}", id, granted.m_41613_(),
        player.m_36316_().getName());
  }
}
