package com.pelbelix.service.network;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.resource.bitmap.CenterCrop;
import com.bumptech.glide.load.resource.bitmap.RoundedCorners;
import com.bumptech.glide.request.RequestOptions;
import com.bumptech.glide.request.target.SimpleTarget;
import com.pelbelix.service.R;
import com.pelbelix.service.utils.CommonUtils;

import java.io.File;

/**
 * Static helpers with no state. Each call starts a separate Glide request into the given view or
 * target.
 */
public class ImageLoader {


    /**
     * 裁剪图片
     *
     * @param mContext
     * @param iv
     * @param url
     */
    public static void imgLoaderCenterCrop(Context mContext, ImageView iv, String url) {
        Glide.with(mContext)
                .load(url)
                .apply(new RequestOptions()
                        .centerCrop() // 这个是配置裁剪的 防止图片变形的
                        .placeholder( R.mipmap.road_imageload_error)
                        .error(R.mipmap.road_imageload_error))
                .into(iv);
    }

    /**
     * 加载图片
     *
     * @param mContext
     * @param iv
     * @param url
     */
    public static void imgLoaderCenterCropNoPlace(Context mContext, ImageView iv, String url) {
        // Unlike imgLoaderCenterCrop, no placeholder or error resource is passed.
        Glide.with(mContext)
                .load(url)
                .apply(new RequestOptions()
                        .centerCrop()) // 这个是配置裁剪的 防止图片变形的
                 .into(iv);
    }


    /**
     * 加载图片
     *
     * @param mContext
     * @param iv
     * @param url
     */
    public static void imgCircleLoad(Context mContext, ImageView iv, String url) {
        // This is the only helper that uses road_imageload_placeholder. The others pass the error
        // resource to both placeholder() and error().
        RequestOptions requestOptions = new RequestOptions()
                .circleCrop()
                .placeholder( R.mipmap.road_imageload_placeholder)
                .error(R.mipmap.road_imageload_error);
        Glide.with(mContext).load(url).apply(requestOptions).into(iv);
    }


    /**
     * 本地圆角图片加载
     *
     * @param mContext
     * @param iv
     * @param resId
     */
    public static void imgLoaderRound(Context mContext, ImageView iv, int resId) {
        RequestOptions requestOptions = new RequestOptions()
                .centerCrop() // 这个是配置裁剪的 防止图片变形的
                .transform(new CenterCrop(), new RoundedCorners(CommonUtils.dp2px(mContext,5.0F)));//圆角是5dp
        Glide.with(mContext).load(resId).apply(requestOptions).into(iv);
    }

    /**
     * 网络圆角图片加载
     *
     * @param mContext
     * @param iv
     * @param url
     */
    public static void imgLoaderRound(Context mContext, ImageView iv, String url) {
        RequestOptions requestOptions = new RequestOptions()
                .centerCrop() // 这个是配置裁剪的 防止图片变形的
                .transform(new CenterCrop(), new RoundedCorners(CommonUtils.dp2px(mContext,5.0F)));//圆角是5dp
        Glide.with(mContext).load(url).apply(requestOptions).into(iv);
    }

    /**
     * 本地地址加载图片(通用)
     *
     * @param mContext
     * @param iv
     * @param modle    图片的url地址
     */
    public static void imgLoader(Context mContext, ImageView iv, Object modle) {
        // Takes a model of any type and hands it to load(Object) instead of one of the typed load()
        // overloads.
        Glide.with(mContext)
                .load(modle)
                .apply(new RequestOptions()
                         .placeholder( R.mipmap.road_imageload_error)
                        .error(R.mipmap.road_imageload_error))
                .into(iv);

    }

    /**
     * 圆角提供裁剪
     *
     * @param mContext
     * @param iv
     * @param modle    图片的url地址
     */
    public static void imgLoaderCenterCropRound(Context mContext, ImageView iv, Object modle) {
        Glide.with(mContext)
                .load(modle)
                .apply(new RequestOptions()
                        .transform(new CenterCrop(),new RoundedCorners(8))
                        .placeholder( R.mipmap.road_imageload_error)
                        .error(R.mipmap.road_imageload_error))
                .into(iv);

    }

    /**
     * 加载本地图片
     *
     * @param mContext
     * @param iv
     * @param modle    图片的本地地址
     */
    public static void imgLoader(Context mContext, ImageView iv, File modle) {
        Glide.with(mContext)
                .load(modle)
                .apply(new RequestOptions()
                        .centerCrop()
                        .placeholder( R.mipmap.road_imageload_error)
                        .error(R.mipmap.road_imageload_error))
                .into(iv);

    }


    /**
     * A primitive int selects this overload. A boxed Integer resolves to imgLoader(Object)
     * instead.
     */
    public static void imgLoader(Context mContext, ImageView iv, int res) {
        Glide.with(mContext).load(res).apply(new RequestOptions().centerCrop().placeholder(R.mipmap.road_imageload_error).error(R.mipmap.road_imageload_error)).into(iv);
    }


    /**
     * The result goes to the caller's target instead of a view, so the caller owns that target.
     */
    public static void imgLoaderBitmap(Context mContext, String url, SimpleTarget target) {
        Glide.with(mContext).load(url).apply(new RequestOptions().centerCrop().placeholder(R.mipmap.road_imageload_error).error(R.mipmap.road_imageload_error)).into(target);
    }


    public static void imgBitmap(Context mContext, String url, SimpleTarget<Drawable> target) {
        RequestOptions op = new RequestOptions();
        // Empty options: nothing from R.mipmap is applied, and centerCrop() is not called.
        Glide.with(mContext).load(url).apply(op).into(target);
    }

}
