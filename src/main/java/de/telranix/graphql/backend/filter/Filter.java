package de.telranix.graphql.backend.filter;

import com.fasterxml.jackson.annotation.JsonAutoDetect;
import com.fasterxml.jackson.annotation.JsonCreator;
import com.fasterxml.jackson.annotation.JsonProperty;
import com.fasterxml.jackson.databind.annotation.JsonDeserialize;
import com.google.errorprone.annotations.CanIgnoreReturnValue;

import java.util.ArrayList;
import java.util.List;
import java.util.Objects;

import javax.annotation.CheckReturnValue;
import javax.annotation.Nullable;
import javax.annotation.ParametersAreNonnullByDefault;
import javax.annotation.concurrent.Immutable;
import javax.annotation.concurrent.NotThreadSafe;

import org.immutables.value.Generated;

/**
 * Implementation of {@link IFilter}.
 * <p>
 * Use the builder to create immutable instances:
 * {@code Filter.builder()}.
 */
@Generated(from = "IFilter", generator = "Immutables")
@SuppressWarnings({"all"})
@ParametersAreNonnullByDefault
@javax.annotation.Generated("org.immutables.processor.ProxyProcessor")
@Immutable
@CheckReturnValue
public final class Filter implements IFilter {
  private final String name;
  private final String favoriteId;
  private final String id;
  private final String value;
  private final String filterInfoId;
  private final boolean isActive;

  private Filter(Builder builder) {
    this.name = builder.name;
    this.favoriteId = builder.favoriteId;
    this.value = builder.value;
    this.filterInfoId = builder.filterInfoId;
    this.isActive = builder.isActive;
    this.id = builder.id != null
        ? builder.id
        : Objects.requireNonNull(IFilter.super.id(), "id");
  }

  private Filter(
      String name,
      String favoriteId,
      String id,
      String value,
      String filterInfoId,
      boolean isActive) {
    this.name = name;
    this.favoriteId = favoriteId;
    this.id = id;
    this.value = value;
    this.filterInfoId = filterInfoId;
    this.isActive = isActive;
  }

  /**
   * @return The value of the {@code name} attribute
   */
  @JsonProperty("name")
  @Override
  public String name() {
    return name;
  }

  /**
   * @return The value of the {@code favoriteId} attribute
   */
  @JsonProperty("favoriteId")
  @Override
  public String favoriteId() {
    return favoriteId;
  }

  /**
   * @return The value of the {@code id} attribute
   */
  @JsonProperty("id")
  @Override
  public String id() {
    return id;
  }

  /**
   * @return The value of the {@code value} attribute
   */
  @JsonProperty("value")
  @Override
  public String value() {
    return value;
  }

  /**
   * @return The value of the {@code filterInfoId} attribute
   */
  @JsonProperty("filterInfoId")
  @Override
  public String filterInfoId() {
    return filterInfoId;
  }

  /**
   * @return The value of the {@code isActive} attribute
   */
  @JsonProperty("isActive")
  @Override
  public boolean isActive() {
    return isActive;
  }

  /**
   * Copy the current immutable object by setting a value for the {@link IFilter#name() name} attribute.
   * A value equality check is used to prevent copying of the same value by returning {@code this}.
   * @param value A new value for name
   * @return A modified copy of the {@code this} object
   */
  public final Filter withName(String value) {
    String newValue = Objects.requireNonNull(value, "name");
    if (this.name.equals(newValue)) return this;
    return new Filter(newValue, this.favoriteId, this.id, this.value, this.filterInfoId, this.isActive);
  }

  /**
   * Copy the current immutable object by setting a value for the {@link IFilter#favoriteId() favoriteId} attribute.
   * A value equality check is used to prevent copying of the same value by returning {@code this}.
   * @param value A new value for favoriteId
   * @return A modified copy of the {@code this} object
   */
  public final Filter withFavoriteId(String value) {
    String newValue = Objects.requireNonNull(value, "favoriteId");
    if (this.favoriteId.equals(newValue)) return this;
    return new Filter(this.name, newValue, this.id, this.value, this.filterInfoId, this.isActive);
  }

