/*
 * Checks the page REST resource against the ConfluenceHost fixture, where page 100 has a small
 * rendered body and page 999 does not exist. pageHtml returns the HTML with the id and content
 * type, and pageCss returns the same HTML plus the page object. Unknown pages give 404, and a view
 * restriction naming one user gives 403 to everyone else.
 */
package com.drasafen.confluence.api.rest;

import static org.junit.Assert.assertEquals;

import com.atlassian.confluence.user.AuthenticatedUserThreadLocal;

import java.util.Arrays;
import java.util.Collections;
import java.util.Map;

import org.junit.After;
import org.junit.Test;

import standin.ConfluenceHost;

public class PageResourceTest {
    private final ConfluenceHost host = new ConfluenceHost();

    @Test
    public void htmlRendersThePageBody() {
        Map map = (Map) host.pageResource.pageHtml(100L).getEntity();
        assertEquals("<p>Hello <strong>world</strong></p>", map.get("html"));
        assertEquals(100L, map.get("pageId"));
        assertEquals("page", map.get("contentType"));
    }

    @Test
    public void cssAnswersLikeHtml() {
        Map map = (Map) host.pageResource.pageCss(100L).getEntity();
        assertEquals("<p>Hello <strong>world</strong></p>", map.get("html"));
        assertEquals(host.pageManager.getPage(100L), map.get("contentProperties"));
    }

    @After
    public void signOut() {
        AuthenticatedUserThreadLocal.set(null);
    }

    @Test
    public void unknownPageIsNotFound() {
        assertEquals(404, host.pageResource.pageHtml(999L).getStatus());
        assertEquals(404, host.pageResource.pageCss(999L).getStatus());
    }

    @Test
    public void restrictedPageIsShownOnlyToWhomItNames() {
        // The admin grants viewing to just the one named user, and every other list is left empty.
        host.servicePermission.addPermissionToPage(host.userAccessor.getUserByName("admin"), host.pageManager.getPage(100L),
                Arrays.asList(host.userAccessor.getUserByName("alice")), Collections.<String>emptyList(), Collections.emptyList(), Collections.<String>emptyList());
        AuthenticatedUserThreadLocal.set(host.userAccessor.getUserByName("bob"));
        assertEquals(403, host.pageResource.pageHtml(100L).getStatus());
        assertEquals(403, host.pageResource.pageCss(100L).getStatus());
        AuthenticatedUserThreadLocal.set(host.userAccessor.getUserByName("alice"));
        assertEquals(200, host.pageResource.pageHtml(100L).getStatus());
    }
}
