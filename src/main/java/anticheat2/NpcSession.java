package anticheat2;

/** Owner of KickPlayerTask. */
final class NpcSession {
}
