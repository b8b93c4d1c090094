package anticheat2;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;

/** The chat and command rate limit, and the text filter for chat, commands and signs. */
class ChatChecksTest {
    private TestServer t;

    @BeforeEach
    void start() throws Exception {
        t = new TestServer();
        t.run("join Alex", "join Staff op");
    }

    @AfterEach
    void stop() {
        t.close();
    }

    @Test
    void chatWithinTheDelayIsCancelledAndAfterItPasses() throws InterruptedException {
        t.set("ChatSpam.chat-delay", 200);
        t.run("chat Alex one", "chat Alex two");
        assertTrue(t.output().contains("Alex's chat message was cancelled"));
        assertEquals(1, t.alerts("ChatSpam"));
        Thread.sleep(250);
        t.run("chat Alex three");
        assertTrue(t.output().contains("<Alex> three"));
        assertEquals(1, t.alerts("ChatSpam"));
    }

    @Test
    void commandsHaveTheirOwnDelay() throws InterruptedException {
        t.set("ChatSpam.chat-delay", 10000).set("ChatSpam.command-delay", 200);
        t.run("chat Alex hi", "cmd Alex /spawn", "cmd Alex /spawn");
        assertTrue(t.output().contains("Alex's command was cancelled"));
        assertEquals(1, t.alerts("ChatSpam"));
        Thread.sleep(250);
        t.run("cmd Alex /spawn");
        assertEquals(2, t.output().split("Alex issued server command: /spawn", -1).length - 1);
    }

    @Test
    void blockedTextInChatCommandAndSignIsStoppedAndCleanTextPasses() {
        t.set("ChatSpam.enabled", false);
        t.run("chat Alex join my.server.net now", "cmd Alex /msg Bob 10.0.0.1", "sign Alex 1 64 1 visit|best.com|!|");
        assertTrue(t.output().contains("Alex's chat message was cancelled"));
        assertTrue(t.output().contains("Alex's command was cancelled"));
        assertTrue(t.output().contains("Alex's sign text was refused"));
        assertEquals(3, t.alerts("ChatFilter"));

        t.run("sign Alex 2 64 1 play.example.com|hello", "cmd Alex /home");
        assertTrue(t.output().contains("Alex wrote a sign: play.example.com | hello"));
        assertTrue(t.output().contains("Alex issued server command: /home"));
        assertEquals(3, t.alerts("ChatFilter"));
    }

    @Test
    void bypassPermissionPassesBothChecks() {
        t.player("Alex").setPermission(ConfigFlags.CHAT_CHECK.permission, true);
        t.player("Alex").setPermission(ConfigFlags.CHAT_FILTER.permission, true);
        t.run("chat Alex one", "chat Alex visit best.com");
        assertTrue(t.output().contains("<Alex> visit best.com"));
        assertEquals(0, t.alerts("Chat"));
    }

    @Test
    void disabledCheckDoesNothing() {
        t.set("ChatSpam.enabled", false).set("ChatFilter.enabled", false);
        t.run("chat Alex one", "chat Alex visit best.com");
        assertTrue(t.output().contains("<Alex> visit best.com"));
        assertEquals(0, t.alerts("Chat"));
    }
}
