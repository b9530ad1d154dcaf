/*
 * Shows a small row of up to five keys for one phone-keypad group, from which the user picks a
 * letter or digit. The constructor inflates the layout once and sizes the keys. Each show call
 * relabels the keys for the given index through initView, focuses the first key, wires the click
 * handler and drops the window below the anchor. A click reports the clicked key's current text
 * through the inherited mOnKeyValueSelected callback, so the labels set in initView are exactly
 * what listeners receive.
 */
package com.dalnorix.hunan.widget;

import android.content.Context;
import android.graphics.Typeface;
import android.graphics.drawable.BitmapDrawable;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.dalnorix.hunan.App;
import com.dalnorix.hunan.R;

public class NewKeyBoardClicked extends KeyBoardBase implements View.OnClickListener {

    private Context mContext;
    /**
     * search_root carries the row background, which switches between the normal and the long
     * drawable per index; the five keys are the labelled cells read back by onClick.
     */
    private LinearLayout search_root;
    private TextView key_1, key_2, key_3, key_4, key_5;

    public NewKeyBoardClicked(Context context) {
        super(context);

        mContext = context;
        // The layout is inflated without a parent, but each key still gets layout params from its
        // own parent inside the layout. That is why the getLayoutParams calls below return objects
        // whose width and height can be overwritten.
        View contentView = LayoutInflater.from(mContext).inflate(R.layout.time_search_popup_version4, null);

        search_root = (LinearLayout) contentView.findViewById(R.id.search_root);
        key_1 = (TextView) contentView.findViewById(R.id.key_1);
        key_2 = (TextView) contentView.findViewById(R.id.key_2);
        key_3 = (TextView) contentView.findViewById(R.id.key_3);
        key_4 = (TextView) contentView.findViewById(R.id.key_4);
        key_5 = (TextView) contentView.findViewById(R.id.key_5);

        key_1.getLayoutParams().width = App.Operation(38);
        key_1.getLayoutParams().height = App.Operation(54);

        key_2.getLayoutParams().width = App.Operation(38);
        key_2.getLayoutParams().height = App.Operation(54);

        key_3.getLayoutParams().width = App.Operation(38);
        key_3.getLayoutParams().height = App.Operation(54);

        key_4.getLayoutParams().width = App.Operation(38);
        key_4.getLayoutParams().height = App.Operation(54);

        key_5.getLayoutParams().width = App.Operation(38);
        key_5.getLayoutParams().height = App.Operation(54);

        // COMPLEX_UNIT_PX treats the value as raw pixels, so the App.Operation result is applied
        // without any further density conversion.
        key_1.setTextSize(TypedValue.COMPLEX_UNIT_PX, App.Operation(22));
        key_2.setTextSize(TypedValue.COMPLEX_UNIT_PX, App.Operation(22));
        key_3.setTextSize(TypedValue.COMPLEX_UNIT_PX, App.Operation(22));
        key_4.setTextSize(TypedValue.COMPLEX_UNIT_PX, App.Operation(22));
        key_5.setTextSize(TypedValue.COMPLEX_UNIT_PX, App.Operation(22));

        // The starting size matches the four-key layout. initView sets the width again on every
        // show, and uses 196 for the two groups that need all five keys.
        setWidth(App.Operation(158));
        setHeight(App.Operation(60));
        setContentView(contentView);
        // An empty BitmapDrawable gives the window a non-null background that draws nothing.
        setBackgroundDrawable(new BitmapDrawable());

        setFocusable(true);
    }

