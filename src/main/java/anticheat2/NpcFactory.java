package anticheat2;

/** Picks the fake-player and fake-mob adapters for the server's version. */
final class NpcFactory {
    private final String version = VersionHelper.getVersion();

    /** A new fake player, or null on a version that has no adapter. */
    EntityView fakePlayer() {
        switch (version) {
            case "v1_7_R1": return new FakePlayer2();
            case "v1_7_R2": return new NpcEntity();
            case "v1_7_R4": return new PlayerNpc17();
            case "v1_8_R1": return new FakePlayer4();
            case "v1_8_R2": return new FakePlayerV18();
            case "v1_8_R3": return new PlayerNpc();
            case "v1_9_R1": return new PlayerNpc19();
            case "v1_9_R2": return new FakePlayer();
            case "v1_10_R1": return new FakePlayerV110();
            case "v1_12_R1": return new NpcPlayer();
            default: return null;
        }
    }

    /** A new fake mob, or null on a version that has no adapter. */
    EntityView fakeMob() {
        switch (version) {
            case "v1_7_R2": return new FakeEntity();
            case "v1_7_R4": return new LivingNpc();
            case "v1_8_R1": return new PlayerNpc18();
            case "v1_8_R2": return new TrackedPlayer();
            default: return null;
        }
    }
}
