/*
 * Robolectric tests of the home screen, the FAQ screen, EncryptData and the card-reader
 * subscription disposers, each building its own objects. setup() takes an activity through create,
 * start and resume, and a started activity is only recorded, so tests check the recorded intent
 * instead of a new screen.
 */
package com.quavefen.time2sync;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.*;
import android.hardware.usb.UsbManager;
import android.os.Looper;
import android.view.View;
import android.widget.*;

import com.stripe.stripeterminal.internal.common.adapter.*;

import io.reactivex.rxjava3.core.Observable;
import io.reactivex.rxjava3.disposables.Disposable;
import kotlin.Unit;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.*;

@RunWith(RobolectricTestRunner.class)
public class AppTest {

    @Test
    public void launcherOffersFaqAndEveryPlan() throws Exception {
        Context context = RuntimeEnvironment.getApplication();
        Intent launch = context.getPackageManager().getLaunchIntentForPackage(context.getPackageName());
        // The class comes from the manifest's launcher intent, so this also checks that the screen
        // holding the plans is the launch activity.
        Activity home = Robolectric.buildActivity(Class.forName(launch.getComponent().getClassName()).asSubclass(Activity.class), launch).setup().get();

        LinearLayout plans = home.findViewById(R.id.lay_plans);
        // Two buttons, one per entry of Utils.PLANS; child 1 is the yearly plan.
        assertEquals(2, plans.getChildCount());
        assertEquals("49.99 USD / 12 months", ((TextView) plans.getChildAt(1)).getText().toString());
        plans.getChildAt(1).performClick();
        // getNextStartedActivity removes the recorded intent, so the FAQ check below sees only the
        // next start.
        Intent checkout = shadowOf(home).getNextStartedActivity();
        assertEquals(CheckOutActivity.class.getName(), checkout.getComponent().getClassName());
        // 1 is the plan's position in Utils.PLANS; -1 is returned only if the extra is missing.
        assertEquals(1, checkout.getIntExtra("index", -1));

        home.findViewById(R.id.btn_faq).performClick();
        assertEquals(FaqActivity.class.getName(), shadowOf(home).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void faqAnswersOpenAndCloseAndUpGoesBack() {
        FaqActivity faq = Robolectric.buildActivity(FaqActivity.class).setup().get();
        // Each name ties three ids by prefix: the lay_ row to click, the txt_ answer and the img_
        // icon; a missing name gives id 0, a null view and a failed test.
        for (String name : new String[] {"need_vpn", "use_doufu", "fail_connect", "close", "protect_data", "proxy_slow", "p2p"}) {
            View row = faq.findViewById(faq.getResources().getIdentifier("lay_" + name, "id", faq.getPackageName()));
            View answer = faq.findViewById(faq.getResources().getIdentifier("txt_" + name, "id", faq.getPackageName()));
            ImageView icon = faq.findViewById(faq.getResources().getIdentifier("img_" + name, "id", faq.getPackageName()));
            // One click opens the answer and a second closes it, each swapping the icon, so every
            // row ends as it began.
            row.performClick();
            assertEquals(View.VISIBLE, answer.getVisibility());
            // getCreatedFromResId names the drawable resource the icon was last loaded from.
            assertEquals(R.drawable.ic_faq_item_title_selected, shadowOf(icon.getDrawable()).getCreatedFromResId());
            row.performClick();
            assertEquals(View.GONE, answer.getVisibility());
            assertEquals(R.drawable.ic_faq_item_title_default, shadowOf(icon.getDrawable()).getCreatedFromResId());
        }
        // Simulates the action-bar Up item, which must finish the FAQ screen.
        shadowOf(faq).clickMenuItem(android.R.id.home);
        assertTrue(faq.isFinishing());
    }


    @Test
    public void encryptGivesBase64AndDecryptGivesTheStringBack() {
        EncryptData encryptData = new EncryptData();
        // The first check pins the exact output, trailing newline included; the second only needs
        // encrypt and decrypt to undo each other.
        assertEquals("dGltZTJzeW5j\n", encryptData.encrypt("time2sync"));
        assertEquals("time2sync", encryptData.decrypt(encryptData.encrypt("time2sync")));
    }

    @Test
    public void connectAndDeviceInfoDisposersDisposeTheirSubscription() {
        // never() neither emits nor completes, so each subscription stays live until something
        // disposes it.
        Disposable connect = Observable.never().subscribe();
        Disposable deviceInfo = Observable.never().subscribe();
        new ConnectSubscriptionDisposer(connect).invoke();
        new DeviceInfoSubscriptionDisposer(deviceInfo).invoke();
        assertTrue(connect.isDisposed());
        assertTrue(deviceInfo.isDisposed());
    }

    @Test
    public void disconnectDisposerDisposesAndRegistersTheReaderDisconnectHandlerAgain() {
        Context context = RuntimeEnvironment.getApplication();
        // A one-slot array, since the lambda cannot assign a captured local but can change an
        // array element.
        int[] disconnects = {0};
        BbposUsbAdapterLegacy legacy = new BbposUsbAdapterLegacy(context, () -> {
            disconnects[0]++;
            return Unit.INSTANCE;
        });
        Disposable subscription = Observable.never().subscribe();
        Intent detached = new Intent(UsbManager.ACTION_USB_DEVICE_DETACHED);
        // Nothing has registered the handler yet, so after the looper runs the pending delivery
        // the count is still 0.
        context.sendBroadcast(detached);
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(0, disconnects[0]);

        // The count reaching 1 only after this call shows the disconnect disposer registers the
        // reader's handler as well as disposing.
        new DisconnectSubscriptionDisposer(subscription, legacy).invoke();
        context.sendBroadcast(detached);
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(subscription.isDisposed());
        assertEquals(1, disconnects[0]);
    }
}
