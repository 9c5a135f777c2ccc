/*
 * Keeps, in a lazily created synchronized singleton, the ordered layouts TILE_3, TILE_4,
 * SURROUND_6, SURROUND_8 and SURROUND_10. It answers default, membership, last and next queries
 * against that order: the default is TILE_3, and the next layout after SURROUND_10 is null.
 */
package cn.com.dormetra.util;

import com.telvilix.mhsdk.conf.IMHConference.LayoutType;

import java.util.ArrayList;
import java.util.List;

public class DirectorSourroundLayoutUtil {

    private List<LayoutType> layoutTypes = new ArrayList<>();

    private DirectorSourroundLayoutUtil() {
        layoutTypes.add(LayoutType.TILE_3);
        layoutTypes.add(LayoutType.TILE_4);
        layoutTypes.add(LayoutType.SURROUND_6);
        layoutTypes.add(LayoutType.SURROUND_8);
        layoutTypes.add(LayoutType.SURROUND_10);
    }

    private static DirectorSourroundLayoutUtil instance;

    public synchronized static DirectorSourroundLayoutUtil getInstance() {
        if (instance == null) {
            instance = new DirectorSourroundLayoutUtil();
        }
        return instance;
    }

    public LayoutType getDefaultLayout() {
        return layoutTypes.get(0);
    }

    public boolean isSupported(LayoutType layoutType) {
        return layoutTypes.contains(layoutType);
    }

    /**
     * Compares with == against the last entry, so it is true only for SURROUND_10.
     */
    public boolean isLastLayout(LayoutType layoutType) {
        boolean nIsLast = (layoutType == layoutTypes.get(layoutTypes.size() - 1));
        return nIsLast;
    }

    /**
     * SURROUND_8 sits at index 3, and 4 is still within size()-1 = 4, so SURROUND_10 is returned.
     * SURROUND_10 gives 5 and returns null. An unknown layout gives -1+1 = 0 and returns TILE_3.
     */
    public LayoutType getNextLayout(LayoutType layoutType) {
        int nLast = layoutTypes.indexOf(layoutType);
        nLast += 1;
        if (nLast <= layoutTypes.size() - 1) {
            return layoutTypes.get(nLast);
        }

        return null;
    }
}
