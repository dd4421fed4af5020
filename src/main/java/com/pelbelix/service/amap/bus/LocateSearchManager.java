/*
 * Handles AMap input-tip results. Tips are forwarded to the registered listener only when the code
 * is AMap's success code. Any other code shows a search-failed toast instead.
 */
package com.pelbelix.service.amap.bus;

import android.content.Context;

import com.amap.api.services.core.AMapException;
import com.amap.api.services.help.Inputtips;
import com.amap.api.services.help.Tip;
import com.pelbelix.common.utils.ToastUtil;
import com.pelbelix.service.R;
import com.pelbelix.service.network.callback.EasySubscriber;
import com.pelbelix.service.utils.ApplicationManage;
import com.pelbelix.service.utils.CommonUtils;

import java.util.List;

public class LocateSearchManager implements Inputtips.InputtipsListener {
  private Context context;

  public LocateSearchManager(Context context) {
    this.context = context;
  }

  private OnGetSearchResultLintener searchListener;

  public void setOnGetSearchResultLintener(OnGetSearchResultLintener listener) {
    this.searchListener = listener;
  }

  public interface OnGetSearchResultLintener {
    void onGetInputtips(List<Tip> tipList, int rCode);
  }

  @Override
  public void onGetInputtips(List<Tip> tipList, int rCode) {
    // On failure the listener is never called, so callers receive no callback at all. The toast
    // uses the application context from ApplicationManage, not the context passed to the
    // constructor.
    if (rCode == AMapException.CODE_AMAP_SUCCESS) {// 正确返回
      // Successful tips are discarded when no listener has been set.
      if (searchListener != null) {
        searchListener.onGetInputtips(tipList, rCode);
      }
    } else {
      ToastUtil.showToast(ApplicationManage.getContext(), CommonUtils.getString(R.string.search_failed));
    }
  }


  EasySubscriber<String> subscriber = new EasySubscriber<String>() {
    @Override
    public void onNext(final String data) {
    }

    @Override
    public void onError(Throwable t) {
      super.onError(t);
    }
  };

}
