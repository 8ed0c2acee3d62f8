/*
 * Builds a column-oriented snapshot of every non-deleted device in all ready projects.
 * updateDeviceListColumnInformation fills one string list per attribute in a single pass, so index
 * i of every list describes the same device, then stores each list as a DeviceListColumn in a
 * concurrent map keyed by column id. getDeviceList and the distinct-value getters read that map
 * and return nothing until an update has run. getSubSet copies a set of columns and keeps only an
 * inclusive row range. Next-reading text comes from the device's autosync time instant, looked up
 * through the project's time management.
 */
package de.telranix.graphql.backend.devicelist;

import com.google.common.base.Strings;

import de.telranix.graphql.backend.column.Column;
import de.telranix.pasw.database.DeviceInformation;
import de.telranix.pasw.database.IDBDeviceManager;
import de.telranix.pasw.database.IDatabase;
import de.telranix.pasw.database.IDatabaseManager;
import de.telranix.pasw.database.IServerDatabase;
import de.telranix.pasw.database.server.ServerData;
import de.telranix.pasw.device.core.api.IDevice;
import de.telranix.pasw.device.core.api.marker.INonPhysicalDevice;
import de.telranix.pasw.device.core.api.storage.StorageException;
import de.telranix.pasw.device.core.connection.api.connectiontype.ConnectionConfigItem;
import de.telranix.pasw.device.core.service.api.services.ISystemInfoService;
import de.telranix.pasw.energy.api.ILocaleProvider;
import de.telranix.pasw.project.api.IProject;
import de.telranix.pasw.project.api.IProjectListProvider;
import de.telranix.pasw.server.spi.IServerLookup;
import de.telranix.pasw.tm.core.api.ITMDetails;
import de.telranix.pasw.tm.core.api.ITimeManagement;
import de.telranix.pasw.tm.core.api.TimeManagementException;
import de.telranix.pasw.tm.core.api.ti.ITimeInstantAccessor;
import de.telranix.pasw.tm.core.api.ti.ITimeInstantDetails;
import de.telranix.pasw.tm.core.api.ti.ITimeInstantProvider;

import java.io.IOException;
import java.time.Instant;
import java.time.ZoneId;
import java.time.format.DateTimeFormatter;
import java.time.format.FormatStyle;
import java.util.ArrayList;
import java.util.Collection;
import java.util.Collections;
import java.util.HashSet;
import java.util.List;
import java.util.Optional;
import java.util.Set;
import java.util.concurrent.ConcurrentHashMap;
import java.util.logging.Level;
import java.util.logging.Logger;
import java.util.stream.Collectors;

import org.netbeans.api.project.Project;
import org.netbeans.api.project.ProjectInformation;
import org.netbeans.api.project.ProjectUtils;
import org.openide.util.Lookup;

/**
 * Holds only the latest snapshot; a new instance has no columns.
 */
public class DeviceListColumnRepository {

    private final static Logger LOGGER = Logger.getLogger(DeviceListColumnRepository.class.getName());

    /**
     * Keyed by Column id; every update puts a freshly built column under each id, replacing the
     * previous one.
     */
    private final ConcurrentHashMap<String, DeviceListColumn> devLiColumns = new ConcurrentHashMap<>();
    /**
     * Used for a missing serial number, host name, connection type or next reading; a missing
     * description becomes "" instead.
     */
    private static final String EMPTY_PLACEHOLDER = "--";

    /**
     * Does no work, so the map stays empty until updateDeviceListColumnInformation is called.
     */
    public DeviceListColumnRepository() throws StorageException {
    }

