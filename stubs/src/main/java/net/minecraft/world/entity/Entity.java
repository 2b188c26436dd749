// Stand-in for the game's entity: position, rotation, box, velocity, riding, synced data and saved fields.
package net.minecraft.world.entity;

import net.minecraft.core.BlockPos;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.network.chat.Component;
import net.minecraft.network.protocol.Packet;
import net.minecraft.network.protocol.game.ClientGamePacketListener;
import net.minecraft.network.syncher.SynchedEntityData;
import net.minecraft.server.MinecraftServer;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.sounds.SoundEvent;
import net.minecraft.tags.FluidTags;
import net.minecraft.util.RandomSource;
import net.minecraft.world.damagesource.DamageSource;
import net.minecraft.world.level.Level;
import net.minecraft.world.phys.AABB;
import net.minecraft.world.phys.Vec3;

import java.util.ArrayList;
import java.util.List;
import java.util.UUID;

public abstract class Entity {
    protected final RandomSource f_19796_ = RandomSource.create();
    public int f_19797_;
    protected final SynchedEntityData f_19804_ = new SynchedEntityData();
    public boolean f_19794_;
    public float f_19859_;
    public float f_19860_;
    public boolean f_19864_;
    public float f_19789_;

    private final EntityType<?> type;
    private Level level;
    private double x, y, z;
    private float yRot, xRot;
    private Vec3 motion = Vec3.f_82478_;
    private UUID uuid = UUID.randomUUID();
    private boolean removed;
    private boolean noGravity;
    protected boolean onGround;
    private Entity vehicle;
    private final List<Entity> passengers = new ArrayList<>();
    protected int airSupply = 300;
    protected Component customName;

    protected Entity(EntityType<?> type, Level level) {
        this.type = type;
        this.level = level;
        m_8097_();
    }

    protected abstract void m_8097_();
    protected abstract void m_7378_(CompoundTag tag);
    protected abstract void m_7380_(CompoundTag tag);

    public void m_8119_() {
        // Only counts the tick and keeps the old rotation; the game's base tick also handles fire,
        // fluids and portals.
        f_19797_++;
        f_19859_ = yRot;
        f_19860_ = xRot;
    }

    // ---- identity and level

    public EntityType<?> m_6095_() { return type; }
    public Level m_9236_() { return level; }
    public void setLevel(Level level) { this.level = level; }
    public UUID m_20148_() { return uuid; }
    public void setUUID(UUID uuid) { this.uuid = uuid; }
    public RandomSource m_217043_() { return f_19796_; }
    public MinecraftServer m_20194_() { return level instanceof ServerLevel s ? s.getServer() : null; }
    public boolean m_6084_() { return !removed; }
    public boolean m_213877_() { return removed; }
    public void m_146870_() { removed = true; m_8127_(); for (Entity p : List.copyOf(passengers)) p.m_8127_(); }
    public boolean m_5833_() { return false; }
    public boolean m_20310_(int level) { return false; }
    public Component m_5446_() { return customName != null ? customName : type.getDescription(); }
    public boolean m_8077_() { return customName != null; }
    public void setCustomName(Component name) { customName = name; }
    public void m_213846_(Component message) {}
    public Packet<ClientGamePacketListener> m_5654_() { return null; }
    /**
     * Silent here; the game plays the sound at the entity unless it is silent.
     */
    public void m_5496_(SoundEvent sound, float volume, float pitch) {}

    // ---- position and rotation

    public double m_20185_() { return x; }
    public double m_20186_() { return y; }
    public double m_20189_() { return z; }
    public Vec3 m_20182_() { return new Vec3(x, y, z); }
    public BlockPos m_20183_() { return BlockPos.m_274561_(x, y, z); }
    public void m_6034_(double x, double y, double z) { this.x = x; this.y = y; this.z = z; }
    public void m_146884_(Vec3 p) { m_6034_(p.f_82479_, p.f_82480_, p.f_82481_); }
    public void m_7678_(double x, double y, double z, float yaw, float pitch) { m_6034_(x, y, z); m_146922_(yaw); m_146926_(pitch); m_146867_(); }
    public void m_146867_() { f_19859_ = yRot; f_19860_ = xRot; }
    public float m_146908_() { return yRot; }
    public float m_146909_() { return xRot; }
    public void m_146922_(float yaw) { yRot = yaw; }
    /**
     * Clamped to ±90 here; the game's setter stores any finite pitch.
     */
    public void m_146926_(float pitch) { xRot = Math.max(-90, Math.min(90, pitch)); }
    public void m_5616_(float yaw) {}
    public float getEyeHeight() { return type.height * 0.85F; }
    public double m_20188_() { return y + getEyeHeight(); }
    public Vec3 m_146892_() { return new Vec3(x, m_20188_(), z); }
    public Vec3 m_20154_() {
        double pitch = Math.toRadians(xRot), yaw = Math.toRadians(-yRot);
        return new Vec3(Math.sin(yaw) * Math.cos(pitch), -Math.sin(pitch), Math.cos(yaw) * Math.cos(pitch));
    }
    public float m_20205_() { return type.width; }
    public float m_20206_() { return type.height; }
    public AABB m_20191_() {
        double w = type.width / 2.0;
        return new AABB(x - w, y, z - w, x + w, y + type.height, z + w);
    }
    public double m_20280_(Entity o) { return m_20182_().m_82557_(o.m_20182_()); }

