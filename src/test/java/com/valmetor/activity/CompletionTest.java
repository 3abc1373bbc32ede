/*
 * Tests the completion form reached from the completion list. Refusing the form needs a reason
 * typed into a dialog. Agreeing needs a verified identity, after which the order is marked
 * confirmed and the documents page opens. Homeowner is reset and logged in before each test, and
 * the completion object of the homeowner's order is read back to check what the screens sent.
 * openFromTheList and form() build the list, tap its only row and build the screen the tap
 * started.
 */
package com.valmetor.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.app.Dialog;
import android.content.Intent;
import android.widget.EditText;
import android.widget.ListView;

import com.google.gson.JsonObject;
import com.valmetor.R;
import com.valmetor.host.Host;

import java.lang.reflect.Field;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

/** The completion form is agreed to, or refused with a reason. */
@RunWith(RobolectricTestRunner.class)
public class CompletionTest {
    static {
        // Runs once when the class loads, before any test method.
        Host.backend();
    }

    @Before
    public void owner() {
        Homeowner.reset();
        Homeowner.logIn();
    }

    private static JsonObject completion() {
        return Homeowner.order().getAsJsonObject("completion");
    }

    /** The list, then the tapped form as the list opens it. */
    private static Intent openFromTheList(Class<?> screen) {
        CompletionListActivity list = Robolectric.buildActivity(CompletionListActivity.class).setup().get();
        ListView forms = list.findViewById(R.id.activity_completion_lv);
        // The list must hold exactly one form before the tap, so a tap at row 0 hits that form.
        Host.waitFor(() -> forms.getAdapter().getCount() == 1);
        Homeowner.tap(forms, 0);
        return Homeowner.started(list, screen);
    }

    /**
     * Builds the form and waits for a line of its loaded content, so callers get the details
     * already filled in.
     */
    private static CompletionDetails form() {
        CompletionDetails form = Robolectric.buildActivity(CompletionDetails.class, openFromTheList(CompletionDetails.class)).setup().get();
        Host.waitFor(() -> Host.text(form).contains("客户原因延期"));
        return form;
    }

    @Test
    public void disagreeingNeedsAReason() {
        CompletionDetails form = form();
        assertTrue(Host.text(form).contains("卫生间门吸松动"));
        form.findViewById(R.id.cd_disagree_btn).performClick();
        Dialog reason = ShadowDialog.getLatestDialog();
        // Sending with an empty reason shows a prompt toast and leaves the dialog open.
        reason.findViewById(R.id.write_reason_dialog_send).performClick();
        assertEquals("请输入原因", ShadowToast.getTextOfLatestToast());
        assertTrue(reason.isShowing());

        ((EditText) reason.findViewById(R.id.write_reason_dialog_edt)).setText("客厅墙面有裂缝");
        reason.findViewById(R.id.write_reason_dialog_send).performClick();
        Host.waitFor(form::isFinishing);
        assertEquals("客厅墙面有裂缝", completion().get("reason").getAsString());
        // Afterwards the server holds the typed reason and the not-completed state.
        assertEquals("未竣工", completion().get("orderStates").getAsString());
    }

    @Test
    public void agreeingNeedsAVerifiedIdentityThenShowsTheDocuments() throws Exception {
        CompletionDetails form = form();
        // authState is read from the form's field; with "0" the agree button opens the
        // authentication dialog instead of submitting.
        Host.waitFor(() -> "0".equals(Homeowner.field(form, "authState")));
        form.findViewById(R.id.cd_agree_btn).performClick();
        ShadowDialog.getLatestDialog().findViewById(R.id.authentication_dialog_go).performClick();
        Intent identify = Homeowner.started(form, "com.valmetor.activity.IdentifyTypeActivity");
        // The identify screen is started with entranceJudge 2 here, while ContractTest expects 1
        // for the same step when signing.
        assertEquals(2, identify.getIntExtra("entranceJudge", 0));

        Homeowner.verify();
        // A new form is built after verification, since the first one loaded authState 0.
        CompletionDetails verified = form();
        Host.waitFor(() -> "1".equals(Homeowner.field(verified, "authState")));
        verified.findViewById(R.id.cd_agree_btn).performClick();
        Intent submitted = Homeowner.started(verified, SubmitSuccessfullyActivity.class);
        assertTrue(verified.isFinishing());
        assertEquals("已确认", completion().get("orderStates").getAsString());
        // The success page receives judge 4 for this flow.
        assertEquals(4, submitted.getIntExtra("judge", 0));

        Application app = RuntimeEnvironment.getApplication();
        // The success page's button navigates through _ARouter, whose static mContext is set to
        // the test application by reflection. The intent that button starts is therefore read from
        // the application's shadow, not the page's.
        Field context = Class.forName("com.alibaba.android.arouter.launcher._ARouter").getDeclaredField("mContext");
        context.setAccessible(true);
        context.set(null, app);
        SubmitSuccessfullyActivity page = Robolectric.buildActivity(SubmitSuccessfullyActivity.class, submitted).setup().get();
        page.findViewById(R.id.tv_operate).performClick();
        Intent list = shadowOf(app).getNextStartedActivity();
        assertEquals(CompletionListActivity.class.getName(), list.getComponent().getClassName());
        assertEquals(Homeowner.ORDER, list.getStringExtra("order_no"));

        Intent documents = openFromTheList(PdfCompletionActivity.class);
        // The download service is bound before the PDF screen is built.
        Homeowner.bindDownloadService();
        PdfCompletionActivity pdf = Robolectric.buildActivity(PdfCompletionActivity.class, documents).setup().get();
        // The header shows the file name and a page count of 2 once the document has been fetched
        // and opened.
        Homeowner.waitFor(() -> Host.text(pdf).contains("completion.pdf  共2页"));
    }
}
