/*
 * Builds the about screen and wires its two buttons. The redeem button sends the typed code to the
 * API helper, which later calls back into this activity with success or failure. A result saying
 * no code was redeemed is preset at creation, and only a successful callback replaces it.
 */
package com.calrovik.mybgg.activities;

import android.app.ActionBar;
import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.Gravity;
import android.view.MenuItem;
import android.widget.EditText;

import com.calrovik.mybgg.R;
import com.calrovik.mybgg.elements.interfaces.RedeemCodeCallback;
import com.calrovik.mybgg.utilities.BGGApiUtilities;
import com.calrovik.mybgg.utilities.GlobalUtilities;
import com.onurkaganaldemir.ktoastlib.KToast;

/**
 * About screen, opened from Settings with request code 4001. It leads to the special thanks and
 * lets the user redeem a code; the result always tells MainActivity whether a code was redeemed.
 */
public class AboutUsActivity extends Activity implements RedeemCodeCallback {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_about_us);

        findViewById(R.id.about_us_special_thanks).setOnClickListener(view ->
                startActivity(new Intent(this, SpecialThanksActivity.class)));
        final EditText codeText = findViewById(R.id.about_us_code);
        // The text is read when the button is pressed, not when the listener is set, so later
        // typing counts. Trimming drops surrounding spaces before the code is sent.
        findViewById(R.id.about_us_redeem).setOnClickListener(view ->
                BGGApiUtilities.getInstance().redeemCode(codeText.getText().toString().trim(), this));

        final ActionBar actionBar = getActionBar();
        if (actionBar != null) {
            actionBar.setDisplayHomeAsUpEnabled(true);
        }
        // Preset here so that leaving by back or by the up arrow still hands the caller an
        // explicit false, not a missing extra.
        setResult(RESULT_OK, new Intent().putExtra("has_been_code_redeemed", false));
    }

    @Override
    public void onRedeemCodeSuccesful() {
        // Records the redemption through GlobalUtilities before overwriting the preset result with
        // true, so later screens can see it too.
        GlobalUtilities.setCodeRedeemed(true);
        setResult(RESULT_OK, new Intent().putExtra("has_been_code_redeemed", true));
        KToast.successToast(this, getString(R.string.ABOUT_US_REDEEM_SUCCESS), Gravity.TOP, 1000);
    }

    @Override
    public void onRedeemCodeFailed(int errorCode) {
        // The error code is not shown. Every failure gives the same toast and leaves the preset
        // false result in place.
        KToast.errorToast(this, getString(R.string.ABOUT_US_REDEEM_FAILED), Gravity.TOP, 1000);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // The up arrow only finishes the activity, which returns whatever result has been set by
        // then.
        if (item.getItemId() == android.R.id.home) {
            finish();
            return true;
        }
        return super.onOptionsItemSelected(item);
    }
}
