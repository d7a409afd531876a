package com.jalvotec.scopecamera.ui.activity;

import androidx.appcompat.app.AppCompatActivity;

/**
 * Placeholder so the editors, which return here when a clip is saved, compile before issue 3's
 * MainActivity (J1) is merged; that one replaces this file.
 */
public class MainActivity extends AppCompatActivity {
}
