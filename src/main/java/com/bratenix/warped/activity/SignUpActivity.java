/*
 * Collects a name and email, prefilled from SharedPrefrence, and sends them to the server with the
 * stored usage token. Submit runs checkValidation, which stops at the first failing check with a
 * toast; only when every check passes and the device is online does it call postUserData. On a
 * reply whose "success" field is true the values are saved, IS_SIGNED_UP is set, and the screen
 * either closes or opens the menu, depending on whether an earlier sign-up had succeeded. Continue
 * goes straight to the menu without saving anything.
 */
package com.bratenix.warped.activity;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.TextPaint;
import android.text.method.LinkMovementMethod;
import android.text.style.ClickableSpan;
import android.util.Patterns;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.bratenix.warped.R;
import com.bratenix.warped.netcomm.CheckNetworkState;
import com.bratenix.warped.netcomm.Controller;
import com.bratenix.warped.netcomm.RequestType;
import com.bratenix.warped.netcomm.TaskCompleteListener;
import com.bratenix.warped.utils.SharedPrefrence;
import com.bratenix.warped.utils.Utils;

import okhttp3.FormBody;
import okhttp3.RequestBody;

import org.json.JSONObject;

/**
 * class showing the sign up screen for name and email.
 */
public class SignUpActivity extends Activity implements View.OnClickListener {

    private EditText etName, etEmail;
    private TextView tvSubmit, tvContinue, userDetailInfoTv;
    private ImageView belowLayout;
    private Context mContext;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.sign_up_activity);
        mContext = this;


        belowLayout = (ImageView) findViewById(R.id.footerImage);
        belowLayout.setOnClickListener(this);
        Utils.forFooterImage(belowLayout, this);
        tvSubmit = (TextView) findViewById(R.id.tvSubmit);
        tvContinue = (TextView) findViewById(R.id.tvContinue);
        userDetailInfoTv = (TextView) findViewById(R.id.userDetailInfoTv);


        etName = (EditText) findViewById(R.id.etName);
        etEmail = (EditText) findViewById(R.id.etEmail);


        tvSubmit.setOnClickListener(this);
        tvContinue.setOnClickListener(this);


        clickablePrivacyPolicy();
        setPreviousValue();

    }


    /**
     * Builds the info text as a SpannableString and attaches a single underlined ClickableSpan
     * that opens PrivacyPolicyWebViewActivity.
     */
    private void clickablePrivacyPolicy() {
        try {
            SpannableString ss = new SpannableString(getString(R.string.user_detail_info));
            ClickableSpan clickableSpan = new ClickableSpan() {
                @Override
                public void onClick(View textView) {
                    Intent intent = new Intent(mContext, PrivacyPolicyWebViewActivity.class);
                    startActivity(intent);
                }

                @Override
                public void updateDrawState(TextPaint ds) {
                    super.updateDrawState(ds);
                    ds.setUnderlineText(true);
                }
            };
            String lang = SharedPrefrence.getInstance(mContext).readPrefs(SharedPrefrence.SELECTED_LANGUAGE);
            // span offsets point at the privacy policy link inside the localized text
            if (lang.equalsIgnoreCase("ja")) {
                ss.setSpan(clickableSpan, 98, 104, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);

            } else if (lang.equalsIgnoreCase("en")) {

                ss.setSpan(clickableSpan, 158, 172, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
            }
            // If the stored language is neither "ja" nor "en", no span was attached and the text
            // is shown plain, without a link.
            userDetailInfoTv.setText(ss);


            // LinkMovementMethod routes taps to the ClickableSpan; without it the span is drawn
            // but never fires. The transparent highlight hides the background flash on tap.
            userDetailInfoTv.setMovementMethod(LinkMovementMethod.getInstance());
            userDetailInfoTv.setLinkTextColor(Color.BLUE);
            userDetailInfoTv.setHighlightColor(Color.TRANSPARENT);

        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    /**
     * Prefills the fields with the values from the last successful submission, since postUserData
     * stores them under these same keys.
     */
    private void setPreviousValue() {
        SharedPrefrence sPref = SharedPrefrence.getInstance(this);
        etName.setText(sPref.readPrefs(SharedPrefrence.name));
        etEmail.setText(sPref.readPrefs(SharedPrefrence.email));
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.tvContinue:
                Utils.startMenuActivity(mContext);
                break;
            case R.id.tvSubmit:
                checkValidation();
                break;
            default:
                break;

        }
    }

    @Override
    public void onBackPressed() {
        finish();
    }


    /**
     * Checks run in order and only the first failure is reported: empty name, empty email,
     * malformed email, then no network. They test the untrimmed text, while postUserData sends
     * trimmed values.
     */
    private void checkValidation() {
        if (etName.getText().toString().isEmpty()) {
            Toast.makeText(this, getString(R.string.name_empty_msg), Toast.LENGTH_SHORT).show();
        } else if (etEmail.getText().toString().isEmpty()) {
            Toast.makeText(this, getString(R.string.email_empty_msg), Toast.LENGTH_SHORT).show();
        } else if (!isValidEmail(etEmail.getText().toString())) {
            Toast.makeText(this, getString(R.string.valid_email_msg), Toast.LENGTH_SHORT).show();
        } else {
            if (CheckNetworkState.isOnline(this)) {
                postUserData();

            } else {
                Toast.makeText(this, getResources().getString(R.string.network_error), Toast.LENGTH_LONG).show();
            }
        }
    }

    private boolean isValidEmail(CharSequence target) {
        return target != null && Patterns.EMAIL_ADDRESS.matcher(target).matches();
    }

    private void postUserData() {
        final String token = SharedPrefrence.getToken(this);
        final String nameStr = etName.getText().toString().trim();
        final String emailStr = etEmail.getText().toString().trim();
        RequestBody body = new FormBody.Builder()
                .add("usage_token", token)
                .add("name", nameStr)
                .add("email", emailStr)
                .build();
        // The listener gets the server reply. A null reply, a false or missing "success" field, or
        // unparseable JSON leaves the preferences untouched and shows no message.
        new Controller(this, RequestType.REQ_USER_DETAIL, "", body, true, new TaskCompleteListener() {
            @Override
            public void onTaskComplete(Object obj) {
                if (obj != null) {
                    try {
                        boolean status = new JSONObject(obj.toString()).optBoolean("success");
                        if (status) {
                            SharedPrefrence sPref = SharedPrefrence.getInstance(mContext);
                            sPref.writePrefs(SharedPrefrence.name, nameStr);
                            sPref.writePrefs(SharedPrefrence.email, emailStr);
                            // The flag is read before forFirstLaunch sets it to true, so it
                            // records whether an earlier sign-up succeeded. If one did, the screen
                            // just finishes; otherwise this first sign-up opens the menu.
                            boolean isFirstLaunch = SharedPrefrence.getInstance(mContext).readBooleanPrefs(SharedPrefrence.IS_SIGNED_UP);
                            forFirstLaunch();
                            if (isFirstLaunch) {
                                finish();
                            } else {
                                Utils.startMenuActivity(mContext);
                            }
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            }
        });
    }

    /**
     * Marks sign-up as done, so later successful submissions take the finish branch in
     * postUserData.
     */
    private void forFirstLaunch() {
        SharedPrefrence.getInstance(this)
                .writeBooleanPrefs(SharedPrefrence.IS_SIGNED_UP, true);
    }
}
