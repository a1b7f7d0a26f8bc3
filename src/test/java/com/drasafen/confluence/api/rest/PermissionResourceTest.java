/*
 * Exercises the page permission resource, with admin signed in before each test. It covers grants,
 * removal of named restrictions, removal of all restrictions, and refusals for a missing page, for
 * a missing or unprivileged user, and for unknown names. Each test builds a PermssionMap for page
 * 100, calls the resource, then reads the page's View and Edit permission sets directly; a null
 * set means no restriction of that kind. Replies are ResultBean, which counts as successful when
 * it carries no message.
 */
package com.drasafen.confluence.api.rest;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import com.atlassian.confluence.pages.Page;
import com.atlassian.confluence.user.AuthenticatedUserThreadLocal;
import com.atlassian.sal.api.user.UserKey;
import com.drasafen.confluence.api.beans.PermssionMap;
import com.drasafen.confluence.api.beans.ResultBean;

import java.util.Arrays;
import java.util.Collections;
import java.util.HashSet;
import java.util.List;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;

import standin.ConfluenceHost;

public class PermissionResourceTest {
    /**
     * JUnit makes a new instance for each test, so each test starts from a fresh host and looks up
     * its page and user keys again.
     */
    private final ConfluenceHost host = new ConfluenceHost();
    private final Page page = host.pageManager.getPage(100L);
    private final UserKey alice = host.userAccessor.getUserByName("alice").getKey();
    private final UserKey bob = host.userAccessor.getUserByName("bob").getKey();

    @Before
    public void signInAdmin() {
        AuthenticatedUserThreadLocal.set(host.userAccessor.getUserByName("admin"));
    }

    @After
    public void signOut() {
        AuthenticatedUserThreadLocal.set(null);
    }

    /**
     * Fills view users, view groups and edit groups; edit users stay unset unless a test sets them
     * afterwards.
     */
    private static PermssionMap map(long pageId, List<String> usersView, List<String> groupsView, List<String> groupsEdit) {
        PermssionMap map = new PermssionMap();
        map.setPageId(pageId);
        map.setUsernameListView(usersView);
        map.setGroupListView(groupsView);
        map.setGroupListEdit(groupsEdit);
        return map;
    }

    private ResultBean add(PermssionMap map) {
        return (ResultBean) host.permissionResource.grantPermission(map).getEntity();
    }

    @Test
    public void addRestrictsViewAndEdit() {
        ResultBean result = add(map(100L, Arrays.asList("alice", "bob"), Arrays.asList("developers"), Arrays.asList("confluence-administrators")));
        assertTrue(result.isSuccess());
        assertTrue(page.getContentPermissionSet("View").getUserKeys().containsAll(Arrays.asList(alice, bob)));
        // The edit group also appears among the view groups, so here a group granted edit is added
        // to viewing as well.
        assertEquals(new HashSet<String>(Arrays.asList("developers", "confluence-administrators")), new HashSet<String>(page.getContentPermissionSet("View").getGroupNames()));
        assertEquals(Arrays.asList("confluence-administrators"), page.getContentPermissionSet("Edit").getGroupNames());
        assertTrue(page.getContentPermissionSet("Edit").getUserKeys().isEmpty());
    }

    @Test
    public void editOnlyGrantLeavesViewingOpen() {
        assertTrue(add(map(100L, Collections.<String>emptyList(), Collections.<String>emptyList(), Arrays.asList("developers"))).isSuccess());
        // With no view lists the View set stays null, so an edit-only grant does not restrict who
        // can view the page.
        assertNull(page.getContentPermissionSet("View"));
        assertEquals(Arrays.asList("developers"), page.getContentPermissionSet("Edit").getGroupNames());
    }

    @Test
    public void removeTakesViewRestrictionsFromBothLists() {
        PermssionMap grant = map(100L, Arrays.asList("alice", "bob"), Arrays.asList("developers"), Arrays.asList("developers"));
        grant.setUsernameListEdit(Arrays.asList("alice", "bob"));
        add(grant);
        // Removes alice and developers from viewing with an empty edit list; the assertions below
        // show they also drop out of the Edit set.
        ResultBean result = (ResultBean) host.permissionResource.removePermission(map(100L, Arrays.asList("alice"), Arrays.asList("developers"), Collections.<String>emptyList())).getEntity();
        assertTrue(result.isSuccess());
        assertEquals(Arrays.asList(bob), page.getContentPermissionSet("View").getUserKeys());
        assertEquals(Arrays.asList(bob), page.getContentPermissionSet("Edit").getUserKeys());
        assertTrue(page.getContentPermissionSet("Edit").getGroupNames().isEmpty());
    }

    @Test
    public void noneClearsEveryRestriction() {
        add(map(100L, Arrays.asList("alice"), Arrays.asList("developers"), Arrays.asList("developers")));
        // The lists are empty, yet both sets end up null.
        ResultBean result = (ResultBean) host.permissionResource.removeAllPermission(map(100L, Collections.<String>emptyList(), Collections.<String>emptyList(), Collections.<String>emptyList())).getEntity();
        assertTrue(result.isSuccess());
        assertNull(page.getContentPermissionSet("View"));
        assertNull(page.getContentPermissionSet("Edit"));
    }

    @Test
    public void refusesUnknownPageAnonymousAndUnprivilegedUsers() {
        PermssionMap grant = map(100L, Arrays.asList("alice"), Collections.<String>emptyList(), Collections.<String>emptyList());
        // Same body with an unknown id: the not-found message carries the id.
        grant.setPageId(999L);
        assertEquals(Arrays.asList("找不到页面：999"), add(grant).getMessages());
        grant.setPageId(100L);
        // With no signed-in user, and then as a user without the right, the same no-permission
        // message comes back.
        AuthenticatedUserThreadLocal.set(null);
        assertEquals(Arrays.asList("无空间权限设置权限"), add(grant).getMessages());
        AuthenticatedUserThreadLocal.set(host.userAccessor.getUserByName("bob"));
        assertEquals(Arrays.asList("无空间权限设置权限"), add(grant).getMessages());
        // None of the three refused calls restricted the page.
        assertNull(page.getContentPermissionSet("View"));
    }

    @Test
    public void refusesUnknownUsersAndGroups() {
        ResultBean result = add(map(100L, Arrays.asList("alice", "zed"), Arrays.asList("nobody"), Collections.<String>emptyList()));
        assertFalse(result.isSuccess());
        // Each unknown user or group gets its own line ending in a comma, followed by a closing
        // line. The valid name alice is not applied either, as the null View set shows.
        assertEquals(Arrays.asList("查看用户：zed,", "查看用户组：nobody,", "请检查以上信息"), result.getMessages());
        assertNull(page.getContentPermissionSet("View"));
    }
}
