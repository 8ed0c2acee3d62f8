/*
 * Defines the fixed set of columns, each with localized texts, a data type and flags for sorting,
 * searching, fetching and default visibility. The texts are held as suppliers, so getTitle,
 * getDisplayName and getDescription resolve them on every call rather than once at enum
 * initialization. Clients address a column by a lower-case id derived from the constant name, and
 * getById reverses that mapping. Only NAME_COMB_DESCRIPTION carries a combine separator; every
 * other constant passes null.
 */
package de.telranix.graphql.backend.column;

import java.util.Locale;
import java.util.function.Supplier;
import java.util.logging.Logger;

import org.jetbrains.annotations.NotNull;

/**
 * Enum for available columns.
 *
 */
public enum Column {

    /**
     * The arguments are in constructor order: title, display name, description, data type,
     * sortable, searchable, fetchable, visible by default, combine separator.
     */
    ID(
            Bundle::Column_ID_title,
            Bundle::Column_ID,
            Bundle::Column_ID_desc,
            EDataType.NUMBER,
            true,
            true,
            true, 
            false,
            null
    ),
    /**
     * Like ID, this constant and the seven string columns after it are sortable, searchable and
     * fetchable, but not visible by default.
     */
    NAME(
            Bundle::Column_NAME_title,
            Bundle::Column_NAME,
            Bundle::Column_NAME_desc,
            EDataType.STRING,
            true,
            true,
            true, 
            false,
            null
    ),
    DESCRIPTION(
            Bundle::Column_DESCRIPTION_title,
            Bundle::Column_DESCRIPTION,
            Bundle::Column_DESCRIPTION_desc,
            EDataType.STRING,
            true,
            true,
            true, 
            false,
            null
    ),
    SERIAL_NR(
            Bundle::Column_SERIAL_NR_title,
            Bundle::Column_SERIAL_NR,
            Bundle::Column_SERIAL_NR_desc,
            EDataType.STRING,
            true,
            true,
            true, 
            false,
            null
    ),
    IP_ADDRESS(
            Bundle::Column_IP_ADDRESS_title,
            Bundle::Column_IP_ADDRESS,
            Bundle::Column_IP_ADDRESS_desc,
            EDataType.STRING,
            true,
            true,
            true, 
            false,
            null
    ),
    ENTITY_OR_SERVICE(
            Bundle::Column_ENTITY_OR_SERVICE_title,
            Bundle::Column_ENTITY_OR_SERVICE,
            Bundle::Column_ENTITY_OR_SERVICE_desc,
            EDataType.STRING,
            true,
            true,
            true, 
            false,
            null
    ),
    TYPE(
            Bundle::Column_TYPE_title,
            Bundle::Column_TYPE,
            Bundle::Column_TYPE_desc,
            EDataType.STRING,
            true,
            true,
            true, 
            false,
            null
    ),
    CONNECTION_TYPE(
            Bundle::Column_CONNECTION_TYPE_title,
            Bundle::Column_CONNECTION_TYPE,
            Bundle::Column_CONNECTION_TYPE_desc,
            EDataType.STRING,
            true,
            true,
            true, 
            false,
            null
    ),
    PROJECT_NAME(
            Bundle::Column_PROJECT_NAME_title,
            Bundle::Column_PROJECT_NAME,
            Bundle::Column_PROJECT_NAME_desc,
            EDataType.STRING,
            true,
            true,
            true, 
            false,
            null
    ),
    /**
     * The method call returns the constant declared below; because that field is a compile-time
     * constant, it already holds its value while the enum constants are being created, so this
     * argument is not null.
     */
    NAME_COMB_DESCRIPTION(
            Bundle::Column_NAME_COMB_DESCRIPTION_title,
            Bundle::Column_NAME_COMB_DESCRIPTION,
            Bundle::Column_NAME_COMB_DESCRIPTION_desc,
            EDataType.STRING,
            true,
            true,
            true, 
            false,
            DEFAULT_COMBINE_SEPARATOR()
    ),
    /**
     * From here on, every constant has sortable and searchable set to false; ICON_URL and the two
     * reading dates remain fetchable.
     */
    ICON_URL(
            Bundle::Column_ICON_URL_title,
            Bundle::Column_ICON_URL,
            Bundle::Column_ICON_URL_desc,
            EDataType.LINK,
            false,
            false,
            true, 
            false,
            null
    ),
    LAST_READING(
            Bundle::Column_LAST_READING_title,
            Bundle::Column_LAST_READING,
            Bundle::Column_LAST_READING_desc,
            EDataType.DATE,
            false,
            false,
            true, 
            false,
            null
    ),
    NEXT_READING(
            Bundle::Column_NEXT_READING_title,
            Bundle::Column_NEXT_READING,
            Bundle::Column_NEXT_READING_desc,
            EDataType.DATE,
            false,
            false,
            true, 
            false,
            null
    ),
    /**
     * Its three texts come from fixed lambdas instead of Bundle, and all four flags are false, so
     * it is not fetchable, sortable, searchable or visible by default.
     */
    IS_MEASUREMENT_DEVICE(
            () -> "",
            () -> "",
            () -> "",
            EDataType.BOOL,
            false,
            false,
            false,
            false,
            null
    );
    
