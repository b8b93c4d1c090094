package anticheat2;

/** Owner of ProximityMessageTask. */
final class NpcLocator {
}
