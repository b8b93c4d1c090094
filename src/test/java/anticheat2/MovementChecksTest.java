package anticheat2;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.util.ArrayList;
import java.util.List;

import me.ralrira.pac.api.PACPlayerMoveEvent;

import org.bukkit.craftbukkit.v1_8_R3.entity.CraftPlayer;
import org.bukkit.event.EventHandler;
import org.bukkit.event.Listener;
import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;

/** The pitch and inventory-move checks, and the add-on move event. */
class MovementChecksTest {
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
    void pitchBeyondNinetyIsPunishedAndSetBack() {
        t.run("move Alex 1 64 1 0 120");
        assertEquals(89f, alex.getLocation().getPitch());
        assertTrue(alex.received().contains("teleport: 0.50 64.00 0.50 yaw 0.0 pitch 89.0"));
        assertTrue(t.player("Staff").received().stream().anyMatch(m -> m.contains("Alex failed Pitch")));
    }

    @Test
    void walkingWithItemsInTheOpenInventoryIsStopped() {
        t.run("open Alex STONE", "move Alex 3 64 1");
        assertEquals(0.5, alex.getLocation().getX());
        assertTrue(alex.received().contains("close inventory"));

        t.run("move Alex 3 64 1");
        assertEquals(3.0, alex.getLocation().getX());

        alex.setPermission(ConfigFlags.DEFAULT_FLAGS.permission, true);
        t.run("open Alex STONE", "move Alex 4 64 1");
        assertEquals(4.0, alex.getLocation().getX());
    }

    @Test
    void addOnMoveListenerSeesChangesAndCancelsMoves() {
        List<PACPlayerMoveEvent> moves = new ArrayList<PACPlayerMoveEvent>();
        t.server.getPluginManager().registerEvents(new Listener() {
            @EventHandler
            public void on(PACPlayerMoveEvent event) {
                moves.add(event);
                if (event.getTo().getX() > 10) {
                    event.setCancelled(true);
                } else {
                    event.getTo().setZ(7);
                }
            }
        }, t.plugin);
        t.run("move Alex 2 64 1");
        assertEquals(2.0, moves.get(0).getTo().getX());
        assertEquals(7.0, alex.getLocation().getZ());
        t.run("move Alex 20 64 1");
        assertEquals(2, moves.size());
        assertEquals(2.0, alex.getLocation().getX());
    }
}
