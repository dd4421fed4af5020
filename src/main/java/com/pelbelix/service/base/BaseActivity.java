/*
 * Base class for the app's screens that sets up each activity's layout, toolbar and window insets,
 * manages a single loading dialog and a reused date/time picker, and passes data between
 * activities through intent extras. onCreate runs the crash helper and transparent system bars,
 * stores the activity in instance, then onCreateInit inflates the subclass layout and calls
 * initFindView and init in that order. The loading dialog is shared by every show and dismiss
 * method, with a tag map and a list of request tags deciding when it closes and which requests are
 * cancelled. onResume checks for an app update, and onDestroy dismisses open windows, cancels this
 * class's requests and unregisters from RxBus.
 */
package com.pelbelix.service.base;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.TextView;

import androidx.annotation.LayoutRes;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.Toolbar;
import androidx.core.graphics.Insets;
import androidx.core.view.OnApplyWindowInsetsListener;
import androidx.core.view.ViewCompat;
import androidx.core.view.WindowInsetsCompat;

import com.pelbelix.service.R;
import com.pelbelix.service.dsbridge.utils.H5Util;
import com.pelbelix.service.model.UserHelper;
import com.pelbelix.service.model.menu.Function;
import com.pelbelix.service.model.update.CheckUpdate;
import com.pelbelix.service.network.rxjava.RxApiManager;
import com.pelbelix.service.utils.APKVersionCodeUtils;
import com.pelbelix.service.utils.CommonUtils;
import com.pelbelix.service.utils.DateTimeUtil;
import com.pelbelix.service.utils.checkUpdate.AppUpdateHelper;
import com.pelbelix.service.utils.crash.CrashActivityHelp;
import com.pelbelix.service.utils.menu.FunctionMenu;
import com.pelbelix.service.utils.preferencesUtil.MMKVUtils;
import com.pelbelix.service.utils.rxbus.RxBus;
import com.pelbelix.service.widget.dialog.CheckUpdatelDialog;
import com.pelbelix.service.widget.dialog.loading.LoadingDialog;
import com.pelbelix.service.widget.pop.TimeSelectPopupwindow;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * BaseActivity
 */

public abstract class BaseActivity extends UI{

  /**
   * One picker builder shared by selectDateTimeShow, its overload and selectTimeShow. It is built
   * lazily on the first call, reconfigured and shown again on later calls, and dismissed in
   * onDestroy.
   */
  protected TimeSelectPopupwindow.Builder timePickerPopupwindow;
  /**
   * The picker methods overwrite this only when given a non-empty format, so an empty argument
   * keeps whatever an earlier call stored, not necessarily this default.
   */
  protected String formatDate = "yyyy年MM月";//界面显示的时间格式
  protected String requestFormDate = "yyyy-MM";//请求返回的时间格式



  /**
   * onCreateInit inflates this layout before initFindView runs, so views can be looked up there.
   */
  @LayoutRes
  public abstract int setContentViewId();

  /**
   * Tags are stored as both key and value. The dialog stays up until dismissDialogTag has removed
   * every tag added by showLoadingDialogTag. A tag shown twice is stored once, so one dismissal
   * clears it.
   */
  private Map<String, String> lodingTagMap = new HashMap<>();

  /**
   * 初始化控件findview
   */
  public abstract void initFindView();


  /**
   * Runs after initFindView, so found views are available. versionCode is still 0 at this point
   * because onCreateInit assigns it afterwards.
   */
  public abstract void init(Bundle savedInstanceState);

  /**
   * At most one loading dialog is referenced. Each show method dismisses the current one before
   * creating its replacement.
   */
  private LoadingDialog waittingDialog;

  /**
   * Filled by showLoadingDialogRequest. dismissDialog cancels each entry through RxApiManager
   * under this class's simple name, then empties the list.
   */
  public List<String> lodaingSubscriberTag = new ArrayList<>();

