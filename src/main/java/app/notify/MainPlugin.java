/*
 * Bukkit main plugin class that builds a table of 17 strings when the class loads and then wires
 * the plugin together on enable. Every logged message, key, file name and channel name comes from
 * that table through Translator.translate. Enabling checks for a required plugin and stops early
 * if it is missing. Otherwise it registers listeners, validates the config and backs it up when
 * needed, registers and enables thirteen checks, and hooks chat and movement packets through
 * ProtocolLib. The static fields hold state that other classes share.
 */
package app.notify;

import com.comphenix.protocol.PacketType;
import com.comphenix.protocol.ProtocolLibrary;

import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.logging.Logger;

import org.bukkit.Bukkit;
import org.bukkit.command.Command;
import org.bukkit.command.CommandSender;
import org.bukkit.configuration.file.FileConfiguration;
import org.bukkit.entity.Player;
import org.bukkit.plugin.Plugin;
import org.bukkit.plugin.java.JavaPlugin;

public final class MainPlugin extends JavaPlugin {
   private static PlayerEventListener listener;
   public static HashMap playerMap;
   public static ArrayList addons;
   public static ArrayList nameList;
   /**
    * Set from table entry 7 when the class loads, then compared against the config's version key
    * in onEnable.
    */
   public static String version;
   private static Logger logger;
   public static FileConfiguration config;
   private static Plugin plugin;
   public static PluginCommands commandHandler;
   public static ModuleRegistry handlerRegistry;
   public static PlayerCache playerCache;
   public static Dispatcher dispatcher;
   /**
    * Decoded XOR string table.
    */
   private static final String[] stringTable;

   static {
      // Two encoded segments; every entry after the first of a segment is preceded by its length
      String[] rawData = {"", ""};
      // Length of the first entry in each segment; the length of each later entry is the payload
      // char that comes just before it.
      char[] firstChunkSizes = {'\n', '\b'};
      // Sized for all entries from both segments; decoding more than 17 would overflow this array.
      String[] stringPool = new String[17];
      int stringIdx = 0;

      for (int segment = 0; segment < rawData.length; segment++) {
         String plaintext = rawData[segment];
         int payloadLen = plaintext.length();
         int chunkSize = firstChunkSizes[segment];
         // Starting at -1 lets the increment at the top of the loop skip each length char. For
         // example, with a first size of 10 the chunk is chars 0 to 9, phase becomes 10 and the
         // next length is read there, then phase 11 starts the next chunk.
         int phase = -1;

         while (true) {
            phase++;
            char[] chunk = plaintext.substring(phase, phase + chunkSize).toCharArray();

            for (int keyIdx = 0; keyIdx < chunk.length; keyIdx++) {
               // XOR constants for decryption
               int key;
               // The key repeats every 7 positions and restarts with each chunk, so index 8 uses 8
               // % 7 = 1, which gives key 83.
               switch (keyIdx % 7) {
                  case 0:
                     key = 15;
                     break;
                  case 1:
                     key = 83;
                     break;
                  case 2:
                     key = 96;
                     break;
                  case 3:
                     key = 49;
                     break;
                  case 4:
                     key = 90;
                     break;
                  case 5:
                     key = 84;
                     break;
                  default:
                     key = 110;
                     break;
               }
               /*XOR decryption*/
               chunk[keyIdx] ^= key;
            }

            // Interned so that equal decoded strings share one instance.
            stringPool[stringIdx++] = new String(chunk).intern();
            phase += chunkSize;
            if (phase >= payloadLen) {
               break;
            }
            chunkSize = plaintext.charAt(phase);
         }
      }

      stringTable = stringPool;
      playerMap = new HashMap<>();
      addons = new ArrayList<>();
      nameList = new ArrayList<>();
      version = stringTable[7];
      playerCache = new PlayerCache();
      dispatcher = new Dispatcher();
   }

