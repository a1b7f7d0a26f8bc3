package com.drasafen.confluence.api.rest;

import static org.junit.Assert.assertEquals;

import java.util.Map;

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

    @Test
    public void unknownPageAnswersEmpty() {
        assertEquals(0, ((Map) host.pageResource.pageHtml(999L).getEntity()).size());
    }
}
