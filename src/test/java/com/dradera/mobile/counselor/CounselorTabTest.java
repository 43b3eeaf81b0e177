/*
 * Checks the counselor tab (tab 2). Its child page in fragment_root is FMT_AdviserUnBind while no
 * adviser is bound and FMT_AdviserBind once one is. Tests read and change the user object in
 * stub.data(): adding adviserNo before opening the tab selects the bound page, and a bind is
 * checked by reading adviserNo back. Choosing an adviser while logged out stores the number in
 * DraderaApplication.unLoginChooseAdviser and opens login, and the bind follows the page's
 * callLogin. The appointment dialog refuses to confirm until a time is checked.
 */
package com.dradera.mobile.counselor;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.app.Dialog;
import android.content.Intent;
import android.view.View;
import android.widget.CheckBox;
import android.widget.ScrollView;

import com.dradera.mobile.R;
import com.dradera.mobile.act.ACT_AdviserArticle;
import com.dradera.mobile.act.ACT_DraderaMainTabNew;
import com.dradera.mobile.act.ACT_Login;
import com.dradera.mobile.base.DraderaApplication;
import com.dradera.mobile.dialog.BindAdviserSuccessDialog;
import com.dradera.mobile.fmt.FMT_AdviserBind;
import com.dradera.mobile.fmt.FMT_AdviserUnBind;
import com.google.gson.JsonObject;

import org.junit.Test;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

/** The counselor tab, unbound and bound, binding after login, and a phone appointment. */
public class CounselorTabTest extends CounselorTestBase {

    /**
     * Returns the user member object itself from stub.data(), so properties added to it are kept
     * there.
     */
    private JsonObject user() {
        return stub.data().getAsJsonObject("user");
    }

    @Test
    public void adviserChosenLoggedOutIsBoundAfterLogin() throws Exception {
        ACT_DraderaMainTabNew main = openTab(2);
        assertTrue(counselorPage(main) instanceof FMT_AdviserUnBind);
        View page = counselorPage(main).getView();
        assertTrue(texts(page).contains("陈顾问"));
        assertTrue(texts(page).contains("买意外险要注意的三件事"));
        // A positive height shows that the scroll view got space under the title, not merely that
        // it exists. The adviser's row is taken as the grandparent of the view showing the name,
        // and its bind button is clicked.
        assertTrue("the list under the title is seen", find(page, v -> v instanceof ScrollView).getHeight() > 0);

        ((View) withText(page, "陈顾问").getParent().getParent()).findViewById(R.id.tv_bind_adviser).performClick();
        // The chosen number is kept on the application while login runs; the assertion after
        // callLogin shows the bind to A001 follows from it.
        assertEquals("A001", DraderaApplication.unLoginChooseAdviser);
        Intent login = awaitStarted(ACT_Login.class);

        ACT_Login loginScreen = launch(ACT_Login.class, login);
        // The login page reports its token through callLogin, and the bind must follow with no
        // second click.
        js(webView(loginScreen.getWindow().getDecorView()), "dradera", "callLogin", "h5-token-1001");
        run(3000);

        assertEquals("A001", user().get("adviserNo").getAsString());
        assertTrue(counselorPage(main) instanceof FMT_AdviserBind);
        assertTrue(texts(counselorPage(main).getView()).contains("陈顾问"));
        Dialog shown = ShadowDialog.getLatestDialog();
        assertTrue(shown instanceof BindAdviserSuccessDialog);
        assertTrue(texts(shown.getWindow().getDecorView()).contains("绑定成功，陈顾问将为您提供专属服务"));
    }

    @Test
    public void loggedInWithAdviserShowsBoundPageWithSamplesAndComments() {
        signIn();
        // adviserNo is set before openTab, so the first load already sees a bound user.
        user().addProperty("adviserNo", "A001");
        ACT_DraderaMainTabNew main = openTab(2);
        assertTrue(counselorPage(main) instanceof FMT_AdviserBind);
        run(1000);
        java.util.List<String> seen = texts(counselorPage(main).getView());
        assertTrue(seen.contains("陈顾问"));
        assertTrue(seen.contains("用心守护每一个家庭"));
        assertTrue(seen.contains("重疾险与医疗险的区别"));
        assertTrue(seen.contains("讲解很清楚，推荐！"));
        assertTrue("the page under the title is seen", find(counselorPage(main).getView(), v -> v instanceof ScrollView).getHeight() > 0);
        // Already bound when the tab opened, so no success dialog may appear.
        assertFalse(ShadowDialog.getLatestDialog() instanceof BindAdviserSuccessDialog);

        counselorPage(main).getView().findViewById(R.id.tvLoadMore).performClick();
        ACT_AdviserArticle more = launch(ACT_AdviserArticle.class, awaitStarted(ACT_AdviserArticle.class));
        run(1500);
        seen = texts(more.getWindow().getDecorView());
        assertTrue(seen.contains("理赔材料清单"));
        assertFalse(seen.contains("出境旅游保险怎么买"));
    }

    @Test
    public void loggedInWithoutAdviserBindsAtOnce() {
        signIn();
        ACT_DraderaMainTabNew main = openTab(2);
        View page = counselorPage(main).getView();
        ((View) withText(page, "林顾问").getParent().getParent()).findViewById(R.id.tv_bind_adviser).performClick();
        run(2500);
        // Logged in, a click on the second adviser's row binds at once: A002 is stored and no
        // login screen is involved.
        assertEquals("A002", user().get("adviserNo").getAsString());
        assertTrue(counselorPage(main) instanceof FMT_AdviserBind);
        assertTrue(ShadowDialog.getLatestDialog() instanceof BindAdviserSuccessDialog);
    }

    @Test
    public void appointmentNeedsATimeThenIsSubmitted() {
        signIn();
        user().addProperty("adviserNo", "A001");
        ACT_DraderaMainTabNew main = openTab(2);
        counselorPage(main).getView().findViewById(R.id.tv_appointment).performClick();
        run(1500);
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertNotNull(dialog);
        // Confirming with no time checked only toasts a request for one; the check below shows the
        // submitted entry comes later.
        dialog.findViewById(R.id.btn_dialog_confirm).performClick();
        assertEquals("请选择预约咨询时间", ShadowToast.getTextOfLatestToast());

        ((CheckBox) withText(dialog.getWindow().getDecorView(), "14:00-15:00")).performClick();
        dialog.findViewById(R.id.btn_dialog_confirm).performClick();
        run(1500);
        assertEquals("预约成功", ShadowToast.getTextOfLatestToast());
        // The submitted time is read back from the first entry of appointments in stub.data().
        assertEquals("14:00-15:00", stub.data().getAsJsonArray("appointments").get(0).getAsJsonObject().get("contactTime").getAsString());
    }
}
