/*
 * A recharge of 100 shows as the first change on the income detail screen opened with mark "0".
 * Picking the same month one year back in the month dialog empties the list and changes the month
 * label to match.
 */
package com.zenroto.shejiaoxuanshang.activity.user;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.widget.NumberPicker;
import android.widget.TextView;

import com.zenroto.shejiaoxuanshang.model.AccountChangeRecord;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;

public class UserIncomeDetailActivityTest extends MoneyTestCase {

    @Test
    public void listsTheChangesOfThePickedMonth() {
        signIn();
        recharge("100");
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), UserIncomeDetailActivity.class).putExtra("mark", "0");
        UserIncomeDetailActivity income = Robolectric.buildActivity(UserIncomeDetailActivity.class, intent).setup().get();
        // getItems stays null until the first page arrives, so the wait ends only when the list
        // has loaded.
        waitUntil(() -> income.getItems() != null);
        AccountChangeRecord row = income.getItems().get(0);
        assertEquals("账户充值", row.getChangeTitle());
        assertEquals("100.00", row.getChangeAmount());

        String thisMonth = new SimpleDateFormat("yyyy年MM月").format(new Date());
        find(income.getWindow().getDecorView(), TextView.class, thisMonth).performClick();
        AlertDialog picker = (AlertDialog) ShadowAlertDialog.getLatestDialog();
        // With a null text, find returns the first NumberPicker in the dialog, which is treated as
        // the year.
        NumberPicker year = find(picker.getWindow().getDecorView(), NumberPicker.class, null);
        year.setValue(Calendar.getInstance().get(Calendar.YEAR) - 1);
        picker.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        waitUntil(() -> income.getItems().isEmpty());
        // The label has the form yyyy年MM月, so substring(4) drops the four-digit year and keeps
        // 年MM月, and the previous year is put in front.
        String lastYear = (Calendar.getInstance().get(Calendar.YEAR) - 1) + thisMonth.substring(4);
        assertNotNull(find(income.getWindow().getDecorView(), TextView.class, lastYear));
    }
}
