package anticheat2;

import static org.junit.jupiter.api.Assertions.assertEquals;

import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;

/** The bot attack check and the hit counter, on the entity tracked for a player once it is hit. */
class BotChecksTest {
    private TestServer t;
    private String attackBob;

    @BeforeEach
    void start() throws Exception {
        t = new TestServer();
        t.run("join Alex", "join Bob", "join Staff op");
        attackBob = "packet Alex USE_ENTITY action=ATTACK id=" + t.player("Bob").getEntityId();
    }

    @AfterEach
    void stop() {
        t.close();
    }

    @Test
    void twoAttacksWithinASecondOnTheTrackedEntityArePunished() {
        t.set("KillAura.ignore-after-spawn", 0).set("HitCounter.enabled", false);
        t.run(attackBob, attackBob);
        assertEquals(0, t.alerts("KillAura"));
        t.run(attackBob);
        assertEquals(1, t.alerts("KillAura"));
    }

    @Test
    void hitCounterCountsAttacksUntilItsCleanupClearsThem() {
        t.set("HitCounter.max-hits", 3).set("HitCounter.reset-delay", 100).set("KillAura.enabled", false);
        t.run(attackBob, "tick 1", attackBob, "tick 1", "tick 100", attackBob, "tick 1", attackBob, "tick 1");
        assertEquals(0, t.alerts("HitCounter"));
        t.run(attackBob, "tick 1");
        assertEquals(1, t.alerts("HitCounter"));
    }
}
