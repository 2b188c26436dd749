// Stand-in for the game's client: the local player, its level and screen, input, the client tick and one recorded frame.
package net.minecraft.client;

import com.mojang.blaze3d.vertex.PoseStack;

import net.minecraft.client.gui.Font;
import net.minecraft.client.gui.GuiGraphics;
import net.minecraft.client.gui.screens.Screen;
import net.minecraft.client.multiplayer.ClientLevel;
import net.minecraft.client.player.Input;
import net.minecraft.client.player.LocalPlayer;
import net.minecraft.client.renderer.MultiBufferSource;
import net.minecraft.client.renderer.RenderBuffers;
import net.minecraft.client.renderer.culling.Frustum;
import net.minecraft.client.renderer.entity.EntityRenderDispatcher;
import net.minecraft.client.renderer.entity.EntityRenderer;
import net.minecraft.client.renderer.entity.EntityRendererProvider;
import net.minecraft.server.MinecraftServer;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.phys.Vec3;
import net.minecraftforge.client.event.ClientPlayerNetworkEvent;
import net.minecraftforge.client.event.InputEvent;
import net.minecraftforge.client.event.MovementInputUpdateEvent;
import net.minecraftforge.client.event.RenderLevelStageEvent;
import net.minecraftforge.client.event.RenderNameTagEvent;
import net.minecraftforge.client.event.RenderPlayerEvent;
import net.minecraftforge.client.event.ViewportEvent;
import net.minecraftforge.client.gui.overlay.ForgeGui;
import net.minecraftforge.client.gui.overlay.IGuiOverlay;
import net.minecraftforge.common.MinecraftForge;
import net.minecraftforge.event.TickEvent;
import net.minecraftforge.eventbus.api.Event;

import java.util.ArrayList;
import java.util.Collections;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

public class Minecraft {
    public static final int WIDTH = 427, HEIGHT = 240;
    private static Minecraft instance;

    public LocalPlayer f_91074_;
    public ClientLevel f_91073_;
    public Screen f_91080_;
    public final Options f_91066_ = new Options();
    public final Font f_91062_ = new Font();

    public final List<KeyMapping> keys = new ArrayList<>();
    public final Map<EntityType<?>, EntityRendererProvider<?>> rendererProviders = new LinkedHashMap<>();
    public final Map<String, IGuiOverlay> overlays = new LinkedHashMap<>();
    private final EntityRenderDispatcher dispatcher = new EntityRenderDispatcher();
    private RenderBuffers buffers = new RenderBuffers();
    private final List<Runnable> tasks = Collections.synchronizedList(new ArrayList<>());
    /** Whether this client's player owns the server it plays on (false for --guest). */
    public boolean localServer;
    /** What the last frame drew, as the console's hud prints it. */
    public List<String> lastFrame = List.of();

    public Minecraft() { instance = this; }

    public static Minecraft m_91087_() { return instance; }
    public boolean m_91091_() { return localServer; }
    public RenderBuffers m_91269_() { return buffers; }
    public EntityRenderDispatcher m_91290_() { return dispatcher; }
    /**
     * Tasks always wait for the next tick here, even when queued from the client thread, where the
     * game's client can run them at once.
     */
    public void execute(Runnable task) { tasks.add(task); }

    @SuppressWarnings({"unchecked", "rawtypes"})
    public void bakeRenderers() {
        EntityRendererProvider.Context context = new EntityRendererProvider.Context(dispatcher);
        rendererProviders.forEach((type, provider) -> dispatcher.renderers.put(type, ((EntityRendererProvider) provider).create(context)));
    }

    /**
     * Unlike the game's client, the old screen gets no removal call and a null screen stays null
     * whether or not a level is loaded.
     */
    public void m_91152_(Screen screen) {
        f_91080_ = screen;
        if (screen != null) screen.init(this, WIDTH, HEIGHT);
    }

    // ---- connection

    public void join(ServerPlayer player) {
        mirror(player);
        MinecraftForge.EVENT_BUS.post(new ClientPlayerNetworkEvent.LoggingIn());
    }

    /** Respawn or a change of level: a fresh client player. */
    public void cloneFrom(ServerPlayer player) {
        mirror(player);
        MinecraftForge.EVENT_BUS.post(new ClientPlayerNetworkEvent.Clone());
    }

    private void mirror(ServerPlayer player) {
        f_91073_ = new ClientLevel((ServerLevel) player.m_9236_());
        f_91074_ = new LocalPlayer(f_91073_, player);
    }

    public void leave() {
        MinecraftForge.EVENT_BUS.post(new ClientPlayerNetworkEvent.LoggingOut());
        f_91074_ = null;
        f_91073_ = null;
        f_91080_ = null;
        tasks.clear();
    }

    // ---- tick

