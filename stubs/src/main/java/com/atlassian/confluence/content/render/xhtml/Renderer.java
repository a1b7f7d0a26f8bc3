// Stand-in for Confluence's Renderer: turns a body in storage format into the view.
package com.atlassian.confluence.content.render.xhtml;

public interface Renderer {
    String render(String body, DefaultConversionContext context);
}
