/*
 * Serves the watermark REST endpoints. Administrators use the POST endpoints to change settings
 * held by ServiceWatermark: the full bean, per-group and per-space switches, bulk switches for all
 * spaces or all groups, the PDF export type and the new-link option. Pages call GET option to get
 * what to draw for a space and the current viewer. That endpoint loads the stored WaterMarkBean,
 * caches it under a per-space, per-user key, and turns it into a WaterBean with text lines built
 * from the custom text, the viewer's name or IP, and the time. GET space only reports whether the
 * license is valid.
 */
package com.drasafen.confluence.watermark.rest;

import com.atlassian.confluence.security.PermissionManager;
import com.atlassian.confluence.spaces.Space;
import com.atlassian.confluence.spaces.SpaceManager;
import com.atlassian.confluence.user.AuthenticatedUserThreadLocal;
import com.atlassian.confluence.user.ConfluenceUser;
import com.atlassian.plugins.rest.common.security.AnonymousAllowed;
import com.atlassian.spring.container.ContainerManager;
import com.drasafen.confluence.watermark.DateUtils;
import com.drasafen.confluence.watermark.Utils;
import com.drasafen.confluence.watermark.WaterBean;
import com.drasafen.confluence.watermark.WaterMarkBean;
import com.drasafen.confluence.watermark.beans.GroupBean;
import com.drasafen.confluence.api.beans.ResultBean;
import com.drasafen.confluence.watermark.beans.SpaceBean;
import com.drasafen.confluence.watermark.services.GearsLicenseService;
import com.drasafen.confluence.watermark.services.ServiceWatermark;

import java.util.ArrayList;
import java.util.Date;
import java.util.List;

import javax.inject.Inject;
import javax.servlet.http.HttpServletRequest;
import javax.ws.rs.Consumes;
import javax.ws.rs.GET;
import javax.ws.rs.POST;
import javax.ws.rs.Path;
import javax.ws.rs.PathParam;
import javax.ws.rs.Produces;
import javax.ws.rs.core.Context;
import javax.ws.rs.core.MediaType;
import javax.ws.rs.core.Response;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.util.StringUtils;

@Path("/watermark")
@Consumes({MediaType.APPLICATION_JSON})
@Produces({MediaType.APPLICATION_JSON})
public class WatermarkResource {
    
    protected Logger log = LoggerFactory.getLogger(getClass().getName());
    
    // Fetched from the Spring container when the resource is built, not injected. setSpaceManager
    // can replace it, and saveSpace uses whichever instance is set.
    private SpaceManager spaceManager = (SpaceManager) ContainerManager.getComponent("spaceManager");
    
    private PermissionManager permissionManager = (PermissionManager) ContainerManager.getComponent("permissionManager");
    
    private ServiceWatermark serviceWatermark;
    
    private GearsLicenseService gearsLicenseService;

    // ServiceWatermark reads and writes all settings. GearsLicenseService is used only by the
    // space endpoint.
    @Inject
    public WatermarkResource(ServiceWatermark serviceWatermark, GearsLicenseService gearsLicenseService) {
        this.serviceWatermark = serviceWatermark;
        this.gearsLicenseService = gearsLicenseService;
    }
    
    @POST
    @Path("/save")
    @Consumes( { MediaType.APPLICATION_JSON })
    @Produces( { MediaType.APPLICATION_JSON })
    public Response save(WaterMarkBean waterMarkBean) {
    	// Every write endpoint answers HTTP 200. Success means the ResultBean has no message;
    	// refusals, bad input and exceptions show up only as message text.
    	ResultBean resultBean = new ResultBean();
    	try {
    		// getAuthenticatedUser is null for anonymous callers, and that null goes straight to
    		// the administrator check.
    		if(!permissionManager.isConfluenceAdministrator(getAuthenticatedUser())) {
    			resultBean.addMessage("No permission");
    			return Response.ok(resultBean).build();
    		}
    		// The bean from the JSON body goes to the service as received, with no field checks
    		// here.
    		serviceWatermark.saveWaterMarkBean(waterMarkBean);
    	} catch(Exception e) {
    		resultBean.addMessage(e.getMessage());
    		e.printStackTrace();
    	}
    	return Response.ok(resultBean).build();
    }
    
