package app.notify;

public final class Rule {
    Flags owner;
    public String name;
    public String replacement;
    int order;
    String label;
    int level;
    int delay;

    public Rule(Flags owner, String word, int wordId, String wordLabel, int wordLevel) {
        this.owner = owner;
        this.name = owner.name;
        this.replacement = word;
        this.order = wordId;
        this.label = wordLabel;
        this.level = wordLevel;
        this.delay = 5;
    }

    public final Flags getOwner() {
        return owner;
    }

    public final String getName() {
        return name;
    }

    public final String getReplacement() {
        return replacement;
    }

    public final int getOrder() {
        return order;
    }

    public final String getLabel() {
        return label;
    }

    public final int getLevel() {
        return level;
    }

    public final int getDelay() {
        return delay;
    }
}
