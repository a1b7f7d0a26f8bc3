// Stand-in for Confluence's ContentPermission: one user or one group given a page's view or edit right.
package com.atlassian.confluence.security;

import com.atlassian.sal.api.user.UserKey;

public class ContentPermission {
    private final String type;
    private final UserKey userKey;
    private final String groupName;

    public ContentPermission(String type, UserKey userKey, String groupName) {
        this.type = type;
        this.userKey = userKey;
        this.groupName = groupName;
    }

    public String getType() {
        return type;
    }

    public UserKey getUserKey() {
        return userKey;
    }

    public String getGroupName() {
        return groupName;
    }
}
