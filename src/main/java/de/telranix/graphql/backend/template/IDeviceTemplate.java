/*
 * Immutable value pairing an id with a device's template ids and dashboard URL; Jackson
 * deserializes it as DeviceTemplate.
 */
package de.telranix.graphql.backend.template;

import com.fasterxml.jackson.databind.annotation.JsonDeserialize;

import de.telranix.pasw.annotation.api.TelranixStyle;

import java.util.List;

import org.immutables.value.Value;

@JsonDeserialize(as = DeviceTemplate.class)
@Value.Immutable
@TelranixStyle
public interface IDeviceTemplate {

    String id();

    List<String > templateIds();

    String url();
}