  /**
   * Set from the "function" parcelable extra by initToolbar(Toolbar, ...) and
   * initToolbarJoiningMenuName. It is null when the activity was started without that extra.
   */
  protected Function nowFunction;

  /**
   * For the install request code, install permission is checked again through CommonUtils before
   * the result goes to super. Any other code goes straight to super.
   */
  @Override
  protected void onActivityResult(int requestCode, int resultCode, Intent data) {
    if(requestCode == CommonUtils.REQUEST_CODE_INSTALL){
      CommonUtils.canInstallPackages(this);
    }
    super.onActivityResult(requestCode, resultCode, data);
  }

  /**
   * After the framework's back handling, baseFinish runs, so a subclass that overrides baseFinish
   * also changes what back does.
   */
  @Override
  public void onBackPressed() {
    super.onBackPressed();
    baseFinish();
  }

  /**
   * Builds the update dialog once, from the first CheckUpdate it receives. Later calls only show
   * the existing builder again and do not use their argument.
   */
  private void updateDialog(CheckUpdate checkUpdate) {
    if (checkUpdatelDialog == null) {
      checkUpdatelDialog = new CheckUpdatelDialog.Builder(instance, checkUpdate).setCancelable(true).showDialog();
    } else {
      checkUpdatelDialog.showDialog();
    }
  }

  /**
   * Null until updateDialog first runs.
   */
  public CheckUpdatelDialog.Builder checkUpdatelDialog;

  /**
   * Runs on every onResume, and only for a logged-in user.
   */
  private void updateApp() {
    if (UserHelper.get().isLogin()) {
      AppUpdateHelper.get().forcedUpdate(instance);
    }
  }

  /**
   * The dialog and picker are dismissed before super.onDestroy, so neither window outlives the
   * activity. RxBus unregistration comes after super and is guarded, so an activity that never
   * registered is skipped.
   */
  @Override
  protected void onDestroy() {
    if (waittingDialog != null) {
      waittingDialog.dismiss();
    }
    if (timePickerPopupwindow != null) {
      timePickerPopupwindow.dismiss();
    }
    // Requests registered under this class's simple name are cancelled when the activity is
    // destroyed. Other instances of the same class share that name.
    cleanSubscription();
    super.onDestroy();
    if (RxBus.get().hasRegistered(this)) {
      RxBus.get().unregister(this);
    }
  }

  @Override
  protected void onPostCreate(Bundle savedInstanceState) {
    super.onPostCreate(savedInstanceState);
  }

  @Override
  protected void onPause() {
    super.onPause();
  }


  /**
   * The back key is routed to onBackPressed. The method returns false for every key, back
   * included, so no key is reported as consumed here.
   */
  @Override
  public boolean onKeyDown(int keyCode, KeyEvent event) {
    if (keyCode == KeyEvent.KEYCODE_BACK) {
      onBackPressed();
    }
    return false;
  }

  /**
   * Order matters here. The crash helper gets the saved state and the system bars are made
   * transparent before super.onCreate. instance is assigned before onCreateInit, because the
   * picker, dialog and update helpers all pass instance.
   */
  @Override
  protected void onCreate(@Nullable Bundle savedInstanceState) {
    CrashActivityHelp.relaunchApp(savedInstanceState);
    CommonUtils.setTransparentSystemBars(getWindow());
    super.onCreate(savedInstanceState);
    instance = this;
    onCreateInit(savedInstanceState);
    // The guard keeps an activity from being registered with RxBus twice.
    if (!RxBus.get().hasRegistered(this)) {
      RxBus.get().register(this);
    }
  }




  /**
   * Content view first, then the bottom-inset listener on the decor view, then the two abstract
   * hooks, then the version code. A subclass overriding this must keep the layout inflated before
   * initFindView runs.
   */
  public void onCreateInit(@Nullable Bundle savedInstanceState){
    setContentView(setContentViewId());
    fitterBottom(getWindow().getDecorView());
    initFindView();
    init(savedInstanceState);
    versionCode = APKVersionCodeUtils.getVersionCode(instance);

  }

