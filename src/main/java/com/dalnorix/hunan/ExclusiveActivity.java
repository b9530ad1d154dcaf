/*
 * Shows a topic screen with a poster gallery above a film grid. Both are filled from a two-step
 * server lookup keyed by the packet id in the launching intent's MetaDataInfo extra. Once the XUL
 * renderer reports ready, the layout is set, the views are sized and wired, and the topic
 * placement is fetched. Its single result's id then keys the request for the package content list.
 * Items are routed by category id to the gallery or the grid, and clicking either opens another
 * topic page or the detail view.
 */
package com.dalnorix.hunan;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.view.Gravity;
import android.widget.LinearLayout;
import android.widget.ScrollView;

import com.dalnorix.config.DeviceInfo;
import com.dalnorix.core.domain.FilmListItem;
import com.dalnorix.core.domain.MetadataInfo;
import com.dalnorix.core.domain.SpecialTopicPkgCntLstInfo;
import com.dalnorix.core.domain.SpecialTopicPkgCntLstStruct;
import com.dalnorix.core.domain.SpecialTopicPutInfo;
import com.dalnorix.core.exception.ApplicationException;
import com.dalnorix.core.utils.DomainUtils;
import com.dalnorix.core.utils.Logger;
import com.dalnorix.hunan.widget.FilmListView;
import com.dalnorix.hunan.widget.GalleryView;
import com.dalnorix.sccms.api.SccmsApiGetSpecialTopicPkgContentLstTask;
import com.dalnorix.sccms.api.SccmsApiGetSpecialTopicPutTask;
import com.dalnorix.server.api.manage.ServerApiCommonError;
import com.dalnorix.server.api.manage.ServerApiManager;
import com.dalnorix.server.api.manage.ServerApiTaskInfo;

import java.util.ArrayList;

public class ExclusiveActivity extends BaseActivity {
    protected static final String TAG = ExclusiveActivity.class.getSimpleName();
    public static final String INTENT_SPECIAL_INFO = "special_info";
    private GalleryView gallery;
    private FilmListView movieListView;
    private MetadataInfo mMetadataInfo;
    /**
     * Counts outstanding content loads so that overlapping requests share one loading dialog (id
     * 5), shown on the 0→1 step and dismissed on the 1→0 step.
     */
    private int loadingCounter = 0;
    //vertical horizontal
    private int interfaceStyle = 0;

    @Override
    public void onBackPressed() {
        // On these device builds, gotoMainActivityIfFromOut(false) runs before the normal back
        // handling.
        if (DeviceInfo.isFactoryTCL() || DeviceInfo.isTclMango()) {
            gotoMainActivityIfFromOut(false);
        }
        super.onBackPressed();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        initXul("CommonPage");
    }

    void startLoading() {
        // While finishing, the counter is left untouched, so a later stopLoading finds zero and
        // returns without dismissing.
        if (isFinishing()) return;
        // Post-increment means only the call that moves the counter from 0 to 1 may show the
        // dialog; hasDialog also blocks a second show.
        if (loadingCounter++ == 0) {
            if (hasDialog == false) {
                showDialog(5, null);
                hasDialog = true;
            }
        }
    }


    void stopLoading() {
        // Keeps the counter from going negative when stops outnumber starts.
        if (loadingCounter == 0) return;

        // Dismisses only when the last load ends. For example, two starts and one stop leave the
        // counter at 1 and the dialog stays open.
        if (--loadingCounter == 0) {
            hasDialog = false;
            // dismissDialog throws when no dialog with this id was shown through showDialog, so
            // the failure is only logged.
            try {
                dismissDialog(5);
            } catch (Exception e) {
                Logger.i(TAG, "stopLoading dismissDilog Error:" + e.getMessage());
            }
        }
    }

