/*
 * Opens the delay slip screens directly with a delayNo extra, as the schedule-change list does.
 * Each test checks both the screen text and the order's delays array, read back through
 * Owner.order(Owner.ORDER). One test confirms a stoppage delay through the confirm dialog. The
 * other raises an objection through ObjectionActivity and hands its result back to the slip.
 */
package com.valmetor.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Intent;
import android.widget.EditText;

import com.google.gson.JsonObject;
import com.valmetor.R;
import com.valmetor.host.Host;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

/** The delay slips, as the schedule-change list opens them ("delayNo"). */
@RunWith(RobolectricTestRunner.class)
public class ClosingSlipActivityTest {

    @Before
    public void logIn() {
        Owner.logIn("1001");
    }

    /**
     * Scans the order's delays array for the entry with this delayNo and returns it, or null when
     * none matches, which makes the caller's next get throw NullPointerException.
     */
    private static JsonObject delay(String delayNo) {
        for (com.google.gson.JsonElement e : Owner.order(Owner.ORDER).getAsJsonArray("delays")) {
            if (delayNo.equals(e.getAsJsonObject().get("delayNo").getAsString())) {
                return e.getAsJsonObject();
            }
        }
        return null;
    }

    @Test
    public void confirmingAStoppageDelayChangesItsStatusOnTheServer() {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), ClosingSlipActivity.class).putExtra("delayNo", "YQ202403070001");
        ClosingSlipActivity slip = Robolectric.buildActivity(ClosingSlipActivity.class, intent).setup().get();
        // The slip first shows the pending status and the extended completion date.
        Host.waitFor(() -> Host.text(slip).contains("待确认") && Host.text(slip).contains("竣工顺延至：2024-07-02"));
        assertTrue(Host.text(slip).contains("[停工说明］全天停水停电，现场停工"));

        // An alpha of 255 on the button's background shows it is drawn as active before the
        // confirm.
        assertEquals(255, slip.findViewById(R.id.closing_slip_confirm_btn).getBackground().getAlpha());
        slip.findViewById(R.id.closing_slip_confirm_btn).performClick();
        Dialog confirm = ShadowDialog.getLatestDialog();
        // The slip's button only opens a dialog; the dialog's confirm button is what sends the
        // change.
        confirm.findViewById(R.id.extension_days_dialog_confirm).performClick();
        Host.waitFor(() -> Host.text(slip).contains("已确认"));
        // After the confirm the server holds delayState 2, and sureState 1 on the first feedback
        // entry.
        assertEquals(2, delay("YQ202403070001").get("delayState").getAsInt());
        assertEquals(1, delay("YQ202403070001").getAsJsonArray("feedback").get(0).getAsJsonObject().get("sureState").getAsInt());
    }

    @Test
    public void anObjectionToACommencementDelayIsSentAndShown() {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), CommencementSlipActivity.class).putExtra("delayNo", "YQ202403010001");
        CommencementSlipActivity slip = Robolectric.buildActivity(CommencementSlipActivity.class, intent).setup().get();
        Host.waitFor(() -> Host.text(slip).contains("2024-03-01至2024-03-04\n物业审批"));
        // Just opening the slip has already set customerReadState to 2 on the server.
        assertEquals(2, delay("YQ202403010001").get("customerReadState").getAsInt());

        slip.findViewById(R.id.commencement_slip_objection_btn).performClick();
        Intent object = shadowOf(slip).getNextStartedActivity();
        ObjectionActivity objection = Robolectric.buildActivity(ObjectionActivity.class, object).setup().get();
        ((EditText) objection.findViewById(R.id.objection_content_edt)).setText("许可证早已办好");
        objection.findViewById(R.id.right_textview).performClick();
        Host.waitFor(objection::isFinishing);
        // The objection screen finishes with result code 12. The test hands that code back to the
        // slip under the same intent, with no data.
        assertEquals(12, shadowOf(objection).getResultCode());
        shadowOf(slip).receiveResult(object, 12, null);
        // The slip then shows the objection status followed by the text typed above.
        Host.waitFor(() -> Host.text(slip).contains("有异议\n许可证早已办好"));
    }
}
