// Stand-in for Confluence's PagePermissionsActionHelper: turns group names and user keys into page permissions.
package com.atlassian.confluence.pages.actions;

import com.atlassian.confluence.security.ContentPermission;
import com.atlassian.confluence.user.ConfluenceUser;
import com.atlassian.confluence.user.UserAccessor;
import com.atlassian.sal.api.user.UserKey;

import java.util.ArrayList;
import java.util.List;

public class PagePermissionsActionHelper {
    public PagePermissionsActionHelper(ConfluenceUser user, UserAccessor userAccessor) {
    }

    /**
     * The type argument is ignored here, and the permissions made carry no type, unlike
     * Confluence's, which record one.
     */
    public List<ContentPermission> createPermissions(String type, List<String> groupNames, List<String> userKeys) {
        List<ContentPermission> permissions = new ArrayList<>();
        for (String groupName : groupNames) {
            permissions.add(new ContentPermission(null, groupName));
        }
        for (String userKey : userKeys) {
            permissions.add(new ContentPermission(new UserKey(userKey), null));
        }
        return permissions;
    }
}
