/*
 * Defines the string tags used to post events to, and subscribe to events from, the shared bus. A
 * subscriber receives an event only when the event was posted with the same tag value.
 */
package com.pelbelix.service.utils.rxbus;

public class RxBusTAG {
  public static final String  RxLocateSelectTag = "rxLocateSelectTag";

  /**
   * 未处理流程，刷新
   */
  public static final String  NoSubmitRefresh ="noSubmitRefresh";
  /**
   * 待办
   */
  public static final String  instanceBacklogNum ="instanceBacklogNum";

  /**
   * 待审核的点位事件
   */
  public static final String  zgyEventBacklogNum ="zgyEventBacklogNum";

  /**
   * 每日统计数据
   */
  public static final String  StatisticData ="statisticData";

  /**
   * 每日统计数据-其他
   */
  public static final String  StatisticOtherData ="statisticOtherData";
  /**
   * 黑白名单
   */
  public static final String  BlackWhiteData ="blackWhiteData";
  /**
   * This is a separate string from BlackWhiteData, so subscribers to one tag do not receive events
   * posted with the other.
   */
  public static final String  BlackWhiteOtherData ="blackWhiteOtherData";

  /**
   * 公共事件
   */
  public static final String  publicEventBacklogNum ="publicEventBacklogNum";

  public static final String BridgeFloodWarn = "bridgefloodwarn";


}
