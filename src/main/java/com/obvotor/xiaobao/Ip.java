/*
 * Screen for viewing and changing the server address kept under the shared-preferences key "IP".
 * The submit button saves the trimmed input when it is not blank. The preset button saves a fixed
 * address. Both then read the key back to refresh the label. The label also echoes each keystroke,
 * so it can show unsaved text until a button is pressed, and the home button opens SplashActivity.
 */
package com.obvotor.xiaobao;

import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.obvotor.xiaobao.ui.SplashActivity;
import com.obvotor.xiaobao.ui.base.BaseActivity;
import com.obvotor.xiaobao.util.SharedPreferencesUtils;

public class Ip extends BaseActivity {
    @Bind(R.id.ip)
    EditText ip;
    @Bind(R.id.submit)
    Button submit;
    @Bind(R.id.currentIp)
    TextView currentIp;
    @Bind(R.id.home)
    Button home;
    @Bind(R.id.serverIp)
    Button serverIp;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.ip);
        // Must follow setContentView, because binding finds views in the inflated layout, and
        // every listener below uses the bound fields.
        ButterKnife.bind(this);
        ip.clearFocus();
        submit.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Whitespace-only input is ignored, so a blank entry never overwrites the stored
                // address; for example "  " trims to empty and nothing is saved.
                if (!TextUtils.isEmpty(ip.getText().toString().trim())) {
                    SharedPreferencesUtils.getInstance().setStringValue("IP", ip.getText().toString().trim());
                    // Reads the value back from preferences rather than the field, so the label
                    // shows what was actually stored.
                    currentIp.setText(SharedPreferencesUtils.getInstance().getStringValue("IP", ""));
                }
            }
        });
        // Shows the stored address on start, or an empty label when the key has never been set.
        currentIp.setText(SharedPreferencesUtils.getInstance().getStringValue("IP", ""));
        home.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // This screen is not finished here, so it remains below SplashActivity.
                startActivity(new Intent(Ip.this, SplashActivity.class));
            }
        });
        serverIp.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Overwrites whatever was typed or stored with this fixed preset.
                SharedPreferencesUtils.getInstance().setStringValue("IP", "203.0.113.27:8080");
                currentIp.setText(SharedPreferencesUtils.getInstance().getStringValue("IP", ""));
            }
        });
        ip.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // Echoes the raw, untrimmed text; nothing is saved until submit is pressed.
                currentIp.setText(s);
            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        });
    }


}
