/*
 * Shows a WebP picture: the raw resource is read into bytes with WebpUtils, decoded to a Bitmap
 * and placed in the layout's image view.
 */
package com.obvotor.xiaobao.ui;

import android.graphics.Bitmap;
import android.os.AsyncTask;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.widget.ImageView;

import com.obvotor.xiaobao.R;
import com.obvotor.xiaobao.util.WebpUtils;

import java.io.InputStream;

public class WebpDemo extends AppCompatActivity {

    private ImageView imageView;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.webpdemo);
        imageView = findViewById(R.id.image);
        // Reading and decoding both run synchronously on the main thread during onCreate.
        InputStream inputStream = getResources().openRawResource(R.raw.ok);
        byte[] bytes = WebpUtils.streamToBytes(inputStream);
        Bitmap bitmap = WebpUtils.webpToBitmap(bytes);
        imageView.setImageBitmap(bitmap);

    }

    /**
     * Does the same read and decode on a background thread from the first stream argument, then
     * sets the Bitmap on imageView back on the main thread.
     */
    class MyTask extends AsyncTask<InputStream, Integer, Bitmap> {

        @Override
        protected void onPostExecute(Bitmap bitmap) {
            super.onPostExecute(bitmap);
            imageView.setImageBitmap(bitmap);
        }

        @Override
        protected Bitmap doInBackground(InputStream... params) {
            byte[] bytes = WebpUtils.streamToBytes(params[0]);
            return WebpUtils.webpToBitmap(bytes);
        }
    }


}
