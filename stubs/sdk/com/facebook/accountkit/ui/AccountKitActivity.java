// Stand-in for the phone-login SDK's verification screen: it asks for a phone number and
// returns a code made from it in the extra "code".
package com.facebook.accountkit.ui;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.text.InputType;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.Toast;

public class AccountKitActivity extends Activity {

    private EditText phone;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        LinearLayout root = new LinearLayout(this);
        root.setOrientation(LinearLayout.VERTICAL);
        phone = new EditText(this);
        phone.setHint("Phone number");
        phone.setInputType(InputType.TYPE_CLASS_PHONE);
        Button verify = new Button(this);
        verify.setText("Verify");
        verify.setOnClickListener(v -> verify());
        root.addView(phone);
        root.addView(verify);
        setContentView(root);
    }

    /** 7 to 15 digits (other characters ignored) finish with "AK-" + the digits. */
    private void verify() {
        String digits = phone.getText().toString().replaceAll("\\D", "");
        if (digits.length() < 7 || digits.length() > 15) {
            Toast.makeText(this, "Enter a valid phone number", Toast.LENGTH_SHORT).show();
            return;
        }
        // Here any 7 to 15 digits pass, unlike Account Kit, which confirms the number with a code
        // sent to it by SMS.
        setResult(RESULT_OK, new Intent().putExtra("code", "AK-" + digits));
        finish();
    }

    @Override
    public void onBackPressed() {
        setResult(RESULT_CANCELED);
        finish();
    }
}
