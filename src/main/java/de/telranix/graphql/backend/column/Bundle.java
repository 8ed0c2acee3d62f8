/*
 * Returns localized column texts, each looked up by key from this package's NbBundle resources,
 * three per column: a plain label, a ".title" variant and a ".desc" variant. Each key is the
 * method name with its first underscore, and any underscore before "desc" or "title", turned into
 * a dot. Nothing is cached here, so every call performs a fresh lookup. Column stores these
 * methods as suppliers, so the texts are resolved when a getter is called rather than when the
 * enum is initialized.
 */
package de.telranix.graphql.backend.column;

import org.openide.util.NbBundle;

/**
 * Localized texts for the column definitions.
 */
class Bundle {

    /**
     * The plain label passed as the display name for CONNECTION_TYPE; in each trio, the value
     * without a suffix always feeds Column's display name.
     */
    static String Column_CONNECTION_TYPE() {
        return NbBundle.getMessage(Bundle.class, "Column.CONNECTION_TYPE");
    }

    /**
     * Feeds Column's description for CONNECTION_TYPE; every "_desc" method in this class ends up
     * behind a getDescription call.
     */
    static String Column_CONNECTION_TYPE_desc() {
        return NbBundle.getMessage(Bundle.class, "Column.CONNECTION_TYPE.desc");
    }

    /**
     * Passed first to the Column constructor, so it becomes the title; every "_title" method fills
     * that slot.
     */
    static String Column_CONNECTION_TYPE_title() {
        return NbBundle.getMessage(Bundle.class, "Column.CONNECTION_TYPE.title");
    }

    /**
     * Display name for DESCRIPTION; the key pattern also applies when the column name itself reads
     * like a suffix, giving "Column.DESCRIPTION" here and "Column.DESCRIPTION.desc" below.
     */
    static String Column_DESCRIPTION() {
        return NbBundle.getMessage(Bundle.class, "Column.DESCRIPTION");
    }

    static String Column_DESCRIPTION_desc() {
        return NbBundle.getMessage(Bundle.class, "Column.DESCRIPTION.desc");
    }

    static String Column_DESCRIPTION_title() {
        return NbBundle.getMessage(Bundle.class, "Column.DESCRIPTION.title");
    }

    static String Column_ENTITY_OR_SERVICE() {
        return NbBundle.getMessage(Bundle.class, "Column.ENTITY_OR_SERVICE");
    }

    static String Column_ENTITY_OR_SERVICE_desc() {
        return NbBundle.getMessage(Bundle.class, "Column.ENTITY_OR_SERVICE.desc");
    }

    static String Column_ENTITY_OR_SERVICE_title() {
        return NbBundle.getMessage(Bundle.class, "Column.ENTITY_OR_SERVICE.title");
    }

    static String Column_ICON_URL() {
        return NbBundle.getMessage(Bundle.class, "Column.ICON_URL");
    }

    static String Column_ICON_URL_desc() {
        return NbBundle.getMessage(Bundle.class, "Column.ICON_URL.desc");
    }

    static String Column_ICON_URL_title() {
        return NbBundle.getMessage(Bundle.class, "Column.ICON_URL.title");
    }

    /**
     * Label for the ID column, whose data is typed NUMBER in Column; the bundle only supplies the
     * text shown for it.
     */
    static String Column_ID() {
        return NbBundle.getMessage(Bundle.class, "Column.ID");
    }

    static String Column_ID_desc() {
        return NbBundle.getMessage(Bundle.class, "Column.ID.desc");
    }

    static String Column_ID_title() {
        return NbBundle.getMessage(Bundle.class, "Column.ID.title");
    }

    /**
     * Label for IP_ADDRESS; only the dot after "Column" changes in the key, so the underscore
     * inside the column name stays.
     */
    static String Column_IP_ADDRESS() {
        return NbBundle.getMessage(Bundle.class, "Column.IP_ADDRESS");
    }

    static String Column_IP_ADDRESS_desc() {
        return NbBundle.getMessage(Bundle.class, "Column.IP_ADDRESS.desc");
    }

    static String Column_IP_ADDRESS_title() {
        return NbBundle.getMessage(Bundle.class, "Column.IP_ADDRESS.title");
    }

