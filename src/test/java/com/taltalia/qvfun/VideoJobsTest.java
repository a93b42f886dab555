package com.taltalia.qvfun;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.graphics.BitmapFactory;
import android.text.TextUtils;
import android.view.MotionEvent;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import com.taltalia.app.SdkFacade;
import com.taltalia.p2pv2.QvP2PClientV2;
import com.taltalia.publico.common.SDKVariates;
import com.taltalia.qvfun.main.view.MainTabActivity;
import com.taltalia.qvfun.publico.sdk.DeviceSdkManager;
import com.taltalia.qvfun.playback.view.PlaybackActivity;
import com.taltalia.qvfun.preview.contract.PreviewContract;
import com.taltalia.qvfun.preview.view.PreviewActivity;
import com.taltalia.qvfun.video.view.PreviewPageActivity;
import com.taltalia.qvplayer.audio.ShadowAudioPlayerManager;
import com.taltalia.qvplayer.jni.ShadowQvJniApi;
import com.taltalia.qvfun.publico.entity.DeviceList;
import com.taltalia.qvfun.publico.sdk.SdkInitializer;
import com.taltalia.qvplayer.publico.entity.QvMediaFile;
import com.taltalia.qvweb.userauth.DownChannelManager;
import com.taltalia.standin.DeviceServer;
import com.taltalia.standin.Hosts;

import org.junit.Test;
import org.robolectric.util.ReflectionHelpers;

import java.io.File;

import es.golmar.g2callplus.R;

public class VideoJobsTest extends JobTest {

    /** A new account, logged in, with the stand-in device bound through the add flow's call. */
    private void bindDevice() {
        // SDK setup, the P2P client and initSdk all run before the login, in that order.
        SdkInitializer.getInstance().init();
        SdkFacade.getInstance().setP2PManager(QvP2PClientV2.getInstance());
        initSdk();
        // Blocks for up to 10000 until DownChannelManager has a request URL, and only then logs in
        // as "v" and binds the device named "Cam".
        waitFor(() -> !TextUtils.isEmpty(DownChannelManager.getInstance().getRequestUrl()), 10000);
        loggedIn("v");
        bindStandInDevice("Cam");
    }

    @Test
    public void livePreviewSnapshotAndRecord() {
        deviceType("IOT"); // a pan-tilt camera: its preview offers the PTZ wheel
        bindDevice();
        PreviewActivity screen = preview();
        File shot = snapshot(screen);
        assertTrue(shot.getName().endsWith(".jpg"));
        // BitmapFactory gives null for a file it cannot decode, so this proves the snapshot is a
        // real image and not just a file with a .jpg name.
        assertTrue(BitmapFactory.decodeFile(shot.getPath()) != null);
        // The wheel sits inside the PTZ panel mpc_view. isShown is true only once the wheel and
        // each of its ancestors are visible.
        View wheel = screen.findViewById(R.id.mpc_view).findViewById(R.id.circle_wheel);
        assertTrue(waitFor(wheel::isShown, 5000));
        waitFor(() -> true, 0);
        screen.findViewById(R.id.iv_record).performClick();
        waitFor(() -> false, 1500);
        screen.findViewById(R.id.iv_record).performClick();
        // VIDEO_PATH must end up with exactly one file, so it is expected to start empty. The file
        // is checked only for an .mp4 name and a non-zero length.
        assertTrue(waitFor(() -> files(SDKVariates.VIDEO_PATH).length == 1, 5000));
        assertTrue(files(SDKVariates.VIDEO_PATH)[0].getName().endsWith(".mp4"));
        assertTrue(files(SDKVariates.VIDEO_PATH)[0].length() > 0);
    }

