/*
 * Exposes the property store as JSON REST endpoints under the "properties" path. Four POST
 * endpoints create prefixes and create, update or delete entries. Each of these checks that the
 * current user is a Confluence administrator and that the needed key is present, then passes the
 * body to ServiceProperties. Rejections and exceptions in these endpoints come back as HTTP 200
 * with a message in the ResultBean rather than as an error status. Two GET endpoints read entries
 * by prefix or by full key, make no administrator check, and answer with a server error when the
 * service throws.
 */
package com.drasafen.confluence.properties.rest;

import com.atlassian.confluence.security.PermissionManager;
import com.atlassian.confluence.user.AuthenticatedUserThreadLocal;
import com.atlassian.spring.container.ContainerManager;
import com.drasafen.confluence.properties.beans.PrefixBean;
import com.drasafen.confluence.properties.beans.PropertiesBean;
import com.drasafen.confluence.api.beans.ResultBean;
import com.drasafen.confluence.properties.services.ServiceProperties;

import java.util.ArrayList;
import java.util.List;

import javax.ws.rs.Consumes;
import javax.ws.rs.GET;
import javax.ws.rs.POST;
import javax.ws.rs.Path;
import javax.ws.rs.PathParam;
import javax.ws.rs.Produces;
import javax.ws.rs.core.MediaType;
import javax.ws.rs.core.Response;

import org.apache.commons.lang3.StringUtils;
import org.apache.log4j.Logger;
import org.springframework.beans.factory.annotation.Autowired;

@Path("properties")
@Consumes({ MediaType.APPLICATION_JSON })
@Produces({ MediaType.APPLICATION_JSON })
public class PropertiesResource
{
    protected Logger log         = Logger.getLogger(this.getClass().getName());
    String           contentKey  = "gears.properties";
    
    @Autowired
    private ServiceProperties    serviceProperties;
    // Looked up from the Spring container by bean name when the instance is created, while
    // serviceProperties arrives through the constructor.
    private PermissionManager    permissionManager = (PermissionManager) ContainerManager.getComponent("permissionManager");

    public PropertiesResource(ServiceProperties serviceProperties)
    {
        this.serviceProperties = serviceProperties;
    }

    @POST
    @Path("savePrefix")
    @Consumes(MediaType.APPLICATION_JSON)
    @Produces(MediaType.APPLICATION_JSON)
    public Response savePrefix(PrefixBean prefixBean)
    {
        // Created before the try so the catch block has a bean to attach the exception message to.
        ResultBean resultBean = new ResultBean();
        try
        {
            // Checked before input validation, so a non-administrator gets only the permission
            // message, whatever the body holds.
            if (!this.permissionManager.isConfluenceAdministrator(AuthenticatedUserThreadLocal.get()))
            {
                resultBean.addMessage("需要管理员权限");
                return Response.ok(resultBean).build();
            }
            // A null or empty key is answered with a message here; the service calls trim on the
            // key and needs it non-null.
            if (StringUtils.isEmpty(prefixBean.getKey()))
            {
                resultBean.addMessage("前缀不能为空");
                return Response.ok(resultBean).build();
            }
            // The service's ResultBean replaces the local one; savePrefix returns it with no
            // message, also when the prefix already exists.
            resultBean = this.serviceProperties.savePrefix(prefixBean.getKey());
        }
        catch (Exception e)
        {
            // The stack trace goes to standard error and the message is returned inside a 200
            // response.
            e.printStackTrace();
            resultBean.addMessage(e.getMessage());
        }
        return Response.ok(resultBean).build();
    }
    
