/*
 * Pushes every change of the phone login panel's agreement checkbox into AccountManager, so the
 * account layer holds the same accepted state as the box.
 */
package com.ld.sdk.account.ui.stackview;

import android.widget.CompoundButton;

import com.ld.sdk.AccountManager;

class AgreementCheckListener implements CompoundButton.OnCheckedChangeListener {
   
   final PhoneLoginPanel owner;
   
   AgreementCheckListener(PhoneLoginPanel owner) {
      this.owner = owner;
   }
   
   @Override
   public void onCheckedChanged(CompoundButton button, boolean isChecked) {
      AccountManager.getInstance().setServiceAgreementChecked(isChecked);
   }
}
