/*
 * Loads one contact's avatar. Each loader built here pairs the platform URL for the contact id
 * with a local file path and asks for a 200 by 200 image. The plain loadPhoto returns any image
 * already at hand and reports later ones through the callback. The ImageView variant wraps it with
 * a default image and a tag check. refresh loads with the caller's save flag and tells the
 * contact's watchers once a load is complete.
 */
package com.telvilix.mhsdk.contact;

import android.content.Context;
import android.graphics.drawable.BitmapDrawable;
import android.support.annotation.Nullable;
import android.widget.ImageView;

import com.telvilix.mhsdk.R;
import com.telvilix.mhsdk.config.MHServerHosts;
import com.telvilix.mhsdk.util.AsyncImageLoader;
import com.telvilix.mhsdk.util.SundryUtil;

/**
 * 联系人头像: 保存在应用文件目录下的 contact_photo/&lt;id&gt;.png, 没有时经 AsyncImageLoader 从平台下载
 */
public class ContactPhotoHelper {
    /**
     * Both dimensions passed to AsyncImageLoader for every load.
     */
    private static final int PHOTO_SIZE = 200;

    private final MHIContact contact;

    private ContactPhotoHelper(MHIContact contact) {
        this.contact = contact;
    }

    public static ContactPhotoHelper forContact(MHIContact contact) {
        return new ContactPhotoHelper(contact);
    }

    static String getPhotoPath(long id) {
        // e.g. id 42 gives the files dir path followed by contact_photo/42.png; no separator is
        // added after getFilesDirPath's result here.
        return SundryUtil.getFilesDirPath(true) + "contact_photo/" + id + ".png";
    }

    /**
     * 帐号头像在平台上的地址: 上传 (PUT) 和下载 (GET) 都用它
     */
    static String getPhotoUrl(long id) {
        return "http://" + MHServerHosts.getInstance().getWebHost() + "/photo/" + id;
    }

    private AsyncImageLoader createLoader(@Nullable Context context, @Nullable AsyncImageLoader.ImageCallback callback) {
        return new AsyncImageLoader(context, getPhotoUrl(contact.getId()), getPhotoPath(contact.getId()), PHOTO_SIZE, PHOTO_SIZE, callback);
    }

    /**
     * @return 已有的头像, 没有时为 null; 之后读到的头像经 callback 给出
     */
    @Nullable
    public BitmapDrawable loadPhoto(boolean forceDownload, @Nullable Context context, @Nullable AsyncImageLoader.ImageCallback callback) {
        // saveEnabled is passed as false here; only refresh lets the caller choose it.
        return createLoader(context, callback).loadDrawable(false, forceDownload);
    }

    /**
     * The view shows default_head until this contact's own photo is there; a photo that arrives after
     * the view was handed to another contact (a reused list row) is dropped.
     */
    public void loadPhoto(boolean forceDownload, final ImageView imageView) {
        // Boxed so the tag check in the callback compares Long values with equals.
        final Long id = contact.getId();
        // The tag marks which contact the view now belongs to; a later loadPhoto on the same view
        // overwrites it.
        imageView.setTag(R.id.contact_photo_id, id);
        imageView.setImageResource(R.drawable.default_head);
        loadPhoto(forceDownload, imageView.getContext(), new AsyncImageLoader.ImageCallback() {
            @Override
            public boolean onImageLoaded(BitmapDrawable bitmapDrawable, String imageUrl, boolean doCompletely) {
                // A photo is drawn only if the view still belongs to this contact; true is
                // returned either way.
                if (id.equals(imageView.getTag(R.id.contact_photo_id))) {
                    imageView.setImageDrawable(bitmapDrawable);
                }
                return true;
            }

            @Override
            public void onError(int errorCode) {
            }
        });
    }

    /**
     * 重新读入头像, 下载完成后通知联系人的观察者 (EVENT_CONTACT_PHOTO_SET)
     */
    public void refresh(boolean forceDownload, @Nullable Context context, boolean saveEnabled, @Nullable final AsyncImageLoader.ImageCallback callback) {
        createLoader(context, new AsyncImageLoader.ImageCallback() {
            @Override
            public boolean onImageLoaded(BitmapDrawable bitmapDrawable, String imageUrl, boolean doCompletely) {
                // Watchers are told only when doCompletely is true.
                if (doCompletely) {
                    ((MHContact) contact).dispatchEvent(new MHWatch4Contact.EVENT_CONTACT_PHOTO_SET());
                }
                // With no caller callback the result is true; otherwise the caller's return value
                // is passed on.
                return callback == null || callback.onImageLoaded(bitmapDrawable, imageUrl, doCompletely);
            }

            @Override
            public void onError(int errorCode) {
                if (callback != null) {
                    callback.onError(errorCode);
                }
            }
        }).loadDrawable(saveEnabled, forceDownload);
    }
}
