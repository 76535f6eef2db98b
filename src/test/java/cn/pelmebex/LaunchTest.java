/*
 * Covers the splash screen's start-up routes: the agreement screen on a first launch, going
 * straight home once the agreement is accepted, and staying on the splash when it is declined.
 */
package cn.pelmebex;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import org.junit.Test;

import cn.pelmebex.activity.MainActivity;
import cn.pelmebex.activity.SplashActivity;

import tech.mango.mvp.ui.activity.AgreementPolicyActivity;

public class LaunchTest extends AppTest {

    @Test
    public void firstLaunchShowsTheAgreementThenTheServersProducts() {
        SplashActivity splash = launchSplash();
        AgreementPolicyActivity agreement = next(splash, AgreementPolicyActivity.class);
        assertTrue(texts(agreement.getWindow().getDecorView()).contains(agreement.getString(R.string.agree)));
        agreement.findViewById(R.id.agree_btn).performClick();
        // finish hands the agreement's result back to the splash. The splash then starts the main
        // screen, which lists the product names the server returns.
        finish(splash, agreement);
        MainActivity main = next(splash, MainActivity.class);
        String home = texts(main.getWindow().getDecorView());
        assertTrue(home, home.contains("Quick Cash") && home.contains("Payday Plus"));
        // wait(1000) gives the splash a second to close itself after it has started the main
        // screen.
        wait(1000);
        assertTrue(splash.isFinishing());
    }

    @Test
    public void aLaunchAfterTheAgreementGoesStraightHome() {
        launch();
        // The earlier launch() is the launch after the agreement that the test name refers to. A
        // new splash must then start MainActivity directly, with no agreement screen between.
        next(launchSplash(), MainActivity.class);
    }

    @Test
    public void aDeclinedAgreementLeavesTheSplash() {
        SplashActivity splash = launchSplash();
        AgreementPolicyActivity agreement = next(splash, AgreementPolicyActivity.class);
        agreement.findViewById(R.id.disagree_btn).performClick();
        finish(splash, agreement);
        wait(1000);
        // A declined agreement starts nothing for a result and leaves the splash open.
        assertNull(shadowOf(splash).getNextStartedActivityForResult());
        assertFalse(splash.isFinishing());
    }
}
