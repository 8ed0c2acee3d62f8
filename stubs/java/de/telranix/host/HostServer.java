// Stand-in for the host server: its projects, locale and format services, read from a data file.
package de.telranix.host;

import de.telranix.pasw.database.server.ServerData;
import de.telranix.pasw.energy.api.ILocaleProvider;
import de.telranix.pasw.energy.api.IMainProjectProvider;
import de.telranix.pasw.format.core.format.api.factory.IFormatLocale;
import de.telranix.pasw.project.api.IProject;
import de.telranix.pasw.project.api.IProjectListProvider;
import de.telranix.pasw.server.spi.IServerLookup;

import java.io.IOException;
import java.io.Reader;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.ArrayList;
import java.util.List;
import java.util.Locale;
import java.util.Optional;
import java.util.stream.Collectors;

import javax.json.Json;
import javax.json.JsonObject;

import org.apache.shiro.SecurityUtils;
import org.netbeans.api.project.Project;
import org.netbeans.api.project.ProjectInformation;
import org.netbeans.spi.project.ProjectInformationProvider;
import org.openide.util.Lookup;
import org.openide.util.lookup.Lookups;

/**
 * The server's services. The data file names the server's locale ("locale"), the users' stored
 * locales ("userLocales"), the servers that own devices ("servers") and the projects ("projects"),
 * the first one marked "main" being the main project.
 */
class HostServer implements IProjectListProvider, IServerLookup, IMainProjectProvider, ILocaleProvider, IFormatLocale,
        ProjectInformationProvider {

    private static final ThreadLocal<Locale> FORMAT_LOCALE = new ThreadLocal<>();

    private final JsonObject data;
    private final List<HostProject> projects;

    HostServer(Path dataFile) throws IOException {
        try (Reader reader = Files.newBufferedReader(dataFile)) {
            data = Json.createReader(reader).readObject();
        }
        List<ServerData> servers = data.getJsonArray("servers").getValuesAs(JsonObject.class).stream()
                .map(server -> new ServerData(server.getInt("id"), server.getString("name")))
                .collect(Collectors.toList());
        projects = data.getJsonArray("projects").getValuesAs(JsonObject.class).stream()
                .map(project -> new HostProject(project, servers))
                .collect(Collectors.toList());
    }

    @Override
    public List<IProject> getAllReadyProjects() {
        return new ArrayList<>(projects);
    }

    @Override
    public Lookup getDefault() {
        return Lookups.singleton(this);
    }

    @Override
    public Optional<IProject> getMainProject() {
        return projects.stream().filter(HostProject::isMain).map(IProject.class::cast).findFirst();
    }

    @Override
    public Locale getLocale() {
        return data.containsKey("locale") ? Locale.forLanguageTag(data.getString("locale")) : Locale.getDefault();
    }

    /**
     * The stored locale of the user logged in on this thread, if the data file gives one.
     */
    @Override
    public Optional<Locale> getLocaleFromUserOptional() {
        JsonObject userLocales = data.getJsonObject("userLocales");
        String user = String.valueOf(SecurityUtils.getSubject().getPrincipal());
        return userLocales == null || !userLocales.containsKey(user)
                ? Optional.empty()
                : Optional.of(Locale.forLanguageTag(userLocales.getString(user)));
    }

    @Override
    public void set(Locale locale) {
        FORMAT_LOCALE.set(locale);
    }

    /**
     * The information a project keeps in its own lookup.
     */
    @Override
    public ProjectInformation getProjectInformation(Project project) {
        return project.getLookup().lookup(ProjectInformation.class);
    }
}
