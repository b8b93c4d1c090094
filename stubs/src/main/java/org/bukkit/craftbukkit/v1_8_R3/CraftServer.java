// Stand-in for CraftBukkit 1.8.8 (not the real server): players, one world and the plug-ins in
// memory, a scheduler driven by ticks, and a console that takes server commands and what players do.
package org.bukkit.craftbukkit.v1_8_R3;

import java.io.File;
import java.io.InputStream;
import java.io.PrintStream;
import java.net.URL;
import java.net.URLClassLoader;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collection;
import java.util.Collections;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.logging.ConsoleHandler;
import java.util.logging.Formatter;
import java.util.logging.Handler;
import java.util.logging.LogRecord;
import java.util.logging.Logger;

import org.bukkit.Bukkit;
import org.bukkit.Location;
import org.bukkit.Material;
import org.bukkit.Server;
import org.bukkit.World;
import org.bukkit.block.Block;
import org.bukkit.command.CommandSender;
import org.bukkit.command.ConsoleCommandSender;
import org.bukkit.craftbukkit.v1_8_R3.entity.CraftPlayer;
import org.bukkit.entity.Player;
import org.bukkit.event.block.BlockPlaceEvent;
import org.bukkit.event.block.SignChangeEvent;
import org.bukkit.event.entity.EntityDamageByEntityEvent;
import org.bukkit.event.player.AsyncPlayerChatEvent;
import org.bukkit.event.player.PlayerCommandPreprocessEvent;
import org.bukkit.event.player.PlayerJoinEvent;
import org.bukkit.event.player.PlayerMoveEvent;
import org.bukkit.event.player.PlayerQuitEvent;
import org.bukkit.inventory.ItemStack;
import org.bukkit.plugin.PluginDescriptionFile;
import org.bukkit.plugin.PluginManager;
import org.bukkit.plugin.java.JavaPlugin;
import org.bukkit.scheduler.BukkitScheduler;

import com.comphenix.protocol.PacketType;
import com.comphenix.protocol.ProtocolLib;
import com.comphenix.protocol.ProtocolLibrary;
import com.comphenix.protocol.events.PacketContainer;
import com.comphenix.protocol.wrappers.BlockPosition;
import com.comphenix.protocol.wrappers.EnumWrappers;

public class CraftServer implements Server {
    private final PrintStream out;
    private final File pluginFolder;
    private ClassLoader pluginClasses = getClass().getClassLoader();
    private final Logger logger = Logger.getLogger("Minecraft");
    private final PluginManager pluginManager = new PluginManager();
    private final BukkitScheduler scheduler = new BukkitScheduler();
    private final List<World> worlds = new ArrayList<World>();
    private final net.minecraft.server.v1_8_R3.MinecraftServer minecraftServer = new net.minecraft.server.v1_8_R3.MinecraftServer();
    private final Map<String, CraftPlayer> players = new LinkedHashMap<String, CraftPlayer>();
    private final ConsoleCommandSender consoleSender = new ConsoleCommandSender() {
        @Override public void sendMessage(String message) { print(message); }
        @Override public String getName() { return "CONSOLE"; }
        @Override public boolean hasPermission(String permission) { return true; }
        @Override public boolean isOp() { return true; }
    };

    /**
     * @param out          where the console and what players are sent are printed
     * @param pluginFolder the plugins folder; each plug-in's data folder lies in it
     * @param protocolLib  whether the server lists a ProtocolLib plug-in
     */
    public CraftServer(PrintStream out, File pluginFolder, boolean protocolLib) {
        this.out = out;
        this.pluginFolder = pluginFolder;
        Bukkit.setServer(this);
        worlds.add(new CraftWorld("world"));
        Logger root = Logger.getLogger("");
        for (Handler h : root.getHandlers()) root.removeHandler(h);
        Handler handler = new ConsoleHandler() {
            @Override
            public void publish(LogRecord record) { print(getFormatter().format(record)); }
        };
        handler.setFormatter(new Formatter() {
            @Override
            public String format(LogRecord r) {
                String name = r.getLoggerName() == null || r.getLoggerName().equals("Minecraft") ? "" : "[" + r.getLoggerName() + "] ";
                String text = "[" + r.getLevel() + "] " + name + formatMessage(r);
                return r.getThrown() == null ? text : text + " (" + r.getThrown() + ")";
            }
        });
        root.addHandler(handler);
        if (protocolLib) {
            ProtocolLib lib = new ProtocolLib();
            lib.init(describe("name: ProtocolLib\nmain: " + ProtocolLib.class.getName() + "\nversion: stand-in"),
                new File(pluginFolder, "ProtocolLib"), getClass().getClassLoader());
            pluginManager.addPlugin(lib);
            lib.setEnabled(true);
        }
    }

