/*
 * Shows a parent menu item's child functions in a four-column grid on a bottom panel, laid over a
 * blurred snapshot of another screen. init reads the intent extras, builds the header (background,
 * parent icon and name) and the grid, then slides the panel in. onTouchEvent turns a downward drag
 * into totalDragY, updateDrag moves and fades the panel and back button by that amount, and on
 * release the screen either exits or snaps back. Every exit goes through onBackPressed, which
 * plays the exit animation and finishes only when it ends. Item taps are handed to
 * FunctionUtil.childFunctionOnClick.
 */
package com.pelbelix.ylyd.main.activity;

import android.app.Activity;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.os.Bundle;
import android.view.MotionEvent;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.DefaultItemAnimator;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.pelbelix.service.adapter.base.OnItemClickListener;
import com.pelbelix.service.base.BaseActivity;
import com.pelbelix.service.model.menu.Function;
import com.pelbelix.service.network.ImageLoader;
import com.pelbelix.service.utils.ApplicationManage;
import com.pelbelix.service.utils.CommonUtils;
import com.pelbelix.service.utils.file.bitmap.BitmapUtil;
import com.pelbelix.service.utils.onclick.NoDoubleClickLisetener;
import com.pelbelix.service.utils.onclick.OnNoDoubleClickLisetener;
import com.pelbelix.ylyd.R;
import com.pelbelix.ylyd.adapter.function.FunctionChildAdapter;
import com.pelbelix.ylyd.utils.FunctionUtil;

import java.util.ArrayList;
import java.util.List;

public class ChildFunctionActivity extends BaseActivity implements OnNoDoubleClickLisetener, OnItemClickListener {
    /**
     * Static hand-off between screens: when non-null at header setup, this activity's window is
     * captured for the blurred background and the field is then set to null, so a later opening
     * does not capture the same screen again.
     */
    private static Context shotActivity;
    private RelativeLayout contentLayout;
    private ImageView backButton;
    private RelativeLayout bottomLayout;
    private TextView fatherNameText;
    private ImageView fatherIcon;
    private RecyclerView functionRecycler;
    private List<Function> functions = new ArrayList<>();
    private Function function;
    private FunctionChildAdapter adapter;
    /**
     * Milliseconds used for the enter and exit slides and for the fades; the snap-back translation
     * in resetPosition uses 100 instead.
     */
    private long animDuration = 200;
    /**
     * Resting Y of the bottom panel; 0 means not yet recorded. It is read only on the first
     * ACTION_DOWN, because later reads of getY would include the drag translation.
     */
    private float bottomStartY = 0;
    //屏幕尺寸
    private float screenHeight = 0;
    /**
     * Y of the last ACTION_DOWN; the drag distance is measured from here.
     */
    private float touchDownY = 0;
    /**
     * Current downward drag in pixels, never negative; it drives the panel offset, the fade and
     * the close decision.
     */
    private float totalDragY = 0;

    @Override
    public int setContentViewId() {
        setTranstStatusBar();
        return R.layout.road_activity_childfunction;
    }

    private void readExtras() {
        // The extra keys must match, spelling included, the ones the launching code writes.
        function = getIntent().getParcelableExtra("finction");
        functions = (List<Function>) getIntent().getSerializableExtra("finctionList");
    }

    @Override
    public void init(Bundle savedInstanceState) {
        // readExtras must run first, since the header reads function and the grid adapter takes
        // functions.
        readExtras();
        initHeader();
        initRecycler();
        playEnterAnimation();
    }

