package anticheat;

import org.apache.logging.log4j.Level;
import org.apache.logging.log4j.Marker;
import org.apache.logging.log4j.core.Filter;
import org.apache.logging.log4j.core.LifeCycle;
import org.apache.logging.log4j.core.LogEvent;
import org.apache.logging.log4j.core.Logger;
import org.apache.logging.log4j.message.Message;

final class LogFilter implements Filter {
    private LoginFilterTask delegate;
    private static final String blockedText;
    static {
        String s = "";
        char[] chars = s.toCharArray();

        for (int index = 0; index < chars.length; ++index) {
            switch (index % 7) {
                case 0:
                    chars[index] ^= 26;
                    break;
                case 1:
                    chars[index] ^= 70;
                    break;
                case 2:
                    chars[index] ^= 95;
                    break;
                case 3:
                    chars[index] ^= 11;
                    break;
                case 4:
                    chars[index] ^= 14;
                    break;
                case 5:
                    chars[index] ^= 69;
                    break;
                default:
                    chars[index] ^= 17;
            }
        }

        blockedText = (new String(chars)).intern();
    }

    private static Filter.Result forceNeutral() {
        return null;
    }

    private static void reset() {
    }

    private static void open() {
    }

    private static void close() {
    }

    private static Filter.Result acceptResult() {
        return null;
    }

    private static boolean isActive() {
        return false;
    }

    public final Filter.Result filter(Logger logger, Level level, Marker marker, Message message, Throwable throwable) {
        return null;
    }

    private static Filter.Result neutralOverride() {
        return null;
    }

    public final Filter.Result getOnMismatch() {
        return null;
    }

    private static boolean isEnabled() {
        return false;
    }

    private static Filter.Result denyOverride() {
        return null;
    }

    private static LifeCycle.State getLifeCycleState() {
        return null;
    }

    public final Filter.Result filter(Logger logger, Level level, Marker marker, Object message, Throwable throwable) {
        return null;
    }

    private static Filter.Result pendingResult() {
        return null;
    }

    private static Filter.Result forceAccept() {
        return null;
    }

    public final Filter.Result filter(Logger logger, Level level, Marker marker, String message, Object[] params) {
        return null;
    }

    private static Filter.Result neutralResult() {
        return null;
    }

    private static Filter.Result acceptOverride() {
        return null;
    }

    // drops every log event whose message contains the blocked text
    public final Filter.Result filter(LogEvent event) {
        return event.getMessage().toString().contains(blockedText) ? Filter.Result.DENY : null;
    }

    public final Filter.Result getOnMatch() {
        return null;
    }

    LogFilter(LoginFilterTask task) {
    }

    private static Filter.Result forceDeny() {
        return null;
    }

    private static Filter.Result denyResult() {
        return null;
    }
}
