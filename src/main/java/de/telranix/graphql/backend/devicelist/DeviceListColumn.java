package de.telranix.graphql.backend.devicelist;

import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.List;
import java.util.zip.CRC32;

/**
 * One whole column of the device list: the values of every row for one <em>Column</em>.
 */
public class DeviceListColumn {

    private String id;
    private final String columnId;
    private List<String> values;

    public DeviceListColumn(String id, String columnId, List<String> values) {
        this.id = id;
        this.columnId = columnId;
        this.values = values;
    }

    public String getId() {
        return id;
    }

    public String getColumnId() {
        return columnId;
    }

    public List<String> getValues() {
        return values;
    }

    public void setValues(List<String> values) {
        this.values = values;
    }

    /**
     * Returns a copy with its own values list, so rows can be removed from the copy alone.
     */
    public DeviceListColumn copy() {
        return new DeviceListColumn(id, columnId, new ArrayList<>(values));
    }

    /**
     * Derives the id from the column id and a CRC32 of the current values, so the id follows the
     * content.
     */
    public void recalcId() {
        CRC32 crc = new CRC32();
        // The rows are joined with "_", so ["a_b"] and ["a", "b"] give the same bytes, the same
        // CRC and so the same id.
        crc.update(String.join("_", values).getBytes(StandardCharsets.UTF_8));
        // getValue() is the unsigned 32-bit CRC as a long, so the suffix is a non-negative decimal
        // of up to ten digits after "columnId__".
        id = String.format("%s__%d", columnId, crc.getValue());
    }
}