  /**
   * Package-private and 0 until onCreateInit completes.
   */
  int versionCode;

  // toolbar
  public void initToolbar(int toolbar, int toolbarTitle, String title) {
    initToolbar((Toolbar) findView(toolbar), (TextView) findView(toolbarTitle), title);
  }


  /**
   * The menu name from the "function" extra replaces the given title when that extra is present.
   * The toolbar's own title is blanked so only the TextView shows text. fitterToolbar then grows
   * the toolbar by the status-bar height.
   */
  public void initToolbar(Toolbar toolbar, TextView toolbarTitle, String title) {
    toolbar.setTitle("");
    Function function = getIntent().getParcelableExtra("function");
    nowFunction = function;
    if(function != null){
      toolbarTitle.setText(function.getMenuName());
    }else {
      toolbarTitle.setText(title);
    }
    toolbar.setNavigationIcon(R.mipmap.fanhui);
    setSupportActionBar(toolbar);
    fitterToolbar(toolbar);
  }

  // 标题中含“添加”“编辑”“详情”时拼接菜单名
  public void initToolbarJoiningMenuName(Toolbar toolbar, TextView toolbarTitle, String title) {
    toolbar.setTitle("");
    nowFunction = getIntent().getParcelableExtra("function");
    if (nowFunction != null) {
      if (!TextUtils.isEmpty(title) && !TextUtils.isEmpty(nowFunction.getMenuName())) {
        if (title.contains("添加")) {
          toolbarTitle.setText("添加" + nowFunction.getMenuName());
        } else if (title.contains("编辑")) {
          toolbarTitle.setText("编辑" + nowFunction.getMenuName());
        } else if (title.contains("详情")) {
          toolbarTitle.setText(nowFunction.getMenuName() + "详情");
        } else {
          toolbarTitle.setText(title);
        }
      } else {
        toolbarTitle.setText(nowFunction.getMenuName());
      }
    } else if (!TextUtils.isEmpty(title) && FunctionMenu.defaultFunction != null) {
      if (title.contains("添加")) {
        toolbarTitle.setText("添加" + FunctionMenu.defaultFunction.getMenuName());
      } else if (title.contains("编辑")) {
        toolbarTitle.setText("编辑" + FunctionMenu.defaultFunction.getMenuName());
      } else if (title.contains("详情")) {
        toolbarTitle.setText(FunctionMenu.defaultFunction.getMenuName() + "详情");
      } else {
        toolbarTitle.setText(title);
      }
    } else {
      // Reached when the title is empty or no default function exists, and shows the raw title.
      toolbarTitle.setText(title);
    }
    toolbar.setNavigationIcon(R.mipmap.fanhui);
    setSupportActionBar(toolbar);
    fitterToolbar(toolbar);
  }

  /**
   * A back value of 0 leaves the navigation icon unchanged. This overload does not read the
   * "function" extra, so nowFunction is left unchanged.
   */
  public void initToolbar(Toolbar toolbar, TextView toolbarTitle, String title, int back) {
    toolbar.setTitle("");
    toolbarTitle.setText(title);
    if (back != 0) {
      toolbar.setNavigationIcon(back);
    }
    setSupportActionBar(toolbar);
    fitterToolbar(toolbar);
  }

  /**
   * onBackPressed closes the screen through this single exit point.
   */
  public void baseFinish(){
    finish();
  }

  /**
   * This flag only takes effect when the shared picker is first built. The reuse branches never
   * set a minimum date.
   */
  protected void setIsDataMin(boolean isDataMin){
    this.isDataMin = isDataMin;
  }

  private boolean isDataMin = false;

