/*
 * Collects feedback text and posts it through RestClient, closing the screen only once the post
 * succeeds.
 */
package com.welravo.app.activity;

import android.os.Bundle;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import com.loopj.android.http.RequestParams;
import com.welravo.app.Activity;
import com.welravo.app.R;
import com.welravo.app.http.RestClient;

/**
 * Feedback form: the text is posted to /user/opinion as "content".
 */
public class UserOpinionActivity extends Activity {

    private EditText etOpinion;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_user_opinion);
        initView();
    }

    @Override
    protected void initView() {
        ((TextView) findViewById(R.id.tv_title)).setText("意见反馈");
        findViewById(R.id.common_titlebar_back).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        etOpinion = (EditText) findViewById(R.id.et_opinion);
        findViewById(R.id.btn_submit_opinion).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                submit();
            }
        });
    }

    private void submit() {
        // Trimmed, so text made only of spaces counts as empty.
        String content = etOpinion.getText().toString().trim();
        // Empty input stops here with a prompt and sends no request.
        if (content.equals("")) {
            Toast.makeText(getContext(), "请输入您的意见", Toast.LENGTH_SHORT).show();
            return;
        }

        RequestParams params = new RequestParams();
        params.put("content", content);
        // Only onSuccess is given here, so on any other outcome the screen stays open with the
        // typed text kept for another try.
        RestClient.post("/user/opinion", params, getContext(), new RestClient.ResponseHandler() {
            @Override
            public void onSuccess(String response) {
                Toast.makeText(getContext(), "提交成功，谢谢您的意见", Toast.LENGTH_SHORT).show();
                finish();
            }
        });
    }
}
