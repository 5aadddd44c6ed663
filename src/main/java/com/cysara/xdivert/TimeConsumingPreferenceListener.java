/*
 * Callbacks reporting when work on a Preference starts, finishes or fails, with an integer reason
 * on failure.
 */
package com.cysara.xdivert;

import android.preference.Preference;

interface TimeConsumingPreferenceListener {
    public void onError(Preference preference, int reason);
    public void onFinished(Preference preference, boolean reading);
    public void onStarted(Preference preference, boolean reading);
}
