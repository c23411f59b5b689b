/*
 * Builds the list of contact types in a fixed order: wechat, facebook, whatsapp. Each entry is a
 * map with a type key and a display name. Names are Chinese only when language equals zh-CN
 * exactly, otherwise English, and WhatsApp keeps one name for both.
 */
package app.contact;

import java.util.ArrayList;
import java.util.HashMap;

public class ContactTypes {
	
	public static ArrayList<HashMap<String, Object>> getContactTypes(String language) {
		ArrayList<HashMap<String, Object>> contactlist = new ArrayList<HashMap<String, Object>>();

		HashMap<String, Object> type = new HashMap<String, Object>();
		type.put("type", "wechat");
		if(language.equals("zh-CN")){
			type.put("name", "微信号");
		}else{
			type.put("name", "Wechat ID");
		}
		contactlist.add(type);

		type = new HashMap<String, Object>();
		type.put("type", "facebook");
		if(language.equals("zh-CN")){
			type.put("name", "脸书号");
		}else{
			type.put("name", "Facebook ID");
		}
		contactlist.add(type);

		type = new HashMap<String, Object>();
		type.put("type", "whatsapp");
		type.put("name", "WhatsApp");
		contactlist.add(type);

		return contactlist;
	}

}
