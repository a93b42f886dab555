/*
 * Launches LoadingActivity with an empty Intent and checks that the next screen it starts, awaited
 * by nextScreen for up to 20000, is MainTabActivity.
 */
package com.taltalia.qvfun;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;

import android.content.Intent;

import com.taltalia.qvfun.main.view.LoadingActivity;
import com.taltalia.qvfun.main.view.MainTabActivity;

import org.junit.Test;

public class StartJobTest extends JobTest {
    @Test
    public void launcherOpensTheMainTabs() {
        Intent next = nextScreen(launch(LoadingActivity.class, new Intent()), 20000);
        assertNotNull(next);
        assertEquals(MainTabActivity.class.getName(), next.getComponent().getClassName());
    }
}
