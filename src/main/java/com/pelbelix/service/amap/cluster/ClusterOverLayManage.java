/*
 * Builds and drives a clustered marker layer on an AMap map for one category of items. addClusters
 * creates a ClusterOverlay over the given items and registers this object as its icon renderer and
 * click handler, so the overlay calls back into getClusterDrawable for every marker it draws and
 * into onClusterClick when one is tapped. Single-item markers get an icon chosen from the category
 * set by addClusters together with the item's child type. Multi-item markers get a composite
 * bitmap of child-type icons, cached by the cluster's type description. Camera-finish events are
 * forwarded to the current overlay, and destroyOverlay tears that overlay down.
 */
package com.pelbelix.service.amap.cluster;

import android.app.Activity;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Rect;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.view.View;
import android.widget.ImageView;

import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.amap.api.maps.AMap;
import com.amap.api.maps.CameraUpdateFactory;
import com.amap.api.maps.model.CameraPosition;
import com.amap.api.maps.model.LatLngBounds;
import com.amap.api.maps.model.Marker;
import com.pelbelix.service.R;
import com.pelbelix.service.utils.ApplicationManage;
import com.pelbelix.service.utils.CommonUtils;
import com.pelbelix.service.utils.poi.CollectTypeUtil;
import com.pelbelix.service.utils.poi.POITypeUtil;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 聚合管理
 */
public class ClusterOverLayManage implements ClusterRender, ClusterClickListener, AMap.OnCameraChangeListener {
    /**
     * Used to inflate marker layouts, so it must be an Activity whenever a multi-item bitmap is
     * built.
     */
    private Context context;
    /**
     * Null until addClusters runs; the camera and destroy methods check for that.
     */
    private ClusterOverlay overlay;
    /**
     * Map from the latest addClusters call, used to move the camera when a multi-item cluster is
     * tapped.
     */
    private AMap aMap;

    /**
     * Receives taps on markers that hold one item; such taps are dropped while this is unset.
     */
    private OnSingleMarkerClickListener singleMarkerClickListener;

    // 聚合点的类型
    private String clusterType;

    /**
     * Source-retention annotation with no members, so it is not available at runtime.
     */
    @Retention(RetentionPolicy.SOURCE)
    public @interface ClusterType {
    }

    // 聚合点的间隔
    private int clusterSizeDp = 70;

    // 点聚合类型关联的描述图

    private static int getIconResByChildType(String childType) {
        // Maps a child type to the small icon used inside a multi-icon cluster bitmap. Exact
        // matches are tried first, then substring matches, then the POI table. The
        // collect_child_year test must stay ahead of the collect_child test, because any string
        // containing the first also contains the second; a type holding collect_child_year
        // therefore goes to the year-icon table. childType must not be null: equals on the
        // literals tolerates null, but the contains checks would throw.
        if ("event_completed".equals(childType))
            return R.mipmap.shijian_yes_single;
        else if ("event_no_completed".equals(childType))
            return R.mipmap.shijian_no_single;
        else if ("zgy".equals(childType))
            return R.mipmap.zgy_single;
            // 桥梁
        else if ("bridge_signin".equals(childType))
            return R.mipmap.qiaoliang_tiny;
        else if ("bridge_no_signin".equals(childType))
            return R.mipmap.qiaoliang_no_signin_tiny;
            //隧道
        else if ("tunnel_signin".equals(childType))
            return R.mipmap.suidao_tiny;
        else if ("tunnel_no_signin".equals(childType))
            return R.mipmap.suidao_no_signin_tiny;
            //水位计
        else if ("bridge_flood_ms".equals(childType))
            return R.mipmap.icon_msq_jb;
        else if ("bridge_flood_jjms".equals(childType))
            return R.mipmap.icon_jjms;
        else if ("bridge_flood_default".equals(childType))//正常
            return R.mipmap.icon_msq_z;
        else if ("bridge_flood_nobound".equals(childType))//未绑定
            return R.mipmap.icon_wjc_z;
            //边坡
        else if ("slope_default".equals(childType))
            return R.mipmap.slope_yb_tiny;
        else if ("slope_default_zn".equals(childType))
            return R.mipmap.slope_yb_zn_tiny;
        else if ("slope_zd".equals(childType))
            return R.mipmap.slope_zd_tiny;
        else if ("slope_zd_zn".equals(childType))
            return R.mipmap.slope_zd_zn_tiny;
            //手环
        else if ("bracelet".equals(childType))
            return R.mipmap.bracelet_offline_tiny;
        else if ("bracelet_online".equals(childType))
            return R.mipmap.bracelet_keep_tiny;
        else if ("bracelet_keep".equals(childType))
            return R.mipmap.bracelet_keep_tiny;
        else if ("bracelet_stop".equals(childType))
            return R.mipmap.bracelet_stop_tiny;
        else if ("bracelet_offline".equals(childType))
            return R.mipmap.bracelet_offline_tiny;
            //病害巡检
        else if ("disease_patrol".equals(childType))
            return R.mipmap.bhxc_tiny;

        else if ("eps".equals(childType))
            return R.mipmap.fangyidian_tiny;
        else if ("block".equals(childType))
            return R.mipmap.zuduandian_tiny;

        else if ("monitor".equals(childType))
            return R.mipmap.zuduandian_monitor;

        else if ("disease_error".equals(childType))
            return R.mipmap.icon_nor;

        else if (childType.contains("collect_child_year"))
            return CollectTypeUtil.getCollectNbSmallIcon(childType);
        else if (childType.contains("collect_child"))
            return CollectTypeUtil.getCollectSmallIcon(childType);
        else {
            // 新信息点使用通用图标
            int poiIcon = POITypeUtil.getPoiSmallIcon(childType);
            // The POI table's generic information-point icon is swapped for the default marker
            // background; any other POI icon is used as returned.
            return poiIcon == R.mipmap.xinxidian ? R.mipmap.marker_bg_default : poiIcon;
        }
    }

