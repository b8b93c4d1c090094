// Stand-in for the Bukkit API (not the real server): the fields of plugin.yml.
package org.bukkit.plugin;

import java.io.InputStream;
import java.util.Map;

import org.yaml.snakeyaml.Yaml;

public class PluginDescriptionFile {
    private final String name, main, version;

    public PluginDescriptionFile(InputStream in) {
        Map<?, ?> map = (Map<?, ?>) new Yaml().load(in);
        if (map == null || map.get("name") == null || map.get("main") == null) {
            throw new IllegalArgumentException("plugin.yml needs a name and a main class");
        }
        name = String.valueOf(map.get("name"));
        main = String.valueOf(map.get("main"));
        version = String.valueOf(map.get("version"));
    }

    public String getName() { return name; }
    public String getMain() { return main; }
    public String getVersion() { return version; }
}