    /**
     * The text fields are suppliers rather than strings, so each getter performs a lookup at call
     * time.
     */
    private final Supplier<String> displayName;
    private final Supplier<String> title;
    private final Supplier<String> description;
    private final EDataType dataType;
    private final boolean isSortable;
    private final boolean isSearchable;
    private final boolean isFetchable;
    private final boolean isVisibleByDefault;
    private final String combineSeparator;
    
    /**
     * A compile-time constant, so it is initialized before the enum constants are built, even
     * though it is declared after them.
     */
    private static final String DEFAULT_COMBINE_SEPARATOR = "<?<$>>/<";

    private static final Logger LOGGER = Logger.getLogger(Column.class.getName());

    /**
     * Parameter order differs from field order: title comes first and display name second,
     * matching the argument order in the constant declarations.
     */
    Column(Supplier<String> title, Supplier<String> displayName, Supplier<String> description, EDataType dataType, boolean isSortable, boolean isSearchable, boolean isFetchable, boolean isVisibleByDefault, String combineSeparator) {
        this.displayName = displayName;
        this.title = title;
        this.description = description;
        this.dataType = dataType;
        this.isSortable = isSortable;
        this.isSearchable = isSearchable;
        this.isFetchable = isFetchable;
        this.isVisibleByDefault = isVisibleByDefault;
        this.combineSeparator = combineSeparator;
    }
    
    /**
     * For example, SERIAL_NR gives "serial_nr"; using Locale.ROOT keeps the conversion independent
     * of the default locale.
     */
    public String getId() {
        return name().toLowerCase(Locale.ROOT);
    }

    /**
     * Each constant passes a non-null EDataType, which upholds this annotation for every column.
     */
    @NotNull
    public EDataType getDataType() {
        return dataType;
    }

    /**
     * Calls the supplier on every invocation; for IS_MEASUREMENT_DEVICE this runs the fixed lambda
     * instead of a bundle lookup.
     */
    public String getDescription() {
        return description.get();
    }

    public String getTitle() {
        return title.get();
    }
    
    public boolean isSortable() {
        return isSortable;
    }

    public boolean isSearchable() {
        return isSearchable;
    }
    
    public boolean isFetchable() {
        return isFetchable;
    }
    
    public boolean isVisibleByDefault() {
        return isVisibleByDefault;
    }

    public String getDisplayName() {
        return displayName.get();
    }
    
    /**
     * Returns null for every column except NAME_COMB_DESCRIPTION, so callers must handle null.
     */
    public String getCombineSeparator() {
        return combineSeparator;
    }
    
    public static String DEFAULT_COMBINE_SEPARATOR() {
        return DEFAULT_COMBINE_SEPARATOR;
    }

    /**
     * searches the {@link Column} represents given id.
     *
     * @param id id to resolve to a {@link Column}.
     * @return the {@link Column} represents given id
     */
    public static Column getById(String id) {
        // The inverse of getId: "serial_nr" becomes SERIAL_NR. An id that matches no constant
        // makes valueOf throw IllegalArgumentException, and a null id throws NullPointerException
        // at toUpperCase.
        return Column.valueOf(id.toUpperCase(Locale.ROOT));
    }
}
