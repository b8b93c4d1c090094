// Stand-in for net.minecraft.server v1_7_R4 (not the real server): compiles the version adapters; members they call only.
package net.minecraft.server.v1_7_R4;

import java.util.HashMap;
import java.util.Map;

public class DataWatcher {
    private final Map<Integer, Object> values = new HashMap<Integer, Object>();

    public DataWatcher(Entity entity) {
    }

    public void a(int index, Object value) { values.put(index, value); }
}
