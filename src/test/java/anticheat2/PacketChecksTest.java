package anticheat2;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import me.ralrira.pac.api.PACInventoryOpenEvent;

import org.bukkit.craftbukkit.v1_8_R3.entity.CraftPlayer;
import org.bukkit.event.EventHandler;
import org.bukkit.event.Listener;
import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;

/** The client-settings spam check and the inventory-open tracking. */
class PacketChecksTest {
    private TestServer t;
    private CraftPlayer alex;

    @BeforeEach
    void start() throws Exception {
        t = new TestServer();
        t.run("join Alex", "join Staff op");
        alex = t.player("Alex");
    }

    @AfterEach
    void stop() {
        t.close();
    }

    @Test
    void settingsPacketsFasterThanAllowedArePunished() throws InterruptedException {
        t.set("SettingsSpam.interval", 150).set("SettingsSpam.max-packets", 2);
        for (int i = 0; i < 3; i++) {
            t.run("packet Alex SETTINGS");
            Thread.sleep(200);
        }
        assertEquals(0, t.alerts("SettingsSpam"));
        t.run("packet Alex SETTINGS", "packet Alex SETTINGS", "packet Alex SETTINGS");
        assertEquals(1, t.alerts("SettingsSpam"));
        assertTrue(t.output().contains("Alex failed SettingsSpam (VL 1, ping 0ms): 3 packets"));
    }

    @Test
    void openingTheInventoryFiresTheEventAndIsTracked() {
        boolean[] cancel = {false};
        int[] opened = {0};
        t.server.getPluginManager().registerEvents(new Listener() {
            @EventHandler
            public void on(PACInventoryOpenEvent event) {
                opened[0]++;
                event.setCancelled(cancel[0]);
            }
        }, t.plugin);
        InventoryTracker tracker = new InventoryTracker();

        t.run("packet Alex CLIENT_COMMAND command=OPEN_INVENTORY_ACHIEVEMENT");
        assertTrue(opened[0] > 0);
        assertTrue(tracker.inventoryOpen.get(alex));
        assertEquals(alex.getLocation(), tracker.openLocations.get(alex));

        t.run("packet Alex CLOSE_WINDOW");
        assertFalse(tracker.inventoryOpen.get(alex));
        assertFalse(tracker.openLocations.containsKey(alex));

        cancel[0] = true;
        t.run("packet Alex CLIENT_COMMAND command=OPEN_INVENTORY_ACHIEVEMENT");
        assertTrue(alex.received().contains("close inventory"));
        assertFalse(tracker.inventoryOpen.get(alex));
    }
}