    /**
     * Walks projects, then devices, appending exactly one value to each list per device; the lists
     * are new on every call, so devices deleted since the last run simply drop out.
     */
    public void updateDeviceListColumnInformation() throws StorageException {
        // For every Project
        LOGGER.fine(() -> "Updating device list columns");
        try {
            IProjectListProvider plp = Lookup.getDefault().lookup(IProjectListProvider.class);

            List<IProject> allReadyProjects = plp.getAllReadyProjects();

            // write collections
            List<String> ids = new ArrayList<>();
            List<String> names = new ArrayList<>();
            List<String> descriptions = new ArrayList<>();
            List<String> serialNumbers = new ArrayList<>();
            List<String> ipAddresses = new ArrayList<>();
            List<String> owners = new ArrayList<>();
            List<String> types = new ArrayList<>();
            List<String> connectionTypes = new ArrayList<>();
            List<String> projectNames = new ArrayList<>();
            List<String> namesCombDescriptions = new ArrayList<>();
            List<String> iconUrls = new ArrayList<>();
            List<String> lastReadings = new ArrayList<>();
            List<String> nextReadings = new ArrayList<>();
            List<String> areMeasurementDevices = new ArrayList<>();

            IServerLookup sl = Lookup.getDefault().lookup(IServerLookup.class);
            ILocaleProvider localeProvider = sl.getDefault().lookup(ILocaleProvider.class);
            // The zone is required because an Instant has no calendar fields of its own and cannot
            // be formatted by a localized date-time pattern without one; the locale comes from the
            // server's locale provider.
            DateTimeFormatter formatter = DateTimeFormatter.ofLocalizedDateTime(FormatStyle.SHORT)
                    .withLocale(localeProvider.getLocale())
                    .withZone(ZoneId.systemDefault());

            for (IProject p : allReadyProjects) {

                IDBDeviceManager dbDevMan = p.getLookup().lookup(IDBDeviceManager.class);
                IDatabaseManager dbMan = p.getLookup().lookup(IDatabaseManager.class);
                IDatabase db = dbMan.getLookup().lookup(IDatabase.class);
                IServerDatabase serverDatabase = db.getServerDatabase();
                // Fetched once per project and searched below to turn a device's server id into an
                // owner name.
                List<ServerData> servers = serverDatabase.getServers();

                // Get devices from project
                final List<DeviceInformation> devices = dbDevMan.getDevices().stream().filter(di -> !di.isDeleted())
                        .collect(Collectors.toList());

                // convert devices to rows
                for (DeviceInformation device : devices) {

                    // Every list below must receive exactly one add per device; skipping one would
                    // shift all later rows out of line with the other columns.
                    names.add(device.getDisplayName());

                    String description = device.getDescription();
                    descriptions.add(Strings.isNullOrEmpty(description) ? "" : description);

                    String serialNumber = device.getSerialNumber();
                    serialNumbers.add(Strings.isNullOrEmpty(serialNumber) ? EMPTY_PLACEHOLDER : serialNumber);

                    ids.add("" + device.getDeviceId());

                    // The stored value is divided as nanoseconds to get epoch milliseconds, e.g.
                    // 5,000,000,000 becomes 5,000 ms; sub-millisecond digits are dropped.
                    long lastSynced = device.getLastSynced() / 1000000L;
                    lastReadings.add(formatter.format(Instant.ofEpochMilli(lastSynced)));
                    // Yields "--" when the device has no autosync instant or no next trigger can
                    // be found.
                    String nextReading = calculateNextSync(device,p,formatter);
                    nextReadings.add(nextReading);

                    // measurement device?
                    Boolean isMeasurementDevice = Optional.ofNullable(device)
                            .map(DeviceInformation::getDevice)
                            .map(d -> d.getLookup().lookup(INonPhysicalDevice.class) == null)
                            .orElse(Boolean.TRUE);

                    // Stored as the text "true" or "false"; it is true when no IDevice is attached
                    // or when the device's lookup has no INonPhysicalDevice.
                    areMeasurementDevices.add(Boolean.toString(isMeasurementDevice));

                    // convert device owner to readable string
                    int serverID = device.getServerID();
                    // The first server whose id matches is used; with no match the owner reads
                    // like "ID 7" for server id 7.
                    Optional<ServerData> serverDataFromId = servers.stream()
                            .filter(s -> s.getServerId() == serverID)
                            .findFirst();
                    String ownerDisplayName = serverDataFromId
                            .map(ServerData::getName)
                            .orElse(String.format("ID %d", serverID));

                    // unify to readable string
                    // Get the IDevice for the DeviceInformation
                    final Optional<IDevice> deviceOpt = Optional.ofNullable(device.getDevice());
                    // Prefers the attached device's display name and falls back to the raw type
                    // string when there is no IDevice.
                    final String typeDisplayName = deviceOpt
                            .map(d -> d.getDeviceInformation().getDisplayName())
                            .orElse(device.getType());

                    // The path ends with the device's unique name; without an IDevice the URL is
                    // empty.
                    String iconUrl = deviceOpt
                            .map(d -> "/rest/1/deviceicon/" + d.getDeviceInformation().getUniqueName())
                            .orElse("");
                    iconUrls.add(iconUrl);

                    // get an IP adress
                    String hostName = Optional.ofNullable(device)
                            .map(DeviceInformation::getDevice)
                            .map(IDevice::getConnectionType)
                            .map(ct -> ct.getConfigItem(ConnectionConfigItem.HostName))
                            .map(ct -> Strings.isNullOrEmpty(ct) ? EMPTY_PLACEHOLDER : ct)
                            .orElse(EMPTY_PLACEHOLDER);

                    // Same chain as the host name, but reads the ConnectionType item; null, empty
                    // or missing values all become "--".
                    String connectionType = Optional.ofNullable(device)
                            .map(DeviceInformation::getDevice)
                            .map(IDevice::getConnectionType)
                            .map(ct -> ct.getConfigItem(ConnectionConfigItem.ConnectionType))
                            .map(ct -> Strings.isNullOrEmpty(ct) ? EMPTY_PLACEHOLDER : ct)
                            .orElse(EMPTY_PLACEHOLDER);

                    // what is the project?
                    Project project = device.getLookup().lookup(Project.class);
                    // The project is taken from the device's own lookup, not from the loop
                    // variable p.
                    ProjectInformation information = ProjectUtils.getInformation(project);
                    String projectDisplayName = information.getDisplayName();

                    // combined Name and Description
                    String nameCombDescription = device.getDisplayName() + Column.DEFAULT_COMBINE_SEPARATOR() + Strings.nullToEmpty(description);

                    // add values to be columnized
                    namesCombDescriptions.add(nameCombDescription);
                    // Appended in the same per-device order as the earlier adds, keeping all lists
                    // the same length.
                    types.add(typeDisplayName);
                    owners.add(ownerDisplayName);
                    projectNames.add(projectDisplayName);
                    connectionTypes.add(connectionType);
                    ipAddresses.add(hostName);
                }

            }

            // set the ids, names und descriptions as needed to be shown
            devLiColumns.put(Column.ID.getId(), new DeviceListColumn("0", Column.ID.getId(), ids));
            // The first constructor argument is a fixed string per column; the values list is
            // passed as built, in device order.
            devLiColumns.put(Column.NAME.getId(), new DeviceListColumn("1", Column.NAME.getId(), names));
            devLiColumns.put(Column.DESCRIPTION.getId(),
                    new DeviceListColumn("2", Column.DESCRIPTION.getId(), descriptions));
            devLiColumns.put(Column.SERIAL_NR.getId(),
                    new DeviceListColumn("3", Column.SERIAL_NR.getId(), serialNumbers));
            devLiColumns.put(Column.IP_ADDRESS.getId(),
                    new DeviceListColumn("5", Column.IP_ADDRESS.getId(), ipAddresses));
            devLiColumns.put(Column.ENTITY_OR_SERVICE.getId(),
                    new DeviceListColumn("7", Column.ENTITY_OR_SERVICE.getId(), owners));
            devLiColumns.put(Column.TYPE.getId(), new DeviceListColumn("8", Column.TYPE.getId(), types));
            devLiColumns.put(Column.CONNECTION_TYPE.getId(), new DeviceListColumn("9", Column.CONNECTION_TYPE.getId(), connectionTypes));

            devLiColumns.put(Column.PROJECT_NAME.getId(),
                    new DeviceListColumn("10", Column.PROJECT_NAME.getId(), projectNames));

            devLiColumns.put(Column.NAME_COMB_DESCRIPTION.getId(),
                    new DeviceListColumn("11", Column.NAME_COMB_DESCRIPTION.getId(), namesCombDescriptions));

            devLiColumns.put(Column.ICON_URL.getId(),
                    new DeviceListColumn("12", Column.ICON_URL.getId(), iconUrls));

            devLiColumns.put(Column.LAST_READING.getId(),
                    new DeviceListColumn("13", Column.LAST_READING.getId(), lastReadings));

            devLiColumns.put(Column.NEXT_READING.getId(),
                    new DeviceListColumn("14", Column.NEXT_READING.getId(), nextReadings));
            
            devLiColumns.put(Column.IS_MEASUREMENT_DEVICE.getId(),
                    new DeviceListColumn("100", Column.IS_MEASUREMENT_DEVICE.getId(), areMeasurementDevices));

        } catch (StorageException ex) {
            // Logs and rethrows so callers still see the failure; when it comes from the project
            // loop no column has been replaced yet, so the previous snapshot stays readable.
            LOGGER.log(Level.WARNING, ex, () -> "Error in updateDeviceListColumnInformation!");
            throw ex;
        }

    }