    private static PluginDescriptionFile describe(String yaml) {
        return new PluginDescriptionFile(new java.io.ByteArrayInputStream(yaml.getBytes()));
    }

    public synchronized void print(String line) {
        out.println(line);
        out.flush();
    }

    /** Loads a plug-in from a jar or a classes folder that holds plugin.yml, as the server does at start. */
    public JavaPlugin loadPlugin(File file) throws Exception {
        // each plug-in sees the classes of the plug-ins loaded before it, as a plug-in that depends on them
        URLClassLoader loader = new URLClassLoader(new URL[] {file.toURI().toURL()}, pluginClasses);
        pluginClasses = loader;
        PluginDescriptionFile description;
        try (InputStream in = loader.findResource("plugin.yml").openStream()) {
            description = new PluginDescriptionFile(in);
        }
        JavaPlugin plugin = (JavaPlugin) Class.forName(description.getMain(), true, loader).newInstance();
        plugin.init(description, new File(pluginFolder, description.getName()), loader);
        pluginManager.addPlugin(plugin);
        logger.info("Loading " + description.getName() + " v" + description.getVersion());
        plugin.onLoad();
        pluginManager.enablePlugin(plugin);
        return plugin;
    }

    public net.minecraft.server.v1_8_R3.MinecraftServer getServer() { return minecraftServer; }

    @Override public PluginManager getPluginManager() { return pluginManager; }
    @Override public BukkitScheduler getScheduler() { return scheduler; }
    @Override public List<World> getWorlds() { return worlds; }
    @Override public ConsoleCommandSender getConsoleSender() { return consoleSender; }
    @Override public Logger getLogger() { return logger; }

    @Override
    public synchronized Collection<? extends Player> getOnlinePlayers() {
        return Collections.unmodifiableList(new ArrayList<CraftPlayer>(players.values()));
    }

    @Override
    public synchronized CraftPlayer getPlayer(String name) {
        for (CraftPlayer p : players.values()) {
            if (p.getName().equalsIgnoreCase(name)) return p;
        }
        return null;
    }

    @Override
    public int broadcastMessage(String message) {
        consoleSender.sendMessage(message);
        for (Player p : getOnlinePlayers()) p.sendMessage(message);
        return getOnlinePlayers().size();
    }

    public CraftPlayer join(String name, boolean op) {
        CraftPlayer player = new CraftPlayer(this, name, new Location(worlds.get(0), 0.5, 64, 0.5), op);
        synchronized (this) {
            players.put(name.toLowerCase(Locale.ROOT), player);
        }
        print(name + " joined the game");
        pluginManager.callEvent(new PlayerJoinEvent(player));
        return player;
    }

    public void quit(CraftPlayer player, String reason) {
        synchronized (this) {
            if (players.remove(player.getName().toLowerCase(Locale.ROOT)) == null) return;
        }
        print(reason);
        pluginManager.callEvent(new PlayerQuitEvent(player));
        player.setOnline(false);
    }

    /** Disables every plug-in and drops their packet listeners. */
    public void shutdown() {
        for (org.bukkit.plugin.Plugin p : pluginManager.getPlugins()) {
            pluginManager.disablePlugin(p);
            ProtocolLibrary.getProtocolManager().removePacketListeners(p);
        }
    }

    public void tick(int ticks) {
        for (int i = 0; i < ticks; i++) scheduler.tick();
    }

