/*
 * Runs in-world checks on the mod's corrupted villager, dark mist, mist summoning, tactic searches
 * and possession steering, each as an independent static test in the shared empty structure. Every
 * test places entities at coordinates relative to the structure, then either checks at once and
 * passes, or schedules its checks after a delay so the entities have run for a while first. The
 * failure messages name the in-game symptom each check guards against. Only the steering test
 * edits blocks, and each of its stages builds on the layout left by the one before.
 */
package com.nordeza.gametest;

import com.nordeza.entity.CorruptedVillagerEntity;
import com.nordeza.entity.DarkMistEntity;
import com.nordeza.entity.MistSpawner;
import com.nordeza.net.DEPackets;
import com.nordeza.possession.Possession;
import com.nordeza.possession.PossessionSteering;
import com.nordeza.possession.Tactic;
import com.nordeza.possession.Tactics;
import com.nordeza.registry.ModEntities;

import net.minecraft.core.BlockPos;
import net.minecraft.gametest.framework.GameTest;
import net.minecraft.gametest.framework.GameTestHelper;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.tags.FluidTags;
import net.minecraft.util.Mth;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.MobCategory;
import net.minecraft.world.entity.ai.attributes.Attributes;
import net.minecraft.world.entity.monster.Monster;
import net.minecraft.world.entity.monster.Zombie;
import net.minecraft.world.level.block.Blocks;
import net.minecraft.world.phys.Vec3;
import net.minecraftforge.gametest.GameTestHolder;
import net.minecraftforge.gametest.PrefixGameTestTemplate;

/**
 * In-engine tests for the mod's entities, steering and searches.
 *
 * <p>Template names are not prefixed with the class name, so every test runs in the
 * shared {@code empty} structure.
 */
@GameTestHolder("nordeza")
@PrefixGameTestTemplate(false)
public final class NordeZaGameTests {

    /**
     * Holds only static tests, so it is never instantiated.
     */
    private NordeZaGameTests() {}

    @GameTest(m_177046_ = "empty", m_177042_ = 200)
    public static void corruptedVillagerLives(GameTestHelper helper) {
        // The checks are deferred, so the villager must still be alive after running for a while,
        // not merely after spawning.
        CorruptedVillagerEntity villager = helper.m_177168_(ModEntities.CORRUPTED_VILLAGER.get(), 2, 1, 2);

        helper.m_177425_().m_177546_(20, () -> {
            helper.m_246336_(villager.m_6084_(), "corrupted villager did not survive being spawned");
            helper.m_246336_(
                    villager.m_21204_().m_22171_(Attributes.f_22281_),
                    "corrupted villager has no attack damage attribute");
            helper.m_246336_(
                    villager.m_21204_().m_22171_(Attributes.f_22277_),
                    "corrupted villager has no follow range attribute");
        }).m_177543_();
    }

    /**
     * Checks that the biome modifier actually put the corrupted villager into the
     * monster spawn list of the biome the test runs in.
     */
    @GameTest(m_177046_ = "empty", m_177042_ = 100)
    public static void corruptedVillagerIsInSpawnTables(GameTestHelper helper) {
        // Looks up the biome at the absolute position of relative (2,1,2), so the result depends
        // on the biome wherever the structure was placed.
        var biome = helper.m_177100_().m_204166_(helper.m_177449_(new BlockPos(2, 1, 2)));

        // Scans only the monster category of that biome's spawn settings and compares each entry's
        // type by reference with the registered villager type.
        boolean listed = biome.m_203334_().m_47518_()
                .m_151798_(MobCategory.MONSTER)
                .m_146338_().stream()
                .anyMatch(entry -> entry.f_48404_ == ModEntities.CORRUPTED_VILLAGER.get());

        helper.m_246336_(listed,
                "corrupted villager is missing from this biome monster spawn list; "
                + "the biome modifier did not apply");
        // Passes immediately, because spawn lists are read without waiting for anything to happen
        // in the world.
        helper.m_177412_();
    }

