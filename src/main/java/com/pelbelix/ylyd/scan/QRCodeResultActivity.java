/*
 * Shows the text passed in the "result" intent extra on a screen with a toolbar titled "扫码结果". The
 * text view is given a click listener wrapped in NoDoubleClickLisetener.
 */
package com.pelbelix.ylyd.scan;

import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import androidx.appcompat.widget.Toolbar;

import com.pelbelix.service.base.BaseActivity;
import com.pelbelix.service.utils.onclick.NoDoubleClickLisetener;
import com.pelbelix.service.utils.onclick.OnNoDoubleClickLisetener;
import com.pelbelix.ylyd.R;

/**
 * 扫码结果界面
 */
public class QRCodeResultActivity extends BaseActivity implements OnNoDoubleClickLisetener {
 
    private Toolbar toolbar;
    private TextView titleView;
    private TextView valueView;

    private String scanResult;


    private void initView() {
        initToolbar(toolbar, titleView, "扫码结果");
        // A null or empty result leaves the text view's layout text as it is.
        if(this.scanResult != null && !this.scanResult.isEmpty()) {
            this.valueView.setText( this.scanResult );
        }
        valueView.setOnClickListener(new NoDoubleClickLisetener(this));
    }

    @Override
    public void init(Bundle savedInstanceState) {
        // loadResult must run before initView, because initView reads scanResult. initView also
        // needs the views already assigned by initFindView.
        this.loadResult();
        this.initView();
    }

    @Override
    public void initFindView() {
        toolbar = (Toolbar) findView(R.id.toolbar_activity);
        titleView = (TextView) findView(R.id.toolbar_title);
        valueView = (TextView) findView(R.id.tv_value);

    }

    private void loadResult() {
        this.scanResult = getIntent().getStringExtra("result");
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
           
        }
    }

    @Override
    public int setContentViewId() {
        return R.layout.road_activity_qrcode_result;
    }

}