    /** A client packet: the packet listeners see it first; one that passes is then handled by the server. */
    public void receivePacket(CraftPlayer player, PacketContainer packet) {
        if (ProtocolLibrary.getProtocolManager().receiveClientPacket(player, packet)) {
            print(player.getName() + " -> " + packet.getType() + " cancelled");
            return;
        }
        if (packet.getType() == PacketType.Play.Client.USE_ENTITY
                && packet.getEntityUseActions().read(0) == EnumWrappers.EntityUseAction.ATTACK) {
            for (CraftPlayer victim : new ArrayList<CraftPlayer>(players.values())) {
                if (victim.getEntityId() == packet.getIntegers().read(0)) {
                    pluginManager.callEvent(new EntityDamageByEntityEvent(player, victim, 1.0));
                }
            }
        }
        if (packet.getType() == PacketType.Play.Client.POSITION_LOOK) {
            Location to = new Location(player.getWorld(), packet.getDoubles().read(0), packet.getDoubles().read(1),
                packet.getDoubles().read(2), packet.getFloat().read(0), packet.getFloat().read(1));
            PlayerMoveEvent event = new PlayerMoveEvent(player, player.getLocation(), to);
            int teleports = player.teleports();
            pluginManager.callEvent(event);
            if (player.teleports() != teleports) {
                return;
            }
            if (event.isCancelled()) {
                player.teleport(event.getFrom());
                return;
            }
            Location dest = event.getTo();
            double dy = dest.getY() - player.getLocation().getY();
            boolean ground = dest.clone().add(0, -0.01, 0).getBlock().getType().isSolid();
            player.setFallDistance(ground ? 0 : dy < 0 ? player.getFallDistance() - (float) dy : player.getFallDistance());
            player.setOnGround(ground);
            player.setLocation(dest.clone());
        }
    }

    @Override
    public boolean dispatchCommand(CommandSender sender, String line) {
        String[] a = line.trim().split(" +");
        String cmd = a[0].toLowerCase(Locale.ROOT);
        CraftPlayer target = a.length > 1 ? getPlayer(a[1]) : null;
        if (cmd.equals("kick") && target != null) {
            target.kickPlayer(a.length > 2 ? String.join(" ", Arrays.copyOfRange(a, 2, a.length)) : "Kicked by an operator.");
        } else if (cmd.equals("say") && a.length > 1) {
            broadcastMessage("[Server] " + line.trim().substring(4));
        } else if ((cmd.equals("op") || cmd.equals("deop")) && target != null) {
            target.setOp(cmd.equals("op"));
            sender.sendMessage((cmd.equals("op") ? "Opped " : "De-opped ") + target.getName());
        } else if (cmd.equals("list")) {
            List<String> names = new ArrayList<String>();
            for (Player p : getOnlinePlayers()) names.add(p.getName());
            sender.sendMessage("There are " + names.size() + " players online: " + String.join(", ", names));
        } else if (cmd.equals("plugins")) {
            List<String> names = new ArrayList<String>();
            for (org.bukkit.plugin.Plugin p : pluginManager.getPlugins()) names.add(p.getName());
            sender.sendMessage("Plugins (" + names.size() + "): " + String.join(", ", names));
        } else {
            sender.sendMessage("Unknown command. Type \"help\" for help.");
            return false;
        }
        return true;
    }

