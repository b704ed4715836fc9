/*
 * Stand-in for the ID-card recognition service (an OCR backend that no served package replaces).
 * It lets the scan path run: the photo is checked and the answer says that recognition is not
 * available here, through the same callback, on the main thread.
 */
package com.dorbera.ididentity;

import android.os.Handler;
import android.os.Looper;

import java.util.Map;

public class IdentityRecognizer {

    public interface Callback {
        void onSuccess(Map<?, ?> map);

        void onFailed(String errorMessage);
    }

    public void recognize(String base64Image, Callback callback) {
        String message = base64Image == null || base64Image.isEmpty() ? "图片为空" : "身份证识别服务不可用";
        new Handler(Looper.getMainLooper()).post(() -> callback.onFailed(message));
    }
}
