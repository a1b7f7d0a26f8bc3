// Stand-in for Confluence's ConfluenceBandanaContext: made with no space, it is the one global context.
package com.atlassian.confluence.setup.bandana;

public class ConfluenceBandanaContext {
    @Override
    public boolean equals(Object other) {
        return other instanceof ConfluenceBandanaContext;
    }

    @Override
    public int hashCode() {
        return ConfluenceBandanaContext.class.hashCode();
    }
}
