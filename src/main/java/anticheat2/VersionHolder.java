package anticheat2;

/** Owner of the version records that NmsVersion's record constructor takes. */
final class VersionHolder {
}
