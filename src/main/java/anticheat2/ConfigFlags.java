package anticheat2;

/**
 * The check definitions. Each has a display name (also the key of its VL), a config prefix under
 * which config.yml holds "enabled", its options and its punishments, a bypass permission, and
 * paths: config paths of its options, or literals its check reads as they are.
 */
public enum ConfigFlags {
    instance("SignEdit", "Sign"),
    filterConfig("Pitch", "Pitch"),
    settings("KillAura", "KillAura", "KillAura.ignore-after-spawn", "KillAura.cooldown"),
    CHAT_FILTER("ChatFilter", "ChatFilter", "ChatFilter.whitelist",
            "(?i)([0-9]{1,3}[.,]){3}[0-9]{1,3}|[a-z0-9-]+[.,](com|net|org|tk|me|eu)\\b"),
    DEFAULT_FLAGS("InventoryMove", "InventoryMove"),
    bypassFlags("Fly", "Fly"),
    movement("Glide", "Glide"),
    CHAT_CHECK("ChatSpam", "ChatSpam", "ChatSpam.chat-delay", "ChatSpam.command-delay"),
    CLIENT_SETTINGS("SettingsSpam", "SettingsSpam", "SettingsSpam.interval", "SettingsSpam.max-packets"),
    HIT_COUNTER("HitCounter", "HitCounter", "HitCounter.reset-delay", "HitCounter.max-hits");

    // Flags of the obfuscated branches: they stay at their defaults.
    public static boolean active;
    public static int disconnect;
    public static int mode;
    public static int flag;

    public final String displayName;
    public final String checkKey;
    public final String permission;
    public final String[] paths;

    ConfigFlags(String displayName, String checkKey, String... paths) {
        this.displayName = displayName;
        this.checkKey = checkKey;
        this.permission = "anticheat.bypass." + checkKey.toLowerCase();
        this.paths = paths;
    }

    public boolean isEnabled() {
        return ConfigManager.getConfig().getBoolean(checkKey + ".enabled");
    }
}
