/*
 * Shows a scratch card whose hidden text is one of ten reward strings, picked at random each time
 * the screen is created.
 */
package com.welravo.app.activity;

import android.app.Activity;
import android.os.Bundle;

import butterknife.ButterKnife;

import com.welravo.app.MyView.ScratchTextView;
import com.welravo.app.R;

import java.util.Random;

public class UserLifeActivity extends Activity{

    private ScratchTextView tv_Scratch;
    /**
     * Ten entries, matching the 0 to 9 range returned by getRandom.
     */
    private String[] rewards={"","","\ufffd\ufffd\ufffd\ufffd\ufffd\ufffd\ufffd\ufffd","","","","","","",""};

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.user_life);
        // No fields carry @Bind, so the scratch view is looked up by hand with findViewById below.
        ButterKnife.bind(this);

        tv_Scratch=(ScratchTextView) findViewById(R.id.tv_Scratch);
        tv_Scratch.initScratchCard(0xFFCECED1, 3, 1.0f);
        tv_Scratch.setText(rewards[getRandom()]);
    }

    private int getRandom(){
        // nextInt(10) returns 0 to 9, so every index into rewards is valid.
        int number= new Random().nextInt(10);
        return number;
    }
}
