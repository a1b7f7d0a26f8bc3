// Stand-in for Confluence's UserAccessor: users and their groups, in memory.
package com.atlassian.confluence.user;

import com.atlassian.user.Group;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

public class UserAccessor {
    private final Map<String, ConfluenceUser> users = new ConcurrentHashMap<>();
    private final Map<String, List<String>> groupNames = new ConcurrentHashMap<>();

    public ConfluenceUser getUserByName(String name) {
        return name == null ? null : users.get(name);
    }

    public Group getGroup(String name) {
        // A group exists here only if some added user is in it, unlike Confluence.
        for (List<String> names : groupNames.values()) {
            if (names.contains(name)) {
                return new Group(name);
            }
        }
        return null;
    }

    public List<String> getGroupNames(ConfluenceUser user) {
        return new ArrayList<>(groupNames.getOrDefault(user.getName(), new ArrayList<>()));
    }

    public void addUser(ConfluenceUser user, String... groups) {
        users.put(user.getName(), user);
        groupNames.put(user.getName(), Arrays.asList(groups));
    }
}
