/*
 * Picasso target that writes a downloaded bitmap to disk as JPEG and then dismisses the media
 * dialog held by its owning click listener. onBitmapLoaded is the only callback with behaviour, so
 * a failed load does nothing and the dialog then stays open.
 */
package com.calnovel.home

import android.graphics.Bitmap
import android.graphics.drawable.Drawable
import com.squareup.picasso.Picasso
import com.squareup.picasso.Target
import com.utility.DateUtil
import java.io.ByteArrayOutputStream
import java.io.FileNotFoundException
import java.io.FileOutputStream
import java.io.IOException

class HomePregAndChildProfileFragmentMediaImageSaveTarget internal constructor(private val owner: HomePregAndChildProfileFragmentMediaImageClickListener) : Target {

    override fun onBitmapFailed(errorDrawable: Drawable?) {

    }

    override fun onPrepareLoad(placeHolderDrawable: Drawable?) {


    }

    // Saves the loaded image as JPEG to the filter image path, then closes the dialog
    override fun onBitmapLoaded(bitmap: Bitmap, from: Picasso.LoadedFrom) {

        val bytes = ByteArrayOutputStream()
        // Quality 100 is the highest JPEG setting.
        bitmap.compress(Bitmap.CompressFormat.JPEG, 100, bytes)
        val file1 = DateUtil.getFilterImageStorePath()
        try {
            file1!!.createNewFile()
            FileOutputStream(file1).use { fo ->
                fo.write(bytes.toByteArray())
                fo.flush()
            }
        } catch (e: FileNotFoundException) {
            e.printStackTrace()
        } catch (e: IOException) {
            e.printStackTrace()
        }
        // Runs even when writing failed, since both I/O errors are only logged.
        owner.mediaDialog.dismiss()
    }
}
