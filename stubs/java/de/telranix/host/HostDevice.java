// Stand-in for the host server: a device of a project and its driver.
package de.telranix.host;

import de.telranix.pasw.database.DeviceInformation;
import de.telranix.pasw.device.core.api.IDevice;
import de.telranix.pasw.device.core.api.IDeviceTypeInformation;
import de.telranix.pasw.device.core.api.marker.INonPhysicalDevice;
import de.telranix.pasw.device.core.connection.api.connectiontype.ConnectionConfigItem;
import de.telranix.pasw.device.core.connection.api.connectiontype.IConnectionType;

import java.time.Instant;
import java.time.temporal.ChronoUnit;

import javax.json.JsonObject;

import org.netbeans.api.project.Project;
import org.openide.util.Lookup;
import org.openide.util.lookup.Lookups;

/**
 * A device of the data file: "id", "name", "description", "serialNumber", "type" (display name),
 * "typeId" (unique name), "serverId", "connectionType", "hostName", "lastReading" (an instant),
 * "timePlan" (a time plan id), "virtual" and "deleted". Its lookup holds its project and, for a
 * virtual device, the non-physical marker.
 */
class HostDevice implements DeviceInformation, IDevice, IConnectionType {

    private final JsonObject data;
    private final Lookup lookup;

    HostDevice(JsonObject data, Project project) {
        this.data = data;
        this.lookup = data.getBoolean("virtual", false)
                ? Lookups.fixed(project, new INonPhysicalDevice() {})
                : Lookups.singleton(project);
    }

    @Override
    public int getDeviceId() {
        return data.getInt("id");
    }

    @Override
    public String getDisplayName() {
        return data.getString("name");
    }

    @Override
    public String getDescription() {
        return data.getString("description", null);
    }

    @Override
    public String getSerialNumber() {
        return data.getString("serialNumber", null);
    }

    @Override
    public String getType() {
        return data.getString("type");
    }

    @Override
    public int getServerID() {
        return data.getInt("serverId");
    }

    @Override
    public long getLastSynced() {
        return ChronoUnit.NANOS.between(Instant.EPOCH, Instant.parse(data.getString("lastReading")));
    }

    @Override
    public String getAutoSync() {
        return data.getString("timePlan", null);
    }

    @Override
    public boolean isDeleted() {
        return data.getBoolean("deleted", false);
    }

    @Override
    public IDevice getDevice() {
        return this;
    }

    @Override
    public Lookup getLookup() {
        return lookup;
    }

    @Override
    public IDeviceTypeInformation getDeviceInformation() {
        return new IDeviceTypeInformation() {
            @Override
            public String getDisplayName() {
                return data.getString("type");
            }

            @Override
            public String getUniqueName() {
                return data.getString("typeId");
            }
        };
    }

    @Override
    public IConnectionType getConnectionType() {
        return this;
    }

    @Override
    public String getConfigItem(ConnectionConfigItem item) {
        return data.getString(item == ConnectionConfigItem.HostName ? "hostName" : "connectionType", null);
    }

    /**
     * The stand-in devices offer no services.
     */
    @Override
    public <T> T getService(Class<T> type) {
        return null;
    }
}
