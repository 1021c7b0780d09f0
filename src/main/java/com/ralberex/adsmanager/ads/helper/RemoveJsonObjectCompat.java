/*
 * Builds, on an AsyncTask background thread, a new JSONArray holding the JSONObjects of a given
 * array except the one at a given position. The array and index come from the constructor, and the
 * arrays passed to execute are ignored.
 */
package com.ralberex.adsmanager.ads.helper;

import android.os.AsyncTask;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

public class RemoveJsonObjectCompat extends AsyncTask<JSONArray, JSONArray, JSONArray> {

    private JSONArray jsonArray;
    private int index;

    public RemoveJsonObjectCompat(int i, JSONArray jsonArray) {
        this.jsonArray = jsonArray;
        index = i;
    }

    @Override
    protected JSONArray doInBackground(JSONArray... jsonArrays) {
        return removeJsonObject(index,jsonArray);
    }

    private JSONArray removeJsonObject(int index, JSONArray inputArray) {
        List<JSONObject> list = asList(inputArray);
        // The index counts only object entries, since asList drops non-objects: in [a, 5, b] index
        // 1 removes b. An index outside the list throws IndexOutOfBoundsException on the
        // background thread.
        list.remove(index);
        JSONArray outputArray= new JSONArray();
        // The input array is only read, never modified; the result is a new array.
        for(JSONObject obj : list)
        {
            outputArray.put(obj);
        }
        return outputArray;
    }

    private List<JSONObject> asList(JSONArray array) {
        int len = array.length();
        List<JSONObject> list = new ArrayList<JSONObject>(len);
        for (int i = 0; i < len; i++) {
            JSONObject obj = array.optJSONObject(i);
            if (obj != null) {
                list.add(obj);
            }
        }
        return list;
    }
}