    /**
     * With a null intent this returns without finishing, which leaves mMetadataInfo null so
     * xulOnRenderIsReady skips loading.
     */
    private void initView() {

        Intent intent = getIntent();
        if (intent != null) {

            mMetadataInfo = (MetadataInfo) intent.getSerializableExtra("MetaDataInfo");
            // A missing extra or an empty packet_id closes the screen, because every later request
            // is keyed by that id.
            if (mMetadataInfo == null || TextUtils.isEmpty(mMetadataInfo.packet_id)) {
                //无效的参数，关闭界面
                finish();
                return;
            }
        } else {
            return;
        }

        xulUpdateTitle(mMetadataInfo.name, "");

        ScrollView dujiashoubo_scroll = (ScrollView) findViewById(R.id.djsb_scroll);
        LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(App.OperationHeight(1160), LinearLayout.LayoutParams.MATCH_PARENT);
        layoutParams.gravity = Gravity.CENTER_HORIZONTAL;
        layoutParams.topMargin = App.OperationHeight(40);
        layoutParams.bottomMargin = App.OperationHeight(40);
        dujiashoubo_scroll.setLayoutParams(layoutParams);
        gallery = (GalleryView) findViewById(R.id.dujiashoubo_gallery);
        LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(App.OperationHeight(1133), App.OperationWidth(275));
        params.gravity = Gravity.CENTER_HORIZONTAL;
        gallery.setLayoutParams(params);
        // Gallery items carry the SpecialTopicPkgCntLstStruct attached in
        // processSpecialTopicContent, which is why the cast holds. Type "special" opens another
        // topic page by packet_id; any other type is converted to a FilmListItem and opened in the
        // detail view.
        gallery.setOnItemClickListener(new GalleryView.OnItemClickLister() {
            @Override
            public void onItemClick(int position, Object data) {
                Log.i(TAG, "" + position);
                //判断MetaData 查看请求的类型
                SpecialTopicPkgCntLstStruct specialTopicPkgCntLstStruct = (SpecialTopicPkgCntLstStruct) data;
                if ("special".equals(specialTopicPkgCntLstStruct.type)) {
                    //跳转到专题页面
                    showSpecialPage(specialTopicPkgCntLstStruct.packet_id);
                } else {
                    FilmListItem filmListItem = DomainUtils.specialTopicPkgCntLstStruct2FilmListItem((SpecialTopicPkgCntLstStruct) data);
                    //显示详细信息
                    showDetailed(filmListItem, interfaceStyle == 0 ? 0 : 1, movieListView);
                }
            }
        });
        //set focusable
        gallery.setFocusable(true);
        gallery.requestFocus();
        movieListView = (FilmListView) findViewById(R.id.gv_moive_list3);
        LinearLayout.LayoutParams layoutParams2 = new LinearLayout.LayoutParams(
                App.OperationHeight(1150), App.OperationHeight(550));
        layoutParams2.topMargin = App.OperationHeight(15);
        movieListView.setLayoutParams(layoutParams2);
        // Up from the grid reaches the gallery and down from the gallery reaches the grid. Down
        // from the grid points at itself, so focus stays there.
        movieListView.setNextFocusUpId(gallery.getId());
        gallery.setNextFocusDownId(movieListView.getId());


        movieListView.setFocusable(true);
        movieListView.setCursorAlwaysVisible(false);
        movieListView.setDrawPlaceHolder(false);
        movieListView.setNextFocusDownId(movieListView.getId());
        movieListView.setTextSize(App.Operation(23));
        movieListView.removeAllItems();
        movieListView.setViewGrid(6, 1);
        movieListView.setViewOffset(8, 10);
        movieListView.setItemGrid(App.Operation(189), App.Operation(270), App.Operation(5), App.Operation(145), App.Operation(200));
        movieListView.setItemPadding(App.Operation(20), App.Operation(5), App.Operation(20), App.Operation(10));
        // Uses the same routing as the gallery, so a topic entry behaves alike in either view.
        movieListView.setOnItemClickListener(new FilmListView.OnClickListener() {
            @Override
            public void onClick(int position, Object item) {
                SpecialTopicPkgCntLstStruct specialTopicPkgCntLstStruct = (SpecialTopicPkgCntLstStruct) item;
                if ("special".equals(specialTopicPkgCntLstStruct.type)) {
                    //跳转到专题页面
                    showSpecialPage(specialTopicPkgCntLstStruct.packet_id);
                } else {
                    FilmListItem filmListItem = DomainUtils.specialTopicPkgCntLstStruct2FilmListItem((SpecialTopicPkgCntLstStruct) item);
                    //显示详细信息
                    showDetailed(filmListItem, interfaceStyle == 0 ? 0 : 1, movieListView);
                }
            }
        });

    }

    private void loadData(final String packetId) {
        // Stores the optional special_info extra; the request below is keyed by
        // mMetadataInfo.packet_id with type "asset".
        specialTopicInfo = (SpecialTopicPutInfo) getIntent().getSerializableExtra(INTENT_SPECIAL_INFO);

        if (mMetadataInfo != null) {
            ServerApiManager.i().APIGetSpecialTopicPutData(mMetadataInfo.packet_id, null, "asset", new SccmsApiGetSpecialTopicPutTask.ISccmsApiGetSpecialTopicPutTaskListener() {
                @Override
                public void onError(ServerApiTaskInfo task, ServerApiCommonError error) {
                    Logger.e(TAG, "Load special topic data failed!! " + error.toString());
                    showErrorDialog("1002007");
                }

                @Override
                public void onSuccess(ServerApiTaskInfo task, ArrayList<SpecialTopicPutInfo> result) {
                    Logger.e(TAG, "Load special topic data success!!result=" + result);
                    // Exactly one placement must come back. A null, empty or multi-entry result
                    // all show error 1002007.
                    if (result == null || result.size() == 0 || result.size() >= 2) {
                        showErrorDialog("1002007");
                        return;
                    }

                    SpecialTopicPutInfo topicInfo = result.get(0);

                    // The placement's own id, not the packet id from the intent, keys the content
                    // request.
                    addTaskToGetSpecialTopicPkgContent(topicInfo.id);

                }
            });
        }


    }