    /**
     * The device's autosync value is used as a time instant id; the result is the next trigger
     * time after now, followed by the time plan's group name in parentheses, or "--" when the id
     * is empty, unknown or has no next trigger.
     */
    private static String calculateNextSync(DeviceInformation device,IProject p, DateTimeFormatter formatter) {
        String tiUUID = device.getAutoSync();
        String nextReading = EMPTY_PLACEHOLDER;
        if (!Strings.isNullOrEmpty(tiUUID)) {
            // Look up time instant
            Optional<ITimeInstantDetails> details = getTimeInstantDetailsForUUID(p, tiUUID);
            // Resolved before the trigger lookup so it can be appended; an unknown instant leaves
            // it empty, but then the chain below also ends in "--".
            String timeplanName = details.map(ITMDetails::getGroupName).orElse("");
            nextReading = details.flatMap(tid -> tid.lookup(ITimeInstantAccessor.class))
                    .flatMap(tia -> tia.getNextTriggerTime(nowNanos()))
                    .map(ti -> String.format("%s (%s)", formatter.format(nanosToInstant(ti.getTime())), timeplanName))
                    .orElse(EMPTY_PLACEHOLDER);
        }
        return nextReading;
    }

    private static long nowNanos() {
        // Milliseconds times 1,000,000 give nanoseconds, the same unit that nanosToInstant divides
        // back out of trigger times.
        return Instant.now().toEpochMilli() * 1000000L; // TO nanos
    }