    /**
     * One passenger, then none: a carried body stays on, does not steer its carrier,
     * and nobody else can climb on while it is held.
     */
    @GameTest(m_177046_ = "empty", m_177042_ = 200)
    public static void corruptedVillagerHoldsOnePassenger(GameTestHelper helper) {
        // The villager and its cargo spawn on the same spot.
        CorruptedVillagerEntity villager = helper.m_177168_(ModEntities.CORRUPTED_VILLAGER.get(), 2, 1, 2);
        Zombie cargo = helper.m_177168_(EntityType.f_20501_, 2, 1, 2);
        // The zombie is mounted before the delay starts, and the call must report success.
        helper.m_246336_(cargo.m_7998_(villager, true), "the corrupted villager could not pick anything up");

        helper.m_177425_().m_177546_(20, () -> {
            // After the delay the zombie's vehicle must still be the villager, and no passenger
            // may be in control of it.
            helper.m_246336_(cargo.m_20202_() == villager, "the passenger came loose on its own");
            helper.m_246336_(villager.m_6688_() == null,
                    "the passenger is steering its captor instead of being carried by it");
            helper.m_246336_(cargo.m_20280_(villager) < 4.0, "the passenger was not being held against the carrier");
            // While it is carrying someone, canGrab must return false.
            helper.m_277053_(villager.canGrab(),
                    "it was still willing to grab somebody while its arms were already full");
            // A second zombie spawns one block east, and its attempt to ride must fail because the
            // villager already holds one passenger.
            Zombie second = helper.m_177168_(EntityType.f_20501_, 3, 1, 2);
            helper.m_277053_(second.m_20329_(villager), "canAddPassenger let a second passenger climb on");
        }).m_177543_();
    }

    /**
     * A mist can be summoned on demand next to a point, so an abduction always has
     * somewhere to carry its victim.
     */
    @GameTest(m_177046_ = "empty", m_177042_ = 100)
    public static void mistCanBeSummonedOnDemand(GameTestHelper helper) {
        var origin = Vec3.m_82512_(
                helper.m_177449_(new BlockPos(2, 2, 2)));

        // The summoning position is derived from the absolute position of relative (2,2,2), one
        // block above the floor level used elsewhere.
        var mist = MistSpawner.summonNear(helper.m_177100_(), origin);

        helper.m_246336_(mist != null,
                "no mist was summoned; an abduction would have nowhere to carry anybody");
        helper.m_246336_(mist.m_6084_(), "the summoned mist was not alive");
        // The mist is removed before the test passes, so it does not remain in the level.
        mist.m_146870_();
        helper.m_177412_();
    }

    /**
     * Every search names a place that really holds what its tactic promises.
     */
    @GameTest(m_177046_ = "empty", m_177042_ = 100)
    public static void searchesPointAtWhatTheyClaim(GameTestHelper helper) {
        var player = helper.m_177368_();
        player.m_146884_(Vec3.m_82512_(helper.m_177449_(new BlockPos(2, 1, 2))));

        // DROWN and BURN may legitimately find nothing within 24. A null result is accepted, and a
        // non-null result is checked only for the matching fluid at its block.
        Vec3 water = Tactics.find(player, Tactic.DROWN, 24);
        if (water != null) {
            helper.m_246336_(
                    helper.m_177100_()
                            .m_6425_(BlockPos.m_274446_(water))
                            .m_205070_(FluidTags.f_13131_),
                    "DROWN named " + water + ", which is not water");
        }

        Vec3 lava = Tactics.find(player, Tactic.BURN, 24);
        if (lava != null) {
            helper.m_246336_(
                    helper.m_177100_()
                            .m_6425_(BlockPos.m_274446_(lava))
                            .m_205070_(FluidTags.f_13132_),
                    "BURN named " + lava + ", which is not lava");
        }

        // FEED must point at exactly the monster the monster search finds
        Monster monster =
                Tactics.nearestMonster(player, 24);
        // Both searches use the same radius of 24. They must agree: either both return null or
        // both return a result.
        Vec3 feed = Tactics.find(player, Tactic.FEED, 24);
        helper.m_246336_((monster == null) == (feed == null),
                "FEED and the monster search disagreed about whether there is anything to feed a player to");
        if (monster != null) {
            // With a monster found, the FEED point must lie almost exactly on the monster's
            // position, within a bound of 0.01.
            helper.m_246336_(monster.m_20182_().m_82557_(feed) < 0.01,
                    "FEED named " + feed + " rather than the monster it found at " + monster.m_20182_());
        }

        // even an empty bay has somewhere to relocate to
        helper.m_246336_(Tactics.find(player, Tactic.SEEK, 32) != null,
                "nowhere at all to relocate to; the ladder would skip straight to flying");

        helper.m_177412_();
    }