  /**
   *
   * @param isSingle 是否单选模式
   * @param timeVisible
   * @param dateFixed
   * @param defaultDate 默认显示的日期
   * @param formatDate 将要显示的时间格式
   * @param requestFormDate 接口返回的格式，如"yyyy-MM-dd HH:mm:ss"
   * @param onClickListener
   */
  protected void selectDateTimeShow(boolean isSingle, boolean timeVisible,boolean dateFixed, Long defaultDate, String formatDate, String requestFormDate,
      TimeSelectPopupwindow.Builder.OnClickListener onClickListener) {
    // The keyboard is hidden first so the popup is not shown beneath it. formatDate and
    // requestFormDate must be non-null, because isEmpty is called on them directly.
    CommonUtils.hideKeyboard(instance);
    if (!formatDate.isEmpty()) {
      this.formatDate = formatDate;
    }
    if (!requestFormDate.isEmpty()) {
      this.requestFormDate = requestFormDate;
    }
    // On reuse, the confirm listener is replaced, so only the latest caller's callback receives
    // the selection.
    if (timePickerPopupwindow == null) {
      timePickerPopupwindow = new TimeSelectPopupwindow.Builder(instance).create()
          .setPickerVisible(true).setDatePickerEnabled(isSingle).setDateFixed(dateFixed)
          .setTimeVisible(timeVisible)
          .setOnConfirmListener(onClickListener);
      // A null or 0 defaultDate leaves the picker's current date in place, which on reuse is the
      // date from the earlier call.
      if (defaultDate != null && defaultDate != 0) {
        timePickerPopupwindow.setDate(defaultDate);
      }
      if(isDataMin){
        timePickerPopupwindow.setMinDate(DateTimeUtil.parseToLongMillis("2019-03-01" , "yyyy-MM-dd"));
      }
      timePickerPopupwindow.show();
    } else {
      if (defaultDate != null && defaultDate != 0) {
        timePickerPopupwindow.setDate(defaultDate);
      }
      timePickerPopupwindow.setOnConfirmListener(onClickListener);
      timePickerPopupwindow
          .setPickerVisible(true)
          .setDatePickerEnabled(isSingle)//是否显示日期
          .setDateFixed(dateFixed)//是否显示线条
          .setTimeVisible(timeVisible)
          .show();
    }

  }

  /**
   * Adds cancel text and a cancel listener to the plain overload. The cancel text is applied only
   * when the popup is first built, while the cancel listener is replaced on every call.
   */
  protected void selectDateTimeShow(String cancel,boolean isSingle, boolean timeVisible, boolean dateFixed, Long defaultDate, String formatDate, String requestFormDate,
      TimeSelectPopupwindow.Builder.OnClickListener onClickListener, TimeSelectPopupwindow.Builder.OnCancleClickListener onCancleClickListener) {
    CommonUtils.hideKeyboard(instance);
    if (!formatDate.isEmpty()) {
      this.formatDate = formatDate;
    }
    if (!requestFormDate.isEmpty()) {
      this.requestFormDate = requestFormDate;
    }
    if (timePickerPopupwindow == null) {
      timePickerPopupwindow = new TimeSelectPopupwindow.Builder(instance).create()
          .setPickerVisible(true).setDatePickerEnabled(isSingle).setDateFixed(dateFixed).setCancelText(cancel)
          .setTimeVisible(timeVisible)
          .setOnConfirmListener(onClickListener).setOnCancelClickListener(onCancleClickListener);
      if (defaultDate != null && defaultDate != 0) {
        timePickerPopupwindow.setDate(defaultDate);
      }
      if(isDataMin){
        timePickerPopupwindow.setMinDate(DateTimeUtil.parseToLongMillis("2019-03-01" , "yyyy-MM-dd"));
      }
      timePickerPopupwindow.show();
    } else {
      if (defaultDate != null && defaultDate != 0) {
        timePickerPopupwindow.setDate(defaultDate);
      }
      timePickerPopupwindow.setOnConfirmListener(onClickListener);
      timePickerPopupwindow.setOnCancelClickListener(onCancleClickListener);
      timePickerPopupwindow
          .setPickerVisible(true)
          .setDatePickerEnabled(isSingle)//是否显示日期
          .setDateFixed(dateFixed)//是否显示线条
          .setTimeVisible(timeVisible)
          .show();
    }

  }



