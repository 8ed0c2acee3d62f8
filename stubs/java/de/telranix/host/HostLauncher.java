// Stand-in for the host server: starts the servlet container that loads the plug-in.
package de.telranix.host;

import de.telranix.graphql.backend.GraphQLEndpoint;

import java.nio.file.Path;
import java.nio.file.Paths;
import java.util.Collections;
import java.util.EnumSet;
import java.util.logging.Logger;

import javax.servlet.DispatcherType;

import org.apache.shiro.web.env.EnvironmentLoader;
import org.apache.shiro.web.env.EnvironmentLoaderListener;
import org.apache.shiro.web.servlet.ShiroFilter;
import org.eclipse.jetty.server.Server;
import org.eclipse.jetty.servlet.ServletContextHandler;

/**
 * Does the host's part and no more: reads the host's data, puts its services into the default
 * lookup and serves {@link GraphQLEndpoint} at /graphql behind a Shiro HTTP Basic login (users in
 * shiro.ini).
 */
public class HostLauncher {

    private static final Logger LOGGER = Logger.getLogger(HostLauncher.class.getName());

    /**
     * Arguments: the data file (default stubs/sample-data.json). The system property host.port sets
     * the port (default 8080).
     */
    public static void main(String[] args) throws Exception {
        Path dataFile = Paths.get(args.length > 0 ? args[0] : "stubs/sample-data.json");
        Server server = start(dataFile, Integer.getInteger("host.port", 8080));
        LOGGER.info(() -> String.format("Serving %sgraphql", server.getURI()));
        server.join();
    }

    /**
     * Starts the host on the given port (0 takes a free one) with the data of the given file.
     */
    public static Server start(Path dataFile, int port) throws Exception {
        HostLookup.CONTENT.set(Collections.singleton(new HostServer(dataFile)), null);

        ServletContextHandler context = new ServletContextHandler(ServletContextHandler.SESSIONS);
        context.setInitParameter(EnvironmentLoader.CONFIG_LOCATIONS_PARAM, "classpath:shiro.ini");
        context.addEventListener(new EnvironmentLoaderListener());
        context.addFilter(ShiroFilter.class, "/*", EnumSet.of(DispatcherType.REQUEST));
        context.addServlet(GraphQLEndpoint.class, "/graphql");

        Server server = new Server(port);
        server.setHandler(context);
        server.start();
        return server;
    }
}
