/*
 * Full-screen, focusable confirm popup for a gold or diamond challenge that shows a cost, a win
 * value and an image. The caller fills it with setBindData, shows it and registers an
 * OnChallengeListener. The start button calls onChange on that listener, and the close button only
 * dismisses.
 */
package com.altavio.allchampion.ui.main.challenge;

import android.content.Context;
import android.graphics.drawable.BitmapDrawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.altavio.allchampion.R;
import com.altavio.allchampion.util.StateListDrawableTool;

public class ChallengeConfrimPopupWoindow extends PopupWindow implements View.OnClickListener{
    /**
     * Texts are built by concatenation, so a null value shows as the word null; the image URL is
     * loaded with the application context.
     */
    public void setBindData(String start,String end,String url){
    tv1.setText(""+start);tv2.setText(""+end);
        Glide.with(getContentView().getContext().getApplicationContext()).load(url).into(iv);
    }
  ImageView iv;
  View btn;
  TextView tv1;
  TextView tv2;
  View btnc;
    public OnChallengeListener getOnChallengeListener() {
        return mOnChallengeListener;
    }

    public void setOnChallengeListener(OnChallengeListener mOnChallengeListener) {
        this.mOnChallengeListener = mOnChallengeListener;
    }

    OnChallengeListener mOnChallengeListener;


    /**
     * Called when the start button is pressed. The popup does not dismiss itself; the listener
     * decides.
     */
    public interface OnChallengeListener{
        public void onChange();
    }


      public ChallengeConfrimPopupWoindow(Context context){
        super(context);
        LayoutInflater mInflater=LayoutInflater.from(context);
        View view = mInflater.inflate(R.layout.pop_challenge_confirm,null);
        setContentView(view);
         iv=view.findViewById(R.id.iv);
         btn=(view.findViewById(R.id.btn));
         tv1=(view.findViewById(R.id.tv1));
         tv2=(view.findViewById(R.id.tv2));
          btnc=(view.findViewById(R.id.btnc));
          btnc.setBackgroundDrawable(StateListDrawableTool.produceFocusSelector(getContentView().getContext(),R.drawable.x_xf,R.drawable.x));
    btn.setBackgroundDrawable(StateListDrawableTool.produceFocusSelector(context.getResources().getDrawable(R.drawable.start_xf), context.getResources().getDrawable(R.drawable.start)));
    setWidth(ViewGroup.LayoutParams.MATCH_PARENT);
    setHeight(ViewGroup.LayoutParams.MATCH_PARENT);
    // A background drawable lets a focusable popup be closed by the back key and outside touches,
    // which older Android releases require.
    setBackgroundDrawable(new BitmapDrawable());
    setFocusable(true);
    btn.setOnClickListener(this::onClick);
    btnc.setOnClickListener(this::onClick);
    btn.requestFocus();
  }
public  void  setImageData(String path){
    Glide.with(getContentView().getContext().getApplicationContext()).load(path).into(iv);
}

    /**
     * Focus is requested again after the window is shown, so the start button holds focus each
     * time the popup opens.
     */
    @Override
    public void showAtLocation(View parent, int gravity, int x, int y) {
        super.showAtLocation(parent, gravity, x, y);
        btn.requestFocus();
    }

    @Override
  public void onClick(View v) {
      // Any click other than on the close button counts as start; with no listener set it does
      // nothing.
      if(v.getId()==btnc.getId()){
          dismiss();
      }else {
          if(mOnChallengeListener!=null){
              mOnChallengeListener.onChange();
          }
      }
  }
}
