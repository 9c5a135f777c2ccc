/*
 * Holds the user-interface image and text settings as one shared preference group stored under
 * "UI_RESOURCE_SETTING". Each image setting is an inner MHDrawbleItem that registers itself in
 * drawableItems when it is built and turns a stored file path into a Bitmap on demand, going
 * through LruCacheManager first. The public final fields are the individual settings, all in the
 * "界面定制" group with an empty default. Field initializers run top to bottom, so both collections
 * exist before the first item is constructed.
 */
package com.telvilix.mhsdk.util;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.text.TextUtils;

import com.telvilix.mhsdk.config.MHDmItem;
import com.telvilix.mhsdk.config.MHPreference;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 存些图片文件路径引用等
 */
public class MHUIResourcePreference extends MHPreference {
    /**
     * Maps a resource key to an image file path on disk; getBitmap reads it only after a cache
     * miss.
     */
    private Map<String, String> resourcePaths = new HashMap<>();
    /**
     * Filled by the MHDrawbleItem constructor, in the same order as the item fields below; it must
     * stay declared above them, or the first item would call add on a null list during
     * construction.
     */
    private List<MHDrawbleItem> drawableItems = new ArrayList<>();
    /**
     * Private so the only instance is the one made by the holder class below.
     */
    private MHUIResourcePreference() {
        super("UI_RESOURCE_SETTING");
    }

    /**
     * Holder-class singleton: the JVM builds the instance the first time getInstance touches this
     * class, and class initialization makes that happen once even with several threads.
     */
    private static class SingletonInstance {
        private static final MHUIResourcePreference instance = new MHUIResourcePreference();
    }

    public static MHUIResourcePreference getInstance() {
        return SingletonInstance.instance;
    }

    /**
     * Non-static inner class, so each item is tied to the enclosing preference instance and shares
     * its resourcePaths and drawableItems.
     */
    public class MHDrawbleItem
            extends MHStringItem {
        private String resourceKey;

        MHDrawbleItem(String key, String group, String desc, String defaultValue) {
            // Passes the key, an empty second argument, and an image-type MHDmItem built from the
            // group, description, default value and the same key.
            super(key,
                    "",
                    MHDmItem.createImageItem(group, desc, defaultValue, key, null));
            // Registering here lets code that walks drawableItems reach every image item without
            // naming each field.
            drawableItems.add(this);
        }

        /**
         * Returns the decoded image for this item, or null when no path is recorded for it, the
         * path is empty, or decoding fails before anything is assigned.
         */
        public Bitmap getBitmap() {
            Bitmap bitmap = null;
            try {
                // The cache is keyed by the item object itself. While an entry for this item is
                // still cached, it is returned without reading resourcePaths, so a path changed
                // after the first decode does not take effect until that entry is gone.
                bitmap = LruCacheManager.getInstance().get(this);
                if (bitmap != null)
                    return bitmap;
                String path = resourcePaths.get(this.resourceKey);
                // A missing map entry gives null, and TextUtils.isEmpty treats null and "" the
                // same, so both cases stop here without touching the disk or the cache.
                if (TextUtils.isEmpty(path)) {
                    return null;
                }
                bitmap = BitmapFactory.decodeFile(path);
                // Stores the decoded result so the next call for this item is served from memory.
                LruCacheManager.getInstance().put(this, bitmap);
            } catch (Exception e) {
                // Any failure is only logged. The method then returns whatever bitmap was set
                // before the throw: null if the cache lookup or decode failed, or the decoded
                // image if only the cache put failed.
                e.printStackTrace();
            }
            return bitmap;
        }
    }