    // 仿高德添加多个图标显示
    public static Bitmap createMarkerBitmap(Context context, Map<String, String> childTypeMap) {
        // The cast means context must be an Activity; the layout holds both a single ImageView and
        // a RecyclerView for a row of icons.
        View view = ((Activity) context).getLayoutInflater().inflate(R.layout.road_cluster_marker_bg, null);
        ImageView icon = view.findViewById(R.id.icon);
        RecyclerView recyclerView = view.findViewById(R.id.rv_icon);
        // Two or more child types switch to the horizontal icon row. With one entry the plain
        // ImageView shows it, and with an empty map the ImageView keeps whatever the layout gives
        // it.
        if (childTypeMap.size() >= 2) {
            icon.setVisibility(View.GONE);
            recyclerView.setVisibility(View.VISIBLE);

            // Icons follow the map's iteration order, which becomes their left-to-right order in
            // the bitmap.
            List<Integer> iconSrcList = new ArrayList<>();
            for (Map.Entry<String, String> entry : childTypeMap.entrySet()) {
                iconSrcList.add(getIconResByChildType(entry.getValue()));
            }

            ClusterIconAdapter iconAdapter = new ClusterIconAdapter(context, R.layout.road_recycle_item_cluster_icon, iconSrcList);
            LinearLayoutManager lm = new LinearLayoutManager(context);
            lm.setOrientation(LinearLayoutManager.HORIZONTAL);
            recyclerView.setLayoutManager(lm);
            // Shifts each icon after the first 8 dp to the left so the icons overlap; with three
            // icons, the second and third each start 8 dp inside the one before.
            recyclerView.addItemDecoration(new RecyclerView.ItemDecoration() {
                @Override
                public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
                    super.getItemOffsets(outRect, view, parent, state);
                    if (parent.getChildPosition(view) != 0)
                        outRect.left = -CommonUtils.dp2px(context, 8f);
                }
            });
            recyclerView.setAdapter(iconAdapter);
        } else {
            // The map holds at most one entry here, so this loop sets the icon at most once.
            for (Map.Entry<String, String> entry : childTypeMap.entrySet()) {
                icon.setImageResource(getIconResByChildType(entry.getValue()));
            }
        }

