package anticheat2;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.PrintStream;
import java.nio.file.Files;

import org.bukkit.craftbukkit.v1_8_R3.CraftServer;
import org.bukkit.craftbukkit.v1_8_R3.entity.CraftPlayer;
import org.bukkit.plugin.java.JavaPlugin;

/** The stand-in server with the plug-in loaded from its plugin.yml, as the start command does. */
final class TestServer {
    final ByteArrayOutputStream output = new ByteArrayOutputStream();
    final CraftServer server;
    final JavaPlugin plugin;

    TestServer(boolean protocolLib) throws Exception {
        File folder = Files.createTempDirectory("plugins").toFile();
        server = new CraftServer(new PrintStream(output, true, "UTF-8"), folder, protocolLib);
        plugin = server.loadPlugin(new File("target/classes"));
    }

    TestServer() throws Exception {
        this(true);
    }

    /** Sets a config value as an add-on would, then reloads it. */
    TestServer set(String path, Object value) {
        plugin.getConfig().set(path, value);
        plugin.saveConfig();
        ConfigManager.reload();
        return this;
    }

    CraftPlayer player(String name) {
        return server.getPlayer(name);
    }

    /** How many alerts of the check staff got for Alex. */
    long alerts(String check) {
        return player("Staff").received().stream().filter(m -> m.contains("Alex failed " + check)).count();
    }

    String output() {
        return new String(output.toByteArray(), java.nio.charset.StandardCharsets.UTF_8);
    }

    void run(String... lines) {
        for (String line : lines) {
            server.handle(line);
        }
    }

    void close() {
        server.shutdown();
    }
}
