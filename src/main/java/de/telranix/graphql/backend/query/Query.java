/*
 * Resolves the GraphQL read queries for columns, favorites, filters, sortings, device templates
 * and the device list. Device list queries start from the user's active favorite. They rebuild the
 * full device list, prepare it with QueryResultFilter for that favorite and the search string, and
 * cache it in QueryResultRepository. Paginated queries then read a page of that cached result by
 * its id. getUserFavorites also creates and activates a default favorite for a user who has none
 * recorded. The favorite id argument of getAllDeviceListData also serves as a command for wiping
 * stored data.
 */
package de.telranix.graphql.backend.query;

import com.coxautodev.graphql.tools.GraphQLQueryResolver;
import com.google.common.base.Strings;

import de.telranix.graphql.backend.column.Column;
import de.telranix.graphql.backend.columnref.ColumnRef;
import de.telranix.graphql.backend.columnref.ColumnRefRepository;
import de.telranix.graphql.backend.devicelist.DeviceListColumn;
import de.telranix.graphql.backend.devicelist.DeviceListColumnRepository;
import de.telranix.graphql.backend.favorite.Favorite;
import de.telranix.graphql.backend.favorite.FavoriteRepository;
import de.telranix.graphql.backend.favoriteinfo.FavoriteInfo;
import de.telranix.graphql.backend.filter.FilterRepository;
import de.telranix.graphql.backend.filter.IFilter;
import de.telranix.graphql.backend.filterinfo.FilterInfo;
import de.telranix.graphql.backend.gridvis.GridVisStorageHelper;
import de.telranix.graphql.backend.gridvis.GridVisUtils;
import de.telranix.graphql.backend.queryresult.QueryResult;
import de.telranix.graphql.backend.queryresult.QueryResultFilter;
import de.telranix.graphql.backend.queryresult.QueryResultRepository;
import de.telranix.graphql.backend.sorting.ESortingOrder;
import de.telranix.graphql.backend.sorting.Sorting;
import de.telranix.graphql.backend.sorting.SortingRepository;
import de.telranix.graphql.backend.template.IDeviceTemplate;
import de.telranix.graphql.backend.template.TemplateRepository;
import de.telranix.graphql.backend.user.UserRepository;
import de.telranix.pasw.device.core.api.storage.StorageException;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.logging.Level;
import java.util.logging.Logger;
import java.util.stream.Collectors;

public class Query implements GraphQLQueryResolver {   
    
    private static final Logger LOGGER = Logger.getLogger(Query.class.getName());

    private final ColumnRefRepository columnRefRepository;  
    private final DeviceListColumnRepository deviceListColumnRepository;
    private final FavoriteRepository favoriteRepository;
    private final FilterRepository filterRepository; 
    private final QueryResultRepository queryResultRepository; 
    private final UserRepository userRepository;
    private final SortingRepository sortingRepository;
    /**
     * Built here rather than injected, so each resolver instance has its own TemplateRepository.
     */
    private final TemplateRepository templateRepository;
    
    public Query(ColumnRefRepository columnRefRepository, 
            DeviceListColumnRepository deviceListColumnRepository,
            FavoriteRepository favoriteRepository,
            FilterRepository filterRepository, 
            QueryResultRepository queryResultRepository,
            UserRepository userRepository,
            SortingRepository sortingRepository) {
        this.columnRefRepository = columnRefRepository;   
        this.deviceListColumnRepository = deviceListColumnRepository; 
        this.favoriteRepository = favoriteRepository;
        this.filterRepository = filterRepository;
        this.queryResultRepository = queryResultRepository;
        this.userRepository = userRepository;
        this.sortingRepository = sortingRepository;
        this.templateRepository = new TemplateRepository();
    }
    
    /**
     * Only columns flagged as fetchable are offered to clients.
     */
    public List<Column> allColumns() {
        return Arrays.stream(Column.values()).filter(Column::isFetchable).collect(Collectors.toList());
    } 

    public List<ColumnRef> allColumnRefs() {
        return columnRefRepository.getAllColumnRefs();
    }
    
    public List<Favorite> allFavorites() {
        return favoriteRepository.getAllFavorites();
    }
    
    public List<DeviceListColumn> allDeviceListColumns() {        
        // Returns a separate ArrayList holding the repository's device list entries.
        return new ArrayList<>(deviceListColumnRepository.getDeviceList());
    }   
    
