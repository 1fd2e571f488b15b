package com.obvotor.xiaobao.ui;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;

import com.obvotor.xiaobao.ui.main.MainActivity;

/**
 * 启动页: the launcher. It opens the main screen and closes itself; Ip's "home" restarts the app
 * through it.
 */
public class SplashActivity extends AppCompatActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        startActivity(new Intent(this, MainActivity.class));
        finish();
    }
}
