/*
 * Turns a JSON array string into BoardBean objects, each with id, name and css_id and, when a
 * modules array is present, a list of ModuleBean entries. Exceptions are caught and printed, and
 * the method returns the boards finished before the failure, or an empty list when the input does
 * not parse. A failure in a board's modules outside the icon block drops that board and every
 * later one.
 */
package com.zenbefen.android.factory;

import android.text.TextUtils;

import com.zenbefen.android.factory.bean.BoardBean;
import com.zenbefen.android.factory.bean.ModuleBean;
import com.zenbefen.android.factory.util.json.JsonUtil;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

public class UserJsonPares {
	public static List<BoardBean> parseBoardBean(String result){
		List<BoardBean> boardBeanList = new ArrayList<BoardBean>();
		try {
			JSONArray mArray = new JSONArray(result);
			int len = mArray.length();
			for (int i = 0; i < len; i++) {
				JSONObject mObject = mArray.getJSONObject(i);
				BoardBean bean = new BoardBean();
				bean.setId(JsonUtil.parseJsonBykey(mObject,"id"));
				bean.setName(JsonUtil.parseJsonBykey(mObject,"name"));
				bean.setCssid(JsonUtil.parseJsonBykey(mObject,"css_id"));
				// Without a modules key, setModuleBeanList is not called and the board keeps its
				// default list.
				JSONArray modules = mObject.has("modules")?mObject.getJSONArray("modules"):null;
				if(modules != null){
					List<ModuleBean> moduleBeanList = new ArrayList<ModuleBean>();
					for(int k = 0; k < modules.length(); k++) {
						JSONObject moduleObject = modules.getJSONObject(k);
						ModuleBean moduleBean = new ModuleBean();
						moduleBean.setId(JsonUtil.parseJsonBykey(moduleObject,"id"));
						moduleBean.setName(JsonUtil.parseJsonBykey(moduleObject,"name"));
						moduleBean.setBrief(JsonUtil.parseJsonBykey(moduleObject,"brief"));
						// link is used if present; url is read only when link gives null or an
						// empty string.
						moduleBean.setOutlink(JsonUtil.parseJsonBykey(moduleObject, "link"));
                        if(TextUtils.isEmpty(moduleBean.getOutlink())){
                            moduleBean.setOutlink(JsonUtil.parseJsonBykey(moduleObject, "url"));
                        }
						// Icon errors are caught per module, so a bad icon loses only force and
						// the icon while the module is still added.
						try {
							if(moduleObject.has("icon")) {
								JSONObject iconObject = moduleObject.getJSONObject("icon");
								if (iconObject != null) {
									moduleBean.setForce(JsonUtil.parseJsonBykey(iconObject, "force"));
									// The icon is host, dir, filepath and filename joined with no
									// separators, so the parts "h", "/d/", "p/" and "f.png" give
									// "h/d/p/f.png".
									String icon_s = "";
									icon_s += JsonUtil.parseJsonBykey(iconObject, "host");
									icon_s += JsonUtil.parseJsonBykey(iconObject, "dir");
									icon_s += JsonUtil.parseJsonBykey(iconObject, "filepath");
									icon_s += JsonUtil.parseJsonBykey(iconObject, "filename");
									moduleBean.setIcon(icon_s);
								}
							}
						} catch (Exception e) {
							e.printStackTrace();
						}
						moduleBeanList.add(moduleBean);
					}
					bean.setModuleBeanList(moduleBeanList);
				}
				boardBeanList.add(bean);
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		return boardBeanList;
	}
}
