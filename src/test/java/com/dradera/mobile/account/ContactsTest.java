package com.dradera.mobile.account;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.dradera.mobile.R;
import com.dradera.mobile.act.ACT_MyContacts;
import com.dradera.mobile.act.ACT_MyContactsA;
import com.dradera.mobile.net.UserApi;
import com.dradera.mobile.net.base.ResponseBean;
import com.dradera.mobile.net.base.SimpleResponseCallback;
import com.dradera.mobile.request.AddContactRqsV2;

import com.google.gson.JsonElement;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowDialog;

/** The contact list counts and deletes contacts; the add form checks the name. */
public class ContactsTest extends AccountTestBase {

    @Test
    public void listCountsAndLongPressDeletes() {
        signIn();
        // saved as the add form saves it: the chosen relationship's code (4, 父) and no text
        AddContactRqsV2 father = new AddContactRqsV2(app);
        father.cName = "钱七";
        father.relationship = 4;
        final boolean[] saved = new boolean[1];
        // saved is a one-element array so that the anonymous callback can set it; await polls it
        // while idling the main looper, where the answer arrives.
        UserApi.getInstance(app).addContact(new SimpleResponseCallback() {
            @Override
            public void onSuccess(ResponseBean bean) {
                saved[0] = true;
            }
        }, father, "api/my/contact/save");
        await(() -> saved[0]);
        ACT_MyContacts contacts = Robolectric.buildActivity(ACT_MyContacts.class).setup().get();
        final ListView list = contacts.getListView();
        final TextView title = contacts.findViewById(R.id.tv_title);
        // Both the adapter and the title fill asynchronously; with the added contact counted, the
        // title is expected to contain 3.
        await(() -> list.getAdapter() != null && list.getAdapter().getCount() > 0 && title.getText().toString().contains("3"));
        // The label is built from relationship code 4 alone, since no relationship text was saved,
        // and shown in full-width brackets after the name.
        assertNotNull(findText(list, "钱七（父）"));

        int row = list.getHeaderViewsCount();
        list.getOnItemLongClickListener().onItemLongClick(list, null, row, 0);
        // Two dialogs follow the long press: the first offers a single action and the second asks
        // for confirmation on its right button.
        ShadowDialog.getLatestDialog().findViewById(R.id.bt_only_one).performClick();
        ShadowDialog.getLatestDialog().findViewById(R.id.bt_right).performClick();
        // Going from 3 to a count ending in 2 shows that the list reloaded after exactly one
        // delete.
        await(() -> title.getText().toString().endsWith("2"));
        int left = 0;
        for (JsonElement c : stub.data().getAsJsonArray("contacts"))
            if (!c.getAsJsonObject().has("deleted")) left++;
        assertEquals(2, left);
    }

    @Test
    public void invalidNameShowsRowError() {
        signIn();
        Intent intent = new Intent(app, ACT_MyContactsA.class).putExtra("add_person", "add_person");
        ACT_MyContactsA add = Robolectric.buildActivity(ACT_MyContactsA.class, intent).setup().get();
        // The error is absent before saving, so its later presence is caused by the save click.
        assertNull(findText(add.findViewById(R.id.llwe_name), "姓名只能为2位以上汉字或英文字母"));
        ((EditText) add.findViewById(R.id.et_name)).setText("a1");
        add.findViewById(R.id.btn_save).performClick();
        assertNotNull(findText(add.findViewById(R.id.llwe_name), "姓名只能为2位以上汉字或英文字母"));
        assertTrue(!add.isFinishing());
    }
}
