// Stand-in for Confluence's Space.
package com.atlassian.confluence.spaces;

/**
 * Id and key are fixed; Confluence's Space has setters.
 */
public class Space {
    private final long id;
    private final String key;

    public Space(long id, String key) {
        this.id = id;
        this.key = key;
    }

    public long getId() {
        return id;
    }

    public String getKey() {
        return key;
    }

    public String getLowerKey() {
        return key.toLowerCase();
    }
}