    public void tick() {
        List<Runnable> queued;
        synchronized (tasks) { queued = new ArrayList<>(tasks); tasks.clear(); }
        queued.forEach(Runnable::run);
        MinecraftForge.EVENT_BUS.post(new TickEvent.ClientTickEvent(TickEvent.Phase.START));
        LocalPlayer player = f_91074_;
        if (player != null) {
            ServerPlayer server = player.server;
            player.f_19797_ = server.f_19797_;
            if (server.rotationFromServer) {
                player.m_146922_(server.m_146908_());
                player.m_146926_(server.m_146909_());
                server.rotationFromServer = false;
            }
            // Only jump is read from a key here; the other movement fields are zeroed or cleared
            // each tick and change only through MovementInputUpdateEvent listeners, where the game
            // reads every movement key.
            Input input = player.input;
            input.f_108566_ = 0; input.f_108567_ = 0;
            input.f_108568_ = input.f_108569_ = input.f_108570_ = input.f_108571_ = false;
            input.f_108572_ = f_91080_ == null && f_91066_.f_92089_.m_90857_();
            input.f_108573_ = false;
            MinecraftForge.EVENT_BUS.post(new MovementInputUpdateEvent(input));
            server.m_146922_(player.m_146908_());
            server.m_146926_(player.m_146909_());
            server.f_20885_ = player.m_146908_();
            if (server.m_6084_()) {
                boolean flying = server.m_150110_().f_35935_;
                double speed = flying ? 0.3 : player.isSprinting() ? 0.28 : 0.2156;
                server.travel(input.f_108567_, input.f_108566_, input.f_108572_, input.f_108573_, speed, flying);
            }
            player.m_6034_(server.m_20185_(), server.m_20186_(), server.m_20189_());
            while (f_91066_.keyAttack.m_90859_()) {
                InputEvent.InteractionKeyMappingTriggered event = new InputEvent.InteractionKeyMappingTriggered(f_91066_.keyAttack);
                if (!MinecraftForge.EVENT_BUS.post(event)) MinecraftServer.print(server.m_36316_().getName() + " | swings (attack)");
                else MinecraftServer.print(server.m_36316_().getName() + " | attack is locked");
            }
        }
        MinecraftForge.EVENT_BUS.post(new TickEvent.ClientTickEvent(TickEvent.Phase.END));
    }

    /** A scroll of the mouse wheel; returns whether it went through. */
    public boolean scroll(double delta) { return !MinecraftForge.EVENT_BUS.post(new InputEvent.MouseScrollingEvent(delta)); }

    // ---- one frame

    @SuppressWarnings({"unchecked", "rawtypes"})
    public void frame() {
        LocalPlayer player = f_91074_;
        if (player == null) return;
        List<String> log = new ArrayList<>();
        dispatcher.camera.setup(player);
        Camera camera = dispatcher.camera;
        ViewportEvent.ComputeFogColor colour = new ViewportEvent.ComputeFogColor(0.7F, 0.8F, 1.0F);
        MinecraftForge.EVENT_BUS.post(colour);
        ViewportEvent.RenderFog fog = new ViewportEvent.RenderFog(0F, 192F);
        boolean fogChanged = MinecraftForge.EVENT_BUS.post(fog);
        log.add(String.format("fog colour %.2f %.2f %.2f, planes %.0f..%.0f%s", colour.getRed(), colour.getGreen(), colour.getBlue(),
                fog.getNearPlaneDistance(), fog.getFarPlaneDistance(), fogChanged ? " (closed in)" : ""));
        buffers = new RenderBuffers();
        PoseStack pose = new PoseStack();
        for (RenderLevelStageEvent.Stage stage : RenderLevelStageEvent.Stage.values()) {
            MinecraftForge.EVENT_BUS.post(new RenderLevelStageEvent(stage, pose, camera, 1.0F));
        }
        buffers.m_110104_().m_109911_();
        buffers.m_110104_().drawn.forEach(d -> log.add("phantoms: " + d));
        Vec3 eye = camera.m_90583_();
        Frustum frustum = new Frustum(eye, player.m_20154_());
        for (Entity e : List.copyOf(f_91073_.entities())) {
            if (e == player.server || e.m_213877_() || !frustum.isVisible(e.m_20191_())) continue;
            MultiBufferSource.BufferSource out = new MultiBufferSource.BufferSource();
            if (e instanceof Player p) {
                RenderNameTagEvent tag = new RenderNameTagEvent(p);
                MinecraftForge.EVENT_BUS.post(tag);
                // The result of Pre is ignored, so Post follows even when Pre is cancelled, and no
                // model is drawn; the game's player renderer skips drawing and Post when Pre is
                // cancelled.
                MinecraftForge.EVENT_BUS.post(new RenderPlayerEvent.Pre(p, pose, 1.0F));
                log.add("player " + p.m_36316_().getName() + (pose.depth() > 1 ? " (carried pose)" : "")
                        + (tag.getResult() == Event.Result.DENY ? ", no name tag" : ", name tag"));
                MinecraftForge.EVENT_BUS.post(new RenderPlayerEvent.Post(p, pose, 1.0F));
                continue;
            }
            EntityRenderer renderer = dispatcher.renderers.get(e.m_6095_());
            if (renderer == null || !renderer.m_5523_(e, frustum, eye.f_82479_, eye.f_82480_, eye.f_82481_)) continue;
            // The renderer gets the frame's pose as it is, not pushed and moved to the entity as
            // the game's dispatcher does first.
            renderer.m_7392_(e, e.m_146908_(), 1.0F, pose, out, 0xF000F0);
            out.m_109911_();
            log.add("entity " + e.m_6095_() + String.format(" at (%.1f, %.1f, %.1f): ", e.m_20185_(), e.m_20186_(), e.m_20189_())
                    + (out.drawn.isEmpty() ? "nothing drawn" : String.join("; ", out.drawn)));
        }
        if (!f_91066_.f_92062_) {
            GuiGraphics graphics = new GuiGraphics();
            for (IGuiOverlay overlay : overlays.values()) overlay.render(new ForgeGui(), graphics, 1.0F, WIDTH, HEIGHT);
            graphics.drawn.forEach(d -> log.add("hud: " + d));
        }
        lastFrame = log;
    }
}
