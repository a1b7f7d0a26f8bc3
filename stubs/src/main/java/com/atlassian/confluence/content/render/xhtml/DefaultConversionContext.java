// Stand-in for Confluence's DefaultConversionContext: what a render is done for.
package com.atlassian.confluence.content.render.xhtml;

import com.atlassian.confluence.renderer.PageContext;

public class DefaultConversionContext {
    /**
     * The page context is dropped in this stub; Confluence keeps it for the render.
     */
    public DefaultConversionContext(PageContext pageContext) {
    }
}
