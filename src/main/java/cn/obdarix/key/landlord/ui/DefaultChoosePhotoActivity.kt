/*
 * Captures or picks one image through the TakePhoto library, crops it and returns the output file
 * URI to the caller. The caller passes a crop ratio under getRatioKey() and a source code under
 * getTypeKey(). onCreate prepares a timestamped file in a temp folder on external storage, then
 * starts the camera or gallery flow with crop options. The library callbacks set RESULT_OK with
 * the URI under "data", or RESULT_CANCELED, and then finish.
 */
package cn.obdarix.key.landlord.ui

import android.app.Activity
import android.net.Uri
import android.os.Bundle
import android.os.Environment
import android.widget.Toast
import cn.obdarix.key.landlord.model.LandlordEnums
import java.io.File
import org.devio.takephoto.app.TakePhotoActivity
import org.devio.takephoto.model.CropOptions
import org.devio.takephoto.model.TResult

/**
 * Use this activity to take photo, use crop option default
 */
class DefaultChoosePhotoActivity : TakePhotoActivity() {
  /**
   * Set in onCreate to the crop output file and returned to the caller in takeSuccess.
   */
  private var photoUri: Uri? = null

  companion object {
    private var ratioKey = "RATIO"
    private var typeKey = "type"

    /**
     * Callers use these keys to put extras under the names onCreate reads.
     */
    fun getRatioKey(): String {
      return ratioKey
    }

    fun getTypeKey(): String {
      return typeKey
    }
  }

  override fun onCreate(savedInstanceState: Bundle?) {
    super.onCreate(savedInstanceState)
    // A millisecond timestamp names the file so each launch gets a new one; missing parent folders
    // are created.
    val file = File(Environment.getExternalStorageDirectory(), "/temp/" + System.currentTimeMillis() + ".jpg")
    if (!file.parentFile.exists()) {
      file.parentFile.mkdirs()
    }
    photoUri = Uri.fromFile(file)
    val ratio = 800
    // Defaults to 1.0, a square crop, when the caller sets no ratio.
    var cropRatio = intent.getDoubleExtra(ratioKey, 1.0)

    //自定义裁剪配置
    val builder = CropOptions.Builder()
    // Height is fixed at 800 and width scales: a ratio of 1.5 gives aspect 1200:800.
    builder.setAspectX((cropRatio * ratio).toInt()).setAspectY(ratio)
    builder.setWithOwnCrop(false)
    // The type defaults to -1, and if it matches neither code, no picker starts and no result is
    // set.
    if (intent.getIntExtra(typeKey, -1) == LandlordEnums.ImageSource.CAMERA.code) {
      takePhoto.onPickFromCaptureWithCrop(photoUri, builder.create())// 照相
    } else if (intent.getIntExtra(typeKey, -1) == LandlordEnums.ImageSource.GALLERY.code) {
      takePhoto.onPickFromGalleryWithCrop(photoUri, builder.create())// 相册
    }
  }

  override fun takeSuccess(result: TResult) {
    super.takeSuccess(result)
    // Returns the URI handed to the crop, placed in this activity's own intent, and nothing is
    // read from result.
    intent.putExtra("data", photoUri)
    setResult(Activity.RESULT_OK, intent)
    finish()
  }

  override fun takeFail(result: TResult, msg: String) {
    super.takeFail(result, msg)
    // Failure and cancel both report RESULT_CANCELED, and only failure shows the message.
    setResult(Activity.RESULT_CANCELED, intent)
    Toast.makeText(DefaultChoosePhotoActivity@ this, msg, Toast.LENGTH_SHORT).show()
    finish()
  }

  override fun takeCancel() {
    super.takeCancel()
    setResult(Activity.RESULT_CANCELED, intent)
    finish()
  }
}
