/*
 * Reads and rewrites a page's content restrictions of the two types View and Edit, and answers the
 * lookups the REST layer needs before doing so. The add and remove methods each read the page's
 * current user keys and group names per type and change them by the request's lists. They then
 * remove duplicates, turn the results into ContentPermission lists through
 * PagePermissionsActionHelper, and write both types in one setContentPermissions call. Name checks
 * and user resolution go through UserAccessor, and the right to change restrictions is checked as
 * a space permission.
 */
package com.drasafen.confluence.api.services.permission;

import com.atlassian.confluence.core.ContentPermissionManager;
import com.atlassian.confluence.pages.Page;
import com.atlassian.confluence.pages.actions.PagePermissionsActionHelper;
import com.atlassian.confluence.security.ContentPermission;
import com.atlassian.confluence.security.ContentPermissionSet;
import com.atlassian.confluence.security.SpacePermissionManager;
import com.atlassian.confluence.user.AuthenticatedUserThreadLocal;
import com.atlassian.confluence.user.ConfluenceUser;
import com.atlassian.confluence.user.UserAccessor;
import com.atlassian.plugin.spring.scanner.annotation.component.ConfluenceComponent;
import com.atlassian.plugin.spring.scanner.annotation.imports.ConfluenceImport;
import com.atlassian.sal.api.user.UserKey;
import com.atlassian.user.Group;
import com.google.common.collect.ImmutableMap;
import com.drasafen.confluence.api.beans.ResultBean;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

@ConfluenceComponent
public class ServicePermission {
    private static final Logger log = LoggerFactory.getLogger(ServicePermission.class);
    @ConfluenceImport
    private ContentPermissionManager contentPermissionManager;
    private UserAccessor userAccessor;
    private SpacePermissionManager spacePermissionManager;
    /**
     * These strings serve both as the restriction type passed to the page and helper and as the
     * keys of the map written back.
     */
    private static String VIEW = "View";
    private static String EDIT = "Edit";

    public ServicePermission(ContentPermissionManager contentPermissionManager, UserAccessor userAccessor, SpacePermissionManager spacePermissionManager) {
        this.contentPermissionManager = contentPermissionManager;
        this.userAccessor = userAccessor;
        this.spacePermissionManager = spacePermissionManager;
    }

    /**
     * 给页面授权
     */
    public ResultBean addPermissionToPage(ConfluenceUser userGrant, Page page, List<ConfluenceUser> userListView, List<String> groupListView, List<ConfluenceUser> userListEdit, List<String> groupListEdit) {
        ResultBean resultBean = new ResultBean();
        try {
            // A page with no restriction of a type gives null; an empty set stands in so the code
            // below reads empty lists.
            ContentPermissionSet contentPermissionsSetView = page.getContentPermissionSet(VIEW);
            ContentPermissionSet contentPermissionsSetEdit = page.getContentPermissionSet(EDIT);
            if (contentPermissionsSetView == null) {
                contentPermissionsSetView = new ContentPermissionSet();
            }
            if (contentPermissionsSetEdit == null) {
                contentPermissionsSetEdit = new ContentPermissionSet();
            }
            //已经存在
            List<UserKey> userKeyListView = contentPermissionsSetView.getUserKeys();
            List<String> groupKeyListView = contentPermissionsSetView.getGroupNames();
            List<UserKey> userKeyListEdit = contentPermissionsSetEdit.getUserKeys();
            List<String> groupKeyListEdit = contentPermissionsSetEdit.getGroupNames();
            //追加
            for (int i = 0; i < userListView.size(); i++) {
                // Incoming users are appended by key; duplicates of existing entries are allowed
                // here and removed further down.
                userKeyListView.add(userListView.get(i).getKey());
            }
            for (int i = 0; i < groupListView.size(); i++) {
                groupKeyListView.add(groupListView.get(i));
            }

            for (int i = 0; i < userListEdit.size(); i++) {
                userKeyListEdit.add(userListEdit.get(i).getKey());
            }
            for (int i = 0; i < groupListEdit.size(); i++) {
                groupKeyListEdit.add(groupListEdit.get(i));
            }

            //去重复
            if (!userKeyListView.isEmpty() || !groupKeyListView.isEmpty()) {
                // Only when view has at least one user or group, edit holders are copied into view
                // so that anyone who may edit may also view; e.g. view {a} and edit {b} become
                // view {a, b}. If view has no users and no groups, it stays empty.
                userKeyListView.addAll(userKeyListEdit);
                groupKeyListView.addAll(groupKeyListEdit);
            }
            // Passing each list through a HashSet drops duplicate keys and names; the order of
            // entries is not kept.
            Set<UserKey> setUsers = new HashSet(userKeyListView);
            userKeyListView = new ArrayList(setUsers);
            setUsers.clear();
            Set<String> setGroup = new HashSet(groupKeyListView);
            groupKeyListView = new ArrayList(setGroup);
            setGroup.clear();

            setUsers = new HashSet(userKeyListEdit);
            userKeyListEdit = new ArrayList(setUsers);
            setUsers.clear();

            setGroup = new HashSet(groupKeyListEdit);
            groupKeyListEdit = new ArrayList(setGroup);
            setGroup.clear();

            // The granting user and the user accessor go to the helper that builds the
            // ContentPermission objects.
            PagePermissionsActionHelper permissionsHelper = new PagePermissionsActionHelper(userGrant, userAccessor);

            // User keys are handed over as their string values via toUserList.
            final List<ContentPermission> viewPermissions = permissionsHelper.createPermissions(VIEW, groupKeyListView, toUserList(userKeyListView));
            final List<ContentPermission> editPermissions = permissionsHelper.createPermissions(EDIT, groupKeyListEdit, toUserList(userKeyListEdit));
            // Both types are written in one call, so an Edit change always goes together with the
            // recomputed View list.
            contentPermissionManager.setContentPermissions(ImmutableMap.of(VIEW, viewPermissions, EDIT, editPermissions), page);
        } catch (Exception e) {
            // Failures are reported as a message on the returned bean rather than thrown, so
            // callers must read the bean.
            resultBean.addMessage(e.getMessage());
            log.debug(e.getMessage());
            e.printStackTrace();
        }
        return resultBean;
    }

