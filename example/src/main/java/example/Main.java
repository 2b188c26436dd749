// The game's part: boots the mod through the stand-in's loader, runs the game loop and reads a player's input from the console.
package example;

import net.minecraft.client.KeyMapping;
import net.minecraft.client.Minecraft;
import net.minecraft.client.gui.GuiGraphics;
import net.minecraft.client.gui.components.AbstractSliderButton;
import net.minecraft.client.gui.components.AbstractWidget;
import net.minecraft.client.gui.components.EditBox;
import net.minecraft.core.BlockPos;
import net.minecraft.gametest.framework.GameTestRunner;
import net.minecraft.network.chat.Component;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.server.MinecraftServer;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.damagesource.DamageSource;
import net.minecraft.world.effect.MobEffects;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.EquipmentSlot;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.Mob;
import net.minecraft.world.entity.MobSpawnType;
import net.minecraft.world.entity.item.ItemEntity;
import net.minecraft.world.entity.npc.Villager;
import net.minecraft.world.item.ArmorItem;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.SpawnEggItem;
import net.minecraft.world.item.TooltipFlag;
import net.minecraft.world.level.GameType;
import net.minecraft.world.level.biome.Biomes;
import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.Blocks;
import net.minecraft.world.level.levelgen.structure.BoundingBox;
import net.minecraft.world.level.levelgen.structure.Structure;
import net.minecraft.world.level.levelgen.structure.StructureStart;
import net.minecraftforge.client.event.InputEvent;
import net.minecraftforge.common.MinecraftForge;
import net.minecraftforge.fml.ModLoader;
import net.minecraftforge.network.NetworkRegistry;
import net.minecraftforge.network.simple.SimpleChannel;
import net.minecraftforge.registries.ForgeRegistries;

import java.io.BufferedReader;
import java.io.InputStreamReader;
import java.nio.file.Path;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Locale;

/**
 * Holds one game session: the server, the client and the local player that boot created. Console
 * lines go through run, which drives the client, ticks, prints state, or hands lines that start
 * with '/' to command.
 */
public final class Main {
    private final MinecraftServer server;
    private final Minecraft client;
    /**
     * This is the player the client joined. run refuses client-only lines for any other player.
     */
    private final ServerPlayer local;

    private Main(MinecraftServer server, Minecraft client, ServerPlayer local) { this.server = server; this.client = client; this.local = local; }

    /**
     * Arguments are read loosely. "--guest" anywhere gives a guest session, and "gametest"
     * anywhere runs the game tests and exits with status 0 only if all passed. The first argument
     * that is neither a "--" flag nor "gametest" names the game directory, which defaults to
     * "run". For example, "gametest mydir" tests against mydir.
     */
    public static void main(String[] args) throws Exception {
        List<String> list = Arrays.asList(args);
        boolean guest = list.contains("--guest");
        Path gameDir = Path.of(list.stream().filter(a -> !a.startsWith("--") && !a.equals("gametest")).findFirst().orElse("run"));
        if (list.contains("gametest")) System.exit(runGameTests(gameDir) ? 0 : 1);
        Main game = boot(gameDir, guest);
        // Reads standard input until end of stream, so stop runs only after the input is used up.
        game.console(new BufferedReader(new InputStreamReader(System.in)));
        game.stop();
    }

    /**
     * The client made by the first boot. Later boots reuse it, so the mod is loaded and the
     * registry listing printed once per JVM, while each boot still builds a fresh server.
     */
    private static Minecraft loaded;