    @POST
    @Path("/savegroup")
    @Consumes( { MediaType.APPLICATION_JSON })
    @Produces( { MediaType.APPLICATION_JSON })
    public Response saveGroup(GroupBean groupBean) {
    	ResultBean resultBean = new ResultBean();
    	try {
    		if(!permissionManager.isConfluenceAdministrator(getAuthenticatedUser())) {
    			resultBean.addMessage("No permission");
    			return Response.ok(resultBean).build();
    		}
    		// The group name and its selected flag come from the JSON body and are passed on
    		// unchecked.
    		String groupname = groupBean.getGroupname();
    		serviceWatermark.saveWaterMarkBeanGroup(groupname, groupBean.isSelected());
    	} catch(Exception e) {
    		resultBean.addMessage(e.getMessage());
    		e.printStackTrace();
    	}
    	return Response.ok(resultBean).build();
    }
    
    @POST
    @Path("/savespace")
    @Consumes( { MediaType.APPLICATION_JSON })
    @Produces( { MediaType.APPLICATION_JSON })
    public Response saveSpace(SpaceBean spaceBean) {
    	ResultBean resultBean = new ResultBean();
    	try {
    		if(!permissionManager.isConfluenceAdministrator(getAuthenticatedUser())) {
    			resultBean.addMessage("No permission");
    			return Response.ok(resultBean).build();
    		}
    		// An id that matches no space returns a message and saves nothing.
    		Long spaceId = spaceBean.getSpaceId();
    		Space space = spaceManager.getSpace(spaceId);
    		if(space == null) {
    			resultBean.addMessage("Not found the space");
    			return Response.ok(resultBean).build();
    		}
    		serviceWatermark.saveWaterMarkBeanSpace(space, spaceBean.isSelected());
    	} catch(Exception e) {
    		resultBean.addMessage(e.getMessage());
    		e.printStackTrace();
    	}
    	return Response.ok(resultBean).build();
    }
    
    @POST
    @Path("/spaceall")
    @Consumes( { MediaType.APPLICATION_JSON })
    @Produces( { MediaType.APPLICATION_JSON })
    public Response saveSpaceAll(@Context HttpServletRequest request) {
    	ResultBean resultBean = new ResultBean();
    	try {
    		if(!permissionManager.isConfluenceAdministrator(getAuthenticatedUser())) {
    			resultBean.addMessage("No permission");
    			return Response.ok(resultBean).build();
    		}
    		// The flag is read from the request parameter, not the JSON body. Only "true" or
    		// "false", in any letter case, is accepted; any other value is refused before the
    		// service is called.
    		String open = Utils.o2s(request.getParameter("open"));
    		//如果不是false或者true，则不操作
    		if(!"true".equalsIgnoreCase(open) && !"false".equalsIgnoreCase(open)) {
    			resultBean.addMessage("Error for parameter");
    			return Response.ok(resultBean).build();
    		}
    		// The value is passed on in lower case, so "TRUE" reaches the service as "true".
    		if(("true").equalsIgnoreCase(open)) {
    			serviceWatermark.openSpaceAll("true");
    		} else {
    			serviceWatermark.openSpaceAll("false");
    		}
    	} catch(Exception e) {
    		resultBean.addMessage(e.getMessage());
    		e.printStackTrace();
    	}
    	return Response.ok(resultBean).build();
    }
    