  /**
   * Time-only mode. Because the popup is shared with the date methods, the reuse branch sets every
   * visibility flag explicitly rather than trusting the previous state.
   */
  protected void selectTimeShow(Long defaultDate, String formatDate, String requestFormDate,
      TimeSelectPopupwindow.Builder.OnClickListener onClickListener) {
    CommonUtils.hideKeyboard(instance);
    if (!formatDate.isEmpty()) {
      this.formatDate = formatDate;
    }
    if (!requestFormDate.isEmpty()) {
      this.requestFormDate = requestFormDate;
    }
    if (timePickerPopupwindow == null) {
      timePickerPopupwindow = new TimeSelectPopupwindow.Builder(instance).create()
          .setPickerVisible(false).setDatePickerEnabled(false).setDateFixed(false)
          .setTimeVisible(true)
          .setOnConfirmListener(onClickListener);
      if (defaultDate != null && defaultDate != 0) {
        timePickerPopupwindow.setDate(defaultDate);
      }
      if(isDataMin){
        timePickerPopupwindow.setMinDate(DateTimeUtil.parseToLongMillis("2019-03-01" , "yyyy-MM-dd"));
      }
      timePickerPopupwindow.show();
    } else {
      if (defaultDate != null && defaultDate != 0) {
        timePickerPopupwindow.setDate(defaultDate);
      }
      timePickerPopupwindow.setOnConfirmListener(onClickListener);
      timePickerPopupwindow
          .setPickerVisible(false)
          .setDatePickerEnabled(false)//是否显示日期
          .setDateFixed(false)//是否显示线条
          .setTimeVisible(true)
          .show();
    }
  }

  /**
   * Does nothing until some dialog has been created. After the activity is destroyed, it skips the
   * dismiss but still cancels the tracked requests. lodingTagMap is left unchanged.
   */
  public void dismissDialog() {

    if (waittingDialog != null) {
        if (!isDestroyed()) {
            waittingDialog.dismiss();
        }
      for (String str : lodaingSubscriberTag) {
        RxApiManager.get().cancel(getClass().getSimpleName(), str);
      }
      lodaingSubscriberTag.clear();
    }
  }

  /**
   * Example: show tags "a" and "b", then dismiss "a", and the map still holds "b" so the dialog
   * stays. Dismissing "b" empties the map and calls dismissDialog. Removing an unknown tag while
   * the map is empty also dismisses.
   */
  public void dismissDialogTag(String tag) {

   if(isDestroyed()){
     return;
   }
    lodingTagMap.remove(tag);
    if (lodingTagMap.isEmpty()) {
      if (!isDestroyed()) {
       dismissDialog();
      }
    }

    }

  /**
   * dialog带文字
   *
   * @param contentTxt
   */
  public void showLoadingDialog(String contentTxt) {
   // Each show method returns early once the activity is destroyed, since a dialog cannot be shown
   // on a destroyed activity's window.
   if(isDestroyed()){
     return;
   }
    if (waittingDialog != null) {
      waittingDialog.dismiss();
    }

    waittingDialog = new LoadingDialog(this);
    waittingDialog.setProgressText(contentTxt);
    waittingDialog.show();
  }

  /**
   * 网络请求dialog
   */

  public void showLoadingDialogRequest(String subscriberTag) {
    if(isDestroyed()){
      return;
    }
    if (waittingDialog != null) {
      waittingDialog.dismiss();
    }
    // The tag is recorded before the dialog appears, and tags accumulate across calls until
    // dismissDialog cancels and clears them.
    lodaingSubscriberTag.add(subscriberTag);
    waittingDialog = new LoadingDialog(this);
    waittingDialog.show();
  }

  /**
   * dialog带文字
   *
   * @param contentTxt
   */

  public void showLoadingDialogNoBack(String contentTxt) {
    if(isDestroyed()){
      return;
    }
    if (waittingDialog != null) {
      waittingDialog.dismiss();
    }

    waittingDialog = new LoadingDialog(this);
    waittingDialog.disableBackKey();
    waittingDialog.setProgressText(contentTxt);
    waittingDialog.show();
  }

