/*
 * Runs a single-game quiz screen on top of PicGame1Activity's question flow, swapping in its own
 * layout, option backgrounds and timer position. Once the inherited flow reports the game as done,
 * it opens ActivitySingleGameResultActivity and closes itself. initWidget must call super first,
 * so that A, B, C, D and timeTv are already bound before they are restyled.
 */
package com.altavio.allchampion.ui.game.activity.activitysingle;

import android.content.Intent;
import android.view.ViewGroup;

import com.altavio.allchampion.R;
import com.altavio.allchampion.entity.SubmitGameBean;
import com.altavio.allchampion.ui.game.picgame.PicGame1Activity;
import com.altavio.allchampion.util.StateListDrawableTool;

public class ActivitySingleGameActivity extends PicGame1Activity {
    @Override
    protected void initWidget() {
        super.initWidget();
        StateListDrawableTool.produceFocusSelector(StateListDrawableTool.produceLayerDrawable(getApplicationContext(), new int[]{R.drawable.singlegameradio_f, R.drawable.singlegameradio}),
                StateListDrawableTool.produceLayerDrawable(getApplicationContext(), new int[]{R.drawable.singlegameradio, android.R.color.transparent}));
        // each option gets its own drawable instances so focus states stay independent
        A.setBackgroundDrawable(StateListDrawableTool.produceFocusSelector(StateListDrawableTool.produceLayerDrawable(getApplicationContext(), new int[]{R.drawable.singlegameradio_f, R.drawable.singlegameradio}),
                StateListDrawableTool.produceLayerDrawable(getApplicationContext(), new int[]{R.drawable.singlegameradio, android.R.color.transparent})));
        B.setBackgroundDrawable(StateListDrawableTool.produceFocusSelector(StateListDrawableTool.produceLayerDrawable(getApplicationContext(), new int[]{R.drawable.singlegameradio_f, R.drawable.singlegameradio}),
                StateListDrawableTool.produceLayerDrawable(getApplicationContext(), new int[]{R.drawable.singlegameradio, android.R.color.transparent})));
        C.setBackgroundDrawable(StateListDrawableTool.produceFocusSelector(StateListDrawableTool.produceLayerDrawable(getApplicationContext(), new int[]{R.drawable.singlegameradio_f, R.drawable.singlegameradio}),
                StateListDrawableTool.produceLayerDrawable(getApplicationContext(), new int[]{R.drawable.singlegameradio, android.R.color.transparent})));
        D.setBackgroundDrawable(StateListDrawableTool.produceFocusSelector(StateListDrawableTool.produceLayerDrawable(getApplicationContext(), new int[]{R.drawable.singlegameradio_f, R.drawable.singlegameradio}),
                StateListDrawableTool.produceLayerDrawable(getApplicationContext(), new int[]{R.drawable.singlegameradio, android.R.color.transparent})));

        // The cast only works if timeTv sits in a parent whose layout params extend
        // MarginLayoutParams, such as a LinearLayout or RelativeLayout. Any other parent throws
        // ClassCastException here.
        ViewGroup.MarginLayoutParams layoutParams = (ViewGroup.MarginLayoutParams) timeTv.getLayoutParams();
        layoutParams.topMargin = (int) getResources().getDimension(R.dimen.x100);
        // The params object is set again so that the view lays itself out with the new top margin.
        timeTv.setLayoutParams(layoutParams);

    }

    @Override
    public void gameDone(SubmitGameBean submitGameBean) {

       // The submitGameBean argument is never read, so every finished game opens the same static
       // result screen whatever the score.
       startActivity(new Intent(this,ActivitySingleGameResultActivity.class));
        finish();

    }

    @Override
    public void setRootView() {
        setContentView(R.layout.activity_activityonegame);
    }
}
