// Stand-in for Confluence's ConfluenceUser.
package com.atlassian.confluence.user;

import com.atlassian.sal.api.user.UserKey;

/**
 * A class here; in Confluence, ConfluenceUser is an interface.
 */
public class ConfluenceUser {
    private final UserKey key;
    private final String name;
    private final String fullName;

    public ConfluenceUser(String name, String fullName) {
        this.key = new UserKey("key-" + name);
        this.name = name;
        this.fullName = fullName;
    }

    public UserKey getKey() {
        return key;
    }

    public String getName() {
        return name;
    }

    public String getFullName() {
        return fullName;
    }
}
