/*
 * Fetches recommended videos for a home-screen widget from a remote interface, one page at a time,
 * and starts image downloads for them. onHandleIntent first requests a one-item page to learn the
 * total count. It derives the page count with a page size of 7, advances a page index kept in the
 * "widget_page" shared preferences, and requests that page. parserJson turns each entry into a
 * WidgetVideoInfo and passes the list to asyncFetchImage. After each cycle a new thread sleeps 10
 * seconds and calls onHandleIntent again, so the cycle repeats.
 */
package com.dalnorix.ui.haier;

import android.app.IntentService;
import android.content.ComponentName;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.AsyncTask;
import android.util.Log;

import java.io.IOException;
import java.io.InputStream;
import java.net.URL;
import java.util.ArrayList;
import java.util.List;

import org.apache.http.HttpEntity;
import org.apache.http.HttpResponse;
import org.apache.http.client.HttpClient;
import org.apache.http.client.methods.HttpGet;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.util.EntityUtils;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class WidgetService extends IntentService {
    /**
     * Used both as the requested page size and as the most images fetched per page.
     */
    private static final int pageSize = 7;

    public WidgetService() {
        super("WidgetService");
    }

    private void asyncFetchImage(final List<WidgetVideoInfo> infos) {
        // Makes at most seven downloads per call. A shorter list gets one download per entry.
        int num = Math.min(pageSize, infos.size());
        for (int i = 0; i < num; i++) {
            final int index = i;
            AsyncTask<String, Void, Bitmap> asyncTask = new AsyncTask<String, Void, Bitmap>() {
                @Override
                protected Bitmap doInBackground(String... params) {
                    // Stays null if opening, reading or decoding fails (decodeStream also returns
                    // null for data it cannot decode). The error is logged and onPostExecute still
                    // runs with null.
                    Bitmap bitmap = null;
                    String urlString = params[0];
                    try {
                        URL url = new URL(urlString);
                      /* open the url connection */
                        InputStream in = url.openStream();
                        try {
                            bitmap = BitmapFactory.decodeStream(in);
                        } finally {
                            in.close();
                        }

                    } catch (Exception e) {
                        Log.e("Error", String.valueOf(e.getMessage()));
                        e.printStackTrace();
                    }
                    return bitmap;
                }

                @Override
                protected void onPostExecute(Bitmap bitmap) {
                    Intent intent = new Intent();
                    intent.putExtra("video_info", infos.get(index));
                    ComponentName provider = new ComponentName(WidgetService.this, OttWidgetProvider.class);
                }
            };
            // Index 3 is the fourth URL, video_img_url_4, as filled by getVideoImageUrls.
            asyncTask.execute(infos.get(i).video_img_list[3]);
        }
    }

    private int getTotalCount() {
        int totalCount=0;
        // Returns 0 when the request or the JSON parsing fails, and onHandleIntent then counts
        // zero pages.
        try {
            HttpClient client = new DefaultHttpClient();
            // With PageSize=1, only the video_total_count field of this response is used.
            HttpGet get = new HttpGet("http://interface.media-portal.example/mgtv/FactoryIndex?" +
                    "Func=GetRecommendHome&PageSize=1");
            HttpResponse response = client.execute(get);
            HttpEntity entity = response.getEntity();
            String responseString = EntityUtils.toString(entity);
            JSONObject jsonObject = new JSONObject(responseString);
            totalCount = jsonObject.getInt("video_total_count");

        } catch (IOException e) {
            e.printStackTrace();
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return totalCount;
    }

    private boolean parserJson(JSONObject resp) {
        boolean isSuccess = false;
        List<WidgetVideoInfo> widgetVideoInfos = new ArrayList<>();
        try {

            String src_identification = resp.getString("src_identification");
            int version_time = resp.getInt("version_time");
            int video_total_count = resp.getInt("video_total_count");
            int video_count = resp.getInt("video_count");
            JSONArray video_infos = resp.getJSONArray("video_infos");
            // Loops to video_count, not to the array length. If video_count is larger than the
            // number of entries, or any required key is missing, a JSONException ends the whole
            // page: false is returned and no image is fetched.
            for (int i = 0; i < video_count; i++) {
                JSONObject jsonObject = (JSONObject) video_infos.get(i);
                WidgetVideoInfo info = new WidgetVideoInfo();
                info.video_id = jsonObject.getString("video_id");
                info.video_name = jsonObject.getString("video_name");
                info.video_kind = JSONArrayToStringArray((JSONArray) jsonObject.get("video_kind"));
                info.video_ui_style = jsonObject.getInt("video_ui_style");
                info.video_img_list = getVideoImageUrls((JSONObject) jsonObject.get("video_img_list"));
                info.video_actors = JSONArrayToStringArray((JSONArray) jsonObject.get("video_actors"));
                info.video_duration = jsonObject.getInt("video_duration");
                info.video_director = JSONArrayToStringArray((JSONArray) jsonObject.get("video_director"));
                info.video_description = jsonObject.getString("video_description");

                info.video_desc = jsonObject.getString("video_desc");

                widgetVideoInfos.add(info);
                Intent intent = new Intent();
                intent.putExtra("video_info", info);
                ComponentName provider = new ComponentName(WidgetService.this, OttWidgetProvider.class);
            }
            // Reached only when every entry has parsed.
            asyncFetchImage(widgetVideoInfos);

            isSuccess = true;
        } catch (JSONException e) {
            e.printStackTrace();
        }

        return isSuccess;
    }

    public String[] JSONArrayToStringArray(JSONArray array) {
        // One slot per JSON element. A slot whose getString fails is left null, and the remaining
        // slots are still filled.
        String[] func = new String[array.length()];
        for (int i = 0; i < array.length(); i++) {
            try {
                String func1 = array.getString(i);
                func[i] = func1;
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
        return func;
    }

    public String[] getVideoImageUrls(JSONObject object) {
        // Sized by the object's key count. Slot k-1 receives video_img_url_k, and the first
        // missing key stops the filling, leaving later slots null.
        String[] func = new String[object.length()];

        try {
            func[0] = object.getString("video_img_url_1");
            func[1] = object.getString("video_img_url_2");
            func[2] = object.getString("video_img_url_3");
            func[3] = object.getString("video_img_url_4");
            func[4] = object.getString("video_img_url_5");

        } catch (JSONException e) {
            e.printStackTrace();
        }
        return func;
    }


    @Override
    public void onCreate() {
        super.onCreate();
        Log.d("lx", "WidgetService----onCreate");
    }

    @Override
    protected void onHandleIntent(Intent intent) {
        // 从接口获取数据
        Log.d("lx", "WidgetService----onHandleIntent");
        int totalCount = getTotalCount();
        Log.d("lx","totalCount="+totalCount);
        // Ceiling division. A totalCount of 15 gives 15/7 = 2, plus 1 for the remainder, so
        // pageCount is 3. A totalCount of 14 gives exactly 2.
        int pageCount = totalCount/pageSize+(totalCount%pageSize==0?0:1);
        int currentPage = getSharedPreferences("widget_page", MODE_PRIVATE).getInt("currentPage", 0);
        // Starting from the stored default 0 with pageCount 3, the cycles request pages 1, 2 and
        // 3, then 0 once 3 <= 3, then 1 again. A totalCount of 0 keeps the index at 0.
        if(pageCount<=currentPage)
            currentPage = 0;
        else
            currentPage++;
        // commit() writes synchronously, so the index is saved before the next cycle reads it.
        getSharedPreferences("widget_page", MODE_PRIVATE).edit().putInt("currentPage", currentPage).commit();
        String url = String.format("http://interface.media-portal.example/mgtv/FactoryIndex?Func=GetRecommendHome" +
                "&PageSize=%d&PageNo=%d", pageSize,currentPage);
        Log.d("lx","url="+url);
        try {
            HttpClient client = new DefaultHttpClient();
            HttpGet get = new HttpGet(url);
            HttpResponse response = client.execute(get);
            HttpEntity entity = response.getEntity();
            String responseString = EntityUtils.toString(entity);
            JSONObject jsonObject = new JSONObject(responseString);
            parserJson(jsonObject);

        } catch (IOException e) {
            e.printStackTrace();
        } catch (JSONException e) {
            e.printStackTrace();
        }

        // Poll again after 10 seconds
        new Thread() {
            @Override
            public void run() {
                try {
                    sleep(10000);
                } catch (InterruptedException e) {
                    e.printStackTrace();
                }
                // The call runs on this new thread, outside the IntentService work queue, with a
                // null intent that onHandleIntent never reads. The next 10-second wait starts only
                // after that whole cycle has returned.
                onHandleIntent(null);
            }
        }.start();
    }
}
