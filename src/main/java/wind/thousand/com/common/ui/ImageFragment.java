/*
 * Image-loading helpers for fragments. The shorter overloads pass -1 for each transform they omit
 * and end in the two five-argument forms, which hand the host activity to ImageLoader.loadImage.
 */
package wind.thousand.com.common.ui;

import android.widget.ImageView;

import wind.thousand.com.common.image.ImageLoader;

public abstract class ImageFragment extends BaseFragment {

  public void loadImage(ImageView imageView,String url) {
    this.loadImage(imageView, url, -1, false);
  }

  public void loadImage(ImageView imageView,int resId) {
    this.loadImage(imageView, resId, -1, false);
  }

  public void loadImage(ImageView imageView,String url, int centerCropTransform, boolean
          circleTransform) {
    loadImage(imageView, url, centerCropTransform, -1, circleTransform);
  }

  public void loadImage(ImageView imageView,int resId, int centerCropTransform, boolean circleTransform) {
    loadImage(imageView, resId, centerCropTransform, -1, circleTransform);
  }

  public void loadImage(ImageView imageView, String url, int centerCropTransform, int fitCenterTran
          , boolean circleTransform) {
    if (!url.startsWith("http")) {
      ImageLoader.loadImage(activity, imageView, "http://" + url, centerCropTransform, fitCenterTran,
              circleTransform);
    } else {
      ImageLoader.loadImage(activity, imageView, url, centerCropTransform, fitCenterTran,
              circleTransform);
    }
  }

  public void loadImage(ImageView imageView,int resId, int centerCropTransform, int fitCenterTran,
                        boolean circleTransform) {
    // activity is the host set in onAttach and cleared in onDetach.
    ImageLoader.loadImage(activity, imageView, resId, centerCropTransform, fitCenterTran, circleTransform);
  }
}