    /** Loads the mod (once), starts the integrated server and logs the local player in, as the game does. */
    public static Main boot(Path gameDir, boolean guest) throws Exception {
        if (loaded == null) {
            loaded = new Minecraft();
            ModLoader.load(gameDir, loaded);
            printRegistered(loaded);
        }
        Minecraft client = loaded;
        // A guest session marks the client as not hosting, and the server gets a null owner name
        // instead of "Steve".
        client.localServer = !guest;
        MinecraftServer server = new MinecraftServer(guest ? null : "Steve", 20261218L);
        server.configWatch = ModLoader::checkConfigs;
        // A one-element array lets the endpoints and the respawn lambda see the local player,
        // which is only known after login below. Lambdas can capture only effectively final
        // variables, so a plain local would not do.
        ServerPlayer[] localHolder = new ServerPlayer[1];
        // The endpoints are assigned statically, so after each boot the channel routes traffic to
        // this server and client.
        SimpleChannel.endpoints = new SimpleChannel.Endpoints() {
            public ServerPlayer localPlayer() {
                // Until login returns, the holder is empty. The lookup then falls back to the
                // first player in m_11314_ flagged hasClient, or null if there is none.
                if (localHolder[0] != null) return localHolder[0];
                return server.m_6846_().m_11314_().stream().filter(p -> p.hasClient).findFirst().orElse(null);
            }
            // Tasks go through each side's execute rather than running directly inside the
            // sender's call.
            public void toClient(Runnable task) { client.execute(task); }
            public void toServer(Runnable task) { server.execute(task); }
        };
        // Only the local player's respawn is copied into the client; respawns of other players are
        // ignored.
        server.respawned = p -> { if (p == localHolder[0]) client.cloneFrom(p); };
        // Login comes after the endpoints and the respawn hook are set, so anything sent during
        // login already finds them.
        localHolder[0] = server.login("Steve", 0, true);
        client.join(localHolder[0]);
        return new Main(server, client, localHolder[0]);
    }

    /**
     * Loads the mod with no client and runs every game test in the loader's mod classes against
     * one server. It prints a PASS or FAIL line per result. ok starts true and &= does not
     * short-circuit, so every result is printed, and the return is true only if each passed (also
     * true when there are none).
     */
    public static boolean runGameTests(Path gameDir) throws Exception {
        ModLoader.load(gameDir, null);
        MinecraftServer server = new MinecraftServer(null, 1L);
        boolean ok = true;
        for (GameTestRunner.Result r : GameTestRunner.runAll(server, ModLoader.modClasses)) {
            System.out.println((r.passed() ? "PASS " : "FAIL ") + r.name() + (r.passed() ? "" : ": " + r.message()));
            ok &= r.passed();
        }
        server.stop();
        return ok;
    }

    /**
     * Lists what the mod registered. Item and entity type keys are kept only when their namespace
     * equals the mod id. Channel messages, creative tab contents and key mappings are then printed
     * as they stand.
     */
    private static void printRegistered(Minecraft client) {
        String ns = ModLoader.modId;
        ForgeRegistries.ITEMS.entries().keySet().stream().filter(k -> k.getNamespace().equals(ns)).forEach(k -> System.out.println("item " + k));
        ForgeRegistries.ENTITY_TYPES.entries().keySet().stream().filter(k -> k.getNamespace().equals(ns)).forEach(k -> System.out.println("entity type " + k));
        for (SimpleChannel channel : NetworkRegistry.CHANNELS) {
            channel.messages().forEach((type, m) -> System.out.println("channel " + channel.name() + " message " + type.getSimpleName() + " " + m.direction()));
        }
        ModLoader.creativeTabs.forEach((tab, items) -> items.forEach(i -> System.out.println("creative tab " + tab.location() + ": " + i)));
        for (KeyMapping key : client.keys) {
            System.out.println("key " + key.getName() + " [" + key.m_90863_().getString() + "] in " + key.getCategory());
        }
    }

    /**
     * The client is left but kept for the next boot; the server is stopped for good.
     */
    public void stop() {
        client.leave();
        server.stop();
    }

    /**
     * Each step ticks the server, then the client, then draws a frame, so the client's tick and
     * frame follow the server's work of the same step. An n of zero or less does nothing.
     */
    public void tick(int n) {
        for (int i = 0; i < n; i++) {
            server.tick();
            client.tick();
            client.frame();
        }
    }