    public Favorite getActiveFavorite() throws StorageException {
        String userId = GridVisUtils.getUserId();
        String activeFavoriteId = userRepository.getActiveFavoriteId(userId);
        // Scans all favorites for the active id rather than calling findById; when nothing
        // matches, including when the active id is null, the result is null.
        return favoriteRepository.getAllFavorites().stream().filter(
                fav -> fav.getId().equals(activeFavoriteId)
        ).findFirst().orElse(null);
    }
    
    /**
     * Get all DeviceListData for the active favorite; a user without one gets an empty result.
     * @throws StorageException 
     */
    public QueryResult getAllDeviceListDataForActiveFavorite(String searchString) throws StorageException {
        String userId = GridVisUtils.getUserId();
        String activeFavoriteId = userRepository.getActiveFavoriteId(userId);
        // nullToEmpty turns a missing active id into an empty string, so the string checks in
        // getAllDeviceListData do not run on null.
        return getAllDeviceListData(Strings.nullToEmpty(activeFavoriteId), searchString);        
    }
    
    /**
     * Get device list data for the selected page of the active favorite,
     * filtered with the search string "umg".
     * @return list of devices
     * @throws StorageException 
     */
    public List<DeviceListColumn> getPaginatedDeviceListDataForActiveFavorite(int startPage, int itemCount)
            throws StorageException {
        return getPaginatedDeviceListDataForActiveFavorite(startPage, itemCount, "umg");
    }
    
    /**
     * Get device list data for the selected page using the user's page size.
     * Uses the user's page size and the search string filter from the GUI.
     * @throws StorageException 
     */
    public List<DeviceListColumn> getPaginatedDeviceListDataForActiveFavoriteWithUsersPageSize(int startPage, String searchString)
            throws StorageException {
        // The page size comes from the user's stored setting, not from the caller.
        String userId = GridVisUtils.getUserId();               
        int userPageSize = userRepository.getUserPageSize(userId);
        return getPaginatedDeviceListDataForActiveFavorite(startPage, userPageSize, searchString);
    }
    
    /**
     * Get device list data for the selected page.
     * Also includes the searchString.
     * @throws StorageException 
     */
    public List<DeviceListColumn> getPaginatedDeviceListDataForActiveFavorite(int startPage, int itemCount, String searchString)
            throws StorageException {
        // Each page request rebuilds and recaches the whole result before slicing out the page, so
        // every page call costs a full rebuild.
        QueryResult queryResult = getAllDeviceListDataForActiveFavorite(searchString);
        return queryResultRepository.getCachedQueryResult(queryResult.getId(), startPage, itemCount).getResult();
    }
    
    public QueryResult getAllDeviceListData(String favoriteId, String searchString) throws StorageException{
        
        
        // OBS!!! DESTRUCTIVE UTILITY CODE: //
        
        if (favoriteId.equals("WIPE_STORE")){
            // Wipes the whole store
            LOGGER.warning("CRITICAL ACTION: WIPING STORE:");
            GridVisStorageHelper.WIPESTORE();
            return null;
        } 
        
        if (favoriteId.startsWith("WIPE_KEY:")){
            // Wipes the single key given after "WIPE_KEY:"
            String key = favoriteId.split(":")[1];
            LOGGER.warning(String.format("CRITICAL ACTION: WIPING KEY: '%s'", key));
            GridVisStorageHelper.WIPEKEY(key);
            return null;
        } 
        
        
        LOGGER.fine(() -> String.format("Called getAllDeviceListData for favoriteId: '%s'", favoriteId));
        try {
            // Refreshes the column information before the device list is read, so the result is
            // built from current data.
            deviceListColumnRepository.updateDeviceListColumnInformation();

            QueryResult queryResult = new QueryResult(
                    favoriteId, 
                    deviceListColumnRepository.getDeviceList());

            // The repositories and the search string are handed over so the result can be shaped
            // for this favorite before it is cached.
            QueryResultFilter.prepareQueryResult(queryResult,
                    favoriteRepository,
                    columnRefRepository,
                    filterRepository,
                    sortingRepository,
                    searchString);

            // Caching under the result's id is what lets getPaginatedQueryResult and
            // getCachedQueryResult fetch it later.
            queryResultRepository.cacheQueryResult(queryResult);
            return queryResult;        
        } catch (Exception ex) {
            // Any failure is logged at WARNING level and rethrown unchanged to the caller.
            LOGGER.log(Level.WARNING, ex, () -> "Error in getAllDeviceListData!");
            throw ex;
        }        
    }
    