    static String Column_LAST_READING() {
        return NbBundle.getMessage(Bundle.class, "Column.LAST_READING");
    }

    static String Column_LAST_READING_desc() {
        return NbBundle.getMessage(Bundle.class, "Column.LAST_READING.desc");
    }

    static String Column_LAST_READING_title() {
        return NbBundle.getMessage(Bundle.class, "Column.LAST_READING.title");
    }

    /**
     * Label for NAME; its ".desc" and ".title" methods follow after the NAME_COMB_DESCRIPTION
     * trio, because this class is ordered by method name.
     */
    static String Column_NAME() {
        return NbBundle.getMessage(Bundle.class, "Column.NAME");
    }

    /**
     * Label for the combined name-and-description column, the only column that also carries a
     * combine separator in Column.
     */
    static String Column_NAME_COMB_DESCRIPTION() {
        return NbBundle.getMessage(Bundle.class, "Column.NAME_COMB_DESCRIPTION");
    }

    static String Column_NAME_COMB_DESCRIPTION_desc() {
        return NbBundle.getMessage(Bundle.class, "Column.NAME_COMB_DESCRIPTION.desc");
    }

    static String Column_NAME_COMB_DESCRIPTION_title() {
        return NbBundle.getMessage(Bundle.class, "Column.NAME_COMB_DESCRIPTION.title");
    }

    /**
     * Description text for NAME, looked up under "Column.NAME.desc".
     */
    static String Column_NAME_desc() {
        return NbBundle.getMessage(Bundle.class, "Column.NAME.desc");
    }

    /**
     * Title text for NAME, looked up under "Column.NAME.title".
     */
    static String Column_NAME_title() {
        return NbBundle.getMessage(Bundle.class, "Column.NAME.title");
    }

    static String Column_NEXT_READING() {
        return NbBundle.getMessage(Bundle.class, "Column.NEXT_READING");
    }

    static String Column_NEXT_READING_desc() {
        return NbBundle.getMessage(Bundle.class, "Column.NEXT_READING.desc");
    }

    static String Column_NEXT_READING_title() {
        return NbBundle.getMessage(Bundle.class, "Column.NEXT_READING.title");
    }

    static String Column_PROJECT_NAME() {
        return NbBundle.getMessage(Bundle.class, "Column.PROJECT_NAME");
    }

    static String Column_PROJECT_NAME_desc() {
        return NbBundle.getMessage(Bundle.class, "Column.PROJECT_NAME.desc");
    }

    static String Column_PROJECT_NAME_title() {
        return NbBundle.getMessage(Bundle.class, "Column.PROJECT_NAME.title");
    }

    /**
     * Label for SERIAL_NR; its key keeps the inner underscore, as in "Column.SERIAL_NR".
     */
    static String Column_SERIAL_NR() {
        return NbBundle.getMessage(Bundle.class, "Column.SERIAL_NR");
    }

    static String Column_SERIAL_NR_desc() {
        return NbBundle.getMessage(Bundle.class, "Column.SERIAL_NR.desc");
    }

    static String Column_SERIAL_NR_title() {
        return NbBundle.getMessage(Bundle.class, "Column.SERIAL_NR.title");
    }

    static String Column_SERVER_NAME() {
        return NbBundle.getMessage(Bundle.class, "Column.SERVER_NAME");
    }

    static String Column_SERVER_NAME_desc() {
        return NbBundle.getMessage(Bundle.class, "Column.SERVER_NAME.desc");
    }

    static String Column_SERVER_NAME_title() {
        return NbBundle.getMessage(Bundle.class, "Column.SERVER_NAME.title");
    }

    /**
     * Label for TYPE; this trio and CONNECTION_TYPE use separate keys, so their texts can differ.
     */
    static String Column_TYPE() {
        return NbBundle.getMessage(Bundle.class, "Column.TYPE");
    }

    static String Column_TYPE_desc() {
        return NbBundle.getMessage(Bundle.class, "Column.TYPE.desc");
    }

    static String Column_TYPE_title() {
        return NbBundle.getMessage(Bundle.class, "Column.TYPE.title");
    }

    /**
     * Because it has a void return type, this is an ordinary method that does nothing, not a
     * constructor; the class still has its implicit package-private constructor.
     */
    private void Bundle() {
    }
}
