/*
 * Defines named role layouts, each pairing a screen layout type with a list of roles, one per
 * window. arrange and buildStreams walk the roles in order and let each pick from a shared sink
 * list. The picking roles remove their member from the sink, so earlier roles choose first and a
 * member is not placed twice, except PPT, which leaves its member in place. fromKey maps a
 * scenario key to one of the predefined layouts, while LayoutSomeone and LayoutByType build
 * layouts for fixed members at run time.
 */
package cn.com.dormetra.director;

import android.support.annotation.Nullable;

import com.telvilix.mhsdk.conf.IMHConference;
import com.telvilix.mhsdk.conf.IMHParticipant;
import com.telvilix.mhsdk.conf.MHStreamDescription;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/**
 * A layout type whose windows are filled by roles (lecturer, roll-called member, PPT ...) rather
 * than by the order of the member list. The key names the layout in a scenario's JSON, e.g.
 * [{"LayoutLecturer": 60}, {"LayoutPPT": 15}].
 */
public class ConfLayoutWithRole {
    /**
     * TILE_1 with one role puts the lecturer alone on the whole screen.
     */
    public static final ConfLayoutWithRole LECTURER = new ConfLayoutWithRole("LayoutLecturer",
            IMHConference.LayoutType.TILE_1, ConfLayoutRole.LECTURER);
    /**
     * PPT comes first and does not remove its member from the sink, so LECTURER, picked second,
     * can still take the same presenter for the camera window.
     */
    public static final ConfLayoutWithRole PIP_PPT_LECTURER = new ConfLayoutWithRole("LayoutPipPptLecturer",
            IMHConference.LayoutType.PIP_2, ConfLayoutRole.PPT, ConfLayoutRole.LECTURER);
    public static final ConfLayoutWithRole PPT_TAKE_ATTENDANCE = new ConfLayoutWithRole("LayoutPptTakeAttendance",
            IMHConference.LayoutType.PIP_2, ConfLayoutRole.PPT, ConfLayoutRole.TAKE_ATTENDANCE);
    public static final ConfLayoutWithRole TAKE_ATTENDANCE = new ConfLayoutWithRole("LayoutTakeAttendance",
            IMHConference.LayoutType.TILE_2, ConfLayoutRole.LECTURER, ConfLayoutRole.TAKE_ATTENDANCE);
    public static final ConfLayoutWithRole QUESTIONER = new ConfLayoutWithRole("LayoutQuestioner",
            IMHConference.LayoutType.TILE_2, ConfLayoutRole.LECTURER, ConfLayoutRole.QUESTIONER);
    public static final ConfLayoutWithRole TALKING_CLASSROOM = new ConfLayoutWithRole("LayoutTalkingClassroom",
            IMHConference.LayoutType.TILE_1, ConfLayoutRole.TAKE_ATTENDANCE);
    public static final ConfLayoutWithRole PPT = new ConfLayoutWithRole("LayoutPPT",
            IMHConference.LayoutType.TILE_1, ConfLayoutRole.PPT);
    public static final ConfLayoutWithRole PPT_WITH_ATTENDANCE = new ConfLayoutWithRole("LayoutPptWithAttendance",
            IMHConference.LayoutType.PIP_2, ConfLayoutRole.PPT, ConfLayoutRole.TAKE_ATTENDANCE);
    public static final ConfLayoutWithRole MAIN = new ConfLayoutWithRole("LayoutMain",
            IMHConference.LayoutType.TILE_1, ConfLayoutRole.MYSELF);
    public static final ConfLayoutWithRole MAIN_WITH_ATTENDANCE = new ConfLayoutWithRole("LayoutMainWithAttendance",
            IMHConference.LayoutType.PIP_2, ConfLayoutRole.MYSELF, ConfLayoutRole.TAKE_ATTENDANCE);
    /** 点名时：主讲与被点名者 */
    public static final ConfLayoutWithRole INSTANCE = new ConfLayoutWithRole("LayoutLecturerAttendance",
            IMHConference.LayoutType.TILE_2, ConfLayoutRole.LECTURER, ConfLayoutRole.TAKE_ATTENDANCE, ConfLayoutRole.NEXT,
            ConfLayoutRole.NEXT, ConfLayoutRole.NEXT, ConfLayoutRole.NEXT);
    /** 导播会议首次进入 */
    public static final ConfLayoutWithRole GUIDE_LAYOUT = new ConfLayoutWithRole("LayoutGuide",
            IMHConference.LayoutType.SURROUND_6, ConfLayoutRole.LECTURER, ConfLayoutRole.NEXT, ConfLayoutRole.NEXT,
            ConfLayoutRole.NEXT, ConfLayoutRole.NEXT, ConfLayoutRole.NEXT);
    /** 剧本的各页：主讲、之后依次是其余成员 */
    public static final ConfLayoutWithRole DEFAULT = new ConfLayoutWithRole("LayoutDefault",
            IMHConference.LayoutType.PIP_2, ConfLayoutRole.LECTURER, ConfLayoutRole.QUESTIONER);
    /**
     * Four windows: the lecturer, then the next three in-conference members left in the sink, in
     * list order.
     */
    public static final ConfLayoutWithRole SECOND = new ConfLayoutWithRole("LayoutSecond",
            IMHConference.LayoutType.GRID_2X2, ConfLayoutRole.LECTURER, ConfLayoutRole.NEXT, ConfLayoutRole.NEXT,
            ConfLayoutRole.NEXT);
    public static final ConfLayoutWithRole THIRD = new ConfLayoutWithRole("LayoutThird",
            IMHConference.LayoutType.SURROUND_6, ConfLayoutRole.LECTURER, ConfLayoutRole.NEXT, ConfLayoutRole.NEXT,
            ConfLayoutRole.NEXT, ConfLayoutRole.NEXT, ConfLayoutRole.NEXT);
    /**
     * No lecturer role here: all nine windows are filled by NEXT in sink order, and NEXT takes
     * only members that are in the conference.
     */
    public static final ConfLayoutWithRole LAST = new ConfLayoutWithRole("LayoutLast",
            IMHConference.LayoutType.GRID_3X3, ConfLayoutRole.NEXT, ConfLayoutRole.NEXT, ConfLayoutRole.NEXT,
            ConfLayoutRole.NEXT, ConfLayoutRole.NEXT, ConfLayoutRole.NEXT, ConfLayoutRole.NEXT, ConfLayoutRole.NEXT,
            ConfLayoutRole.NEXT);

