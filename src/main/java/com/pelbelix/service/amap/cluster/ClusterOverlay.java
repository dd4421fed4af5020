/*
 * Groups map items into clusters by on-screen distance and keeps one AMap marker per cluster,
 * using two background threads. A clustering thread rebuilds the clusters for the visible region
 * each time scheduleCluster runs, at construction and after a finished camera move reaches
 * onCameraChangeFinish. It posts a snapshot to a marker thread, which fades out the old markers
 * and adds new ones. Marker images come from the ClusterRender, and taps go to the
 * ClusterClickListener, with each marker carrying its Cluster as its object. The live-marker list
 * is shared between threads under a lock on it, and destroy stops both threads and removes the
 * markers.
 */
package com.pelbelix.service.amap.cluster;

import android.content.Context;
import android.os.Handler;
import android.os.HandlerThread;
import android.os.Looper;
import android.os.Message;
import android.text.TextUtils;
import android.util.LruCache;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.constraintlayout.widget.ConstraintLayout;

import com.amap.api.maps.AMap;
import com.amap.api.maps.AMapUtils;
import com.amap.api.maps.model.BitmapDescriptor;
import com.amap.api.maps.model.BitmapDescriptorFactory;
import com.amap.api.maps.model.CameraPosition;
import com.amap.api.maps.model.LatLng;
import com.amap.api.maps.model.LatLngBounds;
import com.amap.api.maps.model.Marker;
import com.amap.api.maps.model.MarkerOptions;
import com.amap.api.maps.model.animation.AlphaAnimation;
import com.amap.api.maps.model.animation.Animation;
import com.pelbelix.service.R;

import java.util.ArrayList;
import java.util.List;