    @POST
    @Path("/groupall")
    @Consumes( { MediaType.APPLICATION_JSON })
    @Produces( { MediaType.APPLICATION_JSON })
    public Response saveGroupAll(@Context HttpServletRequest request) {
    	ResultBean resultBean = new ResultBean();
    	try {
    		if(!permissionManager.isConfluenceAdministrator(getAuthenticatedUser())) {
    			resultBean.addMessage("No permission");
    			return Response.ok(resultBean).build();
    		}
    		// Same parameter rule as spaceall, applied to all groups: only true or false, ignoring
    		// case, and passed on in lower case.
    		String open = Utils.o2s(request.getParameter("open"));
    		//如果不是false或者true，则不操作
    		if(!"true".equalsIgnoreCase(open) && !"false".equalsIgnoreCase(open)) {
    			resultBean.addMessage("Error for parameter");
    			return Response.ok(resultBean).build();
    		}
    		if(("true").equalsIgnoreCase(open)) {
    			serviceWatermark.openGroupAll("true");
    		} else {
    			serviceWatermark.openGroupAll("false");
    		}
    	} catch(Exception e) {
    		resultBean.addMessage(e.getMessage());
    		e.printStackTrace();
    	}
    	
    	return Response.ok(resultBean).build();
    }
    
    @POST
    @Path("/pdf")
    @Consumes( { MediaType.APPLICATION_JSON })
    @Produces( { MediaType.APPLICATION_JSON })
    public Response savePdf(@Context HttpServletRequest request) {
    	ResultBean resultBean = new ResultBean();
    	try {
    		if(!permissionManager.isConfluenceAdministrator(getAuthenticatedUser())) {
    			resultBean.addMessage("No permission");
    			return Response.ok(resultBean).build();
    		}
    		// The export type is passed to the service as given, with no value check in this
    		// method.
    		String type = Utils.o2s(request.getParameter("pdfexporttype"));
    		serviceWatermark.openPdf(type);
    	} catch(Exception e) {
    		resultBean.addMessage(e.getMessage());
    		e.printStackTrace();
    	}
    	
    	return Response.ok(resultBean).build();
    }
    
    @POST
    @Path("/newlink")
    @Consumes( { MediaType.APPLICATION_JSON })
    @Produces( { MediaType.APPLICATION_JSON })
    public Response newlink(@Context HttpServletRequest request) {
    	ResultBean resultBean = new ResultBean();
    	try {
    		if(!permissionManager.isConfluenceAdministrator(getAuthenticatedUser())) {
    			resultBean.addMessage("No permission");
    			return Response.ok(resultBean).build();
    		}
    		// The open value goes to newLink as given; unlike spaceall and groupall, nothing here
    		// limits it to true or false.
    		String open = Utils.o2s(request.getParameter("open"));
    		serviceWatermark.newLink(open);
    	} catch(Exception e) {
    		resultBean.addMessage(e.getMessage());
    		e.printStackTrace();
    	}
    	
    	return Response.ok(resultBean).build();
    }
    
    @GET
    @Path("/space/{id}")
    @Consumes( { MediaType.APPLICATION_JSON })
    @Produces( { MediaType.APPLICATION_JSON })
    public Response spaceWatermark(@PathParam("id") Long id) {
    	// The response starts as a new WaterBean. It is set closed when the license is invalid or
    	// the check throws; otherwise it returns with WaterBean's own defaults.
    	WaterBean waterBean = new WaterBean();
    	try {
    		//判断授权是否有效，没有就不显示水印
    		Long spaceId = id;
    		if(!gearsLicenseService.isLicenseValid()) {
    			waterBean.setOpen(false);
    			return Response.ok(waterBean).build();
    		}
    		
    	} catch(Exception e) {
    		waterBean.setOpen(false);
			return Response.ok(waterBean).build();
    	}
    	return Response.ok(waterBean).build();
    }
    
