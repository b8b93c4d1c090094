package anticheat2;

import org.apache.logging.log4j.LogManager;
import org.apache.logging.log4j.core.Logger;

/** Installs BlockedTextFilter on the server's root logger, so the console leaves out its lines. */
public final class FilterConfig {
    public FilterConfig() {
        ((Logger) LogManager.getRootLogger()).addFilter(new BlockedTextFilter(this));
    }
}