    /**
     * Each item below follows the same pattern: an upper-case key, and an instance initializer
     * that calls migrateDmKeyFrom with the lower-case spelling of that key. For example,
     * SPLASH_BACKGROUND pairs with splash_background.
     */
    public final MHDrawbleItem splashBackground = new MHDrawbleItem("SPLASH_BACKGROUND", "界面定制", "splash界面背景", "") {
        {
            migrateDmKeyFrom("splash_background");
        }
    };
    public final MHDrawbleItem logoPicture = new MHDrawbleItem("LOGO_PICTURE", "界面定制", "主界面logo", "") {
        {
            migrateDmKeyFrom("logo_picture");
        }
    };
    public final MHDrawbleItem launcherDownLineBackground = new MHDrawbleItem("LAUNCHER_DOWN_LINE_BACKGROUND", "界面定制", "主界面正下方横线", "") {
        {
            migrateDmKeyFrom("launcher_down_line_background");
        }
    };
    /**
     * Keys such as MEET_PICTURE_FOCUED are stored strings, so changing their spelling changes
     * which saved setting the item refers to.
     */
    public final MHDrawbleItem meetPictureFocused = new MHDrawbleItem("MEET_PICTURE_FOCUED", "界面定制", "主界面“会议”图块（选中时）", "") {
        {
            migrateDmKeyFrom("meet_picture_focued");
        }
    };
    public final MHDrawbleItem meetPictureUnfocused = new MHDrawbleItem("MEET_PICTURE_UNFOCUED", "界面定制", "主界面“会议”图块（未选中）", "") {
        {
            migrateDmKeyFrom("meet_picture_unfocued");
        }
    };
    public final MHDrawbleItem meetShadowPicture = new MHDrawbleItem("MEET_SHADOW_PICTURE", "界面定制", "主界面“会议”倒影", "") {
        {
            migrateDmKeyFrom("meet_shadow_picture");
        }
    };
    public final MHDrawbleItem contactPictureFocused = new MHDrawbleItem("CONTACT_PICTURE_FOCUED", "界面定制", "主界面“联系人”图块（选中时）", "") {
        {
            migrateDmKeyFrom("contact_picture_focued");
        }
    };
    public final MHDrawbleItem contactPictureUnfocused = new MHDrawbleItem("CONTACT_PICTURE_UNFOCUED", "界面定制", "主界面“联系人”图块（未选中）", "") {
        {
            migrateDmKeyFrom("contact_picture_unfocued");
        }
    };
    public final MHDrawbleItem meetGroupPictureFocused = new MHDrawbleItem("MEET_GROUP_PICTURE_FOCUED", "界面定制", "主界面“会议”图块（选中时）", "") {
        {
            migrateDmKeyFrom("meet_group_picture_focued");

        }
    };
    public final MHDrawbleItem meetGroupPictureUnfocused = new MHDrawbleItem("MEET_GROUP_PICTURE_UNFOCUED", "界面定制", "主界面“会议”图块（未选中）", "") {
        {
            migrateDmKeyFrom("meet_group_picture_unfocued");
        }
    };
    public final MHDrawbleItem appPictureFocused = new MHDrawbleItem("APP_PICTURE_FOCUED", "界面定制", "主界面“应用”图块（选中时）", "") {
        {
            migrateDmKeyFrom("app_picture_focued");
        }
    };
    public final MHDrawbleItem appPictureUnfocused = new MHDrawbleItem("APP_PICTURE_UNFOCUED", "界面定制", "主界面“应用”图块（未选中）", "") {
        {
            migrateDmKeyFrom("app_picture_unfocued");
        }
    };
    public final MHDrawbleItem confMemberBackground = new MHDrawbleItem("CONF_MEMBER_BACKGROUND", "界面定制", "会议界面与会成员背景", "") {
        {
            migrateDmKeyFrom("conf_member_background");
        }
    };
    public final MHDrawbleItem defaultContactHeadBackground = new MHDrawbleItem("DEFAULT_CONTACT_HEAD_BACKGROUND", "界面定制", "TV通讯录默认头像背景", "") {
        {
            migrateDmKeyFrom("default_contact_head_background");
        }
    };
    public final MHDrawbleItem defaultContactHeadBackgroundConf = new MHDrawbleItem("DEFAULT_CONTACT_HEAD_BACKGROUND_CONF", "界面定制", "TV通讯录默认头像背景（会议界面）", "") {
        {
            migrateDmKeyFrom("default_contact_head_background_conf");
        }
    };
    /**
     * A plain text setting rather than an image, using the five-argument MHStringItem form: key,
     * empty second argument, group, label and description.
     */
    public final MHStringItem titleTextDescript = new MHStringItem("TITLE_TEXT_DESCRIPT", "", "界面定制", "首页LOGO文字", "首页LOGO旁边的文字") {
        {
            migrateDmKeyFrom("title_text_descript");
        }
    };
    /**
     * Package-private, unlike the other settings. It lists three labelled choices for the meeting
     * alias: the empty string for the generic version, 课堂 for education and 诊室 for medical use.
     */
    final MHStringItem themeTextDescript = new MHStringItem("THEME_TEXT_DESCRIPT", "", "界面定制",
            "会议别名", "为不同行业定制会议的别名",
            MHDmItem.DmEnum.ofLabel("", "默认，通用版本"),
            MHDmItem.DmEnum.ofLabel("课堂", "用于教育行业"),
            MHDmItem.DmEnum.ofLabel("诊室", "用于医疗行业")
    ) {
        {
            migrateDmKeyFrom("theme_text_descript");
        }
    };

