/*
 * Turns a JSON collection reply, given as raw bytes, into a list of CollectListItem objects
 * returned as the caller's Result type. Each element of the "il" array becomes one item. Its
 * top-level keys are copied directly, and the keys of the objects in its nested "arg_list" array
 * are layered on top. The list lives in a field that each byte-array call clears and refills, so
 * the same instance is handed back every time.
 */
package com.dalnorix.core.parser.json;

import android.util.Log;

import com.dalnorix.core.domain.CollectListItem;
import com.dalnorix.core.interfaces.IXmlParser;

import java.io.InputStream;
import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONObject;

public class GetCollectListV2SAXParserJson<Result> implements IXmlParser<Result> {
	private static final String TAG = "GetCollectListSAXParserJson";
	/**
	 * Created lazily on the first non-null input and reused after that, so a later call empties
	 * the list an earlier caller received.
	 */
	private ArrayList<CollectListItem> collectList;

	@Override
	public Result parser(InputStream in) {
		return null;
	}

	public Result parser(byte[] data) {
		// Null input returns null, while input that fails to parse still returns the list,
		// possibly empty.
		if (data == null) {
			return null;
		}
		if (collectList == null) {
			collectList = new ArrayList<CollectListItem>();
		} else {
			// Emptying the old contents stops items from a previous call appearing again in this
			// result.
			collectList.clear();//解决重复数据
		}
		JSONObject jsonObject;
		try {
			// Decoded with the platform default charset, since no charset is passed.
			String jsonString = new String(data);
			//{"il":[{"type":1,"img_v":"","img_s":"","name":"66","id":"99","img_h":"","info":"111111"},{"type":1,"img_v":"","img_s":"","name":"","id":"111","img_h":"","info":"ssssfff"}],"ret":"0","st":1348734760}
			jsonObject = new JSONObject(jsonString);
			// Without "il" the loop is skipped and an empty list is returned.
			if (jsonObject.has("il")) {
				String collect = jsonObject.getString("il");
				// The array is fetched as text and then parsed again into a JSONArray.
				JSONArray jsonArray_collec_list = new JSONArray(collect);
				//{"type":1,"img_v":"","img_s":"","name":"66","id":"99","img_h":"","info":"111111"}
				//{"type":1,"img_v":"","img_s":"","name":"","id":"111","img_h":"","info":"ssssfff"}
				for (int i = 0; i < jsonArray_collec_list.length(); i++) {
					// A fresh item for each element; fields whose keys are absent keep whatever
					// defaults CollectListItem gives them.
					CollectListItem collectListItem = new CollectListItem();
					JSONObject jsonObject2 = jsonArray_collec_list.getJSONObject(i);
					if (jsonObject2.has("type")) {
						collectListItem.type = jsonObject2.getString("type");
					}
					if (jsonObject2.has("id")) {
						collectListItem.id = jsonObject2.getString("id");
					}
					if (jsonObject2.has("name")) {
						collectListItem.video_name = jsonObject2.getString("name");
					}
					if (jsonObject2.has("img_v")) {
						collectListItem.img_v = jsonObject2.getString("img_v");
					}
					if (jsonObject2.has("img_s")) {
						collectListItem.img_s = jsonObject2.getString("img_s");
					}
					if (jsonObject2.has("img_h")) {
						collectListItem.img_h = jsonObject2.getString("img_h");
					}

					if (jsonObject2.has("info")) {
						collectListItem.info = jsonObject2.getString("info");
					}

					if (jsonObject2.has("arg_list")) {
						String arg_list = jsonObject2.getString("arg_list");
						JSONArray arg_list_arry = new JSONArray(arg_list);
						// Every arg_list entry writes into the same item, so when several entries
						// carry a key, the last one wins.
						for (int j = 0; j < arg_list_arry.length(); j++) {
							JSONObject list = arg_list_arry.getJSONObject(j);
							if (list.has("video_id")) {
								collectListItem.video_id = list.getString("video_id");
							}

							if (list.has("video_type")) {
								try {
									// A value that getInt cannot turn into an int falls back to 1
									// instead of aborting the whole parse.
									collectListItem.video_type = list.getInt("video_type");
								} catch (Exception e) {
									collectListItem.video_type = 1; //默认为单视频
								}
							}
							if (list.has("sub_name")) {
								collectListItem.sub_name = list.getString("sub_name");
							}

							if (list.has("tstv_begin_time")) {
								// The full value is stored first, so a value of 8 characters or
								// fewer stays whole in ts_begin and leaves ts_day unchanged.
								collectListItem.ts_begin = list.getString("tstv_begin_time");
								try {
									//20140220030000  年月日时分秒
									String temp = list.getString("tstv_begin_time");
									// With 14 characters, the first 8 go to ts_day and the
									// remaining 6 replace ts_begin.
									if (temp.length() > 8) {
										collectListItem.ts_day = temp.substring(0, 8);
										collectListItem.ts_begin = temp.substring(8);
									}
								} catch (Exception e) {
									//温柔处理
								}
							}

							if (list.has("tstv_time_len")) {
								collectListItem.ts_time_len = list.getString("tstv_time_len");
							}

							if (list.has("video_index")) {
								try {
									collectListItem.video_index = list.getInt("video_index");
								} catch (Exception e) {
									collectListItem.video_index = 0; //默认为第一集
								}
							}
							if (list.has("media_assets_id")) {
								collectListItem.media_assets_id = list.getString("media_assets_id");
							}

							if (list.has("category")) {
								collectListItem.category_id = list.getString("category");
							}
							if (list.has("version")) {
								collectListItem.version = list.getString("version");
							}

							if (list.has("played_time_len")) {
								// 已播放时长
								try {
									collectListItem.played_time = list.getInt("played_time_len");
								} catch (Exception e) {
									collectListItem.played_time = 0;
								}
							}

							if (list.has("video_all_index")) {
								// 总集数
								try {
									collectListItem.video_all_index = list.getInt("video_all_index");
								} catch (Exception e) {
									collectListItem.video_all_index = 0;
								}
							}

							if (list.has("video_new_index")) {
								// 更新至第几集
								try {
									collectListItem.update_index = list.getInt("video_new_index");
								} catch (Exception e) {
									collectListItem.update_index = 0;
								}
							}

							if (list.has("video_director")) {
								// 导演
								collectListItem.video_director = list.getString("video_director");
							}
							if (list.has("video_actor")) {
								// 主演姓名
								collectListItem.video_actor = list.getString("video_actor");
							}

							if (list.has("video_kind")) {
								// 类型
								collectListItem.video_kind = list.getString("video_kind");
							}

							if (list.has("collect_time")) {
								// 收藏时间戳
								collectListItem.add_time = list.getString("collect_time");
							}
							
							// Checked after collect_time, so when both keys appear, add_time
							// overwrites it.
							if (list.has("add_time")) {
								// 收藏时间戳
								collectListItem.add_time = list.getString("add_time");
							}
							if (list.has("quality")) {
								// 清晰度
								collectListItem.quality = list.getString("quality");
							}
							if (list.has("mark")) {
								// 标记字符串
								collectListItem.mark = list.getString("mark");
							}
							if (list.has("corner_mark_img")) {
								//角标
								collectListItem.corner_mark_img= list.getString("corner_mark_img");
							}
							if (list.has("online")) {
								try {
									collectListItem.online = list.getInt("online"); //是否在线
								} catch (Exception e) {
									collectListItem.online = 1;//默认在线
								}
							}
						}
					}

					// Added only after all its fields are read, so an exception on this element
					// drops it and every later element.
					collectList.add(collectListItem);
				}
			}
		} catch (Exception e) {
			// Any parse failure ends up here, leaving the items added so far in the list.
			e.printStackTrace();
		}
		Log.i(TAG,"GetCollectListSAXParserJson解析器解析得到的对象：collectList=" + collectList);
		// Unchecked cast: the caller's Result type must accept an ArrayList of CollectListItem.
		return (Result) collectList;
	}

}
