// Stand-in for Confluence's SpacePermissionManager: the space permissions granted to users, in memory.
package com.atlassian.confluence.security;

import com.atlassian.confluence.spaces.Space;
import com.atlassian.confluence.user.ConfluenceUser;

import java.util.Set;
import java.util.concurrent.ConcurrentHashMap;

public class SpacePermissionManager {
    private final Set<String> granted = ConcurrentHashMap.newKeySet();

    public boolean hasPermission(String permission, Space space, ConfluenceUser user) {
        // Null user or space gives false; Confluence treats them as anonymous, global.
        return user != null && space != null && granted.contains(permission + "/" + space.getKey() + "/" + user.getName());
    }

    public void grant(String permission, Space space, ConfluenceUser user) {
        granted.add(permission + "/" + space.getKey() + "/" + user.getName());
    }
}
