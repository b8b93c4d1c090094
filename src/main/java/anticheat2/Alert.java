package anticheat2;

/** One staff alert: the check, the player, an optional detail, and the VL it adds. */
public final class Alert {
    final ConfigFlags check;
    final String playerName;
    final int mode;
    final String detail;
    final int amount;

    /**
     * @param mode   -1 for none
     * @param detail null for none
     * @param amount added to the player's VL for the check
     */
    public Alert(ConfigFlags check, String playerName, int mode, String detail, int amount) {
        this.check = check;
        this.playerName = playerName;
        this.mode = mode;
        this.detail = detail;
        this.amount = amount;
    }
}