    /**
     * Lines are trimmed, and blank lines and '#' lines are skipped. Every other line is echoed
     * with "> " and run as the local player. A RuntimeException, such as a bad number, a missing
     * argument or an unknown name, is printed and the loop moves on.
     */
    private void console(BufferedReader in) throws Exception {
        String line;
        while ((line = in.readLine()) != null) {
            line = line.trim();
            if (line.isEmpty() || line.startsWith("#")) continue;
            MinecraftServer.print("> " + line);
            try {
                run(local, line);
            } catch (RuntimeException e) {
                MinecraftServer.print("error: " + e);
            }
        }
    }

    /** The lines that need a client; only the local player has one. */
    private static final List<String> CLIENT_LINES = List.of("press", "hold", "release", "look", "scroll", "screen", "click", "type", "slide", "esc", "hud");

    /** One console line, as typed by the given player. */
    public void run(ServerPlayer player, String line) {
        // Words are split on runs of whitespace, and w[0] picks the action. A missing argument
        // throws ArrayIndexOutOfBoundsException, which console prints as an error.
        String[] w = line.split("\\s+");
        // Client state belongs to the local player alone, so client lines from anyone else are
        // refused before the switch.
        if (player != local && CLIENT_LINES.contains(w[0])) {
            MinecraftServer.print(player.m_36316_().getName() + " has no client here");
            return;
        }
        switch (w[0]) {
            // With no count, tick advances by one.
            case "tick" -> tick(w.length > 1 ? Integer.parseInt(w[1]) : 1);
            case "join" -> server.login(w[1], 0, false);
            case "leave" -> server.logout(player(w[1]));
            // Runs the rest of the line as the named player. For "as Alex /give x", the text after
            // the first "Alex" is trimmed to "/give x" and run for Alex.
            case "as" -> run(player(w[1]), line.substring(line.indexOf(w[1]) + w[1].length()).trim());
            case "use" -> use(player);
            case "press", "hold", "release" -> key(w[0], w[1]);
            case "look" -> { client.f_91074_.m_146922_(Float.parseFloat(w[1])); client.f_91074_.m_146926_(Float.parseFloat(w[2])); }
            // A false result from scroll is reported as locked.
            case "scroll" -> MinecraftServer.print(client.scroll(1) ? "scrolled" : "scrolling is locked");
            case "screen" -> screen();
            // Widgets are addressed by the index that screen prints. The screen is printed again
            // so the effect shows.
            case "click" -> { widget(w[1]).onClick(); screen(); }
            // The typed text keeps the rest of the line verbatim, spaces included. For "type 0
            // hello world", the search for "hello" starts just after "0", so the box gets "hello
            // world". With no third word, the box gets an empty string.
            case "type" -> { ((EditBox) widget(w[1])).type(w.length > 2 ? line.substring(line.indexOf(w[2], line.indexOf(w[1]) + w[1].length())) : ""); screen(); }
            case "slide" -> { ((AbstractSliderButton) widget(w[1])).setValue(Double.parseDouble(w[2])); screen(); }
            // With no screen open, esc does nothing.
            case "esc" -> { if (client.f_91080_ != null) client.f_91080_.m_7379_(); }
            // Prints what the client recorded in its last frame, so a tick is needed before these
            // lines change.
            case "hud" -> client.lastFrame.forEach(MinecraftServer::print);
            case "entities" -> entities(player);
            case "inv" -> inventory(w.length > 1 ? player(w[1]) : player);
            // Lines starting with '/' go to command; any other unmatched text is only reported.
            default -> {
                if (line.startsWith("/")) command(player, line);
                else MinecraftServer.print("unknown: " + line);
            }
        }
    }

    /**
     * Turns a missing player into an IllegalArgumentException naming them, which console prints.
     */
    private ServerPlayer player(String name) {
        ServerPlayer p = server.m_6846_().byName(name);
        if (p == null) throw new IllegalArgumentException("no player " + name);
        return p;
    }