    // ---- movement

    public Vec3 m_20184_() { return motion; }
    public void m_20334_(double x, double y, double z) { motion = new Vec3(x, y, z); }
    public void m_20242_(boolean noGravity) { this.noGravity = noGravity; }
    public boolean isNoGravity() { return noGravity; }
    public boolean m_20096_() { return onGround; }

    /** Moves by the offset, axis by axis, stopping at blocks with a shape; noPhysics entities pass through. */
    public void move(Vec3 delta) {
        if (f_19794_) { m_6034_(x + delta.f_82479_, y + delta.f_82480_, z + delta.f_82481_); return; }
        double dy = delta.f_82480_;
        AABB box = m_20191_();
        // however fast, a fall stops in the first solid block under the feet, and the landing below puts them on its top
        for (double top = Math.floor(y); dy < 0 && top > y + dy; top--)
            if (level.collides(new AABB(box.minX, top - 1, box.minZ, box.maxX, top, box.maxZ))) dy = top - 0.5 - y;
        if (!level.collides(box.m_82386_(0, dy, 0))) {
            y += dy;
            onGround = false;
        } else {
            if (dy < 0) { onGround = true; y = Math.floor(y + dy) + 1; if (level.collides(m_20191_())) y = Math.ceil(y - 1e-7); }
            motion = new Vec3(motion.f_82479_, 0, motion.f_82481_);
        }
        // No stepping up onto blocks here, unlike the game's move.
        if (!level.collides(m_20191_().m_82386_(delta.f_82479_, 0, 0))) x += delta.f_82479_;
        if (!level.collides(m_20191_().m_82386_(0, 0, delta.f_82481_))) z += delta.f_82481_;
        if (!onGround && dy == 0) onGround = level.collides(m_20191_().m_82386_(0, -0.05, 0));
    }

    /**
     * Only the block at the feet or eyes is checked; the game tests fluid heights across the box
     * each tick.
     */
    public boolean m_20069_() { return level.m_6425_(m_20183_()).m_205070_(FluidTags.f_13131_); }
    public boolean m_5842_() { return level.m_6425_(BlockPos.m_274446_(m_146892_())).m_205070_(FluidTags.f_13131_); }
    public boolean m_20077_() { return level.m_6425_(m_20183_()).m_205070_(FluidTags.f_13132_); }
    public int m_20146_() { return airSupply; }

    // ---- riding

    public Entity m_20202_() { return vehicle; }
    public List<Entity> m_20197_() { return List.copyOf(passengers); }
    public Entity m_146895_() { return passengers.isEmpty() ? null : passengers.get(0); }
    public boolean m_20363_(Entity e) { return passengers.contains(e); }
    public boolean m_20329_(Entity vehicle) { return m_7998_(vehicle, false); }

    public boolean m_7998_(Entity vehicle, boolean force) {
        if (vehicle == this.vehicle || vehicle == this) return false;
        for (Entity e = vehicle; e != null; e = e.vehicle) if (e == this) return false;
        if (!force && !vehicle.m_7310_(this)) return false;
        if (this.vehicle != null) m_8127_();
        this.vehicle = vehicle;
        vehicle.passengers.add(this);
        vehicle.positionPassenger(this);
        return true;
    }

    public void m_8127_() {
        if (vehicle == null) return;
        Entity old = vehicle;
        old.passengers.remove(this);
        vehicle = null;
        if (this instanceof LivingEntity living) m_146884_(old.m_7688_(living));
    }

    protected boolean m_7310_(Entity passenger) { return passengers.isEmpty(); }
    public LivingEntity m_6688_() { return null; }
    public double m_6048_() { return type.height * 0.75; }
    public Vec3 m_7688_(LivingEntity passenger) { return m_20182_(); }
    public void positionPassenger(Entity passenger) { m_19956_(passenger, Entity::m_6034_); }

    protected void m_19956_(Entity passenger, MoveFunction move) {
        // Omits the passenger's own riding offset, which the game adds to this height.
        if (m_20363_(passenger)) move.m_20372_(passenger, x, y + m_6048_(), z);
    }

    @FunctionalInterface
    public interface MoveFunction {
        void m_20372_(Entity entity, double x, double y, double z);
    }

    // ---- damage and flags

    public boolean m_6469_(DamageSource source, float amount) { return false; }
    /**
     * Always false here; the game counts removed, invulnerable and fire-immune cases.
     */
    public boolean m_6673_(DamageSource source) { return false; }
    /**
     * True here for this and the next flag; the game's base entity returns false for both.
     */
    public boolean m_6087_() { return true; }
    public boolean m_6094_() { return true; }
    public boolean m_5829_() { return false; }
    public boolean m_6051_() { return false; }
    public boolean m_142391_() { return type.canSerialize(); }

    /**
     * Writes only the subclass data; the game also saves position, motion, rotation, UUID and
     * more.
     */
    public CompoundTag save() { CompoundTag tag = new CompoundTag(); m_7380_(tag); return tag; }
    public void load(CompoundTag tag) { m_7378_(tag); }
}
