package com.elritia.live.radio.api;

import android.util.Log;

import com.elritia.live.radio.model.Category;
import com.elritia.live.radio.model.ProgramInfo;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public final class RadioJsonParser {

    /**
     * Parse the category list returned by the radio service.
     *
     * @return the categories in the order they appear in the response.
     */
    public static List parseCategories (final String json) {
        final List categories = new ArrayList ();
        try {
            JSONArray jsonCategories = new JSONArray (json);
            JSONObject jsonCategory = null;
            for (int ci = 0; ci < jsonCategories.length (); ci++) {
                jsonCategory = jsonCategories.getJSONObject (ci);
                Category c = new Category ();
                // Both keys are required. A missing key ends parsing at that entry.
                c.setCode (jsonCategory.getString ("jt_id"));
                c.setName (jsonCategory.getString ("jt_name"));
                categories.add (c);
            }
        } catch (JSONException e) {
            Log.e ("Parser",e.toString ());
        }
        return categories;
    }

    /**
     * Parse the program list for a category. Each JSON entry becomes a
     * ProgramInfo; the first two entries also get a hard-coded url.
     */
    public static List parseProgramList (final String data) {
        final List resultList = new ArrayList ();
        try {
            JSONArray json = new JSONArray (data);
            JSONObject temp = null;
            for (int ci = 0; ci < json.length (); ci++) {
                temp = json.getJSONObject (ci);
                ProgramInfo pi = new ProgramInfo ();
                // All five keys are required per entry. A missing one stops parsing there.
                pi.setId (temp.getString ("pj_id"));
                pi.setTitle (temp.getString ("pj_name"));
                pi.setFileName (temp.getString ("pj_file_name"));
                pi.setAuthor (temp.getString ("pj_actor"));
                pi.setRadio (temp.getString ("pj_radio"));
                if (ci == 0) {
                    pi.setUrl ("http://dl.sj.91.com/pcsuite/91update/91assistant_v5.1.8.590.exe");
                } else if (ci == 1) {
                    pi.setUrl ("http://zhangmenshiting.baidu.com/data2/music/108215782/14385500158400128.mp3?xcode=10bece8349f4a1d3ca12c0cb17509266cc816ddc4bb4461a");
                } else {
                    // Every entry after the second gets an empty url, never null.
                    pi.setUrl ("");
                }
                resultList.add (pi);
            }
        } catch (JSONException e) {
            Log.e ("Parser",e.toString ());
        }
        return resultList;
    }
}
