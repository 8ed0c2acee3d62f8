/*
 * Supplies the localized name given to a user's automatically created default favorite.
 */
package de.telranix.graphql.backend.query;

import org.openide.util.NbBundle;

class Bundle {

    static String Favorite_Default_Favorite() {
        return NbBundle.getMessage(Bundle.class, "Favorite.Default_Favorite");
    }

    private Bundle() {
    }
}
