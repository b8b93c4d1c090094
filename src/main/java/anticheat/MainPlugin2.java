package anticheat;

import com.comphenix.protocol.PacketType;
import com.comphenix.protocol.ProtocolLibrary;

import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.logging.Logger;

import org.bukkit.Bukkit;
import org.bukkit.command.Command;
import org.bukkit.command.CommandSender;
import org.bukkit.configuration.file.FileConfiguration;
import org.bukkit.entity.Player;
import org.bukkit.plugin.Plugin;
import org.bukkit.plugin.java.JavaPlugin;

public final class MainPlugin2 extends JavaPlugin {
   private static MovementListener listener;
   public static HashMap playerStates;
   public static ArrayList pendingPlayers;
   public static ArrayList trackedPlayers;
   public static String version;
   private static Logger log;
   public static FileConfiguration config;
   private static Plugin plugin;
   public static CommandHandler commandHandler;
   public static PlayerPipeline pipeline;
   public static ChatWhitelist positionHandler;
   public static SessionRegistry sessionRegistry;
   private static final String[] strings;

   static {
      String[] decoded = new String[17];
      int count = 0;
      // two encoded blocks; the first chunk length of each block is given, every later chunk starts with its length
      String block = "";
      int blockLength = "".length();
      char chunkLength = '>';
      int position = -1;
      boolean lastBlock = false;

      while (true) {
         ++position;
         char[] chars = block.substring(position, position + chunkLength).toCharArray();

         for (int index = 0; index < chars.length; ++index) {
            int key;
            switch (index % 7) {
               case 0:
                  key = 124;
                  break;
               case 1:
                  key = 56;
                  break;
               case 2:
                  key = 6;
                  break;
               case 3:
                  key = 6;
                  break;
               case 4:
                  key = 117;
                  break;
               case 5:
                  key = 127;
                  break;
               default:
                  key = 103;
            }

            chars[index] = (char)(chars[index] ^ key);
         }

         decoded[count++] = (new String(chars)).intern();
         position += chunkLength;
         if (position < blockLength) {
            chunkLength = block.charAt(position);
         } else if (!lastBlock) {
            block = "";
            blockLength = "".length();
            chunkLength = '\u000e';
            position = -1;
            lastBlock = true;
         } else {
            break;
         }
      }

      strings = decoded;
      playerStates = new HashMap();
      pendingPlayers = new ArrayList();
      trackedPlayers = new ArrayList();
      version = strings[6];
      positionHandler = new ChatWhitelist();
      sessionRegistry = new SessionRegistry();
   }

   public final void onEnable() {
      for (Player player : Bukkit.getOnlinePlayers()) {
         PlayerDataRegistry.add(new PlayerData(player));
      }

      for (Player player : Bukkit.getOnlinePlayers()) {
         sessionRegistry.add(new PlayerSession(player));
      }

      log = Logger.getLogger(Translator.translate(strings[5]));
      Plugin dependency = Bukkit.getServer().getPluginManager().getPlugin(Translator.translate(strings[1]));
      if (dependency == null) {
         log.info(Translator.translate(strings[7]));
         Bukkit.getServer().getPluginManager().disablePlugin(this);
         return;
      }

      plugin = this;

      for (Player player : Bukkit.getOnlinePlayers()) {
         positionHandler.names.add(player.getName());
      }

      this.getServer().getMessenger().registerIncomingPluginChannel(this, Translator.translate(strings[10]), positionHandler);
      listener = new MovementListener();
      Bukkit.getServer().getPluginManager().registerEvents(listener, this);
      this.saveDefaultConfig();
      String configValue = (config = this.getConfig()).getString(Translator.translate(strings[14]));

      // unless the stored value matches and the second key is set, the existing file is moved aside and the default config is written
      if (!configValue.equalsIgnoreCase(version) || config.getString(Translator.translate(strings[12])) == null) {
         log.info(Translator.translate(strings[11]));
         File existingFile = new File(this.getDataFolder(), Translator.translate(strings[16]));
         if (existingFile.exists()) {
            File staleFile = new File(this.getDataFolder(), Translator.translate(strings[2]));
            if (staleFile.exists()) {
               log.info(Translator.translate(strings[0]));
               staleFile.delete();
            }

            existingFile.renameTo(new File(this.getDataFolder(), Translator.translate(strings[13])));
            log.info(Translator.translate(strings[8]));
            this.saveDefaultConfig();
            log.info(Translator.translate(strings[9]));
         }
      }

      commandHandler = new CommandHandler();

      PlayerPipeline checkPipeline = pipeline = new PlayerPipeline();
      checkPipeline.checks.add(new TrackingCheck());
      checkPipeline.checks.add(new SecondCheck());
      checkPipeline.checks.add(new ThirdCheck());
      checkPipeline.checks.add(new FourthCheck());
      checkPipeline.checks.add(new FifthCheck());
      checkPipeline.checks.add(new SixthCheck());
      checkPipeline.checks.add(new SeventhCheck());
      checkPipeline.checks.add(new EighthCheck());
      checkPipeline.checks.add(new NinthCheck());
      checkPipeline.checks.add(new WorldPosition());
      checkPipeline.checks.add(new EleventhCheck());
      checkPipeline.checks.add(new TwelfthCheck());
      checkPipeline.checks.add(new ThirteenthCheck());
      checkPipeline.checks.add(new FourteenthCheck());
      log.info(Translator.translate(strings[15]) + checkPipeline.checks.size() + Translator.translate(strings[3]));

      try {
         ProtocolLibrary.getProtocolManager().addPacketListener(new ChatPacketListener(commandHandler, plugin, new PacketType[]{PacketType.Play.Client.CHAT}));
      } catch (Exception ignored) {
         // registration errors are ignored
      }

      try {
         ProtocolLibrary.getProtocolManager().addPacketListener(new MovementPacketListener(listener, plugin, new PacketType[]{PacketType.Play.Client.POSITION, PacketType.Play.Client.POSITION_LOOK}));
      } catch (Exception ignored) {
         // registration errors are ignored
      }

      for (Object check : pipeline.checks) {
         ((Check)check).enable();
      }

      Prefix.init();
      Prefix.reload();
   }

   public final boolean onCommand(CommandSender sender, Command command, String label, String[] args) {
      if (command.getName().equalsIgnoreCase(Translator.translate(strings[4]))) {
         if (!(sender instanceof Player)) {
            commandHandler.handle(sender, args);
         }

         return true;
      } else {
         return false;
      }
   }

   public static void reload() {
      plugin.reloadConfig();
      config = plugin.getConfig();
      Prefix.reload();
   }

   public static Plugin getOwningPlugin() {
      return plugin;
   }

   public static FileConfiguration getCachedConfig() {
      return config;
   }
}
