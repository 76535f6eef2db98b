/*
 * Runs the app's first launch under Robolectric with native graphics. The test starts the splash
 * screen, moves to the agreement screen and prints its texts, then clicks agree. It finishes the
 * splash and agreement screens, moves to the main screen, prints its texts and saves a drawing of
 * it as a PNG. launchSplash, next, finish and texts come from AppTest.
 */
package cn.pelmebex;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.view.View;

import org.junit.Test;
import org.robolectric.annotation.GraphicsMode;

import java.io.FileOutputStream;
import java.io.IOException;

import cn.pelmebex.activity.MainActivity;
import cn.pelmebex.activity.SplashActivity;

import tech.mango.mvp.ui.activity.AgreementPolicyActivity;

/**
 * The app's start here: the server stand-in on 127.0.0.1, then a first launch in Robolectric as a
 * new user goes: the agreement screen's texts, accepting it, the home screen's texts, and a
 * picture of the home screen in target/home.png. Run with: mvn test -Dtest=Start
 */
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class Start extends AppTest {

    @Test
    public void firstLaunch() throws IOException {
        SplashActivity splash = launchSplash();
        AgreementPolicyActivity agreement = next(splash, AgreementPolicyActivity.class);
        System.out.println("=== Agreement screen ===\n" + texts(agreement.getWindow().getDecorView()));
        // The click on agree_btn is what leads on to the main screen that next waits for below.
        agreement.findViewById(R.id.agree_btn).performClick();
        finish(splash, agreement);
        MainActivity main = next(splash, MainActivity.class);
        View home = main.getWindow().getDecorView();
        System.out.println("=== Home screen ===\n" + texts(home));
        // The bitmap takes the decor view's laid-out size, and ARGB_8888 keeps full colour and
        // alpha for the PNG.
        Bitmap picture = Bitmap.createBitmap(home.getWidth(), home.getHeight(), Bitmap.Config.ARGB_8888);
        home.draw(new Canvas(picture));
        // The path is relative to the run's working directory.
        try (FileOutputStream out = new FileOutputStream("target/home.png")) {
            // The quality value 100 has no effect for PNG, which is lossless.
            picture.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        System.out.println("=== Picture of the home screen: target/home.png ===");
    }
}
