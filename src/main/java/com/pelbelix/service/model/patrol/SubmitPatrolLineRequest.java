/*
 * Wraps a list of SubmitPatrolRequest under the inspectVO field, so several patrol submissions
 * travel as one Serializable request.
 */
package com.pelbelix.service.model.patrol;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

public class SubmitPatrolLineRequest implements Serializable {
    private List<SubmitPatrolRequest> inspectVO;

    public SubmitPatrolLineRequest() {
    }

    /**
     * A null field comes back as a new empty list, so items added to that list are lost; use
     * setInspectVO or the constructor to store a list.
     */
    public List<SubmitPatrolRequest> getInspectVO() {
        return inspectVO == null ? new ArrayList<>() : inspectVO;
    }

    public SubmitPatrolLineRequest(List<SubmitPatrolRequest> submitPatrolRequestList) {
        this.inspectVO = submitPatrolRequestList;
    }

    public void setInspectVO(List<SubmitPatrolRequest> inspectVO) {
        this.inspectVO = inspectVO;
    }

    @Override
    public String toString() {
        // Prints the raw field, so an unset list shows as "null" here even though the getter
        // returns an empty list.
        return "SubmitPatrolLineRequest{" +
                "inspectVO=" + inspectVO +
                '}';
    }
}