    /**
     * An empty hand is reported before any event is posted. Only the local player posts the
     * interaction key event. A true result from post means a handler cancelled it, and the item is
     * then not used.
     */
    private void use(ServerPlayer player) {
        ItemStack stack = player.m_6844_(EquipmentSlot.MAINHAND);
        if (stack.m_41619_()) { MinecraftServer.print("nothing in hand"); return; }
        if (player == local && MinecraftForge.EVENT_BUS.post(new InputEvent.InteractionKeyMappingTriggered(client.f_91066_.keyUse))) {
            MinecraftServer.print(player.m_36316_().getName() + " | use is locked");
            return;
        }
        Item item = stack.m_41720_();
        MinecraftServer.print(item.use(player.m_9236_(), player, stack) ? "used " + item : "nothing happens");
        // If use emptied the stack, the hand slot is replaced with ItemStack.f_41583_.
        if (stack.m_41619_()) player.m_8061_(EquipmentSlot.MAINHAND, ItemStack.f_41583_);
    }

    /**
     * "attack" and "jump" map to fixed option fields. Any other name matches the first registered
     * key whose name ends with "." plus that name; for example, "snatch" matches "key.x.snatch".
     * An unknown name throws.
     */
    private void key(String action, String name) {
        KeyMapping key = switch (name) {
            case "attack" -> client.f_91066_.keyAttack;
            case "jump" -> client.f_91066_.f_92089_;
            default -> client.keys.stream().filter(k -> k.getName().endsWith("." + name)).findFirst()
                    .orElseThrow(() -> new IllegalArgumentException("no key " + name));
        };
        // "press" calls press, and "hold" keeps the key down until a later "release". Any other
        // action sets it up.
        switch (action) {
            case "press" -> key.press();
            case "hold" -> key.setDown(true);
            default -> key.setDown(false);
        }
    }

    /**
     * The index is the position in the open screen's widget list, as screen prints it. Text that
     * is not a number, or an index out of range, throws.
     */
    private AbstractWidget widget(String index) {
        if (client.f_91080_ == null) throw new IllegalStateException("no screen is open");
        return client.f_91080_.widgets().get(Integer.parseInt(index));
    }

    /**
     * Prints the title, then each widget with its index. Edit boxes also show their current text,
     * and inactive widgets are marked. The screen is then rendered into a fresh GuiGraphics, and
     * only the "text" and "item" entries of its drawn list are printed.
     */
    private void screen() {
        if (client.f_91080_ == null) { MinecraftServer.print("no screen"); return; }
        MinecraftServer.print("screen: " + client.f_91080_.getTitle().getString());
        List<AbstractWidget> widgets = client.f_91080_.widgets();
        for (int i = 0; i < widgets.size(); i++) {
            AbstractWidget w = widgets.get(i);
            String label = w instanceof EditBox box ? w.getMessage().getString() + " = \"" + box.m_94155_() + "\"" : w.getMessage().getString();
            MinecraftServer.print("  [" + i + "] " + label + (w.f_93623_ ? "" : " (inactive)"));
        }
        GuiGraphics graphics = new GuiGraphics();
        client.f_91080_.m_88315_(graphics, 0, 0, 1.0F);
        graphics.drawn.stream().filter(d -> d.startsWith("text") || d.startsWith("item")).forEach(d -> MinecraftServer.print("  " + d));
    }

    /**
     * Entities for which m_213877_ is true are skipped. Each remaining one prints its registry
     * key, name and position to one decimal, for example "minecraft:zombie Zombie at (0.5, 64.0,
     * 2.0)". Health, target, vehicle and item details follow when they apply.
     */
    private void entities(ServerPlayer player) {
        for (Entity e : player.m_9236_().entities()) {
            if (e.m_213877_()) continue;
            StringBuilder s = new StringBuilder(String.format("%s %s at (%.1f, %.1f, %.1f)", ForgeRegistries.ENTITY_TYPES.getKey(e.m_6095_()),
                    e.m_5446_().getString(), e.m_20185_(), e.m_20186_(), e.m_20189_()));
            if (e instanceof LivingEntity l) s.append(String.format(" health %.1f", l.getHealth()));
            if (e instanceof Mob m && m.m_5448_() != null) s.append(" targeting ").append(m.m_5448_().m_5446_().getString());
            if (e.m_20202_() != null) s.append(" riding ").append(e.m_20202_().m_5446_().getString());
            if (e instanceof ItemEntity i) s.append(" item ").append(i.getItem()).append(" pick-up delay ").append(i.pickupDelay());
            MinecraftServer.print(s.toString());
        }
    }

