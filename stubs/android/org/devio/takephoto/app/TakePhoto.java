/* Stand-in for TakePhoto (not served by Maven Central): what a TakePhotoActivity can ask for. */
package org.devio.takephoto.app;

import android.net.Uri;

import org.devio.takephoto.model.CropOptions;

public interface TakePhoto {
    void onPickFromCaptureWithCrop(Uri outPutUri, CropOptions options);

    void onPickFromGalleryWithCrop(Uri outPutUri, CropOptions options);
}