    /** A touch on the PTZ panel (laid out on a phone-sized area) at the top of its wheel, where a user presses to turn the camera up. */
    private static void pressWheelTop(View panel, int action) {
        // Measures the panel at exactly 1080 wide and at most 1080 high, then lays it out at the
        // origin. This gives the wheel a real position and size even if the screen has not laid
        // the panel out.
        panel.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.AT_MOST));
        panel.layout(0, 0, 1080, panel.getMeasuredHeight());
        View wheel = panel.findViewById(R.id.iv_wheel);
        int[] at = new int[2], wheelAt = new int[2];
        panel.getLocationInWindow(at);
        wheel.getLocationInWindow(wheelAt);
        // x is the wheel's centre and y is 5 pixels below the wheel's top, both taken relative to
        // the panel, because the panel receives the event in its own coordinates. Example: with
        // the panel at (0,0) and a 400-wide wheel at (340,200), the touch lands at (540,205).
        MotionEvent touch = MotionEvent.obtain(0, 0, action, wheelAt[0] - at[0] + wheel.getWidth() / 2f, wheelAt[1] - at[1] + 5, 0);
        panel.dispatchTouchEvent(touch);
        touch.recycle();
    }

    @Test
    public void ptzWheelFromTheCardTurnsTheCamera() {
        deviceType("IOT");
        bindDevice();
        View panel = preview().findViewById(R.id.mpc_view);
        assertTrue(waitFor(panel::isShown, 10000));
        assertTrue(waitFor(panel.findViewById(R.id.tv_preset_hint)::isShown, 10000));
        // Each attempt presses and then releases the wheel top. The wait ends once the press alone
        // has put command 0 into the device's ptz state, and it retries for up to 15000 while the
        // panel does not yet react.
        assertTrue(waitFor(() -> {
            pressWheelTop(panel, MotionEvent.ACTION_DOWN);
            boolean up = state("ptz.control").contains("<command>0</command>");
            pressWheelTop(panel, MotionEvent.ACTION_UP);
            return up;
        }, 15000));
        // Checked once, after a round in which the press sent command 0. The same round's release
        // must also have sent command 4.
        assertTrue(state("ptz.control").contains("<command>4</command>"));
    }

    @Test
    public void aTapOnTheSelectedWindowKeepsTheGridWhichADoubleTapLeaves() {
        System.setProperty("standin.device.channels", "2");
        deviceType("IOT");
        bindDevice();
        MainTabActivity main = launch(MainTabActivity.class, new Intent());
        // Tapping the card's all-channels button opens PreviewActivity. With two channels the
        // screen still starts at four windows, read from its private windowCount field.
        tap(card(main, "Cam", R.id.ll_channel_all));
        PreviewActivity screen = next(main, PreviewActivity.class, 10000);
        assertEquals(4, (int) ReflectionHelpers.getField(screen, "windowCount"));
        // The cell is the parent of the first v_background found. Each tap is a DOWN then an UP at
        // (1,1) inside it.
        View cell = (View) screen.findViewById(R.id.v_background).getParent();
        Runnable tapCell = () -> {
            for (int action : new int[]{MotionEvent.ACTION_DOWN, MotionEvent.ACTION_UP}) {
                MotionEvent touch = MotionEvent.obtain(0, 0, action, 1, 1, 0);
                cell.dispatchTouchEvent(touch);
                touch.recycle();
            }
        };
        // A single tap is followed by 500 of quiet so it cannot pair with a later tap, and it must
        // leave all four windows.
        tapCell.run();
        waitFor(() -> false, 500);
        assertEquals(4, (int) ReflectionHelpers.getField(screen, "windowCount"));
        tapCell.run(); // a double tap shows the one window
        tapCell.run();
        assertTrue(waitFor(() -> (int) ReflectionHelpers.getField(screen, "windowCount") == 1, 5000));
    }

    /** The card shows the thumbnail the preview keeps of a channel (on its sixth playing report, which the player stand-in sends once, so the test keeps it). */
    @Test
    public void cardShowsTheChannelsThumbnail() throws Exception {
        bindDevice();
        // The path comes from DeviceSdkManager for the bound device's only channel. An empty file
        // is enough here, because the test only checks which file Glide is asked to load.
        File thumbnail = new File(DeviceSdkManager.getInstance().getThumbnailPath(DeviceList.getDevice(Hosts.deviceUid()).getOnlyChannel()));
        thumbnail.getParentFile().mkdirs();
        assertTrue(thumbnail.createNewFile());
        View cover = card(launch(MainTabActivity.class, new Intent()), R.id.iv_cover);
        assertTrue(waitFor(() -> {
            // Glide keeps its request on the target view under glide_custom_view_target_tag. The
            // request's private model field is the File being loaded, read by reflection.
            Object request = cover.getTag(com.bumptech.glide.R.id.glide_custom_view_target_tag);
            return request != null && thumbnail.equals(ReflectionHelpers.getField(request, "model"));
        }, 10000));
    }

    @Test
    public void fullDuplexTalkSendsTheVoiceUntilClosed() {
        bindDevice();
        // Talk mode 1 is set on the bound device before the preview opens.
        DeviceList.getDevice(Hosts.deviceUid()).setTalkMode(1);
        PreviewActivity screen = preview();
        screen.findViewById(R.id.iv_show_talk).performClick();
        waitFor(() -> false, 1000);
        PreviewContract.Presenter talk = (PreviewContract.Presenter) screen.getPresenter();
        // Clicks the mic again on each poll until the presenter reports a connection. After that
        // the wait also needs the shadow to have counted some sent voice bytes.
        assertTrue(waitFor(() -> {
            if (!talk.isConnected()) screen.findViewById(R.id.iv_talk_mic).performClick();
            return talk.isConnected() && ShadowAudioPlayerManager.VOICE_BYTES_SENT.get() > 0;
        }, 15000));
        assertFalse(ShadowAudioPlayerManager.TALKS.isEmpty());
        // A second mic click closes the talk.
        screen.findViewById(R.id.iv_talk_mic).performClick();
        long[] sent = {-1};
        // Passes once two reads in a row of VOICE_BYTES_SENT agree. The assignment inside the
        // comparison stores the new count only after the old one has been read. The first poll
        // therefore compares -1 with the count and fails, and a later poll passes only when no
        // bytes arrived between two polls.
        assertTrue(waitFor(() -> sent[0] == (sent[0] = ShadowAudioPlayerManager.VOICE_BYTES_SENT.get()), 10000));
    }

    @Test
    public void playbackListsTheDaysRecordings() {
        bindDevice();
        PreviewActivity preview = preview();
        waitFor(() -> false, 1000);
        preview.findViewById(R.id.iv_playback).performClick();
        // nextScreen only returns the Intent the click would start, so the test launches
        // PlaybackActivity with it itself.
        Intent next = nextScreen(preview, PlaybackActivity.class, 5000);
        PlaybackActivity screen = launch(PlaybackActivity.class, next);
        RecyclerView list = screen.findViewById(R.id.rv_record);
        // The list is complete when it holds every recording ShadowQvJniApi keeps, which after its
        // reset is three per channel.
        assertTrue(waitFor(() -> list.getAdapter().getItemCount() == ShadowQvJniApi.RECORDINGS.size(), 15000));
        String shot = snapshot(screen).getName();
        // The snapshot's name begins with a time before its first underscore: a name like
        // 123_x.jpg gives 123. That time must fall inside the first recording, where playback
        // starts.
        long at = Long.parseLong(shot.substring(0, shot.indexOf('_')));
        QvMediaFile first = ShadowQvJniApi.RECORDINGS.get(0);
        assertTrue(at >= first.getStartTime().parseTime() && at < first.getEndTime().parseTime());
        waitFor(() -> true, 0);
        screen.findViewById(R.id.iv_date_above).performClick();
        assertTrue(waitFor(() -> list.getAdapter().getItemCount() == 0
                && screen.findViewById(R.id.cl_no_record).getVisibility() == View.VISIBLE, 15000));
    }

    @Test
    public void pagedPreviewSnapshot() {
        bindDevice();
        // PreviewPageActivity finds its device through the intent_device_uid extra.
        PreviewPageActivity screen = launch(PreviewPageActivity.class, new Intent().putExtra("intent_device_uid", Hosts.deviceUid()));
        assertTrue(BitmapFactory.decodeFile(snapshot(screen).getPath()) != null);
    }

    @Test
    public void previewOfAnOfflineDeviceTakesNoSnapshot() {
        bindDevice();
        // Stopping DeviceServer takes the device offline before the preview opens.
        DeviceServer.stop();
        PreviewActivity screen = preview();
        // Counts the album files first, then clicks snapshot on every poll for 5000. The test
        // passes only if no new file ever appears.
        int shots = files(SDKVariates.ALBUM_PATH).length;
        assertFalse(waitFor(() -> {
            screen.findViewById(R.id.iv_snapshot).performClick();
            return files(SDKVariates.ALBUM_PATH).length > shots;
        }, 5000));
    }
}