   public final void onEnable() {
      // Players who are already online at enable time get a PlayerCounter and a PlayerTask. This
      // happens before the dependency check, so it runs even if the plugin then disables itself.
      Iterator players = Bukkit.getOnlinePlayers().iterator();

      while(players.hasNext()) {
         Player player = (Player)players.next();
         Notifier2.addEntry(new PlayerCounter(player));
      }

      players = Bukkit.getOnlinePlayers().iterator();

      while(players.hasNext()) {
         Player player = (Player)players.next();
         dispatcher.register(new PlayerTask(player));
      }

      logger = Logger.getLogger(Translator.translate(stringTable[3]));
      Plugin dependency = Bukkit.getServer().getPluginManager().getPlugin(Translator.translate(stringTable[9]));
      // When the required plugin is absent, the plugin disables itself and returns. The plugin
      // field, listeners and config stay unset, so reloadSettings and getPluginInstance must not
      // be relied on.
      if(dependency == null) {
         logger.info(Translator.translate(stringTable[13]));
         Bukkit.getServer().getPluginManager().disablePlugin(this);
      } else {
         plugin = this;
         Iterator onlinePlayers = Bukkit.getOnlinePlayers().iterator();

         while(onlinePlayers.hasNext()) {
            Player online = (Player)onlinePlayers.next();
            playerCache.names.add(online.getName());
         }

         // Incoming messages on this channel are delivered to the shared playerCache.
         this.getServer().getMessenger().registerIncomingPluginChannel(this, Translator.translate(stringTable[15]), playerCache);
         listener = new PlayerEventListener();
         Bukkit.getServer().getPluginManager().registerEvents(listener, this);
         this.saveDefaultConfig();
         config = this.getConfig();
         String configValue = config.getString(Translator.translate(stringTable[5]));
         boolean configValid = false;
         // The config counts as current only if its version key matches version, ignoring case,
         // and a second key is also present.
         if(configValue.equalsIgnoreCase(version.replaceAll("", ""))) {
            configValue = config.getString(Translator.translate(stringTable[14]));
            configValid = configValue != null;
         }

         if(!configValid) {
            logger.info(Translator.translate(stringTable[10]));
            // Move the outdated file aside and write the defaults again
            File existingFile = new File(this.getDataFolder(), Translator.translate(stringTable[0]));
            if(existingFile.exists()) {
               File leftoverFile = new File(this.getDataFolder(), Translator.translate(stringTable[1]));
               if(leftoverFile.exists()) {
                  logger.info(Translator.translate(stringTable[16]));
                  leftoverFile.delete();
               }

               existingFile.renameTo(new File(this.getDataFolder(), Translator.translate(stringTable[11])));
               logger.info(Translator.translate(stringTable[2]));
               this.saveDefaultConfig();
               logger.info(Translator.translate(stringTable[8]));
            }
         }

         commandHandler = new PluginCommands();

         // The registry is published through handlerRegistry, and the check count logged below
         // reflects these thirteen additions.
         ModuleRegistry registry = new ModuleRegistry();
         handlerRegistry = registry;
         registry.checks.add(new AlphaCheck());
         registry.checks.add(new BetaCheck());
         registry.checks.add(new GammaCheck());
         registry.checks.add(new DeltaCheck());
         registry.checks.add(new EpsilonCheck());
         registry.checks.add(new ZetaCheck());
         registry.checks.add(new EtaCheck());
         registry.checks.add(new ThetaCheck());
         registry.checks.add(new IotaCheck());
         registry.checks.add(new KappaCheck());
         registry.checks.add(new LambdaCheck());
         registry.checks.add(new MuCheck());
         registry.checks.add(new NuCheck());
         logger.info(Translator.translate(stringTable[6]) + registry.checks.size() + Translator.translate(stringTable[4]));
         PluginCommands commands = commandHandler;

         try {
            // Chat packets are routed to the command handler. A failed registration is printed but
            // does not stop enabling.
            ProtocolLibrary.getProtocolManager().addPacketListener(new ChatPacketListener(commands, plugin, new PacketType[]{PacketType.Play.Client.CHAT}));
         } catch (Exception exception) {
            exception.printStackTrace();
         }

         PlayerEventListener eventListener = listener;

         try {
            // Position and position-look packets go to the event listener. Failures are handled
            // the same way as for chat.
            ProtocolLibrary.getProtocolManager().addPacketListener(new PositionListener(eventListener, plugin, new PacketType[]{PacketType.Play.Client.POSITION, PacketType.Play.Client.POSITION_LOOK}));
         } catch (Exception exception) {
            exception.printStackTrace();
         }

         // Checks are enabled only after both packet listeners have been registered.
         Iterator checks = registry.checks.iterator();

         while(checks.hasNext()) {
            ((Check)checks.next()).enable();
         }

         Messages.setup();
         Messages.reload();
      }
   }

   /**
    * Handles only the one command name taken from the table, and only for non-player senders. It
    * still returns true for players, so Bukkit prints no usage message, while any other command
    * returns false.
    */
   public final boolean onCommand(CommandSender sender, Command command, String alias, String[] args) {
      if(command.getName().equalsIgnoreCase(Translator.translate(stringTable[12]))) {
         if(!(sender instanceof Player)) {
            commandHandler.handleCommand(sender, args);
         }

         return true;
      } else {
         return false;
      }
   }

   /**
    * Depends on onEnable having set plugin. It reloads the file, refreshes the shared config
    * reference, and reloads the messages.
    */
   public static void reloadSettings() {
      plugin.reloadConfig();
      config = plugin.getConfig();
      Messages.reload();
   }

   public static Plugin getPluginInstance() {
      return plugin;
   }

   public static FileConfiguration getFileConfig() {
      return config;
   }
}
