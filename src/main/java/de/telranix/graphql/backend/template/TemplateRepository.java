package de.telranix.graphql.backend.template;

import de.telranix.graphql.backend.gridvis.TemplatesBackend;
import de.telranix.pasw.device.core.api.storage.StorageException;
import de.telranix.pasw.energy.api.ILocaleProvider;
import de.telranix.pasw.server.spi.IServerLookup;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.nio.charset.StandardCharsets;
import java.util.List;
import java.util.logging.Level;
import java.util.logging.Logger;

import org.openide.util.Lookup;

/**
 * The {@code TemplateRepository} class provides methods to associate devices with templates and retrieve these
 * associations.
 */
public class TemplateRepository {
    final TemplatesBackend templatesBackend = new TemplatesBackend();

    private static final Logger LOGGER = Logger.getLogger(TemplateRepository.class.getName());

    /**
     * Returns the deep link for showing the dashboard for the templates associated with the device.
     */
    private static String getFirstTemplateUrlForDevice(String projectName, Integer deviceId, List<String> templateIds)
            throws StorageException {
        String ret = "";
        try {
            // escape project name, encode spaces to %20
            String encodedProjectName = URLEncoder.encode(projectName, StandardCharsets.UTF_8.toString()).replaceAll("\\+", "%20");
            // With no templates the URL stays the empty string, never null.
            if (!templateIds.isEmpty()) {
                String idOfFirstTemplate = templateIds.get(0);
                // The quotes are written as %22, so the parameter is percent-encoded JSON, e.g.
                // {"project":"A","device":7} followed by #view.
                String dashboardUrlParam = "{%22project%22:%22" + encodedProjectName + "%22,%22device%22:" + deviceId + "}#view";

                // determine system language of GridVis to use as language of the dashboard URL
                IServerLookup serverLookup = Lookup.getDefault().lookup(IServerLookup.class);
                // Both lookups are assumed to find a provider; a missing one ends in a
                // NullPointerException, not an empty URL.
                ILocaleProvider localeProvider = serverLookup.getDefault().lookup(ILocaleProvider.class);
                String locale = localeProvider.getLocale().getLanguage();
                // Only the first template ID ends up in the link; e.g.
                // /energy/de/dashboard.html#t1#{...}#view.
                ret = String.format("/energy/%s/dashboard.html#%s#%s", locale, idOfFirstTemplate, dashboardUrlParam);
            }
        } catch (UnsupportedEncodingException ex) {
            // Encoding with UTF-8 is not expected to fail; if it does, the empty URL is returned
            // and only a warning is logged.
            LOGGER.log(Level.WARNING, String.format("error generating template URL (%s, %d)", projectName, deviceId), ex);
        }
        return ret;
    }

    /**
     * Gets the deviceTemplate for the corresponding device
     *
     * @param projectName the name of the project
     * @param deviceId the ID of the requested device
     * @return the deviceTemplate
     * @throws StorageException if reading from the storage fails
     */
    public IDeviceTemplate getDeviceTemplate(String projectName, int deviceId) throws StorageException {
        // The URL is derived from this same list, so url and templateIds always agree.
        List<String> templateIds = templatesBackend.getTemplates(projectName, deviceId);
        return DeviceTemplate.builder()
                .id(String.format("%s__%d", projectName, deviceId))
                .url(getFirstTemplateUrlForDevice(projectName, deviceId, templateIds))
                .templateIds(templateIds).
                        build();
    }


    /**
     * Associates templates with a device
     *
     * @param projectName the name of the project
     * @param deviceId    the ID of the device
     * @param templateIds the IDs of the templates to be associated
     * @return the {@code IDeviceTemplate} containing the template IDs and the dashboard URL for the device.
     * @throws StorageException if accessing the storage fails
     */
    public IDeviceTemplate setDeviceTemplate(String projectName, Integer deviceId, List<String> templateIds)
            throws StorageException {
        // schreibe neue templateIds in den Speicher
        templatesBackend.setTemplates(projectName, deviceId, templateIds);

        // Lies Informationen für IDeviceTemplate frisch aus dem Speicher
        return getDeviceTemplate(projectName, deviceId);
    }
}
