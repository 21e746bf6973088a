/*
 * Turns the schedule service's JSON into list data for the program list. Both methods read a
 * top-level object whose "data" field holds an array of day groups, each with a "date" and its own
 * "data" array of program entries, and they map each entry's fields onto an ItemDetail.
 * parseSchedule returns one flat list that mixes date headers and programs, the shape
 * ProgramItemView renders row by row. parseScheduleGroups instead appends one list per day into a
 * list the caller supplies. A JSONException is logged through AppConfig and stops parsing at that
 * point.
 */
package com.elritia.live.radio.api;

import com.elritia.live.radio.model.ItemDetail;
import com.elritia.live.radio.util.AppConfig;
import com.elritia.live.radio.util.AppTools;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public final class ScheduleParser {

    /**
     * Parse a schedule JSON payload into a flat list in which each day group
     * starts with a date-header item (date info set to true) followed by the
     * programs scheduled for that day.
     */
    public static List parseSchedule (String json) {
        List list = null;
        try {
            JSONObject object = new JSONObject (json);
            String data = object.getString ("data");
            // When AppTools.isNotEmpty rejects data, the method returns null rather than an empty
            // list. It also returns null if the outer object or its data field fails before the
            // list exists.
            if (!AppTools.isNotEmpty (data)) {
                return null;
            }
            list = new ArrayList ();
            JSONArray array = new JSONArray (data);
            // Example: two days, where the first has programs p1 and p2 and the second has p3,
            // give header(date1, position 0), p1(0), p2(1), header(date2, position 1), p3(0). A
            // header's position is its day index, which ProgramItemView maps to the today,
            // tomorrow or another-day icon for 0, 1 and 2.
            for (int k = 0; k < array.length (); k++) {
                JSONObject group = array.getJSONObject (k);
                String strDayView = group.getString ("data");
                String strDate = group.getString ("date");
                ItemDetail detail = new ItemDetail ();
                detail.setTitle (strDate);
                detail.setPosition (k);
                list.add (detail);
                detail.setDateInfo (true);
                // The day's data value must parse as a JSON array. Otherwise the exception ends
                // parsing, and the caller gets the headers and programs added before it.
                JSONArray dayArray = new JSONArray (strDayView);
                for (int i = 0; i < dayArray.length (); i++) {
                    JSONObject jsonObject = dayArray.getJSONObject (i);
                    detail = new ItemDetail ();
                    detail.setDateInfo (false);
                    detail.setIiName (jsonObject.getString ("ii_name"));
                    detail.setEiNicknames (jsonObject.getString ("ei_nicknames"));
                    detail.setStartTime (jsonObject.getString ("if_starttime"));
                    detail.setEndTime (jsonObject.getString ("if_endtime"));
                    detail.setDate (jsonObject.getString ("if_date"));
                    detail.setIiImage (jsonObject.getString ("ii_image"));
                    detail.setEiImage (jsonObject.getString ("ei_image"));
                    detail.setCurrent (jsonObject.getString ("current"));
                    detail.setEiAccount (jsonObject.getString ("ei_account"));
                    detail.setUiId (jsonObject.getString ("ui_id"));
                    detail.setVideo (jsonObject.getString ("if_vedio"));
                    // Program positions restart at 0 within each day.
                    detail.setPosition (i);
                    list.add (detail);
                }
            }

        } catch (JSONException e) {
            AppConfig.logObject (e.toString ());
        }
        return list;
    }

    /**
     * Parse the schedule JSON payload into day-grouped results: the outer
     * data array holds one entry per day, each providing a list of
     * programs scheduled for that day.
     */
    public static void parseScheduleGroups (String json, final List list) {
        try {
            JSONObject object = new JSONObject (json);
            String data = object.getString ("data");
            // Empty data leaves the caller's list unchanged.
            if (AppTools.isNotEmpty (data)) {
                JSONArray array = new JSONArray (data);
                for (int k = 0; k < array.length (); k++) {
                    JSONObject jsonObject = array.getJSONObject (k);
                    String strDayView = jsonObject.getString ("data");
                    String strDate = jsonObject.getString ("date");
                    JSONArray dayArray = new JSONArray (strDayView);
                    List itemList = new ArrayList ();
                    for (int i = 0; i < dayArray.length (); i++) {
                        // The day's date and program text were read above, before jsonObject is
                        // reused for the program entries.
                        jsonObject = dayArray.getJSONObject (i);
                        final ItemDetail detail = new ItemDetail ();
                        detail.setIiName (jsonObject.getString ("ii_name"));
                        detail.setEiNicknames (jsonObject.getString ("ei_nicknames"));
                        detail.setStartTime (jsonObject.getString ("if_starttime"));
                        detail.setEndTime (jsonObject.getString ("if_endtime"));
                        detail.setDate (jsonObject.getString ("if_date"));
                        detail.setIiImage (jsonObject.getString ("ii_image"));
                        detail.setEiImage (jsonObject.getString ("ei_image"));
                        detail.setCurrent (jsonObject.getString ("current"));
                        detail.setEiAccount (jsonObject.getString ("ei_account"));
                        detail.setUiId (jsonObject.getString ("ui_id"));
                        detail.setVideo (jsonObject.getString ("if_vedio"));
                        itemList.add (detail);
                    }
                    // A day is added only once all its entries parse. On an exception, the
                    // caller's list holds the complete days before the failing one.
                    list.add (itemList);
                }
            }
        } catch (JSONException e) {
            AppConfig.logObject (e.toString ());
        }
    }
}