    /**
     * Only layouts listed here can be found by fromKey; LayoutSomeone and LayoutByType are built
     * per use and cannot be looked up by key.
     */
    private static final ConfLayoutWithRole[] KEYED = {LECTURER, PIP_PPT_LECTURER, PPT_TAKE_ATTENDANCE,
            TAKE_ATTENDANCE, QUESTIONER, TALKING_CLASSROOM, PPT, PPT_WITH_ATTENDANCE, MAIN, MAIN_WITH_ATTENDANCE,
            INSTANCE, GUIDE_LAYOUT, DEFAULT, SECOND, THIRD, LAST};

    private final String key;
    private final IMHConference.LayoutType layoutType;
    /**
     * Protected and mutable so LayoutByType can add roles after the constructor runs.
     */
    protected final List<ConfLayoutRole> roles = new ArrayList<>();

    ConfLayoutWithRole(String key, IMHConference.LayoutType layoutType, ConfLayoutRole... roles) {
        this.key = key;
        this.layoutType = layoutType;
        // With no roles given, as LayoutByType starts, the list is empty and arrange returns an
        // empty list.
        this.roles.addAll(Arrays.asList(roles));
    }

    @Nullable
    public static ConfLayoutWithRole fromKey(String key) {
        for (ConfLayoutWithRole layout : KEYED) {
            // An exact, case-sensitive match; an unknown key or a null key gives null.
            if (layout.key.equals(key)) return layout;
        }
        return null;
    }

    public IMHConference.LayoutType getLayoutType() {
        return layoutType;
    }

    /**
     * One entry per role, in window order; a role without a member leaves null in its window.
     * The roles take their members out of sink.
     */
    public List<IMHParticipant> arrange(IMHConference conference, List<IMHParticipant> sink) {
        // The caller's sink is changed. For example, PIP_PPT_LECTURER with presenter and lecturer
        // P and sink [P, A]: PPT returns P and leaves it, LECTURER takes P, so the result is [P,
        // P] and the sink becomes [A].
        List<IMHParticipant> result = new ArrayList<>();
        for (ConfLayoutRole role : roles) {
            // Each role sees the sink as the roles before it left it.
            result.add(role.pick(conference, sink));
        }
        return result;
    }

    /**
     * The streams the roles ask for: PPT roles at PPT level, the first window HIGH, the others
     * LOW. Decoder views are bound later by the member views that show them.
     */
    public List<MHStreamDescription> buildStreams(IMHConference conference, List<IMHParticipant> sink) {
        List<MHStreamDescription> result = new ArrayList<>();
        for (ConfLayoutRole role : roles) {
            IMHParticipant participant = role.pick(conference, sink);
            // An empty window adds no stream, so the result can be shorter than the role list and
            // its indexes no longer match window positions.
            if (participant == null) continue;
            // HIGH goes to whichever non-PPT member is added first. In PIP_PPT_LECTURER the PPT
            // entry is added first, so the lecturer after it gets LOW. In DEFAULT with no lecturer
            // found, the questioner comes first and gets HIGH.
            MHStreamDescription.LevelEnum level = role.isPpt() ? MHStreamDescription.LevelEnum.PPT
                    : result.isEmpty() ? MHStreamDescription.LevelEnum.HIGH : MHStreamDescription.LevelEnum.LOW;
            result.add(new MHStreamDescription(participant, level, null));
        }
        return result;
    }

    @Override
    public String toString() {
        // Returns the key, so logs and string joins show the scenario name.
        return key;
    }

    /**
     * One member alone on the screen.
     */
    public static class LayoutSomeone extends ConfLayoutWithRole {
        public LayoutSomeone(IMHParticipant participant) {
            // Its one RoleSomeone returns the member even when the member is not in the sink or
            // not in the conference.
            super("LayoutSomeone", IMHConference.LayoutType.TILE_1, new ConfLayoutRole.RoleSomeone(participant));
        }
    }

    /**
     * The given members in the given order, in a layout of the given type.
     */
    public static class LayoutByType extends ConfLayoutWithRole {
        public LayoutByType(IMHConference.LayoutType layoutType, @Nullable List<IMHParticipant> members) {
            // Starts with no roles; one RoleSomeone per member follows, so window i shows the i-th
            // member of the list.
            super("LayoutByType", layoutType);
            // A null list gives a layout with no roles, which arranges to an empty list and asks
            // for no streams.
            if (members != null) {
                for (IMHParticipant member : members) {
                    roles.add(new ConfLayoutRole.RoleSomeone(member));
                }
            }
        }
    }
}
