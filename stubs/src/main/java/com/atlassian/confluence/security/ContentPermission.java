// Stand-in for Confluence's ContentPermission: one user or one group given a page's view or edit right.
package com.atlassian.confluence.security;

import com.atlassian.sal.api.user.UserKey;

public class ContentPermission {
    private final UserKey userKey;
    private final String groupName;

    public ContentPermission(UserKey userKey, String groupName) {
        this.userKey = userKey;
        this.groupName = groupName;
    }

    public UserKey getUserKey() {
        return userKey;
    }

    public String getGroupName() {
        return groupName;
    }
}