  /**
   * Copy the current immutable object by setting a value for the {@link IFilter#id() id} attribute.
   * A value equality check is used to prevent copying of the same value by returning {@code this}.
   * @param value A new value for id
   * @return A modified copy of the {@code this} object
   */
  public final Filter withId(String value) {
    String newValue = Objects.requireNonNull(value, "id");
    if (this.id.equals(newValue)) return this;
    return new Filter(this.name, this.favoriteId, newValue, this.value, this.filterInfoId, this.isActive);
  }

  /**
   * Copy the current immutable object by setting a value for the {@link IFilter#value() value} attribute.
   * A value equality check is used to prevent copying of the same value by returning {@code this}.
   * @param value A new value for value
   * @return A modified copy of the {@code this} object
   */
  public final Filter withValue(String value) {
    String newValue = Objects.requireNonNull(value, "value");
    if (this.value.equals(newValue)) return this;
    return new Filter(this.name, this.favoriteId, this.id, newValue, this.filterInfoId, this.isActive);
  }

  /**
   * Copy the current immutable object by setting a value for the {@link IFilter#filterInfoId() filterInfoId} attribute.
   * A value equality check is used to prevent copying of the same value by returning {@code this}.
   * @param value A new value for filterInfoId
   * @return A modified copy of the {@code this} object
   */
  public final Filter withFilterInfoId(String value) {
    String newValue = Objects.requireNonNull(value, "filterInfoId");
    if (this.filterInfoId.equals(newValue)) return this;
    return new Filter(this.name, this.favoriteId, this.id, this.value, newValue, this.isActive);
  }

  /**
   * Copy the current immutable object by setting a value for the {@link IFilter#isActive() isActive} attribute.
   * A value equality check is used to prevent copying of the same value by returning {@code this}.
   * @param value A new value for isActive
   * @return A modified copy of the {@code this} object
   */
  public final Filter withIsActive(boolean value) {
    if (this.isActive == value) return this;
    return new Filter(this.name, this.favoriteId, this.id, this.value, this.filterInfoId, value);
  }

  @Override
  public boolean equals(@Nullable Object another) {
    if (this == another) return true;
    return another instanceof Filter
        && equalTo((Filter) another);
  }

  private boolean equalTo(Filter another) {
    return name.equals(another.name)
        && favoriteId.equals(another.favoriteId)
        && id.equals(another.id)
        && value.equals(another.value)
        && filterInfoId.equals(another.filterInfoId)
        && isActive == another.isActive;
  }

  /**
   * Computes a hash code from attributes: {@code name}, {@code favoriteId}, {@code id}, {@code value}, {@code filterInfoId}, {@code isActive}.
   * @return hashCode value
   */
  @Override
  public int hashCode() {
    int h = 5381;
    h += (h << 5) + name.hashCode();
    h += (h << 5) + favoriteId.hashCode();
    h += (h << 5) + id.hashCode();
    h += (h << 5) + value.hashCode();
    h += (h << 5) + filterInfoId.hashCode();
    h += (h << 5) + Boolean.hashCode(isActive);
    return h;
  }

  /**
   * Prints the immutable value {@code Filter} with attribute values.
   * @return A string representation of the value
   */
  @Override
  public String toString() {
    return "Filter{"
        + "name=" + name
        + ", favoriteId=" + favoriteId
        + ", id=" + id
        + ", value=" + value
        + ", filterInfoId=" + filterInfoId
        + ", isActive=" + isActive
        + "}";
  }