        //位图的大小
        int widthMeasureSpec = View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED);
        // A view that is never attached has no size, so it is measured with no constraints and
        // laid out at its measured size before it can be drawn.
        view.measure(View.MeasureSpec.makeMeasureSpec(0,             // 任意值
                        View.MeasureSpec.UNSPECIFIED),
                View.MeasureSpec.makeMeasureSpec(0,
                        View.MeasureSpec.UNSPECIFIED));
        view.layout(0,0, view.getMeasuredWidth(), view.getMeasuredHeight());
        // The returned bitmap is the view's drawing cache, which getClusterDrawable wraps in a
        // drawable and caches.
        view.buildDrawingCache();
        return view.getDrawingCache();
    }

    /**
     * Only the finish event is used; changes during a move are ignored.
     */
    @Override
    public void onCameraChange(CameraPosition cameraPosition) {

    }

    /**
     * Forwards the event so the overlay re-clusters for the new scale; before addClusters this
     * does nothing.
     */
    @Override
    public void onCameraChangeFinish(CameraPosition cameraPosition) {
        if (overlay != null) {
            overlay.onCameraChangeFinish(cameraPosition);
        }
    }

    /**
     * Called by the overlay with the items of the tapped marker.
     */
    @Override
    public void onClusterClick(Marker marker, List<ClusterItem> clusterItems) {
        // A multi-item tap zooms the camera to fit every item, with 80 px padding on the left and
        // right and 100 px at the top and bottom. A single-item tap is passed to the single-marker
        // listener together with the marker itself.
        if (clusterItems.size() > 1) {
            LatLngBounds.Builder builder = new LatLngBounds.Builder();
            for (ClusterItem clusterItem : clusterItems) {
                builder.include(clusterItem.getPositionLatlng());
            }
            LatLngBounds latLngBounds = builder.build();

            aMap.animateCamera(CameraUpdateFactory.newLatLngBoundsRect(latLngBounds, 80, 80, 100, 100));
        } else {
            if (singleMarkerClickListener != null) {
                singleMarkerClickListener.onMarkerClick(marker);
            }
        }
    }

    /**
     * Chooses the image for one marker. With one item, clusterType picks a category and the first
     * item's child type picks the variant inside it. With more items, a composite of all
     * child-type icons is built or taken from the cache. Falls back to the default marker
     * background when nothing else resolves.
     */
    @Override
    public Drawable getClusterDrawable(int clusterNum, Cluster cluster) {
        int size = CommonUtils.dp2px(ApplicationManage.getContext(), 70f);
        Drawable drawable = null;
        if (clusterNum == 1) {
            int iconResId;
            cluster.getItems().get(0).getChildType();
            // Default used when clusterType matches none of the categories below.
            iconResId = R.mipmap.marker_bg_default;
            if ("event" == clusterType) {
                iconResId = cluster.getItems().get(0).getChildType().equals("event_completed") ? (R.mipmap.shijian_yiwancheng) : (R.mipmap.shijian);
            } else if("zgy" == clusterType) {
                iconResId = (R.mipmap.zhuanguanyuan);
            } else if("poi" == clusterType) {
                // POI markers take the POI table's icon directly, without the generic-icon
                // substitution applied in cluster bitmaps.
                iconResId = POITypeUtil.getPoiSmallIcon(cluster.getItems().get(0).getChildType());
            } else if("bridge" == clusterType) {
                iconResId =   cluster.getItems().get(0).getChildType().equals("bridge_no_signin") ? R.mipmap.qiaoliang_no_signin : R.mipmap.qiaoliang_small;
            } else if("tunnel" == clusterType) {
                iconResId = cluster.getItems().get(0).getChildType().equals("tunnel_no_signin") ? R.mipmap.suidao_no_signin : R.mipmap.suidao_small;
            } else if("bridge_flood" == clusterType) {
                //水位计
                iconResId =   cluster.getItems().get(0).getChildType().equals("bridge_flood_ms") ? R.mipmap.icon_msq_jb_m_un
                        : cluster.getItems().get(0).getChildType().equals("bridge_flood_jjms") ? R.mipmap.icon_jjms_m_un
                        : cluster.getItems().get(0).getChildType().equals("bridge_flood_default") ? R.mipmap.icon_msq_z_m_un
                        : cluster.getItems().get(0).getChildType().equals("bridge_flood_nobound") ? R.mipmap.icon_wjc_aqsw
                        : cluster.getItems().get(0).getChildType().equals("bridge_flood_nobound") ? R.mipmap.icon_wjc_yms
                        : cluster.getItems().get(0).getChildType().equals("bridge_flood_nobound") ? R.mipmap.icon_wjc_jjms
                        : R.mipmap.icon_wjc;
            } else if("slope" == clusterType) {
                //边坡
                iconResId =   cluster.getItems().get(0).getChildType().equals("slope_default") ? R.mipmap.slope_yb_small
                        : cluster.getItems().get(0).getChildType().equals("slope_default_zn") ? R.mipmap.slope_yb_zn_small
                        : cluster.getItems().get(0).getChildType().equals("slope_zd") ? R.mipmap.slope_zd_small
                        : cluster.getItems().get(0).getChildType().equals("slope_zd_zn") ? R.mipmap.slope_zd_zn_small
                        : R.mipmap.icon_wjc;
            } else if("bracelet" == clusterType) {
                //手环
                iconResId =   cluster.getItems().get(0).getChildType().equals("bracelet_online") ? R.mipmap.bracelet_keep_small
                        : cluster.getItems().get(0).getChildType().equals("bracelet_keep") ? R.mipmap.bracelet_keep_small
                        : cluster.getItems().get(0).getChildType().equals("bracelet_stop") ? R.mipmap.bracelet_stop_small
                        : cluster.getItems().get(0).getChildType().equals("bracelet_offline") ? R.mipmap.bracelet_offline_small
                        : R.mipmap.bracelet_offline_small;
            } else if ("disease_patrol" == clusterType) {
                iconResId = R.mipmap.bhxc_small;
            } else if ("monitor" == clusterType) {
                iconResId = R.mipmap.zuduandian_monitor;
            } else if ("disease_error" == clusterType) {
                iconResId = R.mipmap.icon_nor;
            } else if ("collect" == clusterType) {
                //集合

                iconResId = cluster.getItems().get(0).getChildType().contains("collect_child_year") ? CollectTypeUtil.getCollectNbIcon(cluster.getItems().get(0).getChildType()) : CollectTypeUtil.getCollectClickIcon(cluster.getItems().get(0).getChildType());
            }
            // Loaded through the application context, so single-item icons need no Activity.
            drawable = ContextCompat.getDrawable(ApplicationManage.getContext().getApplicationContext(), iconResId);
        } else {
            // 防止重复创建占用时间
            drawable = drawableCache.get(cluster.getTypeDescription());
            // Two clusters with the same type description share one drawable, even when their item
            // counts differ.
            if (drawable == null) {
                Bitmap singleItemBitmap = createMarkerBitmap(context,
                       cluster.getTypeMap());

                drawable = new BitmapDrawable(null, singleItemBitmap);

                drawableCache.put(cluster.getTypeDescription(), drawable);
            }
        }

        // Covers ContextCompat returning null for the chosen resource.
        if (drawable == null){
            drawable = ContextCompat.getDrawable(ApplicationManage.getContext().getApplicationContext(), R.mipmap.marker_bg_default);
        }

        return drawable;
    }

    // 多图标聚合点的图片缓存
    private Map<String, Drawable> drawableCache;

    // 是否监听地图变化
    private boolean cameraListenerEnabled;

    /**
     * Only stores settings; nothing is drawn until addClusters. When cameraListenerEnabled is
     * true, the overlay registers itself for camera events. Otherwise it re-clusters only when
     * onCameraChangeFinish on this object is called.
     */
    public ClusterOverLayManage(
            Context context,
            boolean cameraListenerEnabled
    ) {
        this.context = context;
        // The drawable cache lives as long as this manager, across every overlay built by repeated
        // addClusters calls.
        drawableCache = new HashMap<>();
        this.cameraListenerEnabled = cameraListenerEnabled;
    }

    /**
     * Stores the map and category used by later render and click callbacks, then builds a new
     * overlay, which starts its worker threads and queues a first clustering pass at once. The
     * null arguments keep the overlay's default anchor of 0.5, 0.5 and the layout's own icon size;
     * the clustering radius is 70 dp converted to pixels.
     */
    public void addClusters(AMap aMap, List<ClusterItem> clusterItems, String clusterType) {
        this.aMap = aMap;
        this.clusterType = clusterType;
        overlay =
                new ClusterOverlay(
                        aMap,
                        null,
                        null,
                        null,
                        null,
                        clusterItems,
                        CommonUtils.dp2px(ApplicationManage.getContext(), clusterSizeDp),
                        context,
                        cameraListenerEnabled
                );
        // Both callbacks point back at this manager, which is how rendering and taps reach the
        // methods above.
        overlay.setClusterRender(this);
        overlay.setClusterClickListener(this);
    }

    /**
     * 销毁聚合图层
     */
    public void destroyOverlay() {
        // Does nothing before addClusters has created an overlay.
        if (overlay != null) {
            overlay.destroy();
        }
    }

    /**
     * Only consulted for taps on markers that hold a single item.
     */
    public void setSingleMarkerClickListener(OnSingleMarkerClickListener singleMarkerClickListener) {
        this.singleMarkerClickListener = singleMarkerClickListener;
    }
}
