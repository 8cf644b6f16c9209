/*
 * Maps an industry id string to its Industry; OperationsUtils builds the id with String.valueOf of
 * the user's industry ID and gets null for unknown ids.
 */
package com.dortefen.peipei.common.utils.operations;

import java.io.Serializable;
import java.util.HashMap;
import java.util.Map;

public class OperationsInfo implements Serializable {

    private Map<String, Industry> industries = new HashMap<String, Industry>();

    public void addIndustry(String industryId, Industry industry) {
        industries.put(industryId, industry);
    }

    public Industry getIndustry(String industryId) {
        return industries.get(industryId);
    }

}
