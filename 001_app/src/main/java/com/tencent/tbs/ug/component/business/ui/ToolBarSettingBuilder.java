/*
 * Collects toolbar settings through chained setters and addButton calls and serialises them as one
 * JSON object with the keys posid, enable, btnleft, btnright, content and btnlist. The text fields
 * start as "" and enabled starts as true, so values that were never set still appear in the
 * output.
 */
package com.tencent.tbs.ug.component.business.ui;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

import com.tencent.mtt.external.reader.log.Logger;

public class ToolBarSettingBuilder {
    private String posId="";
    private boolean enabled =true;
    private String btnLeftText="";
    private String btnRightText ="";
    private String content="";
    private final List<ToolbarButton> buttons;
    
    public ToolBarSettingBuilder(String posId) {
        super();
        this.posId = posId;
        buttons = new ArrayList<ToolbarButton>();
    }
    public ToolBarSettingBuilder setEnabled(boolean enabled) {
        this.enabled = enabled;
        return this;
    }
    
    public ToolBarSettingBuilder setBtnRightText(String btnRightText) {
        this.btnRightText = btnRightText;
        return this;
    }
    public ToolBarSettingBuilder setContent(String content) {
        this.content = content;
        return this;
    }
    public ToolBarSettingBuilder setBtnLeftText(String btnLeftText) {
        this.btnLeftText = btnLeftText;
        return this;
    }
    /**
     * Buttons keep their insertion order and duplicates are kept; each one becomes an object with
     * "text" and "type" in btnlist.
     */
    public ToolBarSettingBuilder addButton(String text, int type) {
        ToolbarButton btn = new ToolbarButton(text,type);
        buttons.add(btn);
        return this;
        
    }
    /**
     * Any exception while building the JSON is logged and "" is returned, so an empty string means
     * serialisation failed.
     */
    public String toJson() {
        try {
        JSONObject setting = new JSONObject();
        setting.put("posid", posId);
        setting.put("enable", enabled);
        setting.put("btnleft", btnLeftText);
        setting.put("btnright", btnRightText);
        setting.put("content", content);
        JSONArray btnlist = new JSONArray();
        for(ToolbarButton item:buttons) {
            JSONObject btnobj = new JSONObject();
            btnobj.put("text", item.text);
            btnobj.put("type", item.type);
            btnlist.put(btnobj);
        }
        setting.put("btnlist", btnlist);
        return setting.toString();
        }
        catch(Exception e) {
            Logger.d("ToolBarSettingBuilder", "makeJson: " + e);
        }
        return "";
    }
    /**
     * Leaves posId as "", so the JSON carries an empty "posid".
     */
    public ToolBarSettingBuilder() {
        buttons = new ArrayList<ToolbarButton>();
    }

    
}
