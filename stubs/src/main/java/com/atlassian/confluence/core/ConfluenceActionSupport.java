// Stand-in for Confluence's ConfluenceActionSupport: the base of an xwork action; execute() gives the view's name.
package com.atlassian.confluence.core;

public class ConfluenceActionSupport {
    public String execute() {
        return doExecute();
    }

    public String doExecute() {
        return "success";
    }

    public String doDefault() {
        return "input";
    }
}
