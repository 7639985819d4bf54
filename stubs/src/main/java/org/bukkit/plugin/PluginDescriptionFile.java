// Stand-in for the Bukkit API type org.bukkit.plugin.PluginDescriptionFile (plain, in-memory; see README "Host stand-in").
package org.bukkit.plugin;

import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.Reader;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Collections;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import org.yaml.snakeyaml.LoaderOptions;
import org.yaml.snakeyaml.Yaml;
import org.yaml.snakeyaml.constructor.SafeConstructor;
import org.yaml.snakeyaml.error.YAMLException;

/**
 * The contents of a plugin.yml: name, main, version (all three required), description, website,
 * prefix, author/authors, depend, softdepend, loadbefore and commands.
 */
public final class PluginDescriptionFile {

    private String name = null;
    private String main = null;
    private String version = null;
    private String description = null;
    private String website = null;
    private String prefix = null;
    private List<String> authors = new ArrayList<String>();
    private List<String> depend = new ArrayList<String>();
    /**
     * Website, depend, softdepend and loadbefore are read but have no getters here, and keys such
     * as load, permissions and api-version are not read at all, unlike Bukkit.
     */
    private List<String> softDepend = new ArrayList<String>();
    private List<String> loadBefore = new ArrayList<String>();
    private Map<String, Map<String, Object>> commands = new LinkedHashMap<String, Map<String, Object>>();

    public PluginDescriptionFile(InputStream stream) throws InvalidDescriptionException {
        this(new InputStreamReader(stream, StandardCharsets.UTF_8));
    }

    public PluginDescriptionFile(Reader reader) throws InvalidDescriptionException {
        Object loaded;
        try {
            loaded = new Yaml(new SafeConstructor(new LoaderOptions())).load(reader);
        } catch (YAMLException ex) {
            throw new InvalidDescriptionException(ex, "plugin.yml is not valid YAML");
        }
        if (!(loaded instanceof Map)) {
            throw new InvalidDescriptionException("plugin.yml is not a map");
        }
        loadMap((Map<?, ?>) loaded);
    }

    public PluginDescriptionFile(String pluginName, String pluginVersion, String mainClass) {
        this.name = pluginName.replace(' ', '_');
        this.version = pluginVersion;
        this.main = mainClass;
    }

    public String getName() {
        return this.name;
    }

    public String getVersion() {
        return this.version;
    }

    public String getMain() {
        return this.main;
    }

    public String getDescription() {
        return this.description;
    }

    public List<String> getAuthors() {
        // Hands out the field itself, open to changes, where Bukkit returns an immutable list.
        return this.authors;
    }

    public String getPrefix() {
        return this.prefix;
    }

    /**
     * Command name to its properties (description, usage, aliases, permission, permission-message).
     */
    public Map<String, Map<String, Object>> getCommands() {
        // The outer map is the field itself and can be changed by callers; Bukkit's is immutable.
        return this.commands;
    }

    public String getFullName() {
        return this.name + " v" + this.version;
    }

    private void loadMap(Map<?, ?> map) throws InvalidDescriptionException {
        Object nameValue = map.get("name");
        if (nameValue == null || nameValue.toString().isEmpty()) {
            throw new InvalidDescriptionException("name is not defined");
        }
        if (!nameValue.toString().matches("^[A-Za-z0-9 _.-]+$")) {
            throw new InvalidDescriptionException("name '" + nameValue + "' contains invalid characters.");
        }
        this.name = nameValue.toString().replace(' ', '_');

        Object versionValue = map.get("version");
        if (versionValue == null) {
            throw new InvalidDescriptionException("version is not defined");
        }
        this.version = versionValue.toString();

        Object mainValue = map.get("main");
        if (mainValue == null || mainValue.toString().isEmpty()) {
            throw new InvalidDescriptionException("main is not defined");
        }
        this.main = mainValue.toString();
        if (this.main.startsWith("org.bukkit.")) {
            throw new InvalidDescriptionException("main may not be within the org.bukkit namespace");
        }

        if (map.get("description") != null) {
            this.description = map.get("description").toString();
        }
        if (map.get("website") != null) {
            this.website = map.get("website").toString();
        }
        if (map.get("prefix") != null) {
            this.prefix = map.get("prefix").toString();
        }
        if (map.get("author") != null) {
            this.authors.add(map.get("author").toString());
        }
        // Here a single non-list value for authors, depend, softdepend or loadbefore becomes a
        // one-entry list, while Bukkit rejects it as being of the wrong type.
        this.authors.addAll(toList(map.get("authors"), false));
        this.depend = toList(map.get("depend"), true);
        this.softDepend = toList(map.get("softdepend"), true);
        this.loadBefore = toList(map.get("loadbefore"), true);

        Object commandsValue = map.get("commands");
        if (commandsValue != null) {
            if (!(commandsValue instanceof Map)) {
                throw new InvalidDescriptionException("commands are of wrong type");
            }
            for (Map.Entry<?, ?> entry : ((Map<?, ?>) commandsValue).entrySet()) {
                Map<String, Object> properties = new LinkedHashMap<String, Object>();
                if (entry.getValue() instanceof Map) {
                    for (Map.Entry<?, ?> property : ((Map<?, ?>) entry.getValue()).entrySet()) {
                        // Null property values are kept here, and list values are stored as
                        // loaded; Bukkit leaves nulls out of its immutable command maps.
                        properties.put(property.getKey().toString(), property.getValue());
                    }
                } else if (entry.getValue() != null) {
                    throw new InvalidDescriptionException("command '" + entry.getKey() + "' is of wrong type");
                }
                this.commands.put(entry.getKey().toString(), Collections.unmodifiableMap(properties));
            }
        }
    }

    private static List<String> toList(Object value, boolean pluginNames) {
        List<String> result = new ArrayList<String>();
        if (value instanceof Iterable) {
            for (Object entry : (Iterable<?>) value) {
                if (entry != null) {
                    result.add(pluginNames ? entry.toString().replace(' ', '_') : entry.toString());
                }
            }
        } else if (value != null) {
            result.add(pluginNames ? value.toString().replace(' ', '_') : value.toString());
        }
        return result;
    }
}
