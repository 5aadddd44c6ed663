/*
 * Shows one editable phone-number entry per index, with entry 0 labelled as SIM 1 and every later
 * entry as SIM 2, and keeps each entry's display number and country ISO in two sparse arrays keyed
 * by that index. Callers fill entries through updateUiEntry, which grows the screen as needed.
 * Dialog edits go through callChangeListener, which never stores the value itself and instead
 * passes the text to rawNumberToDisplay to normalize it and, where possible, format it as E.164.
 * getUpdatedPhoneNumbers reads the stored numbers back, and saveUi and restoreUi carry titles,
 * displayed numbers and ISOs across recreation.
 */
package com.cysara.xdivert;

import android.os.Bundle;
import android.telephony.PhoneNumberUtils;
import android.text.TextUtils;
import android.util.Log;
import android.util.SparseArray;
import android.widget.EditText;
import android.widget.Toast;

import androidx.preference.EditTextPreference;
import androidx.preference.PreferenceFragmentCompat;
import androidx.preference.PreferenceScreen;

import java.util.Objects;

public class XDivertPhoneNumberList extends PreferenceFragmentCompat {
    private static final String LOG_TAG = "XDivertPhoneNumberList";
    private static final String TITLE_KEY = "keyTitle";
    private static final String NUMBER_KEY = "keyNumber";
    private static final String COUNTRY_ISO_KEY = "keyCountryIso";
    private SparseArray<String> mCountryIso;
    private SparseArray<CharSequence> mPhoneNumber;

    @Override
    public void onCreatePreferences(Bundle savedState, String rootKey) {
        // Must run before restoreUi, which writes into both sparse arrays.
        initInstance();

        final PreferenceScreen root = getPreferenceManager().createPreferenceScreen(getContext());
        setPreferenceScreen(root);
        // On a fresh start the screen stays empty until updateUiEntry is called.
        if (savedState == null) {
            return;
        }
        restoreUi(savedState, root);
    }

    public void updateUiEntry(int index, CharSequence title, CharSequence phoneNumber, String countryIso) {
        final PreferenceScreen root = getPreferenceScreen();
        // Calls made before onCreatePreferences has set a screen are dropped.
        if (root == null) {
            return;
        }
        updateUiEntry(index, title, phoneNumber, countryIso, root);
    }

    /**
     * Fills the dialog's text field with the raw number last passed to updatePhoneNumber, not the
     * formatted summary.
     */
    private static final class PhoneNumberEditor implements EditTextPreference.OnBindEditTextListener {
        private CharSequence phoneNumber;

        private PhoneNumberEditor(CharSequence number) {
            phoneNumber = number;
        }
        @Override
        public void onBindEditText(EditText editText) {
            editText.setLines(1);
            editText.setSingleLine();
            editText.setText(phoneNumber);
        }
    }

    private void initInstance() {
        // Creates the arrays only once, so a repeated onCreatePreferences on the same instance
        // keeps the values already stored.
        if (mPhoneNumber == null) {
            mPhoneNumber = new SparseArray<>();
            mCountryIso = new SparseArray<>();
        }
    }

    private void updateUiEntry(int index, CharSequence title, CharSequence phoneNumber,
            String countryIso, PreferenceScreen root) {
        final String phoneNumberText = Objects.toString(phoneNumber, "");

        mPhoneNumber.put(index, phoneNumberText);
        mCountryIso.put(index, countryIso);

        // Adds entries up to index so that getPreference(index) exists. For example, with 1 entry
        // and index 3, entries 1, 2 and 3 are added. The cast below relies on every child being a
        // PhoneNumberPreference.
        for (int i = root.getPreferenceCount(); i <= index; i++) {
            final PhoneNumberPreference entry = new PhoneNumberPreference(this, i);
            root.addPreference(entry);
        }
        final PhoneNumberPreference entry = (PhoneNumberPreference) root.getPreference(index);
        if (title != null) {
            entry.setTitle(title.toString());
            entry.setDialogTitle(title);
        }
        entry.updatePhoneNumber(phoneNumberText);
        // Index 0 gets the SIM 1 message and every other index the SIM 2 message.
        entry.setDialogMessage(index == 0 ? R.string.sim1LineNumber : R.string.sim2LineNumber);
    }

