/*
 * Sweeps the app's screens and layouts two ways under Robolectric. The first test creates every
 * activity the manifest declares with one shared intent, and registers a Device so that screens
 * reading a uid or add info can start. It records only failures that come from inflating or
 * binding views. The second test parses each layout file and lists those with a MyOptionView that
 * has no android:text resource, expecting only two list-row layouts.
 */
package com.taltalia.qvfun;

import static org.junit.Assert.assertEquals;

import android.app.Activity;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.PackageManager;
import android.content.res.XmlResourceParser;
import android.view.InflateException;

import com.taltalia.qvfun.device.add.model.bean.DeviceAddInfo;
import com.taltalia.qvfun.publico.entity.Device;
import com.taltalia.qvfun.publico.entity.DeviceConfigInfo;
import com.taltalia.qvfun.publico.entity.DeviceList;
import com.taltalia.qvfun.publico.widget.item.MyOptionView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.xmlpull.v1.XmlPullParser;

import java.io.File;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.TreeSet;

import es.golmar.g2callplus.R;

@RunWith(RobolectricTestRunner.class)
public class ScreenLayoutsTest {
    /** Every screen of the manifest inflates its layout and binds its views; other start-up failures (extras a screen needs) are not layout faults. */
    @Test
    public void everyScreenInflatesAndBindsItsLayout() throws Exception {
        // Faults are collected so every screen is tried and the final assertion reports all of
        // them at once.
        List<String> faults = new ArrayList<>();
        ActivityInfo[] screens = RuntimeEnvironment.getApplication().getPackageManager()
                .getPackageInfo(RuntimeEnvironment.getApplication().getPackageName(), PackageManager.GET_ACTIVITIES).activities;
        Device device = new Device();
        // The same uid goes into the Device, the add info and the intent_device_uid extra, so a
        // screen that looks up the extra finds the registered device.
        device.setCid("QVSTANDIN0001");
        DeviceAddInfo addInfo = new DeviceAddInfo("QVSTANDIN0001", "123456", "Door");
        addInfo.setDeviceConfigInfo(new DeviceConfigInfo());
        Intent intent = new Intent().putExtra("intent_device_uid", "QVSTANDIN0001").putExtra(DeviceAddInfo.NAME, addInfo)
                .putExtra("device_config_info", new DeviceConfigInfo());
        for (ActivityInfo screen : screens) {
            // The static list is checked before every launch because a created screen can change
            // it, and contains keeps the device from being added twice.
            if (!DeviceList.contains(device.getCid())) DeviceList.mList.add(device);
            try {
                // Only create runs, so the test covers what onCreate does, including setting the
                // content view and binding views.
                Robolectric.buildActivity(Class.forName(screen.name).asSubclass(Activity.class), intent).create();
            } catch (Throwable e) {
                // Walks the cause chain because the inflate or binding error can arrive wrapped in
                // another exception. Only the first matching cause is recorded, through the break,
                // and String.valueOf turns a null message into the text null so contains cannot
                // throw.
                for (Throwable t = e; t != null; t = t.getCause()) {
                    String message = String.valueOf(t.getMessage());
                    if (t instanceof InflateException || message.contains("Required view") || message.contains("was of the wrong type")) {
                        faults.add(screen.name + ": " + message);
                        break;
                    }
                }
            }
        }
        // Removes the device so the static list does not carry it into later tests.
        DeviceList.mList.remove(device);
        // Comparing with an empty list makes a failure print every faulty screen with its message.
        assertEquals(new ArrayList<String>(), faults);
    }

    /** Every option row of a layout gives its label, save the list rows whose adapters name them. */
    @Test
    public void everyOptionRowHasItsLabel() throws Exception {
        List<String> unlabelled = new ArrayList<>();
        // TreeSet sorts the file names, so unlabelled comes out in alphabetical order as the
        // expected list needs. The path is relative to the directory the tests run in.
        for (String layout : new TreeSet<>(Arrays.asList(new File("src/main/res/layout").list()))) {
            layout = layout.replace(".xml", "");
            // The name without .xml must be a field of R.layout, otherwise getField throws and the
            // test fails.
            XmlResourceParser xml = RuntimeEnvironment.getApplication().getResources().getLayout(R.layout.class.getField(layout).getInt(null));
            for (int e = xml.next(); e != XmlPullParser.END_DOCUMENT; e = xml.next()) {
                // getName gives the tag as written, so only rows written with the fully qualified
                // class name are checked. getAttributeResourceValue falls back to 0 when
                // android:text is absent or is not a resource reference, so a literal text also
                // counts as unlabelled.
                if (e == XmlPullParser.START_TAG && xml.getName().equals(MyOptionView.class.getName())
                        && xml.getAttributeResourceValue("http://schemas.android.com/apk/res/android", "text", 0) == 0) {
                    // A layout is added once for each unlabelled row, so a layout with two such
                    // rows appears twice and fails the comparison.
                    unlabelled.add(layout);
                }
            }
        }
        assertEquals(Arrays.asList("item_choose", "item_sub_channel"), unlabelled);
    }
}