    private static Instant nanosToInstant(long nanos) {
        // Integer division truncates, e.g. 1,999,999 ns gives 1 ms.
        return Instant.ofEpochMilli(nanos / 1000000L);
    }

    /**
     * Fetch time instant details for an uuid, this is usually saved in the
     * "autosync" property of device
     */
    private static Optional<ITimeInstantDetails> getTimeInstantDetailsForUUID(IProject project, String uuid) {
        try {
            // Only TimeManagementException is turned into an empty result; a time management
            // without an ITimeInstantProvider raises IllegalStateException to the caller.
            ITimeManagement tm = project.getLookup().lookup(ITimeManagement.class);
            ITimeInstantProvider provider = tm
                    .lookup(ITimeInstantProvider.class)
                    .orElseThrow(() -> new IllegalStateException("ITimeInstantProvider not in TM lookup!"));
            return provider.getById(uuid);
        } catch (TimeManagementException ex) {
            LOGGER.log(Level.WARNING, "time instant uuid not found: " + uuid, ex);
            return Optional.empty();
        }
    }

    /**
     * Returns "" when there is no attached device, no system info service, a null release or an
     * IOException, which is logged with the device name.
     */
    private static String getFirmware(DeviceInformation device) {
        return getSystemInfoService(device)
                .map(iSystemInfoService -> {
                    try {
                        return iSystemInfoService.getFirmwareRelease();
                    } catch (IOException ex) {
                        LOGGER.log(Level.WARNING, ex, () -> String.format("Error retrieving firmware for %s", device.getDisplayName()));
                    }
                    return "";
                })
                .orElse("");
    }

