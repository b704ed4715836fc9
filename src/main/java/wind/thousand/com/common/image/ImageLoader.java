/*
 * Loads images through Glide into ImageViews, or into a Base64 string. The short loadImage
 * overloads fill in -1 defaults and pass to one of two methods. Those methods copy the shared base
 * options, add error and placeholder images and a circle or centre crop, then set the finished
 * drawable on the view by hand. loadBase64 instead encodes the loaded bitmap as PNG and hands the
 * text to callers through an RxJava subject that emits once.
 */
package wind.thousand.com.common.image;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.util.Base64;
import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.Priority;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.request.RequestOptions;
import com.bumptech.glide.request.target.SimpleTarget;
import com.bumptech.glide.request.transition.Transition;

import io.reactivex.Observable;
import io.reactivex.subjects.AsyncSubject;

import java.io.ByteArrayOutputStream;

/**
 * 封装的图片加载类
 */

public class ImageLoader {

    /**
     * The options every loadImage call starts from. Each call changes its own copy.
     */
    protected static RequestOptions requestOptions = new RequestOptions()
            .priority(Priority.HIGH)
            .diskCacheStrategy(DiskCacheStrategy.AUTOMATIC);

    /**
     * 加载url到imageview中
     */
    public static void loadImage(Context context, final ImageView view, String uri) {
        // Passes -1 for both images, so neither is set, and the image is centre cropped.
        loadImage(context, view, uri, -1, false);
    }

    /**
     * 加载url到imageview中
     */
    public static void loadImage(Context context, final ImageView view, String uri, int defaultHeadImageResId, boolean isCircle) {

        // Forwards with -1 as the placeholder, so only the error image given here can be set.
        loadImage(context, view, uri, defaultHeadImageResId, -1, isCircle);
    }

    /**
     * 加载url到imageview中
     */
    public static void loadImage(Context context, final ImageView view, String uri, int defaultHeadImageResId, int placeholderResId, boolean isCircle) {
        // -1 sets no error image on this call's copy of the options.
        RequestOptions requestOptions = ImageLoader.requestOptions.clone();
        if (defaultHeadImageResId != -1) {
            requestOptions.error(defaultHeadImageResId);
        }
        // The placeholder shows while the load runs; if the load fails, the error image replaces
        // it.
        if (placeholderResId != -1) {
            requestOptions.placeholder(placeholderResId);
        }
        // Exactly one crop is applied to the copy, so one caller's circle crop never reaches the
        // shared options or another call.
        if (isCircle) {
            requestOptions.circleCrop();
        } else {
            requestOptions.centerCrop();
        }
        // Glide.with ties the request to the context's lifecycle; the result goes to a custom
        // target rather than into the view, which is why the view is set by hand below.
        Glide.with(context)
                .load(uri)
                .apply(requestOptions)
                .into(new SimpleTarget<Drawable>() {
                    @Override
                    public void onResourceReady(@NonNull Drawable resource, @Nullable Transition<? super Drawable> transition) {
                        setDrawable(resource, transition);
                    }

                    public void setDrawable(@NonNull Drawable drawable,
                                            @Nullable Transition<? super Drawable> transition) {
                        // Both values are captured from the enclosing call; a null view passed in
                        // lets the load finish without touching anything.
                        if (context == null || view == null)
                            return;
                        view.setImageDrawable(drawable);
                    }
                });

    }

    /**
     * 加载图片资源到imageview中
     */
    public static void loadImage(Context context, final ImageView view, int imageHash, int defaultHeadImageResId, int placeholderResId, boolean isCircle) {
        // Same steps as the String overload, but Glide's load(Integer) reads the int as a drawable
        // resource id.
        RequestOptions requestOptions = ImageLoader.requestOptions.clone();
        if (defaultHeadImageResId != -1) {
            requestOptions.error(defaultHeadImageResId);
        }
        if (placeholderResId != -1) {
            requestOptions.placeholder(placeholderResId);
        }
        if (isCircle) {
            requestOptions.circleCrop();
        } else {
            requestOptions.centerCrop();
        }
        Glide.with(context)
                .load(imageHash)
                .apply(requestOptions)
                .into(new SimpleTarget<Drawable>() {
                    @Override
                    public void onResourceReady(@NonNull Drawable resource, @Nullable Transition<? super Drawable> transition) {
                        setDrawable(resource, transition);
                    }

                    public void setDrawable(@NonNull Drawable drawable,
                                            @Nullable Transition<? super Drawable> transition) {
                        if (context == null || view == null)
                            return;
                        view.setImageDrawable(drawable);
                    }
                });

    }

    /**
     * Returns at once with a subject that later emits one Base64 string of the image as PNG and
     * completes, or fails with an exception if Glide cannot load the uri.
     */
    public static Observable<String> loadBase64(Context context, Uri uri) {

        // An AsyncSubject keeps the string for subscribers that come after the load finished,
        // as it does when Glide answers from its memory cache inside into().
        AsyncSubject<String> subject = AsyncSubject.create();

        Glide.with(context).load(uri).into(new SimpleTarget<Drawable>() {
            @Override
            public void onResourceReady(@NonNull Drawable resource, @Nullable Transition<? super Drawable> transition) {
                setDrawable(resource, transition);
            }

            @Override
            public void onLoadFailed(@Nullable Drawable errorDrawable) {
                subject.onError(new Exception("图片读取失败"));
            }

            public void setDrawable(@NonNull Drawable drawable,
                                    @Nullable Transition<? super Drawable> transition) {

                if (context == null) return;

                ByteArrayOutputStream baos = new ByteArrayOutputStream();
                // The cast only holds for BitmapDrawable results; any other drawable type throws
                // ClassCastException here.
                BitmapDrawable bitmapDrawable = ((BitmapDrawable) drawable);
                Bitmap bitmap = bitmapDrawable.getBitmap();
                // PNG is lossless, so the quality value 100 has no effect; Base64.DEFAULT inserts
                // line breaks into long output.
                bitmap.compress(Bitmap.CompressFormat.PNG, 100, baos);
                byte[] bytes = baos.toByteArray();
                String base64 = Base64.encodeToString(bytes, Base64.DEFAULT);
                // onComplete must follow onNext, because an AsyncSubject passes its last value on
                // only once it completes.
                subject.onNext(base64);
                subject.onComplete();
            }
        });

        return subject;
    }
}
