/*
 * Lets the user pick an image and crop it to a square avatar. onCreate launches an image chooser
 * at once, then sets up the toolbar, the done button and the crop view's completion listener.
 * onActivityResult loads the picked image into the crop view, or finishes if nothing was picked.
 * Done saves the crop to a temporary JPEG, and the listener returns that file's URI to the caller.
 */
package com.talvelio.common

import android.content.Intent
import android.graphics.Bitmap
import android.graphics.PorterDuff
import android.net.Uri
import android.os.Bundle
import android.provider.MediaStore
import android.view.View
import android.widget.ImageButton
import android.widget.TextView
import android.widget.Toast
import androidx.core.content.ContextCompat
import com.exception.ELog
import com.exception.EelException
import com.theartofdev.edmodo.cropper.CropImageView
import com.talvelio.R
import com.talvelio.common.util.CustomDrawable
import com.talvelio.common.util.ZActivity
import java.io.File
import java.io.IOException

/**
 * This activity lets the user pick an image, which is then cropped to a square in place to be
 * used as the user avatar.
 */

class AvatarSelectActivity : ZActivity()
{
    companion object
    {
        val GET_IMAGE = 97                          // Request code for picking an image
        val AVATAR_RESULT_ERROR = -18               // Result code when cropping fails
    }

    override fun onCreate(savedInstanceState: Bundle?)
    {
        super.onCreate(savedInstanceState)

        setContentView(R.layout.avatar_select_activity)

        val gallery = Intent(Intent.ACTION_GET_CONTENT)
        gallery.type = "image/*"

        val camera = Intent(Intent.ACTION_PICK, MediaStore.Images.Media.EXTERNAL_CONTENT_URI)
        camera.type = "image/*"

        val chooser = Intent.createChooser(gallery, "Select Image")
        // The media-store pick intent is offered as an extra entry alongside the apps that handle
        // the get-content intent.
        chooser.putExtra(Intent.EXTRA_INITIAL_INTENTS, arrayOf(camera))
        // The picked image arrives in onActivityResult under GET_IMAGE.
        startActivityForResult(chooser, AvatarSelectActivity.GET_IMAGE)

        // Runs once the save started by Done finishes, whether or not it succeeded.
        findViewById<CropImageView>(com.talvelio.zapp.R.id.cropImageView).setOnCropImageCompleteListener(object: CropImageView.OnCropImageCompleteListener
        {
            override fun onCropImageComplete(view: CropImageView, result: CropImageView.CropResult)
            {
                // Skips setting a result if the activity is already closing, for example after
                // back was pressed during the save.
                if (!isFinishing)
                {
                    // A crop error maps to AVATAR_RESULT_ERROR, but the URI is still attached to
                    // the returned intent.
                    val code = if (result.error == null) RESULT_OK else AvatarSelectActivity.AVATAR_RESULT_ERROR
                    val intent = Intent()
                    intent.data = result.uri
                    setResult(code, intent)
                    finish()
                }
            }
        })

        InitializeToolbar()

        (findViewById<View>(R.id.toolbar_title) as TextView).setText(R.string.avatar_select)

        val back = findViewById<View>(R.id.toolbar_left_button) as ImageButton
        back.setImageResource(R.drawable.ic_back)

        findViewById<View>(R.id.toolbar_right_button).visibility = View.GONE

        findViewById<View>(R.id.toolbar_left_button).setOnClickListener(object: View.OnClickListener
        {
            override fun onClick(v: View)
            {
                onBackPressed()
            }
        })

        val button = findViewById<ImageButton>(R.id.done)

        // The tick icon is tinted with the background colour and drawn on an accent-coloured
        // circle; if the drawable is null, the button gets no image.
        val done = ContextCompat.getDrawable(this, R.drawable.tick)
        if (done != null)
            done.setColorFilter(GetThemeColor(R.attr.ColorBackground), PorterDuff.Mode.SRC_ATOP)
        val color = GetThemeColor(R.attr.colorAccent)
        button.setImageDrawable(done)
        button.background = CustomDrawable.Circle(color)
        ScaleParams(button, S_SIZE or S_MARGIN)
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?)
    {
        super.onActivityResult(requestCode, resultCode, data)

        if (requestCode == AvatarSelectActivity.GET_IMAGE)
        {
            // A cancelled pick or missing data closes the activity without setting a result, so
            // the caller gets the default cancelled result.
            if (resultCode == RESULT_OK && data != null)
            {
                try
                {
                    val image = data.data
                    // The image loads asynchronously, and the crop window is locked to a square of
                    // at least 100 by 100 pixels.
                    findViewById<CropImageView>(com.talvelio.zapp.R.id.cropImageView).setImageUriAsync(image);
                    findViewById<CropImageView>(com.talvelio.zapp.R.id.cropImageView).setAspectRatio(1, 1)
                    findViewById<CropImageView>(com.talvelio.zapp.R.id.cropImageView).setFixedAspectRatio(true)
                    findViewById<CropImageView>(com.talvelio.zapp.R.id.cropImageView).setMinCropResultSize(100, 100)
                }
                catch (e: Exception)
                {
                    // The error is logged and a toast shown, but the activity stays open.
                    ELog.Log("*** get image for avatar eror ***")
                    ELog.Log(EelException.GetErrorInfo(e))
                    Toast.makeText(this, R.string.error, Toast.LENGTH_LONG).show()
                }
            }
            else
                finish()
        }
    }

    /**
     * This method is the action listener for 'done' button
     */
    @Throws(IOException::class)
    fun Done(v: View)
    {
        // Each tap creates a new uniquely named temp file in the cache directory; the crop is
        // saved as a JPEG at quality 70, requested at 500 by 500 pixels.
        val file = File.createTempFile("cropped", ".jpg", cacheDir)
        val uri = Uri.fromFile(file)
        findViewById<CropImageView>(com.talvelio.zapp.R.id.cropImageView).saveCroppedImageAsync(uri, Bitmap.CompressFormat.JPEG, 70, 500, 500)
    }
}
