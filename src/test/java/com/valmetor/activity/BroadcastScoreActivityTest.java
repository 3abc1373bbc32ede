/*
 * Opens the scoring screen for broadcast B0002 and submits twice. Without stars the submit is
 * refused and the screen stays open; with four stars it finishes. The stored broadcast in the
 * owner's order is then checked for its stars and comment.
 */
package com.valmetor.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.widget.EditText;
import android.widget.RatingBar;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.valmetor.R;
import com.valmetor.host.Host;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

/** Rating a daily broadcast, as the broadcast list opens it. */
@RunWith(RobolectricTestRunner.class)
public class BroadcastScoreActivityTest {

    @Test
    public void aRatingNeedsStarsAndReachesTheServer() {
        Owner.logIn("1001");
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), BroadcastScoreActivity.class)
                .putExtra("broadcastId", "B0002").putExtra("evaluation_source", 1);
        BroadcastScoreActivity score = Robolectric.buildActivity(BroadcastScoreActivity.class, intent).setup().get();
        ((EditText) score.findViewById(R.id.activity_broadcast_score_editext)).setText("水电师傅很细心");

        score.findViewById(R.id.activity_broadcast_score_submit_btn).performClick();
        // Text alone is not enough: a zero rating is refused with the please_score toast.
        assertEquals(score.getString(R.string.please_score), ShadowToast.getTextOfLatestToast());
        assertFalse(score.isFinishing());

        ((RatingBar) score.findViewById(R.id.activity_broadcast_score_ratingbar)).setRating(4);
        score.findViewById(R.id.activity_broadcast_score_submit_btn).performClick();
        // The test waits for the screen to finish before reading the order, which the checks below
        // need to hold the new rating.
        Host.waitFor(score::isFinishing);
        JsonObject rated = null;
        for (JsonElement e : Owner.order(Owner.ORDER).getAsJsonArray("broadcasts")) {
            if ("B0002".equals(e.getAsJsonObject().get("broadcastId").getAsString())) {
                rated = e.getAsJsonObject();
            }
        }
        // The star count is stored as a string, "4" for the four stars set on the bar.
        assertEquals("4", rated.get("star").getAsString());
        assertEquals("水电师傅很细心", rated.get("comment").getAsString());
        // The counter reads 7/50 because the comment 水电师傅很细心 has seven characters.
        assertTrue(Host.text(score).contains("7/50"));
    }
}