    /**
     * One console line: what a player does (join, move, chat, cmd, place, sign, open, packet, quit),
     * tick N, or a server command.
     */
    public void handle(String line) {
        String[] a = line.trim().split(" +");
        String verb = a[0].toLowerCase(Locale.ROOT);
        if (verb.isEmpty()) return;
        if (verb.equals("tick")) {
            tick(a.length > 1 ? Integer.parseInt(a[1]) : 1);
            return;
        }
        if (verb.equals("join") && a.length > 1) {
            join(a[1], a.length > 2 && a[2].equalsIgnoreCase("op"));
            return;
        }
        List<String> verbs = Arrays.asList("move", "chat", "cmd", "place", "sign", "open", "packet", "quit");
        if (!verbs.contains(verb)) {
            dispatchCommand(consoleSender, line);
            return;
        }
        CraftPlayer player = a.length > 1 ? getPlayer(a[1]) : null;
        if (player == null) {
            print("No player online named " + (a.length > 1 ? a[1] : "(none)"));
            return;
        }
        String rest = a.length > 2 ? line.trim().split(" +", 3)[2] : "";
        if (verb.equals("move")) {
            PacketContainer packet = new PacketContainer(PacketType.Play.Client.POSITION_LOOK);
            Location loc = player.getLocation();
            packet.getDoubles().write(0, Double.parseDouble(a[2])).write(1, Double.parseDouble(a[3]))
                .write(2, Double.parseDouble(a[4]));
            packet.getFloat().write(0, a.length > 5 ? Float.parseFloat(a[5]) : loc.getYaw())
                .write(1, a.length > 6 ? Float.parseFloat(a[6]) : loc.getPitch());
            receivePacket(player, packet);
        } else if (verb.equals("chat")) {
            AsyncPlayerChatEvent event = new AsyncPlayerChatEvent(player, rest);
            pluginManager.callEvent(event);
            if (!event.isCancelled()) broadcastMessage("<" + player.getName() + "> " + event.getMessage());
            else print(player.getName() + "'s chat message was cancelled");
        } else if (verb.equals("cmd")) {
            PlayerCommandPreprocessEvent event = new PlayerCommandPreprocessEvent(player, rest);
            pluginManager.callEvent(event);
            if (!event.isCancelled()) {
                print(player.getName() + " issued server command: " + event.getMessage());
                if (player.isOp()) dispatchCommand(player, event.getMessage().substring(1));
                else player.sendMessage("Unknown command. Type \"/help\" for help.");
            } else {
                print(player.getName() + "'s command was cancelled");
            }
        } else if (verb.equals("place")) {
            Block block = player.getWorld().getBlockAt(Integer.parseInt(a[2]), Integer.parseInt(a[3]), Integer.parseInt(a[4]));
            Material old = block.getType();
            block.setType(Material.valueOf(a[5].toUpperCase(Locale.ROOT)));
            BlockPlaceEvent event = new BlockPlaceEvent(block, player);
            pluginManager.callEvent(event);
            if (event.isCancelled()) block.setType(old);
            else print(player.getName() + " placed " + block.getType() + " at " + a[2] + " " + a[3] + " " + a[4]);
        } else if (verb.equals("sign")) {
            Block block = player.getWorld().getBlockAt(Integer.parseInt(a[2]), Integer.parseInt(a[3]), Integer.parseInt(a[4]));
            String text = a.length > 5 ? line.trim().split(" +", 6)[5] : "";
            String[] lines = Arrays.copyOf(text.split("\\|", -1), 4);
            for (int i = 0; i < 4; i++) lines[i] = lines[i] == null ? "" : lines[i].trim();
            SignChangeEvent event = new SignChangeEvent(block, player, lines);
            pluginManager.callEvent(event);
            if (!event.isCancelled()) print(player.getName() + " wrote a sign: " + String.join(" | ", lines));
            else print(player.getName() + "'s sign text was refused");
        } else if (verb.equals("open")) {
            for (int i = 2; i < a.length && i < 7; i++) {
                player.getCraftingInventory().setItem(i - 2, new ItemStack(Material.valueOf(a[i].toUpperCase(Locale.ROOT))));
            }
            print(player.getName() + " opened the inventory");
        } else if (verb.equals("packet")) {
            receivePacket(player, packet(a));
        } else {
            quit(player, player.getName() + " left the game");
        }
    }

    /** packet NAME TYPE field=value ...: the fields are those PacketType names for the type. */
    private static PacketContainer packet(String[] a) {
        PacketType type = null;
        for (PacketType t : PacketType.Play.Client.values()) {
            if (t.name().equalsIgnoreCase(a[2])) type = t;
        }
        if (type == null) throw new IllegalArgumentException("Unknown packet type " + a[2]);
        PacketContainer packet = new PacketContainer(type);
        List<String> names = Arrays.asList(type.getFieldNames());
        for (int i = 3; i < a.length; i++) {
            String[] kv = a[i].split("=", 2);
            int index = names.indexOf(kv[0]);
            if (index < 0 || kv.length < 2) throw new IllegalArgumentException("Unknown field " + a[i] + "; fields: " + names);
            packet.getHandle()[index] = parse(type.getFieldTypes()[index], kv[1]);
        }
        return packet;
    }

    @SuppressWarnings({"unchecked", "rawtypes"})
    private static Object parse(Class<?> type, String value) {
        if (type == Integer.class) return Integer.parseInt(value);
        if (type == Double.class) return Double.parseDouble(value);
        if (type == Float.class) return Float.parseFloat(value);
        if (type == Boolean.class) return Boolean.parseBoolean(value);
        if (type == String[].class) return value.replace('_', ' ').split("\\|", -1);
        if (type == BlockPosition.class) {
            String[] p = value.split(",");
            return new BlockPosition(Integer.parseInt(p[0]), Integer.parseInt(p[1]), Integer.parseInt(p[2]));
        }
        if (type.isEnum()) return Enum.valueOf((Class) type, value.toUpperCase(Locale.ROOT));
        return value;
    }
}
