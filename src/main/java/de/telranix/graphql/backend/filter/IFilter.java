package de.telranix.graphql.backend.filter;

import com.fasterxml.jackson.databind.annotation.JsonDeserialize;

import de.telranix.pasw.annotation.api.TelranixStyle;

import java.nio.charset.StandardCharsets;
import java.util.zip.CRC32;

import org.immutables.value.Value;

@JsonDeserialize(as = Filter.class)
@Value.Immutable
@TelranixStyle
public interface IFilter {

    String name();

    String favoriteId();

    // Derived from the filter info id, a checksum of the value and the favorite id, so that the
    // same filter of two favorites is stored under two keys
    @Value.Default
    default String id() {
        return String.format("%s__%s__%s", filterInfoId(), crc32(value()), favoriteId());
    }

    String value();

    String filterInfoId();

    boolean isActive();

    /**
     * The value is hashed as UTF-8 bytes, and the checksum is written as an unsigned decimal
     * string.
     */
    static String crc32(String str) {
        CRC32 crc = new CRC32();
        crc.update(str.getBytes(StandardCharsets.UTF_8));
        return "" + crc.getValue();
    }
}
