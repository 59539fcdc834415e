/*
 * Checks, under Robolectric's simulated Android runtime, that the app's generated resource ids,
 * manifest identity and theme, notification layout, drawables, raw files and push permission
 * resolve as the build declares them. Every test reads through the same Application and its
 * Resources, which are fields set when each test instance is created, so the tests share no
 * mutable state and need no order.
 */
package com.lordemex.joohnn;

import static org.junit.Assert.*;

import android.app.Application;
import android.content.pm.*;
import android.content.res.*;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.widget.*;
import java.util.Arrays;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class AppResourcesTest {
    private final Application app = RuntimeEnvironment.getApplication();
    private final Resources res = app.getResources();

    @Test
    public void everyCommittedIdNamesItsResource() throws Exception {
        // Reflection visits every nested type class of each R class and reads each public field as
        // a static int. The id must map back to the same type and entry name, with dots turned
        // into underscores: entry style/UnityThemeSelector.Translucent must match field
        // UnityThemeSelector_Translucent.
        for (Class<?> r : new Class<?>[] {R.class, com.unity3d.ads.R.class, com.android.installreferrer.R.class}) {
            for (Class<?> type : r.getClasses()) {
                for (var field : type.getFields()) {
                    int id = field.getInt(null);
                    String name = res.getResourceTypeName(id) + "/" + res.getResourceEntryName(id);
                    assertEquals(type.getSimpleName() + "/" + field.getName(), name.replace('.', '_'));
                }
            }
        }
    }

    @Test
    public void applicationTakesItsIdentityAndThemeFromTheManifest() {
        ApplicationInfo info = app.getApplicationInfo();
        assertEquals("joohnn", info.loadLabel(app.getPackageManager()).toString());
        assertEquals(R.mipmap.app_icon, info.icon);
        assertEquals(R.style.UnityThemeSelector, info.theme);
        // Index 0 and 1 of the returned array follow the order of the attribute ids given, and the
        // false defaults make a missing attribute fail the check.
        TypedArray translucent = app.obtainStyledAttributes(R.style.UnityThemeSelector_Translucent,
                new int[] {android.R.attr.windowFullscreen, android.R.attr.windowIsTranslucent});
        assertTrue(translucent.getBoolean(0, false) && translucent.getBoolean(1, false));
    }

    @Test
    public void backgroundImageNotificationShowsTitleBodyAndImage() {
        // The pixels are irrelevant; assertSame later demands that the image view holds this exact
        // object.
        Bitmap image = Bitmap.createBitmap(4, 2, Bitmap.Config.ARGB_8888);
        RemoteViews views = new RemoteViews(app.getPackageName(), R.layout.onesignal_bgimage_notif_layout);
        views.setTextViewText(R.id.os_bgimage_notif_title, "Title");
        views.setTextViewText(R.id.os_bgimage_notif_body, "Body");
        views.setImageViewBitmap(R.id.os_bgimage_notif_bgimage, image);

        // apply inflates the layout with the parent for layout parameters and then runs the queued
        // setter actions, returning the layout's root view.
        var shown = views.apply(app, new FrameLayout(app));

        assertEquals(R.id.os_bgimage_notif_bgimage_align_layout, shown.getId());
        assertEquals("Title", ((TextView) shown.findViewById(R.id.os_bgimage_notif_title)).getText().toString());
        assertEquals("Body", ((TextView) shown.findViewById(R.id.os_bgimage_notif_body)).getText().toString());
        ImageView background = shown.findViewById(R.id.os_bgimage_notif_bgimage);
        assertSame(image, ((BitmapDrawable) background.getDrawable()).getBitmap());
    }

    @Test
    public void notificationAssetsLoad() throws Exception {
        for (int icon : new int[] {R.drawable.ic_stat_onesignal_default, R.drawable.ic_onesignal_large_icon_default,
                R.drawable.ic_os_notification_fallback_white_24dp}) {
            // A null theme resolves the drawable without theme attributes; a non-null result means
            // it was found and decoded.
            assertNotNull(res.getDrawable(icon, null));
        }
        // The second stream is only opened, so a missing resource fails with an exception; the
        // first must yield at least one byte.
        try (var sound = res.openRawResource(R.raw.notification);
                var keep = res.openRawResource(R.raw.consumer_onesignal_keep)) {
            assertTrue(sound.read() != -1);
        }
    }

    @Test
    public void appDeclaresAndRequestsThePushPermission() throws Exception {
        PackageManager pm = app.getPackageManager();
        // Manifest here is the app's own generated class, so the permission checked is the one
        // this package defines, with signature protection.
        assertEquals(PermissionInfo.PROTECTION_SIGNATURE,
                pm.getPermissionInfo(Manifest.permission.C2D_MESSAGE, 0).getProtection());
        PackageInfo info = pm.getPackageInfo(app.getPackageName(), PackageManager.GET_PERMISSIONS);
        // If the manifest requests no permissions the array is null, and the test fails with an
        // exception instead of an assertion.
        assertTrue(Arrays.asList(info.requestedPermissions).contains(Manifest.permission.C2D_MESSAGE));
    }
}
