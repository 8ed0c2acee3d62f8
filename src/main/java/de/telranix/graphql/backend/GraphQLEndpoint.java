/*
 * Serves GraphQL requests at /graphql by passing them to a SimpleGraphQLServlet that is built
 * once, in the constructor, from a schema file and a set of resolvers. buildSchema creates one
 * instance of each repository and gives those same instances to every resolver that needs them, so
 * queries, field resolvers and mutations share them for the servlet's lifetime. Before each
 * request is delegated, NbBundleLocaleSetter sets the locale for the handling thread.
 */
package de.telranix.graphql.backend;

import com.coxautodev.graphql.tools.GraphQLResolver;
import com.coxautodev.graphql.tools.SchemaParser;

import de.telranix.graphql.backend.columnref.ColumnRefRepository;
import de.telranix.graphql.backend.columnref.ColumnRefResolver;
import de.telranix.graphql.backend.devicelist.DeviceListColumnRepository;
import de.telranix.graphql.backend.favorite.FavoriteRepository;
import de.telranix.graphql.backend.favorite.FavoriteResolver;
import de.telranix.graphql.backend.favoriteinfo.FavoriteInfoResolver;
import de.telranix.graphql.backend.filter.FilterRepository;
import de.telranix.graphql.backend.filter.FilterResolver;
import de.telranix.graphql.backend.filterinfo.FilterInfoResolver;
import de.telranix.graphql.backend.mutation.Mutation;
import de.telranix.graphql.backend.query.Query;
import de.telranix.graphql.backend.queryresult.QueryResultRepository;
import de.telranix.graphql.backend.queryresult.QueryResultResolver;
import de.telranix.graphql.backend.sorting.SortingRepository;
import de.telranix.graphql.backend.user.UserQuery;
import de.telranix.graphql.backend.user.UserRepository;
import de.telranix.graphql.backend.user.UserResolver;
import de.telranix.pasw.device.core.api.storage.StorageException;

import graphql.schema.GraphQLSchema;
import graphql.servlet.SimpleGraphQLServlet;

import java.io.IOException;

import javax.servlet.ServletException;
import javax.servlet.annotation.WebServlet;
import javax.servlet.http.HttpServlet;
import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

@WebServlet(urlPatterns = {"/graphql"})
public class GraphQLEndpoint extends HttpServlet {

    // Does the actual GraphQL parsing and execution; it is assigned once and never replaced, so
    // all requests share one schema and one set of repositories.
    private final SimpleGraphQLServlet graphQLServlet;

    // A StorageException thrown while buildSchema creates the repositories propagates out of here,
    // so construction of this servlet fails rather than running with a partial schema.
    public GraphQLEndpoint() throws StorageException {
        graphQLServlet = SimpleGraphQLServlet.builder(buildSchema()).build();
        
    }
    
    // Each repository is created once and shared by reference; for example, userRepository goes to
    // Query, UserQuery, UserResolver, FavoriteInfoResolver and Mutation, so they all work on the
    // same instance.
    private static GraphQLSchema buildSchema() throws StorageException {
        ColumnRefRepository columnRefRepository = new ColumnRefRepository();
        DeviceListColumnRepository deviceListColumnRepository = new DeviceListColumnRepository();
        FavoriteRepository favoriteRepository = new FavoriteRepository();
        FilterRepository filterRepository = new FilterRepository();
        QueryResultRepository queryResultRepository = new QueryResultRepository();
        UserRepository userRepository = new UserRepository();
        SortingRepository sortingRepository = new SortingRepository();

        // SchemaParser reads devli.graphqls and binds the resolver objects to the types declared
        // there; makeExecutableSchema then produces the schema that the delegate servlet runs.
        return SchemaParser.newParser()
                .file("devli.graphqls")
                .resolvers(new GraphQLResolver[]{
                        new Query(columnRefRepository, deviceListColumnRepository, favoriteRepository, filterRepository, queryResultRepository, userRepository, sortingRepository),
                        new UserQuery(userRepository),
                        new UserResolver(favoriteRepository, userRepository, columnRefRepository),
                        new FilterInfoResolver(deviceListColumnRepository),
                        new FavoriteResolver(columnRefRepository, filterRepository, sortingRepository),
                        new FavoriteInfoResolver(userRepository),
                        new ColumnRefResolver(),
                        new FilterResolver(),
                        new QueryResultResolver(),
                        new Mutation(favoriteRepository, filterRepository, columnRefRepository, userRepository, sortingRepository)
                })
                .build()
                .makeExecutableSchema();
    }

    @Override
    protected void service(HttpServletRequest req, HttpServletResponse resp) throws ServletException, IOException {
        // Runs before delegation so the locale is already on the current thread when resolvers
        // execute; the setter holds no fields, so a fresh instance per request is enough.
        new NbBundleLocaleSetter().filter(req);
        graphQLServlet.service(req, resp);
    }
}
