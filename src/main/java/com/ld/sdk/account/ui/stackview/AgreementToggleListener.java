/*
 * Lets a click anywhere on the agreement row flip the panel's checkbox and report the new checked
 * state to AccountManager.
 */
package com.ld.sdk.account.ui.stackview;

import android.view.View;

import com.ld.sdk.AccountManager;

class AgreementToggleListener implements View.OnClickListener {
   
   final PhoneLoginPanel owner;
   
   AgreementToggleListener(PhoneLoginPanel owner) {
      this.owner = owner;
   }
   
   @Override
   public void onClick(View view) {
      this.owner.agreementCheck.setChecked(!this.owner.agreementCheck.isChecked());
      // The state is read back after the flip, so the value sent is the new one.
      AccountManager.getInstance().setServiceAgreementChecked(this.owner.agreementCheck.isChecked());
   }
}
