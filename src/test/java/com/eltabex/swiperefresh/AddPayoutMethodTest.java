/*
 * Robolectric tests of the payout-details form against the in-process backend from TestSupport.
 * One test saves bank details and reopens the screen to see them loaded back. The other submits
 * three bad entries, checks that each is refused with its own field error, and checks that nothing
 * reaches the backend. Every submission goes through fill, so each call rewrites all three fields
 * before clicking.
 */
package com.eltabex.swiperefresh;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;

import android.widget.EditText;

import com.eltabex.swiperefresh.inbox.AddPayoutMethod;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class AddPayoutMethodTest {

    /**
     * Types the three values, presses submit and returns the first field error in holder, account,
     * IFSC order, or null when no field shows one; a later field's error is hidden whenever an
     * earlier field also failed.
     */
    private static String fill(AddPayoutMethod activity, String holder, String account, String ifsc) {
        int[] ids = {R.id.APM_AccountHolder, R.id.APM_AccountNumber, R.id.APM_IfscCode};
        String[] values = {holder, account, ifsc};
        for (int i = 0; i < 3; i++) {
            ((EditText) activity.findViewById(ids[i])).setText(values[i]);
        }
        activity.findViewById(R.id.APM_Submit).performClick();
        for (int id : ids) {
            EditText field = (EditText) activity.findViewById(id);
            if (field.getError() != null) {
                return field.getError().toString();
            }
        }
        return null;
    }

    @Test
    public void savesTheBankDetailsAndLoadsThemBack() {
        TestSupport.backend();
        TestSupport.signIn("Asha", "asha@mail.example", "secret1");
        AddPayoutMethod activity = Robolectric.buildActivity(AddPayoutMethod.class).setup().get();
        // The IFSC is typed in lower case; the reloaded screen below expects it in upper case.
        fill(activity, "Asha Rao", "123456789012", "hdfc0001234");
        TestSupport.idleUntil(activity::isFinishing, 5000);
        assertEquals("Payout details saved", ShadowToast.getTextOfLatestToast());

        AddPayoutMethod again = Robolectric.buildActivity(AddPayoutMethod.class).setup().get();
        // Waits until the IFSC field has text, the sign that the saved details were loaded into
        // the form.
        TestSupport.idleUntil(() -> ((EditText) again.findViewById(R.id.APM_IfscCode)).length() > 0, 5000);
        assertEquals("Rental Hub\nAsha Rao\n123456789012\nHDFC0001234\nSave\n", TestSupport.screenText(again));
    }

    @Test
    public void refusesAMissingHolderABadAccountNumberAndABadIfsc() {
        TestSupport.backend();
        TestSupport.signIn("Asha", "asha@mail.example", "secret1");
        AddPayoutMethod activity = Robolectric.buildActivity(AddPayoutMethod.class).setup().get();

        assertEquals("Enter the account holder name", fill(activity, " ", "123456789012", "HDFC0001234"));
        // Eight digits is one short of the nine-digit minimum the message states; the next case
        // uses exactly nine, so only its IFSC can fail.
        assertEquals("Account number must have 9 to 18 digits", fill(activity, "Asha", "12345678", "HDFC0001234"));
        // Matches the example shape in the message except for the fifth character, 1 where the
        // example has 0.
        assertEquals("Enter a valid IFSC code (e.g. ABCD0123456)", fill(activity, "Asha", "123456789", "HDFC1001234"));
        assertFalse(activity.isFinishing());
        // Reading the details back for user 1 gives an empty list, so none of the three refused
        // attempts was saved.
        assertEquals("[]", TestSupport.call("Android_GetPayoutDetail.ashx?userid=1"));
    }
}
