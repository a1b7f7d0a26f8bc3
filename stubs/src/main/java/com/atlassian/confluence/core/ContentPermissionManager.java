// Stand-in for Confluence's ContentPermissionManager.
package com.atlassian.confluence.core;

import com.atlassian.confluence.pages.Page;
import com.atlassian.confluence.security.ContentPermission;
import com.atlassian.confluence.security.ContentPermissionSet;

import java.util.List;
import java.util.Map;

public class ContentPermissionManager {
    /** Replaces the page's permission set of each type given; an empty list clears that type. */
    public void setContentPermissions(Map<String, List<ContentPermission>> permissions, Page page) {
        for (Map.Entry<String, List<ContentPermission>> entry : permissions.entrySet()) {
            page.setContentPermissionSet(entry.getKey(), entry.getValue().isEmpty() ? null : new ContentPermissionSet(entry.getValue()));
        }
    }
}
