package anticheat2;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertNotNull;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.io.File;

import org.junit.jupiter.api.Test;

class MainPluginTest {

    @Test
    void enablesWithConfigAndKeepsAVlRecordPerPlayer() throws Exception {
        TestServer t = new TestServer();
        try {
            assertTrue(t.plugin.isEnabled());
            assertTrue(new File(t.plugin.getDataFolder(), "config.yml").exists());
            assertEquals(1000, ConfigManager.getConfig().getLong("ChatSpam.chat-delay"));
            assertEquals("1.0", ConfigManager.version);
            // a part whose class cannot load (its strings are hidden) is logged, and the rest runs
            assertTrue(t.output().contains("MovementCheck could not be started"));
            t.run("join Alex");
            assertNotNull(ConfigManager.vlManager.getVL(t.player("Alex")));
            org.bukkit.entity.Player alex = t.player("Alex");
            t.run("quit Alex");
            assertNull(ConfigManager.vlManager.getVL(alex));
        } finally {
            t.close();
        }
    }

    @Test
    void disablesItselfWithoutProtocolLib() throws Exception {
        TestServer t = new TestServer(false);
        try {
            assertFalse(t.plugin.isEnabled());
            assertTrue(t.output().contains("ProtocolLib is not installed"));
        } finally {
            t.close();
        }
    }
}
