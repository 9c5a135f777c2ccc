/*
 * Keeps a lazily created singleton holding the layouts GRID_2X2 and then GRID_3X3. It answers
 * default, membership, last-layout and next-layout queries against that fixed order.
 */
package cn.com.dormetra.util;

import com.telvilix.mhsdk.conf.IMHConference.LayoutType;

import java.util.ArrayList;
import java.util.List;

public class DirectorNxNLayoutUtil {

    private List<LayoutType> layoutTypes = new ArrayList<>();

    private DirectorNxNLayoutUtil() {
        layoutTypes.add(LayoutType.GRID_2X2);
        layoutTypes.add(LayoutType.GRID_3X3);
    }

    private static DirectorNxNLayoutUtil instance;

    public synchronized static DirectorNxNLayoutUtil getInstance() {
        if (instance == null) {
            instance = new DirectorNxNLayoutUtil();
        }
        return instance;
    }

    public LayoutType getDefaultLayout() {
        return layoutTypes.get(0);
    }

    public boolean isSupported(LayoutType layoutType) {
        return layoutTypes.contains(layoutType);
    }

    public boolean isLastLayout(LayoutType layoutType) {
        boolean nIsLast = (layoutType == layoutTypes.get(layoutTypes.size() - 1));
        return nIsLast;
    }

    /**
     * indexOf returns -1 for a layout that is not in the list, so such input, or null, becomes
     * index 0 and returns the default. GRID_2X2 becomes 1 and returns GRID_3X3. GRID_3X3 becomes
     * 2, which is past the end, and returns null.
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