    //注意：当没有登录的时候，可以作为匿名用户访问
    @GET
    @Path("/option")
    @Consumes( { MediaType.APPLICATION_JSON })
    @Produces( { MediaType.APPLICATION_JSON })
    @AnonymousAllowed
    public Response option(@Context HttpServletRequest request) {
    	WaterBean waterBean = new WaterBean();
    	// An empty or missing spaceKey returns a closed watermark without touching the cache or
    	// the stored settings.
    	String spaceKey = request.getParameter("spaceKey");
    	try {
    		if(StringUtils.isEmpty(spaceKey)) {
    			waterBean.setOpen(false);
    			return Response.ok(waterBean).build();
    		}
    		
			ConfluenceUser confluenceUser = AuthenticatedUserThreadLocal.get();
			//生成在缓存中保存的关键字，加这个关键字是确保不同用户看到的不同
			String key = "gears.watermark.space_user.watermark." + spaceKey.toLowerCase() + "." + (confluenceUser == null ? "anonymous" : confluenceUser.getName().toLowerCase());
			// Example: space key "DEV" and user name "User1" give the key
			// gears.watermark.space_user.watermark.dev.user1. All anonymous viewers share the
			// suffix anonymous.
			WaterMarkBean waterMarkBean = serviceWatermark.getWatermarkBeanForUserCache(key);
			
			// The bean used from here on is the one getWaterMarkBeanFromBandana returns for this
			// space key and user.
			waterMarkBean = serviceWatermark.getWaterMarkBeanFromBandana(spaceKey, confluenceUser);
			//没有配置就给一个默认的
			if(waterMarkBean == null) {
				// A default bean keeps WaterMarkBean's own open flag, and toWaterBean returns
				// closed unless that flag is true.
				waterMarkBean = new WaterMarkBean();
				//默认显示IP
				waterMarkBean.setShowIp(true);
			}
			
			// What is cached is the source bean, not the built WaterBean. The name, IP and date
			// text are rebuilt on every call.
			waterBean = toWaterBean(waterMarkBean, request);
			
			//将值放到缓存
			serviceWatermark.putWatermarkBeanForUserCache(key, waterMarkBean);	
			log.debug("put the WaterMarkBean to cache");
    		
    	} catch(Exception e) {
    		// Any failure is logged with its stack trace, and the caller still gets HTTP 200 with
    		// a closed watermark.
    		log.error(e.getMessage(), e);
    		waterBean.setOpen(false);
    	}
    	return Response.ok(waterBean).build();
    }
    
