/*
 * Robolectric tests that start XDivertPhoneNumbers with fake active SIMs and check the
 * XDivertPhoneNumberList it shows: one entry per SIM, titled with its display name and summarised
 * with its number in E.164 form or as normalized digits, editable through the preference dialog,
 * refusing an empty number, read back by getUpdatedPhoneNumbers and kept across recreation. Each
 * test calls start first, which installs the SIMs and builds the activity. The helpers then idle
 * the main looper after each UI action, so fragment transactions and clicks have finished before
 * anything is asserted.
 */
package com.cysara.xdivert;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.DialogInterface;
import android.os.Looper;
import android.telephony.SubscriptionInfo;
import android.telephony.SubscriptionManager;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.fragment.app.DialogFragment;
import androidx.preference.EditTextPreference;
import androidx.preference.Preference;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowSubscriptionManager.SubscriptionInfoBuilder;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class XDivertPhoneNumbersTest {
    /**
     * Set by start and reused by list() and recreate, so later lookups reach the current activity.
     */
    private ActivityController<XDivertPhoneNumbers> controller;

    private static SubscriptionInfo sim(int slot, String name, String number, String countryIso) {
        // The id is derived from the slot, so slot 0 gets id 1 and SIMs in different slots never
        // share an id.
        return SubscriptionInfoBuilder.newBuilder().setId(slot + 1).setSimSlotIndex(slot)
                .setDisplayName(name).setNumber(number).setCountryIso(countryIso).buildSubscriptionInfo();
    }

    private XDivertPhoneNumberList start(SubscriptionInfo... sims) {
        // The SIMs must be set before setup, because onCreate reads the active subscriptions only
        // on a first creation.
        shadowOf(RuntimeEnvironment.getApplication().getSystemService(SubscriptionManager.class))
                .setActiveSubscriptionInfos(sims);
        controller = Robolectric.buildActivity(XDivertPhoneNumbers.class).setup();
        return list();
    }

    private XDivertPhoneNumberList list() {
        // Idling first lets pending fragment work finish. After recreate, this finds the list
        // restored by the fragment manager, not the old instance.
        shadowOf(Looper.getMainLooper()).idle();
        return (XDivertPhoneNumberList) controller.get().getSupportFragmentManager()
                .findFragmentById(android.R.id.content);
    }

    private static Preference entry(XDivertPhoneNumberList list, int index) {
        return list.getPreferenceScreen().getPreference(index);
    }

    private static AlertDialog tap(XDivertPhoneNumberList list, int index) {
        // The row's view holder exists only once the list is laid out. Clicking it opens the
        // EditTextPreference dialog.
        list.getListView().findViewHolderForAdapterPosition(index).itemView.performClick();
        shadowOf(Looper.getMainLooper()).idle();
        // The dialog fragment is found by the tag the preference library uses for the dialogs it
        // shows.
        return (AlertDialog) ((DialogFragment) list.getParentFragmentManager()
                .findFragmentByTag("androidx.preference.PreferenceFragment.DIALOG")).getDialog();
    }

    private static void enter(AlertDialog dialog, String number) {
        ((EditText) dialog.findViewById(android.R.id.edit)).setText(number);
        // The positive button submits the entered text through the preference's change handling.
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }

    @Test
    public void showsOneEntryPerSimWithItsNumberInE164() {
        XDivertPhoneNumberList list = start(sim(0, "Work", "(650) 555-0100", "us"),
                sim(1, "Home", "030 1234567", "de"));

        assertEquals(2, list.getPreferenceScreen().getPreferenceCount());
        assertEquals("Work", entry(list, 0).getTitle().toString());
        // "(650) 555-0100" with "us" formats to +16505550100, and German "030 1234567" drops its
        // leading 0 to give +49301234567.
        assertEquals("+16505550100", entry(list, 0).getSummary().toString());
        assertEquals("Home", entry(list, 1).getTitle().toString());
        assertEquals("+49301234567", entry(list, 1).getSummary().toString());
    }

    @Test
    public void numberThatDoesNotFormatShowsItsNormalizedDigits() {
        XDivertPhoneNumberList list = start(sim(0, "Work", "12-34", "us"));

        // "12-34" cannot be formatted as a number, so the summary falls back to its digits, 1234.
        assertEquals("1234", entry(list, 0).getSummary().toString());
    }

    @Test
    public void editsANumberAndRefusesAnEmptyOne() {
        XDivertPhoneNumberList list = start(sim(0, "Work", "(650) 555-0100", "us"),
                sim(1, "Home", "030 1234567", "de"));

        AlertDialog dialog = tap(list, 0);
        EditText field = dialog.findViewById(android.R.id.edit);
        // The message stands beside the field, in the dialog's own view.
        assertEquals(list.getString(R.string.sim1LineNumber),
                ((TextView) ((View) field.getParent()).findViewById(android.R.id.message)).getText().toString());
        assertEquals("(650) 555-0100", field.getText().toString());
        assertTrue(field.isSingleLine());
        enter(dialog, "650 555 0199");
        assertEquals("+16505550199", entry(list, 0).getSummary().toString());

        // Empty input is refused with a toast, and the earlier number stays as the summary.
        enter(tap(list, 0), "");
        assertEquals(list.getString(R.string.xdivert_enternumber_error), ShadowToast.getTextOfLatestToast());
        assertEquals("+16505550199", entry(list, 0).getSummary().toString());
        assertArrayEquals(new String[] {"+16505550199", "+49301234567"}, list.getUpdatedPhoneNumbers());
        // Each line's dialog names its own SIM.
        assertEquals(list.getString(R.string.sim2LineNumber),
                ((EditTextPreference) entry(list, 1)).getDialogMessage().toString());
    }

    @Test
    public void readsBackOneNumberPerEntryAndEmptyForAnIndexNeverSet() {
        XDivertPhoneNumberList list = start(sim(1, "Home", "030 1234567", "de"));

        // Only slot 1 has a SIM, so index 0 reads back as an empty string.
        assertArrayEquals(new String[] {"", "+49301234567"}, list.getUpdatedPhoneNumbers());
    }

    @Test
    public void keepsTheEntriesWhenRecreated() {
        XDivertPhoneNumberList list = start(sim(0, "Work", "(650) 555-0100", "us"),
                sim(1, "Home", "030 1234567", "de"));
        enter(tap(list, 1), "030 7654321");

        // On recreation savedInstanceState is non-null, so onCreate adds nothing. The titles and
        // the edited number must come from the list's own saved state.
        controller.recreate();
        list = list();

        assertEquals("Work", entry(list, 0).getTitle().toString());
        assertEquals("Home", entry(list, 1).getTitle().toString());
        assertEquals("+49307654321", entry(list, 1).getSummary().toString());
        assertArrayEquals(new String[] {"+16505550100", "+49307654321"}, list.getUpdatedPhoneNumbers());
    }
}