    /**
     * Worn armour comes first, from head to feet, then each non-empty inventory slot with its
     * index. Empty stacks are never printed.
     */
    private void inventory(ServerPlayer player) {
        for (EquipmentSlot slot : new EquipmentSlot[]{EquipmentSlot.HEAD, EquipmentSlot.CHEST, EquipmentSlot.LEGS, EquipmentSlot.FEET}) {
            ItemStack s = player.m_6844_(slot);
            if (!s.m_41619_()) MinecraftServer.print("worn " + slot.name().toLowerCase(Locale.ROOT) + ": " + describe(player, s));
        }
        ItemStack[] items = player.m_150109_().items;
        for (int i = 0; i < items.length; i++) if (!items[i].m_41619_()) MinecraftServer.print("slot " + i + ": " + describe(player, items[i]));
    }

    /**
     * Starts with the count, item, quoted name and rarity. Durability shows only for damageable
     * items, as remaining over maximum: a maximum of 250 with damage 10 prints 240/250. Armour,
     * spawn-egg and tooltip details are appended when they apply.
     */
    private static String describe(ServerPlayer player, ItemStack s) {
        StringBuilder out = new StringBuilder(s.m_41613_() + " " + s.m_41720_() + " \"" + s.m_41786_().getString() + "\" " + s.m_41720_().getRarity());
        if (s.getMaxDamage() > 0) out.append(", durability ").append(s.getMaxDamage() - s.getDamageValue()).append('/').append(s.getMaxDamage());
        if (s.m_41720_() instanceof ArmorItem armor) {
            out.append(", defence ").append(armor.getDefense()).append(", repaired with ").append(armor.getMaterial().m_6230_()).append(", texture ")
                    .append(armor.getArmorTexture(s, player, armor.getType().slot, null));
        }
        // %06X pads each colour to six uppercase hex digits, so 255 prints as 0000FF.
        if (s.m_41720_() instanceof SpawnEggItem egg) out.append(String.format(", colours #%06X #%06X", egg.getColor(0), egg.getColor(1)));
        List<Component> tooltip = new ArrayList<>();
        s.m_41720_().m_7373_(s, player.m_9236_(), tooltip, TooltipFlag.NORMAL);
        tooltip.forEach(t -> out.append(", tooltip \"").append(t.getString()).append('"'));
        return out.toString();
    }

    // ---- the vanilla commands, in simplified forms

    private static double coord(String s, double base) {
        // A '~' prefix makes the value relative to base: "~" alone is base, "~2" is base + 2 and
        // "~-1.5" is base - 1.5. Without the prefix the number is absolute.
        if (s.startsWith("~")) return base + (s.length() > 1 ? Double.parseDouble(s.substring(1)) : 0);
        return Double.parseDouble(s);
    }

    /**
     * Reads three words from w[i] on, each relative to the player's own x, y and z in that order.
     */
    private BlockPos pos(ServerPlayer p, String[] w, int i) {
        return BlockPos.m_274561_(coord(w[i], p.m_20185_()), coord(w[i + 1], p.m_20186_()), coord(w[i + 2], p.m_20189_()));
    }