    private static Optional<ISystemInfoService> getSystemInfoService(DeviceInformation device) {
        // A missing IDevice and a missing ISystemInfoService both end as an empty Optional.
        return Optional.ofNullable(device.getDevice())
                .flatMap(dev -> Optional.ofNullable(dev.getService(ISystemInfoService.class)));
    }

    /**
     * Keeps rows rowIndexStart through rowIndexEnd inclusive, e.g. with five rows, start 1 and end
     * 2, rows 4, 3 and 0 are removed, leaving the original rows 1 and 2. The row count is taken
     * from the first column, so every column is assumed to have that length.
     */
    public static Collection<DeviceListColumn> getSubSet(
            Collection<DeviceListColumn> list,
            int rowIndexStart,
            int rowIndexEnd) {

        // Works on copies made by DeviceListColumn.copy rather than on the passed columns.
        Collection<DeviceListColumn> clone = cloneList(list);

        if (!clone.isEmpty()) {
            // iterate over every row
            // rows outside the rowStart-rowEnd range are deleted from every column
            int rowIndex = clone.iterator().next().getValues().size() - 1;
            // Runs from the last row down so that removing a row never shifts the index of a row
            // still to be checked.
            for (; rowIndex >= 0; rowIndex--) {
                // if outside of range: delete
                if (rowIndex > rowIndexEnd || rowIndex < rowIndexStart) {
                    // remove the corresponding row from each column
                    for (DeviceListColumn column : clone) {
                        // rowIndex is an int, so this removes by position rather than by matching
                        // a string value.
                        column.getValues().remove(rowIndex);
                    }
                }
            }
        }

        // Called on every returned column after trimming; for an empty input there is nothing to
        // call it on.
        clone.stream().forEach(DeviceListColumn::recalcId);

        return clone;
    }

    private static Collection<DeviceListColumn> cloneList(Collection<DeviceListColumn> list) {
        return list.stream().map(DeviceListColumn::copy).collect(Collectors.toList());
    }

    public Collection<DeviceListColumn> getDeviceList() {
        // Returns the map's live values view, so later updates show through it; it is empty before
        // the first update.
        return devLiColumns.values();
    }

    private Optional<DeviceListColumn> getDeviceListColumnById(String columnId) {
        // Scans the values and matches on getColumnId instead of using the map key; the first
        // match wins.
        return devLiColumns.values().stream().filter(c -> c.getColumnId().equals(columnId)).findFirst();
    }

    /**
     * A missing column gives an empty set; duplicate values collapse, e.g. "A", "A", "B" yields
     * {A, B}.
     */
    private HashSet<String> getDistinctDeviceListColumnValues(final String columnId) {
        return getDeviceListColumnById(columnId)
                .map(DeviceListColumn::getValues)
                .orElse(Collections.emptyList())
                .stream()
                .collect(Collectors.toCollection(HashSet::new));
    }

    /**
     * Distinct device types from the current snapshot, empty before any update.
     */
    public Set<String> getDistinctTypes() {
        return getDistinctDeviceListColumnValues(Column.TYPE.getId());
    }

    /**
     * Owner names as resolved in the update, including "ID n" entries for servers that could not
     * be matched.
     */
    public Set<String> getDistinctOwners() {
        return getDistinctDeviceListColumnValues(Column.ENTITY_OR_SERVICE.getId());
    }

    /**
     * Project display names of all devices in the snapshot, each listed once.
     */
    public Set<String> getDistinctProjectNames() {
        return getDistinctDeviceListColumnValues(Column.PROJECT_NAME.getId());
    }

    /**
     * Includes "--" when any device had no connection type.
     */
    public Set<String> getDistinctConnectionTypes() {
        return getDistinctDeviceListColumnValues(Column.CONNECTION_TYPE.getId());
    }

}
