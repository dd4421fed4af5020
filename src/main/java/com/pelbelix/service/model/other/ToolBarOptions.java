package com.pelbelix.service.model.other;

import com.pelbelix.service.R;

public class ToolBarOptions {
    public int titleId = 0;//标题id 不设置默认不显示
    public int logoId = 0;//标题的logo id 不设置默认不显示
    public String titleString;//标题
    public boolean isNeedNavigate = true;//是否需要返回键 默认需要
    /**
     * Without an explicit navigateId, the back button shows the launcher icon.
     */
    public int navigateId = R.mipmap.ic_launcher;//返回键图标id
}
