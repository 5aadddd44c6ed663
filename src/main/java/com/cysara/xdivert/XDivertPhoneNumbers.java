package com.cysara.xdivert;

import android.os.Bundle;
import android.telephony.SubscriptionInfo;
import android.telephony.SubscriptionManager;

import androidx.appcompat.app.AppCompatActivity;

import java.util.List;

/**
 * The app's start: shows XDivertPhoneNumberList with one entry per active SIM.
 */
public class XDivertPhoneNumbers extends AppCompatActivity {
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // When recreated, the list restores its entries itself.
        if (savedInstanceState != null) {
            return;
        }
        final XDivertPhoneNumberList list = new XDivertPhoneNumberList();
        // commitNow creates the list's screen, which updateUiEntry needs.
        getSupportFragmentManager().beginTransaction().add(android.R.id.content, list).commitNow();

        final List<SubscriptionInfo> subscriptions =
                getSystemService(SubscriptionManager.class).getActiveSubscriptionInfoList();
        if (subscriptions == null) {
            return;
        }
        for (SubscriptionInfo info : subscriptions) {
            list.updateUiEntry(info.getSimSlotIndex(), info.getDisplayName(), info.getNumber(),
                    info.getCountryIso());
        }
    }
}
