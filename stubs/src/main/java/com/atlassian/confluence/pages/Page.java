// Stand-in for Confluence's Page: its body in storage format and its view and edit restrictions.
package com.atlassian.confluence.pages;

import com.atlassian.confluence.security.ContentPermissionSet;
import com.atlassian.confluence.spaces.Space;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

/**
 * Id, title, space and body are fixed when the page is built here, whereas Confluence's Page has
 * setters for them.
 */
public class Page {
    private final long id;
    private final String title;
    private final Space space;
    private final String body;
    private final Map<String, ContentPermissionSet> permissionSets = new ConcurrentHashMap<>();

    public Page(long id, String title, Space space, String body) {
        this.id = id;
        this.title = title;
        this.space = space;
        this.body = body;
    }

    public long getId() {
        return id;
    }

    public String getTitle() {
        return title;
    }

    public Space getSpace() {
        return space;
    }

    public String getBodyAsString() {
        return body;
    }

    public ContentPermissionSet getContentPermissionSet(String type) {
        return permissionSets.get(type);
    }

    public void setContentPermissionSet(String type, ContentPermissionSet set) {
        if (set == null) {
            permissionSets.remove(type);
        } else {
            permissionSets.put(type, set);
        }
    }
}
