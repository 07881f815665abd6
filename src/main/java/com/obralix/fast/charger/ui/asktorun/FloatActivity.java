package com.obralix.fast.charger.ui.asktorun;

import android.content.Intent;
import android.os.Bundle;

import androidx.appcompat.app.AppCompatActivity;

import com.obralix.fast.charger.ui.main.MainActivity;
import com.obralix.fastcharger.pro.R;

/**
 * Shown when the charger is plugged in and the plug action is ASK_2_RUN: asks whether to optimize
 * now.
 */
public class FloatActivity extends AppCompatActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_float);
        findViewById(R.id.btn_yes).setOnClickListener(v -> {
            // MainActivity opens the optimize screen when started with this action.
            Intent intent = new Intent(this, MainActivity.class);
            intent.setAction(Intent.ACTION_POWER_CONNECTED);
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK
                    | Intent.FLAG_ACTIVITY_CLEAR_TOP
                    | Intent.FLAG_ACTIVITY_SINGLE_TOP);
            startActivity(intent);
            finish();
        });
        findViewById(R.id.btn_no).setOnClickListener(v -> finish());
    }
}
