/*
 * Serializable position node with id, name and child positions. It serves as a JobSelectCard whose
 * card text is the position name.
 */
package com.dortefen.peipei.common.model.vo;

import com.dortefen.peipei.job.model.JobSelectCard;

import java.io.Serializable;
import java.util.ArrayList;

public class Position implements Serializable, JobSelectCard {

    private static final long serialVersionUID = -4959272865816198042L;

    public String positionId;

    public String positionName;

    /**
     * Starts as an empty list, so children can be added without a null check.
     */
    public ArrayList<Position> positions = new ArrayList<Position>();

    @Override
    public String toString() {
        // Prints only id and name, not the children.
        return "Position{" + "positionId='" + positionId + '\'' + ", positionName='" + positionName + '\'' + '}';
    }

    @Override
    public String getCardText() {
        return positionName;
    }

}