    /**
     * 删除页面权限
     */
    public ResultBean removePermissionToPage(ConfluenceUser userGrant, Page page, List<ConfluenceUser> userListView, List<String> groupListView, List<ConfluenceUser> userListEdit, List<String> groupListEdit) {
        ResultBean resultBean = new ResultBean();
        try {
            ContentPermissionSet contentPermissionsSetView = page.getContentPermissionSet(VIEW);
            ContentPermissionSet contentPermissionsSetEdit = page.getContentPermissionSet(EDIT);
            if (contentPermissionsSetView == null) {
                contentPermissionsSetView = new ContentPermissionSet();
            }
            if (contentPermissionsSetEdit == null) {
                contentPermissionsSetEdit = new ContentPermissionSet();
            }
            //已经存在
            List<UserKey> userKeyListView = contentPermissionsSetView.getUserKeys();
            List<String> groupKeyListView = contentPermissionsSetView.getGroupNames();

            List<UserKey> userKeyListEdit = contentPermissionsSetEdit.getUserKeys();
            List<String> groupKeyListEdit = contentPermissionsSetEdit.getGroupNames();
            // A user or group taken out of view is also taken out of edit, while removal from edit
            // leaves view as it is; e.g. view {a, b} and edit {b}, with b removed from view, give
            // view {a} and edit {}.
            for (int i = 0; i < userListView.size(); i++) {
                // List.remove(Object) drops only the first equal entry, and a name that is not
                // present is ignored.
                userKeyListView.remove(userListView.get(i).getKey());
                userKeyListEdit.remove(userListView.get(i).getKey());
            }
            for (int i = 0; i < groupListView.size(); i++) {
                groupKeyListView.remove(groupListView.get(i));
                groupKeyListEdit.remove(groupListView.get(i));
            }
            for (int i = 0; i < userListEdit.size(); i++) {
                userKeyListEdit.remove(userListEdit.get(i).getKey());
            }
            for (int i = 0; i < groupListEdit.size(); i++) {
                groupKeyListEdit.remove(groupListEdit.get(i));
            }
            //去重复
            Set<UserKey> setUsers1 = new HashSet(userKeyListView);
            // Duplicates are dropped after the removals, as in addPermissionToPage, and the order
            // is not kept.
            userKeyListView = new ArrayList(setUsers1);
            setUsers1.clear();

            Set<String> setGroup = new HashSet(groupKeyListView);
            groupKeyListView = new ArrayList(setGroup);
            setGroup.clear();

            setUsers1 = new HashSet(userKeyListEdit);
            userKeyListEdit = new ArrayList(setUsers1);
            setUsers1.clear();

            setGroup = new HashSet(groupKeyListEdit);
            groupKeyListEdit = new ArrayList(setGroup);
            setGroup.clear();

            PagePermissionsActionHelper permissionsHelper = new PagePermissionsActionHelper(userGrant, userAccessor);

            final List<ContentPermission> viewPermissions = permissionsHelper.createPermissions(VIEW, groupKeyListView, toUserList(userKeyListView));
            final List<ContentPermission> editPermissions = permissionsHelper.createPermissions(EDIT, groupKeyListEdit, toUserList(userKeyListEdit));
            // Unlike adding, removal does not copy edit holders into view before writing.
            contentPermissionManager.setContentPermissions(ImmutableMap.of(VIEW, viewPermissions, EDIT, editPermissions), page);
        } catch (Exception e) {
            resultBean.addMessage(e.getMessage());
            log.debug(e.getMessage());
            e.printStackTrace();
        }
        return resultBean;
    }

