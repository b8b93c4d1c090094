package me.ralrira.pac.api;

/** The check a violation belongs to; one constant per check definition, in the same order. */
public enum HackType {
    SIGN_EDIT, PITCH, KILL_AURA, CHAT_FILTER, INVENTORY_MOVE, FLY, GLIDE, CHAT_SPAM, SETTINGS_SPAM, HIT_COUNTER
}
