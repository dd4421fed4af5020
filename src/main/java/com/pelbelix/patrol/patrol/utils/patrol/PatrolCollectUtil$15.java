package com.pelbelix.patrol.patrol.utils.patrol;

import com.pelbelix.service.model.patrol.PatrolRoadLine;

import java.util.List;

import rx.Subscriber;

class PatrolCollectUtil$15 extends Subscriber<List<PatrolRoadLine>> {
    /**
     * Must be set before onNext runs.
     */
    PatrolCollectUtil util;

    @Override
    public void onCompleted() {
    }

    @Override
    public void onError(Throwable e) {
    }

    @Override
    public void onNext(List<PatrolRoadLine> list) {
        boolean isActiveRoad = util.hasActiveRoad(list);
        // Offers to resume only when a line is active or the service-killed flag is set.
        if (isActiveRoad){
            util.showContinueDialog(list);
        }

    }
}