  // 标记dialog
  public void showLoadingDialogTag(String tag) {
    showLoadingDialogTag(tag, "");
  }

  /**
   * dialog带文字 带标记
   *
   * @param contentTxt 文字
   * @param tag 标记
   */

  public void showLoadingDialogTag(String tag, String contentTxt) {
    if(isDestroyed()){
      return;
    }
    // Recorded before any dialog exists, so the tag counts even if the dialog is later replaced by
    // another show call.
    lodingTagMap.put(tag, tag);
    if (waittingDialog != null) {
      waittingDialog.dismiss();
    }

    waittingDialog = new LoadingDialog(this);
    // An empty or null text keeps the dialog's own default text.
    if (!TextUtils.isEmpty(contentTxt)) {
      waittingDialog.setProgressText(contentTxt);
    }

    waittingDialog.show();
  }

  public void showLoadingDialogNoBack() {
    if(isDestroyed()){
      return;
    }
    if (waittingDialog != null) {
      waittingDialog.dismiss();
    }

    waittingDialog = new LoadingDialog(this);
    waittingDialog.disableBackKey();
    waittingDialog.show();
  }

  public void showLoadingDialog() {
    if(isDestroyed()){
      return;
    }
    if (waittingDialog != null) {
      waittingDialog.dismiss();
    }
    waittingDialog = new LoadingDialog(this);
    waittingDialog.show();
  }

  /**
   * 更新弹窗的文字
   */
  public void updateLoadingDialogText(String str) {

    // Only changes a dialog that is currently showing and never creates one.
    if (waittingDialog != null ) {
      if (isDestroyed()) {
        return;
      }
      if(waittingDialog.isShowing()){
        waittingDialog.setProgressText(str);
      }
    }
  }

  /**
   * Replaces the view's bottom padding with the navigation-bar height in pixels, discarding bottom
   * padding set in the layout. The insets are returned unconsumed, so child views still receive
   * them. requestApplyInsets triggers a pass immediately rather than waiting for the next one.
   */
  public void fitterBottom(View view) {
    if(view==null){
      return;
    }
    ViewCompat.setOnApplyWindowInsetsListener(view, new OnApplyWindowInsetsListener() {
      @NonNull
      @Override
      public WindowInsetsCompat onApplyWindowInsets(@NonNull View view,
          @NonNull WindowInsetsCompat insets) {

        Insets gestureInsets = insets.getInsets(WindowInsetsCompat.Type.navigationBars());
        // The same height, converted by H5Util.pxToDp, is stored as a string under "GestureBarH"
        // in MMKV on every inset pass.
        MMKVUtils.getInstance().putValue("GestureBarH",""+ H5Util.pxToDp(gestureInsets.bottom));
        int bottom = gestureInsets.bottom;
        // 应用底部 inset
        view.setPadding(view.getPaddingLeft(),
            view.getPaddingTop(),
            view.getPaddingRight(),
            bottom);
        return insets;
      }
    });
    ViewCompat.requestApplyInsets(view);
  }

  // 有刘海时不处理顶部内边距
  public void fitterH5PaddingTop(View view) {

    // Unlike fitterBottom, there is no null check, so the view must be non-null.
    ViewCompat.setOnApplyWindowInsetsListener(view, new OnApplyWindowInsetsListener() {
      @NonNull
      @Override
      public WindowInsetsCompat onApplyWindowInsets(@NonNull View v,
          @NonNull WindowInsetsCompat insets) {
        int safeInsetTop = insets.getDisplayCutout() != null ? insets.getDisplayCutout().getSafeInsetTop() : 0;
        Insets cutoutInsets = insets.getInsets(WindowInsetsCompat.Type.statusBars());
        // Top padding is set to the status-bar height only when there is no cutout or its safe top
        // inset is 0. With a cutout, the padding stays as it was.
        if (safeInsetTop == 0) {
          v.setPadding(v.getPaddingLeft(), cutoutInsets.top, v.getPaddingRight(), v.getPaddingBottom());
        }
        return insets;
      }
    });
    ViewCompat.requestApplyInsets(view);
  }

