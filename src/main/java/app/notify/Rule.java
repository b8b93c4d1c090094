package app.notify;

/**
 * Holds the details of a triggered rule: its owner, the owner's name, a player name, a mode, a
 * detail text and an amount. The name is copied from the owner once, so a later change to
 * owner.name is not reflected here. type is always set to 5 by the constructor.
 */
public final class Rule {
    Flags owner;
    public String name;
    public String playerName;
    int mode;
    String detail;
    int amount;
    int type;

    public Rule(Flags owner, String playerName, int mode, String detail, int amount) {
        this.owner = owner;
        this.name = owner.name;
        this.playerName = playerName;
        this.mode = mode;
        this.detail = detail;
        this.amount = amount;
        this.type = 5;
    }

    public final Flags getOwner() {
        return owner;
    }

    public final String getName() {
        return name;
    }

    public final String getPlayerName() {
        return playerName;
    }

    public final int getMode() {
        return mode;
    }

    public final String getDetail() {
        return detail;
    }

    public final int getAmount() {
        return amount;
    }

    public final int getType() {
        return type;
    }
}