    /**
     * Empty or null raw input falls back to the number already stored for the index. Otherwise the
     * input is normalized. The result is then formatted as E.164 with the stored ISO, and the
     * normalized text is kept if formatting returns empty. For example, a null rawNumber with a
     * stored number returns that stored number after E.164 formatting has been tried on it.
     */
    String rawNumberToDisplay(int index, String rawNumber) {
        final String rawNumberText = Objects.toString(rawNumber, "");
        String number = Objects.toString(mPhoneNumber.get(index), "");
        String numberDisplay = PhoneNumberUtils.normalizeNumber(rawNumberText);
        if (TextUtils.isEmpty(rawNumberText)) {
            numberDisplay = number;
        }

        final String e164 = PhoneNumberUtils.formatNumberToE164(numberDisplay, mCountryIso.get(index));
        if (!TextUtils.isEmpty(e164)) {
            numberDisplay = e164;
        }
        // Writes the display form back, so getUpdatedPhoneNumbers returns what the summary shows.
        if (!numberDisplay.equals(number)) {
            mPhoneNumber.put(index, numberDisplay);
        }
        return numberDisplay;
    }

    public String[] getUpdatedPhoneNumbers() {
        final PreferenceScreen root = getPreferenceScreen();
        if (root == null) {
            // Returns null, not an empty array, when no screen exists yet.
            return null;
        }
        // The length follows the preference count, and any index with nothing stored yields "".
        final String[] phoneNumbers = new String[root.getPreferenceCount()];
        for (int i = 0; i < phoneNumbers.length; i++) {
            phoneNumbers[i] = Objects.toString(mPhoneNumber.get(i), "");
        }
        return phoneNumbers;
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);

        if (outState == null) {
            return;
        }
        final PreferenceScreen root = getPreferenceScreen();
        if (root == null) {
            return;
        }

        saveUi(root, outState);
    }

    private void saveUi(PreferenceScreen root, Bundle outState) {
        final int size = root.getPreferenceCount();
        final CharSequence[] title = new CharSequence[size];
        final CharSequence[] phoneNumber = new CharSequence[size];
        final String[] countryIso = new String[size];
        for (int i = 0; i < size; i++) {
            final EditTextPreference entry = (EditTextPreference) root.getPreference(i);
            title[i] = entry.getDialogTitle();
            // Saves the summary, which is the formatted display number rather than the raw input.
            phoneNumber[i] = entry.getSummary();
            countryIso[i] = mCountryIso.get(i);
        }
        outState.putCharSequenceArray(TITLE_KEY, title);
        outState.putCharSequenceArray(NUMBER_KEY, phoneNumber);
        outState.putStringArray(COUNTRY_ISO_KEY, countryIso);
    }

    private void restoreUi(Bundle savedState, PreferenceScreen root) {
        final CharSequence[] title = savedState.getCharSequenceArray(TITLE_KEY);
        final CharSequence[] phoneNumber = savedState.getCharSequenceArray(NUMBER_KEY);
        final String[] countryIso = savedState.getStringArray(COUNTRY_ISO_KEY);

        // The loop indexes phoneNumber and countryIso by title's length, which holds because
        // saveUi writes all three arrays with the same size.
        if (title == null || title.length <= 0) {
            return;
        }

        for (int i = 0; i < title.length; i++) {
            mPhoneNumber.put(i, phoneNumber[i]);
            mCountryIso.put(i, countryIso[i]);
            // Rebuilding each entry runs the saved display number through rawNumberToDisplay
            // again.
            updateUiEntry(i, title[i], phoneNumber[i], countryIso[i], root);
        }
    }

    private static final class PhoneNumberPreference extends EditTextPreference {
        private XDivertPhoneNumberList parent;
        private int phoneId;

        PhoneNumberPreference(XDivertPhoneNumberList list, int id) {
            super(list.getContext());
            parent = list;
            phoneId = id;
            // The key is the index as text, such as "0" or "1".
            setKey(Integer.toString(id));

            setSingleLineTitle(false);
            setPositiveButtonText(android.R.string.ok);
            setNegativeButtonText(android.R.string.cancel);
        }

        /**
         * Always returns false, so the preference never persists the value itself, and the summary
         * and sparse array are updated instead. Empty input shows the error toast but still
         * continues, so rawNumberToDisplay falls back to the stored number.
         */
        @Override
        public boolean callChangeListener(Object newValue) {
            String inputNumber = Objects.toString(newValue, "");
            if (TextUtils.isEmpty(inputNumber)) {
                Log.d(LOG_TAG,  " !isValidNumbers  ");
                Toast.makeText(getContext(), R.string.xdivert_enternumber_error, Toast.LENGTH_LONG).show();
            }

            updatePhoneNumber(inputNumber);

            return false;
        }

        void updatePhoneNumber(String phoneNumber) {
            final String numberDisplay = parent.rawNumberToDisplay(phoneId, phoneNumber);
            setSummary(numberDisplay);
            // A new listener is set on each update so the next dialog opens with this raw text.
            setOnBindEditTextListener(new PhoneNumberEditor(phoneNumber));
            Log.d(LOG_TAG, "updatePhoneNumber " + phoneId + ": " + XDivertUtility.pii(LOG_TAG, phoneNumber)
                    + ", " + XDivertUtility.pii(LOG_TAG, numberDisplay));
        }
    }
}