  /**
   * Always replaces the top padding with the status-bar height, cutout or not.
   */
  public void fitterPaddingTop(View view) {

    ViewCompat.setOnApplyWindowInsetsListener(view, new OnApplyWindowInsetsListener() {
      @NonNull
      @Override
      public WindowInsetsCompat onApplyWindowInsets(@NonNull View v,
          @NonNull WindowInsetsCompat insets) {
        Insets cutoutInsets = insets.getInsets(WindowInsetsCompat.Type.statusBars());
        int top = cutoutInsets.top;
        v.setPadding(v.getPaddingLeft(), top, v.getPaddingRight(), v.getPaddingBottom());
        return insets;
      }
    });
    ViewCompat.requestApplyInsets(view);
  }

  /**
   * The view's layout params must be MarginLayoutParams, or the cast throws. The margin is set to
   * the status-bar height, not added to the existing margin.
   */
  public void fitterMarginTop(View view) {

    ViewCompat.setOnApplyWindowInsetsListener(view, new OnApplyWindowInsetsListener() {
      @NonNull
      @Override
      public WindowInsetsCompat onApplyWindowInsets(@NonNull View v, @NonNull WindowInsetsCompat insets) {
        Insets cutoutInsets = insets.getInsets(WindowInsetsCompat.Type.statusBars());
        int top = cutoutInsets.top;

        ViewGroup.MarginLayoutParams layoutParams = (ViewGroup.MarginLayoutParams) v.getLayoutParams();
        layoutParams.topMargin=top;
        v.setLayoutParams(layoutParams);
        return insets;
      }
    });
    ViewCompat.requestApplyInsets(view);

  }

  /**
   * Example: if action_bar_height resolves to 168 px and the status bar is 72 px, the toolbar gets
   * a top padding of 72 and a height of 240, leaving 168 px for its content.
   */
  public void fitterToolbar(Toolbar toolbar) {

    ViewCompat.setOnApplyWindowInsetsListener(toolbar, new OnApplyWindowInsetsListener() {
      @NonNull
      @Override
      public WindowInsetsCompat onApplyWindowInsets(@NonNull View v,
          @NonNull WindowInsetsCompat insets) {
        Insets cutoutInsets = insets.getInsets(WindowInsetsCompat.Type.statusBars());

        int top = cutoutInsets.top;
        v.setPadding(v.getPaddingLeft(), top, v.getPaddingRight(), v.getPaddingBottom());
        ViewGroup.LayoutParams layoutParams = v.getLayoutParams();
        layoutParams.height=CommonUtils.getDimensionPixelSize(R.dimen.action_bar_height)+top;
        v.setLayoutParams(layoutParams);

        return insets;
      }
    });
    ViewCompat.requestApplyInsets(toolbar);

  }


  /**
   * Same calculation as fitterToolbar for any view. It needs the view attached with layout params,
   * and it replaces any wrap or match height with a fixed one.
   */
  public void fitterTop(View view) {


    ViewCompat.setOnApplyWindowInsetsListener(view, new OnApplyWindowInsetsListener() {
      @NonNull
      @Override
      public WindowInsetsCompat onApplyWindowInsets(@NonNull View v,
          @NonNull WindowInsetsCompat insets) {
        Insets cutoutInsets = insets.getInsets(WindowInsetsCompat.Type.statusBars());

        int top = cutoutInsets.top;
        v.setPadding(v.getPaddingLeft(), top, v.getPaddingRight(), v.getPaddingBottom());
        ViewGroup.LayoutParams layoutParams = v.getLayoutParams();
        layoutParams.height=CommonUtils.getDimensionPixelSize(R.dimen.action_bar_height)+top;
        v.setLayoutParams(layoutParams);

        return insets;
      }
    });
    ViewCompat.requestApplyInsets(view);

  }

