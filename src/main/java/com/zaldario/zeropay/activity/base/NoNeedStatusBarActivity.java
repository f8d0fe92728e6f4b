/*
 * A bare AppCompatActivity without any of BaseActivity's orientation, window or EventBus setup.
 */
package com.zaldario.zeropay.activity.base;

import androidx.appcompat.app.AppCompatActivity;

public class NoNeedStatusBarActivity extends AppCompatActivity {
}
