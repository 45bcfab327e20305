/*
 * Builds two fixed label lists, game types and topics, as JSON arrays. Each is then converted to a
 * list of single-entry maps under the key text.
 */
package com.priravex.twomonth.aybox.utils;

import org.json.JSONArray;
import org.json.JSONException;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/*
* 游戏类型与题材，筛选编号依次排在 新游 0、推荐 1 之后
* */
public class Constans {
    public static JSONArray jsonArray_type = new JSONArray().put("角色扮演").put("动作").put("策略").put("休闲").put("卡牌");
    /**
     * With five types numbered 2 to 6, the first topic gets filter number 7.
     */
    public static JSONArray jsonArray_ticai = new JSONArray().put("仙侠").put("武侠").put("三国").put("魔幻");
    /**
     * Static initialisers run top to bottom, so the arrays above must stay declared before these
     * lines read them.
     */
    public static List<Map<String, Object>> list_type = toList(jsonArray_type);
    public static List<Map<String, Object>> list_ticai = toList(jsonArray_ticai);

    private static List<Map<String, Object>> toList(JSONArray jsonArray) {
        List<Map<String, Object>> list = new ArrayList<>();
        for (int i = 0; i < jsonArray.length(); i++) {
            Map<String, Object> map = new HashMap<String, Object>();
            try {
                map.put("text", jsonArray.getString(i));
            } catch (JSONException e) {
                e.printStackTrace();
            }
            list.add(map);
        }
        return list;
    }
}
