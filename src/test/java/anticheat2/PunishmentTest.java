package anticheat2;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertSame;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.util.ArrayList;
import java.util.List;

import me.ralrira.pac.api.HackType;
import me.ralrira.pac.api.PACAPI;
import me.ralrira.pac.api.PACModule;
import me.ralrira.pac.api.PlayerViolationEvent;
import me.ralrira.pac.api.vl.VL;

import org.bukkit.craftbukkit.v1_8_R3.entity.CraftPlayer;
import org.bukkit.event.EventHandler;
import org.bukkit.event.Listener;
import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;

/** The punisher, the staff alerts, the VL records and the add-on API, through a chat-spam violation. */
class PunishmentTest {
    private TestServer t;
    private final List<PlayerViolationEvent> events = new ArrayList<PlayerViolationEvent>();
    private boolean cancelEvents;

    @BeforeEach
    void start() throws Exception {
        t = new TestServer();
        t.server.getPluginManager().registerEvents(new Listener() {
            @EventHandler
            public void on(PlayerViolationEvent event) {
                events.add(event);
                event.setCancelled(cancelEvents);
            }
        }, t.plugin);
        t.run("join Alex", "join Staff op", "join Bob");
    }

    @AfterEach
    void stop() {
        t.close();
    }

    private int vl(String name) {
        return ConfigManager.vlManager.getVL(t.player(name)).getVL("ChatSpam");
    }

    @Test
    void violationRaisesVlRunsCommandsAndAlertsStaffOnly() {
        t.set("ChatSpam.punishments.2", "message Slow down %player%;kick %player% Spam from %check%");
        t.run("chat Alex one", "chat Alex two");
        assertEquals(1, vl("Alex"));
        assertEquals(HackType.CHAT_SPAM, events.get(0).getHackType());
        assertEquals(1, events.get(0).getVL());
        assertTrue(t.player("Staff").received().stream().anyMatch(m -> m.contains("Alex failed ChatSpam (VL 1")));
        assertFalse(t.player("Bob").received().stream().anyMatch(m -> m.contains("failed")));

        CraftPlayer alex = t.player("Alex");
        t.run("chat Alex three", "tick 1");
        assertEquals(2, events.get(1).getVL());
        assertTrue(alex.received().contains(ChatColors.prefix + "Slow down Alex"));
        assertTrue(alex.received().contains("kick: Spam from ChatSpam"));
        assertFalse(alex.isOnline());
    }

    @Test
    void cancelledViolationEventStopsThePunishment() {
        cancelEvents = true;
        t.run("chat Alex one", "chat Alex two");
        assertEquals(1, events.size());
        assertTrue(t.output().contains("<Alex> two"));
        assertFalse(t.player("Staff").received().stream().anyMatch(m -> m.contains("failed")));
    }

    @Test
    void vlIsSummedAndClearedTwoHundredTicksAfterTheLastAdd() {
        VL record = ConfigManager.vlManager.getVL(t.player("Bob"));
        record.add("Test", 2);
        t.run("tick 150");
        record.add("Test", 3);
        assertEquals(5, record.getVL("Test"));
        t.run("tick 199");
        assertEquals(5, record.getVL("Test"));
        t.run("tick 1");
        assertEquals(0, record.getVL("Test"));
    }

    @Test
    void addOnApiGivesItsResults() {
        PACAPI api = new PACAPI(t.plugin);
        assertTrue(api.getAddons().contains(t.plugin));
        PACModule module = new PACModule() { };
        api.addCustomModule(module);
        assertTrue(api.getCustomModules().contains(module));
        assertEquals("1.0", api.getVersionPAC());

        t.player("Alex").getHandle().ping = 42;
        assertEquals(42, api.getPing(t.player("Alex")));
        api.sendNotification("Reach", t.player("Alex"), "4.2 blocks", 7);
        assertTrue(t.player("Staff").received().contains(ChatColors.prefix + "Alex failed Reach (VL 7, ping 42ms): 4.2 blocks"));

        api.setConfig("ChatSpam.chat-delay", 5);
        api.saveConfig();
        t.plugin.getConfig().set("ChatSpam.chat-delay", 9);
        api.reloadConfig();
        assertEquals(5, ConfigManager.getConfig().getLong("ChatSpam.chat-delay"));
        assertSame(t.plugin.getConfig(), ConfigManager.getConfig());
    }
}
