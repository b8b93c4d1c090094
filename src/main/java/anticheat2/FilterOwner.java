package anticheat2;

/** Owner of MaterialFilter. */
final class FilterOwner {
}
