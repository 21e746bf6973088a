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
     * ProgramInfo, with the episode's download url from pj_url.
     */
    public static List parseProgramList (final String data) {
        final List resultList = new ArrayList ();
        try {
            JSONArray json = new JSONArray (data);
            JSONObject temp = null;
            for (int ci = 0; ci < json.length (); ci++) {
                temp = json.getJSONObject (ci);
                ProgramInfo pi = new ProgramInfo ();
                // All six keys are required per entry. A missing one stops parsing there.
                pi.setId (temp.getString ("pj_id"));
                pi.setTitle (temp.getString ("pj_name"));
                pi.setFileName (temp.getString ("pj_file_name"));
                pi.setAuthor (temp.getString ("pj_actor"));
                pi.setRadio (temp.getString ("pj_radio"));
                pi.setUrl (temp.getString ("pj_url"));
                resultList.add (pi);
            }
        } catch (JSONException e) {
            Log.e ("Parser",e.toString ());
        }
        return resultList;
    }
}
