package anticheat2;

/** Picks the sign/sneak adapter for the server's version. */
public final class CheckRegistry {
    /** null on a version that has no adapter. */
    public GuardHandler guardHandler;

    public CheckRegistry() {
        String version = VersionHelper.getVersion();
        if (version.startsWith("v1_7_")) {
            guardHandler = new DefaultGuardHandler();
        } else if (version.equals("v1_8_R1")) {
            guardHandler = new SneakSignHandler();
        } else if (version.equals("v1_8_R2")) {
            guardHandler = new SignPacketHandler2();
        } else if (version.equals("v1_8_R3")) {
            guardHandler = new SignPacketHandler();
        } else if (version.equals("v1_9_R2")) {
            guardHandler = new SneakSignFilter();
        } else if (version.equals("v1_12_R1")) {
            guardHandler = new SneakSignCheck();
        }
    }
}
