/*
 * Tests of the screen that edits an order's delivery address. setUp orders course c4, stores an
 * address on the server with a direct post, and opens SendAddressActivity on that order, so each
 * test starts from a loaded form. Tests edit fields and press save, then check toasts, whether the
 * screen finishes and the address the server returns, joined as name, phone and address with "|".
 */
package com.lorribex.order;

import android.content.Intent;

import com.lorribex.AppHost;
import com.lorribex.R;
import com.lorribex.ui.SendAddressActivity;

import org.junit.Before;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import static com.lorribex.AppHost.click;
import static com.lorribex.AppHost.text;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

/** The delivery address of an order (SendAddressActivity): load, checks, send. */
public class AddressTest extends Shop {
    /**
     * The order's OrderFormatId, used both as the screen's extra and to read the stored address
     * back.
     */
    private String mRowId;
    private SendAddressActivity mScreen;

    @Before
    public void setUp() throws Exception {
        mRowId = order("c4").get("OrderFormatId").getAsString();
        // Storing an address before the screen opens gives the form something to load.
        post("/MFreeXFapi/student/addorderaddress", "as_name", "Mia Chen", "as_mobile", "13900001111",
                "as_address", "12 Garden Road", "as_orderid", mRowId);
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), SendAddressActivity.class);
        intent.putExtra("address_order_id", mRowId);
        mScreen = Robolectric.buildActivity(SendAddressActivity.class, intent).setup().get();
        // Waits for the address load so the fields are filled before any test reads them.
        AppHost.settle(1000);
    }

    private void save() {
        click(mScreen.findViewById(R.id.modify_btn));
        AppHost.settle(1000);
    }

    @Test
    public void loadsTheOrdersAddressAndTheServerKeepsTheChange() throws Exception {
        assertTrue(shown(mScreen, R.id.info_layout));
        // The fields are joined in the same "|" format that address() returns.
        assertEquals("Mia Chen|13900001111|12 Garden Road", text(mScreen, R.id.name_edit) + "|"
                + text(mScreen, R.id.phone_edit) + "|" + text(mScreen, R.id.address_edit));
        typeIn(mScreen, R.id.address_edit, "8 River Street, Flat 3");
        save();
        assertEquals(mScreen.getString(R.string.address_modify_success), ShadowToast.getTextOfLatestToast());
        assertTrue(mScreen.isFinishing());
        assertEquals("Mia Chen|13900001111|8 River Street, Flat 3", address(mRowId));
    }

    @Test
    public void eachEmptyFieldSaysSoAndNothingUnchangedOrTooLongIsSent() throws Exception {
        // Each field in turn is set to spaces, which counts as empty, and then restored so the
        // next field is tested alone.
        for (int field : new int[]{R.id.name_edit, R.id.phone_edit, R.id.address_edit}) {
            String before = text(mScreen, field);
            typeIn(mScreen, field, "  ");
            // Reset so the check sees only this save's toast.
            ShadowToast.reset();
            save();
            assertEquals(mScreen.getString(R.string.please_input_complete), ShadowToast.getTextOfLatestToast());
            typeIn(mScreen, field, before);
        }
        ShadowToast.reset();
        save(); // unchanged: nothing is sent and nothing said
        // No toast and no finish show that nothing was sent.
        assertEquals(0, ShadowToast.shownToastCount());
        assertFalse(mScreen.isFinishing());

        // the name stops at 30 characters, and a full field shows the limit and blocks saving
        typeIn(mScreen, R.id.name_edit, "abcdefghijabcdefghijabcdefghijXYZ");
        // 33 characters typed, three blocks of 10 plus "XYZ", so only the first 30 are kept.
        assertEquals(30, text(mScreen, R.id.name_edit).length());
        assertEquals("Limit: 30 characters", text(mScreen, R.id.name_limit_text));
        assertTrue(shown(mScreen, R.id.name_limit_text));
        save();
        // A full name field blocks saving: no toast, and the server still holds the loaded
        // address.
        assertEquals(0, ShadowToast.shownToastCount());
        assertEquals("Mia Chen|13900001111|12 Garden Road", address(mRowId));
        typeIn(mScreen, R.id.name_edit, "Mia Chen-Li");
        // An 11-character name is under the limit, so the notice hides and saving goes through.
        assertFalse(shown(mScreen, R.id.name_limit_text));
        save();
        assertEquals("Mia Chen-Li|13900001111|12 Garden Road", address(mRowId));
    }
}