    /**
     * w[0] is the command without its slash, and arguments sit at fixed positions. Names not
     * handled here go to server.runCommand with the whole line.
     */
    private void command(ServerPlayer p, String line) {
        String[] w = line.substring(1).split("\\s+");
        ServerLevel level = (ServerLevel) p.m_9236_();
        switch (w[0]) {
            // The form is "/setblock x y z block", so the block name is w[4].
            case "setblock" -> level.setBlock(pos(p, w, 1), block(w[4]).m_49966_());
            case "fill" -> {
                // Each axis runs from the smaller to the larger corner, so the corners may come in
                // either order and both ends are included. For example, corners at x 0 and x 2 set
                // x = 0, 1 and 2.
                BlockPos a = pos(p, w, 1), b = pos(p, w, 4);
                Block block = block(w[7]);
                for (int x = Math.min(a.m_123341_(), b.m_123341_()); x <= Math.max(a.m_123341_(), b.m_123341_()); x++)
                    for (int y = Math.min(a.m_123342_(), b.m_123342_()); y <= Math.max(a.m_123342_(), b.m_123342_()); y++)
                        for (int z = Math.min(a.m_123343_(), b.m_123343_()); z <= Math.max(a.m_123343_(), b.m_123343_()); z++)
                            level.setBlock(new BlockPos(x, y, z), block.m_49966_());
            }
            // Only x and z are used, so the y of both corners does not matter.
            case "fillbiome" -> {
                BlockPos a = pos(p, w, 1), b = pos(p, w, 4);
                var biome = Biomes.byName(w[7]);
                if (biome == null) throw new IllegalArgumentException("no biome " + w[7]);
                for (int x = Math.min(a.m_123341_(), b.m_123341_()); x <= Math.max(a.m_123341_(), b.m_123341_()); x++)
                    for (int z = Math.min(a.m_123343_(), b.m_123343_()); z <= Math.max(a.m_123343_(), b.m_123343_()); z++) level.setBiome(x, z, biome);
            }
            // The form is "/place structure village x y z", so the centre starts at w[3] and the
            // words before it are not read. A centre of (0, 64, 0) gives a box from (-32, 56, -32)
            // to (32, 88, 32).
            case "place" -> {
                BlockPos c = pos(p, w, 3);
                level.m_215010_().add(new StructureStart(Structure.VILLAGE, new BoundingBox(c.m_123341_() - 32, c.m_123342_() - 8,
                        c.m_123343_() - 32, c.m_123341_() + 32, c.m_123342_() + 24, c.m_123343_() + 32)));
                MinecraftServer.print("placed a village around " + c);
            }
            // Only w[2] is read, as in "/time set 1000", and every level gets that day time.
            case "time" -> server.levels().forEach(l -> l.setDayTime(Long.parseLong(w[2])));
            case "tp" -> teleport(p, w);
            // With more than four words, x and z keep their fractions while y is taken from the
            // block position. Otherwise the entity goes to the player's x and z and the player's
            // block y. Mobs get m_6518_ with the COMMAND spawn type before m_7967_ adds them.
            case "summon" -> {
                EntityType<?> type = ForgeRegistries.ENTITY_TYPES.getValue(new ResourceLocation(w[1]));
                if (type == null) throw new IllegalArgumentException("no entity " + w[1]);
                Entity e = type.m_20615_(level);
                BlockPos at = w.length > 4 ? pos(p, w, 2) : p.m_20183_();
                e.m_7678_(w.length > 4 ? coord(w[2], p.m_20185_()) : p.m_20185_(), at.m_123342_(), w.length > 4 ? coord(w[4], p.m_20189_()) : p.m_20189_(), 0, 0);
                if (e instanceof Mob mob) mob.m_6518_(level, level.m_6436_(at), MobSpawnType.COMMAND, null, null);
                level.m_7967_(e);
                MinecraftServer.print("summoned " + e.m_5446_().getString());
            }
            // w[1] is a target only when a player of that name is online. Otherwise w[1] is the
            // item and the sender receives it. The count defaults to 1. If m_36054_ returns false,
            // the stack is passed to m_36176_.
            case "give" -> {
                boolean named = server.m_6846_().byName(w[1]) != null;
                ServerPlayer target = named ? player(w[1]) : p;
                int i = named ? 2 : 1;
                Item item = ForgeRegistries.ITEMS.getValue(new ResourceLocation(w[i]));
                if (item == null) throw new IllegalArgumentException("no item " + w[i]);
                ItemStack stack = new ItemStack(item, w.length > i + 1 ? Integer.parseInt(w[i + 1]) : 1);
                if (!target.m_150109_().m_36054_(stack)) target.m_36176_(stack, false);
                MinecraftServer.print("gave " + item + " to " + target.m_36316_().getName());
            }
            // With no argument the sender is hit, and an online player's name hits that player.
            // Anything else is read as an entity type, and the nearest living entity of that type
            // to the sender is hit. The amount is Float.MAX_VALUE.
            case "kill" -> {
                Entity target = w.length == 1 ? p : server.m_6846_().byName(w[1]) != null ? player(w[1]) : nearest(level, w[1], p);
                target.m_6469_(DamageSource.of(level, "generic", null), Float.MAX_VALUE);
            }
            // The target is w[2] and the effect w[3], as in "/effect give Alex
            // minecraft:blindness". Any name containing "blindness" picks f_19610_ and any other
            // picks f_216964_, always with 600 as the duration.
            case "effect" -> player(w[2]).addEffect(w[3].contains("blindness") ? MobEffects.f_19610_ : MobEffects.f_216964_, 600);
            // The mode name is matched case-insensitively; an unknown name makes valueOf throw.
            // The target defaults to the sender.
            case "gamemode" -> (w.length > 2 ? player(w[2]) : p).setGameMode(GameType.valueOf(w[1].toUpperCase(Locale.ROOT)));
            case "damage" -> {
                ServerPlayer target = player(w[1]);
                // w[2] is the amount and w[4] an entity type. The nearest living entity of that
                // type to the target becomes the attacker, and w[3] is never read.
                target.m_6469_(DamageSource.of(level, "mob_attack", nearest(level, w[4], target)), Float.parseFloat(w[2]));
            }
            // Takes three coordinates relative to the sender. Unlike summon, it skips m_6518_.
            case "villager" -> {
                Villager v = EntityType.f_20492_.m_20615_(level);
                v.m_7678_(coord(w[1], p.m_20185_()), coord(w[2], p.m_20186_()), coord(w[3], p.m_20189_()), 0, 0);
                level.m_7967_(v);
            }
            // The line goes on with its slash.
            default -> server.runCommand(p, line);
        }
    }

