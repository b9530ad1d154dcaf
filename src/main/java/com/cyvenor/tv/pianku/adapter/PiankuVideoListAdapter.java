/*
 * Shows a paged list of HitDoc videos as TitleOutVerView posters and opens playback when one is
 * clicked. loadData passes the items and page count to the base adapter and stores a display type.
 * On each later page load, that type decides whether the item listener gets onIndexSelected or
 * onIndexChanged. Each holder binds the image, update info, title and a JSON corner tag, passes
 * focus changes to the adapter's focus listener, and on click builds VodJumpParams from the item's
 * ids for TvAppJumper.jumpVod. Recycled holders go through releaseHolder, which also releases the
 * element view.
 */
package com.cyvenor.tv.pianku.adapter;

import android.content.Context;
import android.graphics.Color;
import android.support.v4.app.Fragment;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;

import com.cyvenor.tv.adapter.config.api.ServerSideConfigs;
import com.cyvenor.tv.base.core.StringUtils2;
import com.cyvenor.tv.base.core.log.Logger;
import com.cyvenor.tv.lib.baseview.element.UnionElementView;
import com.cyvenor.tv.pianku.helper.FilterHelper;
import com.cyvenor.tv.pianku.http.bean.HitDoc;
import com.cyvenor.tv.pianku.viewholder.BaseViewHolder;
import com.cyvenor.tv.pianku.viewholder.ClickableViewHolder;
import com.cyvenor.tv.sdk.burrow.tvapp.jump.TvAppJumper;
import com.cyvenor.tv.sdk.burrow.tvapp.params.VodJumpParams;
import com.cyvenor.tv.sdk.templateview.ViewHelper2;
import com.cyvenor.tv.sdk.templateview.item.TitleOutVerView;

import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

public class PiankuVideoListAdapter extends BaseListAdapter<HitDoc> {

    /**
     * Set only by loadData and 0 until then. A value of 1 sends page loads to onIndexSelected; any
     * other value sends them to onIndexChanged.
     */
    private int displayType;

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return createHolder(parent, viewType);
    }

    @Override
    public void onViewRecycled(RecyclerView.ViewHolder holder) {
        releaseHolder((BaseViewHolder) holder);
    }

    public PiankuVideoListAdapter(Context context) {
        super(context);
    }

    /**
     * The base adapter takes the items and total, and displayType then applies to every onPageLoad
     * after this call.
     */
    public void loadData(List<HitDoc> data, int pageCount, int displayType) {
        super.setItemsAndTotal(data, pageCount);
        this.displayType = displayType;
    }

    public BaseViewHolder createHolder(ViewGroup parent, int viewType) {
        TitleOutVerView videoView = new TitleOutVerView(context);
        return new PiankuVideoHolder(videoView);
    }

    @Override
    public void onPageLoad(int position) {
        // The base handling runs first, then itemListener is told the position; itemListener is
        // used without a null check, so it must be set before pages load.
        super.onPageLoad(position);
        if (displayType == 1) {
            itemListener.onIndexSelected(position);
        } else {
            itemListener.onIndexChanged(position);
        }
    }

    public void releaseHolder(BaseViewHolder holder) {
        // Base recycling runs first; element views are then released through ViewHelper2 with a
        // null fragment.
        super.onViewRecycled(holder);
        if (holder.itemView instanceof UnionElementView) {
            ViewHelper2.releaseElementView((UnionElementView) holder.itemView, (Fragment) null);
        }
    }

    class PiankuVideoHolder extends ClickableViewHolder<HitDoc> {

        public PiankuVideoHolder(TitleOutVerView titleView) {
            super(titleView);
            // focusListener is read at each focus change, so a listener set after this holder was
            // built still gets the events.
            titleView.setOnFocusChangeListener(new View.OnFocusChangeListener() {
                @Override
                public void onFocusChange(View v, boolean hasFocus) {
                    if (focusListener != null) {
                        focusListener.onFocusChange(v, hasFocus);
                    }
                }
            });
        }

        @Override
        protected void onItemClick(HitDoc hitDoc) {
            if (hitDoc == null) {
                return;
            }

            // The click is dropped only when both ids are empty; if either is set the jump goes
            // ahead.
            if (StringUtils2.isStringEmpty(hitDoc.getClipId()) && StringUtils2.isStringEmpty(hitDoc.getPlayPartId())) {
                Logger.d("PiankuVideoListAdapter", "PiankuVideoHolder gotoPlayPage clipId and playPartId is null");
                return;
            }

            VodJumpParams params = new VodJumpParams();
            // A non-numeric id becomes -1; for example clipId "123" gives 123 and "abc" gives -1.
            int clipId = StringUtils2.isNumeric(hitDoc.getClipId()) ? Integer.parseInt(hitDoc.getClipId()) : -1;
            int playPartId = StringUtils2.isNumeric(hitDoc.getPlayPartId()) ? Integer.parseInt(hitDoc.getPlayPartId()) : -1;
            // The ic string picks which ids go into the params: "0" sets clip and part, "1" only
            // clip, "2" puts clipId in pllid plus part, "3" only part. Any other ic sets no id,
            // and the jump carries only the title. Example: ic "2", clipId "55", playPartId "7"
            // gives pllid 55 and part id 7.
            if ("0".equals(hitDoc.getIc())) {
                params.setClipId(clipId);
                params.setPartId(playPartId);
            } else if ("1".equals(hitDoc.getIc())) {
                params.setClipId(clipId);
            } else if ("2".equals(hitDoc.getIc())) {
                params.setPllid(clipId);
                params.setPartId(playPartId);
            } else if ("3".equals(hitDoc.getIc())) {
                params.setPartId(playPartId);
            }

            params.setTitile(hitDoc.getSubtitle());
            TvAppJumper.jumpVod(params);
        }

        @Override
        public void bind(HitDoc data, int position) {
            // The base bind runs before the null check, so a null item still gets the base binding
            // but nothing else.
            super.bind(data, position);

            if (data == null) {
                return;
            }

            // Each field is applied only when non-empty, and an empty field is not reset here.
            if (!StringUtils2.isStringEmpty(data.getImg())) {
                FilterHelper.setupView(context, titleView, data.getImg());
            }
            if (!StringUtils2.isStringEmpty(data.getUpdateInfo())) {
                titleView.setBottomTag(data.getUpdateInfo());
            }
            if (!StringUtils2.isStringEmpty(data.getTitle())) {
                titleView.setTitle(data.getTitle());
            }
            bindRightCorner(data);
        }
        /**
         * Expects JSON like {"text":"New","color":"#FF0000"}; both keys must be present or no tag
         * is set. The color goes through Color.parseColor, so forms such as "#RRGGBB" and
         * "#AARRGGBB" are accepted. Malformed JSON or a bad color is printed and skipped, and the
         * server-side display-icon flag is passed through to setShapeTag.
         */
        private void bindRightCorner(HitDoc data){
            if(data == null || StringUtils2.isStringEmpty(data.getRightCorner())){
                return;
            }
            JSONObject obj;
            try {
                obj = new JSONObject(data.getRightCorner());
                if(obj.has("text") && obj.has("color")){
                    String text = obj.getString("text");
                    String color = obj.getString("color");
                    Integer mColor = null;
                    try{
                        mColor = Color.parseColor(color);
                    } catch(IllegalArgumentException e){
                        e.printStackTrace();
                    }
                    // null marks a color that failed to parse.
                    if(mColor != null) {
                        titleView.setShapeTag(text, mColor, ServerSideConfigs.getOttIsDisplayIcon());
                    }
                }
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
    }
}
