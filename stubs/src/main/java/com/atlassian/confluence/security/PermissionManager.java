// Stand-in for Confluence's PermissionManager: a page may be viewed by everyone while it has no view restriction,
// else by the users and groups that restriction names; administrators are the confluence-administrators group.
package com.atlassian.confluence.security;

import com.atlassian.confluence.pages.Page;
import com.atlassian.confluence.user.ConfluenceUser;
import com.atlassian.confluence.user.UserAccessor;

public class PermissionManager {
    private final UserAccessor userAccessor;

    public PermissionManager(UserAccessor userAccessor) {
        this.userAccessor = userAccessor;
    }

    /**
     * Ignores the permission and space rights; Confluence also checks space view permission.
     */
    public boolean hasPermission(ConfluenceUser user, Permission permission, Object target) {
        ContentPermissionSet restriction = ((Page) target).getContentPermissionSet("View");
        if (restriction == null) {
            return true;
        }
        if (user == null) {
            return false;
        }
        if (restriction.getUserKeys().contains(user.getKey())) {
            return true;
        }
        for (String groupName : userAccessor.getGroupNames(user)) {
            if (restriction.getGroupNames().contains(groupName)) {
                return true;
            }
        }
        return false;
    }

    public boolean isConfluenceAdministrator(ConfluenceUser user) {
        return user != null && userAccessor.getGroupNames(user).contains("confluence-administrators");
    }
}
