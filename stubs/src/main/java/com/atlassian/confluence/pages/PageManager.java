// Stand-in for Confluence's PageManager: the pages kept in memory by id.
package com.atlassian.confluence.pages;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

public class PageManager {
    private final Map<Long, Page> pages = new ConcurrentHashMap<>();

    public Page getPage(long id) {
        return pages.get(id);
    }

    public void savePage(Page page) {
        pages.put(page.getId(), page);
    }
}
