/*
 * Fetches an image from a URL in a background AsyncTask and delivers the decoded Bitmap to a
 * caller-supplied callback on the UI thread. Any failure in fetching or decoding yields a null
 * result instead of an exception, so callbacks must accept null.
 */
package com.zenmelio.utils;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.AsyncTask;

import java.io.InputStream;
import java.net.URL;

public class ImageManager {
    public static class ImageViewExtensionMethods
    {
        public interface DownloadComplete
        {
            void getResult(Bitmap result);
        }
        /**
         * Returns immediately, and the callback fires later from onPostExecute. Each call creates
         * and starts a new task; AsyncTask requires this to happen on the UI thread.
         */
        public static void getBitmap(final String url, final DownloadComplete downloadComplete)
        {
            new AsyncTask<Void,Void,Bitmap>()
            {
                @Override
                protected Bitmap doInBackground(Void... params)
                {
                    Bitmap bmp;
                    try
                    {
                        BitmapFactory.Options opt = new BitmapFactory.Options();
                        opt.inDither = true;
                        opt.inInputShareable = true;
                        opt.inPurgeable = true;
                        InputStream in = new URL(url).openConnection().getInputStream();

                        bmp = BitmapFactory.decodeStream(in, null, opt);
                        in.close();
                    }
                    catch (Exception e)
                    {
                        // decodeStream also returns null for data it cannot decode, so callers see
                        // null in both cases.
                        bmp = null;
                    }
                    return bmp;
                }

                @Override
                protected void onPostExecute(Bitmap result)
                {
                    // With no callback the downloaded bitmap is simply discarded.
                    if(downloadComplete != null)
                    {
                        downloadComplete.getResult(result);
                    }
                }
            }.execute();

        }
    }
}
