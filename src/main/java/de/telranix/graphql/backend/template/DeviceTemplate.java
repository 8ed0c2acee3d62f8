package de.telranix.graphql.backend.template;

import com.google.errorprone.annotations.CanIgnoreReturnValue;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Objects;

import javax.annotation.CheckReturnValue;
import javax.annotation.Nullable;
import javax.annotation.ParametersAreNonnullByDefault;
import javax.annotation.concurrent.Immutable;
import javax.annotation.concurrent.NotThreadSafe;

/**
 * Implementation of {@link IDeviceTemplate}.
 * <p>
 * Use the builder to create immutable instances:
 * {@code DeviceTemplate.builder()}.
 */
@SuppressWarnings({"all"})
@ParametersAreNonnullByDefault
@Immutable
@CheckReturnValue
public final class DeviceTemplate implements IDeviceTemplate {
  private final String id;
  private final List<String> templateIds;
  private final String url;

  private DeviceTemplate(Builder builder) {
    this.id = builder.id;
    // Copying cuts the link to the builder's list, and the unmodifiable wrapper keeps the instance
    // unchangeable. Null elements are not rejected.
    this.templateIds = Collections.unmodifiableList(new ArrayList<>(builder.templateIds));
    this.url = builder.url;
  }

  /**
   * @return The value of the {@code id} attribute
   */
  @Override
  public String id() {
    return id;
  }

  /**
   * @return The value of the {@code templateIds} attribute
   */
  @Override
  public List<String> templateIds() {
    return templateIds;
  }

  /**
   * @return The value of the {@code url} attribute
   */
  @Override
  public String url() {
    return url;
  }

  /**
   * Creates a builder for {@link DeviceTemplate DeviceTemplate}.
   * <pre>
   * DeviceTemplate.builder()
   *    .id(String) // required {@link IDeviceTemplate#id() id}
   *    .templateIds(List&lt;String&gt;) // required {@link IDeviceTemplate#templateIds() templateIds}
   *    .url(String) // required {@link IDeviceTemplate#url() url}
   *    .build();
   * </pre>
   * @return A new DeviceTemplate builder
   */
  public static Builder builder() {
    return new Builder();
  }

  /**
   * Builds instances of type {@link DeviceTemplate DeviceTemplate}.
   * Initialize attributes and then invoke the {@link #build()} method to create an
   * immutable instance.
   */
  @NotThreadSafe
  public static final class Builder {
    private static final long INIT_BIT_ID = 0x1L;
    private static final long INIT_BIT_TEMPLATE_IDS = 0x2L;
    private static final long INIT_BIT_URL = 0x4L;
    /**
     * There is one bit per required attribute: id 0x1, templateIds 0x2, url 0x4. So 0x7 means none
     * is set yet. Each setter clears its own bit. After id and url alone, 0x2 is left and build
     * fails.
     */
    private long initBits = 0x7;

    private @Nullable String id;
    private @Nullable List<String> templateIds;
    private @Nullable String url;

    private Builder() {
    }

    /**
     * Initializes the value for the {@link IDeviceTemplate#id() id} attribute.
     * @param id The value for id
     * @return {@code this} builder for use in a chained invocation
     */
    @CanIgnoreReturnValue
    public final Builder id(String id) {
      // A null throws NullPointerException before the bit is cleared, so the attribute still
      // counts as missing.
      this.id = Objects.requireNonNull(id, "id");
      // Clearing the bit again on a repeated call changes nothing, and the last value wins.
      initBits &= ~INIT_BIT_ID;
      return this;
    }

    /**
     * Initializes the value for the {@link IDeviceTemplate#templateIds() templateIds} attribute.
     * @param templateIds The values for templateIds
     * @return {@code this} builder for use in a chained invocation
     */
    @CanIgnoreReturnValue
    public final Builder templateIds(List<String> templateIds) {
      // The list is kept by reference until build. Changes to the caller's list before build are
      // taken over, later ones are not.
      this.templateIds = Objects.requireNonNull(templateIds, "templateIds");
      initBits &= ~INIT_BIT_TEMPLATE_IDS;
      return this;
    }

    /**
     * Initializes the value for the {@link IDeviceTemplate#url() url} attribute.
     * @param url The value for url
     * @return {@code this} builder for use in a chained invocation
     */
    @CanIgnoreReturnValue
    public final Builder url(String url) {
      this.url = Objects.requireNonNull(url, "url");
      initBits &= ~INIT_BIT_URL;
      return this;
    }

    /**
     * Builds a new {@link DeviceTemplate DeviceTemplate}.
     * @return An immutable instance of DeviceTemplate
     * @throws java.lang.IllegalStateException if any required attributes are missing
     */
    public DeviceTemplate build() {
      // Any bit still set marks a missing attribute. The message does not say which one.
      if (initBits != 0) {
        throw new IllegalStateException("Cannot build DeviceTemplate, some of required attributes are not set");
      }
      return new DeviceTemplate(this);
    }
  }
}
