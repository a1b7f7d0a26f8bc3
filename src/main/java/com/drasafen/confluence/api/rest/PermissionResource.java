/*
 * Exposes three POST endpoints that change a page's view and edit restrictions: add named users
 * and groups, remove them, or clear them all. Each endpoint passes the request body and an
 * operation word to doGrant. doGrant checks the page, the caller and every name before it calls
 * ServicePermission. Failures never change the HTTP status: every path returns 200 with a
 * ResultBean whose messages describe what went wrong.
 */
package com.drasafen.confluence.api.rest;

import com.atlassian.confluence.pages.Page;
import com.atlassian.confluence.pages.PageManager;
import com.atlassian.confluence.user.AuthenticatedUserThreadLocal;
import com.atlassian.confluence.user.ConfluenceUser;
import com.atlassian.plugins.rest.common.security.AnonymousAllowed;
import com.drasafen.confluence.api.beans.PermssionMap;
import com.drasafen.confluence.api.beans.ResultBean;
import com.drasafen.confluence.api.services.permission.ServicePermission;

import java.util.List;

import javax.ws.rs.Consumes;
import javax.ws.rs.POST;
import javax.ws.rs.Path;
import javax.ws.rs.Produces;
import javax.ws.rs.core.MediaType;
import javax.ws.rs.core.Response;

import org.apache.commons.lang3.StringUtils;
import org.apache.log4j.Logger;

/**
 * Anonymous requests are let through at the REST layer; doGrant turns away a caller with no
 * logged-in user.
 */
@Path("permission")
@Consumes({MediaType.APPLICATION_JSON})
@Produces({MediaType.APPLICATION_JSON})
@AnonymousAllowed
public class PermissionResource {
    protected Logger log = Logger.getLogger(this.getClass().getName());

    private PageManager pageManager;
    private ServicePermission servicePermission;

    public PermissionResource(PageManager pageManager, ServicePermission servicePermission) {
        this.pageManager = pageManager;
        this.servicePermission=servicePermission;
    }


    // Adds the listed users and groups to the page's existing view and edit entries.
    @POST
    @Path("page/add")
    @Consumes({MediaType.APPLICATION_JSON})
    @Produces({MediaType.APPLICATION_JSON})
    public Response grantPermission(PermssionMap permssionMap) {
        // This fresh bean is returned only when doGrant throws before its result is assigned.
        ResultBean resultBean=new ResultBean();
        try {
            resultBean=doGrant(permssionMap,"add");
        } catch (Exception e) {
            resultBean.addMessage(e.getMessage());
            e.printStackTrace();
        }
        return Response.ok(resultBean).build();
    }

    // Takes the listed names out of the page's entries; a name removed from view is also removed
    // from edit.
    @POST
    @Path("page/remove")
    @Consumes({MediaType.APPLICATION_JSON})
    @Produces({MediaType.APPLICATION_JSON})
    public Response removePermission(PermssionMap permssionMap) {
        ResultBean resultBean=new ResultBean();
        try {
            resultBean=doGrant(permssionMap,"remove");
        } catch (Exception e) {
            resultBean.addMessage(e.getMessage());
            e.printStackTrace();
        }
        return Response.ok(resultBean).build();
    }

    // Clears all view and edit entries of the page. The lists in the body are still validated, so
    // they must name existing users and groups or be empty.
    @POST
    @Path("page/none")
    @Consumes({MediaType.APPLICATION_JSON})
    @Produces({MediaType.APPLICATION_JSON})
    public Response removeAllPermission(PermssionMap permssionMap) {
        ResultBean resultBean=new ResultBean();
        try {
            resultBean=doGrant(permssionMap,"none");
        } catch (Exception e) {
            resultBean.addMessage(e.getMessage());
            e.printStackTrace();
        }
        return Response.ok(resultBean).build();
    }

    // Checks run in a fixed order, and each failure returns at once with a message. The page must
    // exist, a user must be logged in, that user must hold the space's page-permission right, and
    // every name in the four lists must resolve.
    private ResultBean  doGrant(PermssionMap permssionMap,String type){
        ResultBean resultBean=new ResultBean();
        try {
            Long pageId = permssionMap.getPageId();
            Page page = pageManager.getPage(pageId);
            if(page==null){
                    resultBean.addMessage("找不到页面："+pageId);
                return  resultBean;
            }

            // A null user here means no one is logged in; that case gets the same message as a
            // missing space right.
            ConfluenceUser confluenceUser = AuthenticatedUserThreadLocal.get();
            if(confluenceUser==null){
                resultBean.addMessage("无空间权限设置权限");
                return resultBean;
            }
            boolean havePermission = servicePermission.haveGrantPermission(page, confluenceUser);
            if (!havePermission) {
                resultBean.addMessage("无空间权限设置权限");
                return  resultBean;
            }
            // All four lists are checked before any result is judged, so one response reports
            // every unknown name. Each check returns the missing names with a trailing comma, e.g.
            // "bob," for ["alice","bob"] when only alice exists.
            String checkUserListView = servicePermission.checkUser(permssionMap.getUsernameListView());
            String checkUserListEdit = servicePermission.checkUser(permssionMap.getUsernameListEdit());
            String checkGroupListView = servicePermission.checkGroup(permssionMap.getGroupListView());
            String checkGroupListEdit = servicePermission.checkGroup(permssionMap.getGroupListEdit());
            if(StringUtils.isNotEmpty(checkUserListView)){
                resultBean.addMessage("查看用户："+checkUserListView);
            }
            if(StringUtils.isNotEmpty(checkUserListEdit)){
                resultBean.addMessage("编辑用户："+checkUserListEdit);
            }
            if(StringUtils.isNotEmpty(checkGroupListView)){
                resultBean.addMessage("查看用户组："+checkGroupListView);
            }
            if(StringUtils.isNotEmpty(checkGroupListEdit)){
                resultBean.addMessage("编辑用户组："+checkGroupListEdit);
            }

            // The closing hint is added only when the bean already reports failure, and nothing is
            // written to the page in that case.
            if(!resultBean.isSuccess()){
                resultBean.addMessage("请检查以上信息");
                return resultBean;
            }

            // Usernames are resolved to user objects only after validation; groups stay as plain
            // names.
            List<ConfluenceUser> confluenceUserListView = servicePermission.getUserList(permssionMap.getUsernameListView());
            List<ConfluenceUser> confluenceUserListEdit = servicePermission.getUserList(permssionMap.getUsernameListEdit());
            // The operation word is matched ignoring case; any other word matches no branch and
            // returns the bean without changing the page.
            if("add".equalsIgnoreCase(type)){
                resultBean = servicePermission.addPermissionToPage(confluenceUser, page, confluenceUserListView, permssionMap.getGroupListView(), confluenceUserListEdit, permssionMap.getGroupListEdit());
            }else if("remove".equalsIgnoreCase(type)){
                resultBean = servicePermission.removePermissionToPage(confluenceUser, page, confluenceUserListView, permssionMap.getGroupListView(), confluenceUserListEdit, permssionMap.getGroupListEdit());
            }else if("none".equalsIgnoreCase(type)){
                resultBean=servicePermission.allPermissionToPage(confluenceUser, page);
            }

        } catch (Exception e) {
            resultBean.addMessage(e.getMessage());
            e.printStackTrace();
        }
        return resultBean;
    }

}
