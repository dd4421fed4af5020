/*
 * Hosts a web page in the workbench tab on top of LzH5Fragment. newInstance stores url, routerPath
 * and backNavType as arguments, and onCreate copies them into inherited fields. onReload loads the
 * page, onVisible sends refresh data to it, and handle intercepts the workbench edit message to
 * open an editing page, passing every other message type to the parent. A lost render process
 * inside MainActivity makes that activity reset the workbench fragment.
 */
package com.pelbelix.ylyd.main.fragment;

import android.os.Bundle;

import androidx.annotation.Nullable;

import com.blankj.utilcode.util.LogUtils;
import com.pelbelix.service.dsbridge.JsRouterPath;
import com.pelbelix.service.dsbridge.LzH5Fragment;
import com.pelbelix.service.dsbridge.model.JSMessage;
import com.pelbelix.ylyd.R;
import com.pelbelix.ylyd.main.MainActivity;

import java.util.Map;

import wendu.dsbridge.CompletionHandler;

public class WorkbanchH5Fragment extends LzH5Fragment {
    /**
     * The keys set here must match the ones read back in onCreate.
     */
    public static WorkbanchH5Fragment newInstance(String url, String routerPath,int backNavType) {
        WorkbanchH5Fragment sampleFragment = new WorkbanchH5Fragment();
        Bundle bundle = new Bundle();
        bundle.putString("url", url);
        bundle.putString("routerPath", routerPath);
        bundle.putInt("backNavType",backNavType);
        sampleFragment.setArguments(bundle);
        return sampleFragment;
    }
    @Override
    public void onReload() {
        LogUtils.i("singleFragment ----- onFirstUserVisible");
        loadH5();
    }

    @Override
    public void onVisible() {
        sendRefreshData();
        LogUtils.i("singleFragment ----- onUserVisible");
    }

    @Override
    public JSMessage handle(JSMessage jsMessage, String type, Map map) {
        // Only this message type is handled locally; all others go to LzH5Fragment.handle.
        if (type.equals("WORKBRANCH_EDIT_CLICK")){
            // 工作台编辑点击
            JSMessage jsMessage2 = new JSMessage("WORKBRANCH_EDIT_CLICK", "工作台编辑点击", null);
            // 跳转到编辑
            String workbenchEditRouterPath = "pages/workbench/WorkbenchEditApp";
            // A non-empty routerUrl sent from the page overrides the default edit route.
            if(map.get("routerUrl") != null && !map.get("routerUrl").toString().isEmpty()){
                workbenchEditRouterPath = map.get("routerUrl").toString();
            }
            // Opens the edit page as a new H5 screen, then returns an acknowledgement message to
            // the caller.
            JsRouterPath.startLzH5(activity,workbenchEditRouterPath,0,false,null);
            return jsMessage2;
        }else  {
            return super.handle(jsMessage,type,map);
        }

    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Bundle arguments = getArguments();
        // Without arguments, the inherited url, routerPath and backNavType keep whatever values
        // they already had.
        if (arguments != null) {
            url = arguments.getString("url");
            routerPath = arguments.getString("routerPath");
            backNavType = arguments.getInt("backNavType");
        }
    }

    @Override
    protected void handleRenderProcessGone(boolean isRenderGone)  {
        // 重新加载 Fragment
        if (getActivity() instanceof MainActivity ){
            ((MainActivity)getActivity()).resetWorkbenchFragment();
        }else {
            super.handleRenderProcessGone(isRenderGone);
        }
    }
    @Override
    public int getLayoutId() {
        return R.layout.fragment_lz_h5;
    }

    @Override
    public void onFirstHide() {
        LogUtils.i("singleFragment ----- onFirstUserInvisible");
    }

    @Override
    public void onInvisible() {
        LogUtils.i("singleFragment ----- onUserInvisible");
    }

    @Override
    public boolean handleAsyn(JSMessage jsMessage, String type, Map map, CompletionHandler<String> handler) {
        return super.handleAsyn(jsMessage,type,map,handler);
    }
}