    /**
     * Steering toward a target two blocks east past a step, a wall and a full enclosure.
     */
    @GameTest(m_177046_ = "empty", m_177042_ = 100)
    public static void steeringGetsOutOfThings(GameTestHelper helper) {
        var player = helper.m_177368_();
        var possession = new Possession(Possession.Mode.LETHAL, 0);
        ServerLevel level = helper.m_177100_();

        BlockPos origin = new BlockPos(2, 1, 2);
        // The player stands at (2,1,2) and the target is two blocks east at (4,1,2), at the same
        // height.
        player.m_146884_(Vec3.m_82539_(helper.m_177449_(origin)));
        Vec3 east = Vec3.m_82539_(helper.m_177449_(new BlockPos(4, 1, 2)));

        // The yaw on an open floor becomes the baseline that the wall stage must differ from.
        float walking = PossessionSteering.toward(player, level, possession, east).yaw;

        // one block: low enough to jump
        helper.m_177245_(new BlockPos(3, 1, 2), Blocks.f_50069_);
        // A single block at (3,1,2) now stands between player and target. The expected response is
        // a jump, not flight.
        var step = PossessionSteering.toward(player, level, possession, east);
        // bit 0 of the flags is the jump request
        helper.m_246336_((step.flags & DEPackets.PossessionControl.FLAG_JUMP) != 0,
                "did not jump a one-block step, which is exactly how a body ends up stuck on a kerb");
        helper.m_277053_(step.wantFlight, "asked to be flown over a single block it could have jumped");

        // two blocks: too high to jump, so it has to go around
        helper.m_177245_(new BlockPos(3, 2, 2), Blocks.f_50069_);
        // Stacking a second block at (3,2,2) makes a two-high wall directly in the path.
        var wall = PossessionSteering.toward(player, level, possession, east);
        helper.m_277053_(wall.wantFlight, "asked to be flown over a wall it could have walked around");
        // The turn must differ from the baseline by more than 5. For example, a baseline of 0 and
        // a wall yaw of 30 give 30, which passes.
        helper.m_246336_(Math.abs(Mth.m_14118_(wall.yaw, walking)) > 5f,
                "kept walking straight into a two-block wall instead of going around it");

        // walled in on every side, including behind
        for (int dx = -1; dx <= 1; dx++) {
            for (int dz = -1; dz <= 1; dz++) {
                if (dx == 0 && dz == 0) {
                    continue;
                }
                helper.m_177245_(new BlockPos(2 + dx, 1, 2 + dz), Blocks.f_50069_);
                helper.m_177245_(new BlockPos(2 + dx, 2, 2 + dz), Blocks.f_50069_);
            }
        }
        // With no open side to walk through, flight must be requested.
        var boxed = PossessionSteering.toward(player, level, possession, east);
        helper.m_246336_(boxed.wantFlight, "walled in on every side and still trying to walk; this is the cave it never got out of");

        // The three stages share one growing layout, so reordering them would change what each
        // stage sees.
        helper.m_177412_();
    }

    @GameTest(m_177046_ = "empty", m_177042_ = 200)
    public static void darkMistDrifts(GameTestHelper helper) {
        DarkMistEntity mist = helper.m_177168_(ModEntities.DARK_MIST.get(), 2, 2, 2);

        // After the delay the mist must still exist and have an opacity above zero.
        helper.m_177425_().m_177546_(40, () -> {
            helper.m_246336_(mist.m_6084_(), "dark mist removed itself far too early");
            helper.m_246336_(mist.opacity() > 0f, "dark mist never faded in");
        }).m_177543_();
    }
}
