/*
 * Adapts the AMap bus station and bus line search callbacks to two app-level listener interfaces.
 * Each callback passes its result list and result code through unchanged. Callers register a
 * listener with the matching setter. A callback that arrives while its listener is unset is
 * dropped.
 */
package com.pelbelix.service.amap.bus;

import android.content.Context;

import com.amap.api.services.busline.BusLineItem;
import com.amap.api.services.busline.BusLineResult;
import com.amap.api.services.busline.BusLineSearch;
import com.amap.api.services.busline.BusStationItem;
import com.amap.api.services.busline.BusStationResult;
import com.amap.api.services.busline.BusStationSearch;

import java.util.List;

/**
 * 搜索站点和路线：公交站点、公交线路搜索管理类
 */
public class BusStationOrLineSearchManager implements BusStationSearch.OnBusStationSearchListener, BusLineSearch.OnBusLineSearchListener {
  private Context context;

  public BusStationOrLineSearchManager(Context context) {
    this.context = context;
  }

  private OnGetStationSearchResultLintener stationSearchListener;

  public void setOnGetStationSearchResultLintener(OnGetStationSearchResultLintener listener) {
    this.stationSearchListener = listener;
  }

  /**
   * 站点搜索结果监听
   */
  public interface OnGetStationSearchResultLintener {
    void onBusStationsSearched(List<BusStationItem> list, int i);
  }

  private OnGetLineSearchResultLintener lineSearchListener;

  public void setOnGetLineSearchResultLintener(OnGetLineSearchResultLintener listener) {
    this.lineSearchListener = listener;
  }

  /**
   * 路线搜索结果监听
   */
  public interface OnGetLineSearchResultLintener {
    void onBusLinesSearched(List<BusLineItem> list, int i);
  }


  @Override
  public void onBusLineSearched(BusLineResult result, int code) {
    if (lineSearchListener != null) {
      // The result code is not checked here, so listeners get the line list for every code and
      // must handle non-success codes themselves.
      lineSearchListener.onBusLinesSearched(result.getBusLines(), code);
    }
  }

  @Override
  public void onBusStationSearched(BusStationResult result, int code) {
    if (stationSearchListener != null) {
      // Like the line callback, this forwards the station list with the raw code; filtering by
      // code is left to the listener.
      stationSearchListener.onBusStationsSearched(result.getBusStations(), code);
    }
  }
}
