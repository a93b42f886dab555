package com.taltalia.qvfun.push.view;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

import com.taltalia.qvfun.push.entity.AlarmMessageInfo;

import java.util.Arrays;

/**
 * Target of the alarm notification while the app runs: call events go on to the call screen, the
 * others just bring the running task back to the front.
 */
public class CacheActivity extends Activity {
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        AlarmMessageInfo msg = getIntent().getParcelableExtra("alarm_message_info");
        if (msg != null && Arrays.asList(6, 16, 19, 34, 35, 36, 37, 38, 45).contains(msg.getAlarmEvent())) {
            startActivity(new Intent(getIntent()).setClass(this, PushCallActivity.class));
        }
        finish();
    }
}
