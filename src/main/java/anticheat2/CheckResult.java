package anticheat2;

/** What the punishments of one violation ask for: apply the check's action, and alert staff. */
public final class CheckResult {
    private final boolean cancel;
    private final boolean alert;

    public CheckResult(boolean cancel, boolean alert) {
        this.cancel = cancel;
        this.alert = alert;
    }

    /** Cancel the event, set the player back, or start the cooldown. */
    public boolean shouldCancel() {
        return cancel;
    }

    public boolean shouldAlert() {
        return alert;
    }
}
