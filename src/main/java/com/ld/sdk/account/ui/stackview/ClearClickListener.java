/*
 * Empties the bind-phone page's input when its clear control is clicked, by calling clearInput on
 * the owner.
 */
package com.ld.sdk.account.ui.stackview;

import android.view.View;

class ClearClickListener implements View.OnClickListener {
   
   final BindPhonePage owner;
   
   ClearClickListener(BindPhonePage owner) {
      this.owner = owner;
   }
   
   @Override
   public void onClick(View view) {
      this.owner.clearInput();
   }
}
