/*
 * Lookup table from eleven fixed string keys to activity classes. The constructor fills it once,
 * and getInstance creates one shared instance on first use. getMapping returns the class for a
 * key, or null if the key is not in the table.
 */
package com.zaldario.zeropay.bean;

import com.zaldario.zeropay.activity.main.ADActivity;
import com.zaldario.zeropay.activity.main.AppStoreActivity;
import com.zaldario.zeropay.activity.main.AwardActivity;
import com.zaldario.zeropay.activity.main.CommonPlayer;
import com.zaldario.zeropay.activity.main.InvestigationActivity;
import com.zaldario.zeropay.activity.main.PlayerActivity;
import com.zaldario.zeropay.activity.main.RecordActivity;
import com.zaldario.zeropay.activity.main.RedPacketActivity;
import com.zaldario.zeropay.activity.main.SignInActivity;
import com.zaldario.zeropay.activity.main.TravelListActivity;
import com.zaldario.zeropay.activity.main.WriteTravelActivity;

import java.util.HashMap;
import java.util.Map;

public class JumpToMapping {
    /**
     * Stays null until the first getInstance call, then holds the table that later calls reuse.
     */
    public static JumpToMapping instance;

    public Map<String, Class> map;

    public JumpToMapping() {
        // Keys must match exactly and are case-sensitive. For example, "video" yields
        // PlayerActivity, while "Video" yields null.
        map = new HashMap<>();
        map.put("video", PlayerActivity.class);
        map.put("writeTravel", WriteTravelActivity.class);
        map.put("award", AwardActivity.class);
        map.put("travelList", TravelListActivity.class);
        map.put("record", RecordActivity.class);
        map.put("appStore", AppStoreActivity.class);
        map.put("investigation", InvestigationActivity.class);
        map.put("clock", SignInActivity.class);
        map.put("commVideo", CommonPlayer.class);
        map.put("red_packet", RedPacketActivity.class);
        map.put("ad", ADActivity.class);
    }

    public static JumpToMapping getInstance() {
        if (instance == null) {
            instance = new JumpToMapping();
        }
        return instance;
    }

    /**
     * Returns null for any key not put in the constructor, including a null key, because HashMap
     * allows a null lookup.
     */
    public Class getMapping(String key) {
        return map.get(key);
    }


}
