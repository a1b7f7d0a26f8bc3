// Stand-in for Confluence's FormAware.
package com.atlassian.confluence.core;

public interface FormAware {
    boolean isEditMode();
}
