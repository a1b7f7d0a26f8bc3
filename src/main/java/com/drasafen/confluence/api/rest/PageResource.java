/*
 * Serves JSON read access to a single page. Each GET looks the page up by id, answers 404 when
 * none exists and 403 when the current user lacks VIEW permission on it, then renders the stored
 * body to view HTML. The result map holds the page id, the constant content type "page", the Page
 * object itself and the rendered HTML. Any exception along the way becomes an empty 500 response.
 */
package com.drasafen.confluence.api.rest;

import com.atlassian.confluence.content.render.xhtml.DefaultConversionContext;
import com.atlassian.confluence.content.render.xhtml.Renderer;
import com.atlassian.confluence.pages.Page;
import com.atlassian.confluence.pages.PageManager;
import com.atlassian.confluence.renderer.PageContext;
import com.atlassian.confluence.security.Permission;
import com.atlassian.confluence.security.PermissionManager;
import com.atlassian.confluence.user.AuthenticatedUserThreadLocal;

import java.util.HashMap;
import java.util.Map;

import javax.ws.rs.Consumes;
import javax.ws.rs.GET;
import javax.ws.rs.Path;
import javax.ws.rs.PathParam;
import javax.ws.rs.Produces;
import javax.ws.rs.core.MediaType;
import javax.ws.rs.core.Response;

import org.apache.log4j.Logger;

@Path("pages")
@Consumes({MediaType.APPLICATION_JSON})
@Produces({MediaType.APPLICATION_JSON})
public class PageResource {
    protected Logger log = Logger.getLogger(this.getClass().getName());

    private PageManager pageManager;
    private Renderer viewRenderer;
    private PermissionManager permissionManager;

    // The three collaborators arrive through the constructor and are not reassigned anywhere in
    // this class.
    public PageResource(PageManager pageManager, Renderer viewRenderer, PermissionManager permissionManager) {
        this.pageManager = pageManager;
        this.viewRenderer = viewRenderer;
        this.permissionManager = permissionManager;
    }

    @GET
    @Path("{pageId}/html")
    @Consumes({MediaType.APPLICATION_JSON})
    @Produces({MediaType.APPLICATION_JSON})
    public Response pageHtml(@PathParam("pageId") Long pageId) {
        Map map = new HashMap();
        try {
            Page page = pageManager.getPage(pageId);
            if (page == null) {
                return Response.status(Response.Status.NOT_FOUND).build();
            }
            // The check runs against whatever user the current request thread carries, so the
            // answer differs per caller for the same page.
            if (!permissionManager.hasPermission(AuthenticatedUserThreadLocal.get(), Permission.VIEW, page)) {
                return Response.status(Response.Status.FORBIDDEN).build();
            }
            // Rendering needs a conversion context built from the page's own PageContext.
            DefaultConversionContext context = new DefaultConversionContext(new PageContext(page));
            String html = viewRenderer.render(page.getBodyAsString(), context);
            map.put("pageId", pageId);
            map.put("contentType","page");
            // The whole Page object goes into the response, so its serialized form depends on how
            // the JSON provider maps Page.
            map.put("contentProperties",page);
            map.put("html",html);
        } catch (Exception e) {
            e.printStackTrace();
            return Response.serverError().build();
        }
        return Response.ok(map).build();
    }

    // Runs the same lookup, checks and rendering as pageHtml and builds an identical map, so both
    // paths return the same JSON for a given page and user.
    @GET
    @Path("{pageId}/css")
    @Consumes({MediaType.APPLICATION_JSON})
    @Produces({MediaType.APPLICATION_JSON})
    public Response pageCss(@PathParam("pageId") Long pageId) {
        Map map = new HashMap();
        try {
            Page page = pageManager.getPage(pageId);
            if (page == null) {
                return Response.status(Response.Status.NOT_FOUND).build();
            }
            if (!permissionManager.hasPermission(AuthenticatedUserThreadLocal.get(), Permission.VIEW, page)) {
                return Response.status(Response.Status.FORBIDDEN).build();
            }
            DefaultConversionContext context = new DefaultConversionContext(new PageContext(page));
            String html = viewRenderer.render(page.getBodyAsString(), context);
            map.put("pageId", pageId);
            map.put("contentType", "page");
            map.put("contentProperties", page);
            map.put("html", html);
        } catch (Exception e) {
            e.printStackTrace();
            return Response.serverError().build();
        }
        return Response.ok(map).build();
    }

}
