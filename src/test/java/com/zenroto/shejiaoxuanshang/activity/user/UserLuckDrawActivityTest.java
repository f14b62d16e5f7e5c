/*
 * Checks the lucky-draw screen over one whole draw period. The test restarts the shared server
 * with a period short enough to end during the test, then joins the draw with the single chance it
 * has. It waits for the result row to name the signed-in user and for the prize amount to reach
 * the reward balance.
 */
package com.zenroto.shejiaoxuanshang.activity.user;

import android.view.View;

import appserver.AppServer;

import com.zenroto.shejiaoxuanshang.R;

import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;

import org.junit.Test;
import org.robolectric.Robolectric;

import static com.zenroto.shejiaoxuanshang.activity.user.UseRewardsWithdrawaleActivityTest.submit;
import static org.junit.Assert.assertEquals;

public class UserLuckDrawActivityTest extends MoneyTestCase {

    @Test
    public void drawThenCountdownEndsAndThePrizeIsCredited() throws Exception {
        // Runs first, so that signing in and every later request go to the restarted server.
        shortDrawPeriod();
        signIn();
        UserLuckDrawActivity draw = Robolectric.buildActivity(UserLuckDrawActivity.class).setup().get();
        // The button label carries the remaining number of chances; it is filled only once the
        // draw info loads.
        waitUntil(() -> "我要抽奖（剩余1次）".equals(text(draw, R.id.tv_luck_draw_luck_draw)));
        assertEquals("88.00", text(draw, R.id.tv_luck_draw_money));
        assertEquals("00", text(draw, R.id.tv_luck_draw_down_time_hour));
        assertEquals(View.GONE, draw.findViewById(R.id.ll_luck_draw_last).getVisibility());

        draw.findViewById(R.id.tv_luck_draw_luck_draw).performClick();
        confirm();
        // Joining uses up the one chance, and a second press is refused with the
        // not-enough-chances toast.
        waitUntil(() -> "我要抽奖（剩余0次）".equals(text(draw, R.id.tv_luck_draw_luck_draw)));
        assertEquals("参与成功，等待开奖", latestToast());
        assertEquals("抽奖次数不足", submit(draw, R.id.tv_luck_draw_luck_draw));

        // The last-draw row stays hidden until the short period ends and the draw is settled.
        waitUntil(() -> draw.findViewById(R.id.ll_luck_draw_last).getVisibility() == View.VISIBLE);
        assertEquals(user.getNickName(), text(draw, R.id.tv_luck_draw_last_luck_name));
        // The single entrant wins the whole 88.00 pot, which is credited to the reward balance.
        assertEquals("88.00", amounts().getRewardAmount());
    }

    /** The server again, with a draw every few seconds instead of every day. */
    void shortDrawPeriod() throws Exception {
        // The replacement matches the exact JSON text, spacing included; if it does not match, the
        // copy is written unchanged and the period stays at 24 hours.
        String settings = new String(Files.readAllBytes(Paths.get("stubs/server/settings.json")), StandardCharsets.UTF_8);
        Path file = Files.createTempFile("settings", ".json");
        // 0.001 hours is about 3.6 seconds, short enough for waitUntil to see the draw end.
        Files.write(file, settings.replace("\"periodHours\": \"24\"", "\"periodHours\": \"0.001\"").getBytes(StandardCharsets.UTF_8));
        server.stop();
        System.setProperty("appserver.settings", file.toString());
        server = AppServer.start(0);
        // Cleared right after start, so the override applies to this one start only.
        System.clearProperty("appserver.settings");
        // Port 0 gives the new server a free port, so the app's base URL has to be set again to
        // reach it.
        System.setProperty("app.server.url", server.baseUrl());
    }
}