    /**
     * Maps index 1 to 8 onto keypad groups: index n shows the letters of digit n+1 followed by
     * that digit. For example, 1 gives A B C 2 and 8 gives W X Y Z 9. All keys are first made
     * visible and bold, so a key_5 hidden by an earlier three-letter group comes back for the
     * four-letter groups 6 and 8.
     */
    private void initView(int index) {
        key_1.setVisibility(View.VISIBLE);
        key_2.setVisibility(View.VISIBLE);
        key_3.setVisibility(View.VISIBLE);
        key_4.setVisibility(View.VISIBLE);
        key_5.setVisibility(View.VISIBLE);

        key_1.setTypeface(Typeface.defaultFromStyle(Typeface.BOLD));
        key_2.setTypeface(Typeface.defaultFromStyle(Typeface.BOLD));
        key_3.setTypeface(Typeface.defaultFromStyle(Typeface.BOLD));
        key_4.setTypeface(Typeface.defaultFromStyle(Typeface.BOLD));
        key_5.setTypeface(Typeface.defaultFromStyle(Typeface.BOLD));
        switch (index) {
            case 1:
                key_1.setText("A");
                key_2.setText("B");
                key_3.setText("C");
                key_4.setText("2");
                // Three letters plus a digit need only four keys, so the fifth is removed from the
                // layout with GONE rather than left blank, and the width stays 158.
                key_5.setVisibility(View.GONE);
                setWidth(App.Operation(158));
                search_root.setBackgroundResource(R.drawable.key_selected_v4);
                break;
            case 2:
                key_1.setText("D");
                key_2.setText("E");
                key_3.setText("F");
                key_4.setText("3");
                key_5.setVisibility(View.GONE);
                setWidth(App.Operation(158));
                search_root.setBackgroundResource(R.drawable.key_selected_v4);
                break;
            case 3:
                key_1.setText("G");
                key_2.setText("H");
                key_3.setText("I");
                key_4.setText("4");
                key_5.setVisibility(View.GONE);
                setWidth(App.Operation(158));
                search_root.setBackgroundResource(R.drawable.key_selected_v4);
                break;
            case 4:
                key_1.setText("J");
                key_2.setText("K");
                key_3.setText("L");
                key_4.setText("5");
                key_5.setVisibility(View.GONE);
                setWidth(App.Operation(158));
                search_root.setBackgroundResource(R.drawable.key_selected_v4);
                break;
            case 5:
                key_1.setText("M");
                key_2.setText("N");
                key_3.setText("O");
                key_4.setText("6");
                key_5.setVisibility(View.GONE);
                setWidth(App.Operation(158));
                search_root.setBackgroundResource(R.drawable.key_selected_v4);
                break;
            case 6:
                key_1.setText("P");
                key_2.setText("Q");
                key_3.setText("R");
                key_4.setText("S");
                key_5.setText("7");
                // Four letters plus a digit fill all five keys, so the window widens to 196 and
                // uses the long background.
                setWidth(App.Operation(196));
                search_root.setBackgroundResource(R.drawable.key_selected_long_v4);
                break;
            case 7:
                key_1.setText("T");
                key_2.setText("U");
                key_3.setText("V");
                key_4.setText("8");
                key_5.setVisibility(View.GONE);
                setWidth(App.Operation(158));
                search_root.setBackgroundResource(R.drawable.key_selected_v4);
                break;
            case 8:
                key_1.setText("W");
                key_2.setText("X");
                key_3.setText("Y");
                key_4.setText("Z");
                key_5.setText("9");
                setWidth(App.Operation(196));
                search_root.setBackgroundResource(R.drawable.key_selected_long_v4);
                break;
            // Any other index leaves every key visible with its previous labels, width and
            // background.
            default:
                break;
        }
    }

    @Override
    public void onClick(View v) {
        // Each key forwards its own current label, and with no listener set the click is ignored.
        // For example, clicking key_4 while index 3 is shown reports "4".
        switch (v.getId()) {
            case R.id.key_1:
                if (mOnKeyValueSelected != null)
                    mOnKeyValueSelected.onKeyValueSelected(key_1.getText().toString());
                break;
            case R.id.key_2:
                if (mOnKeyValueSelected != null)
                    mOnKeyValueSelected.onKeyValueSelected(key_2.getText().toString());
                break;
            case R.id.key_3:
                if (mOnKeyValueSelected != null)
                    mOnKeyValueSelected.onKeyValueSelected(key_3.getText().toString());
                break;
            case R.id.key_4:
                if (mOnKeyValueSelected != null)
                    mOnKeyValueSelected.onKeyValueSelected(key_4.getText().toString());
                break;
            case R.id.key_5:
                if (mOnKeyValueSelected != null)
                    mOnKeyValueSelected.onKeyValueSelected(key_5.getText().toString());
                break;
        }
    }

    @Override
    public void show(int index, View anchor) {
        // initView runs before showAsDropDown, so the window opens at the width initView has just
        // set.
        super.show(index, anchor);
        initView(index);
        // key_1 takes focus so that keypad navigation starts at the first letter of the group.
        key_1.requestFocus();

        // Listeners are attached on every show. Setting the same listener again replaces the
        // previous one, so repeated calls do not stack handlers.
        key_1.setOnClickListener(this);
        key_2.setOnClickListener(this);
        key_3.setOnClickListener(this);
        key_4.setOnClickListener(this);
        key_5.setOnClickListener(this);

        // Sets the horizontal offset against the anchor: index 2 and 5 shift left by 70, index 8
        // shifts left by 108, and every other index opens with no shift. The vertical offset is 0
        // in all three branches.
        if (index == 2 || index == 5) {
            showAsDropDown(anchor, App.Operation(-70), App.Operation(0));
        } else if (index == 8) {
            showAsDropDown(anchor, App.Operation(-108), App.Operation(0));
        } else {
            showAsDropDown(anchor, App.Operation(0), App.Operation(0));
        }
    }

}
