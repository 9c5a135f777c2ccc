/*
 * Drives the app under Robolectric against a local test server, logged in as 1001, while account
 * 1002 changes data through the server's HTTP API. Each change is checked on the screens that show
 * it: a new group, then its rename and added member, then 1002's rename, a photo 1001 picks and
 * uploads, and a photo 1002 uploads. Checks poll through waitFor, which runs the main looper in
 * 250 ms steps, so posted and delayed UI refreshes happen between checks. The steps depend on
 * their order: the group id from creation is reused by later requests, and the contact fetched for
 * the rename is also the one watched for the photo.
 */
package cn.com.dormetra.ui.activity;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.GradientDrawable;
import android.net.Uri;
import android.os.Environment;
import android.os.Looper;
import android.view.View;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import cn.com.dormetra.phonecall.R;
import cn.com.dormetra.stubserver.PlatformServer;

import com.telvilix.mhsdk.MHCore;
import com.telvilix.mhsdk.contact.ContactPhotoHelper;
import com.telvilix.mhsdk.contact.MHIContact;
import com.telvilix.mhsdk.contact.MHWatch4Contact;
import com.telvilix.mhsdk.group.MHIGroup;
import com.telvilix.mhsdk.watch.MHThreadModeEnum;
import com.telvilix.mhsdk.watch.MHWatchableObject;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowEnvironment;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.net.URL;
import java.time.Duration;
import java.util.concurrent.Callable;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * Changes that another user makes reach me as pushes over the push connection: logged in as 1001,
 * with 1002 acting through the server stand-in's HTTP API. A head that one of us picks is uploaded
 * and shown to the other.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class PushedChangesTest {

    private PlatformServer server;

    /**
     * Runs after the test so that the server started in it does not outlive it.
     */
    @After
    public void stopServer() throws Exception {
        server.stop();
    }

    @Test
    public void groupCreatedContactRenamedAndHeadsPickedShow() throws Exception {
        server = LoginActivityTest.startServerForApp();
        LoginActivityTest.logIn(server);
        assertTrue(LoginActivityTest.waitFor(() -> MHCore.getInstance().getLoginService().isLoggedIn()));
        // Pushes from 1002 can reach this client only once 1001 is online on the push side, so
        // this is awaited as well as the login.
        assertTrue(LoginActivityTest.waitFor(() -> server.getPush().isOnline(1001)));
        // Acts as account 1002 through the server's HTTP API, with post and put calls.
        SecondAccount lihua = new SecondAccount(server, 1002, "13800000002");

        // 1002 creates a group with me: the group list (群组) shows it
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().visible().get();
        main.findViewById(2).performClick();
        ListView groups = (ListView) main.findViewById(R.id.lv_group);
        // Only 1001 and 1003 are listed, but the wait below expects a member count of 3: the
        // creator plus the two listed members. The returned groupid is kept for the later rename
        // and add requests.
        String id = lihua.post("/group/create/group",
                "{\"name\":\"周末讨论组\",\"members\":[{\"id\":\"1001\"},{\"id\":\"1003\"}]}").get("groupid").getAsString();
        // Scans the adapter's items, not the drawn rows, because the group appears only after its
        // push is handled and the list reloads.
        assertTrue(waitFor(() -> {
            for (int i = 0; i < groups.getCount(); i++) {
                // the first row is the group list's "+ 创建团队" header
                Object group = groups.getItemAtPosition(i);
                // The instanceof check skips the header row and any other non-group items.
                if (group instanceof MHIGroup && "周末讨论组".equals(((MHIGroup) group).getName())
                        && ((MHIGroup) group).getMemberCount() == 3) {
                    return true;
                }
            }
            return false;
        }));

        // 1002 renames the group and adds 1004: its row, in view, shows the new name and count
        for (int i = 0; i < groups.getCount(); i++) {
            if (groups.getItemAtPosition(i) instanceof MHIGroup && id.equals(((MHIGroup) groups.getItemAtPosition(i)).getId())) {
                groups.setSelection(i);
            }
        }
        // Lets the selection lay out before the changes are pushed.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(250));
        lihua.post("/group/mod/group", "{\"groupid\":\"" + id + "\",\"name\":\"周日讨论组\"}");
        // Two separate changes are made; the expected row text has the new name and the member
        // count in parentheses, 3 + 1 = 4, so the wait passes only once both have been applied.
        lihua.post("/group/add/members", "{\"groupid\":\"" + id + "\",\"members\":[{\"id\":\"1004\"}]}");
        assertTrue(waitFor(() -> {
            // Reads the drawn child rows, so this passes only after the visible row has been
            // rebound, not merely after the data changed.
            for (int i = 0; i < groups.getChildCount(); i++) {
                if (groups.getChildAt(i) instanceof TextView
                        && "周日讨论组(4)".equals(((TextView) groups.getChildAt(i)).getText().toString())) {
                    return true;
                }
            }
            return false;
        }));

        // 1002 renames itself: its detail shows the new name
        MHIContact contact = MHCore.getInstance().getContactService().getContactWithTimeout(1002, 5000);
        assertEquals("李华", contact.getDisplayName());
        lihua.post("/contact/user/mod", "{\"id\":\"1002\",\"user\":{\"nickName\":\"李华(出差)\"}}");
        // The contact object fetched earlier shows the new name, so the push updates that object
        // in place.
        assertTrue(waitFor(() -> "李华(出差)".equals(contact.getDisplayName())));
        Intent detail = new Intent(RuntimeEnvironment.getApplication(), ContactDetailActivity.class)
                .putExtra("contact_id", 1002L);
        ContactDetailActivity screen = Robolectric.buildActivity(ContactDetailActivity.class, detail).setup().get();
        assertEquals("李华(出差)", ((TextView) screen.findViewById(R.id.tv_contact_name)).getText().toString());
        // The detail screen shows a drawable even before 1002 has picked a photo.
        assertNotNull(((ImageView) screen.findViewById(R.id.iv_contact_photo)).getDrawable());

        // 我的 → my head → 我的信息 → the head → 从相册选择 a red picture: the stand-in holds it
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
        // A 300×240 red PNG is placed in the cache directory, to be returned as the picture picked
        // from the album.
        File picked = new File(RuntimeEnvironment.getApplication().getCacheDir(), "picked.png");
        try (FileOutputStream out = new FileOutputStream(picked)) {
            out.write(png(Color.RED));
        }
        main.findViewById(4).performClick();
        main.findViewById(R.id.layout_avatar).performClick();
        // MyInfoActivity is built from the intent that the avatar click started from the main
        // screen.
        MyInfoActivity myInfo = Robolectric.buildActivity(MyInfoActivity.class, shadowOf(main).getNextStartedActivity())
                .setup().visible().get();
        myInfo.findViewById(R.id.iv_avatar).performClick();
        // Chooses the dialog's second item, at index 1.
        shadowOf(ShadowAlertDialog.getLatestAlertDialog()).clickOnItem(1);
        // MyInfoActivity starts the picker for a result; that intent is used to build
        // PickAndCropPhotoActivity, and it is later answered in step 144.
        Intent crop = shadowOf(myInfo).getNextStartedActivityForResult().intent;
        PickAndCropPhotoActivity picker = Robolectric.buildActivity(PickAndCropPhotoActivity.class, crop).setup().get();
        // Answers the activity the picker started with RESULT_OK and the Uri of the red file.
        shadowOf(picker).receiveResult(shadowOf(picker).getNextStartedActivity(), Activity.RESULT_OK,
                new Intent().setData(Uri.fromFile(picked)));
        // The picker must have finished with RESULT_OK before MyInfoActivity gets its result, with
        // null data, which leads to the upload.
        assertEquals(Activity.RESULT_OK, shadowOf(picker).getResultCode());
        shadowOf(myInfo).receiveResult(crop, Activity.RESULT_OK, null);
        // photoOnServer returns 0 while the server has no photo, so polling continues until then.
        // A red channel above 200 accepts the red image once decoded.
        assertTrue(waitFor(() -> Color.red(photoOnServer(1001)) > 200));

        // 1002 picks a blue head: after the icon push its detail shows the photo fetched, and a
        // watcher of the contact, told of the new photo as it happens, reads it
        final Bitmap[] announced = new Bitmap[1];
        // Reads the photo through ContactPhotoHelper inside the callback, so it checks that the
        // photo can already be loaded when the event arrives.
        MHWatch4Contact.ContactWatcher photoWatcher = new MHWatch4Contact.SimpleContactWatcher() {
            @Override
            public void onContactPhotoSet(MHIContact entity, MHWatch4Contact.EVENT_CONTACT_PHOTO_SET event) {
                BitmapDrawable photo = ContactPhotoHelper.forContact(entity).loadPhoto(false, null, null);
                announced[0] = photo == null ? null : photo.getBitmap();
            }
        };
        ((MHWatchableObject) contact).getWatchInfo().addWatcherWithMode(photoWatcher, MHThreadModeEnum.POSTING, 0L);
        // Uploads a blue PNG as 1002's photo; 1001 learns of it through the icon push.
        lihua.put("/photo/1002", png(Color.BLUE));
        File fetched = new File(RuntimeEnvironment.getApplication().getExternalFilesDir(null), "contact_photo/1002.png");
        // The photo fetched after the push is stored under the external files directory as
        // contact_photo/1002.png.
        assertTrue(waitFor(fetched::exists));
        assertTrue(waitFor(() -> {
            // Builds a fresh detail screen on each poll, so each check reads the photo as loaded
            // when the screen is created.
            Drawable photo = ((ImageView) Robolectric.buildActivity(ContactDetailActivity.class, detail).setup().get()
                    .findViewById(R.id.iv_contact_photo)).getDrawable();
            // Pixel (100, 100) lies inside the 300×240 image; an exact match works because PNG is
            // lossless.
            return photo instanceof BitmapDrawable && ((BitmapDrawable) photo).getBitmap().getPixel(100, 100) == Color.BLUE;
        }));
        assertTrue(waitFor(() -> announced[0] != null && announced[0].getPixel(100, 100) == Color.BLUE));
        // Removes the watcher so it does not outlive this step.
        contact.removeWatcher(photoWatcher);

        // 群组成员: 1003 has no photo; its row, made from 1002's row as the list reuses rows, shows default_head
        ListView members = Robolectric.buildActivity(GroupInfoActivity.class, new Intent(RuntimeEnvironment.getApplication(),
                GroupInfoActivity.class).putExtra("group", id)).setup().get().findViewById(R.id.lv_list);
        int lihuaRow = 0;
        int wangjingRow = 0;
        for (int i = 0; i < members.getCount(); i++) {
            // the list has a letter row before each letter's members
            long member = members.getItemAtPosition(i) instanceof MHIContact ? ((MHIContact) members.getItemAtPosition(i)).getId() : 0;
            lihuaRow = member == 1002 ? i : lihuaRow;
            wangjingRow = member == 1003 ? i : wangjingRow;
        }
        // A null convertView makes the adapter build a new row for 1002, which shows its photo as
        // a BitmapDrawable.
        View row = members.getAdapter().getView(lihuaRow, null, members);
        assertTrue(((ImageView) row.findViewById(R.id.contact_icon)).getDrawable() instanceof BitmapDrawable);
        // Passes 1002's row back as convertView for 1003, as ListView does when it recycles a row,
        // so the adapter must replace the old photo.
        members.getAdapter().getView(wangjingRow, row, members);
        // Idles for one second, so any asynchronous load of 1002's photo that is still running
        // would land on the reused row before the check.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        // 1003 has no photo, so the reused row must show the default head, a GradientDrawable, and
        // not 1002's bitmap.
        assertTrue(((ImageView) row.findViewById(R.id.contact_icon)).getDrawable() instanceof GradientDrawable);
    }

    /**
     * Fills a 300×240 ARGB_8888 bitmap with one colour and encodes it as PNG. The quality value of
     * 100 is ignored for PNG, which is lossless.
     */
    private static byte[] png(int color) {
        Bitmap bitmap = Bitmap.createBitmap(300, 240, Bitmap.Config.ARGB_8888);
        bitmap.eraseColor(color);
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        return out.toByteArray();
    }

    /**
     * The middle pixel of the account's photo as the stand-in serves it, 0 while it has none.
     */
    private int photoOnServer(long id) throws Exception {
        // HttpURLConnection throws FileNotFoundException on a 404, which is what photoOnServer
        // turns into 0 while no photo is stored.
        try (InputStream in = new URL("http://127.0.0.1:" + server.getHttpPort() + "/photo/" + id).openStream()) {
            Bitmap photo = BitmapFactory.decodeStream(in);
            // Samples the centre pixel, which for the 300×240 images here is (150, 120).
            return photo.getPixel(photo.getWidth() / 2, photo.getHeight() / 2);
        } catch (FileNotFoundException e) {
            return 0;
        }
    }

    /**
     * Waits with the main thread running as on a device (its delayed refreshes included).
     */
    private static boolean waitFor(Callable<Boolean> condition) throws Exception {
        // Each attempt first idles the main looper for 250 ms and then evaluates the condition,
        // inside LoginActivityTest's own polling.
        return LoginActivityTest.waitFor(() -> {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(250));
            return condition.call();
        });
    }
}