    public QueryResult getCachedQueryResult(String queryResultId) {
        LOGGER.fine(() -> String.format("Called getCachedQueryResult for queryResultId: '%s'", queryResultId));
        // Passes -1 for both page arguments, where getPaginatedQueryResult passes the caller's
        // values through.
        return queryResultRepository.getCachedQueryResult(queryResultId, -1, -1);
    }
    
    public QueryResult getPaginatedQueryResult(String queryResultId, int startPage, int itemCount) {
        LOGGER.fine(() -> String.format("Called getPaginatedQueryResult for queryResultId: '%s', startPage: %s, itemCount: %s", queryResultId, startPage, itemCount));
        return queryResultRepository.getCachedQueryResult(queryResultId, startPage, itemCount);
    }

    public List<IFilter> allFilters() {
        return filterRepository.getAllFilters();
    }
    
    public List<Sorting> allSortings() {
        return sortingRepository.getAllSortings();
    }
    
    public FavoriteInfo getUserFavorites() {
        String userId = GridVisUtils.getUserId();
        LOGGER.fine(() -> String.format("Called getUserFavorites for userId: '%s'", userId));
        String activeFavoriteId = userRepository.getActiveFavoriteId(userId);        
        // A null active id means none was ever recorded, so a default favorite is created and made
        // active. The deletion marker instead yields no active favorite, so deleting the active
        // favorite does not bring a default back.
        if (activeFavoriteId == null) {
            Favorite favorite = createDefaultFavorite(userId);
            return new FavoriteInfo(userId, favorite, favoriteRepository.findAllUserFavorites(userId));            
        } else if (activeFavoriteId.equals(UserRepository.ACTIVE_FAVORITE_DELETED_INDICATOR)) {
            return new FavoriteInfo(userId, null, favoriteRepository.findAllUserFavorites(userId));
        } else {
            return new FavoriteInfo(
                    userId, 
                    favoriteRepository.findById(activeFavoriteId), 
                    favoriteRepository.findAllUserFavorites(userId));
        }        
    }   
    
    public List<FilterInfo> getFilterInfo() throws StorageException{
        // Starts with every FilterInfo value. Arrays.asList gives a fixed-size list, so the
        // narrowing below collects into a new list.
        List<FilterInfo> res = Arrays.asList(FilterInfo.values());
        // Refreshed first so that the project count below is current.
        deviceListColumnRepository.updateDeviceListColumnInformation();
        // Example: data from a single project returns all values except FIL_PROJECT_NAME, while
        // data from two projects keeps it.
        if (deviceListColumnRepository.getDistinctProjectNames().size() <= 1) {
            // If the data contains at most one project, we can suppress the 
            // project name filter information:
            res = res
                    .stream()
                    .filter((filterInfo) -> !filterInfo.equals(FilterInfo.FIL_PROJECT_NAME))
                    .collect(Collectors.toList());
        }
        return res;
    }

    public IDeviceTemplate getDeviceTemplate(
            String projectName, 
            int deviceId) throws StorageException {
        // Delegates to this resolver's own TemplateRepository; a StorageException propagates to
        // the caller.
        return this.templateRepository.getDeviceTemplate(projectName, deviceId);
    }
   
    /**
     * The favorite is created first because its id keys the column refs, the active-favorite
     * setting, the sorting and the filters. Unlike Mutation.createFavorite, it also becomes the
     * user's active favorite and is sorted ascending by the NAME column without checking column
     * visibility.
     */
    public Favorite createDefaultFavorite(String userId) {
        Favorite favorite = favoriteRepository.createFavorite(userId, Bundle.Favorite_Default_Favorite());
        columnRefRepository.createDefaultColumnRefs(favorite.getId());
        
        userRepository.saveActiveFavoriteId(userId, favorite.getId());
        sortingRepository.createSorting(favorite.getId(), Column.NAME.getId(), ESortingOrder.ASC);
        filterRepository.createDefaultFilters(favorite.getId());
        return favorite;
    }
}
