/*
 * Keeps the feedback counter in step with the text box: after each edit it shows maxLength minus
 * the current length, so 70 and 12 typed characters show 58.
 */
package com.elritia.radio.profile;

import android.text.Editable;
import android.text.TextWatcher;

final class FeedbackTextWatcher implements TextWatcher {
   final FeedbackFragment feedback;
   FeedbackTextWatcher(FeedbackFragment feedback) {
      super();
      this.feedback = feedback;
   }

   @Override
   public void afterTextChanged(Editable s) {
      int length = s.length();
      int number = feedback.maxLength - length;
      feedback.surplusNumber.setText(String.valueOf(number));
   }

   @Override
   public void beforeTextChanged(CharSequence s, int start, int count, int after) {
   }

   @Override
   public void onTextChanged(CharSequence s, int start, int before, int count) {
   }
}