    /**
     * The items from here on are the education-layout tiles, each with focused and unfocused
     * images and, for some, a reflection image.
     */
    public final MHDrawbleItem lessonPictureFocused = new MHDrawbleItem("LESSON_PICTURE_FOCUSED", "界面定制", "教育主界面“上课”图块（选中时）", "") {
        {
            migrateDmKeyFrom("lesson_picture_focused");
        }
    };
    public final MHDrawbleItem lessonPictureUnfocused = new MHDrawbleItem("LESSON_PICTURE_UNFOCUSED", "界面定制", "教育主界面“上课”图块（未选中）", "") {
        {
            migrateDmKeyFrom("lesson_picture_unfocused");
        }
    };
    public final MHDrawbleItem lessonReflectionPicture = new MHDrawbleItem("LESSON_REFLECTION_PICTURE", "界面定制", "教育主界面“上课”图块倒影", "") {
        {
            migrateDmKeyFrom("lesson_reflection_picture");
        }
    };
    public final MHDrawbleItem lessonRecordPictureFocused = new MHDrawbleItem("LESSON_RECORD_PICTURE_FOCUSED", "界面定制", "教育主界面“课堂回顾”图块（选中时）", "") {
        {
            migrateDmKeyFrom("lesson_record_picture_focused");
        }
    };
    public final MHDrawbleItem lessonRecordPictureUnfocused = new MHDrawbleItem("LESSON_RECORD_PICTURE_UNFOCUSED", "界面定制", "教育主界面“课堂回顾”图块（未选中）", "") {
        {
            migrateDmKeyFrom("lesson_record_picture_unfocused");
        }
    };
    public final MHDrawbleItem boutiqueCoursePictureFocused = new MHDrawbleItem("BOUTIQUE_COURSE_PICTURE_FOCUSED", "界面定制", "教育主界面“精品课堂”图块（选中时）", "") {
        {
            migrateDmKeyFrom("boutique_course_picture_focused");
        }
    };
    public final MHDrawbleItem boutiqueCoursePictureUnfocused = new MHDrawbleItem("BOUTIQUE_COURSE_PICTURE_UNFOCUSED", "界面定制", "教育主界面“精品课堂”图块（未选中）", "") {
        {
            migrateDmKeyFrom("boutique_course_picture_unfocused");
        }
    };
    public final MHDrawbleItem homeSchoolPictureFocused = new MHDrawbleItem("HOME_SCHOOL_PICTURE_FOCUSED", "界面定制", "教育主界面“家校互动”图块（选中时）", "") {
        {
            migrateDmKeyFrom("home_school_picture_focused");
        }
    };
    public final MHDrawbleItem homeSchoolPictureUnfocused = new MHDrawbleItem("HOME_SCHOOL_PICTURE_UNFOCUSED", "界面定制", "教育主界面“家校互动”图块（未选中）", "") {
        {
            migrateDmKeyFrom("home_school_picture_unfocused");
        }
    };

    public final MHDrawbleItem tourLessonPictureFocused = new MHDrawbleItem("TOUR_LESSON_PICTURE_FOCUSED", "界面定制", "教育主界面“听课巡课”图块（选中时）", "") {
        {
            migrateDmKeyFrom("tour_lesson_picture_focused");
        }
    };
    public final MHDrawbleItem tourLessonPictureUnfocused = new MHDrawbleItem("TOUR_LESSON_PICTURE_UNFOCUSED", "界面定制", "教育主界面“听课巡课”图块（未选中）", "") {
        {
            migrateDmKeyFrom("tour_lesson_picture_unfocused");
        }
    };
    public final MHDrawbleItem tourLessonReflectionPicture = new MHDrawbleItem("TOUR_LESSON_REFLECTION_PICTURE", "界面定制", "教育主界面“听课巡课”图块倒影", "") {
        {
            migrateDmKeyFrom("tour_lesson_reflection_picture");
        }
    };

    public final MHDrawbleItem meetingPictureFocused = new MHDrawbleItem("MEETING_PICTURE_FOCUSED", "界面定制", "教育主界面“开会”图块（选中时）", "") {
        {
            migrateDmKeyFrom("meeting_picture_focused");
        }
    };
    public final MHDrawbleItem meetingPictureUnfocused = new MHDrawbleItem("MEETING_PICTURE_UNFOCUSED", "界面定制", "教育主界面“开会”图块（未选中）", "") {
        {
            migrateDmKeyFrom("meeting_picture_unfocused");
        }
    };

    /**
     * Last item declared, so it is also the last entry added to drawableItems.
     */
    public final MHDrawbleItem meetingReflectionPicture = new MHDrawbleItem("MEETING_REFLECTION_PICTURE", "界面定制", "教育主界面“开会”图块倒影", "") {
        {
            migrateDmKeyFrom("meeting_reflection_picture");
        }
    };
}
