/*
 * Shares content through Android's send chooser, either as a fixed text or as a capture of the
 * current window. The capture is saved under the app's external files directory and handed out
 * through a FileProvider content Uri. share checks storage permissions, then calls takeScreen. On
 * API 26+ takeScreen goes through usePixelCopy on a per-request handler thread and reports the
 * saved path through a callback. On older versions loadBitmapFromView copies the view's drawing
 * cache synchronously. The path is built before capture, so takeScreen returns it at once while
 * the file appears only when the write completes.
 */
package com.example.videoliveconferencing.utils

import android.Manifest
import android.content.Context
import android.content.Intent
import android.content.pm.PackageManager
import android.graphics.Bitmap
import android.net.Uri
import android.os.Build
import android.os.Handler
import android.os.HandlerThread
import android.view.PixelCopy
import android.view.View

import androidx.core.app.ActivityCompat
import androidx.core.content.FileProvider
import androidx.fragment.app.FragmentActivity

import java.io.File
import java.io.FileNotFoundException
import java.io.FileOutputStream
import java.io.IOException
import java.io.OutputStream

object ShareUtils {
    /**
     * Request code sent with the storage permission request, so the permission result comes back
     * tagged with 1.
     */
    const val REQUEST_EXTERNAL_STORAGE = 1
    val PERMISSIONS_STORAGE = arrayOf(
        "android.permission.READ_EXTERNAL_STORAGE",
        "android.permission.WRITE_EXTERNAL_STORAGE"
    )

    /**
     * Opens a chooser to send a fixed plain-text message; nothing from the current screen is
     * attached.
     */
    fun shareWithUrl(mActivity: FragmentActivity) {
        val intent = Intent(Intent.ACTION_SEND)
        intent.type = "text/plain"
        intent.putExtra(Intent.EXTRA_TEXT, "Hi Falcons supporter, Welcome to Falcons Club app, check this live stream.")
        mActivity.startActivity(Intent.createChooser(intent, "Share via"))
    }

    /**
     * Shares a capture only when both storage permissions are already granted; otherwise it asks
     * for both and returns, so sharing must be triggered again after granting. Below API 26
     * nothing happens, and view must be non-null because takeScreen asserts it.
     */
    fun share(mActivity: FragmentActivity, view: View?) {
        val mWritePermissionStatus = ActivityCompat.checkSelfPermission(mActivity, Manifest.permission.WRITE_EXTERNAL_STORAGE)
        val mReadPermissionStatus = ActivityCompat.checkSelfPermission(mActivity, Manifest.permission.READ_EXTERNAL_STORAGE)
        if (mWritePermissionStatus != PackageManager.PERMISSION_GRANTED || mReadPermissionStatus != PackageManager.PERMISSION_GRANTED) {
            ActivityCompat.requestPermissions(mActivity, PERMISSIONS_STORAGE, REQUEST_EXTERNAL_STORAGE)
        } else {

            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                // The Uri authority is the package name plus ".provider" and has to match a
                // FileProvider declared for that package, or getUriForFile throws.
                takeScreen(mActivity, view, callback = { path ->
                    val imageUri: Uri = FileProvider.getUriForFile(
                        mActivity,
                        mActivity.applicationContext.packageName + ".provider",
                        File(path))

                    val intent = Intent(Intent.ACTION_SEND)
                    intent.type = "image/*"
                    intent.putExtra(Intent.EXTRA_TEXT, "")
                    intent.putExtra(Intent.EXTRA_STREAM, imageUri)
                    mActivity.startActivity(Intent.createChooser(intent, "Share via"))
                })

            }


        }
    }

    /**
     * Saves v as screen_<millis>.png, e.g. screen_1234.png when now is 1234. On API 26+ the
     * returned path is written later and callback reports it once written. Below 26 writing is
     * synchronous and callback is never called.
     */
    fun takeScreen(mActivity: FragmentActivity, v: View?, callback: (String) -> Unit): String {
        val now = System.currentTimeMillis()
        val dir = mActivity.getExternalFilesDir(null)
        val path = dir.toString() + File.separator + "screen" + '_' + now + ".png"
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {

            // The write runs in the callback, normally on the PixelCopier thread. A rejected copy
            // gives no bitmap: nothing is written and callback is not called.
            usePixelCopy(mActivity, v!!, callback = { bitmap ->
                if (bitmap == null) return@usePixelCopy
                val imageFile: File = File(path)
                var out: OutputStream? = null
                try {
                    imageFile.createNewFile()
                    out = FileOutputStream(imageFile)
                    // I/O failures are logged and end here, after the stream is closed, without
                    // callback(path).
                    bitmap.compress(Bitmap.CompressFormat.JPEG, 100, out)
                    out.flush()
                } catch (e: FileNotFoundException) {
                    e.printStackTrace()
                    return@usePixelCopy
                } catch (e: IOException) {
                    e.printStackTrace()
                    return@usePixelCopy
                } finally {
                    try {
                        out?.close()
                    } catch (e: IOException) {
                        e.printStackTrace()
                    }
                }
                callback(path)
            })

        } else {

            val bitmap = loadBitmapFromView(mActivity, v!!)
            val imageFile: File = File(path)
            var out: OutputStream? = null
            try {
                imageFile.createNewFile()
                out = FileOutputStream(imageFile)
                bitmap.compress(Bitmap.CompressFormat.JPEG, 100, out)
                out.flush()
            } catch (e: FileNotFoundException) {
                // Failures are only logged; the path is still returned even though the file may be
                // missing or partial.
                e.printStackTrace()
            } catch (e: IOException) {
                e.printStackTrace()
            } finally {
                try {
                    out?.close()
                } catch (e: IOException) {
                    e.printStackTrace()
                }
            }
        }
        return path

    }

    /**
     * Turns the drawing cache on, builds it, copies it into a new bitmap and then turns the cache
     * off; context is not used.
     */
    fun loadBitmapFromView(context: Context?, v: View): Bitmap {
        v.isDrawingCacheEnabled = true
        v.buildDrawingCache(true)
        val bitmap = Bitmap.createBitmap(v.drawingCache)
        v.isDrawingCacheEnabled = false
        return bitmap
    }

    fun usePixelCopy(
        activity: FragmentActivity,
        v: View,
        callback: (Bitmap?) -> Unit
    ) {
        // The target bitmap takes the view's size, so a view with zero width or height makes
        // createBitmap throw here, before the try.
        val bitmap = Bitmap.createBitmap(v.width, v.height, Bitmap.Config.ARGB_8888)

        // Create a handler thread to offload the processing of the image.
        val handlerThread = HandlerThread("PixelCopier")
        try {
            // One thread per request; it quits once the result arrives, successful or not, or when
            // the request is refused.
            handlerThread.start()
            // The source is the whole activity window, scaled into the view-sized bitmap, so a
            // view smaller than the window receives a shrunken full-window image.
            PixelCopy.request(
                activity.window,
                bitmap,
                { copyResult ->
                    if (copyResult == PixelCopy.SUCCESS) {
                        // Only a SUCCESS result reaches callback; any other result ends without
                        // passing null.
                        callback(bitmap)
                    }
                    // Quitting after callback lets the file write inside callback finish on this
                    // thread first.
                    handlerThread.quitSafely()
                },
                Handler(handlerThread.looper)
            )
        } catch (e: IllegalArgumentException) {
            // A refused request is reported right away by calling callback with null, on the
            // caller's thread.
            handlerThread.quitSafely()
            callback(null)
            // PixelCopy may throw IllegalArgumentException, make sure to handle it
            e.printStackTrace()
        }
    }

}