  /**
   * Utility type used to correctly read immutable object from JSON representation.
   * @deprecated Do not use this type directly, it exists only for the <em>Jackson</em>-binding infrastructure
   */
  @Deprecated
  @Generated(from = "IFilter", generator = "Immutables")
  @JsonDeserialize
  @JsonAutoDetect(fieldVisibility = JsonAutoDetect.Visibility.NONE)
  static final class Json implements IFilter {
    @Nullable String name;
    @Nullable String favoriteId;
    @Nullable String id;
    @Nullable String value;
    @Nullable String filterInfoId;
    boolean isActive;
    boolean isActiveIsSet;
    @JsonProperty("name")
    public void setName(String name) {
      this.name = name;
    }
    @JsonProperty("favoriteId")
    public void setFavoriteId(String favoriteId) {
      this.favoriteId = favoriteId;
    }
    @JsonProperty("id")
    public void setId(String id) {
      this.id = id;
    }
    @JsonProperty("value")
    public void setValue(String value) {
      this.value = value;
    }
    @JsonProperty("filterInfoId")
    public void setFilterInfoId(String filterInfoId) {
      this.filterInfoId = filterInfoId;
    }
    @JsonProperty("isActive")
    public void setIsActive(boolean isActive) {
      this.isActive = isActive;
      this.isActiveIsSet = true;
    }
    @Override
    public String name() { throw new UnsupportedOperationException(); }
    @Override
    public String favoriteId() { throw new UnsupportedOperationException(); }
    @Override
    public String id() { throw new UnsupportedOperationException(); }
    @Override
    public String value() { throw new UnsupportedOperationException(); }
    @Override
    public String filterInfoId() { throw new UnsupportedOperationException(); }
    @Override
    public boolean isActive() { throw new UnsupportedOperationException(); }
  }

  /**
   * @param json A JSON-bindable data structure
   * @return An immutable value type
   * @deprecated Do not use this method directly, it exists only for the <em>Jackson</em>-binding infrastructure
   */
  @Deprecated
  @JsonCreator(mode = JsonCreator.Mode.DELEGATING)
  static Filter fromJson(Json json) {
    Builder builder = Filter.builder();
    if (json.name != null) {
      builder.name(json.name);
    }
    if (json.favoriteId != null) {
      builder.favoriteId(json.favoriteId);
    }
    if (json.id != null) {
      builder.id(json.id);
    }
    if (json.value != null) {
      builder.value(json.value);
    }
    if (json.filterInfoId != null) {
      builder.filterInfoId(json.filterInfoId);
    }
    if (json.isActiveIsSet) {
      builder.isActive(json.isActive);
    }
    return builder.build();
  }

  /**
   * Creates an immutable copy of a {@link IFilter} value.
   * Uses accessors to get values to initialize the new immutable instance.
   * If an instance is already immutable, it is returned as is.
   * @param instance The instance to copy
   * @return A copied immutable Filter instance
   */
  public static Filter copyOf(IFilter instance) {
    if (instance instanceof Filter) {
      return (Filter) instance;
    }
    return Filter.builder()
        .from(instance)
        .build();
  }

  /**
   * Creates a builder for {@link Filter Filter}.
   * <pre>
   * Filter.builder()
   *    .name(String) // required {@link IFilter#name() name}
   *    .favoriteId(String) // required {@link IFilter#favoriteId() favoriteId}
   *    .id(String) // optional {@link IFilter#id() id}
   *    .value(String) // required {@link IFilter#value() value}
   *    .filterInfoId(String) // required {@link IFilter#filterInfoId() filterInfoId}
   *    .isActive(boolean) // required {@link IFilter#isActive() isActive}
   *    .build();
   * </pre>
   * @return A new Filter builder
   */
  public static Builder builder() {
    return new Builder();
  }

  /**
   * Builds instances of type {@link Filter Filter}.
   * Initialize attributes and then invoke the {@link #build()} method to create an
   * immutable instance.
   * <p><em>{@code Builder} is not thread-safe and generally should not be stored in a field or collection,
   * but instead used immediately to create instances.</em>
   */
  @Generated(from = "IFilter", generator = "Immutables")
  @NotThreadSafe
  public static final class Builder {
    private static final long INIT_BIT_NAME = 0x1L;
    private static final long INIT_BIT_FAVORITE_ID = 0x2L;
    private static final long INIT_BIT_VALUE = 0x4L;
    private static final long INIT_BIT_FILTER_INFO_ID = 0x8L;
    private static final long INIT_BIT_IS_ACTIVE = 0x10L;
    private long initBits = 0x1f;

    private @Nullable String name;
    private @Nullable String favoriteId;
    private @Nullable String id;
    private @Nullable String value;
    private @Nullable String filterInfoId;
    private boolean isActive;

    private Builder() {
    }

