/*
 * Shows a list of strings passed as a serializable ArrayList under "default_key", one row per
 * string in item_result's text view. A confirm button with a focus-state background closes the
 * screen.
 */
package com.altavio.allchampion.ui.game;

import android.graphics.drawable.Drawable;
import android.view.View;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.ListView;

import com.altavio.allchampion.R;
import com.altavio.allchampion.frame.MyBaseActivity;
import com.altavio.allchampion.util.StateListDrawableTool;

import java.util.ArrayList;

public class AnswerListActivity extends MyBaseActivity {
    ListView listview;
    Button btn;

    @Override
    protected void initWidget() {
        listview=(ListView)findViewById(R.id.listview);
        btn=(Button)findViewById(R.id.btn);
        Drawable drawable = StateListDrawableTool.produceFocusSelector(getApplicationContext(), R.drawable.corfrimbtn1, R.drawable.confrimbtn);
        btn.setBackgroundDrawable(drawable);
        // The extra must be an ArrayList of String, or this cast fails.
        ArrayList<String> results=(ArrayList<String>) getIntent().getSerializableExtra("default_key");
        ArrayAdapter<String> arrayAdapter=new ArrayAdapter<String>(AnswerListActivity.this,R.layout.item_result,R.id.text,results);
        listview.setAdapter(arrayAdapter);
        btn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The screen only finishes and returns no result.
                AnswerListActivity.this.finish();
            }
        });
    }
    @Override
    public void setRootView() {
        setContentView(R.layout.activity_answerlist);
    }
}
