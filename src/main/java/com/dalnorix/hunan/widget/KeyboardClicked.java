/*
 * Builds a small focusable cross of five letter keys from the time_search_popup layout and shows
 * it as a drop-down beside a given view, labelled with the letters of one keypad position. The
 * constructor inflates and sizes the keys once. Each show call relabels them through initView,
 * links focus from the centre key to its neighbours, and attaches this class as the click
 * listener. A click passes the clicked key's current text to the inherited mOnKeyValueSelected
 * listener, if one is set.
 */
package com.dalnorix.hunan.widget;

import android.content.Context;
import android.graphics.drawable.BitmapDrawable;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.TextView;

import com.dalnorix.hunan.App;
import com.dalnorix.hunan.R;

public class KeyboardClicked extends KeyBoardBase implements OnClickListener {

    private Context mContext;
    private TextView key_center;
    private TextView key_left;
    private TextView key_up;
    private TextView key_right;
    private TextView key_down;

    public KeyboardClicked(Context context) {
        super(context);
        mContext = context;
        // Inflated with a null parent, so only the children keep layout params from the layout
        // file; those params are adjusted in place below, with the left and right keys at 45 wide
        // and the middle column at 47.
        View contentView = LayoutInflater.from(mContext).inflate(R.layout.time_search_popup, null);
        key_center = (TextView) contentView.findViewById(R.id.key_center);
        key_center.getLayoutParams().width = App.Operation(47f);
        key_center.getLayoutParams().height = App.Operation(42f);
        key_center.setTextSize(TypedValue.COMPLEX_UNIT_PX, App.Operation(30f));

        key_left = (TextView) contentView.findViewById(R.id.key_left);
        key_left.getLayoutParams().width = App.Operation(45f);
        key_left.getLayoutParams().height = App.Operation(42f);
        key_left.setTextSize(TypedValue.COMPLEX_UNIT_PX, App.Operation(30f));

        key_up = (TextView) contentView.findViewById(R.id.key_up);
        key_up.getLayoutParams().width = App.Operation(47f);
        key_up.getLayoutParams().height = App.Operation(42f);
        key_up.setTextSize(TypedValue.COMPLEX_UNIT_PX, App.Operation(30f));

        key_right = (TextView) contentView.findViewById(R.id.key_right);
        key_right.getLayoutParams().width = App.Operation(45f);
        key_right.getLayoutParams().height = App.Operation(42f);
        key_right.setTextSize(TypedValue.COMPLEX_UNIT_PX, App.Operation(30f));

        key_down = (TextView) contentView.findViewById(R.id.key_down);
        key_down.getLayoutParams().width = App.Operation(47f);
        key_down.getLayoutParams().height = App.Operation(42f);
        key_down.setTextSize(TypedValue.COMPLEX_UNIT_PX, App.Operation(30f));

        // The popup size is set apart from the key sizes; in the arguments, 137 = 45 + 47 + 45
        // across and 126 = 3 × 42 down, three keys per row and column.
        setWidth(App.Operation(137f));
        setHeight(App.Operation(126f));
        setContentView(contentView);
        setBackgroundDrawable(new BitmapDrawable());
        setFocusable(true);
    }

    /**
     * Labels are set before focus and listeners are wired, then the popup opens offset from the
     * anchor by App.Operation(-23) and App.Operation(-115); listeners and focus links are
     * reassigned on every call.
     */
    @Override
    public void show(int position, View view) {
        super.show(position, view);
        initView(position);
        key_center.requestFocus();
        // From the centre each arrow moves to the key on that side; only the up and down keys are
        // linked back to the centre here.
        key_center.setNextFocusDownId(R.id.key_down);
        key_center.setNextFocusUpId(R.id.key_up);
        key_center.setNextFocusLeftId(R.id.key_left);
        key_center.setNextFocusRightId(R.id.key_right);

        key_up.setNextFocusDownId(R.id.key_center);
        key_down.setNextFocusUpId(R.id.key_center);

        key_center.setOnClickListener(this);
        key_left.setOnClickListener(this);
        key_up.setOnClickListener(this);
        key_right.setOnClickListener(this);
        key_down.setOnClickListener(this);

        showAsDropDown(view, App.Operation(-23f), App.Operation(-115f));
    }

    /**
     * Position is a keypad index from 1 to 8: centre, left and up get three letters and right gets
     * the next digit, e.g. 1 gives A, B, C and 2. Positions 6 and 8 also put a fourth letter (S,
     * Z) on the down key; the others hide it. Any other value keeps the previous labels.
     */
    private void initView(int positon) {

        // All keys are made visible first because a three-letter position leaves key_down
        // INVISIBLE; without this, showing 6 after 1 would keep S hidden.
        key_center.setVisibility(View.VISIBLE);
        key_left.setVisibility(View.VISIBLE);
        key_up.setVisibility(View.VISIBLE);
        key_right.setVisibility(View.VISIBLE);
        key_down.setVisibility(View.VISIBLE);

        switch (positon) {
            case 1:
                key_center.setText("A");
                key_left.setText("B");
                key_up.setText("C");
                key_right.setText("2");
                key_down.setVisibility(View.INVISIBLE);
                break;

            case 2:
                key_center.setText("D");
                key_left.setText("E");
                key_up.setText("F");
                key_right.setText("3");
                key_down.setVisibility(View.INVISIBLE);
                break;

            case 3:
                key_center.setText("G");
                key_left.setText("H");
                key_up.setText("I");
                key_right.setText("4");
                key_down.setVisibility(View.INVISIBLE);
                break;

            case 4:
                key_center.setText("J");
                key_left.setText("K");
                key_up.setText("L");
                key_right.setText("5");
                key_down.setVisibility(View.INVISIBLE);
                break;

            case 5:
                key_center.setText("M");
                key_left.setText("N");
                key_up.setText("O");
                key_right.setText("6");
                key_down.setVisibility(View.INVISIBLE);
                break;

            case 6:
                key_center.setText("P");
                key_left.setText("Q");
                key_up.setText("R");
                key_right.setText("7");
                key_down.setText("S");
                break;

            case 7:
                key_center.setText("T");
                key_left.setText("U");
                key_up.setText("V");
                key_right.setText("8");
                key_down.setVisibility(View.INVISIBLE);
                break;

            case 8:
                key_center.setText("W");
                key_left.setText("X");
                key_up.setText("Y");
                key_right.setText("9");
                key_down.setText("Z");
                break;

            default:
                break;

        }
    }

    /**
     * Each branch sends the key's text as the last initView set it; with no listener set a click
     * does nothing.
     */
    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.key_up:
                if (mOnKeyValueSelected != null) {
                    mOnKeyValueSelected.onKeyValueSelected(key_up.getText().toString());
                }
                break;
            case R.id.key_left:
                if (mOnKeyValueSelected != null) {
                    mOnKeyValueSelected.onKeyValueSelected(key_left.getText().toString());
                }
                break;
            case R.id.key_center:
                if (mOnKeyValueSelected != null) {
                    mOnKeyValueSelected.onKeyValueSelected(key_center.getText().toString());
                }
                break;
            case R.id.key_right:
                if (mOnKeyValueSelected != null) {
                    mOnKeyValueSelected.onKeyValueSelected(key_right.getText().toString());
                }
                break;
            case R.id.key_down:
                if (mOnKeyValueSelected != null) {
                    mOnKeyValueSelected.onKeyValueSelected(key_down.getText().toString());
                }
                break;
        }
    }
}
