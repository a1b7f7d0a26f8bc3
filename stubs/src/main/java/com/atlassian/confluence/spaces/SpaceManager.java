// Stand-in for Confluence's SpaceManager: the spaces kept in memory by id.
package com.atlassian.confluence.spaces;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

public class SpaceManager {
    private final Map<Long, Space> spaces = new ConcurrentHashMap<>();

    public Space getSpace(long id) {
        return spaces.get(id);
    }

    public void saveSpace(Space space) {
        spaces.put(space.getId(), space);
    }
}