    private void addTaskToGetSpecialTopicPkgContent(String packetId) {
        // Pairs with the stopLoading calls in both callbacks of GetSpecialTopicPkgContentListener,
        // so every outcome balances the counter.
        startLoading();
        GetSpecialTopicPkgContentListener GetSpecialTopicPkgContentListener = new GetSpecialTopicPkgContentListener();
        ServerApiManager.i().APIGetSpecialTopicPkgContent(packetId, GetSpecialTopicPkgContentListener);
    }

    class GetSpecialTopicPkgContentListener implements SccmsApiGetSpecialTopicPkgContentLstTask.ISccmsApiGetSearchSpecialTopicPkgLstTaskListener {

        @Override
        public void onError(ServerApiTaskInfo task, ServerApiCommonError error) {
            stopLoading();
            showErrorDialog("1002007");
        }

        @Override
        public void onSuccess(ServerApiTaskInfo task, SpecialTopicPkgCntLstInfo result) {
            stopLoading();
            processSpecialTopicContent(result);
        }
    }

    SpecialTopicPutInfo specialTopicInfo;

    /**
     * An entry with category_id 1000001 becomes a gallery poster and one with 1000002 becomes a
     * grid item; other categories are dropped. Both views show img2 and keep the struct itself as
     * click data.
     */
    private void processSpecialTopicContent(SpecialTopicPkgCntLstInfo result) {
        if (result == null || result.sTopicPkgCntLstStructs == null) {
            Logger.e(TAG, "processSpecialTopicContent result || result.sTopicPkgCntLstStructs==null");
            showErrorDialog("1002007");
            return;
        }
        ArrayList<SpecialTopicPkgCntLstStruct> sTopicPkgCntLstStructs = result.sTopicPkgCntLstStructs;
        for (SpecialTopicPkgCntLstStruct sTopicPkgCntLstStruct : sTopicPkgCntLstStructs) {
            if (sTopicPkgCntLstStruct.category_id.equals("1000002")) {

                movieListView.addItem(sTopicPkgCntLstStruct.name, sTopicPkgCntLstStruct.img2, sTopicPkgCntLstStruct);
            }

            if (sTopicPkgCntLstStruct.category_id.equals("1000001")) {

                gallery.addPosterItem(sTopicPkgCntLstStruct.img2, null, sTopicPkgCntLstStruct);
            }

        }

    }

    /**
     * Raises the code as an ApplicationException with dialog type 1 and reporting on; the dialog
     * itself is suppressed on factory CH devices.
     */
    private void showErrorDialog(String error_code) {
        ApplicationException exception = new ApplicationException(this, error_code);
        exception.setDialogType(1);
        exception.setReport(true);
        exception.setShowDialog(!DeviceInfo.isFactoryCH());
        exception.start();
    }

    /**
     * A null or empty id does nothing. The new page gets a fresh MetadataInfo holding only
     * packet_id, under the same extra key initView reads, and it is kept out of recents. Launch
     * failures are printed and ignored.
     */
    private void showSpecialPage(String packetId) {
        if (!TextUtils.isEmpty(packetId)) {
            try {
                //跳转到专题页面
                Intent intent = new Intent(this, SpecialActivity.class);
                MetadataInfo metadataInfo = new MetadataInfo();
                metadataInfo.packet_id = packetId;
                intent.putExtra("MetaDataInfo", metadataInfo);
                intent.addFlags(Intent.FLAG_ACTIVITY_EXCLUDE_FROM_RECENTS);
                startActivity(intent);
            } catch (Exception ex) {
                ex.printStackTrace();
            }
        }
    }


    @Override
    protected void xulOnRenderIsReady() {
        // The layout must be set before initView, which looks up views by id. Loading runs only if
        // initView kept valid metadata and did not finish.
        setContentView(R.layout.activity_dujiashoubo);
        initView();
        if (mMetadataInfo != null && !isFinishing()) {
            loadData(mMetadataInfo.packet_id);
        }
        super.xulOnRenderIsReady();
    }
}
