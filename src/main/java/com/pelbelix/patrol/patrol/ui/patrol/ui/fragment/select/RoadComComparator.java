/*
 * Orders patrol roads so that those whose isCom() is false come first; a null argument, or two
 * roads with the same flag, compare as equal.
 */
package com.pelbelix.patrol.patrol.ui.patrol.ui.fragment.select;

import com.pelbelix.service.model.patrol.PatrolRoad;

import java.util.Comparator;

/**
 * 对巡查路段进行比较，isCom 为 false 的路段排在前面
 */
public class RoadComComparator implements Comparator<PatrolRoad> {

    @Override
    public int compare(PatrolRoad o1, PatrolRoad o2) {
        if(o1 == null || o2 == null){
            return 0;
        }
        if(o1.isCom() && !o2.isCom()){
            return 1;
        }
        if(!o1.isCom() && o2.isCom()){
            return -1;
        }
        return 0;
    }
}
