// Stand-in for Confluence's Permission: what a user may do with a piece of content.
package com.atlassian.confluence.security;

public enum Permission {
    VIEW
}