    /** The living entity of the named type nearest to the given one. */
    private static Entity nearest(ServerLevel level, String typeName, Entity to) {
        // An unknown id gives a null type, so no entity matches and the lookup throws "no …
        // nearby". Among entities with the matching type and m_6084_ true, the smallest m_20280_
        // to the given entity wins.
        EntityType<?> type = ForgeRegistries.ENTITY_TYPES.getValue(new ResourceLocation(typeName));
        return level.entities().stream().filter(e -> e.m_6095_() == type && e.m_6084_())
                .min((a, b) -> Double.compare(a.m_20280_(to), b.m_20280_(to)))
                .orElseThrow(() -> new IllegalArgumentException("no " + typeName + " nearby"));
    }

    /**
     * An unknown name returns null from byName, which becomes an exception naming the block.
     */
    private static Block block(String name) {
        Block block = Blocks.byName(name);
        if (block == null) throw new IllegalArgumentException("no block " + name);
        return block;
    }

    /**
     * The form is "/tp [player] x y z [yaw pitch] [level]". An online player's name first makes
     * that player the target and shifts the rest by one. Coordinates are relative to the target,
     * not the sender.
     */
    private void teleport(ServerPlayer p, String[] w) {
        int i = 1;
        ServerPlayer target = p;
        if (server.m_6846_().byName(w[1]) != null) { target = player(w[1]); i = 2; }
        double x = coord(w[i], target.m_20185_()), y = coord(w[i + 1], target.m_20186_()), z = coord(w[i + 2], target.m_20189_());
        i += 3;
        // Two rotation words are read only when at least two words remain and the first is made of
        // digits, '-', '~' and '.'. That keeps a level name in that spot from being parsed as a
        // number.
        if (w.length > i + 1 && w[i].matches("[-~0-9.]+")) {
            target.f_8906_.m_9774_(x, y, z, Float.parseFloat(w[i]), Float.parseFloat(w[i + 1]));
            i += 2;
        }
        // A remaining word names the destination level; otherwise the target stays in its own
        // level.
        ServerLevel dest = w.length > i ? server.level(w[i]) : (ServerLevel) target.m_9236_();
        server.changeLevel(target, dest, x, y, z, true);
    }
}