public class ClusterOverlay implements AMap.OnCameraChangeListener,
        AMap.OnMarkerClickListener{
	private AMap mAMap;
	private Context mContext;
	private List<Cluster> mClusters;
	/**
	 * Markers currently on the map; read and written by the marker thread and by destroy, always
	 * under a lock on this list.
	 */
	private List<Marker> mAddMarkers = new ArrayList<Marker>();
	private boolean mDestroyed;// 已销毁（在mAddMarkers上同步访问）
	private int mClusterSize;// 聚合范围（像素）
	/**
	 * Cluster radius in metres: metres per pixel at the current zoom times mClusterSize. For
	 * example, 2 m per pixel and a 210 px size give 420.
	 */
	private double mClusterDistance;// 聚合距离
	/**
	 * Holds up to 80 multi-item icons, keyed by type description plus item count.
	 */
	private LruCache<String, BitmapDescriptor> mLruCache;// 图片缓存
	private ClusterRender mClusterRender;// 聚合点图标绘制接口
	/**
	 * Every item known to the overlay; clustering only looks at those inside the visible region.
	 */
	private List<ClusterItem> mClusterItems;
	/**
	 * Thread for MarkerHandler, where marker adds, icon refreshes and full marker swaps run one
	 * message at a time.
	 */
	private HandlerThread mAddMarkerThread = new HandlerThread("addMarker");
	private Handler mAddmarkerHandler;
	/**
	 * Runs SignClusterHandler, so cluster calculation stays off the thread that touches markers.
	 */
	private HandlerThread mCluterThread = new HandlerThread("calculateCluster");// 显示聚合
																				// 创建线程
	private Handler mClusterHandler;
	private float clusterDistancePixel;// 每像素代表的距离

    /**
     * Items whose title equals this are left out of every cluster; an empty or null value turns
     * the filter off.
     */
    public String excludedTitle;
	/**
	 * 构造函数
	 * 
	 * @param amap
	 * 
	 * @param clusterSize
	 *            聚合范围的大小（指点像素单位距离内的点会聚合到一个点显示）
	 * @param context
	 *            上下文
	 */
	public ClusterOverlay(AMap amap, Float px_img_anchorX, Float px_img_anchorY, Integer iconWidth, Integer iconHeight,
						  List<ClusterItem> clusterItems, int clusterSize,
						  Context context, boolean cameraListenerEnabled) {
		// Each null argument keeps its default: anchor 0.5, 0.5 and no icon size override.
		if (px_img_anchorX != null) {
			anchorX = px_img_anchorX;
		}

		if (px_img_anchorY != null) {
			anchorY = px_img_anchorY;
		}

		if (iconWidth != null) {
			this.iconWidth = iconWidth;
		}

		if (iconHeight != null) {
			this.iconHeight = iconHeight;
		}

		// The removal hook does nothing, so evicted descriptors are simply dropped.
		mLruCache = new LruCache<String, BitmapDescriptor>(80) {
			@Override
			protected void entryRemoved(boolean evicted, String key,
					BitmapDescriptor oldValue, BitmapDescriptor newValue) {
			}
		};
		// A null list becomes an empty one, so the clustering loop never iterates over null.
		if (clusterItems != null) {
			mClusterItems = clusterItems;
		} else {
			mClusterItems = new ArrayList<ClusterItem>();
		}

		this.mContext = context;
		mClusters = new ArrayList<Cluster>();
		this.mAMap = amap;
		this.mClusterSize = clusterSize;
		// Initial radius from the current zoom; onCameraChangeFinish recomputes it.
		clusterDistancePixel = mAMap.getScalePerPixel();
		mClusterDistance = clusterDistancePixel * mClusterSize;
		if (cameraListenerEnabled) {
			amap.setOnCameraChangeListener(this);
		}
		// The marker click listener is registered unconditionally, unlike the camera listener.
		amap.setOnMarkerClickListener(this);
		// Threads and their handlers must exist before scheduleCluster posts to them.
		startThreads();
		scheduleCluster();
	}

	/**
	 * Set by scheduleCluster and destroy to stop a clustering pass in progress; each pass clears
	 * it on entry.
	 */
	private boolean cancelled = false;

	/**
	 * 对可视区域内的ClusterItem进行聚合
	 */
	private void calculateClusters() {
		cancelled = false;
		mClusters.clear();// 清空暂存
		LatLngBounds visibleBounds = mAMap.getProjection().getVisibleRegion().latLngBounds;// 获取可视区域
		for (ClusterItem clusterItem : mClusterItems) {
            // When a newer request or destroy sets the flag, this pass stops early and posts no
            // result.
            if (cancelled){
                return;
            }
			LatLng clusterItemPosition = clusterItem.getPositionLatlng();// 获取设备的经纬度
			if (visibleBounds.contains(clusterItemPosition)) {
				// Each item joins the first existing cluster whose centre lies within the radius.
				// Clusters keep the position of the item that started them, so the result depends
				// on item order.
				Cluster cluster = getCluster(clusterItemPosition, mClusters);// 判断此Cluster在mClusters中是否是存在
				if (cluster != null) {
                    // 排除某一个指定的标记点
                    if (!TextUtils.isEmpty(excludedTitle) && excludedTitle.equals(clusterItem.getTitle())){
                        continue;
                    }
					cluster.addItem(clusterItem);// 将ClusterItem放入Cluster
				} else {
					// An excluded item that starts a cluster still creates it. The cluster stays
					// empty but still pulls in nearby items, and it gets no marker if none join.
					cluster = new Cluster(clusterItemPosition);
					mClusters.add(cluster);
                    // 排除某一个指定的标记点
                    if (!TextUtils.isEmpty(excludedTitle) && excludedTitle.equals(clusterItem.getTitle())){
                        continue;
                    }
					cluster.addItem(clusterItem);
				}
			}
		}
		// The marker thread gets a copy, because the next pass clears mClusters.
		List<Cluster> clusters = new ArrayList<Cluster>();
		clusters.addAll(mClusters);
		Message message = Message.obtain();
		message.what = MarkerHandler.MSG_CALCULATE_CLUSTER_FINISH;
		message.obj = clusters;
		if (cancelled){
		    return;
        }
		// Handed to the marker thread, which swaps all markers in one step.
		mAddmarkerHandler.sendMessage(message);
	}

	/**
	 * 将单个的ClusterITem添加进此地图进行显示
	 * 
	 * @param clusterItem
	 */
	private void addItemToCluster(ClusterItem clusterItem) {
		// Places one item without a full pass; an item outside the view stays in mClusterItems but
		// is not shown until the next full pass.
		LatLngBounds visibleBounds = mAMap.getProjection().getVisibleRegion().latLngBounds;// 获取可视区域
		LatLng position = clusterItem.getPositionLatlng();// 获取设备的位置
		if (!visibleBounds.contains(position)) {// 判断当前ClusterItem在可视范围内
			return;
		}
		Cluster cluster = getCluster(position, mClusters);// 获取对应的Clusters
		// Joining an existing cluster only refreshes its icon. Removing any pending refresh and
		// delaying by 5 ms means a burst of additions leaves one refresh queued, for the cluster
		// named in the last message.
		if (cluster != null) {
			cluster.addItem(clusterItem);
			Message message = Message.obtain();
			message.what = MarkerHandler.MSG_REFRESH_CLUSTER_ICON;
			message.obj = cluster;
			mAddmarkerHandler.removeMessages(MarkerHandler.MSG_REFRESH_CLUSTER_ICON);
			mAddmarkerHandler.sendMessageDelayed(message, 5);
		} else {
			// A new cluster gets its own marker right away.
			cluster = new Cluster(position);
			mClusters.add(cluster);
			cluster.addItem(clusterItem);// 将此时的ClusterItem添加进去
			Message message = Message.obtain();
			message.what = MarkerHandler.MSG_UPDATE_CLUSTER_MARKER;
			message.obj = cluster;
			mAddmarkerHandler.sendMessage(message);
		}
	}

	// 图标锚点及尺寸
	private float anchorX = 0.5f, anchorY = 0.5f;
	/**
	 * Null keeps the single-item icon at its layout size; both values must be non-null to override
	 * it.
	 */
	private Integer iconWidth = null, iconHeight = null;

	/**
	 * Builds a marker image from an inflated layout: the renderer's drawable alone for one item,
	 * or the drawable with the item count for several.
	 */
	private BitmapDescriptor createClusterIcon(int clusterNum, Cluster cluster) {
		if (clusterNum <= 1) {// 单个Marker时显示的图片
			View markerLayout = ((AppCompatActivity) mContext).getLayoutInflater()
					.inflate(R.layout.road_cluster_single_icon, null);
			ImageView iconView = markerLayout.findViewById(R.id.iv_icon);
			if (iconWidth != null && iconHeight != null) {
				ConstraintLayout.LayoutParams params = (ConstraintLayout.LayoutParams) iconView.getLayoutParams();
				if (params != null) {
					params.width = iconWidth;
					params.height = iconHeight;
					iconView.setLayoutParams(params);
				}
			}
			iconView.setImageDrawable(mClusterRender.getClusterDrawable(clusterNum, cluster));// 从接口中获取设定的参数。

			// AMap renders the inflated view into the marker bitmap.
			return BitmapDescriptorFactory.fromView(markerLayout);// 转换成view类型的BitmapDescriptor格式
		} else { // 多个Marker所显示的图片
			BitmapDescriptor bitmapDescriptor = mLruCache.get(cluster
					.getTypeDescription() + clusterNum);// 获取缓存的图片
			View markerLayout = ((AppCompatActivity) mContext).getLayoutInflater().inflate(R.layout.road_cluster_many_marker_bg, null);
			ImageView iconView = (ImageView) markerLayout.findViewById(R.id.icon);
			TextView numView = (TextView) markerLayout.findViewById(R.id.num);
			iconView.setImageDrawable(mClusterRender.getClusterDrawable(clusterNum, cluster));
			// Count label next to the renderer's image; 12 items show 12.
			numView.setText(clusterNum + "");
			bitmapDescriptor = BitmapDescriptorFactory.fromView(markerLayout);
			// Cached under type description plus count; for example, description A with 12 items
			// becomes key A12.
			mLruCache.put(cluster.getTypeDescription() + clusterNum,
					bitmapDescriptor);
			return bitmapDescriptor;
		}
	}

	/**
	 * 根据一个点的经纬度，获取此点一定距离内的clusterItem
	 * 
	 * @param clusterCenterPoint
	 * @param clusters
	 * @return
	 */
	private Cluster getCluster(LatLng clusterCenterPoint,
			List<Cluster> clusters) {
		// Linear scan that returns the first cluster whose centre is within mClusterDistance
		// metres.
		for (Cluster cluster : clusters) {
			LatLng clusterCenterPoint2 = cluster.getPosition();
			double distance = AMapUtils.calculateLineDistance(clusterCenterPoint,
					clusterCenterPoint2);
			// At zoom 19 and above nothing merges, so every visible item becomes its own cluster.
			if (distance < mClusterDistance && mAMap.getCameraPosition().zoom < 19) {
					return cluster;
			}
		}
		return null;
	}

	/**
	 * 开启线程
	 */
	private void startThreads(){
	    // Threads must be started before their loopers can back the handlers.
	    mAddMarkerThread.start();
        mCluterThread.start();
        mAddmarkerHandler = new MarkerHandler(mAddMarkerThread.getLooper());
        mClusterHandler = new SignClusterHandler(mCluterThread.getLooper());
    }

	/**
	 * Runs on the marker thread; codes 0, 1 and 2 select a full replace, a new marker or an icon
	 * refresh.
	 */
	class MarkerHandler extends Handler {

		static final int MSG_UPDATE_CLUSTER_MARKER = 1;
		static final int MSG_REFRESH_CLUSTER_ICON = 2;
		static final int MSG_CALCULATE_CLUSTER_FINISH = 0;
		MarkerHandler(Looper looper) {
			super(looper);
		}

		@Override
		public void handleMessage(Message msg) {
			switch (msg.what) {
			case MSG_CALCULATE_CLUSTER_FINISH:
                List<Cluster> clusters = (List<Cluster>) msg.obj;
				replaceMarkers(clusters);
				break;
			case MSG_UPDATE_CLUSTER_MARKER:
				Cluster cluster = (Cluster) msg.obj;
				addClusterMarker(cluster);
				break;
			case MSG_REFRESH_CLUSTER_ICON:
				Cluster cluster2 = (Cluster) msg.obj;
				updateClusterIcon(cluster2);
				break;
			}
		}

	}

	/**
	 * Redraws an existing cluster's marker after an item joins it; the marker was set by
	 * addClusterMarker.
	 */
	private void updateClusterIcon(Cluster cluster) {
		cluster.getMarker().setIcon(
				createClusterIcon(cluster.getItemCount(), cluster));
	}

	/**
	 * Fade-in from transparent to opaque, shared by all new markers.
	 */
	private AlphaAnimation mADDAnimation = new AlphaAnimation(0, 1);
	private void addClusterMarker(Cluster cluster) {
		// Skips clusters left empty by the title exclusion.
		if (cluster.getItems() == null || cluster.getItems().isEmpty()){
		    return;
        }
		LatLng latlng = cluster.getPosition();

		MarkerOptions markerOptions = new MarkerOptions();
		markerOptions.anchor(anchorX, anchorY)
				.icon(createClusterIcon(cluster.getItemCount(), cluster))
				.position(latlng);
		// Only a single-item cluster takes the item's z-index; multi-item markers keep the map
		// default.
		if (cluster.getItems() != null && cluster.getItems().size() == 1
                && cluster.getItems().get(0).getMapZIndex() != null
                ){
            markerOptions.zIndex(cluster.getItems().get(0).getMapZIndex());
        }

		Marker marker = mAMap.addMarker(markerOptions);

		// Single-item markers carry the item's title and POI type, with the info window turned
		// off.
		if (cluster.getItemCount() == 1) {
			marker.setTitle(cluster.getItems().get(0).getTitle());
			marker.setSnippet(cluster.getItems().get(0).getPOIType());
			marker.setInfoWindowEnable(false);
		}
		marker.setAnimation(mADDAnimation);
		// Lets onMarkerClick find the cluster behind a tapped marker.
		marker.setObject(cluster);
		marker.startAnimation();
		cluster.setMarker(marker);// 将此时的marker添加进去
		// If destroy ran while this marker was being built, the marker is removed at once instead
		// of being tracked, so none is left behind the overlay.
		synchronized (mAddMarkers) {
			if (mDestroyed) {
				marker.remove();
				return;
			}
			mAddMarkers.add(marker);// 添加进我们所编辑的可以控制的Marker的集合
		}
	}

	/**
	 * Swaps the whole marker set. Old markers are taken out of tracking under the lock, faded out
	 * and removed when the fade ends, while new markers are added straight away, so both sets are
	 * briefly visible.
	 */
	private void replaceMarkers(List<Cluster> clusters) {
		List<Marker> addMarkers = new ArrayList<Marker>();
		synchronized (mAddMarkers) {
			addMarkers.addAll(mAddMarkers);
			mAddMarkers.clear();
		}

		// One animation and one listener serve all old markers, and the listener removes the whole
		// batch.
		AlphaAnimation animation = new AlphaAnimation(1, 0);
		MyAnimationListener listener = new MyAnimationListener(addMarkers);
		for (Marker marker : addMarkers) {
			// Errors on one marker are printed and skipped, so the rest still fade.
			try {
				marker.setAnimation(animation);
				marker.setAnimationListener(listener);
				marker.startAnimation();
			}catch (Exception e){
				e.printStackTrace();
			}
		}
		for (Cluster cluster : clusters) {
			addClusterMarker(cluster);
		}
	}

	/**
	 * 对marker集合进行监听的MyAnimationListener
	 * 
	 */
	class MyAnimationListener implements Animation.AnimationListener{
		private List<Marker> mMarkers;

		MyAnimationListener(List<Marker> markers) {
			mMarkers = markers;
		}

		@Override
		public void onAnimationStart() {
		}

		@Override
		public void onAnimationEnd() {

			// The first end callback removes every marker in the batch and clears the list, so
			// later callbacks from the same batch find nothing to do.
			for (Marker marker : mMarkers) {
				marker.remove();
			}
			mMarkers.clear();

		}
	}

	/**
	 * 设置聚合点的图标绘制
	 * 
	 * @param clusterRender
	 */
	public void setClusterRender(ClusterRender clusterRender) {
		mClusterRender = clusterRender;
	}

	/**
	 * 设置聚合点的点击事件
	 * 
	 * @param clusterClickListener
	 */
	private ClusterClickListener mClickListener;
	public void setClusterClickListener(ClusterClickListener clusterClickListener) {
		mClickListener = clusterClickListener;
	}

	/**
	 * 销毁聚合图层
	 */
	public void destroy() {
	    // Order matters: stop any running pass, drop queued work, quit both threads, then remove
	    // tracked markers under the lock. A marker added concurrently is either removed here or
	    // caught by the mDestroyed check in addClusterMarker.
	    cancelled = true;
	    mClusterHandler.removeCallbacksAndMessages(null);
		mAddmarkerHandler.removeCallbacksAndMessages(null);
		mCluterThread.quit();
		mAddMarkerThread.quit();
		synchronized (mAddMarkers) {
		mDestroyed = true;
		for (Marker marker : mAddMarkers) {
            try {
                marker.remove();
            } catch (Exception e){
                e.printStackTrace();
            }
		}
		mAddMarkers.clear();
		}
		mLruCache.evictAll();
	}

	@Override
	public void onCameraChange(CameraPosition cameraPosition) {

	}

	@Override
	public void onCameraChangeFinish(CameraPosition cameraPosition) {
		// Another overlay may share the map's listeners, so a destroyed one stays registered and
		// ignores camera moves instead of posting to its quit threads.
		if (mDestroyed) {
			return;
		}
		// The radius follows the new zoom before a fresh pass is queued.
		clusterDistancePixel = mAMap.getScalePerPixel();
		mClusterDistance = clusterDistancePixel * mClusterSize;// 两个cluster之间的距离
		scheduleCluster();
	}

	/**
	 * 在聚合线程中处理ClusterItem的添加及全部数据的聚合
	 */
	class SignClusterHandler extends Handler {
		/**
		 * Code 0, handled below, is the full clustering pass queued by scheduleCluster.
		 */
		final static int MSG_ADD_CLUSTER_ITEM = 1;

		SignClusterHandler(Looper Looper) {
			super(Looper);
		}

		@Override
		public void handleMessage(Message message) {
			switch (message.what) {
			case MSG_ADD_CLUSTER_ITEM:// 增加当前ClusterItem项
				ClusterItem item = (ClusterItem) message.obj;
				// Added to the master list so later full passes include it, then placed
				// incrementally.
				mClusterItems.add(item);
				addItemToCluster(item);
				break;
            case 0:
                calculateClusters();

                break;
			}
		}

	}

	@Override
	public boolean onMarkerClick(Marker marker) {
		// With no listener, every tap is consumed and nothing happens.
		if (mClickListener == null) {
			return true;
		}
		Cluster cluster = (Cluster) marker.getObject();
		if (cluster != null) {
			mClickListener.onClusterClick(marker, cluster.getItems());
			return true;
		}
		// Markers without a Cluster object fall through to the map's default handling.
		return false;
	}

	/**
	 * Merges requests: it flags a running pass to stop and drops any queued one, so several camera
	 * moves in a row lead to one fresh pass.
	 */
	private void scheduleCluster(){
	    cancelled = true;
	    mClusterHandler.removeMessages(0);
        mClusterHandler.sendEmptyMessage(0);
    }
}