    /**
     * 页面设置可以所人查看和编辑.
     */
    public ResultBean allPermissionToPage(ConfluenceUser grantUser, Page page) {
        ResultBean resultBean = new ResultBean();
        try {
            // Empty lists for both types are written in place of whatever user and group entries
            // the page had for View and Edit.
            final List<ContentPermission> viewPermissions = new ArrayList<>();
            final List<ContentPermission> editPermissions = new ArrayList<>();
            contentPermissionManager.setContentPermissions(ImmutableMap.of(VIEW, viewPermissions, EDIT, editPermissions), page);
        } catch (Exception e) {
            resultBean.addMessage(e.getMessage());
            log.debug(e.getMessage());
            e.printStackTrace();
        }
        return resultBean;
    }

    /**
     * 判断是否能设置空间权限
     */
    public boolean haveGrantPermission(Page page, ConfluenceUser confluenceUser) {
        // The right checked is the SETPAGEPERMISSIONS permission of the page's space, not anything
        // on the page itself.
        return spacePermissionManager.hasPermission("SETPAGEPERMISSIONS", page.getSpace(), confluenceUser);
    }


    /**
     * Returns the group names that do not resolve, each followed by a comma, e.g. ["dev","qa"]
     * with qa unknown gives "qa,". An empty list, or one where every group is found, gives an
     * empty string.
     */
    public String checkGroup(List<String> list) {
        StringBuffer stringBuffer = new StringBuffer();
        for (String str : list) {
            Group group = userAccessor.getGroup(str);
            if (group == null) {
                stringBuffer.append(str).append(",");
            }
        }
        return stringBuffer.toString();
    }

    /**
     * Works like checkGroup but looks names up as usernames, so callers treat any non-empty result
     * as a failure.
     */
    public String checkUser(List<String> list) {
        StringBuffer stringBuffer = new StringBuffer();
        for (String str : list) {
            ConfluenceUser user = userAccessor.getUserByName(str);
            if (user == null) {
                stringBuffer.append(str).append(",");
            }
        }
        return stringBuffer.toString();
    }

    /**
     * Keeps one entry per name, in order; a name with no user adds null. doGrant calls this only
     * after checkUser has found every name.
     */
    public List<ConfluenceUser> getUserList(List<String> usernameList) {
        List<ConfluenceUser> userList = new ArrayList<>();
        for (int i = 0; i < usernameList.size(); i++) {
            ConfluenceUser confluenceUser = userAccessor.getUserByName(usernameList.get(i));
            userList.add(confluenceUser);
        }
        return userList;
    }

    /**
     * Joins group names with a comma after each, e.g. ["a","b"] gives "a,b,"; null or empty input
     * gives an empty string.
     */
    private String toGroupStrings(List<String> lists) {
        StringBuffer stringBuffer = new StringBuffer();
        if (lists == null || lists.size() == 0) {
            return stringBuffer.toString();
        }
        for (String str : lists) {
            stringBuffer.append(str).append(",");
        }
        return stringBuffer.toString();
    }

    /**
     * Converts keys to their string values in order, the form createPermissions takes here.
     */
    private List<String> toUserList(List<UserKey> listUser) {
        List<String> list = new ArrayList<>();
        for (UserKey user : listUser) {
            list.add(user.getStringValue());
        }
        return list;
    }

    /**
     * Joins the string values of user keys the same way toGroupStrings joins group names.
     */
    private String toUserStrings(List<UserKey> lists) {
        StringBuffer stringBuffer = new StringBuffer();
        if (lists == null || lists.size() == 0) {
            return stringBuffer.toString();
        }
        for (UserKey user : lists) {
            stringBuffer.append(user.getStringValue()).append(",");
        }
        return stringBuffer.toString();
    }

    /**
     * Returns the user bound to the current request thread; doGrant treats a null result as no
     * logged-in user.
     */
    public ConfluenceUser getAuthenticatedUser() {
        return AuthenticatedUserThreadLocal.get();
    }

}
