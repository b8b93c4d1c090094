package anticheat2;

/** The fall distance a player had at the last move, and how many moves it has been growing. */
final class HoverState {
    double lastDistance;
    int count;

    HoverState(MovementCheck2 owner, double lastDistance, int count) {
        this.lastDistance = lastDistance;
        this.count = count;
    }
}