    // Builds what the page draws: size, colour, font, rotation and text lines in this order. First
    // comes the custom text or the "watermark.example" key, then a name/IP line if enabled, then
    // the current date and time if enabled. A null or closed bean gives only open=false.
    private WaterBean toWaterBean(WaterMarkBean waterMarkBean, HttpServletRequest request) {
    	WaterBean waterBean = new WaterBean();
    	if(waterMarkBean !=  null && waterMarkBean.isOpen()) {
    		
    		boolean isShowName = waterMarkBean.isShowName();
    		boolean isShowIP = waterMarkBean.isShowIp();
    		boolean isShowDate = waterMarkBean.isShowDate();
    		
    		waterBean.setHeight(Utils.o2i(waterMarkBean.getHeights()));
    		waterBean.setWidth(Utils.o2i(waterMarkBean.getWidths()));
    		
    		waterBean.setTextColor(waterMarkBean.getTextColor());
    		// The font is built as size, then "px", then the font name. For example, a size that
    		// converts to 14 with font serif gives "14px serif".
    		waterBean.setTextFont(Utils.o2i(waterMarkBean.getTextSize()) + "px " + waterMarkBean.getTextFont());
    		waterBean.setTextRotate(Utils.o2i(waterMarkBean.getTextRotate()));
    		
    		List<String> list = new ArrayList<String>();
    		if(StringUtils.hasText(waterMarkBean.getTextShow())) {
    			list.add(Utils.o2s(waterMarkBean.getTextShow()));
    		} else {
    			//默认值
    			list.add("watermark.example");
    		}
    		// Each branch below starts a new buffer, so only the last matching case counts. Name
    		// alone gives the full name, IP alone gives the IP, and both give "Full Name(ip)".
    		StringBuffer textBf = new StringBuffer();
    		if(isShowName) {
    			textBf = new StringBuffer();
    			ConfluenceUser confluenceUser = getAuthenticatedUser();
    			textBf.append(confluenceUser != null ? confluenceUser.getFullName() : "Anonymous");
    		}
    		if(isShowIP) {
    			textBf = new StringBuffer();
    			//优先代理服务器IP
    			textBf.append(request == null ? "" : getRemoteIp(request));
    		}
    		
    		if(isShowName && isShowIP) {
    			textBf = new StringBuffer();
    			ConfluenceUser confluenceUser = getAuthenticatedUser();
    			textBf.append(confluenceUser != null ? confluenceUser.getFullName() : "Anonymous");
    			
    			textBf.append("(").append(request == null ? "" : getRemoteIp(request)).append(")");
    			
    		}
    		// With neither name nor IP enabled the buffer stays empty and no line is added, so the
    		// texts may hold one, two or three entries.
    		if(StringUtils.hasText(textBf.toString())) {
    			list.add(Utils.o2s(textBf.toString()));
    		}
    		
    		if(isShowDate) {
    			list.add(DateUtils.getDateTimeStr(new Date()));
    		}
    		
    		String[] texts = new String[list.size()];
    		for(int i = 0; i < list.size(); i++) {
    			texts[i] = list.get(i);
    		}
    		waterBean.setTexts(texts);
    		
    		// This is always true here, because this branch runs only for an open bean.
    		waterBean.setOpen(waterMarkBean.isOpen());
    	} else {
    		waterBean.setOpen(false);
    	}
    	
    	return waterBean;
    }
    
    // Null when no one is logged in. Callers substitute "Anonymous" or pass the null on.
    private ConfluenceUser getAuthenticatedUser() {
		return AuthenticatedUserThreadLocal.get();
	}
    
    // Builds the viewer's IP text from the socket address and two proxy headers. Examples: no
    // headers gives remoteAddr. Only X-Forwarded-For "B, C" with remote address A gives "A/B".
    // X-Real-IP R with X-Forwarded-For "B, C" gives "R/B". X-Real-IP alone gives R.
    private static String getRemoteIp(HttpServletRequest request) {   
        String remoteAddr = request.getRemoteAddr();   
        String forwarded = request.getHeader("X-Forwarded-For");   
        String realIp = request.getHeader("X-Real-IP");   
  
        String ip = null;   
        if (realIp == null) {   
            if (forwarded == null) {   
                ip = remoteAddr;   
            } else {   
                ip = remoteAddr + "/" + forwarded.split(",")[0];   
            }   
        } else {   
            // Only an exact string match between the two headers returns R alone. A multi-entry
            // X-Forwarded-For never matches, so its first entry is appended after a slash.
            if (realIp.equals(forwarded)) {   
                ip = realIp;   
            } else {   
                if(forwarded != null){   
                    forwarded = forwarded.split(",")[0];   
                    ip = realIp + "/" + forwarded; 
                } else {
                    ip = realIp;
                }   
            }   
        }   
        return ip;   
    }

	public ServiceWatermark getServiceWatermark() {
		return serviceWatermark;
	}
	public void setServiceWatermark(ServiceWatermark serviceWatermark) {
		this.serviceWatermark = serviceWatermark;
	}

	public GearsLicenseService getGearsLicenseService() {
		return gearsLicenseService;
	}

	public void setGearsLicenseService(GearsLicenseService gearsLicenseService) {
		this.gearsLicenseService = gearsLicenseService;
	}

	public SpaceManager getSpaceManager() {
		return spaceManager;
	}

	public void setSpaceManager(SpaceManager spaceManager) {
		this.spaceManager = spaceManager;
	}
    
}
