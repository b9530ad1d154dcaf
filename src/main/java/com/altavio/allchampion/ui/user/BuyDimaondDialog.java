/*
 * Shows a dialog that cannot be cancelled, pinned to the top centre of the window, with a close
 * button and a row of image buttons. addBuyItem builds that row from bitmaps after construction.
 * Every button in the row, like the close button, only dismisses the dialog.
 */
package com.altavio.allchampion.ui.user;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Bitmap;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;

import com.altavio.allchampion.R;
import com.altavio.allchampion.util.StateListDrawableTool;

import java.util.List;

public class BuyDimaondDialog extends Dialog {
    public BuyDimaondDialog(Context context) {
        super(context, R.style.ShareDialog);

        // With cancelling off, the back key and outside touches do not close the dialog; only the
        // dismiss calls on the buttons do.
        setCancelable(false);
        getWindow().getAttributes().gravity = Gravity.TOP | Gravity.CENTER;
        View view = LayoutInflater.from(getContext()).inflate(R.layout.dialog_buydimaond, null);
        setContentView(view);
        closeBtn = (Button) findViewById(R.id.closeBtn);
        closeBtn.setOnClickListener(v -> {
            dismiss();
        });
        buyLl = findViewById(R.id.buyLl);
        // Builds a state-dependent background from the two close-button drawables.
        closeBtn.setBackgroundDrawable(StateListDrawableTool.produceStateListDrawable(getContext(),
                R.drawable.buyclose_f,
                R.drawable.buyclose));
    }

    Button closeBtn;

    ViewGroup buyLl;


    /**
     * Clears the row first, so a second call replaces the buttons instead of adding to them. The
     * list must not be empty, because with no children getChildAt(0) below returns null and
     * requestFocus throws.
     */
    public void addBuyItem(List<Bitmap> list) {
        buyLl.removeAllViews();
        for (int i = 0; i < list.size(); i++) {
            Button b=new Button(getContext());
            ViewGroup.MarginLayoutParams lp=new ViewGroup.MarginLayoutParams(
                    (int) getContext().getResources().getDimension(R.dimen.x110),
                    ViewGroup.MarginLayoutParams.MATCH_PARENT
            );
            // Only the last button gets no right margin, so gaps fall between buttons: with 3
            // bitmaps, buttons 0 and 1 get x15 and button 2 gets none.
            if (i<list.size()-1){
                lp.rightMargin=(int) getContext().getResources().getDimension(R.dimen.x15);
            }
            b.setLayoutParams(lp);
            b.setBackgroundDrawable(
                    StateListDrawableTool.produceStateListDrawable(
                            getContext(),R.drawable.buybtnfocus,
                            list.get(i))
            );

            buyLl.addView(b);
            b.setOnClickListener(buyClickListener);

        }
        buyLl.getChildAt(0).requestFocus();
    }
   /**
    * One listener is shared by all buy buttons and does not tell them apart; any click only closes
    * the dialog.
    */
   private View.OnClickListener buyClickListener=new View.OnClickListener() {
       @Override
       public void onClick(View v) {
           dismiss();
       }
   };
}
