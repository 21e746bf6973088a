/*
 * Full-screen dialog that shows one image fetched from a URL. The constructor sets up the window
 * and views, then starts a thread with ImageLoadRunnable, which calls loadImage and then messages
 * ImagePreviewHandler to show the bitmap, or a fallback, and hide the spinner. bitmap is written
 * on the loader thread and read and recycled on the UI thread. Pressing back or tapping the image
 * dismisses the dialog and recycles the bitmap.
 */
package com.elritia.live.radio.views;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Handler;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.ProgressBar;

import com.elritia.live.radio.util.AppConfig;
import com.elritia.live.radio.util.ScreenMetrics;
import com.elritia.radio.R;

import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;

public final class ImagePreviewDialog extends Dialog
  implements View.OnClickListener
{
  Bitmap bitmap = null;
  ImageView imageView;
  ProgressBar progressBar;
  Handler handler;
  Runnable loadRunnable;
  String imageUrl = null;
  int state = 0;
  
  public ImagePreviewDialog(Context context, String imageUrl)
  {
    super(context, R.style.dialog);
    // Both helpers must exist before the thread starts at the end of the constructor, because the
    // load task sends its message through handler.
    this.loadRunnable = new ImageLoadRunnable(this);
    this.handler = new ImagePreviewHandler(this,(byte)0);
    // The feature has to be requested before setContentView, or Android throws.
    requestWindowFeature(Window.FEATURE_NO_TITLE);
    setContentView(R.layout.imagepreview);
    setCanceledOnTouchOutside(true);
    WindowManager.LayoutParams attributes = getWindow().getAttributes();
    this.imageUrl = imageUrl;
    attributes.height = ScreenMetrics.getScreenHeight();
    attributes.width = ScreenMetrics.getScreenWidth();
    getWindow().setAttributes(attributes);
    this.progressBar = ((ProgressBar)findViewById(R.id.imagepreview_progress));
    this.imageView = ((ImageView)findViewById(R.id.imagepreview_photo));
    this.imageView.setOnClickListener(this);
    new Thread(this.loadRunnable).start();
  }

  void loadImage()
  {
    HttpURLConnection connection = null;
    try
    {
      AppConfig.printObject(this.imageUrl);
      URL url = new URL(this.imageUrl);
      connection = (HttpURLConnection)url.openConnection();
      connection.addRequestProperty("Keep-Alive", "30");
      connection.addRequestProperty("Connection", "keep-alive");
      connection.connect();
      InputStream inputStream = connection.getInputStream();
      // If the data is not a decodable image, decodeStream returns null, so the handler shows the
      // fallback drawable.
      this.bitmap = BitmapFactory.decodeStream(inputStream);
      inputStream.close();
    } catch (IOException e) {
      // A network failure is only printed; bitmap stays null, and the load task still messages the
      // handler, so the spinner is hidden either way.
      e.printStackTrace();
    }
    finally
    {
      // disconnect runs on success and on failure.
      if (connection != null) {
        connection.disconnect();
      }
    }
  }

  @Override
  public final void onBackPressed()
  {
    // Recycling frees the pixel memory, and clearing the field keeps later checks from touching a
    // recycled bitmap.
    if ((this.bitmap != null) && (!this.bitmap.isRecycled()))
    {
      this.bitmap.recycle();
      this.bitmap = null;
    }
    dismiss();
  }

  @Override
  public final void onClick(View view)
  {
    if (view == this.imageView)
    {
      // Taps on any other view are ignored; here the dialog is dismissed before the bitmap is
      // recycled.
      dismiss();
      if ((this.bitmap != null) && (!this.bitmap.isRecycled()))
      {
        this.bitmap.recycle();
        this.bitmap = null;
      }
    }
  }

}
