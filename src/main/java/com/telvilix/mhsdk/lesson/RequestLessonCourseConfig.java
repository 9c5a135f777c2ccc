/*
 * Asks for course-configuration templates by id and maps the nested reply with Gson. The
 * constructor stores the id list. makeParams only writes jObj when that list has entries.
 * SuccessRsp gives each returned CourseConfig one Configs block. Each style in that block has the
 * same comment/items/value/name fields and an Items type of its own, whose keys name the choices
 * that style offers.
 */
package com.telvilix.mhsdk.lesson;

import com.google.gson.JsonObject;
import com.google.gson.annotations.SerializedName;
import com.telvilix.mhsdk.network.http.CallbackX;
import com.telvilix.mhsdk.network.http.RequestByJson;

import java.util.List;

public class RequestLessonCourseConfig extends RequestByJson{
    @SerializedName("templateId")
    List<Integer> templateId;
    /**
     * Stores the caller's list as given and types the callback so its success payload is a
     * SuccessRsp.
     */
    RequestLessonCourseConfig(List templateId, CallbackX<SuccessRsp, ?> ICallback) {
        super(ICallback);
        this.templateId = templateId;
    }

    /**
     * Returns false, without touching jObj, when templateId is null or empty. For example, a list
     * of [3, 7] passes the check and jObj is handed to makeThisAsJson, while an empty list returns
     * false.
     */
    @Override
    public boolean makeParams(JsonObject jObj) {
        if(templateId!=null&&templateId.size()>0) {
            makeThisAsJson(jObj);
            return true;
        }
        return false;
    }
    @Override
    public String getName() {
        return "mhcourse.confer.config.template.query.by.id";
    }

    @Override
    public String getUrlPath() {
        return "/mhcourse/confer/config/template/query/by/id";
    }

    /**
     * ret and msg are read as the plain top-level fields, and the "data" array becomes
     * courseConfigList.
     */
    public static class SuccessRsp {

        @SerializedName("ret")
        public int ret;
        @SerializedName("msg")
        public String msg;
        @SerializedName("data")
        public List<CourseConfig> courseConfigList;

        /**
         * configs is one object rather than a list, so each template carries a single set of style
         * blocks.
         */
        public static class CourseConfig {
            @SerializedName("templateType")
            public int templateType;
            @SerializedName("id")
            public int id;
            @SerializedName("shared")
            public String shared;
            @SerializedName("configs")
            public Configs configs;

        }

        /**
         * Each JSON key maps to its own class. Gson leaves a field null when its key is absent, so
         * readers must null-check each style before use.
         */
        public static class Configs {
            @SerializedName("cover")
            public Cover cover;
            @SerializedName("liveStyle")
            public LiveStyle liveStyle;
            @SerializedName("speakStyle")
            public SpeakStyle speakStyle;
            @SerializedName("recordStyle")
            public RecordStyle recordStyle;
            @SerializedName("classStyle")
            public ClassStyle classStyle;
            @SerializedName("followTracker2Conf")
            public FollowTracker2Conf followTracker2Conf;
            @SerializedName("guideStyle")
            public GuideStyle guideStyle;
            @SerializedName("recordStoreLoc")
            public RecordStoreLoc recordStoreLoc;
            /**
             * The JSON key is "recordResolution", while the field and class add "Style", so a
             * search by field name will not match the wire key.
             */
            @SerializedName("recordResolution")
            public RecordResolutionStyle recordResolutionStyle;

        }

        /**
         * Unlike the other styles, Cover has an empty Items class.
         */
        public static class Cover {

            @SerializedName("comment")
            public String comment;
            @SerializedName("items")
            public Items items;
            @SerializedName("value")
            public String value;
            @SerializedName("name")
            public String name;

            /**
             * This class has no fields, so Gson drops any keys under cover.items and the object
             * only records that items was present.
             */
            public static class Items {
            }
        }

        /**
         * Same four fields as the other styles; its items can hold only a "manual" entry.
         */
        public static class LiveStyle {

            @SerializedName("comment")
            public String comment;
            @SerializedName("items")
            public Items items;
            @SerializedName("value")
            public String value;
            @SerializedName("name")
            public String name;

            /**
             * Only the "manual" key is mapped, so any other choice the server sends under items is
             * ignored.
             */
            public static class Items {

                @SerializedName("manual")
                public LiveManualBean liveManualBean;

                public static class LiveManualBean {
                    @SerializedName("desc")
                    public String desc;
                }
            }
        }

        /**
         * Items maps two choices, "control" and "free", and each carries only a desc string.
         */
        public static class SpeakStyle {

