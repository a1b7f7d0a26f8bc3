// Stand-in for Confluence as the host of this plug-in: it creates the host's services in memory, holds a little
// content, creates the plug-in's components and REST resources the way Confluence does when it loads the plug-in,
// and serves them on 127.0.0.1 (REST under /rest/drasafen/1.0, the properties admin page, rendered with Velocity and
// escaped as Confluence escapes its views, and a Basic sign-in).
package standin;

import com.atlassian.bandana.BandanaManager;
import com.atlassian.confluence.content.render.xhtml.Renderer;
import com.atlassian.confluence.core.ContentPermissionManager;
import com.atlassian.confluence.pages.Page;
import com.atlassian.confluence.pages.PageManager;
import com.atlassian.confluence.security.PermissionManager;
import com.atlassian.confluence.security.SpacePermissionManager;
import com.atlassian.confluence.spaces.Space;
import com.atlassian.confluence.spaces.SpaceManager;
import com.atlassian.confluence.user.ConfluenceUser;
import com.atlassian.confluence.user.UserAccessor;
import com.atlassian.spring.container.ContainerManager;
import com.atlassian.upm.api.license.PluginLicenseManager;
import com.drasafen.confluence.api.rest.PageResource;
import com.drasafen.confluence.api.rest.PermissionResource;
import com.drasafen.confluence.api.services.permission.ServicePermission;
import com.drasafen.confluence.properties.actions.PropertiesAction;
import com.drasafen.confluence.properties.rest.PropertiesResource;
import com.drasafen.confluence.properties.services.ServiceProperties;
import com.drasafen.confluence.watermark.rest.WatermarkResource;
import com.drasafen.confluence.watermark.services.GearsLicenseService;
import com.drasafen.confluence.watermark.services.ServiceWatermark;
import com.sun.jersey.spi.container.servlet.ServletContainer;

import java.io.IOException;
import java.net.InetSocketAddress;
import java.util.EnumSet;
import java.util.HashSet;
import java.util.Map;
import java.util.Set;

import javax.servlet.DispatcherType;
import javax.servlet.http.HttpServlet;
import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;
import javax.ws.rs.core.Application;

import org.apache.commons.lang3.StringEscapeUtils;
import org.apache.velocity.VelocityContext;
import org.apache.velocity.app.VelocityEngine;
import org.apache.velocity.app.event.EventCartridge;
import org.apache.velocity.app.event.ReferenceInsertionEventHandler;
import org.apache.velocity.runtime.RuntimeConstants;
import org.apache.velocity.runtime.log.JdkLogChute;
import org.apache.velocity.runtime.resource.loader.ClasspathResourceLoader;
import org.codehaus.jackson.jaxrs.JacksonJaxbJsonProvider;
import org.eclipse.jetty.server.Server;
import org.eclipse.jetty.servlet.FilterHolder;
import org.eclipse.jetty.servlet.ServletContextHandler;
import org.eclipse.jetty.servlet.ServletHolder;

public class ConfluenceHost {
    /** The views of PropertiesAction's results, as the plug-in's descriptor names them. */
    private static final Map<String, String> PROPERTIES_VIEWS = Map.of("input", "templates/properties.vm");

    public final BandanaManager bandanaManager = new BandanaManager();
    public final SpaceManager spaceManager = new SpaceManager();
    public final PageManager pageManager = new PageManager();
    public final UserAccessor userAccessor = new UserAccessor();
    public final SpacePermissionManager spacePermissionManager = new SpacePermissionManager();
    public final ContentPermissionManager contentPermissionManager = new ContentPermissionManager();
    public final PermissionManager permissionManager = new PermissionManager(userAccessor);
    /**
     * This renderer returns the storage body unchanged, whereas Confluence's view renderer
     * converts storage format into view HTML, expanding macros and links.
     */
    public final Renderer viewRenderer = (body, context) -> body;

    public final ServicePermission servicePermission;
    public final ServiceProperties serviceProperties;
    public final ServiceWatermark serviceWatermark;
    public final GearsLicenseService gearsLicenseService;

    public final PageResource pageResource;
    public final PermissionResource permissionResource;
    public final PropertiesResource propertiesResource;
    public final WatermarkResource watermarkResource;

