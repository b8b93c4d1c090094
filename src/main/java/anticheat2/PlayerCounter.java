package anticheat2;

/** One player's count. */
final class PlayerCounter {
    int count;
}
