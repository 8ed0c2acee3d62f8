// Stand-in for the host server: its global lookup, where the launcher puts the host's services.
package de.telranix.host;

import org.openide.util.lookup.AbstractLookup;
import org.openide.util.lookup.InstanceContent;

/**
 * The default lookup ({@code Lookup.getDefault()}), named in META-INF/services/org.openide.util.Lookup.
 */
public class HostLookup extends AbstractLookup {

    static final InstanceContent CONTENT = new InstanceContent();

    public HostLookup() {
        super(CONTENT);
    }
}