            @SerializedName("comment")
            public String comment;
            @SerializedName("items")
            public Items items;
            @SerializedName("value")
            public String value;
            @SerializedName("name")
            public String name;

            public static class Items {

                @SerializedName("control")
                public Control control;

                @SerializedName("free")
                public Free free;

                public static class Control {
                    @SerializedName("desc")
                    public String desc;
                }

                public static class Free {
                    @SerializedName("desc")
                    public String desc;
                }
            }
        }

        /**
         * Items maps "manual" and "auto", and each carries only a desc string.
         */
        public static class RecordStyle {

            @SerializedName("comment")
            public String comment;
            @SerializedName("items")
            public Items items;
            @SerializedName("value")
            public String value;
            @SerializedName("name")
            public String name;

            public static class Items {

                @SerializedName("manual")
                public ManualBean manualBean;

                @SerializedName("auto")
                public AutoBean autoBean;

                public static class ManualBean {
                    @SerializedName("desc")
                    public String desc;
                }

                public static class AutoBean {
                    @SerializedName("desc")
                    public String desc;
                }
            }
        }

        /**
         * Like LiveStyle, its items can hold only a "manual" entry.
         */
        public static class ClassStyle {

            @SerializedName("comment")
            public String comment;
            @SerializedName("items")
            public Items items;
            @SerializedName("value")
            public String value;
            @SerializedName("name")
            public String name;

            public static class Items {

                @SerializedName("manual")
                public ClassManualBean classManualBean;

                public static class ClassManualBean {
                    @SerializedName("desc")
                    public String desc;
                }
            }
        }

        /**
         * Items maps the choices "false" and "true".
         */
        public static class FollowTracker2Conf {

            @SerializedName("comment")
            public String comment;
            @SerializedName("items")
            public Items items;
            @SerializedName("value")
            public String value;
            @SerializedName("name")
            public String name;

            public static class Items {

                /**
                 * "false" and "true" are Java keywords and cannot be field names, so
                 * SerializedName binds them to falseBean and trueBean.
                 */
                @SerializedName("false")
                public FalseBean falseBean;

                @SerializedName("true")
                public TrueBean trueBean;

                public static class FalseBean {
                    @SerializedName("desc")
                    public String desc;
                }

                public static class TrueBean {
                    @SerializedName("desc")
                    public String desc;
                }
            }
        }

        /**
         * Items maps "auto" and "manual"; note the reverse order compared with RecordStyle, though
         * the order has no effect on Gson.
         */
        public static class GuideStyle {

            @SerializedName("comment")
            public String comment;
            @SerializedName("items")
            public Items items;
            @SerializedName("value")
            public String value;
            @SerializedName("name")
            public String name;

            public static class Items {

                @SerializedName("auto")
                public GuideAutoBean guideAutoBean;

                @SerializedName("manual")
                public GuideManualBean guideManualBean;

                public static class GuideAutoBean {
                    @SerializedName("desc")
                    public String desc;
                }

                public static class GuideManualBean {
                    @SerializedName("desc")
                    public String desc;
                }
            }
        }

        /**
         * The items keys are upper case.
         */
        public static class RecordStoreLoc {

            @SerializedName("comment")
            public String comment;
            @SerializedName("items")
            public Items items;
            @SerializedName("value")
            public String value;
            @SerializedName("name")
            public String name;

            public static class Items {

                /**
                 * Gson matches keys case-sensitively, so "LIVE", "LOCAL" and "NFS" must arrive
                 * exactly in upper case, or the beans stay null.
                 */
                @SerializedName("LIVE")
                public LiveBean liveBean;

                @SerializedName("LOCAL")
                public LocalBean localBean;

                @SerializedName("NFS")
                public NfsBean nfsBean;

                public static class LiveBean {
                    @SerializedName("desc")
                    public String desc;
                }

                public static class LocalBean {
                    @SerializedName("desc")
                    public String desc;
                }

                public static class NfsBean {
                    @SerializedName("desc")
                    public String desc;
                }
            }
        }

        /**
         * Items maps the two resolution keys "FHD" and "HD", and each carries only a desc string.
         */
        public static class RecordResolutionStyle {

            @SerializedName("comment")
            public String comment;
            @SerializedName("items")
            public Items items;
            @SerializedName("value")
            public String value;
            @SerializedName("name")
            public String name;

            public static class Items {

                @SerializedName("FHD")
                public RecordResolutionFHD recordResolutionFHD;

                @SerializedName("HD")
                public RecordResolutionHD recordResolutionHD;

                public static class RecordResolutionFHD {
                    @SerializedName("desc")
                    public String desc;
                }

                public static class RecordResolutionHD {
                    @SerializedName("desc")
                    public String desc;
                }
            }
        }
    }



}
