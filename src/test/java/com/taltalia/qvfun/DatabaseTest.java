/*
 * Checks DBFlow-backed storage under Robolectric: a Device and its Channel are saved, read back
 * through DeviceRepository, renamed and deleted, and the name stored in AppInfo is read back after
 * the database is set up again.
 */
package com.taltalia.qvfun;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import com.raizlabs.android.dbflow.d.a.p;
import com.taltalia.qvfun.db.DeviceRepository;
import com.taltalia.qvfun.publico.App;
import com.taltalia.qvfun.publico.entity.AppInfo;
import com.taltalia.qvfun.publico.entity.Channel;
import com.taltalia.qvfun.publico.entity.Device;
import com.taltalia.qvfun.publico.config.AppSettings;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.Collections;

/**
 * Runs on the plain Robolectric runner, without the job-test harness.
 */
@RunWith(RobolectricTestRunner.class)
public class DatabaseTest {
    @Test
    public void deviceWithChannelsIsReadBackUpdatedAndDeleted() {
        Device device = new Device();
        device.setCid("DB0001");
        device.setDeviceName("Door");
        device.setAddType(AppSettings.getAuthMode());
        device.save();
        Channel channel = new Channel();
        channel.setUid("DB0001");
        channel.setChannelNum(1);
        channel.setAddType(AppSettings.getAuthMode());
        // The channel's uid equals the device cid DB0001, which is the key getChannelsByUid uses
        // to find it.
        DeviceRepository.saveChannels("DB0001", Collections.singletonList(channel));

        assertEquals("Door", DeviceRepository.getDeviceByCid("DB0001").getDeviceName());
        assertEquals(1, DeviceRepository.getChannelsByUid("DB0001").get(0).getChannelNum());
        device.setDeviceName("Gate");
        // update() writes the rename, so the lookup must see Gate; after delete() the same lookup
        // returns null.
        device.update();
        assertEquals("Gate", DeviceRepository.getDeviceByCid("DB0001").getDeviceName());
        device.delete();
        assertNull(DeviceRepository.getDeviceByCid("DB0001"));
    }

    @Test
    public void userNameOutlivesARestart() {
        // After initDatabase runs again, the username stored through updateAppInfo must still be
        // read back by a direct query on the AppInfo table.
        AppInfo.getInstance().updateAppInfo("7", "alice", "secret");
        ((App) RuntimeEnvironment.getApplication()).initDatabase();
        assertEquals("alice", p.a().a(AppInfo.class).d().getUsername());
    }
}
