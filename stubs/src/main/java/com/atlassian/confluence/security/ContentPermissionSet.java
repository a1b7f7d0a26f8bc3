// Stand-in for Confluence's ContentPermissionSet: a page's permissions of one type.
package com.atlassian.confluence.security;

import com.atlassian.sal.api.user.UserKey;

import java.util.ArrayList;
import java.util.List;

/**
 * This set has no type and no owning content, unlike Confluence's, which records both.
 */
public class ContentPermissionSet {
    private final List<ContentPermission> permissions = new ArrayList<>();

    public ContentPermissionSet() {
    }

    public ContentPermissionSet(List<ContentPermission> permissions) {
        this.permissions.addAll(permissions);
    }

    public List<UserKey> getUserKeys() {
        List<UserKey> userKeys = new ArrayList<>();
        for (ContentPermission permission : permissions) {
            if (permission.getUserKey() != null) {
                userKeys.add(permission.getUserKey());
            }
        }
        return userKeys;
    }

    public List<String> getGroupNames() {
        List<String> groupNames = new ArrayList<>();
        for (ContentPermission permission : permissions) {
            if (permission.getGroupName() != null) {
                groupNames.add(permission.getGroupName());
            }
        }
        return groupNames;
    }
}