    public ConfluenceHost() {
        // Only these three components can be reached through ContainerManager here, whereas
        // Confluence's container holds all of its components.
        ContainerManager.registerComponent("bandanaManager", bandanaManager);
        ContainerManager.registerComponent("spaceManager", spaceManager);
        ContainerManager.registerComponent("permissionManager", permissionManager);

        Space demo = new Space(1L, "DEMO");
        spaceManager.saveSpace(demo);
        pageManager.savePage(new Page(100L, "Home", demo, "<p>Hello <strong>world</strong></p>"));
        ConfluenceUser admin = new ConfluenceUser("admin", "Administrator");
        userAccessor.addUser(admin, "confluence-administrators", "confluence-users");
        userAccessor.addUser(new ConfluenceUser("alice", "Alice"), "confluence-users", "developers");
        userAccessor.addUser(new ConfluenceUser("bob", "Bob"), "confluence-users");
        spacePermissionManager.grant("SETPAGEPERMISSIONS", demo, admin);

        servicePermission = new ServicePermission(contentPermissionManager, userAccessor, spacePermissionManager);
        serviceProperties = new ServiceProperties();
        serviceWatermark = new ServiceWatermark(bandanaManager, userAccessor);
        gearsLicenseService = new GearsLicenseService(new PluginLicenseManager());

        pageResource = new PageResource(pageManager, viewRenderer, permissionManager);
        permissionResource = new PermissionResource(pageManager, servicePermission);
        propertiesResource = new PropertiesResource(serviceProperties);
        watermarkResource = new WatermarkResource(serviceWatermark, gearsLicenseService);
    }

    /** Serves the plug-in on 127.0.0.1 at the given port (0: a free one). */
    public Server start(int port) throws Exception {
        Application application = new Application() {
            @Override
            public Set<Object> getSingletons() {
                return new HashSet<Object>(Set.of(pageResource, permissionResource, propertiesResource, watermarkResource, new JacksonJaxbJsonProvider()));
            }
        };
        VelocityEngine velocity = new VelocityEngine();
        velocity.setProperty(RuntimeConstants.RESOURCE_LOADER, "class");
        velocity.setProperty("class.resource.loader.class", ClasspathResourceLoader.class.getName());
        velocity.setProperty(RuntimeConstants.RUNTIME_LOG_LOGSYSTEM_CLASS, JdkLogChute.class.getName());
        velocity.init();
        HttpServlet propertiesPage = new HttpServlet() {
            @Override
            protected void doGet(HttpServletRequest request, HttpServletResponse response) throws IOException {
                PropertiesAction action = new PropertiesAction(serviceProperties);
                // Only tabId and prefix are copied onto the action here, whereas xwork in
                // Confluence sets every request parameter that has a matching setter.
                action.setTabId(request.getParameter("tabId"));
                action.setPrefix(request.getParameter("prefix"));
                String view = PROPERTIES_VIEWS.get(action.execute());
                VelocityContext context = new VelocityContext();
                context.put("action", action);
                EventCartridge escapeHtml = new EventCartridge();
                // Every inserted reference is HTML-escaped here, whereas Confluence leaves
                // references whose names end in Html, or that are marked HtmlSafe, unescaped.
                escapeHtml.addEventHandler((ReferenceInsertionEventHandler) (reference, value) -> value == null ? null : StringEscapeUtils.escapeHtml4(value.toString()));
                escapeHtml.attachToContext(context);
                response.setContentType("text/html;charset=UTF-8");
                velocity.getTemplate(view, "UTF-8").merge(context, response.getWriter());
            }
        };

        ServletContextHandler handler = new ServletContextHandler();
        handler.addServlet(new ServletHolder(new ServletContainer(application)), "/rest/drasafen/1.0/*");
        handler.addServlet(new ServletHolder(propertiesPage), "/admin/drasafen/properties.action");
        handler.addFilter(new FilterHolder(new SignInFilter(userAccessor)), "/*", EnumSet.of(DispatcherType.REQUEST));
        Server server = new Server(new InetSocketAddress("127.0.0.1", port));
        server.setHandler(handler);
        server.start();
        return server;
    }

    public static void main(String[] args) throws Exception {
        int port = args.length > 0 ? Integer.parseInt(args[0]) : 8090;
        new ConfluenceHost().start(port).join();
    }
}
