package com.elraria.nmarket.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.widget.TextView;

import com.elraria.nmarket.R;
import com.elraria.nmarket.application.ElrariaMarketApp;

import java.io.File;
import java.lang.reflect.Field;
import java.nio.file.Files;
import java.util.Collection;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import stubs.server.MarketServer;

import unnamed.PrefKeys;
import unnamed.Preference;

/** Each setting toggles and is kept; the image cache is cleared. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w360dp-h1600dp")
public class SettingsTest {

    static MoreSelectActivity open(Intent intent) {
        MoreSelectActivity screen = Robolectric.buildActivity(MoreSelectActivity.class, intent).setup().get();
        shadowOf(Looper.getMainLooper()).idle();
        return screen;
    }

    /** Clicks the row and checks that it flipped the stored flag. */
    static void flips(MoreSelectActivity screen, int row, Preference<Boolean> kept) {
        boolean before = kept.get();
        screen.findViewById(row).performClick();
        assertEquals(!before, kept.get());
    }

    /** True when the image queue holds no request and each of its threads waits for one. */
    static boolean imageLoadsIdle() {
        try {
            Field source = ElrariaMarketApp.class.getDeclaredField("imageLoaderSource");
            source.setAccessible(true);
            Object queue = source.get(ElrariaMarketApp.getInstance());
            Field pending = queue.getClass().getDeclaredField("pending");
            pending.setAccessible(true);
            Field workers = queue.getClass().getDeclaredField("workers");
            workers.setAccessible(true);
            if (!((Collection<?>) pending.get(queue)).isEmpty()) {
                return false;
            }
            for (Thread worker : (Thread[]) workers.get(queue)) {
                if (worker != null && worker.getState() != Thread.State.WAITING) {
                    return false;
                }
            }
            return true;
        } catch (ReflectiveOperationException e) {
            throw new AssertionError(e);
        }
    }

    @Test
    public void togglesAreKeptClarityIsChosenAndTheCacheCleared() throws Exception {
        MarketServer.start();
        File images = new File(ElrariaMarketApp.getInstance().getCacheDir(), "images");
        Files.write(new File(images, "icon-1").toPath(), new byte[]{1});
        Intent settings = MoreTab.click(MoreTab.open(), 8);
        MoreSelectActivity screen = open(settings);

        flips(screen, R.id.update_click, PrefKeys.autoCheckUpdate);
        flips(screen, R.id.auto_update_click, PrefKeys.autoDownloadUpdate);
        flips(screen, R.id.voice_click, PrefKeys.openCloseVoice);
        flips(screen, R.id.wifi_click, PrefKeys.downloadOnlyWifi);
        flips(screen, R.id.r_no_icon, PrefKeys.noIcon);
        flips(screen, R.id.r_auto_delete_package, PrefKeys.autoDeletePackage);
        // silent install: off is always allowed, on only with root (none here)
        PrefKeys.appAutoInstall.set(true);
        MoreSelectActivity again = open(settings);
        again.findViewById(R.id.install_click).performClick();
        assertFalse(PrefKeys.appAutoInstall.get());
        again.findViewById(R.id.install_click).performClick();
        assertFalse(PrefKeys.appAutoInstall.get());
        assertEquals(again.getString(R.string.not_root), ShadowToast.getTextOfLatestToast());

        // kept: a new screen starts from the stored values
        boolean wifi = PrefKeys.downloadOnlyWifi.get();
        flips(again, R.id.wifi_click, PrefKeys.downloadOnlyWifi);
        assertEquals(!wifi, PrefKeys.downloadOnlyWifi.get());

        again.findViewById(R.id.clarity_click).performClick();
        ShadowDialog.getLatestDialog().findViewById(R.id.clarity_high).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(2, (int) PrefKeys.showMode.get());
        assertEquals(again.getString(R.string.high_select),
                ((TextView) again.findViewById(R.id.clarity_select)).getText().toString());

        // the screens behind write new images only while their loads run; the row follows the folder
        MoreTab.waitFor(SettingsTest::imageLoadsIdle);
        assertTrue(imageLoadsIdle());
        again.findViewById(R.id.clear_cache_click).performClick();
        assertEquals(again.getString(R.string.remove_finish), ShadowToast.getTextOfLatestToast());
        // (the screens behind may cache new images at any time)
        assertFalse(new File(images, "icon-1").exists());
        assertFalse(again.findViewById(R.id.clear_cache_click).hasOnClickListeners());
        assertTrue(((TextView) again.findViewById(R.id.check_update_setting)).getText().toString()
                .startsWith(again.getString(R.string.current_version)));
    }
}
