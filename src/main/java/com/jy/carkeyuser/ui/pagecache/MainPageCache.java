/*
 * Holds the main page's list of RecommendPoint entries in a PageCache subtype. The list is set and
 * read as a whole through plain accessors.
 */
package com.jy.carkeyuser.ui.pagecache;

import com.jy.carkeyuser.business.entity.RecommendPoint;

import java.util.List;

public class MainPageCache extends PageCache {

    private List<RecommendPoint> recommendPoints;

    public List<RecommendPoint> getRecommendPoints() {
        return recommendPoints;
    }

    public void setRecommendPoints(List<RecommendPoint> recommendPoints) {
        this.recommendPoints = recommendPoints;
    }
}
