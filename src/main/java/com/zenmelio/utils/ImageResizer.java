/*
 * Bitmap scaling helpers plus a nested exception reporter. ScaleDownBitmap fits an image inside a
 * square box while keeping its proportions. The ScaleBitmap overloads stretch to exact dimensions,
 * scale to a width while keeping the aspect ratio, or decode a file with power-of-two subsampling
 * chosen by calculateInSampleRatio, so a large file is never decoded at full size.
 * ExceptionLogging posts an exception's message and stack trace to the API's LogException endpoint
 * through Retrofit and ignores the response.
 */
package com.zenmelio.utils;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Matrix;
import android.graphics.Paint;

import com.zenmelio.model.APIResponses;
import com.zenmelio.model.GlobalConfig;

import retrofit.Callback;
import retrofit.RestAdapter;
import retrofit.RetrofitError;
import retrofit.client.Response;
import retrofit.http.Header;
import retrofit.http.Multipart;
import retrofit.http.POST;
import retrofit.http.Part;

public class ImageResizer {
    /**
     * Taking the smaller of the two ratios keeps both sides within the box. Example: 2000x1000
     * with max 500 gives min(0.25, 0.5) = 0.25, so 500x250. Images smaller than the box get a
     * ratio above 1 and are enlarged.
     */
    public static Bitmap ScaleDownBitmap(Bitmap originalImage, float maxImageSize, boolean filter) {
        float ratio = Math.min(
                maxImageSize / originalImage.getWidth(),
                maxImageSize / originalImage.getHeight());
        int width = Math.round(ratio * originalImage.getWidth());
        int height = Math.round(ratio * originalImage.getHeight());

        return Bitmap.createScaledBitmap(originalImage, width, height, filter);
    }

    public static Bitmap ScaleBitmap(Bitmap originalImage, int wantedWidth, int wantedHeight)
    {
        Bitmap output = Bitmap.createBitmap(wantedWidth, wantedHeight,
                Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(output);

        Matrix m = new Matrix();
        // The two axes scale independently, so the aspect ratio is distorted whenever the wanted
        // size has different proportions from the source.
        m.setScale((float) wantedWidth / originalImage.getWidth(), (float) wantedHeight / originalImage.getHeight());

        canvas.drawBitmap(originalImage, m, new Paint());

        return output;
    }

    public static Bitmap ScaleBitmap(Bitmap originalImage, int wantedWidth)
    {
        // Height follows from width divided by the aspect ratio. Example: 1200x800 with wanted
        // width 600 gives aspect 1.5 and height 400; a fractional height is truncated by the int
        // cast below.
        float aspectRatio = (float)(1.0 * originalImage.getWidth() / originalImage.getHeight());
        float wantedHeight = wantedWidth * (1 / aspectRatio);
        Bitmap output = Bitmap.createBitmap(wantedWidth, (int)wantedHeight,
                Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(output);

        Matrix m = new Matrix();
        m.setScale((float) wantedWidth / originalImage.getWidth(), wantedHeight / originalImage.getHeight());

        canvas.drawBitmap(originalImage, m, new Paint());

        return output;
    }

    /**
     * Two-pass decode: the first pass, with inJustDecodeBounds set, fills only outWidth and
     * outHeight; the second decodes pixels at the chosen sample size. The result is a power-of-two
     * reduction, not exactly wantedWidth wide.
     */
    public static Bitmap ScaleBitmap(String localFileLocation, int wantedWidth)
    {
        BitmapFactory.Options bfOptions=new BitmapFactory.Options();
        bfOptions.inJustDecodeBounds=true;
        BitmapFactory.decodeFile(localFileLocation, bfOptions);
        bfOptions.inSampleSize=calculateInSampleRatio(bfOptions,wantedWidth);
        bfOptions.inJustDecodeBounds=false;
        return BitmapFactory.decodeFile(localFileLocation, bfOptions);
    }



    private static int calculateInSampleRatio(BitmapFactory.Options options, int reqWidth)
    {
        // Raw width of image
        int width= options.outWidth;
        int inSampleSize=1;

        // A source no wider than the requested width is decoded at full size (sample 1). Example:
        // width 3000 and request 960 halves once to 1500 (sample 2); 750 would be below 960, so
        // the loop stops and the file decodes about 1500 pixels wide.
        if (width>reqWidth)
        {
            // Halve the width until it would drop below the requested width
            while ((width/2)>=reqWidth)
            {
                width/=2;
                inSampleSize*=2;
            }
        }
        if (inSampleSize<1)
        {
            inSampleSize=1;
        }
        return inSampleSize;
    }

    public static class ExceptionLogging {
        public static void LogException(String accessToken, String caller,
                Exception ex) {
            LogException(accessToken, caller, ex.getMessage(), android.util.Log.getStackTraceString(ex));
        }

        public static void LogException(
                String accessToken,
                String caller,
                String exception,
                String stackTrace) {
            // A new adapter is built on every call. With endpoint APIUri + "/Account", the request
            // goes to .../Account/LogException, and the token is sent as "OAuth " + accessToken in
            // the Authorization header.
            RestAdapter restAdapter = new RestAdapter.Builder()
                    .setEndpoint(GlobalConfig.APIUri() + "/Account").build();

            RequestLogException requestLogException = restAdapter
                    .create(RequestLogException.class);
            // The call is asynchronous because a Callback is passed; both callback bodies are
            // empty, so success and failure alike are ignored.
            requestLogException.execute("OAuth " + accessToken, caller, exception,
                    stackTrace, new Callback<APIResponses.APIResponse>() {

                        @Override
                        public void success(APIResponses.APIResponse arg0, Response arg1) {
                        }

                        @Override
                        public void failure(RetrofitError arg0) {
                        }
                    });
        }

        private interface RequestLogException {
            @POST("/LogException")
            @Multipart
            void execute(@Header("Authorization") String authHeader, @Part("caller") String caller, @Part("exception") String exception, @Part("stack") String stack,
                    Callback<APIResponses.APIResponse> callback);
        }
    }

}