    @POST
    @Path("saveProperties")
    @Consumes(MediaType.APPLICATION_JSON)
    @Produces(MediaType.APPLICATION_JSON)
    public Response saveProperties(PropertiesBean propertiesBean)
    {
        ResultBean resultBean = new ResultBean();
        try
        {
            if (!this.permissionManager.isConfluenceAdministrator(AuthenticatedUserThreadLocal.get()))
            {
                resultBean.addMessage("需要管理员权限");
                return Response.ok(resultBean).build();
            }
            // Only pkey is validated; the prefix and value reach the service as sent.
            if (StringUtils.isEmpty(propertiesBean.getPkey()))
            {
                resultBean.addMessage("Key不能为空");
                return Response.ok(resultBean).build();
            }
            // savePropertiesBean adds the key to the prefix's key list when it is new and always
            // writes the value, so this endpoint both creates and overwrites.
            resultBean = this.serviceProperties.savePropertiesBean(propertiesBean);
        }
        catch (Exception e)
        {
            e.printStackTrace();
            resultBean.addMessage(e.getMessage());
        }
        return Response.ok(resultBean).build();
    }
    
    
    @POST
    @Path("updateProperties")
    @Consumes(MediaType.APPLICATION_JSON)
    @Produces(MediaType.APPLICATION_JSON)
    public Response updateProperties(PropertiesBean propertiesBean)
    {
        ResultBean resultBean = new ResultBean();
        try
        {
            if (!this.permissionManager.isConfluenceAdministrator(AuthenticatedUserThreadLocal.get()))
            {
                resultBean.addMessage("需要管理员权限");
                return Response.ok(resultBean).build();
            }
            if (StringUtils.isEmpty(propertiesBean.getPkey()))
            {
                resultBean.addMessage("Key不能为空");
                return Response.ok(resultBean).build();
            }
            // Same service call as saveProperties, so updating a key that is not yet listed adds
            // it instead of failing.
            resultBean = this.serviceProperties.savePropertiesBean(propertiesBean);
        }
        catch (Exception e)
        {
            e.printStackTrace();
            resultBean.addMessage(e.getMessage());
        }
        return Response.ok(resultBean).build();
    }
    
    
    @POST
    @Path("deleteProperties")
    @Consumes(MediaType.APPLICATION_JSON)
    @Produces(MediaType.APPLICATION_JSON)
    public Response deleteProperties(PropertiesBean propertiesBean)
    {
        ResultBean resultBean = new ResultBean();
        try
        {
            if (!this.permissionManager.isConfluenceAdministrator(AuthenticatedUserThreadLocal.get()))
            {
                resultBean.addMessage("需要管理员权限");
                return Response.ok(resultBean).build();
            }
            if (StringUtils.isEmpty(propertiesBean.getPkey()))
            {
                resultBean.addMessage("Key is requested");
                return Response.ok(resultBean).build();
            }
            // Deleting a key that is not listed still removes any value under its built full key
            // and reports no message.
            resultBean = this.serviceProperties.deletePropertiesBean(propertiesBean);
        }
        catch (Exception e)
        {
            e.printStackTrace();
            resultBean.addMessage(e.getMessage());
        }
        return Response.ok(resultBean).build();
    }
    
    @GET
    @Path("prefix/{prefix}")
    public Response queryValuesByPrefix(@PathParam("prefix") String prefix)
    {
        // Starts empty so the variable is set before the call; an exception returns status 500
        // instead of this list.
        List<PropertiesBean> propertiesBeanList =  new ArrayList<PropertiesBean>();
        try
        {
            // An empty prefix yields an empty list, which is returned with status 200.
            propertiesBeanList = this.serviceProperties.queryPropertiesBeanListListBy(prefix);
        }
        catch (Exception e)
        {
            e.printStackTrace();
            return Response.serverError().build();
        }
        return Response.ok(propertiesBeanList).build();
    }
    
    // The path segment must be the whole stored key, for example HKTXPROPERTIESKEY.mail.host for
    // prefix mail and key host.
    @GET
    @Path("fullkey/{fullkey}")
    public Response queryValueByFullkey(@PathParam("fullkey") String fullkey)
    {
        PropertiesBean value = null;
        try
        {
            // When nothing is stored, this returns a bean with all fields null rather than null,
            // so a missing key still gets status 200.
            value = this.serviceProperties.queryValueByFullKey(fullkey);
        }
        catch (Exception e)
        {
            e.printStackTrace();
            return Response.serverError().build();
        }
        return Response.ok(value).build();
    }
}