    /**
     * Fill a builder with attribute values from the provided {@code IFilter} instance.
     * Regular attribute values will be replaced with those from the given instance.
     * @param instance The instance from which to copy values
     * @return {@code this} builder for use in a chained invocation
     */
    @CanIgnoreReturnValue
    public final Builder from(IFilter instance) {
      Objects.requireNonNull(instance, "instance");
      name(instance.name());
      favoriteId(instance.favoriteId());
      id(instance.id());
      value(instance.value());
      filterInfoId(instance.filterInfoId());
      isActive(instance.isActive());
      return this;
    }

    /**
     * Initializes the value for the {@link IFilter#name() name} attribute.
     * @param name The value for name 
     * @return {@code this} builder for use in a chained invocation
     */
    @JsonProperty("name")
    @CanIgnoreReturnValue
    public final Builder name(String name) {
      this.name = Objects.requireNonNull(name, "name");
      initBits &= ~INIT_BIT_NAME;
      return this;
    }

    /**
     * Initializes the value for the {@link IFilter#favoriteId() favoriteId} attribute.
     * @param favoriteId The value for favoriteId 
     * @return {@code this} builder for use in a chained invocation
     */
    @JsonProperty("favoriteId")
    @CanIgnoreReturnValue
    public final Builder favoriteId(String favoriteId) {
      this.favoriteId = Objects.requireNonNull(favoriteId, "favoriteId");
      initBits &= ~INIT_BIT_FAVORITE_ID;
      return this;
    }

    /**
     * Initializes the value for the {@link IFilter#id() id} attribute.
     * <p><em>If not set, this attribute will have a default value as returned by the initializer of {@link IFilter#id() id}.</em>
     * @param id The value for id 
     * @return {@code this} builder for use in a chained invocation
     */
    @JsonProperty("id")
    @CanIgnoreReturnValue
    public final Builder id(String id) {
      this.id = Objects.requireNonNull(id, "id");
      return this;
    }

    /**
     * Initializes the value for the {@link IFilter#value() value} attribute.
     * @param value The value for value 
     * @return {@code this} builder for use in a chained invocation
     */
    @JsonProperty("value")
    @CanIgnoreReturnValue
    public final Builder value(String value) {
      this.value = Objects.requireNonNull(value, "value");
      initBits &= ~INIT_BIT_VALUE;
      return this;
    }

    /**
     * Initializes the value for the {@link IFilter#filterInfoId() filterInfoId} attribute.
     * @param filterInfoId The value for filterInfoId 
     * @return {@code this} builder for use in a chained invocation
     */
    @JsonProperty("filterInfoId")
    @CanIgnoreReturnValue
    public final Builder filterInfoId(String filterInfoId) {
      this.filterInfoId = Objects.requireNonNull(filterInfoId, "filterInfoId");
      initBits &= ~INIT_BIT_FILTER_INFO_ID;
      return this;
    }

    /**
     * Initializes the value for the {@link IFilter#isActive() isActive} attribute.
     * @param isActive The value for isActive 
     * @return {@code this} builder for use in a chained invocation
     */
    @JsonProperty("isActive")
    @CanIgnoreReturnValue
    public final Builder isActive(boolean isActive) {
      this.isActive = isActive;
      initBits &= ~INIT_BIT_IS_ACTIVE;
      return this;
    }

    /**
     * Builds a new {@link Filter Filter}.
     * @return An immutable instance of Filter
     * @throws java.lang.IllegalStateException if any required attributes are missing
     */
    public Filter build() {
      if (initBits != 0) {
        throw new IllegalStateException(formatRequiredAttributesMessage());
      }
      return new Filter(this);
    }

    private String formatRequiredAttributesMessage() {
      List<String> attributes = new ArrayList<>();
      if ((initBits & INIT_BIT_NAME) != 0) attributes.add("name");
      if ((initBits & INIT_BIT_FAVORITE_ID) != 0) attributes.add("favoriteId");
      if ((initBits & INIT_BIT_VALUE) != 0) attributes.add("value");
      if ((initBits & INIT_BIT_FILTER_INFO_ID) != 0) attributes.add("filterInfoId");
      if ((initBits & INIT_BIT_IS_ACTIVE) != 0) attributes.add("isActive");
      return "Cannot build Filter, some of required attributes are not set " + attributes;
    }
  }
}
