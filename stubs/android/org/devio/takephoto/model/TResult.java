/* Stand-in for TakePhoto (not served by Maven Central): the image that was taken or picked. */
package org.devio.takephoto.model;

import android.net.Uri;

public class TResult {
    public TResult(Uri image) {
    }
}
