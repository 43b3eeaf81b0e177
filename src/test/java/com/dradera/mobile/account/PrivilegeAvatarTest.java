package com.dradera.mobile.account;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.provider.MediaStore;
import android.widget.TextView;

import com.dradera.mobile.R;
import com.dradera.mobile.act.ACT_ClipImage;
import com.dradera.mobile.act.ACT_MyPrivilege;
import com.dradera.mobile.act.ACT_MySettingTouXiang;
import com.dradera.mobile.core.utils.JsonUtil;
import com.dradera.mobile.response.UserInfoRps;
import com.yanzhenjie.permission.PermissionActivity;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowActivity;

import java.awt.image.BufferedImage;
import java.io.File;
import java.util.List;

import javax.imageio.ImageIO;

/** The privilege page shows the member's level; a picked photo is clipped and uploaded as the avatar. */
public class PrivilegeAvatarTest extends AccountTestBase {

    @Test
    public void privilegeShowsNameAndGrowth() {
        UserInfoRps user = JsonUtil.fromJson3(stub.data().get("user").toString(), UserInfoRps.class);
        Intent intent = new Intent(app, ACT_MyPrivilege.class).putExtra("intent_data", user);
        ACT_MyPrivilege privilege = Robolectric.buildActivity(ACT_MyPrivilege.class, intent).setup().get();
        assertEquals("小明", ((TextView) privilege.findViewById(R.id.tv_name)).getText().toString());
        // The progress text joins two growth values of that user with a slash.
        assertEquals("320/500", ((TextView) privilege.findViewById(R.id.tv_progress)).getText().toString());
    }

    @Test
    public void avatarOpensBeforeUserInfoHasLoaded() {
        // the mine tab opens the page without user info while that is still loading
        ACT_MyPrivilege privilege = Robolectric.buildActivity(ACT_MyPrivilege.class, new Intent(app, ACT_MyPrivilege.class)).setup().get();
        privilege.findViewById(R.id.civ_avatar).performClick();
        assertEquals(ACT_MySettingTouXiang.class.getName(), shadowOf(privilege).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void avatarPageAsksForTheCamera() {
        signIn();
        ACT_MySettingTouXiang avatar = Robolectric.buildActivity(ACT_MySettingTouXiang.class).setup().get();
        // Without the camera permission granted, the page's start routes through the permission
        // library's own activity, with the camera as the first permission asked.
        Intent ask = shadowOf(avatar).getNextStartedActivity(); // the permission library's request screen
        assertEquals(PermissionActivity.class.getName(), ask.getComponent().getClassName());
        assertEquals(Manifest.permission.CAMERA, ask.getStringArrayExtra("KEY_INPUT_PERMISSIONS")[0]);
    }

    @Test
    public void photoTakenWhileThePageWasRebuiltIsClipped() {
        signIn();
        ActivityController<ACT_MySettingTouXiang> page = Robolectric.buildActivity(ACT_MySettingTouXiang.class).setup();
        page.get().findViewById(R.id.bt_pg).performClick();
        // The recorded camera request carries the output Uri where the photo is to be written; the
        // test keeps it to compare later.
        Uri photo = shadowOf(page.get()).getNextStartedActivityForResult().intent.getParcelableExtra(MediaStore.EXTRA_OUTPUT);
        // recreate destroys this instance and builds a new one; page.get() now returns the new
        // one, which must still know where the photo went.
        page.recreate(); // the system let the page go while the camera was open
        // The result comes with request code 9163 and a null data intent, so the rebuilt page has
        // to find the photo without help from the result.
        shadowOf(page.get()).callOnActivityResult(9163, Activity.RESULT_OK, null);
        Intent clip = shadowOf(page.get()).getNextStartedActivityForResult().intent;
        assertEquals(ACT_ClipImage.class.getName(), clip.getComponent().getClassName());
        // The clip screen gets a file path, not the Uri, so only the file name is compared with
        // the Uri's last segment.
        assertTrue(clip.getStringExtra("image_path").endsWith("/" + photo.getLastPathSegment()));
    }

    @Test
    public void pickedPhotoIsClippedAndUploaded() throws Exception {
        signIn();
        File photo = new File(app.getCacheDir(), "photo.png");
        // A real 400x300 PNG is written with ImageIO, which the test JVM provides, so the clip
        // screen has an actual image to decode.
        ImageIO.write(new BufferedImage(400, 300, BufferedImage.TYPE_INT_RGB), "png", photo);
        List<Intent> updates = recordBroadcasts("com.dradera.mobile.ACTION_UPDATE_USER_INFO");

        ACT_MySettingTouXiang avatar = Robolectric.buildActivity(ACT_MySettingTouXiang.class).setup().get();
        ShadowActivity shadow = shadowOf(avatar);
        avatar.findViewById(R.id.bt_select_picture).performClick();
        Intent gallery = shadow.getNextStartedActivityForResult().intent;
        // receiveResult pairs the recorded gallery intent with its request code and returns a file
        // Uri as the picked image.
        shadow.receiveResult(gallery, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(photo)));

        Intent clipIntent = shadow.getNextStartedActivityForResult().intent;
        assertEquals(ACT_ClipImage.class.getName(), clipIntent.getComponent().getClassName());
        ACT_ClipImage clip = Robolectric.buildActivity(ACT_ClipImage.class, clipIntent).setup().get();
        clip.findViewById(R.id.btn_confrm).performClick();
        // 100 is the result code the clip screen finishes with on confirm; it is passed back with
        // its result intent, as the system would do.
        assertEquals(100, shadowOf(clip).getResultCode());
        shadow.receiveResult(clipIntent, 100, shadowOf(clip).getResultIntent());

        await(() -> !updates.isEmpty());
        String fileUri = updates.get(0).getStringExtra("intent_data");
        assertTrue(fileUri, fileUri.startsWith(stub.baseUrl() + "files/avatar/") && fileUri.endsWith("Avatar_1001.jpg"));
        assertEquals(fileUri, stub.data().getAsJsonObject("user").get("Avatar").getAsString());
    }
}
