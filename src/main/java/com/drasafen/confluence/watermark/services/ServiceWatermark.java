/*
 * Keeps the watermark configuration in Bandana under the global Confluence context and decides
 * whether a given space and user should see the watermark. The settings, the chosen space keys,
 * the chosen group names, the all-spaces and all-groups switches, the PDF export rule and the
 * new-link switch each live under their own key. Switches are stored as whatever strings callers
 * pass, and they read back as on only when they equal "true", ignoring case.
 * getWaterMarkBeanFromBandana returns the settings only after both the space check and the user
 * check pass. A separate in-memory map caches beans under a key the caller chooses.
 */
package com.drasafen.confluence.watermark.services;

import com.atlassian.bandana.BandanaManager;
import com.atlassian.confluence.setup.bandana.ConfluenceBandanaContext;
import com.atlassian.confluence.spaces.Space;
import com.atlassian.confluence.user.ConfluenceUser;
import com.atlassian.confluence.user.UserAccessor;
import com.drasafen.confluence.watermark.Utils;
import com.drasafen.confluence.watermark.WaterMarkBean;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

public class ServiceWatermark {

	private static final String KEY_WATERMARK = "gears.watermark.setting";
	private static final String KEY_GROUPS = "gears.watermark.groups";
	private static final String KEY_SPACES = "gears.watermark.spaces";
	private static final String KEY_GROUP_ALL = "gears.watermark.groupall";
	private static final String KEY_SPACE_ALL = "gears.watermark.spaceall";
	private static final String KEY_PDF_EXPORT = "gears.watermark.pdfexport";
	private static final String KEY_NEW_LINK = "gears.watermark.newlink";

	private BandanaManager bandanaManager;
	private UserAccessor userAccessor;
	/**
	 * Held in memory only, so it is lost with the instance; ConcurrentHashMap rejects a null key
	 * or value, so a put with null throws.
	 */
	private Map<String, WaterMarkBean> userCache = new ConcurrentHashMap<String, WaterMarkBean>();

	public ServiceWatermark(BandanaManager bandanaManager, UserAccessor userAccessor) {
		this.bandanaManager = bandanaManager;
		this.userAccessor = userAccessor;
	}

	public void saveWaterMarkBean(WaterMarkBean waterMarkBean) {
		bandanaManager.setValue(new ConfluenceBandanaContext(), KEY_WATERMARK, waterMarkBean);
	}

	/**
	 * 保存的水印设置，没有就给一个关闭的
	 */
	public WaterMarkBean obtainWaterMarkBeanFromBandana() {
		Object obj = bandanaManager.getValue(new ConfluenceBandanaContext(), KEY_WATERMARK);
		return obj == null ? new WaterMarkBean() : (WaterMarkBean) obj;
	}

	/**
	 * 空间和用户都开启时返回水印设置，否则为null
	 */
	public WaterMarkBean getWaterMarkBeanFromBandana(String spaceKey, ConfluenceUser confluenceUser) {
		// Lowercasing matches the keys that saveWaterMarkBeanSpace stores from getLowerKey, so
		// "DEMO" finds "demo"; spaceKey must not be null. When the space is closed, the user check
		// is skipped.
		if(!isOpenSpace(spaceKey.toLowerCase()) || !isOpenUser(confluenceUser)) {
			return null;
		}
		return obtainWaterMarkBeanFromBandana();
	}

	public void saveWaterMarkBeanGroup(String groupname, boolean selected) {
		saveSelected(KEY_GROUPS, groupname, selected);
	}

	public void saveWaterMarkBeanSpace(Space space, boolean selected) {
		saveSelected(KEY_SPACES, space.getLowerKey(), selected);
	}

	public void openGroupAll(String open) {
		bandanaManager.setValue(new ConfluenceBandanaContext(), KEY_GROUP_ALL, open);
	}

	public void openSpaceAll(String open) {
		bandanaManager.setValue(new ConfluenceBandanaContext(), KEY_SPACE_ALL, open);
	}

	public void openPdf(String type) {
		bandanaManager.setValue(new ConfluenceBandanaContext(), KEY_PDF_EXPORT, type);
	}

	public String getPdfExportRule() {
		return Utils.o2s(bandanaManager.getValue(new ConfluenceBandanaContext(), KEY_PDF_EXPORT));
	}

	public void newLink(String open) {
		bandanaManager.setValue(new ConfluenceBandanaContext(), KEY_NEW_LINK, open);
	}

	public boolean isOpenNewLink() {
		return "true".equalsIgnoreCase(Utils.o2s(bandanaManager.getValue(new ConfluenceBandanaContext(), KEY_NEW_LINK)));
	}

	/**
	 * 所有空间开启，或者该空间被选中
	 */
	public boolean isOpenSpace(String lowerKey) {
		if("true".equalsIgnoreCase(Utils.o2s(bandanaManager.getValue(new ConfluenceBandanaContext(), KEY_SPACE_ALL)))) {
			return true;
		}
		return querySelected(KEY_SPACES).contains(lowerKey);
	}

	/**
	 * 所有用户组开启，或者用户属于被选中的用户组
	 */
	public boolean isOpenUser(ConfluenceUser confluenceUser) {
		// The all-groups switch is read before the null check, so an anonymous user sees the
		// watermark when that switch is on and never sees it otherwise.
		if("true".equalsIgnoreCase(Utils.o2s(bandanaManager.getValue(new ConfluenceBandanaContext(), KEY_GROUP_ALL)))) {
			return true;
		}
		if(confluenceUser == null) {
			return false;
		}
		List<String> groupNames = userAccessor.getGroupNames(confluenceUser);
		// Stops at the first chosen group the user belongs to.
		for(String groupname : querySelected(KEY_GROUPS)) {
			if(groupNames.contains(groupname)) {
				return true;
			}
		}
		return false;
	}

	public WaterMarkBean getWatermarkBeanForUserCache(String key) {
		return userCache.get(key);
	}

	public void putWatermarkBeanForUserCache(String key, WaterMarkBean waterMarkBean) {
		userCache.put(key, waterMarkBean);
	}

	private List<String> querySelected(String key) {
		Object obj = bandanaManager.getValue(new ConfluenceBandanaContext(), key);
		// A key with nothing stored yet gives a new empty list, so callers need no null check.
		return obj == null ? new ArrayList<String>() : (List<String>) obj;
	}

	/**
	 * Synchronized, so two saves on this instance cannot interleave their read and write and lose
	 * each other's change.
	 */
	private synchronized void saveSelected(String key, String name, boolean selected) {
		List<String> list = querySelected(key);
		// Removing first keeps each name at most once: saving "a" as selected into [a, b] gives
		// [b, a], and deselecting it gives [b].
		list.remove(name);
		if(selected) {
			list.add(name);
		}
		bandanaManager.setValue(new ConfluenceBandanaContext(), key, list);
	}

}
