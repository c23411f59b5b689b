package cn.fenberex.ridiamonds.account;

import static cn.fenberex.ridiamonds.AppDriver.click;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.webkit.WebView;
import android.widget.EditText;

import cn.fenberex.ridiamonds.AppDriver;
import cn.fenberex.ridiamonds.R;
import cn.fenberex.ridiamonds.trading.ToReportActivity;
import cn.fenberex.ridiamonds.myapp.AboutAppActivity;
import cn.fenberex.ridiamonds.myapp.BooksMessageActivity;
import cn.fenberex.ridiamonds.myapp.PrivacyAgreementActivity;
import cn.fenberex.ridiamonds.myapp.PrivacyPolicyActivity;

import backend.Backend;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** The About page from the settings: version, agreement, privacy policy, feedback, report. */
@RunWith(RobolectricTestRunner.class)
public class AboutTest {

    @Test
    public void aboutPageAndFeedback() throws Exception {
        Backend backend = AppDriver.backend();
        Me.signIn(AppDriver.CUSTOMER);
        AboutAppActivity about = Me.fromSettings("About", AboutAppActivity.class);
        assertTrue(AppDriver.texts(about), AppDriver.texts(about).contains("V 1.0.0"));

        click(about, "User agreement");
        PrivacyAgreementActivity agreement = Me.follow(AppDriver.nextScreen(), PrivacyAgreementActivity.class);
        assertEquals(backend.url + "portal/article/user.html?type=android&lang=default",
                shadowOf((WebView) agreement.findViewById(R.id.MywebView)).getLastLoadedUrl());
        click(about, "Privacy policy");
        PrivacyPolicyActivity policy = Me.follow(AppDriver.nextScreen(), PrivacyPolicyActivity.class);
        assertEquals(backend.url + "portal/article/privacy.html?type=android&lang=default",
                shadowOf((WebView) policy.findViewById(R.id.MywebView)).getLastLoadedUrl());
        click(about, "Report");
        assertEquals(ToReportActivity.class.getName(), AppDriver.nextScreen().getComponent().getClassName());

        click(about, "Feedback");
        BooksMessageActivity feedback = Me.follow(AppDriver.nextScreen(), BooksMessageActivity.class);
        // An empty message is refused on the screen.
        long calls = Backend.lastCall;
        click(feedback, "Submit");
        Me.dialogShows(feedback.getString(R.string.shuru_your_yijian));
        assertEquals(calls, Backend.lastCall);
        AppDriver.answer("OK");
        ((EditText) feedback.findViewById(R.id.books_content)).setText("Please show the certificate number in the list.");
        click(feedback, "Submit");
        Me.dialogShows(feedback.getString(R.string.yes_gangxie_your_msg));
        assertEquals("Please show the certificate number in the list.", backend.row("feedback", "user_id", 3).getString("content"));
        AppDriver.answer("OK");
        assertTrue(feedback.isFinishing());
    }
}