  /**
   * Lets content draw behind a transparent status bar. The translucent flag is cleared and the
   * system-bar-background flag added, because the status bar colour only takes effect under those
   * flags. LAYOUT_STABLE keeps the insets constant when the bars change.
   */
  protected void setTranstStatusBar() {

    Window window = getWindow();
    window.clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
    View decorView = window.getDecorView();
    int uiOptions =
        View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN
        | View.SYSTEM_UI_FLAG_LAYOUT_STABLE;

    decorView.setSystemUiVisibility(uiOptions);
    window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
    window.setStatusBarColor(Color.TRANSPARENT);

  }

  /**
   * CommonUtils receives this activity before super.onResume, and the update check then runs on
   * every resume.
   */
  @Override
  protected void onResume() {
    CommonUtils.setContext(this);
    super.onResume();
    updateApp();
  }


  // 传递参数
  public void baseStartActivity(Context context, Class target, Serializable obj) {
    Intent intent = new Intent(context, target);
    Bundle bundle = new Bundle();
    bundle.putSerializable(KEY, obj);
    intent.putExtra(KEY, bundle);
    startActivity(intent);
  }

  // 获取参数
  public Serializable baseGetIntent() {
    Intent intent = getIntent();
    // Returns null when the activity was started without the wrapper Bundle.
    if (intent.getBundleExtra(KEY) == null) {
      return null;
    } else {
      Bundle bundle = intent.getBundleExtra(KEY);
      return bundle.getSerializable(KEY);
    }

  }

  // 传递参数
  public void baseStartActivity(Context context, Class target, String[] key, String[] vlaue) {
    Intent intent = new Intent(context, target);
    for (int i = 0; i < key.length; i++) {
      intent.putExtra(key[i], vlaue[i]);
    }
    startActivity(intent);
  }

  // 获取参数
  public String baseGetIntent(String key) {
    // Null when the extra is absent.
    Intent intent = getIntent();
    return intent.getStringExtra(key);
  }

  // 传递参数
  public void baseStartActivityForResult(Context context, Class target, int code) {
    Intent intent = new Intent(context, target);
    startActivityForResult(intent, code);
  }

  // 传递参数
  public void baseStartActivity(Context context, Class target) {
    Intent intent = new Intent(context, target);

    startActivity(intent);
  }

  // 传递参数
  public void baseStartActivity(Context context, Function function, Class target) {
    Intent intent = new Intent(context, target);
    intent.putExtra("function" , function);
    startActivity(intent);
  }


  /**
   * Used both as the intent extra name and as the key inside the wrapper Bundle.
   */
  private static final String KEY = "OBJ";

  /**
   * Reads the window attributes, changes them and writes them back, so other window flags are
   * kept. Disabling clears both flags that enabling sets.
   */
  protected void fullscreen(boolean enable) {
    if (enable) {

      WindowManager.LayoutParams lp = getWindow().getAttributes();
      lp.flags |= WindowManager.LayoutParams.FLAG_FULLSCREEN;
      getWindow().setAttributes(lp);
      getWindow().addFlags(
          WindowManager.LayoutParams.FLAG_LAYOUT_NO_LIMITS);

    } else {
      WindowManager.LayoutParams attr = getWindow().getAttributes();
      attr.flags &= (~WindowManager.LayoutParams.FLAG_FULLSCREEN);
      getWindow().setAttributes(attr);
      getWindow().clearFlags(WindowManager.LayoutParams.FLAG_LAYOUT_NO_LIMITS);
    }
  }

  @Override
  protected void onStart() {
    super.onStart();
  }

  @Override
  protected void onStop() {
    super.onStop();
  }

  /**
   * Cancels every request registered under this class's simple name, the same key dismissDialog
   * uses. Subclasses can call it earlier to drop all of this screen's pending requests.
   */
  protected void cleanSubscription() {
    RxApiManager.get().cancelToClassName(this.getClass().getSimpleName());
  }


}
