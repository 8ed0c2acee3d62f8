// Stand-in for the host server: a project with its devices, database and time plans.
package de.telranix.host;

import de.telranix.pasw.database.DeviceInformation;
import de.telranix.pasw.database.IDBDeviceManager;
import de.telranix.pasw.database.IDatabase;
import de.telranix.pasw.database.IDatabaseManager;
import de.telranix.pasw.database.IPluginConfiguration;
import de.telranix.pasw.database.IServerDatabase;
import de.telranix.pasw.database.server.ServerData;
import de.telranix.pasw.project.api.IProject;
import de.telranix.pasw.tm.core.api.ITimeManagement;
import de.telranix.pasw.tm.core.api.ti.ITimeInstantDetails;
import de.telranix.pasw.tm.core.api.ti.ITimeInstantProvider;

import java.beans.PropertyChangeListener;
import java.util.ArrayList;
import java.util.Collection;
import java.util.List;
import java.util.Map;
import java.util.Optional;
import java.util.concurrent.ConcurrentHashMap;
import java.util.stream.Collectors;

import javax.json.JsonObject;
import javax.swing.Icon;

import org.netbeans.api.project.Project;
import org.netbeans.api.project.ProjectInformation;
import org.openide.filesystems.FileObject;
import org.openide.util.Lookup;
import org.openide.util.lookup.Lookups;

/**
 * A project of the data file ("name", "main", "devices", "timePlans"). Its lookup holds its device
 * manager, database manager, time management and project information; its database keeps one
 * key/value store per namespace in memory.
 */
class HostProject implements IProject, Project, IDBDeviceManager, IDatabaseManager, IDatabase, IServerDatabase,
        ITimeManagement, ITimeInstantProvider {

    private final JsonObject data;
    private final List<ServerData> servers;
    private final List<DeviceInformation> devices;
    private final Map<String, ITimeInstantDetails> timePlans;
    private final Map<String, IPluginConfiguration> pluginConfigurations = new ConcurrentHashMap<>();
    private final Lookup lookup;

    HostProject(JsonObject data, List<ServerData> servers) {
        this.data = data;
        this.servers = servers;
        this.lookup = Lookups.fixed(this, new Information());
        this.devices = data.getJsonArray("devices").getValuesAs(JsonObject.class).stream()
                .map(device -> new HostDevice(device, this))
                .collect(Collectors.toList());
        this.timePlans = data.getJsonArray("timePlans").getValuesAs(JsonObject.class).stream()
                .collect(Collectors.toMap(plan -> plan.getString("id"), HostTimePlan::new));
    }

    boolean isMain() {
        return data.getBoolean("main", false);
    }

    @Override
    public Lookup getLookup() {
        return lookup;
    }

    @Override
    public FileObject getProjectDirectory() {
        return null;
    }

    @Override
    public List<DeviceInformation> getDevices() {
        return devices;
    }

    @Override
    public IServerDatabase getServerDatabase() {
        return this;
    }

    @Override
    public List<ServerData> getServers() {
        return servers;
    }

    @Override
    public IPluginConfiguration getPluginConfiguration(String namespace) {
        return pluginConfigurations.computeIfAbsent(namespace, ns -> new PluginConfiguration());
    }

    @Override
    public <T> Optional<T> lookup(Class<T> type) {
        return Optional.ofNullable(lookup.lookup(type));
    }

    @Override
    public Optional<ITimeInstantDetails> getById(String id) {
        return Optional.ofNullable(timePlans.get(id));
    }

    /**
     * The project's display name.
     */
    private class Information implements ProjectInformation {

        @Override
        public String getName() {
            return data.getString("name");
        }

        @Override
        public String getDisplayName() {
            return data.getString("name");
        }

        @Override
        public Icon getIcon() {
            // This stub returns null, whereas the NetBeans ProjectInformation contract gives a
            // non-null 16x16 icon.
            return null;
        }

        @Override
        public Project getProject() {
            return HostProject.this;
        }

        @Override
        public void addPropertyChangeListener(PropertyChangeListener listener) {
        }

        @Override
        public void removePropertyChangeListener(PropertyChangeListener listener) {
        }
    }

    /**
     * One namespace of the project's key/value store; writing null removes the key.
     */
    private static class PluginConfiguration implements IPluginConfiguration {

        private final Map<String, String> values = new ConcurrentHashMap<>();

        @Override
        public Collection<String> getKeys() {
            return new ArrayList<>(values.keySet());
        }

        @Override
        public String getConfiguration(String key) {
            return values.get(key);
        }

        @Override
        public void writeConfiguration(String key, String value) {
            if (value == null) {
                values.remove(key);
            } else {
                values.put(key, value);
            }
        }
    }
}
