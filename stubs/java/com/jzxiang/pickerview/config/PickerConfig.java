// Stand-in for TimePickerDialog's PickerConfig (com.jzxiang.pickerview): the dialog's texts, colour and start time.
package com.jzxiang.pickerview.config;

public class PickerConfig {
    public int mThemeColor = 0xFFE60012;
    public String mCancelString = "取消";
    public String mSureString = "确定";
    public String mTitleString = "选择时间";
    public long mCurrentMillSeconds = System.currentTimeMillis();
}