    @Override
    public void initFindView() {
        contentLayout = findView(R.id.content);
        fatherIcon = findView(R.id.iv_father);
        fatherNameText = findView(R.id.tv_fathername);
        functionRecycler = findView(R.id.rv_function);
        bottomLayout = findView(R.id.rl_bottom);
        backButton = findView(R.id.iv_back);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.iv_back:
                onBackPressed();
                break;
        }
    }

    private void initRecycler() {
        adapter = new FunctionChildAdapter(instance, R.layout.road_recycle_item_function_child, functions);
        functionRecycler.setLayoutManager(new GridLayoutManager(instance, 4));
        functionRecycler.setItemAnimator(new DefaultItemAnimator());
        functionRecycler.setAdapter(adapter);
        adapter.setItemClickListener(this);
    }


    private void initHeader() {
        if (shotActivity != null) {
            Bitmap bitmap = BitmapUtil.captureDecorView((Activity) shotActivity);
            // The capture is stretched by the status bar height. For example, a 1080x1920 capture
            // with a 72 px status bar becomes 1080x1992.
            Bitmap scaledBitmap = Bitmap.createScaledBitmap(bitmap, bitmap.getWidth(), bitmap.getHeight() + CommonUtils.getStatusBarHeight(shotActivity), true);
            shotActivity = null;
            // The blurred copy becomes the content background, so the previous screen shows
            // blurred behind the panel.
            contentLayout.setBackground(new BitmapDrawable(ApplicationManage.getContext().getResources(), BitmapUtil.blurBitmap(instance, scaledBitmap)));
        }
        ImageLoader.imgLoader(instance, fatherIcon, function.getIcon());
        fatherNameText.setText(function.getMenuName());
        // Wrapped in NoDoubleClickLisetener, so taps reach onClick through this activity's
        // OnNoDoubleClickLisetener implementation.
        backButton.setOnClickListener(new NoDoubleClickLisetener(this));
    }

    @Override
    public void onBackPressed() {
        // Both the back key and the back icon end up here. The activity finishes only in the exit
        // animation's onAnimationEnd.
        playExitAnimation();
    }

    //下拉底部面板超过一半距离时关闭页面，否则复位
    @Override
    public boolean onTouchEvent(MotionEvent event) {
        switch (event.getAction()) {

            case MotionEvent.ACTION_DOWN:
                if (bottomStartY == 0) {
                    bottomStartY = bottomLayout.getY();
                }
                touchDownY = event.getY();

                break;
            case MotionEvent.ACTION_UP:
                // Closes when the drag passes half the distance from the panel's rest position to
                // the screen bottom. For example, with screenHeight 1920 and bottomStartY 1200 the
                // limit is 360, so a 400 px drag closes and a 300 px drag snaps back. A tap with
                // no downward move leaves screenHeight at 0 and resets.
                if (screenHeight != 0 && totalDragY > (screenHeight - bottomStartY) / 2)
                    onBackPressed();
                else
                    resetPosition();
                break;
            case MotionEvent.ACTION_MOVE:
                // Only downward movement counts. Moving back above the start point zeroes
                // totalDragY but leaves the panel where the last update put it until release.
                if (event.getY() > touchDownY) {
                    totalDragY = event.getY() - touchDownY;
                    updateDrag();
                } else totalDragY = 0;
                break;
        }

        return super.onTouchEvent(event);
    }

    private void playExitAnimation() {
        bottomLayout.setVisibility(View.GONE);
        Animation animation = AnimationUtils.loadAnimation(instance, R.anim.dialog_buttom_exit);
        animation.setDuration(animDuration);

        animation.setAnimationListener(new Animation.AnimationListener() {
            @Override
            public void onAnimationStart(Animation animation) {

            }

            @Override
            public void onAnimationEnd(Animation animation) {
                // Calls the superclass back handling to really finish; calling this class's
                // onBackPressed would start the exit animation again.
                ChildFunctionActivity.super.onBackPressed();
            }

            @Override
            public void onAnimationRepeat(Animation animation) {
            }
        });

        bottomLayout.startAnimation(animation);
        // The loaded slide animation and the property alpha fade run together over the same
        // duration.
        bottomLayout.animate().alpha(0).setDuration(animDuration).start();
        backButton.animate().alpha(0).setDuration(animDuration).start();
    }

    private void playEnterAnimation() {
        // Made visible again in case an earlier exit left it GONE.
        bottomLayout.setVisibility(View.VISIBLE);
        Animation animation = AnimationUtils.loadAnimation(instance, R.anim.dialog_buttom_enter);
        animation.setDuration(animDuration);
        bottomLayout.startAnimation(animation);
        bottomLayout.animate().alpha(1).setDuration(animDuration).start();
        backButton.animate().alpha(1).setDuration(animDuration).start();

    }


    private void updateDrag() {
        if (screenHeight == 0)
            screenHeight = CommonUtils.getScreenSize().y;
        bottomLayout.setTranslationY(totalDragY);
        // Alpha falls linearly over the panel's distance to the screen bottom. With a 720 px
        // range, a 360 px drag gives alpha 0.5.
        bottomLayout.setAlpha(1 - totalDragY / (screenHeight - bottomStartY));

        // The back button moves half as far as the panel but fades at the same rate.
        backButton.setTranslationY(totalDragY / 2);
        backButton.setAlpha(1 - totalDragY / (screenHeight - bottomStartY));
    }

    private void resetPosition() {
        // Position returns faster (100 ms) than opacity (animDuration).
        bottomLayout.animate().translationY(0).setDuration(100).start();
        bottomLayout.animate().alpha(1).setDuration(animDuration).start();

        backButton.animate().translationY(0).setDuration(100).start();
        backButton.animate().alpha(1).setDuration(animDuration).start();
    }

    @Override
    public void onItemClick(View view, int position, Object o) {
        // The adapter's item object is cast to Function, so the adapter must supply Function
        // items.
        FunctionUtil.childFunctionOnClick(instance, view, position, (Function) o, false);
    }


}
