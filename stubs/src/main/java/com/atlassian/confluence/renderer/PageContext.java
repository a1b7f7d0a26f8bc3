// Stand-in for Confluence's PageContext: the page being rendered.
package com.atlassian.confluence.renderer;

import com.atlassian.confluence.pages.Page;

public class PageContext {
    /**
     * The page is dropped in this stub; Confluence's PageContext keeps it as its entity.
     */
    public PageContext(Page page) {
    }
}
